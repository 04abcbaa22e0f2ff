/*
 * Draws two wind lines from the wind readings of a SurfDataBean. The readings are sorted by time,
 * then turned into "HH:mm" labels and parallel speed and direction lists, with every list appended
 * in the same loop pass. Two of the speed series are handed to LineChartRender, each paired with
 * its own direction ints, together with a wind range adjuster. The base activity supplies the bean
 * and the LineChart.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.wind;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveWind24Activity extends BaseLineChartActivity {

    public LiveWind24Activity() {
        super(R.string.title_activity_live_wind);
    }

    /**
     * Titles for the two plotted lines: index 0 goes with windSpeed2M and index 1 with
     * windSpeedInstMax, in the order of the addDataSet calls.
     */
    private static final String[] TITLES = new String[]{"平均风", "极大风"};


    @Override
    public void renderChart(SurfDataBean bean, String elementId, LineChart chart) {
        List<SurfWindData> list = bean.getSurfWindData();
        // Sorts the returned list in place by ascending parsed datetime. Only the sign of the long
        // difference is returned, so distant timestamps cannot overflow; for example, o1 later
        // than o2 gives a positive difference and 1, placing o1 after o2.
        Collections.sort(list, new Comparator<SurfWindData>() {
            @Override
            public int compare(SurfWindData o1, SurfWindData o2) {
                String dt2 = o2.getDatetime();
                long result = DateUtils.parseLongDate(o1.getDatetime(), "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(dt2, "yyyy-MM-dd HH:mm:ss");
                if (result > 0) return 1;
                else if (result == 0) return 0;
                else return -1;
            }
        });

        List<String> labels = new ArrayList<>();
        List<Float> windSpeed2M = new ArrayList<>();
        List<Float> windSpeed10M = new ArrayList<>();
        List<Float> windSpeedMax = new ArrayList<>();
        List<Float> windSpeedInst = new ArrayList<>();
        List<Float> windSpeedInstMax = new ArrayList<>();
        List<Integer> windDirection2M = new ArrayList<>();
        List<Integer> windDirection10M = new ArrayList<>();
        List<Integer> windDirectionMax = new ArrayList<>();
        List<Integer> windDirectionInst = new ArrayList<>();
        List<Integer> windDirectionInstMax = new ArrayList<>();

        for (SurfWindData data : list) {
            // Every list gains exactly one entry per reading here, so index i in labels, in each
            // speed list and in each direction list refers to the same reading.
            labels.add(DateUtils.utcToBj(data.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            windSpeed2M.add(data.getWindS2Mi());
            // Each direction angle is turned into an int by Utils.getWindDirectionResource and
            // kept beside its speed, so addDataSet can attach a direction to every point.
            windDirection2M.add(Utils.getWindDirectionResource(data.getWindD2Mi()));
            windSpeed10M.add(data.getWindS10Mi());
            windDirection10M.add(Utils.getWindDirectionResource(data.getWindD10Mi()));
            windSpeedMax.add(data.getWindSMax());
            windDirectionMax.add(Utils.getWindDirectionResource(data.getWindDSMax()));
            windSpeedInst.add(data.getWindSInst());
            windDirectionInst.add(Utils.getWindDirectionResource(data.getWindDInst()));
            windDirectionInstMax.add(Utils.getWindDirectionResource(data.getWindDInstMax()));
            windSpeedInstMax.add(data.getWindSInstMax());
        }

        LineChartRender render = new LineChartRender(chart);
        // Datasets are drawn in the order added: windSpeed2M with windDirection2M titled
        // TITLES[0], then windSpeedInstMax with windDirectionInstMax titled TITLES[1]. The range
        // adjuster is an inner-class instance of this same render, and render() comes last.
        render.setXData(labels)
                .addDataSet(windSpeed2M, windDirection2M, TITLES[0])
                .addDataSet(windSpeedInstMax, windDirectionInstMax, TITLES[1])
                .setValueRangeAdjuster(render.new WindValueRangeAdjuster())
                .render();
    }

    @Override
    public void renderChart(SpecailElementDataEntity result, String elementId, LineChart chart) {

    }

}
