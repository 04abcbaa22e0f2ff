/*
 * Plots surface visibility for one station as a line chart. renderChart sorts the bean's
 * SurfVisData list by time, builds the hour labels and the vis1Mi values, and passes them to
 * LineChartRender with a VisValueFilter. The SpecailElementDataEntity overload has an empty body.
 */
package com.fensarel.nwapp_wh.virus;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.live.filter.VisValueFilter;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VirusVisChartActivity extends BaseLineChartActivity {
    public VirusVisChartActivity() {
        super(R.string.title_activity_live_vis);
    }
    private static final String[] TITLES = new String[]{"能见度"};
    @Override
    public void renderChart(SurfDataBean bean, String element, LineChart chart) {
        List<SurfVisData> trafficPeriodDatas = bean.getSurfVisData();
        // Sorts the bean's own list in place, so the caller sees the new order too.
        Collections.sort(trafficPeriodDatas, new Comparator<SurfVisData>() {
            @Override//按升序排列
            public int compare(SurfVisData o1,SurfVisData o2){
                // The long millisecond difference is reduced to -1, 0 or 1 rather than cast to
                // int, because a cast could overflow and flip the sign. For example, two times one
                // hour apart differ by 3600000, which returns 1.
                long ret = DateUtils.parseLongDate(o1.getDatetime(),"yyyy-MM-dd HH:mm:ss") -
                        DateUtils.parseLongDate(o2.getDatetime(),"yyyy-MM-dd HH:mm:ss");
                if(ret > 0){
                    return 1;
                }else if(ret == 0){
                    return 0;
                }else{
                    return -1;
                }
            }
        });
        LineChartRender render = new LineChartRender(chart);

        List<String> xdata = new ArrayList<>();
        List<Float> temps = new ArrayList<>();

        for(SurfVisData trafficPeriodEntity : trafficPeriodDatas){
            xdata.add(formatHourTime(trafficPeriodEntity.getDatetime()));
            // A missing vis1Mi becomes 999999F, so each time label still has a matching value and
            // the x and y lists stay the same length.
            temps.add(trafficPeriodEntity.getVis1Mi() == null?999999F:trafficPeriodEntity.getVis1Mi().floatValue());
        }
        render.setValueFilter(new VisValueFilter())
                .setXData(xdata)
                .addDataSet(temps,TITLES[0])
                .render();
    }

    @Override
    public void renderChart(SpecailElementDataEntity bean, String element, LineChart chart) {

    }
}
