/*
 * Process-wide singleton holding the current location, a list of locations, the current weather
 * and a city-forecast flag. save writes the flag and the current location's fields to the "global"
 * SharedPreferences file, and load reads them back. save dereferences location, so setLocation or
 * load must have run before it. currentWeather and locationList are never persisted.
 */
package com.fensarel.nwapp_wh.citymanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensarel.nwapp_wh.bean.live.CurrentWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * APP运行全局变量.
 */

public class AppGlobal {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppGlobal instance = new AppGlobal();


    private List<AppLocation> locationList = new ArrayList<>();
    private CurrentWeather currentWeather;
    private AppLocation location;
    private boolean isCityForecast;

    private AppGlobal() {
    }

    public static AppGlobal getInstance() {
        return instance;
    }

    public boolean isCityForecast() {
        return isCityForecast;
    }

    public void setCityForecast(boolean cityForecast) {
        isCityForecast = cityForecast;
    }

    /**
     * Returns the live list, not a copy; addLocation appends to the same list.
     */
    public List<AppLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<AppLocation> locationList) {
        this.locationList = locationList;
    }

    public AppLocation getLocation() {
        return location;
    }

    public void setLocation(AppLocation location) {
        this.location = location;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public void save(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isCityForecast", isCityForecast);
        editor.putString("description", location.getDescription());
        // Coordinates are narrowed from double to float for storage, so reloaded values can differ
        // slightly from the originals.
        editor.putFloat("lat", (float) location.getLat());
        editor.putFloat("lon", (float) location.getLon());
        editor.putString("adCode", location.getAdCode());
        editor.putString("province", location.getProvince());
        editor.putString("city", location.getCity());
        editor.putString("building", location.getBuilding());
        editor.putString("district", location.getDistrict());
        editor.putString("address", location.getAddress());
        editor.putString("street", location.getStreet());
        // apply writes in the background, so a load in the same moment reads the in-memory values
        // already set.
        editor.apply();
    }

    public void load(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        isCityForecast = sp.getBoolean("isCityForecast", false);
        // Fallbacks for a file never saved: "--" for text fields, an empty adCode, and lat 30.50 /
        // lon 114.40.
        location = new AppLocation(
                sp.getString("description", "--"),
                sp.getFloat("lat", (float) 30.50),
                sp.getFloat("lon", (float) 114.40),
                sp.getString("adCode", ""),
                sp.getString("province", "--"),
                sp.getString("city", "--"),
                sp.getString("building", "--"),
                sp.getString("district", "--"),
                sp.getString("address", "--"),
                sp.getString("street", "--")
        );
        // Weather is not saved, so it is cleared and must be fetched again after a load.
        currentWeather = null;
    }

    public void addLocation(AppLocation location) {
        locationList.add(location);
    }
}
