package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentForecastTableActivity;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentPatternTableActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's 环境气象: air quality observed, forecast and model modes with their tables. */
public class EnvironmentTest extends AppTest {

    @Test
    public void observedForecastAndModelWithTables() {
        EnvironmentActivity activity = launch(EnvironmentActivity.class);
        // one station sends nothing for the hours 02-04 (Beijing): the screen then shows only that one (0/1站)
        waitFor("observed cities", () -> visibleText(activity).matches("(?s).*(8/8|0/1)站.*"));
        activity.findViewById(R.id.sp_environment_hour).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1); // 日值, left for the other tabs below
        quiet();
        // the forecast and model steppers read times their mode loads: shown only once it is chosen
        assertFalse(activity.findViewById(R.id.forecast_next).isShown());
        assertFalse(activity.findViewById(R.id.pattern_next2).isShown());

        ((RadioButton) activity.findViewById(R.id.rb_forecast)).setChecked(true);
        waitFor("guidance forecast", () -> server.served("/api/forecast/hbtGuide?pubTime=&type=guide"));
        quiet();
        activity.findViewById(R.id.btn_forecast_table).performClick();
        Intent forecast = nextStarted();
        assertEquals(EnvironmentForecastTableActivity.class.getName(), forecast.getComponent().getClassName());
        EnvironmentForecastTableActivity forecastTable = launch(forecast);
        RadioGroup days = forecastTable.findViewById(R.id.rg_day);
        assertEquals(3, days.getChildCount());
        assertTrue(visibleText(forecastTable).contains("空气质量指导预报"));
        activity.findViewById(R.id.sp_forcast_type).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1); // 空气质量最终预报
        quiet();
        // an earlier forecast day does not carry over: the model opens on its newest run
        activity.findViewById(R.id.forecast_prev).performClick();
        quiet();

        ((RadioButton) activity.findViewById(R.id.rb_pattern)).setChecked(true);
        waitFor("model", () -> server.served("/api/forecast/hbtWrf?pubTime=&type=camq"));
        TextView hour = activity.findViewById(R.id.pattern_time_value2);
        waitFor("model hours", () -> hour.getText().toString().endsWith(" 21"));
        activity.findViewById(R.id.pattern_next2).performClick();
        assertTrue(hour.getText().toString().endsWith(" 22"));
        activity.findViewById(R.id.btn_pattern_table).performClick();
        Intent pattern = nextStarted();
        assertEquals(EnvironmentPatternTableActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals("camq", pattern.getStringExtra("type"));
        EnvironmentPatternTableActivity patternTable = launch(pattern);
        assertTrue(visibleText(patternTable).contains("CAMQ"));

        // WRF_CMAX reloads the model from its first hour, as that model
        activity.findViewById(R.id.sp_pattern_type).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        waitFor("CMAX hours", () -> hour.getText().toString().endsWith(" 21"));
        activity.findViewById(R.id.btn_pattern_table).performClick();
        assertEquals("cmax", nextStarted().getStringExtra("type"));

        // the model day steps back, then forward to the newest again
        TextView day = activity.findViewById(R.id.pattern_time_value);
        String newest = day.getText().toString();
        activity.findViewById(R.id.pattern_prev).performClick();
        quiet();
        activity.findViewById(R.id.pattern_next).performClick();
        quiet();
        assertEquals(newest, day.getText().toString());
        activity.findViewById(R.id.pattern_prev).performClick();
        quiet();

        // back on the forecast, the final forecast's newest publication shows, not the model's earlier day, and a city's marker
        // still opens its forecast
        ((RadioButton) activity.findViewById(R.id.rb_forecast)).setChecked(true);
        quiet();
        assertEquals("final", lastParam("/api/forecast/hbtGuide", "type"));
        assertEquals(newest, ((TextView) activity.findViewById(R.id.forecast_time_value)).getText().toString());
        com.amap.api.maps.MapView mapView = activity.findViewById(R.id.map_view);
        com.amap.api.maps.model.Marker city = mapView.getMap().getMapScreenMarkers().stream()
                .filter(m -> m.getObject() instanceof com.fensarel.nwapp_wh.bean.forecast.HbtForecast).findFirst().get();
        tapMapUntil("forecast dialog", mapView, city.getPosition(),
                () -> activity.getSupportFragmentManager().findFragmentByTag("lackAutoStationDialog") != null);

        // a day without a publication offers only a blank day, and picking it draws nothing
        reroute("/api/forecast/hbtGuide", own -> r -> r.p("pubTime").isEmpty() ? own.handle(r) : "{}");
        activity.findViewById(R.id.forecast_prev).performClick();
        quiet();
        assertEquals("无数据!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.sp_time).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);

        // back on the model, WRF_CMAX is still the model loaded; a day without its publication then opens no table
        ((RadioButton) activity.findViewById(R.id.rb_pattern)).setChecked(true);
        quiet();
        activity.findViewById(R.id.btn_pattern_table).performClick();
        assertEquals("cmax", nextStarted().getStringExtra("type"));
        reroute("/api/forecast/hbtWrf", own -> r -> r.p("pubTime").isEmpty() ? own.handle(r) : "{}");
        activity.findViewById(R.id.pattern_prev).performClick();
        quiet();
        activity.findViewById(R.id.btn_pattern_table).performClick();
        assertEquals("没有相关预报数据!", ShadowToast.getTextOfLatestToast());

        // the monitor tab reopens in hour mode, and still draws its own element, AQI, after the model's change
        ((RadioButton) activity.findViewById(R.id.rb_monitor)).setChecked(true);
        quiet();
        assertTrue(activity.findViewById(R.id.environment_time_value).isShown());
        activity.findViewById(R.id.sp_environment_hour).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1); // 日值: no station missing
        quiet();
        assertTrue(visibleText(activity).contains("空气质量指数"));
    }

    /** With the newest observed time not loaded (its request failed), 上一个 and 下一个 step nothing, and 下一个 leaves an hour picked by hand as it is. */
    @Test
    public void stepsWithoutNewestTime() {
        reroute("/api/current/hbtExchange/getSingleData", own -> r -> r.p("dateTime").isEmpty() ? null : own.handle(r));
        EnvironmentActivity activity = launch(EnvironmentActivity.class);
        quiet();
        activity.findViewById(R.id.environment_prev).performClick();
        activity.findViewById(R.id.environment_next).performClick();
        activity.findViewById(R.id.environment_time_value).performClick();
        waitFor("time picker", () -> activity.getSupportFragmentManager().findFragmentByTag("editTimeDialog") != null);
        ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("editTimeDialog"))
                .getDialog().findViewById(R.id.confirm_time).performClick();
        quiet();
        TextView hour = activity.findViewById(R.id.environment_time_value);
        String picked = hour.getText().toString();
        activity.findViewById(R.id.environment_next).performClick();
        assertEquals(picked, hour.getText().toString());

        // nor do the model's and the forecast's when their first load fails
        reroute("/api/forecast/hbtWrf", own -> r -> null);
        reroute("/api/forecast/hbtGuide", own -> r -> null);
        ((RadioButton) activity.findViewById(R.id.rb_pattern)).setChecked(true);
        quiet();
        for (int id : new int[]{R.id.pattern_prev, R.id.pattern_next, R.id.pattern_prev2, R.id.pattern_next2}) activity.findViewById(id).performClick();
        ((RadioButton) activity.findViewById(R.id.rb_forecast)).setChecked(true);
        quiet();
        for (int id : new int[]{R.id.forecast_prev, R.id.forecast_next}) activity.findViewById(id).performClick();
    }

    /** A city's 查看详情 opens its chart with the pollutant tabs in view; 查询 and 显示数据 show the query fields and the table. */
    @Test
    public void cityDetailKeepsItsTabsAboveTheChart() {
        EnvironmentActivity map = launch(EnvironmentActivity.class);
        com.amap.api.maps.MapView mapView = map.findViewById(R.id.map_view);
        java.util.function.Supplier<com.amap.api.maps.model.Marker> city = () -> mapView.getMap().getMapScreenMarkers().stream()
                .filter(m -> m.getObject() instanceof com.fensarel.nwapp_wh.bean.live.HbtExchange).findFirst().orElse(null);
        waitFor("observed cities", () -> visibleText(map).matches("(?s).*(8/8|0/1)站.*"));
        for (int i = 0; i < 4 && city.get() == null; i++) { // the hours 02-04 send no city
            map.findViewById(R.id.environment_prev).performClick();
            quiet();
        }
        TrafficTest.tap(mapView, city.get().getPosition());
        waitFor("city dialog", () -> map.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        map.getSupportFragmentManager().findFragmentByTag("Dialog").getView().findViewById(R.id.btn_look_detail).performClick();
        androidx.fragment.app.FragmentActivity detail = launch(nextStarted());
        waitFor("chart", () -> detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        android.view.View tab = detail.findViewById(R.id.tv_no2), chart = detail.findViewById(R.id.fl_container);
        int[] tabAt = new int[2], chartAt = new int[2];
        tab.getLocationOnScreen(tabAt);
        chart.getLocationOnScreen(chartAt);
        assertTrue("NO2 at y " + tabAt[1] + ", chart at " + chartAt[1], tab.isShown() && tabAt[1] + tab.getHeight() <= chartAt[1]);
        assertFalse(detail.findViewById(R.id.st_table).isShown());
        detail.findViewById(R.id.cb_check).performClick();
        detail.findViewById(R.id.btn_show_data).performClick();
        assertTrue(detail.findViewById(R.id.et_starttime).isShown() && detail.findViewById(R.id.st_table).isShown());
    }
}
