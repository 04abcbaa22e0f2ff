/*
 * Maps warning titles and wind levels to drawable resource ids, which are looked up by name at
 * runtime. A title is split into a type part and a colour level part using the two tables. The
 * resulting name is resolved through the application context, and an unknown name yields 0.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;

import com.fensarel.nwapp_wh.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 预警信号图标 (类型 + 级别, 如 "暴雨红色预警") 与风羽图标.
 */
public class WarningPicUtil {

    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    /**
     * Insertion order matters: levels are tried red, orange, yellow, blue, and the first one found
     * in the title decides.
     */
    private static final Map<String, String> LEVELS = new LinkedHashMap<>();

    static {
        TYPES.put("台风", "taifeng");
        TYPES.put("暴雨", "baoyu");
        TYPES.put("暴雪", "baoxue");
        TYPES.put("寒潮", "hanchao");
        TYPES.put("雷暴大风", "leibaodafeng");
        TYPES.put("大风", "dafeng");
        TYPES.put("沙尘暴", "shachenbao");
        TYPES.put("高温", "gaowen");
        TYPES.put("干旱", "ganhan");
        TYPES.put("雷电", "leidian");
        TYPES.put("冰雹", "bingbao");
        TYPES.put("霜冻", "shuangdong");
        TYPES.put("大雾", "dawu");
        TYPES.put("霾", "mai");
        TYPES.put("道路结冰", "daolujiebing");
        TYPES.put("森林火险", "senlinhuoxian");
        TYPES.put("低温", "diwen");
        LEVELS.put("红色", "red");
        LEVELS.put("橙色", "orange");
        LEVELS.put("黄色", "yellow");
        LEVELS.put("蓝色", "blue");
    }

    /**
     * Drawable ic_warn_&lt;type&gt;_&lt;level&gt; for a title such as "暴雨红色预警" (ic_warn_baoyu_red);
     * 0 when the type or level is not known.
     */
    public static int getWarningPic(String title) {
        if (title == null) {
            return 0;
        }
        for (Map.Entry<String, String> level : LEVELS.entrySet()) {
            int at = title.indexOf(level.getKey());
            if (at < 0) {
                continue;
            }
            // The type must match the trimmed text before the level exactly: "雷暴大风黄色预警" gives
            // "雷暴大风" and then ic_warn_leibaodafeng_yellow.
            String type = TYPES.get(title.substring(0, at).trim());
            return type == null ? 0 : drawable("ic_warn_" + type + "_" + level.getValue());
        }
        return 0;
    }

    /**
     * Drawable ic_wind_barb_&lt;n&gt; for a wind level n (speed / 2, so each step is 2 m/s);
     * 0 for text that is not a level.
     */
    public static int getWindPic(String level) {
        try {
            // " 3 " is trimmed to 3 and gives ic_wind_barb_3.
            return drawable("ic_wind_barb_" + Integer.parseInt(level.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int drawable(String name) {
        Context context = MyApplication.getContext();
        // getIdentifier returns 0 when no drawable has that name, which becomes the "not known"
        // result.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
