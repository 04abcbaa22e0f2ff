/*
 * Part of the back-end stand-in (see StubServer): the endpoints of the app's wh part; data under data/wh.
 * Wuhan dashboard: live weather of the nearest Wuhan station, the station extremes and rankings over a time
 * window, forecast pictures, the newest service notices and products, the station map's colour maps, areal and
 * accumulated rain, and the push registration. The stations of data/wh/stations.json carry their climate (temperature, humidity, pressure,
 * visibility, wind, rainy hours of the day); the hourly record of a station is computed from it at the hour asked
 * for (daily cycle in Beijing time), and every answer is computed from those records, except the colour maps, which
 * interpolate the values of the stations the station maps show (BlocksRoutes).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WhRoutes {
    private static final long HOUR = 3600_000L;
    private static final int TEM = 0, RHU = 1, PRS = 2, VIS = 3, WIN = 4, WIND = 5, PRE = 6;

    /** Pushed device registrations (updatePushInfo bodies), newest last. */
    static final List<String> PUSH_INFOS = new ArrayList<>();

    private WhRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/current/wuHanWeatherGrid", r -> current(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon"))));
        s.route("/api/current/getKeyInformation", r -> keyInformation(System.currentTimeMillis()));
        s.route("/api/current/cimiss_auto/getStatisticData", WhRoutes::statistic);
        s.route("/api/forecast/forecastPicture/list", r -> forecastPictures(r.p("areaCode"), r.p("dataType")));
        s.route("/api/forecast/forecastPicture/file", r -> {
            File f = Data.file("wh/forecast_picture/" + r.p("path"));
            return f.isFile() && !r.p("path").contains("..") ? f : null;
        });
        s.route("/api/forecast/forecastImageProduct/getForecastImageProduct", r -> forecastImageProduct(r.p("areaCode")));
        s.route("/api/serviceproduct/eventReminder/findLastServer", r -> lastServer());
        s.route("/api/serviceproduct/productListNew", r -> productListNew(r.p("name"), r.p("catalog")));
        s.route("/api/current/colorMap/getSingleData", r -> colorMap(r, false));
        s.route("/api/current/colorMap/getAnyTimeData", r -> colorMap(r, true));
        s.route("/api/current/colorMap/getSingleData2Json", r -> colorCells(r, false));
        s.route("/api/current/colorMap/getAnyTimeData2Json", r -> colorCells(r, true));
        s.route("/api/current/colorMap/getSingleData2JsonWhPre", r -> colorCells(r, false));
        s.route("/api/wh/colorMap.png", WhRoutes::colorImage);
        s.route("/api/current/arealRain", WhRoutes::arealRain);
        // VirusStationData of the station map's accumulated rain: the blocks stations' rain sums of the range.
        s.route("/api/current/auto/mixture", r -> {
            JsonObject o = (JsonObject) BlocksRoutes.anyTime(BlocksRoutes.area(r), "", r.p("startTime"), r.p("endTime"));
            o.add("hospital", new com.google.gson.JsonArray());
            return o;
        });
        s.route("/api/customer/warn/updatePushInfo", r -> {
            synchronized (PUSH_INFOS) {
                PUSH_INFOS.add(r.bodyText());
            }
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", "0");
            return o;
        });
    }

    // ---------------------------------------------------------------- the hourly record

    /** The hourly record ending at hour h (ms): temperature, humidity, pressure, visibility, wind, direction, 1 h rain. */
    static double[] hour(JsonObject st, long h) {
        int bjHour = Math.floorMod(h / HOUR + 8, 24);
        long day = Math.floorDiv(h + 8 * HOUR, 24 * HOUR);
        double phase = Math.sin(2 * Math.PI * (bjHour - 9) / 24.0);
        boolean rain = false;
        for (JsonElement e : st.getAsJsonArray("rainHours")) if (e.getAsInt() == bjHour) rain = true;
        double pre = rain ? 0.6 + Math.floorMod(day + st.get("sid").getAsString().hashCode(), 4) * 1.1 : 0;
        double temp = st.get("temp").getAsDouble() + 5 * phase + 2.0 * Math.sin(day * 0.9) - (rain ? 1.5 : 0);
        double hum = Math.min(100, st.get("hum").getAsDouble() - 12 * phase + (rain ? 15 : 0));
        double prs = st.get("prs").getAsDouble() + 1.5 * Math.sin(day * 0.7) - 0.8 * phase;
        double vis = Math.max(500, st.get("vis").getAsDouble() * (rain ? 0.4 : 1) * (1 + 0.2 * phase));
        double win = Math.max(0, st.get("wind").getAsDouble() + 1.2 * Math.sin(h / HOUR * 0.7));
        double dir = Math.floorMod((int) (90 + 60 * Math.sin(h / HOUR * 0.3)), 360);
        return new double[]{round1(temp), Math.round(hum), round1(prs), Math.round(vis / 10) * 10.0, round1(win), dir, round1(pre)};
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static long hourOf(long t) {
        return Math.floorDiv(t, HOUR) * HOUR;
    }

    static List<JsonObject> stations() {
        return Data.rows("wh/stations.json");
    }

    static JsonObject nearest(double lat, double lon) {
        return CoreWeather.nearest("wh/stations.json", lat, lon);
    }

    /**
     * The value of an element over the hours ending at hour `end`: pre1H summed (SUM) or the last hour;
     * temperature at the last hour, or its maximum/minimum (tempMax/tempMin, MAX/MIN); windSInstMax the
     * maximum instant gust (1.9 times the hourly wind). Returns {value, direction of the deciding hour}.
     */
    static double[] value(JsonObject st, String element, String method, int hours, long end) {
        hours = Math.max(1, hours);
        double sum = 0, max = -Double.MAX_VALUE, min = Double.MAX_VALUE, dirAtMax = 0, atMax = end, atMin = end;
        for (int i = 0; i < hours; i++) {
            double[] v = hour(st, end - i * HOUR);
            double x;
            if (element.startsWith("pre")) x = v[PRE];
            else if (element.startsWith("wind")) x = round1(v[WIN] * 1.9);
            else x = v[TEM];
            sum += x;
            if (x > max) {
                max = x;
                dirAtMax = v[WIND];
                atMax = end - i * HOUR;
            }
            if (x < min) {
                min = x;
                atMin = end - i * HOUR;
            }
        }
        double[] last = hour(st, end);
        boolean isMax = "MAX".equalsIgnoreCase(method) || "tempMax".equals(element) || element.startsWith("wind");
        boolean isMin = "MIN".equalsIgnoreCase(method) || "tempMin".equals(element);
        // the value, the wind direction and the hour of the value (an extreme's own hour)
        if (element.startsWith("pre")) return new double[]{"SUM".equalsIgnoreCase(method) ? round1(sum) : last[PRE], last[WIND], end};
        if (isMax) return new double[]{max, dirAtMax, atMax};
        if (isMin) return new double[]{min, last[WIND], atMin};
        return new double[]{last[TEM], last[WIND], end};
    }

    // ---------------------------------------------------------------- live weather and key information

    /** Message: the latest hour of the Wuhan station nearest to the position, with the weather of the position. */
    static Object current(double lat, double lon) {
        long now = System.currentTimeMillis();
        long h = hourOf(now);
        JsonObject st = nearest(lat, lon);
        double[] v = hour(st, h);
        JsonObject point = CoreWeather.nearest(lat, lon);
        int code = v[PRE] > 0 ? 7 : CoreWeather.code(point, 0);
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("temperature", v[TEM]);
        main.put("humidity", v[RHU]);
        main.put("pressure", v[PRS]);
        main.put("visibility", v[VIS]);
        Map<String, Object> wind = new LinkedHashMap<>();
        wind.put("speed", v[WIN]);
        wind.put("direction", v[WIND]);
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("weatherCode", String.valueOf(code));
        weather.put("weatherMsg", CoreWeather.codeName(code));
        Map<String, Object> rain = new LinkedHashMap<>();
        rain.put("pre1h", v[PRE]);
        Map<String, Object> coord = new LinkedHashMap<>();
        coord.put("lat", st.get("lat").getAsDouble());
        coord.put("lon", st.get("lon").getAsDouble());
        Map<String, Object> local = new LinkedHashMap<>();
        local.put("province", "湖北省");
        local.put("city", "武汉市");
        local.put("county", st.get("county").getAsString());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("coord", coord);
        result.put("dt", h - 8 * HOUR);
        result.put("dtstr", CoreWeather.fmt(h, "yyyy-MM-dd HH:mm:ss"));
        result.put("name", st.get("name").getAsString() + "站");
        result.put("local", local);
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

    /** KeyInformation: the Wuhan stations with the most rain, the strongest gust and the highest and lowest temperature of the last 24 hours. */
    static Object keyInformation(long now) {
        long h = hourOf(now);
        Map<String, Object> sta = new LinkedHashMap<>();
        String[][] picks = {{"pre1H", "SUM", "pre24H", "pre24HPath", "pre24HTown", "max"},
                {"windSInstMax", "MAX", "windSInstMax", "windSinstMaxPath", "windSinstMaxTown", "max"},
                {"tempMax", "MAX", "tempMax", "tempMaxPath", "tempMaxTown", "max"},
                {"tempMin", "MIN", "tempMin", "tempMinPath", "tempMinTown", "min"}};
        for (String[] p : picks) {
            JsonObject best = null;
            double bestV = 0;
            for (JsonObject st : stations()) {
                double v = value(st, p[0], p[1], 24, h)[0];
                if (best == null || ("max".equals(p[5]) ? v > bestV : v < bestV)) {
                    best = st;
                    bestV = v;
                }
            }
            sta.put(p[2], String.valueOf(bestV));
            sta.put(p[3], best.get("name").getAsString());
            sta.put(p[4], best.get("county").getAsString() + best.get("town").getAsString());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", "ok");
        m.put("dataSource", "station");
        m.put("staData", sta);
        return m;
    }

    // ---------------------------------------------------------------- statistics

    /**
     * StatisticData: the stations of the area (adminCode 4201 = Wuhan) ranked by the element over the window
     * (startTime..endTime, or the `hours` hours ending at dateTime), orderBy ASC/DESC, at most `top`, with the
     * colour map of the element and, with showFeature, a coloured square around each station; a request without an
     * element gets no stations and no colour map.
     */
    static Object statistic(Req r) throws Exception {
        long end;
        int hours;
        if (!r.p("startTime").isEmpty() && !r.p("endTime").isEmpty()) {
            long start = hourOf(AppTime.parse(r.p("startTime")));
            end = hourOf(AppTime.parse(r.p("endTime")));
            if (start > end) {
                long t = start;
                start = end;
                end = t;
            }
            hours = (int) ((end - start) / HOUR);
        } else {
            end = hourOf(r.p("dateTime").isEmpty() ? System.currentTimeMillis() : AppTime.parse(r.p("dateTime")));
            hours = r.p("hours").isEmpty() ? 1 : Integer.parseInt(r.p("hours").replaceAll("[^0-9]", "").isEmpty() ? "1" : r.p("hours").replaceAll("[^0-9]", ""));
        }
        hours = Math.max(1, hours);
        String element = r.p("element");
        String method = r.p("elementMethod");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject st : stations()) {
            // a request that names no element ranks no station
            if (element.isEmpty()) break;
            if (!st.get("adcode").getAsString().startsWith(r.p("adminCode").replaceAll("(00)+$", ""))) continue;
            double[] v = value(st, element, method, hours, end);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sid", st.get("sid").getAsString());
            row.put("name", st.get("name").getAsString());
            row.put("county", st.get("county").getAsString());
            row.put("lat", st.get("lat").getAsDouble());
            row.put("lon", st.get("lon").getAsDouble());
            row.put("alt", st.get("alt").getAsDouble());
            row.put("value", v[0]);
            row.put("wd", v[1]);
            row.put("timestamp", (long) v[2]);
            rows.add(row);
        }
        boolean asc = "ASC".equalsIgnoreCase(r.p("orderBy"));
        rows.sort((a, b) -> asc ? Double.compare((double) a.get("value"), (double) b.get("value"))
                : Double.compare((double) b.get("value"), (double) a.get("value")));
        Map<String, Object> minTemp = null;
        for (Map<String, Object> row : rows) {
            if (minTemp == null || (double) row.get("value") < (double) minTemp.get("value")) minTemp = row;
        }
        if (!r.p("top").isEmpty() && Integer.parseInt(r.p("top")) < rows.size()) {
            rows = new ArrayList<>(rows.subList(0, Integer.parseInt(r.p("top"))));
        }
        String kind = element.startsWith("pre") ? "pre" : element.startsWith("wind") ? "wind" : "temp";
        Map<String, Object> colorMap = new LinkedHashMap<>();
        colorMap.put("url", Data.fileUrl("wh/colormap/" + kind + ".png"));
        if ("true".equals(r.p("showFeature"))) {
            List<Map<String, Object>> features = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                double lat = (double) row.get("lat"), lon = (double) row.get("lon"), d = 0.05;
                List<List<Double>> ring = new ArrayList<>();
                double[][] corners = {{lon - d, lat - d}, {lon + d, lat - d}, {lon + d, lat + d}, {lon - d, lat + d}, {lon - d, lat - d}};
                for (double[] c : corners) ring.add(List.of(c[0], c[1]));
                Map<String, Object> props = new LinkedHashMap<>();
                props.put("fillColor", fill(kind, (double) row.get("value")));
                Map<String, Object> geometry = new LinkedHashMap<>();
                geometry.put("coordinates", List.of(ring));
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("properties", props);
                f.put("geometry", geometry);
                features.add(f);
            }
            colorMap.put("featureCollection", Map.of("features", features));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stationDataList", rows);
        m.put("startDate", end - hours * HOUR);
        m.put("endDate", end);
        m.put("minTemp", minTemp);
        m.put("colorMapDetail", element.isEmpty() ? null : colorMap);
        return m;
    }

    /**
     * The colour band of a value, in the bands and colours the app's grid forecasts send for the element
     * (WHGridForecastNewActivity.getColor/getColors) and its colour cards show: rain as ER24 (below 0.1 mm clear),
     * wind as EDA10, humidity as ERH, visibility (km) as VIS, anything else (the dew point among them) as TMP.
     */
    static String fill(String kind, double v) {
        String[][] band = BANDS.getOrDefault(kind, BANDS.get("temp"));
        int i = 0;
        while (i < band[0].length && v >= Double.parseDouble(band[0][i])) i++;
        return "pre".equals(kind) && i == 0 ? "#00FFFFFF" : band[1][i];
    }

    static final Map<String, String[][]> BANDS = Map.of(
            "pre", new String[][]{"0.1,10,25,50,100,250".split(","), "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040".split(",")},
            "wind", new String[][]{"3.4,5.5,8.0,10.8,13.9,17.2,20.8,24.5,28.5,32.7,37.0,41.5,46.2,51.0,56.1".split(","),
                    "#FFFFFF,#CDC9FC,#8CEDFE,#4A4CFE,#3C54D8,#3BB15D,#A1E33C,#E1F535,#FDDE35,#FD9F37,#FE5B3A,#F62E37,#C8121F,#7C1018,#E432FC,#F653FE".split(",")},
            "hum", new String[][]{"10,20,30,40,50,60,70,80,90".split(","), "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9,#102C91,#061E78,#000E50".split(",")},
            "vis", new String[][]{"0.05,0.1,0.2,0.5,0.75,1,7.5,10".split(","), "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF".split(",")},
            "temp", new String[][]{"-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48".split(","),
                    ("#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,"
                            + "#F04121,#F61319,#DE0015,#CB0034,#AF002B").split(",")});

    // ---------------------------------------------------------------- colour maps

    /** Bounds {minLat, minLon, maxLat, maxLon} of an area: Wuhan for 4201 codes, else Hubei. */
    static double[] bounds(String area) {
        if (area.startsWith("4201") || "wuhan".equals(area)) return new double[]{29.97, 113.68, 31.37, 115.08};
        return new double[]{29.0, 108.3, 33.3, 116.2};
    }

    /** The fields of the range record (BlocksRoutes.range) that the range tabs' tags name otherwise. */
    static final Map<String, String> RANGE_FIELDS = Map.of("humMax", "maxHum", "humMin", "minHum", "other", "snowDepth", "otherEvpBig", "evpBig");

    /**
     * The value of every arrived station of the area and station types (the blocks stations, which the maps show):
     * at a single time (dateTime, hour or minute) the sub-element that elementMethod names by its getter, or over a
     * range (startTime..endTime) the range field of the tab (elementType); visibility in km. The colour maps send these times in UTC.
     * Stations without the value (snow depth 999999) are left out.
     */
    static Map<JsonObject, Double> stationValues(Req r, String area, boolean anyTime) throws Exception {
        Map<JsonObject, Double> out = new LinkedHashMap<>();
        for (JsonObject st : BlocksRoutes.stations(area, r.p("stationType"))) {
            if (st.has("lack")) continue;
            double v;
            if (anyTime) {
                JsonObject rec = BlocksRoutes.range(st, BlocksRoutes.parse(r.p("startTime")), BlocksRoutes.parse(r.p("endTime")));
                String field = RANGE_FIELDS.getOrDefault(r.p("elementType"), r.p("elementType"));
                v = rec == null || !rec.has(field) ? Double.NaN : rec.get(field).getAsDouble();
            } else {
                v = BlocksRoutes.value(st, r.p("elementType"), r.p("elementMethod"), BlocksRoutes.parse(r.p("dateTime")), "minute".equals(r.p("hourType")));
            }
            if (!Double.isNaN(v) && v != 999999) out.put(st, r.p("elementType").startsWith("vis") ? v / 1000 : v);
        }
        return out;
    }

    static String kind(String elementType, String getter) {
        String el = "getDpt".equals(getter) ? "temp" : elementType.toLowerCase();
        return el.startsWith("pre") || el.startsWith("rain") ? "pre" : el.startsWith("wind") ? "wind"
                : el.startsWith("hum") ? "hum" : el.startsWith("vis") ? "vis" : "temp";
    }

    /** Inverse-distance weighting of the station values at a point. */
    static double idw(Map<JsonObject, Double> values, double lat, double lon) {
        double num = 0, den = 0;
        for (Map.Entry<JsonObject, Double> e : values.entrySet()) {
            double d2 = Math.pow(e.getKey().get("lat").getAsDouble() - lat, 2) + Math.pow(e.getKey().get("lon").getAsDouble() - lon, 2);
            if (d2 < 1e-9) return e.getValue();
            num += e.getValue() / d2;
            den += 1 / d2;
        }
        return den == 0 ? 0 : num / den;
    }

    /** ColorMapResponse: the bounds of the area and the URL of its colour image for the element and time asked. */
    static Object colorMap(Req r, boolean anyTime) {
        String area = r.p("areaType").isEmpty() ? r.p("adminCode") : r.p("areaType");
        double[] b = bounds(area);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("minLat", b[0]);
        m.put("minLon", b[1]);
        m.put("maxLat", b[2]);
        m.put("maxLon", b[3]);
        String q = (r.rawQuery == null ? "" : r.rawQuery) + "&anyTime=" + anyTime;
        m.put("url", Data.fileUrl("api/wh/colorMap.png?" + q));
        return m;
    }

    /** The colour image of a colorMap URL: 48x48 cells over the area, each coloured by the interpolated value. */
    static Object colorImage(Req r) throws Exception {
        boolean anyTime = "true".equals(r.p("anyTime"));
        String area = r.p("areaType").isEmpty() ? r.p("adminCode") : r.p("areaType");
        double[] b = bounds(area);
        Map<JsonObject, Double> values = stationValues(r, area, anyTime);
        String kind = kind(r.p("elementType"), r.p("elementMethod"));
        int n = 48;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(n, n, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                double lat = b[2] - (y + 0.5) * (b[2] - b[0]) / n, lon = b[1] + (x + 0.5) * (b[3] - b[1]) / n;
                String c = fill(kind, idw(values, lat, lon));
                long argb = Long.parseLong(c.substring(1), 16);
                img.setRGB(x, y, (int) (c.length() == 9 ? argb : 0xFF000000L | argb));
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** ContourHuangshiResponse: a 6x6 grid of cells over the area, each filled with the colour of its interpolated value. */
    static Object colorCells(Req r, boolean anyTime) throws Exception {
        String area = !r.p("adminCode2Json").isEmpty() ? r.p("adminCode2Json") : r.p("adminCode");
        double[] b = bounds(area);
        Map<JsonObject, Double> values = stationValues(r, area, anyTime);
        String kind = kind(r.p("elementType"), r.p("elementMethod"));
        int n = 6;
        double dLat = (b[2] - b[0]) / n, dLon = (b[3] - b[1]) / n;
        List<Map<String, Object>> features = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                double lat0 = b[0] + i * dLat, lon0 = b[1] + j * dLon;
                double v = idw(values, lat0 + dLat / 2, lon0 + dLon / 2);
                List<List<Double>> ring = new ArrayList<>();
                double[][] corners = {{lon0, lat0}, {lon0 + dLon, lat0}, {lon0 + dLon, lat0 + dLat}, {lon0, lat0 + dLat}, {lon0, lat0}};
                for (double[] c : corners) ring.add(List.of(c[0], c[1]));
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("geometry", Map.of("coordinates", List.of(ring)));
                f.put("properties", Map.of("fillColor", fill(kind, v)));
                features.add(f);
            }
        }
        return Map.of("features", features);
    }

    /**
     * RainOverlayResponse: the areas of the plan (areaPlan) with their mean rain: the rain of the `type` hours
     * (pre1h/pre3h/...) ending at `time`, or of time..endtime (millis, UTC wall time), interpolated at the area's centre.
     */
    static Object arealRain(Req r) throws Exception {
        long end = hourOf(Long.parseLong(r.p("endtime").isEmpty() ? r.p("time") : r.p("endtime")) + 8 * HOUR);
        int hours;
        if (!r.p("endtime").isEmpty()) hours = (int) Math.max(1, (end - hourOf(Long.parseLong(r.p("time")) + 8 * HOUR)) / HOUR);
        else hours = Math.max(1, Integer.parseInt("0" + r.p("type").replaceAll("[^0-9]", "")));
        Map<JsonObject, Double> values = new LinkedHashMap<>();
        for (JsonObject st : stations()) values.put(st, value(st, "pre1H", "SUM", hours, end)[0]);
        List<Map<String, Object>> features = new ArrayList<>();
        for (JsonObject a : Data.rows("wh/rain_areas.json")) {
            boolean inPlan = r.p("areaPlan").isEmpty();
            for (JsonElement p : a.getAsJsonArray("plans")) if (p.getAsString().equals(r.p("areaPlan"))) inPlan = true;
            if (!inPlan) continue;
            List<List<Double>> ring = new ArrayList<>();
            double lat = 0, lon = 0;
            int n = 0;
            for (JsonElement c : a.getAsJsonArray("ring")) {
                double x = c.getAsJsonArray().get(0).getAsDouble(), y = c.getAsJsonArray().get(1).getAsDouble();
                ring.add(List.of(x, y));
                if (n++ < a.getAsJsonArray("ring").size() - 1) {
                    lon += x;
                    lat += y;
                }
            }
            lat /= n - 1;
            lon /= n - 1;
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("areaName", a.get("areaName").getAsString());
            props.put("lat", lat);
            props.put("lon", lon);
            props.put("value", round1(idw(values, lat, lon)));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("geometry", Map.of("coordinates", ring));
            f.put("properties", props);
            features.add(f);
        }
        return Map.of("dataGeojson", Map.of("features", features));
    }

    // ---------------------------------------------------------------- forecast pictures, notices, products

    /** List<WHForecastImageProduct>: the pictures of the area and kind, issued at 08 or 20 o'clock of today. */
    static Object forecastPictures(String areaCode, String dataType) {
        long now = System.currentTimeMillis();
        long issue = hourOf(now - 8 * HOUR) - Math.floorMod(hourOf(now - 8 * HOUR) + 8 * HOUR, 12 * HOUR);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : Data.rows("wh/forecast_pictures.json")) {
            if (!p.get("areacode").getAsString().equals(areaCode) || !p.get("element").getAsString().equals(dataType)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("filepath", p.get("filepath").getAsString());
            m.put("filename", p.get("filename").getAsString());
            m.put("areacode", areaCode);
            m.put("element", dataType);
            m.put("intervaltime", p.get("intervaltime").getAsString());
            m.put("number", p.get("number").getAsInt());
            m.put("datetime", CoreWeather.fmt(issue, "yyyy-MM-dd HH:mm:ss"));
            m.put("starttime", CoreWeather.fmt(issue + (p.get("number").getAsInt() - 24) * HOUR, "yyyy-MM-dd HH:mm:ss"));
            out.add(m);
        }
        return out;
    }

    /** ForecastImageProduct: the 24/48/72-hour picture URLs of the area (420000 Hubei, 000000 China). */
    static Object forecastImageProduct(String areaCode) {
        JsonObject all = Data.json("wh/forecast_image_products.json").getAsJsonObject();
        Map<String, Object> m = new LinkedHashMap<>();
        if (!all.has(areaCode)) {
            m.put("status", "1");
            m.put("msg", "no product");
            return m;
        }
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : all.getAsJsonObject(areaCode).entrySet()) {
            result.put(e.getKey(), Data.fileUrl(e.getValue().getAsString()));
        }
        m.put("status", "0");
        m.put("msg", "ok");
        m.put("result", result);
        return m;
    }

    /** LastServer: the service notices of the last three days, newest first. */
    static Object lastServer() {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject n : Data.rows("wh/last_server.json")) {
            long t = now - n.get("hoursAgo").getAsLong() * HOUR;
            if (now - t > 72 * HOUR) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", n.get("name").getAsString());
            d.put("titel", n.get("titel").getAsString());
            d.put("filetime", CoreWeather.fmt(t, "yyyy-MM-dd HH:mm:ss"));
            data.add(d);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return m;
    }

    /** ProductNewResponse: the newest product of the catalog whose name is one of the comma-separated names. */
    static Object productListNew(String names, String catalog) {
        long now = System.currentTimeMillis();
        JsonObject newest = null;
        for (JsonObject p : Data.rows("wh/products_new.json")) {
            if (!p.get("catalog").getAsString().equals(catalog)) continue;
            boolean named = false;
            for (String n : names.split(",")) if (!n.trim().isEmpty() && p.get("name").getAsString().startsWith(n.trim())) named = true;
            if (named && (newest == null || p.get("hoursAgo").getAsLong() < newest.get("hoursAgo").getAsLong())) newest = p;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", newest == null ? "no product" : "ok");
        if (newest != null) {
            long t = hourOf(now - newest.get("hoursAgo").getAsLong() * HOUR);
            String file = newest.get("file").getAsString();
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", newest.get("id").getAsInt());
            e.put("name", newest.get("name").getAsString());
            e.put("catalog", catalog);
            e.put("format", newest.get("format").getAsString());
            e.put("filepath", file);
            e.put("filename", file.substring(file.lastIndexOf('/') + 1));
            e.put("filetime", CoreWeather.fmt(t, "yyyy-MM-dd HH:mm:ss"));
            e.put("nametime", CoreWeather.fmt(t, "yyyyMMddHH"));
            e.put("url", Data.fileUrl(file));
            e.put("dt", t);
            m.put("dataEntity", e);
        }
        return m;
    }

    /** Times as the app sends them: yyyy-MM-dd HH[:mm[:ss]], Beijing time. */
    static final class AppTime {
        private AppTime() {
        }

        static long parse(String s) throws Exception {
            String v = s.trim();
            if (v.length() == 13) v += ":00:00";
            else if (v.length() == 16) v += ":00";
            return CoreWeather.parse(v, "yyyy-MM-dd HH:mm:ss");
        }
    }
}
