package com.fensarel.nwapp_wh;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fensarel.nwapp_wh.bean.BSResponse;
import com.fensarel.nwapp_wh.bean.ChinaProvincesResponse;
import com.fensarel.nwapp_wh.bean.JxStreenResponse;
import com.fensarel.nwapp_wh.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_wh.bean.UpdateRecord;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.BoundaryHzData;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.service.TokenService;
import com.fensarel.nwapp_wh.test.RiverResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.litepal.LitePal;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: hands out its context and the area data that the map screens draw (boundaries,
 * rivers, station lists), read once from the JSON files under assets/area.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private static MyApplication context;
    private static final Map<String, Object> areaData = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        areaData.clear();
        RetrofitUtil.routeFixedHosts();
        LitePal.initialize(this);
        new SplashAdWrapper(this);
        // TokenService renews the token now and, through AlarmssReceiver, every 30 seconds.
        startService(new Intent(this, TokenService.class));
    }

    public static Context getContext() {
        return context;
    }

    private static synchronized <T> T area(String name, Type type) {
        if (!areaData.containsKey(name)) {
            Object value = null;
            try (Reader reader = new InputStreamReader(context.getAssets().open("area/" + name + ".json"), StandardCharsets.UTF_8)) {
                value = new Gson().fromJson(reader, type);
            } catch (Exception e) {
                Log.e(TAG, "area data " + name + ": " + e);
            }
            areaData.put(name, value);
        }
        return (T) areaData.get(name);
    }

    /** The outline of the city the station maps show (武汉). */
    public static BoundaryData getAutoStationCity() {
        return area("autostation_city", BoundaryData.class);
    }

    /** The county outlines of that city. */
    public static BoundaryData getAutoStationCounty() {
        return area("autostation_county", BoundaryData.class);
    }

    /** The county outlines of the city-and-suburb (城郊) area. */
    public static BoundaryData getCjlyCounty() {
        return area("cjly_county", BoundaryData.class);
    }

    /** The Yangtze (长江) river outline. */
    public static BoundaryData getCjRiverBoundary() {
        return area("cj_river", BoundaryData.class);
    }

    /** The Central China (华中) outline. */
    public static BoundaryHzData getHuaZhong() {
        return area("huazhong", BoundaryHzData.class);
    }

    /** The province (湖北) boundary and city outlines. */
    public static BSResponse getBS() {
        return area("bs", BSResponse.class);
    }

    public static ChinaProvincesResponse getChinaPolylins() {
        return area("china_provinces", ChinaProvincesResponse.class);
    }

    public static WHCountyResponseNew getWuhanCountyNew() {
        return area("wuhan_county", WHCountyResponseNew.class);
    }

    /** The streets of 江夏. */
    public static JxStreenResponse getJxStreet() {
        return area("jx_street", JxStreenResponse.class);
    }

    /** The three monitoring areas of 江夏. */
    public static JxThreeAreaResponse getJxThreeArea() {
        return area("jx_three_area", JxThreeAreaResponse.class);
    }

    public static RiverResponse getRiverLevel1() {
        return area("river_level1", RiverResponse.class);
    }

    public static RiverResponse getRiverLevel2() {
        return area("river_level2", RiverResponse.class);
    }

    public static RiverResponse getRiverLevel3() {
        return area("river_level3", RiverResponse.class);
    }

    /** Weather phenomenon code → name. */
    public static Map<String, String> getWeatherCodes() {
        return area("weather_codes", new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /** The equipment monitor's station lists: "arriveList" (reporting) and "lackSta" (missing). */
    public static Map<String, ArrayList> getMonitorListMap() {
        return area("monitor_stations", new TypeToken<Map<String, ArrayList<StaInfoEntity>>>() {
        }.getType());
    }

    public static List<UpdateRecord> getUpdateRecordList() {
        return area("update_records", new TypeToken<List<UpdateRecord>>() {
        }.getType());
    }
}
