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
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterOverlayTest {

    static class Station implements ClusterItem {
        final LatLng position;

        Station(double lat, double lon) {
            position = new LatLng(lat, lon);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }
    }

    /** Draws each cluster as a plain marker centred on the cluster's first station. */
    static class StationOverlay extends ClusterOverlay<Station> {
        StationOverlay(AMap map, List<Station> items, int clusterSize, Context context) {
            super(map, items, clusterSize, context);
        }

        @Override
        public Marker getMarkerFromCluster(Cluster<Station> cluster) {
            return mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(cluster.getCenterLatLng()));
        }

        @Override
        protected void updateCluster(Cluster<Station> cluster) {
        }
    }

    private static void tap(MapView mapView, AMap map, Station station) {
        Point at = map.getProjection().toScreenLocation(station.getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void nearStationsShareOneMarkerAtLowZoomAndATapReportsThem() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.onCreate(null);
        mapView.measure(800, 800);
        mapView.layout(0, 0, 800, 800);
        AMap map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.5, 114.3), 10, 0, 0)));
        shadowOf(Looper.getMainLooper()).idle();

        Station a = new Station(30.5, 114.3);
        Station b = new Station(30.501, 114.301);   // about 1 px from a at zoom 10
        Station c = new Station(30.8, 114.6);       // about 200 px away
        StationOverlay overlay = new StationOverlay(map, Arrays.asList(a, b, c), 40, context);
        List<List<Station>> clicked = new ArrayList<>();
        overlay.setOnClusterClickListener((marker, items) -> clicked.add(items));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, map.getMapScreenMarkers().size());

        tap(mapView, map, a);
        assertEquals(Arrays.asList(a, b), clicked.get(0));

        // Zoomed in, a and b lie about 190 px apart: a tap on a now reports a alone.
        map.moveCamera(CameraUpdateFactory.zoomTo(18));
        shadowOf(Looper.getMainLooper()).idle();
        tap(mapView, map, a);
        assertEquals(Arrays.asList(a), clicked.get(1));
    }
}
