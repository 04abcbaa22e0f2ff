/*
 * A city name with its latitude and longitude kept as Strings, each with a getter and setter;
 * AddCityAdapter displays cityName. Callers that need numbers must parse lat and lon, e.g. "30.5"
 * to 30.5.
 */
package com.fensarel.nwapp_wh.citymanager;

import java.io.Serializable;

public class CityLatlngBean implements Serializable {
    private String cityName;
    private String lat;
    private String lon;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
