package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fensarel.nwapp_wh.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class WHGridForecastOldTest extends AppTest {

    @Test
    public void olderGridForecastOpensByNameAndLoadsItsGrid() {
        Wuhan.user();
        android.app.Activity a = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) a.findViewById(com.fensarel.nwapp_wh.R.id.map_view)).getMap();
        waitFor("grid values on the map", () -> server.served("/api/forecast/forecastData/gridTailor") && !map.getMapScreenMarkers().isEmpty());
        assertTrue(server.served("/api/forecast/forecastData/getGridFilePath?"));

        // the lead time stepped on twice while values are drawn: only the last one's values stay, one marker a grid point
        a.findViewById(com.fensarel.nwapp_wh.R.id.iv_next).performClick();
        a.findViewById(com.fensarel.nwapp_wh.R.id.iv_next).performClick();
        quiet();
        waitFor("the last lead time's values", () -> !map.getMapScreenMarkers().isEmpty());
        settle(500);
        List<com.amap.api.maps.model.LatLng> at = map.getMapScreenMarkers().stream().map(m -> m.getPosition()).collect(Collectors.toList());
        assertEquals(at.size(), new HashSet<>(at).size());
    }

    /** The server answers the grid file request with no file (a null body): the screen stays, and its loading box closes. */
    @Test
    public void gridFileAnswerWithoutAFileClosesTheLoadingBox() {
        reroute("/api/forecast/forecastData/getGridFilePath", file -> r -> "null");
        Wuhan.user();
        android.app.Activity a = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        waitFor("the grid file asked for", () -> server.served("/api/forecast/forecastData/getGridFilePath?"));
        quiet();
        assertFalse(((android.app.Dialog) ReflectionHelpers.getField(a, "promptDialog")).isShowing());
    }

    /** The server answers the grid values request with no values (a null body): the screen stays, and its loading box closes. */
    @Test
    public void gridValuesAnswerWithoutValuesClosesTheLoadingBox() {
        reroute("/api/forecast/forecastData/gridTailor", values -> r -> "null");
        Wuhan.user();
        android.app.Activity a = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        waitFor("the grid values asked for", () -> server.served("/api/forecast/forecastData/gridTailor"));
        quiet();
        assertFalse(((android.app.Dialog) ReflectionHelpers.getField(a, "promptDialog")).isShowing());
    }

    /** The 20 o'clock issue checked, then the area changed: the grid file of the 20 o'clock issue is asked for, the one the title counts from. */
    @Test
    public void areaChangeAsksForTheCheckedIssueHour() {
        Wuhan.user();
        android.app.Activity a = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) a.findViewById(com.fensarel.nwapp_wh.R.id.map_view)).getMap();
        waitFor("grid values on the map", () -> server.served("/api/forecast/forecastData/gridTailor") && !map.getMapScreenMarkers().isEmpty());
        quiet();
        a.findViewById(com.fensarel.nwapp_wh.R.id.rb_issue_20).performClick();
        int asked = server.log.size();
        ((android.widget.Spinner) a.findViewById(com.fensarel.nwapp_wh.R.id.sp_area)).setSelection(1);
        waitFor("the province's grid file asked for", () -> server.servedSince(asked, "/api/forecast/forecastData/getGridFilePath?", "company=BCWH"));
        assertEquals("20", lastParam("getGridFilePath", "qbHour"));
    }

    /** The grid file request fails, then the colour-spot toggle is tapped: the screen stays and asks for no grid values. */
    @Test
    public void colourSpotToggleAfterAFailedGridFileAsksForNothing() {
        reroute("/api/forecast/forecastData/getGridFilePath", file -> r -> null);
        Wuhan.user();
        android.app.Activity a = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fensarel.nwapp_wh.wh.WHGridForecastActivity"));
        waitFor("the grid file asked for", () -> server.served("/api/forecast/forecastData/getGridFilePath?"));
        quiet();
        a.findViewById(com.fensarel.nwapp_wh.R.id.show_img).performClick();
        quiet();
        assertFalse(server.served("/api/forecast/forecastData/gridTailor"));
    }
}
