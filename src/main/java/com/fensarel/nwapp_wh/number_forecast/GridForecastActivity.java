/*
 * Shows gridded weather forecasts on an AMap map and lets the user choose the element, the issue
 * date, the issue hour (08 or 20), the lead time and the grid spacing. Control runs requestTime,
 * then requestData, then requestGridData, then addGridValue. The newest issue time fills the date
 * and hour, the file-path reply fills the lead-time spinner, and the grid reply is drawn on a
 * worker thread as text markers or filled polygons. A generation counter is shared by
 * clearRainMarker, the request callbacks and the drawing thread, and it drops results from
 * requests that were superseded. Tapping a marker reverse-geocodes its position and opens a dialog
 * with that point's forecast, and a district search outlines the stored station's area.
 */
package com.fensarel.nwapp_wh.number_forecast;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.traffic.dialog.GridForecastDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;

/**
 * Receives district boundaries through onDistrictSearched and dates picked in the time dialog
 * through getTimeData, which are the two listener interfaces it implements.
 */
public class GridForecastActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "GridForecastActivity";
    /**
     * Parsed from the station JSON in initData; stays null when nothing is stored.
     */
    private StaInfoBean staInfoBean;
    /**
     * Tracks whether the my-location dot is shown; the cbLocation click flips it and re-applies
     * myLocationStyle.
     */
    private boolean showLocation = true;
    private RadioGroup rgShowType;
    private ImageView cbLocation, iv_location, ivMyPosition;
    private LinearLayout show_type;
    private TextView tvNew;
    private TextView tvTilte;
    private CheckBox cbImg;
    private NiceSpinner spType;
    private ImageView ivPrev, ivNext;
    private ImageView ivPlus, ivMinus, ivPrevHour, ivNextHour;
    private BubbleSeekBar bubbleSeekBar;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Display names for spType; index i must match typeElementArr[i], because the spinner position
     * is used directly as an index into typeElementArr.
     */
    private String[] typeArr;
    private String[] typeElementArr;
    /**
     * Holds the grid-value markers and also the 鄂州 label marker, so clearRainMarker removes all of
     * them. The list object is the lock for gridGeneration and for marker and polygon additions
     * from the drawing thread, so it must not be reassigned after initView.
     */
    private List<Marker> polygonMarkerList;
    /**
     * Filled polygons from the features branch of addGridValue; clearRainMarker empties it.
     */
    private List<Polygon> polygonImgs;
    /**
     * Red district outlines added by onDistrictSearched.
     */
    private List<Polyline> searchPolylines;
    /**
     * The two issue hours; spTimeDivider's selected index is used as an index into this list
     * everywhere.
     */
    private List<String> timesList;
    /**
     * Lead-time strings from the last requestData reply with "000" removed. It is empty until that
     * reply arrives, which is why the camera and checkbox listeners check it before asking for
     * grid data.
     */
    private List<String> fhourList;
    /**
     * Only the most recently added polygon; polygonImgs holds all of them.
     */
    private Polygon polygonImg;
    private Marker eZhouMarker;
    private int gridGeneration;//地图上格点图层的批次
    /**
     * Stays 0 until the first onCameraChangeFinish, so an earlier requestGridData uses the zoom ≤
     * 7.5 gap table.
     */
    private float zoom;//当前地图的放大级别
    private LatLng eZhou = new LatLng(30.4, 114.88);//设置鄂州的经纬度
    private EditText etTime;
    private NiceSpinner spTimeDivider;
    private NiceSpinner spFhour;
    private LinearLayout colorcard;
    /**
     * File path from the last requestData reply; sent as filePath in every grid request, so it
     * must be set before requestGridData runs.
     */
    private String filepath;
    /**
     * Element code such as "ER01" or "TMP". It selects the request, the value conversion, the text
     * colours and the colour card.
     */
    private String element = "";
    /**
     * Grid spacings in degrees, indexed by seek-bar progress minus one, so progress must stay
     * between 1 and the array length of 5. requestGridData overwrites the array for zoom below
     * 8.5; at 8.5 or above it keeps whatever it last held.
     */
    private double[] gapArr = {0.5, 0.29, 0.25, 0.125, 0.0};
    /**
     * Sent with validtime to both time requests. The hourly mode uses "1" and "72", and the trend
     * mode switches them to "24" and "240".
     */
    private String intervaltime = "1";//预报间隔时间
    private String validtime = "72";
    private GeocodeSearch geocoderSearch;//检索经纬度对应的地理位置

    /**
     * Written by the marker click listener and read in onRegeocodeSearched, so the reverse-geocode
     * reply always uses the latest tapped point.
     */
    private LatLonPoint latLonPoint;
    /**
     * Bounds of the box that grid requests are clipped to: 28.9–33.4 latitude and 108.25–116.25
     * longitude.
     */
    private double maxLat = 33.4;//最大纬度
    private double maxLon = 116.25;//最大经度
    private double minLat = 28.9;
    private double minLon = 108.25;

    private List<Polyline> jxBorder = new ArrayList<>();//行政边界


    public GridForecastActivity() {
        // Hands the base class this screen's layout and toolbar title string.
        super(R.layout.activity_grid_forecast, R.string.main_weather_img_grid_text);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etTime = findViewById(R.id.et_time_value);
        spTimeDivider = findViewById(R.id.sp_time_divider);
        mapView = findViewById(R.id.map_view);
        // The MapView receives the restored state before getMap is used, so the map exists for the
        // settings below.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        uiSettings.setTiltGesturesEnabled(false);//禁用倾斜手势
        uiSettings.setRotateGesturesEnabled(false);//禁用旋转手势
        uiSettings.setZoomControlsEnabled(false);// 不显示缩放按钮
        // Zoom is kept between 3 and 11, and that range is what the gap table in requestGridData
        // is chosen from.
        aMap.setMaxZoomLevel(11);//最大放大级别为11级
        aMap.setMinZoomLevel(3);//最小的放大级别为3级
        polygonMarkerList = new ArrayList<>();//存放地图上显示的文字数字串
        polygonImgs = new ArrayList<>();//存放地图上的渲染图
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // The same portrait and landscape centres are used again by the my-position button.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏  坐标为湖北省中心坐标
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
        } else {
            //横屏 坐标为湖北省中心坐标
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
        }

        tvNew = findViewById(R.id.tv_new);//获取最新数据到当前地图上
        ivNext = findViewById(R.id.iv_next);//时间向后
        show_type = findViewById(R.id.show_type);//是否展开选择渲染类型的view
        ivPrev = findViewById(R.id.iv_prev);
        ivMyPosition = findViewById(R.id.iv_my_position);//显示我的位置
        tvDownload.setVisibility(View.GONE);
        spFhour = findViewById(R.id.sp_fhour);//小时预报时间spinner
        spType = findViewById(R.id.sp_type);
        rgShowType = findViewById(R.id.rg_show_type);//获取小时预报还是趋势预报的数据
        bubbleSeekBar = findViewById(R.id.bubble_seek_bar);
        ivPlus = findViewById(R.id.iv_plus);
        ivMinus = findViewById(R.id.iv_minus);
        ivPrevHour = findViewById(R.id.iv_forecast_prev);
        ivNextHour = findViewById(R.id.iv_forecast_next);
        tvTilte = findViewById(R.id.tv_title);
        aMap.setMapType(3);
        tvTilte.setTextColor(Color.WHITE);
        String jsonSta = SpUtil.getUserStaInfo(GridForecastActivity.this);
        // A station whose stored name contains 襄阳 gets an extra title button that opens
        // TempActivity.
        if (!TextUtils.isEmpty(jsonSta) && new Gson().fromJson(jsonSta, StaInfoBean.class).getName().indexOf("襄阳") != -1) {
            View title_iv_temp = findViewById(R.id.title_iv_temp);
            title_iv_temp.setVisibility(View.VISIBLE);
            title_iv_temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GridForecastActivity.this, TempActivity.class));
                }
            });
        }
        colorcard = (LinearLayout) findViewById(R.id.colorcard);
        // The rain colour card is shown at start, matching the first element ER01.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_grid_, null, false);
        colorcard.addView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        String jsonSta = SpUtil.getUserStaInfo(GridForecastActivity.this);
        if (!TextUtils.isEmpty(jsonSta)) {
            staInfoBean = new Gson().fromJson(jsonSta, StaInfoBean.class);
        }
        // The 江夏 station gets only rain and temperature, and the camera is centred on the station
        // at zoom 9.8 instead of the district search used for other stations.
        if (staInfoBean != null && staInfoBean.getName().equals("江夏")) {
            typeArr = new String[]{"1小时降水", "气温"};
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(staInfoBean.getLat(), staInfoBean.getLon()), 9.8f, 0, 0)));
        } else {
            typeArr = new String[]{"1小时降水", "气温", "能见度", "相对湿度", "风速风向", "现在天气", "云量"};
        }

        // The constructor declares AMapException; on failure the trace is printed and execution
        // continues.
        try {
            geocoderSearch = new GeocodeSearch(GridForecastActivity.this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                Log.d(TAG, "onRegeocodeSearched: " + i);
                Log.d(TAG, "onGeocodeSearched: " + i);
                // Result code 1000 is treated as success here; any other code is shown raw in a
                // toast.
                if (i == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        double latitude = latLonPoint.getLatitude();
                        double longitude = latLonPoint.getLongitude();
                        // The request time is the date text, a space, the selected issue hour and
                        // ":00:00", so it is tied to the issue time and not to the selected lead
                        // time.
                        String time = etTime.getText().toString() + " " + spTimeDivider.getText().toString() + ":00:00";
                        RetrofitUtil.getService(TileService.class)
                                .allOneHourGrid(time, latitude, longitude)
                                .enqueue(new DefaultCallBack<GridForecastDialogResponse>() {
                                    @Override
                                    protected void onSuccess(GridForecastDialogResponse data) {
                                        if (data != null) {
                                            List<GridForecastBean> features = data.getList();
                                            if (features != null && features.size() > 0) {
                                                // Only the first returned forecast entry is shown in
                                                // the dialog.
                                                GridForecastBean bean = features.get(0);
                                                showGridDialog(bean, formatAddress, latitude, longitude);
                                            }
                                        }
                                    }
                                });
                    } else {
                        ToastUtil.showToast("检索位置失败 ");
                    }
                } else {
                    ToastUtil.showToast(i + "");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        searchPolylines = new ArrayList<>();
        // The boundary search runs only when station JSON exists and the station is not 江夏; the
        // result arrives in onDistrictSearched.
        if (!TextUtils.isEmpty(jsonSta) && !staInfoBean.getName().equals("江夏")) {
            String areaName = staInfoBean.getName();
            DistrictSearch search = null;//搜索边框 从高德相应的服务器中搜索边框位置
            try {
                search = new DistrictSearch(GridForecastActivity.this);
                search.setOnDistrictSearchListener(this);
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords(areaName);
                mDistrictSearchQuery.setShowBoundary(true);
                search.setQuery(mDistrictSearchQuery);
                search.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        timesList = new ArrayList<>();
        timesList.add("08");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);
        // Codes that match the seven display names in the longer typeArr by index; the two-name 江夏
        // list uses indexes 0 and 1, ER01 and TMP.
        typeElementArr = new String[]{"ER01", "TMP", "VIS", "ERH", "WIND", "WP", "ECT"};
        spType.attachDataSource(Arrays.asList(typeArr));
        spType.setSelectedIndex(0);
        // Progress 4 selects gapArr[3], which is 0.125° in every table used.
        bubbleSeekBar.setProgress(4);
        fhourList = new ArrayList<String>();
        element = typeElementArr[0];
        setSubtitle("小时预报");
        // Starts the load chain, which ends with the first grid drawn once the newest time and the
        // lead times have arrived.
        requestTime();
    }

    /**
     * Asks the server for the newest issue time of the current element and interval, then loads
     * that issue. An empty reply only shows a toast, and the date and hour stay as they were.
     */
    private void requestTime() {
        RetrofitUtil.getService(TileService.class)
                .getNewestForecastTime(element, intervaltime, "BCWH")
                .enqueue(new DefaultCallBack<ForecastNewDataBean>() {
                    @Override
                    protected void onSuccess(ForecastNewDataBean data) {
                        if (data != null) {
                            String resultTime = data.getResult();
                            if (TextUtils.isEmpty(resultTime)) {
                                showToast("获取最新时次数据失败");
                            } else {
                                // The reply is split into a date string for etTime and a two-digit
                                // hour for the spinner.
                                long resultLong = DateUtils.parseLongDate(resultTime, "yyyy-MM-dd HH:mm:ss");
                                String newestDate = DateUtils.format(resultLong, "yyyy-MM-dd");
                                String newesTime = DateUtils.format(resultLong, "HH");

                                etTime.setText(newestDate);
                                // indexOf maps "08" to 0 and "20" to 1; any other hour gives -1.
                                spTimeDivider.setSelectedIndex(timesList.indexOf(newesTime));

                                requestData(newestDate, newesTime);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the file path and lead-time list for one issue date and hour, refills spFhour, and
     * then redraws starting from its first lead time. Every change of element, date, hour, mode or
     * spacing goes through here.
     */
    private void requestData(String time, String hourStr) {
        RetrofitUtil.getService(TileService.class)
                .getGridFilePath(element, hourStr, time, intervaltime, validtime, "BCWH")
                .enqueue(new DefaultCallBack<ForecastFhourBean>() {
                    @Override
                    protected void onSuccess(ForecastFhourBean data) {
                        if (data != null) {
                            Log.e("test", data.getFilepath());
                            List<String> sxTimesList = data.getSxTimes();
                            // The loop walks backwards so removing by index does not shift entries
                            // still to be checked; ["000","003","006"] becomes ["003","006"].
                            for (int i = sxTimesList.size() - 1; i >= 0; i--) {
                                if (sxTimesList.get(i).equals("000")) {
                                    sxTimesList.remove(i);
                                }
                            }
                            // filepath and fhourList are set before requestGridData, which reads
                            // both.
                            filepath = data.getFilepath();
                            fhourList = sxTimesList;
                            spFhour.attachDataSource(fhourList);
                            spFhour.setSelectedIndex(0);

                            requestGridData();
                        }
                    }
                });
    }

    /**
     * Removes every marker and polygon drawn by earlier grid requests. It first bumps
     * gridGeneration, so callbacks and drawing threads that belong to older requests stop adding
     * to the map.
     */
    public void clearRainMarker() {//清除地图上之前的数字串和渲染图
        // The increment is made under the same lock that the drawing thread holds when it compares
        // generations and adds overlays.
        synchronized (polygonMarkerList) {
            gridGeneration++;
        }
        // Both loops go from the end, so each remove leaves the earlier indexes valid.
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
        if (polygonImgs != null && polygonImgs.size() > 0) {
            for (int i = polygonImgs.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonImgs.get(i);
                polygon.remove();
                polygonImgs.remove(polygon);
            }
        }
    }

    /**
     * Clears the map, works out the title time, the clipped visible box and the grid spacing, and
     * posts them as a JSON body. The values are drawn only if no newer clear has happened by the
     * time the reply arrives.
     */
    private void requestGridData() {//格点数据请求
        clearRainMarker();
        // Captured right after the clear, so any later clearRainMarker makes this request's reply
        // stale.
        final int generation = gridGeneration;
        // Valid time = issue date and hour plus the lead hours; for issue hour 20 and lead "006",
        // parseInt gives 6 and the title shows 02 on the next day.
        long time = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
        long l = DateUtils.addHours(time, Integer.parseInt(fhourList.get(spFhour.getSelectedIndex())));
        tvTilte.setText(DateUtils.format(l, "yyyy年MM月dd日HH时"));

        // At zoom 7 with progress 5 the gap is 0.125, at zoom 8 it is 0.0625, and at zoom 9 the
        // previous table stays in force.
        if (zoom <= 7.5) {
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.125};
        } else if (zoom > 7.5 && zoom < 8.5) {
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.0625};
        }

        VisibleRegion vr = aMap.getProjection().getVisibleRegion(); //获取可视区域、
        // farLeft is the top-left corner and nearRight the bottom-right corner, so latitude1 and
        // longitude1 are the north and west edges and latitude2 and longitude2 the south and east
        // edges.
        LatLng northeast = vr.farLeft;//西北部（左上角）
        LatLng southwest = vr.nearRight;//东南部（右下角）
        double latitude1 = northeast.latitude;
        double longitude1 = northeast.longitude;
        double latitude2 = southwest.latitude;
        double longitude2 = southwest.longitude;

        //把请求的经纬度范围限制在格点数据的范围内
        if (latitude1 > maxLat) {//地图经纬度的最大值
            latitude1 = maxLat;
        }

        // Each edge is clamped on one side only: north is capped at maxLat, west is raised to
        // minLon, south is raised to minLat and east is capped at maxLon. For example, a view
        // reaching 35°N asks for no more than 33.4°N.
        if (longitude1 < minLon) {
            longitude1 = minLon;
        }

        if (latitude2 < minLat) {
            latitude2 = minLat;
        }

        if (longitude2 > maxLon) {
            longitude2 = maxLon;
        }

        Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围 latitude" + latitude1 + ", longitude" + longitude1);
        Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围 latitude" + latitude2 + ", longitude" + longitude2);

        // The west and east edges become minLon and maxLon, and the south and north edges become
        // minLat and maxLat.
        Map map2 = new HashMap();//格点请求参数map
        map2.put("minLon", "" + longitude1);
        map2.put("maxLon", "" + longitude2);
        map2.put("minLat", "" + latitude2);
        map2.put("maxLat", "" + latitude1);
        // The same spacing is used in both directions; progress 4 at zoom 7 sends 0.125.
        map2.put("xGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        map2.put("yGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        map2.put("filePath", filepath);
        // Sends the position in the filtered lead-time list, not the lead-hour value itself.
        map2.put("timeIndex", spFhour.getSelectedIndex() + "");


        Gson gson = new Gson();
        String json = gson.toJson(map2);
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), json);
        Call<GridValueResponse> call = RetrofitUtil.getService(TileService.class).forecastDataTailor(body);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<GridValueResponse>() {
            @Override
            protected void onSuccess(GridValueResponse data) {
                // A reply for a superseded request is ignored, so a slow earlier response cannot
                // draw over the current view.
                if (data != null && generation == gridGeneration) {
                    Log.e("test", data.toString());
                    addGridValue(data);
                }
            }
        });

        if (cbImg.isChecked()) {// 附带色标参数的请求体
            map2.put("values", getColor());
            map2.put("colors", getColors());
            String json2 = gson.toJson(map2);
            RequestBody body2 = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), json2);
            Log.e("test",json);
            Log.e("test",json2);
        }
    }

    /**
     * Colour-scale thresholds for the element as a comma list; they are the same cut points that
     * addGridValue uses for text colours. Elements not listed, such as WP, ECT and WIND, return
     * null.
     */
    public String getColor() {
        if (element.equals("TMP")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("VIS")) {
            return "0.05,0.1,0.2,0.5,0.75,1,7.5,10";
        } else if (element.equals("ERH")) {
            return "10,20,30,40,50,60,70,80,90";
        } else if (element.equals("ER01")) {
            return "0.1,1.6,7,15,40,50";
        } else if (element.equals("ER24")) {
            return "0.1,10,25,50,100,250";
        } else if (element.equals("TMAX")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("TMIN")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        }
        return null;
    }

    /**
     * Colour list paired with getColor: each list has one more colour than there are thresholds,
     * so n cut points define n+1 bands. For example, ER01 has 6 thresholds and 7 colours. Unlisted
     * elements return null.
     */
    public String getColors() {
        if (element.equals("TMP")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063," +
                    "#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("VIS")) {
            return "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF";
        } else if (element.equals("ERH")) {
            return "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9," +
                    "#102C91,#061E78,#000E50";
        } else if (element.equals("ER01")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("ER24")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("TMAX")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063," +
                    "#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("TMIN")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063," +
                    "#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        }
        return null;
    }

    /**
     * Draws one grid reply on a new thread. A value matrix becomes one coloured text marker per
     * grid point inside the current view, and a reply without a matrix is drawn as filled feature
     * polygons. The branch depends on the reply, not on cbImg.
     */
    private void addGridValue(final GridValueResponse result) {//绘制格点数值或渲染图
        // Read again here, and checked before each add, so a clear that happens while the thread
        // is running stops any further drawing.
        final int generation = gridGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    WindGridValueResponse gridValueResponse = result.getResult();
                    if (gridValueResponse == null) {
                        return;
                    }
                    double startY = gridValueResponse.getMinLat();
                    double startX = gridValueResponse.getMinLon();
                    double xGap = gridValueResponse.getxGap();
                    double yGap = gridValueResponse.getyGap();
                    // The visible region is taken once, so points are filtered against the view as
                    // it was when drawing began.
                    VisibleRegion region = aMap.getProjection().getVisibleRegion();//获取当前地图的可视区域
                    List<List<Double>> lists = gridValueResponse.getData();
                    // When getData is null the else branch draws the feature polygons instead.
                    if (gridValueResponse != null && gridValueResponse.getData() != null) {
                        for (int i = 0; i < lists.size(); i++) {
                            // Row i lies i·yGap north of minLat and column j lies j·xGap east of
                            // minLon; with minLat 29 and yGap 0.125, row 2 is at 29.25.
                            double lat = startY + i * yGap;
                            List<Double> doubles = lists.get(i);
                            for (int j = 0; j < doubles.size(); j++) {
                                Double aDouble = doubles.get(j);
                                // A null cell shows as 0.
                                double d = 0.0;
                                if (aDouble != null) {
                                    // "TM" matches TMP, TMAX and TMIN, so temperatures are
                                    // converted from Kelvin and rounded (293.4 becomes 20).
                                    // Visibility is divided by 1000 and keeps decimals (7500
                                    // becomes 7.5), and all other elements are rounded.
                                    if (element.indexOf("TM") != -1) {
                                        d = Math.round(aDouble - 273.15);
                                    } else if (element.indexOf("VIS") != -1) {
                                        d = aDouble / 1000;
                                    } else {
                                        d = Math.round(aDouble);
                                    }
                                }
                                // The false argument keeps longitude from being wrapped into
                                // −180..180.
                                LatLng latLng = new LatLng(lat, startX + j * xGap, false);
                                // Points outside the visible bounds are skipped, which limits the
                                // number of markers.
                                if (region.latLngBounds.contains(latLng)) {
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(latLng);
                                    TextView textView = new TextView(GridForecastActivity.this);
                                    textView.setPadding(25, 25, 25, 25);
                                    // Each chain uses the first band whose upper bound is not
                                    // below the value; rain of 12 falls into the ≤15 band.
                                    if (element.indexOf("ER01") != -1) {
                                        if (d <= 0.1) {
                                            textView.setTextColor(Color.WHITE);
                                        } else if (d <= 1.6) {
                                            textView.setTextColor(Color.parseColor("#A7E69A"));
                                        } else if (d <= 7.0) {
                                            textView.setTextColor(Color.parseColor("#47A921"));
                                        } else if (d <= 15.0) {
                                            textView.setTextColor(Color.parseColor("#6AB5ED"));
                                        } else if (d <= 40.0) {
                                            textView.setTextColor(Color.parseColor("#1F1FE1"));
                                        } else if (d <= 50.0) {
                                            textView.setTextColor(Color.parseColor("#F21CEE"));
                                        } else {
                                            textView.setTextColor(Color.parseColor("#881C51"));
                                        }
                                    } else if (element.indexOf("TM") != -1) {
                                        // Temperature bands are 4 °C wide from −20 to 48, for
                                        // example 21 lands in the ≤24 band; anything above 48 uses
                                        // the last colour.
                                        if (d <= -20) {
                                            textView.setTextColor(Color.parseColor("#85B9FB"));
                                        } else if (d <= -16) {
                                            textView.setTextColor(Color.parseColor("#6CC7ED"));
                                        } else if (d <= -12) {
                                            textView.setTextColor(Color.parseColor("#72E1E7"));
                                        } else if (d <= -8) {
                                            textView.setTextColor(Color.parseColor("#ABF7EB"));
                                        } else if (d <= -4) {
                                            textView.setTextColor(Color.parseColor("#CBFBEF"));
                                        } else if (d <= 0) {
                                            textView.setTextColor(Color.parseColor("#ECFCC6"));
                                        } else if (d <= 4) {
                                            textView.setTextColor(Color.parseColor("#F7F9D1"));
                                        } else if (d <= 8) {
                                            textView.setTextColor(Color.parseColor("#FAEFA7"));
                                        } else if (d <= 12) {
                                            textView.setTextColor(Color.parseColor("#FADE7A"));
                                        } else if (d <= 16) {
                                            textView.setTextColor(Color.parseColor("#F8C063"));
                                        } else if (d <= 20) {
                                            textView.setTextColor(Color.parseColor("#F59B46"));
                                        } else if (d <= 24) {
                                            textView.setTextColor(Color.parseColor("#F58522"));
                                        } else if (d <= 28) {
                                            textView.setTextColor(Color.parseColor("#FA6B28"));
                                        } else if (d <= 32) {
                                            textView.setTextColor(Color.parseColor("#E9501C"));
                                        } else if (d <= 36) {
                                            textView.setTextColor(Color.parseColor("#F04121"));
                                        } else if (d <= 40) {
                                            textView.setTextColor(Color.parseColor("#F61219"));
                                        } else if (d <= 44) {
                                            textView.setTextColor(Color.parseColor("#DE0015"));
                                        } else if (d <= 48) {
                                            textView.setTextColor(Color.parseColor("#CB0034"));
                                        } else {
                                            textView.setTextColor(Color.parseColor("#AF002B"));
                                        }
                                    } else if (element.indexOf("VIS") != -1) {
                                        if (d <= 0.05) {//能见度的颜色取值
                                            textView.setTextColor(Color.parseColor("#702400"));//能见度小于0.05公里时赋予颜色702400
                                        } else if (d <= 0.1) {
                                            textView.setTextColor(Color.parseColor("#9900FF"));
                                        } else if (d <= 0.2) {
                                            textView.setTextColor(Color.parseColor("#FF0000"));
                                        } else if (d <= 0.5) {
                                            textView.setTextColor(Color.parseColor("#FD5402"));
                                        } else if (d <= 0.75) {
                                            textView.setTextColor(Color.parseColor("#FFAC4D"));
                                        } else if (d <= 1) {
                                            textView.setTextColor(Color.parseColor("#FFFD00"));
                                        } else if (d <= 7.5) {
                                            textView.setTextColor(Color.parseColor("#7AFB32"));
                                        } else if (d <= 10) {
                                            textView.setTextColor(Color.parseColor("#A2CEE1"));
                                        } else {
                                            textView.setTextColor(Color.WHITE);
                                        }
                                    } else if (element.indexOf("ERH") != -1) {
                                        if (d <= 10) {
                                            textView.setTextColor(Color.parseColor("#9ADFAD"));
                                        } else if (d <= 20) {
                                            textView.setTextColor(Color.parseColor("#9CCDC6"));
                                        } else if (d <= 30) {
                                            textView.setTextColor(Color.parseColor("#9EB9DF"));
                                        } else if (d <= 40) {
                                            textView.setTextColor(Color.parseColor("#759FD8"));
                                        } else if (d <= 50) {
                                            textView.setTextColor(Color.parseColor("#4C85D3"));
                                        } else if (d <= 60) {
                                            textView.setTextColor(Color.parseColor("#3F69BF"));
                                        } else if (d <= 70) {
                                            textView.setTextColor(Color.parseColor("#334CA9"));
                                        } else if (d <= 80) {
                                            textView.setTextColor(Color.parseColor("#294095"));
                                        } else if (d <= 90) {
                                            textView.setTextColor(Color.parseColor("#20347F"));
                                        } else {
                                            textView.setTextColor(Color.parseColor("#1C275F"));
                                        }
                                    } else {
                                        textView.setTextColor(Color.BLUE);
                                    }
                                    // Visibility is formatted with Utils.deleteZeroNew, which
                                    // keeps its fractional digits; every other element uses
                                    // Utils.deleteZero.
                                    if (element.contains("VIS")) {
                                        String forecastValues = Utils.deleteZeroNew(d);//能见度取两位小数所用
                                        Log.e("test", forecastValues);
                                        textView.setText(forecastValues);//网格点上显示的数字
                                    } else {
                                        textView.setText(Utils.deleteZero(d));//网格点上显示的数字
                                    }
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    // The TextView is turned into the marker bitmap, so the text,
                                    // colour, size and padding must all be set before this line.
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
                                    markerOptions.zIndex(10);
                                    // The check and the add happen under one lock, so
                                    // clearRainMarker cannot run between them and leave an orphan
                                    // marker.
                                    synchronized (polygonMarkerList) {
                                        if (generation == gridGeneration) {
                                            Marker marker = aMap.addMarker(markerOptions);
                                            polygonMarkerList.add(marker);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A reply with neither a matrix nor features draws nothing.
                        if (gridValueResponse.getFeatures() == null || gridValueResponse.getFeatures().size() <= 0) {
                            return;
                        }
                        for (WindGridValueResponse.Features features : gridValueResponse.getFeatures()) {
                            String color = features.getProperties().fillColor;
                            // White fills are skipped only for the rain elements ER01 and ER24.
                            if ((color.indexOf("#ffffff") != -1) && (element.equals("ER01") || element.equals("ER24"))) {//第一个中的后一个条件指雨量的白色不显示
                                continue;
                            }
                            // A #RRGGBB colour gets an opaque alpha prefix, so #34a906 becomes
                            // #FF34a906.
                            if (color.length() == 7) {
                                color = "#FF" + color.substring(1, color.length());
                            }
                            // Each ring becomes its own polygon; positions come in longitude,
                            // latitude order and are swapped into LatLng.
                            for (List<List<Double>> list1 : features.getGeometry().getCoordinates()) {
                                PolygonOptions polygonOptions = new PolygonOptions();
                                List<LatLng> latLngList = new ArrayList<>();
                                for (int i = 0; i < list1.size(); i++) {
                                    List<Double> doubleList1 = list1.get(i);
                                    Double lat = doubleList1.get(1);
                                    Double lng = doubleList1.get(0);
                                    LatLng latLng = new LatLng(lat, lng, false);
                                    latLngList.add(latLng);
                                }
                                polygonOptions.addAll(latLngList);
                                polygonOptions.fillColor(Color.parseColor(color));
                                polygonOptions.strokeWidth(0f);
                                // Stacking order is taken from the fill colour through
                                // AutoStationUtil.getZindex.
                                polygonOptions.zIndex(AutoStationUtil.getZindex(color));
                                synchronized (polygonMarkerList) {
                                    if (generation == gridGeneration) {
                                        polygonImg = aMap.addPolygon(polygonOptions);
                                        polygonImgs.add(polygonImg);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Wires every control. Changing element, mode, issue date or hour, or spacing calls
     * requestData for a full reload, while a lead-time change or a camera move calls only
     * requestGridData.
     */
    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);//选择是否显示地图上的我的位置
        iv_location = findViewById(R.id.iv_location);
        // Each click flips showLocation and re-applies the style, because changing myLocationStyle
        // alone does not reach the map.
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
        });//选择是否渲染地图上的网格渲染图片图片
        cbImg = findViewById(R.id.cb_show_img);
        // Unchecking removes the colour card. Checking adds the rain card for ER01 and the
        // temperature card for any other element, and the grid is then reloaded.
        cbImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    colorcard.removeAllViews();
                } else {
                    if (element.equals("ER01")) {
                        View view = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                        colorcard.addView(view);
                    }else {
                        View view = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(view);
                    }
                }//当前地图上显示的渲染图片色标
                // Skipped until the first lead-time list has arrived, because requestGridData
                // indexes into fhourList.
                if (!fhourList.isEmpty()) requestGridData();
            }
        });
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom is set to 6 first, then the camera is recentred on the same
                // orientation-dependent point as at start, not on the device location.
                CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(6);
                aMap.moveCamera(zoomTo);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                } else {
                    //横屏
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                }
            }
        });
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Positions 0–2 use map type 3 and later positions use the normal map; the list
                // order differs between modes, so the same position can be a different element.
                if (position == 0 || position == 1 || position == 2) {
                    aMap.setMapType(3);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
                // The position indexes typeElementArr directly, which depends on the two arrays
                // staying aligned.
                element = typeElementArr[position];
                if (cbImg.isChecked()) {
                    colorcard.removeAllViews();
                    if (element.equals("ER01")) {
                        View view2 = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                        colorcard.addView(view2);
                    }else {
                        View view2 = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(view2);
                    }
                }
                // A new element needs its own file and lead times, so this reloads through
                // requestData instead of requestGridData.
                String dateStr = etTime.getText().toString();
                String hourStr = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateStr, hourStr);
            }
        });
        spTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String dateStr = etTime.getText().toString();
                String hourStr = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateStr, hourStr);
            }
        });
        // Only the time index changes, so the current file is reused.
        spFhour.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                requestGridData();
            }
        });
        ivPrevHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedIndex = spFhour.getSelectedIndex();
                // The previous and next buttons stop at the ends of the lead-time list instead of
                // wrapping.
                if (selectedIndex > 0) {
                    spFhour.setSelectedIndex(selectedIndex - 1);
                    requestGridData();
                }
            }
        });
        ivNextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedIndex = spFhour.getSelectedIndex();
                if (selectedIndex < fhourList.size() - 1) {
                    spFhour.setSelectedIndex(selectedIndex + 1);
                    requestGridData();
                }
            }
        });
        // The hourly mode and the trend mode each replace the name and code arrays as one aligned
        // pair, together with the interval and validity sent to the server.
        rgShowType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_hour) {
                    setSubtitle("小时预报");
                    typeArr = new String[]{"1小时降水", "气温", "现在天气", "能见度", "相对湿度", "云量"};
                    typeElementArr = new String[]{"ER01", "TMP", "WP", "VIS", "ERH", "ECT"};
                    intervaltime = "1";
                    validtime = "72";
                } else {
                    setSubtitle("趋势预报");
                    typeArr = new String[]{"24小时降水", "最高温", "最低温"};
                    typeElementArr = new String[]{"ER24", "TMAX", "TMIN"};
                    intervaltime = "24";
                    validtime = "240";
                }
                spType.attachDataSource(Arrays.asList(typeArr));
                // The element is reset to the first code of the new list, and the data reload uses
                // the current issue date and hour.
                element = typeElementArr[0];
                String dateStr = etTime.getText().toString();
                String hourStr = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateStr, hourStr);
            }
        });
        // The minus and plus buttons keep progress between 1 and the seek bar's maximum.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
                if (progress > 1) {
                    bubbleSeekBar.setProgress(progress - 1);
                }
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + progress);
                if (progress < bubbleSeekBar.getMax()) {
                    bubbleSeekBar.setProgress(progress + 1);
                }
            }
        });
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
            }

            // Once a seek-bar change finishes, a full reload runs so the new spacing applies.
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "getProgressOnFinally: ");
                String dateStr = etTime.getText().toString();
                String hourStr = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateStr, hourStr);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        // Jumps back to the server's newest issue time.
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTime();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTimeValue = etTime.getText().toString();//当前的时间
                int selectedIndex = spTimeDivider.getSelectedIndex();
                // Stepping back from 08 goes to 20 of the previous day. Midnight of the date minus
                // 12 hours falls on the previous day, and only the date is kept.
                if (selectedIndex == 0) {
                    selectedIndex = timesList.size() - 1;
                    String format = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(currentTimeValue, "yyyy-MM-dd"), -12), "yyyy-MM-dd");
                    etTime.setText(format);
                } else {
                    selectedIndex--;
                }
                spTimeDivider.setSelectedIndex(selectedIndex);
                String dateStr = etTime.getText().toString();
                String hourStr = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateStr, hourStr);


            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTimeValue = etTime.getText().toString();//当前的时间
                int selectedIndex = spTimeDivider.getSelectedIndex();//选中的时间的index
                String selectTime = timesList.get(selectedIndex);//选中的时间的index对应的
                String currentDataTime = DateUtils.formatNow("yyyy-MM-dd");//用于判断是否为最后更新了数据
                Calendar calendar = Calendar.getInstance();//获取当前时刻
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);//当前的时间小时值
                int currentSelectHour = Integer.parseInt(selectTime);
                // Stepping forward from 20 is refused when the shown date is today; otherwise 20
                // wraps to 08 of the next day, found by adding 24 hours to the date's midnight.
                if (selectedIndex == timesList.size() - 1 && currentTimeValue.equals(currentDataTime)) {
                    Log.d(TAG, "onClick: 已经是最新时次了");
                    showToast("已经是最新数据了");
                } else {
                    if (selectedIndex == timesList.size() - 1) {
                        selectedIndex = 0;
                        String format = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(currentTimeValue, "yyyy-MM-dd"), 24), "yyyy-MM-dd");
                        etTime.setText(format);
                    } else {
                        selectedIndex++;
                    }
                    spTimeDivider.setSelectedIndex(selectedIndex);
                    String dateStr = etTime.getText().toString();
                    String hourStr = timesList.get(spTimeDivider.getSelectedIndex());
                    requestData(dateStr, hourStr);
                }
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The zoom is stored before the grid request, so requestGridData picks its spacing
                // from the new level.
                zoom = cameraPosition.zoom;
                // The first camera report can come before the lead times have loaded.
                if (!fhourList.isEmpty()) requestGridData();
                // At zoom 6 to 9 the 鄂州 label is recreated after the grid reload, because that
                // reload clears polygonMarkerList, which the label is also added to. Zoom 8–9 uses
                // a darker grey than 6–8.
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(GridForecastActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(eZhouMarker);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(GridForecastActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(eZhouMarker);
                } else {
                    // Outside those zooms the label is only hidden; the next zoom into range
                    // removes and recreates it.
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
            }
        });

        // Any marker, including the grid values and the 鄂州 label, starts a reverse-geocode lookup
        // for its position; the result goes to onRegeocodeSearched.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng position = marker.getOptions().getPosition();
                double latitude = position.latitude;
                double longitude = position.longitude;

                // This must be set before the query, because the geocode callback reads the point
                // from this field.
                latLonPoint = new LatLonPoint(latitude, longitude);
                // Searches within 100 around the point, with the coordinate type set to GPS.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.GPS);
                geocoderSearch.getFromLocationAsyn(query);
                // Returning true consumes the click.
                return true;
            }
        });
    }

    /**
     * 编辑时间对话框返回的时间
     *
     * @param dateTime 所选日期
     */
    @Override
    public void getTimeData(String dateTime) {
        Log.d(TAG, "getTimeData: " + dateTime);
        long nowTime = System.currentTimeMillis();
        // The date is parsed at midnight, so today is accepted and any later date is rejected.
        long dialogTime = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd");
        if (dialogTime > nowTime) {
            showToast("所选时间不能超过当前时间");
        } else {
            etTime.setText(dateTime);
            // A valid date reloads with the currently selected issue hour.
            requestData(dateTime, timesList.get(spTimeDivider.getSelectedIndex()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView's lifecycle calls are forwarded from the activity, as the AMap MapView
        // needs.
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
        // Map overlays are cleared before the MapView is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Opens the date dialog with the current date text in "dateTime"; the picked date comes back
     * through getTimeData.
     */
    public void showTimeDialog() {
        String lastTime = etTime.getText().toString();
        NumberForecastTimeDialog editTimeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", lastTime);
        editTimeDialog.setArguments(bundle);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    public void showJx(boolean show) {//显示行政边界
        if (show) {
            List<JxThreeAreaResponse.Test.MonitorGeo.Features> list = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(3).color(Color.RED);
            for (JxThreeAreaResponse.Test.MonitorGeo.Features features : list) {
                List<List<List<Double>>> features1 = features.getGeometry().getCoordinates();
                for (List<List<Double>> coorListUp : features1) {
                    for (List<Double> doubles : coorListUp) {
                        Double lng = doubles.get(0);
                        Double lat = doubles.get(1);
                        LatLng latLng = new LatLng(lat, lng);
                        polylineOptions.add(latLng);
                    }
                }
            }
            Polyline polyline = aMap.addPolyline(polylineOptions);
            jxBorder.add(polyline);
        }
    }

    /**
     * Draws each boundary ring of the first matched district as a red line, width 5, z-index 50,
     * then animates the camera to fit all of them.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }
        // Code 1000 is handled as success here; another code is shown in a toast, and nothing
        // happens when no exception object is present.
        if (null != districtResult.getAMapException() && districtResult.getAMapException().getErrorCode() == 1000) {
            if (districtResult.getDistrict().isEmpty()) {
                return;
            }
            // Only the first district returned is outlined.
            DistrictItem item = districtResult.getDistrict().get(0);

            if (item == null) {
                return;
            }

            String[] polyStr = item.districtBoundary();
            if (polyStr == null) {
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each boundary string becomes its own polyline, and its points extend the bounds used
            // for the camera.
            for (String str : polyStr) {
                List<LatLng> latLngList = AutoStationUtil.getPolylineFromString(str);
                PolylineOptions options = new PolylineOptions()
                        .width(5)
                        .addAll(latLngList)
                        .color(Color.RED)
                        .zIndex(50);
                Polyline polyline = aMap.addPolyline(options);
                searchPolylines.add(polyline);
                for (LatLng latLng : latLngList) {
                    builder.include(latLng);
                }
            }
            // The fit leaves 50 pixels of padding around the outline.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            aMap.animateCamera(cameraUpdate);
        } else if (districtResult.getAMapException() != null) {
            ToastUtil.showToast(districtResult.getAMapException().getErrorCode());
        }
    }
    /**
     * 显示一个格点的相关数据
     */
    private void showGridDialog(GridForecastBean grid, String placeName, double lat, double lon) {
        // The forecast bean, the address and the coordinates are passed to GridForecastDialog as
        // arguments under these keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", grid);
        bundle.putString("address", placeName);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        GridForecastDialog arriveStationDialog = new GridForecastDialog();
        arriveStationDialog.setArguments(bundle);
        arriveStationDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    @Override
    protected int getToolbarLayoutId() {
        // Gives this screen the white toolbar layout.
        return R.layout.layout_toolbar_white;
    }
}
