package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds one station record of nullable Double values, primitive double lat and lon, and String
 * name and sid. Unlike most beans shown, it has setters for alt, lat, lon and name.
 */
public class AerosolEntity implements Serializable {
    private Double alt;
    private Double flow;
    /**
     * lat and lon are primitives, so they read 0.0 rather than null when absent, while alt is a
     * Double that can be null.
     */
    private double lat;
    private double lon;
    private String name;
    /**
     * nm370 through nm950 are seven separate Doubles with no setters, so they are read-only here.
     * The numbers in their names rise in declaration order.
     */
    private Double nm370;
    private Double nm470;
    private Double nm520;
    private Double nm590;
    private Double nm660;
    private Double nm880;
    private Double nm950;
    private String sid;

    public Double getAlt() {
        return alt;
    }

    public void setAlt(Double alt) {
        this.alt = alt;
    }

    /**
     * flow has a getter but no setter, unlike alt declared just above it.
     */
    public Double getFlow() {
        return flow;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getNm370() {
        return nm370;
    }

    public Double getNm470() {
        return nm470;
    }

    public Double getNm520() {
        return nm520;
    }

    public Double getNm590() {
        return nm590;
    }

    public Double getNm660() {
        return nm660;
    }

    public Double getNm880() {
        return nm880;
    }

    public Double getNm950() {
        return nm950;
    }

    public String getSid() {
        return sid;
    }
}
