/*
 * Shows hourly soil-moisture station observations on an AMap map for one element and one depth,
 * keeping only stations in the user's city or whose county or name contains "江夏". initData reads
 * the stored station info to set userCity, starts an asynchronous district search whose callback
 * draws the boundary and fits the camera, and then calls requestData. requestData runs again
 * whenever the element spinner, depth spinner, time field or prev/next buttons change the
 * selection. Each call clears the map, bumps requestSeq and fetches data, and only the newest
 * reply is drawn. Arrived stations become individual markers and missing stations become one
 * multi-point overlay, and each kind opens its own dialog on tap.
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
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.observestation.AswHumData;
import com.fensarel.nwapp_wh.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_wh.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_wh.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.SoilWaterDialog;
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
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Registers itself as the district search listener, so onDistrictSearched runs when the query
 * started in initData returns.
 */
public class SoilWaterActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private DistrictSearch mDistrictSearch;
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private MapView mMapView;
    private AMap aMap;

    private String userCity;
    /**
     * Fallback keyword for the district search when userCity is empty, and the first part of the
     * screenshot title.
     */
    private String province = "湖北省";
    /**
     * dataType and areaType are sent unchanged as the first two request parameters on every fetch.
     */
    private String dataType = "ASW";
    private String areaType = "hb";

    /**
     * Holds only the most recently added arrived-station marker; the full set is kept in
     * markerList.
     */
    private Marker arriveMarker;
    private EditText etTimeValue;
    /**
     * Overlay for missing stations, owned here; clearLackStation destroys it and sets it to null
     * before each redraw.
     */
    private MultiPointOverlay lackMarkerOverlay;

    private FrameLayout ivColor;

    /**
     * Order must match the depth spinner, because levelPosition comes from the spinner index and
     * selects the depth text for titles.
     */
    private String[] levels = new String[]{"10cm", "20cm", "30cm", "40cm", "50cm", "60cm", "80cm", "100cm"};
    /**
     * Indexed by unitPosition, which requestData sets so that each unit lines up with the element
     * at the same index in elements.
     */
    private String[] units = new String[]{"%", "g/cm³", "%", "mm"};
    private int unitPosition = 0;
    private int levelPosition = 0;
    /**
     * Incremented by every requestData call; a reply is drawn only if the sequence number it
     * captured still equals this value.
     */
    private int requestSeq = 0;

    /**
     * Display names for the element spinner; the same index in elementArr, elements and units
     * describes one element.
     */
    private String[] elementArr = new String[]{
            "土壤相对湿度", "土壤体积含水量",
            "土壤重量含水率", "土壤有效水分贮存量"
    };

    /**
     * Element codes sent as the last request parameter and tested in addStationMarkersToMap to
     * choose which depth readings to read.
     */
    private String[] elements = new String[]{
            "SRHU", "SVWC",
            "SWWC", "SVMS"
    };

    private LoadingView promptDialog;
    private NiceSpinner spLevel;
    private List<String> levelList;
    /**
     * Markers for arrived stations, filled by addStationMarkersToMap and walked by clearMarkers.
     */
    private List<Marker> markerList;
    private NiceSpinner spElement;
    private static final String TAG = "SoilWaterActivity";

    public SoilWaterActivity() {
        super(R.layout.activity_soil_water, R.string.title_activity_soil_water);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The map view must receive savedInstanceState before getMap is used; rotation and tilt
        // are then disabled so the map stays north-up and flat.
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView = (MapView) $(R.id.map_view);
        //在activity执行onCreate时必须调用mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //禁止地图旋转手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        //禁止倾斜手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        // The location layer and its button are enabled, while showMyLocation(false) hides the
        // position marker itself.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        Utils.applyCustomMapStyle(aMap);
        etTimeValue = (EditText) $(R.id.time_value);
        spLevel = (NiceSpinner) $(R.id.sp_level);
        levelList = Arrays.asList(levels);
        spLevel.attachDataSource(levelList);
        ivColor = (FrameLayout) $(R.id.iv_color);
        spElement = findViewById(R.id.sp_element);
        // The element spinner uses a plain adapter over elementArr, so the position its listener
        // receives is also the index into elements and units.
        ArrayAdapter<String> timeMachineFuelListAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, elementArr);
        spElement.setAdapter(timeMachineFuelListAdapter);
        LayoutInflater inflaterColorCard = LayoutInflater.from(this);
        // The legend is inflated with attachToRoot false and then added explicitly to ivColor.
        View cardView = inflaterColorCard.inflate(R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(cardView);

        //设置地图缩放级别和中心位置
        float zoom = 6;
        // The map starts at zoom 6 centred on 31.04, 112.50; onDistrictSearched later animates to
        // the boundary if the search returns one.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng((new LatLng(31.04, 112.50))));
    }

    @Override
    protected void initData() {
        super.initData();
        // userCity comes from the stored station-info JSON. Empty text, or JSON that parses to
        // null, both leave userCity as "", so the station filter then relies only on the fixed
        // substring.
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(userStaInfo)) {
            userCity = "";
        } else {
            StaInfoBean userStaInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (userStaInfoBean == null) {
                userCity = "";
            } else {
                userCity = userStaInfoBean.getName();
            }
        }
        // The time field is seeded with the current hour in the "yyyy-MM-dd HH" form that every
        // other time method parses.
        String nowTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(nowTime);
        // Must exist before requestData runs, because clearMarkers iterates it at the start of
        // each request.
        markerList = new ArrayList<>();
        //获取行政区边界
        try {
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (mDistrictSearch != null) {
            //设置搜索行政区划查询监听，需要行政区查询的地方设置
            mDistrictSearch.setOnDistrictSearchListener(this);
            //行政区查询
            DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
            // Searches for the user's city when it is known, otherwise for the default province;
            // setShowBoundary(true) lets districtBoundary return outlines in the callback.
            if (TextUtils.isEmpty(userCity)) {
                mDistrictSearchQuery.setKeywords(province);
            } else {
                mDistrictSearchQuery.setKeywords(userCity);
            }
            mDistrictSearchQuery.setShowBoundary(true);
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.searchDistrictAsyn();
        }
        // The first fetch uses elementIndex's default of 0, because no element has been picked
        // yet.
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The time field and the prev/next buttons share this activity's onClick; the download
        // button has its own listener.
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);

        $(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMapView != null) {
                    // The screenshot title always starts with the province, unlike the map title,
                    // which starts with userCity; dataText is set by requestData.
                    String title = province + dataText + "观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")";
                    MyCollectionUtil.saveMapScreenShot(SoilWaterActivity.this, aMap, title);
                }
            }
        });

        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // levelPosition follows the spinner, matching the depth read for markers from
                // spLevel's displayed text.
                levelPosition = spLevel.getSelectedIndex();
                // Position i is used as the index into elementArr, elements and units in
                // requestData.
                elementIndex = i;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This depth position feeds the title, while marker values are read from the
                // spinner's text in addStationMarkersToMap.
                levelPosition = i;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Selected element position, 0 by default, written by the element spinner listener.
     */
    private int elementIndex;

    /**
     * Removes the current markers and missing-station overlay, shows loading, then fires one
     * request tagged with a new sequence number so that replies to earlier calls are ignored.
     */
    private void requestData() {
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        final int seq = ++requestSeq;
        String time = etTimeValue.getText().toString();
        // The field holds hour precision, so ":00:00" is appended to parse a full timestamp. The
        // result passes through DateUtils.bjToUtc and is formatted back into a seconds-precision
        // string for the request.
        final long utcTime = DateUtils.bjToUtc(DateUtils.parseLongDate(time + ":00:00", "yyyy-MM-dd HH:mm:ss"));
        String timeStr2 = DateUtils.format(utcTime, "yyyy-MM-dd HH:mm:ss");

        // dataText is updated before the request, so the download title uses the newly chosen
        // element even while the reply is pending.
        dataText = elementArr[elementIndex];
        String element = elements[elementIndex];
        // unitPosition ends up equal to elementIndex; for example, SVWC at index 1 selects
        // "g/cm³".
        if ("SRHU".equals(element)) {
            unitPosition = 0;
        } else if ("SVWC".equals(element)) {
            unitPosition = 1;
        } else if ("SWWC".equals(element)) {
            unitPosition = 2;
        } else if ("SVMS".equals(element)) {
            unitPosition = 3;
        }

        RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, timeStr2, element)
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData response) {
                        // A null response leaves the map empty and the title and subtitle
                        // unchanged. A reply to an older request is dropped.
                        if (response != null && seq == requestSeq) {
                            List<ObserveData> arriveList = response.getArriveList();
                            List<StaInfoOtherEntity> lackSta = response.getLackSta();

                            List<ObserveData> newArrive = new ArrayList<>();
                            List<StaInfoOtherEntity> staInfoOtherEntities = new ArrayList<>();

                            for (int i = 0; i < arriveList.size(); i++) {
                                ObserveData observeData = arriveList.get(i);
                                String city = observeData.getCity();
                                String county = observeData.getCounty();
                                // A station is kept when its city equals userCity or its county
                                // contains "江夏". It is added once at most. With an empty
                                // userCity, only the second test can match, because the city must
                                // be non-empty.
                                if (!TextUtils.isEmpty(city) && userCity.equals(city)) {
                                    newArrive.add(observeData);
                                } else if (!TextUtils.isEmpty(county) && county.contains("江夏")) {
                                    newArrive.add(observeData);
                                }
                            }

                            // Missing stations use the same city test, but the fixed substring is
                            // matched against the station name instead of a county.
                            for (int i = 0; i < lackSta.size(); i++) {
                                StaInfoOtherEntity staInfoOtherEntity = lackSta.get(i);
                                String city = staInfoOtherEntity.getCity();
                                String name = staInfoOtherEntity.getName();
                                if (!TextUtils.isEmpty(city) && userCity.equals(city)) {
                                    staInfoOtherEntities.add(staInfoOtherEntity);
                                } else if (!TextUtils.isEmpty(name) && name.contains("江夏")) {
                                    staInfoOtherEntities.add(staInfoOtherEntity);
                                }
                            }
                            // These counts are the totals before filtering.
                            Log.d(TAG, "arriveList: " + arriveList.size());
                            Log.d(TAG, "lackSta: " + lackSta.size());

                            // The title uses levelPosition, which the spinner listeners and
                            // onClick keep in step with the depth spinner.
                            setTitle(userCity + dataText + "观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")");
                            // Missing stations are drawn first, and their filtered count is handed
                            // to addStationMarkersToMap for the subtitle total.
                            addLackMakerToMap(staInfoOtherEntities);
                            addStationMarkersToMap(newArrive, element, staInfoOtherEntities.size());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Loading is dismissed for every finished call, whether or not its reply
                        // was drawn.
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * Display name of the current element, set in requestData and used in both titles.
     */
    private String dataText;

    /**
     * Adds one marker per arrived station that has a data block for the element, reading the depth
     * from the spinner's current text. Values above 9999 get a gray icon and count as empty;
     * lackSize is only passed through to the subtitle.
     */
    private void addStationMarkersToMap(List<ObserveData> arriveList, final String elementType, int lackSize) {
        int countEmptySite = 0;
        for (ObserveData observeData : arriveList) {

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(observeData.getLat(), observeData.getLon()));

            BitmapDescriptor bitmapDescriptor = null;
            Double value = 0D;

            // The depth text is read from spLevel for each station; text outside the eight listed
            // depths leaves value at 0.
            String level = spLevel.getText().toString();

            if ("SRHU".equals(elementType)) {
                AswHumData aswHumData = observeData.getAswHumData();
                // A station with no data block is skipped with no marker, yet it still counts in
                // arriveList.size() for the subtitle.
                if (aswHumData == null)
                    continue;
                switch (level) {
                    case "10cm":
                        value = aswHumData.getHum10();
                        break;
                    case "20cm":
                        value = aswHumData.getHum20();
                        break;
                    case "30cm":
                        value = aswHumData.getHum30();
                        break;
                    case "40cm":
                        value = aswHumData.getHum40();
                        break;
                    case "50cm":
                        value = aswHumData.getHum50();
                        break;
                    case "60cm":
                        value = aswHumData.getHum60();
                        break;
                    case "80cm":
                        value = aswHumData.getHum80();
                        break;
                    case "100cm":
                        value = aswHumData.getHum100();
                        break;
                }
                // Relative humidity above 100 but below 99999 is capped, so 104.2 becomes 100,
                // while 99999 and above stay as they are and fall into the gray branch.
                if (value > 100 && value < 99999) {
                    value = 100D;
                }
            } else if ("SVWC".equals(elementType)) {
                AswSvwcData aswSvwcData = observeData.getAswSvwcData();
                if (aswSvwcData == null)
                    continue;
                switch (level) {
                    case "10cm":
                        value = aswSvwcData.getSvwc10();
                        break;
                    case "20cm":
                        value = aswSvwcData.getSvwc20();
                        break;
                    case "30cm":
                        value = aswSvwcData.getSvwc30();
                        break;
                    case "40cm":
                        value = aswSvwcData.getSvwc40();
                        break;
                    case "50cm":
                        value = aswSvwcData.getSvwc50();
                        break;
                    case "60cm":
                        value = aswSvwcData.getSvwc60();
                        break;
                    case "80cm":
                        value = aswSvwcData.getSvwc80();
                        break;
                    case "100cm":
                        value = aswSvwcData.getSvwc100();
                        break;
                }
            } else if ("SWWC".equals(elementType)) {
                AswSwwcData aswSwwcData = observeData.getAswSwwcData();
                if (aswSwwcData == null) {
                    continue;
                }
                switch (level) {
                    case "10cm":
                        value = aswSwwcData.getSwwc10();
                        break;
                    case "20cm":
                        value = aswSwwcData.getSwwc20();
                        break;
                    case "30cm":
                        value = aswSwwcData.getSwwc30();
                        break;
                    case "40cm":
                        value = aswSwwcData.getSwwc40();
                        break;
                    case "50cm":
                        value = aswSwwcData.getSwwc50();
                        break;
                    case "60cm":
                        value = aswSwwcData.getSwwc60();
                        break;
                    case "80cm":
                        value = aswSwwcData.getSwwc80();
                        break;
                    case "100cm":
                        value = aswSwwcData.getSwwc100();
                        break;
                }
                // SWWC is capped at 100 the same way as SRHU.
                if (value > 100 && value < 99999) {
                    value = 100D;
                }
            } else if ("SVMS".equals(elementType)) {
                AswSvmsData aswSvmsData = observeData.getAswSvmsData();
                if (aswSvmsData == null) {
                    continue;
                }
                switch (level) {
                    case "10cm":
                        value = aswSvmsData.getSvms10();
                        break;
                    case "20cm":
                        value = aswSvmsData.getSvms20();
                        break;
                    case "30cm":
                        value = aswSvmsData.getSvms30();
                        break;
                    case "40cm":
                        value = aswSvmsData.getSvms40();
                        break;
                    case "50cm":
                        value = aswSvmsData.getSvms50();
                        break;
                    case "60cm":
                        value = aswSvmsData.getSvms60();
                        break;
                    case "80cm":
                        value = aswSvmsData.getSvms80();
                        break;
                    case "100cm":
                        value = aswSvmsData.getSvms100();
                        break;
                }
            }

            // 9999 separates readings from oversized values: 35.6 gets a green marker, while 99999
            // gets a gray one and increments countEmptySite.
            if (value <= 9999) {
                bitmapDescriptor = BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker, value));
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, value));
                countEmptySite++;
            }

            markerOption.icon(bitmapDescriptor);
            markerOption.setFlat(true);

            // Each marker carries its ObserveData so that the click listener and clearMarkers can
            // recognise it.
            arriveMarker = aMap.addMarker(markerOption);
            arriveMarker.setObject(observeData);
            markerList.add(arriveMarker);
        }

        // The first count is arrived minus gray markers, and the total is arriveList.size() plus
        // lackSize. For example, 10 arrived with 2 gray and 3 missing gives 8 of 13.
        showStationTimeSubTitle(arriveList.size() - countEmptySite, lackSize + countEmptySite);

        // The listener is replaced on every draw. It opens the detail dialog for the element
        // captured in this call and returns true to consume the tap.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object obj = marker.getObject();
                if (obj instanceof ObserveData) {
                    final ObserveData currentObserveData = (ObserveData) obj;
                    showArriveStationInfo(currentObserveData, elementType);
                }
                return true;
            }
        });
    }

    /**
     * 生成显示数值的标记视图
     */
    protected View getMyView(int id, double value) {
        // Inflated without a parent, because the view only becomes a bitmap for the marker icon.
        View view = getLayoutInflater().inflate(id, null);
        TextView text = (TextView) view.findViewById(R.id.tv_marker_value);
        // Only values strictly between 0 and 5000 get text, rounded to a whole number, so 23.6
        // shows 24; zero, negatives and larger values keep the layout's own text.
        if (value > 0 && value < 5000) {
            text.setText("" + Math.round(value));
        }
        return view;
    }

    /**
     * Builds one multi-point overlay for the filtered missing stations, all using the gray icon
     * centred on the point; nothing is drawn for a null or empty list.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        clearLackStation();
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null)));
            overlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> list = new ArrayList<>();
            for (int i = 0; i < lackSta.size(); i++) {
                StaInfoOtherEntity staInfoOtherEntity = lackSta.get(i);
                LatLng latLng = new LatLng(staInfoOtherEntity.getLat(), staInfoOtherEntity.getLon());
                // Missing-station positions pass through Utils.convertLatLng, while
                // arrived-station markers use the raw latitude and longitude.
                LatLng latLng1 = Utils.convertLatLng(SoilWaterActivity.this, latLng);
                MultiPointItem itemIcon = new MultiPointItem(latLng1);
                // The entity is attached so the point click listener can open its dialog.
                itemIcon.setObject(staInfoOtherEntity);
                list.add(itemIcon);
            }
            lackMarkerOverlay.setItems(list);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof StaInfoOtherEntity) {
                        showLackStationInfo((StaInfoOtherEntity) obj);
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
                // The level follows the spinner so the title after the new request matches the markers.
                levelPosition = spLevel.getSelectedIndex();
                // The dialog starts from the hour in the field; confirming writes the chosen time
                // back at hour precision and re-requests.
                showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etTimeValue.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.next:
                // Prev and next also sync levelPosition before they trigger a new request.
                levelPosition = spLevel.getSelectedIndex();
                nextTime();
                break;

            case R.id.prev:
                levelPosition = spLevel.getSelectedIndex();
                prevTime();
                break;
        }
    }

    /**
     * The dialog receives the field text, parsed with the hour pattern, as a long under the key
     * "dateTime".
     */
    public void showTimeDialog(String content, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long dateTime = DateUtils.parseLongDate(content, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * The detail dialog gets the observation, the unit for the current unitPosition and the
     * element code, each under a fixed key.
     */
    private void showArriveStationInfo(ObserveData currentObserveData, String elementType) {
        Bundle args = new Bundle();
        args.putSerializable("observeData", currentObserveData);
        args.putString("unit", units[unitPosition]);
        args.putString("elementType", elementType);
        SoilWaterDialog arriveStationDialog = new SoilWaterDialog();
        arriveStationDialog.setArguments(args);
        arriveStationDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * 未到站
     *
     * @param staInfoOtherEntity
     */
    public void showLackStationInfo(StaInfoOtherEntity staInfoOtherEntity) {
        // The missing-station dialog receives only the entity, under "staInfoEntity".
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", staInfoOtherEntity);
        TrafficStationLackInfoDialog autoStationAutoLackDialog = new TrafficStationLackInfoDialog();
        autoStationAutoLackDialog.setArguments(args);
        autoStationAutoLackDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");

    }

    /**
     * Steps the field back through Formator.getTimeStrByAmount, using the same pattern for input
     * and output; a failure is printed and leaves the field and map unchanged.
     */
    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
            etTimeValue.setText(prevTime);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves forward only while the new time is not later than now. Both strings share the
     * zero-padded "yyyy-MM-dd HH" layout, so compareTo orders them like times, and an equal result
     * still allows the current hour.
     */
    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            String nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
            String now = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: " + now);
            Log.d(TAG, "time: " + nextTime);
            Log.d(TAG, "nowTime.compareTo(time): " + now.compareTo(nextTime));
            if (now.compareTo(nextTime) >= 0) {
                etTimeValue.setText(nextTime);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subtitle shows the field time in a year-month-day-hour layout with a BJT suffix, then
     * the received count and the total, both filled into the string resource.
     */
    private void showStationTimeSubTitle(int size, int lackCount) {
        String nowTime = etTimeValue.getText().toString();
        long time = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH");
        String str2 = DateUtils.format(time, "yyyy年MM月dd日HH时") + " BJT  ";
        String title = String.format(getResources().getString(R.string.trafficstation_subtitle_time), str2, size, size + lackCount);
        setSubtitle(title);
    }

    /**
     * Repeated calls do nothing after the first, because the overlay is set to null once it is
     * destroyed.
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }

    }

    /**
     * Removes every listed marker whose object is an ObserveData from the map; markerList itself
     * is not changed.
     */
    private void clearMarkers() {
        for (int i = 0; i < markerList.size(); i++) {
            Marker marker = markerList.get(i);
            Object obj = marker.getObject();
            if (obj instanceof ObserveData) {
                marker.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();

    }

    /**
     * Parses a boundary string of "lng,lat" pairs separated by semicolons, so
     * "112.5,31.0;113.0,30.5" gives LatLng(31.0,112.5) then LatLng(30.5,113.0). A pair without a
     * comma, or a non-number, throws.
     */
    private List<LatLng> getPolylineFromString(String lineStr) {
        List<LatLng> polyline = new ArrayList<>();
        String[] splitStrByBlank = lineStr.split(";");
        for (int i = 0; i < splitStrByBlank.length; i++) {
            String[] latlon = splitStrByBlank[i].split(",");
            // Longitude comes first in each pair, so the indexes are swapped when building LatLng.
            double lat = Double.parseDouble(latlon[1]);
            double lng = Double.parseDouble(latlon[0]);
            polyline.add(new LatLng(lat, lng));
        }
        return polyline;
    }


    /**
     * Uses only the first district returned. A null or empty result, or a missing boundary, leaves
     * the map at its start view.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }

        final DistrictItem item = districtResult.getDistrict().get(0);

        String[] boundaryDataset = item.districtBoundary();
        if (boundaryDataset == null) return;

        //根据边界数据绘制边线，并计算显示范围
        int count = 0;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each boundary string is a separate ring, drawn as its own red polyline 3 pixels wide,
        // and all of its points widen the bounds.
        for (String lineStr : boundaryDataset) {//遍历每个区域的边线
            count++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + lineStr.toString());
            List<LatLng> polyline = getPolylineFromString(lineStr);
            PolylineOptions mPolyOptions = new PolylineOptions().addAll(polyline).width(3).color(Color.RED);
            aMap.addPolyline(mPolyOptions);

            for (LatLng latLng : polyline) {//遍历每个区域经纬度集合
                builder.include(latLng);
            }

        }
        // The camera fits the combined bounds of every ring with 50 pixels of padding.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        aMap.animateCamera(cameraUpdate);
        Log.d(TAG, "onDistrictSearched:count= " + count);
    }
}
