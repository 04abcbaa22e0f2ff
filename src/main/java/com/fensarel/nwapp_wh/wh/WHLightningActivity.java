/*
 * Shows lightning strikes on an AMap map for a chosen region and time window, with red outlines of
 * that region. Each control (the tab group, the time, type and area spinners, the start/end fields
 * and the query button) updates shared fields such as typeIndex, hourIndex, typeArrIndex and
 * province. Most of them then call requestData, which clears every strike overlay and starts a
 * Retrofit request. Its callback splits the strikes by the sign of their current into two
 * multi-point overlays and writes the count and time labels. Boundary polylines are built once on
 * background threads, cached in lists and later only shown or hidden, with the activity instance
 * as the lock. Clicks on points or markers open detail dialogs built from the object attached to
 * each point.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.BSResponse;
import com.fensarel.nwapp_wh.bean.live.ThunderAdtd;
import com.fensarel.nwapp_wh.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_wh.bean.live.ThunderStatisBean;
import com.fensarel.nwapp_wh.bean.live.ThunderStatisInfo;
import com.fensarel.nwapp_wh.bean.live.ThunderThree;
import com.fensarel.nwapp_wh.bean.live.ThunderThreeData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.LightningDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderStaticsInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderTwoMarkerInfoDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.virus.EfDeviceWarnBean;
import com.fensarel.nwapp_wh.virus.VirusEfDeviceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * Registered as a district-search listener, so onDistrictSearched can draw district outlines onto
 * the same aMap that holds the strike overlays and the cached boundary polylines.
 */
