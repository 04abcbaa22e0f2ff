/*
 * Plots one temperature series, each record's minimum temperature, as a single line chart.
 * renderChart sorts the records by time ascending in place, formats each x label as graphType
 * selects and renders labels and values through a LineChartRender with no range adjuster.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.temp;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveTempMinAnyTimeActivity extends BaseLineChartActivity {

    public LiveTempMinAnyTimeActivity() {
        super(R.string.title_activity_live_temp);
    }

    @Override
    public void renderChart(SurfDataBean data,  String graphType, LineChart lineChart) {
        // A null list is not handled: it reaches Collections.sort directly, with no empty-list
        // fallback.
        List<SurfTempData> lst = data.getSurfTempData();

        // Comparing by the sign of the long difference keeps the order right for any gap; res
        // above zero returns 1, placing the later record after the earlier one.
        Collections.sort(lst, new Comparator<SurfTempData>() {//按时间升序
            @Override
            public int compare(SurfTempData entity, SurfTempData entity1) {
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

        List<String> xData = new ArrayList<>(); //x轴数据

        List<Float> yData1 = new ArrayList<>(); //Y轴数据1


        for (SurfTempData bean : lst) {
            // Only graphType "hour" gets hourly labels; every other value, including null, falls
            // to HH:mm.
            if("hour".equals(graphType)){
                xData.add(formatHourTime(bean.getDatetime())); //x坐标为日期
            }else{
                xData.add(DateUtils.utcToBj(bean.getDatetime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            }
            yData1.add(bean.getTempMin());
        }

        LineChartRender chartRender = new LineChartRender(lineChart);

        chartRender.setXData(xData)
                .addDataSet(yData1, "最低温")
                .render();


    }

    @Override
    public void renderChart(SpecailElementDataEntity entity, String graphType, LineChart lineChart) {

    }

}
