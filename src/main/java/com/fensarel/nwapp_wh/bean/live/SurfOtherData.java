/*
 * Serializable block with a datetime string, boxed Float cloHeightLom, cloudCovLow, cloudCovTotal,
 * evpBig and snowDepth, a weatherCode string, and six boxed Integer q fields.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfOtherData implements Serializable {
    private Float cloHeightLom;
    private Float cloudCovLow;
    private Float cloudCovTotal;
    private String datetime;
    /**
     * As strings, ElementUnit.getByElement maps evpBig to EVP through "evp" and snowDepth to OTHER
     * through "snow".
     */
    private Float evpBig;
    private Float snowDepth;
    /**
     * weatherCode is a String here, while HourGrid keeps weatherCode as an int, so comparing the
     * two needs a conversion.
     */
    private String weatherCode;
    /**
     * Every value except datetime and weatherCode is boxed and may be null, so unboxing any of
     * them without a check throws NullPointerException.
     */
    private Integer qcloCov;
    private Integer qcloCovLow;
    private Integer qcloHeightLom;
    private Integer qevpBig;
    private Integer qsnowDepth;
    private Integer qwepNow;

    public Float getCloHeightLom() {
        return cloHeightLom;
    }

    public Float getCloudCovLow() {
        return cloudCovLow;
    }

    public Float getCloudCovTotal() {
        return cloudCovTotal;
    }

    public String getDatetime() {
        return datetime;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public Integer getQcloCov() {
        return qcloCov;
    }

    public Integer getQcloCovLow() {
        return qcloCovLow;
    }

    public Integer getQcloHeightLom() {
        return qcloHeightLom;
    }

    public Integer getQevpBig() {
        return qevpBig;
    }

    public Integer getQsnowDepth() {
        return qsnowDepth;
    }

    public Integer getQwepNow() {
        return qwepNow;
    }
}
