package com.fensarel.nwapp_wh.wh;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WHAutoStationActivity extends BaseToolBarActivity implements
        DistrictSearch.OnDistrictSearchListener {
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay, lack2MarkerOverlay;// 数据缺报点
    private boolean isShowName;
    private CheckBox cbOk, cbSuspicious, cbError, cbStationNum;
    private LinearLayout llQuality;

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    private int clusterRadius = 0;
    String adCity = "";
    private String stationType = "1,2";
    private String elementType = "temp";
    private String hourType = "hour";
    private String subElementType = "当前气温";
    /**
     * subElementIndex selects from subElements or subWindElements, depending on elementType.
     */
    private int subElementIndex = 0;
    private String stationTypeText = "区域站";
    /**
     * These flags hold the user's earlier choice, so a box that was disabled can be checked again
     * once its class has stations.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    /**
     * 风要素站点标注
     */
    private void addWindMarkerData(List<SurfData> station, MeteoWindSubElement subElement, int lackCount) {
        // The map is cleared before drawing so markers from the previous element do not stay on
        // screen.
        clearMap();
        if (station != null && station.size() > 0) {
            List<WindElementItem> items = new ArrayList<>();
            if (subElement == null) {
                // With no sub-element given, the first wind sub-element is used, so
                // subWindElements must not be empty.
                subElement = subWindElements.get(0);
            }
            if (isShowT30()) {
                // In top-30 mode the stations are sorted by the chosen wind speed, highest first
                // (o2 before o1). Speeds are scaled by 10 and the difference is cut to int, so
                // speeds closer than 0.1 compare as equal: 3.46 against 3.40 gives (int) 0.6 = 0.
                // Unknown sub-element names and element types other than "wind" return 0 and leave
                // the order as is. The caller's list is sorted in place.
                Collections.sort(station, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData surfWindData1 = o1.getSurfWindData();
                                SurfWindData surfWindData2 = o2.getSurfWindData();

                                float t1 = 0.0f, t2 = 0.0f;
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindS2Mi() * 10;
                                    t2 = surfWindData1.getWindS2Mi() * 10;
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindS10Mi() * 10;
                                    t2 = surfWindData1.getWindS10Mi() * 10;
                                } else if ("最大风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindSMax() * 10;
                                    t2 = surfWindData1.getWindSMax() * 10;
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindSInst() * 10;
                                    t2 = surfWindData1.getWindSInst() * 10;
                                } else if ("极大风向风速".equals(subElementType)) {
                                    t1 = surfWindData2.getWindSInstMax() * 10;
                                    t2 = surfWindData1.getWindSInstMax() * 10;
                                } else {
                                    return 0;
                                }
                                return (int) (t1 - t2);
                        }
                        return 0;
                    }
                });
            }
            int count = 0;
            int countSuspicious = 0;
            int countError = 0;
            for (int i = 0; i < station.size(); i++) {
                SurfData surfData = station.get(i);
                float speed = 0f;
                float direction = 0f;
                int sq = 0;
                try {
                    Method speedMethod = subElement.getSpeedMethod();
                    Method directionMethod = subElement.getDirectionMethod();
                    // Values are read by reflection through the sub-element's getters. If any call
                    // fails, the exception is only logged and speed, direction and sq stay 0, so
                    // the station counts as a good-quality reading with speed 0.
                    speed = (Float) speedMethod.invoke(surfData.getSurfWindData());
                    direction = (Float) directionMethod.invoke(surfData.getSurfWindData());
                    Method sqMethod = subElement.getsQMethod();
                    Method dqMethod = subElement.getdQMethod();
                    // sq 1 marks a suspicious value and sq 2 an error value; any other value
                    // counts as good. A missing quality getter gives 0.
                    sq = sqMethod == null ? 0 : (Integer) sqMethod.invoke(surfData.getSurfWindData());
                    Integer dq = dqMethod == null ? 0 : (Integer) dqMethod.invoke(surfData.getSurfWindData());
                    if (sq == 1) {
                        countSuspicious++;
                    } else if (sq == 2) {
                        countError++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isShowT30()) {
                    // Because the list was sorted high to low, stopping at 30 items keeps the 30
                    // fastest stations.
                    if (items.size() >= 30) {
                        break;
                    }
                    // Speeds above 9999 are skipped in top-30 mode, so they get no placeholder
                    // item and do not use up one of the 30 places.
                    if (speed > 9999) {
                        continue;
                    }
                }
                // A speed below 9999 counts as a real reading. Anything else is drawn with the
                // 999999f placeholder for speed and direction and is not counted in count.
                if (speed < 9999) {
                    if (AutoStationUtil.isArea(stationType)) {
                        String type = surfData.getType();
                        String level = surfData.getLevel();
                        // A type of "1" is checked before level, so a type-1 station is tagged "1"
                        // even if its level is "19". The else-if chains add each station at most
                        // once, and only when the checkbox for its quality class is checked.
                        if ("1".equals(type)) {
                            if (cbOk.isChecked() && sq != 1 && sq != 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                            } else if (cbError.isChecked() && sq == 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && sq != 1 && sq != 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                            } else if (cbError.isChecked() && sq == 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                            }
                        } else {
                            if (cbOk.isChecked() && sq != 1 && sq != 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction));
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction));
                            } else if (cbError.isChecked() && sq == 2) {
                                count++;
                                items.add(new WindElementItem(surfData, speed, direction));
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && sq != 1 && sq != 2) {
                            count++;
                            items.add(new WindElementItem(surfData, speed, direction));
                        } else if (cbSuspicious.isChecked() && sq == 1) {
                            count++;
                            items.add(new WindElementItem(surfData, speed, direction));
                        } else if (cbError.isChecked() && sq == 2) {
                            count++;
                            items.add(new WindElementItem(surfData, speed, direction));
                        }
                    }
                } else {
                    items.add(new WindElementItem(surfData, 999999f, 999999f));
                }
            }
            // The error and suspicious boxes are turned on only when this data has stations of
            // that class. A box that is turned back on is rechecked only if the matching
            // remembered flag is set.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (countError == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (countSuspicious == 0) {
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
                // The subtitle shows how many stations were drawn and how many were not, plus
                // lackCount. For example, 120 stations with 100 drawn and lackCount 5 gives 100
                // and 25.
                showStationTimeSubTitle(count, station.size() - count + lackCount);
            } else {
                showStationTimeSubTitle(station.size(), lackCount);
            }
            // clusterRadius is given in dp and converted to pixels for this overlay.
            WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(WHAutoStationActivity.this, clusterRadius),
                    WHAutoStationActivity.this, false);
            windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A click on a cluster opens the dialog for the first station in it only.
                    ElementItem mClickItem = clusterItems.get(0);
                    // Hourly types open the hour dialog; all other types open the minute dialog.
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog(WHAutoStationActivity.this, mClickItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog(WHAutoStationActivity.this, mClickItem
                                .getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = windClusterOverlay;
        } else {
            showStationTimeSubTitle(station.size(), lackCount);
        }
    }


    // 站点标注数据
    private void addMakerData(List<StaInfoEntity> station, List<SurfData> stationData) {
        clearMap();
        if ("wind".equals(elementType)) {
            // The size of the station info list is passed on as the lack count.
            addWindMarkerData(stationData, subWindElements.get(subElementIndex), station.size());
        } else {
            // For 区域站 the station info list goes to the marker method. For other station types,
            // missing stations are drawn as red markers before the data markers.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(stationData, subElements.get(subElementIndex), station);
            } else {
                clearMap();
                addLackMakerToMap(station);
                addStationMarkersToMap(stationData, subElements.get(subElementIndex));
            }
        }
    }

    private void addAnyTimeMakerData(List<StaInfoEntity> allStation, List<SurfAnyTimeData> anyTimeList, String startTime, String endTime) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(anyTimeList, startTime, endTime, allStation);
        } else {
            // For types other than 区域站 in any-time mode, only the missing-station markers are
            // drawn.
            addLackMakerToMap(allStation);
        }
    }

    private void addLackMakerToMap(List<StaInfoEntity> staInfoEntities) {
        if (staInfoEntities != null && staInfoEntities.size() > 0) {
            List<StaInfoEntity> filterList = filterLackList(staInfoEntities);
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            // The anchor at (0.5, 1.0) puts the bottom centre of the red marker on the station
            // position.
            overlayOptions.anchor(0.5f, 1.0f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoEntity entity : filterList) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                // Coordinates pass through Utils.convertLatLng before they are plotted, the same
                // as in the other lack-marker methods.
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(entity);
                items.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(items);
            // The map keeps one multi-point click listener, so the overlay added last decides how
            // clicks are handled. The instanceof check ignores points whose object is of another
            // type. Returning true means the click is handled here.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof StaInfoEntity) {
                        showLackMakerInfo((StaInfoEntity) obj);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * When adCity contains "江夏", only stations whose county contains it are kept. Otherwise the
     * same list object that was passed in is returned, not a copy.
     */
    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> allStation) {
        List<StaInfoEntity> filterList = new ArrayList<>();
        if (adCity.isEmpty() || !adCity.contains("江夏")) {
            return allStation;
        } else {
            for (int i = 0; i < allStation.size(); i++) {
                StaInfoEntity staInfoEntity = allStation.get(i);
                if (staInfoEntity.getCounty().contains("江夏")) {
                    filterList.add(staInfoEntity);
                }
            }
            return filterList;
        }
    }

    private void addLack2MakerToMap(List<SurfData> staInfoEntities) {
        clearLackStation();
        if (staInfoEntities != null && staInfoEntities.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfData entity : staInfoEntities) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(entity);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfData) {
                        showLackMakerInfo((SurfData) obj);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> staInfoEntities) {
        clearLackStation();
        if (staInfoEntities != null && staInfoEntities.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfComprehAbsent entity : staInfoEntities) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(entity);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfComprehAbsent) {
                        AutoStationUtil.showLackStationInfo(WHAutoStationActivity.this, (SurfComprehAbsent) obj);
                    }
                    return true;
                }
            });
        }
    }

    private void addComprehMarkers(List<SurfComprehData> station, List<SurfComprehAbsent> lack, MeteoSubElement subElement) {
        clearMap();
        Method method = subElement.getMethod();
        String name = subElement.getName();
        // This copy of the element type keeps the value from the time of the call, and label
        // formatting uses it.
        String elementType = this.elementType;
        if (station != null && station.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {
                for (int i = 0; i < station.size(); i++) {
                    Float f = 0.0f;
                    SurfComprehData surfData = station.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    // A null value leaves f at 0.0, so the station is still labelled. The getter
                    // is called twice. A value that does not parse as a float throws
                    // NumberFormatException, which is not caught here.
                    if (method.invoke(surfData) != null) {
                        f = Float.parseFloat("" + method.invoke(surfData));
                    }
                    if (f != null) {
                        String valueStr = changeLabelValue(f, elementType);
                        items.add(new TextElementItem(surfData, valueStr, isShowName, cbStationNum.isChecked()));
                    }
                }
                // Here clusterRadius is passed on as given, with no dp conversion.
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap,
                        items, clusterRadius,
                        WHAutoStationActivity.this);
                textMarkerClusterOverlay.setTextCriteria(null);
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        TextElementItem mClickItem = clusterItems.get(0);
                        SurfComprehData surfComprehData = mClickItem.getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(WHAutoStationActivity.this, surfComprehData);
                    }
                });
                markerOverlay = textMarkerClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // The lack markers are drawn even when there are no data stations.
        addLackComprehMakerToMap(lack);
        showStationTimeSubTitle(station.size(), lack.size());
    }

}
