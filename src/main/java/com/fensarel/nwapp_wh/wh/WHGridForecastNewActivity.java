/*
 * Shows gridded weather forecasts for a city or a province area on an AMap map. The forecast
 * appears as a contour image overlay, as optional per-cell value or wind-barb markers, or as a
 * wind web page in a WebView. setListener wires the controls and ends with requestTime, which
 * fetches the newest issue time, fills the timeline ruler and the parallel timeFormat list, and
 * requests the default slot; each ruler pick sets element, intervaltime and validtime before
 * calling requestData. requestData asks the server for a grid file path and time index, then
 * requestGridData chooses between the web page and the native requests, and addGridValue turns
 * value results into markers on a background thread. The polygonMarkerList monitor guards that
 * thread's additions together with request and gridGeneration, while the mTimeIndex, areaType and
 * values trio records which contour image is already on the map.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_wh.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;
import com.fensarel.nwapp_wh.bean.response.ImageResponse;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.traffic.dialog.GridForecastDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.number_forecast.ForecastFhourBean;
import com.fensarel.nwapp_wh.number_forecast.ForecastNewDataBean;
import com.fensarel.nwapp_wh.number_forecast.GridForecastBean;
import com.fensarel.nwapp_wh.number_forecast.GridValueResponse;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_wh.number_forecast.TempActivity;
import com.fensarel.nwapp_wh.number_forecast.WindGridValueResponse;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WarningPicUtil;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.ruler.RulerView;
import com.fensarel.nwapp_wh.view.ruler.ScrollRulerLayout;
import com.xw.repo.BubbleSeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

public class WHGridForecastNewActivity extends AppCompatActivity implements DistrictSearch.OnDistrictSearchListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "GridForecastActivity";
    private MapView mapView;
    private LinearLayout ll;
    private Spinner spFhour;
    private ImageView ivPrev, ivNext;
    private ImageView ivMyPosition;
    private Spinner spType;
    private ImageView cbLocation;
    private ImageView iv_location;
    private EditText etTime;

    private AMap aMap;
    /**
     * Zoom level stored when a camera move finishes; requestGridData reads it to choose gapArr, so
     * it stays 0 until the first camera move ends.
     */
    private float zoom;
    /**
     * Text label marker placed at eZhou; each finished camera move at zoom 6 to 9 removes and
     * re-adds it, and it is also put into polygonMarkerList, so clearRainMarker removes it
     * together with the grid markers.
     */
    private Marker eZhouMarker;

    /**
     * When -1, the next selection in spType or sp_type_new only records its position and returns;
     * the field starts at 0, so selections go on to their normal handling.
     */
    private int defaultValue = 0;
    private String[] typeArr;
    /**
     * Read only by the spType listener to decide which etTime text it takes.
     */
    private boolean isChecked = true;
    /**
     * Whether the location dot is shown; the cbLocation click flips it and applies myLocationStyle
     * to the map again.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;

    /**
     * Position of the 鄂州 text label that finished camera moves add at mid zoom levels.
     */
    private LatLng eZhou = new LatLng(30.40, 114.88);

    /**
     * Server element code for the displayed variable. The ruler and sp_type_new set it to ER01,
     * ER03, ER24, TMP, TMAX, TMIN or EDA10. It selects the request parameters, the thresholds and
     * colours, the value conversion in addGridValue, and the legend card.
     */
    private String element = "ER01";
    /**
     * Valid times of the 47 forecast slots as "yyyy-MM-dd HH:mm:ss": +1 to +24 h hourly, +27 to
     * +72 h every 3 h, then +96 to +240 h every 24 h. Ruler index i maps to entry i - 8, so index
     * 8 is the issue time plus one hour and index 54 is plus 240 hours.
     */
    private List<String> timeFormat = new ArrayList<>();
    /**
     * Valid time of the slot last chosen on the ruler; the wind toggle, the area change and the
     * element spinner send it again through requestData.
     */
    private String timeFormatstr = "";

    private List<Polyline> searchPolylines;
    /**
     * Area codes sent to getGridFilePathAndTimeIndex, indexed by areaIndex (0 for the city button,
     * 1 for the province button).
     */
    private List<String> areaStr = Arrays.asList("BFWH", "BCWH");
    private List<Polyline> countyPolylines;
    private List<Polyline> cityPolylines;
    private double[] gapArr = {0.5, 0.29, 0.25, 0.125, 0.0};

    private RadioGroup rgArea;
    /**
     * 0 when the city button is checked, 1 for the province button; it indexes both areaStr and
     * areaValues.
     */
    private int areaIndex = 0;
    /**
     * Ground overlay holding the current contour image. The Glide callback in requestGridData
     * destroys the previous overlay before adding a new one, and clearRainImg removes it from the
     * map.
     */
    private GroundOverlay colorMapOverlay;
    /**
     * Position of the last tapped marker, set before the reverse-geocode query and read back in
     * onRegeocodeSearched.
     */
    private LatLonPoint latLonPoint;
    /**
     * Filled polygons added by the features branch of addGridValue; clearRainMarker removes them
     * from both the map and this list.
     */
    private List<Polygon> polygonImgs;
    private TextView next;
    private TextView prev;
    private RadioButton tv_city;
    private RadioButton tv_province;
    private NiceSpinner sp_type_new;
    private ImageView iv_type;
    private BubbleSeekBar bubbleSeekBar;
    private ImageView ivMinus;
    private ImageView ivPlus;
    /**
     * Asset manager set in onCreate before anything else runs; getImageFromAssetsFile opens the
     * wind-barb images through it.
     */
    private AssetManager am;
    private Polygon polygonImg;
    private ImageView iv_wind;
    private LinearLayout showImg;
    private TextView tv_num;
    private ImageView img_iv;
    private WebView webMap;

    /**
     * Area codes sent with the newest-time request in requestTime, indexed by areaIndex;
     * setListener assigns them before it first calls requestTime.
     */
    private String[] areaValues;//区域值
    private String[] areaArr;//区域值
    /**
     * Time step in hours sent with forecast requests: "1" for ruler indices below 31, "3" for 31
     * to 46 and "24" from 47 on. The matching validtime values are "72", "240" and "240".
     */
    private String intervaltime = "1";
    private String validtime = "72";
    /**
     * Labels shown in sp_type_new. Code reads typeArrNew[selectedIndex], so each adapter change
     * replaces this array with the same list. It holds either 降水/气温/风 or, for daily slots,
     * 降水/最高温/最低温/风.
     */
    private String[] typeArrNew;
    private TextView tvNew;
    /**
     * Pending grid-value request; a new one cancels it before being created.
     */
    private Call<GridValueResponse> gridValueResponseCall;
    /**
     * Markers for grid values, wind barbs and the 鄂州 label. The list is synchronized because the
     * addGridValue thread adds to it while the UI thread clears it, and its monitor also guards
     * request and gridGeneration.
     */
    private List<Marker> polygonMarkerList;
    /**
     * Pending contour-image request; it is cancelled before each new one is considered.
     */
    private Call<ImageResponse> imageResponseCall;
    /**
     * Issue time in milliseconds from the newest-time response, moved back 12 hours when it lies
     * in the future; all slot times are offsets from it.
     */
    private long qbTimeL;
    /**
     * Ruler index of the previous selection, starting at 3. onItem compares it with 47 before
     * overwriting it, so the element list is swapped only when a selection crosses into or out of
     * the daily zone.
     */
    private int topIndex = 3;
    /**
     * Reverse geocoder created in setListener; it stays null if its constructor throws.
     */
    private GeocodeSearch geocoderSearch;

    /**
     * Loading view shown by requestData and dismissed by the callbacks that end its requests.
     */
    LoadingView promptDialog;
    /**
     * User station info parsed in setListener; its name chooses the spType list and can move the
     * camera to the station.
     */
    private StaInfoBean staInfoBean;
    private TextView tv_select_time;


    /**
     * Grid file path from the last requestData response, sent with each grid-value and contour
     * request.
     */
    private String filepath;
    private TextView tvTilte;
    private LinearLayout ll_wind;
    private TextView tv_wind_new;
    /**
     * Forecast hours shown in spFhour, taken from the last requestData response without its "000"
     * entries; ivNext compares the spinner position with its last index.
     */
    private List<String> fhourList;
    ScrollRulerLayout scrollRulerLayout;
    private ImageView next_ruler;
    private ImageView prev_ruler;
    /**
     * Outer bounds of the grid: requestGridData clamps the visible region to them and sends them
     * unchanged as the extent of each contour request.
     */
    private double maxLat = 33.7;
    private double maxLon = 116.25;
    private double minLat = 28.9;
    private double minLon = 108.25;

    /**
     * Wind speeds at or above this value draw barbs from the "wind/warn/" asset folder, lower ones
     * from "wind/normal/".
     */
    private final static float WARN_WIND_SPEED = 8.0f;
    /**
     * When true, requestGridData loads the wind web page into webMap instead of requesting the
     * native image and values.
     */
    boolean showWindLc = false;
    /**
     * Slot title built by onItem; element changes reuse it, cutting it at the last "-" where only
     * the end time is wanted.
     */
    String titleStr = "";
    /**
     * Time index from the last successful requestData response. Value toggles, forecast-hour
     * changes and camera moves reuse it; it is set to -1 when that request fails.
     */
    int timeInde = -1;
    /**
     * Set true under the polygonMarkerList lock when requestGridData starts native drawing, and
     * false when a grid-value response arrives; the addGridValue thread stops adding while it is
     * true.
     */
    volatile boolean request = false;
    /**
     * Counts grid requests. An addGridValue thread stops once a newer request has started.
     */
    private int gridGeneration;
    /**
     * Key of the contour image on the map: time index, area type and thresholds, recorded when its
     * bitmap arrived. requestGridData skips the image request when all three match, and
     * clearRainImg empties mTimeIndex to force the next load.
     */
    String mTimeIndex = "";
    String areaType = "";
    String values = "";
    /**
     * Whether grid values are requested and drawn as markers; the showImg button toggles it.
     */
    boolean isShowText = false;
    /**
     * Set by an area change so that the camera-finish following its camera moves does not start a
     * second grid refresh; that camera-finish resets it.
     */
    boolean check = false;
    /**
     * cityBoundaryLock serialises showCityBoundary threads; cityBoundaryShown holds the most
     * recently requested visibility, which each thread reads inside the lock.
     */
    private final Object cityBoundaryLock = new Object();
    private volatile boolean cityBoundaryShown;
    /**
     * Hour of the adjusted issue time, compared with "20" to choose between the two ruler label
     * tables and in the prev/next handlers; it is set only when requestTime succeeds.
     */
    private String hh;
    /**
     * Legend container; requestData replaces its content with the card matching element after each
     * successful response.
     */
    private LinearLayout colorcard;


    @Override
    protected void attachBaseContext(Context context) {
        //不随着系统字体大小改变
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = (float) 1;
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }

    /**
     * LAYOUT_FULLSCREEN lets content draw under the transparent status bar, which is why initView
     * pads ll by the status bar height to keep the top controls below it.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置flag
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Order matters: am must exist before any wind barb is built, initView binds the views and map
     * that setListener attaches handlers to, and setListener ends by calling requestTime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar();

        setContentView(R.layout.activity_grid_forecast_wh_new);
        //获取 AssetManager
        am = getAssets();
        initView(savedInstanceState);
        setListener();
        initData();

    }

    /**
     * Binds views and configures the map: tilt and rotate gestures off, zoom held between 3 and
     * 11, the location dot on, and the camera centred by screen orientation. It also sets up the
     * wind WebView and the wind toggle. It shows the temperature-page button when the stored
     * station name contains 襄阳.
     */
    public void initView(Bundle savedInstanceState) {

       //修改控件距离状态栏距离
        ll=findViewById(R.id.ll);
        ll.setPadding(0, Utils.getStatusBarHeight(this),0,0);

        etTime = findViewById(R.id.et_time_value);

        mapView = findViewById(R.id.map_view);
        iv_wind = findViewById(R.id.iv_wind);
        tv_wind_new = findViewById(R.id.tv_wind_new);
        ll_wind = findViewById(R.id.ll_wind);

        // The wind toggle flips showWindLc, its icon and text colour, then requests the current
        // slot again with the issue time from etTime; requestGridData then picks the web page or
        // the native layers from the new flag.
        ll_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showWindLc) {
                    iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_uncheck));
                    tv_wind_new.setTextColor(Color.parseColor("#333333"));
                    showWindLc = false;
                } else {
                    iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_check));
                    tv_wind_new.setTextColor(Color.parseColor("#3687FF"));
                    showWindLc = true;
                }

                String value = etTime.getText().toString();
                requestData(value, timeFormatstr);

            }
        });

        // MapView receives onCreate with the saved state before getMap is used; the other
        // lifecycle calls are forwarded in onResume, onPause, onDestroy and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        this.promptDialog = new LoadingView(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMaxZoomLevel(11f);
        aMap.setMinZoomLevel(3f);

        webMap = findViewById(R.id.web_map);

        webMap.setWebChromeClient(new WebChromeClient());
        //设置WebViewClient
        webMap.setWebViewClient(new WebViewClient());
        //设置WebView的默认配置
        setDefaultWebSettings(webMap);

        // Synchronized because addGridValue adds from a background thread while the UI thread
        // clears the list; the same object is the lock for request and gridGeneration.
        polygonMarkerList = Collections.synchronizedList(new ArrayList<>());
        polygonImgs = new ArrayList<>();

        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        // FOLLOW_NO_CENTER moves the location dot with updates without re-centring the camera, so
        // the user's pan and zoom are left in place.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


        int screenOrientation = getResources().getConfiguration().orientation;

        // Portrait centres on longitude 112.5 and landscape on 116.0 at the same latitude;
        // ivMyPosition repeats this choice.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));
        }

        tvNew = findViewById(R.id.tv_new);
        prev = findViewById(R.id.prev);
        next = findViewById(R.id.next);
        tv_select_time = findViewById(R.id.tv_select_time);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);
        ivMyPosition = findViewById(R.id.iv_my_position);
        spFhour = findViewById(R.id.sp_fhour);
        spType = findViewById(R.id.sp_type);

        rgArea = findViewById(R.id.rg_area);
        tv_city = findViewById(R.id.tv_city);
        tv_province = findViewById(R.id.tv_province);


        // setCompoundDrawables uses the drawable's own bounds, so each icon gets a 20 dp square
        // before it is placed above its button text.
        Drawable img_on = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_city_select);
        img_on.setBounds(0, 0, DisplayUtil.dip2px(WHGridForecastNewActivity.this, 20), DisplayUtil.dip2px(WHGridForecastNewActivity.this, 20));

        tv_city.setCompoundDrawables(null, img_on, null, null);
        Drawable img_on2 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        img_on2.setBounds(0, 0, DisplayUtil.dip2px(WHGridForecastNewActivity.this, 20), DisplayUtil.dip2px(WHGridForecastNewActivity.this, 20));
        tv_province.setCompoundDrawables(null, img_on2, null, null);

        sp_type_new = findViewById(R.id.sp_type_new);
        iv_type = findViewById(R.id.iv_type);
        bubbleSeekBar = findViewById(R.id.bubble_seek_bar);
        ivPlus = findViewById(R.id.iv_plus);
        ivMinus = findViewById(R.id.iv_minus);
        tvTilte = findViewById(R.id.tv_tilte);
        prev_ruler = findViewById(R.id.prev_ruler);
        next_ruler = findViewById(R.id.next_ruler);


        // The stored station info is parsed here into a local variable only to decide whether the
        // temperature-page button appears; setListener parses it again into the field.
        String userStaInfo = SpUtil.getUserStaInfo(this);

        StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);

        if( staInfoBean.getName().indexOf("襄阳") != -1 ){
            View tv_title_temp = findViewById(R.id.title_iv_temp);
            tv_title_temp.setVisibility(View.VISIBLE);
            tv_title_temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WHGridForecastNewActivity.this, TempActivity.class);
                    startActivity(intent);
                }
            });
        }



        showImg = findViewById(R.id.show_img);
        img_iv = findViewById(R.id.img_iv);
        tv_num = findViewById(R.id.tv_num);

        colorcard = findViewById(R.id.colorcard);
        scrollRulerLayout = findViewById(R.id.ruler_view);



    }

    //设置WebView的默认配置
    public static void setDefaultWebSettings(WebView webView) {
        //获取WebView的设置对象
        WebSettings webSettings = webView.getSettings();

        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode lets an https page load http resources; the wind page URL built
            // in requestGridData uses plain http.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode lays the page out at its own width and then
        // scales it down to fit the WebView.
        webSettings.setUseWideViewPort(true);

        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //关闭 DOM storage API 功能
        webSettings.setDomStorageEnabled(false);

        //隐藏WebView缩放按钮
        webSettings.setDisplayZoomControls(false);
        //启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        //设置WebView文字默认缩放值，采用百分比表示，默认值100%
        webSettings.setTextZoom(100);

        //设置Application Cache内容的最大值
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
        //关闭Application Cache 功能
        webSettings.setAppCacheEnabled(false);

        // 设置为禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 不允许访问文件
        webSettings.setAllowFileAccess(false);
        // The two file-URL access settings exist from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 不保存密码
        webSettings.setSavePassword(false);

        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
    }


    //请求最新时次
    private void requestTime() {

        // Asks for the newest issue time of the current element, interval and area. On success it
        // fixes the issue time, builds the ruler labels and the 47 slot times, installs the ruler
        // listener, selects a default slot and requests its data. A null response does nothing and
        // an empty result only shows a toast.
        Call<ForecastNewDataBean> forecastNewDataBeanCall =
                RetrofitUtil.getService(TileService.class).getNewestForecastTime(element, intervaltime, areaValues[areaIndex]);
        Log.e("test", forecastNewDataBeanCall.request().url().toString());

        forecastNewDataBeanCall.enqueue(new DefaultCallBack<ForecastNewDataBean>() {
            @Override
            protected void onSuccess(ForecastNewDataBean response) {
                if (response != null) {

                    String result = response.getResult();
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.showToast("获取最新时次数据失败");
                    } else {
                        qbTimeL = DateUtils.parseLongDate(result, "yyyy-MM-dd HH:mm:ss");
                        String ymdLong = DateUtils.format(qbTimeL, "yyyy-MM-dd HH:mm:ss");
                        Log.e("test", "ymd:" + ymdLong);

                        hh = DateUtils.format(qbTimeL, "HH");

                        // An issue time later than now is moved back 12 hours and hh is flipped
                        // between "08" and "20". Example: a result at 20:00 that lies ahead of the
                        // clock becomes 08:00 of the same day, and the 08 label table is used.
                        if (qbTimeL > System.currentTimeMillis()) {
                            if (hh.equals("20")) {
                                hh = "08";
                            } else {
                                hh = "20";
                            }

                            qbTimeL = DateUtils.parseLongDate(DateUtils.addHoursFormat(qbTimeL, -12, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                            // ymdLong is shifted the same way so that the issue time written into
                            // etTime and captured as finalYmd matches qbTimeL.
                            ymdLong = DateUtils.addHoursFormat(DateUtils.parseLongDate(ymdLong, "yyyy-MM-dd HH:mm:ss"), -12, "yyyy-MM-dd HH:mm:ss");
                        }

                        // Day of month after the issue day; it labels the midnight tick (index 11
                        // with hh "20", index 23 with hh "08") and the tick at index 31.
                        String dayStr = DateUtils.addDaysFormat(qbTimeL, 1, "dd");

                        etTime.setText(ymdLong);
                        timeFormat.clear();

                        List<String> arraysTime;

                        // Both tables hold 47 labels before the day labels are appended, and index
                        // 8 is the hour after issue: "21时" when hh is "20", "09时" when it is "08".
                        // Indices 0 to 7 lie before the issue time and have no slot, which is why
                        // the default index is raised to at least 8.
                        if (hh.equals("20")) {
                            arraysTime = new ArrayList<>(Arrays.asList("13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时",
                                    dayStr + "日", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时",
                                    dayStr + "日", "23时", "02时", "05时", "08时", "11时", "14时", "17时", "20时", "23时", "02时", "05时", "08时", "11时", "14时", "17时"));
                        } else {
                            arraysTime = new ArrayList<>(Arrays.asList("01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时",
                                    dayStr + "日", "01时", "02时", "03时", "04时", "05时", "06时", "07时", dayStr + "日", "11时", "14时",
                                    "17时", "20时", "23时", "02时", "05时", "08时", "11时", "14时", "17时", "20时", "23时", "02时", "05时"));
                        }

                        // Adds 16 day labels for the issue day plus 3 to plus 18, giving 63
                        // labels; only indices 8 to 54 map to slots, and onItem sends picks beyond
                        // 54 back to 54.
                        for (int i = 0; i < 16; i++) {
                            String addDayStr0 = DateUtils.addDaysFormat(qbTimeL, i + 3, "dd");

                            arraysTime.add(addDayStr0 + "日");
                        }

                        // Slot times as offsets from qbTimeL. The order in which they are added
                        // below defines the ruler mapping index - 8, so inserting or removing one
                        // shifts every later tick.
                        String ymd1HStr = DateUtils.addHoursFormat(qbTimeL, 1, "yyyy-MM-dd HH:mm:ss");

                        String ymdHStr2 = DateUtils.addHoursFormat(qbTimeL, 2, "yyyy-MM-dd HH:mm:ss");

                        String ymdHStr3 = DateUtils.addHoursFormat(qbTimeL, 3, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr4 = DateUtils.addHoursFormat(qbTimeL, 4, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr5 = DateUtils.addHoursFormat(qbTimeL, 5, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr6 = DateUtils.addHoursFormat(qbTimeL, 6, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr7 = DateUtils.addHoursFormat(qbTimeL, 7, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr8 = DateUtils.addHoursFormat(qbTimeL, 8, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr9 = DateUtils.addHoursFormat(qbTimeL, 9, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr10 = DateUtils.addHoursFormat(qbTimeL, 10, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr11 = DateUtils.addHoursFormat(qbTimeL, 11, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr12 = DateUtils.addHoursFormat(qbTimeL, 12, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr13 = DateUtils.addHoursFormat(qbTimeL, 13, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr14 = DateUtils.addHoursFormat(qbTimeL, 14, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr15 = DateUtils.addHoursFormat(qbTimeL, 15, "yyyy-MM-dd HH:mm:ss");

                        String ymdHStr16 = DateUtils.addHoursFormat(qbTimeL, 16, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr17 = DateUtils.addHoursFormat(qbTimeL, 17, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr18 = DateUtils.addHoursFormat(qbTimeL, 18, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr19 = DateUtils.addHoursFormat(qbTimeL, 19, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr20 = DateUtils.addHoursFormat(qbTimeL, 20, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr21 = DateUtils.addHoursFormat(qbTimeL, 21, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr22 = DateUtils.addHoursFormat(qbTimeL, 22, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr23 = DateUtils.addHoursFormat(qbTimeL, 23, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr24 = DateUtils.addHoursFormat(qbTimeL, 24, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr27 = DateUtils.addHoursFormat(qbTimeL, 27, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr30 = DateUtils.addHoursFormat(qbTimeL, 30, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr33 = DateUtils.addHoursFormat(qbTimeL, 33, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr36 = DateUtils.addHoursFormat(qbTimeL, 36, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr39 = DateUtils.addHoursFormat(qbTimeL, 39, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr42 = DateUtils.addHoursFormat(qbTimeL, 42, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr45 = DateUtils.addHoursFormat(qbTimeL, 45, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr48 = DateUtils.addHoursFormat(qbTimeL, 48, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr51 = DateUtils.addHoursFormat(qbTimeL, 51, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr54 = DateUtils.addHoursFormat(qbTimeL, 54, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr57 = DateUtils.addHoursFormat(qbTimeL, 57, "yyyy-MM-dd HH:mm:ss");

                        String ymdHStr60 = DateUtils.addHoursFormat(qbTimeL, 60, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr63 = DateUtils.addHoursFormat(qbTimeL, 63, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr66 = DateUtils.addHoursFormat(qbTimeL, 66, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr69 = DateUtils.addHoursFormat(qbTimeL, 69, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr72 = DateUtils.addHoursFormat(qbTimeL, 72, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr96 = DateUtils.addHoursFormat(qbTimeL, 96, "yyyy-MM-dd HH:mm:ss");

                        String ymdHStr120 = DateUtils.addHoursFormat(qbTimeL, 120, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr144 = DateUtils.addHoursFormat(qbTimeL, 144, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr168 = DateUtils.addHoursFormat(qbTimeL, 168, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr192 = DateUtils.addHoursFormat(qbTimeL, 192, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr216 = DateUtils.addHoursFormat(qbTimeL, 216, "yyyy-MM-dd HH:mm:ss");
                        String ymdHStr240 = DateUtils.addHoursFormat(qbTimeL, 240, "yyyy-MM-dd HH:mm:ss");

                        timeFormat.add(ymd1HStr);
                        timeFormat.add(ymdHStr2);
                        timeFormat.add(ymdHStr3);
                        timeFormat.add(ymdHStr4);
                        timeFormat.add(ymdHStr5);
                        timeFormat.add(ymdHStr6);
                        timeFormat.add(ymdHStr7);
                        timeFormat.add(ymdHStr8);
                        timeFormat.add(ymdHStr9);
                        timeFormat.add(ymdHStr10);
                        timeFormat.add(ymdHStr11);
                        timeFormat.add(ymdHStr12);
                        timeFormat.add(ymdHStr13);
                        timeFormat.add(ymdHStr14);
                        timeFormat.add(ymdHStr15);

                        timeFormat.add(ymdHStr16);
                        timeFormat.add(ymdHStr17);
                        timeFormat.add(ymdHStr18);
                        timeFormat.add(ymdHStr19);
                        timeFormat.add(ymdHStr20);
                        timeFormat.add(ymdHStr21);
                        timeFormat.add(ymdHStr22);
                        timeFormat.add(ymdHStr23);
                        timeFormat.add(ymdHStr24);

                        timeFormat.add(ymdHStr27);
                        timeFormat.add(ymdHStr30);

                        timeFormat.add(ymdHStr33);
                        timeFormat.add(ymdHStr36);
                        timeFormat.add(ymdHStr39);
                        timeFormat.add(ymdHStr42);
                        timeFormat.add(ymdHStr45);
                        timeFormat.add(ymdHStr48);
                        timeFormat.add(ymdHStr51);
                        timeFormat.add(ymdHStr54);
                        timeFormat.add(ymdHStr57);

                        timeFormat.add(ymdHStr60);
                        timeFormat.add(ymdHStr63);
                        timeFormat.add(ymdHStr66);
                        timeFormat.add(ymdHStr69);
                        timeFormat.add(ymdHStr72);
                        timeFormat.add(ymdHStr96);

                        timeFormat.add(ymdHStr120);
                        timeFormat.add(ymdHStr144);
                        timeFormat.add(ymdHStr168);
                        timeFormat.add(ymdHStr192);
                        timeFormat.add(ymdHStr216);
                        timeFormat.add(ymdHStr240);

                        // The labels set here are the ruler's scope; the indices that onItem
                        // receives are positions in arraysTime.
                        scrollRulerLayout.setScope(arraysTime);
                        //设置滚动时间轴默认刻度
                        RulerView mRulerView = scrollRulerLayout.getmRulerView();

                        // Default slot: the label one hour after the current clock hour, searched
                        // from the start of the table. Example: with hh "20" and the clock at
                        // 10:20, "11时" is first found at index 22, which maps to timeFormat[14],
                        // issue plus 15 hours. A label that is not found gives -1, and any index
                        // below 8 is raised to 8.
                        String ystDay = DateUtils.addHoursFormat(System.currentTimeMillis(), 1, "HH时");

                        //默认当前时次
                        int currentIndex = arraysTime.indexOf(ystDay);
                        if (currentIndex < 8) {
                            currentIndex = 8;
                        }
                        //设置最小选择index
                        mRulerView.setMinIndex(currentIndex, currentIndex);
                        //设置初始位置
                        scrollRulerLayout.setCurrentItem(currentIndex);
                        mRulerView.setDefalut(ystDay);

                        String finalYmd = ymdLong;
                        // Runs for each ruler selection: maps the index to a slot, picks element,
                        // interval and validity for the zone the index falls in, rebuilds the
                        // title and weekday labels, requests the slot and finally stores the index
                        // in topIndex.
                        scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                            @Override
                            public void onItem(int index) {

                                Log.e("test", "" + arraysTime.get(index));

                                Log.e("test", "index" + index);

                                // Day labels past the last slot (+240 h) select that last slot.
                                if (index - 8 >= timeFormat.size()) {
                                    // Example: day label 58 gives 58 - 8 = 50, beyond the 47
                                    // slots, so the index becomes 54, which is timeFormat[46],
                                    // issue plus 240 hours.
                                    index = timeFormat.size() + 7;
                                    scrollRulerLayout.setCurrentItem(index);
                                }

                                Log.e("test", "index" + timeFormat.get(index - 8));

                                // Hourly zone, indices 8 to 30: precipitation uses ER01. Coming
                                // from the daily zone, the four-entry list is replaced by the
                                // three-entry one with the matching choice kept: 最高温 or 最低温 become
                                // 气温 with TMP, 风 stays wind, and anything else falls back to
                                // precipitation.
                                if (index < 31) {
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER01";
                                    }
                                    if (topIndex >= 47) {
                                        if (typeArrNew[sp_type_new.getSelectedIndex()].equals("最高温") || typeArrNew[sp_type_new.getSelectedIndex()].equals("最低温")) {
                                            typeArrNew = new String[]{"降水", "气温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(1);
                                            element = "TMP";
                                        } else if (typeArrNew[sp_type_new.getSelectedIndex()].equals("风")) {
                                            typeArrNew = new String[]{"降水", "气温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(2);
                                            element = "EDA10";
                                        } else {
                                            typeArrNew = new String[]{"降水", "气温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(0);
                                            element = "ER01";
                                        }

                                    }
                                    intervaltime = "1";
                                    validtime = "72";

                                    titleStr = DateUtils.reformat(timeFormat.get(index - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
                                    tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);

                                } else if (index < 47) {
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER03";
                                    }
                                    if (topIndex >= 47) {
                                        if (typeArrNew[sp_type_new.getSelectedIndex()].equals("最高温") || typeArrNew[sp_type_new.getSelectedIndex()].equals("最低温")) {
                                            typeArrNew = new String[]{"降水", "气温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(1);
                                            element = "TMP";
                                        } else if (typeArrNew[sp_type_new.getSelectedIndex()].equals("风")) {
                                            typeArrNew = new String[]{"降水", "气温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(2);
                                            element = "EDA10";
                                        } else {
                                            typeArrNew = new String[]{"降水", "气温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(0);
                                            element = "ER03";
                                        }
                                    }
                                    intervaltime = "3";
                                    validtime = "240";

                                    titleStr = DateUtils.reformat(timeFormat.get(index - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时") + "-" + DateUtils.reformat(timeFormat.get(index - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时", 3);

                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);

                                    } else {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));

                                    }


                                } else {
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER24";
                                    }
                                    if (topIndex < 47) {
                                        if (typeArrNew[sp_type_new.getSelectedIndex()].equals("气温")) {
                                            typeArrNew = new String[]{"降水", "最高温", "最低温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(1);
                                            element = "TMAX";
                                        } else if (typeArrNew[sp_type_new.getSelectedIndex()].equals("风")) {
                                            typeArrNew = new String[]{"降水", "最高温", "最低温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(3);
                                            element = "EDA10";
                                        } else {
                                            typeArrNew = new String[]{"降水", "最高温", "最低温", "风"};
                                            sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                            sp_type_new.setSelectedIndex(0);
                                        }
                                    }

                                    intervaltime = "24";
                                    validtime = "240";

                                    titleStr = DateUtils.reformat(timeFormat.get(index - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时") + "~" + DateUtils.reformat(timeFormat.get(index - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时", 24);
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);

                                    } else {
                                        // The daily title contains no "-", so lastIndexOf returns
                                        // -1, the substring starts at 0 and the whole range is
                                        // shown.
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));

                                    }


                                }


                                // Stored so that handlers which request again later, such as the
                                // wind toggle and the area change, use this slot.
                                timeFormatstr = timeFormat.get(index - 8);

                                Log.e("test", "selectIndex" + index + timeFormatstr);

                                // Characters 5–15 of "yyyy-MM-dd HH:mm:ss" are the "MM-dd HH:mm"
                                // part; the weekdays come from the slot's whole date.
                                String mm = timeFormatstr.substring(5, 16);
                                long mmL = DateUtils.parseLongDate(timeFormatstr.substring(0, 16), "yyyy-MM-dd HH:mm");


                                // The prev and next labels show the weekday and day of month one
                                // day before and one day after the slot.
                                long prevMmL = DateUtils.addDays(mmL, -1);
                                long nextMmL = DateUtils.addDays(mmL, 1);

                                String prevMM = DateUtils.format(prevMmL, "dd");
                                String nextMM = DateUtils.format(nextMmL, "dd");


                                prev.setText(DateUtils.getDayOfWeek(prevMmL) + "\n" + prevMM);
                                next.setText(DateUtils.getDayOfWeek(nextMmL) + "\n" + nextMM);
                                tv_select_time.setText(mm);
                                // Sends finalYmd, the issue time captured when requestTime
                                // succeeded, rather than the current etTime text that other
                                // handlers send.
                                requestData(finalYmd, timeFormat.get(index - 8));
                                topIndex = index;
                            }

                        });

                        // The initial slot display mirrors onItem for currentIndex but always uses
                        // the single-time title. currentIndex is between 8 and 46 here, so
                        // currentIndex - 8 is a valid timeFormat index; intervaltime and validtime
                        // keep their current values.
                        timeFormatstr = timeFormat.get(currentIndex - 8);

                        String mm = timeFormatstr.substring(5, 16);
                        long mmL = DateUtils.parseLongDate(timeFormatstr.substring(0, 16), "yyyy-MM-dd HH:mm");

                        long prevMmL = DateUtils.addHours(mmL, -24);
                        long nextMmL = DateUtils.addDays(mmL, 1);

                        String prevMM = DateUtils.format(prevMmL, "dd");
                        String nextMM = DateUtils.format(nextMmL, "dd");


                        prev.setText(DateUtils.getDayOfWeek(prevMmL) + "\n" + prevMM);
                        next.setText(DateUtils.getDayOfWeek(nextMmL) + "\n" + nextMM);
                        tv_select_time.setText(mm);

                        titleStr = DateUtils.reformat(timeFormat.get(currentIndex - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);


                        mRulerView.scrollIndex(currentIndex - 8);



                        //请求当前时次的数据
                        requestData(ymdLong, timeFormat.get(currentIndex - 8));
                    }
                }

            }
        });
    }


    /**
     * Loads one slot: clears the map layers, asks the server for the slot's grid file path,
     * forecast hours and time index, then hands the time index to requestGridData and swaps in the
     * legend. An empty forecastTime clears the map and returns without a request or loading view.
     */
    private void requestData(String time, String forecastTime) {

        clearMapAll();
        if (TextUtils.isEmpty(forecastTime)) {
            return;
        }
        promptDialog.showLoading();

        String areaType = areaStr.get(areaIndex);
        // The area code comes from areaStr; element, intervaltime and validtime come from the
        // fields that the ruler and the element spinner set.
        Call<ForecastFhourBean> url = RetrofitUtil.getService(TileService.class).getGridFilePathAndTimeIndex(areaType, element, forecastTime, intervaltime, time, validtime);
        Log.e("test", url.request().url().toString());

        url.enqueue(new DefaultCallBack<ForecastFhourBean>() {
            @Override
            protected void onSuccess(ForecastFhourBean response) {
                if (response != null) {
                    Log.e("test", "" + response.getFilepath());

                    List<String> createTimes = response.getSxTimes();

                    // Walks backwards so that removing a "000" entry does not shift items still to
                    // be checked; ["000", "003", "006"] becomes ["003", "006"].
                    for (int i = createTimes.size() - 1; i >= 0; i--) {
                        if (createTimes.get(i).equals("000")) {
                            createTimes.remove(i);
                        }
                    }

                    filepath = response.getFilepath();
                    fhourList = createTimes;
                    spFhour.setAdapter(new CommonSpinnerAdapter(WHGridForecastNewActivity.this, fhourList));
                    spFhour.setSelection(0);
                    // Kept in timeInde so that grid refreshes which do not go through requestData
                    // reuse this time index.
                    timeInde = response.getTimeIndex();
                    requestGridData(response.getTimeIndex());

                    // The legend follows element: one card serves the three temperature codes, and
                    // ER01, ER03, ER24 and EDA10 each have their own; other codes leave the card
                    // empty.
                    colorcard.removeAllViews();

                    if (element.equals("TMAX") || element.equals("TMIN") || element.equals("TMP")) {
                        //温度颜色卡片
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_temp,null,false));
                    } else if (element.equals("ER01")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_,null,false));

                    } else if (element.equals("ER03")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_03,null,false));

                    }else if (element.equals("ER24")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_24,null,false));

                    }else if (element.equals("EDA10")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_wind,null,false));

                    }

                } else {
                    promptDialog.dismiss();
                }
            }

            @Override
            protected void onFail(Call<ForecastFhourBean> call, Throwable e) {
                super.onFail(call, e);
                ToastUtil.showToast("暂无数据");
                promptDialog.dismiss();
                // Refreshes that read timeInde then send -1 until a later requestData succeeds.
                timeInde = -1;

            }
        });

    }

    /**
     * Removes grid markers, polygons and the contour overlay, and clears the image key so that the
     * next requestGridData loads a new image.
     */
    public void clearMapAll() {
        clearRainMarker();
        clearRainImg();
    }


    /**
     * Removes markers and polygons from the map and from their lists, walking backwards so
     * removals do not skip items; the 鄂州 label goes too because it is kept in polygonMarkerList.
     */
    public void clearRainMarker() {
        Log.e("test", polygonMarkerList.size() + "size");

        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                if (marker != null) {
                    marker.remove();
                    polygonMarkerList.remove(marker);
                }
            }
        }

        if (polygonImgs != null && polygonImgs.size() > 0) {
            for (int i = polygonImgs.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonImgs.get(i);
                if (polygon != null) {
                    polygon.remove();
                    polygonImgs.remove(polygon);
                }
            }
        }

    }

    /**
     * Removes the colour overlay from the map and clears the image key, so the next grid request
     * loads the image again. The field keeps its reference.
     */
    public void clearRainImg() {
        if (colorMapOverlay != null) {
            colorMapOverlay.remove();
        }
        mTimeIndex = "";
    }


    /**
     * With no markers it requests the current slot again through requestData, which also clears
     * the overlay; otherwise it only sets each marker's visibility to check.
     */
    public void showRainMarker(boolean check) {
        Log.e("test", polygonMarkerList.size() + "size");

        if (polygonMarkerList == null || polygonMarkerList.isEmpty()) {
            requestData(etTime.getText().toString(), timeFormatstr);
            return;
        }

        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                if (marker != null) {
                    marker.setVisible(check);
                }

            }
        }


    }

    /**
     * Draws the grid layers for one time index. In wind web mode it loads the web page and nothing
     * else. Otherwise it stops running value drawing, clamps the visible region to the grid
     * bounds, and requests cell values when isShowText is set. It then requests a contour image
     * unless the one on the map already matches the thresholds, area and time index.
     */
    private void requestGridData(int timeIndex) {
        String valuetype = "";
        // The province button maps to "hb" and anything else to "wuhan"; the value goes into both
        // request bodies and into the image key.
        if (rgArea.getCheckedRadioButtonId() == R.id.tv_province) {
            valuetype = "hb";
        } else {
            valuetype = "wuhan";
        }

        // Web mode hides the value button and closes the loading view at once, since no native
        // request follows.
        if (showWindLc) {

            showImg.setVisibility(View.GONE);
            promptDialog.dismiss();

            webMap.setVisibility(View.VISIBLE);

            // The query carries area type, slot time, interval and validity, the same fields the
            // native requests use.
            String url = "http://203.0.113.10:8082/forecasthtml/" + "#/wind-page?areaType=" + valuetype + "&forecastTime=" + timeFormatstr
                    + "&intervaltime=" + intervaltime + "&validtime=" + validtime;
            Log.e("test", url);
            webMap.clearCache(true);
            webMap.clearHistory();

            webMap.loadUrl(url);

            // A second load of the same page is scheduled 1000 ms later on the UI thread's looper.
            Handler handler = new Handler();
            //1秒后重新加载页面
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webMap.reload();
                }
            }, 1000);


        } else {

            showImg.setVisibility(View.VISIBLE);
            webMap.setVisibility(View.GONE);

            // Raising request and bumping gridGeneration under the list lock makes any running
            // addGridValue thread return at its next check, so the clearRainMarker call below is
            // not followed by its stale markers. The generation check keeps that older thread
            // stopped even after a newer response sets request back to false.
            synchronized (polygonMarkerList) {
                request = true;
                gridGeneration++;
            }
            clearRainMarker();


            //根据放大倍数设置格点间隔
            if (zoom <= 7.5f) {
                gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.125};
            } else if (zoom > 7.5f && zoom < 8.5f) {
                gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.0625};
            }

            // farLeft is the top-left corner and nearRight the bottom-right, so the "northeast"
            // variables hold the top latitude and left longitude, and the "southwest" ones the
            // bottom latitude and right longitude.
            VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
            LatLng northeast = visibleRegion.farLeft;
            LatLng southwest = visibleRegion.nearRight;


            double northeastLatitude = northeast.latitude;
            double northeastLongitude = northeast.longitude;
            double southwestLatitude = southwest.latitude;
            double southwestLongitude = southwest.longitude;


            // Only the outer edges are clamped: the top is capped at maxLat, the left raised to
            // minLon, the bottom raised to minLat and the right capped at maxLon. Example: a view
            // spanning longitudes 105 to 112 is sent as 108.25 to 112.
            if (northeastLatitude > maxLat) {
                northeastLatitude = maxLat;
            }
            if (northeastLongitude < minLon) {
                northeastLongitude = minLon;
            }
            if (southwestLatitude < minLat) {
                southwestLatitude = minLat;
            }
            if (southwestLongitude > maxLon) {
                southwestLongitude = maxLon;
            }


            Log.e("test", "setOnCheckedChangeListener: northeast经纬度范围 " +
                    "latitude" + northeastLatitude + ", " +
                    "longitude" + northeastLongitude);

            Log.e("test", "setOnCheckedChangeListener: southwest经纬度范围 " +
                    "latitude" + southwestLatitude + ", " +
                    "longitude" + southwestLongitude);


            // xGap is the clamped longitude span divided by 10, rounded up to three decimals:
            // 108.25 to 116.25 gives 8 / 10 = 0.8. yGap is computed from the same longitude span.
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("minLon", northeastLongitude + "");
            paramMap.put("maxLon", southwestLongitude + "");
            paramMap.put("minLat", southwestLatitude + "");
            paramMap.put("maxLat", northeastLatitude + "");
            paramMap.put("xGap", new BigDecimal(southwestLongitude).subtract(new BigDecimal(northeastLongitude)).divide(new BigDecimal("10"), 3, RoundingMode.UP).floatValue() + "");
            paramMap.put("yGap", new BigDecimal(southwestLongitude).subtract(new BigDecimal(northeastLongitude)).divide(new BigDecimal("10"), 3, RoundingMode.UP).floatValue() + "");
            paramMap.put("filePath", filepath);
            paramMap.put("timeIndex", "" + timeIndex);
            paramMap.put("areaType", valuetype);


            Gson gson = new Gson();
            String param = gson.toJson(paramMap);
            // Cell values are fetched only while the value button is on; a pending value call is
            // cancelled first.
            if (isShowText) {

                if (gridValueResponseCall != null) {
                    gridValueResponseCall.cancel();
                }
                RequestBody body = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), param);
                gridValueResponseCall = RetrofitUtil.getService(TileService.class).forecastDataTailor(body);
                Log.e("test", gridValueResponseCall.request().url().toString());
                Log.e("test", param);

                //异步
                gridValueResponseCall.enqueue(new DefaultCallBack<GridValueResponse>() {
                    @Override
                    protected void onSuccess(GridValueResponse response) {
                        // request goes false when a value response succeeds; among running
                        // addGridValue threads, only the one started for the latest generation
                        // keeps drawing.
                        request = false;
                        if (response != null) {
                            Log.e("test", response.toString());
                            addGridValue(response);
                        }

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
            }

            // The contour request reuses the map with thresholds and colours added and the extent
            // reset to the fixed grid bounds, so its image does not depend on the viewport.
            String colorStr = getColor();

            //增加 等值线请求
            paramMap.put("values", colorStr);
            paramMap.put("colors", getColors());
            double maxLat1 = maxLat;
            double minLon1 = minLon;
            double minLat1 = minLat;
            double maxLon1 = maxLon;
            paramMap.put("minLon", minLon1 + "");
            paramMap.put("maxLon", maxLon1 + "");
            paramMap.put("minLat", minLat1 + "");
            paramMap.put("maxLat", maxLat1 + "");


            String paramColor = gson.toJson(paramMap);

            RequestBody colorBody = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), paramColor);

            Log.e("test", paramColor);

            // The previous image call is cancelled even when the skip check below returns.
            if (imageResponseCall != null) {
                imageResponseCall.cancel();
            }

            //存在等于 时间和区域不请求
            if (values.equals(colorStr) && areaType.equals(valuetype) && mTimeIndex.equals("" + timeIndex)) {
                return;
            }

            //清除移动之前的所有色斑图
            clearRainImg();

            imageResponseCall = RetrofitUtil.getService(ForecastService.class).gridTailorCoutour(colorBody);
            Log.e("test", imageResponseCall.request().url().toString());
            String finalValuetype = valuetype;


            imageResponseCall.enqueue(new DefaultCallBack<ImageResponse>() {


                @Override
                protected void onSuccess(ImageResponse response) {
                    Log.e("test", response.getUrl());
                    // The overlay spans the extent reported by the response and is drawn with 0.14
                    // transparency.
                    GroundOverlayOptions   goo = new GroundOverlayOptions()
                            .positionFromBounds(getColorMapBound(response.getMinLat(), response.getMinLon(), response.getMaxLat(), response.getMaxLon()))
                            .transparency((float) 0.14);

                    // Glide rejects loads for a destroyed activity, so a response arriving after
                    // the screen has closed is dropped.
                    if (!isDestroyed()) {
                        Glide.with(WHGridForecastNewActivity.this)
                                .asBitmap()
                                .load(response.getUrl())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // The image key is recorded only when the bitmap arrives,
                                        // so a failed download leaves mTimeIndex empty and the
                                        // next refresh tries again.
                                        values = colorStr;
                                        areaType = finalValuetype;
                                        mTimeIndex = "" + timeIndex;
                                        Log.d(TAG, "色斑图加载成功");
                                        // 叠加显示在色斑图
                                        if (colorMapOverlay != null) {
                                            // The previous overlay is destroyed before the new one
                                            // is added, keeping one contour image on the map.
                                            colorMapOverlay.destroy();
                                        }

                                        colorMapOverlay = aMap.addGroundOverlay(goo);
                                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                                    }
                                });
                    }


                }

                @Override
                protected void onFail(Call<ImageResponse> call, Throwable e) {
                    super.onFail(call, e);
                    Log.e("test", String.valueOf(e.getMessage()));

                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();

                }
            });


        }
    }

    /**
     * 生成色斑图区域
     */
    private LatLngBounds getColorMapBound(Double minLat, Double minLng, Double maxLat, Double maxLng) {
        // LatLngBounds takes the southwest corner first and the northeast corner second, matching
        // the min and max values the server returns.
        LatLngBounds bound = new LatLngBounds(
                new LatLng(minLat, minLng),       // 西南,左下角（minLat,minLng）
                new LatLng(maxLat, maxLng));      // 东北,右上角（maxLat,maxLng）
        return bound;
    }


    /**
     * Threshold list sent as "values" with the contour request; null for codes not listed. Each
     * list has one entry fewer than the colour list getColors returns for the same code, for
     * example 6 thresholds and 7 colours for ER01. The string is also part of the image key.
     */
    public String getColor() {
        String colorStr = null;
        if (element.equals("TMP")) {
            colorStr = "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";

        } else if (element.equals("VIS")) {
            colorStr = "0.05,0.1,0.2,0.5,0.75,1,7.5,10";

        } else if (element.equals("ERH")) {
            colorStr = "10,20,30,40,50,60,70,80,90";

        } else if (element.equals("ER01")) {
            colorStr = "0.1,1.6,7,15,40,50";

        } else if (element.equals("ER03")) {
            colorStr = "0.1,3,10,20,50,70";

        } else if (element.equals("ER24")) {
            colorStr = "0.1,10,25,50,100,250";

        } else if (element.equals("TMAX")) {
            colorStr = "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";

        } else if (element.equals("TMIN")) {
            colorStr = "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";

        } else if (element.equals("EDA10")) {
            colorStr = "3.4,5.5,8.0,10.8,13.9,17.2,20.8,24.5,28.5,32.7,37.0,41.5,46.2,51.0,56.1";

        }
        return colorStr;
    }

    /**
     * Colour list sent as "colors" with the contour request; for each listed code it has n + 1
     * colours for the n thresholds from getColor.
     */
    public String getColors() {
        String colorStr = null;
        if (element.equals("TMP")) {
            colorStr = "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";

        } else if (element.equals("VIS")) {
            colorStr = "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF";

        } else if (element.equals("ERH")) {
            colorStr = "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9,#102C91,#061E78,#000E50";

        } else if (element.equals("ER01")) {
            colorStr = "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";

        } else if (element.equals("ER03")) {
            colorStr = "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";

        } else if (element.equals("ER24")) {
            colorStr = "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";

        } else if (element.equals("TMAX")) {
            colorStr = "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";

        } else if (element.equals("TMIN")) {
            colorStr = "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";

        } else if (element.equals("EDA10")) {
            colorStr = "#ffffff,#cdc9fc,#8cedfe,#4a4cfe,#3c54d8,#3bb15d,#a1e33c,#e1f535,#fdde35,#fd9f37,#fe5b3a,#f62e37,#c8121f,#7c1018,#e432fc,#f653fe";
        }
        return colorStr;
    }


    /**
     * Builds the value markers on a background thread. Each row i is placed at minLat + yGap*i and
     * each column at minLon + xGap*index. With minLat 28.9 and yGap 0.1, row 3 sits at latitude
     * 29.2. The loop checks `request` before every addMarker and addPolygon and abandons the whole
     * run once a newer requestGridData has set it.
     */
    private void addGridValue(GridValueResponse result) {
        // Captured on the calling thread; comparing it with gridGeneration inside the lock lets a
        // later requestGridData stop this run.
        final int generation = gridGeneration;

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (result != null) {
                    WindGridValueResponse result1 = result.getResult();

                    if (result1 != null) {
                        double xStart = result1.getMinLat();
                        double yStart = result1.getMinLon();
                        double xGap = result1.getxGap();
                        double yGap = result1.getyGap();
                        aMap.getProjection().getVisibleRegion();

                        List<List<Double>> result4 = result1.getData();

                        // Branches in priority order: a data grid gives value text markers;
                        // otherwise features give filled polygons; otherwise EDA10 gives wind
                        // barbs from the speed and direction grids.
                        if (result1 != null && result1.getData() != null) {
                            for (int i = 0; i < result4.size(); i++) {
                                double xSize = xStart + yGap * i;

                                List<Double> itemss = result4.get(i);
                                double ySize = 0.0;

                                for (int index = 0; index < itemss.size(); index++) {
                                    Double aDouble = itemss.get(index);
                                    double value = 0;
                                    if (aDouble != null) {
                                        // Converts each cell: TM codes from Kelvin to whole
                                        // degrees Celsius (293.4 gives 20), VIS from metres to
                                        // kilometres (1500 gives 1.5), precipitation codes
                                        // unchanged, others rounded. A null cell stays 0.
                                        if (element.indexOf("TM") != -1) {
                                            value = Math.round(aDouble - 273.15);
                                        } else if (element.indexOf("VIS") != -1) {
                                            value = aDouble / 1000.0;
                                        } else if (element.indexOf("ER01") != -1 || element.indexOf("ER03") != -1 || element.indexOf("ER24") != -1) {
                                            value = aDouble;
                                        } else {
                                            value = Math.round(aDouble);
                                        }

                                    }
                                    ySize = yStart + xGap * index;
                                    LatLng latLng = new LatLng(xSize, ySize, false);
                                    MarkerOptions markerOption = new MarkerOptions();
                                    markerOption.position(latLng);
                                    TextView tv = new TextView(WHGridForecastNewActivity.this);
                                    tv.setPadding(25, 25, 25, 25);
                                    int index2 = element.indexOf("ER01");
                                    if (index2 != -1 || element.indexOf("ER03") != -1 || element.indexOf("ER24") != -1) {

                                        // Precipitation below 0.1 gets no marker at all; every
                                        // other precipitation value is drawn in #333333.
                                        if (value < 0.1) {
                                            tv.setTextColor(Color.WHITE);
                                            //无降水不显示
                                            continue;

                                        } else if (value <= 1.6) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 7) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 15) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 40) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 50) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        }
                                    } else if (element.indexOf("TM") != -1) {

                                        if (value <= -20) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= -16) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= -12) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= -8) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= -4) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 0) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 4) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 8) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 12) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 16) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 20) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 24) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 28) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 32) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 36) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 40) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 44) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 48) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        }

                                    } else if (element.indexOf("VIS") != -1) {

                                        if (value <= 0.05) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 0.1) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 0.2) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 0.5) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 0.75) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 1) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 7.5) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 10) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else {
                                            // Visibility above 10 km is drawn in white; lower
                                            // visibility values use #333333.
                                            tv.setTextColor(Color.WHITE);
                                        }
                                    } else if (element.indexOf("ERH") != -1) {

                                        if (value <= 10) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 20) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 30) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 40) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 50) {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        } else if (value <= 60) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 70) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 80) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else if (value <= 90) {
                                            tv.setTextColor(Color.parseColor("#333333"));


                                        } else {
                                            tv.setTextColor(Color.parseColor("#333333"));

                                        }
                                    } else {
                                        tv.setTextColor(Color.parseColor("#333333"));

                                    }


                                    // Visibility text goes through deleteZeroNew and other values
                                    // through deleteZero.
                                    if (element.contains("VIS")) {
                                        String string = Utils.deleteZeroNew(value);
                                        Log.e("test", string);

                                        tv.setText(string);

                                    } else {
                                        tv.setText(Utils.deleteZero(value));
                                    }
                                    // 控制显示字体的大小
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    markerOption.icon(BitmapDescriptorFactory.fromView(tv));
                                    markerOption.zIndex(10);
                                    // The lock check comes before each addMarker; on a raised
                                    // request or a newer generation the whole run returns, leaving
                                    // the rest of the grid undrawn.
                                    synchronized (polygonMarkerList) {
                                        if (WHGridForecastNewActivity.this.request || generation != gridGeneration) {
                                            return;
                                        }
                                        Marker marker = aMap.addMarker(markerOption);
                                        //将新生成的marker添加至数据集合中
                                        polygonMarkerList.add(marker);
                                    }
                                }

                            }


                        } else if (result1.getFeatures() != null && result1.getFeatures().size() > 0) {
                            List<WindGridValueResponse.Features> features = result1.getFeatures();
                            for (WindGridValueResponse.Features fe : features) {
                                //填充色
                                String fillColor = fe.getProperties().fillColor;


                                // White fills are skipped for precipitation codes. A
                                // seven-character "#rrggbb" gets an "FF" alpha prefix, so
                                // "#a7f197" becomes "#FFa7f197".
                                if (fillColor.indexOf("#ffffff") != -1 &&
                                        (element.equals("ER01") ||
                                                element.equals("ER03") ||
                                                element.equals("ER24"))) {
                                    continue;
                                }

                                if (fillColor.length() == 7) {
                                    fillColor = "#FF" + fillColor.substring(1, fillColor.length());
                                }

                                // Feature coordinates are [longitude, latitude] pairs; each ring
                                // becomes one polygon with no stroke and a z-index that
                                // AutoStationUtil derives from the fill colour.
                                List<List<List<Double>>> coordinates = fe.getGeometry().getCoordinates();

                                // 遍历每一个面经纬度
                                for (List<List<Double>> lastStep : coordinates) {

                                    PolygonOptions polygonOptions = new PolygonOptions();
                                    List<LatLng> pointList = new ArrayList<>();
                                    for (int z = 0; z < lastStep.size(); z++) {
                                        List<Double> item = lastStep.get(z);
                                        Double latitude = item.get(1);
                                        Double longitude = item.get(0);

                                        pointList.add(new LatLng(latitude, longitude, false));

                                    }
                                    polygonOptions.addAll(pointList);
                                    polygonOptions.fillColor(Color.parseColor(fillColor));
                                    polygonOptions.strokeWidth(0);
                                    polygonOptions.zIndex(AutoStationUtil.getZindex(fillColor));

                                    synchronized (polygonMarkerList) {
                                        if (WHGridForecastNewActivity.this.request || generation != gridGeneration) {
                                            return;
                                        }
                                        polygonImg = aMap.addPolygon(polygonOptions);
                                        polygonImgs.add(polygonImg);
                                    }
                                }
                            }
                        } else if (element.indexOf("EDA10") != -1) {
                            // Wind branch: the speed and direction grids share the origin and gaps
                            // of the value grid, and rows and columns are placed the same way.
                            // Cells with a null, negative or over-999 speed or direction are
                            // skipped.
                            List<List<Double>> direct = result1.getDirect();
                            List<List<Double>> spead = result1.getSpeed();
                            double xStart1 = result1.getMinLat();
                            double yStart1 = result1.getMinLon();
                            double xGap1 = result1.getxGap();
                            double yGap1 = result1.getyGap();
                            aMap.getProjection();

                            //整个区域添加mark
                            for (int i = 0; i < spead.size(); i++) {
                                double xSize = xStart1 + yGap1 * i;

                                List<Double> item1 = spead.get(i);
                                List<Double> item2 = direct.get(i);
                                double ySize = 0.0;
                                for (int index = 0; index < item1.size(); index++) {
                                    //风速
                                    Double aDouble = item1.get(index);
                                    //风向
                                    Double aDouble1 = item2.get(index);

                                    if (aDouble == null || aDouble < 0 || aDouble > 999) {
                                        continue;
                                    }
                                    if (aDouble1 == null || aDouble1 < 0 || aDouble1 > 999) {
                                        continue;
                                    }

                                    ySize = yStart1 + xGap1 * index;

                                    LatLng latLng = new LatLng(xSize, ySize, false);
                                    MarkerOptions markerOption = new MarkerOptions();
                                    markerOption.position(latLng);

                                    ImageView imageView = new ImageView(WHGridForecastNewActivity.this);
                                    imageView.setImageResource(WarningPicUtil.getWindPic(Math.round(aDouble / 2) + ""));
                                    imageView.setRotation(aDouble1.floatValue());

                                    //加载一个黑色的
                                    imageView.setColorFilter(0xff000000);

                                    // The barb level comes from the speed, and the asset path from
                                    // both: a speed of 9.2 at level n reads "wind/warn/n.png", a
                                    // speed of 5 reads "wind/normal/n.png".
                                    int windBarLevel = Utils.getWindBarLevel(aDouble.floatValue());

                                    rotateBitmap(getImageFromAssetsFile("wind/" + (aDouble >= WARN_WIND_SPEED ? "warn/" : "normal/") + windBarLevel + ".png"), aDouble1.floatValue());

                                    // The icon is the barb image rotated by the direction in
                                    // degrees and wrapped by getMarkerView together with the speed
                                    // text.
                                    markerOption
                                            .icon(BitmapDescriptorFactory
                                                    .fromView(getMarkerView(rotateBitmap(getImageFromAssetsFile("wind/" + (aDouble >= WARN_WIND_SPEED ? "warn/" : "normal/") + windBarLevel + ".png"), aDouble1.floatValue()), aDouble.floatValue(), aDouble1.floatValue())));

                                    synchronized (polygonMarkerList) {
                                        if (WHGridForecastNewActivity.this.request || generation != gridGeneration) {
                                            return;
                                        }

                                        Marker marker = aMap.addMarker(markerOption);
                                        //将新生成的marker添加至数据集合中
                                        polygonMarkerList.add(marker);
                                    }
                                }

                            }

                        }
                    }

                }

            }
        }).start();


    }

    //旋转
    private Bitmap rotateBitmap(Bitmap bitmap, float rotateDegree) {
        // A null bitmap, such as from a missing asset, gives null.
        if (bitmap == null) {
            return null;

        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree);
        // createBitmap can return the source itself when the matrix changes nothing, as with a 0°
        // rotation; the source is then kept, otherwise it is recycled, so callers must not use the
        // bitmap they passed in.
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

        if (rotateBitmap.equals(bitmap)) {
            return rotateBitmap;
        }
        bitmap.recycle();

        return rotateBitmap;
    }

    /**
     * Decodes a bitmap from the assets folder; an IOException, such as a missing file, is printed
     * and null is returned.
     */
    private Bitmap getImageFromAssetsFile(String filePath) {
        Bitmap image = null;

        try {
            InputStream open = am.open(filePath);
            image = BitmapFactory.decodeStream(open);


            // 关闭资源文件流
            if (null != open) {
                open.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        return image;
    }

    /**
     * Inflates the wind marker layout with the rotated barb and the speed text, and returns null
     * for a null bitmap. The padding shifts the barb by direction quadrant: 0 to 90 degrees gets
     * 25 dp left and 20 dp bottom, above 90 to 180 gets 25 dp left and 20 dp top, 270 and above
     * gets 20 dp bottom, and the rest gets 20 dp top.
     */
    private View getMarkerView(Bitmap view, float WindSpeed, float WindDerection) {
        if (view == null) {
            return null;
        }
        View markView = LayoutInflater.from(this).inflate(R.layout.layout_wind_marker_new, null);
        ImageView iv_wind = markView.findViewById(R.id.iv_wind);
        ImageView iv_marker = markView.findViewById(R.id.iv_marker);

        TextView tv_marker_value = markView.findViewById(R.id.tv_marker_value);
        LinearLayout ll = markView.findViewById(R.id.ll);

        // The speed is formatted with at most one decimal, 9.26 giving "9.3", then passed through
        // deleteZero.
        String s = Utils.deleteZero(new DecimalFormat("#.#").format(WindSpeed));
        tv_marker_value.setText(s);


        if(WindDerection<=180&&WindDerection>=0){
            if(WindDerection<=90){
                ll.setPadding((int) getResources().getDimension(R.dimen.dp_25),0,0
                        , (int) getResources().getDimension(R.dimen.dp_20));

            }else{
                ll.setPadding((int) getResources().getDimension(R.dimen.dp_25),(int) getResources().getDimension(R.dimen.dp_20),0
                        , 0);

            }
        }else{
            if(WindDerection>=270){
                ll.setPadding(0,0,0
                        , (int) getResources().getDimension(R.dimen.dp_20));

            }else{
                ll.setPadding(0,(int) getResources().getDimension(R.dimen.dp_20),0
                        , 0);

            }
        }





        if (view != null) {
            iv_wind.setImageBitmap(view);
        }

        return markView;
    }

    /**
     * Variant that shows the station-name text, hides the marker icon and sets the bitmap as the
     * wind image.
     */
    private View getMarkerView(Bitmap view) {
        View markView = LayoutInflater.from(this).inflate(R.layout.layout_wind_marker, null);
        TextView tv_station_name = markView.findViewById(R.id.tv_station_name);
        tv_station_name.setVisibility(View.VISIBLE);
        ImageView iv_wind = markView.findViewById(R.id.iv_wind);
        ImageView iv_marker = markView.findViewById(R.id.iv_marker);
        iv_marker.setVisibility(View.GONE);

        iv_wind.setImageBitmap(view);
        return markView;
    }


    /**
     * Attaches the handlers, then prepares the state that requestTime reads: areaValues, the
     * element lists, the default area button and the seek position. requestTime is called last so
     * that its callback finds typeArrNew and the ruler ready.
     */
    public void setListener() {
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves back to the start of the current block, or one block further when already
                // there: index 20 passes 12, the distance back to 8; 35 passes 4 (to 31); 44
                // passes 5 (to 39); 48 or above steps back one. Both hour branches use the same
                // rules.
                if (hh.equals("20")) {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();

                    int currentIndex = mRulerView.getCurrentIndex();

                    Log.e("test", "currentIndex:" + currentIndex);

                    if (currentIndex <= 31) {
                        currentIndex = currentIndex - 8;
                        mRulerView.prev(currentIndex);

                    } else if (currentIndex > 31 && currentIndex <= 39) {
                        mRulerView.prev(currentIndex - 31);

                    } else if (currentIndex > 39 && currentIndex < 48) {
                        mRulerView.prev(currentIndex - 39);

                    } else if (currentIndex >= 48) {
                        mRulerView.prev(1);
                    }
                } else {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();

                    int currentIndex = mRulerView.getCurrentIndex();

                    Log.e("test", "currentIndex:" + currentIndex);

                    if (currentIndex <= 31) {
                        currentIndex = currentIndex - 8;
                        mRulerView.prev(currentIndex);

                    } else if (currentIndex > 31 && currentIndex <= 39) {
                        mRulerView.prev(currentIndex - 31);

                    } else if (currentIndex > 39 && currentIndex < 48) {
                        mRulerView.prev(currentIndex - 39);

                    } else if (currentIndex >= 48) {
                        mRulerView.prev(1);
                    }

                }


            }
        });

        // Passes the distance to the next block start, 31, 39 or 47, and a single step from 47 on:
        // index 20 passes 11 and index 35 passes 4.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hh.equals("20")) {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();
                    int currentIndex = mRulerView.getCurrentIndex();

                    Log.e("test", "currentIndex:" + currentIndex);

                    if (currentIndex < 31) {
                        mRulerView.next(31 - currentIndex);
                    } else if (currentIndex < 39) {
                        mRulerView.next(39 - currentIndex);
                    } else if (currentIndex < 47) {
                        mRulerView.next(47 - currentIndex);
                    } else if (currentIndex >= 47) {
                        mRulerView.next(1);
                    }
                } else {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();
                    int currentIndex = mRulerView.getCurrentIndex();

                    Log.e("test", "currentIndex:" + currentIndex);

                    if (currentIndex < 31) {
                        mRulerView.next(31 - currentIndex);
                    } else if (currentIndex < 39) {
                        mRulerView.next(39 - currentIndex);
                    } else if (currentIndex < 47) {
                        mRulerView.next(47 - currentIndex);
                    } else if (currentIndex >= 47) {
                        mRulerView.next(1);
                    }

                }


            }
        });


        // Single-step ruler moves in either direction.
        prev_ruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RulerView mRulerView = scrollRulerLayout.getmRulerView();
                mRulerView.prev(1);


            }
        });

        next_ruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RulerView mRulerView = scrollRulerLayout.getmRulerView();
                mRulerView.next(1);


            }
        });


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Toggles the location dot by updating myLocationStyle and applying it to the map again.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);  //设置是否显示定位小蓝点
                    aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);  //设置是否显示定位小蓝点
                    aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
                }
            }
        });

        // An area change sets check so the camera-finish caused by the moves below does not
        // refresh the grid a second time, then clears the map and requests the current slot. City
        // uses areaIndex 0 and seek 4, hides the city boundary lines and zooms to 8.6 at 30.7,
        // 114.3. Province uses areaIndex 1 and seek 3, shows the lines, zooms to 6.1 and switches
        // wind to web mode when EDA10 is active.
        rgArea.setOnCheckedChangeListener((group, checkedId) -> {
            check = true;
            if (checkedId == R.id.tv_city) {
                areaIndex = 0;
                bubbleSeekBar.setProgress(4);

                showCityBoundary(false);

                aMap.moveCamera(CameraUpdateFactory.zoomTo(8.6f));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.7, 114.3)));

            } else if (checkedId == R.id.tv_province) {
                if (element.equals("EDA10")) {

                    iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_check));
                    tv_wind_new.setTextColor(Color.parseColor("#3687FF"));
                    showWindLc = true;

                }

                areaIndex = 1;
                bubbleSeekBar.setProgress(3);
                showCityBoundary(true);


                aMap.moveCamera(CameraUpdateFactory.zoomTo(6.1f));

                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));

            }

            clearMapAll();

            String time = etTime.getText().toString();

            requestData(time, timeFormatstr);
        });

        // Switching values off removes the markers without a request; switching them on calls
        // requestGridData with the stored time index, which fetches values and, if the key no
        // longer matches, a new image.
        showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowText) {

                    isShowText = !isShowText;

                    clearRainMarker();
                    img_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_show_num_nor));
                    tv_num.setTextColor(Color.parseColor("#333333"));


                } else {

                    isShowText = !isShowText;

                    img_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_show_num_pre));
                    tv_num.setTextColor(Color.parseColor("#3686FF"));

                    requestGridData(timeInde);


                }

            }
        });

        // Returns to zoom 6 with the orientation-dependent centre used at start-up.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6f);

                aMap.moveCamera(cameraUpdate);

                int screenOrientation = getResources().getConfiguration().orientation;
                // 检查屏幕方向
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 手机处于竖屏模式

                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));

                } else {
                    // 手机处于横屏模式
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));

                }
            }
        });


        // Reads the selection state only and starts no request.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (defaultValue == -1) {
                    defaultValue = position;
                    return;
                }
                String time;
                String valueTemp;
                tvTilte.setTextColor(Color.parseColor("#333333"));

                if (isChecked) {
                    if (element.equals("ER01")) {

                    }
                    time = etTime.getText().toString();
                } else {
                    valueTemp = etTime.getText().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A forecast-hour pick refreshes the grid for timeInde; the chosen hour itself is not part
        // of the request.
        spFhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("test", "onItemSelected");
                requestGridData(timeInde);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps the seek bar between 1 and its maximum.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
                if (progress > 1) {
                    bubbleSeekBar.setProgress(--progress);
                }
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + progress);
                if (progress < bubbleSeekBar.getMax()) {
                    bubbleSeekBar.setProgress(++progress);
                }
            }
        });
        // Progress changes are only logged.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "getProgressOnFinally: ");
                String time = etTime.getText().toString();
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });

        // Opens the date dialog; a valid pick comes back through getTimeData.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });

        // Fetches the newest issue time again and rebuilds the ruler.
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTime();
            }
        });

        // Steps the forecast-hour spinner and refreshes the grid, doing nothing at either end of
        // fhourList.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spFhour.getSelectedItemPosition();
                if (position == 0) {
                    return;
                }
                spFhour.setSelection(--position);
                requestGridData(timeInde);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spFhour.getSelectedItemPosition();

                if (position == fhourList.size() - 1) {
                    return;
                }
                spFhour.setSelection(++position);
                requestGridData(timeInde);

            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            // Stores zoom for requestGridData, refreshes the 鄂州 label, then refreshes the grid
            // unless an area change has set check, which this call consumes. From 6 to below 8 the
            // label is rgb(66, 66, 66), from 8 to 9 rgb(49, 48, 48), and otherwise the existing
            // label is hidden. Example: a move ending at 7.2 re-adds the lighter grey label.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.zoom;
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textview = new TextView(WHGridForecastNewActivity.this);
                    textview.setText("鄂州");
                    textview.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textview)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOption);

                    //将新生成的marker添加至数据集合中
                    polygonMarkerList.add(eZhouMarker);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }

                    TextView textview = new TextView(WHGridForecastNewActivity.this);
                    textview.setText("鄂州");
                    textview.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textview)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOption);

                    //将新生成的marker添加至数据集合中
                    polygonMarkerList.add(eZhouMarker);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.e("test", "onCameraChangeFinish: 放大的级别为: ==" + zoom);


                if (!check) {
                    requestGridData(timeInde);
                } else {
                    check = false;
                }
            }
        });
        // A marker tap starts a reverse-geocode query within 100 m of the marker's position in GPS
        // coordinates; returning true consumes the tap.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng position = marker.getOptions().getPosition();

                double latitude = position.latitude;
                double longitude = position.longitude;


                latLonPoint = new LatLonPoint(latitude, longitude);

                //逆地理编码查询条件：范围100米，坐标类型为GPS
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.GPS);
                //异步查询
                geocoderSearch.getFromLocationAsyn(query);
                return true;
            }
        });

        // Set before requestTime, which indexes it with areaIndex.
        areaValues = new String[]{"BFWH", "BCWH"};

        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
        }
        // For the station named 江夏 the spType list drops its third entry and the camera moves to
        // the station at zoom 9.8.
        if (staInfoBean.getName().equals("江夏")) {
            typeArr = new String[]{"1小时降水", "气温"};
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(staInfoBean.getLat(), staInfoBean.getLon()), 9.8f, 0, 0)));

        } else {
            typeArr = new String[]{"1小时降水", "气温", "风速风向"};

        }

        areaArr = new String[]{"武汉市", "湖北省"};


        // The GeocodeSearch constructor declares AMapException; when it throws, geocoderSearch
        // stays null.
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                Log.d(TAG, "onRegeocodeSearched: " + i);
                Log.d(TAG, "onGeocodeSearched: " + i);
                // On success with a formatted address, the tapped point and the etTime text are
                // read; a missing address shows a toast, and a non-success code is shown as its
                // number.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null &&
                            regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                        String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        double lat = latLonPoint.getLatitude();
                        double lng = latLonPoint.getLongitude();

                        String time = etTime.getText().toString();

                    } else {
                        ToastUtil.showToast("检索位置失败 ");

                    }

                } else {
                    ToastUtil.showToast(i + "");
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // Element spinner: clears the map, sets element, icon, title and wind controls for the
        // picked label, then requests the current slot. It indexes typeArrNew by position, so
        // typeArrNew must match the adapter.
        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clearMapAll();

                String s = typeArrNew[position];
                Log.e("test", "spinner:" + s);

                switch (s) {
                    case "降水":
                        ll_wind.setVisibility(View.GONE);
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_pre));
                        // For precipitation the range title is kept from index 31 on; below that
                        // only the text after the last "-" is shown, which is the whole title in
                        // the hourly zone.
                        if (topIndex >= 31) {
                            tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                        } else {
                            tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        }



                        // The precipitation code follows the zone of the last ruler index: ER01
                        // below 31, ER03 below 47, ER24 otherwise.
                        if (topIndex < 31) {
                            element = "ER01";
                        } else if (topIndex < 47) {
                            element = "ER03";
                        } else {
                            element = "ER24";
                        }
                        showImg.setVisibility(View.VISIBLE);
                        break;

                    case "气温":
                        ll_wind.setVisibility(View.GONE);
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_temp));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));

                        element = "TMP";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "最高温":
                        ll_wind.setVisibility(View.GONE);
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_main_temp_max_pre));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));

                        element = "TMAX";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "最低温":
                        ll_wind.setVisibility(View.GONE);
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_main_temp_min_pre));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));

                        element = "TMIN";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "风":
                        // In the province area wind switches to web mode at once; the city area
                        // keeps the current showWindLc.
                        if (rgArea.getCheckedRadioButtonId() == R.id.tv_province) {

                            iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_check));
                            tv_wind_new.setTextColor(Color.parseColor("#3687FF"));
                            showWindLc = true;

                        }
                        ll_wind.setVisibility(View.VISIBLE);
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));

                        element = "EDA10";
                        showImg.setVisibility(View.VISIBLE);

                        break;
                }

                tvTilte.setTextColor(Color.parseColor("#333333"));

                if (defaultValue == -1) {
                    defaultValue = position;
                    return;
                }

                // Passes the etTime text as the issue time, held in a local variable named
                // areaType.
                String areaType = etTime.getText().toString();
                requestData(areaType, timeFormatstr);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchPolylines = new ArrayList<>();


        // County boundary lines are built on a background thread at start-up.
        showCountyBoundary(true);

        // spType uses the older labels; sp_type_new starts with the three-entry list on
        // CommonSpinnerAdapter, which onItem later replaces with GridForecastElementAdapter when
        // the ruler changes zones.
        spType.setAdapter(new GridForecastElementAdapter(this, Arrays.asList(typeArr)));
        spType.setSelection(0);
        typeArrNew = new String[]{"降水", "气温", "风"};
        sp_type_new.setAdapter(new CommonSpinnerAdapter(this, Arrays.asList(typeArrNew)));
        sp_type_new.setSelectedIndex(0);


        ((RadioButton) (rgArea.getChildAt(0))).setChecked(true);
        bubbleSeekBar.setProgress(4);

        // Empty until requestData fills it, so ivNext has a list to compare against before the
        // first response.
        fhourList = new ArrayList<>();
        requestTime();
    }

    /**
     * Records the wanted visibility in cityBoundaryShown and applies it on a new thread. The
     * thread reads the latest value inside cityBoundaryLock, so after quick toggles the lines end
     * in the last requested state. The first show builds red polylines of width 3 at z-index 101
     * from MyApplication's city bounds; later calls only change visibility.
     */
    private void showCityBoundary(boolean check) {
        cityBoundaryShown = check;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (cityBoundaryLock) {
                boolean check = cityBoundaryShown;

                if (check) {

                    if (cityPolylines != null && cityPolylines.size() != 0) {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(check);
                            }
                        }
                    } else {
                        cityPolylines = new ArrayList<>();

                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();

                        // 遍历每一个面经纬度
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLonList = bound.get(i);
                            List<LatLng> pointList = new ArrayList<>();
                            for (int z = 0; z < latLonList.size(); z++) {
                                pointList.add(new LatLng(latLonList.get(z).getLat(), latLonList.get(z).getLon()));
                            }

                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(pointList).color(Color.RED);

                            polylineOptions.zIndex(101f);
                            Polyline polyFillLine = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyFillLine);


                        }
                    }


                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(check);
                        }
                    }
                }

                }
            }
        });

        thread.start();

    }


    /**
     * Accepts a date from the dialog as "yyyy-MM-dd": a day after now is rejected with a toast,
     * and today or earlier is written into etTime. No request starts here.
     */
    @Override
    public void getTimeData(String currTime) {
        Log.d(TAG, "getTimeData: " + currTime);
        long currLong = System.currentTimeMillis();

        long selectTime = DateUtils.parseLongDate(currTime, "yyyy-MM-dd");

        if (selectTime > currLong) {
            ToastUtil.showToast("所选时间不能超过当前时间");
        } else {
            etTime.setText(currTime);
        }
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

    /**
     * The map's overlays are cleared before the MapView itself is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    /**
     * Passes the date part of etTime, the text before the first space, so the dialog opens on the
     * issue day.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", etTime.getText().toString().split(" ")[0]);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Shows or hides the county boundary lines on a new thread. On the first show each county
     * feature becomes one red polyline of width 5 at z-index 101, built from [longitude, latitude]
     * pairs in MyApplication's county data; later shows only make the stored lines visible.
     */
    private void showCountyBoundary(boolean check) {
        if (countyPolylines == null) {
            countyPolylines = new ArrayList<>();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e("test", System.currentTimeMillis() + "thread");

                if (check) {

                    if (countyPolylines != null && countyPolylines.size() != 0) {


                        for (Polyline polyline : countyPolylines) {
                            polyline.setVisible(true);
                        }


                    } else {
                        List<WHCountyResponseNew.FeaturesBean> features = MyApplication.getWuhanCountyNew().getFeatures();
                        // 遍历每一个面经纬度
                        for (int i = 0; i < features.size(); i++) {
                            WHCountyResponseNew.FeaturesBean featuresBean = features.get(i);
                            List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.zIndex(101f);

                            polylineOptions.width(5).color(Color.RED);

                            for (List<Double> list : coordinates) {
                                Double xd = list.get(0);
                                Double yd = list.get(1);
                                polylineOptions.add(new LatLng(yd, xd));
                            }

                            Polyline polyFillLine = aMap.addPolyline(polylineOptions);
                            countyPolylines.add(polyFillLine);

                        }
                    }

                } else {


                    for (Polyline polyline : countyPolylines) {
                        polyline.setVisible(false);
                    }


                }

                Log.e("test", System.currentTimeMillis() + "thread");


            }
        });

        thread.start();

    }

    /**
     * Opens the grid detail dialog with the data, address and point under the keys "observeData",
     * "address", "lat" and "lon".
     */
    private void showGridDialog(GridForecastBean observeData, String address, double lat, double lng) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", observeData);
        bundle.putString("address", address);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lng);

        GridForecastDialog stationDialog = new GridForecastDialog();
        stationDialog.setArguments(bundle);
        stationDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }


    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

    }

    public void initData() {
    }
}
