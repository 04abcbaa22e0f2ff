/*
 * Runs the splash screen: it shows a background image under a three-second skip countdown,
 * refreshes the login token, refreshes the stored module list, and then routes to the privacy,
 * login or main screen. Location permission comes first; once it is held, map style assets are
 * copied and a connectivity receiver is registered. Each connectivity change calls checkNetwork,
 * which reloads modules, reloads extra products and starts AMap location. A successful or fallback
 * fix is stored in AppGlobal and LocationCache, then passed to addPosition, which saves an "自动定位"
 * city with its current weather. The handler's message 1 drives the countdown, and the shared
 * runnable performs the routing.
 */
package com.fensarel.nwapp_wh;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.bean.PublishBean;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.live.CurrentWeather;
import com.fensarel.nwapp_wh.bean.push.PushMsg;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.bean.user.UserExtraModelBean;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_wh.map.LocationService;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RestResult;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.update.UpdateUtil;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.NetUtil;
import com.fensarel.nwapp_wh.util.PushDBOperate;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

import retrofit2.Call;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Request codes keep the callbacks apart: 0 is the permission request, 1 the app details
     * screen from startNetSettings, 2 the network settings screen from checkNetwork, and 3 the
     * location settings screen from openGpsLocation.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private static final int NET_SETTING_REQUEST_CODE = 1;
    private static final int SETTING_NETWORK_REQUESTCODE = 2;
    private static final int LOCATION_SETTING_REQUEST_CODE = 3;

    private static final String TAG = "test";
    private TextView tvJump;
    private LinearLayout ll;
    /**
     * Counts failed location fixes across repeated initLocation calls; nothing in this class
     * resets it. initLocation uses it to decide between retrying and falling back.
     */
    private int locationTimes = 0;
    private AlertDialog dialog;
    private NetworkChange networkChange;
    private TextView tvVersion,user;
    private ImageView welcome_bg;

    /**
     * 倒计时
     */
    private int time = 3;
    private IntentFilter filter;

    //自定义Context生命周期函数attachBaseContext
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses is wrapped, so layouts inflated here keep a font scale
        // of 1 whatever the system font size is.
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    //固定字体缩放比例，不随系统字体大小变化
    private static Context getConfigurationContext(Context context) {
        // The resources' Configuration is edited and then handed to createConfigurationContext,
        // which returns a new context built from it; only fontScale is forced.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = (float) 1; //1 设置正常字体大小的倍数系数
        return context.createConfigurationContext(configuration);
    }

    /**
     * Message 1 is one countdown tick. It starts when the background image is shown or fails to
     * load, and initLocation restarts it after its third failure.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // With time starting at 3, the ticks show "3s | 跳过", "2s | 跳过" and "1s | 跳过" one
                // second apart; on the fourth tick time is 0, so the runnable routes, and the
                // decrement leaves time at -1.
                if (time > 0) {
                    tvJump.setText(time + "s | 跳过");
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                } else {
                    // When the countdown ends the skip runnable runs, so privacy, login state and dept type are checked the same way.
                    runnable.run();
                }
                time--;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Location permissions, fine and coarse, are checked and requested in onCreate before anything
     * that needs a location fix.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Routing shared by the skip button and the end of the countdown. A pending privacy choice
     * wins over everything; otherwise a logged-in user goes to MainActivity when the stored dept
     * type is exactly "1" and to MainActivity_HD for any other value, null included. Each branch
     * finishes this activity, so onDestroy then clears the pending ticks.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When this flag is true the privacy screen opens, and login state is not checked.
            if(SpUtil.getPrivacy(WelcomeActivity.this)){
                startActivity(new Intent(WelcomeActivity.this, PrivacySelectActivity.class));
                finish();
            }else {
                if (SpUtil.isLogin(WelcomeActivity.this)) {
                    // "1".equals is null-safe, so a missing dept type falls through to the HD
                    // screen.
                    if("1".equals(SpUtil.getDeptype(WelcomeActivity.this))){
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    }else {
                        Log.e(TAG, "MainActivity_HD1");
                        startActivity(new Intent(WelcomeActivity.this, MainActivity_HD.class));
                    }
                    finish();
                } else {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }
    };
    private LocationService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        // This runs before any view lookups. A request opens the system dialog, and the result
        // comes back in onRequestPermissionsResult.
        checkPermissions(needPermissions);
        time=3;
        //刷新token
        refreshToken();
        // On the first run after install or update, the stored module JSON is cleared, both the
        // global copy and the user's copy. The string then no longer matches the server list, so
        // initModel saves the freshly fetched modules.
        if (SpUtil.getFirst(WelcomeActivity.this)) {//第一次安装或者更新
            SpUtil.putFirst(this, false);
            SpUtil.saveModel(this, "");
            SpUtil.saveModelUser(this,"",SpUtil.getUserId(this));
        }
        // The module list is fetched here only for a logged-in user; checkNetwork fetches it again
        // once the network is up.
        if (SpUtil.isLogin(this)) {
            initModel();
        }

        tvJump = findViewById(R.id.tv_jump);
        ll=findViewById(R.id.ll);

        hideBottomUIMenu();
        tvVersion = findViewById(R.id.tv_version);
        user = findViewById(R.id.user);
        welcome_bg = findViewById(R.id.welcome_bg);

        //设置版本名
        tvVersion.setText(UpdateUtil.getVersionText(this));
        // Any queued runnable is removed first and the runnable is posted at once, so repeated
        // taps route only once per queue. The countdown messages keep running until onDestroy
        // removes them.
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 0);
            }
        });

        String userStaInfo = SpUtil.getUserStaInfo(this);

        // The download and copy finish asynchronously, so the existence check below normally sees
        // the file saved by an earlier launch, not this one.
        downWHImg();//检查更新背景图
        File filePath = getExternalFilesDir("welcome");
        File picPath = new File(filePath.getAbsolutePath(), "whnew.png");
        // A saved image is shown from local storage and the countdown starts at once; the ll
        // layout is hidden in this case only.
        if (picPath.exists()) {
            ll.setVisibility(View.GONE);
            Glide.with(this).load( new File(getExternalFilesDir("welcome").getAbsolutePath(),"whnew.png")).into(welcome_bg);
            handler.sendMessage(handler.obtainMessage(1));
        } else {
        // With no saved copy, the same remote image loads straight into the view. Success and
        // failure both send the first tick, so the countdown never waits for the network beyond
        // the request's own outcome.
        Glide.with(this).load("http://203.0.113.10:8082/mobile/android_wh.png").into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                welcome_bg.setImageDrawable(resource);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                handler.sendMessage(handler.obtainMessage(1));
            }
        });
        }

        if(!TextUtils.isEmpty(userStaInfo)){
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            String name = staInfoBean.getName();

        }
        // Asks for the publish list to choose the footer text; the request URL is logged before it
        // is sent.
        Call<List<PublishBean>> call = RetrofitUtil.getNoApiService(UserService.class).appPublishAndroid( );
        Log.e(TAG, call.request().url().toString() );
        call.enqueue(new DefaultCallBack<List<PublishBean>>() {
            @Override
            protected void onSuccess(List<PublishBean> data) {
                    PublishBean publishBean = data.stream().filter(e->e.getAppName().equals("nwapp_wh")).findFirst().orElse(null);
                    String isPublishing = publishBean != null ? publishBean.getIsPublishing() : null;
                    if("true".equals(isPublishing)){
                        user.setText("Copyright©武汉国家基本气象观测站");
                    }else {
                        user.setText("Copyright©武汉市气象局");
                    }
            }

            @Override
            protected void onFail(Call<List<PublishBean>> call, Throwable t) {
                super.onFail(call, t);
                user.setText("Copyright©武汉市气象局");
            }
        });
    }

    /**
     * 获取最新欢迎页背景图片
     */
    private void downWHImg() {
        // downloadOnly with preload fetches the image into Glide's disk cache as a File without
        // displaying it. The listener then copies that file to welcome/whnew.png under the app's
        // external files dir, the path onCreate checks.
        Glide.with(WelcomeActivity.this).downloadOnly()
                .load("http://203.0.113.10:8082/mobile/android_wh.png")
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Failure only shows a toast. Any saved image is left in place, so the
                        // next launch still uses it.
                        Toast.makeText(WelcomeActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "onResourceReady: " + resource);
                        Log.e(TAG, "model: " + model);
                        Log.e(TAG, "model: " + target.toString());
                        Log.e(TAG, "dataSource: " + dataSource);
                        Log.e(TAG, "onResourceReady: " + isFirstResource);
                        // An existing copy is deleted before the new one is written, so the file
                        // always holds the latest download. If the copy throws, only the stack
                        // trace is printed.
                        File parent = getExternalFilesDir("welcome");
                        File futureStudioIconFile = new File(parent.getAbsolutePath(), "whnew.png");
                        if(futureStudioIconFile.exists()){
                            futureStudioIconFile.delete();
                        }
                        try {
                            File top = new File(getExternalFilesDir("welcome").getAbsolutePath(), "whnew.png");
                            copyFileUsingStream(resource, top);
                            Log.e(TAG, "下载成功");
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                        // Returning false lets Glide go on with its normal handling of the result
                        // instead of treating it as consumed here.
                        return false;
                    }
                })
                .preload();

    }

    /**
     * Copies source to dest byte for byte; dest is created or overwritten by FileOutputStream.
     * Both streams are closed in finally, even when a read or write throws.
     */
    private void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            // Data moves in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            // Only the count actually read is written, so a final 300-byte chunk writes 300 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
            os.close();
        }
    }

    /**
     * 每次启动应用更新token
     */
    public void refreshToken(){
        // The user id is sent only when logged in, otherwise an empty string. The fixed app name
        // and the current version name go as the other two arguments.
        Call<RestResult<String>> token = RetrofitUtil.getService(UserService.class).getToken(SpUtil.isLogin(this)?SpUtil.getUserId(this):"","极目武汉",UpdateUtil.getVersionName(getApplicationContext()));
        Log.e(TAG, token.request().url().toString());
        token.enqueue(new DefaultCallBack<RestResult<String>>() {
            @Override
            protected void onSuccess(RestResult<String> Data) {
                if (Data!=null) {
                    String data = Data.getResultData();
                    Log.d(TAG, "token refreshed");
                    // The result data is stored as the token, which later requests read from
                    // SpUtil. A null response body shows a network-check toast instead.
                    SpUtil.setToken(WelcomeActivity.this,data);
                }else {
                    ToastUtil.showToast("请检查网络！");
                }
            }

            @Override
            protected void onFail(Call<RestResult<String>> call, Throwable t) {
                super.onFail(call, t);
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the layout is stable and fullscreen, the status bar is hidden and set
            // transparent, so the background image fills the whole screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * Starts one AMap location request through the LocationService singleton. On success the fix
     * goes to AppGlobal, LocationCache and addPosition. On failure the location settings screen
     * may open, or initLocation is called again, or a fixed fallback location is used.
     */
    private void initLocation() {
        Log.e(TAG, " 开始定位");
        service = LocationService.getInstance(this);
        // The service is stopped before a listener is registered and it is started again, so each
        // call begins a fresh request.
        service.stop();
        service.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // An error code of 0 is AMap's success; any other code counts as a failure.
                    if (amapLocation.getErrorCode() == 0) {//定位成功
                        Log.d(TAG, "定位成功: ");
                        AppLocation local = new AppLocation(amapLocation);
                        AppGlobal.getInstance().setCityForecast(false);
                        AppGlobal.getInstance().setLocation(local);
                        LocationCache.put(local);
                        addPosition(local);
                    } else {
                        Log.d(TAG, ": "+"定位失败");
                        Log.d(TAG, ": isLocationEnabled: " + isLocationEnabled());
                        // The count rises before the checks, so the first failure makes it 1.
                        locationTimes++;
                        // With location services off, the settings screen opens; coming back to
                        // this screen calls initLocation through onActivityResult with code 3.
                        if (!isLocationEnabled()) {
                            openGpsLocation();
                        }else if(locationTimes>=1&&locationTimes<3){
                            initLocation();
                        }
                        else if(locationTimes==3){
                            // The fixed fallback is used only when no earlier fix is cached; it
                            // goes through the same AppGlobal, LocationCache and addPosition steps
                            // as a real fix.
                            if(LocationCache.getLocation() == null){
                                AppLocation local = new AppLocation("在示例大厦附近",30.513684,114.393447,"420111","湖北省","武汉市","","洪山区","湖北省武汉市洪山区示例路100号靠近示例大厦","示例路");
                                AppGlobal.getInstance().setLocation(local);
                                AppGlobal.getInstance().setCityForecast(false);
                                LocationCache.put(local);
                                addPosition(local);
                            }
                            // Removing pending ticks before sending one a second later keeps a
                            // single countdown running, not two.
                            handler.removeMessages(1);
                            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                        }
                    }
                }
            }
        });

        service.start();
    }


    /**
     * 加载实时天气，添加城市
     *
     * @param local
     */
    private void addPosition(AppLocation local) {
        //按定位加载站点
        if (local != null) {
            // Current weather is looked up by the fix's latitude and longitude. The resulting
            // CityManageNew is saved both to LocationCache and to the city database.
            Call<com.fensarel.nwapp_wh.bean.live.Message> call = RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(local.getLat(), local.getLon());
            call.enqueue(new DefaultCallBack<com.fensarel.nwapp_wh.bean.live.Message>() {
                @Override
                protected void onSuccess(com.fensarel.nwapp_wh.bean.live.Message result) {
                    CityManageNew city = new CityManageNew();
                    // A city is saved only when the message is "ok"; any other message leaves the
                    // cache and database unchanged.
                    if ("ok".equals(result.getMsg())) {
                        CurrentWeather data = result.getResult();
                        city.setCityName("自动定位");
                        if (data.getMain() != null) {
                            float temp = data.getMain().getTemperature();
                            // Temperatures above 999 or at or below -999 show as "--℃". For
                            // example, 9999 gives "--℃", while 25.5 gives "25.5℃".
                            if (temp > 999 || temp <= -999) {
                                city.setTemp("--℃");
                            } else {
                                city.setTemp(String.valueOf(data.getMain().getTemperature()) + "℃");
                            }
                        } else {
                            city.setTemp("--℃");
                        }

                        if (data.getWeather() != null) {
                            city.setWeatherType(data.getWeather().getWeatherMsg());
                            city.setWeatherCode(String.valueOf(data.getWeather().getWeatherCode()));
                        } else {
                            city.setWeatherType("暂无");
                            city.setWeatherCode("0");
                        }
                        city.setLat(local.getLat());
                        city.setLon(local.getLon());
                        city.setCityCode(local.getAdCode());
                        city.setLocationCity("自动定位");
                        // On success the Hubei flag follows the province returned by the weather
                        // service, and any province containing "湖北" counts.
                        if (data.getLocal().getProvince().contains("湖北")) {
                            city.setHubei(true);
                        } else {
                            city.setHubei(false);
                        }
                        LocationCache.put(city);
                        WeatherDBOperate.getInstance().saveCityManage(city);
                    }
                }

                @Override
                protected void onFail(Call<com.fensarel.nwapp_wh.bean.live.Message> call, Throwable t) {
                    Log.d(TAG, "onFail: " + "加载失败");
                    // On failure the city is still saved, with placeholder temperature and weather
                    // and the fix's coordinates; no city code is set on this path.
                    CityManageNew city = new CityManageNew();
                    city.setCityName("自动定位");
                    city.setTemp("--℃");
                    city.setWeatherType("暂无");
                    city.setWeatherCode("0");
                    city.setLat(local.getLat());
                    city.setLon(local.getLon());
                    city.setLocationCity("自动定位");
                    // Here the Hubei flag follows the fix's own province, which must equal "湖北省"
                    // exactly.
                    if ("湖北省".equals(local.getProvince())) {
                        city.setHubei(true);
                    } else {
                        city.setHubei(false);
                    }
                    LocationCache.put(city);
                    WeatherDBOperate.getInstance().saveCityManage(city);
                }
            });
        }
    }

    //Android6.0之后需要动态申请权限
    private void checkPermissions(String... permissions) {
        Log.d(TAG, "checkPermissions: 先执行权限请求");
        // A permission is requested when it is not granted, or when the system says a rationale
        // should be shown.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);
        } else {
            //拷贝地图所需文件
            Utils.copyFromAssetsToSdcard(true, "style.data", Utils.CUSTOM_MAP_STYLE_PATH);
            Utils.copyFromAssetsToSdcard(true, "style_traffic.data", Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);
            Utils.copyFromAssetsToSdcard(true, "style_army.data", Utils.CUSTOM_ARMY_MAP_STYLE_PATH);
            //开启网络监听器
            filter = new IntentFilter();
            // The receiver listens for connectivity changes, and its onReceive calls checkNetwork.
            // The receiver is created only in this branch and in the granted path of
            // onRequestPermissionsResult, which is why onDestroy unregisters it only when it is
            // non-null.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkChange = new NetworkChange();
            this.registerReceiver(networkChange, filter);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            // Both checks are kept, so a permission can be asked for again even after it was
            // granted.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * True only when every result is granted; an empty array counts as all granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant copies the same three map style files and registers the same receiver as the
        // already-granted path in checkPermissions. A denial shows a dialog that either exits or
        // opens the app settings.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
            } else {
                //拷贝地图所需文件
                Utils.copyFromAssetsToSdcard(true, "style.data", Utils.CUSTOM_MAP_STYLE_PATH);
                Utils.copyFromAssetsToSdcard(true, "style_traffic.data", Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);
                Utils.copyFromAssetsToSdcard(true, "style_army.data", Utils.CUSTOM_ARMY_MAP_STYLE_PATH);
                //开启网络监听器
                filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                networkChange = new NetworkChange();
                this.registerReceiver(networkChange, filter);
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // The dialog cannot be cancelled, so the user must either leave or open settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);
        // 拒绝并退出应用
        builder.setNegativeButton("拒绝并退出应用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WelcomeActivity.this.finish();
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startNetSettings();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    // 启动应用的设置
    private void startNetSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        // The result returns with code 1, which onActivityResult sends to its default branch, so
        // permissions are not checked again on return.
        startActivityForResult(intent, NET_SETTING_REQUEST_CODE);
    }

    //打开GPS设置页面
    public void openGpsLocation() {
        Log.d(TAG, "openGpsLocation: 打开位置设置页面");
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, LOCATION_SETTING_REQUEST_CODE);
    }

    //判断Gps是否开启
    public boolean isLocationEnabled() {
        int locationMode;
        String locationProviders;

        // From KitKat on, the location mode decides: any mode but off counts as enabled, and a
        // missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat, a non-empty list of allowed providers counts as enabled.
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 comes back from the network settings screen and checks the connection again. Code
        // 3 comes back from the location settings screen and retries location.
        switch (requestCode) {
            case SETTING_NETWORK_REQUESTCODE:
                checkNetwork();
                break;
            case LOCATION_SETTING_REQUEST_CODE:
                initLocation();
                break;
            default:
                break;
        }
    }

    /**
     * 加载最新的推送消息
     */
    private void initPushMessages() {
        //先做已读项去除
        List<PushMsg> pushMessages = PushDBOperate.getInstance().loadPushMessages();
        // Stored messages whose show flag is false are marked read before new ones are fetched.
        for (PushMsg msg : pushMessages) {
            if (!msg.isShow()) {//读过的就做为已读不再显示
                msg.setRead(true);
                msg.save();
            }
        }
        // Fetches the latest push messages; each one is saved only if no stored row has its push
        // id yet.
        Call<PageResult<PushMsg>> call = Services.getDocumentService().getPushMessage();
        call.enqueue(new DefaultCallBack<PageResult<PushMsg>>() {
            @Override
            protected void onSuccess(PageResult<PushMsg> data) {
                if (data != null) {
                    List<PushMsg> content = data.getContent();
                    if (content != null && content.size() > 0) {
                        //过滤保存
                        for (int i=0;i<content.size();i++) {
                            PushMsg pushMsg = content.get(i);
                            long id = pushMsg.getPushId();
                            int count = PushDBOperate.getInstance().queryMessages( id+"");
                            // A count of 0 means the push id is new, so it is saved as unread and
                            // shown.
                            if (count == 0) {//新消息,没有读过
                                pushMsg.setRead(false);
                                pushMsg.setShow(true);
                                pushMsg.save();
                            }
                        }

                        //超过3条时删除id大于3的消息
                        LitePal.order("time desc").find(PushMsg.class);
                        // When more than three messages are stored, every row whose id is above 3
                        // is deleted, since "3" fills the placeholder in the condition.
                        List<PushMsg> messageList = LitePal.findAll(PushMsg.class);
                        if (messageList != null && messageList.size() > 3) {
                            String[] size = {"id > ?", "3"};
                            LitePal.deleteAll(PushMsg.class, size);
                        }
                    }
                }
            }
        });
    }

    /**
     * Inner receiver registered for connectivity changes; each broadcast runs the full network
     * check.
     */
    class NetworkChange extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }
    }

    /**
     * Offline, a blocking dialog offers network settings or "忽略", and "忽略" starts location anyway.
     * Online, any earlier offline dialog is dismissed, modules and extra products are loaded, and
     * location starts. Each broadcast or return from the settings screen runs this again.
     */
    private void checkNetwork() {
        Log.d(TAG, "checkNetwork: ");
        if (!NetUtil.isNetConnected(WelcomeActivity.this)) {//无网提示
            AlertDialog.Builder dm = new AlertDialog.Builder(WelcomeActivity.this);
            dm.setMessage("当前无网络,请检查网络是否连接正常!");
            // Returning from the roaming settings screen uses code 2, which calls checkNetwork
            // again.
            dm.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    WelcomeActivity.this.startActivityForResult(intent, SETTING_NETWORK_REQUESTCODE);
                }
            });
            dm.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initLocation();
                }
            });
            dm.setCancelable(false);
            dialog = dm.create();
            dialog.show();
        } else {//有网
            if (dialog != null)
                dialog.dismiss();

            // initModel returns at once when not logged in, so calling it here is harmless for
            // logged-out users.
            initModel();

            String userStaInfo = SpUtil.getUserStaInfo(this);
            if(!TextUtils.isEmpty(userStaInfo)){
                StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
                String name = staInfoBean.getName();
                initExtraProduct(name);

            }

            initLocation();

        }
    }

    /**
     * 获取用户产品
      * @param name
     */
    private void initExtraProduct(String name) {
        // Looks up extra products by station name. The list is stored as JSON only when it is
        // non-empty, so an empty answer keeps the earlier copy.
        RetrofitUtil.getService(UserService.class).findByCatalogLike(name).enqueue(new DefaultCallBack<List<UserExtraModelBean>>() {
            @Override
            protected void onSuccess(List<UserExtraModelBean> data) {
                if(data!=null&&data.size()>0){
                    String s = new Gson().toJson(data);
                    SpUtil.saveExtraModel(WelcomeActivity.this, s);
                }
            }
        });

    }

    /**
     * Fetches the user's modules, sorts them and their children by their sort value, and saves the
     * JSON only when it differs from the stored string.
     */
    private void initModel() {
        if (!SpUtil.isLogin(this)) return;

        String model = SpUtil.getModel(this);
        Log.d(TAG, "initModel: "+model);
        String userId = SpUtil.getUserId(this);
        Call<RestResult<List<ModelBean>>> call = RetrofitUtil.getService(UserService.class).getUserModel(userId);
        Log.e(TAG, call.request().url().toString() );
        call.enqueue(new DefaultCallBack<RestResult<List<ModelBean>>>() {
            @Override
            protected void onSuccess(RestResult<List<ModelBean>> Data) {
                if (Data != null) {
                    List<ModelBean> data = Data.getResultData();
                    if (data != null && data.size() > 0) {

                        // Sorting is ascending by sort value; for example 3, 1, 2 becomes 1, 2, 3.
                        // The fixed order means the same modules in a different order produce
                        // identical JSON.
                        Collections.sort(data, new Comparator<ModelBean>() {
                            @Override
                            public int compare(ModelBean o1, ModelBean o2) {
                                return o1.getSort()-o2.getSort();
                            }
                        });
                        for (ModelBean bean : data) {
                            Collections.sort(bean.getChildren(), new Comparator<ChildrenBean>() {
                                @Override
                                public int compare(ChildrenBean o1, ChildrenBean o2) {
                                    return o1.getSort()-o2.getSort();
                                }
                            });
                        }
                        Gson gson = new Gson();
                        String json = gson.toJson(data);

                        // The comparison is a plain string equality with the JSON read before the
                        // request, so any change in field values triggers a save.
                        if(model.equals(json)){
                            Log.d(TAG, "onSuccess: 模块没有变化");
                        }else {
                            Log.d(TAG, "onSuccess: 模块不一致了");
                            SpUtil.saveModel(WelcomeActivity.this,json);
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Pending ticks and queued runnables are removed first, so no routing or tick runs after
        // destruction; the location service is stopped and destroyed, and the dialog is dismissed.
        handler.removeMessages(1);
        handler.removeCallbacks(runnable);
        if (service != null) {
            service.stop();
            service.destroy();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (service != null) {
            service.stop();
        }
        // Unregisters only when the receiver was created, which happens only after location
        // permission was held.
        if (networkChange != null) unregisterReceiver(networkChange);
        super.onDestroy();
    }

}
