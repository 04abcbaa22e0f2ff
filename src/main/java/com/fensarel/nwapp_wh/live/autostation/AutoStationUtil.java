/*
 * Static helpers for the auto-station screens. It holds a shared table of four-float boxes keyed
 * by code, and a builder that shifts map bounds per area. A set of launchers packs arguments into
 * a Bundle and shows a dialog on the activity's support fragment manager under a fixed tag.
 * Parsers turn entered time text into a request string through DateUtils. Small predicates test
 * radio-group selections and string codes. The only state is lonlatMap, which is public, static
 * and mutable, so an entry added or replaced by one caller is seen by every other caller.
 */
package com.fensarel.nwapp_wh.live.autostation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationAnytimeElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationAnytimeElementMinuteDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationComprehensiveDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementMinuteDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementOneMinuteDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationLackInfoDialog;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStationUtil {

    /**
     * Filled once by the static block when the class loads. In every entry the first value is
     * below the third and the second is below the fourth, the same min-then-max order that
     * getColorMapBound takes for its arguments. The key "hb" is also one of getColorMapBound's
     * area cases.
     */
    public static Map<String, float[]> lonlatMap = new HashMap<>();

    static {
        lonlatMap.put("hb", new float[]{26.996548f, 107.00403f, 34.99932f, 117.00566f});
        lonlatMap.put("Z9270", new float[]{28.448612f, 111.98753f, 32.57891f, 116.788284f});
        lonlatMap.put("Z9717", new float[]{28.65859f, 108.95728f, 32.788975f, 113.76198f});
        lonlatMap.put("Z9718", new float[]{28.218412f, 106.86982f, 32.348675f, 111.65278f});
        lonlatMap.put("Z9719", new float[]{30.531466f, 108.29841f, 34.661938f, 113.20934f});
        lonlatMap.put("Z9722", new float[]{29.649263f, 110.96514f, 33.77948f, 115.82544f});
        lonlatMap.put("Z9060", new float[]{29.54312f, 107.91920f, 33.673473f, 112.76805f});
        lonlatMap.put("Z9716", new float[]{28.283610f, 109.760735f, 32.413754f, 114.54431f});
        lonlatMap.put("Z9710", new float[]{30.132383f, 109.777855f, 34.26255f, 114.66746f});
        lonlatMap.put("Z9713", new float[]{29.326162f, 112.97161f, 33.456406f, 117.81857f});
    }

    /**
     * Adds per-area offsets to each edge of the box.
     * An unlisted area keeps all offsets at zero, so the box is returned unchanged. A
     * null area throws NullPointerException from the switch. Example for "hb": minLat 27.0 becomes
     * 26.55 and maxLon 117.0 becomes 117.55.
     */
    public static LatLngBounds getColorMapBound(String area, float minLat, float minLon, float maxLat, float maxLon) {
        float minLatOffset = 0.0f;
        float minLonOffset = 0.0f;
        float maxLatOffset = 0.0f;
        float maxLonOffset = 0.0f;
        // Matching is exact and case-sensitive. For "cjly", a box from minLat 30.0 to maxLat 32.0
        // widens to 25.9 and 35.55, the largest shift of the three cases.
        switch (area) {
            case "hb":
                minLatOffset = -0.45000002f;
                minLonOffset = -0.6f;
                maxLatOffset = -0.15f;
                maxLonOffset = 0.55f;
                break;
            case "hz":
                minLatOffset = -0.6f;
                minLonOffset = 0.2f;
                maxLatOffset = 0.35f;
                maxLonOffset = 0.1f;
                break;
            case "cjly":
                minLatOffset = -4.1f;
                minLonOffset = -1.5500001f;
                maxLatOffset = 3.55f;
                maxLonOffset = 1.75f;
                break;
        }
        // The shifted minimums form the first corner and the shifted maximums the second, so the
        // box stays ordered only while each minimum plus its offset stays below the matching
        // maximum plus its offset.
        return new LatLngBounds(new LatLng(minLat + minLatOffset, minLon + minLonOffset),
                new LatLng(maxLat + maxLatOffset, maxLon + maxLonOffset));
    }

    /**
     * "type" joins element and station with an underscore, so element "rain" and station "A1" give
     * "rain_A1", while "hourType" carries the bare element. Arguments are set before show so they
     * are in place when the dialog reads them.
     */
    public static void showAnytimeElementMinuteDialog(final AppCompatActivity context, SurfAnyTimeData data, String element, String stationId, String startDate, String endDate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", element + "_" + stationId);
        bundle.putString("hourType", element);
        bundle.putString("startTime", startDate);
        bundle.putString("endTime", endDate);
        AutoStationAnytimeElementMinuteDialog of = new AutoStationAnytimeElementMinuteDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * Uses the same keys as the minute launcher plus "typeName" for minAndMax, but opens the hour
     * dialog class. It reuses the "anytimeElementContentDialog" tag of the minute launcher.
     */
    public static void showAnytimeElementHourDialog(final AppCompatActivity context, SurfAnyTimeData data, String element, String stationId, String startDate, String endDate, String minAndMax) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", element + "_" + stationId);
        bundle.putString("hourType", element);
        bundle.putString("startTime", startDate);
        bundle.putString("endTime", endDate);
        bundle.putString("typeName", minAndMax);
        AutoStationAnytimeElementHourDialog of = new AutoStationAnytimeElementHourDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * This overload leaves "typeName" out of the Bundle, so a lookup of that key in the dialog
     * finds nothing.
     */
    public static void showAnytimeElementHourDialog(final AppCompatActivity context, SurfAnyTimeData data, String element, String stationId, String startDate, String endDate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", element + "_" + stationId);
        bundle.putString("hourType", element);
        bundle.putString("startTime", startDate);
        bundle.putString("endTime", endDate);
        AutoStationAnytimeElementHourDialog of = new AutoStationAnytimeElementHourDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * Builds "type" from minOrHour and the station id rather than from an element, and shows under
     * the "elementContentMinuteDialog" tag.
     */
    public static void showElementMinuteDialog(final AppCompatActivity context, SurfData surfData, String minOrHour, String stationId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", minOrHour + "_" + stationId);
        AutoStationElementMinuteDialog of = new AutoStationElementMinuteDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * Unlike the SurfData overload, this one sends a DsStationBean under "dsStationBean" together
     * with time and name. It opens the one-minute dialog class while keeping the same tag.
     */
    public static void showElementMinuteDialog(final AppCompatActivity context, DsStationBean data, String minOrHour, String station, String date, String name) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dsStationBean", data);
        bundle.putString("type", minOrHour + "_" + station);
        bundle.putString("time", date);
        bundle.putString("name", name);
        AutoStationElementOneMinuteDialog of = new AutoStationElementOneMinuteDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * Sends only the comprehensive data, under the same "surfData" key and
     * "elementContentMinuteDialog" tag that the minute dialogs use.
     */
    public static void showComprehensiveDialog(final AppCompatActivity context, SurfComprehData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        AutoStationComprehensiveDialog of = new AutoStationComprehensiveDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * The three showLackStationInfo overloads differ only in argument type. Each stores its object
     * under "staInfoEntity", so the dialog must handle whichever of the three types it finds
     * there.
     */
    public static void showLackStationInfo(AppCompatActivity context, SurfData surfData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", surfData);
        AutoStationLackInfoDialog of = new AutoStationLackInfoDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public static void showLackStationInfo(AppCompatActivity context, SurfComprehAbsent surfComprehAbsent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", surfComprehAbsent);
        AutoStationLackInfoDialog of = new AutoStationLackInfoDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public static void showLackStationInfo(AppCompatActivity context, StaInfoEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        AutoStationLackInfoDialog of = new AutoStationLackInfoDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * Stores minAndMax under "tag", the value the anytime hour launcher stores under "typeName".
     */
    public static void showElementHourDialog(final AppCompatActivity context, SurfData surfData, String element, String stationId, String minAndMax) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", element + "_" + stationId);
        bundle.putString("tag", minAndMax);
        AutoStationElementHourDialog of = new AutoStationElementHourDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * This overload leaves the "tag" key out of the Bundle.
     */
    public static void showElementHourDialog(final AppCompatActivity context, SurfData surfData, String element, String stationId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", element + "_" + stationId);
        AutoStationElementHourDialog of = new AutoStationElementHourDialog();
        of.setArguments(bundle);
        of.show(context.getSupportFragmentManager(), "elementContentHourDialog");
    }


    /**
     * Returns false when nothing is checked, because getCheckedRadioButtonId then returns -1.
     */
    public static boolean isShowStationData(RadioGroup dataStation) {
        return dataStation.getCheckedRadioButtonId() == R.id.show_station;
    }

    /**
     * Expects trimmed text in the "yyyy-MM-dd HH" pattern. The text is parsed, passed through
     * DateUtils.bjToUtc, and formatted with minutes and seconds added.
     */
    public static String getRequestHourTime(EditText editText) {
        return DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(editText.getText().toString().trim(), "yyyy-MM-dd HH")), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Picks the pattern by length. Thirteen characters is exactly the length of "yyyy-MM-dd HH",
     * so an hour-only entry is accepted; any other length is parsed as "yyyy-MM-dd HH:mm".
     */
    public static String getRequestMinuteTime(EditText editText) {
        String time = editText.getText().toString().trim();
        return DateUtils.format(DateUtils.bjToUtc(time.length() == 13 ?
                DateUtils.parseLongDate(time, "yyyy-MM-dd HH") :
                DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss");
    }

    public static boolean isShowColorMap(RadioGroup dataStation) {
        return dataStation.getCheckedRadioButtonId() == R.id.show_colormap;
    }

    /**
     * Returns true only when the checked button is any_time_snow.
     */
    public static boolean isAnyTimeOtherElement(RadioGroup rbMinores) {
        return rbMinores.getCheckedRadioButtonId() == R.id.any_time_snow;
    }

    /**
     * The constant-first equals calls in these predicates return false for null instead of
     * throwing.
     */
    public static boolean isHourType(String time) {
        return "hour".equals(time);
    }

    public static boolean isOneMinute(String time) {
        return "oneMinute".equals(time);
    }

    public static boolean isCountryStation(String val) {
        return "1".equals(val);
    }

    /**
     * Accepts exactly two spellings, "other" and "otherSnow".
     */
    public static boolean isOtherElement(String element) {
        return "other".equals(element) || "otherSnow".equals(element);
    }

    public static boolean isHb(String pkContent) {
        return "hb".equals(pkContent);
    }

    public static boolean isCjly(String pkContent) {
        return "cjly".equals(pkContent);
    }

    /**
     * Strips every trailing zero, so "123400" becomes "1234" and an all-zero code becomes empty.
     * Null or empty input also returns empty.
     */
    public static String getAdCode(String centerAdcode) {
        if (!TextUtils.isEmpty(centerAdcode)) {
            return centerAdcode.replaceAll("0*$", "");
        }
        return "";
    }

    /**
     * Matches only the exact string "1,2"; "2,1" or added spaces give false.
     */
    public static boolean isArea(String radarClick) {
        return "1,2".equals(radarClick);
    }

    /**
     * Parses pairs separated by ";" and written longitude first: "114.3,30.5;114.4,30.6" yields
     * LatLng(30.5, 114.3) then LatLng(30.6, 114.4). A trailing ";" is harmless because split drops
     * trailing empty strings. Empty input or a pair without a comma throws
     * ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and null throws
     * NullPointerException.
     */
    public static List<LatLng> getPolylineFromString(String polylineStr) {
        List<LatLng> latlngs = new ArrayList<>();
        String[] latlongs = polylineStr.split(";");
        for (int i = 0; i < latlongs.length; i++) {
            String[] split = latlongs[i].split(",");
            double lat = Double.parseDouble(split[1]);
            double lon = Double.parseDouble(split[0]);
            latlngs.add(new LatLng(lat, lon));
        }
        return latlngs;
    }

    /**
     * The first listed color found anywhere in the string wins, checked in order from 0 up to 30
     * in steps of 5, so "#3dba3d" gives 10. The search is case-sensitive: "#3DBA3D" matches
     * nothing and falls back to 0, the same as white.
     */
    public static int getZindex(String fillColor) {
        int zIndex = 0;
        if (fillColor.indexOf("ffffff") != -1) {
            zIndex = 0;
        } else if (fillColor.indexOf("a6f28f") != -1) {
            zIndex = 5;
        } else if (fillColor.indexOf("3dba3d") != -1) {
            zIndex = 10;
        } else if (fillColor.indexOf("61b8ff") != -1) {
            zIndex = 15;
        } else if (fillColor.indexOf("0000e1") != -1) {
            zIndex = 20;
        } else if (fillColor.indexOf("fa00fa") != -1) {
            zIndex = 25;
        } else if (fillColor.indexOf("800040") != -1) {
            zIndex = 30;
        }
        return zIndex;
    }


}
