/*
 * Shows hydrological stations on an AMap map for one hour and one of four data types picked in a
 * spinner: water level, flow, water trend or rainfall. Setup, the prev/next buttons, the time
 * dialog and the spinner lead to requestData. requestData clears the previous markers and asks the
 * monitor service for rainfall data (last type) or water warning data (other types). Rainfall
 * stations go into a clustered text overlay. Water stations are split into red, orange and normal
 * lists and drawn as animated or value markers; the red and orange lists later feed the warning
 * popup behind btnWarn, and tapping a marker opens a detail dialog.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.PrecipitationData;
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.bean.live.WaterData;
import com.fensarel.nwapp_wh.bean.live.WaterWarn;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.WaterWarnDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.WaterWarnStPptnRDialog;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Holds the map state between loads: the selected type, the markers and warning lists from the
 * last load, and the request counter.
 */
public class WaterWarnActivity extends BaseToolBarActivity {

    private static final String TAG = "WaterWarnActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Order matters: the last entry selects the rainfall request, indices 0 to 2 pick the
     * normal-marker layout in addMarkerToMap, and getUnit matches these exact strings.
     */
    private String[] types = new String[]{"水位", "流量", "水势", "雨量"};
    private NiceSpinner spType;
    /**
     * Spinner position, defaulting to 1 (flow); saved in onSaveInstanceState and restored in
     * initView so a recreated activity keeps the type.
     */
    private int typeIndex = 1;
    private Button btnWarn;
    private LoadingView loadingView;
    private EditText etTime;
    /**
     * Each of these three holds just the last marker added of its kind; every marker is also put
     * in markerList, which clearStation uses to remove them.
     */
    private Marker redMarker;
    private Marker orangeMarker;
    private Marker normalMarker;
    /**
     * Cluster overlay from the last rainfall load; clearStation destroys it before the next load.
     */
    private ClusterOverlay markerOverlay;
    /** Numbers the loads, so only the answer of the newest one draws. */
    private int requestSeq;
    /**
     * Cluster distance chosen from the rainfall station count in addstPptnRMarkerToMap; 0 is used
     * below 600 stations.
     */
    private int clusterRadius = 0;
    private List<Marker> markerList;
    /**
     * Rebuilt by each water data load; the red and orange lists also supply the text of the
     * warning popup.
     */
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> normalList;

