package com.fensarel.nwapp_wh.wh;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_wh.util.DisplayUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen for automatic stations. It turns station readings into clustered text or wind
 * markers, filters them by quality control class, and reports shown and missing station counts in
 * the subtitle.
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    //view
    private AMap aMap;
    private CheckBox cbError;  //异常
    private CheckBox cbOk;  //正常
    private CheckBox cbStationNum;  //站号
    private CheckBox cbSuspicious;  //疑误
    private EditText etSingleTimeValue;
    private LinearLayout llQuality;  //质控
    private ClusterOverlay markerOverlay;

    //data
    private String elementType = "temp"; //所选要素 温度rain等
    private String hourType = "hour"; //查询小时类型 定时整点、定时分钟、自定义
    private boolean isShowName;  //是否显示站名
    /**
     * The default of 0 is passed to the cluster overlays as the radius.
     */
    private int clusterRadius = 0;  //聚合半径
    private int subElementIndex = 0;  //子要素索引

    private String stationTypeText = "区域站";   //传入的站台类型  区域站 国家站 默认区域站
    //查询逻辑站台类型
    private String stationType = "1,2"; //默认
    private List<MeteoSubElement> subElements;  //一级要素及子要素map
    private List<MeteoWindSubElement> subWindElements; //风要素的子要素map
    private List<StaInfoEntity> stationLackList;  //缺数站
    private List<StaInfoEntity> lackList;  //缺数站

    private List<SurfData> curSurfData;  //当前站点数据

    /**
     * Remembers the user's last choice so that a box re-enabled after a refresh can be checked
     * again.
     */
    private boolean isErrorChecked = false;  //上一次是否选中异常
    private boolean isSuspiciousChecked = false;  //上一次是否选中疑误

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

}
