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

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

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

    private int clusterRadius = 0;

    private MapView mMapView;
    private AMap aMap;

    private List<StaInfoEntity> lackList, stationLackList;
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;

    private List<DsStationBean> minuteArriveList;

    private GroundOverlay gol;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();


    private PlayerAssistor playerAssistor;
    private FrameLayout ivColor;
    private RadioGroup showTypeTab;
    private CheckBox cbOk, cbError, cbSuspicious, cbPanel, cbStationName, cbStationNum;
    private RadioButton tvTemp, tvPre, tvPress, tvHum, tvSnow, tvVis, tvRainOverlay, tvWind;
    private TextView tvRadarTitle, tvStationColor, tvStationName, tvStationXj, tvZoom;
    private ImageView ivStationColor, ivStationName, ivStationXj, ivTableRank, ivTableStatistics,
            ivStationRadar, ivShowWeatherCode, ivStationQuery, ivMyPosition, next, prev, cbLocation;
    private NiceSpinner spAreaTab, spHourTab, spRainOverlayTab;
    private LinearLayout llQuality, llStationColor, llStationName, llStationXj, llRainOverlay, llIcons, llSingleTime, llStartAndEndTime;
    private DistrictSearch mDistrictSearch;

    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private EditText etSingleTimeValue;
    private Button btnAnyTimeQuery;
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    LoadingView promptDialog;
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
    private ViewGroup layoutColorCard;
    private TextView tv1, tv2;
    private RadioButton rbAnyTimeEvgBig;

    private String[] polyLines;
    private List<Polyline> cjlyPolylines, cityPolylines, searchPolylines, countyPolylines;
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

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private Map<String, String> elementTextMap;
    private GroundOverlay colorMapOverlay;
    private String flag;
    private String area;
    private String areaType = "";
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    private String stationType = "1,2";
    private String elementType = "temp";
    private String hourType = "hour";
    private String subElementType = "当前气温";
    /**
     * True selects the single-time inputs (etSingleTimeValue). False selects the start/end inputs.
     */
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private boolean isShowName, isShowPop, isShowXj;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";

    private boolean isShowRadar = true;
    private boolean isShowColor = false;
    List<AutoStationTableBean> valList = null;
    private List<VirusDataBean> virusArriveList;

    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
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
}
