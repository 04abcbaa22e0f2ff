/*
 * Shows lightning data on an AMap map in two modes. The 2-D location mode asks the server for the
 * last N hours. The monitoring mode queries a start and end time and draws the result as positive
 * and negative dots, hour-coloured dots or a density image. Spinner, radio-group and button
 * handlers change shared state (typeIndex, typeArrIndex, hourIndex, province and the two time
 * fields) and then call requestData. requestData clears every overlay the activity tracks and
 * sends Retrofit requests whose success callbacks pass the data to the add…ToMap methods. Those
 * methods build MultiPointOverlay layers whose items carry their source bean, so a tap on a point
 * can open a detail dialog; setListener relies on the views and aMap that initView assigns.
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
import android.widget.RadioButton;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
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

import retrofit2.Call;

/**
 * 功能描述：雷电监测与二维闪电定位展示
 */
public class LightningActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "LightningActivity";
    private Context mContext = this;

    private MapView mapView;
    private AMap aMap;
    /**
     * Markers that clearMaker removes and hideShowMarkerAndCircle shows or hides; clearMaker
     * empties thunderList along with this list.
     */
    private List<Marker> markerList;
    /**
     * Per-hour overlays made by the time-distribution view; clearLackStation destroys them and
     * empties this list.
     */
    private List<MultiPointOverlay> overlayList;
    /**
     * Circles that clearCircle removes and hideShowMarkerAndCircle shows or hides together with
     * markerList.
     */
    private List<Circle> circleList;
    private List<Marker> thunderList;
    /**
     * Image overlay of the last density request; clearGroundOverlay removes and destroys it before
     * each new request.
     */
    private GroundOverlay groundOverlay;
    private NiceSpinner spTime, spType, spArea;
    /**
     * Dot layers for positive and negative flashes, shared by both add…ToMap methods;
     * clearLackStation destroys each layer and sets its field to null.
     */
    private MultiPointOverlay plusMarkerOverlay, minusMarkerOverlay;
    private RadioGroup rgElementTab;
    private Button btnQuery;
    private LinearLayout llStartAndEndTime;
    private EditText etEndTime, etStartTime;
    /**
     * Cache of city boundary lines built by showCityBoundary(boolean); later calls only change
     * their visibility.
     */
    private List<Polyline> cityPolylines;
    private ImageView cbLocation, iv_location;
    private ImageView ivStatics;
    private ImageView ivEfDevice, ivColor, ivDeviceColorCard;
    /**
     * Cache of the regional outline built by showHuaZhongBoundary, reused in the same way as
     * cityPolylines.
     */
    private List<Polyline> huazhongPolylines;
    /**
     * hours and hourType are parallel arrays: the label at index i covers hourType[i] hours, so
     * index 3 is 过去12小时 and parses to 12.
     */
    private String[] hours = {"过去1小时", "过去3小时", "过去6小时", "过去12小时", "过去24小时", "过去48小时", "过去72小时"};
    private String[] types = {"雷电监测"};
    /**
     * The order matters: index 0 draws dots, index 1 draws hour colours, and the last index (2) is
     * the density map, which the code tests as typeArr.length - 1.
     */
    private String[] typeArr = {"闪电分布图", "时空分布图", "密度分布图"};
    private String[] hourType = new String[]{"1", "3", "6", "12", "24", "48", "72"};
    /**
     * Area codes for the full three-entry areaArr, in the same order; the area listener aligns a
     * shorter areaArr to the end of this array.
     */
    private String[] areas = new String[]{"hb", "hz", "zbbs"};
    /**
     * Latest statistics from getStatisInfo, replaced on each monitoring request; it stays null
     * until a response arrives, and an empty response sets it back to null.
     */
    private ThunderStatisBean statisBean;
    private LoadingView loadingView;
    /**
     * Toggled by the device button; the value passed to hideShowMarkerAndCircle is the one before
     * the toggle.
     */
    private boolean isShowDevice;
    private String area;
    /**
     * Comma-separated province names sent with every data request and used to place the density
     * image; the default covers Hubei only.
     */
    private String province = "湖北省";

    private int typeIndex = 1;//二维闪电定位：0 ；雷电监测：1
    private int typeArrIndex = 0;
    private int hourIndex = 0;
    /**
     * Index into areas, derived from the area spinner position and the current length of areaArr.
     */
    private int areaIndex;

    /**
     * Whether the location dot is shown; the location button flips it and reapplies
     * myLocationStyle.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Province boundary lines built by showBS, cached so that later calls only toggle their
     * visibility.
     */
    private List<Polyline> bsPolylines;
    private String userCity;
    private DistrictSearch mDistrictSearch;
    /**
     * Labels for the area spinner; initView replaces the array with a single entry when the
     * activity is opened with an area extra.
     */
    private String[] areaArr = {"湖北省", "华中区域", "周边八省"};


    /**
     * Passes the layout and title resource to BaseToolBarActivity, which uses them to build the
     * toolbar screen.
     */
    public LightningActivity() {
        super(R.layout.activity_lightning, R.string.title_activity_lightning);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Any non-empty "area" extra widens the query to the eight-province list before the views
        // exist; initView later shrinks the area spinner to that single choice.
        if (intent != null) {
            area = intent.getStringExtra("area");
            if (!TextUtils.isEmpty(area)) {
                province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs its onCreate forwarded before the map is used; the matching onResume,
        // onPause and onDestroy calls appear further down.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Tilt and rotate gestures are off and zoom buttons hidden, so the map stays flat and
        // north-up under the fixed density image bounds.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // LOCATION_TYPE_SHOW locates once and shows the dot with the custom user icon; the
        // location button later toggles the dot through this same style object.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//定位一次，且将视角移动到地图中心点。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        spTime = (NiceSpinner) findViewById(R.id.sp_time);
        spType = (NiceSpinner) findViewById(R.id.sp_type);
        llStartAndEndTime = (LinearLayout) findViewById(R.id.ll_time_end_start);
        ivDeviceColorCard = (ImageView) findViewById(R.id.iv_device_color_card);
        etEndTime = (EditText) findViewById(R.id.et_time_value_end);
        etStartTime = (EditText) findViewById(R.id.et_time_value_start);
        btnQuery = (Button) findViewById(R.id.btn_anytime_query);
        ivStatics = (ImageView) findViewById(R.id.iv_statics);
        ivEfDevice = (ImageView) findViewById(R.id.iv_efdevice);
        ivColor = (ImageView) findViewById(R.id.iv_color);

        // Both spinners take plain string arrays, so a spinner position maps directly to an index
        // in hours or typeArr.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, hours);
        spTime.setAdapter(adapter);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, typeArr);
        spType.setAdapter(typeAdapter);
        setTitle("雷电监测");
        // The page always opens in monitoring mode; only the hour and type indexes come from the
        // saved state.
        typeIndex = 1;


        // A saved index of 0 is handled like a missing value, which has no effect because 0 is
        // also the default.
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

        rgElementTab = (RadioGroup) findViewById(R.id.rg_element_tag);

        spTime.setSelectedIndex(hourIndex);
        spType.setSelectedIndex(typeArrIndex);
        // Picks the legend image for the restored type: dots, hour colours, or (for any other
        // index) the density card.
        if (typeArrIndex == 0) {
            ivColor.setImageResource(R.mipmap.ic_lightning_color);
        } else if (typeArrIndex == 1) {
            ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
        } else {
            ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
        }

        spArea = (NiceSpinner) findViewById(R.id.sp_area_tab);
        markerList = new ArrayList<>();
        circleList = new ArrayList<>();
        thunderList = new ArrayList<>();
        overlayList = new ArrayList<>();
        spArea.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, areaArr));
        CameraUpdate cameraUpdate;
        // Fills in the range as now minus the selected hours, up to now, at minute precision. With
        // hourIndex 0 and a current time of 14:37, the fields read 13:37 and 14:37 on the same
        // date.
        long currentTime = System.currentTimeMillis();
        String startTimeT = DateUtils.format(DateUtils.addHours(currentTime, -Integer.parseInt(hourType[hourIndex])), "yyyy-MM-dd HH:mm");
        String endTimeT = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm");
        etEndTime.setText(endTimeT);
        etStartTime.setText(startTimeT);

        // Starts at zoom 6.5 centred on (31.04, 112.5); the area listener later switches to its
        // own zoom around the same centre.
        cameraUpdate = CameraUpdateFactory.zoomTo(6.5f);

        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaArr is aligned to the end of areas. With all three entries, position 1 gives
                // 1 + 3 − 3 = 1 (hz); with the single 周边八省 entry, position 0 gives 0 + 3 − 1 = 2
                // (zbbs).
                areaIndex = position + areas.length - areaArr.length;
                // The density type narrows the list to 湖北省 alone, whatever areaArr holds.
                String area = spType.getSelectedIndex() == 2 ? "hb" : areas[areaIndex];
                // Each area sets its own zoom (6, 5.2 or 4.8) and its province list. The camera
                // then recentres on the same point and the data is reloaded for the new provinces.
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                switch (area) {
                    case "hb":
                        cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                        province = "湖北省";
                        break;
                    case "hz":
                        cameraUpdate = CameraUpdateFactory.zoomTo(5.2f);
                        province = "湖北省,湖南省,河南省";
                        break;
                    case "zbbs":
                        cameraUpdate = CameraUpdateFactory.zoomTo(4.8f);
                        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
                        break;
                }
                aMap.moveCamera(cameraUpdate);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The legend follows the selected type before the reload, so it matches the layer
                // that is about to be drawn.
                if (position == 0) {
                    ivColor.setImageResource(R.mipmap.ic_lightning_color);
                } else if (position == 1) {
                    ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
                } else {
                    ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
                }
                typeArrIndex = position;
                // The density type allows Hubei only, so the area spinner gets that one entry and
                // province is reset. Other types restore the full area list.
                if (position == 2) {
                    spArea.setText("湖北省");
                    province = "湖北省";
                    spArea.attachDataSource(Arrays.asList("湖北省"));
                } else {
                    spArea.attachDataSource(Arrays.asList(areaArr));
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When opened with an area extra, the area spinner offers only 周边八省, which maps to zbbs
        // through the index alignment above.
        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"周边八省"};
            spArea.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, areaArr));
        }

        // The user's stored station info is JSON; its name becomes userCity for the district
        // search. A missing or null value leaves userCity empty.
        String staInfo = SpUtil.getUserStaInfo(this);
