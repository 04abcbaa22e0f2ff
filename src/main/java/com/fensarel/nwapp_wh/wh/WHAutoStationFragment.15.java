package com.fensarel.nwapp_wh.wh;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 武汉自动站
 */
public class WHAutoStationFragment extends BaseFragment implements
        DistrictSearch.OnDistrictSearchListener, View.OnClickListener {
    //自动站显示相关
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private GroundOverlay colorMapOverlay;
    private List<Polyline> searchPolylines;
    private List<Polyline> countyPolylines;
    private List<Polyline> cityPolylines;
    private TextureMapView mMapView;
    private ImageView ivShowWeatherCode;
    /**
     * Index into subElements used in place of subElementIndex for "hb" rainfall.
     */
    int provincePreIndex = 0;
    private RadioGroup anyTimeElementTab;
    //格式化要素
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    /**
     * Current element key; "pre" by default and compared against "hum", "wind", "comprehensive"
     * and "other".
     */
    private String elementType = "pre";
    private String areaType = "";
    /**
     * Decides whether times are read per hour or per minute, through AutoStationUtil.isHourType.
     */
    private String hourType = "hour";
    /**
     * Index into subWindElements for wind and into subElements for every other element.
     */
    private int subElementIndex = 0;
    // 自动轮播
    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;
    private Bitmap[] bitmaps;
    private ImageView next;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    private TextView tv1, tv2;
    /**
     * True in single-time mode. In that mode tv1 is not hidden when a subtitle has only one line.
     */
    private boolean isSingleType = true;

    @Override
    public void onPause() {
        super.onPause();
        // TextureMapView needs the fragment lifecycle forwarded to it.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextureMapView needs the fragment lifecycle forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
        // The cluster overlay is released before the map view itself is destroyed.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }

        mMapView.onDestroy();
        if (playerAssistor != null)
            playerAssistor.stop();
        if (gol != null) {
            gol.remove();
        }
        // The frame bitmaps are dropped so the fragment no longer holds them after destruction.
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Walking backwards lets remove(i) drop entries without shifting the ones still to be
            // visited.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
                searchPolylines.remove(i);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view's own state must be forwarded here for TextureMapView to restore it.
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * 清除地图
     */
    public void clearMap() {
        // Clears everything drawn for stations: station markers and colour map, missing-station
        // points, rainfall polygons and their labels.
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    /**
     * 擦除雨量数据
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Polygons are removed from the map and from the list, so a later call finds it empty.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    /**
     * 擦除雨量Marker数据
     */
    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker mark = polygonMarkerList.get(i);
                mark.remove();
                polygonMarkerList.remove(mark);
            }
        }
    }

    /**
     * 擦除站
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            // The overlays are nulled after destroy, so a repeat call does nothing and the next
            // draw must create new overlays.
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    /**
     * 擦除站
     */
    public void clearStation() {
        // Unlike clearLackStation, the overlay references are kept after destroy.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }

    /**
     * 清除折线
     */
    public void clearPolyline() {
        // Only the map objects are removed; the list keeps its entries.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * 设置折线可见性
     *
     * @param visible 线段可见标示
     */
    public void clearPolyline(boolean visible) {
        // Only visibility changes; the polylines stay on the map and in the list.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).setVisible(visible);
            }
        }
    }


    /**
     * 显示彩云图副标题
     */
    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String eleUnit;
        // Visibility is always labelled in km, and dew point under humidity in ℃, whatever
        // ElementUnit reports.
        if (elementUnit == ElementUnit.VIS) {
            eleUnit = "km";
        } else {
            eleUnit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                eleUnit = "℃";
            }
        }
        // Hour mode reads the time as "yyyy-MM-dd HH" and minute mode as "yyyy-MM-dd HH:mm". The
        // edit text must match the pattern of the current mode.
        if (AutoStationUtil.isHourType(hourType)) {
            String strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH");

            String date = DateUtils.format(createTime, "yyyy年MM月dd日HH时")
                    + "BJT";
            setSubtitle(date
                    + "\n"
                    + (elementUnit == ElementUnit.WIND ? (subWindElements.get(subElementIndex).getName())
                    : (subElements.get(areaType.equals("hb") && elementType.equals("pre") ? provincePreIndex : subElementIndex).getName()))
                    + "(单位:"
                    + eleUnit
                    + ")");
        } else {
            String strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH:mm");
            String date = DateUtils.format(createTime, "yyyy年MM月dd日HH时mm分")
                    + "BJT";
            // Outside hour mode the name always comes from subElements, even for wind.
            setSubtitle(date + "\n"
                    + (subElements.get(subElementIndex)).getName()
                    + "(单位:" + eleUnit + ")");
        }
    }

    /**
     * 显示彩云图任意时段副标题
     */
    private void showColorAnyTimeSubTitle() {
        String strDateStart = "", strDateEnd = "";
        if (AutoStationUtil.isHourType(hourType)) {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH");

            strDateStart = DateUtils.format(createTimeStart, "yyyy年MM月dd日HH时")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时")
                    + "BJT  ";
        } else {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH:mm");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH:mm");

            strDateStart = DateUtils.format(createTimeStart,
                    "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(
                R.string.autostation_subtitle_color), strDateStart,
                strDateEnd));
    }

    /**
     * Builds the two-line subtitle for a time range. The first line carries the formatted start
     * and end times and the counts; the second carries the checked tab's name and unit.
     */
    private void showStationAnyTimeSubTitle(int temCurrent, int temCount) {
        String strDateStart = "";
        String strDateEnd = "";
        String elementType;
        if (AutoStationUtil.isHourType(hourType)) {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH");

            strDateStart = DateUtils.format(createTimeStart, "yyyy年MM月dd日HH时")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时")
                    + "BJT  ";
        } else {
            strDateStart = etTimeValueStart.getText().toString();
            strDateEnd = etTimeValueEnd.getText().toString();
            long createTimeStart = DateUtils.parseLongDate(strDateStart,
                    "yyyy-MM-dd HH:mm");
            long createTimeEnd = DateUtils.parseLongDate(strDateEnd,
                    "yyyy-MM-dd HH:mm");
            strDateStart = DateUtils.format(createTimeStart,
                    "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
            strDateEnd = DateUtils.format(createTimeEnd, "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
        }
        // The unit comes from the checked tab's tag, while the label comes from its text. This
        // local elementType shadows the field, so the field's current element is left unchanged.
        ElementUnit elementUnit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab));
        String eleUnit;
        eleUnit = elementUnit.getUnit();
        elementType = getCheckedText(anyTimeElementTab);
        // The any-time format gets start, end, temCurrent and temCurrent + temCount. For example,
        // temCurrent 3 and temCount 5 pass 3 and 8.
        setSubtitle((String.format(
                getResources().getString(R.string.autostation_subtitle_anytime),
                strDateStart, strDateEnd, temCurrent, temCurrent + temCount))
                + "\n" + elementType + "(单位:" + eleUnit + ")\n");
    }

    /**
     * 图片展示的时候使用
     */
    private void showStationTimeSubTitle(int temCurrent, int temCount) {
        String strDate = "";
        if (AutoStationUtil.isHourType(hourType)) {
            strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH");
            strDate = DateUtils.format(createTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            strDate = etSingleTimeValue.getText().toString();
            long createTime = DateUtils.parseLongDate(strDate,
                    "yyyy-MM-dd HH:mm");
            strDate = DateUtils.format(createTime, "yyyy年MM月dd日HH时mm分")
                    + "BJT  ";
        }
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String eleUnit;
        if (elementUnit == ElementUnit.VIS)
            eleUnit = "km";
        else {
            eleUnit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName()))
                eleUnit = "℃";
        }
        //判断是否是综合服务类
        if (elementType.equals("comprehensive")) {
            //综合服务
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                //总云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(
                                getResources().getString(R.string.autostation_subtitle_other),
                                strDate, temCurrent, temCurrent + temCount, subElements.get(subElementIndex).getName())
                );
            }
        } else if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_other),
                                strDate, temCurrent, temCurrent + temCount, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量")) {
                //总云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String
                        .format(getResources().getString(
                                        R.string.autostation_subtitle_time),
                                strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
            }
        } else {
            // Plain elements hide the legend and use the unit worked out above.
            ivShowWeatherCode.setVisibility(View.INVISIBLE);

            setSubtitle(String
                    .format(getResources().getString(
                                    R.string.autostation_subtitle_time),
                            strDate, temCurrent, temCurrent + temCount, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), eleUnit));
        }
    }

    /**
     * 显示城市边界
     */
    private void showCityBoundary(final boolean isShow) {
        // The boundary work runs on a new thread each call. The first call with isShow builds the
        // polylines from MyApplication.getAutoStationCity() and keeps them; later calls only
        // toggle visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // A null or empty list counts as not built yet, so the polylines are built
                    // again from the bounds.
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();

                        for (int j = 0; j < bounds.size(); j++) {
                            List<LatLon> bound = bounds.get(j);
                            List<LatLng> lls = new ArrayList<>();
                            for (int i = 0; i < bound.size(); i++) {
                                lls.add(new LatLng(bound.get(i).getLat(), bound.get(i).getLon()));
                            }
                            // Each bound ring becomes a separate 3-pixel red polyline.
                            PolylineOptions options = new PolylineOptions().width(
                                    3).addAll(lls).color(Color.RED);
                            Polyline tempPolyline = aMap.addPolyline(options);
                            cityPolylines.add(tempPolyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = cityPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }

                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }

            }
        }).start();

    }

    public void setSubtitle(String subtitle) {
        Log.e("test", "setSubtitle" + subtitle);
        // The pattern "\\\n" is an escaped newline in regex, so this splits on line breaks.
        // Trailing empty parts are dropped, so "A\nB(单位:mm)\n" gives exactly two parts: tv2 gets
        // "A" and tv1 gets "B(单位:mm)".
        String[] str = subtitle.split("\\\n");
        if (str.length == 2) {
            // Any element line containing "5分钟降水" is shown as the fixed text "10分钟降水(单位:mm)"
            // instead of the built text.
            if (str[1].contains("5分钟降水")) {
                tv1.setText("10分钟降水(单位:mm)");
            } else {
                tv1.setText(str[1]);
            }
            tv2.setText(str[0]);
            tv1.setVisibility(View.VISIBLE);

        } else {
            tv2.setText(str[0]);
            // A one-line subtitle only updates tv2. tv1 is hidden only in any-time mode; in
            // single-time mode it keeps whatever it showed before.
            if (!isSingleType)
                tv1.setVisibility(View.GONE);
        }
    }

    /**
     * 显示县边界
     */
    private void showCountyBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("test", System.currentTimeMillis()+"thread");
                if (isShow) {
                    // County lines count as not built when the list is null or empty; otherwise
                    // they are only made visible again.
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        List<WHCountyResponseNew.FeaturesBean> features = MyApplication.getWuhanCountyNew().getFeatures();

                        for (WHCountyResponseNew.FeaturesBean feature : features) {
                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            PolylineOptions options = new PolylineOptions();
                            options.zIndex(101);
                            options.width(5).color(Color.RED);
                            for (List<Double> coordinate : coordinates) {
                                // Each coordinate is a [lon, lat] pair and is swapped into
                                // LatLng(lat, lon). The whole feature becomes one polyline drawn
                                // at zIndex 101.
                                Double lon = coordinate.get(0);
                                Double lat = coordinate.get(1);
                                options.add(new LatLng(lat, lon));
                            }
                            Polyline tempPolyline = aMap.addPolyline(options);
                            countyPolylines.add(tempPolyline);
                        }

                    } else {
                        for (Polyline polyline : countyPolylines) {
                            polyline.setVisible(true);
                        }
                    }
                } else {
                    for (Polyline polyline : countyPolylines) {
                        polyline.setVisible(false);
                    }
                }
                // Search polylines are shown exactly when county boundaries are hidden, so the two
                // layers never show together after this runs.
                for (Polyline polyline : searchPolylines) {
                    polyline.setVisible(!isShow);
                }
                Log.e("test", System.currentTimeMillis()+"thread");
            }
        }).start();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.live_fragment_autostation_wh;
    }

    /**
     * Receives playback callbacks from PlayerAssistor; every callback does nothing here.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onStop() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFrame(int position) {
        }

        @Override
        public void onSlide(int position) {

        }
    }


}
