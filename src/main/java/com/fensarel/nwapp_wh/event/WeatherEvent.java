/*
 * Carries one public string, set by the constructor and writable directly.
 */
package com.fensarel.nwapp_wh.event;

public class WeatherEvent {
    //天气信息事件
    public String weather;

    public WeatherEvent(String weather) {
        this.weather = weather;
    }
}
