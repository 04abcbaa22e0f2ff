/*
 * Shows radar images on an AMap map as a playable sequence of frames. A drawer of radio groups and
 * spinners writes a product code, a height or elevation string, a region and a page size into
 * fields. The search button passes those fields to requestData. requestData asks a Retrofit
 * service for a page of image entries, loads each image with Glide into a fixed slot, and builds a
 * PlayerAssistor once every slot has loaded or failed. The player's playFrame draws one bitmap
 * onto a single ground overlay, while the play, prev, next and seek controls drive the player and
 * read the progress field it writes. The checked product is saved and requested again when the
 * activity is recreated, and city boundary polylines are drawn from application data.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.WindCwpBean;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 雷达产品
 */
public class RadarActivity extends AppCompatActivity {

    /**
     * Log tag for the response, frame-count and image URL traces written while a batch loads.
     */
    private static final String TAG = "RadarActivity";

    /**
     * Bundle keys for the two product modes; onSaveInstanceState writes at most one of these
     * flags, depending on which product button is checked, and onCreate reads both to choose which
     * request to repeat.
     */
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
    /**
     * 叠加层对象
     */
    private GroundOverlay gol;
    /**
     * Most recent boundary polyline added in showCityBoundary; each one is also appended to
     * cityPolylines.
     */
    private Polyline cityPolyLine;
    /**
     * 播放控制类
     */
    private PlayerAssistor playerAssistor = null;
    /**
     * 地图对象
     */
    private AMap aMap;
    private LoadingView loadingView;

