// Stands in for JShare's AbsPlatform (cn.jiguang.share.android.api), which no registry here serves: holds the
// application context handed to JShareInterface.init (before init: the running application).
package cn.jiguang.share.android.api;

import android.content.Context;

public abstract class AbsPlatform {
    static Context context;
    static PlatformConfig config;

    public static Context getApplicationContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return context;
    }
}
