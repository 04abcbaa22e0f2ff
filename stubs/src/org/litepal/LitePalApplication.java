// Stands in for LitePal's LitePalApplication (org.litepal, LitePal 3.x), which no registry here serves: the application
// whose context the ORM uses; LitePal.initialize(context) sets it too.
package org.litepal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("Application context is null: call LitePal.initialize(context) first.");
        }
        return sContext;
    }
}
