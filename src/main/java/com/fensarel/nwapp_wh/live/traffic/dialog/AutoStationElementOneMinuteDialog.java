/*
 * Shows one weather station's one-minute readings in a dialog and opens a detail screen for a
 * chosen reading. The "type" argument picks which group of readings appears: temperature,
 * precipitation, pressure, humidity and dew point, wind, or visibility. onCreateView reads the
 * arguments and inflates the layout for that type, then fills it from the DsStationBean; values
 * that are empty or above a sentinel threshold show as a dash. Tapping the element label builds an
 * Intent with the station id and name, a 30-minute time window, an element code and a label,
 * starts the detail activity and dismisses the dialog. setLatLon then fills the coordinate and
 * altitude rows, and shows the latitude and longitude rows only for a stored department type of
 * "1".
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
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LiveDptOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePrsOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LiveRhuOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LiveTempOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LiveVisMinOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LiveVisOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.wind.Live10MinuteWindActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.wind.Live2MinuteWindActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.wind.LiveInstMaxMinuteWindActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.wind.LiveInstMinuteWindActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.wind.LiveMaxMinuteWindActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;

/**
 * All state comes from the fragment arguments in onCreateView, so a caller must call setArguments
 * with "type", "time" and "dsStationBean" before the dialog is shown; "name" is optional but
 * steers which detail screen opens.
 */
public class AutoStationElementOneMinuteDialog extends DialogFragment {
    /**
     * These labels are compared with the "name" argument inside the click listeners and are also
     * passed on as the "label" extra, so their text must match exactly what the caller puts in
     * "name".
     */
    private final String preSum = "累计降水";
    private final String preMinute = "逐分钟降水";
    private final String tempMinute = "当前气温";
    private final String prsMinute = "本站气压";
    private final String rhuMinute = "相对湿度";
    private final String dptMinute = "露点温度";
    private final String vis1Minute = "1分钟平均能见度";
    private final String visMinMinute = "最小水平能见度";
    /**
     * The five wind labels each map to a different wind detail activity and to a pair of element
     * codes; a "name" matching none of them sets no target class.
     */
    private final String wind2MinMinute = "2分钟平均风向风速";
    private final String wind10MinMinute = "10分钟平均风向风速";
    private final String windMaxDSMinMinute = "最大风向风速";
    private final String windInstMinute = "瞬时风向风速";
    private final String windMaxInstMinMinute = "极大风向风速";

