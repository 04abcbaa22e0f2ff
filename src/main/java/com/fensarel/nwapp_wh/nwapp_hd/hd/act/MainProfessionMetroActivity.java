/*
 * Builds the agricultural-weather menu screen. The constructor hands the layout and title
 * resources to BaseToolBarActivity, setListener wires seven menu rows to this activity, and
 * onClick maps each row id to the screen it opens. Document rows go to CommonProductActivity with
 * a product name, category and title. The drought forecast row goes to PngProductActivity with
 * display settings. The remaining rows open their own activities without extras.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

/**
 * 农气专题服务
 */
public class MainProfessionMetroActivity extends BaseToolBarActivity {

    public MainProfessionMetroActivity() {
        super(R.layout.activity_main_profession_metro, R.string.main_graid_profession_metro);
    }

    @Override
    protected void setListener() {
        // Calling super first keeps any listeners the base toolbar sets up. Each row below uses
        // this activity as its click handler, so every id registered here needs a matching case in
        // onClick.
        super.setListener();
        findViewById(R.id.ll_hb_farm).setOnClickListener(this);
        findViewById(R.id.ll_hb_dry).setOnClickListener(this);
        findViewById(R.id.ll_farm_disaster).setOnClickListener(this);
        findViewById(R.id.ll_hb_dry_monitor).setOnClickListener(this);
        findViewById(R.id.ll_farm_weather).setOnClickListener(this);
        findViewById(R.id.ll_farm_sms).setOnClickListener(this);
        findViewById(R.id.ll_farm_pub_weather).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the switch so clicks the base class handles still work. An id
        // with no case here passes through the switch and does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_hb_farm://湖北省农气周报
                Intent farmIntent = new Intent(this, CommonProductActivity.class);
                // The extras are keyed by plain strings, so "name", "catagory" and "title" must be
                // spelled exactly as CommonProductActivity reads them, including "catagory".
                farmIntent.putExtra("name", "湖北省农业气象周报");
                farmIntent.putExtra("catagory", "省级指导产品");
                farmIntent.putExtra("title", "湖北省农业气象周报");
                startActivity(farmIntent);
                break;
            case R.id.ll_hb_dry://气象干旱预测
                Intent dryIntent = new Intent(this, PngProductActivity.class);
                // PngProductActivity gets its settings only through these extras. Here type is an
                // empty string, size is the int 10, dateFormat is the pattern "dd" and tag is the
                // label "日期:".
                dryIntent.putExtra("hblive", "干旱预测");
                dryIntent.putExtra("title", "湖北省气象干旱预测");
                dryIntent.putExtra("type", "");
                dryIntent.putExtra("element", "省级指导产品");
                dryIntent.putExtra("size", 10);
                dryIntent.putExtra("dateFormat", "dd");
                dryIntent.putExtra("tag", "日期:");
                startActivity(dryIntent);
                break;
            case R.id.ll_hb_dry_monitor://干旱监测
                startActivity(new Intent(this, DryMonitorActivity.class));
                break;
            case R.id.ll_hb_pre_day://逐日降水实况
                Intent preIntent = new Intent(this, PngProductActivity.class);
                preIntent.putExtra("hblive", "rain24");
                preIntent.putExtra("title", "湖北省逐日降水实况");
                preIntent.putExtra("type", "");
                preIntent.putExtra("element", "hb_pre");
                preIntent.putExtra("size", 10);
                preIntent.putExtra("dateFormat", "dd");
                preIntent.putExtra("tag", "日期:");
                startActivity(preIntent);
                break;
            case R.id.ll_farm_disaster://农气气象灾害预警
                Intent disasterIntent = new Intent(this, CommonProductActivity.class);
                // The name passed here ends in "1" while the title does not, so editing one of
                // them leaves the other unchanged.
                disasterIntent.putExtra("name", "农业气象灾害预警评估1");
                disasterIntent.putExtra("catagory", "省级指导产品");
                disasterIntent.putExtra("title", "农业气象灾害预警评估");
                startActivity(disasterIntent);
                break;
            case R.id.ll_farm_weather://农事关键期天气服务
                // The farm weather, SMS and public weather screens get no extras, so each of them
                // decides its own content.
                startActivity(new Intent(this, FarmWeatherActivity.class));
                break;
            case R.id.ll_farm_sms://农事服务短信
                startActivity(new Intent(this, FarmSmsActivity.class));
                break;
            case R.id.ll_farm_pub_weather://农气公众气象服务
                startActivity(new Intent(this, FarmPubWeatherActivity.class));
                break;
        }
    }
}
