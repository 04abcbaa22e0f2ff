/*
 * Formats a Date with a SimpleDateFormat for Locale.CHINA, built anew on each call so no formatter
 * is shared, and shifts a Date by whole hours.
 */
package com.fensarel.nwapp_wh.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date 对象的格式化与按小时加减.
 */
public class DateUtil {

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String date2String(String pattern, Date date) {
        return format(pattern, date);
    }

    /**
     * The current time in the pattern.
     */
    public static String date2String(String pattern) {
        return format(pattern, new Date());
    }

    /**
     * Calendar.add carries over days, months and years: 23:00 plus 2 gives 01:00 the next day, and
     * negative hours go back.
     */
    public static Date calculateByHour(Date date, int hours) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.getTime();
    }
}
