// Stands in for JPush's JPushMessageReceiver (cn.jpush.android.service): see cn.jiguang.api.utils.JCollectionAuth for
// why. A broadcast with the action cn.jpush.android.intent.NOTIFICATION_RECEIVED or .NOTIFICATION_OPENED and the SDK's
// extras (cn.jpush.android.MSG_ID, .NOTIFICATION_CONTENT_TITLE, .ALERT, .EXTRA) becomes a NotificationMessage handed to
// onNotifyMessageArrived or onNotifyMessageOpened.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra("cn.jpush.android.MSG_ID");
        message.notificationTitle = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        message.notificationContent = intent.getStringExtra("cn.jpush.android.ALERT");
        message.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            onNotifyMessageOpened(context, message);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            onNotifyMessageArrived(context, message);
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }
}
