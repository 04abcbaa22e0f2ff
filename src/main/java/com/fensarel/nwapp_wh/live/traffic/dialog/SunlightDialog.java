/*
 * Shows one sunshine station in a dialog built from the "observeData" argument. It fills in the
 * station number, name, coordinates, altitude and the sunshine value read from the station's
 * SsdData. When altitude is missing it shows "-". The hour value is shown only if it lies from 0
 * up to but not including 24. The detail button forwards all arguments to SunlightDetailActivity
 * and closes the dialog.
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
import com.fensarel.nwapp_wh.live.traffic.SunlightDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

public class SunlightDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        View radiaView = null;

        if (bundle != null) {
            // ObserveData and its SsdData must be non-null, since both are dereferenced without
            // checks.
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");


            radiaView = inflater.inflate(R.layout.sunlight_dialog_element, viewGroup);
            ((TextView) radiaView.findViewById(R.id.stationNum)).setText(observeData.getSid());
            ((TextView) radiaView.findViewById(R.id.stationName)).setText(observeData.getName());

            TextView lat = (TextView) radiaView.findViewById(R.id.tv_lat);
            TextView lon = (TextView) radiaView.findViewById(R.id.tv_lon);
            TextView sunValue = (TextView) radiaView.findViewById(R.id.tv_sun_value);
            TextView alt = (TextView) radiaView.findViewById(R.id.tv_alt);

            lat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));

            // A missing altitude shows "-"; otherwise deleteZero formats it and " m" is appended.
            if (observeData.getAlt() == null) {
                alt.setText("-");
            } else {
                alt.setText(Utils.deleteZero(observeData.getAlt()) + " m");
            }

            // Only readings in [0, 24) are shown, with an hours suffix. For example, 7.5 is shown,
            // while 24 or -1 show " -".
            if (observeData.getSsdData().getRz() >= 0 && observeData.getSsdData().getRz() < 24) {
                sunValue.setText(Utils.deleteZero(observeData.getSsdData().getRz()) + "小时");
            } else {
                sunValue.setText(" -");
            }

            final Bundle finalBundle = bundle;

            View detailDialog = radiaView.findViewById(R.id.btn_look_detail);
            detailDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), SunlightDetailActivity.class);
                    // Only the original arguments are forwarded; unlike the other dialogs, no
                    // elementType extra is added.
                    intent.putExtras(finalBundle);

                    startActivity(intent);
                    dismiss();
                }
            });
        }


        return radiaView;
    }
}
