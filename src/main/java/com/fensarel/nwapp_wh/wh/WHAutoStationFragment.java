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

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaType = "";
    private String stationType = "1,2,3";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";
    private boolean isShowRadar = true;
    private String area;
    private String flag;
    private GroundOverlay gol;
    private TextView next_new, prev_new;
    private ImageView ivStationXj, ivStationColor, ivStationRadar, ivShowWeatherCode, next_ruler, prev_ruler, ivTableRank;
    private ImageView ivStationQuery;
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
    private TextView tvRadarTitle;
    private CheckBox cbOk, cbError, cbSuspicious;

    private WebView webMap;
    private int clusterRadius = 0;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private ClusterOverlay markerOverlay;
    //存储现在有的气象要素以及对应的值
    private Set<String> weatherSet = new HashSet<>();
    //点击后对话框显示的字符
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private List<Polyline> searchPolylines, cityPolylines, cjlyPolylines, countyPolylines;
    private Polyline countyPolyline, cjlyPolyline;
    private DistrictSearch mDistrictSearch;
    String adCode = "";
    boolean showWindLc = false;
    String adCodeOrigin = "";
    String adCity = "";
    private TextView tv1, tv2;
    private VerticalSeekBar seekBar;
    private RadioButton tv_city, tv_province;
    private RadioButton tvTemp, tvWind, tvPre;
    private TextView tv_wind_new;
    private RadioButton tv_ly;
    private NiceSpinner sp_type_new;
    private NiceSpinner sp_time;
    private RadioButton rb_time, rb_m;
    private RadioButton rb_single;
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
    private AMap aMap;
    private TextureMapView mMapView;
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;

    //界面控制
    private boolean isShowName = false;
    private boolean isShowColor = false;
    private boolean isShowPop = false;

    private View v;
    private Map<String, String> elementTextMap;
    private ImageView ivMyPosition;
    private GroundOverlay colorMapOverlay;
    List<AutoStationTableBean> valList = null;
    private List<VirusDataBean> virusArriveList;
    private List<DsStationBean> minuteArriveList;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;

    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private boolean isShowXj = true;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private List<StaInfoEntity> stationLackList;
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private boolean isShowColorCard = false;
    private List<SurfData> curSurfData;

    private boolean isLocation = true;
    private MyLocationStyle myLocationStyle = null;

    private Context mContext = null;
    private PlayerAssistor playerAssistor;
    private List<StaInfoEntity> lackList;

    private String[] polyLines;
    int autoSelect = 0, oldTypeSelect = 0, oldTypeSelect1 = 0;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    boolean showPre = true;
    int provincePreIndex = 0;
    int oldIndex = 0;
    int areaTypeIndex = 0;

    public void setSelect(int autoSelect) {
        this.autoSelect = autoSelect;
    }

    private List<String> timeFormat = new ArrayList<>();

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
}
