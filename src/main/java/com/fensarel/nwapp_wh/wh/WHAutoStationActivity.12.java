package com.fensarel.nwapp_wh.wh;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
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

/**
 * Shows automatic station observations as text markers on an AMap map. Markers are sorted by
 * element value, filtered by quality and optionally limited to the top 30.
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    /********************************状态参数*****************************************/
    // 是否显示站名
    private boolean isShowName;

    private List<MeteoSubElement> subElements;//存放显示要素的集合

    /**
     * Compared with equals in the clustering step, so it must never be null.
     */
    private String areaType = "";//区域类型
    /**
     * Recomputed on every marker rebuild from areaType and T30 mode.
     */
    private int clusterRadius = 0;
    /**
     * elementType and subElementType must form a matching pair, since both the split and the sort
     * dispatch on these literals.
     */
    private String elementType = "temp";   //温度要素
    private String hourType = "hour";   //小时数据
    private List<SurfData> curSurfData;
    private LinearLayout llQuality;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    /**
     * Remembers the user's choice so the checkbox can be restored after it was forced off while
     * its count was zero.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private ClusterOverlay markerOverlay;
    private AMap aMap;
    /**
     * Must equal one of the sub-element literals of the current elementType, or no station is
     * listed.
     */
    private String subElementType = "当前气温";
    private CheckBox cbStationNum;
    /**
     * Index into subElements, read by the click listener.
     */
    private int subElementIndex = 0;
    private String stationTypeText = "区域站";

    /**
     * 根据当前的要素和时刻要素信息，传递值给map对象
     *
     * @param list         获取到的数据list
     * @param meteoSubEle  要素
     * @param lackDataList 缺测的站数据
     */
    private void addStationMarkersToMap(List<SurfData> list, MeteoSubElement meteoSubEle, List<StaInfoEntity> lackDataList) {
        // Copied into a local so the click listener keeps the element type these markers were
        // built with, even if elementType changes later.
        String ele = elementType;
        // Getter for the selected sub-element value, invoked on the element data object in the
        // marker loop.
        Method method = meteoSubEle.getMethod();
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(ele);
        List<SurfData> sortSurfNotNull = new ArrayList<>();
        List<SurfData> sortSurfNull = new ArrayList<>();
        List<SurfData> lstFilter = filterStationData(list);

        // If the filtered list is null or empty, nothing is split or sorted and the marker loop is
        // skipped. Only missing-data stations can then be drawn.
        if (lstFilter != null && lstFilter.size() > 0) {
            // Each station goes into the null or non-null list according to the field that matches
            // subElementType. The strings must match these literals exactly. A sub-element not
            // named here puts the station in neither list, so it is neither drawn nor counted.
            switch (elementType) {
                case "temp":   //分类成非空数据
                    for (SurfData sdData : lstFilter) {
                        SurfTempData tempData = sdData.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (tempData.getTemperature() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (tempData.getTempMax() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (tempData.getTempMin() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
                case "wind":   //风要素

                    for (SurfData sdData : lstFilter) {
                        SurfWindData windData = sdData.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS2Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS10Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (windData.getWindSMax() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (windData.getWindSInst() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (windData.getWindSInstMax() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
                case "vis":   //能见度要素
                    for (SurfData sdData : lstFilter) {
                        SurfVisData visData = sdData.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (visData.getVis1Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (visData.getVisMin() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (visData.getVis10Mi() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
                case "pre":   //降水要素

                    for (SurfData sdData : lstFilter) {
                        SurfPreData preData = sdData.getSurfPreData();
                        // Only precipitation tolerates a missing data object. Such a station is
                        // skipped entirely rather than listed as null.
                        if (preData != null) {
                            if ("过去1小时降水".equals(subElementType)) {
                                if (preData.getPre1H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (preData.getPre3H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (preData.getPre6H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (preData.getPre12H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (preData.getPre24H() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            } else if ("累计降水".equals(subElementType)) {
                                if (preData.getPre() == null) {
                                    sortSurfNull.add(sdData);
                                } else {
                                    sortSurfNotNull.add(sdData);
                                }
                            }
                        }
                    }
                    break;
                case "prs":  //气压要素
                    for (SurfData sdData : lstFilter) {
                        SurfPrsData prsData = sdData.getSurfPrsData();
                        // Pressure has a single field, so subElementType is not consulted.
                        if (prsData.getPressure() == null) {
                            sortSurfNull.add(sdData);
                        } else {
                            sortSurfNotNull.add(sdData);
                        }
                    }
                    break;
                case "hum":   //湿度要素
                    for (SurfData sdData : lstFilter) {
                        SurfHumData humData = sdData.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (humData.getHumidity() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (humData.getDpt() == null) {
                                sortSurfNull.add(sdData);
                            } else {
                                sortSurfNotNull.add(sdData);
                            }
                        }
                    }
                    break;
            }

            //把非空的数组按要素值从大到小排序
            Collections.sort(sortSurfNotNull, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData info1, SurfData info2) {
                    switch (elementType) {
                        case "temp":
                            SurfTempData tempData1 = info1.getSurfTempData();
                            SurfTempData tempData2 = info2.getSurfTempData();

                            if ("当前气温".equals(subElementType)) {
                                if (tempData2.getTemperature() == null) {
                                    return 999999;
                                }
                                if (tempData1.getTemperature() == null) {
                                    return (int) (tempData2.getTemperature() * 10 - 999999f * 10);
                                }
                                return (int) (tempData2.getTemperature() * 10 - tempData1.getTemperature() * 10);
                            } else if ("最高气温".equals(subElementType)) {
                                if (tempData2.getTempMax() == null) {
                                    return 999999;
                                }
                                if (tempData1.getTempMax() == null) {
                                    return (int) (tempData2.getTempMax() * 10 - 999999f * 10);
                                }
                                return (int) (tempData2.getTempMax() * 10 - tempData1.getTempMax() * 10);
                            } else if ("最低气温".equals(subElementType)) {
                                if (tempData2.getTempMin() == null) {
                                    return 999999;
                                }
                                if (tempData1.getTempMin() == null) {
                                    return (int) (tempData2.getTempMin() * 10 - 999999f * 10);
                                }
                                return (int) (tempData2.getTempMin() * 10 - tempData1.getTempMin() * 10);
                            }
                            break;
                        case "wind":   //风要素
                            SurfWindData windData1 = info1.getSurfWindData();
                            SurfWindData windData2 = info2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS2Mi() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindS2Mi() == null) {
                                    return (int) (windData2.getWindS2Mi() * 10 - 999999f * 10);
                                }
                                return (int) (windData2.getWindS2Mi() * 10 - windData1.getWindS2Mi() * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS10Mi() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindS10Mi() == null) {
                                    return (int) (windData2.getWindS10Mi() * 10 - 999999f * 10);
                                }
                                return (int) (windData2.getWindS10Mi() * 10 - windData1.getWindS10Mi() * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                if (windData2.getWindSMax() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindSMax() == null) {
                                    return (int) (windData2.getWindSMax() * 10 - 999999f * 10);
                                }
                                return (int) (windData2.getWindSMax() * 10 - windData1.getWindSMax() * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                if (windData2.getWindSInst() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindSInst() == null) {
                                    return (int) (windData2.getWindSInst() * 10 - 999999f * 10);
                                }
                                return (int) (windData2.getWindSInst() * 10 - windData1.getWindSInst() * 10);
                            } else if ("极大风向风速".equals(subElementType)) {
                                if (windData2.getWindSInstMax() == null) {
                                    return 999999;
                                }
                                if (windData1.getWindSInstMax() == null) {
                                    return (int) (windData2.getWindSInstMax() * 10 - 999999f * 10);
                                }
                                return (int) (windData2.getWindSInstMax() * 10 - windData1.getWindSInstMax() * 10);
                            }
                            break;
                        case "vis":   //能见度要素
                            SurfVisData visData1 = info1.getSurfVisData();
                            SurfVisData visData2 = info2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (visData2.getVis1Mi() == null) {
                                    return 999999;
                                }
                                if (visData1.getVis1Mi() == null) {
                                    return (int) (visData2.getVis1Mi() * 10 - 999999f * 10);
                                }
                                return (int) (visData2.getVis1Mi() * 10 - visData1.getVis1Mi() * 10);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (visData2.getVisMin() == null) {
                                    return 999999;
                                }
                                if (visData1.getVisMin() == null) {
                                    return (int) (visData2.getVisMin() * 10 - 999999f * 10);
                                }
                                return (int) (visData2.getVisMin() * 10 - visData1.getVisMin() * 10);
                            }
                            break;
                        case "pre":   //降水要素
                            SurfPreData preData1 = info1.getSurfPreData();
                            SurfPreData preData2 = info2.getSurfPreData();
                            if ("过去1小时降水".equals(subElementType)) {
                                if (preData2.getPre1H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre1H() == null) {
                                    return (int) (preData2.getPre1H() * 10 - 999999f * 10);
                                }
                                return (int) (preData2.getPre1H() * 10 - preData1.getPre1H() * 10);
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (preData2.getPre3H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre3H() == null) {
                                    return (int) (preData2.getPre3H() * 10 - 999999f * 10);
                                }
                                return (int) (preData2.getPre3H() * 10 - preData1.getPre3H() * 10);
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (preData2.getPre6H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre6H() == null) {
                                    return (int) (preData2.getPre6H() * 10 - 999999f * 10);
                                }
                                return (int) (preData2.getPre6H() * 10 - preData1.getPre6H() * 10);
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (preData2.getPre12H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre12H() == null) {
                                    return (int) (preData2.getPre12H() * 10 - 999999f * 10);
                                }
                                return (int) (preData2.getPre12H() * 10 - preData1.getPre12H() * 10);
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (preData2.getPre24H() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre24H() == null) {
                                    return (int) (preData2.getPre24H() * 10 - 999999f * 10);
                                }
                                return (int) (preData2.getPre24H() * 10 - preData1.getPre24H() * 10);
                            } else if ("累计降水".equals(subElementType)) {
                                if (preData2.getPre() == null) {
                                    return 999999;
                                }
                                if (preData1.getPre() == null) {
                                    return (int) (preData2.getPre() * 10 - 999999f * 10);
                                }
                                return (int) (preData2.getPre() * 10 - preData1.getPre() * 10);
                            }
                            break;
                        case "prs":  //气压要素
                            SurfPrsData prsData1 = info1.getSurfPrsData();
                            SurfPrsData prsData2 = info2.getSurfPrsData();
                            if (prsData1 == null || prsData2 == null) {
                                return -1;
                            } else {
                                return (int) ((prsData2.getPressure() == null ? 9999999f : prsData2.getPressure() - (prsData1.getPressure() == null ? 999999f : prsData1.getPressure())));
                            }

                        case "hum":   //湿度要素
                            SurfHumData humData1 = info1.getSurfHumData();
                            SurfHumData humData2 = info2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                if (humData2.getHumidity() == null) {
                                    return 999999;
                                }
                                if (humData1.getHumidity() == null) {
                                    return (int) (humData2.getHumidity() * 10 - 999999f * 10);
                                }
                                return (int) (humData2.getHumidity() * 10 - humData1.getHumidity() * 10);
                            } else if ("露点温度".equals(subElementType)) {
                                if (humData2.getDpt() == null) {
                                    return 999999;
                                }
                                if (humData1.getDpt() == null) {
                                    return (int) (humData2.getDpt() * 10 - 999999f * 10);
                                }
                                return (int) (humData2.getDpt() * 10 - humData1.getDpt() * 10);
                            }
                            break;
                    }
                    // Sub-element types without a branch above reach this return and compare as
                    // equal, so the list stays in filtered order. 10分钟平均水平能见度 is one such type.
                    return 0;
                }
            });
            //添加空值列表到非空列表后面
            sortSurfNotNull.addAll(sortSurfNull);
        }
        // 需要在地图上添加的marker列表
        List<TextElementItem> markerItem = new ArrayList<>();
        int errorNum = 0;
        int suspiciousNum = 0;
        int areaNum = 0;   //统计显示的测站个数
        if (sortSurfNotNull.size() > 0) {
            try {
                for (int i = 0; i < sortSurfNotNull.size(); i++) {
                    SurfData surfData = sortSurfNotNull.get(i);
                    // Stays 0f when the element data or its value is null, and that 0f is what
                    // changeLabelValue receives outside T30 mode.
                    Float value = 0f;
                    Float tempValue = 0.0f;
                    // Reads the element's data object from the station by reflection, then reads
                    // the sub-element value from it. The cast assumes the getter returns Float.
                    Object eleData = singleMeteoElement.getElementMethod().invoke(surfData);//获取要素数据
                    if (eleData != null) {
                        tempValue = (Float) method.invoke(eleData);//获取当前要素的值
                    }
                    // Without a quality getter, every station counts as normal.
                    int quality = 0;
                    if (meteoSubEle.getqMethod() != null)
                        quality = (int) meteoSubEle.getqMethod().invoke(eleData);//获取质量控制

                    // Quality 1 counts as suspicious, 2 as error, and any other value as normal.
                    // The counts cover every sorted station before the T30 and checkbox filters.
                    // They decide whether the quality checkboxes are enabled, even for stations
                    // that are not drawn.
                    if (quality == 1) {
                        suspiciousNum++;
                    } else if (quality == 2) {
                        errorNum++;
                    }
                    //显示T30数据，要素值异常的不显示
                    if (isShowT30()) {
                        if ("vis".equals(elementType)) {
                            if (tempValue == null || tempValue > 99999f) {
                                continue;
                            }
                        } else if ("pre".equals(elementType)) {
                            if (tempValue == null || tempValue > 999990f || tempValue < 0f) {
                                continue;
                            }
                        } else {
                            if (tempValue == null || tempValue > 9999f) {
                                continue;
                            }
                        }
                    }

                    if (eleData != null && tempValue != null) {
                        value = tempValue;
                    }
                    // 转换为标签文字
                    String valueStr = changeLabelValue(value, ele);

                    // 按站点类型和级别区分显示
                    String stationType = surfData.getType();
                    String level = surfData.getLevel();
                    //统计显示的站点数目
                    if ("1".equals(stationType)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "1", isShowName, cbStationNum.isChecked()));
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "1", isShowName, cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && quality == 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "1", isShowName, cbStationNum.isChecked()));
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "19", isShowName, cbStationNum.isChecked()));
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "19", isShowName, cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && quality == 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, "19", isShowName, cbStationNum.isChecked()));
                        }
                    } else {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && quality == 2) {
                            areaNum++;
                            markerItem.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Missing-data stations are added only when the normal checkbox is checked and T30 mode is
        // off. They are appended after the value markers and are not counted in areaNum.
        if (cbOk.isChecked() && !isShowT30()) {
            if (lackDataList != null && lackDataList.size() > 0) {
                for (int i = 0; i < lackDataList.size(); i++) {
                    StaInfoEntity staInfoEntity = lackDataList.get(i);
                    String type = staInfoEntity.getType();
                    String level = staInfoEntity.getLevel();
                    if ("1".equals(type)) {
                        markerItem.add(new TextElementItem(staInfoEntity, "lack", "1"));
                    } else if ("19".equals(level)) {
                        markerItem.add(new TextElementItem(staInfoEntity, "lack", "19"));
                    } else {
                        markerItem.add(new TextElementItem(staInfoEntity, "lack"));
                    }
                }
            }
        }
        // T30 mode keeps the first 30 markers. These are the 30 highest valid values, since the
        // list is sorted and missing-data markers are not added in this mode. With 45 markers, 30
        // are kept and areaNum becomes 30. With 12 markers, areaNum becomes 12.
        if (isShowT30()) {
            if (markerItem.size() >= 30) {
                markerItem = markerItem.subList(0, 30);
                areaNum = 30;
            } else if (markerItem.size() < 30) {
                areaNum = markerItem.size();
            }
        }
        //显示质量控制信息
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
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

            if (suspiciousNum == 0) {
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
            // The second count is the stations not drawn plus the missing-data stations. For
            // example, 120 stations with 100 drawn and 15 missing give 20 + 15 = 35. lackDataList
            // must be non-null here and in the else branch.
            int lackNum = curSurfData.size() - areaNum;
            int lackT30Num = lackNum + lackDataList.size();
            showStationTimeSubTitle(areaNum, lackT30Num);
        } else {
            showStationTimeSubTitle(curSurfData.size(), lackDataList.size());
        }
        //设置聚合半径
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 20;  //聚合半径
            }
        } else
            clusterRadius = 0;  //默认不用聚合
        // A new overlay is built on every call and becomes markerOverlay at the end.
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, markerItem, clusterRadius, WHAutoStationActivity.this);
        overlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // The first item of the clicked cluster decides what is shown. With a nonzero
                // radius, the other stations in the cluster are not shown. When that item carries
                // SurfData, the hour or minute dialog opens; otherwise the missing-station info is
                // shown.
                SurfData surData = clusterItems.get(0).getSurfData();
                StaInfoEntity staData = clusterItems.get(0).getData();

                if (surData != null) {
                    // Hour types pass stationTypeText to the dialog; minute types do not use it.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(WHAutoStationActivity.this, surData, hourType, ele, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(WHAutoStationActivity.this, surData, hourType, ele);
                    }
                } else {
                    showLackMakerInfo(staData);//显示缺测的站信息
                }
            }
        });
        markerOverlay = overlay;
    }
}
