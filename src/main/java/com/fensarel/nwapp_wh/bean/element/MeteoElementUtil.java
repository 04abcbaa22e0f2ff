/*
 * Builds lookup tables that pair display labels with java.lang.reflect.Method handles for
 * live-data beans. Most entries pair a value getter with its matching quality-code getter. A
 * static initializer fills six maps when the class is first initialized, keyed by short element
 * codes such as "pre", "temp" and "vis". The static get methods are plain HashMap lookups over
 * those maps. Five further sub-element lists are built lazily on first call and cached in static
 * fields, so every caller receives the same list instance. All getMethod reflection happens once,
 * either at class initialization or on the first call.
 */
package com.fensarel.nwapp_wh.bean.element;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.bean.observestation.AnionData;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.map.cluster.OtherTextCriteria;
import com.fensarel.nwapp_wh.map.cluster.PreTextCriteria;
import com.fensarel.nwapp_wh.map.cluster.TempTextCriteria;
import com.fensarel.nwapp_wh.map.cluster.TrafficTempTextCriteria;
import com.fensarel.nwapp_wh.map.cluster.VisTextCriteria;
import com.fensarel.nwapp_wh.virus.VirusDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state and methods are static, so the tables are shared across the whole process once the
 * class is initialized.
 */
public class MeteoElementUtil {

    /**
     * Hourly element table keyed by element code. Each SingleMeteoElement holds the SurfData
     * getter (StPptnR for "drp") that picks its sub-bean, a main sub-element list, a second list,
     * a text criteria and a layout id.
     */
    private static Map<String, SingleMeteoElement> elementMap = new HashMap<>();
    /**
     * Minute-level lists for DsStationBean, filled only for pre, temp, prs, hum and vis. Any other
     * key, such as "other", looks up as null.
     */
    private static Map<String, List<MeteoSubElement>> elementMinuteMap  = new HashMap<>();

    /**
     * Second table holding only temp and vis, built from the same sub-element list instances as
     * elementMap.
     */
    private static Map<String, SingleMeteoElement> elementTrafficMap = new HashMap<>();

    /**
     * Holds the single "anion" entry, read from AnionData.
     */
    private static Map<String, AnionElement> anionElementMap = new HashMap<>();
    /**
     * Period-data elements read from SurfAnyTimeData. A map key does not always equal the
     * element's own name, e.g. "humMax" holds "maxHum".
     */
    private static Map<String, AnyTimeMeteoElement> anyTimeMeteoElementMap = new HashMap<>();
    /**
     * Read through getVirusMeteoElement and filled with one VirusDataBean entry.
     */
    private static Map<String, AnyTimeMeteoElement> areaTypeMeteoElementMap = new HashMap<>();

    /**
     * These five lazy caches stay null until their getter first runs. After that they are never
     * rebuilt, even if the build threw partway.
     */
    private static List<MeteoSubElement> subAreaRainHourElement;
    private static List<MeteoSubElement> comprehElement;
    private static List<MeteoWindSubElement> windElements;
    private static List<MeteoWindSubElement> windonMinuteElements;
    private static List<MeteoSubElement> autoStationSnowElement;


    /**
     * Builds the list on the first call and returns the same instance afterwards. The static
     * initializer calls this for the "pre" entry, so the list normally already exists before any
     * outside caller reaches it.
     */
    public static List<MeteoSubElement> getSubAreaRainHourElement(){
        if (subAreaRainHourElement == null){
            subAreaRainHourElement = new ArrayList<>();
            try {
                // Insertion order fixes list order: the 1-hour entry comes first and the 5-minute
                // entry second.
                subAreaRainHourElement.add(new MeteoSubElement("1小时降水", SurfPreData.class.getMethod("getPre1H"), SurfPreData.class.getMethod("getQpre1H")));
                subAreaRainHourElement.add(new MeteoSubElement("5分钟降水", SurfPreData.class.getMethod("getPre"), SurfPreData.class.getMethod("getQpre")));
            } catch (NoSuchMethodException e) {
                // On failure the list keeps whatever entries were added before the missing getter,
                // and the null check above stops any retry.
                e.printStackTrace();
            }
        }
        return subAreaRainHourElement;
    }