//        以下信息用于格式转换
        if (TextUtils.isEmpty(staInfo)) {
            userCity = "";
        } else {
            Gson gson = new Gson();
            StaInfoBean staInfoBean = gson.fromJson(staInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                userCity = staInfoBean.getName();
            } else {
                userCity = "";
            }
        }
        // Looks up the user's district, or Hubei when none is stored, with boundaries included;
        // the result arrives in onDistrictSearched, which draws the outline. If the search cannot
        // be created, the exception is printed and the data request below still runs.
        try {
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);//设置搜索回调（关键字搜索行政区）
            DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();//行政区搜索条件
            if (TextUtils.isEmpty(userCity)) {
                mDistrictSearchQuery.setKeywords("湖北省");
            } else {
                mDistrictSearchQuery.setKeywords(userCity);
            }
            mDistrictSearchQuery.setShowBoundary(true);//是否启用行政区边界返回
            mDistrictSearch.setQuery(mDistrictSearchQuery);//设置行政区查询条件
            mDistrictSearch.searchDistrictAsyn();//异步搜索（开启子线程）
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // First load, with the mode, hour and time range set above.
        requestData();

    }

    /**
     * Removes each marker from the map and from its list. The loop walks backwards so that
     * removing index i never shifts elements still to be visited.
     */
    private void clearMaker() {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
                markerList.remove(i);
            }
        }

        if (thunderList != null && thunderList.size() > 0) {
            for (int i = thunderList.size() - 1; i >= 0; i--) {
                Marker marker = thunderList.get(i);
                marker.remove();
                thunderList.remove(i);
            }
        }
    }

    /**
     * Same backwards remove-as-you-go walk as clearMaker, for circles.
     */
    private void clearCircle() {
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                Circle circle = circleList.get(i);
                circle.remove();
                circleList.remove(i);
            }
        }
    }

    private void clearGroundOverlay() {
        // Takes the density image off the map and releases it; this does nothing when no density
        // image has been drawn yet.
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay.destroy();
        }
    }

    @Override
    protected void setListener() {
        // The listeners below use spTime, rgElementTab, aMap and the time fields, all assigned in
        // initView.
        super.setListener();
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips showLocation and reapplies the style object, because changing
                // myLocationStyle alone does not update the map.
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

        // The download action is hidden; its handler saves a map screenshot through
        // MyCollectionUtil only when the map exists.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMap != null) {
                    MyCollectionUtil.saveMapScreenShot(LightningActivity.this, aMap, types[typeIndex]);
                }
            }
        });

        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In monitoring mode the time fields are rewritten to the last N hours before the
                // reload. In 2-D mode only hourIndex matters, because that request sends the hour
                // count itself.
                hourIndex = position;
                if (typeIndex == 1) {
                    long currentTime = System.currentTimeMillis();
                    int i = Integer.parseInt(hourType[hourIndex]);
                    String startTime = DateUtils.format(DateUtils.addHours(currentTime, -i), "yyyy-MM-dd HH:mm");
                    String endTime = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm");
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
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Monitoring mode shows the time range, statistics button and type spinner. 2-D
                // mode hides them, since its request takes only the hour count. Both branches
                // reload the map.
                if (i == R.id.cb_three_thunder) {
                    setTitle("雷电监测");
                    typeIndex = 1;
                    llStartAndEndTime.setVisibility(View.VISIBLE);
                    ivStatics.setVisibility(View.VISIBLE);
                    ivEfDevice.setVisibility(View.INVISIBLE);
                    spType.setVisibility(View.VISIBLE);
                } else if (i == R.id.cb_two_thunder) {
                    typeIndex = 0;
                    setTitle("二维闪电定位");
                    llStartAndEndTime.setVisibility(View.GONE);
                    ivDeviceColorCard.setVisibility(View.INVISIBLE);
                    ivStatics.setVisibility(View.INVISIBLE);
                    spType.setVisibility(View.INVISIBLE);
                    ivEfDevice.setVisibility(View.INVISIBLE);
                }
                requestData();
            }
        });

        ((RadioButton) rgElementTab.getChildAt(1)).setChecked(true);

        // Items carry the bean set by setObject in the add…ToMap methods, so the payload's type
        // decides which detail dialog opens. Returning true consumes the tap.
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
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

        // Only markers carrying an EfDeviceWarnBean open a dialog. Every marker tap is consumed,
        // so the map's default marker handling does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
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
        // Picking a time only rewrites the field; nothing reloads until the query button is
        // pressed.
        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTime = String.valueOf(etStartTime.getText());
                showTimeDialog(startTime, new AutoStationTimeDialog.OnConfirmListener() {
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
                String endTime = String.valueOf(etEndTime.getText());
                showTimeDialog(endTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etEndTime.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
                    }
                });

            }
        });
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the monitoring branch of requestData with the edited range, without
                // checking typeIndex: it clears overlays, fetches statistics, then loads either
                // the density image or the point data.
                loadingView.showLoading();
                clearLackStation();
                clearMaker();
                clearCircle();
                clearGroundOverlay();
                String beginTime = etStartTime.getText().toString();
                String endTime = etEndTime.getText().toString();
                // Both fields are parsed back with the same pattern they were written in, so the
                // range is sent as millisecond strings at minute precision.
                long beginLong = DateUtils.parseLongDate(beginTime, "yyyy-MM-dd HH:mm");
                long endLong = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm");
                requestEfDevice(beginLong + "", endLong + "");

                Call<ThunderStatisInfo> statisInfoCall = RetrofitUtil.getService(MonitorService.class).getStatisInfo(beginLong + "", endLong + "", province);
                statisInfoCall.enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                    @Override
                    protected void onSuccess(ThunderStatisInfo resultEntity) {

                        if (resultEntity != null) {
                            statisBean = resultEntity.getResult();
                        } else {
                            statisBean = null;
                        }
                    }
                });
                // The last type index selects the density image; every other index loads point
                // data for addThunderThreeMarkerToMap to draw.
                if (typeArrIndex == typeArr.length - 1) {//密度分布图
                    Call<ColorMapResponse> call = RetrofitUtil.getService(MonitorService.class).loadDensityMap(beginLong + "", endLong + "", "");
                    call.enqueue(new DefaultCallBack<ColorMapResponse>() {
                        @Override
                        protected void onSuccess(ColorMapResponse resultEntity) {
                            if (resultEntity != null) {
                                String url = resultEntity.getUrl();
                                Glide.with(LightningActivity.this).asBitmap()
                                        .load(url)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
                                                // The bounds come from getColorMapBound with the
                                                // base Hubei box. The image is drawn 40%
                                                // transparent, so the map shows through.
                                                LatLngBounds bounds = getColorMapBound(province, 28.791f, 108.369f, 33.9f, 116.347f);
                                                groundOverlayOptions.positionFromBounds(bounds);
                                                groundOverlayOptions.anchor(0.5f, 0.5f).image(BitmapDescriptorFactory.fromBitmap(resource)).transparency(0.4f);
                                                groundOverlay = aMap.addGroundOverlay(groundOverlayOptions);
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
                    Services.getMonitorService().getThreeThunderHourData(beginLong + "", endLong + "", province).enqueue(new DefaultCallBack<ThunderThreeData>() {
                        @Override
                        protected void onSuccess(ThunderThreeData resultEntity) {
                            if (resultEntity != null) {
                                addThunderThreeMarkerToMap(resultEntity);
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
            @Override
            public void onClick(View v) {
                // Opens with whatever statistics arrived last, which may be null if no response
                // has come yet.
                showStaticsInfoDetail(statisBean, province);
            }
        });

        ivEfDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag is applied before it flips. From false, the first tap hides
                // markers and circles and sets the flag to true; the next tap shows them and sets
                // it back to false.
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
     * Sets the visibility of every tracked marker and circle without removing them, so clearMaker
     * and clearCircle still find them later.
     */
    private void hideShowMarkerAndCircle(boolean isShow) {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.setVisible(isShow);
            }
        }
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                Circle circle = circleList.get(i);
                circle.setVisible(isShow);
            }
        }
    }


    private void requestData() {
        // Every reload starts by clearing all tracked layers, so a response never draws on top of
        // the previous mode's data.
        loadingView.showLoading();
        clearLackStation();
        clearMaker();
        clearCircle();
        clearGroundOverlay();
        // hourType[hourIndex] is the hour count as text, e.g. "24" for 过去24小时; only the 2-D
        // request sends it directly.
        String hourStr = hourType[hourIndex];
        //历史数据查询：开始时间戳、结束时间戳、当前选中的省份
        if (typeIndex == 0) {//二维闪电定位
            // 2-D mode: one request by hour count and province; its onComplete dismisses the
            // loading view whether or not data came back.
            Services.getMonitorService().getTwoThunderHourData(hourStr, province).enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData resultEntity) {
                    if (resultEntity != null) {
                        addThunderTwoMarkerToMap(resultEntity);
                    }
                }

                @Override
                protected void onComplete() {
                    loadingView.dismiss();
                    super.onComplete();
                }
            });
        } else if (typeIndex == 1) {//雷电监测
            // Monitoring mode reads the range from the two text fields rather than from hourIndex,
            // so hand-picked times are honoured here too.
            String beginTime = etStartTime.getText().toString();
            String endTime = etEndTime.getText().toString();
            long beginLong = DateUtils.parseLongDate(beginTime, "yyyy-MM-dd HH:mm");
            long endLong = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm");
            requestEfDevice(beginLong + "", endLong + "");
            // The statistics call has no onComplete override, so only the data call below
            // dismisses the loading view.
            Call<ThunderStatisInfo> statisInfoCall = RetrofitUtil.getService(MonitorService.class).getStatisInfo(beginLong + "", endLong + "", province);
            statisInfoCall.enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                @Override
                protected void onSuccess(ThunderStatisInfo resultEntity) {

                    if (resultEntity != null) {
                        statisBean = resultEntity.getResult();
                    } else {
                        statisBean = null;
                    }
                }
            });
            // Density type: the image URL is loaded as a bitmap by Glide and placed as a ground
            // overlay only when the bitmap is ready, after the loading view may already be gone.
            if (typeArrIndex == typeArr.length - 1) {//密度分布图
                Call<ColorMapResponse> call = RetrofitUtil.getService(MonitorService.class).loadDensityMap(beginLong + "", endLong + "", "");
                call.enqueue(new DefaultCallBack<ColorMapResponse>() {
                    @Override
                    protected void onSuccess(ColorMapResponse resultEntity) {
                        if (resultEntity != null) {
                            String url = resultEntity.getUrl();
                            Glide.with(LightningActivity.this).asBitmap()
                                    .load(url)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
                                            LatLngBounds bounds = getColorMapBound(province, 28.791f, 108.369f, 33.9f, 116.347f);
                                            groundOverlayOptions.positionFromBounds(bounds);
                                            groundOverlayOptions.anchor(0.5f, 0.5f).image(BitmapDescriptorFactory.fromBitmap(resource)).transparency(0.4f);
                                            groundOverlay = aMap.addGroundOverlay(groundOverlayOptions);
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
                // Dot and hour-colour types share this point request; addThunderThreeMarkerToMap
                // chooses the drawing from typeArrIndex.
                Services.getMonitorService().getThreeThunderHourData(beginLong + "", endLong + "", province).enqueue(new DefaultCallBack<ThunderThreeData>() {
                    @Override
                    protected void onSuccess(ThunderThreeData resultEntity) {
                        if (resultEntity != null) {
                            addThunderThreeMarkerToMap(resultEntity);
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
     * 省/市级管理——雷电监测
     *
     * @param resultEntity
     */
    private void addThunderThreeMarkerToMap(ThunderThreeData resultEntity) {
        // Clearing again here means only the latest response's layers stay on the map, even if an
        // earlier request finishes later.
        clearLackStation();
        List<ThunderThree> displayList = resultEntity.getDisplayList();
        //区分正负闪电
        int validSize = 0;
        List<ThunderThree> plusList = new ArrayList<>();
        List<ThunderThree> minusList = new ArrayList<>();

        // Records with an empty district are skipped and not counted in validSize. An intensity
        // above zero goes to the positive list, zero or below to the negative list, so −12 and 0
        // both get the minus icon.
        for (int i = 0; i < displayList.size(); i++) {
            ThunderThree thunderAdtd = displayList.get(i);
            if (TextUtils.isEmpty(thunderAdtd.getDistrict())) {
                continue;
            }
            validSize++;
            if (thunderAdtd.getIntens() > 0) {
                plusList.add(thunderAdtd);
            } else {
                minusList.add(thunderAdtd);
            }
        }

        // Dot view: at most two overlays, one per sign, each built only when its list is
        // non-empty.
        if (typeArrIndex == 0) {//打点
            if (plusList.size() > 0) {
                MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
                View positiveView = LayoutInflater.from(this).inflate(R.layout.layout_plus_marker, null);
                multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(positiveView));
                multiPointOverlayOptions.anchor(0.5f, 0.5f);

                // Only one positive and one negative overlay is held in the fields at a time. Any
                // previous pair was destroyed by clearLackStation at the start of this method.
                plusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
                List<MultiPointItem> itemList = new ArrayList<>();
                for (int i = 0; i < plusList.size(); i++) {
                    final ThunderThree thunderAdtd = plusList.get(i);

                    LatLng latLng = new LatLng(thunderAdtd.getLatitude(), thunderAdtd.getLongitude());
                    MultiPointItem item = new MultiPointItem(latLng);
                    item.setObject(thunderAdtd);
                    itemList.add(item);
                }
                plusMarkerOverlay.setItems(itemList);
            }
            if (minusList.size() > 0) {
                MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
                View minusView = LayoutInflater.from(this).inflate(R.layout.layout_minus_marker, null);
                multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(minusView));
                multiPointOverlayOptions.anchor(0.5f, 0.5f);
                minusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
                List<MultiPointItem> itemList = new ArrayList<>();
                for (int i = 0; i < minusList.size(); i++) {
                    final ThunderThree thunderAdtd = minusList.get(i);
                    LatLng latLng = new LatLng(thunderAdtd.getLatitude(), thunderAdtd.getLongitude());
                    MultiPointItem item = new MultiPointItem(latLng);
                    item.setObject(thunderAdtd);
                    itemList.add(item);
                }

                minusMarkerOverlay.setItems(itemList);
            }
            // The subtitle uses the server's start and end times and the count of records that
            // passed the district filter.
            setSubtitle(resultEntity.getStartTime() + "---" + resultEntity.getEndTime() + " BJT" + "\n" + validSize + "条闪电数据");
        } else if (typeArrIndex == 1) {//时空分布图
            // Groups points by getHour into 24 lists, so getHour must be 0..23 or list.get throws.
            // This branch reads the unfiltered displayList, so records with an empty district are
            // drawn too.
            List<List<ThunderThree>> list = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                list.add(new ArrayList<>());
            }
            for (ThunderThree threeBean : displayList) {
                List<ThunderThree> hourList = list.get(threeBean.getHour());
                hourList.add(threeBean);
            }
            // Each non-empty hour gets its own overlay with the marker tinted by getColor. The
            // overlays go into overlayList, which clearLackStation destroys.
            for (List<ThunderThree> hourList : list) {
                if (hourList.size() == 0) {
                    continue;
                }
                View view = LayoutInflater.from(this).inflate(R.layout.lightning_marker_view, null, false);
                ImageView ivMarker = view.findViewById(R.id.iv_marker);
                ivMarker.setColorFilter(getColor(hourList.get(0).getHour()));
                MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
                multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(view));
                MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
                List<MultiPointItem> itemList = new ArrayList<>();
                for (ThunderThree threeBean : hourList) {
                    MultiPointItem item = new MultiPointItem(new LatLng(threeBean.getLatitude(), threeBean.getLongitude()));
                    item.setObject(threeBean);
                    itemList.add(item);
                }
                multiPointOverlay.setItems(itemList);
                overlayList.add(multiPointOverlay);
            }
        }
    }

    /**
     * Maps an hour to a colour. Each test is a one-hour band [h, h+1), so an hour simply picks its
     * band, e.g. 8 gives #ffff00; null, 23 and any value outside 0..22 fall back to #00d2ff.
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
        return Color.parseColor(color);
    }

    /**
     * 省/市级管理——二维闪电定位
     *
     * @param resultEntity
     */
    private void addThunderTwoMarkerToMap(ThunderAdtdData resultEntity) {
        // Same split as the monitoring dots, keyed on litCity and litCurrent: an empty city skips
        // the record, a current above zero is positive, and zero or below is negative.
        int validSize = 0;
        List<ThunderAdtd> plusList = new ArrayList<>();
        List<ThunderAdtd> minusList = new ArrayList<>();

        clearLackStation();
        List<ThunderAdtd> displayList = resultEntity.getDisplayList();
        for (int i = 0; i < displayList.size(); i++) {
            ThunderAdtd thunderAdtd = displayList.get(i);
            if (TextUtils.isEmpty(thunderAdtd.getLitCity())) {
                continue;
            }
            validSize++;
            if (thunderAdtd.getLitCurrent() > 0) {
                plusList.add(thunderAdtd);
            } else {
                minusList.add(thunderAdtd);
            }
        }
        // The icon view is inflated once per sign, and every item in that overlay shares it; the
        // item object is the ThunderAdtd bean that the tap handler reads.
        if (plusList.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View positiveView = LayoutInflater.from(this).inflate(R.layout.layout_plus_marker, null);
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(positiveView));
            multiPointOverlayOptions.anchor(0.5f, 0.5f);

            plusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (int i = 0; i < plusList.size(); i++) {
                final ThunderAdtd thunderAdtd = plusList.get(i);

                LatLng latLng = new LatLng(thunderAdtd.getLat(), thunderAdtd.getLon());
                MultiPointItem item = new MultiPointItem(latLng);
                item.setObject(thunderAdtd);
                itemList.add(item);
            }
            plusMarkerOverlay.setItems(itemList);
        }

        if (minusList.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            View minusView = LayoutInflater.from(this).inflate(R.layout.layout_minus_marker, null);
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(minusView));
            multiPointOverlayOptions.anchor(0.5f, 0.5f);
            minusMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (int i = 0; i < minusList.size(); i++) {
                final ThunderAdtd thunderAdtd = minusList.get(i);
                LatLng latLng = new LatLng(thunderAdtd.getLat(), thunderAdtd.getLon());
                MultiPointItem item = new MultiPointItem(latLng);
                item.setObject(thunderAdtd);
                itemList.add(item);
            }

            minusMarkerOverlay.setItems(itemList);
        }
        // The subtitle counts only records that have a city, with the server's time range.
        setSubtitle(resultEntity.getStartTime() + "---" + resultEntity.getEndTime() + " BJT" + "\n" + validSize + "条闪电数据");
    }

    /**
     * The statistics bean and province are passed as Serializable arguments; a null bean is passed
     * as-is for the dialog to handle.
     */
    private void showStaticsInfoDetail(ThunderStatisBean statisBean, String province) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderStatisBean", statisBean);
        bundle.putSerializable("province", province);
        ThunderStaticsInfoDialog markerInfoDialog = new ThunderStaticsInfoDialog();
        markerInfoDialog.setArguments(bundle);
        markerInfoDialog.show(this.getSupportFragmentManager(), "Dialog");
    }

    /**
     * 2-D points and monitoring points use the same dialog class; the argument key ("ThunderAdtd"
     * or "ThunderThree") tells it which bean it received.
     */
    private void showMarkerDetail(ThunderAdtd thunderAdtd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderAdtd", thunderAdtd);
        ThunderTwoMarkerInfoDialog markerInfoDialog = new ThunderTwoMarkerInfoDialog();
        markerInfoDialog.setArguments(bundle);
        markerInfoDialog.show(this.getSupportFragmentManager(), "Dialog");
    }

    private void showThunderThreeMarkerDetail(ThunderThree thunderAdtd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderThree", thunderAdtd);
        ThunderTwoMarkerInfoDialog markerInfoDialog = new ThunderTwoMarkerInfoDialog();
        markerInfoDialog.setArguments(bundle);
        markerInfoDialog.show(this.getSupportFragmentManager(), "Dialog");
    }

    /**
     * The device dialog reads its bean from the "EfDeviceWarnBean" argument.
     */
    private void showEfDeviceDialog(EfDeviceWarnBean efDeviceWarnBean) {
        VirusEfDeviceDialog efDeviceDialog = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EfDeviceWarnBean", efDeviceWarnBean);
        efDeviceDialog.setArguments(bundle);
        efDeviceDialog.show(getSupportFragmentManager(), "showEfDeviceDialog");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map view pauses and resumes rendering with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Map objects are released before mapView.onDestroy tears the map down. The loading view
        // is dismissed if it is still showing.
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


    /**
     * 从格式化后的字符串中解析出经纬度，封装在LatLng对象中，并添加到集合中返回
     *
     * @param polylineStr 格式化处理后的行政区域轮廓字符串
     * @return 可初始化多段线对象的集合
     */
    private List<LatLng> getPolylineFromString(String polylineStr) {
        // Each ";"-separated part is "lon,lat", so index 1 is the latitude:
        // "114.3,30.6;114.4,30.7" yields (30.6, 114.3) and (30.7, 114.4). A part without a comma
        // or with a non-numeric value throws.
        List<LatLng> latLngList = new ArrayList<LatLng>();
        String[] strArr = polylineStr.split(";");  //按分号拆分出各个经纬度点
        for (int i = 0; i < strArr.length; i++) {
            String[] latLng = strArr[i].split(",");  //分割经纬度
            double latValue = Double.parseDouble(latLng[1]);
            double lonValue = Double.parseDouble(latLng[0]);
            latLngList.add(new LatLng(latValue, lonValue));
        }
        return latLngList;
    }


    /**
     * Destroys both dot layers and every hour overlay, then resets the fields and list. Both
     * add…ToMap methods call it first, so any number of calls leaves nothing behind.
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
                MultiPointOverlay multiPointOverlay = overlayList.get(i);
                multiPointOverlay.destroy();
                overlayList.remove(i);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All three indexes are saved; initView restores hourIndex and typeArrIndex only when they
        // are non-zero.
        outState.putInt("typeIndex", typeIndex);
        outState.putInt("hourIndex", hourIndex);
        outState.putInt("typeArrIndex", typeArrIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /**
     * City boundary data loaded from MyApplication on first use by showCityBoundary().
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;

    /**
     * On a background thread, loads the city boundary once and adds each ring as a red 3-pixel
     * polyline. The lines are not stored in cityPolylines, unlike those of
     * showCityBoundary(boolean).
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
                    List<LatLng> list = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        list.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(list).color(Color.RED);
                    aMap.addPolyline(polylineOptions);
                }
            }
        }).start();
    }

    /**
     * Seeds the picker with the field's current text parsed at minute precision; the listener gets
     * the chosen time in milliseconds.
     */
    public void showTimeDialog(String timeStr, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long time = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(confirmListener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Callers pass province, so only "湖北省" matches a case; a comma list keeps all offsets at zero
     * and the caller's box is used unchanged, south-west (28.791, 108.369) and north-east (33.9,
     * 116.347).
     */
    public LatLngBounds getColorMapBound(String area, final float swLat, final float swLon, final float neLat, final float neLon) {
        float latNeOffset = 0f, lonNeOffset = 0f;
        float latSwOffset = 0f, lonSwOffset = 0f;
        switch (area) {//按区域修正叠加图的偏移
            case "湖北省"://矫正偏移
                latNeOffset = -0.15f;
                lonNeOffset = 0.55f;
                latSwOffset = -0.45000002f;
                lonSwOffset = -0.6f;
                break;
            case "华中区域"://矫正偏移
                latNeOffset = 0.35f;
                lonNeOffset = 0.1f;
                latSwOffset = -0.6f;
                lonSwOffset = 0.2f;
                break;
            case "周边八省"://矫正偏移
                latNeOffset = 3.55f;
                lonNeOffset = 1.75f;
                latSwOffset = -4.1f;
                lonSwOffset = -1.5500001f;
                break;
        }
        // AMap's LatLngBounds takes the south-west corner first. With 湖北省 and the
        // caller's values, south-west = (28.791 − 0.45, 108.369 − 0.6) ≈ (28.341, 107.769) and
        // north-east = (33.9 − 0.15, 116.347 + 0.55) = (33.75, 116.897).
        return new LatLngBounds(new LatLng(swLat + latSwOffset, swLon + lonSwOffset), new LatLng(neLat + latNeOffset, neLon + lonNeOffset));
    }

    @Override
    public void onDistrictSearched(DistrictResult result) {
        // Nothing is drawn for a missing or empty result.
        if (result == null || result.getDistrict() == null || result.getDistrict().isEmpty()) {
            return;
        }

        //获取行政区域
        DistrictItem districtItem = result.getDistrict().get(0);

        //获取城市轮廓
        String[] polylines = districtItem.districtBoundary();
        if (polylines == null) {
            return;
        }

        //最终封装边线类
        PolylineOptions polylineOption;
        LatLngBounds.Builder mLatLngBuilder = new LatLngBounds.Builder();
        int count = 0;
        //遍历轮廓，构建轮廓
        for (String polylineStr : polylines) {
            count++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + polylineStr.toString());
            List<LatLng> latLngList = getPolylineFromString(polylineStr);
            //多段线
            polylineOption = new PolylineOptions().addAll(latLngList).width(5f).color(Color.RED);
            aMap.addPolyline(polylineOption);
            for (LatLng lng : latLngList) {
                mLatLngBuilder.include(lng); //将每个坐标点放入地图缩放范围集合中
            }
        }
        Log.d(TAG, "onDistrictSearched:count= " + count);
    }


    /**
     * Runs on a background thread. The first call with on == true builds the city lines and caches
     * them; later calls only set the cached lines' visibility. The list is created before it is
     * filled, so an empty boundary leaves it empty and the next call with on == true tries again.
     */
    private void showCityBoundary(boolean on) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> polyline = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < polyline.size(); i++) {
                            List<LatLon> latLons = polyline.get(i);
                            List<LatLng> list = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                list.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(list).color(Color.RED);
                            Polyline line = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(line);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline line = cityPolylines.get(i);
                                line.setVisible(on);
                            }
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline line = cityPolylines.get(i);
                            line.setVisible(on);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Draws only the first ring of the regional boundary. That ring is a list of [lon, lat] pairs,
     * so index 1 becomes the latitude; later calls toggle the cached line as in
     * showCityBoundary(boolean).
     */
    private void showHuaZhongBoundary(boolean on) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        List<List<Double>> lonLatList = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> list = new ArrayList<>();
                        for (int j = 0; j < lonLatList.size(); j++) {
                            List<Double> doubles = lonLatList.get(j);
                            list.add(new LatLng(doubles.get(1), doubles.get(0)));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(list).color(Color.RED);
                        Polyline line = aMap.addPolyline(polylineOptions);
                        huazhongPolylines.add(line);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                Polyline line = huazhongPolylines.get(i);
                                line.setVisible(on);
                            }
                        }
                    }
                } else {
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            Polyline line = huazhongPolylines.get(i);
                            line.setVisible(on);
                        }
                    }
                }
            }
        }).start();
    }

    private void requestEfDevice(String startTime, String endTime) {
    }

    /**
     * On a background thread, builds red 5-pixel outlines from the features in
     * MyApplication.getBS() on the first call with show == true and caches them; later calls only
     * toggle their visibility.
     */
    private void showBS(boolean show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (bsPolylines == null || bsPolylines.size() == 0) {
                        bsPolylines = new ArrayList<>();
                        BSResponse bsResponse = MyApplication.getBS();
                        List<BSResponse.FeaturesBean> features = bsResponse.getFeatures();
                        Gson gson = new Gson();
                        for (int i = 0; i < features.size(); i++) {
                            BSResponse.FeaturesBean featuresBean = features.get(i);
                            BSResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();
                            // The coordinates' string form is reparsed with Gson into nested lists
                            // whose depth depends on the geometry type.
                            String s = geometry.getCoordinates().toString();
                            // A "Polygon" holds a list of rings. Any other type is read one level
                            // deeper, as a list of polygons each holding rings. Every position is
                            // [lon, lat], so index 1 becomes the latitude.
                            if (geometry.getType().equals("Polygon")) {
                                List<List<List<Double>>> posList = gson.fromJson(s, new TypeToken<List<List<List<Double>>>>() {
                                }.getType());
                                for (int j = 0; j < posList.size(); j++) {
                                    List<List<Double>> positionsBeans = posList.get(j);
                                    List<LatLng> latLngList = new ArrayList<>();
                                    for (int k = 0; k < positionsBeans.size(); k++) {
                                        latLngList.add(new LatLng(positionsBeans.get(k).get(1), positionsBeans.get(k).get(0)));
                                    }
                                    PolylineOptions polylineOptions = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                    Polyline polyline = aMap.addPolyline(polylineOptions);
                                    bsPolylines.add(polyline);
                                }
                            } else {
                                List<List<List<List<Double>>>> polygons = gson.fromJson(s, new TypeToken<List<List<List<List<Double>>>>>() {
                                }.getType());
                                for (int polygonIndex = 0; polygonIndex < polygons.size(); polygonIndex++) {
                                    List<List<List<Double>>> positionsBeans = polygons.get(polygonIndex);
                                    for (int j = 0; j < positionsBeans.size(); j++) {
                                        List<List<Double>> ringPositions = positionsBeans.get(j);
                                        List<LatLng> latLngList = new ArrayList<>();
                                        for (int k = 0; k < ringPositions.size(); k++) {
                                            latLngList.add(new LatLng(ringPositions.get(k).get(1), ringPositions.get(k).get(0)));
                                        }
                                        PolylineOptions polylineOptions = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                        Polyline polyline = aMap.addPolyline(polylineOptions);
                                        bsPolylines.add(polyline);
                                    }
                                }
                            }
                        }
                    } else {
                        if (bsPolylines != null && bsPolylines.size() > 0) {
                            for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                                Polyline line = bsPolylines.get(i);
                                line.setVisible(show);
                            }
                        }
                    }
                } else {
                    if (bsPolylines != null && bsPolylines.size() > 0) {
                        for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                            Polyline line = bsPolylines.get(i);
                            line.setVisible(show);
                        }
                    }
                }

            }
        }).start();

    }
}
