// Stands in for JShare's JShareInterface (cn.jiguang.share.android.api), which no registry here serves and which would
// hand the share to the WeChat/QQ apps. init records the context and platform ids; share records the request in SHARED
// and reports success to the listener on the main thread.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JShareInterface {
    /** One entry per share call: the platform name and its parameters. */
    public static final List<Object[]> SHARED = new CopyOnWriteArrayList<>();

    public static void init(Context context, PlatformConfig config) {
        AbsPlatform.context = context.getApplicationContext();
        AbsPlatform.config = config;
    }

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        SHARED.add(new Object[]{platformName, params});
        final Platform platform = new Platform(platformName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
