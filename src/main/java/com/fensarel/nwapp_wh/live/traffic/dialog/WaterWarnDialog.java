/*
 * Shows the values of one hydrological station taken from the "WaterWarn" argument: number, name
 * and district, then one text row each for water level, flow, warning level and guarantee level.
 * The detail button forwards the same arguments to WaterWarnDetailActivity and closes the popup.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.WaterWarn;
import com.fensarel.nwapp_wh.live.traffic.WaterWarnDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * Popup of a hydrological station (the "WaterWarn" argument): water level, flow and the warning
 * and guarantee levels. Its button opens the station's flow chart (WaterWarnDetailActivity).
 */
public class WaterWarnDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        // If no arguments were set, no view is built at all.
        if (bundle == null) {
            return null;
        }
        // The "WaterWarn" key must hold a WaterWarn; the object is read once and only used to fill
        // the view.
        WaterWarn warn = (WaterWarn) bundle.getSerializable("WaterWarn");
        // The shared station layout is reused here, so its date slot shows the district.
        View view = inflater.inflate(R.layout.dialog_station_values, container);
        ((TextView) view.findViewById(R.id.stationNum)).setText(warn.getSid());
        ((TextView) view.findViewById(R.id.stationName)).setText(warn.getName());
        ((TextView) view.findViewById(R.id.dateTime)).setText(warn.getDistrict());
        LinearLayout llValues = view.findViewById(R.id.ll_values);
        addRow(llValues, "水位", warn.getWater_level(), "m");
        addRow(llValues, "流量", warn.getFlow(), "m³/s");
        addRow(llValues, "警戒水位", warn.getAlert_level(), "m");
        addRow(llValues, "保证水位", warn.getGuarantee_level(), "m");
        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WaterWarnDetailActivity.class);
                // The whole argument bundle is forwarded, so the detail activity reads the same
                // "WaterWarn" extra.
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });
        return view;
    }

    /**
     * Appends one text row per value, in call order, under ll_values.
     */
    private void addRow(LinearLayout parent, String name, Double value, String unit) {
        TextView tv = new TextView(getContext());
        // A null value or one above 99999 is shown as "-". For example, 100000 becomes "水位：-",
        // while any other value is formatted by Utils.deleteZero and followed by the unit.
        tv.setText(name + "：" + (value == null || value > 99999 ? "-" : Utils.deleteZero(value) + unit));
        tv.setTextSize(14);
        tv.setPadding(0, 4, 0, 4);
        parent.addView(tv);
    }
}
