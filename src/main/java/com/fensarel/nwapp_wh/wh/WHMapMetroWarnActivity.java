/*
 * Shows weather warnings on an AMap map with red county borders, a count table and a scrolling
 * list beneath. onCreate reads the user's stored station info into adCode before initView wires up
 * the map and widgets and calls requestData, which needs adCode. Each request fetches warnings for
 * the startTime–nowTime window and keeps those that are not expired, not pid "81" and tied to a
 * station code starting with adCode. From that set it fills the counts, groups warnings by issuing
 * department into markers, and applies the type and level filters to form tempNew. The radio tabs
 * re-filter tempNew, while the filter dialog and the refresh button re-run requestData.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.forecast.InfoWinAdapter;
import com.fensarel.nwapp_wh.forecast.MetroWarnActivity;
import com.fensarel.nwapp_wh.forecast.MetroWarnDetailActivity;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.traffic.dialog.WarnTypeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WarningPicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 预警地图activity
 */
public class WHMapMetroWarnActivity extends AppCompatActivity implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener {
    /**
     * Map handle taken from mapView in initView; every marker, polyline, style and camera move in
     * this class goes through it.
     */
    private AMap aMap;
    private MapView mapView;
    //制作图标存储多边形的集合
    private List<Polygon> polygonList = new ArrayList<>();

    private String QUERY_ALL = "全部";
    /**
     * A list item whose content equals this or INVALIDCONTENT is drawn by MyWarnAdapter as a
     * colored group header instead of a warning row.
     */
    private String VALIDCONTENT = "有效预警";
    private String INVALIDCONTENT = "过期预警";

    /**
     * Start and end of the warning query window, as epoch milliseconds; requestData formats both
     * as yyyyMMddHHmmss for the request, and the filter dialog receives and returns them.
     */
    private long startTime;
    private long nowTime;

    private ImageView ivMore;//更多
    private ImageView ivRefresh;//刷新
    private RecyclerView rvView;//列表
    private LinearLayout tbWarn;
    private NestedScrollView scrollView;
    private TextView tvNowtime;


    /**
     * Shows how many warnings passed the validity and area checks in the latest response.
     */
    private TextView tvValidWarn;

    private RadioGroup rg_warn;
    private TextView tvTbWarnTotal;//总预警数量
    private TextView tvTbWarnProvinceTotal;//省级预警总数
    private TextView tvTbWarnCityTotal;//市级预警总数
    private TextView tvTbWarncountyTotal;//县级预警总数

    private TextView tvTbWarnRedTotal;//红色预警总数
    private TextView tvTbWarnOrangeTotal;//橙色预警总数
    private TextView tvTbWarnYellowTotal;//黄色预警总数
    private TextView tvTbWarnBlueTotal;//蓝色预警总数

    private TextView tvTbWarnRedProvince;//红色预警省级数量
    private TextView tvTbWarnRedCity;//红色预警市级数量
    private TextView tvTbWarnRedCounty;//红色预警县级数量

    private TextView tvTbWarnOrangeProvince;//橙色预警省级数量
    private TextView tvTbWarnOrangeCity;//橙色预警市级数量
    private TextView tvTbWarnOrangeCounty;//橙色预警县级数量

    private TextView tvTbWarnYellowProvince;//黄色预警省级数量
    private TextView tvTbWarnYellowCity;//黄色预警市级数量
    private TextView tvTbWarnYellowCounty;//黄色预警县级数量

    private TextView tvTbWarnBlueProvince;//蓝色预警省级数量
    private TextView tvTbWarnBlueCity;//蓝色预警市级数量
    private TextView tvTbWarnBlueCounty;//蓝色预警县级数量


    private ImageView iv_location;
    private ImageView cbLocation;
    private List<MetroWarnReponse> invalidWarnList;


    private ImageView ivMyPosition;

    /**
     * Warnings left after the type and level filters of the latest response, and the list the
     * radio tabs re-filter by pid. It stays null until the first successful response, which the
     * tab listener checks for.
     */
    private List<MetroWarnReponse> tempNew;
    /**
     * Warnings from the latest response that are unexpired, not pid "81" and tied to a station
     * code with the adCode prefix; the counts, markers and list all derive from it.
     */
    private List<MetroWarnReponse> validWarnList;
    private List<MetroWarnReponse> rvvalidWarnList;

