/*
 * Fetches pages of analysis image records from TileService and plays them as a frame animation. In
 * map mode the frames are drawn as a ground overlay stretched over a fixed lat/lon box on the map;
 * in image mode they are shown as plain images in a zoomable PhotoView. Product choices in the
 * side drawer call requestData (map mode, which also swaps the color legend) or requestImgData
 * (image mode). Each request first stops the player and cancels the previous Retrofit call, its
 * Glide loads and its progress dialog. Once every bitmap of a batch has arrived, a PlayerAssistor
 * is built whose playFrame draws the frame and syncs the seek bar, counter and subtitle. The
 * playback buttons, seek bar, speed, pause and loop controls all drive that shared player.
 */
package com.fensarel.nwapp_wh.army;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArmyAnalysisActivity extends AppCompatActivity {
    private static final String TAG = "ArmyAnalysisActivity";
    /**
     * Maps a region key to a box ordered {south lat, west lon, north lat, east lon}, matching the
     * order of getRadarBound's parameters. Only the entry filled in the static block exists, and
     * region is looked up in it directly, so an unknown key would yield null.
     */
    private static Map<String, float[]> lonlatMap = new HashMap<>();
    private PlayerAssistor playerAssistor = null;
    /**
     * One slot per frame of the current batch, filled by Glide callbacks in arrival order. A null
     * slot means that image has not arrived yet; the player is built only when no slot is null.
     * Set to null whenever a new request or a cancel discards the batch.
     */
    private Bitmap[] bitmaps;
    /**
     * Glide targets of the current batch, kept so cancelPendingLoads can clear them and onDestroy
     * can notify them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * heightType and height are parallel arrays indexed by the spinner position: position 4 sends
     * "cloudcover_500" to the server and shows "500" in the title. Their order must stay in step.
     */
    private String[] heightType = {"cloudcover_1000", "cloudcover_1500", "cloudcover_2000", "cloudcover_3000", "cloudcover_500"};
    private String[] height = {"1000", "1500", "2000", "3000", "500"};
    /**
     * Page size sent with every request, replaced from a pageTab tag. PAGE is never changed in
     * this class, so only page 0 is requested.
     */
    private int SIZE = 10;
    private int PAGE = 0;
    private TextView tvProgress;
    private TextView tvSubTitle;
    private TextView tvTitle;
    private TextView tvDownload;
    private ProgressDialog dialog;
    private SeekBar seekBar;
    private Button btnPlay;
    /**
     * The in-flight Retrofit call, held so the next request and onDestroy can cancel it.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Current frame as a rounded percentage (0–100), written by playFrame and converted back to a
     * frame index by the play and next handlers.
     */
    private int progress;
    private UiSettings mUiSettings;
    private MapView mapView;
    private AMap aMap;
    /**
     * Overlay that shows the current frame on the map. requestData removes it and creates a new
     * one for each non-empty response; the overlay has no image until playFrame sets one.
     */
    private GroundOverlay gol;
    /**
     * Key into lonlatMap that picks the overlay box and the camera center.
     */
    private String region = "hb";
    private DrawerLayout drawerMenu;
    private LinearLayout llPlayOptions;
    private RadioGroup speedTab;
    private ImageView ivPrev;
    private ImageView ivNext;
    private LinearLayout llDivider;
    private RadioGroup dividerTab;
    /**
     * Milliseconds per frame, taken from the speedTab tag and copied into each new map-mode
     * player.
     */
    private long delayTime = 500;
    private RadioGroup pageTab;
    private Button btnSearch;
    private FrameLayout ivColor;
    private MultiLineRadioGroup rgArmyProduct;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private Switch playerLoopSwitch;
    /**
     * Mirrors the loop switch so a player built later starts with the same setting. sleepTime is
     * the companion pause value, shown and set only through the divider controls that appear while
     * looping is on.
     */
    private boolean isLoop = false;
    private long sleepTime = 1000;
    /**
     * Frame count of the last non-empty map-mode response. The map-mode playFrame reads it;
     * loadImage uses its own local of the same name.
     */
    private int length;
    private LinearLayout llPageOptions;
    private LinearLayout llBottomControl;
    private LoadingView loadingView;
    private RadioGroup rgCloud;
    private RadioGroup rgVisibility;
    private RadioGroup rgTempHumPrs;
    private RadioGroup rg3Dimensional;
    private RadioGroup rgRain;
    private NiceSpinner spHeight;
    private PhotoView pvView;

    static {
        // With these values the overlay spans 28.5–33.9 N and 108.35–116.45 E, and the camera
        // later centers on (31.2, 112.4).
        lonlatMap.put("hb", new float[]{28.5f, 108.35f, 33.9f, 116.45f});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are bound before the map is touched. The MapView must receive
        // onCreate(savedInstanceState) before getMap and the UiSettings calls below.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.army_activity_analysis);

        initView();
        setListener();

        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        //隐藏旋转角度手势
        mUiSettings.setRotateGesturesEnabled(false);
        //预览倾角手势
        mUiSettings.setTiltGesturesEnabled(false);
        //缩放按钮显示
        mUiSettings.setZoomControlsEnabled(false);
        //我的位置按钮显示
        mUiSettings.setMyLocationButtonEnabled(false);
        //设置地图上显示的logo显示的位置
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // Sets the zoom first; the later newLatLng move only recenters, so zoom 5.7 is kept.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(5.7f);
        aMap.moveCamera(cu);

        aMap.showBuildings(false);
        //隐藏指南针
        aMap.getUiSettings().setCompassEnabled(false);

        //定位自己的位置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Provisional center. A successful map-mode response moves the camera again, to the middle
        // of the region box.
        LatLng latLngs = new LatLng(31.09, 112.6);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLngs));

        // Initial load uses the tag of the button checked in rgCloud. The layout must preselect
        // one: with none checked the id is -1 and no RadioButton is found.
        requestData((String) ((RadioButton) findViewById(rgCloud.getCheckedRadioButtonId())).getTag(), PAGE, SIZE);

        // 行政区划信息
        showCityBoundary();
    }

    /**
     * Binds every view field. Must run before setListener, which attaches handlers to these
     * fields. tvSubTitle receives the frame time and tvTitle the product name.
     */
    protected void initView() {
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        seekBar = findViewById(R.id.seekBar_radar);
        btnPlay = findViewById(R.id.btn_play_radar);
        tvSubTitle = findViewById(R.id.tv_title);
        tvTitle = findViewById(R.id.title);
        tvTitle.setText("实况分析(" + "云底高" + ")");
        drawerMenu = findViewById(R.id.drawer_menu);
        speedTab = findViewById(R.id.speed_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        pageTab = findViewById(R.id.page_tab);
        btnSearch = findViewById(R.id.btn_search);
        ivColor = findViewById(R.id.iv_color);
        rgArmyProduct = findViewById(R.id.rg_army_product);
        tvProgress = findViewById(R.id.tv_progress);
        tvDownload = findViewById(R.id.tv_download);
        // The download link starts hidden, but its click handler is still registered below.
        tvDownload.setVisibility(View.INVISIBLE);
        llPlayOptions = findViewById(R.id.ll_play_option);
        llPageOptions = findViewById(R.id.ll_page_options);
        llBottomControl = findViewById(R.id.fullscreen_content_controls);
        rgCloud = findViewById(R.id.rg_cloud);
        rgVisibility = findViewById(R.id.rg_visibility);
        rgTempHumPrs = findViewById(R.id.rg_temp_hum_prs);
        rg3Dimensional = findViewById(R.id.rg_3_dimensional);
        rgRain = findViewById(R.id.rg_rain);
        spHeight = findViewById(R.id.sp_height);
        pvView = findViewById(R.id.pv_photo_view);
    }

    protected void setListener() {
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the 3D group is visible the content is in the PhotoView, so the whole
                // screen is captured. Otherwise the map API's own screenshot is saved. Both
                // captures are named after the current title.
                if (rg3Dimensional.getVisibility() == View.VISIBLE) {
                    MyCollectionUtil.takeScreenShot(ArmyAnalysisActivity.this, tvTitle.getText().toString());
                } else {
                    MyCollectionUtil.saveMapScreenShot(ArmyAnalysisActivity.this, aMap, tvTitle.getText().toString());
                }
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping play while already playing pauses. Tapping play from a pause converts
                // progress back to a frame and rewinds when it is the last one. With 10 frames the
                // last frame stores round(9*100/10)=90, and round(90*10/100)=9 equals total-1, so
                // first() runs before play().
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        int total = playerAssistor.getSettings().getLength();
                        if ((int) Math.round((double) progress * total / 100.0) == total - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (playerAssistor != null) {
                    // Only user drags move the player. playFrame's own setProgress arrives with
                    // fromUser false, so it does not feed back into slide. A drag to 55 with 10
                    // frames gives round(5.5)=6, and 100 gives 10, one past the last index.
                    if (b) {
                        int frame = (int) Math.round((double) i * playerAssistor.getSettings().getLength() / 100.0);
                        Log.d(TAG, "onProgressChanged: " + frame);
                        playerAssistor.slide(frame);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rgArmyProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Each branch shows exactly one sub-option group. The first four branches show the
                // map and hide the PhotoView; any other id, including the 3D product, does the
                // reverse. The cloud branch issues no request, and data comes from rgCloud changes
                // instead. The literal product codes used here are the ones requestData matches
                // when choosing a legend.
                if (checkedId == R.id.rb_cloud) {
                    rgCloud.setVisibility(View.VISIBLE);
                    rgVisibility.setVisibility(View.GONE);
                    rgTempHumPrs.setVisibility(View.GONE);
                    rgRain.setVisibility(View.GONE);
                    rg3Dimensional.setVisibility(View.GONE);

                    mapView.setVisibility(View.VISIBLE);
                    pvView.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_visibility) {
                    rgCloud.setVisibility(View.GONE);
                    rgVisibility.setVisibility(View.VISIBLE);
                    rgTempHumPrs.setVisibility(View.GONE);
                    rgRain.setVisibility(View.GONE);
                    rg3Dimensional.setVisibility(View.GONE);

                    mapView.setVisibility(View.VISIBLE);
                    pvView.setVisibility(View.GONE);
                    requestData("Visibility", PAGE, SIZE);
                } else if (checkedId == R.id.rb_temp_hum_prs) {
                    rgCloud.setVisibility(View.GONE);
                    rgVisibility.setVisibility(View.GONE);
                    rgTempHumPrs.setVisibility(View.VISIBLE);
                    rgRain.setVisibility(View.GONE);
                    rg3Dimensional.setVisibility(View.GONE);

                    mapView.setVisibility(View.VISIBLE);
                    pvView.setVisibility(View.GONE);
                    requestData("ts", PAGE, SIZE);
                } else if (checkedId == R.id.rb_rain) {
                    rgCloud.setVisibility(View.GONE);
                    rgVisibility.setVisibility(View.GONE);
                    rgTempHumPrs.setVisibility(View.GONE);
                    rgRain.setVisibility(View.VISIBLE);
                    rg3Dimensional.setVisibility(View.GONE);

                    mapView.setVisibility(View.VISIBLE);
                    pvView.setVisibility(View.GONE);
                    requestData("r01", PAGE, SIZE);
                } else {
                    rgCloud.setVisibility(View.GONE);
                    rgVisibility.setVisibility(View.GONE);
                    rgTempHumPrs.setVisibility(View.GONE);
                    rgRain.setVisibility(View.GONE);
                    rg3Dimensional.setVisibility(View.VISIBLE);

                    mapView.setVisibility(View.GONE);
                    pvView.setVisibility(View.VISIBLE);
                    // The 3D product uses the image path, so the result lands in the PhotoView
                    // rather than on a map overlay.
                    requestImgData("cloudbaseheight", PAGE, SIZE);
                }
            }
        });
        rgCloud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio button tag is the product code sent to the server, and its text
                // becomes the title.
                RadioButton rb = group.findViewById(checkedId);
                String type = (String) rb.getTag();
                String text = rb.getText().toString();
                tvTitle.setText("实况分析(" + text + ")");
                requestData(type, PAGE, SIZE);
            }
        });
        rgTempHumPrs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                String type = (String) rb.getTag();
                String text = rb.getText().toString();
                tvTitle.setText("实况分析(" + text + ")");
                requestData(type, PAGE, SIZE);
            }
        });
        rg3Dimensional.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cloud cover needs a height, so the spinner is repopulated and the first height
                // is requested right away. Every other 3D option hides the spinner and uses its
                // button tag.
                if (checkedId == R.id.rb_cloud_cover) {
                    findViewById(R.id.ll_cloud_cover).setVisibility(View.VISIBLE);
                    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(ArmyAnalysisActivity.this,
                            R.layout.spinner_layout, height);
                    spHeight.setAdapter(mAdapter);
                    String type = heightType[0];
                    String text = height[0];
                    tvTitle.setText("实况分析(" + "云覆盖 " + text + ")");
                    requestImgData(type, PAGE, SIZE);
                } else {
                    findViewById(R.id.ll_cloud_cover).setVisibility(View.GONE);
                    RadioButton rb = group.findViewById(checkedId);
                    String type = (String) rb.getTag();
                    String text = rb.getText().toString();
                    tvTitle.setText("实况分析(" + text + ")");
                    requestImgData(type, PAGE, SIZE);
                }
            }
        });
        spHeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes both parallel arrays, so the request type and the
                // title always match.
                String type = heightType[position];
                String text = height[position];
                tvTitle.setText("实况分析(" + "云覆盖 " + text + ")");
                requestImgData(type, PAGE, SIZE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag must hold a numeric millisecond value; anything else throws from
                // parseLong. The value applies to a live player at once and is stored for players
                // built later.
                RadioButton rb = findViewById(checkedId);
                String text = (String) rb.getTag();
                delayTime = Long.parseLong(text);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // The first-frame test uses the rounded percentage, which is 0 for frame 0.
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
                    // Uses the same percentage-to-frame conversion as play. A result of total-1 or
                    // more means the last frame is shown, so next() is not called.
                    int total = playerAssistor.getSettings().getLength();
                    if ((int) Math.round((double) progress * total / 100.0) >= total - 1) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                String text = (String) rb.getTag();
                // Stored in sleepTime and pushed to a live player. The divider group holding these
                // buttons is visible only while looping is on.
                sleepTime = Long.parseLong(text);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                String text = (String) rb.getTag();
                // Only changes the size of later requests; the loaded batch is not reloaded.
                SIZE = Integer.parseInt(text);
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The drawer covers the right side, so the menu button and the step arrows are
                // hidden while it is open and restored when it closes.
                btnMenu.setVisibility(View.INVISIBLE);
                ivNext.setVisibility(View.INVISIBLE);
                ivPrev.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                ivPrev.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the checked product's tag and always goes through requestData, the map-mode
                // path.
                RadioButton rb = findViewById(rgArmyProduct.getCheckedRadioButtonId());
                String type = (String) rb.getTag();
                requestData(type, PAGE, SIZE);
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
                // Toggles the right-edge drawer depending on whether any part of it is showing.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored for players built later and applied to a live one. The sleep options are
                // only shown when looping is on.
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
    }

    /**
     * 获取雷达图对应的地理坐标系范围
     */
    private LatLngBounds getRadarBound(float sLat, float sLng, float nLat, float nLng) {
        // Builds bounds from the southwest and northeast corners; the argument order must match
        // the lonlatMap array layout.
        return new LatLngBounds(new LatLng(sLat, sLng), new LatLng(nLat, nLng));
    }

    private void cancelPendingLoads() {
        // Cancelling the call makes Retrofit report onFailure with isCanceled true, which both
        // request callbacks treat as silent. Clearing the targets stops their image loads, and
        // dismissing the dialog removes the previous batch's progress.
        if (callback != null) {
            callback.cancel();
        }
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(this).clear(target);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Map-mode load. It picks the color legend for the product, resets overlay, bitmaps and
     * player, then enqueues a request whose response starts the Glide loads. The PAGE and SIZE
     * parameters shadow the fields of the same name.
     */
    private void requestData(String product, int PAGE, int SIZE) {
        View v;
        // Legend choice: "cloudbaseheight" and any unlisted product fall back to the cloud-top
        // legend. Each legend is inflated with ivColor for layout params but attached manually
        // after the old one is removed.
        if ("cloud_type".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_cloud_top, ivColor, false);
        } else if ("cloud_base".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_cloud_base, ivColor, false);
        } else if ("Visibility".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_army_vis, ivColor, false);
        } else if ("r01".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_army_rain, ivColor, false);
        } else if ("ps".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_army_prs, ivColor, false);
        } else if ("rhs".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_army_hum, ivColor, false);
        } else if ("ts".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_army_temp, ivColor, false);
        } else if ("cloudbaseheight".equals(product)) {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_cloud_top, ivColor, false);
        } else {
            v = LayoutInflater.from(this).inflate(R.layout.colorcard_cloud_top, ivColor, false);
        }
        ivColor.removeAllViews();
        ivColor.addView(v);
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        // The player is stopped before the batch is torn down, since its frames refer to the
        // bitmaps and overlay being replaced.
        if (playerAssistor != null)
            playerAssistor.stop();
        cancelPendingLoads();
        callback = RetrofitUtil.getService(TileService.class).getArmyAnalysis(product, PAGE, SIZE);

        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> responseList = response.body();
                    List<RadarResponse> list = responseList.getContent();
                    // "Now" is converted with bjToUtc so it compares with record dt values.
                    // playFrame converts dt back with utcToBj for display.
                    long currentTime = DateUtils.bjToUtc(new Date().getTime());
                    // 去掉晚于当前时刻的数据
                    for (int i = 0; i < list.size(); i++) {
                        Log.d(TAG, "onResponse: " + list.get(i).getDtStr());
                        if (currentTime < list.get(i).getDt()) {
                            list.remove(i);
                            i--;
                        }
                    }
                    length = responseList.getContent().size();
                    if (length != 0) {
                        Log.d(TAG, "onResponse: " + length);
                        // Dialog max is the frame count and its progress is the number of bitmaps
                        // received so far.
                        dialog = new ProgressDialog(ArmyAnalysisActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];

                        // The overlay is created without an image and with transparency 0.3, then
                        // the camera moves to the box center ((28.5+33.9)/2, (108.35+116.45)/2) =
                        // (31.2, 112.4) for "hb".
                        float[] lonLatBox = lonlatMap.get(region);

                        // 加载雷达图
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(lonLatBox[0], lonLatBox[1], lonLatBox[2], lonLatBox[3]))
                                .transparency(0.3f);

                        gol = aMap.addGroundOverlay(groundOverlayOptions);

                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLng(new LatLng((lonLatBox[0] + lonLatBox[2]) / 2, (lonLatBox[1] + lonLatBox[3]) / 2)));
                        // Slot i is loaded from record length-1-i, so the list is reversed. With 3
                        // records, slot 0 gets record 2 and slot 2 gets record 0. playFrame maps
                        // frame f back to record length-1-f for the subtitle time.
                        for (int i = 0; i < length; i++) {
                            Log.d(TAG, "ImageUrl: " + responseList.getContent().get(length - 1 - i).getImageUrl());
                            // Effectively final copy of the loop index so the anonymous target
                            // fills its own slot.
                            int finalI = i;
                            SimpleTarget<Bitmap> target = Glide.with(ArmyAnalysisActivity.this)
                                    .asBitmap()
                                    .load(responseList.getContent().get(length - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // Callbacks arrive in any order, each filling its own
                                            // slot. The player is built only when this arrival
                                            // completes the set. If some image never arrives,
                                            // loadAll stays false and the dialog remains showing.
                                            bitmaps[finalI] = resource;
                                            dialog.setProgress(getCachedCount());
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // Options copy the current delay, loop and sleep
                                                    // choices, so controls changed while loading still
                                                    // apply. autoStart is off and last() is called on
                                                    // the new player.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(false);
                                                    option.setLoop(isLoop);
                                                    option.setDelay(delayTime);
                                                    option.setSleep(sleepTime);
                                                    Log.d(TAG, "onResourceReady: " + bitmaps.length);
                                                    Log.d(TAG, "onResourceReady: " + length);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // A frame index at or past length stops the player
                                                            // instead of drawing.
                                                            if (frame >= length) {
                                                                playerAssistor.stop();
                                                            } else {
                                                                // Guards against a discarded batch (bitmaps set to
                                                                // null by a new request) and against negative or
                                                                // unfilled indexes. Frame 4 of 10 stores progress
                                                                // round(4*100/10)=40 and shows "5/10".
                                                                if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                                    progress = (int) Math.round((double) frame * 100.0 / (double) length);
                                                                    seekBar.setProgress(progress);
                                                                    tvProgress.setText((frame + 1) + "/" + length);
                                                                    // Subtitle shows the record's time converted to
                                                                    // Beijing time, formatted, with a BJT suffix.
                                                                    tvSubTitle.setText(DateUtils.format(DateUtils.utcToBj(responseList.getContent().get(length - 1 - frame).getDt()), "yyyy年MM月dd日HH时mm分") + " BJT");
                                                                }
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.last();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Counts filled slots by scanning the whole array on every
                                        // callback, so each arrival costs O(length).
                                        private int getCachedCount() {
                                            int count = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] != null)
                                                    count++;
                                            }
                                            return count;
                                        }

                                        // True only when every slot 0..length-1 holds a bitmap.
                                        private boolean loadAll() {
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }
                    } else {
                        // The response was non-empty before filtering but every record was later
                        // than now, or it was empty to begin with.
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // Cancelled calls stay silent because every new request cancels the previous one
                // on purpose.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("无数据...");
                }
            }
        });
    }

    /**
     * Image-mode load. The legend is removed and no overlay is touched; the player and pending
     * loads are reset before the new call is enqueued.
     */
    private void requestImgData(String type, int PAGE, int SIZE) {
        ivColor.removeAllViews();
        if (playerAssistor != null)
            playerAssistor.stop();
        cancelPendingLoads();
        callback = RetrofitUtil.getService(TileService.class).getArmyAnalysis(type, PAGE, SIZE);

        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> responseList = response.body();
                    List<RadarResponse> list = responseList.getContent();
                    // A null or empty content list only shows a toast, leaving the previous image
                    // on screen.
                    if (list == null || list.size() <= 0) {
                        ToastUtil.showToast("暂无数据");
                        return;
                    }
                    loadImage(list);
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("无数据...");
            }
        });
    }

    private void loadImage(List<RadarResponse> list) {
        // Local length shadows the field, so this batch's playFrame uses its own count.
        int length = list.size();
        if (list == null || length <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        dialog = new ProgressDialog(ArmyAnalysisActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(length);
        // Cancelling the dialog, for example with the back key, abandons the loads and closes the
        // activity, not just the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelPendingLoads();
                bitmaps = null;
                finish();
            }
        });
        dialog.show();

        targets = new ArrayList<>();
        bitmaps = new Bitmap[length];

        // i walks the list backwards while j fills slots forwards, giving the same reversed order
        // as the map path: slot j holds record size-1-j.
        for (int i = list.size() - 1, j = 0; i >= 0; i--, j++) {
            Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
            int finalI = j;
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(list.get(i).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmaps[finalI] = resource;
                            dialog.setProgress(getCachedCount());
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // Unlike map mode, this player uses a fixed 500 ms delay with
                                    // looping off, and the sleep value is not set; the speed and
                                    // loop controls affect it only after it exists.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                    option.setAutoStart(false);
                                    option.setDelay(500);
                                    option.setLoop(false);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int frame) {
                                            if (frame >= length) {
                                                playerAssistor.stop();
                                            } else {
                                                if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                    // The PhotoView's user zoom and pan matrix is read
                                                    // before the bitmap is swapped and reapplied after,
                                                    // so the view does not reset on every frame.
                                                    Matrix matrix = new Matrix();
                                                    pvView.getSuppMatrix(matrix);
                                                    pvView.setImageBitmap(bitmaps[frame]);
                                                    pvView.setDisplayMatrix(matrix);
                                                    // In image mode the percentage and the "n/total"
                                                    // label use the number of images loaded. Frame 3
                                                    // with 10 images gives 30 and "4/10".
                                                    progress = (int) Math.round((double) frame * 100.0 / (double) length);
                                                    Log.d(TAG, "onFrame: " + progress);
                                                    seekBar.setProgress(progress);
                                                    tvProgress.setText((frame + 1) + "/" + length);
                                                }
                                            }
                                        }
                                    };
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private int getCachedCount() {
                            int count = 0;
                            for (int i = 0; i < length; i++) {
                                if (bitmaps[i] != null)
                                    count++;
                            }
                            return count;
                        }

                        private boolean loadAll() {
                            for (int i = 0; i < length; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
            targets.add(target);
        }
    }

    /**
     * Reacts to player state. Playing shows the pause icon and hides the step arrows; pause and
     * stop restore the play icon and the arrows.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFrame(int frame) {
        }

        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onSlide(int frame) {
        }
    }

    /**
     * Boundary data and the polylines drawn from it, kept after drawing.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private List<Polyline> cityPolylines;
    private Polyline cityPolyLine;

    /**
     * 行政区划信息
     */
    private void showCityBoundary() {
        // Builds a red 3-pixel polyline from each boundary ring of lat/lon points returned by
        // MyApplication.getAutoStationCity(). The rings are read and added to the map from a new
        // thread.
        cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> latLonBound = cityBound.get(i);
                        List<LatLng> cityLatLon = new ArrayList<>();
                        for (int j = 0; j < latLonBound.size(); j++) {
                            cityLatLon.add(new LatLng(latLonBound.get(j).getLat(), latLonBound.get(j).getLon()));
                        }
                        PolylineOptions polyLineOptions = new PolylineOptions().width(3).addAll(cityLatLon).color(Color.RED);
                        cityPolyLine = aMap.addPolyline(polyLineOptions);
                        cityPolylines.add(cityPolyLine);
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null)
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
    }

    /**
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        // Releases everything a request may own: Glide targets, the pending call, the bitmaps and
        // the dialog. The map is then cleared and the MapView destroyed to match its onCreate.
        super.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                target.onDestroy();
            }
        }
        if (callback != null) {
            callback.cancel();
        }
        bitmaps = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        aMap.clear();
        mapView.onDestroy();
    }

    /**
     * 界面重加载
     */
    @Override
    protected void onResume() {
        // The MapView's lifecycle must follow the activity's, so resume is forwarded to it.
        super.onResume();
        mapView.onResume();
    }

    /**
     * 界面暂停
     */
    @Override
    protected void onPause() {
        // Pause is forwarded to the MapView for the same reason.
        super.onPause();
        mapView.onPause();
    }
}
