/*
 * Serializable station description with sid, name and city strings, a boxed alt that may be null,
 * and primitive double lat and lon that read 0.0 when unassigned; it has no county, level or type.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class StaInfoOtherEntity implements Serializable {
    private Double alt;
    private String city;
    private double lat;
    private double lon;
    private String name;
    private String sid;

    public Double getAlt() {
        return alt;
    }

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
}
