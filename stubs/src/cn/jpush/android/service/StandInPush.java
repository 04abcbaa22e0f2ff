// Part of the JPush stand-in (no JPush server or SDK service runs here; see cn.jiguang.api.utils.JCollectionAuth):
// what the SDK does on the device when a notification arrives or the user opens it. It hands the notification
// to the app as the SDK does: the broadcast cn.jpush.android.intent.NOTIFICATION_RECEIVED / _OPENED with the
// app's package as category and the SDK's extras, and the same intent handed to each receiver that declares
// cn.jpush.android.intent.RECEIVE_MESSAGE (a JPushMessageReceiver, which turns it into its callbacks), as the SDK
// calls it itself. Not a JPush class.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public final class StandInPush {
    private StandInPush() {
    }

    public static void arrive(Context context, String msgId, String title, String alert, String extras) {
        deliver(context, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", msgId, title, alert, extras);
    }

    public static void open(Context context, String msgId, String title, String alert, String extras) {
        deliver(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", msgId, title, alert, extras);
    }

    private static void deliver(Context context, String action, String msgId, String title, String alert, String extras) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(action).addCategory(pkg).setPackage(pkg);
        intent.putExtra("cn.jpush.android.MSG_ID", msgId);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.ALERT", alert);
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        context.sendBroadcast(intent);
        Intent query = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(pkg).setPackage(pkg);
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance();
                receiver.onReceive(context, new Intent(intent).setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
