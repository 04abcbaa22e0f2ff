/*
 * Serializable per-station record joining identity and location fields with one nested block each
 * of SurfHumData, SurfOtherData, SurfPreData, SurfPrsData, SurfTempData, SurfVisData and
 * SurfWindData. SurfDataBean holds lists of the same seven types, while this class holds at most
 * one of each for a single station.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfData implements Serializable {
    private Double alt;
    private String city;
    private String county;
    private Double lat;
    private String level;
    private Double lon;
    private String name;
    private String sid;
    /**
     * Each nested block is a separate object that is null when never assigned, so check it before
     * reading its fields; a missing block does not imply others are missing.
     */
    private SurfHumData surfHumData;
    private SurfOtherData surfOtherData;
    private SurfPreData surfPreData;
    private SurfPrsData surfPrsData;
    private SurfTempData surfTempData;
    private SurfVisData surfVisData;
    private SurfWindData surfWindData;
    /**
     * traffic_temp and traffic_vis are boxed Float rather than nested blocks and may be null, so
     * unboxing either without a check throws NullPointerException.
     */
    private Float traffic_temp;
    private Float traffic_vis;
    private String type;

    public Double getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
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

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public SurfHumData getSurfHumData() {
        return surfHumData;
    }

    public SurfOtherData getSurfOtherData() {
        return surfOtherData;
    }

    public SurfPreData getSurfPreData() {
        return surfPreData;
    }

    public SurfPrsData getSurfPrsData() {
        return surfPrsData;
    }

    public SurfTempData getSurfTempData() {
        return surfTempData;
    }

    public SurfVisData getSurfVisData() {
        return surfVisData;
    }

    public SurfWindData getSurfWindData() {
        return surfWindData;
    }

    public Float getTraffic_temp() {
        return traffic_temp;
    }

    public Float getTraffic_vis() {
        return traffic_vis;
    }

    public String getType() {
        return type;
    }
}
