package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResult;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_wh.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.virus.VirusDataBean;
import com.fensarel.nwapp_wh.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_wh.virus.VirusStationData;
import com.fensarel.nwapp_wh.virus.VirusStationMinuteDialog;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener{


    private AMap aMap;
    private CheckBox cbError;
    private CheckBox cbOk;
    private CheckBox cbStationNum;
    private CheckBox cbSuspicious;
    private EditText etSingleTimeValue;
    private List<SurfData> curSurfData;

    LoadingView promptDialog;



    private int clusterRadius = 0;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    String adCode = "";
    private String areaType = "";
    private String areaTypeText = "湖北省";




    private List<VirusDataBean> virusArriveList;

    private List<SurfComprehData> comprehArriveList;


    private boolean isShowPop;

    private List<SurfComprehAbsent> comprehAbsentList;
    private LinearLayout llQuality;



    String title;

    private boolean isShowName;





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


    private ClusterOverlay markerOverlay;



    private List<MeteoSubElement> subElements;

    private int subElementIndex = 0;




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



    private Map<String, String> elementTextMap;



    private String elementType = "pre";

    private String hourType = "hour";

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

                        // The difference is scaled by 10 and cut to an int, so values closer than
                        // 0.1 compare as equal. For example, 12.34 against 12.30 gives int(0.4) =
                        // 0.
                        return (int)((t1Value*10.0)-(t2Value*10.0));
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



}
