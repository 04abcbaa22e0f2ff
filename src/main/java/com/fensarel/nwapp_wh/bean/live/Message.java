/*
 * Serializable response wrapper carrying dataSource and msg strings and a CurrentWeather result
 * that is null when never assigned.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class Message implements Serializable {
    private String dataSource;
    private String msg;
    private CurrentWeather result;

    public String getDataSource() {
        return dataSource;
    }

    public String getMsg() {
        return msg;
    }

    public CurrentWeather getResult() {
        return result;
    }
}
