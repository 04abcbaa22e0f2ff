package com.fensarel.nwapp_wh.wh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.district.DistrictSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.AutoStationTableBean;
import com.fensarel.nwapp_wh.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_wh.bean.element.MeteoElement;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.ColorMapResponse;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;
import com.fensarel.nwapp_wh.view.ruler.ScrollRulerLayout;
import com.fensarel.nwapp_wh.virus.VirusDataBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.angmarch.views.NiceSpinner;
import retrofit2.Call;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import java.util.Arrays;
import java.util.HashMap;
import android.os.Build;
import android.webkit.WebSettings;
import android.content.res.Configuration;
import android.widget.CompoundButton;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.view.ruler.RulerView;
import androidx.appcompat.app.AppCompatActivity;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResult;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_wh.virus.VirusStationData;
import com.fensarel.nwapp_wh.virus.VirusStationMinuteDialog;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_wh.bean.FeaturesGeoBean;
import com.fensarel.nwapp_wh.bean.PropertiesBean;
import com.fensarel.nwapp_wh.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_wh.bean.RainOverlayResponse;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.util.Utils;
import java.math.BigDecimal;
import java.util.stream.Collectors;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.autostation.MyAdapter;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_wh.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_wh.util.ToastUtil;
import java.util.Date;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.Formator;
import java.util.Calendar;
import retrofit2.Callback;
import retrofit2.Response;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementItem;
import java.lang.reflect.InvocationTargetException;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;

/**
 * 武汉地面信息
 */
