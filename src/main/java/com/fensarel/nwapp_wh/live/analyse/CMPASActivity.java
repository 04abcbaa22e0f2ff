/*
 * Shows a sequence of cmpas images from the tile service as a frame player with zoom. onCreate
 * wires the drawer menu controls and starts requestData, which fetches one page of picture records
 * asynchronously; on success loadImg downloads every image with Glide into the bitmaps array
 * behind a progress dialog. Once each slot is either loaded or marked failed, a PlayerAssistor is
 * built from the menu's delay, loop and pause choices, and its playFrame override draws frames and
 * updates the seek bar and counter. The fields size, currentFrame and progress are shared between
 * the player and the play, next, previous and seek controls.
 */
package com.fensarel.nwapp_wh.live.analyse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.fensarel.nwapp_wh.bean.live.LivePictureResponse;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Glide targets and Retrofit enqueue callbacks are delivered on the Android main thread, so the
 * fields below are shared between UI listeners and load callbacks without locking.
 */
public class CMPASActivity extends AppCompatActivity {
    private static final String TAG = "CMPASActivity";
    /**
     * This value is the page size sent with each request. It starts at 10.
     */
    private int IMAGE_COUNT = 10;
    private DrawerLayout menuLayout;
    private ImageView ivPrev;
    private ImageView ivNext;
    private PhotoView photoView;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private RadioGroup actionTab;
    private RadioGroup dividerTab;
    private RadioGroup pageTab;
    private RadioGroup cmpasTab;
    private LinearLayout llDivider;
    private Button playButton;
    private SeekBar seekBar;
    private TextView tvProgress;
    private Button btnSearch;
    private Switch mSwitch;

    /**
     * Only index 3, "cmpas", is used as the request type.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    private String[] cmpasProduct = {"RT_0P05", "RT_0P01", "NRT_0P05", "NRT_0P01"};
    /**
     * cmpasTab replaces this with the checked button's tag, but the new product is only fetched
     * when the search button is pressed.
     */
    private String cmpasTag = "RT_0P05";
    /**
     * Seek bar percentage from 0 to 100, last written by playFrame; the previous button treats 0
     * as being on the first frame.
     */
    private int progress;
    private int seekBarMaxProgress = 0;
    private int tvTitleIndex = 0;
    private PlayerAssistor playerAssistor;
    private TileService tileService;

    /**
     * Record count of the latest page, set at the start of loadImg; seek, play and next use size -
     * 1 as the last frame index.
     */
    private int size;
    /**
     * Index last passed to playFrame, updated even when that frame's image failed to load.
     */
    private int currentFrame;

    private ProgressDialog dialog;
    private List<String> urls;
    /**
     * Slot k holds the image of list entry size - 1 - k, and stays null while loading or after a
     * failure; the dialog's cancel handler sets the whole array to null.
     */
    private Bitmap[] bitmaps;

