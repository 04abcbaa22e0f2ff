/*
 * Part of the back-end stand-in (see StubServer): weather at a position, hour and day forecasts, sunrise,
 * warnings, emergency notices, typhoons and app versions. Values come from the nearest point of
 * data/core/weather_points.json, shaped by the hour of the day and the date; sunrise and sunset are computed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class CoreWeather {
    private static final String[] CODE_NAMES = {"晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨",
            "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾"};

    private CoreWeather() {
    }

    static String fmt(long time, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(time));
    }

    static long parse(String text, String pattern) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.parse(text).getTime();
    }

    /** The data point nearest to the position. */
    static JsonObject nearest(double lat, double lon) {
        return nearest("core/weather_points.json", lat, lon);
    }

    /** The row of the data file (with lat and lon) nearest to the position. */
    static JsonObject nearest(String file, double lat, double lon) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject p : Data.rows(file)) {
            double d = Math.pow(p.get("lat").getAsDouble() - lat, 2) + Math.pow(p.get("lon").getAsDouble() - lon, 2);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Temperature at a time: the mean plus half the daily range, warmest at 14:00. */
    static float temperature(JsonObject p, long time) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(time);
        double hour = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0;
        double t = p.get("meanTemp").getAsDouble() + p.get("range").getAsDouble() / 2 * Math.cos((hour - 14) / 24 * 2 * Math.PI);
        return Math.round(t * 10) / 10f;
    }

    static int code(JsonObject p, int day) {
        JsonArray codes = p.getAsJsonArray("weatherCodes");
        return codes.get(Math.max(0, Math.min(day, codes.size() - 1))).getAsInt();
    }

    static String codeName(int code) {
        return code >= 0 && code < CODE_NAMES.length ? CODE_NAMES[code] : "--";
    }

    /** Sunrise or sunset (HH:mm, Beijing time) for the date and position (NOAA's approximation). */
    static String sun(double lat, double lon, long time, boolean rise) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(time);
        int n = c.get(Calendar.DAY_OF_YEAR);
        double g = 2 * Math.PI / 365 * (n - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double latR = Math.toRadians(lat);
        double ha = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(latR) * Math.cos(decl))
                - Math.tan(latR) * Math.tan(decl)));
        double minutesUtc = 720 - 4 * (lon + (rise ? ha : -ha)) - eqTime;
        int local = (int) Math.round(minutesUtc + 480);
        return String.format(Locale.US, "%02d:%02d", local / 60 % 24, local % 60);
    }

    private static long startOfHour(long time) {
        return time - time % 3600000L;
    }

    static Map<String, Object> hourGrid(JsonObject p) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            long t = startOfHour(now) + i * 3600000L;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("dt", t);
            h.put("hour", fmt(t, "HH"));
            h.put("temperature", String.valueOf(Math.round(temperature(p, t))));
            h.put("weatherCode", code(p, (int) ((t - startOfHour(now)) / 86400000L)));
            list.add(h);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("updateTime", fmt(startOfHour(now), "yyyy-MM-dd HH:mm:ss"));
        m.put("list", list);
        return m;
    }

    static Map<String, Object> dailyGrid(JsonObject p) {
        return dailyGrid(p, 0);
    }

    /** Days from `first` (0 today, -1 yesterday: the Wuhan homes drop the first day they get) to today + 9. */
    static Map<String, Object> dailyGrid(JsonObject p, int first) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int d = first; d < 10; d++) {
            long t = now + d * 86400000L;
            double mean = p.get("meanTemp").getAsDouble() - (code(p, d) >= 7 ? 2 : 0);
            double range = p.get("range").getAsDouble();
            Map<String, Object> main = new LinkedHashMap<>();
            main.put("temp_min", (float) Math.round(mean - range / 2));
            main.put("temp_max", (float) Math.round(mean + range / 2));
            Map<String, Object> wd = new LinkedHashMap<>();
            wd.put("weatherDayCode", code(p, d));
            wd.put("weatherNightCode", code(p, d + 1) >= 7 ? code(p, d + 1) : 1);
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("dt", t);
            day.put("main", main);
            day.put("weatherDay", wd);
            list.add(day);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dataSource", "grid");
        m.put("name", p.get("name").getAsString());
        m.put("updateTime", fmt(now - now % 43200000L, "yyyy-MM-dd HH:mm:ss"));
        m.put("list", list);
        return m;
    }

    static Map<String, Object> current(JsonObject p, double lat, double lon) {
        long now = System.currentTimeMillis();
        long obs = now - now % 600000L;
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("temperature", temperature(p, obs));
        main.put("humidity", p.get("humidity").getAsFloat());
        Map<String, Object> wind = new LinkedHashMap<>();
        wind.put("direction", p.get("windDirection").getAsFloat());
        wind.put("speed", p.get("windSpeed").getAsFloat());
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("weatherCode", String.valueOf(code(p, 0)));
        weather.put("weatherMsg", codeName(code(p, 0)));
        // the last hour's rain (mm): none unless the weather is a rain kind (阵雨 … 特大暴雨), more the heavier
        Map<String, Object> rain = new LinkedHashMap<>();
        rain.put("pre1h", code(p, 0) >= 3 && code(p, 0) <= 12 ? (code(p, 0) - 2) * 0.8f : 0f);
        Map<String, Object> coord = new LinkedHashMap<>();
        coord.put("lat", lat);
        coord.put("lon", lon);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("coord", coord);
        // Station observation times (dt and dtstr) are given in UTC; the app adds the eight hours.
        result.put("dt", obs - 8 * 3600000L);
        result.put("dtstr", fmt(obs - 8 * 3600000L, "yyyy-MM-dd HH:mm:ss"));
        Map<String, Object> local = new LinkedHashMap<>();
        local.put("province", p.has("province") ? p.get("province").getAsString()
                : p.has("hubei") && p.get("hubei").getAsBoolean() ? "湖北省" : p.get("name").getAsString());
        local.put("city", p.get("name").getAsString());
        result.put("local", local);
        result.put("name", p.get("name").getAsString() + "站");
        result.put("main", main);
        result.put("wind", wind);
        result.put("weather", weather);
        result.put("rain", rain);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", "ok");
        m.put("dataSource", "station");
        m.put("result", result);
        return m;
    }

    /** The warnings whose issue time falls in [startTime, endTime] (yyyyMMddHHmmss), filtered as asked. */
    static List<Map<String, Object>> warnings(Req r) throws Exception {
        long now = System.currentTimeMillis();
        long start = r.p("startTime").isEmpty() ? 0 : parse(r.p("startTime"), "yyyyMMddHHmmss");
        long end = r.p("endTime").isEmpty() ? Long.MAX_VALUE : parse(r.p("endTime"), "yyyyMMddHHmmss");
        if (start > end) {
            long t = start;
            start = end;
            end = t;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 0;
        for (JsonObject w : Data.rows("core/warnings.json")) {
            i++;
            long stime = startOfHour(now) + w.get("startHours").getAsLong() * 3600000L;
            long ftime = stime + w.get("hours").getAsLong() * 3600000L;
            if (stime < start || stime > end) continue;
            if (!matches(r.p("warnClass"), w.get("warnclass").getAsString())) continue;
            if (!matches(r.p("warnType"), w.get("warntype").getAsString())) continue;
            if (!matches(r.p("administrateRank"), w.get("pid").getAsString())) continue;
            if (!r.p("effectArea").isEmpty() && !w.get("staids").getAsString().contains(r.p("effectArea"))
                    && !w.get("effect_area").getAsString().contains(r.p("effectArea"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"warntype", "warnclass", "pid", "staids", "effect_area", "pdepart", "content", "latitude", "longitude"}) {
                m.put(k, StubServer.GSON.fromJson(w.get(k), Object.class));
            }
            m.put("sid", String.valueOf(1000 + i));
            m.put("stationNum", w.get("staids").getAsString().split(",")[0]);
            m.put("stime", fmt(stime, "yyyy-MM-dd HH:mm:ss"));
            m.put("ptime", fmt(stime, "yyyy-MM-dd HH:mm:ss"));
            m.put("ftime", fmt(ftime, "yyyy-MM-dd HH:mm:ss"));
            m.put("hour_future", w.get("hours").getAsString());
            m.put("releaseStatus", ftime >= now ? "发布" : "解除");
            out.add(m);
        }
        return out;
    }

    /** An empty filter or "全部" (the history screen's spinners) takes all; otherwise the value must be one of the comma-separated ones. */
    private static boolean matches(String filter, String value) {
        if (filter.isEmpty() || filter.equals("全部")) return true;
        for (String f : filter.split(",")) {
            if (f.trim().equals(value)) return true;
        }
        return false;
    }

    static void register(StubServer s) {
        s.route("/api/current/weatherGrid", r -> {
            double lat = Double.parseDouble(r.p("lat")), lon = Double.parseDouble(r.p("lon"));
            return current(nearest(lat, lon), lat, lon);
        });
        s.route("/api/current/CompareYestodayweather", r -> {
            JsonObject p = nearest(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon")));
            double d = p.get("yesterdayDelta").getAsDouble();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data", d == 0 ? "与昨天持平" : (d > 0 ? "比昨天高" : "比昨天低") + String.format(Locale.US, "%.0f℃", Math.abs(d)));
            return m;
        });
        s.route("/api/current/getSunRiseSunSet", r -> {
            double lat = Double.parseDouble(r.p("lat")), lon = Double.parseDouble(r.p("lon"));
            String day = r.p("time").replace("-", "");
            long t = day.length() >= 8 ? parse(day.substring(0, 8), "yyyyMMdd") : System.currentTimeMillis();
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("sunrise", sun(lat, lon, t, true));
            res.put("sunset", sun(lat, lon, t, false));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", res);
            return m;
        });
        StubServer.Handler hours = r -> hourGrid(nearest(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon"))));
        s.route("/api/forecast/oneHourGrid", hours);
        s.route("/api/forecast/oneHourWeather", hours);
        s.route("/api/forecast/wuHanHourGrid", hours);
        StubServer.Handler days = r -> dailyGrid(nearest(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon"))));
        s.route("/api/forecast/dailyGrid", days);
        s.route("/api/forecast/wuhanDailyGrid", r -> dailyGrid(nearest(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon"))), -1));
        s.route("/api/forecast/dailyMsg", r -> {
            JsonObject all = Data.json("core/daily_msg.json").getAsJsonObject();
            JsonArray msgs = all.has(r.p("city")) ? all.getAsJsonArray(r.p("city")) : all.getAsJsonArray("default");
            int day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.DAY_OF_YEAR);
            return msgs.get(day % msgs.size()).getAsString();
        });
        s.route("/api/warn/getWarnData", CoreWeather::warnings);
        s.route("/api/serviceproduct/emergency", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject e : Data.rows("core/emergency.json")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("filename", e.get("filename").getAsString());
                m.put("forecastProduct", e.get("forecastProduct").getAsString());
                m.put("time", fmt(System.currentTimeMillis() - e.get("hoursAgo").getAsLong() * 3600000L, "yyyy-MM-dd HH:mm:ss"));
                out.add(m);
            }
            return out;
        });
        s.route("/api/current/typhoon/getLatestData", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject t : Data.rows("core/typhoons.json")) {
                // the first and last points of the track (LiveRoutes.typhoon), in UTC as the track's times
                long max = (now - t.get("hoursAgo").getAsLong() * 3600000L) / (6 * 3600000L) * (6 * 3600000L);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.get("id").getAsString());
                m.put("name", t.get("name").getAsString());
                m.put("minTime", LiveRoutes.utc(max - t.get("spanHours").getAsLong() * 3600000L, "yyyy-MM-dd HH:mm:ss") + ".0");
                m.put("maxTime", LiveRoutes.utc(max, "yyyy-MM-dd HH:mm:ss") + ".0");
                out.add(m);
            }
            return out;
        });
        s.route("/api/customer/appVersion/findNewestFile", r -> {
            JsonObject all = Data.json("core/versions.json").getAsJsonObject();
            if (!all.has(r.p("appType"))) return "{}";
            JsonObject v = all.getAsJsonObject(r.p("appType")).deepCopy();
            v.addProperty("pathUrl", Data.fileUrl(v.get("path").getAsString()));
            return v;
        });
    }
}
