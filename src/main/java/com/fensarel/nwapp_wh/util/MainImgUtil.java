/*
 * Maps string keys to drawable resource ids through four stateless static lookups, each a single
 * switch that falls back to a default icon, so any non-null key yields an id. getMainImg and
 * getWhMainImg take top-level module keys and accept the same set, except that only getWhMainImg
 * knows lightning_detection and several of its keys return _wh variants. getChildImg and
 * getHdChildImg take names built from a group, an underscore and a child, and each has its own
 * table and default. A null key makes the String switch throw NullPointerException.
 */
package com.fensarel.nwapp_wh.util;

import com.fensarel.nwapp_wh.R;

public class MainImgUtil {
    /**
     * Matching is exact and case-sensitive, so "Forecast" or " forecast" falls through to the
     * feedback icon. Several pairs of keys share an icon: forecast and dec_forecast, live and
     * dec_live, warn and dec_warn.
     */
    public static int getMainImg(String key) {
        int res;

        switch (key) {
            case "forecast":
            case "dec_forecast":
                res = R.mipmap.ic_main_value_forecast;
                break;
            case "conference":
                res = R.mipmap.ic_main_weather_contact;
                break;
            case "media":
                res = R.mipmap.ic_main_media;
                break;
            case "live":
            case "dec_live":
                res = R.mipmap.ic_main_live;
                break;
            case "numerical":
                res = R.mipmap.ic_main_live_analyse;
                break;
            // climate and climateprediction both return ic_main_main_forecast here, so the icon
            // alone cannot tell them apart.
            case "climate":
                res = R.mipmap.ic_main_main_forecast;
                break;
            case "profession":
                res = R.mipmap.ic_main_pub;
                break;
            case "special":
                res = R.mipmap.ic_main_special;
                break;
            case "workingdynamic":
                res = R.mipmap.ic_main_work;
                break;
            case "monitor":
                res = R.mipmap.ic_main_monitor;
                break;
            case "manage":
                res = R.mipmap.ic_main_manage;
                break;
            // This group mixes English keys with a Chinese module name, and all three keys reach
            // the same farm icon; the Chinese key in the environment group below works the same
            // way.
            case "agriforecast":
            case "dec_agri":
            case "农业气象":
                res = R.mipmap.ic_main_farm;
                break;
            case "交通气象":
                res = R.mipmap.ic_main_traffic;
                break;
            case "warn":
            case "dec_warn":
                res = R.mipmap.ic_main_forecast_service;
                break;
            case "devicereboot":
                res = R.mipmap.ic_main_restart;
                break;
            case "dec_decision":
                res = R.mipmap.ic_main_decision;
                break;
            case "climateanalysis":
                res = R.mipmap.ic_main_climateanalysis;
                break;
            case "dec_enva":
            case "环境气象":
                res = R.mipmap.ic_main_environment_icon;
                break;
            case "climateprediction":
                res = R.mipmap.ic_main_main_forecast;
                break;
            case "polularscience":
                res = R.mipmap.ic_metro_knowledge;
                break;
            // Any key not listed, including lightning_detection, lands here; for example,
            // getMainImg("lightning_detection") returns ic_main_feedback while getWhMainImg
            // returns lightning_detection.
            default:
                res = R.mipmap.ic_main_feedback;
                break;

        }
        return res;
    }

