/*
 * Part of the back-end stand-in (see StubServer): the endpoints of the app's blocks part; data under data/blocks.
 * Surface stations (station popups and history charts): the stations are listed in data/blocks/stations.json with
 * their climate (mean temperature, humidity, pressure, visibility, wind, rainy hours of the day). The hourly record
 * of a station is built from that climate at the hour asked for (daily cycle in Beijing time), and every answer is
 * computed from those records: the element of the hour or minute asked, the series of a time range, the 3 to 24 hour
 * sums, 24 hour changes and extremes, and the extremes and sums of an any-time range.
 * The one-minute records of a station are asked in the CIMISS form (cimiss-web/api) and built the same way.
 * Documents: data/blocks/products.json lists the products per catalog and name; their files are under data/files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class BlocksRoutes {
    private static final long HOUR = 3600_000L;
    private static final long MINUTES5 = 300_000L;

    private BlocksRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/current/auto/getPeriodTimeDataWh", r -> period(r.p("elementType"), r.p("staid"),
                r.p("startTime"), r.p("endTime"), r.p("hourType")));
        StubServer.Handler single = r -> single(area(r), r.p("stationType"), r.p("elementType"), r.p("hourType"),
                r.p("dateTime"));
        s.route("/api/current/auto/getSingleData", single);
        // the Wuhan minute rain (WHAutoStationFragment, hourType minute)
        s.route("/api/current/auto/getSingleDataWhPre", single);
        s.route("/api/current/auto/getAnyTimeData", r -> anyTime(area(r), r.p("stationType"), r.p("startTime"),
                r.p("endTime")));
        // a city's own products (the splash and the Wuhan home store them as the extra modules)
        s.route("/api/serviceproduct/findByCatalogLike", r -> productsLike(r.p("catalog")));
        // one-minute records of a station, asked in the CIMISS form (getSurfEleByTimeRangeAndStaID)
        s.route("/cimiss-web/api", r -> minutes(r.p("staIds"), r.p("timeRange"),
                r.p("elements").isEmpty() ? "Datetime,PRE,Q_PRE" : r.p("elements")));
    }

    // ---------------------------------------------------------------- stations

    /** areaType (hb, hz, cjly) or, for the ByCode calls (some send an areaType too), the admin code ("" = any area). */
    static String area(Req r) {
        return r.p("adminCode").isEmpty() ? r.p("areaType") : r.p("adminCode");
    }

    /** The stations of an area type, or of an admin code: those whose county code (adcode) lies under it (420500 as 4205). */
    static List<JsonObject> stations(String area, String stationType) {
        List<JsonObject> out = new ArrayList<>();
        List<String> types = stationType.isEmpty() ? null : Arrays.asList(stationType.split(","));
        String code = area.replaceAll("(00)+$", "");
        for (JsonObject st : Data.rows("blocks/stations.json")) {
            boolean inArea = area.isEmpty() || (area.matches("[a-z]+") ? contains(st.getAsJsonArray("areas"), area)
                    : st.get("adcode").getAsString().startsWith(code));
            if (inArea && (types == null || types.contains(st.get("level").getAsString()))) out.add(st);
        }
        return out;
    }

    static JsonObject station(String sid) {
        for (JsonObject st : Data.rows("blocks/stations.json")) {
            if (st.get("sid").getAsString().equals(sid)) return st;
        }
        return null;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private static JsonObject info(JsonObject st) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"sid", "name", "city", "county", "level", "type", "lat", "lon", "alt"}) o.add(k, st.get(k));
        return o;
    }

    // ---------------------------------------------------------------- the hourly record

    /** The values of a station at a UTC time (hour values interpolated between hours; rain that of the hour holding the minutes up to t, spread evenly). */
    private static double[] at(JsonObject st, long t) {
        long h0 = Math.floorDiv(t, HOUR) * HOUR;
        double f = (t - h0) / (double) HOUR;
        double[] a = hour(st, h0);
        double[] b = hour(st, h0 + HOUR);
        double[] v = new double[a.length];
        for (int i = 0; i < v.length; i++) v[i] = round1(a[i] + (b[i] - a[i]) * f);
        v[PRE] = (t == h0 ? a : b)[PRE];
        return v;
    }

    private static final int TEM = 0, RHU = 1, PRS = 2, VIS = 3, WIN = 4, WIND = 5, PRE = 6;

    /**
     * The hourly record ending at the UTC hour h: temperature, humidity, pressure, visibility, wind, direction, 1 h rain;
     * for a Wuhan station (one with a town) the Wuhan part's record.
     */
    private static double[] hour(JsonObject st, long h) {
        if (st.has("town")) return WhRoutes.hour(st, h);
        int bjHour = Math.floorMod(h / HOUR + 8, 24);
        long day = Math.floorDiv(h + 8 * HOUR, 24 * HOUR);
        double phase = Math.sin(2 * Math.PI * (bjHour - 9) / 24.0);
        double dayShift = 2.0 * Math.sin(day * 0.9);
        boolean rain = false;
        for (JsonElement e : st.getAsJsonArray("rainHours")) if (e.getAsInt() == bjHour) rain = true;
        double pre = rain ? 0.4 + Math.floorMod(day, 3) * 1.3 : 0;
        double temp = st.get("temp").getAsDouble() + 5 * phase + dayShift - (rain ? 1.5 : 0);
        double hum = Math.min(100, st.get("hum").getAsDouble() - 12 * phase + (rain ? 15 : 0));
        double prs = st.get("prs").getAsDouble() + 1.5 * Math.sin(day * 0.7) - 0.8 * phase;
        double vis = Math.max(500, st.get("vis").getAsDouble() * (rain ? 0.4 : 1) * (1 + 0.2 * phase));
        double win = Math.max(0, st.get("wind").getAsDouble() + 1.2 * Math.sin(h / HOUR * 0.7));
        double wind = Math.floorMod((int) (90 + 60 * Math.sin(h / HOUR * 0.3)), 360);
        return new double[]{round1(temp), Math.round(hum), round1(prs), Math.round(vis / 10) * 10.0, round1(win), wind, round1(pre)};
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double sum(JsonObject st, long t, int hours, int idx) {
        double s = 0;
        for (int i = 0; i < hours; i++) s += hour(st, t - i * HOUR)[idx];
        return round1(s);
    }

    private static double ext(JsonObject st, long t, int hours, int idx, boolean max) {
        double m = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (int i = 0; i < hours; i++) {
            double v = hour(st, t - i * HOUR)[idx];
            m = max ? Math.max(m, v) : Math.min(m, v);
        }
        return m;
    }

    // ---------------------------------------------------------------- element objects

    /** The element object (SurfTempData, SurfPreData, ...) of a station at time t. */
    private static JsonObject element(JsonObject st, String element, long t, boolean minute) {
        double[] v = minute ? at(st, t) : hour(st, t);
        long h = Math.floorDiv(t, HOUR) * HOUR;
        JsonObject o = new JsonObject();
        o.addProperty("datetime", fmt(t));
        switch (element) {
            case "temp":
                o.addProperty("temperature", v[TEM]);
                o.addProperty("tempMax", round1(v[TEM] + 0.4));
                o.addProperty("tempMin", round1(v[TEM] - 0.4));
                // the hour's extremes fall in the hour before the record (UTC HHmm, as the dialog reads them)
                o.addProperty("tempMaxTime", fmt(h - 6 * MINUTES5).substring(11, 16).replace(":", ""));
                o.addProperty("tempMinTime", fmt(h - 9 * MINUTES5).substring(11, 16).replace(":", ""));
                o.addProperty("tempChange24H", round1(v[TEM] - hour(st, h - 24 * HOUR)[TEM]));
                o.addProperty("tempMax24H", ext(st, h, 24, TEM, true));
                o.addProperty("tempMin24H", ext(st, h, 24, TEM, false));
                break;
            case "hum":
                o.addProperty("humidity", v[RHU]);
                o.addProperty("humMin", v[RHU] - 3);
                o.addProperty("dpt", round1(dewPoint(v[TEM], v[RHU])));
                break;
            case "prs":
                o.addProperty("pressure", v[PRS]);
                o.addProperty("prsMax", round1(v[PRS] + 0.3));
                o.addProperty("prsMin", round1(v[PRS] - 0.3));
                o.addProperty("prsSea", round1(v[PRS] + st.get("alt").getAsDouble() * 0.12));
                o.addProperty("prsChange3H", round1(v[PRS] - hour(st, h - 3 * HOUR)[PRS]));
                o.addProperty("prsChange24H", round1(v[PRS] - hour(st, h - 24 * HOUR)[PRS]));
                break;
            case "vis":
                o.addProperty("vis1Mi", v[VIS]);
                o.addProperty("vis10Mi", v[VIS]);
                o.addProperty("visMin", Math.max(500, v[VIS] - 1500));
                break;
            case "wind":
                o.addProperty("windS2Mi", v[WIN]);
                o.addProperty("windD2Mi", v[WIND]);
                o.addProperty("windS10Mi", round1(v[WIN] * 0.95));
                o.addProperty("windD10Mi", v[WIND]);
                o.addProperty("windSInst", round1(v[WIN] * 1.6));
                o.addProperty("windDInst", v[WIND]);
                o.addProperty("windSMax", round1(v[WIN] * 1.2));
                o.addProperty("windDSMax", v[WIND]);
                o.addProperty("windSInstMax", round1(v[WIN] * 1.9));
                o.addProperty("windDInstMax", v[WIND]);
                break;
            case "pre":
                o.addProperty("pre", minute ? round1(v[PRE] / 12) : v[PRE]);
                o.addProperty("pre1H", hour(st, h)[PRE]);
                o.addProperty("pre3H", sum(st, h, 3, PRE));
                o.addProperty("pre6H", sum(st, h, 6, PRE));
                o.addProperty("pre12H", sum(st, h, 12, PRE));
                o.addProperty("pre24H", sum(st, h, 24, PRE));
                break;
            default:
                o.addProperty("snowDepth", 999999);
                // the Wuhan part's stations (wh/stations.json) report no present weather
                if (st.has("weatherCode")) o.addProperty("weatherCode", st.get("weatherCode").getAsString());
                o.addProperty("cloudCovTotal", v[RHU]);
                o.addProperty("cloudCovLow", round1(v[RHU] / 2));
                o.addProperty("cloHeightLom", 1200);
                o.addProperty("evpBig", round1(Math.max(0, (100 - v[RHU]) / 20)));
                break;
        }
        // Quality control codes of the values (0 ok, 1 suspicious, 2 error): the station's "q", else 0.
        int q = st.has("q") ? st.get("q").getAsInt() : 0;
        for (String k : QUALITY.getOrDefault(element, new String[0])) o.addProperty(k, q);
        return o;
    }

    private static double dewPoint(double t, double rh) {
        double g = Math.log(rh / 100.0) + 17.62 * t / (243.12 + t);
        return 243.12 * g / (17.62 - g);
    }

    private static final Map<String, String> LISTS = new LinkedHashMap<>();
    /** The quality code fields of each element object (the q* members of SurfTempData, SurfPreData ...). */
    private static final Map<String, String[]> QUALITY = Map.of(
            "temp", new String[]{"qtem", "qtemChange24H", "qtemMax", "qtemMax24H", "qtemMin", "qtemMin24H"},
            "hum", new String[]{"qdpt", "qrhu", "qrhuMin"},
            "prs", new String[]{"qprs", "qprsChange3H", "qprsChange24H", "qprsMax", "qprsMin", "qprsSea"},
            "vis", new String[]{"qvisHor1Mi", "qvisHor10Mi", "qvisMin"},
            "wind", new String[]{"qwinSInstMax", "qwinDInstMax"},
            "pre", new String[]{"qpre", "qpre1H", "qpre3H", "qpre6H", "qpre12H", "qpre24H"},
            "other", new String[]{"qcloCov", "qcloCovLow", "qcloHeightLom", "qevpBig", "qsnowDepth", "qwepNow"});

    static {
        LISTS.put("temp", "surfTempData");
        LISTS.put("hum", "surfHumData");
        LISTS.put("prs", "surfPrsData");
        LISTS.put("vis", "surfVisData");
        LISTS.put("wind", "surfWindData");
        LISTS.put("pre", "surfPreData");
        LISTS.put("other", "surfOtherData");
    }

    private static String element(String elementType) {
        for (String e : LISTS.keySet()) if (elementType.toLowerCase(Locale.ROOT).startsWith(e)) return e;
        return "other";
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * SurfDataBean: the element series of one station from startTime to endTime (hourly, or 5-minute for "minute"). A
     * station of the Wuhan part (wh/stations.json, the stations its statistics rank) gives the Wuhan part's records.
     */
    static Object period(String elementType, String sid, String start, String end, String hourType) throws ParseException {
        JsonObject bean = new JsonObject();
        JsonObject st = null;
        for (JsonObject w : WhRoutes.stations()) if (w.get("sid").getAsString().equals(sid)) st = w;
        if (st == null) st = station(sid);
        String element = element(elementType);
        JsonArray list = new JsonArray();
        if (st != null && !st.has("lack")) {
            boolean minute = "minute".equals(hourType);
            long step = minute ? MINUTES5 : HOUR;
            long from = Math.floorDiv(parse(start) + step - 1, step) * step;
            long to = parse(end);
            for (long t = from; t <= to && list.size() < 2000; t += step) list.add(element(st, element, t, minute));
        }
        bean.add(LISTS.get(element), list);
        return bean;
    }

    /** WeatherData: every arrived station of the area with the element of the hour (or minute), and the missing ones. */
    static Object single(String area, String stationType, String elementType, String hourType, String dateTime) throws ParseException {
        long t = parse(dateTime);
        boolean minute = "minute".equals(hourType);
        String element = element(elementType);
        JsonArray arrive = new JsonArray();
        JsonArray lack = new JsonArray();
        for (JsonObject st : stations(area, stationType)) {
            if (st.has("lack")) {
                lack.add(info(st));
                continue;
            }
            JsonObject d = info(st);
            d.add(LISTS.get(element), element(st, element, t, minute));
            arrive.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("arriveList", arrive);
        out.add("lackSta", lack);
        return out;
    }

    /** WeatherAnyTimeData: per station the extremes and the rain sum of the hours from startTime to endTime, both counted. */
    static Object anyTime(String area, String stationType, String start, String end) throws ParseException {
        long from = parse(start);
        long to = parse(end);
        JsonArray arrive = new JsonArray();
        JsonArray lack = new JsonArray();
        for (JsonObject st : stations(area, stationType)) {
            if (st.has("lack")) {
                lack.add(info(st));
                continue;
            }
            JsonObject d = range(st, from, to);
            if (d != null) arrive.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("arriveList", arrive);
        out.add("lackSta", lack);
        return out;
    }

    /**
     * A station's extremes and rain sum of the hours from `from` to `to`, both counted (the app asks 过去3小时降水 ending at
     * 08 as 06..08 and its 24 hour default as 24 hours); null when the range holds no hour.
     */
    static JsonObject range(JsonObject st, long from, long to) {
        int hours = (int) ((Math.floorDiv(to, HOUR) * HOUR - Math.floorDiv(from, HOUR) * HOUR) / HOUR) + 1;
        if (hours <= 0) return null;
        long last = Math.floorDiv(to, HOUR) * HOUR;
        JsonObject d = info(st);
        d.addProperty("tempMax", round1(ext(st, last, hours, TEM, true) + 0.4));
        d.addProperty("tempMin", round1(ext(st, last, hours, TEM, false) - 0.4));
        d.addProperty("maxHum", ext(st, last, hours, RHU, true));
        d.addProperty("minHum", ext(st, last, hours, RHU, false) - 3);
        d.addProperty("pre", sum(st, last, hours, PRE));
        d.addProperty("snowDepth", 999999);
        d.addProperty("evpBig", round1(hours * 0.1));
        return d;
    }

    /** The value of the sub-element that the app names by its getter (getTempMax24H) at time t; NaN when the element has no such number. */
    static double value(JsonObject st, String elementType, String getter, long t, boolean minute) {
        JsonObject o = element(st, element(elementType), t, minute);
        String field = getter.length() > 3 ? Character.toLowerCase(getter.charAt(3)) + getter.substring(4) : "";
        try {
            return o.has(field) ? o.get(field).getAsDouble() : Double.NaN;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** {"DS": [...]}: the asked CIMISS elements of one station, minute by minute, for timeRange "[yyyyMMddHHmmss,yyyyMMddHHmmss]" (UTC). */
    static Object minutes(String sid, String timeRange, String elements) throws ParseException {
        JsonArray ds = new JsonArray();
        JsonObject st = station(sid);
        String[] range = timeRange.replace("[", "").replace("]", "").split(",");
        if (st != null && !st.has("lack") && range.length == 2) {
            SimpleDateFormat compact = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
            compact.setTimeZone(TimeZone.getTimeZone("UTC"));
            long from = Math.floorDiv(compact.parse(range[0].trim()).getTime() + 59_999, 60_000) * 60_000;
            long to = compact.parse(range[1].trim()).getTime();
            for (long t = from; t <= to && ds.size() < 1500; t += 60_000) {
                double[] v = at(st, t);
                double rain = hour(st, Math.floorDiv(t - 1, HOUR) * HOUR + HOUR)[PRE] / 60;
                JsonObject o = new JsonObject();
                for (String e : elements.split(",")) {
                    String name = e.trim();
                    String value;
                    switch (name) {
                        case "Datetime": value = fmt(t); break;
                        case "TEM": value = String.valueOf(v[TEM]); break;
                        case "PRS": value = String.valueOf(v[PRS]); break;
                        case "RHU": value = String.valueOf((int) v[RHU]); break;
                        case "DPT": value = String.valueOf(round1(dewPoint(v[TEM], v[RHU]))); break;
                        case "VIS_HOR_1MI": value = String.valueOf((int) v[VIS]); break;
                        case "VIS_Min": value = String.valueOf((int) Math.max(500, v[VIS] - 1500)); break;
                        case "PRE": value = String.valueOf(Math.round(rain * 100) / 100.0); break;
                        case "WIN_S_Avg_2mi": value = String.valueOf(v[WIN]); break;
                        case "WIN_S_Avg_10mi": value = String.valueOf(round1(v[WIN] * 0.95)); break;
                        case "WIN_S_Max": value = String.valueOf(round1(v[WIN] * 1.2)); break;
                        case "WIN_S_INST": value = String.valueOf(round1(v[WIN] * 1.6)); break;
                        case "WIN_S_Inst_Max": value = String.valueOf(round1(v[WIN] * 1.9)); break;
                        default: value = name.startsWith("WIN_D") ? String.valueOf((int) v[WIND]) : "0";
                    }
                    o.addProperty(name, value);
                }
                ds.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("DS", ds);
        return out;
    }

    /** ProductResponse: the products of a catalog and name, newest first, at most size of them. */
    static Object products(String catalog, String name, String size) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Data.rows("blocks/products.json")) {
            if (p.get("catalog").getAsString().equals(catalog) && p.get("name").getAsString().equals(name)) {
                found.add(withUrl(p));
            }
        }
        // catalogs of the forecast part's fixed-category screens are issued by ForecastRoutes
        if (found.isEmpty()) return ForecastRoutes.products(catalog, name, size);
        found.sort((a, b) -> b.get("filetime").getAsString().compareTo(a.get("filetime").getAsString()));
        int n = size.isEmpty() ? found.size() : Math.min(found.size(), Integer.parseInt(size));
        JsonObject page = new JsonObject();
        page.addProperty("size", n);
        page.add("content", Data.array(found.subList(0, n)));
        JsonObject out = new JsonObject();
        out.addProperty("msg", "ok");
        out.add("data", page);
        return out;
    }

    /** The products of every catalog whose name contains catalog. */
    static Object productsLike(String catalog) {
        JsonArray found = new JsonArray();
        for (String file : new String[]{"blocks/products.json", "whscreens/products.json"}) {
            for (JsonObject p : Data.rows(file)) {
                if (!catalog.isEmpty() && p.get("catalog").getAsString().contains(catalog)) found.add(withUrl(p));
            }
        }
        return found;
    }

    /**
     * The product as the app gets it: issued daysAgo days before today (Beijing time) at its time of day, each {pattern}
     * of its file name that issue time in the pattern, its issue time as nametime's digits, its file as a url the
     * server serves.
     */
    static JsonObject withUrl(JsonObject p) {
        JsonObject c = p.deepCopy();
        long day = System.currentTimeMillis() - c.remove("daysAgo").getAsLong() * 24 * HOUR;
        long t = day - Math.floorMod(day + 8 * HOUR, 24 * HOUR) + java.time.LocalTime.parse(c.remove("time").getAsString()).toSecondOfDay() * 1000L;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(\\w+)}").matcher(c.get("filename").getAsString());
        StringBuffer name = new StringBuffer();
        while (m.find()) m.appendReplacement(name, CoreWeather.fmt(t, m.group(1)));
        c.addProperty("filename", m.appendTail(name).toString());
        c.addProperty("filetime", CoreWeather.fmt(t, "yyyy-MM-dd HH:mm:ss"));
        c.addProperty("nametime", CoreWeather.fmt(t, "yyyyMMddHHmmss"));
        c.addProperty("url", Data.fileUrl(c.remove("file").getAsString()));
        return c;
    }

    // ---------------------------------------------------------------- times (UTC, as the app sends them)

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static long parse(String s) throws ParseException {
        String v = s.trim();
        if (v.length() == 13) v += ":00:00";
        else if (v.length() == 16) v += ":00";
        return format().parse(v).getTime();
    }

    static String fmt(long t) {
        return format().format(t);
    }
}
