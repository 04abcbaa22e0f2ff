/*
 * Reuses the station-values layout as a legend: the title is fixed to 天气现象 (weather phenomena),
 * the detail button is hidden, and each string of the list becomes its own 14sp row in ll_values.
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

import java.util.ArrayList;

/**
 * Legend of the present-weather codes on the map: one line ("code：text") per entry of the
 * "weatherCode" argument.
 */
public class AutoStationWeatherCodeDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_station_values, container);
        ((TextView) view.findViewById(R.id.stationName)).setText("天气现象");
        // Hidden, and nothing in this dialog sets a click listener on it.
        view.findViewById(R.id.btn_look_detail).setVisibility(View.GONE);
        LinearLayout llValues = view.findViewById(R.id.ll_values);
        Bundle bundle = getArguments();
        // A missing bundle or list leaves ll_values empty, so only the title shows.
        ArrayList<String> codes = bundle == null ? null : bundle.getStringArrayList("weatherCode");
        if (codes != null) {
            for (String code : codes) {
                TextView tv = new TextView(getContext());
                tv.setText(code);
                tv.setTextSize(14);
                tv.setPadding(0, 4, 0, 4);
                llValues.addView(tv);
            }
        }
        return view;
    }
}
