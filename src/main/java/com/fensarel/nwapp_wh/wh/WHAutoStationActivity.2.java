package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * This map screen for automatic stations also receives its own district boundary search results.
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    //附加数据
    private String flag;
    private MapView mMapView;
    private ImageView ivMyPosition;
    private AMap aMap;
    private List<Polygon> polygonList;//区划边界线
    private List<Marker> polygonMarkerList;//区划列表Marker
    private DistrictSearch mDistrictSearch;//区划查询
    String adCity = "";
    private ViewGroup layoutColorCard;//色标
    private CheckBox showColorCardCheckBox;//色标显示开关
    private TextView tvZoom;
    private VerticalSeekBar seekBar;
    private Map<String, String> elementTextMap;//元素对照表
    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines, countyPolylines;//市县边界
    private List<DsStationBean> minuteArriveList;
    private MyLocationStyle myLocationStyle = null;
    private RadioGroup anyTimeElementTab;
    private RadioButton anyTimePreButton;
    private Button btnAnyTimeQuery;
    private CheckBox cbColorCardOk;
    private CheckBox cbError;
    private CheckBox cbOk;
    private CheckBox cbPanel;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CheckBox cbSuspicious;
    private RadioButton crAnytimesnow;
    private EditText etSingleTimeValue;
    private EditText etTimeValueEnd;
    private EditText etTimeValueStart;
    private FrameLayout ivColor;
    private ImageView ivShowWeatherCode;
    private ImageView ivStationColor;
    private ImageView ivStationName;
    private ImageView ivStationQuery;
    private ImageView ivStationRadar;
    private ImageView ivStationXj;
    private ImageView ivTableRank;
    private ImageView ivTableStatistics;
    private LinearLayout llIcons;
    private LinearLayout llQuality;
    private LinearLayout llRainOverlay;
    private RadioGroup llSingleElement;
    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private LinearLayout llStationColor;
    private LinearLayout llStationName;
    private LinearLayout llStationXj;
    private ImageView next;
    private ImageView prev;
    LoadingView promptDialog;
    private RadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private RadioButton rb_time;
    private RadioGroup rgShowAreaTypeTab;
    private RadioGroup rgTimeTab;
    private CustomRadioButton showColorMapBtn;
    private RadioGroup showTypeTab;
    private NiceSpinner spAreaTab;
    private NiceSpinner spHourTab;
    private NiceSpinner spRainOverlayTab;
    private TextView tv1;
    private TextView tv2;
    private RadioButton tvHum;
    private RadioButton tvPre;
    private RadioButton tvPress;
    private TextView tvRadarTitle;
    private RadioButton tvRainOverlay;
    private RadioButton tvSnow;
    private TextView tvStationColor;
    private TextView tvStationName;
    private TextView tvStationXj;
    private RadioButton tvTemp;
    private RadioButton tvVis;
    private RadioButton tvWind;
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // flag is only restored when the activity is recreated. On a first launch it stays null.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }
        //区域选择
        spAreaTab = findViewById(R.id.sp_area_tab);
        List<String> areaList = new ArrayList<>();
        // adCity is read at this moment for the first area entry and again as the district
        // keyword. Later changes to the field reach neither.
        areaList.add(adCity);
        areaList.add("湖北省");
        areaList.add("长江流域");
        spAreaTab.attachDataSource(areaList);
        //区划
        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        //地图
        mMapView = findViewById(R.id.mv_autostation);
        // The MapView must receive onCreate with the saved state before getMap and any map
        // configuration.
        mMapView.onCreate(savedInstanceState);
        //地图
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // The zoom range 4 to 14 is what the seek bar offset and the label numbering in the camera
        // listener depend on.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);
        //区划
        try {
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // The listener has to be set before searchDistrictAsyn, so that the asynchronous result
        // reaches this activity's onDistrictSearched.
        mDistrictSearch.setOnDistrictSearchListener(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(adCity);
        // Boundary coordinates are only returned when requested, and the outline drawing needs
        // them.
        query.setShowBoundary(true);//是否返回边界值
        mDistrictSearch.setQuery(query);
        mDistrictSearch.searchDistrictAsyn();

        //地图配置
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁用倾斜
        aMap.getUiSettings().setCompassEnabled(false);//指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // This fires repeatedly while the camera moves. The layout updates are done only
                // in onCameraChangeFinish.
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                int leve = (int) zoom;
                seekBar.setProgress(leve - 4);
                int currentZoom = seekBar.getProgress();
                // The label is the progress read back from the seek bar, plus 1. Zoom 4 shows "1"
                // and zoom 14 shows "11".
                tvZoom.setText("" + (currentZoom + 1));
                // This clamp only feeds the margin below. The seek bar and label above were
                // already set from the unclamped level.
                if (zoom >= 10) {
                    zoom = 9;
                }
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams(); //取控件textView当前的布局参数
                // The top margin is (8 - (zoom - 3)) * 10 dp, using the truncated and clamped
                // zoom. Zoom 4 gives 70 dp, zoom 9 gives 20 dp, and any zoom of 10 or more is held
                // at 9, so it also gives 20 dp.
                linearParams.setMargins(DisplayUtil.dip2px(WHAutoStationActivity.this, 3), DisplayUtil.dip2px(WHAutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);// 按级别调整上边距
                tvZoom.setLayoutParams(linearParams); //使设置好的布局参数应用到tvZoom上
            }
        });
        //时间
        long time = System.currentTimeMillis();
        String dateStr = DateUtils.format(time, "yyyy-MM-dd HH");
        //元素转换
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");
        //1、初始化进度条组件
        promptDialog = new LoadingView(this);
        searchPolylines = new ArrayList<>();
        //市县线
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();
        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = findViewById(R.id.iv_station_radar);
        etSingleTimeValue = (EditText) $(R.id.time_value);
        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        ivStationXj = findViewById(R.id.iv_station_xj);
        rb_time = findViewById(R.id.rb_time);
        llStationXj = findViewById(R.id.ll_station_xj);
        tvStationXj = findViewById(R.id.tv_station_xj);
        ivStationName = findViewById(R.id.iv_station_name);
        llStationName = findViewById(R.id.ll_station_name);
        tvStationName = findViewById(R.id.tv_station_name);
        ivStationColor = findViewById(R.id.iv_station_color);
        llStationColor = findViewById(R.id.ll_station_color);
        tvStationColor = findViewById(R.id.tv_station_color);
        tvRadarTitle = findViewById(R.id.tv_radar_title);
        rgShowAreaTypeTab = findViewById(R.id.rg_area_show_type_tab);
        llSingleElement = findViewById(R.id.ll_single_element);
        ((RadioButton) llSingleElement.getChildAt(0)).setChecked(true);
        tvPre = findViewById(R.id.tv_pre);
        tvPre.setSelected(true);
        tvTemp = findViewById(R.id.tv_temp);
        tvPress = findViewById(R.id.tv_press);
        tvHum = findViewById(R.id.tv_hum);
        tvVis = findViewById(R.id.tv_vis);
        tvWind = findViewById(R.id.tv_wind);
        tvSnow = findViewById(R.id.tv_snow);
        tvRainOverlay = findViewById(R.id.tv_rain_overlay);
        rbAnyTimeEvgBig = findViewById(R.id.any_time_evpBig);
        rbAnyTimeRainlay = findViewById(R.id.any_time_rainlay);
        rgTimeTab = findViewById(R.id.anytime_tab);
        spHourTab = findViewById(R.id.sp_hour_tab);
        cbOk = findViewById(R.id.cb_ok);
        cbColorCardOk = findViewById(R.id.cb_colorcard_ok);
        cbSuspicious = findViewById(R.id.cb_suspicious);
        cbError = findViewById(R.id.cb_error);
        llQuality = findViewById(R.id.ll_quality);
        ivColor = findViewById(R.id.iv_color);
        llIcons = findViewById(R.id.ll_icons);
        cbPanel = findViewById(R.id.cb_panel);
        spRainOverlayTab = findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = findViewById(R.id.ll_rain_overlay);
        ///滑动的色表
        View color = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(color);
        //小时选择
        ArrayAdapter ad = new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr);
        spHourTab.setAdapter(ad);
        //降雨叠加
        ArrayAdapter adRainOverlay = new ArrayAdapter<String>(this, R.layout.spinner_item, rainOverlayArr);
        spRainOverlayTab.setAdapter(adRainOverlay);
        //时间处理
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(time, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(dateStr);
        etSingleTimeValue.setText(dateStr);
        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);
        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);
        anyTimePreButton = (RadioButton) $(R.id.anytime_pre);
        crAnytimesnow = (RadioButton) $(R.id.any_time_snow);
        ivShowWeatherCode = (ImageView) $(R.id.iv_show_weather_code);
        showTypeTab = (RadioGroup) $(R.id.rg_show_type);
        showColorMapBtn = (CustomRadioButton) $(R.id.show_colormap);
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard);
        showColorCardCheckBox = (CheckBox) $(R.id.check_colorcard);
        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        ivTableStatistics = (ImageView) $(R.id.iv_table_statistics);
        cbStationName = findViewById(R.id.cb_station_name);
        cbStationNum = findViewById(R.id.cb_station_num);
        ivMyPosition = findViewById(R.id.iv_my_position);
        // INVISIBLE hides the download control but keeps its space in the toolbar layout.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);
        //要素选择
        initSubelementSpinner();
    }
}
