/*
 * One station: id, name, city, position and status. It is Serializable, so it fits in a Bundle or
 * Intent.
 */
package com.fensarel.nwapp_wh.bean;

import java.io.Serializable;

public class MonitorSendBean implements Serializable {
    private String city;
    /**
     * These are primitives, so a missing lat, lon or status reads as 0, not null.
     */
    private double lat;
    private double lon;
    private String name;
    private String sid;
    private int status;

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public int getStatus() {
        return status;
    }
}
