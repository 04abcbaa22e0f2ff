package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Holds one record of String place names, String cgIc and slope, a primitive long datetime, an
 * Integer hour, and Double intens, latitude and longitude, all read-only.
 */
public class ThunderThree implements Serializable {
    private String cgIc;
    private String country;
    /**
     * datetime is a primitive and reads 0 if unset, while hour, intens and the coordinates are
     * wrappers and read null.
     */
    private long datetime;
    private String district;
    /**
     * hour is an Integer here, unlike the String hour in ThunderAdtd.
     */
    private Integer hour;
    private Double intens;
    private Double latitude;
    private Double longitude;
    private String province;
    private String slope;

    public String getCgIc() {
        return cgIc;
    }

    public String getCountry() {
        return country;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getDistrict() {
        return district;
    }

    public Integer getHour() {
        return hour;
    }

    public Double getIntens() {
        return intens;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getSlope() {
        return slope;
    }
}
