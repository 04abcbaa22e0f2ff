package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.virus.VirusAutoStationActivity;
import com.fensarel.nwapp_wh.virus.VirusEfDeviceDialog;

import org.junit.Test;

/** Job 8 (MainActivity's 病毒实况): the stations' temperatures with the good ones counted, a hospital of the area and a field mill on the map. */
public class VirusAutoStationTest extends AppTest {

    /** The user zooms in on the place and taps it. */
    private static void tap(MapView mapView, double lat, double lon) {
        mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 14, 0, 0)));
        Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(lat, lon));
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void stationsHospitalsAndFieldMills() {
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        MapView mapView = a.findViewById(R.id.mv_autostation);
        // four stations of the area, one of them suspicious (not shown by default)
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));
        assertTrue(server.served("getSingleData/ncov?adminCode=4201&elementType=temp"));

        tap(mapView, 30.66, 114.24);
        waitFor("the hospital's dialog", () -> a.getSupportFragmentManager().findFragmentByTag("armyAutostation") != null);
        DialogFragment hospital = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("armyAutostation");
        settle(100);
        assertTrue(visibleText(hospital.getView()).contains("武汉市金银潭医院"));
        hospital.dismiss();

        tap(mapView, 30.35, 114.32);
        waitFor("the field mill's dialog", () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VirusEfDeviceDialog));
    }
}
