/*
 * Shows an animated sequence of wind-profile pictures for a chosen product and station, with a
 * drawer menu of playback and query settings. onCreate binds the views and attaches every
 * listener, hides stations based on cached user info, then runs a first query. requestData asks
 * TileService for a page of picture records. For a non-empty page, loadImg downloads each image
 * through Glide into a shared bitmap array while a progress dialog counts them. Once every slot is
 * filled, it builds a PlayerAssistor whose playFrame draws a frame and syncs the seek bar and
 * counter. Drawer choices are kept in fields and read by the next search or the next player;
 * delay, sleep and loop are also pushed to a player that already exists.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.live.LivePictureResponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WPRActivity extends AppCompatActivity {
    private static final boolean AUTO_HIDE = true;
    private static final String TAG = "WPRActivity";
    private View mControlsView;
    private FloatingActionButton ivBack, btnMenu;
    private DrawerLayout menuLayout;
    private PhotoView photoView;
    private RadioGroup actionTab, dividerTab, pageTab;
    private LinearLayout llDivider;
    private ImageView ivPrev, ivNext;
    private Button playButton, btnSearch;
    private TextView tvProgress;
    private RadioButton rb_wpr_station_zg, rb_wpr_station_jm, rb_wpr_station_hk, rb_wpr_station_xt, rb_wpr_station_xn,
            rb_wpr_station_xndlc;
    private MultiLineRadioGroup wprTab, wprStationTab;
    private PlayerAssistor playerAssistor;
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    private ProgressDialog dialog;
    private SeekBar seekBar;
    /**
     * Page size sent with each request. It starts at 10 and is replaced by the numeric tag of the
     * button checked in pageTab, taking effect on the next search.
     */
    private int IMAGE_COUNT = 10;
    /**
     * Only index 1 is ever passed as the request type.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    /**
     * Product codes. The chosen one becomes the first part of the request tag, joined to a station
     * code with an underscore.
     */
    private String[] wprProduct = {"RTF_4", "RTF_8", "AVG30_4", "AVG30_8", "AVG1h_4", "AVG1h_8"};
    /**
     * Station codes, picked by wprStationIndex when the request tag is built.
     */
    private String[] wprStation = {"57358", "57377", "57494", "57485", "57590", ""};
    private int wprProductIndex = 0, wprStationIndex = 0;
    /**
     * Starts as the first product and is later replaced by the tag of the button checked in
     * wprTab.
     */
    private String wprTag = wprProduct[wprProductIndex];
    private PageResult<LivePictureResponse> livePic = null;
    private Switch mSwitch;
    private TileService tileService;
    /**
     * The most recent Retrofit call. It is overwritten by each request and cancelled by the
     * dialog's cancel handler and by onDestroy.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * Text of the selected station button, used only to build toast messages.
     */
    private String stationName;
    /**
     * Seek bar position of the last drawn frame, from 0 to 100, written by playFrame.
     */
    private int progress = 0;
    /**
     * Index of the last frame drawn into photoView.
     */
    private int currentFrame = 0;
    /**
     * Number of records in the last list handed to loadImg. The seek and last-frame checks use
     * this value.
     */
    private int size = 0;
    private boolean isLoop = false; // true为循环播放
    private long sleepTime = 1000; // 循环间隔（未选择时为1000）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置contentView
        setContentView(R.layout.live_activity_wpr);

        mControlsView = findViewById(R.id.fullscreen_content_controls);
        menuLayout = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        actionTab = findViewById(R.id.action_tab);
        llDivider = findViewById(R.id.ll_divider);
        pageTab = findViewById(R.id.page_tab);
        dividerTab = findViewById(R.id.divider_tab);
        wprTab = findViewById(R.id.rg_wpr_tab);
        wprStationTab = findViewById(R.id.rg_wpr_station_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);
        btnSearch = findViewById(R.id.btn_search);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);

        rb_wpr_station_zg = findViewById(R.id.rb_wpr_station_zg);
        rb_wpr_station_jm = findViewById(R.id.rb_wpr_station_jm);
        rb_wpr_station_hk = findViewById(R.id.rb_wpr_station_hk);
        rb_wpr_station_xt = findViewById(R.id.rb_wpr_station_xt);
        rb_wpr_station_xn = findViewById(R.id.rb_wpr_station_xn);
        rb_wpr_station_xndlc = findViewById(R.id.rb_wpr_station_xndlc);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.getColor(int) needs API 23, so the M check is the one that matters; the
            // Lollipop test is implied by it.
            getWindow().setStatusBarColor(getColor(R.color.black_overlay));
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuLayout.isDrawerOpen(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //截图
                MyCollectionUtil.takeScreenShot(WPRActivity.this, "风廓线");
            }
        });

        // This runs after the station buttons are looked up, because it hides some of them.
        initStationByAdCity();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first image set has fully loaded, playerAssistor is null, so this
                // button and the step arrows do nothing.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (currentFrame == size - 1) { //播放到了最后一张时自动重置播放
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        //seekbar拖动，更换图片
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    double i = progress;
                    // This is the inverse of the percent set in playFrame. With 10 loaded images, a
                    // progress of 45 gives round(4.5) = 5. The double stops the division from
                    // truncating.
                    int nextPage = (int) Math.round(i * size / 100);
                    Log.d(TAG, "onProgressChanged: " + nextPage);
                    playerAssistor.slide(nextPage);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //播放速度调节
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                String tag = (String) rb.getTag(); // 延迟时间
                // Long.parseLong throws on a missing or non-numeric tag, so each speed button must
                // carry a digit string. A player built later still starts with the fixed delay set
                // in loadImg, not with this choice.
                long delay = Long.parseLong(tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delay);
                }
            }
        });

        // 前一张
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // progress is 0 when frame 0 is shown, so the first frame is found through the
                    // seek value rather than through currentFrame.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });

        // 后一张
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // This tests for the last frame using the frame index last shown, compared
                    // with size - 1.
                    if (currentFrame == size - 1) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });

        // 类型
        wprTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                // Only the stored tag changes here. Nothing is reloaded until the search button is
                // pressed.
                wprTag = (String) rb.getTag();
            }
        });

        // 时间间隔
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                String tag = (String) rb.getTag(); // 间隔时间
                long sleep = Long.parseLong(tag);
                // Stored as well, so a player created later receives the same pause through
                // option.setSleep.
                sleepTime = sleep;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleep);
                }
            }
        });

        // 图片页数
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                String tag = (String) rb.getTag(); // 图片页数
                IMAGE_COUNT = Integer.parseInt(tag);
            }
        });

        // 风廓线站点
        wprStationTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                stationName = rb.getText().toString();
                // Only the first three stations set an index. The other three show a toast and
                // leave wprStationIndex as it was, so a search afterwards still uses the earlier
                // station's code, while stationName now holds the new text.
                switch (checkedId) {
                    case R.id.rb_wpr_station_zg:
                        wprStationIndex = 0;
                        break;
                    case R.id.rb_wpr_station_jm:
                        wprStationIndex = 1;
                        break;
                    case R.id.rb_wpr_station_hk:
                        wprStationIndex = 2;
                        break;
                    case R.id.rb_wpr_station_xt:
                        ToastUtil.showToast(stationName + ",暂无数据...");
                        break;
                    case R.id.rb_wpr_station_xn:
                        ToastUtil.showToast(stationName + ",暂无数据...");
                        break;
                    case R.id.rb_wpr_station_xndlc:
                        ToastUtil.showToast(stationName + ",暂无数据...");
                        break;
                }
            }
        });

        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, the next arrow and the menu button are hidden. ivPrev
                // is not touched.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The menu button always returns. The next arrow is restored only when nothing is
                // playing, matching onPlay, which hides the step arrows.
                btnMenu.setVisibility(View.VISIBLE);
                if (playerAssistor == null || !playerAssistor.isPlaying()) {
                    ivNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, product "RTF_4" with station index 0 gives the tag "RTF_4_57358",
                // with type "wpr", page 0 and IMAGE_COUNT records.
                requestData(typeArray[1], wprTag + "_" + wprStation[wprStationIndex], 0, IMAGE_COUNT);
            }
        });

        mSwitch = findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isLoop is kept for players built later. The interval row llDivider is shown only
                // while looping is on.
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

        // stationName is preset from the first station button, so toasts from the first request
        // name a station before any selection is made.
        stationName = rb_wpr_station_zg.getText().toString();
        // The first query uses product index 0 and station index 0.
        requestData(typeArray[1], wprTag + "_" + wprStation[wprStationIndex], 0, IMAGE_COUNT);
    }

    /**
     * Reads the cached user station JSON. When its name contains the city text, every station
     * button except the first is hidden. An empty cache or a null name leaves all the buttons
     * visible.
     */
    private void initStationByAdCity() {
        StaInfoBean staInfoBean;
        // 获取缓存
        String staInfoBeanJson = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(staInfoBeanJson)) {
            staInfoBean = new Gson().fromJson(staInfoBeanJson, StaInfoBean.class);
            String adCity = staInfoBean.getName();
            // 宜昌用户隐藏其他站点
            if (adCity != null) {
                if (adCity.contains("宜昌")) {
                    rb_wpr_station_jm.setVisibility(View.GONE);
                    rb_wpr_station_hk.setVisibility(View.GONE);
                    rb_wpr_station_xt.setVisibility(View.GONE);
                    rb_wpr_station_xn.setVisibility(View.GONE);
                    rb_wpr_station_xndlc.setVisibility(View.GONE);
                }
            }
        }
    }

    private void requestData(String type, String tag, int page, int count) {
        // Any running animation is stopped before the new request. The old bitmaps stay on screen
        // until the new set has fully loaded.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        tileService = RetrofitUtil.getService(TileService.class);
        // The call is stored in the field, so later cancellation reaches only this latest request.
        callback = tileService.livePictureImage(type, tag, page, count);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // Three outcomes are possible: a successful page with records goes to loadImg,
                // while a successful page without records and an HTTP error status each only show
                // a toast.
                if (response.isSuccessful()) {
                    livePic = response.body();
                    List<LivePictureResponse> list = livePic.getContent();
                    if (list != null && list.size() > 0) {
                        loadImg(list);
                    } else {
                        ToastUtil.showToast(stationName + ",暂无数据");
                    }
                } else {
                    ToastUtil.showToast(stationName + "暂无风廓线数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                // Network or conversion failures end here and only show a toast. The previous
                // player and images are kept.
                ToastUtil.showToast("服务器无数据...");
            }
        });
    }

    private void loadImg(List<LivePictureResponse> list) {
        // loadImg is only called with a non-empty list, so size is at least 1 here.
        size = list.size();
        if (list != null && size > 0) {
            // 创建进度条显示下载进度
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            // The dialog's maximum equals the number of images. Its progress is the count of
            // filled bitmap slots.
            dialog.setMax(size);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog clears every pending Glide target, cancels the
                    // request, drops the bitmaps and closes the activity.
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> tempTarget : targets) {
                            Glide.with(WPRActivity.this).clear(tempTarget);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }

                    bitmaps = null;
                    finish();
                }
            });
            dialog.show();

            // A fresh target list and bitmap array replace the previous load's.
            targets = new ArrayList<SimpleTarget<Bitmap>>();
            bitmaps = new Bitmap[size];
            int count = 0;
            // 加载图片
            for (int i = list.size() - 1; i >= 0; i--) {
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());

                // The anonymous target needs final copies. finalSize fixes the frame count for
                // this load even if size changes later.
                final int finalCount = count;
                final int finalSize = size;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Glide callbacks can arrive in any order. Each one writes only
                                // its own slot, and the counting below decides when all are
                                // present.
                                bitmaps[finalCount] = resource;
                                dialog.setProgress(getCachedCount(bitmaps, finalSize));
                                // The player is built only on the callback that fills the last
                                // empty slot.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // The option gets the frame count and does not start
                                        // playing on its own. The delay is fixed at 500, while
                                        // loop and sleep come from the stored switch and interval
                                        // choices.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        option.setDelay(500); // 延迟时间
                                        option.setLoop(isLoop);
                                        option.setSleep(sleepTime);

                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int frame) {
                                                // A frame index at or past the end stops the player
                                                // instead of drawing.
                                                if (frame >= finalSize) {
                                                    playerAssistor.stop();
                                                    return;
                                                }
                                                // Negative indexes and missing or cleared bitmaps
                                                // are skipped, so nothing is drawn for them.
                                                if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                    // The current zoom and pan matrix is copied before
                                                    // the bitmap swap and applied again afterwards, so
                                                    // the user's zoom stays the same across frames.
                                                    Matrix matrix = new Matrix();
                                                    photoView.getSuppMatrix(matrix);
                                                    photoView.setImageBitmap(bitmaps[frame]);
                                                    photoView.setDisplayMatrix(matrix);
                                                    // The seek bar runs 0 to 100. For example, frame 3
                                                    // with 10 loaded images gives round(3 / 10 * 100) =
                                                    // 30. The prev check reads this value back; play and
                                                    // next use currentFrame.
                                                    progress = (int) Math.round((double) frame / finalSize * 100);
                                                    currentFrame = frame;
                                                    Log.d(TAG, "onFrame: " + progress);
                                                    seekBar.setProgress(progress);
                                                    // The counter is 1-based. Frame 3 of 10 shows
                                                    // "4/10".
                                                    tvProgress.setText((frame + 1) + "/" + finalSize);
                                                }
                                            }
                                        };
                                        // The player opens on the final slot, which holds the
                                        // first record of the response list.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Counts the filled slots for the dialog. For example, 7 of 10 bitmaps
                            // ready gives progress 7.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        ++count;
                                    }
                                }
                                return count;
                            }

                            // Stops at the first empty slot, so it returns true only when every
                            // one of the finalSize slots holds a bitmap.
                            private boolean loadAll() {
                                int i = 0;
                                while (i < finalSize) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                    ++i;
                                }
                                return true;
                            }
                        });
                // Targets are kept so the dialog's cancel handler can clear them.
                targets.add(target);
                count++;
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Playback stops when the activity is no longer visible. Nothing restarts it on return;
        // the user has to press play again.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }

        super.onDestroy();
        // A request that is still pending is cancelled after the player has been stopped.
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Maps player state to the controls. Playing shows the pause icon and hides the step arrows;
     * stopping or pausing shows the play icon and shows the arrows again. The remaining callbacks
     * are empty because frames are drawn in playFrame.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onStop() {
            // After a stop, the play icon returns and both step arrows can be used again.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlay() {
            // During playback both arrows are hidden. onDrawerClosed checks isPlaying so it does
            // not show the next arrow again.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPause() {
            // A pause restores the same controls as a stop, so play can resume from currentFrame.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onSlide(int i) {

        }

        @Override
        public void onFrame(int i) {

        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {

        }
    }
}
