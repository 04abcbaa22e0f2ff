/*
 * Shows a batch of grid pictures as a playable frame sequence. A "livegrid" query fetches one page
 * of picture records, using a subtype built from the chosen station, resolution suffix and
 * element. loadImg then fetches every image URL through Glide into the bitmaps array while a
 * progress dialog is shown. Once every slot holds a bitmap or has failed, a PlayerAssistor is
 * built whose playFrame draws into the PhotoView and keeps the seek bar and "n/total" label in
 * step. Drawer choices are only stored in fields until the next search, except delay, sleep and
 * loop, which also reach a live player.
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
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveGridActivity extends AppCompatActivity {
    private static final String TAG = "LiveGridActivity";
    /**
     * This is the page size for each request. The seek bar mapping and the "n/total" label use the
     * loaded frame count instead. pageTab changes it, and the change takes effect on the next query.
     */
    private int IMAGE_COUNT = 10;//每批数据图片总数

    private TileService tileService;
    /**
     * Holds only the most recent request; onDestroy and the loading dialog's cancel cancel
     * whichever call is stored here.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * Only index 5, "livegrid", is ever sent as the query type.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    private String[] gridStation = {"cjly", "hz", "hb"};
    private String[] gridProduct = {"t", "p", "r", "u", "e", "td", "v10", "phenomena"};
    /**
     * Suffix appended to the station tag, chosen by resolutionIndex: index 0 adds nothing and
     * index 1 adds "25", so station "hz" with element "t" gives "hz_t" or "hz25_t".
     */
    private String[] gridResolution = {"", "25"};

    /**
     * Starting tags for the first query; the station and element tabs overwrite them with the
     * checked button's tag.
     */
    private String stationTag = "hz";
    private String elementTag = "t";

    private int stationIndex = 1;
    private int productIndex = 0;
    /**
     * Set only by resolutionTab, always 0 or 1, as an index into gridResolution.
     */
    private int resolutionIndex = 0;
    /**
     * Created anew by each loadImg; dismissed once every frame has finished, or in onDestroy.
     */
    private ProgressDialog dialog; //加载进度框

    /**
     * Body of the last successful page; only its content list is read.
     */
    private PageResult<LivePictureResponse> livePic = null;

    private PhotoView photoView;
    private RadioGroup actionTab, stationTab, pageTab, dividerTab, resolutionTab;
    private MultiLineRadioGroup elementTab;// 要素选择框架
    private LinearLayout llDivider;// divider选项框
    private Button btnSearch, playButton;

    /**
     * Null until the first batch finishes loading, and every control checks for null, so before
     * then they do nothing. Each later completed load replaces it.
     */
    private PlayerAssistor playerAssistor;// 播放控制器
    private Switch mSwitch;
    private ImageView ivPrev, ivNext;// 上一张，下一张。
    private DrawerLayout menuLayout;//menu布局
    private TextView tvProgress;//进度
    private FloatingActionButton ivBack, btnMenu;//返回，菜单

    /**
     * Slot i holds a frame in reverse order of the server list; a null slot is either still
     * loading or failed.
     */
    private Bitmap[] bitmaps;//点阵图片集
    /**
     * Glide targets of the current load, kept so the dialog's cancel can destroy them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private SeekBar seekBar;//播放进度条
    /**
     * Record count of the last loaded page; frame indexes run from 0 to size - 1.
     */
    private int size;//图片总数


    /**
     * Seek bar position from 0 to 100, not the frame index. For example, frame 3 of 10 loaded
     * frames is 30.
     */
    private int progress;//当前进度
    /**
     * Index last handed to playFrame below the frame count; play and next compare it with size -
     * 1.
     */
    private int currentFrame;

    /**
     * Binds the views, wires each control to the shared fields, then issues the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, so the window is set up first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_grid);

        photoView = (PhotoView) findViewById(R.id.pv_photo_view);
        menuLayout = (DrawerLayout) findViewById(R.id.drawer_menu);// menu布局

        actionTab = (RadioGroup) findViewById(R.id.action_tab);// 延时选择框

        elementTab = (MultiLineRadioGroup) findViewById(R.id.element_tab);//要素选择框
        resolutionTab = (RadioGroup) findViewById(R.id.resolution_tab);// 分辨率选择框

        stationTab = (RadioGroup) findViewById(R.id.rg_grid_station_tab);//站点选择

        ivPrev = (ImageView) findViewById(R.id.iv_previous);// 上一张
        ivNext = (ImageView) findViewById(R.id.iv_next);// 下一张

        llDivider = (LinearLayout) findViewById(R.id.ll_divider);// 播放间隔

        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);// 播放间隔
        pageTab = (RadioGroup) findViewById(R.id.page_tab);// 每批图片数量

        playButton = (Button) findViewById(R.id.play_button);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        btnSearch = (Button) findViewById(R.id.btn_search);//查询

        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);//菜单

        mSwitch = (Switch) findViewById(R.id.player_loop_switch);//循环观看开关
        //播放控制参数设置
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps a running player in sync; a player built later reads the switch itself in
                // loadImg.
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                // The sleep choice row is shown only while looping is on.
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        // setStatusBarColor needs API 21 and Context.getColor(int) needs API 23, so the color is
        // applied only from 23 up.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        findViewById(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(LiveGridActivity.this, "华中格点"); // 收藏截图
            }
        });


        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveGridActivity.this.finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer.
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
                // Before the first batch finishes loading there is no player and the button does
                // nothing.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // A new play from the last frame first rewinds to frame 0.
                        if (currentFrame == (size - 1)) {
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
                // fromUser filters out the setProgress calls made by playFrame, which would
                // otherwise feed back into slide.
                if (playerAssistor != null && fromUser) {
                    //根据进度计算当前position
                    int pos = (int) Math.round((double) progress * size / 100d);
                    Log.d(TAG, "onProgressChanged: " + pos);
                    playerAssistor.slide(pos);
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
                // The tags must be numeric strings, or parseLong throws. The value reaches only an
                // existing player. A player built later in loadImg reads the checked value
                // itself.
                String sleep = (String) findViewById(checkedId).getTag();//播放时长
                long a = Long.parseLong(sleep);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(a);
                }
            }
        });

        stationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only stored; the next search builds the subtype from it.
                stationTag = (String) findViewById(checkedId).getTag();
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Uses the bar position, which is 0 at frame 0 and also before any frame has
                    // been drawn.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();// 上一张
                    }
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Refuses to move past index size - 1.
                    if (currentFrame == (size - 1)) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();// 下一张
                    }
                }
            }
        });

        elementTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Only stored, like the station tag, for the next search.
                elementTag = (String) findViewById(checkedId).getTag();
            }
        });

        resolutionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves the index unchanged.
                switch (checkedId) {
                    case R.id.resolution_1:
                        resolutionIndex = 0;
                        break;
                    case R.id.resolution_25:
                        resolutionIndex = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same numeric tag rule as the delay tab; the value becomes the player's sleep
                // setting, and a player built later reads this tab in loadImg.
                String sleep = (String) findViewById(checkedId).getTag();//播放间隔
                long a = Long.parseLong(sleep);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(a);
                }
            }
        });

        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String sleep = (String) findViewById(checkedId).getTag();
                // A non-numeric tag throws here. Only later queries use the new size; frames
                // already loaded keep their count.
                IMAGE_COUNT = Integer.parseInt(sleep);
            }
        });

        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The next arrow and menu button are hidden while the drawer is open and shown
                // again on close, whatever the playback state.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always asks for page 0 with the current station, resolution, element and page
                // size.
                requestData(typeArray[5], stationTag + gridResolution[resolutionIndex] + "_" + elementTag, 0, IMAGE_COUNT);// 获取格点数据
            }
        });

        // Until a tab changes, the field defaults apply: subtype "hz_t" with 10 pictures.
        requestData(typeArray[5], stationTag + gridResolution[resolutionIndex] + "_" + elementTag, 0, IMAGE_COUNT);// 初始化
    }


    /**
     * 请求服务器数据
     */
    private void requestData(String type, String subType, int pageNum, int pageSize) {
        // Stops any running sequence, then fetches one page asynchronously. A successful response
        // with a non-empty content list goes on to loadImg; an error status, an empty list or a
        // network failure only shows a toast. The old player stays in place until a new batch
        // finishes loading.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        //请求数据
        tileService = RetrofitUtil.getService(TileService.class);
        // Kept in the field so onDestroy or the dialog's cancel can cancel it.
        callback = tileService.livePictureImage(type, subType, pageNum, pageSize);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // An HTTP error status counts as unsuccessful; only then is the body left unread.
                if (response.isSuccessful()) {
                    livePic = response.body();
                    livePic = response.body();// 图片数据
                    List<LivePictureResponse> content = livePic.getContent();// 加载图片数据
                    if (content != null && content.size() > 0) {
                        loadImg(content);
                    } else {
                        ToastUtil.showToast("暂无华中格点数据");
                    }
                } else {
                    ToastUtil.showToast("暂无华中格点数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * 加载图片数据到bitmap集合中
     */
    private void loadImg(List<LivePictureResponse> datas) {

        // Starts one Glide bitmap load per record behind a cancelable dialog sized to the batch.
        // Records are walked from last to first while count climbs from 0, so with 3 records
        // datas[2] fills slot 0 and datas[0] fills slot 2; slot order is the play order.
        size = datas.size();
        if (datas != null && size > 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling destroys pending targets, cancels the request, drops the bitmaps and
            // closes the activity; the null bitmaps array makes any late Glide result return
            // early.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //取消所有加载
                    if (targets != null) {
                        for (SimpleTarget target : targets) {
                            target.onDestroy();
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
            // Marks slots whose load failed, so loadAll can tell a failed slot from one still
            // loading.
            final boolean[] failed = new boolean[size];

            int count = 0;

            for (int i = datas.size() - 1; i >= 0; i--) {

                Log.d(TAG, "ImageUrl: " + datas.get(i).getImageUrl());

                // Copies for the anonymous target: finalCount is this record's slot and finalSize
                // the batch length.
                final int finalSize = size;
                final int finalCount = count;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(datas.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Set to null by the dialog's cancel; results arriving afterwards
                                // are dropped.
                                if (bitmaps == null) {
                                    return;
                                }
                                bitmaps[finalCount] = resource;
                                // Counts non-null slots only, so failed frames never advance the
                                // dialog: with 10 frames and 2 failures it stops at 8 before being
                                // dismissed.
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Every finished image reruns this check. The player is built only
                                // once the last empty slot is filled or has failed.
                                if (loadAll()) {//全部加载完后初始化播放器
                                    dialog.dismiss();
                                    try {
                                        // The player starts paused, with the loop and delay chosen
                                        // in the menu, or a 500 delay if none is chosen.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);//是否自动播放
                                        int delayId = actionTab.getCheckedRadioButtonId();
                                        option.setDelay(delayId != View.NO_ID ? Long.parseLong((String) findViewById(delayId).getTag()) : 500L);//停留播放时间
                                        option.setLoop(mSwitch.isChecked());//是否循环播放
                                        // playFrame is the player's draw step; each valid index
                                        // updates currentFrame, the image, the bar and the label.
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int current) {
                                                // An index at or past the frame count ends playback
                                                // instead of drawing.
                                                if (current >= finalSize) {
                                                    playerAssistor.stop();
                                                } else {
                                                    currentFrame = current;
                                                    // A failed slot is null, so its index is recorded
                                                    // but the previous image, bar and label stay on
                                                    // screen.
                                                    if (current >= 0 && bitmaps != null && bitmaps[current] != null) {
                                                        // Copies the user's zoom and pan before swapping the
                                                        // bitmap and restores it after, so the view keeps
                                                        // its position across frames.
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[current]);
                                                        photoView.setDisplayMatrix(matrix);

                                                        // Frame to bar position: frame 3 of 10 gives 30 and
                                                        // frame 9 gives 90, so the last frame never reaches
                                                        // 100.
                                                        progress = (int) Math.round((double) current / finalSize * 100.0);
                                                        Log.d(TAG, "onFrame: " + progress);
                                                        seekBar.setProgress(progress);
                                                        // Shown one-based: index 0 of 10 reads 1/10.
                                                        tvProgress.setText((current + 1) + "/" + finalSize);
                                                    }
                                                }
                                            }
                                        };
                                        // Unlike delay and loop, the sleep choice is applied after
                                        // construction through the settings.
                                        int sleepId = dividerTab.getCheckedRadioButtonId();
                                        if (sleepId != View.NO_ID) {
                                            playerAssistor.getSettings().setSleep(Long.parseLong((String) findViewById(sleepId).getTag()));
                                        }
                                        // The first call on the new player, made only after its
                                        // settings are complete.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        // A tag that fails to parse, or any other exception here,
                                        // is only printed; the dialog is already gone, and if
                                        // construction did not finish the previous player stays.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed frame counts as finished, so the remaining frames can still be played.
                                failed[finalCount] = true;
                                // Runs the success path with a null bitmap: the slot stays null,
                                // the dialog count is refreshed, and the player is built if this
                                // was the last slot outstanding.
                                onResourceReady(null, null);
                            }

                            /**
                             * 是否全部加载完成
                             */
                            private boolean loadAll() {
                                // A slot is finished when it holds a bitmap or is marked failed; a
                                // single slot in neither state keeps the player from being built.
                                for (int i = 0; i < finalSize; i++) {
                                    if (bitmaps[i] == null && !failed[i]) {
                                        return false;
                                    }
                                }
                                return true;
                            }

                            /**
                             * 获取当前已经缓存完成的数量
                             */
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                // The parameters shadow the outer fields; the count covers indexes
                                // 0 to size - 1.
                                int count = 0;
                                for (int j = 0; j < size; j++) {
                                    if (bitmaps[j] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }
                        });
                // Kept so the dialog's cancel can destroy it.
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
        // Playback halts when the activity leaves the screen, and nothing here restarts it on
        // return.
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
        // Dismissing a still-showing dialog before super.onDestroy keeps its window from leaking.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cancels the latest request so its response never reaches loadImg on a finished activity.
        if (callback != null) {
            callback.cancel();
        }
    }

    //播放器监听
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        /**
         * Only play, pause and stop change the UI: the button icon switches and the prev/next
         * arrows are hidden while playing. The other callbacks are empty.
         */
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

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onSlide(int position) {

        }
    }

}
