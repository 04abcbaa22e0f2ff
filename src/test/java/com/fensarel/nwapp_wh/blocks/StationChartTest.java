package com.fensarel.nwapp_wh.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp_wh.live.traffic.detail.prs.LivePrsActivity;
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
}
