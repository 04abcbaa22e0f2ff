/*
 * Shows a sequence of satellite cloud images on a map and plays them back as an animation. A
 * search sends the chosen satellite, product and frame count to `TileService`. `loadImg` then
 * fetches each image URL with Glide into the shared `bitmaps` array. Once every slot is filled, it
 * builds a `PlayerAssistor` whose `playFrame` puts one bitmap on a single ground overlay and
 * updates the seek bar, counter and title. The play, previous, next, seek and drawer controls all
 * work through that player and the shared `progress`, `size` and `length` fields. Separately,
 * white station boundary lines are drawn, and some station names also trigger a district search
 * that adds red outlines.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.tile.SateResponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapSatelliteActivity extends AppCompatActivity implements
        DistrictSearch.OnDistrictSearchListener {

    private MapView mapView;
    private static final String TAG = "SatelliteActivity";
    /**
     * Formats each frame's timestamp for the title as year, month, day, hour and minute with
     * Chinese unit characters. It is a static instance shared by every instance of the activity.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private RadioGroup actionTab;
    private RadioGroup pageTab;
    /**
     * Number of frames asked for per search. The page tab overwrites it from its button tags.
     */
    private int IMAGE_COUNT = 10;
    private LinearLayout llDivider;
    /**
     * `sateIndex` indexes this array, and the search button compares the selected entry against
     * these exact strings to pick which product field to send. The `sateName` listener must assign
     * indexes in this same order: 0 FY2E, 1 FY2H, 2 FY4A_GIS, 3 H8.
     */
    private String[] sateArray = {"FY2E", "FY2H", "FY4A_GIS", "H8"};
    private String[] fy2eProduct = {"3D", "IR1", "IR2", "IR4", "W", "VIS", "Pic"};
    private String[] fy2hProduct = {"IR1", "IR2", "IR3", "IR4", "VIS"};
    private String[] fy4aProduct = {"IR1", "IR", "W", "VIS"};
    private String[] h8Product = {"IR", "W", "VIS"};
    /**
     * These four fields hold the current product code for each satellite. They start from the
     * arrays above and are replaced by the checked radio button's tag in the matching listener.
     */
    private String fy2Product = fy2eProduct[0];
    private String fy2hProductStr = fy2hProduct[0];
    private String fy4Product = fy4aProduct[1];
    private String h8 = h8Product[0];
    /**
     * Starts at 2, so the first search in `onCreate` asks for FY4A_GIS with `fy4Product`, which is
     * "IR".
     */
    private int sateIndex = 2;
    private MultiLineRadioGroup sateFy2, sateFy2h, sateFy4;
    private RadioGroup sateH8;
    private RadioGroup sateName;
    private RadioGroup dividerTab;
    private DrawerLayout menuLayout;
    private ImageView ivPrev, ivNext;
    private Button btnSearch;
    private Switch playerLoopSwitch;
    private FloatingActionButton ivBack, btnMenu;
    private Button playButton;
    private SeekBar seekBar;
    private TextView tvProgress;
    private ImageView ivColorImg;
    private ImageView cbLocation;
    private ImageView ivMyPosition;
    private TextView tvDownload;
    private TextView tvTitle;
    /**
     * Glide targets for the batch being loaded, kept so that cancelling the progress dialog can
     * clear them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per frame of the current batch, filled in reverse server order. Setting it to null
     * marks the batch as abandoned, and the Glide callbacks check for that.
     */
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;
    /**
     * The seek-bar percentage of the frame shown last, written by `playFrame`. The previous and
     * next buttons and the play button compare it with 0 or with the last frame's percentage.
     */
    private int progress = 0;
    /**
     * `size` and `length` are both set to the frame count of the latest response. The progress
     * arithmetic divides by `length`, so it relies on a batch having been loaded.
     */
    private int size;
    private int length;
    /**
     * The single ground overlay that every frame of the current batch is drawn into. It is removed
     * and recreated at the start of each `loadImg`.
     */
    private GroundOverlay gol;
    private TileService tileService;
    /**
     * Holds the latest Retrofit call, so that both the dialog's cancel handler and `onDestroy`
     * cancel the most recent request.
     */
    private Call<PageResult<SateResponse>> callback;
    private ProgressDialog dialog;
    private PageResult<SateResponse> sates = null;
    /**
     * Frame delay in milliseconds. It is kept here so that a player created later starts with
     * whatever speed the action tab last selected.
     */
    private long delayTime = 500L;
    private boolean isLoop = false;
    private AMap aMap;
    private String mUserCity = "";//用户所属站点名称
    /**
     * Order is south latitude, west longitude, north latitude, east longitude, matching the
     * parameters of `getRadarBound`.
     */
    private float[] china = {15F, 70F, 55F, 140F};//中国范围
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private ImageView iv_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_map_activity_sate);
        mapView = findViewById(R.id.map_view);
        //初始化地图
        mapView.onCreate(savedInstanceState);
        // Obtains the `AMap` only after `mapView.onCreate` has run with the saved state.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Created before the district search starts, because `onDistrictSearched` adds to this
        // list.
        searchPolylines = new ArrayList<>();
        // 设置地图属性
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//设置地图旋转
        uiSettings.setTiltGesturesEnabled(false);//设置地图倾斜
        uiSettings.setZoomControlsEnabled(false);//设置地图缩放控件
        uiSettings.setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示
        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);//设置指北针（默认显示，不显示false）

        //设置定位图标样式
        myLocationStyle = new MyLocationStyle();
        // `LOCATION_TYPE_SHOW` only draws the location dot and does not move the camera to it.
        // Camera placement is done in `loadImg` instead.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);//显示我的位置（默认不显示）
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        pageTab = findViewById(R.id.page_tab);
        llDivider = findViewById(R.id.ll_divider);
        sateFy2 = findViewById(R.id.rg_sate_fy2);
        sateFy2h = findViewById(R.id.rg_sate_fy2h);
        sateFy4 = findViewById(R.id.rg_sate_fy4);
        sateH8 = findViewById(R.id.rg_sate_h8);
        sateName = findViewById(R.id.rg_sate_name);
        dividerTab = findViewById(R.id.divider_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        btnSearch = findViewById(R.id.btn_search);
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);
        ivColorImg = findViewById(R.id.iv_color_img);
        ivMyPosition = findViewById(R.id.iv_my_position);
        tvDownload = findViewById(R.id.tv_download);
        tvTitle = findViewById(R.id.tv_title);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a screenshot through `MyCollectionUtil`, using the current title text,
                // which includes the frame time.
                MyCollectionUtil.takeScreenShot(MapSatelliteActivity.this, tvTitle.getText().toString());
            }
        });
        //设置播放按钮事件
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first batch finishes loading there is no player, so taps are ignored.
                if (playerAssistor == null) {
                    return;
                }

                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    // The progress is compared with the value playFrame stores for the last frame.
                    // Playback therefore restarts from the first frame instead of starting at the
                    // end.
                    if (progress == (int) Math.round((size - 1) * 100.0 / length)) {
                        playerAssistor.first();
                    }
                    playerAssistor.play();
                }
            }
        });
        //监听进度条改变事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The `fromUser` check matters because `playFrame` also calls `setProgress`.
                // Without it, each programmatic update would feed back into `slide`.
                if (playerAssistor != null && fromUser) {
                    // Maps the 0–100 bar back to a frame index using the loaded frame count.
                    // Progress 45 with 10 frames gives 4.5, which Math.round turns into 5.
                    int i = Math.min((int) Math.round(progress * length / 100.0), length - 1);
                    Log.d(TAG, "onProgressChanged: " + i);
                    playerAssistor.slide(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each speed button's tag must be a numeric string, because `Long.parseLong`
                // throws on anything else. An existing player gets the new delay at once, and
                // later players read it from `delayTime`.
                View rb = findViewById(checkedId);
                String tag = (String) rb.getTag();
                delayTime = Long.parseLong(tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });

        sateName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching satellites always hides the colour legend. Only some FY4A product
                // buttons show it again.
                ivColorImg.setVisibility(View.INVISIBLE);
                // Only the product group for the chosen satellite stays visible. `sateIndex` is
                // set to the matching `sateArray` position for the next search.
                switch (checkedId) {
                    case R.id.rb_sate_fy2:
                        sateFy2.setVisibility(View.VISIBLE);
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 0;
                        break;
                    case R.id.rb_sate_fy2h:
                        sateFy2.setVisibility(View.GONE);
                        sateFy2h.setVisibility(View.VISIBLE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 1;
                        break;
                    case R.id.rb_sate_fy4:
                        sateIndex = 2;
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.VISIBLE);
                        sateFy2.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        break;
                    case R.id.rb_sate_h8:
                        sateIndex = 3;
                        sateFy2h.setVisibility(View.GONE);
                        sateH8.setVisibility(View.VISIBLE);
                        sateFy4.setVisibility(View.GONE);
                        sateFy2.setVisibility(View.GONE);
                        break;
                }
            }
        });
        sateFy2.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View rb = findViewById(checkedId);
                // Stores the tag, not the button text, as the product code sent to the server.
                fy2Product = (String) rb.getTag();
            }
        });
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Centres the map on the location held in `AppGlobal`, not on the map's own
                // location fix.
                AppLocation location = AppGlobal.getInstance().getLocation();
                CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLat(), location.getLon()));
                aMap.animateCamera(update);
            }
        });
        sateFy2h.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View rb = findViewById(checkedId);
                fy2hProductStr = (String) rb.getTag();
            }
        });
        sateFy4.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View rb = findViewById(checkedId);
                // The tag becomes the product code, and some product buttons also show their
                // legend image.
                fy4Product = (String) rb.getTag();
                switch (checkedId) {
                    case R.id.rb_new_CTH:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_cth);
                        break;
                    case R.id.rb_new_CTP:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_ctp);
                        break;
                    case R.id.rb_new_CLT:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clt);
                        break;
                    case R.id.rb_new_CLP:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clp);
                        break;
                    case R.id.rb_new_CLM:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clm);
                        break;
                    case R.id.rb_new_CTT:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_ctt);
                        break;
                    case R.id.rb_new_FOG:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_fog);
                        break;
                    case R.id.rb_new_QPE:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_qpe);
                        break;
                    case R.id.rb_new_DSD:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_dsd);
                        break;
                    // Any other FY4A product has no legend, so the image is hidden.
                    default:
                        ivColorImg.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb = findViewById(checkedId);
                // The tag is parsed as milliseconds and handed to the player's sleep setting.
                // Unlike the speed tab, this value is not stored for players created later.
                long tag = Long.parseLong((String) rb.getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(tag);
                }
            }
        });
        sateH8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb = findViewById(checkedId);
                h8 = (String) rb.getTag();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // A progress of 0 means frame 0 is showing, so there is nothing before it.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // This is the same last-frame test as the play button: with 10 frames,
                    // index 9 gives progress 90.
                    if (progress == (int) Math.round((size - 1) * 100.0 / length)) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Like the other tabs, this one reads its value from the checked button's tag,
                // here parsed as an int.
                View rb = findViewById(checkedId);
                String tag = (String) rb.getTag();
                // The new count is used by the next search.
                IMAGE_COUNT = Integer.parseInt(tag);
            }
        });
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, the next arrow and the menu button are hidden. They
                // reappear when the drawer closes.
                ivNext.setVisibility(View.GONE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picks the product field that belongs to the selected satellite. A new search
                // always starts at frame index 0 with the current `IMAGE_COUNT`.
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                } else if ("H8".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is anchored on the right, so open and close both use `Gravity.RIGHT`.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also stored in `isLoop`, so a player built for the next batch gets the same loop
                // setting. The divider row is shown only while looping is on.
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the user-position dot by flipping `showLocation` and re-applying the
                // same `MyLocationStyle` to the map. The `iv_location` view is shown or hidden to
                // match.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        // The station JSON from `SpUtil` gives the user's station name. An empty or unparsable
        // result leaves `mUserCity` empty, so only the default boundary is drawn.
        String userInfo = SpUtil.getUserStaInfo(this);//获取用户站点信息
        if (TextUtils.isEmpty(userInfo)) {
            mUserCity = "";
        } else {
            StaInfoBean bean = new Gson().fromJson(userInfo, StaInfoBean.class);
            if (bean != null) {
                mUserCity = bean.getName();
            } else {
                mUserCity = "";
            }
        }
        // Each branch draws the station boundary and then starts an asynchronous district search
        // whose result arrives in `onDistrictSearched`. The first branch searches a fixed keyword,
        // and the other two search the full station name. An `AMapException` only stops the
        // search, not the boundary drawing.
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            showCityBoundary(true);
            DistrictSearch districtSearch = null;
            try {
                districtSearch = new DistrictSearch(this);
                districtSearch.setOnDistrictSearchListener(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords("江夏");
                query.setShowBoundary(true);
                // 设置查询行政区
                districtSearch.setQuery(query);
                // 开始异步搜索行政区
                districtSearch.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else if (!mUserCity.isEmpty() && mUserCity.contains("咸宁")) {
            showCityBoundary(true);
            DistrictSearch districtSearch = null;
            try {
                districtSearch = new DistrictSearch(this);
                districtSearch.setOnDistrictSearchListener(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);
                query.setShowBoundary(true);
                // 设置查询行政区
                districtSearch.setQuery(query);
                // 开始异步搜索行政区
                districtSearch.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else if (!mUserCity.isEmpty() && mUserCity.contains("黄陂")) {
            showCityBoundary(true);
            DistrictSearch districtSearch = null;
            try {
                districtSearch = new DistrictSearch(this);
                districtSearch.setOnDistrictSearchListener(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);
                query.setShowBoundary(true);
                // 设置查询行政区
                districtSearch.setQuery(query);
                // 开始异步搜索行政区
                districtSearch.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else {
            // With no matching station name, only the white station boundary is drawn and no
            // district search runs.
            showCityBoundary(true);
        }
        //第一次加载时需要加载云图
        requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);

    }

    /**
     * Red district outlines returned by the district search. They are only ever added to.
     */
    private List<Polyline> searchPolylines;

    /**
     * 加载卫星云图数据
     *
     * @param start   起始帧索引
     * @param count   获取数量
     * @param sate    卫星类型
     * @param product 卫星产品（云图类型）
     */
    private void requestSateProduct(int start, int count, String sate, String product) {
        if (playerAssistor != null) {
            playerAssistor.stop();
            ivNext.setVisibility(View.GONE);
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.listSate(start, count, sate, product);
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                if (response.isSuccessful()) {
                    sates = response.body();
                    // Keeps the whole response in `sates`, then loads images only when the content
                    // list has at least one entry.
                    final List<SateResponse> contentList = sates.getContent();
                    if (contentList != null && contentList.size() > 0) {
                        loadImg(contentList);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }

    /**
     * Loads every image of a batch before any playback. It shows a progress dialog, places an
     * empty overlay over the `china` bounds and centres the camera. It then starts one Glide load
     * per frame. The player is built only when the last bitmap arrives.
     */
    private void loadImg(final List<SateResponse> contentList) {
        // Removes the previous batch's overlay so that only one is on the map.
        if (gol != null) {
            gol.remove();
        }
        size = contentList.size();

        if (contentList == null || contentList.size() <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        length = contentList.size();

        dialog = new ProgressDialog(MapSatelliteActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        // Cancelling the dialog clears the pending Glide targets, cancels the request and
        // abandons this batch.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                if (targets != null) {
                    for (SimpleTarget<Bitmap> target : targets) {
                        Glide.with(MapSatelliteActivity.this).clear(target);
                    }
                }

                if (callback != null) {
                    callback.cancel();
                }

                // Nulling the array makes any image that still arrives return early, so the player
                // is never built for a cancelled batch.
                bitmaps = null;
            }
        });
        dialog.show();
        // The target list and bitmap array are replaced for each batch, sized from the frame
        // count.
        targets = new ArrayList<>();

        bitmaps = new Bitmap[size];

        // The overlay has bounds but no image yet. `playFrame` sets its image frame by frame.
        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions().
                positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]));
        gol = aMap.addGroundOverlay(groundOverlayOptions);

        // The camera is first centred on the latitude 35, longitude 105 point, then moved again to
        // either the map's location fix or the `AppGlobal` location at zoom 6.2.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(35, 105)));
        Location myLocation = aMap.getMyLocation();
        if (myLocation != null) {//有定位结果时以定位点为中心
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 6.2f, 0, 0)));
        } else {//没有定位时以手动选择的位置为中心
            AppLocation location1 = AppGlobal.getInstance().getLocation();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(location1.getLat(), location1.getLon()), 6.2f, 0, 0)));
        }

        // `i` walks the response from its last entry down, while `count` counts up. The entry at
        // response index `size - 1` therefore fills `bitmaps[0]`. With 10 entries, `bitmaps[9]`
        // holds response index 0.
        int count = 0;
        for (int i = contentList.size() - 1; i >= 0; i--) {
            String imageUrl = contentList.get(i).getImageUrl();
            Log.d(TAG, "ImageUrl: " + imageUrl);
            // These copies exist because the anonymous callback can only capture effectively final
            // locals. `finalCount` fixes the slot this load writes into.
            final int finalSize = size;
            final int finalCount = count;
            // Each URL is requested as a bitmap with full disk caching. The target is kept so that
            // cancelling can clear it.
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // 加载已被取消
                            if (bitmaps == null) {
                                return;
                            }
                            // Images may arrive in any order. Each one writes only its own slot,
                            // and the dialog shows how many slots are non-null so far.
                            bitmaps[finalCount] = resource;
                            dialog.setProgress(getCachedCount(bitmaps, size));
                            // Only the callback that fills the final empty slot sees `loadAll`
                            // true. That callback dismisses the dialog and builds the player.
                            if (loadAll()) {
                                dialog.dismiss();
                                try {

                                    // The player is created paused, with the current delay and
                                    // loop settings and one step per loaded frame.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    option.setAutoStart(false);
                                    option.setDelay(delayTime);
                                    option.setLoop(isLoop);

                                    // `playFrame` is overridden to draw one frame. Indexes at or
                                    // past `finalSize` stop the player, negative ones are ignored,
                                    // and a slot that is null after cancelling is skipped.
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int frame) {
                                            if (frame >= finalSize) {

                                                playerAssistor.stop();

                                            } else if (frame < 0) {
                                                return;
                                            } else {
                                                if (bitmaps == null || bitmaps[frame] == null) {
                                                    return;
                                                }
                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                // Stores the frame as a 0–100 percentage for the
                                                // seek bar. With length 10, frame 3 gives 30 and
                                                // frame 9 gives 90. The next and play handlers
                                                // compare this value with the last frame's value.
                                                progress = (int) Math.round(frame * 100.0 / length);
                                                seekBar.setProgress(progress);
                                                tvProgress.setText((frame + 1) + "/" + length);
                                                // Because `bitmaps` is reversed, frame `f` takes its
                                                // time from response index `length - 1 - f`. With 10
                                                // frames, frame 0 shows the time of response index
                                                // 9.
                                                tvTitle.setText("卫星云图\n" +
                                                        sdf.format(new Date(contentList.get(length - 1 - frame).getDt())) + " BJT");
                                            }
                                        }
                                    };

                                    // Asks the player for its last frame, which is response index
                                    // 0. The failure handling only prints the stack trace, so
                                    // playback controls stay inactive if building the player
                                    // throws.
                                    playerAssistor.last();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Counts the non-null slots among the first `size` entries, for the
                        // dialog's progress value.
                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            int count = 0;
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] != null) {
                                    count++;
                                }
                            }
                            return count;
                        }

                        /**
                         * 判断图片是否全部加载完成
                         * @return 是：true
                         */
                        private boolean loadAll() {
                            // Checks the shared `bitmaps` field up to the frame count captured for
                            // this batch.
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
            targets.add(target);
            count++;
        }
    }

    /**
     * 播放器监听
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.GONE);
            ivPrev.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onSlide(int image) {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFrame(int frame) {

        }
    }

    /**
     * The map view must get the activity's pause and resume calls to manage its own rendering.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Playback stops whenever the activity is no longer visible. It does not resume on its own
     * when the activity returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    /**
     * 获取云图覆盖范围
     *
     * @param southLat 南边界纬度
     * @param westLon  西边界经度
     * @param northLat 北边界纬度
     * @param eastLon  东边界经度
     * @return 包含卫星云图四个角的经纬度范围。
     */
    private LatLngBounds getRadarBound(float southLat, float westLon, float northLat, float eastLon) {
        return new LatLngBounds(new LatLng(southLat, westLon), new LatLng(northLat, eastLon));
    }

    /**
     * The player is stopped before the activity is torn down, and any pending request is
     * cancelled. The map view is destroyed last.
     */
    @Override
    protected void onDestroy() {
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        mapView.onDestroy();

    }

    /**
     * White boundary lines built from the application's station city data. They are created once
     * and afterwards only shown or hidden.
     */
    private List<Polyline> cityPolylines;//与当前城市对应的站区边界

    /**
     * 显示或隐藏当前城市站区边界，首次显示时创建边界线
     */
    private void showCityBoundary(boolean isShow) {
        if (isShow) {
            if (cityPolylines == null || cityPolylines.size() == 0) {
                cityPolylines = new ArrayList<>();
                List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < bounds.size(); i++) {
                    List<LatLon> boundBeanList = bounds.get(i);
                    List<LatLng> latLngsList = new ArrayList<>();
                    for (int j = 0; j < boundBeanList.size(); j++) {
                        latLngsList.add(new LatLng(boundBeanList.get(j).getLat(), boundBeanList.get(j).getLon()));
                    }
                    PolylineOptions options = new PolylineOptions().
                            width(3).addAll(latLngsList).color(Color.WHITE);
                    options.zIndex(99.0f);
                    Polyline polyline = aMap.addPolyline(options);
                    cityPolylines.add(polyline);
                }
            } else if (cityPolylines != null && cityPolylines.size() > 0) {
                for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                    cityPolylines.get(i).setVisible(isShow);
                }
            }
        } else {
            if (cityPolylines != null && cityPolylines.size() > 0) {
                for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                    cityPolylines.get(i).setVisible(isShow);
                }
            }
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult result) {
        // Returns early on an empty result or a district with no boundary. Only the first district
        // in the result is drawn.
        if (result == null || result.getDistrict() == null || result.getDistrict().isEmpty()) {
            return;
        }
        DistrictItem districtItem = result.getDistrict().get(0);
        String[] polyStr = districtItem.districtBoundary();
        if (polyStr == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int i = 0;
        // Each boundary string becomes one red polyline of width 5 at z-index 100, which draws it
        // above the white station lines at 99.
        for (String lineStr : polyStr) {
            i++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + lineStr.toString());
            List<LatLng> polylines = getPolylineFromString(lineStr);
            PolylineOptions options = new PolylineOptions().addAll(polylines).width(5).color(Color.RED);
            options.zIndex(100.0F);
            Polyline polyline = aMap.addPolyline(options);
            polyline.setVisible(true);
            searchPolylines.add(polyline);
            for (LatLng latLng : polylines) {
                builder.include(latLng);
            }
        }

        Log.d(TAG, "onDistrictSearched:count= " + i);
    }

    /**
     * Parses one boundary string made of `;`-separated `lon,lat` pairs. The first number is
     * longitude and the second is latitude. For example, "114.3,30.5" gives `LatLng(30.5, 114.3)`.
     * A pair without a comma or with a non-numeric part throws.
     */
    private List<LatLng> getPolylineFromString(String lineStr) {
        List<LatLng> polylines = new ArrayList<>();

        String[] latLngs = lineStr.split(";");//121.01249,31.694725;121.031746,31.682379
        for (int j = 0; j < latLngs.length; j++) {
            String latLon = latLngs[j];
            String[] split = latLon.split(",");
            double lat = Double.parseDouble(split[1]);
            double lon = Double.parseDouble(split[0]);
            polylines.add(new LatLng(lat, lon));
        }

        return polylines;
    }
}
