// Stand-in for the AMap SDK class com.amap.api.location.AMapLocationClient (there is no AMap
// location service or device fix here): startLocation() delivers one fix, the position set by the
// system property nwapp.location (see StandInLocation), to the listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    /** Declared like the SDK's, which throws when it cannot start; the stand-in never does. */
    public AMapLocationClient(Context context) throws Exception {
    }

    /** The privacy consent calls: the stand-in collects nothing, so it needs none and does nothing. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(StandInLocation.current());
            }
        });
    }

    /** A fix not yet delivered is dropped. */
    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