    /**
     * Uses the same key set as getMainImg plus lightning_detection. Forecast, live, climate,
     * profession, the agriculture keys, warn, dec_decision, the environment keys,
     * climateprediction and polularscience return _wh variants, and every other key returns the
     * same id as getMainImg. A key added to one method therefore needs a matching case in the
     * other to keep both in step.
     */
    public static int getWhMainImg(String key) {
        int res;

        switch (key) {
            case "forecast":
            case "dec_forecast":
                res = R.mipmap.ic_main_value_forecast_wh;
                break;
            case "conference":
                res = R.mipmap.ic_main_weather_contact;
                break;
            case "media":
                res = R.mipmap.ic_main_media;
                break;
            case "live":
            case "dec_live":
                res = R.mipmap.ic_main_live_wh;
                break;
            case "numerical":
                res = R.mipmap.ic_main_live_analyse;
                break;
            // As in getMainImg, climate and climateprediction share one icon, here the _wh
            // variant.
            case "climate":
                res = R.mipmap.ic_main_main_forecast_wh;
                break;
            case "profession":
                res = R.mipmap.ic_main_pub_wh;
                break;
            case "special":
                res = R.mipmap.ic_main_special;
                break;
            case "workingdynamic":
                res = R.mipmap.ic_main_work;
                break;
            case "monitor":
                res = R.mipmap.ic_main_monitor;
                break;
            case "manage":
                res = R.mipmap.ic_main_manage;
                break;
            case "agriforecast":
            case "dec_agri":
            case "农业气象":
                res = R.mipmap.ic_main_farm_wh;
                break;
            case "交通气象":
                res = R.mipmap.ic_main_traffic;
                break;
            case "warn":
            case "dec_warn":
                res = R.mipmap.ic_main_forecast_service_wh;
                break;
            case "devicereboot":
                res = R.mipmap.ic_main_restart;
                break;
            case "dec_decision":
                res = R.mipmap.ic_main_decision_wh;
                break;
            case "climateanalysis":
                res = R.mipmap.ic_main_climateanalysis;
                break;
            case "dec_enva":
            case "环境气象":
                res = R.mipmap.ic_main_environment_icon_wh;
                break;
            case "climateprediction":
                res = R.mipmap.ic_main_main_forecast_wh;
                break;
            // This is the only key that has a case here and not in getMainImg.
            case "lightning_detection":
                res = R.mipmap.lightning_detection;
                break;
            case "polularscience":
                res = R.mipmap.ic_metro_knowledge_wh;
                break;
            // The fallback is the same feedback icon as in getMainImg, so unknown keys look alike
            // in both methods.
            default:
                res = R.mipmap.ic_main_feedback;
                break;

        }
        return res;
    }

    /**
     * 根据子模块名称返回图标
     */
    public static int getChildImg(String child) {
        int res;
        // Keys are the group and the child joined by an underscore and matched exactly, so a name
        // with another separator or extra spaces reaches the default.
        switch (child) {
            case "专业服务_农业":
                res = R.mipmap.ic_pub_farm;
                break;
            case "专业服务_流域":
                res = R.mipmap.ic_pub_watershed;
                break;
            case "专业服务_环境":
                res = R.mipmap.ic_pub_environment;
                break;
            case "专业服务_人影":
                res = R.mipmap.ic_pub_shadow;
                break;
            case "专业服务_旅游":
                res = R.mipmap.ic_pub_travel;
                break;
            case "专业服务_交通":
                res = R.mipmap.ic_pub_traffic;
                break;
            case "专业服务_电力":
                res = R.mipmap.ic_pub_electric;
                break;
            case "专业服务_遥感":
                res = R.mipmap.ic_pub_sensor;
                break;
            // All four warning keys here return ids such as ic_main_metro_warn, which differ from
            // the ids getHdChildImg gives the same four names.
            case "风险预警_气象预警":
                res = R.mipmap.ic_main_metro_warn;
                break;
            case "风险预警_山洪风险":
                res = R.mipmap.ic_main_flood;
                break;
            case "风险预警_地质灾害":
                res = R.mipmap.ic_main_geo;
                break;
            case "风险预警_森林火险":
                res = R.mipmap.ic_forest_fire;
                break;
            case "气候预测_气候监测":
                res = R.mipmap.ic_metro_monitor;
                break;
            case "气候预测_气候预测":
                res = R.mipmap.ic_metro_forecast;
                break;
            case "气候预测_分析评估":
                res = R.mipmap.ic_metro_analyse;
                break;
            case "气候预测_气候变化":
                res = R.mipmap.ic_metro_change;
                break;
            case "气候预测_气候背景":
                res = R.mipmap.ic_weather_background;
                break;
            case "实况监测_土壤水分":
                res = R.mipmap.ic_soil_moisture;
                break;
            case "实况监测_大气成分":
                res = R.mipmap.ic_air_compsition;
                break;
            case "实况监测_交通":
                res = R.mipmap.ic_traffic_station;
                break;
            case "实况监测_地面":
                res = R.mipmap.ic_auto_station;
                break;
            // This key returns ntxqh here but ic_live_farm in getHdChildImg, so the choice of
            // method decides the icon for a shared name.
            case "实况监测_农气观测":
                res = R.mipmap.ntxqh;
                break;
            case "实况监测_雷达":
                res = R.mipmap.ic_radar;
                break;
            case "实况监测_卫星":
                res = R.mipmap.ic_satallite;
                break;
            case "实况监测_日照":
                res = R.mipmap.ic_sunlight;
                break;
            case "实况监测_台风":
                res = R.mipmap.ic_typhoon;
                break;
            // Lightning monitoring returns sddy in both this table and getHdChildImg, like the
            // typhoon, sunshine and radar keys.
            case "实况监测_雷电监测":
                res = R.mipmap.sddy;
                break;
            case "实况监测_辐射":
                res = R.mipmap.ic_anion;
                break;
            // The weather-analysis group uses the 天气分析 prefix, while getHdChildImg lists the same
            // model icons under 天气预报. As a result, "天气分析_EC细" returns ic_ec_thin here but the
            // default icon there.
            case "天气分析_EC细":
                res = R.mipmap.ic_ec_thin;
                break;
            case "天气分析_EC粗":
                res = R.mipmap.ic_ec_wide;
                break;
            // The default sits in the middle of the switch, but Java tries every case label first
            // wherever it is written, so the weather-analysis cases below still match. Only an
            // unlisted name such as "天气分析_其他" gets ic_rainfall_analysis.
            default:
                res = R.mipmap.ic_rainfall_analysis;
                break;
            // The default's break keeps an unmatched name from falling through into this case and
            // getting ic_surface_weather.
            case "天气分析_地面图":
                res = R.mipmap.ic_surface_weather;
                break;
            case "天气分析_高空图":
                res = R.mipmap.ic_upar_pic;
                break;
            case "天气分析_日本预报":
                res = R.mipmap.ic_jp_grid;
                break;
            case "天气分析_主观分析":
                res = R.mipmap.ic_upper_air;
                break;
            case "天气分析_华东模式":
                res = R.mipmap.hd;
                break;
            case "天气分析_GRAPES":
                res = R.mipmap.ic_gfs;
                break;
            case "天气分析_NCEP":
                res = R.mipmap.ncep;
                break;
        }
        // res is assigned on every path because the default covers unmatched names, which is what
        // lets the compiler accept returning it.
        return res;
    }

