package com.fensarel.nwapp_wh.live.traffic;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictSearch;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.speaker.AsrFinishJsonData;
import com.fensarel.nwapp_wh.speaker.AsrPartialJsonData;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.VoiceView;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class NewAutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener, EventListener {
    //===========成员=========
    private RadioGroup elementTab;//要素类型选择
    private NiceSpinner spSubelement;//要素选择
    private EditText etTimeValueStart;//编辑器:开始时间
    private EditText etTimeValueEnd;//编辑器:结束时间
    private EditText etSingleTimeValue;//编辑器:单时次时间
    private ImageView ivShowWeatherCode;//显示天气符号的问号ImageView

    private List<MeteoSubElement> subElements;//自动站一级要素
    private List<MeteoWindSubElement> subWindElements;//自动站风一级要素


    //====语音识别相关
    private AutoCompleteTextView autoCompleteTextView;//编辑器:关键字搜索
    private boolean isVoiceRecognised = false;//编辑器录音关闭状态
    private VoiceView voiceView;//自定义声音输入框
    private EventManager asr;//语音识别
    String final_result = "";

    private AMap aMap;
    //====边界相关
    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;//城市边界数据
    private BoundaryData autoStationCounty;//区县边界数据
    private BoundaryData autoStationCjly;//城郊边界数据
    //城市边界多边形
    private List<Polyline> cityPolylines;
    private Polyline cityPolyLine, countyPolyline, cjlyPolyline;//最近添加的城市、区县、城郊边界线
    private List<Polyline> cjlyPolylines;//城郊边界多边形
    private List<Polyline> searchPolylines;//搜索结果的边界

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTableCity;
        private TextView tvTableNum;
        private TextView tvTableStation;
        private TextView tvTableVal;
        private LinearLayout llTable;

        public MyHolder(View itemView) {
            super(itemView);
            tvTableNum = (TextView) itemView.findViewById(R.id.tv_table_num);
            tvTableStation = (TextView) itemView.findViewById(R.id.tv_table_station);
            tvTableVal = (TextView) itemView.findViewById(R.id.tv_table_val);
            llTable = (LinearLayout) itemView.findViewById(R.id.ll_table_item);
            tvTableCity = (TextView) itemView.findViewById(R.id.tv_table_city);
        }
    }

    /***
     * 清除搜索结果的边界
     */
    public void clearPolyline() {
        // Removes each search boundary from the map.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = 0; i < searchPolylines.size(); i++) {
                searchPolylines.get(i).remove();
            }
        }
    }


    /***
     * 城市边界显示与隐藏切换
     */
    public void hideShowCityPolyline(boolean b) {
        // Shows or hides every drawn city boundary. It does nothing before any have been drawn.
        if (cityPolylines != null && cityPolylines.size() > 0) {
            for (int i = 0; i < cityPolylines.size(); i++) {
                cityPolylines.get(i).setVisible(b);
            }
        }
    }

    /***
     * 城郊边界显示与隐藏切换
     */
    public void hideShowCjlyPolyline(boolean b) {
        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
            for (int i = 0; i < cjlyPolylines.size(); i++) {
                cjlyPolylines.get(i).setVisible(b);
            }
        }
    }

    /***
     * 查询实况图Subtitle要素的单位
     */
    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(getCheckedTag(elementTab));
        String elementUnits;
        // Visibility is always labelled km, whatever ElementUnit holds. Under the hum tab, 露点温度 is
        // labelled ℃ instead of the humidity unit.
        if (ElementUnit.VIS == elementUnit){
            elementUnits = "km";
        } else {
            elementUnits = elementUnit.getUnit();
            if (getCheckedTag(elementTab).equals("hum") && "露点温度".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                elementUnits = "℃";
            }
        }



        String subTitle = "";
        // The parse pattern must match the text the time field holds in each mode: yyyy-MM-dd HH
        // for hours, yyyy-MM-dd HH:mm for minutes.
        if (isHourType()) {//小时
            String last6HTime = etSingleTimeValue.getText().toString();//年月日
            long last6HTimeValue = DateUtils.parseLongDate(last6HTime, "yyyy-MM-dd HH");
            String formatDate = DateUtils.format(last6HTimeValue, "yyyy年MM月dd日HH时");
            subTitle = formatDate + "BJT";
            subTitle += "\n"+subElements.get(spSubelement.getSelectedIndex()).getName() + "(单位:" + elementUnits + ")";
        } else {//分钟
            String last6HTime = etSingleTimeValue.getText().toString();//年月日
            long last6HTimeValue = DateUtils.parseLongDate(last6HTime, "yyyy-MM-dd HH:mm");
            String formatDate = DateUtils.format(last6HTimeValue, "yyyy年MM月dd日HH时mm分");
            subTitle = formatDate + "BJT";
            subTitle += "\n"+subElements.get(spSubelement.getSelectedIndex()).getName() + "(单位:" + elementUnits + ")";
        }
        setSubtitle(subTitle);
    }

    /**
     * 区间实况图,subTitle
     */
    private void showColorAnyTimeSubTitle() {
        String subTitle = "";
        String start, end, startWithoutBJT, endWithoutBJT;
        if (isHourType()) {//小时
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {//分钟
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH:mm");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH:mm");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The format string takes the formatted start and end times, each already ending in BJT.
        subTitle = String.format(getResources().getString(R.string.autostation_subtitle_color),
                start, end);
        setSubtitle(subTitle);
    }

    /**
     * 时段极值图,subTitle
     */
    private void showStationAnyTimeSubTitle(int days, int stanName) {
        String subTitle = "";
        String start, end, startWithoutBJT, endWithoutBJT;
        if (isHourType()) {//小时
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {//分钟
            startWithoutBJT = etTimeValueStart.getText().toString();
            endWithoutBJT = etTimeValueEnd.getText().toString();
            long startTime = DateUtils.parseLongDate(startWithoutBJT, "yyyy-MM-dd HH:mm");
            long etime = DateUtils.parseLongDate(endWithoutBJT, "yyyy-MM-dd HH:mm");
            start = DateUtils.format(startTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            end = DateUtils.format(etime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        subTitle = String.format(getResources().getString(R.string.autostation_subtitle_anytime),
                start, end, days, days + stanName);
        setSubtitle(subTitle);
    }

    /***
     * 查询单时次Subtitle要素的单位
     */
    private void showStationTimeSubTitle(int days, int stanName) {
        //设置subTitle
        String timeWithoutBJT;
        String timeBJT;
        if (isHourType()) {//小时
            timeWithoutBJT = etSingleTimeValue.getText().toString();
            long startTime = DateUtils.parseLongDate(timeWithoutBJT, "yyyy-MM-dd HH");
            String formatDate = DateUtils.format(startTime, "yyyy年MM月dd日HH时");
            timeBJT = formatDate + "BJT  ";
        } else {//分钟
            timeWithoutBJT = etSingleTimeValue.getText().toString();
            long startTime = DateUtils.parseLongDate(timeWithoutBJT, "yyyy-MM-dd HH:mm");
            String formatDate = DateUtils.format(startTime, "yyyy年MM月dd日HH时mm分");
            timeBJT = formatDate + "BJT  ";
        }
        ElementUnit elementUnit = ElementUnit.getByElement(getCheckedTag(elementTab));
        String elementUnits;
        if (ElementUnit.VIS == elementUnit){
            elementUnits = "km";
        } else {
            elementUnits = elementUnit.getUnit();
            Log.d("XgAutoStationActivity", "showStationTimeSubTitle: " + spSubelement.getSelectedIndex());
            Log.d("XgAutoStationActivity", "showStationTimeSubTitle: " + subElements.size());
            if (getCheckedTag(elementTab).equals("hum") && "露点温度".equals(subElements.get(spSubelement.getSelectedIndex()).getName())) {
                elementUnits = "℃";
            }
        }
        String subTitle = "";
        // The weather-code help icon is shown only for the "other" tab with 现在天气 selected. Every
        // other choice hides it but keeps its space.
        if (getCheckedTag(elementTab).equals("other") && subElements.get(spSubelement.getSelectedIndex()).getName().equals("现在天气")) {
            ivShowWeatherCode.setVisibility(View.VISIBLE);
            subTitle = String.format(getResources().getString(R.string.autostation_subtitle_other),
                    timeBJT, days, days + stanName, "现在天气");
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            subTitle = String.format(getResources().getString(R.string.autostation_subtitle_time),
                    timeBJT, days, days + stanName, R.id.wind == elementTab.getCheckedRadioButtonId() ?
                            subWindElements.get(spSubelement.getSelectedIndex()) :
                            subElements.get(spSubelement.getSelectedIndex()).getName(),
                    elementUnits
            );
        }

        setSubtitle(subTitle);
    }

    /**
     * 展示"城市"边界
     */
    private void showCityBoundary() {
        // Boundary drawing runs on a new thread. City and 城郊 boundaries are exclusive: showing one
        // hides the other first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                hideShowCjlyPolyline(false);
                // Polylines are built only on the first call. Later calls just make the existing
                // ones visible again.
                if (cityPolylines == null || cityPolylines.size() == 0) {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();//这个存储着城市边界点的集合
                    // Each inner list is one separate ring of points and becomes its own dashed,
                    // 3-wide red polyline. cityPolyLine ends up holding only the last one added.
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> latLons = cityBound.get(i);//城市边界都由若干点组成的
                        List<LatLng> latLngList = new ArrayList<>();//latng来自高德地图
                        for (int j = 0; j < latLons.size(); j++) {
                            latLngList.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(3).addAll(latLngList).setDottedLine(true)
                                .color(Color.RED);
                        cityPolyLine = aMap.addPolyline(polylineOptions);
                        cityPolylines.add(cityPolyLine);
                    }
                } else {
                    hideShowCityPolyline(true);
                }
            }
        }).start();

    }

    /**
     * 展示"区县"边界
     */
    private void showCountyBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // County lines are built only once. countyPolyline holds the last ring added, and
                // no method here hides them.
                if (null == countyPolyline) {
                    autoStationCounty = MyApplication.getAutoStationCounty();

                    List<List<LatLon>> countyBound = autoStationCounty.getBound();//这个存储着区县边界点的集合
                    for (int i = 0; i < countyBound.size(); i++) {
                        List<LatLon> latLons = countyBound.get(i);//区县边界都由若干点组成的
                        List<LatLng> latLngList = new ArrayList<>();//latng来自高德地图
                        for (int j = 0; j < latLons.size(); j++) {
                            latLngList.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(3).addAll(latLngList).setDottedLine(true)
                                .color(Color.RED);
                        countyPolyline = aMap.addPolyline(polylineOptions);
                    }
                }
            }
        }).start();
    }


    /**
     * 展示"城郊"边界
     */
    private void showCjlyBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                hideShowCityPolyline(false);
                if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                    autoStationCjly = MyApplication.getCjlyCounty();
                    List<List<LatLon>> cjlyBound = autoStationCjly.getBound();//这个存储着城郊边界点的集合
                    for (int i = 0; i < cjlyBound.size(); i++) {
                        List<LatLon> latLons = cjlyBound.get(i);//城郊边界都由若干点组成的
                        List<LatLng> latLngList = new ArrayList<>();//latng来自高德地图
                        for (int j = 0; j < latLons.size(); j++) {
                            latLngList.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        // 城郊 lines are solid and 5 wide, so they stand out from the dashed 3-wide
                        // city and county lines.
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(5).addAll(latLngList)
                                .color(Color.RED);
                        cjlyPolyline = aMap.addPolyline(polylineOptions);
                        cjlyPolylines.add(cjlyPolyline);
                    }
                } else {
                    hideShowCjlyPolyline(true);
                }
            }
        }).start();
    }

    /**
     * 去掉adcode末尾的0
     */

    private String getAdCode(String pinpuName) {
        String adPinpu = "";
        if (!TextUtils.isEmpty(pinpuName)) {
            // Strip every trailing zero, so "420100" gives "4201" and "000" gives "". Null or
            // empty input returns "".
            adPinpu = pinpuName.replaceAll("0*$", "");
        }
        return adPinpu;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("XgAutoStationActivity", "onConfigurationChanged: ");
        //获得当前屏幕的方向
        int i = newConfig.orientation;
    }


    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Only asr.partial and asr.finish are handled. The other events need no action.
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
        } else if (name.equals("asr.begin")) {
            // 引擎开始录音
        } else if (name.equals("asr.end")) {
            // 识别结束
        } else if (name.equals("asr.partial")) {
            // 识别相关的结果都在这里
            parseAsrPartialJsonData(params);//解析分结果
        } else if (name.equals("asr.finish")) {
            // Close the voice dialog and stop the engine before the final result is parsed.
            voiceView.dismiss();
            asr.send("asr.stop", null, null, 0, 0);
            // 识别结束， 最终识别结果或可能的错误
            Log.d("XgAutoStationActivity", "Result Params:" + params);
            parseAsrFinishJsonData(params);//解析最终结果
        }
    }

    private void parseAsrPartialJsonData(String jsonData) {
        Log.d("XgAutoStationActivity", "parseAsrPartialJsonData data:" + jsonData);
        AsrPartialJsonData data = new Gson().fromJson(jsonData, AsrPartialJsonData.class);
        String resultType = data.getResult_type();
        Log.d("XgAutoStationActivity", "resultType:" + resultType);
        // Only a sentence's final result is kept. Intermediate hypotheses are ignored, and a
        // missing result_type is skipped.
        if (resultType != null && resultType.equals("final_result")) {//最终识别结果，一句话的最终识别结果
            final_result = data.getBest_result();
            Log.d("XgAutoStationActivity", "parseAsrPartialJsonData-------final_result: " + final_result);
        }
    }


    private void parseAsrFinishJsonData(String jsonData) {
        Log.d("XgAutoStationActivity", "parseAsrFinishJsonData data:" + jsonData);
        AsrFinishJsonData data = new Gson().fromJson(jsonData, AsrFinishJsonData.class);
        String desc = data.getDesc();
        // On success, the last final_result collected from asr.partial events fills the search
        // box. The cursor is placed at its end and the recording flag is reset. On any other desc
        // the box is left unchanged.
        if (desc != null && desc.equals("Speech Recognize success.")) {
            Log.d("XgAutoStationActivity", "parseAsrFinishJsonData========: " + final_result);
            autoCompleteTextView.setText(final_result);
            autoCompleteTextView.setSelection(final_result.length());
            isVoiceRecognised = false;
            // Success
            return;
        }
        //取错误码和子错误码
        data.getError();
        data.getSub_error();
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<SurfAnyTimeData> list;
        private String elem;

        public MyAdapter(List<SurfAnyTimeData> list, String elem) {
            this.list = list;
            this.elem = elem;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            SurfAnyTimeData surfAnyTimeData = list.get(position);
            // Rows alternate gray and white, starting with gray on row 0.
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            //获取对应的值
            Float tempMax, temMin, preSum, humMax, humMin, snowDepth;
            preSum = 0F;
            tempMax = 0F;
            temMin = 0F;
            humMax = 0F;
            humMin = 0F;
            snowDepth = 0F;
            if ("pre".equals(elem)) {//降水
                preSum = surfAnyTimeData.getPre();
            } else if ("tempMax".equals(elem)) {//温度
                tempMax = surfAnyTimeData.getTempMax();
            } else if ("tempMin".equals(elem)) {
                temMin = surfAnyTimeData.getTempMin();
            } else if ("humMax".equals(elem)) {//湿度
                humMax = surfAnyTimeData.getMaxHum();
            } else if ("humMin".equals(elem)) {
                humMin = surfAnyTimeData.getMinHum();
            } else if ("other".equals(elem)) {//雪的深度
                snowDepth = surfAnyTimeData.getSnowDepth();
            }
            String stationName = surfAnyTimeData.getName();//台站名称
            String cityName = surfAnyTimeData.getCity();//所属城市
            //去掉可能存在的括号内容
            if (cityName.contains("（")) {
                cityName = cityName.substring(0, cityName.indexOf("（"));
            }
            holder.tvTableCity.setText(cityName);
            // The row number shown is 1-based.
            holder.tvTableNum.setText(position + 1 + "");
            holder.tvTableStation.setText(stationName);
            // The ternary chain picks the one Float that matches elem. Any elem other than pre,
            // tempMax, tempMin, humMax, humMin or other formats 0, which shows as "0".
            String value = String.format("%.1f", "pre".equals(elem) ? preSum : "tempMax".equals(elem) ? tempMax :
                    "tempMin".equals(elem) ? temMin : "humMax".equals(elem) ? humMax : "humMin".equals(elem) ?
                            humMin : "other".equals(elem) ? snowDepth : Float.valueOf(0F));
            // Drop a trailing ".0" so whole values show without a decimal. For example, 12.0
            // becomes "12", 12.5 stays "12.5" and 0.0 becomes "0". indexOf finds the first ".0",
            // which in a "%.1f" result is the decimal point, so 10.0 becomes "10".
            value = "0.0".equals(value) ? "0" : value;
            value = value.endsWith(".0") ? value.substring(0, value.indexOf(".0")) : value;
            holder.tvTableVal.setText(value);
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty table instead of failing.
            return list == null ? 0 : list.size();
        }
    }
}
