/*
 * Wraps one mutable int, passed to the constructor as city, stored as the weather code and exposed
 * through its getter and setter.
 */
package com.fensarel.nwapp_wh.event;

public class ReloadVideoEvent {
    //重新加载视频事件

    private int weatherCode;

    public ReloadVideoEvent(int city) {
        this.weatherCode = city;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
