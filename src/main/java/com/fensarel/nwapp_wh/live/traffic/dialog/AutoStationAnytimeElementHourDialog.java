/*
 * Shows a small popup for one automatic station over a custom hourly range. The "type" argument
 * picks the layout, and the station id, name and one reading are taken from the SurfAnyTimeData in
 * the arguments. Readings above 9999 show "  -". For evaporation, negative readings also show "
 * -". In most cases a link starts a detail activity with the station and time range and then
 * closes the popup. setLatLon runs after the switch to fill latitude, longitude and altitude, and
 * it hides the coordinate rows unless the stored deptype is "1".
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

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.live.traffic.detail.hum.LiveHumMinAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * @desc： 参数小时自定义时间 弹出框
 */

public class AutoStationAnytimeElementHourDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the fragment builds its Dialog, which is why it is called in
        // onCreate. STYLE_NO_TITLE drops the title bar, and the Holo light MinWidth theme gives
        // the popup a minimum width.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Every input comes from this bundle. If no bundle was set, view stays null and
        // onCreateView returns null with nothing filled.
        Bundle agrs = getArguments();
        if (agrs != null) {
            final String type = agrs.getString("type");
            final String startTime = agrs.getString("startTime");
            final String endTime = agrs.getString("endTime");
            final String hourType = agrs.getString("hourType");
            String typeName = agrs.getString("typeName");
            // The time strings and the data object are captured as finals so the click listeners
            // below can forward them after onCreateView returns.
            final SurfAnyTimeData surfAnyTimeData = (SurfAnyTimeData) agrs.getSerializable("surfData");
            // 数值大于9999视为无效，显示 "-"
            switch (type) {
                // Each case inflates its own layout, fills the shared stationNum and stationName
                // fields, and then writes one reading. A type that matches no case leaves view
                // null, and setLatLon then does nothing.
                case "hour_tempMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax,
                            container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView max_temp = view.findViewById(R.id.maxtemp);
                    // The test is strictly greater than 9999. A reading of 10000 shows "  -",
                    // while 9999 is passed through Utils.deleteZero and shown with "℃".
                    if (surfAnyTimeData.getTempMax() > 9999) {
                        max_temp.setText("  -");
                    } else {
                        max_temp.setText(Utils.deleteZero(surfAnyTimeData.getTempMax()) + "℃");
                    }

                    // The link opens the maximum-temperature detail screen with the station id,
                    // name, eleType "temp", hourType and the start and end times. dismiss() then
                    // closes this popup once the activity has been started.
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfAnyTimeData.getSid());
                            intent.putExtra("staName", surfAnyTimeData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_tempMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView min_temp = view.findViewById(R.id.mintemp);
                    if (surfAnyTimeData.getTempMin() > 9999) {
                        min_temp.setText("  -");
                    } else {
                        min_temp.setText(Utils.deleteZero(surfAnyTimeData.getTempMin()) + "℃");
                    }

                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This sends the same extras as the maximum case, with eleType still
                            // "temp". Only the target activity tells the two apart.
                            Intent intent = new Intent(getContext(), LiveTempMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfAnyTimeData.getSid());
                            intent.putExtra("staName", surfAnyTimeData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_humMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum,
                            container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    // Minimum humidity is written as a percentage, using the same 9999 cut-off.
                    TextView min_hum = view.findViewById(R.id.minhum);
                    if (surfAnyTimeData.getMinHum() > 9999) {
                        min_hum.setText("  -");
                    } else {
                        min_hum.setText(Utils.deleteZero(surfAnyTimeData.getMinHum()) + "%");
                    }

                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The humidity detail screen receives eleType "hum" together with the
                            // same station and time extras.
                            Intent intent = new Intent(getContext(), LiveHumMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfAnyTimeData.getSid());
                            intent.putExtra("staName", surfAnyTimeData.getName());
                            intent.putExtra("eleType", "hum");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_humMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView max_hum = view.findViewById(R.id.maxhum);
                    if (surfAnyTimeData.getMaxHum() > 9999) {
                        max_hum.setText("  -");
                    } else {
                        max_hum.setText(Utils.deleteZero(surfAnyTimeData.getMaxHum()) + "%");
                    }
                    // Maximum humidity has no detail screen. INVISIBLE hides the link but keeps
                    // its space in the layout, whereas GONE would remove that space.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
                case "hour_pre":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre,
                            container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());
                    TextView tv_pre = view.findViewById(R.id.sum_pre);
                    TextView tv_type_name = view.findViewById(R.id.tv_type_name);
                    // The caption is replaced only when a non-empty typeName was passed. Otherwise
                    // the layout's own text stays.
                    if (!TextUtils.isEmpty(typeName)) {
                        tv_type_name.setText(typeName);
                    }
                    if (surfAnyTimeData.getPre() > 9999) {
                        tv_pre.setText("  -");
                    } else {
                        // The deleteZero text is parsed back to a float and printed with one
                        // decimal. For example, "3" becomes "3.0mm" and "12.35" becomes "12.4mm".
                        // The separator follows the default locale.
                        tv_pre.setText(String.format("%.1f", Float.parseFloat(Utils.deleteZero(surfAnyTimeData.getPre()))) + "mm");
                    }

                    // The precipitation layout uses the tv_element_pre link instead of
                    // tv_element_temp.
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePreAnyTimeActivity.class);
                            intent.putExtra("staNo", surfAnyTimeData.getSid());
                            intent.putExtra("staName", surfAnyTimeData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_other":
                    // The "hour_other" type uses the snow layout and shows snow depth in
                    // centimetres.
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_snow,
                            container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView snow = view.findViewById(R.id.tv_snow_depth);
                    if (surfAnyTimeData.getSnowDepth() > 9999) {
                        snow.setText("  -");
                    } else {
                        snow.setText(Utils.deleteZero(surfAnyTimeData.getSnowDepth()) + "cm");
                    }

                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link opens LiveOtherActivity with eleType "other".
                            Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                            intent.putExtra("staNo", surfAnyTimeData.getSid());
                            intent.putExtra("staName", surfAnyTimeData.getName());
                            intent.putExtra("eleType", "other");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_otherEvpBig":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_eqvbig, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    // The evaporation value goes into a view whose id is maxhum inside the eqvbig
                    // layout.
                    TextView evp = view.findViewById(R.id.maxhum);
                    // Values below zero are also treated as invalid here. For example, -1 and
                    // 10000 both show "  -", while 0 is shown as a value in mm.
                    if (surfAnyTimeData.getEvpBig() < 0 || surfAnyTimeData.getEvpBig() > 9999) {
                        evp.setText("  -");
                    } else {
                        evp.setText(Utils.deleteZero(surfAnyTimeData.getEvpBig()) + "mm");
                    }
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
            }
            // This runs for whichever layout was inflated, so every case gets the location rows.
            setLatLon(view, surfAnyTimeData);
        }
        return view;
    }

    /**
     * The latitude and longitude views are null-checked, so a layout without them is skipped. The
     * altitude view and both table rows are used without a check.
     */
    private void setLatLon(View view, SurfAnyTimeData surfAnyTimeData) {
        if (null != view) {
            //经纬度是否显示判断
            final TextView tv_lat = (TextView) view.findViewById(R.id.tv_lat);// 纬度
            if (null != tv_lat) {
                // The lat_text string resource serves as the format pattern, and getLat() is its
                // argument. The same pattern is applied to longitude below.
                tv_lat.setText(String.format(getString(R.string.lat_text), surfAnyTimeData.getLat()));
            }
            final TextView tv_lon = (TextView) view.findViewById(R.id.tv_lon);// 经度
            if (null != tv_lon) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surfAnyTimeData.getLon()));
            }
            final TextView tv_alt = (TextView) view.findViewById(R.id.tv_alt); //海拔
            // A missing altitude shows "-". Otherwise the value goes through deleteZero and gets "
            // m" appended.
            if (surfAnyTimeData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfAnyTimeData.getAlt()) + " m");
            }

            final TableRow tr_lon = (TableRow) view.findViewById(R.id.tr_lon); // 经度表格的行
            final TableRow tr_lat = (TableRow) view.findViewById(R.id.tr_lat); // 纬度表格的行
            // The coordinate rows keep their layout visibility only when deptype equals "1". A
            // null, empty or any other value sets both rows to GONE, even though their text was
            // already filled above.
            String deptype = SpUtil.getDeptype(getContext());
            // TextUtils.isEmpty also treats null as empty, so equals is never called on a null
            // deptype.
            if (TextUtils.isEmpty(deptype)) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            } else if (!deptype.equals("1")) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            }
        }
    }
}
