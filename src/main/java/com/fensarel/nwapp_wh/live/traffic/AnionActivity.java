/*
 * Shows hourly negative-ion readings for a province's observation stations on an AMap map,
 * reloading them whenever the hour in the time field changes. initView sets up the map and starts
 * an asynchronous district search whose callback, onDistrictSearched, draws the province outline,
 * and initData fills the time field with the current hour and makes the first request. requestData
 * clears the previous layers, sends the field's hour to the anion service, then draws reporting
 * stations as individual colour-coded markers and missing stations as one multi-point overlay.
 * Clicking a marker or overlay point opens a detail dialog, and the prev and next buttons or the
 * time dialog rewrite the field and call requestData again.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AnionDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 负离子观测数据
 */
public class AnionActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "AnionActivity";
    private String title="湖北省大气负离子观测数据(个/立方厘米)";
    /**
     * Sent as the data type argument of every getAnion request, together with areaType as the area
     * argument.
     */
    private String dataType="ANION"; //数据
    private String areaType="hb";//湖北
    private FrameLayout ivColor;
    private EditText etTimeValue;//选择时间
    private LoadingView promptDialog;
    /**
     * Only one overlay exists at a time: clearLackStation destroys it and sets it to null before a
     * new one is built.
     */
    private MultiPointOverlay lackMarkerOverlay;//无数据站
    private AMap aMap;
    private MapView mMapView;
    private List<MeteoWindSubElement> subWindElements;
    /**
     * Holds the station markers added by addStationMarkersToMap so that clearMarkers can take them
     * off the map; it must be created before requestData runs, because clearMarkers iterates it.
     */
    private List<Marker> markerList;
    private DistrictSearch mDistrictSearch;//地图上绘制行政区域

    private int clusterRadius = 0; //聚合，不聚合
    public AnionActivity(){
        super(R.layout.activity_anion,R.string.title_activity_anion);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView=(MapView)$(R.id.map_view);
        // The MapView receives onCreate here and onResume, onPause and onDestroy below, following
        // the lifecycle forwarding that AMap's MapView expects.
        mMapView.onCreate(savedInstanceState);

        // The gesture, zoom-control and location-button settings are applied only when no map has
        // been obtained yet.
        if(aMap ==null){
            aMap =mMapView.getMap();
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);

            // 设置定位的类型为定位模式，定位（只定位一次）、跟随或地图根据面向方向旋转几种
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.showMyLocation(false);
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 显示默认的定位按钮
            aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        }
        etTimeValue=(EditText)$(R.id.time_value);
        ivColor=(FrameLayout)$(R.id.iv_color);
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_anion, ivColor, false);
        ivColor.addView(view);
        // Zooms to level 6 first and then moves the centre to the fixed point, leaving the zoom
        // unchanged.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
        
        // 绘制湖北省边界
        try {
            // Results come back through onDistrictSearched on this activity; an AMapException here
            // is only printed, so the map is shown without the outline.
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);

            //设置查询条件,一次性查询业务需要再次设置
            DistrictSearchQuery query = new DistrictSearchQuery();//构造查询条件
            query.setKeywords("湖北省"); //传入关键字，如城市编码
            query.setShowBoundary(true); //设置查询是否返回边界值
            mDistrictSearch.setQuery(query); //设置查询条件
            // 异步查询行政区
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // The field always holds hour precision, "yyyy-MM-dd HH", which requestData,
        // showTimeDialog, prevTime, nextTime and the subtitle all parse with that same pattern.
        String time=DateUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH");
        etTimeValue.setText(time);
        markerList=new ArrayList<>();
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
    }

    /**
     * Removes the current layers, shows the loading view, and requests the data for the hour in
     * the field; the loading view is dismissed in onComplete.
     */
    private void requestData(){
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // Appends minutes and seconds so the hour parses as a full timestamp, which goes through
        // DateUtils.bjToUtc and is formatted back to "yyyy-MM-dd HH:mm:ss" before it is sent.
        String selectTime = etTimeValue.getText().toString()+":00:00";
        long selectTimeMill = DateUtils.parseLongDate(selectTime,"yyyy-MM-dd HH:mm:ss");
        long longDate = DateUtils.bjToUtc(selectTimeMill);
        selectTime = DateUtils.format(longDate,"yyyy-MM-dd HH:mm:ss");

        RetrofitUtil.getService(TileService.class)
                .getAnion(areaType,dataType, selectTime, "")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData staLiveData) {
                        if(staLiveData!=null){
                            List<ObserveData> dataList=staLiveData.getArriveList();
                            List<StaInfoOtherEntity> lackSta=staLiveData.getLackSta();
                            Log.d(TAG, "arriveList: "+dataList.size());
                            Log.d(TAG, "lackSta: "+lackSta.size());
                            // The subtitle counts come from the sizes of the two lists, so 40
                            // reporting and 5 missing stations show 40 out of 45.
                            showStationTimeSubTitle(dataList.size(),lackSta.size());
                            // Station markers are cleared again when the response arrives, in
                            // addition to the clear made before the request was sent.
                            clearMarkers();
                            addLackMakerToMap(lackSta);
                            addStationMarkersToMap(dataList);
                        }
                    }
                    @Override
                    protected void onComplete() {
                        promptDialog.dismiss();
                        super.onComplete();
                    }
                });
    }
    /**
     * Picks a marker layout by the station's anion value: below 100 red, 100 to 499 orange, 500 to
     * 1199 green, 1200 to 9998 blue, and 9999 or more gray; for example 650 falls in the green
     * range.
     */
    private void addStationMarkersToMap(List<ObserveData> dataList){
        for(ObserveData data:dataList){
            MarkerOptions options = new MarkerOptions();
            LatLng latLng=new LatLng(data.getLat(), data.getLon());
            options.position(latLng);
            Integer anion=data.getAnionData().getAnion();
            if(anion<100){
                options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_red_marker,data.getAnionData().getAnion())));
            }else if(anion>=100&&anion<500){
                options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_orange_marker,data.getAnionData().getAnion())));
            }else if(anion>=500&&anion<1200){
                options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker,data.getAnionData().getAnion())));
            }else if(anion>=1200&&anion<9999){
                options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_blue_marker,data.getAnionData().getAnion())));
            }else{
                options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker,data.getAnionData().getAnion())));
            }
            options.setFlat(true);
            Marker marker = aMap.addMarker(options);
            // The ObserveData attached here is what the click listener and clearMarkers use to
            // recognise station markers.
            marker.setObject(data);
            marker.setTitle(data.getAnionData().getAnion()+"");
            markerList.add(marker);
        }
        // The listener is replaced on every load; returning true consumes the click, so AMap's
        // default marker handling does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if(object instanceof ObserveData){
                    ObserveData data = (ObserveData)object;
                    showArriveStationInfo(data);
                }
                return true;
            }
        });
    }
    // 根据布局生成带数值的标记视图
    protected View getMyView(int layoutResId, int value) {
        View view = getLayoutInflater().inflate(layoutResId, null);
        TextView tvMarkerValue = (TextView) view.findViewById(R.id.tv_marker_value);
        if(value>0&&value<3000){
            tvMarkerValue.setText(value+"");
        }
        return view;
    }

    /**
     * Builds one multi-point overlay for every missing station, using the gray marker layout
     * centred on each point; with a null or empty list nothing is drawn and the click listener is
     * not replaced.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackArr){
        clearLackStation();
        if (lackArr!=null&&lackArr.size()>0) {
            // 添加 多点海量点
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null)));
            overlayOptions.anchor(0.5f,0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<MultiPointItem>();
            for (StaInfoOtherEntity entity : lackArr) {
                LatLng latLng = new LatLng(entity.getLat(),entity.getLon());
                // Each point is placed at the position returned by Utils.convertLatLng, and the
                // station entity is attached for the click handler.
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(entity);
                items.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if(object instanceof StaInfoOtherEntity){
                        showLackStationInfo((StaInfoOtherEntity)object);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.time_value:
                String editTime = String.valueOf(etTimeValue.getText());
                // Opens the time picker on the field's current hour; a confirmed time is written
                // back at hour precision and the data is reloaded.
                showTimeDialog(editTime
                        , new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etTimeValue.setText(  DateUtils.format(time, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
        }
    }

    /**
     * 显示时间编辑框
     * @param editTime
     * @param onConfirmListener
     */
    public void showTimeDialog(String editTime, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog editTimeDialog= new AutoStationTimeDialog();
        // The picker receives the field's hour as milliseconds under the "dateTime" key.
        long time = DateUtils.parseLongDate(editTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime",time);
        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(onConfirmListener);
        editTimeDialog.show(getSupportFragmentManager(),"editTimeDialog");
    }
    /**
     * 正常站弹窗
     */
    private void showArriveStationInfo(ObserveData data) {
        Bundle bundle = new Bundle();
        // The dialogs receive their station through the Bundle as a Serializable, under
        // "observeData" here and "staInfoEntity" for missing stations.
        bundle.putSerializable("observeData",data);
        AnionDialog arriveStationDialog = new AnionDialog();
        arriveStationDialog.setArguments(bundle);
        arriveStationDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * 缺测站弹窗
     */

    public void showLackStationInfo(StaInfoOtherEntity staInfoOtherEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity",staInfoOtherEntity);
        TrafficStationLackInfoDialog lackAutoStationDialog = new TrafficStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 向前取1小时
     */
    public void prevTime() {
        // Moves the field one hour back and reloads; if Formator throws, the exception is printed
        // and the field and map are left unchanged.
        String time = etTimeValue.getText().toString();
        try {
            String result = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
            etTimeValue.setText(result);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向后取1小时，不超过当前时间
     */
    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            String result = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
            // Both strings use the same zero-padded pattern, so compareTo orders them by time; the
            // step is applied only when the result is no later than the current hour.
            String nowString = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: " + nowString);
            Log.d(TAG, "time: " + result);
            Log.d(TAG, "nowTime.compareTo(time): " + nowString.compareTo(result));
            if (nowString.compareTo(result) >= 0) {
                etTimeValue.setText(result);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置时间指示副标题
     * 时间、正常、缺测
     */
    private void showStationTimeSubTitle(int arriveSta,int lackSta){
        // Reparses the field and formats it as year, month, day and hour with a BJT suffix for the
        // subtitle template.
        long time=DateUtils.parseLongDate(etTimeValue.getText().toString(),"yyyy-MM-dd HH");
        String timeStr= DateUtils.format(time,"yyyy年MM月dd日HH时")+" BJT  ";
        String str=String.format(getResources().getString(R.string.trafficstation_subtitle_time),timeStr,arriveSta
                ,arriveSta+lackSta);
        setSubtitle(str);
    }

    /**
     * 清除缺测站位
     */
    public void clearLackStation() {
        // Destroying the overlay removes all of its points from the map at once.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }
    /**
     * 清除markers
     */
    private void clearMarkers(){
        // Removes from the map each marker that carries ObserveData.
        for(int i=0;i<markerList.size();i++){
            Marker marker = markerList.get(i);
            Object object = marker.getObject();
            if(object instanceof ObserveData){
                marker.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Parses a boundary string of "lon,lat" pairs separated by semicolons, swapping each pair into
     * LatLng order; for example "112.5,31.04;113.0,30.5" gives (31.04, 112.5) and (30.5, 113.0).
     */
    private List<LatLng> getPolylineFromString(String value) {
        List<LatLng> polyline = new ArrayList<LatLng>();
        String[] strings = value.split(";");
        for (int j = 0; j < strings.length; j++) {
            String[] array = strings[j].split(",");
            double lat = Double.parseDouble(array[1]);
            double lon = Double.parseDouble(array[0]);
            polyline.add(new LatLng(lat, lon));
        }
        return polyline;
    }
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Returns without drawing when the search gives no result, no district list or an empty
        // one.
        if (districtResult == null || districtResult.getDistrict() == null
                || districtResult.getDistrict().isEmpty()) {
            return;
        }
        // Only the first district found is drawn.
        final DistrictItem item = districtResult.getDistrict().get(0);
        String[] polyStr = item.districtBoundary();
        if (polyStr == null) {
            return;
        }
        // 获取经纬度对
        int i=0;
        // Each boundary string becomes its own polyline, 5 pixels wide in a single colour; the
        // counter i is used only for the log line after the loop.
        for (String str : polyStr) {
            i++;
            Log.d(TAG, "onDistrictSearched:lineStr= "+str.toString());
            List<LatLng> polylines =getPolylineFromString(str);
            PolylineOptions mOption = new PolylineOptions().addAll(polylines).width(5)
                    .color(Color.parseColor("#FFBD7F"));
            aMap.addPolyline(mOption);
        }
        Log.d(TAG, "onDistrictSearched:count= "+i);
    }
}
