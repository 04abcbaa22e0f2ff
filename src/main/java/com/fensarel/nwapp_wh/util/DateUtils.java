/*
 * Formats, parses and shifts times held as epoch millis, reading calendar fields in the device's
 * default zone. Text always goes through parseDate, which turns a mismatch into null. reformat and
 * the String form of format build on that, so bad text comes back unchanged instead of throwing.
 * Hour and minute shifts are plain millisecond arithmetic. Day steps, day counts, weekdays and
 * slot rounding go through a Calendar, so they follow the local calendar.
 */
package com.fensarel.nwapp_wh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: 格式化/解析、加减、北京时与世界时互转、整10分钟取整、星期、今天/昨天.
 * Times are millis read in the device's zone; Beijing time is UTC + 8 hours.
 */
public class DateUtils {

    /**
     * The long literal makes products such as minutes * MINUTE long arithmetic, so a large int
     * count does not overflow int.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long BJ_OFFSET = 8 * HOUR;

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Builds a new formatter on every call because SimpleDateFormat keeps parse state and is not
     * thread-safe, so the static methods here can run on any thread.
     */
    private static SimpleDateFormat sdf(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String format(long time, String pattern) {
        return sdf(pattern).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        return sdf(pattern).format(date);
    }

    /**
     * A time sent as text, in millis or as "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd", in the pattern;
     * other text is returned as it is.
     */
    public static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        // A run of ten or more digits is read as millis. Shorter digit strings fall through to
        // date parsing.
        if (time.matches("\\d{10,}")) {
            return format(Long.parseLong(time), pattern);
        }
        // "2024-05-01" is 10 characters and is read as a date. Anything longer is read with a
        // time. If parsing fails, reformat returns the text unchanged.
        return reformat(time, time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", pattern);
    }

    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * Text that does not match the pattern gives null.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return sdf(pattern).parse(text);
        } catch (ParseException e) {
            // The failure is logged and turned into null, so callers check the result rather than
            // catching an exception.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text that does not match the pattern gives 0.
     */
    public static long parseLongDate(String text, String pattern) {
        Date date = parseDate(text, pattern);
        // 0 is also the failure value, so the epoch instant itself cannot be told apart from bad
        // text.
        return date == null ? 0 : date.getTime();
    }

    public static String reformat(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern, 0);
    }

    /**
     * Reformats the time after moving it by the given hours.
     */
    public static String reformat(String text, String fromPattern, String toPattern, int hours) {
        Date date = parseDate(text, fromPattern);
        if (date == null) {
            return text;
        }
        // A parse failure returns the input text untouched. Otherwise the shift is exact millis:
        // "2024-05-01 16:00" moved by 8 hours gives "2024-05-02 00:00".
        return format(addHours(date.getTime(), hours), toPattern);
    }

    public static long addMinute(long time, int minutes) {
        return time + minutes * MINUTE;
    }

    public static String addMinuteFormat(long time, int minutes, String pattern) {
        return format(addMinute(time, minutes), pattern);
    }

    public static long addHours(long time, int hours) {
        // Adds exactly 3,600,000 ms per hour, with no Calendar involved.
        return time + hours * HOUR;
    }

    public static Date addHours(Date date, int hours) {
        return new Date(addHours(date.getTime(), hours));
    }

    public static String addHoursFormat(long time, int hours, String pattern) {
        return format(addHours(time, hours), pattern);
    }

    /**
     * Calendar days, so a step across a daylight-saving change keeps the clock time.
     */
    public static long addDays(long time, int days) {
        // Calendar.getInstance uses the default zone and locale, so day boundaries are local ones.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static String addDaysFormat(long time, int days, String pattern) {
        return format(addDays(time, days), pattern);
    }

    public static long utcToBj(long time) {
        // Shifts the instant by 28,800,000 ms, and bjToUtc subtracts the same amount, so the two
        // undo each other exactly.
        return time + BJ_OFFSET;
    }

    public static long bjToUtc(long time) {
        return time - BJ_OFFSET;
    }

    public static String utcToBj(String text, String pattern) {
        return utcToBj(text, pattern, pattern);
    }

    public static String utcToBj(String text, String fromPattern, String toPattern) {
        // Parses with fromPattern, adds 8 hours and formats with toPattern.
        return reformat(text, fromPattern, toPattern, 8);
    }

    /**
     * Whole calendar days from start to end: -1 when end is the day before start.
     */
    public static int calcDaysInterval(long start, long end) {
        // Both ends snap to local midnight before dividing, so 23:59 and 00:01 the next day count
        // as 1. Math.round absorbs a 23- or 25-hour day across a daylight-saving change, where
        // integer division would give 0 or miss by a day.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (24.0 * HOUR));
    }

    public static int calcDaysInterval(Date start, Date end) {
        return calcDaysInterval(start.getTime(), end.getTime());
    }

    public static String getDayOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK.
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isToday(long time) {
        // Now is passed as the start, so a time on the previous local day gives -1 and one on the
        // next day gives 1.
        return calcDaysInterval(System.currentTimeMillis(), time) == 0;
    }

    public static boolean isYesterday(long time) {
        return calcDaysInterval(System.currentTimeMillis(), time) == -1;
    }

    /**
     * Rounds down to the 5-minute slot: 10:37 gives 10:35.
     */
    public static long getTimeRound5Min(long time) {
        return roundDown(time, 5);
    }

    /**
     * Rounds down to the 10-minute slot: 10:37 gives 10:30.
     */
    public static long getTimeRound10Min(long time) {
        return roundDown(time, 10);
    }

    /**
     * Gives the same result as getTimeRound10Min.
     */
    public static long getTimeRound10MinNew(long time) {
        return roundDown(time, 10);
    }

    private static long roundDown(long time, int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Integer division drops the remainder: 37 / 5 * 5 = 35 and 37 / 10 * 10 = 30. Hour and
        // date stay untouched, and seconds and millis are cleared below.
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / minutes * minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Local midnight of the given day, used by calcDaysInterval so only the date parts are
     * compared.
     */
    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
