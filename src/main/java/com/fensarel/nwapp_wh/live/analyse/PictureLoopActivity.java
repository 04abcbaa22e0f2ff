/*
 * Drives an image loop screen. Subclasses give the title, the product list, an optional station
 * list and the request; the base fills two radio groups, sends a request on each choice, and
 * receives frames through showFrames. showFrames reorders the URLs oldest first and loads them all
 * with Glide into a fresh bitmap array. Only when every slot has a bitmap or a failure does it
 * build a PlayerAssistor, whose playFrame draws a frame and updates the seek bar, counter and
 * time. bitmaps, failed, times, size and current are shared by the loader, the player and the
 * buttons, and are replaced together on each new result.
 */
package com.fensarel.nwapp_wh.live.analyse;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.live.LivePictureResponse;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.List;

/**
 * Image loops of the analysis products (GNSS, MWR, CLDAS, satellite channels), in the manner of
 * CMPASActivity: the drawer chooses the product (and the station or satellite where there is one);
 * the frames of a page are all loaded, then stepped or played oldest to newest.
 */
public abstract class PictureLoopActivity extends AppCompatActivity {
    /**
     * Page size passed to livePictureImage, alongside page 0.
     */
    protected int IMAGE_COUNT = 10;
    private DrawerLayout menuLayout;
    private PhotoView photoView;
    private TextView tvProgress, tvTime;
    private SeekBar seekBar;
    private Button playButton;
    private ImageView ivPrev, ivNext;
    private RadioGroup productTab, stationTab;
    private PlayerAssistor playerAssistor;
    /**
     * One slot per frame in oldest-first order; a slot stays null until its image arrives.
     */
    private Bitmap[] bitmaps;
    /** Frames whose image failed to load; they count as loaded. */
    private boolean[] failed;
    /**
     * Frame times in the same oldest-first order as bitmaps, indexed by frame.
     */
    private List<String> times = new ArrayList<>();
    /**
     * Glide targets of the load in progress, kept so a new result can cancel them.
     */
    private List<SimpleTarget<Bitmap>> targets = new ArrayList<>();
    /**
     * Frame count of the current result; current is the index last drawn by playFrame, which the
     * buttons read to detect the ends.
     */
    private int size;
    private int current;
    protected String product;
    protected String station;

    /** Title shown above the image. */
    protected abstract String getTitleText();

    /** {code, name} of each product; the first is shown at start. */
    protected abstract String[][] getProducts();

    /** {code, name} of each station or satellite, or null when the product needs none. */
    protected String[][] getStations() {
        return null;
    }

