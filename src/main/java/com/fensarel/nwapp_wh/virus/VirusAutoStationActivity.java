/*
 * Shows weather-station observations for one district on an AMap map, with device alarm rings and
 * hospital icons laid over them. Once the map loads, a district search draws the boundary, stores
 * the trimmed district code in adCode and issues the first data request. Later changes to element,
 * time or mode re-query through searchElementData, requestAnyTimeData or requestAnyTimePreData.
 * Single-time results are kept in curSurfData and lackList, and range results in arriveList. The
 * add…MarkersToMap methods turn these lists into one cluster overlay held in markerOverlay, which
 * clearStation destroys before each redraw. The fields isSingleTime, isHourType, elementType,
 * elementText, subElementIndex and hourType hold the screen state that requests, labels, subtitles
 * and the ranking table all read.
 */
package com.fensarel.nwapp_wh.virus;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.AutoStationTableBean;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.HospitalBean;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationAnytimeElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationAnytimeElementMinuteDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementMinuteDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationLackInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.VirusHospitalDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.VirusStationElementHourDialog;
import com.fensarel.nwapp_wh.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Acts as its own map-loaded and district-search listener: onMapLoaded starts the district search,
 * and onDistrictSearched, once the boundary arrives, sets adCode and triggers the first station
 * request.
 */
