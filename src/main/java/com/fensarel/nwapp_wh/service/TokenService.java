/*
 * Keeps the user's token fresh. Each start schedules a wake-up alarm 30 seconds ahead that fires
 * AlarmssReceiver, which starts this service again. It then requests a new token for the logged-in
 * user and stores it through SpUtil. Destroying the service cancels the pending alarm, which ends
 * the cycle.
 */
package com.fensarel.nwapp_wh.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.fensarel.nwapp_wh.bean.TokenBean;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RestResult;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.receiver.AlarmssReceiver;
import com.fensarel.nwapp_wh.update.UpdateUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;

import retrofit2.Call;

public class TokenService extends Service {
    public static final String TAG = "TokenService";
    private TokenBean mTokenBean;
    private static boolean control = false;
    private AlarmManager mManager;
    private PendingIntent mPi;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public TokenService() {
    }

    @Override
    public void onCreate() {
        Log.e(TokenService.TAG, "onCreate: ");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 定时唤醒 AlarmssReceiver，再次启动本服务刷新 token
        mManager = ((AlarmManager) getSystemService(ALARM_SERVICE));
        // Uses the elapsed-realtime base so the 30000 ms delay is unaffected by wall-clock
        // changes; the WAKEUP type fires even while the device sleeps.
        long time = SystemClock.elapsedRealtime() + 30 * 1000;
        Log.e(TokenService.TAG, "onStartCommand: " + time);
        // The same request code and target on every start yield an equal PendingIntent, so set
        // replaces the earlier alarm instead of adding another.
        mPi = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmssReceiver.class), 0);
        mManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, mPi);

        refreshToken();


        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: 关闭广播注册者");
        // Cancels with the PendingIntent kept by the most recent onStartCommand.
        mManager.cancel(mPi);
        super.onDestroy();
    }

    public void refreshToken() {
        TokenBean tokenBean = new TokenBean();
        tokenBean.setUsername("admin");
        tokenBean.setPassword("admin");
        // Logged-out users skip the request, although the alarm above has already been re-armed.
        if (SpUtil.isLogin(getApplicationContext())) {
            Call<RestResult<String>> tokenCall = RetrofitUtil.getService(UserService.class).getToken(SpUtil.getUserId(getApplicationContext()), "极目武汉", UpdateUtil.getVersionName(getApplicationContext()));
            Log.e("test", tokenCall.request().url().toString());

            tokenCall.enqueue(new DefaultCallBack<RestResult<String>>() {
                @Override
                protected void onSuccess(RestResult<String> t) {
                    if (t != null) {
                        String resultData = t.getResultData();
                        Log.d(TAG, "token refreshed");
                        // The new token replaces the stored one, saved exactly as the result data
                        // gives it.
                        SpUtil.setToken(TokenService.this, resultData);
                    } else {
                        // A null result only shows a toast; the stored token stays unchanged until
                        // the next cycle.
                        ToastUtil.showToast("请检查网络！");
                    }
                }

                @Override
                protected void onFail(Call<RestResult<String>> call, Throwable t) {
                    super.onFail(call, t);
                    Log.e("test", String.valueOf(t.getMessage()));
                }
            });
        }

    }
}
