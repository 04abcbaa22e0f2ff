package com.fensarel.nwapp_wh.wh;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    //-----------------------地图及map测量----------------------------------

    private List<MeteoSubElement> subElements;
    private List<Polyline> searchPolylines;
    private boolean isShowColor;

    private LinearLayout llQuality;
    private PlayerAssistor playerAssistor;
    private CheckBox cbColorCardOk, cbOk;
    private boolean isShowName;
    private CheckBox cbStationNum;

    private Map<String, String> elementTextMap;

    private AMap aMap;
    private MapView mMapView;
    private RadioGroup anyTimeElementTab;
    private Bitmap[] bitmaps;
    private EditText etSingleTimeValue;
    private GroundOverlay gol;
    private ImageView ivShowWeatherCode;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;

    //地图数值聚合半径
    private int clusterRadius = 0;

    String adCodeOrigin = "";
    String adCity = "";

    private ClusterOverlay markerOverlay;//用于显示聚合点的覆盖物
    private boolean isShowPop;//是否需要重新显示指标
    private String areaType = "", stationType = "1,2", elementType = "temp",
            hourType = "hour", subElementType = "当前气温"; //默认小时的气温
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private boolean isOkChecked = true;
    private boolean isShowColorCard = false;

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
                                // Sorts by the difference scaled by 10 and cut to int, so values
                                // closer than 0.1 count as equal. For example, 12.35 and 12.30
                                // give 0.5, which becomes 0. Rain, max humidity, snow depth and
                                // max temperature sort high to low; min humidity and min
                                // temperature sort low to high. Any other element type returns 0
                                // and keeps the incoming order.
                                compare = (int) (o2.getPre() * 10 - o1.getPre() * 10);
                                break;
                            case "humMax":
                                compare = (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                                break;
                            case "humMin":
                                compare = (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                                break;
                            case "other":
                                compare = (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                                break;
                            case "tempMax":
                                compare = (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                                break;
                            case "tempMin":
                                compare = (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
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
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {//区域站雨量小时数据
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
                                    elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType,
                                elementType, subElements.get(subElementIndex).getMethod().getName());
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
}
