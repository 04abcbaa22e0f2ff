package com.fensarel.nwapp_wh.map;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 共享的高德定位客户端: 注册监听后 start 开始定位, stop 停止, destroy 释放.
 */
public class LocationService {

    private static LocationService instance;

    private AMapLocationClient client;
    private AMapLocationListener listener;

    private LocationService(Context context) {
        try {
            client = new AMapLocationClient(context.getApplicationContext());
            // One listener on the client hands each result to the screen registered last.
            client.setLocationListener(location -> {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        setLocationOption(option);
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    /**
     * Replaces the listener of the previous caller, so one screen at a time gets the results.
     */
    public void registerListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (client != null) {
            client.setLocationOption(option);
        }
    }

    public void start() {
        if (client != null) {
            client.startLocation();
        }
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * Releases the client; the next getInstance makes a new one.
     */
    public void destroy() {
        synchronized (LocationService.class) {
            if (client != null) {
                client.onDestroy();
            }
            listener = null;
            instance = null;
        }
    }
}
