/*
 * Checks TimeUtil's lunar-date and weekday text for fixed days: a lunar new year and its eve, a
 * leap month, a mid-autumn day and two plain dates.
 */
package com.fensarel.nwapp_wh.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The lunar date and weekday shown under the home screen's date.
 */
public class TimeUtilTest {

    @Test
    public void lunarDates() {
        // getLunar takes a 1-based month, so 2024-02-10 is the first day of the lunar year.
        assertEquals("农历正月初一", TimeUtil.getLunar(2024, 2, 10));
        assertEquals("农历腊月三十", TimeUtil.getLunar(2024, 2, 9));
        assertEquals("农历腊月廿九", TimeUtil.getLunar(2025, 1, 28));
        assertEquals("农历闰二月初一", TimeUtil.getLunar(2023, 3, 22));
        assertEquals("农历八月十五", TimeUtil.getLunar(2024, 9, 17));
        assertEquals("农历五月二十", TimeUtil.getLunar(2024, 6, 25));
    }

    @Test
    public void weekdays() {
        Calendar saturday = new GregorianCalendar(2024, Calendar.FEBRUARY, 10);
        assertEquals("星期六", TimeUtil.getWeekOfDate(saturday));
        assertEquals("周六", TimeUtil.getWeekShortOfDate(saturday));
    }
}
