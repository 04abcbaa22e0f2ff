/*
 * Draws one element's values as a single line chart from a SpecailElementDataEntity. renderChart
 * picks a record list out of the result map, formats each observation time as the x label and
 * parses each value string as the y value, with getLabelTag() as the legend label.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.temp;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseSpecialLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveSpecialElementLineChartAtivity extends BaseSpecialLineChartActivity{

    public LiveSpecialElementLineChartAtivity() {
        super(R.string.title_activity_live_temp);
    }

    @Override
    public void renderChart(SpecailElementDataEntity data,  String graphType, LineChart lineChart) {
        Map<String ,List<SpecialElementDataBean>> map=data.getResult();
        List<SpecialElementDataBean> lst=new ArrayList<>();
        // Each pass overwrites lst, so only the list of the last key the map iterates is plotted;
        // an empty map leaves the empty list and the chart renders with no points.
        for(String key:map.keySet()){
            lst=map.get(key);
        }
        LineChartRender chartRender = new LineChartRender(lineChart);

        List<String> xData = new ArrayList<>(); //x轴数据

        List<Float> yData1 = new ArrayList<>(); //Y轴数据1

        for (SpecialElementDataBean bean : lst) {
            // graphType "1" selects the hourly label format; any other value gives HH:mm labels.
            if("1".equals(graphType)){
                xData.add(formatHourTime(bean.getObserve())); //x坐标为日期
            }else{
                xData.add(DateUtils.utcToBj(bean.getObserve(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            }
            // Values must be numeric strings; Float.parseFloat throws on anything else, ending the
            // render.
            yData1.add(Float.parseFloat(bean.getValue())); //要素值
        }
        chartRender.setXData(xData)
                .addDataSet(yData1, getLabelTag())
                .render();

    }

}
