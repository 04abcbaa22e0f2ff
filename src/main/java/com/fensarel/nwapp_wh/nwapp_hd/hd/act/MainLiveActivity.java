/*
 * Main menu of live observation products. setListener registers this activity as the click
 * listener for each tile in the layout, and onClick maps the clicked view id to the screen to
 * open. Seven tiles open their own activity class. Six ll_hb_ tiles all open PngProductActivity,
 * and the intent extras alone tell them apart: daily products send size 10 with "dd" and tag
 * "日期:", while hourly products send size 24 with "HH" and tag "小时:". The layout and title are
 * passed to the base class through the constructor.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.FarmActivity;
import com.fensarel.nwapp_wh.live.traffic.SatelliteActivity;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_wh.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

/**
 *    实况
 */
public class MainLiveActivity extends BaseToolBarActivity {

    /**
     * Passes the layout and the toolbar title string resource to BaseToolBarActivity; this class
     * inflates nothing itself.
     */
    public MainLiveActivity() {
        super(R.layout.activity_main_live, R.string.main_graid_live);
    }

    @Override
    protected void setListener() {
        // Calls the base version first, then registers this activity on every tile, so all tile
        // clicks arrive in onClick below.
        super.setListener();
        // ll_auto_station is registered, but onClick has no case for its id, so a click on it
        // reaches only super.onClick.
        findViewById(R.id.ll_auto_station).setOnClickListener(this);
        findViewById(R.id.ll_radar).setOnClickListener(this);
        findViewById(R.id.ll_satallite).setOnClickListener(this);
        findViewById(R.id.ll_typhoon).setOnClickListener(this);

        // These six tiles are the only ones that open the shared PngProductActivity; each is set
        // up by its own group of extras in onClick.
        findViewById(R.id.ll_hb_pre_day).setOnClickListener(this);
        findViewById(R.id.ll_hb_pre_hour).setOnClickListener(this);
        findViewById(R.id.ll_hb_temp).setOnClickListener(this);
        findViewById(R.id.ll_hb_snow_day).setOnClickListener(this);
        findViewById(R.id.ll_hb_temp_min_day).setOnClickListener(this);
        findViewById(R.id.ll_hb_max_temp_day).setOnClickListener(this);
        findViewById(R.id.ll_temp).setOnClickListener(this);

        findViewById(R.id.ll_pre).setOnClickListener(this);
        findViewById(R.id.ll_farm).setOnClickListener(this);
        findViewById(R.id.ll_soil_water).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click before the switch, whatever the view id.
        super.onClick(v);
        // Each case starts exactly one activity; an id with no case starts nothing here.
        switch (v.getId()) {
            case R.id.ll_farm:
                startActivity(new Intent(this, FarmActivity.class));
                break;
            case R.id.ll_radar:
                startActivity(new Intent(this, LiveRadarActivity.class));
                break;
            case R.id.ll_satallite:
                startActivity(new Intent(this, SatelliteActivity.class));
                break;
            case R.id.ll_pre:
                startActivity(new Intent(this, MainLivePreActivity.class));
                break;
            case R.id.ll_temp:
                startActivity(new Intent(this, MainLiveTempActivity.class));
                break;
            case R.id.ll_soil_water:
                startActivity(new Intent(this, SoilWaterActivity.class));
                break;
            case R.id.ll_typhoon:
                startActivity(new Intent(this, TyphoonActivity.class));
                break;
            // Daily pattern: hblive names the product ("rain24"), type is empty, and size 10 goes
            // with dateFormat "dd" and tag "日期:". size is put as an int, so the receiver must read
            // it as an int extra.
            case R.id.ll_hb_pre_day: {
                // 湖北逐日降水实况
                Intent intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "rain24");
                intent.putExtra("title", "湖北省逐日降水实况");
                intent.putExtra("type", "");
                intent.putExtra("element", "hb_pre");
                intent.putExtra("size", 10);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            }
            // Hourly pattern, the reverse of the daily one: hblive is empty, type is "livegrid",
            // and size 24 goes with "HH" and "小时:". Only element and title differ from the hourly
            // temperature case below.
            case R.id.ll_hb_pre_hour: {
                // 湖北逐时降水实况
                Intent intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "");
                intent.putExtra("title", "湖北省逐时降水实况");
                intent.putExtra("type", "livegrid");
                intent.putExtra("element", "hb_r");
                intent.putExtra("size", 24);
                intent.putExtra("dateFormat", "HH");
                intent.putExtra("tag", "小时:");
                startActivity(intent);
                break;
            }
            case R.id.ll_hb_temp: {
                // 湖北逐时气温实况
                Intent intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "");
                intent.putExtra("title", "湖北省逐时气温");
                intent.putExtra("type", "livegrid");
                intent.putExtra("element", "hb_t");
                intent.putExtra("size", 24);
                intent.putExtra("dateFormat", "HH");
                intent.putExtra("tag", "小时:");
                startActivity(intent);
                break;
            }
            // Same daily pattern as the rain case, but hblive is "snow24" and element is
            // "hb_other".
            case R.id.ll_hb_snow_day: {
                // 湖北逐日积雪
                Intent intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "snow24");
                intent.putExtra("title", "湖北省逐日积雪深度");
                intent.putExtra("type", "");
                intent.putExtra("element", "hb_other");
                intent.putExtra("size", 10);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            }
            // The minimum and maximum temperature cases share element "hb_temp" and every other
            // extra except title, so hblive ("mintemp24" vs "maxtemp24") is the extra that tells
            // them apart.
            case R.id.ll_hb_temp_min_day: {
                // 湖北最小气温
                Intent intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "mintemp24");
                intent.putExtra("title", "湖北省逐日最低气温");
                intent.putExtra("type", "");
                intent.putExtra("element", "hb_temp");
                intent.putExtra("size", 10);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            }
            case R.id.ll_hb_max_temp_day: {
                // 湖北最大气温
                Intent intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "maxtemp24");
                intent.putExtra("title", "湖北省逐日最高气温");
                intent.putExtra("type", "");
                intent.putExtra("element", "hb_temp");
                intent.putExtra("size", 10);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            }
        }
    }

}
