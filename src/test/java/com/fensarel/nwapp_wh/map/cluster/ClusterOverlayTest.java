/*
 * Checks that TextMarkerClusterOverlay merges stations that lie close together on screen into one
 * marker at low zoom, and splits them when zoomed in. The test builds an 800 by 800 MapView by
 * hand under a plain Application and sets the camera before adding the overlay. It runs the main
 * looper after each change so the overlay redraws. Taps go to the drawn marker nearest an item,
 * and the click listener records the item list each tap reports. Destroying the overlay must
 * remove every marker.
 */
package com.fensarel.nwapp_wh.map.cluster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.util.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs under a plain Application rather than the app's own, so the test depends only on the map
 * and the overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterOverlayTest {

    /**
     * The station's name is its sid, so each item is told apart by one letter in failures.
     */
    private static TextElementItem station(String sid, double lat, double lon) {
        StaInfoEntity entity = new Gson().fromJson(
                "{\"sid\":\"" + sid + "\",\"name\":\"" + sid + "\",\"lat\":" + lat + ",\"lon\":" + lon + "}",
                StaInfoEntity.class);
        return new TextElementItem(entity, "12");
    }

    /** Taps the marker drawn nearest to the item's place. */
    private static void tapMarkerOf(MapView mapView, AMap map, TextElementItem item) {
        // The item's projected point is only a target: the nearest drawn marker is tapped, because
        // markers stand at converted coordinates. If no marker is drawn, best stays null and the
        // dispatch throws.
        Point target = map.getProjection().toScreenLocation(item.getPosition());
        Point best = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            if (best == null || Math.hypot(p.x - target.x, p.y - target.y) < Math.hypot(best.x - target.x, best.y - target.y)) {
                best = p;
            }
        }
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, best.x, best.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, best.x, best.y, 0));
    }

    @Test
    public void nearStationsShareOneMarkerAtLowZoomAndATapReportsThem() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.onCreate(null);
        // Raw 800 values are MeasureSpecs with mode bits 0, that is, UNSPECIFIED with a size of
        // 800, and layout then fixes the bounds at 800 by 800.
        mapView.measure(800, 800);
        mapView.layout(0, 0, 800, 800);
        AMap map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.5, 114.3), 10, 0, 0)));
        // Idling the looper applies the camera move before the overlay reads the projection to
        // group stations.
        shadowOf(Looper.getMainLooper()).idle();

        TextElementItem a = station("a", 30.5, 114.3);
        TextElementItem b = station("b", 30.501, 114.301);   // about 1 px from a at zoom 10
        TextElementItem c = station("c", 30.8, 114.6);       // about 200 px away
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(map, Arrays.asList(a, b, c), 40, context);
        overlay.setTextCriteria(new PreTextCriteria());
        List<List<TextElementItem>> clicked = new ArrayList<>();
        overlay.setOnClusterClickListener((marker, items) -> clicked.add(items));
        shadowOf(Looper.getMainLooper()).idle();
        // a and b fall into one marker and c into another, giving two in all.
        assertEquals(2, map.getMapScreenMarkers().size());

        tapMarkerOf(mapView, map, a);
        // The first tap reports both stations, in the order they were given to the overlay.
        assertEquals(Arrays.asList(a, b), clicked.get(0));

        // Zoomed in, a and b lie about 190 px apart: a tap on a's marker now reports a alone.
        // (The markers stand at AMap coordinates, a few hundred metres from the stations' GPS ones.)
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(Utils.convertLatLng(context, a.getPosition()), 18, 0, 0)));
        // Without this idle, the overlay would not yet have regrouped the markers for zoom 18.
        shadowOf(Looper.getMainLooper()).idle();
        tapMarkerOf(mapView, map, a);
        assertEquals(Arrays.asList(a), clicked.get(1));

        // Every marker the overlay drew must go, leaving the map with none.
        overlay.onDestroy();
        assertEquals(0, map.getMapScreenMarkers().size());
    }
}
