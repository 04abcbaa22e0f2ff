/*
 * Passes debug messages straight to android.util.Log.d.
 */
package com.fensarel.nwapp_wh.util;

import android.util.Log;

/**
 * 调试日志.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
