/*
 * Shows one wind reading in a dialog: the station number, the speed with "m/s", the direction with
 * "度", and the coordinates. All of these are read from a WindCwpBean under "surfData" in the
 * arguments. setLatLon fills the coordinates only when the layout contains views for them.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.WindCwpBean;

public class RadarCwpMarkerDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must be present whenever the arguments exist, since its getters are called without a
            // null check.
            WindCwpBean surfData = (WindCwpBean) bundle.getSerializable("surfData");

            view = inflater.inflate(R.layout.autostation_dialog_wind_cwp, container);
            TextView stationNum = view.findViewById(R.id.stationNum);
            TextView tv_wind_speed = view.findViewById(R.id.tv_wind_speed);
            TextView tv_wind_direc = view.findViewById(R.id.tv_wind_direc);


            stationNum.setText(surfData.getSid());
            // The speed and direction values are concatenated exactly as returned, with no
            // rounding.
            tv_wind_speed.setText(surfData.getSpeed()+"m/s");
            tv_wind_direc.setText(surfData.getDirec()+"度");

            setLatLon(view,surfData);
        }

        return view;

    }

    private void setLatLon(View view, WindCwpBean surfData) {
        // findViewById returns null for an id that is not in the layout. These checks therefore
        // let a layout leave out the latitude or longitude field without a crash.
        if (view != null) {
            TextView latitude = view.findViewById(R.id.tv_lat);
            if (latitude != null) {
                latitude.setText(String.format(getString(R.string.lat_text),surfData.getLat()));
            }
            TextView longitude = view.findViewById(R.id.tv_lon);
            if (longitude != null) {
                longitude.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }
        }
    }
}
