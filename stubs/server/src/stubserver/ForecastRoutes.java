/*
 * Part of the back-end stand-in (see StubServer): the endpoints of the app's forecast part; data under data/forecast.
 * Product lists of the fixed-category screens (issued daily from the catalog table), numerical model and army
 * image frames (from the model run tables and the clock), day images (Yangtze basin areas, drought, rain),
 * the 襄阳 colour-spot pictures, the offline menu, the voice report and the
 * consultation rooms/programs. Every picture is a small PNG drawn from its own path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class ForecastRoutes {
    private static final long HOUR = 3600000L;

    private ForecastRoutes() {
    }

    static void register(StubServer s) {
        s.route("/forecast/png/*", r -> png(r.path));
        s.route("/forecast/txt/*", r -> cityForecasts(parse(r.path.substring(r.path.lastIndexOf('/') + 1, r.path.lastIndexOf('.')), "yyyyMMddHH")));
        s.route("/api/tile/numforecast/img", r -> numForecast(r.p("type"), r.p("element"), r.p("page"), r.p("size")));
        s.route("/api/tile/jyh/img", r -> army(r.p("type"), r.p("page"), r.p("size")));
        s.route("/api/tile/livepicture/getDayImg", r -> dayImages(r.p("type"), r.p("element"), r.p("datetime"), r.p("page"), r.p("size")));
        s.route("/api/forecast/xyForecast/xyColorSpotPicture", r -> colorSpot(r.p("dateTime"), r.p("element"), r.p("forecastTimes")));
        s.route("/api/forecast/xyForecast/file", r -> png("/xy/" + r.p("path")));
        s.route("/api/serviceproduct/getProductMenu", r -> Data.json("forecast/offline_menu.json"));
        s.route("/api/forecast/getVoiceReport", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String f : new String[]{"forecast/voice_report.pdf", "forecast/voice_report.wav"}) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("filepath", Data.fileUrl(f));
                out.add(m);
            }
            return out;
        });
        // video consultation (203.0.113.20:8888): login gives the cookie the lists ask for
        s.route("/api/v1/vrs/login", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", r.p("params").isEmpty() ? 0 : 1);
            return m;
        });
        s.route("/api/v1/vrs/liveroom", r -> rooms(r.header("Cookie")));
        s.route("/api/v1/vrs/program", r -> programs(r.header("Cookie"), r.p("starttime"), r.p("endtime"), r.p("folderid")));
    }

    // ------------------------------------------------------------------ helpers

    static String fmt(long t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(t));
    }

    static long parse(String text, String pattern) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.parse(text).getTime();
    }

    /** The last time (Beijing) at one of the given hours of the day that is not after t. */
    static long lastAt(long t, int[] hours) {
        long day = (t + 8 * HOUR) / (24 * HOUR) * (24 * HOUR) - 8 * HOUR;
        for (int d = 0; d < 3; d++) {
            for (int i = hours.length - 1; i >= 0; i--) {
                long c = day - d * 24 * HOUR + hours[i] * HOUR;
                if (c <= t) return c;
            }
        }
        return day - 3 * 24 * HOUR;
    }

    static int[] ints(JsonElement a) {
        JsonArray arr = a.getAsJsonArray();
        int[] out = new int[arr.size()];
        for (int i = 0; i < out.length; i++) out[i] = arr.get(i).getAsInt();
        return out;
    }

    static int num(String s, int def) {
        try {
            return s.isEmpty() ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, Object> page(List<?> all, String page, String size) {
        int p = num(page, 0), n = num(size, all.size());
        int from = Math.min(all.size(), p * Math.max(n, 1)), to = Math.min(all.size(), from + n);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("size", to - from);
        m.put("content", new ArrayList<>(all.subList(from, to)));
        return m;
    }

    /** A 16x16 PNG in a colour taken from the path, with a darker square in the middle. */
    static byte[] png(String path) throws Exception {
        int h = path.hashCode();
        int rgb = 0xFF000000 | (h & 0x7F7F7F) | 0x404040;
        int dark = 0xFF000000 | ((rgb & 0xFEFEFE) >> 1);
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, x >= 5 && x < 11 && y >= 5 && y < 11 ? dark : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String pngUrl(String rel) {
        return Data.fileUrl("forecast/png/" + rel + ".png");
    }

    // ------------------------------------------------------------------ products

    /**
     * The text of an SMS or voice-service forecast issued at the time: each Hubei city's weather and temperatures
     * (core/weather_points.json, as the day forecasts give them) of the day it forecasts, the next day from noon on.
     */
    static String cityForecasts(long issue) {
        int day = (int) ((lastAt(issue + 12 * HOUR, new int[]{0}) - lastAt(System.currentTimeMillis(), new int[]{0})) / (24 * HOUR));
        StringBuilder text = new StringBuilder();
        for (JsonObject p : Data.rows("core/weather_points.json")) {
            String city = p.get("name").getAsString();
            if (!p.get("hubei").getAsBoolean() || city.endsWith("区")) continue;
            int code = CoreWeather.code(p, day);
            double mean = p.get("meanTemp").getAsDouble() - (code >= 7 ? 2 : 0), half = p.get("range").getAsDouble() / 2;
            text.append(text.length() == 0 ? "" : "；").append(city).append("：").append(CoreWeather.codeName(code)).append("，")
                    .append(Math.round(mean - half)).append("到").append(Math.round(mean + half)).append("℃");
        }
        return text.append("。").toString();
    }

    /**
     * ProductResponse of the fixed-category screens: a catalog's product (name) is issued daily at its hour, the
     * last three issues newest first (an outlook: one per coming day); PDF unless the name says it is a picture
     * or an SMS or voice-service text.
     * Empty for names the catalog lacks.
     */
    static Object products(String catalog, String name, String size) {
        if ("干旱预测".equals(name)) return HdRoutes.droughtForecast(catalog, size);
        Object city = HdRoutes.cityProducts(catalog, name, size);
        if (city != null) return city;
        List<Map<String, Object>> found = new ArrayList<>();
        JsonObject cats = Data.json("forecast/catalogs.json").getAsJsonObject();
        if (cats.has(catalog)) {
            boolean known = false;
            for (JsonElement e : cats.getAsJsonArray(catalog)) known |= e.getAsString().equals(name);
            if (known) {
                // a name that starts with its hour (06时公众预报) is issued at that hour
                int hour = name.matches("\\d\\d时.*") ? Integer.parseInt(name.substring(0, 2)) : 8 + Math.floorMod(name.hashCode(), 3) * 4;
                long issue = lastAt(System.currentTimeMillis(), new int[]{hour});
                // a daily outlook map (forecast/outlooks.json: name -> days) has one picture per coming day from today
                JsonObject outlooks = Data.json("forecast/outlooks.json").getAsJsonObject();
                int days = outlooks.has(name) ? outlooks.get(name).getAsInt() : 0;
                boolean picture = name.contains("图") || name.contains("实况") || days > 0;
                // an SMS or voice-service forecast is plain text, which its screens show whole
                boolean text = !picture && (name.contains("短信") || name.contains("声讯"));
                for (int i = 0; i < (days > 0 ? days : 3); i++) {
                    long t = days > 0 ? lastAt(System.currentTimeMillis(), new int[]{0}) + hour * HOUR + i * 24 * HOUR : issue - i * 24 * HOUR;
                    String stamp = fmt(t, "yyyyMMddHH");
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("productId", (long) Math.abs((catalog + name).hashCode()) * 10 + i);
                    p.put("catalog", catalog);
                    p.put("name", name);
                    p.put("filename", name + "_" + stamp + (picture ? ".png" : text ? ".txt" : ".pdf"));
                    p.put("filetime", fmt(t, "yyyy-MM-dd HH:mm:ss"));
                    p.put("nametime", stamp);
                    p.put("dt", t);
                    p.put("format", picture ? "PNG" : text ? "TXT" : "PDF");
                    p.put("url", picture ? pngUrl("product/" + Math.abs((catalog + name).hashCode()) + "_" + stamp)
                            : text ? Data.fileUrl("forecast/txt/" + stamp + ".txt") : Data.fileUrl("forecast/product.pdf"));
                    found.add(p);
                }
            }
        }
        int n = size.isEmpty() ? found.size() : Math.min(found.size(), Integer.parseInt(size));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("msg", "ok");
        out.put("data", page(found, "0", String.valueOf(n)));
        return out;
    }

    // ------------------------------------------------------------------ model charts

    /**
     * PageResult of NumForecastResponse. A model with lead hours gives its last runs, each with every lead hour;
     * an analysis chart gives one frame per step back from now. dtStr is the run (or analysis) time.
     */
    static Object numForecast(String type, String element, String page, String size) {
        JsonObject models = Data.json("forecast/numforecast.json").getAsJsonObject();
        List<Map<String, Object>> all = new ArrayList<>();
        if (models.has(type)) {
            JsonObject m = models.getAsJsonObject(type);
            boolean known = false;
            for (JsonElement e : m.getAsJsonArray("elements")) known |= e.getAsString().equals(element);
            if (known) {
                long now = System.currentTimeMillis() - m.get("delay").getAsInt() * HOUR;
                int[] runs = ints(m.get("runs"));
                long last = lastAt(now, runs);
                if (m.has("fhours")) {
                    int[] fhours = ints(m.get("fhours"));
                    long t = last;
                    for (int r = 0; r < m.get("count").getAsInt(); r++) {
                        for (int f : fhours) all.add(frame(type, element, t, f));
                        t = lastAt(t - 1, runs);
                    }
                } else {
                    long t = last;
                    for (int i = 0; i < m.get("count").getAsInt(); i++) {
                        all.add(frame(type, element, t, 0));
                        t = lastAt(t - 1, runs);
                    }
                }
            }
        }
        return page(all, page, size);
    }

    private static Map<String, Object> frame(String type, String element, long t, int fhour) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("dt", t);
        f.put("dtStr", fmt(t, "yyyy-MM-dd HH:00:00"));
        f.put("fhour", String.format(Locale.ROOT, "%03d", fhour));
        f.put("imageUrl", pngUrl("num/" + type + "/" + element + "/" + fmt(t, "yyyyMMddHH") + "_" + fhour));
        return f;
    }

    /** PageResult of RadarResponse: the army product's hourly frames up to now, newest first. */
    static Object army(String type, String page, String size) {
        List<Map<String, Object>> all = new ArrayList<>();
        JsonObject products = Data.json("forecast/army.json").getAsJsonObject();
        if (products.has(type)) {
            long t = System.currentTimeMillis() / HOUR * HOUR - products.get(type).getAsInt() * HOUR;
            for (int i = 0; i < 24; i++, t -= HOUR) {
                Map<String, Object> f = new LinkedHashMap<>();
                // dt as the screen compares it with bjToUtc(now): eight hours behind the frame's time
                f.put("dt", t - 8 * HOUR);
                f.put("dtStr", fmt(t, "yyyy-MM-dd HH:mm:ss"));
                f.put("fileName", type + "_" + fmt(t, "yyyyMMddHH") + ".png");
                f.put("imageUrl", pngUrl("army/" + type + "/" + fmt(t, "yyyyMMddHH")));
                all.add(f);
            }
        }
        return page(all, page, size);
    }

    // ------------------------------------------------------------------ day images

    /**
     * tile/livepicture/getDayImg by type: "cjlypng" the Yangtze basin area's (element) forecast images of the day
     * (one per lead hour, all with the day's 08:00 run time); "forcastimage" the rain forecast pictures of the last
     * days at the asked hour (Rain24ProductEntity); any other type (drought) the day's picture of the element.
     */
    static Object dayImages(String type, String element, String datetime, String page, String size) throws Exception {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> all = new ArrayList<>();
        if ("cjlypng".equals(type)) {
            JsonObject basin = Data.json("forecast/cjly.json").getAsJsonObject();
            // no day asked: the day of the newest run (before 08:00 that is yesterday's)
            String day = datetime.isEmpty() ? fmt(now - 8 * HOUR, "yyyy-MM-dd") : datetime.substring(0, 10);
            long run = parse(day + " 08", "yyyy-MM-dd HH");
            if (basin.has(element) && run <= now) {
                for (JsonElement e : basin.getAsJsonArray(element)) {
                    String lead = e.getAsString();
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("dtStr", fmt(run, "yyyy-MM-dd HH:mm:ss"));
                    f.put("fileName", "cjly" + element + "." + lead + ".png");
                    f.put("imageUrl", pngUrl("cjly/" + element + "/" + fmt(run, "yyyyMMdd") + "_" + lead));
                    all.add(f);
                }
            }
        } else if ("forcastimage".equals(type)) {
            int hour = datetime.isEmpty() ? 8 : Integer.parseInt(datetime.substring(0, 2));
            long t = lastAt(now, new int[]{hour});
            for (int i = 0; i < 5; i++, t -= 24 * HOUR) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("dt", t);
                f.put("imageUrl", pngUrl("forcast/" + element + "/" + fmt(t, "yyyyMMddHH")));
                all.add(f);
            }
        } else if (!type.isEmpty()) {
            long day = datetime.isEmpty() ? now : parse(datetime.substring(0, 10), "yyyy-MM-dd");
            if (day <= now) {
                String d = fmt(day, "yyyyMMdd");
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("name", type + "_" + element + "_" + d);
                f.put("filename", type + "_" + element + "_" + d + ".png");
                f.put("filetime", fmt(day, "yyyy-MM-dd") + " 08:00:00");
                f.put("dtStr", fmt(day, "yyyy-MM-dd") + " 08:00:00");
                f.put("fileName", type + "_" + element + "_" + d + ".png");
                f.put("format", "PNG");
                f.put("url", pngUrl(type + "/" + element + "/" + d));
                f.put("imageUrl", pngUrl(type + "/" + element + "/" + d));
                all.add(f);
            }
        }
        return page(all, page, size);
    }

    // ------------------------------------------------------------------ 襄阳

    /** XYColor: the 襄阳 colour-spot picture of a run (yyyyMMddHHmm, not in the future), element and lead hours. */
    static Object colorSpot(String dateTime, String element, String hours) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        boolean known = element.equals("ER01") || element.equals("TMP");
        if (dateTime.length() == 12 && known && parse(dateTime.substring(0, 8), "yyyyMMdd") <= System.currentTimeMillis()) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("filepath", element + "/" + dateTime + "_" + hours);
            out.put("forecastPictureEntity", e);
        } else {
            out.put("forecastPictureEntity", null);
        }
        return out;
    }

    // ------------------------------------------------------------------ consultation

    /** LiveContentList: the rooms, for a logged-in cookie only. */
    static Object rooms(String cookie) {
        List<JsonObject> rooms = cookie == null || cookie.isEmpty() ? new ArrayList<>() : Data.rows("forecast/contact_rooms.json");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageid", 0);
        m.put("roomcount", rooms.size());
        m.put("success", rooms.isEmpty() ? 0 : 1);
        m.put("roomstate", rooms);
        return m;
    }

    /** DemandContentList: the recorded programs of the folder made between starttime and endtime (seconds). */
    static Object programs(String cookie, String start, String end, String folder) {
        long from = start.isEmpty() ? 0 : Long.parseLong(start), to = end.isEmpty() ? Long.MAX_VALUE : Long.parseLong(end);
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Data.rows("forecast/contact_programs.json")) {
            if (cookie == null || cookie.isEmpty()) break;
            // made an hour before the day it is dated (so a request that ends at its own "now" still holds today's)
            long created = now - p.get("daysAgo").getAsLong() * 86400 - 3600;
            if (created < from || created > to) continue;
            if (!folder.isEmpty() && p.get("folderid").getAsInt() != Integer.parseInt(folder)) continue;
            JsonObject c = p.deepCopy();
            c.remove("daysAgo");
            c.addProperty("createtime", created);
            found.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageid", 0);
        m.put("prgcount", found.size());
        m.put("success", cookie == null || cookie.isEmpty() ? 0 : 1);
        m.put("prginfo", found);
        return m;
    }
}
