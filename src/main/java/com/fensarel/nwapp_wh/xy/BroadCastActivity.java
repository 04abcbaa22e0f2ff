/*
 * Plays one audio report next to a PDF document, and a single network request supplies both.
 * initView wires the views, starts a 500 ms timer and calls getData. The getData callback shows
 * the first entry's file in a PdfFragment and stores the second entry's path in voiceUrl. The play
 * button drives a state machine on isPlaying and isPausing: it creates the MediaPlayer on first
 * use, then pauses and resumes it together with the spinning disk animation. The timer refreshes
 * the seek bar and clock only once isPlaying is set, and onDestroy cancels the timer and releases
 * the player.
 */
package com.fensarel.nwapp_wh.xy;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.VoiceBean;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.net.Services;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadCastActivity extends BaseToolBarActivity {
    private TextView singerName, songName;
    private ImageView playPauseBtn;
    private SeekBar musicProgress;
    private TextView currentTime, totalTime;
    private MediaPlayer player;
    private TextView lyricPrev, lyricCurrent, lyricNext;
    /**
     * After the first successful click this is true while audio runs and false while paused,
     * because onClick flips it after every branch.
     */
    private boolean isPausing; //是否正在暂停中
    private int currentPlaying = 0; // 当前播放的index
    /**
     * Set once the player is first created and started, and never cleared by the click handler.
     */
    private boolean isPlaying;    //当前是否正在播放音乐
    private ArrayList<Integer> playList = new ArrayList<>();
    private ImageView diskImage;
    private ObjectAnimator animator;
    /**
     * Filled asynchronously by getData, so until the response arrives prepareMedia finds it empty
     * and creates no player.
     */
    String voiceUrl;
    private Timer mTimer;

    public BroadCastActivity() {
        super(R.layout.activity_broadcast, R.string.broadcast_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
        preparePlayList();
        // Runs on the Timer's background thread, which is why updateTimer has to post its work to
        // the UI thread.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isPlaying) {
                    updateTimer();
                }
            }
        };
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 500);//500毫秒刷新一次
        getData();
    }

    private void getData() {
        Services.getDocumentService()
                .voiceReport()
                .enqueue(new Callback<List<VoiceBean>>() {
                    @Override
                    public void onResponse(Call<List<VoiceBean>> call, Response<List<VoiceBean>> response) {
                        List<VoiceBean> body = response.body();
                        // Needs at least two entries, with index 0 as the document path and index
                        // 1 as the audio path; a null or shorter body leaves the screen empty.
                        if (body != null && body.size() > 1) {
                            PdfFragment fragment = new PdfFragment();
                            fragment.setBackground("#FFFFFF");
                            Bundle bundle = new Bundle();
                            bundle.putString("path", body.get(0).getFilepath());
                            fragment.setArguments(bundle);
                            // commitAllowingStateLoss lets the callback replace the fragment even
                            // if the activity has already saved its state.
                            getSupportFragmentManager().beginTransaction().
                                    replace(R.id.fl_container, fragment).commitAllowingStateLoss();
                            voiceUrl = body.get(1).getFilepath();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<VoiceBean>> call, Throwable t) {

                    }
                });
    }

    void init() {
        //播放进度条 及时间
        this.musicProgress = findViewById(R.id.sb_progress);
        this.currentTime = findViewById(R.id.tv_progress_current);
        this.totalTime = findViewById(R.id.tv_progress_total);

        //播放与暂停
        this.playPauseBtn = findViewById(R.id.btn_play_pause);
        OnClickControl onClickControl = new OnClickControl();
        this.playPauseBtn.setOnClickListener(onClickControl);

        //音乐进度条拖动和监听
        OnSeekBarChangeControl onSeekBarChangeControl = new OnSeekBarChangeControl();
        this.musicProgress.setOnSeekBarChangeListener(onSeekBarChangeControl);

        //唱盘转动动画初始化
        this.diskImage = findViewById(R.id.iv_disk);
        // One full turn every 2000 ms with linear timing and endless repeat, so the disk spins at
        // a constant rate.
        this.animator = ObjectAnimator.ofFloat(diskImage, "rotation", 0f, 360f);
        this.animator.setDuration(2000);//周期
        this.animator.setInterpolator(new LinearInterpolator());//匀速
        this.animator.setRepeatCount(-1);//设置动画重复次数 这里-1代表无限
    }

    /**
     * 准备播放资源文件
     */
    private void prepareMedia() {
        if (isPlaying) {
            player.stop();
            player.reset();
        }

        if (TextUtils.isEmpty(voiceUrl)) return;


        // create prepares the player synchronously and returns null when the source cannot be
        // opened, which the next line checks.
        player = MediaPlayer.create(this, Uri.parse(voiceUrl));
        if (player == null) return;
        String total = null;
        //总时间
        int totalMsec = player.getDuration();
        // The max is in milliseconds, matching getCurrentPosition in updateTimer and the seekTo
        // value in onProgressChanged.
        musicProgress.setMax(totalMsec);
        // Example: 125000 ms gives 125 s, which is 2 min and 5 s, shown as 02:05.
        int totalSec = totalMsec / 1000;
        int min = totalSec / 60;
        int sec = totalSec - min * 60;
        total = String.format("%02d:%02d", min, sec);
        totalTime.setText(total);
        player.start();
    }

    private void preparePlayList() {
    }

    /**
     * 更新时间
     */
    private void updateTimer() {
        /*使用Activity的runOnUiThread()方法在主线程更新UI */
        this.runOnUiThread(() -> {
            // The timer can fire before a player exists or after onDestroy has set it to null.
            if (player == null) return;
            String current = null;
            //当前时间
            int currentMsec = player.getCurrentPosition();
            int currentSec = currentMsec / 1000;
            int min = currentSec / 60;
            int sec = currentSec - min * 60;
            current = String.format("%02d:%02d", min, sec);
            musicProgress.setProgress(currentMsec);
            currentTime.setText(current);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer first so that no more updates are posted against a released player.
        mTimer.cancel();
        if (isPlaying && player != null) {
            player.stop();
            player.reset();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 播放与暂停按钮点击事件
     */
    private class OnClickControl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_play_pause:
                    Log.i("INFO", "onClick:开始暂停按钮被点击！");
                    /*默认点击是初始化状态，播放后状态变为播放，再点击变为暂停，
                    暂停之后点播放又变为播放。*/
                    if (!isPausing && !isPlaying) {
                        prepareMedia();
                        // Leaving through break skips the toggle below, so the next click tries to
                        // create the player again.
                        if (player == null) break;
                        playPauseBtn.setImageResource(R.mipmap.ic_stop);
                        animator.start();
                        isPlaying = true;

                    } else if (!isPausing && isPlaying) {
                        playPauseBtn.setImageResource(R.mipmap.ic_stop);
                        animator.resume();
                        player.start();
                    } else {
                        playPauseBtn.setImageResource(R.mipmap.ic_start);
                        animator.pause();
                        player.pause();
                    }
                    isPausing = !isPausing;
                    break;
                default:
                    Log.i("INFO", "onClick：按钮被点击了,但是有BUG");
                    break;
            }
        }
    }

    /**
     * SeekBar的拖动事件
     */
    private class OnSeekBarChangeControl implements SeekBar.OnSeekBarChangeListener {
        //进度条发生变化
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser filters out the setProgress calls from updateTimer, which would otherwise
            // seek on every tick.
            if (fromUser && player != null) {
                player.seekTo(progress);
            }
        }

        //进度条被拖动
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses both audio and spin while the thumb is held, so the position does not move
            // under the user's finger.
            if (player == null) return;
            player.pause();
            animator.pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // isPausing being true means audio was running before the drag, and only then is
            // playback restarted.
            if (player == null || !isPausing) return;
            player.start();
            // Progress is in milliseconds, so the spin restarts from its start angle only when the
            // drag ends within the first 10 ms.
            if (seekBar.getProgress() < 10) {//接近开头时重新开始动画
                animator.start();
            } else {
                animator.resume();
            }
        }
    }
}
