// Stands in for JShare's Logger (cn.jiguang.share.android.utils), which no registry here serves: logs to logcat.
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
