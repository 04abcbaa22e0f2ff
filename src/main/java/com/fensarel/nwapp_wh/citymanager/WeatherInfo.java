/*
 * Carries one city's current weather as a plain mutable bean. It holds the name, latitude and
 * longitude, the temperature and the weather code and type as text, and a Hubei flag, each with an
 * unchecked getter and setter.
 */
package com.fensarel.nwapp_wh.citymanager;

public class WeatherInfo {
    private String city;
    private double lat;
    private double lon;
    /**
     * Kept as a string, so no unit or numeric format is enforced here.
     */
    private String temperature;
    private String weatherCode;
    private String weatherType;
    /**
     * Defaults to false until set.
     */
    private boolean hubei;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public boolean isHubei() {
        return hubei;
    }

    public void setHubei(boolean hubei) {
        this.hubei = hubei;
    }
}
