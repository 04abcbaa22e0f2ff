/*
 * Draws one curve for a traffic station from TrafficPeriodData. newInstance stores unit, title and
 * data as arguments, and initData restores them. initView walks the data list backwards, and for
 * each entry it adds a time label and the value that the title selects, which is visibility, road
 * temperature or wind speed, before rendering with LineChartRender.
 */
package com.fensarel.nwapp_wh.live.traffic.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodEntity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Curve of one traffic station; the title picks visibility (能见度), road temperature (路面温度) or 2-minute mean wind speed.
 */
public class TrafficDetailFragment extends BaseFragment {

    private String unit;
    private String title;
    private TrafficPeriodData data;

    /**
     * data's class must implement Serializable, or the cast throws ClassCastException.
     */
    public static TrafficDetailFragment newInstance(String unit, String title, TrafficPeriodData data) {
        TrafficDetailFragment fragment = new TrafficDetailFragment();
        Bundle args = new Bundle();
        args.putString("unit", unit);
        args.putString("title", title);
        args.putSerializable("data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Without arguments every field stays null, so the chart is empty and any title falls to
        // wind speed.
        if (bundle != null) {
            unit = bundle.getString("unit");
            title = bundle.getString("title");
            data = (TrafficPeriodData) bundle.getSerializable("data");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) $(R.id.tv_title)).setText(title);
        ((TextView) $(R.id.tv_unit)).setText(unit);
        LineChart lineChart = $(R.id.chart_element);
        List<String> xData = new ArrayList<>();
        List<Float> yData = new ArrayList<>();
        if (data != null && data.getDataList() != null) {
            // the list comes newest first: read from its end so the oldest stands on the left
            for (int i = data.getDataList().size() - 1; i >= 0; i--) {
                TrafficPeriodEntity item = data.getDataList().get(i);
                // Times are read as "yyyy-MM-dd HH:mm:ss", passed through utcToBj and shown as day
                // plus hour and minute, such as "12日14:30".
                xData.add(DateUtils.utcToBj(item.getDatetime(), "yyyy-MM-dd HH:mm:ss", "dd日HH:mm"));
                if ("能见度".equals(title)) {
                    // Visibility is divided by 1000 before it is plotted, and a null reading stays
                    // null instead of being divided.
                    yData.add(item.getVisibility() == null ? null : (float) (item.getVisibility() / 1000));
                } else if ("路面温度".equals(title)) {
                    yData.add(toFloat(item.getTemperature()));
                } else {
                    yData.add(toFloat(item.getWindS()));
                }
            }
        }
        new LineChartRender(lineChart).setXData(xData).addDataSet(yData, title).render();
    }

    /**
     * A null temperature or wind speed stays null rather than 0.
     */
    private static Float toFloat(Number value) {
        return value == null ? null : value.floatValue();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_observe_detail;
    }
}
