/*
 * Shows a gridded weather forecast on an AMap map and lets the user change the element, the hourly
 * or daily mode, the area, the issue date and hour, the lead time and the grid density. Data comes
 * in a fixed chain: requestTime asks for the newest issue time, requestData asks for a grid file
 * path and its lead-time list, requestGridData asks for values clipped to the visible map, and
 * addGridValue draws them as value labels, filled polygons or wind icons. The chain shares state
 * through fields: element, filepath, fhourList, the spinner and radio selections, and the overlay
 * lists. gridGeneration lets stale responses be dropped. Tapping any marker reverse-geocodes its
 * position and opens a point-forecast dialog.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.fensarel.nwapp_wh.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_wh.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_wh.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.traffic.dialog.GridForecastDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.number_forecast.ForecastFhourBean;
import com.fensarel.nwapp_wh.number_forecast.ForecastNewDataBean;
import com.fensarel.nwapp_wh.number_forecast.GridForecastBean;
import com.fensarel.nwapp_wh.number_forecast.GridForecastDialogResponse;
import com.fensarel.nwapp_wh.number_forecast.GridValueResponse;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_wh.number_forecast.TempActivity;
import com.fensarel.nwapp_wh.number_forecast.WindGridValueResponse;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WarningPicUtil;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Activity that owns the map, every control and all overlays. It is also the callback target for
 * district boundary searches and for the issue-date picker dialog.
 */
