package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fensarel.nwapp_wh.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WHGridForecastOldTest extends AppTest {

    @Test
    public void olderGridForecastOpensByNameAndLoadsItsGrid() {
        Wuhan.user();
        launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        waitFor("grid values", () -> server.served("/api/forecast/forecastData/gridTailor"));
        assertTrue(server.served("/api/forecast/forecastData/getGridFilePath?"));
    }
}
