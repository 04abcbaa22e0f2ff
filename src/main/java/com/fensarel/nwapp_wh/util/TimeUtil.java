/*
 * Turns Calendar days into weekday names and solar dates into Chinese lunar date text. Lunar dates
 * use the ICU ChineseCalendar from android.icu, which is available from API 24.
 */
package com.fensarel.nwapp_wh.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 农历日期与星期.
 */
public class TimeUtil {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_SHORT = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] LUNAR_MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_DIGIT = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes the Sunday-first arrays.
     */
    public static String getWeekOfDate(Calendar calendar) {
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekShortOfDate(Calendar calendar) {
        return WEEK_SHORT[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The lunar date of a solar date (month 1-12), e.g. 2024-02-10 gives "农历正月初一" and a day of
     * a leap month reads "农历闰二月初一".
     */
    public static String getLunar(int year, int month, int day) {
        // GregorianCalendar months are 0-based, hence month - 1.
        ChineseCalendar cc = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        // ChineseCalendar.MONTH is 0-based, so it indexes LUNAR_MONTH directly: 0 gives "正".
        int lunarMonth = cc.get(ChineseCalendar.MONTH);
        int lunarDay = cc.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return "农历" + (leap ? "闰" : "") + LUNAR_MONTH[lunarMonth] + "月" + dayName(lunarDay);
    }

    /**
     * Day 10 gives "初十", 15 gives "十五", 20 gives "二十", 23 gives "廿三" and 30 gives "三十".
     */
    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + DAY_DIGIT[day - 1];
        } else if (day < 20) {
            return "十" + DAY_DIGIT[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DAY_DIGIT[day - 21];
        }
        return "三十";
    }
}
