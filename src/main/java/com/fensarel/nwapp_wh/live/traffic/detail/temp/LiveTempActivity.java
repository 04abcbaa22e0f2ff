/*
 * Fills the two charts of the double-chart base screen from hourly temperature records, using the
 * temperature unit for both. renderChart builds one shared list of hour labels and six value lists
 * in a single pass, gives the first three to the first render and the last three to the second,
 * each with its own temperature range adjuster. When the data has no list it shows a toast and
 * adds nothing, yet both charts are still rendered.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.temp;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseDoubleLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Hourly temperature across two charts: the hour's temperatures in the first, the 24-hour change
 * and extremes in the second.
 */
public class LiveTempActivity extends BaseDoubleLineChartActivity {

    public LiveTempActivity() {
        super(R.string.title_activity_live_temp);
    }

    /**
     * Indices 0 to 2 label the first chart's series, 3 to 5 the second's, in the order they are
     * added.
     */
    private final static String[] TITLES = new String[] { "气温", "最高气温",
            "最低气温", "24小时变温", "过去24小时最高气温", "过去24小时最低气温"};


    @Override
    public String getFirstUnit() {
        return ElementUnit.TEM.getUnit();
    }

    @Override
    public String getSecoundUnit() {
        return ElementUnit.TEM.getUnit();
    }

    @Override
    public void renderChart(SurfDataBean data, String graphType, LineChart lineChart, LineChart secondLineChart) {
        List<SurfTempData> lst = data.getSurfTempData();

        LineChartRender chartRender = new LineChartRender(lineChart);
        LineChartRender secChartRender = new LineChartRender(secondLineChart);


        // Here a null list skips building data sets entirely rather than substituting an empty
        // list, so the renders below run with no data set added.
        if (null == lst) {
            showToast("服务器打盹了...");
        } else {

            List<String> xData = new ArrayList<>(); //x轴数据

            List<Float> yData1 = new ArrayList<>(); //Y轴数据1
            List<Float> yData2 = new ArrayList<>(); //Y轴数据2
            List<Float> yData3 = new ArrayList<>(); //Y轴数据3
            List<Float> yData4 = new ArrayList<>(); //Y轴数据4
            List<Float> yData5 = new ArrayList<>(); //Y轴数据5
            List<Float> yData6 = new ArrayList<>(); //Y轴数据6

            // One entry per record goes into xData and each series, keeping every index aligned
            // with its label; both renders share this same xData.
            for (SurfTempData bean : lst) {
                xData.add(formatHourTime(bean.getDatetime())); //x坐标为日期

                yData1.add(bean.getTemperature()); //气温
                yData2.add(bean.getTempMax()); //最大气温
                yData3.add(bean.getTempMin()); //最小气温
                yData4.add(bean.getTempChange24H()); //24H气温变化
                yData5.add(bean.getTempMax24H()); //过去24最高气温
                yData6.add(bean.getTempMin24H()); //过去24小时最低气温
            }
            // TempValueRangeAdjuster is an inner class of LineChartRender, so each chart's
            // adjuster is created from its own render.
            chartRender.setXData(xData)
                    .addDataSet(yData1, TITLES[0])
                    .addDataSet(yData2, TITLES[1])
                    .addDataSet(yData3, TITLES[2])
                    .setValueRangeAdjuster(chartRender.new TempValueRangeAdjuster());
            secChartRender.setXData(xData).addDataSet(yData4, TITLES[3]).addDataSet(yData5, TITLES[4]).addDataSet(yData6, TITLES[5])
                    .setValueRangeAdjuster(secChartRender.new TempValueRangeAdjuster());

        }

        chartRender.render();
        secChartRender.render();
    }
}
