/*
 * Draws one total-radiation curve from a LivePeriodData. newInstance stores unit, title and data
 * as arguments, and initData restores them. initView uses the title to choose between two lists of
 * the same data: the irradiance list for "辐照度" and the exposure list for any other title. Each
 * reading of the chosen list becomes one x label and one y value for LineChartRender.
 */
package com.fensarel.nwapp_wh.live.traffic.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.live.LivePeriodData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Total-radiation curve of one station: irradiance (辐照度) or exposure (曝辐量), by the title.
 */
public class RadiationDetailFragment extends BaseFragment {

    private String unit;
    private String title;
    private LivePeriodData data;

    /**
     * data's class must implement Serializable, or the cast throws ClassCastException.
     */
    public static RadiationDetailFragment newInstance(String unit, String title, LivePeriodData data) {
        RadiationDetailFragment fragment = new RadiationDetailFragment();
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
        // Without arguments the fields stay null, and neither branch runs.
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
        // Only the exact title "辐照度" reads RadiationFzdData. If its list is null, nothing is
        // plotted; the exposure list is not used as a fallback.
        if (data != null && "辐照度".equals(title) && data.getRadiationFzdDataList() != null) {
            for (RadiationFzdData item : data.getRadiationFzdDataList()) {
                xData.add(DateUtils.utcToBj(item.getDatetime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH时"));
                yData.add(toFloat(item.getFzdTotal()));
            }
        } else if (data != null && !"辐照度".equals(title) && data.getRadiationBfDataList() != null) {
            for (RadiationBfData item : data.getRadiationBfDataList()) {
                xData.add(DateUtils.utcToBj(item.getDatetime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH时"));
                yData.add(toFloat(item.getBfTotal()));
            }
        }
        new LineChartRender(lineChart).setXData(xData).addDataSet(yData, title).render();
    }

    /**
     * A missing total stays null rather than 0.
     */
    private static Float toFloat(Number value) {
        return value == null ? null : value.floatValue();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_observe_detail;
    }
}
