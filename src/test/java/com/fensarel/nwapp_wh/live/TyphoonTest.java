/*
 * Exercises the typhoon map, a track point's dialog and the track table. The map test waits for
 * two typhoon radio buttons and drawn markers. It then taps the observation marker, checks the
 * dialog's name, hidden start time and heading, and opens the table to check its centre tabs and
 * row order. The other two tests skip the map. One launches the table with a hand-built map of
 * tracks keyed by id and centre. The other shows TyphoonDialog on a bare FragmentActivity with
 * point JSON that varies only in pressure and speed.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.TyphoonData;
import com.fensarel.nwapp_wh.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_wh.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_wh.live.traffic.TyphoonTableActivity;
import com.fensarel.nwapp_wh.live.traffic.dialog.TyphoonDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** StartUtil "dec_typhoon": the typhoon map shows the latest typhoons' tracks, a point's dialog and the track table. */
public class TyphoonTest extends AppTest {

    /**
     * Same touch pair as TrafficTest.tap, but aimed at a marker's own position, so the projection
     * uses the camera as it is at the moment of the call.
     */
    static void tap(MapView mapView, Marker marker) {
        Point at = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void tracksPointDialogAndTable() {
        TyphoonActivity activity = MenuStart.open("dec_typhoon", "宜昌", TyphoonActivity.class);
        RadioGroup typhoons = activity.findViewById(R.id.rg_typhoon);
        MapView mapView = activity.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        // Two children in the radio group and at least one drawn marker are both required before
        // any marker is searched.
        waitFor("tracks of the first typhoon", () -> typhoons.getChildCount() == 2 && !map.getMapScreenMarkers().isEmpty());
        assertTrue(visibleText(typhoons).contains("2519 海葵"));
        assertTrue(server.served("getTyphoonById?id=2519"));

        // Keeps the last drawn marker whose object is a track point with validtime 0. If no such
        // marker exists, point stays null and the tap throws.
        Marker point = null;
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof TyphoonDataEntity && ((TyphoonDataEntity) m.getObject()).getValidtime() == 0) point = m;
        }
        tap(mapView, point);
        waitFor("point dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("TyphoonDialog") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TyphoonDialog")).getView();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_typhoon_name)).getText().toString().startsWith("海葵("));
        assertFalse(dialog.findViewById(R.id.tv_start_time).isShown()); // an observation has no start and forecast time
        String heading = ((TextView) dialog.findViewById(R.id.tv_direct)).getText().toString();
        // The heading must be compass characters followed by whole or half degrees in parentheses,
        // for example "西北(315度)" or "东(22.5度)".
        assertTrue(heading, heading.matches("[东南西北]+\\(\\d+(\\.5)?度\\)")); // a compass point the dialog names

        activity.findViewById(R.id.tv_table).performClick();
        Intent table = nextStarted();
        assertEquals(TyphoonTableActivity.class.getName(), table.getComponent().getClassName());
        TyphoonTableActivity tableActivity = launch(table);
        TabLayout tabs = tableActivity.findViewById(R.id.title_typhoon);
        // Three centres give three tabs; the order is fixed, with RJTD first and BABJ last.
        assertEquals(3, tabs.getTabCount());
        assertEquals("RJTD", tabs.getTabAt(0).getText().toString());
        assertEquals("BABJ", tabs.getTabAt(2).getText().toString());
        // newest point first, also when the first page is made again after a visit to the last
        ViewPager pages = tableActivity.findViewById(R.id.vp_typhoon);
        // Page 2 is visited and page 0 shown again without animation. settle lets the pager drop
        // and rebuild page 0's view before its rows are read.
        pages.setCurrentItem(2, false);
        settle(100);
        pages.setCurrentItem(0, false);
        settle(100);
        // Reads the cells of the table in the view of whatever getItem(0) returns, so that
        // fragment's view must exist at this point.
        String[][] rows = ReflectionHelpers.getField(((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.st_table), "cells");
        // The first column is compared as text, so "newest first" means the first row sorts after
        // the last. This only holds while the times share one fixed-width format.
        assertTrue(rows[0][0] + " before " + rows[rows.length - 1][0], rows[0][0].compareTo(rows[rows.length - 1][0]) > 0);
    }

    /** A centre with no observed points gets no tab: the next centre's tab keeps its own name. */
    @Test
    public void tableLeavesOutACentreWithoutObservedPoints() {
        // Keys follow the id_centre form. VHHH has an empty liveData list, so it alone should lose
        // its tab.
        java.util.HashMap<String, TyphoonData> tracks = new java.util.HashMap<>();
        tracks.put("2519_VHHH", new Gson().fromJson("{\"liveData\":[]}", TyphoonData.class));
        tracks.put("2519_BABJ", new Gson().fromJson("{\"liveData\":[{\"bulCenter\":\"BABJ\",\"datetime\":\"2025-09-20 06:00:00\","
                + "\"lat\":21.3,\"lon\":118.0,\"winSContiMax\":30.0,\"prs\":970.0}]}", TyphoonData.class));
        // The HashMap goes in as a Serializable extra under "typhoon", the key the table screen
        // reads.
        TyphoonTableActivity table = launch(new Intent(RuntimeEnvironment.getApplication(), TyphoonTableActivity.class).putExtra("typhoon", tracks));
        TabLayout tabs = table.findViewById(R.id.title_typhoon);
        // One tab is left, and it is named after BABJ rather than after the dropped VHHH or a
        // position.
        assertEquals(1, tabs.getTabCount());
        assertEquals("BABJ", tabs.getTabAt(0).getText().toString());
    }

    /** A track point's dialog shows its pressure and its speed each as the point has it: one missing gives a dash for it only. */
    @Test
    public void pointDialogShowsPressureAndSpeedEachAsGiven() {
        // A bare activity hosts the dialog, so no map or network answer is involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The asserted prefix 18 for a speed of 5.0 is 5.0 × 3.6.
        View noPressure = pointDialog(host, "\"prs\":null,\"mospeedFutrue\":5.0");
        assertEquals("-", ((TextView) noPressure.findViewById(R.id.tv_prs)).getText().toString());
        assertTrue(((TextView) noPressure.findViewById(R.id.tv_speed)).getText().toString().startsWith("18"));
        View noSpeed = pointDialog(host, "\"prs\":970.0,\"mospeedFutrue\":null");
        // A pressure of 970.0 is shown without its decimal, with hPa appended.
        assertEquals("970hPa", ((TextView) noSpeed.findViewById(R.id.tv_prs)).getText().toString());
        assertEquals("-", ((TextView) noSpeed.findViewById(R.id.tv_speed)).getText().toString());
    }

    /**
     * The fixed JSON gives a validtime 0 BABJ point with a heading. The caller's fragment supplies
     * prs and mospeedFutrue, so each call differs only in those two.
     */
    private static View pointDialog(FragmentActivity host, String values) {
        TyphoonDataEntity point = new Gson().fromJson("{\"bulCenter\":\"BABJ\",\"datetime\":\"2025-09-20 06:00:00\",\"lat\":21.3,"
                + "\"lon\":118.0,\"modirFuture\":315.0,\"numInati\":\"2519\",\"typhName\":\"海葵\",\"validtime\":0,"
                + "\"winSContiMax\":30.0," + values + "}", TyphoonDataEntity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", point);
        // The id and name list is passed in the same id_name form as the table's keys.
        bundle.putSerializable("typhoonIdName", new ArrayList<>(Arrays.asList("2519_海葵")));
        TyphoonDialog dialog = new TyphoonDialog();
        dialog.setArguments(bundle);
        // The values string doubles as the fragment tag, so both dialogs in one test get distinct
        // tags in the same manager.
        dialog.show(host.getSupportFragmentManager(), values);
        waitFor("point dialog", () -> dialog.getView() != null);
        return dialog.getView();
    }
}
