package com.fensarel.nwapp_wh.wh;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.FeaturesGeoBean;
import com.fensarel.nwapp_wh.bean.PropertiesBean;
import com.fensarel.nwapp_wh.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_wh.bean.RainOverlayResponse;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;

/**
 * Shows automatic-station observations on an AMap map, either as station markers over a time range
 * or as colored rainfall polygons with value labels.
 */
public class WHAutoStationFragment extends BaseFragment implements
        DistrictSearch.OnDistrictSearchListener, View.OnClickListener {

    LoadingView promptDialog;
    private AMap aMap;
    private CustomRadioButton rbAnyTimeRainlay;
    private RadioGroup anyTimeElementTab;
    private List<SurfAnyTimeData> arriveList;
    String title;
    String adCodeOrigin = "";
    private String areaType = "";
    /**
     * Comma-separated station type list passed unchanged to the monitor service.
     */
    private String stationType = "1,2,3";
    private String elementType = "pre";
    private String hourType = "hour";

    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private List<MeteoSubElement> subElements;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private boolean isShowColor;
    private LinearLayout llQuality;
    private CheckBox cbColorCardOk;
    private LinearLayout llRainOverlay;
    private String areaTypeText = "湖北省";
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private boolean isShowColorCard = false;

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
}
