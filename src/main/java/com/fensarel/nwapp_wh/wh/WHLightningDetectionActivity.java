/*
 * Shows lightning-protection inspection sites as status-coloured markers on an AMap map, with red
 * county boundary lines drawn from application-held geometry. onCreate runs initView, which sets
 * up the map, the status radio group, the name search box and the boundaries, then requests the
 * site list. setListener and an empty initData follow. The response is stored in result1, and both
 * the status filter and the search do nothing until it arrives. addMap redraws markers for the
 * chosen subset. Each marker carries its item, so a marker tap or a search pick fills the same
 * detail panel. Lifecycle callbacks are forwarded to the MapView.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.LightningDetectionAdapter;
import com.fensarel.nwapp_wh.bean.LightningDetectionBean;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;

/**
 * The district search callback has an empty body, so implementing the listener has no visible
 * effect here.
 */
public class WHLightningDetectionActivity extends AppCompatActivity implements DistrictSearch.OnDistrictSearchListener {

    private static final String TAG = "GridForecastActivity";
    private TextView name;
    private TextView status;
    private TextView value1;
    private TextView value2;
    private TextView value3;
    private TextView value4;
    private TextView value5;
    private TextView value6;
    private TextView value7;
    private TextView value8;
    private TextView address;
    /**
     * Radio buttons for the four status filters; requestData appends each status count to their
     * labels once data arrives.
     */
    private RadioButton threshold, uncheck, scenecheck, reportprint;
    private MapView mapView;
    private LatLonPoint latLonPoint;
    private AMap aMap;
    private MyLocationStyle myLocationStyle = null;
    private float zoom;
    /**
     * Built on first display and then kept, so later calls only toggle visibility instead of
     * re-adding polylines.
     */
    private List<Polyline> countyPolylines;//县级边界
    private List<Marker> polygonMarkerList;
    private LinearLayout ll_detail;
    private AssetManager am;

