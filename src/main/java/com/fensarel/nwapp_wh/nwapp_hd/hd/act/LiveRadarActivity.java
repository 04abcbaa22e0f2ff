/*
 * Shows animated weather-radar imagery for Hubei on an AMap map view. The user picks a product
 * family in a side drawer: the provincial mosaic, a single station, or a dual-polarization
 * station. The listeners only record the choices in fields. The search button then calls
 * requestData, which picks a colour legend and fetches one page of frame records through Retrofit.
 * Glide downloads each frame image into an indexed bitmap slot, and once every slot has loaded or
 * failed, a PlayerAssistor paints the frames into a ground overlay sized from lonlatMap. The city
 * read from the saved user station info decides the default station, the camera position, the
 * district boundary search and the optional boundary lines.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.JxStreenResponse;
import com.fensarel.nwapp_wh.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.map.LocationService;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.text.SimpleDateFormat;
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
 * Implements the district search listener so that boundary searches started in onCreate and again
 * in loadAll come back to onDistrictSearched. All selection state lives in fields that the drawer
 * listeners write and requestData reads when a search runs, so a change in the drawer has no
 * effect until search is pressed. Map lifecycle calls are forwarded to the MapView from the
 * matching activity callbacks.
 */
public class LiveRadarActivity extends AppCompatActivity implements DistrictSearch.OnDistrictSearchListener {

    private static final String TAG = "LiveRadarActivity";

