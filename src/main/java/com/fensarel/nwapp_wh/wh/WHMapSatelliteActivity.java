/*
 * Shows an animated sequence of satellite cloud images as a ground overlay on an AMap map, with a
 * side drawer for choosing the satellite, product, page size, frame delay and loop pause. Choosing
 * an entry in rg_mate calls requestSateProduct, which fetches one page of SateResponse items
 * through Retrofit and passes the list to loadImg. loadImg downloads every image with Glide into
 * the bitmaps array behind a progress dialog, and only when all slots are filled does it build a
 * PlayerAssistor whose playFrame swaps the overlay image and updates the seek bar, counter and
 * time label. The listeners share playerAssistor, size, currentFrame, progress, delayTime,
 * sleepTime and isLoop with that player: settings chosen before loading are read when a player is
 * built, and settings changed later are pushed to the running one. At start-up the saved user
 * station name decides which outlines are drawn: a stored set of white polylines, plus a red
 * outline from an asynchronous district search for some names.
 */
package com.fensarel.nwapp_wh.wh;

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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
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

/**
 * Implements the district search listener so that onDistrictSearched receives the results of the
 * asynchronous boundary queries started at the end of initView.
 */
public class WHMapSatelliteActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener{

    private static final String TAG = "SatelliteActivity";
    private AMap aMap;
    private RadioGroup dividerTab;
    private FloatingActionButton btnMenu;
    private DrawerLayout menuLayout;
    private RadioGroup rg_mate;
    private TextView tv;
    private TextView tvTitle;

    private MapView mapView;
    private RadioGroup actionTab;
    private RadioGroup pageTab;
    private LinearLayout llDivider;

    /**
     * Frame count of the current image set, set together with size in loadImg; playFrame uses it
     * for the percent value, the "n/total" counter and the mapping back to a list item.
     */
    private int length;
    private MultiLineRadioGroup sateFy2;
    private MultiLineRadioGroup sateFy2h;
    private MultiLineRadioGroup sateFy4;
    private RadioGroup sateH8;
    private RadioGroup sateName;
    private ImageView ivPrev;
    private ImageView ivNext;

    /**
     * Number of images requested per page.
     */
    private int IMAGE_COUNT = 10;
    /**
     * The one ground overlay that carries the current frame; loadImg removes the previous one
     * before adding a new one, so only one image set is on the map at a time.
     */
    private GroundOverlay gol;

    /**
     * Formats the frame time as year, month, day, hour and minute with unit characters between the
     * fields; the label then appends " BJT".
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    /**
     * Indexed by sateIndex. The order must match the indexes 0 to 3 set in the sateName listener,
     * because rg_mate compares these names to choose which product string to send.
     */
    private String[] sateArray = {"FY2E", "FY2H", "FY4A_GIS", "H8"};
    private String[] fy2eProduct = {"3D", "IR1", "IR2", "IR4", "W", "VIS", "Pic"};//FY2E

    private String[] fy2hProduct = {"IR1", "IR2", "IR3", "IR4", "VIS"};//FY2H

    private String[] fy4aProduct = {"IR1", "IR", "W", "VIS"};
    private String[] h8Product = {"IR", "W", "VIS"};

    /**
     * Currently chosen product for each satellite. Each value is replaced by the tag of the radio
     * button picked in that satellite's group; until then these defaults are sent.
     */
    private String fy2Product = "3D";
    private String fy2hProductStr = "IR1";

