// Stands in for JPush's JPushInterface (cn.jpush.android.api, jpush-android 5.0.4): see cn.jiguang.api.utils.JCollectionAuth
// for why the real jars can't run here. init, once the user has consented through JCollectionAuth.setAuth, "registers"
// the device: it gives it a registration id, kept in the app's preferences, that getRegistrationID answers from then on
// (empty before, as the SDK's). INITS records each init call.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    /** Package names of the contexts init was called with, in order. */
    public static final List<String> INITS = new CopyOnWriteArrayList<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        INITS.add(context.getPackageName());
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("auth", false) && prefs.getString("rid", "").isEmpty()) {
            String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("rid", rid).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("rid", "");
    }
}
