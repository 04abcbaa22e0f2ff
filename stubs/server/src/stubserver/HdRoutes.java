/* Part of the back-end stand-in (see StubServer): the endpoints of the app's hd part; data under data/hd. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class HdRoutes {
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    /** Commands sent to the remote devices, in order: "id|phone|command". */
    static final List<String> COMMANDS = Collections.synchronizedList(new ArrayList<>());

    private HdRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/tile/livePictureTotal/getImagePath", r -> imagePaths(r.p("areacode"), r.p("element"), r.p("stime"),
                r.p("etime"), r.p("type"), r.p("size")));
        s.route("/api/tile/livePictureTotal/file", r -> colour(r.p("path")));
        s.route("/api/current/webpage/findByType", r -> articles(r.p("type"), r.p("day")));
        s.route("/api/current/device/list", r -> devices());
        s.route("/api/current/device/execute", r -> {
            COMMANDS.add(r.p("id") + "|" + r.p("phone") + "|" + r.p("command"));
            return devices();
        });
        s.route("/api/current/efdevice/index", r -> efDevices());
        s.route("/api/current/efdevice/table", r -> efTable(r.p("staid"), Long.parseLong(r.p("starttime")), Long.parseLong(r.p("endtime"))));
        s.route("/api/current/efdevice/tdli", r -> tdli(r.p("staid"), Long.parseLong(r.p("starttime")), Long.parseLong(r.p("endtime"))));
        s.route("/api/current/efdevice/tdli/stastical", r -> tdliStatis(r.p("staid"), Long.parseLong(r.p("starttime")),
                Long.parseLong(r.p("endtime"))));
        // the epidemic-period station monitor: the blocks stations' values plus the hospitals of the area
        s.route("/api/current/auto/getSingleData/ncov", r -> withHospitals(withTraffic(withQuality((JsonObject) BlocksRoutes.single(r.p("adminCode"),
                r.p("stationType"), r.p("elementType"), r.p("hourType"), r.p("dateTime"))), r.p("elementType"), r.p("hourType"),
                r.p("dateTime"), r.p("adminCode")), r.p("adminCode")));
        s.route("/api/current/auto/getAnyTimeData/ncov", r -> withHospitals((JsonObject) BlocksRoutes.anyTime(r.p("areaType"),
                r.p("stationType"), r.p("startTime"), r.p("endTime")), r.p("areaType")));
        s.route("/api/current/auto/mixture/ncov", r -> {
            String area = BlocksRoutes.area(r);
            return withHospitals((JsonObject) BlocksRoutes.anyTime(area, "", r.p("startTime"), r.p("endTime")), area);
        });
        s.route("/api/current/weatherHistoryToday", r -> historyToday(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon")), r.p("time")));
        s.route("/api/current/transmission/info", r -> result(Data.json("hd/transmission.json").getAsJsonObject().get("elements")));
        s.route("/api/current/transmission/sendRec", r -> sendRec(Long.parseLong(r.p("time")), r.p("datatypec")));
        s.route("/api/current/transmission/table", r -> transTable(Long.parseLong(r.p("time")), r.p("datatypec"), r.p("sid")));
    }

    static String bj(long t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(t));
    }

    static Map<String, Object> result(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", value);
        return m;
    }

    // ------------------------------------------------------------------ live image loops

    /**
     * LiveImageBean list: one picture a day for the last `size` days (oldest last), each of the area's element over the
     * hours stime..etime (Beijing) of that day; a day whose end hour is not reached yet is left out.
     */
    static Object imagePaths(String area, String element, String stime, String etime, String type, String size) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (area.isEmpty() || element.isEmpty()) return out;
        int n = size.isEmpty() ? 10 : Integer.parseInt(size);
        int end = etime.isEmpty() ? 8 : Integer.parseInt(etime);
        long now = System.currentTimeMillis();
        long today = (now + 8 * HOUR) / DAY * DAY - 8 * HOUR;
        for (long day = today; out.size() < n; day -= DAY) {
            if (day + end * HOUR > now) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("filepath", "hd/" + area + "/" + element + "_" + type + "_" + bj(day, "yyyyMMdd") + stime + "-" + etime + ".png");
            out.add(m);
        }
        return out;
    }

    /** A solid-colour picture picked from the path. */
    static File colour(String path) {
        return Data.file("files/hd/c" + Math.floorMod(path.hashCode(), 4) + ".png");
    }

    // ------------------------------------------------------------------ drought

    /**
     * ProductResponse of the drought prediction (省级指导产品/干旱预测): issued each day, one picture for each of the
     * ten days from the issue day, filed under the day it is for.
     */
    static Object droughtForecast(String catalog, String size) {
        long now = System.currentTimeMillis();
        long today = (now + 8 * HOUR) / DAY * DAY - 8 * HOUR;
        int n = size.isEmpty() ? 10 : Math.min(10, Integer.parseInt(size));
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long day = today + i * DAY;
            String d = bj(day, "yyyyMMdd");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("catalog", catalog);
            p.put("name", "干旱预测");
            p.put("filename", "干旱预测_" + bj(today, "yyyyMMdd") + "_" + d + ".png");
            p.put("filetime", bj(day, "yyyy-MM-dd") + " 08:00:00");
            p.put("dt", day);
            p.put("format", "PNG");
            p.put("url", "http://203.0.113.10:8082/api/tile/livePictureTotal/file?path=drought/" + d);
            content.add(p);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("size", content.size());
        page.put("content", content);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("msg", "ok");
        out.put("data", page);
        return out;
    }

    // ------------------------------------------------------------------ city products

    /**
     * ProductResponse of a city's catalog (StartUtil's city + "_" + module) and name: one issue a day at 08:00,
     * newest first, the row's formats in turn; null when hd/products.json doesn't list them.
     */
    static Object cityProducts(String catalog, String name, String size) {
        for (JsonObject row : Data.rows("hd/products.json")) {
            if (!row.get("catalog").getAsString().equals(catalog) || !row.get("name").getAsString().equals(name)) continue;
            JsonArray formats = row.getAsJsonArray("formats");
            long now = System.currentTimeMillis();
            long issue = now / DAY * DAY; // 08:00 Beijing time
            int n = size.isEmpty() ? formats.size() : Math.min(formats.size(), Integer.parseInt(size));
            List<Map<String, Object>> content = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                long t = issue - i * DAY;
                String format = formats.get(i).getAsString();
                String ext = format.toLowerCase(Locale.ROOT);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("productId", Math.abs((catalog + name).hashCode()) * 10L + i);
                p.put("catalog", catalog);
                p.put("name", name);
                p.put("filename", name + bj(t, "yyyyMMddHH") + "." + ext);
                p.put("filetime", bj(t, "yyyy-MM-dd HH:mm:ss"));
                p.put("nametime", bj(t, "yyyyMMddHH"));
                p.put("dt", t);
                p.put("format", format);
                p.put("url", Data.fileUrl(ext.equals("png") ? "hd/c" + (i % 4) + ".png" : "hd/product." + ext));
                content.add(p);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("size", content.size());
            page.put("content", content);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("msg", "ok");
            out.put("data", page);
            return out;
        }
        return null;
    }

    // ------------------------------------------------------------------ articles

    /** WorkKnowledgeBean list of a category, newest first (main: the article page's address); with a day only that day's. */
    static Object articles(String type, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Data.rows("hd/articles.json")) {
            if (a.get("type").getAsString().equals(type) && a.get("datetime").getAsString().startsWith(day)) {
                JsonObject c = a.deepCopy();
                c.remove("type");
                c.addProperty("main", Data.fileUrl(a.get("main").getAsString()));
                out.add(c);
            }
        }
        out.sort((a, b) -> b.get("datetime").getAsString().compareTo(a.get("datetime").getAsString()));
        return out;
    }

    // ------------------------------------------------------------------ remote devices

    /**
     * RestartDeviceResult: the stations with their devices. A device with no voltage is off line (status 0); one
     * whose last command was a reboot (0) reports from the time of that command.
     */
    static Object devices() {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject st : Data.rows("hd/devices.json")) {
            Map<String, Object> m = new LinkedHashMap<>();
            boolean online = false;
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : st.getAsJsonArray("devices")) {
                JsonObject d = e.getAsJsonObject();
                String id = d.get("id").getAsString();
                Map<String, Object> dm = new LinkedHashMap<>();
                dm.put("id", id);
                dm.put("voltage", d.get("voltage").getAsString());
                dm.put("datetime", rebooted(id) ? now : now / HOUR * HOUR);
                online |= Double.parseDouble(d.get("voltage").getAsString()) > 0;
                list.add(dm);
            }
            m.put("sid", st.get("sid").getAsString());
            m.put("name", st.get("name").getAsString());
            m.put("lat", st.get("lat").getAsDouble());
            m.put("lon", st.get("lon").getAsDouble());
            m.put("status", online ? 1 : 0);
            m.put("deviceList", list);
            out.add(m);
        }
        return result(out);
    }

    private static boolean rebooted(String id) {
        synchronized (COMMANDS) {
            for (int i = COMMANDS.size() - 1; i >= 0; i--) {
                String[] c = COMMANDS.get(i).split("\\|", -1);
                if (c[0].equals(id)) return "0".equals(c[2]);
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ field mills

    /** The field (kV/m x 100) of a device at minute t: its base plus a slow swing. */
    static int field(JsonObject d, long t) {
        long minute = t / 60_000L;
        return d.get("base").getAsInt() + (int) Math.round(80 * Math.sin(minute / 37.0 + d.get("num").getAsString().hashCode()));
    }

    /** Alarm level of a field: 0 below 300, then one level a 150 step, at most 3. */
    static int level(int field) {
        return Math.max(0, Math.min(3, (Math.abs(field) - 300) / 150 + 1));
    }

    static Map<String, Object> efDevice(JsonObject d, long now) {
        Map<String, Object> m = new LinkedHashMap<>();
        long last = now / 60_000L * 60_000L;
        int f = field(d, last);
        m.put("num", d.get("num").getAsString());
        m.put("devicename", d.get("devicename").getAsString());
        m.put("latitude", d.get("latitude").getAsDouble());
        m.put("longitude", d.get("longitude").getAsDouble());
        m.put("elevation", d.get("elevation").getAsDouble());
        m.put("efvalue", String.valueOf(f));
        m.put("laststatustime", last);
        m.put("alarmlevel", level(f));
        m.put("lastalarmtime", level(f) > 0 ? last : last - 6 * HOUR);
        m.put("status", "1");
        return m;
    }

    static Object efDevices() {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject d : Data.rows("hd/efdevices.json")) out.add(efDevice(d, now));
        return result(out);
    }

    static JsonObject efRow(String num) {
        for (JsonObject d : Data.rows("hd/efdevices.json")) if (d.get("num").getAsString().equals(num)) return d;
        return null;
    }

    /** EfDeviceDetailData: the device's field every 10 minutes of the range. */
    static Object efTable(String num, long from, long to) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonObject d = efRow(num);
        if (d != null) {
            for (long t = (from + 599_999L) / 600_000L * 600_000L; t <= to; t += 600_000L) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("sendtime", t);
                m.put("curvalue", String.valueOf(field(d, t)));
                out.add(m);
            }
        }
        return result(out);
    }

    /** Lightning intensity around the device per 10 minutes: where the field is at alarm level. */
    static List<long[]> strokes(JsonObject d, long from, long to) {
        List<long[]> out = new ArrayList<>();
        for (long t = (from + 599_999L) / 600_000L * 600_000L; t <= to; t += 600_000L) {
            int l = level(field(d, t));
            if (l > 0) out.add(new long[]{t, l * 12 + Math.floorMod(t / 600_000L, 7), Math.floorMod(t / 600_000L, 3) == 0 ? 1 : 0});
        }
        return out;
    }

    static Object tdli(String num, long from, long to) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonObject d = efRow(num);
        if (d != null) {
            for (long[] s : strokes(d, from, to)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("datetime", s[0]);
                m.put("intens", (double) (s[2] == 1 ? -s[1] : s[1]));
                out.add(m);
            }
        }
        return result(out);
    }

    /** ThunderStatisInfo of the strokes: the cloud-to-ground ones are the negative ones. */
    static Object tdliStatis(String num, long from, long to) {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject d = efRow(num);
        int total = 0, negative = 0;
        if (d != null) {
            for (long[] s : strokes(d, from, to)) {
                total++;
                negative += (int) s[2];
            }
        }
        int positive = total - negative;
        m.put("totle", total);
        m.put("cg", negative);
        m.put("ic", positive);
        m.put("negative", negative);
        m.put("positive", positive);
        m.put("ic_scale", total == 0 ? 0 : Math.round(positive * 1000.0 / total) / 1000.0);
        m.put("p_scale", total == 0 ? 0 : Math.round(positive * 1000.0 / total) / 1000.0);
        m.put("ic_height_max", total == 0 ? "-Infinity" : "8.5");
        m.put("ic_height_min", total == 0 ? "Infinity" : "3.2");
        m.put("ic_height_average", total == 0 ? "0.0" : "5.6");
        return result(m);
    }

    // ------------------------------------------------------------------ epidemic period

    /** The quality-code fields of each element block (the app's Surf*Data beans). */
    static final Map<String, String[]> QUALITY = new LinkedHashMap<>();

    static {
        QUALITY.put("surfTempData", new String[]{"qtem", "qtemChange24H", "qtemMax", "qtemMax24H", "qtemMin", "qtemMin24H"});
        QUALITY.put("surfHumData", new String[]{"qdpt", "qrhu", "qrhuMin"});
        QUALITY.put("surfPrsData", new String[]{"qprs", "qprsChange3H", "qprsChange24H", "qprsMax", "qprsMin", "qprsSea"});
        QUALITY.put("surfVisData", new String[]{"qvisHor1Mi", "qvisHor10Mi", "qvisMin"});
        QUALITY.put("surfWindData", new String[]{"qwinSInstMax", "qwinDInstMax"});
        QUALITY.put("surfPreData", new String[]{"qpre", "qpre1H", "qpre3H", "qpre6H", "qpre12H", "qpre24H"});
        QUALITY.put("surfOtherData", new String[]{"qcloCov", "qcloCovLow", "qcloHeightLom", "qevpBig", "qsnowDepth", "qwepNow"});
    }

    /** Each station's element blocks get its quality codes: the station's "q" (1 suspicious), else good (0). */
    static JsonObject withQuality(JsonObject o) {
        JsonArray list = o.getAsJsonArray("arriveList");
        for (int i = 0; i < list.size(); i++) {
            JsonObject st = BlocksRoutes.station(list.get(i).getAsJsonObject().get("sid").getAsString());
            int code = st != null && st.has("q") ? st.get("q").getAsInt() : 0;
            for (Map.Entry<String, String[]> q : QUALITY.entrySet()) {
                JsonElement block = list.get(i).getAsJsonObject().get(q.getKey());
                if (block == null || !block.isJsonObject()) continue;
                for (String k : q.getValue()) block.getAsJsonObject().addProperty(k, code);
            }
        }
        return o;
    }

    /**
     * Visibility (which the road temperature tab asks for too) also lists the highway stations (level 19) of Hubei or
     * of the admin code (their adcode under it) with their road temperature and visibility of the time (LiveRoutes'
     * traffic records, as trafficPeriodData gives them).
     */
    static JsonObject withTraffic(JsonObject o, String elementType, String hourType, String dateTime, String adminCode) throws Exception {
        if (!elementType.startsWith("vis")) return o;
        JsonObject traffic = StubServer.GSON.toJsonTree(LiveRoutes.traffic("hb", hourType, dateTime)).getAsJsonObject();
        for (String list : new String[]{"arriveList", "lackSta"}) {
            for (JsonElement e : traffic.getAsJsonArray(list)) {
                JsonObject st = e.getAsJsonObject();
                if (!LiveRoutes.find("live/traffic_stations.json", "sid", st.get("sid").getAsString()).get("adcode").getAsString()
                        .startsWith(adminCode.replaceAll("(00)+$", ""))) continue;
                JsonObject d = new JsonObject();
                for (String k : new String[]{"sid", "name", "city", "lat", "lon", "alt"}) d.add(k, st.get(k));
                d.addProperty("level", "19");
                d.addProperty("type", "19");
                if (st.has("datetime")) {
                    JsonObject vis = new JsonObject();
                    vis.add("datetime", st.get("datetime"));
                    vis.add("vis1Mi", st.get("visibility"));
                    vis.add("vis10Mi", st.get("visibility"));
                    d.add("surfVisData", vis);
                    d.add("traffic_vis", st.get("visibility"));
                    d.add("traffic_temp", st.get("temperature"));
                }
                o.getAsJsonArray(list).add(d);
            }
        }
        return o;
    }

    static JsonObject withHospitals(JsonObject o, String area) {
        JsonArray list = new JsonArray();
        for (JsonObject h : Data.rows("hd/hospitals.json")) {
            boolean in = area.isEmpty();
            for (JsonElement a : h.getAsJsonArray("areas")) in |= area.equals(a.getAsString()) || area.startsWith(a.getAsString());
            if (!in) continue;
            JsonObject c = h.deepCopy();
            c.remove("areas");
            list.add(c);
        }
        o.add("hospital", list);
        return o;
    }

    // ------------------------------------------------------------------ history today

    /**
     * HistoryToday of the station nearest the place: its climate of the day and month (the station's temperature
     * shifted by the season of the date, yyyy-MM-dd) and the record years.
     */
    static Object historyToday(double lat, double lon, String time) throws Exception {
        JsonObject best = null;
        for (JsonObject st : Data.rows("blocks/stations.json")) {
            if (best == null || Math.hypot(st.get("lat").getAsDouble() - lat, st.get("lon").getAsDouble() - lon)
                    < Math.hypot(best.get("lat").getAsDouble() - lat, best.get("lon").getAsDouble() - lon)) best = st;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (best == null) return out;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long day = f.parse(time.isEmpty() ? bj(System.currentTimeMillis(), "yyyy-MM-dd") : time.substring(0, 10)).getTime();
        int doy = Integer.parseInt(bj(day, "D"));
        double season = -Math.cos(2 * Math.PI * (doy - 15) / 365.0); // -1 mid-January, +1 mid-July
        double base = best.get("temp").getAsDouble() + 10 * season;
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("datetime", bj(day, "yyyy-MM-dd"));
        h.put("tempDay", LiveRoutes.round1(base));
        h.put("tempMonth", LiveRoutes.round1(base - 0.5));
        h.put("maxtempDay", LiveRoutes.round1(base + 11));
        h.put("maxtempMonth", LiveRoutes.round1(base + 13));
        h.put("mintempDay", LiveRoutes.round1(base - 10));
        h.put("mintempMonth", LiveRoutes.round1(base - 12));
        h.put("preDay", LiveRoutes.round1(2 + 3 * (season + 1)));
        h.put("preMonth", LiveRoutes.round1(40 + 90 * (season + 1)));
        h.put("temMaxOday", bj(day, "MM-dd"));
        h.put("temMaxOyear", "1998");
        h.put("temMinOday", bj(day, "MM-dd"));
        h.put("temMinOyear", "1977");
        Map<String, Object> st = new LinkedHashMap<>();
        for (String k : new String[]{"sid", "name", "city", "county", "level", "type"}) st.put(k, best.get(k).getAsString());
        st.put("lat", best.get("lat").getAsDouble());
        st.put("lon", best.get("lon").getAsDouble());
        st.put("alt", best.get("alt").getAsDouble());
        out.put("staHistoryTodayEntity", h);
        out.put("staInfoEntity", st);
        return out;
    }

    // ------------------------------------------------------------------ transmission

    /**
     * Status of a station's data of one kind at an hour (UTC ms): 1 arrived in time, 2 late, 0 missing; the send
     * side forwards what arrived, one hour in four of a station late.
     */
    static int received(String sid, String kind, long time) {
        int k = Math.floorMod((sid + kind).hashCode() + (int) (time / HOUR), 8);
        return k == 0 ? 0 : k == 1 ? 2 : 1;
    }

    static int sent(String sid, String kind, long time) {
        int r = received(sid, kind, time);
        return r == 0 ? 0 : Math.floorMod(sid.hashCode() + (int) (time / HOUR), 4) == 0 ? 2 : r;
    }

    static Object sendRec(long time, String kind) {
        List<Map<String, Object>> rec = new ArrayList<>();
        List<Map<String, Object>> send = new ArrayList<>();
        for (JsonElement e : Data.json("hd/transmission.json").getAsJsonObject().getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            String sid = st.get("sid").getAsString();
            rec.add(sendBean(st, received(sid, kind, time)));
            send.add(sendBean(st, sent(sid, kind, time)));
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("utc", LiveRoutes.utc(time, "yyyy-MM-dd HH:mm:ss"));
        t.put("bjt", bj(time, "yyyy-MM-dd HH:mm:ss"));
        t.put("timestamp", time);
        List<Map<String, Object>> statuses = new ArrayList<>();
        String[][] names = {{"0", "missing", "缺报"}, {"1", "on time", "及时"}, {"2", "late", "逾限"}};
        for (String[] n : names) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", Integer.parseInt(n[0]));
            m.put("implication", n[1]);
            m.put("implication_zh", n[2]);
            statuses.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", t);
        m.put("recive", rec);
        m.put("send", send);
        m.put("statuses", statuses);
        return result(m);
    }

    private static Map<String, Object> sendBean(JsonObject st, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"sid", "name", "city"}) m.put(k, st.get(k).getAsString());
        m.put("lat", st.get("lat").getAsDouble());
        m.put("lon", st.get("lon").getAsDouble());
        m.put("status", status);
        return m;
    }

    /**
     * The station's product times of the 24 hours up to time (Beijing "yyyy-MM-dd HH:mm:ss"): arrival a few minutes
     * after the hour (late ones 20 minutes), sending two minutes later; a missing one has neither, one not sent on
     * no sending time.
     */
    static Object transTable(long time, String kind, String sid) {
        String name = "";
        for (JsonElement e : Data.json("hd/transmission.json").getAsJsonObject().getAsJsonArray("stations")) {
            if (e.getAsJsonObject().get("sid").getAsString().equals(sid)) name = e.getAsJsonObject().get("name").getAsString();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (name.isEmpty()) return result(out);
        for (int i = 23; i >= 0; i--) {
            long t = time / HOUR * HOUR - i * HOUR;
            int rec = received(sid, kind, t);
            int sent = sent(sid, kind, t);
            long arrive = t + (rec == 2 ? 20 : 3) * 60_000L;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sid", sid);
            m.put("name", name);
            m.put("datetime", bj(t, "yyyy-MM-dd HH:mm:ss"));
            m.put("arrivetime", rec == 0 ? "" : bj(arrive, "yyyy-MM-dd HH:mm:ss"));
            m.put("sendendtime", sent == 0 ? "" : bj(arrive + (sent == 2 ? 15 : 2) * 60_000L, "yyyy-MM-dd HH:mm:ss"));
            out.add(m);
        }
        return result(out);
    }
}
