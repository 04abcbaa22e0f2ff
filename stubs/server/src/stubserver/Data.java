/* Part of the back-end stand-in (see StubServer): reads its data files and shapes the common answers. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Data {
    private Data() {
    }

    /** The data folder: the setting nwapp.data, else stubs/server/data below the working folder. */
    public static File dir() {
        return new File(System.getProperty("nwapp.data", "stubs/server/data"));
    }

    public static File file(String rel) {
        return new File(dir(), rel);
    }

    public static JsonElement json(String rel) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file(rel).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + rel, e);
        }
    }

    /** The objects of a JSON array file. */
    public static List<JsonObject> rows(String rel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : json(rel).getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    public static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** The RestResult envelope that net/RestResult reads. */
    public static Map<String, Object> ok(Object data) {
        return result("0", "成功", data);
    }

    public static Map<String, Object> result(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultMsg", msg);
        m.put("resultData", data);
        return m;
    }

    /** The base URL under which the app addresses this server's files. */
    public static String fileUrl(String rel) {
        return "http://203.0.113.10:8082/" + rel;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".json")) return "application/json;charset=UTF-8";
        if (n.endsWith(".html")) return "text/html;charset=UTF-8";
        if (n.endsWith(".txt") || n.endsWith(".xml")) return "text/plain;charset=UTF-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
