/*
 * Plots station pressure for the minute view as one line chart. renderChart falls back to an empty
 * list when the data has none, sorts the records by time ascending, labels each point with its
 * time reformatted to HH:mm and adds the pressure series with the pressure range adjuster before
 * rendering.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.prs;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LivePrsMinuteActivity extends BaseLineChartActivity {

    public LivePrsMinuteActivity() {
        super(R.string.title_activity_live_prs);
    }

    @Override
    public void renderChart(SurfDataBean data,  String graphType, LineChart lineChart) {
        List<SurfPrsData> lst = data.getSurfPrsData();
        // A null list shows the toast and the chart is rendered with no data set, as in LivePrsActivity.
        if (lst == null) {
            showToast("服务器打盹了...");
            lst = new ArrayList<>();
        }

        // Sorting happens in place, so the list held by data is reordered too. The comparator
        // returns the sign of the difference instead of casting the long difference to int, which
        // could overflow and flip the order; for two records an hour apart with the later one
        // first, res is positive and 1 moves it after the earlier one.
        Collections.sort(lst, new Comparator<SurfPrsData>() {//按时间升序
            @Override
            public int compare(SurfPrsData entity, SurfPrsData entity1) {
                long time1 = DateUtils.parseLongDate(entity.getDatetime(), "yyyy-MM-dd HH:mm:ss");
                long time2 = DateUtils.parseLongDate(entity1.getDatetime(), "yyyy-MM-dd HH:mm:ss");

                long res = time1 - time2;

                if (res > 0) {
                    return 1;
                } else if (res == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        LineChartRender chartRender = new LineChartRender(lineChart);

        List<String> xData = new ArrayList<>(); //x轴数据

        List<Float> yData1 = new ArrayList<>(); //Y轴数据1


        // Labels and values are appended together, so both lists keep the sorted order and stay
        // the same length.
        for (SurfPrsData bean : lst) {
            xData.add(DateUtils.utcToBj(bean.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm")); //x坐标为日期

            yData1.add(bean.getPressure());
        }

        chartRender.setXData(xData)
                .addDataSet(yData1, "气压")
                .setValueRangeAdjuster(chartRender.new PrsValueRangeAdjuster())
                .render();

    }

    @Override
    public void renderChart(SpecailElementDataEntity entity, String graphType, LineChart lineChart) {

    }

}
