package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;
import com.fensarel.nwapp_wh.view.ruler.ScrollRulerLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 地面自动站
 */
public class WHAutoStationFragment extends BaseFragment implements
        DistrictSearch.OnDistrictSearchListener, View.OnClickListener {
    /**
     * Ground automatic station page. It also receives district boundary search results and click
     * events.
     */
    private TextureMapView mMapView;
    private Button btnAnyTimeQuery;
    private AMap aMap;
    private TextView tv_select_time;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private EditText etSingleTimeValue;
    private RadioGroup showTypeTab;
    private NiceSpinner spHourTab;
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private RadioGroup anyTimeElementTab;
    private NiceSpinner spRainOverlayTab;
    private RadioGroup rgTimeTab;
    private CustomRadioButton rbAnyTimeRainlay;
    private RadioButton anyTimePreButton;
    private RadioButton rbAnyTimeEvgBig;
    private RadioButton crAnytimesnow;
    private RadioButton tvPre;
    private RadioButton tvTemp;
    private RadioButton tvPress;
    private RadioButton tvHum;
    private RadioButton tvVis;
    private RadioButton tvWind;
    private RadioButton tvRainOverlay;
    private String[] polyLines;
    LoadingView promptDialog;
    private CheckBox cbOk, cbSuspicious, cbError, cbColorCardOk;
    private LinearLayout llQuality, llRainOverlay;
    private LinearLayout llSingleTime, llStartAndEndTime;
    private LinearLayout llIcons;
    private String flag;
    private DistrictSearch mDistrictSearch;
    private RadioButton tvSnow;
    private RadioGroup rgShowAreaTypeTab;
    private RadioButton tv_city;
    private RadioButton tv_ly;
    private RadioButton tv_province;
    private RadioGroup rgArea;
    private RadioGroup llSingleElement;
    private RadioGroup rg_pre;
    private RadioButton rb_time;
    private RadioButton rb_single;
    private ScrollRulerLayout scrollRulerLayout;
    private Map<String, String> elementTextMap;
    private CustomRadioButton showColorMapBtn;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private CheckBox cbStationName, cbStationNum, cbPanel;
    private List<DsStationBean> minuteArriveList;
    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private ImageView ivStationQuery;
    private ImageView ivStationRadar;
    private ImageView ivMyPosition;
    private ImageView ivStationColor;
    private LinearLayout llStationColor;
    private TextView tvStationColor;
    private TextView tvRadarTitle;
    private ImageView ivStationXj;
    private TextView tvStationXj;
    private ImageView ivShowWeatherCode;
    private ImageView prev, next;
    private TextView prev_new, next_new;
    private ImageView prev_ruler, next_ruler;
    private TextView tv1, tv2;
    private CheckBox showColorCardCheckBox;
    private ViewGroup layoutColorCard;
    private NiceSpinner sp_type_new;
    private NiceSpinner sp_time;
    private String[] typeArrNew;
    private ImageView iv_type;
    private RadioButton rb_m;
    private TextView tv_wind_new;
    private LinearLayout ll_wind;
    private ImageView iv_wind;
    private LinearLayout ll_statistics;
    private LinearLayout ll_statistics_pre_province;
    private LinearLayout ll_statistics_pre, ll_statistics_temp, ll_statistics_wind;
    private RadioGroup rg_province;
    private View v;
    private WebView webMap;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private List<MeteoWindSubElement> subWindElements;
    private LinearLayout llTableStatistics;
    private ImageView ivTableRank;
    /**
     * Trimmed administrative code used for queries. It stays empty when no station info is stored,
     * and "42" marks the province level.
     */
    String adCode = "";
    /**
     * Whether wind points replace the station colour display. It is toggled only through ll_wind.
     */
    boolean showWindLc = false;
    /**
     * Full administrative code as stored, kept before trimming.
     */
    String adCodeOrigin = "";
    String adCity = "";
    private String areaTypeText = "湖北省";
    private MyLocationStyle myLocationStyle = null;
    /**
     * Position of the checked child in rg_province, starting at 0.
     */
    int provincePreIndex = 0;
    /**
     * Last position chosen in sp_type_new, reused when the province tab changes.
     */
    int oldIndex = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // An empty array rather than null, so code reading polyLines can iterate before any
        // boundary lines exist.
        polyLines = new String[0];
        String staInfo = SpUtil.getUserStaInfo(getContext());
        // Without stored station info, adCode, adCodeOrigin and adCity all stay empty. The
        // district search below then runs with an empty keyword.
        if (!TextUtils.isEmpty(staInfo)) {
            Gson gson = new Gson();
            StaInfoBean areaBean = gson.fromJson(staInfo, StaInfoBean.class);
            adCode = areaBean.getAdmincode();
            adCity = areaBean.getName();
            adCodeOrigin = adCode;
            // Only the city name decides whether to keep the full code. If the name is empty, the
            // code is always trimmed.
            if (!TextUtils.isEmpty(adCodeOrigin)) {
                if (!TextUtils.isEmpty(adCity)) {
                    // 潜江保留完整行政区划码
                    if (adCity.indexOf("潜江") == -1) {
                        // Drops the last two characters of the code, so "420100" becomes "4201". A
                        // code shorter than two characters would throw here. adCodeOrigin still
                        // holds the untrimmed value.
                        adCode = adCode.substring(0, adCode.length() - 2);
                    }
                } else {
                    adCode = adCode.substring(0, adCode.length() - 2);
                }
            }
            // The default province label is kept only when no station info is stored.
            areaTypeText = adCity;
        }

        // The restored "pre" value is read only when the fragment is recreated. On a fresh start,
        // flag stays null.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }

        // The first entry is the stored city name, which is empty when no station info exists.
        List<String> areas = new ArrayList<>();
        areas.add(adCity);
        areas.add("湖北省");
        areas.add("长江流域");

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();

        mMapView = (TextureMapView) $(R.id.mv_autostation);
        // The map view gets the saved state before getMap is called. getMap is called only on the
        // first setup.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        subWindElements = MeteoElementUtil.getWindSubElements();

        // These limits must stay in step with the seek bar offset of 4 used in
        // onCameraChangeFinish.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);

        seekBar = (VerticalSeekBar) $(R.id.seekBar);
        tvZoom = (TextView) $(R.id.tv_zoom);
        // Boundary results arrive asynchronously through this fragment's OnDistrictSearchListener
        // callback. A failure to build the search is only logged, and the rest of the setup
        // continues.
        try {
            mDistrictSearch = new DistrictSearch(getContext());
            mDistrictSearch.setOnDistrictSearchListener(this);
            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
            districtSearchQuery.setKeywords(adCity);//传入关键字
            districtSearchQuery.setShowBoundary(true);
            mDistrictSearch.setQuery(districtSearchQuery);
            mDistrictSearch.searchDistrictAsyn();//开始搜索

        } catch (AMapException ex) {
            Log.e("test", ex.getErrorMessage());
            ex.printStackTrace();
        }

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //变化过程中打印的值
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //变化结束时打印的值
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The seek bar starts at the minimum zoom of 4, so progress is zoom minus 4 and
                // the label shows progress plus 1. Zoom 4 shows "1" and zoom 14 shows "11". The
                // float zoom is truncated, so 7.6 counts as 7.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");

                // The clamp applies only to the label's top margin, which is (8 - (zoom - 3)) * 10
                // dp. Zoom 4 gives 70 dp and zoom 9 gives 20 dp. Any zoom of 10 or more stays at
                // 20 dp. It runs after the seek bar update, so the label text still reflects the
                // real zoom.
                if (zoom >= 10) {
                    zoom = 9;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3),
                        DisplayUtil.dip2px(getContext(), (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }

        });


        long currentTimeMillis = System.currentTimeMillis();
        // The current hour fills both the range end and the single-time field. The range start
        // below is derived from the same millisecond value, so all three fields agree.
        String currentHour = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");

        // Maps element keys to their display labels.
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        promptDialog = new LoadingView(getContext());

        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) $(R.id.iv_station_radar);
        etSingleTimeValue = (EditText) $(R.id.time_value);
        tv_select_time = (TextView) $(R.id.tv_select_time);
        prev_new = (TextView) $(R.id.prev_new);
        next_new = (TextView) $(R.id.next_new);

        prev_ruler = (ImageView) $(R.id.prev_ruler);
        next_ruler = (ImageView) $(R.id.next_ruler);

        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        tv1 = (TextView) $(R.id.tv1);
        tv2 = (TextView) $(R.id.tv2);

        webMap = (WebView) $(R.id.web_map);
        webMap.setWebChromeClient(new WebChromeClient());
        webMap.setWebViewClient(new WebViewClient());
        setDefaultWebSettings(webMap);

        ll_statistics_pre = (LinearLayout) $(R.id.ll_statistics_pre);
        ll_statistics_pre_province = (LinearLayout) $(R.id.ll_statistics_pre_province);
        ll_statistics_temp = (LinearLayout) $(R.id.ll_statistics_temp);
        ll_statistics_wind = (LinearLayout) $(R.id.ll_statistics_wind);

        // Each statistics entry opens StatisticsActivity with the current element position and its
        // own sub-item index. The precipitation entries use indices 0 to 4, temperature uses 0 to
        // 2, and wind uses 0 to 1.
        $(R.id.statistics_pre1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 0);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 1);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 2);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 3);
                startActivity(intent);
            }
        });

        $(R.id.statistics_pre5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 4);
                startActivity(intent);
            }
        });

        $(R.id.statistics_temp1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 0);
                startActivity(intent);
            }
        });

        $(R.id.statistics_temp2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 1);
                startActivity(intent);
            }
        });

        $(R.id.statistics_temp3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 2);
                startActivity(intent);
            }
        });

        $(R.id.statistics_wind1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 0);
                startActivity(intent);
            }
        });

        $(R.id.statistics_wind2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsActivity.class);
                intent.putExtra("index", sp_type_new.getSelectedIndex());
                intent.putExtra("indexChild", 1);
                startActivity(intent);
            }
        });

        ivStationXj = (ImageView) $(R.id.iv_station_xj);

        rb_time = (RadioButton) $(R.id.rb_time);
        scrollRulerLayout = (ScrollRulerLayout) $(R.id.ruler_view);

        rb_single = (RadioButton) $(R.id.rb_single);

        tvStationXj = (TextView) $(R.id.tv_station_xj);

        ivStationColor = (ImageView) $(R.id.iv_station_color);
        llStationColor = (LinearLayout) $(R.id.ll_station_color);

        iv_wind = (ImageView) $(R.id.iv_wind);
        tv_wind_new = (TextView) $(R.id.tv_wind_new);
        ll_wind = (LinearLayout) $(R.id.ll_wind);
        ll_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 风点图仅在省级以下区域可切换
                if (!TextUtils.isEmpty(adCode) && !adCode.equals("42")) {
                    // Turning wind points on hides the station colour panel, and turning them off
                    // shows it again. Both branches then reload data for the same adCode.
                    if (showWindLc) {
                        iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_uncheck));
                        tv_wind_new.setTextColor(Color.parseColor("#333333"));

                        showWindLc = false;
                        llStationColor.setVisibility(View.VISIBLE);
                    } else {
                        iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_check));
                        tv_wind_new.setTextColor(Color.parseColor("#3687FF"));

                        showWindLc = true;
                        llStationColor.setVisibility(View.GONE);
                    }
                    searchElementData(adCode);
                }
            }
        });

        tvStationColor = (TextView) $(R.id.tv_station_color);
        tvRadarTitle = (TextView) $(R.id.tv_radar_title);

        rgShowAreaTypeTab = (RadioGroup) $(R.id.rg_area_show_type_tab);
        llSingleElement = (RadioGroup) $(R.id.ll_single_element);

        // The first child must be a RadioButton. It is checked so that one element is always
        // selected at start.
        RadioButton radioButton = (RadioButton) llSingleElement.getChildAt(0);
        radioButton.setChecked(true);

        tvPre = (RadioButton) $(R.id.tv_pre);
        tvPre.setSelected(true);
        tvTemp = (RadioButton) $(R.id.tv_temp);
        tvPress = (RadioButton) $(R.id.tv_press);
        tvHum = (RadioButton) $(R.id.tv_hum);
        tvVis = (RadioButton) $(R.id.tv_vis);
        tvWind = (RadioButton) $(R.id.tv_wind);
        tvSnow = (RadioButton) $(R.id.tv_snow);
        tvRainOverlay = (RadioButton) $(R.id.tv_rain_overlay);

        rbAnyTimeEvgBig = (RadioButton) $(R.id.any_time_evpBig);
        rbAnyTimeRainlay = (CustomRadioButton) $(R.id.any_time_rainlay);
        rgTimeTab = (RadioGroup) $(R.id.rg_time_tab);
        tv_city = (RadioButton) $(R.id.tv_city);
        rgArea = (RadioGroup) $(R.id.rg_area);
        rg_pre = (RadioGroup) $(R.id.rg_pre);

        tv_province = (RadioButton) $(R.id.tv_province);
        tv_ly = (RadioButton) $(R.id.tv_ly);

        // setCompoundDrawables uses the bounds set on the drawable, so each icon is sized to 20 by
        // 20 dp first.
        Drawable drawable1 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_city_select);
        drawable1.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_city.setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        drawable2.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_province.setCompoundDrawables(null, drawable2, null, null);

        Drawable drawable3 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_ly_select);
        drawable3.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_ly.setCompoundDrawables(null, drawable3, null, null);

        spHourTab = (NiceSpinner) $(R.id.sp_hour_tab);

        cbOk = (CheckBox) $(R.id.cb_ok);
        cbColorCardOk = (CheckBox) $(R.id.cb_colorcard_ok);
        cbSuspicious = (CheckBox) $(R.id.cb_suspicious);
        cbError = (CheckBox) $(R.id.cb_error);
        llQuality = (LinearLayout) $(R.id.ll_quality);
        llIcons = (LinearLayout) $(R.id.ll_icons);
        cbPanel = (CheckBox) $(R.id.cb_panel);
        spRainOverlayTab = (NiceSpinner) $(R.id.sp_rain_overlay_tab);
        llRainOverlay = (LinearLayout) $(R.id.ll_rain_overlay);
        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, rainOverlayArr));

        // Going back 23 hours makes the default range inclusive of 24 hourly values. With the
        // current hour at 10, the range runs from 11 on the previous day to 10 today.
        long lastHourTime = DateUtils.addHours(currentTimeMillis, -23);
        String lastHour = DateUtils.format(lastHourTime, "yyyy-MM-dd HH");

        etTimeValueStart.setText(lastHour);
        etTimeValueEnd.setText(currentHour);
        etSingleTimeValue.setText(currentHour);

        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);

        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);
        anyTimePreButton = (RadioButton) $(R.id.anytime_pre);
        crAnytimesnow = (RadioButton) $(R.id.any_time_snow);
        ivShowWeatherCode = (ImageView) $(R.id.iv_show_weather_code);
        showTypeTab = (RadioGroup) $(R.id.rg_show_type);
        showColorMapBtn = (CustomRadioButton) $(R.id.show_colormap);
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard_new);
        showColorCardCheckBox = (CheckBox) $(R.id.check_colorcard);

        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        llTableStatistics = (LinearLayout) $(R.id.ll_table_statistics);

        cbStationName = (CheckBox) $(R.id.cb_station_name);
        cbStationNum = (CheckBox) $(R.id.cb_station_num);

        ivMyPosition = (ImageView) $(R.id.iv_my_position);

        sp_type_new = (NiceSpinner) $(R.id.sp_type_new);
        sp_time = (NiceSpinner) $(R.id.sp_time);

        iv_type = (ImageView) $(R.id.iv_type);

        rb_m = (RadioButton) $(R.id.rb_m);

        ll_statistics = (LinearLayout) $(R.id.ll_statistics);

        rg_province = (RadioGroup) $(R.id.rg_province);

        v = $(R.id.v);

        // The hour button maps to 0 and the minute button maps to 1.
        rg_pre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_h:
                        extracted(0);
                        break;
                    case R.id.rb_m:
                        extracted(1);

                        break;
                }

            }
        });
        // The last chosen element position is kept in oldIndex so a province tab change can
        // rebuild the same element. The table statistics entry shows only for positions 0 to 2
        // (降水, 气温, 风).
        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                extractedType(position);

                Log.e("test","oldindex");
                oldIndex = position;
                if (position == 0 || position == 1 || position == 2) {
                    llTableStatistics.setVisibility(View.VISIBLE);
                } else {
                    llTableStatistics.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The order of these labels fixes the positions used by the listener above and the "index"
        // extra passed to StatisticsActivity.
        typeArrNew = new String[]{"降水", "气温", "风", "湿度", "能见度"};
        sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));

        // extractedType(0) is also called directly below, so the first layout does not rely on
        // whether setSelectedIndex fires the listener.
        sp_type_new.setSelectedIndex(0);

        initSubelementSpinner();
        extractedType(0);

        // The first tab is checked before the listener is attached, so provincePreIndex stays 0
        // without triggering a rebuild.
        RadioButton rb = (RadioButton) rg_province.getChildAt(0);
        rb.setChecked(true);
        rg_province.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The index comes from the button's position among the group's children, not from
                // its id. Reordering the layout changes what each index means.
                provincePreIndex = radioGroup.indexOfChild(radioGroup.findViewById(i));
                extractedType(oldIndex);
            }
        });
    }

}