    private String fy4Product = "IR";
    private String h8 = "IR";
    /**
     * Starts at 2, so the first request is for "FY4A_GIS" with fy4Product.
     */
    private int sateIndex = 2;
    private SeekBar seekBar;
    /**
     * Percent position of the shown frame (0 to 100), written by playFrame and mirrored on the
     * seek bar; the previous arrow treats 0 as the first frame.
     */
    private int progress = 0;
    /**
     * size is the number of frames in the current set, and currentFrame is the index last passed
     * to playFrame; together they give the last-frame tests of the play button and next arrow.
     */
    private int size;
    private int currentFrame;
    private Button playButton;
    private Button btnSearch;
    /**
     * Last response page; only its content list is used, and it is read in onResponse.
     */
    private PageResult<SateResponse> sates = null;
    /**
     * One slot per frame, filled by Glide callbacks in any order. A new array is made for each
     * load, and it is set to null when loading is cancelled; callbacks compare against their own
     * array to tell whether they are stale.
     */
    private Bitmap[] bitmaps;
    /**
     * Glide targets of the current load, kept so that cancelling the dialog can clear every
     * pending request.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private TileService tileService;
    /**
     * Most recent Retrofit call, replaced on each request; the dialog cancel handler and onDestroy
     * cancel it.
     */
    private Call<PageResult<SateResponse>> callback;
    private PlayerAssistor playerAssistor;
    private FloatingActionButton ivBack;
    private Switch playerLoopSwitch;
    /**
     * Frame delay in milliseconds; the actionTab listener replaces it from a radio button tag, and
     * each new player is built with it.
     */
    private long delayTime = 500;
    private Long sleepTime = null;  //循环间隔（未选择时为空）
    /**
     * Mirrors the loop switch; new players read it, and the switch also pushes it to a running
     * player.
     */
    private boolean isLoop = false;

    private String mUserCity = "";
    /**
     * Bounds of the overlay in the order south, west, north, east as taken by getRadarBound, so
     * the image is stretched over 15 to 55 degrees north and 70 to 140 degrees east.
     */
    private float china[] = {15.00f, 70.00f, 55.00f, 140.00f};

    /**
     * Tracks whether the own-location marker is shown; cbLocation flips it and reapplies
     * myLocationStyle.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;

    /**
     * Passes the layout and the title string resource to the toolbar base activity, which
     * presumably inflates them before initView runs.
     */
    public WHMapSatelliteActivity() {
        super(R.layout.wh_live_map_activity_sate, R.string.main_live_sate);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map_view);
        // The AMap MapView has to receive the activity lifecycle calls itself: onCreate here, then
        // onResume, onPause and onDestroy below.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Created before any district search is started further down, so onDistrictSearched always
        // has a list to add to.
        searchPolylines = new ArrayList<>();

        // Disables rotation, tilt, zoom buttons and the location button, so the map stays north-up
        // and flat under the overlay.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);

            // Show-only location mode with a custom icon; the style is kept in a field so the
            // location toggle can change and reapply the same object.
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        menuLayout = (DrawerLayout) findViewById(R.id.drawer_menu);

