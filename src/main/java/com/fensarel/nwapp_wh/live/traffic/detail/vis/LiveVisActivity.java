/*
 * Draws a three-line visibility chart from the visibility readings of a SurfDataBean. The readings
 * are sorted by time and split into x-axis labels plus three parallel float lists, one per
 * visibility measure. Those lists go to LineChartRender together with a VisValueFilter. The base
 * activity supplies the bean and the LineChart to draw into.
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

public class LiveVisActivity extends BaseLineChartActivity {

    /**
     * Dataset titles, used by index in the same order the series are added below, so TITLES[0]
     * names the first line drawn.
     */
    private static final String[] TITLES = new String[]{"10分钟平均水平能见度", "1分钟平均水平能见度", "最小水平能见度"};

    public LiveVisActivity() {
        super(R.string.title_activity_live_vis);
    }

    @Override
    public void renderChart(SurfDataBean bean, String elementId, LineChart chart) {
        List<SurfVisData> list = bean.getSurfVisData();
        // Sorts the returned list in place, oldest first. The sign of the long difference is
        // returned instead of casting it to int, so large gaps cannot overflow; for example, o1 at
        // 10:00 and o2 at 11:00 give a negative difference and -1, which puts o1 first.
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
            // Labels come from the inherited formatHourTime helper, one per reading and in sorted
            // order.
            labels.add(formatHourTime(data.getDatetime()));
            // A null reading becomes 999999f instead of being skipped, so every value list keeps
            // the same length as labels and index i always refers to the same timestamp.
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
