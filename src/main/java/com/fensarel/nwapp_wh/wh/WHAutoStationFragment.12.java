package com.fensarel.nwapp_wh.wh;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener {

    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;
    private String stationType = "1,2,3";

    private boolean isShowName;
    private String elementType = "pre";
    private String hourType = "hour";
    private int subElementIndex = 0;
    private List<MeteoSubElement> subElements;

    private int clusterRadius = 0;
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private String stationTypeText = "区域站";


    //质量控制
    private CheckBox cbOk, cbStationNum, cbError, cbSuspicious;
    private boolean isErrorChecked = false;//是否选中错误资料
    private boolean isSuspiciousChecked = false;//是否选中疑误资料
    private LinearLayout llQuality;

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
}
