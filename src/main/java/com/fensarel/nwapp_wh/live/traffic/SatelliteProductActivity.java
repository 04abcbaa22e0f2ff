/*
 * Shows a sequence of satellite product images as a playable animation with zoom, stepping and
 * seeking. onCreate binds the views and listeners, then requests the first page of images.
 * requestSateProduct fetches a page of image records through Retrofit and passes non-empty results
 * to loadImg. loadImg downloads every image with Glide into the shared bitmaps array and shows a
 * progress dialog while it does so. Once every slot is filled, it builds a PlayerAssistor whose
 * playFrame draws a frame into the PhotoView and moves the seek bar. The UI handlers read and
 * write the shared fields size, curPos, progress and playerAssistor, so they do nothing until a
 * load has finished.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.SateResponse;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SatelliteProductActivity extends AppCompatActivity {

    private static final String TAG = "SatelliteProductAct";

    private DrawerLayout menuLayout;
    private PhotoView photoView;

    private RadioGroup actionTab;
    private RadioGroup pageTab;

    private LinearLayout llDivider;
    private MultiLineRadioGroup sateFy4;    //风云四号
    private RadioGroup dividerTab;  //间隔时间

    private ImageView ivPrev;   //前一张
    private ImageView ivColorImg;
    private ImageView ivNext;   //后一张
    private Button btnSearch;
    private Switch playerLoopSwitch;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;

    private Button playButton;   //播放
    private SeekBar seekBar; //滑动
    private TextView tvProgress;

    private PlayerAssistor playerAssistor;
    private TileService tileService;
    /**
     * Holds the most recent listing request so that dialog cancellation and onDestroy can abort
     * it. Each new search replaces it.
     */
    private Call<PageResult<SateResponse>> callback;
    private ProgressDialog dialog;
    /**
     * Frames in playback order, one slot per record. A slot stays null until its Glide load
     * finishes. The array is dropped when the progress dialog is cancelled.
     */
    private Bitmap[] bitmaps;
    /**
     * Glide targets for the current load, kept so that pending downloads can be cleared if the
     * dialog is cancelled.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frame count of the last non-empty response. The play, next and seek handlers use it, and it
     * stays 0 until the first load.
     */
    private int size;

    /**
     * Page size sent with the next request. pageTab changes it, but the value only takes effect
     * when a search runs.
     */
    private int IMAGE_COUNT = 10;     //请求数据条数
    private String[] sateArray = new String[]{"FY2E", "FY4A", "H8"};       //卫星

    private String fy4Product = "new_clm";    //风云四号产品
    /**
     * Index into sateArray. The value 1 selects its second entry, which every request made in this
     * class uses.
     */
    private int sateIndex = 1;   //卫星（默认：风云四号）
    /**
     * Seek bar percentage of the current frame, not a frame index. playFrame writes it and the
     * previous-frame handler reads it.
     */
    private int progress = 0;   //进度
    private PageResult<SateResponse> sates = null;  //卫星数据
    /**
     * Player frame delay. It is pushed into a live player's settings or copied into the Option
     * when a player is built, and the same applies to sleepTime and isLoop.
     */
    private long delayTime = 500;   //帧间隔
    private long sleepTime = 1000;  //循环间隔（未选择时为1000）
    private int curPos = 0;   //当前帧

    private boolean isLoop = false; //是否循环

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws because
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_sate_product);

        menuLayout = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        actionTab = findViewById(R.id.action_tab);
        pageTab = findViewById(R.id.page_tab);
        llDivider = findViewById(R.id.ll_divider);
        sateFy4 = findViewById(R.id.rg_sate_fy4_product);
        dividerTab = findViewById(R.id.divider_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivColorImg = findViewById(R.id.iv_color_img);
        ivNext = findViewById(R.id.iv_next);
        btnSearch = findViewById(R.id.btn_search);
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);

        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);

        // Toggles between pause and play. It is a no-op until the images have loaded and a player
        // exists.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // curPos is the index of the frame shown, so this is true on the
                        // last frame. Playback then restarts from the first frame instead of
                        // stopping at once.
                        if (curPos == size - 1) {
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
                // Only touch-driven changes seek. The setProgress calls from playFrame arrive with
                // fromUser false, so they don't feed back into slide.
                if (playerAssistor != null&&fromUser){
                    // Maps the seek bar percentage back to a frame index. For example, progress 47
                    // with 10 frames gives round(4.7) = 5.
                    int curpage = (int) Math.round((double) progress * size / 100.0);
                    Log.d(TAG, "onProgressChanged: "+curpage);
                    playerAssistor.slide(curpage);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Each speed button carries its frame delay as a numeric string tag. A tag that isn't a
        // number makes parseLong throw.
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View button = findViewById(checkedId);
                String delay = (String) button.getTag();

                // The new delay is kept even with no player yet, so a player built later starts
                // with it.
                delayTime = Long.parseLong(delay);

                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }

            }
        });

        // The checked button's tag becomes the product code for the next request, and the legend
        // image beside the photo is switched to match it.
        sateFy4.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View button = findViewById(checkedId);
                fy4Product = (String) button.getTag();

                switch (checkedId) {
                    case R.id.rb_new_CLM:
                        ivColorImg.setImageResource(R.mipmap.new_clm);
                        break;
                    case R.id.rb_new_CLP:
                        ivColorImg.setImageResource(R.mipmap.new_clp);
                        break;
                    case R.id.rb_new_CLT:
                        ivColorImg.setImageResource(R.mipmap.new_clt);
                        break;
                    case R.id.rb_new_CTH:
                        ivColorImg.setImageResource(R.mipmap.new_cth);
                        break;
                    case R.id.rb_new_CTP:
                        ivColorImg.setImageResource(R.mipmap.new_ctp);
                        break;
                    case R.id.rb_new_CTT:
                        ivColorImg.setImageResource(R.mipmap.new_ctt);
                        break;
                    case R.id.rb_new_DSD:
                        ivColorImg.setImageResource(R.mipmap.new_dsd);
                        break;
                    case R.id.rb_new_FOG:
                        ivColorImg.setImageResource(R.mipmap.new_fog);
                        break;
                    case R.id.rb_new_QPE:
                        ivColorImg.setImageResource(R.mipmap.new_qpe);
                        break;
                    // Unknown ids still update fy4Product but leave the current legend image in
                    // place.
                    default:
                        break;
                }

            }
        });

        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = findViewById(checkedId);
                String time = (String) button.getTag();

                // The loop interval is also read from a numeric tag.
                long sleep = Long.parseLong(time);
                sleepTime = sleep;

                if (playerAssistor != null) {
                    // The sleep value is pushed to a running player. A player built later reads
                    // sleepTime when it is created.
                    playerAssistor.getSettings().setSleep(sleep);
                }
            }
        });

        // Steps back one frame when the player is paused.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Tests the seek percentage rather than curPos. The percentage is 0 on the
                    // first frame, for example pos 0 of 10 gives 0, so the handler shows a toast
                    // there instead of stepping.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });

        // Steps forward one frame, but not past the last.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Same last-frame test as the play button.
                    if (curPos == size - 1) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });

        // Only records the new page size, which the next search reads.
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = findViewById(checkedId);
                String count = (String) button.getTag();

                IMAGE_COUNT = Integer.parseInt(count);
            }
        });

        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // While the drawer is open, the next arrow and menu button are hidden, and closing the
            // drawer restores both.
            @Override
            public void onDrawerOpened(View drawerView) {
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

        // Runs a new request from page 0 with the current page size, satellite and product. Any
        // running player is stopped first.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SatelliteProductActivity.this.finish();
            }
        });

        // Toggles the right-hand drawer based on whether it is visible.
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

        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as well as pushed, so a player built by a later load inherits the loop
                // setting.
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }

                // The loop interval row is only offered while looping is on.
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        // Loads the default selection as soon as the screen opens.
        requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
    }

    /**
     * 请求卫星产品数据
     */
    private void requestSateProduct(int pageNum, int pageSize, String sate, String product) {
        // Stops the old animation before new data arrives. ivNext is hidden until the user pauses
        // or stops again through the listener.
        if (playerAssistor != null) {
            playerAssistor.stop();
            ivNext.setVisibility(View.GONE);
        }

        tileService = RetrofitUtil.getService(TileService.class);

        // The call is stored in the field before enqueueing, so cancel paths can reach it while it
        // is in flight.
        callback = tileService.listSate(pageNum, pageSize, sate, product);
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                // A non-2xx response and an empty content list both end in the same toast. In both
                // cases no new frames are loaded and the old player stays stopped.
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
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }

    /**
     * glide 加载
     *
     * @param data
     */
    private void loadImg(List<SateResponse> data) {
        // size is set before loading, so the handlers and playFrame share this frame count.
        size = data.size();
        if (data != null && size > 0) {

            // The horizontal dialog counts loaded images up to size.
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling the dialog abandons the whole screen. It clears pending Glide loads,
            // cancels the request, drops the frames and finishes the activity.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //停止加载图片
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(SatelliteProductActivity.this).clear(target);
                        }
                    }
                    //停止请求
                    if (callback != null) {
                        callback.cancel();
                    }

                    bitmaps = null;

                    //退出
                    SatelliteProductActivity.this.finish();
                }
            });
            dialog.show();

            // Each load starts with fresh target and bitmap holders, and any earlier frames are
            // discarded.
            targets = new ArrayList<>();

            bitmaps = new Bitmap[size];

            int i = 0;

            // Walks the records backwards while i counts up, so record j lands in slot size-1-j.
            // With 10 records, record 9 goes to slot 0 and record 0 goes to slot 9.
            for (int j = data.size() - 1; j >= 0; j--) {

                Log.d(TAG, "ImageUrl: "+data.get(j).getImageUrl());

                // Copies for the anonymous target. The slot index must be fixed per iteration,
                // because i keeps changing after into returns.
                final int finalI = i;
                final int finalSize = size;
                // DiskCacheStrategy.ALL caches both the fetched and the decoded image, so
                // repeating a search can reuse the downloads.
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(data.get(j).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Downloads can finish in any order, so each result is stored by
                                // its own slot rather than appended.
                                bitmaps[finalI] = resource;
                                // Progress is recounted from the array on each arrival. For
                                // example, if 3 of 10 slots are filled, the dialog shows 3.
                                dialog.setProgress(getCachedCount(bitmaps, finalSize));
                                // Only the arrival that fills the final empty slot builds the
                                // player, because every earlier call sees a null slot.
                                if (loadAll()) {
                                    dialog.dismiss();

                                    try {
                                        // The player options copy the current delay, loop and
                                        // sleep values. autoStart is off, so nothing plays until
                                        // the play button is pressed.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        option.setDelay(delayTime);
                                        option.setLoop(isLoop);
                                        option.setSleep(sleepTime);

                                        // playFrame is overridden here because it needs this
                                        // activity's bitmaps, PhotoView and seek bar.
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int pos) {
                                                //已播放到末尾
                                                if (pos >= finalSize) {
                                                    playerAssistor.stop();
                                                    return;
                                                }
                                                if (pos >= 0 && bitmaps != null && bitmaps[pos] != null) {
                                                    // The zoom and pan are read before swapping the
                                                    // bitmap and reapplied after it, so the user's view
                                                    // carries over between frames.
                                                    Matrix suppMatrix = new Matrix();
                                                    photoView.getSuppMatrix(suppMatrix);

                                                    photoView.setImageBitmap(bitmaps[pos]);
                                                    photoView.setDisplayMatrix(suppMatrix);

                                                    // The frame index is stored as a percentage for the
                                                    // seek bar. With 10 frames, pos 3 gives 30.
                                                    // curPos keeps the frame index itself for the
                                                    // other handlers.
                                                    curPos = pos;
                                                    progress=(int) Math.round((double) pos/finalSize*100);
                                                    Log.d(TAG, "onFrame: "+progress);
                                                    seekBar.setProgress(progress);
                                                    // The counter is 1-based, so pos 0 of 10 reads 1/10.
                                                    tvProgress.setText((pos+1)+"/"+finalSize);
                                                }
                                            }
                                        };
                                        // Opens on the final slot, bitmaps[size-1], which holds
                                        // the first record of the response.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Counts non-null slots among the first size entries, which gives the
                            // number of images loaded so far.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // True only when no slot up to finalSize is still null.
                            private boolean loadAll() {
                                for (int i = 0; i < finalSize; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }

                                return true;
                            }


                        });
                targets.add(target);
                i++;
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Keeps the play button icon and the step arrows in step with the player state.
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

        /**
         * The remaining callbacks need no UI change, because playFrame already updates the image
         * and seek bar.
         */
        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onSlide(int sliderOffset) {

        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Stops playback when the screen leaves view. A paused or idle player is left untouched.
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
        super.onDestroy();
        // Cancels the listing request if it is still running, so its callback doesn't start
        // loading images for a destroyed screen.
        if (callback != null) {
            callback.cancel();
        }
    }
}
