package com.fensarel.nwapp_wh.wh;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_wh.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;

public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener {
    private TextureMapView mMapView;
    private AMap aMap;
    private LinearLayout llQuality;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;
    private boolean isShowName;
    private MultiPointOverlay lackMarkerOverlay;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    LoadingView promptDialog;
    private DistrictSearch mDistrictSearch;
    String adCode = "";
    String adCity = "";
    String title;
    private String[] polyLines;
    private List<Polyline> searchPolylines;
    private String areaType = "";
    private boolean isShowPop;
    private String stationType = "1,2,3";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "1小时降水";
    private boolean isSingleType = true;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private Map<String, String> elementTextMap;
    private int subElementIndex = 0;

    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    int provincePreIndex = 0;
    /**
     * The existing map is reused if already set. The location layer is enabled with its dot
     * hidden, while the location button stays visible.
     */
    private void initMap(){
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        try {
            mDistrictSearch = new DistrictSearch(getContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mDistrictSearch.setOnDistrictSearchListener(this);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    public void getAutoStationData(String date, String areaType, String element, String userID, String stationType) {
        // Outside the country station set, past 3/6/12/24-hour precipitation is served by the
        // any-time request. The subtitle then uses curSurfData and lackList kept from an earlier
        // response, so both must already be set.
        if(!AutoStationUtil.isCountryStation(areaType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String text = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText + "自动站"+text+"观测数据";
            return;
        }
        // Country stations with the comprehensive element use a separate request only in
        // single-type mode. Otherwise they fall through to the normal surface request.
        if (AutoStationUtil.isCountryStation(areaType) && "comprehensive".equals(elementType)) {
            //获取全国站的综合要素数据
            if (isSingleType) {
                requestComprehData();
                return;
            }
        }

        Call<WeatherData> autoStationDataCall = Services.getMonitorService().getSurfData(date, userID, areaType, element,stationType);
        Log.e("test", "5分钟"+autoStationDataCall.request().url().toString());
        autoStationDataCall.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
            @Override
            protected void onSuccess(WeatherData weatherData) {
                // Entries with a null level are dropped and only levels below 15 are kept. A
                // non-numeric level makes parseInt throw.
                curSurfData = weatherData.getArriveList().stream().filter(data -> data.getLevel() != null && Integer.parseInt(data.getLevel()) < 15).collect(Collectors.toList());
                lackList = weatherData.getLackSta().stream().filter(staInfoEntity -> staInfoEntity.getLevel() != null && Integer.parseInt(staInfoEntity.getLevel()) < 15).collect(Collectors.toList());
                // The first response after isShowPop is set builds the sub-element popup instead
                // of drawing markers. The flag is then cleared, so later responses draw.
                if(isShowPop){
                    Log.e("test", "2initSubelementPop");
                    initSubelementPop();
                    isShowPop = false;
                }else{
                    addMakerData(lackList,curSurfData);
                }


            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    public void getAutoStationDataByCode(String date, String elementPre, String areaTypePre, String timeType, String surfStaID) {
        Call<WeatherData> autoStationDataCall;
        // Same any-time precipitation branch as in getAutoStationData, but no subtitle or title is
        // updated here.
        if (!AutoStationUtil.isCountryStation(areaTypePre) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
            return;
        }

        // Minute precipitation uses its own endpoint. Every other element and time combination
        // shares getSurfDataByCode.
        if (timeType.equals("minute") && elementPre.equals("pre")) {
            autoStationDataCall = Services.getMonitorService().getSingleDataWhPre(date, elementPre, areaTypePre, timeType, surfStaID);
        } else {
            autoStationDataCall = Services.getMonitorService().getSurfDataByCode(date, elementPre, areaTypePre, timeType, surfStaID);
        }
        Log.e("test", (autoStationDataCall.request().url().toString()));
        promptDialog.showLoading();
        autoStationDataCall.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
            @Override
            protected void onSuccess(WeatherData weatherData) {
                curSurfData = weatherData.getArriveList().stream().filter(data -> data.getLevel() != null && Integer.parseInt(data.getLevel()) < 15).collect(Collectors.toList());
                lackList = weatherData.getLackSta().stream().filter(staInfoEntity -> staInfoEntity.getLevel() != null && Integer.parseInt(staInfoEntity.getLevel()) < 15).collect(Collectors.toList());
                if(isShowPop){
                    Log.e("test", "3initSubelementPop");
                    initSubelementPop();
                    isShowPop = false;
                }else{
                    addMakerData(lackList,curSurfData);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }


    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult != null && districtResult.getDistrict() != null) {
            // Only a result whose error code is 1000 draws the boundary. Any other code is shown
            // as a toast, and a null exception does nothing.
            if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
                // Only the first district item is used. Old boundary lines are cleared only after
                // it is known to exist.
                DistrictItem item = districtResult.getDistrict().get(0);
                if (item == null) {
                    return;
                }
                clearPolyline();

                polyLines = item.districtBoundary();
                if (polyLines == null) {
                    return;
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (String s : polyLines) {
                    List<LatLng> lst = AutoStationUtil.getPolylineFromString(s);

                    PolylineOptions polylineOption = new PolylineOptions();
                    // The boundary lines are fully transparent, so they are not seen. They are
                    // kept in searchPolylines so clearPolyline can remove them on the next search.
                    polylineOption.width(5f).addAll(lst).color(Color.parseColor("#00000000"));
                    Polyline polyline = aMap.addPolyline(polylineOption);
                    searchPolylines.add(polyline);

                    for (LatLng latLng :
                            lst) {
                        builder.include(latLng);
                    }
                }
                // Every boundary point feeds the bounds, so the camera fits the whole district
                // with 50 px padding. Station data for adCode is reloaded only after that.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                aMap.animateCamera(cameraUpdate);

                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            } else if (districtResult.getAMapException() != null) {
                ToastUtil.showToast(districtResult.getAMapException().getErrorCode(), new Object[0]);
            }
        }
    }

    /**
     * Draws wind stations as a cluster overlay. Speed, direction and quality are read through the
     * sub-element's reflective getters, and the quality checkboxes and subtitle are updated.
     */
    private void addWindMarkerData(List<SurfData> weatherList, MeteoWindSubElement windSubElement, int lackSize) {
        clearMap();
        if (weatherList == null || weatherList.size() <= 0) {
            showStationTimeSubTitle(weatherList.size(), lackSize);
            return;
        }
        // A null sub-element falls back to the first wind sub-element.
        if (windSubElement == null) {
            windSubElement = subWindElements.get(0);
        }

        if (isShowT30()) {
            // Sorts fastest first by the chosen wind speed, scaled by ten so tenths still count:
            // 3.4 against 3.2 gives 34 - 32 = 2, so the 3.4 station comes first. Gaps under 0.1
            // truncate to 0 and count as equal. Sub-element names not listed here leave the order
            // unchanged.
            Collections.sort(weatherList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData weatherBean, SurfData t1) {
                    switch (elementType) {
                        case "wind":
                            SurfWindData surfWindData2 = weatherBean.getSurfWindData();
                            SurfWindData surfWindData3 = t1.getSurfWindData();
                            float speed2 = 0;
                            float speed3 = 0;
                            if ("平均风".equals(subElementType)) {
                                speed2 = surfWindData3.getWindS2Mi() * 10;
                                speed3 = surfWindData2.getWindS2Mi();
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                speed2 = surfWindData3.getWindS10Mi() * 10;
                                speed3 = surfWindData2.getWindS10Mi();
                            } else if ("最大风向风速".equals(subElementType)) {
                                speed2 = surfWindData3.getWindSMax() * 10;
                                speed3 = surfWindData2.getWindSMax();
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                speed2 = surfWindData3.getWindSInst() * 10;
                                speed3 = surfWindData2.getWindSInst();
                            } else if ("极大风".equals(subElementType)) {
                                speed2 = surfWindData3.getWindSInstMax() * 10;
                                speed3 = surfWindData2.getWindSInstMax();
                            } else {
                                return 0;
                            }
                            return (int) (speed2 - speed3 * 10);
                    }
                    return 0;
                }
            });
        }

        List<WindElementItem> items = new ArrayList<WindElementItem>();
        int sqError = 0;
        int destNum = 0;
        int errorNum = 0;
        for (SurfData weatherBean : weatherList) {
            float speed = 0;
            float dir = 0;
            int sQ = 0;
            int dQ = 0;
            // If any reflective call fails, the values read so far stay. A station whose speed
            // read fails keeps speed 0 and quality 0, so it is treated as passing the "ok" filter.
            try {
                speed = (float) windSubElement.getSpeedMethod().invoke(weatherBean.getSurfWindData());
                dir = (float) windSubElement.getDirectionMethod().invoke(weatherBean.getSurfWindData());
                Method sQmethod = windSubElement.getsQMethod();
                Method dQmethod = windSubElement.getdQMethod();
                if (sQmethod != null) sQ = (int) sQmethod.invoke(weatherBean.getSurfWindData());
                if (dQmethod != null) dQ = (int) dQmethod.invoke(weatherBean.getSurfWindData());
                // Quality 1 is counted as suspicious and 2 as error. These counts later decide
                // which quality checkboxes are enabled.
                if (sQ == 1) {
                    destNum++;
                } else if (sQ == 2) {
                    errorNum++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In top-30 mode the list is already sorted, so this keeps the 30 fastest stations.
            // The check runs before adding, so the list never exceeds 30. Speeds above 9999 are
            // skipped rather than kept.
            if (isShowT30()) {
                if (items.size() >= 30) break;
                if (speed > 9999) continue;
            }
            // Only speeds below 9999 go through the quality checkboxes. Any other value is always
            // added with speed and direction 999999 and is not counted in sqError.
            if (speed < 9999) {
                if (AutoStationUtil.isArea(stationType)) {
                    String stationNumber = weatherBean.getType();
                    String stationLevel = weatherBean.getLevel();
                    // The else-if chain adds each station at most once even when several boxes are
                    // checked. Station type "1" and level "19" items carry that tag to the cluster
                    // item.
                    if ("1".equals(stationNumber)) {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "1"));
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "1"));
                        } else if (cbError.isChecked() && sQ == 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "1"));
                        }

                    } else if ("19".equals(stationLevel)) {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "19"));
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "19"));
                        } else if (cbError.isChecked() && sQ == 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir, "19"));
                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir));
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir));
                        } else if (cbError.isChecked() && sQ == 2) {
                            sqError++;
                            items.add(new WindElementItem(weatherBean, speed, dir));
                        }

                    }
                } else {
                    if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                        sqError++;
                        items.add(new WindElementItem(weatherBean, speed, dir));
                    } else if (cbSuspicious.isChecked() && sQ == 1) {
                        sqError++;
                        items.add(new WindElementItem(weatherBean, speed, dir));
                    } else if (cbError.isChecked() && sQ == 2) {
                        sqError++;
                        items.add(new WindElementItem(weatherBean, speed, dir));
                    }
                }
            } else {
                items.add(new WindElementItem(weatherBean, 999999, 999999));
            }
        }
        // A checkbox is disabled when no station has its quality. The suspicious box is also
        // unchecked then, while the error box keeps its checked state. Either box is re-checked
        // only if the user had chosen it before.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            if (errorNum == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));

            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }

                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }

            if (destNum == 0) {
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
            // The first count is the stations that passed the filters and the second is everything
            // else. For example, 100 reported, 80 shown and 5 lacking gives 80 and 25.
            showStationTimeSubTitle(sqError, weatherList.size() - sqError + lackSize);
        } else {
            showStationTimeSubTitle(weatherList.size(), lackSize);
        }


        //cluster
        WindClusterOverlay mClusterOverlay = new WindClusterOverlay(aMap, items,
                DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), isShowName);
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // A cluster click opens the dialog for its first item only. Hour types get the
                // hourly dialog and all others the minute dialog.
                ElementItem item = clusterItems.get(0);
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), item.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), item.getSurfData(), hourType, "wind");
                }

            }
        });
        markerOverlay = mClusterOverlay;
    }

    /**
     * Wind is checked first, so it always uses the wind path regardless of station type. Only 区域站
     * passes the lack list on. "hb" picks the sub-element by provincePreIndex instead of
     * subElementIndex.
     */
    private void addMakerData(List<StaInfoEntity> lackEntities, List<SurfData> weatherList) {
        clearMap();

        if ("wind".equals(elementType)) {
            addWindMarkerData(weatherList, subWindElements.get(subElementIndex), lackEntities.size());

        } else if ("区域站".equals(stationTypeText)) {
            addStationMarkersToMap(weatherList, subElements.get(subElementIndex), lackEntities);
        }else if (areaType.equals("hb")) {
            clearMap();
            addStationMarkersToMap(weatherList, subElements.get(provincePreIndex));
        }


        else {
            clearMap();
            addStationMarkersToMap(weatherList, subElements.get(subElementIndex));
        }

    }

    /**
     * Only 区域站 draws any-time values. Every other station type shows just the lacking stations.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackEntities, List<SurfAnyTimeData> anyTimeData, String sTime, String eTime) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(anyTimeData, sTime, eTime, lackEntities);
        } else {
            //非区域站只显示缺报站点
            addLackMakerToMap(lackEntities);
        }
    }

    /**
     * An empty or null list adds no overlay. Each call sets a new map-wide multi-point click
     * listener, replacing the previous one.
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackEntities) {
        if (lackEntities != null && lackEntities.size() > 0) {
            List<StaInfoEntity> finalLackList = filterLackList(lackEntities);
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null));
            // Anchored at the bottom centre so the pin tip sits on the station.
            options.anchor(0.5f, 1f);
            options.icon(markerIcon);
            lackMarkerOverlay = aMap.addMultiPointOverlay(options);

            List<MultiPointItem> items = new ArrayList<MultiPointItem>();
            for (StaInfoEntity staInfoEntity : finalLackList) {
                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Station coordinates are passed through Utils.convertLatLng before plotting.
                MultiPointItem markerItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                markerItem.setObject(staInfoEntity);
                items.add(markerItem);
            }
            lackMarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof StaInfoEntity) {
                        StaInfoEntity entity = (StaInfoEntity) object;

                        showLackMakerInfo(entity);
                    }
                    // Returning true consumes the click for every point, including objects that
                    // are not StaInfoEntity.
                    return true;
                }
            });
        }
    }

    /**
     * The list is narrowed only when the selected city contains 江夏. Then only stations whose
     * county contains 江夏 are kept; otherwise the same list is returned.
     */
    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> lackEntities) {
        if (adCity.isEmpty() || !adCity.contains("江夏")) {
            return lackEntities;
        }
        List<StaInfoEntity> finalLackList = new ArrayList<>();
        for (int i = 0; i < lackEntities.size(); i++) {
            StaInfoEntity staInfoEntity = lackEntities.get(i);
            if (staInfoEntity.getCounty().contains("江夏")) {
                finalLackList.add(staInfoEntity);
            }
        }
        return finalLackList;

    }
}
