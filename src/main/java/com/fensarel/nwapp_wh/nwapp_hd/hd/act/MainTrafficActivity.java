/*
 * Builds the traffic-weather menu. setListener registers four rows, and onClick opens either the
 * road station screen or CommonProductActivity with a product name, category and title chosen per
 * row. The initView override only defers to the base class.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

/**
 * 交通专题
 */
public class MainTrafficActivity extends BaseToolBarActivity {

    public MainTrafficActivity(){
        super(R.layout.activity_main_traffic,R.string.main_live_traffic_metro);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // This override only delegates to the base class, so it changes nothing yet. It is the
        // place to add view setup for this screen.
        super.initView(savedInstanceState);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.ll_traffic_other).setOnClickListener(this);
        findViewById(R.id.ll_traffic_forecast).setOnClickListener(this);
        //交通气象日报;
        findViewById(R.id.ll_pub_traffic_day).setOnClickListener(this);
        //交通气象周报;
        findViewById(R.id.ll_pub_traffic_week).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_traffic_other://公路实况
                startActivity(new Intent(this, TrafficStationActivity.class));
                break;

            case R.id.ll_traffic_forecast://交通预报
                // The forecast row uses the category "专业气象服务产品", while the daily and weekly
                // reports below use "交通". The three rows therefore draw on two different
                // categories.
                Intent trafficIntent = new Intent(this, CommonProductActivity.class);
                trafficIntent.putExtra("name", "交通气象信息专报");
                trafficIntent.putExtra("catagory", "专业气象服务产品");
                trafficIntent.putExtra("title", "交通预报");
                startActivity(trafficIntent);

                break;
            //交通气象日报
            case R.id.ll_pub_traffic_day:
                // The daily and weekly reports differ only in their name and title. They use the
                // same three keys as every other CommonProductActivity launch.
                Intent intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "交通气象日报");
                intent.putExtra("catagory", "交通");
                intent.putExtra("title", "交通气象日报");
                startActivity(intent);
                break;

            //交通气象周报
            case R.id.ll_pub_traffic_week:
                Intent weekIntent = new Intent(this, CommonProductActivity.class);
                weekIntent.putExtra("name", "交通气象周报");
                weekIntent.putExtra("catagory", "交通");
                weekIntent.putExtra("title", "交通气象周报");
                startActivity(weekIntent);
                break;
        }
    }
}
