/*
 * Plays loops of radar images as one ground overlay on an AMap map. Startup maps the saved user
 * city to a station code, sets up the map, location updates and listeners, then checks the first
 * rg_radar button to start a load. requestData, chained on the regional view with requestDataNew,
 * lists frame URLs and times into the shared url, time and length fields. The call that completes
 * the list downloads each frame with Glide into bitmaps slots and, once every slot has loaded or
 * failed, builds a PlayerAssistor whose playFrame swaps the overlay image and updates slider and
 * labels. Settled loads also rerun city camera moves and boundary searches, drawn in
 * onDistrictSearched.
 */
package com.fensarel.nwapp_wh.wh;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.appcompat.widget.AppCompatSpinner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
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
import com.fensarel.nwapp_wh.bean.tile.RadarNewResponse;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.map.LocationService;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;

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
 * Implements DistrictSearch.OnDistrictSearchListener so that each DistrictSearch created in this
 * class, at startup or when a load settles, reports its result to onDistrictSearched on this
 * activity.
 */
public class WHLiveRadarActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener{

    private static final String TAG = "LiveRadarActivity";

    ArrayList<RadarResponse> mContent;
    /**
     * Image URLs of the current load, in the order the listing responses gave them; entry k pairs
     * with entry k of time. requestData clears both and resets length before a new listing, and
     * loadFrames reads them from the end, so the last entry fills slot 0.
     */
    ArrayList<String> url;
    /**
     * Frame times in milliseconds, kept parallel to url and formatted for display only after
     * DateUtils.utcToBj. requestDataNew subtracts 8 hours from the times it reads out of file
     * paths before storing them here, so both sources go through the same conversion.
     */
    ArrayList<Long> time;
    private MapView mapView;
    private FloatingActionButton btnMenu;
    private TextView tvZoom;
    private FloatingActionButton ivBack;
    private TextView tvTitle;
    private TextView tvTime;
    private LinearLayout llHeightDegree;
    private AppCompatSpinner spDegree;
    private SeekBar seekBar;
    private TextView tvProgress;
    private Button btnPlay;
    private Button btnSearch;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private TextView tv1_single, tv2_single, tv3_single, tv4_single, tv5_single, tv6_single;
    private LinearLayout llDivider, ll_wt, ll_single;
    private VerticalSeekBar seekBarv;
    private ImageView ivPrev, ivNext;
    /**
     * The single ground overlay showing the current frame. Each request removes it, and loadFrames
     * adds a new one over the bounds from lonlatMap before any frame arrives; playFrame only swaps
     * its image.
     */
    private GroundOverlay gol;
    private FrameLayout ivColor;
    /**
     * Null until every slot of a load has loaded or failed, and set back to null when a new
     * request starts, so the play, previous, next, speed and slider handlers all check it before
     * use.
     */
    private PlayerAssistor playerAssistor = null;
    /**
     * Glide targets of the current load, one per frame slot. They are kept so a new request, a
     * canceled progress dialog or onDestroy can clear or destroy the pending downloads.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per expected frame while loading, null until its image arrives. Once the load
     * settles the null slots are removed, so from then on an index is a playback position and size
     * is the frame count. Set to null between loads.
     */
    private List<Bitmap> bitmaps;
    /**
     * The listing call of the latest requestData; the progress dialog's cancel handler and
     * onDestroy cancel it.
     */
    private Call<PageResult<RadarResponse>> callback;
    private RadioGroup rg_radar, speedTab, dividerTab, pageTab;
    private Switch playerLoopSwitch;
    /**
     * Choices shown in spinnerProduct; the spinner's displayed text, one of these, is sent as the
     * last argument of listRadarImage for the spz family.
     */
    private String[] angleArray = new String[]{"0.5", "1.5", "2.4", "3.3", "4.3"};
    /**
     * Parallel to stations: stationNames[i] is the label shown for stations[i] in spStation, and
     * stationIndex indexes both.
     */
    private String[] stationNames = new String[]{"武汉站", "宜昌站", "恩施站",  "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "黄冈站"};
    private String[] stations = new String[]{"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};
    /**
     * Product codes for the single-station family, indexed by singleRadarIndex in the order of the
     * rgSingleRadarTab buttons; requestData picks the color card from the chosen code.
     */
    private String[] radarSigleArray = new String[]{"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Product codes for the regional family, indexed by radarIndex in the order of the
     * rgRadarNameTab buttons; CR, MCR and R3D share one color card, QPE and ET have their own.
     */
    private String[] radarArray = new String[]{"CR", "MCR", "R3D", "QPE", "ET"};
    /**
     * Element names for the spz family, indexed by bothRadarIndex in the order of the
     * rg_radar_both buttons; the same index picks one of the colorcard_spz layouts in requestData
     * and requestDataNew.
     */
    private String[] bothElementArray = new String[]{"reflectivity", "velocity", "spectrum_width", "differential_reflectivity", "cross_correlation_ratio","differential_phase", "specific_differential_phase"};
    /**
     * Elevation choices of spDegree; a selection copies the entry into degreeStr, which
     * single-station and spz requests send as their height argument.
     */
    private String[] heightDegree = new String[]{"0.5", "1.5", "2.4", "3.4"};
    /**
     * Height choices of spinnerHeightList. Entry 5, "3.0", is both the spinner's initial selection
     * and the value the R3D button puts into heightStr, so the two start out matching.
     */
    private String[] heightArray = new String[]{"0.5", "1.0", "1.5", "2.0","2.5", "3.0", "3.5", "4.0","4.5", "5.0", "5.5", "6.0","7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
    private AppCompatSpinner spinnerHeightList;
    // 雷达产品型号
    private String[] productArray = new String[]{"19", "20", "21", "26", "158", "160","162"};
    private String productStr = productArray[0];
    private LinearLayout llHeightOption;
    private LinearLayout ll_spz_option;
    private NiceSpinner spinnerProduct, spinnerSite;
    private AppCompatSpinner spStation;
    /**
     * progress is the last shown frame position as a percentage of the frame count, and ivPrev
     * tests it for zero. failCount counts image downloads of the current load that failed; it is
     * reset when a request starts and when a load settles.
     */
    private int progress, failCount;
    /** Index of the frame last shown. */
    private int currentFrame;
    /**
     * Number of frames the current listing promised. It sizes the bitmaps slots and the dialog
     * maximum, and keptTimes walks this many slots; with isDown a second response adds to it.
     */
    private int length;
    /**
     * Page size passed to listing requests; pageTab replaces it with the checked button's tag. In
     * the regional player it is also the position at which the title switches from requestData's
     * frames to requestDataNew's.
     */
    private int SIZE = 10;
    /**
     * Page index passed to requestData calls; nothing in this class assigns it again, so those
     * requests ask for page 0.
     */
    private int PAGE = 0;
    private SeekBar seekBarSingle;
    private ImageView play_radar, play_radar_single;
    /**
     * Area code for requests: "hb" for the regional family, a code from stations for the
     * single-station family, "ZQ001" for spz. When passed to requestData it is also the lonlatMap
     * key for the overlay, unless a city substitution replaces it.
     */
    private String region = "hb";
    private int radarIndex = 0;
    private RadioButton rb_single_radar,rb_spz_radar;
    private LinearLayout llRadarName, llSingleStationRadar;
    private MultiLineRadioGroup rgRadarNameTab;
    private MultiLineRadioGroup rgSingleRadarTab;
    private MultiLineRadioGroup radarProduct;
    private MultiLineRadioGroup rg_radar_both;
    /**
     * Parallel to stationsArray: spinnerSite shows siteArray[i], and a selection stores
     * stationsArray[i] into siteStr, the area of spz requests.
     */
    private String[] siteArray = new String[]{"宜昌"};
    // 雷达站号
    private String[] stationsArray = new String[]{"Z9717"};
    private   int bothRadarIndex = 0;
    private String siteStr = stationsArray[0];
    /**
     * Height argument for regional requests; the R3D button sets it to "3.0", the other regional
     * products set it empty.
     */
    private String heightStr = "";
    /**
     * Elevation argument for single-station and spz requests; empty for CR_PUB and VIL_PUB, "0.5"
     * by default for the other single-station products.
     */
    private String degreeStr = "";
    private int singleRadarIndex = 0;
    private String radarName;
    /**
     * Whether the user location marker is shown; cbLocation flips it.
     */
    private boolean showLocation = true;
    private ImageView cbLocation;
    private ImageView iv_location;
    private LocationService service;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Progress dialog of the current load; its max is length and its value the count of filled
     * slots. Canceling it abandons the load and closes the activity.
     */
    private ProgressDialog dialog;
    private ImageView ivMyPosition;
    private UiSettings mUiSettings;
    /**
     * Time, as a string of epoch milliseconds, sent to weatherMapInitPage by requestDataNew.
     * requestData sets it from its first frame plus 8 hours, or to the current time when its
     * listing fails or a load finds no frames.
     */
    private String ldwtTime;
    private Polyline cityPolyLine;
    /**
     * Boundary search for the user's city; recreated at startup and each time a load settles,
     * except for 江夏, which uses a local search object.
     */
    private DistrictSearch mDistrictSearch;
    private List<List<LatLon>> cityBound;
    /**
     * Made visible only for 江夏; they toggle the three-area and street layers.
     */
    private CheckBox cb_show_street, cbThreeArea;
    private LinearLayout ll_state;
    private BoundaryData autoStationCity;

    /**
     * Bundle keys written by onSaveInstanceState and read in initView(Bundle); radarIndex,
     * heightStr, region and stationIndex are stored under literal keys instead.
     */
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
    /**
     * Formats the full time label under the map; sdfnew formats the short tick labels of the
     * ll_single bar.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private static SimpleDateFormat sdfnew = new SimpleDateFormat("HH:mm");
    /**
     * Overlay corners keyed by area code, each as {minLat, minLon, maxLat, maxLon}, the order
     * getRadarBound takes them. loadFrames indexes the array it gets from here directly, so each
     * area a load is drawn for needs an entry.
     */
    private static Map<String, float[]> lonlatMap = new HashMap<>();
    /**
     * Polylines drawn once from MyApplication data and afterwards only shown or hidden; an empty
     * list means the layer has not been built yet.
     */
    private List<Polyline> jxBorder = new ArrayList<>();
    private List<Polyline> jxStreet = new ArrayList<>();
    private List<Polyline> jxThreeArea = new ArrayList<>();
    private List<Polyline> cityPolylines;
    /**
     * Map obtained once from mapView in initView(Bundle); overlays, polylines, camera moves and
     * the location display all go through it.
     */
    private AMap aMap;
    /**
     * Delay handed to PlayerAssistor settings; speedTab replaces it with the checked button's tag,
     * applying it to the running player and to players built later.
     */
    private long delayTime = 500;
    private boolean isLoop = false;
    /**
     * Sleep handed to PlayerAssistor settings; set from dividerTab, whose panel is visible only
     * while the loop switch is on.
     */
    private long sleepTime = 1000;
    /**
     * Position in stations and stationNames chosen in spStation; restored from saved state.
     */
    private int stationIndex = 0;
    /**
     * Name from the saved user station info, or "宜昌" when that info's city contains it, or empty
     * when nothing is saved. It selects the station, camera position, boundary search and whether
     * the street and three-area switches appear.
     */
    private String mUserCity = "";
    static {
        // "hb" is the whole-region box used by regional loads; the other keys match the codes in
        // stations, one box per single station.
        lonlatMap.put("hb", new float[]{26.996548F, 107.00403F, 34.99932F, 117.00566F});
        lonlatMap.put("Z9270", new float[]{28.448612F, 111.98753F, 32.57891F, 116.788284F});
        lonlatMap.put("Z9717", new float[]{28.65859F, 108.95728F, 32.788975F, 113.76198F});
        lonlatMap.put("Z9718", new float[]{28.218412F, 106.86982F, 32.348675F, 111.65278F});
        lonlatMap.put("Z9719", new float[]{30.531466F, 108.29841F, 34.661938F, 113.20934F});
        lonlatMap.put("Z9722", new float[]{29.649263F, 110.96514F, 33.77948F, 115.82544F});
        lonlatMap.put("Z9060", new float[]{29.54312F, 107.9192F, 33.673473F, 112.76805F});
        lonlatMap.put("Z9716", new float[]{28.28361F, 109.760735F, 32.413754F, 114.54431F});
        lonlatMap.put("Z9710", new float[]{30.132383F, 109.777855F, 34.26255F, 114.66746F});
        lonlatMap.put("Z9713", new float[]{29.326162F, 112.97161F, 33.456406F, 117.81857F});
    }

    public WHLiveRadarActivity() {
        // Hands the layout and the toolbar title string to BaseToolBarActivity.
        super(R.layout.activity_live_radar_wh, R.string.main_valley_guide_radar);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Log.e(TAG, "onCreate: 雷达");
        // Views are bound first because everything below, including setListener, dereferences
        // them.
        initView();
        // Reads the user station info as JSON; with nothing saved mUserCity stays empty and the
        // station switch below is skipped.
        String userStaInfo = SpUtil.getUserStaInfo(this);
        StaInfoBean staInfoBean = null;
        if (TextUtils.isEmpty(userStaInfo))
            mUserCity = "";
        else {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null)
                mUserCity = staInfoBean.getName();
            else
                mUserCity = "";
        }

        // A station whose city contains 宜昌 also shows the spz button and forces mUserCity to "宜昌",
        // so the switch below and the later city checks match on it.
        if (staInfoBean != null && staInfoBean.getCity().contains("宜昌")){
            rb_spz_radar.setVisibility(View.VISIBLE);
            mUserCity="宜昌";
        }
        // Maps the user city to a station code in region, relabels the single-station button with
        // the city and hides the station chooser ll_state. Example: mUserCity "荆门" gives region
        // "Z9716" and the label 湖北单站(荆门). 咸宁 hides the single-station button and leaves region
        // "hb"; any other city shows the chooser and uses stations[stationIndex], which is "Z9270"
        // at start.
        if (!mUserCity.isEmpty()) {
            switch (mUserCity) {
                case "天门":
                case "潜江":
                case "荆州":
                case "荆门":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9716";
                    break;
                case "恩施":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9718";
                    break;
                case "仙桃":
                case "孝感":
                case "武汉":
                case "鄂州":
                case "黄石":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9270";
                    break;
                case "宜昌":
                case "夷陵":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9717";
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
                case "黄冈":
                case "麻城":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9713";
                    break;
                case "十堰":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                    region = "Z9719";
                    break;
                case "江夏":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站(武汉)");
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

        // Registered after mUserCity is settled, because setListener calls
        // filterRadarStationListByCityCode, which narrows the station names by city before the
        // station adapter is built.
        setListener();
        mapView = (MapView) findViewById(R.id.map);
        // MapView has to receive the saved state in onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setMaxZoomLevel(13);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Mirrors the zoom on seekBar as zoom - 4 and on tvZoom as that plus 1, then sets
                // tvZoom's top margin to (8 - (zoom - 3)) * 10 dp with zoom truncated and capped
                // at 9. Example: zoom 5.7 gives progress 1, label "2" and a 60 dp margin; any zoom
                // of 10 or more gives 20 dp. This setProgress reports fromUser false, so the frame
                // slider listener does not move the player.
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                if (zoom >= 10) {
                    zoom = 9F;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                lp.setMargins(DisplayUtil.dip2px(WHLiveRadarActivity.this, 3f), DisplayUtil.dip2px(WHLiveRadarActivity.this, (8 - (((int) zoom - 3))) * 10f), 0, 0);
                tvZoom.setLayoutParams(lp);
            }
        });
        // After styling, rotation, tilt and the built-in location, zoom and compass controls are
        // turned off; ivMyPosition provides the recentering.
        Utils.applyCustomMapStyle(aMap);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        // The marker style is kept in a field because cbLocation toggles showMyLocation on this
        // same object and reapplies it.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        service = LocationService.getInstance(this);
        service.stop();
        service.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Only successful fixes are published: the location goes to AppGlobal, which
                // ivMyPosition reads to recenter the map, and to LocationCache. Failed fixes are
                // dropped.
                if (null == location) {
                    return;
                }
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    Log.d(TAG, "定位成功: ");
                    AppLocation appLocation = new AppLocation(location);
                    AppGlobal.getInstance().setCityForecast(false);
                    AppGlobal.getInstance().setLocation(appLocation);
                    LocationCache.put(appLocation);
                }
            }
        });
        service.start();
        rg_radar =  findViewById(R.id.rg_radar);
        service.setLocationOption(new AMapLocationClientOption());
        // After recreation the state saved by onSaveInstanceState restarts the load of the product
        // family that was chosen; the spz family saves nothing, so nothing restarts for it. The
        // single-station branch requests stations[stationIndex] with the current degreeStr.
        if (savedInstanceState!=null){
            boolean isRadarProductState = savedInstanceState.getBoolean(IS_RADAR_PRODUCT, false);
            boolean isSingleRadarState = savedInstanceState.getBoolean(IS_SINGLE_RADAR, false);
            if (isRadarProductState) { //雷达产品
                radarIndex = savedInstanceState.getInt("radarIndex",0);
                heightStr = savedInstanceState.getString("heightStr","");
                region = savedInstanceState.getString("region","hb");
                requestData(radarArray[radarIndex], heightStr,region, PAGE, SIZE,false);
            }else if (isSingleRadarState){ //单站雷达
                singleRadarIndex = savedInstanceState.getInt(SINGLE_RADAR_INDEX, 0);
                heightStr = savedInstanceState.getString("heightStr","");
                stationIndex = savedInstanceState.getInt("stationIndex",0);
                requestData(radarSigleArray[singleRadarIndex], degreeStr,stations[stationIndex], PAGE, SIZE, false);
            }
        }
        // Switching between the regional and single-station views reloads at once. rb_group sets
        // region "hb", zooms to 5.7 and calls requestData with isDown false, which chains
        // requestDataNew. rb_single sets region "Z9270" whatever the city switch chose and calls
        // requestData with isDown true, so nothing is chained and the frames are appended to url,
        // which requestData clears at its start when a previous list exists.
        rg_radar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton c = (RadioButton)findViewById(radarProduct.getCheckedRadioButtonId());
                String getPro=c.getText().toString();
                switch (checkedId) {
                    case R.id.rb_group:
                        region = "hb";
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(5.7f);
                        aMap.moveCamera(zoom);
                        RadioButton checkedRadioButton = (RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                        String groupName = checkedRadioButton.getText().toString();
                        requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE,false);
                        tvTitle.setText("雷达外推(反射率因子)");
                        break;
                    case R.id.rb_single:
                        region = "Z9270";
                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(6.6f);
                        aMap.moveCamera(zoom1);
                        String stationName = stationNames[stationIndex];
                        RadioButton checkedSinleRadioButton = (RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                        String signleName = checkedSinleRadioButton.getText().toString();
                        requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE,true);
                        tvTitle.setText("单站雷达(组合反射率)");
                        break;

                }
            }
        });
        // Checking the first button fires the listener registered just above, which starts the
        // first load, so this has to come after the listener is set.
        RadioButton radioButton = (RadioButton) rg_radar.getChildAt(0);
        radioButton.setChecked(true);

        // Each listed user city gets its own zoom, centre and a boundary search whose result
        // onDistrictSearched draws; 潜江, 武汉, 黄陂, 咸宁 and the default also start showCityBoundary. 江夏
        // searches the fixed keyword and shows the three-area and street checkboxes. The same
        // branches run again in loadAll each time a load settles, so the camera is repositioned
        // after every load.
        if(!mUserCity.isEmpty() && mUserCity.contains("江夏")){
            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.55f);
            aMap.moveCamera(zoom1);
            aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(30.09, 114.5)));

            DistrictSearch search = null;
            try {
                search = new DistrictSearch(WHLiveRadarActivity.this);
                search.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                /**
                 * 设置district查询条件
                 */
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords("江夏");//设置查询关键字
                query.setShowBoundary(true);//是否返回边界值

                search.setQuery(query);
                search.searchDistrictAsyn();//开始搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
            cbThreeArea.setVisibility(View.VISIBLE);
            cb_show_street.setVisibility(View.VISIBLE);
        }
        else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")){
            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.55f);
            aMap.moveCamera(zoom1);
            aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(30.7, 111.28)));

            /**
             * 设置district监听类
             */
            try {
                mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                /**
                 * 设置district查询条件
                 */
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);//设置查询关键字
                query.setShowBoundary(true);//是否返回边界值

                mDistrictSearch.setQuery(query);
                mDistrictSearch.searchDistrictAsyn();//开始搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        else if(!mUserCity.isEmpty() && mUserCity.contains("潜江")){
            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.3f);
            aMap.moveCamera(zoom1);
            aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 112.6)));

            showCityBoundary();

            /**
             * 设置district监听类
             */
            try {
                mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                /**
                 * 设置district查询条件
                 */
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);//设置查询关键字
                query.setShowBoundary(true);//是否返回边界值

                mDistrictSearch.setQuery(query);
                mDistrictSearch.searchDistrictAsyn();//开始搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        else if(!mUserCity.isEmpty() && mUserCity.contains("武汉")){
            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.3f);
            aMap.moveCamera(zoom1);
            aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 114.3)));

            showCityBoundary();

            /**
             * 设置district监听类
             */
            try {
                mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                /**
                 * 设置district查询条件
                 */
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);//设置查询关键字
                query.setShowBoundary(true);//是否返回边界值

                mDistrictSearch.setQuery(query);
                mDistrictSearch.searchDistrictAsyn();//开始搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

        else if(!mUserCity.isEmpty() && mUserCity.contains("黄陂")){
            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(10.0f);
            aMap.moveCamera(zoom1);
            aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.0,114.2)));

            showCityBoundary();

            /**
             * 设置district监听类
             */
            try {
                mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                /**
                 * 设置district查询条件
                 */
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);//设置查询关键字
                query.setShowBoundary(true);//是否返回边界值

                mDistrictSearch.setQuery(query);
                mDistrictSearch.searchDistrictAsyn();//开始搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        else if(!mUserCity.isEmpty() && mUserCity.contains("咸宁")){
            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.8f);
            aMap.moveCamera(zoom1);
            aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(30.0,114.3)));

            showCityBoundary();

            /**
             * 设置district监听类
             */
            try {
                mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                /**
                 * 设置district查询条件
                 */
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);//设置查询关键字
                query.setShowBoundary(true);//是否返回边界值

                mDistrictSearch.setQuery(query);
                mDistrictSearch.searchDistrictAsyn();//开始搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

        else {
            // With no listed city the whole region is framed at zoom 5.7 and the search keyword is
            // mUserCity; onDistrictSearched draws only for the cities it lists, so other results
            // leave the map unchanged.
            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(5.7f);
            aMap.moveCamera(zoom1);
            aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 112.6)));

            showCityBoundary();

            /**
             * 设置district监听类
             */
            try {
                mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                /**
                 * 设置district查询条件
                 */
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);//设置查询关键字
                query.setShowBoundary(true);//是否返回边界值

                mDistrictSearch.setQuery(query);
                mDistrictSearch.searchDistrictAsyn();//开始搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the view fields from the layout and installs colorcard_dbz as the initial color card;
     * requestData and requestDataNew replace it with the card of each product they load.
     */
    protected void initView() {
        playerLoopSwitch = (Switch) findViewById(R.id.player_loop_switch);
        ll_wt =  findViewById(R.id.ll_wt);
        ll_single =  findViewById(R.id.ll_single);
        playerLoopSwitch = (Switch) findViewById(R.id.player_loop_switch);
        spinnerProduct = (NiceSpinner) findViewById(R.id.spinner_product_list);
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        ll_spz_option   = (LinearLayout) findViewById(R.id.ll_spz_option);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);
        llHeightDegree = (LinearLayout) findViewById(R.id.ll_height_degree);
        spDegree = (AppCompatSpinner) findViewById(R.id.spinner_height_degree_list);
        seekBar = (SeekBar) findViewById(R.id.seekBar_radar);
        seekBarSingle = (SeekBar) findViewById(R.id.seekBar_radar_single);
        btnPlay = (Button) findViewById(R.id.btn_play_radar);
        play_radar =  findViewById(R.id.play_radar);
        play_radar_single =  findViewById(R.id.play_radar_single);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTime= (TextView) findViewById(R.id.time);
        rb_spz_radar = (RadioButton) findViewById(R.id.rb_spz_radar);
        spinnerSite = (NiceSpinner) findViewById(R.id.spinner_site_list);
        spinnerHeightList = (AppCompatSpinner) findViewById(R.id.spinner_height_list);
        rgRadarNameTab =  findViewById(R.id.rg_radar_name);
        rg_radar_both =  findViewById(R.id.rg_radar_both);
        llHeightOption =  findViewById(R.id.ll_height_option);
        speedTab =  findViewById(R.id.speed_tab);
        ivPrev =  findViewById(R.id.iv_previous);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 =  findViewById(R.id.tv3);
        tv4 =  findViewById(R.id.tv4);
        tv5 =  findViewById(R.id.tv5);
        tv6 =  findViewById(R.id.tv6);
        tv1_single = (TextView) findViewById(R.id.tv1_single);
        tv2_single = (TextView) findViewById(R.id.tv2_single);
        tv3_single =  findViewById(R.id.tv3_single);
        tv4_single =  findViewById(R.id.tv4_single);
        tv5_single = (TextView) findViewById(R.id.tv5_single);
        tv6_single =  findViewById(R.id.tv6_single);
        ivNext =  findViewById(R.id.iv_next);
        seekBarv =  findViewById(R.id.seekBar);
        rb_single_radar =  findViewById(R.id.rb_single_radar);
        llDivider =  findViewById(R.id.ll_divider);
        dividerTab =  findViewById(R.id.divider_tab);
        pageTab =  findViewById(R.id.page_tab);
        btnSearch =  findViewById(R.id.btn_search);
        ivColor = (FrameLayout) findViewById(R.id.iv_color);
        radarProduct = (MultiLineRadioGroup) findViewById(R.id.rg_radar_product);
        rgSingleRadarTab = (MultiLineRadioGroup) findViewById(R.id.rg_radar_single);
        llSingleStationRadar =  findViewById(R.id.ll_single_station_radar);
        llRadarName =  findViewById(R.id.ll_radar_name);
        spStation = (AppCompatSpinner) findViewById(R.id.sp_station);
        tvProgress =  findViewById(R.id.tv_progress);
        ll_state =  findViewById(R.id.ll_state);
        ivMyPosition =  findViewById(R.id.iv_my_position);

        // The card is inflated without attaching and then added, after removeAllViews, as
        // ivColor's only child; the request methods swap cards the same way.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);
    }

    /**
     * Binds the remaining views and installs the listeners. Most selection listeners only record
     * the choice in fields; loads start from btnSearch or rg_radar. It also builds the spinner
     * adapters, so it must run after mUserCity is known.
     */
    @Override
    protected void setListener() {
        // These checkboxes are bound here, not in initView(), and must exist before
        // initView(Bundle) makes them visible for 江夏.
        cbThreeArea = (CheckBox) findViewById(R.id.cb_show_three_area);
        cb_show_street = (CheckBox) findViewById(R.id.cb_show_street);
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        // Toggles the user marker by flipping showLocation on the shared MyLocationStyle and
        // reapplying it to the map; iv_location mirrors the state.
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

        // The three-area and street layers are built from MyApplication data on the first check
        // and then only shown or hidden.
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
        // Passes the map and the toolbar title text to MyCollectionUtil.saveMapScreenShot.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.saveMapScreenShot(WHLiveRadarActivity.this, aMap, title.getText().toString());
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a load has settled, since playerAssistor and bitmaps are null
                // between a request and the end of its downloads. It toggles pause and play;
                // MyImageViewPlayerListener updates the icons.
                if (playerAssistor != null && bitmaps != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Pressing play on the last frame shown first returns to the first frame.
                        if (currentFrame == bitmaps.size() - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        // Same toggle as btnPlay, including the rewind from the last frame, for the play_radar
        // image.
        play_radar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (currentFrame == bitmaps.size() - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        // Same toggle again for play_radar_single.
        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (currentFrame == bitmaps.size() - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });


        rg_radar_both.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Records the spz element only: bothRadarIndex follows the order of
                // bothElementArray and of the colorcard_spz layouts, and the new element is
                // fetched on the next btnSearch.
                RadioButton tempButton = (RadioButton)findViewById(checkedId);
                radarName = tempButton.getText().toString();
                switch (checkedId) {
                    //反射率
                    case R.id.rb_radar_reflectivity:
                        bothRadarIndex = 0;
                        break;
                    //多普勒速度
                    case R.id.rb_radar_velocity:
                        bothRadarIndex = 1;
                        break;
                    //谱宽
                    case R.id.rb_radar_width:
                        bothRadarIndex = 2;

                        break;
                    //差分反射率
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


                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int target, boolean b) {
                // Only user drags move the player. The slider value is read as a percentage and
                // scaled to a frame: pos = round(target * length / 100), where length is the
                // player's frame count. Example: target 50 with 10 frames gives frame 5.
                if (playerAssistor != null &&  b) {
                    int pos = (int) Math.round(target * playerAssistor.getSettings().getLength() / 100.0D);
                    Log.d(TAG, "onProgressChanged: " + pos);
                    playerAssistor.slide(pos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int target, boolean b) {
                // Same mapping for the single-station slider, which setPro also fills with a
                // percentage during playback.
                if (playerAssistor != null && b) {
                    int pos = (int) Math.round(target * playerAssistor.getSettings().getLength() / 100.0D);
                    Log.d(TAG, "onProgressChanged: " + pos);
                    playerAssistor.slide(pos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the last fix the location listener published to AppGlobal.
                AppLocation location = AppGlobal.getInstance().getLocation();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLat(), location.getLon()));
                aMap.animateCamera(cameraUpdate);
            }
        });

        radarProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Switching the product family only changes region and which option panel is
                // visible; nothing is fetched until btnSearch. rb_radar sets "hb", rb_spz sets
                // "ZQ001" and resets the site spinner to its first entry.
                if (checkedId == R.id.rb_radar) {
                    region = "hb";
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    RadioButton checkedRadioButton = (RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                    String groupName = checkedRadioButton.getText().toString();
                } else if (checkedId == R.id.rb_single_radar) {
                    // Repeats the city-to-station mapping of initView(Bundle), so choosing single
                    // stations again restores the user city's station in region.
                    if (!mUserCity.isEmpty() ) {
                        switch (mUserCity) {
                            case "天门":
                            case "潜江":
                            case "荆州":
                            case "荆门":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9716";
                                break;
                            case "恩施":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9718";
                                break;
                            case "仙桃":
                            case "孝感":
                            case "武汉":
                            case "鄂州":
                            case "黄石":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9270";
                                break;
                            case "宜昌":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9717";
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
                            case "黄冈":
                            case "麻城":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9713";
                                break;
                            case "十堰":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                                region = "Z9719";
                                break;
                            case "江夏":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站(武汉)");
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
                    RadioButton checkedSingleRadioButton = (RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                    String singleName = checkedSingleRadioButton.getText().toString();
                } else if (checkedId == R.id.rb_spz_radar) {
                    region = "ZQ001";
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.VISIBLE);
                    spinnerSite.setSelectedIndex(0);
                }
            }
        });


        // The spinner shows angleArray, but a selection stores the same position of productArray
        // into productStr; what listRadarImage receives is the spinner's displayed text.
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

        // Only siteArray is shown; the parallel stationsArray entry becomes siteStr.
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

        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Records the single-station product; indexes follow radarSigleArray. CR_PUB and
                // VIL_PUB clear degreeStr and hide the elevation chooser; R_PUB, V_PUB and SRM_PUB
                // reset it to its first entry "0.5" and show it.
                RadioButton tempButton = (RadioButton)findViewById(checkedId);
                radarName = tempButton.getText().toString();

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
                }
            }
        });

        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Records the regional product; indexes follow radarArray. Only R3D shows the
                // height chooser and sets heightStr to heightArray[5], "3.0"; the other products
                // set heightStr empty.
                RadioButton tempButton = (RadioButton)findViewById(checkedId);
                radarName = tempButton.getText().toString();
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

                }
            }
        });

        ArrayAdapter<String> spinnerHeightListAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_list_item, heightArray);

        // Has to run before the station adapter below takes stationNames. For 江夏 or 宜昌 it replaces
        // the names with one entry while stations keeps all nine codes, so position 0 still
        // selects stations[0]; requestData substitutes the station code for these two cities
        // itself.
        filterRadarStationListByCityCode();

        ArrayAdapter<String> spinnerStationListAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_list_item, stationNames);

        ArrayAdapter<String> spDegreeAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_list_item, heightDegree);
        spDegree.setAdapter(spDegreeAdapter);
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

        spStation.setAdapter(spinnerStationListAdapter);
        spStation.setSelection(0);
        spinnerHeightList.setAdapter(spinnerHeightListAdapter);
        // Starts on "3.0", the same entry the R3D button writes into heightStr.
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

        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The station picker sets region and stationIndex directly; the load happens on
                // btnSearch.
                region = stations[position];
                stationIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag must be a numeric string; it is parsed as the delay and
                // pushed to the running player as well as kept for future ones.
                String value = (String) findViewById(checkedId).getTag();
                delayTime = Long.parseLong(value);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });


        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // progress is 0 only on the first frame: any later position p of n frames
                    // gives round(p * 100 / n) of at least 1 while n is 200 or less. Example:
                    // position 1 of 10 gives 10. The first frame gets a toast instead of prev().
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
                if (playerAssistor != null && bitmaps != null) {
                    // Uses the index of the frame last shown, so stepping stops at the last frame.
                    if (currentFrame >= bitmaps.size() - 1) {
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
                // Same tag parsing for the sleep value used between loops.
                String value = (String) findViewById(checkedId).getTag();
                sleepTime = Long.parseLong(value);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });

        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The new page size applies to the next request and to the regional title switch
                // in playFrame.
                String siz = (String) findViewById(checkedId).getTag();
                SIZE = Integer.parseInt(siz);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the checked product family. The regional branch chains
                // requestDataNew only while rg_radar is on rb_group; the single-station branch
                // sends the product, degreeStr and region; the spz branch sends the
                // bothElementArray element, degreeStr and siteStr, which requestData lists through
                // listRadarImage.
                RadioButton c = (RadioButton)findViewById(radarProduct.getCheckedRadioButtonId());
                String getPro=c.getText().toString();
                if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
                    CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(5.7f);
                    aMap.moveCamera(zoom1);
                    RadioButton checkedRadioButton = (RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                    String groupName = checkedRadioButton.getText().toString();
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE,false);
                    if(TextUtils.isEmpty(heightStr)){
                        getPro.contains("单站");
                    }

                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                    CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(6.6f);
                    aMap.moveCamera(zoom1);
                    String stationName = stationNames[stationIndex];
                    RadioButton checkedSingleRadioButton = (RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                    String singleName = checkedSingleRadioButton.getText().toString();
                    requestData(radarSigleArray[singleRadarIndex], degreeStr,  region, PAGE, SIZE,false);
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
                    CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(6.6f);
                    aMap.moveCamera(zoom1);
                    String stationName = stationNames[stationIndex];
                    RadioButton checkedSingleRadioButton = (RadioButton) findViewById(rg_radar_both.getCheckedRadioButtonId());
                    String singleName = checkedSingleRadioButton.getText().toString();
                    requestData(bothElementArray[bothRadarIndex], degreeStr,  siteStr, PAGE, SIZE,false);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The loop flag goes to the running player and to later ones; the sleep chooser
                // llDivider is visible only while looping.
                isLoop = isChecked;
                if (playerAssistor != null) {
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
     * Narrows the station names shown to the user's own station for 江夏 and 宜昌; other cities keep
     * all nine names.
     */
    private void filterRadarStationListByCityCode() {
        if (!mUserCity.isEmpty()&& mUserCity.contains("江夏")) {
            stationNames = new String[]{"武汉"};
        }  else if (!mUserCity.isEmpty()&&mUserCity.contains("宜昌")) {
            stationNames = new String[]{"宜昌"};
        }

    }

    /**
     * Builds bounds from the southwest corner (minLat, minLon) and the northeast corner (maxLat,
     * maxLon), the order of each lonlatMap entry.
     */
    private LatLngBounds getRadarBound(float minLat, float minLon, float maxLat, float maxLon) {
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }

    //显示街道图层
    public void showStreet(boolean isShow) {
        // The first show builds one red polyline per street feature from
        // MyApplication.getJxStreet; later calls only toggle visibility. Hiding before anything
        // was built walks an empty list and does nothing.
        if (isShow) {
            if (jxStreet != null && jxStreet.size() != 0) {
                for (Polyline polyline : jxStreet) {
                    polyline.setVisible(true);
                }
            } else {
                JxStreenResponse jxStreet1 = MyApplication.getJxStreet();
                for (JxStreenResponse.Features feature : jxStreet1.getFeatures()) {
                    List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<Double> doubles = coordinates.get(j);
                        // Coordinates come as [lon, lat] pairs and are swapped into LatLng(lat,
                        // lon).
                        Double lon = doubles.get(0);
                        Double lat = doubles.get(1);
                        LatLng latLng = new LatLng(lat, lon);
                        polylineOptions.add(latLng);
                    }
                    // zIndex 100 draws these lines above map items with a lower z-index.
                    polylineOptions.zIndex(100);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxStreet.add(polyline);
                }
            }
        } else {
            for (Polyline polyline : jxStreet) {
                polyline.setVisible(false);
            }
        }
    }

    //显示边界图层
    public void showJx(boolean isShow) {
        if (isShow) {
            if (jxBorder != null && jxBorder.size() != 0) {
                for (Polyline polyline : jxBorder) {
                    polyline.setVisible(true);
                }
            } else {
                JxThreeAreaResponse jxThreeArea = MyApplication.getJxThreeArea();
                JxThreeAreaResponse.Test test = jxThreeArea.getTest();
                JxThreeAreaResponse.Test.MonitorGeo dutyGeo = test.getDutyGeo();
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = dutyGeo.getFeatures();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features) {
                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(8).color(Color.RED);
                    for (int i = 0; i < coordinates.size(); i++) {
                        List<List<Double>> coordinate = coordinates.get(i);
                        for (int j = 0; j < coordinate.size(); j++) {
                            List<Double> doubles = coordinate.get(j);
                            Double lon = doubles.get(0);
                            Double lat = doubles.get(1);
                            LatLng latLng = new LatLng(lat, lon);
                            polylineOptions.add(latLng);
                        }
                    }
                    polylineOptions.zIndex(100);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxBorder.add(polyline);
                }
            }
        } else {
            for (Polyline polyline : jxBorder) {
                polyline.setVisible(false);
            }
        }
    }

    public void showThreeArea(boolean isShow) {
        // Builds monitorGeo features as blue dotted lines and warnGeo features as orange dotted
        // lines, all into jxThreeArea. Any exception is caught and dropped; lines added before it
        // stay in the list, so the next show only toggles them.
        try {
            if (isShow) {
                if (jxThreeArea != null && jxThreeArea.size() != 0) {
                    for (Polyline polyline : jxThreeArea) {
                        polyline.setVisible(true);
                    }
                } else {
                    JxThreeAreaResponse threeAreaResponse = MyApplication.getJxThreeArea();
                    JxThreeAreaResponse.Test test = threeAreaResponse.getTest();
                    JxThreeAreaResponse.Test.MonitorGeo monitorGeo = test.getMonitorGeo();
                    JxThreeAreaResponse.Test.MonitorGeo warnGeo = test.getWarnGeo();
                    List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = monitorGeo.getFeatures();

                    for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features) {
                        List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.setDottedLine(true);
                        polylineOptions.width(5).color(Color.BLUE);
                        for (int i = 0; i < coordinates.size(); i++) {
                            List<List<Double>> coordinate = coordinates.get(i);
                            for (int j = 0; j < coordinate.size(); j++) {
                                List<Double> doubles = coordinate.get(j);
                                Double lon = doubles.get(0);
                                Double lat = doubles.get(1);
                                LatLng latLng = new LatLng(lat, lon);
                                polylineOptions.add(latLng);
                            }
                        }
                        polylineOptions.zIndex(100);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        jxThreeArea.add(polyline);
                    }
                    List<JxThreeAreaResponse.Test.MonitorGeo.Features> features1 = warnGeo.getFeatures();
                    for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features1) {
                        List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.setDottedLine(true);
                        polylineOptions.width(5).color(Color.parseColor("#FF9800"));
                        for (int i = 0; i < coordinates.size(); i++) {
                            List<List<Double>> coordinate = coordinates.get(i);
                            for (int j = 0; j < coordinate.size(); j++) {
                                List<Double> doubles = coordinate.get(j);
                                Double lon = doubles.get(0);
                                Double lat = doubles.get(1);
                                LatLng latLng = new LatLng(lat, lon);
                                polylineOptions.add(latLng);
                            }
                        }
                        polylineOptions.zIndex(100);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        jxThreeArea.add(polyline);
                    }
                }
            } else {
                for (Polyline polyline : jxThreeArea) {
                    polyline.setVisible(false);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Starts a load: tears down the previous one, picks the color card and lists frames. isDown
     * marks the request whose frames are added to those already in url before loadFrames draws;
     * with isDown false on the regional view the frames are only collected and requestDataNew is
     * chained. area is the request area and the overlay key, except that 江夏 and 宜昌 substitute
     * their own station.
     */
    private void requestData(final String name, String height, final String area, int page, final int size, final boolean isDown) {
        // requestDataNew does not clear these lists, so the frames collected here survive into its
        // merge.
        if (url!=null) {
            length = 0;
            url.clear();
            time.clear();
        }
        View view = null;
        String regionRequest = area;
        String station = area;

        // The spz family is recognized by the product radio rather than by name, and its card
        // follows bothRadarIndex; the other families pick their card from the product code.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar)
        {
            if (bothRadarIndex == 0)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_reflectivity, ivColor, false);
            }
            else if (bothRadarIndex == 1)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_velocity, ivColor, false);
            }
            else if (bothRadarIndex == 2)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_spectrum_width, ivColor, false);
            }
            else if (bothRadarIndex == 3)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_differential_reflectivity, ivColor, false);
            }
            else if (bothRadarIndex == 4)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_cross_correlation_ratio, ivColor, false);
            }
            else if (bothRadarIndex == 5)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_differential_phase, ivColor, false);
            }
            else if (bothRadarIndex == 6)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_specific_differential_phase, ivColor, false);
            }
        }
        else if ("CR".equals(name) ||"MCR".equals(name) || "R3D".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz,
                    ivColor, false);
        } else if ("QPE".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_mm,
                    ivColor, false);
        } else if ("ET".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_wave,
                    ivColor, false);
        } else if ("CR_PUB".equals(name)  || "R_PUB".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz1,
                    ivColor, false);
        } else if ("VIL_PUB".equals(name) ) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_kg,
                    ivColor, false);
        } else if ("V_PUB".equals(name)||"SRM_PUB".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_speed1,
                    ivColor, false);
        }

        ivColor.removeAllViews();
        ivColor.addView(view);
        // Teardown of the previous load. With bitmaps null, late callbacks of old targets hit the
        // caught exception in onResourceReady and loadAll returns false, until loadFrames creates
        // the new slot list.
        bitmaps = null;
        if (gol!=null){
            gol.remove();
        }
        failCount = 0;
        // Clearing the old Glide targets cancels their pending downloads.
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(WHLiveRadarActivity.this).clear(target);
            }
        }
        if (playerAssistor!=null){
            playerAssistor.stop();
            // Its frames are gone, so the buttons wait for the next load's player.
            playerAssistor = null;
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
        TileService service = RetrofitUtil.getService(TileService.class);
        // For 江夏 and 宜昌 both the request area and the overlay key are replaced by their station,
        // whatever area was passed.
        if(!mUserCity.isEmpty() && mUserCity.contains("江夏")){
            regionRequest = "Z9270";
            station = "Z9270";
        }
        else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")){
            regionRequest = "Z9717";
            station = "Z9717";
        }
        String finalRegionRequest = regionRequest;
        String finalStation = station;
        // spz lists through listRadarImage with the spinner's elevation text; the others use
        // listRadar, sending the area only on the single-station view and an empty area on the
        // regional one.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar)
        {
            callback = service.listRadarImage(name,regionRequest,page, size,spinnerProduct.getText().toString());
        }
        else
        {
            callback = service.listRadar(name,height,
                    (rg_radar.getCheckedRadioButtonId()  == R.id.rb_single) ? regionRequest : ""
                    ,page,size);
        }
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    ArrayList<RadarResponse> content = body.getContent();
                    // With isDown the count adds to the frames already listed by the other
                    // request; otherwise it replaces them. It has to equal the size of url when
                    // loadFrames runs, since the slots and the URL indexes are sized from it.
                    if (isDown) {
                        length += body.getContent().size();
                    } else {
                        length = content.size();
                    }
                    if (!content.isEmpty()) {
                        // The first item's time plus 8 hours, as epoch milliseconds, becomes the
                        // time requestDataNew asks from.
                        long parseLongDate = DateUtils.parseLongDate(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss");
                        ldwtTime = "" + DateUtils.addHours(parseLongDate, 8);
                        // A regional first request only collects the frames. Nothing is drawn
                        // until requestDataNew adds its frames and calls its own loadFrames.
                        if (!isDown && rg_radar.getCheckedRadioButtonId() == R.id.rb_group) {
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarResponse content1 : content) {
                                url.add(content1.getImageUrl());
                                time.add(content1.getDt());
                            }

                        } else {
                            // With isDown the frames are appended to url; otherwise they start new
                            // lists. Either way the list is drawn at once.
                            if (isDown) {
                                for (RadarResponse content1 : content) {
                                    url.add(content1.getImageUrl());
                                    time.add(content1.getDt());
                                }
                                loadFrames(url, time);
                            } else {
                                url = new ArrayList<>();
                                time = new ArrayList<>();
                                for (RadarResponse content1 : content) {
                                    url.add(content1.getImageUrl());
                                    time.add(content1.getDt());
                                }
                                loadFrames(url, time);
                            }
                        }
                    } else {
                        // An empty listing only shows a toast; the regional chain below still
                        // runs.
                        ToastUtil.showToast(radarName + "暂无数据");
                    }
                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
                // The regional first request hands over to requestDataNew whether its listing
                // succeeded, came back empty or failed, with the same area and isDown true.
                if (!isDown && rg_radar.getCheckedRadioButtonId() == R.id.rb_group)
                    requestDataNew(name, height, finalRegionRequest, page, size, true);
            }

            // Draws a non-regional load: shows the ll_single bar, labels its ticks, then downloads
            // each frame into its slot. The player is built only when every slot has loaded or
            // failed.
            private void loadFrames(ArrayList<String> url, ArrayList<Long> time) {
                ll_wt.setVisibility(View.GONE);
                ll_single.setVisibility(View.VISIBLE);

                // Tick labels read time from the end, at size - 1, - 3, - 5, - 7, - 9 and - 10, so
                // time needs at least 10 entries here.
                tv1_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 1)))) );
                tv2_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 3)))) );
                tv3_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 5)))) );
                tv4_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 7)))) );
                tv5_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 9)))) );
                tv6_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 10)))) );

                // length 0 means the listing gave no frames to draw: a toast, and ldwtTime becomes
                // the current time.
                if (length != 0) {
                    Log.d(TAG, "onResponse: " + length);
                    dialog = new ProgressDialog(WHLiveRadarActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    // Canceling the dialog abandons the load: downloads cleared, the listing call
                    // canceled, slots dropped, and the activity finishes.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog1) {
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    Glide.with(WHLiveRadarActivity.this).clear(target);
                                }
                            }
                            if (callback != null) {
                                callback.cancel();
                            }
                            bitmaps = null;
                            dialog1.dismiss();
                            WHLiveRadarActivity.this.finish();
                        }
                    });
                    dialog.show();
                    // One null slot per expected frame; getCachedCount and loadAll read these
                    // slots as downloads land.
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    for (int j = 0; j < length; j++)
                        bitmaps.add(null);

                    // Overlay bounds come from finalStation, the area after city substitution;
                    // transparency 0.3 lets the map show through.
                    float[] latLon = lonlatMap.get(finalStation);

                    GroundOverlayOptions options = new GroundOverlayOptions()
                            .positionFromBounds(getRadarBound(latLon[0], latLon[1], latLon[2],
                                    latLon[3]))
                            .transparency(0.3f);
                    gol = aMap.addGroundOverlay(options);

                    // Images are requested back to front, so slot i receives url[length - 1 - i].
                    // With 10 frames, slot 0 holds url[9] and slot 9 holds url[0]. That is why
                    // keptTimes reads time at length - 1 - i.
                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));
                        // finalI fixes the slot this target writes, whatever order the downloads
                        // finish in.
                        final int finalI = i;
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                try {
                                    // Stores the frame in its slot and sets the dialog to the
                                    // number of filled slots; the catch absorbs a slot list
                                    // dropped by a newer request or a cancel.
                                    bitmaps.set(finalI, resource);
                                    dialog.setProgress(getCachedCount(bitmaps, length));
                                } catch (Exception e) {
                                }
                                if (loadAll()) {
                                    failCount = 0;
                                    dialog.dismiss();
                                    try {
                                        // keptTimes runs before the nulls are removed because it
                                        // pairs slots with times by slot index. Example: 4 slots
                                        // with slot 1 failed gives the times at indexes 3, 1 and
                                        // 0, matching the 3 bitmaps left after removal, in the
                                        // same order.
                                        List<Long> kept = keptTimes();
                                        bitmaps.removeAll(Collections.<Bitmap>singleton(null));
                                        // The player is sized to the frames that loaded, does not
                                        // start on its own, and takes the current loop, delay and
                                        // sleep choices.
                                        PlayerAssistor.Option userDelayOption = new PlayerAssistor.Option(bitmaps.size());
                                        userDelayOption.setAutoStart(false);
                                        userDelayOption.setLoop(isLoop);
                                        userDelayOption.setDelay(delayTime);
                                        userDelayOption.setSleep(sleepTime);
                                        Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                        Log.d(TAG, "onResourceReady: " + length);
                                        playerAssistor = new PlayerAssistor(userDelayOption, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int position) {
                                                // Positions past the loaded frames stop the player;
                                                // otherwise the frame is shown, currentFrame and the
                                                // percentage slider follow, and the label reads kept
                                                // at the same position.
                                                if (position >= bitmaps.size()) {
                                                    playerAssistor.stop();
                                                } else if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));
                                                    // progress is the frame position as a percentage;
                                                    // position 4 of 10 frames gives 40.
                                                    progress = (int) Math.round(position * 100D / bitmaps.size());
                                                    currentFrame = position;
                                                    setPro(progress);
                                                    tvProgress.setText(position + 1 + "/" + bitmaps.size());
                                                    String format = sdf.format(new Date(DateUtils.utcToBj(kept.get(position))));
                                                    tvTime.setText(format + " BJT");
                                                }
                                            }
                                        };
                                        // Opens on the final position; with auto start off nothing
                                        // plays until a play button is pressed.
                                        playerAssistor.last();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed download leaves its slot null; counting it lets loadAll
                                // finish the load with that frame left out.
                                failCount++;
                                if (loadAll()) {
                                    failCount = 0;
                                    dialog.dismiss();
                                    // Same settle steps as onResourceReady: times first, then
                                    // nulls removed and the player built.
                                    try {
                                        List<Long> kept = keptTimes();
                                        bitmaps.removeAll(Collections.<Bitmap>singleton(null));
                                        PlayerAssistor.Option userDelayOption = new PlayerAssistor.Option(bitmaps.size());
                                        userDelayOption.setAutoStart(false);
                                        userDelayOption.setLoop(isLoop);
                                        userDelayOption.setDelay(delayTime);
                                        userDelayOption.setSleep(sleepTime);
                                        Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                        Log.d(TAG, "onResourceReady: " + length);
                                        playerAssistor = new PlayerAssistor(userDelayOption, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int position) {
                                                if (position >= bitmaps.size()) {
                                                    playerAssistor.stop();
                                                } else if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));

                                                    progress = (int) Math.round(position * 100D / bitmaps.size());
                                                    currentFrame = position;
                                                    setPro(progress);
                                                    tvProgress.setText(position + 1 + "/" + bitmaps.size());
                                                    String format = sdf.format(new Date(DateUtils.utcToBj(kept.get(position))));
                                                    tvTime.setText(format + " BJT");
                                                }
                                            }
                                        };
                                        playerAssistor.last();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            // Counts filled slots among the first length; the result drives the
                            // progress dialog.
                            private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                int count = 0;
                                for (int j = 0; j < length; j++) {
                                    if (bitmaps.get(j) != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean loadAll() {
                                // A dropped slot list, after a cancel or a newer request, never
                                // counts as settled.
                                if (bitmaps == null) {
                                    return false;
                                }
                                // The load is settled when every null slot is matched by a
                                // failure. Example: 10 slots with 7 loaded and 3 failed gives sum
                                // 3 and failCount 3, so true; 7 loaded and 1 failed gives 3
                                // against 1, so false.
                                int sum = 0;
                                for (int j = 0; j < bitmaps.size(); j++) {
                                    if (bitmaps.get(j) == null) {
                                        sum++;
                                    }
                                }
                                // Settling also reruns the city camera moves and boundary searches
                                // of initView(Bundle); here 宜昌 starts showCityBoundary as well.
                                if (failCount == sum) {
                                    //添加江夏边界
                                    if(!mUserCity.isEmpty() && mUserCity.contains("江夏")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.55f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(30.09, 114.5)));

                                        DistrictSearch search = null;
                                        try {
                                            search = new DistrictSearch(WHLiveRadarActivity.this);
                                            search.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords("江夏");//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            search.setQuery(query);
                                            search.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                        cbThreeArea.setVisibility(View.VISIBLE);
                                        cb_show_street.setVisibility(View.VISIBLE);
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.55f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(30.7, 111.28)));
                                        showCityBoundary();

                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("潜江")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.3f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 112.6)));
                                        showCityBoundary();

                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("武汉")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.3f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 114.3)));

                                        showCityBoundary();

                                        /**
                                         * 设置district监听类
                                         */
                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("黄陂")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(10.0f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.0,114.2)));

                                        showCityBoundary();

                                        /**
                                         * 设置district监听类
                                         */
                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("咸宁")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.8f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(29.9,114.2)));

                                        showCityBoundary();

                                        /**
                                         * 设置district监听类
                                         */
                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(5.7f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 112.6)));

                                        showCityBoundary();

                                        /**
                                         * 设置district监听类
                                         */
                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        };
                        // Kept so later requests, a dialog cancel and onDestroy can clear them.
                        targets.add(target);
                        // Slot i downloads url[length - 1 - i]; DiskCacheStrategy.ALL keeps both
                        // the source and the decoded image on disk, so reloading the same frames
                        // can come from cache.
                        Glide.with(WHLiveRadarActivity.this)
                                .asBitmap()
                                .load(url.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(target);
                    }
                } else {
                    ldwtTime = "" + System.currentTimeMillis();
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // A failed listing falls back to the current time for requestDataNew, and the
                // regional chain continues.
                ldwtTime = "" + System.currentTimeMillis();
                if (!isDown && rg_radar.getCheckedRadioButtonId() == R.id.rb_group)
                    requestDataNew(name, height, finalRegionRequest, page, size, true);
            }
        });
    }

    /** The times of the loaded slots, in frame order: slot i shows time length - 1 - i. */
    private List<Long> keptTimes() {
        // Reads length slots, so it must run while bitmaps still holds all of them and time still
        // has the order loadFrames used.
        List<Long> kept = new ArrayList<>();
        for (int j = 0; j < length; j++) {
            if (bitmaps.get(j) != null) {
                kept.add(time.get(length - 1 - j));
            }
        }
        return kept;
    }

    /**
     * Fills the single-station slider with the percentage computed in playFrame.
     */
    private void setPro(int progress) {
        seekBarSingle.setProgress(progress);
    }
    /**
     * Fills seekBar with the raw frame position; requestDataNew's loadFrames sets its max to 19.
     * The camera listener also writes the zoom level into this slider.
     */
    private void setProWT(int progress) {
         seekBar.setProgress(progress);
    }
    /**
     * Second half of a regional load. It tears down what is drawn, fetches a page of frames from
     * weatherMapInitPage starting at ldwtTime, and with isDown puts them ahead of url before
     * drawing the combined list. name is used for the color card; height, page and size are passed
     * on only to the requestData call chained when isDown is false.
     */
    private void requestDataNew(final String name, String height, final String area, int page, final int size, final boolean isDown) {
        View view = null;
        String regionRequest = area;
        // 添加雷达色卡
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar)
        {
            if (bothRadarIndex == 0)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_reflectivity, ivColor, false);
            }
            else if (bothRadarIndex == 1)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_velocity, ivColor, false);
            }
            else if (bothRadarIndex == 2)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_spectrum_width, ivColor, false);
            }
            else if (bothRadarIndex == 3)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_differential_reflectivity, ivColor, false);
            }
            else if (bothRadarIndex == 4)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_cross_correlation_ratio, ivColor, false);
            }
            else if (bothRadarIndex == 5)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_differential_phase, ivColor, false);
            }
            else if (bothRadarIndex == 6)
            {
                view = LayoutInflater.from(this).inflate(R.layout.colorcard_spz_specific_differential_phase, ivColor, false);
            }
        }
        else if ("CR".equals(name) ||"MCR".equals(name)|| "R3D".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz,
                    ivColor, false);
        } else if ("QPE".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_mm,
                    ivColor, false);
        } else if ("ET".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_wave,
                    ivColor, false);
        } else if ("CR_PUB".equals(name)  || "R_PUB".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz1,
                    ivColor, false);
        } else if ("VIL_PUB".equals(name) ) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_kg,
                    ivColor, false);
        } else if ("V_PUB".equals(name)||"SRM_PUB".equals(name)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_speed1,
                    ivColor, false);
        }

        ivColor.removeAllViews();
        ivColor.addView(view);

        // Unlike requestData this leaves url, time and length alone, so the frames requestData
        // collected survive for the merge.
        bitmaps = null;
        if (gol!=null){
            gol.remove();
        }
        failCount = 0;
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(WHLiveRadarActivity.this).clear(target);
            }
        }
        if (playerAssistor!=null){
            playerAssistor.stop();
            // Its frames are gone, so the buttons wait for the next load's player.
            playerAssistor = null;
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
        TileService service = RetrofitUtil.getService(TileService.class);
        // Same station substitution for 江夏 and 宜昌 as in requestData.
        if(!mUserCity.isEmpty() && mUserCity.contains("江夏"))
            regionRequest = "Z9270";
        else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌"))
            regionRequest = "Z9717";
        // The rb_radar family draws over the "hb" bounds; the others use the substituted area. The
        // value is the lonlatMap key in loadFrames and the area of a chained requestData.
        String finalRegionRequest = radarProduct.getCheckedRadioButtonId() == R.id.rb_radar ? "hb" : regionRequest;
        // Held in a local, so the field callback that onDestroy cancels still refers to
        // requestData's call; apart from ldwtTime the arguments are fixed, with page 0 and 10
        // items.
        Call<RadarNewResponse> callback = service.weatherMapInitPage(ldwtTime, "wuhan", "rfst", 0, 10);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<RadarNewResponse>() {
            @Override
            public void onResponse(Call<RadarNewResponse> call, Response<RadarNewResponse> response) {
                if (response.isSuccessful()) {
                    RadarNewResponse body = response.body();
                    List<RadarNewResponse.Content> content = body.getResult().getContent();
                    if (isDown) {
                        // isDown adds this page to the count requestData set; with 10 frames there
                        // and 10 here, length becomes 20.
                        length += body.getResult().getContent().size();
                    } else {
                        length = content.size();
                    }
                    // The first item's time plus 8 hours becomes the next ldwtTime.
                    long parseLongDate = DateUtils.parseLongDate("" + content.get(0).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                    ldwtTime = "" + DateUtils.addHours(parseLongDate, 8);
                    if (!isDown && rg_radar .getCheckedRadioButtonId() == R.id.rb_group) {
                        url = new ArrayList<>();
                        time = new ArrayList<>();
                        for (RadarNewResponse.Content content1 : content) {
                            url.add(content1.getFileurl());
                            String dateStr = content1.getFilepath().substring(content1.getFilepath().indexOf(".") - 12, content1.getFilepath().indexOf("."));
                            long dataTime = DateUtils.addHours(DateUtils.parseLongDate(dateStr, "yyyyMMddHHmm"), -8);
                            time.add(dataTime);
                        }
                    } else {
                        if (isDown) {
                            // With no earlier list the lists are created here, so the merge below
                            // works even when requestData collected nothing.
                            if (url == null) {
                                url = new ArrayList<>();
                                time = new ArrayList<>();
                            }
                            for (RadarNewResponse.Content content1 : content) {
                                // add(0) reverses this page and puts it ahead of requestData's
                                // frames; loadFrames reads url from the end, so requestData's
                                // frames fill the first slots and these follow in response order.
                                // Example: url [a1, a2] and content [b1, b2] give url [b2, b1, a1,
                                // a2] and slots a2, a1, b1, b2.
                                url.add(0, content1.getFileurl());
                                // Each time comes from the file path: the 12 characters just
                                // before the first '.', parsed as yyyyMMddHHmm, minus 8 hours.
                                String dateStr = content1.getFilepath().substring(content1.getFilepath().indexOf(".") - 12, content1.getFilepath().indexOf("."));
                                long dataTime = DateUtils.addHours(DateUtils.parseLongDate(dateStr, "yyyyMMddHHmm"), -8);
                                time.add(0, dataTime);
                            }
                            loadFrames(url, time);
                        } else {
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarNewResponse.Content content1 : content) {
                                url.add(content1.getFileurl());
                                String dateStr = content1.getFilepath().substring(content1.getFilepath().indexOf(".") - 12, content1.getFilepath().indexOf("."));
                                long dataTime = DateUtils.addHours(DateUtils.parseLongDate(dateStr, "yyyyMMddHHmm"), -8);
                                time.add(dataTime);
                            }
                            loadFrames(url, time);
                        }
                    }


                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
                // Hands back to requestData only from a call that was not itself isDown.
                if (!isDown && rg_radar.getCheckedRadioButtonId() == R.id.rb_group)
                    requestData(name, height, finalRegionRequest, page, size, true);
            }

            // Draws a regional load on the ll_wt bar. Its seekBar takes raw frame positions
            // through setProWT, so max 19 gives positions 0 to 19, which is 20 frames, as with two
            // pages of 10.
            private void loadFrames(ArrayList<String> url, ArrayList<Long> time) {
                ll_single.setVisibility(View.GONE);
                ll_wt.setVisibility(View.VISIBLE);
                seekBar.setMax(19);
                // Timeline labels come from the image URLs. tv1 to tv3 take entries size-1, size-5
                // and size-9. For these, the 12 characters ending 8 before the end of the URL are
                // read as yyyyMMddHHmm, and 8 hours are added. tv4 to tv6 read the 12 characters
                // ending 4 before the end, with no shift. With fewer than 17 entries the labels
                // are left as they were.
                if (url.size() >= 17) {
                    tv1.setText(DateUtils.format(
                            DateUtils.addHours(
                                    DateUtils.parseLongDate(
                                            url.get(url.size()-1).substring(url.get(url.size()-1).length()-20,url.get(url.size()-1).length()-8),
                                            "yyyyMMddHHmm")
                                    ,8),"HH:mm"));
                    tv2.setText(DateUtils.format(
                            DateUtils.addHours(
                                    DateUtils.parseLongDate(
                                            url.get(url.size()-5).substring(url.get(url.size()-5).length()-20,url.get(url.size()-5).length()-8),
                                            "yyyyMMddHHmm")
                                    ,8),"HH:mm"));
                    tv3.setText(DateUtils.format(
                            DateUtils.addHours(
                                    DateUtils.parseLongDate(
                                            url.get(url.size()-9).substring(url.get(url.size()-9).length()-20,url.get(url.size()-9).length()-8),
                                            "yyyyMMddHHmm")
                                    ,8),"HH:mm"));
                    tv4.setText(DateUtils.format(
                            DateUtils.parseLongDate(
                                    url.get(url.size()-13).substring(url.get(url.size()-13).length()-16,url.get(url.size()-13).length()-4),
                                    "yyyyMMddHHmm")
                            ,"HH:mm"));
                    tv5.setText(DateUtils.format(
                            DateUtils.parseLongDate(
                                    url.get(url.size()-17).substring(url.get(url.size()-17).length()-16,url.get(url.size()-17).length()-4),
                                    "yyyyMMddHHmm")
                            ,"HH:mm"));
                    tv6.setText(DateUtils.format(
                            DateUtils.parseLongDate(
                                    url.get(0).substring(url.get(0).length()-16,url.get(0).length()-4),
                                    "yyyyMMddHHmm")
                            ,"HH:mm"));
                }

                // Same slot-loading flow as requestData's loadFrames, with overlay bounds from
                // finalRegionRequest.
                if (length != 0) {
                    Log.d(TAG, "onResponse: " + length);
                    dialog = new ProgressDialog(WHLiveRadarActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog1) {
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    Glide.with(WHLiveRadarActivity.this).clear(target);
                                }
                            }
                            if (callback != null) {
                                callback.cancel();
                            }
                            bitmaps = null;
                            dialog1.dismiss();
                            WHLiveRadarActivity.this.finish();
                        }
                    });
                    dialog.show();
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    for (int j = 0; j < length; j++) {
                        bitmaps.add(null);
                    }

                    // "hb" for the rb_radar family, so the mosaic covers lonlatMap's whole-region
                    // box.
                    float[] latLon = lonlatMap.get(finalRegionRequest);
                    GroundOverlayOptions options = new GroundOverlayOptions()
                            .positionFromBounds(getRadarBound(latLon[0], latLon[1], latLon[2],
                                    latLon[3]))
                            .transparency(0.3f);
                    gol = aMap.addGroundOverlay(options);

                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));
                        final int finalI = i;
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                try {
                                    bitmaps.set(finalI, resource);
                                    dialog.setProgress(getCachedCount(bitmaps, length));
                                } catch (Exception e) {
                                }
                                if (loadAll()) {
                                    failCount = 0;
                                    dialog.dismiss();
                                    try {
                                        // Again times are taken before the nulls are removed, so
                                        // slot indexes still match time.
                                        List<Long> kept = keptTimes();
                                        bitmaps.removeAll(Collections.<Bitmap>singleton(null));

                                        PlayerAssistor.Option userDelayOption = new PlayerAssistor.Option(bitmaps.size());
                                        userDelayOption.setAutoStart(false);
                                        userDelayOption.setLoop(isLoop);
                                        userDelayOption.setDelay(delayTime);
                                        userDelayOption.setSleep(sleepTime);
                                        Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                        Log.d(TAG, "onResourceReady: " + length);
                                        playerAssistor = new PlayerAssistor(userDelayOption, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int position) {
                                                Log.e("test", position + "");
                                                if (position >= bitmaps.size()) {
                                                    playerAssistor.stop();
                                                } else if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                    // Same frame step as the single-station player, but
                                                    // the slider gets the raw position through setProWT.
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));
                                                    // The slider below gets the raw position.
                                                    progress = (int) Math.round(position * 100D / bitmaps.size());
                                                    currentFrame = position;
                                                    setProWT(position);
                                                    tvProgress.setText(position + 1 + "/" + bitmaps.size());
                                                    String format = sdf.format(new Date(DateUtils.utcToBj(kept.get(position))));
                                                    tvTime.setText(format + " BJT");
                                                    // The SIZE radar frames come first and are titled as
                                                    // the mosaic, the extrapolated ones after them.
                                                    if (position >= SIZE){
                                                        tvTitle.setText("雷达外推(反射率因子)");
                                                    }else {
                                                        tvTitle.setText("雷达拼图(组合反射率)");
                                                    }
                                                }
                                            }
                                        };
                                        playerAssistor.last();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                failCount++;
                                if (loadAll()) {
                                    failCount = 0;
                                    dialog.dismiss();
                                    try {
                                        List<Long> kept = keptTimes();
                                        bitmaps.removeAll(Collections.<Bitmap>singleton(null));
                                        PlayerAssistor.Option userDelayOption = new PlayerAssistor.Option(bitmaps.size());
                                        userDelayOption.setAutoStart(false);
                                        userDelayOption.setLoop(isLoop);
                                        userDelayOption.setDelay(delayTime);
                                        userDelayOption.setSleep(sleepTime);
                                        Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                        Log.d(TAG, "onResourceReady: " + length);
                                        // Same settle as onResourceReady, but this player leaves
                                        // the title unchanged.
                                        playerAssistor = new PlayerAssistor(userDelayOption, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int position) {
                                                if (position >= bitmaps.size()) {
                                                    playerAssistor.stop();
                                                } else if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));

                                                    progress = (int) Math.round(position * 100D / bitmaps.size());
                                                    currentFrame = position;
                                                    setProWT(position);
                                                    tvProgress.setText(position + 1 + "/" + bitmaps.size());
                                                    String format = sdf.format(new Date(DateUtils.utcToBj(kept.get(position))));
                                                    tvTime.setText(format + " BJT");
                                                }
                                            }
                                        };
                                        playerAssistor.last();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                int count = 0;
                                for (int j = 0; j < length; j++) {
                                    if (bitmaps.get(j) != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // Same settle test as in requestData's loadFrames; the city camera
                            // moves and boundary searches rerun here too.
                            private boolean loadAll() {
                                if (bitmaps == null) {
                                    return false;
                                }
                                int sum = 0;
                                for (int j = 0; j < bitmaps.size(); j++) {
                                    if (bitmaps.get(j) == null) {
                                        sum++;
                                    }
                                }
                                if (failCount == sum) {
                                    //添加江夏边界
                                    if(!mUserCity.isEmpty() && mUserCity.contains("江夏")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.55f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(30.09, 114.5)));

                                        DistrictSearch search = null;
                                        try {
                                            search = new DistrictSearch(WHLiveRadarActivity.this);
                                            search.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords("江夏");//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            search.setQuery(query);
                                            search.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                        cbThreeArea.setVisibility(View.VISIBLE);
                                        cb_show_street.setVisibility(View.VISIBLE);
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.55f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(30.7, 111.28)));
                                        showCityBoundary();

                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("潜江")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.3f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 112.6)));
                                        showCityBoundary();

                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("武汉")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.3f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 114.3)));

                                        showCityBoundary();

                                        /**
                                         * 设置district监听类
                                         */
                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("黄陂")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(10.0f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.0,114.2)));

                                        showCityBoundary();

                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(!mUserCity.isEmpty() && mUserCity.contains("咸宁")){
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(7.8f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(29.9,114.2)));

                                        showCityBoundary();

                                        /**
                                         * 设置district监听类
                                         */
                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(5.7f);
                                        aMap.moveCamera(zoom1);
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng( new LatLng(31.09, 112.6)));

                                        showCityBoundary();

                                        /**
                                         * 设置district监听类
                                         */
                                        try {
                                            mDistrictSearch = new DistrictSearch(WHLiveRadarActivity.this);
                                            mDistrictSearch.setOnDistrictSearchListener(WHLiveRadarActivity.this);

                                            /**
                                             * 设置district查询条件
                                             */
                                            DistrictSearchQuery query = new DistrictSearchQuery();
                                            query.setKeywords(mUserCity);//设置查询关键字
                                            query.setShowBoundary(true);//是否返回边界值

                                            mDistrictSearch.setQuery(query);
                                            mDistrictSearch.searchDistrictAsyn();//开始搜索
                                        } catch (AMapException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        };
                        targets.add(target);
                        Glide.with(WHLiveRadarActivity.this)
                                .asBitmap()
                                .load(url.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(target);
                    }
                } else {
                    ldwtTime = "" + System.currentTimeMillis();
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<RadarNewResponse> call, Throwable t) {
                // Falls back to the current time for ldwtTime; requestData is chained only when
                // this call was not itself isDown.
                ldwtTime = "" + System.currentTimeMillis();
                if (!isDown && rg_radar.getCheckedRadioButtonId() == R.id.rb_group)
                    requestData(name, height, finalRegionRequest, page, size, true);
            }
        });
    }

    /**
     * Draws the boundary rings of MyApplication.getAutoStationCity as gray polylines 3 wide, one
     * per ring, on a new thread. cityPolylines is recreated on each call, so it tracks only the
     * lines of the latest call; lines from earlier calls stay on the map.
     */
    private void showCityBoundary() {
        cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();
                    for (int i = 0; i < cityBound.size(); i++) {
                        // Each ring's LatLon points are converted to LatLng before drawing.
                        List<LatLon> latLons = cityBound.get(i);
                        List<LatLng> latLngs = new ArrayList<>();
                        for (int j = 0; j < latLons.size(); j++) {
                            latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.width(3).addAll(latLngs).color(Color.GRAY);
                        cityPolyLine = aMap.addPolyline(polylineOptions);
                        cityPolylines.add(cityPolyLine);
                    }
                }
            }).start();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Leaving the screen stops playback; the loaded frames and the player are kept.
        if (playerAssistor!=null){
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed first; then pending downloads are destroyed, the listing call
        // canceled, frames dropped and an open progress dialog dismissed, before the base class
        // finishes.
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
    protected void onResume() {
        super.onResume();
        // AMap's MapView needs the activity's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map saves its own state; then only the regional and single-station families record
        // their choices under the keys initView(Bundle) reads, and spz records nothing. The
        // single-station family saves no heightStr, so the restore reads it as empty.
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            outState.putBoolean(IS_RADAR_PRODUCT, true);
            outState.putInt("radarIndex",radarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        }else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar){
            outState.putBoolean(IS_SINGLE_RADAR, true);
            outState.putInt(SINGLE_RADAR_INDEX, singleRadarIndex);
            outState.putInt("stationIndex",stationIndex);
        }
    }

    /**
     * Keeps the three play buttons showing the same play or pause icon; onPlay also hides the
     * previous and next buttons, and onPause and onStop show them again.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
            // btnPlay takes a system drawable as its background while the two image buttons take
            // app icons.
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));

            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        /**
         * The remaining callbacks need no UI change here.
         */
        @Override
        public void onLast() {
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onSlide(int index) {

        }
    }

    // 绘制行政区边界
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A null result is ignored; otherwise only the first district item is drawn, and only when
        // its boundary is present.
        if (districtResult == null) {
            return;
        }

        if (districtResult.getDistrict() != null && !districtResult.getDistrict().isEmpty()) {
            DistrictItem item = districtResult.getDistrict().get(0);

            String[] polyStr = item.districtBoundary();
            if (polyStr == null) {
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder(); // 组装

            int count = 0;
            // Lines are drawn only for these six cities, in red, 8 wide for 宜昌 and 潜江 and 5 for
            // the rest. Each boundary string becomes one polyline, and count tallies them for the
            // log.
            if(!mUserCity.isEmpty() && (mUserCity.contains("宜昌") || mUserCity.contains("江夏") || mUserCity.contains("潜江") || mUserCity.contains("武汉") || mUserCity.contains("咸宁") || mUserCity.contains("黄陂"))) {
                // 绘制边界曲线
                for (String str : polyStr) {
                    Log.d(TAG, "onDistrictSearched:lineStr= "+str.toString());
                    PolylineOptions polylineOption = new PolylineOptions();
                    List<LatLng> list = getPolylineFromString(str);
                    polylineOption.addAll(list).width((mUserCity.contains("宜昌")||mUserCity.contains("潜江")) ? 8.0f :5.0f)
                            .color(Color.RED);

                    aMap.addPolyline(polylineOption); // 绘制

                    for (LatLng latLng : list) {
                        builder.include(latLng);
                    }
                    count++;
                }
            }
            Log.d(TAG, "onDistrictSearched:count= "+count);
        }
    }

    /**
     * Parses "lng,lat;lng,lat" text: vertices split on ';', then each on ',' with the longitude
     * first. Example: "114.3,30.5;114.4,30.6" gives LatLng(30.5, 114.3) and LatLng(30.6, 114.4). A
     * vertex without a comma throws ArrayIndexOutOfBoundsException, a non-number
     * NumberFormatException.
     */
    private List<LatLng> getPolylineFromString(@NonNull String polylineStr) {
        List<LatLng> list = new ArrayList<>();

        String[] vertexes = polylineStr.split(";");
        for (int i = 0; i < vertexes.length; i++) {
            String[] latlng = vertexes[i].split(",");
            final double lat = Double.parseDouble(latlng[1]);
            final double lng = Double.parseDouble(latlng[0]);
            list.add(new LatLng(lat, lng));
        }
        return list;
    }
}