        rg_mate = (RadioGroup) findViewById(R.id.rg_mate);
        tv = (TextView) findViewById(R.id.tv);
        actionTab = (RadioGroup) findViewById(R.id.action_tab);
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        llDivider = (LinearLayout) findViewById(R.id.ll_divider);
        sateFy2 = (MultiLineRadioGroup) findViewById(R.id.rg_sate_fy2);
        sateFy2h = (MultiLineRadioGroup) findViewById(R.id.rg_sate_fy2h);
        sateFy4 = (MultiLineRadioGroup) findViewById(R.id.rg_sate_fy4);
        sateH8 = (RadioGroup) findViewById(R.id.rg_sate_h8);
        sateName = (RadioGroup) findViewById(R.id.rg_sate_name);
        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);
        ivPrev = (ImageView) findViewById(R.id.iv_previous);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        btnSearch = (Button) findViewById(R.id.btn_search);
        playerLoopSwitch = (Switch) findViewById(R.id.player_loop_switch);
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        playButton = (Button) findViewById(R.id.play_button);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        ivColorImg = (ImageView) findViewById(R.id.iv_color_img);
        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);

        tvDownload = (TextView) findViewById(R.id.tv_download);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Takes a screenshot of the activity, using the current title text.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCollectionUtil.takeScreenShot(WHMapSatelliteActivity.this,tvTitle.getText().toString());
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Pressing play on the last frame rewinds to the first frame before
                        // playing.
                        if (currentFrame == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    // The parameter progress shadows the field here and holds the seek bar
                    // position from 0 to 100. It is scaled by the loaded frames, so position 47
                    // with 10 images gives round(4.7) = 5.
                    double p = Math.round((double) progress * size / 100.0);
                    int index = (int) p;
                    Log.d(TAG, "onProgressChanged: " + index);
                    playerAssistor.slide(index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Each delay radio button carries its delay in milliseconds as a numeric tag; the value is
        // stored for later players and applied at once to a running one.
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                delayTime = Long.parseLong(tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });
        // Switching the satellite only shows its product group, hides the legend and sets
        // sateIndex; no request is sent until an entry in rg_mate is checked.
        sateName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ivColorImg.setVisibility(View.INVISIBLE);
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
        //判断sateFy2中FY2E哪一项点击事件
        sateFy2.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View radioButton2 = findViewById(checkedId);
                fy2Product = (String) radioButton2.getTag();
            }
        });
        // Recentres on the location held in AppGlobal rather than the map's own fix, keeping the
        // current zoom.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLocation location = AppGlobal.getInstance().getLocation();
                LatLng latLng = new LatLng(location.getLat(), location.getLon());
                CameraUpdate position = CameraUpdateFactory.newLatLng(latLng);
                aMap.animateCamera(position);
            }
        });
        //判断sateFy2h中FY2H哪一项点击事件
        sateFy2h.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View radioButton2 = findViewById(checkedId);
                fy2hProductStr = (String) radioButton2.getTag();
            }
        });
        //判断sateFy4中fy4a_gis哪一项点击事件
        sateFy4.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View radioButton2 = findViewById(checkedId);
                fy4Product = (String) radioButton2.getTag();
                switch (checkedId) {
                    case R.id.rb_new_CLM:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clm);
                        break;
                    case R.id.rb_new_CLP:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clp);
                        break;
                    case R.id.rb_new_CLT:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clt);
                        break;
                    case R.id.rb_new_CTH:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_cth);
                        break;
                    case R.id.rb_new_CTP:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_ctp);
                        break;
                    case R.id.rb_new_CTT:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_ctt);
                        break;
                    case R.id.rb_new_DSD:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_dsd);
                        break;
                    case R.id.rb_new_FOG:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_fog);
                        break;
                    case R.id.rb_new_QPE:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_qpe);
                        break;
                    default:
                        ivColorImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View radioButton = findViewById(i);
                String tag = (String) radioButton.getTag();
                // The tag must be a numeric string. It is applied to a running player, and a
                // player built later reads sleepTime.
                long delay = Long.parseLong(tag);
                sleepTime = delay;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(delay);
                }
            }
        });
        sateH8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton2 = findViewById(checkedId);
                h8 = (String) radioButton2.getTag();
            }
        });
        // progress is the percent set by playFrame, so it is 0 on the first frame and the toast
        // replaces the step back there.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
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
                    // Uses the same last-frame test as the play button; there it only shows the
                    // toast.
                    if (currentFrame == size - 1) {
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
                View radioButton = findViewById(checkedId);
                String str = (String) radioButton.getTag();
                // The tag must be a numeric string. It sets the page size of the next request.
                IMAGE_COUNT = Integer.parseInt(str);
            }
        });
        // While the drawer is open the next arrow and menu button are hidden; closing it shows
        // them again, and showArrows checks the drawer so a pause or stop does not bring the arrow
        // back over it.
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                ivNext.setVisibility(View.GONE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Any check in this group reloads: it first writes the checked button's tag into
        // fy4Product, whatever satellite is chosen, then requests page 0 with IMAGE_COUNT items
        // for sateArray[sateIndex] and that satellite's product string.
        rg_mate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                fy4Product = (String) findViewById(i).getTag();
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
        ((RadioButton) rg_mate.getChildAt(0)).setChecked(true);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles the right-hand drawer.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // The loop-pause options in llDivider are shown only while looping is on, since the pause
        // applies between loops.
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isShow) {
                isLoop = isShow;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isLoop);
                }
                if (isShow)
                    llDivider.setVisibility(View.VISIBLE);
                else
                    llDivider.setVisibility(View.GONE);
            }
        });

        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        // Flips showLocation, shows or hides iv_location to match, and reapplies the style so the
        // map marker follows.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // The saved station info is JSON parsed with Gson into StaInfoBean; an empty value or a
        // null parse result leaves mUserCity empty, so the checks below never see null.
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(userStaInfo)) {
            mUserCity = "";
        } else {
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                mUserCity = staInfoBean.getName();
            } else {
                mUserCity = "";
            }
        }

        // The branches test the station name for a place keyword in a fixed order, and the first
        // match wins. Every branch draws the stored white boundary. A match also starts an
        // asynchronous district search: the first branch searches a fixed keyword, the others the
        // full station name.
        if (!mUserCity.isEmpty()&&mUserCity.contains("江夏")) {
            showCityBoundary(true);
            // DistrictSearch construction and the search can throw AMapException; it is only
            // printed, so the red outline is then simply not drawn.
            DistrictSearch districtSearch = null;
            try {
                districtSearch = new DistrictSearch(this);
                districtSearch.setOnDistrictSearchListener(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords("江夏");
                query.setShowBoundary(true);
                districtSearch.setQuery(query);
                districtSearch.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else if (!mUserCity.isEmpty()&&mUserCity.contains("武汉")) {
            // Only this branch moves the camera at start-up: zoom 7.3 centred on 31.09 N, 114.30
            // E.
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(7.3f);
            aMap.moveCamera(zoom);
            LatLng latLng = new LatLng(31.09, 114.30);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            aMap.moveCamera(cameraUpdate);
            showCityBoundary(true);
            DistrictSearch districtSearch = null;
            try {
                districtSearch = new DistrictSearch(this);
                districtSearch.setOnDistrictSearchListener(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);
                query.setShowBoundary(true);
                districtSearch.setQuery(query);
                districtSearch.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else if (!mUserCity.isEmpty()&&mUserCity.contains("咸宁")) {
            showCityBoundary(true);
            DistrictSearch districtSearch = null;
            try {
                districtSearch = new DistrictSearch(this);
                districtSearch.setOnDistrictSearchListener(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);
                query.setShowBoundary(true);
                districtSearch.setQuery(query);
                districtSearch.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else if (!mUserCity.isEmpty()&&mUserCity.contains("黄陂")) {
            showCityBoundary(true);
            DistrictSearch districtSearch = null;
            try {
                districtSearch = new DistrictSearch(this);
                districtSearch.setOnDistrictSearchListener(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(mUserCity);
                query.setShowBoundary(true);
                districtSearch.setQuery(query);
                districtSearch.searchDistrictAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else {
            // A name with no known keyword, or an empty one, gets only the stored outline and no
            // search.
            showCityBoundary(true);
        }

    }

    private ProgressDialog dialog;
    private ImageView cbLocation;
    private ImageView iv_location;
    private TextView tvProgress;
    private ImageView ivColorImg;
    private ImageView ivMyPosition;
    private TextView tvDownload;

    /**
     * Stops any running player and hides the next arrow before asking for a new page, so the old
     * frames stop while the new set loads. The callback field is replaced, so later cancels affect
     * only this call. Retrofit delivers the results on the Android main thread, where the views
     * are touched.
     */
    private void requestSateProduct(int page, int pageSize, String satellite, String product) {
        if (playerAssistor != null) {
            playerAssistor.stop();
            ivNext.setVisibility(View.GONE);
        }
        tileService = RetrofitUtil.getService(TileService.class);

        callback = tileService.listSate(page, pageSize, satellite, product);
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                // A non-2xx reply, or a body with a null or empty content list, shows the no-data
                // toast, and the current overlay and player are left as they are.
                if (response.isSuccessful()) {
                    sates = response.body();

                    List<SateResponse> content = sates.getContent();
                    if (content != null && content.size() > 0) {
                        loadImg(content);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                // Calls cancelled by the dialog or by onDestroy also end here; the check keeps
                // them from showing the network-failure toast.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("网络请求失败");
                }
            }
        });
    }

    /**
     * Replaces the shown image set. It removes the old overlay, opens a progress dialog sized to
     * the item count, adds an empty overlay over the fixed bounds, positions the camera, and
     * starts one Glide download per item. The player is built inside the download callback once
     * the last slot is filled.
     */
    private void loadImg(List<SateResponse> content) {
        if (gol != null) {
            gol.remove();
        }
        size = content.size();
        if (content != null && content.size() > 0) {
            length = content.size();
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling clears every Glide target, cancels the HTTP call and drops bitmaps, so no
            // player is built from a partly loaded set.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(WHMapSatelliteActivity.this).clear(target);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            // Captures this load's array; onResourceReady compares against it by reference to tell
            // whether its download still belongs to the current set.
            final Bitmap[] loadBitmaps = bitmaps;
            GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]));
            gol = aMap.addGroundOverlay(options);
            // Centres on 35 N, 105 E first, then moves to the map's own fix, or the AppGlobal
            // location when the map has none, at zoom 6.2 with no tilt or bearing.
            LatLng latLng1 = new LatLng(35.0, 105.0);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng1));
            Location location = aMap.getMyLocation();
            if (location != null) {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 6.2f, 0f, 0f)));
            } else {
                AppLocation location1 = AppGlobal.getInstance().getLocation();
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location1.getLat(), location1.getLon()), 6.2f, 0f, 0f)));
            }
            // Images are stored newest-first in bitmaps, oldest item of the list at the end
            for (int i = content.size() - 1, j = 0; i >= 0; i--, j++) {
                String imageUrl = content.get(i).getImageUrl();
                Log.d(TAG, "ImageUrl: " + imageUrl);
                final int finalJ = j;
                final int total = size;
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // bitmaps is set to null when the progress dialog is cancelled, so a
                        // download that finishes after cancelling is dropped here instead of
                        // building a player. A download belonging to an earlier image set is
                        // dropped as well.
                        if (bitmaps != loadBitmaps) {
                            return;
                        }
                        final int finalI = finalJ;
                        bitmaps[finalI] = resource;
                        // Counts filled slots instead of adding one per callback, so the bar stays
                        // right whatever order the downloads arrive in.
                        dialog.setProgress(getCachedCount(bitmaps, total));
                        // The player is built only when every slot holds a bitmap; if any download
                        // never arrives, the dialog stays open and no player is made.
                        if (loadAll()) {
                            dialog.dismiss();
                            try {
                                // One frame per downloaded image; playback waits for the play
                                // button, using the delay and loop values current at this moment.
                                PlayerAssistor.Option option = new PlayerAssistor.Option(total);
                                option.setAutoStart(false);
                                option.setDelay(delayTime);
                                option.setLoop(isLoop);
                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                    @Override
                                    public void playFrame(int frame) {
                                        // A frame index at or past the total stops the player, and
                                        // negative indexes are ignored; only a valid index with a
                                        // loaded bitmap updates the view.
                                        if (frame >= total) {
                                            playerAssistor.stop();
                                        } else {
                                            if (frame >= 0) {
                                                currentFrame = frame;
                                                if (bitmaps != null && bitmaps[frame] != null) {
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                    // For frame 3 of 10: round(300 / 10.0) = 30 percent,
                                                    // and the counter reads "4/10".
                                                    double p = Math.round(frame * 100 / (length * 1.0));
                                                    progress = (int) p;
                                                    seekBar.setProgress(progress);
                                                    tvProgress.setText((frame + 1) + "/" + length);
                                                    // The label shows the time of the list item this
                                                    // frame maps to; getDt is taken as epoch
                                                    // milliseconds by Date.
                                                    tv.setText("卫星云图\n" + sdf.format(new Date(content.get(length - 1 - frame).getDt())) + " BJT");
                                                }
                                            }
                                        }
                                    }
                                };
                                // sleepTime stays null until a pause option is chosen, so the
                                // player keeps its own default until then.
                                if (sleepTime != null) {
                                    playerAssistor.getSettings().setSleep(sleepTime);
                                }
                                // Moves the new player to its final frame, bitmaps[total - 1],
                                // which holds content[0].
                                playerAssistor.last();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Counts non-null entries among the first size slots of the given array.
                    private int getCachedCount(Bitmap[] bitmaps, int size) {
                        int count = 0;
                        for (int i = 0; i < size; i++) {
                            if (bitmaps[i] != null) {
                                count++;
                            }
                        }
                        return count;
                    }

                    // Checks slots 0 to total - 1 of the current bitmaps field.
                    private boolean loadAll() {
                        for (int i = 0; i < total; i++) {
                            if (bitmaps[i] == null) {
                                return false;
                            }
                        }
                        return true;
                    }
                };

                // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on
                // disk, so reloading the same page reuses them. Each target is recorded so the
                // cancel handler can clear it.
                Glide.with(this).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                targets.add(target);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Turns player events into UI state: the play or pause icon on playButton and the visibility
     * of the step arrows. The step and frame callbacks are empty because playFrame does the frame
     * drawing.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {

        }

        /**
         * While playing, the step arrows are hidden. onPause and onStop restore the play icon and
         * the arrows.
         */
        @Override
        public void onPlay() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.GONE);
            ivPrev.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            showArrows();
        }

        @Override
        public void onStop() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            showArrows();
        }

        /**
         * The previous arrow is always restored; the next arrow only when the drawer is closed,
         * matching the drawer listener.
         */
        private void showArrows() {
            ivPrev.setVisibility(View.VISIBLE);
            if (!menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                ivNext.setVisibility(View.VISIBLE);
            }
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
        public void onFrame(int frame) {

        }

        @Override
        public void onSlide(int frame) {

        }
    }

    /**
     * Forwards the pause to the MapView.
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
     * Stops playback when the activity is no longer visible; the player object is kept.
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
     * Builds the bounds from the south-west and north-east corners; the arguments must be passed
     * in this order.
     */
    private LatLngBounds getRadarBound(float south, float west, float north, float east) {
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    /**
     * Stops the player and dismisses the dialog while the window still exists, then cancels any
     * pending call and finally destroys the MapView.
     */
    @Override
    protected void onDestroy() {
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        mapView.onDestroy();
    }

    /**
     * White outlines from the application's stored station city, built once and then shown or
     * hidden.
     */
    private List<Polyline> cityPolylines;

    /**
     * On the first visible call, each ring of LatLon points from the stored station city becomes a
     * white polyline of width 3 at z-index 99, below the red district outline at 100. Later calls
     * only change the visibility of the polylines already built; hiding before anything is built
     * does nothing.
     */
    private void showCityBoundary(boolean visible) {
        if (visible) {
            if (cityPolylines == null || cityPolylines.size() == 0) {
                cityPolylines = new ArrayList<>();
                List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < bounds.size(); i++) {
                    List<LatLon> bound = bounds.get(i);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < bound.size(); j++) {
                        latLngs.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(latLngs).color(Color.WHITE);
                    options.zIndex(99);
                    Polyline polyline = this.aMap.addPolyline(options);
                    cityPolylines.add(polyline);
                }
            } else if (cityPolylines != null && cityPolylines.size() > 0) {
                for (int i = cityPolylines.size()-1; i >= 0; i--) {
                    cityPolylines.get(i).setVisible(visible);
                }
            }
        } else {
            if (cityPolylines != null && cityPolylines.size() > 0) {
                for (int i = cityPolylines.size()-1; i >= 0; i--) {
                    cityPolylines.get(i).setVisible(visible);
                }
            }
        }
    }

    /**
     * Red outlines from district searches; each result adds to this list.
     */
    private List<Polyline> searchPolylines;
    /**
     * Uses only the first district of a non-empty result. Each boundary string is one ring and
     * becomes its own red polyline of width 5; a null result, an empty district list or a null
     * boundary array draws nothing.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        final DistrictItem item = districtResult.getDistrict().get(0);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        String[] polylineStrArr = item.districtBoundary();

        if (polylineStrArr == null) {
            return;
        }
        // Counts the rings drawn, for the log line after the loop.
        final int[] count = {0};
        for (String lineStr : polylineStrArr) {
            count[0]++;
            Log.d(TAG, "onDistrictSearched:lineStr= " + lineStr.toString());
            List<LatLng> polylines = getPolylineFromString(lineStr);

            PolylineOptions options = new PolylineOptions().addAll(polylines).width(5).color(Color.RED);
            options.zIndex(100);
            Polyline polyline = this.aMap.addPolyline(options);
            polyline.setVisible(true);
            searchPolylines.add(polyline);
            for (LatLng line : polylines) {
                builder.include(line);
            }
        }
        Log.d(TAG, "onDistrictSearched:count= " + count[0]);
    }

    // Parses "lng,lat;lng,lat;..." into map points
    private List<LatLng> getPolylineFromString(String poliliysString) {
        List<LatLng> polylines = new ArrayList<>();
        String[] split = poliliysString.split(";");
        for (int i = 0; i < split.length; i++) {
            String coordinates = split[i];
            String[] coordinate = coordinates.split(",");
            double lat = Double.parseDouble(coordinate[1]);
            double lng = Double.parseDouble(coordinate[0]);
            polylines.add(new LatLng(lat, lng));
        }
        return polylines;
    }
}
