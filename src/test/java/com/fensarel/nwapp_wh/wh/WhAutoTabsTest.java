package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderStaticsInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderTwoMarkerInfoDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WhAutoTabsTest extends AppTest {

    /** The live screen the dashboard opens for dec_live: the station, radar, satellite and lightning maps as tabs. */
    @Test
    public void eachTabShowsItsMapFragment() {
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("wh_auto_0") instanceof WHAutoStationFragment);
        int[] tabs = {R.id.rb_wh_auto_radar, R.id.rb_wh_auto_sate, R.id.rb_wh_auto_lightning};
        Class<?>[] kinds = {WHLiveRadarFragment.class, WHMapSatelliteFragment.class, WHLightningFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            String tag = "wh_auto_" + (i + 1);
            Class<?> kind = kinds[i];
            waitFor(tag + " shown", () -> kind.isInstance(fm.findFragmentByTag(tag)) && fm.findFragmentByTag(tag).isVisible());
            Fragment shown = fm.findFragmentByTag(tag);
            if (i == 1) {
                waitFor("the infrared frames as the tab shows", () -> server.served("sateName=FY4A_GIS&channel=IR"));
                waitFor("every FY-4 product laid out to be tapped", () -> shown.requireView().findViewById(R.id.rb_new_DSD).getWidth() > 0);
                shown.requireView().findViewById(R.id.rg_mate_opt2).performClick(); // 可见光 asks for its channel
                waitFor("the visible-light frames", () -> server.served("sateName=FY4A_GIS&channel=VIS"));
                waitFor("the loop", () -> ((TextView) shown.requireView().findViewById(R.id.tv_progress)).getText().toString().equals("11/11"));
                shown.requireView().findViewById(R.id.iv_previous).performClick(); // frame 10 of 11 sits at 90 of the bar's 100
                assertEquals(90, ((android.widget.SeekBar) shown.requireView().findViewById(R.id.seekBar_radar_single)).getProgress());
                // a FY-4 product's legend is back when FY-4 is chosen again after another satellite
                shown.requireView().findViewById(R.id.rb_new_DSD).performClick();
                shown.requireView().findViewById(R.id.rb_sate_fy2).performClick();
                shown.requireView().findViewById(R.id.rb_sate_fy4).performClick();
                assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.iv_color_img).getVisibility());
            }
            assertFalse(fm.findFragmentByTag("wh_auto_" + i).isVisible());
        }
        // the lightning tab's strokes of the last 48 hours open their detail (the whole hours before this one: the day-old
        // stroke in 武昌区 lies in them at any minute, the last hour's strokes only in its first 20 minutes)
        View lightning = fm.findFragmentByTag("wh_auto_3").requireView();
        RecyclerView ranking = lightning.findViewById(R.id.rv_sub_thunder);
        waitFor("the stroke ranking", () -> ranking.getChildCount() > 0);
        assertTrue("the first row's white rank on its own colour", WHUserCenterTest.contrast(activity, ranking.getChildAt(0).findViewById(R.id.tv_1), 1280) > 0.5);
        ((android.widget.Spinner) lightning.findViewById(R.id.sp_time)).setSelection(6);
        tapMapUntil("the stroke dialog", lightning.findViewById(R.id.map_view),
                new LatLng(30.55, 114.32), () -> fm.findFragmentByTag("Dialog") instanceof ThunderTwoMarkerInfoDialog);
    }

    /** The station tab's 任意时次: the range of precipitation, then evaporation, each with its unit; 查询 asks again. */
    @Test
    public void stationTabQueriesATimeRange() {
        View tab = stationTab();
        tab.findViewById(R.id.rb_time).performClick();
        waitFor("the range's precipitation", () -> visibleText(tab).contains("降水(单位:mm)"));
        tab.findViewById(R.id.any_time_evpBig).performClick();
        waitFor("the range's evaporation", () -> visibleText(tab).contains("蒸发(单位:mm)"));
        int mark = server.log.size();
        tab.findViewById(R.id.btn_anytime_query).performClick();
        waitFor("the range asked again", () -> server.servedSince(mark, "getAnyTimeData"));
        quiet();
        tab.findViewById(R.id.iv_table_rank).performClick(); // the range's rank table is timed by the subtitle's range
        View table = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String range = ((TextView) tab.findViewById(R.id.tv2)).getText().toString();
        assertTrue(range, range.contains("至"));
        assertEquals(range.substring(0, range.lastIndexOf(" ")), ((TextView) table.findViewById(R.id.tv_table_time)).getText().toString());
    }

    /** 面雨量 is offered only for the Yangtze basin's hourly national stations (流域, then 小时). */
    @Test
    public void areaRainShowsOnlyForTheBasin() {
        View tab = stationTab();
        View areaRain = tab.findViewById(R.id.tv_rain_overlay);
        assertEquals(View.GONE, areaRain.getVisibility());
        tab.findViewById(R.id.tv_ly).performClick();
        tab.findViewById(R.id.sp_hour_tab).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        waitFor("面雨量 offered", () -> areaRain.getVisibility() == View.VISIBLE);
    }

    /** 湖北省's rain tabs (1 to 24 小时) choose the sum the stations show; the subtitle and the rank table name and rank that sum. */
    @Test
    public void provinceRainTabNamesAndRanksItsSum() throws IOException {
        View tab = stationTab();
        tab.findViewById(R.id.tv_province).performClick();
        waitFor("the province's stations", () -> server.served("areaType=hb&elementType=pre"));
        quiet();
        ((RadioGroup) tab.findViewById(R.id.rg_province)).getChildAt(4).performClick(); // 24小时
        quiet();
        String subtitle = ((TextView) tab.findViewById(R.id.tv2)).getText().toString();
        assertTrue(subtitle, subtitle.endsWith(" 过去24小时降水 mm"));
        List<Float> sums = new ArrayList<>();
        for (SurfData s : Services.getMonitorService().getSurfData("hb", "pre", "1", "hour",
                lastParam("getSingleData?areaType=hb", "dateTime")).execute().body().getArriveList()) {
            if (s.getSurfPreData().getPre24H() > 0) sums.add(s.getSurfPreData().getPre24H());
        }
        sums.sort(Collections.reverseOrder());
        tab.findViewById(R.id.iv_table_rank).performClick();
        View table = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("过去24小时降水(mm)", ((TextView) table.findViewById(R.id.tv_table_element)).getText().toString());
        RecyclerView rv = table.findViewById(R.id.rv_table);
        List<Float> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(row, i);
            rows.add(Float.parseFloat(((TextView) row.itemView.findViewById(R.id.tv_table_val)).getText().toString()));
        }
        assertEquals(sums, rows);
    }

    /** A finger's tap on the station tab's time opens the time picker at once (the field takes no typing). */
    @Test
    public void timeTapOpensThePicker() {
        View tab = stationTab();
        View time = tab.findViewById(R.id.time_value);
        long t = android.os.SystemClock.uptimeMillis();
        time.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        time.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        FragmentManager fm = ((WHAutoActivity) tab.getContext()).getSupportFragmentManager();
        waitFor("the time picker", () -> fm.findFragmentByTag("editTimeDialog") != null);
    }

    /** The lightning tab's time fields hold the hour alone (2026-12-18 07); their picker opens on the field's day, not on 1970 or today. */
    @Test
    public void lightningTimePickerOpensOnTheFieldsTime() {
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        activity.findViewById(R.id.rb_wh_auto_lightning).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitFor("the lightning tab", () -> fm.findFragmentByTag("wh_auto_3") != null && fm.findFragmentByTag("wh_auto_3").getView() != null);
        TextView end = fm.findFragmentByTag("wh_auto_3").requireView().findViewById(R.id.et_time_value_end);
        java.util.Calendar threeDaysAgo = java.util.Calendar.getInstance();
        threeDaysAgo.add(java.util.Calendar.DAY_OF_MONTH, -3);
        end.setText(new java.text.SimpleDateFormat("yyyy-MM-dd HH", java.util.Locale.ROOT).format(threeDaysAgo.getTime()));
        end.performClick();
        waitFor("the time picker", () -> fm.findFragmentByTag("editTimeDialog") != null);
        android.widget.DatePicker date = fm.findFragmentByTag("editTimeDialog").requireView().findViewById(R.id.date_picker);
        assertEquals(threeDaysAgo.get(java.util.Calendar.DAY_OF_MONTH), date.getDayOfMonth());
    }

    /** The lightning tab's range query fails: its statistics table has nothing to open, and the tab stays. */
    @Test
    public void lightningStatisticsOfAFailedRange() {
        String path = "/api/current/thunder/getAnyTimeTwoThunderHourData";
        reroute(path, own -> r -> null);
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        activity.findViewById(R.id.rb_wh_auto_lightning).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitFor("the range asked", () -> server.served(path));
        quiet();
        fm.findFragmentByTag("wh_auto_3").requireView().findViewById(R.id.lightning_statistics).performClick();
        quiet();
        assertNull(fm.findFragmentByTag("arriveStationDialog"));
    }

    /** The lightning tab's statistics button shows the figures of the range asked. */
    @Test
    public void lightningStatisticsOfTheRange() {
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        activity.findViewById(R.id.rb_wh_auto_lightning).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitFor("the range asked", () -> server.served("getAnyTimeTwoThunderHourData"));
        quiet();
        fm.findFragmentByTag("wh_auto_3").requireView().findViewById(R.id.iv_statics).performClick();
        waitFor("the statistics", () -> fm.findFragmentByTag("Dialog") instanceof ThunderStaticsInfoDialog);
        View figures = fm.findFragmentByTag("Dialog").getView();
        assertEquals("湖北省三维闪电统计信息", ((TextView) figures.findViewById(R.id.tv_thunder_title)).getText().toString());
        assertTrue(((TextView) figures.findViewById(R.id.tv_totle)).getText().toString().matches("\\d+次"));
    }

    /** The lightning tab's density chart is of the whole province: its range is asked for Hubei, not for Wuhan. */
    @Test
    public void lightningDensityAsksForTheProvince() {
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        activity.findViewById(R.id.rb_wh_auto_lightning).performClick();
        waitFor("the range asked", () -> server.served("getAnyTimeTwoThunderHourData"));
        quiet();
        int mark = server.log.size();
        activity.getSupportFragmentManager().findFragmentByTag("wh_auto_3").requireView().findViewById(R.id.sp_type).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        waitFor("the density range asked", () -> server.servedSince(mark, "getAnyTimeTwoThunderHourData"));
        quiet();
        assertFalse(server.servedSince(mark, "getAnyTimeTwoThunderHourData", "city="));
    }

    /** The radar tab's mosaic list fails: the extrapolation button still asks for its frames. */
    @Test
    public void radarExtrapolationWithoutTheMosaic() {
        String path = "/api/tile/radar/img";
        reroute(path, own -> r -> null);
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        activity.findViewById(R.id.rb_wh_auto_radar).performClick();
        waitFor("the mosaic asked", () -> server.served(path));
        quiet();
        activity.getSupportFragmentManager().findFragmentByTag("wh_auto_1").requireView().findViewById(R.id.rb2).performClick();
        waitFor("the extrapolation asked", () -> server.served("/api/current/weatherMap/initPage"));
    }

    /** The satellite tab gets three frames only: its time labels take what there is, and the loop plays them. */
    @SuppressWarnings("unchecked")
    @Test
    public void satelliteLoopOfThreeFrames() {
        String path = "/api/tile/sate/img";
        reroute(path, frames -> r -> {
            Map<String, Object> page = (Map<String, Object>) frames.handle(r);
            page.put("content", ((List<Object>) page.get("content")).subList(0, 3));
            return page;
        });
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        activity.findViewById(R.id.rb_wh_auto_sate).performClick();
        waitFor("the satellite tab", () -> activity.getSupportFragmentManager().findFragmentByTag("wh_auto_2") != null
                && activity.getSupportFragmentManager().findFragmentByTag("wh_auto_2").getView() != null);
        View tab = activity.getSupportFragmentManager().findFragmentByTag("wh_auto_2").requireView();
        TextView progress = tab.findViewById(R.id.tv_progress);
        waitFor("the three frames", () -> progress.getText().toString().equals("3/3"));
        // a pause brings back the step arrows the play hid
        tab.findViewById(R.id.play_radar_single).performClick();
        tab.findViewById(R.id.play_radar_single).performClick();
        assertTrue(tab.findViewById(R.id.iv_previous).isShown() && tab.findViewById(R.id.iv_next).isShown());
    }

    private static View stationTab() {
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        View tab = activity.getSupportFragmentManager().findFragmentByTag("wh_auto_0").getView();
        waitFor("the stations of the hour", () -> visibleText(tab).contains("有效站点3/5"));
        // the tab's first requests (the hour's and the minute rain's) all answered, so none lands after the next choice
        quiet();
        return tab;
    }
}
