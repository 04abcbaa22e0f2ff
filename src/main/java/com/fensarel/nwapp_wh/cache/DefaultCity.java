/*
 * Holds a float lat and lon and a cityName, all set once by the constructor; only the name has a
 * getter.
 */
package com.fensarel.nwapp_wh.cache;

/**
 * 默认城市/定位城市: 坐标与名称.
 */
public class DefaultCity {

    private float lat;
    private float lon;
    private String cityName;

    public DefaultCity(float lat, float lon, String cityName) {
        this.lat = lat;
        this.lon = lon;
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
