/*
 * Keeps the added cities in one SQLite table whose cityName column is unique. A single lazily
 * built instance opens the writable database once through Helper and reuses it for every call.
 * loadCityManages maps rows to CityManageNew objects, and saveCityManage writes one back by id or,
 * failing that, by name. queryCityManage and deleteCityManage select rows by name.
 */
package com.fensarel.nwapp_wh.citymanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fensarel.nwapp_wh.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加城市的数据库读写 (weather.db, 表 city_manage). 城市名唯一.
 */
public class WeatherDBOperate {

    private static final String TABLE = "city_manage";
    /**
     * Created on the first getInstance call with the application context, then shared.
     */
    private static WeatherDBOperate weatherDBOperate;

    /**
     * Opened in the constructor and held for the life of the instance; nothing here closes it.
     */
    private final SQLiteDatabase db;

    private WeatherDBOperate(Context context) {
        db = new Helper(context).getWritableDatabase();
    }

    public static synchronized WeatherDBOperate getInstance() {
        if (weatherDBOperate == null) {
            weatherDBOperate = new WeatherDBOperate(MyApplication.getContext());
        }
        return weatherDBOperate;
    }

    /**
     * All cities in the order they were added; the list may be changed by the caller.
     */
    public List<CityManageNew> loadCityManages() {
        List<CityManageNew> list = new ArrayList<>();
        // Ordering by the autoincrement id gives insertion order; the try-with-resources closes
        // the cursor even if a column lookup throws.
        try (Cursor c = db.query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                CityManageNew cmn = new CityManageNew();
                cmn.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                cmn.setCityName(c.getString(c.getColumnIndexOrThrow("cityName")));
                cmn.setLocationCity(c.getString(c.getColumnIndexOrThrow("locationCity")));
                cmn.setCityCode(c.getString(c.getColumnIndexOrThrow("cityCode")));
                cmn.setTemp(c.getString(c.getColumnIndexOrThrow("temp")));
                cmn.setWeatherType(c.getString(c.getColumnIndexOrThrow("weatherType")));
                cmn.setWeatherCode(c.getString(c.getColumnIndexOrThrow("weatherCode")));
                cmn.setLat(c.getDouble(c.getColumnIndexOrThrow("lat")));
                cmn.setLon(c.getDouble(c.getColumnIndexOrThrow("lon")));
                cmn.setHubei(c.getInt(c.getColumnIndexOrThrow("hubei")) == 1);
                list.add(cmn);
            }
        }
        return list;
    }

    /**
     * Updates the row of this city (by id, else by name) or adds it; the id is set on cmn. An entry
     * saved by name keeps the stored values of the fields it leaves empty (no coordinates, no
     * temperature, no located city).
     */
    public void saveCityManage(CityManageNew cmn) {
        ContentValues v = new ContentValues();
        v.put("cityName", cmn.getCityName());
        v.put("locationCity", cmn.getLocationCity());
        v.put("cityCode", cmn.getCityCode());
        v.put("temp", cmn.getTemp());
        v.put("weatherType", cmn.getWeatherType());
        v.put("weatherCode", cmn.getWeatherCode());
        v.put("lat", cmn.getLat());
        v.put("lon", cmn.getLon());
        v.put("hubei", cmn.isHubei() ? 1 : 0);
        // An id above 0 whose row no longer exists updates 0 rows, so the entry falls through to a
        // fresh insert.
        if (cmn.getId() > 0 && db.update(TABLE, v, "id = ?", new String[]{String.valueOf(cmn.getId())}) > 0) {
            return;
        }
        // With CONFLICT_IGNORE a duplicate cityName makes the insert return -1 instead of
        // throwing, which selects the update-by-name path below.
        long id = db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            if (cmn.getLat() == 0 && cmn.getLon() == 0) {
                v.remove("lat");
                v.remove("lon");
            }
            // Iterates a copy of the keys because removing from the ContentValues while walking
            // its own key set would break the iteration. Example: an entry with id 0, lat 0, lon 0
            // and temp null keeps cityName, its other non-null strings and hubei. The stored
            // coordinates and temperature survive, while hubei is always rewritten.
            for (String key : new ArrayList<>(v.keySet())) {
                if (v.get(key) == null) {
                    v.remove(key);
                }
            }
            db.update(TABLE, v, "cityName = ?", new String[]{cmn.getCityName()});
            // Reads back the id of the row the name matches; if none matches, id stays -1 and that
            // value is set on cmn.
            try (Cursor c = db.query(TABLE, new String[]{"id"}, "cityName = ?", new String[]{cmn.getCityName()}, null, null, null)) {
                if (c.moveToFirst()) {
                    id = c.getLong(0);
                }
            }
        }
        cmn.setId(id);
    }

    /**
     * The number of saved cities with this name: 1 when it was added, else 0.
     */
    public int queryCityManage(String cityName) {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE, "cityName = ?", new String[]{cityName});
    }

    /** Removes the saved city with this name. */
    public void deleteCityManage(String cityName) {
        db.delete(TABLE, "cityName = ?", new String[]{cityName});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "weather.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The unique constraint on cityName is what makes the insert in saveCityManage
            // conflict for a name already saved.
            db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, cityName text unique, "
                    + "locationCity text, cityCode text, temp text, weatherType text, weatherCode text, "
                    + "lat real, lon real, hubei integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
