/*
 * Shows lightning observations for a chosen area and time span on an AMap map, with per-region
 * statistics in a list below it. Every control (element tab, time spinner, chart-type spinner,
 * area spinner and query button) updates shared fields such as typeIndex, hourIndex, typeArrIndex,
 * province and areaIndex, then calls requestData. requestData clears the previous overlays and
 * sends a Retrofit request through MonitorService. Responses are split into positive and negative
 * strikes and drawn as multi-point overlays; tapping a point opens a detail dialog, and the range
 * response also fills the statistics list and the summary dialog. Area outlines come from an
 * asynchronous district search for the user's city and from boundary data held by MyApplication,
 * drawn or toggled on background threads that lock the fragment.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_wh.adapter.LightningAdapter;
import com.fensarel.nwapp_wh.base.BaseFragment;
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
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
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
 * Registers itself as the DistrictSearch listener, so each search started in initData or by the
 * area spinner reports back through onDistrictSearched.
 */
public class WHLightningFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener {

    private static final String TAG = "LightningActivity";
    private ImageView cbLocation;
    private ImageView iv_location;
    private MapView mapView;
    private AMap aMap;
    private Spinner spTime;
    private FrameLayout fl;
    private NestedScrollView sv;
    private RadioGroup rg_warn;
    private TextView tv_time;
    private LinearLayout lightningStatistics;
    private TextView tvTime;
    private RecyclerView rv;
    private NiceSpinner spType;

    private String[] types = {"雷电监测"};
    /**
     * Labels of spTime; position i pairs with hourType[i], so the two arrays must keep the same
     * length and order.
     */
    private String[] hours = {"当前小时", "过去1小时", "过去3小时", "过去6小时", "过去12小时"
            , "过去24小时", "过去48小时", "过去72小时"};
    /**
     * Chart types for spType; the selected position becomes typeArrIndex and picks the color card
     * shown in ivColor, and position 2 limits the area spinner to a single entry.
     */
    private String[] typeArr = {"闪电分布图", "时空分布图", "密度分布图"};
    /**
     * Hour counts sent with the hourly request and, in range mode, subtracted from the current
     * time; "-1" at position 0 is not passed to parseInt, because position 0 takes its own branch
     * in the time listener.
     */
    private String[] hourType = {"-1", "1", "3", "6", "12", "24", "48", "72"};
    /**
     * Labels of spArea; the selected position is used directly as areaIndex into areas, so entry 0
     * maps to "wh" and entry 1 to "hb".
     */
    private String[] areaArr = {"武汉", "湖北省"};
    /**
     * Indexed by areaIndex: spArea's selected position, or 1 ("hb") for the density chart's single
     * entry. Position 0 is "wh", position 1 is "hb".
     */
    private String[] areas = {"wh", "hb", "hz", "zbbs"};
    /**
     * Sent as the province parameter of every request and passed to the statistics dialog; the
     * area listener sets it to one province name or to a comma-separated list of names.
     */
    private String province = "湖北省";
    private LinearLayout llStartAndEndTime;
    private ImageView ivDeviceColorCard;
    private EditText etEndTime;
    private EditText etStartTime;
    private Button btnQuery;
    private ImageView ivStatics;
    private ImageView ivEfDevice;
    /**
     * Selects the request in requestData: 0 uses the hourly two-thunder endpoint, 1 the start/end
     * range endpoint together with the statistics request.
     */
    private int typeIndex = 0;
    /**
     * Chart type from spType: 0 draws signed strike overlays, 1 draws hourly colored buckets, and
     * 2 pins the area to the Hubei-only entry.
     */
    private int typeArrIndex = 0;
    /**
     * Index into both hours and hourType; saved in onSaveInstanceState and restored in initData.
     */
    private int hourIndex = 0;
    /**
     * The marker and circle lists are emptied by clearMaker and clearCircle before each request,
     * and the device button switches their visibility.
     */
    private List<Marker> markerList;
    private List<Marker> thunderList;
    private List<Circle> circleList;
    private List<MultiPointOverlay> overlayList;
    /**
     * Each holds the single overlay for one polarity; clearLackStation destroys them and resets
     * them to null before new data is drawn.
     */
    private MultiPointOverlay plusMarkerOverlay;
    private MultiPointOverlay minusMarkerOverlay;
    private DistrictSearch mDistrictSearch;
    /**
     * Cache for the parameterless showCityBoundary; filled once from MyApplication and reused
     * while non-empty.
     */
    private List<List<LatLon>> cityBound;
    /**
     * These three lists are filled the first time their boundary is shown, and after that only
     * their visibility is switched.
     */
    private List<Polyline> cityPolylines;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> bsPolylines;
    /**
     * Created eagerly because clearDistrictPolylines iterates it without a null check, and the
     * area listener calls that before any search has finished.
     */
    private List<Polyline> districtPolylines = new ArrayList<>();
    /**
     * Whether the location dot is drawn; the location button flips it and pushes the change into
     * myLocationStyle.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private GroundOverlay groundOverlay;
    private Spinner spArea;
    private ImageView ivColor;
    private String area;
    /**
     * Starts false; the device button flips it after each tap, as traced in that listener.
     */
    private boolean isShowDevice;
    /**
     * Latest statistics result for the current range and province, or null when the response body
     * was null; it is still null if the statistics button is tapped before any response.
     */
    private ThunderStatisBean statisBean;
    private LoadingView loadingView;
    /**
     * Starts empty so the list tabs' isEmpty checks work before the first response arrives.
     */
    private List<ThunderAdtdData.ThunderStatistic> thunderStatisticList = new ArrayList<>();
    /**
     * Latest range response; the statistics summary tap does nothing while it is null.
     */
    private ThunderAdtdData result1;
    private RadioGroup rgElementTab;
    /**
     * Index into areas; the value 0 also adds a city filter to the range request.
     */
    private int areaIndex;
    /**
     * Loaded lazily from MyApplication by the parameterless showCityBoundary.
     */
    private BoundaryData autoStationCity;
    private Context mContext;
    /**
     * Keyword for the district search; it is empty when no station info is saved or when that info
     * parses to null.
     */
    private String userCity;

