package com.fensarel.nwapp_wh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间文本的加减.
 */
public class Formator {

    /**
     * Parses time with fromPattern, adds amount to the Calendar field and formats with toPattern.
     * Text that does not match fromPattern throws IllegalArgumentException.
     */
    public static String getTimeStrByAmount(String time, String fromPattern, String toPattern, int amount, int field) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
        c.add(field, amount);
        return new SimpleDateFormat(toPattern, Locale.CHINA).format(c.getTime());
    }
}
