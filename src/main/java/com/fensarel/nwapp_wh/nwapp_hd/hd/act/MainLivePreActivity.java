package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;

/**
 * 降水实况: the province's hourly precipitation pictures of the last day, stepped by hour.
 */
public class MainLivePreActivity extends PngProductActivity {

    @Override
    protected void initParams(Intent intent) {
        liveHb = "";
        title = "降水实况";
        type = "livegrid";
        element = "hb_r";
        size = 24;
        dateFormat = "HH";
        tag = "小时:";
    }
}
