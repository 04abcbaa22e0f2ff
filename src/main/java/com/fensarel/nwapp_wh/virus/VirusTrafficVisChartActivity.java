/*
 * Draws the visibility series from a TrafficPeriodData list over time. It has the same structure
 * as the road-temperature chart, but reads getVisibility and uses its own title resource, which it
 * passes to BaseVirusLineChartActivity.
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

public class VirusTrafficVisChartActivity extends BaseVirusLineChartActivity{
    public VirusTrafficVisChartActivity(){
        super(R.string.title_activity_virus_vis);
    }

    @Override
    public void renderChart(TrafficPeriodData bean, String timeType, LineChart chart) {
        List<TrafficPeriodEntity> trafficPeriodData = bean.getDataList();
        LineChartRender render = new LineChartRender(chart);
        List<String> xdata = new ArrayList<>();
        List<Float> temps = new ArrayList<>();
        TrafficPeriodEntity trafficPeriodEntity = null;

        if(!"hour".equals(timeType)){
            // Iterates from the last list entry to the first, so the x axis runs in the reverse of
            // the list order. Non-"hour" types label each point via DateUtils.utcToBj as "HH:mm",
            // and the "hour" type uses the base class's formatHourTime.
            for(int i = trafficPeriodData.size() - 1;i >= 0;i--){
                trafficPeriodEntity = trafficPeriodData.get(i);
                xdata.add(DateUtils.utcToBj(trafficPeriodEntity.getDatetime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));

                // The visibility value goes through string concatenation and then
                // Float.parseFloat, so a value whose text isn't numeric, null included, throws
                // NumberFormatException.
                temps.add(Float.parseFloat(trafficPeriodEntity.getVisibility() + ""));
            }
        }else{
            for(int i = trafficPeriodData.size() - 1;i >= 0;i--){
                trafficPeriodEntity = trafficPeriodData.get(i);
                xdata.add(formatHourTime(trafficPeriodEntity.getDatetime()));

                temps.add(Float.parseFloat(trafficPeriodEntity.getVisibility() + ""));
            }
        }
        // Renders the single "能见度" (visibility) series with the temperature range adjuster
        // supplied by LineChartRender.
        render.setXData(xdata)
                .addDataSet(temps,"能见度")
                .setValueRangeAdjuster(render.new TempValueRangeAdjuster())
                .render();
    }

}
