/*
 * Draws one temperature line over time from a TrafficPeriodData list, built on
 * BaseVirusLineChartActivity. The base class supplies the title resource and calls renderChart
 * with the data, the time type and the chart.
 */
package com.fensarel.nwapp_wh.virus;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodEntity;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseVirusLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class VirusTrafficChartActivity extends BaseVirusLineChartActivity{
    public VirusTrafficChartActivity(){
        super(R.string.activity_traffic_temp);
    }


    @Override
    public void renderChart(TrafficPeriodData bean, String timeType, LineChart chart) {
        List<TrafficPeriodEntity> trafficPeriodData = bean.getDataList();
        LineChartRender render = new LineChartRender(chart);
        List<String> xdata = new ArrayList<>();
        List<Float> temps = new ArrayList<>();
        TrafficPeriodEntity trafficPeriodEntity = null;

        if(!"hour".equals(timeType)){
            // Walks the list from its last entry to its first, so the chart's x order is the
            // reverse of the list order. For anything other than "hour", the label is the datetime
            // passed through DateUtils.utcToBj from "yyyy-MM-dd HH:mm:ss" to "HH:mm".
            for(int i = trafficPeriodData.size() - 1;i >= 0;i--){
                trafficPeriodEntity = trafficPeriodData.get(i);
                xdata.add(DateUtils.utcToBj(trafficPeriodEntity.getDatetime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
                // Goes through string concatenation and then parseFloat. A value that prints as
                // something other than a number, such as null, throws NumberFormatException.
                temps.add(Float.parseFloat(trafficPeriodEntity.getTemperature() + ""));
            }
        }else{
            for(int i = trafficPeriodData.size() - 1;i >= 0;i--){
                trafficPeriodEntity = trafficPeriodData.get(i);
                xdata.add(formatHourTime(trafficPeriodEntity.getDatetime()));
                temps.add(Float.parseFloat(trafficPeriodEntity.getTemperature() + ""));
            }
        }
        // The labels and the single "路面温度" (road surface temperature) series are handed to
        // LineChartRender, and its TempValueRangeAdjuster sets the axis range.
        render.setXData(xdata)
                .addDataSet(temps,"路面温度")
                .setValueRangeAdjuster(render.new TempValueRangeAdjuster())
                .render();
    }
}