public class VirusAutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener
    {

    /**
     * Chinese year-month-day-hour(-minute) patterns, used only by the two subtitle builders to
     * format the selected times before appending "BJT".
     */
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    /**
     * Log tag for the zoom and lifecycle debug messages in this screen.
     */
    private static final String TAG = "VirusAutoStationAct";
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private BoundaryData autoStationCity;
    private DistrictSearch mDistrictSearch;
    private GroundOverlay colorMapOverlay;
    private MapView mMapView;
    private AMap aMap;
    private ImageView ivMyPosition;
    private List<StaInfoEntity> lackList;
    private ClusterOverlay markerOverlay;
    /**
     * Passed to every cluster overlay this screen builds. The wind overlay receives it through
     * dip2px and the text overlays receive it as is, so both get 0 while it stays 0.
     */
    private int clusterRadius = 0;
    private List<Polyline> searchPolylines;
    private TextView tvPre;
    private TextView tvTemp;
    private TextView tvPress;
    private TextView tvHum;
    private TextView tvWind;
    private TextView tvVis;
    private RadioGroup anyTimeElementTab;
    private ImageView ivStationQuery;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private EditText etSingleTimeValue;
    private LinearLayout llQuality;
    private ImageView prev;
    private ImageView next;
    private ImageView ivTableRank;

    /**
     * Labels of the single-time / any-time spinner. The spinner listener switches on the label
     * text, so these strings must stay identical to its case labels.
     */
    private String[] times = {"单时次", "任意时次"};
    /**
     * Labels for a station-kind choice. No adapter or listener in this file reads this array.
     */
    private String[] stations = {"军运站", "区域站"};
    /**
     * Labels of the hourly / 5-minute spinner. Its listener switches on these exact strings to set
     * hourType and isHourType.
     */
    private String[] hours = {"小时", "5分钟"};
    /**
     * True while one moment is shown (curSurfData path), false while a start–end range is shown
     * (arriveList path). Checkbox and tab handlers branch on it to pick which request or redraw to
     * run.
     */
    private boolean isSingleTime = true;//任意时次还是选定时次
    /**
     * True for hourly data ("yyyy-MM-dd HH" times), false for 5-minute data ("yyyy-MM-dd HH:mm").
     * Every time parse, format, limit check and dialog choice in this screen follows it.
     */
    private boolean isHourType = true;//是连续时次还是5分钟时次

    /**
     * Weather-code strings handed to the weather-code dialog. The dialog opens only when this list
     * is non-empty.
     */
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private List<List<LatLon>> cityBound;
    /**
     * District list from the last successful boundary search. The my-position button reads its
     * first entry to zoom back to the district.
     */
    private ArrayList<DistrictItem> district;
    private Polyline cityPolyLine;
    private List<Polyline> cityPolylines;
    /**
     * When true, the next single-time response opens the sub-element popup instead of drawing
     * markers. It is reset to false as soon as the popup is opened.
     */
    private boolean isShowPop;
    /**
     * Becomes the string "pre" only when the activity is recreated from state saved by
     * onSaveInstanceState, and stays null otherwise.
     */
    private String flag;
    private Button btnAnyTimeQuery;
    private String titleStr = "实况";
    private NiceSpinner spHourTab;
    private NiceSpinner spTimeTab;
    /**
     * Rows of the ranking popup, rebuilt each time the table opens. It may be replaced by its
     * first-100 subList, and the header toggle re-sorts whatever list it then holds.
     */
    List<AutoStationTableBean> valList = null;
    private CheckBox cbShowStationName;
    private CheckBox cbShowStationNum;
    private BottomSheetBehavior behavior;
    private CheckBox cbTime;
    /**
     * Latest single-time arrive list. The name/number checkboxes and popup choices redraw from it
     * without a new request.
     */
    private List<SurfData> curSurfData;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    /**
     * Latest range-mode arrive list, used for the range ranking table and for the station count in
     * the range subtitle.
     */
    private List<SurfAnyTimeData> arriveList;
    /**
     * Overlays and circles added by requestEfDevice. They are tracked so that the next device
     * request can remove them before drawing again.
     */
    private List<MultiPointOverlay> deviceOverlayList;
    private TextView tvDownload;
    private List<HospitalBean> hospital;

    /**
     * Area key sent with the range and windowed-precipitation requests.
     */
    String areaType = "hb";
    /**
     * Result of the windowed-precipitation request. The ranking table appends its rows when one of
     * the 3/6/12/24-hour sub-elements is selected.
     */
    private List<VirusDataBean> virusArriveList;

    LoadingView promptDialog;
    private List<EfDeviceBean> efList;
    private List<Circle> circleList;
    private LinearLayout llSingleTime;
    private LinearLayout llSingleElement;
    private LinearLayout llStartAndEndTime;
    private TextView tvTrafficTemp;

    /**
     * Hands the layout and the title resource to the toolbar base activity.
     */
    public VirusAutoStationActivity() {
        super(R.layout.live_activity_army_autostation, R.string.title_activity_virus);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The "pre" key is written by onSaveInstanceState, so a non-null bundle here means the
        // activity is being recreated.
        if (bundle != null) {
            flag = bundle.getString("pre");
        }
        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // The AMap MapView must receive onCreate with the saved bundle before getMap is used, so
        // that it can restore its own state.
        mMapView.onCreate(bundle);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        //隐藏倾斜角和方向旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        //设置地图样式
        Utils.applyCustomMapStyle(aMap);

        //控制最大级别
        aMap.setMaxZoomLevel(14);
        // Zoom is confined to levels 4–14. The camera listener below maps this range onto the seek
        // bar by subtracting 4.
        aMap.setMinZoomLevel(4f);

        seekBar = findViewById(R.id.vs_seekBar);
        tvZoom = findViewById(R.id.tv_zoom);


        // The district search and the first data load wait for this callback, so no request is
        // issued before the map has loaded.
        aMap.setOnMapLoadedListener(this);


        //初始化行政区查询对象
        try {
            // If construction throws AMapException, mDistrictSearch stays null. onMapLoaded then
            // skips the search, so onDistrictSearched never runs from that path.
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        //去掉指南针
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Default window: the single time and the end time are the current hour, and the start is
        // 23 hours earlier, which covers 24 hourly slots inclusive. For example, with the hour at
        // 15 the start becomes 16 of the previous day. The three edit texts must already be bound
        // when this runs.
        long now = System.currentTimeMillis();
        String dateString = DateUtils.format(now, "yyyy-MM-dd HH");
        String dateStringSeven = DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH");
        //设置默认时间
        etTimeValueStart.setText(dateStringSeven);
        etTimeValueEnd.setText(dateString);
        etSingleTimeValue.setText(dateString);

        // Created here so that the first requestEfDevice call finds empty lists to clear.
        deviceOverlayList = new ArrayList<>();
        circleList = new ArrayList<>();
    }

    @Override
    public void onMapLoaded() {
        //设置地图的默认级别
        int defaultLevel = 4;
        CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(defaultLevel);
        aMap.moveCamera(cameraZoom);
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            LatLng latLng = new LatLng(30.14, 109.00);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            aMap.moveCamera(mCameraUpdate);
        }

        // Requests the boundary of the named city. The result arrives asynchronously in
        // onDistrictSearched, which draws it and starts the data load.
        DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
        mDistrictSearchQuery.setKeywords("武汉");
        mDistrictSearchQuery.setShowBoundary(true);//是否返回边界值
        if (mDistrictSearch != null) {
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.searchDistrictAsyn();
        }

        // Only the finish callback acts; the continuous callback just logs the zoom.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Mirrors the zoom on the seek bar and its label. For example, zoom 8.6 truncates
                // to 8, progress becomes 4 and the label shows "5".
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                // Zoom levels of 10 and above are treated as 9 when placing the label. The top
                // margin is (8 − (zoom − 3)) × 10 dp, so zoom 5 gives 60 dp, and zoom 12 is capped
                // to 9, which gives 20 dp.
                if (zoom >= 10) {
                    zoom = 9;
                }
                int marginTop = ((int) zoom) - 3;
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) tvZoom.getLayoutParams());
                layoutParams.setMargins(DisplayUtil.dip2px(VirusAutoStationActivity.this, 3), DisplayUtil.dip2px(VirusAutoStationActivity
                        .this, (8 - marginTop) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        // One click listener serves both the hospital overlay and the device overlays; it tells
        // them apart by the object stored on each point.
        aMap.setOnMultiPointClickListener(multiPointClickListener);
    }

    /**
     * Refreshes the device layer. Old device icons and rings are removed at once, then the device
     * list is fetched asynchronously and each device gets an icon overlay and a 15 km ring,
     * coloured by status and alarm level. Every search and range request calls this first.
     */
    private void requestEfDevice() {
        clearDeviceOverlay();
        clearCircle();

        MonitorService api = RetrofitUtil.getService(MonitorService.class);
        api.getEfDeviceData().enqueue(new DefaultCallBack<EfDeviceListData>() {

            @Override
            protected void onSuccess(EfDeviceListData result) {
                if (result != null) {
                    efList = result.getResult();

                    if (efList != null && efList.size() > 0) {

                        // Icon choice: status "1" with a null or 0 alarm level gives the OK icon,
                        // levels 1–3 give their alarm icons, any other level gives gray, and any
                        // status other than "1" gives gray. For example, status "1" with level 2
                        // gives ic_efdevice_alarm_2.
                        for (int i = 0; i < efList.size(); i++) {
                            EfDeviceBean deviceBean = efList.get(i);
                            double lat = deviceBean.getLatitude();
                            double lon = deviceBean.getLongitude();
                            String status = deviceBean.getStatus();
                            Integer grade = deviceBean.getAlarmlevel();

                            int imageId = R.mipmap.ic_efdevice_alarm_ok;
                            if ("1".equals(status)) {
                                if (grade == null || grade == 0) {
                                    imageId = R.mipmap.ic_efdevice_alarm_ok;
                                } else {
                                    if (grade == 1) {
                                        imageId = R.mipmap.ic_efdevice_alarm_1;
                                    } else if (grade == 2) {
                                        imageId = R.mipmap.ic_efdevice_alarm_2;
                                    } else if (grade == 3) {
                                        imageId = R.mipmap.ic_efdevice_alarm_3;
                                    } else {
                                        imageId = R.mipmap.ic_efdevice_gray;
                                    }
                                }
                            } else {
                                imageId = R.mipmap.ic_efdevice_gray;
                            }


                            // The icon is set on the overlay options, so each device gets its own
                            // single-item overlay so that it can carry its own icon. The bean is
                            // attached to the point so the click listener can open its dialog.
                            List<MultiPointItem> multiPointItemList = new ArrayList<MultiPointItem>();
                            MultiPointItem multiPointItem = new MultiPointItem(new LatLng(lat, lon));
                            multiPointItem.setObject(deviceBean);
                            multiPointItemList.add(multiPointItem);
                            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                            overlayOptions.icon(BitmapDescriptorFactory.fromResource(imageId)).anchor(0.5f, 0.5f);
                            MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);
                            multiPointOverlay.setItems(multiPointItemList);
                            deviceOverlayList.add(multiPointOverlay);
                        }

                        // A second pass over the same list draws the rings, using the same status
                        // and level rules as the icons: green for level 0 or null, red for 1,
                        // orange for 2, yellow for 3, and gray for other levels or a status other
                        // than "1".
                        for (int i = 0; i < efList.size(); i++) {
                            EfDeviceBean deviceBean = efList.get(i);
                            String status = deviceBean.getStatus();
                            Integer grade = deviceBean.getAlarmlevel();

                            int color = Color.parseColor("#3BE309");
                            if ("1".equals(status)) {
                                if (grade == null) {
                                    color = Color.parseColor("#3BE309");
                                } else {
                                    if (grade == 0) {
                                        //不存在预警
                                        color = Color.parseColor("#3BE309");
                                    } else if (grade == 1) {
                                        //红色
                                        color = Color.parseColor("#FF0000");
                                    } else if (grade == 2) {
                                        //橙色
                                        color = Color.parseColor("#FF8000");
                                    } else if (grade == 3) {
                                        //黄色
                                        color = Color.parseColor("#FFDF00");
                                    } else {
                                        color = Color.parseColor("#636363");
                                    }
                                }
                            } else {
                                color = Color.parseColor("#636363");
                            }



                            double lat = deviceBean.getLatitude();
                            double lon = deviceBean.getLongitude();
                            //绘制一个圆形
                            CircleOptions optionCircle = new CircleOptions();
                            LatLng centerLatLng = new LatLng(lat, lon);
                            optionCircle.center(centerLatLng);
                            // The AMap circle radius is in metres, so every device gets a 15 km
                            // ring with a 10-pixel stroke in its level colour.
                            optionCircle.radius(15000);
                            optionCircle.strokeColor(color);
                            optionCircle.strokeWidth(10);
                            Circle circle = aMap.addCircle(optionCircle);

                            circleList.add(circle);

                        }

                    }
                }
            }

        });
    }

    /**
     * Walks from the end so that removing index i never shifts an element not yet visited. Each
     * circle is taken off the map and dropped from the list.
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
     * Same reverse walk as clearCircle, applied to the device icon overlays.
     */
    private void clearDeviceOverlay() {
        if (deviceOverlayList != null && deviceOverlayList.size() > 0) {
            for (int i = deviceOverlayList.size() - 1; i >= 0; i--) {
                deviceOverlayList.get(i).remove();
                deviceOverlayList.remove(i);
            }
        }
    }

    /**
     * The dialog reads the device bean from its arguments under the "surfData" key.
     */
    private void showEfDeviceDialog(EfDeviceBean data) {
        VirusEfDeviceDialog dialog = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "showEfDeviceDialog");
    }

    //医院和设备图标的点击事件
    AMap.OnMultiPointClickListener multiPointClickListener = new AMap.OnMultiPointClickListener() {
        // 设置MultiPointOverlay的点击事件监听接口
        @Override
        public boolean onPointClick(MultiPointItem multiPointItem) {
            // Hospitals and devices are told apart by the object attached to the point. A point
            // carrying any other object is ignored, and returning false leaves the event to the
            // map.
            Object object = multiPointItem.getObject();
            if (object instanceof HospitalBean) {
                HospitalBean data = (HospitalBean) multiPointItem.getObject();
                showHospitalDialog(data);
            }else if(object instanceof EfDeviceBean){
                EfDeviceBean data = (EfDeviceBean) multiPointItem.getObject();
                showEfDeviceDialog(data);
            }

            return false;
        }
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        searchPolylines = new ArrayList<>();

        cityPolylines = new ArrayList<>();
        ivStationQuery = (ImageView) $(R.id.iv_station_query);

        etSingleTimeValue = (EditText) $(R.id.time_value);
        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);

        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);

        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);
        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);

        cbTime = findViewById(R.id.cb_time);
        cbShowStationName = findViewById(R.id.cb_station_name);
        cbShowStationNum = findViewById(R.id.cb_station_num);

        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        tvDownload = findViewById(R.id.tv_download);
        spHourTab = findViewById(R.id.sp_hour_tab);
        spTimeTab = findViewById(R.id.sp_time_tab);
        ivMyPosition = findViewById(R.id.iv_my_position);

        // Spinner positions map straight back to the times and hours arrays in the listeners, so
        // the adapters must be built from those same arrays.
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, times);
        ArrayAdapter<String> httpAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, hours);
        spTimeTab.setAdapter(timeAdapter);
        spHourTab.setAdapter(httpAdapter);
        tvDownload.setVisibility(View.INVISIBLE);

        llSingleElement = findViewById(R.id.ll_single_element);
        tvPre = findViewById(R.id.tv_pre);
        tvTemp = findViewById(R.id.tv_temp);
        tvPress = findViewById(R.id.tv_press);
        tvHum = findViewById(R.id.tv_hum);
        tvVis = findViewById(R.id.tv_vis);
        tvWind = findViewById(R.id.tv_wind);
        tvTrafficTemp = findViewById(R.id.tv_traffic_temp);
        cbOk = findViewById(R.id.cb_ok);
        cbSuspicious = findViewById(R.id.cb_suspicious);
        cbError = findViewById(R.id.cb_error);
        llQuality = findViewById(R.id.ll_quality);

        // The bottom sheet starts collapsed. The cbTime checkbox flips it between collapsed and
        // expanded.
        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Fills subElements for the default "temp" element, so that the first addMakerData call
        // finds a list to index.
        initSubelementSpinner();


    }

    @Override
    protected void setListener() {
        // tvTemp starts selected to match the default elementType "temp". Every element tab and
        // control then routes to the shared onClick.
        super.setListener();
        ivMyPosition.setOnClickListener(this);
        tvPre.setOnClickListener(this);
        tvTemp.setSelected(true);
        tvTemp.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvTrafficTemp.setOnClickListener(this);

        ivStationQuery.setOnClickListener(this);

        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);

        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(this);
        // Any change of the range element tab reloads the range data for the current adCode.
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                requestAnyTimeData(adCode);
            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });


        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switches on the label text. Single-time mode shows the element bar and time
                // field, and the quality row for every element except visibility. Any-time mode
                // hides them, shows the range tab and start/end fields, and forces cbOk on before
                // requesting.
                String item = times[position];
                switch (item) {
                    case "单时次":
                        if (!"vis".equals(elementType)) {
                            llQuality.setVisibility(View.VISIBLE);
                        }
                        isSingleTime = true;
                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        searchElementData(adCode);
                        break;
                    case "任意时次":
                        isSingleTime = false;
                        llQuality.setVisibility(View.GONE);
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);

                        cbOk.setChecked(true);
                        requestAnyTimeData(adCode);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Switching to "hour" resets the times to the current hour, with the start 23
                // hours earlier. Switching to "5分钟" rounds now with getTimeRound5Min and sets the
                // start 300000 ms (5 minutes) before the rounded time. For example, a rounded
                // 10:35 gives a start of 10:30 and an end of 10:35.
                long now = System.currentTimeMillis();
                String item = hours[position];

                switch (item) {
                    case "小时":
                        hourType = "hour";
                        isHourType = true;
                        String dateString = DateUtils.format(now, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(dateString);
                        String dateStringSeven = DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH");

                        etTimeValueStart.setText(dateStringSeven);
                        etTimeValueEnd.setText(dateString);
                        break;
                    case "5分钟":
                        hourType = "minute";
                        isHourType = false;
                        long timeRound5Min = DateUtils.getTimeRound5Min(now);
                        String dateMinuteString = DateUtils.format(timeRound5Min, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(dateMinuteString);
                        etTimeValueStart.setText(DateUtils.format(timeRound5Min - 300000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(dateMinuteString);

                        break;
                }
                // Precipitation uses a different sub-element list in hourly mode, so the list is
                // rebuilt before the current mode's request is repeated.
                initSubelementSpinner();
                if (isSingleTime) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // In single-time mode the cached curSurfData is redrawn with the new label flags. In range
        // mode the data is fetched again, because range items read the flags only when they are
        // built.
        cbShowStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleTime) {
                    addMakerData(lackList, curSurfData);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbShowStationNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleTime) {
                    addMakerData(lackList, curSurfData);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // Toggles the sheet from its current state and ignores isChecked, so the checkbox and the
        // sheet can fall out of step if the sheet is dragged.
        cbTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // The quality checkboxes re-query, because the marker builders read the checkbox states
        // while building items.
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleTime) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleTime) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleTime) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
    }

    //设置要素类型
    private String elementType = "temp";//设置要素类型
    /**
     * Name of the selected sub-element. It is shown in the subtitle, passed as the dialog tag, and
     * checked by changeLabelValue for the weather-code format.
     */
    private String subElementType = "当前气温";//设置子要素类型
    private String elementText = "气温";
    /**
     * Index into subWindElements when elementType is "wind", otherwise into subElements. Element
     * tabs reset it to 0, and addMakerData clamps it when it is out of range.
     */
    private int subElementIndex = 0;
    /**
     * Station type sent with single-time requests. When it equals "1,2", the hour dialog receives
     * a fixed station tag in place of the sub-element name.
     */
    private String stationType = "1,2";//区域站
    /**
     * Either "hour" or "minute". It is sent with every request and forms the prefix of each
     * dialog's "type" argument (for example "hour_temp").
     */
    private String hourType = "hour";//小时或 者 分钟

    /**
     * Refreshes the sub-element list for the current element. Wind uses its own wind list. Hourly
     * precipitation uses the area-rain hour list, and every other case uses the element's minute
     * list.
     */
    private void initSubelementSpinner() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else {
            SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if ("pre".equals(elementType) && isHourType) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                subElements = meteoElement.getSubMinuteElements();
            }
            // When there is only one choice it becomes the selected sub-element name at once,
            // since no popup is needed to pick it.
            if (subElements.size() == 1) {
                subElementType = subElements.get(0).getName();
            }

        }
    }

    /**
     * Builds and shows a drop-down of sub-element names under the element bar. Picking one records
     * subElementIndex and subElementType, then redraws from cached data or issues a
     * windowed-precipitation request.
     */
    private void initSubelementPop() {
        List<String> stringList = new ArrayList<>();
        View inflate = View.inflate(this, R.layout.lv_list_view_army, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView listView = inflate.findViewById(R.id.list_view);
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement element : subWindElements) {
                stringList.add(element.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.pop_spinner_layout, stringList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A wind choice redraws directly from curSurfData and then refreshes the
                    // subtitle with the raw arrive and lack counts.
                    subElementIndex = position;
                    MeteoWindSubElement element = subWindElements.get(position);
                    subElementType = element.getName();
                    addWindMarkerData(curSurfData, element);
                    showStationTimeSubTitle(curSurfData.size(), lackList.size());
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if ("pre".equals(elementType) && isHourType) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                subElements = meteoElement.getSubMinuteElements();
            }
            for (MeteoSubElement element : subElements) {
                stringList.add(element.getName());
            }

            listView.setAdapter(new ArrayAdapter<>(this, R.layout.pop_spinner_layout, stringList));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeteoSubElement element = subElements.get(position);
                    subElementIndex = position;
                    String subSelectedElementName = element.getName();
                    subElementType = subSelectedElementName;
                    // The 3/6/12/24-hour precipitation choices need a time window of data, so they
                    // go to requestAnyTimePreData. Every other choice redraws from the cached
                    // single-time lists.
                    if (element.getName().equals("过去3小时降水") || element.getName().equals("过去6小时降水") || element
                            .getName().equals("过去12小时降水") || element.getName().equals("过去24小时降水")) {
                        requestAnyTimePreData(element.getName());
                    } else {
                        addMakerData(lackList, curSurfData);
                    }


                    popupWindow.dismiss();
                }
            });
        }

        // The popup is shown only when there is at least one name, so an empty list leaves the map
        // unchanged.
        if (stringList.size() > 0) {
            //定位Popupwindow
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    private String getCheckedTag(RadioGroup radioGroup) {

        // Returns the tag of the checked radio button as a string. The tag is what identifies the
        // element in ElementUnit and MeteoElementUtil lookups.
        RadioButton radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        return String.valueOf(radioButton.getTag());
    }

    private String getRequestHourTime(EditText editText) {
        // Parses the hourly field text, converts it with bjToUtc and formats it with seconds for
        // the request. A field holding "HH" yields "yyyy-MM-dd HH:mm:ss" in the converted zone.
        String timeStr = editText.getText().toString().trim();
        long rawTime = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH");
        long utcTime = DateUtils.bjToUtc(rawTime);

        return DateUtils.format(utcTime, "yyyy-MM-dd HH:mm:ss");
    }

    private String getRequestMinuteTime(EditText editText) {
        // Same as the hourly version, but parses the minute-precision field text.
        String timeStr = editText.getText().toString().trim();
        long rawTime = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm");
        long utcTime = DateUtils.bjToUtc(rawTime);

        return DateUtils.format(utcTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void requestAnyTimeData(String adcode) {
        // Loads range data. It refreshes devices, shows the loader, re-enables cbOk if it was
        // disabled, and titles the screen with the checked tab text and its unit. It then converts
        // both fields according to isHourType and sends the window. On success the result is
        // stored in arriveList and drawn, and the loader closes in onComplete whether or not the
        // call succeeded.
        requestEfDevice();
        promptDialog.showLoading();
        if (!cbOk.isEnabled()) {
            cbOk.setEnabled(true);
        }
        RadioButton radioButton = findViewById(anyTimeElementTab.getCheckedRadioButtonId());
        String typeName = radioButton.getText().toString();
        // The unit in the title comes from the checked tab's tag, not its text. Each tab tag must
        // therefore have an ElementUnit entry.
        String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(titleStr + typeName + "观测数据(单位:" + unit + ")");
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(getCheckedTag(anyTimeElementTab));

        String startTime;
        String endTime;
        // The field patterns must match the mode, because the hour and minute spinner rewrites
        // both fields in the matching format.
        if (isHourType) {
            startTime = getRequestHourTime(etTimeValueStart);
            endTime = getRequestHourTime(etTimeValueEnd);
        } else {
            startTime = getRequestMinuteTime(etTimeValueStart);
            endTime = getRequestMinuteTime(etTimeValueEnd);
        }

        MonitorService service = Services.getMonitorService();
        service.getAnyTimeVirusData(areaType, stationType, element.getRequestName(), hourType, startTime, endTime).enqueue(new
                                                                                                                                   DefaultCallBack<WeatherAnyTimeData>(this) {
                                                                                                                                   @Override
                                                                                                                                   protected void onSuccess(WeatherAnyTimeData result) {
                                                                                                                                       arriveList = result
                                                                                                                                               .getArriveList();

                                                                                                                                       List<StaInfoEntity> staInfoEntityList = result.getLackSta();
                                                                                                                                       addAnyTimeStationMarkersToMap(arriveList, startTime, endTime,
                                                                                                                                               staInfoEntityList);
                                                                                                                                   }

                                                                                                                                   @Override
                                                                                                                                   protected void onComplete() {
                                                                                                                                       super.onComplete();
                                                                                                                                       promptDialog.dismiss();
                                                                                                                                   }
                                                                                                                               });

    }


    /**
     * Fetches precipitation for a window ending at the single-time value. The request goes by the
     * adCode field rather than a parameter, and the result is drawn as precipitation markers, with
     * the popup choice name carried through to the dialogs.
     */
    public void requestAnyTimePreData(String preName) {
        requestEfDevice();
        promptDialog.showLoading();
        setTitle(titleStr + elementText + "观测数据(单位:mm)");
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        // returnHour counts the hours before the end slot, so the window covers returnHour + 1
        // hourly slots. The values 2, 5, 11 and 23 give 3, 6, 12 and 24 slots, and any other name
        // gives a one-slot window.
        int returnHour = 2;
        switch (preName) {
            case "过去3小时降水":
                returnHour = 2;
                break;
            case "过去6小时降水":
                returnHour = 5;
                break;
            case "过去12小时降水":
                returnHour = 11;
                break;
            case "过去24小时降水":
                returnHour = 23;
                break;
            default:
                returnHour = 0;
                break;
        }

        // The end is always parsed with the hourly pattern. Then, for example, a 3-hour window
        // ending at 12:00:00 after conversion starts at 10:00:00.
        long rawTime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        long utcTime = DateUtils.bjToUtc(rawTime);
        String endTime = DateUtils.format(utcTime, "yyyy-MM-dd HH:mm:ss");

        String startTime = DateUtils.format(DateUtils.addHours(utcTime, -returnHour), "yyyy-MM-dd HH:mm:ss");

        MonitorService service = RetrofitUtil.getService(MonitorService.class);
        service.getVirusLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime).enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData result) {
                if (result != null) {
                    virusArriveList = result.getArriveList();
                    List<StaInfoEntity> staInfoEntityList = result.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, staInfoEntityList, preName);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();

            }
        });


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_my_position:
                //将地图缩放到行政区范围
                if (null != district && district.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    String[] boundary = district.get(0).districtBoundary();
                    if (null == boundary) {
                        return;
                    }
                    for (String aBoundary : boundary) {
                        List<LatLng> list = getPolylineFromString(aBoundary);
                        for (LatLng lng : list) {
                            builder.include(lng);
                        }

                    }
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);

                    aMap.animateCamera(mCameraUpdate);
                } else {
                    showToast("获取位置信息失败");
                }
                break;
            case R.id.iv_station_query:
                Intent intent = new Intent(this, StationSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.et_time_value_start:
                //小时弹窗
                showTimeDialog(etTimeValueStart.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        long nowTimes = new Date().getTime();
                        if (isHourType) {
                            long timeLong = nowTimes - dateTime - 86400 * 10 * 1000;
                            if (timeLong > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        } else {
                            long timeLong = nowTimes - dateTime - 86400 * 5 * 1000;
                            if (timeLong > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                //小时弹窗
                showTimeDialog(etTimeValueEnd.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        if (isHourType) {
                            etTimeValueEnd.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            // Applies the same 10-day or 5-day age limits as the start field, and on success
            // immediately re-queries the single time.
            case R.id.time_value:
                showTimeDialog(etSingleTimeValue.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        long nowTimes = new Date().getTime();
                        if (isHourType) {
                            long timeLong = nowTimes - dateTime - 86400 * 10 * 1000;
                            if (timeLong > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        } else {
                            long timeLong = nowTimes - dateTime - 86400 * 5 * 1000;
                            if (timeLong > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                        }
                        searchElementData(adCode);
                    }
                });
                break;
            // prev and next step the single time by one hour or five minutes and re-query. See
            // prevTime and nextTime.
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.tv_temp:
                // Each element tab follows the same steps: reset the index, select only its own
                // tab, set elementType and elementText, and set the quality row and popup flag
                // before re-querying.
                subElementIndex = 0;
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvTrafficTemp.setSelected(false);
                elementType = "temp";
                elementText = "气温";
                llQuality.setVisibility(View.VISIBLE);
                // With isShowPop true, the response opens the sub-element popup instead of
                // drawing, so the user picks a sub-element first.
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press:
                subElementIndex = 0;
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvTrafficTemp.setSelected(false);
                elementType = "prs";
                elementText = "气压";
                llQuality.setVisibility(View.VISIBLE);
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_pre:
                subElementIndex = 0;
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvTrafficTemp.setSelected(false);
                elementType = "pre";
                elementText = "降水";
                llQuality.setVisibility(View.VISIBLE);
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum:
                subElementIndex = 0;
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvTrafficTemp.setSelected(false);
                elementType = "hum";
                elementText = "湿度";
                llQuality.setVisibility(View.VISIBLE);
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_vis:
                subElementIndex = 0;
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvTrafficTemp.setSelected(false);
                elementType = "vis";
                elementText = "能见度";
                // Visibility has no quality row and no popup. Its minute sub-element list is
                // loaded here, and subElementType takes the element text so the subtitle names it.
                llQuality.setVisibility(View.GONE);

                SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                subElements = meteoElement.getSubMinuteElements();
                subElementType = elementText;

                isShowPop = false;
                searchElementData(adCode);
                break;
            case R.id.tv_wind:
                subElementIndex = 0;
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvTrafficTemp.setSelected(false);
                elementType = "wind";
                elementText = "风";
                llQuality.setVisibility(View.VISIBLE);
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_traffic_temp:
                subElementIndex = 0;
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvTrafficTemp.setSelected(true);
                // Road temperature reuses elementType "vis". Everything downstream tells it apart
                // from visibility only through elementText.
                elementType = "vis";
                elementText = "路面温度";

                llQuality.setVisibility(View.GONE);

                SingleMeteoElement meteoElementTemp = MeteoElementUtil.getSingleMeteoElement(elementType);
                subElements = meteoElementTemp.getSubMinuteElements();
                subElementType = elementText;

                isShowPop = false;
                searchElementData(adCode);
                break;

            case R.id.iv_table_rank:
                // Builds a full-screen ranking popup. The rows come from the current mode's cached
                // data; invalid values are filtered out, the rest are sorted by the element's
                // natural direction and capped at 100 rows.
                LoadingView promptDialogRank = new LoadingView(this);
                promptDialogRank.showLoading();
                View inflate = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = inflate.findViewById(R.id.tv_table_title);
                TextView tvTableTime = inflate.findViewById(R.id.tv_table_time);
                TextView tvTableElement = inflate.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = inflate.findViewById(R.id.ll_table_element);
                ImageView ivArrow = inflate.findViewById(R.id.iv_arrow);
                tvTableTitle.setText(titleStr + elementText + "实况排行");
                PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = inflate.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                pop.setClippingEnabled(false);
                // The popup is anchored to the toolbar title view and centred, and clipping is
                // disabled so that it can cover the whole window.
                pop.showAtLocation(this.title, Gravity.CENTER, 0, 0);
                RecyclerView rvTable = inflate.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));
                valList = new ArrayList<>();
                String ele;
                // Range mode ranks arriveList by the checked tab's tag. Single-time mode ranks
                // curSurfData, plus any windowed-precipitation rows, by the selected sub-element.
                if (!isSingleTime) {
                    ele = getCheckedTag(anyTimeElementTab);
                    tvTableTime.setText(etTimeValueStart.getText().toString() + " 至 " + etTimeValueEnd.getText().toString());

                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(ele)) {
                            tvTableElement.setText("降水量(毫米)");
                        } else if ("tempMax".equals(ele)) {
                            tvTableElement.setText("最高气温(℃)");
                        } else if ("tempMin".equals(ele)) {
                            tvTableElement.setText("最低气温(℃)");
                        } else if ("humMax".equals(ele)) {
                            tvTableElement.setText("最高湿度(%)");
                        } else if ("humMin".equals(ele)) {
                            tvTableElement.setText("最低湿度(%)");
                        } else if ("other".equals(ele)) {
                            tvTableElement.setText("积雪深度(厘米)");
                        }

                        // Values above 9999 are left out for every range element. Precipitation
                        // and snow depth also drop values at or below zero, so a precipitation
                        // total of 0 does not appear while trace precipitation does.
                        for (SurfAnyTimeData purDatum : arriveList) {
                            Float element = 0f;
                            if ("pre".equals(ele)) {
                                element = purDatum.getPre();
                                // Precipitation rows outside (0, 9999] are skipped, except the
                                // marker 999990, which bypasses the range check and stays in the
                                // list as 0 (trace precipitation).
                                if(element!=999990) {
                                    if (element > 9999 || element <= 0) {
                                        continue;
                                    }
                                } else {
                                    element = 0f;//微量降水
                                }
                            } else if ("tempMax".equals(ele)) {
                                element = purDatum.getTempMax();
                                if (element > 9999) {
                                    continue;
                                }
                            } else if ("tempMin".equals(ele)) {
                                element = purDatum.getTempMin();
                                if (element > 9999) {
                                    continue;
                                }
                            } else if ("humMax".equals(ele)) {
                                element = purDatum.getMaxHum();
                                if (element > 9999) {
                                    continue;
                                }
                            } else if ("humMin".equals(ele)) {
                                element = purDatum.getMinHum();
                                if (element > 9999) {
                                    continue;
                                }
                            } else if ("other".equals(ele)) {
                                element = purDatum.getSnowDepth();
                                if (element > 9999 || element <= 0) {
                                    continue;
                                }
                            }
                            String city = purDatum.getCity();
                            String name = purDatum.getName();
                            valList.add(new AutoStationTableBean(name, city, element));
                        }
                        // The minimum temperature ranks ascending and the others descending.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean t1, AutoStationTableBean t2) {
                                if ("tempMin".equals(ele) ) {
                                    return Float.compare(t1.getValue(), t2.getValue());
                                } else {
                                    return Float.compare(t2.getValue(), t1.getValue());
                                }
                            }

                        });

                        // A list of 250 rows becomes a 100-row subList view. A list of exactly 100
                        // is also wrapped, without any change in content.
                        if (valList != null && valList.size() >= 100) {
                            valList = valList.subList(0, 100);
                        }

                        rvTable.setAdapter(new MyAdapter(valList, ele));
                    }
                } else {
                    // The single-time header carries the sub-element name with its unit. Dew point
                    // under humidity shows ℃ in place of %.
                    ele = elementType;
                    tvTableTime.setText(etSingleTimeValue.getText().toString());
                    // subElementIndex must be valid for the current element's list at this point.
                    // For wind it is read from subWindElements.
                    String s = "wind".equals(ele) ? subWindElements.get(subElementIndex).getName() : subElements.get(subElementIndex).getName();
                    // The single-time table is filled only when curSurfData has rows. Otherwise
                    // the popup opens with an empty list.
                    if (curSurfData != null && curSurfData.size() > 0) {
                        if ("pre".equals(ele)) {

                            tvTableElement.setText(s + "(毫米)");
                        } else if ("temp".equals(ele)) {
                            tvTableElement.setText(s + "(℃)");
                        } else if ("prs".equals(ele)) {
                            tvTableElement.setText(s + "(hPa)");
                        } else if ("hum".equals(ele)) {

                            if ("露点温度".equals(s)) {
                                tvTableElement.setText(s + "(℃)");
                            } else {
                                tvTableElement.setText(s + "(%)");
                            }
                        } else if ("vis".equals(ele)) {
                            tvTableElement.setText(elementText + ("路面温度".equals(elementText) ? "(℃)" : "(m)"));
                        } else if ("other".equals(ele)) {
                            if ("积雪深度".equals(s)) {
                                tvTableElement.setText("积雪深度(厘米)");
                            } else {
                                tvTableElement.setText("现在天气");

                            }
                        } else if ("wind".equals(ele)) {
                            s = subWindElements.get(subElementIndex).getName();
                            String name = s;
                            if (name.contains("风向")) {
                                name = name.replace("风向", "");
                            }
                            tvTableElement.setText(name + "(m/s)");
                        }

                        // Each row picks one value by sub-element name. Rows whose value falls
                        // outside the element's accepted range are skipped, and the rest become
                        // name/city/value rows.
                        for (SurfData purDatum : curSurfData) {
                            float element = 0;
                            // Only the 1-hour sub-element is read from curSurfData. A missing
                            // value becomes 999999 and is dropped, and 999990 is kept as 0.
                            if ("pre".equals(ele) && "1小时降水".equals(s)) {
                                SurfPreData surfPreData = purDatum.getSurfPreData();
                                if ("1小时降水".equals(s)) {
                                    element = surfPreData.getPre1H() == null ? 999999 : surfPreData.getPre1H();
                                }
                                if (element == 999990) {
                                    element = 0;//微量降水
                                } else if (element > 999990 || element <= 0) {//其它异常数据
                                    continue;
                                }
                            } else if ("pre".equals(ele)) {
                                // Other precipitation sub-elements skip every curSurfData row.
                                // Their rows come from virusArriveList further down.
                                continue;
                            } else if ("temp".equals(ele)) {
                                SurfTempData surfTempData = purDatum.getSurfTempData();
                                if ("当前气温".equals(s)) {
                                    element = surfTempData.getTemperature();
                                } else if ("最高气温".equals(s)) {
                                    element = surfTempData.getTempMax();
                                } else if ("最低气温".equals(s)) {
                                    element = surfTempData.getTempMin();
                                } else if ("24小时变温".equals(s)) {
                                    element = surfTempData.getTempChange24H();
                                } else if ("过去24小时最高气温".equals(s)) {
                                    element = surfTempData.getTempMax24H();
                                } else if ("过去24小时最低气温".equals(s)) {
                                    element = surfTempData.getTempMin24H();
                                }

                                // Temperature rows are kept down to any negative value and dropped
                                // only above 9999.
                                if (element > 9999) {
                                    continue;
                                }
                            } else if ("prs".equals(ele)) {
                                SurfPrsData surfPrsData = purDatum.getSurfPrsData();
                                if ("本站气压".equals(s)) {
                                    element = surfPrsData.getPressure();
                                } else if ("海平面气压".equals(s)) {
                                    element = surfPrsData.getPrsSea();
                                } else if ("最高气压".equals(s)) {
                                    element = surfPrsData.getPrsMax();
                                } else if ("最低气压".equals(s)) {
                                    element = surfPrsData.getPrsMin();
                                } else if ("3小时变压".equals(s)) {
                                    element = surfPrsData.getPrsChange3H();
                                } else if ("24小时变压".equals(s)) {
                                    element = surfPrsData.getPrsChange24H();
                                }
                                // Pressure rows keep only values in (0, 9999], so change
                                // sub-elements at or below zero are left out.
                                if (element > 9999 || element <= 0) {
                                    continue;
                                }

                            } else if ("hum".equals(ele)) {
                                SurfHumData surfHumData = purDatum.getSurfHumData();
                                if ("相对湿度".equals(s)) {
                                    element = surfHumData.getHumidity();
                                    if (element > 9999 || element <= 0) {
                                        continue;
                                    }
                                } else if ("最小相对湿度".equals(s)) {
                                    element = surfHumData.getHumMin();
                                    if (element > 9999 || element < 0) {
                                        continue;
                                    }
                                } else if ("露点温度".equals(s)) {
                                    element = surfHumData.getDpt();
                                    if (element > 9999) {
                                        continue;
                                    }
                                }

                            } else if ("vis".equals(ele)) {

                                // Visibility takes traffic visibility when it is present and below
                                // 99999, and falls back to 1-minute visibility otherwise. Values
                                // above 99999 or below zero are dropped.
                                if ("能见度".equals(elementText)) {
                                    SurfVisData surfVisData = purDatum.getSurfVisData();

                                    Float traffic_vis = purDatum.getTraffic_vis();
                                    if (traffic_vis != null && traffic_vis < 99999) {
                                        element = traffic_vis;
                                    } else {
                                        element = surfVisData.getVis1Mi();
                                    }
                                    if (element > 99999 || element < 0) {
                                        continue;
                                    }
                                } else if ("路面温度".equals(elementText)) {
                                    Float traffic_temp = purDatum.getTraffic_temp();

                                    if (traffic_temp != null && traffic_temp < 99999) {
                                        element = traffic_temp;
                                        if (element > 99999 || element < 0) {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }

                                } else {
                                    continue;
                                }

                            } else if ("other".equals(ele)) {
                                SurfOtherData surfOtherData = purDatum.getSurfOtherData();
                                if ("积雪深度".equals(s)) {
                                    element = surfOtherData.getSnowDepth();
                                } else if ("现在天气".equals(s)) {
                                    // The weather code is a string and is parsed to a number for
                                    // ranking. Codes outside 0–999 are skipped, like snow depth.
                                    element = Float.parseFloat(surfOtherData.getWeatherCode());
                                }
                                if (element > 999 || element < 0) {
                                    continue;
                                }


                            } else if ("wind".equals(ele)) {
                                SurfWindData surfWindData = purDatum.getSurfWindData();
                                if ("2分钟平均风向风速".equals(s)) {
                                    element = surfWindData.getWindS2Mi();
                                } else if ("10分钟平均风向风速".equals(s)) {
                                    element = surfWindData.getWindS10Mi();
                                } else if ("最大风向风速".equals(s)) {
                                    element = surfWindData.getWindSMax();
                                } else if ("瞬时风向风速".equals(s)) {
                                    element = surfWindData.getWindSInst();
                                } else if ("极大风".equals(s)) {
                                    element = surfWindData.getWindSInstMax();
                                }
                                if (element > 999 || element < 0) {
                                    continue;
                                }

                            }
                            String city = purDatum.getCity();
                            String name = purDatum.getName();
                            valList.add(new AutoStationTableBean(name, city, element));
                        }
                        // The windowed-precipitation sub-elements append rows from the separate
                        // precipitation result. The Double values are converted to Float through
                        // their string form.
                        if (("过去3小时降水".equals(s) || "过去6小时降水".equals(s) || "过去12小时降水".equals(s) || "过去24小时降水".equals(s)) && virusArriveList != null) {
                            for (VirusDataBean virusData : virusArriveList) {
                                Double element = virusData.getPre()==null?999999:virusData.getPre();

                                if (element == 999990) {
                                    element = 0.0;//微量降水
                                } else if (element > 999990 || element <= 0) {//其它异常数据
                                    continue;
                                }
                                String city = virusData.getCity();
                                String name = virusData.getName();
                                valList.add(new AutoStationTableBean(name, city, Float.parseFloat(element + "")));
                            }

                        }
                        // The comparator is an anonymous class and needs an effectively final copy
                        // of s, because s is reassigned in the wind branch.
                        String finalName = s;
                        // The minimum-type sub-elements rank ascending and everything else
                        // descending.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean t1, AutoStationTableBean t2) {
                                if ("最低气温".equals(finalName) || "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                                    return Float.compare(t1.getValue(), t2.getValue());
                                } else {
                                    return Float.compare(t2.getValue(), t1.getValue());
                                }
                            }

                        });

                        if (valList != null && valList.size() >= 100) {
                            valList = valList.subList(0, 100);
                        }

                        rvTable.setAdapter(new MyAdapter(valList, elementType));
                    }
                    // A one-element array gives the header listener a mutable flag inside an
                    // effectively final variable. The first click sorts ascending and marks the
                    // header red with an up arrow, and the next click sorts descending again.
                    boolean[] isReverse = {false};
                    llTableElement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isReverse[0]) {
                                isReverse[0] = false;
                                tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                                ivArrow.setImageResource(R.mipmap.sort_down);
                                Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                    @Override
                                    public int compare(AutoStationTableBean t1, AutoStationTableBean t2) {
                                        return Float.compare(t2.getValue(), t1.getValue());
                                    }
                                });
                                rvTable.setAdapter(new MyAdapter(valList, elementType));
                            } else {
                                isReverse[0] = true;
                                tvTableElement.setTextColor(getResources().getColor(R.color.red));
                                ivArrow.setImageResource(R.mipmap.sort_up);
                                Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                    @Override
                                    public int compare(AutoStationTableBean t1, AutoStationTableBean t2) {
                                        return Float.compare(t1.getValue(), t2.getValue());

                                    }
                                });
                                rvTable.setAdapter(new MyAdapter(valList, elementType));
                            }
                        }
                    });
                }

                // The ranking loader closes as soon as the table is built, because all of the data
                // comes from memory.
                promptDialogRank.dismiss();
                break;
            // Opens the weather-code dialog only when there are codes to list.
            case R.id.iv_show_weather_code:
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog weatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle args = new Bundle();
                    args.putStringArrayList("weatherCode", weatherDialogStr);
                    weatherCodeDialog.setArguments(args);
                    weatherCodeDialog.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.tv_download:
                // Saves a screenshot of the map, named after the current toolbar title.
                if (aMap != null) {
                    String title = this.title.getText().toString();
                    MyCollectionUtil.saveMapScreenShot(this, aMap, title);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Passes the hospital bean under the same "surfData" key that the device dialog uses.
     */
    private void showHospitalDialog(HospitalBean surfData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        VirusHospitalDialog elementContentHourDialog = new VirusHospitalDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "armyAutostation");
    }


    public void prevTime() {
        // Steps back one hour or five minutes. A step that would make the time more than 10 days
        // old (hourly) or 5 days old (minute) is refused with a toast and no request. For example,
        // a field one minute short of the 5-day limit steps past it and is refused.
        String time = etSingleTimeValue.getText().toString();
        try {
            String etime;
            if (isHourType) {
                etime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY) ;
                long nowTimes = new Date().getTime();
                long timeLong = nowTimes-DateUtils.parseDate(etime,"yyyy-MM-dd HH").getTime() - 86400 *10 * 1000;

                if(timeLong>0){
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            }else{
                etime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE) ;
                long nowTimes = new Date().getTime();
                long timeLong = nowTimes-DateUtils.parseDate(etime,"yyyy-MM-dd HH:mm").getTime() - 86400 *5 * 1000;

                if(timeLong>0){
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(etime);
            searchElementData(adCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        // Steps forward and accepts the new time only if it is not later than now. The times are
        // compared as zero-padded strings of the same pattern, which order the same way the times
        // do. For example, with now at "… 10" a step to "… 11" compares negative and nothing
        // changes.
        String time = etSingleTimeValue.getText().toString();
        try {
            String etime;
            String nowTimes;
            if (isHourType) {
                etime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTimes = DateUtil.date2String("yyyy-MM-dd HH");
            } else {
                etime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowTimes = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d(TAG, "nowTime: " + nowTimes);
            Log.d(TAG, "time: " + etime);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTimes.compareTo(etime));
            if (nowTimes.compareTo(etime) >= 0) {
                etSingleTimeValue.setText(etime);
                searchElementData(adCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //设置时间dialog
    public void showTimeDialog(String time, final AutoStationTimeDialog.OnConfirmListener changeTimeListener) {
        // Opens the shared time picker, seeded with the field's current value parsed in the
        // current mode's pattern. The listener decides which field to update and whether to
        // re-query.
        AutoStationTimeDialog autostationTimeDialog = new AutoStationTimeDialog();
        long dateLong;
        if (isHourType) {
            dateLong = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            dateLong = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateLong);
        autostationTimeDialog.setArguments(bundle);
        autostationTimeDialog.setConfirmListener(changeTimeListener);
        autostationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Default district code, replaced by the trimmed code from the first successful district
     * search.
     */
    String adCode = "4201";

    public void getAutoStationDataByCode(String adcode, String elementType, String selectedStationType, String selectedHourType, String
            selectedTime) {
        // Stores the single-time arrive and lack lists. It then either opens the pending
        // sub-element popup once or draws markers straight away.
        MonitorService service = Services.getMonitorService();
        service.getVirusDataByCode(adcode, elementType, selectedStationType, selectedHourType, selectedTime).enqueue(new
                                                                                                                              DefaultCallBack<WeatherData>(this) {
                                                                                                                              @Override
                                                                                                                              protected void onSuccess(WeatherData result) {
                                                                                                                                  curSurfData = result.getArriveList();
                                                                                                                                  lackList = result.getLackSta();

                                                                                                                                  if (isShowPop) {
                                                                                                                                      initSubelementPop();
                                                                                                                                      isShowPop = false;
                                                                                                                                  } else {
                                                                                                                                      addMakerData(lackList, curSurfData);
                                                                                                                                  }
                                                                                                                              }

                                                                                                                              @Override
                                                                                                                              protected void onComplete() {
                                                                                                                                  super.onComplete();

                                                                                                                              }
                                                                                                                          });
    }


    /*
     *  检索行政区查询回调
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        //解析result获取区域信息

        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            // An empty or null result returns without clearing or drawing anything, so the
            // previous boundary stays on the map.
            return;
        }
        // Drawing and loading go ahead only when the exception carries code 1000. Any other code
        // is shown as a toast, and adCode keeps its previous value.
        if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
            DistrictItem districtItem = districtResult.getDistrict().get(0);
            if (null == districtItem) {
                return;
            }
            // Removes the previous boundary lines before the new ones are drawn.
            clearPolyline();
            String adcode1 = districtResult.getDistrict().get(0).getAdcode();
            Log.d(TAG, "adcode: " + adcode1);
            Log.d(TAG, "getAdCode: " + getAdCode(adcode1));

            // Stored so that the my-position button can zoom back to this boundary later.
            district = districtResult.getDistrict();
            String[] boundary = district.get(0).districtBoundary();
            if (null == boundary) {
                return;
            }
            // Each boundary string is drawn as a red 5-pixel polyline. Its points feed a bounds
            // builder for the camera, which animates to them with 50 px padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            //多边形区域
            for (String aBoundary : boundary) {
                //构建折线点坐标
                List<LatLng> list = getPolylineFromString(aBoundary);
                //绘制折线
                PolylineOptions mPolylineOptions = new PolylineOptions()
                        .width(5)
                        .addAll(list)
                        .color(Color.RED);

                Polyline polyline = aMap.addPolyline(mPolylineOptions);
                searchPolylines.add(polyline);

                for (LatLng lng : list) {
                    builder.include(lng);
                }
            }

            LatLngBounds latLngBounds = builder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 50);
            aMap.animateCamera(cameraUpdate);
            // For example, the code "420100" becomes "4201", which is the form sent to the station
            // service.
            adCode = getAdCode(adcode1);
            // The first load follows the current mode. Single-time mode goes through requestFirst,
            // which also adds the hospitals.
            if (!isSingleTime) {
                requestAnyTimeData(adCode);
            } else {
                requestFirst(adCode);
            }

        } else if (districtResult.getAMapException() != null) {
            ToastUtil.showToast(districtResult.getAMapException().getErrorCode());
        }

    }

    /*
     * 将字符串解析成坐标点
     */
    private List<LatLng> getPolylineFromString(String aBoundary) {
        // Parses "lng,lat;lng,lat;…": each pair is split on a comma, with the first part taken as
        // longitude and the second as latitude.
        List<LatLng> list = new ArrayList<>();
        String[] split = aBoundary.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] coors = split[i].split(",");
            double lat = Double.parseDouble(coors[1]);
            double lng = Double.parseDouble(coors[0]);
            list.add(new LatLng(lat, lng));
        }
        return list;
    }


    /**
     * Sub-element lists for the current element. subWindElements is used for wind and subElements
     * for every other element, and subElementIndex indexes whichever one applies.
     */
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    /**
     * Draws wind markers from the chosen sub-element. Its speed and direction getters are called
     * reflectively on each station's wind data. Only speeds below 9999 are kept, and only while
     * cbOk is checked. The cluster overlay's click opens the hour or minute dialog.
     */
    private void addWindMarkerData(List<SurfData> surfDataList, MeteoWindSubElement element) {


        //先清理图层
        clearStation();

        if (surfDataList == null || surfDataList.size() <= 0) {
            return;
        }

        // A null sub-element falls back to the first wind sub-element, so subWindElements must
        // already be loaded.
        if (element == null) {
            element = subWindElements.get(0);
        }

        List<WindElementItem> windItemList = new ArrayList<>();
        for (SurfData surfData : surfDataList) {
            float windSpeed = 0f;
            float windDirection;
            // If either reflective call throws, the direction becomes 0 and the speed keeps
            // whatever was read before the failure (0 when the speed call itself failed).
            try {
                Method speedMethod = element.getSpeedMethod();
                windSpeed = (Float) speedMethod.invoke(surfData.getSurfWindData());
                Method directionMethod = element.getDirectionMethod();
                windDirection = (Float) directionMethod.invoke(surfData.getSurfWindData());
            } catch (Exception e) {
                e.printStackTrace();
                windDirection = 0f;
            }
            if (windSpeed < 9999) {
                String type = surfData.getType();
                if ("19".equals(surfData.getLevel())) {
                    if (cbOk.isChecked()) {
                        windItemList.add(new WindElementItem(surfData, windSpeed, windDirection, "19", true));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                } else {
                    if (cbOk.isChecked()) {
                        windItemList.add(new WindElementItem(surfData, windSpeed, windDirection));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                }
            }

        }

        // Clicking a wind cluster opens the dialog for the first station in it.
        WindClusterOverlay mClusterOverlay = new WindClusterOverlay(aMap, windItemList, DisplayUtil.dip2px(this, clusterRadius), this, false);
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                ElementItem data = clusterItems.get(0);
                if (isHourType) {
                    showElementHourDialog(data.getSurfData(), hourType, "wind", "");
                } else {
                    showElementMinuteDialog(data.getSurfData(), hourType, "wind");
                }


            }
        });

        markerOverlay = mClusterOverlay;
    }

    /**
     * Routes a redraw to the wind, traffic-visibility, road-temperature or general marker builder.
     * For non-wind elements it first clamps an out-of-range index to 0; for example, index 5 left
     * over from a longer list becomes 0 for a 3-item list.
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> curSurfDataList) {
        if ("wind".equals(elementType)) {
            addWindMarkerData(curSurfDataList, subWindElements.get(subElementIndex));
        } else {
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            if ("vis".equals(elementType) && "能见度".equals(elementText)) {
                addTrafficVisMarkersToMap(curSurfDataList, subElements.get(subElementIndex), lackList);
            }else if ("vis".equals(elementType) && "路面温度".equals(elementText)) {
                addTrafficTempMarkersToMap(curSurfDataList,  lackList);
            } else {
                addStationMarkersToMap(curSurfDataList, subElements.get(subElementIndex), lackList);
            }

        }
    }

    /**
     * 显示站点marker
     *
     * @param surfList   站点实况数据
     * @param lackList   站点缺测数据
     * @param subElement 子要素的值
     */
    private void addStationMarkersToMap(List<SurfData> surfList, MeteoSubElement subElement, List<StaInfoEntity> lackList) {
        // Draws one text marker per station showing the chosen sub-element value. The quality code
        // sorts each station into OK, suspicious or error, and a station is drawn only when its
        // category's checkbox is checked. It also counts the categories so that empty ones can be
        // disabled, then adds the missing stations.
        Method marker = subElement.getMethod();
        //先清理图层
        clearStation();

        //再添加
        String eleType = elementType;

        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);
        List<TextElementItem> singleItemList = new ArrayList<>();
        int okSize = 0;
        int SuspiciousSize = 0;
        int errorSize = 0;
        try {
            if (surfList != null && surfList.size() > 0) {

                for (int i = 0; i < surfList.size(); i++) {
                    Float element = 0f;
                    SurfData surfData = surfList.get(i);
                    // Two reflective steps: the element getter returns the element's data object
                    // from SurfData, and the sub-element getter reads the value from that object.
                    Object ele = meteoElement.getElementMethod().invoke(surfData);
                    if (ele != null) {
                        element = (Float) marker.invoke(ele);
                        // For visibility, traffic visibility replaces the station value when it is
                        // present and not above 99999.
                        if ("vis".equals(elementType) && "能见度".equals(elementText)) {
                            Float traffic_vis = surfData.getTraffic_vis();
                            if (traffic_vis != null && !(traffic_vis > 99999)) {
                                element = surfData.getTraffic_vis();
                            }
                        }
                    }

                    // A quality code of 1 counts as suspicious and 2 as error. Every other value,
                    // including the default 0 when there is no quality getter, counts as OK.
                    int q = 0;
                    if (ele != null && subElement.getqMethod() != null) {
                        q = (Integer) subElement.getqMethod().invoke(ele);
                    }
                    switch (q) {
                        case 1:
                            SuspiciousSize++;
                            break;
                        case 2:
                            errorSize++;
                            break;
                    }
                    // A missing data object or a null value is labelled as 0 through
                    // changeLabelValue.
                    float data = 0;
                    if (ele != null && element != null) {
                        data = element;
                    }
                    String labelValue = changeLabelValue(data, eleType);
                    String type = surfData.getType();
                    // Stations at level "19" use the constructor with the extra "19" marker.
                    if ("19".equals(surfData.getLevel())) {
                        if (cbOk.isChecked() && q != 1 && q != 2) {
                            okSize++;
                            singleItemList.add(new TextElementItem(surfData, labelValue, "19", cbShowStationName
                                    .isChecked(), cbShowStationNum.isChecked(), true));
                        } else if (cbSuspicious.isChecked() && q == 1) {
                            okSize++;
                            singleItemList.add(new TextElementItem(surfData, labelValue, "19", cbShowStationName
                                    .isChecked(), cbShowStationNum.isChecked(), true));
                        } else if (cbError.isChecked() && q == 2) {
                            okSize++;
                            singleItemList.add(new TextElementItem(surfData, labelValue, "19", cbShowStationName
                                    .isChecked(), cbShowStationNum.isChecked(), true));
                        }
                    } else {
                        if (cbOk.isChecked() && q != 1 && q != 2) {
                            okSize++;
                            singleItemList.add(new TextElementItem(surfData, labelValue, cbShowStationName
                                    .isChecked(), cbShowStationNum.isChecked()));
                        } else if (cbSuspicious.isChecked() && q == 1) {
                            okSize++;
                            singleItemList.add(new TextElementItem(surfData, labelValue, cbShowStationName
                                    .isChecked(), cbShowStationNum.isChecked()));
                        } else if (cbError.isChecked() && q == 2) {
                            okSize++;
                            singleItemList.add(new TextElementItem(surfData, labelValue, cbShowStationName
                                    .isChecked(), cbShowStationNum.isChecked()));
                        }
                    }

                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        int lackSize = 0;
        // Missing stations are added and counted only while cbOk is checked.
        if (cbOk.isChecked()) {
            if (lackList != null && lackList.size() > 0) {
                lackSize = lackList.size();
                for (int j = 0; j < lackList.size(); j++) {
                    StaInfoEntity staInfo = lackList.get(j);
                    String type = staInfo.getType();
                    if ("19".equals(staInfo.getLevel())) {
                        singleItemList.add(new TextElementItem(staInfo, "lack", "19", true));
                    } else {
                        singleItemList.add(new TextElementItem(staInfo, "lack"));
                    }
                }
            }
        }

        // Any checkbox with nothing in its category is disabled. For example, with no code-2
        // stations, cbError greys out until a later search re-enables cbOk and counts again.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            if (errorSize == 0) {
                cbError.setEnabled(false);
            } else {
                cbError.setEnabled(true);
            }

            if (SuspiciousSize == 0) {
                cbSuspicious.setEnabled(false);
            } else {
                cbSuspicious.setEnabled(true);
            }

            showStationTimeSubTitle(okSize, lackSize);
        } else {
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
        }
        // The element's text criteria decide the marker text styling for the new overlay, which
        // becomes markerOverlay so the next redraw can destroy it.
        TextMarkerClusterOverlay mClusterOverlay = new TextMarkerClusterOverlay(aMap, singleItemList, clusterRadius, this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity datum = clusterItems.get(0).getData();
                if (surfData != null) {
                    if (isHourType) {
                        String s = subElementType;
                        // For the "1,2" station type the hour dialog receives a fixed station-kind
                        // tag instead of the sub-element name.
                        if (stationType.equals("1,2")) {
                            s = "区域站";
                        }
                        showElementHourDialog(surfData, hourType, eleType, s);
                    } else {
                        showElementMinuteDialog(surfData, hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(datum);
                }

            }
        });

        markerOverlay = mClusterOverlay;
    }

    /**
     * 显示站点marker
     *
     * @param surfList   站点实况数据
     * @param lackList   站点缺测数据
     * @param subElement 子要素的值
     */
    private void addTrafficVisMarkersToMap(List<SurfData> surfList, MeteoSubElement subElement, List<StaInfoEntity> lackList) {
        // Visibility variant of the station markers without quality filtering: every arrived
        // station and every missing station is drawn, and clicks open the traffic dialog.
        Method marker = subElement.getMethod();
        //先清理图层
        clearStation();
        //再添加
        String eleType = elementType;

        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);
        List<TextElementItem> itemList = new ArrayList<>();

        try {
            if (surfList != null && surfList.size() > 0) {

                for (int i = 0; i < surfList.size(); i++) {
                    Float element = 0f;
                    SurfData surfData = surfList.get(i);
                    Object ele = meteoElement.getElementMethod().invoke(surfData);
                    if (ele != null) {
                        element = (Float) marker.invoke(ele);
                        if ("vis".equals(elementType) && "能见度".equals(elementText)) {
                            Float traffic_vis = surfData.getTraffic_vis();
                            if (traffic_vis != null && !(traffic_vis > 99999)) {
                                element = surfData.getTraffic_vis();
                            }
                        }
                    }

                    float data = 0;
                    if (ele != null && element != null) {
                        data = element;
                    }
                    String labelValue = changeLabelValue(data, eleType);

                    if ("19".equals(surfData.getLevel())) {
                        itemList.add(new TextElementItem(surfData, labelValue, "19", cbShowStationName.isChecked(),
                                cbShowStationNum.isChecked(), true));
                    } else {
                        itemList.add(new TextElementItem(surfData, labelValue, cbShowStationName.isChecked(),
                                cbShowStationNum.isChecked()));
                    }

                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (lackList != null && lackList.size() > 0) {
            for (int j = 0; j < lackList.size(); j++) {
                StaInfoEntity staInfo = lackList.get(j);
                if ("19".equals(staInfo.getLevel())) {
                    itemList.add(new TextElementItem(staInfo, "lack", "19", true));
                } else {
                    itemList.add(new TextElementItem(staInfo, "lack"));
                }
            }
        }

        // The subtitle uses the raw counts of curSurfData and lackList, so both must be non-null
        // here.
        showStationTimeSubTitle(curSurfData.size(), lackList.size());

        TextMarkerClusterOverlay mClusterOverlay = new TextMarkerClusterOverlay(aMap, itemList, clusterRadius, this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity datum = clusterItems.get(0).getData();
                if (surfData != null) {
                    String s = subElementType;

                    showTrafficTempDialog(surfData, hourType, eleType, s);
                } else {
                    showLackMakerInfo(datum);
                }

            }
        });

        markerOverlay = mClusterOverlay;
    }

    /**
     * 显示站点marker
     *
     * @param surfList   站点实况数据
     * @param lackList   站点缺测数据
     */
    private void addTrafficTempMarkersToMap(List<SurfData> surfList, List<StaInfoEntity> lackList) {
        //先清理图层
        clearStation();
        //再添加
        String eleType = "temp";

        // Road-temperature markers use the "temp" element's text criteria and label format.
        // Traffic temperature is read directly instead of through reflection.
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);
        List<TextElementItem> itemList = new ArrayList<>();

            if (surfList != null && surfList.size() > 0) {

                for (int i = 0; i < surfList.size(); i++) {
                    Float element = 0f;
                    SurfData surfData = surfList.get(i);
                    Float traffic_temp = surfData.getTraffic_temp();
                    // A missing road temperature becomes 999999, which the "temp" label format
                    // turns into an empty label.
                    float data = 999999;
                    if(traffic_temp!=null){
                        data = traffic_temp;
                    }
                    String labelValue = changeLabelValue(data, eleType);

                    if ("19".equals(surfData.getLevel())) {
                        itemList.add(new TextElementItem(surfData, labelValue, "19", cbShowStationName.isChecked(),
                                cbShowStationNum.isChecked(), true));
                    } else {
                        itemList.add(new TextElementItem(surfData, labelValue, cbShowStationName.isChecked(),
                                cbShowStationNum.isChecked()));
                    }

                }
            }

        if (lackList != null && lackList.size() > 0) {
            for (int j = 0; j < lackList.size(); j++) {
                StaInfoEntity staInfo = lackList.get(j);
                if ("19".equals(staInfo.getLevel())) {
                    itemList.add(new TextElementItem(staInfo, "lack", "19", true));
                } else {
                    itemList.add(new TextElementItem(staInfo, "lack"));
                }
            }
        }

        showStationTimeSubTitle(curSurfData.size(), lackList.size());

        TextMarkerClusterOverlay mClusterOverlay = new TextMarkerClusterOverlay(aMap, itemList, clusterRadius, this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity datum = clusterItems.get(0).getData();
                if (surfData != null) {
                    String s = subElementType;

                    showTrafficTempDialog(surfData, hourType, "temp", s);
                } else {
                    showLackMakerInfo(datum);
                }

            }
        });

        markerOverlay = mClusterOverlay;
    }

    /**
     * 显示站点marker
     *
     * @param surfList 站点实况数据
     * @param lackList 站点缺测数据

     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> surfList, String startTime, String endTime, List<StaInfoEntity> lackList,
                                                  String preName) {
        //先清理图层
        clearStation();

        //再添加
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        // Range precipitation markers, drawn only while cbOk is checked. Missing stations are also
        // added only then, and clicks open the hour dialog with the precipitation name or the
        // minute dialog.
        List<TextAnyTimeElementItem> itemList = new ArrayList<>();

        if (surfList != null) {
            for (SurfAnyTimeData anyTimeData : surfList) {
                float element = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        element = (Float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cbOk.isChecked()) {
                    itemList.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(element, "pre"), cbShowStationName
                            .isChecked(), cbShowStationNum.isChecked()));
                } else if (cbSuspicious.isChecked()) {

                } else if (cbError.isChecked()) {

                }
            }
        }

        if (cbOk.isChecked()) {
            if (lackList != null && lackList.size() > 0) {
                for (int j = 0; j < lackList.size(); j++) {
                    StaInfoEntity staInfo = lackList.get(j);
                    String type = staInfo.getType();
                    String level = staInfo.getLevel();
                    itemList.add(new TextAnyTimeElementItem(staInfo, "lack"));
                }
            }
        }


        // The subtitle counts arriveList, not the list passed in. The lack count is read without a
        // null check.
        int size = arriveList != null ? arriveList.size() : 0;
        showStationAnyTimeSubTitle(size, lackList.size());

        TextAnyTimeMarkerClusterOverlay mClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, itemList, clusterRadius, this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity datum = clusterItems.get(0).getData();
                if (anyTimeData != null) {
                    if (isHourType) {
                        showAnytimeElementHourDialog(anyTimeData, hourType, "pre", startTime, endTime, preName);
                    } else {
                        showAnytimeElementMinuteDialog(anyTimeData, hourType, "pre", startTime, endTime);
                    }

                } else {
                    showLackMakerInfo(datum);
                }

            }
        });

        markerOverlay = mClusterOverlay;
    }


    /**
     * 显示站点marker
     *
     * @param surfList 站点实况数据
     * @param lackList 站点缺测数据

     */
    private void addPreStationMarkersToMap(List<VirusDataBean> surfList, String startTime, String endTime, List<StaInfoEntity> lackList,
                                           String preName) {
        //先清理图层
        clearStation();

        //再添加
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        // Draws markers from the windowed-precipitation result. Values are read as Double through
        // the virus element getter and labelled with the "pre" format. If reading fails, the label
        // stays empty while the station is still drawn.
        List<TextElementItem> itemList = new ArrayList<>();

        if (surfList != null) {
            for (VirusDataBean virusData : surfList) {
                double element = 0;
                String label="";
                String level = virusData.getLevel();
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The Double is converted to Float through its string form so that it can
                        // use the Float label formatter.
                        element = (Double) method.invoke(virusData);
                        label = changeLabelValue(Float.parseFloat(element + ""), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("19".equals(level)) {
                    itemList.add(new TextElementItem(virusData, label, "19", true));
                } else {
                    itemList.add(new TextElementItem(virusData, label));
                }

            }
        }

        if (lackList != null && lackList.size() > 0) {
            int lackSize = lackList.size();
            for (int j = 0; j < lackList.size(); j++) {
                StaInfoEntity staInfo = lackList.get(j);
                String type = staInfo.getType();
                String level = staInfo.getLevel();
                if ("19".equals(staInfo.getLevel())) {
                    itemList.add(new TextElementItem(staInfo, "lack", "19", true));
                } else {
                    itemList.add(new TextElementItem(staInfo, "lack"));
                }
            }
        }

        // Both counts are null-guarded here, so an empty response still produces a subtitle of
        // zero stations.
        showStationTimeSubTitle(surfList != null ? surfList.size() : 0, lackList != null ? lackList.size() : 0);

        TextMarkerClusterOverlay mClusterOverlay = new TextMarkerClusterOverlay(aMap, itemList, clusterRadius, this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                VirusDataBean dataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity datum = clusterItems.get(0).getData();
                if (dataBean != null) {
                    if (isHourType) {
                        showVirusPreHourDialog(dataBean, hourType, "pre", startTime, endTime, preName);
                    } else {
                        showVirusMinuteDialog(dataBean, hourType, "pre", startTime, endTime);
                    }

                } else {
                    showLackMakerInfo(datum);
                }

            }
        });

        markerOverlay = mClusterOverlay;
    }


    /**
     * 显示站点marker
     *
     * @param surfList 站点实况数据
     * @param lackList 站点缺测数据

     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> surfList, String startTime, String endTime, List<StaInfoEntity> lackList) {
        //先清理图层
        clearStation();
        //获取选中的气象要素控件的tag
        String anyTime = getCheckedTag(anyTimeElementTab);

        //再添加
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(anyTime);
        // Range markers for the checked tab's element, labelled with that tab's format. Arrived
        // and missing stations are drawn without quality filtering, and clicks open the range hour
        // or minute dialog with the window.
        List<TextAnyTimeElementItem> itemList = new ArrayList<>();

        if (surfList != null) {

            for (SurfAnyTimeData anyTimeData : surfList) {
                float element = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        element = (Float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("19".equals(anyTimeData.getLevel())) {
                    itemList.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(element, anyTime), "19", cbShowStationName
                            .isChecked(), cbShowStationNum.isChecked(), true));
                } else {
                    itemList.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(element, anyTime), cbShowStationName
                            .isChecked(), cbShowStationNum.isChecked()));
                }
            }
        }


        if (lackList != null && lackList.size() > 0) {
            int lackSize = lackList.size();
            for (int j = 0; j < lackList.size(); j++) {
                StaInfoEntity staInfo = lackList.get(j);
                String type = staInfo.getType();
                String level = staInfo.getLevel();
                if ("19".equals(staInfo.getLevel())) {
                    itemList.add(new TextAnyTimeElementItem(staInfo, "lack", "19", true));
                } else {
                    itemList.add(new TextAnyTimeElementItem(staInfo, "lack"));
                }
            }
        }
        // The subtitle shows the range window with the arrived count and the total of arrived plus
        // missing.
        showStationAnyTimeSubTitle(arriveList != null ? arriveList.size() : 0, lackList != null ? lackList.size() : 0);
        TextAnyTimeMarkerClusterOverlay mClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, itemList, clusterRadius, this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {

            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity datum = clusterItems.get(0).getData();
                if (anyTimeData != null) {

                    if (isHourType) {
                        showAnytimeElementHourDialog(anyTimeData, hourType, anyTime, startTime, endTime);
                    } else {
                        showAnytimeElementMinuteDialog(anyTimeData, hourType, anyTime, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(datum);
                }

            }
        });

        markerOverlay = mClusterOverlay;
    }


    /**
     * The overloads forward to showLackStationInfo, which puts either kind of object under the
     * "staInfoEntity" key.
     */
    private void showLackMakerInfo(StaInfoEntity datum) {
        showLackStationInfo(datum);
    }

    private void showLackMakerInfo(SurfData datum) {
        showLackStationInfo(datum);
    }

    /**
     * Single-time search: it refreshes devices, re-enables cbOk, sets the title, and shifts the
     * field time back 8 hours into the request time format.
     */
    public void searchElementData(String adcode) {
        requestEfDevice();
        if (!cbOk.isEnabled()) {
            cbOk.setEnabled(true);
        }
        setTitle(titleStr + elementText + "观测数据");
        String selectedElementType = elementType;
        String selectedTime = etSingleTimeValue.getText().toString();
        String selectedHourType = hourType;

        String time = null;
        if (isHourType) {
            // For example, "… 10" becomes "… 02:00:00" and a minute value "… 10:35" becomes "…
            // 02:35:00". Hours below 8 roll back into the previous day.
            time = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY) + ":00:00";
        } else {

            time = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY) + ":00";
        }

        getAutoStationDataByCode(adcode, selectedElementType, stationType, selectedHourType, time);
    }

    /**
     * First load after the district search. It sends the same request as searchElementData but
     * always draws directly, and it adds one overlay holding the returned hospitals.
     */
    public void requestFirst(String adcode) {
        requestEfDevice();
        setTitle(titleStr + elementText + "观测数据");
        String selectedTime = etSingleTimeValue.getText().toString();

        String time = null;
        if (isHourType) {
            time = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY) + ":00:00";
        } else {

            time = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY) + ":00";
        }
        MonitorService service = Services.getMonitorService();
        service.getVirusDataByCode(adcode, elementType, stationType, hourType, time).enqueue(new
                                                                                                     DefaultCallBack<WeatherData>(this) {
                                                                                                     @Override
                                                                                                     protected void onSuccess(WeatherData result) {
                                                                                                         curSurfData = result.getArriveList();
                                                                                                         lackList = result.getLackSta();
                                                                                                         addMakerData(lackList, curSurfData);
                                                                                                         // All hospitals share one icon, so a single overlay
                                                                                                         // holds them all. Each point carries its bean so
                                                                                                         // that the shared click listener can open the
                                                                                                         // hospital dialog.
                                                                                                         hospital = result.getHospital();
                                                                                                         if (hospital != null && hospital.size() > 0) {
                                                                                                             MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                                                                                                             overlayOptions.icon(
                                                                                                                     BitmapDescriptorFactory.fromResource(R.mipmap.ic_hospital)).anchor(0.5f, 0.5f);
                                                                                                             MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);
                                                                                                             List<MultiPointItem> list = new ArrayList<>();
                                                                                                             for (int i = 0; i < hospital.size(); i++) {
                                                                                                                 HospitalBean bean = hospital.get(i);
                                                                                                                 String name = bean.getName();
                                                                                                                 // Hospitals whose name contains the given substring
                                                                                                                 // are left off the map.
                                                                                                                 if(name.indexOf("火神山")==-1){
                                                                                                                     double lat = bean.getLat();
                                                                                                                     double lon = bean.getLon();
                                                                                                                     MultiPointItem multiPointItem = new MultiPointItem(new LatLng(lat, lon));
                                                                                                                     multiPointItem.setObject(bean);
                                                                                                                     list.add(multiPointItem);
                                                                                                                 }

                                                                                                             }
                                                                                                             multiPointOverlay.setItems(list);
                                                                                                         }
                                                                                                     }


                                                                                                     @Override
                                                                                                     protected void onComplete() {
                                                                                                         super.onComplete();
                                                                                                     }
                                                                                                 });
    }

    /**
     * The dialog reads the station from "surfData", the "hour_element" string from "type" and the
     * sub-element name or station tag from "tag".
     */
    public void showElementHourDialog(SurfData surfData, String hourType, String elementType, String subElementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("tag", subElementType);
        AutoStationElementHourDialog elementContentHourDialog = new AutoStationElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * Same arguments as the hour dialog, but it opens the virus station hour dialog used for road
     * data.
     */
    public void showTrafficTempDialog(SurfData surfData, String hourType, String elementType, String subElementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("tag", subElementType);
        VirusStationElementHourDialog elementContentHourDialog = new VirusStationElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * The missing-station dialog reads the station from "staInfoEntity".
     */
    public void showLackStationInfo(StaInfoEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        AutoStationLackInfoDialog lackAutoStationDialog = new AutoStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * Puts a SurfData under the same "staInfoEntity" key, so the dialog must accept either type.
     */
    public void showLackStationInfo(SurfData surfData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", surfData);
        AutoStationLackInfoDialog lackAutoStationDialog = new AutoStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * The minute dialog gets the station and the "minute_element" type, with no sub-element tag.
     */
    public void showElementMinuteDialog(SurfData surfData, String hourType, String elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        AutoStationElementMinuteDialog elementContentMinuteDialog = new AutoStationElementMinuteDialog();
        elementContentMinuteDialog.setArguments(bundle);
        elementContentMinuteDialog.show(getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * Range dialogs also receive the raw hour type and the request-format start and end times.
     */
    public void showAnytimeElementHourDialog(SurfAnyTimeData surfData, String hourType, String elementType, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        AutoStationAnytimeElementHourDialog elementContentHourDialog = new AutoStationAnytimeElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }
    /**
     * Adds the chosen precipitation name under "typeName" so the dialog can show which window was
     * requested.
     */
    public void showVirusPreHourDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime,String typeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", typeName);
        VirusPreStationHourDialog elementContentHourDialog = new VirusPreStationHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * The same as the five-argument range hour dialog, plus the precipitation name under
     * "typeName".
     */
    public void showAnytimeElementHourDialog(SurfAnyTimeData surfData, String hourType, String elementType, String startTime, String endTime,String typeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", typeName);
        AutoStationAnytimeElementHourDialog elementContentHourDialog = new AutoStationAnytimeElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * The range minute dialog gets the same window arguments without a type name.
     */
    public void showAnytimeElementMinuteDialog(SurfAnyTimeData surfData, String hourType, String elementType, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        AutoStationAnytimeElementMinuteDialog elementContentMinitueDialog = new AutoStationAnytimeElementMinuteDialog();
        elementContentMinitueDialog.setArguments(bundle);
        elementContentMinitueDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }
    /**
     * The windowed-precipitation minute dialog, with the same arguments as the range minute
     * dialog.
     */
    public void showVirusMinuteDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        VirusStationMinuteDialog elementContentMinitueDialog = new VirusStationMinuteDialog();
        elementContentMinitueDialog.setArguments(bundle);
        elementContentMinitueDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 根据要素类型格式化标签值
     */

    public String changeLabelValue(Float data, String elementType) {
        // Turns a value into marker text by element. An empty string hides the label, and null
        // counts as 0.
        if (data == null) {
            data = 0f;
        }

        float result = data;
        String format = "0";
        String totalNumber = "";


        // For precipitation, 999990 becomes "0" (trace). Zero and values above 999 become empty,
        // and -0.1 becomes "*". Everything else is rounded up; for example, 0.3 gives "1" and 12.1
        // gives "13".
        if ("pre".equals(elementType)) {
            if (data == 999990) {
                return format;//微量降水
            } else if (result == 0 || result > 999) {//其它异常数据
                return totalNumber;
            } else if (result == -0.1f) {
                return "*";
            }else{
                format = String.valueOf((int) Math.ceil(result));
            }
        }else if ("temp".equals(elementType) || "tempMax".equals(elementType) || "tempMin".equals(elementType)) {
            // Temperatures above 999 are hidden. Values from 0 up are rounded and negatives are
            // floored; for example, 2.5 gives "3" and -3.2 gives "-4".
            if (result > 999) {
                return totalNumber;
            } else {
                if (result >= 0) {
                    format = String.valueOf(Math.round(result));
                } else {
                    format = String.valueOf((int) Math.floor(result));
                }
            }
        } else if ("vis".equals(elementType)) {
            // Visibility is rounded up to whole metres and shown in km with one decimal, with a
            // trailing ".0" dropped. For example, 1234 gives "1.2" and 2000 gives "2". The values
            // 999999, 999998 and 999990 are hidden.
            format = String.valueOf((int) Math.ceil(result));
            if (result == 999999 || result == 999998 || result == 999990) {
                return totalNumber;
            }
            format = String.format("%.1f", Float.parseFloat(format) / 1000.0f);
            if (format.contains(".0")) {
                format = format.split("\\.")[0];
            }
        } else if ("other".equals(elementType)) {
            // Weather codes 0–9 are zero-padded to two digits; for example, 3.0 becomes "03.0" and
            // is cut to "03". The value 999999 is hidden, and other codes are rounded.
            if ("现在天气".equals(subElementType)) {
                if (result >= 0 && result <= 9) {
                    format = "0" + result;
                    if (format.contains(".")) {
                        format = format.substring(0, format.indexOf("."));
                    }
                } else if (result == 999999) {
                    return totalNumber;
                } else {
                    format = "" + Math.round(result);
                }

            } else {
                // Other "other" sub-elements hide values at or below zero and above 999, and
                // otherwise round up to whole units.
                if (result <= 0) {
                    return totalNumber;
                } else if (result == 999999 || result == 999998) {
                    return totalNumber;
                } else if (result > 999) {
                    return totalNumber;
                } else if (result == 999990) {
                    format = "0 ";//微量降雪
                } else {
                    format = "" + (int) Math.ceil(result);
                }
            }

        } else if ("hum".equals(elementType)) {
            // Humidity follows the temperature rules: hidden above 999, rounded from 0 up, floored
            // below 0.
            if (result > 999) {
                return totalNumber;
            } else {
                if (result >= 0) {
                    format = String.valueOf(Math.round(result));
                } else {
                    format = String.valueOf((int) Math.floor(result));
                }
            }

        } else {
            // All remaining elements are rounded up, with the sentinel values 999999, 999998 and
            // 999990 hidden.
            format = String.valueOf((int) Math.ceil(result));
            if (result == 999999 || result == 999998 || result == 999990) {
                return totalNumber;
            }
        }
        return format;
    }


    /**
     * Ranking-table adapter. It keeps a reference to the given list, so re-sorting that list and
     * setting a new adapter shows the new order.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<AutoStationTableBean> list;
        private String ele;

        public MyAdapter(List<AutoStationTableBean> list, String ele) {
            this.list = list;
            this.ele = ele;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            AutoStationTableBean stationTableBean = list.get(position);
            // Rows alternate between gray and white by position, and the rank shown is position +
            // 1.
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            Float tableVal = stationTableBean.getValue();
            String station = stationTableBean.getName();
            String vTableCity = stationTableBean.getCity();
            // The city is cut at the first full-width opening parenthesis, so any bracketed suffix
            // is dropped.
            if (vTableCity.contains("（")) {
                vTableCity = vTableCity.substring(0, vTableCity.indexOf("（"));
            }
            holder.tvTableCity.setText(vTableCity);
            holder.tvTableNum.setText(position + 1 + "");
            holder.tvTableStation.setText(station);
            // Values show one decimal. For visibility, humidity and "other" a trailing ".0" is
            // dropped, so 85.0 becomes "85" while 3.5 stays "3.5".
            String format = String.format("%.1f", tableVal);
            if ("vis".equals(ele) || "hum".equals(ele) || "other".equals(ele)) {
                if ("0.0".equals(format)) {
                    format = "0";
                }
                if (format.endsWith(".0")) {
                    format = format.substring(0, format.indexOf(".0"));
                }
            }
            holder.tvTableVal.setText(format);
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            if (list == null) {
                return 0;
            }
            return list.size();
        }
    }

    /**
     * Holds the five views of a ranking row, looked up once per created row.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTableNum;
        private TextView tvTableStation;
        private TextView tvTableVal;
        private LinearLayout llTable;
        private TextView tvTableCity;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvTableNum = itemView.findViewById(R.id.tv_table_num);
            tvTableStation = itemView.findViewById(R.id.tv_table_station);
            tvTableVal = itemView.findViewById(R.id.tv_table_val);
            llTable = itemView.findViewById(R.id.ll_table_item);
            tvTableCity = itemView.findViewById(R.id.tv_table_city);
        }
    }


    /**
     * 地图生命周期管理
     */

    @Override
    protected void onPause() {
        // AMap's MapView must be told of pause and resume so that it can stop and restart
        // rendering with the activity.
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // Destroys the current cluster overlay and then the map view. The device and hospital
        // overlays go away with the map.
        super.onDestroy();
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the "pre" marker that onCreate reads back as flag on recreation, and lets the
        // MapView save its own state into the same bundle.
        super.onSaveInstanceState(outState);
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    public void clearMap() {
        // Clears the marker layers through clearStation.
        clearStation();
    }

    public void clearStation() {
        // Destroys the current cluster overlay and any ground overlay. The fields are not nulled,
        // so a later call destroys the same objects again.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }

        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }

    public void clearPolyline() {
        // Takes every stored boundary line off the map, walking from the end.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }

        }
    }

    public void hideShowCityPolyline(boolean isShow) {
        // Shows or hides the stored city polylines in place without removing them.
        if (cityPolylines != null && cityPolylines.size() > 0) {
            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                cityPolylines.get(i).setVisible(isShow);
            }

        }
    }

    /**
     * Formats both range fields in the current mode's Chinese pattern with a "BJT" suffix. The
     * subtitle template receives start, end, arrived count and total count.
     */
    private void showStationAnyTimeSubTitle(int validStaSize, int lackStaSize) {
        String sub;
        String timeStrStart;
        String timeStrEnd;
        if (isHourType) {
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(start, "yyyy-MM-dd HH");
            long endTime = DateUtils.parseLongDate(end, "yyyy-MM-dd HH");
            timeStrStart = DateUtils.format(startTime, FORMAT_YMDH_CN) + "BJT  ";
            timeStrEnd = DateUtils.format(endTime, FORMAT_YMDH_CN) + "BJT  ";
        } else {
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm");
            long endTime = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
            timeStrStart = DateUtils.format(startTime, FORMAT_YMDHM_CN) + "BJT  ";
            timeStrEnd = DateUtils.format(endTime, FORMAT_YMDHM_CN) + "BJT  ";


        }
        sub = String.format(getResources().getString(R.string.autostation_subtitle_anytime), timeStrStart, timeStrEnd, validStaSize,
                validStaSize + lackStaSize);
        setSubtitle(sub);
    }

    /**
     * Builds the single-time subtitle from the field time, the arrived and total counts, the
     * sub-element name and its unit. Visibility shows km, dew point under humidity shows ℃, and
     * other elements use their ElementUnit unit.
     */
    private void showStationTimeSubTitle(int validStaSize, int lackStaSize) {
        String sub;
        String timeStr;

        if (isHourType) {
            long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            timeStr = DateUtils.format(time, FORMAT_YMDH_CN) + "BJT  ";

        } else {
            long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm");
            timeStr = DateUtils.format(time, FORMAT_YMDHM_CN) + "BJT  ";
        }
        String format;
        // Road temperature shares elementType "vis" but takes the "temp" unit, so its subtitle
        // does not show km.
        if ("vis".equals(elementType)&&"路面温度".equals(elementText)) {
            ElementUnit elementUnit = ElementUnit.getByElement("temp");
            format = "km";
            if(elementUnit!= ElementUnit.VIS) {
                format = elementUnit.getUnit();
                Log.d(TAG, "showStationTimeSubTitle: "+subElements.size());
                if (elementType.equals("hum") && "露点温度".equals(subElementType)) {
                    format = "℃";
                }
            }
        }else {
            ElementUnit elementUnit = ElementUnit.getByElement(elementType);
            format = "km";
            if(elementUnit!= ElementUnit.VIS) {
                format = elementUnit.getUnit();
                Log.d(TAG, "showStationTimeSubTitle: "+subElements.size());
                if (elementType.equals("hum") && "露点温度".equals(subElementType)) {
                    format = "℃";
                }
            }

        }



        sub = String.format(getResources().getString(R.string.autostation_subtitle_time), timeStr, validStaSize, validStaSize +
                lackStaSize, subElementType, format);
        setSubtitle(sub);

    }

    //获取adCode
    private String getAdCode(String adcode) {
        // Strips trailing zeros with the regex "0*$"; for example, "420100" gives "4201". A null
        // or empty code gives "".
        String adCodeStr = "";
        if (!TextUtils.isEmpty(adcode)) {
            adCodeStr = adcode.replaceAll("0*$", "");
        }
        return adCodeStr;
    }

}
