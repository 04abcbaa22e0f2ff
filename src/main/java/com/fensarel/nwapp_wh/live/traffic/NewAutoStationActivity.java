/*
 * Shows surface weather-station observations on an AMap map, either as clustered text or wind
 * markers per station or as a server-drawn colour image laid over the map. The screen's radio
 * groups (area, station network, element, hour or minute, single time or range, display type) are
 * read afresh on every request. Nearly every change ends in searchElementData for a single time or
 * requestAnyTimeData for a range; these clear overlays, set the title and enqueue Retrofit calls
 * whose callbacks rebuild markers and the subtitle. Responses are cached in curSurfData, lackList
 * and arriveList, so the sub-element spinner, the ranking popup and the weather-code legend can
 * redraw without fetching again. A district search, fed by typed text or by speech-recognition
 * results, narrows queries through the trimmed administrative code held in adCode. Area outlines
 * are built once on background threads and afterwards only shown or hidden.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.ColorMapResponse;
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
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.speaker.AsrFinishJsonData;
import com.fensarel.nwapp_wh.speaker.AsrPartialJsonData;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VoiceView;
import com.google.gson.Gson;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;
import retrofit2.Call;


/**
 * The activity is its own map-loaded, district-search and speech-event listener, so onMapLoaded,
 * onDistrictSearched and onEvent below are where those asynchronous results come back. Clicks on
 * most views also return here through onClick, because setListener registers this activity as
 * their click listener.
 */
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
    /**
     * Restored from the saved-state bundle under key "pre". onSaveInstanceState always writes the
     * string "pre" there, so after a recreation this holds "pre"; on a fresh start it stays null.
     */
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

    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    /**
     * Multi-point layer of missing stations drawn by addLackMakerToMap. clearLackStation destroys
     * it and sets the reference to null, so a second clear does nothing.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Second multi-point layer, filled only by addLack2MakerToMap from SurfData rows and cleared
     * together with lackMarkerOverlay.
     */
    private MultiPointOverlay lack2MarkerOverlay;
    /**
     * The cluster overlay of station markers currently on the map. Each marker-building method
     * first calls clearStation, which destroys the previous overlay, and then stores its new
     * overlay here.
     */
    private ClusterOverlay markerOverlay;
    /**
     * Cluster radius handed to the marker overlays. Every searchElementData or requestAnyTimeData
     * call sets it to 30 for the hb area with area stations and to 15 otherwise. The wind overlay
     * converts it from dip to pixels; the text overlays receive it unconverted.
     */
    private int clusterRadius = 0;
    /**
     * Created in onCreate. It stays null if the constructor throws AMapException, which is why
     * every search path tests it before sending a query.
     */
    private DistrictSearch mDistrictSearch;
    /**
     * Red outlines of the last district-search result, added in onDistrictSearched and removed
     * from the map by clearPolyline.
     */
    private List<Polyline> searchPolylines;
    private Polyline cityPolyLine;
    private Polyline countyPolyline;
    private Polyline cjlyPolyline;
    /**
     * Dashed city outlines, built on the first showCityBoundary call and afterwards only shown or
     * hidden.
     */
    private List<Polyline> cityPolylines;
    /**
     * Solid cjly outlines, built on the first showCjlyBoundary call and afterwards only toggled.
     */
    private List<Polyline> cjlyPolylines;

    /**
     * Missing-station list from the last single-time response. The spinner listeners and the
     * subtitle read its size, so they expect a response to have arrived before they run.
     */
    private List<StaInfoEntity> lackList;

    private RadioGroup timeTab;
    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private EditText etSingleTimeValue;
    private CustomRadioButton cjly;
    private CustomRadioButton hz;
    private CustomRadioButton hb;

    /**
     * The colour image currently on the map. Each successful colour-map load destroys it and
     * replaces it; clearStation destroys it as well.
     */
    private GroundOverlay colorMapOverlay;

    private List<List<LatLon>> cityBound;
    private PolylineOptions countyPolyLines;

    private BoundaryData autoStationCity;
    /**
     * Distinct weather codes collected by initWeatherCode. Being a set, a code reported by many
     * stations is kept only once.
     */
    private Set<String> weatherSet = new HashSet<>();

    /**
     * Lines of the form "code：text" shown by the weather-code dialog. initWeatherCode rebuilds
     * them, and onClick passes the list into the dialog's bundle.
     */
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private ImageView ivShowWeatherCode;
    /**
     * Stations with data from the last range response. The range ranking popup filters and sorts a
     * copy of this list.
     */
    private List<SurfAnyTimeData> arriveList;
    /**
     * Stations with data from the last single-time response. It is reused to redraw markers when
     * the sub-element changes, to build the ranking table and to collect weather codes.
     */
    private List<SurfData> curSurfData;
    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CustomRadioButton crAnytimesnow;

    /**
     * Mirror the station-name and station-number check boxes. Their values are copied into each
     * new marker item, so a toggle triggers a full reload to redraw the labels.
     */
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
    /**
     * Intent extra read in initParms. When it is non-empty, initView locks the screen to the cjly
     * area and hides the other areas and the area and weather station tabs.
     */
    private String area;
    /**
     * Sub-elements attached to the spinner by initSubelementSpinner for every element except wind.
     * spSubelement.getSelectedIndex() indexes into this list throughout the class.
     */
    private List<MeteoSubElement> subElements;
    /**
     * Wind sub-elements, used instead of subElements while the wind element is checked; the
     * spinner index then refers to this list.
     */
    private List<MeteoWindSubElement> subWindElements;

    private NiceSpinner spSubelement;
    private BoundaryData autoStationCounty;
    private ImageView ivPanel;
    private BoundaryData autoStationCjly;
    private ImageView ivClear;
    private ImageView ivVoice;
    private VoiceView voiceView;
    /**
     * Loading indicator shown before each network request and dismissed in that request's
     * onComplete.
     */
    LoadingView promptDialog;
    /**
     * 识别事件
     */
    private EventManager asr;
    /**
     * When true, printLog appends the current time in milliseconds to each message.
     */
    private boolean logTime = true;
    /**
     * Raised when the voice button is pressed and lowered after a successful result has been
     * written into the search box. onTextChanged starts a district search only while it is raised.
     */
    private boolean isVoiceRecognised = false;

    /**
     * Best text of the latest partial result whose type is final_result. parseAsrFinishJsonData
     * copies it into the search box when the finish event reports success.
     */
    String final_result = "";

    /**
     * Passes the layout and the title resource to the base toolbar activity.
     */
    public NewAutoStationActivity() {
        super(R.layout.live_activity_new_autostation, R.string.title_activity_autostation);
    }

    /**
     * Restores the saved marker, wires the map, creates the district search and fills in the
     * default times. Loading data waits for onMapLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity receives a bundle, and the value read is the marker written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");

        }
        mMapView = findViewById(R.id.mv_autostation);
        // The MapView receives onCreate with the same bundle before getMap is called. This matches
        // the forwarding of pause, resume, destroy and save-state further down.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Rotation and tilt gestures are switched off, so the map stays north-up and flat.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // The first data load is deferred to onMapLoaded, which positions the camera and then
        // sends the first request.
        aMap.setOnMapLoadedListener(this);

        // If this throws, mDistrictSearch stays null; only district searches are disabled and the
        // rest of the screen works.
        try {
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Default times: the single time and the range end are set to the current hour, and the
        // range start to 23 hours earlier, so the range spans 24 hourly values counting both ends.
        // For example, an end at hour 10 gives a start at hour 11 of the previous day. The text
        // fields used here must already be bound by initView.
        long now = System.currentTimeMillis();
        String nowHourStr = DateUtils.format(now, "yyyy-MM-dd HH");
        String timeValueStart = DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH");
        etTimeValueStart.setText(timeValueStart);
        etTimeValueEnd.setText(nowHourStr);
        etSingleTimeValue.setText(nowHourStr);
    }

    /**
     * Reads the area extra. initView tests area, so the extra has to be read before initView runs.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        if (intent != null) {
            area = intent.getStringExtra("area");
            Log.d(TAG, "initParms: " + area);
        }
    }


    /**
     * Trimmed administrative code from the last successful district search; empty means queries
     * use the checked area tag instead. The clear icon, search text shorter than two characters
     * and the search key with short text all reset it to empty.
     */
    String adCode = "";

    /**
     * With no area extra, the camera zooms to 6, centres by orientation and the city outlines are
     * drawn. With an area extra, it zooms to 4, only portrait moves the centre and the cjly
     * outlines are drawn. The first request then runs with adCode still empty, so it queries by
     * area tag.
     */
    @Override
    public void onMapLoaded() {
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
        if (isAnyTime()) {
            requestAnyTimeData(adCode);
        } else {
            searchElementData(adCode);
        }
    }

    /**
     * True only when the check box is both enabled, which the showTypeTab listener allows only for
     * the colour-map display, and ticked.
     */
    public boolean isShowColorCard() {
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    /**
     * Picks the legend layout from the checked element's description. Two overrides apply: dew
     * point under hum uses the temperature legend, and 24-hour precipitation under pre uses the
     * summed-precipitation legend. Both overrides read elementTab and the spinner's selected
     * sub-element by name. A resource id of 0 hides the panel.
     */
    public void setColorCardVisibility(boolean visible) {
        if (visible) {
            String checkedTag = getCheckedTag(isAnyTime() ? anyTimeElementTab : elementTab);
            int colorCardResId = (isAnyTime() ?
                    MeteoElementUtil.getAnyTimeMeteoElement(checkedTag) :
                    MeteoElementUtil.getSingleMeteoElement(checkedTag)).getColorCardResId();
            if (getCheckedTag(elementTab).equals("hum") && "露点温度".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                colorCardResId = R.layout.colorcard_temp;
            }
            if (getCheckedTag(elementTab).equals("pre") && "过去24小时降水".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                colorCardResId = R.layout.colorcard_sum_pre;
            }
            if (colorCardResId != 0) {
                // Inflated with attachToRoot false so it can be added after removeAllViews has
                // dropped the previous legend; layoutColorCard therefore holds at most one legend.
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

    /**
     * These helpers read the current checked id of a radio group each time, so their answers
     * follow the UI and nothing is cached.
     */
    private boolean isAnyTime() {
        return timeTab.getCheckedRadioButtonId() == R.id.rb_any_time;
    }

    private boolean isArea() {
        return stationTab.getCheckedRadioButtonId() == R.id.rb_area_station;
    }

    private boolean isCountryStation() {
        return stationTab.getCheckedRadioButtonId() == R.id.rb_country_station;
    }

    /**
     * 'Other' in single-time mode and snow in range mode are the elements the minute mode hides.
     * The hourTab and stationTab listeners use these checks to fall back to precipitation.
     */
    private boolean isOtherElement() {
        return elementTab.getCheckedRadioButtonId() == R.id.other;
    }

    private boolean isAnyTimeOtherElement() {
        return anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_snow;
    }

    /**
     * Builds the image bounds from the server's min and max latitude and longitude plus fixed
     * offsets per area; an unlisted area leaves every offset at 0. Example for "hb" with minLat
     * 29, minLon 108, maxLat 33, maxLon 116: southwest (28.55, 107.4) and northeast (32.85,
     * 116.55). The sums are float arithmetic, so tiny rounding can appear.
     */
    private LatLngBounds getColorMapBound(String area, float minLat, float minLon, float maxLat, float maxLon) {
        float minLatOffset = 0, maxLatOffset = 0;
        float minLonOffset = 0, maxLonOffset = 0;
        switch (area) {
            case "hb":
                minLatOffset = -0.45000002f;
                maxLatOffset = -0.15f;
                minLonOffset = -0.6f;
                maxLonOffset = 0.55f;
                break;
            case "hz":
                minLatOffset = -0.6f;
                minLonOffset = 0.2f;
                maxLatOffset = 0.35f;
                maxLonOffset = 0.1f;
                break;
            case "cjly":
                maxLatOffset = 3.55f;
                minLatOffset = -4.1f;
                minLonOffset = -1.5500001f;
                maxLonOffset = 1.75f;
                break;
        }
        return new LatLngBounds(new LatLng(minLat + minLatOffset, minLon + minLonOffset),
                new LatLng(maxLat + maxLatOffset, maxLon + maxLonOffset));
    }

    /**
     * Range variant with no level and no station number. showColorMap picks the range start and
     * end itself because isAnyTime() is true.
     */
    public void showAnyTimeColorMap(final String area, final String hourType, final String element) {
        showColorMap(null, area, hourType, element, null);
    }

    /**
     * 从服务器获取色斑图
     */
    public void showColorMap(String level, final String area, final String hourType, final String element, final String staNum) {
        // Markers and the previous colour image are cleared before the request, so the map stays
        // empty until the new image arrives.
        clearStation();
        clearLackStation();
        Call<ColorMapResponse> call;
        // Range mode sends the start and end fields; single mode sends the one time field. Each is
        // reformatted by getRequestHourTime or getRequestMinuteTime according to the hour or
        // minute tab.
        if (isAnyTime()) {
            final String startTime = isHourType() ? getRequestHourTime(etTimeValueStart) : getRequestMinuteTime(etTimeValueStart);
            final String endTime = isHourType() ? getRequestHourTime(etTimeValueEnd) : getRequestMinuteTime(etTimeValueEnd);
            call = Services.getMonitorService().getAnyTimeColorMap(area, element, hourType, startTime, endTime);
        } else {
            final String timeValue = isHourType() ? getRequestHourTime(etSingleTimeValue) : getRequestMinuteTime(etSingleTimeValue);
            call = Services.getMonitorService().getSingleColorMap(area, element, hourType, level, timeValue, staNum);
        }
        // The loading view covers only the metadata request. onComplete dismisses it while Glide
        // may still be downloading the image.
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse response) {
                // The bounds come from this response and are captured in goo, so the image is
                // placed where the server said even if the area tab changes before the bitmap
                // arrives.
                final GroundOverlayOptions goo = new GroundOverlayOptions()
                        .positionFromBounds(getColorMapBound(area, response.getMinLat(), response.getMinLon(), response.getMaxLat(), response.getMaxLon()));
                Glide.with(NewAutoStationActivity.this)
                        .asBitmap()
                        .load(response.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.d(TAG, "色斑图加载成功");
                                // Destroying the previous image first keeps a single colour layer
                                // on the map.
                                if (colorMapOverlay != null) {
                                    colorMapOverlay.destroy();
                                }
                                colorMapOverlay = aMap.addGroundOverlay(goo);
                                colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                                // The subtitle is written only after the image is shown, and it
                                // reads the tabs as they are at that moment.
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

    /**
     * Binds views and creates the three polyline lists. The lists must exist before onMapLoaded
     * starts the boundary threads that fill them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        promptDialog = new LoadingView(this);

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
        tvDownload.setVisibility(View.INVISIBLE);
        tvTableRank.setVisibility(View.VISIBLE);
        ivMyPosition = findViewById(R.id.iv_my_position);

        // Spinner setup reads elementTab, stationTab and hourTab, so it must run after those views
        // are bound.
        initSubelementSpinner();
        // Registers this activity for speech events before the voice button can start a session.
        initRecognize();

        // With an area extra, cjly is checked and the hb and hz areas and the area and weather
        // station tabs are hidden.
        if (!TextUtils.isEmpty(area)) {
            cjly.setChecked(true);
            hb.setVisibility(View.GONE);
            hz.setVisibility(View.GONE);
            rbWeatherStation.setVisibility(View.GONE);
            rbAreaStation.setVisibility(View.GONE);
        }
    }

     /**
      * Registers every listener. Most of them end in a reload through searchElementData or
      * requestAnyTimeData with the current adCode.
      */
     @Override
    protected void setListener() {
        super.setListener();
        // These views route to onClick below, through this activity.
        ivMyPosition.setOnClickListener(this);

        ivShowWeatherCode.setOnClickListener(this);
        btnStationQuery.setOnClickListener(this);



        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);

        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        toggleBar.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvTableRank.setOnClickListener(this);
        tvDownload.setOnClickListener(this);



        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //仅在选择颜色图时启用色卡显示的CheckBox
                showColorCardCheckBox.setEnabled(checkedId == R.id.show_colormap);

                // Range mode only reloads. Single mode also changes which element buttons are
                // shown.
                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    //单时次并且选择的是颜色图时，隐藏气压和风
                    if (checkedId == R.id.show_colormap) {
                        rbPress.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        // In colour mode the 'other' button is relabelled with the snow-depth
                        // name. searchElementData reads that label; for it, it hides the spinner
                        // and requests the image with the fixed method name getSnowDepth.
                        crOther.setText("积雪深度");
                    } else {
                        spSubelement.setVisibility(View.VISIBLE);
                        rbPress.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.VISIBLE);
                        crOther.setText("其他");

                        // Back in station mode, 'other' is offered only for country stations.
                        if(isCountryStation()){
                            crOther.setVisibility(View.VISIBLE);
                        }else{
                            crOther.setVisibility(View.GONE);
                        }
                    }
                    searchElementData(adCode);
                }
            }
        });

        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });

        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The colour display is offered only for precipitation, humidity, visibility,
                // other and temperature. The spinner is rebuilt before the search because
                // searchElementData and the subtitle index subElements by the spinner position.
                boolean isNeedShowSubElementBtn = checkedId == R.id.pre
                        || checkedId == R.id.humidity
                        || checkedId == R.id.visible
                        || checkedId == R.id.other
                        || checkedId == R.id.temp;

                if (isNeedShowSubElementBtn) {
                    showColorMapBtn.setVisibility(View.VISIBLE);
                } else {
                    showColorMapBtn.setVisibility(View.GONE);
                }

                initSubelementSpinner();
                searchElementData(adCode);
            }
        });

        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the range element reloads with the current district code.
                requestAnyTimeData(adCode);
            }
        });

        hourTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                long now = System.currentTimeMillis();
                // Hourly mode: 'other' comes back only for country-station, single-time station
                // data, and snow only in range mode. The times reset to the current hour and to a
                // 24-hour range.
                if (checkedId == R.id.hour) {
                    if(isShowStationData() && !isAnyTime()&& isCountryStation()){
                        crOther.setVisibility(View.VISIBLE);
                    }else {
                        crOther.setVisibility(View.GONE);
                    }
                    if(isAnyTime()){
                        crAnytimesnow.setVisibility(View.VISIBLE);
                    }else{
                        crAnytimesnow.setVisibility(View.GONE);
                    }


                    String timeString = DateUtils.format(now, "yyyy-MM-dd HH");
                    etSingleTimeValue.setText(timeString);
                    etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH"));
                    etTimeValueEnd.setText(timeString);
                } else if (checkedId == R.id.minute) {
                    // fiveMinute is 1000 × 60 × 5 = 300000 ms. The range becomes the five minutes
                    // ending at the rounded time; a rounded time of 10:05, for example, gives a
                    // start of 10:00 and an end of 10:05.
                    long fiveMinute = 1000 * 60 * 5;
                    long fiveMinuteNow = DateUtils.getTimeRound5Min(now);

                    String fiveMinuteNowStr = DateUtils.format(fiveMinuteNow, "yyyy-MM-dd HH:mm");
                    etSingleTimeValue.setText(fiveMinuteNowStr);
                    etTimeValueStart.setText(DateUtils.format(fiveMinuteNow - fiveMinute, "yyyy-MM-dd HH:mm"));
                    etTimeValueEnd.setText(fiveMinuteNowStr);

                    // Minute mode hides 'other' and range snow. If either was selected,
                    // precipitation is checked instead; checking preButton also fires elementTab's
                    // own listener, which reloads.
                    crOther.setVisibility(View.GONE);
                    if (isOtherElement()) {
                        clearLackStation();
                        preButton.setChecked(true);
                        crOther.setChecked(false);
                    }
                    if (isAnyTimeOtherElement()) {
                        clearLackStation();
                        anyTimePreButton.setChecked(true);
                        crAnytimesnow.setChecked(false);
                    }

                    if(isAnyTime()){
                        crAnytimesnow.setVisibility(View.GONE);
                    }


                }


                // The spinner is rebuilt after the switch because the sub-element list depends on
                // hour or minute mode.
                initSubelementSpinner();
                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    searchElementData(adCode);
                }
            }
        });

        areaTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Zoom defaults to 6. Each branch sets its own centre and zoom, and the zoom is
                // applied after the centre move at the end. Clearing the search text here runs
                // afterTextChanged, which empties adCode, so the reload below queries by area.
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                if (checkedId == R.id.cjly) {
                    autoCompleteTextView.setText("");
                    llSearch.setVisibility(View.INVISIBLE);
                    rbAreaStation.setVisibility(View.GONE);
                    rbWeatherStation.setVisibility(View.GONE);
                    cameraUpdate = CameraUpdateFactory.zoomTo(4.0f);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.0)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.0)));
                    }
                    showCjlyBoundary();
                } else if (checkedId == R.id.hb) {
                    llSearch.setVisibility(View.VISIBLE);
                    rbAreaStation.setVisibility(View.VISIBLE);
                    rbWeatherStation.setVisibility(View.VISIBLE);

                    int orientation = getResources().getConfiguration().orientation;
                    cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.5)));
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 116.0)));
                    }
                    showCityBoundary();
                } else if (checkedId == R.id.hz) {
                    // hz also removes the outline left by a district search.
                    clearPolyline();
                    autoCompleteTextView.setText("");
                    llSearch.setVisibility(View.INVISIBLE);
                    rbAreaStation.setVisibility(View.GONE);
                    rbWeatherStation.setVisibility(View.GONE);
                    cameraUpdate = CameraUpdateFactory.zoomTo(5.0f);
                     if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.5)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 118.0)));
                    }
                    showCityBoundary();

                }

                aMap.moveCamera(cameraUpdate);
                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    searchElementData(adCode);
                }
            }
        });

        stationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Area and weather station networks hide hz, cjly and 'other'. Country stations
                // show hz and cjly, and show 'other' only for single-time, hourly station data.
                if (checkedId == R.id.rb_area_station) {
                    hz.setVisibility(View.GONE);
                    cjly.setVisibility(View.GONE);
                    crOther.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_weather_station) {
                    hz.setVisibility(View.GONE);
                    cjly.setVisibility(View.GONE);
                    crOther.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_country_station) {
                    hz.setVisibility(View.VISIBLE);
                    cjly.setVisibility(View.VISIBLE);

                    if(!isAnyTime() && isShowStationData() && isHourType()){
                        crOther.setVisibility(View.VISIBLE);
                    }else{
                        crOther.setVisibility(View.GONE);
                    }

                }


                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    // If 'other' was selected it is replaced by precipitation, whose group
                    // listener also reloads. The spinner is then rebuilt because its list depends
                    // on the network.
                    if (isOtherElement()) {
                        clearLackStation();
                        preButton.setChecked(true);
                        crOther.setChecked(false);
                    }
                    initSubelementSpinner();
                    searchElementData(adCode);
                }
            }
        });

        timeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Single time shows the element tabs, the spinner and one time field; range shows
                // the range element tabs and the start and end fields. Each side then loads its
                // own data.
                if (checkedId == R.id.rb_single_time) {
                    spSubelement.setVisibility(View.VISIBLE);
                    elementTab.setVisibility(View.VISIBLE);
                    anyTimeElementTab.setVisibility(View.GONE);
                    llSingleTime.setVisibility(View.VISIBLE);
                    llStartAndEndTime.setVisibility(View.GONE);

                    searchElementData(adCode);
                } else if (checkedId == R.id.rb_any_time) {
                    spSubelement.setVisibility(View.GONE);
                    elementTab.setVisibility(View.GONE);
                    anyTimeElementTab.setVisibility(View.VISIBLE);
                    llSingleTime.setVisibility(View.GONE);
                    llStartAndEndTime.setVisibility(View.VISIBLE);

                    requestAnyTimeData(adCode);
                }
            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A range reloads only through this button or a tab change; picking a new start or
                // end time only rewrites the field.
                requestAnyTimeData(adCode);
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows whenever the box holds any text.
                String searchKey = s.toString();
                if (!TextUtils.isEmpty(searchKey) && searchKey.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }

                // While a voice session is pending, each text change of at least two characters
                // starts a district search. afterTextChanged below searches again for the same
                // text.
                if(mDistrictSearch != null && isVoiceRecognised && !TextUtils.isEmpty(searchKey) && searchKey.length() > 1){
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    query.setKeywords(searchKey);
                    query.setShowBoundary(true);
                    mDistrictSearch.setQuery(query);
                    mDistrictSearch.searchDistrictAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text of two or more characters starts an asynchronous district search
                // whose result arrives in onDistrictSearched. Shorter text drops the district
                // code, so later reloads query by area.
                String searchKey = s.toString().trim();
                DistrictSearchQuery query = new DistrictSearchQuery();
                if (mDistrictSearch != null && !TextUtils.isEmpty(searchKey) && searchKey.length() > 1) {
                    query.setKeywords(searchKey);
                    query.setShowBoundary(true);
                    mDistrictSearch.setQuery(query);
                    mDistrictSearch.searchDistrictAsyn();
                } else {
                    //清空行政区划代码
                    adCode = "";
                }

            }
        });

        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key or Enter searches with the untrimmed text, and returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    String keyword = autoCompleteTextView.getText().toString();
                    if (mDistrictSearch != null && !TextUtils.isEmpty(keyword) && keyword.length() > 1) {
                        query.setKeywords(keyword);
                        query.setShowBoundary(true);
                        mDistrictSearch.setQuery(query);
                        mDistrictSearch.searchDistrictAsyn();
                    } else {
                        //清空行政区划代码
                        adCode = "";
                    }
                    return true;
                }
                return false;
            }
        });




        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Labels are built into marker items, so a toggle reloads the data to rebuild
                // them.
                isShowStationName=isChecked;
                if(isAnyTime()){
                    requestAnyTimeData(adCode);
                }else{
                    searchElementData(adCode);
                }
            }
        });
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationNum=isChecked;
                if(isAnyTime()){
                    requestAnyTimeData(adCode);
                }else{
                    searchElementData(adCode);
                }
            }
        });
    }

    /**
     * Creates the speech manager under the name "asr" and routes its events to onEvent.
     */
    private void initRecognize() {
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);
    }



    /**
     * Attaches the list matching the checked element and installs a selection listener that
     * redraws from cached data. Wind uses getWindSubElements. Otherwise, non-country precipitation
     * in hourly mode uses the area rain list, country stations in hourly mode use the element's
     * hour list, and every other combination uses the minute list.
     */
    private void initSubelementSpinner() {
        if (R.id.wind == elementTab.getCheckedRadioButtonId()) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            spSubelement.attachDataSource(subWindElements);
            spSubelement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView,View view, int i, long l) {
                    MeteoWindSubElement element = subWindElements.get(i);
                    // Redraws the wind arrows from curSurfData without a new request. The subtitle
                    // reads lackList, so a response must already have arrived.
                    addWindMarkerData(curSurfData, element);
                    showStationTimeSubTitle(curSurfData.size(),lackList.size());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            String eleType = getCheckedTag(elementTab);
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);
            if ((!isCountryStation()) && R.id.pre == elementTab.getCheckedRadioButtonId() && isHourType()) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                subElements = (isCountryStation() && isHourType()) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();
            }
            spSubelement.attachDataSource(subElements);
            spSubelement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    final MeteoSubElement element = subElements.get(i);
                    String name = element.getName();
                    // Snow depth and present weather rename the title and rebuild the weather-code
                    // list from curSurfData.
                    if ("积雪深度".equals(name)) {
                        String area = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
                        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
                        setTitle(area + netTypeName + "积雪深度观测数据");
                        initWeatherCode();
                    }else if("现在天气".equals(name)){
                        String area = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
                        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
                        setTitle(area + netTypeName + "现在天气观测数据");
                        initWeatherCode();
                    }

                    // In colour mode the legend is reset and the image is requested, with the
                    // selected sub-element's method name as the last argument.
                    if (isShowColorMap()) {
                        setColorCardVisibility(isShowColorMap() && isShowColorCard());
                        String cardType = getCheckedTag(hourTab);
                        String areaCode = getCheckedTag(areaTab);
                        String netType = getCheckedTag(stationTab);
                        showColorMap(cardType, areaCode, netType, eleType, element.getMethod().getName());
                    }
                    if (isShowStationData()) {//站点展示
                        // Accumulations over 3, 6, 12 or 24 hours are fetched as a range ending at
                        // the single time, instead of being read from the cached row.
                        if (element.getName().equals("过去3小时降水") || element.getName().equals("过去6小时降水")
                                || element.getName().equals("过去12小时降水") || element.getName().equals("过去24小时降水")) {
                            requestAnyTimePreData(element.getName());
                        } else {
                            // Any other sub-element redraws from curSurfData by invoking the
                            // selected getter.
                            addStationMarkersToMap(curSurfData, element.getMethod());
                        }
                        showStationTimeSubTitle(curSurfData.size(),lackList.size());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        }
    }

    /**
     * Rebuilds weatherSet and weatherDialogStr from curSurfData. A code with a dot keeps the part
     * before it, and "0" becomes "00": "61.0" gives "61", "0.0" gives "00". A code without a dot
     * skips "999999" and pads a single digit: "3" gives "03". Codes are sorted numerically, and
     * only those with text in MyApplication.getWeatherCodes() become "code：text" lines.
     */
    private void initWeatherCode() {
        if(weatherSet!=null&&weatherSet.size()>0){
            weatherSet.clear();
        }
        if(weatherDialogStr!=null&&weatherDialogStr.size()>0){
            weatherDialogStr.clear();
        }
        for(SurfData surfData :  curSurfData){
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if(surfOtherData!=null){
                String weatherCode = surfOtherData.getWeatherCode();
                if(!TextUtils.isEmpty(weatherCode)) {
                    if (weatherCode.contains(".")) {
                        String substr = weatherCode.substring(0,weatherCode.indexOf("."));
                        if("0".equals(substr)){
                            substr = "00";
                        }
                        weatherSet.add(substr);
                    }else{
                        if("999999".equals(weatherCode)){
                            continue;
                        }
                        if(weatherCode.length()==1){
                            weatherCode = "0"+weatherCode;
                        }
                        weatherSet.add(weatherCode);
                    }
                }

            }
        }
        List<String> weatherList = new ArrayList<>();
        for(String str :weatherSet){
            weatherList.add(str);
        }
        Collections.sort(weatherList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Numeric order, so "03" comes before "10". A code that is not an integer makes
                // parseInt throw here.
                return Integer.parseInt(o1)-Integer.parseInt(o2);
            }
        });
        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for(String str: weatherList){
            String weatherStr = weatherCodes.get(str);
            if(TextUtils.isEmpty(weatherStr)){
                continue;
            }else{
                weatherDialogStr.add(str+"："+weatherStr);
            }
        }
    }

    /**
     * True for the hourly tab; false means minute mode.
     */
    private boolean isHourType() {
        return hourTab.getCheckedRadioButtonId() == R.id.hour;
    }




    /**
     * The two display modes are options of the same radio group, so at most one of these methods
     * returns true.
     */
    private boolean isShowColorMap() {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_colormap;
    }

    private boolean isShowStationData() {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_station;
    }
    /**
     * Returns the checked button's tag as text. These tags are the codes sent to the server and
     * the keys for MeteoElementUtil and ElementUnit. Every group passed here must have a checked
     * button, since the lookup uses the checked id.
     */
    private String getCheckedTag(RadioGroup rg) {
        return String.valueOf(findViewById(rg.getCheckedRadioButtonId()).getTag());
    }

    /**
     * Parses the field as "yyyy-MM-dd HH", passes the milliseconds through DateUtils.bjToUtc and
     * formats the result as "yyyy-MM-dd HH:mm:ss". The parsed value has minutes and seconds of 00
     * before the conversion.
     */
    private String getRequestHourTime(EditText et) {
        return DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(et.getText().toString().trim(), "yyyy-MM-dd HH")), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Same steps as getRequestHourTime, but the field must include minutes ("yyyy-MM-dd HH:mm").
     */
    private String getRequestMinuteTime(EditText et) {
        return DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(et.getText().toString().trim(), "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss");
    }






    /**
     * Fetches a precipitation range for an accumulation chosen in the single-time spinner. The end
     * is the single time passed through bjToUtc, and the start is h hours earlier, where h is one
     * less than the hours in the name. For 过去3小时降水 with an end of 08:00:00 the start is 06:00:00,
     * three hourly values counting both ends. An unlisted name leaves h at 0.
     */
    public void requestAnyTimePreData(String type) {
        promptDialog.showLoading();
        String s = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
        String elemName  = ((RadioButton) findViewById(elementTab.getCheckedRadioButtonId())).getText().toString();
        // The title uses the single-time element label with a fixed unit of mm.
        setTitle(s + netTypeName + elemName+"观测数据(单位:mm)");
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        int h=0;
        switch (type){
            case "过去3小时降水":
                h=2;
                break;
            case "过去6小时降水":
                h=5;
                break;
            case "过去12小时降水":
                h=11;
                break;
            case "过去24小时降水":
                h=23;
                break;
        }
        long dateend = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        dateend = DateUtils.bjToUtc(dateend);
        String end = DateUtils.format(dateend, "yyyy-MM-dd HH:mm:ss");
        long datestart = DateUtils.addHours(dateend, -h);
        String start = DateUtils.format(datestart, "yyyy-MM-dd HH:mm:ss");
        Call<WeatherAnyTimeData> call;
        String areaCode = getCheckedTag(areaTab);
        String cardType = getCheckedTag(hourTab);
        String netType = getCheckedTag(stationTab);
        // A stored district code selects the by-code request; otherwise the area tag is sent.
        if (!TextUtils.isEmpty(adCode) && !"".equals(adCode)) {
            call = Services.getMonitorService().getAnyTimeDataByCode(adCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
        } else {
            call = Services.getMonitorService().getAnyTimeData(areaCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
        }
        String finalStart = start;
        String finalEnd = end;
        call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
            @Override
            protected void onSuccess(WeatherAnyTimeData data) {
                // The arrived list goes into the shared arriveList field; the missing list stays
                // local to this callback.
                arriveList = data.getArriveList();
                List<StaInfoEntity> lackList = data.getLackSta();
                addAnyTimePreStationMarkersToMap(arriveList, finalStart, finalEnd,lackList,type);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }



    /**
     * Puts precipitation items for the range and 'lack' items for missing stations into one
     * cluster overlay. Type "1" gets badge "1" even when the level is "19"; level "19" alone gets
     * "19"; the rest get none. Values come from the range element's getter by reflection and stay
     * 0 when it fails, which changeLabelValue shows as empty text.
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> list,String start,String end,List<StaInfoEntity> lackList,String typePre) {
        clearStation();
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> items = new ArrayList<>();
        if(list!=null) {
            for (SurfAnyTimeData data : list) {
                float value = 0F;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if(method!=null) {
                        value = (Float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if("1".equals(data.getType())){
                    TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(data, changeLabelValue(value,"pre"),"1",isShowStationName,isShowStationNum);
                    items.add(textElementItem);
                }else if("19".equals(data.getLevel())){
                    TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(data, changeLabelValue(value,"pre"),"19",isShowStationName,isShowStationNum);
                    items.add(textElementItem);
                }else{
                    TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(data, changeLabelValue(value,"pre"),isShowStationName,isShowStationNum);
                    items.add(textElementItem);
                }
            }
        }
        if(lackList!=null&&lackList.size()>0){
            for(int i = 0;i<lackList.size();i++) {
                StaInfoEntity data = lackList.get(i);
                String type = data.getType();
                String level = data.getLevel();
                if("1".equals(type)){
                    items.add(new TextAnyTimeElementItem(data,"lack","1"));
                }else if("19".equals(level)){
                    items.add(new TextAnyTimeElementItem(data,"lack","19"));
                }else {
                    items.add(new TextAnyTimeElementItem(data,"lack"));
                }
            }
        }

        // The subtitle counts use the arriveList field and the lack list passed in, with a null
        // list counted as 0.
        int lackCount = lackList != null ? lackList.size() : 0;
        if(arriveList!=null){
            showStationAnyTimeSubTitle(arriveList.size(),lackCount);
        }else{
            showStationAnyTimeSubTitle(0,lackCount);
        }
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        clusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        // A click opens the cluster's first item. A station with data opens the hour or minute
        // range dialog, and only the hour dialog receives typePre; a missing station opens the
        // lack-station dialog.
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity= clusterItems.get(0).getData();
                if(surfAnyTimeData!=null){
                    if (isHourType()) {//小时分钟
                        showAnytimeElementHourDialog(surfAnyTimeData, getCheckedTag(hourTab), "pre",start,end,typePre);
                    } else {
                        showAnytimeElementMinuteDialog(surfAnyTimeData, getCheckedTag(hourTab), "pre",start,end);
                    }
                }else{
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // Stored so that the next clearStation removes it.
        markerOverlay = clusterOverlay;
    }
    /**
     * Sets the title with ElementUnit's unit for the range element and sets the cluster radius. It
     * then requests the colour image and, in station mode, the range data; the two requests run
     * independently. The parameter shadows the field, so the caller decides which code is used.
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();
        String s = ((RadioButton) findViewById(areaTab.getCheckedRadioButtonId())).getText().toString();
        String netTypeName = ((RadioButton) findViewById(stationTab.getCheckedRadioButtonId())).getText().toString();
        String elemName  = ((RadioButton) findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
        setTitle(s + netTypeName + elemName+"观测数据(单位:"+ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit()+")");
        if (areaTab.getCheckedRadioButtonId() == R.id.hb && stationTab.getCheckedRadioButtonId() == R.id.rb_area_station) {
            clusterRadius = 30;
        } else {
            clusterRadius = 15;
        }
        String elementCode = getCheckedTag(anyTimeElementTab);
        String areaCode = getCheckedTag(areaTab);
        String cardType = getCheckedTag(hourTab);
        String netType = getCheckedTag(stationTab);
        final AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(elementCode);
        setColorCardVisibility(isShowColorMap() && isShowColorCard());
        if (isShowColorMap()) {
            showAnyTimeColorMap(areaCode,netType,elementCode);
        }

        if (isShowStationData()) {//站点展示
            String start;
            String end;
            // Hourly ranges use whole-hour times and show the snow button; minute ranges hide it.
            if (isHourType()) {//小时
                start = getRequestHourTime(etTimeValueStart);
                end = getRequestHourTime(etTimeValueEnd);
                findViewById(R.id.any_time_snow).setVisibility(View.VISIBLE);
            } else {//分钟
                start = getRequestMinuteTime(etTimeValueStart);
                end = getRequestMinuteTime(etTimeValueEnd);
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            Call<WeatherAnyTimeData> call;
            if (!TextUtils.isEmpty(adCode) && !"".equals(adCode)) {
                call = Services.getMonitorService().getAnyTimeDataByCode(adCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
            } else {
                call = Services.getMonitorService().getAnyTimeData(areaCode, netType, anyTimeMeteoElement.getRequestName(), cardType, start, end);
            }
            String finalStart = start;
            String finalEnd = end;
            call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                @Override
                protected void onSuccess(WeatherAnyTimeData data) {
                    // On success the markers are rebuilt and the subtitle shows the arrived count
                    // and the total, with a null list counted as 0.
                    arriveList = data.getArriveList();
                    List<StaInfoEntity> lackList = data.getLackSta();
                    addAnyTimeMakerData(lackList,arriveList,finalStart,finalEnd);
                    showStationAnyTimeSubTitle(arriveList != null ? arriveList.size() : 0, lackList != null ? lackList.size() : 0);
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Re-centres on the checked area using the same zooms and centres as the areaTab
            // listener. Only the cjly branch also clears the search box and hides the search bar
            // and station buttons.
            case R.id.iv_my_position:
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
                switch (areaTab.getCheckedRadioButtonId()) {
                    case R.id.cjly:
                        autoCompleteTextView.setText("");
                        llSearch.setVisibility(View.INVISIBLE);
                        rbAreaStation.setVisibility(View.GONE);
                        rbWeatherStation.setVisibility(View.GONE);
                        cameraUpdate = CameraUpdateFactory.zoomTo(4);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            //竖屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.00)));
                        } else {
                            //横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.00)));
                        }
                        break;
                    case R.id.hz:
                        cameraUpdate = CameraUpdateFactory.zoomTo(5);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            //竖屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.50)));
                        } else {
                            //横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 118.00)));
                        }
                        break;
                    case R.id.hb:
                        cameraUpdate = CameraUpdateFactory.zoomTo(6);
                        int orientation;
                        if ((orientation = getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT) {
                            //竖屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.50)));
                        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            //横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 116.00)));
                        }
                        break;
                    default:
                }
                aMap.moveCamera(cameraUpdate);
                break;
            // Opens the weather-code legend only when initWeatherCode produced at least one line.
            case R.id.iv_show_weather_code:
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog autoStationWeatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    autoStationWeatherCodeDialog.setArguments(bundle);
                    autoStationWeatherCodeDialog.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            // Empties the search text and the district code, removes the search outline and
            // reloads by area.
            case R.id.iv_clear:
                autoCompleteTextView.setText("");
                adCode = "";
                clearPolyline();
                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    searchElementData(adCode);
                }
                break;
            case R.id.btn_station_query:
                Intent intent = new Intent(this, StationSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            // Each press opens a new VoiceView, and dismissing it stops recognition.
            // isVoiceRecognised is raised before start(), so the recognised text later triggers a
            // district search; the empty text written by start() does not.
            case R.id.iv_voice_recognise:
                //语音识别对象初始化
                voiceView = new VoiceView(this);
                voiceView.show();
                voiceView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        stop();
                    }
                });
                isVoiceRecognised = true;
                start();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            // Start time: in hourly mode a pick more than 864000000 ms (10 × 24 × 3600 × 1000, ten
            // days) before now is refused with a toast; in minute mode the limit is 432000000 ms,
            // five days. An accepted pick is written into the field without a reload.
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            if (new Date().getTime() - time - 864000000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            if (new Date().getTime() - time - 432000000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            // The end time is written with no age check and no reload.
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            // The single time uses the same ten-day and five-day limits and reloads at once.
            case R.id.time_value:
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            if (new Date().getTime() - time - 864000000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            if (new Date().getTime() - time - 432000000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                        searchElementData(adCode);
                    }
                });
                break;
            // Shows a full-screen popup ranking up to 100 stations for the current element. Range
            // mode filters and sorts arriveList; single mode filters and sorts curSurfData by the
            // spinner's sub-element. When the cached list is empty, the popup opens with no rows.
            case R.id.tv_table_rank:
                LoadingView loadingView = new LoadingView(NewAutoStationActivity.this);
                loadingView.showLoading();
                View pop_view = View.inflate(NewAutoStationActivity.this, R.layout.main_live_table_pop, null);
                TextView tv_table_title = pop_view.findViewById(R.id.tv_table_title);
                TextView tv_table_time = pop_view.findViewById(R.id.tv_table_time);
                TextView tv_table_element = pop_view.findViewById(R.id.tv_table_element);
                tv_table_title.setText(title.getText() + "排行");

                final PopupWindow pop;

                pop = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView iv_close = pop_view.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                // With clipping off, the popup may be placed beyond the screen's normal bounds.
                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);

                RecyclerView rv_table = pop_view.findViewById(R.id.rv_table);
                rv_table.setLayoutManager(new LinearLayoutManager(this));
                if (isAnyTime()) {
                    String elementType = getCheckedTag(anyTimeElementTab);
                    tv_table_time.setText(etTimeValueStart.getText().toString() + " 至 " + etTimeValueEnd.getText().toString());
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(elementType)) {
                            tv_table_element.setText("降水量(毫米)");
                        } else if ("tempMax".equals(elementType)) {
                            tv_table_element.setText("最高气温(℃)");
                        } else if ("tempMin".equals(elementType)) {
                            tv_table_element.setText("最低气温(℃)");
                        } else if ("humMax".equals(elementType)) {
                            tv_table_element.setText("积最高湿度(%)");
                        } else if ("humMin".equals(elementType)) {
                            tv_table_element.setText("积最低湿度(%)");
                        } else if ("other".equals(elementType)) {
                            tv_table_element.setText("积雪深度厘米)");
                        }
                        // Range filter: rows above 9999 are dropped for every element.
                        // Precipitation and snow depth also drop values of 0 or less, so stations
                        // that recorded none are not ranked.
                        List<SurfAnyTimeData> anyTimeDataList = new ArrayList<>();
                        for (SurfAnyTimeData anyTimeData : arriveList) {
                            if ("pre".equals(elementType)) {
                                Float pre = anyTimeData.getPre();
                                if (pre > 9999 || pre <= 0) {
                                    continue;
                                }
                            } else if ("tempMax".equals(elementType)) {
                                Float tempMax = anyTimeData.getTempMax();
                                if (tempMax > 9999) {
                                    continue;
                                }
                            } else if ("tempMin".equals(elementType)) {
                                Float tempMin = anyTimeData.getTempMin();
                                if (tempMin > 9999) {
                                    continue;
                                }
                            } else if ("humMax".equals(elementType)) {
                                Float maxHum = anyTimeData.getMaxHum();
                                if (maxHum > 9999) {
                                    continue;
                                }
                            } else if ("humMin".equals(elementType)) {
                                Float minHum = anyTimeData.getMinHum();
                                if (minHum > 9999) {
                                    continue;
                                }
                            } else if ("other".equals(elementType)) {
                                Float snowDepth = anyTimeData.getSnowDepth();
                                if (snowDepth > 9999 || snowDepth <= 0) {
                                    continue;
                                }
                            }
                            anyTimeDataList.add(anyTimeData);
                        }
                        Collections.sort(anyTimeDataList, new Comparator<SurfAnyTimeData>() {
                            @Override
                            public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                                if ("pre".equals(elementType)) {
                                    // Each comparator compares the float values directly.
                                    // Precipitation, maximum temperature and snow depth sort
                                    // descending.
                                    return Float.compare(o2.getPre(), o1.getPre());
                                } else if ("tempMax".equals(elementType)) {
                                    return Float.compare(o2.getTempMax(), o1.getTempMax());
                                } else if ("tempMin".equals(elementType)) {
                                    // Minimum temperature and both humidity rankings sort
                                    // ascending.
                                    return Float.compare(o1.getTempMin(), o2.getTempMin());
                                } else if ("humMax".equals(elementType)) {
                                    return Float.compare(o1.getMaxHum(), o2.getMaxHum());
                                } else if ("humMin".equals(elementType)) {
                                    return Float.compare(o1.getMinHum(), o2.getMinHum());
                                } else if ("other".equals(elementType)) {
                                    return Float.compare(o2.getSnowDepth(), o1.getSnowDepth());
                                }
                                return 0;
                            }
                        });
                        // Keeps the first 100 rows after sorting: 250 rows give ranks 1–100, and
                        // 40 rows keep all 40. subList returns a view backed by the sorted list.
                        if (anyTimeDataList.size() >= 100) {
                            anyTimeDataList = anyTimeDataList.subList(0, 100);
                        }

                        rv_table.setAdapter(new MyAdapter(anyTimeDataList, elementType));
                    }
                } else {
                    String elementType = getCheckedTag(elementTab);
                    tv_table_time.setText(etSingleTimeValue.getText().toString());
                    // The sub-element name chooses both the column label and the value compared;
                    // for wind it is replaced by the name from the wind list.
                    String name = subElements.get(spSubelement.getSelectedIndex()).getName();
                    if (curSurfData != null && curSurfData.size() > 0) {
                        if ("pre".equals(elementType)) {
                            tv_table_element.setText(name + "(毫米)");
                        } else if ("temp".equals(elementType)) {
                            tv_table_element.setText(name + "(℃)");
                        } else if ("prs".equals(elementType)) {
                            tv_table_element.setText(name + "(hPa)");
                        } else if ("hum".equals(elementType)) {
                            if ("露点温度".equals(name)) {
                                tv_table_element.setText(name + "(℃)");
                            } else {
                                tv_table_element.setText(name + "(%)");
                            }
                        } else if ("vis".equals(elementType)) {
                            tv_table_element.setText(name + "(m)");
                        } else if ("other".equals(elementType)) {
                            if ("积雪深度".equals(name)) {
                                tv_table_element.setText("积雪深度(厘米)");
                            } else {
                                tv_table_element.setText("现在天气");
                            }
                        } else if ("wind".equals(elementType)) {
                            name = subWindElements.get(spSubelement.getSelectedIndex()).getName();
                            tv_table_element.setText(name + "(m/s)");
                        }
                        // Per-element filter. Precipitation and relative or minimum humidity drop
                        // values above 9999 or below 0; pressure drops values above 9999 or at 0
                        // and below; temperature and dew point drop only values above 9999;
                        // visibility drops values above 999999 or below 0; other and wind drop
                        // values above 999 or below 0. An unmatched name leaves the value at 0,
                        // which keeps the row except under pressure.
                        List<SurfData> surfDataList = new ArrayList<>();
                        for (SurfData surfData : curSurfData) {

                            if ("pre".equals(elementType)) {
                                SurfPreData surfPreData = surfData.getSurfPreData();
                                float value = 0;
                                if ("过去1小时降水".equals(name) || "1小时降水".equals(name)) {
                                    value = surfPreData.getPre1H();
                                } else if ("过去3小时降水".equals(name)) {
                                    value = surfPreData.getPre3H();
                                } else if ("过去6小时降水".equals(name)) {
                                    value = surfPreData.getPre6H();
                                } else if ("过去12小时降水".equals(name)) {
                                    value = surfPreData.getPre12H();
                                } else if ("过去24小时降水".equals(name)) {
                                    value = surfPreData.getPre24H();
                                }
                                if (value > 9999 || value < 0) {
                                    continue;
                                }
                            } else if ("temp".equals(elementType)) {
                                SurfTempData surfTempData = surfData.getSurfTempData();
                                float value = 0;
                                if ("当前气温".equals(name)) {
                                    value = surfTempData.getTemperature();
                                } else if ("最高气温".equals(name)) {
                                    value = surfTempData.getTempMax();
                                } else if ("最低气温".equals(name)) {
                                    value = surfTempData.getTempMin();
                                } else if ("24小时变温".equals(name)) {
                                    value = surfTempData.getTempChange24H();
                                } else if ("过去24小时最高气温".equals(name)) {
                                    value = surfTempData.getTempMax24H();
                                } else if ("过去24小时最低气温".equals(name)) {
                                    value = surfTempData.getTempMin24H();
                                }
                                if (value > 9999) {
                                    continue;
                                }
                            } else if ("prs".equals(elementType)) {
                                SurfPrsData surfPrsData = surfData.getSurfPrsData();
                                float value = 0;
                                if ("本站气压".equals(name)) {
                                    value = surfPrsData.getPressure();
                                } else if ("海平面气压".equals(name)) {
                                    value = surfPrsData.getPrsSea();
                                } else if ("最高气压".equals(name)) {
                                    value = surfPrsData.getPrsMax();
                                } else if ("最低气压".equals(name)) {
                                    value = surfPrsData.getPrsMin();
                                } else if ("3小时变压".equals(name)) {
                                    value = surfPrsData.getPrsChange3H();
                                } else if ("24小时变压".equals(name)) {
                                    value = surfPrsData.getPrsChange24H();
                                }
                                if (value > 9999 || value <= 0) {
                                    continue;
                                }
                            } else if ("hum".equals(elementType)) {
                                SurfHumData surfHumData = surfData.getSurfHumData();
                                float value = 0;
                                if ("相对湿度".equals(name)) {
                                    value = surfHumData.getHumidity();
                                    if (value > 9999 || value < 0) {
                                        continue;
                                    }
                                } else if ("最小相对湿度".equals(name)) {
                                    value = surfHumData.getHumMin();
                                    if (value > 9999 || value < 0) {
                                        continue;
                                    }
                                } else if ("露点温度".equals(name)) {
                                    value = surfHumData.getDpt();
                                    if (value > 9999) {
                                        continue;
                                    }
                                }
                            } else if ("vis".equals(elementType)) {
                                SurfVisData surfVisData = surfData.getSurfVisData();
                                float value = 0;
                                if ("1分钟平均能见度".equals(name)) {
                                    value = surfVisData.getVis1Mi();
                                } else if ("10分钟平均水平能见度".equals(name)) {
                                    value = surfVisData.getVis10Mi();
                                } else if ("最小水平能见度".equals(name)) {
                                    value = surfVisData.getVisMin();
                                }
                                if (value > 999999 || value < 0) {
                                    continue;
                                }
                            } else if ("other".equals(elementType)) {
                                SurfOtherData surfOtherData = surfData.getSurfOtherData();
                                float value = 0;
                                if ("积雪深度".equals(name)) {
                                    value = surfOtherData.getSnowDepth();
                                } else if ("现在天气".equals(name)) {
                                    // Present-weather codes are parsed as floats so they can be
                                    // filtered and ranked as numbers; a non-numeric code throws
                                    // here.
                                    value = Float.parseFloat(surfOtherData.getWeatherCode());
                                }
                                if (value > 999 || value < 0) {
                                    continue;
                                }
                            } else if ("wind".equals(elementType)) {
                                SurfWindData surfWindData = surfData.getSurfWindData();
                                float value = 0;
                                if ("2分钟平均风向风速".equals(name)) {
                                    value = surfWindData.getWindS2Mi();
                                } else if ("10分钟平均风向风速".equals(name)) {
                                    value = surfWindData.getWindS10Mi();
                                } else if ("最大风向风速".equals(name)) {
                                    value = surfWindData.getWindDSMax();
                                } else if ("瞬时风向风速".equals(name)) {
                                    value = surfWindData.getWindSInst();
                                } else if ("极大风".equals(name)) {
                                    value = surfWindData.getWindSInstMax();
                                }
                                if (value > 999 || value < 0) {
                                    continue;
                                }
                            }
                            surfDataList.add(surfData);
                        }
                        String finalName = name;
                        Collections.sort(surfDataList, new Comparator<SurfData>() {
                            @Override
                            public int compare(SurfData o1, SurfData o2) {
                                // Every hourly branch compares o2 with o1, so all hourly rankings
                                // are descending.
                                if ("pre".equals(elementType)) {
                                    if ("过去1小时降水".equals(finalName) || "1小时降水".equals(finalName)) {
                                        return Float.compare(o2.getSurfPreData().getPre1H(), o1.getSurfPreData().getPre1H());
                                    } else if ("过去3小时降水".equals(finalName)) {
                                        return Float.compare(o2.getSurfPreData().getPre3H(), o1.getSurfPreData().getPre3H());
                                    } else if ("过去6小时降水".equals(finalName)) {
                                        return Float.compare(o2.getSurfPreData().getPre6H(), o1.getSurfPreData().getPre6H());
                                    } else if ("过去12小时降水".equals(finalName)) {
                                        return Float.compare(o2.getSurfPreData().getPre12H(), o1.getSurfPreData().getPre12H());
                                    } else if ("过去24小时降水".equals(finalName)) {
                                        return Float.compare(o2.getSurfPreData().getPre24H(), o1.getSurfPreData().getPre24H());
                                    }
                                } else if ("temp".equals(elementType)) {
                                    if ("当前气温".equals(finalName)) {
                                        return Float.compare(o2.getSurfTempData().getTemperature(), o1.getSurfTempData().getTemperature());
                                    } else if ("最高气温".equals(finalName)) {
                                        return Float.compare(o2.getSurfTempData().getTempMax(), o1.getSurfTempData().getTempMax());
                                    } else if ("最低气温".equals(finalName)) {
                                        return Float.compare(o2.getSurfTempData().getTempMin(), o1.getSurfTempData().getTempMin());
                                    } else if ("24小时变温".equals(finalName)) {
                                        return Float.compare(o2.getSurfTempData().getTempChange24H(), o1.getSurfTempData().getTempChange24H());
                                    } else if ("过去24小时最高气温".equals(finalName)) {
                                        return Float.compare(o2.getSurfTempData().getTempMax24H(), o1.getSurfTempData().getTempMax24H());
                                    } else if ("过去24小时最低气温".equals(finalName)) {
                                        return Float.compare(o2.getSurfTempData().getTempMin24H(), o1.getSurfTempData().getTempMin24H());
                                    }
                                } else if ("prs".equals(elementType)) {
                                    if ("本站气压".equals(finalName)) {
                                        return Float.compare(o2.getSurfPrsData().getPressure(), o1.getSurfPrsData().getPressure());
                                    } else if ("海平面气压".equals(finalName)) {
                                        return Float.compare(o2.getSurfPrsData().getPrsSea(), o1.getSurfPrsData().getPrsSea());
                                    } else if ("最高气压".equals(finalName)) {
                                        return Float.compare(o2.getSurfPrsData().getPrsMax(), o1.getSurfPrsData().getPrsMax());
                                    } else if ("最低气压".equals(finalName)) {
                                        return Float.compare(o2.getSurfPrsData().getPrsMin(), o1.getSurfPrsData().getPrsMin());
                                    } else if ("3小时变压".equals(finalName)) {
                                        return Float.compare(o2.getSurfPrsData().getPrsChange3H(), o1.getSurfPrsData().getPrsChange3H());
                                    } else if ("24小时变压".equals(finalName)) {
                                        return Float.compare(o2.getSurfPrsData().getPrsChange24H(), o1.getSurfPrsData().getPrsChange24H());
                                    }
                                } else if ("hum".equals(elementType)) {
                                    if ("相对湿度".equals(finalName)) {
                                        return Float.compare(o2.getSurfHumData().getHumidity(), o1.getSurfHumData().getHumidity());
                                    } else if ("最小相对湿度".equals(finalName)) {
                                        return Float.compare(o2.getSurfHumData().getHumMin(), o1.getSurfHumData().getHumMin());
                                    } else if ("露点温度".equals(finalName)) {
                                        return Float.compare(o2.getSurfHumData().getDpt(), o1.getSurfHumData().getDpt());
                                    }
                                } else if ("vis".equals(elementType)) {
                                    if ("1分钟平均能见度".equals(finalName)) {
                                        return Float.compare(o2.getSurfVisData().getVis1Mi(), o1.getSurfVisData().getVis1Mi());
                                    } else if ("10分钟平均水平能见度".equals(finalName)) {
                                        return Float.compare(o2.getSurfVisData().getVis10Mi(), o1.getSurfVisData().getVis10Mi());
                                    } else if ("最小水平能见度".equals(finalName)) {
                                        return Float.compare(o2.getSurfVisData().getVisMin(), o1.getSurfVisData().getVisMin());
                                    }
                                } else if ("other".equals(elementType)) {
                                    if ("积雪深度".equals(finalName)) {
                                        return Float.compare(o2.getSurfOtherData().getSnowDepth(), o1.getSurfOtherData().getSnowDepth());
                                    } else if ("现在天气".equals(finalName)) {
                                        return Float.compare(Float.parseFloat(o2.getSurfOtherData().getWeatherCode()), Float.parseFloat(o1.getSurfOtherData().getWeatherCode()));
                                    }
                                } else if ("wind".equals(elementType)) {
                                    if ("2分钟平均风向风速".equals(finalName)) {
                                        return Float.compare(o2.getSurfWindData().getWindS2Mi(), o1.getSurfWindData().getWindS2Mi());
                                    } else if ("10分钟平均风向风速".equals(finalName)) {
                                        return Float.compare(o2.getSurfWindData().getWindS10Mi(), o1.getSurfWindData().getWindS10Mi());
                                    } else if ("最大风向风速".equals(finalName)) {
                                        return Float.compare(o2.getSurfWindData().getWindSMax(), o1.getSurfWindData().getWindSMax());
                                    } else if ("瞬时风向风速".equals(finalName)) {
                                        return Float.compare(o2.getSurfWindData().getWindSInst(), o1.getSurfWindData().getWindSInst());
                                    } else if ("极大风".equals(finalName)) {
                                        return Float.compare(o2.getSurfWindData().getWindSInstMax(), o1.getSurfWindData().getWindSInstMax());
                                    }
                                }
                                return 0;
                            }
                        });
                        if (surfDataList.size() >= 100) {
                            surfDataList = surfDataList.subList(0, 100);
                        }

                        // The hour adapter reads each row's value again by element and name.
                        rv_table.setAdapter(new MyHourAdapter(surfDataList, elementType, name));
                    }
                }
                // Dismissed right away, because the table is built from cached data with no
                // request.
                loadingView.dismiss();
                break;
            case R.id.tv_download:
                if (mMapView == null) {
                    return;
                }
                // Saves a screenshot of the map named after the current title.
                MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
                break;
            default:
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Clearing the search box runs afterTextChanged, which empties adCode. Recognition then starts
     * with volume callbacks turned off.
     */
    private void start() {
        autoCompleteTextView.setText("");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        String json = new JSONObject(params).toString();

        asr.send("asr.start", json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    /**
     * Runs from the voice dialog's dismiss listener; the finish branch of onEvent dismisses the
     * dialog too, which leads here.
     */
    private void stop() {
        voiceView.dismiss();
        printLog("停止识别：ASR_STOP");
        asr.send("asr.stop", null, null, 0, 0);
    }

    /**
     * Steps the single time back one hour or five minutes and reloads. The field arguments 11 and
     * 12 are the values of Calendar.HOUR_OF_DAY and Calendar.MINUTE. A result more than ten days
     * (hourly) or five days (minute) before now is refused with a toast and the field stays as it
     * was. Parse errors are caught and only logged.
     */
    public void prevTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime();
                if (between - 10 * 24 * 3600 * 1000 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                if (between - 5 * 24 * 3600 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(time);
            searchElementData(adCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps forward one hour or five minutes and refuses any step past the current time. Comparing
     * the strings works because both use the same zero-padded pattern, where text order equals
     * time order: "… 09" sorts before "… 10".
     */
    public void nextTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            String nowTime;
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("XgAutoStationActivity", "nowTime: " + nowTime);
            Log.d("XgAutoStationActivity", "time: " + time);
            Log.d("XgAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            if (nowTime.compareTo(time) < 0) {
                return;
            }
            etSingleTimeValue.setText(time);
            searchElementData(adCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the field with the current mode's pattern and hands the milliseconds to the picker
     * under "dateTime". The listener decides what to do with the picked time.
     */
    public void showTimeDialog(String curTimeStr, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long time;
        if (isHourType()) {
            time = DateUtils.parseLongDate(curTimeStr, "yyyy-MM-dd HH");
        } else {
            time = DateUtils.parseLongDate(curTimeStr, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        try {
            mDistrictSearch = new DistrictSearch(this);
            //设置查询结果的监听
            mDistrictSearch.setOnDistrictSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Single-time request by area. On success it replaces curSurfData and lackList, redraws the
     * markers and sets the subtitle from both sizes, so both lists are expected to be non-null in
     * a successful response.
     */
    public void getAutoStationData(String eleKey, String level, String beginTime,
                                   String endTime, String adCode) {
        Call<WeatherData> weatherDataCall = Services.getMonitorService().getSurfData(eleKey, endTime, level, beginTime, adCode);
        promptDialog.showLoading();
        weatherDataCall.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData data) {
                curSurfData = data.getArriveList();//实测站数据
                lackList = data.getLackSta();//缺失站数据
                addMakerData(lackList, curSurfData);
                //显示时间和站样式
                showStationTimeSubTitle(curSurfData.size(), lackList.size());
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as getAutoStationData, but the request is keyed by a code.
     */
    public void getAutoStationDataByCode(String eleKey, String level,
                                         String beginTime, String endTime, String staCode) {
        Call<WeatherData> weatherDataCall = Services.getMonitorService().getSurfDataByCode(eleKey, level, beginTime, endTime, staCode);
        promptDialog.showLoading();
        weatherDataCall.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData data) {
                curSurfData = data.getArriveList();//实测站数据
                lackList = data.getLackSta();//缺失站数据
                addMakerData(lackList, curSurfData);
                //显示时间和站样式
                showStationTimeSubTitle(curSurfData.size(), lackList.size());
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Draws the first district's outline in red, fits the camera to it with 50 px padding, stores
     * the code without trailing zeros and reloads by that code. Only a result whose exception
     * object is present and holds the success code is drawn; any other code is shown as a toast. A
     * missing boundary returns after the old outline has already been removed.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        //返回的行政区边界值为多个闭合曲线，由一组坐标点串组成
        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }

        if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
            if (districtResult.getDistrict().get(0) == null) {
                return;
            }
            clearPolyline();

            //获取行政区边界坐标点,并去搜索气象数据
            DistrictItem districtItem = districtResult.getDistrict().get(0);
            String adCode = districtItem.getAdcode();
            Log.d("XgAutoStationActivity", "adcode: " + adCode);
            Log.d("XgAutoStationActivity", "getAdCode: " + getAdCode(adCode));
            String[] polyStr = districtItem.districtBoundary();
            if (polyStr == null) {
                return;
            }
            List<LatLng> polylines = null;
            LatLngBounds.Builder bc = new LatLngBounds.Builder();
            //对每段边界坐标线画到地图
            for (String str : polyStr) {
                polylines = getPolylineFromString(str);
                PolylineOptions polylineOption = new PolylineOptions().width(5)
                        .addAll(polylines).setDottedLine(false).color(Color.RED);
                Polyline polyline = aMap.addPolyline(polylineOption);//画线
                searchPolylines.add(polyline);
                //截取边界线,取多个坐标点自动调整显示区域至合适范围
                for (LatLng item : polylines) {
                    bc.include(item);
                }
            }
            //设置显示边界区域
            LatLngBounds bounds = bc.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
            aMap.animateCamera(cu);
            // The trimmed code is stored; for example "420100" is kept as "4201".
            this.adCode = getAdCode(adCode);
            if (isAnyTime()) {
                requestAnyTimeData(this.adCode);
            } else {
                searchElementData(this.adCode);
            }
        } else if (districtResult.getAMapException() != null) {
            ToastUtil.showToast(districtResult.getAMapException().getErrorCode());
        }
    }

    //将字符串解析成polyline点坐标
    private List<LatLng> getPolylineFromString(String polyStr) {
        // Parses "lon,lat;lon,lat" text. Longitude comes first in the text but second in LatLng,
        // so "114.3,30.5;114.4,30.6" gives the points (30.5, 114.3) and (30.6, 114.4). A pair
        // without a comma throws.
        String[] lonLatStrings = null;
        List<LatLng> mPolylines = new ArrayList<>();
        String[] polyStrings = polyStr.split(";");
        double lon;
        double lat;
        for (int i = 0; i < polyStrings.length; i++) {
            lonLatStrings = polyStrings[i].split(",");
            lat = Double.parseDouble(lonLatStrings[1]);
            lon = Double.parseDouble(lonLatStrings[0]);
            mPolylines.add(new LatLng(lat, lon));
        }
        return mPolylines;
    }

    /**
     * Clears markers, the colour image and the lack layers, then builds wind items from the
     * sub-element's speed and direction getters. Rows with a speed of 9999 or more are left off. A
     * failed reflective call keeps speed and direction at 0, which is still drawn. Badges by type
     * and level apply only to area stations. A null sub-element falls back to the first wind
     * entry.
     */
    private void addWindMarkerData(List<SurfData> surfDataList,
                                   MeteoWindSubElement subElement) {
        clearStation();
        clearLackStation();
        if (surfDataList == null || surfDataList.size() <= 0) {
            return;
        }
        if (subElement == null) {
            subElement = subWindElements.get(0);
        }
        List<WindElementItem> windElementItems = new ArrayList<>();
        float windDrct;
        float windSpeed;
        for (SurfData surfData : surfDataList) {
            windDrct = 0;
            windSpeed = 0;
            try {
                windSpeed = (float) subElement.getSpeedMethod().invoke(surfData.getSurfWindData());
                windDrct = (float) subElement.getDirectionMethod().invoke(surfData.getSurfWindData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (windSpeed < 9999) {
                WindElementItem windElementItem = null;
                if (isArea()) {
                    String type = surfData.getType();
                    String areaLevel = surfData.getLevel();
                    if ("1".equals(type)) {
                        windElementItem = new WindElementItem(surfData, windSpeed, windDrct, "1");
                    } else if ("19".equals(areaLevel)) {
                        windElementItem = new WindElementItem(surfData, windSpeed, windDrct, "19");
                    } else {
                        windElementItem = new WindElementItem(surfData, windSpeed, windDrct);
                    }
                } else {
                    windElementItem = new WindElementItem(surfData, windSpeed, windDrct);
                }
                windElementItems.add(windElementItem);
            }
        }
        // The radius is converted from dip to pixels here; the text overlays receive clusterRadius
        // as it is.
        WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap,
                windElementItems, DisplayUtil.dip2px(this, clusterRadius), NewAutoStationActivity.this, false);
        windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                ElementItem elementItem = clusterItems.get(0);
                // Wind dialogs use the element key "wind" and an empty sub-element name.
                if (isHourType()) {
                    showElementHourDialog(elementItem.getSurfData(), getCheckedTag(hourTab), "wind", "");
                } else {
                    showElementMinuteDialog(elementItem.getSurfData(), getCheckedTag(hourTab), "wind");
                }
            }
        });
        markerOverlay = windClusterOverlay;
    }

    /**
     * 在地图上添加实测站和缺失站站点
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> curSurfData) {
        // Wind goes to addWindMarkerData. For other elements the checked station button's text
        // decides: with "区域站", missing stations become 'lack' items inside the same cluster;
        // otherwise they are drawn as a separate red multi-point layer.
        String eleType = getCheckedTag(elementTab);
        if ("wind".equals(eleType)) {
            addWindMarkerData(curSurfData, subWindElements.get(spSubelement.getSelectedIndex()));
        } else {
            RadioButton stationName = (RadioButton) findViewById(stationTab.getCheckedRadioButtonId());
            String s = stationName.getText().toString();
            if ("区域站".equals(s)) {
                addStationMarkersToMap(curSurfData,
                        subElements.get(spSubelement.getSelectedIndex()).getMethod(),
                        lackList);
            } else {
                addLackMakerToMap(lackList);
                addStationMarkersToMap(curSurfData,
                        subElements.get(spSubelement.getSelectedIndex()).getMethod());
            }
        }
    }

    /**
     * Range counterpart of addMakerData, split by the same "区域站" label.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> anyTimeDataList,
                                     String startTime, String endTime) {
        RadioButton stationName = (RadioButton) findViewById(stationTab.getCheckedRadioButtonId());
        String s = stationName.getText().toString();
        if ("区域站".equals(s)) {
            addAnyTimeStationMarkersToMap(anyTimeDataList, startTime, endTime, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(anyTimeDataList, startTime, endTime);
        }
    }

    /**
     * 添加缺失站Marker
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        // Clears both lack layers, then draws one centred red icon per missing station; each point
        // carries its StaInfoEntity, so a tap opens the lack dialog. An empty or null list leaves
        // the layers cleared. Coordinates pass through Utils.convertLatLng.
        clearLackStation();
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //加载多个点的图片
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null));
        multiPointOverlayOptions.icon(bitmapDescriptor);
        multiPointOverlayOptions.anchor(0.5f, 0.5f);
        lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
        List<MultiPointItem> multiPointItems = new ArrayList<>();
        MultiPointItem multiPointItem;
        for (StaInfoEntity entity : lackList) {
            LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
            multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
            multiPointItem.setObject(entity);
            multiPointItems.add(multiPointItem);
        }
        lackMarkerOverlay.setItems(multiPointItems);
        // The tap listener is set on the map rather than on the overlay, and it returns true to
        // consume the tap.
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                Object object = multiPointItem.getObject();
                if (object instanceof StaInfoEntity) {
                    showLackMakerInfo((StaInfoEntity) object);
                }
                return true;
            }
        });
    }

    /**
     * 添加缺失站Marker
     */
    private void addLack2MakerToMap(List<SurfData> staticList) {
        // Same drawing as addLackMakerToMap, but for SurfData rows; the layer is kept in
        // lack2MarkerOverlay and a tap opens the lack dialog with the SurfData.
        clearLackStation();
        if (staticList == null || staticList.size() <= 0) {
            return;
        }
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //加载多个点的图片
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null));
        multiPointOverlayOptions.icon(bitmapDescriptor);
        multiPointOverlayOptions.anchor(0.5f, 0.5f);
        lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
        List<MultiPointItem> multiPointItems = new ArrayList<>();
        MultiPointItem multiPointItem;
        for (SurfData entity : staticList) {
            LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
            multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
            multiPointItem.setObject(entity);
            multiPointItems.add(multiPointItem);
        }
        lack2MarkerOverlay.setItems(multiPointItems);
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                Object object = multiPointItem.getObject();
                if (object instanceof SurfData) {
                    showLackMakerInfo((SurfData) object);
                }
                return true;
            }
        });
    }

    /**
     * 添加需要展示的要素marker
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList,
                                        Method method) {
        // Builds a text item for every row. The element getter returns the row's sub-object, and
        // method reads the value from it; a null sub-object or value makes a 'lack' item,
        // otherwise changeLabelValue formats the value. Badges apply only to area stations. An
        // empty list returns after clearing, without touching the subtitle.
        clearStation();
        String eleType = getCheckedTag(elementTab);
        String level = getCheckedTag(hourTab);
        if (eleType.equals("other")) {
            // 'Other' refreshes the weather-code list so the present-weather legend matches these
            // rows.
            initWeatherCode();
        }
        SingleMeteoElement info = MeteoElementUtil.getSingleMeteoElement(eleType);

        final String finalEleType = eleType;
        if (surfDataList == null || surfDataList.size() <= 0) {
            return;
        }
        List<TextElementItem> textElementItems = new ArrayList<>();
        List<SurfData> lackSurfDatas = new ArrayList<>();

        try {
            for (int i = 0; i < surfDataList.size(); i++) {
                SurfData surfData = surfDataList.get(i);
                String type = surfData.getType();
                String areaLevel = surfData.getLevel();
                Object result = info.getElementMethod().invoke(surfData);
                Object raw = result == null ? null : method.invoke(result);
                // The raw value is parsed from its string form, so a Float 12.5 and the text
                // "12.5" both give 12.5.
                Float value = raw == null ? null : Float.parseFloat(raw + "");
                if (value == null) {
                    TextElementItem textElementItem = null;
                    if (isArea()) {
                        if ("1".equals(type)) {
                            textElementItem = new TextElementItem(surfData, "lack", "1", isShowStationName, isShowStationNum);
                        } else if ("19".equals(areaLevel)) {
                            textElementItem = new TextElementItem(surfData, "lack", "19", isShowStationName, isShowStationNum);
                        } else {
                            textElementItem = new TextElementItem(surfData, "lack", isShowStationName, isShowStationNum);
                        }
                    } else {
                        textElementItem = new TextElementItem(surfData, "lack", isShowStationName, isShowStationNum);
                    }
                    textElementItems.add(textElementItem);
                } else {
                    String valueStr = changeLabelValue(value, finalEleType);

                    TextElementItem textElementItem = null;
                    if (isArea()) {
                        if ("1".equals(type)) {
                            textElementItem = new TextElementItem(surfData, valueStr, "1", isShowStationName, isShowStationNum);
                        } else if ("19".equals(areaLevel)) {
                            textElementItem = new TextElementItem(surfData, valueStr, "19", isShowStationName, isShowStationNum);
                        } else {
                            textElementItem = new TextElementItem(surfData, valueStr, isShowStationName, isShowStationNum);
                        }
                    } else {
                        textElementItem = new TextElementItem(surfData, valueStr, isShowStationName, isShowStationNum);
                    }
                    textElementItems.add(textElementItem);
                }
            }

            TextMarkerClusterOverlay textMarkerClusterOverlay =
                    new TextMarkerClusterOverlay(aMap, textElementItems, clusterRadius, this);
            textMarkerClusterOverlay.setTextCriteria(info.getTextCriteria());
            textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                    ElementItem elementItem = clusterItems.get(0);
                    SurfData surfData = elementItem.getSurfData();
                    if (isHourType()) {
                        String subElementName = subElements.get(spSubelement.getSelectedIndex()).getName();
                        Log.d("XgAutoStationActivity", "name: " + subElementName);
                        showElementHourDialog(surfData, level, finalEleType, subElementName);
                    } else {
                        showElementMinuteDialog(surfData, level, finalEleType);
                    }
                }
            });
            markerOverlay = textMarkerClusterOverlay;
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        //显示实测站点数量和缺失站点数量
        showStationTimeSubTitle(curSurfData.size() - lackSurfDatas.size(), lackList.size() + lackSurfDatas.size());
        if (lackSurfDatas.size() > 0) {
            addLack2MakerToMap(lackSurfDatas);
        }
    }

    /**
     * 添加点
     *
     * @param surfData
     * @param method     当前要素，对采多要素用来获取要素值
     * @param staInfoData 缺测站
     */
    private void addStationMarkersToMap(List<SurfData> surfData, Method method, List<StaInfoEntity> staInfoData) {
        // Area-station variant: rows with data and missing stations share one cluster. A value
        // starts at 0 and stays 0 when the sub-object or value is null, so such a station shows
        // changeLabelValue of 0 (empty for precipitation) instead of 'lack'. Type "1" takes the
        // badge before level "19".
        clearStation();
        String element = getCheckedTag(elementTab);
        String hourType = getCheckedTag(hourTab);

        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(element);
        List<TextElementItem> items = new ArrayList<TextElementItem>();
        //数据不为空，生成TextElementItem集合
        if (null != surfData && surfData.size() > 0) {
            try {
                int size = surfData.size();
                for (int i = 0; i < size; i++) {

                    SurfData fobData = surfData.get(i);
                    float value=0;
                    Float f=0f;
                    Object object = meteoElement.getElementMethod().invoke(fobData);
                    f = (Float) method.invoke(object);

                    if (object != null) {
                        if (f != null) {
                            value = f;
                        }
                    }

                    String type = element;
                    String showStr = changeLabelValue(value, type);
                    String sType = fobData.getType();
                    String level = fobData.getLevel();
                    if ("1".equals(sType)) {
                        items.add(new TextElementItem(fobData, showStr, "1", isShowStationName, isShowStationNum));
                    } else if ("19".equals(level)) {
                        items.add(new TextElementItem(fobData, showStr, "19", isShowStationName, isShowStationNum));
                    } else {
                        items.add(new TextElementItem(fobData, showStr, isShowStationName, isShowStationNum));
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        //缺测站数据，生成TextElementItem集合
        if (null != staInfoData && staInfoData.size() > 0) {
            for (int i = 0; i < staInfoData.size(); i++) {
                StaInfoEntity data = staInfoData.get(i);
                String sType = data.getType();
                String level = data.getLevel();

                if ("1".equals(sType)) {
                    items.add(new TextElementItem(data, "lack", "1"));
                }else if ("19".equals(level)) {
                    items.add(new TextElementItem(data, "lack", "19"));
                } else {
                    items.add(new TextElementItem(data, "lack"));
                }

            }
        }

        final String elementText = element;
        final String methodStr = hourType ;
        //定义聚合点对象
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        // A tap on a data station opens the hour or minute dialog with the hour tag captured when
        // the overlay was built; a missing station opens the lack dialog.
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                SurfData data = clusterItems.get(0).getSurfData();
                StaInfoEntity staData = clusterItems.get(0).getData();
                if (null != data) {
                    if (isHourType()) {
                        String subElementName = subElements.get(spSubelement.getSelectedIndex()).getName();//要素子类名称
                        showElementHourDialog(data, methodStr, elementText, subElementName);
                    } else {
                        showElementMinuteDialog(data, methodStr, elementText);
                    }
                } else {
                    showLackMakerInfo(staData);
                }
            }
        });
        this.markerOverlay = clusterOverlay;
    }

    /**
     * 添加普通站点数据
     *
     * @param distanceSurfData
     * @param startTime        开始时间
     * @param endTime          结束时间
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> distanceSurfData, String startTime, String endTime) {
        // Range markers without badges and without missing stations. A null list draws nothing;
        // otherwise the value stays 0 when the getter is absent or fails.
        clearStation();
        String element = getCheckedTag(anyTimeElementTab);
        final String hourType = getCheckedTag(hourTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);
        if (distanceSurfData != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<TextAnyTimeElementItem>();
            for (SurfAnyTimeData fobData : distanceSurfData) {
                Float f = 0f;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        f = (Float) method.invoke(fobData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                String type = element ;
                items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f,type)));
            }
            final String msg_prefix = element;
            final String startTime_f = startTime;
            final String endTime_f = endTime;
            TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
            clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {

                    if (isHourType()) {
                        showAnytimeElementHourDialog(clusterItems.get(0).getSurfAnyTimeData(), hourType, msg_prefix, startTime_f, endTime_f);
                    } else {
                        showAnytimeElementMinuteDialog(clusterItems.get(0).getSurfAnyTimeData(), hourType, msg_prefix, startTime_f, endTime_f);
                    }
                }
            });
            this.markerOverlay = clusterOverlay;
        }
    }

    /**
     * 添加普通站点数据
     *
     * @param distanceSurfData
     * @param startTime        开始时间
     * @param endTime          结束时间
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> distanceSurfData, String startTime, String endTime, List<StaInfoEntity> staInfoData) {
        // Range markers for area stations: data rows and missing stations share one cluster with
        // type and level badges, and missing stations are labelled 'lack'. A null data list still
        // yields an overlay of the missing stations.
        clearStation();
        final String element = getCheckedTag(anyTimeElementTab);
        final String hourType = getCheckedTag(hourTab);

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);
        List<TextAnyTimeElementItem> items = new ArrayList<TextAnyTimeElementItem>();
        if (distanceSurfData != null) {
            for (SurfAnyTimeData fobData : distanceSurfData) {
                Float f = 0f;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        f = (Float) method.invoke(fobData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                String sType = fobData.getType();
                String level = fobData.getLevel();
                if ("1".equals(sType)) {
                    items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f, element), "1"));
                } else if ("19".equals(level)) {
                    items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f, element), "19"));
                } else {
                    items.add(new TextAnyTimeElementItem(fobData, changeLabelValue(f, element)));
                }
            }
        }
        //缺测站数据
        if (null != staInfoData && staInfoData.size() > 0) {
            int size = staInfoData.size();
            for (int i = 0; i < size; i++) {
                StaInfoEntity fobData = staInfoData.get(i);
                String sType = fobData.getType();
                String level = fobData.getLevel();
                if ("1".equals(sType)) {
                    items.add(new TextAnyTimeElementItem(fobData, "lack", "1"));
                } else if ("19".equals(level)) {
                    items.add(new TextAnyTimeElementItem(fobData, "lack", "19"));
                } else {
                    items.add(new TextAnyTimeElementItem(fobData, "lack"));
                }
            }
        }

        final String startTime_f = startTime;
        final String endTime_f = endTime;
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staData = clusterItems.get(0).getData();
                if (null != anyTimeData) {
                    if (isHourType()) {
                        showAnytimeElementHourDialog(anyTimeData, hourType, element, startTime_f, endTime_f);
                    } else {
                        showAnytimeElementMinuteDialog(anyTimeData, hourType, element, startTime_f, endTime_f);
                    }
                } else {
                    showLackMakerInfo(staData);
                }
            }
        });
        this.markerOverlay = clusterOverlay;
    }


    /**
     * Thin wrappers so the cluster listeners can open the lack dialog for either row type.
     */
    private void showLackMakerInfo(StaInfoEntity staData) {
        showLackStationInfo(staData);
    }

    private void showLackMakerInfo(SurfData svrfData) {
        showLackStationInfo(svrfData);
    }

    /**
     * Single-time entry point. It sets the title, cluster radius and legend, then requests the
     * colour image and, in station mode, the station data. For 'other' the title uses the spinner
     * text, and present weather shows the legend icon.
     */
    public void searchElementData(String code) {
        clearMap();
        RadioButton radioBtn = (RadioButton) findViewById(areaTab.getCheckedRadioButtonId());
        String areaTxt = radioBtn.getText().toString();
        radioBtn = (RadioButton) findViewById(stationTab.getCheckedRadioButtonId());
        String stationTxt = radioBtn.getText().toString();

        radioBtn = (RadioButton) findViewById(elementTab.getCheckedRadioButtonId());
        String elementTxt = radioBtn.getText().toString();
        ivShowWeatherCode.setVisibility(View.INVISIBLE);

        if ("其他".equals(elementTxt)) {
            elementTxt = spSubelement.getText().toString();
            if(elementTxt.equals("现在天气")){
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }

        setTitle(areaTxt + stationTxt + elementTxt + "观测数据");

        if (areaTab.getCheckedRadioButtonId() == R.id.hb && stationTab.getCheckedRadioButtonId() == R.id.rb_area_station) {
            clusterRadius = 30;
        } else {
            clusterRadius = 15;
        }



        setColorCardVisibility(isShowColorMap()&&isShowColorCard());

        String element = getCheckedTag(elementTab);
        String hourType = getCheckedTag(hourTab);
        String area = getCheckedTag(areaTab);

        String station = getCheckedTag(stationTab);
        if (isShowColorMap()) {//显示颜色地图
            Log.d("XgAutoStationActivity", "eleType: "+element+",eleTypeTxt: "+elementTxt);

            // Snow depth in colour mode has no sub-element, so the spinner is hidden and the fixed
            // method name "getSnowDepth" is sent.
            if ("积雪深度".equals(elementTxt)) {//积雪深度无子要素，特殊处理
                spSubelement.setVisibility(View.GONE);//隐藏子要素spinner
                showColorMap(hourType,area,station,element,"getSnowDepth");
            } else {
                spSubelement.setVisibility(View.VISIBLE);//显示子要素spinner
                showColorMap(hourType,area,station,element,subElements.get(spSubelement.getSelectedIndex()).getMethod().getName());
            }
        }
        if (isShowStationData()) {
            // The single time is shifted by -8 in Calendar.HOUR_OF_DAY, then padded with ":00:00"
            // (hourly) or ":00" (minute), giving a full "yyyy-MM-dd HH:mm:ss" text for the
            // request.
            String time = etSingleTimeValue.getText().toString();
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY)+":00:00";
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY)+":00";
            }
            // A non-empty code selects the by-code request; otherwise the area tag is sent.
            if(!(TextUtils.isEmpty(code) ||"".equals(code))) {
                getAutoStationDataByCode(code, element, station, hourType, time);
            } else {
                getAutoStationData(area, station, hourType, element, time);
            }
        }
    }

    /**
     * 显示小时类型dialog
     *
     * @param data
     * @param hourType
     * @param element
     */
    public void showElementHourDialog(SurfData data, String hourType, String element) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", hourType + "_" + element);
        AutoStationElementHourDialog elementContentHourDialog = new AutoStationElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * 显示小时类型dialog
     *
     * @param data
     * @param hourType
     * @param element
     * @param subElementName 子要素名称
     */
    public void showElementHourDialog(SurfData data, String hourType, String element, String subElementName) {
        // Passes the row, a "type" key made of hourType and element joined by "_" (so "x" and
        // "wind" give "x_wind"), and the sub-element name under "tag".
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", hourType + "_" + element);
        bundle.putString("tag", subElementName);
        AutoStationElementHourDialog elementContentHourDialog = new AutoStationElementHourDialog();
        elementContentHourDialog.setArguments(bundle);
        elementContentHourDialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * 显示缺测站信息
     *
     * @param data
     */
    public void showLackStationInfo(StaInfoEntity data) {
        // Both overloads store their row under the same key "staInfoEntity", and the dialog reads
        // either type from it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", data);
        AutoStationLackInfoDialog lackAutoStationDialog = new AutoStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 显示缺测站信息
     *
     * @param data
     */
    public void showLackStationInfo(SurfData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", data);
        AutoStationLackInfoDialog lackAutoStationDialog = new AutoStationLackInfoDialog();
        lackAutoStationDialog.setArguments(bundle);
        lackAutoStationDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 显示分钟类型dialog
     *
     * @param data
     * @param minuteType
     * @param element
     */
    public void showElementMinuteDialog(SurfData data, String minuteType, String element) {
        // The minute dialog receives only the row and the joined type, with no sub-element name.
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", minuteType + "_" + element);

        AutoStationElementMinuteDialog elementContentDialog = new AutoStationElementMinuteDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * 显示某一时间段类型小时dialog
     *
     * @param data
     * @param hourType
     * @param element
     * @param startTime
     * @param endTime
     * @param typeName  类型名称
     */
    public void showAnytimeElementHourDialog(SurfAnyTimeData data, String hourType, String element, String startTime, String endTime, String typeName) {
        // Range dialogs also receive the raw hour tag and the start and end strings sent with the
        // request. This overload adds typeName, which the precipitation-accumulation markers
        // supply.
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", hourType + "_" + element);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", typeName);
        AutoStationAnytimeElementHourDialog anytimeElementHourDialog = new AutoStationAnytimeElementHourDialog();
        anytimeElementHourDialog.setArguments(bundle);
        anytimeElementHourDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 显示某一时间段类型小时dialog
     *
     * @param data
     * @param hourType
     * @param element
     * @param startTime
     * @param endTime
     */
    public void showAnytimeElementHourDialog(SurfAnyTimeData data, String hourType, String element, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", hourType + "_" + element);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        AutoStationAnytimeElementHourDialog anytimeElementHourDialog = new AutoStationAnytimeElementHourDialog();
        anytimeElementHourDialog.setArguments(bundle);
        anytimeElementHourDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 显示分钟类型dialog
     *
     * @param data
     * @param minuteType
     * @param element
     */
    public void showAnytimeElementMinuteDialog(SurfAnyTimeData data, String minuteType, String element, String startTime, String endTime) {
        // The minute range dialog receives the same keys without typeName.
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", minuteType + "_" + element);
        bundle.putString("hourType", minuteType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        AutoStationAnytimeElementMinuteDialog elementContentDialog = new AutoStationAnytimeElementMinuteDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 修改显示标记
     */
    public String changeLabelValue(Float value, String element) {
        // Turns a value into marker text for an element, treating null as 0. Precipitation: 999990
        // gives "0"; 0 or above 999 gives empty text; -0.1 gives "*"; anything else is rounded up,
        // so 2.3 gives "3". Temperature, max and min temperature and humidity: above 999 gives
        // empty text, non-negative values are rounded and negative ones floored, so 12.5 gives
        // "13" and -2.3 gives "-3".
        String showStr = "";
        if (null == value) {
            value = 0f;
        }
        if ("pre".equals(element)) {

            if (value == 999990f) {
                showStr = "0";
            } else if (value == 0 || value > 999 ) {
                showStr = "";
            } else if(value ==-0.1f){
                showStr ="*";
            }else {
                showStr = String.valueOf((int) (Math.ceil(value)));
            }
        } else if ("temp".equals(element)) {

            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else if ("tempMax".equals(element)) {

            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else if ("tempMin".equals(element)) {

            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else if ("vis".equals(element)) {
            // Visibility is rounded up, divided by 1000 and shown with one decimal, dropping ".0":
            // 1234.5 becomes 1235 and then "1.2"; 3000 becomes "3.0" and then "3". Three listed
            // values give empty text.
            String v = String.valueOf((int) (Math.ceil(value)));

            if (value == 999999 || value == 999998 || value == 999990) {
                showStr = "";
            } else {
                //1分钟,10分钟,1小时,时间段
                float f = Float.parseFloat(v) / 1000;
                showStr = String.format("%.1f", f);
                if (showStr.contains(".0")) {
                    showStr = showStr.split("\\.")[0];
                }
            }
        }  else if ("other".equals(element)) {
            // 'Other' reads the spinner's current sub-element. Present weather from 0 to 9 is
            // zero-padded without decimals (3.0 gives "03.0", then "03"); larger codes are rounded
            // (61.0 gives "61"). For other sub-elements, values of 0 or less, above 999 or equal
            // to two listed values give empty text; the rest are rounded up, so 12.2 gives "13".
            String subElement = subElements.get(spSubelement.getSelectedIndex()).getName();//要素子类名称

            if ("现在天气".equals(subElement)) {
                if (value >= 0 && value <= 9) {
                    showStr = "0" + value;
                    if (showStr.contains(".")) {
                        showStr = showStr.substring(0, showStr.indexOf("."));
                    }
                } else if (value == 999999) {
                    showStr = "";
                } else {
                    showStr = "" + Math.round(value);
                }
            } else {
                //其他要素，但是需要判断值的大小
                if (!(value <= 0 || value == 999999 || value == 999998 || value > 999)) {
                    if (value == 999990) {
                        showStr = "0 ";
                    } else {
                        showStr = "" + (int) Math.ceil(value);
                    }
                } else {
                    showStr = "";
                }
            }
        } else if ("hum".equals(element)) {

            if (value > 999) {
                showStr = "";
            } else if (value >= 0) {
                int showValue = Math.round(value);
                showStr = String.valueOf(showValue);
            } else {
                showStr = String.valueOf((int) Math.floor(value));
            }
        } else {
            // Pressure, wind and any remaining element are rounded up, so 1013.2 gives "1014";
            // three listed values give empty text.
            showStr = String.valueOf((int) (Math.ceil(value)));
            if (value == 999999 || value == 999998 || value == 999990) {
                showStr = "";
            }
        }
        return showStr;
    }


    /**
     * Adds a millisecond stamp when logTime is set, then a newline, and logs at info level under
     * the class name.
     */
    private void printLog(String msg) {
        if (logTime) {
            msg += "  ;time=" + System.currentTimeMillis();
        }
        msg += "\n";
        Log.i(getClass().getName(), msg);
    }

    /**
     * The map's lifecycle calls are forwarded to the MapView here and in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Dismisses an open voice dialog, destroys the cluster overlay and the map, then cancels and
     * unregisters recognition so no further speech events are delivered to this activity.
     */
    @Override
    protected void onDestroy() {
        Log.d("XgAutoStationActivity", "onDestroy: ");
        super.onDestroy();

        if(voiceView!=null){
            if(voiceView.isShowing()){
                voiceView.dismiss();
            }
        }
        if(markerOverlay!=null) {
            markerOverlay.onDestroy();
        }
        mMapView.onDestroy();
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the marker that onCreate reads into flag; the MapView saves its own state into
        // the same bundle.
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("XgAutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * Removes only the cluster markers and the colour image; the lack layers and outlines stay on
     * the map.
     */
    public void clearMap() {
        clearStation();
    }

    /**
     * Each reference is set to null after destroy, so repeated calls do nothing.
     */
    public void clearLackStation(){

        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay !=null){
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay =null;
        }
    }



    /**
     * Destroys the current cluster overlay and colour image; both references are kept after the
     * calls.
     */
    public void clearStation(){
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }

    /**
     * Row views shared by both ranking adapters: rank, city, station, value and the striped
     * background.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTableCity;
        private TextView tvTableNum;
        private TextView tvTableStation;
        private TextView tvTableVal;
        private LinearLayout llTable;

        public MyHolder(View itemView) {
            super(itemView);
            tvTableNum = (TextView) itemView.findViewById(R.id.tv_table_num);
            tvTableStation = (TextView) itemView.findViewById(R.id.tv_table_station);
            tvTableVal = (TextView) itemView.findViewById(R.id.tv_table_val);
            llTable = (LinearLayout) itemView.findViewById(R.id.ll_table_item);
            tvTableCity = (TextView) itemView.findViewById(R.id.tv_table_city);
        }
    }

    /***
     * 清除搜索结果的边界
     */
    public void clearPolyline() {
        // Removes each search outline from the map; the list keeps its entries.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = 0; i < searchPolylines.size(); i++) {
                searchPolylines.get(i).remove();
            }
        }
    }


    /***
     * 城市边界显示与隐藏切换
     */
    public void hideShowCityPolyline(boolean b) {
        // Shows or hides every cached city outline without rebuilding it; hideShowCjlyPolyline
        // does the same for the cjly outlines.
        if (cityPolylines != null && cityPolylines.size() > 0) {
            for (int i = 0; i < cityPolylines.size(); i++) {
                cityPolylines.get(i).setVisible(b);
            }
        }
    }

    /***
     * 城郊边界显示与隐藏切换
     */
    public void hideShowCjlyPolyline(boolean b) {
        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
            for (int i = 0; i < cjlyPolylines.size(); i++) {
                cjlyPolylines.get(i).setVisible(b);
            }
        }
    }

    /***
     * 查询实况图Subtitle要素的单位
     */
    private void showColorTimeSubTitle() {
        // Subtitle for a single-time colour image: the single time in Chinese date format followed
        // by "BJT", then the sub-element name and unit. Visibility is labelled km, matching the
        // division by 1000 in changeLabelValue, and dew point under hum is labelled ℃.
        ElementUnit elementUnit = ElementUnit.getByElement(getCheckedTag(elementTab));
        String elementUnits;
        if (ElementUnit.VIS == elementUnit){
            elementUnits = "km";
        } else {
            elementUnits = elementUnit.getUnit();
            if (getCheckedTag(elementTab).equals("hum") && "露点温度".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                elementUnits = "℃";
            }
        }



        String subTitle = "";
        if (isHourType()) {//小时
            String last6HTime = etSingleTimeValue.getText().toString();//年月日
            long last6HTimeValue = DateUtils.parseLongDate(last6HTime, "yyyy-MM-dd HH");
            String formatDate = DateUtils.format(last6HTimeValue, "yyyy年MM月dd日HH时");
            subTitle = formatDate + "BJT";
            subTitle += "\n"+subElements.get(spSubelement.getSelectedIndex()).getName() + "(单位:" + elementUnits + ")";
        } else {//分钟
            String last6HTime = etSingleTimeValue.getText().toString();//年月日
            long last6HTimeValue = DateUtils.parseLongDate(last6HTime, "yyyy-MM-dd HH:mm");
            String formatDate = DateUtils.format(last6HTimeValue, "yyyy年MM月dd日HH时mm分");
            subTitle = formatDate + "BJT";
            subTitle += "\n"+subElements.get(spSubelement.getSelectedIndex()).getName() + "(单位:" + elementUnits + ")";
        }
        setSubtitle(subTitle);
    }

    /**
     * 区间实况图,subTitle
     */
    private void showColorAnyTimeSubTitle() {
        // Range colour subtitle: the start and end, each in Chinese date format followed by "BJT",
        // fill the autostation_subtitle_color string.
        String subTitle = "";
        String start, end, startWithoutBJT, endWithoutBJT;
        if (isHourType()) {//小时
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {//分钟
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH:mm");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH:mm");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        subTitle = String.format(getResources().getString(R.string.autostation_subtitle_color),
                start, end);
        setSubtitle(subTitle);
    }

    /**
     * 时段极值图,subTitle
     */
    private void showStationAnyTimeSubTitle(int days, int stanName) {
        // Callers pass the arrived count as days and the missing count as stanName. The format
        // receives the two times, days, and days + stanName as the total.
        String subTitle = "";
        String start, end, startWithoutBJT, endWithoutBJT;
        if (isHourType()) {//小时
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {//分钟
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH:mm");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH:mm");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        subTitle = String.format(getResources().getString(R.string.autostation_subtitle_anytime),
                start, end, days, days + stanName);
        setSubtitle(subTitle);
    }

    /***
     * 查询单时次Subtitle要素的单位
     */
    private void showStationTimeSubTitle(int days, int stanName) {
        //设置subTitle
        String timeWithoutBJT;
        // Single-time station subtitle. Present weather under 'other' uses its own format and
        // shows the code-legend icon. Every other element passes the time, the arrived count, the
        // total and the sub-element with its unit; for wind the wind sub-element object itself is
        // passed, so its string form appears.
        String timeBJT;
        if (isHourType()) {//小时
            timeWithoutBJT = etSingleTimeValue.getText().toString();
            long startTime = DateUtils.parseLongDate(timeWithoutBJT, "yyyy-MM-dd HH");
            String formatDate = DateUtils.format(startTime, "yyyy年MM月dd日HH时");
            timeBJT = formatDate + "BJT  ";
        } else {//分钟
            timeWithoutBJT = etSingleTimeValue.getText().toString();
            long startTime = DateUtils.parseLongDate(timeWithoutBJT, "yyyy-MM-dd HH:mm");
            String formatDate = DateUtils.format(startTime, "yyyy年MM月dd日HH时mm分");
            timeBJT = formatDate + "BJT  ";
        }
        ElementUnit elementUnit = ElementUnit.getByElement(getCheckedTag(elementTab));
        String elementUnits;
        if (ElementUnit.VIS == elementUnit){
            elementUnits = "km";
        } else {
            elementUnits = elementUnit.getUnit();
            Log.d("XgAutoStationActivity", "showStationTimeSubTitle: " + spSubelement.getSelectedIndex());
            Log.d("XgAutoStationActivity", "showStationTimeSubTitle: " + subElements.size());
            if (getCheckedTag(elementTab).equals("hum") && "露点温度".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                elementUnits = "℃";
            }
        }
        String subTitle = "";
        if (getCheckedTag(elementTab).equals("other") && subElements.get(spSubelement.getSelectedIndex()).getName().equals("现在天气")) {
            ivShowWeatherCode.setVisibility(View.VISIBLE);
            subTitle = String.format(getResources().getString(R.string.autostation_subtitle_other),
                    timeBJT, days, days + stanName, "现在天气");
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            subTitle = String.format(getResources().getString(R.string.autostation_subtitle_time),
                    timeBJT, days, days + stanName, R.id.wind == elementTab.getCheckedRadioButtonId() ?
                            subWindElements.get(spSubelement.getSelectedIndex()) :
                            subElements.get(spSubelement.getSelectedIndex()).getName(),
                    elementUnits
            );
        }

        setSubtitle(subTitle);
    }

    /**
     * 展示"城市"边界
     */
    private void showCityBoundary() {
        // Runs on a new thread and locks on the activity, so it cannot interleave with
        // showCjlyBoundary. It hides the cjly outlines; on the first call it builds dashed red
        // width-3 polylines from MyApplication.getAutoStationCity() and caches them, and later
        // calls only show the cache.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (NewAutoStationActivity.this) {
                hideShowCjlyPolyline(false);
                if (cityPolylines == null || cityPolylines.size() == 0) {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();//这个存储着城市边界点的集合
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> latLons = cityBound.get(i);//城市边界都由若干点组成的
                        List<LatLng> latLngList = new ArrayList<>();//latng来自高德地图
                        for (int j = 0; j < latLons.size(); j++) {
                            latLngList.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(3).addAll(latLngList).setDottedLine(true)
                                .color(Color.RED);
                        cityPolyLine = aMap.addPolyline(polylineOptions);
                        cityPolylines.add(cityPolyLine);
                    }
                } else {
                    hideShowCityPolyline(true);
                }
                }
            }
        }).start();

    }

    /**
     * 展示"区县"边界
     */
    private void showCountyBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null == countyPolyline) {
                    autoStationCounty = MyApplication.getAutoStationCounty();

                    List<List<LatLon>> countyBound = autoStationCounty.getBound();//这个存储着区县边界点的集合
                    for (int i = 0; i < countyBound.size(); i++) {
                        List<LatLon> latLons = countyBound.get(i);//区县边界都由若干点组成的
                        List<LatLng> latLngList = new ArrayList<>();//latng来自高德地图
                        for (int j = 0; j < latLons.size(); j++) {
                            latLngList.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(3).addAll(latLngList).setDottedLine(true)
                                .color(Color.RED);
                        countyPolyline = aMap.addPolyline(polylineOptions);
                    }
                }
            }
        }).start();
    }


    /**
     * 展示"城郊"边界
     */
    private void showCjlyBoundary() {
        // Mirror of showCityBoundary: hides the city outlines, builds solid red width-5 outlines
        // from MyApplication.getCjlyCounty() once, and afterwards only shows them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (NewAutoStationActivity.this) {
                hideShowCityPolyline(false);
                if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                    autoStationCjly = MyApplication.getCjlyCounty();
                    List<List<LatLon>> cjlyBound = autoStationCjly.getBound();//这个存储着城郊边界点的集合
                    for (int i = 0; i < cjlyBound.size(); i++) {
                        List<LatLon> latLons = cjlyBound.get(i);//城郊边界都由若干点组成的
                        List<LatLng> latLngList = new ArrayList<>();//latng来自高德地图
                        for (int j = 0; j < latLons.size(); j++) {
                            latLngList.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(5).addAll(latLngList)
                                .color(Color.RED);
                        cjlyPolyline = aMap.addPolyline(polylineOptions);
                        cjlyPolylines.add(cjlyPolyline);
                    }
                } else {
                    hideShowCjlyPolyline(true);
                }
                }
            }
        }).start();
    }

    /**
     * 去掉adcode末尾的0
     */

    private String getAdCode(String pinpuName) {
        // Strips every trailing 0 with the pattern "0*$": "420100" gives "4201" and "420000" gives
        // "42". Null or empty input gives an empty string.
        String adPinpu = "";
        if (!TextUtils.isEmpty(pinpuName)) {
            adPinpu = pinpuName.replaceAll("0*$", "");
        }
        return adPinpu;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("XgAutoStationActivity", "onConfigurationChanged: ");
        //获得当前屏幕的方向
        int i = newConfig.orientation;
    }


    /**
     * Only partial and finish events are acted on. A partial event may update final_result; a
     * finish event closes the voice dialog, stops recognition and applies the result.
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
        } else if (name.equals("asr.begin")) {
            // 引擎开始录音
        } else if (name.equals("asr.end")) {
            // 识别结束
        } else if (name.equals("asr.partial")) {
            // 识别相关的结果都在这里
            parseAsrPartialJsonData(params);//解析分结果
        } else if (name.equals("asr.finish")) {
            voiceView.dismiss();
            asr.send("asr.stop", null, null, 0, 0);
            // 识别结束， 最终识别结果或可能的错误
            Log.d("XgAutoStationActivity", "Result Params:" + params);
            parseAsrFinishJsonData(params);//解析最终结果
        }
    }

    /**
     * Keeps the best text of each partial whose type is final_result; a later one overwrites an
     * earlier one.
     */
    private void parseAsrPartialJsonData(String jsonData) {
        Log.d("XgAutoStationActivity", "parseAsrPartialJsonData data:" + jsonData);
        AsrPartialJsonData data = new Gson().fromJson(jsonData, AsrPartialJsonData.class);
        String resultType = data.getResult_type();
        Log.d("XgAutoStationActivity", "resultType:" + resultType);
        if (resultType != null && resultType.equals("final_result")) {//最终识别结果，一句话的最终识别结果
            final_result = data.getBest_result();
            Log.d("XgAutoStationActivity", "parseAsrPartialJsonData-------final_result: " + final_result);
        }
    }


    private void parseAsrFinishJsonData(String jsonData) {
        Log.d("XgAutoStationActivity", "parseAsrFinishJsonData data:" + jsonData);
        AsrFinishJsonData data = new Gson().fromJson(jsonData, AsrFinishJsonData.class);
        String desc = data.getDesc();
        // Success is recognised only by this exact desc text; any other result leaves the search
        // box and the voice flag unchanged.
        if (desc != null && desc.equals("Speech Recognize success.")) {
            Log.d("XgAutoStationActivity", "parseAsrFinishJsonData========: " + final_result);
            autoCompleteTextView.setText(final_result);
            autoCompleteTextView.setSelection(final_result.length());
            // Lowered only after setText, so onTextChanged still sees the flag raised and starts a
            // district search for the recognised text; afterTextChanged searches as well.
            isVoiceRecognised = false;
            // Success
            return;
        }
        //取错误码和子错误码
        data.getError();
        data.getSub_error();
    }

    /**
     * Range ranking rows: even positions get gray2 and odd ones white. The value shown comes from
     * the getter that matches elem; any other elem shows 0.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<SurfAnyTimeData> list;
        private String elem;

        public MyAdapter(List<SurfAnyTimeData> list, String elem) {
            this.list = list;
            this.elem = elem;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            SurfAnyTimeData surfAnyTimeData = list.get(position);
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            //获取对应的值
            Float tempMax, temMin, preSum, humMax, humMin, snowDepth;
            preSum = 0F;
            tempMax = 0F;
            temMin = 0F;
            humMax = 0F;
            humMin = 0F;
            snowDepth = 0F;
            if ("pre".equals(elem)) {//降水
                preSum = surfAnyTimeData.getPre();
            } else if ("tempMax".equals(elem)) {//温度
                tempMax = surfAnyTimeData.getTempMax();
            } else if ("tempMin".equals(elem)) {
                temMin = surfAnyTimeData.getTempMin();
            } else if ("humMax".equals(elem)) {//湿度
                humMax = surfAnyTimeData.getMaxHum();
            } else if ("humMin".equals(elem)) {
                humMin = surfAnyTimeData.getMinHum();
            } else if ("other".equals(elem)) {//雪的深度
                snowDepth = surfAnyTimeData.getSnowDepth();
            }
            // The city text is cut at the full-width "（", so "A（B）" shows as "A".
            String stationName = surfAnyTimeData.getName();//台站名称
            String cityName = surfAnyTimeData.getCity();//所属城市
            //去掉可能存在的括号内容
            if (cityName.contains("（")) {
                cityName = cityName.substring(0, cityName.indexOf("（"));
            }
            holder.tvTableCity.setText(cityName);
            holder.tvTableNum.setText(position + 1 + "");
            holder.tvTableStation.setText(stationName);
            // One decimal, then "0.0" becomes "0" and a trailing ".0" is dropped: 12.0 shows "12"
            // and 12.5 shows "12.5".
            String value = String.format("%.1f", "pre".equals(elem) ? preSum : "tempMax".equals(elem) ? tempMax :
                    "tempMin".equals(elem) ? temMin : "humMax".equals(elem) ? humMax : "humMin".equals(elem) ?
                            humMin : "other".equals(elem) ? snowDepth : Float.valueOf(0F));
            value = "0.0".equals(value) ? "0" : value;
            value = value.endsWith(".0") ? value.substring(0, value.indexOf(".0")) : value;
            holder.tvTableVal.setText(value);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * 表格数据的 adapter
     */
    class MyHourAdapter extends RecyclerView.Adapter<MyHolder>{
        /**
         * Single-time ranking rows. The value is chosen by element and sub-element name, and the
         * stripes and formatting follow MyAdapter.
         */
        private List<SurfData> list;

        //要素
        private String elem;
        //数据名称
        private String name;

        public MyHourAdapter(List<SurfData> list, String elem, String name) {
            this.list=list;
            this.elem = elem;
            this.name = name;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            SurfData surfData = list.get(position);
            if (position%2!=0){//条纹
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            }
            Float value = 0F;
            if ("pre".equals(elem)) {//降水
                SurfPreData surfPreData = surfData.getSurfPreData();
                if ("过去1小时降水".equals(name) || "1小时降水".equals(name)) {
                    value = surfPreData.getPre1H();
                } else if ("过去3小时降水".equals(name)) {
                    value = surfPreData.getPre3H();
                } else if ("过去6小时降水".equals(name)) {
                    value = surfPreData.getPre6H();
                } else if ("过去12小时降水".equals(name)) {
                    value = surfPreData.getPre12H();
                } else if ("过去24小时降水".equals(name)) {
                    value = surfPreData.getPre24H();
                }
            }else if ("temp".equals(elem)) {//温度
                SurfTempData surfTempData = surfData.getSurfTempData();
                if ("当前气温".equals(name)) {
                    value = surfTempData.getTemperature();
                } else if ("最高气温".equals(name)) {
                    value = surfTempData.getTempMax();
                } else if ("最低气温".equals(name)) {
                    value = surfTempData.getTempMin();
                } else if ("24小时变温".equals(name)) {
                    value = surfTempData.getTempChange24H();
                } else if ("过去24小时最高气温".equals(name)) {
                    value = surfTempData.getTempMax24H();
                } else if ("过去24小时最低气温".equals(name)) {
                    value = surfTempData.getTempMin24H();
                }
            }else if ("prs".equals(elem)) {//气压
                SurfPrsData surfPrsData = surfData.getSurfPrsData();
                if ("本站气压".equals(name)) {
                    value = surfPrsData.getPressure();
                } else if ("海平面气压".equals(name)) {
                    value = surfPrsData.getPrsSea();
                } else if ("最高气压".equals(name)) {
                    value = surfPrsData.getPrsMax();
                } else if ("最低气压".equals(name)) {
                    value = surfPrsData.getPrsMin();
                } else if ("3小时变压".equals(name)) {
                    value = surfPrsData.getPrsChange3H();
                } else if ("24小时变压".equals(name)) {
                    value = surfPrsData.getPrsChange24H();
                }
            }else if ("hum".equals(elem)) {//湿度
                SurfHumData surfHumData = surfData.getSurfHumData();
                if ("相对湿度".equals(name)) {
                    value = surfHumData.getHumidity();
                } else if ("最小相对湿度".equals(name)) {
                    value = surfHumData.getHumMin();
                } else if ("露点温度".equals(name)) {
                    value = surfHumData.getDpt();
                }
            }else if ("vis".equals(elem)) {//能见度
                SurfVisData surfVisData = surfData.getSurfVisData();
                if ("1分钟平均能见度".equals(name)) {
                    value = surfVisData.getVis1Mi();
                } else if ("10分钟平均水平能见度".equals(name)) {
                    value = surfVisData.getVis10Mi();
                } else if ("最小水平能见度".equals(name)) {
                    value = surfVisData.getVisMin();
                }
            }else if ("other".equals(elem)) {//其他
                SurfOtherData surfOtherData = surfData.getSurfOtherData();
                if ("积雪深度".equals(name)) {
                    value = surfOtherData.getSnowDepth();
                } else if ("现在天气".equals(name)) {
                    value = Float.parseFloat(surfOtherData.getWeatherCode());
                }
            }else if ("wind".equals(elem)) {//风
                SurfWindData surfWindData = surfData.getSurfWindData();
                if ("2分钟平均风向风速".equals(name)) {
                    value = surfWindData.getWindS2Mi();
                } else if ("10分钟平均风向风速".equals(name)) {
                    value = surfWindData.getWindS10Mi();
                } else if ("最大风向风速".equals(name)) {
                    value = surfWindData.getWindSMax();
                } else if ("瞬时风向风速".equals(name)) {
                    value = surfWindData.getWindSInst();
                } else if ("极大风".equals(name)) {
                    value = surfWindData.getWindSInstMax();
                }
            }

            //城市名去掉括号及其后的部分
            String stationName = surfData.getName();
            String surfCity = surfData.getCity();
            String cityName = surfCity;
            boolean b = surfCity.contains("（");
            if (b){
                cityName = surfCity.substring(0, surfCity.indexOf("（"));
            }
            holder.tvTableCity.setText(cityName);
            holder.tvTableNum.setText((position+1) + "");
            holder.tvTableStation.setText(stationName);

            //只保留小数点后一位
            String format = String.format("%.1f",value);
            boolean b0 = "0.0".equals(format);
            if (b0){
                format = "0";
            }
            boolean endsWith = format.endsWith(".0");
            if (endsWith){
                format = format.substring(0,format.indexOf(".0"));
            }
            holder.tvTableVal.setText(format);

        }

        @Override
        public int getItemCount() {
            return list==null ? 0 : list.size();
        }
    }
}
