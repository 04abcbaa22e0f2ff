package com.fensarel.nwapp_wh.wh;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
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
import com.fensarel.nwapp_wh.view.VerticalSeekBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener {
    private Context mContext = null;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private LinearLayout llQuality;
    private EditText etSingleTimeValue;
    private CheckBox cbOk, cbStationNum, cbColorCardOk;
    private ImageView ivShowWeatherCode;

    private AMap aMap;

    private RadioGroup anyTimeElementTab;

    //自定义聚合管理器
    private ClusterOverlay markerOverlay;

    private int clusterRadius = 0;
    String adCode = "";//行政区划码

    boolean showWindLc = false;
    String adCodeOrigin = "";
    String adCity = "";//地级市及县级市

    private String areaType = "";
    private String stationType = "1,2,3";
    private String elementType = "pre";
    private String hourType = "hour";//时间段

    private String subElementType = "1小时降水";

    private boolean isSingleType = true;// 是否是即时观测类型  还是时段类型
    private int subElementIndex = 0;
    int provincePreIndex = 0;

    private String areaTypeText = "湖北省";
    private boolean isOkChecked = true;//是否是质控的

    private WebView webMap;
    private Map<String, String> elementTextMap;
    private boolean isShowColor, isShowName, isShowColorCard = false;
    private boolean isShowPop;

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    String title;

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
                                // The difference is scaled by 10 and cast to int, so values closer
                                // than 0.1 compare as equal. For example, 12.35 against 12.30
                                // gives (int) 0.5 = 0, while 12.3 against 12.1 gives 2.
                                return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                            case "humMax":
                                return (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                            case "humMin":
                                return (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                            case "tempMax":
                                return (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                            case "tempMin":
                                return (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
                            case "other":
                                return (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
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



}
