/*
 * Serializable record of one hourly grid entry: a read-only long dt plus hour text, temperature
 * text and an int weatherCode, the last three changeable through setters.
 */
package com.fensarel.nwapp_wh.bean.forecast;

import java.io.Serializable;

public class HourGrid implements Serializable {
    private long dt;
    private String hour;
    /**
     * Temperature is held as a String, not a number, so callers parse or format it themselves.
     */
    private String temperature;
    private int weatherCode;

    public long getDt() {
        return dt;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
