package com.fensarel.nwapp_wh.wh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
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
import com.fensarel.nwapp_wh.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Map page for automatic stations. It draws text or wind cluster markers from reflected element
 * getters, filters them by the quality checkboxes, and draws lacking stations as a separate red
 * multi-point layer.
 */
public class WHAutoStationFragment extends BaseFragment implements
        View.OnClickListener, DistrictSearch.OnDistrictSearchListener {
    private AMap aMap;
    private CheckBox cbStationNum;//绘制站号

    private EditText etSingleTimeValue;//单个时间
    private int clusterRadius = 0;
    private boolean isShowName;

    private List<StaInfoEntity> stationLackList;//缺测站列表
    private String stationType = "1,2,3";
    private String elementType = "pre";
    private String hourType = "hour";

    /**
     * Only one lack layer is kept at a time. Both lack-drawing methods call clearLackStation
     * before they replace this reference.
     */
    private MultiPointOverlay lack2MarkerOverlay;

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private int subElementIndex = 0;

    private CheckBox cbOk, cbError, cbSuspicious;
    /**
     * Remembered choices, re-applied to the error and suspicious boxes when their category has
     * stations again.
     */
    private boolean isErrorChecked = false, isSuspiciousChecked = false;
    private LinearLayout llQuality;

    /**
     * Holds the cluster overlay from the latest draw; each draw method replaces it.
     */
    private ClusterOverlay markerOverlay;

    /**
     * 绘制缺测站，红点
     *
     * @param suspicious
     */
    private void addLack2MakerToMap(List<SurfData> suspicious) {
        // Cleared even when the new list is null or empty, so an empty result leaves no red dots
        // on the map.
        clearLackStation();
        if (suspicious != null && suspicious.size() > 0) {
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            View markView = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromView(markView);

            options.icon(icon);
            // The bottom centre of the icon sits on the station position.
            options.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(options);

            List<MultiPointItem> itemList = new ArrayList<>();
            for (SurfData tmp : suspicious) {
                LatLng latLng = new LatLng(tmp.getLat(), tmp.getLon());
                MultiPointItem tmpItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                tmpItem.setObject(tmp);
                itemList.add(tmpItem);
            }
            lack2MarkerOverlay.setItems(itemList);

            // Set on the map itself, so it replaces the listener set by the other lack-drawing
            // method. The instanceof check ignores items of the other type.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if(obj instanceof SurfData) {
                        showLackMakerInfo((SurfData) obj);
                    }
                    // True marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * 绘制新的缺测站
     * @param suspicious
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> suspicious) {
        clearLackStation();
        if (suspicious != null && suspicious.size() > 0) {
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            View markView = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromView(markView);

            options.icon(icon);
            options.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(options);

            List<MultiPointItem> itemList = new ArrayList();
            for (SurfComprehAbsent tmp : suspicious) {
                LatLng latLng = new LatLng(tmp.getLat(), tmp.getLon());
                MultiPointItem tmpItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                tmpItem.setObject(tmp);
                itemList.add(tmpItem);
            }
            lack2MarkerOverlay.setItems(itemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfComprehAbsent) {
                        //弹窗显示缺测站信息
                        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(),
                                (SurfComprehAbsent) obj);
                    }

                    return true;
                }
            });
        }
    }

    /**
     * 点击获取当前
     * 选择的气象元素，动态显示 该元素接口返回的属性值（反射）
     *
     * @param surfComprehDataList 数据源
     */
    private void addComprehMarkers(List<SurfComprehData> surfComprehDataList,
                                   List<SurfComprehAbsent> surfComprehAbsentList,
                                   MeteoSubElement meteoSubElement) {

        clearMap();

        // The sub-element supplies the getter for the chosen element, and it is invoked on every
        // record.
        Method method = meteoSubElement.getMethod();
        String eleName = meteoSubElement.getName();
        String eleType = elementType;

        //构造点元素
        if (surfComprehDataList != null && surfComprehDataList.size() > 0) {

            List<TextElementItem> markList = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehDataList.size(); i++) {
                    // A null getter result leaves this at 0, so the station shows 0.
                    Float eleValue = 0.00f;

                    SurfComprehData surfComprehData = surfComprehDataList.get(i);
                    String type = surfComprehData.getType();
                    String level = surfComprehData.getLevel();

                    //JsonElements 源数据动态取值
                    Object object = method.invoke(surfComprehData);
                    if (object != null) {
                        // Works for both Number and String results. A non-numeric string throws
                        // NumberFormatException, which the catch blocks below do not handle.
                        eleValue = Float.parseFloat(method.invoke(surfComprehData) + "");
                    }

                    String styledStr = "lack";
                    //显示值
                    if (eleValue != null) {
                        styledStr = changeLabelValue(eleValue, eleType);


                        TextElementItem item = new TextElementItem(surfComprehData, styledStr, isShowName, cbStationNum.isChecked());
                        markList.add(item);

                    }
                }
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap,
                        markList, clusterRadius, getContext());
                markerOverlay.setTextCriteria(null);
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Only the first station of a clicked cluster is shown in the dialog.
                        TextElementItem firstItem = clusterItems.get(0);
                        SurfComprehData surfComprehData = firstItem.getSurfComprehData();

                        AutoStationUtil.showComprehensiveDialog((AppCompatActivity) getActivity(), surfComprehData);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Drawn after clearMap so the red dots stay on top of the fresh map.
        addLackComprehMakerToMap(surfComprehAbsentList);

        // Both lists must be non-null. size() is called on them here whether or not the check
        // above passed.
        showStationTimeSubTitle(surfComprehDataList.size(), surfComprehAbsentList.size());
    }

    /**
     * 绘制分钟风向风速站点
     * @param minuteDataList
     * @param subWindElement
     */
    private void addMinuteWindMaker(List<DsStationBean> minuteDataList,
                                     MeteoWindSubElement subWindElement) {

        // A null or empty list draws nothing and leaves the subtitle and checkboxes unchanged.
        // This method does not clear the map first.
        if (minuteDataList != null && minuteDataList.size() > 0) {
            Method wdMethod = subWindElement.getDirectionMethod();
            Method wsMethod = subWindElement.getSpeedMethod();
            // The quality getters may be null. The levels then stay 0 and the station counts as
            // normal.
            Method dqMethod = subWindElement.getdQMethod();
            Method sqMethod = subWindElement.getsQMethod();

            List<WindElementItem> markList = new ArrayList<>();

            //绘制风向风速图
            int suspiciousCount = 0;
            int errorCount = 0;
            int showCount = 0;
            for (int i = 0; i < minuteDataList.size(); i++) {
                DsStationBean min = minuteDataList.get(i);

                //风向风速
                float eleWindSpeed = 0.00f;
                float eleWindDirection = 0.00f;

                int sValidatelevel = 0;
                int sValidateDatalevel = 0;
                try {
                    // Any failure here (null, cast or parse) is caught below and keeps the values
                    // set before it. With a null speed, for example, speed, direction and level
                    // all stay 0, and the station is drawn as a normal calm reading.
                    eleWindSpeed = Float.parseFloat((String) wsMethod.invoke(min));
                    eleWindDirection = Float.parseFloat((String) wdMethod.invoke(min));
                    if(sqMethod != null){
                        sValidatelevel = Integer.parseInt((String)sqMethod.invoke(min));
                    }

                    if(dqMethod != null){
                        sValidateDatalevel = Integer.parseInt((String)dqMethod.invoke(min));
                    }
                    // Level 1 is suspicious, 2 is error, and anything else is normal. The tallies
                    // cover every record, before any checkbox filtering.
                    if(sValidatelevel == 1) {
                        suspiciousCount++;
                    } else if(sValidatelevel == 2) {
                        errorCount ++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Speeds of 9999 or more are left off the map and out of showCount, but they are
                // still counted in the tallies above.
                if (eleWindSpeed < 9999.0f) {
                    WindElementItem minuteItem = null;
                    // Area and other station types use identical filters. Keep both branches alike
                    // when changing one.
                    if (AutoStationUtil.isArea(stationType)) {
                        // Each station is shown only if the box for its quality level is checked.
                        // A station that matches no checked box is skipped.
                        if (cbOk.isChecked() && sValidatelevel != 1 && sValidatelevel != 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbSuspicious.isChecked() && sValidatelevel == 1) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbError.isChecked() && sValidatelevel == 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && sValidatelevel != 1 && sValidatelevel != 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbSuspicious.isChecked() && sValidatelevel == 1) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else if (cbError.isChecked() && sValidatelevel == 2) {
                            showCount++;
                            minuteItem = new WindElementItem(min, eleWindSpeed, eleWindDirection);
                        } else {
                            continue;
                        }
                    }
                    markList.add(minuteItem);
                }
            }

            // With no box checked and the quality panel hidden, every record counts as shown and
            // the remainder of 82 as lacking. For example, 70 records give 70 shown and 12
            // lacking.
            if(!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                //都没选，则显示全部
                showStationTimeSubTitle(minuteDataList.size(), 82 - minuteDataList.size());

            } else {
                // The filter above already used the old checkbox state. A box enabled or
                // re-checked here only affects the next draw.
                if(errorCount == 0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if(isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if(suspiciousCount == 0){
                    cbSuspicious.setEnabled(false);
                    // The suspicious box is unchecked when it has no stations. The error box keeps
                    // its checked state.
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // For example, 50 shown stations give 32 lacking out of 82.
                showStationTimeSubTitle(showCount, 82 - showCount);

            }

            //风向风速站
            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, markList,
                    DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), isShowName);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    ElementItem firstItem = clusterItems.get(0);
                    DsStationBean dsStationBean = firstItem.getDsStationBean();
                    // Read at click time, so it follows subElementIndex as it is when the user
                    // taps, not when the markers were drawn.
                    String eleName = subWindElements.get(subElementIndex).getName();

                    AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(),
                            dsStationBean, hourType,
                            "wind", etSingleTimeValue.getText().toString(),eleName);
                }
            });
            markerOverlay = windOverlay;
        }

    }

    /**
     * 绘制分钟站要素
     * @param minuteDataList
     * @param subElement
     */
    private void addMinuteMaker(List<DsStationBean> minuteDataList,
                                MeteoSubElement subElement, int lackCount) {

        // The quality getter is invoked for every record with no null check, so the sub-element
        // must supply one.
        Method method = subElement.getMethod();
        Method sqMethod = subElement.getqMethod();
        String eleType = elementType;

        String styledStr = "lack";

        if (minuteDataList != null && minuteDataList.size() > 0) {
            List<TextElementItem> markList = new ArrayList<>();

            //红点
            List<SurfData> supiciousList = new ArrayList<>();

            int showCount = 0;
            int errorCount = 0;
            int suspiciousCount = 0;
            try {
                for (int i = 0; i < minuteDataList.size(); i++) {
                    Float eleValue = 0.00f;

                    DsStationBean minute = minuteDataList.get(i);
                    Object object = method.invoke(minute);
                    int levelResult = 0;
                    if (sqMethod.invoke(minute) != null) {
                        // A non-numeric level string throws NumberFormatException, which the catch
                        // blocks below do not handle.
                        levelResult = Integer.parseInt((String)sqMethod.invoke(minute));
                    }
                    // The tallies count every record, before the checkbox filter and the
                    // null-value check.
                    if(levelResult == 1) {
                        suspiciousCount++;
                    } else if(levelResult == 2) {
                        errorCount ++;
                    }

                    //一条站台数据就一个值
                    if (object != null) {
                        eleValue = Float.parseFloat(object + "");
                    }

                    // A record whose getter returns null is drawn as "lack" only while the Ok box
                    // is checked, and it is not added to showCount.
                    if (object != null && eleValue != null) {

                        //TextElementItem 是最小显示单元
                        styledStr = changeLabelValue(eleValue, eleType);
                        TextElementItem item = null;
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && levelResult != 1 && levelResult != 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && levelResult == 1) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbError.isChecked() && levelResult == 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else {
                                continue;
                            }

                        } else {
                            if (cbOk.isChecked() && levelResult != 1 && levelResult != 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && levelResult == 1) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else if (cbError.isChecked() && levelResult == 2) {
                                showCount++;
                                item = new TextElementItem(minute, styledStr, isShowName, cbStationNum.isChecked());
                            } else {
                                continue;
                            }
                        }

                        markList.add(item);
                    } else {
                        if (cbOk.isChecked()) {
                            TextElementItem item = null;
                            if (AutoStationUtil.isArea(stationType)) {
                                item = new TextElementItem(minute, "lack", isShowName, cbStationNum.isChecked());
                            } else {
                                item = new TextElementItem(minute, "lack", isShowName, cbStationNum.isChecked());
                            }
                            markList.add(item);
                        }
                    }
                }

                //把当前站台数据注入覆盖物
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap,
                        markList, clusterRadius, getContext());
                // eleType is captured when the markers are drawn, while eleName is looked up when
                // the user clicks.
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        TextElementItem firstItem = clusterItems.get(0);
                        DsStationBean dsStationBean = firstItem.getDsStationBean();
                        String eleName = subElements.get(subElementIndex).getName();

                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(),
                                dsStationBean, hourType, eleType,
                                etSingleTimeValue.getText().toString(),eleName);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if(!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle((stationLackList.size() - supiciousList.size()), (lackCount + supiciousList.size()));
            } else {
                if(errorCount == 0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if(isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspiciousCount == 0){
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // stationLackList must be non-null here. For example, 30 shown out of 40 listed
                // stations gives 10 lacking.
                showStationTimeSubTitle(showCount, (stationLackList.size() - showCount));

            }
            if (supiciousList.size() > 0) {
                addLack2MakerToMap(supiciousList);
            }
        } else {
            // A null or empty list shows 0 stations and reports every listed station as lacking.
            // The existing markers are not cleared here.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }

}
