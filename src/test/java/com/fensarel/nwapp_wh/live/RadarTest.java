package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.RadarActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Radar products (the 宜昌 account's 实况监测 › 雷达) played as frames over the map, by product. */
public class RadarTest extends AppTest {

    @Test
    public void mosaicAndSingleStationProductsPlayOverTheMap() {
        RadarActivity radar = MenuStart.entry("实况监测", "雷达", RadarActivity.class);
        TextView progress = radar.findViewById(R.id.tv_progress);
        waitFor("mosaic frames", () -> "10/10".equals(progress.getText().toString()));
        assertTrue(server.served("/api/tile/radar/img?element=MCR&height=&region=hb&page=0&size=10"));
        radar.findViewById(R.id.btn_search).performClick();
        assertEquals("湖北省雷达拼图(组合反射率(质控后))", ((TextView) radar.findViewById(R.id.title)).getText().toString());
        // The mosaic's new answer and frames are drawn before the next search; else it can land after 武汉's and recentre the map.
        quiet();
        waitFor("mosaic frames again", () -> !ShadowDialog.getLatestDialog().isShowing());

        ((RadioButton) radar.findViewById(R.id.rb_single_radar)).setChecked(true);
        ((RadioButton) radar.findViewById(R.id.rb_radar_V_PUB)).setChecked(true);
        radar.findViewById(R.id.btn_search).performClick();
        assertTrue(((TextView) radar.findViewById(R.id.title)).getText().toString().startsWith("武汉"));
        // The 武汉 station's frames come: the map centres on its box and the loading dialog closes once all are in.
        MapView map = radar.findViewById(R.id.map);
        waitFor("武汉 velocity frames", () -> {
            LatLng at = map.getMap().getCameraPosition().target;
            Dialog loading = ShadowDialog.getLatestDialog();
            return Math.abs(at.latitude - 30.51) < 0.01 && Math.abs(at.longitude - 114.39) < 0.01 && !loading.isShowing();
        });
        assertTrue(server.served("/api/tile/radar/img?element=V_PUB&height=0.5&region=Z9270&page=0&size=10"));
        assertEquals("10/10", progress.getText().toString());
    }

    @Test
    public void twentyFramesPlayAgainFromTheFirst() {
        RadarActivity radar = MenuStart.entry("实况监测", "雷达", RadarActivity.class);
        TextView progress = radar.findViewById(R.id.tv_progress);
        waitFor("mosaic frames", () -> "10/10".equals(progress.getText().toString()));
        quiet();
        ((RadioButton) radar.findViewById(R.id.page_tab_opt2)).setChecked(true);
        radar.findViewById(R.id.btn_search).performClick();
        // play pressed while the new answer is on its way
        radar.findViewById(R.id.btn_play_radar).performClick();
        waitFor("twenty frames", () -> "20/20".equals(progress.getText().toString()));
        // at the last frame, play starts again from the first
        radar.findViewById(R.id.btn_play_radar).performClick();
        assertEquals("1/20", progress.getText().toString());
    }
}