    /**
     * Progress dialog for one image batch; its maximum is the number of entries, its progress is
     * the count of filled slots, and it is dismissed once loadAll reports the batch finished.
     */
    private ProgressDialog dialog;
    /**
     * Parallel to stations: the position picked in spStation indexes both arrays, so the two must
     * keep the same order and length.
     */
    private String[] stationNames = new String[]{"武汉", "宜昌", "恩施", "十堰", "随州", "神农架", "荆州", "襄阳", "黄冈"};
    /**
     * Station codes used as the region argument of single-station requests and as keys into
     * lonlatMap for the overlay bounds.
     */
    private String[] stations = new String[]{"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};
    /**
     * Product codes for single-station requests, indexed by singleRadarIndex in the order of the
     * rb_radar_*_PUB cases below; requestData also picks the colour card from these codes.
     */
    private String[] radarSigleArray = new String[]{"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Product codes for the combined request, indexed by radarIndex; radarIndex starts at 1, so a
     * fresh start requests the second entry.
     */
    private String[] radarArray = new String[]{"CR", "MCR", "R3D", "QPE", "ET"};

    /**
     * Elevation choices for spDegree; selecting position p stores heightDegree[p] in degreeStr,
     * which is sent as the height argument of single-station requests.
     */
    private String[] heightDegree = new String[]{"0.5", "1.5", "2.4", "3.4"};

    /**
     * Height choices for spinnerHeightList; index 5 ("3.0") is both the spinner's initial
     * selection and the value set when the R3D button is checked, so the spinner and heightStr
     * start out agreeing.
     */
    private String[] heightArray = new String[]{"0.5", "1.0", "1.5", "2.0", "2.5",
            "3.0", "3.5", "4.0", "4.5", "5.0",
            "5.5", "6.0", "7.0", "8.0", "9.0",
            "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
    private String[] capHeightArray = new String[]{"0.5", "1.0", "1.5", "2.0", "2.5",
            "3.0", "3.5", "4.0", "4.5", "5.0",
            "5.5", "6.0", "6.5", "7.0", "7.5",
            "8.0", "9.0", "10", "11", "12",
            "13", "14", "15", "16"};
    private String[] cwpHeightArr = new String[]{"250", "300", "400", "500", "700", "850", "925", "1000"};

    /**
     * Region argument of the next request and key into lonlatMap: "hb" for the combined product,
     * otherwise a code taken from stations.
     */
    private String region = "hb";
    /**
     * Text of the last checked product-name button, used only in the no-data toast; it stays null
     * until a button in either product-name group is checked.
     */
    private String radarName;
    private ImageView cbLocation;
    /**
     * Whether the location dot is shown; cbLocation flips it and applies it through
     * myLocationStyle.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    /**
     * 图片的集合
     */
    private List<Bitmap> bitmaps;
    /**
     * Latest list request, kept so onDestroy can cancel it; onFailure shows no toast for a
     * canceled call.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Destroyed at the start of each request when it has been set.
     */
    private WindClusterOverlay windClusterOverlay;


    /**
     * Filled on the boundary thread in showCityBoundary: the boundary data, its list of point
     * rings, and one polyline per ring.
     */
    private BoundaryData autoStationCity;
    private List<Polyline> cityPolylines;
    private List<List<LatLon>> cityBound;

    /**
     * Page size of the next request, set from the tag of the checked pageTab button; a change
     * takes effect only at the next search.
     */
    private int SIZE = 10;
    /**
     * Page number sent with each request; nothing in this class changes it, so requests ask for
     * page 0.
     */
    private int PAGE = 0;
    /**
     * Position chosen in spStation, used to index both stations and stationNames.
     */
    private int stationIndex = 0;
    /**
     * Selected indices into radarArray and radarSigleArray, set by the product-name radio groups
     * and saved across recreation.
     */
    private int radarIndex = 1;
    private int singleRadarIndex = 0;
    /**
     * Height sent with combined requests; it is empty for every product except R3D, and when not
     * empty the title shows it with a KM suffix.
     */
    private String heightStr = "";
    /**
     * Elevation sent with single-station requests; it is empty for the two products that hide
     * llHeightDegree, otherwise a heightDegree value that starts at "0.5".
     */
    private String degreeStr = "";
    /**
     * Copied into each new player's options and pushed into an existing player when speedTab
     * changes; the unit is whatever PlayerAssistor uses.
     */
    private long delayTime = 500;
    // 是否循环播放
    private boolean isLoop = false;

    /**
     * Set from dividerTab tags and handled the same way as delayTime; the row that sets it is
     * visible only while looping is switched on.
     */
    private long sleepTime = 1000;
    /**
     * Glide targets of the current batch, one per entry; they are cleared at the next request and
     * destroyed in onDestroy.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private RadioGroup dividerTab;
    private MultiLineRadioGroup radarProduct;
    private FloatingActionButton btnMenu;
    private LinearLayout llHeightOption;
    private MultiLineRadioGroup rgSingleRadarTab;
    private MultiLineRadioGroup rgRadarNameTab;
    private LinearLayout llSingleStationRadar;
    private LinearLayout llHeightDegree;
    private Button btnSearch;
    private Button btnPlay;
    /**
     * Percentage of the frame last drawn, written by playFrame as round(frame*100/size). With 10
     * frames the last frame gives 90, not 100, so the play and next handlers compare against that
     * value instead of 100.
     */
    private int progress;
    private SeekBar seekBar;
    private Switch playerLoopSwitch;
    /**
     * Entry count of the last successful response after future entries are dropped; the slot
     * loops, getCachedCount and loadAll all range over 0..length-1.
     */
    private int length;
    private FloatingActionButton ivBack;
    private ImageView ivPrev;
    private ImageView ivNext;
    private NiceSpinner spinnerHeightList;
    private LinearLayout llRadarName;
    private RadioGroup speedTab;
    private RadioGroup pageTab;
    private TextView tvProgress;
    private FrameLayout ivColor;
    private DrawerLayout drawerMenu;
    private NiceSpinner spStation;
    private LinearLayout llDivider;
    private NiceSpinner spDegree;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private MapView mapView;
    private UiSettings mUiSettings;
    private ImageView iv_location;
    private TextView tvDownload;
    private Map<String, List<WindCwpBean>> cwpResult;
    /**
     * Failed image loads in the current batch, reset at each request and again when the batch
     * completes; loadAll compares it with the number of empty slots.
     */
    private int failCount;
    private LinearLayout llPageOptions;
    private LinearLayout llPlayOptions;
    private LinearLayout llBottomControl;
    /**
     * Overlay corners per region key, in the order {south latitude, west longitude, north
     * latitude, east longitude} that getRadarBound takes them.
     */
    private static Map<String, float[]> lonlatMap = new HashMap<>();

    static {
        // Example for "hb": the camera centre becomes ((26.996548+34.99932)/2,
        // (107.00403+117.00566)/2), about (31.00, 112.00).
        lonlatMap.put("hb", new float[]{26.996548f, 107.00403f, 34.99932f, 117.00566f});
        lonlatMap.put("Z9270", new float[]{28.448612f, 111.98753f, 32.578910f, 116.788284f});
        lonlatMap.put("Z9717", new float[]{28.658590f, 108.95728f, 32.788975f, 113.761980f});
        lonlatMap.put("Z9718", new float[]{28.218412f, 106.869820f, 32.348675f, 111.65278f});
        lonlatMap.put("Z9719", new float[]{30.531466f, 108.298410f, 34.661938f, 113.209340f});
        lonlatMap.put("Z9722", new float[]{29.6494f, 111.155f, 33.7816f, 116.0070f});
        lonlatMap.put("Z9060", new float[]{29.543120f, 107.91920f, 33.673473f, 112.76805f});
        lonlatMap.put("Z9716", new float[]{28.283610f, 109.760735f, 32.413754f, 114.54431f});
        lonlatMap.put("Z9710", new float[]{30.132383f, 109.777855f, 34.262550f, 114.66746f});
        lonlatMap.put("Z9713", new float[]{29.326162f, 112.971610f, 33.456406f, 117.81857f});
    }


    /**
     * Sets up a full-screen window, then the views and listeners, then the map, then issues the
     * first request. initView must run before setListener because every listener is attached to a
     * view that initView or setListener looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android refuses to apply
        // the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_radar);
        initView();
        setListener();
        mapView = (MapView) findViewById(R.id.map);
        // The MapView receives the activity's lifecycle calls here and in onResume, onPause,
        // onSaveInstanceState and onDestroy; getMap is used only after this call.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Rotation, tilt, zoom buttons and the built-in location button are turned off, so the
        // overlay stays north-up and only the cbLocation control toggles the location dot.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);

        // Zoom 5.7 matches the zoom the search button sets for the combined product;
        // single-station searches zoom to 6.6.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(5.7f);
        aMap.moveCamera(cu);

        aMap.showBuildings(false);
        //隐藏指南针
        aMap.getUiSettings().setCompassEnabled(false);
        myLocationStyle = new MyLocationStyle();
        // 只显示定位蓝点
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        // The location dot is enabled at start, matching the initial true value of showLocation.
        aMap.setMyLocationEnabled(true);

        // Initial centre; a successful request later recentres the map on the middle of the
        // region's bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));

        // On recreation the saved flags choose which request to repeat. If neither flag was saved,
        // because no product button was checked, no request is made, but the boundaries are still
        // drawn.
        if (savedInstanceState != null) {
            boolean isRadarProduct = savedInstanceState.getBoolean(IS_RADAR_PRODUCT, false);
            boolean isSingleRadar = savedInstanceState.getBoolean(IS_SINGLE_RADAR, false);
            if (isRadarProduct) {
                // Restored indices are used directly with radarArray and radarSigleArray, so they
                // stay meaningful only while those arrays keep their order.
                radarIndex = savedInstanceState.getInt("radarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                String region = savedInstanceState.getString("region", "hb");
                this.region = region;
                requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
            } else if (isSingleRadar) {
                singleRadarIndex = savedInstanceState.getInt("singleRadarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                stationIndex = savedInstanceState.getInt("stationIndex", 0);
                degreeStr = savedInstanceState.getString("degreeStr", "");
                // The single-station region is rebuilt from stationIndex instead of being read
                // from the bundle.
                requestData(radarSigleArray[singleRadarIndex], degreeStr, stations[stationIndex], PAGE, SIZE);
            }
        } else {
            // Fresh start: radarArray[1] with an empty height for "hb", page 0 and size 10.
            requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
        }
        showCityBoundary();
    }

    /**
     * Looks up every control, sets the default title, hides the download text, and puts the
     * colorcard_dbz layout into ivColor until the first request replaces it.
     */
    protected void initView() {

        playerLoopSwitch = (Switch) findViewById(R.id.player_loop_switch);

        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);


        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);

        llHeightDegree = (LinearLayout) findViewById(R.id.ll_height_degree);
        spDegree = (NiceSpinner) findViewById(R.id.spinner_height_degree_list);
        seekBar = (SeekBar) findViewById(R.id.seekBar_radar);
        btnPlay = (Button) findViewById(R.id.btn_play_radar);
        // tvSubTitle is bound to R.id.tv_title and tvTitle to R.id.title; playFrame writes
        // timestamps to the first, and searches write product titles to the second.
        tvSubTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle = (TextView) findViewById(R.id.title);
        spinnerHeightList = (NiceSpinner) findViewById(R.id.spinner_height_list);
        rgRadarNameTab = (MultiLineRadioGroup) findViewById(R.id.rg_radar_name);
        llHeightOption = (LinearLayout) findViewById(R.id.ll_height_option);

        tvTitle.setText("湖北省雷达拼图(组合反射率(质控后))");

        drawerMenu = (DrawerLayout) findViewById(R.id.drawer_menu);

        speedTab = (RadioGroup) findViewById(R.id.speed_tab);

        ivPrev = (ImageView) findViewById(R.id.iv_previous);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        llDivider = (LinearLayout) findViewById(R.id.ll_divider);

        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        btnSearch = (Button) findViewById(R.id.btn_search);

        ivColor = (FrameLayout) findViewById(R.id.iv_color);

        radarProduct = (MultiLineRadioGroup) findViewById(R.id.rg_radar_product);

        rgSingleRadarTab = (MultiLineRadioGroup) findViewById(R.id.rg_radar_single);
        llSingleStationRadar = (LinearLayout) findViewById(R.id.ll_single_station_radar);
        llRadarName = (LinearLayout) findViewById(R.id.ll_radar_name);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        spStation = (NiceSpinner) findViewById(R.id.sp_station);

        tvDownload = (TextView) findViewById(R.id.tv_download);

        // Hidden at start; its click handler saves a map screenshot named after tvTitle's current
        // text.
        tvDownload.setVisibility(View.INVISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);

        llPlayOptions = (LinearLayout) findViewById(R.id.ll_play_option);
        llPageOptions = (LinearLayout) findViewById(R.id.ll_page_options);
        llBottomControl = (LinearLayout) findViewById(R.id.fullscreen_content_controls);
    }

    /**
     * Binds all drawer and player controls. The selection handlers only update fields, and nothing
     * is requested until btnSearch is clicked. Speed, interval and loop changes are the
     * exceptions: they are also applied at once to an existing player.
     */
    protected void setListener() {
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);

        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips showLocation and applies the style again so the map shows or hides the
                // dot; iv_location's visibility follows the same flag.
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

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyCollectionUtil.saveMapScreenShot(RadarActivity.this, aMap, tvTitle.getText().toString());

            }
        });
        // Toggles playback; it does nothing until a batch has finished loading and a player
        // exists.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // progress is compared with the percentage the last frame gives, so playback
                    // restarts from the first frame instead of staying at the end.
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // 如果已播放到最后一页
                        if (progress == Math.round((bitmaps.size() - 1) * 100.0 / bitmaps.size())) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null) {
                    if (fromUser) {
                        // Maps a dragged percentage back to a frame index using the length the
                        // player's settings report: with 10 frames, progress 55 gives round(5.5) =
                        // 6. Changes made by playFrame arrive with fromUser false and are ignored,
                        // so drawing a frame never triggers another slide.
                        int nextIndex = (int) Math.round((double) progress * playerAssistor.getSettings().getLength() / 100.0);
                        Log.d(TAG, "onProgressChanged: " + nextIndex);
                        playerAssistor.slide(nextIndex);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radarProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Switching product type swaps the visible panels and resets region to "hb" for
                // combined or to the currently chosen station code for single-station, so the next
                // search uses the matching region.
                if (checkedId == R.id.rb_radar) {
                    region = "hb";
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_single_radar) {
                    region = stations[stationIndex];
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    llPageOptions.setVisibility(View.VISIBLE);
                }
            }
        });

        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Records the product index, elevation and button text for single-station
                // searches. For the three products with elevation choices, the spinner goes back
                // to its first item and degreeStr to "0.5" so both agree. The other two products
                // clear degreeStr so no elevation is sent.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                radarName = radioButton.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_CR_PUB:
                        singleRadarIndex = 0;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_VIL_PUB:
                        singleRadarIndex = 1;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_R_PUB:
                        singleRadarIndex = 2;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_V_PUB:
                        singleRadarIndex = 3;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_SRM_PUB:
                        singleRadarIndex = 4;
                        spDegree.setSelectedIndex(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Same pattern for the combined product: only R3D shows the height row and gets
                // "3.0" (heightArray[5]), and every other product sends an empty height.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                radarName = radioButton.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_CR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 0;
                        break;
                    case R.id.rb_radar_MCR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 1;
                        break;
                    case R.id.rb_radar_R3D:
                        llHeightOption.setVisibility(View.VISIBLE);
                        radarIndex = 2;
                        heightStr = heightArray[5];
                        break;
                    case R.id.rb_radar_QPE:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 3;
                        break;
                    case R.id.rb_radar_ET:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 4;
                        heightStr = "";
                        break;
                    default:
                        break;
                }
            }
        });


        // Positions reported by this spinner index heightDegree, the same list it is given here.
        spDegree.attachDataSource(Arrays.asList(heightDegree));
        spDegree.setSelectedIndex(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                degreeStr = heightDegree[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // spStation lists stationNames; its listener uses the same position to index stations, so
        // both arrays must line up.
        spStation.attachDataSource(Arrays.asList(stationNames));
        spStation.setSelectedIndex(0);

        spinnerHeightList.attachDataSource(Arrays.asList(heightArray));
        spinnerHeightList.setSelectedIndex(5);
        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                heightStr = heightArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the station code as region and keeps the position, which the search
                // handler uses to look up the station name for the title.
                region = stations[position];
                stationIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each speed button's tag holds the delay as a number string, and a non-numeric
                // tag makes Long.parseLong throw. The value is kept for future players and applied
                // to a current one at once.
                View radioButton = findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                delayTime = Long.parseLong(tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Refuses to step back from the first frame, where playFrame has set progress
                    // to 0.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Uses the same last-frame percentage as the play button to detect the last
                    // frame.
                    if (progress >= Math.round((bitmaps.size() - 1) * 100.0 / bitmaps.size())) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Parses the interval from the tag the same way as the speed tag and applies it
                // the same way.
                View radioButton = findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                sleepTime = Long.parseLong(tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });

        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                // Only records the new page size; the frames on screen are unaffected until the
                // next search.
                SIZE = Integer.parseInt(tag);
            }
        });


        // The menu button is hidden while the drawer is open and shown again once it closes;
        // btnMenu's own click opens or closes the right-hand drawer.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        // Issues the request for the checked product. Both branches show the player controls and
        // colour card, set a zoom, call requestData with the fields the selection handlers filled,
        // and build the title from button texts. The request is asynchronous, so the title changes
        // before any frame arrives.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RadioButton productRadioButton = findViewById(radarProduct.getCheckedRadioButtonId());
                String productRadioButtonText = productRadioButton.getText().toString();
                if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    llPageOptions.setVisibility(View.VISIBLE);

                    llBottomControl.setVisibility(View.VISIBLE);
                    ivColor.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    ivPrev.setVisibility(View.VISIBLE);
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(5.7f);
                    aMap.moveCamera(cu);
                    RadioButton radioButton = findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                    String radarName = radioButton.getText().toString();
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
                    if (TextUtils.isEmpty(heightStr)) {
                        // With heightStr "3.0" the title ends in "(<name>3.0KM)"; with an empty
                        // height no unit is added.
                        tvTitle.setText("湖北省" + productRadioButtonText + "(" + radarName + heightStr + ")");
                    } else {
                        tvTitle.setText("湖北省" + productRadioButtonText + "(" + radarName + heightStr + "KM)");
                    }

                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                    llPlayOptions.setVisibility(View.VISIBLE);
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    llPageOptions.setVisibility(View.VISIBLE);

                    llBottomControl.setVisibility(View.VISIBLE);
                    ivColor.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                    ivPrev.setVisibility(View.VISIBLE);
                    // Single-station bounds span about 4.1 degrees of latitude against 8 for "hb",
                    // so a closer zoom of 6.6 is used.
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(6.6f);
                    aMap.moveCamera(cu);
                    String stationName = stationNames[stationIndex];
                    RadioButton button = findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                    String radarSingleStationName = button.getText().toString();
                    // region here is the station code set by the product or station listener.
                    requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
                    if (TextUtils.isEmpty(degreeStr)) {
                        tvTitle.setText(stationName + productRadioButtonText + "(" + radarSingleStationName + degreeStr + ")");
                    } else {
                        // A non-empty elevation gets the 度 suffix; an empty one adds nothing.
                        tvTitle.setText(stationName + productRadioButtonText + "(" + radarSingleStationName + degreeStr + "度" + ")");
                    }
                }

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes the activity; onDestroy does the cleanup.
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开或关闭右侧菜单
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });


        /// 是否循环播放
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isLoop is kept for the next player's options; switching looping on also shows
                // the interval row.
                isLoop = isChecked;
                if (playerAssistor != null) {
                    // 将循环设置应用到播放逻辑中
                    playerAssistor.getSettings().setLoop(isChecked);
                }

                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });


    }


    /**
     * Builds the overlay bounds from a south-west and a north-east corner; requestData passes the
     * lonlatMap values in {lat, lon, lat, lon} order.
     */
    private LatLngBounds getRadarBound(float left_bottom_latitude, float left_bottom_longitude, float right_top_latitude, float right_top_longitude) {

        LatLngBounds bounds = new LatLngBounds(new LatLng(left_bottom_latitude, left_bottom_longitude),
                new LatLng(right_top_latitude, right_top_longitude));
        return bounds;
    }

    /**
     * 请求雷达产品图片并叠加到地图上播放
     */
    private void requestData(String productCode, String height, String region, int page, int size) {

        // Picks the colour-card layout by product code, and the chosen card replaces whatever
        // ivColor showed before.
        View view = null;
        if ("CR".equals(productCode) || "MCR".equals(productCode) || "R3D".equals(productCode)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        } else if ("QPE".equals(productCode)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_mm, ivColor, false);
        } else if ("ET".equals(productCode)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_wave, ivColor, false);
        } else if ("CR_PUB".equals(productCode) || "R_PUB".equals(productCode)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz1, ivColor, false);
        } else if ("VIL_PUB".equals(productCode)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_kg, ivColor, false);
        } else if ("V_PUB".equals(productCode) || "SRM_PUB".equals(productCode)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_speed1, ivColor, false);
        } else if ("cap".equals(productCode)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_cap, ivColor, false);
        }
        ivColor.removeAllViews();
        ivColor.addView(view);
        // Resets batch state before the new call: drops the old bitmaps, zeroes the failure count,
        // clears pending Glide loads of the previous batch, and removes the old overlay.
        bitmaps = null;
        failCount = 0;
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(RadarActivity.this).clear(target);
            }
        }
        if (gol != null) {
            gol.remove();
        }


        // The old player is stopped before the network call, so no old frame is drawn while the
        // new batch loads.
        if (playerAssistor != null) {
            playerAssistor.stop();
            // Its frames are gone, so the buttons wait for the next batch's player.
            playerAssistor = null;
        }
        if (windClusterOverlay != null) {
            windClusterOverlay.onDestroy();
        }
        // Stored in callback so onDestroy can cancel the call while it is still pending.
        callback = RetrofitUtil.getService(TileService.class).listRadar(productCode, height, region, page, size);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // A non-successful HTTP status shows the same no-data toast as an empty page.
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    List<RadarResponse> content = body.getContent();
                    // Entries whose dt is later than the current time, converted through
                    // DateUtils.bjToUtc, are dropped. The i-- re-checks the index that the next
                    // entry shifts into after a removal.
                    long cale = DateUtils.bjToUtc(new Date().getTime());
                    for (int i = 0; i < content.size(); i++) {
                        Log.d(TAG, "onResponse: " + content.get(i).getDtStr());
                        if (cale < content.get(i).getDt()) {
                            content.remove(i);
                            i--;
                        }
                    }
                    // length is read after the filter, so dropped entries get neither a slot nor a
                    // frame.
                    length = body.getContent().size();
                    if (length == 0) {
                        ToastUtil.showToast(radarName + "暂无数据");
                    } else {
                        Log.d(TAG, "onResponse: " + length);
                        // A new dialog is created for each batch. Its progress counts loaded slots
                        // only, so failed images keep it short of full before it is dismissed.
                        dialog = new ProgressDialog(RadarActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        // 最大进度条为加载数量
                        dialog.setMax(length);
                        dialog.show();
                        targets = new ArrayList<>();
                        // Slots are pre-filled with null so each load can set its own index
                        // whatever order the images finish in; null means not yet loaded or
                        // failed.
                        bitmaps = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            bitmaps.add(null);
                        }
                        // One ground overlay per batch, placed at the region's bounds with
                        // transparency 0.3; it gets an image only when the player draws a frame.
                        float[] lonlat = lonlatMap.get(region);
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(lonlat[0], lonlat[1], lonlat[2], lonlat[3])).transparency(0.3f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                        // Centres on the midpoint of the bounds; for Z9270 that is
                        // ((28.448612+32.57891)/2, (111.98753+116.788284)/2), about (30.51,
                        // 114.39).
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((lonlat[0] + lonlat[2]) / 2, (lonlat[1] + lonlat[3]) / 2)));
                        // Frame i loads content entry length - 1 - i, so frame order is the
                        // reverse of the response order; loadedFrames keeps that order, skipping
                        // failed images, to find the timestamp for the subtitle.
                        for (int i = 0; i < length; i++) {
                            Log.d(TAG, "ImageUrl: " + body.getContent().get(length - 1 - i).getImageUrl());
                            // finalI captures this frame's slot for the callbacks, because the
                            // anonymous class can use only effectively final locals, not the loop
                            // variable i.
                            int finalI = i;
                            SimpleTarget<Bitmap> target = Glide.with(RadarActivity.this).asBitmap()
                                    .load(body.getContent().get(length - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            try {
                                                // Fills this frame's slot and then shows how many
                                                // slots are filled; the local progress shadows the
                                                // field, so the player's percentage is not touched
                                                // here.
                                                bitmaps.set(finalI, resource);
                                                int progress = getCachedCount(bitmaps, length);
                                                // 设置进度条
                                                dialog.setProgress(progress);
                                            } catch (Exception e) {
                                            }

                                            // Checked after every success and failure, so
                                            // whichever callback completes the batch builds the
                                            // player.
                                            if (loadAll()) {
                                                failCount = 0;
                                                dialog.dismiss();
                                                try {
                                                    // frames is built while bitmaps still has its nulls,
                                                    // so frames.get(k) pairs with the k-th remaining
                                                    // bitmap after removeAll.
                                                    List<RadarResponse> frames = loadedFrames();
                                                    // removeAll compacts the list to loaded bitmaps.
                                                    // With 10 slots and slots 3 and 7 failed, frames and
                                                    // bitmaps both end with 8 items, and the player is
                                                    // sized 8.
                                                    bitmaps.removeAll(Collections.singleton(null));
                                                    PlayerAssistor.Option op = new PlayerAssistor.Option(bitmaps.size());
                                                    // autoStart is off, so the batch does not start
                                                    // playing on its own; delay, sleep and loop come
                                                    // from the current control values.
                                                    op.setAutoStart(false);
                                                    op.setLoop(isLoop);
                                                    op.setDelay(delayTime);
                                                    op.setSleep(sleepTime);
                                                    Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                    Log.d(TAG, "onResourceReady: " + length);
                                                    playerAssistor = new PlayerAssistor(op, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // Indices past the end stop playback; negative
                                                            // indices are ignored, and null entries draw
                                                            // nothing.
                                                            if (frame >= bitmaps.size()) {
                                                                playerAssistor.stop();
                                                            } else {
                                                                if (frame >= 0) {
                                                                    if (bitmaps != null && bitmaps.get(frame) != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(frame)));
                                                                        // Writes the progress field that the play, prev,
                                                                        // next and seek handlers read. With 8 frames, frame
                                                                        // 0 gives 0 and frame 7 gives round(87.5) = 88.
                                                                        progress = (int) Math.round(frame * 100.0 / bitmaps.size());
                                                                        seekBar.setProgress(progress);
                                                                        // The counter is 1-based: frame 7 of 8 shows 8/8.
                                                                        tvProgress.setText((frame + 1) + "/" + bitmaps.size());

                                                                        // Shows the frame's dt converted back with
                                                                        // DateUtils.utcToBj, formatted to the minute with a
                                                                        // BJT suffix.
                                                                        tvSubTitle.setText(DateUtils.format(DateUtils.utcToBj(frames.get(frame).getDt()), "yyyy年MM月dd日HH时mm分") + " BJT");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    };
                                                    // last() is the only call made on the new player
                                                    // here; exceptions from this block are only printed.
                                                    playerAssistor.last();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // A failed image leaves its slot null and adds to
                                            // failCount. The completion check is the same as on
                                            // success, and the player setup below repeats the
                                            // success path.
                                            failCount++;
                                            if (loadAll()) {
                                                failCount = 0;
                                                dialog.dismiss();
                                                try {
                                                    List<RadarResponse> frames = loadedFrames();
                                                    bitmaps.removeAll(Collections.singleton(null));
                                                    PlayerAssistor.Option op = new PlayerAssistor.Option(bitmaps.size());
                                                    op.setAutoStart(false);
                                                    op.setLoop(isLoop);
                                                    op.setDelay(delayTime);
                                                    op.setSleep(sleepTime);
                                                    Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                    Log.d(TAG, "onResourceReady: " + length);
                                                    playerAssistor = new PlayerAssistor(op, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            if (frame >= bitmaps.size()) {
                                                                playerAssistor.stop();
                                                            } else {
                                                                if (frame >= 0) {
                                                                    if (bitmaps != null && bitmaps.get(frame) != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(frame)));
                                                                        progress = (int) Math.round(frame * 100.0 / bitmaps.size());
                                                                        seekBar.setProgress(progress);
                                                                        tvProgress.setText((frame + 1) + "/" + bitmaps.size());

                                                                        tvSubTitle.setText(DateUtils.format(DateUtils.utcToBj(frames.get(frame).getDt()), "yyyy年MM月dd日HH时mm分") + " BJT");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.last();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Content entries of the slots that loaded, in frame order;
                                        // called before nulls are removed.
                                        private List<RadarResponse> loadedFrames() {
                                            List<RadarResponse> frames = new ArrayList<>();
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps.get(i) != null) {
                                                    // Uses the same length-1-i mapping as the load loop,
                                                    // so each kept entry belongs to the bitmap in that
                                                    // slot.
                                                    frames.add(body.getContent().get(length - 1 - i));
                                                }
                                            }
                                            return frames;
                                        }

                                        // Counts the non-null slots among the first length
                                        // entries; it feeds only the dialog's progress.
                                        private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                            int cachedCount = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps.get(i) != null) {
                                                    cachedCount++;
                                                }
                                            }
                                            return cachedCount;
                                        }

                                        // The batch is complete when every empty slot is accounted
                                        // for by a failure. With 10 slots, 7 loaded and 3 failed,
                                        // nullCount 3 equals failCount 3. While loads are pending,
                                        // nullCount exceeds failCount and the result is false.
                                        private boolean loadAll() {
                                            boolean all = false;
                                            int nullCount = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps.get(i) == null) {
                                                    nullCount++;
                                                }
                                            }
                                            if (failCount == nullCount) {
                                                all = true;
                                            }
                                            return all;
                                        }
                                    });
                            // Kept so the next request can clear this load and onDestroy can
                            // destroy it.
                            targets.add(target);
                        }
                    }
                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // A call canceled by onDestroy also reports failure; this check keeps that case
                // from showing a toast.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }


    /**
     * Draws one red polyline of width 3 for each boundary ring from
     * MyApplication.getAutoStationCity(), reading and converting the points on a new background
     * thread. cityPolylines is recreated just before the size check, so the thread starts on every
     * call; this class calls it once, from onCreate.
     */
    private void showCityBoundary() {
        cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();

                    // 行政区域边界处理
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> l = cityBound.get(i);
                        // 地图边界转换关系
                        List<LatLng> latLngs = new ArrayList<>();

                        for (int j = 0; j < l.size(); j++) {
                            // Each LatLon is converted to a map LatLng in (latitude, longitude)
                            // order.
                            latLngs.add(new LatLng(l.get(j).getLat(), l.get(j).getLon()));
                        }
                        PolylineOptions options = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                        cityPolyLine = aMap.addPolyline(options);
                        cityPolylines.add(cityPolyLine);
                    }

                }
            }).start();
        }

    }

    /**
     * Only stops a player that is playing; nothing restarts it when the activity returns, so the
     * user has to press play again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null && playerAssistor.isPlaying()) playerAssistor.stop();
    }

    /**
     * Releases the batch: destroys the Glide targets, cancels the pending list call (whose
     * onFailure then stays silent), drops the bitmaps, clears the map objects, and destroys the
     * MapView last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                target.onDestroy();
            }
        }
        if (callback != null) {

            callback.cancel();
        }
        if (bitmaps != null) {
            bitmaps = null;
        }
        aMap.clear();
        mapView.onDestroy();
    }

    /**
     * Forwards resume and pause to the MapView so its rendering follows the activity's lifecycle.
     */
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
     * Saves only the checked product's selection, alongside the MapView state in the same bundle.
     * The single-station branch saves no region because onCreate rebuilds it from stationIndex.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            outState.putBoolean(IS_RADAR_PRODUCT, true);
            outState.putInt("radarIndex", radarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
            outState.putBoolean(IS_SINGLE_RADAR, true);
            outState.putInt("singleRadarIndex", singleRadarIndex);
            outState.putInt("stationIndex", stationIndex);
            outState.putString("degreeStr", degreeStr);
        }
    }

    /**
     * 我实现的播放监听器
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        /**
         * Slide, frame and navigation events need no handling here, because playFrame already
         * updates the overlay, seek bar and labels.
         */
        @Override
        public void onSlide(int index) {
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onPlay() {
            // While playing, prev and next are hidden and the button shows the pause icon; onPause
            // and onStop restore the play icon and both arrows.
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onLoadSuceess() {
        }

    }
}
