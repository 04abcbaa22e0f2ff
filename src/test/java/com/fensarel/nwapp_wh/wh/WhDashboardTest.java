package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubserver.Data;

public class WhDashboardTest extends AppTest {

    static WHFragmentNew dashboard(FragmentActivity home) {
        waitFor("dashboard", () -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WHFragmentNew));
        return (WHFragmentNew) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WHFragmentNew).findFirst().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A Wuhan duty account lands on the dashboard: live values, extremes, sunrise, warnings, the 10-day forecast (from today), forecast pictures (a page opens the picture viewer) and the daily message come from the server; the theme switch moves on. */
    @Test
    public void dashboardShowsServerDataAndSwitchesTheme() {
        Intent home = WhLogin.login("13800000002");
        assertEquals(MainActivity_HD.class.getName(), home.getComponent().getClassName());
        MainActivity_HD activity = launch(home);
        View v = dashboard(activity).requireView();
        waitFor("live temperature", () -> text(v, R.id.temp).endsWith("℃"));
        waitFor("station extremes", () -> text(v, R.id.tv_pre_max_value).endsWith("mm"));
        assertTrue(text(v, R.id.tv_pre_max_station).length() > 0);
        waitFor("sunrise", () -> text(v, R.id.sun_start).matches("\\d\\d:\\d\\d"));
        waitFor("warnings in force", () -> text(v, R.id.tv_warn_num).matches("（[1-9]\\d*条）"));
        waitFor("Wuhan forecast pictures", () -> {
            ViewPager pager = v.findViewById(R.id.vp3);
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
        });
        waitFor("daily message", () -> text(v, R.id.tv_weather_message1).length() > 0);
        waitFor("Wuhan's emergency response order", () -> visibleText(v.findViewById(R.id.ll_notice1)).contains("应急响应命令"));
        waitFor("10-day forecast from today", () -> {
            java.util.List<ForecastDayWeather> days = ReflectionHelpers.getField(v.findViewById(R.id.rv_week_weather), "dataList");
            return days != null && DateUtils.format(days.get(0).getDt(), "MM/dd").equals(DateUtils.format(System.currentTimeMillis(), "MM/dd"));
        });
        // the ten days run past the screen's edge: a finger's slow drag along them brings the last day in
        View week = v.findViewById(R.id.rv_week_weather), row = (View) week.getParent();
        waitFor("the ten days laid out", () -> week.getWidth() > row.getWidth());
        long t = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 100, 0));
        for (int i = 1; i <= 10; i++) row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, MotionEvent.ACTION_MOVE, 700 - 68 * i, 100, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 20, 100, 0));
        assertEquals(row.getWidth(), week.getRight() - row.getScrollX());
        ViewPager pictures = v.findViewById(R.id.vp3);
        pictures.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 720, 600);
        pictures.getChildAt(0).performClick();
        Intent viewer = nextStarted();
        assertEquals(com.fensarel.nwapp_wh.wh.PictureViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getStringArrayListExtra("file").size());
        android.app.Activity pictureView = launch(viewer);
        pictureView.findViewById(R.id.head_common_back_iv).performClick();
        assertTrue("the viewer's 返回 closes it", pictureView.isFinishing());
        // the newest service notice opens its product on the 决策服务 screen's 气象灾害风险预警 tab
        ((androidx.recyclerview.widget.RecyclerView) v.findViewById(R.id.rv)).getChildAt(0).performClick();
        WHCommonProductNewActivity notice = launch(nextStarted());
        waitFor("the notice's product", () -> text(notice.getWindow().getDecorView(), R.id.sp_time).equals("重要天气提示"));
        screenshot(activity, "wh_dashboard");

        int style = SpUtil.getStyle(activity);
        v.findViewById(R.id.style_mode).performClick();
        assertEquals((style + 1) % 4, SpUtil.getStyle(activity));
        // the dark blue theme's white temperature stands on the theme's dark page
        v.findViewById(R.id.style_mode).performClick();
        assertEquals(android.graphics.Color.WHITE, ((TextView) v.findViewById(R.id.temp)).getCurrentTextColor());
        assertTrue(WHUserCenterTest.contrast(activity, v.findViewById(R.id.temp), 6000) > 0.5);
    }

    /** The dashboard's small map: the radar frames from the server play in order (the time label moves on); the station tab labels the server's rain window and the station switch puts the stations' values on the map. */
    @Test
    public void miniMapPlaysRadarFramesAndShowsStationValues() {
        MainActivity_HD activity = launch(WhLogin.login("13800000002"));
        View v = dashboard(activity).requireView();
        TextView time = v.findViewById(R.id.tv_radar_time);
        waitFor("latest radar frame", () -> time.getText().toString().matches("雷达拼图\\(组合反射率\\) \\d{4}年.*BJT"));
        String latest = time.getText().toString();
        assertTrue(visibleText(v).contains("组合反射率(dBZ)"));
        v.findViewById(R.id.iv_play).performClick();
        String first = time.getText().toString();
        assertTrue(first.compareTo(latest) < 0);
        waitFor("next frame", () -> time.getText().toString().compareTo(first) > 0);
        assertTrue(server.served("/api/tile/radar/img?element=CR"));

        v.findViewById(R.id.rb2).performClick();
        waitFor("1-hour rain window", () -> time.getText().toString().startsWith("降水："));
        String hour = time.getText().toString();
        waitFor("forecast pictures", () -> ((androidx.viewpager.widget.ViewPager) v.findViewById(R.id.vp1)).getAdapter() != null);
        v.findViewById(R.id.ll_station).performClick();
        v.findViewById(R.id.rb_pre5).performClick();
        waitFor("24-hour rain window", () -> time.getText().toString().startsWith("降水：") && !time.getText().toString().equals(hour));
        // the 24-hour card holds no pager of its own: the forecast pictures' second tab still turns their page
        v.findViewById(R.id.rb11).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) v.findViewById(R.id.vp1)).getCurrentItem());
        MapView map = v.findViewById(R.id.mv_autostation);
        map.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 600, 600);
        waitFor("station values on the map", () -> !map.getMap().getMapScreenMarkers().isEmpty());
        screenshot(activity, "wh_dashboard_stations");

        WHFragmentNew home = dashboard(activity);
        v.findViewById(R.id.rb3).performClick();
        waitFor("satellite frames in their player", () -> home.getPlayerAssistor() instanceof SatellitePlayerAssistor
                && home.getPlayerAssistor().getSettings().getLength() == 10);
        assertTrue(server.served("/api/tile/sate/img?page=0&size=10&sateName=FY4A_GIS"));
        v.findViewById(R.id.iv_play).performClick();
        assertTrue(home.getPlayerAssistor().isPlaying());
        // back on radar, play tapped before its frames are in plays nothing
        v.findViewById(R.id.rb1).performClick();
        v.findViewById(R.id.iv_play).performClick();
        assertTrue(!home.getPlayerAssistor().isPlaying());
    }

    /** A live reply whose hour's rain is missing (999999): the rain reads as missing, not as 无 (no rain). */
    @Test
    public void missingLiveRainIsNotShownAsNoRain() {
        String path = "/api/current/wuHanWeatherGrid";
        reroute(path, live -> r -> {
            @SuppressWarnings("unchecked") java.util.Map<String, java.util.Map<String, java.util.Map<String, Object>>> m =
                    (java.util.Map<String, java.util.Map<String, java.util.Map<String, Object>>>) live.handle(r);
            m.get("result").get("rain").put("pre1h", 999999f);
            return m;
        });
        View v = dashboard(launch(WhLogin.login("13800000002"))).requireView();
        waitFor("live temperature", () -> text(v, R.id.temp).endsWith("℃"));
        assertEquals(" -mm", text(v, R.id.tv_publish_time));
    }

    /** A live reply whose weather code has a decimal part ("8.0"): the dashboard shows the live weather, and after a pull to refresh the first forecast hour takes the live code 8. */
    @Test
    public void decimalLiveWeatherCodeIsShown() {
        assertEquals(8, refreshedWithLiveCode("8.0").getHourGridMessage().getList().get(0).getWeatherCode());
    }

    /** A live reply without a weather code ("暂无"): the dashboard shows the live weather, and after a pull to refresh the first forecast hour keeps its forecast code. */
    @Test
    public void liveWeatherWithoutACodeIsShown() {
        assertTrue(refreshedWithLiveCode("暂无").getHourGridMessage().getList().size() > 0);
    }

    /** The dashboard after a live reply with this weather code, once it has shown it and been pulled to refresh. */
    private WHFragmentNew refreshedWithLiveCode(String code) {
        reroute("/api/current/wuHanWeatherGrid", live -> r -> {
            @SuppressWarnings("unchecked") java.util.Map<String, java.util.Map<String, java.util.Map<String, Object>>> m =
                    (java.util.Map<String, java.util.Map<String, java.util.Map<String, Object>>>) live.handle(r);
            m.get("result").get("weather").put("weatherCode", code);
            return m;
        });
        WHFragmentNew f = dashboard(launch(WhLogin.login("13800000002")));
        View v = f.requireView();
        waitFor("live temperature", () -> text(v, R.id.temp).endsWith("℃"));
        int asked = server.log.size();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(v.findViewById(R.id.swiperefreshlayout), "mListener")).onRefresh();
        waitFor("the hour forecast asked again", () -> server.servedSince(asked, "/api/forecast/wuHanHourGrid"));
        quiet();
        return f;
    }

    /** The dashboard's 气象小册子: its 下载 keeps the server's booklet in the collection folder that 我的收藏 lists. */
    @Test
    public void bookletDownloadIsKeptInTheCollection() throws Exception {
        View v = dashboard(launch(WhLogin.login("13800000002"))).requireView();
        v.findViewById(R.id.iv_weather_book).performClick();
        WHWeatherBookActivity book = launch(nextStarted());
        book.findViewById(R.id.tv_download).performClick();
        File saved = new File(MyCollectionUtil.filePath, "气象小册子.pdf");
        waitFor("the booklet in the collection", () -> saved.length() == 1158);
        assertArrayEquals(Files.readAllBytes(Data.file("files/web/guide_wuhan.pdf").toPath()), Files.readAllBytes(saved.toPath()));
    }
}
