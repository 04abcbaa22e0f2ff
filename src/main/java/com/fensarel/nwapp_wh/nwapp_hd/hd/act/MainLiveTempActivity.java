package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;

/**
 * 气温实况: the province's hourly temperature pictures of the last day, stepped by hour.
 */
public class MainLiveTempActivity extends PngProductActivity {

    @Override
    protected void initParams(Intent intent) {
        liveHb = "";
        title = "气温实况";
        type = "livegrid";
        element = "hb_t";
        size = 24;
        dateFormat = "HH";
        tag = "小时:";
    }
}
