/*
 * Fills the shared station-values layout from the HbtExchange bean: number, name and the datetime
 * string at the top, then one text row per value through addRow, which prints "-" for missing or
 * out-of-range values. The detail button forwards the argument bundle unchanged as Intent extras
 * and then closes the popup.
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
import com.fensarel.nwapp_wh.bean.live.HbtExchange;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * Popup of an air-quality station: AQI and the six pollutants of the "HbtExchange" argument at
 * "datetime". Its button opens EnvironmentDetailActivity with the same arguments ("HbtExchange",
 * "type", "datetime").
 */
public class EnvironmentDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        // Without arguments no view is built and null is returned.
        if (bundle == null) {
            return null;
        }
        HbtExchange exchange = (HbtExchange) bundle.getSerializable("HbtExchange");
        View view = inflater.inflate(R.layout.dialog_station_values, container);
        ((TextView) view.findViewById(R.id.stationNum)).setText(exchange.getSid());
        ((TextView) view.findViewById(R.id.stationName)).setText(exchange.getName());
        ((TextView) view.findViewById(R.id.dateTime)).setText(bundle.getString("datetime"));
        LinearLayout llValues = view.findViewById(R.id.ll_values);
        // Rows appear in call order; AQI is passed an empty unit.
        addRow(llValues, "AQI", exchange.getAqi(), "");
        addRow(llValues, "PM2.5", exchange.getPm2d5(), "μg/m³");
        addRow(llValues, "PM10", exchange.getPm10(), "μg/m³");
        addRow(llValues, "O3", exchange.getO3(), "μg/m³");
        addRow(llValues, "SO2", exchange.getSo2(), "μg/m³");
        addRow(llValues, "CO", exchange.getCo(), "mg/m³");
        addRow(llValues, "NO2", exchange.getNo2(), "μg/m³");
        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EnvironmentDetailActivity.class);
                // putExtras copies every key of the argument bundle, so EnvironmentDetailActivity
                // receives what this dialog received.
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });
        return view;
    }

    /**
     * Takes a boxed Double so that a null value can print "-". 9999 itself still passes through
     * Utils.deleteZero with its unit, while 10000 prints, for example, "PM2.5：-".
     */
    private void addRow(LinearLayout parent, String name, Double value, String unit) {
        TextView tv = new TextView(getContext());
        // 数值大于9999视为无效
        tv.setText(name + "：" + (value == null || value > 9999 ? "-" : Utils.deleteZero(value) + unit));
        tv.setTextSize(14);
        tv.setPadding(0, 4, 0, 4);
        parent.addView(tv);
    }
}
