/*
 * Shows air-quality station observations, model output and forecasts on an AMap map, one kind at a
 * time, switched by a three-way radio tab. Every load follows the same path: clear the map, redraw
 * the boundary lines, make an asynchronous service request, then draw one marker per station,
 * coloured by value bands, with the record attached so a tap opens the matching dialog. The tabs
 * share a handful of fields (type, element, pubTime, latestTime and the cached tables), and the
 * last selection written into them decides what the next request sends. The monitor's "next" step
 * only works after requestMonitorFirst has stored the newest hour and day it uses as upper bounds.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.forecast.HbtForecast;
import com.fensarel.nwapp_wh.bean.forecast.HbtPattern;
import com.fensarel.nwapp_wh.bean.live.HbtData;
import com.fensarel.nwapp_wh.bean.live.HbtExchange;
import com.fensarel.nwapp_wh.bean.live.HbtStaInfoEntity;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.EnvironmentDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.EnvironmentInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.EnvironmentLackInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.EnvironmentPatternDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 大气环境监测
 */
public class EnvironmentActivity extends BaseToolBarActivity {

    /**
     * Used only as the log tag in onSaveInstanceState.
     */
    private static final String TAG = "EnvironmentActivity";
    /**
     * Monitor tab spinners: one picks hour or day values (hourArr/hours), the other picks the
     * element (monitorElements); positions index those arrays directly.
     */
    private NiceSpinner spEnvironmentHour;
    private NiceSpinner spEnvironmentElement;
    private AMap aMap;
    private MapView mapView;
    private RadioGroup environmentTab;
    /**
     * Text formats the rest of the code relies on: etMonitorTime and etPatternTime2 hold
     * "yyyy-MM-dd HH", while etMonitorTimeDay, etPatternTime and etForecastTime hold "yyyy-MM-dd".
     * The step buttons parse and compare these strings, so any text set here must keep these exact
     * formats.
     */
    private EditText etMonitorTime, etMonitorTimeDay, etPatternTime, etForecastTime, etPatternTime2;
    private LoadingView loadingView;
    /**
     * spTime lists the forecast days of the loaded forecast; spPatternType and spPatternElement
     * drive the model tab; spForecastType picks the forecast kind.
     */
    private NiceSpinner spTime, spPatternType, spPatternElement, spForecastType;
    //存放预报的数据
    private Map<String, List<HbtForecast>> tableForecastResult;


    //存放模式的数据
    private Map<String, List<HbtPattern>> tablePatternResult;

    /**
     * Day keys of tableForecastResult in ascending order; spTime's adapter is built from this
     * list, so a spinner position indexes it directly.
     */
    private List<String> timeForecastList;
    /**
     * Starts as "" so that the first real time compares greater and replaces it; from then on it
     * only moves forward, raised by pattern and forecast first loads.
     */
    private String latestTime = "";//预报最新时间
    /**
     * Newest hour key of the current model table, set by requestPatternFirstData; null until a
     * model load succeeds, which blocks the hour "next" step.
     */
    private String latestTime2;

    /**
     * Hour keys of tablePatternResult in ascending order, rebuilt on each model first load.
     */
    private List<String> timePatternList;
    /**
     * Holds exactly one colour-legend view at a time; each update removes all children before
     * adding the new legend.
     */
    private FrameLayout ivColor;
    /**
     * Sent as the type argument of every request: "hour" or "day" on the monitor tab, "camq" or
     * "cmax" on the model tab, "guide" or "final" on the forecast tab. It is also passed to the
     * table screen and to the detail dialogs.
     */
    private String type = "hour"; //请求的数据类型

    /**
     * Written into the saved instance state under the key "typeIndex".
     */
    private int typeIndex = 0;

    /**
     * Model code taken from patternTypeArr at the pattern spinner's position; the model tab copies
     * it into type when it opens.
     */
    private String patternType = "camq";//模式分辨率 "camq" "cmax"
    /**
     * Element the monitor draws by; addMonitorMarkerToMap and addArriveMarkerToMap branch on it,
     * and an unlisted value draws no stations.
     */
    private String element = "AQI";//要素
    /**
     * Publish day for model and forecast requests, in "yyyy-MM-dd"; the empty string asks for the
     * newest publication.
     */
    private String pubTime = ""; //发布日期
    /**
     * hourTime and dayTime are the newest hour and day from requestMonitorFirst and cap nextTime.
     * formatTime is the time label of the current monitor view, shown in the subtitle and passed
     * to the station detail dialog.
     */
    private String hourTime, dayTime, formatTime;//监测选择的时间

    /**
     * Parallel to hours: the spinner shows hourArr and the listener reads hours at the same
     * position.
     */
    private String[] hourArr = {"小时", "日值"};


    /**
     * Monitor request types, matched by the switch in the hour spinner listener.
     */
    private String[] hours = {"hour", "day"};

    //监测要素选择
    private String[] monitorElements = {"AQI", "PM2.5", "PM10", "O3", "SO2", "CO", "NO2"};

    //模式要素选择
    private String[] patternElements = {"PM2.5", "PM10", "O3", "SO2", "CO", "NO2"};
    /**
     * Display names shown in the model spinner and titles, parallel by position to patternTypeArr.
     */
    private String[] patternTypes = {"WRF_CAMQ模式", "WRF_CMAX模式"};//模式选择

    /**
     * The forecast spinner listener matches on these exact strings to pick "guide" or "final"; the
     * tab listener maps index 0 to "guide" instead.
     */
    private String[] forecastTypes = {"空气质量指导预报", "空气质量最终预报"};//预报选择
    /**
     * Request codes for the models, indexed by patternTypeIndex.
     */
    private String[] patternTypeArr = {"camq", "cmax"};
    /**
     * Both start at 0, the first model and PM2.5, until the spinners report a selection.
     */
    private int patternTypeIndex, patternElementIndex;

    /**
     * Hands the layout and the title resource to the base toolbar activity, which inflates them.
     */
    public EnvironmentActivity() {
        super(R.layout.activity_environment, R.string.title_activity_environment);
    }

