package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictSearch;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.ColorMapResponse;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VoiceView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

public class NewAutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener,
        EventListener {

    private static final String TAG = "XgAutoStationActivity";
    private View toggleBar;
    private CustomRadioButton rbWeatherStation;
    private CustomRadioButton rbAreaStation;
    private CustomRadioButton rbPress;
    private CustomRadioButton rbWind;
    private AMap aMap;
    private MapView mMapView;
    private String flag;
    private CustomRadioButton preButton;
    private CustomRadioButton anyTimePreButton;
    private RadioGroup areaTab;
    private TextView btnStationQuery;
    private Button btnAnyTimeQuery;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private RadioGroup stationTab;

    private ViewGroup layoutColorCard;

    /**
     * Date patterns with Chinese year, month, day, hour and minute markers.
     */
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private ClusterOverlay markerOverlay;
    /**
     * Starts at 0.
     */
    private int clusterRadius = 0;
    private DistrictSearch mDistrictSearch;
    private List<Polyline> searchPolylines;
    private Polyline cityPolyLine;
    private Polyline countyPolyline;
    private Polyline cjlyPolyline;
    private List<Polyline> cityPolylines;
    private List<Polyline> cjlyPolylines;

    private List<StaInfoEntity> lackList;

    private RadioGroup timeTab;
    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private EditText etSingleTimeValue;
    private CustomRadioButton cjly;
    private CustomRadioButton hz;
    private CustomRadioButton hb;

    private GroundOverlay colorMapOverlay;

    private List<List<LatLon>> cityBound;
    private PolylineOptions countyPolyLines;

    private BoundaryData autoStationCity;
    private Set<String> weatherSet = new HashSet<>();

    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private ImageView ivShowWeatherCode;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfData> curSurfData;
    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CustomRadioButton crAnytimesnow;

    private boolean isShowStationName;
    private boolean isShowStationNum;
    private CustomRadioButton crOther;
    private LinearLayout llSearch;
    private RadioGroup elementTab;
    private RadioGroup anyTimeElementTab;
    private TextView tvTableRank;
    private TextView tvDownload;
    private RadioGroup hourTab;
    private CheckBox showColorCardCheckBox;
    private AutoCompleteTextView autoCompleteTextView;

    private ImageView ivMyPosition;
    private ImageView prev;
    private ImageView next;
    private String area;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    private NiceSpinner spSubelement;
    private BoundaryData autoStationCounty;
    private ImageView ivPanel;
    private BoundaryData autoStationCjly;
    private ImageView ivClear;
    private ImageView ivVoice;
    private VoiceView voiceView;
    LoadingView promptDialog;
    /**
     * 识别事件
     */
    private EventManager asr;
    private boolean logTime = true;
    private boolean isVoiceRecognised = false;

    /**
     * Starts empty and holds recognition text.
     */
    String final_result = "";

    public NewAutoStationActivity() {
        // Hands the layout and title to the base toolbar activity.
        super(R.layout.live_activity_new_autostation, R.string.title_activity_autostation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores flag from the "pre" key of the saved state. On a first start it stays null.
            flag = savedInstanceState.getString("pre");

        }
        mMapView = findViewById(R.id.mv_autostation);
        // The MapView must get onCreate with the saved state before getMap is called, or the map
        // has no restored state to build from.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Rotation and tilt are turned off so the map stays north-up and flat.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setOnMapLoadedListener(this);

        try {
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mDistrictSearch.setOnDistrictSearchListener(this);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // The default range is inclusive and spans 24 hourly values. If the current hour is 15,
        // the start is hour 16 of the previous day and the end is hour 15.
        long now = System.currentTimeMillis();
        String nowHourStr = DateUtils.format(now, "yyyy-MM-dd HH");
        String timeValueStart = DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH");
        // The edit texts must already be bound by initView when these lines run, so this has to
        // stay after super.onCreate.
        etTimeValueStart.setText(timeValueStart);
        etTimeValueEnd.setText(nowHourStr);
        etSingleTimeValue.setText(nowHourStr);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        if (intent != null) {
            // area is null when the extra is absent. The TextUtils.isEmpty checks treat null and
            // an empty string the same way.
            area = intent.getStringExtra("area");
            Log.d(TAG, "initParms: " + area);
        }
    }


    /**
     * Starts empty.
     */
    String adCode = "";

    @Override
    public void onMapLoaded() {
        // With no area, the view is zoomed to 6 and the city boundary is drawn. With an area, the
        // view is zoomed out to 4 and the cjly boundary is drawn. In landscape the center is left
        // as it is.
        if (TextUtils.isEmpty(area)) {
            CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(6);
            aMap.moveCamera(zoomTo);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28, 112.5)));
            } else {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 116)));
            }
            showCityBoundary();
        } else {
            CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(4);
            aMap.moveCamera(zoomTo);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109)));
            }
            showCjlyBoundary();
        }
        Log.d(TAG, "Map Loaded...");
        // adCode is still empty for this first request and is passed as-is.
        if (isAnyTime()) {
            requestAnyTimeData(adCode);
        } else {
            searchElementData(adCode);
        }
    }

    public boolean isShowColorCard() {
        // The card counts as shown only while the check box is both enabled and checked. A
        // disabled box that is still checked gives false.
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    public void setColorCardVisibility(boolean visible) {
        if (visible) {
            String checkedTag = getCheckedTag(isAnyTime() ? anyTimeElementTab : elementTab);
            int colorCardResId = (isAnyTime() ?
                    MeteoElementUtil.getAnyTimeMeteoElement(checkedTag) :
                    MeteoElementUtil.getSingleMeteoElement(checkedTag)).getColorCardResId();
            // These overrides test elementTab and the spinner's selected sub element by name. The
            // spinner's selected index must be a valid position in subElements.
            if (getCheckedTag(elementTab).equals("hum") && "露点温度".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                colorCardResId = R.layout.colorcard_temp;
            }
            if (getCheckedTag(elementTab).equals("pre") && "过去24小时降水".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                colorCardResId = R.layout.colorcard_sum_pre;
            }
            // A resource id of 0 means the element has no color card, so the panel is hidden.
            if (colorCardResId != 0) {
                // The card is inflated without attaching, and the container is cleared before
                // adding it. This way only one card is ever shown.
                View colorcard = LayoutInflater.from(this).inflate(colorCardResId, layoutColorCard, false);

                layoutColorCard.removeAllViews();
                layoutColorCard.addView(colorcard);

                layoutColorCard.setVisibility(View.VISIBLE);
            } else {
                layoutColorCard.setVisibility(View.GONE);
            }
        } else {
            layoutColorCard.setVisibility(View.GONE);
        }
    }

    private boolean isAnyTime() {
        return timeTab.getCheckedRadioButtonId() == R.id.rb_any_time;
    }

    private boolean isArea() {
        return stationTab.getCheckedRadioButtonId() == R.id.rb_area_station;
    }

    private boolean isCountryStation() {
        return stationTab.getCheckedRadioButtonId() == R.id.rb_country_station;
    }

    private boolean isOtherElement() {
        return elementTab.getCheckedRadioButtonId() == R.id.other;
    }

    private boolean isAnyTimeOtherElement() {
        return anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_snow;
    }

    /**
     * Shifts each edge of the server's color map bounds so the image lines up with the map for
     * that area. For "hb" with minLat 29 and maxLat 33.3, the south edge becomes 28.55 and the
     * north edge 33.15. Any other area value leaves the bounds unchanged. The switch on a String
     * throws NullPointerException when area is null.
     */
    private LatLngBounds getColorMapBound(String area, float minLat, float minLon, float maxLat, float maxLon) {
        float latOffset1 = 0, latOffset2 = 0;
        float lonOffset1 = 0, lonOffset2 = 0;
        switch (area) {
            case "hb":
                latOffset1 = -0.45000002f;
                latOffset2 = -0.15f;
                lonOffset1 = -0.6f;
                lonOffset2 = 0.55f;
                break;
            case "hz":
                latOffset1 = -0.6f;
                lonOffset1 = 0.2f;
                latOffset2 = 0.35f;
                lonOffset2 = 0.1f;
                break;
            case "cjly":
                latOffset2 = 3.55f;
                latOffset1 = -4.1f;
                lonOffset1 = -1.5500001f;
                lonOffset2 = 1.75f;
                break;
        }
        return new LatLngBounds(new LatLng(minLat + latOffset1, minLon + lonOffset1),
                new LatLng(maxLat + latOffset2, maxLon + lonOffset2));
    }

    public void showAnyTimeColorMap(final String area, final String hourType, final String element) {
        // Any-time requests carry no level and no station number.
        showColorMap(null, area, hourType, element, null);
    }

    /**
     * 从服务器获取色斑图
     */
    public void showColorMap(String level, final String area, final String hourType, final String element, final String staNum) {
        // Station and missing-station markers are cleared before the request, so the color map
        // never sits on top of station markers.
        clearStation();
        clearLackStation();
        Call<ColorMapResponse> call;
        if (isAnyTime()) {
            // The hour or minute format for the time values depends on isHourType. The any-time
            // mode sends a start and an end, while single-time mode sends one time plus level and
            // staNum.
            final String startTime = isHourType() ? getRequestHourTime(etTimeValueStart) : getRequestMinuteTime(etTimeValueStart);
            final String endTime = isHourType() ? getRequestHourTime(etTimeValueEnd) : getRequestMinuteTime(etTimeValueEnd);
            call = Services.getMonitorService().getAnyTimeColorMap(area, element, hourType, startTime, endTime);
        } else {
            final String timeValue = isHourType() ? getRequestHourTime(etSingleTimeValue) : getRequestMinuteTime(etSingleTimeValue);
            call = Services.getMonitorService().getSingleColorMap(area, element, hourType, level, timeValue, staNum);
        }
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse response) {
                final GroundOverlayOptions goo = new GroundOverlayOptions()
                        .positionFromBounds(getColorMapBound(area, response.getMinLat(), response.getMinLon(), response.getMaxLat(), response.getMaxLon()));
                Glide.with(NewAutoStationActivity.this)
                        .asBitmap()
                        .load(response.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.d(TAG, "色斑图加载成功");
                                // The old overlay is removed only once a new bitmap has arrived.
                                // If the image never loads, the previous color map stays on
                                // screen.
                                if (colorMapOverlay != null) {
                                    colorMapOverlay.destroy();
                                }
                                colorMapOverlay = aMap.addGroundOverlay(goo);
                                colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                                // isAnyTime is read when the image arrives, not when the request
                                // was sent. The subtitle follows whatever tab is checked at that
                                // moment.
                                if (isAnyTime()) {
                                    showColorAnyTimeSubTitle();
                                } else {
                                    showColorTimeSubTitle();
                                }
                            }
                        });
            }

            // The loading view closes when the HTTP call ends, which can be before Glide has
            // finished loading the image.
            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * 按编码从服务器获取色斑图
     */
    public void showColorMapByCode(String level, final String staNameOrNum, final String hourType, final String element, final String staNum) {
        clearStation();
        clearLackStation();
        Call<ColorMapResponse> call;
        if (isAnyTime()) {
            final String startTime = isHourType() ? getRequestHourTime(etTimeValueStart) : getRequestMinuteTime(etTimeValueStart);
            final String endTime = isHourType() ? getRequestHourTime(etTimeValueEnd) : getRequestMinuteTime(etTimeValueEnd);
            call = Services.getMonitorService().getAnyTimeColorMapByCode(staNameOrNum, element, hourType, startTime, endTime);
        } else {
            final String timeValue = isHourType() ? getRequestHourTime(etSingleTimeValue) : getRequestMinuteTime(etSingleTimeValue);
            call = Services.getMonitorService().getSingleColorMapByCode(staNameOrNum, element, hourType, level, timeValue, staNum);
        }
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse response) {
                // Bounds for a color map fetched by code always use the "hb" offsets, whatever
                // station or area was asked for.
                final GroundOverlayOptions goo = new GroundOverlayOptions()
                        .positionFromBounds(getColorMapBound("hb", response.getMinLat(), response.getMinLon(), response.getMaxLat(), response.getMaxLon()));
                Glide.with(NewAutoStationActivity.this)
                        .asBitmap()
                        .load(response.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.d(TAG, "色斑图加载成功");
                                if (colorMapOverlay != null) {
                                    colorMapOverlay.destroy();
                                }
                                colorMapOverlay = aMap.addGroundOverlay(goo);
                                colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                                if (isAnyTime()) {
                                    showColorAnyTimeSubTitle();
                                } else {
                                    showColorTimeSubTitle();
                                }
                            }
                        });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        promptDialog = new LoadingView(this);

        // These lists are created here, before any boundary or search lines can be added to them.
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        cjlyPolylines = new ArrayList<>();
        btnStationQuery = $(R.id.btn_station_query);
        areaTab = $(R.id.area_tab);
        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        elementTab = $(R.id.element_tab);
        anyTimeElementTab = $(R.id.anytime_element_tab);
        hourTab = $(R.id.hour_tab);
        prev = $(R.id.prev);
        next = $(R.id.next);
        timeTab = $(R.id.rg_time_tab);
        llSingleTime = $(R.id.ll_single_time);
        llStartAndEndTime = $(R.id.ll_time_end_start);
        btnAnyTimeQuery = $(R.id.btn_anytime_query);
        rbAreaStation = $(R.id.rb_area_station);
        rbWeatherStation = $(R.id.rb_weather_station);
        stationTab = $(R.id.rg_station_tab);
        hz = $(R.id.hz);
        cjly = $(R.id.cjly);
        hb = $(R.id.hb);
        toggleBar = $(R.id.togglebar);
        rbPress = $(R.id.press);
        rbWind = $(R.id.wind);
        preButton = $(R.id.pre);
        anyTimePreButton = $(R.id.anytime_pre);
        crAnytimesnow = $(R.id.any_time_snow);

        ivShowWeatherCode = $(R.id.iv_show_weather_code);
        showTypeTab = $(R.id.rg_show_type);
        showColorMapBtn = $(R.id.show_colormap);
        crOther = $(R.id.other);
        layoutColorCard = $(R.id.layout_colorcard);
        showColorCardCheckBox = $(R.id.check_colorcard);
        spSubelement = $(R.id.sp_subelement);
        ivPanel = $(R.id.iv_panel);
        ivClear = $(R.id.iv_clear);
        ivVoice = $(R.id.iv_voice_recognise);

        autoCompleteTextView = $(R.id.auto_complete_tv);
        llSearch = $(R.id.ll_search);
        tvTableRank = $(R.id.tv_table_rank);
        cbStationName = (CheckBox) findViewById(R.id.cb_station_name);
        cbStationNum = (CheckBox) findViewById(R.id.cb_station_num);
        tvDownload = findViewById(R.id.tv_download);
        // INVISIBLE keeps the download view's space in the layout, unlike GONE.
        tvDownload.setVisibility(View.INVISIBLE);
        tvTableRank.setVisibility(View.VISIBLE);
        ivMyPosition = findViewById(R.id.iv_my_position);

        // The spinner and recognizer are set up only after every view above has been bound.
        initSubelementSpinner();
        initRecognize();

        // When an area is given, cjly is forced on and the other area and station choices are
        // hidden, so the user can't switch away from it.
        if (!TextUtils.isEmpty(area)) {
            cjly.setChecked(true);
            hb.setVisibility(View.GONE);
            hz.setVisibility(View.GONE);
            rbWeatherStation.setVisibility(View.GONE);
            rbAreaStation.setVisibility(View.GONE);
        }
    }

}
