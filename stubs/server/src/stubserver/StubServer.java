/*
 * Stand-in for the app's back-end (the services in net/api and the files and images the screens load).
 * A small HTTP server on 127.0.0.1 that answers from the data files under stubs/server/data. The app sends
 * every request for its fixed hosts here (see net/RetrofitUtil.routeFixedHosts), so requests arrive in
 * absolute form and are routed by their path. Each part of the app registers its endpoints in its own
 * *Routes class.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Answers one request: a String (sent as is), byte[], File, or any other object (sent as JSON). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefix = new LinkedHashMap<>();
    /** Every request the server has answered, in order ("METHOD path?query"), for tests and the start runner. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        CoreRoutes.register(this);
        UserRoutes.register(this);
        BlocksRoutes.register(this);
        WhRoutes.register(this);
        WhScreensRoutes.register(this);
        LiveRoutes.register(this);
        ForecastRoutes.register(this);
        HdRoutes.register(this);
        FileRoutes.register(this);
        route("/probe", r -> "");
        http.start();
    }

    /** Starts the server once per JVM (port from the setting nwapp.port, else any free one) and points the app at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.parseInt(System.getProperty("nwapp.port", "0")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("nwapp.server", "127.0.0.1:" + instance.port());
        return instance;
    }

    /**
     * Whether the server answers a request for /probe within 2 s. The JDK's HTTP server stops answering for
     * good when its dispatcher thread ends.
     */
    public boolean answers() {
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port())) {
            socket.setSoTimeout(2000);
            socket.getOutputStream().write("GET /probe HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return socket.getInputStream().read() != -1;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts a new server in place of one that no longer answers, and points the app at it. */
    public static synchronized StubServer replace() {
        instance = null;
        return start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers a handler for a path ("/api/x"); a path ending in "*" matches every path that starts with it. */
    public void route(String path, Handler handler) {
        if (path.endsWith("*")) {
            prefix.put(path.substring(0, path.length() - 1), handler);
        } else {
            exact.put(path, handler);
        }
    }

    public boolean served(String pathPart) {
        return servedSince(0, pathPart);
    }

    /** Whether a request logged after mark (a size of log taken before) contains every part. */
    public boolean servedSince(int mark, String... parts) {
        synchronized (log) {
            for (String line : log.subList(mark, log.size())) {
                boolean all = true;
                for (String part : parts) all &= line.contains(part);
                if (all) return true;
            }
        }
        return false;
    }

    private Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : prefix.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : prefix.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json;charset=UTF-8";
        try {
            Req req = new Req(ex);
            log.add(ex.getRequestMethod() + " " + req.path + (req.rawQuery == null ? "" : "?" + req.rawQuery));
            Handler h = find(req.path);
            Object out = h == null ? null : h.handle(req);
            if (out == null) {
                System.err.println("stub server: no answer for " + req.path);
                status = 404;
                body = "{\"resultCode\":\"404\",\"resultMsg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof File) {
                File f = (File) out;
                body = Files.readAllBytes(f.toPath());
                type = Data.contentType(f.getName());
            } else if (out instanceof byte[]) {
                body = (byte[]) out;
                type = "application/octet-stream";
            } else if (out instanceof String) {
                String s = (String) out;
                body = s.getBytes(StandardCharsets.UTF_8);
                if (!(s.startsWith("{") || s.startsWith("["))) type = "text/plain;charset=UTF-8";
            } else {
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"resultCode\":\"500\",\"resultMsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
