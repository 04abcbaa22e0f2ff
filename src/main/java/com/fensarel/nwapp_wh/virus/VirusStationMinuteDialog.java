/*
 * Shows one station's minute reading in a small dialog. The arguments Bundle supplies a type key,
 * a VirusDataBean and a time window. onCreateView picks a layout for that type, fills in the
 * station id, name and element value, then calls setLatLon to fill the coordinate and altitude
 * fields. For the temperature and precipitation types, a tap on the element view opens a detail
 * activity with the same station and window and then closes the dialog. The humidity types hide
 * that view instead. The arguments must be set before the dialog is shown, because they are its
 * only input.
 */
package com.fensarel.nwapp_wh.virus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_wh.util.Utils;

public class VirusStationMinuteDialog extends DialogFragment{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title-less Holo light dialog theme with a minimum width, applied in onCreate so it
        // takes effect before the view is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null when there are no arguments or the type matches no case, and null is then
        // what onCreateView returns.
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null){
            String type = bundle.getString("type");

            final String startTime = bundle.getString("startTime");
            final String endTime = bundle.getString("endTime");
            final String hourType =  bundle.getString("hourType");
            // The same bean feeds every case and setLatLon, so it must be present: a null bean
            // throws on the first getSid call.
            final VirusDataBean surfData = (VirusDataBean) bundle.getSerializable("surfData");
            // Switching on a String throws NullPointerException when type is null. An unknown type
            // falls through with no layout inflated.
            switch (type) {
                case "minute_tempMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    TextView stationNum = (TextView) view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());
                    TextView stationName = (TextView) view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());
                    TextView maxtemp = (TextView) view.findViewById(R.id.maxtemp);
                    // Readings above 9999 are treated as missing and shown as "  -". For example,
                    // 999999 gives "  -", while 23.5 is shown as Utils.deleteZero(23.5) followed
                    // by "℃".
                    if (surfData.getTempMax() > 9999) {
                        maxtemp.setText("  -");
                    } else {
                        maxtemp.setText(Utils.deleteZero(surfData.getTempMax()) + "℃");
                    }

                    // The detail screen gets the station id, name, element "temp", hourType and
                    // the start/end window. The max and min cases both send "temp", so only the
                    // target activity class tells them apart.
                    View tv_maxtemp = view.findViewById(R.id.tv_element_temp);
                    tv_maxtemp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            // Dismissing after startActivity stops the dialog from staying on top
                            // when the user returns from the detail screen.
                            dismiss();
                        }
                    });
                    break;
                case "minute_tempMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    // stationNum and stationName were declared in the first case. Their scope is
                    // the whole switch block, so each later case can reassign them.
                    stationNum = (TextView) view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());
                    stationName = (TextView) view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());
                    TextView mintemp = (TextView) view.findViewById(R.id.mintemp);
                    if (surfData.getTempMin() > 9999) {
                        mintemp.setText("  -");
                    } else {
                        mintemp.setText(Utils.deleteZero(surfData.getTempMin()) + "℃");
                    }
                    View tv_mintemp = view.findViewById(R.id.tv_element_temp);
                    tv_mintemp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "minute_pre":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    stationNum = (TextView) view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());
                    stationName = (TextView) view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());
                    TextView pre = (TextView) view.findViewById(R.id.sum_pre);
                    // Precipitation uses the same 9999 cutoff and adds an "mm" unit. It opens
                    // LivePreAnyTimeActivity with element "pre".
                    if (surfData.getPre() > 9999) {
                        pre.setText("  -");
                    } else {
                        pre.setText(Utils.deleteZero(surfData.getPre()) + "mm");
                    }
                    View tv_pre = view.findViewById(R.id.tv_element_pre);
                    tv_pre.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePreAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;

                case "minute_humMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    stationNum = (TextView) view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());
                    stationName = (TextView) view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());
                    TextView humMax = (TextView) view.findViewById(R.id.maxhum);
                    // Humidity shows a "%" value but has no detail screen. Its layout's
                    // tv_element_temp view is set to INVISIBLE, which keeps the space it takes in
                    // the layout but can't be tapped.
                    if (surfData.getMaxHum() > 9999) {
                        humMax.setText("  -");
                    } else {
                        humMax.setText(Utils.deleteZero(surfData.getMaxHum()) + "%");
                    }
                    View tv_humMax = view.findViewById(R.id.tv_element_temp);
                    tv_humMax.setVisibility(View.INVISIBLE);
                    break;
                case "minute_humMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    stationNum = (TextView) view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());
                    stationName = (TextView) view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());
                    // humMax is reused here to hold the minimum-humidity TextView (R.id.minhum).
                    humMax = (TextView) view.findViewById(R.id.minhum);
                    if (surfData.getMinHum() > 9999) {
                        humMax.setText("  -");
                    } else {
                        humMax.setText(Utils.deleteZero(surfData.getMinHum()) + "%");
                    }
                    tv_humMax = view.findViewById(R.id.tv_element_temp);
                    tv_humMax.setVisibility(View.INVISIBLE);
                    break;
            }
            // Runs after every case so the coordinate fields shared by the layouts are filled no
            // matter which element was shown.
            setLatLon(view,surfData);
        }

        return view;
    }

    /**
     * Latitude and longitude go through the lat_text and lon_text string resources with
     * String.format, and each is skipped if its layout has no such view. Altitude shows "-" when
     * null, otherwise the Utils.deleteZero value followed by " m".
     */
    private void setLatLon(View view,VirusDataBean surfData) {
        if(view != null){
            TextView tvLat = view.findViewById(R.id.tv_lat);
            if(tvLat != null){
                tvLat.setText(String.format(getString(R.string.lat_text),surfData.getLat()));
            }
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if(tvLon != null){
                tvLon.setText(String.format(getString(R.string.lon_text),surfData.getLon()));
            }
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            if(surfData.getAlt() == null){
                tvAlt.setText("-");
            }else{
                tvAlt.setText(Utils.deleteZero(surfData.getAlt())+" m");
            }
        }
    }
}
