/*
 * Draws a line chart of the getPRS values from one-minute station records. Each point is labelled
 * with its timestamp reformatted to HH:mm, and TempValueRangeAdjuster sets the axis range.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.pre;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.AutoStationPreSumBean;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseMinuteLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 气压
 */

public class LivePrsOneMinuteActivity extends BaseMinuteLineChartActivity {


    public LivePrsOneMinuteActivity() {
        // Passes R.string.title_activity_live_prs to the base class.
        super(R.string.title_activity_live_prs);
    }

    @Override
    public void renderChart(List<AutoStationPreSumBean> preDatas, String type, LineChart lineChart) {
        LineChartRender lcr = new LineChartRender(lineChart);
        List<String> xs = new ArrayList<>();
        List<Float> y = new ArrayList<>();
        // A null or empty list skips rendering. Every getPRS string must parse as a float,
        // otherwise Float.parseFloat throws before render is reached.
        if (preDatas != null && preDatas.size() > 0) {
            for (AutoStationPreSumBean preData : preDatas) {
                xs.add(DateUtils.utcToBj(preData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                y.add(Float.parseFloat(preData.getPRS()));
            }
            lcr.setXData(xs).addDataSet(y, label).setValueRangeAdjuster(lcr.new TempValueRangeAdjuster()).render();
        }
    }


}
