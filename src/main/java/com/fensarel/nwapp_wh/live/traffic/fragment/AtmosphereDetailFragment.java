/*
 * Draws one particulate curve from the CawnData list of a LivePeriodData. newInstance stores unit,
 * title and data as arguments, and initData restores them. In initView, the title decides which
 * field of each reading is plotted, while the x label comes from the reading's datetime.
 */
package com.fensarel.nwapp_wh.live.traffic.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.live.LivePeriodData;
import com.fensarel.nwapp_wh.bean.observestation.CawnData;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Particulate curve of one station; the title names the series: PM1, PM2.5 or PM10 mass concentration.
 */
public class AtmosphereDetailFragment extends BaseFragment {

    private String unit;
    private String title;
    private LivePeriodData data;

    /**
     * data's class must implement Serializable, or this cast throws ClassCastException.
     */
    public static AtmosphereDetailFragment newInstance(String unit, String title, LivePeriodData data) {
        AtmosphereDetailFragment fragment = new AtmosphereDetailFragment();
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
        // Without arguments the fields stay null, and the chart gets no points.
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
        if (data != null && data.getCawnDataList() != null) {
            for (CawnData item : data.getCawnDataList()) {
                // Timestamps are read as "yyyy-MM-dd HH:mm:ss", converted with utcToBj and shown
                // to the hour, as in "MM-dd HH时".
                xData.add(DateUtils.utcToBj(item.getDatetime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH时"));
                // Only the exact titles "PM1质量浓度" and "PM2.5质量浓度" select PM1 and PM2.5. Any other
                // title, including null, plots PM10.
                if ("PM1质量浓度".equals(title)) {
                    yData.add(toFloat(item.getPm1()));
                } else if ("PM2.5质量浓度".equals(title)) {
                    yData.add(toFloat(item.getPm25()));
                } else {
                    yData.add(toFloat(item.getPm10()));
                }
            }
        }
        new LineChartRender(lineChart).setXData(xData).addDataSet(yData, title).render();
    }

    /**
     * A missing value is kept as null, not 0.
     */
    private static Float toFloat(Number value) {
        return value == null ? null : value.floatValue();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_observe_detail;
    }
}