    /**
     * Kept so the progress dialog's cancel handler can clear every pending Glide load.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * The request in flight, kept so dialog cancel and onDestroy can cancel it.
     */
    private Call<PageResult<LivePictureResponse>> callback;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.live_activity_cmpas);

        photoView = findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        cmpasTab = findViewById(R.id.rg_cmpas_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        pageTab = findViewById(R.id.page_tab);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);
        btnSearch = findViewById(R.id.btn_search);

        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            // Context.getColor(int) exists only from API 23, so below that the status bar keeps
            // its default color.
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);

        mSwitch = findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // playerAssistor is null until the first load finishes; in that case the switch
                // state is read later through mSwitch.isChecked when the player is built.
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                // The pause-between-loops options are shown only while looping is on.
                if(isChecked){
                    llDivider.setVisibility(View.VISIBLE);
                }
                else{
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(CMPASActivity.this,"融合降水");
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
                // Toggles the right-hand drawer; its listener below hides and restores buttons as
                // it opens and closes.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // When the current frame is the last loaded frame, play jumps back to the
                        // first frame instead of starting at the end.
                        if (currentFrame == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //滚动时
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // playFrame calls seekBar.setProgress, which fires this listener with fromUser
                // false, so that check keeps the player from sliding to its own updates.
                if (playerAssistor != null && fromUser) {
                    // Maps the 0..100 bar onto the loaded frame indexes, so 0 is the first frame
                    // and 100 the last.
                    double v = (double) progress * (size - 1) / 100;
                    // With size 11 and bar at 50, v is 5.0 and the index is 5; with size 4 and bar
                    // at 50, v is 1.5 and rounds to 2.
                    int index = (int) Math.round(v);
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

        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button in this group needs a numeric string tag, or Long.parseLong throws
                // inside the listener.
                View checkedView = findViewById(checkedId);
                Object tag = checkedView.getTag();
                long speed = Long.parseLong((String) tag);
                // Without a player the choice is not lost: loadImg reads actionTab's checked
                // button when it builds the option.
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(speed);
                }
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Reads progress as written by playFrame, which is 0 when frame 0 was shown
                    // last.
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
                    // Uses the same current frame test as the play button to decide when
                    // there is no next frame.
                    if (currentFrame == size - 1) {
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
                View checkedView = findViewById(checkedId);
                Object tag = checkedView.getTag();
                // Same numeric tag rule as the speed group; without a player, loadImg reads
                // dividerTab when building the option.
                long sleep = Long.parseLong((String) tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleep);
                }
            }
        });

        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkedView = findViewById(checkedId);
                Object tag = checkedView.getTag();
                String page = (String) tag;
                // Changes the request limit. Frames that are already loaded
                // are not reloaded.
                IMAGE_COUNT = Integer.parseInt(page);
            }
        });

        cmpasTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkedView = findViewById(checkedId);
                Object tag = checkedView.getTag();
                // Only changes the value used by the next search; the frames on screen stay those
                // of the previous product.
                cmpasTag = (String) tag;
                Log.d(TAG, "onCheckedChanged: " + cmpasTag);
            }
        });

        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Both buttons are hidden while the drawer is open and shown again in
                // onDrawerClosed.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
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
                // Restarts from offset 0 with the current product and page size, replacing the
                // loaded frames.
                requestData(typeArray[3], cmpasTag, 0, IMAGE_COUNT);
            }
        });

        // Initial load with the default product and page size of 10.
        requestData(typeArray[3], cmpasTag, 0, IMAGE_COUNT);
    }

    /**
     * Body of the most recent successful response; loadImg receives its content list.
     */
    private PageResult<LivePictureResponse> livePic = null;

    private void requestData(String type, String product, int start, int limit) {
        // The old player is only stopped here; it is replaced once the new images have all loaded.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        // A service is obtained on each request; the call is stored in callback so it can be
        // canceled later.
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(type, product, start, limit);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // Non-2xx responses and empty content each show their own toast; nothing else
                // changes and the stopped player stays in place.
                if (response.isSuccessful()) {
                    livePic = response.body();
                    List<LivePictureResponse> content = livePic.getContent();
                    if (content != null && content.size() > 0) {
                        loadImg(content);
                    } else {
                        ToastUtil.showToast("暂无融合降水分析数据");
                    }
                } else {
                    ToastUtil.showToast("暂无融合降水分析数据...");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                // Network or conversion failures reach here and only show a toast.
                ToastUtil.showToast("无数据...");
            }
        });
    }

    private int index = 0;

    private void loadImg(List<LivePictureResponse> livePic) {
        // size changes here, before the new player exists, so the play, next and seek controls use
        // the new count right away.
        size = livePic.size();
        if (livePic != null && size > 0) {
            // A new dialog is made for each load, with its maximum equal to the frame count.
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Canceling the dialog abandons the load entirely: pending Glide targets are cleared,
            // the request is canceled, the bitmaps are dropped and the activity finishes.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        Iterator<SimpleTarget<Bitmap>> it = targets.iterator();
                        while (it.hasNext()) {
                            SimpleTarget<Bitmap> next = it.next();
                            Glide.with(CMPASActivity.this).clear(next);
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

            // Fresh arrays for this load; failed is a local array shared by all targets of this
            // load only.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            final boolean[] failed = new boolean[size];
            int count = 0;

            // images are stored in reverse order of the list
            for (int i = livePic.size() - 1; i >= 0; i--) {
                Log.d(TAG, "ImageUrl: " + livePic.get(i).getImageUrl());
                // Per-iteration copies for the anonymous target to capture; with size 3, i=2 fills
                // slot 0, i=1 slot 1 and i=0 slot 2.
                int finalSize = size;
                int finalCount = count;
                // DiskCacheStrategy.ALL keeps the downloaded images in Glide's disk cache, so
                // requesting the same URLs again can be served from disk.
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap()
                        .load(livePic.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                bitmaps[finalCount] = resource;
                                // The dialog counts only non-null slots, so with 10 frames and 2
                                // failures it stops at 8 before closing.
                                dialog.setProgress(getCachedCount(bitmaps, size));

                                // The player is created once every slot holds a bitmap or failed. Until
                                // then frames cannot be shown or navigated.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // Built inside the completion check, so the player is only
                                        // created after the last outstanding image has finished or
                                        // failed.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        // The player takes the delay, loop and pause chosen in the menu.
                                        int delayId = actionTab.getCheckedRadioButtonId();
                                        // Falls back to a 500 delay when no speed button is
                                        // checked.
                                        option.setDelay(delayId != View.NO_ID ? Long.parseLong((String) findViewById(delayId).getTag()) : 500);
                                        option.setLoop(mSwitch.isChecked());
                                        int sleepId = dividerTab.getCheckedRadioButtonId();
                                        // With no pause button checked, the option keeps its own
                                        // sleep value.
                                        if (sleepId != View.NO_ID) {
                                            option.setSleep(Long.parseLong((String) findViewById(sleepId).getTag()));
                                        }

                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int finalIndex) {
                                                // Indexes past the end stop the player, and negative
                                                // ones are ignored, so bitmaps is only indexed in
                                                // range.
                                                if (finalIndex >= finalSize) {
                                                    playerAssistor.stop();
                                                    return;
                                                }
                                                if (finalIndex < 0) {
                                                    return;
                                                }
                                                // currentFrame moves even to a failed slot, while
                                                // the image, bar and counter keep showing the
                                                // previous frame.
                                                currentFrame = finalIndex;

                                                if (bitmaps != null && bitmaps[finalIndex] != null) {
                                                    // Copying PhotoView's supplementary matrix before
                                                    // swapping the bitmap and restoring it after keeps
                                                    // the user's zoom and pan across frames.
                                                    Matrix tempMatrix = new Matrix();
                                                    //取得当前图片的显示矩阵
                                                    photoView.getSuppMatrix(tempMatrix);
                                                    photoView.setImageBitmap(bitmaps[finalIndex]);
                                                    //将图片的显示矩阵设置为之前的图片显示矩阵的值
                                                    photoView.setDisplayMatrix(tempMatrix);
                                                    //进度条
                                                    double v = (double) finalIndex / Math.max(finalSize - 1, 1);
                                                    progress = (int) Math.round(v * 100);
                                                    Log.d(TAG, "onFrame: " + progress);
                                                    seekBar.setProgress(progress);
                                                    tvProgress.setText((finalIndex + 1) + "/" + finalSize);//设置进度条提示
                                                }

                                            }
                                        };

                                        // Called right after construction, before any user input;
                                        // auto start was turned off on the option above.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed frame counts as finished, so the remaining frames can still be played.
                                failed[finalCount] = true;
                                // A failure goes through the same progress and completion path
                                // with a null bitmap, so the last image to finish, loaded or
                                // failed, triggers player creation.
                                onResourceReady(null, null);
                            }

                            // Failed slots are never counted, so this can stay below the dialog
                            // maximum.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // This is true only when every slot from 0 to finalSize - 1 is filled or failed.
                            private boolean loadAll() {
                                // Rescans all slots on every callback, so the cost is proportional
                                // to size for each finished image.
                                for (int i = 0; i < finalSize; i++) {
                                    if (bitmaps[i] == null && !failed[i]) {
                                        return false;
                                    }
                                }

                                return true;
                            }
                        });
                // The target is recorded at once, before it completes, so the cancel handler can
                // clear loads still pending.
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
        // Playback is stopped when the screen leaves view and is not resumed by this class.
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
        // Dismissing the dialog before the activity is destroyed keeps its window from leaking.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cancels any request still in flight so its callback does not start a new load for a
        // destroyed screen.
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Tracks the player's state in the UI: while playing the button shows pause and the step
     * arrows are hidden, so manual stepping is only offered when paused or stopped.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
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
         * These callbacks do nothing; frame drawing and progress updates happen in the playFrame
         * override in loadImg.
         */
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
        public void onSlide(int frame) {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onLoadSuceess() {

        }

    }
}
