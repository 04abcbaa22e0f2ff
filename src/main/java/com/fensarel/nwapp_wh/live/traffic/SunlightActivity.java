/*
 * Shows one day of sunshine-duration observations on an AMap map for a chosen area. initView
 * builds the map, the location style, the color legend and the area spinner. initData works out
 * the user's city from saved station JSON, starts an async district search whose callback draws
 * the boundary and fits the camera, puts the day before today in the date field, and makes the
 * first request. requestData sends the date and the selected area to TileService, keeps only
 * stations whose city contains the user's city, and passes them on: in-range values become
 * individual markers, and other stations become points on two gray multi-point overlays. The
 * prev/next buttons and the time dialog rewrite the date field and request again, and each request
 * first clears the markers and overlays left by the last one.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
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
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.SunlightDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class SunlightActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private static final String TAG = "SunlightActivity";
    private MapView mMapView;
    private AMap aMap;
    private LoadingView promptDialog;

    /**
     * Gray point layers: the first holds stations the server reports as missing
     * (StaInfoOtherEntity), the second holds arrived stations whose value falls outside [0, 24);
     * each is destroyed and set to null before it is replaced.
     */
    private MultiPointOverlay lackMarkerOverlay, lack2MarkerOverlay;
    /**
     * Suffix added after the user's city in the toolbar title and after the area label in the
     * screenshot name.
     */
    private String title = "日照观测数据(日照时数 小时)";

    /**
     * Element code sent as the second argument of every data request.
     */
    private String dataType = "SSD";

    private EditText etTimeValue;
    private NiceSpinner spArea;

    /**
     * requestData overwrites both from the two arrays at areaIndex, so these starting values only
     * hold until the first request.
     */
    private String areaType = "hb", areaText = "湖北省";
    /**
     * Spinner position, starting at 0, the first entry of both arrays.
     */
    private int areaIndex;
    /**
     * areaArr and areas are parallel: the label at index i goes with the request code at index i,
     * so both must keep the same length and order.
     */
    private String[] areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
    private String[] areas = new String[]{"hb", "hz", "cjly"};

    private ImageView cbLocation;
    private ImageView iv_location;
    /**
     * Flipped by the cb_show_location click handler, which also hides or shows iv_location and
     * reapplies myLocationStyle.
     */
    private boolean showLocation = true; //默认打开定位蓝点

    /**
     * Stays null if the constructor throws, and then no boundary search runs.
     */
    private DistrictSearch mDistrictSearch;

    public SunlightActivity() {
        super(R.layout.activity_acid_rain, R.string.title_activity_sunlight);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView = (MapView) $(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is used and before the
        // lifecycle calls forwarded in onResume, onPause and onDestroy.
        mMapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //关闭手势效果
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false); //缩放控件
        //实现显示自己定位的相关功能
        myLocationStyle = new MyLocationStyle();
        //显示定位蓝点
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//自定义定位蓝点图标
        // The style object is kept in a field so the location toggle can change showMyLocation and
        // apply it again.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        ivColor = (FrameLayout) $(R.id.iv_color);
        etTimeValue = (EditText) $(R.id.time_value);
        ivColor = (FrameLayout) $(R.id.iv_color);
        // The legend layout is inflated without being attached to the frame, then added to it by
        // the next call.
        View colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(colorCard);
        spArea = (NiceSpinner) findViewById(R.id.sp_area_tab);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, areaArr);
        // The spinner lists areaArr, so a selected position is a valid index into both area
        // arrays.
        spArea.setAdapter(arrayAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Saved station info is JSON; a blank string or a null result from Gson both leave
        // userCity empty.
        String staInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(staInfo)) {
            userCity = "";
        } else {
            Gson gson = new Gson();
            StaInfoBean staInfoBean = gson.fromJson(staInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                userCity = staInfoBean.getName();
            } else {
                userCity = "";
            }
        }
        //获取边界提示：
        try {
            // The constructor may throw AMapException; it is caught so the activity still opens,
            // only without a boundary.
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        DistrictSearchQuery query = new DistrictSearchQuery();
        // With no saved city the search falls back to the fixed province name.
        if (TextUtils.isEmpty(userCity)) {
            query.setKeywords("湖北省"); //行政区名称
        } else {
            query.setKeywords(userCity);
        }
        // Boundary coordinates must be requested, since onDistrictSearched draws them and fits the
        // camera to them.
        query.setShowBoundary(true);      //设置是否返回行政区边界坐标点
        if (mDistrictSearch != null) {
            mDistrictSearch.setOnDistrictSearchListener(this);
            mDistrictSearch.setQuery(query);
            // The result arrives later in onDistrictSearched, so boundary drawing and the first
            // data request run independently.
            mDistrictSearch.searchDistrictAsyn();
        }

        //设置默认日期
        long nowDate = System.currentTimeMillis();
        DateUtils.format(nowDate, "yyyy-MM-dd");
        DateUtils.addHours(nowDate, -24);
        DateUtils.addDays(nowDate, -1);
        // The field starts on the day before today in yyyy-MM-dd form; a launch on day N shows day
        // N-1.
        String date = DateUtils.format(DateUtils.addDays(nowDate, -1), "yyyy-MM-dd");
        etTimeValue.setText(date);
        // The list must exist before requestData, because clearMarkers walks it.
        markerList = new ArrayList<>();
        requestData();
    }

    private List<Marker> markerList;

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Each click flips showLocation, switches iv_location between GONE and VISIBLE, and calls
        // setMyLocationStyle again so the map picks up the change.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        //设置时间
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        $(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (aMap != null) {
                    // The screenshot is named from the area label followed by the title string.
                    MyCollectionUtil.saveMapScreenShot(SunlightActivity.this, aMap, areaText + title);
                }
            }
        });

        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored here; requestData maps it to the label and the request
                // code.
                areaIndex = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Both kinds of layer are cleared before the call, so old stations disappear while the new
        // data loads.
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // The date is given a midnight time, so "yyyy-MM-dd" is sent as "yyyy-MM-dd 00:00:00".
        String dateTime = etTimeValue.getText().toString() + " 00:00:00";
        // 请求到达站的数据
        areaText = areaArr[areaIndex];
        areaType = areas[areaIndex];
        TileService service = RetrofitUtil.getService(TileService.class);
        service.getAnion(areaType, dataType, dateTime, "")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData returnData) {
                        if (returnData != null) {
                            // Markers are cleared again just before drawing, which removes any
                            // markers drawn after this request began.
                            clearMarkers();
                            // 获取到达站
                            List<ObserveData> arriveListStationData = returnData.getArriveList();
                            // 缺测站
                            List<StaInfoOtherEntity> lackDatas = returnData.getLackSta();
                            List<ObserveData> arriveCityDatas = new ArrayList<>();
                            List<StaInfoOtherEntity> lackCityDatas = new ArrayList<>();
                            // Both loops keep an entry when its city contains userCity as a
                            // substring, so a longer city field that includes the user's city
                            // still passes; both lists are assumed non-null.
                            for (ObserveData arriveDataEntity : arriveListStationData) {
                                String city = arriveDataEntity.getCity();
                                if (!TextUtils.isEmpty(city) && city.indexOf(userCity) != -1) {
                                    arriveCityDatas.add(arriveDataEntity);
                                }
                            }
                            for (StaInfoOtherEntity lackDataEntity : lackDatas) {
                                String city = lackDataEntity.getCity();
                                if (!TextUtils.isEmpty(city) && city.indexOf(userCity) != -1) {
                                    lackCityDatas.add(lackDataEntity);
                                }
                            }
                            // The joined station ids only go to the log.
                            StringBuilder ids = new StringBuilder();
                            for (ObserveData station : arriveCityDatas) {
                                ids.append(station.getSid() + ",");
                            }
                            Log.d(TAG, areaType + ": " + ids.toString());
                            // 设置标题
                            setTitle(userCity + title);
                            // The gray points cover the city-filtered missing stations, whose
                            // count also feeds the subtitle total.
                            addLackMakerToMap(lackCityDatas);
                            // 设置到达的站点
                            addStationMarkersToMap(arriveCityDatas, lackCityDatas.size());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loading view shown at the start of requestData.
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * 添加到达站的marker
     *
     * @param arriveListStationData
     */
    private void addStationMarkersToMap(List<ObserveData> arriveListStationData, int lackStaSize) {
        // 根据日照时数大小给marker设置不同的图标
        List<ObserveData> effectiveData = new ArrayList<ObserveData>();
        // Arrived stations are split by value: valid ones get individual markers, the rest go to
        // the second gray overlay.
        List<ObserveData> lackqwDatas = new ArrayList<>();
        for (ObserveData station : arriveListStationData) {
            // The valid range is 0 inclusive to 24 exclusive; 8.5 is kept, while 24 or -1 goes to
            // lackqwDatas. getSsdData is assumed non-null.
            if (station.getSsdData().getRz() >= 0 && station.getSsdData().getRz() < 24) {
                effectiveData.add(station);
            } else {
                lackqwDatas.add(station);
            }
        }
        int staEffectiveSize = effectiveData.size();
        // The total counts valid, out-of-range and server-missing stations; 40 valid, 3
        // out-of-range and 7 missing gives a subtitle of 40 out of 50.
        int staAllSize = staEffectiveSize + lackqwDatas.size() + lackStaSize;
        // 设置子标题
        showStationTimeSubTitle(effectiveData.size(), staAllSize);
        for (ObserveData stationData : effectiveData) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(stationData.getLat(), stationData.getLon()));
            Double anionValue = stationData.getSsdData().getRz();
            // Values in [0, 24) get the green layout; getMyView leaves the text empty for exactly
            // 0, so a zero-hour station shows a green marker with no number.
            if (anionValue < 24 && anionValue >= 0) {
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker, anionValue)));
            } else if (anionValue > 999 || anionValue < 0){
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, anionValue)));
            }

            markerOption.anchor(0.5f, 0.5f);
            Marker marker = aMap.addMarker(markerOption);
            // The station is attached so the click listener can open its dialog and clearMarkers
            // can pick out data markers.
            marker.setObject(stationData);
            markerList.add(marker);
        }
        // Out-of-range arrived stations are drawn as gray points, and a click on them opens the
        // missing-station dialog instead of SunlightDialog.
        addLack2MakerToMap(lackqwDatas);
        // Setting the listener replaces any earlier one; returning true consumes the click, so
        // only the station dialog reacts.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData data = (ObserveData) object;
                    showArriveStationInfo(data);
                }
                return true;
            }
        });
    }

    /*
    // 显示站点
     */
    private void addStationMarkersToMap(List<ObserveData> arriveListStationData) {
        for (ObserveData stationData : arriveListStationData) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(stationData.getLat(), stationData.getLon()));
            Double anionValue = stationData.getSsdData().getRz();
            if (anionValue < 24 && anionValue > 0) {
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker, anionValue)));
            } else if (anionValue > 999 || anionValue <=0){
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, anionValue)));
            }
            markerOption.anchor(0.5f, 0.5f);
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(stationData);
            markerList.add(marker);
        }
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData data = (ObserveData) object;
                    showArriveStationInfo(data);
                }
                return true;
            }
        });
    }

    // 站点marker视图，有效值时显示数值
    protected View getMyView(int drawableRes, double value) {
        View view = getLayoutInflater().inflate(drawableRes, null);
        TextView markerText = (TextView) view.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 24) {
            markerText.setText(Utils.deleteZero(value + ""));
        }
        return view;
    }

    //缺测站点
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        // The earlier overlay is destroyed first, so calling this on each request does not stack
        // layers.
        clearLackStation();
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            LayoutInflater from = LayoutInflater.from(this);
            View inflate = from.inflate(R.layout.anion_gray_marker, null);
            // All points on the overlay share this one gray icon.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(inflate);
            overlayOptions.icon(icon);
            overlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> markers = new ArrayList<>();
            MultiPointItem multiPointItem;
            for (StaInfoOtherEntity staInfoEntity : lackSta) {
                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Overlay points go through Utils.convertLatLng before use, while the individual
                // markers use the raw lat/lon.
                multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(staInfoEntity);
                markers.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(markers);
            // The map has a single multi-point click listener, so whichever overlay method runs
            // last sets it. Both methods install the same type-based handler, so clicks on either
            // overlay reach the right dialog.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                        showLackStationInfo(entity);
                    } else if (object instanceof ObserveData) {
                        ObserveData data = (ObserveData) object;
                        showLackStationInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    //缺测站点
    private void addLack2MakerToMap(List<ObserveData> lackSta) {
        // Same steps as addLackMakerToMap, but for arrived stations with out-of-range values, kept
        // in the second overlay field.
        clearLack2Station();
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            LayoutInflater from = LayoutInflater.from(this);
            View inflate = from.inflate(R.layout.anion_gray_marker, null);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(inflate);
            overlayOptions.icon(icon);
            overlayOptions.anchor(0.5f, 0.5f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> markers = new ArrayList<>();
            MultiPointItem multiPointItem;
            for (ObserveData staInfoEntity : lackSta) {
                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(staInfoEntity);
                markers.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(markers);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                        showLackStationInfo(entity);
                    } else if (object instanceof ObserveData) {
                        ObserveData data = (ObserveData) object;
                        showLackStationInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 界面中点击事件的回调方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the ids registered in setListener: the prev and next arrows and the date field.
        switch (v.getId()) {
            case R.id.prev:  //切换到上一个时刻
                prevTime();
                break;
            case R.id.next:  //切换到下一个时刻
                nextTime();
                break;
            case R.id.time_value:  //选择时间
                String valueTime = String.valueOf(etTimeValue.getText());
                // The dialog opens with the current field text; on confirm the chosen string is
                // written back and the data is requested again.
                showTimeDialog(valueTime, new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateStr) {
                        etTimeValue.setText(dateStr);
                        requestData();
                    }
                });
                break;
        }
    }

    /**
     * 显示时间选择对话框
     *
     * @param name
     * @param listener
     */
    public void showTimeDialog(String name, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        // The current date string goes to the dialog under the "dateTime" key.
        bundle.putString("dateTime", name);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    // 获取站点实时信息
    private void showArriveStationInfo(ObserveData data) {
        Bundle args = new Bundle();
        // The station goes to SunlightDialog as a Serializable under the "observeData" key.
        args.putSerializable("observeData", data);
        SunlightDialog dialog = new SunlightDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * 缺测站点dialog
     */
    public void showLackStationInfo(StaInfoOtherEntity staInfoEntity) {
        Bundle args = new Bundle();
        // Both overloads use the same "staInfoEntity" key and fragment tag, so
        // TrafficStationLackInfoDialog may receive either a StaInfoOtherEntity or an ObserveData
        // under that key.
        args.putSerializable("staInfoEntity", staInfoEntity);
        TrafficStationLackInfoDialog dialog = new TrafficStationLackInfoDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void showLackStationInfo(ObserveData data) {
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", data);
        TrafficStationLackInfoDialog dialog = new TrafficStationLackInfoDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 切换到上一个时刻
     */
    public void prevTime() {
        String time = etTimeValue.getText().toString();
        String newTime = null;
        try {
            // Formator.getTimeStrByAmount steps the yyyy-MM-dd value back by one; if it throws,
            // the field is left unchanged and no request is made.
            newTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", -1, 6);
            etTimeValue.setText(newTime);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到下一个时刻
     */
    public void nextTime() {
        String oldTime = etTimeValue.getText().toString();
        String newTime = null;
        try {
            newTime = Formator.getTimeStrByAmount(oldTime, "yyyy-MM-dd", "yyyy-MM-dd", 1, 6);
            String nowTime = DateUtil.date2String("yyyy-MM-dd");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + newTime);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(newTime));
            // Fixed-width yyyy-MM-dd strings compare in date order, so the step forward is
            // accepted only if the new date is not after today: equal to today gives 0 and
            // requests, and a later date gives a negative result and changes nothing.
            if (nowTime.compareTo(newTime) >= 0) {
                etTimeValue.setText(newTime);
                requestData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示子标题（时间+）
     *
     * @param effectiveSise
     */
    private void showStationTimeSubTitle(int effectiveSise, int allSize) {
        // The field is parsed back and reformatted as year-month-day with a " BJT  " suffix, then
        // placed with the valid count and the total into the trafficstation_subtitle_time string
        // resource.
        String time = DateUtils.format(DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd"), "yyyy年MM月dd日") + " BJT  ";
        setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time),
                time, effectiveSise, allSize));
    }

    public void clearLackStation() {
        // Setting the field to null after destroy makes later calls do nothing until a new overlay
        // is added.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    public void clearLack2Station() {
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    //  清除列表marker
    private void clearMarkers() {
        aMap.getMapScreenMarkers();
        Marker marker1 = null;
        // Takes from the map each stored marker whose attached object is ObserveData; markerList
        // itself is not emptied here.
        for (int i = 0; i < markerList.size(); i++) {
            marker1 = markerList.get(i);
            Object obj = marker1.getObject();
            if (obj instanceof ObserveData) {
                marker1.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView needs the activity lifecycle calls passed on; this one and the next two
        // do that.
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
     * Parses a "lon,lat;lon,lat" string with longitude first: "114.3,30.6;114.4,30.7" gives two
     * points at lat 30.6/lon 114.3 and lat 30.7/lon 114.4. A malformed pair throws out of this
     * method.
     */
    private List<LatLng> getPolylineFromString(String lineStr) {
        List<LatLng> polyline = new ArrayList<LatLng>();
        String[] line = lineStr.split(";");
        for (int i = 0; i < line.length; i++) {
            String[] loc = line[i].split(",");
            double lat = Double.parseDouble(loc[1]);
            double lon = Double.parseDouble(loc[0]);
            polyline.add(new LatLng(lat, lon));
        }
        return polyline;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 110 requests the data again for the current date and area.
        if (requestCode == 110) {
            requestData();
        }
    }

    private MyLocationStyle myLocationStyle = null;     //当前定位

    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    /**
     * Set in initData before the district search and before any station filtering; it is empty
     * when no station info is saved.
     */
    private String userCity;

    private FrameLayout ivColor;

    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> latLonList = cityBound.get(i);
                    List<LatLng> polyline = new ArrayList<LatLng>();
                    for (int j = 0; j < latLonList.size(); j++) {
                        polyline.add(new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .width(3)
                            .addAll(polyline)
                            .color(Color.RED);
                    aMap.addPolyline(polylineOptions);
                }

            }
        }).start();

    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A null result, an empty district list or a missing boundary each return without drawing
        // anything.
        if (districtResult == null) {
            return;
        }
        // 查询失败或无结果时没有行政区
        if (districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        // Only the first matching district is used.
        DistrictItem districtItem = districtResult.getDistrict().get(0);
        String[] lineArr = districtItem.districtBoundary();
        if (lineArr == null) {
            return;
        }
        LatLngBounds.Builder inCityPointBoundsBuilder = new LatLngBounds.Builder();
        int count = 0;
        // Each string is one boundary ring; it is drawn as a red 3-px polyline and its points are
        // added to the bounds builder.
        for (String str : lineArr) {
            count++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + str.toString());
            List<LatLng> polyline = getPolylineFromString(str);
            //绘制边界
            PolylineOptions polylineOption = new PolylineOptions()
                    .addAll(polyline)
                    .width(3)
                    .color(Color.RED);
            aMap.addPolyline(polylineOption);
            for (LatLng latLng : polyline) {
                inCityPointBoundsBuilder.include(latLng);
            }
        }
        // The camera moves to fit every boundary point, with 50 px of padding.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(inCityPointBoundsBuilder.build(), 50);
        aMap.animateCamera(update);
        Log.d(TAG, "onDistrictSearched:count= " + count);
    }
}
