/*
 * Draws a precipitation bar chart from a SurfDataBean's SurfPreData list. renderChart sorts that
 * list in place by time, oldest first. Depending on type, it then charts each entry's getPre1H or
 * getPre amount and renders with RainValueRangeAdjuster. LivePreAnyTimeActivity reuses this
 * drawing under its own title.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.pre;

import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseBarChartActivity;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 降水24/1
 */

public class LivePre24Activity extends BaseBarChartActivity {


    public LivePre24Activity() {
        super(R.string.title_activity_live_pre);
    }


    @Override
    public void renderChart(SurfDataBean beans, String type, BarChart barChart) {
        final List<SurfPreData> surfPreData = beans.getSurfPreData();
        BarChartRender bcr = new BarChartRender(barChart);
        List<String> xs = new ArrayList<>();
        List<Float> y = new ArrayList<>();

        // Orders by parsed timestamp: a 09:00 entry compared with an 08:00 entry returns 1, so the
        // list ends with the latest reading.
        Collections.sort(surfPreData, new Comparator<SurfPreData>() {
            @Override
            public int compare(SurfPreData surfPreData, SurfPreData t1) {
                String before = t1.getDatetime();
                String after = surfPreData.getDatetime();
                long l = DateUtils.parseLongDate(after, "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(before, "yyyy-MM-dd HH:mm:ss");
                if (l > 0)//返回值为int类型，大于0表示正序，小于0表示逆序
                    return 1;
                if (l == 0) // 返回值为int类型，等于0表示相同
                    return 0;
                else
                    return -1;

            }
        });
        // With "hour", labels come from formatHourTime and values from getPre1H; every other type
        // uses HH:mm labels and getPre.
        if ("hour".equals(type)) {
            for (SurfPreData preData : surfPreData) {
                xs.add(formatHourTime(preData.getDatetime()));
                // A null amount becomes 999999f instead of being skipped, so every label keeps a
                // matching value.
                y.add(preData.getPre1H() == null ? 999999f : preData.getPre1H().floatValue());
            }
        } else {
            for (SurfPreData preData : surfPreData) {
                xs.add(DateUtils.utcToBj(preData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                y.add(preData.getPre() == null ? 999999f : preData.getPre().floatValue());
            }

        }

        // An empty or null label falls back to the fixed dataset name.
        bcr.setXData(xs).addDataSet(y, TextUtils.isEmpty(label) ? "降水量" : label).setValueRangeAdjuster(bcr.new RainValueRangeAdjuster()).render();
    }


}
