/*
 * Shows a timed series of radar images as a ground overlay on an AMap map, with play, pause and
 * slider controls. initData binds the views, reads the stored station info, sets listeners and the
 * map, then asks for the first list of frames. A radio group switches between two request paths,
 * requestData (listRadar) and requestDataNew (weatherMapInitPage). Each path fills the shared url,
 * time and length fields and hands them to its own loadFrames, which loads every image with Glide
 * into the shared bitmaps list. Once each slot has loaded or failed, loadFrames builds a
 * PlayerAssistor whose playFrame swaps the overlay image and moves the slider, marker and labels.
 * A new request first stops the player, drops bitmaps and removes the overlay, and the lifecycle
 * overrides forward to the map view and release pending loads.
 */
package com.fensarel.nwapp_wh.wh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.JxStreenResponse;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.tile.RadarNewResponse;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.map.LocationService;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.IndicatorSeekBar;
import com.fensarel.nwapp_wh.view.StrokeTextView;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the district-search callback with an empty body, so a district result changes nothing
 * on the map.
 */
public class WHLiveRadarFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "LiveRadarActivity";
    Bundle arguments;
    /**
     * Frame times parallel to url, in the form DateUtils.utcToBj expects. Each response replaces
     * the list, and playFrame reads it through time.get(length - 1 - slot).
     */
    ArrayList<Long> time;
    /**
     * Holds a millisecond time as a decimal string: the current time when a response yields no
     * frames or the call fails, otherwise the first new-interface record's datetime plus 8 hours.
     */
    private String ldwtTime;
    /**
     * Stays null until a batch of images has finished. Until then the play buttons and both
     * sliders return without doing anything.
     */
    private PlayerAssistor playerAssistor = null;
    private RadioButton rb_single_radar;
    private TextureMapView mapView;
    private AMap aMap;
    private RelativeLayout ll_wt;
    private RelativeLayout ll_single;
    private FrameLayout ivColor;
    private LinearLayout ll_spz_option;
    private RadioGroup rg;
    private IndicatorSeekBar seekBar;
    private IndicatorSeekBar seekBarSingle;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv_title;
    private ImageView play_radar;
    private ImageView play_radar_single;
    /**
     * Set by playFrame to round(idx * 11 / frameCount), or 21 in place of 11 for long lists. The
     * play buttons compare it with bitmaps.size() - 1 to decide whether to rewind. With 11 frames
     * and idx 10 it is round(110 / 11.0) = 10, which equals size - 1, so the next press starts
     * over from the first frame.
     */
    private int progress;
    private String[] angleArray = {"0.5", "1.5", "2.4", "3.3", "4.3"};
    private String radarName;
    private LocationService service;
    private VerticalSeekBar seekBarzoom;
    private TextView tvZoom;
    private LinearLayout llHeightDegree;
    private LinearLayout ll_wt_bg;
    private LinearLayout ll_wt_bg1;
    private LinearLayout llHeightOption;
    private TextView tv1_single, tv2_single, tv3_single, tv4_single, tv5_single, tv6_single;
    private View v;
    private View v_wt;
    private View v1_single;
    private VerticalSeekBar seekBarv;
    private UiSettings mUiSettings;
    private DistrictSearch mDistrictSearch;
    private ProgressDialog dialog;
    private Button btnSearch;
    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    private Polyline cityPolyLine;
    private List<Polyline> cityPolylines;

    /**
     * 雷达站点、要素、角度等写死的数据
     */
    private String[] stationNames = {"武汉站", "宜昌站", "恩施站", "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "黄冈站"};
    /**
     * Station codes matched to stationNames by position.
     */
    private String[] stations = {"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};

    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * requestData is called with radarArray[radarIndex], and the reflectivity color card is
     * inflated only when that value is "CR".
     */
    private String[] radarArray = {"CR", "MCR", "R3D", "QPE", "ET"};

    private String[] bothElementArray = {"reflectivity", "velocity", "spectrum_width", "differential_reflectivity", "cross_correlation_ratio", "differential_phase", "specific_differential_phase"};//双偏振雷达
    private String[] heightDegree = {"0.5", "1.5", "2.4", "3.4"};//仰角
    private String[] heightArray = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
    private String[] productArray = {"19", "20", "21", "26", "158", "160", "162"};
    private String productStr = productArray[0];
    private LinearLayout llDivider;
    private StrokeTextView tvTime;
    private String[] siteArray = {"宜昌"};//站点
    private LinearLayout llSingleStationRadar;
    private LinearLayout llRadarName;
    private TextView tvProgress;
    private String[] stationsArray = {"Z9717"};
    /**
     * Starts as the first and only entry of stationsArray.
     */
    private String siteStr = stationsArray[0];
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    /**
     * These three lists start empty rather than null, so showStreet can test their size before any
     * polyline exists.
     */
    private List<Polyline> jxBorder = new ArrayList<>();//江西边界
    private List<Polyline> jxStreet = new ArrayList<>();//江西街区
    private List<Polyline> jxThreeArea = new ArrayList<>();//江西省三区
    /**
     * The most recent listRadar call, kept so that the progress dialog's cancel listener and
     * onDestroy can cancel it. Inside requestDataNew a local variable with the same name shadows
     * this field, so that path's cancel listener cancels its own weatherMapInitPage call instead.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Image URLs in the order the current path built them. Slot i of bitmaps loads url[length - 1
     * - i].
     */
    ArrayList<String> url;
    /**
     * Records from the last successful listRadar response. requestDataNew uses the first one to
     * choose its start time, and the long-list playFrame uses them for the overlay bounds of
     * mosaic frames.
     */
    private List<RadarResponse> content;
    /**
     * Passed as the page and size arguments. The listRadar and weatherMapInitPage calls themselves
     * are written with the literals 0 and 11.
     */
    private int SIZE = 11;
    private int PAGE = 0;
    /**
     * Record count of the latest response. It sizes bitmaps and the progress dialog, selects the
     * 11- or 21-step slider layout, and is reset to 0 when requestData clears the old lists.
     */
    private int length;
    /**
     * loadAll compares this count with the number of null slots left in bitmaps.
     */
    private int failCount;
    /**
     * Glide targets of the current batch, kept so that cancelling the dialog or destroying the
     * fragment can release them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per frame, where null means not loaded yet or failed. When a batch completes, the
     * null slots are removed. Setting the field to null makes the player controls inert and makes
     * loadAll return false.
     */
    private List<Bitmap> bitmaps;
    /**
     * The radar image overlay. It is removed before each new request and re-added, with no image,
     * by loadFrames.
     */
    private GroundOverlay gol;
    private int stationIndex = 0;
    private int radarIndex = 0;
    private int bothRadarIndex = 0;
    private int singleRadarIndex = 0;
    private String heightStr = "";
    private String degreeStr = "";
    private String region = "hb";
    /**
     * Passed unchanged to the player option's setDelay. sleepTime goes to setSleep and isLoop to
     * setLoop in the same way.
     */
    private long delayTime = 500;
    private boolean isLoop = false;
    private long sleepTime = 1000;
    /**
     * User's city name taken from the stored station info. It is replaced with "宜昌" when the
     * stored city contains that text, and filterRadarStationListByCityCode reads it.
     */
    private String mUserCity = "";
    /**
     * Starts at -1 and becomes 0 the first time the fragment is shown again. The single-station
     * slider only logs it.
     */
    int index = -1;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    /**
     * Formats the HH:mm labels under the single-station slider and the label list passed to
     * setData.
     */
    private static SimpleDateFormat sdfnew = new SimpleDateFormat("HH:mm");

    /**
     * Builds the screen in a fixed order. It reads the user city, binds views, sets the default
     * color card, sets listeners, filters station names, creates the map, and only then requests
     * frames.
     */
    @Override
    protected void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        arguments = savedInstanceState;
        Log.e(TAG, "onCreate: 雷达");
        // Stored station JSON. An empty string leaves mUserCity empty, and that also leaves
        // stationInfo null for the city check below.
        String userStationInfo = SpUtil.getUserStaInfo(getContext());
        StaInfoBean stationInfo = null;
        if (TextUtils.isEmpty(userStationInfo)) {
            mUserCity = "";
        } else {
            stationInfo = new Gson().fromJson(userStationInfo, StaInfoBean.class);
            // Gson returns null for input such as the JSON literal null, hence this second check.
            if (stationInfo != null) {
                mUserCity = stationInfo.getName();
            } else {
                mUserCity = "";
            }
        }
        ll_wt = (RelativeLayout) $(R.id.ll_wt);
        ll_single = (RelativeLayout) $(R.id.ll_single);
        ll_spz_option = (LinearLayout) $(R.id.ll_spz_option);
        tvZoom = (TextView) $(R.id.tv_zoom);
        llHeightDegree = (LinearLayout) $(R.id.ll_height_degree);
        seekBar = (IndicatorSeekBar) $(R.id.seekBar_radar);
        seekBarSingle = (IndicatorSeekBar) $(R.id.seekBar_radar_single);
        play_radar = (ImageView) $(R.id.play_radar);
        play_radar_single = (ImageView) $(R.id.play_radar_single);
        ll_wt_bg1 = (LinearLayout) $(R.id.ll_wt_bg1);
        tvTime = (StrokeTextView) $(R.id.time);
        tv_time = (TextView) $(R.id.tv_time);
        llHeightOption = (LinearLayout) $(R.id.ll_height_option);
        seekBarzoom = (VerticalSeekBar) $(R.id.seekBar);
        tv1 = (TextView) $(R.id.tv1);
        tv2 = (TextView) $(R.id.tv2);
        tv3 = (TextView) $(R.id.tv3);
        tv4 = (TextView) $(R.id.tv4);
        tv5 = (TextView) $(R.id.tv5);
        tv6 = (TextView) $(R.id.tv6);
        ll_wt_bg = (LinearLayout) $(R.id.ll_wt_bg);
        rg = (RadioGroup) $(R.id.rg);
        ((RadioButton) (rg.getChildAt(0))).setChecked(true);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb1 reloads the listRadar frames. rb2 loads the new-interface frames with
                // reflush true and passes the last listRadar records, so that list's first time
                // sets the new request's start. If no listRadar response has arrived yet, content
                // is null and the current time is used instead.
                if (checkedId == R.id.rb1) {
                    requestData(radarArray[radarIndex], PAGE, SIZE);
                } else if (checkedId == R.id.rb2) {
                    requestDataNew(PAGE, SIZE, true, content);
                }
            }
        });
        tv1_single = (TextView) $(R.id.tv1_single);
        tv2_single = (TextView) $(R.id.tv2_single);
        tv3_single = (TextView) $(R.id.tv3_single);
        tv4_single = (TextView) $(R.id.tv4_single);
        tv5_single = (TextView) $(R.id.tv5_single);
        tv6_single = (TextView) $(R.id.tv6_single);
        tv_title = (TextView) $(R.id.tv_title);

        // Looks up the same R.id.seekBar view as seekBarzoom, so both fields refer to one slider.
        seekBarv = (VerticalSeekBar) $(R.id.seekBar);
        rb_single_radar = (RadioButton) $(R.id.rb_single_radar);
        llDivider = (LinearLayout) $(R.id.ll_divider);
        btnSearch = (Button) $(R.id.btn_search);
        ivColor = (FrameLayout) $(R.id.iv_color);
        v1_single = $(R.id.v1_single);
        v = $(R.id.v);
        v_wt = $(R.id.v_wt);
        llSingleStationRadar = (LinearLayout) $(R.id.ll_single_station_radar);
        llRadarName = (LinearLayout) $(R.id.ll_radar_name);
        tvProgress = (TextView) $(R.id.tv_progress);

        // Inflated with attachToRoot false and then added by hand after removeAllViews, so the
        // container holds only this one color card.
        View colorcard_reflectivity = LayoutInflater.from(getContext())
                .inflate(R.layout.colorcard_pre_dbz, ivColor,false);
        ivColor.removeAllViews();
        ivColor.addView(colorcard_reflectivity);
        if (stationInfo != null && stationInfo.getCity().contains("宜昌")) {
            mUserCity = "宜昌";

        }

        // The listeners must exist before frames arrive, and the station filter reads mUserCity,
        // which is settled just above.
        initListener();
        filterRadarStationListByCityCode();
        // The map must exist before any response arrives, because loadFrames adds the ground
        // overlay to aMap.
        initMap(savedInstanceState);
        // First load uses the listRadar path, matching the radio button checked above.
        requestData(radarArray[radarIndex], PAGE, SIZE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (index == -1) {
                index = 0;
            }
        }
    }

    /**
     * Creates the map view, caps the zoom, mirrors the zoom level on the vertical slider, sets the
     * map style and location layer, starts location updates, sets the initial camera, and draws
     * the county lines.
     */
    private void initMap(final Bundle savedInstanceState) {
        mapView = (TextureMapView) $(R.id.map);
        // The TextureMapView must receive onCreate with the saved state before getMap is used. The
        // matching onResume, onPause, onSaveInstanceState and onDestroy calls are in the lifecycle
        // overrides below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // With the zoom capped at 13, the slider progress (zoom - 4) is at most 9.
        aMap.setMaxZoomLevel(13);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Slider progress is the truncated zoom minus 4, and the label shows progress + 1.
                // At zoom 8.9 the progress is 8 - 4 = 4 and the label reads 5.
                seekBarzoom.setProgress(((int) zoom - 4));
                int pro = seekBarzoom.getProgress();
                tvZoom.setText(pro + 1 + "");
                // For the label's top margin, zoom is capped at 9 and the margin is (8 - (zoom -
                // 3)) * 10 dp. Zoom 8 gives 30 dp, zoom 9 gives 20 dp, and zoom 12 is treated as
                // 9, so it also gives 20 dp.
                if (zoom >= 10) {
                    zoom = 9f;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
        Utils.applyCustomMapStyle(aMap);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);// 设置地图是否可以旋转
        mUiSettings.setTiltGesturesEnabled(false);// 设置地图是否可以倾斜
        mUiSettings.setMyLocationButtonEnabled(false);// 是否可触发定位并显示定位层
        mUiSettings.setLogoPosition(0);//高德logo位置
        mUiSettings.setZoomControlsEnabled(false);//控件移除放大缩小
        mUiSettings.setCompassEnabled(false);//控件移除指南针
        //定位蓝点系列
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//定位蓝点展现模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置定位蓝点图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // The shared location service is stopped before this fragment's listener is added, then
        // started again. Only fixes with error code 0 update AppGlobal and the location cache.
        service = LocationService.getInstance(getContext());
        service.stop();
        service.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                    Log.d(TAG, "定位成功: ");
                    //解析定位结果
                    AppLocation appLocation = new AppLocation(aMapLocation);
                    // Marks the global location as a device fix rather than a chosen forecast city
                    // before storing it.
                    AppGlobal.getInstance().setCityForecast(false);
                    AppGlobal.getInstance().setLocation(appLocation);
                    // 缓存定位到的位置
                    LocationCache.put(appLocation);
                }
            }
        });
        service.start();
        // A fresh default option object is given to the service after it has been started.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位参数
        LocationService.getInstance(getContext()).setLocationOption(option);
        // Sets the zoom and the centre with two separate camera moves. The first camera-change
        // callback then places the zoom slider.
        CameraUpdate zoomto = CameraUpdateFactory.zoomTo((float) 8.9);
        aMap.moveCamera(zoomto);//改变地图的显示级别
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(30.600000, 114.400000));
        aMap.moveCamera(cameraUpdate);//将地图移动到指定的经纬度点
        // Draws the county lines on a background thread, so initMap returns before they appear.
        showCountyBoundary(true);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This and the following three overrides only log with the "test" tag and pass through to
        // the base class. onCreateView returns the base class's view unchanged.
        Log.e("test", "onAttach: " );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "onCreate: " );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("test", "onCreateView: " );
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test", "onStart: " );
    }

    private void initListener() {
        // Both play buttons toggle the same player. Before playing, a player sitting on the last
        // position is sent back to the first frame.
        play_radar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }
                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    if (progress == bitmaps.size() - 1) {
                        playerAssistor.first();
                    }
                    playerAssistor.play();
                }
            }
        });
        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }
                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    if (progress == bitmaps.size() - 1) {
                        playerAssistor.first();
                    }
                    playerAssistor.play();
                }
            }
        });
        // Multi-station slider. A drag position is scaled as if the bar had 20 steps across the
        // player's length. With 21 frames, progress 10 gives round(10 * 21 / 20.0) = round(10.5) =
        // 11.
        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {//拖动位置
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("test", "seekBar" + progress);
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }
                // Only drags move the player. Programmatic setProgress calls come with fromUser
                // false, so they are ignored.
                if (fromUser) {
                    int idx = (int) Math.round(progress * playerAssistor.getSettings().getLength() / 20.0);
                    Log.d(TAG, "onProgressChanged: " + idx);
                    playerAssistor.slide(idx);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Single-station slider. Its progress is used directly as the frame index, because
        // playFrame writes the index back through setPro.
        seekBarSingle.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {//拖动位置
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }
                // The fromUser test stops the loop that would otherwise follow: playFrame calls
                // setPro, setPro fires this listener, and the listener would slide the player
                // again.
                if (fromUser) {
                    Log.e("test", "onProgressChanged: "+index+"   "+progress );
                    playerAssistor.slide(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 过滤雷达站点数据，只显示用户所在城市的站点。
     */
    private void filterRadarStationListByCityCode() {
        // A city containing "江夏" or "宜昌" shrinks stationNames to one name. An empty city, or any
        // other city, leaves the nine names as they are. The stations code array is not changed
        // here.
        if (!mUserCity.isEmpty()) {
            if (mUserCity.contains("江夏")) {
                stationNames = new String[]{"武汉"};
            } else if (mUserCity.contains("宜昌")) {
                stationNames = new String[]{"宜昌"};
            }
        }

    }

    /**
     * 根据经纬度范围生成雷达图边界
     */
    private LatLngBounds getRadarBound(float latMin, float lngMin, float latMax, float lngMax) {
        // Arguments come in the same order as the bound arrays built in loadFrames: latitude min,
        // longitude min, latitude max, longitude max. The min pair becomes the south-west corner
        // and the max pair the north-east corner.
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(latMin, lngMin),       // 西南(Southwest)
                new LatLng(latMax, lngMax)        // 东北(Northeast)
        );
        return bounds;
    }

    /**
     * 展示街道边界
     */
    public void showStreet(boolean isShow) {
        // The first show builds the street polylines from the application's street features. Later
        // calls only switch their visibility. Hiding before anything is built loops over an empty
        // list.
        if (isShow) {
            if (jxStreet == null || jxStreet.size() == 0) {
                List<JxStreenResponse.Features> features = MyApplication.getJxStreet().getFeatures();

                for (JxStreenResponse.Features feature : features) {
                    // Each coordinate pair is read as longitude then latitude and swapped into a
                    // LatLng.
                    List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    for (int i = 0; i < coordinates.size(); i++) {
                        List<Double> doubles = coordinates.get(i);
                        Double lng = doubles.get(0);
                        Double lat = doubles.get(1);
                        LatLng latLng = new LatLng(lat, lng);
                        polylineOptions.add(latLng);
                    }
                    // zIndex 100 puts street lines below the county lines, which use 101.
                    polylineOptions.zIndex(100);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxStreet.add(polyline);
                }
            } else {
                for (Polyline polyline : jxStreet) {
                    polyline.setVisible(true);
                }
            }
        } else {

            for (Polyline polyline : jxStreet) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * 请求雷达数据
     */
    private void requestData(String radarType, int page, final int size) {
        // url is null until the first response arrives. After that the old lists are emptied and
        // length is zeroed before the new call is made.
        if (url != null) {
            length =0 ;
            url.clear();
            time.clear();
        }
        View colorcard_reflectivity = null;
        // The color card is inflated only for "CR". The container is cleared every time.
        if ("CR".equals(radarType)) {
            colorcard_reflectivity = LayoutInflater.from(ivColor.getContext())
                    .inflate(R.layout.colorcard_pre_dbz, ivColor,false);
        }
        ivColor.removeAllViews();
        ivColor.addView(colorcard_reflectivity);
        // Reset before the new call: bitmaps set to null makes the play buttons and sliders inert,
        // the old overlay is taken off the map, and the running player stops.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);
        // Kept in the callback field so the progress dialog and onDestroy can cancel it.
        callback = tileService.listRadar(radarType, "", "hb", 0, 11);
        // Logs the request URL before it is queued.
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // Only a successful response builds frames. An unsuccessful one leaves the screen
                // cleared with no dialog.
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    // Stored in the content field for later use by requestDataNew and by the
                    // long-list playFrame.
                    content = body.getContent();
                    url = new ArrayList<>();
                    time = new ArrayList<>();
                    // url and time keep the response order, so url[k] and time[k] describe the
                    // same record.
                    for (RadarResponse radarResponse : content) {
                        url.add(radarResponse.getImageUrl());
                        time.add(radarResponse.getDt());
                    }
                    length = content.size();
                    // Passes null for the new-interface records, so the overlay takes the default
                    // bounds.
                    loadFrames(url, time, null, content);

                }

            }

            // Shared pipeline for one batch. It labels the slider, shows a progress dialog,
            // creates the overlay, and loads each URL into a bitmaps slot. After the last load or
            // failure it builds the player.
            private void loadFrames(ArrayList<String> url, ArrayList<Long> time, List<RadarNewResponse.Content> contents, final List<RadarResponse> oldContent) {
                try {
                    // With fewer than 21 entries the bar has 11 positions, and every second time
                    // is labelled: the entries at size-1, -3, …, -11 give six labels. A longer
                    // list labels every fourth time, from size-1 down to size-21. Both forms need
                    // at least 11 or 21 entries in time. With fewer than 11, the labels are left
                    // as they were and loading goes on.
                    if (length < 11) {
                        seekBarSingle.setMax(10);
                    } else if (length < 21) {
                        seekBarSingle.setMax(10);
                        tv1_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 1)))));
                        tv2_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 3)))));
                        tv3_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 5)))));
                        tv4_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 7)))));
                        tv5_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 9)))));
                        tv6_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 11)))));
                    } else {
                        tv1_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 1)))));
                        tv2_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 5)))));
                        tv3_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 9)))));
                        tv4_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 13)))));
                        tv5_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 17)))));
                        tv6_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 21)))));
                    }
                    // The label list is reversed to match the reversed bitmap slots, so label 0
                    // belongs to the frame in slot 0, which is url[length - 1].
                    List<String> data = new ArrayList<>();
                    for (Long aLong : time) {
                        data.add(sdfnew.format(new Date(DateUtils.utcToBj(aLong))));
                    }
                    Collections.reverse(data);
                    seekBarSingle.setData(data);

                    // With no records, only the slider labels are updated and the current time is
                    // recorded. No dialog or overlay is created.
                    if (length == 0) {
                        ldwtTime = System.currentTimeMillis() + "";
                        return;
                    }
                    Log.d(TAG, "onResponse: " + length);
                    dialog = new ProgressDialog(getContext());

                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    // The dialog's maximum is the record count, and each successful image raises
                    // its progress to the number of filled slots.
                    dialog.setMax(length);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling clears every pending Glide target, so none of their
                            // callbacks arrives, cancels the list request, then nulls bitmaps.
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    Glide.with(getContext()).clear(target);
                                }
                            }
                            if (callback != null) {
                                callback.cancel();
                            }
                            bitmaps = null;
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The failure count, target list and slot list are all reset for each batch.
                    // bitmaps is pre-filled with length nulls so that bitmaps.set(finalI, …) works
                    // whichever image finishes first.
                    failCount = 0;
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        bitmaps.add(null);
                    }
                    float[] bound = null;
                    // Fallback bounds as decimal strings. Each of the four values is replaced
                    // separately whenever the first record supplies a non-empty value for it.
                    String LatMax = "34.995";
                    String LonMin = "107.005";
                    String LonMax = "116.995";
                    String LatMin = "27.005";
                    if (contents != null && contents.size() != 0) {
                        bound = new float[]{
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLatMin()) ? contents.get(0).getLatMin() : LatMin),
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLonMin()) ? contents.get(0).getLonMin() : LonMin),
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLatMax()) ? contents.get(0).getLatMax() : LatMax),
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLonMax()) ? contents.get(0).getLonMax() : LonMax)};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3])).transparency(0.3f);
                        // The overlay is added with no image. playFrame sets its image for each
                        // frame with setImage.
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                    } else {
                        bound = new float[]{
                                Float.parseFloat(LatMin),
                                Float.parseFloat(LonMin),
                                Float.parseFloat(LatMax),
                                Float.parseFloat(LonMax)};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3])).transparency(0.3f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                    }
                    // Slot i receives url[length - 1 - i], so bitmaps hold the frames in reverse
                    // of the response order. That is why playFrame reads the matching time with
                    // time.get(length - 1 - slots.get(idx)).
                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));
                        // finalI fixes the slot that this image will fill, independent of the
                        // order in which loads complete.
                        final int finalI = i;
                        SimpleTarget<Bitmap> target = Glide.with(getContext())
                                .asBitmap()
                                .load(url.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    // Runs for each loaded image, and also with null for each
                                    // failure. It fills the slot, updates the dialog, and builds
                                    // the player when loadAll reports that nothing is still
                                    // pending.
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        try {
                                            bitmaps.set(finalI, resource);
                                            // Progress is the count of non-null slots, so it only
                                            // rises. An exception here is swallowed so that the
                                            // loadAll() check below still runs.
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                        } catch (Exception e) {

                                        }
                                        if (loadAll()) {
                                            // The on-screen left edge of v1_single is read once,
                                            // when the batch completes, and each later playFrame
                                            // call reuses it as the base x for the marker.
                                            int[] location1 = new int[2];
                                            v1_single.getLocationOnScreen(location1);
                                            Log.e("test", location1[0] + "左边位置");
                                            // failCount is a field shared by all loads. It is
                                            // reset when a batch starts and when it completes, so
                                            // each batch counts failures from zero.
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                // Failed slots are dropped before the player is
                                                // sized. The frame count then equals the number of
                                                // real bitmaps, and playFrame never lands on a null
                                                // slot for that reason.
                                                // slots keeps the original index of each remaining
                                                // frame for its time and title.
                                                final List<Integer> slots = new ArrayList<>();
                                                for (int k = 0; k < bitmaps.size(); k++) {
                                                    if (bitmaps.get(k) != null) {
                                                        slots.add(k);
                                                    }
                                                }
                                                // removeAll with a singleton null removes every null
                                                // entry. For example, if slot 2 of 0–4 failed, then
                                                // slots is [0, 1, 3, 4], bitmaps shrinks to four,
                                                // and frame 2 plays the image from slot 3.
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option mediaOption = new PlayerAssistor.Option(bitmaps.size());
                                                // With autoStart false, playback waits for a play
                                                // button. last() below only shows the final frame.
                                                mediaOption.setAutoStart(false);
                                                mediaOption.setLoop(isLoop);
                                                mediaOption.setDelay(delayTime);
                                                mediaOption.setSleep(sleepTime);
                                                playerAssistor = new PlayerAssistor(mediaOption, new MyImageViewPlayerListener()) {

                                                    // Draws frame idx. It moves the marker view v along
                                                    // the slider, sets the overlay image, updates the
                                                    // progress, the slider position, the time label and
                                                    // the title, and for long lists also the overlay
                                                    // bounds.
                                                    @Override
                                                    public void playFrame(int idx) {
                                                        Log.e("test", idx + "");
                                                        // An index past the compacted frame list stops the
                                                        // player instead of drawing.
                                                        if (idx >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else {
                                                            // Short lists use an 11-step bar. aFloat is the bar
                                                            // width × 100 / 10, rounded up to 4 places, so that
                                                            // aFloat / 100 is the width of one step.
                                                            if (length < 21) {
                                                                v_wt.setVisibility(View.GONE);
                                                                int width = ll_wt_bg1.getMeasuredWidth();
                                                                BigDecimal b1 = new BigDecimal(width);
                                                                BigDecimal b2 = new BigDecimal(100);
                                                                float aFloat = b1.multiply(b2).divide(new BigDecimal(10), 4, BigDecimal.ROUND_UP).floatValue();
                                                                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                                                                Log.e("test", location1[0] + "   "+aFloat+"   index" + idx);
                                                                // Marker width is left edge + idx × step − 20 dp.
                                                                // With a 500 px bar the step is 50 px, so idx 3 adds
                                                                // 150 px. idx 10 is counted as 9.5 and adds 475 px
                                                                // instead of 500.
                                                                layoutParams.width = location1[0] + new BigDecimal(idx == 10 ? 9.5 : idx).multiply(new BigDecimal(aFloat)).divide(new BigDecimal(100)).intValue() - DisplayUtil.dip2px(getContext(), 20);
                                                                v.setLayoutParams(layoutParams);
                                                                // After compaction every remaining slot is non-null,
                                                                // so these checks pass for any idx below
                                                                // bitmaps.size().
                                                                if (idx >= 0 && bitmaps != null) {
                                                                    if (bitmaps.get(idx) != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(idx)));
                                                                        progress = (int) Math.round(idx * 11.0 / bitmaps.size());
                                                                        setPro(idx);
                                                                        // slots.get(idx) gives the original slot, and slot s
                                                                        // was loaded from url[length - 1 - s]. Reading time
                                                                        // at that same index keeps the label matched to the
                                                                        // image.
                                                                        tv_time.setText(DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "HH:mm"));
                                                                        // Original slots below 11 are titled "雷达拼图"; from 11
                                                                        // on, "雷达外推".
                                                                        if(slots.get(idx)<11){
                                                                            tv_title.setText("雷达拼图(组合反射率)" + DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "yyyy年MM月dd日 HH时mm分") + " BJT");
                                                                        }else{
                                                                            tv_title.setText("雷达外推(组合反射率)" + DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "yyyy年MM月dd日 HH时mm分") + " BJT");
                                                                        }
                                                                    }
                                                                }

                                                            } else {
                                                                // Long lists use a 21-step bar: aFloat is width ×
                                                                // 100 / 20. idx 20 is counted as 19, so with a 500
                                                                // px bar it adds 475 px instead of 500.
                                                                v_wt.setVisibility(View.VISIBLE);
                                                                int width = ll_wt_bg1.getMeasuredWidth();
                                                                BigDecimal b1 = new BigDecimal(width);
                                                                BigDecimal b2 = new BigDecimal(100);
                                                                float aFloat = b1.multiply(b2).divide(new BigDecimal(20), 4, BigDecimal.ROUND_UP).floatValue();
                                                                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

                                                                Log.e("test", location1[0] + "   "+aFloat+"   index" + idx);
                                                                layoutParams.width = location1[0] + new BigDecimal(idx + (idx == 20 ? -1 : 0)).multiply(new BigDecimal(aFloat)).divide(new BigDecimal(100)).intValue() - DisplayUtil.dip2px(getContext(), 20);
                                                                v.setLayoutParams(layoutParams);
                                                                if (idx >= 0 && bitmaps != null) {
                                                                    if (bitmaps.get(idx) != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(idx)));
                                                                        // Same scaling as the short layout, with 21 steps in
                                                                        // place of 11.
                                                                        progress = (int) Math.round(idx * 21.0 / bitmaps.size());
                                                                        setPro(idx);
                                                                        tv_time.setText(DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "HH:mm"));
                                                                        float[] bound = null;
                                                                        String LatMax = "34.995";
                                                                        String LonMin = "107.005";
                                                                        String LonMax = "116.995";
                                                                        String LatMin = "27.005";
                                                                        // For each frame the overlay bounds are reset: slots
                                                                        // below 11 take them from the first listRadar
                                                                        // record, later slots from the first new-interface
                                                                        // record. Each empty field falls back to the default
                                                                        // value.
                                                                        if(slots.get(idx)<11){
                                                                            bound = new float[]{
                                                                                    Float.parseFloat(!TextUtils.isEmpty(oldContent.get(0).getLatMin()) ? oldContent.get(0).getLatMin() : LatMin),
                                                                                    Float.parseFloat(!TextUtils.isEmpty(oldContent.get(0).getLonMin()) ? oldContent.get(0).getLonMin() : LonMin),
                                                                                    Float.parseFloat(!TextUtils.isEmpty(oldContent.get(0).getLatMax()) ? oldContent.get(0).getLatMax() : LatMax),
                                                                                    Float.parseFloat(!TextUtils.isEmpty(oldContent.get(0).getLonMax()) ? oldContent.get(0).getLonMax() : LonMax)
                                                                            };
                                                                            LatLngBounds radarBound = getRadarBound(bound[0], bound[1], bound[2], bound[3]);
                                                                            gol.setPositionFromBounds(radarBound);
                                                                            tv_title.setText("雷达拼图(组合反射率)" + DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "yyyy年MM月dd日 HH时mm分") + " BJT");
                                                                        }else{
                                                                            bound = new float[]{
                                                                                    Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLatMin()) ? contents.get(0).getLatMin() : LatMin),
                                                                                    Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLonMin()) ? contents.get(0).getLonMin() : LonMin),
                                                                                    Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLatMax()) ? contents.get(0).getLatMax() : LatMax),
                                                                                    Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLonMax()) ? contents.get(0).getLonMax() : LonMax)
                                                                            };
                                                                            LatLngBounds radarBound = getRadarBound(bound[0], bound[1], bound[2], bound[3]);
                                                                            gol.setPositionFromBounds(radarBound);
                                                                            tv_title.setText("雷达外推(组合反射率)" + DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "yyyy年MM月dd日 HH时mm分") + " BJT");
                                                                        }
                                                                    }
                                                                }

                                                            }
                                                        }
                                                    }
                                                };
                                                // Opens on the final compacted frame, which is the
                                                // slot loaded from url[0] whenever that image
                                                // succeeded.
                                                playerAssistor.last();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // The failure is counted before the completion check, so
                                        // loadAll counts it against the slot that stays null.
                                        failCount++;
                                        // A batch that ends on a failure gets the same frame
                                        // player as one that ends on a successful load.
                                        onResourceReady(null, null);
                                    }

                                    // Counts the filled slots among the first length entries. This
                                    // count is the dialog's progress value.
                                    private int getCachedCount(List<Bitmap> bitmap, int length) {
                                        int loadedCount = 0;
                                        for (int i = 0; i < length; i++) {
                                            if (bitmap.get(i) != null) {
                                                loadedCount++;
                                            }
                                        }
                                        return loadedCount;
                                    }

                                    // Reports that the batch is done when the number of failures
                                    // equals the number of null slots. For example, with 11 slots,
                                    // 9 loaded and 2 failed, 2 equals 2 and the result is true.
                                    // With one more still pending there are 3 nulls against 2
                                    // failures, so the result is false.
                                    private boolean loadAll() {
                                        // A cancelled or destroyed batch has bitmaps set to null,
                                        // so a callback that still arrives builds no player.
                                        if (bitmaps == null) {
                                            return false;
                                        }

                                        int count = 0;
                                        for (int i = 0; i < bitmaps.size(); i++) {
                                            if (bitmaps.get(i) == null) {
                                                count++;
                                            }
                                        }
                                        return failCount == (count);
                                    }

                                });
                        // Each target is kept so that cancel can clear it and onDestroy can notify
                        // it.
                        targets.add(target);
                    }

                } catch (Exception e) {
                }


            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ldwtTime = System.currentTimeMillis() + "";
            }
        });
    }

    /**
     * A programmatic progress change arrives at the listener with fromUser false, so it does not
     * slide the player.
     */
    private void setPro(int idx) {
        seekBarSingle.setProgress(idx);
    }

    /**
     * Sets the multi-station slider directly. The listener ignores it because fromUser is false.
     */
    private void setProWT(int i) {
        seekBar.setProgress(i);
    }

    /**
     * Time label bound in initData and rewritten by every playFrame.
     */
    private TextView tv_time;

    /**
     * 新接口
     */
    private void requestDataNew(int page, final int size, boolean reflush, final List<RadarResponse> content) {
        // The same reset as requestData, except that the color card and the old url and time lists
        // are left as they were.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);
        // The start parameter is the current time when no listRadar records exist; otherwise it is
        // the first record's dt plus 8 hours. The remaining arguments are fixed literals.
        Call<RadarNewResponse> callback = tileService.weatherMapInitPage(content == null || content.isEmpty() ? System.currentTimeMillis() + "" : com.fensarel.nwapp_wh.util.DateUtils.addHours(content.get(0).getDt(), 8) + "", "whCity", "rfst", 0, 11);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<RadarNewResponse>() {
            @Override
            public void onResponse(Call<RadarNewResponse> call, Response<RadarNewResponse> response) {
                if (response.isSuccessful()) {
                    // A null result gives empty lists. loadFrames then records the current time
                    // and returns before creating any dialog.
                    RadarNewResponse body = response.body();
                    RadarNewResponse.Result result = body.getResult();
                    if (result != null) {
                        List<RadarNewResponse.Content> content1 = result.getContent();
                        length = content1.size();
                        if (length != 0) {
                            // ldwtTime records the first record's datetime shifted by 8 hours.
                            // When the list is empty, loadFrames sets it to the current time
                            // instead.
                            ldwtTime = (com.fensarel.nwapp_wh.util.DateUtils.addHours(com.fensarel.nwapp_wh.util.DateUtils.parseLongDate(content1.get(0).getDatetime() + "", "yyyy-MM-dd HH:mm:ss"), 8) + "");
                        }
                        // With reflush false the lists are built in response order but no frames
                        // are loaded. The radio button always passes true.
                        if (!reflush) {
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarNewResponse.Content radarResponse : content1) {
                                url.add(radarResponse.getFileurl());
                                String substring = radarResponse.getFilepath().substring(radarResponse.getFilepath().indexOf(".") - 12, radarResponse.getFilepath().indexOf("."));
                                time.add(com.fensarel.nwapp_wh.util.DateUtils.addHours(com.fensarel.nwapp_wh.util.DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                            }
                        } else if (reflush) {
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarNewResponse.Content radarResponse : content1) {
                                // Inserting at index 0 reverses the response. Records A, B, C give
                                // url [C, B, A], and slot i then loads url[length - 1 - i], which
                                // is the i-th record. The slots therefore follow the response
                                // order.
                                url.add(0, radarResponse.getFileurl());
                                String substring = radarResponse.getFilepath().substring(radarResponse.getFilepath().indexOf(".") - 12, radarResponse.getFilepath().indexOf("."));
                                time.add(0, com.fensarel.nwapp_wh.util.DateUtils.addHours(com.fensarel.nwapp_wh.util.DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                            }
                            loadFrames(url, time, content1, content);

                        } else {
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarNewResponse.Content radarResponse : content1) {
                                url.add(radarResponse.getFileurl());
                                String substring = radarResponse.getFilepath().substring(radarResponse.getFilepath().indexOf(".") - 12, radarResponse.getFilepath().indexOf("."));
                                time.add(com.fensarel.nwapp_wh.util.DateUtils.addHours(com.fensarel.nwapp_wh.util.DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                            }
                            loadFrames(url, time, content1, content);
                        }
                    } else {
                        url = new ArrayList<>();
                        time = new ArrayList<>();
                        loadFrames(url, time, null, content);
                    }
                } else {
                    // An unsuccessful response passes the current url and time fields through
                    // unchanged.
                    loadFrames(url, time, null, content);
                }

            }

            // Same batch pipeline as the listRadar version. It differs in four ways: it always
            // uses the 11-step bar, returns early when time is empty, always uses the "雷达外推"
            // title, and opens on the first frame.
            private void loadFrames(ArrayList<String> url, ArrayList<Long> time, List<RadarNewResponse.Content> contents, final List<RadarResponse> oldContent) {
                try {
                    seekBarSingle.setMax(10);
                    // The new interface always uses the 11-position layout: six labels on every
                    // second entry, from size-1 to size-11. With fewer than 11 entries in time,
                    // the labels are left as they were.
                    if (time.size() >= 11) {
                        tv1_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 1)))));
                        tv2_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 3)))));
                        tv3_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 5)))));
                        tv4_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 7)))));
                        tv5_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 9)))));
                        tv6_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 11)))));
                    }
                    List<String> data = new ArrayList<>();
                    for (Long aLong : time) {
                        data.add(sdfnew.format(new Date(DateUtils.utcToBj(aLong))));
                    }
                    Collections.reverse(data);
                    seekBarSingle.setData(data);
                    // Either an empty response or an empty time list ends the batch here with the
                    // current time recorded.
                    if (length == 0 || time.isEmpty()) {
                        ldwtTime = System.currentTimeMillis() + "";
                        return;
                    }
                    Log.d(TAG, "onResponse: " + length);
                    dialog = new ProgressDialog(getContext());

                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    Glide.with(getContext()).clear(target);
                                }
                            }
                            if (callback != null) {
                                callback.cancel();
                            }
                            bitmaps = null;
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // As in the other path, the per-batch state is reset and bitmaps is filled
                    // with nulls so that slots can be set in any order.
                    failCount = 0;
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        bitmaps.add(null);
                    }
                    float[] bound = null;
                    String LatMax = "34.995";
                    String LonMin = "107.005";
                    String LonMax = "116.995";
                    String LatMin = "27.005";
                    // Bounds come from the first new-interface record, with each empty value
                    // falling back to the default. They stay fixed for every frame on this path.
                    if (contents != null && contents.size() != 0) {
                        bound = new float[]{
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLatMin()) ? contents.get(0).getLatMin() : LatMin),
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLonMin()) ? contents.get(0).getLonMin() : LonMin),
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLatMax()) ? contents.get(0).getLatMax() : LatMax),
                                Float.parseFloat(!TextUtils.isEmpty(contents.get(0).getLonMax()) ? contents.get(0).getLonMax() : LonMax)};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3])).transparency(0.3f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                    } else {
                        bound = new float[]{
                                Float.parseFloat(LatMin),
                                Float.parseFloat(LonMin),
                                Float.parseFloat(LatMax),
                                Float.parseFloat(LonMax)};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3])).transparency(0.3f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                    }
                    // Slot i loads url[length - 1 - i]. With reflush true, url was already
                    // reversed, so slot i holds the i-th response record.
                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));
                        final int finalI = i;
                        SimpleTarget<Bitmap> target = Glide.with(getContext())
                                .asBitmap()
                                .load(url.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {

                                    // Same completion logic as the listRadar version: fill the
                                    // slot, update the dialog, and build the player when loadAll
                                    // reports nothing pending.
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        try {
                                            bitmaps.set(finalI, resource);
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                        } catch (Exception e) {

                                        }
                                        if (loadAll()) {
                                            int[] location1 = new int[2];
                                            v1_single.getLocationOnScreen(location1);
                                            Log.e("test", location1[0] + "左边位置");
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                // Keeps the original slot of each surviving frame
                                                // before the nulls are removed, so that time labels
                                                // stay matched to images.
                                                final List<Integer> slots = new ArrayList<>();
                                                for (int k = 0; k < bitmaps.size(); k++) {
                                                    if (bitmaps.get(k) != null) {
                                                        slots.add(k);
                                                    }
                                                }
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option mediaOption = new PlayerAssistor.Option(bitmaps.size());
                                                mediaOption.setAutoStart(false);
                                                mediaOption.setLoop(isLoop);
                                                mediaOption.setDelay(delayTime);
                                                mediaOption.setSleep(sleepTime);
                                                playerAssistor = new PlayerAssistor(mediaOption, new MyImageViewPlayerListener()) {

                                                    @Override
                                                    public void playFrame(int idx) {
                                                        Log.e("test", idx + "");
                                                        // Past the end, the player stops. Otherwise the
                                                        // marker uses the 11-step formula, with idx 10
                                                        // counted as 9.5.
                                                        if (idx >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else {
                                                            v_wt.setVisibility(View.GONE);
                                                            int width = ll_wt_bg1.getMeasuredWidth();
                                                            BigDecimal b1 = new BigDecimal(width);
                                                            BigDecimal b2 = new BigDecimal(100);
                                                            float aFloat = b1.multiply(b2).divide(new BigDecimal(10), 4, BigDecimal.ROUND_UP).floatValue();
                                                            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                                                            Log.e("test", location1[0] + "   " + aFloat + "   index" + idx);
                                                            layoutParams.width = location1[0] + new BigDecimal(idx == 10 ? 9.5 : idx).multiply(new BigDecimal(aFloat)).divide(new BigDecimal(100)).intValue() - DisplayUtil.dip2px(getContext(), 20);
                                                            v.setLayoutParams(layoutParams);
                                                            if (idx >= 0 && bitmaps != null) {
                                                                if (bitmaps.get(idx) != null) {
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(idx)));
                                                                    progress = (int) Math.round(idx * 11.0 / bitmaps.size());
                                                                    setPro(idx);
                                                                    // Reads the time of the original slot, which sits at
                                                                    // length - 1 - slot in the reversed time list.
                                                                    tv_time.setText(DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "HH:mm"));
                                                                    tv_title.setText("雷达外推(组合反射率)" + DateUtils.format(DateUtils.utcToBj(time.get(length - 1 - slots.get(idx))), "yyyy年MM月dd日 HH时mm分") + " BJT");
                                                                }
                                                            }

                                                        }
                                                    }
                                                };
                                                // Opens on frame 0, the first surviving record of
                                                // the response.
                                                playerAssistor.first();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // Counted before the completion check so that the failed
                                        // slot is matched by loadAll.
                                        failCount++;
                                        // A batch that ends on a failure gets the same frame
                                        // player as one that ends on a successful load.
                                        onResourceReady(null, null);
                                    }

                                    // Filled-slot count used for the dialog's progress.
                                    private int getCachedCount(List<Bitmap> bitmap, int length) {
                                        int loadedCount = 0;
                                        for (int i = 0; i < length; i++) {
                                            if (bitmap.get(i) != null) {
                                                loadedCount++;
                                            }
                                        }
                                        return loadedCount;
                                    }

                                    // True once the failures equal the null slots, which means no
                                    // image is still pending.
                                    private boolean loadAll() {
                                        if (bitmaps == null) {
                                            return false;
                                        }

                                        int count = 0;
                                        for (int i = 0; i < bitmaps.size(); i++) {
                                            if (bitmaps.get(i) == null) {
                                                count++;
                                            }
                                        }
                                        return failCount == (count);
                                    }

                                });
                        targets.add(target);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<RadarNewResponse> call, Throwable t) {
                ldwtTime = System.currentTimeMillis() + "";
            }
        });
    }

    private void showCityBoundary() {
        // The list is created fresh on each call, so the size test always passes and every call
        // starts a thread that draws one gray polyline per boundary ring.
        cityPolylines = new ArrayList<Polyline>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> list = cityBound.get(i);
                        List<LatLng> cityPolylineList = new ArrayList<LatLng>();
                        for (int j = 0; j < list.size(); j++) {
                            // Each LatLon supplies latitude and longitude through its own getters,
                            // so no swap is needed here.
                            cityPolylineList.add(new LatLng(list.get(j).getLat(), list.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(cityPolylineList).color(Color.GRAY);
                        cityPolyLine = aMap.addPolyline(polylineOptions);
                        cityPolylines.add(cityPolyLine);
                    }
                }
            }).start();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                target.onDestroy();
            }
        }
        if (callback != null) {
            callback.cancel();
        }
        bitmaps = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // TextureMapView needs its own onResume, onPause and onSaveInstanceState calls to follow
        // the fragment's lifecycle.
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
    }

    /**
     * 区县边界线
     */
    private List<Polyline> countyPolylines;

    /**
     * The first show reads the county features and draws each one as a red line, width 5, at
     * zIndex 101 above the street lines. Later shows and hides only switch visibility, all on a
     * new thread per call.
     */
    private void showCountyBoundary(final boolean showBoundary) {
        if (countyPolylines == null) {
            countyPolylines = new ArrayList<Polyline>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same timestamp log before and after the work marks how long the thread took.
                Log.e("test", System.currentTimeMillis() + "thread");
                if (showBoundary) {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        List<WHCountyResponseNew.FeaturesBean> features = MyApplication.getWuhanCountyNew().getFeatures();
                        for (WHCountyResponseNew.FeaturesBean feature : features) {
                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.zIndex(101);
                            polylineOptions.width(5).color(Color.RED);
                            for (List<Double> list : coordinates) {
                                // Coordinates are longitude then latitude, so they are swapped
                                // into LatLng.
                                Double lng = list.get(0);
                                Double lat = list.get(1);
                                LatLng latLng = new LatLng(lat.doubleValue(), lng.doubleValue());
                                polylineOptions.add(latLng);
                            }
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            countyPolylines.add(polyline);
                        }
                    } else {
                        for (Polyline polyline : countyPolylines) {
                            polyline.setVisible(true);
                        }
                    }
                } else {
                    for (Polyline polyline : countyPolylines) {
                        polyline.setVisible(false);
                    }
                }
                Log.e("test", System.currentTimeMillis() + "thread");
            }
        }).start();
    }

    /**
     * 将String转化为List<LatLng>
     */
    private List<LatLng> getPolylineFromString(String boundString) {
        // Expects "lng,lat" pairs separated by semicolons. "10,20;11,21" gives LatLng(20, 10) and
        // LatLng(21, 11). A trailing semicolon adds no point, but a pair without a comma throws
        // ArrayIndexOutOfBoundsException.
        List<LatLng> polyline = new ArrayList<LatLng>();
        String[] strings = boundString.split(";");
        for (int i = 0; i < strings.length; i++) {
            String[] latlngString = strings[i].split(",");
            double lat = Double.parseDouble(latlngString[1]);
            double lng = Double.parseDouble(latlngString[0]);
            LatLng latLng = new LatLng(lat, lng);
            polyline.add(latLng);
        }

        return polyline;
    }

    /**
     * Only onPlay, onPause and onStop do anything: they keep both play buttons showing the same
     * icon. The other callbacks are empty.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {


        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onPlay() {
            // Both buttons switch to the pause icon while playing, so either button can pause.
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
        }

        @Override
        public void onPause() {
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));

        }

        @Override
        public void onFrame(int idx) {
        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onStop() {
            // A stop, including the one at the end of the frames, sets both buttons back to the
            // play icon.
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));

        }

        @Override
        public void onSlide(final int idx) {
        }

    }

    /**
     * Returns the layout resource that holds every view ID looked up in initData.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_live_radar_wh;
    }

    /**
     * No district search is made in this fragment, so this callback is empty.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

    }

}
