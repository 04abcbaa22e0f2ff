/*
 * Drives the highway traffic-weather screens from the station map opened through MenuStart. A
 * station is reached by tapping its map position, and the dialog's detail button leads into the
 * detail activity. There the chart is checked against the table. Each test waits on visible text
 * or drawn markers before acting on data the test server supplies. The static tap helper is also
 * called by WaterTest, so it takes a plain LatLng rather than a marker.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.TrafficDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** StartUtil "dec_trfclive": highway traffic weather: the station map, a station's dialog, its detail chart. */
public class TrafficTest extends AppTest {

    /**
     * Projects the position through the map's current camera, so the same LatLng lands on a
     * different pixel after any zoom or pan. The up event is stamped 50 ms after the down event at
     * the same point, which makes the pair a short press.
     */
    static void tap(MapView mapView, LatLng position) {
        Point at = mapView.getMap().getProjection().toScreenLocation(position);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void stationDialogOpensTheStationsSeries() {
        TrafficStationActivity activity = MenuStart.open("dec_trfclive", "宜昌", TrafficStationActivity.class);
        MapView mapView = activity.findViewById(R.id.map_view);
        // Both conditions are needed: the subtitle alone can show before any marker exists, and
        // the tap below hits nothing until markers are drawn.
        waitFor("traffic stations", () -> visibleText(activity).contains("BJT") && !mapView.getMap().getMapScreenMarkers().isEmpty());
        // The station list must have been asked for with the province area type, not just any
        // traffic path.
        assertTrue(server.served("/api/current/live/trafficData?areaType=hb"));

        // This coordinate is expected to hit the station whose detail later asks for sid T1003.
        tap(mapView, new LatLng(32.0, 112.1));
        waitFor("station dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("elementContentHourDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("elementContentHourDialog");
        assertTrue(visibleText(dialog.getView()).contains("福银高速襄阳段"));
        String visible = ((TextView) dialog.getView().findViewById(R.id.visible)).getText().toString();
        // Accepts a whole number or one decimal under 100. For example, "12.5" passes, while
        // "1250" fails the range check and "12.55" fails the pattern.
        assertTrue(visible, visible.matches("\\d+(\\.\\d)?") && Float.parseFloat(visible) < 100); // km, one decimal
        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        // Only the started intent is checked here; the detail screen is then launched from it by
        // hand.
        Intent detail = nextStarted();
        assertEquals(TrafficDetailActivity.class.getName(), detail.getComponent().getClassName());

        TrafficDetailActivity detailActivity = launch(detail);
        // isLaidOut is part of the condition because the height check below reads getHeight, which
        // stays 0 before layout.
        waitFor("series of T1003", () -> {
            LineChart chart = detailActivity.findViewById(R.id.chart_element);
            return chart != null && chart.getLineData() != null && chart.getLineData().getEntryCount() > 0 && chart.isLaidOut();
        });
        assertTrue(server.served("trafficPeriodData?sid=T1003"));
        // the chart shares the screen with the table
        int chartHeight = detailActivity.findViewById(R.id.chart_element).getHeight();
        // For example, a 1000 px decor view requires a chart taller than 200 px, using integer
        // division.
        assertTrue("chart height " + chartHeight, chartHeight > detailActivity.getWindow().getDecorView().getHeight() / 5);
        // visibility in km, times labelled as the table shows them (Beijing), the oldest on the left, the newest on the right
        LineChart vis = detailActivity.findViewById(R.id.chart_element);
        assertTrue(vis.getLineData().getDataSetByIndex(0).getEntryForIndex(0).getY() < 100);
        // The private cells array is read by reflection. Column 2 holds a time whose non-digits
        // are stripped, so "14:00" becomes "1400". Lexical sorting then puts the oldest first,
        // provided all the strings have the same length.
        String[][] cells = ReflectionHelpers.getField(detailActivity.findViewById(R.id.st_table), "cells");
        String[] times = Arrays.stream(cells).map(row -> row[2].replaceAll("\\D", "")).sorted().toArray(String[]::new);
        // Only the two ends are checked: the formatter's label at x 0 must match the oldest time,
        // and its label at the last index must match the newest.
        for (int x : new int[]{0, times.length - 1}) {
            // The axis argument is null, so this relies on the formatter using only the value.
            String label = vis.getXAxis().getValueFormatter().getFormattedValue(x, null).replaceAll("\\D", "");
            assertTrue(label + " at x " + x, !label.isEmpty() && times[x].contains(label));
        }
    }

    @Test
    public void toolbarKeepsBackBesideTheLongTitle() {
        // Opens the same station map as the first test, but only waits for the subtitle, because
        // no marker is needed here.
        TrafficStationActivity activity = MenuStart.open("dec_trfclive", "宜昌", TrafficStationActivity.class);
        waitFor("traffic subtitle", () -> visibleText(activity).contains("BJT"));
        android.view.View back = activity.findViewById(R.id.back_arrow), decor = activity.getWindow().getDecorView();
        int[] at = new int[2];
        back.getLocationOnScreen(at);
        // The back arrow must have a nonzero width and end inside the window's width, so that a
        // long title cannot push it off screen.
        assertTrue("返回 at x " + at[0], at[0] + back.getWidth() <= decor.getWidth() && back.getWidth() > 0);
        android.view.View bar = back;
        while (!(bar instanceof androidx.appcompat.widget.Toolbar)) bar = (android.view.View) bar.getParent();
        // A title that wraps onto many lines would make the bar reach a quarter of the window
        // height.
        assertTrue("toolbar height " + bar.getHeight(), bar.getHeight() < decor.getHeight() / 4);
    }

    /** A search redraws the chart of the tab picked before it. */
    @Test
    public void searchRedrawsThePickedTabsChart() {
        // Reaches the detail screen along the same route as the first test, through the same
        // tapped station.
        TrafficStationActivity activity = MenuStart.open("dec_trfclive", "宜昌", TrafficStationActivity.class);
        MapView mapView = activity.findViewById(R.id.map_view);
        waitFor("traffic stations", () -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        tap(mapView, new LatLng(32.0, 112.1));
        waitFor("station dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("elementContentHourDialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("elementContentHourDialog")).getView()
                .findViewById(R.id.btn_look_detail).performClick();
        TrafficDetailActivity detail = launch(nextStarted());
        // The detail screen's first load is settled before the tab is picked, so that the search
        // is the last request.
        quiet();
        detail.findViewById(R.id.tv_temp_tab).performClick();
        detail.findViewById(R.id.btn_search).performClick();
        quiet();
        LineChart chart = detail.findViewById(R.id.chart_element);
        // The first data set's label names the element of the picked tab, not the one the screen
        // opened with.
        assertEquals("路面温度", chart.getLineData().getDataSetByIndex(0).getLabel());
    }
}
