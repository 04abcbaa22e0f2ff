/*
 * Shows a small untitled dialog describing one station, filled from the "staInfoEntity" argument,
 * which may hold either a StaInfoEntity or a SurfData. onCreate picks the dialog style before any
 * view exists. onCreateView then inflates the layout, copies station number, name, latitude,
 * longitude and altitude into its text views, and wires the detail button. That button opens
 * StatueMonitorDetailActivity with the station under the "parmas" extra, which that activity reads
 * back in initParms.
 */
package com.fensarel.nwapp_wh.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.Serializable;

public class MonitorStationInfoDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar; setStyle must run here in onCreate, before
        // the dialog and its view are created, for the style to apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        StaInfoEntity detailEntity=null;
        // Without arguments nothing is inflated and null is returned, so the dialog has no content
        // view.
        if(arguments!=null){
            Serializable serializable = arguments.getSerializable("staInfoEntity");
            View inflate = inflater.inflate(R.layout.monitor_dialog_info, container);
            TextView tvStaSid = inflate.findViewById(R.id.stationNum); // 站号
            TextView tvStaName=inflate.findViewById(R.id.stationName); // 站名

            TextView tv_alt = inflate.findViewById(R.id.tv_alt);  //海拔
            TextView tv_lat = inflate.findViewById(R.id.tv_lat);  //纬度
            TextView tv_lon = inflate.findViewById(R.id.tv_lon);  //经度


            // Both bean types go through the same field mapping, but only a StaInfoEntity is kept
            // in detailEntity, which is the value the detail button forwards.
            if(serializable instanceof StaInfoEntity){
                StaInfoEntity staInfoEntity= (StaInfoEntity) serializable;
                detailEntity=staInfoEntity;
                //设置显示站号、站名
                tvStaSid.setText(staInfoEntity.getSid());
                tvStaName.setText(staInfoEntity.getName());
                //设置海拔，维度，经度
                tv_lat.setText(String.format(getString(R.string.lat_text),staInfoEntity.getLat()));
                tv_lon.setText( String.format(getString(R.string.lon_text),staInfoEntity.getLon()));
                // A missing altitude is shown as "-"; otherwise Utils.deleteZero formats the
                // number before the metre unit is appended.
                if(staInfoEntity.getAlt()==null){
                    tv_alt.setText("-");
                }else{
                    tv_alt.setText(Utils.deleteZero(staInfoEntity.getAlt())+" m");
                }
            }else if(serializable instanceof SurfData){
                SurfData surfData= (SurfData) serializable;
                //设置显示站号、站名
                tvStaSid.setText(surfData.getSid());
                tvStaName.setText(surfData.getName());
                //设置海拔，维度，经度
                tv_lat.setText(String.format(getString(R.string.lat_text),surfData.getLat()));
                tv_lon.setText( String.format(getString(R.string.lon_text),surfData.getLon()));
                if(surfData.getAlt()==null){
                    tv_alt.setText("-");
                }else{
                    tv_alt.setText(Utils.deleteZero(surfData.getAlt())+" m");
                }
            }
            // Copied into an effectively final local so the anonymous click listener can capture
            // it.
            StaInfoEntity finalDetailEntity = detailEntity;
            inflate.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StatueMonitorDetailActivity.class);
                    // The key "parmas" must match the one StatueMonitorDetailActivity.initParms
                    // reads.
                    intent.putExtra("parmas", finalDetailEntity);
                    startActivity(intent);
                }
            });
            return inflate;
        }
        return null;


    }


}