    /**
     * Runs the setup in order: the map first, then views, adapters and restored indices, then the
     * area, map-touch and chart-type listeners, and finally the user's city lookup, the first
     * district search and the first request. aMap must exist before any listener is registered on
     * it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadingView = new LoadingView(getContext());
        mapView = (MapView) $(R.id.map_view);
        // MapView gets its onCreate call with the saved state before getMap is used; onResume,
        // onPause and onDestroy below continue that forwarding.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //取消掉3D视角
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        //关闭手势旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-150);
        // Each point carries the bean set when the overlay was built; the click opens its detail.
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                // getObject returns what setObject stored when the overlay was built: a
                // ThunderAdtd in the hourly and range paths, or a ThunderThree in
                // addThunderThreeMarkerToMap.
                Object object = pointItem.getObject();
                if (object instanceof ThunderAdtd) {
                    showMarkerDetail((ThunderAdtd) object);
                } else if (object instanceof ThunderThree) {
                    showThunderThreeMarkerDetail((ThunderThree) object);
                }
                // Returning true reports the tap as handled, even for an object of neither type.
                return true;
            }
        });

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置定位蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        this.spTime = (Spinner) this.$(R.id.sp_time);
        fl = (FrameLayout) this.$(R.id.fl);
        //动态设置地图控件大小
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        // The map area gets the full screen height minus 330 dp converted to pixels; for example,
        // a 2340 px screen at density 3 leaves 2340 − 990 = 1350 px.
        layoutParams.height = getScreenHeight(getContext()) - DisplayUtil.dip2px(getContext(), 330);
        fl.setLayoutParams(layoutParams);
        sv = (NestedScrollView) this.$(R.id.sv);
        rg_warn = (RadioGroup) this.$(R.id.rg_warn);
        tv_time = (TextView) this.$(2131298215);
        lightningStatistics = (LinearLayout) this.$(R.id.lightning_statistics);
        tvTime = (TextView) this.$(R.id.time);
        rv = (RecyclerView) this.$(R.id.rv_sub_thunder);
        spType = (NiceSpinner) this.$(R.id.sp_type);
        this.llStartAndEndTime = (LinearLayout) this.$(R.id.ll_time_end_start);
        this.ivDeviceColorCard = (ImageView) this.$(R.id.iv_device_color_card);
        this.etEndTime = (EditText) this.$(R.id.et_time_value_end);
        this.etStartTime = (EditText) this.$(R.id.et_time_value_start);
        this.btnQuery = (Button) this.$(R.id.btn_anytime_query);
        this.ivStatics = (ImageView) this.$(R.id.iv_statics);
        this.ivEfDevice = (ImageView) this.$(R.id.iv_efdevice);
        this.ivColor = (ImageView) this.$(R.id.iv_color);
        //初始化
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, this.hours);
        this.spTime.setAdapter(adapter);
        ArrayAdapter autoStationTypeAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, this.typeArr);
        this.spType.setAdapter(autoStationTypeAdapter);
        // The fragment starts in range mode here, whatever the saved state holds for typeIndex.
        typeIndex = 1;
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the key ends at 0
            // just like a null bundle; only a saved nonzero index is restored.
            if (savedInstanceState.getInt("hourIndex") != 0) {
                hourIndex = savedInstanceState.getInt("hourIndex");
            } else {
                hourIndex = 0;
            }
        } else {
            hourIndex = 0;
        }
        if (savedInstanceState != null) {
            // Same rule for the chart type: a saved 0 and a missing key both give 0.
            if (savedInstanceState.getInt("typeArrIndex") != 0) {
                typeArrIndex = savedInstanceState.getInt("typeArrIndex");
            } else {
                typeArrIndex = 0;
            }
        } else {
            typeArrIndex = 0;
        }
        rgElementTab = (RadioGroup) $(R.id.rg_element_tag);

        //默认保持上次选中状态
        this.spTime.setSelection(hourIndex);
        spArea = (Spinner) this.$(R.id.sp_area_tab);
        markerList = new ArrayList<>();
        circleList = new ArrayList<>();
        thunderList = new ArrayList<>();
        // All four lists start empty so the clear and hide helpers can walk them without null
        // checks.
        overlayList = new ArrayList<>();

        ArrayAdapter areaAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, areaArr);
        spArea.setAdapter(areaAdapter);
        //默认时间
        long startDate = System.currentTimeMillis();
        long endDate = DateUtils.addHours(startDate, 1);
        String startText = DateUtils.format(startDate, "yyyy-MM-dd HH");
        String endText = DateUtils.format(endDate, "yyyy-MM-dd HH");
        etEndTime.setText(endText);
        etStartTime.setText(startText);

        //设置地图中心点为武汉，缩放级别8.9
        CameraUpdate level = CameraUpdateFactory.zoomTo(8.9f);//设置缩放等级
        aMap.moveCamera(level);//设置地图缩放等级
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.75, 114.4)));

        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In the density chart the area is pinned to index 1 ("hb") whatever position
                // reports; otherwise the position picks the entry of areas directly.
                areaIndex = typeArrIndex == 2 ? 1 : position;
                // Removes the outline drawn by the previous district search before the new area is
                // drawn; only the "wh" case starts a new search.
                clearDistrictPolylines();
                String areaStr = areas[areaIndex];
                CameraUpdate level = CameraUpdateFactory.zoomTo(6.0f);//设置缩放等级
                switch (areaStr) {
                    case "wh":
                        level = CameraUpdateFactory.zoomTo(8.9f);
                        aMap.moveCamera(level);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.75, 114.4)));
                        try {
                            // The search runs asynchronously, and onDistrictSearched draws the
                            // outline of userCity when the result arrives. The DistrictSearch
                            // constructor can throw AMapException, which is printed and leaves the
                            // outline undrawn.
                            mDistrictSearch = new DistrictSearch(getContext());
                            //设置查询监听
                            mDistrictSearch.setOnDistrictSearchListener(WHLightningFragment.this);
                            DistrictSearchQuery query = new DistrictSearchQuery();
                            query.setKeywords(userCity);//传入关键字
                            query.setShowBoundary(true);//是否返回边界值
                            mDistrictSearch.setQuery(query);
                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                        level = CameraUpdateFactory.zoomTo(6.0f);
                        // "wh" keeps province at Hubei and hides the city, Huazhong and
                        // surrounding-province boundaries; the narrower Wuhan choice reaches the
                        // request through areaIndex 0 instead.
                        province = "湖北省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "hb":
                        //设置地图中心点
                        level = CameraUpdateFactory.zoomTo(6.4f);
                        aMap.moveCamera(level);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(28.8, 112.5)));
                        level = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        // "hb" shows the city boundaries of the province and hides the other two
                        // sets.
                        showCityBoundary(true);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    // "hz" and "zbbs" widen province to several comma-separated names and switch
                    // on their own boundary set; they are picked only when areaIndex is 2 or 3.
                    case "hz":
                        level = CameraUpdateFactory.zoomTo(5.2f);
                        province = "湖北省,湖南省,河南省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(true);
                        showBS(false);
                        break;
                    case "zbbs":
                        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
                        level = CameraUpdateFactory.zoomTo(4.8f);
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(true);
                        break;
                }

                // Called after province and areaIndex are updated, so the new request carries the
                // new area.
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // While a finger is down on the map, the scroll view may not intercept, so drags
                // pan the map; lifting the finger gives scrolling back to the scroll view.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sv.requestDisallowInterceptTouchEvent(false);
                } else {
                    sv.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picks the color card image by chart type: one for 0, one for 1 and one for any
                // other position.
                if (position == 0) {
                    ivColor.setImageResource(R.mipmap.ic_lightning_color);
                } else if (position == 1) {
                    ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
                } else {
                    ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
                }
                Log.e("test", position + "");
                // Stored before the area adapter is swapped, so any area selection handled
                // afterwards sees the new chart type when it computes areaIndex.
                typeArrIndex = position;
                // The density chart offers Hubei only: the area spinner gets a one-entry adapter,
                // province and areaIndex are set to Hubei directly, and the city boundaries are
                // shown.
                if (position == 2) {
                    String cityArr[] = {"湖北省"};
                    spArea.setAdapter(new CommonSpinnerAdapter(getContext(), Arrays.asList(cityArr)));
                    spArea.setSelection(0);
                    province = "湖北省";
                    areaIndex = 1;
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);
                    showBS(false);
                } else {
                    int selectedItemPosition = spArea.getSelectedItemPosition();
                    // Any other chart type restores the full area list and selects its first
                    // entry.
                    spArea.setAdapter(new CommonSpinnerAdapter(getContext(), Arrays.asList(areaArr)));
                    spArea.setSelection(0);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When area holds text, the area spinner is given a single-entry list instead of the
        // default labels.
        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"周边八省"};
            spArea.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, areaArr));
        }
        String userStaInfo = SpUtil.getUserStaInfo(getContext());
        if (TextUtils.isEmpty(userStaInfo)) {
            userCity = "";
        } else {
            // The saved station info is JSON; its name becomes the search keyword, and a null bean
            // leaves userCity empty.
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                userCity = staInfoBean.getName();
            } else {
                userCity = "";
            }

        }
        //开始查询
        try {
            mDistrictSearch = new DistrictSearch(getContext());
            mDistrictSearch.setOnDistrictSearchListener(WHLightningFragment.this);
            DistrictSearchQuery query = new DistrictSearchQuery();
            query.setKeywords(userCity);//传入关键字
            query.setShowBoundary(true);//是否返回边界值
            mDistrictSearch.setQuery(query);
            mDistrictSearch.searchDistrictAsyn();//开始搜索
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Hides the city boundaries; before they have been built, this call finds no list and does
        // nothing.
        showCityBoundary(false);
        // Loads data for the default range mode and the default time fields set above.
        requestData();
    }

    /**
     * 获取屏幕高度(px)
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // From API 17, getRealSize gives the full display including system bars; older versions
        // fall back to getSize, which leaves out decoration areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }

    /**
     * Removes every marker from the map and from its list, walking backwards so removing index i
     * never shifts an index still to be visited; both lists end empty but non-null.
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
     * Same backward walk for the circles, which leaves circleList empty.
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
     * Takes the ground overlay off the map, then releases it with destroy.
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
        cbLocation = (ImageView) this.$(R.id.cb_show_location);
        iv_location = (ImageView) this.$(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips showLocation and the visibility of iv_location; the shared style
                // object is changed and passed to setMyLocationStyle again so the map applies it.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);  //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);  //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        rg_warn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The "all" tab puts a total row in front of the per-region rows.
                    case R.id.tv_warn_all:
                        // An empty list leaves the previous adapter in place. thunderStatisticList
                        // becomes non-empty only in the same callback that sets result1, so
                        // result1 is set whenever the code below runs.
                        if (thunderStatisticList.isEmpty()) {
                            return;
                        }
                        //计算总数
                        List<ThunderAdtdData.ThunderStatistic> addAll = new ArrayList<>();
                        int negative1 = 0;
                        int positive2 = 0;
                        for (ThunderAdtdData.ThunderStatistic thunderStatistic : thunderStatisticList) {
                            negative1 += thunderStatistic.getNegative();
                            positive2 += thunderStatistic.getPositive();
                        }
                        ThunderAdtdData.ThunderStatistic thunderStatistic = new ThunderAdtdData.ThunderStatistic();
                        thunderStatistic.setAll(negative1 + positive2);
                        thunderStatistic.setNegative(negative1);
                        thunderStatistic.setPositive(positive2);
                        String text = "00至23时";
                        // Spans of up to 12 hours (positions 0 to 4) label the total row with the
                        // start and end hours of the response, for example 14至17时; longer spans
                        // keep the whole-day label.
                        if (hourIndex < 5) {
                            text = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "HH")
                                    + "至"
                                    + DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "HH") + "时";
                        }
                        thunderStatistic.setText(text);
                        addAll.add(thunderStatistic);
                        addAll.addAll(thunderStatisticList);
                        // A new layout manager and adapter are set on each switch, so the list
                        // shows the rows built here.
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv.setAdapter(new LightningAdapter(getContext(), addAll));
                        String s = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                        String s0 = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                        String time = s + "至" + s0 + "BJT";
                        tv_time.setText(time);
                        break;
                    // The "province" tab shows the per-region rows without a total.
                    case R.id.tv_warn_province:
                        if (thunderStatisticList.isEmpty()) {
                            return;
                        }
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv.setAdapter(new LightningAdapter(getContext(), thunderStatisticList));
                        String s1 = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                        String s2 = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                        String time1 = s1 + "至" + s2 + "BJT";
                        tv_time.setText(time1);
                        break;

                }
            }
        });
        lightningStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary dialog needs result1 for its title, so nothing opens before the
                // first range response.
                if (result1 == null) {
                    return;
                }
                LightningDialog lightningDialog = new LightningDialog();
                lightningDialog.setData(thunderStatisticList);
                lightningDialog.setTitle("闪电信息汇总表格\n" + DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") + "至" + DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") + "BJT");
                lightningDialog.show(getFragmentManager(), "arriveStationDialog");
            }
        });
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In range mode, position 0 sets the fields to the current hour and the next, and
                // any other position ends at now and starts hourType[position] hours earlier;
                // position 3 parses "6" and starts six hours back. In hourly mode (typeIndex 0)
                // the fields are left alone, and requestData sends the hourType string directly.
                hourIndex = position;
                if (typeIndex == 1) {
                    if (position == 0) {
                        long startDate = System.currentTimeMillis();
                        long endDate = DateUtils.addHours(startDate, 1);
                        String startText = DateUtils.format(startDate, "yyyy-MM-dd HH");
                        String endText = DateUtils.format(endDate, "yyyy-MM-dd HH");
                        etEndTime.setText(endText);
                        etStartTime.setText(startText);
                    } else {
                        long endDate = System.currentTimeMillis();
                        long startDate = DateUtils.addHours(endDate, -(Integer.parseInt(hourType[hourIndex])));
                        String startText = DateUtils.format(startDate, "yyyy-MM-dd HH");
                        String endText = DateUtils.format(endDate, "yyyy-MM-dd HH");
                        etEndTime.setText(endText);
                        etStartTime.setText(startText);
                    }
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
                // The three-thunder tab selects range mode and shows its time fields, statistics
                // button and chart type; the two-thunder tab selects hourly mode and hides them.
                // Any other id keeps typeIndex and still requests.
                switch (checkedId) {
                    case R.id.cb_three_thunder:
                        typeIndex = 1;
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        ivStatics.setVisibility(View.VISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.VISIBLE);
                        break;
                    case R.id.cb_two_thunder:
                        typeIndex = 0;
                        llStartAndEndTime.setVisibility(View.GONE);
                        ivDeviceColorCard.setVisibility(View.INVISIBLE);
                        ivStatics.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.INVISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                requestData();
            }
        });
        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the time currently in the field; the confirmed value is
                // written back at hour precision and takes effect on the next query.
                String s = String.valueOf(etStartTime.getText());
                showTimeDialog(s, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etStartTime.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    }
                });
            }
        });
        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = String.valueOf(etEndTime.getText());
                showTimeDialog(s, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etEndTime.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    }
                });
            }
        });
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests with the times in the fields as they stand.
                requestData();
            }
        });
        //查看闪电统计信息dialog
        ivStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the latest statistics, which can be null or belong to an earlier range if
                // the statistics request has not returned yet.
                showStaticsInfoDetail(statisBean, province);
            }
        });
        //切换设备标记和范围圈的显示
        ivEfDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is set from the flag before it flips, so the flag means "currently
                // hidden". Starting from false, the first tap hides markers and circles and sets
                // the flag true; the second shows them and sets it back to false.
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
     * Sets the visibility of the device markers and range circles only; markers in thunderList are
     * left as they are.
     */
    private void hideShowMarkerAndCircle(boolean isShowDevice) {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).setVisible(isShowDevice);
            }

        }
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).setVisible(isShowDevice);
            }
        }
    }

    /**
     * Shows the loading view, removes every overlay the previous request drew, then sends the
     * request chosen by typeIndex. Responses are drawn through addThunderTwoMarkerToMap, and
     * onComplete dismisses the loading view.
     */
    private void requestData() {
        loadingView.showLoading();
        clearLackStation();
        clearMaker();
        clearCircle();
        clearGroundOverlay();
        // The hour string is read here in both modes, but only the hourly request sends it.
        String hour = hourType[hourIndex];
        if (typeIndex == 0) {
            MonitorService monitorService = Services.getMonitorService();
            // Hourly mode: hour and province go straight to the two-thunder endpoint, and a null
            // body draws nothing.
            monitorService.getTwoThunderHourData(hour, province).enqueue(new DefaultCallBack<ThunderAdtdData>() {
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
            String s = etStartTime.getText().toString();
            String s0 = etEndTime.getText().toString();
            // The hour-precision field text is parsed to epoch milliseconds and sent as decimal
            // strings; the statistics request and the strike request use the same pair.
            long startDate = DateUtils.parseLongDate(s, "yyyy-MM-dd HH");
            long endDate = DateUtils.parseLongDate(s0, "yyyy-MM-dd HH");
            // The statistics button shows the figures of this range and province.
            RetrofitUtil.getService(MonitorService.class).getStatisInfo(startDate + "", endDate + "", province)
                    .enqueue(new DefaultCallBack<ThunderStatisInfo>() {
                        @Override
                        protected void onSuccess(ThunderStatisInfo data) {
                            // statisBean is replaced on every successful response, and a null body
                            // clears it.
                            if (data != null) {
                                statisBean = data.getResult();
                            } else {
                                statisBean = null;
                            }
                        }
                    });

            // areaIndex 0 adds the Wuhan city name as a filter; any other area sends null for that
            // parameter.
            Call<ThunderAdtdData> anyTimeCall = RetrofitUtil.getService(MonitorService.class)
                    .getAnyTimeTwoThunderHourData(startDate + "",
                            endDate + "", province, areaIndex == 0 ? "武汉市" : null);
            anyTimeCall.request().url().toString();
            anyTimeCall.enqueue(new DefaultCallBack<ThunderAdtdData>() {
                                @Override
                                protected void onSuccess(ThunderAdtdData data) {
                                    if (data != null) {
                                        // result1 and thunderStatisticList are stored before
                                        // drawing, so the list tabs and the summary dialog read
                                        // the same response.
                                        result1 = data;
                                        thunderStatisticList = data.getThunderStatisticList();
                                        addThunderTwoMarkerToMap(data);
                                        // The list is refreshed for the tab now checked. With no
                                        // tab checked, the default branch checks the first button,
                                        // whose change listener then builds the list from the
                                        // fields just stored.
                                        int checkedRadioButtonId = rg_warn.getCheckedRadioButtonId();
                                        switch (checkedRadioButtonId) {
                                            case R.id.tv_warn_all:
                                                // With no rows, a fresh empty list replaces the
                                                // field and the adapter shows nothing; the layout
                                                // manager from an earlier call is kept.
                                                if (thunderStatisticList.isEmpty()) {
                                                    thunderStatisticList = new ArrayList<>();
                                                    rv.setAdapter(new LightningAdapter(getContext(),
                                                            thunderStatisticList));
                                                    break;
                                                }
                                                //计算总数
                                                List<ThunderAdtdData.ThunderStatistic> addAll = new ArrayList<>();
                                                int negative1 = 0;
                                                int positive2 = 0;
                                                for (ThunderAdtdData.ThunderStatistic thunderStatistic : thunderStatisticList) {
                                                    negative1 += thunderStatistic.getNegative();
                                                    positive2 += thunderStatistic.getPositive();
                                                }
                                                ThunderAdtdData.ThunderStatistic thunderStatistic = new ThunderAdtdData.ThunderStatistic();
                                                thunderStatistic.setAll(negative1 + positive2);
                                                thunderStatistic.setNegative(negative1);
                                                thunderStatistic.setPositive(positive2);
                                                String text = "";
                                                // Unlike the tab listener, this label uses the
                                                // requested start and end milliseconds, so a range
                                                // from 14:00 to 17:00 reads 14至17时.
                                                if (hourIndex < 5) {
                                                    text = DateUtils.format(startDate, "HH")
                                                            + "至"
                                                            + DateUtils.format(endDate, "HH") + "时";
                                                } else {
                                                    text = "00至23时";
                                                }
                                                thunderStatistic.setText(text);
                                                addAll.add(thunderStatistic);
                                                addAll.addAll(thunderStatisticList);
                                                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                                rv.setAdapter(new LightningAdapter(getContext(), addAll));
                                                String s = DateUtils.reformat(result1.getStartTime(),
                                                        "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                                String s0 = DateUtils.reformat(result1.getEndTime(),
                                                        "yyyy-MM-dd HH:mm:ss",
                                                        "MM-dd HH:mm");
                                                String time = s + "至" + s0 + "BJT";
                                                tv_time.setText(time);
                                                break;
                                            case R.id.tv_warn_province:
                                                if (thunderStatisticList.isEmpty()) {
                                                    thunderStatisticList = new ArrayList<>();
                                                    rv.setAdapter(new LightningAdapter(getContext(),
                                                            thunderStatisticList));
                                                    break;
                                                }
                                                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                                rv.setAdapter(new LightningAdapter(getContext(), thunderStatisticList));
                                                String s1 = DateUtils.reformat(result1.getStartTime(),
                                                        "yyyy-MM-dd HH:mm:ss",
                                                        "MM-dd HH:mm");
                                                String s2 = DateUtils.reformat(result1.getEndTime(),
                                                        "yyyy-MM-dd HH:mm:ss",
                                                        "MM-dd HH:mm");
                                                String time1 = s1 + "至" + s2 + "BJT";
                                                tv_time.setText(time1);
                                                break;
                                            default:
                                                ((RadioButton) rg_warn.getChildAt(0))
                                                        .setChecked(true);
                                                break;
                                        }

                                    }

                                }

                                @Override
                                protected void onComplete() {
                                    // Dismisses the loading view once the strike request ends,
                                    // whether it succeeded or failed.
                                    super.onComplete();
                                    loadingView.dismiss();
                                }
                            });

        }
    }

    private void addThunderThreeMarkerToMap(ThunderThreeData thunderThreeData) {
        // Polarity is split by intensity: above zero is positive, zero and below is negative, and
        // a point with an empty district is dropped from both lists.
        List<ThunderThree> lightning = thunderThreeData.getDisplayList();
        List<ThunderThree> lightningPositive = new ArrayList<>();
        List<ThunderThree> lightningNegative = new ArrayList<>();
        for (ThunderThree thunderThree : lightning) {
            if (TextUtils.isEmpty(thunderThree.getDistrict())) {
                continue;
            }
            if (thunderThree.getIntens() > 0) {
                lightningPositive.add(thunderThree);
            } else {
                lightningNegative.add(thunderThree);
            }
        }
        // Chart 0 draws the two polarity overlays into the fields that clearLackStation resets;
        // chart 1 draws hourly buckets into overlayList; chart 2 draws nothing here.
        if (typeArrIndex == 0) {
            if (lightningPositive.size() > 0) {
                MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                // The inflated layout is rendered into the icon bitmap, and anchor (0.5, 0.5)
                // centers it on the strike position.
                View markerLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_plus_marker, null);
                overlayOptions.icon(BitmapDescriptorFactory.fromView(markerLayout));
                overlayOptions.anchor(0.5F, 0.5F);
                plusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
                List<MultiPointItem> multiPointItemsPlus = new ArrayList<>();
                for (ThunderThree adtd : lightningPositive) {
                    LatLng latLng = new LatLng(adtd.getLatitude(), adtd.getLongitude());
                    MultiPointItem multiPointItem = new MultiPointItem(latLng);
                    multiPointItem.setObject(adtd);
                    multiPointItemsPlus.add(multiPointItem);
                }
                plusMarkerOverlay.setItems(multiPointItemsPlus);
            }
            if (lightningNegative.size() > 0) {
                MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                View markerLayout = LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_minus_marker, null);
                overlayOptions.icon(BitmapDescriptorFactory.fromView(markerLayout));
                overlayOptions.anchor(0.5F, 0.5F);
                this.minusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
                List<MultiPointItem> multiPointItemsMinus = new ArrayList<>();
                for (ThunderThree adtd : lightningNegative) {
                    LatLng latLng = new LatLng(adtd.getLatitude(), adtd.getLongitude());
                    MultiPointItem multiPointItem = new MultiPointItem(latLng);
                    multiPointItem.setObject(adtd);
                    multiPointItemsMinus.add(multiPointItem);
                }
                this.minusMarkerOverlay.setItems(multiPointItemsMinus);
            }
            tvTime.setText(DateUtils.reformat(thunderThreeData.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH") + "-" + DateUtils.reformat(thunderThreeData.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH"));
        } else if (typeArrIndex == 1) {
            //第一步:按小时分类
            List<List<ThunderThree>> labs = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                List<ThunderThree> lightningTemp = new ArrayList<>();
                labs.add(lightningTemp);
            }
            for (ThunderThree lightningTemp : lightning) {
                // getHour must be 0 to 23; any other value makes labs.get throw
                // IndexOutOfBoundsException.
                labs.get(lightningTemp.getHour()).add(lightningTemp);
            }
            for (List<ThunderThree> lightnings : labs) {
                if (lightnings.size() == 0) {
                    continue;
                }
                View markerLayout = LayoutInflater.from(getContext()).inflate(R.layout
                        .lightning_marker_view, null, false);
                ImageView ivMarker = markerLayout.findViewById(R.id.iv_marker);
                // Every point in a bucket has the same hour, so the first one sets the tint for
                // the whole overlay.
                int color = getColor(lightnings.get(0).getHour());
                ivMarker.setColorFilter(color);
                MultiPointOverlayOptions options = new MultiPointOverlayOptions();
                options.icon(BitmapDescriptorFactory.fromView(markerLayout));
                MultiPointOverlay overlay = aMap.addMultiPointOverlay(options);
                List<MultiPointItem> items = new ArrayList<>();
                for (ThunderThree item : lightnings) {
                    MultiPointItem it = new MultiPointItem(new LatLng(item.getLatitude(), item
                            .getLongitude()));
                    it.setObject(item);
                    items.add(it);
                }
                overlay.setItems(items);
                // Kept in overlayList so clearLackStation destroys these overlays on the next
                // request.
                overlayList.add(overlay);
            }
        }
    }

    /**
     * Maps an hour to a color in one-hour bands from 0 to 22; hour 12, for example, falls in the
     * 12–13 band and gives "#ff0000". Hour 23, null, and values outside 0 to 22 keep the starting
     * value "#00d2ff".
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
     * Same split as the three-thunder variant, keyed on litCurrent: zero and below count as
     * negative, and an empty litCity drops the point. The overlays replace the fields that
     * clearLackStation clears first.
     */
    private void addThunderTwoMarkerToMap(ThunderAdtdData thunderTwoData) {
        // Clears again although requestData already did, so when two requests overlap, the later
        // response replaces the earlier overlays instead of adding to them.
        clearLackStation();
        List<ThunderAdtd> lightning = thunderTwoData.getDisplayList();
        List<ThunderAdtd> lightningPositive = new ArrayList<>();
        List<ThunderAdtd> lightningNegative = new ArrayList<>();
        for (ThunderAdtd adtd : lightning) {
            if (TextUtils.isEmpty(adtd.getLitCity())) {
                continue;
            }
            if (adtd.getLitCurrent() > 0) {
                lightningPositive.add(adtd);
            } else {
                lightningNegative.add(adtd);
            }
        }

        // The options and item-list variables are reused for the second polarity, but each overlay
        // gets fresh instances.
        MultiPointOverlayOptions overlayOptions;
        List<MultiPointItem> multiPointItems;
        if (lightningPositive.size() > 0) {
            overlayOptions = new MultiPointOverlayOptions();
            View markerLayout = LayoutInflater.from(getContext()).inflate(R.layout
                    .layout_plus_marker, null);
            overlayOptions.icon(BitmapDescriptorFactory.fromView(markerLayout));
            overlayOptions.anchor(0.5F, 0.5F);
            this.plusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            multiPointItems = new ArrayList<>();
            for (ThunderAdtd adtd : lightningPositive) {
                LatLng latLng = new LatLng(adtd.getLat(), adtd.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(latLng);
                multiPointItem.setObject(adtd);
                multiPointItems.add(multiPointItem);
            }
            this.plusMarkerOverlay.setItems(multiPointItems);
        }

        if (lightningNegative.size() > 0) {
            overlayOptions = new MultiPointOverlayOptions();
            View markerLayout = LayoutInflater.from(getContext()).inflate(R.layout
                    .layout_minus_marker, null);
            overlayOptions.icon(BitmapDescriptorFactory.fromView(markerLayout));
            overlayOptions.anchor(0.5F, 0.5F);
            this.minusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            multiPointItems = new ArrayList<>();
            for (ThunderAdtd adtd : lightningNegative) {
                LatLng latLng = new LatLng(adtd.getLat(), adtd.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(latLng);
                multiPointItem.setObject(adtd);
                multiPointItems.add(multiPointItem);
            }
            this.minusMarkerOverlay.setItems(multiPointItems);
        }

        // The label spans the response's start and end times as month, day and hour.
        String time = DateUtils.reformat(thunderTwoData.getStartTime(), "yyyy-MM-dd HH:mm:ss",
                "MM月dd日HH时") + "-" + DateUtils.reformat(thunderTwoData.getEndTime(),
                "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
        tvTime.setText(time);

    }

    //展示闪电统计信息
    private void showStaticsInfoDetail(ThunderStatisBean thunderStatisBean, String province) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderStatisBean", thunderStatisBean);
        bundle.putSerializable("province", province);
        ThunderStaticsInfoDialog dialog = new ThunderStaticsInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(ThunderAdtd thunderAdtd) {
        // The dialog reads the strike from the "ThunderAdtd" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderAdtd", thunderAdtd);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "Dialog");
    }

    private void showThunderThreeMarkerDetail(ThunderThree thunderAdtd) {
        // The same dialog class serves three-thunder points, under the "ThunderThree" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderThree", thunderAdtd);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "Dialog");
    }

    private void showEfDeviceDialog(EfDeviceWarnBean efDeviceWarnBean) {
        // Passes the device warning bean to its dialog under the "EfDeviceWarnBean" key.
        VirusEfDeviceDialog dialog = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EfDeviceWarnBean", efDeviceWarnBean);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "showEfDeviceDialog");
    }

    //生命周期 方法
    @Override
    public void onResume() {
        // MapView follows the fragment's resume and pause through these two calls.
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Overlays are removed while the map still exists, before mapView.onDestroy; the loading
        // view is dismissed because a request may still be running.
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
     * 点之间以分号;分割，每个点的经度和纬度以逗号,分割（经度在前）
     */
    private List<LatLng> getPolylineFromString(String str) {
        // Example: "114.1,30.5;114.2,30.6" gives two points, (30.5, 114.1) and then (30.6, 114.2).
        // A segment without a comma makes coors[1] throw, and a non-numeric part makes parseDouble
        // throw.
        List<LatLng> latLngList = new ArrayList<>();
        String[] lineSegs = str.split(";");
        for (int i = 0; i < lineSegs.length; i++) {
            String lineSeg = lineSegs[i];
            String[] coors = lineSeg.split(",");
            double lat = Double.parseDouble(coors[1]);
            double lng = Double.parseDouble(coors[0]);
            LatLng latLng = new LatLng(lat, lng);
            latLngList.add(latLng);
        }
        return latLngList;
    }

    public void clearLackStation() {
        // Each overlay is destroyed and its field set to null, so later calls skip it; overlayList
        // is emptied backwards.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData reads hourIndex and typeArrIndex back from these keys.
        outState.putInt("typeIndex", typeIndex);
        outState.putInt("hourIndex", hourIndex);
        outState.putInt("typeArrIndex", typeArrIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /**
     * On a new thread, loads the city boundary data from MyApplication into cityBound when
     * cityBound is empty, then draws each ring as a 3 px red polyline.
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
                    List<LatLon> lines = cityBound.get(i);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < lines.size(); j++) {
                        latLngs.add(new LatLng(lines.get(j).getLat(), lines.get(j).getLon()));
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(latLngs).color
                            (Color.RED);
                    Polyline polyline = aMap.addPolyline(options);
                }

            }
        }).start();
    }

    /**
     * Parses the field text at hour precision and hands the milliseconds to the picker under
     * "dateTime"; the listener receives the confirmed time.
     */
    public void showTimeDialog(String timeText, AutoStationTimeDialog.OnConfirmListener
            onConfirmListener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long dateTime = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(onConfirmListener);
        dialog.show(getFragmentManager(), "editTimeDialog");
    }

    /**
     * Builds bounds from two corners plus fixed offsets per area name: the first corner's latitude
     * gets second and its longitude gets first; the second corner's latitude gets third and its
     * longitude gets four. For "湖北省", a first corner of (29.0, 108.0) becomes (28.55, 107.4). Any
     * other name leaves all four offsets at zero.
     */
    public LatLngBounds getColorMapBound(String area, float overlapLeftLatOne, float
            overlapLeftLonOne, float overlapLeftLatTwo, float overlapLeftLonTwo) {
        float first = 0;
        float second = 0;
        float third = 0;
        float four = 0;
        switch (area) {
            case "湖北省":
                first = -0.6f;
                second = -0.45000002f;
                third = -0.15f;
                four = 0.55f;
                break;
            case "华中区域":
                first = 0.2f;
                second = -0.6f;
                third = 0.35f;
                four = 0.1f;
                break;
            case "周边八省":
                first = -1.5500001f;
                second = -4.10f;
                third = 3.55f;
                four = 1.75f;
                break;
        }
        LatLng latLngLeft = new LatLng(overlapLeftLatOne + second, +overlapLeftLonOne + first);
        LatLng latLngRight = new LatLng(overlapLeftLatTwo + third, +overlapLeftLonTwo + four);
        // LatLngBounds takes the southwest corner first and the northeast corner second.
        return new LatLngBounds(latLngLeft, latLngRight);
    }

    /**
     * Uses only the first district in the result; an empty district list draws nothing. Each boundary
     * string becomes a 5 px red polyline. These polylines are kept in districtPolylines, which
     * replaces them on each search and clears them on a change of area.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        //获取行政区域边界坐标点列表
        DistrictItem districtItem = districtResult.getDistrict().get(0);
        // districtBoundary returns one string per ring, each in the format getPolylineFromString
        // parses.
        String[] boundarys = districtItem.districtBoundary();
        if (boundarys == null) {
            return;
        }
        // Removes an earlier outline only once a usable boundary arrives, so a null or empty
        // result leaves the old outline on the map.
        clearDistrictPolylines();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        int count = 0;
        for (String lineStr : boundarys) {
            count++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + lineStr.toString());

            List<LatLng> lattList = getPolylineFromString(lineStr);
            PolylineOptions options = new PolylineOptions().addAll(lattList).width(5).color(Color.RED);
            Polyline polyline = aMap.addPolyline(options);
            districtPolylines.add(polyline);
            for (LatLng latLng : lattList) {
                boundsBuilder.include(latLng);
            }
        }

        Log.d(TAG, "onDistrictSearched:count= " + count);

    }

    private void clearDistrictPolylines() {
        // Takes each polyline off the map, then empties the list so the next search starts fresh.
        for (Polyline polyline : districtPolylines) {
            polyline.remove();
        }
        districtPolylines.clear();
    }

    /**
     * Runs on a new thread and holds the fragment's lock, so this method and the other two
     * boundary toggles do not run at the same time. On the first show, the polylines are built
     * from MyApplication's city bounds, one 3 px red line per ring. Later calls only change
     * visibility, and a hide before the first show does nothing.
     */
    private void showCityBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (WHLightningFragment.this) {
                if (isShow) {
                    // An empty list counts as not built, so if the city bounds held no rings, the
                    // next show tries again.
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> ABounds = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < ABounds.size(); i++) {
                            List<LatLon> latLonList = ABounds.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < latLonList.size(); j++) {
                                latLngList.add(new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon()));
                            }
                            PolylineOptions options = new PolylineOptions().width(3).addAll(latLngList).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(options);
                            cityPolylines.add(polyline);
                        }
                    } else if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isShow);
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

    private void showHuaZhongBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (WHLightningFragment.this) {
                if (isShow) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        // Only the first ring of the first bound is drawn; each point is a pair
                        // with longitude at index 0 and latitude at index 1.
                        List<List<Double>> latLonList = (List) MyApplication.getHuaZhong().getBound().get(0);

                        List<LatLng> latLngList = new ArrayList<>();
                        for (int i = 0; i < latLonList.size(); i++) {
                            List<Double> doubleList = latLonList.get(i);
                            latLngList.add(new LatLng(doubleList.get(1), doubleList.get(0)));
                        }
                        PolylineOptions options = new PolylineOptions().width(3).addAll(latLngList).color(Color.RED);
                        Polyline polyline = aMap.addPolyline(options);
                        huazhongPolylines.add(polyline);
                    } else if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(isShow);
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
     * Same lazy build and visibility toggle as showCityBoundary, applied to the features in
     * MyApplication.getBS(), under the same lock.
     */
    private void showBS(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (WHLightningFragment.this) {

                if (isShow) {
                    if (bsPolylines == null || bsPolylines.size() == 0) {
                        bsPolylines = new ArrayList<>();
                        BSResponse bs = MyApplication.getBS();
                        Gson gs = new Gson();
                        List<BSResponse.FeaturesBean> features = bs.getFeatures();
                        for (BSResponse.FeaturesBean featuresBean : features) {
                            BSResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();
                            // The coordinates object is turned into text and parsed again with
                            // Gson into nested lists of the depth the geometry type needs.
                            String lList = geometry.getCoordinates().toString();
                            // A "Polygon" holds a list of rings; any other type is read one level
                            // deeper, as a list of polygons. Each ring becomes a 5 px red
                            // polyline.
                            if (geometry.getType().equals("Polygon")) {
                                List<List<List<Double>>> latLonList1 = gs.fromJson(lList, new TypeToken<List<List<List<Double>>>>() {
                                }.getType());
                                for (List<List<Double>> latLonList : latLonList1) {
                                    List<LatLng> latLngList = new ArrayList<>();
                                    for (int i = 0; i < latLonList.size(); i++) {
                                        List<Double> doubleList = latLonList.get(i);
                                        // Points are [longitude, latitude] pairs, so index 1
                                        // becomes the latitude.
                                        latLngList.add(new LatLng(doubleList.get(1), doubleList.get(0)));
                                    }
                                    PolylineOptions options = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                    Polyline polyline = aMap.addPolyline(options);
                                    bsPolylines.add(polyline);
                                }
                            } else {
                                List<List<List<List<Double>>>> latLonList1 = gs.fromJson(lList, new TypeToken<List<List<List<List<Double>>>>>() {
                                }.getType());
                                for (List<List<List<Double>>> mutils : latLonList1) {
                                    for (List<List<Double>> latLonList : mutils) {
                                        List<LatLng> latLngList = new ArrayList<>();
                                        for (int i = 0; i < latLonList.size(); i++) {
                                            List<Double> doubleList = latLonList.get(i);
                                            latLngList.add(new LatLng(doubleList.get(1), doubleList.get(0)));
                                        }
                                        PolylineOptions options = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                        Polyline polyline = aMap.addPolyline(options);
                                        bsPolylines.add(polyline);
                                    }
                                }
                            }
                        }
                    } else if (bsPolylines != null && bsPolylines.size() > 0) {
                        for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                            bsPolylines.get(i).setVisible(isShow);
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

    @Override
    public int getLayoutResourceId() {
        // The activity's layout, with the time and area choosers as the platform spinners this
        // fragment drives (the activity uses NiceSpinner there).
        return R.layout.fragment_lightning_wh;
    }

}
