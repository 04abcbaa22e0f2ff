/*
 * Runs the tablet home screen. It builds a menu grid from a model list stored as JSON in
 * preferences, hosts WHFragmentNew in the frame layout, plays a looping background video chosen
 * from a weather code, and shows a flipping ticker of weather warnings filtered by the station's
 * admin code. Startup checks for a newer app version, then gates location on a permission dialog;
 * once location is allowed, a connectivity receiver drives checkNetwork, which starts a one-shot
 * location fix. Each fix saves an auto-location city through addPosition, and resetData rebuilds
 * the per-city fragment list and page dots. The city list from WeatherDBOperate and the adCode
 * prefix are shared state across these callbacks.
 */
package com.fensarel.nwapp_wh.nwapp_hd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.CommonDialog;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.GridViewMainAdapter;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.live.CurrentWeather;
import com.fensarel.nwapp_wh.bean.live.Message;
import com.fensarel.nwapp_wh.bean.product.EmergencyBean;
import com.fensarel.nwapp_wh.bean.response.UpDateResponse;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.CustomerBean;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.bean.user.UserExtraModelBean;
import com.fensarel.nwapp_wh.cache.DefaultCity;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.CityManagerActivity;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_wh.doc.PdfActivity;
import com.fensarel.nwapp_wh.event.LogoutEvent;
import com.fensarel.nwapp_wh.event.ReloadVideoEvent;
import com.fensarel.nwapp_wh.event.XYFragmentEvent;
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_wh.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_wh.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.DownloadListener;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.DocumentService;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_wh.nwapp_hd.view.NoticeView;
import com.fensarel.nwapp_wh.user.UserCenterActivity;
import com.fensarel.nwapp_wh.user.message.MessageEvent;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DownloadUtil;
import com.fensarel.nwapp_wh.util.ImgNoticeView;
import com.fensarel.nwapp_wh.util.NetUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.TextNoticeView;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.CustomVideoView;
import com.fensarel.nwapp_wh.view.PushDialog;
import com.fensarel.nwapp_wh.wh.UpdateDialog;
import com.fensarel.nwapp_wh.wh.WHFragmentNew;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MainActivity_HD extends BaseActivity {
    /**
     * Request code for CityManagerActivity. It has the same value as NET_SETTING_REQUEST_CODE, so
     * results from the city manager are handled by the NET_SETTING_REQUEST_CODE branch of
     * onActivityResult.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 1;
    private TextView tv_time, tvTitle;
    private ViewPager vp;
    private LinearLayout llPointsContainer;


    /**
     * Holds one MainFragment per saved city. It is created empty in initData and refilled only by
     * resetData, so resetData must not run before initData.
     */
    private List<MainFragment> fragmentList;
    private MainFragmentAdapter myPagerAdapter;

    /**
     * Index of the page dot drawn as selected when resetData rebuilds the dots. It stays at its
     * default of 0 unless assigned elsewhere.
     */
    private int currentItemIndex;
    private static final String TAG = "MainActivity_HD";
    /**
     * A new client is created on every initLocation call, which runs again after each connectivity
     * broadcast.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption option = null;
    /**
     * Saved cities in pager order. Index i matches both fragmentList and the i-th dot child of
     * llPointsContainer after resetData.
     */
    private List<CityManageNew> mCityManageList;
    /**
     * Request code used when the no-network dialog opens system network settings. onActivityResult
     * has no branch for it.
     */
    private static final int SETTING_NETWORK_REQUESTCODE = 2;
    private TextView tvAddress;
    private ImageView ivPosition, ivMy;
    private CustomVideoView videoView;
    private NestedScrollView scroll;
    private LinearLayout llEmergency, llContent;
    private FrameLayout fl;
    private GridView gvMain;
    private List<ModelBean> modelList;

    private NoticeView tvNoticeView;
    private ImgNoticeView nvView;

    private TextNoticeView tvEmergencyView;
    private View badgeView;
    /**
     * Text matched as a substring of each warning's staids in getNoticeWarnData. initView sets it
     * to the first four characters of the station admincode, for example "420115" becomes "4201".
     * A grid click later overwrites it with the full admincode from the stored station info.
     */
    private String adCode = "";

    //网络状态监听
    private IntentFilter filter;
    /**
     * Registered only after location permission is confirmed, in either checkPermissions or
     * onRequestPermissionsResult.
     */
    private NetworkChange networkChange;
    /**
     * The current no-network dialog, kept so that a later connected broadcast can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Request code for the app details settings screen. It shares the value 1 with
     * REQUEST_WEAFRAG_CITYMANAGER.
     */
    private static final int NET_SETTING_REQUEST_CODE = 1;

    //定义所需要的权限
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,

    };

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * The layout resource and a flag are handed to BaseActivity, which inflates the view before
     * initView looks up its widgets.
     */
    public MainActivity_HD() {
        super(R.layout.main_activity_main_hd, false);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Setting fontScale to 1 on the configuration used to build the base context makes text
        // ignore the system font-size setting, keeping the fixed tablet layout from overflowing.
        Configuration newConfig = newBase.getResources().getConfiguration();
        newConfig.fontScale = 1;
        super.attachBaseContext(newBase.createConfigurationContext(newConfig));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing. The activity, its
        // video and its receivers stay alive, and returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // From Lollipop on, content is laid out under a transparent status bar so the background
        // video fills the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Registers the EventBus subscribers of this class: MessageEvent, LogoutEvent and
        // ReloadVideoEvent. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);

        ivMy = (ImageView) $(R.id.iv_my);
        badgeView = $(R.id.badge_view);
        fl = (FrameLayout) $(R.id.main_activity_main_hd_fl);
        tvAddress = (TextView) $(R.id.tv_address);
        ivPosition = (ImageView) $(R.id.iv_position);
        videoView = (CustomVideoView) $(R.id.video_view);
        scroll = (NestedScrollView) $(R.id.main_hd_scroll);
        tv_time = (TextView) $(R.id.tv_time);
        vp = (ViewPager) $(R.id.vp);
        llPointsContainer = (LinearLayout) $(R.id.ll_points_container);
        llEmergency = (LinearLayout) $(R.id.ll_emergency);
        llContent = (LinearLayout) $(R.id.activity_main_ll_content);

        tvNoticeView = (NoticeView) $(R.id.tv_notice);
        tvEmergencyView = (TextNoticeView) $(R.id.tv_emergency_notice);
        tvTitle = (TextView) $(R.id.tv_title);
        gvMain = (GridView) $(R.id.gv_view);

        // When the stored model JSON is empty, modelList stays an empty list and the grid shows no
        // items.
        String model = SpUtil.getModel(this);
        modelList = new ArrayList<>();
        if (!TextUtils.isEmpty(model)) {

            modelList = new Gson().fromJson(model, new TypeToken<List<ModelBean>>() {
            }.getType());
        }

        // modelNameList keeps the models in stored order for the adapter and for click positions.
        // menu maps each model name to its children. If two models share a name, the later one's
        // children replace the earlier entry in the map.
        List<ModelBean> modelNameList = new ArrayList<>();
        final Map<String, List<ChildrenBean>> menu = new HashMap<>();
        for (int i = 0; i < modelList.size(); i++) {
            List<ChildrenBean> childrenBeans = new ArrayList<>();
            ModelBean model1 = modelList.get(i);
            String name = model1.getName();

            modelNameList.add(model1);

            Log.d(TAG, "name: " + name);
            for (ChildrenBean childrenBean : model1.getChildren()) {

                String childName = childrenBean.getName();
                Log.d(TAG, "childName: " + childName);
                childrenBeans.add(childrenBean);
            }
            menu.put(name, childrenBeans);
        }

        GridViewMainAdapter main = new GridViewMainAdapter(this, modelNameList);
        // Exactly nine entries get a 3-by-3 grid. Any other count keeps the column setting from
        // the layout.
        if (modelNameList.size() == 9) {
            gvMain.setNumColumns(3);
        }


        gvMain.setAdapter(main);
        gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes modelNameList, the same list the adapter was built
                // from, so position and model stay aligned.
                String name = modelNameList.get(i).getName();
                String path = modelNameList.get(i).getPath();

                // Station info is re-read on every click, so adCode is replaced by the full
                // admincode here. With no stored station, cityname stays empty and the
                // city-specific branches below cannot match.
                String sta = SpUtil.getUserStaInfo(MainActivity_HD.this);
                String cityname = "";
                if (!TextUtils.isEmpty(sta)) {
                    StaInfoBean staInfoBean = new Gson().fromJson(sta, StaInfoBean.class);
                    adCode = staInfoBean.getAdmincode();
                    cityname = staInfoBean.getName();
                }
                // The path test comes first, so a model whose path is "devicereboot" opens the
                // reboot screen whatever its name is.
                if (path.equals("devicereboot")) {
                    Intent intent = new Intent(MainActivity_HD.this, RestartDeviceActivity.class);
                    startActivity(intent);

                } else if (name.equals("工作动态") && !"武汉".equals(cityname)) {
                    // Applies only when the station city is not the excluded literal. The category
                    // gets the customer citycode appended after a dash, for example citycode
                    // "4202" gives "qxjdt-4202". Without a customer or citycode, the category
                    // stays "qxjdt".
                    String catagory = "qxjdt";
                    String customer = SpUtil.getCustomer(MainActivity_HD.this);
                    if (!TextUtils.isEmpty(customer)) {
                        CustomerBean customerBean = new Gson().fromJson(customer, CustomerBean.class);
                        String citycode = customerBean.getCitycode();
                        if (!TextUtils.isEmpty(citycode)) {
                            catagory = catagory + "-" + citycode;
                        }
                    }
                    Intent intent = new Intent(MainActivity_HD.this, WorkKnowledgeActivity.class);
                    intent.putExtra("catagory", catagory);
                    intent.putExtra("title", "工作动态");
                    startActivity(intent);
                } else if (name.equals("气象预警")) {

                    // Opens the warning map screen without a selected warning, unlike a ticker
                    // click, which passes one.
                    Intent intent = new Intent(MainActivity_HD.this, MapMetroWarnActivity.class);
                    startActivity(intent);

                } else if (name.equals("公众号")) {
                    // The model name doubles as the screen title.
                    Intent intent = new Intent(MainActivity_HD.this, ShareQrCodeActivity.class);
                    intent.putExtra("title", name);
                    startActivity(intent);
                } else if (name.equals("气象科普") && ("江夏".equals(cityname) || "黄石".equals(cityname) || "咸宁".equals(cityname))) {
                    // This knowledge category is used only for the three listed station names. Any
                    // other station falls through to the generic menu screen below.
                    Intent intent = new Intent(MainActivity_HD.this, WorkKnowledgeActivity.class);
                    intent.putExtra("catagory", "qxkp");
                    intent.putExtra("title", name);
                    startActivity(intent);
                } else {
                    // Generic fallback: opens the submenu with the model's children. The cast
                    // holds because every value put into menu above is an ArrayList.
                    Intent intent = new Intent(MainActivity_HD.this, HdMenuActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("children", (ArrayList<ChildrenBean>) menu.get(name));
                    startActivity(intent);
                }


            }
        });


        //查询额外产品并保存进去
        String staInfo = SpUtil.getUserStaInfo(this);
        // Runs only when station info is stored. It sets the title from the customer city, derives
        // the adCode prefix and refreshes the extra product list for the station name.
        if (!TextUtils.isEmpty(staInfo)) {
            String customer = SpUtil.getCustomer(this);
            CustomerBean customerBean = new Gson().fromJson(customer, CustomerBean.class);
            StaInfoBean staInfoBean = new Gson().fromJson(staInfo, StaInfoBean.class);
            String admincode = staInfoBean.getAdmincode();
            String code = staInfoBean.getCity();
            String cytyName = staInfoBean.getName();

            String warntitle = customerBean.getCity() + "气象";
            tvTitle.setText(warntitle);

            // Admin codes of four characters or fewer leave adCode at its current value.
            if (admincode.length() > 4) {
                adCode = admincode.substring(0, 4);
            }

            initExtraProduct(cytyName);

        }


        // The version check runs on every initView, whether or not location is allowed.
        update();

        //检查定位权限
        checkPermissions(needPermissions);


    }


    //进行了权限检测
    private void checkPermissions(String... permissions) {
        try {
            Log.d(TAG, "checkPermissions: 先执行权限请求");
            //逐个判断哪些权限未授予，未授予的权限存储到needRequestPermissonList中
            List<String> needRequestPermissonList = findDeniedPermissions(permissions);
            // When any permission needs asking, an explanation dialog appears first, and the
            // system request is made only after its submit button is tapped. Asset copying and
            // receiver registration then move to onRequestPermissionsResult. When nothing needs
            // asking, they happen right here.
            if (null != needRequestPermissonList
                    && needRequestPermissonList.size() > 0) {
                CommonDialog commonDialog = new CommonDialog();
                commonDialog.setContent("App需要获取定位权限:\n用于获取位置天气");
                commonDialog.setSubmitText("允许");
                commonDialog.setOnClickListener(() -> {
                    ActivityCompat.requestPermissions(this,
                            needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);

                });
                commonDialog.show(getSupportFragmentManager(), "commonDialog");


            } else {
                // This block is repeated in onRequestPermissionsResult. Both copies must stay the
                // same, because either path can be the one that first sets up map styles and
                // network monitoring.
                Utils.copyFromAssetsToSdcard(true, "style.data", Utils.CUSTOM_MAP_STYLE_PATH);//拷贝自定义样式文件
                Utils.copyFromAssetsToSdcard(true, "style_traffic.data", Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);//拷贝交通自定义样式文件
                Utils.copyFromAssetsToSdcard(true, "style_army.data", Utils.CUSTOM_ARMY_MAP_STYLE_PATH);//拷贝无网自定义拷贝
                // 监听广播
                filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkChange = new NetworkChange();

                // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current
                // state at once. This immediately triggers checkNetwork and the first location
                // request.
                registerReceiver(networkChange, filter);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false at the first non-granted result. An empty results array passes the loop and
     * returns true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 系统请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both outcomes post MessageEvent("location"); in this class that event only refreshes the
        // upgrade badge. Only a full grant sets up map styles and the connectivity receiver that
        // leads to location.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                EventBus.getDefault().post(new MessageEvent("location"));
            } else {
                Utils.copyFromAssetsToSdcard(true, "style.data", Utils.CUSTOM_MAP_STYLE_PATH);//拷贝自定义样式文件
                Utils.copyFromAssetsToSdcard(true, "style_traffic.data", Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);//拷贝交通自定义样式文件
                Utils.copyFromAssetsToSdcard(true, "style_army.data", Utils.CUSTOM_ARMY_MAP_STYLE_PATH);//拷贝无网自定义拷贝
                // 监听广播
                filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkChange = new NetworkChange();

                registerReceiver(networkChange, filter);
                EventBus.getDefault().post(new MessageEvent("location"));
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showMissingPermissionDialog() {
        // Builds a dialog that cannot be cancelled. Refusing finishes the activity, and agreeing
        // opens this app's system settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);

        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 退出应用
        builder.setNegativeButton("拒绝并退出应用",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setPositiveButton("同意",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startNetSettings();
                    }
                });

        builder.setCancelable(false);
        builder.create();
        builder.show();

    }

    /**
     * 启动应用的设置
     */

    private void startNetSettings() {
        // The "package:" URI points the settings screen at this app. Its result returns to
        // onActivityResult under request code 1, shared with the city manager.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, NET_SETTING_REQUEST_CODE);
    }

    /**
     * Every connectivity change reruns checkNetwork. The extra product query and a new location
     * request repeat on each broadcast.
     */
    class NetworkChange extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }
    }

    /**
     * 检测网络是否可用，否的话弹框提示
     */
    private void checkNetwork() {
        Log.d(TAG, "checkNetwork: ");
        // When connected, any earlier offline dialog is dismissed, extra products are refreshed
        // and location restarts. When offline, the dialog offers network settings, and its ignore
        // button still starts location so cached data can load.
        if (NetUtil.isNetConnected(this)) {
            if (null != dialog) {
                dialog.dismiss();
            }
            // 查询额外产品并保存进去
            String staInfo = SpUtil.getUserStaInfo(this);
            if (!TextUtils.isEmpty(staInfo)) {
                StaInfoBean staInfoBean = new Gson().fromJson(staInfo, StaInfoBean.class);
                String cytyName = staInfoBean.getName();
                initExtraProduct(cytyName);

            }

            initLocation();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("当前无网络,请检查网络是否连接正常!");
            builder.setPositiveButton("设置网络",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opened by action string, with request code 2, which onActivityResult
                            // does not handle. Coming back from settings relies on the next
                            // connectivity broadcast to recheck.
                            Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                            startActivityForResult(intent, SETTING_NETWORK_REQUESTCODE);

                        }
                    });
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initLocation();
                }
            });
            //按返回键不消失
            builder.setCancelable(false);
            // Each offline broadcast builds a new dialog and overwrites this reference, so only
            // the latest one is dismissed on reconnect.
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 返回未授权的权限
     *
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is listed when it is not granted, and also when the system says a rationale
        // should be shown.
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    private void update() {
        // Asks the server for the newest file of the named edition. The dialog appears only when
        // the server's version number is above the installed versionCode: installed 12 and server
        // 13 shows it, while 13 and 13 does nothing. Any exception inside the handler is
        // swallowed.
        RetrofitUtil.getService(UserService.class).findNewestFile("武汉版").enqueue(new DefaultCallBack<UpDateResponse>() {

            @Override
            protected void onSuccess(UpDateResponse result) {
                try {
                    if (null != result && getversioncode() < result.getVersionNum()) {

                        UpdateDialog updateDialog = new UpdateDialog();
                        updateDialog.setContent(result.getUpdateContent());
                        updateDialog.setOnClickListener(() -> {

                            // Tapping the dialog's button downloads the APK as "app.apk" and
                            // forwards each progress value to the dialog's progress bar.
                            DownloadUtil downloadUtil = new DownloadUtil(MainActivity_HD.this);
                            downloadUtil.downloadApk(MainActivity_HD.this, result.getPathUrl(), "app.apk", new DownloadListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(int currentLength) {
                                    updateDialog.setProgressBar(currentLength);
                                }

                                @Override
                                public void onFinish(String localPath) {
                                    Log.e("test", "onFinish:" + localPath);
                                    updateDialog.dismiss();
                                    // The dialog is closed first. The install screen opens only
                                    // when the downloaded archive has this app's package name and
                                    // signatures; otherwise the file is left unused.
                                    if (!isSignedLikeThisApp(localPath)) {
                                        return;
                                    }
                                    Intent intent = installIntent(MainActivity_HD.this, localPath);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });


                        });
                        updateDialog.show(getSupportFragmentManager(), "tag");
                    }
                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * Returns false when the archive cannot be parsed, has another package name or carries no
     * signatures. It returns true only when the signature arrays equal the installed app's element
     * by element.
     */
    private boolean isSignedLikeThisApp(String archivePath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent installIntent(Context context, String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 如果SDK版本>=24，使用FileProvider兼容安装apk
        // authority 取自AndroidManifest中定义的FileProvider
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(localPath);
        boolean exists = file.exists();
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            Log.e("test", b + "");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Scans this app's declared providers for the first FileProvider whose authority ends with
     * "fileprovider" and returns that authority. It returns null when none matches or the package
     * lookup fails.
     */
    private static String getFileProviderAuthority(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PROVIDERS);

            ProviderInfo[] providers = packageInfo.providers;
            for (ProviderInfo provider : providers) {
                Log.e("test", FileProvider.class.getName());
                Log.e("test", provider.name);
                Log.e("test", provider.authority);
                if (FileProvider.class.getName().equals(provider.name)) {
                    if (provider.authority.endsWith("fileprovider")) {
                        return provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * 获取当前APP版本号
     *
     * @return code
     * @throws Exception 异常
     */
    private int getversioncode() throws Exception {
        // Reads the installed versionCode, which update compares with the server's version number.
        // The caller catches the declared exception.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        int versionCode = packageInfo.versionCode;//获得版本号
        Log.e("test", versionCode + ":version");
        return versionCode;
    }

    private void initExtraProduct(String cityName) {
        // Stores the matching extra models as JSON in preferences only for a non-empty result. A
        // null or empty result keeps whatever was saved before.
        RetrofitUtil.getService(UserService.class).findByCatalogLike(cityName).enqueue(new DefaultCallBack<List<UserExtraModelBean>>() {
            @Override
            protected void onSuccess(List<UserExtraModelBean> result) {
                if (null != result && result.size() > 0) {
                    String gson = new Gson().toJson(result);
                    SpUtil.saveExtraModel(MainActivity_HD.this, gson);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both listeners start playback and turn on looping, so the weather video restarts after
        // preparation and keeps repeating.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        llEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity_HD.this, UrgentResponseActivity.class);
                startActivity(intent);
            }
        });
        // The first saved city sets the initial background. For example, weather code "7.0" is cut
        // at the last dot to "7" and picks the rain video, while empty, "暂无" or "null" become 0
        // and pick the sunny video.
        mCityManageList = new ArrayList<>();
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        String temp = "0";
        if (mCityManageList != null && mCityManageList.size() > 0) {
            CityManageNew cityManage = mCityManageList.get(0);
            String weatherCode = cityManage.getWeatherCode();
            temp = weatherCode;
            //第一个城市不在湖北时隐藏应急和预警
            if (!cityManage.isHubei()) {
                llEmergency.setVisibility(View.GONE);
                tvNoticeView.setVisibility(View.INVISIBLE);
            }

            getNoticeWarnData();//显示天气预警信息

        }
        if (TextUtils.isEmpty(temp) || "暂无".equals(temp) || "null".equals(temp)) {
            temp = "0";
        } else {
            if (temp.contains(".")) {
                temp = temp.substring(0, temp.lastIndexOf("."));
            }
        }
        // Any weather code text other than the filtered values must be numeric after trimming, or
        // parseInt throws here.
        int i = Integer.parseInt(temp);

        setWeatherBackground(i);


        // The list starts empty and the pager has no pages until resetData fills it after a
        // location fix or a return from city management.
        fragmentList = new ArrayList<MainFragment>();

        String sta = SpUtil.getUserStaInfo(this);
        // Only the frame hosting WHFragmentNew is shown. The content area and the grid built in
        // initView are hidden.
        fl.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        gvMain.setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Returning true consumes every touch on the scroll view, so the user cannot scroll it.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A new WHFragmentNew is added on each initData. commit schedules the transaction rather
        // than running it immediately.
        ft.add(R.id.main_activity_main_hd_fl, new WHFragmentNew()).commit();

    }

    @Override
    protected void onStart() {
        super.onStart();

        //查询缓存中是否有定位信息
        DefaultCity defaultCity = LocationCache.getLocationCity();
        // Each time the activity becomes visible, the address shows the cached location city, if
        // one exists.
        if (null != defaultCity) {
            String cityName = defaultCity.getCityName();
            tvAddress.setText(cityName);
        }

    }

    public void showMsgBadge() {
        // The badge is visible exactly when the Bugly Beta upgrade info is non-null.
        boolean hasNewTest = null != Beta.getUpgradeInfo();
        badgeView.setVisibility(hasNewTest ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        showMsgBadge();
    }

    //切换城市跳转回来重新加载
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 covers both the city manager and the app settings screen. XYFragmentEvent(0) is
        // posted for any result. RESULT_OK rebuilds the pages and moves to the default city,
        // result code 10 rebuilds and shows the location city, and other results change nothing
        // else.
        if (requestCode == NET_SETTING_REQUEST_CODE) {
            EventBus.getDefault().post(new XYFragmentEvent(0));
            if (resultCode == Activity.RESULT_OK) {

                resetData();

                DefaultCity defaultCity = LocationCache.getDefaultCity();
                if (null != defaultCity) {
                    String cityName = defaultCity.getCityName();
                    tvAddress.setText(cityName);
                    // The loop does not stop at a match, so when names repeat, the last matching
                    // page is selected.
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        CityManageNew cityManage = mCityManageList.get(i);
                        String name = cityManage.getCityName();
                        if (cityName.equals(name)) {
                            vp.setCurrentItem(i);
                        }
                    }
                }
            } else if (resultCode == 10) {
                //更新数据+显示默认定位城市
                resetData();
                DefaultCity locationCity = LocationCache.getLocationCity();
                if (null != locationCity) {
                    String cityName = locationCity.getCityName();
                    tvAddress.setText(cityName);
                }
            }
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        // These views report to the activity's onClick, which sends the address and the position
        // icon to the city manager.
        ivPosition.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ivMy.setOnClickListener(this);
    }

    /**
     * Clears and reloads the cities from the database, then creates one MainFragment and one dot
     * per city with the same index. The pager setup below runs only when myPagerAdapter is
     * non-null.
     */
    private void resetData() {
        mCityManageList.clear();
        fragmentList.clear();
        llPointsContainer.removeAllViews();
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        for (int i = 0; i < mCityManageList.size(); i++) {

            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean isHubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "resetData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);

            fragmentList.add(MainFragment.newInstance(lat, lon, cityName, isHubei, i));

            //添加圆点
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // Dots are wrap-content images spaced 15 pixels apart in the container.
            params.rightMargin = 15;
            point.setLayoutParams(params);
            if (i == currentItemIndex) {
                point.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                point.setBackgroundResource(R.drawable.vp_circle_normal);
            }

            llPointsContainer.addView(point);//每个城市添加一个小圆点

        }


        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
            // 预加载时候设置页面数量
            vp.setOffscreenPageLimit(fragmentList.size());
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // The list is reloaded on every selection, and dot i is read by the same
                    // index. This relies on the database still holding as many cities as there are
                    // dots.
                    mCityManageList = WeatherDBOperate.getInstance().loadCityManages();

                    for (int i = 0; i < mCityManageList.size(); i++) {
                        if (i == position) {
                            llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);

                            CityManageNew cityManage = mCityManageList.get(i);
                            String weatherCode = cityManage.getWeatherCode();
                            // Uses the same rules as initData: empty, "暂无" or "null" means code 0,
                            // and any decimal part is cut at the last dot before parsing.
                            if (TextUtils.isEmpty(weatherCode) || "暂无".equals(weatherCode) || "null".equals(weatherCode)) {
                                setWeatherBackground(0);
                            } else {
                                if (weatherCode.contains(".")) {
                                    weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                                }
                                int code = Integer.parseInt(weatherCode);
                                setWeatherBackground(code);
                            }
                            // A real city shows its own name. The auto-location entry instead
                            // shows the cached location city name, when one exists.
                            if (cityManage != null && !TextUtils.equals(cityManage.getCityName(), "自动定位")) {
                                String cityName = cityManage.getCityName();
                                tvAddress.setText(cityName);
                            } else {
                                DefaultCity defaultCity = LocationCache.getLocationCity();
                                if (null != defaultCity) {
                                    String cityName = defaultCity.getCityName();
                                    tvAddress.setText(cityName);
                                }
                            }

                            // Hides emergency items for cities outside Hubei. A Hubei city does
                            // not re-show llEmergency here.
                            if (!cityManage.isHubei()) {
                                llEmergency.setVisibility(View.GONE);
                                tvNoticeView.setVisibility(View.INVISIBLE);
                            }
                            getNoticeWarnData();
                        } else {
                            llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The address text and the position icon share one case, both opening the city manager.
        switch (v.getId()) {
            case R.id.tv_address:
            case R.id.iv_position:
                //切换城市
                toCityManager();
                break;
            case R.id.iv_my:
                //个人信息
                Intent intent = new Intent(this, UserCenterActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.d(TAG, "onStop: ");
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

        // suspend releases the video player's resources before the activity goes away, and the
        // EventBus registration from initView is removed.
        if (null != videoView) {
            videoView.suspend();
        }
        EventBus.getDefault().unregister(this);
    }

    // 退出登录时关闭当前页
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    //切换城市切换视频背景
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadVideo(ReloadVideoEvent event) {
        int weatherCode = event.getWeatherCode();
        setWeatherBackground(weatherCode);
    }

    private void toCityManager() {
        Intent intent = new Intent(this, CityManagerActivity.class);
        startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER);
        // The slide animation replaces the default transition into the city manager.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * If creating the client throws, the exception is printed and no location is requested.
     * Otherwise the options ask for a single high-accuracy fix with cache allowed, and
     * stopLocation before startLocation resets any earlier request.
     */
    private void initLocation() {
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        option = new AMapLocationClientOption();
        /* 设置定位场景，目前支持三种场景（签到、运动、出行），默认无场景 */
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        /* 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式 */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /* 设置是否仅定位一次,默认为false */
        option.setOnceLocation(true);
        /* 设置定位缓存 */
        option.setLocationCacheEnable(true);
        if (null != mLocationClient) {
            mLocationClient.setLocationListener(new MyLocationListener());
            mLocationClient.setLocationOption(option);
            /* 设置定位参数 停止定位后，本地定位服务并不会被销毁 */
            mLocationClient.stopLocation();
            /* 启动定位 */
            mLocationClient.startLocation();
        }
    }

    private class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only fixes with error code 0 are used. The fix becomes the global location, forecast
            // mode is turned off, and the fix is cached before the page refresh.
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                AppLocation location = new AppLocation(aMapLocation);
                AppGlobal.getInstance().setCityForecast(false);
                AppGlobal.getInstance().setLocation(location);
                LocationCache.put(location);

                // Passing 0 makes addPosition jump to the first page afterwards. Passing -1 keeps
                // the user on the page matching the current address text.
                if (vp.getCurrentItem() == 0) {
                    addPosition(location, 0);
                    getNoticeWarnData();
                } else {
                    addPosition(location, -1);
                    getNoticeWarnData();
                }

            }
        }

    }

    /**
     * Fetches current weather at the fixed coordinates. When the message is "ok", it saves an
     * auto-location city record. Whatever the message, it then rebuilds the pages, so a non-"ok"
     * reply still refreshes from the database. Failures are ignored.
     */
    private void addPosition(AppLocation location, int i) {
        if (null != location) {
            RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(location.getLat(), location.getLon()).enqueue(new DefaultCallBack<Message>() {
                @Override
                protected void onSuccess(Message result) {
                    CityManageNew cityManage = new CityManageNew();
                    if ("ok".equals(result.getMsg())) {

                        CurrentWeather currentWeather = result.getResult();
                        cityManage.setCityName("自动定位");
                        // For example, a temperature of 23.5 is stored as "23.5℃". A missing main
                        // block stores "--℃".
                        if (currentWeather.getMain() != null)
                            cityManage.setTemp(String.valueOf(currentWeather.getMain().getTemperature()) + "℃");
                        else
                            cityManage.setTemp("--℃");
                        if (currentWeather.getWeather() != null) {
                            cityManage.setWeatherType(currentWeather.getWeather().getWeatherMsg());
                            cityManage.setWeatherCode(String.valueOf(currentWeather.getWeather().getWeatherCode()));
                        } else {
                            cityManage.setWeatherType("暂无");
                            cityManage.setWeatherCode("暂无");
                        }
                        cityManage.setLat(location.getLat());
                        cityManage.setLon(location.getLon());
                        cityManage.setLocationCity("自动定位");

                        // The Hubei flag is set by an exact match on the province name. It later
                        // controls whether emergency items are hidden for this page.
                        if ("湖北省".equals(currentWeather.getLocal().getProvince())) {
                            cityManage.setHubei(true);
                        } else {
                            cityManage.setHubei(false);
                        }
                        Log.e("test", "Mainactivity_hd");
                        WeatherDBOperate.getInstance().saveCityManage(cityManage);

                    }
                    // Any value other than 0 takes the else branch; the location listener passes
                    // -1.
                    if (i == 0) {
                        resetData();
                        DefaultCity locationCity = LocationCache.getLocationCity();
                        if (locationCity != null) {
                            if (!TextUtils.isEmpty(locationCity.getCityName())) {
                                tvAddress.setText(locationCity.getCityName());
                                vp.setCurrentItem(0); //切换到刚刷新的城市
                            }
                        }
                    } else {
                        resetData();
                        //切换城市到当前的城市页面显示
                        String local = tvAddress.getText().toString();
                        for (int j = 0; j < mCityManageList.size(); j++) {
                            CityManageNew cityManage1 = mCityManageList.get(j);
                            String name = cityManage1.getCityName();
                            if (local.equals(name)) {
                                vp.setCurrentItem(j);
                            }
                        }
                    }
                }

                @Override
                protected void onFail(Call<Message> call, Throwable error) {

                }
            });

        }
    }

    //设置动态背景
    private void setWeatherBackground(int weatherCode) {
        // Codes map to videos as follows: 0 sunny, 1 cloudy, 2 overcast, 3 to 12 and 21 to 25
        // rain, 13 to 17 and 26 to 28 snow, 18, 31 and 53 overcast, and everything else, including
        // negatives, sunny. For example, 22 gives rain and 30 gives sunny.
        Uri uri;
        if (weatherCode == 0) { //晴天
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sunny);
        } else if (weatherCode == 1) { //多云
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cloudy);
        } else if (weatherCode == 2) {
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.overcast);
        } else if (weatherCode >= 3 && weatherCode <= 12 || weatherCode >= 21 && weatherCode <= 25) { //雨天
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.rain);
        } else if (weatherCode >= 13 && weatherCode <= 17 || weatherCode >= 26 && weatherCode <= 28) { //雪天
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.snow);
        } else { //默认晴天
            if (weatherCode == 18 || weatherCode == 31 || weatherCode == 53) {
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.overcast);
            } else {
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sunny);
            }

        }
        // Setting the URI starts preparation, and the onPrepared listener from initData then
        // starts looping playback.
        videoView.setVideoURI(uri);
    }

    /**
     * Clears the ticker and requests warnings from 24 hours ago up to now, both as yyyyMMddHHmmss.
     * The earlier time is passed first, in the variable named endTime, and the selection, warning
     * code and level filters are left empty.
     */
    public void getNoticeWarnData() {
        tvNoticeView.removeAllViews();
        long system = new java.util.Date().getTime();
        String endTime = DateUtils.format(DateUtils.addHours(system, -24), "yyyyMMddHHmmss");
        String startTime = DateUtils.format(system, "yyyyMMddHHmmss");
        String selectcodes = "";
        String warncodes = "";
        String warnlevels = "";
        RetrofitUtil.getService(ForecastService.class).getWarnData(endTime, startTime, selectcodes, warncodes, warnlevels).enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> result) {
                // Keeps warnings whose ftime string is not earlier than the current time string.
                // This string comparison orders by time only when ftime uses the same yyyy-MM-dd
                // HH:mm:ss format.
                if (null != result) {
                    List<MetroWarnReponse> warnReponseList = new ArrayList<>();
                    String msg = DateUtils.format(new java.util.Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < result.size(); i++) {
                        MetroWarnReponse metroWarnReponse = result.get(i);
                        if (msg.compareTo(metroWarnReponse.getFtime()) <= 0) {
                            warnReponseList.add(metroWarnReponse);
                        }
                    }
                    // With no unexpired warnings, the ticker stops and hides. If warnings remain
                    // but none match adCode, the ticker stays cleared with whatever visibility it
                    // already had.
                    if (warnReponseList.size() > 0) {
                        List<String> contentList = new ArrayList<>();
                        List<MetroWarnReponse> shownList = new ArrayList<>();
                        for (int i = 0; i < warnReponseList.size(); i++) {
                            MetroWarnReponse metroWarnReponse = warnReponseList.get(i);


                            String warnclass = metroWarnReponse.getWarnclass();
                            String content = metroWarnReponse.getWarntype();
                            String pid = metroWarnReponse.getPid();
                            String staids = metroWarnReponse.getStaids();
                            //当预警多发站和当前站一致的时候才进行预警显示
                            int index = staids.indexOf(adCode);
                            if (index == -1) {
                                continue;
                            } else {
                                String scldq = "";
                                // pid 81, 82 and 83 each add a bracketed suffix to the ticker
                                // text; any other pid adds none.
                                if ("81".equals(pid)) {
                                    scldq = "(省)";
                                } else if ("82".equals(pid)) {
                                    scldq = "(市)";
                                } else if ("83".equals(pid)) {
                                    scldq = "(县)";
                                }
                                contentList.add(content + warnclass + "预警" + scldq);
                                // shownList is filled in step with contentList, so a ticker click
                                // position finds the matching warning.
                                shownList.add(metroWarnReponse);
                            }


                        }
                        //当多发站跟当前区县一致才显示预警信息
                        if (contentList.size() > 0) {
                            tvNoticeView.setVisibility(View.VISIBLE);
                            tvNoticeView.addNotice(contentList);
                            tvNoticeView.startFlipping();
                            // A click opens the warning map with the selected warning passed as
                            // the "metro" extra.
                            tvNoticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
                                @Override
                                public void onNoticeClick(int position, String content) {

                                    MetroWarnReponse metroWarnReponse = shownList.get(position);
                                    Intent intent = new Intent(MainActivity_HD.this, MapMetroWarnActivity.class);
                                    intent.putExtra("metro", metroWarnReponse);
                                    startActivity(intent);

                                }
                            });
                        }
                    } else {
                        tvNoticeView.stopFlipping();
                        tvNoticeView.removeAllViews();
                        tvNoticeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Filters out expired warnings by the same string comparison as getNoticeWarnData and groups
     * the rest by pid. Every pid, including repeats, is appended to the saved comma-separated
     * string before the push dialog is shown with all unexpired warnings.
     */
    private void addTopMap(List<MetroWarnReponse> result) {
        PushDialog pushDialog = new PushDialog();
        List<MetroWarnReponse> warnReponseList = new ArrayList<>();
        String msg = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        for (MetroWarnReponse metroWarnReponse : result) {
            if (msg.compareTo(metroWarnReponse.getFtime()) <= 0) {
                warnReponseList.add(metroWarnReponse);
            }
        }

        String pids = SpUtil.getWarn(this);

        if (warnReponseList.size() > 0) {
            Map<String, List<MetroWarnReponse>> metroMap = new HashMap<>();
            for (MetroWarnReponse metroWarnReponse : warnReponseList) {
                String pid = metroWarnReponse.getPid();

                if (TextUtils.isEmpty(pids)) {
                    pids = pid;
                } else {
                    pids = pids + "," + pid;
                }

                if (metroMap.containsKey(pid)) {
                    metroMap.get(pid).add(metroWarnReponse);
                } else {
                    List<MetroWarnReponse> metroList = new ArrayList<>();
                    metroList.add(metroWarnReponse);
                    metroMap.put(pid, metroList);
                }
            }

            //将新的预警的pid保存到字符串里面
            SpUtil.saveWarn(this, pids);

            List<String> strings = new ArrayList<>();
            Set<String> pidKeys = metroMap.keySet();

            for (String key : pidKeys) {
                List<MetroWarnReponse> mapList = metroMap.get(key);
                MetroWarnReponse metroWarnReponse = mapList.get(0);
                strings.add(metroWarnReponse.getWarntype().toString() + metroWarnReponse.getWarnclass() + "预警 --" + metroWarnReponse.getContent());
            }

            String staInfo = SpUtil.getUserStaInfo(this);
            StaInfoBean staInfoBean = new Gson().fromJson(staInfo, StaInfoBean.class);
            String name = staInfoBean.getName();
            // The push dialog is skipped when the stored station name contains the excluded
            // literal. This method reads station info without an emptiness check.
            if (name.indexOf("襄阳") == -1) {
                if (warnReponseList.size() > 0) {
                    pushDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style);
                    pushDialog.setData(warnReponseList);
                    pushDialog.show(getSupportFragmentManager(), "tag");
                }
            }
        }

    }

    /**
     * Returns the first numeral from the array that occurs in content, followed by "级". Longer
     * numerals come first so they match before their parts: "IV" returns "IV级" before "I" is
     * tried. No match returns an empty string.
     */
    public String getEmergencyLevel(String content) {
        String[] level = new String[]{"VIII", "VII", "IV", "III", "II", "I", "Ⅰ", "Ⅱ", "ⅲ", "Ⅲ", "Ⅳ", "V", "Ⅵ", "VI", "Ⅶ", "Ⅷ", "Ⅸ", "IX"};
        for (String s : level) {
            if (content.contains(s)) {
                return s + "级";
            }
        }
        return "";
    }

    /**
     * Each emergency file name is cut at its first dot. Names that mention a typhoon notice are
     * kept whole, and other names keep only the text after the agency marker. Each result adds
     * exactly one ticker entry, so a click position indexes the same result.
     */
    public void getEmergencyData() {
        RetrofitUtil.getService(DocumentService.class).emergency().enqueue(new DefaultCallBack<List<EmergencyBean>>() {

            @Override
            protected void onSuccess(List<EmergencyBean> result) {
                if (null != result && result.size() > 0) {
                    List<String> emergencyList = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        String filename = result.get(i).getFilename();
                        if (filename.contains(".")) {
                            filename = filename.substring(0, filename.indexOf("."));
                        }
                        if (filename.indexOf("台风通知") != -1) {
                            emergencyList.add(filename);
                        } else {
                            if (filename.contains("气象局")) {
                                // Adding 3 skips the three characters of the marker itself,
                                // leaving only the text after it.
                                filename = filename.substring(filename.indexOf("气象局") + 3, filename.length());
                            }
                            emergencyList.add(filename);
                        }

                    }
                    if (emergencyList.size() > 0) {
                        tvEmergencyView.addNotice(emergencyList);
                        tvEmergencyView.startFlipping();

                        tvEmergencyView.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                            @Override
                            public void onNoticeClick(int position, String content) {
                                // Typhoon notices open the typhoon screen. Any other entry opens
                                // its forecast product in the PDF viewer, under a fixed title.
                                if (content.indexOf("台风通知") != -1) {
                                    Intent intent = new Intent(MainActivity_HD.this, TyphoonActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity_HD.this, PdfActivity.class);
                                    intent.putExtra("title", "应急响应");
                                    intent.putExtra("path", result.get(position).getForecastProduct());
                                    startActivity(intent);
                                }

                            }
                        });

                        llEmergency.setVisibility(View.VISIBLE);
                    } else {
                        llEmergency.setVisibility(View.GONE);
                    }
                } else {
                    //隐藏应急响应
                    llEmergency.setVisibility(View.GONE);
                }
            }
        });
    }

}
