/*
 * Shows lightning observations on an AMap map for a chosen area, time window and display mode.
 * initParms may widen the default province list; initView builds the map, spinners and default
 * time range, draws the city boundary and makes the first request. Spinner, tab and query handlers
 * change the shared state (province, typeIndex, typeArrIndex, hourIndex) and then call
 * requestData, which clears the previous overlays before fetching. Each response is drawn as point
 * overlays, tinted per-hour overlays or a density image. Boundary outlines are built on background
 * threads that take the activity's lock and are cached in polyline lists, so later toggles only
 * change their visibility.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.BSResponse;
import com.fensarel.nwapp_wh.bean.live.ColorMapResponse;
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
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderStaticsInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderTwoMarkerInfoDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.MonitorService;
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

/**
 * Implements the district search callback; onDistrictSearched draws every boundary ring of the
 * first returned district.
 */
public class JXLightningActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "LightningActivity";
    private MapView mapView;
    private AMap aMap;
    private NiceSpinner spTime, spType, spArea;
    /**
     * Holds the label that the download handler passes to the screenshot helper, picked by
     * typeIndex.
     */
    private String[] types = {"雷电监测"};
    /**
     * Parallel to hourType: the entry at index i in the time spinner stands for hourType[i] hours,
     * so index 2 means "6".
     */
    private String[] hours = {"过去1小时", "过去3小时", "过去6小时", "过去12小时", "过去24小时", "过去48小时", "过去72小时"};
    private EditText etStartTime, etEndTime;
    private Button btnQuery;
    /**
     * Display modes for the three-dimensional view. The last index (2) selects the density image
     * and is tested as typeArr.length - 1; index 0 draws polarity points and index 1 draws points
     * tinted by hour.
     */
    private String[] typeArr = {"闪电分布图", "时空分布图", "密度分布图"};
    private String[] hourType = {"1", "3", "6", "12", "24", "48", "72"};
    /**
     * Parallel to areas: the spinner shows areaArr[i] and the area listener switches on areas[i].
     * initView replaces both arrays with single entries when an "area" extra was passed.
     */
    private String[] areaArr = {"湖北省", "华中区域", "周边八省"};
    private String[] areas = {"hb", "hz", "zbbs"};
    private LinearLayout llStartAndEndTime;
    private ImageView ivColor, iv_location;
    private ImageView ivDeviceColorCard, ivStatics, ivEfDevice;
    //全局变量
    private String province = "湖北省";
    /**
     * Data source: 0 requests two-dimensional data by hour count, and 1 requests three-dimensional
     * data between the start and end fields.
     */
    private int typeIndex = 0;
    /**
     * Index into typeArr for the three-dimensional view; it also picks the legend image in
     * ivColor.
     */
    private int typeArrIndex = 0;
    /**
     * Index into hours and hourType; it is saved across recreation and restored in initView.
     */
    private int hourIndex = 0;

    private ImageView cbLocation;
    /**
     * Mirrors whether the location indicator is shown; the cbLocation click handler flips it.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;

    /**
     * Flag for the device toggle; the ivEfDevice click handler passes it to
     * hideShowMarkerAndCircle before inverting it.
     */
    private boolean isShowDevice;
    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    private String area;
    private DistrictSearch mDistrictSearch;
    /**
     * Markers removed by clearMaker and shown or hidden together with circleList by the device
     * toggle.
     */
    private List<Marker> markerList;
    private List<Marker> thunderList;
    /**
     * The overlays for positive and negative strikes. Each render destroys the previous instance
     * before replacing it, and clearLackStation destroys both and sets them to null.
     */
    private MultiPointOverlay plusMarkerOverlay;
    private MultiPointOverlay minusMarkerOverlay;
    /**
     * One overlay per non-empty hour in the hour-tinted mode; clearLackStation destroys and
     * empties them all.
     */
    private List<MultiPointOverlay> overlayList;
    private Context mContext;
    private List<Circle> circleList;
    private LoadingView loadingView;
    /**
     * The density image added once its bitmap has loaded; clearGroundOverlay removes it.
     */
    private GroundOverlay groundOverlay;

    private RadioGroup rgElementTab;
    /**
     * Latest statistics result from getStatisInfo, handed to the statistics dialog. It is null
     * until a response arrives or when the response is null.
     */
    private ThunderStatisBean statisBean;
    private int areaIndex;
    private String userCity;
    /**
     * Cached boundary lines for each area set. They are built on the first visible request and
     * afterwards only have their visibility changed.
     */
    private List<Polyline> cityPolylines;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> bsPolylines;

    /**
     * Passes the layout and title resources to the base toolbar activity.
     */
    public JXLightningActivity() {
        super(R.layout.activity_lightning_jx, R.string.title_activity_lightning);
        mContext = this;
    }

    /**
     * Only a non-empty "area" extra changes anything: province becomes the eight-province list,
     * and initView later narrows the area spinner to its single matching entry.
     */
    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        if (parms == null) return;
        area = parms.getStringExtra("area");
        if (TextUtils.isEmpty(area)) return;
        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before getMap and the other lifecycle calls
        // are used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) aMap = mapView.getMap();
        // Tilt, rotation and the zoom buttons are turned off, so the map is only panned and
        // pinch-zoomed.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The location style uses the app's own position icon. It is kept in a field because the
        // location toggle changes it and has to apply it to the map again.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        spTime = findViewById(R.id.sp_time);
        spType = findViewById(R.id.sp_type);
        llStartAndEndTime = findViewById(R.id.ll_time_end_start);
        ivDeviceColorCard = findViewById(R.id.iv_device_color_card);
        etEndTime = findViewById(R.id.et_time_value_end);
        etStartTime = findViewById(R.id.et_time_value_start);
        btnQuery = findViewById(R.id.btn_anytime_query);
        ivStatics = findViewById(R.id.iv_statics);
        ivEfDevice = findViewById(R.id.iv_efdevice);
        ivColor = findViewById(R.id.iv_color);

        ArrayAdapter<String> timeSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hours);
        spTime.setAdapter(timeSpinnerAdapter);

        ArrayAdapter<String> typeSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, typeArr);
        spType.setAdapter(typeSpinnerAdapter);

        // A saved typeIndex of 0 cannot be told apart from a missing key, since getInt returns 0
        // for both, so either case gives the two-dimensional default. Any non-zero value restores
        // mode 1.
        if (savedInstanceState != null && savedInstanceState.getInt("typeIndex") != 0) {
            setTitle("三维闪电定位");
            typeIndex = 1;
        } else {
            setTitle("二维闪电定位");
            typeIndex = 0;
        }
        // As with typeIndex, a saved value of 0 and an absent key both lead to the default index
        // 0.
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
        // The spinners are set from the restored indices. The type and area listeners are attached
        // further down, and the time listener in setListener.
        spTime.setSelectedIndex(hourIndex);
        spType.setSelectedIndex(typeArrIndex);
        // The legend image follows the display mode, using the same mapping as the type spinner's
        // listener.
        if (typeArrIndex == 0) {
            ivColor.setImageResource(R.mipmap.ic_lightning_color);
        } else if (typeArrIndex == 1) {
            ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
        } else {
            ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
        }
        spArea = findViewById(R.id.sp_area_tab);

        markerList = new ArrayList<>();
        circleList = new ArrayList<>();
        thunderList = new ArrayList<>();
        overlayList = new ArrayList<>();
        // The area spinner uses the app's spinner_item layout, while the time and type spinners
        // use the platform's simple list item.
        ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, areaArr);
        spArea.setAdapter(areaSpinnerAdapter);

        long currentTimeMillis = System.currentTimeMillis();
        // This pattern must match the one used by DateUtils.parseLongDate in requestData and in
        // the query handler, or the stored text cannot be read back as a time.
        String endTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm");
        // The range covers the hours of the selected entry, the last hour by default.
        long startTimeTemp = DateUtils.addHours(currentTimeMillis, -Integer.parseInt(hourType[hourIndex]));
        String startTime = DateUtils.format(startTimeTemp, "yyyy-MM-dd HH:mm");
        etEndTime.setText(endTime);
        etStartTime.setText(startTime);
        // The camera is zoomed to 6.5 and then centred on a fixed point in two separate moves; the
        // area listener repeats the centring after its own zoom.
        CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(6.5f);
        aMap.moveCamera(zoomTo);
        LatLng latLng = new LatLng(31.04, 112.50);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(cameraUpdate);

        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaIndex = position;
                // The density type narrows the list to 湖北省 alone, whatever areas holds.
                String s = spType.getSelectedIndex() == 2 ? "hb" : areas[areaIndex];
                // The default zoom applies if the code matches no case below.
                CameraUpdate update = CameraUpdateFactory.zoomTo(6.0f);
                // Each case sets the zoom, the province list for requests and which boundary set
                // is visible, so one of the three outline sets is shown at a time.
                switch (s) {
                    case "hb":
                        update = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showCityBoundary(true);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "zbbs":
                        update = CameraUpdateFactory.zoomTo(4.8f);
                        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(true);
                        break;
                    case "hz":
                        update = CameraUpdateFactory.zoomTo(5.2f);
                        province = "湖北省,湖南省,河南省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(true);
                        showBS(false);
                        break;
                }
                // The zoom is applied first, then the camera is recentred on the same point used
                // in initView, so switching areas does not keep a panned position.
                aMap.moveCamera(update);
                LatLng latLng = new LatLng(31.04, 112.50);
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
                aMap.moveCamera(cameraUpdate);
                // The data is fetched again because province has just changed.
                requestData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The legend image is chosen first, so it changes even before the new data
                // arrives.
                if (position == 0) {
                    ivColor.setImageResource(R.mipmap.ic_lightning_color);
                } else if (position == 1) {
                    ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
                } else {
                    ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
                }
                Log.e("test", position + "");
                typeArrIndex = position;
                // The density mode replaces the area list with the single entry "湖北省" and switches
                // the outlines to the city boundary, keeping province in step with what the
                // spinner shows.
                if (position == 2) {
                    spArea.setText("湖北省");
                    province = "湖北省";
                    spArea.attachDataSource(Arrays.asList("湖北省"));
                    //切换到湖北省
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);
                    showBS(false);
                } else {
                    // The selected index is read before attachDataSource and reapplied after it,
                    // so returning from density mode keeps the index the spinner held.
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

        // With an "area" extra, both parallel arrays shrink to the single "zbbs" entry and a new
        // adapter is set, so the area listener maps position 0 to the "zbbs" case.
        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"周边八省"};
            areas = new String[]{"zbbs"};
            spArea.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
        }
        // userCity is the name field of the stored station JSON. It is an empty string when
        // nothing is stored or when Gson returns null.
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(userStaInfo)) {
            userCity = "";
        } else {
            Gson gson = new Gson();
            StaInfoBean staInfoBean = gson.fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                userCity = staInfoBean.getName();
            } else {
                userCity = "";
            }
        }

        // The city outline is requested before the first data load. The drawing runs on its own
        // thread, so it can finish before or after requestData.
        showCityBoundary(true);
        requestData();
    }

    // 清除marker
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
     * Removes each circle from the map and empties the list, walking backwards for the same reason
     * as clearMaker.
     */
    private void clearCircle() {
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).remove();
                circleList.remove(i);
            }
        }
    }

    /**
     * Removes the density image from the map and releases it, if one has been added.
     */
    private void clearGroundOverlay() {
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
            // Each click flips showLocation, shows or hides the iv_location image, and sets the
            // style on the map again so the new showMyLocation value takes effect.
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

        // tvDownload is inherited from the base activity. It is hidden here, while its click
        // handler saves a map screenshot labelled from types.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMap != null) {
                    MyCollectionUtil.saveMapScreenShot(JXLightningActivity.this, aMap, types[typeIndex]);
                }
            }
        });

        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // In mode 1 the start and end fields are rewritten to cover the last
            // hourType[position] hours before requesting, for example position 4 gives a 24-hour
            // window ending now. In mode 0 the hour code itself is sent.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hourIndex = position;
                if (typeIndex == 1) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long startTimeTemp = DateUtils.addHours(currentTimeMillis, -Integer.parseInt(hourType[hourIndex]));
                    String startTime = DateUtils.format(startTimeTemp, "yyyy-MM-dd HH:mm");
                    String endTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm");
                    etEndTime.setText(endTime);
                    etStartTime.setText(startTime);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rgElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switches between the two data sources. Mode 0 hides the time range, statistics icon,
            // type spinner and device toggle; mode 1 shows all of them except the device toggle.
            // Both modes then reload.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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


        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            // Each point item carries the record it was built from, set with setObject in the add
            // methods, so its type decides which detail dialog opens. Returning true marks the
            // click as handled.
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                Object object = multiPointItem.getObject();
                if (object instanceof ThunderAdtd) {
                    ThunderAdtd thunderAdtd = (ThunderAdtd) object;
                    showMarkerDetail(thunderAdtd);
                } else if (object instanceof ThunderThree) {
                    ThunderThree thunderThree = (ThunderThree) object;
                    showThunderThreeMarkerDetail(thunderThree);
                }
                return true;
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // Only markers whose object is an EfDeviceWarnBean open a dialog; every marker click
            // is reported as handled.
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof EfDeviceWarnBean) {
                    EfDeviceWarnBean efDeviceWarnBean = (EfDeviceWarnBean) object;
                    showEfDeviceDialog(efDeviceWarnBean);
                }
                return true;
            }
        });
        etStartTime.setOnClickListener(new View.OnClickListener() {
            // The dialog opens at the time currently in the field. Confirming only rewrites the
            // text; nothing is fetched until a query or another request runs.
            @Override
            public void onClick(View v) {
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etStartTime.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
                    }
                });
            }
        });
        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etEndTime.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
                    }
                });
            }
        });
        btnQuery.setOnClickListener(new View.OnClickListener() {
            // Runs the same steps as the mode 1 branch of requestData with the edited start and
            // end times, whatever typeIndex is: clear every overlay, fetch statistics, then fetch
            // either the density image or the points.
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                clearLackStation();
                clearMaker();
                clearCircle();
                clearGroundOverlay();

                String startTime = etStartTime.getText().toString();
                String endTime = etEndTime.getText().toString();
                long startTimeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm");
                long endTimeLong = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm");
                requestEfDevice(startTimeLong + "", endTimeLong + "");

                // Statistics are fetched in parallel with the map data, and their result is only
                // stored for the statistics dialog; a null response clears statisBean.
                RetrofitUtil.getService(MonitorService.class).getStatisInfo(startTimeLong + "", endTimeLong + "", province).enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                    @Override
                    protected void onSuccess(ThunderStatisInfo data) {
                        if (data != null) {
                            statisBean = data.getResult();
                        } else {
                            statisBean = null;
                        }
                    }
                });


                // The last display mode loads the density image instead of point data.
                if (typeArrIndex == typeArr.length - 1) {
                    RetrofitUtil.getService(MonitorService.class).loadDensityMap(startTimeLong + "", endTimeLong + "", "").enqueue(new DefaultCallBack<ColorMapResponse>() {
                        @Override
                        protected void onSuccess(ColorMapResponse data) {
                            if (data != null) {
                                String url = data.getUrl();
                                // Glide loads the bitmap after the response, so the ground overlay
                                // can be added after onComplete has already dismissed the loading
                                // view.
                                Glide.with(JXLightningActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        GroundOverlayOptions options = new GroundOverlayOptions();
                                        // The fixed south-west and north-east corners are shifted
                                        // by the per-province offsets in getColorMapBound before
                                        // the image is placed.
                                        LatLngBounds colorMapBounds = getColorMapBound(province, 28.791f, 108.369f, 33.900f, 116.347f);
                                        options.positionFromBounds(colorMapBounds);
                                        // The image is centred on its bounds and drawn with 0.4
                                        // transparency, so the map below stays visible.
                                        options.anchor(0.5f, 0.5f).image(BitmapDescriptorFactory.fromBitmap(resource)).transparency(0.4f);
                                        groundOverlay = aMap.addGroundOverlay(options);
                                        // The subtitle shows the range typed in the fields, not a
                                        // range taken from the server response.
                                        setSubtitle(etStartTime.getText().toString() + "---" + etEndTime.getText().toString() + " BJT");
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            loadingView.dismiss();
                        }
                    });
                } else {
                    Services.getMonitorService().getThreeThunderHourData(startTimeLong + "", endTimeLong + "", province).enqueue(new DefaultCallBack<ThunderThreeData>() {
                        @Override
                        protected void onSuccess(ThunderThreeData data) {
                            if (data != null) {
                                addThunderThreeMarkerToMap(data);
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
        });
        ivStatics.setOnClickListener(new View.OnClickListener() {
            // Opens the statistics dialog with whatever statisBean holds at that moment, which can
            // be null if no response has arrived yet.
            @Override
            public void onClick(View v) {
                showStaticsInfoDetail(statisBean, province);
            }
        });
        ivEfDevice.setOnClickListener(new View.OnClickListener() {
            // The current flag is applied before it is inverted. Starting from false, the first
            // click hides markers and circles, sets the flag to true and shows ic_efdevice; the
            // next click shows them again, sets false and shows ic_efdevice_red.
            @Override
            public void onClick(View v) {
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
     * Sets the visibility of every device marker and circle; the strike markers in thunderList and
     * the point overlays are not touched.
     */
    private void hideShowMarkerAndCircle(boolean isVisa) {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).setVisible(isVisa);
            }
        }
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).setVisible(isVisa);
            }
        }

    }

    private void requestEfDevice(String startTime, String endTime) {
    }

    /**
     * Clears every marker, circle and overlay before fetching, so each result is drawn on a map
     * that holds only the boundary lines. The loading view shown here is dismissed in each
     * request's onComplete.
     */
    private void requestData() {
        loadingView.showLoading();
        clearLackStation();
        clearMaker();
        clearCircle();
        clearGroundOverlay();
        // Mode 0 sends the hour count as text, for example "3" for hourIndex 1, together with the
        // province list.
        String hour = hourType[hourIndex];
        if (this.typeIndex == 0) {
            Services.getMonitorService().getTwoThunderHourData(hour, province).enqueue(new DefaultCallBack<ThunderAdtdData>() {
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
        } else if (this.typeIndex == 1) {
            // Mode 1 parses the two fields back to epoch milliseconds and sends them as decimal
            // strings.
            String startTime = etStartTime.getText().toString();
            String endTime = etEndTime.getText().toString();
            long startTimeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm");
            long endTimeLong = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm");
            requestEfDevice(startTimeLong + "", endTimeLong + "");

            // As in the query handler, the statistics response only refreshes statisBean for the
            // statistics dialog.
            RetrofitUtil.getService(MonitorService.class).getStatisInfo(startTimeLong + "", endTimeLong + "", province).enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                @Override
                protected void onSuccess(ThunderStatisInfo data) {
                    if (data != null) {
                        statisBean = data.getResult();
                    } else {
                        statisBean = null;
                    }
                }
            });
            // The density mode fetches an image URL; the other two modes fetch point data, which
            // addThunderThreeMarkerToMap draws according to typeArrIndex.
            if (typeArrIndex == typeArr.length - 1) {

                RetrofitUtil.getService(MonitorService.class).loadDensityMap(startTimeLong + "", endTimeLong + "", "").enqueue(new DefaultCallBack<ColorMapResponse>() {
                    @Override
                    protected void onSuccess(ColorMapResponse data) {
                        if (data != null) {
                            String url = data.getUrl();
                            Glide.with(JXLightningActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    GroundOverlayOptions options = new GroundOverlayOptions();
                                    LatLngBounds colorMapBounds = getColorMapBound(province, 28.791f, 108.369f, 33.900f, 116.347f);
                                    options.positionFromBounds(colorMapBounds);
                                    options.anchor(0.5f, 0.5f).image(BitmapDescriptorFactory.fromBitmap(resource)).transparency(0.4f);
                                    groundOverlay = aMap.addGroundOverlay(options);
                                    setSubtitle(etStartTime.getText().toString() + "---" + etEndTime.getText().toString() + " BJT");
                                }
                            });
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
            } else {
                Services.getMonitorService().getThreeThunderHourData(startTimeLong + "", endTimeLong + "", province).enqueue(new DefaultCallBack<ThunderThreeData>() {
                    @Override
                    protected void onSuccess(ThunderThreeData data) {
                        if (data != null) {
                            addThunderThreeMarkerToMap(data);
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
    }

    /**
     * Splits the records by intensity sign and draws them according to typeArrIndex. Mode 0 draws
     * two overlays, positive and non-positive, and mode 1 draws one tinted overlay per hour. Other
     * values draw nothing here, because the density mode uses the image path instead.
     */
    private void addThunderThreeMarkerToMap(ThunderThreeData data) {
        List<ThunderThree> list = data.getDisplayList();
        List<ThunderThree> plusList = new ArrayList<>();
        List<ThunderThree> minusList = new ArrayList<>();
        for (ThunderThree thunderThree : list) {
            // Records with an empty district are left out of both polarity lists; zero intensity
            // counts as negative.
            if (TextUtils.isEmpty(thunderThree.getDistrict())) continue;
            if (thunderThree.getIntens() > 0) {
                plusList.add(thunderThree);
            } else {
                minusList.add(thunderThree);
            }
        }
        // Plus and minus points share one overlay each with a fixed icon. An old overlay still
        // held in the field is destroyed before the new one replaces it.
        if (typeArrIndex == 0) {
            //闪电分布图
            if (plusList.size() > 0) {
                // The inflated layout is turned into a bitmap icon, and every item in the overlay
                // shares it.
                View plusMarker = LayoutInflater.from(this).inflate(R.layout.layout_plus_marker, null);
                MultiPointOverlayOptions plusOverlayOptions = new MultiPointOverlayOptions();
                plusOverlayOptions.icon(BitmapDescriptorFactory.fromView(plusMarker));
                plusOverlayOptions.anchor(0.5f, 0.5f);
                if (plusMarkerOverlay != null) plusMarkerOverlay.destroy();
                plusMarkerOverlay = aMap.addMultiPointOverlay(plusOverlayOptions);
                List<MultiPointItem> multiPointItems = new ArrayList<>();
                for (ThunderThree adtd : plusList) {
                    LatLng latLng = new LatLng(adtd.getLatitude(), adtd.getLongitude());
                    MultiPointItem plusMarkerItem = new MultiPointItem(latLng);
                    plusMarkerItem.setObject(adtd);
                    multiPointItems.add(plusMarkerItem);
                }
                plusMarkerOverlay.setItems(multiPointItems);
            }
            if (minusList.size() > 0) {
                View minusMarker = LayoutInflater.from(this).inflate(R.layout.layout_minus_marker, null);
                MultiPointOverlayOptions minusOverlayOptions = new MultiPointOverlayOptions();
                minusOverlayOptions.icon(BitmapDescriptorFactory.fromView(minusMarker));
                minusOverlayOptions.anchor(0.5f, 0.5f);
                if (minusMarkerOverlay != null) minusMarkerOverlay.destroy();
                minusMarkerOverlay = aMap.addMultiPointOverlay(minusOverlayOptions);
                List<MultiPointItem> multiPointItems = new ArrayList<>();
                for (ThunderThree adtd : minusList) {
                    LatLng latLng = new LatLng(adtd.getLatitude(), adtd.getLongitude());
                    MultiPointItem minusMarkerItem = new MultiPointItem(latLng);
                    minusMarkerItem.setObject(adtd);
                    multiPointItems.add(minusMarkerItem);
                }
                minusMarkerOverlay.setItems(multiPointItems);
            }
            // The count is the number of records drawn, for example 3 positive and 2 negative give
            // "5", so records skipped for an empty district are not counted.
            setSubtitle(data.getStartTime() + "---" + data.getEndTime() + " BJT" + "\n" + (minusList.size() + plusList.size()) + "条闪电数据");
        } else if (typeArrIndex == 1) {
            //时分图
            List<List<ThunderThree>> multiList = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                multiList.add(new ArrayList<>());
            }

            for (ThunderThree thunderThree : list) {
                List<ThunderThree> multiListItem = multiList.get(thunderThree.getHour());
                multiListItem.add(thunderThree);
            }
            for (List<ThunderThree> thunderAdtds : multiList) {
                if (thunderAdtds.size() == 0) {
                    continue;
                }
                // One marker view is inflated per non-empty hour and tinted with getColor of that
                // hour, so all points of the same hour share one colour.
                View thunderMarker = LayoutInflater.from(this).inflate(R.layout.lightning_marker_view, null, false);
                ImageView ivColor = thunderMarker.findViewById(R.id.iv_marker);
                ThunderThree thunderThree = thunderAdtds.get(0);
                Integer hour = thunderThree.getHour();
                int color = getColor(hour);
                ivColor.setColorFilter(color);
                MultiPointOverlayOptions plusOverlayOptions = new MultiPointOverlayOptions();
                plusOverlayOptions.icon(BitmapDescriptorFactory.fromView(thunderMarker));
                MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(plusOverlayOptions);
                List<MultiPointItem> multiPointItems = new ArrayList<>();
                for (ThunderThree adtd : thunderAdtds) {
                    LatLng latLng = new LatLng(adtd.getLatitude(), adtd.getLongitude());
                    MultiPointItem plusMarkerItem = new MultiPointItem(latLng);
                    plusMarkerItem.setObject(adtd);
                    multiPointItems.add(plusMarkerItem);
                }
                multiPointOverlay.setItems(multiPointItems);
                // The overlay is kept in overlayList so that clearLackStation can destroy it on
                // the next request.
                overlayList.add(multiPointOverlay);
            }


        }

    }

    /**
     * Each branch is one whole hour, because the value is an integer and [n, n+1) matches only n.
     * For example, 8 gives "#ffff00". Null, negative values and 23 or above keep the default
     * "#00d2ff".
     */
    public int getColor(Integer integer) {
        String color = "#00d2ff";
        if (integer != null) {
            if (integer >= 0 && integer < 1) {
                color = "#00ffff";
            } else if (integer >= 1 && integer < 2) {
                color = "#00ffb4";
            } else if (integer >= 2 && integer < 3) {
                color = "#00ff78";
            } else if (integer >= 3 && integer < 4) {
                color = "#00ff3c";
            } else if (integer >= 4 && integer < 5) {
                color = "#00ff00";
            } else if (integer >= 5 && integer < 6) {
                color = "#3cff00";
            } else if (integer >= 6 && integer < 7) {
                color = "#78ff00";
            } else if (integer >= 7 && integer < 8) {
                color = "#b4ff00";
            } else if (integer >= 8 && integer < 9) {
                color = "#ffff00";
            } else if (integer >= 9 && integer < 10) {
                color = "#ffb400";
            } else if (integer >= 10 && integer < 11) {
                color = "#ff7800";
            } else if (integer >= 11 && integer < 12) {
                color = "#ff3c00";
            } else if (integer >= 12 && integer < 13) {
                color = "#ff0000";
            } else if (integer >= 13 && integer < 14) {
                color = "#ff0078";
            } else if (integer >= 14 && integer < 15) {
                color = "#4e00ff";
            } else if (integer >= 15 && integer < 16) {
                color = "#4800ff";
            } else if (integer >= 16 && integer < 17) {
                color = "#000cff";
            } else if (integer >= 17 && integer < 18) {
                color = "#0000ff";
            } else if (integer >= 18 && integer < 19) {
                color = "#0018ff";
            } else if (integer >= 19 && integer < 20) {
                color = "#002aff";
            } else if (integer >= 20 && integer < 21) {
                color = "#003cff";
            } else if (integer >= 21 && integer < 22) {
                color = "#0078ff";
            } else if (integer >= 22 && integer < 23) {
                color = "#00b4ff";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * The two-dimensional counterpart of the polarity view. It skips records without a city and
     * splits the rest by the sign of getLitCurrent, with zero counted as negative.
     */
    private void addThunderTwoMarkerToMap(ThunderAdtdData thunderAdtdData) {
        List<ThunderAdtd> list = thunderAdtdData.getDisplayList();
        List<ThunderAdtd> plusList = new ArrayList<>();
        List<ThunderAdtd> minusList = new ArrayList<>();
        for (ThunderAdtd thunderAdtd : list) {
            if (TextUtils.isEmpty(thunderAdtd.getLitCity())) continue;
            if (thunderAdtd.getLitCurrent() > 0) {
                plusList.add(thunderAdtd);
            } else {
                minusList.add(thunderAdtd);
            }
        }
        // Same overlay replacement as the three-dimensional method: the old overlay is destroyed,
        // then a new one is filled with items that carry their record for the click handler.
        if (plusList.size() > 0) {
            View plusMarker = LayoutInflater.from(this).inflate(R.layout.layout_plus_marker, null);
            MultiPointOverlayOptions plusOverlayOptions = new MultiPointOverlayOptions();
            plusOverlayOptions.icon(BitmapDescriptorFactory.fromView(plusMarker));
            plusOverlayOptions.anchor(0.5f, 0.5f);
            if (plusMarkerOverlay != null) plusMarkerOverlay.destroy();
            plusMarkerOverlay = aMap.addMultiPointOverlay(plusOverlayOptions);
            List<MultiPointItem> multiPointItems = new ArrayList<>();
            for (ThunderAdtd adtd : plusList) {
                LatLng latLng = new LatLng(adtd.getLat(), adtd.getLon());
                MultiPointItem plusMarkerItem = new MultiPointItem(latLng);
                plusMarkerItem.setObject(adtd);
                multiPointItems.add(plusMarkerItem);
            }
            plusMarkerOverlay.setItems(multiPointItems);
        }
        if (minusList.size() > 0) {
            View minusMarker = LayoutInflater.from(this).inflate(R.layout.layout_minus_marker, null);
            MultiPointOverlayOptions minusOverlayOptions = new MultiPointOverlayOptions();
            minusOverlayOptions.icon(BitmapDescriptorFactory.fromView(minusMarker));
            minusOverlayOptions.anchor(0.5f, 0.5f);
            if (minusMarkerOverlay != null) minusMarkerOverlay.destroy();
            minusMarkerOverlay = aMap.addMultiPointOverlay(minusOverlayOptions);
            List<MultiPointItem> multiPointItems = new ArrayList<>();
            for (ThunderAdtd adtd : minusList) {
                LatLng latLng = new LatLng(adtd.getLat(), adtd.getLon());
                MultiPointItem minusMarkerItem = new MultiPointItem(latLng);
                minusMarkerItem.setObject(adtd);
                multiPointItems.add(minusMarkerItem);
            }
            minusMarkerOverlay.setItems(multiPointItems);
        }
        // The subtitle uses the time range returned by the server and the number of drawn points.
        setSubtitle(thunderAdtdData.getStartTime() + "---" + thunderAdtdData.getEndTime() + " BJT" + "\n" + (minusList.size() + plusList.size()) + "条闪电数据");
    }

    /**
     * The statistics bean and the province list are passed to the dialog as arguments; the bean
     * can be null.
     */
    private void showStaticsInfoDetail(ThunderStatisBean thunderAdtd, String province) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderStatisBean", thunderAdtd);
        bundle.putSerializable("province", province);
        ThunderStaticsInfoDialog dialog = new ThunderStaticsInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * Two-dimensional records go to ThunderTwoMarkerInfoDialog under the key "ThunderAdtd".
     */
    private void showMarkerDetail(ThunderAdtd thunderAdtd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderAdtd", thunderAdtd);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * Three-dimensional records use the same dialog class as two-dimensional ones but under the
     * key "ThunderThree".
     */
    private void showThunderThreeMarkerDetail(ThunderThree thunderThree) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderThree", thunderThree);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void showEfDeviceDialog(EfDeviceWarnBean efDeviceWarnBean) {
        VirusEfDeviceDialog virusFenceDialog = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EfDeviceWarnBean", efDeviceWarnBean);
        virusFenceDialog.setArguments(bundle);
        virusFenceDialog.show(getSupportFragmentManager(), "showEfDeviceDialog");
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

    //将字符串经纬度转化为经纬度
    private List<LatLng> getPolylineFromString(String str) {
        List<LatLng> polyline = new ArrayList<>();
        String[] ps = str.split(";");
        for (int i = 0; i < ps.length; i++) {
            String[] lngLat = ps[i].split(",");
            double lat = Double.parseDouble(lngLat[1]);
            double lng = Double.parseDouble(lngLat[0]);
            polyline.add(new LatLng(lat, lng));
        }
        return polyline;
    }

    /**
     * Destroys the two polarity overlays and all hour overlays. The polarity fields are set to
     * null so the add methods do not destroy them a second time.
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

    /**
     * Stores the three indices that initView reads back; a stored 0 behaves like a missing value
     * there.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeIndex", typeIndex);
        outState.putInt("hourIndex", hourIndex);
        outState.putInt("typeArrIndex", typeArrIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /**
     * Draws the city boundary on a background thread, caching the boundary data in autoStationCity
     * and cityBound. The polylines it adds are not kept, so this outline cannot be hidden later.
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
                    List<LatLon> latLons = cityBound.get(i);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    PolylineOptions lineOptions = new PolylineOptions()
                            .width(3)
                            .addAll(latLngs)
                            .color(0xffff0000);
                    aMap.addPolyline(lineOptions);
                }

            }
        }).start();
    }

    /**
     * The current field text is parsed with the same pattern as the fields and handed to the
     * dialog as epoch milliseconds under "dateTime".
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog instance = new AutoStationTimeDialog();
        long date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", date);
        instance.setArguments(bundle);
        instance.setConfirmListener(confirmListener);
        instance.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Shifts the given corners by fixed offsets for three province names. For "湖北省", the
     * south-west corner becomes about (28.341, 107.769) and the north-east corner (33.75,
     * 116.897). Any other string, including the comma-joined lists set for "hz" and "zbbs", leaves
     * the offsets at zero, so the corners are returned unchanged.
     */
    public LatLngBounds getColorMapBound(String province, float swLat, float swLon, float neLat, float neLon) {
        float lonNeOffset = 0.00f, lonSwOffset = 0.00f, latSwOffset = 0.00f, latNeOffset = 0.00f;
        switch (province) {
            // 湖北
            case "湖北省":
                lonNeOffset = 0.55f;
                lonSwOffset = -0.6f;
                latSwOffset = -0.45000002f;
                latNeOffset = -0.15f;
                break;
            // 周边八省
            case "周边八省":
                lonNeOffset = 1.75f;
                lonSwOffset = -1.5500001f;
                latSwOffset = -4.1f;
                latNeOffset = 3.55f;
                break;
            // 华中区域
            case "华中区域":
                lonNeOffset = 0.1f;
                lonSwOffset = 0.2f;
                latSwOffset = -0.6f;
                latNeOffset = 0.35f;
                break;
        }
        return new LatLngBounds(new LatLng(swLat + latSwOffset, swLon + lonSwOffset), new LatLng(neLat + latNeOffset, neLon + lonNeOffset));
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null) {
            return;
        }
        List<DistrictItem> district = districtResult.getDistrict();
        DistrictItem districtItem = district.get(0);
        String[] boundary = districtItem.districtBoundary();
        if (boundary == null) {
            return;
        }
        // Every drawn point is also added to the bounds builder as it is parsed.
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        int count = 0;
        for (String lineStr : boundary) {
            count++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + lineStr.toString());
            List<LatLng> list = getPolylineFromString(lineStr);
            PolylineOptions polylineOptions = new PolylineOptions().addAll(list).width(5).color(Color.RED);
            aMap.addPolyline(polylineOptions);
            for (LatLng latLng : list) {
                latLngBounds.include(latLng);
            }
        }
        Log.d(TAG, "onDistrictSearched:count= " + count);
    }

    /**
     * Runs on a new thread but takes the activity's lock, so overlapping calls from the area and
     * type listeners run one after another on the shared polyline lists. The first visible call
     * builds and caches the lines; later calls only set visibility. For example, "hb", then "hz",
     * then "hb" builds, hides, and shows the same lines again.
     */
    private void showCityBoundary(boolean isVisible) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (JXLightningActivity.this) {
                if (isVisible) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions lineOptions = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngs)
                                    .color(0xffff0000);
                            Polyline polyline = aMap.addPolyline(lineOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(isVisible);
                            }
                        }
                    }
                } else {
                    // Hiding before the lines have ever been built does nothing, because the list
                    // is still null.
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isVisible);
                        }
                    }
                }
              }
            }
        }).start();
    }

    /**
     * Uses only the first ring of the region's bound. Each point is a [lon, lat] pair, so index 1
     * becomes the latitude. The raw cast depends on the stored data having that nested list shape.
     */
    private void showHuaZhongBoundary(boolean isVisible) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (JXLightningActivity.this) {
                if (isVisible) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        List<List<Double>> list = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> latLngs = new ArrayList<>();
                        for (int j = 0; j < list.size(); j++) {
                            List<Double> point = list.get(j);
                            latLngs.add(new LatLng(point.get(1), point.get(0)));
                        }
                        PolylineOptions lineOptions = new PolylineOptions()
                                .width(3)
                                .addAll(latLngs)
                                .color(0xffff0000);
                        Polyline polyline = aMap.addPolyline(lineOptions);
                        huazhongPolylines.add(polyline);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(isVisible);
                            }
                        }
                    }
                } else {
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(isVisible);
                        }
                    }
                }
              }
            }
        }).start();
    }

    /**
     * Draws the eight-province outline from GeoJSON-style features, one polyline of width 5 per
     * ring. Like the other boundary methods, it holds the activity lock and caches lines, so later
     * calls only change visibility.
     */
    private void showBS(boolean isVisible) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (JXLightningActivity.this) {
                if (isVisible) {
                    if (bsPolylines == null || bsPolylines.size() == 0) {
                        bsPolylines = new ArrayList<>();
                        BSResponse bsResponse = MyApplication.getBS();
                        Gson gson = new Gson();
                        List<BSResponse.FeaturesBean> features = bsResponse.getFeatures();
                        for (BSResponse.FeaturesBean feature : features) {
                            BSResponse.FeaturesBean.GeometryBean geometry = feature.getGeometry();
                            // The coordinates object is turned back into text and parsed again
                            // with Gson, so its toString output has to be valid JSON.
                            Object coordinates = geometry.getCoordinates();
                            String jsonStr = coordinates.toString();
                            // A "Polygon" holds a list of rings, and each ring is a list of [lon,
                            // lat] points.
                            if (geometry.getType().equals("Polygon")) {
                                List<List<List<Double>>> list = gson.fromJson(jsonStr, new TypeToken<List<List<List<Double>>>>() {
                                }.getType());
                                for (List<List<Double>> bsItem : list) {
                                    List<LatLng> latLngs = new ArrayList<>();
                                    for (int i = 0; i < bsItem.size(); i++) {
                                        latLngs.add(new LatLng(bsItem.get(i).get(1), bsItem.get(i).get(0)));
                                    }
                                    PolylineOptions lineOptions = new PolylineOptions()
                                            .width(5)
                                            .addAll(latLngs)
                                            .color(0xffff0000);
                                    Polyline polyline = aMap.addPolyline(lineOptions);
                                    bsPolylines.add(polyline);
                                }
                            } else {
                                // Any type other than "Polygon" is read as a list of polygons, one
                                // nesting level deeper; each inner ring still becomes its own
                                // line.
                                List<List<List<List<Double>>>> list = gson.fromJson(jsonStr, new TypeToken<List<List<List<List<Double>>>>>() {
                                }.getType());
                                for (List<List<List<Double>>> bsItemOut : list) {

                                    for (List<List<Double>> bsItem : bsItemOut) {
                                        List<LatLng> latLngs = new ArrayList<>();
                                        for (int i = 0; i < bsItem.size(); i++) {
                                            latLngs.add(new LatLng(bsItem.get(i).get(1), bsItem.get(i).get(0)));
                                        }
                                        PolylineOptions lineOptions = new PolylineOptions()
                                                .width(5)
                                                .addAll(latLngs)
                                                .color(0xffff0000);
                                        Polyline polyline = aMap.addPolyline(lineOptions);
                                        bsPolylines.add(polyline);
                                    }
                                }
                            }

                        }

                    } else {
                        if (bsPolylines != null && bsPolylines.size() > 0) {
                            for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                                bsPolylines.get(i).setVisible(isVisible);
                            }
                        }
                    }
                } else {
                    if (bsPolylines != null && bsPolylines.size() > 0) {
                        for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                            bsPolylines.get(i).setVisible(isVisible);
                        }
                    }
                }

              }
            }
        }).start();
    }
}
