package com.fensarel.nwapp_wh.bean.forecast;

import com.fensarel.nwapp_wh.bean.live.Main;

public class ForecastDayWeather {
    private long dt;
    private Main main;
    private WeatherDay weatherDay;

    public long getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public WeatherDay getWeatherDay() {
        return weatherDay;
    }
}
