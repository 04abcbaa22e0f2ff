/*
 * Builds a title-less popup for one station from the ObserveData in the arguments under
 * "observeData". It shows the number, name, coordinates and altitude, and the getAnion count from
 * its getAnionData. The detail button forwards the same arguments to AnionDetailActivity and then
 * closes the popup.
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
import com.fensarel.nwapp_wh.live.traffic.AnionDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

public class AnionDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null without arguments, so no view is returned.
        View v = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");

            v = inflater.inflate(R.layout.anion_dialog_element, container);

            TextView tv_num = v.findViewById(R.id.stationNum);
            tv_num.setText(observeData.getSid());

            TextView tv_name = v.findViewById(R.id.stationName);
            tv_name.setText(observeData.getName());

            TextView tv_value = v.findViewById(R.id.tv_anion);
            TextView tv_lat = v.findViewById(R.id.tv_lat);
            TextView tv_lon = v.findViewById(R.id.tv_lon);
            TextView tv_alt = v.findViewById(R.id.tv_alt);
            // A null altitude shows "-"; otherwise the value is passed through Utils.deleteZero
            // and shown in metres.
            if(observeData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(observeData.getAlt()) + " m");
            }

            // The count is kept as an Integer, and string concatenation below prints it as it is;
            // a null value would print as "null".
            Integer anionData = observeData.getAnionData().getAnion(); //负离子数据

            tv_lat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));
            // Unlike the other readings, the count is shown with no 999 cut-off and no
            // Utils.deleteZero, followed by a per-cubic-centimetre unit.
            tv_value.setText(anionData+"个/立方厘米");
            v.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent_anion=new Intent(AnionDialog.this.getContext(), AnionDetailActivity.class);
                    // Forwarding the whole bundle gives AnionDetailActivity the ObserveData under
                    // the same "observeData" key.
                    intent_anion.putExtras(bundle);
                    startActivity(intent_anion);
                    AnionDialog.this.dismiss();
                }
            });
        }
        return v;
    }

}
