/*
 * One station's wind reading: sid, lat and lon, with direc and speed kept as strings that callers
 * must parse. It is Serializable, so it fits in a Bundle or Intent.
 */
package com.fensarel.nwapp_wh.bean;

import java.io.Serializable;

public class WindCwpBean implements Serializable {
    private String direc;
    private Double lat;
    private Double lon;
    private String sid;
    private String speed;

    public String getDirec() {
        return direc;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getSid() {
        return sid;
    }

    public String getSpeed() {
        return speed;
    }
}
