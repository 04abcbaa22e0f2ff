/*
 * Shows an animated sequence of satellite images as a ground overlay on an AMap view, with red
 * boundary lines for provinces and counties drawn on top. Checking an rg_mate button calls
 * requestSateProduct with the current satellite and product, and the returned page goes to
 * loadImg. loadImg downloads every image through Glide into bitmaps, oldest first, behind a
 * progress dialog. Once all are present it builds a PlayerAssistor whose playFrame swaps the
 * overlay image and updates the seek bar, counter and time label. The button handlers work only
 * after a player exists. Lifecycle callbacks forward to the map view and stop playback, the dialog
 * and the pending request.
 */
package com.fensarel.nwapp_wh.wh;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.ChinaProvincesResponse;
import com.fensarel.nwapp_wh.bean.WHCountyResponseNew;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.SateResponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.IndicatorSeekBar;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;
import com.fensarel.nwapp_wh.view.StrokeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHMapSatelliteFragment extends BaseFragment implements
        DistrictSearch.OnDistrictSearchListener {

    private static final String TAG = "SatelliteActivity";
    // 播放控件
    private PlayerAssistor playerAssistor;
    private TextureMapView mapView;
    /**
     * Page size sent to requestSateProduct; pageTab replaces it with the checked button's tag
     * parsed as an int.
     */
    private int IMAGE_COUNT = 11;
    private AMap aMap;
    /**
     * The single overlay that shows the current frame; loadImg removes the old one and adds a new
     * one over the china bounds each time.
     */
    private GroundOverlay gol;
    // View
    private RadioGroup actionTab; // 延时tab
    private RadioGroup pageTab;  // 帧数tab
    private LinearLayout llDivider; // 等待时间 linlayout
    private RadioGroup dividerTab;// 缓慢，快，停留tab
    private Button btnSearch;
    private RadioGroup sateName; // 风云卫星
    private Switch playerLoopSwitch; // 循环开、关switch
    private MultiLineRadioGroup sateFy2; //风云2
    private MultiLineRadioGroup sateFy2h;//风云2H
    private MultiLineRadioGroup sateFy4; //风云4
    private RadioGroup sateH8; //H8
    private ImageView ivPrev;
    private ImageView ivNext;
    /**
     * The pending list request, kept so that onDestroy and a cancel of the loading dialog can
     * cancel it.
     */
    private Call<PageResult<SateResponse>> callback;
    // 数据
    private String[] sateArray = {"FY2E", "FY2H", "FY4A_GIS", "H8"};
    private String[] fy2eProduct = {"3D", "IR1", "IR2", "IR4", "W", "VIS", "Pic"};
    private String[] fy2hProduct = {"IR1", "IR2", "IR3", "IR4", "VIS"};
    private String[] fy4aProduct = {"IR1", "IR", "W", "VIS"};
    private String[] h8Product = {"IR", "W", "VIS"};
    /**
     * Current product for each satellite, updated from the checked button's tag in the matching
     * product group's listener.
     */
    private String fy2Product = "3D";
    private String fy2hProductStr = "IR1";
    private String fy4Product = "IR";
    private String h8 = "IR";


    private TileService tileService;
    /**
     * Glide targets of the current load, so that cancelling the dialog can clear each pending
     * download.
     */
    private List<SimpleTarget<Bitmap>> targets;

    /**
     * Index into sateArray for the selected satellite. The default 2 matches the FY4A_GIS branch,
     * which is also what makes the sateName listener save the legend state the first time.
     */
    private int sateIndex = 2;

    /**
     * Set in playFrame as round(index * 110 / length). With length 11, progress / 10 equals the
     * frame index (index 7 gives 70); the last-frame checks use currentFrame instead.
     */
    private int progress = 0;
    /**
     * Index of the frame last passed to playFrame, used to detect the last frame for
     * rewind-on-play and for the next button.
     */
    private int currentFrame;

    private PageResult<SateResponse> sates = null;

    /**
     * Frame delay handed to the player, both when it is built and when actionTab changes.
     */
    private long delayTime = 500;
    /**
     * Number of frames of the current load. It is set from the same list as size, so the two match
     * once loading starts.
     */
    private int length;

    private boolean isLoop = false;

    private ProgressDialog dialog;

    /**
     * Formats the frame time for the overlay label, e.g. year, month, day, hour and minute with
     * Chinese unit characters.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

    /**
     * Number of entries in the current response; also the frame count used by the play, next and
     * seek-bar checks.
     */
    private int size;

    /**
     * One bitmap per frame, index 0 being the oldest. It is null after the dialog is cancelled.
     */
    private Bitmap[] bitmaps;

    private ImageView ivColorImg;
    /**
     * Legend visibility saved while FY4A is selected, so that switching back to FY4A restores it.
     */
    private int fy4LegendVisibility = View.INVISIBLE;
    private FloatingActionButton ivBack;
    private String mUserCity = "";
    /**
     * South latitude, west longitude, north latitude, east longitude of the overlay bounds, passed
     * in that order to getRadarBound.
     */
    private float[] china = {15f, 70f, 55f, 140f};
    private ImageView cbLocation;
    private ImageView iv_location;
    private IndicatorSeekBar seekBarSingle;
    private StrokeTextView tv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv1_single;
    private TextView tv2_single;
    private TextView tv3_single;
    private TextView tv4_single;
    private TextView tv5_single;
    private TextView tv6_single;
    private ImageView play_radar_single;
    private Polyline countyPolyline;
    /**
     * County outlines created on the first showCountyBoundary(true) and reused afterwards to
     * toggle visibility.
     */
    private List<Polyline> countyPolylines;
    private FloatingActionButton btnMenu;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mapView = (TextureMapView) $(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Created before any district search result can arrive, because onDistrictSearched adds to
        // it without a null check.
        searchPolylines = new ArrayList<>();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        // 自定义小蓝点icon
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        // 更新定位蓝点
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置是否可触发定位
        aMap.setMyLocationEnabled(true);

        rg_mate = (RadioGroup) $(R.id.rg_mate);
        tv = (StrokeTextView) $(R.id.tv);
        actionTab = (RadioGroup) $(R.id.action_tab);
        pageTab = (RadioGroup) $(R.id.page_tab);
        llDivider = (LinearLayout) $(R.id.ll_divider);
        sateFy2 = (MultiLineRadioGroup) $(R.id.rg_sate_fy2);

        seekBarSingle = (IndicatorSeekBar) $(R.id.seekBar_radar_single);
        sateFy2h = (MultiLineRadioGroup) $(R.id.rg_sate_fy2h);
        tv1 = (TextView) $(R.id.tv1);
        tv2 = (TextView) $(R.id.tv2);
        tv3 = (TextView) $(R.id.tv3);
        tv4 = (TextView) $(R.id.tv4);
        tv5 = (TextView) $(R.id.tv5);
        tv6 = (TextView) $(R.id.tv6);
        tv1_single = (TextView) $(R.id.tv1_single);
        tv2_single = (TextView) $(R.id.tv2_single);
        tv3_single = (TextView) $(R.id.tv3_single);
        tv4_single = (TextView) $(R.id.tv4_single);
        tv5_single = (TextView) $(R.id.tv5_single);
        tv6_single = (TextView) $(R.id.tv6_single);
        play_radar_single = (ImageView) $(R.id.play_radar_single);
        sateFy4 = (MultiLineRadioGroup) $(R.id.rg_sate_fy4);
        sateH8 = (RadioGroup) $(R.id.rg_sate_h8);
        sateName = (RadioGroup) $(R.id.rg_sate_name);
        dividerTab = (RadioGroup) $(R.id.divider_tab);

        ivPrev = (ImageView) $(R.id.iv_previous);
        ivNext = (ImageView) $(R.id.iv_next);
        btnSearch = (Button) $(R.id.btn_search);
        playerLoopSwitch = (Switch) $(R.id.player_loop_switch);
        ivBack = (FloatingActionButton) $(R.id.iv_back);
        btnMenu = (FloatingActionButton) $(R.id.btn_menu);
        playButton = (Button) $(R.id.play_button);
        seekBar = (SeekBar) $(R.id.seekBar);
        tvProgress = (TextView) $(R.id.tv_progress);
        ivColorImg = (ImageView) $(R.id.iv_color_img);
        ivMyPosition = (ImageView) $(R.id.iv_my_position);
        tvDownload = (TextView) $(R.id.tv_download);
        tvTitle = (TextView) $(R.id.tv_title);

        // 播放/暂停
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (currentFrame == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        // 动画
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (playerAssistor != null) {
                    if (fromUser) {
                        // Turns the 0 to 100 bar position into a frame index. With size 11,
                        // position 40 gives round(4.4) = 4. Only user drags are forwarded, so the
                        // setProgress calls made from playFrame do not feed back into slide.
                        int to = (int) Math.round((double) progress * size / 100.0);
                        Log.d(TAG, "onProgressChanged: " + to);
                        playerAssistor.slide(to);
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

        // 延时
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag holds the delay as text. A tag that is not a number
                // makes parseLong throw. The value is stored so that a player built later also
                // gets it.
                String tag = (String) $(checkedId).getTag();
                delayTime = Long.parseLong(tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });

        sateName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The colour legend belongs to FY4A products only. It is hidden on any satellite
                // switch and restored when FY4A is selected again, or set by the sateFy4 listener.
                if (sateIndex == 2) {
                    fy4LegendVisibility = ivColorImg.getVisibility();
                }
                ivColorImg.setVisibility(View.INVISIBLE);
                // Shows only the product group of the chosen satellite and records its index. This
                // does not request data; a new load happens only through rg_mate.
                switch (checkedId) {
                    case R.id.rb_sate_fy2://FY2    0
                        sateFy2.setVisibility(View.VISIBLE);
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 0;
                        break;
                    case R.id.rb_sate_fy2h://FY2H    1
                        sateFy2.setVisibility(View.GONE);
                        sateFy2h.setVisibility(View.VISIBLE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 1;
                        break;
                    case R.id.rb_sate_fy4://FY4A_GIS 2
                        sateIndex = 2;
                        ivColorImg.setVisibility(fy4LegendVisibility);
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.VISIBLE);
                        sateFy2.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        break;
                    case R.id.rb_sate_h8://H8         3
                        sateIndex = 3;
                        sateFy2h.setVisibility(View.GONE);
                        sateH8.setVisibility(View.VISIBLE);
                        sateFy4.setVisibility(View.GONE);
                        sateFy2.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        //风云2
        sateFy2.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2Product = (String) $(checkedId).getTag();
            }
        });
        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Same rewind rule as the play button.
                        if (currentFrame == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Centres the camera on the location held by AppGlobal without changing the zoom.
                AppLocation location = AppGlobal.getInstance().getLocation();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLat(), location.getLon()));
                aMap.animateCamera(cameraUpdate);
            }
        });
        //风云2H
        sateFy2h.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2hProductStr = (String) $(checkedId).getTag();
            }
        });
        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (playerAssistor != null) {
                    if (fromUser) {

                        // Same mapping as the main seek bar, but the frame count comes from the
                        // player's settings instead of size.
                        int to = (int) Math.round((double) progress * playerAssistor.getSettings().getLength() / 100.0);
                        Log.d(TAG, "onProgressChanged: " + to);
                        playerAssistor.slide(to);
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

        //风云4A
        sateFy4.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy4Product = (String) $(checkedId).getTag();
                // Products with a colour scale show their legend image; any other product hides
                // the legend.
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
                    case R.id.rb_new_QPE:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_qpe);
                        break;
                    case R.id.rb_new_FOG:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_fog);
                        break;
                    case R.id.rb_new_DSD:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_dsd);
                        break;
                    default:
                        ivColorImg.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sets the player's sleep time from the tag. Like the delay, a non-numeric tag
                // throws; unlike the delay, it is not stored, so it has effect only when a player
                // exists at that moment.
                long time = Long.parseLong((String) $(checkedId).getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(time);
                }
            }
        });

        // 气象卫星H8
        sateH8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                h8 = (String) $(checkedId).getTag();
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Frame 0 is the only frame whose stored progress is 0, because round(index *
                    // 110 / length) is at least 10 for index 1 with length 11.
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
                    // The newest frame is the last one.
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
                // The local name hides the size field; only IMAGE_COUNT changes here, and it takes
                // effect on the next request.
                String size = (String) $(checkedId).getTag();
                IMAGE_COUNT = Integer.parseInt(size);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rg_mate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag of the checked button replaces fy4Product before the request. For
                // FY4A_GIS that tag is the product sent; the other satellites use their own
                // product fields.
                fy4Product = (String) $(checkedId).getTag();
                // Selects the product field that belongs to the satellite at sateIndex; every
                // index in sateArray has a branch, and each branch requests page 0.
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

        // loop switch
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored so that a player built later also gets the loop setting. The wait-time
                // row is shown only while looping.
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
        cbLocation = (ImageView) $(R.id.cb_show_location);
        iv_location = (ImageView) $(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the location marker and the indicator icon together; the style has to be
                // set on the map again for the change to show.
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
        // The station name comes from JSON saved in preferences. No saved data, or JSON that Gson
        // parses to null, leaves the name empty.
        String staInfo = SpUtil.getUserStaInfo(getContext());
        if (TextUtils.isEmpty(staInfo)) {
            mUserCity = "";
        } else {
            Gson gson = new Gson();
            StaInfoBean bean = gson.fromJson(staInfo, StaInfoBean.class);
            if (bean != null) {
                mUserCity = bean.getName();
            } else {
                mUserCity = "";
            }
        }
        // Zoom is applied first and the centre second, as two separate camera moves, so the view
        // ends at zoom 5.2 centred on 31.09 N, 112 E.
        CameraUpdate cameraUpdate2 = CameraUpdateFactory.zoomTo(5.2f);
        aMap.moveCamera(cameraUpdate2);
        LatLng centerPoint = new LatLng(31.09, 112);
        CameraUpdate cameraUpdate1 = CameraUpdateFactory.newLatLng(centerPoint);
        aMap.moveCamera(cameraUpdate1);

        showChinaProvincesBoundary();
        showCountyBoundary(true);
    }

    /**
     * Draws the county outlines the first time it is shown and afterwards only toggles their
     * visibility; false hides whatever lines were created. The work runs on a new thread each
     * call.
     */
    private void showCountyBoundary(final boolean isShow) {

        if (countyPolylines == null) {
            countyPolylines = new ArrayList<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e("test", System.currentTimeMillis() + "thread");
                if (isShow) {
                    // The outlines are built only while the list is empty, so repeated calls do
                    // not add duplicate lines.
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        for (WHCountyResponseNew.FeaturesBean featuresBean : MyApplication.getWuhanCountyNew().getFeatures()) {

                            // Each feature's coordinates are [longitude, latitude] pairs, so index
                            // 1 becomes the latitude of the LatLng.
                            List<List<Double>> wuhan = featuresBean.getGeometry().getCoordinates();

                            PolylineOptions polylineOption = new PolylineOptions();
                            // zIndex 101 keeps county lines above the district lines (100) and the
                            // province lines (50).
                            polylineOption.zIndex(101);
                            polylineOption.width(5).color(Color.RED);

                            for (List<Double> rawData : wuhan) {
                                Double longitude = rawData.get(0);
                                Double latitude = rawData.get(1);
                                LatLng latLng = new LatLng(latitude, longitude);
                                polylineOption.add(latLng);
                            }
                            Polyline polyline = aMap.addPolyline(polylineOption);
                            countyPolylines.add(polyline);
                        }
                    } else {
                        for (Polyline countyPolyline : countyPolylines) {
                            countyPolyline.setVisible(true);
                        }
                    }
                } else {
                    for (Polyline countyPolyline : countyPolylines) {
                        countyPolyline.setVisible(false);
                    }
                }
                Log.e("test", System.currentTimeMillis() + "thread");
            }
        }).start();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((RadioButton) rg_mate.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Stops any running player before the new list request. The response replaces sates and, when
     * it is non-empty, goes to loadImg. Errors and empty pages show a toast.
     */
    private void requestSateProduct(final int page, final int pageSize, final String sate, String product) {
        Log.e("test", System.currentTimeMillis() + "");
        if (playerAssistor != null) {
            playerAssistor.stop();
            // Next is hidden as a new load starts; the player listener shows it again on pause or
            // stop.
            ivNext.setVisibility(View.GONE);
        }

        // The call is kept in callback so that it can be cancelled by the dialog or by onDestroy.
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.listSate(page, pageSize, sate, product);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call,
                                   Response<PageResult<SateResponse>> response) {
                Log.e("test", System.currentTimeMillis() + "");

                if (response.isSuccessful()) {

                    sates = response.body();
                    final List<SateResponse> content = sates.getContent();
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
                // A cancelled call also reaches onFailure, so the failure toast is shown only for
                // calls that were not cancelled.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("网络请求失败");
                }
            }
        });
    }

    private TextView tvProgress;
    private SeekBar seekBar;
    private Button playButton;
    private RadioGroup rg_mate;
    private ImageView ivMyPosition;
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private TextView tvDownload;
    private TextView tvTitle;

    /**
     * Replaces the overlay, fills the time labels, then downloads all images and builds the player
     * once the last one arrives. It is reached only from requestSateProduct with a non-empty list.
     */
    private void loadImg(final List<SateResponse> content) {

        // Removes the previous sequence's overlay so that only one overlay is on the map.
        if (gol != null)
            gol.remove();

        size = content.size();
        // The time labels read fixed positions, clamped to the entries present. tv1 gets
        // the last entry and tv6 the first; the last entry is the oldest, given the reversed
        // storage below.
        tv1.setText(DateUtils.reformat(content.get(content.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv2.setText(DateUtils.reformat(content.get(Math.max(0, content.size() - 3)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv3.setText(DateUtils.reformat(content.get(Math.max(0, content.size() - 5)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv4.setText(DateUtils.reformat(content.get(Math.min(3, content.size() - 1)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv5.setText(DateUtils.reformat(content.get(Math.min(1, content.size() - 1)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv6.setText(DateUtils.reformat(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

        List<String> dates = new ArrayList<>();
        for (SateResponse sateResponse : content) {
            String reformat = DateUtils.reformat(sateResponse.getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            dates.add(reformat);
        }
        // Reversed so that the seek-bar labels run oldest to newest, the same order as bitmaps and
        // the frame indices.
        Collections.reverse(dates);
        seekBarSingle.setData(dates);
        if (content == null || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        length = content.size();
        dialog = new ProgressDialog(getContext());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        // Cancelling the dialog clears every pending download, cancels the list request and drops
        // the bitmap array.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (targets != null) {
                    for (SimpleTarget<Bitmap> target : targets) {
                        Glide.with(WHMapSatelliteFragment.this).clear(target);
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

        // The overlay always covers the fixed china bounds, from 15 N, 70 E to 55 N, 140 E,
        // whichever satellite is shown.
        GroundOverlayOptions groundOverlayOptions =
                new GroundOverlayOptions().positionFromBounds(
                        getRadarBound(china[0], china[1], china[2], china[3]));

        gol = aMap.addGroundOverlay(groundOverlayOptions);


        // 倒序请求图片，bitmaps 中按时间正序存放
        for (int i = 0, index = 0, to = content.size() - 1; i <= to; to--, index++) {

            String imageUrl = null;

            imageUrl = content.get(to).getImageUrl();
            Log.d(TAG, "ImageUrl: " + imageUrl);

            // Captured values for the callback, which runs after the loop has finished.
            final int finalSize = size;
            final int finalIndex = index;
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            bitmaps[finalIndex] = resource;
                            // The dialog shows how many bitmaps have arrived, against the maximum
                            // set to size.
                            dialog.setProgress(getCachedCount(bitmaps, size));

                            // The player is built only by the callback that finds every slot
                            // filled, which is the last image to arrive, whatever the order.
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // The player is built paused, with the current delay and loop
                                    // settings and one frame per image.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    option.setAutoStart(false);
                                    option.setDelay(delayTime);
                                    option.setLoop(isLoop);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int index) {

                                            // An index past the end stops the player instead of
                                            // drawing.
                                            if (index >= finalSize) {
                                                playerAssistor.stop();
                                            } else {
                                                currentFrame = index;
                                                // A frame with no bitmap, or a negative index, still
                                                // updates currentFrame but leaves the overlay and
                                                // labels as they were.
                                                if (index < 0 || bitmaps == null || bitmaps[index] == null) {
                                                } else {
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[index]));

                                                    // Scales the index to the 0 to 110 range stored in
                                                    // progress. With length 11, index 7 gives 70.
                                                    WHMapSatelliteFragment.this.progress = (int) Math.round(index * 110.0 / WHMapSatelliteFragment.this.length);

                                                    Log.e("test", WHMapSatelliteFragment.this.progress + "   " + index);
                                                    setPro(WHMapSatelliteFragment.this.progress);
                                                    tvProgress.setText((index + 1) + "/" + WHMapSatelliteFragment.this.length);
                                                    // Frame index maps back to response position length
                                                    // - 1 - index, undoing the reversed storage. With
                                                    // length 11, frame 0 shows the time of entry 10.
                                                    tv.setText(sdf.format(new Date(content.get((WHMapSatelliteFragment.this.length - 1) - (index)).getDt())) + " BJT");
                                                }
                                            }
                                        }
                                    };
                                    // Starts on the newest frame rather than the oldest.
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Counts the bitmaps that have arrived so far, scanning the first size
                        // slots.
                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            int cachedCount = 0;
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] != null) {
                                    cachedCount++;
                                }
                            }
                            return cachedCount;
                        }

                        // True only when every one of the finalSize slots holds a bitmap.
                        private boolean loadAll() {
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) return false;
                            }
                            return true;
                        }
                    });
            targets.add(target);
        }
    }

    private void setPro(int progress) {
        seekBarSingle.setProgress(progress);
    }


    /**
     * Updates the single-play icon and the step buttons from player state; the remaining events
     * are ignored.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
            // While playing, the icon shows the pause image; on a pause or stop it shows the play
            // image.
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            // The step buttons are hidden while playing and back on a pause or stop.
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSlide(int index) {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onLast() {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // TextureMapView must receive the fragment's lifecycle calls to pause and resume map
        // rendering.
        mapView.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a running player is stopped, so the frames stay loaded when the fragment returns.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.wh_live_map_fragment_sate;
    }

    /**
     * Builds the overlay bounds from the south-west corner (first two arguments) and the
     * north-east corner (last two).
     */
    private LatLngBounds getRadarBound(float swLat, float swLng, float neLat, float neLng) {
        return new LatLngBounds(
                new LatLng(swLat, swLng),
                new LatLng(neLat, neLng));
    }

    @Override
    public void onDestroy() {
        // Stops playback and closes the loading dialog, then cancels any pending list request and
        // destroys the map view last.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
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

    private List<Polyline> searchPolylines;

    /**
     * 行政区划查询回调方法
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // A missing or empty result is ignored. Otherwise only the first district is drawn.
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        List<DistrictItem> districtList = districtResult.getDistrict();

        DistrictItem districtItem = districtList.get(0);
        String[] strings = districtItem.districtBoundary();
        if (strings == null) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        int count = 0;
        // Each boundary string is one ring. It is drawn as a red line at zIndex 100 and kept in
        // searchPolylines.
        for (String lineStr : strings) {
            count++;
            PolylineOptions polylineOption = new PolylineOptions();
            Log.d(TAG, "onDistrictSearched:lineStr= " + lineStr.toString());
            List<LatLng> polylines = getPolylineFromString(lineStr);

            polylineOption = polylineOption.addAll(polylines).width(5).color(Color.RED);

            polylineOption.zIndex(100);
            Polyline polyline = aMap.addPolyline(polylineOption);
            polyline.setVisible(true);

            searchPolylines.add(polyline);

            for (LatLng lat : polylines) {
                boundsBuilder = boundsBuilder.include(lat);
            }
        }
        Log.d(TAG, "onDistrictSearched:count= " + count);
    }

    /**
     * 拼装成路径
     */
    private List<LatLng> getPolylineFromString(String lineStr) {
        List<LatLng> polylines = new ArrayList<LatLng>();
        String[] split = lineStr.split(";");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            String[] latlonstr = s.split(",");

            double lat = Double.parseDouble(latlonstr[1]);
            double lng = Double.parseDouble(latlonstr[0]);
            LatLng latLng = new LatLng(lat, lng);
            polylines.add(latLng);
        }
        return polylines;
    }

    /**
     * Draws the province outlines once per call on a new thread. The lines are not kept, so each
     * call adds another full set.
     */
    public void showChinaProvincesBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ChinaProvincesResponse.FeaturesBean featuresBean : MyApplication.getChinaPolylins().getFeatures()) {
                    // The geometry nests polygons, then rings, then points, then [longitude,
                    // latitude]. Only the first ring of each polygon is drawn.
                    List<List<List<List<Double>>>> lists = featuresBean.getGeometry().getCoordinates();

                    for (List<List<List<Double>>> list : lists) {

                        PolylineOptions polylineOption = new PolylineOptions();
                        List<List<Double>> list1 = list.get(0);

                        for (int i = 0; i < list1.size(); i++) {
                            List<Double> point = list1.get(i);
                            Double latitude = point.get(1);//纬度
                            Double longitude = point.get(0);//经度
                            LatLng latLng = new LatLng(latitude, longitude);
                            polylineOption.add(latLng);
                        }
                        // Thinner lines at zIndex 50, so province borders sit under the district
                        // (100) and county (101) lines.
                        polylineOption.width(3).color(Color.RED);
                        polylineOption.zIndex(50);

                        aMap.addPolyline(polylineOption);
                    }
                }
            }
        }).start();
    }
}