    /**
     * 根据子模块名称返回图标
     */
    public static int getHdChildImg(String child) {
        int res;
        // This is a separate table with its own default, ic_main_live_monitor. It shares some
        // names with getChildImg, such as the live-monitoring typhoon, sunshine, radar and
        // lightning keys, which return the same ids in both.
        switch (child) {
            case "实况监测_降水实况":
                res = R.mipmap.ic_live_hb_pre;
                break;
            case "实况监测_农气观测":
                res = R.mipmap.ic_live_farm;
                break;
            case "实况监测_气温实况":
                res = R.mipmap.ic_live_hu_temp;
                break;
            case "实况监测_雷达组合反射率":
                res = R.mipmap.ic_live_radar;
                break;
            case "实况监测_台风路径":
                res = R.mipmap.ic_live_typhoon;
                break;
            case "实况监测_卫星云图":
                res = R.mipmap.ic_live_sate;
                break;
            case "实况监测_雷电监测":
                res = R.mipmap.sddy;
                break;
            case "实况监测_台风":
                res = R.mipmap.ic_typhoon;
                break;
            case "实况监测_日照":
                res = R.mipmap.ic_sunlight;
                break;
            case "实况监测_雷达":
                res = R.mipmap.ic_radar;
                break;
            case "天气预报_天气公报":
                res = R.mipmap.ic_weather_forcast_hb;
                break;
            // Six forecast keys here (4-10 day, 12-hour severe convection, weekly, ten-day,
            // monthly and air pollution condition) all return ic_live_4_10, so these entries can
            // be told apart only by name.
            case "天气预报_4-10天天气预报":
                res = R.mipmap.ic_live_4_10;
                break;
            case "天气预报_1-3天天气预报":
                res = R.mipmap.ic_live_1_3;
                break;
            case "天气预报_12小时强对流天气预报":
                res = R.mipmap.ic_live_4_10;
                break;
            case "天气预报_周报":
                res = R.mipmap.ic_live_4_10;
                break;
            case "天气预报_旬报":
                res = R.mipmap.ic_live_4_10;
                break;
            case "天气预报_月报":
                res = R.mipmap.ic_live_4_10;
                break;
            case "天气预报_空气污染气象条件预报":
                res = R.mipmap.ic_live_4_10;
                break;
            // The annual composition report has its own icon. The monthly composition report that
            // follows shares ic_acid_icon with the acid-rain monthly and annual reports further
            // down.
            case "环境气象_湖北省大气成分监测年报":
                res = R.mipmap.ic_main_atmos;
                break;
            case "环境气象_湖北省大气成分监测月报":
                res = R.mipmap.ic_acid_icon;
                break;
            case "天气预报_EC细":
                res = R.mipmap.ic_ec_thin;
                break;
            case "天气预报_日本预报":
                res = R.mipmap.ic_jp_grid;
                break;
            case "天气预报_华东模式":
                res = R.mipmap.hd;
                break;
            case "天气预报_公众预报":
                res = R.mipmap.ic_public_forecast;
                break;
            case "天气预报_NCEP":
                res = R.mipmap.ncep;
                break;
            case "天气预报_GRAPES":
                res = R.mipmap.ic_gfs;
                break;
            case "天气预报_气候预测":
                res = R.mipmap.ic_weather_forcast_short;
                break;
            case "天气预报_指数预报":
                res = R.mipmap.ic_index_forecast;
                break;
            // These four warning keys return this table's _disaster and forest-fire ids, not the
            // ones getChildImg gives the same names.
            case "风险预警_气象预警":
                res = R.mipmap.ic_metro_disaster;
                break;
            case "风险预警_山洪风险":
                res = R.mipmap.ic_mountain_disaster;
                break;
            case "风险预警_地质灾害":
                res = R.mipmap.ic_geo_disaster;
                break;
            case "风险预警_森林火险":
                res = R.mipmap.ic_main_forest_fire;
                break;
            case "决策服务_天气快报":
                res = R.mipmap.ic_metro_quick;
                break;
            case "决策服务_气候背景":
                res = R.mipmap.ic_weather_background;
                break;
            case "决策服务_气候变化":
                res = R.mipmap.ic_metro_change;
                break;
            case "决策服务_重大气象信息专报":
                res = R.mipmap.ic_metro_pub_preofession;
                break;
            case "决策服务_气象服务快报":
                res = R.mipmap.ic_main_metro_service;
                break;
            case "农业气象_农用天气预报":
                res = R.mipmap.ic_live_farm_weather;
                break;
            case "农业气象_湖北省农业气象周报":
                res = R.mipmap.ic_watershed_farm;
                break;
            case "农业气象_农业气象灾害预警评估":
                res = R.mipmap.ic_farm_warn;
                break;
            case "农业气象_干旱监测":
                res = R.mipmap.ic_dry_monitor_icon;
                break;
            case "农业气象_干旱预测":
                res = R.mipmap.ic_watershed_dry;
                break;
            case "农业气象_农业气象专题服务":
                res = R.mipmap.ic_live_farm_pub_weather;
                break;
            case "农业气象_三农气象服务周报":
                res = R.mipmap.ic_main_three_farm;
                break;
            case "农业气象_春耕春播气象服务专报":
                res = R.mipmap.ic_live_farm_cg;
                break;
            case "农业气象_农气短信":
                res = R.mipmap.ic_live_farm_sms;
                break;
            // This group uses child names that also appear in getChildImg's professional-services
            // group, but under a different prefix. Each method therefore sends the other's names
            // to its default.
            case "其他服务_人影":
                res = R.mipmap.ic_human_shadow;
                break;
            case "其他服务_旅游":
                res = R.mipmap.ic_other_travel;
                break;
            case "其他服务_流域":
                res = R.mipmap.ic_weather_forcast_cjly;
                break;
            case "其他服务_电力":
                res = R.mipmap.ic_profession_metro_electronic;
                break;
            case "其他服务_遥感":
                res = R.mipmap.ic_profession_metro_flood;
                break;
            case "交通气象_交通站":
                res = R.mipmap.ic_traffice_other;
                break;
            case "交通气象_交通气象周报":
                res = R.mipmap.ic_traffic_week;
                break;
            case "交通气象_交通气象日报":
                res = R.mipmap.ic_traffic_day;
                break;
            case "环境气象_湖北省酸雨监测月报":
                res = R.mipmap.ic_acid_icon;
                break;
            case "环境气象_湖北省酸雨监测年报":
                res = R.mipmap.ic_acid_icon;
                break;
            case "环境气象_武汉市空气质量预报":
                res = R.mipmap.ic_environment_ari_quality;
                break;
            case "环境气象_空气污染气象条件预报":
                res = R.mipmap.ic_environment_air_dirty;
                break;
            // Unlisted names land here, including every weather-analysis key that getChildImg
            // knows, and return ic_main_live_monitor.
            default:
                res = R.mipmap.ic_main_live_monitor;
                break;
        }
        return res;
    }


}
