/*
 * Opens the system settings page where the user can manage this app's notifications.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 打开本应用的通知设置.
 */
public class NotifyManagerUtils {

    public static void openNotificationSettingsForApp(Context context) {
        Intent intent;
        // From Android 8.0, the notification page is opened directly for this package. Older
        // versions have no such action, so they get the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Required when context is not an Activity, because startActivity from other contexts
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
