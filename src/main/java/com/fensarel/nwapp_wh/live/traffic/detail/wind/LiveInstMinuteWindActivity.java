/*
 * Draws the instantaneous wind speed of each AutoStationPreSumBean row against hour-minute labels
 * from DateUtils.utcToBj. The speed and direction fields arrive as strings and are parsed to
 * floats. The direction is then reduced to an int through Utils.getWindDirectionResource, and
 * LineChartRender draws the speeds and these ints together with a wind range adjuster.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.wind;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.AutoStationPreSumBean;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseMinuteLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LiveInstMinuteWindActivity extends BaseMinuteLineChartActivity {

    public LiveInstMinuteWindActivity() {
        super(R.string.title_activity_live_wind);
    }


    @Override
    public void renderChart(List<AutoStationPreSumBean> list, String elementId, LineChart chart) {
        LineChartRender render = new LineChartRender(chart);
        List<String> labels = new ArrayList<>();
        List<Float> windSpeeds = new ArrayList<>();
        List<Integer> windDirections = new ArrayList<>();
        // With no rows, the method returns before any data is given to the render, leaving the
        // chart unchanged.
        if (list == null || list.size() <= 0) return;
        for (AutoStationPreSumBean data : list) {
            labels.add(DateUtils.utcToBj(data.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            // Each parse throws on null or non-numeric text, and there is no catch here, so a
            // single bad row prevents the whole chart from drawing.
            float speed = Float.parseFloat(data.getWIN_S_INST());
            windSpeeds.add(speed);
            float direction = Float.parseFloat(data.getWIN_D_INST());
            int directionRes = Utils.getWindDirectionResource(direction);
            windDirections.add(directionRes);
        }
        // Speeds and direction ints share indices with labels, so addDataSet can pair them point
        // by point under the inherited label. The adjuster is created from this render as an inner
        // class, and render() is the final call.
        render.setXData(labels).addDataSet(windSpeeds, windDirections, label).setValueRangeAdjuster(render.new WindValueRangeAdjuster()).render();
    }

}
