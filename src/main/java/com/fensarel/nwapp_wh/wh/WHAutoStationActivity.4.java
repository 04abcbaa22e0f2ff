package com.fensarel.nwapp_wh.wh;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResult;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private ImageView ivStationRadar;
    private TextView tvRadarTitle;

    private RadioGroup llSingleElement;


    private PlayerAssistor playerAssistor;
    //缓存天气代码
    private Set<String> weatherSet = new HashSet<>();
    //展示所有的天气代码（代码：描述）
    private ArrayList<String> weatherDialogStr = new ArrayList<>();

    private AMap aMap;
    String adCode = "";
    String adCodeOrigin = "";
    private String areaType = "";
    private String stationType = "1,2";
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
     * 是否是单时刻
     */
    private boolean isSingleType = true;
    /**
     * 气象子要素的下标
     */
    private int subElementIndex = 0;
    private EditText etSingleTimeValue;

    private FrameLayout ivColor;

    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;
    private GroundOverlay gol;
    /**
     * 是否显示色斑图
     */
    private boolean isShowColor;
    private boolean isShowPop;

    private ImageView next;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private Map<String, String> elementTextMap;
    private String areaTypeText = "湖北省";
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private List<Polyline> cjlyPolylines;
    private GroundOverlay colorMapOverlay;
    private boolean isShowColorCard = false;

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
                        if (TextUtils.isEmpty(adCode)) {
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
        String text = radioButton.getText().toString();
        return text;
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

}
