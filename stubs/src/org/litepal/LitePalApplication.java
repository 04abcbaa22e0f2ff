// Stands in for LitePal's LitePalApplication (org.litepal, LitePal 3.x), which no registry here serves: holds the
// application context the ORM uses, which LitePal.initialize(context) sets (the app's own Application is not this one).
package org.litepal;

import android.annotation.SuppressLint;
import android.content.Context;

public class LitePalApplication {
    @SuppressLint("StaticFieldLeak")
    static Context sContext;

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
