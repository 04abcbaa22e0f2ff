/*
 * Owns one shared OkHttp client and two lazily built Retrofit instances, one rooted at host/api/
 * and one at host/. Both share one Gson and deliver callbacks on the main thread. The client adds
 * the stored token header to outgoing requests. routeFixedHosts replaces the JVM-wide default
 * ProxySelector, so a configured server can take the traffic for the fixed hosts.
 */
package com.fensarel.nwapp_wh.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. getService addresses host/api/, getNoApiService host/ itself; the
 * interfaces may also name absolute URLs on the other fixed hosts.
 */
public class RetrofitUtil {
    /**
     * Public and mutable, but each Retrofit instance reads it once, on its first build; a later
     * change to host does not reach a service family that is already built.
     */
    public static String host = "http://203.0.113.10:8082";
    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Retrofit apiRetrofit;
    private static Retrofit noApiRetrofit;
    private static OkHttpClient client;

    /**
     * The setting nwapp.server ("host:port") sends every request for the fixed hosts (203.0.113.x) to
     * that server instead, for Retrofit, OkHttp, Glide and HttpURLConnection alike.
     */
    public static void routeFixedHosts() {
        String server = System.getProperty("nwapp.server");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        // The property must be "host:port" with a numeric port; the first two parts are used as
        // host and port.
        String[] hp = server.split(":");
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hp[0], Integer.parseInt(hp[1])));
        // The old default is captured before it is replaced, so any other host keeps its previous
        // routing; if there was none, such hosts connect directly.
        final ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Matching is by host prefix; getHost can be null for URIs without a host, and
                // such URIs fall through to the old selector.
                if (uri.getHost() != null && uri.getHost().startsWith("203.0.113.")) {
                    return Collections.singletonList(proxy);
                }
                return direct == null ? Collections.singletonList(Proxy.NO_PROXY) : direct.select(uri);
            }

            // Empty, so a failed proxy connection is not reported to a selector and nothing else
            // is tried.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still share one client, with one
     * connection pool and one interceptor chain.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The token is read again for every request, so one saved after login
                        // applies without rebuilding the client. If there is no application
                        // context, or the token is empty, the request goes out unchanged.
                        String token = MyApplication.getContext() == null ? null : SpUtil.getTokenNew(MyApplication.getContext());
                        // A token header that the caller set on the request itself is kept, not
                        // overwritten.
                        if (!TextUtils.isEmpty(token) && request.header("token") == null) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Each call returns a new proxy from Retrofit.create; only the Retrofit instance and its base
     * URL are cached.
     */
    public static synchronized <T> T getService(Class<T> service) {
        if (apiRetrofit == null) {
            apiRetrofit = build(host + "/api/");
        }
        return apiRetrofit.create(service);
    }

    public static synchronized <T> T getNoApiService(Class<T> service) {
        if (noApiRetrofit == null) {
            noApiRetrofit = build(host + "/");
        }
        return noApiRetrofit.create(service);
    }

    /** Reads a JSON string, or re-reads an already parsed value, as the given class. */
    public static <T> T convert(Object json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // A String is parsed as JSON text. Any other object, such as a map that Gson produced for
        // a generic field, is first turned into a JSON tree and then read as clazz. A null input
        // returns null.
        if (json instanceof String) {
            return gson.fromJson((String) json, clazz);
        }
        return gson.fromJson(gson.toJsonTree(json), clazz);
    }
}
