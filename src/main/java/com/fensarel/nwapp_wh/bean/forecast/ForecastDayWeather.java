/*
 * Serializable forecast entry bundling a long dt, a Main block of readings and a WeatherDay
 * holding day and night codes, all read-only.
 */
package com.fensarel.nwapp_wh.bean.forecast;

import com.fensarel.nwapp_wh.bean.live.Main;
import java.io.Serializable;

public class ForecastDayWeather implements Serializable {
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
