/*
 * Turns a menu entry's path key into a screen launch. Each overload switches on the key, picks an
 * activity class (sometimes by testing the city string for a place-name substring), fills Intent
 * extras and calls context.startActivity directly. The first overload reads the key from a
 * ChildrenBean and also receives a city code. The second takes the key as a plain string and has
 * fewer city splits. Product pages share one category rule: city, an underscore, then the main
 * title. Keys with no case of their own fall through to a common product page. Some keys launch
 * nothing for some cities, and the work-news key reads a stored customer record.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.CustomerBean;
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_wh.forecast.PubWatershedActivity;
import com.fensarel.nwapp_wh.live.analyse.ArtProductActivity;
import com.fensarel.nwapp_wh.live.traffic.FarmActivity;
import com.fensarel.nwapp_wh.live.traffic.JXLightningActivity;
import com.fensarel.nwapp_wh.live.traffic.LightningActivity;
import com.fensarel.nwapp_wh.live.traffic.MapSatelliteActivity;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_wh.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_wh.live.traffic.WPRActivity;
import com.fensarel.nwapp_wh.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp_wh.number_forecast.GridForecastActivity;
import com.fensarel.nwapp_wh.nwapp_hd.ShareQrCodeActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.DroughtActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.LiveRadarActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveHumNewActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLivePreNewActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveTempNewActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_wh.user.FeedBackActivity;
import com.fensarel.nwapp_wh.wh.WHAutoStationActivity;
import com.fensarel.nwapp_wh.wh.WHCommonProductActivity;
import com.fensarel.nwapp_wh.wh.WHGridForecastNewActivity;
import com.fensarel.nwapp_wh.wh.WHLightningActivity;
import com.fensarel.nwapp_wh.wh.WHLiveRadarActivity;
import com.fensarel.nwapp_wh.wh.WHMapMetroWarnActivity;
import com.fensarel.nwapp_wh.wh.WHMapSatelliteActivity;
import com.fensarel.nwapp_wh.xy.BroadCastActivity;
import com.fensarel.nwapp_wh.xy.WxWeatherActivity;

/**
 * Holds only static launch methods and no fields, so each call is independent of the others.
 */
public class StartUtil {

