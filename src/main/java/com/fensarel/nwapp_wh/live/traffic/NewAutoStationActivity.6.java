package com.fensarel.nwapp_wh.live.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.services.district.DistrictSearch;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationAnytimeElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationAnytimeElementMinuteDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementMinuteDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationLackInfoDialog;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.view.VoiceView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Map screen that shows station observations as clustered text markers. Single-time and period
 * data take separate paths, and missing stations appear as "lack" markers that open their own
 * dialog.
 */
public class NewAutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener, EventListener {

    private RadioGroup areaTab, hourTab, stationTab,elementTab, anyTimeElementTab;
    private List<MeteoSubElement> subElements;
    private boolean  isShowStationName, isShowStationNum;
    private ImageView ivShowWeatherCode;
    private NiceSpinner spSubelement;
    private MultiPointOverlay lackMarkerOverlay,lack2MarkerOverlay;
    private VoiceView voiceView;
    private EventManager  asr;
    private EditText etSingleTimeValue;

    private AMap aMap;
    private MapView mMapView;
    private GroundOverlay colorMapOverlay;

    private ClusterOverlay markerOverlay;
    /**
     * Stays 0 until searchElementData sets it to 15 or 30.
     */
    private int clusterRadius = 0;

    private boolean logTime = true;

