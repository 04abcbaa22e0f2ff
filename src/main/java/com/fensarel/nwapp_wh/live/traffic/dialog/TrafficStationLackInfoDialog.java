/*
 * Shows the basic identity of a station that has no readings: id, name, altitude and coordinates.
 * The object under "staInfoEntity" may be a StaInfoOtherEntity or an ObserveData, and the same
 * fields are read from either one. The layout is inflated before the arguments are checked, and it
 * is discarded when there are none. The coordinate rows follow the same deptype rule as the other
 * station dialogs: they stay visible only for "1".
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.Serializable;

public class TrafficStationLackInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View rootView = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
        TextView stationNum = rootView.findViewById(R.id.stationNum);
        TextView stationName = rootView.findViewById(R.id.stationName);
        TextView mTvAlt = rootView.findViewById(R.id.tv_alt);
        TextView mTvLat = rootView.findViewById(R.id.tv_lat);
        TextView mTvlon = rootView.findViewById(R.id.tv_lon);

        if (bundle != null) {
            // An absent key gives null, and instanceof is false for null. So a missing or
            // unrecognised object keeps the defaults below and leaves the altitude text as the
            // layout sets it.
            Serializable obj = bundle.getSerializable("staInfoEntity");
            String sid = "";
            String name ="";
            // With the defaults, the name and id show empty text and both coordinates are
            // formatted from 0.
            double lat = 0;
            double lon = 0;
            if(obj instanceof StaInfoOtherEntity){
                StaInfoOtherEntity staInfoOtherEntity = (StaInfoOtherEntity) obj;
                sid = staInfoOtherEntity.getSid();
                name = staInfoOtherEntity.getName();
                lat = staInfoOtherEntity.getLat();
                lon = staInfoOtherEntity.getLon();
                // A null altitude shows "-". Otherwise the value goes through Utils.deleteZero
                // with a metre suffix, the same as in the ObserveData branch.
                if (staInfoOtherEntity.getAlt() == null) {
                    mTvAlt.setText("-");
                } else {
                    mTvAlt.setText(Utils.deleteZero(staInfoOtherEntity.getAlt()) + " m");
                }
            } else if(obj instanceof ObserveData){
                ObserveData observeSendBean = (ObserveData) obj;
                sid = observeSendBean.getSid();
                name = observeSendBean.getName();
                lat = observeSendBean.getLat();
                lon = observeSendBean.getLon();
                if (observeSendBean.getAlt() == null) {
                    mTvAlt.setText("-");
                } else {
                    mTvAlt.setText(Utils.deleteZero(observeSendBean.getAlt()) + " m");
                }
            }
            stationName.setText(name);
            stationNum.setText(sid);
            mTvLat.setText(String.format(getString(R.string.lat_text), lat));
            mTvlon.setText(String.format(getString(R.string.lon_text), lon));

            TableRow tr_lon = rootView.findViewById(R.id.tr_lon);
            TableRow tr_lat = rootView.findViewById(R.id.tr_lat);

            // Only the exact value "1" keeps the coordinate rows. A null, empty or other deptype
            // hides both.
            String deptype = SpUtil.getDeptype(getContext());
            if (TextUtils.isEmpty(deptype)) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            } else if (!deptype.equals("1")) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            }
        } else {
            // The inflated view is dropped, so without arguments the fragment shows no content.
            rootView = null;
        }
        return rootView;
    }
}
