package com.fensarel.nwapp_wh.wh;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.AutoStationTableBean;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.live.autostation.MyAdapter;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_wh.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.virus.VirusDataBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * This screen shows live automatic-station data on an AMap map. It covers single-time and any-time
 * modes, element tabs, colour and name layers, radar, rain overlays and a top-30 ranking table.
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener{
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private MapView mMapView;
    private AMap aMap;
    private RadioButton tvPre;
    private RadioButton tvTemp;
    private RadioButton tvPress;
    private RadioButton tvSnow;
    private RadioButton tvHum;
    private RadioButton tvVis;
    private RadioButton tvWind;
    private RadioButton tvRainOverlay;
    private RadioButton rbAnyTimeEvgBig,anyTimePreButton;
    private CustomRadioButton rbAnyTimeRainlay;
    private FrameLayout ivColor;
    private ImageView ivTableRank;
    private ImageView ivStationName;
    private TextView tvStationName;
    private RadioGroup llSingleElement,anyTimeElementTab;
    private RadioGroup rgShowAreaTypeTab;//实况-当前单要素面板展示范围：区县市/网格
    private LinearLayout llQuality,llRainOverlay;
    private ImageView ivStationColor;
    private EditText etSingleTimeValue,etTimeValueStart,etTimeValueEnd;//start,end
    private TextView tvStationColor;
    private ImageView ivStationRadar,next,prev;
    private ImageView ivStationXj;
    private TextView tvStationXj;
    private NiceSpinner spHourTab;//小时，5分钟
    private TextView tvRadarTitle;
    private CheckBox showColorCardCheckBox;
    private CustomRadioButton showColorMapBtn;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private Map<String,String> elementTextMap;
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<DsStationBean> minuteArriveList;
    private List<VirusDataBean> virusArriveList;
    private List<SurfComprehData> comprehArriveList;
    /**
     * This district code is passed to every data request.
     */
    String adCode = "";
    private String[] timeArr = new String[]{"单时次","任意时次"};
    private String[] hourArr = new String[]{"小时","5分钟"};
    private String[] rainOverTimeArr = new String[]{"pre1h","pre3h","pre6h","pre12h","pre24h"};
    private String[] rainOverTimeStrArr = new String[]{"1h面雨量","3h面雨量","6h面雨量","12h面雨量","24h面雨量"};
    private String areaType = "";//市县
    /**
     * This holds comma-separated station type codes. The snow tab forces it to "1".
     */
    private String stationType = "1,2";//1:国家站2：气象行业站3：区县站4：交通，5：小流域
    private String elementType = "temp";//温度，temp；降水，pre；能见度，vis；积雪深度，otherSnow；湿度，hum；气压，prs；出入云和出入雪，other;蒸发，otherEvpBig;风向风速,wind;综合站,comprehensive;
    private String hourType = "hour";//时间间隔类型
    /**
     * This flag chooses between single-time loading (searchElementData) and any-time loading
     * (requestAnyTimeData).
     */
    private boolean isSingleType = true;//是单时次,true, 任意时刻false
    private int subElementIndex=0;//子要素序号
    private String[] polyLines;
    private boolean isShowColor;
    private boolean isShowPop;
    private boolean isShowName;
    private boolean isShowXj;
    private GroundOverlay gol;
    private PlayerAssistor playerAssistor;
    private String areaTypeText="湖北省";
    private boolean isShowRadar=true;
    /**
     * These are the rows of the open ranking table, holding at most 30 after trimming.
     */
    List<AutoStationTableBean> valList = null;
    /**
     * This must be one of the keys in rainOverTimeArr.
     */
    private String areaPlanType = "pre1h";
    /**
     * This is the central click dispatcher for the toolbar, element tabs, map tools and time
     * pickers. Most branches change state and then reload map data.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_station_query:
                startActivity(new Intent(this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                break;
            case R.id.tv_download:
                // The screenshot is taken only once the map view exists, and the toolbar title is
                // used as its name.
                if(mMapView != null){
                    MyCollectionUtil.saveMapScreenShot(WHAutoStationActivity.this,aMap,title.getText().toString());
                }
                break;
            case R.id.ll_station_name:
                // Station names cannot be toggled while colour mode is on. Entering colour mode
                // turns names off.
                if(isShowColor){
                    return;
                }
                if(isShowName){
                    ivStationName.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_name_nor));
                    tvStationName.setTextColor(Color.parseColor("#333333"));
                    isShowName = false;
                }else{
                    isShowName = true;
                    ivStationName.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_name_pre));
                    tvStationName.setTextColor(Color.parseColor("#3687FF"));
                }
                // Reload so station labels are redrawn for the current time mode.
                if(isSingleType){
                    searchElementData(adCode);//搜索区站信息adCode

                }else{
                    requestAnyTimeData(adCode);
                }
                break;
            case R.id.ll_station_xj:
                if(isShowXj){
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_nor));
                    tvStationXj.setTextColor(Color.parseColor("#333333"));
                    isShowXj = false;
                }else{
                    isShowXj = true;
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_pre));
                    tvStationXj.setTextColor(Color.parseColor("#3687FF"));
                }
                // The flag is flipped first, so the new state is passed on.
                showCountyBoundary(isShowXj);
                break;
            /**二级要素*/
            case R.id.tv_pre:
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                // Non-national stations on single-time get a 5-minute option unless the whole
                // province is selected. Province-wide they get hourly only.
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                // This restores both time modes in case an earlier tab cut the list down to one
                // entry.
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                searchElementData(adCode);
                break;
            case R.id.tv_temp:
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "temp";//温度要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "prs";//气压要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "hum";//湿度要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_vis:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                elementType = "vis";//能见度要素
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_wind:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";//风要素
                if(!AutoStationUtil.isCountryStation(stationType)&&isSingleType){
                    if(areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                }
                if(timeArr.length < 2){
                    timeArr =  new String[]{"单时次","任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_snow:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "otherSnow";//积雪深度
                subElementIndex = 0;
                isShowPop = true;
                // Snow depth is only offered hourly for station type "1". Both the station type
                // and the interval are forced to match.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            /**降雨分区图*/
            case R.id.tv_rain_overlay:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";//降水分区图
                // The rain overlay is hourly only, and the ranking table is greyed out and
                // disabled for it.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
                // The focusable popup lists overlay spans. rainOverTimeArr and rainOverTimeStrArr
                // must keep the same length and order, because a tap maps a label to its key by
                // position.
                PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = (ListView) contentView.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            case R.id.iv_table_statistics:
                startActivity(new Intent(WHAutoStationActivity.this,StatisticsActivity.class));
                break;
            case R.id.iv_station_radar:
                // isShowRadar is inverted: true means the radar layer is currently hidden, and a
                // tap will show it.
                if(isShowRadar){
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);

                }else{
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar =true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Hiding radar stops the animation and removes the current overlay image.
                    if(playerAssistor !=null){
                        playerAssistor.stop();
                    }
                    if(gol!= null){
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);

                }
                break;
            case R.id.iv_table_rank:
                final LoadingView view = new LoadingView(this);
                view.showLoading();
                View inflate = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = inflate.findViewById(R.id.tv_table_title);
                TextView tvTableTime = inflate.findViewById(R.id.tv_table_time);
                TextView tvTableElement = inflate.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = inflate.findViewById(R.id.ll_table_element);
                ImageView iv_arrow = inflate.findViewById(R.id.iv_arrow);
                // This is a full-screen, focusable ranking popup. With clipping off it may draw
                // past the screen edges.
                final PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = inflate.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });

                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);
                RecyclerView rv_table = inflate.findViewById(R.id.rv_table);
                rv_table.setLayoutManager(new LinearLayoutManager(this));
                valList = new ArrayList<>();
                // Any-time mode ranks arriveList by the checked any-time tab. Single-time mode
                // ranks the data of the selected element and sub-element.
                if(!isSingleType){
                    tvTableTitle.setText(areaTypeText+"自动站"+getCheckedText(anyTimeElementTab)+"实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    String time = getSubtitle();
                    Log.d("AutoStationActivity", "onClick: "+time);
                    // This drops everything after the last space in the subtitle. The subtitle
                    // must contain at least one space, or substring receives -1 and throws.
                    tvTableTime.setText(time.substring(0,time.lastIndexOf(" ")));
                    if(arriveList!=null&&arriveList.size()>0){
                        if("pre".equals(eleType)){
                            tvTableElement.setText("降水量(mm)");
                        }else if("tempMax".equals(eleType)){
                            tvTableElement.setText("最高气温(℃)");
                        }else if("tempMin".equals(eleType)){
                            tvTableElement.setText("最低气温(℃)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }else if("humMax".equals(eleType)){
                            tvTableElement.setText("最高湿度(%)");
                        }else if("humMin".equals(eleType)){
                            tvTableElement.setText("最低湿度(%)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }else if("other".equals(eleType)){
                            tvTableElement.setText("积雪深度(cm)");
                        }else if("otherEvpBig".equals(eleType)){
                            tvTableElement.setText("蒸发(mm)");
                        }
                        // value is declared once outside the loop and reassigned on each pass.
                        Float value = 0F;
                        for (SurfAnyTimeData anyTimeData : arriveList) {
                            if("pre".equals(eleType)){
                                value = anyTimeData.getPre();
                                // The exact value 999990 is kept and shown as 0. Any other value
                                // that is null, above 9999 or not positive is left out of the
                                // ranking.
                                if(value!=null && ((float)999990.0)==value){
                                    value = 0F;
                                }else if(value == null ||value > 9999f || value <= 0){
                                    continue;
                                }
                            }else if("tempMax".equals(eleType)){
                                value = anyTimeData.getTempMax();
                                if(value == null ||value > 9999f){
                                    continue;
                                }
                            }else if("tempMin".equals(eleType)){
                                value = anyTimeData.getTempMin();
                                if(value == null ||value > 9999f ){
                                    continue;
                                }
                            }else if("humMax".equals(eleType)){
                                value = anyTimeData.getMaxHum();
                                if(value == null ||value > 9999f){
                                    continue;
                                }
                            }else if("humMin".equals(eleType)){
                                value = anyTimeData.getMinHum();
                                if(value == null ||value > 9999f){
                                    continue;
                                }
                            }else if("other".equals(eleType)){
                                value = anyTimeData.getSnowDepth();
                                if(value == null ||value > 9999f || value <= 0){
                                    continue;
                                }
                            }else if("otherEvpBig".equals(eleType)){
                                value = anyTimeData.getEvpBig();
                                if(value == null ||value > 99999f){
                                    continue;
                                }
                            }
                            String district = anyTimeData.getCity();//区县
                            String stationName = anyTimeData.getName();//站号
                            valList.add(new AutoStationTableBean(stationName,district,value));
                        }
                        // tempMin and humMin rank ascending, and every other any-time element
                        // ranks descending. This matches the arrow set to sort_up above.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                if ("tempMin".equals(eleType)||"humMin".equals(eleType)) {
                                    if (o1.getValue()-o2.getValue() == 0) {
                                        return 0;
                                    } else {
                                        if(o1.getValue()-o2.getValue()<0){
                                            return -1;
                                        }else {
                                            return 1;
                                        }
                                    }
                                } else {
                                    if (o2.getValue()-o1.getValue() == 0) {
                                        return 0;
                                    } else {
                                        if(o2.getValue()-o1.getValue()<0){
                                            return -1;
                                        }else {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        });
                        // subList returns a view, so valList now holds at most the top 30 rows.
                        // Re-sorting from the header later reorders only these 30 rows, writing
                        // through to the backing list.
                        if(valList!=null&&valList.size()>=30){
                            valList = valList.subList(0,30);
                        }
                        rv_table.setAdapter(new MyAdapter(valList,eleType));
                    }
                }else{
                    // The same heading text is used for both the title and the time line.
                    String title = areaTypeText+"自动站"+elementTextMap.get(elementType)+"实况排名";
                    tvTableTitle.setText(title);
                    tvTableTime.setText(title);
                    // subElementIndex must be a valid index into subElements for the current
                    // element tab. It is reset to 0 on every element switch.
                    String elementName = subElements.get(subElementIndex).getName();
                    if("pre".equals(elementType)){
                        tvTableElement.setText(elementName+"(mm)");
                    }else if("temp".equals(elementType)){
                        tvTableElement.setText(elementName+"(℃)");
                        if("最低气温".equals(elementName)||"过去24小时最低气温".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if("prs".equals(elementType)){
                        tvTableElement.setText(elementName+"(hPa)");
                        if("最低气压".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if("hum".equals(elementType)){
                        if("最小相对湿度".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        if("露点温度".equals(elementName)){
                            tvTableElement.setText(elementName+"(℃)");
                        }else{
                            tvTableElement.setText(elementName+"(%)");
                        }
                    }else if("vis".equals(elementType)){
                        if("最小水平能见度".equals(elementName)){
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(elementName+"(m)");
                    }else if("other".equals(elementType)){
                        if("积雪深度".equals(elementName)){
                            tvTableElement.setText(elementName+"(cm)");
                        }else if("现在天气".equals(elementName)){
                            tvTableElement.setText(elementName);
                        }else if("云底高度".equals(elementName)){
                            tvTableElement.setText(elementName+"(米)");
                        }else if("蒸发".equals(elementName)){
                            tvTableElement.setText(elementName+"(mm)");
                        }else{
                            tvTableElement.setText(elementName+"(成)");
                        }
                    }else if("wind".equals(elementType)){
                        // Wind names come from subWindElements at the same index, so both lists
                        // must line up with the selected sub-element.
                        elementName = subWindElements.get(subElementIndex).getName();
                        tvTableElement.setText((elementName.contains("风向")?elementName.replace("风向",""):elementName)+"(m/s)");
                    }else if("comprehensive".equals(elementType)){
                        elementName = subElements.get(subElementIndex).getName();
                        if(elementName.contains("总云量")){
                            tvTableElement.setText(elementName+"(成)");
                        }else if(elementName.contains("云底高度")){
                            tvTableElement.setText(elementName+"(米)");
                        }else if(elementName.contains("积雪深度")){
                            tvTableElement.setText(elementName+"(cm)");
                        }else if(elementName.contains("雪压")){
                            tvTableElement.setText(elementName+"(kg/㎡)");
                        }else{
                            tvTableElement.setText(elementName);
                        }
                    }
                    // Non-national stations take their 3/6/12/24-hour precipitation from
                    // virusArriveList instead of the hourly surface data.
                    if(!AutoStationUtil.isCountryStation(stationType)&&("过去3小时降水".equals(elementName)||"过去6小时降水".equals(elementName)||"过去12小时降水".equals(elementName)||"过去24小时降水".equals(elementName))){
                        if(virusArriveList!=null&&virusArriveList.size()>0){
                            for (VirusDataBean arrive : virusArriveList) {
                                Double value = arrive.getPre();
                                // This uses the same rule as the other precipitation lists: 999990
                                // counts as 0, and null, values above 9999 or values not above 0
                                // are skipped.
                                if(value!=null && value==999990){
                                    value = 0.0;
                                }else if(value == null ||value > 9999 || value <= 0){
                                    continue;
                                }
                                String name1 = arrive.getName();
                                String district = arrive.getCity();
                                // The Double is converted to float through its string form.
                                valList.add(new AutoStationTableBean(name1,district,Float.parseFloat(value+"")));
                            }
                        }
                    }else if ("comprehensive".equals(elementType)){
                        // Each comprehensive sub-element reads one field. Values above 9999 or not
                        // above 0 are skipped.
                        String elementName1 = subElements.get(subElementIndex).getName();
                        if(comprehArriveList!=null&&comprehArriveList.size()>0){
                            for (SurfComprehData arrive : comprehArriveList) {
                                String Name = arrive.getName();//站号
                                String district = arrive.getCity();//区县
                                if("总云量".equals(elementName1)){
                                    float    value = arrive.getCloCov();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    // Total cloud cover is divided by 10 and rounded to a whole
                                    // number. For example, 85 becomes 8.5 and rounds to 9.
                                    valList.add(new AutoStationTableBean(Name,district,Math.round(value/10f)));
                                }else if("云底高度".equals(elementName1)){
                                    float    value = arrive.getCloHeightLom();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雨凇".equals(elementName1)){
                                    float    value = arrive.getGlaze();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雾凇".equals(elementName1)){
                                    float    value = arrive.getSori();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("电线积冰-现象".equals(elementName1)){
                                    float    value = arrive.getEice();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }
                                else if("露".equals(elementName1)){
                                    float    value = arrive.getDew();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("霜".equals(elementName1)){
                                    float    value = arrive.getFrost();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("积雪".equals(elementName1)){
                                    float    value = arrive.getGss();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("积雪深度".equals(elementName1)){
                                    float    value = arrive.getSnowDepth();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雪压".equals(elementName1)){
                                    float    value = arrive.getSnowPrs();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("结冰".equals(elementName1)){
                                    float    value = arrive.getIce();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }else if("雾".equals(elementName1)){
                                    float    value = arrive.getFrost();
                                    if((value > 9999f)||(value <= 0)){
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(Name,district,value));
                                }
                            }
                        }
                    }else{
                        // In minute mode rows come from minuteArriveList, and string fields are
                        // parsed to float.
                        if(AutoStationUtil.isOneMinute(hourType)){//分钟
                            if(minuteArriveList!=null && minuteArriveList.size()>0){
                                for (DsStationBean arrive : minuteArriveList) {
                                    float value = 0;
                                    if("累计降水".equals(elementName)){
                                        // A missing field becomes 999999, which the range check
                                        // below always drops. A non-numeric string makes
                                        // parseFloat throw.
                                        value = arrive.getSUM_PRE()!=null?Float.parseFloat(arrive.getSUM_PRE()):999999f;
                                    }else if("逐分钟降水".equals(elementName)){
                                        value = arrive.getPRE()!=null?Float.parseFloat(arrive.getPRE()):999999f;
                                    }else if("当前气温".equals(elementName)){
                                        value = arrive.getTEM()!=null?Float.parseFloat(arrive.getTEM()):999999f;
                                    }else if("本站气压".equals(elementName)){
                                        value = arrive.getPRS()!=null?Float.parseFloat(arrive.getPRS()):999999f;
                                    }else if("相对湿度".equals(elementName)){
                                        value = arrive.getRHU()!=null?Float.parseFloat(arrive.getRHU()):999999f;
                                    }else if("露点温度".equals(elementName)){
                                        value = arrive.getDPT()!=null?Float.parseFloat(arrive.getDPT()):999999f;
                                    }else if("1分钟平均能见度".equals(elementName)){
                                        value = arrive.getVIS_HOR_1MI()!=null?Float.parseFloat(arrive.getVIS_HOR_1MI()):999999f;
                                    }else if("最小水平能见度".equals(elementName)){
                                        value = arrive.getVIS_Min()!=null?Float.parseFloat(arrive.getVIS_Min()):999999f;
                                    }else if("2分钟平均风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Avg_2mi()!=null?Float.parseFloat(arrive.getWIN_S_Avg_2mi()):999999f;
                                    }else if("10分钟平均风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Avg_10mi()!=null?Float.parseFloat(arrive.getWIN_S_Avg_10mi()):999999f;
                                    }else if("最大风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Max()!=null?Float.parseFloat(arrive.getWIN_S_Max()):999999f;
                                    }else if("瞬时风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_INST()!=null?Float.parseFloat(arrive.getWIN_S_INST()):999999f;
                                    }else if("极大风向风速".equals(elementName)){
                                        value = arrive.getWIN_S_Inst_Max()!=null?Float.parseFloat(arrive.getWIN_S_Inst_Max()):999999f;
                                    }
                                    // For the two precipitation elements a reading must be above
                                    // 0. For every other minute element it must be at least 0, so
                                    // negative readings are skipped, temperatures included.
                                    // Anything above 99999 is dropped for all elements.
                                    if(("累计降水".equals(elementName)||"逐分钟降水".equals(elementName)?(value>99999f)||(value<=0):(value>99999f)||(value<0))){
                                        continue;
                                    }
                                    String district = arrive.getCity();//区县
                                    String stationName = arrive.getStation_Name();//站号
                                    valList.add(new AutoStationTableBean(stationName,district,value));
                                }
                            }
                        }else{
                            if(curSurfData!=null&&curSurfData.size()>0){
                                for (SurfData surfData : curSurfData) {
                                    Float value = 0F;
                                    if("pre".equals(elementType)){
                                        SurfPreData preData = surfData.getSurfPreData();
                                        if("过去1小时降水".equals(elementName)){
                                            value = preData.getPre1H();
                                        }else if("过去3小时降水".equals(elementName)){
                                            value = preData.getPre3H();
                                        }else if("过去6小时降水".equals(elementName)){
                                            value = preData.getPre6H();
                                        }else if("过去12小时降水".equals(elementName)){
                                            value = preData.getPre12H();
                                        }else if("过去24小时降水".equals(elementName)){
                                            value = preData.getPre24H();
                                        }else if("累计降水".equals(elementName)){
                                            value = preData.getPre();
                                        }
                                        // Precipitation rule: exactly 999990 becomes 0, and null,
                                        // values above 9999 or values not above 0 are dropped.
                                        if(value!=null && ((float)999990.0)==value){
                                            value = 0F;
                                        }else if(value == null ||value > 9999f || value <= 0){
                                            continue;
                                        }
                                    }else if("temp".equals(elementType)){
                                        SurfTempData tempData = surfData.getSurfTempData();
                                        if("当前气温".equals(elementName)){
                                            value = tempData.getTemperature();
                                        }else if("最高气温".equals(elementName)){
                                            value = tempData.getTempMax();
                                        }else if("最低气温".equals(elementName)){
                                            value = tempData.getTempMin();
                                        }else if("24小时变温".equals(elementName)){
                                            value = tempData.getTempChange24H();
                                        }else if("过去24小时最高气温".equals(elementName)){
                                            value = tempData.getTempMax24H();
                                        }else if("过去24小时最低气温".equals(elementName)){
                                            value = tempData.getTempMin24H();
                                        }
                                        // Temperatures may be negative. Only null or values above
                                        // 9999 are dropped.
                                        if(value == null ||value > 9999 ){
                                            continue;
                                        }
                                    }else if("prs".equals(elementType)){//气压
                                        SurfPrsData prsData = surfData.getSurfPrsData();
                                        if("本站气压".equals(elementName)){
                                            value = prsData.getPressure();
                                        }else if("海平面气压".equals(elementName)){
                                            value = prsData.getPrsSea();
                                        }else if("最高气压".equals(elementName)){
                                            value = prsData.getPrsMax();
                                        }else if("最低气压".equals(elementName)){
                                            value = prsData.getPrsMin();
                                        }else if("3小时变压".equals(elementName)){
                                            value = prsData.getPrsChange3H();
                                        }else if("24小时变压".equals(elementName)){
                                            value = prsData.getPrsChange24H();
                                        }
                                        // Pressure values must be above 0 and at most 99999.
                                        if(value == null ||value > 99999f || value <= 0){
                                            continue;
                                        }
                                    }else if("hum".equals(elementType)){//湿度
                                        SurfHumData humData = surfData.getSurfHumData();
                                        if("相对湿度".equals(elementName)){
                                            value = humData.getHumidity();
                                            if(value == null ||value > 9999f || value <= 0){
                                                continue;
                                            }
                                        }else if("最小相对湿度".equals(elementName)){
                                            value = humData.getHumMin();
                                            // Minimum humidity keeps 0, while current humidity
                                            // above requires a value above 0.
                                            if(value == null ||value > 9999f || value < 0){
                                                continue;
                                            }
                                        }else if("露点温度".equals(elementName)){
                                            value = humData.getDpt();
                                            if(value == null ||value > 9999f ){
                                                continue;
                                            }
                                        }
                                    }else if("vis".equals(elementType)){//能见度
                                        SurfVisData visData = surfData.getSurfVisData();
                                        if("1分钟平均能见度".equals(elementName)){
                                            value = visData.getVis1Mi();
                                        }else if("10分钟平均水平能见度".equals(elementName)){
                                            value = visData.getVis10Mi();
                                        }else if("最小水平能见度".equals(elementName)){
                                            value = visData.getVisMin();
                                        }
                                        if(value == null ||value > 99999f || value < 0){
                                            continue;
                                        }
                                    }else if("other".equals(elementType)){//积雪深度，现在天气
                                        SurfOtherData otherData = surfData.getSurfOtherData();
                                        if("积雪深度".equals(elementName)){
                                            value = otherData.getSnowDepth();
                                            if(value == null ||value > 9999f || value < 0){
                                                continue;
                                            }
                                        }else if("现在天气".equals(elementName)){
                                            String weatherCode = otherData.getWeatherCode();
                                            if(!TextUtils.isEmpty(weatherCode)){
                                                if(!weatherCode.contains("-")){
                                                    // Only codes without "-" are parsed as numbers. A
                                                    // code that is not numeric would make parseFloat
                                                    // throw.
                                                    value = Float.parseFloat(weatherCode);
                                                    if(value == null ||value > 9999f|| value <= 0){
                                                        continue;
                                                    }
                                                }else{
                                                    continue;
                                                }
                                            }else{
                                                continue;
                                            }
                                        }else if("总云量".equals(elementName)){
                                            value = otherData.getCloudCovTotal();
                                            if(value == null ||value > 9999f ||value <= 0){
                                                continue;
                                            }
                                            // Unlike the comprehensive list, this divides by 10
                                            // without rounding. For example, 85 stays 8.5.
                                            value = value/10;
                                        }else if("低云量".equals(elementName)){
                                            value = otherData.getCloudCovLow();
                                            if(value == null ||value > 9999f ||value <=0){
                                                continue;
                                            }
                                            value = value/10;
                                        }else if("云底高度".equals(elementName)){
                                            value = otherData.getCloHeightLom();
                                            if(value == null ||value > 99999f ||value < 0){
                                                continue;
                                            }
                                        }else if("蒸发".equals(elementName)){
                                            value = otherData.getEvpBig();
                                            if(value == null ||value > 99999f ||value <= 0){
                                                continue;
                                            }
                                        }
                                    }else if("wind".equals(elementType)){//风向风速
                                        SurfWindData windData = surfData.getSurfWindData();
                                        if("2分钟平均风向风速".equals(elementName)){
                                            value = windData.getWindS2Mi();
                                        }else if("10分钟平均风向风速".equals(elementName)){
                                            value = windData.getWindS10Mi();
                                        }else if("最大风向风速".equals(elementName)){
                                            value = windData.getWindSMax();
                                        }else if("瞬时风向风速".equals(elementName)){
                                            value = windData.getWindSInst();
                                        }else if("极大风向风速".equals(elementName)){
                                            value = windData.getWindSInstMax();
                                        }
                                        if(value == null ||value > 9999f || value < 0){
                                            continue;
                                        }
                                    }
                                    String district = surfData.getCity();//区县
                                    String stationName = surfData.getName();//站号
                                    valList.add(new AutoStationTableBean(stationName,district,value));
                                }
                            }
                        }
                    }
                    final String finalName = elementName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // These minimum-type elements rank ascending, lowest first, and
                            // everything else ranks highest first. The list must stay in step with
                            // the sort_up arrow choices above.
                            if ("最低气温".equals(finalName)||"过去24小时最低气温".equals(finalName)||"最低气压".equals(finalName)||"最小水平能见度".equals(finalName)||"最小相对湿度".equals(finalName)) {
                                // Values are scaled by 10 and truncated to int, so two values less
                                // than 0.1 apart compare as equal. Collections.sort is stable, so
                                // those rows keep the order they were collected in.
                                return (int)(o1.getValue()*10-o2.getValue()*10);
                            } else {
                                return (int)(o2.getValue() * 10 - o1.getValue()*10);
                            }
                        }
                    });
                    if(valList!=null&&valList.size()>=30){
                        valList = valList.subList(0,30);
                    }
                    rv_table.setAdapter(new MyAdapter(valList,elementType));
                }
                // This is a one-element array so the anonymous listener can flip the flag. Each
                // table popup gets its own fresh state.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isReverse[0]){
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            iv_arrow.setImageResource(R.mipmap.sort_down);
                            // isReverse starts false, so the first header tap always takes the
                            // ascending branch, whatever order the table opened in. After that,
                            // taps alternate between descending and ascending.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int)(o2.getValue()*10-o1.getValue()*10);
                                }
                            });
                            rv_table.setAdapter(new MyAdapter(valList,elementType));
                        }else{
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>(){
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int)(o1.getValue()*10-o2.getValue()*10);
                                }
                            });
                            rv_table.setAdapter(new MyAdapter(valList,elementType));
                        }
                    }
                });
                // The table is built synchronously, so the loading view is closed as soon as it is
                // filled.
                view.dismiss();
                break;
            case R.id.ll_station_color:
                // Colour mode and station names are exclusive, so names are always switched off
                // here.
                ivStationName.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_name_nor));
                tvStationName.setTextColor(Color.parseColor("#333333"));
                isShowName = false;
                if(isShowColor){
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;
                    // Java evaluates this as (rain overlay tab shown and selected) OR (any-time
                    // rain overlay checked). In either case the colour-card checkbox is disabled
                    // and cleared.
                    if((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected()||rbAnyTimeRainlay.isChecked()){
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if(AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }
                    // Leaving colour mode hides tvSnow on single-time, so the snow element falls
                    // back to precipitation.
                    if("otherSnow".equals(elementType)){
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if(!((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected())){
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }else{
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    }
                    if(!isSingleType){
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }else{
                        tvPress.setVisibility(View.VISIBLE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                        if(AutoStationUtil.isCountryStation(stationType)){
                            AutoStationUtil.isHourType(hourType);
                        }
                    }
                    if(AutoStationUtil.isCountryStation(stationType)){
                        if(AutoStationUtil.isCjly(areaType)&&isSingleType&&AutoStationUtil.isHourType(hourType)){//小时
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                    if(!AutoStationUtil.isHourType(hourType)){
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                }else{
                    if(AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // Colour mode has no "other" or "comprehensive" tab, so those element types
                    // fall back to precipitation.
                    if("other".equals(elementType)||"comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if(!isSingleType){
                        // The evaporation tab is hidden in colour mode, so a checked evaporation
                        // tab is moved to precipitation first.
                        if(rbAnyTimeEvgBig.isChecked()){
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvPress.setVisibility(View.VISIBLE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);

                    }
                    else{
                        // The spinner is rebuilt only when "5分钟" is not selected, so an active
                        // 5-minute selection is not reset. The rain overlay and province-wide view
                        // offer hourly only.
                        if(!spHourTab.getText().toString().equals("5分钟")){
                            if((tvRainOverlay.isSelected()&&tvRainOverlay.getVisibility() ==View.VISIBLE)){
                                hourArr = new String[]{"小时"};
                            }else{
                                if(areaTypeText.equals("湖北省")){
                                    hourArr = new String[]{"小时"};
                                }else{
                                    hourArr = new String[]{"小时","5分钟"};
                                }
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item,hourArr));
                        }
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        if(AutoStationUtil.isHourType(hourType)){
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // The colour card is enabled and checked only when neither rain overlay,
                    // single-time or any-time, is active.
                    if(!((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected())&&!rbAnyTimeRainlay.isChecked()){
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                    isShowColor = true;
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_pre));
                    tvStationColor.setTextColor(Color.parseColor("#3687FF"));
                }
                // After colour mode toggles, the map reloads: the rain overlay when one is active,
                // otherwise the element data for the current time mode.
                isShowRadarIcon();
                if((tvRainOverlay.getVisibility() ==View.VISIBLE)&&tvRainOverlay.isSelected()||rbAnyTimeRainlay.isChecked()){
                    if(isSingleType){
                        requestRainOverlay();
                    }else{
                        requestAnyTimeRain();
                    }
                }else{
                    // The sub-element spinner is rebuilt before loading, because the element type
                    // may have changed above.
                    initSubelementSpinner();
                    if(isSingleType){
                        searchElementData(adCode);
                    }else {
                        requestAnyTimeData(adCode);
                    }
                }
                break;
            case R.id.iv_show_weather_code:

                // The weather-code dialog opens only when there are codes to show.
                if(weatherDialogStr!=null&&weatherDialogStr.size()>0){
                    AutoStationWeatherCodeDialog weatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode",weatherDialogStr);
                    weatherCodeDialog.setArguments(bundle);
                    weatherCodeDialog.show(getSupportFragmentManager(),"weatherCode");
                }
                break;
            case R.id.iv_my_position:
                // The camera is fitted to every point of every boundary line, with 50 px padding.
                // At least one point must parse, or building the bounds has nothing to include.
                if(polyLines!=null&&polyLines.length!=0){
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for (String polyLine : polyLines) {
                        List<LatLng> polylineFromString = AutoStationUtil.getPolylineFromString(polyLine);
                        for (LatLng latLng : polylineFromString) {
                            b.include(latLng);
                        }
                    }
                    LatLngBounds bounds = b.build();
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                    aMap.animateCamera(mCameraUpdate);
                }
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value:
                // The picked time is checked against the query window, formatted to the hour or
                // minute, and then triggers a reload.
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if(AutoStationUtil.isHourType(hourType)){//小时
                            // The window is 10 days, which is 864,000,000 ms and still fits in an
                            // int. A window of 25 days or more would overflow int before the
                            // subtraction, so widen it to long first.
                            if((new Date().getTime() - result-(10*86400000))>0){//只能查询10天以内的小时数据
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(result, "yyyy-MM-dd HH"));
                            if(tvRainOverlay.getVisibility()==View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else{
                                searchElementData(adCode);//搜索区站信息adCode
                            }
                        }else{//分钟
                            // The window is 5 days, which is 432,000,000 ms and fits in an int.
                            // The same int overflow limit applies if this window is widened.
                            if((new Date().getTime() - result-(5*24*3600000))>0){//只能查询5天以内的分钟数据
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(result, "yyyy-MM-dd HH:mm"));
                            String timeVal = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(timeVal)){
                                // 分钟末位取整到0或5
                                String substring = timeVal.substring(timeVal.length() - 1, timeVal.length());
                                // The minute is snapped down to a multiple of five: a last digit
                                // of 0–4 becomes 0 and 5–9 becomes 5. For example, "12:37" becomes
                                // "12:35" and "12:43" becomes "12:40". The last character is
                                // always a digit because the field was just formatted with
                                // "HH:mm".
                                String minue = Double.parseDouble(substring)>=5&&Double.parseDouble(substring)<=9?"5":"0";
                                String newTimeVal = timeVal.substring(0,timeVal.length() - 1)+minue;
                                etSingleTimeValue.setText(newTimeVal);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            case R.id.et_time_value_start:
                // The start time gets the same window check as the single time, but does not
                // reload.
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if(AutoStationUtil.isHourType(hourType)){//小时
                            if((new Date().getTime() - result-(10*86400000))>0){//只能查询10天以内的小时数据
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(result, "yyyy-MM-dd HH"));
                        }else{//分钟
                            if((new Date().getTime() - result-(5*24*3600000))>0){//只能查询5天以内的分钟数据
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(result, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                // The end time is formatted without any window check.
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if(AutoStationUtil.isHourType(hourType)){//小时
                            etTimeValueEnd.setText(DateUtils.format(result, "yyyy-MM-dd HH"));
                        }else{//分钟
                            etTimeValueEnd.setText(DateUtils.format(result, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
        }
    }
}
