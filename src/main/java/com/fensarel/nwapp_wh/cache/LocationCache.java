/*
 * Keeps two objects in one ACache store opened when the class is first used: the last location fix
 * (AppLocation) and the user's chosen city (CityManageNew), each under its own key. getDefaultCity
 * turns whichever applies into a DefaultCity of float latitude, longitude and a display name. It
 * falls back to the fix when no city is chosen or the chosen one is the auto-locate entry, while
 * getLocationCity always uses the fix. Readers return null until the matching put has run.
 */
package com.fensarel.nwapp_wh.cache;

import android.text.TextUtils;
import android.util.Log;

import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;

/**
 *  对 【AppLocation】 和 【CityManageNew】 的缓存
 */
public class LocationCache {

    private static final String TAG = "LocationCache";
    private static final String LOCATION_CACHE = "LocationCache";
    private static final String DEFAULT_CITY = "default_city";
    private static final String LOCATION_CITY = "location_city";
    /**
     * Initialised with the class, so MyApplication.getContext() must already return a context the
     * first time any member here is touched.
     */
    private static ACache aCache = ACache.get(MyApplication.getContext(), LOCATION_CACHE);

    // 添加 AppLocation
    public static void put( AppLocation location) {
        aCache.put(LOCATION_CITY, location);
    }

    // 添加 cityManager
    public static void put(CityManageNew cmn) {
        aCache.put(DEFAULT_CITY, cmn);
    }

    // 获取 cityManager
    public static CityManageNew getCityManager() {
        return (CityManageNew) aCache.getAsObject(DEFAULT_CITY);
    }

    // 获取默认城市 DefaultCity
    public static DefaultCity getDefaultCity() {
        float lat;
        float lon;
        String CityName;
        // The cast assumes only put(CityManageNew) writes this key.
        CityManageNew cityManager = (CityManageNew) aCache.getAsObject(DEFAULT_CITY);
        // A missing choice or the "自动定位" entry means use the last fix from put(AppLocation); null
        // is returned when no fix has been cached yet.
        if (cityManager == null || TextUtils.equals(cityManager.getCityName(), "自动定位")) {
            AppLocation appLocation = (AppLocation) aCache.getAsObject(LOCATION_CITY);
            if (appLocation == null) {
                return null;
            }
            // Parts are joined with no separator, so city "A", district "B" and street "C" give
            // "ABC"; a null part appears as the text "null".
            CityName = appLocation.getCity()+appLocation.getDistrict() + appLocation.getStreet();
            // Narrowing the double to float keeps only about seven significant digits, roughly
            // metre-level at typical coordinates.
            lat = (float) appLocation.getLat();
            lon = (float) appLocation.getLon();
        } else {
            CityName = cityManager.getCityName();
            lon = (float)cityManager.getLon();
            lat = (float)cityManager.getLat();
        }
        Log.d(TAG, "getDefaultCity: "+ CityName);
        // DefaultCity takes latitude before longitude, whatever order the branches assigned them.
        return new DefaultCity(lat,lon,CityName);
    }

    // 获取定位实例
    public static AppLocation getLocation() {
        return (AppLocation) aCache.getAsObject(LOCATION_CITY);
    }

    /**
     *  获取定位 DefaultCity
     * @return lat lon cityName
     */
    public static DefaultCity getLocationCity() {

        AppLocation appLocation = (AppLocation) aCache.getAsObject(LOCATION_CITY);
        String CityName;
        float lon;
        float lat;

        if (appLocation != null) {
            CityName = appLocation.getCity()+ appLocation.getDistrict() + appLocation.getStreet();
            lat = (float)appLocation.getLat();
            lon = (float)appLocation.getLon();
            return new DefaultCity(lat,lon, CityName);
        }

        return null;

    }

}
