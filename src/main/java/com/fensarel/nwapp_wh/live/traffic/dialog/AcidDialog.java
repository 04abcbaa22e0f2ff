/*
 * Builds a title-less popup for one station from the ObserveData passed in the arguments under
 * "observeData". It shows the station number, name, coordinates and altitude, a getPhrain value
 * rounded to one decimal and a getPre amount in millimetres. Readings above 999 are shown as " -"
 * instead of numbers. The detail button passes the same argument bundle on to AcidDetailActivity
 * and then closes the popup.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.live.traffic.AcidDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

import java.math.BigDecimal;

public class AcidDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it is called here in
        // onCreate and not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null when there are no arguments, so the fragment then returns no view.
        View v = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");

            v = inflater.inflate(R.layout.acid_dialog_element, container);

            TextView tv_num = (TextView) v.findViewById(R.id.stationNum);
            tv_num.setText(observeData.getSid());

            TextView tv_name = (TextView) v.findViewById(R.id.stationName);
            tv_name.setText(observeData.getName());

            TextView tv_lat = (TextView) v.findViewById(R.id.tv_lat);
            TextView tv_lon = (TextView) v.findViewById(R.id.tv_lon);
            TextView phValue = (TextView) v.findViewById(R.id.tv_ph_value);
            TextView preValue = (TextView) v.findViewById(R.id.tv_pre_value);
            TextView tv_alt = (TextView) v.findViewById(R.id.tv_alt);

            tv_lat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));

            if (observeData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(observeData.getAlt()) + " m");
            }

            if (observeData.getArData().getPhrain() > 999) {
                phValue.setText(" -");
            } else {
                Double phraindata = observeData.getArData().getPhrain();
                // BigDecimal.valueOf works from the double's decimal text, and HALF_UP with scale
                // 1 turns 4.35 into 4.4 and 4.34 into 4.3.
                BigDecimal bd = BigDecimal.valueOf(phraindata);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP); // 保留1位小数，四舍五入
                phraindata = bd.doubleValue();
                phValue.setText("" + Utils.deleteZero(phraindata));
            }

            // Same 999 cut-off as the getPhrain value; values up to and including 999 get "mm"
            // appended directly, with no space.
            if (observeData.getArData().getPre() > 999) {
                preValue.setText(" -");
            } else {
                preValue.setText(Utils.deleteZero(observeData.getArData().getPre()) + "mm");
            }

            v.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent_acid=new Intent(AcidDialog.this.getContext(), AcidDetailActivity.class);
                    // The whole argument bundle is forwarded, so AcidDetailActivity receives the
                    // ObserveData under the same "observeData" key.
                    intent_acid.putExtras(bundle);
                    startActivity(intent_acid);
                    // Dismissing after the launch removes the popup, so it is no longer shown when
                    // the user comes back from the detail screen.
                    AcidDialog.this.dismiss();
                }
            });
        }
        return v;
    }


}
