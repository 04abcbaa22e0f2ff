/*
 * Shows one model grid point in the station-values layout: the "type" string as title, coordinates
 * in the number slot, "time" as the date line and six pollutant rows. Unlike EnvironmentDialog it
 * has no AQI row, the detail button is hidden, and addRow takes a primitive double, so only the
 * 9999 limit yields "-".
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
import com.fensarel.nwapp_wh.bean.forecast.HbtPattern;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * Popup of a model (WRF) air-quality grid point: the pollutant values of the "staInfoEntity"
 * argument (an HbtPattern) for the model "type" published at "time".
 */
public class EnvironmentPatternDialog extends DialogFragment {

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
        HbtPattern pattern = (HbtPattern) bundle.getSerializable("staInfoEntity");
        View view = inflater.inflate(R.layout.dialog_station_values, container);
        view.findViewById(R.id.btn_look_detail).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.stationName)).setText(bundle.getString("type"));
        ((TextView) view.findViewById(R.id.stationNum)).setText(
                String.format(getString(R.string.lat_text), pattern.getLat()) + " " + String.format(getString(R.string.lon_text), pattern.getLon()));
        ((TextView) view.findViewById(R.id.dateTime)).setText(bundle.getString("time"));
        LinearLayout llValues = view.findViewById(R.id.ll_values);
        // Rows appear in call order; CO alone is given in mg/m³.
        addRow(llValues, "PM2.5", pattern.getPm2d5(), "μg/m³");
        addRow(llValues, "PM10", pattern.getPm10(), "μg/m³");
        addRow(llValues, "O3", pattern.getO3(), "μg/m³");
        addRow(llValues, "SO2", pattern.getSo2(), "μg/m³");
        addRow(llValues, "CO", pattern.getCo(), "mg/m³");
        addRow(llValues, "NO2", pattern.getNo2(), "μg/m³");
        return view;
    }

    /**
     * A value above 9999 prints "-": 10000.0 gives "PM10：-", while 9999.0 still goes through
     * Utils.deleteZero with its unit.
     */
    private void addRow(LinearLayout parent, String name, double value, String unit) {
        TextView tv = new TextView(getContext());
        tv.setText(name + "：" + (value > 9999 ? "-" : Utils.deleteZero(value) + unit));
        tv.setTextSize(14);
        tv.setPadding(0, 4, 0, 4);
        parent.addView(tv);
    }
}