    /**
     * The path comes from childrenBean, so childrenBean and its path must be non-null, because
     * switching on a null String throws NullPointerException. name and mainTitle feed the product
     * pages' title and category, city picks regional screens by substring match, and cityNo is
     * read only by the work-news case. Every branch builds a fresh Intent and starts it at once;
     * nothing is returned, and nothing reports when no screen opens.
     */
    public static void start(String mainTitle, String name, String city, String cityNo, Context context, ChildrenBean childrenBean) {
        String path = childrenBean.getPath();
        Intent intent;
        String category;
        switch (path) {
            case "basin": //水情
                // Only a city string containing "宜昌" opens the watershed screen; for any other
                // city this key does nothing and has no fallback page.
                if (city.contains("宜昌")) {
                    intent = new Intent(context, PubWatershedActivity.class);
                    context.startActivity(intent);
                }
                break;

            case "wpr": //水利厅预报信息
                intent = new Intent(context, WPRActivity.class);
                context.startActivity(intent);
                break;
            case "dec_warnsign": //预警信号
                // This is a substring match, so a value like "武汉市" also counts; every city without
                // "武汉" gets the general warning map.
                if (city.contains("武汉")) {
                    intent = new Intent(context, WHMapMetroWarnActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, MapMetroWarnActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "dec_droughtmonitor"://干旱动态
            case "drought": //干旱监测
                intent = new Intent(context, DryMonitorActivity.class);
                context.startActivity(intent);
                break;

            // This key opens a different drought screen class from "dec_droughtmonitor" and
            // "drought" above, so merging it with those keys would change which screen opens.
            case "dev_drought": //干旱监测
                intent = new Intent(context, DroughtActivity.class);
                context.startActivity(intent);

                break;
            case "feedback": //意见反馈
                intent = new Intent(context, FeedBackActivity.class);
                context.startActivity(intent);
                break;
            // This case matches a literal Chinese label rather than a code-style key, so a menu
            // whose path holds this text also reaches the feedback screen.
            case "在线互动": //意见反馈
                intent = new Intent(context, FeedBackActivity.class);
                context.startActivity(intent);
                break;
            case "dec_rada": //雷达
                if (city.contains("武汉")) {
                    intent = new Intent(context, WHLiveRadarActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, LiveRadarActivity.class);
                    context.startActivity(intent);
                }
                break;
            // The checks run in order: "宜昌" wins first, then "江夏" or "咸宁", and every other city
            // gets the Wuhan lightning screen, including a city that matches nothing. For example,
            // "咸宁市" opens the JX screen.
            case "light": //闪电
                if (city.contains("宜昌")) {
                    intent = new Intent(context, LightningActivity.class);
                    context.startActivity(intent);
                } else if (city.contains("江夏") || city.contains("咸宁")) {
                    intent = new Intent(context, JXLightningActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, WHLightningActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "dec_sate": //卫星
                if (city.contains("武汉")) {
                    intent = new Intent(context, WHMapSatelliteActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, MapSatelliteActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "dec_soil": //土壤水情
                intent = new Intent(context, SoilWaterActivity.class);
                context.startActivity(intent);
                break;
            case "dec_humlive": //湿度实况
                intent = new Intent(context, MainLiveHumNewActivity.class);
                context.startActivity(intent);
                break;
            case "dec_temlive": //气温实况
                intent = new Intent(context, MainLiveTempNewActivity.class);
                context.startActivity(intent);
                break;
            case "dec_prelive": //降水实况
                intent = new Intent(context, MainLivePreNewActivity.class);
                context.startActivity(intent);
                break;
            case "dec_live": //信息面板
            case "dec_surf": //信息面板
                // 只有武汉打开自动站页面，其余城市不跳转
                if (city.contains("宜昌") || city.equals("孝感") || city.contains("江夏") || city.contains("黄陂")) {

                } else if (city.contains("保康")) {

                } else if (city.contains("武汉")) {
                    // This is reached only when none of the earlier tests matched, so a city
                    // containing both "武汉" and "江夏" opens nothing here.
                    intent = new Intent(context, WHAutoStationActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "dec_typhoon": //台风
                intent = new Intent(context, TyphoonActivity.class);
                context.startActivity(intent);
                break;
            case "dec_agme": //气象农田
                intent = new Intent(context, FarmActivity.class);
                context.startActivity(intent);

                break;
            // Nine product keys share one routing: "襄阳" first, then "武汉", then all other cities.
            // The order matters because city is tested with contains.
            case "dec_mdwps": //多要素监测
            case "dec_agriservice": //农情监测
            case "climateyear": //气候年景
            case "agrithree": //专项农业气象保障服务产品
            case "climatemonth": //月气候评估
            case "climateExtension":
            case "specialforecast": //专项预报
            case "rainforecastshort": //短期降水预报
            case "dec_dmimib": {//1-5日 6-10日
                // The "襄阳" branch takes its name and title from childrenBean rather than the name
                // argument, and uses a fixed category, so mainTitle has no effect here.
                if (city.contains("襄阳")) {
                    intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", childrenBean.getName());
                    intent.putExtra("category", "襄阳_服务产品");
                    intent.putExtra("title", childrenBean.getName());
                    context.startActivity(intent);
                } else if (city.contains("武汉")) {
                    intent = new Intent(context, WHCommonProductActivity.class);
                    intent.putExtra("name", name);
                    // Inside this branch city contains "武汉", so it can never equal "黄石", and the
                    // category is plainly city + "_" + mainTitle; for example, "武汉市" with "天气预报"
                    // gives "武汉市_天气预报".
                    category = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);

                    intent.putExtra("category", category);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", name);
                    // Only the exact city "黄石" paired with main title "为农服务" is remapped, giving
                    // "黄石_农业"; "黄石" with any other title, such as "天气预报", gives "黄石_天气预报".
                    category = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);
                    intent.putExtra("category", category);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }
                break;
            }

            case "dec_trfclive": //交通气象
                intent = new Intent(context, TrafficStationActivity.class);
                context.startActivity(intent);
                break;
            case "forecast10": //10天预报
            case "forecastweek": //周预报,10天
                // This uses the same three-way routing as the product keys above, but the "襄阳"
                // branch sends its own fixed category literal.
                if (city.contains("襄阳")) {
                    intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", childrenBean.getName());
                    intent.putExtra("category", "襄阳_天气预报");
                    intent.putExtra("title", childrenBean.getName());
                    context.startActivity(intent);
                } else if (city.contains("武汉")) {
                    intent = new Intent(context, WHCommonProductActivity.class);
                    intent.putExtra("name", name);
                    category = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);

                    intent.putExtra("category", category);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", name);
                    category = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);
                    intent.putExtra("category", category);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }
                break;
            // This branch always sends the fixed "襄阳_专项服务" category whatever the city, with name
            // and title taken from childrenBean.
            case "agri": //专项服务
                intent = new Intent(context, CommonProductActivity.class);
                intent.putExtra("name", childrenBean.getName());
                intent.putExtra("category", "襄阳_专项服务");
                intent.putExtra("title", childrenBean.getName());
                context.startActivity(intent);
                break;
            case "gridlive": //实况

                intent = new Intent(context, ArtProductActivity.class);
                context.startActivity(intent);
                break;
            // This case falls through, so "gridforecast" and "grbforecast" share the city test
            // below.
            case "gridforecast": //格点预报

            case "grbforecast":      //格点预报跳转新界面
                if (city.contains("武汉")) {
                    intent = new Intent(context, WHGridForecastNewActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, GridForecastActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "workingdynamic": //工作动态
                // The fixed "qxjdt-yc" group needs both city and cityNo to contain "宜昌"; if only
                // one of them does, the code takes the customer-record path below.
                if (city.contains("宜昌") && cityNo.contains("宜昌")) {
                    intent = new Intent(context, WorkKnowledgeActivity.class);
                    // WorkKnowledgeActivity receives its group under the key "catagory", which
                    // differs from the "category" key the product pages receive.
                    intent.putExtra("catagory", "qxjdt-yc");
                    intent.putExtra("title", "工作动态");
                    context.startActivity(intent);
                } else {
                    // "qxjdt" is kept when no customer record or city code is stored; a stored
                    // code such as "abc" turns it into "qxjdt-abc".
                    String category1 = "qxjdt";
                    String customerStr = SpUtil.getCustomer(context);
                    if (!TextUtils.isEmpty(customerStr)) {
                        // Gson parses the stored JSON string. A malformed string makes fromJson
                        // throw JsonSyntaxException, which is not caught here, so no screen opens.
                        CustomerBean customerBean = new Gson().fromJson(customerStr, CustomerBean.class);
                        String municipalNo = customerBean.getCitycode();
                        if (!TextUtils.isEmpty(municipalNo)) {
                            category1 = "qxjdt-" + municipalNo;
                        }
                    }
                    // Both branches open the same screen with the same fixed page title; only the
                    // group extra differs.
                    intent = new Intent(context, WorkKnowledgeActivity.class);
                    intent.putExtra("catagory", category1);
                    intent.putExtra("title", "工作动态");
                    context.startActivity(intent);
                }
                break;
            // Both keys open the same list with the fixed "qxkp" group; the page title comes from
            // name.
            case "articles":  //业务知识
            case "science": //气象科普
                intent = new Intent(context, WorkKnowledgeActivity.class);
                intent.putExtra("catagory", "qxkp");
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
            case "wechat_jx": //公众号信息库
            case "wechat_qj": //公众号信息库
                intent = new Intent(context, ShareQrCodeActivity.class);      //公众号二维码
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
            case "wechat_article": //微信期刊
                intent = new Intent(context, WxWeatherActivity.class);      //公众号推送列表
                context.startActivity(intent);
                break;
            case "broadcast": //广播盒子
                intent = new Intent(context, BroadCastActivity.class);
                context.startActivity(intent);
                break;

            // Any key without a case opens a product page built from the shared category rule,
            // using the Wuhan variant for cities containing "武汉". A new path key therefore needs
            // its own case only if it must open some other screen.
            default:
                if (city.contains("武汉")) {
                    intent = new Intent(context, WHCommonProductActivity.class);
                    intent.putExtra("name", name);
                    // city contains "武汉" here, so category1 is city + "_" + mainTitle with no
                    // remapping.
                    String category1 = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);
                    intent.putExtra("category", category1);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", name);
                    category = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);
                    intent.putExtra("category", category);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Routes a raw path key without a ChildrenBean or a city code. Compared with the first
     * overload, radar and satellite skip the Wuhan test, and the weekly and ten-day forecasts and
     * the default always use the general product page. "dec_warn" is an extra warning key, and the
     * work-news case tests only city. path must be non-null for the switch.
     */
    public static void start(String mainTitle, String name, String city, Context context, String path) {
        String category;
        Intent intent;
        switch (path) {
            // "polularscience" and "articles" share the "qxkp" group; "science" further down
            // reaches the same result through its own case.
            case "articles":  //业务知识
            case "polularscience": //气象科普
                intent = new Intent(context, WorkKnowledgeActivity.class);
                intent.putExtra("catagory", "qxkp");
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
            case "wpr": //水利厅预报信息
                intent = new Intent(context, WPRActivity.class);
                context.startActivity(intent);
                break;
            case "dec_droughtmonitor":
            case "drought": //干旱监测
                intent = new Intent(context, DryMonitorActivity.class);
                context.startActivity(intent);
                break;
            case "gridlive": //实况
                intent = new Intent(context, ArtProductActivity.class);
                context.startActivity(intent);
                break;
            // Only "grbforecast" is handled here; "gridforecast" has no case in this overload and
            // reaches the default product page.
            case "grbforecast": //格点预报
                if (city.contains("武汉")) {
                    intent = new Intent(context, WHGridForecastNewActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, GridForecastActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "dec_trfclive": //交通气象
                intent = new Intent(context, TrafficStationActivity.class);
                context.startActivity(intent);
                break;
            case "feedback": //意见反馈
                intent = new Intent(context, FeedBackActivity.class);
                context.startActivity(intent);
                break;
            case "在线互动": //意见反馈
                intent = new Intent(context, FeedBackActivity.class);
                context.startActivity(intent);
                break;
            // There is no city test here, so every caller gets the general radar screen, and
            // likewise the general satellite screen below.
            case "dec_rada": //雷达
                intent = new Intent(context, LiveRadarActivity.class);
                context.startActivity(intent);
                break;
            case "light": //闪电
                if (city.contains("宜昌")) {
                    intent = new Intent(context, LightningActivity.class);
                    context.startActivity(intent);
                } else if (city.contains("江夏") || city.contains("咸宁")) {
                    intent = new Intent(context, JXLightningActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, WHLightningActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "dec_sate": //卫星
                intent = new Intent(context, MapSatelliteActivity.class);
                context.startActivity(intent);
                break;
            case "dec_soil": //土壤水情
                intent = new Intent(context, SoilWaterActivity.class);
                context.startActivity(intent);
                break;
            case "dec_humlive": //湿度实况
                intent = new Intent(context, MainLiveHumNewActivity.class);
                context.startActivity(intent);
                break;
            case "dec_temlive": //气温实况
                intent = new Intent(context, MainLiveTempNewActivity.class);
                context.startActivity(intent);
                break;
            case "dec_prelive": //降水实况
                intent = new Intent(context, MainLivePreNewActivity.class);
                context.startActivity(intent);
                break;
            case "dec_live": //信息面板
            case "dec_surf": //信息面板
                // 此入口下任何城市都不跳转
                if (city.contains("宜昌") || city.equals("孝感") || city.contains("江夏") || city.contains("黄陂")) {
                } else if (city.contains("保康")) {
                } else if (city.contains("武汉")) {
                }
                break;
            case "dec_typhoon": //台风
                intent = new Intent(context, TyphoonActivity.class);
                context.startActivity(intent);
                break;
            case "dec_agme": //气象农田
                intent = new Intent(context, FarmActivity.class);
                context.startActivity(intent);
                break;
            // There is no "襄阳" or "武汉" split here; only the shared category rule applies, so "宜昌"
            // with "天气预报" gives "宜昌_天气预报".
            case "forecast10":
            case "forecastweek":
                intent = new Intent(context, CommonProductActivity.class);
                intent.putExtra("name", name);
                category = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);
                intent.putExtra("category", category);
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;

            case "wechat_jx": //公众号信息库
            case "wechat_qj": //公众号信息库
                intent = new Intent(context, ShareQrCodeActivity.class);      //公众号二维码
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
            case "workingdynamic":  //工作动态
                // Only city is tested, so any city containing "宜昌" gets the fixed group.
                if (city.contains("宜昌")) {
                    intent = new Intent(context, WorkKnowledgeActivity.class);
                    intent.putExtra("catagory", "qxjdt-yc");
                    intent.putExtra("title", "工作动态");
                    context.startActivity(intent);
                } else {
                    String category1 = "qxjdt";
                    String customerStr = SpUtil.getCustomer(context);
                    // This is the same customer-record lookup as in the first overload: with no
                    // stored record or an empty city code, the group stays "qxjdt".
                    if (!TextUtils.isEmpty(customerStr)) {
                        CustomerBean customerBean = new Gson().fromJson(customerStr, CustomerBean.class);
                        String municipalNo = customerBean.getCitycode();
                        if (!TextUtils.isEmpty(municipalNo)) {
                            category1 = "qxjdt-" + municipalNo;
                        }
                    }

                    intent = new Intent(context, WorkKnowledgeActivity.class);
                    intent.putExtra("catagory", category1);
                    intent.putExtra("title", "工作动态");
                    context.startActivity(intent);
                }
                break;

            case "science":
                intent = new Intent(context, WorkKnowledgeActivity.class);
                intent.putExtra("catagory", "qxkp");
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
            case "wechat_article": //微信期刊
                intent = new Intent(context, WxWeatherActivity.class);      //公众号推送列表
                context.startActivity(intent);
                break;
            case "broadcast": //广播盒子
                intent = new Intent(context, BroadCastActivity.class);
                context.startActivity(intent);
                break;
            // As in the first overload, cities without "宜昌" open nothing.
            case "basin": //水情
                if (city.contains("宜昌")) {
                    intent = new Intent(context, PubWatershedActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "dec_warnsign": //预警信号

            // Both warning keys share this branch; only the Wuhan screen also receives name as an
            // extra.
            case "dec_warn": //预警信号
                if (city.contains("武汉")) {
                    intent = new Intent(context, WHMapMetroWarnActivity.class);
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, MapMetroWarnActivity.class);
                    context.startActivity(intent);
                }
                break;
            // These keys have no city split and build the same category as the default branch
            // below, so they behave like keys without a case.
            case "climateyear":    // 气候年景
            case "climatemonth":
            case "climateExtension":
            case "dec_mdwps":    // 多要素监测
            case "specialforecast":
            case "dec_agriservice":
            case "rainforecastshort": //短期降水预报
            case "agrithree": //专项农业气象保障服务产品
            case "dec_dmimib": {  //1-5、6-10日预报
                intent = new Intent(context, CommonProductActivity.class);
                intent.putExtra("name", name);
                String category1 = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);
                intent.putExtra("category", category1);
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
            }
            case "dev_drought": //干旱监测
                intent = new Intent(context, DroughtActivity.class);
                context.startActivity(intent);

                break;

            // Keys without a case open the general product page for every city, "武汉" included.
            default:
                intent = new Intent(context, CommonProductActivity.class);
                intent.putExtra("name", name);
                category = city + "_" + (city.equals("黄石") && mainTitle.equals("为农服务") ? "农业" : mainTitle);
                intent.putExtra("category", category);
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
        }
    }
}
