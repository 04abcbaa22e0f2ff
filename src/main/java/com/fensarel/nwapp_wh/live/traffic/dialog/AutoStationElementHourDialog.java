/*
 * Shows one weather station's latest hourly readings for a single element in a dialog:
 * temperature, humidity, wind, pressure, visibility, precipitation or a group of other readings.
 * onCreateView reads the fragment arguments, picks a layout from the "type" key, fills its text
 * views from the matching part of the SurfData bean, and then setLatLon adds coordinates and
 * altitude to whichever layout was inflated. Each branch links a heading view to a detail
 * activity. That activity gets the station number and name, the element key, "hour", and a time
 * range ending at the reading time. Opening the activity dismisses the dialog. onResume then
 * stretches the dialog window to full width.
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

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.traffic.detail.hum.LiveHumActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp_wh.live.traffic.detail.prs.LivePrsActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.vis.LiveVisActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.wind.LiveWind24Activity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * Dialog fragment that has no fields, so all of its state comes from the arguments Bundle supplied
 * by the caller before it is shown.
 */
public class AutoStationElementHourDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here in onCreate, before the dialog is built, so that the no-title style and the
        // custom theme take effect when the framework creates the dialog window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_MyDialog);
    }

    /**
     * Returns the filled layout, or null when there are no arguments or "type" matches none of the
     * seven cases. The null view also makes setLatLon return early. Each case inflates its own
     * layout, sets station number and name, then fills fields only if the element's data object is
     * non-null. When that object is null, only the header is filled and no click link is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays null unless a case below inflates a layout. The null return and the early exit in
        // setLatLon both depend on this starting value.
        View view = null;
        Bundle bundle = getArguments();
        if(bundle != null){
            // "type" picks the element layout. "surfData" carries every element's readings for the
            // station. "tag" is kept as name and only used to hide rows or the detail link.
            String type = bundle.getString("type");
            SurfData surfData = (SurfData) bundle.getSerializable("surfData");
            String name = bundle.getString("tag");
            // The case keys are the only values that produce a view. Any other type falls through
            // the switch, leaving view null.
            switch (type) {
                case "hour_temp":
                    // Each case looks up its rows and views by ids in its own layout, so a layout
                    // change must keep these ids.
                    view = inflater.inflate(R.layout.autostation_dialog_element_temp,container);
                    // Rows are fetched here so that they can be hidden later for regional
                    // stations, which hides each row's label together with its value.
                    TableRow trTempChange = view.findViewById(R.id.tr_change_temp);
                    TableRow trTempMin = view.findViewById(R.id.tr_min_temp);
                    TableRow trTempMax = view.findViewById(R.id.tr_max_temp);
                    TextView stationNum = view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());
                    TextView stationName = view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());
                    // Every temperature field, the time suffixes and the detail link depend on
                    // this object. If it is null, the dialog shows only the station header and the
                    // coordinates.
                    SurfTempData tempData = surfData.getSurfTempData();
                    if (tempData != null ){
                        // The times of the hourly max and min are digit strings of up to four
                        // characters with no leading zeros, read as hour and minute. They become
                        // the bracketed suffix after the max and min values.
                        String max_str = tempData.getTempMaxTime();
                        String min_str = tempData.getTempMinTime();
                        String maxtime = "";
                        String mintime = "";
                        // Strings longer than four characters, and empty or null ones, leave
                        // maxtime as "" so the max shows without a time.
                        if (!TextUtils.isEmpty(max_str) && max_str.length() <= 4){
                            // One or two digits are minutes only, with hour 0. The hour is written
                            // as the fixed "08", which is 0 plus the 8-hour shift used in the
                            // other branches. For example "5" gives " (08时5分)" and "45" gives "
                            // (08时45分)".
                            if (max_str.length() <= 2) {
                                maxtime = " (08时"+max_str+"分)";
                            }else if (max_str.length() == 3){
                                // Three digits are one hour digit plus two minute digits. The hour
                                // is shifted by 8 and wrapped past 24. For example "930" gives
                                // 9+8=17, so " (17时30分)", and "1945" would not land here because
                                // it has four digits.
                                String m = max_str.substring(1, 3);
                                int h = Integer.parseInt(max_str.substring(0, 1)) + 8;
                                int hour = h >= 24 ? h - 24 : h ;
                                maxtime = " (" +hour+"时"+m+"分)";
                            }else if (max_str.length() == 4){
                                // Four digits are two hour digits plus two minute digits, with the
                                // same shift and wrap. For example "1530" gives 15+8=23, so "
                                // (23时30分)", and "2015" gives 28, wrapped to 4, so " (4时15分)".
                                String m = max_str.substring(2, 4);
                                int h = Integer.parseInt(max_str.substring(0, 2)) + 8;
                                int hour = h >= 24 ? h - 24 : h ;
                                maxtime = " (" +hour+"时"+m+"分)";
                            }
                        }
                        // Same parsing as the max time above, applied to the min time. Changing
                        // one branch without the other makes the two suffixes disagree.
                        if (!TextUtils.isEmpty(min_str) && min_str.length() <= 4){
                            if (min_str.length() <= 2) {
                                mintime = " (08时"+min_str+"分)";
                            }else if (min_str.length() == 3){
                                String m = min_str.substring(1, 3);
                                int h = Integer.parseInt(min_str.substring(0, 1)) + 8;
                                int hour = h >= 24 ? h - 24 : h ;
                                mintime = " (" +hour+"时"+m+"分)";
                            }else if (min_str.length() == 4){
                                String m = min_str.substring(2, 4);
                                int h = Integer.parseInt(min_str.substring(0, 2)) + 8;
                                int hour = h >= 24 ? h - 24 : h ;
                                mintime = " (" +hour+"时"+m+"分)";
                            }
                        }
                        TextView dateTime = view.findViewById(R.id.dateTime);
                        // The reading time goes through DateUtils.utcToBj for display. The detail
                        // link below passes the raw datetime string instead.
                        dateTime.setText(DateUtils.utcToBj(tempData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        //当前温度
                        TextView temp = view.findViewById(R.id.temp);
                        Float tempVal = tempData.getTemperature();
                        // Null and any value above 9999 both show "  -". Every temperature field
                        // in this case uses the 9999 bound, while most other elements use 99999.
                        if (tempVal == null || tempVal > 9999){
                            temp.setText("  -");
                        }else {
                            // Utils.deleteZero formats the number before the unit is appended. All
                            // numeric fields in this class go through it.
                            temp.setText(Utils.deleteZero(tempVal)+"℃");
                        }
                        //1小时内最高气温
                        TextView maxTemp = view.findViewById(R.id.maxtemp);
                        if (tempData.getTempMax() == null || tempData.getTempMax() > 9999){
                            maxTemp.setText("  -");
                        }else {
                            // The max time suffix is appended only when the value passes the
                            // check, so a valid time next to a missing max value is never shown.
                            maxTemp.setText(Utils.deleteZero(tempData.getTempMax())+"℃ "+maxtime);
                        }
                        //1小时内最低气温
                        TextView minTem = view.findViewById(R.id.mintemp);
                        if (tempData.getTempMin() == null || tempData.getTempMin() > 9999){
                            minTem.setText("  -");
                        }else {
                            minTem.setText(Utils.deleteZero(tempData.getTempMin())+"℃ "+mintime);
                        }
                        //24小时变温
                        TextView changeTemp = view.findViewById(R.id.changetemp24);
                        // The 24-hour change can be negative, and negatives pass this check
                        // because only the upper bound is tested.
                        if (tempData.getTempChange24H() == null || tempData.getTempChange24H() > 9999){
                            changeTemp.setText("  -");
                        }else {
                            changeTemp.setText(Utils.deleteZero(tempData.getTempChange24H())+"℃");
                        }
                        //24小时最高气温
                        TextView maxTemp24h = view.findViewById(R.id.maxtemp24);
                        if (tempData.getTempMax24H() == null || tempData.getTempMax24H() > 9999){
                            maxTemp24h.setText("  -");
                        }else {
                            maxTemp24h.setText(Utils.deleteZero(tempData.getTempMax24H())+"℃");
                        }
                        //24小时最低气温
                        TextView minTemp24h = view.findViewById(R.id.mintemp24);
                        if (tempData.getTempMin24H() == null || tempData.getTempMin24H() > 9999){
                            minTemp24h.setText("  -");
                        }else {
                            minTemp24h.setText(Utils.deleteZero(tempData.getTempMin24H())+"℃");
                        }

                        // The tag "区域站" hides the 24-hour change, max and min rows. The current
                        // value and the hourly max and min stay visible.
                        if ("区域站".equals(name)) {
                            trTempChange.setVisibility(View.GONE);
                            trTempMax.setVisibility(View.GONE);
                            trTempMin.setVisibility(View.GONE);
                        }

                        // The link is attached only when tempData is non-null, so the listener can
                        // read tempData without checking it again.
                        view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same extras are sent by every case, and only the target
                                // activity and "eleType" change: staNo, staName, eleType,
                                // hourType="hour", startTime and endTime.
                                Intent intent = new Intent(getContext(), LiveTempActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","temp");
                                intent.putExtra("hourType","hour");
                                String date = tempData.getDatetime();
                                // The start time is the reading time parsed with "yyyy-MM-dd
                                // HH:mm:ss", moved back one day with addDays(-1) and formatted the
                                // same way. The detail activity therefore gets a 24-hour window
                                // ending at the reading.
                                String startDate = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date,"yyyy-MM-dd HH:mm:ss"),-1),"yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startDate);
                                intent.putExtra("endTime",date);
                                startActivity(intent);
                                // Dismiss after starting the activity so the dialog is not left
                                // behind the detail screen on return.
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_hum":
                    // Humidity case. Its fields use a 99999 bound instead of the 9999 bound of the
                    // temperature case.
                    view = inflater.inflate(R.layout.autostation_dialog_element_hum,container);
                    TableRow rowDpt = view.findViewById(R.id.tr_dpt);
                    TextView stationNum1 = view.findViewById(R.id.stationNum);
                    stationNum1.setText(surfData.getSid());
                    TextView stationName1 = view.findViewById(R.id.stationName);
                    stationName1.setText(surfData.getName());
                    SurfHumData humData = surfData.getSurfHumData();
                    if (humData != null ){
                        TextView dateTime = view.findViewById(R.id.dateTime);
                        dateTime.setText(DateUtils.utcToBj(humData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        //相对湿度
                        TextView hum = view.findViewById(R.id.hum);
                        // Null or above 99999 shows "  -". The same test covers the hourly minimum
                        // and the dew point below.
                        if (humData.getHumidity() == null || humData.getHumidity() > 99999){
                            hum.setText("  -");
                        }else {
                            hum.setText(Utils.deleteZero(humData.getHumidity())+"%");
                        }
                        //小时内最小湿度
                        TextView minHum = view.findViewById(R.id.minhum);
                        if (humData.getHumMin() == null || humData.getHumMin() > 99999){
                            minHum.setText("  -");
                        }else {
                            minHum.setText(Utils.deleteZero(humData.getHumMin())+"%");
                        }
                        //露点温度
                        TextView dewTemp = view.findViewById(R.id.dewtemp);
                        if (humData.getDpt() == null || humData.getDpt() > 99999){
                            dewTemp.setText("  -");
                        }else {
                            dewTemp.setText(Utils.deleteZero(humData.getDpt())+"℃");
                        }

                        // For regional stations only the dew point row is hidden. Humidity and its
                        // hourly minimum stay visible.
                        if ("区域站".equals(name)) {
                            rowDpt.setVisibility(View.GONE);
                        }

                        // Opens LiveHumActivity with eleType "hum" and the same one-day window
                        // built from humData's datetime.
                        view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveHumActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","hum");
                                intent.putExtra("hourType","hour");
                                String date = humData.getDatetime();
                                String startDate = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date,"yyyy-MM-dd HH:mm:ss"),-1),"yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startDate);
                                intent.putExtra("endTime",date);
                                startActivity(intent);
                                dismiss();
                            }
                        });

                    }
                    break;
                case "hour_wind":
                    // Wind case. The date view is fetched before the null check, but it is filled
                    // only inside the gate below.
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind,container);
                    TextView stationNum2 = view.findViewById(R.id.stationNum);
                    stationNum2.setText(surfData.getSid());
                    TextView stationName2 = view.findViewById(R.id.stationName);
                    stationName2.setText(surfData.getName());
                    TextView windDateTime = view.findViewById(R.id.dateTime);
                    SurfWindData windData = surfData.getSurfWindData();
                    if (windData != null ){
                        // All wind fields and the date are filled only when the hourly
                        // instantaneous max speed is non-null and below 1000. Otherwise the views
                        // keep whatever the layout defines, even when the other speeds are valid.
                        if (windData.getWindSInstMax() != null && windData.getWindSInstMax() < 1000) {
                            windDateTime.setText(DateUtils.utcToBj(windData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                            //2分钟平均风向风速
                            TextView wind2 = view.findViewById(R.id.wind2);
                            if (windData.getWindS2Mi() == null || windData.getWindS2Mi() > 99999){
                                wind2.setText("  -");
                            }else {
                                // Direction goes through Utils.deleteWindZero and speed through
                                // deleteZero, joined by a comma. The speed alone decides the "  -"
                                // case, so a missing direction is still printed through
                                // deleteWindZero.
                                wind2.setText(Utils.deleteWindZero(windData.getWindD2Mi())+","+Utils.deleteZero(windData.getWindS2Mi())+"m/s");
                            }
                            //10分钟平均风向风速
                            TextView wind10 = view.findViewById(R.id.wind10);
                            if (windData.getWindS10Mi() == null || windData.getWindS10Mi() > 99999){
                                wind10.setText("  -");
                            }else {
                                wind10.setText(Utils.deleteWindZero(windData.getWindD10Mi())+","+Utils.deleteZero(windData.getWindS10Mi())+"m/s");
                            }
                            //最大风向风速
                            TextView maxwind = view.findViewById(R.id.maxwind);
                            // Maximum wind and instant wind use the same null and range check as
                            // the 2- and 10-minute averages above.
                            if (windData.getWindSMax() == null || windData.getWindSMax() > 99999){
                                maxwind.setText("  -");
                            }else {
                                maxwind.setText(Utils.deleteWindZero(windData.getWindDSMax())+","+Utils.deleteZero(windData.getWindSMax())+"m/s");
                            }
                            //瞬时风速瞬时风向
                            TextView instantwind = view.findViewById(R.id.instantwind);
                            if (windData.getWindSInst() == null || windData.getWindSInst() > 99999){
                                instantwind.setText("  -");
                            }else {
                                instantwind.setText(Utils.deleteWindZero(windData.getWindDInst())+","+Utils.deleteZero(windData.getWindSInst())+"m/s");
                            }
                            //小时内瞬时极大风速风向
                            TextView exmaxwind = view.findViewById(R.id.exmaxwind);
                            // No per-field check here because the outer gate already requires a
                            // speed below 1000. This line alone uses " ," as the separator.
                            exmaxwind.setText(Utils.deleteWindZero(windData.getWindDInstMax())+" ,"+Utils.deleteZero(windData.getWindSInstMax())+"m/s");
                        }

                        // Attached whenever windData exists, even if the gate above skipped the
                        // fields, so the link still opens LiveWind24Activity.
                        view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveWind24Activity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","wind");
                                intent.putExtra("hourType","hour");
                                String date = windData.getDatetime();
                                String startDate = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date,"yyyy-MM-dd HH:mm:ss"),-1),"yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startDate);
                                intent.putExtra("endTime",date);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_prs":
                    // Pressure case. Every pressure field uses the 99999 bound and the hPa unit.
                    view = inflater.inflate(R.layout.autostation_dialog_element_prs,container);
                    TextView stationNum3 = view.findViewById(R.id.stationNum);
                    stationNum3.setText(surfData.getSid());
                    TextView stationName3 = view.findViewById(R.id.stationName);
                    stationName3.setText(surfData.getName());
                    SurfPrsData prsData = surfData.getSurfPrsData();
                    if (prsData != null ){

                        // These five rows are fetched inside the null check because they are only
                        // needed for the regional station hiding below.
                        TableRow rowSea = view.findViewById(R.id.tr_prs_sea);
                        TableRow rowMax = view.findViewById(R.id.tr_prs_max);
                        TableRow rowMin = view.findViewById(R.id.tr_prs_min);
                        TableRow row3 = view.findViewById(R.id.tr_prs_3);
                        TableRow row24 = view.findViewById(R.id.tr_prs_24);

                        TextView dateTime = view.findViewById(R.id.dateTime);
                        dateTime.setText(DateUtils.utcToBj(prsData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        //本站气压
                        TextView statePress = view.findViewById(R.id.stationpress);
                        // Station pressure stays visible for every tag. Its row is not among those
                        // hidden below.
                        if (prsData.getPressure() == null || prsData.getPressure() > 99999){
                            statePress.setText("  -");
                        }else {
                            statePress.setText( Utils.deleteZero(prsData.getPressure())+"hPa");
                        }
                        //海平面气压
                        TextView prsSea = view.findViewById(R.id.prs_sea);
                        if (prsData.getPrsSea() == null || prsData.getPrsSea() > 99999){
                            prsSea.setText("  -");
                        }else {

                            prsSea.setText(Utils.deleteZero(prsData.getPrsSea())+"hPa");
                        }
                        //小时内最高气压
                        TextView prsMax = view.findViewById(R.id.prs_max);
                        if (prsData.getPrsMax() == null || prsData.getPrsMax() > 99999){
                            prsMax.setText("  -");
                        }else {
                            prsMax.setText(Utils.deleteZero(prsData.getPrsMax())+"hPa");
                        }
                        //小时内最低气压
                        TextView prsMin = view.findViewById(R.id.prs_min);
                        if (prsData.getPrsMin() == null || prsData.getPrsMin() > 99999){
                            prsMin.setText("  -");
                        }else {
                            prsMin.setText(Utils.deleteZero(prsData.getPrsMin())+"hPa");
                        }
                        //3小时变压
                        TextView prs3H = view.findViewById(R.id.prs_change_3h);
                        // The 3- and 24-hour changes can be negative and still pass, since only
                        // the upper bound is checked.
                        if (prsData.getPrsChange3H() == null || prsData.getPrsChange3H() > 99999){
                            prs3H.setText("  -");
                        }else {
                            prs3H.setText(Utils.deleteZero(prsData.getPrsChange3H())+"hPa");
                        }
                        //24小时变压
                        TextView prs24H = view.findViewById(R.id.prs_change_24h);
                        if (prsData.getPrsChange24H() == null || prsData.getPrsChange24H() > 99999){
                            prs24H.setText("  -");
                        }else {
                            prs24H.setText(Utils.deleteZero(prsData.getPrsChange24H())+"hPa");
                        }
                        // Regional stations show only station pressure. Sea-level, hourly max and
                        // min and both change rows are hidden.
                        if ("区域站".equals(name)) {
                            rowSea.setVisibility(View.GONE);
                            rowMax.setVisibility(View.GONE);
                            rowMin.setVisibility(View.GONE);
                            row3.setVisibility(View.GONE);
                            row24.setVisibility(View.GONE);
                        }

                        // Opens LivePrsActivity with eleType "prs" and the one-day window ending
                        // at prsData's datetime.
                        view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LivePrsActivity.class);
                        intent.putExtra("staNo",surfData.getSid());
                        intent.putExtra("staName",surfData.getName());
                        intent.putExtra("eleType","prs");
                        intent.putExtra("hourType","hour");
                        String date = prsData.getDatetime();
                        String startDate = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date,"yyyy-MM-dd HH:mm:ss"),-1),"yyyy-MM-dd HH:mm:ss");
                        intent.putExtra("startTime",startDate);
                        intent.putExtra("endTime",date);
                        startActivity(intent);
                        dismiss();
                            }
                        });
                    }
                    break;
                case "hour_vis":
                    // Visibility case with three fields in metres, each showing "  -" when null or
                    // above 99999.
                    view = inflater.inflate(R.layout.autostation_dialog_element_vis,container);
                    TextView stationNum4 = view.findViewById(R.id.stationNum);
                    stationNum4.setText(surfData.getSid());
                    TextView stationName4 = view.findViewById(R.id.stationName);
                    stationName4.setText(surfData.getName());
                    SurfVisData visData = surfData.getSurfVisData();
                    if (visData != null ){
                        TextView dateTime = view.findViewById(R.id.dateTime);
                        dateTime.setText(DateUtils.utcToBj(visData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        //最小能见度
                        TextView minVisibility = view.findViewById(R.id.minvisible);
                        if (visData.getVisMin() == null || visData.getVisMin() > 99999){
                            minVisibility.setText("  -");
                        }else {
                            minVisibility.setText(Utils.deleteZero(visData.getVisMin())+"m");
                        }
                        //1分钟平均能见度
                        TextView vis1mi = view.findViewById(R.id.visibility1);
                        if (visData.getVis1Mi() == null || visData.getVis1Mi() > 99999){
                            vis1mi.setText("  -");
                        }else {
                            vis1mi.setText(Utils.deleteZero(visData.getVis1Mi())+"m");
                        }
                        //10分钟平均能见度
                        TextView vis10mi = view.findViewById(R.id.visibility10);
                        if (visData.getVis10Mi() == null || visData.getVis10Mi() > 99999){
                            vis10mi.setText("  -");
                        }else {
                            vis10mi.setText(Utils.deleteZero(visData.getVis10Mi())+"m");
                        }


                        // Opens LiveVisActivity with eleType "vis". This case has no tag-based
                        // hiding.
                        view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveVisActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","vis");
                                intent.putExtra("hourType","hour");
                                String date = visData.getDatetime();
                                String startDate = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date,"yyyy-MM-dd HH:mm:ss"),-1),"yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startDate);
                                intent.putExtra("endTime",date);
                                startActivity(intent);
                                dismiss();
                            }
                        });

                    }
                    break;
                case "hour_pre":
                    // Precipitation case. Five totals (1, 3, 6, 12 and 24 hours) follow the same
                    // three-way choice: dash, "0mm" for the trace marker, or the formatted amount.
                    view = inflater.inflate(R.layout.autostation_dialog_element_pre,container);
                    TextView stationNum5 = view.findViewById(R.id.stationNum);
                    stationNum5.setText(surfData.getSid());
                    TextView stationName5 = view.findViewById(R.id.stationName);
                    stationName5.setText(surfData.getName());
                    SurfPreData preData = surfData.getSurfPreData();
                    if (preData != null){
                        TextView dateTime = view.findViewById(R.id.dateTime);
                        dateTime.setText(DateUtils.utcToBj(preData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        //1小时降水量
                        TextView pre1H = view.findViewById(R.id.pre_1h);
                        Float preVal = preData.getPre1H();
                        // A null 1-hour total or any value above 9999 other than the trace marker
                        // 999990 shows "  -". The 3-, 6-, 12- and 24-hour totals below use the same bound.
                        if (preVal == null || (preVal > 9999 && preVal.floatValue() != 999990f)){
                            pre1H.setText("  -");
                        }else {
                            // The marker 999990 passes the check above on purpose and becomes
                            // "0mm" here, so it is never printed as a number.
                            if (preVal.floatValue() == 999990f) {
                                pre1H.setText("0mm");
                            } else {
                                pre1H.setText( Utils.deleteZero(preVal)+"mm");
                            }
                        }
                        //3小时降水量
                        TextView pre3H = view.findViewById(R.id.pre_3h);
                        // Same logic as the 1-hour total. For example 2.5 gives "2.5mm"-style
                        // output from deleteZero, 999990 gives "0mm", and 12000 gives "  -".
                        Float pre3hVal = preData.getPre3H();
                        if (pre3hVal == null || (pre3hVal > 9999 && pre3hVal.floatValue() != 999990f)){
                            pre3H.setText("  -");
                        }else {
                            if (pre3hVal.floatValue() == 999990f) {
                                pre3H.setText("0mm");
                            } else {
                                pre3H.setText(Utils.deleteZero(pre3hVal)+"mm");
                            }
                        }
                        //6小时降水量
                        TextView pre6H = view.findViewById(R.id.pre_6h);
                        Float pre6hVal = preData.getPre6H();
                        if (pre6hVal == null || (pre6hVal > 9999 && pre6hVal.floatValue() != 999990f)){
                            pre6H.setText("  -");
                        }else {
                            if (pre6hVal.floatValue() == 999990f) {
                                pre6H.setText("0mm");
                            } else {
                                pre6H.setText(Utils.deleteZero(pre6hVal)+"mm");
                            }
                        }
                        //12小时降水量
                        TextView pre12H = view.findViewById(R.id.pre_12h);
                        Float pre12hVal = preData.getPre12H();
                        if (pre12hVal == null || (pre12hVal > 9999 && pre12hVal.floatValue() != 999990f)){
                            pre12H.setText("  -");
                        }else {
                            // Reads the getter again instead of the local pre12hVal. It returns
                            // the same value that passed the check above.
                            if (preData.getPre12H().floatValue() == 999990f) {
                                pre12H.setText("0mm");
                            } else {
                                pre12H.setText( Utils.deleteZero(preData.getPre12H())+"mm");
                            }
                        }
                        //24小时降水量
                        TextView pre24H = view.findViewById(R.id.pre_24h);
                        Float pre24hVal = preData.getPre24H();
                        if (pre24hVal == null || (pre24hVal > 9999 && pre24hVal.floatValue() != 999990f)){
                            pre24H.setText("  -");
                        }else {
                            if (preData.getPre24H().floatValue() == 999990f) {
                                pre24H.setText("0mm");
                            } else {
                                pre24H.setText(Utils.deleteZero(preData.getPre24H())+"mm");
                            }
                        }

                        view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePre24Activity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","pre");
                                intent.putExtra("hourType","hour");
                                // Reads the datetime through surfData instead of the captured
                                // preData. Both refer to the same object that was checked as
                                // non-null above.
                                String date = surfData.getSurfPreData().getDatetime();
                                String startDate = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date,"yyyy-MM-dd HH:mm:ss"),-1),"yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startDate);
                                intent.putExtra("endTime",date);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_other":
                    // Other-readings case: snow depth, present weather code, total and low cloud
                    // cover, cloud base height and evaporation. Missing values show "-" without
                    // the leading spaces used by the other cases.
                    view = inflater.inflate(R.layout.autostation_dialog_element_other,container);
                    TextView stationNum6 = view.findViewById(R.id.stationNum);
                    stationNum6.setText(surfData.getSid());
                    TextView stationName6 = view.findViewById(R.id.stationName);
                    stationName6.setText(surfData.getName());
                    SurfOtherData otherData = surfData.getSurfOtherData();
                    if (otherData != null){
                        TextView dateTime = view.findViewById(R.id.dateTime);
                        dateTime.setText(DateUtils.utcToBj(otherData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                        //雪深
                        TextView tv_snow_depth = view.findViewById(R.id.tv_snow_depth);
                        Float s = otherData.getSnowDepth();
                        // Null, 999999 and 999998 all show "-". Any value above 999 other than the
                        // trace marker 999990 shows "-" as well, so only depths up to 999 and the
                        // trace marker reach the cm text.
                        if (s == null || s.floatValue() == 999999 || s.floatValue() == 999998) {
                            tv_snow_depth.setText("-");
                        }else if (s > 999 && s.floatValue() != 999990f) {
                            tv_snow_depth.setText("-");
                        }else if (s.floatValue() == 999990f) {
                            tv_snow_depth.setText("0" + " cm");
                        }else {
                            tv_snow_depth.setText(Utils.deleteZero(otherData.getSnowDepth()) + " cm");
                        }

                        //现在天气
                        TextView tv_now_weather = view.findViewById(R.id.tv_now_weather);
                        // Empty or null codes and the two markers 999999 and 999998 show "-". Any
                        // other string is normalised and shown as a code, not as a description.
                        if (TextUtils.isEmpty(otherData.getWeatherCode()) || "999999".equals(otherData.getWeatherCode())|| "999998".equals(otherData.getWeatherCode())) {
                            tv_now_weather.setText("-");
                        } else {
                            String weather = otherData.getWeatherCode();
                            // Drops everything from the first dot, so a numeric code sent as "1.0"
                            // becomes "1".
                            if (weather.contains(".")) weather = weather.substring(0, weather.indexOf("."));
                            // Single digits get a leading zero, so "1.0" ends as "01", while
                            // "60.0" ends as "60".
                            if (weather.length() == 1) weather = "0"+ weather;
                            tv_now_weather.setText(weather);
                        }

                        //总云量
                        TextView tv_cloud_total = view.findViewById(R.id.tv_cloud_total);
                        Float c = otherData.getCloudCovTotal();
                        if (c == null || c > 99999) {
                            tv_cloud_total.setText("-");
                        } else {
                            // Divides by 10 and rounds to whole tenths for the "成" unit. For
                            // example 85 gives 8.5, which rounds to 9, so "9 成", and 100 gives "10
                            // 成".
                            tv_cloud_total.setText(Math.round(otherData.getCloudCovTotal() / 10.0f) + " 成");
                        }

                        //低云量
                        TextView tv_cloud_low = view.findViewById(R.id.tv_cloud_low);
                        Float d = otherData.getCloudCovLow();
                        if (d == null || d > 99999) {
                            tv_cloud_low.setText("-");
                        }else {
                            // Same tenths conversion as total cloud cover. For example 34 gives
                            // 3.4, which rounds to "3 成".
                            tv_cloud_low.setText(Math.round(otherData.getCloudCovLow() / 10.0f) + " 成");
                        }

                        //云底高度
                        TextView tv_cloud_floor = view.findViewById(R.id.tv_cloud_floor);
                        Float e = otherData.getCloHeightLom();
                        // Cloud base height is shown as it comes, in metres, with only the null
                        // and 99999 checks.
                        if (e == null || e > 99999) {
                            tv_cloud_floor.setText("-");
                        } else {
                            tv_cloud_floor.setText(Utils.deleteZero(otherData.getCloHeightLom()) + " 米");
                        }

                        //蒸发
                        TextView tv_evaporation = view.findViewById(R.id.tv_evaporation);
                        Float f = otherData.getEvpBig();
                        // Negative evaporation also shows "-". This is the only field in the class
                        // with a lower bound.
                        if (f == null || f > 99999 || f < 0) {
                            tv_evaporation.setText("-");
                        } else {
                            tv_evaporation.setText(Utils.deleteZero(otherData.getEvpBig()) + " mm");
                        }

                        // When the tag names one of these five single elements, the detail link is
                        // hidden instead of wired. Any other tag, null included, gets the
                        // listener.
                        if ("现在天气".equals(name) || "总云量".equals(name)
                                || "低云量".equals(name) || "云底高度".equals(name) || "蒸发".equals(name)) {
                            view.findViewById(R.id.tv_element_other).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.tv_element_other).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens LiveOtherActivity with eleType "other" and the one-day
                                    // window ending at otherData's datetime.
                                    Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                                    intent.putExtra("staNo", surfData.getSid());
                                    intent.putExtra("staName", surfData.getName());
                                    intent.putExtra("eleType", "other");
                                    intent.putExtra("hourType", "hour");
                                    String date = otherData.getDatetime();
                                    String startDate = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss");
                                    intent.putExtra("startTime", startDate);
                                    intent.putExtra("endTime", date);
                                    startActivity(intent);
                                    dismiss();
                                }
                            });
                        }
                    }
                    break;
            }
            // Runs after the switch for every case, so each element layout gets the same
            // coordinate and altitude rows. A null view from an unmatched type is handled inside
            // setLatLon.
            setLatLon(view,surfData);
        }

        // Null when there were no arguments or the type matched no case.
        return view;
    }

    /**
     * Sizing is done here because the dialog and its window exist by the time the fragment
     * resumes. The setting is applied again each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is changed. The height keeps whatever the theme and layout give it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Fills latitude, longitude and altitude from the station bean, then shows or hides the
     * latitude and longitude rows based on the stored deptype.
     */
    private void setLatLon(View view, SurfData data) {
        // Returns early when onCreateView produced no layout, so an unmatched type never reaches
        // the lookups below.
        if (view == null) return;

        TextView tv_lat = view.findViewById(R.id.tv_lat);
        // Latitude and longitude are inserted into the lat_text and lon_text string resources with
        // String.format. The null checks skip layouts without these views.
        if (tv_lat != null) tv_lat.setText(String.format(getString(R.string.lat_text),data.getLat()));
        TextView tv_lon = view.findViewById(R.id.tv_lon);
        if (tv_lon != null) tv_lon.setText(String.format(getString(R.string.lon_text),data.getLon()));
        TextView tv_alt = view.findViewById(R.id.tv_alt);
        // A null altitude shows "-". Otherwise it gets a " m" suffix after deleteZero.
        if (data.getAlt() == null) tv_alt.setText("-");
        else {
            tv_alt.setText(Utils.deleteZero(data.getAlt()) + " m");
        }

        TableRow tr_lon = view.findViewById(R.id.tr_lon);
        TableRow tr_lat = view.findViewById(R.id.tr_lat);

        // deptype comes from SpUtil. The coordinate rows stay visible only when it equals "1". An
        // empty or null value hides them, as does any other value.
        String deptype = SpUtil.getDeptype(getContext());
        if (TextUtils.isEmpty(deptype)) {
            tr_lat.setVisibility(View.GONE);
            tr_lon.setVisibility(View.GONE);
        } else {
            // Only the latitude and longitude rows are affected. Altitude is shown for every
            // deptype.
            if (!deptype.equals("1")) {
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            }
        }
    }
}
