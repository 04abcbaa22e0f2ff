/*
 * Serializable per-station record joining identity and location fields, sid, name, city, level,
 * type and boxed alt, lat and lon, with boxed Float readings maxHum, minHum, pre, snowDepth,
 * tempMax, tempMin and evpBig.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfAnyTimeData implements Serializable {
    private Double alt;
    private String city;
    private Double lat;
    private String level;
    private Double lon;
    /**
     * Readings are boxed, so a missing value is null and unboxing it to float throws
     * NullPointerException. As strings, ElementUnit.getByElement maps tempMax to TEM through
     * "tem", maxHum to HUM, evpBig to EVP and snowDepth to OTHER through "snow".
     */
    private Float maxHum;
    private Float minHum;
    private String name;
    private Float pre;
    private String sid;
    private Float snowDepth;
    private Float tempMax;
    private Float tempMin;
    private String type;
    private Float evpBig;

    public Double getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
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

    public Float getMaxHum() {
        return maxHum;
    }

    public Float getMinHum() {
        return minHum;
    }

    public String getName() {
        return name;
    }

    public Float getPre() {
        return pre;
    }

    public String getSid() {
        return sid;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public String getType() {
        return type;
    }

    public Float getEvpBig() {
        return evpBig;
    }
}
