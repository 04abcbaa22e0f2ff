package com.fensarel.nwapp_wh.wh;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.district.DistrictSearch;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Map fragment for automatic station data in three areas: the province, the basin and the user's
 * saved city. The area, element, time mode and display mode are kept in the fields below.
 */
public class WHAutoStationFragment extends BaseFragment implements
        View.OnClickListener, DistrictSearch.OnDistrictSearchListener {

    //地图
    private AMap aMap;

    //点列表
    private List<SurfData> curSurfData;
    //缺测站点列表
    private List<StaInfoEntity> lackList;

    private LinearLayout llStationColor;
    private LinearLayout ll_statistics;
    private LinearLayout ll_statistics_pre;
    private LinearLayout ll_statistics_pre_province;
    private RadioGroup rg_pre;
    private ImageView ivStationColor;
    private TextView next_new;
    private TextView tvStationColor;
    private NiceSpinner sp_type_new;
    private ImageView prev;
    private ImageView next;
    private ImageView prev_ruler;
    private ImageView next_ruler;
    private TextView prev_new;

    private RadioButton tv_province;
    private RadioButton tv_city;
    private RadioButton tv_ly;

    //湖北行政区域编码: 42
    String adCode = "";
    //是否显示开固定风矢和流场
    boolean showWindLc = false;

    /**
     * Saved administrative code before shortening.
     */
    String adCodeOrigin = "";
    String adCity = "";
    /**
     * 要素类型
     */
    private ImageView ivShowWeatherCode;
    private RadioButton tvPre;
    private RadioButton tvTemp;
    private RadioButton tvWind;
    private RadioButton tvPress;
    private RadioButton tvHum;
    private RadioButton tvVis;
    private RadioButton tvSnow;
    private RadioButton tvRainOverlay;

    private CheckBox cbPanel;
    private LinearLayout llIcons;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private LinearLayout llStartAndEndTime;
    private ImageView cbLocation;

    private ImageView ivStationQuery;//站点检索
    private ImageView ivTableRank;//要素排行图
    private ImageView ivStationRadar;//雷达定位
    private ImageView ivMyPosition;//我的位置

    /**
     * 时间选择类型RadioButton
     */
    private RadioButton rb_single;//单个时次
    private RadioButton rb_time;//时间段
    private RadioGroup rgTimeTab;

    /**
     * 色彩显示类型
     */
    private RadioGroup rgShowAreaTypeTab;//行政区域显示类型
    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;
    private RadioButton crAnytimesnow;
    private RadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;//任意时次降水

    private CheckBox showColorCardCheckBox; //绘制色斑复选框
    private CheckBox cbStationName;
    private CheckBox cbStationNum;

    private LinearLayout llTableStatistics;

    private Button btnAnyTimeQuery;
    private CheckBox cbOk;
    private CheckBox cbError;
    private CheckBox cbSuspicious;
    private CheckBox cbColorCardOk;

    //任意时次
    private RadioButton anyTimePreButton;
    private RadioGroup anyTimeElementTab;
    private RadioGroup llSingleElement;
    private LinearLayout llQuality;
    //降水量布局
    private LinearLayout llRainOverlay;


    private LinearLayout llSingleTime;
    private NiceSpinner spHourTab;

    private NiceSpinner spRainOverlayTab;

    /**
     * 选择类型
     */
    private String[] hourArr = new String[]{"小时", "5分钟"};
    /**
     * Rain overlay plans, indexed by spRainOverlayTab position.
     */
    private String[] rainOverlayArr = new String[]{"10", "18", "20", "28", "39", "43", "56"};
    private String areaType = "";
    /**
     * Comma-separated station type list. "1" alone is used for the province and basin views.
     */
    private String stationType = "1,2,3";
    private String elementType = "pre";
    /**
     * "hour" or "minute", following the hour spinner.
     */
    private String hourType = "hour";
    private String subElementType = "1小时降水";
    private boolean isShowColor;
    private RadioGroup rgArea;
    /**
     * true means a single time, false a time range. It decides which request every handler issues.
     */
    private boolean isSingleType = true;

    /**
     * 过程信息
     */
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";

    LoadingView promptDialog;
    private boolean isShowXj = true;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private String areaPlan = "10";
    private boolean isLocation = true;
    private MyLocationStyle myLocationStyle = null;

    private String[] typeArrNew;
    /**
     * Element spinner index carried across area switches.
     */
    int oldIndex = 0;
    /**
     * 0 is the city view, 1 the province and 2 the basin. While the area listener runs, this still
     * holds the area being left.
     */
    int areaTypeIndex = 0;

    @Override
    protected void setListener() {
        super.setListener();

        cbLocation = (ImageView) $(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                // myLocationStyle starts as null and must be assigned before this button is
                // clicked. The red background marks the state where the location dot is hidden.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });

        llStationColor.setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);

        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);

        etSingleTimeValue.setOnClickListener(this);
        next_new.setOnClickListener(this);
        prev_new.setOnClickListener(this);
        next_ruler.setOnClickListener(this);
        prev_ruler.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);

        ivTableRank.setOnClickListener(this);
        llTableStatistics.setOnClickListener(this);

        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);

        //是否展示图标面板
        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    llIcons.setVisibility(View.GONE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }
            }
        });

        //站点、色斑图切换
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.show_colormap) {
                    //切换到色斑图
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }
                    // Element ranking is greyed out and disabled on the colour map.
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // The colour map cannot show "other" or "comprehensive", so the selection
                    // falls back to precipitation.
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }

                    if (!isSingleType) {
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvWind.setVisibility(View.VISIBLE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        // The list is rebuilt only while the spinner is not on "5分钟", so an active
                        // 5-minute choice keeps its list. The province and rain overlay views
                        // offer hours only.
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                hourArr = new String[]{"小时"};
                            } else {
                                if (areaTypeText.equals("湖北省")) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                    R.layout.spinner_item, hourArr));
                        }
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // In rain overlay mode the colour card checkbox is left as it is. Otherwise
                    // the colour map always turns it on.
                    if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {

                    } else {
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                } else if (checkedId == R.id.show_station) {
                    //切换到地方台站
                    if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }

                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }

                    // "otherSnow" is not kept in station view, so it reverts to precipitation.
                    if ("otherSnow".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    // Ranking is also disabled in station view while the rain overlay is selected.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else {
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
                    // The single-time rain overlay element appears only for hourly
                    // national-station data in the basin.
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    }
                    // Minute data never offers either rain overlay option.
                    if (!AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                }

                isShowRadarIcon();
                // Rain overlay views use their own requests. Everything else rebuilds the
                // sub-element spinner first, then queries single-time or time-range data by
                // adCode.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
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
            }
        });
        //色斑图显示
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });
        //任意时次要素切换
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Leaving the rain overlay element hides its plan selector. Every change
                // re-requests time-range data.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        //切换区域显示类型
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    // Non-national stations showing past 3/6/12/24-hour precipitation are queried
                    // again. Every other case just redraws the cached lackList and curSurfData
                    // without a request.
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水")
                            || subElementType.equals("过去6小时降水")
                            || subElementType.equals("过去12小时降水")
                            || subElementType.equals("过去24小时降水"))) {
                        requestAnyTimePreData(subElementType);
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }

            }
        });

        ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);

        //时间类型切换：单个时次、时间段
        rgTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_single) {
                    //单个时次
                    if (isShowColor) {
                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        tvSnow.setVisibility(View.GONE);
                        tvWind.setVisibility(View.VISIBLE);
                        if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                            llQuality.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                    }
                    llSingleElement.setVisibility(View.VISIBLE);
                    anyTimeElementTab.setVisibility(View.GONE);
                    llSingleTime.setVisibility(View.VISIBLE);
                    llStartAndEndTime.setVisibility(View.GONE);
                    isSingleType = true;

                    // If the spinner shows neither "5分钟" nor "小时", no request is made.
                    if (spHourTab.getText().toString().equals("5分钟")) {//5分钟
                        searchElementData(adCode);
                    } else if (spHourTab.getText().toString().equals("小时")) {//小时
                        // Switching back to single time resets national stations to the current
                        // hour. The time text is hour-precision ("yyyy-MM-dd HH").
                        if (AutoStationUtil.isCountryStation(stationType) && !isShowColor) {
                            if (areaTypeText.equals("湖北省")) {
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                    R.layout.spinner_item, hourArr));
                            hourType = "hour";
                            String timeString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                            etSingleTimeValue.setText(timeString);
                        }
                        searchElementData(adCode);
                    }
                } else if (checkedId == R.id.rb_time) {
                    //时间段
                    if (isShowColor) {
                        //切换色斑图
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        tvPress.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                    } else {
                        if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                            llQuality.setVisibility(View.GONE);
                        }
                    }
                    // The rain overlay element exists only for a single time. It falls back to
                    // precipitation when a time range is chosen.
                    if (tvRainOverlay.isSelected()) {
                        tvRainOverlay.setSelected(false);
                        tvPre.setSelected(true);
                        elementType = "pre";
                        showColorMapBtn.setVisibility(View.VISIBLE);
                    }
                    if (llRainOverlay.getVisibility() == View.VISIBLE) {
                        llRainOverlay.setVisibility(View.GONE);
                    }

                    llSingleElement.setVisibility(View.GONE);
                    anyTimeElementTab.setVisibility(View.VISIBLE);
                    llSingleTime.setVisibility(View.GONE);
                    llStartAndEndTime.setVisibility(View.VISIBLE);
                    isSingleType = false;

                    // Both blocks set rbAnyTimeRainlay. The second one wins, so it is visible only
                    // when hourType is hourly, the stations are national and the area is the
                    // basin.
                    if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);//任意时次降水
                    } else {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                        crAnytimesnow.setVisibility(View.GONE);
                    }
                    //任意时次小时
                    if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);//任意时次降水
                    } else {
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    if (!spHourTab.getText().toString().equals("5分钟")) {
                        if (areaTypeText.equals("湖北省")) {
                            hourArr = new String[]{"小时"};
                        } else {
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                R.layout.spinner_item, hourArr));
                    }

                    requestAnyTimeData(adCode);
                }

            }
        });

        //小时、5分钟切换
        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hourArr, not the adapter. hourArr must therefore hold the same
                // items in the same order as the adapter last set on spHourTab. A stale, shorter
                // array throws ArrayIndexOutOfBoundsException.
                String hour = hourArr[position];
                long currentTimeMillis = System.currentTimeMillis();
                if (hour.equals("5分钟")) {
                    rb_time.setVisibility(View.GONE);
                    // Checking rb_single fires the rgTimeTab listener when the selection changes.
                    // That listener may request data before the request at the end of this branch.
                    rb_single.setChecked(true);
                    hourType = "minute";
                    long timeRound5Min = DateUtils.getTimeRound5Min(currentTimeMillis);
                    String timeString = DateUtils.format(timeRound5Min, "yyyy-MM-dd HH:mm");
                    etSingleTimeValue.setText(timeString);
                    //起始时间为前一个5分钟
                    etTimeValueStart.setText(DateUtils.format(timeRound5Min - 300000L, "yyyy-MM-dd HH:mm"));
                    etTimeValueEnd.setText(timeString);
                    tvSnow.setVisibility(View.GONE);
                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                    if (rbAnyTimeEvgBig.isChecked()) {
                        anyTimePreButton.setChecked(true);
                    }
                    // Other elements have no 5-minute data, so missing stations are cleared and
                    // the view returns to precipitation.
                    if (AutoStationUtil.isOtherElement(elementType)) {
                        clearLackStation();
                        tvPre.setSelected(true);
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        tvSnow.setSelected(false);
                        elementType = "pre";
                    }
                    tvRainOverlay.setVisibility(View.GONE);
                    if (rbAnyTimeRainlay.isChecked()) {
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                        anyTimePreButton.setChecked(true);
                    }
                    if (tvRainOverlay.isSelected()) {
                        tvRainOverlay.setSelected(false);
                        tvPre.setSelected(true);
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        elementType = "pre";
                    }
                    if (llRainOverlay.getVisibility() == View.VISIBLE) {
                        llRainOverlay.setVisibility(View.GONE);
                    }
                    // Time-range "other" elements are likewise reset to precipitation, and their
                    // missing stations are cleared.
                    if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                        clearLackStation();
                        anyTimePreButton.setChecked(true);
                        crAnytimesnow.setChecked(false);
                    }
                    if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                        crAnytimesnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                    }
                    if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                        crAnytimesnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                    }
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                } else if (hour.equals("小时")) {
                    rb_time.setVisibility(View.VISIBLE);
                    if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                        if (isShowColor) {
                            tvSnow.setVisibility(View.GONE);
                            tvRainOverlay.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    }
                    if (AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                    }
                    crAnytimesnow.setVisibility(View.VISIBLE);
                    rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                    String timeString = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
                    etSingleTimeValue.setText(timeString);
                    //默认向前加载23个时次
                    etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
                    etTimeValueEnd.setText(timeString);
                    hourType = "hour";
                    if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                        crAnytimesnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                    }
                    // The time-range rain overlay needs basin, national stations, a time range and
                    // no colour map. Any other state hides it.
                    if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && !isShowColor) {
                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                    } else {
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && !isShowColor) {
                        tvRainOverlay.setVisibility(View.VISIBLE);
                    } else {
                        tvRainOverlay.setVisibility(View.GONE);
                    }
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ((RadioButton) rgArea.getChildAt(0)).setChecked(true);

        //区域级别切换（湖北省、长江流域、所在地区）
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tv_province) {
                    typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
                    sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));
                    // areaTypeIndex still holds the area being left here, because it is only
                    // overwritten further down. Coming from the city view (0), an index above 2
                    // drops by one. Index 3 sets "hum" and index 4 sets "vis", so 4 becomes 3 with
                    // elementType "vis".
                    if (areaTypeIndex == 0 && oldIndex > 2) {
                        if (oldIndex == 3) {
                            elementType = "hum";
                        } else {
                            elementType = "vis";
                        }
                        oldIndex--;
                        sp_type_new.setSelectedIndex(oldIndex);

                    } else if (areaTypeIndex == 0 && oldIndex == 2) {
                        elementType = "hum";
                        sp_type_new.setSelectedIndex(oldIndex);
                    } else {
                        sp_type_new.setSelectedIndex(oldIndex);
                    }
                    if (elementType.equals("pre")) {
                        ll_statistics.setVisibility(View.VISIBLE);
                        ll_statistics_pre.setVisibility(View.GONE);
                        ll_statistics_pre_province.setVisibility(View.VISIBLE);
                        rg_pre.setVisibility(View.GONE);
                        ((RadioButton) rg_pre.getChildAt(2)).setChecked(true);
                    } else {
                        ll_statistics.setVisibility(View.GONE);
                    }
                    // Wind with fixed vectors or flow field hides the station colour legend. Every
                    // other element shows it.
                    if (elementType.equals("wind")) {
                        if (showWindLc) {
                            llStationColor.setVisibility(View.GONE);
                        } else {
                            llStationColor.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llStationColor.setVisibility(View.VISIBLE);
                    }
                    // Switching area always resets the station colour button to its unselected
                    // look and clears isShowColor.
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;

                    stationTypeText = "国家站";
                    showColorCardCheckBox.setEnabled(true);
                    showColorCardCheckBox.setChecked(true);
                    // Only hourArr is replaced here; spHourTab keeps its current adapter. The
                    // listener above reads hourArr by position, so this array decides what a
                    // selected position means.
                    hourArr = new String[]{"小时"};
                    // Province and basin views always query national stations ("1").
                    // stationTypeText is changed alongside to keep the label in step.
                    stationType = "1";

                    showCityBoundary(true);
                    areaTypeText = "湖北省";
                    areaType = "hb";

                    // Zoom is applied first, then the map centres on latitude 31. Landscape uses a
                    // more eastern longitude than portrait.
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
                    aMap.moveCamera(cu);


                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 如果是竖屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                    } else { // 否则是横屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                    }
                    rb_time.setVisibility(View.GONE);
                    ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
                    showCjlyBoundary(false);

                    //定位到湖北省
                    adCode = "42";
                    // This is recorded after the remapping above, so the next area switch sees 1
                    // as the previous area.
                    areaTypeIndex = 1;
                    if (elementType.equals("pre")) {
                        hourType = "hour";
                        promptDialog.showLoading();
                        initSubelementPop();
                    } else {
                        hourType = "hour";
                        extractedType(oldIndex);
                    }
                } else if (checkedId == R.id.tv_ly) {
                    typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
                    sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));
                    // This is the same remapping as the province branch. It is keyed on the
                    // previous area, since areaTypeIndex becomes 2 only after this block.
                    if (areaTypeIndex == 0 && oldIndex > 2) {
                        if (oldIndex == 3) {
                            elementType = "hum";
                        } else {
                            elementType = "vis";
                        }
                        oldIndex--;
                        sp_type_new.setSelectedIndex(oldIndex);

                    } else if (areaTypeIndex == 0 && oldIndex == 2) {
                        elementType = "hum";
                        sp_type_new.setSelectedIndex(oldIndex);
                    } else {
                        sp_type_new.setSelectedIndex(oldIndex);
                    }
                    ll_statistics.setVisibility(View.GONE);
                    if (elementType.equals("pre")) {
                        rg_pre.setVisibility(View.GONE);
                        ((RadioButton) rg_pre.getChildAt(2)).setChecked(true);
                    }

                    if (elementType.equals("wind")) {
                        if (showWindLc) {
                            llStationColor.setVisibility(View.GONE);
                        } else {
                            llStationColor.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llStationColor.setVisibility(View.VISIBLE);
                    }

                    showColorCardCheckBox.setEnabled(true);
                    showColorCardCheckBox.setChecked(true);
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    ll_statistics_pre_province.setVisibility(View.GONE);
                    isShowColor = false;
                    stationTypeText = "国家站";
                    hourType = "hour";
                    hourArr = new String[]{"小时"};
                    stationType = "1";

                    showCityBoundary(false);
                    areaTypeText = "长江流域";
                    // The basin view has no administrative code, so queries run with an empty
                    // adCode.
                    adCode = "";
                    areaType = "cjly";

                    CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
                    aMap.moveCamera(cu);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 如果是竖屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                    } else { // 否则是横屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                    }
                    showCjlyBoundary(true);
                    rb_time.setVisibility(View.GONE);
                    ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
                    clearPolyline(false);

                    areaTypeIndex = 2;
                    extractedType(oldIndex);
                } else if (checkedId == R.id.tv_city) {

                    typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
                    sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));

                    //设置默认要素为第一项
                    sp_type_new.setSelectedIndex(0);

                    if ((areaTypeIndex == 1 || areaTypeIndex == 2) && oldIndex > 1) {
                        //前一个区域为全省或长江流域，oldIndex>1
                        sp_type_new.setSelectedIndex(oldIndex);
                    } else {
                        sp_type_new.setSelectedIndex(oldIndex);
                    }
                    if (elementType.equals("temp") || elementType.equals("pre") || elementType.equals("wind")) {
                        ll_statistics.setVisibility(View.VISIBLE);
                    }

                    ll_statistics_pre_province.setVisibility(View.GONE);
                    if (elementType.equals("pre")) {
                        rg_pre.setVisibility(View.VISIBLE);
                    }

                    // The city view turns the colour card off and locks it. Province and basin
                    // enable it and turn it on.
                    showColorCardCheckBox.setEnabled(false);
                    showColorCardCheckBox.setChecked(false);

                    if (showWindLc) {
                        llStationColor.setVisibility(View.GONE);
                    } else {
                        llStationColor.setVisibility(View.VISIBLE);
                    }

                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                            R.layout.spinner_item, hourArr));

                    // The city view goes back to the full station list and allows 5-minute data
                    // again.
                    stationType = "1,2,3";
                    stationTypeText = "区域站";
                    areaType = "";

                    showCityBoundary(false);
                    areaTypeText = adCity;

                    // This runs this fragment's own click handling synchronously. The saved area
                    // below is read afterwards, so its adCode and adCity are the ones left in
                    // place.
                    ivMyPosition.performClick();


                    rb_time.setVisibility(View.VISIBLE);
                    showCjlyBoundary(false);
                    clearPolyline(true);

                    //使用保存的区域,定位到对应位置
                    String staInfo = SpUtil.getUserStaInfo(getContext());
                    // With no saved area, adCode and adCity keep their previous values.
                    // areaTypeText then falls back to the adCity set above.
                    if (!TextUtils.isEmpty(staInfo)) {
                        Gson gson = new Gson();
                        StaInfoBean bean = gson.fromJson(staInfo, StaInfoBean.class);
                        adCode = bean.getAdmincode();
                        adCity = bean.getName();
                        // adCodeOrigin keeps the saved code exactly as stored, before the trim
                        // below. adCode holds the shortened form used for queries.
                        adCodeOrigin = adCode;

                        if (!TextUtils.isEmpty(adCode)) {
                            if (TextUtils.isEmpty(adCity)) {
                                // Two characters are dropped from the saved code unless the city
                                // name contains "潜江". For example "420100" becomes "4201". The
                                // code must have at least two characters, or substring throws
                                // StringIndexOutOfBoundsException. An empty city name always takes
                                // the trimmed path.
                                adCode = adCode.substring(0, adCode.length() - 2);
                            } else if (adCity.indexOf("潜江") == -1) {
                                adCode = adCode.substring(0, adCode.length() - 2);
                            }
                        }
                        areaTypeText = adCity;
                    }
                    // 0 marks the city view as the previous area for the next switch.
                    areaTypeIndex = 0;
                    extractedType(oldIndex);
                }
            }
        });

        //降水叠加方案切换
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan is picked by position, so the spinner must list rainOverlayArr in the
                // same order. The default areaPlan "10" matches index 0.
                areaPlan = rainOverlayArr[position];

                if (isSingleType) {
                    requestRainOverlay();
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //任意时次查询
        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });

        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the name checkbox, this also fires on programmatic setChecked, re-running
                // the query each time.
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        //筛选
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled on every click rather than read from the checkbox.
                // isOkChecked starts true, so cbOk must start checked for the two to agree.
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // The suspicious and error filters start disabled and greyed. Their flags start false to
        // match.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        //显示县界
        showCountyBoundary(isShowXj);
    }

}
