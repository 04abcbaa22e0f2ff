package com.fensarel.nwapp_wh.bean.live;

public class Message {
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
