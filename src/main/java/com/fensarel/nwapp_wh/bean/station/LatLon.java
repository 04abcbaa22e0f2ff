/*
 * A boxed latitude and longitude pair; either may be null.
 */
package com.fensarel.nwapp_wh.bean.station;

public class LatLon {
    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
