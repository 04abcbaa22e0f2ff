/*
 * Shows a menu of environment and meteorology service entries and opens a product screen for
 * whichever entry is tapped. The constructor hands the layout and title to the toolbar base class.
 * setListener makes this activity the click listener of every entry and sets the visibility of the
 * two traffic entries from the stored user name. onClick maps the tapped view id to an Intent:
 * most entries open CommonProductActivity with a name, category and title, the air pollution entry
 * opens the image viewer with query and formatting extras, and two entries open other activities
 * with no extras.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.SpUtil;

public class MainEnvironmentMetroActivity extends BaseToolBarActivity {

    /**
     * Passes the layout and toolbar title resources to BaseToolBarActivity, which does the toolbar
     * setup.
     */
    public MainEnvironmentMetroActivity() {
        super(R.layout.activity_main_environment_metro, R.string.main_graid_environment_metro);
    }

    @Override
    protected void setListener() {
        // Calls the base setup before wiring the entries; every listener below is this activity,
        // so each tap lands in onClick.
        super.setListener();

        //空气污染气象条件预报
        findViewById(R.id.ll_metro_air_dirty).setOnClickListener(this);
        //武汉市空气质量预报产品
        findViewById(R.id.ll_wh_air_forecast).setOnClickListener(this);
        //实况空气解析
        findViewById(R.id.ll_air_monitor).setOnClickListener(this);
        //电力气象分析预报
        findViewById(R.id.ll_metro_profession).setOnClickListener(this);
        //湖北省林火监测报告
        findViewById(R.id.ll_hb_forest_monitor).setOnClickListener(this);
        //湖北省雾监测报告
        findViewById(R.id.ll_fog_monitor).setOnClickListener(this);
        //湖北省洪涝监测报告
        findViewById(R.id.ll_hb_flood_monitor).setOnClickListener(this);
        //交通气象信息专报
        findViewById(R.id.ll_traffic_forecast).setOnClickListener(this);
        //实况其他
        findViewById(R.id.ll_traffic_other).setOnClickListener(this);
        //湖北省大气成分监测月报
        findViewById(R.id.ll_hb_atmosphere_month).setOnClickListener(this);
        //湖北省大气成分监测年报
        findViewById(R.id.ll_hb_atmosphere_year).setOnClickListener(this);
        //湖北省酸雨监测月报
        findViewById(R.id.ll_hb_acid).setOnClickListener(this);
        //湖北省酸雨监测年报
        findViewById(R.id.ll_hb_acid_year).setOnClickListener(this);

        // 交通相关入口仅对该用户可见
        if (!"省局领导".equals(SpUtil.getUserName(this))) {
            // The two traffic entries are shown only when the user name read through SpUtil
            // exactly equals the fixed name literal. INVISIBLE keeps their space in the layout,
            // and invisible views receive no taps even though their click listeners are set above.
            findViewById(R.id.ll_traffic_other).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_traffic_forecast).setVisibility(View.INVISIBLE);
        } else {
            // Both branches set visibility explicitly, so the result does not depend on the
            // visibility declared in the layout.
            findViewById(R.id.ll_traffic_other).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_traffic_forecast).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; an id that no case matches starts nothing here.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_metro_air_dirty:
                //空气污染气象条件预报
                intent = new Intent(this, MainEnvironmnetAirActivity.class);
                // hblive must equal the literal that MainEnvironmnetAirActivity.requestData
                // compares against, or that screen sends no request. type and element are
                // forwarded to the forecast query, size is passed with them (100 here instead of
                // the default 10), dateFormat formats each frame's time label, and tag is the
                // label text shown on that screen.
                intent.putExtra("hblive", "湖北省空气污染气象条件预报");
                intent.putExtra("title", "湖北省空气污染气象条件预报");
                intent.putExtra("type", "forecast");
                intent.putExtra("element", "aqfc");
                intent.putExtra("size", 100);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            case R.id.ll_wh_air_forecast:
                //武汉市空气质量预报
                intent = new Intent(this, CommonProductActivity.class);
                // name, catagory and title are the only extras sent to CommonProductActivity, and
                // the key is spelled catagory in every case here.
                intent.putExtra("name", "武汉市空气质量预报产品");
                intent.putExtra("catagory", "专项气象服务产品");
                intent.putExtra("title", "武汉市空气质量预报");
                startActivity(intent);
                break;
            case R.id.ll_air_monitor:
                // Opens the live environment screen with no extras.
                startActivity(new Intent(this, EnvironmentActivity.class));
                break;
            case R.id.ll_metro_profession:
                //电力气象分析预报
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "电力气象分析评价");
                intent.putExtra("catagory", "专业气象服务产品");
                intent.putExtra("title", "电力气象分析预报");
                startActivity(intent);
                break;
            case R.id.ll_hb_forest_monitor:
                //湖北省林火监测报告
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省林火监测报告");
                intent.putExtra("catagory", "决策气象服务产品");
                intent.putExtra("title", "湖北省林火监测报告");
                startActivity(intent);
                break;
            case R.id.ll_fog_monitor:
                //湖北省雾监测报告
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省雾监测报告");
                intent.putExtra("catagory", "决策气象服务产品");
                intent.putExtra("title", "湖北省雾监测报告");
                startActivity(intent);
                break;
            case R.id.ll_hb_flood_monitor:
                //湖北省洪涝监测报告
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省洪涝监测报告");
                intent.putExtra("catagory", "决策气象服务产品");
                intent.putExtra("title", "湖北省洪涝监测报告");
                startActivity(intent);
                break;
            case R.id.ll_traffic_forecast:
                //交通气象信息
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "交通气象信息专报");
                intent.putExtra("catagory", "专业气象服务产品");
                intent.putExtra("title", "交通预报");
                startActivity(intent);
                break;
            case R.id.ll_traffic_other:
                //实况其他
                startActivity(new Intent(this, TrafficStationActivity.class));
                break;
            case R.id.ll_hb_atmosphere_month:
                //湖北省大气成分监测月报
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省大气成分监测月报");
                // The four monitoring report entries from here on share one category value and
                // differ only in name and title.
                intent.putExtra("catagory", "环境");
                intent.putExtra("title", "湖北省大气成分监测月报");
                startActivity(intent);
                break;
            case R.id.ll_hb_atmosphere_year:
                //湖北省大气成分监测年报
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省大气成分监测年报");
                intent.putExtra("catagory", "环境");
                intent.putExtra("title", "湖北省大气成分监测年报");
                startActivity(intent);
                break;
            case R.id.ll_hb_acid:
                //湖北省酸雨监测月报
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省酸雨监测月报");
                intent.putExtra("catagory", "环境");
                intent.putExtra("title", "湖北省酸雨监测月报");
                startActivity(intent);
                break;
            case R.id.ll_hb_acid_year:
                //湖北省酸雨监测年报
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省酸雨监测年报");
                intent.putExtra("catagory", "环境");
                intent.putExtra("title", "湖北省酸雨监测年报");
                startActivity(intent);
                break;
        }
    }
}
