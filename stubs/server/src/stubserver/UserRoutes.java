/* Part of the back-end stand-in (see StubServer): the endpoints of the app's user part; data under data/user. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the user endpoints from data under data/user. Feedback is loaded once from feedback.json
 * and kept in memory, and each accepted submission is appended under the class lock. Uploaded file
 * and video parts are written, with a nanoTime prefix, to a temporary directory made on the first
 * upload, and are served back under /feedback/upload/. The history endpoint returns one user's
 * entries with the newest first. Update checks return the release with the highest versionCode,
 * and its download is a file under files/ whose path has no "..".
 */
final class UserRoutes {
    /** Feedback entries (feedback.json, then each one sent while the server runs). */
    private static List<JsonObject> feedback;
    /** Where uploaded feedback files are kept while the server runs (served under /feedback/upload/). */
    private static File uploads;

    private UserRoutes() {
    }

    private static synchronized List<JsonObject> feedback() {
        if (feedback == null) feedback = Data.rows("user/feedback.json");
        return feedback;
    }

    /** Stores one uploaded part; returns its path under which it is served. */
    private static String store(Req r, String part) throws Exception {
        if (uploads == null) uploads = Files.createTempDirectory("feedback").toFile();
        String name = System.nanoTime() + "_" + new File(r.fileNames.get(part)).getName();
        Files.write(new File(uploads, name).toPath(), r.parts.get(part));
        return "feedback/upload/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static void register(StubServer s) {
        s.route("/api/tile/infoFeedBack", r -> {
            Map<String, Object> res = new LinkedHashMap<>();
            if (r.p("username").isEmpty() || r.p("description").isEmpty()) {
                res.put("code", 400);
                res.put("msg", "用户名和描述不能为空");
                return res;
            }
            if (r.parts.isEmpty()) {
                res.put("code", 400);
                res.put("msg", "请上传图片或者视频");
                return res;
            }
            JsonObject f = new JsonObject();
            f.addProperty("userName", r.p("username"));
            f.addProperty("phone", r.p("phone"));
            f.addProperty("datetime", CoreWeather.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            f.addProperty("description", r.p("description"));
            com.google.gson.JsonArray files = new com.google.gson.JsonArray();
            for (String part : new String[]{"file", "video"}) {
                if (r.parts.containsKey(part)) files.add(store(r, part));
            }
            f.add("files", files);
            synchronized (UserRoutes.class) {
                feedback().add(f);
            }
            res.put("code", 200);
            res.put("msg", "感谢您的反馈");
            return res;
        });
        s.route("/feedback/upload/*", r -> {
            File f = uploads == null ? null : new File(uploads, r.path.substring("/feedback/upload/".length()));
            return f != null && f.isFile() ? f : null;
        });
        s.route("/api/tile/listFeedBackHistory", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (UserRoutes.class) {
                for (JsonObject f : feedback()) {
                    if (!f.get("userName").getAsString().equals(r.p("userName"))) continue;
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("datetime", f.get("datetime").getAsString());
                    info.put("description", f.get("description").getAsString());
                    List<Map<String, Object>> files = new ArrayList<>();
                    for (JsonElement p : f.getAsJsonArray("files")) {
                        Map<String, Object> file = new LinkedHashMap<>();
                        file.put("fileUrl", Data.fileUrl(p.getAsString()));
                        files.add(file);
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("feedbackInfoEntity", info);
                    row.put("fileList", files);
                    out.add(0, row);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", out);
            return m;
        });
        // The product a push message (pushes.json) announced, by the push's id.
        s.route("/api/serviceproduct/getDetailProduct", r -> {
            for (JsonObject p : Data.rows("user/pushes.json")) {
                if (p.get("pushId").getAsString().equals(r.p("pushid")) && p.has("product")) {
                    JsonObject product = p.getAsJsonObject("product").deepCopy();
                    product.addProperty("productId", p.get("pushId").getAsLong());
                    product.addProperty("url", Data.fileUrl(product.get("url").getAsString()));
                    return product;
                }
            }
            return "{}";
        });
        // The newest release of releases.json (highest versionCode), its file addressed on this server.
        s.route("/api/current/checkUpdate", r -> {
            JsonObject newest = null;
            for (JsonObject v : Data.rows("user/releases.json")) {
                if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) newest = v;
            }
            JsonObject out = newest.deepCopy();
            out.addProperty("url", Data.fileUrl(newest.get("url").getAsString()));
            return out;
        });
        // The download of a version's file by its path (findNewestFile's "path").
        s.route("/api/customer/appVersion/updateApp", r -> {
            File f = Data.file("files/" + r.p("path"));
            return r.p("path").contains("..") || !f.isFile() ? null : f;
        });
    }
}
