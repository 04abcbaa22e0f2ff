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
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.AutoStationTableBean;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.element.SingleMeteoElement;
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
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.ruler.RulerView;
import com.fensarel.nwapp_wh.view.ruler.ScrollRulerLayout;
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
 * Auto-station live view on an AMap map. onClick drives the element tabs, time pickers, map layer
 * toggles and the top-30 ranking popup. elementType, hourType, stationType and isSingleType
 * together decide which data list is queried and ranked.
 */
public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener {

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private AMap aMap;
    private TextureMapView mMapView;
    private CheckBox showColorCardCheckBox;
    private CustomRadioButton showColorMapBtn,rbAnyTimeRainlay;
    private NiceSpinner spHourTab;
    private NiceSpinner sp_type_new;
    private ImageView ivTableRank, ivStationColor, ivStationXj, ivStationRadar;
    private TextView tvStationColor, tvStationXj, tvRadarTitle;
    private ScrollRulerLayout scrollRulerLayout;
    private ImageView prev_ruler, next_ruler;
    private ImageView prev, next;
    private TextView prev_new, next_new;
    private RadioButton tvTemp, tvPre, tvPress, tvHum, tvVis, tvWind, tvSnow,tvRainOverlay,tv_province, tv_city;    // 要素按钮
    /**
     * These are the startup defaults: hourly single-time precipitation.
     */
    private String elementType = "pre"; // 要素
    private String hourType = "hour"; // 时间类型
    private String subElementType = "1小时降水"; // 查询后的子要素

    private List<SurfData> curSurfData;  // 自动站实况数据
    private List<SurfComprehData> comprehArriveList;  // 自动站综合要素实况数据
    private List<SurfAnyTimeData> arriveList;
    private List<VirusDataBean> virusArriveList;
    private List<DsStationBean> minuteArriveList;
    /**
     * This holds the rows of the ranking popup. It is replaced each time the popup opens, and the
     * sort toggle reorders it.
     */
    List<AutoStationTableBean> valList = null;

    private EditText etSingleTimeValue;  //单时次时间
    private EditText etTimeValueStart;   //时段要素
    private EditText etTimeValueEnd;
    private RadioGroup llSingleElement;   //要素tab父容器

    private RadioGroup rgShowAreaTypeTab;   //展示区域  （县，乡镇等一系列）tab 容器
    private RadioGroup rgArea;  //展示区域  （省、市、流域）tab 容器
    private RadioButton rbAnyTimeEvgBig;

    private PlayerAssistor playerAssistor;
    /**
     * isShowRadar true means the radar is not currently shown. isShowXj starts true, so county
     * borders are on by default.
     */
    private boolean isShowColor, isShowXj = true, isShowName = false, isShowRadar = true;
    /**
     * rainOverTimeArr and rainOverTimeStrArr run in parallel: the first holds request keys and the
     * second holds their labels.
     */
    private String[] timeArr = {"单时次","任意时次"}, hourArr = {"小时","5分钟"},rainOverTimeArr={"pre1h","pre3h","pre6h","pre12h","pre24h"
    }, rainOverTimeStrArr = {"1h面雨量","3h面雨量","6h面雨量","12h面雨量","24h面雨量"
    };
    String adCode = "";
    private String areaType = ""; //区域
    private String areaTypeText = "湖北省"; //区域
    private String stationType = "1,2,3"; //站号
    private String[] polyLines; // 区域边界线
    private boolean isSingleType = true;  //是否单时次或任意时次
    private RadioButton anyTimePreButton; // 任意时次 直接选中降水按钮
    private RadioGroup anyTimeElementTab; // 任意时次 要素切换
    private LinearLayout llQuality,llRainOverlay;
    private Map<String, String> elementTextMap; // 要素名称集合

    /**
     * This is an index into subElements, or into subWindElements when the element is wind. Each
     * element tab resets it to 0.
     */
    private int subElementIndex = 0;
    private GroundOverlay gol;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    /**
     * This is always one of rainOverTimeArr. It is set from the overlay duration list.
     */
    private String areaPlanType = "pre1h";
    private boolean isShowPop = false;

    @Override
    public void onClick(View v) {
        // This runs on every click, so scrollRulerLayout must be set up before any view can be
        // clicked.
        final RulerView rulerView = scrollRulerLayout.getmRulerView();
        switch (v.getId()) {
            case R.id.ll_station_color:  //站点颜色
                isShowName = false;
                // When isShowColor is true, the tap turns the colour mode off. When it is false,
                // the tap turns the mode on. The flag is flipped at the end of each branch.
                if (isShowColor) {
                    // && binds tighter than ||, so this reads as (overlay tab visible and
                    // selected) or the any-time overlay checked.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }
                    if("otherSnow".equals(elementType)){
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else{
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }
                    if (!isSingleType) {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    } else {
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                        if (AutoStationUtil.isCountryStation(stationType)) {
                            AutoStationUtil.isHourType(hourType);
                        }
                    }
                    // The single-time rain overlay tab appears only for country stations, hourly
                    // data, and an area accepted by isCjly.
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    }
                    // The rain overlay is offered only for hourly data.
                    if (!AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));  //底部字体颜色
                    isShowColor = false;
                } else {
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }
                    // The ranking table stays disabled while colour mode is on.
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // In colour mode, the "other" and "comprehensive" elements fall back to
                    // precipitation.
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (!isSingleType) {  //当前要素为任意时次
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        // The hour choices are rebuilt only when the spinner is not showing "5分钟".
                        // A province-wide area, or the selected rain overlay, offers hourly data
                        // only.
                        if (!(spHourTab.getText().toString()).equals("5分钟")) {
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                hourArr = new String[]{"小时"};
                            } else {
                                if (areaTypeText.equals("湖北省")) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                        }
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);

                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // In rain overlay mode, the colour card checkbox keeps the state set when
                    // colour mode was turned off.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {

                    } else{
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                    isShowColor = true;
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_pre));
                    tvStationColor.setTextColor(Color.parseColor("#3687FF"));
                }
                isShowRadarIcon();
                // After the toggle, the map is reloaded. Overlay modes request area rainfall, and
                // all other modes rebuild the sub-element spinner before querying.
                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    initSubelementSpinner();
                    if (isSingleType) {

                        searchElementData(adCode);

                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
                break;

            case R.id.ll_station_name:  //站点名称
                // Station names toggle only outside colour mode. In colour mode, the tap does
                // nothing.
                if(isShowColor){
                }else {
                    if (isShowName) {
                        isShowName = false;
                    } else {
                        isShowName = true;
                    }

                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }

                break;

            case R.id.ll_station_xj:  //县界
                if (isShowXj) {
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_nor));
                    tvStationXj.setTextColor(Color.parseColor("#333333"));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_pre));
                    tvStationXj.setTextColor(Color.parseColor("#3687FF"));
                }
                // The county boundary follows the flag that was just set.
                showCountyBoundary(isShowXj);
                break;

            case R.id.next_ruler:
                if (AutoStationUtil.isHourType(hourType)) {
                    // This advances one tick while more than one remains beyond the offset. For
                    // example, with size 100 and index 50, 100 - 50 - 9 = 41, so it moves by 1.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 9 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }
                break;

            case R.id.prev_ruler:
                if (AutoStationUtil.isHourType(hourType)) {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                }
                break;

            case R.id.next_new: //下一页
                if (AutoStationUtil.isHourType(hourType)) {
                    // One page is a day: 24 hourly ticks, or 288 = 24 * 60 / 5 five-minute ticks.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 288 ? 288 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }

                break;

            case R.id.prev_new: //上一页
                if (AutoStationUtil.isHourType(hourType)) {
                    // Paging back moves by up to one day of ticks, limited by the current index
                    // less 8.
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getCurrentIndex() - 8);
                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 288 ? 288 : rulerView.getCurrentIndex() - 8);
                }
                break;

            case R.id.next:
                nextTime();
                break;

            case R.id.prev:
                prevTime();
                break;

            case R.id.iv_station_query:
                Intent intent = new Intent(getContext(), StationSearchActivity.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;

            case R.id.iv_station_radar:  //雷达拼图
                // isShowRadar true means the radar is not on screen. The tap shows it and clears
                // the flag.
                if (isShowRadar) {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Both may still be null if the radar has never been shown.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                }
                break;

            case R.id.time_value:
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millseconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, which still fits in an
                            // int before being widened to long. Any pick older than ten days
                            // before now is refused, and the field is left unchanged.
                            if ((new Date().getTime() - millseconds - 10 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH"));
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {
                            // Five days is 432,000,000 ms. Minute data is limited to this shorter
                            // window.
                            if ((new Date().getTime() - millseconds - 5 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH:mm"));
                            // 分钟末位为5到9时取5，否则取0
                            String time = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(time)) {
                                // The text was just formatted as "yyyy-MM-dd HH:mm", so the last
                                // character is always the units digit of the minute and parses
                                // cleanly. For example, ":37" becomes ":35" and ":34" becomes
                                // ":30", which keeps the query on a five-minute slot.
                                String minTime = time.substring(time.length() - 1, time.length());
                                String newMinTime = "0";
                                if (Double.parseDouble(minTime) >= 5 && Double.parseDouble(minTime) <= 9) {
                                    newMinTime = "5";
                                } else {
                                    newMinTime = "0";
                                }
                                etSingleTimeValue.setText(time.substring(0, time.length() - 1) + newMinTime);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;

            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millseconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if ((new Date().getTime() - millseconds - 10 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH"));
                        } else {
                            if ((new Date().getTime() - millseconds - 5 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH:mm"));
                        }

                    }
                });
                break;

            // Unlike the start field, the end time is written without an age limit. None of the
            // time fields trigger a query here except the single-time one.
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millseconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(millseconds, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;

            case R.id.ll_table_statistics: {
                //统计
                int checkedRadioButtonId = rgArea.getCheckedRadioButtonId();
                // Statistics open only for the city tab, and they receive the selected sp_type_new
                // index. The province and basin tabs show a notice instead.
                if (checkedRadioButtonId == R.id.tv_city){
                    Intent intent1 = new Intent(getContext(), StatisticsActivity.class);
                    intent1.putExtra("index",sp_type_new.getSelectedIndex());
                    startActivity(intent1);
                }else if (checkedRadioButtonId == R.id.tv_province){
                    ToastUtil.showToast("湖北省暂不支持统计功能!");
                }else {
                    ToastUtil.showToast("流域暂不支持统计功能!");
                }
            }
            break;
            case R.id.iv_show_weather_code: {
                // The weather-code dialog opens only when there are codes to show.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog autoStationWeatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    autoStationWeatherCodeDialog.setArguments(bundle);
                    autoStationWeatherCodeDialog.show(getFragmentManager(), "weatherCode");
                }
            }
            break;
            case R.id.iv_table_rank: {
                //查询表单排名

                String tableName, singleOrAny;
                String areaText = areaTypeText;

                // The table is built on the main thread inside this click, so the loading view is
                // dismissed before this handler returns.
                LoadingView loadingView = new LoadingView(getContext());
                loadingView.showLoading();

                View view = View.inflate(getContext(), R.layout.main_live_table_pop, null);
                TextView tvTableTitle = view.findViewById(R.id.tv_table_title);
                TextView tvTableTime = view.findViewById(R.id.tv_table_time);
                TextView tic_table_element = view.findViewById(R.id.tv_table_element);
                LinearLayout ll_table_element = view.findViewById(R.id.ll_table_element);
                ImageView iv_arrow = view.findViewById(R.id.iv_arrow);

                final RecyclerView rvTable;

                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = view.findViewById(R.id.iv_close);

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // With clipping off, the full-size popup can draw past the screen bounds.
                popupWindow.setClippingEnabled(false);
                popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);


                rvTable = view.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(getContext()));

                // The list is rebuilt on every open. Entries are added only for stations that pass
                // each element's range check.
                valList = new ArrayList<>();
                if (!isSingleType) {  //任意时次
                    singleOrAny = getCheckedText(anyTimeElementTab);

                    tableName = areaText + "自动站" + singleOrAny + "实况排名(前30)";
                    tvTableTitle.setText(tableName);
                    String tag = getCheckedTag(anyTimeElementTab);
                    tableName = tvTableTitle.getText().toString();
                    Log.d("AutoStationActivity", "onClick: " + tableName);
                    // The title must contain a space, because substring(0, -1) throws
                    // StringIndexOutOfBoundsException when lastIndexOf finds none. The time label
                    // shows everything before the last space of the title.
                    tvTableTime.setText(tableName.substring(0, tableName.lastIndexOf(" ")));
                    // With no any-time data, the popup opens with an empty table.
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(tag)) {
                            tic_table_element.setText("降水量(mm)");
                        } else if ("tempMax".equals(tag)) {
                            tic_table_element.setText("最高气温(℃)");
                        } else if ("tempMin".equals(tag)) {
                            tic_table_element.setText("最低气温(℃)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(tag)) {
                            tic_table_element.setText("最高湿度(%)");
                        } else if ("humMin".equals(tag)) {
                            tic_table_element.setText("最低湿度(%)");
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(tag)) {
                            tic_table_element.setText("积雪深度(cm)");
                        } else if ("otherEvpBig".equals(tag)) {
                            tic_table_element.setText("蒸发(mm)");
                        }
                        // Each matching branch reassigns value. A station that fails its range
                        // check is skipped with continue.
                        Float value = 0.0F;
                        for (final SurfAnyTimeData anyTimeData : arriveList) {
                            if("pre".equals(tag)){
                                value = anyTimeData.getPre();
                                // The 999990 value is listed as 0 so that it still sorts, much
                                // like the 999990 handling in the single-time branch. Because
                                // 999990 is also above 9999, this test must come before the range
                                // test, or those stations would be dropped.
                                if(value!=null&&value == 999990.0F){
                                    value = 0.0F;
                                }else if((value==null)||(value>9999)||(value<=0)){
                                    continue;
                                }
                            }else if ("tempMax".equals(tag)){
                                value = anyTimeData.getTempMax();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("tempMin".equals(tag)){
                                value = anyTimeData.getTempMin();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("humMax".equals(tag)){
                                value = anyTimeData.getMaxHum();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("humMin".equals(tag)){
                                value = anyTimeData.getMinHum();
                                if((value==null)||(value>9999)){
                                    continue;
                                }
                            }else if ("other".equals(tag)){
                                value = anyTimeData.getSnowDepth(); // 积雪深度
                                // Snow depth must be positive.
                                if((value==null)||(value>9999)||(value <= 0)){
                                    continue;
                                }
                            }else if ("otherEvpBig".equals(tag)){
                                value = anyTimeData.getEvpBig(); // 蒸发
                                // Evaporation allows values up to 99999, and zero is kept.
                                if((value==null) || (value > 99999)){
                                    continue;
                                }
                            }

                            String city = anyTimeData.getCity();
                            String name = anyTimeData.getName();
                            valList.add(new AutoStationTableBean(name, city, value));

                        }

                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                // Minimum temperature and minimum humidity are sorted lowest
                                // first, and every other tag highest first. The arrow was set to
                                // sort_up above for the same two tags.
                                if ("tempMin".equals(tag) || "humMin".equals(tag)) {
                                    if (o1.getValue() - o2.getValue() == 0.0f) {
                                        return 0;
                                    } else if (o1.getValue() - o2.getValue() < 0.0f) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                } else {
                                    if (o2.getValue() - o1.getValue() == 0.0f) {
                                        return 0;
                                    } else if (o2.getValue() - o1.getValue() < 0.0f) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // Lists of fewer than 30 entries are kept whole.
                        if (valList != null && valList.size() >= 30) {
                            // subList returns a view backed by the full list. From here on,
                            // valList holds only the first 30 entries, and the re-sorts made by
                            // the header toggle reorder only those 30.
                            valList = valList.subList(0, 30);
                        }
                        MyAdapter myAdapter = new MyAdapter(valList, tag);
                        rvTable.setAdapter(myAdapter);
                    }
                } else { //单时次

                    String elementText = elementTextMap.get(elementType);
                    tableName = areaText + "自动站" + elementText + "实况排名";

                    tvTableTitle.setText(tableName);
                    tvTableTime.setText(tableName);
                    // subElementIndex must be within subElements. For wind, the name comes from
                    // subWindElements instead.
                    String subElementText = subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        tic_table_element.setText(subElementText + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        tic_table_element.setText(subElementText + "(℃)");
                        if ("最低气温".equals(subElementText) || "过去24小时最低气温".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        tic_table_element.setText(subElementText + "(hPa)");
                        if ("最低气压".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        if ("最小相对湿度".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(℃)");
                        } else {
                            tic_table_element.setText(subElementText + "(%)");
                        }

                    } else if ("vis".equals(elementType)) {
                        if ("最小水平能见度".equals(subElementText)) {
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                        }
                        tic_table_element.setText(subElementText + "(m)");
                    } else if ("other".equals(elementType)) {
                        if ("积雪深度".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(cm)");
                        } else if ("现在天气".equals(subElementText)) {
                            tic_table_element.setText(subElementText);
                        } else if ("云底高度".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(米)");
                        } else if ("蒸发".equals(subElementText)) {
                            tic_table_element.setText(subElementText + "(mm)");
                        } else {
                            tic_table_element.setText(subElementText + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        subElementText = subWindElements.get(subElementIndex).getName();
                        // The column shows speed only. For example, "10分钟平均风向风速" becomes
                        // "10分钟平均风速(m/s)".
                        tic_table_element.setText((subElementText.contains("风向") ? subElementText.replace("风向", "") : subElementText) + "(m/s)");
                    } else if ("comprehensive".equals(elementType)) {
                        subElementText = subElements.get(subElementIndex).getName();
                        if (subElementText.contains("总云量")) {
                            tic_table_element.setText(subElementText + "(成)");
                        } else if (subElementText.contains("云底高度")) {
                            tic_table_element.setText(subElementText + "(米)");
                        } else if (subElementText.contains("积雪深度")) {
                            tic_table_element.setText(subElementText + "(cm)");
                        } else if (subElementText.contains("雪压")) {
                            tic_table_element.setText(subElementText + "(kg/㎡)");
                        } else {
                            tic_table_element.setText(subElementText);
                        }
                    }
                    // This branch is checked before the comprehensive and minute branches. For
                    // non-country stations, past 3/6/12/24-hour precipitation is therefore always
                    // ranked from virusArriveList, even when the hour type is minute.
                    if (!AutoStationUtil.isCountryStation(stationType)
                            && ("过去3小时降水".equals(subElementText)
                            || "过去6小时降水".equals(subElementText)
                            || "过去12小时降水".equals(subElementText)
                            || "过去24小时降水".equals(subElementText)
                    )) {
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean virusData : virusArriveList) {
                                Double optPre = virusData.getPre();
                                // The 999990 value is kept as 0 and listed. Other values above
                                // 9999, zero and negative values are skipped.
                                if (optPre != null && optPre == 999990.0) {
                                    optPre = 0.0;
                                } else if ((optPre == null) || (optPre > 9999) || (optPre <= 0)) {
                                    continue;
                                }
                                String stationName = virusData.getName();
                                String city = virusData.getCity();
                                valList.add(new AutoStationTableBean(stationName, city, Float.parseFloat("" + optPre)));
                            }
                        }
                    } else if ("comprehensive".equals(elementType)) {  // 综合要素
                        // The comprehensive data is ranked by the sub-element name. Readings above
                        // 9999, zero and negative readings are skipped for every sub-element.
                        String subEleLast = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData comprehData : comprehArriveList) {
                                String stationName = comprehData.getName();
                                String city = comprehData.getCity();
                                if ("总云量".equals(subEleLast)) {
                                    float opt = comprehData.getCloCov();
                                    if (opt > 9999 || opt <= 0) continue;
                                    // Math.round returns an int, so the cloud cover ends up as a
                                    // whole number. For example, 75 becomes 7.5 and rounds to 8,
                                    // whereas the single-time "总云量" path keeps 7.5.
                                    valList.add(new AutoStationTableBean(stationName, city, Math.round(opt / 10)));
                                } else if ("云底高度".equals(subEleLast)) {
                                    float opt = comprehData.getCloHeightLom();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雨凇".equals(subEleLast)) {
                                    float opt = comprehData.getGlaze();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雾凇".equals(subEleLast)) {
                                    float opt = comprehData.getSori();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("电线积冰-现象".equals(subEleLast)) {
                                    float opt = comprehData.getEice();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("露".equals(subEleLast)) {
                                    float opt = comprehData.getDew();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("霜".equals(subEleLast)) {
                                    float opt = comprehData.getFrost();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("积雪".equals(subEleLast)) {
                                    float opt = comprehData.getGss();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("积雪深度".equals(subEleLast)) {
                                    float opt = comprehData.getSnowDepth();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雪压".equals(subEleLast)) {
                                    float opt = comprehData.getSnowPrs();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("结冰".equals(subEleLast)) {
                                    float opt = comprehData.getIce();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                } else if ("雾".equals(subEleLast)) {
                                    float opt = comprehData.getFrost();
                                    if (opt > 9999 || opt <= 0) continue;
                                    valList.add(new AutoStationTableBean(stationName, city, opt));
                                }
                            }
                        }
                    } else if (AutoStationUtil.isOneMinute(hourType)) {  // 分钟数据
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            float opt = 0.0f;
                            for (DsStationBean oneMinuteData : minuteArriveList) {
                                if ("5分钟降水".equals(subElementText)) {
                                    // A null string becomes 999999. That is above the 99999 limit
                                    // below, so stations with no reading are skipped rather than
                                    // ranked. A non-numeric string makes parseFloat throw
                                    // NumberFormatException.
                                    opt = oneMinuteData.getSUM_PRE() != null ? Float.parseFloat(oneMinuteData.getSUM_PRE()) : 999999;
                                } else if ("5分钟降水".equals(subElementText)) {
                                    opt = oneMinuteData.getPRE() != null ? Float.parseFloat(oneMinuteData.getPRE()) : 999999;
                                } else if ("当前气温".equals(subElementText)) {
                                    opt = oneMinuteData.getTEM() != null ? Float.parseFloat(oneMinuteData.getTEM()) : 999999;
                                } else if ("本站气压".equals(subElementText)) {
                                    opt = oneMinuteData.getPRS() != null ? Float.parseFloat(oneMinuteData.getPRS()) : 999999;
                                } else if ("相对湿度".equals(subElementText)) {
                                    opt = oneMinuteData.getRHU() != null ? Float.parseFloat(oneMinuteData.getRHU()) : 999999;
                                } else if ("露点温度".equals(subElementText)) {
                                    opt = oneMinuteData.getDPT() != null ? Float.parseFloat(oneMinuteData.getDPT()) : 999999;
                                } else if ("1分钟平均能见度".equals(subElementText)) {
                                    opt = oneMinuteData.getVIS_HOR_1MI() != null ? Float.parseFloat(oneMinuteData.getVIS_HOR_1MI()) : 999999;
                                } else if ("最小水平能见度".equals(subElementText)) {
                                    opt = oneMinuteData.getVIS_Min() != null ? Float.parseFloat(oneMinuteData.getVIS_Min()) : 999999;
                                } else if ("平均风".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Avg_2mi() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Avg_2mi()) : 999999;
                                } else if ("10分钟平均风向风速".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Avg_10mi() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Avg_10mi()) : 999999;
                                } else if ("最大风向风速".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Max() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Max()) : 999999;
                                } else if ("瞬时风向风速".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_INST() != null ? Float.parseFloat(oneMinuteData.getWIN_S_INST()) : 999999;
                                } else if ("极大风".equals(subElementText)) {
                                    opt = oneMinuteData.getWIN_S_Inst_Max() != null ? Float.parseFloat(oneMinuteData.getWIN_S_Inst_Max()) : 999999;
                                }
                                // Precipitation must be strictly positive to be ranked. Every
                                // other minute element also accepts 0.
                                if("5分钟降水".equals(subElementText)||"5分钟降水".equals(subElementText)){
                                    if ((opt > 99999) || (opt <= 0)) continue;
                                }else {
                                    if ((opt > 99999) || (opt < 0)) continue;
                                }
                                String city = oneMinuteData.getCity();
                                String stationName = oneMinuteData.getStation_Name();
                                valList.add(new AutoStationTableBean(stationName, city, opt));
                            }
                        }
                    } else {
                        if (curSurfData != null && curSurfData.size() > 0) {
                            for (SurfData curData : curSurfData) {
                                Float opt = 0.0F;
                                // Every element branch ends with continue for out-of-range
                                // readings. Only readings that pass reach valList.add.
                                if ("pre".equals(elementType)) {  // 降水表单处理
                                    SurfPreData optData = curData.getSurfPreData();
                                    if ("1小时降水".equals(subElementText)) {
                                        opt = optData.getPre1H();
                                    } else if ("过去3小时降水".equals(subElementText)) {
                                        opt = optData.getPre3H();
                                    } else if ("过去6小时降水".equals(subElementText)) {
                                        opt = optData.getPre6H();
                                    } else if ("过去12小时降水".equals(subElementText)) {
                                        opt = optData.getPre12H();
                                    } else if ("过去24小时降水".equals(subElementText)) {
                                        opt = optData.getPre24H();
                                    } else if ("5分钟降水".equals(subElementText)) {
                                        opt = optData.getPre();
                                    }
                                    if (opt != null && opt == 999990.0F) { // 把999990改为0方便排序
                                        opt = 0.0F;
                                    } else if ((opt == null) || (opt > 9999) || opt <= 0) {
                                        continue;
                                    }
                                } else if ("temp".equals(elementType)) { // 温度表单处理
                                    SurfTempData optData = curData.getSurfTempData();
                                    if ("当前气温".equals(subElementText)) {
                                        opt = optData.getTemperature();
                                    } else if ("最高气温".equals(subElementText)) {
                                        opt = optData.getTempMax();
                                    } else if ("最低气温".equals(subElementText)) {
                                        opt = optData.getTempMin();
                                    } else if ("24小时变温".equals(subElementText)) {
                                        opt = optData.getTempChange24H();
                                    } else if ("过去24小时最高气温".equals(subElementText)) {
                                        opt = optData.getTempMax24H();
                                    } else if ("过去24小时最低气温".equals(subElementText)) {
                                        opt = optData.getTempMin24H();
                                    }
                                    // Temperatures may be negative, so only null and values above
                                    // 9999 are dropped.
                                    if (opt == null || opt > 9999) continue;

                                } else if ("prs".equals(elementType)) { // 气压表单处理
                                    SurfPrsData optData = curData.getSurfPrsData();
                                    if ("本站气压".equals(subElementText)) {
                                        opt = optData.getPressure();
                                    } else if ("海平面气压".equals(subElementText)) {
                                        opt = optData.getPrsSea();
                                    } else if ("最高气压".equals(subElementText)) {
                                        opt = optData.getPrsMax();
                                    } else if ("最低气压".equals(subElementText)) {
                                        opt = optData.getPrsMin();
                                    } else if ("3小时变压".equals(subElementText)) {
                                        opt = optData.getPrsChange3H();
                                    } else if ("24小时变压".equals(subElementText)) {
                                        opt = optData.getPrsChange24H();
                                    }
                                    // Pressure allows up to 99999, and non-positive values are
                                    // dropped.
                                    if (opt == null || opt > 99999 || opt <= 0) continue;

                                } else if ("hum".equals(elementType)) {  // 湿度表单排名处理
                                    SurfHumData optData = curData.getSurfHumData();
                                    if ("相对湿度".equals(subElementText)) {
                                        opt = optData.getHumidity();
                                        // Relative humidity must be positive, minimum humidity may
                                        // be 0, and dew point may be negative.
                                        if (opt == null || opt > 9999 || opt <= 0) continue;
                                    } else if ("最小相对湿度".equals(subElementText)) {
                                        opt = optData.getHumMin();
                                        if (opt == null || opt > 9999 || opt < 0) continue;
                                    } else if ("露点温度".equals(subElementText)) {
                                        opt = optData.getDpt();
                                        if (opt == null || opt > 9999) continue;
                                    }
                                } else if ("vis".equals(elementType)) { // 能见度表单处理
                                    SurfVisData optData = curData.getSurfVisData();
                                    if ("1分钟平均能见度".equals(subElementText)) {
                                        opt = optData.getVis1Mi();
                                    } else if ("10分钟平均水平能见度".equals(subElementText)) {
                                        opt = optData.getVis10Mi();
                                    } else if ("最小水平能见度".equals(subElementText)) {
                                        opt = optData.getVisMin();
                                    }
                                    // Visibility of 0 is kept, and only negative values or values
                                    // above 99999 are dropped.
                                    if (opt == null || opt > 99999 || opt < 0) continue;
                                } else if ("other".equals(elementType)) { // 其他表单排名处理
                                    SurfOtherData optData = curData.getSurfOtherData();
                                    if ("积雪深度".equals(subElementText)) {
                                        opt = optData.getSnowDepth();
                                        if (opt == null || opt > 9999 || opt < 0) continue;
                                    } else if ("现在天气".equals(subElementText)) {
                                        String weatherStr = optData.getWeatherCode();
                                        // Stations with no weather code, or with a code containing
                                        // "-", are left out of the ranking.
                                        if (TextUtils.isEmpty(weatherStr) || weatherStr.contains("-")) {  // 未获取到天气现象时跳过
                                            continue;
                                        }
                                        // Codes containing "-" or empty codes are filtered out
                                        // above. Any other non-numeric text would make
                                        // Float.parseFloat throw NumberFormatException.
                                        opt = Float.parseFloat(weatherStr);
                                        if (opt == null || opt > 9999 || opt <= 0) continue;
                                    } else if ("总云量".equals(subElementText)) {
                                        Float cloudCovTotal = optData.getCloudCovTotal();
                                        if (cloudCovTotal == null || cloudCovTotal > 9999 || cloudCovTotal <= 0) continue;
                                        // The value is divided by 10 without rounding, so 75 is
                                        // ranked as 7.5 under the "(成)" column.
                                        opt = cloudCovTotal / 10;
                                    } else if ("低云量".equals(subElementText)) {
                                        Float cloudCovLow = optData.getCloudCovLow();
                                        if (cloudCovLow == null || cloudCovLow > 9999 || cloudCovLow <= 0) continue;
                                        opt = cloudCovLow / 10;
                                    } else if ("云底高度".equals(subElementText)) {
                                        opt = optData.getCloHeightLom();
                                        // Cloud base height of 0 is kept.
                                        if (opt == null || opt > 99999 || opt < 0) continue;
                                    } else if ("蒸发".equals(subElementText)) {
                                        opt = optData.getEvpBig();
                                        if ((opt == null) || (opt > 99999) || ( opt <= 0)) continue;
                                    }
                                } else if ("wind".equals(elementType)) { // 风速表单处理
                                    SurfWindData optData = curData.getSurfWindData();
                                    if ("平均风".equals(subElementText)) {
                                        opt = optData.getWindS2Mi();
                                    } else if ("10分钟平均风向风速".equals(subElementText)) {
                                        opt = optData.getWindS10Mi();
                                    } else if ("最大风向风速".equals(subElementText)) {
                                        opt = optData.getWindSMax();
                                    } else if ("瞬时风向风速".equals(subElementText)) {
                                        opt = optData.getWindSInst();
                                    } else if ("极大风".equals(subElementText)) {
                                        opt = optData.getWindSInstMax();
                                    }
                                    // Wind speeds of 0 are kept.
                                    if (opt == null || opt > 9999 || opt < 0) continue;
                                }
                                String cityName = curData.getCity();
                                String stationId = curData.getName();
                                valList.add(new AutoStationTableBean(stationId, cityName, opt));
                            }
                        }
                    }
                    // subElementText is reassigned above, so it is not effectively final. The
                    // anonymous comparator needs this final copy.
                    final String finalSubEleLast = subElementText;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Minimum-type elements are sorted lowest first, and all others
                            // highest first, so the top 30 kept below are the extremes of
                            // interest.
                            if ("最低气温".equals(finalSubEleLast) || "过去24小时最低气温".equals(finalSubEleLast)
                                    || "最低气压".equals(finalSubEleLast) || "最小水平能见度".equals(finalSubEleLast)
                                    || "最小相对湿度".equals(finalSubEleLast)) {
                                // The values are scaled by 10 and the difference is cast to int,
                                // so values closer than 0.1 compare as equal. For example, 12.34
                                // against 12.30 gives (int) 0.4 = 0. Collections.sort is stable,
                                // so such ties keep the order in which they were added.
                                return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                            } else {
                                return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                            }
                        }
                    });
                    // Only the top 30 are shown. Shorter lists are kept whole.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    MyAdapter myAdapter = new MyAdapter(valList, elementType);
                    rvTable.setAdapter(myAdapter);
                }
                // This is a one-element array so that the anonymous listener can flip the flag. A
                // captured local variable must be effectively final.
                final boolean[] isReverse = {false};
                ll_table_element.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap always sorts ascending (red label, up arrow) and the
                        // second sorts descending. The toggle ignores the direction the table was
                        // opened with.
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tic_table_element.setTextColor(getResources().getColor(R.color.default_text_color));
                            iv_arrow.setImageResource(R.mipmap.sort_down);

                            // This sorts the list the adapter shows. A new adapter is then
                            // attached instead of notifying the old one.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                                }
                            });
                            MyAdapter myAdapter = new MyAdapter(valList, elementType);
                            rvTable.setAdapter(myAdapter);
                        } else {
                            isReverse[0] = true;
                            tic_table_element.setTextColor(getResources().getColor(R.color.red));
                            iv_arrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                                }
                            });
                            MyAdapter myAdapter = new MyAdapter(valList, elementType);
                            rvTable.setAdapter(myAdapter);
                        }
                    }
                });
                loadingView.dismiss();
            }
            break;

            case R.id.iv_my_position: {
                // With no boundary loaded, the tap does nothing.
                if (polyLines == null || polyLines.length == 0) {
                } else {
                    // The bounds cover every point of every boundary line. The camera then fits
                    // them with 50 px padding.
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for (String polyLine : polyLines) {
                        List<LatLng> latLngList = AutoStationUtil.getPolylineFromString(polyLine);
                        for (LatLng latLng : latLngList) {
                            b.include(latLng);
                        }
                    }
                    CameraUpdate mUpdate = CameraUpdateFactory.newLatLngBounds(b.build(), 50);
                    aMap.animateCamera(mUpdate);
                }
            }
            break;

            case R.id.tv_pre: {  //单时次降水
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
                // Non-country stations in single-time mode rebuild the hour spinner: hourly only
                // for the whole province, and hourly plus five-minute elsewhere.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                // The two time modes are restored if timeArr has been cut to a single entry.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                searchElementData(adCode);
            }
            break;

            case R.id.tv_temp: { //温度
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
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                // Each element tab resets the sub-element index before querying, so the first
                // sub-element is shown.
                searchElementData(adCode);

            }
            break;
            case R.id.tv_press: {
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
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
            }
            break;

            case R.id.tv_hum: {  //湿度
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
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "相对湿度";
                elementType = "hum";
                subElementIndex = 0;
                SingleMeteoElement humMeteo = MeteoElementUtil.getSingleMeteoElement(elementType);
                // For country stations, the hour type picks the hourly or the minute list. For
                // other stations, this tests for "vis", which is false for "hum", so the minute
                // list is used.
                subElements = AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) ? humMeteo.getSubHourElements() : humMeteo.getSubMinuteElements() : "vis".equals(elementType) && AutoStationUtil.isHourType(hourType) ? humMeteo.getSubHourElements() : humMeteo.getSubMinuteElements();
                isShowPop = false;
                searchElementData(adCode);
            }
            break;

            case R.id.tv_vis: {  //能见度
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
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "10分钟平均水平能见度";
                elementType = "vis";
                subElementIndex = 0;
                SingleMeteoElement visMeteo = MeteoElementUtil.getSingleMeteoElement(elementType);
                // For non-country stations, the hourly list is used only when the hour type is
                // hourly, and otherwise the minute list.
                subElements = AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) ? visMeteo.getSubHourElements() : visMeteo.getSubMinuteElements() : "vis".equals(elementType) && AutoStationUtil.isHourType(hourType) ? visMeteo.getSubHourElements() : visMeteo.getSubMinuteElements();
                isShowPop = false;
                searchElementData(adCode);
            }
            break;

            case R.id.tv_snow: {  //其他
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
                // Snow forces station type "1" and hourly data with an hour-only spinner. Turning
                // colour mode off resets "otherSnow" back to precipitation.
                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
            }
            break;

            case R.id.tv_rain_overlay: {
                // 面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // Area rainfall offers hourly data only, and the ranking table is disabled while
                // it is active.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);

                View popWindView = View.inflate(getContext(), R.layout.lv_list_view_army, null);
                final PopupWindow popupWindow = new PopupWindow(popWindView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                ListView mListView = popWindView.findViewById(R.id.list_view);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.pop_spinner_layout, rainOverTimeStrArr);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // rainOverTimeArr and rainOverTimeStrArr are parallel arrays and must keep
                        // the same length and order. For example, position 2 picks "pre6h" for
                        // "6h面雨量".
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The duration list drops down under the element tab group, and a choice
                // immediately requests the overlay.
                popupWindow.showAsDropDown(llSingleElement);
            }
            break;
            case R.id.tv_wind: {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                // The colour map button is hidden for wind, as it is for pressure.
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
            }
            break;
            default:
                break;
        }
    }

}
