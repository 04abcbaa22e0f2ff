/*
 * Checks the "light" entry of StartUtil: a city other than 宜昌 or 江夏 gets the Wuhan lightning
 * screen, while 宜昌 and 江夏 get their own 2-D screens that can switch to 3-D strokes. For 3-D, the
 * test checks the time-range and statistics requests, the Beijing-time range text, and the number
 * formats in the statistics dialog. A separate case opens the eight-province entry and checks the
 * province list sent with the stroke request.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.JXLightningActivity;
import com.fensarel.nwapp_wh.live.traffic.LightningActivity;
import com.fensarel.nwapp_wh.util.StartUtil;
import com.fensarel.nwapp_wh.wh.WHLightningActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

/** StartUtil "light": lightning for 宜昌 (2-D strokes, 3-D strokes with statistics) and for 江夏. */
public class LightningTest extends AppTest {

    @Test
    public void strokesAndStatisticsByCity() {
        // any other city gets Wuhan's lightning map
        StartUtil.start("", "", "武汉", Robolectric.buildActivity(Activity.class).setup().get(), "light");
        // The started intent's class alone shows which lightning screen 武汉 maps to.
        assertEquals(WHLightningActivity.class.getName(), nextStarted().getComponent().getClassName());

        LightningActivity activity = MenuStart.open("light", "宜昌", LightningActivity.class);
        // "条闪电数据" appears in the stroke count text once the 2-D strokes are drawn.
        waitFor("2-D strokes", () -> visibleText(activity).contains("条闪电数据"));
        // the start asks for 3-D and then 2-D strokes; a late 2-D answer would retitle the 3-D range below
        quiet();

        ((RadioButton) activity.findViewById(R.id.cb_three_thunder)).setChecked(true);
        // Turning on 3-D needs both the time-range and the statistics answers before the range
        // text can be checked.
        waitFor("3-D strokes and statistics", () -> server.served("/api/current/thunder/timeRange") && server.served("/api/current/thunder/statisInfo"));
        String end = ((TextView) activity.findViewById(R.id.et_time_value_end)).getText().toString();
        // The range text ends with the end-time field plus ":00 BJT"; quiet() then lets any
        // remaining answer arrive before the dialog opens.
        waitFor("3-D range in Beijing time", () -> visibleText(activity).contains("---" + end + ":00 BJT"));
        quiet();
        activity.findViewById(R.id.iv_statics).performClick();
        waitFor("statistics dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        TextView total = dialog.getView().findViewById(R.id.tv_totle);
        // The 宜昌 statistics total only has to contain a digit.
        assertTrue(total.getText().toString().matches(".*\\d+.*"));

        JXLightningActivity jx = MenuStart.open("light", "江夏", JXLightningActivity.class);
        waitFor("江夏 strokes", () -> visibleText(jx).contains("条闪电数据"));
        // its 3-D statistics: heights in km (none when the hour has no intra-cloud stroke); shares in percent
        int mark = server.log.size();
        ((RadioButton) jx.findViewById(R.id.cb_three_thunder)).setChecked(true);
        waitFor("江夏 statistics", () -> server.servedSince(mark, "/api/current/thunder/statisInfo"));
        quiet();
        jx.findViewById(R.id.iv_statics).performClick();
        waitFor("江夏 statistics dialog", () -> jx.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        View stats = jx.getSupportFragmentManager().findFragmentByTag("Dialog").getView();
        // The maximum intra-cloud height must be whole kilometres or one decimal followed by 公里,
        // for example 12.5公里.
        assertTrue(((TextView) stats.findViewById(R.id.tv_ic_height_max)).getText().toString().matches("\\d+(\\.\\d)?公里"));
        // The share must be 0 to 100 with at most one decimal and a percent sign, for example
        // 37.5%.
        assertTrue(((TextView) stats.findViewById(R.id.tv_p_scale)).getText().toString().matches("(100|\\d{1,2})(\\.\\d)?%"));
    }

    @Test
    public void eightProvinceEntryAsksForEightProvinces() {
        // the 雷电 tile of the valley menu: an area spinner of the one entry 周边八省
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightningActivity.class).putExtra("area", "area");
        LightningActivity activity = launch(intent);
        waitFor("strokes", () -> visibleText(activity).contains("条闪电数据"));
        quiet();
        int mark = server.log.size();
        activity.findViewById(R.id.sp_area_tab).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        // The mark confines the check to the stroke request made after item 0 was picked.
        waitFor("strokes of the area", () -> server.servedSince(mark, "/api/current/thunder/getTwoThunderHourData"));
        // The province parameter must list the eight provinces in exactly this order, joined by
        // commas.
        assertEquals("湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省", lastParam("/api/current/thunder/getTwoThunderHourData", "province"));
    }
}