public class WHGridForecastActivity extends AppCompatActivity implements DistrictSearch.OnDistrictSearchListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "GridForecastActivity";
    private MapView mapView;
    private AMap aMap;
    private Spinner spFhour, spType, spArea;
    private ImageView ivMyPosition, ivPlus, ivMinus, ivNext, ivPrev, cbLocation, iv_location, ivPrevHour, ivNextHour;
    private EditText etTime;
    private LinearLayout ll_forecast_day, colorcard, showImg, show_type;
    private RadioGroup rgTime, rgShowType;
    private TextView tvNew, tvTilte;
    /**
     * Lead-time strings from the grid file response, with "000" removed. A spinner position is an
     * index into this list and is also sent as timeIndex. Until requestData succeeds it stays
     * empty, and requestGridData then returns early.
     */
    private List<String> fhourList;
    private BubbleSeekBar bubbleSeekBar;
    private GeocodeSearch geocoderSearch;
    /**
     * Spinner labels. The entry at each index pairs with the element code at the same index in
     * typeElementArr, and the type spinner position picks both.
     */
    private String[] typeArr;
    private String[] areaArr;
    /**
     * Area codes sent to the server, parallel to areaArr. The area spinner position selects one
     * for every time and grid-file request.
     */
    private String[] areaValue;
    /**
     * Element codes sent as element. The rgShowType listener swaps the set between hourly and
     * daily codes.
     */
    private String[] typeElementArr;
    /**
     * Set to -1 by the show-type radio listener so that the type spinner's next selection callback
     * is swallowed. That callback stores the position here, which makes later selections take
     * effect again.
     */
    private int defaultValue = 0;
    /**
     * 是否展开图例
     */
    private boolean isChecked = true;
    private StaInfoBean staInfoBean;
    /**
     * Mirrors whether the blue location dot is shown. The location toggle flips it and reapplies
     * myLocationStyle.
     */
    private boolean showLocation = true;
    /**
     * 自定义定位点样式对象
     */
    private MyLocationStyle myLocationStyle = null;
    /**
     * Fixed position of the text label that onCameraChangeFinish redraws at some zoom levels.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private Marker eZhouMarker;
    /**
     * Markers currently on the map: grid value labels, wind icons and the label at eZhou.
     * clearRainMarker removes every entry, so the label also disappears until the camera settles
     * again.
     */
    private List<Marker> polygonMarkerList;
    private String element = "";
    /**
     * Zoom level recorded at the end of each camera move. It starts at 0, so the first
     * requestGridData uses the coarsest gap table.
     */
    private float zoom;
    /**
     * Grid spacing in degrees, indexed by seek bar progress minus one. requestGridData replaces it
     * for zooms up to 8.5. Above that it keeps its last contents, and these initial values hold
     * only until the first replacement.
     */
    private double[] gapArr = {0.5d,0.29d,0.25d,0.125d, 0.0d};
    /**
     * Boundary lines drawn from the district search result in onDistrictSearched.
     */
    private List<Polyline> searchPolylines;
    /**
     * City boundary lines. They are built once on the first show and only toggled visible or
     * hidden after that.
     */
    private List<Polyline> cityPolylines;
    /**
     * Filled polygons from the features form of a grid response. clearRainMarker empties it.
     */
    private List<Polygon> polygonImgs;
    private ImageView img_iv;
    LoadingView promptDialog;
    /**
     * Server-side grid file path from the last requestData success. requestGridData sends it back
     * as filePath.
     */
    private String filepath;
    /**
     * Forecast interval in hours, sent with time and grid file requests: "1" in hourly mode, "24"
     * in daily mode.
     */
    private String intervaltime = "1";
    /**
     * Validity span in hours that goes with intervaltime: "72" hourly, "240" daily.
     */
    private String validtime = "72";
    private Polygon polygonImg;
    /**
     * Position of the last tapped marker. The reverse-geocode listener reads it back, so each tap
     * overwrites it before the query starts.
     */
    private LatLonPoint latLonPoint;
    /**
     * Counts clearRainMarker calls. Grid values of an earlier count are not drawn.
     */
    private int gridGeneration;

    /**
     * Fixed latitude and longitude box (28.9–33.4 N, 108.25–116.25 E) that requestGridData clamps
     * the visible region to before asking for values.
     */
    private double maxLat = 33.4; //最大纬度
    private double maxLon = 116.25; //最大经度
    private double minLat = 28.9; //最小纬度
    private double minLon = 108.25; //最小经度

    /**
     * Polylines added by showJx. Each call appends one.
     */
    private List<Polyline> jxBorder = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must come before initView's findViewById calls, and
        // initData and setListener both use the views and the aMap that initView sets up.
        super.onCreate(savedInstanceState);

        setLightStatusBar();
        setContentView(R.layout.activity_grid_forecast_wh);
        initView(savedInstanceState);
        initData();
        setListener();
    }

    /**
     * 布局延伸到状态栏下方，状态栏设为透明
     */
    private void setLightStatusBar() {
        // On API 21 and up, the layout is drawn under the status bar and the bar is made
        // transparent, so the map reaches the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    private void initView(Bundle savedInstanceState) {
        etTime = findViewById(R.id.et_time_value);
        rgTime = findViewById(R.id.rg_time);
        ll_forecast_day = findViewById(R.id.ll_forecast_day);
        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is used. The other
        // lifecycle methods below forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        promptDialog = new LoadingView(this);
        UiSettings uiSettings = aMap.getUiSettings();
        //设置手势是否可以旋转
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // Zoom is held between 3 and 11. The zoom thresholds used later (6, 7.5, 8, 8.5, 9) all
        // lie inside this range.
        aMap.setMaxZoomLevel(11);
        aMap.setMinZoomLevel(3);

        polygonMarkerList = new ArrayList();
        polygonImgs = new ArrayList();
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        //连续定位、蓝点不会移动到地图中心点，并且蓝点会跟随设备移动。
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Centres on 31N, 112.5E in portrait and 31N, 116E in landscape. The zoom is left
        // unchanged here; the position button uses the same two centres.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏时显示
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 112.5d)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 116d)));
        }

        tvNew = findViewById(R.id.tv_new);
        ivNext = findViewById(R.id.iv_next);
        show_type = findViewById(R.id.show_type);
        ivPrev = findViewById(R.id.iv_prev);
        ivMyPosition = findViewById(R.id.iv_my_position);
        spFhour = findViewById(R.id.sp_fhour);
        spType = findViewById(R.id.sp_type);
        spArea = findViewById(R.id.sp_area);
        rgShowType = findViewById(R.id.rg_show_type);
        bubbleSeekBar = (BubbleSeekBar) findViewById(R.id.bubble_seek_bar);
        ivPlus = findViewById(R.id.iv_plus);
        ivMinus = findViewById(R.id.iv_minus);

        ivPrevHour = findViewById(R.id.iv_forecast_prev);
        ivNextHour = findViewById(R.id.iv_forecast_next);
        tvTilte = findViewById(R.id.tv_title);
        aMap.setMapType(AMap.MAP_TYPE_NIGHT);// 夜景地图模式

        String userStaInfoStr = SpUtil.getUserStaInfo(this);
        // Station info is read from stored JSON. If the station name contains "襄阳", a title button
        // that opens TempActivity is shown.
        StaInfoBean staInfoBean = new Gson().fromJson(userStaInfoStr, StaInfoBean.class);
        String name = staInfoBean.getName();
        if (name.indexOf("襄阳") != -1) {
            View view = findViewById(R.id.title_iv_temp);
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WHGridForecastActivity.this, TempActivity.class));
                }
            });
        }

        colorcard = findViewById(R.id.colorcard);
        // The legend starts expanded (isChecked is true) with the layout used for ER01, which
        // matches the first element chosen in initData.
        colorcard.addView(LayoutInflater.from(this).inflate(R.layout.colorcard_grid_, null, false));

        ll_forecast_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WHCommonProductActivity with fixed child, category and title extras, which
                // select the daily forecast product.
                Intent intent = new Intent(WHGridForecastActivity.this, WHCommonProductActivity.class);
                intent.putExtra("child", "每日预报");
                intent.putExtra("category", "武汉_天气预报");
                intent.putExtra("title", "每日预报");
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        // Parses the stored station info again into the staInfoBean field. The methods that follow
        // use the station name to choose behaviour.
        String staInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(staInfo)) {
            staInfoBean = new Gson().fromJson(staInfo, StaInfoBean.class);
        }

        // For station "江夏", only precipitation and temperature are offered, the camera jumps to
        // the station's coordinates at zoom 9.8, and no district search runs. All other stations
        // get the wind option too.
        if (staInfoBean.getName().equals("江夏")) {
            typeArr = new String[]{"1小时降水", "气温"};
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(staInfoBean.getLat(), staInfoBean.getLon()), 9.8f, 0, 0)));
        } else {
            typeArr = new String[]{"1小时降水", "气温","风速风向"};
        }

        // The first area is the city (code "BFWH") and the second is the province (code "BCWH").
        // spArea's listener sets the camera to match.
        areaArr = new String[]{"武汉市", "湖北省"};
        areaValue = new String[]{"BFWH", "BCWH"};

        // The geocoder is used only for reverse lookups started by marker taps. Its result drives
        // the point-forecast request below.
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        //设置监听，
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                Log.d(TAG, "onRegeocodeSearched: " + i);
                Log.d(TAG, "onGeocodeSearched: " + i);
                if (i == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        String addressName = result.getRegeocodeAddress().getFormatAddress();
                        // Coordinates come from the latLonPoint field, not from the result, so a
                        // second tap made before this callback runs changes which point is
                        // requested.
                        double lat = latLonPoint.getLatitude();
                        double lon = latLonPoint.getLongitude();
                        String time = etTime.getText().toString();
                        RadioButton radioButton = findViewById(rgTime.getCheckedRadioButtonId());
                        // Builds "yyyy-MM-dd HH:00:00" from the date field and the checked hour
                        // button. For example, date text plus a button labelled "08" gives "<date>
                        // 08:00:00".
                        time = time + " " + radioButton.getText().toString() + ":00:00";
                        Call<GridForecastDialogResponse> call = RetrofitUtil.getService(TileService.class).allOneHourGrid(time, lat, lon);
                        call.enqueue(new DefaultCallBack<GridForecastDialogResponse>() {
                            @Override
                            protected void onSuccess(GridForecastDialogResponse response) {
                                if (response != null) {
                                    List<GridForecastBean> list = response.getList();
                                    if (list != null && list.size() > 0) {
                                        // Only the first bean of the list is shown. An empty or
                                        // null list shows nothing.
                                        GridForecastBean gridForecastBean = list.get(0);
                                        showGridDialog(gridForecastBean, addressName, lat, lon);
                                    }
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast("检索位置失败 ");
                    }
                } else {
                    ToastUtil.showToast("" + i);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int i) {
            }
        });
        searchPolylines = new ArrayList<>();
        // Asks for the station's district boundary by name. onDistrictSearched draws it and fits
        // the camera to it.
        if (!TextUtils.isEmpty(staInfo)) {
            if (!staInfoBean.getName().equals("江夏")) {
                String keyword = staInfoBean.getName();
                DistrictSearch districtSearch = null;
                try {//检索参数为城市
                    districtSearch = new DistrictSearch(this);
                    districtSearch.setOnDistrictSearchListener(this);
                    DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                    districtSearchQuery.setKeywords(keyword);
                    districtSearchQuery.setShowBoundary(true);
                    districtSearch.setQuery(districtSearchQuery);
                    districtSearch.searchDistrictAsyn();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        }

        // Hourly element codes: precipitation, temperature, wind. The first two match typeArr for
        // every station.
        typeElementArr = new String[]{"ER01", "TMP","EDA10"};

        spType.setAdapter(new GridForecastElementAdapter(this, Arrays.asList(typeArr)));
        spType.setSelection(0);

        spArea.setAdapter(new CommonSpinnerAdapter(this, Arrays.asList(areaArr)));
        spArea.setSelection(0);
        // Progress 3 selects gapArr index 2, which is 0.25 degrees in both tables requestGridData
        // can set.
        bubbleSeekBar.setProgress(3);
        fhourList = new ArrayList<>();
        element = typeElementArr[0];
        // Starts the load chain. No grid is drawn until requestTime succeeds and requestData
        // returns a file path.
        requestTime();
    }

    /**
     * 请求最新时次
     */
    private void requestTime() {
        // Asks for the newest issue time of the current element, interval and area. The URL is
        // logged before the call is queued.
        Call<ForecastNewDataBean> call = RetrofitUtil.getService(TileService.class).getNewestForecastTime(element, intervaltime, areaValue[spArea.getSelectedItemPosition()]);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ForecastNewDataBean>() {
            @Override
            protected void onSuccess(ForecastNewDataBean data) {
                if (data != null) {
                    String dateStr = data.getResult();
                    if (TextUtils.isEmpty(dateStr)) {
                        ToastUtil.showToast("获取最新时次数据失败");
                        return;
                    }

                    // The server returns "yyyy-MM-dd HH:mm:ss". The date part goes to the date
                    // field and the hour is used to choose a radio button.
                    long timeStamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH:mm:ss");
                    String date = DateUtils.format(timeStamp, "yyyy-MM-dd");
                    String hour = DateUtils.format(timeStamp, "HH");
                    etTime.setText(date);
                    // Hour "08" checks the first button. Any other hour checks the second.
                    if (hour.equals("08")) {
                        ((RadioButton) rgTime.getChildAt(0)).setChecked(true);
                    } else {
                        ((RadioButton) rgTime.getChildAt(1)).setChecked(true);
                    }
                    // Passes the two-digit hour from the response, not the button text, as the
                    // issue hour.
                    requestData(date, hour);
                }
            }
        });
    }


    /**
     * 请求数据
     */
    private void requestData(String time, String rgTimeBtn) {
        // The loading view stays up until requestGridData finishes its value request, or until
        // this request fails or returns nothing.
        promptDialog.showLoading();
        // Sends element, issue hour, issue date, interval, validity and area code. The response
        // gives the grid file path and its list of lead times.
        Call<ForecastFhourBean> call = RetrofitUtil.getService(TileService.class).getGridFilePath(element, rgTimeBtn, time, intervaltime, validtime, areaValue[spArea.getSelectedItemPosition()]);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ForecastFhourBean>() {
            @Override
            protected void onSuccess(ForecastFhourBean data) {
                if (data != null) {
                    Log.e("test", "" + data.getFilepath());
                    List<String> sxTimes = data.getSxTimes();
                    // Drops the "000" lead time, walking backwards so removals do not shift
                    // entries not yet checked. For example, ["000","001","002"] becomes
                    // ["001","002"].
                    for (int i = sxTimes.size() - 1; i >= 0; i--) {
                        if (sxTimes.get(i).equals("000")) {
                            sxTimes.remove(i);
                        }
                    }
                    filepath = data.getFilepath();
                    // Replaces the lead-time list and spinner adapter, resets to the first lead
                    // time, then asks for grid values at that lead time.
                    fhourList = sxTimes;
                    spFhour.setAdapter(new CommonSpinnerAdapter(WHGridForecastActivity.this, fhourList));
                    spFhour.setSelection(0);
                    requestGridData();
                } else {
                    // Null data stops the chain here, so the loading view must be dismissed now.
                    promptDialog.dismiss();
                }
            }

            @Override
            protected void onFail(Call<ForecastFhourBean> call, Throwable t) {
                super.onFail(call, t);
                promptDialog.dismiss();
            }
        });
    }

    public void clearRainMarker() {
        Log.e("test", polygonMarkerList.size() + "size");
        // Bumping the generation makes pending value responses and queued UI-thread adds from
        // earlier requests discard themselves.
        gridGeneration++;
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Walks backwards while removing, so each marker is taken off the map and out of the
            // list without skipping entries.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
        //面状网格
        if (polygonImgs != null && polygonImgs.size() > 0) {
            for (int i = polygonImgs.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonImgs.get(i);
                polygon.remove();
                polygonImgs.remove(polygon);
            }
        }
    }

    private void requestGridData() {
        // Old overlays are cleared, and the generation bumped, before anything else, so even the
        // early return below leaves the map empty.
        clearRainMarker();
        // No lead time loaded (the grid file request failed or listed none): nothing to ask for.
        if (fhourList.isEmpty()) {
            promptDialog.dismiss();
            return;
        }
        // The station "江夏" gets its area border drawn on every grid request.
        if (staInfoBean.getName().equals("江夏")) {
            showJx(true);
        }
        String time = etTime.getText().toString();
        RadioButton radioButton = findViewById(rgTime.getCheckedRadioButtonId());
        // Yields "yyyy-MM-dd HH" from the date field and the checked hour button's text, which is
        // parsed just below.
        time = time + " " + radioButton.getText().toString();

        long timeStamp = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        //起报时间加上所选预报时效
        long newtime = DateUtils.addHours(timeStamp, Integer.parseInt(fhourList.get(spFhour.getSelectedItemPosition())));
        // Issue time plus the selected lead hours becomes the title. For example, issue hour 08
        // and lead "012" (parsed as 12) give 20时 on the same day.
        String format = DateUtils.format(newtime, "yyyy年MM月dd日HH时");
        tvTilte.setText(format);

        // Zoom 7.5 or less uses {1, 0.5, 0.25, 0.125, 0.125}. Zoom between 7.5 and 8.5 uses {1,
        // 0.5, 0.25, 0.125, 0.0625}. At progress 5 this gives 0.125 and 0.0625 degrees
        // respectively.
        if (zoom <= 7.5d) {
            gapArr =new double[]{1,0.5d,0.25d,0.125d,0.125d};
        } else if (zoom > 7.5 && zoom < 8.5) {
            gapArr =new double[]{1,0.5d,0.25d,0.125d,0.0625d};
        }

        // farLeft is the top-left corner and nearRight the bottom-right. So the local minLat holds
        // the top latitude and the local maxLat holds the bottom latitude, despite the variable
        // names.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLng southwest = visibleRegion.farLeft;//可视区域左上角经纬度
        LatLng northeast = visibleRegion.nearRight;//可视区域右下角经纬度
        double minLat = southwest.latitude;
        double minLon = southwest.longitude;
        double maxLat = northeast.latitude;
        double maxLon = northeast.longitude;
        // Each edge is pulled back into the fixed box. For example, a top latitude of 34.0 becomes
        // 33.4 and a bottom latitude of 28.0 becomes 28.9.
        if (minLat > this.maxLat) {
            minLat = this.maxLat;
        }
        if (minLon < this.minLon) {
            minLon = this.minLon;
        }
        if (maxLat < this.minLat) {
            maxLat = this.minLat;
        }
        if (maxLon > this.maxLon) {
            maxLon = this.maxLon;
        }
        Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围 latitude" + minLat + ", longitude" + minLon);
        Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围 latitude" + maxLat + ", longitude" + maxLon);

        // Because of the corner mapping above, the minLat parameter gets the bottom (smaller)
        // latitude and maxLat gets the top latitude.
        Map<String, String> params = new HashMap<>();
        params.put("minLon", minLon + "");
        params.put("maxLon", maxLon + "");
        params.put("minLat", maxLat + "");
        params.put("maxLat", minLat + "");
        // Progress p picks gapArr[p - 1] for both axes. For example, progress 3 at zoom 7 sends
        // 0.25 as both xGap and yGap.
        params.put("xGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        params.put("yGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        params.put("filePath", filepath);
        // The lead time is sent as its index in fhourList, not as its hour value.
        params.put("timeIndex", spFhour.getSelectedItemPosition() + "");

        Gson gson = new Gson();
        String body = gson.toJson(params);
        // The JSON body of the params map is sent with an OkHttp RequestBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), body);

        Call<GridValueResponse> call = RetrofitUtil.getService(TileService.class).forecastDataTailor(requestBody);
        Log.e("test", call.request().url().toString());
        Log.e("test", body);
        // Captured after clearRainMarker has run. The response is drawn only if no newer clear
        // happened while the request was in flight.
        final int generation = gridGeneration;
        call.enqueue(new DefaultCallBack<GridValueResponse>() {
            @Override
            protected void onSuccess(GridValueResponse data) {
                Log.e("test", "" + data);
                if (data != null && generation == gridGeneration) {
                    addGridValue(data);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // onComplete dismisses the loading view whether the value request succeeds or
                // fails.
                promptDialog.dismiss();
            }
        });


        if (isChecked) {
            params.put("values", getColor());
            params.put("colors", getColors());
            String body2 = gson.toJson(params);

            RequestBody requestBody2 = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), body2);
            Log.e("test", body);
            Log.e("test", body2);
        }
    }

    /**
     * Legend thresholds for the current element as a comma-separated list. Temperature, maximum
     * and minimum temperature share one scale. Elements not listed here get null.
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
     * Legend colours paired with getColor. Each list has one more colour than thresholds (ER01: 6
     * thresholds, 7 colours), one colour per band including the bands below the first and above
     * the last threshold.
     */
    public String getColors() {
        if (element.equals("TMP")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("VIS")) {
            return "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF";
        } else if (element.equals("ERH")) {
            return "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9,#102C91,#061E78,#000E50";
        } else if (element.equals("ER01")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("ER24")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("TMAX")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("TMIN")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        }
        return null;
    }

    /**
     * Draws a value response in one of three forms: a data matrix becomes text labels, features
     * become filled polygons, and direction plus speed matrices become wind icons when the element
     * is EDA10.
     */
    private void addGridValue(final GridValueResponse result) {
        // Markers and polygons are built on a new background thread and added on the UI thread,
        // unless clearRainMarker has run since. Each one added is recorded in polygonMarkerList or
        // polygonImgs so clearRainMarker can remove it later.
        final int generation = gridGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    WindGridValueResponse windGridValueResponse = result.getResult();
                    if (windGridValueResponse != null) {
                        // The grid origin and spacing come from the response, not from the
                        // request. Row i and column j map to (minLat + i·yGap, minLon + j·xGap).
                        double minLat =windGridValueResponse.getMinLat();
                        double minLon = windGridValueResponse.getMinLon();
                        double xGap =windGridValueResponse.getxGap();
                        double yGap =windGridValueResponse.getyGap();

                        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
                        List<List<Double>> data = windGridValueResponse.getData();
                        // Branch order decides the drawing form: a non-null data matrix wins, then
                        // non-empty features, and only then the EDA10 wind matrices.
                        if (windGridValueResponse != null && windGridValueResponse.getData() != null) {
                            for (int i = 0; i < data.size(); i++) {
                                // Rows run north from minLat. For example, minLat 28.9 with yGap
                                // 0.25 puts row 2 at 29.4.
                                double lat =minLat+ i * yGap;
                                List<Double> doubles = data.get(i);
                                for (int j = 0; j < doubles.size(); j++) {
                                    Double aDouble = doubles.get(j);
                                    double realValue =0d;
                                    // A null cell stays 0. Codes containing "TM" are converted
                                    // from Kelvin to whole Celsius (293.4 → 20). VIS is divided by
                                    // 1000. Others are rounded (0.6 → 1).
                                    if (aDouble != null) {
                                        if (element.indexOf("TM") != -1) {
                                            realValue =Math.round(aDouble - 273.15);
                                        } else if (element.indexOf("VIS") != -1) {
                                            realValue=aDouble / 1000;
                                        } else {
                                            realValue=Math.round(aDouble);
                                        }
                                    }

                                    double lon =minLon+ j * xGap;
                                    LatLng latLng = new LatLng(lat, lon, false);
                                    // Only points inside the visible region at draw time get a
                                    // label, so panning later shows no labels outside the first
                                    // view until the next request.
                                    if (visibleRegion.latLngBounds.contains(latLng)) {
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(latLng);

                                        TextView view = new TextView(WHGridForecastActivity.this);
                                        view.setPadding(25, 25, 25, 25);

                                        // For ER01, values at or below 0.1 get no label. After
                                        // rounding, any raw value below 0.5 becomes 0 and is
                                        // skipped.
                                        if (element.indexOf("ER01") != -1) {
                                            if (realValue <= 0.1) {
                                                view.setTextColor(0xFFFFFFFF);
                                                // 无降水的格点不标注
                                                continue;
                                            } else if (realValue <= 1.6) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 7.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 15.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 40.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 50.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            }
                                        } else if (element.indexOf("TM") != -1) {
                                            if (realValue <= -20.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= -16.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= -12.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= -8.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= -4.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 0.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 4.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 8.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 12.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 16.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 20.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 24.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 28.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 32.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 36.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 40.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 44.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 48.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            }
                                        } else if (element.indexOf("VIS") != -1) {
                                            if (realValue <= 0.05) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 0.1) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 0.2) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 0.5) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 0.75) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 1.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 7.5) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 10.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                view.setTextColor(0xFFFFFFFF);
                                            }
                                        } else if (element.indexOf("ERH") != -1) {
                                            if (realValue <= 10.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 20.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 30.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 40.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 50.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 60.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 70.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 80.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else if (realValue <= 90.0) {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                view.setTextColor(Color.parseColor("#333333"));
                                            }
                                        } else {
                                            view.setTextColor(Color.parseColor("#333333"));
                                        }
                                        // Visibility text goes through deleteZeroNew and all other
                                        // elements through deleteZero, both given the converted
                                        // value.
                                        if (element.contains("VIS")) {
                                            String k = Utils.deleteZeroNew(realValue);
                                            Log.e("test", k);
                                            view.setText(k);
                                        } else {
                                            String k = Utils.deleteZero(realValue);
                                            view.setText(k);
                                        }
                                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                                        //自己定制的view转化为BitmapDescriptor，绘制于MarkerOption中
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                                        //设置Z值，AMap中的覆盖物有默认的一套Z轴顺序。
                                        markerOptions.zIndex(10.f);
                                        // Map changes are posted to the UI thread. The generation
                                        // check there drops markers whose request has been
                                        // superseded since the thread started.
                                        runOnUiThread(() -> {
                                            if (generation == gridGeneration) polygonMarkerList.add(aMap.addMarker(markerOptions));
                                        });
                                    }
                                }
                            }
                        }

                        //面状网格
                        else if (windGridValueResponse.getFeatures() != null && windGridValueResponse.getFeatures().size() > 0) {
                            // Each feature carries a fill colour and polygon rings. Every ring
                            // becomes its own polygon with that fill.
                            List<WindGridValueResponse.Features> features = windGridValueResponse.getFeatures();
                            for (WindGridValueResponse.Features feature : features) {
                                String color = feature.getProperties().fillColor;
                                // White-filled features are skipped for ER01 and ER24, leaving the
                                // lowest precipitation band undrawn.
                                if (color.indexOf("#ffffff") != -1 && (element.equals("ER01") || element.equals("ER24"))) {
                                    continue;
                                }
                                // A "#rrggbb" colour is given a full alpha byte, for example
                                // "#34a906" → "#FF34a906". Other lengths are parsed as given.
                                if (color.length() == 7) {
                                    color = "#FF" + color.substring(1, color.length());
                                }
                                List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                                for (List<List<Double>> list : coordinates) {
                                    PolygonOptions polygonOptions = new PolygonOptions();
                                    List<LatLng> latLngs = new ArrayList<>();
                                    for (int j = 0; j < list.size(); j++) {
                                        List<Double> doubles = list.get(j);
                                        // Coordinate pairs are [longitude, latitude], so index 1
                                        // is the latitude.
                                        Double lat = doubles.get(1);
                                        Double lon = doubles.get(0);

                                        LatLng latLng = new LatLng(lat, lon, false);
                                        latLngs.add(latLng);
                                    }
                                    polygonOptions.addAll(latLngs);
                                    polygonOptions.fillColor(Color.parseColor(color));
                                    polygonOptions.strokeWidth(0);
                                    // Polygons are stacked by the z-index AutoStationUtil derives
                                    // from their colour, with no outline.
                                    polygonOptions.zIndex(AutoStationUtil.getZindex(color));

                                    // polygonImg is left pointing at the newest polygon added.
                                    // Every polygon is also recorded in polygonImgs for clearing.
                                    runOnUiThread(() -> {
                                        if (generation == gridGeneration) polygonImgs.add(polygonImg = aMap.addPolygon(polygonOptions));
                                    });
                                }
                            }
                        }else if (element.indexOf("EDA10") != -1) {
                            // Wind uses two matrices of the same shape, direction and speed, on
                            // the grid origin and spacing of the response.
                            List<List<Double>> dataD = windGridValueResponse.getDirect();
                            List<List<Double>> dataS = windGridValueResponse.getSpeed();
                            double windMinLat =windGridValueResponse.getMinLat();
                            double windMinLon = windGridValueResponse.getMinLon();
                            double windXGap =windGridValueResponse.getxGap();
                            double windYGap =windGridValueResponse.getyGap();

                            VisibleRegion windVisibleRegion = aMap.getProjection().getVisibleRegion();

                            for (int i = 0; i < dataS.size(); i++) {
                                double lat =windMinLat+ i * windYGap;
                                List<Double> doublesS = dataS.get(i);
                                List<Double> doublesD = dataD.get(i);
                                for (int j = 0; j < doublesS.size(); j++) {
                                    Double valueS = doublesS.get(j);
                                    Double valueD = doublesD.get(j);
                                    // A cell is skipped if either value is null, negative or above
                                    // 999.
                                    if (valueS == null || valueS < 0 || valueS >999 || valueD == null || valueD < 0 ||valueD >999) {
                                        continue;
                                    }

                                    double lon =windMinLon+ j * windXGap;
                                    LatLng latLng = new LatLng(lat, lon, false);
                                    if (windVisibleRegion.latLngBounds.contains(latLng)) {
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(latLng);

                                        ImageView image = new ImageView(WHGridForecastActivity.this);
                                        //风,从北开始
                                        image.setImageResource(WarningPicUtil.getWindPic("" + Math.round(valueS / 2.0d)));
                                        // The speed is halved and rounded to choose the icon, for
                                        // example 7.3 → 3.65 → "4". The icon is rotated clockwise
                                        // by the direction in degrees and tinted black.
                                        image.setRotation(valueD.floatValue());
                                        image.setColorFilter(Color.BLACK);

                                        //自己定制的view转化为BitmapDescriptor，绘制于MarkerOption中
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(image));
                                        // Same generation check as the value labels before adding
                                        // each wind marker.
                                        runOnUiThread(() -> {
                                            if (generation == gridGeneration) polygonMarkerList.add(aMap.addMarker(markerOptions));
                                        });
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
     * Wires every control. Most paths end in requestData, which refetches the file path and lead
     * times, or in requestGridData, which reuses them.
     */
    private void setListener() {
        findViewById(R.id.title_iv_fs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Toggles the location dot and its companion icon together. The style must be set on the
        // map again for the change to show.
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

        // The first area zooms to 8.6 at 30.8N, 114.3E with city boundaries hidden. The other
        // zooms to 6.1 at 31N, 112.5E with them shown. Either choice reloads the file path for the
        // new area code.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    showCityBoundary(false);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(8.6f));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.8d, 114.3d)));
                } else {
                    showCityBoundary(true);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(6.1f));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 112.5d)));
                }
                String time = etTime.getText().toString();
                RadioButton radioButton = findViewById(rgTime.getCheckedRadioButtonId());
                String rgTimeBtn = radioButton.getText().toString();
                // Clearing here removes overlays of the old area at once, before the new file path
                // request returns.
                clearRainMarker();
                requestData(time, rgTimeBtn);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        showImg = findViewById(R.id.show_img);
        img_iv = findViewById(R.id.img_iv);
        // Collapses or expands the legend. ER01 uses the precipitation layout and every other
        // element uses the temperature layout.
        showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    img_iv.setImageDrawable(getDrawable(R.mipmap.ic_wh_show_img_nor));
                    colorcard.removeAllViews();
                } else {
                    img_iv.setImageDrawable(getDrawable(R.mipmap.ic_wh_show_img_pre));
                    if (element.equals("ER01")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false));
                    } else {
                        colorcard.addView(LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false));
                    }
                }
                // The flag is flipped after the views change, so isChecked in requestGridData
                // reflects the new state.
                isChecked = !isChecked;
                requestGridData();
            }
        });


        // Resets to zoom 6 and the orientation-based centre used at start-up. No data is
        // requested.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                aMap.moveCamera(cameraUpdate);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏时显示
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 112.5d)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 116d)));
                }
            }
        });

        // Changing the element resets the map to normal type with dark title text, rebuilds the
        // legend if expanded, and reloads the file path for the new element.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Swallows the callback that follows a show-type change, because that listener
                // already started requestData for the new first element.
                if (defaultValue == -1) {
                    defaultValue = position;
                    return;
                }

                // The legend toggle is hidden for position 2 in hourly mode, which is wind
                // (EDA10).
                if (spType.getSelectedItemPosition() == 2 && rgShowType.getCheckedRadioButtonId() == R.id.rb_hour) {
                    showImg.setVisibility(View.GONE);
                } else {
                    showImg.setVisibility(View.VISIBLE);
                }
                element = typeElementArr[position];
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                tvTilte.setTextColor(Color.parseColor("#333333"));

                if (isChecked) {
                    colorcard.removeAllViews();
                    if (element.equals("ER01")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false));
                    } else {
                        colorcard.addView(LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false));
                    }
                }
                String time2 = etTime.getText().toString();
                RadioButton radioButton2 = findViewById(rgTime.getCheckedRadioButtonId());
                String rgTimeBtn = radioButton2.getText().toString();
                requestData(time2, rgTimeBtn);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A lead-time change needs only new values, since the file path is unchanged.
        spFhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                requestGridData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Steps one lead time back or forward, stopping at the ends of fhourList. ivPrev and
        // ivNext below do the same.
        ivPrevHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = spFhour.getSelectedItemPosition();
                if (pos > 0) {
                    spFhour.setSelection(pos - 1);
                    requestGridData();
                }
            }
        });
        ivNextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = spFhour.getSelectedItemPosition();
                if (pos < fhourList.size() - 1) {
                    spFhour.setSelection(pos + 1);
                    requestGridData();
                }
            }
        });

        rgShowType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Arms the sentinel before the adapter is replaced, so the type spinner's
                // resulting selection callback is ignored.
                defaultValue = -1;
                if (checkedId == R.id.rb_hour) {
                    typeArr = new String[]{"1小时降水", "气温", "风速风向"};
                    typeElementArr = new String[]{"ER01", "TMP","EDA10"};
                    intervaltime = "1";
                    validtime = "72";
                } else {
                    // Daily mode uses 24-hour precipitation and maximum and minimum temperature
                    // over 240 hours. Hourly mode restores the 1-hour set over 72 hours.
                    typeArr = new String[]{"24小时降水", "最高温", "最低温"};
                    typeElementArr = new String[]{"ER24", "TMAX", "TMIN"};
                    intervaltime = "24";
                    validtime = "240";
                }
                spType.setAdapter(new GridForecastElementAdapter(WHGridForecastActivity.this, Arrays.asList(typeArr)));
                element = typeElementArr[0];
                String time = etTime.getText().toString();
                RadioButton radioButton = findViewById(rgTime.getCheckedRadioButtonId());
                String rgTimeBtn = radioButton.getText().toString();
                // Reloads with the first element of the new set.
                requestData(time, rgTimeBtn);
            }
        });

        // The minus and plus buttons move progress by one within 1 and the seek bar maximum. Data
        // is reloaded only through the seek bar listener.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int process = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + process);
                if (process > 1) {
                    process = process - 1;
                    bubbleSeekBar.setProgress(process);
                }
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int process = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + process);
                if (process < bubbleSeekBar.getMax()) {
                    process = process + 1;
                    bubbleSeekBar.setProgress(process);
                }
            }
        });

        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "getProgressOnFinally: ");
                // When the seek bar settles, the full chain from requestData reruns, so the new
                // gap is used in requestGridData.
                String time = etTime.getText().toString();
                RadioButton radioButton = findViewById(rgTime.getCheckedRadioButtonId());
                String rgTimeBtn = radioButton.getText().toString();
                requestData(time, rgTimeBtn);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });

        // Opens the date picker. The chosen date comes back through getTimeData.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        // Reloads from the newest issue time, replacing the date and hour selections.
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTime();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spFhour.getSelectedItemPosition();
                if (position == 0) {
                    return;
                }
                spFhour.setSelection(position - 1);
                requestGridData();
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spFhour.getSelectedItemPosition();
                if (position == fhourList.size() - 1) {
                    return;
                }
                spFhour.setSelection(position + 1);
                requestGridData();
            }
        });
        // Only the end of a camera move does work. Mid-move changes are just logged.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Stored for the next requestGridData, which picks the gap table from it. Panning
                // or zooming alone does not reload the grid.
                zoom = cameraPosition.zoom;
                // From zoom 6 up to 9 the label at eZhou is removed and re-added with a text shade
                // that depends on the zoom. Outside that range it is hidden.
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView view = new TextView(WHGridForecastActivity.this);
                    view.setText("鄂州");
                    view.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(view))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    // Recording the label in polygonMarkerList lets clearRainMarker remove it
                    // together with the grid markers.
                    polygonMarkerList.add(eZhouMarker);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView view = new TextView(WHGridForecastActivity.this);
                    view.setText("鄂州");
                    view.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(view))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(eZhouMarker);
                } else {
                    // Only hides the label. It stays in polygonMarkerList until the next clear.
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
            }
        });
        // Any marker tap, including the label at eZhou, reverse-geocodes the marker's position.
        // The geocoder listener in initData then requests that point's forecast.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MarkerOptions markerOptions = marker.getOptions();
                LatLng position = markerOptions.getPosition();
                double latitude = position.latitude;
                double longitude = position.longitude;
                latLonPoint = new LatLonPoint(latitude, longitude);
                // 100 is the search radius in metres and GPS the coordinate type of the query
                // point.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.GPS);
                geocoderSearch.getFromLocationAsyn(query);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    /**
     * 显示城市边界线
     *
     * @param isShow
     */
    private void showCityBoundary(boolean isShow) {
        // Runs on a new thread. The first show builds red 3-px polylines from the application's
        // city bounds. Later calls only change their visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // A null or empty list means nothing was built yet, so a new list is filled
                    // from the bounds.
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                LatLng latLng = new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon());
                                latLngs.add(latLng);
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = cityPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }
                    }

                } else {
                    // Hiding before anything has been built does nothing.
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void getTimeData(String time) {
        Log.d(TAG, "getTimeData: " + time);
        // The picked date is parsed at midnight and rejected if later than now. Today's date is
        // accepted because its midnight has already passed.
        long currentTimeMillis = System.currentTimeMillis();
        long millis = DateUtils.parseLongDate(time, "yyyy-MM-dd");
        if (millis > currentTimeMillis) {
            ToastUtil.showToast("所选时间不能超过当前时间");
            return;
        }
        etTime.setText(time);
        RadioButton radioButton = findViewById(rgTime.getCheckedRadioButtonId());
        String rgTimeBtn = radioButton.getText().toString();
        // Reloads the file path and lead times for the new date with the currently checked hour.
        requestData(time, rgTimeBtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overlays are cleared before the MapView is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved into the same bundle that initView later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The current date text is passed as "dateTime", under the tag "editTimeDialog".
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog editNameDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        String dateTime = etTime.getText().toString();
        bundle.putString("dateTime", dateTime);
        editNameDialog.setArguments(bundle);
        editNameDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Adds all points of every ring of every duty-area feature to one red polyline, so the end of
     * each ring joins the start of the next. Passing false does nothing.
     */
    public void showJx(boolean isShow) {
        if (isShow) { //显示边界线
            List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
            PolylineOptions pOption = new PolylineOptions();
            pOption.width(3).color(Color.RED);

            for (JxThreeAreaResponse.Test.MonitorGeo.Features feature: features) {
                List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                for (List<List<Double>> list : coordinates) {
                    for (List<Double> doubles: list) {
                        // Coordinates are [longitude, latitude] pairs.
                        Double lon = doubles.get(0);
                        Double lat = doubles.get(1);
                        pOption.add(new LatLng(lat, lon));
                    }
                }
            }
            // Each call adds one more polyline and appends it to jxBorder.
            Polyline polyline = aMap.addPolyline(pOption);
            jxBorder.add(polyline);

        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Code 1000 on the result's exception object is treated as success. Any other code is
        // shown as a toast.
        if (districtResult != null && districtResult.getDistrict() != null && !districtResult.getDistrict().isEmpty()) {
            if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
                DistrictItem districtItem = districtResult.getDistrict().get(0);
                if (districtItem == null) {
                    return;
                }
                // Each boundary string is turned into points by AutoStationUtil and drawn as a red
                // 5-px line above grid overlays (z-index 50).
                String[] boundaries = districtItem.districtBoundary();
                if (boundaries == null) {
                    return;
                }
                // Every boundary point goes into one bounds builder, so the camera fits all parts
                // of the district.
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                for (String polylineStr : boundaries) {
                    List<LatLng> polyline = AutoStationUtil.getPolylineFromString(polylineStr);

                    PolylineOptions pOption = new PolylineOptions()
                            .width(5).addAll(polyline)
                            .color(Color.RED)
                            .zIndex(50f);
                    Polyline polylines = aMap.addPolyline(pOption);
                    searchPolylines.add(polylines);
                    for (LatLng latlon : polyline) {
                        boundsBuilder.include(latlon);
                    }
                }
                // The camera animates to the bounds with 50 px of padding.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50);
                aMap.animateCamera(cu);
            } else if (districtResult.getAMapException() != null) {
                ToastUtil.showToast(districtResult.getAMapException().getErrorCode(), new Object[0]);
            }
        }
    }

    /**
     * Packs the forecast bean, address and coordinates into arguments and shows GridForecastDialog
     * under the tag "arriveStationDialog".
     */
    private void showGridDialog(GridForecastBean gridForecastBean, String address, double lat, double lon) {
        final Bundle args = new Bundle();
        args.putSerializable("observeData", gridForecastBean);
        args.putString("address", address);
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        GridForecastDialog gridForecastDialog = new GridForecastDialog();
        gridForecastDialog.setArguments(args);
        gridForecastDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }
}
