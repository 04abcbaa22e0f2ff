/*
 * Drives the analysis image loops against the test server and checks them through the shown
 * progress ("n/total") and time texts and through the request log. It covers stepping back one
 * frame, playing, and switching the product, area or element so that a request with the matching
 * element follows. It also covers the 20-frame page restarting play from frame 1, and dropping an
 * answer that arrives after the activity is destroyed. One case, on a small-phone configuration,
 * measures the fused analysis's time dialog to check its 确定 button stays inside it.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.analyse.ArtProductActivity;
import com.fensarel.nwapp_wh.live.analyse.BoundryHighActivity;
import com.fensarel.nwapp_wh.live.analyse.CMPASActivity;
import com.fensarel.nwapp_wh.live.analyse.CLDASActivity;
import com.fensarel.nwapp_wh.live.analyse.LiveGridActivity;
import com.fensarel.nwapp_wh.live.traffic.WPRActivity;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

/** Analysis image loops (CLDAS, CMPAS and boundary layer from MainActivity's tiles, wind profiler and fused analysis through StartUtil) step, play and follow the chosen element. */
public class AnalysisLoopTest extends AppTest {

    @Test
    public void cldasLoopStepsAndSwitchesElement() {
        CLDASActivity activity = launch(CLDASActivity.class);
        TextView progress = activity.findViewById(R.id.tv_progress);
        TextView time = activity.findViewById(R.id.tv_time);
        // "10/10" means ten frames loaded with the last one shown; its time is kept as the newest
        // for the checks that follow.
        waitFor("CLDAS frames", () -> "10/10".equals(progress.getText().toString()));
        String newest = time.getText().toString();
        // Stepping back one frame must change the time text, which proves the loop moved off the
        // newest frame.
        activity.findViewById(R.id.iv_previous).performClick();
        assertNotEquals(newest, time.getText().toString());
        activity.findViewById(R.id.play_button).performClick();
        // From frame 9 of 10, two seconds of main-looper time are expected to bring play back to
        // the last frame and its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("10/10", progress.getText().toString());
        assertEquals(newest, time.getText().toString());

        RadioGroup products = activity.findViewById(R.id.rg_product_tab);
        ((RadioButton) products.getChildAt(2)).setChecked(true);
        // Checking the third product tab must trigger a frame request for element PRE.
        waitFor("precipitation frames", () -> server.served("type=cldas&element=PRE"));

        WPRActivity wpr = MenuStart.open("wpr", "宜昌", WPRActivity.class);
        TextView wprProgress = wpr.findViewById(R.id.tv_progress);
        waitFor("wind-profiler frames", () -> "10/10".equals(wprProgress.getText().toString()));
        ((ViewGroup) wpr.findViewById(R.id.rg_wpr_tab)).getChildAt(1).performClick();
        wpr.findViewById(R.id.btn_search).performClick();
        waitFor("RTF_8 frames", () -> server.served("element=RTF_8_57358&"));

        ArtProductActivity fused = MenuStart.open("gridlive", "宜昌", ArtProductActivity.class);
        waitFor("fused precipitation image", () -> visibleText(fused).contains("多源融合实况分析产品(降水)"));

        TextView cmpas = launch(CMPASActivity.class).findViewById(R.id.tv_progress);
        // Both conditions must hold together: ten frames shown and a CMPAS request for element
        // RT_0P05 logged.
        waitFor("CMPAS frames", () -> "10/10".equals(cmpas.getText().toString()) && server.served("type=cmpas&element=RT_0P05&"));
        TextView boundary = launch(BoundryHighActivity.class).findViewById(R.id.tv_progress);
        waitFor("boundary-layer frames", () -> "10/10".equals(boundary.getText().toString()));
    }