    /**
     * Sets the dialog style here because DialogFragment applies style and theme when it creates
     * its dialog, which happens after onCreate and before onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar, and the Holo light MinWidth theme keeps the dialog
        // from shrinking to the width of its content.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
        setStyle(style, theme);
    }

    /**
     * Builds the content view for the requested element type and wires one click listener that
     * leaves this dialog for the matching detail activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays null when there are no arguments or the type matches no case; setLatLon skips a
        // null view and the method then returns null, so the dialog gets no layout.
        View view = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // type must be non-null, because a switch on a null String throws
            // NullPointerException.
            final String type = arguments.getString("type");
            final String name = arguments.getString("name");
            // The caller is expected to pass the time without seconds, in the form yyyy-MM-dd
            // HH:mm; appending ":00" makes it match the seconds pattern used by parseLongDate
            // below, and the same string is shown in the dateTime field.
            String time = arguments.getString("time");
            time += ":00";
            // Each case reads this bean with no null check, so callers must always supply it under
            // this key.
            final DsStationBean dsStationBean = (DsStationBean) arguments.getSerializable("dsStationBean");
            // Computed once and declared final so every anonymous click listener can capture it;
            // the parsed time is passed through DateUtils.bjToUtc before it is used for the query
            // window.
            final long bjToUtc = DateUtils.bjToUtc(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"));
            // Each case inflates a layout into container, fills the station id, name and time,
            // formats its readings, and hooks the element label to a detail activity.
            switch (type) {
                case "oneMinute_temp":
                    view = inflater.inflate(R.layout.autostation_dialog_element_one_minute_temp, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(dsStationBean.getStation_Id_C());
                    ((TextView) view.findViewById(R.id.stationName)).setText(dsStationBean.getStation_Name());
                    // TEM is kept as text; it is parsed only to test it against the missing-value
                    // threshold and is shown exactly as received.
                    String tem = dsStationBean.getTEM();
                    ((TextView) view.findViewById(R.id.dateTime)).setText(time);
                    TextView temp = (TextView) view.findViewById(R.id.temp);
                    // Values above 9999.0 are treated as a missing-data marker: "999999" shows "
                    // -", while "23.5" shows "23.5℃"; text that is not a number would make
                    // Double.parseDouble throw.
                    if (TextUtils.isEmpty(tem) || Double.parseDouble(tem) > 9999.0) {
                        temp.setText("  -");
                    } else {
                        temp.setText(tem + "℃");
                    }
                    // Only the tv_element_temp label reacts to taps; the values themselves carry
                    // no listener.
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempOneMinuteActivity.class);
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            // eleType is the element code the detail screen requests, and hourType
                            // marks the request as one-minute data.
                            intent.putExtra("eleType", "TEM");
                            intent.putExtra("hourType", "oneMinute");
                            // The window runs from 30 minutes before bjToUtc up to bjToUtc: if
                            // bjToUtc formats as 02:30:00, startTime is 02:00:00 and endTime is
                            // 02:30:00.
                            String startTime = DateUtils.format(DateUtils.addMinute(bjToUtc, -30), "yyyy-MM-dd HH:mm:ss");
                            String endTime = DateUtils.format(bjToUtc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            intent.putExtra("label", tempMinute);
                            startActivity(intent);
                            // Dismissing after startActivity closes the dialog so it is gone when
                            // the user returns from the detail screen.
                            dismiss();
                        }
                    });
                    break;
                case "oneMinute_pre":
                    // The per-minute and accumulated precipitation values are checked separately,
                    // so one can show a dash while the other shows a number.
                    String pre = dsStationBean.getPRE();
                    String sumPre = dsStationBean.getSUM_PRE();
                    view = inflater.inflate(R.layout.autostation_dialog_element_one_minute_pre, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(dsStationBean.getStation_Id_C());
                    ((TextView) view.findViewById(R.id.stationName)).setText(dsStationBean.getStation_Name());
                    ((TextView) view.findViewById(R.id.dateTime)).setText(time);
                    TextView pre_minute = (TextView) view.findViewById(R.id.pre_minute);
                    TextView pre_sum_minute = (TextView) view.findViewById(R.id.pre_sum_minute);
                    // Same 9999.0 cutoff as temperature: "0.2" shows "0.2mm".
                    if (TextUtils.isEmpty(pre) || Double.parseDouble(pre) > 9999.0) {
                        pre_minute.setText("  -");
                    } else {
                        pre_minute.setText(pre + "mm");
                    }
                    if (TextUtils.isEmpty(sumPre) || Double.parseDouble(sumPre) > 9999.0) {
                        pre_sum_minute.setText("  -");
                    } else {
                        pre_sum_minute.setText(sumPre + "mm");
                    }
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePreOneMinuteActivity.class);
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            // The code here is lowercase "pre", unlike the uppercase codes used by
                            // the other cases.
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", "oneMinute");
                            String startTime = DateUtils.format(DateUtils.addMinute(bjToUtc, -30), "yyyy-MM-dd HH:mm:ss");
                            String endTime = DateUtils.format(bjToUtc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            // The accumulated label is chosen only when name equals preSum
                            // exactly; any other name, including null, gets the per-minute label.
                            intent.putExtra("label", !preSum.equals(name) ? preMinute : preSum);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "oneMinute_prs":
                    // The pressure layout has no "one_minute" in its id, unlike the temperature,
                    // precipitation and visibility layouts.
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_prs, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(dsStationBean.getStation_Id_C());
                    ((TextView) view.findViewById(R.id.stationName)).setText(dsStationBean.getStation_Name());
                    ((TextView) view.findViewById(R.id.dateTime)).setText(time);
                    String prs = dsStationBean.getPRS();
                    TextView pressText = (TextView) view.findViewById(R.id.stationpress);
                    // Pressure uses a higher cutoff of 99999.0, so "1013.2" shows "1013.2hPa" and
                    // only values above 99999 become a dash.
                    if (TextUtils.isEmpty(prs) || Double.parseDouble(prs) > 99999.0) {
                        pressText.setText("  -");
                    } else {
                        pressText.setText(prs + "hPa");
                    }
                    view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePrsOneMinuteActivity.class);
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("eleType", "PRS");
                            intent.putExtra("hourType", "oneMinute");
                            String startTime = DateUtils.format(DateUtils.addMinute(bjToUtc, -30), "yyyy-MM-dd HH:mm:ss");
                            String endTime = DateUtils.format(bjToUtc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            intent.putExtra("label", prsMinute);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "oneMinute_hum":
                    // Humidity and dew point share one dialog and one tappable label; name decides
                    // which of the two detail screens opens.
                    String rhu = dsStationBean.getRHU();
                    String dpt = dsStationBean.getDPT();
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_hum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(dsStationBean.getStation_Id_C());
                    ((TextView) view.findViewById(R.id.stationName)).setText(dsStationBean.getStation_Name());
                    ((TextView) view.findViewById(R.id.dateTime)).setText(time);
                    TextView hum = (TextView) view.findViewById(R.id.hum);
                    TextView dewTemp = (TextView) view.findViewById(R.id.dewtemp);
                    // Both humidity and dew point use the 99999.0 cutoff: "65" shows "65%", and
                    // dew point "12.1" shows "12.1℃".
                    if (TextUtils.isEmpty(rhu) || Double.parseDouble(rhu) > 99999.0) {
                        hum.setText("  -");
                    } else {
                        hum.setText(rhu + "%");
                    }
                    if (TextUtils.isEmpty(dpt) || Double.parseDouble(dpt) > 99999.0) {
                        dewTemp.setText("  -");
                    } else {
                        dewTemp.setText(dpt + "℃");
                    }
                    view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Intent starts without a target class because the class depends
                            // on name and is set further down.
                            Intent intent = new Intent();
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("hourType", "oneMinute");
                            String startTime = DateUtils.format(DateUtils.addMinute(bjToUtc, -30), "yyyy-MM-dd HH:mm:ss");
                            String endTime = DateUtils.format(bjToUtc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            // The label and the target screen are chosen by the same test: name
                            // equal to rhuMinute opens the RHU screen, and every other name, null
                            // included, opens the DPT screen.
                            intent.putExtra("label", rhuMinute.equals(name) ? rhuMinute : dptMinute);
                            if (rhuMinute.equals(name)) {
                                intent.setClass(getContext(), LiveRhuOneMinuteActivity.class);
                                intent.putExtra("eleType", "RHU");
                            } else {
                                intent.setClass(getContext(), LiveDptOneMinuteActivity.class);
                                intent.putExtra("eleType", "DPT");
                                // Only the dew point branch sends a dataCode; the humidity branch
                                // leaves it out.
                                intent.putExtra("dataCode", "SURF_CHN_OTHER_MIN");
                            }
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "oneMinute_wind":
                    // The wind layout id also lacks the "one_minute" part, and the dateTime view
                    // is kept in a local here instead of being set inline.
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(dsStationBean.getStation_Id_C());
                    ((TextView) view.findViewById(R.id.stationName)).setText(dsStationBean.getStation_Name());
                    TextView dateTime = (TextView) view.findViewById(R.id.dateTime);
                    // Each wind reading is a direction and speed pair read as text; only the speed
                    // is checked for missing data, and the direction is shown exactly as received.
                    String windDir2MinMinute = dsStationBean.getWIN_D_Avg_2mi();
                    String windSpeed2MinMinute = dsStationBean.getWIN_S_Avg_2mi();
                    String windDir10MinMinute = dsStationBean.getWIN_D_Avg_10mi();
                    String windSpeed10MinMinute = dsStationBean.getWIN_S_Avg_10mi();
                    String windDirInstMinute = dsStationBean.getWIN_D_INST();
                    String windSpeedInstMinute = dsStationBean.getWIN_S_INST();
                    String windDirMaxInstMinMinute = dsStationBean.getWIN_D_Inst_Max();
                    String windSpeedMaxInstMinMinute = dsStationBean.getWIN_S_Inst_Max();
                    String windDirMaxDSMinMinute = dsStationBean.getWIN_D_Max();
                    String windSpeedMaxDSMinMinute = dsStationBean.getWIN_S_Max();
                    dateTime.setText(time);
                    TextView wind2 = (TextView) view.findViewById(R.id.wind2);
                    // A valid 2-minute speed gives text such as "180°,3.2m/s" from direction "180"
                    // and speed "3.2"; a speed above 99999.0 replaces the whole pair with a dash.
                    if (TextUtils.isEmpty(windSpeed2MinMinute) || Double.parseDouble(windSpeed2MinMinute) > 99999.0) {
                        wind2.setText("  -");
                    } else {
                        wind2.setText(windDir2MinMinute + "°," + windSpeed2MinMinute + "m/s");
                    }
                    TextView wind10 = (TextView) view.findViewById(R.id.wind10);
                    if (TextUtils.isEmpty(windSpeed10MinMinute) || Double.parseDouble(windSpeed10MinMinute) > 99999.0) {
                        wind10.setText("  -");
                    } else {
                        wind10.setText(windDir10MinMinute + "°," + windSpeed10MinMinute + "m/s");
                    }
                    TextView maxwind = (TextView) view.findViewById(R.id.maxwind);
                    // Cutoffs differ by reading: 99999.0 for the 2- and 10-minute averages, 9999.0
                    // for the maximum and extreme winds, and 999.0 for the instantaneous wind.
                    // These three shorter cases use a one-space dash.
                    if (TextUtils.isEmpty(windSpeedMaxDSMinMinute) || Double.parseDouble(windSpeedMaxDSMinMinute) > 9999.0) {
                        maxwind.setText(" -");
                    } else {
                        maxwind.setText(windDirMaxDSMinMinute + "°," + windSpeedMaxDSMinMinute + "m/s");
                    }
                    TextView instantwind = (TextView) view.findViewById(R.id.instantwind);
                    // With the 999.0 cutoff, an instantaneous speed of "1000" already counts as
                    // missing.
                    if (TextUtils.isEmpty(windSpeedInstMinute) || Double.parseDouble(windSpeedInstMinute) > 999.0) {
                        instantwind.setText(" -");
                    } else {
                        instantwind.setText(windDirInstMinute + "°," + windSpeedInstMinute + "m/s");
                    }
                    TextView exmaxwind = (TextView) view.findViewById(R.id.exmaxwind);
                    if (TextUtils.isEmpty(windSpeedMaxInstMinMinute) || Double.parseDouble(windSpeedMaxInstMinMinute) > 9999.0) {
                        exmaxwind.setText(" -");
                    } else {
                        exmaxwind.setText(windDirMaxInstMinMinute + "°," + windSpeedMaxInstMinMinute + "m/s");
                    }

                    view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target class is left unset here and chosen by the name chain
                            // below; all wind screens share the staNo, window, label and dataCode
                            // extras.
                            Intent intent = new Intent();

                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("hourType", "oneMinute");
                            String startTime = DateUtils.format(DateUtils.addMinute(bjToUtc, -30), "yyyy-MM-dd HH:mm:ss");
                            String endTime = DateUtils.format(bjToUtc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            // Unlike most other cases, the label is the raw name argument and is
                            // not one of the constant labels.
                            intent.putExtra("label", name);
                            intent.putExtra("dataCode", "SURF_CHN_OTHER_MIN");

                            // Each branch pairs a wind activity with a comma-separated eleType
                            // that lists the speed code first and the direction code second for
                            // the same interval.
                            if (wind2MinMinute.equals(name)) {
                                intent.setClass(getContext(), Live2MinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Avg_2mi,WIN_D_Avg_2mi");
                            } else if (wind10MinMinute.equals(name)) {
                                intent.setClass(getContext(), Live10MinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Avg_10mi,WIN_D_Avg_10mi");
                            } else if (windMaxDSMinMinute.equals(name)) {
                                intent.setClass(getContext(), LiveMaxMinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Max,WIN_D_Max");
                            } else if (windInstMinute.equals(name)) {
                                intent.setClass(getContext(), LiveInstMinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_INST,WIN_D_INST");
                            } else if (windMaxInstMinMinute.equals(name)) {
                                intent.setClass(getContext(), LiveInstMaxMinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Inst_Max,WIN_D_Inst_Max");
                            }
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                // The minimum visibility and the 1-minute visibility are formatted separately, and
                // both use the 99999.0 cutoff.
                case "oneMinute_vis":
                    view = inflater.inflate(R.layout.autostation_dialog_element_one_minute_vis, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(dsStationBean.getStation_Id_C());
                    ((TextView) view.findViewById(R.id.stationName)).setText(dsStationBean.getStation_Name());
                    ((TextView) view.findViewById(R.id.dateTime)).setText(time);
                    TextView minvisible = (TextView) view.findViewById(R.id.minvisible);
                    String visible = dsStationBean.getVIS_HOR_1MI();
                    String minVisible = dsStationBean.getVIS_Min();
                    // "850" shows "850m"; empty text or a value above 99999 shows "  -".
                    if (TextUtils.isEmpty(minVisible) || Double.parseDouble(minVisible) > 99999.0) {
                        minvisible.setText("  -");
                    } else {
                        minvisible.setText(minVisible + "m");
                    }
                    TextView visibility1 = (TextView) view.findViewById(R.id.visibility1);
                    if (TextUtils.isEmpty(visible) || Double.parseDouble(visible) > 99999.0) {
                        visibility1.setText("  -");
                    } else {
                        visibility1.setText(visible + "m");
                    }
                    view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("hourType", "oneMinute");
                            String startTime = DateUtils.format(DateUtils.addMinute(bjToUtc, -30), "yyyy-MM-dd HH:mm:ss");
                            String endTime = DateUtils.format(bjToUtc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            intent.putExtra("label", name);
                            intent.putExtra("dataCode", "SURF_CHN_OTHER_MIN");
                            // name equal to vis1Minute opens the 1-minute visibility screen with
                            // VIS_HOR_1MI; any other name, null included, opens the minimum
                            // visibility screen with VIS_Min.
                            if (vis1Minute.equals(name)) {
                                intent.setClass(getContext(), LiveVisOneMinuteActivity.class);
                                intent.putExtra("eleType", "VIS_HOR_1MI");

                            } else {
                                intent.setClass(getContext(), LiveVisMinOneMinuteActivity.class);
                                intent.putExtra("eleType", "VIS_Min");
                            }
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }

            // Called after the switch for every type so each layout gets the same location rows; a
            // null view from an unknown type is handled inside.
            setLatLon(view,dsStationBean);
        }

        return view;
    }


    /**
     * Fills latitude, longitude and altitude from the bean, then shows or hides the latitude and
     * longitude rows based on the department type saved in preferences.
     */
    private void setLatLon(View view, DsStationBean bean) {
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            // The latitude and longitude views are null-checked, so a layout without these ids is
            // tolerated.
            if (tv_lat != null) {
                tv_lat.setText(bean.getLat());
            }
            TextView tv_lon = view.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(bean.getLon());
            }
            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // A null altitude shows "-"; otherwise the value gets " m" appended, so 35.0 shows
            // "35.0 m".
            if (bean.getAlti() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(bean.getAlti() + " m");
            }

            // tableRow1 is the longitude row and tableRow2 the latitude row.
            TableRow tableRow1 = view.findViewById(R.id.tr_lon);
            TableRow tableRow2 = view.findViewById(R.id.tr_lat);

            // Both rows stay visible only when the stored department type is exactly "1"; an empty
            // or missing value, or any other value such as "2", hides both.
            String deptype = SpUtil.getDeptype(getContext());
            if (TextUtils.isEmpty(deptype)) {
                tableRow2.setVisibility(View.GONE);
                tableRow1.setVisibility(View.GONE);
            } else if (!deptype.equals("1")) {
                tableRow2.setVisibility(View.GONE);
                tableRow1.setVisibility(View.GONE);
            }
        }
    }


}
