/* Part of the back-end stand-in (see StubServer): the endpoints of the app's live part; data under data/live. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        s.route("/api/tile/livepicture/img", r -> frames(LIVE_PICTURE_MINUTES.get(r.p("type")), r.p("type") + "/" + r.p("element"),
                r.p("page"), r.p("size")));
    }

    static String utc(long t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    static JsonObject find(String file, String key, String value) {
        for (JsonObject o : Data.rows(file)) if (o.get(key).getAsString().equals(value)) return o;
        return null;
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