    /** Asks the server for the frames of product (and station); answers with showFrames. */
    protected abstract void requestFrames(String product, String station);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_picture_loop);
        menuLayout = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvProgress = findViewById(R.id.tv_progress);
        tvTime = findViewById(R.id.tv_time);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.play_button);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        productTab = findViewById(R.id.rg_product_tab);
        stationTab = findViewById(R.id.rg_station_tab);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_menu).setOnClickListener(v -> {
            if (menuLayout.isDrawerOpen(Gravity.RIGHT)) {
                menuLayout.closeDrawer(Gravity.RIGHT);
            } else {
                menuLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // Tabs are filled and their first buttons checked before the listeners are attached, so
        // this set-up fires no request; the first request is the one at the end of onCreate.
        product = fillTab(productTab, getProducts());
        String[][] stations = getStations();
        if (stations == null) {
            // With no stations, the station field stays null and is passed to requestFrames as
            // null.
            stationTab.setVisibility(View.GONE);
        } else {
            station = fillTab(stationTab, stations);
        }
        productTab.setOnCheckedChangeListener((group, checkedId) -> {
            product = (String) group.findViewById(checkedId).getTag();
            request();
        });
        stationTab.setOnCheckedChangeListener((group, checkedId) -> {
            station = (String) group.findViewById(checkedId).getTag();
            request();
        });

        playButton.setOnClickListener(v -> {
            // Controls do nothing until the first complete set of frames has built a player.
            if (playerAssistor == null) return;
            if (playerAssistor.isPlaying()) {
                playerAssistor.pause();
            } else {
                // Play from the last frame first rewinds to the first, since the player is set not
                // to loop.
                if (current == size - 1) {
                    playerAssistor.first();
                }
                playerAssistor.play();
            }
        });
        ivPrev.setOnClickListener(v -> {
            if (playerAssistor == null) return;
            // At either end a toast is shown instead of stepping outside 0..size-1.
            if (current == 0) {
                ToastUtil.showToast("第一张");
            } else {
                playerAssistor.prev();
            }
        });
        ivNext.setOnClickListener(v -> {
            if (playerAssistor == null) return;
            if (current == size - 1) {
                ToastUtil.showToast("最后一张");
            } else {
                playerAssistor.next();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the player; playFrame itself sets the progress, and
                // reacting to that would feed it back into slide.
                if (playerAssistor != null && fromUser) {
                    playerAssistor.slide(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        request();
    }

    /** One page of TileService.livePictureImage (type as in CMPASActivity's typeArray, element the product code). */
    protected void requestLivePicture(String type, String element) {
        // A null result or null content produces empty lists, which showFrames reports as no data.
        RetrofitUtil.getService(TileService.class).livePictureImage(type, element, 0, IMAGE_COUNT)
                .enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>(this) {
                    @Override
                    protected void onSuccess(PageResult<LivePictureResponse> result) {
                        List<String> urls = new ArrayList<>();
                        List<String> frameTimes = new ArrayList<>();
                        if (result != null && result.getContent() != null) {
                            for (LivePictureResponse pic : result.getContent()) {
                                urls.add(pic.getImageUrl());
                                // URLs and times are kept as parallel lists in server order, which
                                // showFrames expects to be newest first.
                                frameTimes.add(pic.getDtStr());
                            }
                        }
                        showFrames(urls, frameTimes);
                    }
                });
    }

    /**
     * Each button carries the code as its tag and the name as its text. items must hold at least
     * one entry, as the first button is checked and the first code returned.
     */
    private String fillTab(RadioGroup tab, String[][] items) {
        for (String[] item : items) {
            RadioButton rb = new RadioButton(this);
            rb.setId(View.generateViewId());
            rb.setTag(item[0]);
            rb.setText(item[1]);
            tab.addView(rb);
        }
        ((RadioButton) tab.getChildAt(0)).setChecked(true);
        return items[0][0];
    }

    private void request() {
        // Stops playback of the old frames while new ones are fetched; the player itself is
        // replaced only when data arrives.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        requestFrames(product, station);
    }

    /** The server lists newest first; frames are kept oldest first and the newest is shown. An answer after leaving is dropped. */
    protected void showFrames(List<String> urls, List<String> frameTimes) {
        if (isDestroyed()) return;
        // Cancels the loads of the previous result first, so even an empty result stops them.
        for (SimpleTarget<Bitmap> target : targets) {
            Glide.with(this).clear(target);
        }
        targets.clear();
        // An empty result keeps the previous frames and player, which request has already stopped.
        if (urls == null || urls.isEmpty()) {
            ToastUtil.showToast("暂无数据");
            return;
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
            playerAssistor = null;
        }
        size = urls.size();
        bitmaps = new Bitmap[size];
        failed = new boolean[size];
        times = new ArrayList<>();
        // Reverses the order. With three URLs newest first, u0, u1, u2, slot 0 gets u2 and slot 2
        // gets u0. frameTimes must be at least as long as urls.
        for (int i = size - 1; i >= 0; i--) {
            times.add(frameTimes.get(i));
        }
        // Local copies tie each callback to the arrays of its own load; the frames == bitmaps
        // checks ignore callbacks from a load that a newer result has replaced.
        final Bitmap[] frames = bitmaps;
        final boolean[] lost = failed;
        for (int i = size - 1, index = 0; i >= 0; i--, index++) {
            final int slot = index;
            SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(urls.get(i)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    frames[slot] = resource;
                    if (frames == bitmaps && loadAll()) {
                        startPlayer();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed slot counts as loaded, so one bad image can't hold up the player;
                    // its bitmap stays null and that frame shows no image.
                    lost[slot] = true;
                    if (frames == bitmaps && loadAll()) {
                        startPlayer();
                    }
                }
            });
            targets.add(target);
        }
    }

    /**
     * True once every slot of the current arrays has either a bitmap or a failure flag.
     */
    private boolean loadAll() {
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null && !failed[i]) return false;
        }
        return true;
    }

    private void startPlayer() {
        // A maximum of size − 1 makes the seek progress equal the frame index, from 0 for the
        // oldest frame to size − 1 for the newest.
        seekBar.setMax(size - 1);
        PlayerAssistor.Option option = new PlayerAssistor.Option(size);
        option.setAutoStart(false);
        // Manual start, 500 ms per frame, and playback stops at the last frame instead of
        // wrapping.
        option.setDelay(500L);
        option.setLoop(false);
        playerAssistor = new PlayerAssistor(option, new PlayerAssistor.PlayerListener() {
            @Override
            public void onFirst() {
            }

            @Override
            public void onPrev() {
            }

            @Override
            public void onPause() {
                playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            }

            @Override
            public void onPlay() {
                playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onLast() {
            }

            @Override
            public void onStop() {
                playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            }

            @Override
            public void onFrame(int index) {
            }

            @Override
            public void onSlide(int index) {
            }

            @Override
            public void onLoadSuceess() {
            }
        }) {
            @Override
            public void playFrame(int index) {
                if (index < 0 || index >= size || bitmaps == null) return;
                current = index;
                Matrix matrix = new Matrix();
                // Copies the current zoom and pan before swapping the bitmap and puts them back
                // afterwards, so stepping through frames keeps the user's view.
                photoView.getSuppMatrix(matrix);
                photoView.setImageBitmap(bitmaps[index]);
                photoView.setDisplayMatrix(matrix);
                seekBar.setProgress(index);
                // The counter is 1-based: index 0 of 10 shows "1/10".
                tvProgress.setText(index + 1 + "/" + size);
                tvTime.setText(times.get(index));
            }
        };
        // Starts on the newest frame, which is in the last slot.
        playerAssistor.last();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback when the screen is no longer visible.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }
}
