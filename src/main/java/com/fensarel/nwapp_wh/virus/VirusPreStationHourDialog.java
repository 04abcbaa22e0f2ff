/*
 * Builds a station detail dialog whose layout and shown value depend on a "type" string in its
 * arguments. The types cover maximum and minimum temperature, maximum and minimum humidity,
 * precipitation, snow depth and large evaporation. Each case inflates its own layout, writes the
 * station id and name, and formats one value from the serialized station bean, showing a dash for
 * out-of-range readings. Most cases also wire a button that starts a history activity with the
 * station, element type, hour type and time range, and then dismisses the dialog. After the
 * switch, setLatLon fills coordinates and altitude into whichever view was inflated.
 */
package com.fensarel.nwapp_wh.virus;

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
import com.fensarel.nwapp_wh.live.traffic.detail.hum.LiveHumMinAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_wh.util.Utils;

public class VirusPreStationHourDialog extends DialogFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the no-title, minimum-width light theme is in place before the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Remains null when arguments are missing or the type matches no case; setLatLon then
        // returns without doing anything.
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The type must be present, since a switch on a null String throws
            // NullPointerException.
            String type = bundle.getString("type");
            // The time range and hour type are not displayed; they are only passed on to the
            // activities launched from the buttons.
            final String startTime = bundle.getString("startTime");
            final String endTime = bundle.getString("endTime");
            final String hourType = bundle.getString("hourType");
            final String typeName = bundle.getString("typeName");
            // The one station bean read by every case and by setLatLon.
            final VirusDataBean surfData = (VirusDataBean) bundle.getSerializable("surfData");
            switch (type) {
                case "hour_tempMax": //要素最高温度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView maxTempTV = view.findViewById(R.id.maxtemp);
                    // Readings above 9999 count as missing and are shown as a dash.
                    if (surfData.getTempMax() > 9999) {
                        maxTempTV.setText("  -");
                    } else {
                        maxTempTV.setText(Utils.deleteZero(surfData.getTempMax()) + "℃");
                    }

                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras give the history screen the station id and name, the
                            // element type "temp", and the hour type and time range from this
                            // dialog's arguments.
                            Intent intent = new Intent(VirusPreStationHourDialog.this.getContext(), LiveTempMaxAnyTimeActivity.class);

                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);

                            VirusPreStationHourDialog.this.startActivity(intent);
                            // Dismissing after startActivity closes the dialog as soon as the
                            // history screen has been requested.
                            VirusPreStationHourDialog.this.dismiss();
                        }
                    });

                    break;
                case "hour_tempMin": //要素最低温度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView minTempTV = view.findViewById(R.id.mintemp);
                    // The same above-9999 rule as the maximum case, with the value read from
                    // getTempMin.
                    if (surfData.getTempMin() > 9999) {
                        minTempTV.setText("  -");
                    } else {
                        minTempTV.setText(Utils.deleteZero(surfData.getTempMin()) + "℃");
                    }

                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same extras as the maximum-temperature case, but this opens
                            // LiveTempMinAnyTimeActivity.
                            Intent intent = new Intent(VirusPreStationHourDialog.this.getContext(), LiveTempMinAnyTimeActivity.class);

                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);

                            VirusPreStationHourDialog.this.startActivity(intent);
                            VirusPreStationHourDialog.this.dismiss();
                        }
                    });


                    break;
                case "hour_humMax": //要素最高湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView maxHumTV = view.findViewById(R.id.maxhum);
                    if (surfData.getMaxHum() > 9999) {
                        maxHumTV.setText("  -");
                    } else {
                        maxHumTV.setText(Utils.deleteZero(surfData.getMaxHum()) + "%");
                    }

                    // This case launches no history screen, so the button is hidden. INVISIBLE
                    // rather than GONE keeps its space in the layout.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;

                case "hour_humMin": //要素最低湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView minHumTV = view.findViewById(R.id.minhum);
                    if (surfData.getMinHum() > 9999) {
                        minHumTV.setText("  -");
                    } else {
                        minHumTV.setText(Utils.deleteZero(surfData.getMinHum()) + "%");
                    }


                    // This layout's humidity button reuses the tv_element_temp id; here it sends
                    // eleType "hum" to LiveHumMinAnyTimeActivity.
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VirusPreStationHourDialog.this.getContext(), LiveHumMinAnyTimeActivity.class);

                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "hum");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);

                            VirusPreStationHourDialog.this.startActivity(intent);
                            VirusPreStationHourDialog.this.dismiss();
                        }
                    });

                    break;
                case "hour_pre": //降水量
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView preTV = view.findViewById(R.id.sum_pre);
                    TextView tvname = view.findViewById(R.id.tv_type_name);

                    // An empty or missing typeName keeps the label text the layout defines.
                    if (!TextUtils.isEmpty(typeName)) {
                        tvname.setText(typeName);
                    }
                    if (surfData.getPre() > 9999) {
                        preTV.setText("  -");
                    } else {
                        // The string from deleteZero is parsed back to float and printed with one
                        // decimal place, so a value such as 12.34 is shown as 12.3mm.
                        preTV.setText(String.format("%.1f", Float.parseFloat(Utils.deleteZero(surfData.getPre()))) + "mm");
                    }


                    // Only this case binds tv_element_pre instead of tv_element_temp, matching the
                    // precipitation layout.
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VirusPreStationHourDialog.this.getContext(), LivePreAnyTimeActivity.class);

                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            // Only the precipitation case forwards typeName, so the history screen
                            // can show the same label as this dialog.
                            intent.putExtra("typeName", typeName);

                            VirusPreStationHourDialog.this.startActivity(intent);
                            VirusPreStationHourDialog.this.dismiss();
                        }
                    });

                    break;
                case "hour_other"://其他要素（积雪深度）
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_snow, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView snowDepthTV = view.findViewById(R.id.tv_snow_depth);
                    // Snow depth uses the same above-9999 missing rule and is shown in
                    // centimetres.
                    if (surfData.getSnowDepth() > 9999) {
                        snowDepthTV.setText("  -");
                    } else {
                        snowDepthTV.setText(Utils.deleteZero(surfData.getSnowDepth()) + "cm");
                    }

                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens LiveOtherActivity with eleType "other" and the same station
                            // and time extras as the other cases.
                            Intent intent = new Intent(VirusPreStationHourDialog.this.getContext(), LiveOtherActivity.class);

                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "other");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);

                            VirusPreStationHourDialog.this.startActivity(intent);
                            VirusPreStationHourDialog.this.dismiss();
                        }
                    });

                    break;
                case "hour_otherEvpBig"://大型蒸发量
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_eqvbig, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    // This layout reuses the maxhum id for the evaporation value.
                    TextView evpBigTV = view.findViewById(R.id.maxhum);
                    // Unlike the other cases, negative evaporation is also treated as missing; for
                    // example -1 shows a dash.
                    if (surfData.getEvpBig() < 0 || surfData.getEvpBig() > 9999) {
                        evpBigTV.setText("  -");
                    } else {
                        evpBigTV.setText(Utils.deleteZero(surfData.getEvpBig()) + "mm");
                    }

                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;

            }
            // Runs for every type. For an unmatched type the view is null, and setLatLon returns
            // early.
            setLatLon(view, surfData);
        }
        return view;
    }

    /**
     * Layouts may omit the latitude and longitude views, which are then skipped. tv_alt is written
     * without a check, so any layout that reaches this method needs that view.
     */
    private void setLatLon(View view, VirusDataBean surfData) {
        if (view != null) {
            TextView lat = view.findViewById(R.id.tv_lat);
            if (lat != null) {
                lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            }

            TextView lon = view.findViewById(R.id.tv_lon);
            if (lon != null) {
                lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }

            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // A null altitude is shown as a dash; otherwise the value goes through deleteZero and
            // gets a metre suffix.
            if (surfData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }

        }
    }
}
