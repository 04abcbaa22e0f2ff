package com.fensarel.nwapp_wh.wh;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.ruler.RulerView;
import com.fensarel.nwapp_wh.view.ruler.ScrollRulerLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Shows automatic station observations on the AMap map. A spinner selects sub-elements and a
 * scrolling time ruler selects the observation time; it also handles the color map overlay, radar
 * playback and the cjly boundary lines.
 */
public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener {
    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;
    private AMap aMap;
    private Map<String, String> elementTextMap;
    private GroundOverlay colorMapOverlay;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private NiceSpinner sp_time;
    private EditText etSingleTimeValue;
    private RadioButton tvRainOverlay;
    String title;
    private TextView tv_select_time;
    private TextView prev_new;
    private TextView next_new;
    private boolean isShowColor;
    /**
     * An empty adCode, like "42", selects the area-wide color map in extracted.
     */
    String adCode = "";
    String adCodeOrigin = "";
    private String areaType = "";
    private String stationType = "1,2,3";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "1小时降水";
    /**
     * This default, together with elementType pre and hourType hour, matches the radar button's
     * condition in isShowRadarIcon.
     */
    private boolean isSingleType = true;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    private int subElementIndex = 0;
    private List<Polyline> cjlyPolylines;
    private ScrollRulerLayout scrollRulerLayout;
    private List<String> timeFormat = new ArrayList<>();
    private ImageView next;
    private ImageView ivStationRadar;
    private String areaTypeText = "湖北省";
    private boolean isShowColorCard = false;
    /**
     * In the hb area this index, not subElementIndex, picks the color map method.
     */
    int provincePreIndex= 0;
    private TextView tvRadarTitle;

    /**
     * 显示或隐藏边界线
     */
    private void showCjlyBoundary(boolean isShow){
        // Each call starts a new thread. The polylines are built once from the getCjlyCounty
        // bounds, one 3-pixel red line per point list; later calls only toggle their visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    // A null or empty list means the lines have not been built yet. They are built
                    // only when showing, never when hiding.
                    if(null == cjlyPolylines || cjlyPolylines.size()==0){
                        cjlyPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getCjlyCounty().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for(int j = 0;j<latLons.size();j++){
                                latLngs.add(new LatLng(latLons.get(j).getLat(),latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cjlyPolylines.add(polyline);
                        }
                    }else{
                        if(cjlyPolylines != null){
                            for (int i = cjlyPolylines.size()-1;i >=0;i--){
                                Polyline polyline = cjlyPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
                        }
                    }
                }else{
                    if(cjlyPolylines != null && cjlyPolylines.size()>0){
                        for (int i = cjlyPolylines.size()-1;i >=0;i--){
                            Polyline polyline = cjlyPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * 雷达图按钮显示与否
     */
    private void isShowRadarIcon() {
        // The radar button is enabled only for the hb area, with element pre, an hourly type,
        // isSingleType set, the 1小时降水 sub-element, and the color map off.
        if("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "1小时降水".equals(subElementType)) {
            if(isShowColor) {
                ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
                ivStationRadar.setEnabled(false);
                tvRadarTitle.setVisibility(View.GONE);
                // Disabling the button also stops radar playback and removes gol, so no radar
                // frame stays on the map.
                if(playerAssistor != null)
                    playerAssistor.stop();
                if(gol != null)
                    gol.remove();
            }else {
                ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                ivStationRadar.setEnabled(true);
            }
        }else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);
            if(playerAssistor != null)
                playerAssistor.stop();
            if(gol != null)
                gol.remove();
        }
    }


    /**
     * 子要素spinner
     */

    private void initSubelementPop() {
        Log.e("test","initSubelementPop");
        final List<String> items = new ArrayList<>();
        // Wind uses its own sub-element list and draws wind markers directly. lackList must
        // already be non-null, since its size is passed on.
        if("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement element : subWindElements) {
                items.add(element.getName());
            }
            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(getContext(), items);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement windSubElement = subWindElements.get(position);
                    subElementType = windSubElement.getName();
                    addWindMarkerData(curSurfData, windSubElement, lackList.size());

                    isShowRadarIcon();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The first entry is applied at once after the adapter is set, with index 0 and its
            // name.
            subElementIndex = 0;
            MeteoWindSubElement windSubElement = subWindElements.get(0);
            subElementType = windSubElement.getName();
            if(isShowColor) showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, windSubElement.getSpeedMethod().getName());
            else
                addWindMarkerData(curSurfData, windSubElement, lackList.size());
            isShowRadarIcon();
        }else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Country stations with comprehensive, an hourly type and isSingleType get the
            // comprehensive sub-elements instead of the element's own lists.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else {
                if("pre".equals(elementType) && AutoStationUtil.isHourType(hourType)){
                    // Hourly rain in hb uses the element's own hour list. Other areas use the area
                    // rain hour list.
                    if(areaType.equals("hb")){
                        subElements = MeteoElementUtil.getSingleMeteoElement(elementType).getSubHourElements();
                    }else {
                        subElements = MeteoElementUtil.getSubAreaRainHourElement();
                    }
                }else{
                    subElements = AutoStationUtil.isCountryStation(stationType) ? (AutoStationUtil.isHourType(hourType) ?
                            singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements()) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType) ?
                            singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements());
                }
            }
            // In the cjly area, hourly rain keeps only the first sub-element.
            if(areaType.equals("cjly") && AutoStationUtil.isHourType(hourType) && "pre".equals(elementType) && subElements.size() > 1){
                subElements = subElements.subList(0,1);
            }
            for (MeteoSubElement element : subElements) {
                items.add(element.getName());
            }
            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(getContext(), items);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("test","onItemSelected");
                    extracted(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The first entry is loaded straight away, as in the wind branch.
            extracted(0);
        }
        items.size();
    }

    private void extracted(int position) {
        // A position outside the current list is ignored. This happens, for example, after the
        // list has been cut to one entry.
        if(position >= subElements.size()) return;
        MeteoSubElement element = subElements.get(position);
        subElementIndex = position;
        String name = element.getName();
        Log.e("test","name:"+name);
        long currentTimeMillis = System.currentTimeMillis();
        if (name.equals("5分钟降水")) {
            long timeRound10Min = DateUtils.getTimeRound10Min(currentTimeMillis);
            String defTime = DateUtils.format(timeRound10Min, "yyyy-MM-dd HH:mm");
            etSingleTimeValue.setText(defTime);
            // Picking a sub-element also switches hourType. hourType later drives isShowRadarIcon,
            // the color map calls and the sub-element lists.
            hourType = "minute";
            timeFormat.clear();
            List<String> scope = new ArrayList<>();
            // timeList and scope are filled in the same loop, so one ruler index addresses both.
            // scope holds the ruler labels, and timeList holds the full time string used for
            // queries and the text field.
            List<String> timeList = new ArrayList<>();
            for (int i = 0; i < 432; i++) {
                // Offsets run from i-423, so the 432 ten-minute steps reach from 4230 minutes
                // before the rounded time to 80 minutes after it. Index 423 is the rounded time
                // itself, and the last 8 slots lie ahead of it.
                int offset = -(432 - 8 - i - 1);
                int offsets = offset*10;
                timeList.add(DateUtils.addMinuteFormat(timeRound10Min, offsets, "yyyy-MM-dd HH:mm"));
                String show = DateUtils.addMinuteFormat(timeRound10Min, offsets, "HH:mm");
                // Marks on the full hour are labelled "HH时" instead of "HH:mm".
                if(!show.endsWith("00")){
                    scope.add(show);
                }else {
                    show = DateUtils.addMinuteFormat(timeRound10Min, offsets, "HH时");
                    scope.add(show);
                }
            }
            RulerView rulerView = scrollRulerLayout.getmRulerView();
            // Index size-8-2, which is 422, is one step (10 minutes) before the rounded time.
            // setScope, setCurrentItem, setDefalut, timeList and scrollIndex below must all use
            // this same index.
            rulerView.setScope(scope, scope.size() - 8-2);
            scrollRulerLayout.setCurrentItem(scope.size() - 8-2);
            rulerView.setDefalut(scope.get(scope.size() - 8-2));
            scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                @Override
                public void onItem(int index) {
                    // The ruler reports an index into scope, which lines up with timeList.
                    String timeStr = timeList.get(index);
                    Log.e("test",timeStr);
                    String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                    tv_select_time.setText(showTime);  //时分
                    etSingleTimeValue.setText(timeStr);
                    // While the rain overlay toggle is visible and selected, a time change reloads
                    // the overlay instead of the station data.
                    if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        requestRainOverlay();
                    } else {
                        searchElementData(adCode);
                    }


                    // The previous and next day buttons show the weekday and day of month 24 hours
                    // on either side of the chosen time.
                    long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), 24);
                    next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                    long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), -24);
                    prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
                }
            });
            String timeStr = timeList.get(timeList.size() - 8-2);
            String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
            tv_select_time.setText(showTime);  //时分
            etSingleTimeValue.setText(timeStr);
            long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), 24);
            next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
            long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm"), -24);
            prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
            rulerView.scrollIndex(scope.size() - 8-2);

        } else {
            String defTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
            etSingleTimeValue.setText(defTime);
            hourType = "hour";
            timeFormat.clear();
            long currentTime = System.currentTimeMillis();
            List<String> scope = new ArrayList<>();
            List<String> timeList = new ArrayList<>();
            for (int i = 0; i < 89; i++) {
                // Offsets run from i-80, so the 89 entries reach from 80 hours back to 8 hours
                // ahead. Index size-8-1, which is 80, is the current hour.
                int offset = -(89 - 8 - i - 1);
                timeList.add(DateUtils.addHoursFormat(currentTime, offset, "yyyy-MM-dd HH"));
                String s = DateUtils.addHoursFormat(currentTime, offset, "HH时");
                if(!s.equals("00时")){
                    scope.add(s);
                }else{
                    // 零点时显示日期
                    s = DateUtils.addHoursFormat(currentTime, offset, "dd日");
                    scope.add(s);
                }
            }
            RulerView rulerView = scrollRulerLayout.getmRulerView();
            if (rulerView != null) {
                // size-8-1 selects the current hour. Keep it equal to the index read from timeList
                // below.
                rulerView.setScope(scope, scope.size() - 8-1);
                String s = scope.get(scope.size() - 8-1);
                scrollRulerLayout.setCurrentItem(scope.size() - 8-1);
                rulerView.setDefalut(scope.get(scope.size() - 8-1));
                scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                    @Override
                    public void onItem(int index) {
                        String timeStr = timeList.get(index);
                        Log.e("test",timeStr);
                        String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH", "MM-dd HH:mm");
                        tv_select_time.setText(showTime);  //时分
                        etSingleTimeValue.setText(timeStr);

                        if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            Log.e("test","setOnSelectItem:requestRainOverlay");
                            requestRainOverlay();
                        } else {
                            Log.e("test","setOnSelectItem:searchElementData");
                            searchElementData(adCode);
                        }

                        long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), 24);
                        next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                        long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), -24);
                        prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
                    }
                });
                String timeStr = timeList.get(timeList.size() - 8-1);
                Log.e("test",timeStr);
                String showTime = DateUtils.reformat(timeStr, "yyyy-MM-dd HH", "MM-dd HH:mm");
                tv_select_time.setText(showTime);  //时分
                etSingleTimeValue.setText(timeStr);
                long nextTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), 24);
                next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                long prevTime = DateUtils.addHours(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH"), -24);
                prev_new.setText(DateUtils.getDayOfWeek(prevTime) + "\n" + DateUtils.format(prevTime, "dd"));
                rulerView.scrollIndex(scope.size() - 8-1);
            }
        }
        subElementType = name;
        // These titles stay only while the color map is on. Otherwise the title is overwritten at
        // the end of this method.
        if("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))){
            title = areaTypeText+"自动站积雪深度观测数据";
            initWeatherCode();
        }else if("现在天气".equals(name)){
            title = areaTypeText+"自动站现在天气观测数据";
            initWeatherCode();
        }
        if(isShowColor) {
            setColorCardVisibility(isShowColor && isShowColorCard());
            // An empty adCode, or "42", uses the area-wide color map. Any other code uses the
            // by-code map, keyed with adCodeOrigin.
            if(TextUtils.isEmpty(adCode) || adCode.equals("42")) {
                // otherSnow is requested as element "other" with the getSnowDepth method. In the
                // hb area the method index is provincePreIndex, not the spinner position.
                if("otherSnow".equals(elementType))
                    showColorMap(hourType, areaType, stationType,"other","getSnowDepth");
                else
                    showColorMap(hourType, areaType, stationType, elementType, subElements.get(areaType.equals("hb") ? provincePreIndex : subElementIndex).getMethod().getName());
            }else
                showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
        }
        if(!isShowColor) {
            // Without the color map, the request depends on station kind and sub-element name. It
            // loads comprehensive data, a multi-hour rainfall total, the 1-hour or 5-minute
            // search, or else redraws markers from the cached lackList and curSurfData.
            if(AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                requestComprehData();
            } else if(!AutoStationUtil.isCountryStation(stationType) && (element.getName().equals("过去3小时降水") || element.getName().equals("过去6小时降水") || element.getName().equals("过去12小时降水") || element.getName().equals("过去24小时降水"))) {
                requestAnyTimePreData(element.getName());
            }else if(!AutoStationUtil.isCountryStation(stationType) && (element.getName().equals("1小时降水") || element.getName().equals("5分钟降水"))){
                searchElementData(adCode);
            }else if(AutoStationUtil.isCountryStation(stationType) && element.getName().equals("过去1小时降水")){
                searchElementData(adCode);
            } else {
                addMakerData(lackList, curSurfData);
            }
            String text = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText+"自动站"+text+"观测数据";
        }
    }

    /**
     * Picks the sub-element list for the current element without rebuilding the spinner. It keeps
     * subElementIndex inside the new list.
     */
    private void initSubelementSpinner() {
        if("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if("comprehensive".equals(elementType)){
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Unlike initSubelementPop, non-country hourly rain here always takes the area rain
            // hour list, whatever areaType is.
            if(!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) )
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            else
                subElements = AutoStationUtil.isCountryStation(stationType) ?
                        (AutoStationUtil.isHourType(hourType) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements()) :
                        singleMeteoElement.getSubMinuteElements();
            // subElementType follows the index only when the color map is on and no
            // colorMapOverlay exists yet, or when the list has a single entry.
            if(isShowColor && colorMapOverlay == null){
                if(subElementIndex > subElements.size()-1)
                    subElementIndex = 0;
                subElementType = subElements.get(subElementIndex).getName();
            }
            // An index past the end of the new list falls back to 0.
            if(subElementIndex > subElements.size()-1)
                subElementIndex = 0;
            if(subElements.size() == 1)
                subElementType =  subElements.get(subElementIndex).getName();
        }
    }
}
