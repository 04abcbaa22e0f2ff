/*
 * Watches app-wide activity and memory callbacks to notice when the app returns from the
 * background, then asks the server whether this account is logged in on another phone.
 * onTrimMemory with TRIM_MEMORY_UI_HIDDEN sets mIsBackground. The next onActivityResumed clears
 * the flag and calls checkPhone, so the check runs once per return to the foreground rather than
 * on every resume. A positive answer clears stored user info, opens the login screen and posts a
 * LogoutEvent.
 */
package com.fensarel.nwapp_wh;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fensarel.nwapp_wh.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp_wh.bean.user.UserEntity;
import com.fensarel.nwapp_wh.event.LogoutEvent;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.LogUtil;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class SplashAdWrapper implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private String TAG = "splashadwrapper";
    /**
     * Shared between the two callbacks: set only by onTrimMemory and cleared only by
     * onActivityResumed. It starts false, so the first launch does no check.
     */
    private boolean mIsBackground;

    public SplashAdWrapper(MyApplication app) {
        // Both registrations sit under the same API level check as the unregistrations in release,
        // which keeps them paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.registerActivityLifecycleCallbacks(this);
            //注册因系统内存不足回调函数
            app.registerComponentCallbacks(this);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //当应用回到前台时，mIsBackground 将在 if 为 true
        if (mIsBackground) {
            mIsBackground = false;
            Log.d(TAG, "app 从后台进入到前台");

            // The resumed activity is passed as the context, so checkPhone starts the login
            // activity from an activity.
            checkPhone(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d(TAG, "onActivityStopped: ");
    }

    @Override
    public void onTrimMemory(int i) {
        if (i == TRIM_MEMORY_UI_HIDDEN) {
            //程序在后台时触发onTrimMemory()回调
            mIsBackground = true;
            LogUtil.d(TAG, "app 退出到后台");
        }
    }

    public void release(MyApplication app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.unregisterActivityLifecycleCallbacks(this);
            // 释放内存不足回调监听
            app.unregisterComponentCallbacks(this);
        }
    }

    public void checkPhone(Context context) {
        String deviceid = SpUtil.getMyUuid(context);
        String userName = SpUtil.getUserName(context);
        UserEntity entity = new UserEntity();
        entity.setDeviceid(deviceid);
        entity.setUsername(userName);

        // Sends the stored user name and device id. Nothing happens on a null body or a false
        // result.
        RetrofitUtil.getService(UserService.class).checkPhone(userName, deviceid).enqueue(new DefaultCallBack<CheckPhoneEntity>() {
            @Override
            protected void onSuccess(CheckPhoneEntity checkPhoneEntity) {
                if (checkPhoneEntity != null) {
                    boolean resultData = checkPhoneEntity.isResultData();
                    Log.d(TAG, "监测手机是否登录状态 onSuccess: " + resultData);
                    // True means the server reports the account as logged in on another phone, as
                    // the posted event message says. User info is cleared before the login screen
                    // opens.
                    if (resultData) {
                        SpUtil.clearUserInfo(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                        EventBus.getDefault().post(new LogoutEvent("已经在其他手机登陆"));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d(TAG, "onActivityPaused: ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
