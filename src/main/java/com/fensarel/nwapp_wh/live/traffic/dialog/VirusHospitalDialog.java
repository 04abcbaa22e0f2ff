/*
 * Shows a no-title dialog for one hospital. onCreateView reads a HospitalBean stored under the
 * "surfData" argument, inflates the hospital layout and sets the name, then setLatLon writes the
 * coordinates.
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
import com.fensarel.nwapp_wh.bean.live.HospitalBean;

public class VirusHospitalDialog extends DialogFragment {

    /**
     * 该方法给Dialog设置一些属性
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Dialog的风格为无标题
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    /**
     * 返回View对象来实现自定义布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // The bean must be present under this key, because its getters are called directly.
            HospitalBean surfData = (HospitalBean) arguments.getSerializable("surfData");
            View view = inflater.inflate(R.layout.hospital_dialog, container);
            TextView stationName = view.findViewById(R.id.stationName);
            stationName.setText(surfData.getName());

            setLatLon(view, surfData);
            return view;
        }
        // Without arguments nothing is inflated and null is returned.
        return null;
    }


    /**
     * 设置经纬度
     */
    private void setLatLon(View view, HospitalBean surfJiangSuData) {
        // Each lookup is null-checked, so a layout without tv_lat or tv_lon is simply skipped. The
        // lat_text and lon_text string resources serve as format patterns, with the coordinate as
        // their argument.
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            if (tv_lat != null) {
                tv_lat.setText(String.format(getString(R.string.lat_text), surfJiangSuData.getLat()));
            }
            TextView tv_lon = view.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surfJiangSuData.getLon()));
            }
        }
    }
}
