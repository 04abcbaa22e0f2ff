package com.fensarel.nwapp_wh.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_wh.live.traffic.detail.MultiLineChartRender;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.prs.LivePrsActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveSpecialElementLineChartAtivity;
import com.fensarel.nwapp_wh.live.traffic.detail.vis.LiveVisActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A station history chart draws the element's series of the station and time range, line or bar by element. The line
 * (LiveTempActivity) is drawn in WhStationMapTest, from the station search that opens it.
 */
public class StationChartTest extends AppTest {

    private static Intent chart(Class<?> cls, String element) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("staNo", "57494");
        intent.putExtra("staName", "武汉");
        intent.putExtra("eleType", element);
        intent.putExtra("hourType", "hour");
        intent.putExtra("startTime", "2025-12-15 00:00:00");
        intent.putExtra("endTime", "2025-12-16 00:00:00");
        return intent;
    }

    @Test
    public void rainIsABarOverTheRange() {
        LivePre24Activity pre = launch(chart(LivePre24Activity.class, "pre"));
        BarChart bars = pre.findViewById(R.id.chart_element);
        waitFor("rain bars", () -> bars.getData() != null && bars.getData().getDataSetCount() > 0);
        IDataSet<?> rain = bars.getData().getDataSetByIndex(0);
        assertEquals(25, rain.getEntryCount());
        float sum = 0;
        for (int i = 0; i < rain.getEntryCount(); i++) sum += ((Entry) rain.getEntryForIndex(i)).getY();
        assertTrue("rainy hours of the day give rain", sum > 0);
        screenshot(pre, "blocks_rain_chart");
        // earlier data comes a day at a time
        loadEarlier(bars);
        loadEarlier(bars);
        assertEquals("2025-12-13 00:00:00", lastParam("getPeriodTimeDataWh", "startTime"));
    }

    /** A pressure answer that lacks its list: the screen says so and shows empty charts. */
    @Test
    public void pressureAnswerWithoutItsListIsToldAndChartedEmpty() {
        String path = "/api/current/auto/getPeriodTimeDataWh";
        reroute(path, own -> r -> "{}");
        LivePrsActivity prs = launch(chart(LivePrsActivity.class, "prs"));
        quiet();
        assertEquals("服务器打盹了...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LineChart) prs.findViewById(R.id.chart_first)).getLineData().getDataSetCount());
    }

    /** Bars whose highest value has a fraction (1.9 mm): the default axis reaches above the highest bar. */
    @Test
    public void barAxisReachesAboveAFractionalHighestBar() {
        BarChart bars = new BarChart(RuntimeEnvironment.getApplication(), null);
        new BarChartRender(bars).addDataSet(Arrays.asList(0.4f, 1.9f), "雨量").render();
        assertTrue(bars.getAxisLeft().getAxisMaximum() >= 1.9f);
    }

    /** Drags the chart to its left edge, confirms the prompt to load earlier data and waits for the answer. */
    private static void loadEarlier(View chart) {
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888))); // shown, as a user sees it
        long t = SystemClock.uptimeMillis();
        float y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10 + 400 * i, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 4010, y, 0)); // held still: no fling
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 4010, y, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        quiet();
    }

    /** Loading earlier data twice on the pressure charts moves the start back one day each time. */
    @Test
    public void doubleChartLoadsEarlierDataADayAtATime() {
        LivePrsActivity prs = launch(chart(LivePrsActivity.class, "prs"));
        quiet();
        View second = prs.findViewById(R.id.chart_second);
        loadEarlier(second);
        loadEarlier(second);
        assertEquals("2025-12-13 00:00:00", lastParam("getPeriodTimeDataWh", "startTime"));
    }

    /** Loading earlier data twice on a visibility curve moves the start back one day each time. */
    @Test
    public void lineChartLoadsEarlierDataADayAtATime() {
        LiveVisActivity vis = launch(chart(LiveVisActivity.class, "vis"));
        quiet();
        loadEarlier(vis.findViewById(R.id.chart_element));
        loadEarlier(vis.findViewById(R.id.chart_element));
        assertEquals("2025-12-13 00:00:00", lastParam("getPeriodTimeDataWh", "startTime"));
    }

    /** The one-minute rain chart loads earlier data an hour at a time. */
    @Test
    public void minuteRainLoadsEarlierData() {
        Intent intent = chart(LivePreOneMinuteActivity.class, "pre").putExtra("hourType", "oneMinute")
                .putExtra("startTime", "2025-12-15 23:30:00");
        LivePreOneMinuteActivity pre = launch(intent);
        quiet();
        loadEarlier(pre.findViewById(R.id.chart_element));
        loadEarlier(pre.findViewById(R.id.chart_element));
        assertNotEquals("无更多数据!", ShadowToast.getTextOfLatestToast());
        assertEquals("[20251215213000,20251216000000]", lastParam("cimiss-web/api", "timeRange"));
    }

    /** A special element's curve loads earlier data an hour at a time. */
    @Test
    public void specialElementLoadsEarlierData() {
        StringBuilder points = new StringBuilder();
        for (int h = 10; h < 24; h++) points.append(h > 10 ? "," : "").append("{\"observe\":\"2025-12-15 ").append(h).append(":00:00\",\"value\":\"").append(h).append("\"}");
        reroute("/api/current/jyh/getData", own -> r -> "{\"result\":{\"57494\":[" + points + "]}}");
        Intent intent = chart(LiveSpecialElementLineChartAtivity.class, "tem").putExtra("hourType", "1")
                .putExtra("startTime", "2025-12-15 10:00:00").putExtra("endTime", "2025-12-15 23:00:00");
        LiveSpecialElementLineChartAtivity special = launch(intent);
        quiet();
        long start = Long.parseLong(lastParam("jyh/getData", "datetime").split("_")[0]);
        loadEarlier(special.findViewById(R.id.chart_element));
        loadEarlier(special.findViewById(R.id.chart_element));
        assertNotEquals("无更多数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(start - 2 * 3600_000L, Long.parseLong(lastParam("jyh/getData", "datetime").split("_")[0]));
    }

    /** A value filter set on the multi-line renderer marks the values it rejects as missing (0), as values above 9999 are. */
    @Test
    public void multiLineRendererAppliesItsValueFilter() {
        LineChart line = new LineChart(RuntimeEnvironment.getApplication(), null);
        MultiLineChartRender render = new MultiLineChartRender(line);
        render.setValueFilter(v -> v < 999f).addDataSet(Arrays.asList(12f, 999f), "能见度").render();
        assertEquals(0f, line.getLineData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
    }
}
