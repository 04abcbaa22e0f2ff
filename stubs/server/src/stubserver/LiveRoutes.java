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
        s.route("/api/tile/livepicture/img", r -> frames(LIVE_PICTURE_MINUTES.get(r.p("type")), r.p("type") + "/" + r.p("element"),
                r.p("page"), r.p("size")));
    }

    static String utc(long t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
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

    static double r1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Hour of the day in Beijing time at UTC time t. */
    static int bjHour(long t) {
        return (int) Math.floorMod(t / HOUR + 8, 24);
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
            o.put("arrive", true);
            o.putAll(records(st, dataType, element, t));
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
                m.put("pre", r1(rain));
                m.put("phrain", r1(6.2 - 0.9 * k + 0.2 * cycle(t)));
                out.put("arData", m);
                break;
            case "CAWN":
                double pm25 = r1(k * (45 + 15 * cycle(t) + 10 * dayShift(t)));
                m.put("pm1", r1(pm25 * 0.7));
                m.put("pm25", pm25);
                m.put("pm10", r1(pm25 * 1.6));
                out.put("cawnData", m);
                break;
            case "SSD":
                m.put("datetime", utc(t, "yyyy-MM-dd") + " 00:00:00");
                m.put("rz", r1(Math.max(0, 6 + 3 * dayShift(t) - 2 * (k - 1))));
                out.put("ssdData", m);
                break;
            case "Radiation":
                double bf = 3.2 * sun(t) * (1.2 - 0.3 * k) * (0.8 + 0.2 * dayShift(t));
                if (element.isEmpty() || element.equals("BFL")) {
                    m.put("bfTotal", r1(bf));
                    m.put("bfNet", r1(bf * 0.6));
                    m.put("bfDirect", r1(bf * 0.55));
                    m.put("bfScat", r1(bf * 0.4));
                    m.put("bfReflect", r1(bf * 0.2));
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
                        a.put(measures[i][2] + depth, r1(v));
                    }
                    out.put(measures[i][1], a);
                }
                break;
            case "FARM":
                double temp = 18 + 5 * cycle(t) + 2 * dayShift(t) - 2 * (k - 1);
                m.put("temperature", s1(temp));
                m.put("humidity", s1(70 - 12 * cycle(t)));
                m.put("airPressure", s1(1008 - 20 * (k - 1) + 1.5 * dayShift(t)));
                m.put("windSpeed", s1(2.2 + 1.2 * cycle(t) * k));
                m.put("windDirection", s1(Math.floorMod((int) (90 + 60 * dayShift(t)), 360)));
                m.put("rainfall", s1(bjHour(t) % 8 == 0 ? 0.6 * k : 0));
                m.put("evaporation", s1(0.3 * sun(t)));
                m.put("sunHours", s1(sun(t) > 0.2 ? 0.8 : 0));
                m.put("radiTotal", s1(820 * sun(t)));
                m.put("par", s1(1600 * sun(t)));
                m.put("co2", s1(420 - 25 * sun(t)));
                for (int depth = 10; depth <= 60; depth += 10) {
                    m.put("soilTemp" + depth, s1(17 - depth * 0.03 + 4 * Math.exp(-depth / 15.0) * cycle(t)));
                    m.put("soilHumi" + depth, s1(55 / k + depth * 0.2));
                }
                out.put("farmData", m);
                break;
            default:
                break;
        }
        return out;
    }

    static String s1(double v) {
        return String.valueOf(r1(v));
    }

    /** LivePeriodData: a station's hourly (sunshine: daily) records from start to end. */
    static Object period(String sid, String dataType, String start, String end, String element) throws ParseException {
        JsonObject st = find("live/obs_stations.json", "sid", sid);
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        if (st == null) return lists;
        long step = dataType.equals("SSD") ? 24 * HOUR : HOUR;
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
            for (int w : nm) e.put("nm" + w, r1(k * (0.9 - w / 1500.0 + 0.1 * cycle(t)) * 100) / 100);
            e.put("flow", r1(2 + sun(t)));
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
        m.put("temperature", r1(16 + 8 * cycle(t) + 3 * dayShift(t) + 2 * sun(t)));
        m.put("windS", r1(Math.max(0, 3 + 2 * cycle(t) * k)));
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
            long to = parseUtc(end);
            for (long t = parseUtc(start) / step * step; t <= to && list.size() < 24 * 31; t += step) {
                Map<String, Object> m = trafficRecord(st, t);
                m.remove("windD");
                list.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", list);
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
        p.put("modirFuture", 315.0);
        p.put("mospeedFutrue", 5.0);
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
