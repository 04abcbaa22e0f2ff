/*
 * Shows a title-less dialog that summarizes one device from a serialized bean in its arguments.
 * The arguments carry either the device under "surfData" or a warning bean under
 * "EfDeviceWarnBean". In the second case the device is taken from the warning bean and written
 * back under "surfData". Warning level, count and maximum rows are filled only when a warning bean
 * is present and are hidden otherwise. The detail button forwards the same Bundle to
 * EfDeviceDetailActivity and then closes the dialog.
 */
package com.fensarel.nwapp_wh.virus;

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
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;

public class VirusEfDeviceDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title, minimum-width light theme applies before the dialog
        // window is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null when there are no arguments, in which case the dialog gets no content view.
        View view = null;

        final Bundle bundle = getArguments();
        if (bundle != null) {

            EfDeviceBean efDeviceBean = (EfDeviceBean) bundle.getSerializable("surfData");
            EfDeviceWarnBean efDeviceWarnBean = null;

            // Fallback path: after the device is written back under surfData, the Bundle passed to
            // the detail screen holds both the device and the warning bean.
            if (efDeviceBean == null) {
                efDeviceWarnBean = (EfDeviceWarnBean) bundle.getSerializable("EfDeviceWarnBean");
                efDeviceBean = efDeviceWarnBean.getDevice();

                bundle.putSerializable("surfData", efDeviceBean);
            }


            view = inflater.inflate(R.layout.virus_efdevice_dialog, container);
            ((TextView) view.findViewById(R.id.stationNum)).setText(efDeviceBean.getNum());
            ((TextView) view.findViewById(R.id.stationName)).setText(efDeviceBean.getDevicename());
            TextView tv_update_time = view.findViewById(R.id.tv_update_time);
            TextView tv_alarm_level = view.findViewById(R.id.tv_alarm_level);
            TextView tv_status = view.findViewById(R.id.tv_status);
            TextView tv_strength = view.findViewById(R.id.tv_strength);
            TextView tv_alarm_count = view.findViewById(R.id.tv_alarm_count);
            TableRow tr_alarm_level = view.findViewById(R.id.tr_alarm_level);
            TableRow tr_alarm_count = view.findViewById(R.id.tr_alarm_count);
            TableRow tr_alarm_max = view.findViewById(R.id.tr_alarm_max);
            TextView tv_alarm_max = view.findViewById(R.id.tv_alarm_max);

            long timestamp1 = efDeviceBean.getLaststatustime();
            long timestamp2 = efDeviceBean.getLastalarmtime();
            String timeText1;
            String timeText2;
            // A zero timestamp means no time was recorded, so a dash is shown instead of a
            // formatted date.
            if (timestamp1 == 0) {
                timeText1 = "-";
            } else {
                timeText1 = DateUtils.format(timestamp1, "yyyy-MM-dd HH:mm:ss");
            }
            if (timestamp2 == 0) {
                timeText2 = "-";
            } else {
                timeText2 = DateUtils.format(timestamp2, "yyyy-MM-dd HH:mm:ss");
            }

            tv_update_time.setText(timeText1);

            String efvalue = efDeviceBean.getEfvalue();
            // Empty values and values containing a slash show a dash. Other values are parsed and
            // divided by 100, so "1234" is shown as 12.34kv/m.
            if (!TextUtils.isEmpty(efvalue) && !(efvalue.contains("/"))) {
                double v = Double.parseDouble(efvalue);
                tv_strength.setText((v / 100.) + "kv/m");
            } else {
                tv_strength.setText(" -");
            }


            TextView tv_alarm = view.findViewById(R.id.tv_alarm);
            tv_alarm.setText(timeText2);

            String status = efDeviceBean.getStatus();
            String statusText = "";
            // A null status is mapped to an empty string so the switch cannot throw. Any value
            // other than "0" or "1" is shown as 无数据.
            switch (status == null ? "" : status) {
                case "0":
                    statusText = "异常";
                    break;
                case "1":
                    statusText = "正常";
                    break;
                default:
                    statusText = "无数据";
            }
            tv_status.setText(statusText);

            final Integer alarmlevel = efDeviceBean.getAlarmlevel();
            if (alarmlevel != null && alarmlevel != 0) {
                if (alarmlevel == 1) {
                } else if (alarmlevel == 2) {
                } else {
                }
            }


            // Warning levels 0 to 3 each map to a label; null or any other number leaves the dash.
            if (efDeviceWarnBean != null) {

                Integer hisWarn = efDeviceWarnBean.getHisWarn();

                String hisWarnText = "-";
                if (hisWarn != null) {
                    if (hisWarn == 0) {
                        hisWarnText = "无预警";
                    } else if (hisWarn == 1) {
                        hisWarnText = "一级预警";
                    } else if (hisWarn == 2) {
                        hisWarnText = "二级预警";
                    } else if (hisWarn == 3) {
                        hisWarnText = "三级预警";
                    }
                }
                tv_alarm_level.setText(hisWarnText);
            } else {
                // Without a warning bean, the level, count and maximum rows are removed from the
                // layout entirely.
                tr_alarm_level.setVisibility(View.GONE);
                tr_alarm_count.setVisibility(View.GONE);
                tr_alarm_max.setVisibility(View.GONE);
            }


            if (efDeviceWarnBean != null) {
                tv_alarm_count.setText(efDeviceWarnBean.getWarn_totle() + " 次");
            } else {
                tr_alarm_level.setVisibility(View.GONE);
                tr_alarm_count.setVisibility(View.GONE);
                tr_alarm_max.setVisibility(View.GONE);
            }


            if (efDeviceWarnBean != null) {
                Integer curdata_max = efDeviceWarnBean.getCurdata_max();
                // A missing maximum counts as 0. The stored value is in hundredths, so 250 is
                // shown as 2.5 kv/m.
                if (curdata_max == null) {
                    curdata_max = 0;
                }
                tv_alarm_max.setText((curdata_max / 100.) + " kv/m");
            } else {
                tr_alarm_level.setVisibility(View.GONE);
                tr_alarm_count.setVisibility(View.GONE);
                tr_alarm_max.setVisibility(View.GONE);
            }


            TextView tv_lat = view.findViewById(R.id.tv_lat);
            TextView tv_lon = view.findViewById(R.id.tv_lon);
            // lat_text and lon_text are format strings filled with the raw coordinate values.
            tv_lat.setText(String.format(getString(R.string.lat_text), efDeviceBean.getLatitude()));
            tv_lon.setText(String.format(getString(R.string.lon_text), efDeviceBean.getLongitude()));
            TextView tv_alt = view.findViewById(R.id.tv_alt);
            if (efDeviceBean.getElevation() == null) {
                tv_alt.setText("-");
            } else {
                // intValue drops the fraction before deleteZero runs, so an elevation of 45.8 is
                // shown as 45 m.
                tv_alt.setText(Utils.deleteZero(efDeviceBean.getElevation().intValue()) + " m");
            }

            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole arguments Bundle is forwarded, so the detail screen gets surfData
                    // and, when present, the warning bean.
                    Intent intent = new Intent(getContext(), EfDeviceDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Closes the dialog once the detail screen has been started, so it does not
                    // stay above the new screen.
                    dismiss();
                }
            });
        }
        return view;
    }
}
