/*
 * Caches home-screen weather objects in one ACache store named "home_weather", one key per kind.
 * Live conditions go in as a Message, location weather as a CurrentWeather, and hourly and daily
 * grids as HourGridMessage and MessageDay. Each get casts its key's stored object back to the type
 * its put accepted and yields null on a miss. Keys must stay distinct, because a value stored
 * under one type and read under another would make the cast throw ClassCastException.
 */
package com.fensarel.nwapp_wh.cache;

import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_wh.bean.forecast.MessageDay;
import com.fensarel.nwapp_wh.bean.live.CurrentWeather;
import com.fensarel.nwapp_wh.bean.live.Message;

import org.litepal.LitePalApplication;

public class WeatherCache {

    private static final String CACHE_KEY = "home_weather";

    private static ACache aCache = ACache.get(LitePalApplication.getContext(), CACHE_KEY);

    private static final String KEY_CURRENT = "current";

    private static final String KEY_RAIN_FORECAST = "rain_forecast";

    private static final String KEY_MESSAGE_DAY = "message_day";

    private static final String KEY_WARNING = "warning";

    private static final String KEY_LOCATION_CURRENTWEATHER = "location_current_weather";

    // 小时预报格点
    private static final String KEY_HOURGRID = "hourgrid";

    /**
     * Holds a MessageDay written by cacheDailyGrid.
     */
    private static final String KEY_DAILYGRID = "dailygrid";

    private static final String KEY_FORECAST = "forecast";

    // 读取当前位置实况
    public static Message getMessage() {
        return (Message) aCache.getAsObject(KEY_CURRENT);
    }

    // 存储当前位置实况
    public static void cacheMessage(Message message) {
        aCache.put(KEY_CURRENT, message);
    }

    public static void cacheCurrentMessage(CurrentWeather message) {
        // Stored under its own key, so it never replaces the Message that cacheMessage saves under
        // KEY_CURRENT.
        aCache.put(KEY_LOCATION_CURRENTWEATHER, message);
    }

    public static CurrentWeather getCurrentWeather () {
        return (CurrentWeather) aCache.getAsObject(KEY_LOCATION_CURRENTWEATHER);
    }

    public static void cacheHourGrid ( HourGridMessage hour) {
        // A new put replaces any earlier grid under this key; only the latest one is kept.
        aCache.put(KEY_HOURGRID, hour);
    }

    public static void cacheDailyGrid(MessageDay day) {
        aCache.put(KEY_DAILYGRID, day);
    }
}
