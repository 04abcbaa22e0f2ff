/*
 * Displays a map of Hubei with its administrative boundary outlined and its reporting stations
 * marked, and opens a station dialog when a marker is tapped. initView sets up the MapView and
 * starts an asynchronous district search. onDistrictSearched draws the returned boundary, fits the
 * camera to it and then calls requestData, which reads the station lists cached in MyApplication
 * and places them as one multi-point overlay. searchPolylines is the shared store of drawn
 * boundary lines that clearPolyline removes before a redraw. The MapView must receive the activity
 * lifecycle calls, which the overrides at the end forward.
 */
package com.fensarel.nwapp_wh.monitor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备监控 站表状态查询
 */
public class StatueMonitorActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private MapView mapView;
    private AMap aMap;


    /**
     * Records every boundary line drawn, so clearPolyline can take them off the map before a new
     * boundary is drawn.
     */
    private List<Polyline> searchPolylines;  //行政区边界集合

    public StatueMonitorActivity() {
        super(R.layout.activity_statue_monitor, R.string.title_activity_statue_monitor);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mapView = findViewById(R.id.map_view);

        // The MapView needs its own onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        searchPolylines = new ArrayList<>();
        UiSettings uiSettings = aMap.getUiSettings();
        //不允许倾斜手势
        uiSettings.setTiltGesturesEnabled(false);
        //不允许地图旋转
        uiSettings.setRotateGesturesEnabled(false);

        //隐藏指南针
        uiSettings.setCompassEnabled(false);
        DistrictSearchQuery query = new DistrictSearchQuery();
        //设置查询关键字  湖北
        query.setKeywords("湖北");
        query.setShowBoundary(true);//是否返回边界值

        DistrictSearch districtSearch = null;
        try {
            // Creating the search object can throw AMapException; the early return then leaves the
            // map with no boundary and no stations, because requestData only runs from the search
            // callback.
            districtSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        //绑定查询结果监听
        districtSearch.setOnDistrictSearchListener(this);
        //绑定行政区查询条件
        districtSearch.setQuery(query);
        // The result arrives later in onDistrictSearched on this activity, which is registered as
        // the listener above.
        districtSearch.searchDistrictAsyn();//异步搜索
    }

    /**
     * 行政区结果
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A null result or a null district list leaves the map unchanged.
        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }

        // Error code 1000 is the case this code treats as success and draws; any other code with
        // an exception is shown as a toast in the else branch.
        if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {

            // Only the first district returned is drawn.
            if (districtResult.getDistrict().get(0) == null) {
                return;
            }
            //清除已绘制的边界
            clearPolyline();
            //获取当前城市ID
            String adcode = districtResult.getDistrict().get(0).getAdcode();
            Log.d(TAG, "adcode: " + adcode);
            // The stripped code is only logged; for example "420000" becomes "42".
            String CC = getAdCode(adcode);
            Log.d(TAG, "getAdCode: " + CC);
            // Each string is one boundary ring in "lon,lat;lon,lat" form, as parsed by
            // getPolylineFromString.
            String[] boandaries = districtResult.getDistrict().get(0).districtBoundary();

            if (boandaries == null) {
                return;
            }
            //获取经纬度 对数组进行偏历

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each ring becomes its own red polyline of width 3, and all of its points go into one
            // bounds builder, so the camera can frame every ring at once.
            for (String boandary : boandaries) {
                //设置边界线属性
                List<LatLng> polylineFromString = getPolylineFromString(boandary);
                PolylineOptions options = new PolylineOptions().width(3).addAll(polylineFromString).color(Color.RED);
                //绘制边界线
                Polyline polyline = aMap.addPolyline(options);
                searchPolylines.add(polyline);

                for (LatLng latLng : polylineFromString) {
                    builder.include(latLng);
                }
            }

            //移动镜头到边界范围
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            // The 50 passed to newLatLngBounds is padding kept around the bounds while the camera
            // animates.
            aMap.animateCamera(cameraUpdate);

            // Stations are placed only after a successful boundary draw, so a failed search shows
            // no station markers.
            requestData();     //绘制站点信息
        } else if (districtResult.getAMapException() != null) {
            // Shows the numeric error code through ToastUtil with no format arguments.
            ToastUtil.showToast(districtResult.getAMapException().getErrorCode(), new Object[0]);
        }
    }

    /**
     * 显示站点
     */
    private MultiPointOverlay multiPointOverlay;

    /**
     * Draws stations from the application-wide map: "arriveList" supplies the points to draw, and
     * "lackSta" only adds to the total count. A null or empty map returns before anything is drawn
     * and leaves the subtitle unchanged.
     */
    private void requestData() {
        Map<String, ArrayList> monitorListMap = MyApplication.getMonitorListMap();
        if (monitorListMap == null || monitorListMap.size() <= 0) {
            return;
        }

        List<StaInfoEntity> arriveList = monitorListMap.get("arriveList");
        List<StaInfoEntity> lackList = monitorListMap.get("lackSta");
        // A missing lack list counts as zero, so the subtitle total is still arrived plus zero.
        if (lackList == null) {
            lackList = new ArrayList<>();
        }

        // The overlay, subtitle and click listener are set up only when at least one station has
        // arrived.
        if (arriveList != null && arriveList.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            //设置锚点位置
            multiPointOverlayOptions.anchor(0.5f, 0.6f);

            // One marker layout is rendered to a bitmap and shared as the icon of every point in
            // the overlay.
            View v = View.inflate(this, R.layout.layout_monitor_marker, null);

            //设置多个点对应marker
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(v));

            multiPointOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            // Each station's float lat and lon become one point, with the station object attached
            // so the click handler can get it back.
            for (int i = 0; i < arriveList.size(); i++) {
                float lat = arriveList.get(i).getLat();
                float lon = arriveList.get(i).getLon();

                MultiPointItem multiPointItem = new MultiPointItem(new LatLng(lat, lon));

                //对其添加自定义实体类 在对位置点的覆盖
                StaInfoEntity staInfoEntity = arriveList.get(i);
                multiPointItem.setObject(staInfoEntity);
                multiPointItemList.add(multiPointItem);
            }
            //添加集合到覆盖物中
            multiPointOverlay.setItems(multiPointItemList);

            // The subtitle reads arrived/total; for example, 45 arrived and 5 lacking gives
            // "45/50".
            setSubtitle(arriveList.size() + "/" + (arriveList.size() + lackList.size()));


            //设置点击事件
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    //获取站点信息
                    StaInfoEntity staInfoEntity = (StaInfoEntity) multiPointItem.getObject();
                    //弹出Dialog  包含 站名站号、经纬度信息
                    showLackStationInfo(staInfoEntity);

                    // Returning true marks the tap as handled by this listener.
                    return true;
                }
            });

        }
    }


    /**
     * 弹出站点详情
     */
    public void showLackStationInfo(StaInfoEntity staInfoEntity) {
        // The dialog reads this same "staInfoEntity" key and fills its views from the entity.
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity); //选择序列化
        MonitorStationInfoDialog stationInfoDialog = new MonitorStationInfoDialog();
        stationInfoDialog.setArguments(bundle);
        stationInfoDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 将地图坐标转成List<LatLng>s
     */
    private List<LatLng> getPolylineFromString(String polylineStr) {
        // Splits on ';' into points and each point on ',' with longitude first;
        // "114.3,30.5;114.4,30.6" yields LatLng(30.5,114.3) and LatLng(30.6,114.4). A malformed
        // number makes Double.parseDouble throw NumberFormatException.
        List<LatLng> list = new ArrayList<>();

        String[] p = polylineStr.split(";");
        for (int i = 0; i < p.length; i++) {
            String[] ps = p[i].split(",");
            double alt = Double.parseDouble(ps[1]);
            double lon = Double.parseDouble(ps[0]);
            // LatLng takes latitude then longitude, so the second field of each point is passed
            // first.
            list.add(new LatLng(alt, lon));
        }
        return list;
    }

    /**
     * 去掉adCode尾部的零
     */
    private String getAdCode(String adCode) {
        if (!TextUtils.isEmpty(adCode)) {
            // The regex removes only the trailing run of zeros, so "420100" gives "4201"; a null
            // or empty code returns "".
            return adCode.replaceAll("0*$", "");
        }
        return "";
    }

    /**
     * Removes from the map every boundary line recorded in searchPolylines.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = 0; i < searchPolylines.size(); i++) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * The MapView's onResume, onPause and onDestroy must each be forwarded from the matching
     * activity callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
}
