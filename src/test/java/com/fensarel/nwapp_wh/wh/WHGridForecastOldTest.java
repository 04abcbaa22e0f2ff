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
        android.app.Activity a = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) a.findViewById(com.fensarel.nwapp_wh.R.id.map_view)).getMap();
        waitFor("grid values on the map", () -> server.served("/api/forecast/forecastData/gridTailor") && !map.getMapScreenMarkers().isEmpty());
        assertTrue(server.served("/api/forecast/forecastData/getGridFilePath?"));
    }
}
