/*
 * Draws atmospheric observation stations on an AMap map for one element at a time: PM1, PM2.5,
 * PM10, negative ions, acid rain, or one aerosol channel, for a chosen area and hour or day.
 * initView prepares the map and widgets; initData reads the user's station city, starts an
 * asynchronous district search whose result draws the boundary and fits the camera, puts the
 * current hour in the time field and requests PM2.5. Tab clicks, prev/next, the time field and the
 * area spinner select one tab, rewrite the time text and call a request method. Each request
 * method clears markers, swaps the colour legend, calls the service, keeps stations whose city
 * contains userCity and passes them to an add method that draws markers, a gray overlay and a
 * click listener. The selected states of the tab TextViews are the shared mode that requests,
 * subtitles and time stepping read.
 */
package com.fensarel.nwapp_wh.live.traffic;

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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.observestation.AerosolData;
import com.fensarel.nwapp_wh.bean.observestation.AerosolEntity;
import com.fensarel.nwapp_wh.bean.observestation.AerosolResult;
import com.fensarel.nwapp_wh.bean.observestation.AerosolResultData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveDataNew;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveDataFilter;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AcidDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AerosolStationInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AnionDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AtmosphereDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class AtmosphereActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener{
    private static final String TAG = "AtmosphereAct";
    /**
     * Loading overlay shown at the start of every request and dismissed in each callback's
     * onComplete, whether the call succeeded or not.
     */
    private LoadingView promptDialog;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Mirrors whether the user-position dot is shown; cbLocation flips it and reapplies
     * myLocationStyle with the new value.
     */
    private boolean showLocation = true;
    private FrameLayout ivColor;
    private TextView tvPm25;
    private ImageView ivPanel;
    private ImageView ivPosition;
    /**
     * Set to the label of the selected area each time a request method runs.
     */
    private String province = "湖北省";
    private NiceSpinner spArea;
    private NiceSpinner spAerosol;
    private EditText etTimeValue;
    /**
     * Data-type code sent with the anion, acid and PM requests: "CAWN" for the PM tabs, "ANION"
     * for negative ions, "AR" for acid rain. Tab clicks and time navigation set it before they
     * request; the aerosol request does not send it.
     */
    private String dataType = "CAWN";
    /**
     * Area code sent to the service. It is normally areas[areaIndex], but the anion and aerosol
     * tabs force "hb".
     */
    private String areaType = "hb";
    /**
     * levels and unit are parallel arrays indexed by levelPosition, and together they build the PM
     * titles; index 0 gives the PM1 label, 1 PM2.5, 2 PM10.
     */
    private String[] levels = new String[]{"PM1质量浓度", "PM2.5质量浓度", "PM10质量浓度", "负离子", "酸雨"};
    private String[] unit = new String[]{"μg/m³", "μg/m³", "μg/m³", "个/立方厘米", "PH"};
    /**
     * Position picked in the area spinner; it indexes both areaArr and areas, so those two arrays
     * must stay in the same order.
     */
    private int areaIndex;
    /**
     * Labels shown in the area spinner, parallel to areas. The anion tab replaces it with a
     * one-element array, and the other tabs put back the three-element array whenever its length
     * is below 2.
     */
    private String[] areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
    /**
     * Aerosol spinner labels. Index 0 selects the flow value and the unit L/min; indexes 1 to 7
     * select a wavelength concentration and the unit ng/m³, matching the branches in
     * addAerosolMarker.
     */
    private String[] aerosolArr = new String[]{"空气流量", "370浓度", "470浓度", "520浓度", "590浓度", "660浓度", "880浓度", "950浓度"};
    private String[] areas = new String[]{"hb","hz", "cjly"};
    private TextView tvPM1;
    private TextView tvPm10;
    private TextView tvAerosol;
    private TextView tvAnion;
    private TextView tvAcid;
    /**
     * Markers drawn for stations that reported a value. Their count becomes the arrive figure in
     * the subtitle, and clearMarkers removes and empties them.
     */
    private List<Marker> arriveMarkerList;
    /**
     * Individual gray markers for aerosol stations that returned no aerosol entity; clearMarkers
     * removes them too.
     */
    private List<Marker> lackMarkerList;
    /**
     * Overlay that holds the missing stations of the anion, acid and PM requests. Each add call
     * replaces the reference, so clearMarkers must run before the next add, or the older overlay
     * can no longer be removed through this field.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * autoStationCity and cityBound cache the city boundary that showCityBoundary loads, so later
     * calls reuse it.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private List<Polyline> cityPolylines;
    /**
     * Last aerosol list returned by the service. It is kept so the aerosol spinner can redraw
     * another channel without a new request.
     */
    private List<AerosolData> data;
    private DistrictSearch mDistrictSearch;
    /**
     * Station-city filter used by every request: a station is kept when its city string contains
     * this value. An empty value is contained in every string, so then nothing is filtered out.
     */
    private String userCity;
    /**
     * Index into levels and unit. The PM request methods set it from the selected tab: 0 for PM1,
     * 1 for PM2.5, 2 for PM10.
     */
    private int levelPosition = 1;
    /**
     * Shared location style. The location toggle and the position button change it, and each of
     * them passes it back to the map with setMyLocationStyle.
     */
    private MyLocationStyle myLocationStyle = null;
    private ImageView cbLocation;
    private ImageView iv_location;
    /**
     * Gray overlay for stations that reported but whose selected value is null or out of range. It
     * is kept apart from lackMarkerOverlay so both can exist after one PM request.
     */
    private MultiPointOverlay otherLackMarkerOverlay;

    public AtmosphereActivity() {
        // Hands the layout and the title resource to the base toolbar activity.
        super(R.layout.activity_atmosphere, R.string.title_activity_atmosphere);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        //获取地图控件引用
        mMapView = (MapView) $(R.id.map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        // The map object is taken once from the view and reused by every drawing and listener
        // method below.
        if (aMap == null) {
            aMap = this.mMapView.getMap();
        }
        // Tilt and rotate gestures are turned off and zoom buttons turned on, so the map stays
        // flat and north-up.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(true);
        myLocationStyle = new MyLocationStyle();
        // The style gets a custom user-position icon and location is enabled. The toggle and
        // position button later change this same style object.
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        etTimeValue = (EditText) $(R.id.time_value);
        tvPM1 = (TextView)findViewById(R.id.tv_pm1);
        tvPm25 = findViewById(R.id.tv_pm25);
        tvPm10 = findViewById(R.id.tv_pm10);
        tvAerosol = findViewById(R.id.tv_aerosol);
        tvAnion = findViewById(R.id.tv_anion);
        tvAcid = findViewById(R.id.tv_acid);
        // PM2.5 starts selected, so the first requestPm25Data in initData picks levelPosition 1,
        // and the area spinner re-requests PM2.5 until another tab is chosen.
        tvPm25.setSelected(true);
        ivColor = (FrameLayout)$(R.id.iv_color);
        ivPanel = (ImageView) $(R.id.iv_panel);
        ivPosition = findViewById(R.id.iv_position);
        spArea = findViewById(R.id.sp_area_tab);
        spAerosol = findViewById(R.id.sp_aerosol);
        // NiceSpinner takes a List, so the label array is wrapped. The position it reports is the
        // channel index used by addAerosolMarker.
        spAerosol.attachDataSource(Arrays.asList(aerosolArr));
        // Starts empty so the aerosol spinner's size check holds before any aerosol response
        // arrives.
        data = new ArrayList<>();
        // The area spinner starts with a plain ArrayAdapter of the three labels; the tab handlers
        // later reload it through attachDataSource.
        spArea.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
        // Saves a screenshot of the map, named by the current toolbar title. The null check skips
        // the action if the map was not obtained.
        $(R.id.tv_download_1).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(aMap!=null){
                    MyCollectionUtil.saveMapScreenShot(AtmosphereActivity.this,aMap,title.getText().toString());
                }
            }
        });
        cityPolylines = new ArrayList<>();
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored station info is JSON. Its name becomes userCity; a blank string or a null
        // parse result gives an empty userCity.
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(userStaInfo)) {
            userCity = "";
        }else {
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if(staInfoBean != null) {
                userCity = staInfoBean.getName();
            }else {
                userCity = "";
            }
        }
        try {
            // The search runs asynchronously and its result arrives in onDistrictSearched. The
            // keyword is the user's city or, without one, the default province. Boundaries must be
            // requested so the callback has polygon strings to draw.
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);
            DistrictSearchQuery query = new DistrictSearchQuery();
            if (TextUtils.isEmpty(userCity)) {
                query.setKeywords("湖北省");
            }else {
                query.setKeywords(userCity);
            }
            // 显示边界
            query.setShowBoundary(true);
            mDistrictSearch.setQuery(query);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }


        // Seeds the time field with the current hour in "yyyy-MM-dd HH" form, the format every
        // hourly request and the subtitle parse.
        String format = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(format);
        // The marker lists must exist before requestPm25Data, because it begins with clearMarkers,
        // which iterates over them.
        arriveMarkerList = new ArrayList<>();
        lackMarkerList = new ArrayList<>();
        requestPm25Data();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        // Flips showLocation, hides or shows the location indicator image, and reapplies the style
        // so the map shows or hides the position dot.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        // The time field, the arrows and all six tabs share the activity's onClick below, which
        // tells them apart by view id.
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        tvPm25.setOnClickListener(this);
        tvPM1.setOnClickListener(this);
        tvPm10.setOnClickListener(this);
        tvAerosol.setOnClickListener(this);
        tvAcid.setOnClickListener(this);
        tvAnion.setOnClickListener(this);
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Areas other than "hb" hide the aerosol and anion tabs and the aerosol spinner.
                // Then the data of whichever tab is selected is requested again. The tab handlers
                // keep exactly one tab selected, so one request normally fires; PM1 and PM10 go
                // through requestAtmosphereData, PM2.5 through requestPm25Data.
                areaIndex = position;
                areaType = areas[areaIndex];
                if (!"hb".equals(areaType)) {
                    tvAerosol.setVisibility(View.GONE);
                    spAerosol.setVisibility(View.GONE);
                    tvAnion.setVisibility(View.GONE);
                }else {
                    tvAnion.setVisibility(View.VISIBLE);
                    tvAerosol.setVisibility(View.VISIBLE);
                }
                if (tvPM1.isSelected() || tvPm10.isSelected()) {
                    requestAtmosphereData();
                }
                if (tvPm25.isSelected()) {
                    requestPm25Data();
                }
                if (tvAnion.isSelected()) {
                    requestAnionData();
                }
                if (tvAcid.isSelected()) {
                    requestAcidData();
                }
                if (tvAerosol.isSelected()) {
                    requestAerosolData();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spAerosol.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // A channel change redraws the cached aerosol list with no network call. With no
                // cached data the map is only cleared, and the title and subtitle are left as they
                // were.
                clearMarkers();
                if (data != null && data.size() > 0) {
                    addAerosolMarker(data, position);
                }
            }
        });
        ivPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the position dot and switches the location type on the same shared style
                // before reapplying it.
                myLocationStyle.showMyLocation(false);
                myLocationStyle.myLocationType(1);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
    }

    /**
     * 请求酸雨数据
     */
    private void requestAcidData() {
        // Every request method starts the same way: clear old markers, show the loading view, and
        // swap the legend under ivColor for the one that matches the element.
        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_live_ar, ivColor, false);
        ivColor.addView(inflate);
        // Acid rain is queried by day. The day text gets " 00:00:00" appended and is sent without
        // any time-zone shift, unlike the hourly requests.
        String time = etTimeValue.getText().toString()+" 00:00:00";
        province = areaArr[areaIndex];
        areaType = areas[areaIndex];
        // The acid request uses the same getAnion endpoint as the anion and PM2.5 requests;
        // dataType, normally "AR" here, chooses the data set.
        RetrofitUtil.getService(TileService.class).getAnion(areaType,dataType,time,"")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData data) {
                        if (data != null) {
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            List<ObserveData> arriveListNew = new ArrayList<>();
                            List<StaInfoOtherEntity> lackStaNew = new ArrayList<>();
                            // Stations whose pH or precipitation exceeds 9999 are dropped before
                            // the city filter, so they get neither a marker nor a count. A null pH
                            // is allowed through and handled in addAcidMarkersToMap.
                            for (ObserveData datum : arriveList) {
                                if ((datum.getArData().getPhrain() != null && datum.getArData().getPhrain()> 9999)
                                        || datum.getArData().getPre() > 9999) {
                                    continue;
                                }
                                if (datum.getCity().indexOf(userCity) != -1) {
                                    arriveListNew.add(datum);
                                }
                            }
                            for (int i = 0; i < lackSta.size(); i++) {
                                if (lackSta.get(i).getCity().indexOf(userCity) != -1) {
                                    lackStaNew.add(lackSta.get(i));
                                }
                            }
                            Log.d(TAG, "arriveList: "+arriveList.size());
                            Log.d(TAG, "arriveListNew: "+arriveListNew.size());
                            Log.d(TAG, "lackSta: "+lackSta.size());
                            int sum = arriveList.size();
                            int sumNew = arriveListNew.size();
                            // The title and subtitle are set only when a response arrives, and the
                            // subtitle uses the counts after city filtering: for example 12
                            // reporting and 3 missing stations give 12 and a total of 15.
                            AtmosphereActivity.this.setTitle(userCity+"酸雨日观测数据(PH值)");
                            showStationTimeSubTitle(sumNew, lackStaNew.size());
                            // The second clear removes anything another response drew while this
                            // call was in flight, so two overlapping requests do not leave both
                            // sets of markers.
                            clearMarkers();
                            // Missing stations go into the gray overlay first, then the coloured
                            // pH markers are added.
                            addLackMakerToMap(lackStaNew);
                            addAcidMarkersToMap(arriveListNew);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Runs after success or failure, so the loading view never stays up.
                        promptDialog.dismiss();
                    }
                });
    }


    /**
     * 请求负离子数据
     */
    private void requestAnionData() {
        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_live_anion, ivColor, false);
        ivColor.addView(inflate);
        province = areaArr[areaIndex];
        // Unlike the other requests, the title is set before the call, and areaType is not
        // reassigned, so the value forced by the anion tab ("hb") is sent.
        AtmosphereActivity.this.setTitle(userCity+"大气负离子观测数据(个/立方厘米)");
        String startTime = etTimeValue.getText().toString()+":00:00";
        // The hour text becomes "yyyy-MM-dd HH:00:00", is parsed, and is converted by
        // DateUtils.bjToUtc before being formatted back, so the service receives the converted
        // time instead of the text shown.
        startTime = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss");
        RetrofitUtil.getService(TileService.class).getAnion(areaType,dataType,startTime,"")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData data) {
                        if (data != null) {
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            Log.d(TAG, "arriveList: "+arriveList.size());
                            Log.d(TAG, "lackSta: "+lackSta.size());
                            List<ObserveData> arriveListNew = new ArrayList<>();
                            List<StaInfoOtherEntity> lackStaNew = new ArrayList<>();
                            // Both lists are filtered by userCity here, and addAnionMarkersToMap
                            // checks the city again; the subtitle counts are the sizes after this
                            // filtering.
                            for (int i = 0; i < arriveList.size(); i++) {
                                ObserveData observeData = arriveList.get(i);
                                if (observeData.getCity().indexOf(userCity) != -1) {
                                    arriveListNew.add(observeData);
                                }
                            }
                            for (int i = 0; i < lackSta.size(); i++) {
                                if (lackSta.get(i).getCity().indexOf(userCity) != -1) {
                                    lackStaNew.add(lackSta.get(i));
                                }
                            }
                            showStationTimeSubTitle(arriveListNew.size(), lackStaNew.size());
                            clearMarkers();
                            addLackMakerToMap(lackStaNew);
                            addAnionMarkersToMap(arriveListNew);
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
     * 请求大气成分数据
     */
    private void requestAtmosphereData() {
        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_live_atmosphere, ivColor, false);
        ivColor.addView(inflate);
        // The query time is the shown hour minus 9 hours: hour 10 becomes 01:00:00 on the same
        // day, and hour 05 becomes 20:00:00 on the previous day.
        String startTime2 = etTimeValue.getText().toString()+":00:00";
        long date = DateUtils.parseLongDate(startTime2, "yyyy-MM-dd HH:mm:ss");
        long dateLong = DateUtils.addHours(date, -9);
        String time = DateUtils.format(dateLong, "yyyy-MM-dd HH:mm:ss");
        province = areaArr[areaIndex];
        String pol;
        // The selected tab decides both the pollutant code sent to the service and levelPosition
        // for the title. Any state other than PM2.5 or PM10, including no PM tab at all, falls
        // through to PM1.
        if (tvPm25.isSelected()) {
            levelPosition = 1;
            pol = "PM2.5";
        } else if (tvPm10.isSelected()) {
            levelPosition = 2;
            pol = "PM10";
        } else {
            levelPosition = 0;
            pol = "PM1";
        }
        setTitle(userCity+"大气成分观测数据("+levels[levelPosition]+" "+unit[levelPosition]+")");
        areaType = areas[areaIndex];
        // This endpoint filters by pollutant and returns ObserveDataNew records, unlike the
        // getAnion endpoint used for PM2.5, which returns ObserveData.
        RetrofitUtil.getService(TileService.class).staLiveDataFilter(areaType,dataType,time,pol)
                .enqueue(new DefaultCallBack<StaLiveDataFilter>() {
                    @Override
                    protected void onSuccess(StaLiveDataFilter data) {
                        if (data != null) {
                            List<ObserveDataNew> arriveList  = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            Log.d(TAG, "arriveList: "+arriveList.size());
                            Log.d(TAG, "lackSta: "+lackSta.size());
                            clearMarkers();
                            // Missing stations from the server go into the gray overlay. The
                            // subtitle, set inside addAtmosphereMarkersToMap, counts only stations
                            // dropped there for a null or out-of-range value, not this lackSta
                            // list.
                            addAtmosphereLackMakerToMap(lackSta);
                            addAtmosphereMarkersToMap(arriveList,lackSta.size());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * 请求pm2.5数据
     */
    private void requestPm25Data() {
        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_live_atmosphere, ivColor, false);
        ivColor.addView(inflate);
        // Applies the same 9-hour shift as requestAtmosphereData, but calls getAnion with an empty
        // pollutant, and the result is drawn only if the PM2.5 tab is still selected when it
        // arrives.
        String startTime2 = etTimeValue.getText().toString()+":00:00";
        long date = DateUtils.parseLongDate(startTime2, "yyyy-MM-dd HH:mm:ss");
        long dateLong = DateUtils.addHours(date, -9);
        String startTime = DateUtils.format(dateLong, "yyyy-MM-dd HH:mm:ss");
        province = areaArr[areaIndex];
        if (tvPm25.isSelected()) {
            levelPosition = 1;
        } else if (tvPm10.isSelected()) {
            levelPosition = 2;
        } else {
            levelPosition = 0;
        }
        setTitle(userCity+"大气成分观测数据("+levels[levelPosition]+" "+unit[levelPosition]+")");
        areaType = areas[areaIndex];
        RetrofitUtil.getService(TileService.class).getAnion(areaType,dataType,startTime,"")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData data) {
                        if (data != null) {
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            Log.d(TAG, "arriveList: "+arriveList.size());
                            Log.d(TAG, "lackSta: "+lackSta.size());
                            clearMarkers();
                            addAtmosphereLackMakerToMap(lackSta);
                            addPm25MarkersToMap(arriveList,lackSta.size());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * 请求气溶胶数据
     */
    private void requestAerosolData() {
        clearMarkers();
        promptDialog.showLoading();
        ivColor.removeAllViews();
        // Swaps in the aerosol legend, applies the 9-hour shift to the query time and sets a
        // provisional title. addAerosolMarker rewrites the title once data arrives.
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(inflate);
        String startTime2 = etTimeValue.getText().toString()+":00:00";
        long date = DateUtils.parseLongDate(startTime2, "yyyy-MM-dd HH:mm:ss");
        long dateLong = DateUtils.addHours(date, -9);
        String time = DateUtils.format(dateLong, "yyyy-MM-dd HH:mm:ss");
        String unit = "";
        if (spAerosol.getSelectedIndex() == 0) {
            unit = "L/min";
        } else {
            unit = "ng/m³";
        }
        setTitle(userCity+"气溶胶观测数据("+aerosolArr[spAerosol.getSelectedIndex()]+unit+")");
        // Only the shifted time is sent; area and data type are not part of the aerosol query.
        RetrofitUtil.getService(TileService.class).getAerosol(time)
                .enqueue(new DefaultCallBack<AerosolResultData>() {
                    @Override
                    protected void onSuccess(AerosolResultData aerosolResultData) {
                        if (aerosolResultData != null) {
                            AerosolResult result = aerosolResultData.getResult();
                            if (result != null) {
                                // The response list is kept in the data field so the aerosol
                                // spinner can redraw other channels later.
                                data = result.getData();
                                clearMarkers();
                                addAerosolMarker(data, spAerosol.getSelectedIndex());
                            } else {
                                // A null result or body shows zero arrive and zero total stations;
                                // the map stays empty from the clearMarkers call at the start.
                                showStationTimeSubTitle(0, 0);
                            }
                        } else {
                            showStationTimeSubTitle(0, 0);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * 添加气溶胶图标
     * @param data
     * @param position
     */
    private void addAerosolMarker(List<AerosolData> data, int position) {
        for (AerosolData aerosolData : data) {
            MarkerOptions options = new MarkerOptions();
            AerosolEntity aerosolEntity = aerosolData.getAerosolEntity();
            StaInfoOtherEntity staInfoOtherEntity = aerosolData.getStaInfoOtherEntity();
            // Stations outside userCity are skipped before any marker is built.
            if (!(staInfoOtherEntity.getCity().indexOf(userCity) != -1)) {
                continue;
            }
            if (aerosolEntity != null) {
                // The station's position, name and altitude are copied onto the aerosol entity, so
                // the info dialog opened from the marker has station details along with the
                // readings.
                aerosolEntity.setLat(staInfoOtherEntity.getLat());
                aerosolEntity.setLon(staInfoOtherEntity.getLon());
                aerosolEntity.setName(staInfoOtherEntity.getName());
                aerosolEntity.setAlt(staInfoOtherEntity.getAlt());
                Double value;
                // The spinner position picks the reading: 0 is flow, 1 to 6 are the 370 to 880
                // channels in order, and 7 or any higher position is the 950 channel.
                if (position == 0) {
                    value = aerosolEntity.getFlow();
                } else if (position == 1) {
                    value = aerosolEntity.getNm370();
                } else if (position == 2) {
                    value = aerosolEntity.getNm470();
                } else if (position == 3) {
                    value = aerosolEntity.getNm520();
                } else if (position == 4) {
                    value = aerosolEntity.getNm590();
                } else if (position == 5) {
                    value = aerosolEntity.getNm660();
                } else if (position == 6) {
                    value = aerosolEntity.getNm880();
                } else {
                    value = aerosolEntity.getNm950();
                }
                // A reading from 0 to 999999 gets a green marker labelled with the rounded value,
                // for example 12.6 shows as 13; negative or larger readings get an unlabelled gray
                // marker. In both cases the marker goes to arriveMarkerList and counts as arrived.
                if ((value >= 0 && value <= 999999)) {
                    options.icon(BitmapDescriptorFactory.fromView(getAerosolView(R.layout.radiation_dark_green_marker,value)));
                } else {
                    View view = LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null);
                    options.icon(BitmapDescriptorFactory.fromView(view));
                }
                options.position(new LatLng(staInfoOtherEntity.getLat(), staInfoOtherEntity.getLon()));
                Marker marker = aMap.addMarker(options);
                marker.setObject(aerosolEntity);
                arriveMarkerList.add(marker);
            }else {
                options.position(new LatLng(staInfoOtherEntity.getLat(), staInfoOtherEntity.getLon()))
                        .icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(AtmosphereActivity.this).inflate(R.layout.anion_gray_marker, null)));
                Marker marker = aMap.addMarker(options);
                marker.setObject(staInfoOtherEntity);
                lackMarkerList.add(marker);
            }
        }
        String unit = "";
        if (spAerosol.getSelectedIndex() == 0) {
            unit = "L/min";
        } else {
            unit = "ng/m³";
        }
        // The unit follows the spinner's current index, while the label comes from the position
        // argument; both refer to the same channel when called from the spinner or from
        // requestAerosolData.
        setTitle(userCity+"气溶胶观测数据("+aerosolArr[position]+" "+unit+")");
        // Counts come from the marker lists, which the caller's clearMarkers emptied. For example
        // 10 stations in the city, 7 with an entity, give 7 arrived out of 10.
        showStationTimeSubTitle(arriveMarkerList.size(),lackMarkerList.size());
        // Replaces any earlier marker listener. A station object opens the missing-station dialog,
        // an aerosol entity opens the aerosol dialog, and returning true marks the click handled.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object tag = marker.getObject();
                if (tag instanceof StaInfoOtherEntity) {
                    showAerosolStationInfo((StaInfoOtherEntity) tag);
                }else if (tag instanceof AerosolEntity) {
                    AerosolEntity tag1 = (AerosolEntity) tag;
                    showAerosolStationInfo(tag1);
                }
                return true;
            }
        });
    }

    private void addAcidMarkersToMap(List<ObserveData> data) {
        // A fresh list is used; the previous markers were already removed by clearMarkers in the
        // caller.
        arriveMarkerList = new ArrayList<>();
        for (ObserveData observeData : data) {
            if (!(observeData.getCity().indexOf(userCity) != -1)) {
                continue;
            }
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(observeData.getLat(), observeData.getLon()));
            Double value = observeData.getArData().getPhrain();
            // A null pH becomes 999999 so it falls into the gray branch below; the label then
            // stays empty, because getARMyView labels only values below 20.
            if (value == null) {
                value = 999999.00;
            }
            Double precipitation = observeData.getArData().getPre();
            // The pH is rounded half-up to one decimal before choosing a band: 4.46 becomes 4.5
            // (blue), 4.44 becomes 4.4 (red). Bands: below 4.5 red, 4.5 to 5.6 blue, above 5.6 and
            // below 15 green, and gray when above 999 or when precipitation exceeds 9999.
            double valueNew = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (valueNew < 4.5) {
                options.icon(BitmapDescriptorFactory.fromView(getARMyView(R.layout.anion_red_marker,observeData.getArData().getPhrain())));
            }else if (valueNew >= 4.5 && valueNew <= 5.6) {
                options.icon(BitmapDescriptorFactory.fromView(getARMyView(R.layout.radiation_dark_blue_marker, observeData.getArData().getPhrain())));
            }else if (valueNew > 5.6 && valueNew < 15) {
                options.icon(BitmapDescriptorFactory.fromView(getARMyView(R.layout.radiation_dark_green_marker, observeData.getArData().getPhrain())));
            }else  if (valueNew > 999 || precipitation > 9999){
                options.icon(BitmapDescriptorFactory.fromView(getARMyView(R.layout.anion_gray_marker, value)));
            }
            Marker marker = aMap.addMarker(options);
            marker.setObject(observeData);
            arriveMarkerList.add(marker);
        }
        // Replaces the previous marker listener; a click on a pH marker opens the acid dialog with
        // that station's record.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object tag = marker.getObject();
                if (tag instanceof ObserveData) {
                    ObserveData observeData = (ObserveData)tag;
                    showAcidStationInfo(observeData);
                }
                return true;
            }
        });
    }

    /**
     * 添加图标至地图
     * @param data
     * @param lackSum
     */
    private void addAtmosphereMarkersToMap(List<ObserveDataNew> data, int lackSum) {
        arriveMarkerList = new ArrayList<>();
        // Stations whose selected value is null, negative, or 999 or more are collected here
        // instead of getting a coloured marker, and they end up in the gray overlay.
        List<ObserveDataNew> lackOtherList = new ArrayList();
        // The three loops are the same except for the reading: PM1 when PM1 is selected, PM2.5
        // when PM2.5 is selected, otherwise PM10.
        if (tvPM1.isSelected()) {
            for (ObserveDataNew observeDataNew : data) {
                if (!(observeDataNew.getCity().indexOf(userCity) != -1)) {
                    continue;
                }
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(observeDataNew.getLat(), observeDataNew.getLon()));
                Double value = observeDataNew.getCawnData().getPm1();
                if (value == null) {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                // Bands: 0 to 35 green, above 35 to 75 light yellow, above 75 to 115 dark yellow,
                // above 115 to 150 red, above 150 to 250 "serious", above 250 and below 999 dark
                // red. For example 80 gets dark yellow, labelled 80.
                if (value >= 0 && value <= 35) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, value)));
                } else if (value > 35 && value <= 75) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_light_yellow_marker, value)));
                } else if (value > 75 && value <= 115) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, value)));
                } else if (value > 115 && value <= 150) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.layout_red_marker, value)));
                } else if (value > 150 && value <= 250) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_serious_marker, value)));
                } else if (value > 250 && value < 999) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_red_marker, value)));
                }else {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                Marker marker = aMap.addMarker(options);
                marker.setObject(observeDataNew);
                arriveMarkerList.add(marker);
            }
        } else if (tvPm25.isSelected()) {
            for (ObserveDataNew observeDataNew : data) {
                if (!(observeDataNew.getCity().indexOf(userCity) != -1)) {
                    continue;
                }
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(observeDataNew.getLat(), observeDataNew.getLon()));
                Double value = observeDataNew.getCawnData().getPm25();
                if (value == null) {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                if (value >= 0 && value <= 35) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, value)));
                } else if (value > 35 && value <= 75) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_light_yellow_marker, value)));
                } else if (value > 75 && value <= 115) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, value)));
                } else if (value > 115 && value <= 150) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.layout_red_marker, value)));
                } else if (value > 150 && value <= 250) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_serious_marker, value)));
                } else if (value > 250 && value < 999) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_red_marker, value)));
                }else {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                Marker marker = aMap.addMarker(options);
                marker.setObject(observeDataNew);
                arriveMarkerList.add(marker);
            }
        } else {
            for (ObserveDataNew observeDataNew : data) {
                if (!(observeDataNew.getCity().indexOf(userCity) != -1)) {
                    continue;
                }
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(observeDataNew.getLat(), observeDataNew.getLon()));
                Double value = observeDataNew.getCawnData().getPm10();
                if (value == null) {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                if (value >= 0 && value <= 35) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, value)));
                } else if (value > 35 && value <= 75) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_light_yellow_marker, value)));
                } else if (value > 75 && value <= 115) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, value)));
                } else if (value > 115 && value <= 150) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.layout_red_marker, value)));
                } else if (value > 150 && value <= 250) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_serious_marker, value)));
                } else if (value > 250 && value < 999) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_red_marker, value)));
                }else {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                Marker marker = aMap.addMarker(options);
                marker.setObject(observeDataNew);
                arriveMarkerList.add(marker);
            }
        }
        // The subtitle total is drawn markers plus collected gray stations. For example 20
        // stations in the city with 3 null readings give 17 arrived out of 20.
        addOtherLackMakerToMap(lackOtherList);
        showStationTimeSubTitle(arriveMarkerList.size(), lackOtherList.size());
        // Replaces the previous marker listener; a reporting station opens the atmosphere dialog
        // with its ObserveDataNew record.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object tag = marker.getObject();
                if (tag instanceof ObserveDataNew) {
                    ObserveDataNew observeDataNew = (ObserveDataNew) tag;
                    showAtmosphereArriveStationInfo(observeDataNew);
                }else if(tag instanceof StaInfoOtherEntity){
                    showAerosolStationInfo((ObserveData) tag);
                }
                return true;
            }
        });
    }

    /**
     * 添加图标至地图
     * @param data
     * @param lackSum
     */
    private void addPm25MarkersToMap(List<ObserveData> data, int lackSum) {
        arriveMarkerList = new ArrayList<>();
        List<ObserveData> lackOtherList = new ArrayList();
        // Markers are built only while the PM2.5 tab is selected; otherwise no marker is drawn and
        // the subtitle shows zero.
        if (tvPm25.isSelected()) {
            for (ObserveData observeDataNew : data) {
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(observeDataNew.getLat(), observeDataNew.getLon()));
                // The reading is read before the city check, but stations outside userCity are
                // still skipped before any marker is added. The value bands are the same as in
                // addAtmosphereMarkersToMap.
                Double value = observeDataNew.getCawnData().getPm25();
                if (!(observeDataNew.getCity().indexOf(userCity) != -1)) {
                    continue;
                }
                if (value == null) {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                if (value >= 0 && value <= 35) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, value)));
                } else if (value > 35 && value <= 75) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_light_yellow_marker, value)));
                } else if (value > 75 && value <= 115) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_yellow_marker, value)));
                } else if (value > 115 && value <= 150) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.layout_red_marker, value)));
                } else if (value > 150 && value <= 250) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_serious_marker, value)));
                } else if (value > 250 && value < 999) {
                    options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.atmosphere_dark_red_marker, value)));
                }else {
                    lackOtherList.add(observeDataNew);
                    continue;
                }
                Marker marker = aMap.addMarker(options);
                marker.setObject(observeDataNew);
                arriveMarkerList.add(marker);
            }
        }
        addPm25LackMakerToMap(lackOtherList);
        showStationTimeSubTitle(arriveMarkerList.size(), lackOtherList.size());
        // Replaces the previous marker listener; a reporting station opens the atmosphere dialog
        // with its ObserveData record.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object tag = marker.getObject();
                if (tag instanceof ObserveData) {
                    ObserveData observeDataNew = (ObserveData) tag;
                    showPm25StationInfo(observeDataNew);
                }else if(tag instanceof StaInfoOtherEntity){
                    showAerosolStationInfo((ObserveData) tag);
                }
                return true;
            }
        });
    }

    /**
     * Builds a marker view from a layout that has a tv_marker_value label. The label is filled
     * with the rounded value only when it is above 0 and at most 999999, for example 35.5 shows as
     * 36; a value of 0 keeps the layout's own text.
     */
    protected View getMyView(int layoutId, double dataValue) {
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_marker_value);
        if(dataValue > 0 && dataValue <= 999999){
            textView.setText(""+Math.round(dataValue));
        }
        return view;
    }

    /**
     * Unlike getMyView, the label is always set, so a value of 0 shows "0".
     */
    protected View getAerosolView(int layoutId, double dataValue) {
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_marker_value);
        textView.setText(""+Math.round(dataValue));
        return view;
    }

    /**
     * Only values above 0 and below 20 are labelled, formatted to one decimal, and a ".0" is cut
     * off: 5.0 shows as "5", 4.73 as "4.7". The raw value, not the rounded band value, is what
     * gets formatted.
     */
    protected View getARMyView(int layoutId, double dataValue) {
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_marker_value);
        if(dataValue > 0 && dataValue < 20){
            String value = String.format("%.1f", dataValue);
            Log.d(TAG, "getMyView: "+value);
            if (value.contains(".0")) {
                value = value.substring(0, value.indexOf(".0"));
            }
            textView.setText(value);
        }
        return view;
    }

    /**
     * 添加未到仪器名单
     * @param lackSta
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        // Does nothing for a null or empty list. Otherwise it creates one overlay with a centred
        // gray anion icon, keeps it in lackMarkerOverlay for clearMarkers, and adds one point per
        // station in userCity.
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null);
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(view));
            multiPointOverlayOptions.anchor(0.5f,0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (StaInfoOtherEntity staInfoOtherEntity : lackSta) {
                if (staInfoOtherEntity.getCity().indexOf(userCity) != -1) {
                    //经纬度必须为火星坐标系
                    LatLng latLng = new LatLng(staInfoOtherEntity.getLat(), staInfoOtherEntity.getLon());
                    // The station coordinates are converted with Utils.convertLatLng before they
                    // become overlay points.
                    LatLng latLngMAR = Utils.convertLatLng(this, latLng);
                    MultiPointItem multiPoint = new MultiPointItem(latLngMAR);
                    multiPoint.setObject(staInfoOtherEntity);
                    itemList.add(multiPoint);
                }
            }
            lackMarkerOverlay.setItems(itemList);
            // A click on a point opens the missing-station dialog for the station stored on that
            // point.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object aerosolEntity = multiPointItem.getObject();
                    if (aerosolEntity instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity staInfoOtherEntity1 = (StaInfoOtherEntity) aerosolEntity;
                        showAerosolStationInfo(staInfoOtherEntity1);
                    }
                    return true;
                }
            });
        }
    }

   /**
     * 添加未到仪器名单
     * @param lackSta
     */
    private void addAtmosphereLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        // Same as addLackMakerToMap but with the atmosphere gray icon, and its click listener also
        // accepts points carrying an ObserveData record.
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(this).inflate(R.layout.atmosphere_gray_marker, null);
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(view));
            multiPointOverlayOptions.anchor(0.5f,0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (StaInfoOtherEntity staInfoOtherEntity : lackSta) {
                if (staInfoOtherEntity.getCity().indexOf(userCity) != -1) {
                    //经纬度必须为火星坐标系
                    LatLng latLng = new LatLng(staInfoOtherEntity.getLat(), staInfoOtherEntity.getLon());
                    LatLng latLngMAR = Utils.convertLatLng(this, latLng);
                    MultiPointItem multiPoint = new MultiPointItem(latLngMAR);
                    multiPoint.setObject(staInfoOtherEntity);
                    itemList.add(multiPoint);
                }
            }
            lackMarkerOverlay.setItems(itemList);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object aerosolEntity = multiPointItem.getObject();
                    if (aerosolEntity instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity staInfoOtherEntity1 = (StaInfoOtherEntity) aerosolEntity;
                        showAerosolStationInfo(staInfoOtherEntity1);
                    }else if(aerosolEntity instanceof ObserveData) {
                        showAerosolStationInfo((ObserveData) aerosolEntity);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 添加负离子图标至地图
     * @param data
     */
    private void addAnionMarkersToMap(List<ObserveData> data) {
        // Each station in userCity gets a marker whose colour follows the negative-ion count,
        // carrying its record for the click listener.
        arriveMarkerList = new ArrayList<>();
        for (ObserveData observeData : data) {
            if (!(observeData.getCity().indexOf(userCity) != -1)) {
                continue;
            }
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(observeData.getLat(), observeData.getLon()));
            // A missing count draws a gray marker with no label. The bands are: below 100 red, 100
            // to below 500 orange, 500 to below 1200 green, 1200 to below 9999 blue, and
            // everything else gray.
            Integer value = observeData.getAnionData().getAnion();
            if (value == null) {
                options.icon(BitmapDescriptorFactory.fromView(getAnionMyView(R.layout.anion_gray_marker, 0)));
            }else if (value < 100) {
                options.icon(BitmapDescriptorFactory.fromView(getAnionMyView(R.layout.anion_red_marker,observeData.getAnionData().getAnion())));
            }else if (value >= 100 && value < 500) {
                options.icon(BitmapDescriptorFactory.fromView(getAnionMyView(R.layout.anion_orange_marker, observeData.getAnionData().getAnion())));
            }else if (value >= 500 && value < 1200) {
                options.icon(BitmapDescriptorFactory.fromView(getAnionMyView(R.layout.anion_green_marker, observeData.getAnionData().getAnion())));
            }else if (value >= 1200 && value < 9999) {
                options.icon(BitmapDescriptorFactory.fromView(getAnionMyView(R.layout.anion_blue_marker, observeData.getAnionData().getAnion())));
            }else {
                options.icon(BitmapDescriptorFactory.fromView(getAnionMyView(R.layout.anion_gray_marker, observeData.getAnionData().getAnion())));
            }
            Marker marker = aMap.addMarker(options);
            marker.setObject(observeData);
            arriveMarkerList.add(marker);
        }
        // Replaces the previous marker listener; a click opens the anion dialog with the station's
        // record.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object tag = marker.getObject();
                if (tag instanceof ObserveData) {
                    ObserveData observeData = (ObserveData)tag;
                    showAnionStationInfo(observeData);
                }
                return true;
            }
        });
    }

    /**
     * 添加未到仪器名单-其它数据
     * @param lackSta
     */
    private void addOtherLackMakerToMap(List<ObserveDataNew> lackSta) {
        // The list was already limited to userCity by the caller, so no city check is repeated.
        // The overlay is kept in otherLackMarkerOverlay so clearMarkers can remove it separately
        // from lackMarkerOverlay.
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(this).inflate(R.layout.atmosphere_gray_marker, null);
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(view));
            multiPointOverlayOptions.anchor(0.5f,0.5f);
            otherLackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (ObserveDataNew observeDataNew : lackSta) {
                //经纬度必须为火星坐标系
                LatLng latLng = new LatLng(observeDataNew.getLat(), observeDataNew.getLon());
                LatLng latLngMAR = Utils.convertLatLng(this, latLng);
                MultiPointItem multiPoint = new MultiPointItem(latLngMAR);
                multiPoint.setObject(observeDataNew);
                itemList.add(multiPoint);
            }
            otherLackMarkerOverlay.setItems(itemList);
            // Setting the multipoint listener here replaces the one that
            // addAtmosphereLackMakerToMap set just before in the same response.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object aerosolEntity = multiPointItem.getObject();
                    if (aerosolEntity instanceof ObserveData) {
                        ObserveData staInfoOtherEntity1 = (ObserveData) aerosolEntity;
                        showAerosolStationInfo(staInfoOtherEntity1);
                    }else if (aerosolEntity instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity staInfoOtherEntity1 = (StaInfoOtherEntity) aerosolEntity;
                        showAerosolStationInfo(staInfoOtherEntity1);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 添加未到仪器名单-pm2.5数据
     * @param lackSta
     */
    private void addPm25LackMakerToMap(List<ObserveData> lackSta) {
        // The PM2.5 counterpart of addOtherLackMakerToMap, taking ObserveData records; points
        // carrying ObserveData open the missing-station dialog through its ObserveData overload.
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(this).inflate(R.layout.atmosphere_gray_marker, null);
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(view));
            multiPointOverlayOptions.anchor(0.5f,0.5f);
            otherLackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (ObserveData observeDataNew : lackSta) {
                //经纬度必须为火星坐标系
                LatLng latLng = new LatLng(observeDataNew.getLat(), observeDataNew.getLon());
                LatLng latLngMAR = Utils.convertLatLng(this, latLng);
                MultiPointItem multiPoint = new MultiPointItem(latLngMAR);
                multiPoint.setObject(observeDataNew);
                itemList.add(multiPoint);
            }
            otherLackMarkerOverlay.setItems(itemList);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object aerosolEntity = multiPointItem.getObject();
                    if (aerosolEntity instanceof ObserveData) {
                        ObserveData staInfoOtherEntity1 = (ObserveData) aerosolEntity;
                        showAerosolStationInfo(staInfoOtherEntity1);
                    }else if (aerosolEntity instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity staInfoOtherEntity1 = (StaInfoOtherEntity) aerosolEntity;
                        showAerosolStationInfo(staInfoOtherEntity1);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The current time text and hour are read before
        // the switch, because the tab cases use them to complete a value that holds only a date.
        super.onClick(v);
        String timeString = etTimeValue.getText().toString();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        switch (v.getId()){
            case R.id.next:
                nextTime();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.time_value:
                // The dialog type follows the mode. The PM, anion and aerosol tabs use the hourly
                // AutoStationTimeDialog, which returns milliseconds formatted back to "yyyy-MM-dd
                // HH"; acid rain uses ForecastTimeDialog, which returns a date string. Confirming
                // on any PM tab, PM2.5 included, calls requestAtmosphereData.
                if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected()) {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long time) {
                            etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            dataType = "CAWN";
                            requestAtmosphereData();
                        }
                    });
                } else if (tvAnion.isSelected()) {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long time) {
                            etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            dataType = "ANION";
                            requestAnionData();
                        }
                    });
                } else if (tvAerosol.isSelected()) {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long time) {
                            etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            requestAerosolData();
                        }
                    });
                } else {
                    showTimeDialog(String.valueOf(etTimeValue.getText()), new ForecastTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String dateTime) {
                            etTimeValue.setText(dateTime);
                            dataType = "AR";
                            requestAcidData();
                        }
                    });
                }
                break;
            case R.id.tv_acid:
                // Each tab case selects only its own tab, so exactly one tab is selected
                // afterwards; other code relies on that.
                tvPM1.setSelected(false);
                tvPm25.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(true);
                tvAerosol.setSelected(false);
                tvPm10.setSelected(false);
                // Puts back the three areas if the anion tab had left the spinner with one.
                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省","华中区域","长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }
                spAerosol.setVisibility(View.GONE);
                dataType = "AR";
                // 酸雨按日查询，时间只保留到日
                if (timeString.indexOf(" ") != -1) {
                    // A value like "yyyy-MM-dd HH" is reparsed and cut to "yyyy-MM-dd"; a value
                    // that is already a date is reparsed in the same format.
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString,"yyyy-MM-dd HH"),
                            "yyyy-MM-dd");
                    etTimeValue.setText(timeString);
                }else{
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString, "yyyy-MM-dd"), "yyyy-MM-dd");
                    etTimeValue.setText(timeString);
                }
                requestAcidData();
                break;
            case R.id.tv_aerosol:
                tvPM1.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(true);
                spAerosol.setVisibility(View.VISIBLE);
                // The one-element array fails the length check straight away, so the spinner is
                // reloaded with all three areas, while areaType is forced to "hb".
                areaArr = new String[]{"湖北省"};
                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省","华中区域","长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }
                areaType = "hb";
                if (timeString.indexOf(" ") != -1) {
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString,"yyyy-MM-dd HH"),
                            "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }else{
                    // 时间只到日时，补上当前小时
                    long time = hour *3600*1000L;
                    // A date-only value gets the current hour added to its midnight: at hour 14
                    // that is 14 × 3600 × 1000 = 50,400,000 ms, giving "yyyy-MM-dd 14". The 1000L
                    // keeps the product in long arithmetic.
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString, "yyyy-MM-dd")+time, "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }
                requestAerosolData();
                break;
            case R.id.tv_anion:
                tvPM1.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvAnion.setSelected(true);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "ANION";
                // Negative-ion data is requested only for the first area, so the spinner is
                // reloaded with that single label and areaType is forced to "hb".
                areaArr = new String[]{"湖北省"};
                spArea.attachDataSource(Arrays.asList(areaArr));
                areaType = "hb";
                if (timeString.indexOf(" ") != -1) {
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString,"yyyy-MM-dd HH"),
                            "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }else{
                    // 时间只到日时，补上当前小时
                    long time = hour *3600*1000L;
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString, "yyyy-MM-dd")+time, "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }
                requestAnionData();
                break;
            // PM1 and PM10 both fetch through requestAtmosphereData, while PM2.5 below uses
            // requestPm25Data.
            case R.id.tv_pm1:
                tvPM1.setSelected(true);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "CAWN";
                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省","华中区域","长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }
                if (timeString.indexOf(" ") != -1) {
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString,"yyyy-MM-dd HH"),
                            "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }else{
                    long time = hour *3600*1000L;
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString, "yyyy-MM-dd")+time, "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }
                requestAtmosphereData();
                break;
            case R.id.tv_pm25:
                tvPM1.setSelected(false);
                tvPm25.setSelected(true);
                tvPm10.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "CAWN";
                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省","华中区域","长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }
                if (timeString.indexOf(" ") != -1) {
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString,"yyyy-MM-dd HH"),
                            "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }else{
                    // 时间只到日时，补上当前小时
                    long time = hour *3600*1000L;
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString, "yyyy-MM-dd")+time, "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }
                requestPm25Data();
                break;
            case R.id.tv_pm10:
                tvPM1.setSelected(false);
                tvPm10.setSelected(true);
                tvPm25.setSelected(false);
                tvAnion.setSelected(false);
                tvAcid.setSelected(false);
                tvAerosol.setSelected(false);
                spAerosol.setVisibility(View.GONE);
                dataType = "CAWN";
                if (areaArr.length < 2) {
                    areaArr = new String[]{"湖北省","华中区域","长江流域"};
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }
                if (timeString.indexOf(" ") != -1) {
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString,"yyyy-MM-dd HH"),
                            "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }else{
                    long time = hour *3600*1000L;
                    timeString = DateUtils.format(DateUtils.parseLongDate(timeString, "yyyy-MM-dd")+time, "yyyy-MM-dd HH");
                    etTimeValue.setText(timeString);
                }
                requestAtmosphereData();
                break;
        }
    }

    /**
     * The acid dialog gets the whole station record as a serializable argument.
     */
    private void showAcidStationInfo(ObserveData observeData) {
        Bundle args = new Bundle();
        args.putSerializable("observeData",observeData);
        AcidDialog forecastDialog = new AcidDialog();
        forecastDialog.setArguments(args);
        forecastDialog.show(getSupportFragmentManager(),"arriveStationDialog");
    }

    /**
     * This overload passes the time text unchanged to the day picker used for acid rain.
     */
    public void showTimeDialog(String currentTime, ForecastTimeDialog.OnConfirmListener confirmListener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", currentTime);
        dialog.setArguments(args);
        dialog.setConfirmListener(confirmListener);
        dialog.show(getSupportFragmentManager(),"editTimeDialog");
    }

    /**
     * This overload parses the "yyyy-MM-dd HH" text to milliseconds for the hourly picker.
     */
    public void showTimeDialog(String currentTime, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        long timeLong = DateUtils.parseLongDate(currentTime, "yyyy-MM-dd HH");
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        Bundle args = new Bundle();
        args.putLong("dateTime", timeLong);
        dialog.setArguments(args);
        dialog.setConfirmListener(confirmListener);
        dialog.show(getSupportFragmentManager(),"editTimeDialog");
    }

    private void showAtmosphereArriveStationInfo(ObserveDataNew observeDataNew) {
        Bundle args = new Bundle();
        args.putSerializable("observeData",observeDataNew);
        AtmosphereDialog forecastDialog = new AtmosphereDialog();
        forecastDialog.setArguments(args);
        forecastDialog.show(getSupportFragmentManager(),"arriveStationDialog");
    }

    /**
     * Opens the same atmosphere dialog under the same argument key as
     * showAtmosphereArriveStationInfo, but with an ObserveData record.
     */
    private void showPm25StationInfo(ObserveData observeDataNew) {
        Bundle args = new Bundle();
        args.putSerializable("observeData",observeDataNew);
        AtmosphereDialog forecastDialog = new AtmosphereDialog();
        forecastDialog.setArguments(args);
        forecastDialog.show(getSupportFragmentManager(),"arriveStationDialog");
    }

    private void showAnionStationInfo(ObserveData observeData) {
        Bundle args = new Bundle();
        args.putSerializable("observeData",observeData);
        AnionDialog forecastDialog = new AnionDialog();
        forecastDialog.setArguments(args);
        forecastDialog.show(getSupportFragmentManager(),"arriveStationDialog");
    }

    /**
     * The three showAerosolStationInfo overloads put their argument under the same key; the
     * station and ObserveData versions open the missing-station dialog, the aerosol entity version
     * opens the aerosol dialog.
     */
    public void showAerosolStationInfo(StaInfoOtherEntity station) {
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity",station);
        TrafficStationLackInfoDialog lackDialog = new TrafficStationLackInfoDialog();
        lackDialog.setArguments(args);
        lackDialog.show(getSupportFragmentManager(),"lackAutoStationDialog");
    }

    public void showAerosolStationInfo(ObserveData station) {
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity",station);
        TrafficStationLackInfoDialog lackDialog = new TrafficStationLackInfoDialog();
        lackDialog.setArguments(args);
        lackDialog.show(getSupportFragmentManager(),"lackAutoStationDialog");
    }

    public void showAerosolStationInfo(AerosolEntity station) {
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity",station);
        AerosolStationInfoDialog lackDialog = new AerosolStationInfoDialog();
        lackDialog.setArguments(args);
        lackDialog.show(getSupportFragmentManager(),"lackAutoStationDialog");
    }

    /**
     * Steps back one unit: an hour in "yyyy-MM-dd HH" form for the PM, anion and aerosol tabs, a
     * day in "yyyy-MM-dd" form for acid rain. Then it requests again with the matching dataType.
     * There is no lower limit, and any exception leaves the field unchanged.
     */
    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected()) {
                time = Formator.getTimeStrByAmount(time,
                        "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                etTimeValue.setText(time);
                dataType = "CAWN";
                requestAtmosphereData();
            } else if( tvAnion.isSelected()){
                time = Formator.getTimeStrByAmount(time,
                        "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                etTimeValue.setText(time);
                dataType = "ANION";
                requestAnionData();
            } else if( tvAerosol.isSelected()){
                time = Formator.getTimeStrByAmount(time,
                        "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                etTimeValue.setText(time);
                requestAerosolData();
            } else {
                time = Formator.getTimeStrByAmount(time,
                        "yyyy-MM-dd", "yyyy-MM-dd", -1, 5);
                etTimeValue.setText(time);
                dataType = "AR";
                requestAcidData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            // The candidate time is one day ahead for acid rain and one hour ahead otherwise.
            if (tvAcid.isSelected()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd",
                        "yyyy-MM-dd", 1, 5);
            }else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH",
                        "yyyy-MM-dd HH", 1, 11);
            }
            // 不能翻到当前时间之后
            String nowTime;
            if (tvAcid.isSelected()) {
                nowTime = DateUtil.date2String("yyyy-MM-dd");
            }else {
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            }
            Log.d(TAG, "nowTime: "+nowTime);
            Log.d(TAG, "time: "+time);
            Log.d(TAG, "nowTime.compareTo(time): "+nowTime.compareTo(time));
            // Both strings share one fixed-width format, so comparing them as text orders them by
            // time. When the current hour is 14, a candidate of 15 compares below zero and nothing
            // happens; 14 itself is allowed.
            if (nowTime.compareTo(time) >= 0) {
                etTimeValue.setText(time);
                if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected()) {
                    dataType = "CAWN";
                    requestAtmosphereData();
                }else if(tvAerosol.isSelected()){
                    requestAerosolData();
                } else if( tvAnion.isSelected()){
                    dataType = "ANION";
                    requestAnionData();
                } else {
                    dataType = "AR";
                    requestAcidData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 副标题格式化 实到站和应到站
     *
     * @param arrive 实到
     * @param lack   未到
     */
    private void showStationTimeSubTitle(int arrive, int lack) {
        // Reads the time field back, hourly for every tab except acid rain, which has day text,
        // and turns it into a display date with " BJT  " appended.
        String time = etTimeValue.getText().toString();
        int sum = arrive + lack;
        String timeNew = "";
        if (tvPM1.isSelected() || tvPm10.isSelected() || tvPm25.isSelected() || tvAnion.isSelected() || tvAerosol.isSelected()) {
            timeNew = DateUtils.format(DateUtils.parseLongDate(time, "yyyy-MM-dd HH"),
                    "yyyy年MM月dd日HH时");
            timeNew = timeNew + " BJT  ";
        } else {
            timeNew = DateUtils.format(DateUtils.parseLongDate(time, "yyyy-MM-dd"), "yyyy年MM月dd日");
            timeNew = timeNew + " BJT  ";
        }
        // The resource template gets the time, the arrived count and the total. For example arrive
        // 12 and lack 3 give 12 and 15.
        String subTitle = String.format(getResources().getString(R.string.trafficstation_subtitle_time), timeNew, arrive, sum);
        setSubtitle(subTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the MapView, as its onCreate call in initView requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the base class, and a visible loading view is
        // dismissed, so neither outlives the activity.
        mMapView.onDestroy();
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Parses a "lon,lat;lon,lat" boundary string with longitude first: "112.0,30.5;112.1,30.6"
     * gives LatLng(30.5,112.0) and LatLng(30.6,112.1). An entry without a comma or with a
     * non-number throws.
     */
    private List<LatLng> getPolylineFromString(String boundaryStr) {
        List<LatLng> polylines = new ArrayList<>();
        String[] split = boundaryStr.split(";");
        for (int i = 0; i < split.length; i++) {
            String str = split[i];
            String[] latLng = str.split(",");
            double lat = Double.parseDouble(latLng[1]);
            double lon = Double.parseDouble(latLng[0]);
            polylines.add(new LatLng(lat, lon));
        }
        return polylines;
    }

    /**
     * Labels a negative-ion marker only when the count is above 0 and below 3000; otherwise the
     * layout text stays.
     */
    protected View getAnionMyView(int layoutId, int dataValue) {
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_marker_value);
        if(dataValue > 0 && dataValue < 3000){
            textView.setText(""+dataValue);
        }
        return view;
    }

    /**
     * 绘制市州边界
     */
    private void showCityBoundary() {
        // Runs on a background thread. It loads the city boundary from MyApplication once, caches
        // it in the fields and adds one red polyline of width 3 per ring.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> latLons = cityBound.get(i);
                    List<LatLng> ends = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        ends.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(ends).color(Color.RED);
                    aMap.addPolyline(polylineOptions);
                }
            }
        }).start();
    }

    public void clearMarkers() {
        // Iterates backwards so remove(i) never shifts an element that has not been visited yet.
        // Each marker is removed from the map and destroyed before it leaves the list.
        for(int i = arriveMarkerList.size()-1; i>=0; i--){
            Marker marker = arriveMarkerList.get(i);
            marker.remove();
            marker.destroy();
            arriveMarkerList.remove(i);
        }
        for(int i = lackMarkerList.size()-1; i>=0; i--){
            Marker marker = lackMarkerList.get(i);
            marker.remove();
            marker.destroy();
            lackMarkerList.remove(i);
        }
        // The overlays are removed and destroyed, but their fields keep the references until the
        // next add call replaces them.
        if(lackMarkerOverlay != null){
            lackMarkerOverlay.remove();
            lackMarkerOverlay.destroy();
        }
        if (otherLackMarkerOverlay != null) {
            otherLackMarkerOverlay.remove();
            otherLackMarkerOverlay.destroy();
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A null result, no districts or no boundary strings all return early, leaving the map
        // without a boundary and the camera where it was.
        if (districtResult == null) {
            return;
        }

        List<DistrictItem> districts = districtResult.getDistrict();
        if (districts == null || districts.isEmpty()) {
            return;
        }

        // Only the first matching district is used, even if the keyword matches several.
        DistrictItem districtItem = districts.get(0);

        String[] polyStr = districtItem.districtBoundary();
        if (polyStr == null) {
            return;
        }
        // Each boundary string is one ring drawn as a red polyline of width 3. Every point also
        // goes into the bounds builder, so the camera can fit all rings together.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (String str : polyStr) {
            List<LatLng> latLngs = getPolylineFromString(str);

            PolylineOptions polylineOption = new PolylineOptions();
            polylineOption.addAll(latLngs).width(3)
                    .color(Color.RED);

            // 添加线
            aMap.addPolyline(polylineOption);
            for (LatLng latLng : latLngs) {
                //把所有点都include进去（LatLng类型）
                boundsBuilder.include(latLng);
            }
        }
        // 点坐标移动到图面中心。
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),50);
        aMap.animateCamera(mCameraUpdate);
    }
}
