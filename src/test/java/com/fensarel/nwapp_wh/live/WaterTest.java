package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.NewWaterWarnActivity;
import com.fensarel.nwapp_wh.live.traffic.WaterWarnActivity;
import com.fensarel.nwapp_wh.live.traffic.WaterWarnDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.WaterWarnTableActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

/** Water levels and warnings: the map, the table screen, a station's river series. */
public class WaterTest extends AppTest {

    @Test
    public void waterMapTableAndStationSeries() {
        NewWaterWarnActivity activity = launch(NewWaterWarnActivity.class);
        MapView mapView = activity.findViewById(R.id.map_view);
        waitFor("river stations", () -> visibleText(activity).contains("6/6站") && !mapView.getMap().getMapScreenMarkers().isEmpty());

        activity.findViewById(R.id.btn_table).performClick();
        Intent table = nextStarted();
        assertEquals(WaterWarnTableActivity.class.getName(), table.getComponent().getClassName());
        WaterWarnTableActivity tableScreen = launch(table);
        waitFor("table hour", () -> server.log.stream().filter(l -> l.contains("getWaterWarnData")).count() >= 2);
        // a row: 经度(E) shows the longitude, 流量 its flow, 水势 a trend arrow
        waitFor("table rows", () -> ReflectionHelpers.<String[][]>getField(tableScreen.findViewById(R.id.st_table), "cells").length > 0);
        String[] row = ReflectionHelpers.<String[][]>getField(tableScreen.findViewById(R.id.st_table), "cells")[0];
        assertTrue(String.join("|", row), row[3].startsWith("11") && !row[8].isEmpty() && row[11].matches("[↓↑—]"));

        // at the province view the stations' tall markers overlap (and 襄阳's warning marker lies under them): zoom in on it
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(10f));
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.02, 112.15)));
        TrafficTest.tap(mapView, new LatLng(32.02, 112.15));
        waitFor("station popup", () -> activity.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertTrue(visibleText(dialog.getView()).contains("襄阳"));
        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        Intent detail = nextStarted();
        assertEquals(WaterWarnDetailActivity.class.getName(), detail.getComponent().getClassName());
        WaterWarnDetailActivity detailActivity = launch(detail);
        LineChart levels = detailActivity.findViewById(R.id.line_chart_water);
        waitFor("river series", () -> levels.getLineData() != null && levels.getLineData().getEntryCount() > 0);
        assertTrue(server.served("/api/current/water/getPeriodData?sid=61805200"));
    }

    /** Rainfall has no warnings: the warning button of the water hour goes, on both water maps. */
    @Test
    public void rainfallHidesTheWaterWarnings() {
        NewWaterWarnActivity water = launch(NewWaterWarnActivity.class);
        quiet();
        assertTrue(water.findViewById(R.id.btn_warn).isShown());
        water.findViewById(R.id.cb_drop).performClick();
        quiet();
        assertFalse(water.findViewById(R.id.btn_warn).isShown());

        WaterWarnActivity map = launch(WaterWarnActivity.class);
        quiet();
        assertTrue(map.findViewById(R.id.btn_warn).isShown());
        map.findViewById(R.id.sp_type).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        quiet();
        assertFalse(map.findViewById(R.id.btn_warn).isShown());
    }

    /** Two quick steps back in rainfall leave the stations of the hour shown once on the map, not also those of the hour between. */
    @Test
    public void quickRainfallStepsLeaveOneSetOfStations() {
        WaterWarnActivity map = launch(WaterWarnActivity.class);
        quiet();
        map.findViewById(R.id.sp_type).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        quiet();
        settle(100);
        MapView mapView = map.findViewById(R.id.map_view);
        int stations = mapView.getMap().getMapScreenMarkers().size();
        assertTrue(stations > 0);
        map.findViewById(R.id.prev).performClick();
        map.findViewById(R.id.prev).performClick();
        quiet();
        settle(100); // the stations of the last answer are drawn
        assertEquals(stations, mapView.getMap().getMapScreenMarkers().size());
    }
}
