/*
 * Runs the home screen: swipeable pages of saved cities, each a MainFragment, over a looping video
 * chosen from the selected city's weather code, plus a module grid, scrolling notices and shortcut
 * entries to other screens. The city list from WeatherDBOperate is the shared state; initData and
 * resetData build pages and indicator dots from it, and page listeners reload it on each swipe.
 * Pull-to-refresh relocates with the AMap client, saves an "自动定位" city through addPosition and
 * rebuilds the pages. Each city's Hubei flag chooses whether emergency documents or the latest
 * typhoon fill the notice strip.
 */
package com.fensarel.nwapp_wh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.adapter.GridViewMainAdapter;
import com.fensarel.nwapp_wh.adapter.GridViewMainChildAdapter;
import com.fensarel.nwapp_wh.army.ArmyAnalysisActivity;
import com.fensarel.nwapp_wh.base.BaseActivity;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.live.CurrentWeather;
import com.fensarel.nwapp_wh.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_wh.bean.live.Message;
import com.fensarel.nwapp_wh.bean.product.EmergencyBean;
import com.fensarel.nwapp_wh.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.bean.user.UserEntity;
import com.fensarel.nwapp_wh.cache.DefaultCity;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.CityManagerActivity;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_wh.contact.WeatherContactActivity;
import com.fensarel.nwapp_wh.contact.WeatherContactDemonActivity;
import com.fensarel.nwapp_wh.contact.WeatherContactLiveActivity;
import com.fensarel.nwapp_wh.doc.PdfActivity;
import com.fensarel.nwapp_wh.event.LogoutEvent;
import com.fensarel.nwapp_wh.event.ReloadVideoEvent;
import com.fensarel.nwapp_wh.forecast.CjlyMetroForecastActivity;
import com.fensarel.nwapp_wh.forecast.EnvironmentForecastActivity;
import com.fensarel.nwapp_wh.forecast.EnvironmentPatternActivity;
import com.fensarel.nwapp_wh.forecast.FarmServiceActivity;
import com.fensarel.nwapp_wh.forecast.FileManualActivity;
import com.fensarel.nwapp_wh.forecast.FileStandardActivity;
import com.fensarel.nwapp_wh.forecast.LiveSpecialActivity;
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_wh.forecast.MeteoDecisionActivity;
import com.fensarel.nwapp_wh.forecast.MeteoPublicActivity;
import com.fensarel.nwapp_wh.forecast.MetroForecastActivity;
import com.fensarel.nwapp_wh.forecast.OfflineWeatherServiceActivity;
import com.fensarel.nwapp_wh.forecast.ProfessionalMeteoActivity;
import com.fensarel.nwapp_wh.forecast.ProvinceGuideActivity;
import com.fensarel.nwapp_wh.forecast.PubDataAnalysActivity;
import com.fensarel.nwapp_wh.forecast.PubElectricActivity;
import com.fensarel.nwapp_wh.forecast.PubEnvironmentActivity;
import com.fensarel.nwapp_wh.forecast.PubFarmActivity;
import com.fensarel.nwapp_wh.forecast.PubHumanShadowActivity;
import com.fensarel.nwapp_wh.forecast.PubSensorActivity;
import com.fensarel.nwapp_wh.forecast.PubServiceActivity;
import com.fensarel.nwapp_wh.forecast.PubTrafficActivity;
import com.fensarel.nwapp_wh.forecast.PubTravelActivity;
import com.fensarel.nwapp_wh.forecast.PubVirusActivity;
import com.fensarel.nwapp_wh.forecast.PubWatershedActivity;
import com.fensarel.nwapp_wh.forecast.QualityReportActivity;
import com.fensarel.nwapp_wh.forecast.SpecialMeteoActivity;
import com.fensarel.nwapp_wh.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_wh.forecast.ValleyGuideActivity;
import com.fensarel.nwapp_wh.forecast.ValleyGuideMetroActivity;
import com.fensarel.nwapp_wh.forecast.ValleyGuideServiceActivity;
import com.fensarel.nwapp_wh.forecast.WeatherAnalyseActivity;
import com.fensarel.nwapp_wh.forecast.WeatherChangeActivity;
import com.fensarel.nwapp_wh.forecast.WeatherForecastActivity;
import com.fensarel.nwapp_wh.forecast.WeatherMetroForecastActivity;
import com.fensarel.nwapp_wh.forecast.WeatherMonitorActivity;
import com.fensarel.nwapp_wh.live.analyse.BoundryHighActivity;
import com.fensarel.nwapp_wh.live.analyse.CLDASActivity;
import com.fensarel.nwapp_wh.live.analyse.CMPASActivity;
import com.fensarel.nwapp_wh.live.analyse.LiveGridActivity;
import com.fensarel.nwapp_wh.live.traffic.AtmosphereActivity;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp_wh.live.traffic.FarmActivity;
import com.fensarel.nwapp_wh.live.traffic.GNSSActivity;
import com.fensarel.nwapp_wh.live.traffic.LightningActivity;
import com.fensarel.nwapp_wh.live.traffic.MWRActivity;
import com.fensarel.nwapp_wh.live.traffic.NewWaterWarnActivity;
import com.fensarel.nwapp_wh.live.traffic.RadarActivity;
import com.fensarel.nwapp_wh.live.traffic.RadiationActivity;
import com.fensarel.nwapp_wh.live.traffic.SatelliteActivity;
import com.fensarel.nwapp_wh.live.traffic.SatelliteProductActivity;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_wh.live.traffic.SunlightActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_wh.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_wh.live.traffic.WPRActivity;
import com.fensarel.nwapp_wh.monitor.StatueMonitorActivity;
import com.fensarel.nwapp_wh.monitor.TransmissionMonitorActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.DocumentService;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp_wh.number_forecast.NewGeoWarnActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastECMWFActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastECMWFHRActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastEastActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastGFSActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastHighActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastJAPANHRActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastNCEPActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastSurfaceActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastUpperAirActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_wh.user.UserCenterActivity;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.user.message.MessageEvent;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.ImgNoticeView;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.TextNoticeView;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.view.CustomVideoView;
import com.fensarel.nwapp_wh.virus.VirusAutoStationActivity;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 主页面
 */

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * Request code shared by toCityManager and onActivityResult; only results carrying it rebuild
     * the pages.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 1;
    private ImageView ivMy;
    private ImageView ivPosition;
    private TextView tvAddress;
    private ViewPager vp;
    private MainFragmentAdapter myPagerAdapter;
    private RelativeLayout rlRoot;
    private LinearLayout llPointsContainer;
    /**
     * Activity-level bottom-sheet behavior, read by the valley-guide case and by the arrow in
     * onClick's default case; the valley-guide popup toggles its own local behavior instead.
     */
    private BottomSheetBehavior behavior;
    /**
     * Background video; setWeatherBackground swaps its URI and the prepared listener set in
     * initData starts and loops each clip.
     */
    private CustomVideoView videoView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImgNoticeView nvView;
    /**
     * Text notice strip written by both getEmergencyData and requestLastestTyphoonOnlyNew,
     * depending on the selected city's Hubei flag.
     */
    private TextNoticeView tvNotice;
    /**
     * Container of tvNotice; hidden whenever a notice request yields nothing to show.
     */
    private LinearLayout llEmergency;
    private View badgeView;
    /**
     * Recreated by each initLocation call, which destroys any previous client first; onDestroy
     * also destroys it, so at most one client is live.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption option = null;
    /**
     * Saved cities in page order; index i here matches fragment i, dot i in llPointsContainer and
     * page i of vp, so every rebuild refills all of them together.
     */
    private List<CityManageNew> mCityManageList;
    /**
     * The same list instance is cleared and refilled by resetData and then handed to a new
     * adapter.
     */
    private List<MainFragment> fragmentList;
    //虚拟键高度和屏幕高度
    private int virtualKeyHeight;
    private int screenHeight;
    private int screenHeightNoVirtual;
    /**
     * Real screen height minus rlRoot's height, recomputed on each popup open and read later by
     * that popup's layout listener and by the peek-height math.
     */
    private int popHeight;
    View mainPopView = null;
    /**
     * Replaced on every default-case click; its dismiss areas close the newest instance.
     */
    private PopupWindow mainLivePop;
    private GridView gridView;
    /**
     * Home modules decoded from the JSON in SpUtil.getModel and sorted by their sort value in
     * initView.
     */
    private List<ModelBean> modelList;
    /**
     * Prefix of the user's station admin code; getNoticeWarnData keeps only warnings whose staids
     * contain it, so initView sets it before calling that method.
     */
    private String adCode = "";

    public MainActivity() {
        super(R.layout.main_activity_main, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // From API 21 the content is drawn under a transparent status bar, so the background video
        // reaches the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Registered here and unregistered in onDestroy; the @Subscribe methods below fire only
        // between the two.
        EventBus.getDefault().register(this);

        ivMy = (ImageView) $(R.id.iv_my);
        badgeView = $(R.id.badge_view);
        tvAddress = (TextView) $(R.id.tv_address);
        ivPosition = (ImageView) $(R.id.iv_position);
        videoView = (CustomVideoView) $(R.id.video_view);
        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // SwipeRefreshLayout holds a single refresh listener, so whichever of this one and the one
        // in setListener is set last handles pulls. Both wait two seconds, then refetch emergency
        // notices and restart location; the spinner is later stopped by addPosition or by a
        // location failure.
        swipeRefreshLayout.setOnRefreshListener(() -> {
                    ToastUtil.showToast("dsadasdas");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Emergency notices are requested before location starts, so the strip
                            // refreshes even when locating fails.
                            getEmergencyData();
                            initLocation();

                        }
                    }, 2000);
                }
        );
        vp = (ViewPager) $(R.id.vp);
        rlRoot = (RelativeLayout) $(R.id.rl_root);
        llPointsContainer = (LinearLayout) $(R.id.ll_points_container);
        nvView = (ImgNoticeView) findViewById(R.id.nv_view);
        tvNotice = (TextNoticeView) findViewById(R.id.tv_notice);
        llEmergency = (LinearLayout) findViewById(R.id.ll_emergency);

        gridView = findViewById(R.id.gv_view);
        // Module layout comes from JSON stored by SpUtil; with none stored, modelList stays empty
        // and the grid shows nothing.
        String model = SpUtil.getModel(this);
        modelList = new ArrayList<>();
        if (!TextUtils.isEmpty(model)) {
            Gson gson = new Gson();
            modelList = gson.fromJson(model, new TypeToken<List<ModelBean>>() {
            }.getType());
        }

        // Ascending by sort value, so the grid and the popups follow the stored order;
        // Collections.sort is stable, so equal sort values keep their stored sequence.
        Collections.sort(modelList, new Comparator<ModelBean>() {
            @Override
            public int compare(ModelBean o1, ModelBean o2) {
                return o1.getSort() - o2.getSort();
            }
        });

        // modelNameList holds the same sorted beans as modelList, so the grid's click position
        // maps straight into it.
        List<ModelBean> modelNameList = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
            ModelBean modelBean = modelList.get(i);
            String name = modelBean.getName();
            modelNameList.add(modelBean);

            Log.d(TAG, "name: " + name);
            List<ChildrenBean> children = modelBean.getChildren();
            for (ChildrenBean child : children) {
                String childName = child.getName();
                Log.d(TAG, "childName: " + childName);
            }

        }
        // One full-screen, focusable popup per module, keyed by module name; a later module with a
        // duplicate name replaces the earlier popup in the map.
        Map<String, PopupWindow> windowMap = new HashMap<>();
        for (int i = 0; i < modelList.size(); i++) {
            List<String> filterNameList = new ArrayList<>();
            ModelBean modelBean = modelList.get(i);
            String name = modelBean.getName();
            // Inflated without a parent; the PopupWindow created next gives it a full-screen size.
            View popView = LayoutInflater.from(this).inflate(R.layout.main_pop, null, false);
            //创建PopupWindow对象并设置它的界面
            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            GridView childGv = popView.findViewById(R.id.gv_view_child);
            TextView tvName = popView.findViewById(R.id.tv_name);
            tvName.setText(name);

            LinearLayout llDismiss = popView.findViewById(R.id.ll_dismiss);
            View viewRoot = popView.findViewById(R.id.view);
            // Tapping the backdrop view or the dismiss row closes this module's popup.
            viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            llDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            Log.d(TAG, "name: " + name);
            List<ChildrenBean> children = modelBean.getChildren();
            for (ChildrenBean child : children) {
                String childName = child.getName();
                Log.d(TAG, "childName: " + childName);
                // Child labels are prefixed with the module name and an underscore, e.g. module
                // "A" with child "B" gives "A_B"; GridViewMainChildAdapter gets these labels plus
                // the module name.
                filterNameList.add(name + "_" + childName);
            }
            childGv.setAdapter(new GridViewMainChildAdapter(this, filterNameList, name));
            windowMap.put(name, popupWindow);
        }
        GridViewMainAdapter gridViewAdapter = new GridViewMainAdapter(this, modelNameList);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Seven module names open a screen directly; the two document entries reuse
                // WorkKnowledgeActivity with different catagory and title extras.
                String name = modelNameList.get(position).getName();
                if (name.equals("天气预报")) {
                    startActivity(new Intent(MainActivity.this, WeatherForecastActivity.class));
                } else if (name.equals("天气会商")) {
                    startActivity(new Intent(MainActivity.this, WeatherContactActivity.class));
                } else if (name.equals("决策服务")) {
                    startActivity(new Intent(MainActivity.this, PubServiceActivity.class));
                } else if (name.equals("为农服务")) {
                    startActivity(new Intent(MainActivity.this, FarmServiceActivity.class));
                } else if (name.equals("气候预测")) {
                    startActivity(new Intent(MainActivity.this, MetroForecastActivity.class));
                } else if (name.equals("工作动态")) {
                    Intent intent = new Intent(MainActivity.this, WorkKnowledgeActivity.class);
                    intent.putExtra("catagory", "qxjdt");
                    intent.putExtra("title", "工作动态");
                    startActivity(intent);
                } else if (name.equals("气象科普")) {
                    Intent intent = new Intent(MainActivity.this, WorkKnowledgeActivity.class);
                    intent.putExtra("catagory", "qxkp");
                    intent.putExtra("title", "气象科普");
                    startActivity(intent);
                } else {
                    // Any other name shows that module's popup centred on rlRoot; windowMap holds
                    // a popup for every name in modelNameList, since both were filled from the
                    // same modelList.
                    PopupWindow popupWindow = windowMap.get(name);
                    popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Keeps the first four characters of the station admin code when it is longer than four,
        // e.g. "123456" becomes "1234"; shorter codes leave adCode unchanged.
        String jsondata = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(jsondata)) {
            StaInfoBean staInfoBean = new Gson().fromJson(jsondata, StaInfoBean.class);
            String admincode = staInfoBean.getAdmincode();
            if (admincode.length() > 4) {
                adCode = admincode.substring(0, 4);
            }
        }

        // Called after adCode is set, because the warning filter reads it.
        getNoticeWarnData();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each clip set by setWeatherBackground starts as soon as it is prepared and then repeats.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        mCityManageList = new ArrayList<>();
        // The first saved city decides the starting background and which notice source is fetched:
        // emergency documents for a Hubei city, otherwise the latest typhoon.
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        String weatherCode = "0";
        if (mCityManageList != null && mCityManageList.size() > 0) {
            CityManageNew cityManageNew = mCityManageList.get(0);
            weatherCode = cityManageNew.getWeatherCode();
            if (cityManageNew.isHubei()) {
                getEmergencyData();
            } else {
                requestLastestTyphoonOnlyNew();
            }
        }
        // Weather codes can arrive as decimals or as the placeholder "暂无"; e.g. "7.0" becomes "7"
        // and the placeholder becomes "0", so parseInt gets an integer string.
        if (weatherCode.contains(".")) {
            weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
        } else if ("暂无".endsWith(weatherCode)) {
            weatherCode = "0";
        }
        int weaCode = Integer.parseInt(weatherCode);
        setWeatherBackground(weaCode);
        fragmentList = new ArrayList<>();
        // One fragment and one indicator dot per saved city, with the first dot marked selected to
        // match the starting page.
        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean hubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "initData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);
            MainFragment mainFragment = MainFragment.newInstance(lat, lon, cityName, hubei, i);
            fragmentList.add(mainFragment);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 15;
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(imageView);
        }
        // Keeps up to five pages on each side of the current one alive, so swiping among a few
        // cities does not recreate their fragments.
        vp.setOffscreenPageLimit(5);
        myPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(myPagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reloads the list from the database on each selection, then restyles every dot
                // and, for the chosen page only, sets the background, the address label and the
                // notice source.
                mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                for (int j = 0; j < mCityManageList.size(); j++) {
                    if (j == position) {
                        // getChildAt(j) relies on the dot count matching the reloaded list;
                        // resetData rebuilds both together.
                        llPointsContainer.getChildAt(j).setBackgroundResource(R.drawable.vp_circle_selected);
                        CityManageNew cityManageNew = mCityManageList.get(j);
                        String weatherCode = cityManageNew.getWeatherCode();
                        // A missing or placeholder code falls back to background 0; a decimal code
                        // first drops everything from its last dot, e.g. "13.0" gives 13.
                        if (!TextUtils.isEmpty(weatherCode) && !"暂无".equals(weatherCode)) {
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                            }
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        } else {
                            setWeatherBackground(0);
                        }
                        // The located-city entry is stored under the name "自动定位", so the label
                        // shows the cached location city instead, or a retry message when nothing
                        // is cached.
                        if (cityManageNew != null && !TextUtils.equals(cityManageNew.getCityName(), "自动定位")) {
                            String cityName = cityManageNew.getCityName();
                            tvAddress.setText(cityName);
                        } else {
                            DefaultCity defaultCity = LocationCache.getLocationCity();
                            if (defaultCity != null) {
                                String cityName = defaultCity.getCityName();
                                tvAddress.setText(cityName);
                            } else {
                                tvAddress.setText("定位失败,请刷新再试");
                            }
                        }
                        // Notice source follows the chosen page: Hubei cities get emergency
                        // documents, others the latest typhoon.
                        if (cityManageNew.isHubei()) {
                            getEmergencyData();
                        } else {
                            requestLastestTyphoonOnlyNew();
                        }
                    } else {
                        llPointsContainer.getChildAt(j).setBackgroundResource(R.drawable.vp_circle_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The badge reflects the upgrade state at this moment; MessageEvent refreshes it later.
        showMsgBadge();
        DefaultCity defaultCity = LocationCache.getLocationCity();
        // Only a cached location city sets the label here; without one the label keeps its layout
        // text until a page selection updates it.
        if (defaultCity != null) {
            String cityName = defaultCity.getCityName();
            tvAddress.setText(cityName);
            vp.setCurrentItem(0);
        }
    }

    public void showMsgBadge() {
        // Visible while Bugly's Beta reports pending upgrade info, hidden otherwise.
        boolean visible = Beta.getUpgradeInfo() != null;
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Re-checks the upgrade badge whenever a MessageEvent is posted.
        showMsgBadge();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK selects the page whose name matches the default city. Result code 10 shows the
        // cached location city instead, if there is one.
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            if (resultCode == RESULT_OK) {
                resetData();
                DefaultCity defaultCity = LocationCache.getDefaultCity();
                if (defaultCity != null) {
                    String cityName = defaultCity.getCityName();
                    tvAddress.setText(cityName);
                    // Loops over the list resetData just reloaded; with duplicate city names the
                    // last matching page wins.
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        if (cityName.equals(mCityManageList.get(i).getCityName())) {
                            vp.setCurrentItem(i);
                        }
                    }
                }
            } else if (resultCode == 10) {
                // Pages are rebuilt here too, but no page is selected explicitly.
                resetData();
                DefaultCity defaultCity = LocationCache.getLocationCity();
                if (defaultCity != null) {
                    String cityName = defaultCity.getCityName();
                    tvAddress.setText(cityName);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The location icon and the address label both open the city manager through onClick.
        ivPosition.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ivMy.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // Same two-second delayed refresh as in initView, without the toast; the listener set last
        // is the one that runs.
        swipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEmergencyData();
                        initLocation();
                    }
                }, 2000)
        );
    }

    /**
     * Rebuilds the pages from the database: clears the old list, fragments and dots, reloads the
     * saved cities, creates one fragment and dot per city with the first dot selected, installs a
     * fresh adapter and replaces the page listener. Callers such as onActivityResult and
     * addPosition select a page afterwards.
     */
    private void resetData() {
        // The spinner is switched on and off around synchronous work, so it covers only this call.
        swipeRefreshLayout.setRefreshing(true);
        // clear empties the old list object before the field is pointed at the freshly loaded one.
        mCityManageList.clear();
        fragmentList.clear();
        llPointsContainer.removeAllViews();
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean hubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "resetData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);
            MainFragment mainFragment = MainFragment.newInstance(lat, lon, cityName, hubei, i);
            fragmentList.add(mainFragment);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 15;
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(imageView);
        }
        // A new adapter over the refilled fragmentList takes the place of the old one.
        myPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(myPagerAdapter);
        // Clearing first stops the listener from initData or an earlier reset from also handling
        // selections, which would repeat each background change and notice request.
        vp.clearOnPageChangeListeners();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same handling as the listener in initData: reload, restyle the dots, then set
                // background, label and notice source for the chosen page.
                mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                for (int j = 0; j < mCityManageList.size(); j++) {
                    if (j == position) {
                        llPointsContainer.getChildAt(j).setBackgroundResource(R.drawable.vp_circle_selected);
                        CityManageNew cityManageNew = mCityManageList.get(j);
                        String weatherCode = cityManageNew.getWeatherCode();
                        if (!TextUtils.isEmpty(weatherCode) && !"暂无".equals(weatherCode)) {
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                            }
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        } else {
                            setWeatherBackground(0);
                        }
                        if (cityManageNew != null && !TextUtils.equals(cityManageNew.getCityName(), "自动定位")) {
                            String cityName = cityManageNew.getCityName();
                            tvAddress.setText(cityName);
                        } else {
                            DefaultCity defaultCity = LocationCache.getLocationCity();
                            if (defaultCity != null) {
                                String cityName = defaultCity.getCityName();
                                tvAddress.setText(cityName);
                            } else {
                                tvAddress.setText("定位失败,请刷新再试");
                            }
                        }
                        if (cityManageNew.isHubei()) {
                            getEmergencyData();
                        } else {
                            requestLastestTyphoonOnlyNew();
                        }
                    } else {
                        llPointsContainer.getChildAt(j).setBackgroundResource(R.drawable.vp_circle_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; this switch then routes every view that uses this
        // activity as its listener, including the entries inside the valley-guide popup.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_weather_contact: //视频会商
                startActivity(new Intent(this, WeatherContactDemonActivity.class));
                break;
            case R.id.ll_weather_contact_live://防汛会商
                startActivity(new Intent(this, WeatherContactLiveActivity.class));
                break;
            case R.id.ll_auto_station: //气象台站
                break;
            case R.id.ll_auto_station_valley: //气象台站
                break;
            case R.id.ll_special_meteo: //专业气象
                startActivity(new Intent(MainActivity.this, SpecialMeteoActivity.class));
                break;
            case R.id.ll_meteo_public: //气象公文
                startActivity(new Intent(MainActivity.this, MeteoPublicActivity.class));
                break;
            case R.id.ll_file_standard: //技术规定
                startActivity(new Intent(MainActivity.this, FileStandardActivity.class));
                break;
            case R.id.ll_weather_background: //业务规定
                startActivity(new Intent(MainActivity.this, FileManualActivity.class));
                break;
            case R.id.ll_live_special: //气象专题
                startActivity(new Intent(MainActivity.this, LiveSpecialActivity.class));
                break;
            case R.id.ll_meteo_calamity: //气象灾害
                startActivity(new Intent(MainActivity.this, MapMetroWarnActivity.class));
                break;
            case R.id.ll_meteo_geo://气象灾害-地质灾害
                // Both hazard entries open NewGeoWarnActivity and differ only in the title and
                // product-name extras; the intent variables have distinct names because a local
                // declared in one case stays in scope for the rest of the switch block.
                Intent intent = new Intent(this, NewGeoWarnActivity.class);
                intent.putExtra("title", "地质灾害");
                intent.putExtra("name", "24h地质灾害气象风险预警文字产品");
                startActivity(intent);
                break;
            case R.id.ll_meteo_mountain://气象灾害-山洪风险
                Intent intent1 = new Intent(this, NewGeoWarnActivity.class);
                intent1.putExtra("title", "山洪风险");
                intent1.putExtra("name", "24h山洪气象风险预警文字产品");
                startActivity(intent1);
                break;
            case R.id.ll_meteo_decision: //决策服务
                startActivity(new Intent(MainActivity.this, MeteoDecisionActivity.class));
                break;
            case R.id.ll_professional_meteo://专业气象服务
                startActivity(new Intent(MainActivity.this, ProfessionalMeteoActivity.class));
                break;
            case R.id.ll_pub_environment: //环境气象
                startActivity(new Intent(MainActivity.this, PubEnvironmentActivity.class));
                break;
            case R.id.ll_pub_watershed: //流域气象
                startActivity(new Intent(MainActivity.this, PubWatershedActivity.class));
                break;
            case R.id.ll_pub_traffic: //通行气象
                startActivity(new Intent(MainActivity.this, PubTrafficActivity.class));
                break;
            case R.id.ll_pub_travel: //旅游气象
                startActivity(new Intent(MainActivity.this, PubTravelActivity.class));
                break;
            case R.id.ll_pub_electric: //电力气象
                startActivity(new Intent(MainActivity.this, PubElectricActivity.class));
                break;
            case R.id.ll_pub_sensor: //传感器气象
                startActivity(new Intent(MainActivity.this, PubSensorActivity.class));
                break;
            case R.id.ll_pub_farm: //农林气象
                startActivity(new Intent(MainActivity.this, PubFarmActivity.class));
                break;
            case R.id.ll_virus_news: //病毒资讯
                startActivity(new Intent(MainActivity.this, PubVirusActivity.class));
                break;
            case R.id.ll_virus_live: //病毒实况
                startActivity(new Intent(MainActivity.this, VirusAutoStationActivity.class));
                break;
            case R.id.ll_army_analysis: //军事分析
                startActivity(new Intent(this, ArmyAnalysisActivity.class));
                break;
            case R.id.ll_quality_report: //春运空气质量报告
                startActivity(new Intent(this, QualityReportActivity.class));
                break;
            case R.id.ll_human_shadow:
                startActivity(new Intent(this, PubHumanShadowActivity.class));
                break;
            case R.id.ll_data_analys: //空气质量分析报告
                startActivity(new Intent(this, PubDataAnalysActivity.class));
                break;
            case R.id.ll_environment_pattern: //环境气象预测预报环流形势分析
                startActivity(new Intent(this, EnvironmentPatternActivity.class));
                break;
            case R.id.ll_environment_forecast: //环境预测预报
                startActivity(new Intent(this, EnvironmentForecastActivity.class));
                break;
            case R.id.ll_metro_analyse: //气象要素分析
                startActivity(new Intent(this, WeatherAnalyseActivity.class));
                break;
            case R.id.ll_traffic_station://气象要素-交通气象台站
                startActivity(new Intent(MainActivity.this, TrafficStationActivity.class));
                break;
            case R.id.ll_valley_guide_weather://湖北气象
                startActivity(new Intent(MainActivity.this, ValleyGuideMetroActivity.class));
                break;
            case R.id.ll_valley_guide_metro: //气候预测
                startActivity(new Intent(MainActivity.this, CjlyMetroForecastActivity.class));
                break;
            case R.id.ll_valley_guide_service: //决策服务
                startActivity(new Intent(MainActivity.this, ValleyGuideServiceActivity.class));
                break;
            case R.id.ll_province_guide: //引导模板
                startActivity(new Intent(MainActivity.this, ProvinceGuideActivity.class));
                break;
            case R.id.ll_urgent_response: //应急响应
                startActivity(new Intent(MainActivity.this, UrgentResponseActivity.class));
                break;
            case R.id.ll_offline_service: //离线天气服务
                startActivity(new Intent(MainActivity.this, OfflineWeatherServiceActivity.class));
                break;
            case R.id.ll_live_boundry: //东亚高空
                startActivity(new Intent(MainActivity.this, BoundryHighActivity.class));
                break;
            case R.id.ll_grid: //高分格点
                startActivity(new Intent(MainActivity.this, LiveGridActivity.class));
                break;
            case R.id.ll_numforecast_height: //高空风场
                startActivity(new Intent(MainActivity.this, NumberForecastHighActivity.class));
                break;
            case R.id.ll_numforecast_surface: //地面形势
                startActivity(new Intent(MainActivity.this, NumberForecastSurfaceActivity.class));
                break;
            case R.id.ll_numforecast_east: //东亚形势
                startActivity(new Intent(MainActivity.this, NumberForecastEastActivity.class));
                break;
            case R.id.ll_numforecast_upper_air: //高空形势
                startActivity(new Intent(MainActivity.this, NumberForecastUpperAirActivity.class));
                break;
            case R.id.ll_numforecast_ncep: //NCEP预报
                startActivity(new Intent(MainActivity.this, NumberForecastNCEPActivity.class));
                break;
            case R.id.ll_numforecast_gfs: //GFS预报
                startActivity(new Intent(MainActivity.this, NumberForecastGFSActivity.class));
                break;
            case R.id.ll_numforecast_ECMWF: //ECMWF预报
                startActivity(new Intent(MainActivity.this, NumberForecastECMWFActivity.class));
                break;
            case R.id.ll_numforecast_JAPAN_HR: //日本高分辨率
                startActivity(new Intent(MainActivity.this, NumberForecastJAPANHRActivity.class));
                break;
            case R.id.ll_numforecast_ECMWF_HR: //欧洲高分辨率
                startActivity(new Intent(MainActivity.this, NumberForecastECMWFHRActivity.class));
                break;
            case R.id.ll_atmosphere: //大气气象
                startActivity(new Intent(MainActivity.this, AtmosphereActivity.class));
                break;
            case R.id.ll_farm:
                startActivity(new Intent(MainActivity.this, FarmActivity.class));
                break;
            case R.id.ll_environment: //环境气象数据
                startActivity(new Intent(MainActivity.this, EnvironmentActivity.class));
                break;
            case R.id.ll_mwr: //微波辐射计
                startActivity(new Intent(MainActivity.this, MWRActivity.class));
                break;
            case R.id.ll_wpr: //湿温廓线
                startActivity(new Intent(MainActivity.this, WPRActivity.class));
                break;
            case R.id.ll_radiation: //辐射
                startActivity(new Intent(MainActivity.this, RadiationActivity.class));
                break;
            case R.id.ll_gnss: //GNSS
                startActivity(new Intent(MainActivity.this, GNSSActivity.class));
                break;
            case R.id.ll_radar: //天气雷达
                startActivity(new Intent(MainActivity.this, RadarActivity.class));
                break;
            case R.id.ll_satallite: //气象卫星
                startActivity(new Intent(MainActivity.this, SatelliteActivity.class));
                break;
            case R.id.ll_sate_product: //陆气数据产品
                startActivity(new Intent(MainActivity.this, SatelliteProductActivity.class));
                break;
            case R.id.ll_weather_change: //气象变更
                startActivity(new Intent(MainActivity.this, WeatherChangeActivity.class));
                break;
            case R.id.ll_soil_water: //土壤水
                startActivity(new Intent(MainActivity.this, SoilWaterActivity.class));
                break;
            case R.id.ll_weather_monitor: //气象监测
                startActivity(new Intent(MainActivity.this, WeatherMonitorActivity.class));
                break;
            case R.id.ll_weather_metro_forecast: //气候预测
                startActivity(new Intent(MainActivity.this, WeatherMetroForecastActivity.class));
                break;
            case R.id.ll_sunlight: //日照要素
                startActivity(new Intent(MainActivity.this, SunlightActivity.class));
                break;
            case R.id.ll_thunder: //雷电要素
                startActivity(new Intent(MainActivity.this, LightningActivity.class));
                break;
            case R.id.ll_thunder_valley: //雷电
                // Same lightning screen as ll_thunder, with an added "area" extra.
                Intent it_l = new Intent(MainActivity.this, LightningActivity.class);
                it_l.putExtra("area", "area");
                startActivity(it_l);
                break;
            case R.id.ll_water_warn:
                startActivity(new Intent(MainActivity.this, NewWaterWarnActivity.class));
                break;
            case R.id.ll_dry_monitor: //数值预报
                startActivity(new Intent(MainActivity.this, DryMonitorActivity.class));
                break;
            case R.id.ll_staute_monitor: //在线监测-设备状态监测
                startActivity(new Intent(MainActivity.this, StatueMonitorActivity.class));
                break;
            case R.id.ll_transfer_monitor: //在线监测-传输状态监测
                startActivity(new Intent(MainActivity.this, TransmissionMonitorActivity.class));
                break;
            case R.id.ll_typhoon: //业务服务-台风
                startActivity(new Intent(this, TyphoonActivity.class));
                break;
            case R.id.ll_cmpas: //驻鄂单位气象数据
                startActivity(new Intent(this, CMPASActivity.class));
                break;
            case R.id.ll_cldas: //数值模式降尺度格点数据
                startActivity(new Intent(this, CLDASActivity.class));
                break;
            case R.id.iv_my: //我
                startActivity(new Intent(MainActivity.this, UserCenterActivity.class));
                break;
            case R.id.ll_valley_guide://湖北解读
                // The activity-level sheet is collapsed if it is expanded; the local behavior
                // declared further down is not yet in scope here, so this reads the field.
                if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // The popup's entries are wired back to this onClick, so their taps reach the
                // matching cases of this switch.
                View popView = View.inflate(MainActivity.this, R.layout.main_live_valley_guide_pop, null);
                popView.findViewById(R.id.ll_auto_station_valley).setOnClickListener(this);
                popView.findViewById(R.id.ll_radar).setOnClickListener(this);
                popView.findViewById(R.id.ll_satallite).setOnClickListener(this);
                popView.findViewById(R.id.ll_sate_product).setOnClickListener(this);
                popView.findViewById(R.id.ll_thunder_valley).setOnClickListener(this);
                popView.findViewById(R.id.ll_typhoon).setOnClickListener(this);
                popView.findViewById(R.id.ll_valley_guide_metro).setOnClickListener(this);
                popView.findViewById(R.id.ll_valley_guide_weather).setOnClickListener(this);
                popView.findViewById(R.id.ll_valley_guide_service).setOnClickListener(this);

                int width = rlRoot.getWidth();
                int height = rlRoot.getHeight();
                Log.d(TAG, "width: " + width);
                Log.d(TAG, "height: " + height);
                //创建PopupWindow对象并设置它的界面
                PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                RelativeLayout relativeLayout = popView.findViewById(R.id.rl_main_live_root);
                LinearLayout ll_table = popView.findViewById(R.id.ll_table);

                //获得ImageView对象
                final ImageView ivArrowTag = popView.findViewById(R.id.iv_arrow_tag);
                final ImageView ivArrow = popView.findViewById(R.id.iv_arrow);

                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                screenHeight = DisplayUtil.getRealScreenHeight(this);
                screenHeightNoVirtual = DisplayUtil.getScreenHeightNoHasVirtualKey(this);
                // virtualKeyHeight is the real screen height minus the height without virtual
                // keys, e.g. 2340 - 2214 = 126 px, and is zero when the two match.
                virtualKeyHeight = screenHeight - screenHeightNoVirtual;
                Log.d(TAG, "onClick: screenHeight: " + screenHeight);
                Log.d(TAG, "onClick: screenHeightNoVirtual:" + screenHeightNoVirtual);
                Log.d(TAG, "onClick: virtualKeyHeight:" + virtualKeyHeight);
                // popHeight is the real screen height minus rlRoot's height, e.g. 2340 - 2000 =
                // 340 px; the layout listener below compares the sheet against it.
                popHeight = screenHeight - height;
                Log.d(TAG, "onClick: popHeight: " + popHeight);

                // BottomSheetBehavior.from needs relativeLayout to be a child of a
                // CoordinatorLayout with a BottomSheetBehavior in its layout params, and throws
                // IllegalArgumentException otherwise.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(relativeLayout);
                // The arrow tag follows settled states only: ic_arrow when expanded, ic_arrow_up
                // when collapsed; dragging and settling leave it unchanged.
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            case BottomSheetBehavior.STATE_EXPANDED:
                                ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                                break;
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
                // A collapsed sheet expands and any other state collapses, with the icon set at
                // once instead of waiting for the state callback.
                ivArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }
                });
                // Runs once after the popup's first layout pass, removing itself first. A sheet
                // shorter than popHeight gets its table stretched to popHeight and both arrows
                // hidden; otherwise the arrows stay visible.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = relativeLayout.getHeight();
                        Log.d(TAG, "onGlobalLayout=relativeLayout height: " + height);
                        ViewGroup.LayoutParams layoutParams = ll_table.getLayoutParams();
                        Log.d(TAG, "onClick:onGlobalLayout popHeight: " + popHeight);
                        if (height < popHeight) {
                            layoutParams.height = popHeight;
                            ll_table.setLayoutParams(layoutParams);
                            ivArrow.setVisibility(View.GONE);
                            ivArrowTag.setVisibility(View.GONE);
                        } else {
                            ivArrow.setVisibility(View.VISIBLE);
                            ivArrowTag.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // peekHeight is popHeight plus 20 dp, minus virtualKeyHeight when no navigation
                // bar is detected yet virtual keys take space; e.g. popHeight 340 and 20 dp = 60
                // px give 400, or 274 after subtracting 126.
                int peekHeight;
                if (DisplayUtil.checkDeviceHasNavigationBar(this)) {
                    peekHeight = popHeight + DisplayUtil.dip2px(this, 20);
                } else {
                    if (virtualKeyHeight > 0) {
                        peekHeight = popHeight + DisplayUtil.dip2px(this, 20) - virtualKeyHeight;
                    } else {
                        peekHeight = popHeight + DisplayUtil.dip2px(this, 20);
                    }
                }
                Log.d(TAG, "onClick: peekHeight:" + peekHeight);

                //设置动画
                popupWindow.setAnimationStyle(R.style.AnimBottomRight);
                // Either dismiss area closes the popup; entries that launch screens leave it open.
                popView.findViewById(R.id.cl_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popView.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // Shown at the bottom of the window that holds swipeRefreshLayout, using the
                // AnimBottomRight style.
                popupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_forcast_introduce://解读说明
                startActivity(new Intent(MainActivity.this, ValleyGuideActivity.class));
                break;
            // The location icon and the address label lead to the same city manager.
            case R.id.iv_position://定位
            case R.id.tv_address://地址
                toCityManager();
                break;
            default:
                // Any other id opens the live popup built around the mainPopView field, sized with
                // the same popHeight and peek logic as the valley-guide case.
                int width_l = rlRoot.getWidth();
                int height_l = rlRoot.getHeight();
                Log.d(TAG, "width: " + width_l);
                Log.d(TAG, "height: " + height_l);

                //创建PopupWindow对象并设置它的界面
                mainLivePop = new PopupWindow(mainPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                RelativeLayout rl_main_live_root = mainPopView.findViewById(R.id.rl_main_live_root);
                LinearLayout ll_table_live = mainPopView.findViewById(R.id.ll_table);

                //获得ImageView对象
                final ImageView ivArrowTag_l = mainPopView.findViewById(R.id.iv_arrow_tag);
                final ImageView ivArrow_l = mainPopView.findViewById(R.id.iv_arrow);

                ViewTreeObserver viewTreeObserver_l = rl_main_live_root.getViewTreeObserver();
                screenHeight = DisplayUtil.getRealScreenHeight(this);
                screenHeightNoVirtual = DisplayUtil.getScreenHeightNoHasVirtualKey(this);
                virtualKeyHeight = screenHeight - screenHeightNoVirtual;
                Log.d(TAG, "onClick: screenHeight: " + screenHeight);
                Log.d(TAG, "onClick: screenHeightNoVirtual:" + screenHeightNoVirtual);
                Log.d(TAG, "onClick: virtualKeyHeight:" + virtualKeyHeight);
                popHeight = screenHeight - height_l;
                Log.d(TAG, "onClick: popHeight: " + popHeight);

                // This arrow toggles the activity-level field, written as
                // MainActivity.this.behavior because the local named behavior from the
                // valley-guide case is still in scope within this switch block.
                ivArrow_l.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.this.behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrowTag_l.setImageResource(R.mipmap.ic_arrow);
                            MainActivity.this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            ivArrowTag_l.setImageResource(R.mipmap.ic_arrow_up);
                            MainActivity.this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }
                });
                // Same one-shot sizing as in the valley-guide popup, applied to mainPopView's
                // table and arrows.
                viewTreeObserver_l.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rl_main_live_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = rl_main_live_root.getHeight();
                        Log.d(TAG, "onGlobalLayout=relativeLayout height: " + height);
                        ViewGroup.LayoutParams layoutParams_l = ll_table_live.getLayoutParams();
                        Log.d(TAG, "onClick:onGlobalLayout popHeight: " + popHeight);
                        if (height < popHeight) {
                            layoutParams_l.height = popHeight;
                            ll_table_live.setLayoutParams(layoutParams_l);
                            ivArrow_l.setVisibility(View.GONE);
                            ivArrowTag_l.setVisibility(View.GONE);
                        } else {
                            ivArrow_l.setVisibility(View.VISIBLE);
                            ivArrowTag_l.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Same peek-height rule as above; e.g. without a navigation bar and with 126 px of
                // virtual keys, 340 + 60 - 126 = 274.
                int peekHeight_l;
                if (DisplayUtil.checkDeviceHasNavigationBar(this)) {
                    peekHeight_l = popHeight + DisplayUtil.dip2px(this, 20);
                } else {
                    if (virtualKeyHeight > 0) {
                        peekHeight_l = popHeight + DisplayUtil.dip2px(this, 20) - virtualKeyHeight;
                    } else {
                        peekHeight_l = popHeight + DisplayUtil.dip2px(this, 20);
                    }
                }
                Log.d(TAG, "onClick: peekHeight:" + peekHeight_l);

                //设置动画
                mainLivePop.setAnimationStyle(R.style.AnimBottomRight);
                // Dismiss areas close the newest mainLivePop, the one assigned on this click.
                mainPopView.findViewById(R.id.cl_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainLivePop.dismiss();
                    }
                });
                mainPopView.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainLivePop.dismiss();
                    }
                });
                mainLivePop.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Clears the spinner so it does not remain running while the screen is stopped.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Releases the background video, destroys any live location client and unregisters from
        // EventBus, ending the subscriptions begun in initView.
        if (videoView != null) {
            videoView.suspend(); //直接释放资源
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the home screen when a LogoutEvent is posted; with no threadMode given it runs on the
     * posting thread.
     */
    @Subscribe
    public void onEventMainThread(final LogoutEvent event) {
        finish();
    }

    /**
     * MAIN thread mode because setWeatherBackground changes the VideoView; the event's weather
     * code picks the clip through the same ranges.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadVideo(ReloadVideoEvent event) {
        int weaCode = event.getWeatherCode();
        setWeatherBackground(weaCode);
    }

    /**
     * Opens the city manager for a result tagged REQUEST_WEAFRAG_CITYMANAGER, with a slide
     * transition.
     */
    private void toCityManager() {
        Intent intent = new Intent(this, CityManagerActivity.class);
        startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initLocation() {
        // 初始化定位
        if (mLocationClient != null) {
            // Any previous client is destroyed first, so each refresh works with one fresh client.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        try {
            // The constructor declares a checked exception. If it throws, mLocationClient stays
            // null.
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Options ask for a single high-accuracy fix; the result is delivered to
        // MyLocationListener.
        option = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(new MyLocationListener());
        //设置定位参数
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        option.setOnceLocation(true);
        // With the cache enabled, a recent cached fix may be returned instead of a new one.
        option.setLocationCacheEnable(true);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(option);
            // Stopping before starting restarts the request even if the client were already
            // running.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    /**
     * Handles the single fix: error code 0 stores the location globally and in LocationCache and
     * adds it as the located city; any other code shows a network toast and stops the spinner. A
     * null location is ignored.
     */
    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    //当定位成功时，返回参数
                    AppLocation appLocation = new AppLocation(location);
                    AppGlobal.getInstance().setCityForecast(false);
                    AppGlobal.getInstance().setLocation(appLocation);
                    LocationCache.put(appLocation);
                    // On page 0, type 0 makes addPosition select the first page and show the
                    // location name; on any other page, type -1 makes it return to the city named
                    // in the label.
                    int index = vp.getCurrentItem();
                    if (index == 0) {
                        addPosition(appLocation, 0);
                    } else {
                        addPosition(appLocation, -1);
                    }
                } else {
                    showToast("网络异常,刷新数据失败");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Fetches current weather for the fix, saves it as the "自动定位" city when the server answers
     * "ok", picks the notice source from its Hubei flag, then rebuilds the pages. Type 0 selects
     * the first page and shows the cached location name; any other type reselects the page whose
     * name matches the label, the last match winning. The success and failure paths both stop the
     * spinner.
     */
    private void addPosition(AppLocation location, int type) {
        if (location != null) {
            RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(
                    location.getLat(), location.getLon()).enqueue(new DefaultCallBack<Message>() {
                @Override
                protected void onSuccess(Message message) {
                    CityManageNew cityManageNew = new CityManageNew();
                    // Only an "ok" reply fills and saves the city; otherwise the unfilled
                    // CityManageNew still drives the notice choice and the rebuild below.
                    if ("ok".equals(message.getMsg())) {
                        CurrentWeather msgResult = message.getResult();
                        cityManageNew.setCityName("自动定位");
                        if (msgResult.getMain() != null) {
                            cityManageNew.setTemp(String.valueOf(msgResult.getMain().getTemperature()) + "℃");
                        } else {
                            // A reply without a main block shows "--℃" as the temperature.
                            cityManageNew.setTemp("--℃");
                        }
                        if (msgResult.getWeather() != null) {
                            cityManageNew.setWeatherType(msgResult.getWeather().getWeatherMsg());
                            cityManageNew.setWeatherCode(String.valueOf(msgResult.getWeather().getWeatherCode()));
                        } else {
                            // Without weather data both type and code get the placeholder "暂无",
                            // which onPageSelected maps to background 0.
                            cityManageNew.setWeatherType("暂无");
                            cityManageNew.setWeatherCode("暂无");
                        }
                        cityManageNew.setLat(location.getLat());
                        cityManageNew.setLon(location.getLon());
                        cityManageNew.setLocationCity("自动定位");
                        // The Hubei flag is set when the returned province name contains "湖北".
                        if (msgResult.getLocal().getProvince().indexOf("湖北") != -1) {
                            cityManageNew.setHubei(true);
                        } else {
                            cityManageNew.setHubei(false);
                        }
                        WeatherDBOperate.getInstance().saveCityManage(cityManageNew);
                    }
                    if (cityManageNew.isHubei()) {
                        getEmergencyData();
                    } else {
                        requestLastestTyphoonOnlyNew();
                    }
                    if (type == 0) {
                        resetData();
                        DefaultCity defaultCity = LocationCache.getLocationCity();
                        // The label and page 0 are set only when the cached location has a
                        // non-empty name.
                        if (defaultCity != null && !TextUtils.isEmpty(defaultCity.getCityName())) {
                            tvAddress.setText(defaultCity.getCityName());
                            vp.setCurrentItem(0);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        resetData();
                        // resetData does not touch tvAddress, so this still holds the name shown
                        // before the rebuild.
                        String oldCityName = tvAddress.getText().toString();
                        for (int i = 0; i < mCityManageList.size(); i++) {
                            if (oldCityName.equals(mCityManageList.get(i).getCityName())) {
                                vp.setCurrentItem(i);
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                protected void onFail(Call<Message> call, Throwable e) {
                    // A failed request leaves the saved cities and pages untouched and only stops
                    // the spinner.
                    showToast("网络异常,刷新数据失败");
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 设置背景
     */
    private void setWeatherBackground(int weaCode) {
        String videoName = "";
        // Weather codes map to raw video resources addressed by literal numeric id: 0 and every
        // unlisted code share one clip; 2, 18, 31 and 53 share another; 3–12 with 21–25, and 13–17
        // with 26–28, each share one; 1 has its own. E.g. 22 takes the 3–12 or 21–25 branch.
        if (weaCode == 0) {
            videoName = "android.resource://" + getPackageName() + "/2131755015";
        } else if (weaCode == 1) {
            videoName = "android.resource://" + getPackageName() + "/2131755008";
        } else if (weaCode == 2) {
            videoName = "android.resource://" + getPackageName() + "/2131755010";
        } else if ((3 <= weaCode && weaCode <= 12) || (21 <= weaCode && weaCode <= 25)) {
            videoName = "android.resource://" + getPackageName() + "/2131755013";
        } else if ((13 <= weaCode && weaCode <= 17) || (26 <= weaCode && weaCode <= 28)) {
            videoName = "android.resource://" + getPackageName() + "/2131755014";
        } else if (weaCode == 18 || weaCode == 31 || weaCode == 53) {
            videoName = "android.resource://" + getPackageName() + "/2131755010";
        } else {
            videoName = "android.resource://" + getPackageName() + "/2131755015";
        }
        // Setting the URI reloads the view; the prepared listener from initData then starts and
        // loops the new clip.
        videoView.setVideoURI(Uri.parse(videoName));
    }

    /**
     * Fetches emergency documents and lists their names in the notice strip, hiding the strip when
     * none come back. Tapping a typhoon notice opens TyphoonActivity; any other notice opens that
     * document's forecastProduct path in PdfActivity titled "应急响应".
     */
    public void getEmergencyData() {
        RetrofitUtil.getService(DocumentService.class).emergency().enqueue(new DefaultCallBack<List<EmergencyBean>>() {
            @Override
            protected void onSuccess(final List<EmergencyBean> result) {
                if (result != null && result.size() > 0) {
                    List<String> nameList = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        String name = result.get(i).getFilename();
                        if (name.contains(".")) {
                            // Names lose everything from their first dot, so the extension is
                            // dropped.
                            name = name.substring(0, name.indexOf("."));
                        }
                        if (name.indexOf("台风通知") != -1) {
                            nameList.add(name);
                        } else {
                            if (name.contains("气象局")) {
                                // E.g. a file named "省气象局应急响应.pdf" becomes "应急响应"; the + 3 skips
                                // the three characters of "气象局". Typhoon notices skip this step
                                // and stay whole.
                                name = name.substring(name.indexOf("气象局") + 3, name.length());
                            }
                            nameList.add(name);
                        }
                    }
                    // nameList gets one entry per result, in order, so the click index picks the
                    // matching document from result.
                    if (nameList.size() > 0) {
                        tvNotice.addNotice(nameList);
                        tvNotice.startFlipping();
                        tvNotice.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                            @Override
                            public void onNoticeClick(int index, String text) {
                                if (text.indexOf("台风通知") != -1) {
                                    Intent intent = new Intent(MainActivity.this, TyphoonActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, PdfActivity.class);
                                    intent.putExtra("title", "应急响应");
                                    intent.putExtra("path", result.get(index).getForecastProduct());
                                    startActivity(intent);
                                }
                            }
                        });
                        llEmergency.setVisibility(View.VISIBLE);
                    } else {
                        llEmergency.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty result hides the emergency container.
                    llEmergency.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the latest typhoons and, when one has a max time within the past 24 hours, shows a
     * single typhoon notice that opens TyphoonActivity; otherwise the strip is hidden.
     */
    private void requestLastestTyphoonOnlyNew() {
        Services.getMonitorService().getLatestTyphoon().enqueue(new DefaultCallBack<List<LatestTyphoonData>>() {
            @Override
            protected void onSuccess(List<LatestTyphoonData> result) {
                if (result != null && result.size() > 0) {
                    List<LatestTyphoonData> latestTyphoonDataList = new ArrayList<>();
                    //当前时间
                    long time = DateUtils.bjToUtc(new Date().getTime());
                    //取前24小时，如果台风的最后时间在24小时之前就不显示
                    long lastTyphoonDate = DateUtils.addHours(time, -24);
                    String format = DateUtils.format(lastTyphoonDate, "yyyy-MM-dd HH:mm:ss");
                    Log.d(TAG, "format: " + format);
                    // Times end in a fractional part after the last dot, as in "yyyy-MM-dd
                    // HH:mm:ss.0", which is cut before parsing; a typhoon is kept only when its
                    // max time is later than the cutoff of DateUtils' converted current time minus
                    // 24 hours.
                    for (int i = 0; i < result.size(); i++) {
                        LatestTyphoonData latestTyphoonData = result.get(i);
                        String maxTime = latestTyphoonData.getMaxTime();
                        //把最大时间截掉.0
                        String newMaxTime = maxTime.substring(0, latestTyphoonData.getMaxTime().lastIndexOf("."));
                        //最大的时间
                        long maxTimeLong = DateUtils.parseLongDate(newMaxTime, "yyyy-MM-dd HH:mm:ss");
                        if (maxTimeLong > lastTyphoonDate) {
                            latestTyphoonDataList.add(latestTyphoonData);
                        }
                    }

                    if (latestTyphoonDataList.size() > 0) {
                        // Only the first recent typhoon, in the order the server returned them, is
                        // announced.
                        LatestTyphoonData typhoonEntity = latestTyphoonDataList.get(0);
                        //往notice里面添加台风的通告信息
                        if (typhoonEntity != null) {
                            String typhoonNo = typhoonEntity.getId();
                            String typhoonName = typhoonEntity.getName();

                            // The start time comes from minTime, cut at its last dot and converted
                            // by DateUtils.utcToBj into the 年月日时 pattern.
                            String generateTime = DateUtils.utcToBj(typhoonEntity.getMinTime().substring(0, typhoonEntity.getMinTime().lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                            // The typhoon number is the id without its first two characters, e.g.
                            // a six-character id gives its last four.
                            String typhoonNotice = "台风通知: 第" + typhoonNo.substring(2) + "号台风\"" + typhoonName + "\"生成(" + generateTime + ")";

                            List<String> nameList = new ArrayList<>();
                            nameList.add(typhoonNotice);
                            tvNotice.addNotice(nameList);
                            tvNotice.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                                @Override
                                public void onNoticeClick(int index, String text) {
                                    Intent intent = new Intent(MainActivity.this, TyphoonActivity.class);
                                    startActivity(intent);
                                }
                            });
                            tvNotice.startFlipping();
                            llEmergency.setVisibility(View.VISIBLE);
                        } else {
                            llEmergency.setVisibility(View.GONE);
                        }
                    } else {
                        llEmergency.setVisibility(View.GONE);
                    }


                } else {
                    llEmergency.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests warnings from the last 24 hours, keeps those still in force and tied to adCode, and
     * shows them in the image notice view; tapping one opens MapMetroWarnActivity with that
     * warning as the "metro" extra.
     */
    public void getNoticeWarnData() {
        // Old notices are removed before the request, so a reply with no matching station leaves
        // the view empty.
        nvView.removeAllViews();

        long time = new Date().getTime();
        // Both bounds use the compact yyyyMMddHHmmss form; the remaining three arguments are
        // passed as empty strings.
        String startTime = DateUtils.format(DateUtils.addHours(time, -24), "yyyyMMddHHmmss");
        String endTime = DateUtils.format(time, "yyyyMMddHHmmss");
        RetrofitUtil.getService(ForecastService.class)
                .getWarnData(startTime, endTime, "", "", "")
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onSuccess(final List<MetroWarnReponse> result) {
                        if (result != null) {
                            List<MetroWarnReponse> newResult = new ArrayList<>();
                            String currentTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

                            for (int i = 0; i < result.size(); i++) {
                                MetroWarnReponse metroWarnReponse = result.get(i);
                                String okTime = metroWarnReponse.getFtime();
                                // ftime is compared as a string with the current time, so a
                                // warning is kept while its ftime is now or later; this ordering
                                // holds only when ftime uses the same zero-padded "yyyy-MM-dd
                                // HH:mm:ss" form.
                                if (currentTime.compareTo(okTime) <= 0) {
                                    newResult.add(metroWarnReponse);
                                }
                            }

                            if (newResult.size() > 0) {
                                List<String> nameList = new ArrayList<>();
                                // 与 nameList 一一对应的预警
                                List<MetroWarnReponse> shownList = new ArrayList<>();
                                for (int i = 0; i < newResult.size(); i++) {
                                    MetroWarnReponse metroWarnReponse = newResult.get(i);
                                    String warnclass = metroWarnReponse.getWarnclass();
                                    String warntype = metroWarnReponse.getWarntype();
                                    // Labels join warning type, class and "预警", e.g. type "A" and
                                    // class "B" give "AB预警"; pid "81", "82" or "83" then appends
                                    // "(省)", "(市)" or "(县)", and other pids add nothing.
                                    String name = warntype + warnclass + "预警";
                                    String typeStr = "";
                                    String pid = metroWarnReponse.getPid();
                                    if ("81".equals(pid)) {
                                        typeStr = "(省)";
                                    } else if ("82".equals(pid)) {
                                        typeStr = "(市)";
                                    } else if ("83".equals(pid)) {
                                        typeStr = "(县)";
                                    }
                                    name = name + typeStr;
                                    String staids = metroWarnReponse.getStaids();
                                    // Only warnings whose staids contain adCode are listed;
                                    // shownList records each at the same index as its label, so a
                                    // click index maps back to the right warning.
                                    if (staids.indexOf(adCode) != -1) {
                                        nameList.add(name);
                                        shownList.add(metroWarnReponse);
                                    }
                                }
                                if (nameList.size() > 0) {
                                    nvView.setVisibility(View.VISIBLE);
                                    nvView.addNotice(nameList);
                                    nvView.startFlipping();
                                    nvView.setOnNoticeClickListener(new ImgNoticeView.OnNoticeClickListener() {

                                        @Override
                                        public void onNoticeClick(int index, String text) {
                                            MetroWarnReponse warnReponse = shownList.get(index);
                                            Intent intent = new Intent(MainActivity.this, MapMetroWarnActivity.class);
                                            intent.putExtra("metro", warnReponse);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                // With no warning still in force, flipping stops and the view is
                                // hidden but keeps its space, as INVISIBLE does.
                                nvView.stopFlipping();
                                nvView.removeAllViews();
                                nvView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Returns the first key found in title plus "级", or an empty string when none match. Longer
     * ASCII numerals come before their substrings, so "VIII" is found before "VII", "III", "II" or
     * "I"; e.g. a title with "IV" passes VIII, VII and III and returns "IV级". The escaped single
     * characters are tried only after every ASCII form.
     */
    public String getEmergencyLevel(String title) {
        String[] keys = new String[]{"VIII", "VII", "III", "IV", "IX", "VI", "II", "V", "I", "\u2160", "\u2161", "\u2172", "\u2162", "\u2163", "\u2164", "\u2165", "\u2166", "\u2167", "\u2168"};
        for (String key :
                keys) {
            if (title.contains(key)) {
                return key + "级";
            }
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; the log line follows it.
        super.onBackPressed();

        Log.d(TAG, "onBackPressed: 按下了返回键");
    }

    /**
     * Asks UserService about this user name and device UUID pair; a true resultData clears the
     * stored user info, opens LoginActivity and finishes this screen, while a null body or false
     * changes nothing. The context argument is used to read and clear SpUtil values.
     */
    public void checkPhone(Context context) {
        String myUuid = SpUtil.getMyUuid(context);
        String userName = SpUtil.getUserName(context);
        UserEntity userEntity = new UserEntity();
        userEntity.setDeviceid(myUuid);
        userEntity.setUsername(userName);
        RetrofitUtil.getService(UserService.class).checkPhone(userName, myUuid).enqueue(new DefaultCallBack<CheckPhoneEntity>() {

            @Override
            protected void onSuccess(CheckPhoneEntity data) {
                if (data != null) {
                    boolean resultData = data.isResultData();
                    Log.d(TAG, "监测手机是否登录状态 onSuccess: " + resultData);
                    if (resultData) {
                        SpUtil.clearUserInfo(context);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }

        });

    }
}
