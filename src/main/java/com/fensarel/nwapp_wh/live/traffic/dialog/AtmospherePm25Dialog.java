/*
 * Builds the same particulate popup as the ObserveDataNew case of AtmosphereDialog, with the same
 * layout and detail activity, and treats the "observeData" argument as an ObserveDataNew. PM1,
 * PM2.5 and PM10 come from its CawnDataFilter. Each is rounded to a whole number and given the
 * μg/m³ unit, or shown as "-" above 9999. Without arguments no view is created.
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
import com.fensarel.nwapp_wh.bean.observestation.CawnDataFilter;
import com.fensarel.nwapp_wh.bean.observestation.ObserveDataNew;
import com.fensarel.nwapp_wh.live.traffic.AtmosphereDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

public class AtmospherePm25Dialog extends DialogFragment {
    /**
     * Appended straight after each rounded value, with no space.
     */
    private String unit = "\u03bcg/m\u00b3";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null when the fragment has no arguments.
        View v = null;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is expected to be an ObserveDataNew; this class has no branch for the
            // older ObserveData type.
            ObserveDataNew observeData = (ObserveDataNew) bundle.getSerializable("observeData");

            v = inflater.inflate(R.layout.atmosphere_dialog_element, container);

            TextView tv_num = (TextView) v.findViewById(R.id.stationNum);
            tv_num.setText(observeData.getSid());

            TextView tv_name = (TextView) v.findViewById(R.id.stationName);
            tv_name.setText(observeData.getName());

            TextView tv_pm1 = v.findViewById(R.id.tv_pm1);
            TextView tv_pm25 = v.findViewById(R.id.tv_pm25);
            TextView tv_pm10 = v.findViewById(R.id.tv_pm10);
            TextView tv_lat = v.findViewById(R.id.tv_lat);
            TextView tv_lon = v.findViewById(R.id.tv_lon);
            TextView tv_alt = v.findViewById(R.id.tv_alt);
            // A null altitude becomes "-"; otherwise the Utils.deleteZero output is shown followed
            // by " m".
            if(observeData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(observeData.getAlt()) + " m");
            }

            tv_lat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));

            CawnDataFilter cawnData = observeData.getCawnData();
            Double tv_pm1Double = cawnData.getPm1();
            Double tv_pm25Double = cawnData.getPm25();
            Double tv_pm10Double = cawnData.getPm10();
            // Exactly 9999 is still rounded and shown; 9999.2 and anything higher shows "-".
            if (tv_pm1Double > 9999) {
                tv_pm1.setText("-");
            } else {
                // Math.round returns a long, so 0.5 gives 1 and 49.49 gives 49 before the unit is
                // appended.
                tv_pm1.setText(Utils.deleteZero(Math.round(tv_pm1Double))+unit);
            }
            if (tv_pm10Double > 9999) {
                tv_pm10.setText("-");
            } else {
                tv_pm10.setText(Utils.deleteZero( Math.round(tv_pm10Double))+unit);
            }
            if (tv_pm25Double > 9999) {
                tv_pm25.setText("-");
            } else {
                tv_pm25.setText(Utils.deleteZero(Math.round(tv_pm25Double))+unit);
            }

            v.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent_atmo=new Intent(AtmospherePm25Dialog.this.getContext(), AtmosphereDetailActivity.class);
                    // The unchanged bundle gives AtmosphereDetailActivity the ObserveDataNew under
                    // "observeData".
                    intent_atmo.putExtras(bundle);
                    startActivity(intent_atmo);
                    // Closing the popup after the launch removes it from the screen behind the
                    // detail view.
                    AtmospherePm25Dialog.this.dismiss();
                }
            });
        }
        return v;
    }


}
