/*
 * Shows a forecast point in the station-values layout: the fixed title 空气质量预报 (air-quality
 * forecast), latitude and longitude joined in the number slot, and two text rows for AQI level and
 * main pollutants. The detail button is hidden, so the popup offers no action.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.forecast.HbtForecast;

/**
 * Popup of an air-quality forecast point (the "staInfoEntity" argument, an HbtForecast): its place,
 * AQI range and main pollutants.
 */
public class EnvironmentInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no view is built and null is returned.
        if (bundle == null) {
            return null;
        }
        HbtForecast forecast = (HbtForecast) bundle.getSerializable("staInfoEntity");
        View view = inflater.inflate(R.layout.dialog_station_values, container);
        view.findViewById(R.id.btn_look_detail).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.stationName)).setText("空气质量预报");
        ((TextView) view.findViewById(R.id.stationNum)).setText(
                String.format(getString(R.string.lat_text), forecast.getLat()) + " " + String.format(getString(R.string.lon_text), forecast.getLon()));
        LinearLayout llValues = view.findViewById(R.id.ll_values);
        // The AQI level is concatenated unchanged; only the pollutant row replaces null with "-".
        addRow(llValues, "AQI：" + forecast.getAqiLevel());
        addRow(llValues, "首要污染物：" + (forecast.getPollutants() == null ? "-" : forecast.getPollutants()));
        return view;
    }

    /**
     * Text-only row helper: the caller builds the whole "label：value" string, and this method adds
     * it as a 14sp row.
     */
    private void addRow(LinearLayout parent, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(14);
        tv.setPadding(0, 4, 0, 4);
        parent.addView(tv);
    }
}
