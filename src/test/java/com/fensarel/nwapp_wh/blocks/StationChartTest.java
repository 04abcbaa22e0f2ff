package com.fensarel.nwapp_wh.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job: a station history chart draws the element's series of the station and time range, line or bar by element. */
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
    public void temperatureIsALineAndRainABarOverTheRange() {
        LiveTempActivity temp = launch(chart(LiveTempActivity.class, "temp"));
        LineChart line = temp.findViewById(R.id.chart_first);
        waitFor("temperature series", () -> line.getLineData() != null && line.getLineData().getDataSetCount() > 0);
        IDataSet<Entry> air = line.getLineData().getDataSetByIndex(0);
        assertEquals("气温", air.getLabel());
        assertEquals(25, air.getEntryCount());
        assertTrue(server.log.stream().anyMatch(l -> l.contains("getPeriodTimeDataWh") && l.contains("staid=57494")));
        TagFlowLayout labels = temp.findViewById(R.id.label_fitst_flow);
        assertTrue(visibleText(labels).contains("气温"));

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
}
