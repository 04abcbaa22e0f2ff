/*
 * Serializable station description with sid, name, county, level and type strings, a boxed alt and
 * primitive float lat and lon.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class StaInfoEntity implements Serializable {
    private Double alt;
    private String county;
    /**
     * lat and lon are floats here, unlike the double coordinates of StaInfoOtherEntity, and read 0
     * when unassigned rather than null.
     */
    private float lat;
    private String level;
    private float lon;
    private String name;
    private String sid;
    private String type;

    public Double getAlt() {
        return alt;
    }

    public String getCounty() {
        return county;
    }

    public float getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public float getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }
}
