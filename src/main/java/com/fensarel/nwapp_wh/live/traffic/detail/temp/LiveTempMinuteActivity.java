/*
 * Plots the minute view of temperature as one line chart with three series: current, maximum and
 * minimum. renderChart sorts the record list by time ascending in place, labels each point with
 * its time as HH:mm and replaces each missing reading with a fixed placeholder before adding the
 * three series, with no range adjuster.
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

public class LiveTempMinuteActivity extends BaseLineChartActivity {

    public LiveTempMinuteActivity() {
        super(R.string.title_activity_live_temp);
    }

    private final static String[] TITLES = new String[] { "气温", "最高气温",
            "最低气温"};



    @Override
    public void renderChart(SurfDataBean data,  String graphType, LineChart lineChart) {
        // The list must be non-null, since it is sorted before any check.
        List<SurfTempData> lst = data.getSurfTempData();
        // Returning the sign rather than the long difference cast to int keeps the order right for
        // any gap; res above zero returns 1 and puts the later record after the earlier one.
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


        LineChartRender chartRender = new LineChartRender(lineChart);

        List<String> xData = new ArrayList<>(); //x轴数据

        List<Float> yData1 = new ArrayList<>(); //Y轴数据1
        List<Float> yData2 = new ArrayList<>(); //Y轴数据2
        List<Float> yData3 = new ArrayList<>(); //Y轴数据3


        for (SurfTempData bean : lst) {
            xData.add(DateUtils.utcToBj(bean.getDatetime(),"yyyy-MM-dd HH:mm:ss","HH:mm")); //x坐标为日期

            // 缺测值用 999999 占位
            Float t1=null;
            // Substituting instead of skipping keeps all three series as long as xData, so index i
            // of each series matches label i; a record with temperature 21.5, no maximum and
            // minimum 18.0 adds 21.5, 999999.0 and 18.0.
            if(null==bean.getTemperature()){
                t1= 999999.0F;
            }else{
                t1=bean.getTemperature();
            }
            Float t2=null;
            if(null==bean.getTempMax()){
                t2= 999999.0F;
            }else{
                t2=bean.getTempMax();
            }
            Float t3=null;
            if(null==bean.getTempMin()){
                t3= 999999.0F;
            }else{
                t3=bean.getTempMin();
            }
            yData1.add(t1); //气温
            yData2.add(t2); //最大
            yData3.add(t3); //最小
        }


        chartRender.setXData(xData)
                .addDataSet(yData1, TITLES[0])
                .addDataSet(yData2, TITLES[1])
                .addDataSet(yData3, TITLES[2])
                .render();
    }

    @Override
    public void renderChart(SpecailElementDataEntity entity, String graphType, LineChart lineChart) {

    }

}
