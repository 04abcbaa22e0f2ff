/* Part of the back-end stand-in (see StubServer): one parsed request: path, query, form, JSON and multipart body. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses one request as it is built: the query string, and a form-urlencoded body, both go into
 * params. A multipart body is split at its boundary in ISO-8859-1 so the part bytes survive
 * unchanged. Named parts with a filename go to parts and fileNames, and the other parts go to
 * params as UTF-8 text. With a repeated name, the later value replaces the earlier one.
 */
public final class Req {
    public final String path;
    public final String rawQuery;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart parts by name: the file parts' bytes (their file names in fileNames). */
    public final Map<String, byte[]> parts = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public final byte[] body;
    private final HttpExchange ex;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        path = ex.getRequestURI().getPath();
        rawQuery = ex.getRequestURI().getRawQuery();
        parse(rawQuery);
        body = readAll(ex.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            multipart(type.substring(type.indexOf("boundary=") + 9));
        }
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A query, form or multipart text value; "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public JsonElement json() {
        return JsonParser.parseString(bodyText());
    }

    private void parse(String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = new String(part.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String file = attr(head, "filename");
            if (file != null) {
                parts.put(name, bytes);
                fileNames.put(name, file);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
