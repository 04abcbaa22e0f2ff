package com.fensarel.nwapp_wh.wh;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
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
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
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
 * 自动站
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private ImageView ivShowWeatherCode;
    private TextView tv1;
    private TextView tv2;
    private EditText etSingleTimeValue;
    /**
     * Two separate overlays for missing stations; clearLackStation destroys both together.
     */
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private Polyline countyPolyline;
    private ClusterOverlay markerOverlay;
    private GroundOverlay colorMapOverlay;
    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    /**
     * 要素名称
     */
    private String elementType = "temp";
    /**
     * 时间类型
     */
    private String hourType = "hour";
    /**
     * 是否是单个属性
     */
    private boolean isSingleType = true;

    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    /**
     * Indexes subWindElements when elementType is "wind", and subElements otherwise.
     */
    private int subElementIndex = 0;
    private List<MeteoWindSubElement> subWindElements;
    private List<MeteoSubElement> subElements;
    private MapView mMapView;
    private AMap aMap;

    @Override
    protected int getToolbarLayoutId() {
        // Uses the white toolbar layout for this screen.
        return R.layout.layout_toolbar_white;
    }

    /**
     * Both setTitle overloads do nothing, so title calls have no effect in this screen; text is
     * shown through setSubtitle instead.
     */
    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setTitle(int title_id) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts a fixed "pre" entry into the saved bundle.
        outState.putString("pre", "pre");
        // The MapView gets the same bundle so it can save its own state along with the activity.
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * 清空地图
     */
    public void clearMap() {
        // Clears station overlays, missing-station overlays, polygons and rain markers. Search
        // lines and boundaries are left in place.
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    /**
     * 清空多边形
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walking backwards keeps the remaining indexes valid while entries are removed. Each
            // pass removes the polygon from the map and then from the list, so the list ends up
            // empty.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    /**
     * 清空雨量点
     */
    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Same backward removal as clearPolygon: every marker is removed from the map and the
            // list is emptied.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker polygon = polygonMarkerList.get(i);
                polygon.remove();
                polygonMarkerList.remove(polygon);
            }
        }
    }

    /**
     * 清空缺测站
     */
    public void clearLackStation() {
        // Setting the fields to null after destroy makes repeated calls no-ops and lets callers
        // test for null before building new overlays.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    /**
     * 清空各类站
     */
    public void clearStation() {
        // Unlike clearLackStation, these fields are not set to null here.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }

    /**
     * 清空查询线
     */
    public void clearPolyline() {
        // Only the map objects are removed; searchPolylines keeps its entries.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * 显示、隐藏查询线
     */
    public void clearPolyline(boolean isVisible) {
        // Despite the name, this only sets the visibility of every search line and removes
        // nothing.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).setVisible(isVisible);
            }
        }
    }


    /**
     * 单点色块的时候的子标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showColorTimeSubTitle() {
        String unite;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        // Visibility is always labelled km, whatever unit ElementUnit holds. For "hum", the dew
        // point sub-element is labelled ℃ because it is a temperature.
        if (elementUnit == ElementUnit.VIS) {
            unite = "km";
        } else {
            unite = elementUnit.getUnit();
            // subElementIndex must be a valid index into subElements, otherwise get throws.
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unite = "℃";
            }
        }
        // Hour mode reads the field as "yyyy-MM-dd HH" and shows "yyyy年MM月dd日HH时". Otherwise it
        // reads minutes as well. In both cases the field text must match the pattern.
        if (AutoStationUtil.isHourType(hourType)) {
            String show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT";
            // The "\n" makes setSubtitle put the time in tv2 and the element name with its unit in
            // tv1.
            setSubtitle(show_time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unite + ")");
        } else {
            String show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(show_time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unite + ")");
        }
    }

    /**
     * 时段的时候色块子标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showColorAnyTimeSubTitle() {
        String start_show_time = "";
        String end_show_time = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH");
            long end = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH");
            start_show_time = DateUtils.format(start, "yyyy年MM月dd日HH时") + "BJT  ";
            end_show_time = DateUtils.format(end, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH:mm");
            long end = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH:mm");
            start_show_time = DateUtils.format(start, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end_show_time = DateUtils.format(end, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        // This text has no newline, so setSubtitle places all of it in tv2.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), start_show_time, end_show_time));
    }

    /**
     * 时段的时候站点子标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showStationAnyTimeSubTitle(int start, int count) {
        String start_show_time = "";
        String end_show_time = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start_time_long = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH");
            long end_time_long = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH");
            start_show_time = DateUtils.format(start_time_long, "yyyy年MM月dd日HH时") + "BJT  ";
            end_show_time = DateUtils.format(end_time_long, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String start_time = etTimeValueStart.getText().toString();
            String end_time = etTimeValueEnd.getText().toString();
            long start_time_long = DateUtils.parseLongDate(start_time, "yyyy-MM-dd HH:mm");
            long end_time_long = DateUtils.parseLongDate(end_time, "yyyy-MM-dd HH:mm");
            start_show_time = DateUtils.format(start_time_long, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end_show_time = DateUtils.format(end_time_long, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The last two arguments are the range start and start + count. For example, start 1 and
        // count 20 give 1 and 21.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), start_show_time, end_show_time, start, (start + count)));

    }


    /**
     * 站点的时候 副标题
     */
    @SuppressLint("StringFormatInvalid")
    private void showStationTimeSubTitle(int start, int count) {
        String show_time = "";
        if (AutoStationUtil.isHourType(hourType)) {
            show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            show_time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        String unite;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        if (elementUnit == ElementUnit.VIS) {
            unite = "km";
        } else {
            unite = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unite = "℃";
            }
        }

        // In the "other" and "comprehensive" branches elementType is not "wind", so the wind
        // ternary there always takes the sub-element name.
        if (elementType.equals("other")) {
            //现在天气
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), show_time, start, (start + count), "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量") || subElements.get(subElementIndex).getName().equals("低云量")) {
                //总云量、低云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                //云底高度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                //蒸发
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // A name in "other" that matches none of these branches sets no subtitle and
                // leaves ivShowWeatherCode as it was.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
            }

        } else if ("comprehensive".equals(elementType)) {
            //综合
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                //总云量
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                //云底高度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                //积雪深度
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                //雪压
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // Comprehensive sub-elements without a fixed unit use the subtitle format that
                // takes no unit argument.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), show_time, start, (start + count), subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For "wind", %s receives the MeteoWindSubElement itself, so the text comes from its
            // toString. Every other element uses the sub-element name and the resolved unit.
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), show_time, start, (start + count), "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), unite));
        }

    }

    /**
     * 显示、隐藏市级边界
     *
     * @param isShow 要不要展示
     */
    private void showCityBoundary(final boolean isShow) {
        // Built once: the first show turns each point list from MyApplication.getAutoStationCity()
        // into one red polyline of width 3. Later calls only toggle visibility. Hiding before
        // anything is built does nothing. If the bounds are empty, the list stays empty and the
        // next show builds again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> data = bounds.get(i);

                            List<LatLng> ll_data = new ArrayList<>();
                            for (int j = 0; j < data.size(); j++) {
                                ll_data.add(new LatLng(data.get(j).getLat(), data.get(j).getLon()));
                            }
                            PolylineOptions polylineOption = new PolylineOptions()
                                    .width(3).addAll(ll_data).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOption);
                            cityPolylines.add(polyline);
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

    @Override
    public void setSubtitle(String subtitle) {
        Log.e("test", "setSubtitle" + subtitle);
        // The regex "\\\n" matches a newline. With exactly two lines, the first goes to tv2 and
        // the second to tv1. Text with more than one newline falls through to the else branch,
        // which shows only the first line.
        String[] texts = subtitle.split("\\\n");
        if (texts.length == 2) {
            tv1.setText(texts[1]);
            tv2.setText(texts[0]);
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv2.setText(texts[0]);
            if (!isSingleType)
                tv1.setVisibility(View.GONE);
        }
    }


    /**
     * 显示、隐藏县级边界
     *
     * @param isShow 要不要展示
     */
    private void showCountyBoundary(final boolean isShow) {
        // If the county lines already exist, visibility is toggled directly. Otherwise they are
        // built on a new thread and created with the requested visibility, so a hide request
        // before the first build still builds them, but hidden.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(isShow);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> data = bounds.get(i);

                            List<LatLng> ll_data = new ArrayList<>();
                            for (int j = 0; j < data.size(); j++) {
                                ll_data.add(new LatLng(data.get(j).getLat(), data.get(j).getLon()));
                            }
                            PolylineOptions polylineOption = new PolylineOptions()
                                    .width(2).addAll(ll_data).color(Color.RED);
                            // countyPolyline is overwritten on every pass and ends up holding the
                            // last line built.
                            countyPolyline = aMap.addPolyline(polylineOption);
                            countyPolyline.setVisible(isShow);
                            countyPolylines.add(countyPolyline);
                        }

                    }
                }
            }).start();

        }
    }


    /**
     * Every callback is empty, so player events have no effect in this activity.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onFrame(int curPosition) {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onLoadSuceess() {

        }
    }
}
