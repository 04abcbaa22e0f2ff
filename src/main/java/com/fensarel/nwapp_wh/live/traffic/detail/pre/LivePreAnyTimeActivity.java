/*
 * Reuses LivePre24Activity's precipitation chart and constructor and changes only the screen
 * title.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.pre;

import android.os.Bundle;
import android.text.TextUtils;

import com.fensarel.nwapp_wh.R;

/**
 * 降水任意时段
 */

public class LivePreAnyTimeActivity extends LivePre24Activity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This runs after super.initView, so it overrides any title set there. An empty or null
        // titleStr falls back to the resource string.
        if (!TextUtils.isEmpty(titleStr) && titleStr.length() > 0) {
            setTitle(titleStr);
        } else setTitle(R.string.title_activity_anytime_rain_chart);
    }
}
