/*
 * Shows a small popup for one automatic station over a custom minute range. The "type" argument
 * picks the layout, and the station id, name and one reading are taken from the SurfAnyTimeData
 * passed in the arguments. Readings above 9999 show "  -". The temperature and precipitation cases
 * attach a link that starts a detail activity and then closes the popup, while both humidity cases
 * hide the link. setLatLon then fills the location fields and hides the coordinate rows unless the
 * stored deptype is "1".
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
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * @desc： 参数分钟自定义时间 弹出框
 */

public class AutoStationAnytimeElementMinuteDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because it must precede creation of the fragment's
        // Dialog. The style removes the title bar and applies a minimum-width light theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // All values come from the argument bundle. When it is null, view stays null and null is
        // returned.
        Bundle agrs = getArguments();
        if (agrs != null) {
            final String type = agrs.getString("type");
            final String startTime = agrs.getString("startTime");
            final String endTime = agrs.getString("endTime");
            final String hourType = agrs.getString("hourType");
            // These values are final so the anonymous listeners can read them when tapped.
            final SurfAnyTimeData surfAnyTimeData = (SurfAnyTimeData) agrs.getSerializable("surfData");
            // 数值大于9999视为无效，显示 "-"
            switch (type) {
                // Each case fills stationNum and stationName, then one reading. An unmatched type
                // leaves view null, and setLatLon skips it.
                case "minute_tempMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax,
                            container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView max_temp = view.findViewById(R.id.maxtemp);
                    // The cut-off is strictly greater than 9999. For example, 10000 shows "  -"
                    // and 9999 is formatted with "℃".
                    if (surfAnyTimeData.getTempMax() > 9999) {
                        max_temp.setText("  -");
                    } else {
                        max_temp.setText(Utils.deleteZero(surfAnyTimeData.getTempMax()) + "℃");
                    }

                    // The extras are station id, name, eleType "temp", the hourType argument and
                    // the range. dismiss() closes the popup after the activity starts.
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
                case "minute_tempMin":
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
                            // This is the same extra set as the maximum case, still with eleType
                            // "temp". The activity class alone separates minimum from maximum.
                            Intent intent = new Intent(getContext(),
                                    LiveTempMinAnyTimeActivity.class);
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
                case "minute_humMin":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum,
                            container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView min_hum = view.findViewById(R.id.minhum);
                    if (surfAnyTimeData.getMinHum() > 9999) {
                        min_hum.setText("  -");
                    } else {
                        min_hum.setText(Utils.deleteZero(surfAnyTimeData.getMinHum()) + "%");
                    }
                    // Minimum humidity has no detail screen. INVISIBLE hides the link while
                    // keeping its space in the layout.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);

                    break;
                case "minute_humMax":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView max_hum = view.findViewById(R.id.maxhum);
                    if (surfAnyTimeData.getMaxHum() > 9999) {
                        max_hum.setText("  -");
                    } else {
                        max_hum.setText(Utils.deleteZero(surfAnyTimeData.getMaxHum()) + "%");
                    }
                    // Maximum humidity likewise hides its link without removing its space.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);

                    break;
                case "minute_pre":
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre,
                            container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfAnyTimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfAnyTimeData.getName());

                    TextView tv_pre = view.findViewById(R.id.sum_pre);
                    if (surfAnyTimeData.getPre() > 9999) {
                        tv_pre.setText("  -");
                    } else {
                        // Precipitation here uses the deleteZero text directly, with no extra
                        // rounding, followed by "mm".
                        tv_pre.setText(Utils.deleteZero(surfAnyTimeData.getPre()) + "mm");
                    }
                    // This layout's link is tv_element_pre. It forwards eleType "pre" with the
                    // station and time extras.
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(),
                                    LivePreAnyTimeActivity.class);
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
            }
            // This runs after any matched case, adding latitude, longitude and altitude to the
            // inflated view.
            setLatLon(view, surfAnyTimeData);
        }
        return view;
    }

    /**
     * Latitude and longitude are written only when their views exist. Altitude and the two table
     * rows are looked up and used directly.
     */
    private void setLatLon(View view, SurfAnyTimeData surfAnyTimeData) {
        if (null != view) {
            //经纬度是否显示判断
            final TextView tv_lat = (TextView) view.findViewById(R.id.tv_lat);// 纬度
            if (null != tv_lat) {
                tv_lat.setText(String.format(getString(R.string.lat_text), surfAnyTimeData.getLat()));
            }
            final TextView tv_lon = (TextView) view.findViewById(R.id.tv_lon);// 经度
            if (null != tv_lon) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surfAnyTimeData.getLon()));
            }
            final TextView tv_alt = (TextView) view.findViewById(R.id.tv_alt); //海拔
            // A null altitude shows "-". Otherwise deleteZero output gets " m" appended.
            if (surfAnyTimeData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfAnyTimeData.getAlt()) + " m");
            }

            final TableRow tr_lon = (TableRow) view.findViewById(R.id.tr_lon); // 经度表格的行
            final TableRow tr_lat = (TableRow) view.findViewById(R.id.tr_lat); // 纬度表格的行
            // Only a deptype of exactly "1" leaves the latitude and longitude rows as the layout
            // defines them. Null, empty or other values set both to GONE.
            String deptype = SpUtil.getDeptype(getContext());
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