    /**
     * 添加点
     *
     * @param surfData
     * @param method     当前要素，对采多要素用来获取要素值
     * @param staInfoData 缺测站
     */
    private void addStationMarkersToMap(List<SurfData> surfData, Method method, List<StaInfoEntity> staInfoData) {
        // Removes the previous marker overlay and color map before the new overlay is built.
        clearStation();
        String element = getCheckedTag(elementTab);
        String hourType = getCheckedTag(hourTab);

        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(element);
        List<TextElementItem> items = new ArrayList<TextElementItem>();
        //数据不为空，生成TextElementItem集合
        if (null != surfData && surfData.size() > 0) {
            // Both reflection exceptions are caught outside the loop, so one failure ends it. Only
            // the stations processed before the failure get markers.
            try {
                int size = surfData.size();
                for (int i = 0; i < size; i++) {

                    SurfData fobData = surfData.get(i);
                    float value=0;
                    Float f=0f;
                    // The element getter returns an object that the chosen sub-element getter
                    // reads the float from. A null float leaves the value at 0.
                    Object object = meteoElement.getElementMethod().invoke(fobData);
                    f = (Float) method.invoke(object);

                    if (object != null) {
                        if (f != null) {
                            value = f;
                        }
                    }

                    String type = element;
                    String showStr = changeLabelValue(value, type);
                    String sType = fobData.getType();
                    String level = fobData.getLevel();
                    // Station type "1" takes precedence over level "19". All other stations get
                    // the default item style.
                    if ("1".equals(sType)) {
                        items.add(new TextElementItem(fobData, showStr, "1", isShowStationName, isShowStationNum));
                    } else if ("19".equals(level)) {
                        items.add(new TextElementItem(fobData, showStr, "19", isShowStationName, isShowStationNum));
                    } else {
                        items.add(new TextElementItem(fobData, showStr, isShowStationName, isShowStationNum));
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        //缺测站数据，生成TextElementItem集合
        if (null != staInfoData && staInfoData.size() > 0) {
            for (int i = 0; i < staInfoData.size(); i++) {
                StaInfoEntity data = staInfoData.get(i);
                String sType = data.getType();
                String level = data.getLevel();

                if ("1".equals(sType)) {
                    items.add(new TextElementItem(data, "lack", "1"));
                }else if ("19".equals(level)) {
                    items.add(new TextElementItem(data, "lack", "19"));
                } else {
                    items.add(new TextElementItem(data, "lack"));
                }

            }
        }

        // The click listener captures these final copies, so dialogs use the element and hour tabs
        // chosen when the markers were built. isHourType() and the spinner are read at click time.
        final String elementText = element;
        final String methodStr = hourType ;
        //定义聚合点对象
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a tapped cluster is used. An item with SurfData opens the
                // element dialog; otherwise the missing-station dialog opens.
                SurfData data = clusterItems.get(0).getSurfData();
                StaInfoEntity staData = clusterItems.get(0).getData();
                if (null != data) {
                    if (isHourType()) {
                        String subElementName = subElements.get(spSubelement.getSelectedIndex()).getName();//要素子类名称
                        showElementHourDialog(data, methodStr, elementText, subElementName);
                    } else {
                        showElementMinuteDialog(data, methodStr, elementText);
                    }
                } else {
                    showLackMakerInfo(staData);
                }
            }
        });
        // Kept so that the next clearStation call and onDestroy can release it.
        this.markerOverlay = clusterOverlay;
    }

    /**
     * 添加普通站点数据
     *
     * @param distanceSurfData
     * @param startTime        开始时间
     * @param endTime          结束时间
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> distanceSurfData, String startTime, String endTime) {
        clearStation();
        String element = getCheckedTag(anyTimeElementTab);
        final String hourType = getCheckedTag(hourTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);
        // With null data the map is only cleared, and no new overlay is created.
        if (distanceSurfData != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<TextAnyTimeElementItem>();
            for (SurfAnyTimeData fobData : distanceSurfData) {
                Float f = 0f;
                // A reflection failure is caught per station, so the loop continues and that
                // station is labelled like 0. A null result is also labelled like 0.
                try {
                    Method method1 = meteoElement.getElementMethod();
                    if (method1 != null) {
                        f = (Float) method1.invoke(fobData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                String type = element ;
                items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f,type)));
            }
            final String msg_prefix = element;
            final String startTime_f = startTime;
            final String endTime_f = endTime;
            TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
            clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {

                    if (isHourType()) {
                        showAnytimeElementHourDialog(clusterItems.get(0).getSurfAnyTimeData(), hourType, msg_prefix, startTime_f, endTime_f);
                    } else {
                        showAnytimeElementMinuteDialog(clusterItems.get(0).getSurfAnyTimeData(), hourType, msg_prefix, startTime_f, endTime_f);
                    }
                }
            });
            this.markerOverlay = clusterOverlay;
        }
    }

    /**
     * 添加普通站点数据
     *
     * @param distanceSurfData
     * @param startTime        开始时间
     * @param endTime          结束时间
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> distanceSurfData, String startTime, String endTime, List<StaInfoEntity> staInfoData) {
        clearStation();
        final String element = getCheckedTag(anyTimeElementTab);
        final String hourType = getCheckedTag(hourTab);

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);
        List<TextAnyTimeElementItem> items = new ArrayList<TextAnyTimeElementItem>();
        // Observed and missing stations share one overlay. Unlike the three-argument overload,
        // this one builds an overlay even when the data is null.
        if (distanceSurfData != null) {
            for (SurfAnyTimeData fobData : distanceSurfData) {
                Float f = 0f;
                try {
                    Method method1 = meteoElement.getElementMethod();
                    if (method1 != null) {
                        f = (Float) method1.invoke(fobData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                String sType = fobData.getType();
                String level = fobData.getLevel();
                String type1 = element;
                if ("1".equals(sType)) {
                    items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f, type1), "1"));
                } else if ("19".equals(level)) {
                    items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f, type1), "19"));
                } else {
                    items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f, type1)));
                }
            }
        }
        //缺测站数据
        if (null != staInfoData && staInfoData.size() > 0) {
            int size = staInfoData.size();
            for (int i = 0; i < size; i++) {
                StaInfoEntity fobData = staInfoData.get(i);
                String sType = fobData.getType();
                String level = fobData.getLevel();
                if ("1".equals(sType)) {
                    items.add(new TextAnyTimeElementItem(fobData, "lack", "1"));
                } else if ("19".equals(level)) {
                    items.add(new TextAnyTimeElementItem(fobData, "lack", "19"));
                } else {
                    items.add(new TextAnyTimeElementItem(fobData, "lack"));
                }
            }
        }

        final String startTime_f = startTime;
        final String endTime_f = endTime;
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // An item with SurfAnyTimeData opens the period dialog; otherwise it is shown as a
                // missing station.
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staData = clusterItems.get(0).getData();
                if (null != anyTimeData) {
                    if (isHourType()) {
                        showAnytimeElementHourDialog(anyTimeData, hourType, element, startTime_f, endTime_f);
                    } else {
                        showAnytimeElementMinuteDialog(anyTimeData, hourType, element, startTime_f, endTime_f);
                    }
                } else {
                    showLackMakerInfo(staData);
                }
            }
        });
        this.markerOverlay = clusterOverlay;
    }


    private void showLackMakerInfo(StaInfoEntity staData) {
        showLackStationInfo(staData);
    }

    private void showLackMakerInfo(SurfData svrfData) {
        showLackStationInfo(svrfData);
    }

    public void searchElementData(String code) {
        clearMap();
        // Each tab group must have a checked button. If none is checked, findViewById returns null
        // and getText fails.
        RadioButton radioBtn = (RadioButton) findViewById(areaTab.getCheckedRadioButtonId());
        String areaTxt = radioBtn.getText().toString();
        radioBtn = (RadioButton) findViewById(stationTab.getCheckedRadioButtonId());
        String stationTxt = radioBtn.getText().toString();

        radioBtn = (RadioButton) findViewById(elementTab.getCheckedRadioButtonId());
        String elementTxt = radioBtn.getText().toString();
        // Reset first, so the weather-code legend stays visible only while "现在天气" is chosen under
        // "其他".
        ivShowWeatherCode.setVisibility(View.INVISIBLE);

        if ("其他".equals(elementTxt)) {
            elementTxt = spSubelement.getText().toString();
            if(elementTxt.equals("现在天气")){
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }

        setTitle(areaTxt + stationTxt + elementTxt + "观测数据");

        // The cluster radius is read when the next marker overlay is built, so it must be set
        // before markers are added.
        if (areaTab.getCheckedRadioButtonId() == R.id.hb && stationTab.getCheckedRadioButtonId() == R.id.rb_area_station) {
            clusterRadius = 30;
        } else {
            clusterRadius = 15;
        }



        // The color card is shown only when the color map is shown too.
        setColorCardVisibility(isShowColorMap()&&isShowColorCard());

        String element = getCheckedTag(elementTab);
        String hourType = getCheckedTag(hourTab);
        String area = getCheckedTag(areaTab);

        String station = getCheckedTag(stationTab);
        if (isShowColorMap()) {//显示颜色地图
            Log.d("XgAutoStationActivity", "eleType: "+element+",eleTypeTxt: "+elementTxt);

            // Snow depth has no sub-elements. The spinner is hidden and a fixed getter name is
            // passed instead of the selected sub-element's method.
            if ("积雪深度".equals(elementTxt)) {//积雪深度无子要素，特殊处理
                spSubelement.setVisibility(View.GONE);//隐藏子要素spinner
                showColorMap(hourType,area,station,element,"getSnowDepth");
            } else {
                spSubelement.setVisibility(View.VISIBLE);//显示子要素spinner
                showColorMap(hourType,area,station,element,subElements.get(spSubelement.getSelectedIndex()).getMethod().getName());
            }
        }
        if (isShowStationData()) {
            String time = etSingleTimeValue.getText().toString();
            if (isHourType()) {
                // The entered time goes through Formator with -8 on HOUR_OF_DAY. The hour pattern
                // then gets ":00:00" appended and the minute pattern ":00", so both end with
                // seconds.
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY)+":00:00";
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY)+":00";
            }
            // A non-empty code queries by that code. A null or empty code queries the selected
            // area and station tabs.
            if(!(TextUtils.isEmpty(code) ||"".equals(code))) {
                getAutoStationDataByCode(code, element, station, hourType, time);
            } else {
                getAutoStationData(area, station, hourType, element, time);
            }
        }
    }

    /**
     * 显示小时类型dialog
     *
     * @param data
     * @param hourType
     * @param element
     */
    public void showElementHourDialog(SurfData data, String hourType, String element) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        // The dialog receives hourType and element joined by "_", e.g. tags "a" and "b" give
        // "a_b".
        bundle.putString("type", hourType + "_" + element);
        AutoStationElementHourDialog elementContentHourDialog = new AutoStationElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * 显示小时类型dialog
     *
     * @param data
     * @param hourType
     * @param element
     * @param subElementName 子要素名称
     */
    public void showElementHourDialog(SurfData data, String hourType, String element, String subElementName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", hourType + "_" + element);
        // The sub-element name is passed under "tag".
        bundle.putString("tag", subElementName);
        AutoStationElementHourDialog elementContentHourDialog = new AutoStationElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * 显示缺测站信息
     *
     * @param data
     */
    public void showLackStationInfo(StaInfoEntity data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", data);
        AutoStationLackInfoDialog lackAutoStationDialog = new AutoStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 显示缺测站信息
     *
     * @param data
     */
    public void showLackStationInfo(SurfData data) {
        Bundle bundle = new Bundle();
        // Stores SurfData under the same "staInfoEntity" key as the StaInfoEntity overload, so the
        // dialog may find either type there.
        bundle.putSerializable("staInfoEntity", data);
        AutoStationLackInfoDialog lackAutoStationDialog = new AutoStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 显示分钟类型dialog
     *
     * @param data
     * @param minuteType
     * @param element
     */
    public void showElementMinuteDialog(SurfData data, String minuteType, String element) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", minuteType + "_" + element);

        AutoStationElementMinuteDialog elementContentDialog = new AutoStationElementMinuteDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * 显示某一时间段类型小时dialog
     *
     * @param data
     * @param hourType
     * @param element
     * @param startTime
     * @param endTime
     * @param typeName  类型名称
     */
    public void showAnytimeElementHourDialog(SurfAnyTimeData data, String hourType, String element, String startTime, String endTime, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", hourType + "_" + element);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", typeName);
        AutoStationAnytimeElementHourDialog anytimeElementHourDialog = new AutoStationAnytimeElementHourDialog();
        anytimeElementHourDialog.setArguments(bundle);
        // Both period hour dialogs share the fragment tag "anytimeElementContentDialog" with the
        // period minute dialog.
        anytimeElementHourDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 显示某一时间段类型小时dialog
     *
     * @param data
     * @param hourType
     * @param element
     * @param startTime
     * @param endTime
     */
    public void showAnytimeElementHourDialog(SurfAnyTimeData data, String hourType, String element, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", hourType + "_" + element);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        AutoStationAnytimeElementHourDialog anytimeElementHourDialog = new AutoStationAnytimeElementHourDialog();
        anytimeElementHourDialog.setArguments(bundle);
        anytimeElementHourDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 显示分钟类型dialog
     *
     * @param data
     * @param minuteType
     * @param element
     */
    public void showAnytimeElementMinuteDialog(SurfAnyTimeData data, String minuteType, String element, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", minuteType + "_" + element);
        // The minute type is passed under the "hourType" key, the same key the hour dialog reads.
        bundle.putString("hourType", minuteType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        AutoStationAnytimeElementMinuteDialog elementContentDialog = new AutoStationAnytimeElementMinuteDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 修改显示标记
     */
    public String changeLabelValue(Float value, String element) {
        String showStr = "";
        if (null == value) {
            value = 0f;
        }
        if ("pre".equals(element)) {

            // For "pre", 999990 shows "0", while 0 or anything above 999 shows nothing. -0.1 shows
            // "*", and other values are rounded up, e.g. 2.3 gives "3".
            if (value == 999990f) {
                showStr = "0";
            } else if (value == 0 || value > 999 ) {
                showStr = "";
            } else if(value ==-0.1f){
                showStr ="*";
            }else {
                showStr = String.valueOf((int) (Math.ceil(value)));
            }
        } else if ("temp".equals(element)) {

            // Values above 999 are blanked. Non-negative values round half up and negative values
            // round down, e.g. 12.5 gives "13" and -2.3 gives "-3". tempMax, tempMin and hum use
            // the same rule.
            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else if ("tempMax".equals(element)) {

            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else if ("tempMin".equals(element)) {

            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else if ("vis".equals(element)) {
            // The rounding up happens before the check, but 999999, 999998 and 999990 are tested
            // against the raw float.
            String v = String.valueOf((int) (Math.ceil(value)));

            if (value == 999999 || value == 999998 || value == 999990) {
                showStr = "";
            } else {
                //1分钟,10分钟,1小时,时间段
                float f = Float.parseFloat(v) / 1000;
                // The rounded-up value is divided by 1000 and kept to one decimal, and a trailing
                // ".0" is dropped: 1500 gives "1.5", 12000 gives "12".
                showStr = String.format("%.1f", f);
                if (showStr.contains(".0")) {
                    showStr = showStr.split("\\.")[0];
                }
            }
        }  else if ("other".equals(element)) {
            // Reads the spinner when the labels are built, so labels follow the sub-element
            // selected at that moment.
            String subElement = subElements.get(spSubelement.getSelectedIndex()).getName();//要素子类名称

            if ("现在天气".equals(subElement)) {
                // Codes 0 to 9 get a leading zero and lose any fraction, e.g. 3.0 gives "03".
                // 999999 is blanked and other codes are rounded.
                if (value >= 0 && value <= 9) {
                    showStr = "0" + value;
                    if (showStr.contains(".")) {
                        showStr = showStr.substring(0, showStr.indexOf("."));
                    }
                } else if (value == 999999) {
                    showStr = "";
                } else {
                    showStr = "" + Math.round(value);
                }
            } else {
                //其他要素，但是需要判断值的大小
                if (!(value <= 0 || value == 999999 || value == 999998 || value > 999)) {
                    if (value == 999990) {
                        showStr = "0 ";
                    } else {
                        showStr = "" + (int) Math.ceil(value);
                    }
                } else {
                    showStr = "";
                }
            }
        } else if ("hum".equals(element)) {

            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else {
            // Any other element is rounded up, e.g. 7.1 gives "8", unless it equals 999999, 999998
            // or 999990.
            showStr = String.valueOf((int) (Math.ceil(value)));
            if (value == 999999 || value == 999998 || value == 999990) {
                showStr = "";
            }
        }
        return showStr;
    }


    private void printLog(String msg) {
        if (logTime) {
            // A timestamp is appended only while logTime is set. Every message ends with a
            // newline.
            msg += "  ;time=" + System.currentTimeMillis();
        }
        msg += "\n";
        Log.i(getClass().getName(), msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity lifecycle forwarded to it.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("XgAutoStationActivity", "onDestroy: ");
        super.onDestroy();

        if(voiceView!=null){
            if(voiceView.isShowing()){
                voiceView.dismiss();
            }
        }
        // The overlay is released before mMapView.onDestroy, while the map it was drawn on still
        // exists.
        if(markerOverlay!=null) {
            markerOverlay.onDestroy();
        }
        mMapView.onDestroy();
        // Recognition is cancelled before the listener is removed. asr must be non-null by this
        // point.
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pre", "pre");
        // The map view saves its state into the same bundle.
        mMapView.onSaveInstanceState(outState);
        Log.d("XgAutoStationActivity", "onSaveInstanceState: ");
    }

    public void clearMap() {
        clearStation();
    }

    public void clearLackStation(){

        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            // Nulled so that repeated calls skip destroy.
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay !=null){
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay =null;
        }
    }



    public void clearStation(){
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }


}
