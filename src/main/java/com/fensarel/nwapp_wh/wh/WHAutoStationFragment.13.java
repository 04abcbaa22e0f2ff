package com.fensarel.nwapp_wh.wh;

import android.text.TextUtils;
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
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener{
    private AMap aMap;
    private List<SurfData> curSurfData;
    /**
     * Recomputed on each marker build from areaType and top-30 mode.
     */
    private int clusterRadius=0;
    private boolean isShowName;
    private ClusterOverlay markerOverlay;
    private String areaType="";
    /**
     * Must be one of pre, hum, temp, prs, wind or vis. Any other key drops every station when the
     * markers are built.
     */
    private String elementType="pre";//要素类型
    private String hourType="hour";//时间类型
    /**
     * Must equal one of the sub-element names tested in addStationMarkersToMap. Otherwise stations
     * of that element are dropped.
     */
    private String subElementType="1小时降水";//子要素类型
    private String stationTypeText = "区域站";
    private List<MeteoSubElement> subElements;
    private int subElementIndex = 0;
    private LinearLayout llQuality;
    private CheckBox cbOk;
    private CheckBox cbError;
    private CheckBox cbSuspicious;
    /**
     * Remembered choice, restored when the error box is enabled again after a refresh.
     */
    private boolean isErrorChecked = false;
    /**
     * Remembered choice, restored when the suspicious box is enabled again after a refresh.
     */
    private boolean isSuspiciousChecked = false;
    private CheckBox cbStationNum;

    // 按所选要素生成站点标注并显示在地图上，同时更新质控选项和副标题
    private void addStationMarkersToMap(List<SurfData> data, MeteoSubElement msElement, List<StaInfoEntity> staInfos) {
        // The local copy hides the field so that the anonymous comparator and click listener
        // capture a fixed value. Java only lets them use effectively final locals.
        String elementType=this.elementType;
        Method subElementMethod = msElement.getMethod();
        SingleMeteoElement singleMeteoElement=MeteoElementUtil.getSingleMeteoElement(elementType);
        List<SurfData> hasData = new ArrayList<SurfData>();
        List<SurfData> noData = new ArrayList<SurfData>();
        // Number of stations that pass the quality checkboxes. In top-30 mode it is replaced by
        // the count kept.
        int foNum = 0;
        // Count of stations with quality flag 1.
        int suNum = 0;
        // Count of stations with quality flag 2.
        int errorNum = 0;
        //过滤排除无效数据
        List<SurfData> newSurfData = filterStationData(data);
        // A null or empty filter result leaves hasData empty, so only missing-station markers can
        // be drawn.
        if (newSurfData != null && newSurfData.size() > 0) {
            for (SurfData item : newSurfData) {
                // A station goes to hasData when the chosen sub-element's value is non-null, and
                // to noData otherwise. If the element key or the sub-element name matches no
                // branch, or pre has no SurfPreData, the station goes to neither list and is
                // dropped. Unlike pre, the other branches read their data block without a null
                // check.
                switch (elementType) {
                    case "pre":
                        if (item.getSurfPreData() != null) {
                            if ("1小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre1H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre3H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre6H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre12H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre24H() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            } else if ("5分钟降水".equals(subElementType)) {
                                if (item.getSurfPreData().getPre() != null) {
                                    hasData.add(item);
                                } else {
                                    noData.add(item);
                                }
                            }
                        }
                        break;
                    case "hum":
                        if ("相对湿度".equals(subElementType)) {
                            if (item.getSurfHumData().getHumidity() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (item.getSurfHumData().getDpt() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    case "temp":
                        if ("当前气温".equals(subElementType)) {
                            if (item.getSurfTempData().getTemperature() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (item.getSurfTempData().getTempMax() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (item.getSurfTempData().getTempMin() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    case "prs":
                        if (item.getSurfPrsData().getPressure() != null) {
                            hasData.add(item);
                        } else {
                            noData.add(item);
                        }
                        break;
                    case "wind":
                        if ("平均风".equals(subElementType)) {
                            if (item.getSurfWindData().getWindS2Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (item.getSurfWindData().getWindS10Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (item.getSurfWindData().getWindSMax() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (item.getSurfWindData().getWindSInst() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("极大风".equals(subElementType)) {
                            if (item.getSurfWindData().getWindSInstMax() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    case "vis":
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (item.getSurfVisData().getVis1Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (item.getSurfVisData().getVisMin() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (item.getSurfVisData().getVis10Mi() != null) {
                                hasData.add(item);
                            } else {
                                noData.add(item);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // 有数据的站点按数值从大到小排列，无数据的站点放在最后
            Collections.sort(hasData, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    switch (elementType) {
                        case "pre":
                            SurfPreData pre1 = o1.getSurfPreData();
                            SurfPreData pre2 = o2.getSurfPreData();
                            if ("1小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre1H() == null ? 999999.f : pre2.getPre1H() * 10
                                        - (pre1.getPre1H() == null ? 999999.f : pre1.getPre1H()) * 10);
                            } else if ("过去3小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre3H() == null ? 999999.f : pre2.getPre3H() * 10
                                        - (pre1.getPre3H() == null ? 999999.f : pre1.getPre3H()) * 10);
                            } else if ("过去6小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre6H() == null ? 999999.f : pre2.getPre6H() * 10
                                        - (pre1.getPre6H() == null ? 999999.f : pre1.getPre6H()) * 10);
                            } else if ("过去12小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre12H() == null ? 999999.f : pre2.getPre12H() * 10
                                        - (pre1.getPre12H() == null ? 999999.f : pre1.getPre12H()) * 10);
                            } else if ("过去24小时降水".equals(subElementType)) {
                                return (int) (pre2.getPre24H() == null ? 999999.f : pre2.getPre24H() * 10
                                        - (pre1.getPre24H() == null ? 999999.f : pre1.getPre24H()) * 10);
                            } else if ("5分钟降水".equals(subElementType)) {
                                return (int) (pre2.getPre() == null ? 999999.f : pre2.getPre() * 10
                                        - (pre1.getPre() == null ? 999999.f : pre1.getPre()) * 10);
                            }
                            break;
                        case "hum":
                            SurfHumData hum1 = o1.getSurfHumData();
                            SurfHumData hum2 = o2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                return (int) (hum2.getHumidity() == null ? 999999.f : hum2.getHumidity() * 10
                                        - (hum1.getHumidity() == null ? 999999.f : hum1.getHumidity()) * 10);
                            } else if ("露点温度".equals(subElementType)) {
                                return (int) (hum2.getDpt() == null ? 999999.f : hum2.getDpt() * 10
                                        - (hum1.getDpt() == null ? 999999.f : hum1.getDpt()) * 10);
                            }
                            break;
                        case "temp":
                            SurfTempData temp1 = o1.getSurfTempData();
                            SurfTempData temp2 = o2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                return (int) (temp2.getTemperature() == null ? 999999.f : temp2.getTemperature() * 10
                                        - (temp1.getTemperature() == null ? 999999.f : temp1.getTemperature()) * 10);
                            } else if ("最高气温".equals(subElementType)) {
                                return (int) (temp2.getTempMax() == null ? 999999.f : temp2.getTempMax() * 10
                                        - (temp1.getTempMax() == null ? 999999.f : temp1.getTempMax()) * 10);
                            } else if ("最低气温".equals(subElementType)) {
                                return (int) (temp2.getTempMin() == null ? 999999.f : temp2.getTempMin() * 10
                                        - (temp1.getTempMin() == null ? 999999.f : temp1.getTempMin()) * 10);
                            }
                            break;
                        case "prs":
                            SurfPrsData prs1 = o1.getSurfPrsData();
                            SurfPrsData prs2 = o2.getSurfPrsData();
                            if (prs1 != null && prs2 != null) {
                                // Pressure is not multiplied by 10, so pressures less than 1 apart
                                // compare as equal.
                                return (int)(prs2.getPressure() == null ? 9999999.f : prs2.getPressure()
                                - (prs1.getPressure() == null ? 999999.f : prs1.getPressure()));
                            }
                            return -1;
                        case "wind":
                            SurfWindData wind1 = o1.getSurfWindData();
                            SurfWindData wind2 = o2.getSurfWindData();
                            if ("平均风".equals(subElementType)) {
                                return (int) (wind2.getWindS2Mi() == null ? 999999.f : wind2.getWindS2Mi() * 10
                                        - (wind1.getWindS2Mi() == null ? 999999.f : wind1.getWindS2Mi()) * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                return (int) (wind2.getWindS10Mi() == null ? 999999.f : wind2.getWindS10Mi() * 10
                                        - (wind1.getWindS10Mi() == null ? 999999.f : wind1.getWindS10Mi()) * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                return (int) (wind2.getWindSMax() == null ? 999999.f : wind2.getWindSMax() * 10
                                        - (wind1.getWindSMax() == null ? 999999.f : wind1.getWindSMax()) * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                return (int) (wind2.getWindSInst() == null ? 999999.f : wind2.getWindSInst() * 10
                                        - (wind1.getWindSInst() == null ? 999999.f : wind1.getWindSInst()) * 10);
                            } else if ("极大风".equals(subElementType)) {
                                return (int) (wind2.getWindSInstMax() == null ? 999999.f : wind2.getWindSInstMax() * 10
                                        - (wind1.getWindSInstMax() == null ? 999999.f : wind1.getWindSInstMax()) * 10);
                            }
                            break;
                        case "vis":
                            SurfVisData vis1 = o1.getSurfVisData();
                            SurfVisData vis2 = o2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                return (int) (vis2.getVis1Mi() == null ? 999999.f : vis2.getVis1Mi() * 10
                                        - (vis1.getVis1Mi() == null ? 999999.f : vis1.getVis1Mi()) * 10);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                return (int) (vis2.getVisMin() == null ? 999999.f : vis2.getVisMin() * 10
                                        - (vis1.getVisMin() == null ? 999999.f : vis1.getVisMin()) * 10);
                            }
                            break;
                    }
                    // Sub-elements with no branch here, such as 10分钟平均水平能见度, compare as equal.
                    // Collections.sort is stable, so those stations keep their filtered order.
                    return 0;
                }
            });
            // Stations without a value are appended after the sorted ones, in their filtered
            // order, so the top-30 cut always takes stations that have values first.
            hasData.addAll(noData);
        }
        List<TextElementItem> surfDatas = new ArrayList<TextElementItem>();
        if (hasData.size() > 0) {
            for (int i = 0; i < hasData.size(); i++) {
                try {
                    SurfData item = hasData.get(i);
                    Object meteoobj = null;
                    // Stays 0.0f when the station has no data block for the element.
                    Object inst = 0.0f;
                    // The element getter returns the station's data block for the chosen element,
                    // and the sub-element method reads the value from that block.
                    Object obj = singleMeteoElement.getElementMethod().invoke(item);
                    if (obj != null) {
                        inst = subElementMethod.invoke(obj);
                    }
                    // Stays 0 when the sub-element has no quality method. Only 1 and 2 are counted
                    // as flags.
                    Object qInst = 0;
                    if (msElement.getqMethod() != null) {
                        qInst = msElement.getqMethod().invoke(obj);
                    }
                    // Flags are counted before the top-30 and checkbox filters run. This way suNum
                    // and errorNum cover every station with data, and they decide whether the
                    // suspicious and error boxes can be enabled even while those boxes are
                    // unchecked.
                    if ((Integer) qInst == 1) {
                        suNum += 1;
                    } else if ((Integer) qInst == 2) {
                        errorNum += 1;
                    }
                    // These limits apply only in top-30 mode. Visibility above 99999,
                    // precipitation above 999990 or below 0, and any other element above 9999 are
                    // skipped so they cannot take a top-30 place. Outside this mode such values
                    // are drawn.
                    if (isShowT30()) {
                        if ("vis".equals(elementType)) {
                            if (inst == null || (Float) inst > 99999) {
                                continue;
                            }
                        } else if ("pre".equals(elementType)) {
                            if (inst == null || (Float) inst > 999990 || (Float) inst < 0) {
                                continue;
                            }
                        } else if ((inst == null || (Float) inst > 9999)) {
                            continue;
                        }
                    }
                    // A station with no data block or no value is labelled as 0.
                    meteoobj = obj == null || inst == null ?
                        0 : (Float) inst;
                    String element_value = changeLabelValue((Float) meteoobj, elementType);
                    TextElementItem textItem;
                    // A type of "1" wins over a level of "19". The matching code is passed on to
                    // TextElementItem, and all other stations use the constructor without a code.
                    if ("1".equals(item.getType())) {
                        // A station is shown only when the checkbox for its quality class is
                        // checked. OK means a flag that is neither 1 nor 2. foNum counts each
                        // station that passes.
                        if (cbOk.isChecked() && (Integer)qInst != 1 && (Integer)qInst != 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "1", isShowName, cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && (Integer) qInst == 1) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "1", isShowName, cbStationNum.isChecked());
                        } else if (cbError.isChecked() && (Integer) qInst == 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "1", isShowName, cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    } else if ("19".equals(item.getLevel())) {
                        if (cbOk.isChecked() && (Integer)qInst != 1 && (Integer)qInst != 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "19", isShowName, cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && (Integer) qInst == 1) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "19", isShowName, cbStationNum.isChecked());
                        } else if (cbError.isChecked() && (Integer) qInst == 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, "19", isShowName, cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && (Integer) qInst != 1 && (Integer) qInst != 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, isShowName, cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && (Integer) qInst == 1) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, isShowName, cbStationNum.isChecked());
                        } else if (cbError.isChecked() && (Integer) qInst == 2) {
                            foNum += 1;
                            textItem = new TextElementItem(item, element_value, isShowName, cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    }
                    // Precipitation labels are drawn only when they parse to a number greater than
                    // 0, so stations showing zero get no marker.
                    if (elementType.equals("pre")) {
                        if (element_value != null && !TextUtils.isEmpty(element_value) && Float.parseFloat(element_value) > 0) {
                            surfDatas.add(textItem);
                        }
                    } else {
                        surfDatas.add(textItem);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    // A reflection failure stops the whole loop, so no later station in the list
                    // gets a marker.
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        // 放入缺测站
        if (!elementType.equals("pre") && cbOk.isChecked() && !isShowT30()) {
            if (staInfos != null && staInfos.size() > 0) {
                for (int i = 0; i < staInfos.size(); i++) {
                    StaInfoEntity item = staInfos.get(i);
                    if ("1".equals(item.getType())) {
                        surfDatas.add(new TextElementItem(item, "lack", "1"));
                    } else if ("19".equals(item.getLevel())) {
                        surfDatas.add(new TextElementItem(item, "lack", "19"));
                    } else {
                        surfDatas.add(new TextElementItem(item, "lack"));
                    }
                }
            }
        }

        // The list is already sorted high to low, so the first 30 entries are the top values.
        // foNum then becomes the number actually kept, at most 30.
        if (isShowT30()) {
            if (surfDatas.size() >= 30) {
                surfDatas = surfDatas.subList(0, 30);
                foNum = 30;
            } else if (surfDatas.size() < 30) {
                foNum = surfDatas.size();
            }
        }

        // When no quality box is checked and the quality panel is hidden, the subtitle shows plain
        // totals. Both branches need curSurfData and staInfos to be non-null.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked()
            && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(curSurfData.size(), staInfos.size());
        } else {
            // A checkbox with no flagged stations is disabled and unchecked. When flags come back,
            // the remembered isErrorChecked or isSuspiciousChecked choice restores the tick.
            if (errorNum == 0) {
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (suNum == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            // The second count covers stations not drawn plus missing ones. For example, 120
            // stations with 100 drawn and 15 missing gives 100 and 120 - 100 + 15 = 35.
            showStationTimeSubTitle(foNum, curSurfData.size()
                                    - foNum + staInfos.size());
        }
        // A radius of 20 is used only for area "hb" outside top-30 mode, and 0 in every other
        // case.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 20;
            }
        } else {
            clusterRadius = 0;
        }
        TextMarkerClusterOverlay mOverlay = new TextMarkerClusterOverlay(aMap, surfDatas,
                clusterRadius, getContext());
        mOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        mOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // The first item of the clicked cluster decides what opens. With SurfData it shows
                // the element dialog, and without it the station is a missing one built from
                // StaInfoEntity.
                SurfData item = clusterItems.get(0).getSurfData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (item != null) {
                    // The hour dialog also gets stationTypeText, while the minute dialog does not.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog((AppCompatActivity)getActivity(), item,
                            hourType, elementType, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity)getActivity(),
                            item, hourType, elementType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // Kept in the field so the current overlay can be reached after this method returns.
        markerOverlay = mOverlay;
    }
}
