package com.fensarel.nwapp_wh.live.traffic;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.district.DistrictSearch;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * Shows surface station observations on an AMap map, either as a colour map or as clustered
 * station labels, for the chosen area, network, element and time.
 */
public class NewAutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener, EventListener {

    private AMap aMap;
    private RadioGroup elementTab;
    private RadioGroup anyTimeElementTab;
    private RadioGroup areaTab;
    private RadioGroup stationTab;
    private NiceSpinner spSubelement;
    private RadioGroup showTypeTab;
    private RadioGroup hourTab;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private CustomRadioButton hb;
    private boolean isShowStationName;
    private boolean isShowStationNum;


    private ClusterOverlay markerOverlay;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private int clusterRadius = 0;
    LoadingView promptDialog;
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<StaInfoEntity> lackList;


    private Set<String> weatherSet =new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    String adCode="";



    /**
     * The sub-element list depends on the checked element, station network and hour/minute tab.
     * Call this again after any of those change, because the listeners read the lists stored here.
     */
    private void initSubelementSpinner() {
        if (R.id.wind == elementTab.getCheckedRadioButtonId()) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            spSubelement.attachDataSource(subWindElements);
            spSubelement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView,View view, int i, long l) {
                    // The position i indexes the list attached just above. curSurfData and
                    // lackList must already be loaded.
                    MeteoWindSubElement element = subWindElements.get(i);
                    addWindMarkerData(curSurfData, element);
                    showStationTimeSubTitle(curSurfData.size(),lackList.size());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            String eleType = getCheckedTag(elementTab);
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);
            // Precipitation on a non-country network with the hour tab uses the sub-area hourly
            // rain list. Otherwise only country stations with the hour tab get hourly
            // sub-elements, and everything else gets minute sub-elements.
            if ((!isCountryStation()) && R.id.pre == elementTab.getCheckedRadioButtonId() && isHourType()) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                subElements = (isCountryStation() && isHourType()) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();
            }
            spSubelement.attachDataSource(subElements);
            spSubelement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    final MeteoSubElement element = subElements.get(i);
                    String name = element.getName();
                    // Snow depth and current weather both retitle the screen and rebuild the
                    // weather-code list from curSurfData.
                    if ("积雪深度".equals(name)) {
                        String area = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
                        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
                        setTitle(area + netTypeName + "积雪深度观测数据");
                        initWeatherCode();
                    }else if("现在天气".equals(name)){
                        String area = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
                        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
                        setTitle(area + netTypeName + "现在天气观测数据");
                        initWeatherCode();
                    }

                    if (isShowColorMap()) {
                        setColorCardVisibility(isShowColorMap() && isShowColorCard());
                        String cardType = getCheckedTag(hourTab);
                        String areaCode = getCheckedTag(areaTab);
                        String netType = getCheckedTag(stationTab);
                        showColorMap(cardType, areaCode, netType, eleType, element.getMethod().getName());
                    }
                    if (isShowStationData()) {//站点展示
                        // The past 3/6/12/24-hour precipitation choices make their own request for
                        // the summed window. All other choices redraw from the curSurfData already
                        // loaded.
                        if (element.getName().equals("过去3小时降水") || element.getName().equals("过去6小时降水")
                                || element.getName().equals("过去12小时降水") || element.getName().equals("过去24小时降水")) {
                            requestAnyTimePreData(element.getName());
                        } else {
                            addStationMarkersToMap(curSurfData, element.getMethod());
                        }
                        // The count comes from the lackList field. The any-time requests never set
                        // that field, so it may still hold an earlier result.
                        showStationTimeSubTitle(curSurfData.size(),lackList.size());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        }
    }

    /**
     * Rebuilds weatherSet and weatherDialogStr from curSurfData, which must not be null. The set
     * removes duplicate codes before the sorted list is made.
     */
    private void initWeatherCode() {
        if(weatherSet!=null&&weatherSet.size()>0){
            weatherSet.clear();
        }
        if(weatherDialogStr!=null&&weatherDialogStr.size()>0){
            weatherDialogStr.clear();
        }
        for(SurfData surfData :  curSurfData){
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if(surfOtherData!=null){
                String weatherCode = surfOtherData.getWeatherCode();
                if(!TextUtils.isEmpty(weatherCode)) {
                    // A code with a fraction keeps only its integer part, and "0" becomes "00".
                    // This branch never skips "999999".
                    if (weatherCode.contains(".")) {
                        String substr = weatherCode.substring(0,weatherCode.indexOf("."));
                        if("0".equals(substr)){
                            substr = "00";
                        }
                        weatherSet.add(substr);
                    }else{
                        if("999999".equals(weatherCode)){
                            continue;
                        }
                        // Single-digit codes are padded to two digits, so "5" becomes "05".
                        if(weatherCode.length()==1){
                            weatherCode = "0"+weatherCode;
                        }
                        weatherSet.add(weatherCode);
                    }
                }

            }
        }
        List<String> weatherList = new ArrayList<>();
        for(String str :weatherSet){
            weatherList.add(str);
        }
        // Sorts by numeric value, not text. A code that is not numeric makes parseInt throw and
        // stops the whole build.
        Collections.sort(weatherList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.parseInt(o1)-Integer.parseInt(o2);
            }
        });
        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        // Codes with no text in the application's weather-code map are dropped. Each kept entry
        // becomes "code：text", e.g. "05：…".
        for(String str: weatherList){
            String weatherStr = weatherCodes.get(str);
            if(TextUtils.isEmpty(weatherStr)){
                continue;
            }else{
                weatherDialogStr.add(str+"："+weatherStr);
            }
        }
    }

    private boolean isHourType() {
        return hourTab.getCheckedRadioButtonId() == R.id.hour;
    }




    private boolean isShowColorMap() {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_colormap;
    }

    private boolean isShowStationData() {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_station;
    }
    /**
     * A button in rg must be checked, or findViewById gets -1 and returns null. A button with no
     * tag gives the string "null".
     */
    private String getCheckedTag(RadioGroup rg) {
        return String.valueOf(findViewById(rg.getCheckedRadioButtonId()).getTag());
    }

    /**
     * Parses an hour-level Beijing time entry and returns it as a UTC "yyyy-MM-dd HH:mm:ss" string
     * for the request.
     */
    private String getRequestHourTime(EditText et) {
        return DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(et.getText().toString().trim(), "yyyy-MM-dd HH")), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Same as getRequestHourTime, but the entry carries minutes.
     */
    private String getRequestMinuteTime(EditText et) {
        return DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(et.getText().toString().trim(), "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss");
    }






    /**
     * Requests one summed-precipitation window ending at the single-time field and draws the
     * result as station markers.
     */
    public void requestAnyTimePreData(String type) {
        // The loading view opens before the request, and onComplete dismisses it.
        promptDialog.showLoading();
        String s = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
        String elemName  = ((RadioButton) findViewById(elementTab.getCheckedRadioButtonId())).getText().toString();
        setTitle(s + netTypeName + elemName+"观测数据(单位:mm)");
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        int h=0;
        // h is one less than the window length, so start is end minus N-1 hours. For "过去3小时降水"
        // with end 08:00, start is 06:00, and 06, 07 and 08 make three hours. A name not listed
        // leaves h at 0, so start equals end.
        switch (type){
            case "过去3小时降水":
                h=2;
                break;
            case "过去6小时降水":
                h=5;
                break;
            case "过去12小时降水":
                h=11;
                break;
            case "过去24小时降水":
                h=23;
                break;
        }
        // The text is read as Beijing time in "yyyy-MM-dd HH" and shifted to UTC before
        // formatting, so start and end are both UTC hours.
        long dateend = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        dateend = DateUtils.bjToUtc(dateend);
        String end = DateUtils.format(dateend, "yyyy-MM-dd HH:mm:ss");
        long datestart = DateUtils.addHours(dateend, -h);
        String start = DateUtils.format(datestart, "yyyy-MM-dd HH:mm:ss");
        Call<WeatherAnyTimeData> call;
        String areaCode = getCheckedTag(areaTab);
        String cardType = getCheckedTag(hourTab);
        String netType = getCheckedTag(stationTab);
        // TextUtils.isEmpty already covers both null and "". A non-empty adCode queries by that
        // code, otherwise the checked area tag is used.
        if (!TextUtils.isEmpty(adCode) && !"".equals(adCode)) {
            call = Services.getMonitorService().getAnyTimeDataByCode(adCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
        } else {
            call = Services.getMonitorService().getAnyTimeData(areaCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
        }
        String finalStart = start;
        String finalEnd = end;
        call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
            @Override
            protected void onSuccess(WeatherAnyTimeData data) {
                arriveList = data.getArriveList();
                // This local lackList hides the field, so the field keeps its old value. Only
                // arriveList is stored on the activity.
                List<StaInfoEntity> lackList = data.getLackSta();
                addAnyTimePreStationMarkersToMap(arriveList, finalStart, finalEnd,lackList,type);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }



    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> list,String start,String end,List<StaInfoEntity> lackList,String typePre) {
        // Old markers are cleared first, so a new selection replaces the overlay instead of adding
        // to it.
        clearStation();
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> items = new ArrayList<>();
        if(list!=null) {
            for (SurfAnyTimeData data : list) {
                float value = 0F;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if(method!=null) {
                        // If there is no accessor method, or the call fails, value stays 0 and the
                        // station shows the label for 0, not a blank.
                        value = (Float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // type "1" is checked before level "19", so a station matching both gets the "1"
                // style.
                if("1".equals(data.getType())){
                    TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(data, changeLabelValue(value,"pre"),"1",isShowStationName,isShowStationNum);
                    items.add(textElementItem);
                }else if("19".equals(data.getLevel())){
                    TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(data, changeLabelValue(value,"pre"),"19",isShowStationName,isShowStationNum);
                    items.add(textElementItem);
                }else{
                    TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(data, changeLabelValue(value,"pre"),isShowStationName,isShowStationNum);
                    items.add(textElementItem);
                }
            }
        }
        // Stations with no report are still placed on the map, labelled "lack", using the same
        // type-before-level order.
        if(lackList!=null&&lackList.size()>0){
            for(int i = 0;i<lackList.size();i++) {
                StaInfoEntity data = lackList.get(i);
                String type = data.getType();
                String level = data.getLevel();
                if("1".equals(type)){
                    items.add(new TextAnyTimeElementItem(data,"lack","1"));
                }else if("19".equals(level)){
                    items.add(new TextAnyTimeElementItem(data,"lack","19"));
                }else {
                    items.add(new TextAnyTimeElementItem(data,"lack"));
                }
            }
        }

        int lackCount = lackList != null ? lackList.size() : 0;
        if(arriveList!=null){
            showStationAnyTimeSubTitle(arriveList.size(),lackCount);
        }else{
            showStationAnyTimeSubTitle(0,lackCount);
        }
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        clusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Only the first item of a cluster is shown. A null SurfAnyTimeData means that
                // item came from the lack list.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity= clusterItems.get(0).getData();
                if(surfAnyTimeData!=null){
                    if (isHourType()) {//小时分钟
                        showAnytimeElementHourDialog(surfAnyTimeData, getCheckedTag(hourTab), "pre",start,end,typePre);
                    } else {
                        showAnytimeElementMinuteDialog(surfAnyTimeData, getCheckedTag(hourTab), "pre",start,end);
                    }
                }else{
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // The stored overlay is the one cleared by the next redraw.
        markerOverlay = clusterOverlay;
    }
    /**
     * Requests data for the chosen any-time element over the start–end range. The colour map and
     * the station view are each drawn only when their show type is checked.
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();
        String s = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
        String elemName  = ((RadioButton) findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
        setTitle(s + netTypeName + elemName+"观测数据(单位:"+ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit()+")");
        // The cluster radius is chosen before the request so the overlay built in the callback
        // uses it: 30 for the hb area with area stations, 15 otherwise.
        if (areaTab.getCheckedRadioButtonId() == R.id.hb && stationTab.getCheckedRadioButtonId() == R.id.rb_area_station) {
            clusterRadius = 30;
        } else {
            clusterRadius = 15;
        }
        String elementCode = getCheckedTag(anyTimeElementTab);
        String areaCode = getCheckedTag(areaTab);
        String cardType = getCheckedTag(hourTab);
        String netType = getCheckedTag(stationTab);
        final AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(elementCode);
        setColorCardVisibility(isShowColorMap() && isShowColorCard());
        if (isShowColorMap()) {
            showAnyTimeColorMap(areaCode,netType,elementCode);
        }

        if (isShowStationData()) {//站点展示
            String start;
            String end;
            if (isHourType()) {//小时
                start = getRequestHourTime(etTimeValueStart);
                end = getRequestHourTime(etTimeValueEnd);
                // The any_time_snow view is shown only for hourly queries.
                findViewById(R.id.any_time_snow).setVisibility(View.VISIBLE);
            } else {//分钟
                start = getRequestMinuteTime(etTimeValueStart);
                end = getRequestMinuteTime(etTimeValueEnd);
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            Call<WeatherAnyTimeData> call;
            // This adCode is the method parameter, not the field, so callers choose the region for
            // each request.
            if (!TextUtils.isEmpty(adCode) && !"".equals(adCode)) {
                call = Services.getMonitorService().getAnyTimeDataByCode(adCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
            } else {
                call = Services.getMonitorService().getAnyTimeData(areaCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
            }
            String finalStart = start;
            String finalEnd = end;
            call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                @Override
                protected void onSuccess(WeatherAnyTimeData data) {
                    arriveList = data.getArriveList();
                    List<StaInfoEntity> lackList = data.getLackSta();
                    addAnyTimeMakerData(lackList,arriveList,finalStart,finalEnd);
                    showStationAnyTimeSubTitle(arriveList.size(),lackList.size());
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
    }

}
