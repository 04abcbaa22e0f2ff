package com.fensarel.nwapp_wh.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class StringUtil {


    /**
     * Removes the last character, so "武汉市" gives "武汉". An empty string throws
     * StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public static String setCity(String cityName) {
        return cityName.substring(0, cityName.length() - 1);
    }

    /**
     * 裁切省之后的省会名称，例如：将湖北省武汉市剪切为省会武汉市
     *
     * @param name
     * @return
     */
    public static String afterOfProvince(String name) {
        // Without "省", indexOf returns -1 and substring(0) returns the whole name.
        int index = name.indexOf("省");
        String result = name.substring(index + 1);

        return result;
    }

    /**
     * True for null, "null" in any letter case, and whitespace-only strings.
     */
    public static boolean isNullOrNullStrOrBlankStr(String str) {
        return (isNullOrNullStr(str) || isNullOrBlankStr(str));
    }

    public static boolean isNullOrBlankStr(String str) {
        return (str == null || str.trim().length() == 0 || str.trim().equals(""));
    }

    public static boolean isNullOrNullStr(String str) {
        return (str == null || "null".equals(str.toLowerCase()));
    }

    /**
     * Returns defaultString (or "" if that is null) when str is null, "null" or blank.
     */
    public static String getNotNullStr(String str, String defaultString) {
        defaultString = (defaultString == null) ? "" : defaultString;
        return isNullOrNullStrOrBlankStr(str) ? defaultString : str;
    }

    /**
     * UTC时间转北京时间时分
     *
     * @param time
     * @return
     */
    public static String utcToBJShortTime(long time) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. The
        // instant is moved forward 8 hours, then formatted in UTC: time 0 gives "08:00" on any
        // device.
        SimpleDateFormat UTCFormat = new SimpleDateFormat("HH:mm");
        UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar UTCCal = Calendar.getInstance();
        UTCCal.setTimeInMillis(time);
        UTCCal.add(Calendar.HOUR_OF_DAY, 8);
        return UTCFormat.format(UTCCal.getTime());
    }

}
