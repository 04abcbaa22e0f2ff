/*
 * Shows road-traffic weather station observations for one chosen time on an AMap map, with numeric
 * labels for temperature or visibility and arrow-style markers for wind. Startup builds the map,
 * resolves the user's region from saved station info and outlines it through a district search,
 * then initData fills the time box and calls requestData. Every control (element tab,
 * hour/5-minute spinner, prev/next, time dialog, name/number checkboxes) ends in requestData.
 * requestData clears the old overlays, fetches one time slice, keeps only stations whose city
 * contains the region name, and hands them to the marker builders. The fields markerOverlay and
 * lackMarkerOverlay hold the current layers so the next refresh can remove them.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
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
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.live.TrafficData;
import com.fensarel.nwapp_wh.bean.live.TrafficSingleData;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.TrafficStationElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementTrafficItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerTrafficClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementTrafficItem;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindTrafficClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * 公路交通气象站观测数据
 */
public class TrafficStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    /**
     * Hands the layout and title resource ids to the base toolbar activity, which inflates them
     * before initView runs.
     */
    public TrafficStationActivity() {
        super(R.layout.activity_traffic_station, R.string.title_activity_trafficstation);
    }
    private String title = "公路交通气象站观测数据";
    private static final String TAG = "TrafficStationActivity";
    /**
     * Area codes sent to the traffic service; areaIndex selects one and also picks the cluster
     * radius in requestData.
     */
    private String[] areaArr = {"hb", "hz", "china"};
    /**
     * Spinner labels shown to the user; each position matches the same position in timeArr, and
     * timeIndex indexes both.
     */
    private String[] times = {"小时", "5分钟"};
    /**
     * Time granularity codes sent to the service and used by isHourType; "hour" drives the
     * "yyyy-MM-dd HH" time format, "minute" the "yyyy-MM-dd HH:mm" format.
     */
    private String[] timeArr = {"hour", "minute"};

    /**
     * Name of the user's station region, or "" when none is saved; it prefixes the map title and
     * filters the returned stations by city.
     */
    private String areaTxt;
    private LoadingView promptDialog;
    private NiceSpinner spTime;
    private EditText etTimeValue;
    private RadioGroup elementTab;
    private MapView mMapView;
    private AMap aMap;

    private CheckBox cbStationName, cbStationNum;
    private TextView tvDownload1;
    private TextView tvTitle;
    /**
     * Current clustered layer (text or wind), kept so clearStation can tear it down before the
     * next layer is built.
     */
    private ClusterOverlay markerOverlay;
    /**
     * Gray multi-point layer for stations with no report; only created for scalar elements.
     */
    private MultiPointOverlay lackMarkerOverlay;

    private boolean isShowStationName;
    private boolean isShowStationNum;

    /**
     * Starts at 0, so the first request uses the hourly mode until the spinner changes it.
     */
    private int timeIndex;
    private int elementIndex;
    /**
     * Stays at its default 0 in this class, so the area sent is "hb" and the cluster radius ends
     * up 0.
     */
    private int areaIndex;
    /**
     * Cluster distance: 0 for the "hb" and "hz" areas, 20 otherwise; the wind layer gets it
     * converted from dp to px, the text layer gets the raw number.
     */
    private int clusterRadius = 0;
    /**
     * Mirrors whether the user-position dot is shown; the location toggle flips it and pushes it
     * into myLocationStyle.
     */
    private boolean showLocation=true;
    private DistrictSearch mDistrictSearch;
    private MyLocationStyle myLocationStyle = null;
    private ImageView cbLocation;
    private ImageView iv_location;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView = $(R.id.map_view);
        // MapView must receive onCreate with the saved state before getMap is called; the
        // lifecycle methods below forward the rest of the events.
        mMapView.onCreate(savedInstanceState);// 创建地图
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Rotation and tilt are turned off so the map stays north-up and flat for reading station
        // labels.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // The style shows the position once without following the user, using the app's own
        // position icon; the same object is reused by the location toggle.
        myLocationStyle=new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        cbStationName = findViewById(R.id.cb_station_name);
        cbStationNum = findViewById(R.id.cb_station_num);
        spTime = findViewById(R.id.sp_time_tab);
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, times);
        spTime.setAdapter(timeAdapter);
        etTimeValue = $(R.id.time_value);
        elementTab = $(R.id.element_tab);
        tvDownload1 = findViewById(R.id.tv_download_1);
        // The screenshot button is routed to this activity's onClick, which saves the map under
        // the current title text.
        tvDownload1.setOnClickListener(this);
        tvTitle= findViewById(R.id.title);
        // If the district search cannot be created, mDistrictSearch stays null and the region
        // outline step below is skipped; stations still load.
        try {
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        //初始化当前用户地区
        String userStation = SpUtil.getUserStaInfo(TrafficStationActivity.this);
        if(TextUtils.isEmpty(userStation)){
            areaTxt ="";
        }else {
            areaTxt = new Gson().fromJson(userStation, StaInfoBean.class).getName();
        }
        //地图的中心城市
        if (TextUtils.isEmpty(areaTxt)) {
            districtSearchQuery.setKeywords("湖北省");
        } else {
            districtSearchQuery.setKeywords(areaTxt);
        }
        // Boundary data is requested because onDistrictSearched draws the outline and fits the
        // camera from it.
        districtSearchQuery.setShowBoundary(true);
        if (mDistrictSearch != null) {
            mDistrictSearch.setOnDistrictSearchListener(this);
            mDistrictSearch.setQuery(districtSearchQuery);
            // Runs asynchronously; the result arrives in onDistrictSearched.
            mDistrictSearch.searchDistrictAsyn();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Hour format matches the spinner's initial hourly mode, so requestData appends ":00:00"
        // to get a full timestamp.
        String time = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(time);
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation=findViewById(R.id.cb_show_location);
        iv_location=findViewById(R.id.iv_location);
        // Toggles only the visibility of the position dot and the indicator icon; location itself
        // stays enabled from initView.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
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
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        // Any tab change triggers a full refetch, because the element decides which field is
        // labelled and whether the wind layer is used.
        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                requestData();
            }
        });
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timeIndex = position;

                // Switching granularity resets the time box to now, so the text always matches the
                // format the new mode parses; in minute mode the time is rounded to a 5-minute
                // step through DateUtils.getTimeRound5Min.
                long time = System.currentTimeMillis();
                String value = "";
                switch (timeArr[timeIndex]) {
                    case "hour":
                        value = DateUtils.format(time, "yyyy-MM-dd HH");
                        break;
                    case "minute":
                        value = DateUtils.format(DateUtils.getTimeRound5Min(time), "yyyy-MM-dd HH:mm");
                        break;
                }
                etTimeValue.setText(value);
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The name and number flags are baked into each label item when it is built, so a toggle
        // rebuilds the layer by fetching again.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationNum = isChecked;
                requestData();
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationName = isChecked;
                requestData();
            }
        });

    }


    /**
     * Clears both layers and shows the loading view, builds the title and request time from the
     * UI, fetches one slice, filters it by region, and draws it; the loading view is dismissed in
     * onComplete whether the call succeeds or fails.
     */
    private void requestData() {
        clearStation();
        clearLackStation();
        promptDialog.showLoading();
        final String area = areaArr[areaIndex];
        final String time = timeArr[timeIndex];
        // The element code is the tag of the checked radio button, such as "wind", "temp" or
        // "vis".
        final String element = getCheckedTag(elementTab);
        RadioButton checkedRb = findViewById(elementTab.getCheckedRadioButtonId());
        ElementUnit em = ElementUnit.getByElement(element);
        String unit;
        // Visibility labels are shown in kilometres (changeLabelValue divides by 1000), so the
        // title unit is forced to km instead of the element's stored unit.
        if(em == ElementUnit.VIS){
            unit = "km";
        }else {
            unit = em.getUnit();
        }
        // Example: a region name, the fixed title, then the checked tab text and unit in
        // parentheses, separated by two spaces.
        tvTitle.setText(areaTxt+title+"("+checkedRb.getText().toString()+"  "+unit+")");
        if("hb".equals(areaArr[areaIndex])||"hz".equals(areaArr[areaIndex])){
            clusterRadius=0;
        }else {
            clusterRadius=20;
        }
        String timeText = etTimeValue.getText().toString();
        String msecond;
        // The text box holds "yyyy-MM-dd HH" in hour mode or "yyyy-MM-dd HH:mm" in minute mode, so
        // different suffixes are added to reach the same "yyyy-MM-dd HH:mm:ss" shape before
        // parsing.
        if (isHourType()) {
            timeText += ":00:00";
            long longTime = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm:ss");
            // The time shown to the user is Beijing time; it passes through DateUtils.bjToUtc
            // before being sent, while the subtitle keeps showing the BJT value.
            msecond = DateUtils.format(DateUtils.bjToUtc(longTime), "yyyy-MM-dd HH:mm:ss");
        } else {
            timeText += ":00";
            long longTime = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm:ss");
            msecond = DateUtils.format(DateUtils.bjToUtc(longTime), "yyyy-MM-dd HH:mm:ss");
        }

        // The second argument is sent empty; the area code, granularity code and converted time
        // choose the data slice.
        RetrofitUtil.getService(TileService.class).getTrafficData(area, "", time, msecond).enqueue(new DefaultCallBack<TrafficData>() {
            @Override
            protected void onSuccess(TrafficData data) {
                if (data != null) {
                    List<TrafficSingleData> allArriveList = data.getArriveList();
                    List<StaInfoOtherEntity> allLackSta = data.getLackSta();

                    List<TrafficSingleData> arriveList = new ArrayList<TrafficSingleData>();
                    List<StaInfoOtherEntity> lackSta = new ArrayList<StaInfoOtherEntity>();

                    //站点正常和缺测站点循环判断属于当前区域的站点
                    if(allArriveList!=null&&allArriveList.size()>0){
                        for (int i = 0; i < allArriveList.size(); i++) {
                            TrafficSingleData trafficSingleData = allArriveList.get(i);
                            String city = trafficSingleData.getCity();
                            if(!TextUtils.isEmpty(city)&&city.contains(areaTxt)){
                                arriveList.add(trafficSingleData);
                            }
                        }
                    }
                    if(allLackSta!=null&&allLackSta.size()>0){
                        for (int i = 0; i < allLackSta.size(); i++) {
                            StaInfoOtherEntity staInfoOtherEntity = allLackSta.get(i);
                            String city = staInfoOtherEntity.getCity();
                            if(!TextUtils.isEmpty(city)&&city.contains(areaTxt)){
                                lackSta.add(staInfoOtherEntity);
                            }
                        }
                    }

                    Log.d(TAG, "arriveList: " + arriveList.size());
                    Log.d(TAG, "lackSta: " + lackSta.size());
                    // The subtitle shows the reporting count and the total of reporting plus
                    // missing stations, both counted after the region filter.
                    showStationTimeSubTitle(arriveList.size(), lackSta.size());
                    // Wind draws only reporting stations as arrow markers; missing stations are
                    // not drawn in this mode, and the gray layer was already removed at the start
                    // of requestData.
                    if ("wind".equals(element)) {//风为矢量
                        addWindMarkerData(arriveList);
                    } else {//其它标量元素；温度，能见度
                        //缺测站点和有数据的站点分别添加
                        addLackMakerToMap(lackSta);
                        addStationMarkersToMap(arriveList);
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Runs after success or failure, so the loading view never stays up after a
                // request ends.
                promptDialog.dismiss();
            }
        });


    }
    /**
     * 添加风矢量站点可聚合的Marker
     */
    private void addWindMarkerData(List<TrafficSingleData> trafficSingleDataList) {
        // Wind speed and direction are parsed from their string form; if parsing fails both stay 0
        // and the station is still added with 0 values.
        clearStation();
        if (trafficSingleDataList != null && trafficSingleDataList.size() > 0) {
            List<WindElementTrafficItem> items = new ArrayList<WindElementTrafficItem>();
            int len = trafficSingleDataList.size();
            for (int i = 0; i < len; i++) {
                float val = 0;
                float windD = 0;
                try {
                    val = Float.parseFloat(trafficSingleDataList.get(i).getWindS() + "");
                    windD = Float.parseFloat(trafficSingleDataList.get(i).getWindD() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Speeds of 9999 or more are treated as missing and dropped, so a station
                // reporting 9999 gets no arrow.
                if (val < 9999) {
                    WindElementTrafficItem windItem = new WindElementTrafficItem(trafficSingleDataList.get(i), val, windD);
                    items.add(windItem);
                }
            }
            WindTrafficClusterOverlay windOverlay = new WindTrafficClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(this, clusterRadius), this);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementTrafficItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementTrafficItem> clusterItems) {
                    // A tapped cluster opens the hourly dialog for its first item only, even when
                    // several stations are merged.
                    WindElementTrafficItem windItem = clusterItems.get(0);
                    showElementHourDialog(windItem.getSurfData());
                }
            });
            markerOverlay = windOverlay;
        }
    }

    /**
     * Opens the hourly detail dialog for one station, passing the current granularity code so the
     * dialog can match hourly or 5-minute mode.
     */
    public void showElementHourDialog(TrafficSingleData singleData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", singleData);
        bundle.putString("hourType", timeArr[timeIndex]);
        TrafficStationElementHourDialog dialog = new TrafficStationElementHourDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }


    private String getCheckedTag(RadioGroup radioGroup) {
        // Reads the tag of the checked button; String.valueOf turns a missing tag into the text
        // "null" instead of throwing.
        return String.valueOf(findViewById(radioGroup.getCheckedRadioButtonId()).getTag());
    }

    /**
     * 添加带文字的（数字部分）站点可聚合的Marker
     */
    private void addStationMarkersToMap(List<TrafficSingleData> trafficSingleDataList) {
        // Only "vis" and "temp" produce items here; any other element leaves the list empty and
        // the layer shows nothing.
        clearStation();
        String element = getCheckedTag(elementTab);
        SingleMeteoElement elementEntity = MeteoElementUtil.getTrafficMeteoElement(element);
        if (trafficSingleDataList != null && trafficSingleDataList.size() > 0) {
            List<TextElementTrafficItem> items = new ArrayList<TextElementTrafficItem>();
            int len = trafficSingleDataList.size();
            for (int i = 0; i < len; i++) {
                TrafficSingleData surfData = trafficSingleDataList.get(i);
                if ("vis".equals(element)) {//能见度
                    // The value goes through string form into a float, and changeLabelValue turns
                    // it into label text (visibility in km, temperature without a trailing .0).
                    String label = changeLabelValue(Float.parseFloat(surfData.getVisibility() + ""), element);
                    items.add(new TextElementTrafficItem(surfData, label, isShowStationName, isShowStationNum));
                } else if ("temp".equals(element)) {//气温
                    String label = changeLabelValue(Float.parseFloat(surfData.getTemperature() + ""), element);
                    items.add(new TextElementTrafficItem(surfData, label, isShowStationName, isShowStationNum));
                }
            }
            // The text layer is given clusterRadius without dp conversion, so with the default
            // area the radius is 0.
            TextMarkerTrafficClusterOverlay clusterOverlay = new TextMarkerTrafficClusterOverlay(aMap, items, clusterRadius,
                    this);
            // Text criteria come from the traffic element table for the checked element.
            clusterOverlay.setTextCriteria(elementEntity.getTextCriteria());
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementTrafficItem>() {
                @Override
                public void onClick(Marker marker, List<TextElementTrafficItem> clusterItems) {
                    // Items built by this method all hold station data, so getData is expected to
                    // be null and the hourly dialog opens; the branch also covers items built from
                    // missing-station entities.
                    StaInfoOtherEntity lackSta = clusterItems.get(0).getData();
                    TrafficSingleData surfData = clusterItems.get(0).getSurfData();
                    if (lackSta == null) {
                        showElementHourDialog(surfData);
                    } else {
                        showLackStationInfo(lackSta);
                    }
                }
            });
            markerOverlay = clusterOverlay;
        }
    }



    /**
     * Builds one text layer from both reporting and missing stations, marking missing ones with
     * the label "lack"; unlike the single-list version it uses the general element table and
     * always creates the overlay, even when both lists are empty.
     */
    private void addStationMarkersToMap(List<TrafficSingleData> trafficSingleDataList, List<StaInfoOtherEntity> lackSta) {
        clearStation();
        String element = getCheckedTag(elementTab);
        SingleMeteoElement elementEntity = MeteoElementUtil.getSingleMeteoElement(element);

        List<TextElementTrafficItem> items = new ArrayList<TextElementTrafficItem>();
        if (trafficSingleDataList != null && trafficSingleDataList.size() > 0) {
            for (int i = 0; i < trafficSingleDataList.size(); i++) {
                TrafficSingleData surfData = trafficSingleDataList.get(i);
                if ("vis".equals(element)) {//能见度
                    String label = changeLabelValue(Float.parseFloat(surfData.getVisibility() + ""), element);
                    items.add(new TextElementTrafficItem(surfData, label));
                } else if ("temp".equals(element)) {//气温
                    String label = changeLabelValue(Float.parseFloat(surfData.getTemperature() + ""), element);
                    items.add(new TextElementTrafficItem(surfData, label));
                }
            }
        }
        if (lackSta != null && lackSta.size() > 0) {
            for (int i = 0; i < lackSta.size(); i++) {
                StaInfoOtherEntity staInfoOtherEntity = lackSta.get(i);
                // Missing stations carry their station info instead of observation data, which
                // lets the click handler tell them apart through getData.
                items.add(new TextElementTrafficItem(staInfoOtherEntity, "lack"));
            }
        }
        TextMarkerTrafficClusterOverlay clusterOverlay = new TextMarkerTrafficClusterOverlay(aMap, items, clusterRadius,
                this);
        clusterOverlay.setTextCriteria(elementEntity.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementTrafficItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementTrafficItem> clusterItems) {
                StaInfoOtherEntity entity = clusterItems.get(0).getData();
                TrafficSingleData surfData = clusterItems.get(0).getSurfData();
                if (entity == null) {
                    showElementHourDialog(surfData);
                } else {
                    showLackStationInfo(entity);
                }
            }
        });
        markerOverlay = clusterOverlay;

    }

    /**
     * 添加缺测站点
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        // Draws missing stations as one gray multi-point layer instead of clustered markers.
        clearLackStation();
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            // The marker layout is inflated without a parent and turned into a bitmap, so one icon
            // is shared by every point.
            View markerView = LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null);
            overlayOptions.icon(BitmapDescriptorFactory.fromView(markerView));
            //设置图标的中心点在整个图的中心点
            overlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> multiPointItems = new ArrayList<MultiPointItem>();
            for (StaInfoOtherEntity entity : lackSta) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                // Coordinates go through Utils.convertLatLng before display; each point keeps its
                // station entity so a tap can open the info dialog.
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(entity);
                multiPointItems.add(item);
            }
            lackMarkerOverlay.setItems(multiPointItems);
            // The listener is set on the map itself; it checks the stored object's type and
            // returns true so the map treats the tap as handled.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {// 设置多点的点击事件
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        showLackStationInfo(((StaInfoOtherEntity) object));
                    }
                    return true;
                }
            });
        }
    }

    /**
     * True when the spinner is on the first entry; every time format choice in this class follows
     * this check.
     */
    private boolean isHourType() {
        return "hour".equals(timeArr[timeIndex]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value:
                // The dialog is seeded with the current text parsed in the active format; on
                // confirm the picked time is written back in that same format and the data
                // refetched.
                String timeText = String.valueOf(etTimeValue.getText());
                showTimeDialog(timeText, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            String value = DateUtils.format(time, "yyyy-MM-dd HH");
                            etTimeValue.setText(value);
                        } else {
                            String value = DateUtils.format(time, "yyyy-MM-dd HH:mm");
                            etTimeValue.setText(value);
                        }
                        requestData();
                    }
                });
                break;
            case R.id.tv_download_1:
                // The saved screenshot is named from the title text, which already holds region,
                // element and unit.
                if (mMapView != null) {
                    MyCollectionUtil.saveMapScreenShot(TrafficStationActivity.this, aMap, tvTitle.getText().toString());
                }
                break;

        }
    }

    /**
     * Parses the text with the format of the current mode and passes the result to the dialog as
     * "dateTime"; a text in the other format would not match the pattern.
     */
    public void showTimeDialog(String timeText, AutoStationTimeDialog.OnConfirmListener listener) {

        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long time;
        if (isHourType()) {
            time = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH");
        } else {
            time = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Opens the info dialog for a station with no report, passing the entity under
     * "staInfoEntity".
     */
    public void showLackStationInfo(StaInfoOtherEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", entity);
        TrafficStationLackInfoDialog dialog = new TrafficStationLackInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * Steps back one hour or five minutes with no lower limit; if parsing fails the exception is
     * logged and neither the text nor the map changes.
     */
    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
            }
            etTimeValue.setText(time);
            requestData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps forward one hour or five minutes but refuses to pass the current time.
     */
    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            String nowTime;
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + time);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings share the same zero-padded pattern, so comparing them as text orders
            // them by time; a result of 0 means the new time equals the current hour or minute and
            // is still allowed.
            if (nowTime.compareTo(time) >= 0) {
                etTimeValue.setText(time);
                requestData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化站点数字标签，无效值返回空字符串，即只显示图标而不显示文字
     *
     * @param value   未处理的值
     * @param element 元素编码
     */
    public String changeLabelValue(Float value, String element) {
        // A null value is treated as 0; an empty result means the marker shows only its icon.
        value = value == null ? 0 : value;
        String val = "";
        if ("pre".equals(element)) {//降水需要特殊处理
            // Precipitation: 0 and values above 999 give no text, -0.1 gives "*", anything else
            // rounds up, e.g. 2.3 becomes "3".
            if (value != 0 && !(value > 999)) {
                if (value == -0.1f) {//-0.1 * 特殊处理显示 *
                    val = "*";
                } else {
                    val = String.valueOf((int) Math.ceil(value));
                }
            }
        } else if ("temp".equals(element) || "tempMax".equals(element) || "tempMin".equals(element)) {
            // Temperature: values above 999 give no text; 23.0 becomes "23" by cutting at the dot,
            // while 23.5 stays "23.5".
            if (!(value > 999)) {
                val = value + "";
                if (val.endsWith(".0")) {
                    val = val.split("\\.")[0];
                }
            }
        } else if ("vis".equals(element)) {//能见度由于是千米为单位显示文字，所以做处理
            // The raw value is rounded up to a whole number first, and 0 or the three codes
            // 999999, 999998 and 999990 give no text.
            String valStr = String.valueOf((int) Math.ceil(value));
            if (value != 0 && value != 999999 && value != 999998 && value != 999990) {
                //数值除以1000换算为千米
                if (value <= 100) {
                    val = String.format("%.3f", Float.parseFloat(valStr) / 1000);
                } else {//保留一位小数，小数位为0则不显示小数位
                    val = String.format("%.1f", Float.parseFloat(valStr) / 1000);
                    // A result such as "2.0" (from 2000) contains ".0" and is cut to "2"; "12.0"
                    // from 12040 becomes "12" the same way.
                    int idx = val.indexOf(".0");
                    if (idx != -1) {
                        val = val.split("\\.")[0];
                    }
                }
            }
        } else {
            // Other elements are rounded up to an integer, e.g. 4.2 becomes "5", unless the value
            // is one of the three codes, which give no text.
            String valStr = String.valueOf((int) Math.ceil(value));
            if (!(value == 999999 || value == 999998 || value == 999990)) {
                val = valStr;
            }
        }
        return val;
    }


    /**
     * 显示观测时间及到报站点数的副标题
     */
    private void showStationTimeSubTitle(int size, int lackSta) {
        // Re-parses the text box in the current mode's format and rewrites it in Chinese date form
        // with a BJT suffix, then fills the resource template with that text, the reporting count
        // and the total count.
        String subTitle = "";
        String stationTime="";
        if (isHourType()) {
            long timeToDate = DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH");
            stationTime = DateUtils.format(timeToDate, "yyyy年MM月dd日HH时");
            subTitle = stationTime + "BJT  ";
        } else {
            long timeToDate = DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH:mm");
            stationTime = DateUtils.format(timeToDate, "yyyy年MM月dd日HH时mm分");
            subTitle = stationTime + "BJT  ";
        }
        subTitle = String.format(getResources().getString(R.string.trafficstation_subtitle_time), subTitle, size, (size + lackSta));
        setSubtitle(subTitle);
    }

    /**
     * 清除上一次的缺测站点信息
     */
    public void clearLackStation() {
        // Destroys the layer and clears the field, so a second call does nothing.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    /**
     * 清除上一次的站点信息
     */
    public void clearStation() {
        // Calls onDestroy on the current clustered layer; each builder calls this first so a new
        // layer replaces the previous one.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView needs the activity's resume, pause and destroy events forwarded to it.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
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
     * 将经纬度字符串转化成集合
     */

    private List<LatLng> getPolylineFromString(String polyineString) {

        // Input is "lon,lat" pairs separated by ";"; each pair is split on "," and swapped into
        // LatLng(lat, lon), e.g. "114.3,30.6" becomes latitude 30.6, longitude 114.3.
        List<LatLng> list = new ArrayList<LatLng>();
        String[] countryString = polyineString.split(";");
        for (int j = 0; j < countryString.length; j++) {
            String[] cityString = countryString[j].split(",");
            double b = Double.parseDouble(cityString[1]);
            double l = Double.parseDouble(cityString[0]);
            list.add(new LatLng(b, l));
        }
        return list;
    }

    // 行政区划查询回调接口
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Only the first matched district is used; an empty or missing result leaves the map and
        // camera as they are.
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        final DistrictItem item = districtResult.getDistrict().get(0);

        // A district can have several boundary rings; each one is drawn as a red 3-pixel polyline.
        String[] polines = item.districtBoundary();
        if (polines == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int i = 0;
        for (String sPolygon : polines) {
            i++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + sPolygon.toString());
            List<LatLng> polylines = getPolylineFromString(sPolygon);
            PolylineOptions polylineOption = new PolylineOptions().addAll(polylines)
                    .width(3).color(Color.RED);
            aMap.addPolyline(polylineOption);
            for (LatLng latlng : polylines) {
                // Every boundary point widens the bounds, so the camera fits all rings at once.
                builder.include(latlng);//多个点
            }
        }
        // Animates the camera to fit the whole region outline with 50 pixels of padding.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        aMap.animateCamera(cameraUpdate);

        Log.d(TAG, "onDistrictSearched:count= " + i);
    }

}
