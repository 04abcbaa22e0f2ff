/*
 * Holds one record with a primitive long datetime, Double coordinates and litCurrent, and String
 * place and hour fields, all read through getters only.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class ThunderAdtd implements Serializable {
    /**
     * As a primitive long, datetime reads 0 when never set, while the Double and String fields
     * read null, so a zero time here may also mean unset.
     */
    private long datetime;
    /**
     * hour is a String here, while ThunderThree stores its hour as an Integer.
     */
    private String hour;
    private Double lat;
    private String litCity;
    private String litCnty;
    private Double litCurrent;
    private String litProv;
    private Double lon;
    private String mars3;

    public long getDatetime() {
        return datetime;
    }

    public String getHour() {
        return hour;
    }

    public Double getLat() {
        return lat;
    }

    public String getLitCity() {
        return litCity;
    }

    public String getLitCnty() {
        return litCnty;
    }

    public Double getLitCurrent() {
        return litCurrent;
    }

    public String getLitProv() {
        return litProv;
    }

    public Double getLon() {
        return lon;
    }

    public String getMars3() {
        return mars3;
    }
}
