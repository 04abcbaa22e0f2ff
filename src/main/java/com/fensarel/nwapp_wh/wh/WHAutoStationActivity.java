package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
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
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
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
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;
import com.fensarel.nwapp_wh.virus.VirusDataBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.angmarch.views.NiceSpinner;
import retrofit2.Call;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictSearchQuery;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import java.util.HashMap;
import android.content.res.Configuration;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResult;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import java.util.Collections;
import java.util.Comparator;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_wh.virus.VirusStationData;
import com.fensarel.nwapp_wh.virus.VirusStationMinuteDialog;
import java.lang.reflect.Method;
import java.util.stream.Collectors;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_wh.bean.FeaturesGeoBean;
import com.fensarel.nwapp_wh.bean.PropertiesBean;
import com.fensarel.nwapp_wh.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_wh.bean.RainOverlayResponse;
import com.fensarel.nwapp_wh.util.Utils;
import java.math.BigDecimal;
import android.view.Gravity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.model.LatLngBounds;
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
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import java.util.Arrays;
import java.util.Date;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.ToastUtil;
import retrofit2.Callback;
import retrofit2.Response;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementItem;
import java.lang.reflect.InvocationTargetException;
import android.annotation.SuppressLint;

/**
 * Auto-station map screen. Color maps and contour polygons are drawn on the AMap. isSingleType
 * picks between single-time and any-time requests throughout.
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private static final String TAG = "AutoStationActivity";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    private static SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDHM_CN);
    /**
     * The default of 0 is passed to the cluster overlays as the radius.
     */
    private int clusterRadius = 0;  //聚合半径

    private MapView mMapView;

    //view
    private AMap aMap;

    private List<StaInfoEntity> lackList, stationLackList;

    private List<SurfData> curSurfData;//当前要素的站点要素信息
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;

    private List<DsStationBean> minuteArriveList;

    private GroundOverlay gol;
    //缓存天气代码
    private Set<String> weatherSet = new HashSet<>();
    //展示所有的天气代码（代码：描述）
    private ArrayList<String> weatherDialogStr = new ArrayList<>();


    private PlayerAssistor playerAssistor;//播放助手
    private FrameLayout ivColor;
    private RadioGroup showTypeTab;
    private CheckBox cbOk, cbError, cbSuspicious, cbPanel, cbStationName, cbStationNum;
    private RadioButton tvTemp, tvPre, tvPress, tvHum, tvSnow, tvVis, tvRainOverlay, tvWind;
    private TextView tvRadarTitle, tvStationColor, tvStationName, tvStationXj, tvZoom;
    private ImageView ivStationColor, ivStationName, ivStationXj, ivTableRank, ivTableStatistics,
            ivStationRadar, ivShowWeatherCode, ivStationQuery, ivMyPosition, next, prev, cbLocation;
    private NiceSpinner spAreaTab, spHourTab, spRainOverlayTab;
    private LinearLayout llQuality, llStationColor, llStationName, llStationXj, llRainOverlay, llIcons, llSingleTime, llStartAndEndTime;
    private DistrictSearch mDistrictSearch;//区划查询

    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private EditText etSingleTimeValue;
    private Button btnAnyTimeQuery;

    private ClusterOverlay markerOverlay;//用于显示聚合点的覆盖物
    /**
     * Two separate overlays for missing stations; clearLackStation destroys both together.
     */
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private List<Marker> polygonMarkerList;//区划列表Marker
    private List<Polygon> polygonList;//区划边界线



    //LoadingView
    LoadingView promptDialog;

  /**
   * adCode is the area code sent with every data request. adCodeOrigin is the untrimmed code from
   * user station info, and adCity is its name.
   */
  String adCode = "";
    String adCodeOrigin = "";
    String adCity = "";

    private RadioGroup rgTimeTab;
    private RadioButton rb_time;
    private RadioGroup llSingleElement, anyTimeElementTab, rgShowAreaTypeTab;
    private RadioButton anyTimePreButton, crAnytimesnow;
    private CustomRadioButton showColorMapBtn, rbAnyTimeRainlay;
    private CheckBox showColorCardCheckBox, cbColorCardOk;
    private VerticalSeekBar seekBar;
    private ViewGroup layoutColorCard;//色标
    private TextView tv1, tv2;
    private RadioButton rbAnyTimeEvgBig;

    private String[] polyLines;
    private List<Polyline> cjlyPolylines, cityPolylines, searchPolylines, countyPolylines;
    private final ExecutorService boundaryExecutor = Executors.newSingleThreadExecutor();
    private Polyline cjlyPolyline, countyPolyline;

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    /**
     * rainOverTimeArr and rainOverTimeStrArr are parallel: the same index gives the request key
     * and its label, e.g. index 2 pairs "pre6h" with "6h面雨量". Keep their lengths and order in
     * step.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    private List<MeteoSubElement> subElements;//定制要素
    private List<MeteoWindSubElement> subWindElements; //风要素的子要素map
    private Map<String, String> elementTextMap;//元素对照表
    private GroundOverlay colorMapOverlay;
    //附加数据
    private String flag;
    private String area;
    private String areaType = "";//市县
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * This holds comma-separated station type codes. The snow tab forces it to "1".
     */
    private String stationType = "1,2";//1:国家站2：气象行业站3：区县站4：交通，5：小流域
    /**
     * 气象要素
     */
    private String elementType = "temp";
    /**
     * 气象要素分钟类型还是小时类型
     */
    private String hourType = "hour";
    /**
     * 气象子要素
     */
    private String subElementType = "当前气温";
    /**
     * True selects the single-time inputs (etSingleTimeValue). False selects the start/end inputs.
     */
    private boolean isSingleType = true;
    /**
     * 气象子要素的下标
     */
    private int subElementIndex = 0;
    private boolean isShowName, isShowPop, isShowXj;

    //要素表头
    private String areaTypeText = "湖北省";

    private String stationTypeText = "区域站";   //传入的站台类型  区域站 国家站 默认区域站

    private boolean isShowRadar = true;
    private boolean isShowColor = false;
    /**
     * These are the rows of the open ranking table, holding at most 30 after trimming.
     */
    List<AutoStationTableBean> valList = null;
    private List<VirusDataBean> virusArriveList;
  /**
   * These start values must match the initial checked states of cbOk, cbError and cbSuspicious,
   * because the click handlers only toggle them.
   */
  private boolean isOkChecked = true;
    /**
     * These flags hold the user's earlier choice, so a box that was disabled can be checked again
     * once its class has stations.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;  //上一次是否选中疑误

    private String areaPlan = "10";//范围id
    private String areaPlanType = "pre1h";//查询哪一层的总降雨
    private boolean isShowColorCard = false;
    private boolean isLocation = true;
    private MyLocationStyle myLocationStyle = null;

    public WHAutoStationActivity() {
        super(R.layout.live_activity_autostation_wh, R.string.title_activity_autostation_wh);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        polyLines = new String[]{
        };
        // When no station info is stored, adCode, adCity and adCodeOrigin stay "" and areaTypeText
        // keeps its default.
        String userStaInfo = SpUtil.getUserStaInfo(WHAutoStationActivity.this);
        if(!TextUtils.isEmpty(userStaInfo)){
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            adCode = staInfoBean.getAdmincode();
            adCity = staInfoBean.getName();
            // adCodeOrigin keeps the full stored code before the trim below.
            adCodeOrigin = adCode;
            // The last two characters are dropped, e.g. "123456" becomes "1234". This happens
            // whenever adCity is empty, or when adCity does not contain "潜江". If it contains "潜江",
            // the full code is kept.
            if (!TextUtils.isEmpty(adCode)) {
                if (TextUtils.isEmpty(adCity)) {
                    adCode = adCode.substring(0, adCode.length() - 2);
                }else{
                    if (adCity.indexOf("潜江") == -1) {
                        adCode = adCode.substring(0, adCode.length() - 2);
                    }
                }
            }
            // areaTypeText is set from adCity even when adCity is empty.
            areaTypeText = adCity;
        }
    }


    public boolean isShowColorCard() {
        // The color card counts as shown only when its checkbox is both enabled and checked.
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    public boolean isShowT30() {
        // A checked 30 button is ignored while the tab group is not visible.
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE &&
                rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
    }

    public void setColorCardVisibility(boolean visibility) {
        if (visibility) {
            // This local elementType shadows the field. It is only used to look up meteoElement.
            // The hum/pre checks below read this.elementType.
            String elementType = isSingleType ? this.elementType : getCheckedTag(anyTimeElementTab);
            MeteoElement meteoElement = isSingleType ? MeteoElementUtil.getSingleMeteoElement(elementType) :
                    MeteoElementUtil.getAnyTimeMeteoElement(elementType);
            if (meteoElement != null) {
                int colorCardResId = meteoElement.getColorCardResId();
                // An out-of-range index is reset to 0. subElements still needs at least one entry
                // for the get calls below.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                if (this.elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                    colorCardResId = R.layout.colorcard_temp;
                }

                if (this.elementType.equals("pre")&& "过去24小时降水".equals(subElements.get(subElementIndex).getName())) {
                    colorCardResId = R.layout.colorcard_sum_pre;
                }

                // A resource id of 0 means the element has no color card, so the container is
                // hidden.
                if (colorCardResId == 0) {
                    layoutColorCard.setVisibility(View.GONE);
                } else {
                    // The view is inflated without attaching. The old card is then removed, so the
                    // container always holds exactly one card.
                    View view = LayoutInflater.from(this).inflate(colorCardResId, layoutColorCard, false);
                    layoutColorCard.removeAllViews();
                    layoutColorCard.addView(view);
                    layoutColorCard.setVisibility(View.VISIBLE);
                }
            }

        } else {
            layoutColorCard.setVisibility(View.GONE);
        }
    }


    /**
     * 任意时次色斑图
     */
    public void showAnyTimeColorMap(String areaType, String stationType, String elementType) {
        // The time type and sub-element text are null. The sub-element text is only sent by
        // single-time requests.
        showColorMap(null, areaType, stationType, elementType, null);
    }


    /**
     * 色斑图
     */

    public void showColorMap(String timeType, String areaType, String stationType, String elementType, String subElementTypeText) {
        // Existing map content is cleared before any request starts.
        clearMap();
        String timeStr = "";
        String endTime = "";
        String startTime = "";
        int colorType = 0;
        Call<ColorMapResponse> call;
        if (isSingleType) {
            // Country stations, and any sub-element other than the 3/6/12/24-hour accumulated
            // rain, use the single-time endpoint. Accumulated rain for other station types is
            // requested as a time range.
            if (AutoStationUtil.isCountryStation(stationType) || (!this.subElementType.equals("过去3小时降水") && !this.subElementType.equals("过去6小时降水")
                    && !this.subElementType.equals("过去12小时降水") && !this.subElementType.equals("过去24小时降水"))) {
                if (AutoStationUtil.isHourType(timeType)) {
                    timeStr = AutoStationUtil.getRequestHourTime(etSingleTimeValue);
                } else {
                    timeStr = AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                }
                call = Services.getMonitorService().getSingleColorMap(areaType, elementType, stationType, timeType, timeStr, subElementTypeText);
            } else {
                // 累计降水按小时数向前推算起始时间
                switch (this.subElementType) {
                    case "过去3小时降水":
                        colorType = 2;
                        break;
                    case "过去6小时降水":
                        colorType = 5;
                        break;
                    case "过去12小时降水":
                        colorType = 11;
                        break;
                    case "过去24小时降水":
                        colorType = 23;
                        break;
                }
                String etTime = etSingleTimeValue.getText().toString();
                long etLongTime = DateUtils.parseLongDate(etTime, "yyyy-MM-dd HH");
                // The entered hour is treated as Beijing time and converted to UTC before
                // formatting. Both start and end are therefore in UTC.
                etLongTime = DateUtils.bjToUtc(etLongTime);
                endTime = DateUtils.format(etLongTime, "yyyy-MM-dd HH:mm:ss");
                startTime = DateUtils.format(DateUtils.addHours(etLongTime, -colorType), "yyyy-MM-dd HH:mm:ss");
                call = Services.getMonitorService().getAnyTimeColorMap(areaType, elementType, stationType, startTime, endTime);
            }
        } else {
            if (AutoStationUtil.isHourType(timeType)) {
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            }
            call = Services.getMonitorService().getAnyTimeColorMap(areaType, elementType, stationType, startTime, endTime);
        }
        promptDialog.showLoading();
        // The loading dialog is dismissed in onComplete. This can happen before Glide finishes
        // loading the image.
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                // The bounds come from the response extent and areaType. Transparency 0.3 keeps
                // the base map visible underneath.
                GroundOverlayOptions oo = new GroundOverlayOptions()
                        .positionFromBounds(AutoStationUtil.getColorMapBound(areaType, data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon()))
                        .transparency(0.3f);
                Glide.with(WHAutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d(TAG, "色斑图加载成功");
                        // The previous overlay is destroyed only once the new bitmap is ready.
                        // Until then the old image stays on the map.
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();
                        }
                        colorMapOverlay = aMap.addGroundOverlay(oo);
                        // The overlay is added from options without an image, then given the
                        // bitmap.
                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                        // The subtitle is updated only after the image is placed.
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

    /**
     * 色谱图
     */

    public void showColorMapByCode(String timeType, String areaType, String stationType, String elementType, String subElementTypeText) {
        clearMap();
        String timeStr = "";
        String endTime = "";
        String startTime = "";
        // 除以下编码外，其余取市级编码（末两位置为00）
        if (areaType.indexOf("429021") == -1&&areaType.indexOf("429006") == -1&&areaType.indexOf("429005") == -1&&areaType.indexOf("429004") == -1) {
            areaType = areaType.substring(0, areaType.length() - 2) + "00";
        }
        Call<ContourHuangshiResponse> call;
        if (isSingleType) {

            if (AutoStationUtil.isHourType(timeType)) {
                timeStr = AutoStationUtil.getRequestHourTime(etSingleTimeValue);
            } else {
                timeStr = AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            }
            call = Services.getMonitorService().getSingle2ColorMapByCode(areaType, elementType, stationType, timeType, timeStr, subElementTypeText);

        } else {
            if (AutoStationUtil.isHourType(timeType)) {
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            }
            call = Services.getMonitorService().getAnyTimeColor2MapByCode(areaType, elementType, stationType, startTime, endTime);
        }
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {
            @Override
            protected void onSuccess(ContourHuangshiResponse data) {
                if (data != null) {
                    // A null response draws nothing, but the subtitle below is still shown.
                    for (ContourHuangshiResponse.FeaturesBean featuresBean : data.getFeatures()) {
                        PolygonOptions polygonOptions = new PolygonOptions();
                        ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();

                        String fillColor = featuresBean.getProperties().getFillColor();


                        // Only the first ring of each geometry is used, so any inner rings (holes)
                        // are not drawn.
                        List<List<Double>> flist = geometry.getCoordinates().get(0);
                        for (int i = 0; i < flist.size(); i++) {
                            List<Double> idouble = flist.get(i);

                            // Coordinates come as [lng, lat], so index 1 is the latitude and index
                            // 0 is the longitude.
                            Double lat = idouble.get(1);
                            Double lng = idouble.get(0);

                            polygonOptions.add(new LatLng(lat, lng));
                        }
                        //-----------------设置面的填充颜色
                        polygonOptions.fillColor(Color.parseColor(fillColor));
                        //-----------------设置面的边框线宽度
                        polygonOptions.strokeWidth(0);

                        Polygon polygon = aMap.addPolygon(polygonOptions);
                        // Each polygon is kept in polygonList so it stays reachable after this
                        // callback.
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
                // The dialog is dismissed whether the request succeeded or failed.
                WHAutoStationActivity.this.promptDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // flag is only restored when the activity is recreated. On a first launch it stays null.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }
        //区域选择
        spAreaTab = findViewById(R.id.sp_area_tab);
        List<String> areaList = new ArrayList<>();
        // adCity is read at this moment for the first area entry and again as the district
        // keyword. Later changes to the field reach neither.
        areaList.add(adCity);
        areaList.add("湖北省");
        areaList.add("长江流域");
        spAreaTab.attachDataSource(areaList);
        //区划
        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        //地图
        mMapView = findViewById(R.id.mv_autostation);
        // The MapView must receive onCreate with the saved state before getMap and any map
        // configuration.
        mMapView.onCreate(savedInstanceState);
        //地图
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // The zoom range 4 to 14 is what the seek bar offset and the label numbering in the camera
        // listener depend on.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);
        //区划
        try {
            mDistrictSearch = new DistrictSearch(this);
            // The listener has to be set before searchDistrictAsyn, so that the asynchronous result
            // reaches this activity's onDistrictSearched.
            mDistrictSearch.setOnDistrictSearchListener(this);
            DistrictSearchQuery query = new DistrictSearchQuery();
            query.setKeywords(adCity);
            // Boundary coordinates are only returned when requested, and the outline drawing needs
            // them.
            query.setShowBoundary(true);//是否返回边界值
            mDistrictSearch.setQuery(query);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }

        //地图配置
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁用倾斜
        aMap.getUiSettings().setCompassEnabled(false);//指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // This fires repeatedly while the camera moves. The layout updates are done only
                // in onCameraChangeFinish.
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                int leve = (int) zoom;
                seekBar.setProgress(leve - 4);
                int currentZoom = seekBar.getProgress();
                // The label is the progress read back from the seek bar, plus 1. Zoom 4 shows "1"
                // and zoom 14 shows "11".
                tvZoom.setText("" + (currentZoom + 1));
                // This clamp only feeds the margin below. The seek bar and label above were
                // already set from the unclamped level.
                if (zoom >= 10) {
                    zoom = 9;
                }
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams(); //取控件textView当前的布局参数
                // The top margin is (8 - (zoom - 3)) * 10 dp, using the truncated and clamped
                // zoom. Zoom 4 gives 70 dp, zoom 9 gives 20 dp, and any zoom of 10 or more is held
                // at 9, so it also gives 20 dp.
                linearParams.setMargins(DisplayUtil.dip2px(WHAutoStationActivity.this, 3), DisplayUtil.dip2px(WHAutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);// 按级别调整上边距
                tvZoom.setLayoutParams(linearParams); //使设置好的布局参数应用到tvZoom上
            }
        });
        //时间
        long time = System.currentTimeMillis();
        String dateStr = DateUtils.format(time, "yyyy-MM-dd HH");
        //元素转换
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");
        //1、初始化进度条组件
        promptDialog = new LoadingView(this);
        searchPolylines = new ArrayList<>();
        //市县线
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();
        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = findViewById(R.id.iv_station_radar);
        etSingleTimeValue = (EditText) $(R.id.time_value);
        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        ivStationXj = findViewById(R.id.iv_station_xj);
        rb_time = findViewById(R.id.rb_time);
        llStationXj = findViewById(R.id.ll_station_xj);
        tvStationXj = findViewById(R.id.tv_station_xj);
        ivStationName = findViewById(R.id.iv_station_name);
        llStationName = findViewById(R.id.ll_station_name);
        tvStationName = findViewById(R.id.tv_station_name);
        ivStationColor = findViewById(R.id.iv_station_color);
        llStationColor = findViewById(R.id.ll_station_color);
        tvStationColor = findViewById(R.id.tv_station_color);
        tvRadarTitle = findViewById(R.id.tv_radar_title);
        rgShowAreaTypeTab = findViewById(R.id.rg_area_show_type_tab);
        llSingleElement = findViewById(R.id.ll_single_element);
        ((RadioButton) llSingleElement.getChildAt(0)).setChecked(true);
        tvPre = findViewById(R.id.tv_pre);
        tvPre.setSelected(true);
        tvTemp = findViewById(R.id.tv_temp);
        tvPress = findViewById(R.id.tv_press);
        tvHum = findViewById(R.id.tv_hum);
        tvVis = findViewById(R.id.tv_vis);
        tvWind = findViewById(R.id.tv_wind);
        tvSnow = findViewById(R.id.tv_snow);
        tvRainOverlay = findViewById(R.id.tv_rain_overlay);
        rbAnyTimeEvgBig = findViewById(R.id.any_time_evpBig);
        rbAnyTimeRainlay = findViewById(R.id.any_time_rainlay);
        rgTimeTab = findViewById(R.id.anytime_tab);
        spHourTab = findViewById(R.id.sp_hour_tab);
        cbOk = findViewById(R.id.cb_ok);
        cbColorCardOk = findViewById(R.id.cb_colorcard_ok);
        cbSuspicious = findViewById(R.id.cb_suspicious);
        cbError = findViewById(R.id.cb_error);
        llQuality = findViewById(R.id.ll_quality);
        ivColor = findViewById(R.id.iv_color);
        llIcons = findViewById(R.id.ll_icons);
        cbPanel = findViewById(R.id.cb_panel);
        spRainOverlayTab = findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = findViewById(R.id.ll_rain_overlay);
        ///滑动的色表
        View color = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(color);
        //小时选择
        ArrayAdapter ad = new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr);
        spHourTab.setAdapter(ad);
        //降雨叠加
        ArrayAdapter adRainOverlay = new ArrayAdapter<String>(this, R.layout.spinner_item, rainOverlayArr);
        spRainOverlayTab.setAdapter(adRainOverlay);
        //时间处理
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(time, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(dateStr);
        etSingleTimeValue.setText(dateStr);
        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);
        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);
        anyTimePreButton = (RadioButton) $(R.id.anytime_pre);
        crAnytimesnow = (RadioButton) $(R.id.any_time_snow);
        ivShowWeatherCode = (ImageView) $(R.id.iv_show_weather_code);
        showTypeTab = (RadioGroup) $(R.id.rg_show_type);
        showColorMapBtn = (CustomRadioButton) $(R.id.show_colormap);
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard);
        showColorCardCheckBox = (CheckBox) $(R.id.check_colorcard);
        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        ivTableStatistics = (ImageView) $(R.id.iv_table_statistics);
        cbStationName = findViewById(R.id.cb_station_name);
        cbStationNum = findViewById(R.id.cb_station_num);
        ivMyPosition = findViewById(R.id.iv_my_position);
        // INVISIBLE hides the download control but keeps its space in the toolbar layout.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);
        //要素选择
        initSubelementSpinner();
    }

  @Override
  protected void setListener() {
    // Views are looked up and listeners attached here, so the fields used below must already be
    // bound.
    super.setListener();
    cbLocation = findViewById(R.id.cb_show_location);
    cbLocation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is inverted on each tap. A red background means the location marker is hidden,
        // and a transparent one means it is shown. myLocationStyle starts as null, so it must be
        // assigned before the first tap.
        if (isLocation) {
          cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
          isLocation = false;
        } else {
          cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
          isLocation = true;
        }
        myLocationStyle.showMyLocation(isLocation);
        aMap.setMyLocationStyle(myLocationStyle);
      }
    });
    // This click and the ones registered below are handled by the activity's shared onClick.
    llStationXj.setOnClickListener(this);
    // 自动站名称
    llStationName.setOnClickListener(this);
    // 色标
    llStationColor.setOnClickListener(this);
    // 自动站实况雷达
    ivStationRadar.setOnClickListener(this);
    // 定位
    ivMyPosition.setOnClickListener(this);
    // 天气码
    ivShowWeatherCode.setOnClickListener(this);
    // 自动站查询
    ivStationQuery.setOnClickListener(this);

    etSingleTimeValue.setOnClickListener(this);
    etTimeValueStart.setOnClickListener(this);
    etTimeValueEnd.setOnClickListener(this);

    prev.setOnClickListener(this);
    next.setOnClickListener(this);

    // 排行表、统计表
    ivTableRank.setOnClickListener(this);
    ivTableStatistics.setOnClickListener(this);

    tvDownload.setOnClickListener(this);
    tvPre.setOnClickListener(this);
    tvTemp.setOnClickListener(this);
    tvPress.setOnClickListener(this);
    tvHum.setOnClickListener(this);
    tvWind.setOnClickListener(this);
    tvVis.setOnClickListener(this);
    tvSnow.setOnClickListener(this);
    tvRainOverlay.setOnClickListener(this);
    cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          llIcons.setVisibility(View.VISIBLE);
        } else {
          llIcons.setVisibility(View.GONE);
        }
      }
    });
    showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // show_colormap disables the rank table and forces "other" or "comprehensive" elements
        // back to precipitation. show_station re-enables the rank table unless the rain overlay is
        // active.
        switch (checkedId) {
          case R.id.show_colormap:
            if(AutoStationUtil.isArea(stationType)){
              rgShowAreaTypeTab.setVisibility(View.GONE);
            }
            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
            ivTableRank.setEnabled(false);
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
              tvPress.setVisibility(View.VISIBLE);
              tvWind.setVisibility(View.VISIBLE);
              tvSnow.setVisibility(View.GONE);
            } else {
              // While "5分钟" is showing, the hour spinner's adapter is not rebuilt, so the minute
              // option stays available. Otherwise "湖北省" and the rain overlay allow only "小时".
              if (!spHourTab.getText().toString().equals("5分钟")) {
                if(tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE){
                  hourArr = new String[]{"小时"};
                }else{
                  if(areaTypeText.equals("湖北省")){
                    hourArr = new String[]{"小时"};
                  }else{
                    hourArr = new String[]{"小时", "5分钟"};
                  }
                }
                spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
              }
              tvPress.setVisibility(View.GONE);
              tvWind.setVisibility(View.GONE);
              if (AutoStationUtil.isHourType(hourType)) {
                tvSnow.setVisibility(View.GONE);
              }else{
                tvSnow.setVisibility(View.GONE);
              }
            }
            if((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()){

            }else{
              showColorCardCheckBox.setEnabled(true);
              showColorCardCheckBox.setChecked(true);
            }
            break;
          case R.id.show_station:
            // The rain overlay has no colour card in station mode, so the checkbox is both
            // unchecked and disabled.
            if((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()){
              showColorCardCheckBox.setEnabled(false);
              showColorCardCheckBox.setChecked(false);
            }
            if(AutoStationUtil.isArea(stationType)){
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
            } else {
              ivTableRank.setEnabled(true);
              ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
            }
            if (!isSingleType) {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.GONE);
            } else {
              tvPress.setVisibility(View.VISIBLE);
              tvWind.setVisibility(View.VISIBLE);
              tvSnow.setVisibility(View.GONE);
              if(AutoStationUtil.isCountryStation(stationType)){
                AutoStationUtil.isHourType(hourType);
              }
            }
            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)){
              tvRainOverlay.setVisibility(View.VISIBLE);
            }
            if(!AutoStationUtil.isHourType(hourType)){
              tvRainOverlay.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.GONE);
            }
            break;
          default:
            break;
        }
        isShowRadarIcon();
        // The rain overlay is counted as active only when its tab is both selected and visible, or
        // when the any-time rain button is checked. That case uses the overlay requests instead of
        // the element spinner and data requests.
        if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE ) || rbAnyTimeRainlay.isChecked()) {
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

    showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setColorCardVisibility(isChecked);
      }
    });
    anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          // Selecting the rain overlay item leaves its panel as it is, and every other item hides
          // it. A query is sent in both cases.
          case R.id.any_time_rainlay:
            break;
          default:
            llRainOverlay.setVisibility(View.GONE);
            break;
        }
        requestAnyTimeData(adCode);
      }
    });

    rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        isShowRadarIcon();
        if(isSingleType){
          // For non-country stations, the past 3, 6, 12 and 24 hour precipitation items are
          // fetched again. Otherwise the last loaded lackList and curSurfData are redrawn without
          // a request.
          if(!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))){
            requestAnyTimePreData(subElementType);
          }else{
            addMakerData(lackList, curSurfData);
          }
        }else{
          requestAnyTimeData(adCode);
        }
      }
    });

    ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
    // This listener is attached only after the first child has been checked, so that the initial
    // selection does not trigger a data request.
    rgTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.rb_single:
            if (isShowColor) {
              tvPress.setVisibility(View.GONE);
              tvWind.setVisibility(View.GONE);
              tvSnow.setVisibility(View.GONE);
            } else {
              tvSnow.setVisibility(View.GONE);
              tvPress.setVisibility(View.VISIBLE);
              tvWind.setVisibility(View.VISIBLE);
              if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                llQuality.setVisibility(View.GONE);
              }
              if(AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                tvRainOverlay.setVisibility(View.VISIBLE);
              }else{
                tvRainOverlay.setVisibility(View.GONE);
              }
            }
            llSingleElement.setVisibility(View.VISIBLE);
            anyTimeElementTab.setVisibility(View.GONE);
            llSingleTime.setVisibility(View.VISIBLE);
            llStartAndEndTime.setVisibility(View.GONE);
            isSingleType = true;
            // The request depends on the spinner's current text. "小时" resets hourType and the time
            // field to the current hour only for country stations outside colour-map mode.
            if (spHourTab.getText().toString().equals("5分钟")) {
              searchElementData(adCode);
            } else if (spHourTab.getText().toString().equals("小时")) {
              if(AutoStationUtil.isCountryStation(stationType) && !isShowColor){
                if(areaTypeText.equals("湖北省")){
                    hourArr = new String[]{"小时"};
                }else{
                    hourArr = new String[]{"小时", "5分钟"};
                }
                spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
                hourType = "hour";
                String format = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                etSingleTimeValue.setText(format);
              }
              searchElementData(adCode);
            }

            break;
          case R.id.rb_time:
            if (isShowColor) {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              tvPress.setVisibility(View.GONE);
              tvSnow.setVisibility(View.GONE);
            } else {
              if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                llQuality.setVisibility(View.GONE);
              }
            }
            // The rain overlay exists only in single-time mode, so leaving that mode moves the
            // selection to precipitation.
            if(tvRainOverlay.isSelected()){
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
            // The any-time rain overlay button is shown only for hourly data, country stations and
            // the cjly area. The check after this one decides its final visibility.
            if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            } else {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.GONE);
              crAnytimesnow.setVisibility(View.GONE);
            }
            if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            }else{
              rbAnyTimeRainlay.setVisibility(View.GONE);
            }
            if (!spHourTab.getText().toString().equals("5分钟")) {
              if(areaTypeText.equals("湖北省")){
                hourArr = new String[]{"小时"};
              }else{
                hourArr = new String[]{"小时", "5分钟"};
              }
              spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
            }
            requestAnyTimeData(adCode);
            break;
        }
      }
    });

    spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // hourArr must always be the array last passed to spHourTab's adapter, because the
        // selected position is looked up here. Every setAdapter call in this class reassigns
        // hourArr first to keep the index in step.
        String selectText = hourArr[position];
        long currentTimeMillis = System.currentTimeMillis();
        switch (selectText) {
          case "5分钟":
            // hourType is set before the element checks below, because they read it through
            // AutoStationUtil.
            hourType = "minute";
              // DateUtils rounds the time to a five-minute step. The range start is one step
              // earlier, so an end of 10:35 gives a start of 10:30.
              currentTimeMillis = DateUtils.getTimeRound5Min(currentTimeMillis);
            String format = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm");
            etSingleTimeValue.setText(format);
            etTimeValueStart.setText(DateUtils.format((currentTimeMillis - 5*60*1000), "yyyy-MM-dd HH:mm"));
            etTimeValueEnd.setText(format);
            tvSnow.setVisibility(View.GONE);
            rbAnyTimeEvgBig.setVisibility(View.GONE);
            if(rbAnyTimeEvgBig.isChecked()){
              // Checking this button fires the anyTimeElementTab listener, which issues its own
              // any-time request before the one at the end of this case.
              anyTimePreButton.setChecked(true);
            }
            // Elements grouped as "other" are replaced by precipitation in five-minute mode, and
            // any lack-station markers are cleared first.
            if(AutoStationUtil.isOtherElement(elementType)){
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
            if(tvRainOverlay.isSelected()){
              tvRainOverlay.setSelected(false);
              tvPre.setSelected(true);
              showColorMapBtn.setVisibility(View.VISIBLE);
              elementType = "pre";
            }
            if (llRainOverlay.getVisibility() == View.VISIBLE) {
              llRainOverlay.setVisibility(View.GONE);
            }
            if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
              clearLackStation();
              anyTimePreButton.setChecked(true);
              crAnytimesnow.setChecked(false);
            }
            if(!AutoStationUtil.isCountryStation(stationType) && !isSingleType){
              crAnytimesnow.setVisibility(View.GONE);
              rbAnyTimeEvgBig.setVisibility(View.GONE);
            }
            if(AutoStationUtil.isCountryStation(stationType) && !isSingleType){
              crAnytimesnow.setVisibility(View.GONE);
              rbAnyTimeEvgBig.setVisibility(View.GONE);
            }
            initSubelementSpinner();
            if (isSingleType) {
              searchElementData(adCode);
            } else {
              requestAnyTimeData(adCode);
            }
            break;
          case "小时":
            if(isSingleType && AutoStationUtil.isCountryStation(stationType)){
              if(isShowColor){
                tvSnow.setVisibility(View.GONE);
                tvRainOverlay.setVisibility(View.GONE);
              }else{
                tvSnow.setVisibility(View.GONE);
              }
            }
            if(AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)){
              tvRainOverlay.setVisibility(View.VISIBLE);
            }
            if(AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)){
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            }
            crAnytimesnow.setVisibility(View.VISIBLE);
            rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
            String formatHour = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
            etSingleTimeValue.setText(formatHour);
            // The range starts 23 hours before the end hour, so both ends included give 24 hourly
            // slots. For example, an end of 10 gives a start of 11 on the previous day.
            etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
            etTimeValueEnd.setText(formatHour);
            hourType = "hour";
            if(!AutoStationUtil.isCountryStation(stationType) && !isSingleType){
              crAnytimesnow.setVisibility(View.GONE);
              rbAnyTimeEvgBig.setVisibility(View.GONE);
            }
            // Colour-map mode hides both rain overlay controls even when the area and station type
            // would allow them.
            if(AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && !isShowColor){
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            }else{
              rbAnyTimeRainlay.setVisibility(View.GONE);
            }
            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && !isShowColor){
              tvRainOverlay.setVisibility(View.VISIBLE);
            }else{
              tvRainOverlay.setVisibility(View.GONE);
            }
            initSubelementSpinner();
            if (isSingleType) {
              searchElementData(adCode);
            } else {
              requestAnyTimeData(adCode);
            }
            break;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });

    spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
      @Override
      public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Position 0 is the located city, 1 is "湖北省" and 2 is "长江流域". Only position 0 offers the
        // "5分钟" option. Position 0 leaves areaType as it was.
        if (position == 0) {
          hourArr = new String[]{"小时", "5分钟"};
          spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
          stationType = "1,2";
          showCityBoundary(false);
          // This is overwritten at the end of this branch when user station info is stored.
          // Without that info, the previous adCity stays.
          areaTypeText = adCity;
          //点击城市按钮让自己跳转到当前定位城市
          ivMyPosition.performClick();
          rb_time.setVisibility(View.VISIBLE);
          showCjlyBoundary(false);
          clearPolyline(true);
          String userStaInfo = SpUtil.getUserStaInfo(WHAutoStationActivity.this);
          if (!TextUtils.isEmpty(userStaInfo)) {
            StaInfoBean asBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            adCode =asBean.getAdmincode();
            adCity = asBean.getName();
            // adCodeOrigin keeps the untrimmed code, while adCode is trimmed below for queries.
            adCodeOrigin = adCode;
            if (!TextUtils.isEmpty(adCode)){
              if (TextUtils.isEmpty(adCity)) {
                // This trims the last two characters of the stored admin code, so a six-character
                // code keeps its first four. A city name containing "潜江" keeps the full code. A
                // non-empty code shorter than two characters would make substring throw.
                adCode = adCode.substring(0, adCode.length() - 2);
              }else {
                if (adCity.indexOf("潜江")==-1) {
                  adCode = adCode.substring(0, adCode.length() - 2);
                }
              }
            }
            areaTypeText = adCity;
          }
        } else if (position == 1) {
          hourArr = new String[]{"小时"};
          spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
          stationType = "1,2";
          showCityBoundary(true);
          areaTypeText = "湖北省";
          areaType = "hb";
          // The zoom is applied before the centre. In landscape the centre uses a larger
          // longitude, so the map sits further east in the wider view.
          CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
          aMap.moveCamera(cu);
          int orientation = getResources().getConfiguration().orientation;
          if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
          } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 116.000000)));
          }
          // If the screen was in time-range mode, checking the first time tab below fires the
          // rgTimeTab listener. That listener sends its own request before the one at the end of
          // this method.
          rb_time.setVisibility(View.GONE);
          ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
          showCjlyBoundary(false);
          adCode = "42";
        }else{
          hourArr = new String[]{"小时"};
          spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
          stationType = "1";
          showCityBoundary(false);
          areaTypeText = "长江流域";
          // An empty adCode is sent for this area. stationType "1" is set only here, while the
          // other areas use "1,2".
          adCode = "";
          areaType = "cjly";
          CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
          aMap.moveCamera(cu);
          int orientation = getResources().getConfiguration().orientation;
          if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
          } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 116.000000)));
          }
          showCjlyBoundary(true);
          rb_time.setVisibility(View.GONE);
          ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
          clearPolyline(false);
        }
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });

    spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // areaPlan defaults to "10", the first entry, so the value stays consistent before any
        // selection.
        areaPlan = rainOverlayArr[position];
        if (isSingleType) {
          requestRainOverlay();
        } else {
          requestAnyTimeData(adCode);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });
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
    // This uses a checked-change listener, so programmatic setChecked calls also trigger a reload,
    // unlike the click listeners on the neighbouring checkboxes.
    cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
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
        // These flags toggle rather than read isChecked. They stay correct only while their
        // initial values match the checkboxes' starting states: true for ok, false for suspicious
        // and error.
        isOkChecked = !isOkChecked;
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
    // These are disabled here, so their click listeners run only after something enables them
    // again.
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
  }

    /**
     * 显示或隐藏边界
     *
     * @param isShow 是否显示
     */
    private void showCjlyBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // The county outlines are built once, on the first show, as 3px red polylines,
                    // one per ring. Later calls only toggle visibility. An empty list is rebuilt
                    // on the next show.
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getCjlyCounty().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> countyBound = bound.get(i);
                            List<LatLng> points = new ArrayList<>();
                            for (int j = 0; j < countyBound.size(); j++) {
                                points.add(new LatLng(countyBound.get(j).getLat(), countyBound.get(j).getLon()));
                            }
                            PolylineOptions polyOptions = new PolylineOptions().width(3).addAll(points).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polyOptions);
                            cjlyPolylines.add(polyline);
                        }
                    } else {
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                cjlyPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            cjlyPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 判断显示or隐藏雷达图标
     */
    private void isShowRadarIcon() {
        // The radar button is enabled only for "hb", precipitation, an hour type, single-time mode
        // and past-1-hour rain, with no colour map. Any other state also stops playback, removes
        // the radar overlay and hides the colour legend.
        if ("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType) && !isShowColor) {
            //显示雷达图标
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            //隐藏雷达图标
            tvRadarTitle.setVisibility(View.GONE);
            if (playerAssistor != null) {
                playerAssistor.stop();
            }
            if (gol != null) {
                gol.remove();
            }
            ivColor.setVisibility(View.GONE);
        }
    }

    /**
     * 根据不同的type 获取其子要素并弹出选择列表
     */
    private void initSubelementPop() {
        View popView = View.inflate(this, R.layout.lv_list_view_army, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv_show = (ListView) popView.findViewById(R.id.list_view);
        List<String> arrayList = new ArrayList<>();
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement subWindElement : subWindElements) {
                arrayList.add(subWindElement.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, arrayList);
            lv_show.setAdapter(adapter);
            lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must already be loaded here, or its size() throws.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if ((AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) : "vis".equals(elementType) && AutoStationUtil.isHourType(hourType))) {
                subElements = singleMeteoElement.getSubHourElements();
            } else {
                subElements = singleMeteoElement.getSubMinuteElements();
            }
            for (MeteoSubElement subElement : subElements) {
                arrayList.add(subElement.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, arrayList);
            lv_show.setAdapter(adapter);
            lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeteoSubElement subElement = subElements.get(position);
                    subElementIndex = position;
                    String subElementName = subElement.getName();
                    subElementType = subElementName;
                    //改变标题
                    if ("积雪深度".equals(subElementName) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(subElementName)) {
                        setTitle(areaTypeText + "自动站现在天气观测数据");
                        initWeatherCode();
                    }
                    if (isShowColor) {
                        setColorCardVisibility(isShowColor && isShowColorCard());
                        //湖北省显示
                        if (TextUtils.isEmpty(adCode) || areaTypeText.equals("湖北省")) {
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            //市区显示
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }
                    // While the colour map is shown, markers are not redrawn and the title is not
                    // rebuilt here.
                    if (!isShowColor) {
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType)) {
                            if (isSingleType) {
                                //单时刻综合观测
                                requestComprehData();
                            } else {
                                addMakerData(lackList, curSurfData);
                            }
                        } else {
                            // For non-country stations, 3, 6, 12 and 24 hour precipitation needs a
                            // separate request. Other sub-elements are redrawn from the cached
                            // lists.
                            if (!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水") || subElement.getName().equals("过去12小时降水") || subElement.getName().equals("过去24小时降水"))) {
                                requestAnyTimePreData(subElement.getName());
                            } else {
                                addMakerData(lackList, curSurfData);
                            }
                        }
                        String name = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + name + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // The popup only opens when the chosen list has entries.
        if (arrayList.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    /**
     * 根据要素类型进行改变
     */
    private void initSubelementSpinner() {
        // The wind and comprehensive branches replace their lists without clamping
        // subElementIndex.
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                //市区本地小时降水
                subElements = MeteoElementUtil.getSubAreaRainHourElement();

            } else {
                subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();
            }
            // When a colour map is wanted but none has been drawn yet, the index is clamped first,
            // and subElementType follows the entry at that index.
            if (isShowColor && colorMapOverlay == null) {
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            // A new list can be shorter than the old one, so an index past its end goes back to 0.
            // subElementType is otherwise kept as it was, unless the list has a single entry.
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }
        }
    }

    /**
     * 初始化天气代码
     */
    private void initWeatherCode() {
        // Both collections are rebuilt from curSurfData on every call. curSurfData must be
        // non-null.
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        for (SurfData surfData : curSurfData) {
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if (surfOtherData != null) {
                String weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    // Decimal codes lose their fraction, so "12.0" becomes "12" and "0.0" becomes
                    // "00". Plain one-digit codes get a leading zero, so "5" becomes "05". The set
                    // drops duplicates.
                    if (weatherCode.contains(".")) {
                        weatherCode = weatherCode.substring(0, weatherCode.indexOf("."));
                        if ("0".equals(weatherCode)) {
                            weatherCode = "00";
                        }
                        weatherSet.add(weatherCode);
                    } else {
                        // This code is skipped only in its plain form, not when it carries a
                        // decimal part.
                        if ("999999".equals(weatherCode)) {
                            continue;
                        }
                        if (weatherCode.length() == 1) {
                            weatherCode = "0" + weatherCode;
                        }
                        weatherSet.add(weatherCode);
                    }
                }
            }
        }
        // 将集合转为列表
        List<String> codeSet = new ArrayList<>();
        for (String weather : weatherSet) {
            codeSet.add(weather);
        }
        //数据排序
        Collections.sort(codeSet, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Every code kept in weatherSet must be all digits, or parseInt throws and the
                // sort fails. Sorting by number puts "05" before "12".
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for (String s : codeSet) {
            String desc = weatherCodes.get(s);
            // Codes with no description in the application map stay in weatherSet but are left out
            // of the dialog list. Entries take the form "code：description", with a full-width
            // colon.
            if (TextUtils.isEmpty(desc)) {
                continue;
            }
            weatherDialogStr.add(s + "：" + desc);
        }
    }

    public String getCheckedTag(RadioGroup radioGroup) {
        // A button in the group must be checked. With none checked the id is -1, no view is found,
        // and getTag fails. A missing tag comes back as the string "null".
        View radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        Object tag = radioButton.getTag();
        return String.valueOf(tag);
    }

    public String getCheckedText(RadioGroup radioGroup) {
        // As with getCheckedTag, a button must be checked, or the cast view is null.
        RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }

    /**
     * 获取单时刻综合要素
     */
    public void requestComprehData() {
        String trim = etSingleTimeValue.getText().toString();
        String name = elementTextMap.get(elementType);
        long time;
        if (trim.indexOf(":") != -1) {
            // The typed time is shifted back 8 hours before it is sent, so "…-05 14:00" goes out
            // as the epoch millis of "…-05 06:00" (8 × 60 × 60 × 1000 = 28,800,000 ms). Text
            // containing ":" is read to the minute, otherwise to the hour.
            time = DateUtils.parseLongDate(trim, "yyyy-MM-dd HH:mm") - 8 * 60 * 60 * 1000;
        } else {
            time = DateUtils.parseLongDate(trim, "yyyy-MM-dd HH") - 8 * 60 * 60 * 1000;
        }
        setTitle(areaTypeText + "自动站" + name + "观测数据");
        RetrofitUtil.getService(MonitorService.class)
                .getComprehData(adCode, time)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse data) {
                        if (data != null) {
                            SurfComprehResult result = data.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();
                                // When a popup was requested, the first successful response opens
                                // it once and clears the flag. Otherwise markers are redrawn for
                                // the current sub-element. A null response or result leaves the
                                // previous arrive and absent lists in place.
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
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
     * 请求任一时次的数据
     */

    public void requestAnyTimePreData(String type) {
        // The quality row does not apply to this precipitation view and is hidden.
        llQuality.setVisibility(View.GONE);//质量标志设置不显示
        promptDialog.showLoading();
        String code = "";
        // The whole province is requested without a code, which sends the province-wide request
        // below.
        if (areaTypeText.equals("湖北省")) {
            code = "";
        } else {
            code = adCode;
        }
        String elementName = elementTextMap.get(elementType);
        // The unit is fixed to mm because this request is always for precipitation.
        setTitle(areaTypeText + "自动站" + elementName + "观测数据(单位:mm)");


        Integer prehour = 0;
        switch (type) {
            case "过去3小时降水":
                // The end hour counts as one of the hours, so "past 3 hours" steps back only 2. An
                // end hour of 08 gives a start of 06, covering 06, 07 and 08. A type not listed
                // here leaves prehour at 0, so the start equals the end.
                prehour = 2;
                break;
            case "过去6小时降水":
                prehour = 5;
                break;
            case "过去12小时降水":
                prehour = 11;
                break;
            case "过去24小时降水":
                prehour = 23;
                break;
        }
        // The entered time is read as Beijing time and converted to UTC before formatting, so both
        // request bounds are UTC.
        long startHour = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
        String endTime = DateUtils.format(startHour, "yyyy-MM-dd HH:mm:ss");
        String startTime = DateUtils.format(DateUtils.addHours(startHour, -prehour), "yyyy-MM-dd HH:mm:ss");
        Call<VirusStationData> call;
        // The by-code request is used only when a code is present; otherwise the "hb" request is
        // used.
        if (!(TextUtils.isEmpty(code) || code.length() < 0)) {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        }
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData data) {
                if (data != null) {
                    virusArriveList = data.getArriveList();
                    List<StaInfoEntity> currentLackList = data.getLackSta();
                    // Both lists go to the map with the same time window that was requested, so
                    // marker dialogs query the same range.
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, currentLackList, type);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }

    /**
     * 在地图上添加降水站点标记
     */

    private void addPreStationMarkersToMap(List<VirusDataBean> arriveList, String startTime, String endTime, List<StaInfoEntity> currentLackList, String typePre) {
        //先移除旧的点
        clearStation();

        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> textElementItems = new ArrayList<>();

        if (arriveList != null) {
            if (isShowT30()) {
                Collections.sort(arriveList, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean o1, VirusDataBean o2) {
                        // Operands are swapped on purpose, so stations sort by precipitation from
                        // largest to smallest; a null value becomes -999999 and sorts last.
                        double o1V = o2.getPre() == null ? -999999 : o2.getPre().doubleValue();
                        double o2V = o1.getPre() == null ? -999999 : o1.getPre().doubleValue();
                        return Double.compare(o1V, o2V);
                    }
                });
            }
            for (VirusDataBean virusDataBean : arriveList) {
                // In top-30 mode the list is already sorted, so this keeps the 30 highest values.
                if (isShowT30() && textElementItems.size() >= 30) {
                    break;
                }
                String level = virusDataBean.getLevel();
                String stationType = virusDataBean.getType();
                String elementValue = "";
                try {
                    Method getHourElement = anyTimeMeteoElement.getElementMethod();
                    if (getHourElement != null) {
                        Double value = (Double) getHourElement.invoke(virusDataBean);
                        // A null Double becomes the text "null", so parseFloat throws and the
                        // catch leaves the label empty.
                        elementValue = changeLabelValue(Float.parseFloat(value + ""), "pre");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    elementValue = "";
                }
                // Station type "1" is checked before level "19", so a type-1 station with level 19
                // is still marked "1".
                if ("1".equals(stationType)) {
                    textElementItems.add(new TextElementItem(virusDataBean, elementValue, "1", false));
                } else if ("19".equals(level)) {
                    textElementItems.add(new TextElementItem(virusDataBean, elementValue, "19", false));
                } else {
                    textElementItems.add(new TextElementItem(virusDataBean, elementValue));
                }
            }

        }
        // Stations without data are drawn only outside top-30 mode, so the top-30 view shows
        // arrived stations alone.
        if (!isShowT30()) {
            if (currentLackList != null && currentLackList.size() > 0) {
                for (int i = 0; i < currentLackList.size(); i++) {
                    StaInfoEntity dataItem = currentLackList.get(i);
                    String level = dataItem.getLevel();
                    if ("1".equals(dataItem.getType())) {
                        textElementItems.add(new TextElementItem(dataItem, "lack", "1", false));
                    } else if ("19".equals(level)) {
                        textElementItems.add(new TextElementItem(dataItem, "lack", "19", false));
                    } else {
                        textElementItems.add(new TextElementItem(dataItem, "lack"));
                    }
                }
            }
        }
        if (isShowT30()) {
            // In top-30 mode the second count is the arrived stations left off the map. For
            // example, 120 arrived and 30 shown gives 30 and 90.
            showStationTimeSubTitle(textElementItems.size(), arriveList.size() - textElementItems.size());
        } else {
            showStationTimeSubTitle(arriveList.size(), currentLackList.size());
        }
        TextMarkerClusterOverlay textMarkerClusterOverlay =
                new TextMarkerClusterOverlay(aMap, textElementItems, clusterRadius, this);
        textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a cluster decides the dialog. An item with no
                // VirusDataBean is handled as a station without data.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();

                if (virusDataBean != null) {
                    // Hour types open the hourly precipitation dialog, anything else the minute
                    // dialog. Both use the same start and end as the request.
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
    }

    /**
     * 弹出站点逐小时降水详情对话框
     */
    public void showVirusPreHourDialog(VirusDataBean dataItem, String hourType, String type, String startTime, String endTime, String typeName) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", dataItem);
        // Combines hour type and element, for example "hour" and "pre" give "hour_pre".
        args.putString("type", hourType + "_" + type);
        args.putString("hourType", hourType);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        args.putString("typeName", typeName);

        VirusPreStationHourDialog fragment = new VirusPreStationHourDialog();
        fragment.setArguments(args);
        // Both detail dialogs use the same fragment tag.
        fragment.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean dataItem, String hourType, String type, String startTime, String endTime) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", dataItem);
        args.putString("type", hourType + "_" + type);
        args.putString("hourType", hourType);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);

        VirusStationMinuteDialog fragment = new VirusStationMinuteDialog();
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> arriveList, String startTime, String endTime, List<StaInfoEntity> currentLackList, String typePre) {
        //先移除旧的点

        clearMap();
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");

        List<TextAnyTimeElementItem> textAnyTimeElementItems = new ArrayList<>();
        int num = 0;
        if (arriveList != null && arriveList.size() > 0) {
            if (isShowT30()) {
                Collections.sort(arriveList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        float o2v = o2.getPre();
                        float o1v = o1.getPre();
                        // Descending by precipitation.
                        return Float.compare(o2v, o1v);

                    }
                });
            }

            for (int i = 0; i < arriveList.size(); i++) {
                if (isShowT30() && textAnyTimeElementItems.size() >= 30) {
                    break;
                }
                SurfAnyTimeData dataItem = arriveList.get(i);
                String level = dataItem.getLevel();
                String stationType = dataItem.getType();
                // Stays 0 if there is no element or reflection fails, including a null value that
                // fails to unbox.
                float value = 0;
                if (anyTimeMeteoElement != null) {
                    try {
                        Method getHourElement = anyTimeMeteoElement.getElementMethod();
                        if (getHourElement != null) {
                            value = (float) getHourElement.invoke(dataItem);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Placeholder-sized or negative values are skipped in top-30 mode. Skipped
                // stations do not count toward the 30.
                if (isShowT30() && (value > 999990 || value < 0)) {
                    continue;
                }
                // A station is counted in num and drawn only when cbOk is checked. The other
                // quality boxes add nothing here.
                if ("1".equals(stationType)) {
                    if (cbOk.isChecked()) {
                        num++;
                        textAnyTimeElementItems.add(new TextAnyTimeElementItem(dataItem, changeLabelValue(value, "pre"), "1", isShowName, cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                } else if ("19".equals(level)) {
                    if (cbOk.isChecked()) {
                        num++;
                        textAnyTimeElementItems.add(new TextAnyTimeElementItem(dataItem, changeLabelValue(value, "pre"), "19", isShowName, cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                } else {
                    if (cbOk.isChecked()) {
                        num++;
                        textAnyTimeElementItems.add(new TextAnyTimeElementItem(dataItem, changeLabelValue(value, "pre"), isShowName, cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                }

            }
        }
        int currentLackNumber = 0;
        if (!isShowT30()) {
            if (currentLackList != null && currentLackList.size() > 0) {
                for (int i = 0; i < currentLackList.size(); i++) {
                    StaInfoEntity dataItem = currentLackList.get(i);
                    textAnyTimeElementItems.add(new TextAnyTimeElementItem(dataItem, "lack"));
                }
                currentLackNumber = currentLackList.size();
            }
        }
        int normalNumber = arriveList == null ? 0 : arriveList.size();
        // While quality filtering applies, the suspicious and error boxes are cleared and
        // disabled. The second count is arrived-but-hidden plus missing. For example, 100 arrived,
        // 80 shown and 5 missing gives 80 and 25.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            int exceptionNumber = normalNumber - num + currentLackNumber;
            showStationTimeSubTitle(num, exceptionNumber);
        } else {
            // Without quality filtering the counts are the raw arrived and missing sizes.
            showStationTimeSubTitle(normalNumber, currentLackList.size());

        }

        TextAnyTimeMarkerClusterOverlay textMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, textAnyTimeElementItems, clusterRadius, this);
        textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData dataItem = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (dataItem != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(WHAutoStationActivity.this, dataItem, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(WHAutoStationActivity.this, dataItem, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;

    }


    /**
     * The adCode parameter hides the field of the same name.
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();
        String code = "";
        if (areaTypeText.equals("湖北省")) {
            code = "";
        } else {
            code = adCode;
        }
        // Color mode shows the color-card box and hides the quality row. Otherwise the quality row
        // shows only in single-element mode.
        if (isShowColor) {
            //1.先判断是否展示色斑：
            cbColorCardOk.setVisibility(View.VISIBLE);
            //隐藏色斑站点设置项
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }
        // Title and unit come from the checked tab, so a tab must be checked before this runs.
        String elementName = ((RadioButton) findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
        String elementUnit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + "自动站" + elementName + "观测数据(单位:" + elementUnit + ")");
        String element = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);

        //先根据条件是否显示色斑
        setColorCardVisibility(isShowColor && isShowColorCard());
        if (isShowColor) {
            if (rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();//雷达叠加的处理
            } else if (TextUtils.isEmpty(code)) {
                showAnyTimeColorMap(areaType, stationType, element);
            } else {
                // Single-element mode requests by elementType and the name of the getter for the
                // selected sub-element. Multi-element mode uses the tab's request name. Both use
                // adCodeOrigin.
                if (isSingleType) {

                    showColorMapByCode(hourType, adCodeOrigin, stationType, elementType,
                            subElements.get(subElementIndex).getMethod().getName());
                } else {
                    showColorMapByCode(hourType, adCodeOrigin, stationType, element,
                            anyTimeMeteoElement.getRequestName());
                }
            }
        }

        if (!isShowColor) {
            //显示一般的测值
            String startTimeInfo = "";
            String endTimeInfo = "";
            if (AutoStationUtil.isHourType(hourType)) {
                startTimeInfo = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTimeInfo = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTimeInfo = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTimeInfo = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // Start and end are compared as strings, so their text order must follow time order.
            // Equal times are rejected too. The loading view is closed before returning.
            if (startTimeInfo.compareTo(endTimeInfo) >= 0) {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }
            String finalStartTimeInfo = startTimeInfo;
            String finalEndTimeInfo = endTimeInfo;
            // The radar overlay is used only when its button is both checked and visible.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                //降水雷达叠加
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> call;
                if (!TextUtils.isEmpty(code) && !"".equals(code)) {
                    call = Services.getMonitorService().getAnyTimeDataByCode(code, stationType, anyTimeMeteoElement.getRequestName(), hourType, finalStartTimeInfo, finalEndTimeInfo);
                } else {
                    call = Services.getMonitorService().getAnyTimeData(areaType, stationType, anyTimeMeteoElement.getRequestName(), hourType, finalStartTimeInfo, finalEndTimeInfo);
                }

                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<StaInfoEntity> currentLackList = data.getLackSta();
                        List<SurfAnyTimeData> arriveList = data.getArriveList();
                        // Stations with level 15 or above are dropped from both lists before
                        // drawing and counting. A level that is not an integer throws
                        // NumberFormatException.
                        List<StaInfoEntity> oldCurrentLackList = currentLackList.stream().filter(c -> Integer.parseInt(c.getLevel()) < 15).collect(Collectors.toList());
                        arriveList = arriveList.stream().filter(c -> Integer.parseInt(c.getLevel()) < 15).collect(Collectors.toList());
                        // The field keeps the filtered list, not the full response.
                        WHAutoStationActivity.this.arriveList = arriveList;
                        addAnyTimeMakerData(oldCurrentLackList, arriveList, finalStartTimeInfo, finalEndTimeInfo);
                        int normalNumber = arriveList.size();
                        int exceptionNumber = oldCurrentLackList.size();
                        // The subtitle counts are taken after the level filter.
                        showStationAnyTimeSubTitle(normalNumber, exceptionNumber);
                    }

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

        // Runs on every path except the early return for an invalid time range.
        isShowRadarIcon();
    }

    /**
     * Clears the map first. Only when isSingleType is false does it read the two time fields and
     * request rainfall for that range. Both fields must match "yyyy-MM-dd HH".
     */
    private void requestAnyTimeRain() {


        clearMap();
        if (!isSingleType)//如果是多时次的类型
        {
            String value = etTimeValueStart.getText().toString();

            long anyTimeTo = DateUtils.parseLongDate(etTimeValueEnd.getText().toString(), "yyyy-MM-dd HH");
            long anyTimeFrom = DateUtils.parseLongDate(value, "yyyy-MM-dd HH");
            String s = DateUtils.format(anyTimeFrom, "yyyy年MM月dd日HH时");
            String s2 = DateUtils.format(anyTimeTo, "yyyy年MM月dd日HH时");

            // Both times move back 8 hours before they are sent. The subtitle labels the typed
            // times BJT, and BJT is UTC+8, so the request gets the matching UTC hours. Both labels
            // are formatted before this shift, so they show what the user typed.
            anyTimeTo = DateUtils.addHours(anyTimeTo, -8);
            anyTimeFrom = DateUtils.addHours(anyTimeFrom, -8);
            subtitle.setText(s + " - " + s2 + " BJT");
            // The time range goes to the server as epoch millisecond strings. Only the layer
            // argument "pre1h" is fixed here; the colour bands below are chosen by areaPlanType.
            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", anyTimeFrom + "", anyTimeTo + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            if (data != null) {
                                RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                                if (dataGeojson != null) {
                                    List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                    // This is declared outside the loop. If areaPlanType matches
                                    // none of the five branches, each feature keeps the previous
                                    // feature's colour. The first feature then keeps "", which
                                    // later falls back to white.
                                    String color = "";
                                    for (FeaturesGeoBean featuresBean : features) {
                                        double value = featuresBean.getProperties().getValue();
                                        if (areaPlanType.equals("pre1h")) {
                                            // The bands are half-open: the lower bound is included
                                            // and the upper bound is not, so 1.6 gets the second
                                            // colour. Values below 1.0, including negatives and
                                            // NaN, reach the final else and get the near-white
                                            // fill.
                                            if (value >= 1.0 && value < 1.6) {
                                                color = "rgb(166,242,143)";//1-1.59
                                            } else if (value >= 1.6 && value < 7.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 7.0 && value < 15.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 15.0 && value < 40.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 40.0 && value < 50.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 50.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1.0 && value < 3.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 3.0 && value < 10.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 10.0 && value < 20.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 20.0 && value < 50.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 50.0 && value < 70.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 70.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1.0 && value < 4.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 4.0 && value < 13.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 13.0 && value < 25.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 25.0 && value < 60.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 60.0 && value < 120.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 120.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1.0 && value < 5.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 5.0 && value < 15.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 15.0 && value < 30.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 30.0 && value < 70.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 70.0 && value < 140.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 140.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1.0 && value < 10.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 10.0 && value < 25.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 25.0 && value < 50.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 50.0 && value < 100.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 100.0 && value < 250.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 250.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        }

                                        // Each point is a [lon, lat] pair, so index 1 is the
                                        // latitude and index 0 is the longitude. Every pair needs
                                        // at least two entries.
                                        List<List<Double>> outline = featuresBean.getGeometry().getCoordinates();
                                        PolygonOptions polygonOP = new PolygonOptions();
                                        for (List<Double> latLngBeanList : outline) {
                                            LatLng latLng = new LatLng(latLngBeanList.get(1), latLngBeanList.get(0));
                                            polygonOP.add(latLng);
                                        }
                                        String colorRGB = "255,255,255";
                                        // This takes the text between the parentheses. For
                                        // example, "rgb(61,186,61)" gives "61,186,61". A colour
                                        // without "(" falls back to white.
                                        if (color.contains("(")) {
                                            colorRGB = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                                        }
                                        String[] split = colorRGB.split(",");
                                        // Integer.parseInt does not trim, so the colour strings
                                        // above must keep no spaces after the commas.
                                        int red = Integer.parseInt(split[0]);
                                        int green = Integer.parseInt(split[1]);
                                        int blue = Integer.parseInt(split[2]);
                                        polygonOP.strokeWidth(2) // 多边形的边框
                                                .strokeColor(Color.RED)   // 边框颜色
                                                .fillColor(Color.rgb(red, green, blue));   // 多边形的填充色
                                        Polygon mPolygon = aMap.addPolygon(polygonOP);
                                        // The polygons are kept so they can be reached again after
                                        // drawing. polygonList must be initialised before this
                                        // callback runs.
                                        polygonList.add(mPolygon);
                                    }

                                    // This second pass adds one value label per feature. The label
                                    // sits at the feature's own lat/lon, not at a point computed
                                    // from its outline.
                                    for (FeaturesGeoBean featuresBean : features) {

                                        PropertiesBean properties = featuresBean.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double value = properties.getValue();
                                        // new BigDecimal(double) keeps the exact binary value, so
                                        // HALF_UP rounds that value. 2.25 becomes 2.3, but 0.15 is
                                        // stored as 0.1499… and becomes 0.1.
                                        BigDecimal bigDecimal = new BigDecimal(value);
                                        double value3 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                            /*添加value值指示框*/
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        // Each marker inflates its own view. The view is never
                                        // attached to a parent; BitmapDescriptorFactory.fromView
                                        // turns it into the marker image.
                                        View noMatch3 = LayoutInflater.from(WHAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tv_name = noMatch3.findViewById(R.id.tv_name);
                                        tv_name.setText(areaName);
                                        TextView tv_value = noMatch3.findViewById(R.id.tv_value);
                                        tv_value.setText(Utils.deleteZero(value3));//去掉小数点后面的零
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(noMatch3));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // An anchor of 0.5, 0.5 centres the label view on the
                                        // point instead of standing it on the point.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);
                                    }
                                }
                            } else {
                                // The toast appears only when the response body is null. A body
                                // with no dataGeojson draws nothing and shows no message.
                                showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // The dialog is dismissed only if it exists and is showing.
                            if (promptDialog != null && promptDialog.isShowing()) {
                                promptDialog.dismiss();
                            }
                        }
                    });

        }

    }
    /**
     * This is the central click dispatcher for the toolbar, element tabs, map tools and time
     * pickers. Most branches change state and then reload map data.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_station_query:
                startActivity(new Intent(this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                break;
            case R.id.tv_download:
                // The screenshot is taken only once the map view exists, and the toolbar title is
                // used as its name.
                if(mMapView != null){
                    MyCollectionUtil.saveMapScreenShot(WHAutoStationActivity.this,aMap,title.getText().toString());
                }
                break;
            case R.id.ll_station_name:
                // Station names cannot be toggled while colour mode is on. Entering colour mode
                // turns names off.
                if(isShowColor){
                    return;
                }
                if(isShowName){
                    ivStationName.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_name_nor));
                    tvStationName.setTextColor(Color.parseColor("#333333"));
                    isShowName = false;
                }else{
                    isShowName = true;
                    ivStationName.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_name_pre));
                    tvStationName.setTextColor(Color.parseColor("#3687FF"));
                }
                // Reload so station labels are redrawn for the current time mode.
                if(isSingleType){
                    searchElementData(adCode);//搜索区站信息adCode

                }else{
                    requestAnyTimeData(adCode);
                }
                break;
            case R.id.ll_station_xj:
                if(isShowXj){
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_nor));
                    tvStationXj.setTextColor(Color.parseColor("#333333"));
                    isShowXj = false;
                }else{
                    isShowXj = true;
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_pre));
                    tvStationXj.setTextColor(Color.parseColor("#3687FF"));
                }
                // The flag is flipped first, so the new state is passed on.
                showCountyBoundary(isShowXj);
                break;
            /**二级要素*/
            case R.id.tv_pre:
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
                // Non-national stations on single-time get a 5-minute option unless the whole
                // province is selected. Province-wide they get hourly only.
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                // This restores both time modes in case an earlier tab cut the list down to one
                // entry.
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                searchElementData(adCode);
                break;
            case R.id.tv_temp:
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
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "temp";//温度要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press:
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
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "prs";//气压要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum:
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
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "hum";//湿度要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_vis:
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
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "vis";//能见度要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_wind:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";//风要素
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_snow:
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
                elementType = "otherSnow";//积雪深度
                subElementIndex = 0;
                isShowPop = true;
                // Snow depth is only offered hourly for station type "1". Both the station type
                // and the interval are forced to match.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            /**降雨分区图*/
            case R.id.tv_rain_overlay:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";//降水分区图
                // The rain overlay is hourly only, and the ranking table is greyed out and
                // disabled for it.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
                // The focusable popup lists overlay spans. rainOverTimeArr and rainOverTimeStrArr
                // must keep the same length and order, because a tap maps a label to its key by
                // position.
                PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = (ListView) contentView.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            case R.id.iv_table_statistics:
                startActivity(new Intent(WHAutoStationActivity.this,StatisticsActivity.class));
                break;
            case R.id.iv_station_radar:
                // isShowRadar is inverted: true means the radar layer is currently hidden, and a
                // tap will show it.
                if(isShowRadar){
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);

                }else{
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar =true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Hiding radar stops the animation and removes the current overlay image.
                    if(playerAssistor !=null){
                        playerAssistor.stop();
                    }
                    if(gol!= null){
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);

                }
                break;
            case R.id.iv_table_rank:
                final LoadingView view = new LoadingView(this);
                view.showLoading();
                View inflate = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = inflate.findViewById(R.id.tv_table_title);
                TextView tvTableTime = inflate.findViewById(R.id.tv_table_time);
                TextView tvTableElement = inflate.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = inflate.findViewById(R.id.ll_table_element);
                ImageView iv_arrow = inflate.findViewById(R.id.iv_arrow);
                // This is a full-screen, focusable ranking popup. With clipping off it may draw
                // past the screen edges.
                final PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = inflate.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });

                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);
                RecyclerView rv_table = inflate.findViewById(R.id.rv_table);
                rv_table.setLayoutManager(new LinearLayoutManager(this));
                valList = new ArrayList<>();
                // Any-time mode ranks arriveList by the checked any-time tab. Single-time mode
                // ranks the data of the selected element and sub-element.
                if(!isSingleType){
                    tvTableTitle.setText(areaTypeText+"自动站"+getCheckedText(anyTimeElementTab)+"实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    String time = getSubtitle();
                    Log.d("AutoStationActivity", "onClick: "+time);
                    // This drops everything after the last space in the subtitle. The subtitle
                    // must contain at least one space, or substring receives -1 and throws.
                    tvTableTime.setText(time.substring(0,time.lastIndexOf(" ")));
                    if(arriveList!=null&&arriveList.size()>0){
                        if("pre".equals(eleType)){
                            tvTableElement.setText("降水量(mm)");
                        }else if("tempMax".equals(eleType)){
                            tvTableElement.setText("最高气温(℃)");
                        }else if("tempMin".equals(eleType)){
                            tvTableElement.setText("最低气温(℃)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }else if("humMax".equals(eleType)){
                            tvTableElement.setText("最高湿度(%)");
                        }else if("humMin".equals(eleType)){
                            tvTableElement.setText("最低湿度(%)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }else if("other".equals(eleType)){
                            tvTableElement.setText("积雪深度(cm)");
                        }else if("otherEvpBig".equals(eleType)){
                            tvTableElement.setText("蒸发(mm)");
                        }
                        // value is declared once outside the loop and reassigned on each pass.
                        Float value = 0F;
                        for (SurfAnyTimeData anyTimeData : arriveList) {
                            if("pre".equals(eleType)){
                                value = anyTimeData.getPre();
                                // The exact value 999990 is kept and shown as 0. Any other value
                                // that is null, above 9999 or not positive is left out of the
                                // ranking.
                                if(value!=null && ((float)999990.0)==value){
                                    value = 0F;
                                }else if(value == null ||value > 9999f || value <= 0){
                                    continue;
                                }
                            }else if("tempMax".equals(eleType)){
                                value = anyTimeData.getTempMax();
                                if(value == null ||value > 9999f){
                                    continue;
                                }
                            }else if("tempMin".equals(eleType)){
                                value = anyTimeData.getTempMin();
                                if(value == null ||value > 9999f ){
                                    continue;
                                }
                            }else if("humMax".equals(eleType)){
                                value = anyTimeData.getMaxHum();
                                if(value == null ||value > 9999f){
                                    continue;
                                }
                            }else if("humMin".equals(eleType)){
                                value = anyTimeData.getMinHum();
                                if(value == null ||value > 9999f){
                                    continue;
                                }
                            }else if("other".equals(eleType)){
                                value = anyTimeData.getSnowDepth();
                                if(value == null ||value > 9999f || value <= 0){
                                    continue;
                                }
                            }else if("otherEvpBig".equals(eleType)){
                                value = anyTimeData.getEvpBig();
                                if(value == null ||value > 99999f){
                                    continue;
                                }
                            }
                            String district = anyTimeData.getCity();//区县
                            String stationName = anyTimeData.getName();//站号
                            valList.add(new AutoStationTableBean(stationName,district,value));
                        }
                        // tempMin and humMin rank ascending, and every other any-time element
                        // ranks descending. This matches the arrow set to sort_up above.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                if ("tempMin".equals(eleType)||"humMin".equals(eleType)) {
                                    if (o1.getValue()-o2.getValue() == 0) {
                                        return 0;
                                    } else {
                                        if(o1.getValue()-o2.getValue()<0){
                                            return -1;
                                        }else {
                                            return 1;
                                        }
                                    }
                                } else {
                                    if (o2.getValue()-o1.getValue() == 0) {
                                        return 0;
                                    } else {
                                        if(o2.getValue()-o1.getValue()<0){
                                            return -1;
                                        }else {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        });
                        // subList returns a view, so valList now holds at most the top 30 rows.
                        // Re-sorting from the header later reorders only these 30 rows, writing
                        // through to the backing list.
                        if(valList!=null&&valList.size()>=30){
                            valList = valList.subList(0,30);
                        }
                        rv_table.setAdapter(new MyAdapter(valList,eleType));
                    }
                }else{
                    // The same heading text is used for both the title and the time line.
                    String title = areaTypeText+"自动站"+elementTextMap.get(elementType)+"实况排名";
                    tvTableTitle.setText(title);
                    tvTableTime.setText(title);
                    // subElementIndex must be a valid index into subElements for the current
                    // element tab. It is reset to 0 on every element switch.
                    String elementName = subElements.get(subElementIndex).getName();
                    if("pre".equals(elementType)){
                        tvTableElement.setText(elementName+"(mm)");
                    }else if("temp".equals(elementType)){
                        tvTableElement.setText(elementName+"(℃)");
                        if("最低气温".equals(elementName)||"过去24小时最低气温".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if("prs".equals(elementType)){
                        tvTableElement.setText(elementName+"(hPa)");
                        if("最低气压".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if("hum".equals(elementType)){
                        if("最小相对湿度".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        if("露点温度".equals(elementName)){
                            tvTableElement.setText(elementName+"(℃)");
                        }else{
                            tvTableElement.setText(elementName+"(%)");
                        }
                    }else if("vis".equals(elementType)){
                        if("最小水平能见度".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(elementName+"(m)");
                    }else if("other".equals(elementType)){
                        if("积雪深度".equals(elementName)){
                            tvTableElement.setText(elementName+"(cm)");
                        }else if("现在天气".equals(elementName)){
                            tvTableElement.setText(elementName);
                        }else if("云底高度".equals(elementName)){
                            tvTableElement.setText(elementName+"(米)");
                        }else if("蒸发".equals(elementName)){
                            tvTableElement.setText(elementName+"(mm)");
                        }else{
                            tvTableElement.setText(elementName+"(成)");
                        }
                    }else if("wind".equals(elementType)){
                        // Wind names come from subWindElements at the same index, so both lists
                        // must line up with the selected sub-element.
                        elementName = subWindElements.get(subElementIndex).getName();
                        tvTableElement.setText((elementName.contains("风向")?elementName.replace("风向",""):elementName)+"(m/s)");
                    }else if("comprehensive".equals(elementType)){
                        elementName = subElements.get(subElementIndex).getName();
                        if(elementName.contains("总云量")){
                            tvTableElement.setText(elementName+"(成)");
                        }else if(elementName.contains("云底高度")){
                            tvTableElement.setText(elementName+"(米)");
                        }else if(elementName.contains("积雪深度")){
                            tvTableElement.setText(elementName+"(cm)");
                        }else if(elementName.contains("雪压")){
                            tvTableElement.setText(elementName+"(kg/㎡)");
                        }else{
                            tvTableElement.setText(elementName);
                        }
                    }
                    // Non-national stations take their 3/6/12/24-hour precipitation from
                    // virusArriveList instead of the hourly surface data.
                    if(!AutoStationUtil.isCountryStation(stationType)&&("过去3小时降水".equals(elementName)||"过去6小时降水".equals(elementName)||"过去12小时降水".equals(elementName)||"过去24小时降水".equals(elementName))){
                        if(virusArriveList!=null&&virusArriveList.size()>0){
                            for (VirusDataBean arrive : virusArriveList) {
                                Double value = arrive.getPre();
                                // This uses the same rule as the other precipitation lists: 999990
                                // counts as 0, and null, values above 9999 or values not above 0
                                // are skipped.
                                if(value!=null && value==999990){
                                    value = 0.0;
                                }else if(value == null ||value > 9999 || value <= 0){
                                    continue;
                                }
                                String name1 = arrive.getName();
                                String district = arrive.getCity();
                                // The Double is converted to float through its string form.
                                valList.add(new AutoStationTableBean(name1,district,Float.parseFloat(value+"")));
                            }
                        }
                    }else if ("comprehensive".equals(elementType)){
                        // Each comprehensive sub-element reads one field. Values above 9999 or not
                        // above 0 are skipped.
                        String elementName1 = subElements.get(subElementIndex).getName();
                        if(comprehArriveList!=null&&comprehArriveList.size()>0){
                            for (SurfComprehData arrive : comprehArriveList) {
                                String Name = arrive.getName();//站号
                                String district = arrive.getCity();//区县
                                if("总云量".equals(elementName1)){
                                    float    value = arrive.getCloCov();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    // Total cloud cover is divided by 10 and rounded to a whole
                                    // number. For example, 85 becomes 8.5 and rounds to 9.
                                    valList.add(new AutoStationTableBean(Name,district,Math.round(value/10f)));
                                }else if("云底高度".equals(elementName1)){
                                    float    value = arrive.getCloHeightLom();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雨凇".equals(elementName1)){
                                    float    value = arrive.getGlaze();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雾凇".equals(elementName1)){
                                    float    value = arrive.getSori();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("电线积冰-现象".equals(elementName1)){
                                    float    value = arrive.getEice();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }
                                else if("露".equals(elementName1)){
                                    float    value = arrive.getDew();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("霜".equals(elementName1)){
                                    float    value = arrive.getFrost();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("积雪".equals(elementName1)){
                                    float    value = arrive.getGss();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("积雪深度".equals(elementName1)){
                                    float    value = arrive.getSnowDepth();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雪压".equals(elementName1)){
                                    float    value = arrive.getSnowPrs();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("结冰".equals(elementName1)){
                                    float    value = arrive.getIce();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雾".equals(elementName1)){
                                    float    value = arrive.getFog();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }
                            }
                        }
                    }else{
                        // In minute mode rows come from minuteArriveList, and string fields are
                        // parsed to float.
                        if(AutoStationUtil.isOneMinute(hourType)){//分钟
                            if(minuteArriveList!=null && minuteArriveList.size()>0){
                                for (DsStationBean arrive : minuteArriveList) {
                                    float value = 0;
                                    if("累计降水".equals(elementName)){
                                        // A missing field becomes 999999, which the range check
                                        // below always drops. A non-numeric string makes
                                        // parseFloat throw.
                                        value = arrive.getSUM_PRE()!=null?Float.parseFloat(arrive.getSUM_PRE()):999999f;
                                    }else if("逐分钟降水".equals(elementName)){
                                        value = arrive.getPRE()!=null?Float.parseFloat(arrive.getPRE()):999999f;
                                    }else if("当前气温".equals(elementName)){
                                        value = arrive.getTEM()!=null?Float.parseFloat(arrive.getTEM()):999999f;
                                    }else if("本站气压".equals(elementName)){
                                        value = arrive.getPRS()!=null?Float.parseFloat(arrive.getPRS()):999999f;
                                    }else if("相对湿度".equals(elementName)){
                                        value = arrive.getRHU()!=null?Float.parseFloat(arrive.getRHU()):999999f;
                                    }else if("露点温度".equals(elementName)){
                                        value = arrive.getDPT()!=null?Float.parseFloat(arrive.getDPT()):999999f;
                                    }else if("1分钟平均能见度".equals(elementName)){
                                        value = arrive.getVIS_HOR_1MI()!=null?Float.parseFloat(arrive.getVIS_HOR_1MI()):999999f;
                                    }else if("最小水平能见度".equals(elementName)){
                                        value = arrive.getVIS_Min()!=null?Float.parseFloat(arrive.getVIS_Min()):999999f;
                                    }else if("2分钟平均风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Avg_2mi()!=null?Float.parseFloat(arrive.getWIN_S_Avg_2mi()):999999f;
                                    }else if("10分钟平均风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Avg_10mi()!=null?Float.parseFloat(arrive.getWIN_S_Avg_10mi()):999999f;
                                    }else if("最大风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Max()!=null?Float.parseFloat(arrive.getWIN_S_Max()):999999f;
                                    }else if("瞬时风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_INST()!=null?Float.parseFloat(arrive.getWIN_S_INST()):999999f;
                                    }else if("极大风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Inst_Max()!=null?Float.parseFloat(arrive.getWIN_S_Inst_Max()):999999f;
                                    }
                                    // For the two precipitation elements a reading must be above
                                    // 0. For every other minute element it must be at least 0, so
                                    // negative readings are skipped, temperatures included.
                                    // Anything above 99999 is dropped for all elements.
                                    if(("累计降水".equals(elementName)||"逐分钟降水".equals(elementName)?(value>99999f)||(value<=0):(value>99999f)||(value<0))){
                                        continue;
                                    }
                                    String district = arrive.getCity();//区县
                                    String stationName = arrive.getStation_Name();//站号
                                    valList.add(new AutoStationTableBean(stationName,district,value));
                                }
                            }
                        }else{
                            if(curSurfData!=null&&curSurfData.size()>0){
                                for (SurfData surfData : curSurfData) {
                                    Float value = 0F;
                                    if("pre".equals(elementType)){
                                        SurfPreData preData = surfData.getSurfPreData();
                                        if("过去1小时降水".equals(elementName)){
                                            value = preData.getPre1H();
                                        }else if("过去3小时降水".equals(elementName)){
                                            value = preData.getPre3H();
                                        }else if("过去6小时降水".equals(elementName)){
                                            value = preData.getPre6H();
                                        }else if("过去12小时降水".equals(elementName)){
                                            value = preData.getPre12H();
                                        }else if("过去24小时降水".equals(elementName)){
                                            value = preData.getPre24H();
                                        }else if("累计降水".equals(elementName)){
                                            value = preData.getPre();
                                        }
                                        // Precipitation rule: exactly 999990 becomes 0, and null,
                                        // values above 9999 or values not above 0 are dropped.
                                        if(value!=null && ((float)999990.0)==value){
                                            value = 0F;
                                        }else if(value == null ||value > 9999f || value <= 0){
                                            continue;
                                        }
                                    }else if("temp".equals(elementType)){
                                        SurfTempData tempData = surfData.getSurfTempData();
                                        if("当前气温".equals(elementName)){
                                            value = tempData.getTemperature();
                                        }else if("最高气温".equals(elementName)){
                                            value = tempData.getTempMax();
                                        }else if("最低气温".equals(elementName)){
                                            value = tempData.getTempMin();
                                        }else if("24小时变温".equals(elementName)){
                                            value = tempData.getTempChange24H();
                                        }else if("过去24小时最高气温".equals(elementName)){
                                            value = tempData.getTempMax24H();
                                        }else if("过去24小时最低气温".equals(elementName)){
                                            value = tempData.getTempMin24H();
                                        }
                                        // Temperatures may be negative. Only null or values above
                                        // 9999 are dropped.
                                        if(value == null ||value > 9999 ){
                                            continue;
                                        }
                                    }else if("prs".equals(elementType)){//气压
                                        SurfPrsData prsData = surfData.getSurfPrsData();
                                        if("本站气压".equals(elementName)){
                                            value = prsData.getPressure();
                                        }else if("海平面气压".equals(elementName)){
                                            value = prsData.getPrsSea();
                                        }else if("最高气压".equals(elementName)){
                                            value = prsData.getPrsMax();
                                        }else if("最低气压".equals(elementName)){
                                            value = prsData.getPrsMin();
                                        }else if("3小时变压".equals(elementName)){
                                            value = prsData.getPrsChange3H();
                                        }else if("24小时变压".equals(elementName)){
                                            value = prsData.getPrsChange24H();
                                        }
                                        // Pressure values must be above 0 and at most 99999.
                                        if(value == null ||value > 99999f || value <= 0){
                                            continue;
                                        }
                                    }else if("hum".equals(elementType)){//湿度
                                        SurfHumData humData = surfData.getSurfHumData();
                                        if("相对湿度".equals(elementName)){
                                            value = humData.getHumidity();
                                            if(value == null ||value > 9999f || value <= 0){
                                                continue;
                                            }
                                        }else if("最小相对湿度".equals(elementName)){
                                            value = humData.getHumMin();
                                            // Minimum humidity keeps 0, while current humidity
                                            // above requires a value above 0.
                                            if(value == null ||value > 9999f || value < 0){
                                                continue;
                                            }
                                        }else if("露点温度".equals(elementName)){
                                            value = humData.getDpt();
                                            if(value == null ||value > 9999f ){
                                                continue;
                                            }
                                        }
                                    }else if("vis".equals(elementType)){//能见度
                                        SurfVisData visData = surfData.getSurfVisData();
                                        if("1分钟平均能见度".equals(elementName)){
                                            value = visData.getVis1Mi();
                                        }else if("10分钟平均水平能见度".equals(elementName)){
                                            value = visData.getVis10Mi();
                                        }else if("最小水平能见度".equals(elementName)){
                                            value = visData.getVisMin();
                                        }
                                        if(value == null ||value > 99999f || value < 0){
                                            continue;
                                        }
                                    }else if("other".equals(elementType)){//积雪深度，现在天气
                                        SurfOtherData otherData = surfData.getSurfOtherData();
                                        if("积雪深度".equals(elementName)){
                                            value = otherData.getSnowDepth();
                                            if(value == null ||value > 9999f || value < 0){
                                                continue;
                                            }
                                        }else if("现在天气".equals(elementName)){
                                            String weatherCode = otherData.getWeatherCode();
                                            if(!TextUtils.isEmpty(weatherCode)){
                                                if(!weatherCode.contains("-")){
                                                    // Only codes without "-" are parsed as numbers. A
                                                    // code that is not numeric would make parseFloat
                                                    // throw.
                                                    value = Float.parseFloat(weatherCode);
                                                    if(value == null ||value > 9999f|| value <= 0){
                                                        continue;
                                                    }
                                                }else{
                                                    continue;
                                                }
                                            }else{
                                                continue;
                                            }
                                        }else if("总云量".equals(elementName)){
                                            value = otherData.getCloudCovTotal();
                                            if(value == null ||value > 9999f ||value <= 0){
                                                continue;
                                            }
                                            // Unlike the comprehensive list, this divides by 10
                                            // without rounding. For example, 85 stays 8.5.
                                            value = value/10;
                                        }else if("低云量".equals(elementName)){
                                            value = otherData.getCloudCovLow();
                                            if(value == null ||value > 9999f ||value <=0){
                                                continue;
                                            }
                                            value = value/10;
                                        }else if("云底高度".equals(elementName)){
                                            value = otherData.getCloHeightLom();
                                            if(value == null ||value > 99999f ||value < 0){
                                                continue;
                                            }
                                        }else if("蒸发".equals(elementName)){
                                            value = otherData.getEvpBig();
                                            if(value == null ||value > 99999f ||value <= 0){
                                                continue;
                                            }
                                        }
                                    }else if("wind".equals(elementType)){//风向风速
                                        SurfWindData windData = surfData.getSurfWindData();
                                        if("2分钟平均风向风速".equals(elementName)){
                                            value = windData.getWindS2Mi();
                                        }else if("10分钟平均风向风速".equals(elementName)){
                                            value = windData.getWindS10Mi();
                                        }else if("最大风向风速".equals(elementName)){
                                            value = windData.getWindSMax();
                                        }else if("瞬时风向风速".equals(elementName)){
                                            value = windData.getWindSInst();
                                        }else if(elementName.startsWith("极大风")){
                                            value = windData.getWindSInstMax();
                                        }
                                        if(value == null ||value > 9999f || value < 0){
                                            continue;
                                        }
                                    }
                                    String district = surfData.getCity();//区县
                                    String stationName = surfData.getName();//站号
                                    valList.add(new AutoStationTableBean(stationName,district,value));
                                }
                            }
                        }
                    }
                    final String finalName = elementName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // These minimum-type elements rank ascending, lowest first, and
                            // everything else ranks highest first. The list must stay in step with
                            // the sort_up arrow choices above.
                            if ("最低气温".equals(finalName)||"过去24小时最低气温".equals(finalName)||"最低气压".equals(finalName)||"最小水平能见度".equals(finalName)||"最小相对湿度".equals(finalName)) {
                                return Float.compare(o1.getValue(), o2.getValue());
                            } else {
                                return Float.compare(o2.getValue(), o1.getValue());
                            }
                        }
                    });
                    if(valList!=null&&valList.size()>=30){
                        valList = valList.subList(0,30);
                    }
                    rv_table.setAdapter(new MyAdapter(valList,elementType));
                }
                // This is a one-element array so the anonymous listener can flip the flag. Each
                // table popup gets its own fresh state.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isReverse[0]){
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            iv_arrow.setImageResource(R.mipmap.sort_down);
                            // isReverse starts false, so the first header tap always takes the
                            // ascending branch, whatever order the table opened in. After that,
                            // taps alternate between descending and ascending.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Float.compare(o2.getValue(), o1.getValue());
                                }
                            });
                            rv_table.setAdapter(new MyAdapter(valList,elementType));
                        }else{
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Float.compare(o1.getValue(), o2.getValue());
                                }
                            });
                            rv_table.setAdapter(new MyAdapter(valList,elementType));
                        }
                    }
                });
                // The table is built synchronously, so the loading view is closed as soon as it is
                // filled.
                view.dismiss();
                break;
            case R.id.ll_station_color:
                // Colour mode and station names are exclusive, so names are always switched off
                // here.
                ivStationName.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_name_nor));
                tvStationName.setTextColor(Color.parseColor("#333333"));
                isShowName = false;
                if(isShowColor){
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;
                    // Java evaluates this as (rain overlay tab shown and selected) OR (any-time
                    // rain overlay checked). In either case the colour-card checkbox is disabled
                    // and cleared.
                    if((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected()||rbAnyTimeRainlay.isChecked()){
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if(AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }
                    // Leaving colour mode hides tvSnow on single-time, so the snow element falls
                    // back to precipitation.
                    if("otherSnow".equals(elementType)){
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if(!((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected())){
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }else{
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    }
                    if(!isSingleType){
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }else{
                        tvPress.setVisibility(View.VISIBLE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                        if(AutoStationUtil.isCountryStation(stationType)){
                            AutoStationUtil.isHourType(hourType);
                        }
                    }
                    if(AutoStationUtil.isCountryStation(stationType)){
                        if(AutoStationUtil.isCjly(areaType)&&isSingleType&&AutoStationUtil.isHourType(hourType)){//小时
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                    if(!AutoStationUtil.isHourType(hourType)){
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                }else{
                    if(AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // Colour mode has no "other" or "comprehensive" tab, so those element types
                    // fall back to precipitation.
                    if("other".equals(elementType)||"comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if(!isSingleType){
                        // The evaporation tab is hidden in colour mode, so a checked evaporation
                        // tab is moved to precipitation first.
                        if(rbAnyTimeEvgBig.isChecked()){
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvPress.setVisibility(View.VISIBLE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);

                    }
                    else{
                        // The spinner is rebuilt only when "5分钟" is not selected, so an active
                        // 5-minute selection is not reset. The rain overlay and province-wide view
                        // offer hourly only.
                        if(!spHourTab.getText().toString().equals("5分钟")){
                            if((tvRainOverlay.isSelected()&&tvRainOverlay.getVisibility() ==View.VISIBLE)){
                                hourArr = new String[]{"小时"};
                            }else{
                                if(areaTypeText.equals("湖北省")){
                                    hourArr = new String[]{"小时"};
                                }else{
                                    hourArr = new String[]{"小时","5分钟"};
                                }
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                        }
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        if(AutoStationUtil.isHourType(hourType)){
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // The colour card is enabled and checked only when neither rain overlay,
                    // single-time or any-time, is active.
                    if(!((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected())&&!rbAnyTimeRainlay.isChecked()){
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                    isShowColor = true;
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_pre));
                    tvStationColor.setTextColor(Color.parseColor("#3687FF"));
                }
                // After colour mode toggles, the map reloads: the rain overlay when one is active,
                // otherwise the element data for the current time mode.
                isShowRadarIcon();
                if((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected()||rbAnyTimeRainlay.isChecked()){
                    if(isSingleType){
                        requestRainOverlay();
                    }else{
                        requestAnyTimeRain();
                    }
                }else{
                    // The sub-element spinner is rebuilt before loading, because the element type
                    // may have changed above.
                    initSubelementSpinner();
                    if(isSingleType){
                        searchElementData(adCode);
                    }else {
                        requestAnyTimeData(adCode);
                    }
                }
                break;
            case R.id.iv_show_weather_code:

                // The weather-code dialog opens only when there are codes to show.
                if(weatherDialogStr!=null&&weatherDialogStr.size()>0){
                    AutoStationWeatherCodeDialog weatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode",weatherDialogStr);
                    weatherCodeDialog.setArguments(bundle);
                    weatherCodeDialog.show(getSupportFragmentManager(),"weatherCode");
                }
                break;
            case R.id.iv_my_position:
                // The camera is fitted to every point of every boundary line, with 50 px padding.
                // At least one point must parse, or building the bounds has nothing to include.
                if(polyLines!=null&&polyLines.length!=0){
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for (String polyLine : polyLines) {
                        List<LatLng> polylineFromString = AutoStationUtil.getPolylineFromString(polyLine);
                        for (LatLng latLng : polylineFromString) {
                            b.include(latLng);
                        }
                    }
                    LatLngBounds bounds = b.build();
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                    aMap.animateCamera(mCameraUpdate);
                }
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value:
                // The picked time is checked against the query window, formatted to the hour or
                // minute, and then triggers a reload.
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if(AutoStationUtil.isHourType(hourType)){//小时
                            // The window is 10 days, which is 864,000,000 ms and still fits in an
                            // int. A window of 25 days or more would overflow int before the
                            // subtraction, so widen it to long first.
                            if((new Date().getTime() - result-(10*86400000))>0){//只能查询10天以内的小时数据
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(result, "yyyy-MM-dd HH"));
                            if(tvRainOverlay.getVisibility()==View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else{
                                searchElementData(adCode);//搜索区站信息adCode
                            }
                        }else{//分钟
                            // The window is 5 days, which is 432,000,000 ms and fits in an int.
                            // The same int overflow limit applies if this window is widened.
                            if((new Date().getTime() - result-(5*24*3600000))>0){//只能查询5天以内的分钟数据
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(result, "yyyy-MM-dd HH:mm"));
                            String timeVal = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(timeVal)){
                                // 分钟末位取整到0或5
                                String substring = timeVal.substring(timeVal.length() - 1, timeVal.length());
                                // The minute is snapped down to a multiple of five: a last digit
                                // of 0–4 becomes 0 and 5–9 becomes 5. For example, "12:37" becomes
                                // "12:35" and "12:43" becomes "12:40". The last character is
                                // always a digit because the field was just formatted with
                                // "HH:mm".
                                String minue = Double.parseDouble(substring)>=5&&Double.parseDouble(substring)<=9?"5":"0";
                                String newTimeVal = timeVal.substring(0,timeVal.length() - 1)+minue;
                                etSingleTimeValue.setText(newTimeVal);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            case R.id.et_time_value_start:
                // The start time gets the same window check as the single time, but does not
                // reload.
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if(AutoStationUtil.isHourType(hourType)){//小时
                            if((new Date().getTime() - result-(10*86400000))>0){//只能查询10天以内的小时数据
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(result, "yyyy-MM-dd HH"));
                        }else{//分钟
                            if((new Date().getTime() - result-(5*24*3600000))>0){//只能查询5天以内的分钟数据
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(result, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                // The end time is formatted without any window check.
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if(AutoStationUtil.isHourType(hourType)){//小时
                            etTimeValueEnd.setText(DateUtils.format(result, "yyyy-MM-dd HH"));
                        }else{//分钟
                            etTimeValueEnd.setText(DateUtils.format(result, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
        }
    }

    private void requestRainOverlay(){
        clearMap();
        String nt = null;
        if (isSingleType){
            // The field must hold "yyyy-MM-dd HH" here. The formatted text and the time sent to
            // the server both come from this one parsed value.
            long dateLong = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String format = DateUtils.format(dateLong, "yyyy年MM月dd日HH时");
            // nt is the chosen hour minus 8 hours, sent as epoch milliseconds. Outside single-time
            // mode it stays null and is passed as null.
            nt = "" + DateUtils.addHours(dateLong, -8);
            int j = 0;
            // If areaPlanType matches no entry, j stays 0 and the subtitle shows the 1h label.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)){
                    j = i;
                    break;
                }
            }
            subtitle.setText(format + "BJT\n" + rainOverTimeStrArr[j]);
        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, nt);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse data) {
                // A null body shows the no-data toast. A body without dataGeojson returns
                // silently.
                if (data == null) {
                    WHAutoStationActivity.this.showToast("暂无数据");
                    return;
                }
                RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                if (dataGeojson == null)return;
                List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                for (FeaturesGeoBean bean : features) {
                    double value = bean.getProperties().getValue();
                    String rgb;
                    // Each plan type has six bands with inclusive lower bounds and exclusive upper
                    // bounds. Values below 1, including negatives and NaN, fall to the off-white
                    // else branch. For pre1h, 1.6 lands in the second band and 50 lands in the top
                    // band. areaPlanType is read when the response arrives, not when the request
                    // was sent.
                    if (areaPlanType.equals("pre1h")) {
                        if (value >= 1 && value < 1.6) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 1.6 && value < 7) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 7 && value < 15) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 15 && value < 40) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 40 && value < 50) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 50) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre3h")) {
                        if (value >= 1 && value < 3) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 3 && value < 10) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 10 && value < 20) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 20 && value < 50) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 50 && value < 70) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 70) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre6h")) {
                        if (value >= 1 && value < 4) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 4 && value < 13) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 13 && value < 25) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 25 && value < 60) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 60 && value < 120) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 120) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre12h")) {
                        if (value >= 1 && value < 5) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 5 && value < 15) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 15 && value < 30) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 30 && value < 70) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 70 && value < 140) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 140) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre24h")) {
                        if (value >= 1 && value < 10) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 10 && value < 25) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 25 && value < 50) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 50 && value < 100) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 100 && value < 250) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 250) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else {
                        rgb =  "";
                    }

                    List<List<Double>> coordinates = bean.getGeometry().getCoordinates();
                    PolygonOptions polygonOverlay = new PolygonOptions();
                    for (List<Double> coordinate : coordinates) {
                        // Each coordinate pair is ordered longitude then latitude, so index 1 goes
                        // first into LatLng(lat, lng).
                        polygonOverlay.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                    }
                    // This extracts the numbers from the colour string, so "rgb(61,186,61)"
                    // becomes "61,186,61" and parses to three ints. An unknown plan type leaves
                    // rgb as "", which falls back to white "255,255,255".
                    rgb = rgb.contains("(") ? rgb.substring(rgb.indexOf("(")+1,rgb.lastIndexOf(")")):"255,255,255";
                    String[] rgbs = rgb.split(",");
                    polygonOverlay.strokeWidth(2)
                            .strokeColor(Color.RED)
                            .fillColor(Color.rgb(Integer.parseInt(rgbs[0]),Integer.parseInt(rgbs[1]),Integer.parseInt(rgbs[2])));
                    Polygon polygon = aMap.addPolygon(polygonOverlay);
                    polygonList.add(polygon);
                }

                // Area labels are built in a second pass after all polygons exist. Each label is
                // centred on the area's own lat/lon rather than on the polygon outline.
                for (FeaturesGeoBean bean : features) {
                    PropertiesBean properties = bean.getProperties();
                    String areaName = properties.getAreaName();
                    double lat = properties.getLat();
                    double lon = properties.getLon();
                    double value = properties.getValue();
                    BigDecimal b = new BigDecimal(value);
                    // new BigDecimal(double) keeps the exact binary value before rounding half up
                    // to one decimal. For example, 0.15 is stored just below 0.15 and shows as
                    // 0.1, while 0.25 shows as 0.3.
                    double v = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    MarkerOptions markerOptions = new MarkerOptions();
                    // Every label is inflated from a fresh view, because fromView captures the
                    // view as it is at that moment.
                    View markerView = LayoutInflater.from(WHAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                    TextView tvName = markerView.findViewById(R.id.tv_name);
                    tvName.setText(areaName);
                    TextView tvValue = markerView.findViewById(R.id.tv_value);
                    tvValue.setText(Utils.deleteZero(v));
                    markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                    markerOptions.position(new LatLng(lat, lon));
                    markerOptions.anchor(0.5f, 0.5f);
                    Marker marker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(marker);
                }
            }
        });
    }

    private void showRadarImg() {
        String timeStr = etSingleTimeValue.getText().toString();
        // The radar list is requested from 9 hours before the chosen hour, so selecting hour 14
        // asks for hour 05 of the same day, and selecting hour 03 rolls back to hour 18 of the
        // previous day.
        long parseLongDate = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH") - 9 * 3600 * 1000;
        String dateStr = DateUtils.format(parseLongDate, "yyyy-MM-dd HH");

        // The previous overlay and player are cleared before the new request. gol is then
        // reassigned at 292 only when frames exist.
        if (gol != null)gol.remove();
        if (playerAssistor != null)playerAssistor.stop();

        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(dateStr);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            ProgressDialog dialog;
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if(response.isSuccessful()){
                    PageResult<RadarResponse> pageVO = response.body();
                    List<RadarResponse> content = pageVO.getContent();
                    // dt is treated as UTC. The current time is shifted with bjToUtc before the
                    // compare, and utcToBj is applied when dt is shown at 325.
                    long currentTimeMillis = DateUtils.bjToUtc(new Date().getTime());
                    // Frames with dt later than the current time are dropped. After a removal the
                    // next element shifts into index i, so i-- makes the loop check that same
                    // index again. For example, removing index 2 moves old index 3 to 2, which is
                    // then examined.
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("AutoStationActivity", "onResponse: "+content.get(i).getDtStr());
                        if (currentTimeMillis < content.get(i).getDt()) {
                            content.remove(i);
                            i--;
                        }

                    }
                    // When len is 0, no dialog, overlay or player is created, and only a toast is
                    // shown.
                    int len = pageVO.getContent().size();


                    if (len != 0) {

                        Log.d("AutoStationActivity", "onResponse: "+len);
                        dialog = new ProgressDialog(WHAutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(len);
                        // Cancelling the dialog drops pending Glide loads, cancels the list call
                        // and releases the frames. It then closes the whole activity rather than
                        // just the dialog.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null){
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(WHAutoStationActivity.this).clear(target);
                                    }
                                }
                                if (callback != null)callback.cancel();
                                bitmaps = null;
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[len];

                        // The four values are used as (lat, lng, lat, lng) because getRadarBound
                        // builds LatLng(c1, c2) and LatLng(c3, c4). The camera centres on the
                        // midpoint of those two corners.
                        float[] lonlat = AutoStationUtil.lonlatMap.get("hb");
                        GroundOverlayOptions groundOverlay = new GroundOverlayOptions();
                        groundOverlay.positionFromBounds( getRadarBound(lonlat[0], lonlat[1], lonlat[2], lonlat[3]));
                        groundOverlay.transparency(0.2f);
                        gol = aMap.addGroundOverlay(groundOverlay);

                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((lonlat[0] + lonlat[2]) / 2F, (lonlat[1] + lonlat[3]) / 2F)));

                        // Slots are filled in reverse. bitmaps[i] holds content[len - 1 - i], so
                        // with len = 5 frame 0 shows content[4] and frame 4 shows content[0]. The
                        // title at 325 uses the same mapping, so each title matches its image.
                        for (int i = 0; i < len; i++) {
                            final int finalI = i;
                            ArrayList<RadarResponse> content1 = pageVO.getContent();
                            Log.d("AutoStationActivity", "ImageUrl: "+content1.get(len - 1 - finalI).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(WHAutoStationActivity.this).asBitmap().load(pageVO.getContent().get(len - 1 - finalI).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Loads can finish in any order. Progress is therefore
                                            // the count of filled slots rather than a running
                                            // counter, and playback starts only once every one of
                                            // the len slots holds a bitmap.
                                            bitmaps[finalI] = resource;
                                            dialog.setProgress(getCachedCount(bitmaps,len));
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(len);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500L);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()){
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // Frames outside 0..len-1 are ignored, and a frame
                                                            // at or past len stops playback. The null checks
                                                            // cover a cancel at 279, which clears bitmaps while
                                                            // the player may still be running.
                                                            if (frame >= len) {
                                                                playerAssistor.stop();
                                                                return;
                                                            }
                                                            if (frame < 0)
                                                                return;
                                                            if (bitmaps == null || bitmaps[frame] == null)
                                                                return;
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                            tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(pageVO.getContent().get(len - 1 - frame).getDt()))) + " BJT");

                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        private int getCachedCount(Bitmap[] bitmaps,int len) {
                                            int count = 0;
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] != null)
                                                    count++;
                                            }
                                            return count;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] == null)
                                                    return false;
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }
                    }else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                }else {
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
     * LatLngBounds takes the southwest corner first, so (c1, c2) must be the south-west point and
     * (c3, c4) the north-east point.
     */
    private LatLngBounds getRadarBound(float c1, float c2, float c3, float c4) {
        return new LatLngBounds(new LatLng(c1, c2), new LatLng(c3, c4));
    }


    /**
     * Every callback is empty, so player events have no effect in this activity.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onFrame(int curPosition) {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onLoadSuceess() {

        }
    }

    public void prevTime() {
        String str = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                str = Formator.getTimeStrByAmount(str, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                long currentTimeMillis = new Date().getTime();
                long appTimeMillis = DateUtils.parseDate(str, "yyyy-MM-dd HH").getTime();
                // If stepping back would land more than 10 days before now, the text field is left
                // unchanged and nothing is reloaded. 1000 * 3600 * 24 * 10 = 864,000,000, which
                // fits in an int.
                if (currentTimeMillis - appTimeMillis - 1000 * 3600 * 24 * 10 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                str = Formator.getTimeStrByAmount(str, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                long currentTimeMillis = new Date().getTime();
                long appTimeMillis = DateUtils.parseDate(str, "yyyy-MM-dd HH:mm").getTime();
                // The one-minute and five-minute types use a 5-day limit of 432,000,000 ms
                // instead.
                if (currentTimeMillis - appTimeMillis - 1000 * 3600 * 24 * 5 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                str = Formator.getTimeStrByAmount(str, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);//分钟数据间隔 5
                long currentTimeMillis = new Date().getTime();
                long appTimeMillis = DateUtils.parseDate(str, "yyyy-MM-dd HH:mm").getTime();
                if (currentTimeMillis - appTimeMillis - 1000 * 3600 * 24 * 5 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(str);
            // The rain overlay is reloaded only when its button is visible and selected. Otherwise
            // element data is reloaded, and radar frames are refetched only while the player is
            // running.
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
     * 下一时次
     */
    public void nextTime() {
        String date = etSingleTimeValue.getText().toString();
        String time;
        String now;
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                //小时

                time = Formator.getTimeStrByAmount(date, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                now = DateUtil.date2String("yyyy-MM-dd HH");
            } else {
                if (AutoStationUtil.isOneMinute(hourType)) {

                    //分钟
                    time = Formator.getTimeStrByAmount(date, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                    now = DateUtil.date2String("yyyy-MM-dd HH:mm");
                } else {

                    //5分钟
                    time = Formator.getTimeStrByAmount(date, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                    now = DateUtil.date2String("yyyy-MM-dd HH:mm");
                }
            }
            Log.d("AutoStationActivity", "nowTime: " + now);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + now.compareTo(time));
            // Both strings use the same zero-padded pattern, so string order matches time order.
            // The step is applied only when it does not pass the current time; for example, at
            // 10:07 in five-minute mode a field of 10:05 would become 10:10, so it stays
            // unchanged.
            if (now.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);//下一时次
                //降水叠加选中时显示叠加数据
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    searchElementData(adCode);//地图要素总数据
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();//雷达图
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间选择框
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long dateTime;
        // The pattern must match the text format used by nextTime: hours for hour mode, minutes
        // for both the one-minute and five-minute modes.
        if (AutoStationUtil.isHourType(hourType)) {
            //小时
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 初始化
     */
    private void initMap() {

        // The map instance is taken only once and reused on later calls.
        if (aMap == null) {
            aMap = mMapView.getMap();

        }
        try {
            mDistrictSearch = new DistrictSearch(this);
            //设置区域搜索回调
            mDistrictSearch.setOnDistrictSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        //UiSettings类用于定义一些AMap的属性，
        //获取UiSettings实例
        aMap.getUiSettings().setCompassEnabled(false);//地图中心指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);//地图缩放按钮

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);/*定位一次*/
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false隐藏定位蓝点


    }


    /**
     * 数据请求封装
     */
    public void getAutoStationData(String time, String elementType, String countryCode, String element,
                                   String countyCode) {
        // The past 3/6/12/24-hour precipitation names are matched by exact text and go through
        // requestAnyTimePreData. This needs subElements to be non-empty and subElementIndex to be
        // within range.
        if (!AutoStationUtil.isCountryStation(elementType) &&
                (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            //过去3小时降水等
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            //汇总要素数据切换
            showStationTimeSubTitle(curSurfData.size(), lackList.size());//显示站时信息
            // Uses the elementType field here, not the parameter of the same name.
            String elementText = elementTextMap.get(this.elementType);//根据类型选择要素名
            isShowRadarIcon();
            setTitle(areaTypeText + "自动站" + elementText + "观测数据");


        } else {
            if (AutoStationUtil.isCountryStation(elementType)) {
                // For the comprehensive element in single-time mode, the combined request replaces
                // the surface data call.
                if ("comprehensive".equals(this.elementType) && isSingleType) {

                    //综合实况数据(气温、相对湿度、降水量)
                    requestComprehData();
                    return;
                }
            }
            Call<WeatherData> call = Services.getMonitorService().getSurfData(time, element, elementType, countryCode, countyCode);
            call.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData data) {
                    // Stations with a level of 15 or more are dropped from both lists. A level
                    // that is not an integer makes parseInt throw.
                    curSurfData = data.getArriveList().stream().filter(data1 -> {
                        return Integer.parseInt(data1.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    lackList = data.getLackSta().stream().filter(strInfo -> {
                        return Integer.parseInt(strInfo.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    // isShowPop is a one-shot flag. When it is set, the popup is built instead of
                    // the markers and the flag is cleared.
                    if (isShowPop) {
                        //定制要素
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList,curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }


    }

    /**
     * 默认typeId的数据
     *
     */
    public void getAutoStationDataByCode(String time, String element, String elementType, String countryCode,
                                         String countyCode) {


        if (!AutoStationUtil.isCountryStation(elementType) &&
                (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            //过去3小时降水等
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");


        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(time, element, elementType, countryCode, countyCode);
            // The loading view is shown before the call and hidden in onComplete.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData data) {
                    curSurfData = data.getArriveList().stream().filter(data1 -> {
                        return Integer.parseInt(data1.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    lackList = data.getLackSta().stream().filter(strInfo -> {
                        return Integer.parseInt(strInfo.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    if (isShowPop) {
                        //定制要素
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList,curSurfData) ;
                    }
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
    public void onDistrictSearched(DistrictResult districtResult) {

        //1.返回基本信息，2.获取边界坐标点
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        com.amap.api.services.core.AMapException aMapException = districtResult.getAMapException();

        // AMap reports success through the exception object's error code, so success needs a
        // non-null exception carrying CODE_AMAP_SUCCESS.
        if (aMapException != null && districtResult.getAMapException().getErrorCode() == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            //搜索成功

            DistrictItem item = districtResult.getDistrict().get(0);
            if (item == null) {
                return;
            }

            //清除地图上已绘制行政区域
            clearPolyline();


            //获取边界计算坐标
            polyLines = item.districtBoundary();

            if (polyLines == null) {
                return;
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Each boundary string is drawn as its own polyline. The points of every part go into
            // one bounds, so the camera fits the whole area.
            for (String line : polyLines) {
                List<LatLng> list = AutoStationUtil.getPolylineFromString(line);
                PolylineOptions options = new PolylineOptions()
                        .width(5)
                        .addAll(list)
                        .color(Color.RED);


                //绘制边界线
                Polyline polyline = aMap.addPolyline(options);
                searchPolylines.add(polyline);

                for (LatLng latLng : list) {
                    builder.include(latLng);
                }
            }
            // The 50 is the padding around the bounds, in pixels.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            aMap.animateCamera(update);

            // Reloads data for the current adCode field, not for the code of the item returned.
            if (isSingleType) {

                searchElementData(adCode);
            } else {
                requestAnyTimeData(adCode);
            }
        } else {
            if (districtResult.getAMapException() != null) {
                //搜索异常
                ToastUtil.showToast(districtResult.getAMapException().getErrorCode());
            }
        }
    }

    /**
     * 风要素站点标注
     */
    private void addWindMarkerData(List<SurfData> station, MeteoWindSubElement subElement, int lackCount) {
        // The map is cleared before drawing so markers from the previous element do not stay on
        // screen.
        clearMap();
        if (station != null && station.size() > 0) {
            List<WindElementItem> items = new ArrayList<>();
            if (subElement == null) {
                // With no sub-element given, the first wind sub-element is used, so
                // subWindElements must not be empty.
                subElement = subWindElements.get(0);
            }
            if (isShowT30()) {
                // In top-30 mode the stations are sorted by the chosen wind speed, highest first
                // (o2 before o1).
                // Unknown sub-element names and element types other than "wind" return 0 and leave
                // the order as is. The caller's list is sorted in place.
                Collections.sort(station, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData surfWindData1 = o1.getSurfWindData();
                                SurfWindData surfWindData2 = o2.getSurfWindData();

                                float t1 = 0.0f, t2 = 0.0f;
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindS2Mi() * 10;
                                    t2 = surfWindData1.getWindS2Mi() * 10;
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindS10Mi() * 10;
                                    t2 = surfWindData1.getWindS10Mi() * 10;
                                } else if ("最大风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindSMax() * 10;
                                    t2 = surfWindData1.getWindSMax() * 10;
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindSInst() * 10;
                                    t2 = surfWindData1.getWindSInst() * 10;
                                } else if ("极大风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindSInstMax() * 10;
                                    t2 = surfWindData1.getWindSInstMax() * 10;
                                } else {
                                    return 0;
                                }
                                return Float.compare(t1, t2);
                        }
                        return 0;
                    }
                });
            }
            int count = 0;
            int countSuspicious = 0;
            int countError = 0;
            for (int i = 0; i < station.size(); i++) {
                SurfData surfData = station.get(i);
                float speed = 0f;
                float direction = 0f;
                int sq = 0;
                try {
                    Method speedMethod = subElement.getSpeedMethod();
                    Method directionMethod = subElement.getDirectionMethod();
                    // Values are read by reflection through the sub-element's getters. If any call
                    // fails, the exception is only logged and speed, direction and sq stay 0, so
                    // the station counts as a good-quality reading with speed 0.
                    speed = (Float) speedMethod.invoke(surfData.getSurfWindData());
                    direction = (Float) directionMethod.invoke(surfData.getSurfWindData());
                    Method sqMethod = subElement.getsQMethod();
                    Method dqMethod = subElement.getdQMethod();
                    // sq 1 marks a suspicious value and sq 2 an error value; any other value
                    // counts as good. A missing quality getter gives 0.
                    sq = sqMethod == null ? 0 : (Integer) sqMethod.invoke(surfData.getSurfWindData());
                    Integer dq = dqMethod == null ? 0 : (Integer) dqMethod.invoke(surfData.getSurfWindData());
                    if (sq == 1) {
                        countSuspicious++;
                    } else if (sq == 2) {
                        countError++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isShowT30()) {
                    // Because the list was sorted high to low, stopping at 30 items keeps the 30
                    // fastest stations.
                    if (items.size() >= 30) {
                        break;
                    }
                    // Speeds above 9999 are skipped in top-30 mode, so they get no placeholder
                    // item and do not use up one of the 30 places.
                    if (speed > 9999) {
                        continue;
                    }
                }
                // A speed below 9999 counts as a real reading. Anything else is drawn with the
                // 999999f placeholder for speed and direction and is not counted in count.
                if (speed < 9999) {
                    if (AutoStationUtil.isArea(stationType)) {
                        String type = surfData.getType();
                        String level = surfData.getLevel();
                        // A type of "1" is checked before level, so a type-1 station is tagged "1"
                        // even if its level is "19". The else-if chains add each station at most
                        // once, and only when the checkbox for its quality class is checked.
                        if ("1".equals(type)) {
                            if (cbOk.isChecked() && sq != 1 && sq != 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                            } else if (cbError.isChecked() && sq == 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && sq != 1 && sq != 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                            } else if (cbError.isChecked() && sq == 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                            }
                        } else {
                            if (cbOk.isChecked() && sq != 1 && sq != 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction));
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction));
                            } else if (cbError.isChecked() && sq == 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction));
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && sq != 1 && sq != 2) {
                            count++;
                            items.add(new WindElementItem(surfData, speed, direction));
                        } else if (cbSuspicious.isChecked() && sq == 1) {
                            count++;
                            items.add(new WindElementItem(surfData, speed, direction));
                        } else if (cbError.isChecked() && sq == 2) {
                            count++;
                            items.add(new WindElementItem(surfData, speed, direction));
                        }
                    }
                } else {
                    items.add(new WindElementItem(surfData, 999999f, 999999f));
                }
            }
            // The error and suspicious boxes are turned on only when this data has stations of
            // that class. A box that is turned back on is rechecked only if the matching
            // remembered flag is set.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (countError == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (countSuspicious == 0) {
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
                // The subtitle shows how many stations were drawn and how many were not, plus
                // lackCount. For example, 120 stations with 100 drawn and lackCount 5 gives 100
                // and 25.
                showStationTimeSubTitle(count, station.size() - count + lackCount);
            } else {
                showStationTimeSubTitle(station.size(), lackCount);
            }
            // clusterRadius is given in dp and converted to pixels for this overlay.
            WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(WHAutoStationActivity.this, clusterRadius),
                    WHAutoStationActivity.this, false);
            windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A click on a cluster opens the dialog for the first station in it only.
                    ElementItem mClickItem = clusterItems.get(0);
                    // Hourly types open the hour dialog; all other types open the minute dialog.
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog(WHAutoStationActivity.this, mClickItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog(WHAutoStationActivity.this, mClickItem
                                .getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = windClusterOverlay;
        } else {
            showStationTimeSubTitle(station.size(), lackCount);
        }
    }


    // 站点标注数据
    private void addMakerData(List<StaInfoEntity> station, List<SurfData> stationData) {
        clearMap();
        if ("wind".equals(elementType)) {
            // The size of the station info list is passed on as the lack count.
            addWindMarkerData(stationData, subWindElements.get(subElementIndex), station.size());
        } else {
            // For 区域站 the station info list goes to the marker method. For other station types,
            // missing stations are drawn as red markers before the data markers.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(stationData, subElements.get(subElementIndex), station);
            } else {
                clearMap();
                addLackMakerToMap(station);
                addStationMarkersToMap(stationData, subElements.get(subElementIndex));
            }
        }
    }

    private void addAnyTimeMakerData(List<StaInfoEntity> allStation, List<SurfAnyTimeData> anyTimeList, String startTime, String endTime) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(anyTimeList, startTime, endTime, allStation);
        } else {
            // For types other than 区域站 in any-time mode, only the missing-station markers are
            // drawn.
            addLackMakerToMap(allStation);
        }
    }

    private void addLackMakerToMap(List<StaInfoEntity> staInfoEntities) {
        if (staInfoEntities != null && staInfoEntities.size() > 0) {
            List<StaInfoEntity> filterList = filterLackList(staInfoEntities);
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            // The anchor at (0.5, 1.0) puts the bottom centre of the red marker on the station
            // position.
            overlayOptions.anchor(0.5f, 1.0f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoEntity entity : filterList) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                // Coordinates pass through Utils.convertLatLng before they are plotted, the same
                // as in the other lack-marker methods.
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(entity);
                items.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(items);
            // The map keeps one multi-point click listener, so the overlay added last decides how
            // clicks are handled. The instanceof check ignores points whose object is of another
            // type. Returning true means the click is handled here.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof StaInfoEntity) {
                        showLackMakerInfo((StaInfoEntity) obj);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * When adCity contains "江夏", only stations whose county contains it are kept. Otherwise the
     * same list object that was passed in is returned, not a copy.
     */
    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> allStation) {
        List<StaInfoEntity> filterList = new ArrayList<>();
        if (adCity.isEmpty() || !adCity.contains("江夏")) {
            return allStation;
        } else {
            for (int i = 0; i < allStation.size(); i++) {
                StaInfoEntity staInfoEntity = allStation.get(i);
                if (staInfoEntity.getCounty().contains("江夏")) {
                    filterList.add(staInfoEntity);
                }
            }
            return filterList;
        }
    }

    private void addLack2MakerToMap(List<SurfData> staInfoEntities) {
        clearLackStation();
        if (staInfoEntities != null && staInfoEntities.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfData entity : staInfoEntities) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(entity);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfData) {
                        showLackMakerInfo((SurfData) obj);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> staInfoEntities) {
        clearLackStation();
        if (staInfoEntities != null && staInfoEntities.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfComprehAbsent entity : staInfoEntities) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(entity);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfComprehAbsent) {
                        AutoStationUtil.showLackStationInfo(WHAutoStationActivity.this, (SurfComprehAbsent) obj);
                    }
                    return true;
                }
            });
        }
    }

    private void addComprehMarkers(List<SurfComprehData> station, List<SurfComprehAbsent> lack, MeteoSubElement subElement) {
        clearMap();
        Method method = subElement.getMethod();
        String name = subElement.getName();
        // This copy of the element type keeps the value from the time of the call, and label
        // formatting uses it.
        String elementType = this.elementType;
        if (station != null && station.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {
                for (int i = 0; i < station.size(); i++) {
                    Float f = 0.0f;
                    SurfComprehData surfData = station.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    // A null value leaves f at 0.0, so the station is still labelled. The getter
                    // is called twice. A value that does not parse as a float throws
                    // NumberFormatException, which is not caught here.
                    if (method.invoke(surfData) != null) {
                        f = Float.parseFloat("" + method.invoke(surfData));
                    }
                    if (f != null) {
                        String valueStr = changeLabelValue(f, elementType);
                        items.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                    }
                }
                // Here clusterRadius is passed on as given, with no dp conversion.
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap,
                        items, clusterRadius,
                        WHAutoStationActivity.this);
                textMarkerClusterOverlay.setTextCriteria(null);
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        TextElementItem mClickItem = clusterItems.get(0);
                        SurfComprehData surfComprehData = mClickItem.getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(WHAutoStationActivity.this, surfComprehData);
                    }
                });
                markerOverlay = textMarkerClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // The lack markers are drawn even when there are no data stations.
        addLackComprehMakerToMap(lack);
        showStationTimeSubTitle(station.size(), lack.size());
    }

    /**
     * Builds the wind overlay for minute data. Speed and direction are read through reflected
     * getters that return strings.
     */
    private void addMinuteWindMaker(List<DsStationBean> dsList, MeteoWindSubElement subWindElement) {
        // A null or empty list leaves the overlay and subtitle untouched.
        if (dsList == null || dsList.size() <= 0) {
            return;
        }

        Method temMethod = subWindElement.getDirectionMethod(); //风向
        Method statusMethod = subWindElement.getSpeedMethod(); //风速

        Method dQualityMethod = subWindElement.getdQMethod();
        Method sQualityMethod = subWindElement.getsQMethod();

        int errorCount = 0; //异常
        int suspiciousCount = 0; //疑误
        int markerCount = 0;  //有数站数，即去掉长时无数、临时无数后显示的有数的站+可疑+异常数

        List<WindElementItem> clusterItemList = new ArrayList<>();
        for (DsStationBean ds : dsList) {
            Float speed = 0f;
            Float direc = 0f;

            int sQuality = 0;
            int dQuality = 0;

            try {

                speed = Float.parseFloat((String) statusMethod.invoke(ds));
                direc = Float.parseFloat((String) temMethod.invoke(ds));

                if (sQualityMethod != null)
                    sQuality = Integer.parseInt((String) sQualityMethod.invoke(ds));
                if (dQualityMethod != null)
                    dQuality = Integer.parseInt((String) dQualityMethod.invoke(ds));

                // Only the speed quality code drives the counts and the filters: 1 is suspicious,
                // 2 is error, and any other value counts as normal. Counting happens before the
                // speed < 9999 test, so stations with no data still add to these totals.
                if (sQuality == 1) {
                    suspiciousCount++;
                } else if (sQuality == 2) {
                    errorCount++;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Speeds of 9999 or more mean no data and produce neither a marker nor a markerCount
            // increment. If parsing fails, speed stays 0 and the quality stays 0, so the station
            // passes this test and is treated as normal.
            if (speed < 9999) {  //有数
                if (AutoStationUtil.isArea(stationType)) {
                    // The else-if chain adds each station at most once. A station appears only
                    // when the box for its quality class is checked.
                    if (cbOk.isChecked() && sQuality != 1 && sQuality != 2) {
                        markerCount++;
                        clusterItemList.add(new WindElementItem(ds, speed, direc));
                    } else if (cbSuspicious.isChecked() && sQuality == 1) {
                        markerCount++;
                        clusterItemList.add(new WindElementItem(ds, speed, direc));
                    } else if (cbError.isChecked() && sQuality == 2) {
                        markerCount++;
                        clusterItemList.add(new WindElementItem(ds, speed, direc));
                    }
                } else {
                    if (cbOk.isChecked() && sQuality != 1 && sQuality != 2) {
                        markerCount++;
                        clusterItemList.add(new WindElementItem(ds, speed, direc));
                    } else if (cbSuspicious.isChecked() && sQuality == 1) {
                        markerCount++;
                        clusterItemList.add(new WindElementItem(ds, speed, direc));
                    } else if (cbError.isChecked() && sQuality == 2) {
                        markerCount++;
                        clusterItemList.add(new WindElementItem(ds, speed, direc));
                    }
                }


            }
        }

        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()
                || (llQuality.getVisibility() == View.VISIBLE)) {
            // When a count is 0 the box is disabled. The error box keeps its checked state, while
            // the suspicious box below is also unchecked.
            if (errorCount == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);  //可用
                // Re-checks the box when entries of this kind return, if isErrorChecked says it
                // was checked before.
                if (isErrorChecked) {
                    cbError.setChecked(true); //根据上一次  选中
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (suspiciousCount == 0) {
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

            //在选中了质控的情况下 显示 质控的站数
            //无数站数恒为  总的站数(82)减去 当前的markercount
            int outageCount = 82 - markerCount;
            showStationTimeSubTitle(markerCount, outageCount);

        } else {
            // With no filter active, every station in dsList counts as having data. For example,
            // 70 stations give 70 and 12.
            showStationTimeSubTitle(dsList.size(), 82 - dsList.size());
        }


        // Unlike the text overlays, which receive clusterRadius unchanged, the wind overlay gets
        // the radius converted from dp to px.
        WindClusterOverlay overlay = new WindClusterOverlay(aMap, clusterItemList, DisplayUtil.dip2px(this, clusterRadius), this, false);

        overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterList) {

                // A cluster click always opens the dialog for the first station in the cluster.
                DsStationBean ds = ((ElementItem) clusterList.get(0)).getDsStationBean();
                // subElementIndex is read when the marker is clicked, not when the overlay is
                // built. The dialog therefore names whatever sub-element is selected at click
                // time.
                String eleName = subWindElements.get(subElementIndex).getName();

                AutoStationUtil.showElementMinuteDialog(WHAutoStationActivity.this, ds,
                        hourType, "wind", etSingleTimeValue.getText().toString(), eleName);
            }
        });
        markerOverlay = overlay;
    }

    /**
     * Builds text markers for minute data. total is added to the outage figure only when no
     * quality filter is active.
     */
    private void addMinuteMaker(List<DsStationBean> dsList, MeteoSubElement subElement, int total) {

        Method temMethod = subElement.getMethod(); //要素值
        Method statusMethod = subElement.getqMethod(); //质控码

        // Captured once so that the click dialog uses the element type that was current when the
        // overlay was built.
        String markType = elementType;  //由着elementType决定

        if (dsList != null && dsList.size() > 0) {
            int errorCount = 0; //异常
            int suspiciousCount = 0; //疑误
            int markerCount = 0;  //有数站数

            List<SurfData> lackDataList = new ArrayList<>();  //缺数站

            List<TextElementItem> clusterItemList = new ArrayList<>();
            try {
                for (DsStationBean ds : dsList) {

                    Object statusObj = temMethod.invoke(ds);
                    int status = 0;
                    // The quality getter is invoked twice, once for the null check and once for
                    // the parse.
                    if (statusMethod.invoke(ds) != null) {
                        // Only IllegalAccessException and InvocationTargetException are caught
                        // below. A non-numeric quality or value string throws
                        // NumberFormatException out of this method.
                        status = Integer.parseInt((String) statusMethod.invoke(ds));
                    }

                    if (status == 1) {
                        suspiciousCount++;
                    } else if (status == 2) {
                        errorCount++;
                    }

                    Float temData = 0f;

                    if (statusObj != null) {
                        temData = Float.parseFloat("" + statusObj);
                    }

                    // A null value is not counted in markerCount. It is shown as "lack" only while
                    // the normal box is checked.
                    if (statusObj != null && temData != null) {  //如果不为空，添加，否则作为缺数标注
                        String data = changeLabelValue(temData, markType);

                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && status != 1 && status != 2) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && status == 1) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && status == 2) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            }
                        } else {
                            if (cbOk.isChecked() && status != 1 && status != 2) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && status == 1) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && status == 2) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            }
                        }

                    } else {
                        //否则就是lack
                        if (cbOk.isChecked()) {

                            if (AutoStationUtil.isArea(stationType)) {
                                clusterItemList.add(new TextElementItem(ds, "lack", isShowName, cbStationNum.isChecked()));
                            } else {
                                clusterItemList.add(new TextElementItem(ds, "lack", isShowName, cbStationNum.isChecked()));
                            }
                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, clusterItemList, clusterRadius, this);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterList) {

                        // Only the first station of the clicked cluster is shown.
                        DsStationBean ds = clusterList.get(0).getDsStationBean();

                        String eleName = subElements.get(subElementIndex).getName();

                        AutoStationUtil.showElementMinuteDialog(WHAutoStationActivity.this, ds,
                                hourType, markType, etSingleTimeValue.getText().toString(), eleName);
                    }
                });
                // markerOverlay is assigned only after the whole list has been built. If a failure
                // occurs, the previous overlay reference is kept.
                markerOverlay = overlay;

            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }

            // This runs even when a reflection failure stopped the loop early, so the counts may
            // cover only the stations processed before the failure.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()
                    || (llQuality.getVisibility() == View.VISIBLE)) {

                if (errorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);  //可用
                    if (isErrorChecked) {
                        cbError.setChecked(true); //根据上一次  选中
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) {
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

                // The outage count is derived from stationLackList. For example, a list of 100
                // with 70 shown markers gives 30. stationLackList must be non-null here.
                int outageCount = stationLackList.size() - markerCount;
                showStationTimeSubTitle(markerCount, outageCount);
            } else {
                //通过本地数据+无数站生成 无数站
                showStationTimeSubTitle(stationLackList.size() - lackDataList.size(), total + lackDataList.size());
            }

            // Lack markers are added only when there is at least one entry.
            if (lackDataList.size() > 0) {
                addLack2MakerToMap(lackDataList);
            }

        } else {
            // With an empty or null dsList, no overlay is built and markerOverlay keeps its
            // previous value.
            showStationTimeSubTitle(0, stationLackList.size());
        }

    }

    /**
     * Builds text markers for hourly surface data. The element value and its quality code come
     * from a sub-object chosen by elementType.
     */
    private void addStationMarkersToMap(List<SurfData> tList, MeteoSubElement subElement) {

        Method temMethod = subElement.getMethod(); //温度、降水量等计算方法
        //根据要素类型 生成要素方法
        String markType = elementType;

        // The weather code table must be ready before any label is built for the "other" element.
        if (markType.equals("other")) { //天气现象
            initWeatherCode();
        }

        int errorCount = 0; //异常
        int suspiciousCount = 0; //疑误
        int markerCount = 0; //有数站数

        // The same element descriptor supplies both the getter for each station's sub-object and
        // the overlay's text criteria.
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(markType);


        if (tList != null && tList.size() > 0) {
            List<SurfData> lackDataList = new ArrayList<>();
            List<TextElementItem> clusterItemList = new ArrayList<>();
            int dQuality = 0;  //状态 质控码

            // 任一反射调用失败即停止遍历，且不再生成标注图层
            try {
                for (int i = 0; i < tList.size(); i++) {

                    SurfData ds = tList.get(i);
                    String type = ds.getType();
                    String isOcean = ds.getLevel();

                    Float temData = 0f;
                    Object low = singleMeteoElement.getElementMethod().invoke(ds);
                    // Reset for every station because dQuality lives outside the loop; without it
                    // a station with no quality method or a null sub-object would inherit the
                    // previous station's code.
                    dQuality = 0;
                    if ((subElement.getqMethod() != null) && low != null) {
                        // The quality code is read from the sub-object returned by the element
                        // getter, not from the SurfData itself, and it must be an Integer.
                        dQuality = (Integer) subElement.getqMethod().invoke(low);
                    }

                    if (dQuality == 1) {
                        suspiciousCount++;
                    } else if (dQuality == 2) {
                        errorCount++;
                    }

                    // The value getter is also applied to the sub-object low.
                    Object temObj = temMethod.invoke(low);  //temObj是否为空
                    if (temObj != null) {
                        temData = Float.parseFloat(temMethod.invoke(low) + "");
                    }

                    if (low != null && temData != null) {  //如果不为空，添加，否则作为缺数标注
                        String data = changeLabelValue(temData, markType);
                        if (AutoStationUtil.isArea(stationType)) {
                            // The "1" and "19" tags are passed only for this station type. A
                            // station with type "1" takes the "1" tag even when its level is "19".
                            if ("1".equals(type)) {
                                if (cbOk.isChecked() && dQuality != 1 && dQuality != 2) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && dQuality == 1) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && dQuality == 2) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, "1", isShowName, cbStationNum.isChecked()));
                                }
                            } else if ("19".equals(isOcean)) {
                                if (cbOk.isChecked() && dQuality != 1 && dQuality != 2) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && dQuality == 1) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && dQuality == 2) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, "19", isShowName, cbStationNum.isChecked()));
                                }
                            } else {
                                if (cbOk.isChecked() && dQuality != 1 && dQuality != 2) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && dQuality == 1) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && dQuality == 2) {
                                    markerCount++;
                                    clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && dQuality != 1 && dQuality != 2) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && dQuality == 1) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && dQuality == 2) {
                                markerCount++;
                                clusterItemList.add(new TextElementItem(ds, data, isShowName, cbStationNum.isChecked()));
                            }
                        }
                    } else {
                        //否则就是lack
                        if (cbOk.isChecked()) {

                            if (AutoStationUtil.isArea(stationType)) {
                                if ("1".equals(type)) {
                                    clusterItemList.add(new TextElementItem(ds, "lack", "1", isShowName, cbStationNum.isChecked()));
                                } else if ("19".equals(isOcean)) {
                                    clusterItemList.add(new TextElementItem(ds, "lack", "19", isShowName, cbStationNum.isChecked()));
                                } else
                                    clusterItemList.add(new TextElementItem(ds, "lack", isShowName, cbStationNum.isChecked()));
                            } else
                                clusterItemList.add(new TextElementItem(ds, "lack", isShowName, cbStationNum.isChecked()));

                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, clusterItemList, clusterRadius, this);
                // Applied before the listener is attached and before the overlay is published
                // through markerOverlay.
                overlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                //设置点击事件
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterList) {

                        SurfData ds = clusterList.get(0).getSurfData();

                        // Hour types open the hour dialog, which also receives stationTypeText.
                        // All other types open the minute dialog.
                        if (AutoStationUtil.isHourType(hourType)) {

                            String eleSteName = subElements.get(subElementIndex).getName();
                            Log.d("AutoStationActivity", "name: " + eleSteName);

                            AutoStationUtil.showElementHourDialog(WHAutoStationActivity.this, ds, hourType,
                                    markType, stationTypeText);

                        } else {
                            AutoStationUtil.showElementMinuteDialog(WHAutoStationActivity.this, ds, hourType,
                                    markType);
                        }
                    }
                });
                markerOverlay = overlay;

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()
                    || (llQuality.getVisibility() == View.VISIBLE)) {  //如果选择了其中一项，在上面标注质控情况的站数
                if (errorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);  //可用
                    if (isErrorChecked) {
                        cbError.setChecked(true); //根据上一次  选中
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) {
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
                // Stations without a marker plus stations already known to be missing. For
                // example, 120 current, 100 shown and 5 in lackList give 25. Both curSurfData and
                // lackList must be non-null.
                int outageCount = curSurfData.size() - markerCount + lackList.size();
                showStationTimeSubTitle(markerCount, outageCount);
            } else {
                showStationTimeSubTitle(curSurfData.size() - lackDataList.size(), lackList.size() + lackDataList.size());
            }

            if (lackDataList.size() > 0) {
                addLack2MakerToMap(lackDataList);
            }

        } else {
            // With an empty or null tList, only lackList is reported, so lackList must be
            // non-null.
            showStationTimeSubTitle(0, lackList.size());
        }
    }

    /**
     * 根据当前的要素和时刻要素信息，传递值给map对象
     *
     * @param list         获取到的数据list
     * @param meteoSubEle  要素
     * @param lackDataList 缺测的站数据
     */
    private void addStationMarkersToMap(List<SurfData> list, MeteoSubElement meteoSubEle, List<StaInfoEntity> lackDataList) {
        // Copied into a local so the click listener keeps the element type these markers were
        // built with, even if elementType changes later.
        String ele = elementType;
        // Getter for the selected sub-element value, invoked on the element data object in the
        // marker loop.
        Method method = meteoSubEle.getMethod();
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(ele);
        List<SurfData> sortSurfNotNull = new ArrayList<>();
        List<SurfData> sortSurfNull = new ArrayList<>();
        List<SurfData> lstFilter = filterStationData(list);

        // If the filtered list is null or empty, nothing is split or sorted and the marker loop is
        // skipped. Only missing-data stations can then be drawn.
        if (lstFilter != null && lstFilter.size() > 0) {
            // Each station goes into the null or non-null list according to the field that matches
            // subElementType. The strings must match these literals exactly. A sub-element not
            // named here puts the station in neither list, so it is neither drawn nor counted.
            switch (elementType) {
                case "temp":   //分类成非空数据
                    for (SurfData sdData : lstFilter) {
                        SurfTempData tempData = sdData.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (tempData.getTemperature() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (tempData.getTempMax() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (tempData.getTempMin() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
                case "wind":   //风要素

                    for (SurfData sdData : lstFilter) {
                        SurfWindData windData = sdData.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS2Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS10Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (windData.getWindSMax() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (windData.getWindSInst() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (windData.getWindSInstMax() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
                case "vis":   //能见度要素
                    for (SurfData sdData : lstFilter) {
                        SurfVisData visData = sdData.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (visData.getVis1Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (visData.getVisMin() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (visData.getVis10Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
                case "pre":   //降水要素

                    for (SurfData sdData : lstFilter) {
                        SurfPreData preData = sdData.getSurfPreData();
                        // Only precipitation tolerates a missing data object. Such a station is
                        // skipped entirely rather than listed as null.
                        if (preData != null) {
                            if ("过去1小时降水".equals(subElementType)) {
                                if (preData.getPre1H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (preData.getPre3H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (preData.getPre6H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (preData.getPre12H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (preData.getPre24H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("累计降水".equals(subElementType)) {
                                if (preData.getPre() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            }
                        }
                    }
                    break;
                case "prs":  //气压要素
                    for (SurfData sdData : lstFilter) {
                        SurfPrsData prsData = sdData.getSurfPrsData();
                        // Pressure has a single field, so subElementType is not consulted.
                        if (prsData.getPressure() == null) {
                            sortSurfNull.add(sdData);
                        } else {
                            sortSurfNotNull.add(sdData);
                        }
                    }
                    break;
                case "hum":   //湿度要素
                    for (SurfData sdData : lstFilter) {
                        SurfHumData humData = sdData.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (humData.getHumidity() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (humData.getDpt() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
            }

            //把非空的数组按要素值从大到小排序
            Collections.sort(sortSurfNotNull, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData info1, SurfData info2) {
                    switch (elementType) {
                        case "temp":
                            SurfTempData tempData1 = info1.getSurfTempData();
                            SurfTempData tempData2 = info2.getSurfTempData();

                            if ("当前气温".equals(subElementType)) {
                                if (tempData2.getTemperature() == null) {
                                    return 999999;
                                }
                                if (tempData1.getTemperature() == null) {
                                    return (int) (tempData2.getTemperature() * 10 - 999999f * 10);
                                }
                                return Float.compare(tempData2.getTemperature(), tempData1.getTemperature());
                            } else if ("最高气温".equals(subElementType)) {
                                if (tempData2.getTempMax() == null) {
                                    return 999999;
                                }
                                if (tempData1.getTempMax() == null) {
                                    return (int) (tempData2.getTempMax() * 10 - 999999f * 10);
                                }
                                return Float.compare(tempData2.getTempMax(), tempData1.getTempMax());
                            } else if ("最低气温".equals(subElementType)) {
                                if (tempData2.getTempMin() == null) {
                                    return 999999;
                                }
                                if (tempData1.getTempMin() == null) {
                                    return (int) (tempData2.getTempMin() * 10 - 999999f * 10);
                                }
                                return Float.compare(tempData2.getTempMin(), tempData1.getTempMin());
                            }
                            break;
                        case "wind":   //风要素
                            SurfWindData windData1 = info1.getSurfWindData();
                            SurfWindData windData2 = info2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS2Mi() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindS2Mi() == null) {
                                    return (int) (windData2.getWindS2Mi() * 10 - 999999f * 10);
                                }
                                return Float.compare(windData2.getWindS2Mi(), windData1.getWindS2Mi());
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS10Mi() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindS10Mi() == null) {
                                    return (int) (windData2.getWindS10Mi() * 10 - 999999f * 10);
                                }
                                return Float.compare(windData2.getWindS10Mi(), windData1.getWindS10Mi());
                            } else if ("最大风向风速".equals(subElementType)) {
                                if (windData2.getWindSMax() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindSMax() == null) {
                                    return (int) (windData2.getWindSMax() * 10 - 999999f * 10);
                                }
                                return Float.compare(windData2.getWindSMax(), windData1.getWindSMax());
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                if (windData2.getWindSInst() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindSInst() == null) {
                                    return (int) (windData2.getWindSInst() * 10 - 999999f * 10);
                                }
                                return Float.compare(windData2.getWindSInst(), windData1.getWindSInst());
                            } else if ("极大风向风速".equals(subElementType)) {
                                if (windData2.getWindSInstMax() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindSInstMax() == null) {
                                    return (int) (windData2.getWindSInstMax() * 10 - 999999f * 10);
                                }
                                return Float.compare(windData2.getWindSInstMax(), windData1.getWindSInstMax());
                            }
                            break;
                        case "vis":   //能见度要素
                            SurfVisData visData1 = info1.getSurfVisData();
                            SurfVisData visData2 = info2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (visData2.getVis1Mi() == null) {
                                    return 999999;
                                }
                                if (visData1.getVis1Mi() == null) {
                                    return (int) (visData2.getVis1Mi() * 10 - 999999f * 10);
                                }
                                return Float.compare(visData2.getVis1Mi(), visData1.getVis1Mi());
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (visData2.getVisMin() == null) {
                                    return 999999;
                                }
                                if (visData1.getVisMin() == null) {
                                    return (int) (visData2.getVisMin() * 10 - 999999f * 10);
                                }
                                return Float.compare(visData2.getVisMin(), visData1.getVisMin());
                            }
                            break;
                        case "pre":   //降水要素
                            SurfPreData preData1 = info1.getSurfPreData();
                            SurfPreData preData2 = info2.getSurfPreData();
                            if ("过去1小时降水".equals(subElementType)) {
                                if (preData2.getPre1H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre1H() == null) {
                                    return (int) (preData2.getPre1H() * 10 - 999999f * 10);
                                }
                                return Float.compare(preData2.getPre1H(), preData1.getPre1H());
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (preData2.getPre3H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre3H() == null) {
                                    return (int) (preData2.getPre3H() * 10 - 999999f * 10);
                                }
                                return Float.compare(preData2.getPre3H(), preData1.getPre3H());
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (preData2.getPre6H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre6H() == null) {
                                    return (int) (preData2.getPre6H() * 10 - 999999f * 10);
                                }
                                return Float.compare(preData2.getPre6H(), preData1.getPre6H());
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (preData2.getPre12H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre12H() == null) {
                                    return (int) (preData2.getPre12H() * 10 - 999999f * 10);
                                }
                                return Float.compare(preData2.getPre12H(), preData1.getPre12H());
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (preData2.getPre24H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre24H() == null) {
                                    return (int) (preData2.getPre24H() * 10 - 999999f * 10);
                                }
                                return Float.compare(preData2.getPre24H(), preData1.getPre24H());
                            } else if ("累计降水".equals(subElementType)) {
                                if (preData2.getPre() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre() == null) {
                                    return (int) (preData2.getPre() * 10 - 999999f * 10);
                                }
                                return Float.compare(preData2.getPre(), preData1.getPre());
                            }
                            break;
                        case "prs":  //气压要素
                            SurfPrsData prsData1 = info1.getSurfPrsData();
                            SurfPrsData prsData2 = info2.getSurfPrsData();
                            if (prsData1 == null || prsData2 == null) {
                                return -1;
                            } else {
                                return (int) ((prsData2.getPressure() == null ? 9999999f : prsData2.getPressure() - (prsData1.getPressure() == null ? 999999f : prsData1.getPressure())));
                            }

                        case "hum":   //湿度要素
                            SurfHumData humData1 = info1.getSurfHumData();
                            SurfHumData humData2 = info2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                if (humData2.getHumidity() == null) {
                                    return 999999;
                                }
                                if (humData1.getHumidity() == null) {
                                    return (int) (humData2.getHumidity() * 10 - 999999f * 10);
                                }
                                return Float.compare(humData2.getHumidity(), humData1.getHumidity());
                            } else if ("露点温度".equals(subElementType)) {
                                if (humData2.getDpt() == null) {
                                    return 999999;
                                }
                                if (humData1.getDpt() == null) {
                                    return (int) (humData2.getDpt() * 10 - 999999f * 10);
                                }
                                return Float.compare(humData2.getDpt(), humData1.getDpt());
                            }
                            break;
                    }
                    // Sub-element types without a branch above reach this return and compare as
                    // equal, so the list stays in filtered order. 10分钟平均水平能见度 is one such type.
                    return 0;
                }
            });
            //添加空值列表到非空列表后面
            sortSurfNotNull.addAll(sortSurfNull);
        }
        // 需要在地图上添加的marker列表
        List<TextElementItem> markerItem = new ArrayList<>();
        int errorNum = 0;
        int suspiciousNum = 0;
        int areaNum = 0;   //统计显示的测站个数
        if (sortSurfNotNull.size() > 0) {
            try {
                for (int i = 0; i < sortSurfNotNull.size(); i++) {
                    SurfData surfData = sortSurfNotNull.get(i);
                    // Stays 0f when the element data or its value is null, and that 0f is what
                    // changeLabelValue receives outside T30 mode.
                    Float value = 0f;
                    Float tempValue = 0.0f;
                    // Reads the element's data object from the station by reflection, then reads
                    // the sub-element value from it. The cast assumes the getter returns Float.
                    Object eleData = singleMeteoElement.getElementMethod().invoke(surfData);//获取要素数据
                    if (eleData != null) {
                        tempValue = (Float) method.invoke(eleData);//获取当前要素的值
                    }
                    // Without a quality getter, every station counts as normal.
                    int quality = 0;
                    if (meteoSubEle.getqMethod() != null)
                        quality = (int) meteoSubEle.getqMethod().invoke(eleData);//获取质量控制

                    // Quality 1 counts as suspicious, 2 as error, and any other value as normal.
                    // The counts cover every sorted station before the T30 and checkbox filters.
                    // They decide whether the quality checkboxes are enabled, even for stations
                    // that are not drawn.
                    if (quality == 1) {
                        suspiciousNum++;
                    } else if (quality == 2) {
                        errorNum++;
                    }
                    //显示T30数据，要素值异常的不显示
                    if (isShowT30()) {
                        if ("vis".equals(elementType)) {
                            if (tempValue == null || tempValue > 99999f) {
                                continue;
                            }
                        } else if ("pre".equals(elementType)) {
                            if (tempValue == null || tempValue > 999990f || tempValue < 0f) {
                                continue;
                            }
                        } else {
                            if (tempValue == null || tempValue > 9999f) {
                                continue;
                            }
                        }
                    }

                    if (eleData != null && tempValue != null) {
                        value = tempValue;
                    }
                    // 转换为标签文字
                    String valueStr = changeLabelValue(value, ele);

                    // 按站点类型和级别区分显示
                    String stationType = surfData.getType();
                    String level = surfData.getLevel();
                    //统计显示的站点数目
                    if ("1".equals(stationType)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "1", isShowName, cbStationNum.isChecked()));
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "1", isShowName, cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && quality == 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "1", isShowName, cbStationNum.isChecked()));
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "19", isShowName, cbStationNum.isChecked()));
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "19", isShowName, cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && quality == 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "19", isShowName, cbStationNum.isChecked()));
                        }
                    } else {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && quality == 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Missing-data stations are added only when the normal checkbox is checked and T30 mode is
        // off. They are appended after the value markers and are not counted in areaNum.
        if (cbOk.isChecked() && !isShowT30()) {
            if (lackDataList != null && lackDataList.size() > 0) {
                for (int i = 0; i < lackDataList.size(); i++) {
                    StaInfoEntity staInfoEntity = lackDataList.get(i);
                    String type = staInfoEntity.getType();
                    String level = staInfoEntity.getLevel();
                    if ("1".equals(type)) {
                        markerItem.add(new TextElementItem(staInfoEntity, "lack", "1"));
                    } else if ("19".equals(level)) {
                        markerItem.add(new TextElementItem(staInfoEntity, "lack", "19"));
                    } else {
                        markerItem.add(new TextElementItem(staInfoEntity, "lack"));
                    }
                }
            }
        }
        // T30 mode keeps the first 30 markers. These are the 30 highest valid values, since the
        // list is sorted and missing-data markers are not added in this mode. With 45 markers, 30
        // are kept and areaNum becomes 30. With 12 markers, areaNum becomes 12.
        if (isShowT30()) {
            if (markerItem.size() >= 30) {
                markerItem = markerItem.subList(0, 30);
                areaNum = 30;
            } else if (markerItem.size() < 30) {
                areaNum = markerItem.size();
            }
        }
        //显示质量控制信息
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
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

            if (suspiciousNum == 0) {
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
            // The second count is the stations not drawn plus the missing-data stations. For
            // example, 120 stations with 100 drawn and 15 missing give 20 + 15 = 35. lackDataList
            // must be non-null here and in the else branch.
            int lackNum = curSurfData.size() - areaNum;
            int lackT30Num = lackNum + lackDataList.size();
            showStationTimeSubTitle(areaNum, lackT30Num);
        } else {
            showStationTimeSubTitle(curSurfData.size(), lackDataList.size());
        }
        //设置聚合半径
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 20;  //聚合半径
            }
        } else
            clusterRadius = 0;  //默认不用聚合
        // A new overlay is built on every call and becomes markerOverlay at the end.
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, markerItem, clusterRadius, WHAutoStationActivity.this);
        overlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // The first item of the clicked cluster decides what is shown. With a nonzero
                // radius, the other stations in the cluster are not shown. When that item carries
                // SurfData, the hour or minute dialog opens; otherwise the missing-station info is
                // shown.
                SurfData surData = clusterItems.get(0).getSurfData();
                StaInfoEntity staData = clusterItems.get(0).getData();

                if (surData != null) {
                    // Hour types pass stationTypeText to the dialog; minute types do not use it.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(WHAutoStationActivity.this, surData, hourType, ele, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(WHAutoStationActivity.this, surData, hourType, ele);
                    }
                } else {
                    showLackMakerInfo(staData);//显示缺测的站信息
                }
            }
        });
        markerOverlay = overlay;
    }

    //选中江夏时只保留江夏的站点
    private List<SurfData> filterStationData(List<SurfData> surfDataList) {
        // Filters only when the chosen city contains "江夏". Otherwise it returns the same list it
        // was given.
        if (!adCity.isEmpty() && adCity.contains("江夏")) {
            List<SurfData> filtered = new ArrayList<>();
            for (int i = 0; i < surfDataList.size(); i++) {
                SurfData data = surfDataList.get(i);
                if (data.getCounty().contains("江夏")) {
                    filtered.add(data);
                }
            }
            return filtered;
        }
        return surfDataList;
    }

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> surfDataList, final String startTime, final String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement singleMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        if (surfDataList != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<>();
            for (SurfAnyTimeData data : surfDataList) {
                // If the element has no getter or the call throws, the value stays 0. For rain
                // that label is then blank.
                float value = 0;
                try {
                    Method method = singleMeteoElement.getElementMethod();
                    if (method != null) {
                        value = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This overload neither sorts nor caps, and adds no missing-data stations.
                items.add(new TextAnyTimeElementItem(data, changeLabelValue(value, eleType), isShowName, cbStationNum.isChecked()));
            }
            TextAnyTimeMarkerClusterOverlay mClusterOverlay =
                    new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);


            //设置聚合状态Marker上的文字显示的规则
            mClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());


            mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> aMapItemList) {

                    // The hour or minute dialog is chosen from hourType and uses the first item in
                    // the cluster.
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(WHAutoStationActivity.this,
                                aMapItemList.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(WHAutoStationActivity.this,
                                aMapItemList.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    }
                }
            });
            markerOverlay = mClusterOverlay;
        }
    }
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> surfDataList, final String startTime, final String endTime, List<StaInfoEntity> lackStaList) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement singleMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> items = new ArrayList<>();
        if (surfDataList != null && surfDataList.size() > 0) {
            if (isShowT30()) {
                Collections.sort(surfDataList, new Comparator<SurfAnyTimeData>() {

                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {

                        int compare = 0;
                        switch (eleType) {
                            case "pre":
                                // Rain, max humidity, snow depth and
                                // max temperature sort high to low; min humidity and min
                                // temperature sort low to high. Any other element type returns 0
                                // and keeps the incoming order.
                                compare = Float.compare(o2.getPre(), o1.getPre());
                                break;
                            case "humMax":
                                compare = Float.compare(o2.getMaxHum(), o1.getMaxHum());
                                break;
                            case "humMin":
                                compare = Float.compare(o1.getMinHum(), o2.getMinHum());
                                break;
                            case "other":
                                compare = Float.compare(o2.getSnowDepth(), o1.getSnowDepth());
                                break;
                            case "tempMax":
                                compare = Float.compare(o2.getTempMax(), o1.getTempMax());
                                break;
                            case "tempMin":
                                compare = Float.compare(o1.getTempMin(), o2.getTempMin());
                                break;
                        }

                        return compare;
                    }
                });
            }


            for (SurfAnyTimeData data : surfDataList) {
                float value = 0;
                try {
                    Method method = singleMeteoElement.getElementMethod();
                    if (method != null) {
                        value = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // In top-30 mode the list is already ranked, so the loop stops at 30 items.
                    // Values above 9999 are skipped and do not count toward the 30.
                    if (items.size() >= 30) {
                        break;
                    }
                    if (value > 9999) {
                        continue;
                    }

                }
                // Type "1" is checked before level "19", so a station matching both gets the "1"
                // tag.
                if ("1".equals(data.getType())) {
                    items.add(new TextAnyTimeElementItem(data, changeLabelValue(value, eleType), "1", isShowName, cbStationNum.isChecked()));
                } else if ("19".equals(data.getLevel())) {
                    items.add(new TextAnyTimeElementItem(data, changeLabelValue(value, eleType), "19", isShowName, cbStationNum.isChecked()));
                } else {
                    items.add(new TextAnyTimeElementItem(data, changeLabelValue(value, eleType), isShowName, cbStationNum.isChecked()));
                }
            }
        }
        //缺测GIS站---start
        if (!isShowT30() && lackStaList != null && lackStaList.size() > 0) {
            for (int i = 0; i < lackStaList.size(); i++) {
                StaInfoEntity table = lackStaList.get(i);
                String type = table.getType();
                String level = table.getLevel();

                if ("1".equals(type)) {
                    items.add(new TextAnyTimeElementItem(table, "lack", "1"));
                } else if ("19".equals(level)) {
                    items.add(new TextAnyTimeElementItem(table, "lack", "19"));
                } else {
                    items.add(new TextAnyTimeElementItem(table, "lack"));
                }

            }
        }
        //缺测GIS站---end
        TextAnyTimeMarkerClusterOverlay mClusterOverlay =
                new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);


        //设置聚合状态Marker上的文字显示的规则
        mClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());

        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> aMapItemList) {

                // Only the first item of a clicked cluster is used. An item without surface data
                // is a station with missing data, so it shows station info instead of the element
                // dialog.
                SurfAnyTimeData anyTimeData = aMapItemList.get(0).getSurfAnyTimeData();
                StaInfoEntity sta = aMapItemList.get(0).getData();
                if (anyTimeData != null) {

                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(WHAutoStationActivity.this,
                                anyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(WHAutoStationActivity.this,
                                anyTimeData, hourType, eleType, startTime, endTime);
                    }
                } else {
                    //点击的数据是缺测GIS站
                    showLackMakerInfo(sta);
                }
            }
        });
        markerOverlay = mClusterOverlay;
    }

    private void showLackMakerInfo(StaInfoEntity t) {
        AutoStationUtil.showLackStationInfo(this, t);
    }

    private void showLackMakerInfo(SurfData t) {
        AutoStationUtil.showLackStationInfo(this, t);
    }

    public void searchElementData(String adCode) {
        String formAdCode = adCode;
        // The whole province clears the code, so the area query paths run instead of the by-code
        // ones.
        if (areaTypeText.equals("湖北省")) {
            formAdCode = "";
        }
        // Comprehensive data disables the quality box. Leaving it restores the check only if
        // isOkChecked is true.
        boolean isOtherType = "comprehensive".equals(elementType);
        if (isOtherType) {
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(getResources().getColor(com.fensarel.nwapp_wh.R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            if (isOkChecked)
                cbOk.setChecked(true);
            cbOk.setTextColor(getResources().getColor(com.fensarel.nwapp_wh.R.color.dark_blue));
        }
        // The quality row shows only in value mode with single type.
        if (!isShowColor) {
            cbColorCardOk.setVisibility(View.GONE);
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        } else {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        }


        String elementTypeTxt = elementTextMap.get(elementType);
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        // For "其他" the title uses the sub-element name. The weather code icon shows only for
        // "现在天气".
        if ("其他".equals(elementTypeTxt)) {
            elementTypeTxt = subElementType;
            if (elementTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + "自动站" + elementTypeTxt + "观测数据");
        setColorCardVisibility(isShowColor && isShowColorCard());

        String eleType = elementType;

        if (isShowColor) {
            Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + elementTypeTxt);

            // While the flag is set, this call only builds the sub-element pop and clears the
            // flag; no color map is drawn.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(isShowColor && isShowColorCard());
                SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                // Order matters here. Area-station hourly rain takes its own list first. Then any
                // area station or minute data uses the minute list. Only national-station hourly
                // data uses the hour list.
                if ("wind".equals(elementType)) {//风：风速色斑图，同 WHAutoStationFragment
                    subWindElements = MeteoElementUtil.getWindSubElements();
                } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {//区域站雨量小时数据
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else if (!AutoStationUtil.isCountryStation(stationType) || !AutoStationUtil.isHourType(hourType)) {//区域站或分钟数据
                    subElements = singleMeteoElement.getSubMinuteElements();
                } else {
                    //国家站小时数据
                    subElements = singleMeteoElement.getSubHourElements();
                }

                if (isShowColor) {
                    setColorCardVisibility(isShowColor && isShowColorCard());
                    // The empty check uses the cleared code, but the by-code branch passes
                    // adCodeOrigin.
                    if (TextUtils.isEmpty(formAdCode)) {
                        // Snow depth is drawn as element "other" with getSnowDepth only on the
                        // province path.
                        if ("otherSnow".equals(elementType)) {//雪深
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            showColorMap(hourType, areaType, stationType,
                                    elementType, "wind".equals(elementType) ? subWindElements.get(subElementIndex).getSpeedMethod().getName() : subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType,
                                elementType, "wind".equals(elementType) ? subWindElements.get(subElementIndex).getSpeedMethod().getName() : subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }
        if (!isShowColor) {//数值查询
            String inputTime = etSingleTimeValue.getText().toString();
            String valueTime;
            if (AutoStationUtil.isHourType(hourType)) {//小时-----------------
                // A ":00:00" is appended to the hour string, and ":00" to the minute string, to
                // make a full time to the second.
                valueTime = Formator.getTimeStrByAmount(inputTime, "yyyy-MM-dd HH",
                        "yyyy-MM-dd HH", -8, 11) + ":00:00";
            } else {//分钟-----------------------------
                valueTime = Formator.getTimeStrByAmount(inputTime, "yyyy-MM-dd HH:mm",
                        "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            }

            if (TextUtils.isEmpty(formAdCode)) {
                getAutoStationData(areaType, stationType, hourType, elementType, valueTime
                );
            } else {
                getAutoStationDataByCode(formAdCode, elementType, stationType, hourType, valueTime
                );
            }
        }
        isShowRadarIcon();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Maps the zoom to the seek bar as zoom minus 4, and the label shows progress plus
                // 1. For example, zoom 10.7 gives progress 6 and label "7".
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));

                float seekBarProgress = zoom;
                // Caps the value used for the label margin at 9. The top margin is (8 - (int value
                // - 3)) * 10 dp, so zoom 5 gives 60 dp and any zoom from 10 up gives 20 dp.
                if (zoom >= 10) {
                    seekBarProgress = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(WHAutoStationActivity.this, 3), DisplayUtil.dip2px(WHAutoStationActivity.this,
                        ((9 - 1) - ((int) seekBarProgress - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);


            }
        });
    }

    /**
     * 改变标注文本
     */
    public String changeLabelValue(Float value, String clickTYpe) {
        // A null value is treated as 0.
        if (null == value) {
            value = 0.0f;
        }
        String resultSend = "0";
        Float valueResult = value;
        if ("pre".equals(clickTYpe)) {

            // This check comes before the zero check, so 999990 shows "0" rather than a blank.
            if (valueResult == 999990) {
                return resultSend;
            }
            // Zero and values over 9999 show nothing, and -0.1 shows "*". Any other rain value
            // rounds up, so 2.1 shows "3".
            if (valueResult == 0 || valueResult > 9999) {
                return "";
            } else if (valueResult == -0.1f) {
                return "*";
            }

            resultSend = String.valueOf((int) Math.ceil(valueResult));
        } else if ("temp".equals(clickTYpe) ||
                "tempMax".equals(clickTYpe) ||
                "tempMin".equals(clickTYpe)) {
            // Values over 9999 show blank. Negative temperatures round down, so -2.3 shows "-3";
            // others round to nearest, so 2.5 shows "3".
            if (valueResult > 9999) {
                return "";
            } else if (valueResult < 0) {
                resultSend = String.valueOf((int) Math.floor(value));
            } else {
                resultSend = String.valueOf(Math.round(value));
            }

            //能见度
        } else if ("vis".equals(clickTYpe)) {
            resultSend = String.valueOf((int) Math.ceil(valueResult));
            if (valueResult == 999999 || valueResult == 999998 ||valueResult == 999990) {
                return "";
            }
            // Rounds up, then shows kilometres to one decimal. For example, 12345 shows "12.3",
            // and 3000 gives "3.0", which is cut to "3".
            resultSend = String.format("%.1f", Float.parseFloat(resultSend) / 1000);
            if (resultSend.contains(".0")) {
                resultSend = resultSend.split("\\.")[0];
            }
        } else if ("other".equals(clickTYpe)) {
            // Needs subElements set and subElementIndex within its range.
            String textTag = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(textTag)) {
                // Weather codes 0 to 9 get a leading zero with the decimal part cut, so 5.0 shows
                // "05".
                if (value >= 0 && value <= 9) {
                    resultSend = "0" + value;
                    if (resultSend.contains(".")) {
                        resultSend = resultSend.substring(0, resultSend.indexOf("."));
                    }
                } else {
                    if (value == 999999) {
                        return "";
                    }
                    resultSend = "" + Math.round(value);
                }
            } else if ("低云量".equals(textTag) || "总云量".equals(textTag)) {
                if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                    return "";
                }
                // Cloud amounts are divided by 10 and rounded up, so 75 shows "8".
                resultSend = "" + (int) Math.ceil(value / 10);

            } else {

                if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                    return "";
                }
                resultSend = Utils.deleteZero(value);
            }


        } else if ("comprehensive".equals(clickTYpe)) {
            //综合
            String textTag = subElements.get(subElementIndex).getName();
            if ("总云量".equals(textTag)) {
                if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                    return "";
                }
                resultSend = "" + (int) Math.ceil(value / 10);

            } else {

                // Unlike the "other" branch, zero is blanked here as well as negatives and the
                // 999999, 999998 and over-99999 values.
                if (value <= 0 || value == 999999 || value == 999998 || value > 99999) {
                    return "";
                }
                resultSend = Utils.deleteZero(value);
            }

        } else if ("otherEvpBig".equals(clickTYpe)) {
            if (value < 0 || value == 999999 || value == 999998 || value > 99999) {
                return "";
            }
            // Formats to one decimal before trimming zeros with Utils.deleteZero.
            resultSend = Utils.deleteZero(String.format("%.1f", value));
        } else if ("hum".equals(clickTYpe)) {
            if (valueResult > 9999) {
                return "";
            } else if (valueResult < 0) {
                resultSend = String.valueOf((int) Math.floor(value));
            } else {
                resultSend = String.valueOf(Math.round(value));
            }
        } else {

            // Any other element rounds up. The values 999999, 999998 and 999990 show blank.
            resultSend = String.valueOf((int) Math.ceil(value));
            if (valueResult == 999999 || valueResult == 999998 || valueResult == 999990) {
                return "";
            }
        }
        return resultSend;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
        boundaryExecutor.shutdown();
        if (null != markerOverlay) {
            markerOverlay.onDestroy();
        }
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();

        if (null != playerAssistor) {
            playerAssistor.stop();
        }
        if (null != gol) {
            gol.remove();
        }
        bitmaps = null;
        // Removes from the end so the remaining indices stay valid while items are taken out.
        if (null != searchPolylines && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polygon = searchPolylines.get(i);
                polygon.remove();
                searchPolylines.remove(i);
            }
        }
    }

    @Override
    protected int getToolbarLayoutId() {
        // Uses the white toolbar layout for this screen.
        return R.layout.layout_toolbar_white;
    }

    /**
     * Both setTitle overloads do nothing, so title calls have no effect in this screen; text is
     * shown through setSubtitle instead.
     */
    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setTitle(int title_id) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts a fixed "pre" entry into the saved bundle.
        outState.putString("pre", "pre");
        // The MapView gets the same bundle so it can save its own state along with the activity.
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * 清空地图
     */
    public void clearMap() {
        // Clears station overlays, missing-station overlays, polygons and rain markers. Search
        // lines and boundaries are left in place.
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    /**
     * 清空多边形
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walking backwards keeps the remaining indexes valid while entries are removed. Each
            // pass removes the polygon from the map and then from the list, so the list ends up
            // empty.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    /**
     * 清空雨量点
     */
    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Same backward removal as clearPolygon: every marker is removed from the map and the
            // list is emptied.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker polygon = polygonMarkerList.get(i);
                polygon.remove();
                polygonMarkerList.remove(polygon);
            }
        }
    }

    /**
     * 清空缺测站
     */
    public void clearLackStation() {
        // Setting the fields to null after destroy makes repeated calls no-ops and lets callers
        // test for null before building new overlays.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    /**
     * 清空各类站
     */
    public void clearStation() {
        // Unlike clearLackStation, these fields are not set to null here.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }

    /**
     * 清空查询线
     */
    public void clearPolyline() {
        // Only the map objects are removed; searchPolylines keeps its entries.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * 显示、隐藏查询线
     */
    public void clearPolyline(boolean isVisible) {
        // Despite the name, this only sets the visibility of every search line and removes
        // nothing.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).setVisible(isVisible);
            }
        }
    }


    /**
     * 单点色块的时候的子标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showColorTimeSubTitle() {
        String unite;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        // Visibility is always labelled km, whatever unit ElementUnit holds. For "hum", the dew
        // point sub-element is labelled ℃ because it is a temperature.
        if (elementUnit == ElementUnit.VIS) {
            unite = "km";
        } else {
            unite = elementUnit.getUnit();
            // subElementIndex must be a valid index into subElements, otherwise get throws.
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unite = "℃";
            }
        }
        // Hour mode reads the field as "yyyy-MM-dd HH" and shows "yyyy年MM月dd日HH时". Otherwise it
        // reads minutes as well. In both cases the field text must match the pattern.
        if (AutoStationUtil.isHourType(hourType)) {
            String show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT";
            // The "\n" makes setSubtitle put the time in tv2 and the element name with its unit in
            // tv1.
            setSubtitle(show_time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unite + ")");
        } else {
            String show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(show_time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unite + ")");
        }
    }

    /**
     * 时段的时候色块子标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showColorAnyTimeSubTitle() {
        String start_show_time = "";
        String end_show_time = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH");
            long end = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH");
            start_show_time = DateUtils.format(start, "yyyy年MM月dd日HH时") + "BJT  ";
            end_show_time = DateUtils.format(end, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH:mm");
            long end = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH:mm");
            start_show_time = DateUtils.format(start, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end_show_time = DateUtils.format(end, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        // This text has no newline, so setSubtitle places all of it in tv2.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), start_show_time, end_show_time));
    }

    /**
     * 时段的时候站点子标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showStationAnyTimeSubTitle(int start, int count) {
        String start_show_time = "";
        String end_show_time = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start_time_long = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH");
            long end_time_long = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH");
            start_show_time = DateUtils.format(start_time_long, "yyyy年MM月dd日HH时") + "BJT  ";
            end_show_time = DateUtils.format(end_time_long, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start_time_long = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH:mm");
            long end_time_long = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH:mm");
            start_show_time = DateUtils.format(start_time_long, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end_show_time = DateUtils.format(end_time_long, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The last two arguments are the range start and start + count. For example, start 1 and
        // count 20 give 1 and 21.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), start_show_time, end_show_time, start, (start + count)));

    }


    /**
     * 站点的时候 副标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showStationTimeSubTitle(int start, int count) {
        String show_time = "";
        if (AutoStationUtil.isHourType(hourType)) {
            show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        String unite;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        if (elementUnit == ElementUnit.VIS) {
            unite = "km";
        } else {
            unite = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unite = "℃";
            }
        }

        // In the "other" and "comprehensive" branches elementType is not "wind", so the wind
        // ternary there always takes the sub-element name.
        if (elementType.equals("other")) {
            //现在天气
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), show_time, start, (start + count), "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量") || subElements.get(subElementIndex).getName().equals("低云量")) {
                //总云量、低云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                //云底高度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                //蒸发
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // A name in "other" that matches none of these branches sets no subtitle and
                // leaves ivShowWeatherCode as it was.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
            }

        } else if ("comprehensive".equals(elementType)) {
            //综合
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                //总云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                //云底高度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                //雪压
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // Comprehensive sub-elements without a fixed unit use the subtitle format that
                // takes no unit argument.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), show_time, start, (start + count), subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For "wind", %s receives the MeteoWindSubElement itself, so the text comes from its
            // toString. Every other element uses the sub-element name and the resolved unit.
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), unite));
        }

    }

    /**
     * 显示、隐藏市级边界
     *
     * @param isShow 要不要展示
     */
    private void showCityBoundary(final boolean isShow) {
        // Built once: the first show turns each point list from MyApplication.getAutoStationCity()
        // into one red polyline of width 3. Later calls only toggle visibility. Hiding before
        // anything is built does nothing. If the bounds are empty, the list stays empty and the
        // next show builds again.
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> data = bounds.get(i);

                            List<LatLng> ll_data = new ArrayList<>();
                            for (int j = 0; j < data.size(); j++) {
                                ll_data.add(new LatLng(data.get(j).getLat(), data.get(j).getLon()));
                            }
                            PolylineOptions polylineOption = new PolylineOptions()
                                    .width(3).addAll(ll_data).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOption);
                            cityPolylines.add(polyline);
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
        });
    }

    @Override
    public void setSubtitle(String subtitle) {
        Log.e("test", "setSubtitle" + subtitle);
        // The regex "\\\n" matches a newline. With exactly two lines, the first goes to tv2 and
        // the second to tv1. Text with more than one newline falls through to the else branch,
        // which shows only the first line.
        String[] texts = subtitle.split("\\\n");
        if (texts.length == 2) {
            tv1.setText(texts[1]);
            tv2.setText(texts[0]);
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv2.setText(texts[0]);
            if (!isSingleType)
                tv1.setVisibility(View.GONE);
        }
    }


    /**
     * 显示、隐藏县级边界
     *
     * @param isShow 要不要展示
     */
    private void showCountyBoundary(final boolean isShow) {
        // Toggling and building both run in order on boundaryExecutor. If the county lines
        // already exist, visibility is toggled. Otherwise they are built and created with the
        // requested visibility, so a hide request before the first build still builds them, but
        // hidden.
        boundaryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (countyPolylines != null && countyPolylines.size() > 0) {
                    for (Polyline polyline : countyPolylines) {
                        polyline.setVisible(isShow);
                    }
                } else {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> data = bounds.get(i);

                            List<LatLng> ll_data = new ArrayList<>();
                            for (int j = 0; j < data.size(); j++) {
                                ll_data.add(new LatLng(data.get(j).getLat(), data.get(j).getLon()));
                            }
                            PolylineOptions polylineOption = new PolylineOptions()
                                    .width(2).addAll(ll_data).color(Color.RED);
                            // countyPolyline is overwritten on every pass and ends up holding the
                            // last line built.
                            countyPolyline = aMap.addPolyline(polylineOption);
                            countyPolyline.setVisible(isShow);
                            countyPolylines.add(countyPolyline);
                        }

                    }
                }
            }
        });
    }
}
