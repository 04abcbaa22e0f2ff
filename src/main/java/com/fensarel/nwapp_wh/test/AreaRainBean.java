/*
 * Holds one area's name, its rain amount and an alarm flag in a mutable bean whose getters and
 * setters keep the upper-case field names as they stand.
 */
package com.fensarel.nwapp_wh.test;

public class AreaRainBean{

    private boolean ALARM;
    private String AREA_NAME;
    private double AREA_RAIN;

    public boolean isALARM() {
        return ALARM;
    }

    public void setALARM(boolean ALARM) {
        this.ALARM = ALARM;
    }

    public String getAREA_NAME() {
        return AREA_NAME;
    }

    public void setAREA_NAME(String AREA_NAME) {
        this.AREA_NAME = AREA_NAME;
    }

    public double getAREA_RAIN() {
        return AREA_RAIN;
    }

    public void setAREA_RAIN(double AREA_RAIN) {
        this.AREA_RAIN = AREA_RAIN;
    }
}
