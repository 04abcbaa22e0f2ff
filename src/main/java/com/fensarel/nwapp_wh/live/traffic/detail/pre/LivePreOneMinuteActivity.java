/*
 * Draws a bar chart of one-minute precipitation from AutoStationPreSumBean records. Each record
 * gives one bar, with its timestamp reformatted to HH:mm, and the axis is scaled by
 * RainValueRangeAdjuster.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.pre;

import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.AutoStationPreSumBean;
import com.fensarel.nwapp_wh.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_wh.live.traffic.detail.BasePreSumBarChartActivity;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 降水1min
 */

public class LivePreOneMinuteActivity extends BasePreSumBarChartActivity {


    public LivePreOneMinuteActivity() {
        super(R.string.title_activity_live_pre);
    }


    @Override
    public void renderChart(List<AutoStationPreSumBean> preDatas, String type, BarChart chart) {
        BarChartRender bcr = new BarChartRender(barChart);
        List<String> xs = new ArrayList<>();
        List<Float> y = new ArrayList<>();

        // A null or empty list leaves the chart untouched. Each getPRE string must parse as a
        // float, or Float.parseFloat throws before render.
        if (preDatas != null && preDatas.size() > 0) {
            for (AutoStationPreSumBean preData : preDatas) {
                xs.add(DateUtils.utcToBj(preData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                y.add(Float.parseFloat(preData.getPRE()));
            }

            // When label is null or empty, the bars are named with the fixed precipitation label
            // instead.
            bcr.setXData(xs).addDataSet(y, TextUtils.isEmpty(label) ? "降水量" : label).setValueRangeAdjuster(bcr.new RainValueRangeAdjuster()).render();
        }
    }

}
