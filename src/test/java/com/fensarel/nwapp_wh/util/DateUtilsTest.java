/*
 * Tests DateUtils, Formator and DateUtil with the default time zone pinned to Asia/Shanghai, and
 * restores the earlier zone after each test. Parsing and formatting of wall-clock strings
 * therefore give fixed results whatever zone the machine uses. One test covers offsets, rounding,
 * day differences and weekday names; the other covers reformatting, a parse failure and the
 * eight-hour UTC/Beijing shift.
 */
package com.fensarel.nwapp_wh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date arithmetic, formats and the Beijing/UTC shift that the time fields and requests rest on.
 */
public class DateUtilsTest {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Holds the zone in force before each test, for tearDown to put back.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // Changing the JVM default zone affects every formatter that does not set its own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void stepsRoundingAndDayIntervals() {
        long t = DateUtils.parseLongDate("2024-03-01 10:37:12", FULL);
        // Going back 24 hours from 10:37 on the first of the month crosses the leap day and keeps
        // 10:37.
        assertEquals("2024-02-29 10:37", DateUtils.addHoursFormat(t, -24, "yyyy-MM-dd HH:mm"));
        assertEquals("2024-02-29", DateUtils.addDaysFormat(t, -1, "yyyy-MM-dd"));
        // 10:37 minus 30 minutes gives 10:07.
        assertEquals("10:07", DateUtils.addMinuteFormat(t, -30, "HH:mm"));
        // Rounding 10:37:12 down to 5 minutes gives 10:35:00; to 10 minutes, 10:30:00. The seconds
        // are dropped.
        assertEquals("10:35:00", DateUtils.format(DateUtils.getTimeRound5Min(t), "HH:mm:ss"));
        assertEquals("10:30:00", DateUtils.format(DateUtils.getTimeRound10Min(t), "HH:mm:ss"));
        // calendar days, not 24-hour spans
        assertEquals(-1, DateUtils.calcDaysInterval(t, DateUtils.parseLongDate("2024-02-29 23:59:00", FULL)));
        assertEquals(0, DateUtils.calcDaysInterval(DateUtils.parseDate("2024-03-01 00:00", "yyyy-MM-dd HH:mm"),
                DateUtils.parseDate("2024-03-01 23:59", "yyyy-MM-dd HH:mm")));
        // These checks use the current time, so they test relative days only.
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isToday(now));
        assertTrue(DateUtils.isYesterday(DateUtils.addDays(now, -1)));
        assertFalse(DateUtils.isYesterday(DateUtils.addDays(now, -2)));
        assertEquals("周五", DateUtils.getDayOfWeek(t));
        // One hour back from 00 crosses midnight into the previous day at 23.
        assertEquals("2024-02-29 23", Formator.getTimeStrByAmount("2024-03-01 00", "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY));
        // calculateByHour adds 8 hours: 10:37 becomes 18:37.
        assertEquals("18时37分", DateUtil.date2String("HH时mm分", DateUtil.calculateByHour(DateUtils.parseDate("2024-03-01 10:37:12", FULL), 8)));
    }

    @Test
    public void formatsAndBeijingUtcShift() {
        assertEquals("2024年03月01日10时", DateUtils.reformat("2024-03-01 10:37:12", FULL, "yyyy年MM月dd日HH时"));
        // The extra 24 moves the result to the next day at the same hour.
        assertEquals("03月02日10时", DateUtils.reformat("2024-03-01 10:00:00", FULL, "MM月dd日HH时", 24));
        assertEquals("2024年03月01日", DateUtils.format("2024-03-01 10:37:12", "yyyy年MM月dd日"));
        // A string that does not fit the pattern gives 0 instead of an exception.
        assertEquals(0, DateUtils.parseLongDate("2024/03/01", "yyyy-MM-dd"));
        // UTC 20:00 is 04:00 the next day in Beijing
        assertEquals("2024-03-02 04:00:00", DateUtils.utcToBj("2024-03-01 20:00:00", FULL));
        assertEquals("04:00", DateUtils.utcToBj("2024-03-01 20:00:00", FULL, "HH:mm"));
        long bj = DateUtils.parseLongDate("2024-03-01 08:00:00", FULL);
        // bjToUtc takes eight hours off, so 08:00 becomes 00:00, and utcToBj undoes it exactly.
        assertEquals("2024-03-01 00:00:00", DateUtils.format(DateUtils.bjToUtc(bj), FULL));
        assertEquals(bj, DateUtils.utcToBj(DateUtils.bjToUtc(bj)));
    }
}
