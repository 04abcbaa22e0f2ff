/*
 * Serializable per-station record with sid, name, city, level and type strings, boxed alt, lat and
 * lon, a long datetime, and observation values that are primitive ints except the floats frost and
 * gss.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfComprehData implements Serializable {
    private Double alt;
    private String city;
    /**
     * Primitive values read 0 when never assigned, so a 0 in cloCov, fog, ice or snowDepth cannot
     * be told apart from a missing value; only alt, lat and lon can be null.
     */
    private int cloCov;
    private int cloHeightLom;
    /**
     * datetime is a long here, whereas SurfHumData and SurfOtherData keep theirs as strings, so
     * comparing times across these types needs a conversion.
     */
    private long datetime;
    private int dew;
    private int eice;
    private int fog;
    private float frost;
    private int glaze;
    private float gss;
    private int ice;
    private Double lat;
    private String level;
    private Double lon;
    private String name;
    private String sid;
    /**
     * snowDepth is an int here but a boxed Float in SurfAnyTimeData and SurfOtherData, so the same
     * name carries different types across these records.
     */
    private int snowDepth;
    private int snowPrs;
    private int sori;
    private String type;

    public Double getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
    }

    public int getCloCov() {
        return cloCov;
    }

    public int getCloHeightLom() {
        return cloHeightLom;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getDew() {
        return dew;
    }

    public int getEice() {
        return eice;
    }

    public int getFog() {
        return fog;
    }

    public float getFrost() {
        return frost;
    }

    public int getGlaze() {
        return glaze;
    }

    public float getGss() {
        return gss;
    }

    public int getIce() {
        return ice;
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

    public int getSnowDepth() {
        return snowDepth;
    }

    public int getSnowPrs() {
        return snowPrs;
    }

    public int getSori() {
        return sori;
    }

    public String getType() {
        return type;
    }
}
