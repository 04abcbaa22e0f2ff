/*
 * Checks satellite loops on two screens. The map screen is opened through the "dec_sate" menu
 * path, and the products screen is launched directly. Each screen is expected to show its default
 * page of ten frames, and each choice made in its drawer should be sent as the new request's
 * sateName or channel once search is pressed. The other tests pick the twenty-frame page and press
 * play at the last frame, which should start the loop again from the first.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.MapSatelliteActivity;
import com.fensarel.nwapp_wh.live.traffic.SatelliteProductActivity;

import org.junit.Test;

/** Satellite imagery played as frames: on the map (StartUtil "dec_sate") and as products (MainActivity's 陆气数据产品). */
public class SatelliteTest extends AppTest {

    @Test
    public void satelliteOnTheMapAndSatelliteProducts() {
        MapSatelliteActivity map = MenuStart.open("dec_sate", "宜昌", MapSatelliteActivity.class);
        TextView mapProgress = map.findViewById(R.id.tv_progress);
        waitFor("satellite frames over the map", () -> "10/10".equals(mapProgress.getText().toString()));
        // The default request asks for page 0 of 10 frames of FY4A_GIS on the IR channel.
        assertTrue(server.served("/api/tile/sate/img?page=0&size=10&sateName=FY4A_GIS&channel=IR"));
        // the drawer names the satellite and channel that play; another choice is the one asked for
        map.findViewById(R.id.rb_new_CTH).performClick();
        map.findViewById(R.id.btn_search).performClick();
        // Picking cloud-top height must send channel new_CTH for the same satellite.
        waitFor("cloud-top height frames", () -> server.served("sateName=FY4A_GIS&channel=new_CTH"));
        map.findViewById(R.id.rb_sate_fy2).performClick();
        map.findViewById(R.id.btn_search).performClick();
        // Picking the FY-2 option must send sateName FY2E.
        waitFor("FY-2E frames", () -> server.served("sateName=FY2E"));

        SatelliteProductActivity activity = launch(SatelliteProductActivity.class);
        TextView progress = activity.findViewById(R.id.tv_progress);
        // Any "/10" progress will do here, since only the loaded count matters. The default
        // request must name FY4A with the new_clm channel.
        waitFor("FY4A cloud-mask frames", () -> progress.getText().toString().endsWith("/10"));
        assertTrue(server.served("sateName=FY4A&channel=new_clm"));
        ((RadioButton) activity.findViewById(R.id.rb_new_CLP)).setChecked(true);
        activity.findViewById(R.id.btn_search).performClick();
        // Picking the cloud-phase option and searching must request channel new_clp.
        waitFor("cloud-phase frames", () -> server.served("channel=new_clp"));
    }

    @Test
    public void twentySatelliteFramesPlayAgainFromTheFirst() {
        MapSatelliteActivity map = MenuStart.open("dec_sate", "宜昌", MapSatelliteActivity.class);
        TextView progress = map.findViewById(R.id.tv_progress);
        waitFor("satellite frames over the map", () -> "10/10".equals(progress.getText().toString()));
        quiet();
        // The second page-size option loads 20 frames, as the wait for "20/20" shows.
        map.findViewById(R.id.page_tab_opt2).performClick();
        map.findViewById(R.id.btn_search).performClick();
        waitFor("twenty frames", () -> "20/20".equals(progress.getText().toString()));
        // at the last frame, play starts again from the first
        map.findViewById(R.id.play_button).performClick();
        // From the last of 20 frames, play restarts at "1/20" instead of staying at the end.
        assertEquals("1/20", progress.getText().toString());
    }

    /** With 20 frames a page, play on the last frame starts again from the first. */
    @Test
    public void twentySatelliteProductFramesPlayFromTheFirst() {
        SatelliteProductActivity activity = launch(SatelliteProductActivity.class);
        TextView progress = activity.findViewById(R.id.tv_progress);
        waitFor("10 frames", () -> "10/10".equals(progress.getText().toString()));
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.page_tab)).getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.btn_search).performClick();
        // The request must carry size=20, and all twenty frames must be loaded, before play is
        // pressed.
        waitFor("20 frames", () -> server.served("size=20") && "20/20".equals(progress.getText().toString()));
        activity.findViewById(R.id.play_button).performClick();
        assertEquals("1/20", progress.getText().toString());
    }
}
