/*
 * Serializable station entry with sid, name and boxed alt, lat and lon only; SurfComprehResult
 * lists these under absentList, apart from the SurfComprehData arrivals.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfComprehAbsent implements Serializable {
    private Double alt;
    private Double lat;
    private Double lon;
    private String name;
    private String sid;

    public Double getAlt() {
        return alt;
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
}
