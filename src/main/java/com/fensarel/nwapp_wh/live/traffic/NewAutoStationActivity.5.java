package com.fensarel.nwapp_wh.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VoiceView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

import retrofit2.Call;

public class NewAutoStationActivity extends
        BaseToolBarActivity implements
        AMap.OnMapLoadedListener,
        DistrictSearch.OnDistrictSearchListener,
        EventListener {

    private RadioGroup stationTab, elementTab, hourTab;
    private NiceSpinner spSubelement;
    private AutoCompleteTextView autoCompleteTextView;
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;

    private AMap aMap;
    private MapView mMapView;
    private DistrictSearch mDistrictSearch;
    /**
     * This value is treated as dp by the wind overlay and passed as-is to the text overlay.
     */
    private int clusterRadius = 0;
    private VoiceView voiceView;
    private boolean isShowStationName, isShowStationNum;
    private EditText etSingleTimeValue;

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private List<Polyline> searchPolylines;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;

    private EventManager asr;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void start() {
        // The text box is cleared before recognition starts, so results replace earlier input
        // rather than being added to it.
        autoCompleteTextView.setText("");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        String json = new JSONObject(params).toString();

        asr.send("asr.start", json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    private void stop() {
        // The voice view is dismissed before the stop event is sent.
        voiceView.dismiss();
        printLog("停止识别：ASR_STOP");
        asr.send("asr.stop", null, null, 0, 0);
    }

    public void prevTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime();
                // The range check runs after the step, so a step past the window leaves the field
                // and map unchanged. 10 days = 10 * 24 * 3600 * 1000 = 864,000,000 ms, which still
                // fits in an int.
                if (between - 10 * 24 * 3600 * 1000 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                // 5 days = 432,000,000 ms. Minute mode steps back 5 units at a time but allows
                // only half the hourly window.
                if (between - 5 * 24 * 3600 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(time);
            searchElementData(adCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            String nowTime;
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("XgAutoStationActivity", "nowTime: " + nowTime);
            Log.d("XgAutoStationActivity", "time: " + time);
            Log.d("XgAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings use the same zero-padded fixed-width pattern, so comparing them as text
            // orders them by time. A step that lands after the current time is refused, and
            // landing exactly on it is allowed.
            if (nowTime.compareTo(time) < 0) {
                return;
            }
            etSingleTimeValue.setText(time);
            searchElementData(adCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTimeDialog(String curTimeStr, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long time;
        if (isHourType()) {
            time = DateUtils.parseLongDate(curTimeStr, "yyyy-MM-dd HH");
        } else {
            time = DateUtils.parseLongDate(curTimeStr, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        // The dialog receives the current value as epoch milliseconds under "dateTime". It is
        // parsed with the hour or minute pattern to match the active mode.
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    LoadingView promptDialog;

    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        try {
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        //设置查询结果的监听
        mDistrictSearch.setOnDistrictSearchListener(this);

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);
    }

    public void getAutoStationData(String eleKey, String level, String beginTime,
                                   String endTime, String adCode) {
        Call<WeatherData> weatherDataCall = Services.getMonitorService().getSurfData(eleKey, endTime, level, beginTime, adCode);
        // The loading view is shown before enqueue and dismissed only in onComplete.
        promptDialog.showLoading();
        weatherDataCall.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData data) {
                curSurfData = data.getArriveList();//实测站数据
                lackList = data.getLackSta();//缺失站数据
                addMakerData(lackList, curSurfData);
                //显示时间和站样式
                showStationTimeSubTitle(curSurfData.size(), lackList.size());
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    public void getAutoStationDataByCode(String eleKey, String level,
                                         String beginTime, String endTime, String staCode) {
        Call<WeatherData> weatherDataCall = Services.getMonitorService().getSurfDataByCode(eleKey, level, beginTime, endTime, staCode);
        promptDialog.showLoading();
        weatherDataCall.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData data) {
                curSurfData = data.getArriveList();//实测站数据
                lackList = data.getLackSta();//缺失站数据
                addMakerData(lackList, curSurfData);
                //显示时间和站样式
                showStationTimeSubTitle(curSurfData.size(), lackList.size());
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        //返回的行政区边界值为多个闭合曲线，由一组坐标点串组成
        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }

        // The search reports success through an exception object whose code is CODE_AMAP_SUCCESS.
        // A null exception falls through both branches, and nothing is drawn or searched.
        if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
            if (districtResult.getDistrict().get(0) == null) {
                return;
            }
            // Old boundary lines are removed before the new district is drawn, so only one
            // district outline is on the map.
            clearPolyline();

            //获取行政区边界坐标点,并去搜索气象数据
            DistrictItem districtItem = districtResult.getDistrict().get(0);
            String adCode = districtItem.getAdcode();
            Log.d("XgAutoStationActivity", "adcode: " + adCode);
            Log.d("XgAutoStationActivity", "getAdCode: " + getAdCode(adCode));
            String[] polyStr = districtItem.districtBoundary();
            if (polyStr == null) {
                return;
            }
            List<LatLng> polylines = null;
            // A single builder collects the points of every boundary ring, so the camera fits the
            // whole district with 50 px padding.
            LatLngBounds.Builder bc = new LatLngBounds.Builder();
            //对每段边界坐标线画到地图
            for (String str : polyStr) {
                polylines = getPolylineFromString(str);
                PolylineOptions polylineOption = new PolylineOptions().width(5)
                        .addAll(polylines).setDottedLine(false).color(Color.RED);
                Polyline polyline = aMap.addPolyline(polylineOption);//画线
                searchPolylines.add(polyline);
                //截取边界线,取多个坐标点自动调整显示区域至合适范围
                for (LatLng item : polylines) {
                    bc.include(item);
                }
            }
            //设置显示边界区域
            LatLngBounds bounds = bc.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
            aMap.animateCamera(cu);
            // This stores the transformed code in the field, not the raw adcode held by the local
            // variable of the same name. prevTime and nextTime search with this field later.
            this.adCode = getAdCode(adCode);
            if (isAnyTime()) {
                requestAnyTimeData(this.adCode);
            } else {
                searchElementData(this.adCode);
            }
        } else if (districtResult.getAMapException() != null) {
            ToastUtil.showToast(districtResult.getAMapException().getErrorCode());
        }
    }

    //将字符串解析成polyline点坐标
    private List<LatLng> getPolylineFromString(String polyStr) {
        String[] lonLatStrings = null;
        List<LatLng> mPolylines = new ArrayList<>();
        String[] polyStrings = polyStr.split(";");
        double lon;
        double lat;
        for (int i = 0; i < polyStrings.length; i++) {
            lonLatStrings = polyStrings[i].split(",");
            // Each point is "lon,lat", longitude first, while LatLng takes latitude first. For
            // example "114.3,30.6" becomes LatLng(30.6, 114.3). String.split drops trailing empty
            // strings, so a trailing ';' adds no point.
            lat = Double.parseDouble(lonLatStrings[1]);
            lon = Double.parseDouble(lonLatStrings[0]);
            mPolylines.add(new LatLng(lat, lon));
        }
        return mPolylines;
    }

    private void addWindMarkerData(List<SurfData> surfDataList,
                                   MeteoWindSubElement subElement) {
        // Both overlays are cleared before the empty check, so an empty or null list leaves the
        // map without stations.
        clearStation();
        clearLackStation();
        if (surfDataList == null || surfDataList.size() <= 0) {
            return;
        }
        if (subElement == null) {
            // A null sub-element falls back to the first wind sub-element.
            subElement = subWindElements.get(0);
        }
        List<WindElementItem> windElementItems = new ArrayList<>();
        float windDrct;
        float windSpeed;
        for (SurfData surfData : surfDataList) {
            windDrct = 0;
            windSpeed = 0;
            try {
                // If an invoke throws, the value not yet read stays 0, and the station is still
                // plotted. Speeds of 9999 or more are skipped as missing.
                windSpeed = (float) subElement.getSpeedMethod().invoke(surfData.getSurfWindData());
                windDrct = (float) subElement.getDirectionMethod().invoke(surfData.getSurfWindData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (windSpeed < 9999) {
                WindElementItem windElementItem = null;
                if (isArea()) {
                    String type = surfData.getType();
                    String areaLevel = surfData.getLevel();
                    // In area mode, type "1" is checked before level "19", so a station matching
                    // both gets the "1" style.
                    if ("1".equals(type)) {
                        windElementItem = new WindElementItem(surfData, windSpeed, windDrct, "1");
                    } else if ("19".equals(areaLevel)) {
                        windElementItem = new WindElementItem(surfData, windSpeed, windDrct, "19");
                    } else {
                        windElementItem = new WindElementItem(surfData, windSpeed, windDrct);
                    }
                } else {
                    windElementItem = new WindElementItem(surfData, windSpeed, windDrct);
                }
                windElementItems.add(windElementItem);
            }
        }
        WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap,
                windElementItems, DisplayUtil.dip2px(this, clusterRadius), NewAutoStationActivity.this, false);
        windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                ElementItem elementItem = clusterItems.get(0);
                if (isHourType()) {
                    showElementHourDialog(elementItem.getSurfData(), getCheckedTag(hourTab), "wind", "");
                } else {
                    showElementMinuteDialog(elementItem.getSurfData(), getCheckedTag(hourTab), "wind");
                }
            }
        });
        // The new overlay replaces markerOverlay only after its click listener is attached.
        markerOverlay = windClusterOverlay;
    }

    /**
     * 在地图上添加实测站和缺失站站点
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> curSurfData) {
        String eleType = getCheckedTag(elementTab);
        if ("wind".equals(eleType)) {
            // The spinner index is taken from subWindElements for wind and from subElements
            // otherwise. The spinner must be filled from the list matching the checked element
            // tab, or get() can go out of range.
            addWindMarkerData(curSurfData, subWindElements.get(spSubelement.getSelectedIndex()));
        } else {
            RadioButton stationName = (RadioButton) findViewById(stationTab.getCheckedRadioButtonId());
            String s = stationName.getText().toString();
            // For "区域站", missing stations go to the three-argument overload instead of being drawn
            // as red multi-points.
            if ("区域站".equals(s)) {
                addStationMarkersToMap(curSurfData,
                        subElements.get(spSubelement.getSelectedIndex()).getMethod(),
                        lackList);
            } else {
                addLackMakerToMap(lackList);
                addStationMarkersToMap(curSurfData,
                        subElements.get(spSubelement.getSelectedIndex()).getMethod());
            }
        }
    }

    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> anyTimeDataList,
                                     String startTime, String endTime) {
        RadioButton stationName = (RadioButton) findViewById(stationTab.getCheckedRadioButtonId());
        String s = stationName.getText().toString();
        if ("区域站".equals(s)) {
            addAnyTimeStationMarkersToMap(anyTimeDataList, startTime, endTime, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(anyTimeDataList, startTime, endTime);
        }
    }

    /**
     * 添加缺失站Marker
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        // Previous missing-station points are cleared first, so an empty or null list leaves none
        // on the map.
        clearLackStation();
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //加载多个点的图片
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null));
        multiPointOverlayOptions.icon(bitmapDescriptor);
        multiPointOverlayOptions.anchor(0.5f, 0.5f);
        lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
        List<MultiPointItem> multiPointItems = new ArrayList<>();
        MultiPointItem multiPointItem;
        for (StaInfoEntity entity : lackList) {
            LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
            // Station coordinates go through Utils.convertLatLng before plotting. The anchor
            // 0.5/0.5 centres the red icon on that point.
            multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
            multiPointItem.setObject(entity);
            multiPointItems.add(multiPointItem);
        }
        lackMarkerOverlay.setItems(multiPointItems);
        // The map holds only one multi-point click listener, so whichever of this method and
        // addLack2MakerToMap ran last receives all point clicks. The instanceof check ignores
        // items of the other type, and returning true consumes the click.
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                Object object = multiPointItem.getObject();
                if (object instanceof StaInfoEntity) {
                    showLackMakerInfo((StaInfoEntity) object);
                }
                return true;
            }
        });
    }

    /**
     * 添加缺失站Marker
     */
    private void addLack2MakerToMap(List<SurfData> staticList) {
        clearLackStation();
        if (staticList == null || staticList.size() <= 0) {
            return;
        }
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //加载多个点的图片
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null));
        multiPointOverlayOptions.icon(bitmapDescriptor);
        multiPointOverlayOptions.anchor(0.5f, 0.5f);
        lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
        List<MultiPointItem> multiPointItems = new ArrayList<>();
        MultiPointItem multiPointItem;
        for (SurfData entity : staticList) {
            LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
            multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
            multiPointItem.setObject(entity);
            multiPointItems.add(multiPointItem);
        }
        lack2MarkerOverlay.setItems(multiPointItems);
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                Object object = multiPointItem.getObject();
                if (object instanceof SurfData) {
                    showLackMakerInfo((SurfData) object);
                }
                return true;
            }
        });
    }

    /**
     * 添加需要展示的要素marker
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList,
                                        Method method) {
        clearStation();
        String eleType = getCheckedTag(elementTab);
        String level = getCheckedTag(hourTab);
        if (eleType.equals("other")) {
            initWeatherCode();
        }
        // The element descriptor is looked up before the empty-list check, so "other" still calls
        // initWeatherCode even when there is no data.
        SingleMeteoElement info = MeteoElementUtil.getSingleMeteoElement(eleType);

        final String finalEleType = eleType;
        if (surfDataList == null || surfDataList.size() <= 0) {
            return;
        }
        List<TextElementItem> textElementItems = new ArrayList<>();
        List<SurfData> lackSurfDatas = new ArrayList<>();

        // The try encloses the whole loop, so a reflective failure on any one station abandons the
        // entire layer. clearStation has already run, so no element markers remain, and
        // markerOverlay is not reassigned.
        try {
            for (int i = 0; i < surfDataList.size(); i++) {
                SurfData surfData = surfDataList.get(i);
                String type = surfData.getType();
                String areaLevel = surfData.getLevel();
                Object result = info.getElementMethod().invoke(surfData);
                Float value = Float.parseFloat(method.invoke(result) + "");
                if (result == null || value == null) {
                    TextElementItem textElementItem = null;
                    if (isArea()) {
                        if ("1".equals(type)) {
                            textElementItem = new TextElementItem(surfData, "lack", "1", isShowStationName, isShowStationNum);
                        } else if ("19".equals(areaLevel)) {
                            textElementItem = new TextElementItem(surfData, "lack", "19", isShowStationName, isShowStationNum);
                        } else {
                            textElementItem = new TextElementItem(surfData, "lack", isShowStationName, isShowStationNum);
                        }
                    } else {
                        textElementItem = new TextElementItem(surfData, "lack", isShowStationName, isShowStationNum);
                    }
                    textElementItems.add(textElementItem);
                } else {
                    String valueStr = changeLabelValue(value, finalEleType);

                    TextElementItem textElementItem = null;
                    if (isArea()) {
                        if ("1".equals(type)) {
                            textElementItem = new TextElementItem(surfData, valueStr, "1", isShowStationName, isShowStationNum);
                        } else if ("19".equals(areaLevel)) {
                            textElementItem = new TextElementItem(surfData, valueStr, "19", isShowStationName, isShowStationNum);
                        } else {
                            textElementItem = new TextElementItem(surfData, valueStr, isShowStationName, isShowStationNum);
                        }
                    } else {
                        textElementItem = new TextElementItem(surfData, valueStr, isShowStationName, isShowStationNum);
                    }
                    textElementItems.add(textElementItem);
                }
            }

            TextMarkerClusterOverlay textMarkerClusterOverlay =
                    new TextMarkerClusterOverlay(aMap, textElementItems, clusterRadius, this);
            textMarkerClusterOverlay.setTextCriteria(info.getTextCriteria());
            textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                    // Only the first item of a clicked cluster opens a detail dialog.
                    ElementItem elementItem = clusterItems.get(0);
                    SurfData surfData = elementItem.getSurfData();
                    if (isHourType()) {
                        // The sub-element name is read when the cluster is clicked, so it follows
                        // the spinner at click time, not when the markers were drawn.
                        String subElementName = subElements.get(spSubelement.getSelectedIndex()).getName();
                        Log.d("XgAutoStationActivity", "name: " + subElementName);
                        showElementHourDialog(surfData, level, finalEleType, subElementName);
                    } else {
                        showElementMinuteDialog(surfData, level, finalEleType);
                    }
                }
            });
            markerOverlay = textMarkerClusterOverlay;
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        //显示实测站点数量和缺失站点数量
        showStationTimeSubTitle(curSurfData.size() - lackSurfDatas.size(), lackList.size() + lackSurfDatas.size());
        if (lackSurfDatas.size() > 0) {
            addLack2MakerToMap(lackSurfDatas);
        }
    }

    /**
     * The empty default is used until a district search sets it.
     */
    String adCode = "";
}
