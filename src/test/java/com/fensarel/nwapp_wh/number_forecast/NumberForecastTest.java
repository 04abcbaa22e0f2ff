/*
 * Steps through the numerical-forecast chart screens by lead time, by run and by product tab
 * against the test server. Each test launches one activity, waits for its first chart drawable,
 * and then clicks arrows while asserting the header texts and toasts. Private fields such as
 * dateTimes, index and dialog are read by reflection to line the header up with the chosen time. A
 * shared helper delays one chart response and one list response, so that two quick tab taps can be
 * checked: the later tap's charts must stay shown.
 */
package com.fensarel.nwapp_wh.number_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A model's charts (MainActivity's ECMWF button) step by lead time and run. */
public class NumberForecastTest extends AppTest {

    /**
     * Reads a TextView's text by id; it throws if the id names another view type.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ecmwfStepsThroughLeadTimesAndRuns() {
        NumberForecastECMWFActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), NumberForecastECMWFActivity.class));
        ImageView chart = a.findViewById(R.id.pv_photo_view);
        waitFor("the newest run's first chart", () -> chart.getDrawable() != null);
        assertTrue(server.served("numforecast/img?type=ecmwf&element=height_500"));
        // The first chart of the newest run is lead 024.
        assertEquals("024", text(a, R.id.tv_time_divider));
        String run = text(a, R.id.time_value) + " " + text(a, R.id.tv_time1);

        a.findViewById(R.id.iv_forecast_next).performClick();
        assertEquals("048", text(a, R.id.tv_time_divider));
        // The valid time is the run time plus 48 h, formatted the way tv_type ends. For example, a
        // run at hour 08 gives hour 08 two days later.
        String valid = DateUtils.format(DateUtils.parseLongDate(run, "yyyy-MM-dd HH") + 48 * 3600000L, "yyyy年MM月dd日HH时");
        assertTrue(text(a, R.id.tv_type), text(a, R.id.tv_type).endsWith(valid));

        a.findViewById(R.id.iv_prev).performClick();
        // The previous run is 12 h before the shown one, and stepping back resets the lead to 024.
        String previous = DateUtils.format(DateUtils.parseLongDate(run, "yyyy-MM-dd HH") - 12 * 3600000L, "yyyy-MM-dd HH");
        assertEquals(previous, text(a, R.id.time_value) + " " + text(a, R.id.tv_time1));
        assertEquals("024", text(a, R.id.tv_time_divider));

        a.findViewById(R.id.iv_prev).performClick();
        // A second step back is expected to reach a run the server has no data for.
        assertEquals("没有该时刻数据", ShadowToast.getTextOfLatestToast());
    }

    /** A step to a run without data keeps the shown lead time: the previous-hour arrow then goes back from it. */
    @Test
    public void ecmwfRunWithoutDataKeepsTheShownLeadTime() {
        NumberForecastECMWFActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), NumberForecastECMWFActivity.class));
        ImageView chart = a.findViewById(R.id.pv_photo_view);
        waitFor("the newest run's first chart", () -> chart.getDrawable() != null);
        a.findViewById(R.id.iv_prev).performClick();
        // Waits until the private ProgressDialog is hidden, so the earlier run's list has arrived
        // before the next click.
        waitFor("the previous run's charts", () -> !((ProgressDialog) ReflectionHelpers.getField(a, "dialog")).isShowing());
        a.findViewById(R.id.iv_forecast_next).performClick();
        // The earlier run still steps forward from 024 to 048.
        assertEquals("048", text(a, R.id.tv_time_divider));

        a.findViewById(R.id.iv_prev).performClick();
        // A step back to a run without data must leave the lead at 048, which the next line relies
        // on.
        assertEquals("没有该时刻数据", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_forecast_prev).performClick();
        // The previous-hour arrow counts back from the kept 048, not from the lead the new run
        // would start at.
        assertEquals("024", text(a, R.id.tv_time_divider));
    }

    /** 地面天气图: after a picked day without a chart, stepping back to a charted time shows that time's chart. */
    @Test
    public void surfaceStepsBackFromADayWithoutChartsToTheNamedTime() {
        NumberForecastSurfaceActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), NumberForecastSurfaceActivity.class));
        ImageView chart = a.findViewById(R.id.pv_photo_view);
        waitFor("the newest chart", () -> chart.getDrawable() != null);
        // The private dateTimes array holds the run times; its first entry is the newest,
        // including minutes and seconds.
        String[] times = ReflectionHelpers.getField(a, "dateTimes");
        String newest = times[0].substring(0, 10);
        // Asks for the day after the newest, which has no charts, so the no-data toast appears.
        a.getTimeData(DateUtils.format(DateUtils.parseLongDate(newest, "yyyy-MM-dd") + 24 * 3600000L, "yyyy-MM-dd"));
        assertEquals("没有该时刻数据", ShadowToast.getTextOfLatestToast());
        // Eight back steps from the day without charts.
        for (int i = 0; i < 8; i++) {
            a.findViewById(R.id.iv_prev).performClick();
        }
        int index = ReflectionHelpers.getField(a, "index");
        // ":00:00" is appended because the header shows only date and hour, while dateTimes
        // entries carry minutes and seconds.
        assertEquals(times[0], text(a, R.id.time_value) + " " + text(a, R.id.tv_time1) + ":00:00");
        // index counts from the array's end, so showing times[0] requires index to be length−1.
        // For example, with 10 times the index is 9.
        assertEquals(times[0], times[times.length - 1 - index]);
    }

    /**
     * Two product tabs tapped in quick succession: the first's list answers first, and its first chart (8 pixels wide,
     * the others 16) comes last; the second tab's charts stay shown.
     */
    private static void lateChartOfTheFirstTabStaysOut(Class<? extends android.app.Activity> screen, String model, int firstTab, int secondTab) {
        // The screen is launched by class, and its first chart must be drawn before the tab tags
        // and run time are read.
        android.app.Activity a = launch(screen);
        ImageView chart = a.findViewById(R.id.pv_photo_view);
        waitFor("the charts", () -> chart.getDrawable() != null);
        View first = a.findViewById(firstTab), second = a.findViewById(secondTab);
        // The late path is the first tab's 24 h chart of the shown run, with the dashes dropped
        // from the date.
        String late = "/forecast/png/num/" + model + "/" + first.getTag() + "/" + text(a, R.id.time_value).replace("-", "") + text(a, R.id.tv_time1) + "_24.png";
        // That chart answers after 1500 ms with the 8 px image.
        reroute(late, own -> r -> {
            Thread.sleep(1500);
            return stubserver.Data.file("files/hd/c0.png");
        });
        // The second tab's list is held 300 ms, so the first tab's list answers first, as the
        // Javadoc above requires.
        reroute("/api/tile/numforecast/img", own -> r -> {
            if (second.getTag().equals(r.p("element"))) Thread.sleep(300);
            return own.handle(r);
        });
        first.performClick();
        second.performClick();
        waitFor("the late chart asked", () -> server.served(late));
        // Waiting 2000 ms outlasts the 1500 ms delay, so the late chart has arrived before the
        // check.
        settle(2000);
        // 16 px wide means a chart of the second tab is still shown and the late 8 px chart was
        // not drawn over it.
        assertEquals(16, ((BitmapDrawable) chart.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void eastKeepsTheLastTappedProductsCharts() {
        // For this screen the second tab tapped is rb_tab_3, whereas the GFS and NCEP runs tap
        // rb_tab_1.
        lateChartOfTheFirstTabStaysOut(NumberForecastEastActivity.class, "SHANGHAI", R.id.rb_tab_2, R.id.rb_tab_3);
    }

    @Test
    public void gfsKeepsTheLastTappedProductsCharts() {
        lateChartOfTheFirstTabStaysOut(NumberForecastGFSActivity.class, "GRAPES_GFS", R.id.rb_tab_2, R.id.rb_tab_1);
    }

    @Test
    public void ncepKeepsTheLastTappedProductsCharts() {
        lateChartOfTheFirstTabStaysOut(NumberForecastNCEPActivity.class, "NCEP", R.id.rb_tab_2, R.id.rb_tab_1);
    }

    /** On a 320dp phone each of the five level tabs keeps its name on one line (the row scrolls to the last). */
    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    public void ecmwfLevelTabsKeepOneLineOnASmallPhone() {
        // Launched under the 320dp qualifier set on the method.
        NumberForecastECMWFActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), NumberForecastECMWFActivity.class));
        android.view.ViewGroup tabs = a.findViewById(R.id.ecmwf_tab);
        // Each child of the tab row is cast to TextView, so the check assumes the row holds only
        // text tabs.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(tab.getText().toString(), 1, tab.getLineCount());
        }
    }

    /** 高空形势 (MainActivity's ll_numforecast_upper_air, the grid popup's 主观分析): analysis charts stepped by time. */
    @Test
    public void upperAirStepsBackAndStopsAtTheNewest() {
        // Starts at the newest 500hPa chart; next must refuse, and back must move 12 h.
        NumberForecastUpperAirActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), NumberForecastUpperAirActivity.class));
        ImageView chart = a.findViewById(R.id.pv_photo_view);
        waitFor("the newest 500hPa chart", () -> chart.getDrawable() != null);
        TextView time = a.findViewById(R.id.time_value);
        String newest = time.getText().toString();

        a.findViewById(R.id.iv_next).performClick();
        // At the newest time the next arrow only toasts that this is already the newest data.
        assertEquals("已经是最新数据了", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_prev).performClick();
        // The difference between the two header times, both parsed in the same pattern, must be
        // exactly 12 h in milliseconds.
        long back = DateUtils.parseLongDate(newest, "yyyy年MM月dd日HH时") - DateUtils.parseLongDate(time.getText().toString(), "yyyy年MM月dd日HH时");
        assertEquals(12 * 3600000L, back);

        a.findViewById(R.id.rb_h850).performClick();
        // Picking 850hPa must request element h850.
        waitFor("the 850hPa charts", () -> server.served("type=upper_air&element=h850"));
    }

    /** 高空天气图: a 12-hour step back shows the chart of the time the header names. */
    @Test
    public void highStepsBackToTheChartOfTheNamedTime() {
        // Like the surface check, the header with ":00:00" appended must equal the dateTimes entry
        // counted from the end by index.
        NumberForecastHighActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), NumberForecastHighActivity.class));
        ImageView chart = a.findViewById(R.id.pv_photo_view);
        waitFor("the newest chart", () -> chart.getDrawable() != null);
        a.findViewById(R.id.iv_prev).performClick();
        String[] times = ReflectionHelpers.getField(a, "dateTimes");
        int index = ReflectionHelpers.getField(a, "index");
        assertEquals(text(a, R.id.time_value) + " " + text(a, R.id.tv_time1) + ":00:00", times[times.length - 1 - index]);
    }
}