public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener,
        View.OnClickListener {

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private static final String TAG = "AutoStationActivity";
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    LoadingView promptDialog;
    String title;

    /**
     * switchElementType restores the two time modes whenever this array has been shortened to fewer
     * than two entries.
     */
    private String[] timeArr = {"单时次", "任意时次"};
    /**
     * Replaced on element switches: only the hourly entry for 湖北省, otherwise hourly and 5-minute.
     */
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaType = ""; //区域
    /**
     * Checked by AutoStationUtil.isCountryStation; the hour spinner is rebuilt only when that
     * returns false.
     */
    private String stationType = "1,2,3";
    /**
     * These are the startup defaults: hourly single-time precipitation.
     */
    private String elementType = "pre"; // 要素
    /**
     * "hour" or "minute", following the hour spinner.
     */
    private String hourType = "hour";
    private String subElementType = "1小时降水"; // 查询后的子要素
    /**
     * true means a single time, false a time range. It decides which request every handler issues.
     */
    private boolean isSingleType = true;

    /**
     * This is an index into subElements, or into subWindElements when the element is wind. Each
     * element tab resets it to 0.
     */
    private int subElementIndex = 0;

    /**
     * 过程信息
     */
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";
    private boolean isShowRadar = true;
    private String area;
    private String flag;

    /**
     * 雷达图层
     */
    private GroundOverlay gol;
    private TextView next_new, prev_new;
    private ImageView ivStationXj, ivStationColor, ivStationRadar, ivShowWeatherCode, next_ruler, prev_ruler, ivTableRank;

    private ImageView ivStationQuery;//站点检索
    private ImageView next, prev;
    private NiceSpinner spHourTab;

    private RadioGroup llSingleElement, anyTimeElementTab;
    private LinearLayout llStationColor, ll_statistics,
            ll_statistics_temp, ll_statistics_pre, ll_statistics_pre_province, ll_statistics_wind;
    private RadioGroup rgTimeTab, showTypeTab, rgShowAreaTypeTab,
            rgArea,
            rg_pre,
            rg_province;
    private ScrollRulerLayout scrollRulerLayout;

    private TextView tvRadarTitle;//雷达
    private CheckBox cbOk, cbError, cbSuspicious;

    private WebView webMap;
    /**
     * Recomputed on each marker build from areaType and top-30 mode.
     */
    private int clusterRadius=0;
    private MultiPointOverlay lackMarkerOverlay;

    /**
     * Only one lack layer is kept at a time. Both lack-drawing methods call clearLackStation
     * before they replace this reference.
     */
    private MultiPointOverlay lack2MarkerOverlay;

    /**
     * Holds the cluster overlay from the latest draw; each draw method replaces it.
     */
    private ClusterOverlay markerOverlay;
    //存储现在有的气象要素以及对应的值
    private Set<String> weatherSet = new HashSet<>();
    //点击后对话框显示的字符
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private List<Polyline> searchPolylines, cityPolylines, cjlyPolylines, countyPolylines;
    private Polyline countyPolyline, cjlyPolyline;
    private DistrictSearch mDistrictSearch;
    /**
     * Trimmed administrative code used for queries. It stays empty when no station info is stored,
     * and "42" marks the province level.
     */
    String adCode = "";
    /**
     * Whether wind points replace the station colour display. It is toggled only through ll_wind.
     */
    boolean showWindLc = false;
    /**
     * Full administrative code as stored, kept before trimming.
     */
    String adCodeOrigin = "";
    String adCity = "";//地级市及县级市
    private TextView tv1, tv2;
    private VerticalSeekBar seekBar;
    private RadioButton tv_city, tv_province;
    private RadioButton tvTemp, tvWind, tvPre;
    private TextView tv_wind_new;
    private RadioButton tv_ly;
    private NiceSpinner sp_type_new;
    private NiceSpinner sp_time;
    private RadioButton rb_time, rb_m;

    /**
     * 时间选择类型RadioButton
     */
    private RadioButton rb_single;//单个时次
    private LinearLayout llSingleTime;
    private ImageView iv_type, iv_wind;
    private String[] typeArrNew;
    private LinearLayout llTableStatistics;
    private LinearLayout llIcons;
    private LinearLayout llStartAndEndTime;
    private LinearLayout ll_wind;
    private ImageView cbLocation;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private CheckBox cbStationName, cbStationNum;
    private CheckBox cbPanel;
    private LinearLayout llQuality;
    private TextView tvStationXj, tvStationColor, tvZoom;
    private TextView tv_select_time;
    private CustomRadioButton showColorMapBtn;
    private CheckBox showColorCardCheckBox, cbColorCardOk;
    private RadioButton tvPress, tvHum, tvVis;
    private ViewGroup layoutColorCard;
    private Button btnAnyTimeQuery;
    private RadioButton rbAnyTimeEvgBig; //任意时间段平均，最大值
    private CustomRadioButton rbAnyTimeRainlay; //任意时间段累计降水
    private RadioButton anyTimePreButton; //任意单时次降水
    private RadioButton crAnytimesnow;
    private RadioButton tvSnow;
    private RadioButton tvRainOverlay; //降水量组合
    private LinearLayout llRainOverlay; //降水量组合，默认隐藏

    private NiceSpinner spRainOverlayTab; //降水组合量 降水要素选择下拉框

    //地图
    private AMap aMap;
    /**
     * Ground automatic station page. It also receives district boundary search results and click
     * events.
     */
    private TextureMapView mMapView;
    private Bitmap[] bitmaps;//雷达每帧图像数据
    private List<SimpleTarget<Bitmap>> targets;//目标

    //界面控制
    private boolean isShowName = false;
    private boolean isShowColor = false;
    private boolean isShowPop = false;

    private View v;
    private Map<String, String> elementTextMap; // 要素名称集合
    private ImageView ivMyPosition;//我的位置
    private GroundOverlay colorMapOverlay;
    /**
     * This holds the rows of the ranking popup. It is replaced each time the popup opens, and the
     * sort toggle reorders it.
     */
    List<AutoStationTableBean> valList = null;
    private List<VirusDataBean> virusArriveList;
    private List<DsStationBean> minuteArriveList;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;  // 自动站综合要素实况数据
    private List<SurfComprehAbsent> comprehAbsentList;

    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private boolean isShowXj = true;
    private boolean isOkChecked = true;//是否是质控的
    private boolean isErrorChecked = false;//是否选中错误资料
    private boolean isSuspiciousChecked = false;//是否选中疑误资料

    private List<StaInfoEntity> stationLackList;//缺测站列表
    private String areaPlan = "10";
    /**
     * This is always one of rainOverTimeArr. It is set from the overlay duration list.
     */
    private String areaPlanType = "pre1h";
    private boolean isShowColorCard = false;

    //点列表
    private List<SurfData> curSurfData;

    private boolean isLocation = true;
    private MyLocationStyle myLocationStyle = null;

    private Context mContext = null;
    private PlayerAssistor playerAssistor;//播放器辅助类
    //缺测站点列表
    private List<StaInfoEntity> lackList;
    private String[] polyLines; // 区域边界线
    int autoSelect = 0, oldTypeSelect = 0, oldTypeSelect1 = 0;
    //格式化要素
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    boolean showPre = true;
    /**
     * Position of the checked child in rg_province, starting at 0.
     */
    int provincePreIndex = 0;
    /**
     * Last position chosen in sp_type_new, reused when the province tab changes.
     */
    int oldIndex = 0;
    /**
     * 0 is the city view, 1 the province and 2 the basin. While the area listener runs, this still
     * holds the area being left.
     */
    int areaTypeIndex = 0;

    private List<String> timeFormat = new ArrayList<>();

    public void setSelect(int autoSelect) {
        this.autoSelect = autoSelect;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("test", "onAttach: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("test", "onCreateView: ");
        // The context is captured before the base class builds the view, so it is available to
        // code run during view setup.
        mContext = getContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test", "onStart: ");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public boolean isShowColorCard() {
        // The colour card counts as shown only when its checkbox is both enabled and checked.
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    public boolean isShowT30() {
        // The 30-station choice applies only while its tab group is visible. A checked but hidden
        // button is ignored.
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE
                && rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
    }

    public void setColorCardVisibility(boolean visible) {
        if (visible) {
            // In single-time mode the element is elementType. In any-time mode it is the tag of
            // the button checked in anyTimeElementTab.
            String selectElement = isSingleType ? elementType : getCheckedTag(anyTimeElementTab);
            MeteoElement meteoElement = isSingleType ? MeteoElementUtil.getSingleMeteoElement(selectElement)
                    : MeteoElementUtil.getAnyTimeMeteoElement(selectElement);
            // "wind" may have no MeteoElement, so it still gets a card and falls back to the wind
            // layout.
            if (meteoElement != null || selectElement.equals("wind")) {
                int resId = R.layout.colorcard_wh_wind;
                if (meteoElement != null) {
                    resId = meteoElement.getColorCardResId();
                    // An out-of-range sub-element index is reset to 0. subElements must hold at
                    // least one entry, or get(0) below throws.
                    if (subElementIndex > subElements.size() - 1) {
                        subElementIndex = 0;
                    }
                    // The layout overrides run in order, and the last matching one wins. Dew point
                    // switches to the temperature card, and 24-hour rain switches to the
                    // summed-rain card.
                    if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                        resId = R.layout.colorcard_temp;
                    }
                    if (elementType.equals("pre") && "过去24小时降水".equals(subElements.get(subElementIndex).getName()))
                        resId = R.layout.colorcard_sum_pre;

                    //判断降水
                    if (elementType.equals("pre") && areaType.equals("hb")) {
                        // provincePreIndex 0 to 4 picks the 1, 3, 6, 12 or 24 hour precipitation
                        // card. Any other value keeps the layout chosen above.
                        switch (provincePreIndex) {
                            case 0:
                                resId = R.layout.colorcard_pre;
                                break;
                            case 1:
                                resId = R.layout.colorcard_pre3;
                                break;
                            case 2:
                                resId = R.layout.colorcard_pre6;
                                break;
                            case 3:
                                resId = R.layout.colorcard_pre12;
                                break;
                            case 4:
                                resId = R.layout.colorcard_pre24;
                                break;
                        }
                    }
                    // Wind always ends with the wind card, whatever the earlier checks chose.
                    if (elementType.equals("wind")) {
                        resId = R.layout.colorcard_wh_wind;
                    }
                }
                // A resource id of 0 means this element has no card, so the area is hidden
                // instead.
                if (resId != 0) {
                    // Inflating with attachToRoot false and then adding the view by hand attaches
                    // it exactly once. The old views are removed before it goes in, so only one
                    // card is ever shown.
                    View card = LayoutInflater.from(getContext()).inflate(resId, layoutColorCard, false);
                    layoutColorCard.removeAllViews();
                    layoutColorCard.addView(card);
                    layoutColorCard.setVisibility(View.VISIBLE);
                } else {
                    layoutColorCard.setVisibility(View.GONE);
                }

            }
        } else {
            layoutColorCard.setVisibility(View.GONE);
        }
    }

    public void showAnyTimeColorMap(String areaType, String stations, String element) {
        // Null is passed for the time type and sub-element. The request built in showColorMap
        // still follows isSingleType, not these arguments.
        showColorMap(null, areaType, stations, element, null);
    }

    public void showColorMap(String timeType, String areaType, String stations, String element,
                             String subElement) {
        //清空覆盖物
        clearMap();
        //获取色斑图数据
        Call<ColorMapResponse> call;

        if (isSingleType) {
            // Only non-country stations with an accumulated-rain sub-element take this path.
            // Country stations, and all other sub-elements, fall through to the single-time
            // request with the sub-element name.
            if (!AutoStationUtil.isCountryStation(stations) && (subElementType.equals("过去3小时降水")
                    || subElementType.equals("过去6小时降水")
                    || subElementType.equals("过去12小时降水")
                    || subElementType.equals("过去24小时降水"))) {
                // count is one less than the window length in hours. For example, with "过去24小时降水"
                // and an end of 08:00, count is 23 and the start is 09:00 on the previous day.
                int count = 0;
                switch (subElementType) {
                    case "过去3小时降水":
                        count = 2;
                        break;
                    case "过去6小时降水":
                        count = 5;
                        break;
                    case "过去12小时降水":
                        count = 11;
                        break;
                    case "过去24小时降水":
                        count = 23;
                        break;
                }
                // The text must match "yyyy-MM-dd HH" for parseLongDate. It is passed through
                // bjToUtc before both ends are formatted, so start and end share the same time
                // base.
                String dateStr = etSingleTimeValue.getText().toString();
                long newDate = DateUtils.bjToUtc(DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH"));
                String endTime = DateUtils.format(newDate, "yyyy-MM-dd HH:mm:ss");
                String startTime = DateUtils.format(DateUtils.addHours(newDate, -count), "yyyy-MM-dd HH:mm:ss");
                call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stations, startTime, endTime);
            } else {
                // 单时次
                String time = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue)
                        : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                call = Services.getMonitorService().getSingleColorMap(areaType, element, stations, timeType, time,
                        subElement);
            }
        } else {
            // 任意时次
            String start = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String end = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stations, start, end);
        }
        Log.e("test", call.request().url().toString());
        // The loading view is shown only after the call is built and is dismissed in onComplete,
        // not in onSuccess.
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse response) {
                Log.e("test", response.toString());
                //增加色斑图
                LatLngBounds bounds = AutoStationUtil.getColorMapBound(areaType, response.getMinLat(), response.getMinLon(),
                        response.getMaxLat(), response.getMaxLon());
                // Transparency 0.3f leaves the base map partly visible under the colour map.
                final GroundOverlayOptions goo = new GroundOverlayOptions().positionFromBounds(bounds).transparency(0.3f);
                // Glide loads the image asynchronously, so the loading view can already be gone
                // before the bitmap arrives. The overlay and subtitle appear only once it does.
                Glide.with(WHAutoStationFragment.this).asBitmap().load(response.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d(TAG, "色斑图加载成功");
                        // The previous colour map is destroyed first, so at most one ground
                        // overlay stays on the map.
                        if (colorMapOverlay != null)
                            colorMapOverlay.destroy();
                        colorMapOverlay = aMap.addGroundOverlay(goo);
                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));

                        if (isSingleType) {
                            showColorTimeSubTitle();
                        } else {
                            showColorAnyTimeSubTitle();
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

    public void showColorMapByCode(String timeType, String code, String stations, String element,
                                   String subElement) {
        //清空覆盖物
        clearMap();
        //获取色斑图数据
        Call<ContourHuangshiResponse> call;

        String subCode;
        if (code.indexOf("429021") == -1 && code.indexOf("429006") == -1
                && code.indexOf("429005") == -1
                && code.indexOf("429004") == -1) {
            // Any code containing one of these four values is sent unchanged. Every other code has
            // its last two characters replaced with "00", so "420102" becomes "420100". The code
            // must be at least two characters long, and subCode.substring(0, 4) below needs at
            // least four, or these calls throw.
            subCode = code.substring(0, code.length() - 2) + "00";
        } else {
            subCode = code;
        }
        if (isSingleType) {
            // 单时次
            String time = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue)
                    : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            // Minute-level precipitation is requested from its own endpoint. All other single-time
            // elements use the generic code-based colour map.
            if (timeType.equals("minute") && elementType.equals("pre")) {
                call = Services.getMonitorService().getSingleData2JsonWhPre(subCode, subCode.substring(0, 4), element,
                        stations, timeType, time, subElement, 1);
            } else {
                call = Services.getMonitorService().getSingle2ColorMapByCode(subCode, subCode.substring(0, 4), element,
                        stations, timeType, time, subElement, 1);
            }
        } else {
            // 任意时次
            String s = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String e = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            call = Services.getMonitorService().getAnyTimeColor2MapByCode(subCode, element, stations, s, e, 1);
        }
        Log.e("test", call.request().url().toString());
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {
            @Override
            protected void onSuccess(ContourHuangshiResponse response) {
                // A null response draws nothing, but the subtitle below is still refreshed.
                if (response != null) {

                    List<ContourHuangshiResponse.FeaturesBean> features = response.getFeatures();
                    for (int i = 0; i < features.size(); i++) {
                        PolygonOptions polygonOptions = new PolygonOptions();
                        ContourHuangshiResponse.FeaturesBean feature = features.get(i);
                        ContourHuangshiResponse.FeaturesBean.GeometryBean geometry
                                = feature.getGeometry();
                        // The server colour ends in alpha, but Color.parseColor wants alpha first.
                        // For example, "#FF000080" becomes "#80FF0000". A shorter string is passed
                        // through as is, and parseColor throws if it is malformed.
                        String fillColor = feature.getProperties().getFillColor();
                        // #RRGGBBAA -> #AARRGGBB
                        if (fillColor.length() >= 9)
                            fillColor = "#" + fillColor.substring(7, 9) + fillColor.substring(1, 7);
                        // Only the first ring of each feature's geometry is drawn. Any further
                        // rings in the coordinate list are ignored.
                        List<List<Double>> coordinates = geometry.getCoordinates().get(0);
                        for (int j = 0; j < coordinates.size(); j++) {
                            List<Double> doubles = coordinates.get(j);
                            // Each point arrives as [longitude, latitude], so the two values are
                            // swapped to build LatLng(latitude, longitude).
                            Double double1 = doubles.get(1);
                            Double double0 = doubles.get(0);
                            polygonOptions.add(new LatLng(double1, double0));
                        }
                        polygonOptions.fillColor(Color.parseColor(fillColor));
                        // A zero stroke keeps neighbouring contour bands from being outlined
                        // against each other.
                        polygonOptions.strokeWidth(0);
                        Polygon polygon = aMap.addPolygon(polygonOptions);
                        // Each polygon is recorded so it can be found again later. polygonList
                        // must already exist when this callback runs.
                        polygonList.add(polygon);
                    }
                }
                if (isSingleType) {
                    showColorTimeSubTitle();
                } else {
                    showColorAnyTimeSubTitle();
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
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // An empty array rather than null, so code reading polyLines can iterate before any
        // boundary lines exist.
        polyLines = new String[0];
        String staInfo = SpUtil.getUserStaInfo(getContext());
        // Without stored station info, adCode, adCodeOrigin and adCity all stay empty. The
        // district search below then runs with an empty keyword.
        if (!TextUtils.isEmpty(staInfo)) {
            Gson gson = new Gson();
            StaInfoBean areaBean = gson.fromJson(staInfo, StaInfoBean.class);
            adCode = areaBean.getAdmincode();
            adCity = areaBean.getName();
            adCodeOrigin = adCode;
            // Only the city name decides whether to keep the full code. If the name is empty, the
            // code is always trimmed.
            if (!TextUtils.isEmpty(adCodeOrigin)) {
                if (!TextUtils.isEmpty(adCity)) {
                    // 潜江保留完整行政区划码
                    if (adCity.indexOf("潜江") == -1) {
                        // Drops the last two characters of the code, so "420100" becomes "4201". A
                        // code shorter than two characters would throw here. adCodeOrigin still
                        // holds the untrimmed value.
                        adCode = adCode.substring(0, adCode.length() - 2);
                    }
                } else {
                    adCode = adCode.substring(0, adCode.length() - 2);
                }
            }
            // The default province label is kept only when no station info is stored.
            areaTypeText = adCity;
        }

        // The restored "pre" value is read only when the fragment is recreated. On a fresh start,
        // flag stays null.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }

        // The first entry is the stored city name, which is empty when no station info exists.
        List<String> areas = new ArrayList<>();
        areas.add(adCity);
        areas.add("湖北省");
        areas.add("长江流域");

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();

        mMapView = (TextureMapView) $(R.id.mv_autostation);
        // The map view gets the saved state before getMap is called. getMap is called only on the
        // first setup.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        subWindElements = MeteoElementUtil.getWindSubElements();

        // These limits must stay in step with the seek bar offset of 4 used in
        // onCameraChangeFinish.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);

        seekBar = (VerticalSeekBar) $(R.id.seekBar);
        tvZoom = (TextView) $(R.id.tv_zoom);
        // Boundary results arrive asynchronously through this fragment's OnDistrictSearchListener
        // callback. A failure to build the search is only logged, and the rest of the setup
        // continues.
        try {
            mDistrictSearch = new DistrictSearch(getContext());
            mDistrictSearch.setOnDistrictSearchListener(this);
            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
            districtSearchQuery.setKeywords(adCity);//传入关键字
            districtSearchQuery.setShowBoundary(true);
            mDistrictSearch.setQuery(districtSearchQuery);
            mDistrictSearch.searchDistrictAsyn();//开始搜索

        } catch (AMapException ex) {
            Log.e("test", ex.getErrorMessage());
            ex.printStackTrace();
        }

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //变化过程中打印的值
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //变化结束时打印的值
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The seek bar starts at the minimum zoom of 4, so progress is zoom minus 4 and
                // the label shows progress plus 1. Zoom 4 shows "1" and zoom 14 shows "11". The
                // float zoom is truncated, so 7.6 counts as 7.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");

                // The clamp applies only to the label's top margin, which is (8 - (zoom - 3)) * 10
                // dp. Zoom 4 gives 70 dp and zoom 9 gives 20 dp. Any zoom of 10 or more stays at
                // 20 dp. It runs after the seek bar update, so the label text still reflects the
                // real zoom.
                if (zoom >= 10) {
                    zoom = 9;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3),
                        DisplayUtil.dip2px(getContext(), (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }

        });


        long currentTimeMillis = System.currentTimeMillis();
        // The current hour fills both the range end and the single-time field. The range start
        // below is derived from the same millisecond value, so all three fields agree.
        String currentHour = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");

        // Maps element keys to their display labels.
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        promptDialog = new LoadingView(getContext());

        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) $(R.id.iv_station_radar);
        etSingleTimeValue = (EditText) $(R.id.time_value);
        tv_select_time = (TextView) $(R.id.tv_select_time);
        prev_new = (TextView) $(R.id.prev_new);
        next_new = (TextView) $(R.id.next_new);

        prev_ruler = (ImageView) $(R.id.prev_ruler);
        next_ruler = (ImageView) $(R.id.next_ruler);

        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        tv1 = (TextView) $(R.id.tv1);
        tv2 = (TextView) $(R.id.tv2);

        webMap = (WebView) $(R.id.web_map);
        webMap.setWebChromeClient(new WebChromeClient());
        webMap.setWebViewClient(new WebViewClient());
        setDefaultWebSettings(webMap);

        ll_statistics_pre = (LinearLayout) $(R.id.ll_statistics_pre);
        ll_statistics_pre_province = (LinearLayout) $(R.id.ll_statistics_pre_province);
        ll_statistics_temp = (LinearLayout) $(R.id.ll_statistics_temp);
        ll_statistics_wind = (LinearLayout) $(R.id.ll_statistics_wind);

        // Each statistics entry opens StatisticsActivity with the current element position and its
        // own sub-item index. The precipitation entries use indices 0 to 4, temperature uses 0 to
        // 2, and wind uses 0 to 1.
        $(R.id.statistics_pre1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 0);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 1);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 2);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 3);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 4);
                startActivity(intent);
            }
        });

        $(R.id.statistics_temp1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 0);
                startActivity(intent);
            }
        });

        $(R.id.statistics_temp2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 1);
                startActivity(intent);
            }
        });

        $(R.id.statistics_temp3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 2);
                startActivity(intent);
            }
        });

        $(R.id.statistics_wind1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 0);
                startActivity(intent);
            }
        });

        $(R.id.statistics_wind2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 1);
                startActivity(intent);
            }
        });

        ivStationXj = (ImageView) $(R.id.iv_station_xj);

        rb_time = (RadioButton) $(R.id.rb_time);
        scrollRulerLayout = (ScrollRulerLayout) $(R.id.ruler_view);

        rb_single = (RadioButton) $(R.id.rb_single);

        tvStationXj = (TextView) $(R.id.tv_station_xj);

        ivStationColor = (ImageView) $(R.id.iv_station_color);
        llStationColor = (LinearLayout) $(R.id.ll_station_color);

        iv_wind = (ImageView) $(R.id.iv_wind);
        tv_wind_new = (TextView) $(R.id.tv_wind_new);
        ll_wind = (LinearLayout) $(R.id.ll_wind);
        ll_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 风点图仅在省级以下区域可切换
                if (!TextUtils.isEmpty(adCode) && !adCode.equals("42")) {
                    // Turning wind points on hides the station colour panel, and turning them off
                    // shows it again. Both branches then reload data for the same adCode.
                    if (showWindLc) {
                        iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_uncheck));
                        tv_wind_new.setTextColor(Color.parseColor("#333333"));

                        showWindLc = false;
                        llStationColor.setVisibility(View.VISIBLE);
                    } else {
                        iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_check));
                        tv_wind_new.setTextColor(Color.parseColor("#3687FF"));

                        showWindLc = true;
                        llStationColor.setVisibility(View.GONE);
                    }
                    searchElementData(adCode);
                }
            }
        });

        tvStationColor = (TextView) $(R.id.tv_station_color);
        tvRadarTitle = (TextView) $(R.id.tv_radar_title);

        rgShowAreaTypeTab = (RadioGroup) $(R.id.rg_area_show_type_tab);
        llSingleElement = (RadioGroup) $(R.id.ll_single_element);

        // The first child must be a RadioButton. It is checked so that one element is always
        // selected at start.
        RadioButton radioButton = (RadioButton) llSingleElement.getChildAt(0);
        radioButton.setChecked(true);

        tvPre = (RadioButton) $(R.id.tv_pre);
        tvPre.setSelected(true);
        tvTemp = (RadioButton) $(R.id.tv_temp);
        tvPress = (RadioButton) $(R.id.tv_press);
        tvHum = (RadioButton) $(R.id.tv_hum);
        tvVis = (RadioButton) $(R.id.tv_vis);
        tvWind = (RadioButton) $(R.id.tv_wind);
        tvSnow = (RadioButton) $(R.id.tv_snow);
        tvRainOverlay = (RadioButton) $(R.id.tv_rain_overlay);

        rbAnyTimeEvgBig = (RadioButton) $(R.id.any_time_evpBig);
        rbAnyTimeRainlay = (CustomRadioButton) $(R.id.any_time_rainlay);
        rgTimeTab = (RadioGroup) $(R.id.rg_time_tab);
        tv_city = (RadioButton) $(R.id.tv_city);
        rgArea = (RadioGroup) $(R.id.rg_area);
        rg_pre = (RadioGroup) $(R.id.rg_pre);

        tv_province = (RadioButton) $(R.id.tv_province);
        tv_ly = (RadioButton) $(R.id.tv_ly);

        // setCompoundDrawables uses the bounds set on the drawable, so each icon is sized to 20 by
        // 20 dp first.
        Drawable drawable1 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_city_select);
        drawable1.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_city.setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        drawable2.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_province.setCompoundDrawables(null, drawable2, null, null);

        Drawable drawable3 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_ly_select);
        drawable3.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_ly.setCompoundDrawables(null, drawable3, null, null);

        spHourTab = (NiceSpinner) $(R.id.sp_hour_tab);

        cbOk = (CheckBox) $(R.id.cb_ok);
        cbColorCardOk = (CheckBox) $(R.id.cb_colorcard_ok);
        cbSuspicious = (CheckBox) $(R.id.cb_suspicious);
        cbError = (CheckBox) $(R.id.cb_error);
        llQuality = (LinearLayout) $(R.id.ll_quality);
        llIcons = (LinearLayout) $(R.id.ll_icons);
        cbPanel = (CheckBox) $(R.id.cb_panel);
        spRainOverlayTab = (NiceSpinner) $(R.id.sp_rain_overlay_tab);
        llRainOverlay = (LinearLayout) $(R.id.ll_rain_overlay);
        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, rainOverlayArr));

        // Going back 23 hours makes the default range inclusive of 24 hourly values. With the
        // current hour at 10, the range runs from 11 on the previous day to 10 today.
        long lastHourTime = DateUtils.addHours(currentTimeMillis, -23);
        String lastHour = DateUtils.format(lastHourTime, "yyyy-MM-dd HH");

        etTimeValueStart.setText(lastHour);
        etTimeValueEnd.setText(currentHour);
        etSingleTimeValue.setText(currentHour);

        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);

        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);
        anyTimePreButton = (RadioButton) $(R.id.anytime_pre);
        crAnytimesnow = (RadioButton) $(R.id.any_time_snow);
        ivShowWeatherCode = (ImageView) $(R.id.iv_show_weather_code);
        showTypeTab = (RadioGroup) $(R.id.rg_show_type);
        showColorMapBtn = (CustomRadioButton) $(R.id.show_colormap);
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard_new);
        showColorCardCheckBox = (CheckBox) $(R.id.check_colorcard);

        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        llTableStatistics = (LinearLayout) $(R.id.ll_table_statistics);

        cbStationName = (CheckBox) $(R.id.cb_station_name);
        cbStationNum = (CheckBox) $(R.id.cb_station_num);

        ivMyPosition = (ImageView) $(R.id.iv_my_position);

        sp_type_new = (NiceSpinner) $(R.id.sp_type_new);
        sp_time = (NiceSpinner) $(R.id.sp_time);

        iv_type = (ImageView) $(R.id.iv_type);

        rb_m = (RadioButton) $(R.id.rb_m);

        ll_statistics = (LinearLayout) $(R.id.ll_statistics);

        rg_province = (RadioGroup) $(R.id.rg_province);

        v = $(R.id.v);

        // The hour button maps to 0 and the minute button maps to 1.
        rg_pre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_h:
                        selectSubElement(0);
                        break;
                    case R.id.rb_m:
                        selectSubElement(1);

                        break;
                }

            }
        });
        // The last chosen element position is kept in oldIndex so a province tab change can
        // rebuild the same element. The table statistics entry shows only for positions 0 to 2
        // (降水, 气温, 风).
        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switchElementType(position);

                Log.e("test","oldindex");
                oldIndex = position;
                if (position == 0 || position == 1 || position == 2) {
                    llTableStatistics.setVisibility(View.VISIBLE);
                } else {
                    llTableStatistics.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The order of these labels fixes the positions used by the listener above and the "index"
        // extra passed to StatisticsActivity.
        typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
        sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));

        // switchElementType(0) is also called directly below, so the first layout does not rely on
        // whether setSelectedIndex fires the listener.
        sp_type_new.setSelectedIndex(0);

        initSubelementSpinner();
        switchElementType(0);

        // The first tab is checked before the listener is attached, so provincePreIndex stays 0
        // without triggering a rebuild.
        RadioButton rb = (RadioButton) rg_province.getChildAt(0);
        rb.setChecked(true);
        rg_province.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The index comes from the button's position among the group's children, not from
                // its id. Reordering the layout changes what each index means.
                provincePreIndex = radioGroup.indexOfChild(radioGroup.findViewById(i));
                switchElementType(oldIndex);
            }
        });
    }

    /**
     * Static so any WebView can reuse it; it must be called before content is loaded for these
     * settings to apply.
     */
    public static void setDefaultWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 设置缩放相关
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);

        // Pages that depend on localStorage or sessionStorage get no DOM storage in this view.
        webSettings.setDomStorageEnabled(false);

        webSettings.setDisplayZoomControls(false);//是否隐藏原生的缩放控件
        //是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        // 100 keeps page text at its own size whatever the system font scale is.
        webSettings.setTextZoom(100);
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);//设置应用程序缓存内容的最大值
        //关闭应用程序缓存
        webSettings.setAppCacheEnabled(false);
        // With LOAD_NO_CACHE every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(false);
        // The file-URL access setters only exist from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 不保存账号密码
        webSettings.setSavePassword(false);

        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

    }



    // 切换到所选要素类型；oldTypeSelect1 为 -1 时跳过由恢复选中项触发的下一次调用
    private void switchElementType(int which) {

        // which must be a valid index into typeArrNew; a string matching no case falls through to
        // default and is still recorded in oldTypeSelect.
        String selectStr = typeArrNew[which];//选中的类型
        Log.e("test","spinner:" + selectStr);
        if (oldTypeSelect1 == 0){
        switch (selectStr) {
            default:
                break;
            case "降水":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);

                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);

                // On the first rain selection rg_pre is shown whatever the area and showPre is
                // cleared; after that it is shown only while tv_city is checked.
                if (rgArea.getCheckedRadioButtonId() != R.id.tv_city && !showPre) {
                    rg_pre.setVisibility(View.GONE);
                } else {
                    rg_pre.setVisibility(View.VISIBLE);
                    showPre = false;
                }

                ll_statistics.setVisibility(View.VISIBLE);

                // These views are only shown here, never hidden, so an areaType other than "" or
                // "hb" keeps whatever visibility they already had.
                if (areaType.equals("")) {
                    ll_statistics_pre.setVisibility(View.VISIBLE);
                } else if (areaType.equals("hb")) {
                    ll_statistics_pre_province.setVisibility(View.VISIBLE);
                }

                ((RadioButton) rg_pre.getChildAt(2)).setChecked(true);
                String nowTime = DateUtils.format(DateUtils.getTimeRound5Min(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
                etSingleTimeValue.setText(nowTime);

                // An empty areaType, like any value other than "hb" or "cjly", selects minute
                // data.
                if (areaType.equals("hb") || areaType.equals("cjly")) {
                    hourType = "hour";
                } else {
                    hourType = "minute";
                }

                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_pre));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;

                // When the station type is a country type or the mode is not single-time, the
                // spinner keeps its current adapter and hourArr is left unchanged.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                // Runs last, after elementType, hourType and the spinners have been updated for
                // the new element.
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);

                break;

            case "风":
                ll_wind.setVisibility(View.VISIBLE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.VISIBLE);
                ll_statistics_temp.setVisibility(View.GONE);
                // Only an empty adCode or "42" switches the wind layer on; for any other code
                // showWindLc keeps its previous value.
                if (TextUtils.isEmpty(adCode) || adCode.equals("42")) {
                    llStationColor.setVisibility(View.GONE);
                    iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_check));
                    tv_wind_new.setTextColor(Color.parseColor("#3687FF"));
                    showWindLc = true;
                }
                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);
                break;
            case "气温":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.VISIBLE);

                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_temp));
                llRainOverlay.setVisibility(View.GONE);
                // Clears the rain overlay selection, which the other branches only hide.
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);

                break;
            case "湿度":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);

                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_hum));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);

                break;
            // llStationColor visibility is not set here, so it stays as the previous element left
            // it.
            case "能见度":
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);
                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_vis));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);
                break;

            case "气压":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);
                // Pressure is accepted only for a non-empty adCode other than "42"; it reuses the
                // wind icon and hides the color map button.
                if (!TextUtils.isEmpty(adCode) && !adCode.equals("42")) {
                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                    llRainOverlay.setVisibility(View.GONE);
                    showColorMapBtn.setVisibility(View.GONE);
                    elementType = "prs";
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if (areaTypeText.equals("湖北省")) {
                            hourArr = new String[]{"小时"};
                        } else {
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    subElementIndex = 0;
                    isShowPop = true;
                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);
                    // Breaking out here lets oldTypeSelect record the pressure index.
                    break;
                }
                // 全省范围不支持气压，恢复之前的选中项
                oldTypeSelect1 = -1;
                sp_type_new.setSelectedIndex(oldTypeSelect);
                // Returning skips the oldTypeSelect update, so the last accepted element stays the
                // restore target.
                return;
        }
        }else{
            // The skipped call still records which, which matches oldTypeSelect when the call
            // comes from the restore.
            oldTypeSelect1 = 0;
        }
        oldTypeSelect = which;
    }

    @Override
    protected void setListener() {
        super.setListener();

        cbLocation = (ImageView) $(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                // myLocationStyle starts as null and must be assigned before this button is
                // clicked. The red background marks the state where the location dot is hidden.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });

        llStationColor.setOnClickListener(this);
        $(R.id.ll_station_name).setOnClickListener(this);
        $(R.id.ll_station_xj).setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);

        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);

        etSingleTimeValue.setOnClickListener(this);
        next_new.setOnClickListener(this);
        prev_new.setOnClickListener(this);
        next_ruler.setOnClickListener(this);
        prev_ruler.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);

        ivTableRank.setOnClickListener(this);
        llTableStatistics.setOnClickListener(this);

        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);

        //是否展示图标面板
        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    llIcons.setVisibility(View.GONE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }
            }
        });

        //站点、色斑图切换
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.show_colormap) {
                    //切换到色斑图
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }
                    // Element ranking is greyed out and disabled on the colour map.
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // The colour map cannot show "other" or "comprehensive", so the selection
                    // falls back to precipitation.
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }

                    if (!isSingleType) {
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        // The list is rebuilt only while the spinner is not on "5分钟", so an active
                        // 5-minute choice keeps its list. The province and rain overlay views
                        // offer hours only.
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                hourArr = new String[]{"小时"};
                            } else {
                                if (areaTypeText.equals("湖北省")) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                    R.layout.spinner_item, hourArr));
                        }
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // In rain overlay mode the colour card checkbox is left as it is. Otherwise
                    // the colour map always turns it on.
                    if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {

                    } else {
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                } else if (checkedId == R.id.show_station) {
                    //切换到地方台站
                    if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }

                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }

                    // "otherSnow" is not kept in station view, so it reverts to precipitation.
                    if ("otherSnow".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    // Ranking is also disabled in station view while the rain overlay is selected.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else {
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }
                    if (!isSingleType) {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    } else {
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                        if (AutoStationUtil.isCountryStation(stationType)) {
                            AutoStationUtil.isHourType(hourType);
                        }

                    }
                    // The single-time rain overlay element appears only for hourly
                    // national-station data in the basin.
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    }
                    // Minute data never offers either rain overlay option.
                    if (!AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                }

                isShowRadarIcon();
                // Rain overlay views use their own requests. Everything else rebuilds the
                // sub-element spinner first, then queries single-time or time-range data by
                // adCode.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }
        });
        //色斑图显示
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });
        //任意时次要素切换
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Leaving the rain overlay element hides its plan selector. Every change
                // re-requests time-range data.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        //切换区域显示类型
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    // Non-national stations showing past 3/6/12/24-hour precipitation are queried
                    // again. Every other case just redraws the cached lackList and curSurfData
                    // without a request.
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水")
                            || subElementType.equals("过去6小时降水")
                            || subElementType.equals("过去12小时降水")
                            || subElementType.equals("过去24小时降水"))) {
                        requestAnyTimePreData(subElementType);
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }

            }
        });

        ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);

        //时间类型切换：单个时次、时间段
        rgTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_single) {
                    //单个时次
                    if (isShowColor) {
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        tvSnow.setVisibility(View.GONE);
                        tvWind.setVisibility(View.VISIBLE);
                        if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                            llQuality.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                    }
                    llSingleElement.setVisibility(View.VISIBLE);
                    anyTimeElementTab.setVisibility(View.GONE);
                    llSingleTime.setVisibility(View.VISIBLE);
                    llStartAndEndTime.setVisibility(View.GONE);
                    isSingleType = true;

                    // If the spinner shows neither "5分钟" nor "小时", no request is made.
                    if (spHourTab.getText().toString().equals("5分钟")) {//5分钟
                        searchElementData(adCode);
                    } else if (spHourTab.getText().toString().equals("小时")) {//小时
                        // Switching back to single time resets national stations to the current
                        // hour. The time text is hour-precision ("yyyy-MM-dd HH").
                        if (AutoStationUtil.isCountryStation(stationType) && !isShowColor) {
                            if (areaTypeText.equals("湖北省")) {
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                    R.layout.spinner_item, hourArr));
                            hourType = "hour";
                            String timeString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                            etSingleTimeValue.setText(timeString);
                        }
                        searchElementData(adCode);
                    }
                } else if (checkedId == R.id.rb_time) {
                    //时间段
                    if (isShowColor) {
                        //切换色斑图
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvPress.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                            llQuality.setVisibility(View.GONE);
                        }
                    }
                    // The rain overlay element exists only for a single time. It falls back to
                    // precipitation when a time range is chosen.
                    if (tvRainOverlay.isSelected()) {
                        tvRainOverlay.setSelected(false);
                        tvPre.setSelected(true);
                        elementType = "pre";
                        showColorMapBtn.setVisibility(View.VISIBLE);
                    }
                    if (llRainOverlay.getVisibility() == View.VISIBLE) {
                        llRainOverlay.setVisibility(View.GONE);
                    }

                    llSingleElement.setVisibility(View.GONE);
                    anyTimeElementTab.setVisibility(View.VISIBLE);
                    llSingleTime.setVisibility(View.GONE);
                    llStartAndEndTime.setVisibility(View.VISIBLE);
                    isSingleType = false;

                    // Both blocks set rbAnyTimeRainlay. The second one wins, so it is visible only
                    // when hourType is hourly, the stations are national and the area is the
                    // basin.
                    if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);//任意时次降水
                    } else {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                        crAnytimesnow.setVisibility(View.GONE);
                    }
                    //任意时次小时
                    if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);//任意时次降水
                    } else {
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    if (!spHourTab.getText().toString().equals("5分钟")) {
                        if (areaTypeText.equals("湖北省")) {
                            hourArr = new String[]{"小时"};
                        } else {
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                R.layout.spinner_item, hourArr));
                    }

                    requestAnyTimeData(adCode);
                }

            }
        });

        //小时、5分钟切换
        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hourArr, not the adapter. hourArr must therefore hold the same
                // items in the same order as the adapter last set on spHourTab. A stale, shorter
                // array throws ArrayIndexOutOfBoundsException.
                String hour = hourArr[position];
                long currentTimeMillis = System.currentTimeMillis();
                if (hour.equals("5分钟")) {
                    rb_time.setVisibility(View.GONE);
                    // Checking rb_single fires the rgTimeTab listener when the selection changes.
                    // That listener may request data before the request at the end of this branch.
                    rb_single.setChecked(true);
                    hourType = "minute";
                    long timeRound5Min = DateUtils.getTimeRound5Min(currentTimeMillis);
                    String timeString = DateUtils.format(timeRound5Min, "yyyy-MM-dd HH:mm");
                    etSingleTimeValue.setText(timeString);
                    //起始时间为前一个5分钟
                    etTimeValueStart.setText(DateUtils.format(timeRound5Min - 300000L, "yyyy-MM-dd HH:mm"));
                    etTimeValueEnd.setText(timeString);
                    tvSnow.setVisibility(View.GONE);
                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                    if (rbAnyTimeEvgBig.isChecked()) {
                        anyTimePreButton.setChecked(true);
                    }
                    // Other elements have no 5-minute data, so missing stations are cleared and
                    // the view returns to precipitation.
                    if (AutoStationUtil.isOtherElement(elementType)) {
                        clearLackStation();
                        tvPre.setSelected(true);
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        tvSnow.setSelected(false);
                        elementType = "pre";
                    }
                    tvRainOverlay.setVisibility(View.GONE);
                    if (rbAnyTimeRainlay.isChecked()) {
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                        anyTimePreButton.setChecked(true);
                    }
                    if (tvRainOverlay.isSelected()) {
                        tvRainOverlay.setSelected(false);
                        tvPre.setSelected(true);
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        elementType = "pre";
                    }
                    if (llRainOverlay.getVisibility() == View.VISIBLE) {
                        llRainOverlay.setVisibility(View.GONE);
                    }
                    // Time-range "other" elements are likewise reset to precipitation, and their
                    // missing stations are cleared.
                    if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                        clearLackStation();
                        anyTimePreButton.setChecked(true);
                        crAnytimesnow.setChecked(false);
                    }
                    if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                        crAnytimesnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                    }
                    if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                        crAnytimesnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                    }
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                } else if (hour.equals("小时")) {
                    rb_time.setVisibility(View.VISIBLE);
                    if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                        if (isShowColor) {
                            tvSnow.setVisibility(View.GONE);
                            tvRainOverlay.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    }
                    if (AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                    }
                    crAnytimesnow.setVisibility(View.VISIBLE);
                    rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                    String timeString = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
                    etSingleTimeValue.setText(timeString);
                    //默认向前加载23个时次
                    etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
                    etTimeValueEnd.setText(timeString);
                    hourType = "hour";
                    if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                        crAnytimesnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                    }
                    // The time-range rain overlay needs basin, national stations, a time range and
                    // no colour map. Any other state hides it.
                    if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && !isShowColor) {
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                    } else {
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && !isShowColor) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    } else {
                        tvRainOverlay.setVisibility(View.GONE);
                    }
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ((RadioButton) rgArea.getChildAt(0)).setChecked(true);

        //区域级别切换（湖北省、长江流域、所在地区）
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tv_province) {
                    typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
                    sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));
                    // areaTypeIndex still holds the area being left here, because it is only
                    // overwritten further down. Coming from the city view (0), an index above 2
                    // drops by one. Index 3 sets "hum" and index 4 sets "vis", so 4 becomes 3 with
                    // elementType "vis".
                    if (areaTypeIndex == 0 && oldIndex > 2) {
                        if (oldIndex == 3) {
                            elementType = "hum";
                        } else {
                            elementType = "vis";
                        }
                        oldIndex--;
                        sp_type_new.setSelectedIndex(oldIndex);

                    } else if (areaTypeIndex == 0 && oldIndex == 2) {
                        elementType = "hum";
                        sp_type_new.setSelectedIndex(oldIndex);
                    } else {
                        sp_type_new.setSelectedIndex(oldIndex);
                    }
                    if (elementType.equals("pre")) {
                        ll_statistics.setVisibility(View.VISIBLE);
                        ll_statistics_pre.setVisibility(View.GONE);
                        ll_statistics_pre_province.setVisibility(View.VISIBLE);
                        rg_pre.setVisibility(View.GONE);
                        ((RadioButton) rg_pre.getChildAt(2)).setChecked(true);
                    } else {
                        ll_statistics.setVisibility(View.GONE);
                    }
                    // Wind with fixed vectors or flow field hides the station colour legend. Every
                    // other element shows it.
                    if (elementType.equals("wind")) {
                        if (showWindLc) {
                            llStationColor.setVisibility(View.GONE);
                        } else {
                            llStationColor.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llStationColor.setVisibility(View.VISIBLE);
                    }
                    // Switching area always resets the station colour button to its unselected
                    // look and clears isShowColor.
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;

                    stationTypeText = "国家站";
                    showColorCardCheckBox.setEnabled(true);
                    showColorCardCheckBox.setChecked(true);
                    // Only hourArr is replaced here; spHourTab keeps its current adapter. The
                    // listener above reads hourArr by position, so this array decides what a
                    // selected position means.
                    hourArr = new String[]{"小时"};
                    // Province and basin views always query national stations ("1").
                    // stationTypeText is changed alongside to keep the label in step.
                    stationType = "1";

                    showCityBoundary(true);
                    areaTypeText = "湖北省";
                    areaType = "hb";

                    // Zoom is applied first, then the map centres on latitude 31. Landscape uses a
                    // more eastern longitude than portrait.
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
                    aMap.moveCamera(cu);


                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 如果是竖屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                    } else { // 否则是横屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                    }
                    rb_time.setVisibility(View.GONE);
                    ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
                    showCjlyBoundary(false);

                    //定位到湖北省
                    adCode = "42";
                    // This is recorded after the remapping above, so the next area switch sees 1
                    // as the previous area.
                    areaTypeIndex = 1;
                    if (elementType.equals("pre")) {
                        hourType = "hour";
                        promptDialog.showLoading();
                        initSubelementPop();
                    } else {
                        hourType = "hour";
                        switchElementType(oldIndex);
                    }
                } else if (checkedId == R.id.tv_ly) {
                    typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
                    sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));
                    // This is the same remapping as the province branch. It is keyed on the
                    // previous area, since areaTypeIndex becomes 2 only after this block.
                    if (areaTypeIndex == 0 && oldIndex > 2) {
                        if (oldIndex == 3) {
                            elementType = "hum";
                        } else {
                            elementType = "vis";
                        }
                        oldIndex--;
                        sp_type_new.setSelectedIndex(oldIndex);

                    } else if (areaTypeIndex == 0 && oldIndex == 2) {
                        elementType = "hum";
                        sp_type_new.setSelectedIndex(oldIndex);
                    } else {
                        sp_type_new.setSelectedIndex(oldIndex);
                    }
                    ll_statistics.setVisibility(View.GONE);
                    if (elementType.equals("pre")) {
                        rg_pre.setVisibility(View.GONE);
                        ((RadioButton) rg_pre.getChildAt(2)).setChecked(true);
                    }

                    if (elementType.equals("wind")) {
                        if (showWindLc) {
                            llStationColor.setVisibility(View.GONE);
                        } else {
                            llStationColor.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llStationColor.setVisibility(View.VISIBLE);
                    }

                    showColorCardCheckBox.setEnabled(true);
                    showColorCardCheckBox.setChecked(true);
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    ll_statistics_pre_province.setVisibility(View.GONE);
                    isShowColor = false;
                    stationTypeText = "国家站";
                    hourType = "hour";
                    hourArr = new String[]{"小时"};
                    stationType = "1";

                    showCityBoundary(false);
                    areaTypeText = "长江流域";
                    // The basin view has no administrative code, so queries run with an empty
                    // adCode.
                    adCode = "";
                    areaType = "cjly";

                    CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
                    aMap.moveCamera(cu);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 如果是竖屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                    } else { // 否则是横屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                    }
                    showCjlyBoundary(true);
                    rb_time.setVisibility(View.GONE);
                    ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
                    clearPolyline(false);

                    areaTypeIndex = 2;
                    switchElementType(oldIndex);
                } else if (checkedId == R.id.tv_city) {

                    typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
                    sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));

                    //设置默认要素为第一项
                    sp_type_new.setSelectedIndex(0);

                    if ((areaTypeIndex == 1 || areaTypeIndex == 2) && oldIndex > 1) {
                        //前一个区域为全省或长江流域，oldIndex>1
                        sp_type_new.setSelectedIndex(oldIndex);
                    } else {
                        sp_type_new.setSelectedIndex(oldIndex);
                    }
                    if (elementType.equals("temp") || elementType.equals("pre") || elementType.equals("wind")) {
                        ll_statistics.setVisibility(View.VISIBLE);
                    }

                    ll_statistics_pre_province.setVisibility(View.GONE);
                    if (elementType.equals("pre")) {
                        rg_pre.setVisibility(View.VISIBLE);
                    }

                    // The city view turns the colour card off and locks it. Province and basin
                    // enable it and turn it on.
                    showColorCardCheckBox.setEnabled(false);
                    showColorCardCheckBox.setChecked(false);

                    if (showWindLc) {
                        llStationColor.setVisibility(View.GONE);
                    } else {
                        llStationColor.setVisibility(View.VISIBLE);
                    }

                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                            R.layout.spinner_item, hourArr));

                    // The city view goes back to the full station list and allows 5-minute data
                    // again.
                    stationType = "1,2,3";
                    stationTypeText = "区域站";
                    areaType = "";

                    showCityBoundary(false);
                    areaTypeText = adCity;

                    // This runs this fragment's own click handling synchronously. The saved area
                    // below is read afterwards, so its adCode and adCity are the ones left in
                    // place.
                    ivMyPosition.performClick();


                    rb_time.setVisibility(View.VISIBLE);
                    showCjlyBoundary(false);
                    clearPolyline(true);

                    //使用保存的区域,定位到对应位置
                    String staInfo = SpUtil.getUserStaInfo(getContext());
                    // With no saved area, adCode and adCity keep their previous values.
                    // areaTypeText then falls back to the adCity set above.
                    if (!TextUtils.isEmpty(staInfo)) {
                        Gson gson = new Gson();
                        StaInfoBean bean = gson.fromJson(staInfo, StaInfoBean.class);
                        adCode = bean.getAdmincode();
                        adCity = bean.getName();
                        // adCodeOrigin keeps the saved code exactly as stored, before the trim
                        // below. adCode holds the shortened form used for queries.
                        adCodeOrigin = adCode;

                        if (!TextUtils.isEmpty(adCode)) {
                            if (TextUtils.isEmpty(adCity)) {
                                // Two characters are dropped from the saved code unless the city
                                // name contains "潜江". For example "420100" becomes "4201". The
                                // code must have at least two characters, or substring throws
                                // StringIndexOutOfBoundsException. An empty city name always takes
                                // the trimmed path.
                                adCode = adCode.substring(0, adCode.length() - 2);
                            } else if (adCity.indexOf("潜江") == -1) {
                                adCode = adCode.substring(0, adCode.length() - 2);
                            }
                        }
                        areaTypeText = adCity;
                    }
                    // 0 marks the city view as the previous area for the next switch.
                    areaTypeIndex = 0;
                    switchElementType(oldIndex);
                }
            }
        });

        //降水叠加方案切换
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan is picked by position, so the spinner must list rainOverlayArr in the
                // same order. The default areaPlan "10" matches index 0.
                areaPlan = rainOverlayArr[position];

                if (isSingleType) {
                    requestRainOverlay();
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //任意时次查询
        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });

        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the name checkbox, this also fires on programmatic setChecked, re-running
                // the query each time.
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        //筛选
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled on every click rather than read from the checkbox.
                // isOkChecked starts true, so cbOk must start checked for the two to agree.
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // The suspicious and error filters start disabled and greyed. Their flags start false to
        // match.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        //显示县界
        showCountyBoundary(isShowXj);
    }

    /**
     * 显示或隐藏边界线
     */
    private void showCjlyBoundary(boolean isShow){
        // Each call starts a new thread. The polylines are built once from the getCjlyCounty
        // bounds, one 3-pixel red line per point list; later calls only toggle their visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    // A null or empty list means the lines have not been built yet. They are built
                    // only when showing, never when hiding.
                    if(null == cjlyPolylines || cjlyPolylines.size()==0){
                        cjlyPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getCjlyCounty().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for(int j = 0;j<latLons.size();j++){
                                latLngs.add(new LatLng(latLons.get(j).getLat(),latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cjlyPolylines.add(polyline);
                        }
                    }else{
                        if(cjlyPolylines != null){
                            for (int i = cjlyPolylines.size()-1;i >=0;i--){
                                Polyline polyline = cjlyPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }
                    }
                }else{
                    if(cjlyPolylines != null && cjlyPolylines.size()>0){
                        for (int i = cjlyPolylines.size()-1;i >=0;i--){
                            Polyline polyline = cjlyPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * 雷达图按钮显示与否
     */
    private void isShowRadarIcon() {
        // The radar button is enabled only for the hb area, with element pre, an hourly type,
        // isSingleType set, the 1小时降水 sub-element, and the color map off.
        if("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "1小时降水".equals(subElementType)) {
            if(isShowColor) {
                ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
                ivStationRadar.setEnabled(false);
                tvRadarTitle.setVisibility(View.GONE);
                // Disabling the button also stops radar playback and removes gol, so no radar
                // frame stays on the map.
                if(playerAssistor != null)
                    playerAssistor.stop();
                if(gol != null)
                    gol.remove();
            }else {
                ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                ivStationRadar.setEnabled(true);
            }
        }else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);
            if(playerAssistor != null)
                playerAssistor.stop();
            if(gol != null)
                gol.remove();
        }
    }


    /**
     * 子要素spinner
     */

    private void initSubelementPop() {
        Log.e("test","initSubelementPop");
        final List<String> items = new ArrayList<>();
        // Wind uses its own sub-element list and draws wind markers directly. lackList must
        // already be non-null, since its size is passed on.
        if("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement element : subWindElements) {
                items.add(element.getName());
            }
            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(getContext(), items);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement windSubElement = subWindElements.get(position);
                    subElementType = windSubElement.getName();
                    addWindMarkerData(curSurfData, windSubElement, lackList.size());

                    isShowRadarIcon();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The first entry is applied at once after the adapter is set, with index 0 and its
            // name.
            subElementIndex = 0;
            MeteoWindSubElement windSubElement = subWindElements.get(0);
            subElementType = windSubElement.getName();
            if(isShowColor) showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, windSubElement.getSpeedMethod().getName());
            else
                addWindMarkerData(curSurfData, windSubElement, lackList.size());
            isShowRadarIcon();
        }else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Country stations with comprehensive, an hourly type and isSingleType get the
            // comprehensive sub-elements instead of the element's own lists.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else {
                if("pre".equals(elementType) && AutoStationUtil.isHourType(hourType)){
                    // Hourly rain in hb uses the element's own hour list. Other areas use the area
                    // rain hour list.
                    if(areaType.equals("hb")){
                        subElements = MeteoElementUtil.getSingleMeteoElement(elementType).getSubHourElements();
                    }else {
                        subElements = MeteoElementUtil.getSubAreaRainHourElement();
                    }
                }else{
                    subElements = AutoStationUtil.isCountryStation(stationType) ? (AutoStationUtil.isHourType(hourType) ?
                            singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements()) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType) ?
                            singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements());
                }
            }
            // In the cjly area, hourly rain keeps only the first sub-element.
            if(areaType.equals("cjly") && AutoStationUtil.isHourType(hourType) && "pre".equals(elementType) && subElements.size() > 1){
                subElements = subElements.subList(0,1);
            }
            for (MeteoSubElement element : subElements) {
                items.add(element.getName());
            }
            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(getContext(), items);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("test","onItemSelected");
                    selectSubElement(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The first entry is loaded straight away, as in the wind branch.
            selectSubElement(0);
        }
        items.size();
    }

    private void selectSubElement(int position) {
        // A position outside the current list is ignored. This happens, for example, after the
        // list has been cut to one entry.
        if(position >= subElements.size()) return;
        MeteoSubElement element = subElements.get(position);
        subElementIndex = position;
        String name = element.getName();
        Log.e("test","name:"+name);
        long currentTimeMillis = System.currentTimeMillis();
        if (name.equals("5分钟降水")) {
            long timeRound10Min = DateUtils.getTimeRound10Min(currentTimeMillis);
            String defTime = DateUtils.format(timeRound10Min, "yyyy-MM-dd HH:mm");
            etSingleTimeValue.setText(defTime);
            // Picking a sub-element also switches hourType. hourType later drives isShowRadarIcon,
            // the color map calls and the sub-element lists.
            hourType = "minute";
            timeFormat.clear();
            List<String> scope = new ArrayList<>();
            // timeList and scope are filled in the same loop, so one ruler index addresses both.
            // scope holds the ruler labels, and timeList holds the full time string used for
            // queries and the text field.
            List<String> timeList = new ArrayList<>();
            for (int i = 0; i < 432; i++) {
                // Offsets run from i-423, so the 432 ten-minute steps reach from 4230 minutes
                // before the rounded time to 80 minutes after it. Index 423 is the rounded time
                // itself, and the last 8 slots lie ahead of it.
                int offset = -(432 - 8 - i - 1);
                int offsets = offset*10;
                timeList.add(DateUtils.addMinuteFormat(timeRound10Min, offsets, "yyyy-MM-dd HH:mm"));
                String show = DateUtils.addMinuteFormat(timeRound10Min, offsets, "HH:mm");
                // Marks on the full hour are labelled "HH时" instead of "HH:mm".
                if(!show.endsWith("00")){
                    scope.add(show);
                }else {
                    show = DateUtils.addMinuteFormat(timeRound10Min, offsets, "HH时");
                    scope.add(show);
                }
            }
            RulerView rulerView = scrollRulerLayout.getmRulerView();
            // Index size-8-2, which is 422, is one step (10 minutes) before the rounded time.
            // setScope, setCurrentItem, setDefalut, timeList and scrollIndex below must all use
            // this same index.
            rulerView.setScope(scope, scope.size() - 8-2);
            scrollRulerLayout.setCurrentItem(scope.size() - 8-2);
            rulerView.setDefalut(scope.get(scope.size() - 8-2));
            scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                @Override
                public void onItem(int index) {
                    // The ruler reports an index into scope, which lines up with timeList.
                    String timeStr = timeList.get(index);
                    Log.e("test",timeStr);
                    String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                    tv_select_time.setText(showTime);  //时分
                    etSingleTimeValue.setText(timeStr);
                    // While the rain overlay toggle is visible and selected, a time change reloads
                    // the overlay instead of the station data.
                    if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        requestRainOverlay();
                    } else {
                        searchElementData(adCode);
                    }


                    // The previous and next day buttons show the weekday and day of month 24 hours
                    // on either side of the chosen time.
                    long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), 24);
                    next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                    long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), -24);
                    prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
                }
            });
            String timeStr = timeList.get(timeList.size() - 8-2);
            String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
            tv_select_time.setText(showTime);  //时分
            etSingleTimeValue.setText(timeStr);
            long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), 24);
            next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
            long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), -24);
            prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
            rulerView.scrollIndex(scope.size() - 8-2);

        } else {
            String defTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
            etSingleTimeValue.setText(defTime);
            hourType = "hour";
            timeFormat.clear();
            long currentTime = System.currentTimeMillis();
            List<String> scope = new ArrayList<>();
            List<String> timeList = new ArrayList<>();
            for (int i = 0; i < 89; i++) {
                // Offsets run from i-80, so the 89 entries reach from 80 hours back to 8 hours
                // ahead. Index size-8-1, which is 80, is the current hour.
                int offset = -(89 - 8 - i - 1);
                timeList.add(DateUtils.addHoursFormat(currentTime, offset, "yyyy-MM-dd HH"));
                String s = DateUtils.addHoursFormat(currentTime, offset, "HH时");
                if(!s.equals("00时")){
                    scope.add(s);
                }else{
                    // 零点时显示日期
                    s = DateUtils.addHoursFormat(currentTime, offset, "dd日");
                    scope.add(s);
                }
            }
            RulerView rulerView = scrollRulerLayout.getmRulerView();
            if (rulerView != null) {
                // size-8-1 selects the current hour. Keep it equal to the index read from timeList
                // below.
                rulerView.setScope(scope, scope.size() - 8-1);
                String s = scope.get(scope.size() - 8-1);
                scrollRulerLayout.setCurrentItem(scope.size() - 8-1);
                rulerView.setDefalut(scope.get(scope.size() - 8-1));
                scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                    @Override
                    public void onItem(int index) {
                        String timeStr = timeList.get(index);
                        Log.e("test",timeStr);
                        String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH", "MM-dd HH:mm");
                        tv_select_time.setText(showTime);  //时分
                        etSingleTimeValue.setText(timeStr);

                        if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            Log.e("test","setOnSelectItem:requestRainOverlay");
                            requestRainOverlay();
                        } else {
                            Log.e("test","setOnSelectItem:searchElementData");
                            searchElementData(adCode);
                        }

                        long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), 24);
                        next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                        long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), -24);
                        prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
                    }
                });
                String timeStr = timeList.get(timeList.size() - 8-1);
                Log.e("test",timeStr);
                String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH", "MM-dd HH:mm");
                tv_select_time.setText(showTime);  //时分
                etSingleTimeValue.setText(timeStr);
                long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), 24);
                next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), -24);
                prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
                rulerView.scrollIndex(scope.size() - 8-1);
            }
        }
        subElementType = name;
        // These titles stay only while the color map is on. Otherwise the title is overwritten at
        // the end of this method.
        if("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))){
            title = areaTypeText+"自动站积雪深度观测数据";
            initWeatherCode();
        }else if("现在天气".equals(name)){
            title = areaTypeText+"自动站现在天气观测数据";
            initWeatherCode();
        }
        if(isShowColor) {
            setColorCardVisibility(isShowColor && isShowColorCard());
            // An empty adCode, or "42", uses the area-wide color map. Any other code uses the
            // by-code map, keyed with adCodeOrigin.
            if(TextUtils.isEmpty(adCode) || adCode.equals("42")) {
                // otherSnow is requested as element "other" with the getSnowDepth method. In the
                // hb area the method index is provincePreIndex, not the spinner position.
                if("otherSnow".equals(elementType))
                    showColorMap(hourType, areaType, stationType,"other","getSnowDepth");
                else
                    showColorMap(hourType, areaType, stationType, elementType, subElements.get(areaType.equals("hb") ? provincePreIndex : subElementIndex).getMethod().getName());
            }else
                showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
        }
        if(!isShowColor) {
            // Without the color map, the request depends on station kind and sub-element name. It
            // loads comprehensive data, a multi-hour rainfall total, the 1-hour or 5-minute
            // search, or else redraws markers from the cached lackList and curSurfData.
            if(AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                requestComprehData();
            } else if(!AutoStationUtil.isCountryStation(stationType) && (element.getName().equals("过去3小时降水") || element.getName().equals("过去6小时降水") || element.getName().equals("过去12小时降水") || element.getName().equals("过去24小时降水"))) {
                requestAnyTimePreData(element.getName());
            }else if(!AutoStationUtil.isCountryStation(stationType) && (element.getName().equals("1小时降水") || element.getName().equals("5分钟降水"))){
                searchElementData(adCode);
            }else if(AutoStationUtil.isCountryStation(stationType) && element.getName().equals("过去1小时降水")){
                searchElementData(adCode);
            } else {
                addMakerData(lackList, curSurfData);
            }
            String text = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText+"自动站"+text+"观测数据";
        }
    }

    /**
     * Picks the sub-element list for the current element without rebuilding the spinner. It keeps
     * subElementIndex inside the new list.
     */
    private void initSubelementSpinner() {
        if("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if("comprehensive".equals(elementType)){
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Unlike initSubelementPop, non-country hourly rain here always takes the area rain
            // hour list, whatever areaType is.
            if(!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) )
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            else
                subElements = AutoStationUtil.isCountryStation(stationType) ?
                        (AutoStationUtil.isHourType(hourType) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements()) :
                        singleMeteoElement.getSubMinuteElements();
            // subElementType follows the index only when the color map is on and no
            // colorMapOverlay exists yet, or when the list has a single entry.
            if(isShowColor && colorMapOverlay == null){
                if(subElementIndex > subElements.size()-1)
                    subElementIndex = 0;
                subElementType = subElements.get(subElementIndex).getName();
            }
            // An index past the end of the new list falls back to 0.
            if(subElementIndex > subElements.size()-1)
                subElementIndex = 0;
            if(subElements.size() == 1)
                subElementType =  subElements.get(subElementIndex).getName();
        }
    }





    /**
     * Rebuilds weatherSet and weatherDialogStr from curSurfData; curSurfData must be non-null when
     * this runs.
     */
    private void initWeatherCode() {

        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        for (SurfData curSurfDatum : curSurfData) {

            SurfOtherData surfOtherData = curSurfDatum.getSurfOtherData();
            if (surfOtherData == null) {
                continue;
            }
            String weatherCode = surfOtherData.getWeatherCode();
            if (TextUtils.isEmpty(weatherCode)) {
                continue;
            }
            // Decimal codes keep only their integer part, and "0" becomes "00"; for example "0.0"
            // gives "00".
            if (weatherCode.contains(".")) {
                weatherCode = weatherCode.substring(0, weatherCode.indexOf("."));
                if ("0".equals(weatherCode)) {
                    weatherCode = "00";
                }
                weatherSet.add(weatherCode);
            } else {

                // "999999" is dropped, so it never reaches the set or the dialog.
                if ("999999".equals(weatherCode)) {

                } else {
                    // Single-digit codes get a leading zero, so "5" and "05" end up as the same
                    // set entry.
                    int length = weatherCode.length();
                    if (length == 1) {
                        weatherCode = "0" + weatherCode;
                    }

                    weatherSet.add(weatherCode);
                }

            }
        }
        List<String> list = new ArrayList<>();
        for (String s : weatherSet) {
            list.add(s);
        }
        // Sorted by numeric value, not as text, so "10" comes after "09". Integer.parseInt throws
        // on any code that is not all digits.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        // Codes with no name in MyApplication.getWeatherCodes() are left out of the dialog list
        // but stay in weatherSet.
        for (String s : list) {
            String weatherName = weatherCodes.get(s);
            if (TextUtils.isEmpty(weatherName)) {
                continue;
            }
            weatherDialogStr.add(s + "：" + weatherName);
        }


    }



    /**
     * Needs a checked button; String.valueOf turns a missing tag into the text "null".
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        View radioButton = $(radioGroup.getCheckedRadioButtonId());
        return String.valueOf(radioButton.getTag());
    }

    public String getCheckedText(RadioGroup radioGroup) {
        RadioButton radioButton = (RadioButton) $(radioGroup.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }




    /**
     * Fetches comprehensive observations for adCode at the time typed in etSingleTimeValue.
     */
    public void requestComprehData() {
        String allTime = etSingleTimeValue.getText().toString();

        String elementText = elementTextMap.get(elementType);

        long longDate;

        // Text with a colon is read to the minute; otherwise it is read as a whole hour.
        if (allTime.indexOf(":") != -1) {

            longDate = DateUtils.parseLongDate(allTime, "yyyy-MM-dd HH:mm");
        } else {

            longDate = DateUtils.parseLongDate(allTime, "yyyy-MM-dd HH");
        }

        // Beijing time (UTC+8) to UTC
        longDate -= 28800000L;

        title = areaTypeText + "自动站" + elementText + "观测数据";


        RetrofitUtil.getService(MonitorService.class).getComprehData(adCode, longDate)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse surfComprehResponse) {
                        if (surfComprehResponse != null) {
                            SurfComprehResult result = surfComprehResponse.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();
                                // The first response after isShowPop is set builds the sub-element
                                // popup instead of drawing markers, and clears the flag so later
                                // responses redraw markers.
                                if (isShowPop) {
                                    Log.e("test", "1initSubelementPop");
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {

                                    // subElementIndex must be a valid index into a non-empty
                                    // subElements.
                                    addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
                                }
                            }
                        }

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                    }
                });

    }

    /**
     * Requests precipitation accumulated over the period named by anyTimePath, ending at the hour
     * in etSingleTimeValue.
     */
    public void requestAnyTimePreData(String anyTimePath) {
        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();
        String adCodeCustom = "";
        // For the whole province the request goes out with the fixed region "hb" instead of
        // adCode.
        if (areaTypeText.equals("湖北省")) {
            adCodeCustom = "";
        } else {
            adCodeCustom = adCode;
        }
       String labelText="";
        labelText = elementTextMap.get(elementType);
        title = areaTypeText + "自动站" + labelText + "观测数据(单位:mm)";
        // lastHour is one less than the named span. For "过去3小时降水" with etime 10:00, stime becomes
        // 08:00. A label not in the switch leaves lastHour at 0, so stime equals etime.
        int lastHour = 0;
        switch (anyTimePath) {
            case "过去3小时降水":
                lastHour = 2;
                break;
            case "过去6小时降水":
                lastHour = 5;
                break;
            case "过去12小时降水":
                lastHour = 11;
                break;
            case "过去24小时降水":
                lastHour = 23;
                break;

        }
        // Only the date and hour are read here, even if the field also holds minutes.
        long anyTimeLong = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        anyTimeLong = DateUtils.bjToUtc(anyTimeLong);
        String etime = DateUtils.format(anyTimeLong, "yyyy-MM-dd HH:mm:ss");
        anyTimeLong = DateUtils.addHours(anyTimeLong, -lastHour);
        String stime = DateUtils.format(anyTimeLong, "yyyy-MM-dd HH:mm:ss");
        Call<VirusStationData> call1;

        if (TextUtils.isEmpty(adCodeCustom) || adCodeCustom.length() <= 0) {
            call1 = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, stime, etime);
        } else {
            call1 = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode,areaType, "pre", hourType, stime, etime);
        }

        String finalAnyTimePath = anyTimePath;
        call1.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData surfData) {
                if (surfData != null) {
                    virusArriveList = surfData.getArriveList();

                    List<StaInfoEntity> lackSta = surfData.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, stime, etime, lackSta, finalAnyTimePath);

                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Dismissed in onComplete, so the loading view shown above is closed whether the
                // request succeeds or not.
                promptDialog.dismiss();

            }
        });
    }

    /**
     * Replaces the current station markers with one text marker per arriving station. When the
     * list is not limited to the top 30, lacking stations are also added with the label "lack".
     */
    private void addPreStationMarkersToMap(List<VirusDataBean> virusArriveList, String starTime, String endTime, List<StaInfoEntity> virusAbsentList, String type) {
        clearStation();
        String elementName = "pre";
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getVirusMeteoElement(elementName);
        List<TextElementItem> elementItemList = new ArrayList<>();
        if (virusArriveList != null) {

            if (isShowT30()) {
                // The parameter names are swapped inside the comparator, so the list is sorted by
                // precipitation from highest to lowest. A null pre counts as -999999, which puts
                // those stations last.
                Collections.sort(virusArriveList, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean t1, VirusDataBean t2) {


                        double t1Value;
                        if (t2.getPre() == null) {
                            t1Value = -999999.0d;
                        } else {
                            t1Value = t2.getPre();
                        }

                        double t2Value;
                        if (t1.getPre() == null) {
                            t2Value = -999999.0d;
                        } else {
                            t2Value = t1.getPre();
                        }

                        return Double.compare(t1Value, t2Value);
                    }
                });
            }

            for (int i = 0; i < virusArriveList.size(); i++) {
                // In top-30 mode at most 30 markers are built, taken from the head of the sorted
                // list.
                if (isShowT30()&&elementItemList.size()>=30){
                    break;
                }
                VirusDataBean surfAnyTimeData = virusArriveList.get(i);
                String level = surfAnyTimeData.getLevel();
                String type1 = surfAnyTimeData.getType();

                String labelValue = "";
                // The value is read by reflection and must come back as a Double. Any failure is
                // caught and leaves the label empty.
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        double elementVal = (Double) method.invoke(surfAnyTimeData);
                        labelValue = changeLabelValue(Float.parseFloat(elementVal + ""), elementName);

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // type "1" is checked before level "19", so a station with both gets the type-1
                // style.
                if ("1".equals(type1)) {
                    TextElementItem textElementItem = new TextElementItem(surfAnyTimeData, labelValue, "1", false, isShowName);
                    elementItemList.add(textElementItem);

                } else if ("19".equals(level)) {
                    TextElementItem textElementItem = new TextElementItem(surfAnyTimeData,labelValue, "19", false, isShowName);
                    elementItemList.add(textElementItem);
                } else {
                    TextElementItem textElementItem = new TextElementItem(surfAnyTimeData,labelValue, isShowName);
                    elementItemList.add(textElementItem);
                }
            }
        }
        if (!isShowT30()) {
            if (virusAbsentList != null && virusAbsentList.size() > 0) {
                for (int i = 0; i < virusAbsentList.size(); i++) {
                    StaInfoEntity surfData = virusAbsentList.get(i);
                    String level = surfData.getLevel();
                    String type1 = surfData.getType();
                    if ("1".equals(type1)) {
                        TextElementItem textElementItem = new TextElementItem(surfData, "lack", "1", false );
                        elementItemList.add(textElementItem);
                    } else if ("19".equals(level)) {
                        TextElementItem textElementItem = new TextElementItem(surfData, "lack", "19", false);
                        elementItemList.add(textElementItem);
                    } else {
                        TextElementItem textElementItem = new TextElementItem(surfData, "lack");
                        elementItemList.add(textElementItem);
                    }

                }
            }
        }

        if (isShowT30()){
            // In top-30 mode the second count is the number of arriving stations not shown. For
            // example, 120 arrivals give (30, 90).
            showStationTimeSubTitle(elementItemList.size(),virusArriveList.size()-elementItemList.size());
        }else {
            showStationTimeSubTitle(virusArriveList.size(), virusAbsentList.size());
        }




        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, elementItemList,
                clusterRadius, getContext());

        clusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the clicked cluster is used. Arrival items carry a
                // VirusDataBean and lacking items do not, which decides which dialog opens.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (virusDataBean != null) {


                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", starTime, endTime, type);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", starTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);



                }
            }
        });
        markerOverlay = clusterOverlay;
    }
    public void showVirusPreHourDialog(VirusDataBean lastSelSurfData, String hourType, String elementName, String startTimeLong, String endTimeLong, String preTimePath) {

        Bundle bundle = new Bundle();

        bundle.putSerializable("surfData", lastSelSurfData);



        // The key combines hour type and element, for example "hour_pre".
        bundle.putString("type", hourType + "_" + elementName);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTimeLong);
        bundle.putString("endTime", endTimeLong);
        bundle.putString("typeName", preTimePath);

        VirusPreStationHourDialog elementFragmentDialog = new VirusPreStationHourDialog();
        elementFragmentDialog.setArguments(bundle);
        // Both dialogs use the same fragment tag, "anytimeElementContentDialog".
        elementFragmentDialog.show(getFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean lastSelSurfData, String hourType, String elementName, String startTimeLong, String endTimeLong) {

        Bundle bundle = new Bundle();

        bundle.putSerializable("surfData", lastSelSurfData);

        bundle.putString("type", hourType + "_" + elementName);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTimeLong);
        bundle.putString("endTime", endTimeLong);

        VirusStationMinuteDialog elementFragmentDialog = new VirusStationMinuteDialog();
        elementFragmentDialog.setArguments(bundle);
        elementFragmentDialog.show(getFragmentManager(), "anytimeElementContentDialog");
    }
    /**
     * Same flow as addPreStationMarkersToMap, for SurfAnyTimeData. It also respects the quality
     * checkboxes and counts what it adds for the subtitle.
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> virusArriveList, String starTime, String endTime, List<StaInfoEntity> virusAbsentList, String anyTime) {
        clearMap();
        int lackSize = 0;
        int okValueSize = 0;
        int errorValueSize = 0;
        String elementName = "pre";
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(elementName);
        List<TextAnyTimeElementItem> anyTimeElementItemList = new ArrayList<>();
        if (virusArriveList != null && virusArriveList.size() > 0) {
            if (isShowT30()) {
                Collections.sort(virusArriveList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData t1, SurfAnyTimeData t2) {
                        // Sorted from highest to lowest; differences under 0.1 compare as equal
                        // because of the int cast.
                        return (int)((t2.getPre()*10.0f)-(t1.getPre()*10.0f));
                    }
                });
            }
            for (int i = 0; i < virusArriveList.size(); i++) {
                if (isShowT30()&&anyTimeElementItemList.size()>=30){
                    break;
                }
                SurfAnyTimeData surfAnyTimeData = virusArriveList.get(i);


                String level = surfAnyTimeData.getLevel();
                String type = surfAnyTimeData.getType();
                float Val = 0;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        // The boxed result must be a Float. Anything else throws, is caught, and
                        // leaves Val at 0.
                        Val = (float) (method.invoke(surfAnyTimeData));
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Values above 999990 and negative values are left out of the top-30 ranking.
                if (isShowT30()&&(Val>999990||Val<0)){
                    continue;
                }
                if ("1".equals(type)) {
                    // Items are added and counted in okValueSize only while cbOk is checked.
                    if (cbOk.isChecked()){
                        TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(surfAnyTimeData, changeLabelValue(Float.valueOf(Val), elementName), "1", isShowName, cbStationNum.isChecked());
                        anyTimeElementItemList.add(textElementItem);
                        okValueSize++;
                    }else if (cbSuspicious.isChecked()){

                    }else if (cbError.isChecked()){

                    }

                } else if ("19".equals(level)) {

                    if (cbOk.isChecked()){
                        TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(surfAnyTimeData, changeLabelValue(Float.valueOf(Val), elementName), "19", isShowName, cbStationNum.isChecked());
                        anyTimeElementItemList.add(textElementItem);
                        okValueSize++;
                    }else if (cbSuspicious.isChecked()){

                    }else if (cbError.isChecked()){

                    }

                } else {
                    if (cbOk.isChecked()){
                        TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(surfAnyTimeData, changeLabelValue(Float.valueOf(Val), elementName), isShowName, cbStationNum.isChecked());
                        anyTimeElementItemList.add(textElementItem);
                        okValueSize++;
                    }else if (cbSuspicious.isChecked()){

                    }else if (cbError.isChecked()){

                    }
                }
            }
        }
        if (!isShowT30()) {
            if (virusAbsentList != null && virusAbsentList.size() > 0) {
                for (int i = 0; i < virusAbsentList.size(); i++) {
                    StaInfoEntity surfData = virusAbsentList.get(i);

                    // Lacking stations are added and counted in lackSize whatever the quality
                    // checkboxes say.
                    TextAnyTimeElementItem textElementItem = new TextAnyTimeElementItem(surfData, "lack");
                    anyTimeElementItemList.add(textElementItem);
                    lackSize++;

                }

            }
        }


        // virusArriveList may be null here, so its size is read defensively for the counts below.
        int arriveListSize;
        if (virusArriveList == null) {
            arriveListSize = 0;
        } else {
            arriveListSize = virusArriveList.size();
        }
        // In quality-filter mode the error and suspicious boxes are unchecked and disabled. The
        // second count is every arrival not shown plus the lacks: 120 arrivals with 100 shown and
        // 5 lacking give (100, 25).
        if (cbOk.isChecked()||cbSuspicious.isChecked()||cbError.isChecked()||llQuality.getVisibility()==View.VISIBLE){
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(okValueSize, errorValueSize  + (arriveListSize - okValueSize) + lackSize);
        }else {
            showStationTimeSubTitle(arriveListSize, virusAbsentList.size());
        }






        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, anyTimeElementItemList,
                clusterRadius, getContext());

        clusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // As in the other overlay, the first item in the cluster decides the dialog:
                // arrival data opens the hour or minute dialog, and a lacking station shows its
                // info.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), surfAnyTimeData, hourType, "pre", starTime, endTime, anyTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), surfAnyTimeData, hourType, "pre", starTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);

                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();

        // For the province-wide area the code is blanked, so every request below takes the
        // area-type path rather than the by-code path.
        if (areaTypeText.equals("湖北省")){
            adCode = "";
        }

        // In color-map mode only the color-card checkbox shows. Otherwise the quality panel shows
        // only for the single type.
        if (isShowColor) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        // The checked button's text and tag drive the title, the unit and the request element
        // name. A radio button must be checked here.
        RadioButton radioButton = (RadioButton) $(anyTimeElementTab.getCheckedRadioButtonId());
        String elementName = radioButton.getText().toString();
        String elementUnit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        title = areaTypeText + "自动站" + elementName + "观测数据(单位:" + elementUnit + ")";
        String checkedTag = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(checkedTag);

        setColorCardVisibility((isShowColor) && isShowColorCard());

        if (isShowColor) {
            if (rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();
            } else {
                if (TextUtils.isEmpty(adCode)) {
                    showAnyTimeColorMap(areaType, stationType, checkedTag);
                } else {
                    // Note that this uses adCodeOrigin, not the adCode argument. The single-type
                    // branch requires subElements to hold an entry at subElementIndex.
                    if (isSingleType)
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType,subElements.get(subElementIndex).getMethod().getName());
                    else
                        showColorMapByCode(hourType, adCodeOrigin, stationType, checkedTag, anyTimeMeteoElement.getRequestName());
                }
            }
        }


        if (!isShowColor) {
            String startTime;
            String endTime;

            // Hour and minute types read the same two edit texts with different request formats.
            // The minute type also hides the snow control.
            if (AutoStationUtil.isHourType(hourType)) {
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                $(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // 时间先后判断
            if (startTime.compareTo(endTime) >= 0)
            {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing())
                {
                    promptDialog.dismiss();
                }
                return;
            }

            // The rain overlay is used only when its button is both checked and visible. A checked
            // but hidden button falls through to the station request.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> weatherAnyTimeDataCall;
                if (TextUtils.isEmpty(adCode) || "".equals(adCode)) {
                    weatherAnyTimeDataCall = Services.getMonitorService()
                            .getAnyTimeData(areaType, stationType,
                                    anyTimeMeteoElement.getRequestName(), hourType, startTime, endTime);
                } else {
                    weatherAnyTimeDataCall = Services.getMonitorService()
                            .getAnyTimeDataByCode(adCode, stationType,
                                    anyTimeMeteoElement.getRequestName(), hourType, startTime, endTime);
                }
                String finalStartTime = startTime;
                String finalEndTime = endTime;
                weatherAnyTimeDataCall.enqueue(new DefaultCallBack<WeatherAnyTimeData>(getContext()) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData weatherData) {
                        List<StaInfoEntity> lackSta = weatherData.getLackSta();
                        List<SurfAnyTimeData> arriveList = weatherData.getArriveList();

                        final List<StaInfoEntity> lackStaList = lackSta.stream()
                                .filter(entity -> entity.getLevel() != null && Integer.parseInt(entity.getLevel()) < 15).collect(Collectors.toList());

                        // The local arriveList shadows the field, so the qualified name is needed
                        // to store the filtered list on the fragment. Only stations with a
                        // non-null level below 15 are kept. The level must be numeric text for
                        // parseInt.
                        WHAutoStationFragment.this.arriveList = arriveList.stream()
                                .filter(data -> data.getLevel() != null && Integer.parseInt(data.getLevel()) < 15).collect(Collectors.toList());
                        /* 遍历站点列表，设置覆盖物 */
                        addAnyTimeMakerData(lackStaList, WHAutoStationFragment.this.arriveList, finalStartTime, finalEndTime);

                        //设置底部文字
                        showStationAnyTimeSubTitle(WHAutoStationFragment.this.arriveList.size(), lackStaList.size());
                    }

                    // Runs after success or failure, so the loading view started at the top is
                    // always dismissed once a station request was sent.
                    @Override
                    protected void onComplete() {
                        super.onComplete();

                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }


        // This runs right after the request is enqueued, before any response arrives.
        isShowRadarIcon();
    }

    /**
     * Clears the map first, then draws the overlay only for the non-single type. With the single
     * type it only clears.
     */
    private void requestAnyTimeRain() {
        clearMap();
        if (!isSingleType) {
            String endTime1 = etTimeValueEnd.getText().toString();
            String startTime2 = etTimeValueStart.getText().toString();
            // Both edit texts must hold the "yyyy-MM-dd HH" layout for the parse to give the
            // intended hour.
            long endTime = DateUtils.parseLongDate(endTime1, "yyyy-MM-dd HH");
            long startTime = DateUtils.parseLongDate(startTime2, "yyyy-MM-dd HH");
            String sTime = DateUtils.format(startTime, "yyyy年MM月dd日HH时");
            String eTime = DateUtils.format(endTime, "yyyy年MM月dd日HH时");

            // Both bounds are moved back 8 hours before being sent, so a picked end of 2024-05-01
            // 14 goes out as the millisecond value of 2024-05-01 06. The labels built from the
            // same input just above keep the unshifted time.
            long serverEndTime = DateUtils.addHours(endTime, -8);
            long serverStartTime = DateUtils.addHours(startTime, -8);

            // The element is always requested as "pre1h". The color bands below are still chosen
            // by the areaPlanType field.
            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", serverStartTime + "", serverEndTime + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                            // A null response shows the no-data toast. A response whose
                            // dataGeojson is null draws nothing and shows no toast.
                            if (rainOverlayResponse != null) {
                                RainDataGeoJsonResponse dataGeojson = rainOverlayResponse.getDataGeojson();
                                if (dataGeojson != null) {
                                    List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                    for (FeaturesGeoBean feature : features) {
                                        double value = feature.getProperties().getValue();
                                        String color = "";
                                        if (areaPlanType.equals("pre1h")) {
                                            // The bands are half-open, lower bound included and
                                            // upper bound excluded. A 1h value of 1.6 falls in the
                                            // second band and 50 in the last. Anything below 1
                                            // gets the near-white fallback.
                                            if (value >= 1 && value < 1.6) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 7 && value < 15) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 15 && value < 40) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 40 && value < 50) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 50) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1 && value < 3) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 3 && value < 10) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 10 && value < 20) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 20 && value < 50) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 50 && value < 70) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 70) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 4 && value < 13) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 13 && value < 25) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 25 && value < 60) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 60 && value < 120) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 120) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 5 && value < 15) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 15 && value < 30) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 30 && value < 70) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 70 && value < 140) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 140) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 10 && value < 25) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 25 && value < 50) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 50 && value < 100) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 100 && value < 250) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 250) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        }
                                        List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        for (List<Double> coordinate : coordinates) {
                                            // GeoJSON positions are [longitude, latitude], so
                                            // index 1 is passed as the latitude and index 0 as the
                                            // longitude.
                                            polygonOptions.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                        }
                                        // White is the default. It is kept when areaPlanType
                                        // matches none of the five cases and color stays empty.
                                        String[] rgb = new String[]{"255", "255", "255"};
                                        if (color.contains("(")) {
                                            // This takes the text between the parentheses and
                                            // splits it on commas. "rgb(61,186,61)" gives
                                            // ["61","186","61"]. The color strings contain no
                                            // spaces, which lets parseInt read each part directly.
                                            String rgbStr = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                                            rgb = rgbStr.split(",");
                                        }
                                        polygonOptions
                                                .strokeWidth(2)
                                                .strokeColor(Color.RED)
                                                .fillColor(Color.rgb(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                        polygonList.add(polygon);
                                    }

                                    // This second pass adds one name/value label per feature at
                                    // the feature's own lat/lon, after all polygons are on the
                                    // map. Labels are kept in polygonMarkerList, as the polygons
                                    // are in polygonList.
                                    for (FeaturesGeoBean feature : features) {
                                        PropertiesBean properties = feature.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double value = properties.getValue();
                                        // Rounds the exact binary value half-up to one decimal,
                                        // e.g. 12.46 becomes 12.5. The result is then shown
                                        // through Utils.deleteZero.
                                        BigDecimal bigDecimal = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP);
                                        double valueFormat = bigDecimal.doubleValue();

                                        MarkerOptions markerOption = new MarkerOptions();

                                        //自定义点标记Marker布局
                                        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                                        ((TextView) markerView.findViewById(R.id.tv_name)).setText(areaName);
                                        ((TextView) markerView.findViewById(R.id.tv_value)).setText(Utils.deleteZero(valueFormat));


                                        markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
                                        markerOption.position(new LatLng(lat, lon));
                                        // Centers the label view on the point instead of hanging
                                        // it from its bottom edge.
                                        markerOption.anchor(0.5F, 0.5F);
                                        Marker marker = aMap.addMarker(markerOption);
                                        polygonMarkerList.add(marker);
                                    }
                                }
                            } else {
                                showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();

                            if (promptDialog != null && promptDialog.isShowing()) {
                                promptDialog.dismiss();
                            }
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        // This runs on every click, so scrollRulerLayout must be set up before any view can be
        // clicked.
        final RulerView rulerView = scrollRulerLayout.getmRulerView();
        switch (v.getId()) {
            case R.id.ll_station_color:  //站点颜色
                isShowName = false;
                // When isShowColor is true, the tap turns the colour mode off. When it is false,
                // the tap turns the mode on. The flag is flipped at the end of each branch.
                if (isShowColor) {
                    // && binds tighter than ||, so this reads as (overlay tab visible and
                    // selected) or the any-time overlay checked.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }
                    if("otherSnow".equals(elementType)){
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else{
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }
                    if (!isSingleType) {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    } else {
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                        if (AutoStationUtil.isCountryStation(stationType)) {
                            AutoStationUtil.isHourType(hourType);
                        }
                    }
                    // The single-time rain overlay tab appears only for country stations, hourly
                    // data, and an area accepted by isCjly.
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    }
                    // The rain overlay is offered only for hourly data.
                    if (!AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));  //底部字体颜色
                    isShowColor = false;
                } else {
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }
                    // The ranking table stays disabled while colour mode is on.
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // In colour mode, the "other" and "comprehensive" elements fall back to
                    // precipitation.
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (!isSingleType) {  //当前要素为任意时次
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        // The hour choices are rebuilt only when the spinner is not showing "5分钟".
                        // A province-wide area, or the selected rain overlay, offers hourly data
                        // only.
                        if (!(spHourTab.getText().toString()).equals("5分钟")) {
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                hourArr = new String[]{"小时"};
                            } else {
                                if (areaTypeText.equals("湖北省")) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                        }
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);

                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // In rain overlay mode, the colour card checkbox keeps the state set when
                    // colour mode was turned off.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {

                    } else{
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                    isShowColor = true;
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_pre));
                    tvStationColor.setTextColor(Color.parseColor("#3687FF"));
                }
                isShowRadarIcon();
                // After the toggle, the map is reloaded. Overlay modes request area rainfall, and
                // all other modes rebuild the sub-element spinner before querying.
                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    initSubelementSpinner();
                    if (isSingleType) {

                        searchElementData(adCode);

                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
                break;

            case R.id.ll_station_name:  //站点名称
                // Station names toggle only outside colour mode. In colour mode, the tap does
                // nothing.
                if(isShowColor){
                }else {
                    if (isShowName) {
                        isShowName = false;
                    } else {
                        isShowName = true;
                    }

                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }

                break;

            case R.id.ll_station_xj:  //县界
                if (isShowXj) {
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_nor));
                    tvStationXj.setTextColor(Color.parseColor("#333333"));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_pre));
                    tvStationXj.setTextColor(Color.parseColor("#3687FF"));
                }
                // The county boundary follows the flag that was just set.
                showCountyBoundary(isShowXj);
                break;

            case R.id.next_ruler:
                if (AutoStationUtil.isHourType(hourType)) {
                    // This advances one tick while more than one remains beyond the offset. For
                    // example, with size 100 and index 50, 100 - 50 - 9 = 41, so it moves by 1.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 9 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }
                break;

            case R.id.prev_ruler:
                if (AutoStationUtil.isHourType(hourType)) {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                }
                break;

            case R.id.next_new: //下一页
                if (AutoStationUtil.isHourType(hourType)) {
                    // One page is a day: 24 hourly ticks, or 288 = 24 * 60 / 5 five-minute ticks.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 288 ? 288 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }

                break;

            case R.id.prev_new: //上一页
                if (AutoStationUtil.isHourType(hourType)) {
                    // Paging back moves by up to one day of ticks, limited by the current index
                    // less 8.
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getCurrentIndex() - 8);
                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 288 ? 288 : rulerView.getCurrentIndex() - 8);
                }
                break;

            case R.id.next:
                nextTime();
                break;

            case R.id.prev:
                prevTime();
                break;

            case R.id.iv_station_query:
                Intent intent = new Intent(getContext(), StationSearchActivity.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;

            case R.id.iv_station_radar:  //雷达拼图
                // isShowRadar true means the radar is not on screen. The tap shows it and clears
                // the flag.
                if (isShowRadar) {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Both may still be null if the radar has never been shown.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                }
                break;

            case R.id.time_value:
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millseconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, which still fits in an
                            // int before being widened to long. Any pick older than ten days
                            // before now is refused, and the field is left unchanged.
                            if ((new Date().getTime() - millseconds - 10 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH"));
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {
                            // Five days is 432,000,000 ms. Minute data is limited to this shorter
                            // window.
                            if ((new Date().getTime() - millseconds - 5 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH:mm"));
                            // 分钟末位为5到9时取5，否则取0
                            String time = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(time)) {
                                // The text was just formatted as "yyyy-MM-dd HH:mm", so the last
                                // character is always the units digit of the minute and parses
                                // cleanly. For example, ":37" becomes ":35" and ":34" becomes
                                // ":30", which keeps the query on a five-minute slot.
                                String minTime = time.substring(time.length() - 1, time.length());
                                String newMinTime = "0";
                                if (Double.parseDouble(minTime) >= 5 && Double.parseDouble(minTime) <= 9) {
                                    newMinTime = "5";
                                } else {
                                    newMinTime = "0";
                                }
                                etSingleTimeValue.setText(time.substring(0, time.length() - 1) + newMinTime);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;

            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millseconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if ((new Date().getTime() - millseconds - 10 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH"));
                        } else {
                            if ((new Date().getTime() - millseconds - 5 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH:mm"));
                        }

                    }
                });
                break;

            // Unlike the start field, the end time is written without an age limit. None of the
            // time fields trigger a query here except the single-time one.
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millseconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;

            case R.id.ll_table_statistics: {
                //统计
                int checkedRadioButtonId = rgArea.getCheckedRadioButtonId();
                // Statistics open only for the city tab, and they receive the selected sp_type_new
                // index. The province and basin tabs show a notice instead.
                if (checkedRadioButtonId == R.id.tv_city){
                    Intent intent1 = new Intent(getContext(), StatisticsActivity.class);
                    intent1.putExtra("index",sp_type_new.getSelectedIndex());
                    startActivity(intent1);
                }else if (checkedRadioButtonId == R.id.tv_province){
                    ToastUtil.showToast("湖北省暂不支持统计功能!");
                }else {
                    ToastUtil.showToast("流域暂不支持统计功能!");
                }
            }
            break;
            case R.id.iv_show_weather_code: {
                // The weather-code dialog opens only when there are codes to show.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog autoStationWeatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    autoStationWeatherCodeDialog.setArguments(bundle);
                    autoStationWeatherCodeDialog.show(getFragmentManager(), "weatherCode");
                }
            }
            break;
            case R.id.iv_table_rank: {
                //查询表单排名

                String tableName, singleOrAny;
                String areaText = areaTypeText;

                // The table is built on the main thread inside this click, so the loading view is
                // dismissed before this handler returns.
                LoadingView loadingView = new LoadingView(getContext());
                loadingView.showLoading();

                View view = View.inflate(getContext(), R.layout.main_live_table_pop, null);
                TextView tvTableTitle = view.findViewById(R.id.tv_table_title);
                TextView tvTableTime = view.findViewById(R.id.tv_table_time);
                TextView tic_table_element = view.findViewById(R.id.tv_table_element);
                LinearLayout ll_table_element = view.findViewById(R.id.ll_table_element);
                ImageView iv_arrow = view.findViewById(R.id.iv_arrow);

                final RecyclerView rvTable;

                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = view.findViewById(R.id.iv_close);

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // With clipping off, the full-size popup can draw past the screen bounds.
                popupWindow.setClippingEnabled(false);
                popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);


                rvTable = view.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(getContext()));

                // The list is rebuilt on every open. Entries are added only for stations that pass
                // each element's range check.
                valList = new ArrayList<>();
                if (!isSingleType) {  //任意时次
                    singleOrAny = getCheckedText(anyTimeElementTab);

                    tableName = areaText + "自动站" + singleOrAny + "实况排名(前30)";
                    tvTableTitle.setText(tableName);
                    String tag = getCheckedTag(anyTimeElementTab);
                    tableName = tvTableTitle.getText().toString();
                    Log.d("AutoStationActivity", "onClick: " + tableName);
                    // The time label shows the subtitle's time range, everything before its last space.
                    String time = tv2.getText().toString();
                    tvTableTime.setText(time.substring(0, time.lastIndexOf(" ")));
                    // With no any-time data, the popup opens with an empty table.
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(tag)) {
                            tic_table_element.setText("降水量(mm)");
                        } else if ("tempMax".equals(tag)) {
                            tic_table_element.setText("最高气温(℃)");
                        } else if ("tempMin".equals(tag)) {
                            tic_table_element.setText("最低气温(℃)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(tag)) {
                            tic_table_element.setText("最高湿度(%)");
                        } else if ("humMin".equals(tag)) {
                            tic_table_element.setText("最低湿度(%)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(tag)) {
                            tic_table_element.setText("积雪深度(cm)");
                        } else if ("otherEvpBig".equals(tag)) {
                            tic_table_element.setText("蒸发(mm)");
                        }
                        // Each matching branch reassigns value. A station that fails its range
                        // check is skipped with continue.
                        Float value = 0.0F;
                        for (final SurfAnyTimeData anyTimeData : arriveList) {
                            if("pre".equals(tag)){
                                value = anyTimeData.getPre();
                                // The 999990 value is listed as 0 so that it still sorts, much
                                // like the 999990 handling in the single-time branch. Because
                                // 999990 is also above 9999, this test must come before the range
                                // test, or those stations would be dropped.
                                if(value!=null&&value == 999990.0F){
                                    value = 0.0F;
                                }else if((value==null)||(value>9999)||(value<=0)){
                                    continue;
                                }
                            }else if ("tempMax".equals(tag)){
                                value = anyTimeData.getTempMax();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("tempMin".equals(tag)){
                                value = anyTimeData.getTempMin();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("humMax".equals(tag)){
                                value = anyTimeData.getMaxHum();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("humMin".equals(tag)){
                                value = anyTimeData.getMinHum();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("other".equals(tag)){
                                value = anyTimeData.getSnowDepth(); // 积雪深度
                                // Snow depth must be positive.
                                if((value==null)||(value>9999)||(value <= 0)){
                                    continue;
                                }
                            }else if ("otherEvpBig".equals(tag)){
                                value = anyTimeData.getEvpBig(); // 蒸发
                                // Evaporation allows values up to 99999, and zero is kept.
                                if((value==null) || (value > 99999)){
                                    continue;
                                }
                            }

                            String city = anyTimeData.getCity();
                            String name = anyTimeData.getName();
                            valList.add(new AutoStationTableBean(name, city, value));

                        }

                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                // Minimum temperature and minimum humidity are sorted lowest
                                // first, and every other tag highest first. The arrow was set to
                                // sort_up above for the same two tags.
                                if ("tempMin".equals(tag) || "humMin".equals(tag)) {
                                    if (o1.getValue() - o2.getValue() == 0.0f) {
                                        return 0;
                                    } else if (o1.getValue() - o2.getValue() < 0.0f) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                } else {
                                    if (o2.getValue() - o1.getValue() == 0.0f) {
                                        return 0;
                                    } else if (o2.getValue() - o1.getValue() < 0.0f) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // Lists of fewer than 30 entries are kept whole.
                        if (valList != null && valList.size() >= 30) {
                            // subList returns a view backed by the full list. From here on,
                            // valList holds only the first 30 entries, and the re-sorts made by
                            // the header toggle reorder only those 30.
                            valList = valList.subList(0, 30);
                        }
                        MyAdapter myAdapter = new MyAdapter(valList, tag);
                        rvTable.setAdapter(myAdapter);
                    }
                } else { //单时次

                    String elementText = elementTextMap.get(elementType);
                    tableName = areaText + "自动站" + elementText + "实况排名";

                    tvTableTitle.setText(tableName);
                    tvTableTime.setText(tableName);
                    // subElementIndex must be within subElements. For wind, the name comes from
                    // subWindElements instead.
                    String subElementText = subElements.get(areaType.equals("hb") && elementType.equals("pre") ? provincePreIndex : subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        tic_table_element.setText(subElementText + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        tic_table_element.setText(subElementText + "(℃)");
                        if ("最低气温".equals(subElementText) || "过去24小时最低气温".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        tic_table_element.setText(subElementText + "(hPa)");
                        if ("最低气压".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        if ("最小相对湿度".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(℃)");
                        } else {
                            tic_table_element.setText(subElementText + "(%)");
                        }

                    } else if ("vis".equals(elementType)) {
                        if ("最小水平能见度".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        tic_table_element.setText(subElementText + "(m)");
                    } else if ("other".equals(elementType)) {
                        if ("积雪深度".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(cm)");
                        } else if ("现在天气".equals(subElementText)) {
                            tic_table_element.setText(subElementText);
                        } else if ("云底高度".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(米)");
                        } else if ("蒸发".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(mm)");
                        } else {
                            tic_table_element.setText(subElementText + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        subElementText = subWindElements.get(subElementIndex).getName();
                        // The column shows speed only. For example, "10分钟平均风向风速" becomes
                        // "10分钟平均风速(m/s)".
                        tic_table_element.setText((subElementText.contains("风向") ? subElementText.replace("风向", "") : subElementText) + "(m/s)");
                    } else if ("comprehensive".equals(elementType)) {
                        subElementText = subElements.get(subElementIndex).getName();
                        if (subElementText.contains("总云量")) {
                            tic_table_element.setText(subElementText + "(成)");
                        } else if (subElementText.contains("云底高度")) {
                            tic_table_element.setText(subElementText + "(米)");
                        } else if (subElementText.contains("积雪深度")) {
                            tic_table_element.setText(subElementText + "(cm)");
                        } else if (subElementText.contains("雪压")) {
                            tic_table_element.setText(subElementText + "(kg/㎡)");
                        } else {
                            tic_table_element.setText(subElementText);
                        }
                    }
                    // This branch is checked before the comprehensive and minute branches. For
                    // non-country stations, past 3/6/12/24-hour precipitation is therefore always
                    // ranked from virusArriveList, even when the hour type is minute.
                    if (!AutoStationUtil.isCountryStation(stationType)
                            && ("过去3小时降水".equals(subElementText)
                            || "过去6小时降水".equals(subElementText)
                            || "过去12小时降水".equals(subElementText)
                            || "过去24小时降水".equals(subElementText)
                    )) {
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean virusData : virusArriveList) {
                                Double optPre = virusData.getPre();
                                // The 999990 value is kept as 0 and listed. Other values above
                                // 9999, zero and negative values are skipped.
                                if (optPre != null && optPre == 999990.0) {
                                    optPre = 0.0;
                                } else if ((optPre == null) || (optPre > 9999) || (optPre <= 0)) {
                                    continue;
                                }
                                String stationName = virusData.getName();
                                String city = virusData.getCity();
                                valList.add(new AutoStationTableBean(stationName, city, Float.parseFloat("" + optPre)));
                            }
                        }
                    } else if ("comprehensive".equals(elementType)) {  // 综合要素
                        // The comprehensive data is ranked by the sub-element name. Readings above
                        // 9999, zero and negative readings are skipped for every sub-element.
                        String subEleLast = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData comprehData : comprehArriveList) {
                                String stationName = comprehData.getName();
                                String city = comprehData.getCity();
                                if ("总云量".equals(subEleLast)) {
                                    float opt = comprehData.getCloCov();
                                    if (opt > 9999 || opt <= 0) continue;
                                    // Math.round returns an int, so the cloud cover ends up as a
                                    // whole number. For example, 75 becomes 7.5 and rounds to 8,
                                    // whereas the single-time "总云量" path keeps 7.5.
                                    valList.add(new AutoStationTableBean(stationName, city, Math.round(opt / 10)));
                                } else if ("云底高度".equals(subEleLast)) {
                                    float opt = comprehData.getCloHeightLom();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雨凇".equals(subEleLast)) {
                                    float opt = comprehData.getGlaze();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雾凇".equals(subEleLast)) {
                                    float opt = comprehData.getSori();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("电线积冰-现象".equals(subEleLast)) {
                                    float opt = comprehData.getEice();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("露".equals(subEleLast)) {
                                    float opt = comprehData.getDew();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("霜".equals(subEleLast)) {
                                    float opt = comprehData.getFrost();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("积雪".equals(subEleLast)) {
                                    float opt = comprehData.getGss();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("积雪深度".equals(subEleLast)) {
                                    float opt = comprehData.getSnowDepth();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雪压".equals(subEleLast)) {
                                    float opt = comprehData.getSnowPrs();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("结冰".equals(subEleLast)) {
                                    float opt = comprehData.getIce();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雾".equals(subEleLast)) {
                                    float opt = comprehData.getFog();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                }
                            }
                        }
                    } else if (AutoStationUtil.isOneMinute(hourType)) {  // 分钟数据
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            float opt = 0.0f;
                            for (DsStationBean oneMinuteData : minuteArriveList) {
                                if ("5分钟降水".equals(subElementText)) {
                                    // A null string becomes 999999. That is above the 99999 limit
                                    // below, so stations with no reading are skipped rather than
                                    // ranked. A non-numeric string makes parseFloat throw
                                    // NumberFormatException.
                                    opt = oneMinuteData.getSUM_PRE() != null ? Float.parseFloat(oneMinuteData.getSUM_PRE()) : 999999;
                                } else if ("5分钟降水".equals(subElementText)) {
                                    opt = oneMinuteData.getPRE() != null ? Float.parseFloat(oneMinuteData.getPRE()) : 999999;
                                } else if ("当前气温".equals(subElementText)) {
                                    opt = oneMinuteData.getTEM() != null ? Float.parseFloat(oneMinuteData.getTEM()) : 999999;
                                } else if ("本站气压".equals(subElementText)) {
                                    opt = oneMinuteData.getPRS() != null ? Float.parseFloat(oneMinuteData.getPRS()) : 999999;
                                } else if ("相对湿度".equals(subElementText)) {
                                    opt = oneMinuteData.getRHU() != null ? Float.parseFloat(oneMinuteData.getRHU()) : 999999;
                                } else if ("露点温度".equals(subElementText)) {
                                    opt = oneMinuteData.getDPT() != null ? Float.parseFloat(oneMinuteData.getDPT()) : 999999;
                                } else if ("1分钟平均能见度".equals(subElementText)) {
                                    opt = oneMinuteData.getVIS_HOR_1MI() != null ? Float.parseFloat(oneMinuteData.getVIS_HOR_1MI()) : 999999;
                                } else if ("最小水平能见度".equals(subElementText)) {
                                    opt = oneMinuteData.getVIS_Min() != null ? Float.parseFloat(oneMinuteData.getVIS_Min()) : 999999;
                                } else if ("平均风".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Avg_2mi() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Avg_2mi()) : 999999;
                                } else if ("10分钟平均风向风速".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Avg_10mi() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Avg_10mi()) : 999999;
                                } else if ("最大风向风速".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Max() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Max()) : 999999;
                                } else if ("瞬时风向风速".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_INST() != null ? Float.parseFloat(oneMinuteData.getWIN_S_INST()) : 999999;
                                } else if ("极大风".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Inst_Max() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Inst_Max()) : 999999;
                                }
                                // Precipitation must be strictly positive to be ranked. Every
                                // other minute element also accepts 0.
                                if("5分钟降水".equals(subElementText)||"5分钟降水".equals(subElementText)){
                                    if ((opt > 99999) || (opt <= 0)) continue;
                                }else {
                                    if ((opt > 99999) || (opt < 0)) continue;
                                }
                                String city = oneMinuteData.getCity();
                                String stationName = oneMinuteData.getStation_Name();
                                valList.add(new AutoStationTableBean(stationName, city, opt));
                            }
                        }
                    } else {
                        if (curSurfData != null && curSurfData.size() > 0) {
                            for (SurfData curData : curSurfData) {
                                Float opt = 0.0F;
                                // Every element branch ends with continue for out-of-range
                                // readings. Only readings that pass reach valList.add.
                                if ("pre".equals(elementType)) {  // 降水表单处理
                                    SurfPreData optData = curData.getSurfPreData();
                                    if ("1小时降水".equals(subElementText)) {
                                        opt = optData.getPre1H();
                                    } else if ("过去3小时降水".equals(subElementText)) {
                                        opt = optData.getPre3H();
                                    } else if ("过去6小时降水".equals(subElementText)) {
                                        opt = optData.getPre6H();
                                    } else if ("过去12小时降水".equals(subElementText)) {
                                        opt = optData.getPre12H();
                                    } else if ("过去24小时降水".equals(subElementText)) {
                                        opt = optData.getPre24H();
                                    } else if ("5分钟降水".equals(subElementText)) {
                                        opt = optData.getPre();
                                    }
                                    if (opt != null && opt == 999990.0F) { // 把999990改为0方便排序
                                        opt = 0.0F;
                                    } else if ((opt == null) || (opt > 9999) || opt <= 0) {
                                        continue;
                                    }
                                } else if ("temp".equals(elementType)) { // 温度表单处理
                                    SurfTempData optData = curData.getSurfTempData();
                                    if ("当前气温".equals(subElementText)) {
                                        opt = optData.getTemperature();
                                    } else if ("最高气温".equals(subElementText)) {
                                        opt = optData.getTempMax();
                                    } else if ("最低气温".equals(subElementText)) {
                                        opt = optData.getTempMin();
                                    } else if ("24小时变温".equals(subElementText)) {
                                        opt = optData.getTempChange24H();
                                    } else if ("过去24小时最高气温".equals(subElementText)) {
                                        opt = optData.getTempMax24H();
                                    } else if ("过去24小时最低气温".equals(subElementText)) {
                                        opt = optData.getTempMin24H();
                                    }
                                    // Temperatures may be negative, so only null and values above
                                    // 9999 are dropped.
                                    if (opt == null || opt > 9999) continue;

                                } else if ("prs".equals(elementType)) { // 气压表单处理
                                    SurfPrsData optData = curData.getSurfPrsData();
                                    if ("本站气压".equals(subElementText)) {
                                        opt = optData.getPressure();
                                    } else if ("海平面气压".equals(subElementText)) {
                                        opt = optData.getPrsSea();
                                    } else if ("最高气压".equals(subElementText)) {
                                        opt = optData.getPrsMax();
                                    } else if ("最低气压".equals(subElementText)) {
                                        opt = optData.getPrsMin();
                                    } else if ("3小时变压".equals(subElementText)) {
                                        opt = optData.getPrsChange3H();
                                    } else if ("24小时变压".equals(subElementText)) {
                                        opt = optData.getPrsChange24H();
                                    }
                                    // Pressure allows up to 99999, and non-positive values are
                                    // dropped.
                                    if (opt == null || opt > 99999 || opt <= 0) continue;

                                } else if ("hum".equals(elementType)) {  // 湿度表单排名处理
                                    SurfHumData optData = curData.getSurfHumData();
                                    if ("相对湿度".equals(subElementText)) {
                                        opt = optData.getHumidity();
                                        // Relative humidity must be positive, minimum humidity may
                                        // be 0, and dew point may be negative.
                                        if (opt == null || opt > 9999 || opt <= 0) continue;
                                    } else if ("最小相对湿度".equals(subElementText)) {
                                        opt = optData.getHumMin();
                                        if (opt == null || opt > 9999 || opt < 0) continue;
                                    } else if ("露点温度".equals(subElementText)) {
                                        opt = optData.getDpt();
                                        if (opt == null || opt > 9999) continue;
                                    }
                                } else if ("vis".equals(elementType)) { // 能见度表单处理
                                    SurfVisData optData = curData.getSurfVisData();
                                    if ("1分钟平均能见度".equals(subElementText)) {
                                        opt = optData.getVis1Mi();
                                    } else if ("10分钟平均水平能见度".equals(subElementText)) {
                                        opt = optData.getVis10Mi();
                                    } else if ("最小水平能见度".equals(subElementText)) {
                                        opt = optData.getVisMin();
                                    }
                                    // Visibility of 0 is kept, and only negative values or values
                                    // above 99999 are dropped.
                                    if (opt == null || opt > 99999 || opt < 0) continue;
                                } else if ("other".equals(elementType)) { // 其他表单排名处理
                                    SurfOtherData optData = curData.getSurfOtherData();
                                    if ("积雪深度".equals(subElementText)) {
                                        opt = optData.getSnowDepth();
                                        if (opt == null || opt > 9999 || opt < 0) continue;
                                    } else if ("现在天气".equals(subElementText)) {
                                        String weatherStr = optData.getWeatherCode();
                                        // Stations with no weather code, or with a code containing
                                        // "-", are left out of the ranking.
                                        if (TextUtils.isEmpty(weatherStr) || weatherStr.contains("-")) {  // 未获取到天气现象时跳过
                                            continue;
                                        }
                                        // Codes containing "-" or empty codes are filtered out
                                        // above. Any other non-numeric text would make
                                        // Float.parseFloat throw NumberFormatException.
                                        opt = Float.parseFloat(weatherStr);
                                        if (opt == null || opt > 9999 || opt <= 0) continue;
                                    } else if ("总云量".equals(subElementText)) {
                                        Float cloudCovTotal = optData.getCloudCovTotal();
                                        if (cloudCovTotal == null || cloudCovTotal > 9999 || cloudCovTotal <= 0) continue;
                                        // The value is divided by 10 without rounding, so 75 is
                                        // ranked as 7.5 under the "(成)" column.
                                        opt = cloudCovTotal / 10;
                                    } else if ("低云量".equals(subElementText)) {
                                        Float cloudCovLow = optData.getCloudCovLow();
                                        if (cloudCovLow == null || cloudCovLow > 9999 || cloudCovLow <= 0) continue;
                                        opt = cloudCovLow / 10;
                                    } else if ("云底高度".equals(subElementText)) {
                                        opt = optData.getCloHeightLom();
                                        // Cloud base height of 0 is kept.
                                        if (opt == null || opt > 99999 || opt < 0) continue;
                                    } else if ("蒸发".equals(subElementText)) {
                                        opt = optData.getEvpBig();
                                        if ((opt == null) || (opt > 99999) || ( opt <= 0)) continue;
                                    }
                                } else if ("wind".equals(elementType)) { // 风速表单处理
                                    SurfWindData optData = curData.getSurfWindData();
                                    if ("平均风".equals(subElementText)) {
                                        opt = optData.getWindS2Mi();
                                    } else if ("10分钟平均风向风速".equals(subElementText)) {
                                        opt = optData.getWindS10Mi();
                                    } else if ("最大风向风速".equals(subElementText)) {
                                        opt = optData.getWindSMax();
                                    } else if ("瞬时风向风速".equals(subElementText)) {
                                        opt = optData.getWindSInst();
                                    } else if ("极大风".equals(subElementText)) {
                                        opt = optData.getWindSInstMax();
                                    }
                                    // Wind speeds of 0 are kept.
                                    if (opt == null || opt > 9999 || opt < 0) continue;
                                }
                                String cityName = curData.getCity();
                                String stationId = curData.getName();
                                valList.add(new AutoStationTableBean(stationId, cityName, opt));
                            }
                        }
                    }
                    // subElementText is reassigned above, so it is not effectively final. The
                    // anonymous comparator needs this final copy.
                    final String finalSubEleLast = subElementText;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Minimum-type elements are sorted lowest first, and all others
                            // highest first, so the top 30 kept below are the extremes of
                            // interest.
                            if ("最低气温".equals(finalSubEleLast) || "过去24小时最低气温".equals(finalSubEleLast)
                                    || "最低气压".equals(finalSubEleLast) || "最小水平能见度".equals(finalSubEleLast)
                                    || "最小相对湿度".equals(finalSubEleLast)) {
                                return Float.compare(o1.getValue(), o2.getValue());
                            } else {
                                return Float.compare(o2.getValue(), o1.getValue());
                            }
                        }
                    });
                    // Only the top 30 are shown. Shorter lists are kept whole.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    MyAdapter myAdapter = new MyAdapter(valList, elementType);
                    rvTable.setAdapter(myAdapter);
                }
                // This is a one-element array so that the anonymous listener can flip the flag. A
                // captured local variable must be effectively final.
                final boolean[] isReverse = {false};
                ll_table_element.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap always sorts ascending (red label, up arrow) and the
                        // second sorts descending. The toggle ignores the direction the table was
                        // opened with.
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tic_table_element.setTextColor(getResources().getColor(R.color.default_text_color));
                            iv_arrow.setImageResource(R.mipmap.sort_down);

                            // This sorts the list the adapter shows. A new adapter is then
                            // attached instead of notifying the old one.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Float.compare(o2.getValue(), o1.getValue());
                                }
                            });
                            MyAdapter myAdapter = new MyAdapter(valList, elementType);
                            rvTable.setAdapter(myAdapter);
                        } else {
                            isReverse[0] = true;
                            tic_table_element.setTextColor(getResources().getColor(R.color.red));
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Float.compare(o1.getValue(), o2.getValue());
                                }
                            });
                            MyAdapter myAdapter = new MyAdapter(valList, elementType);
                            rvTable.setAdapter(myAdapter);
                        }
                    }
                });
                loadingView.dismiss();
            }
            break;

            case R.id.iv_my_position: {
                // With no boundary loaded, the tap does nothing.
                if (polyLines == null || polyLines.length == 0) {
                } else {
                    // The bounds cover every point of every boundary line. The camera then fits
                    // them with 50 px padding.
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for (String polyLine : polyLines) {
                        List<LatLng> latLngList = AutoStationUtil.getPolylineFromString(polyLine);
                        for (LatLng latLng : latLngList) {
                            b.include(latLng);
                        }
                    }
                    CameraUpdate mUpdate = CameraUpdateFactory.newLatLngBounds(b.build(), 50);
                    aMap.animateCamera(mUpdate);
                }
            }
            break;

            case R.id.tv_pre: {  //单时次降水
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                // Non-country stations in single-time mode rebuild the hour spinner: hourly only
                // for the whole province, and hourly plus five-minute elsewhere.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                // The two time modes are restored if timeArr has been cut to a single entry.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                searchElementData(adCode);
            }
            break;

            case R.id.tv_temp: { //温度
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                // Each element tab resets the sub-element index before querying, so the first
                // sub-element is shown.
                searchElementData(adCode);

            }
            break;
            case R.id.tv_press: {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
            }
            break;

            case R.id.tv_hum: {  //湿度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "相对湿度";
                elementType = "hum";
                subElementIndex = 0;
                SingleMeteoElement humMeteo = MeteoElementUtil.getSingleMeteoElement(elementType);
                // For country stations, the hour type picks the hourly or the minute list. For
                // other stations, this tests for "vis", which is false for "hum", so the minute
                // list is used.
                subElements = AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) ? humMeteo.getSubHourElements() : humMeteo.getSubMinuteElements() : "vis".equals(elementType) && AutoStationUtil.isHourType(hourType) ? humMeteo.getSubHourElements() : humMeteo.getSubMinuteElements();
                isShowPop = false;
                searchElementData(adCode);
            }
            break;

            case R.id.tv_vis: {  //能见度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "10分钟平均水平能见度";
                elementType = "vis";
                subElementIndex = 0;
                SingleMeteoElement visMeteo = MeteoElementUtil.getSingleMeteoElement(elementType);
                // For non-country stations, the hourly list is used only when the hour type is
                // hourly, and otherwise the minute list.
                subElements = AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) ? visMeteo.getSubHourElements() : visMeteo.getSubMinuteElements() : "vis".equals(elementType) && AutoStationUtil.isHourType(hourType) ? visMeteo.getSubHourElements() : visMeteo.getSubMinuteElements();
                isShowPop = false;
                searchElementData(adCode);
            }
            break;

            case R.id.tv_snow: {  //其他
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Snow forces station type "1" and hourly data with an hour-only spinner. Turning
                // colour mode off resets "otherSnow" back to precipitation.
                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
            }
            break;

            case R.id.tv_rain_overlay: {
                // 面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // Area rainfall offers hourly data only, and the ranking table is disabled while
                // it is active.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);

                View popWindView = View.inflate(getContext(), R.layout.lv_list_view_army, null);
                final PopupWindow popupWindow = new PopupWindow(popWindView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                ListView mListView = popWindView.findViewById(R.id.list_view);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.pop_spinner_layout, rainOverTimeStrArr);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // rainOverTimeArr and rainOverTimeStrArr are parallel arrays and must keep
                        // the same length and order. For example, position 2 picks "pre6h" for
                        // "6h面雨量".
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The duration list drops down under the element tab group, and a choice
                // immediately requests the overlay.
                popupWindow.showAsDropDown(llSingleElement);
            }
            break;
            case R.id.tv_wind: {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                // The colour map button is hidden for wind, as it is for pressure.
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears the map, then requests the rain overlay for areaPlan and areaPlanType. Each feature
     * is drawn as a filled polygon, and a second pass adds a name and value label at each
     * feature's lat/lon.
     */
    private void requestRainOverlay() {
        clearMap();

        String datatime = null;
        if (isSingleType) {
            long datetime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String time = DateUtils.format(datetime, "yyyy年MM月dd日HH时");
            // The rain request uses a time 8 hours before the entered hour. For example, an
            // entered hour of 14 is sent as hour 06 of the same day. When isSingleType is false,
            // datatime stays null.
            datatime = "" + DateUtils.addHours(datetime, -8);

            int index = 0;
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, datatime);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                if (rainOverlayResponse != null) {
                    RainDataGeoJsonResponse dataGeojson = rainOverlayResponse.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            double value = featuresGeoBean.getProperties().getValue();
                            String color = "";
                            // Class limits grow with the accumulation window. Each lower bound is
                            // inclusive and each upper bound exclusive. For example, 12 falls in
                            // the third class for pre1h (7 to 15) but in the second for pre24h (10
                            // to 25). Anything below 1, including 0 and negative values, gets the
                            // near-white fallback.
                            if (areaPlanType.equals("pre1h")) {
                                if (value >= 1 && value < 1.6) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 1.6 && value < 7) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 7 && value < 15) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 15 && value < 40) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 40 && value < 50) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 50) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre3h")) {
                                if (value >= 1 && value < 3) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 3 && value < 10) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 10 && value < 20) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 20 && value < 50) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 50 && value < 70) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 70) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre6h")) {
                                if (value >= 1 && value < 4) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 4 && value < 13) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 13 && value < 25) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 25 && value < 60) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 60 && value < 120) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 120) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre12h")) {
                                if (value >= 1 && value < 5) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 5 && value < 15) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 15 && value < 30) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 30 && value < 70) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 70 && value < 140) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 140) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre24h")) {
                                if (value >= 1 && value < 10) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 10 && value < 25) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 25 && value < 50) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 50 && value < 100) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 100 && value < 250) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 250) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            }

                            // Each coordinate pair is [lon, lat], which is why index 1 becomes the
                            // latitude and index 0 the longitude of the LatLng.
                            List<List<Double>> polygon = featuresGeoBean.getGeometry().getCoordinates();

                                PolygonOptions polygonOptions = new PolygonOptions();
                                for (List<Double> latlng : polygon) {
                                    polygonOptions.add(new LatLng(latlng.get(1), latlng.get(0)));
                                }
                                // An areaPlanType outside the five handled ones leaves color
                                // empty. With no "(" in it, the fill falls back to white
                                // 255,255,255.
                                String[] split = "255,255,255".split(",");
                                if (color.contains("(")) {
                                    // This keeps only the text between the parentheses, so
                                    // "rgb(61,186,61)" becomes ["61","186","61"] for Color.rgb.
                                    split = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")")).split(",");
                                }

                                polygonOptions.strokeWidth(2)
                                        .strokeColor(Color.RED)
                                        .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));

                                Polygon polygonMap = aMap.addPolygon(polygonOptions);
                                // Polygons and labels are kept in polygonList and
                                // polygonMarkerList so that everything added to the map can be
                                // reached later.
                                polygonList.add(polygonMap);
                        }
                        // Labels are added in a second pass, after every polygon for this response
                        // has been added.
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            PropertiesBean properties = featuresGeoBean.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            // new BigDecimal(double) keeps the exact binary value before rounding
                            // to one decimal with HALF_UP. For example, 12.46 becomes 12.5.
                            BigDecimal bigDecimal = new BigDecimal(value);
                            double temp = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            MarkerOptions markerOptions = new MarkerOptions();
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            tv_name.setText(areaName);
                            TextView tv_value = view.findViewById(R.id.tv_value);
                            tv_value.setText(Utils.deleteZero(temp));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.position(new LatLng(lat, lon));
                            // Centres the label view on its point.
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker mMarker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(mMarker);
                        }
                    }
                } else {
                    // The toast appears only for a null response. A response without dataGeojson
                    // draws nothing and shows no message.
                    WHAutoStationFragment.this.showToast("暂无数据");
                }
            }
        });
    }

    /**
     * 显示雷达图
     */
    private void showRadarImg() {
        String nowTime = etSingleTimeValue.getText().toString();
        // The radar list is requested for 9 hours (32,400,000 ms) before the entered hour. For
        // example, an entered hour of 10 asks for hour 01 of the same day.
        long datetime = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH") - 9 * 60 * 60 * 1000;
        String time = DateUtils.format(datetime, "yyyy-MM-dd HH");

        //清除原图层
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        //根据时间请求列表
        Call<PageResult<RadarResponse>> radarCall = RetrofitUtil.getService(TileService.class).listRadar(time);
        radarCall.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();

                    //过滤
                    List<RadarResponse> list = radar.getContent();
                    long now = DateUtils.bjToUtc(new Date().getTime());

                    for (int i = 0; i < list.size(); i++) {
                        Log.d("AutoStationActivity", "onResponse: " + list.get(i).getDtStr());
                        // Frames whose dt is later than the current time (after bjToUtc) are
                        // dropped. Removing while walking forward shifts the next entry into slot
                        // i, so i-- makes sure that entry is checked too.
                        if (now < list.get(i).getDt()) {
                            list.remove(i);
                            i--;
                        }
                    }

                    // The frame count is read from radar.getContent() after filtering. Every later
                    // index (loading, title) goes through the same getContent() call with this
                    // len.
                    final int len = radar.getContent().size();
                    if (len != 0) {
                        Log.d("AutoStationActivity", "onResponse: " + len);
                        //有多少数据加载多少帧
                        //初始化缓存
                        final ProgressDialog dialog = new ProgressDialog(getContext());
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(len);

                        // Cancelling clears every pending Glide target, cancels the list call and
                        // drops the frame array. playFrame checks bitmaps for null, so it draws
                        // nothing after a cancel.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(WHAutoStationFragment.this)
                                                .clear(target);
                                    }
                                }

                                if (radarCall != null) {
                                    radarCall.cancel();
                                }

                                bitmaps = null;
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();

                        // Targets and frames are rebuilt for each request, with one bitmap slot
                        // per remaining list entry.
                        targets = new ArrayList<SimpleTarget<Bitmap>>();
                        bitmaps = new Bitmap[len];

                        // The "hb" array is passed in the order swLat, swLon, neLat, neLon. The
                        // camera is then centred on the midpoint of those bounds.
                        float[] latlon = AutoStationUtil.lonlatMap.get("hb");
                        GroundOverlayOptions options = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(latlon[0], latlon[1], latlon[2], latlon[3]))//雷达图覆盖范围
                                .transparency(0.2f);//透明度
                        gol = aMap.addGroundOverlay(options);// 添加雷达图层
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((latlon[0] + latlon[2]) / 2, (latlon[1] + latlon[3]) / 2)));

                        // Frame i is loaded from list entry len-1-i, so the list is played back in
                        // reverse. For example, with len 5, frame 0 comes from entry 4 and frame 4
                        // from entry 0. The title at playFrame uses the same mapping, so each
                        // image and its time stay matched.
                        for (int i = 0; i < len; i++) {
                            Log.d("AutoStationActivity", "ImageUrl: " + radar.getContent().get(len - 1 - i).getImageUrl());
                            final int finalI = i;
                            SimpleTarget<Bitmap> target = Glide.with(WHAutoStationFragment.this)
                                    .asBitmap()
                                    .load(radar.getContent().get(len - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap btm, Transition<? super Bitmap> transition) {
                                            // Images can arrive in any order, so each one goes
                                            // into its own slot finalI to keep frame order.
                                            // Playback starts only once every slot is filled. If a
                                            // load never completes, the player never starts and
                                            // the dialog stays up until the user cancels it.
                                            bitmaps[finalI] = btm;
                                            // Progress counts filled slots rather than callbacks,
                                            // so it never goes above len.
                                            dialog.setProgress(getCachedCount(bitmaps, len));

                                            if (loadAll()) {
                                                //如果图片都加载完成
                                                dialog.dismiss();
                                                //初始化播放器辅助类
                                                try {
                                                    // The player gets len frames and starts on its own,
                                                    // loops, and waits 500 ms between frames.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(len);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500L);
                                                    playerAssistor = new PlayerAssistor(option,new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int currentFrame) {
                                                            // An index at or past len stops playback. Indexes
                                                            // below 0 and empty slots are skipped without
                                                            // drawing.
                                                            if (currentFrame >= len) {
                                                                WHAutoStationFragment.this.playerAssistor.stop();
                                                            } else {
                                                                if (currentFrame >= 0 && bitmaps != null && bitmaps[currentFrame] != null) {
                                                                    //更新到地图
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[currentFrame]));
                                                                    //更新到标题
                                                                    tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(radar.getContent().get(len - 1 - currentFrame).getDt()))) + " BJT");
                                                                }
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        private int getCachedCount(Bitmap[] bitmaps, int len) {
                                            int count = 0;
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] != null) count++;
                                            }
                                            return count;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }
                    } else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                } else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });
    }

    /**
     * The arguments follow the southwest corner first, then the northeast.
     */
    private LatLngBounds getRadarBound(float swLat, float swLon, float neLat, float neLon) {
        LatLng sw = new LatLng(swLat, swLon);
        LatLng ne = new LatLng(neLat, neLon);
        return new LatLngBounds(sw, ne);
    }

    /**
     * Receives playback callbacks from PlayerAssistor; every callback does nothing here.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onStop() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {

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
        public void onLast() {

        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFrame(int position) {
        }

        @Override
        public void onSlide(int position) {

        }
    }

    /**
     * Steps the entered time back by 1 hour in hour mode, 1 minute in one-minute mode, and 5
     * minutes otherwise. A step is refused with a toast when the result would be more than 10 days
     * old in hour mode, or more than 5 days old otherwise. A parse failure before setText is
     * logged and leaves the field unchanged.
     */
    public void prevTime() {
        String nowTime = etSingleTimeValue.getText().toString();
        String time;
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH", "yyyy-MM-dd HH",
                        -1, Calendar.HOUR_OF_DAY);
                // 10 days is 864,000,000 ms. The check fails once now minus the new time goes past
                // that.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime() - 10 * 24 * 60 * 60 * 1000L > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        -1, Calendar.MINUTE);
                // 5 days is 432,000,000 ms.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000L > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        -5, Calendar.MINUTE);
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000L > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }

            etSingleTimeValue.setText(time);
            // Only the active view is refreshed. With the rain button visible and selected, only
            // the overlay is requested. Otherwise, element data is reloaded, and the radar is
            // reloaded only if it was already playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    showRadarImg();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the entered time forward by the same amounts as prevTime. The step is applied only if
     * the new time is not later than the current time formatted in the same pattern. A step past
     * that limit does nothing, with no toast.
     */
    public void nextTime() {
        String nowTime = etSingleTimeValue.getText().toString();
        String time;
        String maxTime;
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH", "yyyy-MM-dd HH",
                        1, Calendar.HOUR_OF_DAY);
                maxTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        1, Calendar.MINUTE);
                maxTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        5, Calendar.MINUTE);
                maxTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("AutoStationActivity", "nowTime: " + maxTime);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + maxTime.compareTo(time));
            // Both strings use the same fixed-width, zero-padded pattern, so string order matches
            // time order. An equal value is accepted, which means the current hour or minute can
            // be reached.
            if (maxTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is parsed with the hour pattern in hour mode and with the minute pattern otherwise.
     * The result is passed to the dialog as milliseconds under "dateTime".
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog fragment = new AutoStationTimeDialog();
        long datetime;
        if (AutoStationUtil.isHourType(hourType)) {
            datetime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            datetime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", datetime);
        fragment.setArguments(bundle);
        fragment.setConfirmListener(onConfirmListener);
        fragment.show(getFragmentManager(), "editTimeDialog");
    }
    /**
     * The existing map is reused if already set. The location layer is enabled with its dot
     * hidden, while the location button stays visible.
     */
    private void initMap(){
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        try {
            mDistrictSearch = new DistrictSearch(getContext());
            mDistrictSearch.setOnDistrictSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    public void getAutoStationData(String date, String areaType, String element, String userID, String stationType) {
        // Outside the country station set, past 3/6/12/24-hour precipitation is served by the
        // any-time request. The subtitle then uses curSurfData and lackList kept from an earlier
        // response, so both must already be set.
        if(!AutoStationUtil.isCountryStation(areaType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String text = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText + "自动站"+text+"观测数据";
            return;
        }
        // Country stations with the comprehensive element use a separate request only in
        // single-type mode. Otherwise they fall through to the normal surface request.
        if (AutoStationUtil.isCountryStation(areaType) && "comprehensive".equals(elementType)) {
            //获取全国站的综合要素数据
            if (isSingleType) {
                requestComprehData();
                return;
            }
        }

        Call<WeatherData> autoStationDataCall = Services.getMonitorService().getSurfData(date, userID, areaType, element,stationType);
        Log.e("test", "5分钟"+autoStationDataCall.request().url().toString());
        autoStationDataCall.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
            @Override
            protected void onSuccess(WeatherData weatherData) {
                // Entries with a null level are dropped and only levels below 15 are kept. A
                // non-numeric level makes parseInt throw.
                curSurfData = weatherData.getArriveList().stream().filter(data -> data.getLevel() != null && Integer.parseInt(data.getLevel()) < 15).collect(Collectors.toList());
                lackList = weatherData.getLackSta().stream().filter(staInfoEntity -> staInfoEntity.getLevel() != null && Integer.parseInt(staInfoEntity.getLevel()) < 15).collect(Collectors.toList());
                // The first response after isShowPop is set builds the sub-element popup instead
                // of drawing markers. The flag is then cleared, so later responses draw.
                if(isShowPop){
                    Log.e("test", "2initSubelementPop");
                    initSubelementPop();
                    isShowPop = false;
                }else{
                    addMakerData(lackList,curSurfData);
                }


            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    public void getAutoStationDataByCode(String date, String elementPre, String areaTypePre, String timeType, String surfStaID) {
        Call<WeatherData> autoStationDataCall;
        // Same any-time precipitation branch as in getAutoStationData, but no subtitle or title is
        // updated here.
        if (!AutoStationUtil.isCountryStation(areaTypePre) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
            return;
        }

        // Minute precipitation uses its own endpoint. Every other element and time combination
        // shares getSurfDataByCode.
        if (timeType.equals("minute") && elementPre.equals("pre")) {
            autoStationDataCall = Services.getMonitorService().getSingleDataWhPre(date, elementPre, areaTypePre, timeType, surfStaID);
        } else {
            autoStationDataCall = Services.getMonitorService().getSurfDataByCode(date, elementPre, areaTypePre, timeType, surfStaID);
        }
        Log.e("test", (autoStationDataCall.request().url().toString()));
        promptDialog.showLoading();
        autoStationDataCall.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
            @Override
            protected void onSuccess(WeatherData weatherData) {
                curSurfData = weatherData.getArriveList().stream().filter(data -> data.getLevel() != null && Integer.parseInt(data.getLevel()) < 15).collect(Collectors.toList());
                lackList = weatherData.getLackSta().stream().filter(staInfoEntity -> staInfoEntity.getLevel() != null && Integer.parseInt(staInfoEntity.getLevel()) < 15).collect(Collectors.toList());
                if(isShowPop){
                    Log.e("test", "3initSubelementPop");
                    initSubelementPop();
                    isShowPop = false;
                }else{
                    addMakerData(lackList,curSurfData);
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
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult != null && districtResult.getDistrict() != null && !districtResult.getDistrict().isEmpty()) {
            // Only a result whose error code is 1000 draws the boundary. Any other code is shown
            // as a toast, and a null exception does nothing.
            if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
                // Only the first district item is used. Old boundary lines are cleared only after
                // it is known to exist.
                DistrictItem item = districtResult.getDistrict().get(0);
                if (item == null) {
                    return;
                }
                clearPolyline();

                polyLines = item.districtBoundary();
                if (polyLines == null) {
                    return;
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (String s : polyLines) {
                    List<LatLng> lst = AutoStationUtil.getPolylineFromString(s);

                    PolylineOptions polylineOption = new PolylineOptions();
                    // The boundary lines are fully transparent, so they are not seen. They are
                    // kept in searchPolylines so clearPolyline can remove them on the next search.
                    polylineOption.width(5f).addAll(lst).color(Color.parseColor("#00000000"));
                    Polyline polyline = aMap.addPolyline(polylineOption);
                    searchPolylines.add(polyline);

                    for (LatLng latLng :
                            lst) {
                        builder.include(latLng);
                    }
                }
                // Every boundary point feeds the bounds, so the camera fits the whole district
                // with 50 px padding. Station data for adCode is reloaded only after that.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                aMap.animateCamera(cameraUpdate);

                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            } else if (districtResult.getAMapException() != null) {
                ToastUtil.showToast(districtResult.getAMapException().getErrorCode(), new Object[0]);
            }
        }
    }

    /**
     * Draws wind stations as a cluster overlay. Speed, direction and quality are read through the
     * sub-element's reflective getters, and the quality checkboxes and subtitle are updated.
     */
    private void addWindMarkerData(List<SurfData> weatherList, MeteoWindSubElement windSubElement, int lackSize) {
        clearMap();
        if (weatherList == null || weatherList.size() <= 0) {
            showStationTimeSubTitle(weatherList.size(), lackSize);
            return;
        }
        // A null sub-element falls back to the first wind sub-element.
        if (windSubElement == null) {
            windSubElement = subWindElements.get(0);
        }

        if (isShowT30()) {
            // Sorts fastest first by the chosen wind speed. Sub-element names not listed here
            // leave the order unchanged.
            Collections.sort(weatherList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData weatherBean, SurfData t1) {
                    switch (elementType) {
                        case "wind":
                            SurfWindData surfWindData2 = weatherBean.getSurfWindData();
                            SurfWindData surfWindData3 = t1.getSurfWindData();
                            float speed2 = 0;
                            float speed3 = 0;
                            if ("平均风".equals(subElementType)) {
                                speed2 = surfWindData3.getWindS2Mi() * 10;
                                speed3 = surfWindData2.getWindS2Mi();
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                speed2 = surfWindData3.getWindS10Mi() * 10;
                                speed3 = surfWindData2.getWindS10Mi();
                            } else if ("最大风向风速".equals(subElementType)) {
                                speed2 = surfWindData3.getWindSMax() * 10;
                                speed3 = surfWindData2.getWindSMax();
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                speed2 = surfWindData3.getWindSInst() * 10;
                                speed3 = surfWindData2.getWindSInst();
                            } else if ("极大风".equals(subElementType)) {
                                speed2 = surfWindData3.getWindSInstMax() * 10;
                                speed3 = surfWindData2.getWindSInstMax();
                            } else {
                                return 0;
                            }
                            return Float.compare(speed2, speed3 * 10);
                    }
                    return 0;
                }
            });
        }

        List<WindElementItem> items = new ArrayList<WindElementItem>();
        int sqError = 0;
        int destNum = 0;
        int errorNum = 0;
        for (SurfData weatherBean : weatherList) {
            float speed = 0;
            float dir = 0;
            int sQ = 0;
            int dQ = 0;
            // If any reflective call fails, the values read so far stay. A station whose speed
            // read fails keeps speed 0 and quality 0, so it is treated as passing the "ok" filter.
            try {
                speed = (float) windSubElement.getSpeedMethod().invoke(weatherBean.getSurfWindData());
                dir = (float) windSubElement.getDirectionMethod().invoke(weatherBean.getSurfWindData());
                Method sQmethod = windSubElement.getsQMethod();
                Method dQmethod = windSubElement.getdQMethod();
                if (sQmethod != null) sQ = (int) sQmethod.invoke(weatherBean.getSurfWindData());
                if (dQmethod != null) dQ = (int) dQmethod.invoke(weatherBean.getSurfWindData());
                // Quality 1 is counted as suspicious and 2 as error. These counts later decide
                // which quality checkboxes are enabled.
                if (sQ == 1) {
                    destNum++;
                } else if (sQ == 2) {
                    errorNum++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In top-30 mode the list is already sorted, so this keeps the 30 fastest stations.
            // The check runs before adding, so the list never exceeds 30. Speeds above 9999 are
            // skipped rather than kept.
            if (isShowT30()) {
                if (items.size() >= 30) break;
                if (speed > 9999) continue;
            }
            // Only speeds below 9999 go through the quality checkboxes. Any other value is always
            // added with speed and direction 999999 and is not counted in sqError.
            if (speed < 9999) {
                if (AutoStationUtil.isArea(stationType)) {
                    String stationNumber = weatherBean.getType();
                    String stationLevel = weatherBean.getLevel();
                    // The else-if chain adds each station at most once even when several boxes are
                    // checked. Station type "1" and level "19" items carry that tag to the cluster
                    // item.
                    if ("1".equals(stationNumber)) {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "1"));
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "1"));
                        } else if (cbError.isChecked() && sQ == 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "1"));
                        }

                    } else if ("19".equals(stationLevel)) {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "19"));
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "19"));
                        } else if (cbError.isChecked() && sQ == 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "19"));
                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir));
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir));
                        } else if (cbError.isChecked() && sQ == 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir));
                        }

                    }
                } else {
                    if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                        sqError++;
                        items.add(new WindElementItem(weatherBean, speed, dir));
                    } else if (cbSuspicious.isChecked() && sQ == 1) {
                        sqError++;
                        items.add(new WindElementItem(weatherBean, speed, dir));
                    } else if (cbError.isChecked() && sQ == 2) {
                        sqError++;
                        items.add(new WindElementItem(weatherBean, speed, dir));
                    }
                }
            } else {
                items.add(new WindElementItem(weatherBean, 999999, 999999));
            }
        }
        // A checkbox is disabled when no station has its quality. The suspicious box is also
        // unchecked then, while the error box keeps its checked state. Either box is re-checked
        // only if the user had chosen it before.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            if (errorNum == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));

            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }

                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }

            if (destNum == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            // The first count is the stations that passed the filters and the second is everything
            // else. For example, 100 reported, 80 shown and 5 lacking gives 80 and 25.
            showStationTimeSubTitle(sqError, weatherList.size() - sqError + lackSize);
        } else {
            showStationTimeSubTitle(weatherList.size(), lackSize);
        }


        //cluster
        WindClusterOverlay mClusterOverlay = new WindClusterOverlay(aMap, items,
                DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), isShowName);
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // A cluster click opens the dialog for its first item only. Hour types get the
                // hourly dialog and all others the minute dialog.
                ElementItem item = clusterItems.get(0);
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), item.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), item.getSurfData(), hourType, "wind");
                }

            }
        });
        markerOverlay = mClusterOverlay;
    }

    /**
     * Wind is checked first, so it always uses the wind path regardless of station type. Only 区域站
     * passes the lack list on. "hb" picks the sub-element by provincePreIndex instead of
     * subElementIndex.
     */
    private void addMakerData(List<StaInfoEntity> lackEntities, List<SurfData> weatherList) {
        clearMap();

        if ("wind".equals(elementType)) {
            addWindMarkerData(weatherList, subWindElements.get(subElementIndex), lackEntities.size());

        } else if ("区域站".equals(stationTypeText)) {
            addStationMarkersToMap(weatherList, subElements.get(subElementIndex), lackEntities);
        }else if (areaType.equals("hb")) {
            clearMap();
            addStationMarkersToMap(weatherList, subElements.get(provincePreIndex));
        }


        else {
            clearMap();
            addStationMarkersToMap(weatherList, subElements.get(subElementIndex));
        }

    }

    /**
     * Only 区域站 draws any-time values. Every other station type shows just the lacking stations.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackEntities, List<SurfAnyTimeData> anyTimeData, String sTime, String eTime) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(anyTimeData, sTime, eTime, lackEntities);
        } else {
            //非区域站只显示缺报站点
            addLackMakerToMap(lackEntities);
        }
    }

    /**
     * An empty or null list adds no overlay. Each call sets a new map-wide multi-point click
     * listener, replacing the previous one.
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackEntities) {
        if (lackEntities != null && lackEntities.size() > 0) {
            List<StaInfoEntity> finalLackList = filterLackList(lackEntities);
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null));
            // Anchored at the bottom centre so the pin tip sits on the station.
            options.anchor(0.5f, 1f);
            options.icon(markerIcon);
            lackMarkerOverlay = aMap.addMultiPointOverlay(options);

            List<MultiPointItem> items = new ArrayList<MultiPointItem>();
            for (StaInfoEntity staInfoEntity : finalLackList) {
                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Station coordinates are passed through Utils.convertLatLng before plotting.
                MultiPointItem markerItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                markerItem.setObject(staInfoEntity);
                items.add(markerItem);
            }
            lackMarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof StaInfoEntity) {
                        StaInfoEntity entity = (StaInfoEntity) object;

                        showLackMakerInfo(entity);
                    }
                    // Returning true consumes the click for every point, including objects that
                    // are not StaInfoEntity.
                    return true;
                }
            });
        }
    }

    /**
     * The list is narrowed only when the selected city contains 江夏. Then only stations whose
     * county contains 江夏 are kept; otherwise the same list is returned.
     */
    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> lackEntities) {
        if (adCity.isEmpty() || !adCity.contains("江夏")) {
            return lackEntities;
        }
        List<StaInfoEntity> finalLackList = new ArrayList<>();
        for (int i = 0; i < lackEntities.size(); i++) {
            StaInfoEntity staInfoEntity = lackEntities.get(i);
            if (staInfoEntity.getCounty().contains("江夏")) {
                finalLackList.add(staInfoEntity);
            }
        }
        return finalLackList;

    }

    /**
     * 绘制缺测站，红点
     *
     * @param suspicious
     */
    private void addLack2MakerToMap(List<SurfData> suspicious) {
        // Cleared even when the new list is null or empty, so an empty result leaves no red dots
        // on the map.
        clearLackStation();
        if (suspicious != null && suspicious.size() > 0) {
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            View markView = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromView(markView);

            options.icon(icon);
            // The bottom centre of the icon sits on the station position.
            options.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(options);

            List<MultiPointItem> itemList = new ArrayList<>();
            for (SurfData tmp : suspicious) {
                LatLng latLng = new LatLng(tmp.getLat(), tmp.getLon());
                MultiPointItem tmpItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                tmpItem.setObject(tmp);
                itemList.add(tmpItem);
            }
            lack2MarkerOverlay.setItems(itemList);

            // Set on the map itself, so it replaces the listener set by the other lack-drawing
            // method. The instanceof check ignores items of the other type.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if(obj instanceof SurfData) {
                        showLackMakerInfo((SurfData) obj);
                    }
                    // True marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * 绘制新的缺测站
     * @param suspicious
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> suspicious) {
        clearLackStation();
        if (suspicious != null && suspicious.size() > 0) {
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            View markView = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromView(markView);

            options.icon(icon);
            options.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(options);

            List<MultiPointItem> itemList = new ArrayList();
            for (SurfComprehAbsent tmp : suspicious) {
                LatLng latLng = new LatLng(tmp.getLat(), tmp.getLon());
                MultiPointItem tmpItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                tmpItem.setObject(tmp);
                itemList.add(tmpItem);
            }
            lack2MarkerOverlay.setItems(itemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfComprehAbsent) {
                        //弹窗显示缺测站信息
                        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(),
                                (SurfComprehAbsent) obj);
                    }

                    return true;
                }
            });
        }
    }

    /**
     * 点击获取当前
     * 选择的气象元素，动态显示 该元素接口返回的属性值（反射）
     *
     * @param surfComprehDataList 数据源
     */
    private void addComprehMarkers(List<SurfComprehData> surfComprehDataList,
                                   List<SurfComprehAbsent> surfComprehAbsentList,
                                   MeteoSubElement meteoSubElement) {

        clearMap();

        // The sub-element supplies the getter for the chosen element, and it is invoked on every
        // record.
        Method method = meteoSubElement.getMethod();
        String eleName = meteoSubElement.getName();
        String eleType = elementType;

        //构造点元素
        if (surfComprehDataList != null && surfComprehDataList.size() > 0) {

            List<TextElementItem> markList = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehDataList.size(); i++) {
                    // A null getter result leaves this at 0, so the station shows 0.
                    Float eleValue = 0.00f;

                    SurfComprehData surfComprehData = surfComprehDataList.get(i);
                    String type = surfComprehData.getType();
                    String level = surfComprehData.getLevel();

                    //JsonElements 源数据动态取值
                    Object object = method.invoke(surfComprehData);
                    if (object != null) {
                        // Works for both Number and String results. A non-numeric string throws
                        // NumberFormatException, which the catch blocks below do not handle.
                        eleValue = Float.parseFloat(method.invoke(surfComprehData) + "");
                    }

                    String styledStr = "lack";
                    //显示值
                    if (eleValue != null) {
                        styledStr = changeLabelValue(eleValue, eleType);


                        TextElementItem item = new TextElementItem(surfComprehData, styledStr, isShowName, cbStationNum.isChecked());
                        markList.add(item);

                    }
                }
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap,
                        markList, clusterRadius, getContext());
                markerOverlay.setTextCriteria(null);
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Only the first station of a clicked cluster is shown in the dialog.
                        TextElementItem firstItem = clusterItems.get(0);
                        SurfComprehData surfComprehData = firstItem.getSurfComprehData();

                        AutoStationUtil.showComprehensiveDialog((AppCompatActivity) getActivity(), surfComprehData);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Drawn after clearMap so the red dots stay on top of the fresh map.
        addLackComprehMakerToMap(surfComprehAbsentList);

        // Both lists must be non-null. size() is called on them here whether or not the check
        // above passed.
        showStationTimeSubTitle(surfComprehDataList.size(), surfComprehAbsentList.size());
    }

    /**
     * 绘制分钟风向风速站点
     * @param minuteDataList
     * @param subWindElement
     */
    private void addMinuteWindMaker(List<DsStationBean> minuteDataList,
                                     MeteoWindSubElement subWindElement) {

        // A null or empty list draws nothing and leaves the subtitle and checkboxes unchanged.
        // This method does not clear the map first.
        if (minuteDataList != null && minuteDataList.size() > 0) {
            Method wdMethod = subWindElement.getDirectionMethod();
            Method wsMethod = subWindElement.getSpeedMethod();
            // The quality getters may be null. The levels then stay 0 and the station counts as
            // normal.
            Method dqMethod = subWindElement.getdQMethod();
            Method sqMethod = subWindElement.getsQMethod();

            List<WindElementItem> markList = new ArrayList<>();

            //绘制风向风速图
            int suspiciousCount = 0;
            int errorCount = 0;
            int showCount = 0;
            for (int i = 0; i < minuteDataList.size(); i++) {
                DsStationBean min = minuteDataList.get(i);

                //风向风速
                float eleWindSpeed = 0.00f;
                float eleWindDirection = 0.00f;

                int sValidatelevel = 0;
                int sValidateDatalevel = 0;
                try {
                    // Any failure here (null, cast or parse) is caught below and keeps the values
                    // set before it. With a null speed, for example, speed, direction and level
                    // all stay 0, and the station is drawn as a normal calm reading.
                    eleWindSpeed = Float.parseFloat((String) wsMethod.invoke(min));
                    eleWindDirection = Float.parseFloat((String) wdMethod.invoke(min));
                    if(sqMethod != null){
                        sValidatelevel = Integer.parseInt((String)sqMethod.invoke(min));
                    }

                    if(dqMethod != null){
                        sValidateDatalevel = Integer.parseInt((String)dqMethod.invoke(min));
                    }
                    // Level 1 is suspicious, 2 is error, and anything else is normal. The tallies
                    // cover every record, before any checkbox filtering.
                    if(sValidatelevel == 1) {
                        suspiciousCount++;
                    } else if(sValidatelevel == 2) {
                        errorCount ++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Speeds of 9999 or more are left off the map and out of showCount, but they are
                // still counted in the tallies above.
                if (eleWindSpeed < 9999.0f) {
                    WindElementItem minuteItem = null;
                    // Area and other station types use identical filters. Keep both branches alike
                    // when changing one.
                    if (AutoStationUtil.isArea(stationType)) {
                        // Each station is shown only if the box for its quality level is checked.
                        // A station that matches no checked box is skipped.
                        if (cbOk.isChecked() && sValidatelevel != 1 && sValidatelevel != 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbSuspicious.isChecked() && sValidatelevel == 1) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbError.isChecked() && sValidatelevel == 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && sValidatelevel != 1 && sValidatelevel != 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbSuspicious.isChecked() && sValidatelevel == 1) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbError.isChecked() && sValidatelevel == 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else {
                            continue;
                        }
                    }
                    markList.add(minuteItem);
                }
            }

            // With no box checked and the quality panel hidden, every record counts as shown and
            // the remainder of 82 as lacking. For example, 70 records give 70 shown and 12
            // lacking.
            if(!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                //都没选，则显示全部
                showStationTimeSubTitle(minuteDataList.size(), 82 - minuteDataList.size());

            } else {
                // The filter above already used the old checkbox state. A box enabled or
                // re-checked here only affects the next draw.
                if(errorCount == 0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if(isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if(suspiciousCount == 0){
                    cbSuspicious.setEnabled(false);
                    // The suspicious box is unchecked when it has no stations. The error box keeps
                    // its checked state.
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // For example, 50 shown stations give 32 lacking out of 82.
                showStationTimeSubTitle(showCount, 82 - showCount);

            }

            //风向风速站
            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, markList,
                    DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), isShowName);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    ElementItem firstItem = clusterItems.get(0);
                    DsStationBean dsStationBean = firstItem.getDsStationBean();
                    // Read at click time, so it follows subElementIndex as it is when the user
                    // taps, not when the markers were drawn.
                    String eleName = subWindElements.get(subElementIndex).getName();

                    AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(),
                            dsStationBean, hourType,
                            "wind", etSingleTimeValue.getText().toString(),eleName);
                }
            });
            markerOverlay = windOverlay;
        }

    }

    /**
     * 绘制分钟站要素
     * @param minuteDataList
     * @param subElement
     */
    private void addMinuteMaker(List<DsStationBean> minuteDataList,
                                MeteoSubElement subElement, int lackCount) {

        // The quality getter is invoked for every record with no null check, so the sub-element
        // must supply one.
        Method method = subElement.getMethod();
        Method sqMethod = subElement.getqMethod();
        String eleType = elementType;

        String styledStr = "lack";

        if (minuteDataList != null && minuteDataList.size() > 0) {
            List<TextElementItem> markList = new ArrayList<>();

            //红点
            List<SurfData> supiciousList = new ArrayList<>();

            int showCount = 0;
            int errorCount = 0;
            int suspiciousCount = 0;
            try {
                for (int i = 0; i < minuteDataList.size(); i++) {
                    Float eleValue = 0.00f;

                    DsStationBean minute = minuteDataList.get(i);
                    Object object = method.invoke(minute);
                    int levelResult = 0;
                    if (sqMethod.invoke(minute) != null) {
                        // A non-numeric level string throws NumberFormatException, which the catch
                        // blocks below do not handle.
                        levelResult = Integer.parseInt((String)sqMethod.invoke(minute));
                    }
                    // The tallies count every record, before the checkbox filter and the
                    // null-value check.
                    if(levelResult == 1) {
                        suspiciousCount++;
                    } else if(levelResult == 2) {
                        errorCount ++;
                    }

                    //一条站台数据就一个值
                    if (object != null) {
                        eleValue = Float.parseFloat(object + "");
                    }

                    // A record whose getter returns null is drawn as "lack" only while the Ok box
                    // is checked, and it is not added to showCount.
                    if (object != null && eleValue != null) {

                        //TextElementItem 是最小显示单元
                        styledStr = changeLabelValue(eleValue, eleType);
                        TextElementItem item = null;
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && levelResult != 1 && levelResult != 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && levelResult == 1) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbError.isChecked() && levelResult == 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else {
                                continue;
                            }

                        } else {
                            if (cbOk.isChecked() && levelResult != 1 && levelResult != 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && levelResult == 1) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbError.isChecked() && levelResult == 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else {
                                continue;
                            }
                        }

                        markList.add(item);
                    } else {
                        if (cbOk.isChecked()) {
                            TextElementItem item = null;
                            if (AutoStationUtil.isArea(stationType)) {
                                item = new TextElementItem(minute, "lack", isShowName, cbStationNum.isChecked());
                            } else {
                                item = new TextElementItem(minute, "lack", isShowName, cbStationNum.isChecked());
                            }
                            markList.add(item);
                        }
                    }
                }

                //把当前站台数据注入覆盖物
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap,
                        markList, clusterRadius, getContext());
                // eleType is captured when the markers are drawn, while eleName is looked up when
                // the user clicks.
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        TextElementItem firstItem = clusterItems.get(0);
                        DsStationBean dsStationBean = firstItem.getDsStationBean();
                        String eleName = subElements.get(subElementIndex).getName();

                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(),
                                dsStationBean, hourType, eleType,
                                etSingleTimeValue.getText().toString(),eleName);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if(!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle((stationLackList.size() - supiciousList.size()), (lackCount + supiciousList.size()));
            } else {
                if(errorCount == 0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if(isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspiciousCount == 0){
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // stationLackList must be non-null here. For example, 30 shown out of 40 listed
                // stations gives 10 lacking.
                showStationTimeSubTitle(showCount, (stationLackList.size() - showCount));

            }
            if (supiciousList.size() > 0) {
                addLack2MakerToMap(supiciousList);
            }
        } else {
            // A null or empty list shows 0 stations and reports every listed station as lacking.
            // The existing markers are not cleared here.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }

    private void addStationMarkersToMap(List<SurfData> list, MeteoSubElement meteoSubElement) {
        Method dataMethod = meteoSubElement.getMethod();
        // The click listener below captures this copy, so dialogs use the element type from when
        // the markers were built, while hourType is read from the field at click time.
        String eleType = elementType;

        if (eleType.equals("other")) {
            //天气现象
            initWeatherCode();
        }

        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);


        if (list != null && list.size() > 0) {

            List<TextElementItem> markers = new ArrayList<>();
            List<SurfData> lackSurfData = new ArrayList<>();//仅有经纬度的站点
            int checkOkCount = 0;//质控有效资料
            int checkSusCount = 0;//质控疑误资料
            int checkErrCount = 0;//质控错误资料

            try {
                for (int i = 0; i < list.size(); i++) {
                    SurfData surfData = list.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();

                    //处理空站点
                    Object elementObject = singleMeteoElement.getElementMethod().invoke(surfData);

                    // Quality codes are 1 for suspicious and 2 for error; anything else, including
                    // the default 0, counts as valid data.
                    int qCheck = 0;
                    if (meteoSubElement.getqMethod() != null && elementObject != null) {
                        qCheck = (Integer) meteoSubElement.getqMethod().invoke(elementObject);
                    }
                    // These counts are taken before any filtering, so they include precipitation
                    // stations that are skipped below as invalid or zero.
                    if (qCheck == 1) {
                        //疑误资料
                        checkSusCount++;
                    } else if (qCheck == 2) {
                        //错误资料
                        checkErrCount++;
                    }

                    // A null data value leaves this at 0, so for "pre" such a station is dropped
                    // by the zero rule below instead of being shown as a lack marker.
                    Float objFitValue = 0f;
                    if (dataMethod.invoke(elementObject) != null) {
                        // The value goes through its string form so any numeric return type
                        // parses; the data method is invoked a second time here.
                        objFitValue = Float.parseFloat(dataMethod.invoke(elementObject) + "");
                    }

                    if ("pre".equals(elementType)) {

                        if (objFitValue == null) {
                            continue;
                        }
                        //降水量无效值
                        if (objFitValue > 999990) {
                            continue;
                        }
                        //降水量0.0不显示
                        if (objFitValue <= 0) {
                            continue;
                        }
                    }

                    // A station without an element object becomes a name-only "lack" marker, and
                    // only while the valid-data box is checked.
                    if (elementObject == null || objFitValue == null) {
                        //无要素值时显示仅有名称的站点
                        if (cbOk.isChecked()) {
                            markers.add(AutoStationUtil.isArea(stationType)
                                    ? "1".equals(type)
                                    ? new TextElementItem(surfData, "lack", "1", isShowName, cbStationNum.isChecked())
                                    : "19".equals(level)
                                    ? new TextElementItem(surfData, "lack", "19", isShowName, cbStationNum.isChecked())
                                    : new TextElementItem(surfData, "lack", isShowName, cbStationNum.isChecked())
                                    : new TextElementItem(surfData, "lack", isShowName, cbStationNum.isChecked()));
                        }
                        continue;
                    }

                    if (objFitValue != null) {
                        //让值根据规则显示
                        String newValue = changeLabelValue(objFitValue, eleType);
                        // In area mode the marker style follows type "1" first, then level "19",
                        // then the default; other station types always use the default.
                        if (AutoStationUtil.isArea(stationType)) {
                            if ("1".equals(type)) {

                                //判断是否是质控资料
                                if (cbOk.isChecked() && qCheck != 1 && qCheck != 2) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && qCheck == 1) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && qCheck == 2) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, "1", isShowName, cbStationNum.isChecked()));
                                }
                            } else if ("19".equals(level)) {

                                //判断是否是质控资料
                                if (cbOk.isChecked() && qCheck != 1 && qCheck != 2) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && qCheck == 1) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && qCheck == 2) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, "19", isShowName, cbStationNum.isChecked()));
                                }
                            } else {

                                //判断是否是质控资料
                                if (cbOk.isChecked() && qCheck != 1 && qCheck != 2) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && qCheck == 1) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && qCheck == 2) {
                                    checkOkCount++;
                                    markers.add(new TextElementItem(surfData, newValue, isShowName, cbStationNum.isChecked()));
                                }
                            }
                        } else {

                            //判断是否是质控资料
                            if (cbOk.isChecked() && qCheck != 1 && qCheck != 2) {
                                checkOkCount++;
                                markers.add(new TextElementItem(surfData, newValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && qCheck == 1) {
                                checkOkCount++;
                                markers.add(new TextElementItem(surfData, newValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qCheck == 2) {
                                checkOkCount++;
                                markers.add(new TextElementItem(surfData, newValue, isShowName, cbStationNum.isChecked()));
                            }
                        }

                    }
                }



                // This local overlay only replaces the field once all markers were built without a
                // reflection error.
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, markers, clusterRadius, getContext());
                markerOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> elementItems) {
                        // A cluster opens the dialog for its first item only.
                        SurfData surfData = elementItems.get(0).getSurfData();
                        if (AutoStationUtil.isHourType(hourType)) {

                            Log.d("AutoStationActivity","name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType);
                        }
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The quality checkboxes are refreshed when any of them is checked or the quality
            // panel is visible.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {

                // With no error data the box is disabled but, unlike the suspicious box, it keeps
                // its checked state.
                if (checkErrCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    // The saved choice is restored once error data exists again.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (checkSusCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Remaining count is every current station not shown plus the lack list, e.g. 100
                // stations, 80 shown, 5 lacking gives 80 and 25.
                showStationTimeSubTitle(checkOkCount, curSurfData.size() - checkOkCount + lackList.size());

            } else {

                // Without quality filtering, stations that only have coordinates are moved from
                // the shown count to the lacking count.
                showStationTimeSubTitle(curSurfData.size() - lackSurfData.size(), lackList.size() + lackSurfData.size());
            }
            if (lackSurfData.size() > 0) {
                addLack2MakerToMap(lackSurfData);
            }

        } else {
            // With a null or empty list nothing is shown and only the lack list is counted.
            showStationTimeSubTitle(0, lackList.size());
        }

    }

    // 按所选要素生成站点标注并显示在地图上，同时更新质控选项和副标题
    private void addStationMarkersToMap(List<SurfData> data, MeteoSubElement msElement, List<StaInfoEntity> staInfos) {
        // The local copy hides the field so that the anonymous comparator and click listener
        // capture a fixed value. Java only lets them use effectively final locals.
        String elementType=this.elementType;
        Method subElementMethod = msElement.getMethod();
        SingleMeteoElement singleMeteoElement=MeteoElementUtil.getSingleMeteoElement(elementType);
        List<SurfData> hasData = new ArrayList<SurfData>();
        List<SurfData> noData = new ArrayList<SurfData>();
        // Number of stations that pass the quality checkboxes. In top-30 mode it is replaced by
        // the count kept.
        int foNum = 0;
        // Count of stations with quality flag 1.
        int suNum = 0;
        // Count of stations with quality flag 2.
        int errorNum = 0;
        //过滤排除无效数据
        List<SurfData> newSurfData = filterStationData(data);
        // A null or empty filter result leaves hasData empty, so only missing-station markers can
        // be drawn.
        if (newSurfData != null && newSurfData.size() > 0) {
            for (SurfData item : newSurfData) {
                // A station goes to hasData when the chosen sub-element's value is non-null, and
                // to noData otherwise. If the element key or the sub-element name matches no
                // branch, or pre has no SurfPreData, the station goes to neither list and is
                // dropped. Unlike pre, the other branches read their data block without a null
                // check.
                switch (elementType) {
                    case "pre":
                        if (item.getSurfPreData() != null) {
                            if ("1小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre1H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre3H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre6H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre12H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre24H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("5分钟降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            }
                        }
                        break;
                    case "hum":
                        if ("相对湿度".equals(subElementType)) {
                            if (item.getSurfHumData().getHumidity() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (item.getSurfHumData().getDpt() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    case "temp":
                        if ("当前气温".equals(subElementType)) {
                            if (item.getSurfTempData().getTemperature() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (item.getSurfTempData().getTempMax() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (item.getSurfTempData().getTempMin() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    case "prs":
                        if (item.getSurfPrsData().getPressure() != null) {
                            hasData.add(item);
                        } else {
                            noData.add(item);
                        }
                        break;
                    case "wind":
                        if ("平均风".equals(subElementType)) {
                            if (item.getSurfWindData().getWindS2Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (item.getSurfWindData().getWindS10Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (item.getSurfWindData().getWindSMax() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (item.getSurfWindData().getWindSInst() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("极大风".equals(subElementType)) {
                            if (item.getSurfWindData().getWindSInstMax() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    case "vis":
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (item.getSurfVisData().getVis1Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (item.getSurfVisData().getVisMin() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (item.getSurfVisData().getVis10Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // 有数据的站点按数值从大到小排列，无数据的站点放在最后
            Collections.sort(hasData, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    switch (elementType) {
                        case "pre":
                            SurfPreData pre1 = o1.getSurfPreData();
                            SurfPreData pre2 = o2.getSurfPreData();
                            if ("1小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre1H() == null ? 999999.f : pre2.getPre1H() * 10
                                        - (pre1.getPre1H() == null ? 999999.f : pre1.getPre1H()) * 10);
                            } else if ("过去3小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre3H() == null ? 999999.f : pre2.getPre3H() * 10
                                        - (pre1.getPre3H() == null ? 999999.f : pre1.getPre3H()) * 10);
                            } else if ("过去6小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre6H() == null ? 999999.f : pre2.getPre6H() * 10
                                        - (pre1.getPre6H() == null ? 999999.f : pre1.getPre6H()) * 10);
                            } else if ("过去12小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre12H() == null ? 999999.f : pre2.getPre12H() * 10
                                        - (pre1.getPre12H() == null ? 999999.f : pre1.getPre12H()) * 10);
                            } else if ("过去24小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre24H() == null ? 999999.f : pre2.getPre24H() * 10
                                        - (pre1.getPre24H() == null ? 999999.f : pre1.getPre24H()) * 10);
                            } else if ("5分钟降水".equals(subElementType)) {
                                return (int) (pre2.getPre() == null ? 999999.f : pre2.getPre() * 10
                                        - (pre1.getPre() == null ? 999999.f : pre1.getPre()) * 10);
                            }
                            break;
                        case "hum":
                            SurfHumData hum1 = o1.getSurfHumData();
                            SurfHumData hum2 = o2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                return (int) (hum2.getHumidity() == null ? 999999.f : hum2.getHumidity() * 10
                                        - (hum1.getHumidity() == null ? 999999.f : hum1.getHumidity()) * 10);
                            } else if ("露点温度".equals(subElementType)) {
                                return (int) (hum2.getDpt() == null ? 999999.f : hum2.getDpt() * 10
                                        - (hum1.getDpt() == null ? 999999.f : hum1.getDpt()) * 10);
                            }
                            break;
                        case "temp":
                            SurfTempData temp1 = o1.getSurfTempData();
                            SurfTempData temp2 = o2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                return (int) (temp2.getTemperature() == null ? 999999.f : temp2.getTemperature() * 10
                                        - (temp1.getTemperature() == null ? 999999.f : temp1.getTemperature()) * 10);
                            } else if ("最高气温".equals(subElementType)) {
                                return (int) (temp2.getTempMax() == null ? 999999.f : temp2.getTempMax() * 10
                                        - (temp1.getTempMax() == null ? 999999.f : temp1.getTempMax()) * 10);
                            } else if ("最低气温".equals(subElementType)) {
                                return (int) (temp2.getTempMin() == null ? 999999.f : temp2.getTempMin() * 10
                                        - (temp1.getTempMin() == null ? 999999.f : temp1.getTempMin()) * 10);
                            }
                            break;
                        case "prs":
                            SurfPrsData prs1 = o1.getSurfPrsData();
                            SurfPrsData prs2 = o2.getSurfPrsData();
                            if (prs1 != null && prs2 != null) {
                                // Pressure is not multiplied by 10, so pressures less than 1 apart
                                // compare as equal.
                                return (int)(prs2.getPressure() == null ? 9999999.f : prs2.getPressure()
                                - (prs1.getPressure() == null ? 999999.f : prs1.getPressure()));
                            }
                            return -1;
                        case "wind":
                            SurfWindData wind1 = o1.getSurfWindData();
                            SurfWindData wind2 = o2.getSurfWindData();
                            if ("平均风".equals(subElementType)) {
                                return (int) (wind2.getWindS2Mi() == null ? 999999.f : wind2.getWindS2Mi() * 10
                                        - (wind1.getWindS2Mi() == null ? 999999.f : wind1.getWindS2Mi()) * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                return (int) (wind2.getWindS10Mi() == null ? 999999.f : wind2.getWindS10Mi() * 10
                                        - (wind1.getWindS10Mi() == null ? 999999.f : wind1.getWindS10Mi()) * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                return (int) (wind2.getWindSMax() == null ? 999999.f : wind2.getWindSMax() * 10
                                        - (wind1.getWindSMax() == null ? 999999.f : wind1.getWindSMax()) * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                return (int) (wind2.getWindSInst() == null ? 999999.f : wind2.getWindSInst() * 10
                                        - (wind1.getWindSInst() == null ? 999999.f : wind1.getWindSInst()) * 10);
                            } else if ("极大风".equals(subElementType)) {
                                return (int) (wind2.getWindSInstMax() == null ? 999999.f : wind2.getWindSInstMax() * 10
                                        - (wind1.getWindSInstMax() == null ? 999999.f : wind1.getWindSInstMax()) * 10);
                            }
                            break;
                        case "vis":
                            SurfVisData vis1 = o1.getSurfVisData();
                            SurfVisData vis2 = o2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                return (int) (vis2.getVis1Mi() == null ? 999999.f : vis2.getVis1Mi() * 10
                                        - (vis1.getVis1Mi() == null ? 999999.f : vis1.getVis1Mi()) * 10);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                return (int) (vis2.getVisMin() == null ? 999999.f : vis2.getVisMin() * 10
                                        - (vis1.getVisMin() == null ? 999999.f : vis1.getVisMin()) * 10);
                            }
                            break;
                    }
                    // Sub-elements with no branch here, such as 10分钟平均水平能见度, compare as equal.
                    // Collections.sort is stable, so those stations keep their filtered order.
                    return 0;
                }
            });
            // Stations without a value are appended after the sorted ones, in their filtered
            // order, so the top-30 cut always takes stations that have values first.
            hasData.addAll(noData);
        }
        List<TextElementItem> surfDatas = new ArrayList<TextElementItem>();
        if (hasData.size() > 0) {
            for (int i = 0; i < hasData.size(); i++) {
                try {
                    SurfData item = hasData.get(i);
                    Object meteoobj = null;
                    // Stays 0.0f when the station has no data block for the element.
                    Object inst = 0.0f;
                    // The element getter returns the station's data block for the chosen element,
                    // and the sub-element method reads the value from that block.
                    Object obj = singleMeteoElement.getElementMethod().invoke(item);
                    if (obj != null) {
                        inst = subElementMethod.invoke(obj);
                    }
                    // Stays 0 when the sub-element has no quality method. Only 1 and 2 are counted
                    // as flags.
                    Object qInst = 0;
                    if (msElement.getqMethod() != null) {
                        qInst = msElement.getqMethod().invoke(obj);
                    }
                    // Flags are counted before the top-30 and checkbox filters run. This way suNum
                    // and errorNum cover every station with data, and they decide whether the
                    // suspicious and error boxes can be enabled even while those boxes are
                    // unchecked.
                    if ((Integer) qInst == 1) {
                        suNum += 1;
                    } else if ((Integer) qInst == 2) {
                        errorNum += 1;
                    }
                    // These limits apply only in top-30 mode. Visibility above 99999,
                    // precipitation above 999990 or below 0, and any other element above 9999 are
                    // skipped so they cannot take a top-30 place. Outside this mode such values
                    // are drawn.
                    if (isShowT30()) {
                        if ("vis".equals(elementType)) {
                            if (inst == null || (Float) inst > 99999) {
                                continue;
                            }
                        } else if ("pre".equals(elementType)) {
                            if (inst == null || (Float) inst > 999990 || (Float) inst < 0) {
                                continue;
                            }
                        } else if ((inst == null || (Float) inst > 9999)) {
                            continue;
                        }
                    }
                    // A station with no data block or no value is labelled as 0.
                    meteoobj = obj == null || inst == null ?
                        0 : (Float) inst;
                    String element_value = changeLabelValue((Float) meteoobj, elementType);
                    TextElementItem textItem;
                    // A type of "1" wins over a level of "19". The matching code is passed on to
                    // TextElementItem, and all other stations use the constructor without a code.
                    if ("1".equals(item.getType())) {
                        // A station is shown only when the checkbox for its quality class is
                        // checked. OK means a flag that is neither 1 nor 2. foNum counts each
                        // station that passes.
                        if (cbOk.isChecked() && (Integer)qInst != 1 && (Integer)qInst != 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "1", isShowName, cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && (Integer) qInst == 1) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "1", isShowName, cbStationNum.isChecked());
                        } else if (cbError.isChecked() && (Integer) qInst == 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "1", isShowName, cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    } else if ("19".equals(item.getLevel())) {
                        if (cbOk.isChecked() && (Integer)qInst != 1 && (Integer)qInst != 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "19", isShowName, cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && (Integer) qInst == 1) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "19", isShowName, cbStationNum.isChecked());
                        } else if (cbError.isChecked() && (Integer) qInst == 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "19", isShowName, cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && (Integer) qInst != 1 && (Integer) qInst != 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, isShowName, cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && (Integer) qInst == 1) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, isShowName, cbStationNum.isChecked());
                        } else if (cbError.isChecked() && (Integer) qInst == 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, isShowName, cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    }
                    // Precipitation labels are drawn only when they parse to a number greater than
                    // 0, so stations showing zero get no marker.
                    if (elementType.equals("pre")) {
                        if (element_value != null && !TextUtils.isEmpty(element_value) && Float.parseFloat(element_value) > 0) {
                            surfDatas.add(textItem);
                        }
                    } else {
                        surfDatas.add(textItem);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    // A reflection failure stops the whole loop, so no later station in the list
                    // gets a marker.
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        // 放入缺测站
        if (!elementType.equals("pre") && cbOk.isChecked() && !isShowT30()) {
            if (staInfos != null && staInfos.size() > 0) {
                for (int i = 0; i < staInfos.size(); i++) {
                    StaInfoEntity item = staInfos.get(i);
                    if ("1".equals(item.getType())) {
                        surfDatas.add(new TextElementItem(item, "lack", "1"));
                    } else if ("19".equals(item.getLevel())) {
                        surfDatas.add(new TextElementItem(item, "lack", "19"));
                    } else {
                        surfDatas.add(new TextElementItem(item, "lack"));
                    }
                }
            }
        }

        // The list is already sorted high to low, so the first 30 entries are the top values.
        // foNum then becomes the number actually kept, at most 30.
        if (isShowT30()) {
            if (surfDatas.size() >= 30) {
                surfDatas = surfDatas.subList(0, 30);
                foNum = 30;
            } else if (surfDatas.size() < 30) {
                foNum = surfDatas.size();
            }
        }

        // When no quality box is checked and the quality panel is hidden, the subtitle shows plain
        // totals. Both branches need curSurfData and staInfos to be non-null.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked()
            && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(curSurfData.size(), staInfos.size());
        } else {
            // A checkbox with no flagged stations is disabled and unchecked. When flags come back,
            // the remembered isErrorChecked or isSuspiciousChecked choice restores the tick.
            if (errorNum == 0) {
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (suNum == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            // The second count covers stations not drawn plus missing ones. For example, 120
            // stations with 100 drawn and 15 missing gives 100 and 120 - 100 + 15 = 35.
            showStationTimeSubTitle(foNum, curSurfData.size()
                                    - foNum + staInfos.size());
        }
        // A radius of 20 is used only for area "hb" outside top-30 mode, and 0 in every other
        // case.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 20;
            }
        } else {
            clusterRadius = 0;
        }
        TextMarkerClusterOverlay mOverlay = new TextMarkerClusterOverlay(aMap, surfDatas,
                clusterRadius, getContext());
        mOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        mOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // The first item of the clicked cluster decides what opens. With SurfData it shows
                // the element dialog, and without it the station is a missing one built from
                // StaInfoEntity.
                SurfData item = clusterItems.get(0).getSurfData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (item != null) {
                    // The hour dialog also gets stationTypeText, while the minute dialog does not.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog((AppCompatActivity)getActivity(), item,
                            hourType, elementType, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity)getActivity(),
                            item, hourType, elementType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // Kept in the field so the current overlay can be reached after this method returns.
        markerOverlay = mOverlay;
    }

    /**
     *  按所选地区筛选站点，江夏区只保留江夏的站点
     * @param list
     * @return
     */
    private List<SurfData> filterStationData(List<SurfData> list) {

          // Only a selected area containing "江夏" filters the list. Every other area returns the
          // same list instance, unfiltered.
          if (!adCity.isEmpty() &&
                adCity.contains("江夏")) {

                List<SurfData> filteredList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    SurfData surfData = list.get(i);

                    if (surfData.getCounty().contains("江夏")){
                          filteredList.add(surfData);
                      }
              }
              return filteredList;
          }
        return list;
    }

    /**
     * 添加任意时段要素的站点标记
     *
     * @param list
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> list, String startTime, String endTime) {
        String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        // A null list leaves markerOverlay unchanged, so any earlier overlay stays the current
        // one.
        if (list != null) {

            List<TextAnyTimeElementItem> items = new ArrayList<>();
            for (SurfAnyTimeData stationInfo : list) {
                float valueFloat = 0;
                try {
                    //通过反射调用，取得对应的值，例如stationInfo.getXxx 返回Float型数据
                    Method elementMethod = anyTimeMeteoElement.getElementMethod();
                    if (elementMethod != null) {
                        // The getter's result is unboxed to float. If it returns null or throws,
                        // the catch leaves valueFloat at 0. For "pre", 0 then shows as an empty
                        // label.
                        valueFloat = (float) elementMethod.invoke(stationInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String labelValue = changeLabelValue(valueFloat, eleType);//数据进行小数保留

                items.add(new TextAnyTimeElementItem(stationInfo, labelValue, isShowName, cbStationNum.isChecked()));

            }

            TextAnyTimeMarkerClusterOverlay textMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
            textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
            textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker clickedMarker, List<TextAnyTimeElementItem> clusterItems) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    }
                }
            });

            this.markerOverlay = textMarkerClusterOverlay;
        }
    }

    /**
     * 添加任意时段要素的站点标记，并添加缺测站点
     * @param list
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> list, String startTime, String endTime, List<StaInfoEntity> staInfolist) {
        String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        List<TextAnyTimeElementItem> items = new ArrayList<>();
        if (list != null && list.size() > 0) {

            // 按照要素值排序，极小值要素升序，其余降序
            if(isShowT30()) {
                // Minimum elements sort ascending and all others descending, so the most extreme
                // stations come first for the 30-item cut. Unknown element types keep their input
                // order.
                Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        switch (eleType) {
                            case "pre":
                                return Float.compare(o2.getPre(), o1.getPre());
                            case "humMax":
                                return Float.compare(o2.getMaxHum(), o1.getMaxHum());
                            case "humMin":
                                return Float.compare(o1.getMinHum(), o2.getMinHum());
                            case "tempMax":
                                return Float.compare(o2.getTempMax(), o1.getTempMax());
                            case "tempMin":
                                return Float.compare(o1.getTempMin(), o2.getTempMin());
                            case "other":
                                return Float.compare(o2.getSnowDepth(), o1.getSnowDepth());
                            default:
                                return 0;
                        }
                    }
                });
            }
            for (SurfAnyTimeData stationInfo : list) {
                float valueFloat = 0;
                try {
                    //通过反射调用，取得对应的值，例如stationInfo.getXxx 返回Float型数据
                    Method elementMethod = anyTimeMeteoElement.getElementMethod();
                    if (elementMethod != null) {
                        valueFloat = (float) elementMethod.invoke(stationInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(isShowT30()){
                    // Only in top-30 mode, the list stops at 30 items, and values above 9999 are
                    // skipped and do not count toward the 30. The size check runs before the skip,
                    // so a skipped value never triggers the break.
                    if(items.size() >= 30 ){
                        break;
                    }
                    if(valueFloat > 9999 ){
                        continue;
                    }
                }
                String labelValue = changeLabelValue(valueFloat, eleType);//数据进行小数保留

                //按站点类型和级别区分展示
                String level = stationInfo.getLevel();
                String stationType = stationInfo.getType();
                // Type "1" is checked before level "19", so a type-1 station with level 19 gets
                // the "1" style. The local stationType shadows the field of the same name.
                if ("1".equals(stationType)) {
                    items.add(new TextAnyTimeElementItem(stationInfo, labelValue,"1", isShowName, cbStationNum.isChecked()));
                } else if ("19".equals(level)) {
                    items.add(new TextAnyTimeElementItem(stationInfo, labelValue,"19", isShowName, cbStationNum.isChecked()));
                } else {
                    items.add(new TextAnyTimeElementItem(stationInfo, labelValue, isShowName, cbStationNum.isChecked()));
                }
            }
        }


        // 选中前三十条，默认不展示缺测的信息
        if(!isShowT30()) {
            if (staInfolist != null && staInfolist.size() > 0) {
                for (int i = 0; i < staInfolist.size(); i++) {
                    StaInfoEntity staInfoEntity = staInfolist.get(i);
                    String stationType = staInfoEntity.getType();
                    String level = staInfoEntity.getLevel();
                    if ("1".equals(stationType)) {
                        items.add(new TextAnyTimeElementItem(staInfoEntity, "lack","1"));
                    } else if ("19".equals(level)) {
                        items.add(new TextAnyTimeElementItem(staInfoEntity, "lack", "19"));
                    } else {
                        items.add(new TextAnyTimeElementItem(staInfoEntity, "lack"));
                    }
                }
            }
        }
        TextAnyTimeMarkerClusterOverlay textMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
        textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker clickedMarker, List<TextAnyTimeElementItem> clusterItems) {

                // Only the first item of a clicked cluster is used. Items built from StaInfoEntity
                // have no SurfAnyTimeData, so those open the no-data station info instead.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();

                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();

                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), surfAnyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), surfAnyTimeData, hourType, eleType, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });

        this.markerOverlay = textMarkerClusterOverlay;


    }


    private void showLackMakerInfo(StaInfoEntity staInfoEntity) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), staInfoEntity);
    }

    private void showLackMakerInfo( SurfData surfData) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), surfData);
    }




    /**
     * 搜索发生改变的元素信息
     */
    public void searchElementData(String code) {

        //重新搜索，全省范围时不按区划码查询
        boolean isProvince = areaTypeText.equals("湖北省");
        // Province-wide searches pass an empty code, which routes to the area-type queries below
        // instead of the code queries.
        String searchCode = isProvince ? "" : code;

        //质控的
        if ("comprehensive".equals(elementType)) {
            // The comprehensive element unchecks and disables quality control without touching
            // isOkChecked, so switching to another element restores the user's choice.
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(mContext.getResources().getColor(com.fensarel.nwapp_wh.R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(mContext.getResources().getColor(com.fensarel.nwapp_wh.R.color.dark_blue));
        }

        if (isShowColor) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        String eleTypeTxt = elementTextMap.get(this.elementType);
        ivShowWeatherCode.setVisibility(View.INVISIBLE);

        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;
            if (eleTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }

        title = areaTypeText + "自动站" + eleTypeTxt + "观测数据";

        //色斑图地图制作
        setColorCardVisibility(isShowColor && isShowColorCard());

        //风向的地图单独制作
        if (this.elementType.equals("wind") && (TextUtils.isEmpty(adCode) || adCode.equals("42") || showWindLc)) {

            String times = etSingleTimeValue.getText().toString();
            // Hour input gets ":00:00" and minute input gets ":00", so both forms end as full
            // date-times with seconds. The same conversion is repeated below and must be kept in
            // step with this one.
            times = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(times, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00" :
                    Formator.getTimeStrByAmount(times, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";

            webMap.setVisibility(View.VISIBLE);

            //加载风向流场
            String url = "http://203.0.113.10:8082/forecasthtml/#/wind-live-page?" +
                    "adminCode=" + adCode + "&stationType=" + stationType + "&hourType=" + "hour" + "&dateTime=" + times;
            // With no area code, the page is asked for areaType=cjly instead of an adminCode.
            // hourType is always sent as "hour", even for minute input.
            if (TextUtils.isEmpty(adCode)) {
                url = "http://203.0.113.10:8082/forecasthtml/#/wind-live-page?" +
                        "areaType=cjly&stationType=" + stationType + "&hourType=" + "hour" + "&dateTime=" + times;
            }

            Log.e("test", url);
            webMap.clearCache(true);
            webMap.clearHistory();
            webMap.loadUrl(url);

            //加载title
            if (isSingleType) {
                showColorTimeSubTitle();
            } else {
                showColorAnyTimeSubTitle();
            }

        } else {

            webMap.setVisibility(View.GONE);

            if (isShowColor) {

                //加载色斑图逻辑
                Log.d("AutoStationActivity", "eleType: " + this.elementType + ",eleTypeTxt: " + eleTypeTxt);
                // When the sub-element popup is pending, this call only opens it and clears the
                // flag. The colour map is not drawn on this pass.
                if (isShowPop) {
                    Log.e("test", "initSubelementPop");
                    initSubelementPop();
                    isShowPop = false;
                } else {
                    if (this.elementType.equals("wind")) {
                        subWindElements = MeteoElementUtil.getWindSubElements();
                    } else {
                        setColorCardVisibility(isShowColor && isShowColorCard());
                        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                        //非国家站的小时降水：全省用小时子要素，其他地区用区域降水子要素
                        if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(this.elementType) && AutoStationUtil.isHourType(this.hourType)) {
                            if(this.areaType.equals("hb")){
                                subElements = MeteoElementUtil.getSingleMeteoElement(elementType).getSubHourElements();
                            }else {
                                subElements = MeteoElementUtil.getSubAreaRainHourElement();
                            }
                        } else {
                            subElements = !AutoStationUtil.isCountryStation(stationType) || !AutoStationUtil.isHourType(hourType) ? meteoElement.getSubMinuteElements() : meteoElement.getSubHourElements();
                        }
                    }
                    if (isShowColor) {
                        setColorCardVisibility(isShowColor && isShowColorCard());
                        if (TextUtils.isEmpty(searchCode)) {

                            if ("otherSnow".equals(this.elementType)) {
                                // Snow has no sub-element list entry, so its getter name is passed
                                // directly under the "other" element.
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                // The province ("hb") tracks its own precipitation index, separate
                                // from subElementIndex, which every other area uses.
                                int index = areaType.equals("hb")?provincePreIndex:subElementIndex;
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(index).getMethod().getName());
                            }
                        } else {
                            if (elementType.equals("wind")) {
                                // Coded colour maps use adCodeOrigin, not searchCode.
                                showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subWindElements.get(subElementIndex).getSpeedMethod().getName());
                            } else {
                                showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        }

                    }
                }


            }

            if (!isShowColor) {

                String times = etSingleTimeValue.getText().toString();
                times = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(times, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00" :
                        Formator.getTimeStrByAmount(times, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";

                if (TextUtils.isEmpty(searchCode)) {
                    getAutoStationData(areaType, stationType, hourType, elementType, times);
                } else {
                    getAutoStationDataByCode(searchCode, elementType, stationType, hourType, times);
                }
            }
        }

        isShowRadarIcon();

        // 地图的缩放
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // Progress is zoom minus 4, and the label is read back from the seek bar, so it
                // shows the value after any clamping. For example, zoom 7.6 gives progress 3 and
                // label "4".
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));

                // Zoom is capped at 9 for the margin only, so the top margin never drops below 20
                // dp. For example, zoom 5 gives (8 - 2) * 10 = 60 dp, and zoom 9 or above gives 20
                // dp.
                if (zoom >= 10) {
                    zoom = 9;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

    }



    /**
     * 格式化站点标签上显示的要素值
     */
    public String changeLabelValue(Float value, String elementCode) {
        String text = "0";
        if (value == null) {
            value = (float) 0;
        }
        if ("pre".equals(elementCode)) {


            // Precipitation codes: 999990 shows as "0", while 0 and any value above 9999 show
            // blank. -0.1 shows as "*". Every other value is shown as is.
            if (value == 999990) {
                text = "0";
            } else if (value == 0 || value > 9999) {
                text = "";
            } else if (value == -0.1F) {
                text = "*";
            } else {
                text = String.valueOf(value);
            }
        } else if ("temp".equals(elementCode) || "tempMax".equals(elementCode) || "tempMin".equals(elementCode)) {
            if (value > 9999) {
                text = "";
            } else if (value >= 0) {
                text = Utils.deleteZero(String.valueOf(value));
            } else {
                text = Utils.deleteZero(String.valueOf(value));
            }
        } else if ("vis".equals(elementCode)) {
            // Visibility is rounded up and then shown in units of 1000 with one decimal. For
            // example, 2350.4 becomes 2351, which becomes "2.4". An exact result such as 3000
            // gives "3.0", and the ".0" is then cut to "3".
            text = String.valueOf((int) Math.ceil(value));
            //保留一位小数且为0  就认为是个整数,缺测数据不显示
            if (value == 999999 || value == 999998 || value == 999990) {
                text = "";
            } else {
                text = String.format("%.1f", Float.parseFloat(text) / 1000);
                if (text.contains(".0")) {
                    text = text.split("\\.")[0];
                }
            }
        } else if ("other".equals(elementCode)) {
            // This reads subElements at subElementIndex, so subElements must already be set by the
            // colour-map path for the "other" and "comprehensive" codes.
            String name = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(name)) {
                // Weather codes 0 to 9 get a leading zero with the fraction cut, so 5.0 becomes
                // "05". Larger codes are rounded, and 999999 shows blank.
                if (value >= 0 && value <= 9) {
                    text = "0" + value;
                    if (text.contains(".")) {
                        text = text.substring(0, text.indexOf("."));
                    }

                } else {
                    if (value == 999999) {
                        text = "";
                    } else {
                        text = "" + Math.round(value);
                    }
                }
            } else if ("低云量".equals(name) || "总云量".equals(name)) {
                if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                    text = "";
                } else {
                    // Cloud amount is divided by 10 and rounded up. For example, 75 gives 8.
                    text = "" + (int) Math.ceil(value / 10.0F);
                }
            } else {
                if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                    text = "";
                } else {
                    text = Utils.deleteZero(value);
                }
            }
        } else if ("comprehensive".equals(elementCode)) {
            String name = subElements.get(subElementIndex).getName();
            if ("总云量".equals(name)) {
                if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                    text = "";
                } else {
                    text = "" + (int) Math.ceil(value / 10.0F);
                }
            } else {
                // Unlike cloud amount, a value of exactly 0 is shown blank here.
                if (value <= 0 || value == 999999 || value == 999998 || value > 99999) {
                    text = "";
                } else {
                    text = Utils.deleteZero(value);
                }
            }

        } else if ("otherEvpBig".equals(elementCode)) {
            if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                text = "";
            } else {
                text = Utils.deleteZero(String.format("%.1f", value));
            }
        } else if ("hum".equals(elementCode)) {
            if (value > 9999) {
                text = "";
            } else if (value >= 0) {
                text = Utils.deleteZero(String.valueOf(value));
            } else {
                text = Utils.deleteZero(String.valueOf(value));
            }
        } else {
            text = String.valueOf((int) Math.ceil(value));
            if (value == 999999 || value == 999998 || value == 999990) {
                text = "";
            }
        }


        return text;
    }

    @Override
    public void onPause() {
        super.onPause();
        // TextureMapView needs the fragment lifecycle forwarded to it.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextureMapView needs the fragment lifecycle forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
        // The cluster overlay is released before the map view itself is destroyed.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }

        mMapView.onDestroy();
        if (playerAssistor != null)
            playerAssistor.stop();
        if (gol != null) {
            gol.remove();
        }
        // The frame bitmaps are dropped so the fragment no longer holds them after destruction.
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Walking backwards lets remove(i) drop entries without shifting the ones still to be
            // visited.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
                searchPolylines.remove(i);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view's own state must be forwarded here for TextureMapView to restore it.
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * 清除地图
     */
    public void clearMap() {
        // Clears everything drawn for stations: station markers and colour map, missing-station
        // points, rainfall polygons and their labels.
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    /**
     * 擦除雨量数据
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Polygons are removed from the map and from the list, so a later call finds it empty.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    /**
     * 擦除雨量Marker数据
     */
    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker mark = polygonMarkerList.get(i);
                mark.remove();
                polygonMarkerList.remove(mark);
            }
        }
    }

    /**
     * 擦除站
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            // The overlays are nulled after destroy, so a repeat call does nothing and the next
            // draw must create new overlays.
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    /**
     * 擦除站
     */
    public void clearStation() {
        // Unlike clearLackStation, the overlay references are kept after destroy.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }

    /**
     * 清除折线
     */
    public void clearPolyline() {
        // Only the map objects are removed; the list keeps its entries.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * 设置折线可见性
     *
     * @param visible 线段可见标示
     */
    public void clearPolyline(boolean visible) {
        // Only visibility changes; the polylines stay on the map and in the list.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).setVisible(visible);
            }
        }
    }


    /**
     * 显示彩云图副标题
     */
    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String eleUnit;
        // Visibility is always labelled in km, and dew point under humidity in ℃, whatever
        // ElementUnit reports.
        if (elementUnit == ElementUnit.VIS) {
            eleUnit = "km";
        } else {
            eleUnit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                eleUnit = "℃";
            }
        }
        // Hour mode reads the time as "yyyy-MM-dd HH" and minute mode as "yyyy-MM-dd HH:mm". The
        // edit text must match the pattern of the current mode.
        if (AutoStationUtil.isHourType(hourType)) {
            String strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH");

            String date = DateUtils.format(createTime, "yyyy年MM月dd日HH时")
                    + "BJT";
            setSubtitle(date
                    + "\n"
                    + (elementUnit == ElementUnit.WIND ? (subWindElements.get(subElementIndex).getName())
                    : (subElements.get(areaType.equals("hb") && elementType.equals("pre") ? provincePreIndex : subElementIndex).getName()))
                    + "(单位:"
                    + eleUnit
                    + ")");
        } else {
            String strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH:mm");
            String date = DateUtils.format(createTime, "yyyy年MM月dd日HH时mm分")
                    + "BJT";
            // Outside hour mode the name always comes from subElements, even for wind.
            setSubtitle(date + "\n"
                    + (subElements.get(subElementIndex)).getName()
                    + "(单位:" + eleUnit + ")");
        }
    }

    /**
     * 显示彩云图任意时段副标题
     */
    private void showColorAnyTimeSubTitle() {
        String strDateStart = "", strDateEnd = "";
        if (AutoStationUtil.isHourType(hourType)) {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH");

            strDateStart = DateUtils.format(createTimeStart, "yyyy年MM月dd日HH时")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时")
                    + "BJT  ";
        } else {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH:mm");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH:mm");

            strDateStart = DateUtils.format(createTimeStart,
                    "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(
                R.string.autostation_subtitle_color), strDateStart,
                strDateEnd));
    }

    /**
     * Builds the two-line subtitle for a time range. The first line carries the formatted start
     * and end times and the counts; the second carries the checked tab's name and unit.
     */
    private void showStationAnyTimeSubTitle(int temCurrent, int temCount) {
        String strDateStart = "";
        String strDateEnd = "";
        String elementType;
        if (AutoStationUtil.isHourType(hourType)) {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH");

            strDateStart = DateUtils.format(createTimeStart, "yyyy年MM月dd日HH时")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时")
                    + "BJT  ";
        } else {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH:mm");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH:mm");
            strDateStart = DateUtils.format(createTimeStart,
                    "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
        }
        // The unit comes from the checked tab's tag, while the label comes from its text. This
        // local elementType shadows the field, so the field's current element is left unchanged.
        ElementUnit elementUnit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab));
        String eleUnit;
        eleUnit = elementUnit.getUnit();
        elementType = getCheckedText(anyTimeElementTab);
        // The any-time format gets start, end, temCurrent and temCurrent + temCount. For example,
        // temCurrent 3 and temCount 5 pass 3 and 8.
        setSubtitle((String.format(
                getResources().getString(R.string.autostation_subtitle_anytime),
                strDateStart, strDateEnd, temCurrent, temCurrent + temCount))
                + "\n" + elementType + "(单位:" + eleUnit + ")\n");
    }

    /**
     * 图片展示的时候使用
     */
    private void showStationTimeSubTitle(int temCurrent, int temCount) {
        String strDate = "";
        if (AutoStationUtil.isHourType(hourType)) {
            strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH");
            strDate = DateUtils.format(createTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH:mm");
            strDate = DateUtils.format(createTime, "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
        }
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String eleUnit;
        if (elementUnit == ElementUnit.VIS)
            eleUnit = "km";
        else {
            eleUnit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName()))
                eleUnit = "℃";
        }
        //判断是否是综合服务类
        if (elementType.equals("comprehensive")) {
            //综合服务
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                //总云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(
                                getResources().getString(R.string.autostation_subtitle_other),
                                strDate, temCurrent, temCurrent + temCount, subElements.get(subElementIndex).getName())
                );
            }
        } else if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_other),
                                strDate, temCurrent, temCurrent + temCount, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量")) {
                //总云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
            }
        } else {
            // Plain elements hide the legend and use the unit worked out above.
            ivShowWeatherCode.setVisibility(View.INVISIBLE);

            setSubtitle(String
                    .format(getResources().getString(
                                    R.string.autostation_subtitle_time),
                            strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                    : subElements.get(areaType.equals("hb") && elementType.equals("pre") ? provincePreIndex : subElementIndex).getName(), eleUnit));
        }
    }

    /**
     * 显示城市边界
     */
    private void showCityBoundary(final boolean isShow) {
        // The boundary work runs on a new thread each call. The first call with isShow builds the
        // polylines from MyApplication.getAutoStationCity() and keeps them; later calls only
        // toggle visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // A null or empty list counts as not built yet, so the polylines are built
                    // again from the bounds.
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();

                        for (int j = 0; j < bounds.size(); j++) {
                            List<LatLon> bound = bounds.get(j);
                            List<LatLng> lls = new ArrayList<>();
                            for (int i = 0; i < bound.size(); i++) {
                                lls.add(new LatLng(bound.get(i).getLat(), bound.get(i).getLon()));
                            }
                            // Each bound ring becomes a separate 3-pixel red polyline.
                            PolylineOptions options = new PolylineOptions().width(
                                    3).addAll(lls).color(Color.RED);
                            Polyline tempPolyline = aMap.addPolyline(options);
                            cityPolylines.add(tempPolyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = cityPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }

                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }

            }
        }).start();

    }

    public void setSubtitle(String subtitle) {
        Log.e("test", "setSubtitle" + subtitle);
        // The pattern "\\\n" is an escaped newline in regex, so this splits on line breaks.
        // Trailing empty parts are dropped, so "A\nB(单位:mm)\n" gives exactly two parts: tv2 gets
        // "A" and tv1 gets "B(单位:mm)".
        String[] str = subtitle.split("\\\n");
        if (str.length == 2) {
            // Any element line containing "5分钟降水" is shown as the fixed text "10分钟降水(单位:mm)"
            // instead of the built text.
            if (str[1].contains("5分钟降水")) {
                tv1.setText("10分钟降水(单位:mm)");
            } else {
                tv1.setText(str[1]);
            }
            tv2.setText(str[0]);
            tv1.setVisibility(View.VISIBLE);

        } else {
            tv2.setText(str[0]);
            // A one-line subtitle only updates tv2. tv1 is hidden only in any-time mode; in
            // single-time mode it keeps whatever it showed before.
            if (!isSingleType)
                tv1.setVisibility(View.GONE);
        }
    }

    /**
     * 显示县边界
     */
    private void showCountyBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("test", System.currentTimeMillis()+"thread");
                if (isShow) {
                    // County lines count as not built when the list is null or empty; otherwise
                    // they are only made visible again.
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        List<WHCountyResponseNew.FeaturesBean> features = MyApplication.getWuhanCountyNew().getFeatures();

                        for (WHCountyResponseNew.FeaturesBean feature : features) {
                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            PolylineOptions options = new PolylineOptions();
                            options.zIndex(101);
                            options.width(5).color(Color.RED);
                            for (List<Double> coordinate : coordinates) {
                                // Each coordinate is a [lon, lat] pair and is swapped into
                                // LatLng(lat, lon). The whole feature becomes one polyline drawn
                                // at zIndex 101.
                                Double lon = coordinate.get(0);
                                Double lat = coordinate.get(1);
                                options.add(new LatLng(lat, lon));
                            }
                            Polyline tempPolyline = aMap.addPolyline(options);
                            countyPolylines.add(tempPolyline);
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
                // Search polylines are shown exactly when county boundaries are hidden, so the two
                // layers never show together after this runs.
                for (Polyline polyline : searchPolylines) {
                    polyline.setVisible(!isShow);
                }
                Log.e("test", System.currentTimeMillis()+"thread");
            }
        }).start();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.live_fragment_autostation_wh;
    }
}
