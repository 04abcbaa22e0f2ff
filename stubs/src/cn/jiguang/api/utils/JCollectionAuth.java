// Stands in for JCore's JCollectionAuth (cn.jiguang.api.utils, jcore-android 3.2.2). The real jars (npm
// jcore-react-native@1.9.9 / jpush-react-native@2.9.9) were tried under Robolectric here: their classes are version 51
// without stackmap frames, so the JVM rejects them (VerifyError) unless bytecode verification is switched off for the
// whole test JVM; with it off, init goes on to load libjcore322.so (an Android build that can't load on this JVM) and to
// register with JPush's servers over the network, which no run may reach. So JCore/JPush are plain stand-ins: this
// one records the user's consent (kept in the app's preferences, as the SDK keeps it across launches).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    static final String PREFS = "jpush_stand_in";

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }
}
