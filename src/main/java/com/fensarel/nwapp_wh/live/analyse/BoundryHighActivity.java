/*
 * Shows a sequence of live "BOUNDARY_HEIGHT" pictures as a steppable, playable animation. onCreate
 * wires the controls and calls requestData, which fetches the picture list through TileService
 * with Retrofit and hands it to loadImage. loadImage downloads every image with Glide into the
 * bitmaps array behind a progress dialog. Only when each slot is filled or failed does it build a
 * PlayerAssistor, whose playFrame draws a frame and updates the seek bar and counter. The click
 * and seek handlers only act once that player exists, and they read the size, currentFrame and
 * progress fields that playFrame and loadImage keep current.
 */
package com.fensarel.nwapp_wh.live.analyse;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 显示图片动画播放
 */
public class BoundryHighActivity extends AppCompatActivity {
    private static final String TAG = "BoundryHighActivity";
    private SeekBar seekBar;
    private PhotoView photoView;
    private TextView tvProgress;
    /**
     * Only index 6 is requested, in onCreate; the other entries are not read in this class.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid", "cloudlive"};
    /**
     * Picture code sent with every request.
     */
    private String cldasTag = "BOUNDARY_HEIGHT";
    /**
     * Seek bar position, from 0 to 100, of the frame last drawn by playFrame; the previous button
     * treats 0 as the first frame.
     */
    private int progress = 0;
    /**
     * Index of the last frame passed to playFrame, compared with size - 1 to detect the final
     * frame.
     */
    private int currentFrame;
    /**
     * Null until every image has finished loading, so all controls check it before use.
     */
    private PlayerAssistor playerAssistor;
    private Button playButton;
    private FloatingActionButton ivBack;
    private ImageView ivPrev, ivNext;
    private TileService tileService;
    /**
     * Kept so the cancel listener and onDestroy can cancel the pending request.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    private PageResult<LivePictureResponse> livePic = null;
    /**
     * Glide targets for the current load, kept so cancelling the dialog can clear them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Number of pictures in the latest response, and so the number of playable frames.
     */
    private int size = 0;
    private int IMAGE_COUNT = 10;//加载图片张数
    /**
     * Frames in display order; a slot is null while loading or after its load failed.
     */
    private Bitmap[] bitmaps;
    private ProgressDialog dialog;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉界面上部的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_boundry);
        photoView = findViewById(R.id.pv_photo_view);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Screenshot button; the second argument labels the capture.
        findViewById(R.id.tv_download_1).setOnClickListener(v -> MyCollectionUtil.takeScreenShot(BoundryHighActivity.this,"边界层"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only runs on API 23 and above, where getColor(int) on a Context exists.
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        //播放/暂停事件
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Starting play from the last loaded frame rewinds to the first.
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
                if (playerAssistor == null) return;
                if (fromUser) {
                    // Maps the 0 to 100 seek position onto the loaded frames, 0 the first and 100
                    // the last. Only user drags are forwarded, so
                    // the setProgress call in playFrame does not feed back into slide.
                    int number = (int) Math.round(((double) progress * (size - 1)) / 100d);
                    // For example with 10 frames, position 50 gives round(4.5) = 5, the sixth
                    // frame; with one frame every position gives 0.
                    Log.d(TAG, "onProgressChanged: " + number);
                    playerAssistor.slide(number);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // The field progress, not the listener parameter, is meant here; it is 0 only
                    // while the first frame is shown.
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
                    // Same last-frame test as the play button. Stepping past the last
                    // frame shows a toast instead.
                    if (currentFrame == size - 1) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });

        requestData(typeArray[6], cldasTag, 0, IMAGE_COUNT);
    }

    /**
     * Stops any running player, then asynchronously fetches up to frameNum pictures of dataType
     * and code; Retrofit calls back on the main thread, where loadImage touches views.
     */
    private void requestData(String dataType, String code, int beforeTime, int frameNum) {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        tileService = RetrofitUtil.getService(TileService.class);
        // Stored in the field so it can be cancelled later.
        callback = tileService.livePictureImage(dataType, code, beforeTime, frameNum);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, @NonNull Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    livePic = response.body();
                    List<LivePictureResponse> livePicContent = livePic.getContent();
                    // An empty or null content list ends here with a toast, and the player is
                    // never built.
                    if (null == livePicContent || livePicContent.size() <= 0) {
                        ToastUtil.showToast("暂无数据");
                    } else {
                        loadImage(livePicContent);
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * Starts one Glide bitmap load per picture and shows a dialog whose progress counts loaded
     * bitmaps out of size.
     */
    private void loadImage(List<LivePictureResponse> livePicContent) {
        size = livePicContent.size();
        if (null == livePicContent || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        // Cancelling the dialog abandons the whole screen: pending image loads and the request are
        // dropped and the activity finishes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //释放加载资源
                if (targets != null) {
                    for (SimpleTarget<Bitmap> target : targets) {
                        Glide.with(BoundryHighActivity.this).clear(target);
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
        targets = new ArrayList<>();
        bitmaps = new Bitmap[size];
        // Marks slots whose load failed, so loadAll can tell a failed slot from one still loading.
        final boolean[] failed = new boolean[size];
        // 列表倒序加载，bitmaps 按正序存放
        for (int index = 0, j = livePicContent.size() - 1; j >= 0; j--, index++) {
            Log.d(TAG, "ImageUrl: " + livePicContent.get(j).getImageUrl());
            // Copies for the anonymous target, which needs effectively final locals; with 10
            // pictures list item 9 lands in bitmaps[0] and item 0 in bitmaps[9].
            int finalIndex = index;
            int finalSize = size;
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(livePicContent.get(j).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmaps[finalIndex] = resource;
                            // Progress counts only real bitmaps, so failed frames keep the bar
                            // below its maximum.
                            dialog.setProgress(getCachedCount(bitmaps, size));
                            // The player is built only once every slot is filled or failed. Callbacks arrive
                            // in any order, so counting callbacks alone would not prove that all
                            // frames are present.
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // Player for finalSize frames that waits to be started, steps
                                    // with a delay of 500 and does not loop.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    option.setAutoStart(false);
                                    option.setDelay(500L);
                                    option.setLoop(false);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @RequiresApi(api = Build.VERSION_CODES.N)
                                        @Override
                                        public void playFrame(int index) {
                                            // An index past the end stops playback instead of
                                            // reading outside bitmaps; negative indexes are
                                            // ignored.
                                            if (index >= finalSize) {
                                                playerAssistor.stop();
                                            } else if (index >= 0) {
                                                // Set before the null check, so a failed frame still
                                                // becomes the current one although the previous
                                                // image stays on screen.
                                                currentFrame = index;
                                                if (null != bitmaps && null != bitmaps[index]) {
                                                    Matrix matrix = new Matrix();
                                                    // The user's zoom and pan are read before the bitmap
                                                    // is swapped and applied again afterwards, so they
                                                    // carry over from frame to frame.
                                                    photoView.getSuppMatrix(matrix);
                                                    photoView.setImageBitmap(bitmaps[index]);
                                                    photoView.setDisplayMatrix(matrix);
                                                    // Seek bar progress runs over the loaded frames: the
                                                    // first gives 0 and the last 100.
                                                    progress = (int) Math.round(((double) index / Math.max(finalSize - 1, 1)) * 100d);
                                                    Log.d(TAG, "onFrame: " + progress);
                                                    // With 10 frames index 4 gives round(44.4) = 44; the
                                                    // Math.max above keeps the divisor at least 1, so a
                                                    // single frame gives 0 instead of dividing by zero.
                                                    seekBar.setProgress(progress);
                                                    // Shown as one-based over the loaded frames, so index 0
                                                    // of 10 reads "1/10".
                                                    tvProgress.setText(index + 1 + "/" + finalSize);
                                                }
                                            }
                                        }
                                    };
                                    // Called right after construction, with auto start off, to
                                    // position the player before the user presses play.
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    // The error is only printed; if it happens before the
                                    // assignment, playerAssistor stays null and the controls' null
                                    // checks keep them doing nothing.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed frame counts as finished, so the remaining frames can still be played.
                            failed[finalIndex] = true;
                            // Passing null leaves the slot empty, so the dialog count skips it
                            // while loadAll treats it as finished; if every load fails the player
                            // is still built and playFrame draws nothing.
                            onResourceReady(null, null);
                        }

                        // Counts non-null slots; this is what the dialog shows as progress.
                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            int count = 0;
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] != null) {
                                    count++;
                                }
                            }
                            return count;
                        }

                        // True once no slot is both empty and not failed, whatever order the
                        // callbacks arrived in.
                        private boolean loadAll() {
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null && !failed[i]) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
            // Kept so onCancel can clear each target.
            targets.add(target);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Playback halts when the screen is no longer visible and does not resume on its own.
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
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (callback != null) {
            // Cancels the request if its response has not arrived yet.
            callback.cancel();
        }

    }

    /**
     * Keeps the play button icon and step buttons in line with the player state: while playing the
     * pause icon shows and previous and next are hidden, and after a pause or stop they come back.
     * The other callbacks do nothing here.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onPause() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onPlay() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onStop() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onSlide(int Slideindex) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }
}
