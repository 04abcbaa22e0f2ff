/*
 * Shows hourly water-monitoring stations on an AMap map, for the hour typed in etTime, and lists
 * warning stations on demand. initView sets up the map, draws river polylines and boundaries, and
 * fires the first requestData. The time arrows, the time dialog and the checkboxes change etTime
 * or typeIndex and call requestData again. requestData clears the old markers and, by typeIndex,
 * loads either rainfall data (drawn by addstPptnRMarkerToMap as a text cluster overlay) or water
 * data (drawn by addMarkerToMap as red, orange or normal markers). requestSeq is shared by all
 * requests so that only the newest response is drawn.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fensarel.nwapp_wh.test.RiverResponse;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实况水势
 */
public class NewWaterWarnActivity extends BaseToolBarActivity {

    private static final String TAG = "WaterWarnActivity";

    private EditText etTime;
    private Button btnWarn;
    private LoadingView loadingView;

    private MapView mapView;

    private CheckBox cbWaterLevel;
    private CheckBox cbFlow;
    private CheckBox cbDrop;
    private CheckBox cbWarnWaterLevel;
    private CheckBox cbStationName;

    private AMap aMap;

    /**
     * Each of these three holds only the marker added last for its class; every water marker is
     * also kept in markerList.
     */
    private Marker redMarker;
    private Marker orangeMarker;
    private Marker normalMarker;
    /**
     * Every water-data marker is collected here so clearStation can remove them from the map
     * before the next request draws new ones.
     */
    private List<Marker> markerList;
    /**
     * Filled by addMarkerToMap; the warn button handler reads redWarnList and orangeWarnList, so
     * they must be set before that button becomes visible.
     */
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> normalList;
    private ClusterOverlay markerOverlay;
    /**
     * Counter bumped on every requestData call; a callback compares its captured value with this
     * field and ignores a response once a newer request has started.
     */
    private int requestSeq;

    /**
     * 要素名称
     */
    private String[] types = new String[]{"水位", "流量", "水势", "雨量"};

    /**
     * 元素索引，默认为流量
     */
    private int typeIndex = 1;
    /**
     * Cluster radius passed to TextMarkerClusterOverlay for the rainfall layer.
     */
    private int clusterRadius = 5;

    /**
     * Gives the base toolbar activity the layout and the title string resource.
     */
    public NewWaterWarnActivity() {
        super(R.layout.activity_new_water_warn, R.string.title_activity_water_warn);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // MapView must receive onCreate with the saved state before getMap is used; onResume,
        // onPause and onDestroy below forward the other lifecycle calls.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        Utils.applyCustomMapStyle(aMap);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        btnWarn = findViewById(R.id.btn_warn);
        etTime = findViewById(R.id.time_value);
        // The text is always kept in "yyyy-MM-dd HH" form, because nextTime, prevTime,
        // showTimeDialog and requestData all parse or compare it in that pattern.
        etTime.setText(DateUtils.formatNow("yyyy-MM-dd HH"));
        cbWaterLevel = findViewById(R.id.cb_water_level);
        cbFlow = findViewById(R.id.cb_flow);
        cbDrop = findViewById(R.id.cb_drop);
        cbWarnWaterLevel = findViewById(R.id.cb_warn_water_level);
        cbStationName = findViewById(R.id.cb_station_name);

        markerList = new ArrayList<>();

        // A fresh start uses index 0, the water-data mode, in place of the field's initial 1; a
        // recreated activity restores the index saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            typeIndex = 0;
        } else {
            typeIndex = savedInstanceState.getInt("typeIndex");
        }

        // Zoom 4.8 is applied first, then the camera is centred at latitude 31.040, longitude
        // 112.500 without changing the zoom.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(4.8f);
        aMap.moveCamera(cu);
        CameraUpdate cu2 = CameraUpdateFactory.changeLatLng(
                new LatLng(31.040, 112.500));
        aMap.moveCamera(cu2);

        // The data request is sent before the boundary and river lines are drawn; the response
        // arrives later on its callback.
        requestData();

        showCjlyBoundary();

