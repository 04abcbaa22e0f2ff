/*
 * Test screen showing a map with rotate and tilt gestures turned off, opened at zoom 4 and centred
 * at latitude 30.14, longitude 109.0. The map view follows the activity's create, resume and
 * destroy.
 */
package com.fensarel.nwapp_wh;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;

public class TestActivity extends AppCompatActivity {

    private static final String TAG = "TestActivity";
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mapView = findViewById(R.id.map_view);
        // MapView gets onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//禁止旋转地图
        uiSettings.setTiltGesturesEnabled(false);//禁止倾斜地图

        // Zoom and centre are two separate camera updates; changeLatLng moves only the centre, so
        // the zoom set just before is kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.0)));

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