public class WHLightningActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private static final String TAG = "LightningActivity";

    /**
     * Indexed with typeIndex to give the map screenshot saved from the download button its title.
     */
    private String[] types = {"雷电监测"};

    private TextView tvCount, tvTime;//时间总数
    private NiceSpinner spType, spArea;
    private MapView mapView;
    private AMap aMap;
    /**
     * Toggled by the ivEfDevice button. Its value before the flip is passed to
     * hideShowMarkerAndCircle, so the first click, with the initial false, hides the markers and
     * circles.
     */
    private boolean isShowDevice;
    private ImageView iv_location, ivStatics, ivEfDevice, ivColor, ivDeviceColorCard;
    private LinearLayout lightningStatistics, llStartAndEndTime;
    private EditText etStartTime;
    private EditText etEndTime;
    private NiceSpinner spTime;
    /**
     * The "area" intent extra. When it is non-empty, initParms widens province to all eight names
     * and initView reduces the area spinner to a single entry.
     */
    private String area;
    /**
     * Labels for spTime. Position i pairs with hourType[i], so both arrays must keep the same
     * length and order.
     */
    private String[] hours = new String[]{"过去1小时", "过去3小时", "过去6小时", "过去12小时", "过去24小时", "过去48小时", "过去72小时"};
    /**
     * Display modes for spType. The selected position is stored in typeArrIndex, and position 2
     * limits the area spinner to the single province entry.
     */
    private String[] typeArr = new String[]{"闪电分布图", "时空分布图", "密度分布图"};
    /**
     * Hour counts as strings. Two-dimensional requests send them as they are, and range mode
     * subtracts them from now. Index 4 gives "24", so the start becomes now minus 24 hours.
     */
    private String[] hourType = new String[]{"1", "3", "6", "12", "24", "48", "72"};
    private RadioGroup rgElementTab;
    private ThunderStatisBean statisBean;
    /**
     * Spinner labels paired by position with the keys in areas. initView replaces this array with
     * a one-entry array when the "area" extra is present.
     */
    private String[] areaArr = {"湖北省", "华中区域", "周边八省"};
    private String[] areas = {"hb", "hz", "zbbs"};
    /**
     * Index into areas chosen by the area listener. The key at this index decides the zoom level,
     * the province list and which boundary set is visible.
     */
    private int areaIndex;
    /**
     * Comma-separated province names sent with every data and statistics request. initParms, the
     * area listener and the type listener overwrite it.
     */
    private String province = "湖北省";
    /**
     * Markers and circles tracked here are removed by clearMaker and clearCircle, and are shown or
     * hidden as a group by hideShowMarkerAndCircle.
     */
    private List<Marker> markerList;
    private List<Circle> circleList;
    private List<Marker> thunderList;
    /**
     * Per-hour overlays from the hour-bucket branch of addThunderThreeMarkerToMap.
     * clearLackStation destroys them and empties the list.
     */
    private List<MultiPointOverlay> overlayList  ;
    /**
     * 0 asks for the last N hours through getTwoThunderHourData. 1 asks for the start/end range in
     * the two text fields. initView starts in 1, and the radio group switches between the two.
     */
    private int typeIndex = 0;
    private int typeArrIndex = 0;
    private int hourIndex = 0;
    private Button btnQuery;
    private ImageView cbLocation;
    /**
     * Last range-mode response. The statistics click reads its start and end times for the dialog
     * title, and it stays null until the first successful range reply.
     */
    private ThunderAdtdData result1;
    private GroundOverlay groundOverlay;
    /**
     * Whether the user-position layer is visible. The location toggle flips it and applies it
     * through myLocationStyle.
     */
    private boolean showLocation = true; //设置默认层是否显示
    private MyLocationStyle myLocationStyle = null;
    private Context mContext = this;
    /**
     * Name taken from the station info saved in SpUtil, or an empty string when nothing is stored
     * or the JSON parses to null.
     */
    private String userCity;
    private DistrictSearch mDistrictSearch;
    /**
     * Polyline caches for the three boundary sets. Each one is filled once on the first show and
     * later only has its visibility switched, always while holding the activity lock.
     */
    private List<Polyline> cityPolylines;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> bsPolylines;
    /**
     * Boundary rings filled by the no-argument showCityBoundary from the application's city data,
     * and loaded only while still null or empty.
     */
    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    /**
     * The plus and minus overlays from the latest response. clearLackStation destroys them and
     * resets both fields to null, so it is safe to call more than once.
     */
    private MultiPointOverlay plusMarkerOverlay;
    private MultiPointOverlay minusMarkerOverlay;
    private LoadingView loadingView;
    /**
     * Per-period statistics from the last range response. The summary dialog gets this list when
     * the statistics view is clicked.
     */
    private List<ThunderAdtdData.ThunderStatistic> thunderStatisticList;

    public WHLightningActivity() {
        // Hands the layout and the title resource to the base toolbar activity.
        super(R.layout.activity_lightning_wh, R.string.title_activity_lightning_wh);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        if (parms != null) {
            area = parms.getStringExtra("area");
            if (!TextUtils.isEmpty(area)) {
                province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // The SDK needs savedInstanceState forwarded here before getMap or any other map call.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        // Tilt, rotation and the zoom buttons are switched off. Only panning and pinch zoom
        // remain.
        uiSettings.setTiltGesturesEnabled(false); //禁止倾斜
        uiSettings.setRotateGesturesEnabled(false); //禁止旋转
        uiSettings.setZoomControlsEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // The user position uses a custom icon. The style object is kept in a field so the
        // location toggle can change and reapply it.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        spTime = findViewById(R.id.sp_time);
        tvCount = findViewById(R.id.count);
        lightningStatistics = findViewById(R.id.lightning_statistics);
        tvTime = findViewById(R.id.time);
        spType = findViewById(R.id.sp_type);
        llStartAndEndTime = findViewById(R.id.ll_time_end_start);
        ivDeviceColorCard = findViewById(R.id.iv_device_color_card);
        etEndTime = findViewById(R.id.et_time_value_end);
        etStartTime = findViewById(R.id.et_time_value_start);
        btnQuery = findViewById(R.id.btn_anytime_query);
        ivStatics = findViewById(R.id.iv_statics);
        ivEfDevice = findViewById(R.id.iv_efdevice);
        ivColor = findViewById(R.id.iv_color);

        ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hours);
        spTime.setAdapter(timeAdapter);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, typeArr);
        spType.setAdapter(typeAdapter);
        setTitle("三维闪电定位");
        // Range mode is the default, so the first request uses the one-hour window filled into the
        // time fields below.
        typeIndex = 1;
        // Bundle.getInt returns 0 for a missing key, so a missing value and a saved index 0 both
        // lead to the default 0. Only non-zero values are restored.
        if (savedInstanceState != null && savedInstanceState.getInt("hourIndex") != 0) {
            hourIndex = savedInstanceState.getInt("hourIndex");
        } else {
            hourIndex = 0;
        }
        if (savedInstanceState != null && savedInstanceState.getInt("typeArrIndex") != 0) {
            typeArrIndex = savedInstanceState.getInt("typeArrIndex");
        } else {
            typeArrIndex = 0;
        }
        rgElementTab = findViewById(R.id.rg_element_tag);

        // The time spinner shows the restored hour choice. The range fields below are still filled
        // with a one-hour window whatever hourIndex holds.
        spTime.setSelectedIndex(hourIndex);
        spArea = findViewById(R.id.sp_area_tab);
        markerList = new ArrayList<>();
        circleList = new ArrayList<>();
        thunderList = new ArrayList<>();
        overlayList = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, areaArr);
        spArea.setAdapter(adapter);

        // The default range is the last hour, in the format that requestData parses back. At 14:30
        // the start field shows 13:30 and the end field shows 14:30.
        long currentTimeMillis = System.currentTimeMillis();
        String oldTime = DateUtils.format(DateUtils.addHours(currentTimeMillis, -1), "yyyy-MM-dd HH:mm");
        String nowTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm");
        etEndTime.setText(nowTime);
        etStartTime.setText(oldTime);


        // The camera zooms first and then centers on the fixed point. The area listener repeats
        // the same two steps with a zoom level chosen per region.
        CameraUpdate cameraUpdateZoom = CameraUpdateFactory.zoomTo(6.5f);
        aMap.moveCamera(cameraUpdateZoom);
        CameraUpdate updateLatLng = CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5));
        aMap.moveCamera(updateLatLng);
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes areas[], so areaArr and areas must keep the same order.
                // Position 0 is "hb", except with an "area" extra: outside the density view its
                // only entry is the eight provinces, "zbbs".
                areaIndex = typeArrIndex == 2 || TextUtils.isEmpty(area) ? position : 2;
                // Fallback zoom level. Each of the three known keys replaces it inside the switch.
                CameraUpdate cameraUpdate1 = CameraUpdateFactory.zoomTo(6.0f);

                // Each key sets its zoom, its province list and exactly one visible boundary set.
                // A wider region gets a smaller zoom: hb 6.0, hz 5.2, zbbs 4.8.
                switch (areas[areaIndex]) {
                    case "hb":
                        cameraUpdate1 = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showCityBoundary(true);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "hz":
                        cameraUpdate1 = CameraUpdateFactory.zoomTo(5.2f);
                        province = "湖北省,湖南省,河南省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(true);
                        showBS(false);
                        break;
                    case "zbbs":
                        cameraUpdate1 = CameraUpdateFactory.zoomTo(4.8f);
                        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(true);
                        break;
                }
                aMap.moveCamera(cameraUpdate1);
                // The center point is set again after the zoom change, so every area opens on the
                // same point.
                CameraUpdate updateLatLng2 = CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5));
                aMap.moveCamera(updateLatLng2);
                // The new province is sent at once. Any strike overlays from the previous region
                // are cleared first by requestData.
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switches the legend image to match the chosen display mode: index 0, index 1, or
                // any other index.
                if (position == 0) {
                    ivColor.setImageResource(R.mipmap.ic_lightning_color);
                } else if (position == 1) {
                    ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
                } else {
                    ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
                }
                Log.e("test", "" + position);
                // Read later by the area listener to choose areaIndex and by
                // addThunderThreeMarkerToMap to choose how strikes are drawn.
                typeArrIndex = position;
                // The density view offers only the single province. The spinner list is replaced,
                // province is reset, and only the city boundary stays visible.
                if (position == 2) {
                    spArea.setText("湖北省");
                    province = "湖北省";
                    spArea.attachDataSource(Arrays.asList("湖北省"));
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);
                    showBS(false);
                } else {
                    // attachDataSource replaces the list, so the current position is read before
                    // it and set again after it. Leaving mode 2 brings back all three areas.
                    int selectedIndex = spArea.getSelectedIndex();
                    spArea.attachDataSource(Arrays.asList(areaArr));
                    spArea.setSelectedIndex(selectedIndex);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // With the "area" extra, the area spinner gets a single entry. Together with the areaIndex
        // rule in the area listener, position 0 then maps to the "zbbs" key.
        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"周边八省"};
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, R.layout.spinner_item, areaArr);
            spArea.setAdapter(adapter2);
        }
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(userStaInfo)) {
            userCity = "";
        } else {
            // The saved station info is JSON. A null result from Gson is treated the same as
            // nothing stored.
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                userCity = staInfoBean.getName();
            } else {
                userCity = "";
            }
        }
        // The city boundary is drawn on a worker thread, and the first request runs with the
        // range-mode defaults set above.
        showCityBoundary(true);
        requestData();

    }

    /**
     * Removes each strike marker from the map and from its list, walking backwards so that
     * removing the last index never shifts the ones still to visit.
     */
    private void clearMaker() {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }
        if (thunderList != null && thunderList.size() > 0) {
            for (int i = thunderList.size() - 1; i >= 0; i--) {
                thunderList.get(i).remove();
                thunderList.remove(i);
            }
        }
    }

    /**
     * Removes each circle from the map and from circleList, walking backwards in the same way as
     * clearMaker.
     */
    private void clearCircle() {
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).remove();
                circleList.remove(i);
            }
        }
    }

    private void clearGroundOverlay() {
        // The overlay is removed from the map and then its resources are released.
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay.destroy();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips showLocation, shows or hides iv_location to match, and passes
                // the style to aMap again, because changing the style object alone does not change
                // the map.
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
        // The download view comes from the base class. It is made invisible here, but its
        // screenshot listener is still attached.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMap != null) {
                    MyCollectionUtil.saveMapScreenShot(WHLightningActivity.this, aMap, types[typeIndex]);
                }

            }
        });
        lightningStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据尚未返回时没有可显示的时间段
                if (result1 == null) {
                    return;
                }
                // The dialog title shows the response's own start and end times, converted from
                // "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm".
                LightningDialog dialog = new LightningDialog();
                dialog.setData(thunderStatisticList);
                dialog.setTitle("闪电信息汇总表格" + "\n" + DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") + "至"
                        + DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") + "BJT");
                dialog.show(getSupportFragmentManager(), "arriveStationDialog");
            }
        });
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In range mode the start and end fields are also rewritten to cover the last N
                // hours. Index 1 gives "3", so start = now − 3 h and end = now. In mode 0 the hour
                // string goes straight into the request.
                hourIndex = position;
                if (typeIndex == 1) {
                    long currentTimeNow = System.currentTimeMillis();
                    String oldTime = DateUtils.format(DateUtils.addHours(currentTimeNow, -Integer.parseInt(hourType[hourIndex])), "yyyy-MM-dd HH:mm");
                    String nowTime = DateUtils.format(currentTimeNow, "yyyy-MM-dd HH:mm");
                    etEndTime.setText(nowTime);
                    etStartTime.setText(oldTime);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rgElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mode 0 hides the range fields, the statistics button, the type spinner and the
                // device views. Mode 1 shows the range fields, statistics and type spinner again.
                // Both cases end by requesting new data.
                switch (checkedId) {
                    case R.id.cb_two_thunder:
                        typeIndex = 0;
                        setTitle("二维闪电定位");
                        llStartAndEndTime.setVisibility(View.GONE);
                        ivDeviceColorCard.setVisibility(View.INVISIBLE);
                        ivStatics.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.INVISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);

                        break;
                    case R.id.cb_three_thunder:
                        typeIndex = 1;
                        setTitle("三维闪电定位");
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        ivStatics.setVisibility(View.VISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.VISIBLE);
                        break;
                }
                requestData();
            }
        });
        // The object attached to each point in the add methods decides which detail dialog opens.
        // Returning true consumes the click.
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof ThunderAdtd) {
                    showMarkerDetail((ThunderAdtd) object);
                } else if (object instanceof ThunderThree) {
                    showThunderThreeMarkerDetail((ThunderThree) object);
                }
                return true;
            }
        });
        // Only markers carrying an EfDeviceWarnBean open a dialog. Returning true for every marker
        // stops the map's default marker click handling.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof EfDeviceWarnBean) {
                    EfDeviceWarnBean deviceWarnBean = (EfDeviceWarnBean) object;
                    showEfDeviceDialog(deviceWarnBean);
                }
                return true;
            }
        });
        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the time currently in the field. Confirming only rewrites
                // the field, and the new range is not queried until the query button is pressed.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long data) {
                        etStartTime.setText(DateUtils.format(data, "yyyy-MM-dd HH:mm"));

                    }
                });
            }
        });
        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long data) {
                        etEndTime.setText(DateUtils.format(data, "yyyy-MM-dd HH:mm"));

                    }
                });
            }
        });
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        ivStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // statisBean is null until the statistics request succeeds, and it becomes null
                // again when that request returns no body.
                showStaticsInfoDetail(statisBean, province);
            }
        });
        ivEfDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value before the flip is applied. Starting from false, the first click hides
                // the markers and circles and shows the red icon, and the next click shows them
                // again.
                hideShowMarkerAndCircle(isShowDevice);
                if (isShowDevice) {
                    isShowDevice = false;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice_red);
                } else {
                    isShowDevice = true;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice);
                }
            }
        });
    }

    /**
     * Only changes visibility, so the lists keep their items and a later clearMaker or clearCircle
     * still removes them. The parameter hides the field of the same name.
     */
    private void hideShowMarkerAndCircle(boolean showLocation) {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).setVisible(showLocation);
            }
        }
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).setVisible(showLocation);
            }
        }
    }

    /**
     * Clears every strike overlay, marker, circle and ground overlay first, so nothing from the
     * last query stays on the map. The loading view is dismissed in onComplete, which runs on both
     * success and failure.
     */
    private void requestData() {
        loadingView.showLoading();
        clearLackStation();
        clearMaker();
        clearCircle();
        clearGroundOverlay();
        // Read only by the two-dimensional branch. Range mode uses the parsed times from the text
        // fields instead.
        String hourTypeStr = hourType[hourIndex];
        if (typeIndex == 0) {
            Call<ThunderAdtdData> call = Services.getMonitorService().getTwoThunderHourData(hourTypeStr, province);
            call.enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData data) {
                    if (data != null) {
                        addThunderTwoMarkerToMap(data);
                    }
                }

                @Override
                protected void onComplete() {
                    loadingView.dismiss();
                    super.onComplete();
                }
            });
        } else if (typeIndex == 1) {
            // The field text is parsed back to epoch milliseconds and sent to the server as
            // decimal strings, for example "1700000000000".
            String time1 = etStartTime.getText().toString();
            String time2 = etEndTime.getText().toString();
            long timeStampStart = DateUtils.parseLongDate(time1, "yyyy-MM-dd HH:mm");
            long timeStampEnd = DateUtils.parseLongDate(time2, "yyyy-MM-dd HH:mm");
            requestEfDevice(timeStampStart + "", timeStampEnd + "");
            // The statistics button shows the figures of this range and province.
            RetrofitUtil.getService(MonitorService.class).getStatisInfo(timeStampStart + "", timeStampEnd + "", province).enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                @Override
                protected void onSuccess(ThunderStatisInfo data) {
                    if (data != null) {
                        statisBean = data.getResult();
                    } else {
                        statisBean = null;
                    }
                }
            });
            // The fourth argument is passed as null. Both this request and the statistics request
            // use the same start, end and province.
            Call<ThunderAdtdData> call = RetrofitUtil.getService(MonitorService.class).getAnyTimeTwoThunderHourData(timeStampStart + "", timeStampEnd + "", province, null);
            String url = call.request().url().toString();
            call.enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData data) {
                    if (data != null) {
                        // Kept for the statistics dialog. It is updated only on a non-null body,
                        // so a failed request leaves the previous range's values in place.
                        result1 = data;
                        thunderStatisticList = data.getThunderStatisticList();
                        addThunderTwoMarkerToMap(data);
                    }
                }

                @Override
                protected void onComplete() {
                    loadingView.dismiss();
                    super.onComplete();
                }
            });
        }
    }

    /**
     * Drops strikes with an empty district before splitting them by the sign of getIntens. Mode 0
     * draws one plus and one minus overlay. Mode 1 instead groups every strike, the dropped ones
     * included, by getHour, which must lie in 0..23 because it indexes the 24 buckets directly.
     * Mode 2 draws nothing here.
     */
    private void addThunderThreeMarkerToMap(ThunderThreeData data) {
        List<ThunderThree> thunderThrees = data.getDisplayList();
        List<ThunderThree> plusThreeList = new ArrayList<>();
        List<ThunderThree> minusThreeList = new ArrayList<>();
        for (ThunderThree three : thunderThrees) {
            if (!TextUtils.isEmpty(three.getDistrict())) {
                if (three.getIntens() > 0) {
                    plusThreeList.add(three);
                } else {
                    minusThreeList.add(three);
                }
            }
        }
        if (typeArrIndex == 0) {

            if (plusThreeList.size() > 0) {
                MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
                View plusJsonView = LayoutInflater.from(this).inflate(R.layout.layout_plus_marker, null);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(plusJsonView);
                multiPointOverlayOptions.icon(descriptor);
                // The anchor at 0.5, 0.5 centers the icon on the strike position instead of
                // placing its bottom edge there.
                multiPointOverlayOptions.anchor(0.5f, 0.5f);
                plusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
                List<MultiPointItem> pointItemList = new ArrayList<>();
                for (ThunderThree three : plusThreeList) {
                    LatLng point = new LatLng(three.getLatitude(), three.getLongitude());
                    MultiPointItem item = new MultiPointItem(point);
                    item.setObject(three);
                    pointItemList.add(item);
                }
                plusMarkerOverlay.setItems(pointItemList);
            }
            if (minusThreeList.size() > 0) {
                MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
                View minusJsonView = LayoutInflater.from(this).inflate(R.layout.layout_minus_marker, null);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(minusJsonView);
                multiPointOverlayOptions.icon(descriptor);
                multiPointOverlayOptions.anchor(0.5f, 0.5f);
                minusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
                List<MultiPointItem> pointItemList = new ArrayList<>();
                for (ThunderThree three : minusThreeList) {
                    LatLng point = new LatLng(three.getLatitude(), three.getLongitude());
                    MultiPointItem item = new MultiPointItem(point);
                    item.setObject(three);
                    pointItemList.add(item);
                }
                minusMarkerOverlay.setItems(pointItemList);
            }
            // The count covers only strikes with a district. Those dropped by the filter are
            // neither drawn nor counted.
            tvCount.setText(minusThreeList.size() + plusThreeList.size() + "条闪电数据");
            tvTime.setText(data.getStartTime() + "---" + data.getEndTime() + " BJT");
        } else if (typeArrIndex == 1) {
            List<List<ThunderThree>> listThree = new ArrayList<>();
            // One bucket for each hour 0 to 23, filled in response order. Each non-empty bucket
            // becomes its own overlay, which is added to overlayList so that clearLackStation can
            // destroy it.
            for (int k = 0; k < 24; k++) {
                listThree.add(new ArrayList<>());
            }
            for (ThunderThree three : thunderThrees) {
                listThree.get(three.getHour()).add(three);
            }
            for (List<ThunderThree> list : listThree) {
                if (list.size() != 0) {
                    View plusJsonView = LayoutInflater.from(this).inflate(R.layout.lightning_marker_view, null, false);
                    ImageView ivMarker = plusJsonView.findViewById(R.id.iv_marker);
                    // Every strike in a bucket has the same hour, so the first one decides the
                    // tint for the whole overlay.
                    ivMarker.setColorFilter(getColor(list.get(0).getHour()));
                    MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(plusJsonView);
                    multiPointOverlayOptions.icon(descriptor);
                    MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
                    List<MultiPointItem> pointItemList = new ArrayList<>();
                    for (ThunderThree three : list) {
                        LatLng point = new LatLng(three.getLatitude(), three.getLongitude());
                        MultiPointItem item = new MultiPointItem(point);
                        item.setObject(three);
                        pointItemList.add(item);
                    }
                    multiPointOverlay.setItems(pointItemList);
                    overlayList.add(multiPointOverlay);
                }
            }
        }
    }

    /**
     * Maps an hour to a color in one-hour steps. For example, 12 gives "#ff0000". Null, and any
     * value not in 0 through 22, keeps the initial "#00d2ff".
     */
    public int getColor(Integer hour) {
        String color = "#00d2ff";
        if (hour != null) {
            if (hour >= 0 && hour < 1) {
                color = "#00ffff";
            } else if (hour >= 1 && hour < 2) {
                color = "#00ffb4";
            } else if (hour >= 2 && hour < 3) {
                color = "#00ff78";
            } else if (hour >= 3 && hour < 4) {
                color = "#00ff3c";
            } else if (hour >= 4 && hour < 5) {
                color = "#00ff00";
            } else if (hour >= 5 && hour < 6) {
                color = "#3cff00";
            } else if (hour >= 6 && hour < 7) {
                color = "#78ff00";
            } else if (hour >= 7 && hour < 8) {
                color = "#b4ff00";
            } else if (hour >= 8 && hour < 9) {
                color = "#ffff00";
            } else if (hour >= 9 && hour < 10) {
                color = "#ffb400";
            } else if (hour >= 10 && hour < 11) {
                color = "#ff7800";
            } else if (hour >= 11 && hour < 12) {
                color = "#ff3c00";
            } else if (hour >= 12 && hour < 13) {
                color = "#ff0000";
            } else if (hour >= 13 && hour < 14) {
                color = "#ff0078";
            } else if (hour >= 14 && hour < 15) {
                color = "#4e00ff";
            } else if (hour >= 15 && hour < 16) {
                color = "#4800ff";
            } else if (hour >= 16 && hour < 17) {
                color = "#000cff";
            } else if (hour >= 17 && hour < 18) {
                color = "#0000ff";
            } else if (hour >= 18 && hour < 19) {
                color = "#0018ff";
            } else if (hour >= 19 && hour < 20) {
                color = "#002aff";
            } else if (hour >= 20 && hour < 21) {
                color = "#003cff";
            } else if (hour >= 21 && hour < 22) {
                color = "#0078ff";
            } else if (hour >= 22 && hour < 23) {
                color = "#00b4ff";
            }
        }
        // Color.parseColor turns the "#rrggbb" string into an opaque ARGB int for setColorFilter.
        return Color.parseColor(color);
    }

    /**
     * Strikes with an empty city are dropped. A current above zero goes to the plus overlay. Zero
     * or negative goes to the minus overlay. Each non-empty group gets one overlay and replaces
     * the field that clearLackStation destroys first.
     */
    private void addThunderTwoMarkerToMap(ThunderAdtdData data) {
        // The plus and minus fields are about to be replaced. Destroying the old overlays first
        // keeps a late response from leaving an overlay on the map that no field refers to any
        // more.
        clearLackStation();
        List<ThunderAdtd> thunderAdtds = data.getDisplayList();
        List<ThunderAdtd> plusThreeList = new ArrayList<>();
        List<ThunderAdtd> minusThreeList = new ArrayList<>();
        for (ThunderAdtd adtd : thunderAdtds) {
            if (!TextUtils.isEmpty(adtd.getLitCity())) {
                if (adtd.getLitCurrent() > 0) {
                    plusThreeList.add(adtd);
                } else {
                    minusThreeList.add(adtd);
                }
            }
        }
        if (plusThreeList.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View plusJsonView = LayoutInflater.from(this).inflate(R.layout.layout_plus_marker, null);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(plusJsonView);
            multiPointOverlayOptions.icon(descriptor);
            multiPointOverlayOptions.anchor(0.5f, 0.5f);
            plusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> pointItemList = new ArrayList<>();
            for (ThunderAdtd adtd : plusThreeList) {
                // Each item carries its strike as its object, which the multi-point click listener
                // reads to open the detail dialog.
                LatLng point = new LatLng(adtd.getLat(), adtd.getLon());
                MultiPointItem item = new MultiPointItem(point);
                item.setObject(adtd);
                pointItemList.add(item);
            }
            plusMarkerOverlay.setItems(pointItemList);
        }
        if (minusThreeList.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View minusJsonView = LayoutInflater.from(this).inflate(R.layout.layout_minus_marker, null);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(minusJsonView);
            multiPointOverlayOptions.icon(descriptor);
            multiPointOverlayOptions.anchor(0.5f, 0.5f);
            minusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> pointItemList = new ArrayList<>();
            for (ThunderAdtd adtd : minusThreeList) {
                LatLng point = new LatLng(adtd.getLat(), adtd.getLon());
                MultiPointItem item = new MultiPointItem(point);
                item.setObject(adtd);
                pointItemList.add(item);
            }
            minusMarkerOverlay.setItems(pointItemList);
        }

        // The count covers both groups but leaves out strikes with an empty city. The time label
        // joins the response's start and end times.
        tvCount.setText(minusThreeList.size() + plusThreeList.size() + "条闪电数据");
        tvTime.setText(data.getStartTime() + "---" + data.getEndTime() + " BJT");
    }

    /**
     * The bean, which may be null, and the province list are passed to the dialog in its
     * arguments. The province string goes in through putSerializable, which a String satisfies.
     */
    private void showStaticsInfoDetail(ThunderStatisBean statisBean, String province) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderStatisBean", statisBean);
        bundle.putSerializable("province", province);
        ThunderStaticsInfoDialog staticsInfoDialog = new ThunderStaticsInfoDialog();
        staticsInfoDialog.setArguments(bundle);
        staticsInfoDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * A two-dimensional strike goes to the detail dialog under the key "ThunderAdtd".
     */
    private void showMarkerDetail(ThunderAdtd adtd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderAdtd", adtd);
        ThunderTwoMarkerInfoDialog markerInfoDialog = new ThunderTwoMarkerInfoDialog();
        markerInfoDialog.setArguments(bundle);
        markerInfoDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * Opens the same dialog class as showMarkerDetail, but puts the strike under the key
     * "ThunderThree".
     */
    private void showThunderThreeMarkerDetail(ThunderThree three) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderThree", three);
        ThunderTwoMarkerInfoDialog markerInfoDialog = new ThunderTwoMarkerInfoDialog();
        markerInfoDialog.setArguments(bundle);
        markerInfoDialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void showEfDeviceDialog(EfDeviceWarnBean deviceWarnBean) {
        VirusEfDeviceDialog virusEfDeviceDialog = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EfDeviceWarnBean", deviceWarnBean);
        virusEfDeviceDialog.setArguments(bundle);
        virusEfDeviceDialog.show(getSupportFragmentManager(), "showEfDeviceDialog");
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
        // Overlays are cleared before mapView.onDestroy while the map still exists. The loading
        // view is dismissed so that no dialog window outlives the activity.
        clearCircle();
        clearLackStation();
        clearMaker();
        clearGroundOverlay();
        mapView.onDestroy();

        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        super.onDestroy();
    }

    // 边界字符串格式为 "lng,lat;lng,lat;..."
    private List<LatLng> getPolylineFromString(String districtBoundary) {
        List<LatLng> latLngList = new ArrayList<LatLng>();
        String[] polyStringArr = districtBoundary.split(";");
        for (int points = 0; points < polyStringArr.length; points++) {
            String latAndLongArr[] = polyStringArr[points].split(",");
            double latitude = Double.parseDouble(latAndLongArr[1]);
            double longitude = Double.parseDouble(latAndLongArr[0]);
            latLngList.add(new LatLng(latitude, longitude));
        }
        return latLngList;
    }

    /**
     * Destroys the plus and minus overlays and sets their fields to null, then destroys and
     * removes the per-hour overlays from the end of the list. A second call finds nothing left to
     * do.
     */
    public void clearLackStation() {
        if (plusMarkerOverlay != null) {
            plusMarkerOverlay.destroy();
            plusMarkerOverlay = null;
        }
        if (minusMarkerOverlay != null) {
            minusMarkerOverlay.destroy();
            minusMarkerOverlay = null;
        }
        if (overlayList != null && overlayList.size() > 0) {
            for (int i = overlayList.size() - 1; i >= 0; i--) {
                overlayList.get(i).destroy();
                overlayList.remove(i);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeIndex", typeIndex);
        outState.putInt("hourIndex", hourIndex);
        outState.putInt("typeArrIndex", typeArrIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }


    /**
     * On a worker thread, loads the city rings into cityBound once, then adds one red 3-pixel
     * polyline per ring on each call. These lines are not stored, so nothing removes or hides them
     * later.
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> list = cityBound.get(i);
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        LatLng latLng = new LatLng(list.get(j).getLat(), list.get(j).getLon());
                        latLngList.add(latLng);
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(latLngList).color(Color.RED);
                    Polyline polyline = aMap.addPolyline(options);
                }
            }
        }).start();
    }

    /**
     * The field text is parsed back to milliseconds and given to the picker under "dateTime". The
     * listener receives the confirmed time.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    //处理彩图的范围
    public LatLngBounds getColorMapBound(String area, float startLat, float startLng, float endLat, float endLng) {

        float v1 = 0, v2 = 0, v3 = 0, v4 = 0;
        switch (area) {
            case "湖北省":
                v1 = -0.45f;
                v2 = -0.6f;
                v3 = -0.15f;
                v4 = 0.55f;
                break;
            case "华中区域":
                v1 = -0.6f;
                v2 = 0.2f;
                v3 = 0.35f;
                v4 = 0.1f;
                break;
            case "周边八省":
                v1 = -4.1f;
                v2 = -1.55f;
                v3 = 3.55f;
                v4 = 1.75f;
                break;
        }
        return new LatLngBounds(new LatLng(startLat + v1, startLng + v2), new LatLng(endLat + v3, endLng + v4));

    }


    /**
     * A null result or an empty district list is ignored. Only the first district is used.
     * Each of its boundary strings is drawn as a 5-pixel red line.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }

        DistrictItem districtItem = districtResult.getDistrict().get(0);

        // Each string is one boundary ring in the "lng,lat;..." form that getPolylineFromString
        // parses. A district with no boundary data is skipped.
        String[] polylines = districtItem.districtBoundary();
        if (polylines == null) {
            return;
        }
        int count = 0;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (String polylineStr : polylines) {
            // Counts the rings only for the log line after the loop.
            count = count + 1;
            Log.d(TAG, "onDistrictSearched:lineStr= " + polylineStr.toString());
            List<LatLng> latLngList = getPolylineFromString(polylineStr);
            PolylineOptions options = new PolylineOptions().addAll(latLngList).width(5).color(Color.RED);
            Polyline polyline = aMap.addPolyline(options);
            for (LatLng latLng : latLngList) {
                boundsBuilder.include(latLng);
            }
        }
        Log.d(TAG, "onDistrictSearched:count= " + count);
    }

    /**
     * The first show converts the application's city rings into 3-pixel red lines and caches them.
     * Later shows and hides only switch their visibility, and a hide before the first show does
     * nothing. The activity lock keeps the three boundary threads from running at the same time.
     */
    private void showCityBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (WHLightningActivity.this) {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> list = bound.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                LatLng latLng = new LatLng(list.get(j).getLat(), list.get(j).getLon());
                                latLngList.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions().width(3).addAll(latLngList).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(options);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
              }
            }
        }).start();
    }

    /**
     * Draws only the first ring of the region boundary. Each point is a two-number list in [lon,
     * lat] order, so index 1 becomes the latitude. Caching and visibility follow the same pattern
     * as showCityBoundary.
     */
    private void showHuaZhongBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (WHLightningActivity.this) {
                if (isShow) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        // The raw cast lets the untyped first ring be read as a list of number
                        // lists.
                        List<List<Double>> list = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int j = 0; j < list.size(); j++) {
                            LatLng latLng = new LatLng(list.get(j).get(1), list.get(j).get(0));
                            latLngList.add(latLng);
                        }
                        PolylineOptions options = new PolylineOptions().width(3).addAll(latLngList).color(Color.RED);
                        Polyline polyline = aMap.addPolyline(options);
                        huazhongPolylines.add(polyline);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
              }
            }
        }).start();
    }

    /**
     * Draws every feature's rings from the application's boundary response as 5-pixel red lines,
     * caching them in bsPolylines. Later calls only switch visibility, under the same lock as the
     * other boundary methods.
     */
    private void showBS(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (WHLightningActivity.this) {
                if (isShow) {
                    if (bsPolylines == null || bsPolylines.size() == 0) {
                        bsPolylines = new ArrayList<>();
                        BSResponse boundary = MyApplication.getBS();
                        Gson gson = new Gson();
                        // 坐标为 Polygon 或 MultiPolygon
                        List<BSResponse.FeaturesBean> features = boundary.getFeatures();
                        for (BSResponse.FeaturesBean feature : features) {
                            BSResponse.FeaturesBean.GeometryBean geometry = feature.getGeometry();
                            // The coordinates are turned back into text and parsed by Gson with
                            // the nesting that matches the geometry type. "Polygon" is a list of
                            // rings, and any other type is read as a list of polygons.
                            String coordinatesStr = geometry.getCoordinates().toString();
                            if (geometry.getType().equals("Polygon")) {
                                List<List<List<Double>>> list2 = gson.fromJson(coordinatesStr, new TypeToken<List<List<List<Double>>>>() {

                                }.getType());
                                for (List<List<Double>> item : list2) {
                                    List<LatLng> latLngList = new ArrayList<>();
                                    for (int j = 0; j < item.size(); j++) {
                                        LatLng latLng = new LatLng(item.get(j).get(1), item.get(j).get(0));
                                        latLngList.add(latLng);
                                    }
                                    PolylineOptions options = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                    Polyline polyline = aMap.addPolyline(options);
                                    bsPolylines.add(polyline);
                                }
                            } else {
                                // A geometry type other than "Polygon" takes this branch. Each
                                // ring of each polygon becomes its own polyline.
                                List<List<List<List<Double>>>> list2 = gson.fromJson(coordinatesStr, new TypeToken<List<List<List<List<Double>>>>>() {
                                }.getType());
                                for (List<List<List<Double>>> item2 : list2) {
                                    for (List<List<Double>> item : item2) {
                                        List<LatLng> latLngList = new ArrayList<>();
                                        for (int j = 0; j < item.size(); j++) {
                                            LatLng latLng = new LatLng(item.get(j).get(1), item.get(j).get(0));
                                            latLngList.add(latLng);
                                        }
                                        PolylineOptions options = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                        Polyline polyline = aMap.addPolyline(options);
                                        bsPolylines.add(polyline);
                                    }
                                }
                            }
                        }
                    } else {
                        if (bsPolylines != null && bsPolylines.size() > 0) {
                            for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                                bsPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (bsPolylines != null && bsPolylines.size() > 0) {
                        for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                            bsPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
              }
            }
        }).start();
    }

    private void requestEfDevice(String startTime, String endTime) {
    }

}