    private AMap aMap;
    private UiSettings mUiSettings;
    private MapView mapView;
    /**
     * The Retrofit call in flight, replaced on every requestData. It is kept so that cancelling
     * the progress dialog and onDestroy can cancel it; onFailure then skips its toast because the
     * call reports itself as cancelled.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Stays null until the first batch of frames has fully settled, so every control that drives
     * playback checks for null first. A new instance replaces it after each completed batch, and
     * requestData stops the old one before a new fetch.
     */
    private PlayerAssistor playerAssistor = null;
    private ProgressDialog dialog;
    /**
     * The single map overlay that shows the current frame. requestData removes it before each
     * fetch, and the response handler adds a fresh one with the bounds of the requested station;
     * playFrame only swaps its image.
     */
    private GroundOverlay gol;
    /**
     * Elevation angles offered in the dual-polarization angle spinner. The spinner's displayed
     * text, not an index, is sent as the last argument of listRadarImage.
     */
    private String[] angleArray = {"0.5", "1.5", "2.4", "3.3", "4.3"};
    /**
     * Display names paired by index with the codes in stations: position 0 of the station spinner
     * is "武汉站" and "Z9270". filterRadarStationListByCityCode may replace this array with a
     * one-item list before the spinner adapter is built.
     */
    private String[] stationNames = {"武汉站", "宜昌站", "恩施站", "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "黄冈站"};
    /**
     * Station codes, also keys of lonlatMap. The station spinner writes stations[position] into
     * region, and onCreate's default city branch uses stations[stationIndex].
     */
    private String[] stations = {"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};
    /**
     * Single-station product codes indexed by singleRadarIndex. The order matches the cases in the
     * single-station tab listener, so rb_radar_R_PUB sets index 2 and gives "R_PUB".
     */
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Mosaic product codes indexed by radarIndex from the mosaic tab. requestData also compares
     * these strings to choose the legend; for example "QPE" picks the mm legend.
     */
    private String[] radarArray = {"CR", "MCR", "R3D", "QPE", "ET"};
    /**
     * Dual-polarization element names indexed by bothRadarIndex. The same index selects one of the
     * seven colorcard_spz legends in requestData, so adding an element means adding both a button
     * case and a legend branch.
     */
    private String[] bothElementArray = {"reflectivity", "velocity", "spectrum_width", "differential_reflectivity",
            "cross_correlation_ratio", "differential_phase", "specific_differential_phase"
    };
    /**
     * Angles for the single-station angle spinner. Selecting one copies it into degreeStr, which
     * the title shows with a "度" suffix.
     */
    private String[] heightDegree = {"0.5", "1.5", "2.4", "3.4"};
    /**
     * Heights for the mosaic R3D product. The spinner starts at position 5, and choosing R3D sets
     * heightStr to heightArray[5], so both start at "3.0", shown in the title as "3.0KM".
     */
    private String[] heightArray = {
            "0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0",
            "4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0",
            "12.0", "14.0", "15.5", "17.0", "19.0"};
    /**
     * Indexed by the angle spinner's position, so only the first five entries can be reached while
     * angleArray has five items; for example position 2 gives "21".
     */
    private String[] productArray = {"19", "20", "21", "26", "158", "160", "162"};
    private String productStr = productArray[0];

    /**
     * siteArray and stationsArray are paired by index for the dual-polarization site spinner,
     * which writes the matching code into siteStr; siteStr is the station argument of
     * dual-polarization requests.
     */
    private String[] siteArray = {"宜昌"};
    private String[] stationsArray = {"Z9717"};
    private String siteStr = stationsArray[0];
    private Switch playerLoopSwitch;
    private NiceSpinner spinnerProduct;
    private FloatingActionButton ivBack;
    /**
     * Whether the user position marker is shown; the location button flips it and pushes the
     * change through myLocationStyle.
     */
    private boolean showLocation = true;
    private FrameLayout ivColor;
    private TextView title;
    private TextView tvProgress;
    private TextView tvTitle;
    private NiceSpinner spinnerSite;
    private AppCompatSpinner spinnerHeightList;
    private LinearLayout llHeightOption;
    private DrawerLayout drawerMenu;
    private RadioGroup speedTab;
    private ImageView ivPrev;
    private ImageView ivNext;
    private LinearLayout llDivider;
    private RadioGroup dividerTab;
    private RadioGroup pageTab;
    private FloatingActionButton btnMenu;
    private SeekBar seekBar;
    private Button btnPlay;
    private ImageView cbLocation;
    private MyLocationStyle myLocationStyle = null;
    private Button btnSearch;
    private LinearLayout llRadarName;
    private MultiLineRadioGroup rgRadarNameTab;
    private MultiLineRadioGroup rg_radar_both;
    private LinearLayout llSingleStationRadar;
    private LocationService service;
    private MultiLineRadioGroup radarProduct;
    private MultiLineRadioGroup rgSingleRadarTab;
    private LinearLayout ll_spz_option;
    private RadioButton rb_single_radar;
    private RadioButton rb_spz_radar;
    private LinearLayout llHeightDegree;
    private AppCompatSpinner spDegree;
    private AppCompatSpinner spStation;
    private CheckBox cb_show_street;
    private CheckBox cbThreeArea;
    /**
     * Cached border, street and three-area lines. Each list is filled on the first check of its
     * option; after that, checking and unchecking only change the visibility of the cached lines.
     */
    private List<Polyline> jxBorder = new ArrayList<>();
    private List<Polyline> jxStreet = new ArrayList<>();
    private List<Polyline> jxThreeArea = new ArrayList<>();
    /**
     * SIZE is the page size sent with every request and is replaced by the page tab's tag. PAGE is
     * the page index passed with it; it is only assigned at its declaration.
     */
    private int SIZE = 10;
    private int PAGE = 0;
    /**
     * Text of the last checked product button, used in the "暂无数据" toast when a response has no
     * frames.
     */
    private String radarName;
    /**
     * Bundle keys that mark which product family was active when state was saved. onCreate reads
     * them back to choose which request to repeat.
     */
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";

    /**
     * stationIndex selects the station name for titles and the saved station. radarIndex,
     * bothRadarIndex and singleRadarIndex index radarArray, bothElementArray and radarSigleArray.
     */
    private int stationIndex = 0;
    private int radarIndex = 0;
    private int bothRadarIndex = 0;
    private int singleRadarIndex = 0;
    /**
     * Empty strings mean "no height" and "no angle". The search button checks them with
     * TextUtils.isEmpty to decide whether the title carries a KM or 度 suffix.
     */
    private String heightStr = "";
    private String degreeStr = "";
    private LinearLayout ll_state;
    private ImageView iv_location;
    /**
     * Formats each frame's converted time for tvTitle. It is static, so every instance of the
     * activity shares this one formatter.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    /**
     * Glide targets of the current batch, kept so that cancelling the dialog or destroying the
     * activity can call onDestroy on each pending load.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per response record in frame order. null marks a load that is pending or has
     * failed. Once every slot has settled, the nulls are removed, so frame indexes then count only
     * the images that loaded.
     */
    private List<Bitmap> bitmaps;
    /**
     * Number of failed image loads in the current batch. loadAll compares it with the number of
     * null slots to tell when nothing is still pending, and it is reset to 0 once a batch
     * completes.
     */
    private int failCount;
    private ImageView ivMyPosition;
    /**
     * progress is the current frame as a rounded percentage of the frame count, shared with the
     * seek bar and the previous-frame guard. currentFrame is the index last painted, used by the
     * play and next buttons.
     */
    private int progress;
    private int currentFrame;
    /**
     * Playback defaults in milliseconds plus the loop flag. They are copied into each new player's
     * options and also pushed into a live player when the user changes them.
     */
    private long delayTime = 500L;
    private boolean isLoop = false;
    private long sleepTime = 1000L;

    /**
     * Provincial city boundary data and the gray polylines built from it by showCityBoundary on a
     * background thread.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private List<Polyline> cityPolylines;
    private Polyline cityPolyLine;

    /**
     * Overlay boxes as four floats in the order passed to getRadarBound. The key is "hb" for the
     * whole province or a station code; requestData looks it up with the final station string.
     */
    private static Map<String, float[]> lonlatMap = new HashMap<>();

    /**
     * Station or area code for the next request. It starts at "hb" and changes through the city
     * mapping, the product family tab and the station spinner.
     */
    private String region = "hb";
    static {
        //湖北区域
        lonlatMap.put("hb", new float[]{26.996548f, 107.00403f, 34.99932f, 117.00566f});

        // Each station box spans about 4.13 degrees of latitude; for "Z9270", 32.57891 - 28.448612
        // = 4.130298.
        lonlatMap.put("Z9270", new float[]{28.448612f, 111.98753f, 32.57891f, 116.788284f});
        lonlatMap.put("Z9717", new float[]{28.65859f, 108.95728f, 32.788975f, 113.76198f});
        lonlatMap.put("Z9718", new float[]{28.218412f, 106.86982f, 32.348675f, 111.65278f});
        lonlatMap.put("Z9719", new float[]{30.531466f, 108.29841f, 34.661938f, 113.20934f});
        lonlatMap.put("Z9722", new float[]{29.649263f, 110.96514f, 33.77948f, 115.82544f});
        lonlatMap.put("Z9060", new float[]{29.54312f, 107.9192f, 33.673473f, 112.76805f});
        lonlatMap.put("Z9716", new float[]{28.28361f, 109.760735f, 32.413754f, 114.54431f});
        lonlatMap.put("Z9710", new float[]{30.132383f, 109.777855f, 34.26255f, 114.66746f});
        lonlatMap.put("Z9713", new float[]{29.326162f, 112.97161f, 33.456406f, 117.81857f});
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so the order of these calls
        // matters: Android throws if a feature is requested after the content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_radar);
        Log.e(TAG, "onCreate: 雷达");

        // The saved station info is JSON. When it is empty or parses to null, mUserCity becomes
        // empty and bean stays null, which skips the city switch and the later city-specific
        // camera branches.
        StaInfoBean bean;
        String sta = SpUtil.getUserStaInfo(LiveRadarActivity.this);
        if (TextUtils.isEmpty(sta)) {
            mUserCity = "";
            bean = null;
        } else {
            bean = new Gson().fromJson(sta, StaInfoBean.class);
            if (bean != null) {
                mUserCity = bean.getName();
            } else {
                mUserCity = "";
            }
        }

        // Runs before the check on the saved city because rb_spz_radar and the other views it uses
        // are looked up inside initView.
        initView();

        // A saved city containing "宜昌" reveals the dual-polarization option and forces mUserCity
        // to exactly "宜昌". The switch below then matches its case and every later contains check
        // takes the 宜昌 branch.
        if (bean != null && bean.getCity().contains("宜昌")) {
            rb_spz_radar.setVisibility(View.VISIBLE);
            mUserCity = "宜昌";
        }

        // Maps the user's city to a station code for region, hides the state picker and names the
        // single-station button after the city. For example, "荆门" gives "Z9716" and the label
        // "湖北单站(荆门)", while "江夏" uses Z9270 with the label "武汉". "咸宁" hides the single-station
        // option and leaves region at "hb". Any other city shows the picker and uses
        // stations[stationIndex], which is Z9270 at start.
        if (!mUserCity.isEmpty()) {
            switch (mUserCity) {
                case "仙桃":
                case "孝感":
                case "武汉":
                case "鄂州":
                case "黄石":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9270";
                    break;
                case "十堰":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9719";
                    break;
                case "宜昌":
                case "夷陵":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9717";
                    break;
                case "恩施":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9718";
                    break;
                case "随州":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9722";
                    break;
                case "神农架":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9060";
                    break;
                case "天门":
                case "潜江":
                case "荆州":
                case "荆门":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9716";
                    break;
                case "麻城":
                case "黄冈":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9713";
                    break;
                case "江夏":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + "武汉" + ")");
                    region = "Z9270";
                    break;
                case "咸宁":
                    rb_single_radar.setVisibility(View.GONE);
                    ll_state.setVisibility(View.GONE);
                    break;
                default:
                    ll_state.setVisibility(View.VISIBLE);
                    region = stations[stationIndex];
                    break;
            }
        }

        // Must run after initView and before the camera branches below. It binds the street and
        // three-area checkboxes that the 江夏 branch makes visible, and it calls
        // filterRadarStationListByCityCode, which needs mUserCity already set.
        setListener();
        // The MapView must get onCreate with the saved state before getMap is called and before
        // any other map call.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        Utils.applyCustomMapStyle(aMap);
        // Rotation, tilt, the location button and the compass are all turned off, so the overlay
        // stays aligned north-up with its latitude and longitude box.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);

        mUiSettings.setTiltGesturesEnabled(false);//设置地图是否可以倾斜

        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(0);
        mUiSettings.setCompassEnabled(false);


        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // The location service is a shared instance. It is stopped, given a listener, then
        // started. Only fixes with error code 0 are stored in AppGlobal and the location cache,
        // and the my-position button later reads the stored fix from AppGlobal.
        service = LocationService.getInstance(this);
        service.stop();
        service.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location && location.getErrorCode() == 0) {
                    Log.d(TAG, "定位成功: ");
                    AppLocation appLocation = new AppLocation(location);
                    AppGlobal.getInstance().setCityForecast(false);
                    AppGlobal.getInstance().setLocation(appLocation);
                    // 缓存定位数据
                    LocationCache.put(appLocation);
                }
            }

        });
        //启动定位
        service.start();

        // After recreation, repeats the request of the saved family. The mosaic path restores
        // radarIndex, heightStr and region. The single-station path restores its product and
        // station indexes, but degreeStr is not among the saved values, so it sends the field's
        // starting empty string. A dual-polarization save sets neither flag, so no request is
        // made.
        if (savedInstanceState != null) {
            boolean isRadarProduct = savedInstanceState.getBoolean(IS_RADAR_PRODUCT, false);
            boolean isSingleRadar = savedInstanceState.getBoolean(IS_SINGLE_RADAR, false);
            if (isRadarProduct) {
                radarIndex = savedInstanceState.getInt("radarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                region = savedInstanceState.getString("region", "hb");
                requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
            } else if (isSingleRadar) {
                singleRadarIndex = savedInstanceState.getInt("singleRadarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                stationIndex = savedInstanceState.getInt("stationIndex", 0);
                requestData(radarSigleArray[singleRadarIndex], degreeStr, stations[stationIndex], PAGE, SIZE);
            }
        } else {
            // The first launch requests the mosaic CR product with no height. requestData replaces
            // the station with "hb" whenever the mosaic button is checked, so the region chosen
            // above only matters when another family is checked.
            requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);

        }

        // Chooses the camera and boundary overlays by substring of the user's city; the first
        // matching branch wins. Most branches start an asynchronous district search whose result
        // draws the red outline in onDistrictSearched. The 江夏 branch keeps its search in a local
        // variable and also shows the street and three-area checkboxes.
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(7.55f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.09, 114.5)));
            DistrictSearch mDistrictSearch = null;
            try {
                mDistrictSearch = new DistrictSearch(this);
                mDistrictSearch.setOnDistrictSearchListener(this);//设置回调监听
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords("江夏");
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setQuery(mDistrictSearchQuery);
                mDistrictSearch.searchDistrictAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
            cbThreeArea.setVisibility(View.VISIBLE);
            cb_show_street.setVisibility(View.VISIBLE);

        } else if (!mUserCity.isEmpty() && mUserCity.contains("孝感")) {
            // The 孝感 branch only centres the map and draws the provincial city lines; it starts no
            // district search, so no red outline appears.
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(7.55f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.94, 113.95)));
            showCityBoundary();
        } else if (!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(7.55f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.7, 111.28)));
            try {
                mDistrictSearch = new DistrictSearch(this);
                mDistrictSearch.setOnDistrictSearchListener(this);//设置回调监听
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords(mUserCity);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setQuery(mDistrictSearchQuery);
                mDistrictSearch.searchDistrictAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }  else if (!mUserCity.isEmpty() && mUserCity.contains("潜江")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(7.3f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
            showCityBoundary();
            try {
                mDistrictSearch = new DistrictSearch(this);
                mDistrictSearch.setOnDistrictSearchListener(this);//设置回调监听
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords(mUserCity);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setQuery(mDistrictSearchQuery);
                mDistrictSearch.searchDistrictAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }else if (!mUserCity.isEmpty() && mUserCity.contains("武汉")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(7.3f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 114.3)));
            showCityBoundary();
            try {
                mDistrictSearch = new DistrictSearch(this);
                mDistrictSearch.setOnDistrictSearchListener(this);//设置回调监听
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords(mUserCity);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setQuery(mDistrictSearchQuery);
                mDistrictSearch.searchDistrictAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }  else if (!mUserCity.isEmpty() && mUserCity.contains("黄陂")) {
            // 黄陂 uses zoom 10.0, much closer than the other cities, which use 7.3 to 7.8.
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(10.0f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.0, 114.2)));
            showCityBoundary();
            try {
                mDistrictSearch = new DistrictSearch(this);
                mDistrictSearch.setOnDistrictSearchListener(this);//设置回调监听
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords(mUserCity);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setQuery(mDistrictSearchQuery);
                mDistrictSearch.searchDistrictAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

       else if (!mUserCity.isEmpty() && mUserCity.contains("咸宁")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(7.8f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.00, 114.3)));
            showCityBoundary();
            try {
                mDistrictSearch = new DistrictSearch(this);
                mDistrictSearch.setOnDistrictSearchListener(this);//设置回调监听
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords(mUserCity);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setQuery(mDistrictSearchQuery);
                mDistrictSearch.searchDistrictAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        else {
            // The fallback, including an empty city, shows the whole province at zoom 5.7. It
            // still runs a district search with the city text, but onDistrictSearched draws only
            // for the listed cities.
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .zoomTo(5.7f);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
            showCityBoundary();
            try {
                mDistrictSearch = new DistrictSearch(this);
                mDistrictSearch.setOnDistrictSearchListener(this);//设置回调监听
                DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setKeywords(mUserCity);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setQuery(mDistrictSearchQuery);
                mDistrictSearch.searchDistrictAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Field that the city branches store their search in; the 江夏 branches declare a local variable
     * of the same name instead.
     */
    private DistrictSearch mDistrictSearch;

    /**
     * Starts as an empty string, so the isEmpty checks in onCreate stay valid before the station
     * info has been parsed.
     */
    private String mUserCity = "";

    /**
     * Looks up the views and sets the default title and dBZ legend to match the CR mosaic that
     * onCreate requests first.
     */
    protected void initView() {
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        spinnerProduct = findViewById(R.id.spinner_product_list);
        ivBack = findViewById(R.id.iv_back);
        ll_spz_option = findViewById(R.id.ll_spz_option);
        btnMenu = findViewById(R.id.btn_menu);
        llHeightDegree = findViewById(R.id.ll_height_degree);
        spDegree = findViewById(R.id.spinner_height_degree_list);
        seekBar = findViewById(R.id.seekBar_radar);
        btnPlay = findViewById(R.id.btn_play_radar);
        tvTitle = findViewById(R.id.tv_title);
        rb_spz_radar = findViewById(R.id.rb_spz_radar);
        title = findViewById(R.id.title);
        spinnerSite = findViewById(R.id.spinner_site_list);
        spinnerHeightList = findViewById(R.id.spinner_height_list);
        rgRadarNameTab = findViewById(R.id.rg_radar_name);
        rg_radar_both = findViewById(R.id.rg_radar_both);
        llHeightOption = findViewById(R.id.ll_height_option);
        title.setText("湖北省雷达拼图(组合反射率)");
        drawerMenu = findViewById(R.id.drawer_menu);
        speedTab = findViewById(R.id.speed_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        rb_single_radar = findViewById(R.id.rb_single_radar);
        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        pageTab = findViewById(R.id.page_tab);
        btnSearch = findViewById(R.id.btn_search);
        ivColor = findViewById(R.id.iv_color);
        radarProduct = findViewById(R.id.rg_radar_product);
        rgSingleRadarTab = findViewById(R.id.rg_radar_single);
        llSingleStationRadar = findViewById(R.id.ll_single_station_radar);
        llRadarName = findViewById(R.id.ll_radar_name);
        spStation = findViewById(R.id.sp_station);
        tvProgress = findViewById(R.id.tv_progress);
        ll_state = findViewById(R.id.ll_state);
        ivMyPosition = findViewById(R.id.iv_my_position);
        // The legend is inflated with ivColor as parent only for layout parameters and is not
        // attached. It is then added after clearing any earlier legend, the same swap requestData
        // does.
        View inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(inflate);
    }

    /**
     * Registers every control's listener and sets up the spinners. Most listeners only update
     * fields; playback controls act on playerAssistor when it exists.
     */
    protected void setListener() {
        cbThreeArea = findViewById(R.id.cb_show_three_area);
        cb_show_street = findViewById(R.id.cb_show_street);
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Toggles both the overlay icon and the map's own location marker. The changed style has
        // to be set on aMap again for the map to use it.
        cbLocation.setOnClickListener(new View.OnClickListener() {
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
        cbThreeArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showThreeArea(isChecked);

            }
        });
        cb_show_street.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showStreet(isChecked);

            }
        });
        // Saves a map screenshot named with the current title text.
        findViewById(R.id.tv_download).setOnClickListener(v -> {
            MyCollectionUtil.saveMapScreenShot(LiveRadarActivity.this, aMap, title.getText().toString());

        });
        // Does nothing until a batch has loaded, because both the player and bitmaps must be
        // non-null. While playing it pauses; otherwise it resumes.
        btnPlay.setOnClickListener(v -> {
            if (playerAssistor != null && bitmaps != null) {
                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    // Pressing play on the last frame shown rewinds to the first frame before
                    // playing.
                    if (currentFrame == bitmaps.size() - 1) {
                        playerAssistor.first();
                    }
                    playerAssistor.play();
                }
            }
        });

        // Records which dual-polarization element is checked. Its index picks both the element
        // name sent to the server and the legend; for example rb_radar_velocity gives 1,
        // "velocity" and colorcard_spz_velocity.
        rg_radar_both.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton selectBtn = findViewById(checkedId);
                radarName = selectBtn.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_reflectivity:
                        bothRadarIndex = 0;
                        break;
                    case R.id.rb_radar_velocity:
                        bothRadarIndex = 1;
                        break;
                    case R.id.rb_radar_width:
                        bothRadarIndex = 2;
                        break;
                    case R.id.rb_radar_differential_reflectivity:
                        bothRadarIndex = 3;
                        break;
                    case R.id.rb_radar_correlation_ratio:
                        bothRadarIndex = 4;
                        break;
                    case R.id.rb_radar_differential_phase:
                        bothRadarIndex = 5;
                        break;
                    case R.id.rb_radar_specific_phase:
                        bothRadarIndex = 6;
                        break;
                    default:
                        break;
                }
            }
        });
        // Maps the seek bar percentage back to a frame. With 10 frames, dragging to 45 gives
        // round(45 * 10 / 100.0) = round(4.5) = 5. Only user drags are handled; the setProgress
        // calls in playFrame report fromUser false and so do not feed back into slide.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    int slide = (int) Math.round((double) progress * playerAssistor.getSettings().getLength() / 100.0);
                    Log.d(TAG, "onProgressChanged: " + slide);
                    playerAssistor.slide(slide);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Centres the map on the last fix stored by the location listener set up in onCreate.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLocation location = AppGlobal.getInstance().getLocation();
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLng(new LatLng(location.getLat(), location.getLon()));
                aMap.animateCamera(cameraUpdate);
            }
        });
        // Switching family changes region and which option panel is visible. The mosaic sets "hb".
        // The single-station case repeats onCreate's city-to-station mapping, so the region
        // follows the user's city again. The dual-polarization case sets "ZQ001" and resets the
        // site spinner to its only entry.
        radarProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_radar) {
                    region = "hb";
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    RadioButton radio = findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                    radio.getText().toString();
                } else if (checkedId == R.id.rb_single_radar) {
                    if (!mUserCity.isEmpty()) {
                        switch (mUserCity) {
                            case "仙桃":
                            case "孝感":
                            case "武汉":
                            case "鄂州":
                            case "黄石":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9270";
                                break;
                            case "十堰":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9719";
                                break;
                            case "宜昌":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9717";
                                break;
                            case "恩施":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9718";
                                break;
                            case "随州":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9722";
                                break;
                            case "神农架":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9060";
                                break;
                            case "天门":
                            case "潜江":
                            case "荆州":
                            case "荆门":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9716";
                                break;
                            case "麻城":
                            case "黄冈":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9713";
                                break;
                            case "江夏":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + "武汉" + ")");
                                region = "Z9270";
                                break;
                            case "咸宁":
                                rb_single_radar.setVisibility(View.GONE);
                                ll_state.setVisibility(View.GONE);
                                break;
                            default:
                                ll_state.setVisibility(View.VISIBLE);
                                region = stations[stationIndex];
                                break;
                        }

                    }

                    llRadarName.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    RadioButton radio = findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                    radio.getText().toString();
                } else if (checkedId == R.id.rb_spz_radar) {
                    region = "ZQ001";
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.VISIBLE);
                    spinnerSite.setSelectedIndex(0);
                }
            }
        });
        // The angle spinner shows angleArray, and requestData reads its visible text for
        // dual-polarization requests.
        spinnerProduct.attachDataSource(Arrays.asList(angleArray));
        spinnerProduct.setSelectedIndex(0);
        spinnerProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                productStr = productArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Site spinner for dual-polarization requests. It starts at index 0, so siteStr matches
        // the default "Z9717".
        spinnerSite.attachDataSource(Arrays.asList(siteArray));
        spinnerSite.setSelectedIndex(0);
        spinnerSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                siteStr = stationsArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Records the single-station product. The elevation products R_PUB, V_PUB and SRM_PUB show
        // the angle picker and reset it and degreeStr to "0.5", heightDegree[0]. CR_PUB and
        // VIL_PUB hide it and clear degreeStr, so their title has no "度".
        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton selectBtn = findViewById(checkedId);
                radarName = selectBtn.getText().toString();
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
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_V_PUB:
                        singleRadarIndex = 3;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_SRM_PUB:
                        singleRadarIndex = 4;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Records the mosaic product. Only R3D shows the height picker and sets heightStr to
        // heightArray[5], "3.0"; the other products clear heightStr, so no height is sent and the
        // title has no KM suffix.
        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton selectBtn = findViewById(checkedId);
                radarName = selectBtn.getText().toString();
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

        ArrayAdapter<String> heightAdapter = new ArrayAdapter<String>(
                LiveRadarActivity.this, R.layout.spinner_list_item, heightArray);
        // Has to run before the station adapter is built, because it may replace stationNames with
        // a one-item list for 江夏 or 宜昌 users.
        filterRadarStationListByCityCode();
        ArrayAdapter<String> stationAdapter = new ArrayAdapter<String>
                (LiveRadarActivity.this, R.layout.spinner_list_item, stationNames);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (LiveRadarActivity.this, R.layout.spinner_list_item, heightDegree);
        // Angle spinner for single-station products. The selected entry becomes degreeStr, so the
        // request and the title always use the angle last picked.
        spDegree.setAdapter(adapter);
        spDegree.setSelection(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                degreeStr = heightDegree[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spStation.setAdapter(stationAdapter);
        spStation.setSelection(0);
        // Selecting position 5 keeps the spinner and the default R3D height in step at "3.0".
        spinnerHeightList.setAdapter(heightAdapter);
        spinnerHeightList.setSelection(5);
        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                heightStr = heightArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Sets both region and stationIndex. The index is used for the title and the saved state,
        // and the code is the request station.
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                region = stations[position];
                stationIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The checked button's tag is parsed as the frame delay in milliseconds, so each tag must
        // be a number string or parseLong throws. A live player gets the new delay at once.
        speedTab.setOnCheckedChangeListener((group, checkedId) -> {
            View button = findViewById(checkedId);
            String tag = (String) button.getTag();
            delayTime = Long.parseLong(tag);
            if (playerAssistor != null) {
                playerAssistor.getSettings().setDelay(delayTime);
            }
        });
        // progress is a rounded percentage, so it is 0 on the first frame and the button then
        // shows "第一张" instead of stepping back.
        ivPrev.setOnClickListener(v -> {
            if (playerAssistor != null) {
                if (progress == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    playerAssistor.prev();
                }
            }
        });
        ivNext.setOnClickListener(v -> {
            if (playerAssistor != null && bitmaps != null) {
                // Uses the index of the frame last shown, so stepping stops at the last frame.
                if (currentFrame >= bitmaps.size() - 1) {
                    ToastUtil.showToast("最后一张");
                } else {
                    playerAssistor.next();
                }
            }
        });
        // The tag of the pause button is parsed as milliseconds and passed to setSleep; this panel
        // is only visible while looping is switched on.
        dividerTab.setOnCheckedChangeListener((group, checkedId) -> {
            View button = findViewById(checkedId);
            String tag = (String) button.getTag();
            sleepTime = Long.parseLong(tag);
            if (playerAssistor != null) {
                playerAssistor.getSettings().setSleep(sleepTime);
            }
        });
        // The page size only takes effect on the next search; frames already loaded keep the
        // previous count.
        pageTab.setOnCheckedChangeListener((group, checkedId) -> {
            View button = findViewById(checkedId);
            String tag = (String) button.getTag();
            SIZE = Integer.parseInt(tag);
        });
        // While the drawer is open, the step buttons and the menu button are hidden, then shown
        // again when it closes.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ivNext.setVisibility(View.GONE);
                ivPrev.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                ivPrev.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Builds the request from the checked family and sets the title. Mosaic R3D with height
        // "3.0" gives "湖北省" + family text + "(" + product text + "3.0KM)". A single-station
        // product at angle "0.5" gives station name + family text + "(" + product + "0.5度)". When
        // the family text contains "单站" and there is no height or angle, the title uses "单站雷达"
        // instead of the family text.
        btnSearch.setOnClickListener(v -> {
            RadioButton radio = findViewById(radarProduct.getCheckedRadioButtonId());
            String prouct = radio.getText().toString();
            if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .zoomTo(5.7f);
                aMap.moveCamera(cameraUpdate);
                radio = findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                String itemName = radio.getText().toString();
                // requestData always uses the "hb" box here, because the mosaic button is checked.
                requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
                if (TextUtils.isEmpty(heightStr)) {
                    if (prouct.contains("单站")) {
                        title.setText("湖北省单站雷达(" + itemName + heightStr + ")");
                    } else {
                        title.setText("湖北省" + prouct + "(" + itemName + heightStr + ")");
                    }
                } else {
                    title.setText("湖北省" + prouct + "(" + itemName + heightStr + "KM)");
                }
            } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .zoomTo(6.6f);
                aMap.moveCamera(cameraUpdate);
                String siteName = stationNames[stationIndex];
                radio = findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                String itemName = radio.getText().toString();
                // Uses region rather than stations[stationIndex], so the station chosen by the
                // city mapping or the spinner is the one requested.
                requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
                if (TextUtils.isEmpty(degreeStr)) {
                    if (prouct.contains("单站")) {
                        title.setText(siteName + "单站雷达(" + itemName + degreeStr + ")");
                    } else {
                        title.setText(siteName + prouct + "(" + itemName + degreeStr + ")");
                    }
                } else {
                    title.setText(siteName + prouct + "(" + itemName + degreeStr + "度)");
                }
            } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .zoomTo(6.6f);
                aMap.moveCamera(cameraUpdate);
                String siteName = stationNames[stationIndex];
                radio = findViewById(rg_radar_both.getCheckedRadioButtonId());
                String itemName = radio.getText().toString();
                // The dual-polarization request uses siteStr as its station. The title still takes
                // its station name from stationNames[stationIndex].
                requestData(bothElementArray[bothRadarIndex], degreeStr, siteStr, PAGE, SIZE);
                if (TextUtils.isEmpty(degreeStr)) {
                    if (prouct.contains("单站")) {
                        title.setText(siteName + "单站雷达(" + itemName + degreeStr + ")");
                    } else {
                        title.setText(siteName + prouct + "(" + itemName + degreeStr + ")");
                    }
                } else {
                    title.setText(siteName + prouct + "(" + itemName + degreeStr + "度)");
                }
            }
        });
        ivBack.setOnClickListener(v -> finish());
        // The drawer slides in from the right edge; the button toggles it open or closed.
        btnMenu.setOnClickListener(v -> {
            if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                drawerMenu.closeDrawer(Gravity.RIGHT);
            } else {
                drawerMenu.openDrawer(Gravity.RIGHT);
            }
        });
        // The loop flag is kept for future players and pushed to a live one. The pause panel is
        // shown only while looping is on.
        playerLoopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isLoop = isChecked;
            if (playerAssistor != null) {
                playerAssistor.getSettings().setLoop(isChecked);
            }
            if (isChecked) {
                llDivider.setVisibility(View.VISIBLE);
            } else {
                llDivider.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Cuts the station spinner to a single name for 江夏 ("武汉") or 宜昌 users; other cities keep the
     * full list. Only index 0 can then be picked, and requestData replaces the station code for
     * these two cities anyway.
     */
    private void filterRadarStationListByCityCode() {
        if (!mUserCity.isEmpty()) {
            if (mUserCity.contains("江夏")) {
                stationNames = new String[]{"武汉"};
            } else if (mUserCity.contains("宜昌")) {
                stationNames = new String[]{"宜昌"};
            }
        }
    }

    /**
     * With the "hb" entry of lonlatMap, the first point is (26.996548, 107.00403) and the second
     * is (34.99932, 117.00566). So the first argument pair is the lower-left corner and the second
     * the upper-right, the order LatLngBounds takes.
     */
    private LatLngBounds getRadarBound(float top, float left, float bottom, float right) {
        return new LatLngBounds(new LatLng(top, left), new LatLng(bottom, right));
    }
    /**
     * Builds the street lines on the first check, then only toggles them. Each feature becomes one
     * red polyline, width 3, at z-index 100, and every coordinate is read as [lon, lat], so it is
     * swapped into LatLng(lat, lon). Unchecking before the first build loops over an empty list.
     */
    public void showStreet(boolean isChecked) {
        if (isChecked) {
            if (jxStreet != null && jxStreet.size() != 0) {
                for (Polyline line : jxStreet
                ) {
                    line.setVisible(true);
                }
            } else {
                for (JxStreenResponse.Features features : MyApplication.getJxStreet().getFeatures()) {
                    List<List<Double>> coordinates = features.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    for (int i = 0; i < coordinates.size(); i++) {
                        List<Double> point = coordinates.get(i);
                        Double lon = point.get(0);
                        Double lat = point.get(1);
                        polylineOptions.add(new LatLng(lat, lon));
                    }
                    polylineOptions.zIndex(100);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxStreet.add(polyline);
                }
            }
        } else {
            for (Polyline line : jxStreet
            ) {
                line.setVisible(false);
            }
        }

    }

    /**
     * Same lazy pattern for the duty border. Every ring of a feature is appended to one red
     * polyline of width 8, so a feature with several rings becomes a single connected line.
     */
    public void showJx(boolean isChecked) {
        if (isChecked) {
            if (jxBorder != null && jxBorder.size() != 0) {
                for (Polyline line : jxBorder
                ) {
                    line.setVisible(true);
                }
            } else {
                for (JxThreeAreaResponse.Test.MonitorGeo.Features features : MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures()) {
                    List<List<List<Double>>> coordinates = features.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(8).color(Color.RED);
                    for (List<List<Double>> item : coordinates) {
                        for (List<Double> point : item) {
                            Double lon = point.get(0);
                            Double lat = point.get(1);
                            polylineOptions.add(new LatLng(lat, lon));
                        }
                    }
                    polylineOptions.zIndex(100);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxBorder.add(polyline);
                }
            }
        } else {
            for (Polyline line : jxBorder
            ) {
                line.setVisible(false);
            }
        }

    }
    /**
     * The first check draws monitoring areas as blue dotted lines and warning areas as orange
     * dotted lines, all cached in one list. Any exception while building stops silently; lines
     * added before it stay in the cache, and the next check only shows those again.
     */
    public void showThreeArea(boolean isChecked) {
        try {
            if (isChecked) {
                if (jxThreeArea != null && jxThreeArea.size() != 0) {
                    for (Polyline line : jxThreeArea
                    ) {
                        line.setVisible(true);
                    }
                } else {
                    JxThreeAreaResponse.Test test = MyApplication.getJxThreeArea().getTest();
                    JxThreeAreaResponse.Test.MonitorGeo monitorGeo = test.getMonitorGeo();//监测
                    JxThreeAreaResponse.Test.MonitorGeo warnGeo = test.getWarnGeo();//预告

                    for (JxThreeAreaResponse.Test.MonitorGeo.Features features : monitorGeo.getFeatures()) {
                        List<List<List<Double>>> coordinates = features.getGeometry().getCoordinates();
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.setDottedLine(true).width(5).color(Color.BLUE);
                        for (List<List<Double>> item : coordinates) {
                            for (List<Double> point : item) {
                                Double lon = point.get(0);
                                Double lat = point.get(1);
                                polylineOptions.add(new LatLng(lat, lon));
                            }
                        }
                        polylineOptions.zIndex(100);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        jxThreeArea.add(polyline);
                    }
                    for (JxThreeAreaResponse.Test.MonitorGeo.Features features : warnGeo.getFeatures()) {
                        List<List<List<Double>>> coordinates = features.getGeometry().getCoordinates();
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.setDottedLine(true).width(5).color(Color.parseColor("#FF9800"));
                        for (List<List<Double>> item : coordinates) {
                            for (List<Double> point : item) {
                                Double lon = point.get(0);
                                Double lat = point.get(1);
                                polylineOptions.add(new LatLng(lat, lon));
                            }
                        }
                        polylineOptions.zIndex(100);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        jxThreeArea.add(polyline);
                    }

                }
            } else {
                for (Polyline line : jxThreeArea
                ) {
                    line.setVisible(false);
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Record count of the latest response. The Glide callbacks read it to size their loops, so it
     * must not change while a batch is loading.
     */
    private int length;

    /**
     * Resets the display and starts one asynchronous page request. It swaps the legend, clears the
     * frame slots, removes the overlay, stops and hides playback controls, and works out the final
     * station. The response handler then loads every image and builds the player when all slots
     * have settled.
     */
    private void requestData(String product, String height, String station, int page, int size) {

        View inflate = null;
        // The legend follows the dual-polarization element when that family is checked. Otherwise
        // it follows the product code; for example "CR", "MCR" and "R3D" share colorcard_dbz, and
        // "VIL_PUB" uses colorcard_kg.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
            if (bothRadarIndex == 0) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_spz_reflectivity, ivColor, false);
            } else if (bothRadarIndex == 1) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_spz_velocity, ivColor, false);
            } else if (bothRadarIndex == 2) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_spz_spectrum_width, ivColor, false);
            } else if (bothRadarIndex == 3) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_spz_differential_reflectivity, ivColor, false);
            } else if (bothRadarIndex == 4) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_spz_cross_correlation_ratio, ivColor, false);
            } else if (bothRadarIndex == 5) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_spz_differential_phase, ivColor, false);
            } else if (bothRadarIndex == 6) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_spz_specific_differential_phase, ivColor, false);
            }
        } else {
            if ("CR".equals(product) || "MCR".equals(product) || "R3D".equals(product)) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_dbz, ivColor, false);
            } else if ("QPE".equals(product)) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_mm, ivColor, false);
            } else if ("ET".equals(product)) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_wave, ivColor, false);
            } else if ("CR_PUB".equals(product) || "R_PUB".equals(product)) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_dbz1, ivColor, false);
            } else if ("VIL_PUB".equals(product)) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_kg, ivColor, false);
            } else if ("V_PUB".equals(product) || "SRM_PUB".equals(product)) {
                inflate = LayoutInflater.from(LiveRadarActivity.this).inflate(R.layout.colorcard_speed1, ivColor, false);
            }
        }
        ivColor.removeAllViews();
        ivColor.addView(inflate);
        // Clearing the slots makes loadAll return false, and the play and next buttons do nothing,
        // until the new response creates a fresh list.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
        TileService service = RetrofitUtil.getService(TileService.class);
        // 江夏 and 宜昌 users are pinned to Z9270 and Z9717 whatever station was chosen. The mosaic
        // check comes after this, so a checked mosaic still uses "hb".
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            station = "Z9270";
        } else if (!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
            station = "Z9717";
        }
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            station = "hb";
        }
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
            // Dual-polarization requests send the element name, the site code, the page and the
            // angle text from the spinner.
            callback = service.listRadarImage(product, station, page, size, spinnerProduct.getText().toString());//根据不同产品更换

        } else {
            // 只有单站雷达才传站点，拼图产品传空
            callback = service.listRadar(product, height, radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar ? station : "", page, size);
        }
        callback.request().url().toString();
        // A final copy of the station for the callback; it is also the lonlatMap key that places
        // the overlay.
        String finalStation = station;
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // An empty page only shows the no-data toast. The earlier overlay was already
                // removed, so the map is left with no radar image.
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();
                    length = radar.getContent().size();
                    if (length == 0)
                    {
                        ToastUtil.showToast(radarName + "暂无数据");
                        return;
                    }
                    Log.d(TAG, "onResponse: " + length);
                    // The dialog counts loaded images against the record count. Cancelling it
                    // drops every pending load, cancels the call, clears the slots and closes the
                    // activity.
                    dialog = new ProgressDialog(LiveRadarActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    dialog.setOnCancelListener(dialog -> {
                        if (targets != null) {
                            for (SimpleTarget<Bitmap> target : targets
                            ) {
                                target.onDestroy();
                            }
                        }
                        if (callback != null) {
                            callback.cancel();
                        }
                        bitmaps = null;
                        dialog.dismiss();
                        finish();
                    });
                    dialog.show();
                    targets = new ArrayList<>();
                    // Fills every slot with null first, so each callback can write its index in
                    // whatever order the downloads finish.
                    bitmaps = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        bitmaps.add(null);
                    }
                    // The overlay box comes from lonlatMap with the final station and has
                    // transparency 0.3. The image is set later by playFrame.
                    float[] lonlat = lonlatMap.get(finalStation);
                    GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                            .positionFromBounds(getRadarBound(lonlat[0], lonlat[1], lonlat[2], lonlat[3]))
                            .transparency(0.3f);
                    gol = aMap.addGroundOverlay(groundOverlayOptions);
                    // Slot i loads record length - 1 - i, so the response order is reversed. With
                    // 3 records, slot 0 gets record 2 and slot 2 gets record 0.
                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + radar.getContent().get(length - 1 - i).getImageUrl());
                        int finalI = i;
                        SimpleTarget<Bitmap> target = Glide.with(LiveRadarActivity.this)
                                .asBitmap()
                                .load(radar.getContent().get(length - 1 - i).getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)

                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Any exception while storing the bitmap is ignored, for
                                        // example when the slots were cleared by a cancel or a new
                                        // request.
                                        try {
                                            bitmaps.set(finalI, resource);
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                        } catch (Exception ignored) {
                                        }
                                        // Runs once every slot has loaded or failed. keptFrames
                                        // has to run before the nulls are removed because it reads
                                        // slot positions. For example, with 4 slots where slot 1
                                        // failed, kept holds the records of slots 0, 2 and 3,
                                        // bitmaps shrinks to 3, and frame 1 then shows slot 2's
                                        // image with its time.
                                        if (loadAll()) {
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                List<RadarResponse> kept = keptFrames();
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                // Paints a frame: sets the overlay image, the
                                                // rounded percentage, the seek bar, the counter and
                                                // the time title. Frame 2 of 5 gives round(200 /
                                                // 5.0) = 40 and the text "3/5". A frame past the end
                                                // stops the player.
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int frame) {
                                                        if (frame >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else if (frame >= 0 && bitmaps != null && bitmaps.get(frame) != null){
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(frame)));
                                                            progress = (int) Math.round(frame * 100.0 / bitmaps.size());
                                                            currentFrame = frame;
                                                            seekBar.setProgress(progress);
                                                            tvProgress.setText(frame + 1 + "/" + bitmaps.size());
                                                            // The frame is mapped back to the response entry kept
                                                            // for it. The timestamp
                                                            // is shown after DateUtils.utcToBj.
                                                            tvTitle.setText(sdf.format(new Date(DateUtils.utcToBj(kept.get(frame).getDt()))) + " BJT");
                                                        }
                                                    }
                                                };
                                                // Shows the last frame without playing, because
                                                // autoStart is false; the play button starts from
                                                // there and rewinds to the first frame if pressed on
                                                // the last.
                                                playerAssistor.last();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // A failure leaves its slot null and adds to failCount. If it
                                    // was the last pending load, it goes through the same
                                    // completion path as a successful load.
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        failCount++;
                                        if (loadAll()) {
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                List<RadarResponse> kept = keptFrames();
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int frame) {
                                                        if (frame >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else if (frame >= 0 && bitmaps != null && bitmaps.get(frame) != null) {
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap((bitmaps.get(frame))));
                                                            progress = (int) Math.round(frame * 100.0 / bitmaps.size());
                                                            currentFrame = frame;
                                                            seekBar.setProgress(progress);
                                                            tvProgress.setText(frame + 1 + "/" + bitmaps.size());
                                                            // The timestamp comes from the response entry kept
                                                            // for this frame.
                                                            tvTitle.setText(sdf.format(new Date(DateUtils.utcToBj(kept.get(frame).getDt()))) + " BJT");
                                                        }
                                                    }
                                                };
                                                playerAssistor.last();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // Response entries of the loaded slots, in frame order.
                                    private List<RadarResponse> keptFrames() {
                                        List<RadarResponse> kept = new ArrayList<>();
                                        // Uses the same reversed index as the load loop, so entry
                                        // j of the kept list matches the j-th non-null slot.
                                        for (int j = 0; j < length; j++) {
                                            if (bitmaps.get(j) != null) {
                                                kept.add(radar.getContent().get(length - 1 - j));
                                            }
                                        }
                                        return kept;
                                    }

                                    // Counts non-null slots among the first n, the value shown as
                                    // dialog progress.
                                    private int getCachedCount(List<Bitmap> list, int n) {
                                        int i = 0;
                                        for (int j = 0; j < n; j++) {
                                            if (list.get(j) != null) {
                                                i++;
                                            }
                                        }
                                        return i;
                                    }

                                    // 所有图片都已加载或失败时返回 true，并按用户城市重置地图视角
                                    private boolean loadAll() {
                                        // No slots means the batch was cancelled or replaced, so
                                        // nothing is treated as complete.
                                        if (bitmaps == null) {
                                            return false;
                                        }
                                        // Pending and failed slots are both null, so when the null
                                        // count equals failCount, nothing is still loading. With
                                        // 10 slots, 8 loaded and 2 failed, the count is 2, which
                                        // equals failCount.
                                        int count = 0;
                                        for (int j = 0; j < bitmaps.size(); j++) {
                                            if (bitmaps.get(j) == null) {
                                                count++;
                                            }
                                        }
                                        if (failCount == count) {

                                            // On completion, the camera and boundary search for
                                            // the user's city run again. There is no 孝感 branch
                                            // here, so that city falls to the province-wide
                                            // fallback, and 咸宁 is centred at (29.9, 114.2) rather
                                            // than onCreate's (30.00, 114.3).
                                            if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .zoomTo(7.55f);
                                                aMap.moveCamera(cameraUpdate);
                                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.09, 114.5)));
                                                DistrictSearch mDistrictSearch = null;
                                                try {
                                                    mDistrictSearch = new DistrictSearch(LiveRadarActivity.this);
                                                    mDistrictSearch.setOnDistrictSearchListener(LiveRadarActivity.this);//设置回调监听
                                                    DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                                                    mDistrictSearchQuery.setKeywords("江夏");
                                                    mDistrictSearchQuery.setShowBoundary(true);
                                                    mDistrictSearch.setQuery(mDistrictSearchQuery);
                                                    mDistrictSearch.searchDistrictAsyn();// 异步搜索
                                                } catch (AMapException e) {
                                                    e.printStackTrace();
                                                }
                                                cbThreeArea.setVisibility(View.VISIBLE);
                                                cb_show_street.setVisibility(View.VISIBLE);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .zoomTo(7.55f);
                                                aMap.moveCamera(cameraUpdate);
                                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.7, 111.28)));
                                                showCityBoundary();
                                                try {
                                                    mDistrictSearch = new DistrictSearch(LiveRadarActivity.this);
                                                    mDistrictSearch.setOnDistrictSearchListener(LiveRadarActivity.this);//设置回调监听
                                                    DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                                                    mDistrictSearchQuery.setKeywords(mUserCity);
                                                    mDistrictSearchQuery.setShowBoundary(true);
                                                    mDistrictSearch.setQuery(mDistrictSearchQuery);
                                                    mDistrictSearch.searchDistrictAsyn();// 异步搜索
                                                } catch (AMapException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("潜江")) {
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .zoomTo(7.3f);
                                                aMap.moveCamera(cameraUpdate);
                                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
                                                showCityBoundary();
                                                try {
                                                    mDistrictSearch = new DistrictSearch(LiveRadarActivity.this);
                                                    mDistrictSearch.setOnDistrictSearchListener(LiveRadarActivity.this);//设置回调监听
                                                    DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                                                    mDistrictSearchQuery.setKeywords(mUserCity);
                                                    mDistrictSearchQuery.setShowBoundary(true);
                                                    mDistrictSearch.setQuery(mDistrictSearchQuery);
                                                    mDistrictSearch.searchDistrictAsyn();// 异步搜索
                                                } catch (AMapException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("武汉")) {
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .zoomTo(7.3f);
                                                aMap.moveCamera(cameraUpdate);
                                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 114.3)));
                                                showCityBoundary();
                                                try {
                                                    mDistrictSearch = new DistrictSearch(LiveRadarActivity.this);
                                                    mDistrictSearch.setOnDistrictSearchListener(LiveRadarActivity.this);//设置回调监听
                                                    DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                                                    mDistrictSearchQuery.setKeywords(mUserCity);
                                                    mDistrictSearchQuery.setShowBoundary(true);
                                                    mDistrictSearch.setQuery(mDistrictSearchQuery);
                                                    mDistrictSearch.searchDistrictAsyn();// 异步搜索
                                                } catch (AMapException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("黄陂")) {
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .zoomTo(10.0f);
                                                aMap.moveCamera(cameraUpdate);
                                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.0, 114.2)));
                                                showCityBoundary();
                                                try {
                                                    mDistrictSearch = new DistrictSearch(LiveRadarActivity.this);
                                                    mDistrictSearch.setOnDistrictSearchListener(LiveRadarActivity.this);//设置回调监听
                                                    DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                                                    mDistrictSearchQuery.setKeywords(mUserCity);
                                                    mDistrictSearchQuery.setShowBoundary(true);
                                                    mDistrictSearch.setQuery(mDistrictSearchQuery);
                                                    mDistrictSearch.searchDistrictAsyn();// 异步搜索
                                                } catch (AMapException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else if (!mUserCity.isEmpty() && mUserCity.contains("咸宁")) {
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .zoomTo(7.8f);
                                                aMap.moveCamera(cameraUpdate);
                                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(29.9, 114.2)));
                                                showCityBoundary();
                                                try {
                                                    mDistrictSearch = new DistrictSearch(LiveRadarActivity.this);
                                                    mDistrictSearch.setOnDistrictSearchListener(LiveRadarActivity.this);//设置回调监听
                                                    DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                                                    mDistrictSearchQuery.setKeywords(mUserCity);
                                                    mDistrictSearchQuery.setShowBoundary(true);
                                                    mDistrictSearch.setQuery(mDistrictSearchQuery);
                                                    mDistrictSearch.searchDistrictAsyn();// 异步搜索
                                                } catch (AMapException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else {
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .zoomTo(5.7f);
                                                aMap.moveCamera(cameraUpdate);
                                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
                                                showCityBoundary();
                                                try {
                                                    mDistrictSearch = new DistrictSearch(LiveRadarActivity.this);
                                                    mDistrictSearch.setOnDistrictSearchListener(LiveRadarActivity.this);//设置回调监听
                                                    DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
                                                    mDistrictSearchQuery.setKeywords(mUserCity);
                                                    mDistrictSearchQuery.setShowBoundary(true);
                                                    mDistrictSearch.setQuery(mDistrictSearchQuery);
                                                    mDistrictSearch.searchDistrictAsyn();// 异步搜索
                                                } catch (AMapException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            return true;
                                        }
                                        return false;
                                    }
                                });
                        // Kept so that cancelling the dialog or destroying the activity can stop
                        // this download.
                        targets.add(target);
                    }

                } else {
                    ToastUtil.showToast(radarName+"暂无数据");
                }
            }

            // A failed call shows a message; the previous overlay was already removed.
            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // Calls cancelled by the dialog or by onDestroy end here without a toast; other
                // failures show "数据加载失败".
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }

    /**
     * 显示城市边界
     */
    private void showCityBoundary() {
        // Each call makes a new list and a new thread that reads the provincial boundary and adds
        // one gray polyline of width 3 per ring. Lines added by earlier calls stay on the map.
        cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();
                    for (int j = 0; j < cityBound.size(); j++) {
                        List<LatLon> list = cityBound.get(j);
                        List<LatLng> pointList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            pointList.add(new LatLng(list.get(i).getLat(), list.get(i).getLon()));
                        }
                        PolylineOptions options = new PolylineOptions()
                                .width(3)
                                .addAll(pointList)
                                .color(Color.GRAY);
                        cityPolyLine = aMap.addPolyline(options);
                        cityPolylines.add(cityPolyLine);
                    }
                }
            }).start();
        }
    }
    /**
     * Playback stops when the activity leaves the screen. The loaded frames are kept, so play
     * works again on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }


    /**
     * Destroys the map, drops pending image loads and cancels the request. Clearing the slots
     * makes any late callback's loadAll return false, so no player is built afterwards.
     */
    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets
            ) {
                target.onDestroy();
            }
        }
        if (callback != null) {
            callback.cancel();
        }
        bitmaps = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * Saves only what onCreate can replay. The mosaic saves its product, height and region; a
     * single station saves its product and station indexes. The dual-polarization family saves no
     * flag, so recreation makes no request for it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            outState.putBoolean(IS_RADAR_PRODUCT, true);
            outState.putInt("radarIndex", radarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
            outState.putBoolean(IS_SINGLE_RADAR, true);
            outState.putInt(SINGLE_RADAR_INDEX, singleRadarIndex);
            outState.putInt("stationIndex", stationIndex);
        }
    }

    /**
     * Uses only the first district's boundary strings. Red outlines are drawn only for the listed
     * cities, width 8 for 宜昌 and 潜江 and 5 for the rest; boundsBuilder collects the points and
     * count records how many boundary strings were drawn.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null) {
            return;
        }
        ArrayList<DistrictItem> districts = districtResult.getDistrict();
        if (districts == null || districts.isEmpty()) {
            return;
        }

        String[] polyStr = districts.get(0).districtBoundary();
        if (polyStr == null) {
            return;
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        int count = 0;
        if (!mUserCity.isEmpty() && (mUserCity.contains("宜昌")
                || mUserCity.contains("江夏")
                || mUserCity.contains("潜江")
                || mUserCity.contains("武汉")
                || mUserCity.contains("咸宁")
                || mUserCity.contains("黄陂"))) {
            for (String str : polyStr) {
                count++;
                Log.d(TAG, "onDistrictSearched:lineStr= " + str);
                List<LatLng> polylines = getPolylineFromString(str);
                PolylineOptions options = new PolylineOptions();
                options.addAll(polylines)
                        .width((mUserCity.contains("宜昌") || mUserCity.contains("潜江")) ? 8f : 5f)
                        .color(Color.RED);
                aMap.addPolyline(options);

                for (LatLng p :
                        polylines) {
                    boundsBuilder.include(p);
                }

            }
        }

        Log.d(TAG, "onDistrictSearched:count= " + count);

    }

    /**
     * 把 "lon,lat;lon,lat;..." 形式的边界字符串转换为坐标点列表
     */
    private List<LatLng> getPolylineFromString(String polylineStr) {
        List<LatLng> polyline = new ArrayList<LatLng>();
        String[] strList;
        String latstr, lonstr;
        strList = polylineStr.split(";");
        for (int i = 0; i < strList.length; i++) {
            String[] strl = strList[i].split(",");
            latstr = strl[1];
            lonstr = strl[0];
            double lat = Double.parseDouble(latstr);
            double lon = Double.parseDouble(lonstr);
            polyline.add(new LatLng(lat, lon));
        }
        return polyline;
    }

    /**
     * Keeps the play button icon and the step buttons in step with the player. Play hides the step
     * buttons; pause and stop show them. The other callbacks do nothing, because playFrame in
     * requestData paints each frame.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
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
        public void onFirst() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onFrame(int idx) {
        }

        @Override
        public void onSlide(int idx) {
        }

        @Override
        public void onLoadSuceess() {

        }
    }
}
