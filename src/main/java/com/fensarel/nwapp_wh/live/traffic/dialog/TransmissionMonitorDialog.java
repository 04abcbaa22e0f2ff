/*
 * Shows a transmission monitoring entry for one station. It displays the id and name from the
 * MonitorSendBean under "observeData", an element name from "name" and a time from "time". The
 * time string is reformatted only when it is non-empty. A button opens
 * TransmissionMonitorDetailActivity with the same arguments bundle, then dismisses the dialog.
 * With no arguments, no view is returned.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.MonitorSendBean;
import com.fensarel.nwapp_wh.monitor.TransmissionMonitorDetailActivity;
import com.fensarel.nwapp_wh.util.DateUtils;

public class TransmissionMonitorDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            MonitorSendBean observeData = (MonitorSendBean) bundle.getSerializable("observeData");
            // getString gives null for a missing key, and setText then shows nothing for that
            // field.
            String elementName = bundle.getString("name");
            String datetimeStr = bundle.getString("time");
            rootView = inflater.inflate(R.layout.trasmission_dialog_element, container);
            TextView stationNum = rootView.findViewById(R.id.stationNum);
            TextView stationName = rootView.findViewById(R.id.stationName);
            stationNum.setText(observeData.getSid());
            stationName.setText(observeData.getName());

            TextView tv_time = rootView.findViewById(R.id.tv_time);
            TextView elementNameTv = rootView.findViewById(R.id.tv_element_name);
            if(!TextUtils.isEmpty(datetimeStr)){
                // The input is read with the hour-only pattern and written with the full date-time
                // pattern. A null or empty string skips this and is set unchanged.
                datetimeStr = DateUtils.reformat(datetimeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH:mm:ss");
            }
            tv_time.setText(datetimeStr);
            elementNameTv.setText(elementName);
            rootView.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entire bundle is forwarded, so the detail activity gets observeData,
                    // name and time under the same keys. dismiss closes the dialog after the
                    // activity is started.
                    Intent intent2 = new Intent(getContext(), TransmissionMonitorDetailActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    dismiss();
                }
            });
        }
        // This is null when the fragment had no arguments.
        return rootView;
    }


}
