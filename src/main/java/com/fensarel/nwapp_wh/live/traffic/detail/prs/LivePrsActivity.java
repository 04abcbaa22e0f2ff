/*
 * Shows station pressure history in the two charts of the double-chart base screen: absolute
 * pressures (station, sea level, maximum, minimum) in the first and the 3- and 24-hour changes in
 * the second. renderChart walks the records once, building one shared list of hour labels and six
 * value lists of equal length, then gives four lists to one LineChartRender and two to the other.
 * Both unit getters report the same pressure unit. Records are plotted in list order; nothing here
 * sorts them.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.prs;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseDoubleLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;

import java.util.ArrayList;
import java.util.List;

public class LivePrsActivity extends BaseDoubleLineChartActivity {

    public LivePrsActivity() {
        super(R.string.title_activity_live_prs);
    }

    /**
     * Indices 0 to 3 name the first chart's series and 4 to 5 the second's, matching the order of
     * the addDataSet calls below.
     */
    private final static String[] TITLES = new String[] { "本站气压", "海平面气压",
            "最高气压", "最低气压", "3小时变压", "24小时变压"};

    @Override
    public String getFirstUnit() {
        return ElementUnit.PRS.getUnit();
    }

    @Override
    public String getSecoundUnit() {
        return ElementUnit.PRS.getUnit();
    }

    @Override
    public void renderChart(SurfDataBean data,  String graphType, LineChart lineChart, LineChart secondLineChart) {
        List<SurfPrsData> lst = data.getSurfPrsData();
        // A null list shows the toast, as the temperature screen does, and both charts are still
        // rendered with no data sets, so the legend finds chart data.
        if (lst == null) {
            showToast("服务器打盹了...");
            lst = new ArrayList<>();
        }

        LineChartRender chartRender = new LineChartRender(lineChart);
        LineChartRender secChartRender = new LineChartRender(secondLineChart);

        List<String> xData = new ArrayList<>(); //x轴数据

        List<Float> yData1 = new ArrayList<>(); //Y轴数据1
        List<Float> yData2 = new ArrayList<>(); //Y轴数据2
        List<Float> yData3 = new ArrayList<>(); //Y轴数据3
        List<Float> yData4 = new ArrayList<>(); //Y轴数据4
        List<Float> yData5 = new ArrayList<>(); //Y轴数据5
        List<Float> yData6 = new ArrayList<>(); //Y轴数据6

        // Each record adds exactly one entry to xData and to every series, so position i of any
        // series lines up with label i; both renders are given this same xData list.
        for (SurfPrsData bean : lst) {
            xData.add(formatHourTime(bean.getDatetime())); //x坐标为日期

            yData1.add(bean.getPressure()); //气压
            yData2.add(bean.getPrsSea()); //海平面气压
            yData3.add(bean.getPrsMax()); //最高气压
            yData4.add(bean.getPrsMin()); //最小气压
            yData5.add(bean.getPrsChange3H()); //3h变压
            yData6.add(bean.getPrsChange24H()); //24H变压
        }

        // PrsValueRangeAdjuster is an inner class of LineChartRender, so each adjuster is created
        // from the render it is attached to and belongs to that instance.
        chartRender.setXData(xData)
                .addDataSet(yData1, TITLES[0])
                .addDataSet(yData2, TITLES[1])
                .addDataSet(yData3, TITLES[2])
                .addDataSet(yData4, TITLES[3])
                .setValueRangeAdjuster(chartRender.new PrsValueRangeAdjuster());

        secChartRender.setXData(xData)
                .addDataSet(yData5, TITLES[4])
                .addDataSet(yData6, TITLES[5])
                .setValueRangeAdjuster(secChartRender.new PrsValueRangeAdjuster());


        chartRender.render();
        secChartRender.render();
    }

}
