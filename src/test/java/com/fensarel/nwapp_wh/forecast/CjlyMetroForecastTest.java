package com.fensarel.nwapp_wh.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The Yangtze basin forecast images by area, day and lead time; the air-quality forecast map with its table and point dialog. */
public class CjlyMetroForecastTest extends AppTest {

    @Test
    public void showsTheAreasImagesOfTheDayAndStepsLeadTimes() {
        CjlyMetroForecastActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), CjlyMetroForecastActivity.class));
        ImageView image = a.findViewById(R.id.pv_photo_view);
        RadioGroup times = a.findViewById(R.id.rg_time_tab);
        waitFor("today's images asked", () -> server.served("getDayImg?type=cjlypng&element=18&datetime=" + DateUtils.formatNow("yyyy-MM-dd")));
        // before 08:00 the day has no run yet: the day of the newest run from the date dialog
        String runDay = DateUtils.format(System.currentTimeMillis() - 8 * 3600000L, "yyyy-MM-dd");
        if (!runDay.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
            a.getTimeData(runDay);
        }
        waitFor("area 18's first image", () -> image.getDrawable() != null);
        assertEquals(3, times.getChildCount());
        assertEquals("024", ((RadioButton) times.getChildAt(0)).getText().toString());

        a.findViewById(R.id.iv_next).performClick();
        assertTrue(((RadioButton) times.getChildAt(1)).isChecked());
        a.findViewById(R.id.iv_prev).performClick();
        a.findViewById(R.id.iv_prev).performClick();
        assertEquals("最短预报024小时资料", ShadowToast.getTextOfLatestToast());

        // a day from the date dialog: tomorrow has no run yet
        String tomorrow = DateUtils.format(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd");
        ShadowToast.reset();
        a.getTimeData(tomorrow);
        waitFor("tomorrow's empty answer", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        // the rain forecast tab: its newest lead times, asked without a date
        times.removeAllViews();
        a.findViewById(R.id.rb_rain).performClick();
        waitFor("the rain forecast's lead times", () -> times.getChildCount() == 3);
        assertTrue(server.served("type=cjlypng&element=ration"));
    }

    /** A lead-time tab tapped while the frames still load leaves the screen running, and the frames still come. */
    @Test
    public void leadTimeTabTappedWhileTheFramesLoad() {
        CjlyMetroForecastActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), CjlyMetroForecastActivity.class));
        ImageView image = a.findViewById(R.id.pv_photo_view);
        RadioGroup times = a.findViewById(R.id.rg_time_tab);
        waitFor("today's images asked", () -> server.served("getDayImg?type=cjlypng&element=18&datetime=" + DateUtils.formatNow("yyyy-MM-dd")));
        String runDay = DateUtils.format(System.currentTimeMillis() - 8 * 3600000L, "yyyy-MM-dd");
        if (!runDay.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
            a.getTimeData(runDay);
        }
        // the loading dialog is up until every frame has come (a fast load may end before it is seen)
        BooleanSupplier loading = () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        waitFor("the frames loading", () -> times.getChildCount() == 3 && (loading.getAsBoolean() || image.getDrawable() != null));
        if (loading.getAsBoolean()) {
            times.getChildAt(1).performClick();
        }
        waitFor("the frames", () -> image.getDrawable() != null);
    }

    /** Two areas picked in quick succession: a late frame of the first (4 frames) stays out of the second's (2 frames). */
    @Test
    public void secondAreaPickedWhileTheFirstAreasFramesLoad() {
        CjlyMetroForecastActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), CjlyMetroForecastActivity.class));
        ImageView image = a.findViewById(R.id.pv_photo_view);
        RadioGroup times = a.findViewById(R.id.rg_time_tab);
        String runDay = DateUtils.format(System.currentTimeMillis() - 8 * 3600000L, "yyyy-MM-dd");
        if (!runDay.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
            a.getTimeData(runDay);
        }
        waitFor("area 18's frames", () -> image.getDrawable() != null);
        String late = "/forecast/png/cjly/39/" + runDay.replace("-", "") + "_096.png";
        reroute(late, own -> r -> {
            Thread.sleep(1500);
            return stubserver.Data.file("files/hd/c0.png");
        });
        reroute("/api/tile/livepicture/getDayImg", own -> r -> {
            if ("56".equals(r.p("element"))) Thread.sleep(300);
            return own.handle(r);
        });
        a.findViewById(R.id.sp_rain_area).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        a.findViewById(R.id.sp_rain_area).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        waitFor("area 39's late frame asked", () -> server.served(late));
        settle(2000);
        assertEquals(2, times.getChildCount());
        assertTrue(image.getDrawable() != null);
    }

    /** The area and hour choices, which the screen writes in white, stand on a band they can be read on. */
    @Test
    public void areaAndHourChoicesAreReadable() {
        CjlyMetroForecastActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), CjlyMetroForecastActivity.class));
        android.graphics.drawable.Drawable band = a.findViewById(R.id.ll_rain_area).getBackground();
        assertTrue(band instanceof android.graphics.drawable.ColorDrawable);
        int area = ((TextView) a.findViewById(R.id.sp_rain_area)).getCurrentTextColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(area, ((android.graphics.drawable.ColorDrawable) band).getColor()) >= 3);
    }

    @Test
    public void airQualityMapShowsThePointsOfTheHourWithTableAndDialog() {
        EnvironmentPatternActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), EnvironmentPatternActivity.class));
        MapView map = a.findViewById(R.id.map_view);
        waitFor("the forecast points", () -> map.getMap().getMapScreenMarkers().size() == 8);
        assertTrue(server.served("hbtWrf?pubTime=&type=camq"));
        String firstHour = ((TextView) a.findViewById(R.id.time_value2)).getText().toString();

        a.findViewById(R.id.next2).performClick();
        String next = ((TextView) a.findViewById(R.id.time_value2)).getText().toString();
        assertEquals(DateUtils.format(DateUtils.parseLongDate(firstHour, "yyyy-MM-dd HH") + 3600000L, "yyyy-MM-dd HH"), next);
        assertEquals(8, map.getMap().getMapScreenMarkers().size());

        a.findViewById(R.id.btn_table).performClick();
        Intent table = nextStarted();
        assertEquals(8, ((java.util.List<?>) table.getSerializableExtra("environment")).size());

        Marker marker = map.getMap().getMapScreenMarkers().get(0);
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        waitFor("the station dialog", () -> a.getSupportFragmentManager().findFragmentByTag("lackAutoStationDialog") != null);

        // after a previous day, next day steps forward to the newest again
        TextView day = a.findViewById(R.id.time_value);
        String newest = day.getText().toString();
        a.findViewById(R.id.prev).performClick();
        waitFor("the previous day", () -> server.served("hbtWrf?pubTime=" + day.getText() + "&type=camq"));
        quiet();
        a.findViewById(R.id.next).performClick();
        assertEquals(newest, day.getText().toString());

        // a day without a publication opens no table of the earlier one
        reroute("/api/forecast/hbtWrf", own -> r -> r.p("pubTime").isEmpty() ? own.handle(r) : "{}");
        a.findViewById(R.id.prev).performClick();
        waitFor("no data", () -> "无数据!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.btn_table).performClick();
        assertEquals("没有相关预报数据!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** With the first load failed, the day and hour steps step nothing. */
    @Test
    public void airQualityStepsWithoutALoad() {
        reroute("/api/forecast/hbtWrf", own -> r -> null);
        EnvironmentPatternActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), EnvironmentPatternActivity.class));
        quiet();
        for (int id : new int[]{R.id.prev, R.id.next, R.id.prev2, R.id.next2}) a.findViewById(id).performClick();
    }

    /** After a model switch the title names the element whose values the markers show. */
    @Test
    public void airQualityModelSwitchTitlesTheShownElement() {
        EnvironmentPatternActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), EnvironmentPatternActivity.class));
        MapView map = a.findViewById(R.id.map_view);
        waitFor("the forecast points", () -> map.getMap().getMapScreenMarkers().size() == 8);
        a.findViewById(R.id.rb_pm10).performClick();
        a.findViewById(R.id.rb_cmax).performClick();
        assertEquals("湖北省WRF_CMAX模式(PM10 μg/m³)", a.getToolBarTitle().toString());
    }
}
