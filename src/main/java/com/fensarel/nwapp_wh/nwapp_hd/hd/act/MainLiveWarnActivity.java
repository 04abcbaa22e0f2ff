/*
 * Menu screen for weather risk warnings with three tappable entries. One entry opens
 * MapMetroWarnActivity; the other two open NewGeoWarnActivity2 with different title and name
 * extras. setListener registers the activity as the click handler for each entry, and onClick
 * dispatches on the view id.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

/**
 * 类描述：气象风险预警
 */

public class MainLiveWarnActivity extends BaseToolBarActivity {

    /**
     * Passes the layout and the toolbar title string to BaseToolBarActivity.
     */
    public MainLiveWarnActivity() {
        super(R.layout.activity_main_live_warn,R.string.main_graid_metro_warn);
    }

    @Override
    protected void setListener() {
        // Keeps the base class listeners before adding the three entries.
        super.setListener();

        findViewById(R.id.ll_meteo_calamity).setOnClickListener(this);
        findViewById(R.id.ll_meteo_geo).setOnClickListener(this);
        findViewById(R.id.ll_meteo_mountain).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, so the cases below only add to it.
        super.onClick(v);
        switch (v.getId()) {

            //气象灾害
            case R.id.ll_meteo_calamity:

                startActivity(new Intent(MainLiveWarnActivity.this,MapMetroWarnActivity.class));

                break;

            // 地质灾害
            case R.id.ll_meteo_geo:
                // Both risk entries share one target activity and differ only in the title and
                // name extras.
                Intent geoIntent = new Intent(MainLiveWarnActivity.this,
                        NewGeoWarnActivity2.class);
                geoIntent.putExtra("title", "地质灾害");
                geoIntent.putExtra("name", "24h地质灾害气象风险预警文字产品");
                startActivity(geoIntent);

                break;

            // 山洪风险
            case R.id.ll_meteo_mountain:
                Intent sanhongIntent = new Intent(MainLiveWarnActivity.this,
                        NewGeoWarnActivity2.class);
                sanhongIntent.putExtra("title", "山洪风险");
                sanhongIntent.putExtra("name", "24h山洪气象风险预警文字产品");
                startActivity(sanhongIntent);

                break;


        }
    }


}
