/*
 * Draws a bar chart of snow depth from a SurfDataBean. renderChart sorts the bean's SurfOtherData
 * list in place by time, oldest first. It then adds one x label and one getSnowDepth value per
 * entry and renders them through a BarChartRender with OtherValueRangeAdjuster.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.other;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseBarChartActivity;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 雪深
 */

public class LiveOtherActivity extends BaseBarChartActivity {


    public LiveOtherActivity() {
        super(R.string.title_activity_live_other);
    }

    @Override
    public void renderChart(SurfDataBean beans, String type, BarChart barChart) {
        final List<SurfOtherData> surfOtherData = beans.getSurfOtherData();
        // Orders entries by parsed timestamp: comparing a 09:00 entry with an 08:00 one gives a
        // positive difference and returns 1, so later entries move toward the end. Returning a
        // sign avoids casting the long difference to int.
        Collections.sort(surfOtherData, new Comparator<SurfOtherData>() {
            @Override
            public int compare(SurfOtherData surfOtherData, SurfOtherData t1) {
                String before = t1.getDatetime();
                String after = surfOtherData.getDatetime();
                long l = DateUtils.parseLongDate(after, "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(before, "yyyy-MM-dd HH:mm:ss");
                if (l > 0)//返回值为int类型，大于0表示正序，小于0表示逆序
                    return 1;
                if (l == 0) // 返回值为int类型，等于0表示相同
                    return 0;
                else
                    return -1;
            }
        });


        BarChartRender bcr = new BarChartRender(barChart);
        List<String> xs = new ArrayList<>();
        List<Float> y = new ArrayList<>();
        // Only the exact string "hour" selects formatHourTime labels; any other type, null
        // included, reformats each timestamp to HH:mm.
        if ("hour".equals(type)) {
            for (SurfOtherData preData : surfOtherData) {
                xs.add(formatHourTime(preData.getDatetime()));
                y.add(preData.getSnowDepth());
            }
        } else {
            for (SurfOtherData preData : surfOtherData) {
                xs.add(DateUtils.utcToBj(preData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                y.add(preData.getSnowDepth());
            }

        }

        // Labels and values are added in pairs, so they stay index-aligned when handed to the
        // renderer.
        bcr.setXData(xs).addDataSet(y, "积雪深度").setValueRangeAdjuster(bcr.new OtherValueRangeAdjuster()).render();
    }
}
