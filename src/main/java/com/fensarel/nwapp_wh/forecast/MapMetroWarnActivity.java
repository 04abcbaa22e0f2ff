/*
 * Shows current weather warnings as markers on an AMap map, with a table counting them by color
 * and by level. initParms reads the user's saved station info to set mAdmincode, adCode and the
 * city and county names. initView sets up the map and its click handlers, picks a camera position
 * and a district-search keyword, starts an asynchronous district-boundary search, then calls
 * requestData. Each requestData call clears the map, redraws the stored district lines, starts a
 * thread that adds city boundary lines and fetches warnings. The response keeps the unexpired
 * warnings whose staids contain adCode, fills the count table, and passes them to addTopMap, which
 * places one marker per station.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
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
import com.fensarel.nwapp_wh.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WarningPicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预警地图页面
 */
public class MapMetroWarnActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private MapView mapView;
    private TextView tvValidWarn;
    private TableLayout tbWarn;
    private ImageView ivRefresh, ivMore, ivPanel;
    private TextView tvNowtime, tvTbWarnTotal, tvTbWarnProvinceTotal, tvTbWarnCityTotal, tvTbWarncountyTotal;
    private TextView tvTbWarnRedTotal, tvTbWarnOrangeTotal, tvTbWarnYellowTotal, tvTbWarnBlueTotal;
    private TextView tvTbWarnRedProvince, tvTbWarnRedCity, tvTbWarnRedCounty;
    private TextView tvTbWarnOrangeProvince, tvTbWarnOrangeCity, tvTbWarnOrangeCounty;
    private TextView tvTbWarnYellowProvince, tvTbWarnYellowCity, tvTbWarnYellowCounty;
    private TextView tvTbWarnBlueProvince, tvTbWarnBlueCity, tvTbWarnBlueCounty;

    private ImageView cbLocation;//位置勾选框
    private ImageView iv_location;
    private ImageView ivMyPosition;//回到定位点图片
    private LinearLayout llToTalWarn;

    private AMap aMap;
    /**
     * Rebuilt from scratch in every successful response, so the counts and markers reflect only
     * the latest fetch.
     */
    private List<MetroWarnReponse> validWarnList;
    private List<MetroWarnReponse> warnList; //全部预警数据
    private List<Polygon> polygonList = new ArrayList<>();
    private String adCode = "";
    private String userCity = "";
    private String userCounty = "";
    /**
     * Starts true to match setMyLocationEnabled(true) in initView; the cbLocation handler flips
     * it.
     */
    private boolean showLocation = true;//是否显示定位
    /**
     * Warning passed in with the "metro" extra; it is null when the activity is started without
     * it. addTopMap opens the info window of the marker whose station number matches it.
     */
    private MetroWarnReponse metro;
    private MyLocationStyle myLocationStyle = null;// 初始化定位蓝点样式类mLocationStyle
    private DistrictSearch mDistrictSearch;//行政区域查询
    /**
     * Boundary options from onDistrictSearched, kept so that requestData can draw them again after
     * aMap.clear() removes every overlay.
     */
    private List<PolylineOptions> districtLines = new ArrayList<>();//行政区域边界线

    public MapMetroWarnActivity() {
        // Hands the layout and the toolbar title to the base activity.
        super(R.layout.activity_map_metro_warn, R.string.title_activity_map_warn);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        metro = (MetroWarnReponse) parms.getSerializableExtra("metro");
        String json = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(json)) {
            Gson gson=new Gson();
            StaInfoBean userInfo=gson.fromJson(json,StaInfoBean.class);
            mAdmincode=userInfo.getAdmincode();
            userCity=userInfo.getCity();
            userCounty=userInfo.getCounty();

            // The county check runs before the 4201 check. So "420115" with a county containing 武汉
            // becomes "4201", while "420115" with the county "江夏区" stays "420115". "420602"
            // matches neither test, is longer than 4 and becomes "4206". A code of 4 characters or
            // fewer is kept as it is.
            if (userInfo.getCounty().contains("武汉")) {//如果是武汉的行政区
                adCode = mAdmincode.substring(0, 4);
            }else if(mAdmincode.startsWith("4201")) {
                adCode = mAdmincode;
            }else if(mAdmincode.length()>4){
                adCode = mAdmincode.substring(0, 4);
            }else {
                adCode = mAdmincode;
            }

        } else {
            // With no saved station info, adCode is empty and mAdmincode keeps its initial "", so
            // none of the admincode branches in initView match.
            adCode="";
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The AMap instance is taken from the MapView only once and reused by every listener and
        // by requestData.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        Utils.applyCustomMapStyle(aMap);
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setCompassEnabled(false);

        //1.设置定位蓝点:用户的实时定位
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类mLocationStyle
        myLocationStyle.myLocationType(0);// 定位蓝点的模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置用户点的图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        tvValidWarn = (TextView) findViewById(R.id.tv_valid_warn);//地图上总预警
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);//刷新
        ivMore = (ImageView) findViewById(R.id.iv_more);//更多
        ivPanel = (ImageView) findViewById(R.id.iv_panel);//面板
        tbWarn = (TableLayout) findViewById(R.id.tb_warn);//面板

        tvNowtime = (TextView) findViewById(R.id.tv_now_time);//当前时间
        tvTbWarnTotal = (TextView) findViewById(R.id.tv_warn_totle);//总计
        tvTbWarnProvinceTotal = (TextView) findViewById(R.id.tv_warn_province_total);//省级总数
        tvTbWarnCityTotal = (TextView) findViewById(R.id.tv_warn_city_total);//市级总数
        tvTbWarncountyTotal = (TextView) findViewById(R.id.tv_warn_county_total);//县级总数

        tvTbWarnRedTotal = (TextView) findViewById(R.id.tv_warn_red_total);//红色总计
        tvTbWarnOrangeTotal = (TextView) findViewById(R.id.tv_warn_orange_total);//橙色总计
        tvTbWarnYellowTotal = (TextView) findViewById(R.id.tv_warn_yellow_total);//黄色总计
        tvTbWarnBlueTotal = (TextView) findViewById(R.id.tv_warn_blue_total);//蓝色总计

        tvTbWarnRedProvince = (TextView) findViewById(R.id.tv_warn_red_province);//红色-省级
        tvTbWarnRedCity = (TextView) findViewById(R.id.tv_warn_red_city);//红色-市级
        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);//回到定位点图片
        tvTbWarnRedCounty = (TextView) findViewById(R.id.tv_warn_red_county);//红色-县级

        tvTbWarnOrangeProvince = (TextView) findViewById(R.id.tv_warn_orange_province);//橙色-省级
        tvTbWarnOrangeCity = (TextView) findViewById(R.id.tv_warn_orange_city);//橙色-市级
        tvTbWarnOrangeCounty = (TextView) findViewById(R.id.tv_warn_orange_county);//橙色-县级
        tvTbWarnYellowProvince = (TextView) findViewById(R.id.tv_warn_yellow_province);//黄色-省级
        tvTbWarnYellowCity = (TextView) findViewById(R.id.tv_warn_yellow_city);//黄色-市级
        tvTbWarnYellowCounty = (TextView) findViewById(R.id.tv_warn_yellow_county);//黄色-县级
        tvTbWarnBlueProvince = (TextView) findViewById(R.id.tv_warn_blue_province);//蓝色-省级
        tvTbWarnBlueCity = (TextView) findViewById(R.id.tv_warn_blue_city);//蓝色-市级
        tvTbWarnBlueCounty = (TextView) findViewById(R.id.tv_warn_blue_county);//蓝色-县级

        llToTalWarn = (LinearLayout) findViewById(R.id.ll_total_warn);//统计面板

        ivMore.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivPanel.setOnClickListener(this);

        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Only the blue dot's display is switched, through the style. setMyLocationEnabled is left
        // as it is, and the extra iv_location image is hidden or shown to match.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation) {//显示定位
                    iv_location.setVisibility(View.GONE);//隐藏定位图片
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);

                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);//显示定位图片
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);

                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        // INVISIBLE keeps the button's layout space. Its listener is still set and saves a
        // screenshot of the current map through MyCollectionUtil.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//保存截图
                if (null != aMap) {
                    MyCollectionUtil.saveMapScreenShot(MapMetroWarnActivity.this, aMap, "预警地图");
                }
            }
        });


        //根据用户的站点信息来动态定在湖北还是自己所在的市
        CameraUpdate updatezoom = CameraUpdateFactory.zoomTo(6);
        // Default view at zoom 6 around a fixed point. The admincode and city branches further
        // down can move the camera again.
        aMap.moveCamera(updatezoom);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));

        //点击标记事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // addTopMap attaches the list of warnings for that marker's station, so this cast
                // depends on markers being added only there.
                List<MetroWarnReponse> value=  (List<MetroWarnReponse>)marker.getObject();
                // A new adapter is built on every click, so the info window lists the warnings of
                // the tapped station. It must be set before showInfoWindow.
                InfoWinAdapter infoWinAdapter = new InfoWinAdapter(MapMetroWarnActivity.this,value);
                aMap.setInfoWindowAdapter(infoWinAdapter);//对infoWin设置样式
                marker.showInfoWindow();
                oldMarker = marker;
                // Returning true consumes the click, so the SDK's default marker handling does not
                // run as well.
                return true;
            }
        });
        //点击地图，隐藏信息窗
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // oldMarker stays null until some info window has been opened, either by a tap or
                // by the metro match in addTopMap.
                if(oldMarker!=null){
                    oldMarker.hideInfoWindow();
                }
            }
        });

        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Centers on the last location held by AppGlobal, without changing the zoom.
                AppLocation bestLocation = AppGlobal.getInstance().getLocation();
                CameraUpdate mUpdate = CameraUpdateFactory.newLatLng(new LatLng(bestLocation.getLat(), bestLocation.getLon()));
                aMap.animateCamera(mUpdate);// 改变地图中心点到用户位置
            }
        });

        //行政区域查询
        try {
            // If construction throws, mDistrictSearch stays null and the boundary search below is
            // skipped.
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);//设置查询结果监听
        } catch (AMapException e) {
            e.printStackTrace();
        }
        DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
        // Example: city "武汉市" with county "江夏区" searches "江夏区". If both are equal, the city is
        // searched. With no saved city, "湖北省" is searched.
        if (TextUtils.isEmpty(userCity)) {
            mDistrictSearchQuery.setKeywords("湖北省");
        }else{
            if(userCity.equals(userCounty)){
                mDistrictSearchQuery.setKeywords(userCity);
            }else {
                mDistrictSearchQuery.setKeywords(userCounty);
            }
        }
        //行政区划编码
        if (!TextUtils.isEmpty(mAdmincode)&&"420115".equals(mAdmincode)) {
            mDistrictSearchQuery.setKeywords("江夏");
            CameraUpdate updatezoom2 = CameraUpdateFactory.zoomTo(10);
            aMap.moveCamera(updatezoom2);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.216438, 114.38982)));
            showJx(true);
        } else if(mAdmincode.equals("420602")){
        //襄阳市
            CameraUpdate updatezoom3 = CameraUpdateFactory.zoomTo(7.2f);
            aMap.moveCamera(updatezoom3);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(32.007953, 112.129197)));
            llToTalWarn.setVisibility(View.GONE);

        }else  if (!TextUtils.isEmpty(userCity)&& userCity.contains("武汉")) {
            //武汉用户定位到自己所在位置
            CameraUpdate updatezoom3 = CameraUpdateFactory.zoomTo(8.8f);
            aMap.moveCamera(updatezoom3);
            AppLocation bestLocation = AppGlobal.getInstance().getLocation();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(bestLocation.getLat(), bestLocation.getLon())));
        }

        // Without boundary data, districtBoundary() in onDistrictSearched would have nothing to
        // draw.
        mDistrictSearchQuery.setShowBoundary(true);//是否返回边界值
        if (mDistrictSearch != null) {
            mDistrictSearch.setQuery(mDistrictSearchQuery);//设置查询条件
            // The result arrives later in onDistrictSearched, which can be after requestData has
            // already cleared the map. Those lines are drawn when the result arrives and stored
            // for later refreshes.
            mDistrictSearch.searchDistrictAsyn();
        }

        // Runs last, after the map and all views have been set up, because requestData uses both.
        requestData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded to it: resume, pause and destroy here,
        // and create in initView.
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
        mapView.onDestroy();
    }

    //湖北的行政区编码
    private String mAdmincode = "";

    @Override
    public void onClick(View v) {
        // Handles only the three image views registered with this listener. Other clicks go to the
        // base class first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_more://更多
                startActivity(new Intent(this, MetroWarnActivity.class));
                break;
            case R.id.iv_panel://详细
                // Collapses or expands the detail table and swaps the arrow icon to match.
                if (tbWarn.getVisibility() == View.VISIBLE) {
                    tbWarn.setVisibility(View.GONE);
                    ivPanel.setImageResource(R.mipmap.ic_arrow);
                } else {
                    tbWarn.setVisibility(View.VISIBLE);
                    ivPanel.setImageResource(R.mipmap.ic_arrow_up);
                }
                break;
            case R.id.iv_refresh://刷新
                // A refresh reruns the whole cycle: clear, redraw the boundaries, fetch and count
                // the warnings, add the markers.
                requestData();
                break;
            default:
                break;
        }
    }


    /**
     * Reloads the warnings and rebuilds the table and markers.
     */
    private void requestData() {
        // This clears every overlay before redrawing, so repeated refreshes don't stack markers or
        // boundary lines. The boundary from onDistrictSearched is kept and drawn again after the clear.
        aMap.clear();
        for (PolylineOptions districtLine : districtLines) {
            aMap.addPolyline(districtLine);
        }
        //显示刷新时间
        tvNowtime.setText(DateUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm"));

        // 420602 users get no city boundary, matching the hidden total panel set in initView.
        if(!mAdmincode.equals("420602")){
            showCityBoundary();//显示城市边界
        }

        //对时间参数的处理
        long currentDate = new Date().getTime();
        String betweenTime = DateUtils.format(DateUtils.addHours(currentDate, -24), "yyyyMMddHHmmss");
        String warnTime = DateUtils.format(currentDate, "yyyyMMddHHmmss");
        //获取预警数据
        RetrofitUtil.getService(ForecastService.class).getWarnData("","","","","").enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> warnDataful) {

                validWarnList = new ArrayList<>();
                warnList = new ArrayList<>();
                if (warnDataful != null) {

                    // Uses the same "yyyy-MM-dd HH:mm:ss" layout as getFtime, so comparing the
                    // strings orders them by time. With the same date part, "14:00:00" sorts after
                    // "13:55:31", so that warning is dropped as expired.
                    String valideTime = DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss" );
                    for (int i = 0; i < warnDataful.size(); i++) {
                        MetroWarnReponse metroWarn = warnDataful.get(i);
                        String deadTime = metroWarn.getFtime();//2019-03-05 13:55:31
                        //过滤当前时间内的预警信息
                        if (valideTime.compareTo(deadTime) > 0) {//过期预警
                            continue;
                        } else {//未过期预警
                            String station = metroWarn.getStaids();//详细站点区域
                            //站点区域包含用户的行政区编码即为有效数据
                            if (station.indexOf(adCode) != -1) {
                                validWarnList.add(metroWarn);
                            }
                        }

                    }
                }
                // warnList receives the same warnings as validWarnList.
                warnList.addAll(validWarnList);
                //地图面板上总预警
                tvValidWarn.setText(validWarnList.size() + "条");
                //总计：
                tvTbWarnTotal.setText("共" + validWarnList.size());

                // pid "81", "82" and "83" fill the province, city and county counters, each split
                // by color. A warning with another pid or color is counted in the overall total
                // but in no cell, so the cells can add up to less than "共N".
                int provinceRed = 0;
                int provinceOrange = 0;
                int provinceYellow = 0;
                int provinceBlue = 0;

                int cityRed = 0;
                int cityOrange = 0;
                int cityYellow = 0;
                int cityBlue = 0;

                int coutyRed = 0;
                int coutyYellow = 0;
                int coutyOrange = 0;
                int coutyBlue = 0;

                for (MetroWarnReponse single : validWarnList) {
                    String warnlevel = single.getWarnclass();
                    String alertid = single.getPid();
                    if ("红色".equals(warnlevel)) {
                        if ("81".equals(alertid)) {
                            provinceRed++;
                        } else if ("82".equals(alertid)) {
                            cityRed++;
                        } else if ("83".equals(alertid)) {
                            coutyRed++;
                        }
                    } else if ("橙色".equals(warnlevel)) {
                        if ("81".equals(alertid)) {
                            provinceOrange++;
                        } else if ("82".equals(alertid)) {
                            cityOrange++;
                        } else if ("83".equals(alertid)) {
                            coutyOrange++;
                        }
                    } else if ("黄色".equals(warnlevel)) {
                        if ("81".equals(alertid)) {
                            provinceYellow++;
                        } else if ("82".equals(alertid)) {
                            cityYellow++;
                        } else if ("83".equals(alertid)) {
                            coutyYellow++;
                        }
                    } else if ("蓝色".equals(warnlevel)) {
                        if ("81".equals(alertid)) {
                            provinceBlue++;
                        } else if ("82".equals(alertid)) {
                            cityBlue++;
                        } else if ("83".equals(alertid)) {
                            coutyBlue++;
                        }
                    }

                }

                //省级预警总数
                tvTbWarnProvinceTotal.setText("省级" + (provinceRed + provinceOrange + provinceYellow + provinceBlue));
                //市级预警总数
                tvTbWarnCityTotal.setText("市级" + (cityRed + cityOrange + cityYellow + cityBlue));
                //县级预警总数
                tvTbWarncountyTotal.setText("县级" + (coutyRed + coutyYellow + coutyOrange + coutyBlue));

                //红色预警
                tvTbWarnRedTotal.setText("红" + (provinceRed + cityRed + coutyRed));
                //橙色预警
                tvTbWarnOrangeTotal.setText("橙" + (provinceOrange + cityOrange + coutyOrange));
                //黄色预警
                tvTbWarnYellowTotal.setText("黄" + (provinceYellow + cityYellow + coutyYellow));
                //蓝色预警
                tvTbWarnBlueTotal.setText("蓝" + (provinceBlue + cityBlue + coutyBlue));

                // Each cell shows the raw count for its color and level, with no prefix text.
                tvTbWarnRedProvince.setText(provinceRed + "");//省级
                tvTbWarnRedCity.setText(cityRed + "");//市级
                tvTbWarnRedCounty.setText(coutyRed + "");//县级

                tvTbWarnOrangeProvince.setText(provinceOrange + "");
                tvTbWarnOrangeCity.setText(cityOrange + "");
                tvTbWarnOrangeCounty.setText(coutyOrange + "");
                tvTbWarnYellowProvince.setText(provinceYellow + "");
                tvTbWarnYellowCity.setText(cityYellow + "");
                tvTbWarnYellowCounty.setText(coutyYellow + "");
                tvTbWarnBlueProvince.setText(provinceBlue + "");
                tvTbWarnBlueCity.setText(cityBlue + "");
                tvTbWarnBlueCounty.setText(coutyBlue + "");
                // Markers are added after the counts, on the map that was cleared at the start of
                // requestData.
                addTopMap(validWarnList);
            }
        });

    }

    /**
     * Each call starts a new thread. It draws every ring from the bounds of
     * MyApplication.getAutoStationCity() as a dotted red line of width 3. These lines are not
     * stored, so aMap.clear() removes them and the next requestData call draws them again.
     */
    private void showCityBoundary(){
        //开启线程添加边界
        new Thread(new Runnable() {
            @Override
            public void run() {
                //城市边界
               List<List<LatLon>> stationLonList=MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < stationLonList.size(); i++) {
                    List<LatLon> stationLon = stationLonList.get(i);
                    List<LatLng> latlnglist=new ArrayList<>();
                    for(int j=0;j<stationLon.size();j++){
                        // Each LatLon is copied into an AMap LatLng in latitude, longitude order.
                        latlnglist.add(new LatLng(stationLon.get(j).getLat(),stationLon.get(j).getLon()));
                    }
                    PolylineOptions polyline = new PolylineOptions()
                                .width(3).addAll(latlnglist).setDottedLine(true)
                                .color(Color.RED);
                        aMap.addPolyline(polyline);
                }
            }

        }).start();
    }

    //按站点分组预警信息并添加到地图
    private void addTopMap(List<MetroWarnReponse> autoWarns) {
        // With a null or empty list nothing is added, so a refresh that finds no valid warnings
        // leaves only the boundary lines on the map.
        if (autoWarns != null && autoWarns.size() > 0) {

            //1.把相同站点的预警归为一组
            Map<String, List<MetroWarnReponse>> listMap = new HashMap<>();
            // Warnings are grouped by station number in list order, so one station with several
            // warnings becomes a single marker.
            for (MetroWarnReponse st : autoWarns) {
                String stationid=st.getStationNum();
                if (listMap.containsKey(stationid)) {
                    listMap.get(stationid).add(st);
                } else {
                    List<MetroWarnReponse> sts = new ArrayList<>();
                    sts.add(st);
                    listMap.put(stationid, sts);
                }
            }
            //2.添加到地图上
            for (String key : listMap.keySet()) {
                List<MetroWarnReponse> wds = listMap.get(key);
                // Position, title and icon all come from the first warning of the group. If a
                // station has a yellow and then a red warning, the marker shows the yellow icon;
                // the red one appears only in the info window.
                MetroWarnReponse firstwd = wds.get(0);
                String temp = firstwd.getStationNum();
                final MarkerOptions markerOption = new MarkerOptions()
                        .position(new LatLng(firstwd.getLatitude(), firstwd.getLongitude()))
                        .title(firstwd.getWarntype() + firstwd.getWarnclass() + "预警").anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(WarningPicUtil.getWarningPic(firstwd.getWarntype() + firstwd.getWarnclass() + "预警")));
                markerOption.infoWindowEnable(true);
                Marker marker = aMap.addMarker(markerOption);
                // The whole group is attached so that the marker-click handler can list every
                // warning at this station.
                marker.setObject(wds);

                //从更多页面点击过来时，显示对应预警点详情
                if(metro!=null){
                    String stationNum=metro.getStationNum();
                    if(!TextUtils.isEmpty(stationNum)&&stationNum.equals(temp)){
                        InfoWinAdapter infoWinAdapter = new InfoWinAdapter(MapMetroWarnActivity.this,wds);
                        aMap.setInfoWindowAdapter(infoWinAdapter);//对infoWin设置样式
                        marker.showInfoWindow();
                        oldMarker = marker;
                    }
                }


            }
        }
    }
    /**
     * The marker whose info window was opened most recently. A map click hides its window.
     */
    private Marker oldMarker;//记录Marker点对象

    //显示行政区域边界
    private List<Polyline> jxBorder = new ArrayList<>();
    /**
     * Transparent outline built in showJx.
     */
    private Polygon polygon;

    /**
     * With true and a non-empty jxBorder, those lines are made visible again. Otherwise one
     * polygon is built from every coordinate ring of the duty features in
     * MyApplication.getJxThreeArea(). With false, the jxBorder lines are hidden.
     */
    public void showJx(boolean isShow) {
        if (isShow) {
            if (jxBorder != null && jxBorder.size() != 0) {
                for (int i = 0; i < jxBorder.size(); i++) {
                    jxBorder.get(i).setVisible(true);
                }
            } else {
                // The points of every ring of every feature go into a single PolygonOptions in
                // read order, so all the rings are joined into one outline.
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> list = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
                PolygonOptions polygonOption = new PolygonOptions();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features f : list) {
                    List<List<List<Double>>> geos = f.getGeometry().getCoordinates();
                    for (List<List<Double>> coo : geos) {
                        for (List<Double> baseGeoNum : coo) {
                            // Each point is read as [longitude, latitude] and swapped into
                            // LatLng's latitude-first order.
                            Double longtitude = baseGeoNum.get(0);
                            Double lata = baseGeoNum.get(1);
                            polygonOption.add(new LatLng(lata, longtitude));
                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOption);
                // Alpha 00 makes both the fill and the outline fully transparent.
                polygon.setFillColor(Color.parseColor("#00000000"));
                polygon.setStrokeColor(Color.parseColor("#00000000"));
            }
        } else {
            for (int i = 0; i < jxBorder.size(); i++) {
                jxBorder.get(i).setVisible(false);
            }
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A null or empty result returns without drawing, and districtLines stays as it was.
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        // Only the first district found is used, even when the keyword matches several.
        DistrictItem districtItem = districtResult.getDistrict().get(0);

        //获取行政区域边界坐标点
        String[] polyStr = districtItem.districtBoundary();
        if (polyStr == null) {
            return;
        }
        for (int i = 0; i < polyStr.length; i++) {
            // Each string is one boundary ring, parsed by AutoStationUtil. It is drawn as a solid
            // red line of width 5, unlike the dotted city lines of width 3.
            List<LatLng> lst = AutoStationUtil.getPolylineFromString(polyStr[i]);
            //绘制红色边界
            PolylineOptions polylineOption = new PolylineOptions().addAll(lst).width(5).color(Color.RED);
            // Stored so requestData can redraw it after clearing. Each search result appends to
            // the list; initView starts only one search.
            districtLines.add(polylineOption);
            aMap.addPolyline(polylineOption);
        }
    }



}
