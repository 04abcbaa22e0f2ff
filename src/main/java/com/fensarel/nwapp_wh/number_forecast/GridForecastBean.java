/*
 * Serializable data holder for one forecast entry: cloud and weatherCode as ints, dtstr as text,
 * and rhu, temperature, vis, windDirection and windSpeed as doubles. A number that the reply
 * leaves out stays at 0, so 0 cannot be told apart from a missing value.
 */
package com.fensarel.nwapp_wh.number_forecast;

import java.io.Serializable;

public class GridForecastBean implements Serializable {
    private int cloud;
    private String dtstr;
    private double rhu;
    private double temperature;
    private double vis;
    private int weatherCode;
    private double windDirection;
    private double windSpeed;

    public int getCloud() {
        return cloud;
    }

    public String getDtstr() {
        return dtstr;
    }

    public double getRhu() {
        return rhu;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getVis() {
        return vis;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public double getWindSpeed() {
        return windSpeed;
    }
}
