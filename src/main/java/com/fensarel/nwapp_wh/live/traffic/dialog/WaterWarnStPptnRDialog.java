/*
 * Shows one rain gauge, an StPptnR read from the "WaterWarn" argument, as its code, name,
 * observation time and a single rainfall row. The detail button forwards the same arguments to
 * WaterWarnStpptnrDetailActivity and closes the popup.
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
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.live.traffic.WaterWarnStpptnrDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * Popup of a rain gauge of the water network (an StPptnR under the "WaterWarn" argument): its
 * rainfall at the observation time. Its button opens the gauge's rainfall chart.
 */
public class WaterWarnStPptnRDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        // If no arguments were set, no view is built.
        if (bundle == null) {
            return null;
        }
        // The key is "WaterWarn", the same as in WaterWarnDialog, but here it must hold an
        // StPptnR.
        StPptnR pptn = (StPptnR) bundle.getSerializable("WaterWarn");
        View view = inflater.inflate(R.layout.dialog_station_values, container);
        ((TextView) view.findViewById(R.id.stationNum)).setText(pptn.getStcd());
        ((TextView) view.findViewById(R.id.stationName)).setText(pptn.getStnm());
        ((TextView) view.findViewById(R.id.dateTime)).setText(pptn.getTm());
        LinearLayout llValues = view.findViewById(R.id.ll_values);
        TextView tv = new TextView(getContext());
        Double drp = pptn.getDrp();
        // Rainfall that is null or above 9999 shows as "-", so 10000 gives "降水量：-". Other values
        // go through Utils.deleteZero and get "mm" appended.
        tv.setText("降水量：" + (drp == null || drp > 9999 ? "-" : Utils.deleteZero(drp) + "mm"));
        tv.setTextSize(14);
        llValues.addView(tv);
        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WaterWarnStpptnrDetailActivity.class);
                // The detail activity receives the whole argument bundle, including the
                // "WaterWarn" extra.
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });
        return view;
    }
}
