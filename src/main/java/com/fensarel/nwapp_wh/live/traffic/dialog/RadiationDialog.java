/*
 * Shows one radiation station's readings in a dialog, built from fragment arguments holding a
 * serialized ObserveData under "observeData", a unit string and an elementType. onCreateView fills
 * in the station number, name and coordinates. It then takes the five components (total, net,
 * direct, scattered, reflected) from the data bean that elementType selects: "BFL" gives Double
 * values and "FZD" gives Integer values. In both cases a value above 9999 is shown as "-". The
 * detail button passes the same arguments on to RadiationDetailActivity and then closes the
 * dialog.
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
import com.fensarel.nwapp_wh.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_wh.live.traffic.RadiationDetailActivity;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * @Description 辐射站dialog
 */

public class RadiationDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it belongs in onCreate;
        // STYLE_NO_TITLE drops the title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Without arguments nothing is inflated and onCreateView returns null, so the dialog has
        // no content.
        Bundle bundle = getArguments();
        View radiaView = null;
        if (bundle != null) {
            // The caller must supply a non-null ObserveData here, because it is dereferenced below
            // without a check.
            ObserveData observeData=(ObserveData) bundle.getSerializable("observeData");
            String unit=bundle.getString("unit");
            final String elementType=bundle.getString("elementType");
            radiaView = inflater.inflate(R.layout.radiation_dialog_element, viewGroup);
            ((TextView) radiaView.findViewById(R.id.stationNum)).setText(observeData.getSid());
            ((TextView) radiaView.findViewById(R.id.stationName)).setText(observeData.getName());

            TextView total = (TextView) radiaView.findViewById(R.id.tv_total);
            TextView net = (TextView) radiaView.findViewById(R.id.tv_net);
            TextView direct = (TextView) radiaView.findViewById(R.id.tv_direct);
            TextView scat = (TextView) radiaView.findViewById(R.id.tv_scat);
            TextView reflect = (TextView) radiaView.findViewById(R.id.tv_reflect);

            ((TextView) radiaView.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            ((TextView) radiaView.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), observeData.getLon()));

            // elementType chooses the data bean; any value other than "BFL" or "FZD" leaves the
            // five fields as the layout defines them.
            if ("BFL".equals(elementType)){
                RadiationBfData rbd=observeData.getRadiationBfData();
                Double totalValue=rbd.getBfTotal();
                Double directValue=rbd.getBfDirect();
                Double netValue=rbd.getBfNet();
                Double scatValue=rbd.getBfScat();
                Double reflectValue=rbd.getBfReflect();
                // Each comparison unboxes a Double, so every getter must return non-null. Values
                // over 9999.0 count as missing: 99999.0 shows "-", while 356.0 goes through
                // Utils.deleteZero and gets the unit appended.
                if (totalValue > 9999.0) {
                    total.setText("-");
                } else {
                    total.setText(Utils.deleteZero(totalValue)+unit);
                }

                if (directValue > 9999.0) {
                    direct.setText("-");
                } else {
                    direct.setText(Utils.deleteZero(directValue)+unit);
                }

                if (netValue > 9999.0) {
                    net.setText("-");
                } else {
                    net.setText(Utils.deleteZero(netValue)+unit);
                }

                if (scatValue > 9999.0) {
                    scat.setText("-");
                } else {
                    scat.setText(Utils.deleteZero(scatValue)+unit);
                }

                if (reflectValue > 9999.0) {
                    reflect.setText("-");
                } else {
                    reflect.setText(Utils.deleteZero(reflectValue)+unit);
                }

            }else if ("FZD".equals(elementType)){
                RadiationFzdData rfd=observeData.getRadiationFzdData();
                Integer fzdTotal=rfd.getFzdTotal();
                Integer fzdDirect=rfd.getFzdDirect();
                Integer fzdNet=rfd.getFzdNet();
                Integer fzdScat=rfd.getFzdScat();
                Integer fzdReflect=rfd.getFzdReflect();

                // The Integer values are printed as they are, without deleteZero. For example, 356
                // becomes "356" followed by the unit, and 10000 shows "-".
                if(fzdTotal > 9999){
                    total.setText("-");
                }else {
                    total.setText(fzdTotal+unit);
                }

                if(fzdDirect > 9999){
                    direct.setText("-");
                }else {
                    direct.setText(fzdDirect+unit);
                }

                if(fzdNet > 9999){
                    net.setText("-");
                }else {
                    net.setText(fzdNet+unit);
                }

                if(fzdScat > 9999){
                    scat.setText("-");
                }else {
                    scat.setText(fzdScat+unit);
                }

                if(fzdReflect > 9999){
                    reflect.setText("-");
                }else {
                    reflect.setText(fzdReflect+unit);
                }
            }

            // The arguments are copied into a final local so the anonymous click listener can
            // capture them.
            final Bundle finalBundle = bundle;
            View detailDialog = radiaView.findViewById(R.id.btn_look_detail);
            detailDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), RadiationDetailActivity.class);
                    intent.putExtras(finalBundle);
                    // elementType is already among the extras copied from the arguments, so this
                    // puts the same value again.
                    intent.putExtra("elementType",elementType);
                    startActivity(intent);
                    // The dialog closes once the detail screen has been started.
                    dismiss();

                }
            });

        }
        return radiaView;
    }
}
