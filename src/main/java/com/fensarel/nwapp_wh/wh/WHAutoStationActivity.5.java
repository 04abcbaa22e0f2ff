package com.fensarel.nwapp_wh.wh;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.virus.VirusDataBean;
import com.fensarel.nwapp_wh.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_wh.virus.VirusStationData;
import com.fensarel.nwapp_wh.virus.VirusStationMinuteDialog;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;

public class WHAutoStationActivity extends BaseToolBarActivity implements
        DistrictSearch.OnDistrictSearchListener {
    private CheckBox cbColorCardOk;
    private CheckBox cbStationNum;
    private LinearLayout llQuality;
    private List<MeteoSubElement> subElements;
    private CheckBox cbOk, cbSuspicious, cbError;
    private AMap aMap;
    private List<VirusDataBean> virusArriveList;
    LoadingView promptDialog;
    private Map<String, String> elementTextMap;
    private boolean isShowName, isShowColor;
    String adCode = "";
    String adCodeOrigin = "";
    private EditText etSingleTimeValue;
    private EditText etTimeValueEnd;
    private EditText etTimeValueStart;
    private CustomRadioButton rbAnyTimeRainlay;
    private LinearLayout llRainOverlay;
    private List<SurfAnyTimeData> arriveList;
    private RadioGroup anyTimeElementTab;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "temp";
    private String hourType = "hour";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private boolean isShowColorCard = false;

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
                        // The difference is scaled by ten before truncating to int, so values less
                        // than 0.1 apart compare as equal and keep their relative order. For
                        // example, 12.34 against 12.30 gives (int) 0.4 = 0.
                        return (int) (o1V * 10 - o2V * 10);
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
                        // Descending by precipitation, scaled by ten and truncated as above, so
                        // 5.06 and 5.0 compare equal.
                        int i = (int) (o2v * 10 - o1v * 10);
                        return i;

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

}
