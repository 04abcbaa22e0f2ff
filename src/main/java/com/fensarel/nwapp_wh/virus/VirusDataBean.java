/*
 * A Serializable, read-only site record. Identifier, name, city, type and level are text.
 * Position, altitude, temperature and humidity ranges, precipitation, evaporation and snow depth
 * are numbers.
 */
package com.fensarel.nwapp_wh.virus;

import java.io.Serializable;

public class VirusDataBean implements Serializable {
    /**
     * Every number is a boxed Double, so any getter can return null and callers must check before
     * unboxing.
     */
    private Double alt;
    private String city;
    private Double evpBig;
    private Double lat;
    private String level;
    private Double lon;
    private Double maxHum;
    private Double minHum;
    private String name;
    private String sid;
    private Double snowDepth;
    private Double tempMax;
    private Double tempMin;
    private String type;
    private Double pre;

    public Double getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
    }

    public Double getEvpBig() {
        return evpBig;
    }

    public Double getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public Double getLon() {
        return lon;
    }

    public Double getMaxHum() {
        return maxHum;
    }

    public Double getMinHum() {
        return minHum;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public Double getSnowDepth() {
        return snowDepth;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public String getType() {
        return type;
    }

    public Double getPre() {
        return pre;
    }
}
