/*
 * Serializable wrapper of daily forecasts: dataSource, name and updateTime strings plus a list of
 * ForecastDayWeather entries. The getter returns the stored list itself, so changes made through
 * it alter this object.
 */
package com.fensarel.nwapp_wh.bean.forecast;

import java.io.Serializable;
import java.util.List;

public class MessageDay implements Serializable {
    private String dataSource;
    private List<ForecastDayWeather> list;
    private String name;
    private String updateTime;

    public String getDataSource() {
        return dataSource;
    }

    public List<ForecastDayWeather> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