    /**
     * Hands the layout and the toolbar title string to the base activity.
     */
    public WaterWarnActivity(){
        super(R.layout.activity_water_warn,R.string.title_activity_water_warn);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // AMap's MapView needs onCreate with the saved state; onResume, onPause and onDestroy are
        // forwarded to it further down.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        btnWarn = findViewById(R.id.btn_warn);
        etTime = findViewById(R.id.time_value);
        // The field holds text in the yyyy-MM-dd HH pattern, which the time methods here parse and
        // write back.
        etTime.setText(DateUtils.formatNow("yyyy-MM-dd HH"));
        spType = findViewById(R.id.sp_type);
        markerList = new ArrayList<>();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, types);
        spType.setAdapter(adapter);
        if (savedInstanceState == null) {//为空则代表不是横竖屏切换新建的活动
            typeIndex = 1;
        } else {
            // Restores the type saved under typeIndex by onSaveInstanceState.
            typeIndex = savedInstanceState.getInt("typeIndex");
        }
        spType.setSelectedIndex(typeIndex);
        //默认缩放等级,中心点
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(4.8f);
        aMap.moveCamera(cameraUpdate);
        // Centers on latitude 31.04, longitude 112.5 after setting zoom 4.8.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
        requestData();
        //县界
        showCjlyBoundary();
    }
    //显示长江流域的长江干流
    public void showCjRiver(){
        // Each inner list becomes its own red polyline of width 10, so separate segments are not
        // joined into one line.
        List<List<LatLon>> bound = MyApplication.getCjRiverBoundary().getBound();
        for (int i = 0; i < bound.size(); i++) {
            List<LatLon> latLonList = bound.get(i);
            List<LatLng> latLngList = new ArrayList<>();
            for (int j = 0; j < latLonList.size(); j++) {
                LatLng latLng = new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon());
                latLngList.add(latLng);
            }
            PolylineOptions options = new PolylineOptions().width(10).addAll(latLngList).color(Color.RED);
            aMap.addPolyline(options);
        }
    }
    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.next).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        btnWarn.setOnClickListener(this);
        etTime.setOnClickListener(this);
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aMap!=null){
                    MyCollectionUtil.saveMapScreenShot(WaterWarnActivity.this,aMap,title.getText().toString());
                }
            }
        });
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the new type before requestData, which reads typeIndex to pick the
                // service and the marker layout.
                typeIndex = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value:
                // The dialog opens at the hour shown in the field; on confirm the chosen
                // milliseconds are written back in the same pattern and the data reloaded.
                showTimeDialog(String.valueOf(etTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etTime.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.btn_warn:
                // With no red or orange stations there is nothing to list, so the button hides
                // itself instead of opening an empty popup.
                if (redWarnList.size() == 0&&orangeWarnList.size()==0){
                    btnWarn.setVisibility(View.GONE);
                    return;
                }
                ///合并保证水位 流量超过保证值，警戒水位 流量超过警戒值到
                List<WaterWarn> waterWarnList = new ArrayList<>();
                for (WaterWarn w:redWarnList
                     ) {
                    waterWarnList.add(w);
                }
                for (WaterWarn w:orangeWarnList){
                    waterWarnList.add(w);
                }
                if (waterWarnList.size()>0){
                    List<String> warnList = new ArrayList<>();
                    for (WaterWarn warn : waterWarnList) {
                        // One station can add several lines, since all four tests run for it,
                        // unlike addMarkerToMap where the first match decides the colour. A
                        // positive level_warn or flow_warn means the guarantee value is exceeded;
                        // the level line shows the station's water level, the flow line the
                        // flow_warn value.
                        if (warn.getLevel_warn()!=null&&warn.getLevel_warn() > 0){
                            String warnString = warn.getName()+"   超过保证水位"+warn.getWater_level()+"m";
                            warnList.add(warnString);
                        }
                        if (warn.getFlow_warn()!=null&&warn.getFlow_warn() > 0){
                            String warnString = warn.getName()+"   超过保证流量"+warn.getFlow_warn()+"m³/s";
                            warnList.add(warnString);
                        }
                        // A negative warn value with a positive info value means the warning value
                        // is exceeded but not the guarantee value; e.g. level_warn -0.2 and
                        // level_info 0.3 add one warning-level line showing 0.3.
                        if (warn.getLevel_warn()!=null&&warn.getLevel_info()!=null&&warn.getLevel_warn() < 0&&warn.getLevel_info()>0){
                            String infoString = warn.getName()+"   超过警戒水位"+warn.getLevel_info()+"m";
                            warnList.add(infoString);
                        }
                        if (warn.getFlow_warn()!=null&&warn.getFlow_info()!=null&&warn.getFlow_warn() < 0&&warn.getFlow_info()>0){
                            String infoString = warn.getName()+"   超过警戒流量"+warn.getFlow_info()+"m³/s";
                            warnList.add(infoString);
                        }
                    }
                    //弹出对话框
                    View listView = View.inflate(this, R.layout.lv_list_view, null);
                    ListView lvList = listView.findViewById(R.id.list_view);
                    lvList.setAdapter(new ArrayAdapter(this, android.R.layout
                            .simple_list_item_1, warnList));
                    //利用PopupWindow显示一个列表
                    PopupWindow popupWindow = new PopupWindow(listView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.showAtLocation(mapView, Gravity.CENTER, 0, 0);
                }
                break;
        }
    }
    /**
     * Converts the field text to milliseconds and passes them to the dialog under the dateTime
     * key; the listener receives the picked time.
     */
    public void showTimeDialog(String initTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long time = DateUtils.parseLongDate(initTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
    /**
     * Steps the shown time forward by 1 in the same pattern and reloads, but refuses a time later
     * than the string DateUtil.date2String gives. Both strings use fixed-width zero-padded fields,
     * so compareTo orders them like times: a result of 0 or more means the new hour is not after
     * that string.
     */
    public void nextTime(){
        String date = Formator.getTimeStrByAmount(etTime.getText().toString(),"yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
        String timeStrByHour = DateUtil.date2String("yyyy-MM-dd HH");
        int result = timeStrByHour.compareTo(date);
        if (result >= 0){
            etTime.setText(date);
            requestData();
        }
    }
    /**
     * Steps the time back by 1 with no lower limit and reloads.
     */
    public void prevTime(){
        String date = Formator.getTimeStrByAmount(etTime.getText().toString(),"yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
        etTime.setText(date);
        requestData();
    }
    /**
     * 查询所有记录的值数
     */
    private void requestData() {
        loadingView.showLoading();
        // seq is captured by the callbacks below and compared with requestSeq when the answer
        // arrives.
        final int seq = ++requestSeq;
        // Old markers, the cluster overlay and the warn button go before the request, so the map is
        // empty while loading and a failed request leaves it empty; only water data with warnings
        // shows the button again.
        clearStation();
        btnWarn.setVisibility(View.INVISIBLE);
        // The service takes a full timestamp, so :00:00 is appended to the hour; formatTime is
        // only the subtitle text.
        String time = etTime.getText().toString() + ":00:00";
        final String formatTime = DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        // The last type is rainfall, which uses a different endpoint and data class.
        if (typeIndex == types.length-1){//选择雨量
            Services.getMonitorService().getPrecipitationData(time).enqueue(new DefaultCallBack<PrecipitationData>() {
                @Override
                protected void onSuccess(PrecipitationData data) {
                    // A stale or null answer draws nothing; the subtitle shows listed stations
                    // over the total, e.g. 120 listed of 300 gives 120/300站 followed by the unit
                    // line.
                    if (seq == requestSeq && data != null) {
                        int total = data.getSize();
                        int size = 0;
                        List<StPptnR> waterWarns = data.getStPptnR();
                        if (waterWarns != null && waterWarns.size() > 0) {
                            size =  waterWarns.size();
                            addstPptnRMarkerToMap(waterWarns);
                        }
                        setSubtitle(formatTime + " BJT "+size+"/"+total+"站\n" + getUnit(types[typeIndex]));
                    }
                }
                @Override
                protected void onComplete() {
                    super.onComplete();
                    // Dismisses the loading view when DefaultCallBack reports completion,
                    // whichever request the callback belongs to.
                    loadingView.dismiss();
                }
            });
        }else {
            Services.getMonitorService().getWaterWarnData(time).enqueue(new DefaultCallBack<WaterData>() {
                @Override
                protected void onSuccess(WaterData data) {
                    // Same stale and null check as the rainfall branch; an empty list leaves the
                    // map cleared, the button hidden and 0 in the subtitle.
                    if (seq == requestSeq && data != null) {
                        int total = data.getSize();
                        int size = 0;
                        List<WaterWarn> waterWarns = data.getWaterWarns();
                        if (waterWarns != null && waterWarns.size() > 0) {
                            size =  waterWarns.size();
                            addMarkerToMap(waterWarns);
                        }
                        setSubtitle(formatTime + " BJT "+size+"/"+total+"站\n" + getUnit(types[typeIndex]));
                    }
                }
                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        }
    }
    /**
     * 显示县界
     */
    private void showCjlyBoundary() {
        // Builds the county boundary polylines on a new thread, red and width 5, one line per
        // inner point list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<List<LatLon>> bound = MyApplication.getCjlyCounty().getBound();
                for (int i = 0; i < bound.size(); i++) {
                    List<LatLon> latLonList = bound.get(i);
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int j = 0; j < latLonList.size(); j++) {
                        LatLng latLng = new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon());
                        latLngList.add(latLng);
                    }
                    PolylineOptions options = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                    aMap.addPolyline(options);
                }
            }
        }).start();
    }
    private void addstPptnRMarkerToMap(List<StPptnR> list){
        // The drp element settings supply the text criteria passed to the overlay.
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement("drp");
        if (list != null && list.size() > 0){
            // Picks the cluster radius from the count: 600 to 1000 stations give 6, 1001 to 4999
            // give 12, 5000 or more give 20, fewer than 600 give 0. For example 750 stations give
            // 6.
            if (list.size()>=600 &&list.size()<=1000) {
                clusterRadius = 6;
            }else if (list.size()>1000&&list.size()<5000){
                clusterRadius = 12;
            }else if (list.size()>=5000 ){
                clusterRadius = 20;
            } else {
                clusterRadius = 0;
            }
            List<TextElementItem> mElementItemList = new ArrayList<>();
            try {
                for (int i = 0; i < list.size(); i++) {
                    StPptnR station = list.get(i);
                    Double drp = station.getDrp();
                    // A missing value counts as 0.0, which changeLabelValue turns into an empty
                    // label; the Double goes through its string form to a Float, so -0.1 becomes
                    // -0.1f and shows as *.
                    if (drp == null){
                        drp = 0.0;
                    }
                    String valueString = changeLabelValue(Float.parseFloat(drp + ""), "drp");
                    {
                        TextElementItem item = new TextElementItem(station, valueString);
                        mElementItemList.add(item);
                    }
                }
                // The overlay gets the map and the items to place its own markers; it is kept in
                // markerOverlay so clearStation can destroy it.
                TextMarkerClusterOverlay markerClusterOverlay =
                        new TextMarkerClusterOverlay(aMap,mElementItemList,clusterRadius,WaterWarnActivity.this);
                markerClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
                markerClusterOverlay
                        .setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                            @Override
                            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                                // A cluster tap shows the detail of the first station in the
                                // cluster.
                                StPptnR stPptnR = clusterItems.get(0).getStPptnRdata();
                                showMarkerDetail(stPptnR);
                            }
                        });
                markerOverlay = markerClusterOverlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void addMarkerToMap(List<WaterWarn> list){
        // The three lists are replaced on each call, so the warn button reads only the latest
        // load.
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        //红色标记、橙色标记、一般标记
        for (WaterWarn warn : list) {
            if (warn.getLevel_warn()!=null&&warn.getLevel_warn() > 0){
                redWarnList.add(warn);
                continue;
            }
            if (warn.getFlow_warn()!=null&&warn.getFlow_warn() > 0){
                redWarnList.add(warn);
                continue;
            }
            if (warn.getLevel_warn()!=null&&warn.getLevel_info()!=null&&warn.getLevel_warn() < 0&&warn.getLevel_info()>0){
                orangeWarnList.add(warn);
                continue;
            }
            if (warn.getFlow_warn()!=null&&warn.getFlow_info()!=null&&warn.getFlow_warn() < 0&&warn.getFlow_info()>0){
                orangeWarnList.add(warn);
                continue;
            }
            normalList.add(warn);
        }
        // The button shows only when its popup has something to list.
        if (redWarnList.size() > 0||orangeWarnList.size()>0) {
            btnWarn.setVisibility(View.VISIBLE);
        } else {
            btnWarn.setVisibility(View.INVISIBLE);
        }

        if (redWarnList != null && redWarnList.size() > 0) {
            // The four frames red0, red1, red2, red1 make the icon pulse up and back; period 10
            // sets how fast the animated marker changes frames.
            ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(WaterWarnActivity.this).inflate(R.layout.layout_red0_marker, null)));

            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(WaterWarnActivity.this).inflate(R.layout.layout_red1_marker, null)));

            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(WaterWarnActivity.this).inflate(R.layout.layout_red2_marker, null)));

            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(WaterWarnActivity.this).inflate(R.layout.layout_red1_marker, null)));
            for (WaterWarn warn : redWarnList) {
                LatLng pos = new LatLng(warn.getLat(), warn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.position(pos);
                markerOptions.icons(giflist);
                markerOptions.period(10);
                redMarker = aMap.addMarker(markerOptions);
                // The station is stored on the marker so the click listener can open its detail.
                redMarker.setObject(warn);
                markerList.add(redMarker);
            }
        }
        if (orangeWarnList != null && orangeWarnList.size() > 0) {
            // Orange markers cycle through two frames at the same period.
            ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(WaterWarnActivity.this).inflate(R.layout.layout_orange0_marker, null)));

            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(WaterWarnActivity.this).inflate(R.layout.layout_orange1_marker, null)));

            for (WaterWarn warn : orangeWarnList) {
                LatLng pos = new LatLng(warn.getLat(), warn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.position(pos);
                markerOptions.icons(giflist);
                markerOptions.period(10);
                orangeMarker = aMap.addMarker(markerOptions);
                orangeMarker.setObject(warn);
                markerList.add(orangeMarker);
            }
        }
        if (normalList != null && normalList.size() > 0) {
            // Normal stations get a value marker only for level, flow and trend; for other
            // typeIndex values none are drawn.
            if(typeIndex == 0) {
                for (WaterWarn warn : normalList) {
                    LatLng pos = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(pos);
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.water_warn_green_marker, warn.getWater_level())));
                    normalMarker = aMap.addMarker(markerOptions);
                    normalMarker.setObject(warn);
                    markerList.add(normalMarker);
                }
            }else if(typeIndex == 1){
                for (WaterWarn warn : normalList) {
                    LatLng pos = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(pos);
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromView(getMyView(R.layout.water_warn_flow_marker, warn.getFlow())));
                    normalMarker = aMap.addMarker(markerOptions);
                    normalMarker.setObject(warn);
                    markerList.add(normalMarker);
                }
            }else if(typeIndex == 2){
                for (WaterWarn warn : normalList) {
                    LatLng pos = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(pos);
                    // Trend markers show an arrow or a dash chosen from the water_potential code
                    // by getMyView2.
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromView(getMyView2(R.layout.water_warn_potemtial_marker, warn.getWater_potential())));
                    normalMarker = aMap.addMarker(markerOptions);
                    normalMarker.setObject(warn);
                    markerList.add(normalMarker);
                }
            }
        }
        // Set again on each load; returning true marks the click as handled, and markers whose
        // object is not a WaterWarn do nothing.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    showMarkerDetail((WaterWarn) object);
                }
                return true;
            }
        });
    }
    /**
     * Passes the station as a Serializable under the WaterWarn key to the detail dialog.
     */
    private void showMarkerDetail(WaterWarn warn){
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", warn);
        WaterWarnDialog dialog = new WaterWarnDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }
    /**
     * Rainfall stations use the same WaterWarn key but a different dialog class.
     */
    private void showMarkerDetail(StPptnR warn){
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", warn);
        WaterWarnStPptnRDialog dialog = new WaterWarnStPptnRDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }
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
        // Map overlays are cleared before the MapView itself is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

    /**
     * 此activity会被销毁并且立即重新创建
     * 当某些情况下系统销毁了我们的活动时
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initView when the activity is recreated.
        outState.putInt("typeIndex",typeIndex);
        Log.e(TAG, "onSaveInstanceState: index = "+typeIndex);
    }

    /**
     *
     * 根据控件内容生成
     * @param resource
     * @return
     */
    protected View getMyView(int resource,double w) {
        View view = getLayoutInflater().inflate(resource, null);
        TextView tv_d = (TextView) view.findViewById(R.id.tv_marker_value);
        // Shows w through Utils.deleteZero only when it lies strictly between 0 and 99999; 0,
        // negative or larger values hide the label.
        if(w>0&&w<99999){
          tv_d.setText(Utils.deleteZero(w));
        }else{
            //值无效时不显示
            tv_d.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * @param resource
     * @param i 水势值，4为下降，5为上涨，其余为平稳
     * @return
     */
    protected View getMyView2(int resource, Double i) {
        View view = getLayoutInflater().inflate(resource, null);
        TextView tv_d = (TextView) view.findViewById(R.id.tv_marker_value);
        // 4 gives a gray down arrow, 5 a red up arrow, and null or any other value a gray dash.
        if(i != null && i == 4.0){
            tv_d.setTextColor(Color.parseColor("#555555")) ;
            tv_d.setText("↓");
        }else if(i != null && i == 5.0){
            tv_d.setTextColor(Color.RED) ;
            tv_d.setText("↑");
        }else{
            tv_d.setTextColor(Color.parseColor("#555555")) ;
            tv_d.setText("—");
        }
        return view;
    }
    /**
     * Formats a value for a map label by element name; null counts as 0. For pre and drp, 0 or
     * above 999 give an empty string, -0.1 gives *, and others are rounded up, e.g. 2.3 gives 3
     * and -2.3 gives -2.
     */
    public String  changeLabelValue(Float el_value,String el_name){
        String strValue = "";
        if(el_value==null){
            el_value=0f;
        }
        if("pre".equals(el_name)){
            if(el_value!=0&&!(el_value>999)){
                if(el_value==-0.1f){
                    strValue = "*";
                }else{
                    strValue = String.valueOf((int) Math.ceil(el_value));
                }
            }
        }else if("drp".equals(el_name)){
            if(el_value!=0&&!(el_value>999)){
                if(el_value==-0.1f){
                    strValue = "*";
                }else{
                    strValue = String.valueOf((int) Math.ceil(el_value));
                }
            }
        }else if("temp".equals(el_name)
                ||"tempMax".equals(el_name)
                ||"tempMin".equals(el_name)){
            // Temperatures above 999 are blank; non-negative values round to nearest, e.g. 12.5
            // gives 13, while negatives are floored and keep a decimal, e.g. -3.2 gives -4.0.
            if(!(el_value>999)){
                if (el_value>=0) {
                    int userInt = Math.round(el_value);
                    strValue = String.valueOf(userInt);
                }else{
                    strValue = String.valueOf(Math.floor(el_value));
                }
            }
        }else if("vis".equals(el_name)){
            // Visibility is rounded up, then divided by 1000 with one decimal unless it is 999999,
            // 999998 or 999990, which give an empty string; e.g. 2346 gives 2.3, with the decimal
            // separator taken from the default locale.
            strValue = String.valueOf((int) Math.ceil(el_value));
            if(el_value!=999999&&el_value!=999998&&el_value!=999990){
                strValue = String.format("%.1f",Float.parseFloat(strValue)/1000 );
            }else{
                strValue = "";
            }
        }else{
            // Other names are rounded up, with the same three values giving an empty string.
            strValue = String.valueOf((int) Math.ceil(el_value));
            if(el_value==999999||el_value==999998||el_value==999990){
                strValue = "";
            }
        }
        return strValue;
    }

    /**
     * 清除自定义覆盖物marker
     */
    public void clearStation(){
        // Destroys the rainfall cluster overlay, then removes every marker in markerList from the
        // map.
        if(markerOverlay!=null)
            markerOverlay.onDestroy();
        //清除自定义marker
        if(markerList!=null&&markerList.size()>0){
            for(int i=0;i<markerList.size();i++)
                markerList.get(i).remove();
        }
    }
    /**
     * Builds the subtitle's unit line from a type name; 水势 has no unit, and a name not in types
     * gives an empty string.
     */
    public String getUnit(String text){
        String preString = "";
        switch (text){
            case "水位":
                preString = text + "(单位:m)";
                break;
            case "流量":
                preString = text + "(单位:m³/s)";
                break;
            case "水势":
                preString = text ;
                break;
            case "雨量":
                preString = text + "(单位:mm)";
                break;
        }
        return preString;
    }
}
