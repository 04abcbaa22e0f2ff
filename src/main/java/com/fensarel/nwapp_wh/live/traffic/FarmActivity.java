/*
 * Shows hourly farmland microclimate observations on an AMap map, one measured element at a time.
 * The chosen hour is kept as text in the time field and the chosen element in the spinner.
 * Changing either one, or stepping the hour, calls requestData. requestData clears the map,
 * fetches station data, keeps the stations of the user's city or of 江夏, and passes them to the
 * marker builders. Reporting stations become single markers labelled with the element value, while
 * stations with no report share one multi-point overlay. A district search started once in
 * initData draws the boundary of the user's city, or of 湖北省 when none is stored, and fits the
 * camera to it.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.fensarel.nwapp_wh.bean.observestation.FarmData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.FarmDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ObserveLackInfoDialog;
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
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Implements the district search listener so onDistrictSearched gets the boundary result started
 * in initData. The fields below are shared by the request callback, the marker builders and the
 * click listeners.
 */
public class FarmActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private MapView mMapView;
    private AMap aMap;
    private Marker lackMarker;
    /**
     * Single overlay holding all no-report stations of the last response. clearLackStation
     * destroys it and sets it back to null, so a later call does not destroy it a second time.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Holds only the station marker added most recently; markerList tracks the full set.
     */
    private Marker arriveMarker;

    private EditText etTimeValue;
    private FrameLayout ivColor;
    /**
     * Station markers added to the map, so clearMarkers can take them off before the next response
     * is drawn. The list is created in initData, and it must exist before the first requestData,
     * which iterates it.
     */
    private List<Marker> markerList;
    /**
     * Sent together with areaType as the first two arguments of getAnion for each hourly request.
     */
    private String dataType = "FARM";
    private String areaType = "hb";
    private LoadingView promptDialog;

    private NiceSpinner spLevel;
    private BoundaryData autoStationCity;

    private List<List<LatLon>> cityBound;
    /**
     * Spinner labels in display order. The switch in addStationMarkersToMap matches the spinner
     * text against these exact strings, so a label renamed here must also be renamed there, or
     * that element reaches no case and its markers get no icon set.
     */
    private String[] levels = {"雨量", "风向风速",
            "温度", "湿度", "气压",
            "CO2浓度", "光合有效辐射", "日照时数",
            "总辐射", "蒸发量", "10cm土壤温度",
            "20cm土壤温度", "30cm土壤温度", "40cm土壤温度",
            "50cm土壤温度", "60cm土壤温度", "10cm土壤湿度",
            "20cm土壤湿度", "30cm土壤湿度", "40cm土壤湿度",
            "50cm土壤湿度", "60cm土壤湿度"};
    /**
     * Unit for the entry of levels at the same index; both arrays have 22 entries. Both are read
     * with levelPosition for the title and the screenshot name, e.g. index 2 gives 温度 and ℃.
     */
    private String[] units = {"mm", "m/s","℃", "%RH", "hPa",
            "ppm", "W/m2", "H",
            "W/m2", "mm", "℃",
            "℃", "℃","℃",
            "℃","℃", "%RH",
            "%RH", "%RH", "%RH",
            "%RH","%RH"};
    private List<String> levelList;
    /**
     * Starts at 2 to match the spinner's initial selection in initView, so the first title reads
     * 温度 ℃ before any selection event fires.
     */
    private int levelPosition = 2;
    private DistrictSearch mDistrictSearch;
    /**
     * Name from the stored station info, or empty. It serves both as the district search keyword
     * and as the city filter for stations.
     */
    private String userCity = "";

    public FarmActivity() {
        super(R.layout.activity_farm, R.string.title_activity_farm);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView = (MapView) $(R.id.map_view);
        // The MapView must receive onCreate with the saved state before its map is used. The
        // lifecycle overrides below forward the other callbacks.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Tilt and rotate gestures are turned off, so the map stays flat and north-up.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot is hidden while locating stays enabled below, so the locate button
        // works without drawing the user's position.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        //设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);
        // 应用自定义底图
        Utils.applyCustomMapStyle(aMap);
        etTimeValue = (EditText) $(R.id.time_value);
        spLevel = (NiceSpinner) $(R.id.sp_level);
        ivColor = (FrameLayout) $(R.id.iv_color);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The legend is inflated with the frame as parent for its layout params but with
        // attachToRoot false, then added once by hand.
        View colorView = inflater.inflate(R.layout.colorcard_live_asw, ivColor,false);
        ivColor.addView(colorView);

        // Arrays.asList wraps levels as a fixed-size list, so the spinner shows the same labels
        // that the switch and the title rely on.
        levelList = Arrays.asList(levels);
        spLevel.attachDataSource(levelList);
        spLevel.setSelectedIndex(2);

        // 地图默认显示在湖北区域
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(6);
        // Zoom level 6 is applied first, then the center moves to 31.04 N, 112.50 E. A successful
        // district search later animates the camera to the boundary and replaces this view.
        aMap.moveCamera(zoom);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50));
        aMap.moveCamera(cameraUpdate);
        // The download button is hidden, but its listener still names the screenshot after the
        // current element and unit, e.g. 农田小气候观测数据(温度 ℃).
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.saveMapScreenShot(FarmActivity.this, aMap, "农田小气候观测数据(" + levels[levelPosition] + " " + units[levelPosition] + ")");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The time field holds the hour as yyyy-MM-dd HH. requestData, prevTime, nextTime,
        // showTimeDialog and the subtitle all parse this same pattern.
        String time = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(time);
        markerList = new ArrayList<>();
        // The stored station info is JSON. An empty string or a null parse result both leave
        // userCity empty.
        String sta = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(sta)) {
            userCity = "";
        } else {
            StaInfoBean staInfoBean = new Gson().fromJson(sta, StaInfoBean.class);
            if (staInfoBean != null) {
                userCity = staInfoBean.getName();
            } else {
                userCity = "";
            }
        }
        // The district search runs asynchronously and reports to onDistrictSearched. An
        // AMapException while setting it up is only printed, and the station request below still
        // runs.
        try {
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);

            DistrictSearchQuery query = new DistrictSearchQuery();
            if (TextUtils.isEmpty(userCity)) {
                query.setKeywords("湖北省");
            } else {
                query.setKeywords(userCity);
            }
            // Boundary output is requested so that the result carries the strings that
            // onDistrictSearched parses into polylines.
            query.setShowBoundary(true);
            mDistrictSearch.setQuery(query);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }

        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The time field and the prev and next buttons are routed to this activity's onClick.
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the request so the title and screenshot use the
                // new label and unit. The marker switch instead reads the spinner text directly.
                levelPosition = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Clears both kinds of station markers, shows the loader and fetches data for the hour in the
     * time field. On success it filters both lists and redraws the map, and onComplete dismisses
     * the loader.
     */
    private void requestData() {
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // A field value in the form yyyy-MM-dd HH becomes yyyy-MM-dd HH:00:00, the start of that
        // hour, which is sent to the service.
        String timePoint = etTimeValue.getText().toString() + ":00:00";

        TileService service = RetrofitUtil.getService(TileService.class);
        service.getAnion(areaType, dataType, timePoint, "")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData data) {
                        // A null body draws nothing, leaving the map as the clears at the start of
                        // requestData left it.
                        if (data != null) {
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            List<ObserveData> arriveList_az = new ArrayList<>();
                            List<StaInfoOtherEntity> lackSta_az = new ArrayList<>();
                            Log.d("FarmActivity", "arriveList: " + arriveList.size());
                            Log.d("FarmActivity", "lackSta: " + lackSta.size());
                            setTitle("农田小气候观测数据(" + levels[levelPosition] + " " + units[levelPosition] + ")");
                            // A reporting station is kept when its city equals userCity, and
                            // otherwise when its county contains 江夏. The continue stops a station
                            // matching both tests from being added twice. With userCity empty, no
                            // non-empty city can equal it, so only the county test applies.
                            for (int i = 0; i < arriveList.size(); i++) {
                                ObserveData observeData = arriveList.get(i);
                                String city = observeData.getCity();
                                String county = observeData.getCounty();
                                if (!TextUtils.isEmpty(city)) {
                                    if (userCity.equals(city)) {
                                        arriveList_az.add(observeData);
                                        continue;
                                    }
                                }
                                if (!TextUtils.isEmpty(county)) {
                                    if (county.contains("江夏")) {
                                        arriveList_az.add(observeData);
                                    }
                                }
                            }
                            // No-report stations follow the same rule, except the fallback tests
                            // the station name instead of a county.
                            for (int i = 0; i < lackSta.size(); i++) {
                                StaInfoOtherEntity staInfoOtherEntity = lackSta.get(i);
                                String city = staInfoOtherEntity.getCity();
                                String name = staInfoOtherEntity.getName();
                                if (!TextUtils.isEmpty(city)) {
                                    if (userCity.equals(city)) {
                                        lackSta_az.add(staInfoOtherEntity);
                                        continue;
                                    }
                                }
                                if (!TextUtils.isEmpty(name)) {
                                    if (name.contains("江夏")) {
                                        lackSta_az.add(staInfoOtherEntity);
                                    }
                                }
                            }
                            // Cleared again so that markers drawn by an earlier response, arriving
                            // after this request began, do not remain beside the new ones.
                            clearMarkers();
                            addLackMakerToMap(lackSta_az);
                            // The no-report count is passed along so the subtitle total also
                            // covers stations that did not report at all.
                            addStationMarkersToMap(arriveList_az, lackSta_az.size());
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
     * Builds one marker per kept reporting station, labelled with the chosen element's value. It
     * counts how many values fall in that element's range, updates the subtitle and sets the
     * map-wide marker click listener.
     */
    private void addStationMarkersToMap(final List<ObserveData> list, final int lackStaCount) {
        MarkerOptions options;
        int arriveCount = 0;
        for (ObserveData observeData : list) {
            options = new MarkerOptions();
            options.position(new LatLng(observeData.getLat(), observeData.getLon()));

            // Each field arrives as a string. An empty one becomes 0, except temperature, which
            // becomes 999999.0 so that it falls outside the temperature range and getMyView leaves
            // its label unset.
            FarmData farmData = observeData.getFarmData();
            Integer humidity;
            if (TextUtils.isEmpty(farmData.getHumidity())) {
                humidity = 0;
            } else {
                humidity = Integer.parseInt(farmData.getHumidity());
            }
            Integer co2;
            if (TextUtils.isEmpty(farmData.getCo2())) {
                co2 = 0;
            } else {
                co2 = Integer.parseInt(farmData.getCo2());
            }
            Integer airPressure;
            if (TextUtils.isEmpty(farmData.getAirPressure())) {
                airPressure = 0;
            } else {
                airPressure = Integer.parseInt(farmData.getAirPressure());
            }
            Integer evaporation;
            if (TextUtils.isEmpty(farmData.getEvaporation())) {
                evaporation = 0;
            } else {
                evaporation = Integer.parseInt(farmData.getEvaporation());
            }
            Integer par;
            if (TextUtils.isEmpty(farmData.getPar())) {
                par = 0;
            } else {
                par = Integer.parseInt(farmData.getPar());
            }
            Integer radiTotal;
            if (TextUtils.isEmpty(farmData.getRadiTotal())) {
                radiTotal = 0;
            } else {
                radiTotal = Integer.parseInt(farmData.getRadiTotal());
            }
            Integer rainfall;
            if (TextUtils.isEmpty(farmData.getRainfall())) {
                rainfall = 0;
            } else {
                rainfall = Integer.parseInt(farmData.getRainfall());
            }
            Integer sunHours;
            if (TextUtils.isEmpty(farmData.getSunHours())) {
                sunHours = 0;
            } else {
                // Sunshine is divided by 60 and rounded to whole hours, e.g. 90 gives 1.5, which
                // rounds to 2. Only 1 to 23 then counts as in range.
                double v = Double.parseDouble(farmData.getSunHours()) / 60;
                sunHours = (int) Math.round(v);
            }
            Double temperature;
            if (TextUtils.isEmpty(farmData.getTemperature())) {
                temperature = 999999.0;
            } else {
                temperature = Double.parseDouble(farmData.getTemperature());
            }
            Integer windDirection;
            if (TextUtils.isEmpty(farmData.getWindDirection())) {
                windDirection = 0;
            } else {
                windDirection = Integer.parseInt(farmData.getWindDirection());
            }
            Double windSpeed;
            if (TextUtils.isEmpty(farmData.getWindSpeed())) {
                windSpeed = 0.0;
            } else {
                windSpeed = Double.parseDouble(farmData.getWindSpeed());
            }
            Double soilTemp10;
            if (TextUtils.isEmpty(farmData.getSoilTemp10())) {
                soilTemp10 = 0.0;
            } else {
                soilTemp10 = Double.parseDouble(farmData.getSoilTemp10());
            }
            Double soilTemp20;
            if (TextUtils.isEmpty(farmData.getSoilTemp20())) {
                soilTemp20 = 0.0;
            } else {
                soilTemp20 = Double.parseDouble(farmData.getSoilTemp20());
            }
            Double soilTemp30;
            if (TextUtils.isEmpty(farmData.getSoilTemp30())) {
                soilTemp30 = 0.0;
            } else {
                soilTemp30 = Double.parseDouble(farmData.getSoilTemp30());
            }
            Double soilTemp40;
            if (TextUtils.isEmpty(farmData.getSoilTemp40())) {
                soilTemp40 = 0.0;
            } else {
                soilTemp40 = Double.parseDouble(farmData.getSoilTemp40());
            }
            Double soilTemp50;
            if (TextUtils.isEmpty(farmData.getSoilTemp50())) {
                soilTemp50 = 0.0;
            } else {
                soilTemp50 = Double.parseDouble(farmData.getSoilTemp50());
            }
            Double soilTemp60;
            if (TextUtils.isEmpty(farmData.getSoilTemp60())) {
                soilTemp60 = 0.0;
            } else {
                soilTemp60 = Double.parseDouble(farmData.getSoilTemp60());
            }
            Double soilMoisture10;
            if (TextUtils.isEmpty(farmData.getSoilHumi10())) {
                soilMoisture10 = 0.0;
            } else {
                soilMoisture10 = Double.parseDouble(farmData.getSoilHumi10());
            }
            Double soilMoisture20;
            if (TextUtils.isEmpty(farmData.getSoilHumi20())) {
                soilMoisture20 = 0.0;
            } else {
                soilMoisture20 = Double.parseDouble(farmData.getSoilHumi20());
            }
            Double soilMoisture30;
            if (TextUtils.isEmpty(farmData.getSoilHumi30())) {
                soilMoisture30 = 0.0;
            } else {
                soilMoisture30 = Double.parseDouble(farmData.getSoilHumi30());
            }
            Double soilMoisture40;
            if (TextUtils.isEmpty(farmData.getSoilHumi40())) {
                soilMoisture40 = 0.0;
            } else {
                soilMoisture40 = Double.parseDouble(farmData.getSoilHumi40());
            }
            Double soilMoisture50;
            if (TextUtils.isEmpty(farmData.getSoilHumi50())) {
                soilMoisture50 = 0.0;
            } else {
                soilMoisture50 = Double.parseDouble(farmData.getSoilHumi50());
            }
            Double soilMoisture60;
            if (TextUtils.isEmpty(farmData.getSoilHumi60())) {
                soilMoisture60 = 0.0;
            } else {
                soilMoisture60 = Double.parseDouble(farmData.getSoilHumi60());
            }
            // The case is chosen by the spinner's visible text. An in-range value gets the
            // radiation_dark_green_marker layout, raises arriveCount and marks the station
            // arrived. Any other value gets the anion_gray_marker layout and is not marked.
            String levelVal = spLevel.getText().toString();
            switch (levelVal) {
                case "雨量":
                    // Rainfall and wind speed accept values from 0 up to below 9999. Temperature
                    // has its own range, and every other element requires a value above 0.
                    if (rainfall >= 0 && rainfall < 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, rainfall)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, rainfall)));
                    }
                    break;
                case "风向风速":
                    if (windSpeed >= 0 && windSpeed < 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, windSpeed)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, windSpeed)));
                    }
                    break;
                case "温度":
                    // Temperature counts only strictly between -100 and 100, so the 999999.0 used
                    // for an empty value always takes the gray branch.
                    if (temperature > -100 && temperature < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, temperature)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, temperature)));
                    }
                    break;
                case "湿度":
                    // Humidity must be above 0 and at most 100; here the upper bound is inclusive,
                    // unlike the soil ranges below.
                    if (humidity > 0 && humidity <= 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, humidity)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, humidity)));
                    }
                    break;
                case "气压":
                    if (airPressure > 0 && airPressure < 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, airPressure)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, airPressure)));
                    }
                    break;
                case "CO2浓度":
                    // CO2 must lie strictly between 0 and 999, so a reading of 999 ppm or more
                    // shows in the gray layout.
                    if (co2 > 0 && co2 < 999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, co2)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, co2)));
                    }
                    break;
                case "光合有效辐射":
                    if (par > 0 && par < 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, par)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, par)));
                    }
                    break;
                case "日照时数":
                    if (sunHours > 0 && sunHours < 24) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, sunHours)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, sunHours)));
                    }
                    break;
                case "总辐射":
                    if (radiTotal > 0 && radiTotal < 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, radiTotal)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, radiTotal)));
                    }
                    break;
                case "蒸发量":
                    if (evaporation > 0 && evaporation < 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, evaporation)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, evaporation)));
                    }
                    break;
                case "10cm土壤温度":
                    // Soil temperature and soil moisture share one range at every depth: above 0
                    // and below 100.
                    if (soilTemp10 > 0 && soilTemp10 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp10)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp10)));
                    }
                    break;
                case "20cm土壤温度":
                    if (soilTemp20 > 0 && soilTemp20 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp20)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp20)));
                    }
                    break;
                case "30cm土壤温度":
                    if (soilTemp30 > 0 && soilTemp30 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp30)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp30)));
                    }
                    break;
                case "40cm土壤温度":
                    if (soilTemp40 > 0 && soilTemp40 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp40)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp40)));
                    }
                    break;
                case "50cm土壤温度":
                    if (soilTemp50 > 0 && soilTemp50 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp50)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp50)));
                    }
                    break;
                case "60cm土壤温度":
                    if (soilTemp60 > 0 && soilTemp60 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp60)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp60)));
                    }
                    break;
                case "10cm土壤湿度":
                    if (soilMoisture10 > 0 && soilMoisture10 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture10)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture10)));
                    }
                    break;
                case "20cm土壤湿度":
                    if (soilMoisture20 > 0 && soilMoisture20 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture20)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture20)));
                    }
                    break;
                case "30cm土壤湿度":
                    if (soilMoisture30 > 0 && soilMoisture30 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture30)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture30)));
                    }
                    break;
                case "40cm土壤湿度":
                    if (soilMoisture40 > 0 && soilMoisture40 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture40)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture40)));
                    }
                    break;
                case "50cm土壤湿度":
                    if (soilMoisture50 > 0 && soilMoisture50 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture50)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture50)));
                    }
                    break;
                case "60cm土壤湿度":
                    if (soilMoisture60 > 0 && soilMoisture60 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture60)));
                        arriveCount++;
                        observeData.setArrive(true);
                    } else {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture60)));
                    }
                    break;
            }
            // The ObserveData is attached so that the click listener and clearMarkers can
            // recognise station markers by their object.
            arriveMarker = aMap.addMarker(options);
            arriveMarker.setObject(observeData);
            markerList.add(arriveMarker);
        }
        // The total covers every kept station: in range, out of range and no report. For example,
        // 10 kept reporting stations with 7 in range plus 3 no-report stations give 7 arrived out
        // of 13.
        showStationTimeSubTitle(arriveCount, (list.size() - arriveCount) + lackStaCount);
        // Setting this listener replaces the one from the previous call. Returning true marks the
        // tap as handled. Arrived stations open FarmDialog and out-of-range ones open
        // ObserveLackInfoDialog.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData observeData = (ObserveData) object;
                    if (observeData.isArrive()) {
                        showArriveStationInfo(observeData);
                    } else {
                        showLackStation(observeData);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Inflates a marker layout and writes the value into tv_marker_value only when it is below
     * 9999. Larger values, such as the 999999.0 used for an empty temperature, keep the layout's
     * own text. This double form passes the text through Utils.deleteZero.
     */
    protected View getMyView(int resource, double content) {
        View view = getLayoutInflater().inflate(resource, null);
        TextView textView = view.findViewById(R.id.tv_marker_value);
        if (content < 9999) {
            textView.setText(Utils.deleteZero(content + ""));
        }
        return view;
    }

    /**
     * Integer values land here, because Java prefers the int overload over the double one after
     * unboxing an Integer, so they print with no decimal part.
     */
    protected View getMyView(int resource, int content) {
        View view = getLayoutInflater().inflate(resource, null);
        TextView textView = view.findViewById(R.id.tv_marker_value);
        if (content < 9999) {
            textView.setText(content + "");
        }
        return view;
    }

    /**
     * Rebuilds the no-report overlay. All points share one gray icon centered on the position and
     * each point carries its StaInfoOtherEntity. Positions pass through Utils.convertLatLng, while
     * station markers use the raw coordinates. A null or empty list leaves no overlay and keeps
     * the previous point listener.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> staInfoEntities) {
        clearLackStation();
        if (staInfoEntities != null && staInfoEntities.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            LayoutInflater inflater = LayoutInflater.from(this);
            overlayOptions.icon(BitmapDescriptorFactory.fromView(inflater.inflate(R.layout.anion_gray_marker, null)));
            overlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> markerItems = new ArrayList<>();
            for (StaInfoOtherEntity entity : staInfoEntities) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                MultiPointItem makerItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                makerItem.setObject(entity);
                markerItems.add(makerItem);
            }
            lackMarkerOverlay.setItems(markerItems);
            // A point tap opens TrafficStationLackInfoDialog with the tapped entity; returning
            // true marks the tap as handled.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        showLackStationInfo((StaInfoOtherEntity) object);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Walks markerList backwards and takes off the map each marker carrying ObserveData.
     */
    private void clearMarkers() {
        for (int i = markerList.size() - 1; i >= 0; i--) {
            Marker sunspotMarker = markerList.get(i);
            Object object = sunspotMarker.getObject();
            if (object instanceof ObserveData) {
                sunspotMarker.remove();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // The base class sees the click first; only the three views registered in setListener are
        // handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.time_value:        // 打开时间选择对话框
                String text = String.valueOf(etTimeValue.getText());
                // The dialog opens at the field's hour. On confirm, the chosen time is written
                // back truncated to the hour and the data is reloaded.
                showTimeDialog(text, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timeInMillis) {
                        etTimeValue.setText(DateUtils.format(timeInMillis, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.prev:// 后退时间
                prevTime();
                break;
            case R.id.next:// 前进时间
                nextTime();
                break;
        }
    }

    /**
     * Parses the field text with the same yyyy-MM-dd HH pattern and passes the millisecond value
     * to the dialog under the dateTime key.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", date);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * The whole ObserveData goes to FarmDialog as a Serializable under the observeData key.
     */
    private void showArriveStationInfo(ObserveData observeData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", observeData);
        FarmDialog arriveStationDialog = new FarmDialog();
        arriveStationDialog.setArguments(bundle);
        arriveStationDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * Carries a StaInfoOtherEntity from the overlay. showLackStation below uses the same key and
     * fragment tag, but passes an ObserveData whose value was out of range.
     */
    public void showLackStationInfo(StaInfoOtherEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        TrafficStationLackInfoDialog lackStationDialog = new TrafficStationLackInfoDialog();
        lackStationDialog.setArguments(bundle);
        lackStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void showLackStation(ObserveData staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        ObserveLackInfoDialog lackStationDialog = new ObserveLackInfoDialog();
        lackStationDialog.setArguments(bundle);
        lackStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * Steps the field back one hour with the same pattern for input and output, then reloads. If
     * parsing throws, the field and the map stay as they were.
     */
    public void prevTime() {
        String timeValue = etTimeValue.getText().toString();
        try {
            timeValue = Formator.getTimeStrByAmount(timeValue, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            etTimeValue.setText(timeValue);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps forward one hour only while the result does not pass the limit returned by
     * DateUtil.date2String. Both strings use the zero-padded yyyy-MM-dd HH pattern, so compareTo
     * orders them like the times they encode. A negative result means the new hour is later, and
     * the field is left unchanged.
     */
    public void nextTime() {
        String timeValue = etTimeValue.getText().toString();
        try {
            timeValue = Formator.getTimeStrByAmount(timeValue, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
            String format = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d("FarmActivity", "nowTime: " + format);
            Log.d("FarmActivity", "time: " + timeValue);
            Log.d("FarmActivity", "nowTime.compareTo(time): " + format.compareTo(timeValue));
            if (format.compareTo(timeValue) >= 0) {
                etTimeValue.setText(timeValue);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the field's hour as yyyy年MM月dd日HH时 followed by BJT, then fills
     * trafficstation_subtitle_time with that text, the arrived count and the total.
     */
    private void showStationTimeSubTitle(int size, int lackSize) {
        String time = etTimeValue.getText().toString();
        long times = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        String dateString = DateUtils.format(times, "yyyy年MM月dd日HH时") + " BJT  ";
        setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), dateString, size, size + lackSize));
    }

    /**
     * Destroys the overlay once and nulls the field, so the repeated call, in requestData and
     * again in addLackMakerToMap, does nothing the second time.
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed after the activity, keeping its rendering in step with the
        // screen.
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

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the base class teardown, releasing the map along with
        // the activity.
        mMapView.onDestroy();
    }

    /**
     * Parses one boundary ring made of lng,lat pairs separated by semicolons, with longitude
     * first, e.g. 114.3,30.5 becomes LatLng(30.5, 114.3). A pair without a comma makes the index 1
     * read throw.
     */
    private List<LatLng> getPolylineFromString(String polyStr) {
        ArrayList<LatLng> list = new ArrayList<>();
        String[] split = polyStr.split(";");
        for (int j = 0; j < split.length; j++) {
            String[] polyPointStr = split[j].split(",");
            double pointLat = Double.parseDouble(polyPointStr[1]);
            double pointLng = Double.parseDouble(polyPointStr[0]);
            list.add(new LatLng(pointLat , pointLng));
        }
        return list;
    }

    @Override
    public void onDistrictSearched(DistrictResult result) {
        // A missing or empty result leaves the map as it is, so the initial view set in initView
        // stays.
        if (result == null || result.getDistrict() == null || result.getDistrict().isEmpty()) {
            return;
        }
        // Only the first district of the result is used.
        final DistrictItem item = result.getDistrict().get(0);
        // 边界数据
        String[] polylineStrings = item.districtBoundary();
        // A district with no boundary data likewise keeps the current view.
        if (polylineStrings == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int index = 0;
        // Each string is a separate ring, drawn as its own red polyline 3 pixels wide. Points from
        // all rings widen one shared bounds builder.
        for (String polyStr : polylineStrings) {
            index++;
            Log.d("FarmActivity", "onDistrictSearched:lineStr= " + polyStr.toString());
            List<LatLng> polylineLatLng = getPolylineFromString(polyStr);

            PolylineOptions polylineOption = new PolylineOptions()
                    .addAll(polylineLatLng)
                    .width(3)
                    .color(Color.RED);
            aMap.addPolyline(polylineOption);
            // build 最小外包矩形,构造LatLngBounds对象，并移动相机以显示一个给定的经纬度地理范围。
            for (LatLng latLng : polylineLatLng) {
                builder.include(latLng);
            }
        }
        // animate
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        aMap.animateCamera(update);
        Log.d("FarmActivity", "onDistrictSearched:count= " + index);
    }
}
