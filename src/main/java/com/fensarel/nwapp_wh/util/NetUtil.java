/*
 * Reports whether the active network is connected, using ConnectivityManager.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态.
 */
public class NetUtil {

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network returns false, like a missing service does.
        return info != null && info.isConnected();
    }
}
