package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WHGridForecastOldTest extends AppTest {

    @Test
    public void olderGridForecastOpensByNameAndLoadsItsGrid() {
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"武汉\",\"admincode\":\"420100\",\"city\":\"武汉市\",\"lat\":30.5,\"lon\":114.4}");
        launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        waitFor("grid values", () -> server.served("/api/forecast/forecastData/gridTailor"));
        assertTrue(server.served("/api/forecast/forecastData/getGridFilePath?"));
    }
}
