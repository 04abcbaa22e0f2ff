/*
 * Test screen pairing a map with a vertical seek bar that mirrors the zoom level. Zoom is capped
 * at 13. When a camera move finishes, the integer zoom minus 3 becomes both the seek bar progress
 * and the label text, and the label's top margin moves so the label tracks the bar. The map view
 * is given onCreate and onDestroy from the activity.
 */
package com.fensarel.nwapp_wh;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;

public class SeekbarTestActivity extends AppCompatActivity {

    private static final String TAG = "SeekbarTestActivity";
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekbar_test);
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setMaxZoomLevel(13);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The int cast applies before the subtraction: zoom 9.7 gives 9 - 3 = 6. At the
                // zoom cap of 13 the progress is 10.
                seekBar.setProgress((int) zoom - 3);
                tvZoom.setText(((int) zoom - 3) + "");
                // Clamping only affects the margin below. From zoom 10 up the label stays at (8 -
                // 6) * 10 = 20 dp, while zoom 5 puts it at (8 - 2) * 10 = 60 dp.
                if (zoom >= 10){
                    zoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(SeekbarTestActivity.this, 3), DisplayUtil.dip2px(SeekbarTestActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
