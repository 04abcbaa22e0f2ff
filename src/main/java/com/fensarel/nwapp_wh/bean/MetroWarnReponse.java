/*
 * One warning record: its content, area, timing strings, issuing department, class, type, release
 * status and the stations it covers. It is Serializable, so it can be passed in a Bundle or
 * Intent.
 */
package com.fensarel.nwapp_wh.bean;

import java.io.Serializable;

public class MetroWarnReponse implements Serializable {
    /**
     * The only field with a setter, so content is the one value callers can replace after parsing.
     */
    private String content;
    private String effect_area;
    private String ftime;
    private String hour_future;
    /**
     * Boxed, so latitude and longitude may be null; unboxing a missing one throws.
     */
    private Double latitude;
    private Double longitude;
    private String pdepart;
    private String pid;
    private String ptime;
    private String releaseStatus;
    private String sid;
    private String staids;
    /**
     * staids and stationNum are plain strings; the caller must parse any list or count in them.
     */
    private String stationNum;
    private String stime;
    private String warnclass;
    private String warntype;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEffect_area() {
        return effect_area;
    }

    public String getFtime() {
        return ftime;
    }

    public String getHour_future() {
        return hour_future;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPdepart() {
        return pdepart;
    }

    public String getPid() {
        return pid;
    }

    public String getPtime() {
        return ptime;
    }

    public String getReleaseStatus() {
        return releaseStatus;
    }

    public String getSid() {
        return sid;
    }

    public String getStaids() {
        return staids;
    }

    public String getStationNum() {
        return stationNum;
    }

    public String getStime() {
        return stime;
    }

    public String getWarnclass() {
        return warnclass;
    }

    public String getWarntype() {
        return warntype;
    }
}
