/*
 * Holds one saved city as a serializable bean with no logic: each setter stores its argument
 * unchecked, and WeatherDBOperate copies every field to and from the city_manage column of the
 * same name, so a null string here becomes a null column.
 */
package com.fensarel.nwapp_wh.citymanager;

import java.io.Serializable;

/**
 * 已添加的城市 (表 city_manage, 由 WeatherDBOperate 读写): 名称、坐标、当前天气与是否湖北.
 * "自动定位" 是定位得到的城市, 真实城市名在 locationCity.
 */
public class CityManageNew implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable as long as the fields keep a
     * compatible shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row id; 0 until saveCityManage sets it, and only a value above 0 makes saveCityManage try an
     * update by id first.
     */
    private long id;
    private String cityName;
    private String locationCity;
    private String cityCode;
    private String temp;
    private String weatherType;
    private String weatherCode;
    /**
     * A lat and lon of exactly 0 and 0 is read by saveCityManage as having no coordinates.
     */
    private double lat;
    private double lon;
    /**
     * Stored as 1 or 0; only a stored 1 reads back as true.
     */
    private boolean hubei;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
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

    public boolean isHubei() {
        return hubei;
    }

    public void setHubei(boolean hubei) {
        this.hubei = hubei;
    }
}
