/*
 * Receives the alarm broadcast that TokenService schedules and starts TokenService again, which
 * re-arms the alarm and refreshes the token, so the two repeat in a cycle.
 */
package com.fensarel.nwapp_wh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fensarel.nwapp_wh.service.TokenService;

public class AlarmssReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("test","启动广播");
        Intent i = new Intent(context, TokenService.class);
        context.startService(i);
    }
}
