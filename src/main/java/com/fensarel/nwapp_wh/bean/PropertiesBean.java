/*
 * The properties of one FeaturesGeoBean: area name, position and a value.
 */
package com.fensarel.nwapp_wh.bean;

public class PropertiesBean {
    private String areaName;
    /**
     * Primitive doubles, so absent values read as 0.0.
     */
    private double lat;
    private double lon;
    private double value;

    public String getAreaName() {
        return areaName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getValue() {
        return value;
    }
}