        // Three river levels held by MyApplication are drawn as light blue lines: level 1 at width
        // 10, levels 2 and 3 at width 6.
        RiverResponse riverResponse1 = MyApplication.getRiverLevel1();
        RiverResponse riverResponse2 = MyApplication.getRiverLevel2();
        RiverResponse riverResponse3 = MyApplication.getRiverLevel3();
        List<RiverResponse.FeaturesBean> features1 = riverResponse1.getFeatures();
        List<RiverResponse.FeaturesBean> features2 = riverResponse2.getFeatures();
        List<RiverResponse.FeaturesBean> features3 = riverResponse3.getFeatures();

        for (RiverResponse.FeaturesBean featuresBean : features1) {
            PolylineOptions polylineOptions = new PolylineOptions();
            List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
            for (List<Double> d : coordinates) {
                // Each coordinate pair is stored longitude first, so index 1 becomes the latitude
                // and index 0 the longitude.
                LatLng latLng = new LatLng(d.get(1), d.get(0));
                polylineOptions.add(latLng);
            }
            polylineOptions.width(10).color(Color.parseColor("#ACDDFC"));
            aMap.addPolyline(polylineOptions);
        }
        for (RiverResponse.FeaturesBean featuresBean : features2) {
            PolylineOptions polylineOptions = new PolylineOptions();
            List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
            for (List<Double> d : coordinates) {
                LatLng latLng = new LatLng(d.get(1), d.get(0));
                polylineOptions.add(latLng);
            }
            polylineOptions.width(6).color(Color.parseColor("#ACDDFC"));
            aMap.addPolyline(polylineOptions);
        }
        for (RiverResponse.FeaturesBean featuresBean : features3) {
            PolylineOptions polylineOptions = new PolylineOptions();
            List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
            for (List<Double> d : coordinates) {
                LatLng latLng = new LatLng(d.get(1), d.get(0));
                polylineOptions.add(latLng);
            }
            polylineOptions.width(6).color(Color.parseColor("#ACDDFC"));
            aMap.addPolyline(polylineOptions);
        }

    }

    /**
     * Draws each boundary ring from MyApplication.getCjRiverBoundary as a separate red polyline of
     * width 10.
     */
    public void showCjRiver() {

        List<List<LatLon>> boundarys = MyApplication.getCjRiverBoundary().getBound();
        for (int j = 0; j < boundarys.size(); j++) {
            List<LatLon> bound = boundarys.get(j);
            PolylineOptions polylineOptions;
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (int i = 0; i < bound.size(); i++) {
                latLngs.add(new LatLng(bound.get(i).getLat(), bound.get(i).getLon()));
            }

            polylineOptions = new PolylineOptions().width(10).addAll(latLngs).color(Color.RED);

            aMap.addPolyline(polylineOptions);
        }
    }


    @Override
    protected void setListener() {
        super.setListener();

        $(R.id.next).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.btn_table).setOnClickListener(this);
        btnWarn.setOnClickListener(this);
        etTime.setOnClickListener(this);
        // The download view is hidden here, but if shown its click saves a map screenshot named
        // after the toolbar title.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMap != null) {
                    MyCollectionUtil.saveMapScreenShot(NewWaterWarnActivity.this,
                            aMap, title.getText().toString());
                }
            }
        });
        // The water level, flow and alert level boxes can be checked in any combination; each
        // unchecks the drop box and switches to index 0 so requestData loads water data and
        // getMyView reads their states.
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex=0;
                cbWaterLevel.setChecked(cbWaterLevel.isChecked());
                requestData();
            }
        });
        cbFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex=0;
                cbFlow.setChecked(cbFlow.isChecked());
                requestData();
            }
        });
        // The drop box switches to rainfall mode: index 3 is the last entry of types, which
        // requestData maps to the precipitation request, and the three water boxes are cleared.
        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbFlow.setChecked(false);
                cbWaterLevel.setChecked(false);
                cbWarnWaterLevel.setChecked(false);
                typeIndex=3;
                cbDrop.setChecked(cbDrop.isChecked());
                requestData();
            }
        });
        cbWarnWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex=0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });
        // Unlike the other boxes this uses a checked-change listener, so any change of the name
        // box, by touch or by code, reloads the data and rebuilds the labels with or without
        // station names.
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                requestData();
            }
        });
    }

    /**
     * Dispatches the time arrows, the time field, the table button and the warn button;
     * super.onClick runs first for views handled by the base class.
     */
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
                // The dialog is opened with the currently shown hour; a confirmed choice is
                // written back in the same pattern and triggers a reload.
                showTimeDialog(String.valueOf(etTime.getText()),
                        new AutoStationTimeDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(long dateTime) {
                                etTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                                requestData();
                            }
                        });
                break;
            case R.id.btn_table:
                startActivity(new Intent(this, WaterWarnTableActivity.class));
                break;
            case R.id.btn_warn:

                // With no red or orange stations the button hides itself instead of opening an
                // empty popup.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                } else {
                    //popwindow 显示预警列表
                    //合并红色预警和橙色预警信息
                    List<WaterWarn> allWarnList = new ArrayList<>();
                    for (WaterWarn w : redWarnList) {
                        allWarnList.add(w);
                    }
                    for (WaterWarn w : orangeWarnList) {
                        allWarnList.add(w);
                    }
                    if (allWarnList.size() > 0) {
                        List<String> warns = new ArrayList<>();

                        // One station can add several lines. For example level_warn 0.4 and
                        // flow_warn 120 add both the guaranteed level line and the guaranteed flow
                        // line. The alert-level line needs level_warn below zero and level_info
                        // above zero, so it never appears together with the guaranteed-level line.
                        for (WaterWarn warn : allWarnList) {
                            if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0) {
                                warns.add(warn.getName() + "   超过保证水位" + warn.getWater_level() + "m");
                            }
                            if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0) {
                                warns.add(warn.getName() + "   超过保证流量" + warn.getFlow_warn() + "m³/s");
                            }
                            if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0) {
                                warns.add(warn.getName() + "   超过警戒水位" + warn.getLevel_info() + "m");
                            }
                            if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0) {
                                warns.add(warn.getName() + "   超过警戒流量" + warn.getFlow_info() + "m³/s");
                            }
                        }
                        View view = View.inflate(this, R.layout.lv_list_view, null);
                        ListView listView = view.findViewById(R.id.list_view);


                        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, warns));

                        // The focusable popup is centred over the map with a transparent
                        // background; its list wraps its content.
                        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mapView, Gravity.CENTER, 0, 0);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts the shown hour to epoch milliseconds and passes it in the "dateTime" argument so
     * the dialog opens at that hour.
     */
    public void showTimeDialog(String dateTimeString, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long dateTime = DateUtils.parseLongDate(dateTimeString, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(confirmListener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 切换到下一时次，不超过当前时间
     */
    public void nextTime() {
        // The shown hour is moved one HOUR_OF_DAY forward via Calendar, so 23 rolls over to 00 of
        // the next day.
        String currTimeString = etTime.getText().toString();
        String result = Formator.getTimeStrByAmount(currTimeString, "yyyy-MM-dd HH",
                "yyyy-MM-dd HH", +1, Calendar.HOUR_OF_DAY);
        String current = DateUtil.date2String("yyyy-MM-dd HH");

        // Both strings use the zero-padded "yyyy-MM-dd HH" pattern, so string order equals time
        // order. If the clock is in hour 09, a result with hour 10 compares greater, and the field
        // stays unchanged with no request.
        if (current.compareTo(result) >= 0) {
            etTime.setText(result);
            requestData();
        }
    }

    /**
     * 切换到上一时次
     */
    public void prevTime() {
        // Unlike nextTime there is no bound here; every press moves one hour back and reloads.
        String currTimeString = etTime.getText().toString();
        String result = Formator.getTimeStrByAmount(currTimeString, "yyyy-MM-dd HH",
                "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
        etTime.setText(result);
        requestData();
    }

    private void requestData() {
        // Old markers and the warn button are cleared before the request is sent, so the map
        // stays empty of stations until the response arrives, and only water data with warnings
        // shows the button again.
        loadingView.showLoading();
        // seq is captured by both callbacks below; a response whose seq no longer equals
        // requestSeq is dropped without drawing.
        final int seq = ++requestSeq;

        //先清理站点
        clearStation();
        btnWarn.setVisibility(View.INVISIBLE);

        // The server receives the full "yyyy-MM-dd HH:mm:ss" time, while formatTime is the same
        // hour rewritten for the subtitle.
        final String time = etTime.getText().toString() + ":00:00";
        final String formatTime = DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss",
                "yyyy年MM月dd日HH时");

        // types has four entries, so only index 3 takes the rainfall branch; every other index
        // loads water data.
        if (typeIndex == types.length - 1) {
            //雨量
            Services.getMonitorService()
                    .getPrecipitationData(time)
                    .enqueue(new DefaultCallBack<PrecipitationData>() {
                        @Override
                        protected void onSuccess(PrecipitationData data) {
                            // The subtitle shows drawn count over total, e.g. 120 returned records
                            // out of a size of 300 gives "120/300站". can_show counts every
                            // returned record, including those with zero rainfall that
                            // addstPptnRMarkerToMap skips.
                            if (seq == requestSeq && data != null) {
                                int size = data.getSize();
                                int can_show = 0;
                                List<StPptnR> stPptnR = data.getStPptnR();
                                if (stPptnR != null && stPptnR.size() > 0) {
                                    can_show = stPptnR.size();
                                    addstPptnRMarkerToMap(stPptnR);
                                }
                                setSubtitle(formatTime + " BJT " + can_show + "/" + size + "站");
                            }
                        }

                        // onComplete dismisses the loading view whether or not onSuccess drew
                        // anything.
                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            loadingView.dismiss();
                        }
                    });
        } else {
            Services.getMonitorService().getWaterWarnData(time)
                    .enqueue(new DefaultCallBack<WaterData>() {
                        @Override
                        protected void onSuccess(WaterData data) {
                            // Same stale-response guard as the rainfall branch; only a non-null,
                            // current response replaces markers and subtitle.
                            if (seq == requestSeq && data != null) {
                                int size = data.getSize();
                                int can_show = 0;
                                List<WaterWarn> w = data.getWaterWarns();
                                if (w != null && w.size() > 0) {
                                    can_show = w.size();
                                    addMarkerToMap(w);
                                }
                                setSubtitle(formatTime + " BJT " + can_show + "/" + size + "站");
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
     * Reads the county boundary rings held by MyApplication on a new thread and adds each ring to
     * the map as a red polyline of width 5.
     */
    private void showCjlyBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<List<LatLon>> bound3 = MyApplication.getCjlyCounty().getBound();
                for (int j = 0; j < bound3.size(); j++) {
                    List<LatLon> bo = bound3.get(j);
                    List<LatLng> bounds = new ArrayList<LatLng>();
                    for (int i = 0; i < bo.size(); i++) {
                        bounds.add(new LatLng(bo.get(i).getLat(), bo.get(i).getLon()));
                    }

                    PolylineOptions polylineOptions = new PolylineOptions().width(5).addAll(bounds).color(Color.RED);
                    aMap.addPolyline(polylineOptions);
                }
            }
        }).start();

    }

    /**
     * 将实况数据添加到地图上
     */
    private void addstPptnRMarkerToMap(List<StPptnR> dataList) {
        // The "drp" key selects both the meteo element's text criteria and the rounding branch of
        // changeLabelValue.
        String valueKey = "drp";

        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(valueKey);

        if (dataList != null && dataList.size() > 0) {
            List<TextElementItem> clusterItems = new ArrayList<>();
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    StPptnR data = dataList.get(i);
                    Double temp = data.getDrp();
                    // Null and exactly zero rainfall produce no item, so such stations stay off
                    // the map.
                    if (temp != null && temp != 0) {
                        // The Double goes through its string form into a float. For example 12.3
                        // becomes label "13", because the drp branch rounds up.
                        String labelValue = changeLabelValue(Float.parseFloat(temp + ""), valueKey);
                        // The item keeps the drop and name checkbox states from the moment it is
                        // built; toggling the name box later works only through the reload its
                        // listener triggers.
                        TextElementItem item = new TextElementItem(data, labelValue, cbDrop.isChecked(), cbStationName.isChecked());
                        clusterItems.add(item);
                    }
                }
                // A new overlay is built for every response; clearStation destroys the one stored
                // in markerOverlay before the next request.
                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, clusterItems, clusterRadius, this);
                overlay.setTextCriteria(meteoElement.getTextCriteria());
                // A click on a cluster opens the detail dialog for its first item only.
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        StPptnR data = clusterItems.get(0).getStPptnRdata();
                        showMarkerDetail(data);
                    }
                });
                markerOverlay = overlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts each station into one class, checked in this order: level_warn above zero, then
     * flow_warn above zero (red); level_warn below zero with level_info above zero, then the same
     * test on flow (orange); anything else, nulls included, is normal. The lists are rebuilt on
     * every call.
     */
    private void addMarkerToMap(List<WaterWarn> waterWarns) {
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        for (WaterWarn w : waterWarns) {
            if (w.getLevel_warn() != null && w.getLevel_warn() > 0) {
                redWarnList.add(w);
            } else if (w.getFlow_warn() != null && w.getFlow_warn() > 0) {
                redWarnList.add(w);
            } else if (w.getLevel_warn() != null && w.getLevel_info() != null && w.getLevel_warn() < 0 && w.getLevel_info() > 0) {
                orangeWarnList.add(w);
            } else if (w.getFlow_warn() != null && w.getFlow_info() != null && w.getFlow_warn() < 0 && w.getFlow_info() > 0) {
                orangeWarnList.add(w);
            } else {
                normalList.add(w);
            }
        }


        // The warn button is shown only when at least one red or orange station exists, matching
        // the check in its click handler.
        if (redWarnList.size() > 0 || orangeWarnList.size() > 0) {
            btnWarn.setVisibility(View.VISIBLE);
        } else {
            btnWarn.setVisibility(View.INVISIBLE);
        }

        if (redWarnList != null && redWarnList.size() > 0) {
            // Four frames, red0, red1, red2 and red1 again, make the animation go back through the
            // middle frame before it repeats; one frame list is shared by all red markers.
            ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null)));
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null)));
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            for (WaterWarn tem : redWarnList) {
                if (tem == null || tem.getLat() == null || tem.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(tem.getLat(), tem.getLon());
                MarkerOptions markerOption = new MarkerOptions();
                // icons with period makes AMap cycle through the frames; anchor 0.5,0.5 centres
                // the icon on the station. Stations without coordinates are skipped here and in
                // the other two loops.
                markerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);
                redMarker = aMap.addMarker(markerOption);
                redMarker.setObject(tem);
                markerList.add(redMarker);

            }
        }
        if (orangeWarnList != null && orangeWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null)));
            giflist.add(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null)));
            for (WaterWarn tem : orangeWarnList) {
                if (tem == null || tem.getLat() == null || tem.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(tem.getLat(), tem.getLon());
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);
                orangeMarker = aMap.addMarker(markerOption);
                orangeMarker.setObject(tem);
                markerList.add(orangeMarker);

            }
        }
        if (normalList != null && normalList.size() > 0) {

            for (WaterWarn tem : normalList) {
                if (tem == null || tem.getLat() == null || tem.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(tem.getLat(), tem.getLon());
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.anchor(0.5f, 0.5f).position(latLng);
                // Normal stations get a still icon rendered from a view whose labels depend on the
                // checkboxes at this moment.
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, tem)));
                normalMarker = aMap.addMarker(markerOption);
                normalMarker.setObject(tem);
                markerList.add(normalMarker);

            }
        }

        // The listener is set again on every water response. A marker carrying a WaterWarn opens
        // its detail dialog; returning true marks every marker click as handled.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    WaterWarn detail = (WaterWarn) object;
                    showMarkerDetail(detail);
                }
                return true;
            }
        });

    }

    /**
     * Passes the station as a Serializable under the key "WaterWarn" to the water detail dialog.
     */
    private void showMarkerDetail(WaterWarn detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", detail);
        WaterWarnDialog dialog = new WaterWarnDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");

    }

    /**
     * Uses the same "WaterWarn" key and "Dialog" tag as the water overload, but opens the rainfall
     * detail dialog.
     */
    private void showMarkerDetail(StPptnR detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", detail);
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

    /**
     * The map's overlays are cleared before the MapView is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMap.clear();
        mapView.onDestroy();
    }

    /**
     * Saves the mode index that initView reads back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeIndex", typeIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /**
     * Builds the marker view for a normal station. Flow, alert level and water level each appear
     * only when their box is checked and the value lies strictly between 0 and 99999, e.g. flow 0
     * or 99999 is hidden.
     */
    protected View getMyView(int layoutID, WaterWarn detail) {
        View viewItem = null;
        viewItem = getLayoutInflater().inflate(layoutID, null);
        Double flow = detail.getFlow();
        Double water_potential = detail.getWater_potential();
        Double water_level = detail.getWater_level();
        Double alert_level = detail.getAlert_level();
        TextView tv_water_warn_level = viewItem.findViewById(R.id.tv_water_warn_level);
        TextView tv_flow = viewItem.findViewById(R.id.tv_flow);
        ImageView iv_water_potemtial = viewItem.findViewById(R.id.iv_water_potemtial);
        TextView tv_water_level = viewItem.findViewById(R.id.tv_water_level);
        TextView tv_station_name = viewItem.findViewById(R.id.tv_station_name);
        if(cbFlow.isChecked()){
            if (flow != null && flow > 0 && flow < 99999) {
                tv_flow.setVisibility(View.VISIBLE);
                tv_flow.setText(Utils.deleteZero(flow));
            } else {
                tv_flow.setVisibility(View.GONE);
            }
        }else {
            tv_flow.setVisibility(View.GONE);
        }
        if(cbWarnWaterLevel.isChecked()){
            if (alert_level != null && alert_level > 0 && alert_level < 99999) {
                tv_water_warn_level.setVisibility(View.VISIBLE);
                tv_water_warn_level.setText(Utils.deleteZero(alert_level));
            } else {
                tv_water_warn_level.setVisibility(View.GONE);
            }
        }else {
            tv_water_warn_level.setVisibility(View.GONE);
        }
        if(cbWaterLevel.isChecked()){
            if (water_level != null && water_level > 0 && water_level < 99999) {
                tv_water_level.setVisibility(View.VISIBLE);
                tv_water_level.setText(Utils.deleteZero(water_level));
            } else {
                tv_water_level.setVisibility(View.GONE);
            }
        }else {
            tv_water_level.setVisibility(View.GONE);
        }

        // The trend image depends only on water_potential: 4.0 picks level_x, 5.0 picks level_s,
        // and any other value or null picks level_h.
        if (water_potential != null && water_potential == 4.0) {
            iv_water_potemtial.setImageResource(R.mipmap.level_x);
        } else if (water_potential != null && water_potential == 5.0) {
            iv_water_potemtial.setImageResource(R.mipmap.level_s);
        } else {
            iv_water_potemtial.setImageResource(R.mipmap.level_h);
        }
        // When the name box is checked the name text is set and the view keeps the visibility from
        // its layout.
        if(cbStationName.isChecked()){
            tv_station_name.setText(detail.getName());
        }else {
            tv_station_name.setVisibility(View.GONE);
        }

        return viewItem;
    }

    /**
     * Shows the value in the label only when it lies strictly between 0 and 99999, otherwise the
     * label is hidden.
     */
    protected View getMyView(int layoutID, double value) {
        View viewItem = null;
        viewItem = getLayoutInflater().inflate(layoutID, null);
        TextView tv_marker_value = viewItem.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 99999) {
            tv_marker_value.setText(Utils.deleteZero(value));
        } else {
            tv_marker_value.setVisibility(View.GONE);
        }
        return viewItem;
    }

    /**
     * Chooses the arrow by exact value: 4.0 gives a grey down arrow, 5.0 a red up arrow, anything
     * else a grey dash.
     */
    protected View getMyView2(int layoutID, double value) {
        View viewItem = null;
        viewItem = getLayoutInflater().inflate(layoutID, null);
        TextView tv_marker_value = viewItem.findViewById(R.id.tv_marker_value);
        if (value == 4.0) {
            tv_marker_value.setTextColor(Color.parseColor("#555555"));
            tv_marker_value.setText("↓");
        } else if (value == 5.0) {
            tv_marker_value.setTextColor(Color.RED);
            tv_marker_value.setText("↑");
        } else {
            tv_marker_value.setTextColor(Color.parseColor("#555555"));
            tv_marker_value.setText("—");
        }
        return viewItem;
    }

    /**
     * Turns a numeric value into map label text according to the element key; an empty string
     * means no label and "*" is returned for the -0.1 value in the rainfall branches.
     */
    public String changeLabelValue(Float label, String valueKey) {
        String result = "";
        String nullValue = "*";
        // A null label is treated as 0, so the "pre" and "drp" branches return an empty string for
        // it.
        if (label == null) {
            label = 0f;
        }
        // "pre" and "drp" share the same rule: 0 or above 999 gives "", -0.1 gives "*", anything
        // else is rounded up, e.g. 0.2 becomes "1" and -2.5 becomes "-2".
        if ("pre".equals(valueKey)) {
            if (label == 0 || label > 999) {
                return result;
            } else {
                if (label == -0.1f) {
                    return nullValue;
                } else {
                    return String.valueOf((int) (Math.ceil(label)));
                }
            }
        } else if ("drp".equals(valueKey)) {
            if (label == 0 || label > 999) {
                return result;
            } else {
                if (label == -0.1f) {
                    return nullValue;
                } else {
                    return String.valueOf((int) (Math.ceil(label)));
                }
            }
        } else if ("temp".equals(valueKey) || "tempMax".equals(valueKey) || "tempMin".equals(valueKey)) {
            if (label > 999) {
                return result;
            } else {
                // Non-negative values round half up to an int, e.g. 2.5 gives "3". Negatives go
                // through Math.floor, which returns a double, so -3.2 gives "-4.0".
                if (label >= 0) {
                    return String.valueOf(Math.round(label));
                } else {
                    return String.valueOf(Math.floor(label));
                }
            }
        } else if ("vis".equals(valueKey)) {
            // The value is rounded up to an int, divided by 1000 and shown with one decimal, e.g.
            // 12345.6 becomes 12346, then "12.3"; 999999, 999998 and 999990 give "".
            String labelStr = String.valueOf((int) (Math.ceil(label)));
            if ((label != 999999) && (label != 999998) && (label != 999990)) {
                float visf = (Float.parseFloat(labelStr) / 1000);
                return String.format("%.1f", visf);
            } else {
                return result;
            }
        } else {
            String labelStr = String.valueOf((int) (Math.ceil(label)));
            // Any other key gives the rounded-up integer text unless the value is one of the three
            // excluded values.
            if ((label != 999999) && (label != 999998) && (label != 999990)) {
                return labelStr;
            } else {
                return result;
            }
        }
    }


    /**
     * Destroys the stored rainfall overlay and removes every marker in markerList from the map,
     * last first.
     */
    public void clearStation() {
        if (markerOverlay != null)
            markerOverlay.onDestroy();
        if (markerList != null && markerList.size() > 0) {
            for (int i = (markerList.size() - 1); i >= 0; i--) {
                markerList.get(i).remove();
            }
        }
    }

    /**
     * Appends the unit to a known type name, e.g. "流量" becomes "流量(单位:m³/s)"; "水势" is returned
     * unchanged and an unknown name yields "".
     */
    public String getUnit(String typeName) {
        String typeUnit = typeName;
        switch (typeName) {

            case "水位":
                typeUnit += "(单位:m)";
                break;
            case "流量":
                typeUnit += "(单位:m³/s)";
                break;
            case "水势":
                break;
            case "雨量":
                typeUnit += "(单位:mm)";
                break;
            default:
                typeUnit = "";
                break;
        }
        return typeUnit;
    }
}
