/*
 * Charts the same three visibility measures as the hourly view, but labels the x axis with
 * hour-minute times produced by DateUtils.utcToBj. Readings from the SurfDataBean are sorted by
 * time and split into labels and three parallel float lists. A VisValueFilter is attached before
 * LineChartRender draws them.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.vis;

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

public class LiveVisMinuteActivity extends BaseLineChartActivity {

    /**
     * Series titles, matched by index to the order of the addDataSet calls in renderChart.
     */
    private static final String[] TITLES = new String[]{"10分钟平均水平能见度", "1分钟平均水平能见度", "最小水平能见度"};

    public LiveVisMinuteActivity() {
        super(R.string.title_activity_live_vis);
    }

    @Override
    public void renderChart(SurfDataBean bean, String elementId, LineChart chart) {
        List<SurfVisData> list = bean.getSurfVisData();
        // Orders readings ascending by parsed datetime, in place. Returning only the sign of the
        // long difference avoids the overflow an int cast could cause; for example, equal
        // timestamps give 0 and keep their relative order, because Collections.sort is stable.
        Collections.sort(list, new Comparator<SurfVisData>() {
            @Override
            public int compare(SurfVisData  o1, SurfVisData  o2) {
                String dt2 = o2.getDatetime();
                long result = DateUtils.parseLongDate(o1.getDatetime(), "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(dt2, "yyyy-MM-dd HH:mm:ss");
                if (result > 0) return 1;
                else if (result == 0) return 0;
                else return -1;
            }
        });
        List<String> labels = new ArrayList<>();
        List<Float> vis10M = new ArrayList<>();
        List<Float> vis1M = new ArrayList<>();
        List<Float> vismin = new ArrayList<>();
        for (SurfVisData data : list) {
            // The datetime is parsed with the same pattern the sort uses and written out as
            // "HH:mm", giving one label per reading.
            labels.add(DateUtils.utcToBj(data.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            // Missing values are written as 999999f so the three series stay index-aligned with
            // labels; the VisValueFilter set below receives these values along with real ones.
            vismin.add(data.getVisMin() == null ? 999999f : data.getVisMin());
            vis1M.add(data.getVis1Mi() == null ? 999999f : data.getVis1Mi());
            vis10M.add(data.getVis10Mi() == null ? 999999f : data.getVis10Mi());

        }
        LineChartRender render = new LineChartRender(chart);
        render.setValueFilter(new VisValueFilter()).setXData(labels)
                .addDataSet(vis10M, TITLES[0])
                .addDataSet(vis1M, TITLES[1])
                .addDataSet(vismin, TITLES[2])
                .render();
    }


    @Override
    public void renderChart(SpecailElementDataEntity result, String elementId, LineChart chart) {

    }


}
