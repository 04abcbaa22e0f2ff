/*
 * Builds a title-less popup of particulate readings for one station from the "observeData"
 * argument, which may be either an ObserveDataNew or an ObserveData. Both branches inflate the
 * same layout and fill the number, name, altitude, coordinates and the PM1, PM2.5 and PM10 lines.
 * Only the ObserveDataNew branch has a PM10 value; the ObserveData branch always shows "-" for it.
 * In both cases the detail button forwards the unchanged bundle to AtmosphereDetailActivity. Any
 * other argument type, or no arguments at all, leaves the view null.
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
import com.fensarel.nwapp_wh.bean.observestation.CawnData;
import com.fensarel.nwapp_wh.bean.observestation.CawnDataFilter;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveDataNew;
import com.fensarel.nwapp_wh.live.traffic.AtmosphereDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.Serializable;

public class AtmosphereDialog extends DialogFragment {
    /**
     * This unit is appended directly after each rounded reading; the escapes spell micrograms per
     * cubic metre.
     */
    private String unit = "\u03bcg/m\u00b3";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is created, or it has no
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        // Declared final so that the click listeners below can capture it.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable atmo = bundle.getSerializable("observeData");
            // ObserveDataNew is tested first; its getCawnData returns a CawnDataFilter, which is
            // the type that also carries getPm10.
            if (atmo instanceof ObserveDataNew) {
                ObserveDataNew observeData = (ObserveDataNew) atmo;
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
                // A null altitude shows "-" instead of a value in metres.
                if (observeData.getAlt() == null) {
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
                // In this branch PM1, PM2.5 and PM10 all show "-" above a limit
                // of 9999.
                if (tv_pm1Double > 9999) {
                    tv_pm1.setText("-");
                } else {
                    // Math.round unboxes the Double and returns a long, so 35.5 becomes 36 and
                    // 12.4 becomes 12 before Utils.deleteZero and the unit are applied.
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
                        Intent intent_atmo = new Intent(AtmosphereDialog.this.getContext(), AtmosphereDetailActivity.class);
                        // Forwarding the bundle unchanged keeps the ObserveDataNew under
                        // "observeData" for AtmosphereDetailActivity.
                        intent_atmo.putExtras(bundle);
                        startActivity(intent_atmo);
                        AtmosphereDialog.this.dismiss();
                    }
                });
            } else if (atmo instanceof ObserveData) {
                ObserveData observeData = (ObserveData) atmo;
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
                if (observeData.getAlt() == null) {
                    tv_alt.setText("-");
                } else {
                    tv_alt.setText(Utils.deleteZero(observeData.getAlt()) + " m");
                }

                tv_lat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));

                CawnData cawnData = observeData.getCawnData();
                Double tv_pm1Double = cawnData.getPm1();
                Double tv_pm25Double = cawnData.getPm25();
                // Same cut-off as in the other branch: any value above 9999, such as 9999.4, shows
                // "-", while exactly 9999 is rounded and shown.
                if (tv_pm1Double > 9999) {
                    tv_pm1.setText("-");
                } else {
                    tv_pm1.setText(Utils.deleteZero(Math.round(tv_pm1Double))+unit);
                }
                if (tv_pm25Double > 9999) {
                    tv_pm25.setText("-");
                } else {
                    tv_pm25.setText(Utils.deleteZero( Math.round(tv_pm25Double))+unit);
                }
                // No PM10 value is read from CawnData here, so this line is always "-".
                tv_pm10.setText("-");
                v.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent_atmo = new Intent(AtmosphereDialog.this.getContext(), AtmosphereDetailActivity.class);
                        // The bundle still holds the ObserveData under "observeData", so
                        // AtmosphereDetailActivity receives this older type in this case.
                        intent_atmo.putExtras(bundle);
                        startActivity(intent_atmo);
                        AtmosphereDialog.this.dismiss();
                    }
                });
            }
        }
        return v;
    }
}
