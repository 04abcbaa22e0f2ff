/*
 * Shows the basic identity of a station that has no readings: its number, name, latitude and
 * longitude. These are read from an ObserveData stored under "staInfoEntity" in the arguments.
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
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;

public class ObserveLackInfoDialog extends DialogFragment {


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
            // A missing entry is tolerated here: the check below then leaves the layout's default
            // texts in place.
            ObserveData staInfoEntity = (ObserveData) bundle.getSerializable("staInfoEntity");
            view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
            TextView stationNum = view.findViewById(R.id.stationNum);
            TextView stationName = view.findViewById(R.id.stationName);
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            TextView tv_lon = view.findViewById(R.id.tv_lon);

            if (staInfoEntity != null) {
                stationNum.setText(staInfoEntity.getSid());
                stationName.setText(staInfoEntity.getName());
                // The coordinates are filled in through the lat_text and lon_text format
                // resources.
                tv_lat.setText(String.format(getString(R.string.lat_text), staInfoEntity.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), staInfoEntity.getLon()));

            }

            return view;

        }
        // Without arguments, no view is created at all.
        return null;


    }
}