    /**
     * Twelve entries, each built with the two-argument constructor, so none carries a quality-code
     * getter.
     */
    public static List<MeteoSubElement> getComprehElement(){
        if (comprehElement == null){
            comprehElement = new ArrayList<>();
            try {
                comprehElement.add(new MeteoSubElement("总云量", SurfComprehData.class.getMethod("getCloCov")));
                comprehElement.add(new MeteoSubElement("云底高度", SurfComprehData.class.getMethod("getCloHeightLom")));
                comprehElement.add(new MeteoSubElement("雨凇", SurfComprehData.class.getMethod("getGlaze")));
                comprehElement.add(new MeteoSubElement("雾凇", SurfComprehData.class.getMethod("getSori")));
                comprehElement.add(new MeteoSubElement("电线积冰-现象", SurfComprehData.class.getMethod("getEice")));

                comprehElement.add(new MeteoSubElement("露", SurfComprehData.class.getMethod("getDew")));
                comprehElement.add(new MeteoSubElement("霜", SurfComprehData.class.getMethod("getFrost")));
                comprehElement.add(new MeteoSubElement("积雪", SurfComprehData.class.getMethod("getGss")));
                comprehElement.add(new MeteoSubElement("积雪深度", SurfComprehData.class.getMethod("getSnowDepth")));
                comprehElement.add(new MeteoSubElement("雪压", SurfComprehData.class.getMethod("getSnowPrs")));

                comprehElement.add(new MeteoSubElement("结冰", SurfComprehData.class.getMethod("getIce")));
                comprehElement.add(new MeteoSubElement("雾", SurfComprehData.class.getMethod("getFog")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Returns the cached instance, so changes a caller makes to it are seen by every later
        // caller.
        return comprehElement;
    }

    /**
     * Same getters as the snow list in the static block, but built as a separate list instance.
     */
    public static List<MeteoSubElement> getAutoStationSnowElement(){
        if (autoStationSnowElement == null){
            autoStationSnowElement = new ArrayList<>();
            try {
                // Single entry pairing getSnowDepth with getQsnowDepth.
                autoStationSnowElement.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"), SurfOtherData.class.getMethod("getQsnowDepth")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return autoStationSnowElement;
    }

    /**
     * One entry taking four getters in a fixed order: getWindSInstMax, getWindDInstMax, then their
     * Q-prefixed counterparts.
     */
    public static List<MeteoWindSubElement> getWindSubElements(){
        if (windElements == null){
            windElements = new ArrayList<>();
            try {
                windElements.add(new MeteoWindSubElement("极大风", SurfWindData.class.getMethod("getWindSInstMax"),
                        SurfWindData.class.getMethod("getWindDInstMax"),
                        SurfWindData.class.getMethod("getQwinSInstMax"),
                        SurfWindData.class.getMethod("getQwinDInstMax")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windElements;
    }

    /**
     * 2分钟平均风、10分钟平均风、最大风、瞬时风、极大风
     */
    public static List<MeteoWindSubElement> getWindOneMinuteElements(){
        // Reads DsStationBean rather than SurfWindData. The five entries keep the order given in
        // the Javadoc above, and each passes its getters in the S, D, Q_S, Q_D order used by
        // getWindSubElements.
        if (windonMinuteElements == null){
            windonMinuteElements = new ArrayList<>();
            try {
                windonMinuteElements.add(new MeteoWindSubElement("2分钟平均风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Avg_2mi"),
                        DsStationBean.class.getMethod("getWIN_D_Avg_2mi"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Avg_2mi"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Avg_2mi")));

                windonMinuteElements.add(new MeteoWindSubElement("10分钟平均风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Avg_10mi"),
                        DsStationBean.class.getMethod("getWIN_D_Avg_10mi"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Avg_10mi"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Avg_10mi")));

                windonMinuteElements.add(new MeteoWindSubElement("最大风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Max"),
                        DsStationBean.class.getMethod("getWIN_D_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Max")));

                windonMinuteElements.add(new MeteoWindSubElement("瞬时风向风速",
                        DsStationBean.class.getMethod("getWIN_S_INST"),
                        DsStationBean.class.getMethod("getWIN_D_INST"),
                        DsStationBean.class.getMethod("getQ_WIN_S_INST"),
                        DsStationBean.class.getMethod("getQ_WIN_D_INST")));

                windonMinuteElements.add(new MeteoWindSubElement("极大风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Inst_Max"),
                        DsStationBean.class.getMethod("getWIN_D_Inst_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Inst_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Inst_Max")));

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windonMinuteElements;
    }

    /**
     * Returns the shared stored list itself, or null for a code with no minute entry.
     */
    public static List<MeteoSubElement> getMinuteElementData(String key){
        return elementMinuteMap.get(key);
    }

    /**
     * Returns null for unknown codes. "otherSnow" returns an element whose own name is "other".
     */
    public static SingleMeteoElement getSingleMeteoElement(String key){
        return elementMap.get(key);
    }

    /**
     * Only "temp" and "vis" are registered here.
     */
    public static SingleMeteoElement getTrafficMeteoElement(String key){
        return elementTrafficMap.get(key);
    }

    /**
     * Only "anion" is registered.
     */
    public static AnionElement getAnionElement(String key){
        return anionElementMap.get(key);
    }

    /**
     * Seven codes are registered: pre, tempMax, tempMin, humMax, humMin, other and otherEvpBig.
     */
    public static AnyTimeMeteoElement getAnyTimeMeteoElement(String key){
        return anyTimeMeteoElementMap.get(key);
    }

    /**
     * Looks up areaTypeMeteoElementMap, where only "pre" is registered.
     */
    public static AnyTimeMeteoElement getVirusMeteoElement(String key){
        return areaTypeMeteoElementMap.get(key);
    }

    static {
        // Static initializers run in textual order, so the map fields above already exist when
        // these puts execute. One try wraps the whole block: a NoSuchMethodException skips every
        // statement after the failing lookup, and those keys stay absent.
        try {
            // Precipitation over 1, 3, 6, 12 and 24 hours, each value getter paired with its own Q
            // getter.
            List<MeteoSubElement> preHourElement = new ArrayList<>();

            preHourElement.add(new MeteoSubElement("过去1小时降水", SurfPreData.class.getMethod("getPre1H"), SurfPreData.class.getMethod("getQpre1H")));
            preHourElement.add(new MeteoSubElement("过去3小时降水", SurfPreData.class.getMethod("getPre3H"), SurfPreData.class.getMethod("getQpre3H")));
            preHourElement.add(new MeteoSubElement("过去6小时降水", SurfPreData.class.getMethod("getPre6H"), SurfPreData.class.getMethod("getQpre6H")));
            preHourElement.add(new MeteoSubElement("过去12小时降水", SurfPreData.class.getMethod("getPre12H"), SurfPreData.class.getMethod("getQpre12H")));
            preHourElement.add(new MeteoSubElement("过去24小时降水", SurfPreData.class.getMethod("getPre24H"), SurfPreData.class.getMethod("getQpre24H")));

            List<MeteoSubElement> preMinuteElement = new ArrayList<>();

            preMinuteElement.add(new MeteoSubElement("累计降水", SurfPreData.class.getMethod("getPre"), SurfPreData.class.getMethod("getQpre")));

            List<MeteoSubElement> preAutoStationHourElement = new ArrayList<>();
            // Both auto-station precipitation entries use getQ_PRE as their quality getter,
            // although their value getters differ.
            preAutoStationHourElement.add(new MeteoSubElement("累计降水", DsStationBean.class.getMethod("getSUM_PRE"), DsStationBean.class.getMethod("getQ_PRE")));
            preAutoStationHourElement.add(new MeteoSubElement("逐分钟降水", DsStationBean.class.getMethod("getPRE"), DsStationBean.class.getMethod("getQ_PRE")));

            /*
             * 实况数据 气温要素的要素值列表
             */
            List<MeteoSubElement> TempHourElement = new ArrayList<>();
            // Six entries. The ForCounty list below rebuilds only the first three, with identical
            // getters.
            TempHourElement.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature"), SurfTempData.class.getMethod("getQtem")));
            TempHourElement.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax"), SurfTempData.class.getMethod("getQtemMax")));
            TempHourElement.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin"), SurfTempData.class.getMethod("getQtemMin")));
            TempHourElement.add(new MeteoSubElement("24小时变温", SurfTempData.class.getMethod("getTempChange24H"), SurfTempData.class.getMethod("getQtemChange24H")));
            TempHourElement.add(new MeteoSubElement("过去24小时最高气温", SurfTempData.class.getMethod("getTempMax24H"), SurfTempData.class.getMethod("getQtemMax24H")));
            TempHourElement.add(new MeteoSubElement("过去24小时最低气温", SurfTempData.class.getMethod("getTempMin24H"), SurfTempData.class.getMethod("getQtemMin24H")));

            List<MeteoSubElement> TempHourElementForCounty = new ArrayList<>();
            TempHourElementForCounty.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature"), SurfTempData.class.getMethod("getQtem")));
            TempHourElementForCounty.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax"), SurfTempData.class.getMethod("getQtemMax")));
            TempHourElementForCounty.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin"), SurfTempData.class.getMethod("getQtemMin")));

            // Auto-station lists read DsStationBean getters and are registered only in
            // elementMinuteMap.
            List<MeteoSubElement> TempAutoStationElement = new ArrayList<>();
            TempAutoStationElement.add(new MeteoSubElement("当前气温", DsStationBean.class.getMethod("getTEM"), DsStationBean.class.getMethod("getQ_TEM")));

            /*
             * 实况数据 压强要素的要素值列表
             */
            List<MeteoSubElement> PrsHourElement = new ArrayList<>();
            PrsHourElement.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure"), SurfPrsData.class.getMethod("getQprs")));
            PrsHourElement.add(new MeteoSubElement("海平面气压", SurfPrsData.class.getMethod("getPrsSea"), SurfPrsData.class.getMethod("getQprsSea")));
            PrsHourElement.add(new MeteoSubElement("最高气压", SurfPrsData.class.getMethod("getPrsMax"), SurfPrsData.class.getMethod("getQprsMax")));
            PrsHourElement.add(new MeteoSubElement("最低气压", SurfPrsData.class.getMethod("getPrsMin"), SurfPrsData.class.getMethod("getQprsMin")));
            PrsHourElement.add(new MeteoSubElement("3小时变压", SurfPrsData.class.getMethod("getPrsChange3H"), SurfPrsData.class.getMethod("getQprsChange3H")));
            PrsHourElement.add(new MeteoSubElement("24小时变压", SurfPrsData.class.getMethod("getPrsChange24H"), SurfPrsData.class.getMethod("getQprsChange24H")));

            // The second pressure list keeps only the station-pressure entry.
            List<MeteoSubElement> PrsHourElementForCounty = new ArrayList<>();
            PrsHourElementForCounty.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure"), SurfPrsData.class.getMethod("getQprs")));

            List<MeteoSubElement> PrsAutoStationElement = new ArrayList<>();
            PrsAutoStationElement.add(new MeteoSubElement("本站气压", DsStationBean.class.getMethod("getPRS"), DsStationBean.class.getMethod("getQ_PRS")));

            /*
             * 实况数据 湿度要素的要素值列表
             */
            List<MeteoSubElement> HumHourElement = new ArrayList<>();
            HumHourElement.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity"), SurfHumData.class.getMethod("getQrhu")));
            HumHourElement.add(new MeteoSubElement("最小相对湿度", SurfHumData.class.getMethod("getHumMin"), SurfHumData.class.getMethod("getQrhuMin")));
            HumHourElement.add(new MeteoSubElement("露点温度", SurfHumData.class.getMethod("getDpt"), SurfHumData.class.getMethod("getQdpt")));

            List<MeteoSubElement> HumHourElementForCounty = new ArrayList<>();
            HumHourElementForCounty.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity"), SurfHumData.class.getMethod("getQrhu")));

            List<MeteoSubElement> HumAutoStationElement = new ArrayList<>();
            HumAutoStationElement.add(new MeteoSubElement("相对湿度", DsStationBean.class.getMethod("getRHU"), DsStationBean.class.getMethod("getQ_RHU")));

            /*
             * 实况数据 能见度要素的要素值列表
             */
            List<MeteoSubElement> VisHourElement = new ArrayList<>();
            // The main visibility list uses the 10-minute getter, while the ForCounty list uses
            // the 1-minute and minimum getters, so it is not a subset of this one, unlike
            // temperature.
            VisHourElement.add(new MeteoSubElement("10分钟平均水平能见度", SurfVisData.class.getMethod("getVis10Mi"), SurfVisData.class.getMethod("getQvisHor10Mi")));

            List<MeteoSubElement> VisHourElementForCounty = new ArrayList<>();
            VisHourElementForCounty.add(new MeteoSubElement("1分钟平均能见度", SurfVisData.class.getMethod("getVis1Mi"), SurfVisData.class.getMethod("getQvisHor1Mi")));
            VisHourElementForCounty.add(new MeteoSubElement("最小水平能见度", SurfVisData.class.getMethod("getVisMin"), SurfVisData.class.getMethod("getQvisMin")));

            List<MeteoSubElement> VisAutoStationElement = new ArrayList<>();
            VisAutoStationElement.add(new MeteoSubElement("1分钟平均能见度", DsStationBean.class.getMethod("getVIS_HOR_1MI"), DsStationBean.class.getMethod("getQ_VIS_HOR_1MI")));
            VisAutoStationElement.add(new MeteoSubElement("最小水平能见度", DsStationBean.class.getMethod("getVIS_Min"), DsStationBean.class.getMethod("getQ_VIS_Min")));

            /*
             * 实况数据 其他要素的要素值列表
             */
            List<MeteoSubElement> OtherHourElement = new ArrayList<>();
            OtherHourElement.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"), SurfOtherData.class.getMethod("getQsnowDepth")));
            OtherHourElement.add(new MeteoSubElement("现在天气", SurfOtherData.class.getMethod("getWeatherCode"), SurfOtherData.class.getMethod("getQwepNow")));
            OtherHourElement.add(new MeteoSubElement("总云量", SurfOtherData.class.getMethod("getCloudCovTotal"), SurfOtherData.class.getMethod("getQcloCov")));
            OtherHourElement.add(new MeteoSubElement("低云量", SurfOtherData.class.getMethod("getCloudCovLow"), SurfOtherData.class.getMethod("getQcloCovLow")));
            OtherHourElement.add(new MeteoSubElement("云底高度", SurfOtherData.class.getMethod("getCloHeightLom"), SurfOtherData.class.getMethod("getQcloHeightLom")));
            OtherHourElement.add(new MeteoSubElement("蒸发", SurfOtherData.class.getMethod("getEvpBig"), SurfOtherData.class.getMethod("getQevpBig")));

            // One-entry snow list, used only by the "otherSnow" element below.
            List<MeteoSubElement> OtherHourElementForSnow = new ArrayList<>();
            OtherHourElementForSnow.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"), SurfOtherData.class.getMethod("getQsnowDepth")));

            // Passing getSubAreaRainHourElement() here builds and caches that lazy list during
            // class initialization, and the same instance is later returned by that getter.
            elementMap.put("pre", new SingleMeteoElement("pre", SurfData.class.getMethod("getSurfPreData"), preHourElement, getSubAreaRainHourElement(), new PreTextCriteria(), R.layout.colorcard_pre));
            elementMap.put("temp", new SingleMeteoElement("temp", SurfData.class.getMethod("getSurfTempData"), TempHourElement, TempHourElementForCounty, new TempTextCriteria(), R.layout.colorcard_wh_temp));
            // "prs" is stored with a null text criteria and layout id 0. "hum" likewise has null
            // criteria, and "other" has layout 0 and a null second list.
            elementMap.put("prs", new SingleMeteoElement("prs", SurfData.class.getMethod("getSurfPrsData"), PrsHourElement, PrsHourElementForCounty, null, 0));
            elementMap.put("hum", new SingleMeteoElement("hum", SurfData.class.getMethod("getSurfHumData"), HumHourElement, HumHourElementForCounty, null, R.layout.colorcard_hum));
            elementMap.put("vis", new SingleMeteoElement("vis", SurfData.class.getMethod("getSurfVisData"), VisHourElement, VisHourElementForCounty, new VisTextCriteria(), R.layout.colorcard_vis));
            elementMap.put("other", new SingleMeteoElement("other", SurfData.class.getMethod("getSurfOtherData"), OtherHourElement, null, new OtherTextCriteria(), 0));
            // Shares its getter, criteria type and element name with "other". It differs only in
            // the snow-only list and the colorcard_other layout.
            elementMap.put("otherSnow", new SingleMeteoElement("other", SurfData.class.getMethod("getSurfOtherData"), OtherHourElementForSnow, null, new OtherTextCriteria(), R.layout.colorcard_other));
            // "drp" reads StPptnR rather than SurfData and has both sub-element lists set to null.
            elementMap.put("drp", new SingleMeteoElement("drp", StPptnR.class.getMethod("getDrp"), null, null, new PreTextCriteria(), R.layout.colorcard_pre));

            // Shares TempHourElement and TempHourElementForCounty with elementMap's temp entry, so
            // any change to those lists shows in both tables. Only the criteria type and layout 0
            // differ.
            elementTrafficMap.put("temp", new SingleMeteoElement("temp", SurfData.class.getMethod("getSurfTempData"), TempHourElement, TempHourElementForCounty, new TrafficTempTextCriteria(), 0));
            elementTrafficMap.put("vis", new SingleMeteoElement("vis", SurfData.class.getMethod("getSurfVisData"), VisHourElement, VisHourElementForCounty, new VisTextCriteria(), R.layout.colorcard_vis));

            /*
             * 时段数据的要素值列表
             */
            anyTimeMeteoElementMap.put("pre", new AnyTimeMeteoElement("pre", SurfAnyTimeData.class.getMethod("getPre"), new PreTextCriteria(), R.layout.colorcard_sum_pre));
            // From here entries use the constructor with a separate group code: tempMax and
            // tempMin share "temp", and the humidity pair below shares "hum". The "pre" entry
            // above uses the shorter form with no group.
            anyTimeMeteoElementMap.put("tempMax", new AnyTimeMeteoElement("tempMax", "temp", SurfAnyTimeData.class.getMethod("getTempMax"), null, R.layout.colorcard_temp));
            anyTimeMeteoElementMap.put("tempMin", new AnyTimeMeteoElement("tempMin", "temp", SurfAnyTimeData.class.getMethod("getTempMin"), null, R.layout.colorcard_temp));
            // The key "humMax" stores an element named "maxHum", and "humMin" stores "minHum".
            // Lookups must use the key, not the name.
            anyTimeMeteoElementMap.put("humMax", new AnyTimeMeteoElement("maxHum", "hum", SurfAnyTimeData.class.getMethod("getMaxHum"), null, R.layout.colorcard_hum));
            anyTimeMeteoElementMap.put("humMin", new AnyTimeMeteoElement("minHum", "hum", SurfAnyTimeData.class.getMethod("getMinHum"), null, R.layout.colorcard_hum));

            // The key "other" holds the snow-depth element. "otherEvpBig" holds evaporation, and
            // both are grouped under "other".
            anyTimeMeteoElementMap.put("other", new AnyTimeMeteoElement("snowDepth", "other", SurfAnyTimeData.class.getMethod("getSnowDepth"), null, R.layout.colorcard_other));
            anyTimeMeteoElementMap.put("otherEvpBig", new AnyTimeMeteoElement("evpBig", "other", SurfAnyTimeData.class.getMethod("getEvpBig"), null, R.layout.colorcard_other));

            // Uses the same PreTextCriteria and colorcard_pre layout as the "pre" element.
            anionElementMap.put("anion", new AnionElement("anion", AnionData.class.getMethod("getAnion"), new PreTextCriteria(), R.layout.colorcard_pre));

            //分钟数据
            elementMinuteMap.put("pre",preAutoStationHourElement);
            // Together with "pre" just above, these keys match elementMap's first five codes.
            // There is no minute entry for other, otherSnow or drp.
            elementMinuteMap.put("temp",TempAutoStationElement);
            elementMinuteMap.put("prs",PrsAutoStationElement);
            elementMinuteMap.put("hum",HumAutoStationElement);
            elementMinuteMap.put("vis",VisAutoStationElement);

            //校园疫情
            areaTypeMeteoElementMap.put("pre", new AnyTimeMeteoElement("pre", VirusDataBean.class.getMethod("getPre"), new PreTextCriteria(), R.layout.colorcard_sum_pre));
        } catch (NoSuchMethodException e) {
            // Only the stack trace is printed and class initialization still completes. Every key
            // whose put came after the failing getMethod then looks up as null.
            e.printStackTrace();
        }
    }

}
