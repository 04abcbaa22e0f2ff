/*
 * Draws a sunshine-duration curve from the SsdData list of a LivePeriodData. newInstance stores
 * unit, title and data as arguments, and initData restores them. initView labels each reading by
 * month and day and plots its duration value through LineChartRender.
 */
package com.fensarel.nwapp_wh.live.traffic.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.live.LivePeriodData;
import com.fensarel.nwapp_wh.bean.observestation.SsdData;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sunshine-hours curve of one station, a point a day.
 */
public class SunlightDetailFragment extends BaseFragment {

    private String unit;
    private String title;
    private LivePeriodData data;

    /**
     * The cast needs data's class to implement Serializable, otherwise it throws
     * ClassCastException.
     */
    public static SunlightDetailFragment newInstance(String unit, String title, LivePeriodData data) {
        SunlightDetailFragment fragment = new SunlightDetailFragment();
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
        // If no arguments were set, the fields stay null and the chart is drawn empty.
        if (bundle != null) {
            unit = bundle.getString("unit");
            title = bundle.getString("title");
            data = (LivePeriodData) bundle.getSerializable("data");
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
        // Both lists grow together, one label and one value per reading, in the order the list
        // gives.
        if (data != null && data.getSsdDataList() != null) {
            for (SsdData item : data.getSsdDataList()) {
                // Only month and day are kept, as in "05-12", so two readings from the same day
                // would get the same label.
                xData.add(DateUtils.format(item.getDatetime(), "MM-dd"));
                yData.add(toFloat(item.getRz()));
            }
        }
        new LineChartRender(lineChart).setXData(xData).addDataSet(yData, title).render();
    }

    /**
     * A null duration is handed on as null instead of 0.
     */
    private static Float toFloat(Number value) {
        return value == null ? null : value.floatValue();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_observe_detail;
    }
}
