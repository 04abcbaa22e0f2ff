/*
 * Part of the back-end stand-in (see StubServer): the endpoints of the Wuhan map and product screens (wh/).
 * Radar, nowcast and satellite frame lists stepped back from now, their frames (data/files/whscreens/*);
 * lightning strokes (data/whscreens/strokes.json, times relative to now) by hours or range and province,
 * with per-province statistics; lightning-protection units with a status computed from their check dates;
 * grid forecasts computed from a field per element and lead time (issue times, file paths and time indexes,
 * values over the asked box, colour-class images); Wuhan product lists by catalog, date and sub-catalog.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

final class WhScreensRoutes {
    private static final long MIN = 60_000L;
    private static final long HOUR = 3_600_000L;

    private WhScreensRoutes() {
    }

    static void register(StubServer s) {
        // radar (also read by the Wuhan home, which uses imageUrl and dt), nowcast and satellite frames
        s.route("/api/tile/radar/getimg", r -> radarAfter(r.p("element"), r.p("datetime"), r.p("page"), r.p("size")));
        s.route("/api/tile/radar/img", r -> radar(r.p("element"), r.p("region"), r.p("page"), r.p("size")));
        s.route("/api/tile/radar/getRadarImage", r -> radar(r.p("element"), r.p("region"), r.p("page"), r.p("size")));
        s.route("/api/current/weatherMap/initPage", r -> nowcast(r.p("dateTime"), r.p("page"), r.p("size")));
        s.route("/api/tile/sate/img", r -> sate(r.p("sateName"), r.p("channel"), r.p("page"), r.p("size")));
        s.route("/whscreens/frame/*", WhScreensRoutes::frame);
        // lightning
        s.route("/api/current/thunder/getTwoThunderHourData", r -> {
            long now = System.currentTimeMillis();
            int hours = r.p("hour").isEmpty() ? 1 : Integer.parseInt(r.p("hour"));
            return thunder(hours < 0 ? now / HOUR * HOUR : now - hours * HOUR, now, r.p("province"), r.p("city"));
        });
        s.route("/api/current/thunder/getAnyTimeTwoThunderHourData",
                r -> thunder(Long.parseLong(r.p("starttime")), Long.parseLong(r.p("endtime")), r.p("province"), r.p("city")));
        s.route("/api/current/lightingStatus/show", r -> protection(System.currentTimeMillis()));
        // grid forecast
        s.route("/api/forecast/forecastData/getNewestForecastTime", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", bj(newestIssue(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
            return m;
        });
        s.route("/api/forecast/forecastData/getGridFilePathAndTimeIndex", r -> gridFile(r.p("company"), r.p("element"),
                r.p("qbTime"), r.p("forecastTime"), r.p("intervaltime"), r.p("validtime")));
        // the older screen: the issue as its date (forecastTime) and hour (qbHour)
        s.route("/api/forecast/forecastData/getGridFilePath", r -> gridFile(r.p("company"), r.p("element"),
                (r.p("forecastTime") + " " + r.p("qbHour")).trim(), "", r.p("intervaltime"), r.p("validtime")));
        s.route("/api/forecast/forecastData/gridTailor", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", tailor(r.json().getAsJsonObject()));
            return m;
        });
        s.route("/api/forecast/forecastData/gridTailorCoutourPic", r -> contour(r.json().getAsJsonObject()));
        s.route("/whscreens/contour.png", WhScreensRoutes::contourImage);
        s.route("/api/forecast/allOneHourGrid", r -> pointHours(r.p("forecastTime"), Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon"))));
        // products: the Wuhan catalogs, else those of BlocksRoutes.products
        s.route("/api/serviceproduct/product", r -> {
            List<JsonObject> found = products(r.p("catalog"), r.p("name"), "");
            return found.isEmpty() ? BlocksRoutes.products(r.p("catalog"), r.p("name"), r.p("size")) : productResponse(found, r.p("size"));
        });
        s.route("/api/serviceproduct/secondCatalogProduct", r -> productResponse(products(r.p("catalog"), "", r.p("secondCatalog")), ""));
        s.route("/api/serviceproduct/productList", r -> {
            Map<String, Object> groups = new LinkedHashMap<>();
            for (String name : r.p("name").split(",")) {
                List<JsonObject> found = products(r.p("catalog"), name.trim(), "");
                if (name.trim().isEmpty() || found.isEmpty()) continue;
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("content", found);
                groups.put(name.trim(), g);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("msg", "ok");
            m.put("dataNew", groups);
            return m;
        });
    }

    // ------------------------------------------------------------------ times

    static String fmt(long t, String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date(t));
    }

    static String bj(long t, String pattern) {
        return fmt(t, pattern, "GMT+8");
    }

    static long parseBj(String text) throws Exception {
        String v = text.trim();
        if (v.length() == 13) v += ":00:00";
        else if (v.length() == 16) v += ":00";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.parse(v).getTime();
    }

    static int num(String s, int dflt) {
        return s == null || s.isEmpty() ? dflt : Integer.parseInt(s);
    }

    // ------------------------------------------------------------------ frames

    /** Radar frames every 6 minutes, newest first; file names carry the UTC time as yyyyMMddHHmm. */
    static Object radar(String element, String region, String page, String size) {
        return radar(element, region, page, size, System.currentTimeMillis());
    }

    /** The frames of the hour after datetime ("yyyy-MM-dd HH", UTC; the station map's radar overlay), newest first. */
    static Object radarAfter(String element, String datetime, String page, String size) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return radar(element, "", page, size, Math.min(System.currentTimeMillis(), f.parse(datetime).getTime() + HOUR + 6 * MIN));
    }

    static Object radar(String element, String region, String page, String size, long until) {
        long step = 6 * MIN;
        long latest = Math.floorDiv(until - step, step) * step;
        String area = region.isEmpty() ? "hb" : region;
        String el = element.isEmpty() ? "CR" : element;
        int p = num(page, 0), n = num(size, 10);
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = p * n; i < p * n + n; i++) {
            long dt = latest - i * step;
            String stamp = fmt(dt, "yyyyMMddHHmm", "UTC");
            Map<String, Object> f = new LinkedHashMap<>();
            // The radar screens read dt as the UTC wall time in milliseconds (they add 8 hours to show BJT).
            f.put("dt", dt - 8 * HOUR);
            f.put("dtStr", fmt(dt, "yyyy-MM-dd HH:mm:ss", "UTC"));
            f.put("fileName", el + "_" + area + "_" + stamp + ".png");
            f.put("imageUrl", Data.fileUrl("whscreens/frame/radar/" + el + "/" + area + "/" + stamp + "_img.png"));
            f.put("latMax", "34.99932");
            f.put("latMin", "26.996548");
            f.put("lonMax", "117.00566");
            f.put("lonMin", "107.00403");
            content.add(f);
        }
        return page(content);
    }

    /**
     * Nowcast (extrapolation) frames every 6 minutes after the reference time, oldest first. The app sends the
     * reference as the instant in epoch milliseconds (its UTC frame time read as Beijing time, plus 8 hours); it is
     * turned into the Beijing wall-clock time, which file names carry as yyyyMMddHHmm.
     */
    static Object nowcast(String dateTime, String page, String size) {
        long step = 6 * MIN;
        long ref;
        try {
            ref = Long.parseLong(dateTime) + 8 * HOUR;
        } catch (NumberFormatException e) {
            ref = System.currentTimeMillis() + 8 * HOUR;
        }
        ref = Math.floorDiv(ref, step) * step;
        int p = num(page, 0), n = num(size, 10);
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = p * n; i < p * n + n; i++) {
            long t = ref + (i + 1) * step;
            String stamp = fmt(t, "yyyyMMddHHmm", "UTC");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("datetime", fmt(t - 8 * HOUR, "yyyy-MM-dd HH:mm:ss", "UTC"));
            f.put("filepath", "nowcast/rfst/" + stamp + ".png");
            f.put("fileurl", Data.fileUrl("whscreens/frame/nowcast/rfst/" + stamp + ".png"));
            f.put("latMax", "34.99932");
            f.put("latMin", "26.996548");
            f.put("lonMax", "117.00566");
            f.put("lonMin", "107.00403");
            content.add(f);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("content", content);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        return m;
    }

    /** Satellite frames every 15 minutes, newest first, of the asked satellite and channel. */
    static Object sate(String sateName, String channel, String page, String size) {
        long step = 15 * MIN;
        long latest = Math.floorDiv(System.currentTimeMillis() - step, step) * step;
        String sat = sateName.isEmpty() ? "FY4A" : sateName;
        String ch = channel.isEmpty() ? "IR" : channel;
        int p = num(page, 0), n = num(size, 10);
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = p * n; i < p * n + n; i++) {
            long dt = latest - i * step;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("dt", dt);
            f.put("dtStr", bj(dt, "yyyy-MM-dd HH:mm:ss"));
            f.put("imageUrl", Data.fileUrl("whscreens/frame/sate/" + sat + "/" + ch + "/" + fmt(dt, "yyyyMMddHHmm", "UTC") + ".png"));
            content.add(f);
        }
        return page(content);
    }

    static Map<String, Object> page(List<?> content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("size", content.size());
        m.put("content", content);
        return m;
    }

    /** A frame image: the kind's picture for the frame's slot in a 10-step cycle of its time. */
    static Object frame(Req r) throws Exception {
        String[] parts = r.path.substring("/whscreens/frame/".length()).split("/");
        String kind = parts[0];
        String last = parts[parts.length - 1];
        String stamp = last.substring(0, 12);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long t = f.parse(stamp).getTime();
        File file;
        if (kind.equals("sate")) {
            String ch = parts[2].toUpperCase(Locale.ROOT);
            String pic = ch.contains("VIS") ? "VIS" : ch.contains("WV") ? "WV" : "IR";
            file = Data.file("files/whscreens/sate/" + pic + "_" + Math.floorMod(t / (15 * MIN), 10) + ".png");
        } else {
            file = Data.file("files/whscreens/" + (kind.equals("nowcast") ? "nowcast" : "radar") + "/" + Math.floorMod(t / (6 * MIN), 10) + ".png");
        }
        return file.isFile() ? file : null;
    }

    // ------------------------------------------------------------------ lightning

    static boolean inList(String list, String value) {
        if (list == null || list.isEmpty()) return true;
        for (String p : list.split(",")) {
            if (p.trim().equals(value)) return true;
        }
        return false;
    }

    /** ThunderAdtdData: the strokes in [start, end] of the asked provinces (and city), with per-province counts. */
    static Object thunder(long start, long end, String province, String city) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, int[]> stats = new LinkedHashMap<>();
        if (!province.isEmpty()) {
            for (String p : province.split(",")) stats.put(p.trim(), new int[3]);
        }
        for (JsonObject s : Data.rows("whscreens/strokes.json")) {
            long t = now - s.get("minutesAgo").getAsLong() * MIN;
            String prov = s.get("prov").getAsString();
            if (t < start || t > end || !inList(province, prov) || !inList(city, s.get("city").getAsString())) continue;
            double current = s.get("current").getAsDouble();
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("datetime", t);
            a.put("hour", bj(t, "HH"));
            a.put("lat", s.get("lat").getAsDouble());
            a.put("lon", s.get("lon").getAsDouble());
            a.put("litProv", prov);
            a.put("litCity", s.get("city").getAsString());
            a.put("litCnty", s.get("county").getAsString());
            a.put("litCurrent", current);
            a.put("mars3", s.get("steepness").getAsString()); // the steepness of the current's rise, kA/μs
            list.add(a);
            int[] c = stats.computeIfAbsent(prov, k -> new int[3]);
            c[0]++;
            c[current > 0 ? 1 : 2]++;
        }
        List<Map<String, Object>> statistic = new ArrayList<>();
        for (Map.Entry<String, int[]> e : stats.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("text", e.getKey());
            m.put("all", e.getValue()[0]);
            m.put("positive", e.getValue()[1]);
            m.put("negative", e.getValue()[2]);
            statistic.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("displayList", list);
        out.put("startTime", bj(start, "yyyy-MM-dd HH:mm:ss"));
        out.put("endTime", bj(end, "yyyy-MM-dd HH:mm:ss"));
        out.put("thunderStatisticList", statistic);
        return out;
    }

    /**
     * LightningDetectionBean: each unit's status from its record flags ("1"/"0": 3 report mailed, 2 checked on site,
     * 1 overdue = last check more than a year ago, 0 not yet checked this year) and the counts per status.
     */
    static Object protection(long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        int[] count = new int[4];
        for (JsonObject u : Data.rows("whscreens/protection_units.json")) {
            long check = Math.floorDiv(now, HOUR) * HOUR - u.get("checkDaysAgo").getAsLong() * 24 * HOUR;
            int status;
            if (u.get("reportPrint").getAsString().equals("1")) status = 3;
            else if (u.get("sceneCheck").getAsString().equals("1")) status = 2;
            else if (now - check > 365L * 24 * HOUR) status = 1;
            else status = 0;
            count[status]++;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"deptName", "address", "checkUser1", "reportCode", "reportPrint", "sceneCheck", "unqualified", "changeOpinionCode"}) {
                m.put(k, u.get(k).getAsString());
            }
            m.put("lat", u.get("lat").getAsDouble());
            m.put("lon", u.get("lon").getAsDouble());
            m.put("checkTime", check);
            m.put("year", bj(check, "yyyy"));
            m.put("month", bj(check, "MM"));
            m.put("day", bj(check, "dd"));
            m.put("status", status);
            list.add(m);
        }
        Map<String, Object> sd = new LinkedHashMap<>();
        sd.put("unCheckSize", String.valueOf(count[0]));
        sd.put("thresholdCheckSize", String.valueOf(count[1]));
        sd.put("sceneCheckSize", String.valueOf(count[2]));
        sd.put("reportPrintSize", String.valueOf(count[3]));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("lightingList", list);
        result.put("statisticData", sd);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        return m;
    }

    // ------------------------------------------------------------------ grid forecast

    /** The newest 08/20 (Beijing) issue that is at least 3 hours old. */
    static long newestIssue(long now) {
        long t = Math.floorDiv(now - 3 * HOUR, HOUR) * HOUR;
        while (!(bj(t, "HH").equals("08") || bj(t, "HH").equals("20"))) t -= HOUR;
        return t;
    }

    /**
     * ForecastFhourBean: the grid file of an issue, its lead times ("000" first, the issue itself, which the file holds no
     * field of) and the index of the asked time among the file's fields (the first lead time after "000" is index 0).
     */
    static Object gridFile(String company, String element, String issue, String forecastTime, String interval, String valid) throws Exception {
        // no element, no file (GridForecastActivity's slider asks before its element is set)
        if (element.isEmpty()) return null;
        int step = num(interval, 1);
        int hours = num(valid, 72);
        // number_forecast/GridForecastActivity names the issue by its hour (qbHour "08") and day (forecastTime "yyyy-MM-dd")
        boolean byDay = issue.length() == 2;
        String day = forecastTime.length() == 10 ? forecastTime : bj(System.currentTimeMillis(), "yyyy-MM-dd");
        // a day alone (WHGridForecastNewActivity after its date dialog): that day's last issue that is out by now
        long qb = issue.isEmpty() ? newestIssue(System.currentTimeMillis()) : byDay ? parseBj(day + " " + issue)
                : issue.length() == 10 ? newestIssue(Math.min(System.currentTimeMillis(), parseBj(issue + " 23:00:00") + 3 * HOUR))
                : parseBj(issue);
        List<String> sx = new ArrayList<>();
        for (int h = 0; h <= hours; h += step) sx.add(String.format(Locale.ROOT, "%03d", h));
        int index = 0;
        if (!forecastTime.isEmpty() && !byDay) {
            long lead = (parseBj(forecastTime) - qb) / HOUR;
            index = (int) Math.max(0, Math.min(sx.size() - 2, lead / step - 1));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("filepath", "grid/" + (company.isEmpty() ? "BFWH" : company) + "/" + element + "/" + bj(qb, "yyyyMMddHH") + "_" + step + ".grb2");
        m.put("sxTimes", sx);
        m.put("timeIndex", index);
        return m;
    }

    /** The forecast field: element, lead hours from the issue (hour of day in Beijing) at a point. */
    static double field(String element, long issue, int lead, double lat, double lon) {
        int hourOfDay = (Integer.parseInt(bj(issue, "HH")) + lead) % 24;
        double diurnal = Math.sin(2 * Math.PI * (hourOfDay - 9) / 24.0);
        double cLon = 112.0 + 0.08 * lead, cLat = 30.6;
        double rainShape = Math.exp(-(Math.pow(lat - cLat, 2) + Math.pow(lon - cLon, 2)) / 1.5);
        double rain = round1(12 * rainShape);
        switch (element) {
            case "TMP":
                return 273.15 + 9 + 6 * diurnal - (lat - 30) * 1.5;
            case "TMAX":
                return 273.15 + 15 - (lat - 30) * 1.5;
            case "TMIN":
                return 273.15 + 3 - (lat - 30) * 1.5;
            case "ER01":
                return rain;
            case "ER03":
                return round1(30 * rainShape);
            case "ER24":
                return round1(80 * rainShape);
            case "EDA10":
            case "WIND":
                return round1(3 + 9 * rainShape);
            case "ECT": // total cloud, %
                return (int) Math.min(100, 30 + rain * 8);
            case "WP": // weather code: 1 cloudy, 7 light rain, 8 moderate rain
                return rain >= 7 ? 8 : rain >= 0.1 ? 7 : 1;
            case "VIS":
                return 12000 - 9000 * rainShape;
            case "ERH":
                return 55 + 40 * rainShape;
            default:
                return 0;
        }
    }

    /** The wind direction (degrees) of the field at a lead time and longitude. */
    static double direction(int lead, double lon) {
        return Math.floorMod(45 + 10 * lead + (int) ((lon - 112) * 20), 360);
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static final class Grid {
        String element;
        long issue;
        int lead;
        double minLat, maxLat, minLon, maxLon, xGap, yGap;
        int rows, cols;
    }

    /** The grid the app asks for: file path (element, issue, step), time index (lead (index + 1) x step), box and gaps (at most 40 x 40 points). */
    static Grid grid(JsonObject q) throws Exception {
        Grid g = new Grid();
        String path = q.get("filePath").getAsString();
        String[] parts = path.split("/");
        g.element = parts[2];
        String[] file = parts[3].replace(".grb2", "").split("_");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHH", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        g.issue = f.parse(file[0]).getTime();
        g.lead = (Math.max(0, Integer.parseInt(q.get("timeIndex").getAsString())) + 1) * Integer.parseInt(file[1]);
        g.minLat = Math.min(q.get("minLat").getAsDouble(), q.get("maxLat").getAsDouble());
        g.maxLat = Math.max(q.get("minLat").getAsDouble(), q.get("maxLat").getAsDouble());
        g.minLon = Math.min(q.get("minLon").getAsDouble(), q.get("maxLon").getAsDouble());
        g.maxLon = Math.max(q.get("minLon").getAsDouble(), q.get("maxLon").getAsDouble());
        g.xGap = Math.max(Math.abs(q.get("xGap").getAsDouble()), (g.maxLon - g.minLon) / 39);
        g.yGap = Math.max(Math.abs(q.get("yGap").getAsDouble()), (g.maxLat - g.minLat) / 39);
        if (g.xGap <= 0) g.xGap = 0.1;
        if (g.yGap <= 0) g.yGap = 0.1;
        g.cols = (int) Math.floor((g.maxLon - g.minLon) / g.xGap + 1e-9) + 1;
        g.rows = (int) Math.floor((g.maxLat - g.minLat) / g.yGap + 1e-9) + 1;
        return g;
    }

    /** WindGridValueResponse: values row by row from minLat (yGap) and column by column from minLon (xGap); wind (EDA10) speed and direction instead. */
    static Object tailor(JsonObject q) throws Exception {
        Grid g = grid(q);
        List<List<Double>> data = new ArrayList<>();
        List<List<Double>> speed = new ArrayList<>();
        List<List<Double>> direct = new ArrayList<>();
        for (int i = 0; i < g.rows; i++) {
            List<Double> row = new ArrayList<>(), sp = new ArrayList<>(), dir = new ArrayList<>();
            for (int j = 0; j < g.cols; j++) {
                double lat = g.minLat + g.yGap * i, lon = g.minLon + g.xGap * j;
                double v = field(g.element, g.issue, g.lead, lat, lon);
                row.add(v);
                sp.add(field("EDA10", g.issue, g.lead, lat, lon));
                dir.add(direction(g.lead, lon));
            }
            data.add(row);
            speed.add(sp);
            direct.add(dir);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("minLat", g.minLat);
        m.put("maxLat", g.maxLat);
        m.put("minLon", g.minLon);
        m.put("maxLon", g.maxLon);
        m.put("xGap", g.xGap);
        m.put("yGap", g.yGap);
        m.put("xNum", g.cols);
        m.put("yNum", g.rows);
        if (!"EDA10".equals(g.element)) m.put("data", data);
        m.put("speed", speed);
        m.put("direct", direct);
        return m;
    }

    /** ImageResponse: the box asked and the URL of the colour-class picture of the field over it. */
    static Object contour(JsonObject q) throws Exception {
        Grid g = grid(q);
        StringBuilder url = new StringBuilder(Data.fileUrl("whscreens/contour.png?"));
        for (String k : new String[]{"filePath", "timeIndex", "minLat", "maxLat", "minLon", "maxLon", "values", "colors"}) {
            String v = q.has(k) && !q.get(k).isJsonNull() ? q.get(k).getAsString() : "";
            url.append(k).append('=').append(URLEncoder.encode(v, "UTF-8")).append('&');
        }
        url.append("xGap=0&yGap=0");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("minLat", g.minLat);
        m.put("maxLat", g.maxLat);
        m.put("minLon", g.minLon);
        m.put("maxLon", g.maxLon);
        m.put("url", url.toString());
        return m;
    }

    /** A 40 x 40 PNG: each pixel the colour of the class (thresholds "values", one more "colors") of the field there. */
    static Object contourImage(Req r) throws Exception {
        JsonObject q = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) q.addProperty(e.getKey(), e.getValue());
        Grid g = grid(q);
        String[] values = r.p("values").isEmpty() ? new String[0] : r.p("values").split(",");
        String[] colors = r.p("colors").isEmpty() ? new String[]{"#3687FF"} : r.p("colors").split(",");
        int size = 40;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double lat = g.maxLat - (g.maxLat - g.minLat) * y / (size - 1);
                double lon = g.minLon + (g.maxLon - g.minLon) * x / (size - 1);
                double v = field(g.element, g.issue, g.lead, lat, lon);
                if (g.element.startsWith("TM")) v -= 273.15;
                if (g.element.equals("VIS")) v /= 1000;
                int cls = 0;
                while (cls < values.length && v >= Double.parseDouble(values[cls])) cls++;
                int rgb = Integer.parseInt(colors[Math.min(cls, colors.length - 1)].trim().substring(1), 16);
                boolean dry = g.element.startsWith("ER0") || g.element.equals("ER24");
                img.setRGB(x, y, (dry && cls == 0 ? 0 : 0xFF000000) | rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** GridForecastDialogResponse: the point's 24 hourly forecasts from the given time. */
    static Object pointHours(String forecastTime, double lat, double lon) throws Exception {
        long start = forecastTime.isEmpty() ? System.currentTimeMillis() : parseBj(forecastTime);
        long issue = newestIssue(System.currentTimeMillis());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            long t = start + h * HOUR;
            int lead = (int) Math.max(0, (t - issue) / HOUR);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dtstr", bj(t, "yyyy-MM-dd HH:mm:ss"));
            m.put("temperature", round1(field("TMP", issue, lead, lat, lon) - 273.15));
            m.put("rhu", round1(field("ERH", issue, lead, lat, lon)));
            m.put("vis", Math.round(field("VIS", issue, lead, lat, lon) / 100) * 100.0); // metres, as the point dialog reads it
            m.put("windSpeed", field("EDA10", issue, lead, lat, lon));
            m.put("windDirection", direction(lead, lon));
            m.put("cloud", (int) field("ECT", issue, lead, lat, lon));
            m.put("weatherCode", (int) field("WP", issue, lead, lat, lon));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    // ------------------------------------------------------------------ products

    /** The Wuhan products of a catalog, and of a sub-catalog (its path or title) and/or second catalog when given, newest first. */
    static List<JsonObject> products(String catalog, String name, String second) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Data.rows("whscreens/products.json")) {
            if (!p.get("catalog").getAsString().equals(catalog)) continue;
            if (!name.isEmpty() && !p.get("name").getAsString().equals(name)
                    && !(p.has("title") && p.get("title").getAsString().equals(name))
                    && !(p.has("path") && p.get("path").getAsString().equals(name))) continue;
            if (!second.isEmpty() && !(p.has("secondCatalog") && p.get("secondCatalog").getAsString().equals(second))) continue;
            found.add(BlocksRoutes.withUrl(p));
        }
        found.sort((a, b) -> b.get("filetime").getAsString().compareTo(a.get("filetime").getAsString()));
        return found;
    }

    static Object productResponse(List<JsonObject> found, String size) {
        int n = size.isEmpty() ? found.size() : Math.min(found.size(), Integer.parseInt(size));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("msg", "ok");
        out.put("data", page(found.subList(0, n)));
        return out;
    }
}
