/*
 * Serializable per-station record with sid, name and datetime strings, boxed lat and lon, and
 * boxed Double readings aqi, co, no2, o3, pm10, pm2d5 and so2, all read through getters.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class HbtExchange implements Serializable {
    /**
     * sidName has no getter, and nothing in this class reads it.
     */
    private String sidName;

    /**
     * Readings are boxed and stay null when absent, so unboxing one into a primitive double throws
     * NullPointerException; check for null first.
     */
    private Double aqi;
    private Double co;
    private String datetime;
    private Double lat;
    private Double lon;
    private String name;
    private Double no2;
    private Double o3;
    private Double pm10;
    private Double pm2d5;
    private String sid;
    private Double so2;

    public Double getAqi() {
        return aqi;
    }

    public Double getCo() {
        return co;
    }

    public String getDatetime() {
        return datetime;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public Double getNo2() {
        return no2;
    }

    public Double getO3() {
        return o3;
    }

    public Double getPm10() {
        return pm10;
    }

    public Double getPm2d5() {
        return pm2d5;
    }

    public String getSid() {
        return sid;
    }

    public Double getSo2() {
        return so2;
    }
}
