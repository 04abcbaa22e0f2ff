package com.fensarel.nwapp_wh.bean.forecast;

public class WeatherDay {
    private int weatherDayCode;
    private int weatherNightCode;

    public int getWeatherDayCode() {
        return weatherDayCode;
    }

    public int getWeatherNightCode() {
        return weatherNightCode;
    }
}
