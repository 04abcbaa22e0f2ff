/*
 * Turns numeric weather codes into Chinese text and icon resource ids. Both lookups share one
 * SparseArray, so a code counts as known for icons only if it has a text entry.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.util.SparseArray;

import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;

/**
 * 天气现象编码 (0 晴 … 31 强沙尘暴, 53 霾) 转文字与图标.
 */
public class WeatherUtils {

    private static final SparseArray<String> TEXT = new SparseArray<>();

    static {
        // The array position is the code, so these 32 names cover codes 0 to 31.
        String[] names = {"晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨",
                "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨",
                "沙尘暴", "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪", "中到大雪", "大到暴雪", "浮尘",
                "扬沙", "强沙尘暴"};
        for (int i = 0; i < names.length; i++) {
            TEXT.put(i, names[i]);
        }
        TEXT.put(53, "霾");
        // the hour strips' sunrise (-1) and sunset (-2) rows: their temperature field says 日出/日落
        TEXT.put(-1, "");
        TEXT.put(-2, "");
    }

    public static String cvtWeatherCode2Text(int code) {
        // Any code without an entry, such as 32-52, gives "暂无".
        return TEXT.get(code, "暂无");
    }

    /**
     * Drawable ic_weather_&lt;code&gt;_d; at night 晴/多云/阵雨/阵雪 (0, 1, 3, 13) use ic_weather_&lt;code&gt;_n.
     * An unknown code gives 0.
     */
    public static int cvtWeatherCode2Icon(int code, boolean isDay) {
        // -1 and -2 are stored as "" rather than null, so they pass this check.
        if (TEXT.get(code) == null) {
            return 0;
        }
        if (code < 0) {
            // Negative codes take fixed mipmaps instead of a name lookup.
            return code == -1 ? R.mipmap.ic_sun_start : R.mipmap.ic_sun_end;
        }
        boolean night = !isDay && (code == 0 || code == 1 || code == 3 || code == 13);
        Context context = MyApplication.getContext();
        // Code 1 at night gives ic_weather_1_n, and code 53 gives ic_weather_53_d at any time. A
        // missing drawable yields 0.
        return context.getResources().getIdentifier("ic_weather_" + code + (night ? "_n" : "_d"), "drawable", context.getPackageName());
    }
}
