/*
 * Draws one air-quality curve from a list of HbtExchange records. newInstance stores unit, title
 * and the list as arguments, and initData casts them back. In initView, the title chooses which
 * pollutant value is read from each record; every record gives one x label and one y value, in
 * list order, for LineChartRender.
 */
package com.fensarel.nwapp_wh.live.traffic.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.live.HbtExchange;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Air-quality curve of one station; the title picks AQI, PM2.5, PM10, O3, SO2, CO or NO2.
 */
public class EnvironmentDetailFragment extends BaseFragment {

    private String unit;
    private String title;
    private List<HbtExchange> data;

    /**
     * The list is cast to Serializable, so its runtime class must implement it, as ArrayList does,
     * or the cast throws.
     */
    public static EnvironmentDetailFragment newInstance(String unit, String title, List<HbtExchange> data) {
        EnvironmentDetailFragment fragment = new EnvironmentDetailFragment();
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
        // When there are no arguments the fields stay null, and the loop is skipped.
        if (bundle != null) {
            unit = bundle.getString("unit");
            title = bundle.getString("title");
            // The stored object is cast back to a list of HbtExchange without a check; a different
            // element type would only fail when the loop reads an item.
            data = (List<HbtExchange>) bundle.getSerializable("data");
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
        if (data != null) {
            for (HbtExchange item : data) {
                // Times are reformatted from "yyyy-MM-dd HH:mm:ss" to day and hour, such as
                // "12日14时", with DateUtils.reformat and no utcToBj step.
                xData.add(DateUtils.reformat(item.getDatetime(), "yyyy-MM-dd HH:mm:ss", "dd日HH时"));
                Double value;
                // The title is compared by exact string. "AQI", "PM2.5", "PM10", "O3", "SO2" and
                // "CO" each pick their own field, and any other title falls to the default and
                // plots NO2.
                switch (title) {
                    case "AQI":
                        value = item.getAqi();
                        break;
                    case "PM2.5":
                        value = item.getPm2d5();
                        break;
                    case "PM10":
                        value = item.getPm10();
                        break;
                    case "O3":
                        value = item.getO3();
                        break;
                    case "SO2":
                        value = item.getSo2();
                        break;
                    case "CO":
                        value = item.getCo();
                        break;
                    default:
                        value = item.getNo2();
                        break;
                }
                yData.add(toFloat(value));
            }
        }
        new LineChartRender(lineChart).setXData(xData).addDataSet(yData, title).render();
    }

    /**
     * A null pollutant value stays null in yData instead of being plotted as 0.
     */
    private static Float toFloat(Number value) {
        return value == null ? null : value.floatValue();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_observe_detail;
    }
}
