package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Holds one record combining String identity fields (sid, name, city), a Double position (lat,
 * lon, alt) and Double readings with a String datetime, all read-only through getters.
 */
public class TrafficSingleData implements Serializable {
    private Double alt;
    private String city;
    private String datetime;
    private Double lat;
    private Double lon;
    private String name;
    private String sid;
    private Double temperature;
    private Double visibility;
    /**
     * windD and windS are separate nullable Doubles, so either can be null while the other is set.
     * TrafficPeriodEntity carries windS but has no windD.
     */
    private Double windD;
    private Double windS;

    public Double getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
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

    public String getSid() {
        return sid;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getWindD() {
        return windD;
    }

    public Double getWindS() {
        return windS;
    }
}
