/*
 * Shows the details of one lightning strike, taken from the fragment arguments. The arguments hold
 * either a ThunderAdtd under "ThunderAdtd" or a ThunderThree under "ThunderThree". The ThunderAdtd
 * is tested first, so if both are present only it is shown. Both branches inflate the same layout
 * and fill the same time, region, current, slope, hour and coordinate fields from their own
 * getters. With no arguments, or with neither object present, the method returns no view.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.ThunderAdtd;
import com.fensarel.nwapp_wh.bean.live.ThunderThree;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;

public class ThunderTwoMarkerInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it when it builds the dialog,
        // which happens after onCreate. Setting it later would leave the default title bar and
        // theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable gives null for an absent key, and casting null is allowed, so a
            // missing object only makes the branch test below fail. A stored object of another
            // class would throw ClassCastException here.
            ThunderAdtd adtd = (ThunderAdtd) bundle.getSerializable("ThunderAdtd");
            ThunderThree three = (ThunderThree) bundle.getSerializable("ThunderThree");
            TextView tv_time;
            TextView tv_litCurrent;
            TextView tv_mars3;
            TextView tv_province;
            TextView tv_city;
            TextView tv_county;
            TextView mTvLat, mTvlon;
            TableRow tableRow;
            if (adtd != null) {
                // The two-argument inflate attaches the view to container when container is
                // non-null, and returns that root in that case.
                View rootView = inflater.inflate(R.layout.thunder_two_info_dialog, container);

                tv_time = rootView.findViewById(R.id.tv_time);
                tv_litCurrent = rootView.findViewById(R.id.tv_litCurrent);
                tv_mars3 = rootView.findViewById(R.id.tv_mars3);
                tv_province = rootView.findViewById(R.id.tv_province);
                tv_city = rootView.findViewById(R.id.tv_city);
                tv_county = rootView.findViewById(R.id.tv_county);
                mTvLat = rootView.findViewById(R.id.tv_lat);
                mTvlon = rootView.findViewById(R.id.tv_lon);
                tableRow = rootView.findViewById(R.id.table_row);
                // Only this branch hides table_row. The ThunderThree branch leaves the row as the
                // layout defines it and fills tv_light_type instead.
                tableRow.setVisibility(View.GONE);

                // The pattern gives the full date with time to the second. The ThunderThree branch
                // uses the same pattern, so both sources display alike.
                tv_time.setText(DateUtils.format(adtd.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                tv_province.setText(adtd.getLitProv());
                tv_city.setText(adtd.getLitCity());
                tv_county.setText(adtd.getLitCnty());
                // The current field and the slope field below are reused by the ThunderThree
                // branch, which fills them from getIntens and getSlope.
                tv_litCurrent.setText(Utils.deleteZero(adtd.getLitCurrent()) + "KA");
                tv_mars3.setText(Utils.deleteZero(adtd.getMars3()) + "kA/\u03BCs");

                TextView tv_hour = rootView.findViewById(R.id.tv_hour);
                // The hour value is shown with a fixed suffix character after a space. It is not
                // derived from getDatetime.
                tv_hour.setText(adtd.getHour() + " \u65F6");
                // lat_text and lon_text are format resources, and String.format applies the
                // device's default locale to the number.
                mTvLat.setText(String.format(getString(R.string.lat_text), adtd.getLat()));
                mTvlon.setText(String.format(getString(R.string.lon_text), adtd.getLon()));
                return rootView;
            } else if (three != null) {
                View rootView = inflater.inflate(R.layout.thunder_two_info_dialog, container);
                tv_time = rootView.findViewById(R.id.tv_time);
                tv_litCurrent = rootView.findViewById(R.id.tv_litCurrent);
                tv_mars3 = rootView.findViewById(R.id.tv_mars3);
                tv_province = rootView.findViewById(R.id.tv_province);
                tv_city = rootView.findViewById(R.id.tv_city);
                tv_county = rootView.findViewById(R.id.tv_county);
                mTvLat = rootView.findViewById(R.id.tv_lat);
                mTvlon = rootView.findViewById(R.id.tv_lon);
                TextView tv_lightType = rootView.findViewById(R.id.tv_light_type);

                tv_time.setText(DateUtils.format(three.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                tv_province.setText(three.getProvince());
                // The layout's city field gets the district and the county field gets getCountry,
                // so the field ids don't match the getters one to one.
                tv_city.setText(three.getDistrict());
                tv_county.setText(three.getCountry());
                tv_litCurrent.setText(Utils.deleteZero(three.getIntens()) + "KA");
                tv_mars3.setText(Utils.deleteZero(three.getSlope()) + "kA/\u03BCs");

                TextView tv_hour = rootView.findViewById(R.id.tv_hour);
                tv_hour.setText(three.getHour() + " \u65F6");
                // Calling "IC".equals avoids a null check. Any other code, including null, falls
                // through to the second label.
                if ("IC".equals(three.getCgIc())) {
                    tv_lightType.setText("云闪");
                } else {
                    tv_lightType.setText("云地闪");
                }

                mTvLat.setText(String.format(getString(R.string.lat_text), three.getLatitude()));
                mTvlon.setText(String.format(getString(R.string.lon_text), three.getLongitude()));
                return rootView;
            }
        }
        // This is reached when there are no arguments or neither object is present, so the
        // fragment has no content view.
        return null;
    }
}
