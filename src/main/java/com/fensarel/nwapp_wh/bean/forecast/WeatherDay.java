/*
 * Serializable pair of int weather codes, one for day and one for night; unassigned codes read as
 * 0.
 */
package com.fensarel.nwapp_wh.bean.forecast;

import java.io.Serializable;

public class WeatherDay implements Serializable {
    private int weatherDayCode;
    private int weatherNightCode;

    public int getWeatherDayCode() {
        return weatherDayCode;
    }

    public int getWeatherNightCode() {
        return weatherNightCode;
    }
}
