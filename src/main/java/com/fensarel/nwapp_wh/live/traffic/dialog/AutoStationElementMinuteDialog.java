/*
 * Shows a per-station dialog for one minute-level surface element, chosen by the "type" argument,
 * from a serialized SurfData stored under "surfData". onCreateView inflates the layout for that
 * element and writes the station number, name, Beijing time and values, showing "  -" above a
 * per-element limit. It also makes the element title open the matching history screen for the two
 * hours ending at the observation. setLatLon then adds coordinates and altitude and hides the
 * coordinate rows unless deptype is "1". onResume stretches the window to full width.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.traffic.detail.hum.LiveHumMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp_wh.live.traffic.detail.prs.LivePrsMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.vis.LiveVisMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.wind.LiveWind24Activity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.Date;

/**
 * @description: 分钟要素
 */
public class AutoStationElementMinuteDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is built, so it is called in onCreate. It
        // removes the title bar and applies the app's Theme_MyDialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_MyDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        // With no arguments, view stays null and the dialog gets no content view.
        if (bundle!=null) {
            //根据不同的Tag展示不同的对话框
            String tag = bundle.getString("type");
            SurfData surfData = (SurfData)bundle.getSerializable("surfData");
            // Each case inflates its own layout into view. A type that matches no case leaves view
            // null, so setLatLon skips its work and null is returned.
            switch (tag) {
                case "minute_temp":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_temp,container);
                    ((TextView)view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView)view.findViewById(R.id.stationName)).setText(surfData.getName());
                    // A missing temperature record leaves the layout's default texts and attaches
                    // no click handler, so the title then does nothing when tapped.
                    SurfTempData surfTempData = surfData.getSurfTempData();
                    if (surfTempData!=null){
                        //UTC时间需要转为北京时
                        ((TextView)view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfTempData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        // Temperatures above 9999 are treated as missing and show "  -". Other
                        // values are passed through Utils.deleteZero and suffixed with "℃".
                        TextView temp = (TextView)view.findViewById(R.id.temp);
                        if (surfTempData.getTemperature()>9999){
                            temp.setText("  -");
                        }else {
                            temp.setText(Utils.deleteZero(surfTempData.getTemperature())+"℃");
                        }
                        TextView tempMax = (TextView)view.findViewById(R.id.maxtemp);
                        if (surfTempData.getTempMax()>9999){
                            tempMax.setText("  -");
                        }else {
                            tempMax.setText(Utils.deleteZero(surfTempData.getTempMax())+"℃");
                        }
                        TextView tempMin = (TextView)view.findViewById(R.id.mintemp);
                        if (surfTempData.getTempMin()>9999){
                            tempMin.setText("  -");
                        }else {
                            tempMin.setText(Utils.deleteZero(surfTempData.getTempMin())+"℃");
                        }

                        // Tapping the element title opens the minute temperature history for this
                        // station. The window covers the two hours before the observation: an end
                        // of 10:30:00 gives a start of 08:30:00. Both time extras come from the
                        // raw datetime string, not the Beijing-time text shown above. The dialog
                        // dismisses itself after starting the activity.
                        view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveTempMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "temp");
                                intent.putExtra("hourType", "minute");
                                // The record is fetched again at tap time; it is the same one that
                                // was checked for null when the listener was set.
                                String endTimeStr = surfData.getSurfTempData().getDatetime();
                                Date endTime = DateUtils.parseDate(endTimeStr,"yyyy-MM-dd HH:mm:ss");
                                Date startTime = DateUtils.addHours(endTime,-2);
                                intent.putExtra("startTime", DateUtils.format(startTime,"yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", endTimeStr);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_vis":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_vis,container);
                    ((TextView)view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView)view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfVisData surfVisData = surfData.getSurfVisData();
                    if (surfVisData!=null){
                        ((TextView)view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfVisData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        TextView vismin = (TextView)view.findViewById(R.id.minvisible);
                        // Visibility readings use a 99999 limit, so 100000 shows "  -" while 5000
                        // is shown as metres.
                        if (surfVisData.getVisMin()>99999){
                            vismin.setText("  -");
                        }else {
                            vismin.setText(Utils.deleteZero(surfVisData.getVisMin())+"m");
                        }
                        TextView vis1 = (TextView)view.findViewById(R.id.visibility1);
                        if (surfVisData.getVis1Mi()>99999){
                            vis1.setText("  -");
                        }else {
                            vis1.setText(Utils.deleteZero(surfVisData.getVis1Mi())+"m");
                        }
                        TextView vis10 = (TextView)view.findViewById(R.id.visibility10);
                        if (surfVisData.getVis10Mi()>99999){
                            vis10.setText("  -");
                        }else {
                            vis10.setText(Utils.deleteZero(surfVisData.getVis10Mi())+"m");
                        }

                        // Same two-hour history launch as for temperature, but targeting the
                        // visibility minute screen with eleType "vis".
                        view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveVisMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "vis");
                                intent.putExtra("hourType", "minute");
                                String endTimeStr = surfData.getSurfVisData().getDatetime();
                                Date endTime = DateUtils.parseDate(endTimeStr,"yyyy-MM-dd HH:mm:ss");
                                Date startTime = DateUtils.addHours(endTime,-2);
                                intent.putExtra("startTime", DateUtils.format(startTime,"yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", endTimeStr);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_hum":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_hum,container);
                    ((TextView)view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView)view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfHumData surfHumData = surfData.getSurfHumData();
                    if (surfHumData!=null){
                        ((TextView)view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfHumData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        TextView hum = (TextView)view.findViewById(R.id.hum);
                        // Humidity and dew point share the 99999 limit. Humidity is suffixed with
                        // "%" and dew point with "℃".
                        if (surfHumData.getHumidity()>99999){
                            hum.setText("  -");
                        }else {
                            hum.setText(Utils.deleteZero(surfHumData.getHumidity())+"%");
                        }
                        TextView dewtemp = (TextView)view.findViewById(R.id.dewtemp);
                        if (surfHumData.getDpt()>99999){
                            dewtemp.setText("  -");
                        }else {
                            dewtemp.setText(Utils.deleteZero(surfHumData.getDpt())+"℃");
                        }
                        // Opens the humidity minute history for the two hours ending at the
                        // record's raw datetime, then closes the dialog.
                        view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveHumMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "hum");
                                intent.putExtra("hourType", "minute");
                                String endTimeStr = surfData.getSurfHumData().getDatetime();
                                Date endTime = DateUtils.parseDate(endTimeStr,"yyyy-MM-dd HH:mm:ss");
                                Date startTime = DateUtils.addHours(endTime,-2);
                                intent.putExtra("startTime", DateUtils.format(startTime,"yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", endTimeStr);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_wind":
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind,container);
                    ((TextView)view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView)view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvDtime = ((TextView)view.findViewById(R.id.dateTime));
                    SurfWindData surfWindData = surfData.getSurfWindData();
                    if (surfWindData!=null) {
                        // All wind texts, including the time, are written only when the extreme
                        // instantaneous speed is below 1000. Otherwise the layout keeps its
                        // defaults, although the click handler below is still attached.
                        if (surfWindData.getWindSInstMax()<1000) {
                            tvDtime.setText(DateUtils.utcToBj(surfWindData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                            TextView wind2 = (TextView)view.findViewById(R.id.wind2);
                            if (surfWindData.getWindS2Mi()>99999){
                                wind2.setText("  -");
                            }else {
                                // Direction and speed are joined as "direction,speed m/s". The
                                // limit is tested on speed only, so the direction is printed
                                // whenever the speed passes.
                                wind2.setText(Utils.deleteWindZero(surfWindData.getWindD2Mi())+","+Utils.deleteZero(surfWindData.getWindS2Mi())+"m/s");
                            }
                            TextView wind10 = (TextView)view.findViewById(R.id.wind10);
                            if (surfWindData.getWindS10Mi()>99999){
                                wind10.setText("  -");
                            }else {
                                wind10.setText(Utils.deleteWindZero(surfWindData.getWindD10Mi())+","+Utils.deleteZero(surfWindData.getWindS10Mi())+"m/s");
                            }
                            TextView maxwind = (TextView)view.findViewById(R.id.maxwind);
                            // The maximum and instantaneous winds show "  -" when missing or
                            // above 99999, as the 2- and 10-minute winds do.
                            if (surfWindData.getWindSMax()==null || surfWindData.getWindSMax()>99999){
                                maxwind.setText("  -");
                            }else {
                                maxwind.setText(Utils.deleteWindZero(surfWindData.getWindDSMax())+","+Utils.deleteZero(surfWindData.getWindSMax())+"m/s");
                            }
                            TextView instantwind = (TextView)view.findViewById(R.id.instantwind);
                            if (surfWindData.getWindSInst()==null || surfWindData.getWindSInst()>99999){
                                instantwind.setText("  -");
                            }else {
                                instantwind.setText(Utils.deleteWindZero(surfWindData.getWindDInst())+","+Utils.deleteZero(surfWindData.getWindSInst())+"m/s");
                            }
                            TextView exmaxwind = (TextView)view.findViewById(R.id.exmaxwind);
                            // The extreme instantaneous wind gets no limit check of its own here;
                            // the enclosing test already keeps its speed below 1000.
                            exmaxwind.setText(Utils.deleteWindZero(surfWindData.getWindDInstMax())+","+Utils.deleteZero(surfWindData.getWindSInstMax())+"m/s");
                        }

                        // Attached whenever a wind record exists, even if the values above were
                        // not filled in. It opens the wind history with hourType "minute" for the
                        // two hours before the record's time.
                        view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveWind24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "wind");
                                intent.putExtra("hourType", "minute");
                                String endTimeStr = surfData.getSurfWindData().getDatetime();
                                Date endTime = DateUtils.parseDate(endTimeStr,"yyyy-MM-dd HH:mm:ss");
                                Date startTime = DateUtils.addHours(endTime,-2);
                                intent.putExtra("startTime", DateUtils.format(startTime,"yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", endTimeStr);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_pre":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_pre,container);
                    ((TextView)view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView)view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfPreData surfPreData = surfData.getSurfPreData();
                    if (surfPreData!=null){
                        ((TextView)view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPreData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        TextView preminute = (TextView)view.findViewById(R.id.pre_minute);
                        // Minute precipitation uses the lower 9999 limit and is shown in mm.
                        if (surfPreData.getPre()>9999){
                            preminute.setText("  -");
                        }else {
                            preminute.setText(Utils.deleteZero(surfPreData.getPre())+"mm");
                        }

                        // Opens the precipitation history with eleType "pre" and hourType "minute"
                        // over the same two-hour window, then dismisses.
                        view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePre24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "pre");
                                intent.putExtra("hourType", "minute");
                                String endTimeStr = surfData.getSurfPreData().getDatetime();
                                Date endTime = DateUtils.parseDate(endTimeStr,"yyyy-MM-dd HH:mm:ss");
                                Date startTime = DateUtils.addHours(endTime,-2);
                                intent.putExtra("startTime", DateUtils.format(startTime,"yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", endTimeStr);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_prs":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_prs,container);
                    ((TextView)view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView)view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfPrsData surfPrsData = surfData.getSurfPrsData();
                    if (surfPrsData!=null){
                        ((TextView)view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPrsData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        TextView prs = (TextView)view.findViewById(R.id.stationpress);
                        // Station pressure above 99999 shows "  -"; otherwise it is written in
                        // hPa.
                        if (surfPrsData.getPressure()>99999){
                            prs.setText("  -");
                        }else {
                            prs.setText(Utils.deleteZero(surfPrsData.getPressure())+"hPa");
                        }

                        // Opens the pressure minute history for the two hours ending at the
                        // observation, then closes the dialog.
                        view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePrsMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "prs");
                                intent.putExtra("hourType", "minute");
                                String endTimeStr = surfData.getSurfPrsData().getDatetime();
                                Date endTime = DateUtils.parseDate(endTimeStr,"yyyy-MM-dd HH:mm:ss");
                                Date startTime = DateUtils.addHours(endTime,-2);
                                intent.putExtra("startTime", DateUtils.format(startTime,"yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", endTimeStr);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
            }
            // Runs once for whichever layout was inflated; a null view from an unmatched type is
            // skipped inside the method.
            setLatLon(view,surfData);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume and sets the dialog window's width to MATCH_PARENT. The other
        // window attributes are read back and kept unchanged.
        super.onResume();
        //设置窗口大小
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    /**
     * Reads surfData without a null check and checks only the view and the latitude and longitude
     * text views before writing. Altitude shows "-" only when it is null; a zero altitude is
     * printed through Utils.deleteZero with " m".
     */
    private void setLatLon(View view,SurfData surfData) {
        if (view!=null){
            TextView tvLat = view.findViewById(R.id.tv_lat);
            if (tvLat!=null){tvLat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));}
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if (tvLon!=null){tvLon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));}
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            if (surfData.getAlt() == null){tvAlt.setText("-");}
            else {tvAlt.setText(Utils.deleteZero(surfData.getAlt())+" m");}

            TableRow trLon = view.findViewById(R.id.tr_lon);
            TableRow trLat = view.findViewById(R.id.tr_lat);
            // The latitude and longitude rows stay visible only when deptype is exactly "1". A
            // null, empty or any other value hides both rows.
            String deptype = SpUtil.getDeptype(getContext());
            if (TextUtils.isEmpty(deptype)){
                trLat.setVisibility(View.GONE);
                trLon.setVisibility(View.GONE);
            }else {
                if (!deptype.equals("1")){
                    trLat.setVisibility(View.GONE);
                    trLon.setVisibility(View.GONE);
                }
            }
        }
    }
}
