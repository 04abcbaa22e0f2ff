/*
 * Shows a map of daily acid-rain (pH) readings from observation stations for a chosen date and
 * area. initView sets up the map, the camera and an asynchronous province-boundary search, whose
 * result onDistrictSearched draws as outline polylines. initData sets the date field to yesterday
 * and calls requestData. After that, the date dialog, the prev/next buttons, the area tabs and a
 * return with request code 110 all lead back to requestData. requestData clears the previous
 * markers and recenters the camera, and its network callback redraws colored markers for stations
 * that reported and a gray multipoint overlay for stations that did not. Tapping either kind opens
 * a detail dialog; markerList and lackMarkerOverlay hold the map objects that later requests
 * remove.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AcidDialog;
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
import java.util.Calendar;
import java.util.List;

/**
 * 酸雨实况页
 */
public class AcidRainActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "AcidRainActivity";

    /**
     * Appended after the selected area name in the toolbar title, e.g. "湖北省" + this text.
     */
    private String title = "酸雨日观测数据(PH值)";
    /**
     * Sent as the data-type argument of every getAnion request.
     */
    private String dataType = "AR";
    private AMap aMap;
    private MapView mMapView;
    private FrameLayout ivColor;
    private EditText etTimeValue;
    private RadioGroup areaTab;

    private LoadingView promptDialog;

    /**
     * Defaults only; requestData overwrites both from the checked radio button's tag and text
     * before each request.
     */
    private String  areaType = "hb";
    private String areaText = "湖北省";

    private ImageView ivPanel;
    private LinearLayout toggleBar; //切换图层

    /**
     * Reporting-station markers added to the map; clearMarkers walks this list, so it must exist
     * (created in initData) before requestData runs.
     */
    private List<Marker> markerList;

    private DistrictSearch mDistrictSearch;

    public AcidRainActivity() {
        super(R.layout.activity_acid_rain, R.string.title_activity_ar);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);

        mMapView = (MapView) $(R.id.map_view);
        // The map view must receive the saved state before getMap is used below.
        mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。

        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.showMyLocation(false);
            // Location layer is enabled with the dot hidden, so only the location button is
            // visible.
            myLocationStyle.myLocationType(1);
            aMap.setMyLocationStyle(myLocationStyle);
            // 设置可以显示定位按钮
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        }
        areaTab = (RadioGroup) $(R.id.area_tab);

        toggleBar = (LinearLayout) $(R.id.togglebar);

        etTimeValue = (EditText) $(R.id.time_value);
        ivPanel = (ImageView) $(R.id.iv_panel);

        //左下角色标渲染
        ivColor = (FrameLayout) $(R.id.iv_color);
        // Inflated with attachToRoot false and then added by hand, so the color legend becomes the
        // only child added here.
        View colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_live_ar, ivColor, false);
        ivColor.addView(colorCard);


        // Zoom 6 at the same center is what requestData uses for the "hb" tab, so the first frame
        // matches the default area.
        CameraUpdate update = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(update);
        LatLng target = new LatLng(31.04,112.5);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(target);
        aMap.moveCamera(cameraUpdate);

        //行政区域查询
        try {
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);
            //配置查询
            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
            districtSearchQuery.setKeywords("湖北省");
            // Boundary output must be requested here or districtBoundary() in the callback has no
            // outline strings to draw.
            districtSearchQuery.setShowBoundary(true);
            mDistrictSearch.setQuery(districtSearchQuery);
            //查询 回调 onDistrictSearched
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // The page opens on the previous day; the field holds only a yyyy-MM-dd string, which
        // requestData and the prev/next handlers parse.
        long yesterdayTime = DateUtils.addDays(System.currentTimeMillis(), -1);
        String dateTimeStr = DateUtils.format(yesterdayTime, "yyyy-MM-dd");
        etTimeValue.setText(dateTimeStr);

        // The list is created before the first requestData call because that call starts by
        // iterating it in clearMarkers.
        markerList = new ArrayList<>();
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        toggleBar.setOnClickListener(this);
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);

        // Any tab change reloads; requestData reads the new area from whichever button is checked
        // at that moment.
        areaTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                requestData();
            }
        });
    }

    /**
     * Clears old overlays and shows the loading view, reads the date and area from the UI, sets
     * the camera zoom for the area, then requests data asynchronously and redraws when it arrives.
     */
    private void requestData(){
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // The date field is turned into a day-start timestamp, e.g. "yyyy-MM-dd 00:00:00".
        String startDate = etTimeValue.getText().toString() + " " + "00:00:00";
        //地区
        RadioButton rb = findViewById(areaTab.getCheckedRadioButtonId());
        areaText = rb.getText().toString();
        areaType = (String)rb.getTag();
        CameraUpdate update = null;
        // Zoom depends on area size: "hb" 6, "hz" 5.5, any other tag 3.7, always around the same
        // center point.
        if ("hb".equals(areaType)){
            update = CameraUpdateFactory.zoomTo(6);
        }else if ("hz".equals(areaType)){
            update = CameraUpdateFactory.zoomTo(5.5f);
        }else {
            update = CameraUpdateFactory.zoomTo(3.7f);
        }
        aMap.moveCamera(update);
        LatLng target = new LatLng(31.04,112.5);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(target);
        aMap.moveCamera(cameraUpdate);

        RetrofitUtil.getService(TileService.class)
                .getAnion(areaType, dataType, startDate, "")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData data) {
                        if (data != null){
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            List<ObserveData> arriveListNew = new ArrayList<>();
                            // Stations with pH above 9999, or precipitation above 9999, are left
                            // out of arriveListNew; a null pH alone does not exclude a station.
                            for (ObserveData observeData : arriveList){
                                if ((observeData.getArData().getPhrain() != null && observeData.getArData().getPhrain() > 9999) ||observeData.getArData().getPre() > 9999) {
                                    continue;
                                }
                                arriveListNew.add(observeData);
                            }
                            Log.d(TAG, "arriveList: " + arriveList.size());
                            Log.d(TAG, "arriveListNew: " + arriveListNew.size());
                            Log.d(TAG, "lackSta: " + lackSta.size());
                            // Count of stations dropped by the filter, e.g. 50 received and 48
                            // kept gives 2; they are counted with the missing stations in the
                            // subtitle.
                            int wrongInfoStaNum = arriveList.size() - arriveListNew.size();


                            setTitle(areaText + title);
                            // Example: 48 kept, 8 missing and 2 dropped gives arriveNum 48 and
                            // sumNum 10, shown as 48 of 58.
                            showStationTimeSubTitle(arriveListNew.size(),lackSta.size() + wrongInfoStaNum);
                            // Cleared again here because a slower earlier response may have drawn
                            // markers after this request's own clearMarkers call.
                            clearMarkers();
                            addLackMakerToMap(lackSta);
                            // Markers are drawn from arriveList, not arriveListNew; the filtered
                            // list only feeds the counts above.
                            addStationMarkersToMap(arriveList);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loading view that requestData showed before enqueuing the
                        // call.
                        promptDialog.dismiss();
                    }
                });

    }

    /**
     * Adds one marker per station, with an icon picked by pH class, stores the ObserveData on the
     * marker for the click handler, and records each marker in markerList.
     */
    private void addStationMarkersToMap(List<ObserveData> stationData) {
        for (ObserveData observeData : stationData) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(observeData.getLat(), observeData.getLon()));
            Double phrain = observeData.getArData().getPhrain();
            if (phrain == null) {
                phrain = 999999.00;
            }
            Double pre = observeData.getArData().getPre();
            // pH classes: below 4.5 is red, 4.5 to 5.6 inclusive is dark blue, above 5.6 and below
            // 15 is dark green. The gray branch is reached only when phrain is at least 15. A null
            // pH is replaced by 999999, which selects the gray branch.
            if (phrain < 4.5){
                // In the three colored branches getPhrain() is non-null, since a null pH was
                // already replaced by the large value and falls to the gray branch.
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_red_marker, observeData.getArData().getPhrain())));
            }else if (phrain >= 4.5 && phrain <= 5.6){
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_blue_marker, observeData.getArData().getPhrain())));
            }else if (phrain > 5.6 && phrain < 15){
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, observeData.getArData().getPhrain())));
            }else if (phrain > 999 || pre > 9999){
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, phrain)));
            }

            // A station whose pH is between 15 and 999 with precipitation at most 9999 matches no
            // branch and gets no icon from this code.
            Marker mk = aMap.addMarker(markerOption);
            mk.setObject(observeData);
            markerList.add(mk);
        }
        // Set again on each call; returning true marks the tap as handled after the station dialog
        // opens.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData stationData = (ObserveData) object;
                    showArriveStationInfo(stationData);
                }
                return true;
            }
        });
    }

    /**
     * Inflates a marker layout and writes the value into its tv_marker_value label, but only for
     * values strictly between 0 and 20, so the large substitute for a missing pH leaves the label
     * as the layout defines it.
     */
    protected View getMyView(int type, double value) {
        View markerView = getLayoutInflater().inflate(type, null);
        TextView tv = markerView.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 20){
            // Rounded to one decimal, and a trailing ".0" is cut: 4.56 gives "4.6", 5.0 gives "5",
            // 10.0 gives "10".
            String v = String.format("%.1f", value);
            Log.d(TAG, "getMyView: " + v);
            if (v.contains(".0")){
                v = v.substring(0, v.indexOf(".0"));
            }
            tv.setText(v);
        }
        return markerView;
    }

    /**
     * Holds the gray points for stations that did not report; null when none are shown.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Draws stations without data as one multipoint overlay with a shared gray icon centered on
     * each point; nothing is added for a null or empty list.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> staLackData) {
        // Removes any earlier overlay first, so at most one lack overlay exists at a time.
        clearLackStation();
        if (staLackData != null && staLackData.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null)));
            overlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> points = new ArrayList<>();
            for (StaInfoOtherEntity stationData : staLackData) {
                LatLng latLng = new LatLng(stationData.getLat(), stationData.getLon());
                // Unlike the reporting-station markers, these positions pass through
                // Utils.convertLatLng before use.
                MultiPointItem m = new MultiPointItem(Utils.convertLatLng(this, latLng));
                m.setObject(stationData);
                points.add(m);
            }
            lackMarkerOverlay.setItems(points);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity staInfoEntity = (StaInfoOtherEntity) object;
                        showLackStationInfo(staInfoEntity);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the date field and the prev/next
        // buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.time_value://日期
                // The dialog opens at the date now in the field, and confirming writes the chosen
                // date back and reloads.
                showTimeDialog(String.valueOf(etTimeValue.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        etTimeValue.setText(dateTime);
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
    public void showTimeDialog(String dialogValue, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog forecastTimeDialog = new ForecastTimeDialog();
        Bundle args = new Bundle();
        // The dialog reads its starting value from the "dateTime" argument.
        args.putString("dateTime", dialogValue);
        forecastTimeDialog.setArguments(args);
        forecastTimeDialog.setConfirmListener(listener);
        forecastTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * 测站对话框
     * @param stationData
     */
    private void showArriveStationInfo(ObserveData stationData) {
        Bundle args = new Bundle();
        // The dialog receives the whole ObserveData object under the "observeData" key.
        args.putSerializable("observeData", stationData);
        AcidDialog arriveStationInfoDialog = new AcidDialog();
        arriveStationInfoDialog.setArguments(args);
        arriveStationInfoDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    public void showLackStationInfo(StaInfoOtherEntity staInfoEntity) {
        Bundle args = new Bundle();
        // Passed under the "staInfoEntity" key for the missing-station dialog.
        args.putSerializable("staInfoEntity", staInfoEntity);
        TrafficStationLackInfoDialog infoDialog = new TrafficStationLackInfoDialog();
        infoDialog.setArguments(args);
        infoDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void prevTime() {
        String currentTime = etTimeValue.getText().toString();
        try {
            // Moves the field back one day and reloads; there is no lower limit, and a date the
            // formatter cannot parse is logged and leaves the field unchanged.
            String time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd", "yyyy-MM-dd", -1, Calendar.DAY_OF_YEAR);
            etTimeValue.setText(time);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String currentTime = etTimeValue.getText().toString();
        try {
            // Adds one day to the date in the field; the result is used only if it is not after
            // today.
            String time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd", "yyyy-MM-dd", 1, Calendar.DAY_OF_YEAR);
            //判断time不晚于当前时间
            String nowTime = DateUtil.date2String("yyyy-MM-dd");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + time);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // A string comparison works here because both values are fixed-width, zero-padded
            // yyyy-MM-dd, so text order equals date order; tomorrow's date makes the result
            // negative and nothing changes.
            if (nowTime.compareTo(time) >= 0){
                etTimeValue.setText(time);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStationTimeSubTitle(int arriveNum, int sumNum) {
        String currentTime = etTimeValue.getText().toString();
        // Re-parses the date field and formats it as a Chinese-style date followed by " BJT  " for
        // the subtitle.
        String dateStr = DateUtils.format(DateUtils.parseLongDate(currentTime, "yyyy-MM-dd"), "yyyy年MM月dd日") + " BJT  ";
        // The third value is the total station count, reporting plus missing and filtered.
        setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), dateStr, arriveNum, arriveNum + sumNum));
    }

    public void clearLackStation() {
        // Destroyed and set to null so later calls do nothing and addLackMakerToMap builds a new
        // overlay.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    /**
     * 清除活跃的测站
     */
    private void clearMarkers() {
        // Removes each recorded marker that carries an ObserveData from the map; the list entries
        // themselves are kept.
        for (int i = 0; i < markerList.size(); i++) {
            Marker mk = markerList.get(i);
            Object object = mk.getObject();
            if (object instanceof ObserveData) {
                mk.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    /**
     * Parses a boundary string of "lng,lat" pairs separated by ";", e.g. "112.5,31.04" gives
     * LatLng(31.04, 112.5); longitude is first in each pair.
     */
    private List<LatLng> getPolylineFromString(String pointsString){
        List<LatLng> points= new ArrayList<>();
        String[]pointsArray=pointsString.split(";");
        for(int i=0;i<pointsArray.length;i++){
            String[]latlng=pointsArray[i].split(",");
            double lat=Double.parseDouble(latlng[1]);
            double lng=Double.parseDouble(latlng[0]);
            points.add(new LatLng(lat,lng));
        }
        return points;
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A null or empty search result leaves the map without a boundary outline.
        if(districtResult==null || districtResult.getDistrict()==null || districtResult.getDistrict().isEmpty()){
            return;
        }
        // Only the first matched district is drawn.
        DistrictItem districtItem= districtResult.getDistrict().get(0);
        String []polyStr= districtItem.districtBoundary();
        if(polyStr==null){
            return;
        }
        // Each boundary string becomes its own polyline 5 wide in a fixed orange color, so a
        // province with several separate outline rings gets several lines.
        for(String str:polyStr){
            List<LatLng> lst = getPolylineFromString(str);
            PolylineOptions polylineOption = new PolylineOptions()
                    .addAll(lst)
                    .width(5)
                    .color(Color.parseColor("#FFBD7F"));
            aMap.addPolyline(polylineOption);
        }
    }


    //返回刷新时需要刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the screen started with request code 110 reloads the current date and
        // area.
        if (requestCode == 110){
            requestData();
        }
    }
}
