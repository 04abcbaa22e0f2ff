/* Part of the back-end stand-in (see StubServer): accounts, login, token and menu model; data under data/core. */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class CoreRoutes {
    /** The accounts (users.json), changed by password changes and resets while the server runs. */
    private static List<JsonObject> users;
    /** The device each account last logged in from. */
    private static final Map<String, String> devices = new HashMap<>();
    private static final Random random = new Random();

    private CoreRoutes() {
    }

    static synchronized JsonObject user(String username) {
        if (users == null) users = Data.rows("core/users.json");
        for (JsonObject u : users) {
            if (u.get("username").getAsString().equals(username)) return u;
        }
        return null;
    }

    static JsonObject userById(String id) {
        user("");
        for (JsonObject u : users) {
            if (u.getAsJsonObject("customer").get("id").getAsString().equals(id)) return u;
        }
        return null;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d)).toUpperCase();
    }

    /** The password hash the app sends at login: MD5(username + password), upper case. */
    private static String hash(JsonObject u) throws Exception {
        if (!u.has("hash")) u.addProperty("hash", md5(u.get("username").getAsString() + u.get("password").getAsString()));
        return u.get("hash").getAsString();
    }

    private static JsonObject entity(JsonObject u) {
        JsonObject e = new JsonObject();
        e.add("customer", u.get("customer"));
        e.add("model", u.get("model"));
        e.add("staInfoBean", u.get("staInfoBean"));
        return e;
    }

    private static Object login(JsonObject u, String device) {
        devices.put(u.get("username").getAsString(), device);
        return Data.ok(entity(u));
    }

    static void register(StubServer s) {
        CoreWeather.register(s);
        s.route("/api/customer/getToken", r -> Data.ok("tk" + Long.toHexString(random.nextLong())));
        s.route("/api/customer/city/showModel", r -> {
            JsonObject u = userById(r.p("userId"));
            return u == null ? Data.result("1", "用户不存在", null) : Data.ok(u.get("model"));
        });
        s.route("/api/customer/city/sign/accountPasswordLogin", r -> {
            JsonObject u = user(r.p("username"));
            if (u == null || !hash(u).equals(r.p("password"))) {
                return Data.result("1", "用户名或密码错误", null);
            }
            if (u.has("locked") && u.get("locked").getAsBoolean()) return Data.result("-2", "账号未开通", null);
            return login(u, r.p("deviceid"));
        });
        s.route("/api/customer/message/verify", r -> {
            if (user(r.p("phoneNum")) == null) return Data.result("1", "该手机号未注册", null);
            return Data.ok(String.format("%06d", random.nextInt(1000000)));
        });
        s.route("/api/customer/message/verifyCityLogin", r -> {
            JsonObject u = user(r.p("phoneNum"));
            return u == null ? Data.result("1", "该手机号未注册", null) : login(u, r.p("deviceid"));
        });
        s.route("/api/customer/city/sign/resetPassword", r -> {
            JsonObject u = user(r.p("username"));
            if (u == null) return Data.result("1", "该手机号未注册", null);
            u.addProperty("hash", md5(r.p("username") + "nw666"));
            return Data.ok(null);
        });
        StubServer.Handler change = r -> {
            JsonObject u = user(r.p("username"));
            if (u == null || !hash(u).equals(r.p("password"))) {
                return Data.result("1", "原密码错误", null);
            }
            u.addProperty("hash", r.p("newPassword"));
            return Data.ok(entity(u));
        };
        s.route("/api/customer/city/sign/changePassword", change);
        s.route("/api/customer/city/sign/checkPhone", r -> {
            String last = devices.get(r.p("username"));
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", "0");
            o.addProperty("resultData", last != null && !last.equals(r.p("deviceid")));
            return o;
        });
        s.route("/api/customer/city/sign/logout", r -> {
            devices.remove(r.p("username"));
            return Data.ok(null);
        });
    }
}