    /**
     * Warning passed in by the starting Intent under "metro"; when set, addTopMap opens the info
     * window of the marker whose lead warning shares its station number.
     */
    private MetroWarnReponse metro;
    private TextView screen;
    private List<MetroWarnReponse> warnList;
    private LinearLayout llToTalWarn;
    /**
     * Marker whose info window was opened last, kept so a tap on empty map can hide it.
     */
    private Marker oldMarker;
    private LinearLayout ll;
    private DistrictSearch mDistrictSearch;
    private List<Polyline> jxBorder = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView; it lets the layout extend under a transparent status bar,
        // which is why initView pads ll by the status bar height.
        setLightStatusBar();
        setContentView(R.layout.activity_map_metro_warn_wh);
        // initParms runs first because it sets adCode, which requestData, started at the end of
        // initView, uses to filter warnings.
        initParms(getIntent());
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        //android 5.0及以上，设置为透明，需要保持状态栏图标及文字为深色时调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Shared by the location-dot setup and the show/hide toggle; the toggle changes this object
     * and sets it on the map again.
     */
    private MyLocationStyle myLocationStyle = null;

    /**
     * Sets up the map, binds all views and listeners, draws county borders, places the camera and
     * issues the first request. mapView.onCreate has to run before getMap and before any other map
     * call.
     */
    protected void initView(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("name"));
        //1、获取地图控件引用
        mapView = (MapView) findViewById(R.id.map_view);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            //2、设置地图属性
            aMap = mapView.getMap();
        }

        nowTime = new Date().getTime();
        // The default query window is the 72 hours before the activity opened. The filter dialog
        // can replace both ends, and a refresh moves the end to the time it is pressed.
        startTime = DateUtils.addHours(nowTime, -72);

        //3、设置样式图
        Utils.applyCustomMapStyle(aMap);
        //4、设置控件
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(false);//设置定位默认按钮不可用
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setLogoBottomMargin(-150); //隐藏logo
        myLocationStyle = new MyLocationStyle();
        //只定位一次
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));

        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the location layer with the style above; the toggle below only flips
        // showMyLocation on this same style object.
        aMap.setMyLocationEnabled(true);

        tvValidWarn = (TextView) findViewById(R.id.tv_valid_warn);


        rg_warn = (RadioGroup) findViewById(R.id.rg_warn);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tbWarn = (LinearLayout) findViewById(R.id.tb_warn);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tvNowtime = (TextView) findViewById(R.id.tv_now_time);
        rvView = (RecyclerView) findViewById(R.id.rv_view);
        screen = (TextView) findViewById(R.id.screen);
        tvTbWarnTotal = (TextView) findViewById(R.id.tv_warn_totle);
        tvTbWarnProvinceTotal = (TextView) findViewById(R.id.tv_warn_province_total);
        tvTbWarnCityTotal = (TextView) findViewById(R.id.tv_warn_city_total);
        tvTbWarncountyTotal = (TextView) findViewById(R.id.tv_warn_county_total);
        tvTbWarnRedTotal = (TextView) findViewById(R.id.tv_warn_red_total);
        tvTbWarnOrangeTotal = (TextView) findViewById(R.id.tv_warn_orange_total);
        tvTbWarnYellowTotal = (TextView) findViewById(R.id.tv_warn_yellow_total);
        tvTbWarnBlueTotal = (TextView) findViewById(R.id.tv_warn_blue_total);
        tvTbWarnRedProvince = (TextView) findViewById(R.id.tv_warn_red_province);
        tvTbWarnRedCity = (TextView) findViewById(R.id.tv_warn_red_city);
        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);
        tvTbWarnRedCounty = (TextView) findViewById(R.id.tv_warn_red_county);
        tvTbWarnOrangeProvince = (TextView) findViewById(R.id.tv_warn_orange_province);
        tvTbWarnOrangeCity = (TextView) findViewById(R.id.tv_warn_orange_city);
        tvTbWarnOrangeCounty = (TextView) findViewById(R.id.tv_warn_orange_county);
        tvTbWarnYellowProvince = (TextView) findViewById(R.id.tv_warn_yellow_province);
        tvTbWarnYellowCity = (TextView) findViewById(R.id.tv_warn_yellow_city);
        tvTbWarnYellowCounty = (TextView) findViewById(R.id.tv_warn_yellow_county);
        tvTbWarnBlueProvince = (TextView) findViewById(R.id.tv_warn_blue_province);
        tvTbWarnBlueCity = (TextView) findViewById(R.id.tv_warn_blue_city);
        tvTbWarnBlueCounty = (TextView) findViewById(R.id.tv_warn_blue_county);
        llToTalWarn = (LinearLayout) findViewById(R.id.ll_total_warn);
        ll = (LinearLayout) findViewById(R.id.ll);
        // Pushes the top content below the status bar, since setLightStatusBar lets the layout
        // draw underneath it.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        ivMore.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);

        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Each tap flips showLocation, shows or hides iv_location to match, and sets the changed
        // style on the map again so the dot's visibility follows the flag. showLocation starts
        // true, so the first tap hides the dot.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showLocation == true) {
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

        // Markers from addTopMap carry their department's warning list as their object. The map
        // has a single info window adapter, so a new one is built from the tapped marker's list
        // before its window opens. Returning true marks the click as handled, so AMap's own marker
        // click handling does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                List<MetroWarnReponse> warnReponses = (List<MetroWarnReponse>) marker.getObject();
                InfoWinAdapter adapter = new InfoWinAdapter(WHMapMetroWarnActivity.this, warnReponses);
                aMap.setInfoWindowAdapter(adapter);

                marker.showInfoWindow();
                oldMarker = marker;
                return true;
            }
        });

        // While a finger is on the map, the scroll view is told not to intercept touches, so a
        // drag pans the map instead of scrolling the page; lifting the finger hands scrolling back
        // to the scroll view.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);

                }
            }
        });

        // Tapping empty map closes the info window opened last; the reference is kept afterwards,
        // so a repeated tap calls hideInfoWindow again on the same marker.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }


            }
        });
        // Opens the filter dialog preloaded with the current window and the current type and
        // level. Its callback stores all four values in the activity fields and refetches, so
        // later refreshes keep the chosen type and level, while a refresh still replaces the end
        // time.
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarnTypeDialog warnTypeDialog = new WarnTypeDialog();
                warnTypeDialog.setTime(startTime, nowTime);
                warnTypeDialog.setType(typeStr, levelStr);
                warnTypeDialog.setOnClickListener(new WarnTypeDialog.OnClickListener() {
                    @Override
                    public void onClick(long startTime, long nowTime, String type, String level) {
                        WHMapMetroWarnActivity.this.startTime = startTime;
                        WHMapMetroWarnActivity.this.nowTime = nowTime;
                        typeStr = type;
                        levelStr = level;
                        requestData();
                    }
                });
                warnTypeDialog.show(getSupportFragmentManager(), "arriveStationDialog");
            }
        });

        //得到RadioGroup的第一个RadioButton
        RadioButton rb = (RadioButton) rg_warn.getChildAt(0);
        //设置第一个RadioButton为选中状态
        rb.setChecked(true);
        // The first tab is checked before this listener is attached, so no filtering runs at
        // startup. Each tab builds a new adapter over all of tempNew, or over only its warnings
        // whose pid is "81", "82" or "83"; before the first response a tap changes nothing.
        rg_warn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (tempNew != null) {
                    switch (checkId) {
                        case R.id.tv_warn_all:
                            rvView.setAdapter(new MyWarnAdapter(tempNew));
                            break;
                        case R.id.tv_warn_province:
                            List<MetroWarnReponse> warnProvinnceList = new ArrayList<>();
                            for (MetroWarnReponse warn : tempNew) {
                                String pid = warn.getPid();//81,82,83（省，市，县）
                                if (pid.equals("81")) {//省
                                    warnProvinnceList.add(warn);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(warnProvinnceList));
                            break;
                        case R.id.tv_warn_city:
                            List<MetroWarnReponse> warnCityList = new ArrayList<>();
                            for (MetroWarnReponse warn : tempNew) {
                                String pid = warn.getPid();//81,82,83（省，市，县）
                                if (pid.equals("82")) {//市
                                    warnCityList.add(warn);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(warnCityList));
                            break;
                        case R.id.tv_warn_county:
                            List<MetroWarnReponse> warnCountyList = new ArrayList<>();
                            for (MetroWarnReponse warn : tempNew) {
                                String pid = warn.getPid();//81,82,83（省，市，县）
                                if (pid.equals("83")) {//县级
                                    warnCountyList.add(warn);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(warnCountyList));
                            break;
                    }

                }
            }
        });
        // Animates the camera to the location held by AppGlobal; the zoom level stays as it is.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLocation locationInfo = AppGlobal.getInstance().getLocation();
                LatLng latLng = new LatLng(locationInfo.getLat(), locationInfo.getLon());
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLng(latLng);
                aMap.animateCamera(cameraUpdate);
            }
        });
        //显示县界
        showCountyBoundary(true);
        // Initial view at zoom 9 around a fixed center; requestData later moves to the same center
        // at zoom 8.7 or 8.9 depending on whether any warnings are listed.
        CameraUpdate update = CameraUpdateFactory.zoomTo(9f);
        aMap.moveCamera(update);
        LatLng centerLaLng = new LatLng(30.70, 114.3500);
        CameraUpdate camera = CameraUpdateFactory.changeLatLng(centerLaLng);
        aMap.moveCamera(camera);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // First fetch, using the 72-hour window set above and the "全部" type and level defaults.
        requestData();
    }

    private float[] hb = new float[]{31.65f, 113.63f, 29.6f, 115.19f};

    private LatLngBounds getRadarBound(float minLat, float minLon, float maxLat, float maxLon) {
        LatLng southwest = new LatLng(minLat, minLon);
        LatLng northeast = new LatLng(maxLat, maxLon);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Station code prefix that a warning must match to count for this user; set by initParms.
     */
    private String adCode = "";
    private String userCity = "";
    private String userCounty = "";

    /**
     * Reads the optional "metro" extra and the user's station info saved as JSON. adCode is the
     * first four characters of the admin code when the city name contains "武汉", or when the code
     * neither starts with "4201" nor has four or fewer characters; otherwise it is the whole code.
     * For example, "421100" gives "4211", while "420115" in a city without "武汉" stays "420115".
     */
    protected void initParms(Intent intent) {
        metro = (MetroWarnReponse) intent.getSerializableExtra("metro");
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            mAdmincode = staInfoBean.getAdmincode();
            userCity = staInfoBean.getCity();
            userCounty = staInfoBean.getCounty();
            if (staInfoBean.getCity().contains("武汉")) {
                adCode = mAdmincode.substring(0, 4);
            } else if (mAdmincode.startsWith("4201") || mAdmincode.length() <= 4) {
                adCode = mAdmincode;
            } else {
                adCode = mAdmincode.substring(0, 4);
            }
        } else {
            adCode = "";
        }
    }

    //生命周期相关，方法重写
    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView relies on the activity forwarding resume and pause to it so it can
        // restart and pause drawing the map.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时，执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    /**
     * Handles the taps registered in initView: refresh re-requests with a new end time, and more
     * opens MetroWarnActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                // A refresh asks up to the moment it is pressed, so warnings issued since the
                // screen opened are fetched too.
                nowTime = new Date().getTime();
                requestData();
                break;
            case R.id.iv_panel:
                if (tbWarn.getVisibility() == View.VISIBLE) {
                    tbWarn.setVisibility(View.GONE);
                } else {
                    tbWarn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_more:
                startActivity(new Intent(this, MetroWarnActivity.class));
                break;
        }
    }

    private String mAdmincode = "";
    private Polygon polygon;
    /**
     * Type and level chosen in the filter dialog; the value "全部" means no filtering on that field.
     */
    String typeStr = "全部";
    String levelStr = "全部";

    /**
     * County border lines, created once by showCountyBoundary and then only shown or hidden.
     */
    private List<Polyline> countyPolylines;
    private List<Marker> warnMarkers = new ArrayList<>();
    /**
     * Whether the location dot is shown; flipped by the cbLocation toggle.
     */
    private boolean showLocation = true;

    //请求数据
    private void requestData() {
        // Only the markers from the last response are removed, so markers do not pile up across
        // refreshes and the county borders stay on the map.
        for (Marker m : warnMarkers) {
            m.remove();
        }
        warnMarkers.clear();
        // The time label shows the clock at request time, which need not equal nowTime, because a
        // dialog filter can set a different query end.
        String nowTimes = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        tvNowtime.setText(nowTimes);
        // Both window ends go to the server in yyyyMMddHHmmss form.
        String stime = DateUtils.format(startTime, "yyyyMMddHHmmss");
        String etime = DateUtils.format(nowTime, "yyyyMMddHHmmss");

        String devId = "";
        Call<List<MetroWarnReponse>> call = RetrofitUtil.getService(ForecastService.class).getWarnData(stime, etime
                , "", "", devId, true);

        // Logs the full request URL at error level under the "test" tag.
        Log.e("test", call.request().url().toString());
        // The callback arrives asynchronously; the counts, markers, list and map height are all
        // rebuilt from the response inside onSuccess.
        call.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> list) {
                // These lists are rebuilt from scratch on every response, so nothing carries over
                // from an earlier fetch.
                validWarnList = new ArrayList<>();//有效预警
                rvvalidWarnList = new ArrayList<>();//有效预警
                warnList = new ArrayList<>();
                if (list != null) {//预警列表
                    // nowDate and ftime are both fixed-width "yyyy-MM-dd HH:mm:ss" text, so plain
                    // string comparison orders them like the times; compareTo <= 0 keeps a warning
                    // whose expiry is now or later.
                    String nowDate = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < list.size(); i++) {
                        MetroWarnReponse metroWarnReponse = list.get(i);//预警列表中的一条数据
                        String ftime = metroWarnReponse.getFtime();//过期时间
                        if (nowDate.compareTo(ftime) <= 0&&!metroWarnReponse.getPid().equals("81")) {//有效预警
                                if (!metroWarnReponse.getPid().equals("81")) {
                                    //地图的数据
                                    String staids = metroWarnReponse.getStaids();
                                    // staids is a comma-separated list of station codes, and the
                                    // warning is added once as soon as any code starts with
                                    // adCode. With adCode "4201", staids "420102,420103" is added
                                    // at the first code, and the break skips the second.
                                    for (String code : staids.split(",")) {
                                        if (code.startsWith(adCode)) {
                                            validWarnList.add(metroWarnReponse);
                                            break;
                                        }
                                    }
                                }
                                //下端的数据
                                if (metroWarnReponse.getStaids().indexOf(adCode) != -1&&!metroWarnReponse.getPid().equals("81")) {
                                    rvvalidWarnList.add(metroWarnReponse);
                                }

                        }
                    }
                }
                // Both labels show the same number, the size of validWarnList.
                tvValidWarn.setText(validWarnList.size() + "");
                tvTbWarnTotal.setText("共" + validWarnList.size());
                int redProvinceNum = 0, redCityNum = 0, redCountyNum = 0;
                int orangeProvinceNum = 0, orangeCityNum = 0, orangeCountyNum = 0;
                int yellowProvinceNum = 0, yellowCityNum = 0, yellowCountyNum = 0;
                int blueProvinceNum = 0, blueCityNum = 0, blueCountyNum = 0;
                // A warning whose class is not one of the four colors, or whose pid is not 81, 82
                // or 83, lands in no counter, so the per-level and per-color cells can add up to
                // less than the total above.
                for (MetroWarnReponse warn : validWarnList) {
                    String warnclass = warn.getWarnclass();//预警级别
                    String pid = warn.getPid();//81,82,83（省，市，县）
                    if ("红色".equals(warnclass)) {
                        if ("81".equals(pid)) {//省
                            redProvinceNum++;
                        } else if ("82".equals(pid)) {//市
                            redCityNum++;
                        } else if ("83".equals(pid)) {//县级
                            redCountyNum++;
                        }
                    } else if ("橙色".equals(warnclass)) {
                        if ("81".equals(pid)) {//省
                            orangeProvinceNum++;
                        } else if ("82".equals(pid)) {//市
                            orangeCityNum++;
                        } else if ("83".equals(pid)) {//县级
                            orangeCountyNum++;
                        }
                    } else if ("黄色".equals(warnclass)) {
                        if ("81".equals(pid)) {//省
                            yellowProvinceNum++;
                        } else if ("82".equals(pid)) {//市
                            yellowCityNum++;
                        } else if ("83".equals(pid)) {//县级
                            yellowCountyNum++;
                        }
                    } else if ("蓝色".equals(warnclass)) {
                        if ("81".equals(pid)) {//省
                            blueProvinceNum++;
                        } else if ("82".equals(pid)) {//市
                            blueCityNum++;
                        } else if ("83".equals(pid)) {//县级
                            blueCountyNum++;
                        }
                    }
                }
                // Each level total is the sum of its four color counts.
                tvTbWarnProvinceTotal.setText("" + (redProvinceNum + orangeProvinceNum + yellowProvinceNum + blueProvinceNum));//省级预警总数
                tvTbWarnCityTotal.setText("" + (redCityNum + orangeCityNum + yellowCityNum + blueCityNum));//市级预警总数
                tvTbWarncountyTotal.setText("" + (redCountyNum + orangeCountyNum + yellowCountyNum + blueCountyNum));//县预警总数

                tvTbWarnRedProvince.setText("" + redProvinceNum);//红色预警省级总数
                tvTbWarnRedCity.setText("" + redCityNum);//红色预警市级总数
                tvTbWarnRedCounty.setText("" + redCountyNum);//红色预警县级总数

                tvTbWarnOrangeProvince.setText("" + orangeProvinceNum);//橙色预警省级总数
                tvTbWarnOrangeCity.setText("" + orangeCityNum);//橙色预警市级总数
                tvTbWarnOrangeCounty.setText("" + orangeCountyNum);//橙色预警县级总数

                tvTbWarnYellowProvince.setText("" + yellowProvinceNum);//黄色预警省级总数
                tvTbWarnYellowCity.setText("" + yellowCityNum);//黄色预警市级总数
                tvTbWarnYellowCounty.setText("" + yellowCountyNum);//黄色预警县级总数

                tvTbWarnBlueProvince.setText("" + blueProvinceNum);//蓝色预警省级总数
                tvTbWarnBlueCity.setText("" + blueCityNum);//蓝色预警市级总数
                tvTbWarnBlueCounty.setText("" + blueCountyNum);//蓝色预警县级总数


                // Markers are placed for every warning in validWarnList; the type and level
                // filters below affect only the list.
                addTopMap(validWarnList);


                //预警列表过期预警数据
                if (list != null) {
                    invalidWarnList = new ArrayList<>();
                    warnList = new ArrayList<>();
                    String nowDate = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < list.size(); i++) {
                        MetroWarnReponse metroWarnReponse = list.get(i);//预警列表中的一条数据
                        String ftime = metroWarnReponse.getFtime();//过期时间
                        if (metroWarnReponse.getStaids().indexOf(adCode) != -1) {
                            nowDate.compareTo(ftime);
                        }
                    }
                }

                // warnList was reset just above, so after this it holds exactly the contents of
                // validWarnList; the type filter and then the level filter narrow it into tempNew.
                warnList.addAll(validWarnList);
                List<MetroWarnReponse> typeList = new ArrayList<>();
                // A chosen type keeps warnings whose warntype equals it exactly; with "全部",
                // typeList becomes the same list object as warnList, not a copy.
                if (!typeStr.equals("全部")) {
                    if (!warnList.isEmpty()) {
                        for (MetroWarnReponse warn : warnList) {
                            if (warn.getWarntype().equals(typeStr)) {
                                typeList.add(warn);
                            }
                        }
                    }
                } else {
                    typeList = warnList;
                }
                tempNew = new ArrayList<>();

                // The level filter works the same way on warnclass, and with "全部" tempNew is the
                // typeList object itself. When both a type and a level are chosen, only warnings
                // matching both are kept.
                if (!levelStr.equals("全部")) {
                    if (!typeList.isEmpty()) {
                        for (MetroWarnReponse warn : typeList) {
                            if (warn.getWarnclass().equals(levelStr)) {
                                tempNew.add(warn);
                            }
                        }
                    }
                } else {
                    tempNew = typeList;
                }
                // The map height is the screen height less the status bar and a fixed bottom
                // allowance, 270 when warnings are listed and 240 when none are. An empty list
                // therefore leaves the map taller by the difference and uses zoom 8.9 instead of
                // 8.7.
                if (tempNew.size() > 0) {
                    rvView.setLayoutManager(new LinearLayoutManager(WHMapMetroWarnActivity.this));
                    rvView.setAdapter(new MyWarnAdapter(tempNew));
                    int screenHeight = DisplayUtil.getScreenHeight(WHMapMetroWarnActivity.this);
                    int statusBarHeight = Utils.getStatusBarHeight(WHMapMetroWarnActivity.this);
                    ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                    layoutParams.height = screenHeight - statusBarHeight - DisplayUtil.dip2px(WHMapMetroWarnActivity.this, 270);
                    mapView.setLayoutParams(layoutParams);
                    CameraUpdate update = CameraUpdateFactory.zoomTo(8.7f);
                    aMap.moveCamera(update);
                    LatLng centerLaLng = new LatLng(30.70, 114.3500);
                    CameraUpdate camera = CameraUpdateFactory.changeLatLng(centerLaLng);
                    aMap.moveCamera(camera);
                } else {
                    int screenHeight = DisplayUtil.getScreenHeight(WHMapMetroWarnActivity.this);
                    int statusBarHeight = Utils.getStatusBarHeight(WHMapMetroWarnActivity.this);
                    ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                    layoutParams.height = screenHeight - statusBarHeight - DisplayUtil.dip2px(WHMapMetroWarnActivity.this, 240);
                    mapView.setLayoutParams(layoutParams);
                    CameraUpdate update = CameraUpdateFactory.zoomTo(8.9f);
                    aMap.moveCamera(update);
                    LatLng centerLaLng = new LatLng(30.70, 114.3500);
                    CameraUpdate camera = CameraUpdateFactory.changeLatLng(centerLaLng);
                    aMap.moveCamera(camera);
                }


            }
        });

    }

    //显示市边界
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < bound.size(); i++) {
                    List<LatLon> latLons = bound.get(i);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).setDottedLine(true).color(Color.RED);
                    aMap.addPolyline(polylineOptions);

                }
            }
        }).start();

    }

    /**
     * Puts one marker on the map for each issuing department (pdepart). The department's first
     * warning in response order supplies position, icon and title, and the marker stores the whole
     * group list as its object for the click listener. Markers go into warnMarkers so the next
     * request removes them; a null or empty list adds nothing.
     */
    private void addTopMap(List<MetroWarnReponse> metroWarnReponses) {
        if (metroWarnReponses != null && metroWarnReponses.size() > 0) {//地图上标注区域预警
            String districtCode;
            //按发布单位分组
            Map<String, List<MetroWarnReponse>> map = new HashMap<>();
            // Warnings with the same pdepart share one list; for example, three warnings from one
            // department produce a single marker with a count of 3.
            for (MetroWarnReponse metroWarnReponse : metroWarnReponses) {
                districtCode = metroWarnReponse.getPdepart();
                List<MetroWarnReponse> metroWarnList;
                if (map.containsKey(districtCode)) {
                    metroWarnList = map.get(districtCode);
                    metroWarnList.add(metroWarnReponse);
                } else {
                    metroWarnList = new ArrayList<>();
                    metroWarnList.add(metroWarnReponse);
                    map.put(districtCode, metroWarnList);
                }
            }
            // HashMap iteration order is not fixed, so the order in which markers are created can
            // differ between responses.
            for (String key : map.keySet()) {
                List<MetroWarnReponse> metroWarnList = map.get(key);
                //取该组的第一条预警作为标注
                MetroWarnReponse metroWarnMax = metroWarnList.get(0);
                String cityStaid = metroWarnMax.getStationNum();
                // The icon resource is looked up by joining warntype, warnclass and "预警", the same
                // key the list rows use.
                int imgResId = WarningPicUtil.getWarningPic(metroWarnMax.getWarntype() + metroWarnMax.getWarnclass() + "预警");
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(metroWarnMax.getLatitude(), metroWarnMax.getLongitude()))
                        .title(metroWarnMax.getWarntype() + metroWarnMax.getWarnclass() + "预警")
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromView(getMarkerView(imgResId, metroWarnList.size())));
                markerOptions.infoWindowEnable(true);
                Marker marker = aMap.addMarker(markerOptions);
                warnMarkers.add(marker);
                marker.setObject(metroWarnList);
                // When the activity was opened for a particular warning, the marker whose lead
                // warning has the same station number opens its info window at once and becomes
                // oldMarker.
                if (this.metro != null) {
                    String staid = metro.getStationNum();
                    if (!TextUtils.isEmpty(staid)) {
                        if (staid.equals(cityStaid)) {
                            InfoWinAdapter adapter = new InfoWinAdapter(WHMapMetroWarnActivity.this, metroWarnList);
                            aMap.setInfoWindowAdapter(adapter);
                            marker.showInfoWindow();
                            oldMarker = marker;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the marker's custom view from the warning icon and a count badge that appears only
     * when the group holds more than one warning. For example, size 3 shows "3" and size 1 hides
     * the badge; fromView then turns the view into the marker bitmap.
     */
    private View getMarkerView(int imgResId, int size) {
        View view = LayoutInflater.from(WHMapMetroWarnActivity.this).inflate(R.layout.layout_warn_marker, null);
        ImageView iv_warn = view.findViewById(R.id.iv_warn);
        TextView tv_count = view.findViewById(R.id.count);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        iv_warn.setImageResource(imgResId);
        if (size > 1) {
            tv_count.setText(size + "");
            tv_count.setVisibility(View.VISIBLE);
        } else {
            tv_count.setVisibility(View.GONE);
        }
        return view;
    }

    //县级界限显示
    private void showCountyBoundary(boolean isShow) {
        // The list is created here on the calling thread before the worker below reads and fills
        // it. The first call with true builds one red width-5 polyline at zIndex 101 for each
        // county feature and keeps them; later calls only change their visibility.
        if (countyPolylines == null)
            countyPolylines = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("test", System.currentTimeMillis() + "thread");

                if (isShow) {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        List<WHCountyResponseNew.FeaturesBean> features = MyApplication.getWuhanCountyNew().getFeatures();
                        for (WHCountyResponseNew.FeaturesBean featuresBean : features) {
                            List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
                            LatLng latlng;
                            PolylineOptions polylineOptions = new PolylineOptions();

                            polylineOptions.zIndex(101);
                            polylineOptions.width(5).color(Color.RED);
                            // Each coordinate pair is stored longitude first, so it is swapped
                            // into LatLng(lat, lon).
                            for (List<Double> doubles : coordinates) {
                                Double lon = doubles.get(0);
                                Double lat = doubles.get(1);
                                latlng = new LatLng(lat, lon);
                                polylineOptions.add(latlng);
                            }
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            countyPolylines.add(polyline);
                        }
                    } else {
                        for (Polyline polyline : countyPolylines) {
                            polyline.setVisible(true);
                        }
                    }

                } else {
                    for (Polyline polyline : countyPolylines) {
                        polyline.setVisible(false);
                    }
                }
                Log.e("test", System.currentTimeMillis() + "thread");

            }
        }).start();


    }

    public void showJx(boolean isShow) {
        if (isShow) {
            if (jxBorder == null || jxBorder.size() == 0) {
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest()
                        .getDutyGeo().getFeatures();
                PolygonOptions polygonOptions = new PolygonOptions();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features) {
                    for (List<List<Double>> ring : feature.getGeometry().getCoordinates()) {
                        for (List<Double> doubles : ring) {
                            Double lon = doubles.get(0);
                            Double lat = doubles.get(1);
                            polygonOptions.add(new LatLng(lat, lon));
                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOptions);
                polygon.setFillColor(Color.parseColor("#00000000"));
                polygon.setStrokeColor(Color.parseColor("#00000000"));
            } else {
                for (Polyline polyline : jxBorder) {
                    polyline.setVisible(true);
                }
            }
        } else {
            for (Polyline polyline : jxBorder) {
                polyline.setVisible(false);
            }
        }
    }


    /**
     * Holds the views of one list row so binding does not search the layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView ivWarn;//预警图标
        private TextView tvWarnTime;//预警时间
        private TextView tvWarn;//预警名称
        private TextView tvGoTime;//持续时间
        private RelativeLayout clRoot;//布局

        private TextView tvValid;

        public MyHolder(View itemView) {
            super(itemView);
            ivWarn = (ImageView) itemView.findViewById(R.id.iv_warn);
            tvWarn = (TextView) itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = (TextView) itemView.findViewById(R.id.tv_warn_time);
            clRoot = (RelativeLayout) itemView.findViewById(R.id.cl_root);
            tvGoTime = (TextView) itemView.findViewById(R.id.tv_go_time);
            tvValid = (TextView) itemView.findViewById(R.id.tv_valid);

        }
    }

    /**
     * Shows a fixed list of warnings; the radio tabs and requestData replace the whole adapter
     * rather than updating its list.
     */
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<MetroWarnReponse> list;

        public MyWarnAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item_wh, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            MetroWarnReponse metroWarnReponse = list.get(position);

            String content = metroWarnReponse.getContent();//有效预警、过期预警为分组标题
            if (VALIDCONTENT.equals(content) || INVALIDCONTENT.equals(content)) {
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));
                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvWarn.setText(content);

            } else {
                // The badge compares the parsed expiry with the clock at bind time. A non-negative
                // difference reads 有效 and a negative one reads 过期, so a row rebound after its
                // expiry passes changes its badge.
                String ptime = metroWarnReponse.getPtime();//发布时间
                String ftime = metroWarnReponse.getFtime();//过期时间
                long time;
                long longTime = DateUtils.parseLongDate(ftime, "yyyy-MM-dd HH:mm:ss");//过期时间
                time = longTime - new Date().getTime();//过期时间-当前时间
                if (time >= 0) {
                    holder.tvValid.setText("有效");
                    holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_y));
                } else {
                    holder.tvValid.setText("过期");
                    holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_n));
                }
                String warnType = metroWarnReponse.getWarntype();
                String warnGrade = metroWarnReponse.getWarnclass();//预警等级
                // Two departments get fixed short prefixes; every other department name is cut to
                // its first two characters, followed by the type and the level.
                if (metroWarnReponse.getPdepart().equals("武汉经济技术开发区气象台") || metroWarnReponse.getPdepart().equals("东西湖区气象台")) {
                    if (metroWarnReponse.getPdepart().equals("武汉经济技术开发区气象台")) {
                        holder.tvWarn.setText("经开" + warnType + warnGrade);//预警名称
                    } else {
                        holder.tvWarn.setText("东西湖" + warnType + warnGrade);//预警名称
                    }
                } else {
                    holder.tvWarn.setText(metroWarnReponse.getPdepart().substring(0, 2) + warnType + warnGrade);//预警名称
                }
                int imgResId = WarningPicUtil.getWarningPic(warnType + warnGrade + "预警");
                holder.ivWarn.setImageResource(imgResId);

                holder.tvWarnTime.setVisibility(View.VISIBLE);
                holder.tvWarnTime.setText(ptime + "发布");

                // The duration text is filled in, but the view stays hidden.
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvGoTime.setText("持续时间" + metroWarnReponse.getHour_future() + "小时");


                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));


                // A tap opens MetroWarnDetailActivity with the row's warning under "metroData".
                holder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WHMapMetroWarnActivity.this, MetroWarnDetailActivity.class);
                        intent.putExtra("metroData", metroWarnReponse);
                        startActivity(intent);
                    }
                });


            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * Draws only the first district's outlines, one red width-5 polyline per boundary string. It
     * returns without drawing when the result, its district list or the boundary array is missing.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        //districtBoundary()方法多个边界边缘点坐标值，故此处是二维String数组。二维数组的长度代表行政区域边界轮廓的数目，
        // 一般都为1个。每一个String都是一个封闭的轮廓，String中每个坐标点由经度和纬度构成，以“,”分割。
        String[] boundaries = districtResult.getDistrict().get(0).districtBoundary();
        if (boundaries == null) {
            return;
        }
        for (String str : boundaries) {
            List<LatLng> polylines = AutoStationUtil.getPolylineFromString(str);
            PolylineOptions options = new PolylineOptions().addAll(polylines).width(5).color(Color.RED);
            aMap.addPolyline(options);
        }
    }


}