    /**
     * Builds the map, spinners and listeners, then starts the first monitor load. The spinner
     * listeners must be attached before requestMonitorFirst, because that call and later
     * selections both depend on the shared fields they set.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base class runs first; tvDownload and title, used below, are base-class views.
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        // 地图相关初始化操作
        mapView = findViewById(R.id.map_view);
        // MapView must receive onCreate with the saved state before getMap is used; onResume,
        // onPause and onDestroy below forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);

        // getMap is only fetched once; the null check keeps an existing map object if initView
        // runs again on the same instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // With rotation and tilt off, the markers and dotted boundaries always stay north-up and
        // flat.
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转地图
        aMap.getUiSettings().setTiltGesturesEnabled(false); //禁止倾斜地图
        aMap.getUiSettings().setZoomControlsEnabled(false);//禁止缩放按钮
        //设置定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);//不显示定位蓝点
        // LOCATION_TYPE_LOCATE locates once. The blue dot is hidden, but the default location
        // button stays available.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//显示默认的定位按钮
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置


        //绘制颜色卡片
        ivColor = (FrameLayout) $(R.id.iv_color);

        // Inflated with attachToRoot false so that the FrameLayout's layout params apply; it is
        // added by hand on the next line. The monitor draw later swaps it for the selected
        // element's legend.
        View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_aqi, ivColor, false);
        ivColor.addView(ivColorView);


        spEnvironmentHour = findViewById(R.id.sp_environment_hour);

        //监测spinner
        spEnvironmentElement = findViewById(R.id.sp_environment_element);
        // Spinner rows use spinner_item, and each adapter is backed by the same array its listener
        // later indexes.
        spEnvironmentHour.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
        spEnvironmentElement.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, monitorElements));

        // 模式使用的spinner,包括模式选择，模式要素选择
        spPatternType = findViewById(R.id.sp_pattern_type);
        // The model type and model element spinners read patternTypes and patternElements by
        // position.
        spPatternType.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, patternTypes));
        spPatternElement = findViewById(R.id.sp_pattern_element);
        spPatternElement.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, patternElements));
        // 预报使用的spinner,包括模式选择(空气质量指导预报和空气质量最终预报)
        spForecastType = findViewById(R.id.sp_forcast_type);
        spForecastType.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, forecastTypes));

        environmentTab = findViewById(R.id.environment_tab);

        etMonitorTime = findViewById(R.id.environment_time_value);
        etMonitorTimeDay = findViewById(R.id.environment_time_value_day);
        etPatternTime = findViewById(R.id.pattern_time_value); // 模式的日期选择
        etPatternTime2 = findViewById(R.id.pattern_time_value2); // 模式的小时选择
        etForecastTime = findViewById(R.id.forecast_time_value);
        // spTime gets its adapter only once forecast data arrives; until then it has none.
        spTime = findViewById(R.id.sp_time); //预报的spinner data
        //设置地图默认缩放级别和中心点
        float zoom = 6.0f;
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        aMap.moveCamera(mCameraUpdate);
        LatLng centerPoint = new LatLng(31.04, 112.5);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(centerPoint);
        aMap.moveCamera(cameraUpdate);

        //监测spinner
        spEnvironmentElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position matches monitorElements order, e.g. position 6 gives "NO2".
                element = monitorElements[position];
                if ("AQI".equals(element)) {
                    setTitle("湖北省环境监测中心观测数据(AQI)");
                } else if ("CO".equals(element)) {
                    setTitle("湖北省环境监测中心观测数据" + "(" + element + " " + "mg/m\u00B3" + ")");  //CO 用mg/m³
                } else {

                    setTitle("湖北省环境监测中心观测数据" + "(" + element + " " + "\u03bcg/m\u00B3" + ")");
                }

                // Fetches again, because the drawing needs the station list for the current time
                // field and type; the new element only changes how the stations are coloured.
                requestMonitorData();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Chooses between the hour and day time fields. Only the visible field's text is read by
        // requestMonitorData and stepped by prevTime and nextTime, so type and visibility must
        // change together.
        spEnvironmentHour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (hours[position]) {
                    case "hour":
                        etMonitorTime.setVisibility(View.VISIBLE);
                        etMonitorTimeDay.setVisibility(View.GONE);
                        type = "hour";
                        break;
                    case "day":
                        etMonitorTimeDay.setVisibility(View.VISIBLE);
                        etMonitorTime.setVisibility(View.GONE);
                        type = "day";
                        break;
                }
                // Reloads using the newly visible field. Before requestMonitorFirst has filled it,
                // that field is empty.
                requestMonitorData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //模式spinner
        spPatternType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                patternTypeIndex = position;
                // Chained assignment: patternType gets the code from patternTypeArr, and type gets
                // the same value.
                type = patternType = patternTypeArr[patternTypeIndex];
                switch (patternType) {

                    case "camq":

                        setTitle("湖北省WRF_CAMQ模式(PM25 " + "\u03bcg/m\u00B3)");

                        break;
                    case "cmax":

                        setTitle("湖北省WRF_CMAX模式(PM25 " + "\u03bcg/m\u00B3)");
                        break;
                }
                element = "PM2.5";              //默认选择的要素PM2.5
                // A full reload, not a redraw, because each model has its own table; it also
                // resets the hour field to the earliest hour of the new table.
                requestPatternFirstData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //模式要素spinner
        spPatternElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                patternElementIndex = position;
                requestPatternData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //预报spinner
        spForecastType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The switch below matches on this text, so a new entry in forecastTypes also
                // needs a case here, or type keeps its old value.
                String text = forecastTypes[position];               //获取预报的类型
                setTitle("湖北省" + text);
                switch (text) {
                    case "空气质量指导预报":
                        type = "guide";
                        pubTime = "";
                        break;
                    case "空气质量最终预报":
                        type = "final";
                        pubTime = "";
                        break;
                }
                requestForecastFirstData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //默认加载监测数据
        requestMonitorFirst();
    }

    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.environment_next).setOnClickListener(this);
        $(R.id.environment_prev).setOnClickListener(this);
        $(R.id.pattern_prev).setOnClickListener(this);
        $(R.id.pattern_next).setOnClickListener(this);
        $(R.id.pattern_prev2).setOnClickListener(this);
        $(R.id.pattern_next2).setOnClickListener(this);
        $(R.id.btn_pattern_table).setOnClickListener(this);
        $(R.id.btn_forecast_table).setOnClickListener(this);
        $(R.id.forecast_prev).setOnClickListener(this);
        $(R.id.forecast_next).setOnClickListener(this);

        etMonitorTime.setOnClickListener(this);
        etMonitorTimeDay.setOnClickListener(this);
        etPatternTime.setOnClickListener(this);
        etPatternTime2.setOnClickListener(this);
        etForecastTime.setOnClickListener(this);

        // The download view is hidden with INVISIBLE, so it keeps its space in the toolbar; its
        // listener still passes the map and the current title text to MyCollectionUtil.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMap != null) {
                    MyCollectionUtil.saveMapScreenShot(EnvironmentActivity.this, aMap, title.getText().toString());
                }
            }
        });

        // Picking a forecast day redraws the cached forecast for that day with no request. The
        // position indexes timeForecastList, built in the same sorted order as the adapter, so
        // position 0 is the earliest day.
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When no days were returned, the adapter holds one blank entry and
                // timeForecastList is empty, so a selection here draws nothing.
                if (timeForecastList != null && timeForecastList.size() > 0) {
                    String curTime = timeForecastList.get(position);

                    List<HbtForecast> result = tableForecastResult.get(curTime);
                    setSubtitle("预报时间:" + DateUtils.reformat(curTime, "yyyy-MM-dd", "yyyy年MM月dd日"));
                    // Markers are cleared but the boundary lines are redrawn, since clear removes
                    // both.
                    aMap.clear();
                    showCityBoundary();
                    addForecastToMap(result);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        environmentTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // type is shared by all three tabs and is sent with each tab's requests. It is
                // set here on every tab switch from the tab's own spinner, along with its title
                // and a fresh first load. pubTime, shared by the model and forecast tabs, is
                // cleared, so each opens on its newest publication.
                switch (checkedId) {
                    case R.id.rb_monitor:
                        findViewById(R.id.ll_monitor).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_monitor_element).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_pattern).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast_element).setVisibility(View.GONE);
                        // element is shared with the model tab, which sets it too: the monitor
                        // draws the element its own spinner shows.
                        element = monitorElements[spEnvironmentElement.getSelectedIndex()];
                        setTitle("湖北省环境监测中心观测数据(AQI)");//默认
                        // The monitor tab always reopens in hour mode, its spinner and time field
                        // with it.
                        type = "hour";
                        spEnvironmentHour.setSelectedIndex(0);
                        etMonitorTime.setVisibility(View.VISIBLE);
                        etMonitorTimeDay.setVisibility(View.GONE);
                        requestMonitorFirst();
                        break;
                    case R.id.rb_pattern:
                        findViewById(R.id.ll_monitor).setVisibility(View.GONE);
                        findViewById(R.id.ll_monitor_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_pattern_element).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_forecast).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast_element).setVisibility(View.GONE);
                        setTitle("湖北省" + patternTypes[patternTypeIndex] + "(PM25 " + "\u03bcg/m\u00B3)");//默认
                        // The pattern tab sends the model chosen in its spinner ("camq" at first) as
                        // its type.
                        type = patternType;
                        pubTime = "";
                        requestPatternFirstData();
                        break;
                    case R.id.rb_forecast:                 //预报界面
                        findViewById(R.id.ll_monitor).setVisibility(View.GONE);
                        findViewById(R.id.ll_monitor_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern).setVisibility(View.GONE);
                        findViewById(R.id.ll_pattern_element).setVisibility(View.GONE);
                        findViewById(R.id.ll_forecast).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_forecast_element).setVisibility(View.VISIBLE);
                        setTitle("湖北省" + forecastTypes[spForecastType.getSelectedIndex()]);            //默认
                        // The forecast tab sends the type chosen in its spinner ("guide" at first).
                        type = spForecastType.getSelectedIndex() == 0 ? "guide" : "final";
                        pubTime = "";
                        requestForecastFirstData();
                        break;
                }
            }
        });

        // Dispatches a tap by the record that the draw methods attached with setObject.
        // HbtExchange comes from monitor station markers, HbtForecast from forecast markers and
        // HbtPattern from model markers. Grey missing-station points belong to multi-point
        // overlays, whose taps go to their own listeners.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object detail = marker.getObject();
                if (detail instanceof HbtExchange) {
                    HbtExchange hbtExchange = (HbtExchange) detail;
                    // Passes the current formatTime, the label of whatever monitor time was last
                    // requested.
                    showMarkerDetail(hbtExchange, formatTime); //地图上的marker详情
                } else if (detail instanceof HbtForecast) {
                    HbtForecast hbtForecast = (HbtForecast) detail;
                    // Overload resolution on the static type HbtForecast picks the forecast
                    // dialog, not the missing-station dialog.
                    showLackMakerInfo(hbtForecast);
                } else if (detail instanceof HbtPattern) {
                    HbtPattern hbtPattern = (HbtPattern) detail;
                    showMakerInfo(hbtPattern);

                }

                // Returning true tells AMap that the tap is handled, so its default marker
                // behaviour does not run.
                return true;
            }
        });


    }


    //按钮点击事件
    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles only this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.environment_prev:
                prevTime();
                break;
            case R.id.environment_next:
                nextTime();
                break;
            //实况监测
            case R.id.environment_time_value:
                // Picking a monitor hour is not capped by hourTime, unlike the next button. The
                // dialog returns milliseconds, which are formatted back to "yyyy-MM-dd HH" before
                // the request reads the field.
                showTimeDialog(String.valueOf(etMonitorTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timesamp) {
                        etMonitorTime.setText(DateUtils.format(timesamp, "yyyy-MM-dd HH"));
                        requestMonitorData();
                    }
                });
                break;
            //日值
            case R.id.environment_time_value_day:
                // The day dialog returns the day text, which is stored as is and read by
                // requestMonitorData while type is "day".
                showDayTimeDialog(String.valueOf(etMonitorTimeDay.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {

                        etMonitorTimeDay.setText(time);
                        requestMonitorData();
                    }
                });
                break;


            //模式按日选择
            case R.id.pattern_time_value:
                // A new publish day is a new table, so it is fetched, and the hour field then
                // restarts at that table's earliest hour.
                showDayTimeDialog(etPatternTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {
                        etPatternTime.setText(time);
                        pubTime = time;
                        requestPatternFirstData();
                    }
                });
                break;

            //模式按小时选择
            case R.id.pattern_time_value2:
                // Picking a model hour only redraws from the cached table; an hour that is not a
                // key of it shows the "无该时刻数据" toast over an empty map.
                showTimeDialog(etPatternTime2.getText().toString(), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timesamp) {
                        etPatternTime2.setText(DateUtils.format(timesamp, "yyyy-MM-dd HH"));
                        requestPatternData();
                    }
                });
                break;

            //模式按小时上个时间
            case R.id.pattern_prev2:
                // Before a first load has filled the field (it failed) there is nothing to step
                // from; the same holds for the other model and forecast steps.
                if (etPatternTime2.length() == 0) {
                    break;
                }
                // Steps the field one hour back in the same "yyyy-MM-dd HH" format, e.g. hour 00
                // becomes hour 23 of the previous day. It has no lower bound; hours outside the
                // table just produce the toast.
                String pretime2 = Formator.getTimeStrByAmount(etPatternTime2.getText().toString(), "yyyy-MM-dd HH",
                        "yyyy-MM-dd HH", -1, 11);
                etPatternTime2.setText(pretime2);
                requestPatternData();
                break;
            //模式按小时下个时间
            case R.id.pattern_next2:
                if (etPatternTime2.length() == 0) {
                    break;
                }
                String nexttime2 = Formator.getTimeStrByAmount(etPatternTime2.getText().toString(), "yyyy-MM-dd HH",
                        "yyyy-MM-dd HH", 1, 11);
                // Accepts the step only up to the newest hour of the table. Text comparison works
                // because the format is fixed-width: if the newest key ends in " 23" and the field
                // ends in " 22", next gives " 23", which compares equal and is taken; from " 23"
                // the next hour compares greater and the toast is shown.
                if (latestTime2 != null && latestTime2.compareTo(nexttime2) >= 0) {
                    etPatternTime2.setText(nexttime2);
                    requestPatternData();//下一个
                } else {
                    showToast("已是最新数据!");
                }
                break;

            //查询 模式表格
            case R.id.btn_pattern_table:
                // Opens the table screen for the hour in the field only when that hour has rows; a
                // loaded table missing that hour does nothing and shows no message.
                if (tablePatternResult != null && tablePatternResult.size() > 0) {
                    String time = etPatternTime2.getText().toString();
                    List<HbtPattern> datalist = tablePatternResult.get(time);
                    if (datalist != null && datalist.size() > 0) {
                        Intent intent = new Intent(EnvironmentActivity.this, EnvironmentPatternTableActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the hour's station list, the hour text and the model code that
                        // the table screen receives.
                        bundle.putSerializable("environment", (Serializable) datalist);
                        bundle.putString("time", etPatternTime2.getText().toString());
                        bundle.putString("type", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    //没有数据
                    showToast("没有相关预报数据!");
                }


                break;
            //模式按日上一个时间
            case R.id.pattern_prev:
                // Stepping back a day sets pubTime and fetches that publication; there is no lower
                // bound.
                if (etPatternTime.length() == 0) {
                    break;
                }
                String pretime = Formator.getTimeStrByAmount(etPatternTime.getText().toString(), "yyyy-MM-dd",
                        "yyyy-MM-dd", -1, 6);
                etPatternTime.setText(pretime);
                pubTime = pretime;
                requestPatternFirstData();//上一个
                break;
            //模式按日下一个时间
            case R.id.pattern_next:
                if (etPatternTime.length() == 0) {
                    break;
                }
                // Forward one day in "yyyy-MM-dd", compared with latestTime below the same way as
                // the hour checks.
                String sttimetmp2 = Formator.getTimeStrByAmount(etPatternTime.getText().toString(), "yyyy-MM-dd",
                        "yyyy-MM-dd", 1, 6);
                // latestTime is shared: it holds the newest day that a pattern load or a forecast
                // first load returned. Pattern and forecast "next" both compare against it.
                if (latestTime.compareTo(sttimetmp2) >= 0) {
                    etPatternTime.setText(sttimetmp2);
                    pubTime = sttimetmp2;
                    requestPatternFirstData();//下一个
                } else {
                    showToast("已是最新数据!");
                }
                break;

            //预报最新时间按日查询
            case R.id.forecast_time_value:
                // A picked forecast day goes through requestForecastData, which leaves latestTime
                // as it was, so picking a day does not extend the next-button cap.
                showDayTimeDialog(etForecastTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {
                        etForecastTime.setText(time);
                        pubTime = time;
                        requestForecastData();
                    }
                });
                break;
            //预报表格查询
            case R.id.btn_forecast_table:
                // Passes the whole day-to-stations map of the current publication, not a single
                // day, together with the current title text.
                if (tableForecastResult != null && tableForecastResult.size() > 0) {
                    Intent intent = new Intent(EnvironmentActivity.this, EnvironmentForecastTableActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("environment", (Serializable) tableForecastResult);
                    bundle.putString("title", title.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //没有数据
                    showToast("没有相关预报数据!");
                }


                break;


            //预报时间按日上一个
            case R.id.forecast_prev:
                // Same guard as the model steps: an empty field means no successful load yet.
                if (etForecastTime.length() == 0) {
                    break;
                }
                // One day back; pubTime follows the field so the request asks for that
                // publication.
                String pretimefcst = Formator.getTimeStrByAmount(etForecastTime.getText().toString(), "yyyy-MM-dd",
                        "yyyy-MM-dd", -1, 6);
                etForecastTime.setText(pretimefcst);
                pubTime = pretimefcst;
                requestForecastData();//上一个
                break;


            //预报时间按日下一个
            case R.id.forecast_next:
                if (etForecastTime.length() == 0) {
                    break;
                }
                String sttimetmpfcst2 = Formator.getTimeStrByAmount(etForecastTime.getText().toString(), "yyyy-MM-dd",
                        "yyyy-MM-dd", 1, 6);
                // latestTime can have been raised by a model load as well, so this cap is the
                // newest day either tab has returned.
                if (latestTime.compareTo(sttimetmpfcst2) >= 0) {
                    etForecastTime.setText(sttimetmpfcst2);
                    pubTime = sttimetmpfcst2;
                    requestForecastData();//下一个
                } else {
                    showToast("已是最新数据!");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Hands the dialog the current field text as its starting value, with the listener that writes
     * the chosen day back.
     */
    public void showDayTimeDialog(String dateTime, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", dateTime);
        dialog.setArguments(args);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * The hour dialog works in milliseconds, so the "yyyy-MM-dd HH" text is parsed first. It
     * shares the fragment tag "editTimeDialog" with the day dialog.
     */
    public void showTimeDialog(String dateTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();

        long timesamp = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH");
        Bundle args = new Bundle();
        args.putLong("dateTime", timesamp);
        dialog.setArguments(args);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Steps the monitor time forward one hour or one day. It only moves while the new time is not
     * past the newest time from requestMonitorFirst, and not at all while that request has not
     * brought it. The text comparison works because both sides use the same fixed-width format.
     * Stepping past the end does nothing, with no message.
     */
    public void nextTime() {


        // hourTime is null until the first hour response; returning early also keeps the empty
        // field from being parsed.
        if ("hour".equals(type)) {
            if (hourTime == null) {
                return;
            }
            // e.g. newest hour ending " 14" with the field at " 13": next is " 14", equal, so it
            // is shown and loaded; pressing again gives " 15", greater than hourTime, and nothing
            // happens.
            String nexthour = Formator.getTimeStrByAmount(etMonitorTime.getText().toString(), "yyyy-MM-dd HH",
                    "yyyy-MM-dd HH", 1, 11);
            if (hourTime.compareTo(nexthour) >= 0) {
                etMonitorTime.setText(nexthour);
                requestMonitorData();//下一个
            }
        } else {
            // The day branch also covers any type other than "hour", but only "hour" and "day" are
            // set while the monitor tab is shown.
            if (dayTime == null) {
                return;
            }
            String nextday = Formator.getTimeStrByAmount(etMonitorTimeDay.getText().toString(), "yyyy-MM-dd",
                    "yyyy-MM-dd", 1, 6); //加一天
            if (dayTime.compareTo(nextday) >= 0) {
                etMonitorTimeDay.setText(nextday);
                requestMonitorData();//下一个
            }
        }
    }

    /**
     * Stepping back has no lower limit. Each step sends a new request. A field still empty, as
     * after a failed first load, is not stepped.
     */
    public void prevTime() {

        // Chooses the field by type, just as requestMonitorData does, so the field that is stepped
        // is the one that gets requested.
        if ("hour".equals(type)) {
            if (etMonitorTime.length() == 0) {
                return;
            }
            // One hour back across midnight too, e.g. hour 00 becomes hour 23 of the day before.
            String prevhour = Formator.getTimeStrByAmount(etMonitorTime.getText().toString(), "yyyy-MM-dd HH",
                    "yyyy-MM-dd HH", -1, 11);
            etMonitorTime.setText(prevhour);
            requestMonitorData();//上一个
        } else {
            if (etMonitorTimeDay.length() == 0) {
                return;
            }
            String prevday = Formator.getTimeStrByAmount(etMonitorTimeDay.getText().toString(), "yyyy-MM-dd",
                    "yyyy-MM-dd", -1, 6); //减一天
            etMonitorTimeDay.setText(prevday);
            requestMonitorData();//上一个
        }
    }

    /**
     * 预报为第一次请求界面
     */
    private void requestForecastFirstData() {
        // Shows the loading view until onComplete; the map is emptied first, so the old markers go
        // away while the request runs.
        loadingView.showLoading();

        //统一先清除地图，然后再加载

        aMap.clear();
        showCityBoundary();
        // An empty pubTime asks for the latest publication; the type spinner and the tab switch
        // clear pubTime for this reason. The result maps a publish time to a map of forecast day
        // to stations. This first load also moves latestTime up to its day when that day is
        // newer; latestTime caps the forecast "next" button. requestForecastData does not update
        // it.
        Services.getForecastService().getEnvironmentForecast(pubTime, type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtForecast>>>>() {

            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtForecast>>> result) {
                if (result != null) {
                    // The outer map is expected to hold one publish time. If it holds more, the
                    // last key iterated wins for the text field and the table. With none, the
                    // earlier table is dropped.
                    tableForecastResult = null;
                    // With an empty outer map the loop does not run, so tableForecastResult stays
                    // null and the "无数据" branch below runs.
                    for (String time : result.keySet()) {
                        etForecastTime.setText(time);
                        if (latestTime.compareTo(time) < 0) {
                            latestTime = time;
                        }


                        tableForecastResult = result.get(time);
                    }
                    // With no days, the time spinner gets a single blank entry and the day list is
                    // emptied, so stale days from an earlier load are not offered.
                    if (tableForecastResult == null || tableForecastResult.size() == 0) {
                        timeForecastList = new ArrayList<>();
                        // A one-item blank list keeps the day spinner from showing days of an
                        // earlier publication.
                        String[] listString = {""};
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnvironmentActivity.this, android.R.layout.simple_list_item_1,
                                listString);
                        spTime.setAdapter(adapter);
                        showToast("无数据!");
                    } else {
                        timeForecastList = new ArrayList<>();
                        // Day keys are "yyyy-MM-dd", fixed width, so plain string order is date
                        // order, e.g. "...-09" before "...-10".
                        Object[] objArr = tableForecastResult.keySet().toArray();
                        Arrays.sort(objArr, new Comparator<Object>() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                String left = ((String) lhs);
                                String right = ((String) rhs);
                                return left.compareTo(right);
                            }
                        });

                        for (Object str : objArr) {
                            String newts = (String) str;
                            timeForecastList.add(newts);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnvironmentActivity.this, android.R.layout.simple_list_item_1,
                                timeForecastList);
                        spTime.setAdapter(adapter);

                        // The earliest day is drawn and named in the subtitle, matching spinner
                        // position 0.
                        List<HbtForecast> curList = tableForecastResult.get(timeForecastList.get(0));//加载第一个时间的预报
                        setSubtitle("预报时间:" + DateUtils.reformat(timeForecastList.get(0), "yyyy-MM-dd", "yyyy年MM月dd日"));
                        addForecastToMap(curList);
                    }
                }


            }

            @Override
            protected void onComplete() {
                // Dismisses the loading view in onComplete, after the base class's handling, which
                // covers both outcomes of the request.
                loadingView.dismiss();
                super.onComplete();
            }
        });

    }

    /**
     * 自动站监测数据加载监测界面，显示第一个小时时间段的数据
     */
    private void requestMonitorFirst() {
        // Two requests run side by side: an hour request with an empty time (newest data) and a
        // day request. The hour request's nested call draws the map.
        loadingView.showLoading();
        //首先清除所有地图上的marker
        aMap.clear();
        showCityBoundary();
        Services.getMonitorService().getEnvironmentData("", "hour").enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    String datatime = data.getDatetime();
                    // The server time carries minutes and seconds; trimming to the hour, e.g. "...
                    // 14:00:00" to "... 14", gives the field format and the cap that nextTime
                    // compares against.
                    hourTime = DateUtils.reformat(datatime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
                    formatTime = hourTime;
                    etMonitorTime.setText(hourTime);
                    // The nested call sends the full server time with the current type; callers
                    // set type to "hour" before this method runs.
                    Services.getMonitorService().getEnvironmentData(datatime, type).enqueue(new DefaultCallBack<HbtData>() {
                        @Override
                        protected void onSuccess(HbtData data) {
                            if (data != null) {
                                List<HbtExchange> list = data.getArriveList(); //有效站点
                                List<HbtStaInfoEntity> lackSta = data.getLackSta(); //无效站点
                                // When the response lists missing stations, only they are drawn
                                // and the subtitle reads "0/N站"; the arrive list is then not
                                // drawn.
                                if (lackSta != null && lackSta.size() > 0) {
                                    addLackToMap(lackSta);
                                    setSubtitle(formatTime + " BJT " + "0/" + lackSta.size() + "站");
                                } else {
                                    addMonitorMarkerToMap(list);
                                }
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Dismisses the loading view once the drawing request ends; the day
                            // request below also dismisses it when it finishes.
                            loadingView.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }
        });

        // The day request only records the newest day for nextTime and the day field; it draws
        // nothing.
        Services.getMonitorService().getEnvironmentData("", "day").enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    String datatime = data.getDatetime();
                    // Keeps only the date part of the server time, the format of etMonitorTimeDay.
                    dayTime = DateUtils.reformat(datatime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    etMonitorTimeDay.setText(dayTime);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });

    }

    /**
     * 在子线程中绘制城市边界
     */
    private void showCityBoundary() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Each inner list is one closed outline; its LatLon points are converted to AMap
                // LatLng one by one.
                List<List<LatLon>> lists = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < lists.size(); i++) {
                    List<LatLon> list = lists.get(i);
                    List<LatLng> latLons = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        latLons.add(new LatLng(list.get(j).getLat(), list.get(j).getLon()));
                    }
                    PolylineOptions lineOptions = new PolylineOptions().width(3).addAll(latLons)
                            .setDottedLine(true).color(Color.RED);
                    // Each outline is added to the map as its own polyline, from the new thread
                    // started below.
                    aMap.addPolyline(lineOptions);
                }

            }
        }).start();

    }


    /**
     * 模式为第一次请求界面
     */
    private void requestPatternFirstData() {
        // Fetches a model publication for pubTime and type, caches it as hour-to-stations and
        // draws the earliest hour. The element text is read once here, so the callback draws the
        // element that was selected when the request started.
        loadingView.showLoading();
        final String text = patternElements[patternElementIndex];//当前的模式Element
        aMap.clear();
        showCityBoundary();

        // Puts the PM2.5 legend in place while loading; addPatternToMap swaps it for the selected
        // element's legend.
        View ivColorView = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_pm251, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(ivColorView);

        Services.getForecastService().getEnvironmentPattern(pubTime, type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtPattern>>>>() {

            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtPattern>>> result) {
                if (result != null) {
                    // As with the forecast, a single publish time is expected. With more than one,
                    // the last key wins; with none, the earlier table is dropped.
                    tablePatternResult = null;
                    // Same as the forecast: the publish day fills the day field and raises
                    // latestTime when it is newer.
                    for (String time : result.keySet()) {
                        etPatternTime.setText(time);
                        if (latestTime.compareTo(time) < 0) {
                            latestTime = time;
                        }
                        tablePatternResult = result.get(time);
                    }
                    if (tablePatternResult == null || tablePatternResult.size() == 0) {
                        timePatternList = new ArrayList<>();
                        showToast("无数据!");
                    } else {
                        timePatternList = new ArrayList<>();
                        // Hour keys are "yyyy-MM-dd HH", fixed width, so string sort is time
                        // order.
                        Object[] objArr = tablePatternResult.keySet().toArray();
                        Arrays.sort(objArr, new Comparator<Object>() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                String left = ((String) lhs);
                                String right = ((String) rhs);
                                return left.compareTo(right);
                            }
                        });

                        for (Object items : objArr) {
                            String newts = (String) items;
                            timePatternList.add(newts);
                        }
                        // The newest hour becomes the cap for the hour "next" step and the
                        // earliest hour is shown, so stepping forward walks through the table.
                        latestTime2 = timePatternList.get(timePatternList.size() - 1);
                        String timestr = timePatternList.get(0);
                        etPatternTime2.setText(timestr);
                        List<HbtPattern> curList = tablePatternResult.get(timestr);//加载第一个时刻的数据

                        // e.g. a key ending " 08" gives a subtitle ending "08时".
                        setSubtitle("预报时间:" + DateUtils.reformat(timestr, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时"));

                        addPatternToMap(curList, text);
                    }
                }

            }

            @Override
            protected void onComplete() {
                loadingView.dismiss();
                super.onComplete();
            }
        });

    }

    /**
     * 选择预报的界面
     */
    private void requestForecastData() {
        // Loads a chosen forecast publication the same way as requestForecastFirstData, except
        // that latestTime is left unchanged.
        loadingView.showLoading();
        //首先清除所有地图上的marker
        aMap.clear();
        showCityBoundary();
        Services.getForecastService().getEnvironmentForecast(pubTime, type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtForecast>>>>() {

            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtForecast>>> result) {
                if (result != null) {
                    tableForecastResult = null;
                    // Only the field and the table are set from the response; the publish day in
                    // the field is the server's key, not necessarily the pubTime that was sent.
                    for (String time : result.keySet()) {
                        etForecastTime.setText(time);
                        tableForecastResult = result.get(time);
                    }
                    if (tableForecastResult == null || tableForecastResult.size() == 0) {
                        timeForecastList = new ArrayList<>();
                        String[] listString = {""};
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnvironmentActivity.this, android.R.layout.simple_list_item_1,
                                listString);
                        spTime.setAdapter(adapter);
                        showToast("无数据!");
                    } else {
                        // Rebuilt in sorted order, so spinner positions and the list stay aligned
                        // for the spTime listener.
                        timeForecastList = new ArrayList<>();
                        //排序
                        Object[] objArr = tableForecastResult.keySet().toArray();
                        Arrays.sort(objArr, new Comparator<Object>() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                String left = ((String) lhs);
                                String right = ((String) rhs);
                                return left.compareTo(right);
                            }
                        });

                        for (Object items : objArr) {
                            String newts = (String) items;
                            timeForecastList.add(newts);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnvironmentActivity.this, android.R.layout.simple_list_item_1,
                                timeForecastList);
                        spTime.setAdapter(adapter);

                        List<HbtForecast> curList = tableForecastResult.get(timeForecastList.get(0));
                        setSubtitle("预报时间:" + DateUtils.reformat(timeForecastList.get(0), "yyyy-MM-dd", "yyyy年MM月dd日"));
                        addForecastToMap(curList);
                    }
                }

            }

            @Override
            protected void onComplete() {
                loadingView.dismiss();
                super.onComplete();
            }
        });

    }

    /**
     * 按当前选择的时刻和要素绘制已加载的模式数据
     */
    private void requestPatternData() {

        //模式的要素 默认为:"PM2.5"
        final String text = patternElements[patternElementIndex];//当前的模式Element
        // The model's display name, used only in the title.
        final String modelType = patternTypes[patternTypeIndex];


        //首先清除所有地图上的marker
        aMap.clear();
        showCityBoundary();
        String curtime = etPatternTime2.getText().toString();
        // A null table means no model load has succeeded; that case and an hour missing from the
        // table both show the toast.
        List<HbtPattern> modelList = tablePatternResult != null ? tablePatternResult.get(curtime) : null;
        if (modelList != null && modelList.size() > 0) {
            // CO is titled in mg/m³ and every other model element in µg/m³, the same rule as the
            // monitor titles.
            if ("CO".equals(text)) {
                setTitle("湖北省" + modelType + "(" + text + " " + "mg/m\u00B3" + ")");
            } else {
                setTitle("湖北省" + modelType + "(" + text + " " + "\u03bcg/m\u00B3" + ")");
            }
            addPatternToMap(modelList, text);
        } else {
            showToast("无该时刻数据!");
        }

    }

    @Override
    public void onBackPressed() {
        // Closes the loading view first so it does not stay up while the activity finishes.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        super.onBackPressed();
    }


    /***
     * 将缺测站点以多点图层绘制到地图
     *
     * @param lackSta 缺测站点
     */
    private void addLackToMap(List<HbtStaInfoEntity> lackSta) {
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();

            // 定义多点图层贴图样式
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.environment_gray_marker, null)));
            // 设置多点图层的锚点
            overlayOptions.anchor(0.5f, 0.5f);
            MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> items = new ArrayList<>();
            for (HbtStaInfoEntity item : lackSta) {
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MultiPointItem itemPoint = new MultiPointItem(latLng);
                itemPoint.setObject(item);
                items.add(itemPoint);
            }
            // Items are handed over in one call after the list is built.
            multiPointOverlay.setItems(items);

            // Taps on these grey points open the missing-station dialog with the HbtStaInfoEntity
            // record.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem itemPoint) {

                    Object detail = itemPoint.getObject();
                    if (detail instanceof HbtStaInfoEntity) {
                        HbtStaInfoEntity lacksta = (HbtStaInfoEntity) detail;
                        showLackOtherMakerInfo(lacksta);
                    }

                    return true;
                }
            });
            // Ends the loading view once the overlay is drawn.
            loadingView.dismiss();
        }
    }


    /**
     * 将预报的AQI等级以渐变色标记绘制到地图
     *
     * @param hbtForecast 预报数据
     */
    private void addForecastToMap(List<HbtForecast> hbtForecast) {
        // Draws one marker per forecast station whose colour shows the forecast AQI range as a
        // left-to-right gradient. aqiLevel is read as "low~high" with integer ends; an empty list
        // draws nothing.
        if (hbtForecast.size() > 0) {

            for (int i = 0; i < hbtForecast.size(); i++) {
                HbtForecast item = hbtForecast.get(i);
                String aqiLevel = item.getAqiLevel();
                // e.g. "60~120" splits into 60 and 120: 60 falls in 51–100 and gives cawn_2 on the
                // left, 120 falls in 101–150 and gives cawn_3 on the right.
                String[] aqil = aqiLevel.split("~");
                int fir = Integer.parseInt(aqil[0]);
                int sec = Integer.parseInt(aqil[1]);
                // Both ends default to cawn_1, which is what a negative value or one of 9999 and
                // above keeps.
                int leftcolor = R.color.cawn_1;
                int rightcolor = R.color.cawn_1;
                // Bands are 0–50, 51–100, 101–150, 151–200, 201–300 and 301–9998, closed at the
                // top of each band for these integer ends.
                if (fir >= 0 && fir <= 50) {
                    leftcolor = R.color.cawn_1;
                } else if (fir > 50 && fir <= 100) {
                    leftcolor = R.color.cawn_2;
                } else if (fir > 100 && fir <= 150) {
                    leftcolor = R.color.cawn_3;
                } else if (fir > 150 && fir <= 200) {
                    leftcolor = R.color.cawn_4;
                } else if (fir > 200 && fir <= 300) {
                    leftcolor = R.color.cawn_5;
                } else if (fir > 300 && fir < 9999) {
                    leftcolor = R.color.cawn_6;
                }

                if (sec >= 0 && sec <= 50) {
                    rightcolor = R.color.cawn_1;
                } else if (sec > 50 && sec <= 100) {
                    rightcolor = R.color.cawn_2;
                } else if (sec > 100 && sec <= 150) {
                    rightcolor = R.color.cawn_3;
                } else if (sec > 150 && sec <= 200) {
                    rightcolor = R.color.cawn_4;
                } else if (sec > 200 && sec <= 300) {
                    rightcolor = R.color.cawn_5;
                } else if (sec > 300 && sec < 9999) {
                    rightcolor = R.color.cawn_6;
                }

                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                final Marker marker;
                //定制站点颜色
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng).anchor(0.5f, 0.5f);
                //绘制marker
                ImageView iv = new ImageView(this);
                // A 12 dp square with 6 dp corner radius, half its side, rounds the ends fully;
                // the 8 dp padding is applied on all four sides.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 12));
                iv.setLayoutParams(layoutParams);
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]
                        {getResources().getColor(leftcolor), getResources().getColor(rightcolor)});
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(DisplayUtil.dip2px(this, 6f));
                iv.setBackgroundDrawable(gd);
                iv.setPadding(DisplayUtil.dip2px(this, 8f), DisplayUtil.dip2px(this, 8f), DisplayUtil.dip2px(this, 8f), DisplayUtil.dip2px(this, 8f));
                // fromView renders the ImageView into the marker bitmap at this point, so later
                // changes to iv do not reach the marker.
                markerOptions.icon(BitmapDescriptorFactory.fromView(iv));
                marker = aMap.addMarker(markerOptions);
                // Ties the forecast record to the marker for the marker click listener.
                marker.setObject(item);
            }

        }
    }


    /***
     *通过预报请求到的接口，进行页面填充
     * @param hbtPatternList  模式
     * @param text  要素
     */
    private void addPatternToMap(List<HbtPattern> hbtPatternList, String text) {
        // Draws one marker per model station for the given element and sets that element's legend.
        // Bands differ from the monitor's: PM2.5 here uses 50, 100, 150, 200 and 300, so a value
        // of 80 is cawn2 here and cawn3 on the monitor tab. Values outside every band, such as
        // negatives, get no custom icon.
        if (hbtPatternList.size() > 0) {

            for (int i = 0; i < hbtPatternList.size(); i++) {
                HbtPattern item = hbtPatternList.get(i);
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                //定制站点颜色
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng).anchor(0.5f, 0.5f);

                // The element text picks both the getter and the legend. A value not listed among
                // the six draws markers with no custom icon and keeps the current legend.
                if ("PM2.5".equals(text)) {
                    // The legend is replaced inside the loop, once per station, with the same
                    // layout each time.
                    View ivColorView = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_pm251, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(ivColorView);

                    double tmpvalue = item.getPm2d5();
                    // Half-open bands: 50 goes to cawn2, 49.9 to cawn1. The last band stops below
                    // 9999.
                    if (tmpvalue >= 0 && tmpvalue < 50) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, tmpvalue)));
                    } else if (tmpvalue >= 50 && tmpvalue < 100) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, tmpvalue)));
                    } else if (tmpvalue >= 100 && tmpvalue < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, tmpvalue)));
                    } else if (tmpvalue >= 150 && tmpvalue < 200) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, tmpvalue)));
                    } else if (tmpvalue >= 200 && tmpvalue < 300) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, tmpvalue)));
                    } else if (tmpvalue >= 300 && tmpvalue < 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, tmpvalue)));
                    }

                } else if ("PM10".equals(text)) {
                    View ivColorView = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_pm10, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(ivColorView);


                    // PM10 bands: below 50, 50, 150, 250, 350 and 420 up to 9999 inclusive.
                    double tmpvalue = item.getPm10();
                    if (tmpvalue >= 0 && tmpvalue < 50) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, tmpvalue)));
                    } else if (tmpvalue >= 50 && tmpvalue < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, tmpvalue)));
                    } else if (tmpvalue >= 150 && tmpvalue < 250) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, tmpvalue)));
                    } else if (tmpvalue >= 250 && tmpvalue < 350) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, tmpvalue)));
                    } else if (tmpvalue >= 350 && tmpvalue < 420) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, tmpvalue)));
                    } else if (tmpvalue >= 420 && tmpvalue <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, tmpvalue)));
                    }

                } else if ("SO2".equals(text)) {
                    View ivColorView = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_so2, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(ivColorView);

                    // SO2 bands break at 50, 150, 475, 800 and 1600.
                    double tmpvalue = item.getSo2();
                    if (tmpvalue >= 0 && tmpvalue < 50) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, tmpvalue)));
                    } else if (tmpvalue >= 50 && tmpvalue < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, tmpvalue)));
                    } else if (tmpvalue >= 150 && tmpvalue < 475) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, tmpvalue)));
                    } else if (tmpvalue >= 475 && tmpvalue < 800) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, tmpvalue)));
                    } else if (tmpvalue >= 800 && tmpvalue < 1600) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, tmpvalue)));
                    } else if (tmpvalue >= 1600 && tmpvalue <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, tmpvalue)));
                    }

                } else if ("NO2".equals(text)) {
                    View ivColorView = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_no2, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(ivColorView);

                    // NO2 bands break at 40, 80, 180, 280 and 565.
                    double tmpvalue = item.getNo2();
                    if (tmpvalue >= 0 && tmpvalue < 40) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, tmpvalue)));
                    } else if (tmpvalue >= 40 && tmpvalue < 80) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, tmpvalue)));
                    } else if (tmpvalue >= 80 && tmpvalue < 180) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, tmpvalue)));
                    } else if (tmpvalue >= 180 && tmpvalue < 280) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, tmpvalue)));
                    } else if (tmpvalue >= 280 && tmpvalue < 565) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, tmpvalue)));
                    } else if (tmpvalue >= 565 && tmpvalue <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, tmpvalue)));
                    }

                } else if ("CO".equals(text)) {
                    View ivColorView = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_co, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(ivColorView);


                    // CO bands are small numbers, breaking at 2, 4, 14, 24 and 36, in line with
                    // its mg/m³ unit in the titles.
                    double tmpvalue = item.getCo();
                    if (tmpvalue >= 0 && tmpvalue < 2) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, tmpvalue)));
                    } else if (tmpvalue >= 2 && tmpvalue < 4) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, tmpvalue)));
                    } else if (tmpvalue >= 4 && tmpvalue < 14) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, tmpvalue)));
                    } else if (tmpvalue >= 14 && tmpvalue < 24) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, tmpvalue)));
                    } else if (tmpvalue >= 24 && tmpvalue < 36) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, tmpvalue)));
                    } else if (tmpvalue >= 36 && tmpvalue <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, tmpvalue)));
                    }

                } else if ("O3".equals(text)) {
                    View ivColorView = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_o3, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(ivColorView);


                    // O3 bands break at 35, 75, 115, 150 and 250.
                    double tmpvalue = item.getO3();
                    if (tmpvalue >= 0 && tmpvalue < 35) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn1, tmpvalue)));
                    } else if (tmpvalue >= 35 && tmpvalue < 75) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn2, tmpvalue)));
                    } else if (tmpvalue >= 75 && tmpvalue < 115) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn3, tmpvalue)));
                    } else if (tmpvalue >= 115 && tmpvalue < 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn4, tmpvalue)));
                    } else if (tmpvalue >= 150 && tmpvalue < 250) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn5, tmpvalue)));
                    } else if (tmpvalue >= 250 && tmpvalue <= 9999) {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyPatternView(R.layout.environment_marker_cawn6, tmpvalue)));
                    }

                }

                // Every station gets a marker, with or without a band icon, and carries its record
                // for the marker click listener.
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);
            }
        }
    }

    /**
     * 监测数据
     */
    private void requestMonitorData() {
        //首先清除所有地图上的marker
        String time = null;
        // Requests monitor data for the time in the visible field and type. Hour mode sends "field
        // + :00:00", e.g. "... 14" becomes "... 14:00:00", with formatTime "... 14". Day mode
        // sends the bare day and formats a day label.
        loadingView.showLoading();
        aMap.clear();
        showCityBoundary();
        if ("hour".equals(type)) {
            time = etMonitorTime.getText().toString() + ":00:00";
            formatTime = DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
        } else {
            time = etMonitorTimeDay.getText().toString();
            // " 00:00:00" is appended only so the full-timestamp pattern can parse it; the label
            // comes back as the day itself.
            formatTime = DateUtils.reformat(time + " 00:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        }

        Services.getMonitorService().getEnvironmentData(time, type).enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    final List<HbtExchange> list = data.getArriveList(); //有效站点
                    List<HbtStaInfoEntity> lackSta = data.getLackSta(); //无效站点
                    // Same split as in requestMonitorFirst: a non-empty missing list replaces the
                    // normal drawing.
                    if (lackSta != null && lackSta.size() > 0) {
                        addLackToMap(lackSta);
                        setSubtitle(formatTime + " BJT " + "0/" + lackSta.size() + "站");
                    } else {
                        addMonitorMarkerToMap(list);
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });


    }

    private void addMonitorMarkerToMap(List<HbtExchange> list) {
        // Splits the arrived stations by the current element into missing (null or above 99999)
        // and valid, sets that element's legend and subtitle, then draws grey points for the
        // missing and coloured markers for the valid. e.g. 10 stations with 2 null AQI give "...
        // BJT 8/10站". An element outside the seven branches draws nothing.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Clears again, since the caller's boundary thread may already have drawn; the boundaries
        // are then redrawn.
        aMap.clear();
        showCityBoundary();
        List<HbtExchange> orange = new ArrayList<>(); //缺测站点
        List<HbtExchange> blue = new ArrayList<>(); //有效站点


        // Each branch checks the same element the drawing uses, so missing and valid are decided
        // per element: a station may be valid for AQI and missing for CO.
        if ("AQI".equals(element)) {
            for (HbtExchange arrive : list) {

                if (arrive.getAqi() == null || arrive.getAqi() > 99999) {
                    //缺测站点
                    orange.add(arrive);
                } else {
                    blue.add(arrive);
                }
            }
            //绘制颜色卡片
            ivColor.removeAllViews();
            View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_aqi, ivColor, false);
            ivColor.addView(ivColorView);
            // The count is valid stations over all arrived stations; missing stations of the
            // lackSta list are not part of this branch.
            setSubtitle(formatTime + " BJT " + blue.size() + "/" + list.size() + "站");
            // The missing stations are drawn first as an overlay, then the valid ones as markers.
            addLackMakerToMap(orange);//参数必须是缺测的站点列表
            addArriveMarkerToMap(blue, formatTime);
        } else if ("PM2.5".equals(element)) {
            for (HbtExchange arrive : list) {
                if (arrive.getPm2d5() == null || arrive.getPm2d5() > 99999) {
                    //缺测站点
                    orange.add(arrive);
                } else {
                    blue.add(arrive);
                }
            }
            //绘制颜色卡片
            ivColor.removeAllViews();
            View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm25, ivColor, false);
            ivColor.addView(ivColorView);
            setSubtitle(formatTime + " BJT " + blue.size() + "/" + list.size() + "站");
            addLackMakerToMap(orange);//参数必须是缺测的站点列表
            addArriveMarkerToMap(blue, formatTime);
        } else if ("PM10".equals(element)) {
            for (HbtExchange arrive : list) {
                if (arrive.getPm10() == null || arrive.getPm10() > 99999) {
                    //缺测站点
                    orange.add(arrive);
                } else {
                    blue.add(arrive);
                }
            }
            //绘制颜色卡片
            ivColor.removeAllViews();
            View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm10, ivColor, false);
            ivColor.addView(ivColorView);
            setSubtitle(formatTime + " BJT " + blue.size() + "/" + list.size() + "站");
            addLackMakerToMap(orange);//参数必须是缺测的站点列表
            addArriveMarkerToMap(blue, formatTime);
        } else if ("O3".equals(element)) {
            for (HbtExchange arrive : list) {
                if (arrive.getO3() == null || arrive.getO3() > 99999) {
                    //缺测站点
                    orange.add(arrive);
                } else {
                    blue.add(arrive);
                }
            }
            //绘制颜色卡片
            ivColor.removeAllViews();
            View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_o3, ivColor, false);
            ivColor.addView(ivColorView);
            setSubtitle(formatTime + " BJT " + blue.size() + "/" + list.size() + "站");
            addLackMakerToMap(orange);//参数必须是缺测的站点列表
            addArriveMarkerToMap(blue, formatTime);
        } else if ("SO2".equals(element)) {
            for (HbtExchange arrive : list) {
                if (arrive.getSo2() == null || arrive.getSo2() > 99999) {
                    //缺测站点
                    orange.add(arrive);
                } else {
                    blue.add(arrive);
                }
            }
            //绘制颜色卡片
            ivColor.removeAllViews();
            View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_so2, ivColor, false);
            ivColor.addView(ivColorView);
            setSubtitle(formatTime + " BJT " + blue.size() + "/" + list.size() + "站");
            addLackMakerToMap(orange);//参数必须是缺测的站点列表
            addArriveMarkerToMap(blue, formatTime);
        } else if ("CO".equals(element)) {
            for (HbtExchange arrive : list) {
                if (arrive.getCo() == null || arrive.getCo() > 99999) {
                    //缺测站点
                    orange.add(arrive);
                } else {
                    blue.add(arrive);
                }
            }
            //绘制颜色卡片
            ivColor.removeAllViews();
            View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_co, ivColor, false);
            ivColor.addView(ivColorView);
            setSubtitle(formatTime + " BJT " + blue.size() + "/" + list.size() + "站");
            addLackMakerToMap(orange);//参数必须是缺测的站点列表
            addArriveMarkerToMap(blue, formatTime);
        } else if ("NO2".equals(element)) {
            for (HbtExchange arrive : list) {
                if (arrive.getNo2() == null || arrive.getNo2() > 99999) {
                    //缺测站点
                    orange.add(arrive);
                } else {
                    blue.add(arrive);
                }
            }
            //绘制颜色卡片
            ivColor.removeAllViews();
            View ivColorView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_no2, ivColor, false);
            ivColor.addView(ivColorView);
            setSubtitle(formatTime + " BJT " + blue.size() + "/" + list.size() + "站");
            addLackMakerToMap(orange);//参数必须是缺测的站点列表
            addArriveMarkerToMap(blue, formatTime);
        }

        // Ends the loading view shown at the start of this method.
        loadingView.dismiss();
    }


    /**
     * 将有效站点按当前要素的数值分级绘制到地图
     *
     * @param list       有效站点
     * @param formatTime 时间
     */
    private void addArriveMarkerToMap(List<HbtExchange> list, String formatTime) {

        // Colours each valid station by the current element's bands and attaches the record for
        // the marker click listener. Values that are 0 or more pass through the bands; a value in
        // no band keeps the default icon. AQI's top band stops below 9999, while the other
        // elements' top bands include 9999.
        if ("AQI".equals(element)) {
            for (HbtExchange item : list) {
                // getAqi is unboxed here; only stations that passed the null check in
                // addMonitorMarkerToMap reach this list.
                double tmpvalue = item.getAqi();
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                // A flat marker lies on the map plane; with rotation and tilt disabled it looks
                // the same as a standing one.
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // e.g. an AQI of 120 falls in 100–150 and gets cawn3; the label shows 120 through
                // getMyView.
                if (tmpvalue >= 0 && tmpvalue < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, tmpvalue)));
                } else if (tmpvalue >= 50 && tmpvalue < 100) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, tmpvalue)));
                } else if (tmpvalue >= 100 && tmpvalue < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, tmpvalue)));
                } else if (tmpvalue >= 150 && tmpvalue < 200) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, tmpvalue)));
                } else if (tmpvalue >= 200 && tmpvalue < 300) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, tmpvalue)));
                } else if (tmpvalue >= 300 && tmpvalue < 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, tmpvalue)));
                }

                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);//将该对象绑定地图上的marker

            }
        } else if ("PM2.5".equals(element)) {
            for (HbtExchange item : list) {
                double tmpvalue = item.getPm2d5();
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // The monitor's PM2.5 bands break at 35, 75, 115, 150 and 250, unlike the model's.
                if (tmpvalue >= 0 && tmpvalue < 35) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, tmpvalue)));
                } else if (tmpvalue >= 35 && tmpvalue < 75) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, tmpvalue)));
                } else if (tmpvalue >= 75 && tmpvalue < 115) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, tmpvalue)));
                } else if (tmpvalue >= 115 && tmpvalue < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, tmpvalue)));
                } else if (tmpvalue >= 150 && tmpvalue < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, tmpvalue)));
                } else if (tmpvalue >= 250 && tmpvalue <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, tmpvalue)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);//将该对象绑定地图上的marker

            }
        } else if ("PM10".equals(element)) {
            for (HbtExchange item : list) {
                double tmpvalue = item.getPm10();
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // PM10 bands here match the model's PM10 bands.
                if (tmpvalue >= 0 && tmpvalue < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, tmpvalue)));
                } else if (tmpvalue >= 50 && tmpvalue < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, tmpvalue)));
                } else if (tmpvalue >= 150 && tmpvalue < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, tmpvalue)));
                } else if (tmpvalue >= 250 && tmpvalue < 350) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, tmpvalue)));
                } else if (tmpvalue >= 350 && tmpvalue < 420) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, tmpvalue)));
                } else if (tmpvalue >= 420 && tmpvalue <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, tmpvalue)));
                }

                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);//将该对象绑定地图上的marker

            }
        } else if ("O3".equals(element)) {
            for (HbtExchange item : list) {
                double tmpvalue = item.getO3();
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // O3 bands are the same as in the model drawing.
                if (tmpvalue >= 0 && tmpvalue < 35) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, tmpvalue)));
                } else if (tmpvalue >= 35 && tmpvalue < 75) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, tmpvalue)));
                } else if (tmpvalue >= 75 && tmpvalue < 115) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, tmpvalue)));
                } else if (tmpvalue >= 115 && tmpvalue < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, tmpvalue)));
                } else if (tmpvalue >= 150 && tmpvalue < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, tmpvalue)));
                } else if (tmpvalue >= 250 && tmpvalue <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, tmpvalue)));
                }

                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);//将该对象绑定地图上的marker

            }
        } else if ("SO2".equals(element)) {
            for (HbtExchange item : list) {
                double tmpvalue = item.getSo2();
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // SO2 bands are the same as in the model drawing.
                if (tmpvalue >= 0 && tmpvalue < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, tmpvalue)));
                } else if (tmpvalue >= 50 && tmpvalue < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, tmpvalue)));
                } else if (tmpvalue >= 150 && tmpvalue < 475) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, tmpvalue)));
                } else if (tmpvalue >= 475 && tmpvalue < 800) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, tmpvalue)));
                } else if (tmpvalue >= 800 && tmpvalue < 1600) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, tmpvalue)));
                } else if (tmpvalue >= 1600 && tmpvalue <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, tmpvalue)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);//将该对象绑定地图上的marker

            }
        } else if ("CO".equals(element)) {
            for (HbtExchange item : list) {
                // Kept boxed; the comparisons unbox it, and the null check upstream keeps null out
                // of this list.
                Double tmpvalue = item.getCo();
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                if (tmpvalue >= 0 && tmpvalue < 2) {
                    // CO labels go through getMyView2, which shows the raw value with decimals
                    // rather than a rounded integer, e.g. 0.8 instead of 1.
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn1, tmpvalue)));
                } else if (tmpvalue >= 2 && tmpvalue < 4) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn2, tmpvalue)));
                } else if (tmpvalue >= 4 && tmpvalue < 14) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn3, tmpvalue)));
                } else if (tmpvalue >= 14 && tmpvalue < 24) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn4, tmpvalue)));
                } else if (tmpvalue >= 24 && tmpvalue < 36) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn5, tmpvalue)));
                } else if (tmpvalue >= 36 && tmpvalue <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn6, tmpvalue)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);//将该对象绑定地图上的marker

            }
        } else if ("NO2".equals(element)) {
            for (HbtExchange item : list) {
                double tmpvalue = item.getNo2();
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // NO2 bands are the same as in the model drawing.
                if (tmpvalue >= 0 && tmpvalue < 40) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, tmpvalue)));
                } else if (tmpvalue >= 40 && tmpvalue < 80) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, tmpvalue)));
                } else if (tmpvalue >= 80 && tmpvalue < 180) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, tmpvalue)));
                } else if (tmpvalue >= 180 && tmpvalue < 280) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, tmpvalue)));
                } else if (tmpvalue >= 280 && tmpvalue < 565) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, tmpvalue)));
                } else if (tmpvalue >= 565 && tmpvalue <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, tmpvalue)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(item);//将该对象绑定地图上的marker

            }
        }
        // Also dismisses the loading view, after all markers are added.
        loadingView.dismiss();

    }


    /***
     * 将缺测站点以多点图层绘制到地图
     *
     * @param lackSta 缺测站点
     */
    private void addLackMakerToMap(List<HbtExchange> lackSta) {
        // Same grey multi-point overlay as addLackToMap, but for HbtExchange records that failed
        // the element check; an empty list adds no overlay and leaves the click listener as it
        // was.
        if (lackSta != null && lackSta.size() > 0) {
            /* 创建多点图层参数类 */
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            /* 设置多点图层贴图样式 */
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.environment_gray_marker, null)));
            /* 设置多点图层的锚点 */
            overlayOptions.anchor(0.5f, 0.5f);
            /* 添加多点图层 */
            MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);

            /* 设置覆盖物点的集合 */
            List<MultiPointItem> items = new ArrayList<>();
            for (HbtExchange item : lackSta) {
                LatLng latLng = new LatLng(item.getLat(), item.getLon());
                MultiPointItem itemPoint = new MultiPointItem(latLng);
                itemPoint.setObject(item);
                items.add(itemPoint);
            }
            multiPointOverlay.setItems(items);
            // Taps open the missing-station dialog with the HbtExchange record; the record type
            // decides which showLackMakerInfo overload runs.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem itemPoint) {
                    Object obj = itemPoint.getObject();
                    if (obj instanceof HbtExchange) {
                        final HbtExchange hbtExchange = (HbtExchange) obj;
                        showLackMakerInfo(hbtExchange);
                    }

                    return true;
                }
            });

            loadingView.dismiss();
        }
    }


    /**
     * 显示模式信息的弹窗
     *
     * @param staInfo 模式数据
     */
    public void showMakerInfo(final HbtPattern staInfo) {
        // Sends the model record, the publish day from etPatternTime (not the hour field) and the
        // model code under the keys the dialog reads.
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", staInfo);
        args.putString("time", etPatternTime.getText().toString());
        args.putString("type", type);
        EnvironmentPatternDialog auto = new EnvironmentPatternDialog();
        auto.setArguments(args);
        auto.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }


    /**
     * 显示缺测站信息的弹窗
     */
    private void showLackOtherMakerInfo(final HbtStaInfoEntity staInfo) {
        // Same dialog class and argument key as the HbtExchange version, so the dialog gets either
        // record type under "staInfoEntity".
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", staInfo);
        EnvironmentLackInfoDialog auto = new EnvironmentLackInfoDialog();
        auto.setArguments(args);
        auto.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 显示缺测站信息的弹窗
     */
    public void showLackMakerInfo(final HbtExchange staInfo) {
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", staInfo);
        EnvironmentLackInfoDialog auto = new EnvironmentLackInfoDialog();
        auto.setArguments(args);
        auto.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 显示预报信息的弹窗
     */
    public void showLackMakerInfo(final HbtForecast staInfo) {
        // Despite the shared method name, this overload opens EnvironmentInfoDialog for forecast
        // records.
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", staInfo);
        EnvironmentInfoDialog auto = new EnvironmentInfoDialog();
        auto.setArguments(args);
        auto.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }


    /**
     * 显示站点详情弹窗
     */
    private void showMarkerDetail(HbtExchange staInfo, String formatTime) {
        // Sends the station record, the current type ("hour" or "day") and the time label under
        // the keys the detail dialog reads.
        Bundle args = new Bundle();
        args.putSerializable("HbtExchange", staInfo);
        args.putString("type", type);
        args.putString("datetime", formatTime);
        EnvironmentDialog auto = new EnvironmentDialog();
        auto.setArguments(args);
        auto.show(getSupportFragmentManager(), "Dialog");
    }


    /**
     * 要素数值取整显示
     */
    protected View getMyView(int ivid, double value) {
        // Inflates a fresh marker layout per station, because each one is rendered into its own
        // bitmap. The label is set only for 0 < value < 9999, so a value of exactly 0 leaves the
        // label as the layout defines it. "%1$.0f" rounds half up, e.g. 34.5 shows as "35".
        View view = getLayoutInflater().inflate(ivid, null);
        TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);

        if (0 < value && value < 9999) {
            tvMarkerValue.setText(String.format("%1$.0f", value) + "");
        }

        return view;
    }

    /**
     * 模式
     */
    protected View getMyPatternView(int ivid, double value) {

        // One decimal place before Utils.deleteZero, e.g. 12.34 is formatted as "12.3"; the same 0
        // < value < 9999 rule decides whether the label is set.
        View view = getLayoutInflater().inflate(ivid, null);
        TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);

        if (0 < value && value < 9999) {
            tvMarkerValue.setText(Utils.deleteZero(String.format("%1$.1f", value) + ""));
        }

        return view;
    }


    /**
     * CO要素显示原始数值
     */
    protected View getMyView2(int ivid, double value) {
        // Uses Double.toString, so 0.8 stays "0.8" and 1.0 is "1.0" before Utils.deleteZero
        // handles it.
        View view = getLayoutInflater().inflate(ivid, null);
        TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);

        if (0 < value && value < 9999) {
            tvMarkerValue.setText(Utils.deleteZero(value + ""));
        }

        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the MapView, which AMap requires alongside onCreate, onPause and
        // onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only typeIndex is stored, under "typeIndex", and logged at error level.
        outState.putInt("typeIndex", typeIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map after the base class is destroyed, then closes a loading view that is
        // still showing.
        mapView.onDestroy();
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

}
