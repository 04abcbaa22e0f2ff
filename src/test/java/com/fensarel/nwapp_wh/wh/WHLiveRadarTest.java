/*
 * Robolectric tests of the Wuhan live radar screen, opened from a dashboard menu entry and fed by
 * the test server that AppTest provides. The first test waits for twenty frames: ten from the
 * mosaic, then ten from the extrapolation. It steps across the boundary between the two, plays the
 * loop at the chosen and at the fast speed by advancing the main looper's clock, and switches
 * product. The second test makes the mosaic's path answer nothing and checks that the
 * extrapolation's ten frames still load and step.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WHLiveRadarTest extends AppTest {

    @Test
    public void radarLoopFromTheServersFramesStepsPlaysAndChangesProduct() throws Exception {
        WHLiveRadarActivity a = launch(Wuhan.menu("实况监测", "雷达", "dec_rada"));
        TextView progress = a.findViewById(R.id.tv_progress);
        // Once loaded the loop rests on its last frame, so "20/20" shows that both the mosaic and
        // the extrapolation lists arrived.
        waitFor("frames loaded", () -> progress.getText().toString().equals("20/20"));
        assertTrue(server.served("/api/tile/radar/img?element=CR"));
        assertTrue(server.served("/api/current/weatherMap/initPage"));
        assertTrue(((TextView) a.findViewById(R.id.time)).getText().toString().endsWith(" BJT"));
        // the last frame is an extrapolation of the coming hour (Beijing time), not one of 8 hours ago
        assertTrue(new java.text.SimpleDateFormat("yyyy年MM月dd日HH时mm分 'BJT'").parse(((TextView) a.findViewById(R.id.time)).getText().toString()).getTime() > System.currentTimeMillis());
        // The legend card holds exactly one child; the product switch at the end checks that this
        // child is replaced.
        assertEquals(1, ((FrameLayout) a.findViewById(R.id.iv_color)).getChildCount());

        a.findViewById(R.id.iv_previous).performClick();
        waitFor("the frame before", () -> "19/20".equals(progress.getText().toString()));
        // frames 11 to 20 are the extrapolation, 1 to 10 the mosaic's frames
        for (int i = 0; i < 8; i++) a.findViewById(R.id.iv_previous).performClick();
        // From 19, eight steps back land on 11, the first extrapolation frame; one more step
        // crosses to frame 10 and the title turns to the mosaic's.
        assertEquals("11/20", progress.getText().toString());
        assertEquals("雷达外推(反射率因子)", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.iv_previous).performClick();
        assertEquals("雷达拼图(组合反射率)", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // From 10, nine steps forward give 19 again.
        for (int i = 0; i < 9; i++) a.findViewById(R.id.iv_next).performClick();
        assertEquals("19/20", progress.getText().toString());
        // the speed shown as chosen (中) is the one played
        long chosen = Long.parseLong((String) a.findViewById(((RadioGroup) a.findViewById(R.id.speed_tab)).getCheckedRadioButtonId()).getTag());
        a.findViewById(R.id.play_radar).performClick();
        // Fifty milliseconds short of the interval the frame must not have moved, and 100 ms later
        // it must have moved once, so the loop steps at the chosen interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(chosen - 50));
        assertEquals("19/20", progress.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("20/20", progress.getText().toString());
        // The loop stops on the last frame instead of wrapping, so this idle leaves it at 20/20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(chosen)); // stops at the end
        a.findViewById(R.id.iv_previous).performClick();
        ((RadioButton) a.findViewById(R.id.rb_speed_fast)).setChecked(true);
        a.findViewById(R.id.play_radar).performClick();
        // Starting again from 19, a fast loop must reach 20 within 250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("20/20", progress.getText().toString());
        // a pause brings back the step arrows the play hid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // stops at the end
        // Two clicks: the first plays, the second pauses.
        a.findViewById(R.id.play_radar).performClick();
        a.findViewById(R.id.play_radar).performClick();
        assertTrue(a.findViewById(R.id.iv_previous).isShown() && a.findViewById(R.id.iv_next).isShown());

        FrameLayout card = a.findViewById(R.id.iv_color);
        View dbzCard = card.getChildAt(0);
        ((RadioButton) a.findViewById(R.id.rb_radar_QPE)).setChecked(true);
        a.findViewById(R.id.btn_search).performClick();
        waitFor("precipitation frames", () -> server.served("/api/tile/radar/img?element=QPE"));
        // A different child object shows the legend was rebuilt for the precipitation product.
        assertNotSame(dbzCard, card.getChildAt(0));
    }

    /** The mosaic's frames can't be had: the extrapolation's frames still load and play. */
    @Test
    public void extrapolationAloneWhenTheMosaicFails() {
        String path = "/api/tile/radar/img";
        // The rerouted handler answers null for the radar tile path, so the mosaic's frames are
        // never had.
        reroute(path, own -> r -> null);
        WHLiveRadarActivity a = launch(Wuhan.menu("实况监测", "雷达", "dec_rada"));
        TextView progress = a.findViewById(R.id.tv_progress);
        waitFor("frames loaded", () -> progress.getText().toString().equals("10/10"));
        // From 10/10, nine steps reach 1/10 and the tenth is refused with the "第一张" toast.
        for (int i = 0; i < 10; i++) a.findViewById(R.id.iv_previous).performClick();
        assertEquals("1/10", progress.getText().toString());
        assertEquals("第一张", ShadowToast.getTextOfLatestToast());
    }
}
