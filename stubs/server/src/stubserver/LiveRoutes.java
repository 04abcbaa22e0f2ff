/* Part of the back-end stand-in (see StubServer): the endpoints of the app's live part; data under data/live. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class LiveRoutes {
    static final long HOUR = 3600_000L;

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/current/typhoon/getTyphoonById", r -> typhoon(r.p("id")));
        s.route("/api/current/live/staLiveData", r -> staLive(r.p("areaType"), r.p("dataType"), r.p("dateTime"), r.p("element"), false));
        s.route("/api/current/live/staLiveData_filter", r -> staLive(r.p("areaType"), r.p("dataType"), r.p("dateTime"), r.p("element"), true));
        s.route("/api/current/live/getPeriodTimeData", r -> period(r.p("staid"), r.p("dataType"), r.p("startTime"), r.p("endTime"), r.p("element")));
        s.route("/api/current/live/aerosol", r -> aerosol(r.p("dateTime")));
        s.route("/api/current/live/trafficData", r -> traffic(r.p("areaType"), r.p("hourType"), r.p("dateTime")));
        s.route("/api/current/live/trafficPeriodData", r -> trafficPeriod(r.p("sid"), r.p("hourType"), r.p("startTime"), r.p("endTime")));
        s.route("/api/current/hbtExchange/getSingleData", r -> envSingle(r.p("dateTime"), r.p("type")));
        s.route("/api/current/hbtExchange/getPeriodData", r -> envPeriod(r.p("sid"), r.p("startDateTime"), r.p("endDateTime"), r.p("type")));
        s.route("/api/forecast/hbtGuide", r -> envForecast(r.p("pubTime"), r.p("type"), false));
        s.route("/api/forecast/hbtWrf", r -> envForecast(r.p("pubTime"), r.p("type"), true));
        s.route("/api/current/water/getWaterWarnData", r -> waterWarns(r.p("time")));
        s.route("/api/current/water/getPeriodData", r -> waterPeriod(r.p("sid"), r.p("stime"), r.p("etime")));
        s.route("/api/current/water/getPrecipitationByTime", r -> rainAt(r.p("time")));
        s.route("/api/current/water/getPrecipitationByStartAndEnd", r -> rainPeriod(r.p("sid"), r.p("stime"), r.p("etime")));
        s.route("/api/current/thunder/timeRange", r -> thunderThree(Long.parseLong(r.p("starttime")), Long.parseLong(r.p("endtime")), r.p("province")));
        s.route("/api/current/thunder/statisInfo", r -> thunderStatis(Long.parseLong(r.p("starttime")), Long.parseLong(r.p("endtime")), r.p("province")));
        s.route("/api/current/thunder/loadDensityMap", r -> thunderDensity(Long.parseLong(r.p("startTime")), Long.parseLong(r.p("endTime")), r.p("province")));
        s.route("/api/current/artProduct/init", r -> artProduct(r.p("type"), r.p("element"), r.p("filetime")));
        s.route("/api/tile/livepicture/img", r -> "cjlypng".equals(r.p("type"))
                ? ForecastRoutes.dayImages("cjlypng", r.p("element"), "", r.p("page"), r.p("size"))
                : frames(LIVE_PICTURE_MINUTES.get(r.p("type")), r.p("type") + "/" + r.p("element"), r.p("page"), r.p("size")));
    }

    static String utc(long t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    /** A Beijing time as the app sends it (same forms as parseUtc). */
    static long parseBj(String text) throws ParseException {
        return text.trim().isEmpty() ? System.currentTimeMillis() : parseUtc(text) - 8 * HOUR;
    }

    /** A UTC time as the app sends it (yyyy-MM-dd[ HH[:mm[:ss]]], or yyyyMMddHHmm[ss]); empty = now. */
    static long parseUtc(String text) throws ParseException {
        String v = text.trim();
        if (v.isEmpty()) return System.currentTimeMillis();
        String pattern = v.contains("-") ? "yyyy-MM-dd HH:mm:ss".substring(0, Math.min(19, v.length())) : "yyyyMMddHHmmss".substring(0, v.length());
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(v).getTime();
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Hour of the day in Beijing time at UTC time t. */
    static int bjHour(long t) {
        return Math.floorMod(t / HOUR + 8, 24);
    }

    /** The daily cycle: +1 at 15:00 Beijing time, -1 at 03:00. */
    static double cycle(long t) {
        return Math.sin(2 * Math.PI * (bjHour(t) - 9) / 24.0);
    }

    /** Daylight: 0 at night, 1 at 12:00 Beijing time. */
    static double sun(long t) {
        return Math.max(0, Math.sin(Math.PI * (bjHour(t) - 6) / 12.0));
    }

    /** A day-to-day swing in -1..1. */
    static double dayShift(long t) {
        return Math.sin(Math.floorDiv(t + 8 * HOUR, 24 * HOUR) * 0.9);
    }

    static JsonObject find(String file, String key, String value) {
        for (JsonObject o : Data.rows(file)) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    // ---------------------------------------------------------------- special networks

    /** Map of live/obs_stations.json: a station reports to its networks, except those it lacks. */
    static Object staLive(String area, String dataType, String time, String element, boolean filter) throws ParseException {
        long t = parseUtc(time);
        t = dataType.equals("SSD") ? t : t / HOUR * HOUR;
        List<Map<String, Object>> arrive = new ArrayList<>();
        List<Map<String, Object>> lack = new ArrayList<>();
        for (JsonObject st : Data.rows("live/obs_stations.json")) {
            if (!has(st, "networks", dataType) || !(area.isEmpty() || has(st, "areas", area))) continue;
            if (has(st, "lack", dataType)) {
                lack.add(info(st));
                continue;
            }
            Map<String, Object> o = info(st);
            o.putAll(records(st, dataType, element, t));
            // a farm station's place, which its popup shows under the name
            if (dataType.equals("FARM")) o.put("farmDetail", st.get("city").getAsString() + " " + st.get("county").getAsString());
            arrive.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("arriveList", arrive);
        out.put("lackSta", lack);
        return out;
    }

    static boolean has(JsonObject st, String key, String value) {
        if (!st.has(key)) return false;
        for (JsonElement e : st.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static Map<String, Object> info(JsonObject st) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"sid", "name", "city", "county", "lat", "lon", "alt"}) {
            if (st.has(k)) o.put(k, st.get(k).isJsonPrimitive() && st.get(k).getAsJsonPrimitive().isNumber() ? st.get(k).getAsDouble() : st.get(k).getAsString());
        }
        return o;
    }

    /** The record(s) of a station at UTC time t for a network, keyed as ObserveData names them. */
    static Map<String, Object> records(JsonObject st, String dataType, String element, long t) {
        double k = st.get("scale").getAsDouble();
        String dt = utc(t, "yyyy-MM-dd HH:mm:ss");
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("datetime", dt);
        switch (dataType) {
            case "ANION":
                m.put("anion", (int) Math.round(k * (1100 + 400 * cycle(t) + 150 * dayShift(t))));
                out.put("anionData", m);
                break;
            case "AR":
                double rain = Math.max(0, 2.5 * dayShift(t) * k + (bjHour(t) % 6 == 0 ? 1.2 : 0));
                m.put("pre", round1(rain));
                m.put("phrain", round1(6.2 - 0.9 * k + 0.2 * cycle(t)));
                out.put("arData", m);
                break;
            case "CAWN":
                double pm25 = round1(k * (45 + 15 * cycle(t) + 10 * dayShift(t)));
                m.put("pm1", round1(pm25 * 0.7));
                m.put("pm25", pm25);
                m.put("pm10", round1(pm25 * 1.6));
                out.put("cawnData", m);
                break;
            case "SSD":
                m.put("datetime", utc(t, "yyyy-MM-dd") + " 00:00:00");
                m.put("rz", round1(Math.max(0, 6 + 3 * dayShift(t) - 2 * (k - 1))));
                out.put("ssdData", m);
                break;
            case "Radiation":
                double bf = 3.2 * sun(t) * (1.2 - 0.3 * k) * (0.8 + 0.2 * dayShift(t));
                if (element.isEmpty() || element.equals("BFL")) {
                    m.put("bfTotal", round1(bf));
                    m.put("bfNet", round1(bf * 0.6));
                    m.put("bfDirect", round1(bf * 0.55));
                    m.put("bfScat", round1(bf * 0.4));
                    m.put("bfReflect", round1(bf * 0.2));
                    out.put("radiationBfData", m);
                }
                if (element.isEmpty() || element.equals("FZD")) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    int total = (int) Math.round(bf * 1e6 / 3600);
                    f.put("datetime", dt);
                    f.put("fzdTotal", total);
                    f.put("fzdNet", (int) Math.round(total * 0.6));
                    f.put("fzdDirect", (int) Math.round(total * 0.55));
                    f.put("fzdScat", (int) Math.round(total * 0.4));
                    f.put("fzdReflect", (int) Math.round(total * 0.2));
                    out.put("radiationFzdData", f);
                }
                break;
            case "ASW":
                String[][] measures = {{"SRHU", "aswHumData", "hum"}, {"SVWC", "aswSvwcData", "svwc"},
                        {"SWWC", "aswSwwcData", "swwc"}, {"SVMS", "aswSvmsData", "svms"}};
                double[] base = {70, 26, 21, 0};
                for (int i = 0; i < measures.length; i++) {
                    if (!element.isEmpty() && !element.equals(measures[i][0])) continue;
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("datetime", dt);
                    for (int depth : new int[]{10, 20, 30, 40, 50, 60, 80, 100}) {
                        double v = i == 3 ? depth * 2.1 / k : base[i] / k + depth * 0.08 - 2 * Math.exp(-depth / 20.0) * cycle(t);
                        a.put(measures[i][2] + depth, round1(v));
                    }
                    out.put(measures[i][1], a);
                }
                break;
            case "FARM":
                double temp = 18 + 5 * cycle(t) + 2 * dayShift(t) - 2 * (k - 1);
                m.put("temperature", round1Text(temp));
                // The farm network reports whole numbers except temperatures, wind speed and soil values;
                // sunshine is in minutes of the hour, evaporation in 0.1 mm.
                m.put("humidity", round0Text(70 - 12 * cycle(t)));
                m.put("airPressure", round0Text(1008 - 20 * (k - 1) + 1.5 * dayShift(t)));
                m.put("windSpeed", round1Text(2.2 + 1.2 * cycle(t) * k));
                m.put("windDirection", round0Text(Math.floorMod((int) (90 + 60 * dayShift(t)), 360)));
                m.put("rainfall", round0Text(bjHour(t) % 8 == 0 ? 2 * k : 0));
                m.put("evaporation", round0Text(3 * sun(t)));
                m.put("sunHours", round0Text(60 * Math.min(1, 1.5 * sun(t))));
                m.put("radiTotal", round0Text(820 * sun(t)));
                m.put("par", round0Text(1600 * sun(t)));
                m.put("co2", round0Text(420 - 25 * sun(t)));
                for (int depth = 10; depth <= 60; depth += 10) {
                    m.put("soilTemp" + depth, round1Text(17 - depth * 0.03 + 4 * Math.exp(-depth / 15.0) * cycle(t)));
                    m.put("soilHumi" + depth, round1Text(55 / k + depth * 0.2));
                }
                out.put("farmData", m);
                break;
            default:
                break;
        }
        return out;
    }

    static String round0Text(double v) {
        return String.valueOf(Math.round(v));
    }

    static String round1Text(double v) {
        return String.valueOf(round1(v));
    }

    /** LivePeriodData: a station's hourly (sunshine, acid rain: daily) records from start to end. */
    static Object period(String sid, String dataType, String start, String end, String element) throws ParseException {
        JsonObject st = find("live/obs_stations.json", "sid", sid);
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        if (st == null) return lists;
        long step = dataType.equals("SSD") || dataType.equals("AR") ? 24 * HOUR : HOUR;
        long from = parseUtc(start) / step * step;
        long to = parseUtc(end);
        Map<String, String> names = new LinkedHashMap<>();
        names.put("anionData", "anionDataList");
        names.put("arData", "arDataList");
        names.put("cawnData", "cawnDataList");
        names.put("ssdData", "ssdDataList");
        names.put("radiationBfData", "radiationBfDataList");
        names.put("radiationFzdData", "radiationFzdDataList");
        names.put("farmData", "farmDataList");
        names.put("aswHumData", "aswHumDataList");
        names.put("aswSvwcData", "aswSvwcDataList");
        names.put("aswSwwcData", "aswSwwcDataList");
        names.put("aswSvmsData", "aswSvmsDataList");
        for (long t = from; t <= to && t <= from + 31 * 24 * HOUR; t += step) {
            for (Map.Entry<String, Object> e : records(st, dataType, element, t).entrySet()) {
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("sid", sid);
                rec.put("sidName", st.get("name").getAsString());
                rec.putAll((Map<String, Object>) e.getValue());
                lists.computeIfAbsent(names.get(e.getKey()), x -> new ArrayList<>()).add(rec);
            }
        }
        return lists;
    }

    /** Aerosol optical depth at the CAWN stations (AerosolResultData). */
    static Object aerosol(String time) throws ParseException {
        long t = parseUtc(time) / HOUR * HOUR;
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject st : Data.rows("live/obs_stations.json")) {
            if (!has(st, "networks", "CAWN") || has(st, "lack", "CAWN")) continue;
            double k = st.get("scale").getAsDouble();
            Map<String, Object> e = info(st);
            e.remove("city");
            e.remove("county");
            int[] nm = {370, 470, 520, 590, 660, 880, 950};
            for (int w : nm) e.put("nm" + w, round2(k * (0.9 - w / 1500.0 + 0.1 * cycle(t))));
            e.put("flow", round1(2 + sun(t)));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("aerosolEntity", e);
            d.put("staInfoOtherEntity", info(st));
            data.add(d);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", result);
        return out;
    }

    // ---------------------------------------------------------------- traffic

    /** One highway station's record at UTC time t: visibility (m), road temperature, 2-min wind. */
    static Map<String, Object> trafficRecord(JsonObject st, long t) {
        double k = st.get("scale").getAsDouble();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("datetime", utc(t, "yyyy-MM-dd HH:mm:ss"));
        m.put("visibility", (double) Math.round(Math.max(50, k * (6000 + 4000 * cycle(t) + 2000 * dayShift(t))) / 10) * 10);
        m.put("temperature", round1(16 + 8 * cycle(t) + 3 * dayShift(t) + 2 * sun(t)));
        m.put("windS", round1(Math.max(0, 3 + 2 * cycle(t) * k)));
        m.put("windD", (double) Math.floorMod((int) (120 + 80 * dayShift(t) + 10 * k), 360));
        return m;
    }

    static long trafficStep(String hourType) {
        return "hour".equals(hourType) || hourType.isEmpty() ? HOUR : 5 * 60_000L;
    }

    static Object traffic(String area, String hourType, String time) throws ParseException {
        long step = trafficStep(hourType);
        long t = parseUtc(time) / step * step;
        List<Map<String, Object>> arrive = new ArrayList<>();
        List<Map<String, Object>> lack = new ArrayList<>();
        for (JsonObject st : Data.rows("live/traffic_stations.json")) {
            if (!(area.isEmpty() || has(st, "areas", area))) continue;
            Map<String, Object> o = info(st);
            if (st.has("lack")) {
                lack.add(o);
                continue;
            }
            o.putAll(trafficRecord(st, t));
            arrive.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("arriveList", arrive);
        out.put("lackSta", lack);
        return out;
    }

    static Object trafficPeriod(String sid, String hourType, String start, String end) throws ParseException {
        JsonObject st = find("live/traffic_stations.json", "sid", sid);
        List<Map<String, Object>> list = new ArrayList<>();
        if (st != null) {
            long step = trafficStep(hourType);
            long from = parseUtc(start) / step * step;
            // newest first: the app reads the list from its end to draw the oldest on the left
            for (long t = parseUtc(end) / step * step; t >= from && list.size() < 24 * 31; t -= step) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("sid", sid);
                m.put("sidName", st.get("name").getAsString());
                m.putAll(trafficRecord(st, t));
                m.remove("windD");
                list.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", list);
        return out;
    }

    // ---------------------------------------------------------------- air quality

    /** One city's hourly (type hour) or daily mean (type day) pollutants at UTC time t, keyed as HbtExchange. */
    static Map<String, Object> envRecord(JsonObject st, long t, boolean day) {
        double k = st.get("scale").getAsDouble();
        double c = day ? 0 : cycle(t);
        double pm25 = round1(k * (40 + 15 * dayShift(t) - 10 * c));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sid", st.get("sid").getAsString());
        m.put("name", st.get("name").getAsString());
        m.put("lat", st.get("lat").getAsDouble());
        m.put("lon", st.get("lon").getAsDouble());
        m.put("datetime", CoreWeather.fmt(t, "yyyy-MM-dd HH:mm:ss"));
        m.put("pm2d5", pm25);
        m.put("pm10", round1(pm25 * 1.5));
        m.put("o3", round1(60 + 50 * Math.max(0, c) + 10 * k));
        m.put("so2", round1(8 * k));
        m.put("no2", round1(25 * k - 5 * c));
        m.put("co", round2(0.6 * k));
        m.put("aqi", (double) Math.round(Math.max(pm25 * 1.4, pm25 * 1.5 * 0.9)));
        return m;
    }

    /** HbtData of an hour (Beijing time; empty = the newest, the last full hour) or a day. */
    static Object envSingle(String time, String type) throws ParseException {
        boolean day = "day".equals(type);
        long step = day ? 24 * HOUR : HOUR;
        long t = time.isEmpty() ? (System.currentTimeMillis() - HOUR) / HOUR * HOUR : parseBj(time);
        if (day) t = Math.floorDiv(t + 8 * HOUR, step) * step - 8 * HOUR;
        List<Object> arrive = new ArrayList<>();
        List<Object> lack = new ArrayList<>();
        for (JsonObject st : Data.rows("live/env_stations.json")) {
            if (!day && st.has("lackHours") && has(st, "lackHours", String.valueOf(bjHour(t)))) {
                Map<String, Object> l = new LinkedHashMap<>();
                for (String key : new String[]{"sid", "name", "lat", "lon"}) l.put(key, envRecord(st, t, false).get(key));
                lack.add(l);
            } else {
                arrive.add(envRecord(st, t, day));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("datetime", CoreWeather.fmt(t, "yyyy-MM-dd HH:mm:ss"));
        out.put("arriveList", arrive);
        out.put("lackSta", lack);
        return out;
    }

    static Object envPeriod(String sid, String start, String end, String type) throws ParseException {
        boolean day = "day".equals(type);
        long step = day ? 24 * HOUR : HOUR;
        List<Object> out = new ArrayList<>();
        JsonObject st = find("live/env_stations.json", "sid", sid);
        if (st == null) return out;
        long to = parseBj(end);
        for (long t = parseBj(start) / HOUR * HOUR; t <= to && out.size() < 24 * 31; t += step) {
            Map<String, Object> m = envRecord(st, t, day);
            m.put("sidName", m.get("name"));
            out.add(m);
        }
        return out;
    }

    static final String[] AQI_STEPS = {"0~50", "50~100", "100~150", "150~200", "200~300"};

    /**
     * A publication (pubTime yyyy-MM-dd, empty = today) of the guidance/final forecast (days ahead, AQI range and
     * primary pollutant per city) or of a model (camq / cmax: 3-hourly pollutants per city for 3 days).
     */
    static Object envForecast(String pubTime, String type, boolean model) throws ParseException {
        // the newest issue: today's once its 20:00 run is out, else yesterday's
        String pub = pubTime.isEmpty() ? CoreWeather.fmt(System.currentTimeMillis() - 20 * HOUR, "yyyy-MM-dd") : pubTime;
        long base = parseBj(pub + " 20:00:00");
        Map<String, Object> byTime = new LinkedHashMap<>();
        double bias = "final".equals(type) || "cmax".equals(type) ? 1.1 : 1.0;
        // the model table is hourly: its screens (EnvironmentActivity, forecast/EnvironmentPatternActivity) step it an hour at a time
        for (int i = 1; i <= (model ? 72 : 3); i++) {
            long t = model ? base + i * HOUR : base + i * 24 * HOUR;
            List<Object> items = new ArrayList<>();
            for (JsonObject st : Data.rows("live/env_stations.json")) {
                Map<String, Object> rec = envRecord(st, t, !model);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", rec.get("name"));
                m.put("lat", rec.get("lat"));
                m.put("lon", rec.get("lon"));
                if (model) {
                    for (String key : new String[]{"pm2d5", "pm10", "o3", "so2", "no2", "co"}) m.put(key, round2((Double) rec.get(key) * bias));
                } else {
                    int level = (int) Math.min(AQI_STEPS.length - 1, (Double) rec.get("aqi") * bias / 50);
                    m.put("aqiLevel", AQI_STEPS[level]);
                    m.put("pollutants", level == 0 ? "" : (Double) rec.get("o3") > 100 ? "O3" : "PM2.5");
                }
                items.add(m);
            }
            byTime.put(CoreWeather.fmt(t, model ? "yyyy-MM-dd HH" : "yyyy-MM-dd"), items);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (base <= System.currentTimeMillis()) out.put(pub, byTime);
        return out;
    }

    // ---------------------------------------------------------------- water

    /** Water level (m) and flow (m³/s) of a river station at UTC time t: a 5-day swell on a daily ripple. */
    static double[] water(JsonObject st, long t) {
        double swell = Math.sin(2 * Math.PI * t / (120 * HOUR) + st.get("lat").getAsDouble());
        double level = st.get("base").getAsDouble() + st.get("amp").getAsDouble() * swell + 0.1 * cycle(t);
        double flow = st.get("flow").getAsDouble() * (1 + 0.35 * swell);
        return new double[]{Math.round(level * 100) / 100.0, Math.round(flow)};
    }

    /** WaterData of an hour (Beijing time): levels against the alert and guarantee levels, flows against their warning. */
    static Object waterWarns(String time) throws ParseException {
        long t = parseBj(time) / HOUR * HOUR;
        List<Object> list = new ArrayList<>();
        for (JsonObject st : Data.rows("live/water_stations.json")) {
            double[] w = water(st, t);
            double alert = st.get("alert").getAsDouble();
            double guarantee = st.get("guarantee").getAsDouble();
            double flowWarn = st.get("flowWarn").getAsDouble();
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : new String[]{"sid", "name", "district"}) m.put(key, st.get(key).getAsString());
            m.put("lat", st.get("lat").getAsDouble());
            m.put("lon", st.get("lon").getAsDouble());
            m.put("water_level", w[0]);
            m.put("alert_level", alert);
            m.put("guarantee_level", guarantee);
            m.put("level_info", Math.round((w[0] - alert) * 100) / 100.0);
            m.put("level_warn", Math.round((w[0] - guarantee) * 100) / 100.0);
            m.put("flow", w[1]);
            m.put("alert_flow", flowWarn * 0.8);
            m.put("guarantee_flow", flowWarn);
            m.put("flow_info", w[1] - flowWarn * 0.8);
            m.put("flow_warn", w[1] - flowWarn);
            double before = water(st, t - HOUR)[0];
            m.put("water_potential", w[0] < before ? 4.0 : w[0] > before ? 5.0 : 6.0);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("size", list.size());
        out.put("waterWarns", list);
        return out;
    }

    static Object waterPeriod(String sid, String start, String end) throws ParseException {
        List<Object> out = new ArrayList<>();
        JsonObject st = find("live/water_stations.json", "sid", sid);
        if (st == null) return out;
        long to = parseBj(end);
        for (long t = parseBj(start) / HOUR * HOUR; t <= to && out.size() < 24 * 31; t += HOUR) {
            double[] w = water(st, t);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("datetime", t);
            m.put("waterLevel", w[0]);
            m.put("flow", w[1]);
            out.add(m);
        }
        return out;
    }

    /** 1 h rainfall (mm) of a rain gauge in the hour ending at UTC time t: showers in the afternoon and on wet days. */
    static Map<String, Object> rain(JsonObject st, long t) {
        double wet = Math.max(0, dayShift(t)) * st.get("scale").getAsDouble();
        double drp = bjHour(t) >= 13 && bjHour(t) <= 19 ? round1(wet * (2 + 3 * Math.max(0, cycle(t)))) : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"stcd", "stnm"}) m.put(key, st.get(key).getAsString());
        m.put("lttd", st.get("lttd").getAsDouble());
        m.put("lgtd", st.get("lgtd").getAsDouble());
        m.put("tm", CoreWeather.fmt(t, "yyyy-MM-dd HH:mm:ss"));
        m.put("drp", drp);
        return m;
    }

    static Object rainAt(String time) throws ParseException {
        long t = parseBj(time) / HOUR * HOUR;
        List<Object> list = new ArrayList<>();
        for (JsonObject st : Data.rows("live/rain_stations.json")) list.add(rain(st, t));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("size", list.size());
        out.put("stPptnR", list);
        return out;
    }

    static Object rainPeriod(String sid, String start, String end) throws ParseException {
        List<Object> out = new ArrayList<>();
        JsonObject st = find("live/rain_stations.json", "stcd", sid);
        if (st == null) return out;
        long to = parseBj(end);
        for (long t = parseBj(start) / HOUR * HOUR; t <= to && out.size() < 24 * 31; t += HOUR) out.add(rain(st, t));
        return out;
    }

    // ---------------------------------------------------------------- lightning (3-D network)

    /** The strokes of [from, to] (UTC millis) in the asked provinces: each 10 minutes a storm cell over Hubei drifting east gives a few (none for a list without 湖北省). */
    static List<Map<String, Object>> strokes(long from, long to, String province) {
        List<Map<String, Object>> out = new ArrayList<>();
        long slot = 600_000L;
        for (long s = Math.floorDiv(from, slot) * slot; s <= to && out.size() < 2000; s += slot) {
            java.util.Random rnd = new java.util.Random(s);
            int n = sun(s) > 0.3 ? rnd.nextInt(5) : rnd.nextInt(2);
            double lat = 30.6 + 1.2 * Math.sin(s / (6.0 * HOUR));
            double lon = 111.0 + Math.floorMod(s / HOUR, 48) * 0.1;
            for (int i = 0; i < n; i++) {
                long t = s + rnd.nextInt(600) * 1000L;
                if (t < from || t > to || !WhScreensRoutes.inList(province, "湖北省")) continue;
                boolean ic = rnd.nextInt(3) == 0;
                double intens = round1((rnd.nextBoolean() ? 1 : -1) * (5 + rnd.nextInt(60)));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("datetime", t);
                double la = round2(lat + rnd.nextGaussian() * 0.2), lo = round2(lon + rnd.nextGaussian() * 0.2);
                m.put("latitude", la);
                m.put("longitude", lo);
                m.put("intens", intens);
                m.put("cgIc", ic ? "IC" : "CG");
                m.put("slope", String.valueOf(round1(2 + rnd.nextDouble() * 10)));
                JsonObject county = CoreWeather.nearest("live/hubei_counties.json", la, lo); // the county whose seat lies nearest
                m.put("province", "湖北省");
                m.put("district", county.get("city").getAsString());
                m.put("country", county.get("county").getAsString());
                m.put("hour", bjHour(t));
                m.put("height", ic ? 4 + rnd.nextInt(8) : 0);
                out.add(m);
            }
        }
        return out;
    }

    static Object thunderThree(long from, long to, String province) {
        List<Map<String, Object>> list = strokes(from, to, province);
        for (Map<String, Object> m : list) m.remove("height");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("startTime", CoreWeather.fmt(from, "yyyy-MM-dd HH:mm:ss"));
        out.put("endTime", CoreWeather.fmt(to, "yyyy-MM-dd HH:mm:ss"));
        out.put("displayList", list);
        return out;
    }

    /** ThunderStatisInfo over the strokes of [from, to]: counts by type and sign, shares as fractions, intra-cloud heights (km; with no intra-cloud stroke the max and min of nothing, ±Infinity). */
    static Object thunderStatis(long from, long to, String province) {
        int cg = 0, ic = 0, pos = 0, neg = 0, hMin = Integer.MAX_VALUE, hMax = 0, hSum = 0;
        for (Map<String, Object> m : strokes(from, to, province)) {
            if ("IC".equals(m.get("cgIc"))) {
                ic++;
                int h = (Integer) m.get("height");
                hMin = Math.min(hMin, h);
                hMax = Math.max(hMax, h);
                hSum += h;
            } else {
                cg++;
            }
            if ((Double) m.get("intens") > 0) pos++;
            else neg++;
        }
        int total = cg + ic;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("totle", total);
        r.put("cg", cg);
        r.put("ic", ic);
        r.put("positive", pos);
        r.put("negative", neg);
        r.put("p_scale", total == 0 ? 0 : Math.round(pos * 1000.0 / total) / 1000.0);
        r.put("ic_scale", total == 0 ? 0 : Math.round(ic * 1000.0 / total) / 1000.0);
        r.put("ic_height_min", ic == 0 ? "Infinity" : String.valueOf(hMin));
        r.put("ic_height_max", ic == 0 ? "-Infinity" : String.valueOf(hMax));
        r.put("ic_height_average", ic == 0 ? "0.0" : String.valueOf(round1((double) hSum / ic)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", r);
        return out;
    }

    /** The density map of [from, to]: a colour image over the strokes' extent (blank extent when none). */
    static Object thunderDensity(long from, long to, String province) {
        List<Map<String, Object>> list = strokes(from, to, province);
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (Map<String, Object> m : list) {
            double lat = (Double) m.get("latitude"), lon = (Double) m.get("longitude");
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            minLon = Math.min(minLon, lon);
            maxLon = Math.max(maxLon, lon);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (list.isEmpty()) return out;
        out.put("minLat", minLat);
        out.put("maxLat", maxLat);
        out.put("minLon", minLon);
        out.put("maxLon", maxLon);
        out.put("url", Data.fileUrl("live/frames/c" + Math.min(7, list.size() / 10) + ".png?density=" + from + "_" + to));
        return out;
    }

    // ---------------------------------------------------------------- fused analysis (ArtProductActivity)

    /** The hourly image of an element at filetime (millis; empty or "null" = the newest, 40 minutes late). */
    static Object artProduct(String type, String element, String filetime) {
        long t = filetime.isEmpty() || filetime.equals("null") ? System.currentTimeMillis() - 40 * 60_000L : Long.parseLong(filetime);
        t = t / HOUR * HOUR;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("filepath", Data.fileUrl("live/frames/c" + Math.floorMod((type + element).hashCode() + (int) (t / HOUR), 8)
                + ".png?p=" + type + "/" + element + "&t=" + utc(t, "yyyyMMddHH")));
        result.put("filetime", t);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", result);
        return out;
    }

    // ---------------------------------------------------------------- image frames

    /** Minutes between two images of each analysis type (TileService.livePictureImage). */
    static final Map<String, Integer> LIVE_PICTURE_MINUTES = new LinkedHashMap<>();

    static {
        LIVE_PICTURE_MINUTES.put("gnss", 60);
        LIVE_PICTURE_MINUTES.put("wpr", 6);
        LIVE_PICTURE_MINUTES.put("mwr", 10);
        LIVE_PICTURE_MINUTES.put("cmpas", 60);
        LIVE_PICTURE_MINUTES.put("cldas", 60);
        LIVE_PICTURE_MINUTES.put("livegrid", 60);
        LIVE_PICTURE_MINUTES.put("cloudlive", 60);
    }

    /**
     * One page (newest first) of the images of a product made every `minutes` minutes; the newest is the last full
     * step 20 minutes ago. Each image is a solid colour (data/files/live/frames) picked from product and time, named
     * by the product and the time. An unknown product has no images.
     */
    static Map<String, Object> frames(Integer minutes, String product, String page, String size) {
        List<Map<String, Object>> content = new ArrayList<>();
        if (minutes != null) {
            long step = minutes * 60_000L;
            long newest = (System.currentTimeMillis() - 20 * 60_000L) / step * step;
            int n = size.isEmpty() ? 10 : Integer.parseInt(size);
            int first = (page.isEmpty() ? 0 : Integer.parseInt(page)) * n;
            for (int i = first; i < first + n; i++) {
                long t = newest - i * step;
                String stamp = utc(t, "yyyyMMddHHmm");
                int colour = Math.floorMod(product.hashCode() + (int) (t / step), 8);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("dtStr", CoreWeather.fmt(t, "yyyy-MM-dd HH:mm"));
                f.put("fileName", product.replace('/', '_') + "_" + stamp + ".png");
                f.put("imageUrl", Data.fileUrl("live/frames/c" + colour + ".png?p=" + product + "&t=" + stamp));
                content.add(f);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("size", content.size());
        out.put("content", content);
        return out;
    }

    // ---------------------------------------------------------------- typhoon

    /**
     * The tracks of one typhoon, one per bulletin centre (key id_centre): 6-hourly observed points over the
     * typhoon's life (core/typhoons.json: it ended hoursAgo and lasted spanHours), moving and strengthening as
     * live/typhoon_tracks.json says, then 24/48/72 h forecast points from the last one. Centres differ a little.
     */
    static Object typhoon(String id) {
        Map<String, Object> out = new LinkedHashMap<>();
        JsonObject life = find("core/typhoons.json", "id", id);
        JsonObject track = find("live/typhoon_tracks.json", "id", id);
        if (life == null || track == null) return out;
        long end = (System.currentTimeMillis() - life.get("hoursAgo").getAsLong() * HOUR) / (6 * HOUR) * (6 * HOUR);
        int steps = (int) (life.get("spanHours").getAsLong() / 6);
        int c = 0;
        for (JsonElement centre : track.getAsJsonArray("centers")) {
            List<Map<String, Object>> points = new ArrayList<>();
            double shift = c++ * 0.25;
            for (int i = 0; i <= steps; i++) {
                points.add(point(track, centre.getAsString(), end - (steps - i) * 6 * HOUR, i, 0, shift));
            }
            for (int v = 24; v <= 72; v += 24) {
                points.add(point(track, centre.getAsString(), end, steps + v / 6, v, shift * 2));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("liveData", points);
            out.put(id + "_" + centre.getAsString(), data);
        }
        return out;
    }

    private static Map<String, Object> point(JsonObject track, String centre, long time, int step, int validtime, double shift) {
        double wind = Math.round((track.get("wind").getAsDouble() + track.get("dwind").getAsDouble() * step) * 10) / 10.0;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("bulCenter", centre);
        p.put("datetime", utc(time, "yyyy-MM-dd HH:mm:ss"));
        p.put("lat", Math.round((track.get("lat").getAsDouble() + track.get("dlat").getAsDouble() * step + shift) * 10) / 10.0);
        p.put("lon", Math.round((track.get("lon").getAsDouble() + track.get("dlon").getAsDouble() * step) * 10) / 10.0);
        // the motion along the track: dlat/dlon degrees per 6 hours, as a bearing and a speed in m/s
        double north = track.get("dlat").getAsDouble() * 111.2;
        double east = track.get("dlon").getAsDouble() * 111.2 * Math.cos(Math.toRadians((Double) p.get("lat")));
        // the bearing as the bulletins give it, one of the 16 compass points (22.5 degree steps; north is 360, as 0 means quasi-stationary)
        double bearing = Math.round((Math.toDegrees(Math.atan2(east, north)) + 360) % 360 / 22.5) * 22.5;
        p.put("modirFuture", bearing == 0 ? 360.0 : bearing);
        p.put("mospeedFutrue", Math.round(Math.hypot(north, east) * 1000 / (6 * 3600) * 10) / 10.0);
        p.put("numInati", track.get("id").getAsString());
        p.put("prs", Math.round(1005 - wind * 1.2) * 1.0);
        p.put("typhName", track.get("typhName").getAsString());
        p.put("validtime", validtime);
        p.put("winSContiMax", wind);
        for (int b = 1; b <= 4; b++) {
            p.put("wingA7Bear" + b, 45.0 + 90 * (b - 1));
            p.put("radiuBear" + b + "WingA7", wind >= 17.2 ? Math.round(wind * 8) * 1.0 : 999999.0);
            p.put("radiuBear" + b + "WingA10", wind >= 24.5 ? Math.round(wind * 3) * 1.0 : 999999.0);
            p.put("radiuBear" + b + "WingA12", wind >= 32.7 ? Math.round(wind * 1.5) * 1.0 : 999999.0);
        }
        return p;
    }
}
