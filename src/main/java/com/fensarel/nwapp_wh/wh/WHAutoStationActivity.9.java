package com.fensarel.nwapp_wh.wh;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.LoadingView;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;

/**
 * 自动站
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    String adCode = "";

    private RadioButton tvRainOverlay;

    private MapView mMapView;
    private AMap aMap;
    private EditText etSingleTimeValue;

    private List<SurfData> curSurfData;//当前要素的站点要素信息
    private List<StaInfoEntity> lackList;//数据违规且未到站点信息

    private List<MeteoSubElement> subElements;//定制要素

    private boolean isShowPop = false;//显示分类的pop窗口



    //LoadingView
    LoadingView promptDialog;

    private Map<String, String> elementTextMap;//要素名集合
    /**
     * 查询区域
     */
    private DistrictSearch mDistrictSearch;

    //绘制行政区域
    private List<Polyline> searchPolylines;

    private String[] polyLines;

    private String elementType = "temp";//选择要素类型

    private String hourType = "hour";//小时类型

    private boolean isSingleType = true;//是否是单时次类型

    private int subElementIndex = 0;//定制要素索引

    //要素表头
    private String areaTypeText = "湖北省";


    private PlayerAssistor playerAssistor;//播放助手

    /**
     * 下一时次
     */
    public void nextTime() {
        String date = etSingleTimeValue.getText().toString();
        String time;
        String now;
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                //小时

                time = Formator.getTimeStrByAmount(date, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                now = DateUtil.date2String("yyyy-MM-dd HH");
            } else {
                if (AutoStationUtil.isOneMinute(hourType)) {

                    //分钟
                    time = Formator.getTimeStrByAmount(date, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                    now = DateUtil.date2String("yyyy-MM-dd HH:mm");
                } else {

                    //5分钟
                    time = Formator.getTimeStrByAmount(date, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                    now = DateUtil.date2String("yyyy-MM-dd HH:mm");
                }
            }
            Log.d("AutoStationActivity", "nowTime: " + now);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + now.compareTo(time));
            // Both strings use the same zero-padded pattern, so string order matches time order.
            // The step is applied only when it does not pass the current time; for example, at
            // 10:07 in five-minute mode a field of 10:05 would become 10:10, so it stays
            // unchanged.
            if (now.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);//下一时次
                //降水叠加选中时显示叠加数据
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    searchElementData(adCode);//地图要素总数据
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();//雷达图
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间选择框
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long dateTime;
        // The pattern must match the text format used by nextTime: hours for hour mode, minutes
        // for both the one-minute and five-minute modes.
        if (AutoStationUtil.isHourType(hourType)) {
            //小时
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 初始化
     */
    private void initMap() {

        // The map instance is taken only once and reused on later calls.
        if (aMap == null) {
            aMap = mMapView.getMap();

        }
        try {
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        //设置区域搜索回调
        mDistrictSearch.setOnDistrictSearchListener(this);

        //UiSettings类用于定义一些AMap的属性，
        //获取UiSettings实例
        aMap.getUiSettings().setCompassEnabled(false);//地图中心指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);//地图缩放按钮

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);/*定位一次*/
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false隐藏定位蓝点


    }


    /**
     * 数据请求封装
     */
    public void getAutoStationData(String time, String elementType, String countryCode, String element,
                                   String countyCode) {
        // The past 3/6/12/24-hour precipitation names are matched by exact text and go through
        // requestAnyTimePreData. This needs subElements to be non-empty and subElementIndex to be
        // within range.
        if (!AutoStationUtil.isCountryStation(elementType) &&
                (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            //过去3小时降水等
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            //汇总要素数据切换
            showStationTimeSubTitle(curSurfData.size(), lackList.size());//显示站时信息
            // Uses the elementType field here, not the parameter of the same name.
            String elementText = elementTextMap.get(this.elementType);//根据类型选择要素名
            isShowRadarIcon();
            setTitle(areaTypeText + "自动站" + elementText + "观测数据");


        } else {
            if (AutoStationUtil.isCountryStation(elementType)) {
                // For the comprehensive element in single-time mode, the combined request replaces
                // the surface data call.
                if ("comprehensive".equals(this.elementType) && isSingleType) {

                    //综合实况数据(气温、相对湿度、降水量)
                    requestComprehData();
                    return;
                }
            }
            Call<WeatherData> call = Services.getMonitorService().getSurfData(time, element, elementType, countryCode, countyCode);
            call.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData data) {
                    // Stations with a level of 15 or more are dropped from both lists. A level
                    // that is not an integer makes parseInt throw.
                    curSurfData = data.getArriveList().stream().filter(data1 -> {
                        return Integer.parseInt(data1.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    lackList = data.getLackSta().stream().filter(strInfo -> {
                        return Integer.parseInt(strInfo.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    // isShowPop is a one-shot flag. When it is set, the popup is built instead of
                    // the markers and the flag is cleared.
                    if (isShowPop) {
                        //定制要素
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList,curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }


    }

    /**
     * 默认typeId的数据
     *
     */
    public void getAutoStationDataByCode(String time, String element, String elementType, String countryCode,
                                         String countyCode) {


        if (!AutoStationUtil.isCountryStation(elementType) &&
                (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                        subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            //过去3小时降水等
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");


        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(time, element, elementType, countryCode, countyCode);
            // The loading view is shown before the call and hidden in onComplete.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData data) {
                    curSurfData = data.getArriveList().stream().filter(data1 -> {
                        return Integer.parseInt(data1.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    lackList = data.getLackSta().stream().filter(strInfo -> {
                        return Integer.parseInt(strInfo.getLevel()) < 15;
                    }).collect(Collectors.toList());

                    if (isShowPop) {
                        //定制要素
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList,curSurfData) ;
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }

    }


    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        //1.返回基本信息，2.获取边界坐标点
        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }
        com.amap.api.services.core.AMapException aMapException = districtResult.getAMapException();

        // AMap reports success through the exception object's error code, so success needs a
        // non-null exception carrying CODE_AMAP_SUCCESS.
        if (aMapException != null && districtResult.getAMapException().getErrorCode() == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            //搜索成功

            DistrictItem item = districtResult.getDistrict().get(0);
            if (item == null) {
                return;
            }

            //清除地图上已绘制行政区域
            clearPolyline();


            //获取边界计算坐标
            polyLines = item.districtBoundary();

            if (polyLines == null) {
                return;
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Each boundary string is drawn as its own polyline. The points of every part go into
            // one bounds, so the camera fits the whole area.
            for (String line : polyLines) {
                List<LatLng> list = AutoStationUtil.getPolylineFromString(line);
                PolylineOptions options = new PolylineOptions()
                        .width(5)
                        .addAll(list)
                        .color(Color.RED);


                //绘制边界线
                Polyline polyline = aMap.addPolyline(options);
                searchPolylines.add(polyline);

                for (LatLng latLng : list) {
                    builder.include(latLng);
                }
            }
            // The 50 is the padding around the bounds, in pixels.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            aMap.animateCamera(update);

            // Reloads data for the current adCode field, not for the code of the item returned.
            if (isSingleType) {

                searchElementData(adCode);
            } else {
                requestAnyTimeData(adCode);
            }
        } else {
            if (districtResult.getAMapException() != null) {
                //搜索异常
                ToastUtil.showToast(districtResult.getAMapException().getErrorCode());
            }
        }
    }

}
