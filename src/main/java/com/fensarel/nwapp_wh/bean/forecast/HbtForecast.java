/*
 * Serializable record with name, aqiLevel and pollutants strings and boxed Double lat and lon that
 * may be null; name is stored but has no getter.
 */
package com.fensarel.nwapp_wh.bean.forecast;

import java.io.Serializable;

public class HbtForecast implements Serializable {
    private String name;
    private String aqiLevel;
    private Double lat;
    private Double lon;
    private String pollutants;

    public String getAqiLevel() {
        return aqiLevel;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getPollutants() {
        return pollutants;
    }
}
