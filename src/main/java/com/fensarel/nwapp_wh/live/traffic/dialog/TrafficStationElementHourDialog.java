/*
 * Shows one traffic station's hourly readings from the TrafficSingleData stored under "surfData".
 * The readings are temperature, visibility, wind speed, wind direction, altitude and coordinates.
 * Values over a sentinel threshold display a dash. The coordinate rows stay visible only when the
 * stored deptype is "1". A button opens TrafficDetailActivity with the same arguments bundle and
 * then closes the dialog. With no arguments, no view is returned.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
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
import com.fensarel.nwapp_wh.bean.live.TrafficSingleData;
import com.fensarel.nwapp_wh.live.traffic.TrafficDetailActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

public class TrafficStationElementHourDialog extends DialogFragment {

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
            // The whole bundle, not just this object, is forwarded to the detail activity in the
            // click handler. That activity therefore reads surfData under the same key.
            TrafficSingleData surfData = (TrafficSingleData) bundle.getSerializable("surfData");
            rootView = inflater.inflate(R.layout.traffic_station_dialog_element, container);
            TextView stationNum = rootView.findViewById(R.id.stationNum);
            TextView stationName = rootView.findViewById(R.id.stationName);
            stationNum.setText(surfData.getSid());
            stationName.setText(surfData.getName());

            final Double vis, tGrade, wind, windDirection;
            vis = surfData.getVisibility();
            tGrade = surfData.getTemperature();
            wind = surfData.getWindS();
            windDirection = surfData.getWindD();

            final TextView temp = rootView.findViewById(R.id.temp);
            final TextView visible = rootView.findViewById(R.id.visible);
            final TextView windS = rootView.findViewById(R.id.windS);
            final TextView windD = rootView.findViewById(R.id.windD);


            TextView mTvLat = rootView.findViewById(R.id.tv_lat);
            TextView mTvlon = rootView.findViewById(R.id.tv_lon);

            mTvLat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            mTvlon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));

            TextView mTvAlt = rootView.findViewById(R.id.tv_alt);
            // A null altitude shows "-". Otherwise the value gets a metre suffix.
            if (surfData.getAlt() == null) {
                mTvAlt.setText("-");
            } else {
                mTvAlt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }

            // values above the thresholds below mark missing data
            if (tGrade > 9999) {
                // For example, a temperature of 99999 exceeds 9999 and shows "  -". A normal
                // reading goes through Utils.deleteZero and gets a unit suffix.
                temp.setText("  -");
            } else {
                String uString = "\u2103";
                temp.setText(Utils.deleteZero(tGrade) + uString);
            }

            // Visibility uses a higher cutoff, 99999, than the 9999 used for the other three
            // readings.
            if (vis > 99999) {
                visible.setText("  -");
            } else {
                // Both branches divide by 1000 and only the format resource differs. For example,
                // 80 passes 0.08 to vis_text_1, while 5000 passes 5.0 to vis_text. deleteZero then
                // acts on the formatted string, not on the number.
                if (vis <= 100) {
                    visible.setText(Utils.deleteZero(String.format(getString(R.string.vis_text_1), vis / 1000)));
                } else {
                    visible.setText(Utils.deleteZero(String.format(getString(R.string.vis_text), vis / 1000)));
                }
            }
            if (wind > 9999) {
                windS.setText("  -");
            } else {
                windS.setText(Utils.deleteZero(wind) + "m/s");
            }
            if (windDirection > 9999) {
                windD.setText("  -");
            } else {
                windD.setText(Utils.deleteZero(windDirection) + "\u5ea6");
            }


            TableRow tr_lon = rootView.findViewById(R.id.tr_lon);
            TableRow tr_lat = rootView.findViewById(R.id.tr_lat);

            // TextUtils.isEmpty is true for both null and "". So a missing deptype, an empty one
            // or any value other than "1" hides both coordinate rows. Only "1" keeps the layout's
            // own visibility.
            String deptype = SpUtil.getDeptype(getContext());
            if (TextUtils.isEmpty(deptype)) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            } else if (!deptype.equals("1")) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putExtras copies the arguments' entries into the intent. dismiss runs after
                    // startActivity so the dialog closes as the detail screen opens.
                    Intent intent2 = new Intent(getContext(), TrafficDetailActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    dismiss();
                }
            });
        }
        // This stays null when there were no arguments.
        return rootView;
    }


}