    /** With the 20-frame page, play on the last (newest) frame starts again from the first. */
    @Test
    public void cmpasTwentyFramePagePlaysFromTheFirstFrame() {
        CMPASActivity cmpas = launch(CMPASActivity.class);
        TextView progress = cmpas.findViewById(R.id.tv_progress);
        waitFor("CMPAS frames", () -> "10/10".equals(progress.getText().toString()));
        // page_tab_opt2 selects the 20-frame page, and 查询 reloads with it until the progress reads
        // 20/20.
        cmpas.findViewById(R.id.page_tab_opt2).performClick();
        cmpas.findViewById(R.id.btn_search).performClick();
        waitFor("20 CMPAS frames", () -> "20/20".equals(progress.getText().toString()));
        cmpas.findViewById(R.id.play_button).performClick();
        // This is asserted with no looper idling, so the jump from 20/20 to 1/20 must happen
        // within the click itself.
        assertEquals("1/20", progress.getText().toString());
    }

    @Test
    public void loopLeftBeforeItsFramesArriveDropsThem() {
        // The activity is only created and then destroyed at once, so its frame-list request is
        // still pending when the answer comes.
        Robolectric.buildActivity(CLDASActivity.class).create().destroy();
        quiet(); // the frame list answers a destroyed activity: no image load may start for it
    }

    @Test
    public void gridLoopFollowsTheChosenAreaAndElement() {
        LiveGridActivity grid = launch(LiveGridActivity.class);
        // The grid opens on 华中 temperature, which shows in the request as hz_t.
        waitFor("华中 temperature frames", () -> server.served("type=livegrid&element=hz_t&"));
        ((ViewGroup) grid.findViewById(R.id.rg_grid_station_tab)).getChildAt(2).performClick();
        ((ViewGroup) grid.findViewById(R.id.element_tab)).getChildAt(1).performClick();
        grid.findViewById(R.id.btn_search).performClick();
        // Area tab child 2 with element tab child 1 maps to hb_p; child 1 of the area tab is 华中.
        waitFor("湖北 p frames", () -> server.served("type=livegrid&element=hb_p&"));
        // back to the area it opened on
        ((ViewGroup) grid.findViewById(R.id.rg_grid_station_tab)).getChildAt(1).performClick();
        grid.findViewById(R.id.btn_search).performClick();
        // Only the area changed, so the element chosen before (p) must be kept and the request
        // becomes hz_p.
        waitFor("华中 p frames", () -> server.served("type=livegrid&element=hz_p&"));
    }

    /** On a 320dp phone the fused analysis's time dialog keeps its 确定 within the dialog (the date on spinners, the rest scrolls). */
    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    public void timeDialogKeepsConfirmOnASmallPhone() {
        ArtProductActivity fused = MenuStart.open("gridlive", "宜昌", ArtProductActivity.class);
        waitFor("fused precipitation image", () -> visibleText(fused).contains("多源融合实况分析产品(降水)"));
        fused.findViewById(R.id.time_value).performClick();
        waitFor("time dialog", () -> fused.getSupportFragmentManager().findFragmentByTag("editTimeDialog") != null);
        View decor = ((DialogFragment) fused.getSupportFragmentManager().findFragmentByTag("editTimeDialog")).getDialog().getWindow().getDecorView();
        // At xhdpi, 320dp by 640dp is 640 by 1280 px, so the decor is measured within the phone's
        // pixel size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        ArrayList<View> ok = new ArrayList<>();
        decor.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        int bottom = ok.get(0).getHeight();
        // Walking up to the decor, each step adds the view's top and subtracts the parent's
        // scroll, so bottom ends as the button's lower edge in decor coordinates.
        for (View v = ok.get(0); v != decor; v = (View) v.getParent()) bottom += v.getTop() - ((View) v.getParent()).getScrollY();
        // The check fails if the button collapsed to zero height or if its lower edge lies below
        // the decor.
        assertTrue("确定 is " + ok.get(0).getHeight() + " px high and ends at " + bottom + " of " + decor.getHeight(),
                ok.get(0).getHeight() > 0 && bottom <= decor.getHeight());
    }
}
