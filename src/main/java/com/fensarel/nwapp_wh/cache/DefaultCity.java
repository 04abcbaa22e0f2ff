package com.fensarel.nwapp_wh.cache;

/**
 * 默认城市/定位城市: 名称.
 */
public class DefaultCity {

    private String cityName;

    public DefaultCity(float lat, float lon, String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