    @Override
    protected void attachBaseContext(Context base) {
        // Forces a font scale of 1 so the system font-size setting does not enlarge this screen's
        // text; the adjusted context must be passed to super to take effect.
        Configuration configuration = base.getResources().getConfiguration();
        configuration.fontScale = 1;
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    /**
     * 设置状态栏黑色字体
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets content draw under the now transparent status bar and
            // LIGHT_STATUS_BAR makes its icons dark; initView offsets for this with top padding.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_lightning_detection);
        am = getAssets();
        // initView must run before setListener, because setListener registers listeners on the
        // aMap obtained inside initView.
        initView(savedInstanceState);
        setListener();
        initData();

    }

    private LinearLayout ll;

    public void initView(Bundle savedInstanceState) {
        ll = findViewById(R.id.ll);
        // Top padding equal to the status bar height keeps the layout from sitting under the bar
        // made transparent in setLightStatusBar.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        mapView = findViewById(R.id.map_view);
        // MapView must receive onCreate with the saved state before getMap is used; the matching
        // lifecycle forwards are in onResume, onPause, onDestroy and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        ll_detail = findViewById(R.id.ll_detail);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        status = findViewById(R.id.status);
        value7 = findViewById(R.id.value7);
        value1 = findViewById(R.id.value1);
        value6 = findViewById(R.id.value6);
        value2 = findViewById(R.id.value2);
        value5 = findViewById(R.id.value5);
        value3 = findViewById(R.id.value3);
        value4 = findViewById(R.id.value4);
        value8 = findViewById(R.id.value8);
        threshold = findViewById(R.id.threshold);
        uncheck = findViewById(R.id.uncheck);
        scenecheck = findViewById(R.id.scenecheck);
        reportprint = findViewById(R.id.reportprint);
        MultiLineRadioGroup rg = findViewById(R.id.rg);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 搜索框
         */
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));


        rg.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Any filter change hides an open detail panel, since the site it describes may no
                // longer be drawn.
                if (ll_detail.getVisibility() == View.VISIBLE) {
                    ll_detail.setVisibility(View.GONE);
                }
                // Before the first successful response there is no list to filter, so the
                // selection only changes the button state.
                if (result1 == null) {
                    return;
                }
                // Each button maps to the status code used for marker icons and labels: threshold
                // to 1, uncheck to 0, scenecheck to 2, reportprint to 3.
                switch (checkedId) {
                    case R.id.threshold:
                        addMap(result1.getLightingList(), 1, null);
                        break;
                    case R.id.uncheck:
                        addMap(result1.getLightingList(), 0, null);
                        break;
                    case R.id.scenecheck:
                        addMap(result1.getLightingList(), 2, null);
                        break;
                    case R.id.reportprint:
                        addMap(result1.getLightingList(), 3, null);
                        break;
                    default:
                        break;
                }
            }
        });
        EditText et = findViewById(R.id.et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ll_detail.getVisibility() == View.VISIBLE) {
                    ll_detail.setVisibility(View.GONE);
                }
                // Runs on every keystroke: trimmed input is matched as a substring of each
                // department name, and a fresh adapter shows the matches. For example, input " AB
                // " matches names containing "AB". Empty or whitespace-only input hides the result
                // list.
                if (result1 != null && !TextUtils.isEmpty(et.getText().toString().trim())) {

                    List<LightningDetectionBean.LightingList> collect = result1.getLightingList().stream().filter(item -> item.getDeptName()
                            .contains(et.getText().toString().trim())).collect(Collectors.toList());
                    rv.setVisibility(View.VISIBLE);

                    LightningDetectionAdapter adapter = new LightningDetectionAdapter(WHLightningDetectionActivity.this, collect);
                    adapter.setOnItemClickListener(new LightningDetectionAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(String deptName) {
                            // Clearing the text fires onTextChanged again with empty input, which
                            // also hides the result list.
                            et.setText("");
                            //获取软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                            // The status selection is cleared because the map is about to show
                            // only the picked site, not a status group.
                            rg.clearCheck();
                            rv.setVisibility(View.GONE);
                            // Passing a name makes addMap draw only the first site whose name
                            // equals it exactly.
                            addMap(result1.getLightingList(), -1, deptName);
                            // An exact name lookup returns the first match, so of several sites
                            // sharing a name only the first is shown.
                            LightningDetectionBean.LightingList item = result1.getLightingList().stream().filter(candidate -> candidate.getDeptName().equals(deptName)).findFirst().orElse(null);

                            // Centers the camera 0.1 degrees of latitude south of the site, so the
                            // marker appears above the screen center.
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(item.getLat() - 0.1, item.getLon())));
                            ll_detail.setVisibility(View.VISIBLE);
                            name.setText(item.getDeptName());
                            address.setText("地址：" + item.getAddress());
                            // Status codes 0 to 3 set both label and colour; any other code blanks
                            // the label but leaves the previous colour in place.
                            if (item.getStatus() == 1) {
                                status.setTextColor(Color.parseColor("#FF3939"));
                                status.setText("逾期超检");
                            } else if (item.getStatus() == 0) {
                                status.setTextColor(Color.parseColor("#999999"));
                                status.setText("未检测");
                            } else if (item.getStatus() == 2) {
                                status.setTextColor(Color.parseColor("#FC8E20"));
                                status.setText("已现场检测");
                            } else if (item.getStatus() == 3) {
                                status.setTextColor(Color.parseColor("#3686FF"));
                                status.setText("报告已寄");
                            } else {
                                status.setText("");
                            }
                            // Single-digit parts are zero-padded, so month "3" and day "7" give
                            // "Y-03-07" for year Y.
                            String month = item.getMonth().length() == 1 ? "0" + item.getMonth() : item.getMonth();
                            String day = item.getDay().length() == 1 ? "0" + item.getDay() : item.getDay();
                            String format = item.getYear() + "-" + month + "-" + day;
                            value7.setText("应检测时间：" + format);
                            // A null or "0" sceneCheck reads as no; any other value reads as yes.
                            value1.setText("是否已现场检测：" + (item.getSceneCheck() != null && !item.getSceneCheck().equals("0") ? "是" : "否"));

                            String formattedTimestamp = DateUtils.format(item.getCheckTime(), "yyyy-MM-dd");
                            // A checkTime of 0 means no actual check and shows blank, even though
                            // it was formatted above.
                            value6.setText("实际检测时间：" + (item.getCheckTime() == 0 ? "" : formattedTimestamp));
                            value2.setText("是否有不合格情况：" + (item.getUnqualified() != null && !item.getUnqualified().equals("0") ? "是" : "否"));

                            value5.setText("整改建议书编号：" + (item.getChangeOpinionCode() == null ? "" : item.getChangeOpinionCode()));
                            // Same rule as the other flags, written inversely: null or "0" gives
                            // no, anything else gives yes.
                            value3.setText("报告是否打印邮寄：" + (item.getReportPrint() == null || item.getReportPrint().equals("0") ? "否" : "是"));
                            value4.setText("报告书编号：" + (item.getReportCode() == null ? "" : item.getReportCode()));
                            value8.setText("检测人：" + (item.getCheckUser1() != null ? item.getCheckUser1() : ""));

                        }
                    });
                    rv.setAdapter(adapter);
                } else {
                    rv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tilt, rotation and zoom buttons are turned off, leaving pan and pinch-zoom.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);  //禁用倾斜手势
        uiSettings.setRotateGesturesEnabled(false); //禁用旋转手势
        uiSettings.setZoomControlsEnabled(false); //隐藏缩放控件

        polygonMarkerList = new ArrayList<>();
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(6);//连续定位、蓝点不会移动到地图中心点，并且蓝点会跟随设备移动。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.ic_user_position));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        int ori = getResources().getConfiguration().orientation;     //获取屏幕方向
        // Zoom is set first and then the center; both orientation branches use the same fixed
        // center.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(8.6f));
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.70, 114.30)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.70, 114.30)));
        }
        // Boundaries are drawn independently of the site data and do not wait for requestData.
        showCountyBoundary(true);//显示区县边界
        requestData();
    }


    /**
     * Null until the first successful response; the radio group and search listeners test it
     * before use.
     */
    private LightningDetectionBean.Result result1;

    /**
     * Sends one asynchronous request. On success it keeps the result, draws every site (status -1,
     * no name) and writes the per-status counts into the radio labels. On failure it defers to
     * DefaultCallBack, leaving result1 null and the map without markers.
     */
    private void requestData() {
        Call<LightningDetectionBean> lightningDetectionBeanCall = RetrofitUtil.getService(TileService.class).lightingStatus();
        // Logs the request URL for debugging.
        Log.e("test", lightningDetectionBeanCall.request().url().toString());
        lightningDetectionBeanCall.enqueue(new DefaultCallBack<LightningDetectionBean>() {
            @Override
            protected void onSuccess(LightningDetectionBean bean) {
                result1 = bean.getResult();
                addMap(result1.getLightingList(), -1, null);
                LightningDetectionBean.StatisticData sd = result1.getStatisticData();
                threshold.setText("逾期超检（" + sd.getThresholdCheckSize() + "）");
                uncheck.setText("未检测（" + sd.getUnCheckSize() + "）");
                scenecheck.setText("已现场检测（" + sd.getSceneCheckSize() + "）");
                reportprint.setText("报告已寄（" + sd.getReportPrintSize() + "）");
            }

            @Override
            protected void onFail(Call<LightningDetectionBean> call, Throwable t) {
                super.onFail(call, t);
            }
        });
    }

    /**
     * Markers currently on the map; addMap removes and replaces them on each call.
     */
    List<Marker> markers;

    /**
     * @param list   全部数据
     * @param status 根据状态取值
     * @param name  根据名称搜索取值
     */
    private void addMap(List<LightningDetectionBean.LightingList> list, int status, String name) {
        // A name takes precedence over status and yields at most one item. Otherwise status -1
        // keeps the whole list, and any other value keeps items with that exact status; for
        // example, status 2 keeps only items whose getStatus() is 2.
        List<LightningDetectionBean.LightingList> mlist = new ArrayList<>();
        if (name != null) {
            mlist.add(list.stream().filter(item -> item.getDeptName().equals(name)).findFirst().orElse(null));
        } else {
            // With status -1 this is the caller's own list, which addMap only reads.
            mlist = list;
            if (status != -1) {
                mlist = mlist.stream().filter(item -> item.getStatus() == status).collect(Collectors.toList());
            }
        }
        // Old markers are removed from the map before drawing, so each filter replaces the
        // previous one instead of adding to it.
        if (markers == null) {
            markers = new ArrayList<>();
        } else {
            for (Marker m : markers) {
                m.remove();
            }
            markers.clear();
        }

        for (LightningDetectionBean.LightingList item : mlist) {
            int resId = 0;
            // Icons follow the same status codes as the detail labels and the radio buttons.
            if (item.getStatus() == 1) {//逾期超检
                resId = R.mipmap.ic_lightning_status1;
            } else if (item.getStatus() == 0) {//未检测
                resId = R.mipmap.ic_lightning_status2;
            } else if (item.getStatus() == 2) {//已现场检测
                resId = R.mipmap.ic_lightning_status3;
            } else if (item.getStatus() == 3) {//报告已寄
                resId = R.mipmap.ic_lightning_status4;
            }
            // Anchor (0.5, 0.5) centers the icon on the site coordinates.
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(item.getLat(), item.getLon()))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId)));
            markerOptions.infoWindowEnable(true);//默认显示infoWindow
            Marker marker = aMap.addMarker(markerOptions);
            // Attaching the item lets the marker click handler read the site's details straight
            // from the marker.
            marker.setObject(item);
            markers.add(marker);
        }
    }


    public void setListener() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Records the zoom reached after each camera move.
                zoom = cameraPosition.zoom;
                if (zoom >= 8 && zoom <= 9) {
                } else if (zoom >= 6) {
                }
            }

        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Fills the same detail panel as a search pick, using the LightingList that addMap
                // attached to the marker.
                LatLng position = marker.getOptions().getPosition();
                double latitude = position.latitude;
                double longitude = position.longitude;
                // The cast holds because every marker in this activity is created by addMap with a
                // LightingList attached.
                LightningDetectionBean.LightingList lightingList = (LightningDetectionBean.LightingList) marker.getObject();

                // Same 0.1-degree southward offset as the search path, placing the tapped marker
                // above the screen center.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lightingList.getLat() - 0.1, lightingList.getLon())));
                ll_detail.setVisibility(View.VISIBLE);
                name.setText(lightingList.getDeptName());
                address.setText("地址：" + lightingList.getAddress());
                if (lightingList.getStatus() == 1) {
                    status.setTextColor(Color.parseColor("#FF3939"));
                    status.setText("逾期超检");
                } else if (lightingList.getStatus() == 0) {
                    status.setTextColor(Color.parseColor("#999999"));
                    status.setText("未检测");
                } else if (lightingList.getStatus() == 2) {
                    status.setTextColor(Color.parseColor("#FC8E20"));
                    status.setText("已现场检测");
                } else if (lightingList.getStatus() == 3) {
                    status.setTextColor(Color.parseColor("#3686FF"));
                    status.setText("报告已寄");
                } else {
                    status.setText("");
                }

                // Zero-pads month and day exactly as in the search path.
                String month = lightingList.getMonth().length() == 1 ? "0" + lightingList.getMonth() : lightingList.getMonth();
                String day = lightingList.getDay().length() == 1 ? "0" + lightingList.getDay() : lightingList.getDay();
                String format = lightingList.getYear() + "-" + month + "-" + day;
                value7.setText("应检测时间：" + format);
                value1.setText("是否已现场检测：" + (lightingList.getSceneCheck() != null && !lightingList.getSceneCheck().equals("0") ? "是" : "否"));

                String formattedTimestamp = DateUtils.format(lightingList.getCheckTime(), "yyyy-MM-dd");
                value6.setText("实际检测时间：" + (lightingList.getCheckTime() == 0 ? "" : formattedTimestamp));
                value2.setText("是否有不合格情况：" + (lightingList.getUnqualified() != null && !lightingList.getUnqualified().equals("0") ? "是" : "否"));

                value5.setText("整改建议书编号：" + (lightingList.getChangeOpinionCode() == null ? "" : lightingList.getChangeOpinionCode()));
                value3.setText("报告是否打印邮寄：" + (lightingList.getReportPrint() == null || lightingList.getReportPrint().equals("0") ? "否" : "是"));
                value4.setText("报告书编号：" + (lightingList.getReportCode() == null ? "" : lightingList.getReportCode()));
                value8.setText("检测人：" + (lightingList.getCheckUser1() != null ? lightingList.getCheckUser1() : ""));

                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded so it can resume rendering.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses map rendering together with the activity.
        mapView.onPause();
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing removes the markers and polylines before the view itself is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved map state is handed back through mapView.onCreate in initView when the
        // activity is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

    }

    /**
     * Called last in onCreate; it currently does nothing.
     */
    public void initData() {
    }

    /**
     * 展示县的边界
     */
    private void showCountyBoundary(boolean isShow) {
        // The list is created on the calling thread before the worker thread starts and reads it.
        if (countyPolylines == null) {
            countyPolylines = new ArrayList<>();
        }
        // Boundary work runs on a new thread, so onCreate returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Timestamps logged at start and end show how long the boundary work took.
                Log.e("test", System.currentTimeMillis() + "thread");
                // When showing, existing polylines are made visible; if there are none yet, one
                // polyline per county feature is built. When hiding, existing polylines are set
                // invisible.
                if (isShow) {
                    if (countyPolylines != null && countyPolylines.size() != 0) {
                        for (Polyline pl : countyPolylines) {
                            pl.setVisible(true);
                        }
                    } else {
                        for (WHCountyResponseNew.FeaturesBean feature : MyApplication.getWuhanCountyNew().getFeatures()) {
                            // Each coordinate point is a list in [longitude, latitude] order.
                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            PolylineOptions polylineOptions = new PolylineOptions();
                            // A z-index of 101 draws the boundary above map layers with a lower
                            // z-index.
                            polylineOptions.zIndex(101);// 单独设置线的层级
                            polylineOptions.width(5).color(Color.RED);
                            for (List<Double> point : coordinates) {
                                Double lon = point.get(0);
                                Double lat = point.get(1);
                                // The order is swapped for LatLng: a point [114.30, 30.70] becomes
                                // LatLng(30.70, 114.30).
                                polylineOptions.add(new LatLng(lat, lon));
                            }
                            //添加折线
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            // Keeping each polyline lets later calls toggle its visibility without
                            // rebuilding it.
                            countyPolylines.add(polyline);
                        }
                    }

                } else {
                    for (Polyline pl : countyPolylines) {
                        // Hiding only affects polylines already built; if none exist yet, nothing
                        // changes.
                        pl.setVisible(false);
                    }
                }
                Log.e("test", System.currentTimeMillis() + "thread");
            }
        }).start();
    }
}
