/*
 * Serializable named point with primitive double latitude and longitude, so an unassigned
 * coordinate reads 0.0 rather than null.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class HospitalBean implements Serializable {
    private double lat;
    private double lon;
    private String name;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }
}
