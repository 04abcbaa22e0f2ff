/*
 * Shows a menu of other live and forecast products and starts a matching screen for each tapped
 * entry. setListener makes the activity itself the click handler for fifteen entry views, and
 * onClick maps each view id to an Intent. Six entries open CommonProductActivity with name,
 * catagory and title extras. One entry opens MainEnvironmnetAirActivity with a longer set of
 * extras. The remaining entries start their target screen with no extras at all.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

//其他直播：
public class MainLiveOtherActivity extends BaseToolBarActivity {

    /**
     * Hands the layout and the title string resource ids to the toolbar base class, so this class
     * needs no onCreate override of its own.
     */
    public MainLiveOtherActivity() {
        super(R.layout.activity_main_live_other, R.string.main_graid_live_other);
    }

    @Override
    protected void setListener() {
        // The base class sets up its listeners first. Each entry below then routes its clicks to
        // this activity's onClick, so any view registered here also needs a case in the switch, or
        // the tap reaches the default branch and does nothing.
        super.setListener();
        findViewById(R.id.ll_metro_air_dirty).setOnClickListener(this);//湖北省空气污染气象条件预报
        findViewById(R.id.ll_wh_air_forecast).setOnClickListener(this);//武汉市空气质量预报
        findViewById(R.id.ll_air_monitor).setOnClickListener(this);
        findViewById(R.id.ll_metro_profession).setOnClickListener(this);//电力气象分析预报
        findViewById(R.id.ll_hb_forest_monitor).setOnClickListener(this);//湖北省林火监测报告
        findViewById(R.id.ll_fog_monitor).setOnClickListener(this);//湖北省雾监测报告
        findViewById(R.id.ll_hb_flood_monitor).setOnClickListener(this);//湖北省洪涝监测报告
        findViewById(R.id.ll_traffic_other).setOnClickListener(this);
        findViewById(R.id.ll_traffic_forecast).setOnClickListener(this);//交通预报
        findViewById(R.id.ll_pub_watershed).setOnClickListener(this);
        findViewById(R.id.ll_pub_electric).setOnClickListener(this);
        findViewById(R.id.ll_pub_traffic).setOnClickListener(this);
        findViewById(R.id.ll_pub_travel).setOnClickListener(this);
        findViewById(R.id.ll_pub_sensor).setOnClickListener(this);
        findViewById(R.id.ll_human_shadow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler sees every click first, including clicks on the entries below, before
        // the switch picks a target screen.
        super.onClick(v);
        switch (v.getId()) {
            // This is the one entry with extra parameters beyond display text. It passes type
            // forecast, element aqfc, an int size of 100, a day-only date format and a label
            // prefix, each under the exact key the target screen reads.
            case R.id.ll_metro_air_dirty: {
                Intent intent = new Intent(this, MainEnvironmnetAirActivity.class);
                intent.putExtra("hblive", "湖北省空气污染气象条件预报");
                intent.putExtra("title", "湖北省空气污染气象条件预报");
                intent.putExtra("type", "forecast");
                intent.putExtra("element", "aqfc");
                intent.putExtra("size", 100);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            }
            case R.id.ll_metro_profession: {
                // The key is spelled catagory and must match what CommonProductActivity reads.
                // Name and title differ here, so the requested product name and the displayed
                // title are set independently.
                Intent intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "电力气象分析评价");
                intent.putExtra("catagory", "专业气象服务产品");
                intent.putExtra("title", "电力气象分析预报");
                startActivity(intent);
                break;
            }
            case R.id.ll_wh_air_forecast: {
                Intent intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "武汉市空气质量预报产品");
                intent.putExtra("catagory", "专项气象服务产品");
                intent.putExtra("title", "武汉市空气质量预报");
                startActivity(intent);
                break;
            }
            case R.id.ll_hb_forest_monitor: {
                Intent intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省林火监测报告");
                intent.putExtra("catagory", "决策气象服务产品");
                intent.putExtra("title", "湖北省林火监测报告");
                startActivity(intent);
                break;
            }
            case R.id.ll_hb_flood_monitor: {
                Intent intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省洪涝监测报告");
                intent.putExtra("catagory", "决策气象服务产品");
                intent.putExtra("title", "湖北省洪涝监测报告");
                startActivity(intent);
                break;
            }
            case R.id.ll_fog_monitor: {
                Intent intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省雾监测报告");
                intent.putExtra("catagory", "决策气象服务产品");
                intent.putExtra("title", "湖北省雾监测报告");
                startActivity(intent);
                break;
            }
            // These entries carry no extras, so the started screen receives only its class.
            case R.id.ll_air_monitor:
                startActivity(new Intent(this, EnvironmentActivity.class));
                break;
            case R.id.ll_traffic_other:
                startActivity(new Intent(this, TrafficStationActivity.class));
                break;
            case R.id.ll_traffic_forecast: {
                Intent intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "交通气象信息专报");
                intent.putExtra("catagory", "专业气象服务产品");
                intent.putExtra("title", "交通预报");
                startActivity(intent);
                break;
            }

            // The six Pub entries likewise start their screens without extras.
            case R.id.ll_pub_watershed:
                startActivity(new Intent(this, PubWatershedActivity.class));
                break;
            case R.id.ll_pub_electric:
                startActivity(new Intent(this, PubElectricActivity.class));
                break;
            case R.id.ll_pub_traffic:
                startActivity(new Intent(this, PubTrafficActivity.class));
                break;
            case R.id.ll_pub_travel:
                startActivity(new Intent(this, PubTravelActivity.class));
                break;
            case R.id.ll_pub_sensor:
                startActivity(new Intent(this, PubSensorActivity.class));
                break;
            case R.id.ll_human_shadow:
                startActivity(new Intent(this, PubHumanShadowActivity.class));
                break;
            // Clicks on any other view fall through here without starting a screen.
            default:
                break;
        }
    }

}
