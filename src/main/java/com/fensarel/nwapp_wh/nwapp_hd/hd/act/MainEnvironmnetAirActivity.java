/*
 * Displays a sequence of forecast images that the user steps through, fetched as one list from
 * TileService and grouped by issue hour. onCreate binds the views, reads the Intent extras,
 * registers listeners and then requests data. The response is split into an 08-hour list and a
 * 20-hour list, and loadImg downloads up to 20 images of the chosen list with Glide into the
 * bitmaps array while a progress dialog is shown. It also builds one radio button per frame whose
 * id is the frame index, so the tag group, the previous and next arrows and the 08/20 switch share
 * bitmapIndex and bitmaps to pick what PhotoView shows.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainEnvironmnetAirActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainEnvironmnetAirAct";
    /**
     * Frames issued at hour 08 and at hour 20, each limited to forecast hours up to 072; both are
     * built on every successful response and are null until then.
     */
    private List<NumForecastResponse> content08List;
    private List<NumForecastResponse> content20List;
    /**
     * Glide targets of the latest loadImg call, kept so that cancelling the progress dialog can
     * clear the pending loads.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Tag labels built from the formatted time, a dash and the fhour.
     */
    private List<String> timeList;
    private List<NumForecastResponse> contentList;
    /**
     * Index of the frame on screen; the tag listener sets it and the arrows move it.
     */
    private int bitmapIndex = 0;
    private CustomRadioGroup rgTags;
    private RadioGroup rgFhour;
    private ImageView ivNext;
    private ImageView ivPrev;
    private TextView tvTitle;
    private PhotoView pvView;
    /**
     * One slot per frame in load order. A slot stays null until its image arrives, and the whole
     * array is set to null when loading is cancelled.
     */
    private Bitmap[] bitmaps;
    private ProgressDialog dialog;
    private FloatingActionButton fabBack;
    private String liveHb;
    private String title;
    private String type;
    private String element;
    private String tag;
    private int size;
    private String dateFormat;
    private TextView tvTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_hb_pre);
        //初始化界面
        initView();
        //获取界面传递值
        initData();

        // Views are bound first because initData writes to tvTitle and tvTag, and requestData runs
        // last because it reads the extras that initData stored.
        setListener();
        requestData();
    }

    private void requestData() {
        // Only the air pollution forecast title sent by the menu triggers a request; any other
        // hblive value, or none, leaves the screen empty.
        if ("湖北省空气污染气象条件预报".equals(liveHb)) {
            // type and element come from the Intent, and 0 and size are passed as the last two
            // arguments.
            RetrofitUtil.getService(TileService.class).numberForecast(type, element,
                    0, size).enqueue(new
                    Callback<PageResult<NumForecastResponse>>() {
                        @Override
                        public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                            if (response.isSuccessful()) {
                                PageResult<NumForecastResponse> body = response.body();
                                // An empty content list or a size of 0 counts as no data, the same
                                // as an unsuccessful response.
                                if (body.getContent() != null && body.getSize() > 0) {
                                    contentList = body.getContent();
                                    content08List = new ArrayList<>(20);
                                    content20List = new ArrayList<>(20);
                                    for (NumForecastResponse responseContent : contentList) {
                                        // Entries are grouped by the hour of their issue time dt;
                                        // any hour other than 08 or 20 is dropped.
                                        String hour = DateUtils.format(responseContent.getDt(), "HH");
                                        if ("08".equals(hour)) {
                                            // fhour is compared as a string, which orders
                                            // correctly only for three-digit zero-padded values:
                                            // 048 is kept and 078 is dropped, and an unpadded 72
                                            // sorts after 072 and is dropped.
                                            if (responseContent.getFhour().compareTo("072") <= 0) {
                                                content08List.add(responseContent);
                                            }
                                        } else if ("20".equals(hour)) {
                                            if (responseContent.getFhour().compareTo("072") <= 0) {
                                                content20List.add(responseContent);
                                            }
                                        }
                                    }
                                    // The 08 list is shown first; the 20 list is loaded only when
                                    // the fhour group switches to it.
                                    loadImg(content08List);
                                } else {
                                    ToastUtil.showToast("暂无数据");
                                }
                            } else {
                                ToastUtil.showToast("暂无数据");
                            }
                        }

                        @Override
                        public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                            ToastUtil.showToast("服务器无数据");
                        }
                    });
        }
    }

    private void loadImg(List<NumForecastResponse> contentList) {
        // A null list (no response yet) or an empty one only shows a toast and leaves the current
        // frames in place.
        if (contentList != null && contentList.size() > 0) {
            int size = contentList.size();

            // At most 20 frames are loaded: with 35 entries, only the first 20 are fetched and
            // labelled.
            if (size >= 20) {
                size = 20;
            }
            dialog = new ProgressDialog(MainEnvironmnetAirActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling stops the pending Glide loads and drops the array, so the arrows and the
            // tag listener ignore input until the next load.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(MainEnvironmnetAirActivity.this).clear(target);
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            // Each call replaces the targets, the frame array and the labels, so switching between
            // the 08 and 20 lists starts from empty slots.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            timeList = new ArrayList<>(size);
            int count = 0;
            for (int i = 0; i < size; i++) {
                String time = DateUtils.format(contentList.get(i).getDt(), dateFormat);
                String fhour = contentList.get(i).getFhour();
                timeList.add(time + "-" + fhour);
                Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());

                // count rises in step with i, so finalCount is the slot this target fills. The
                // copies exist because the anonymous target can capture only effectively final
                // locals.
                int finalCount = count;
                int finalSize = size;
                SimpleTarget<Bitmap> target = Glide.with(MainEnvironmnetAirActivity.this)
                        .asBitmap()
                        .load(contentList.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Images can arrive in any order. Each one writes its own slot,
                                // and the progress bar shows the number of filled slots: if 3 of
                                // 12 have arrived, it shows 3.
                                bitmaps[finalCount] = resource;
                                dialog.setProgress(getCachedCount(bitmaps, finalSize));
                                // Only the last image to arrive closes the dialog and shows the
                                // current frame; until then the viewer keeps what it had.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[bitmapIndex]);
                                }
                            }

                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // True only when no slot below finalSize is null.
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
                count++;
            }

            // Tags from the previous list are removed before the new ones are added. clearCheck
            // reports id -1, which the tag listener ignores.
            if (rgTags.getChildCount() > 0) {
                rgTags.clearCheck();
                rgTags.removeAllViews();
            }
            for (int i = 0; i < timeList.size(); i++) {
                String data_time = timeList.get(i);
                RadioButton btn = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                btn.setText(data_time);
                // The button id is the frame index, so the tag listener and the arrows map between
                // buttons and bitmaps directly.
                btn.setId(i);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int w_screen = dm.widthPixels;
                int margin = DisplayUtil.dip2px(this, 0.0f);
                // Each tag is a fifth of the screen width, e.g. 216 px on a screen 1080 px wide.
                btn.setWidth((w_screen ) / 5);
                rgTags.addView(btn);
                // Checking the first tag fires the tag listener with id 0, which resets
                // bitmapIndex to 0 for the new list.
                if (i == 0) {
                    btn.setChecked(true);
                }
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    private void setListener() {
        fabBack.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Log.d(TAG, "onCheckedChanged: " + checkedId);
                // A negative id comes from a cleared selection, and a null array means loading was
                // cancelled; in both cases the view is left unchanged.
                if (checkedId >= 0 && bitmaps != null) {
                    bitmapIndex = checkedId;
                    // The current zoom and pan are read before the bitmap is swapped and applied
                    // after, so moving between frames keeps the same view.
                    Matrix matrix = new Matrix();
                    pvView.getSuppMatrix(matrix);
                    pvView.setImageBitmap(bitmaps[checkedId]);
                    pvView.setDisplayMatrix(matrix);
                }
            }
        });
        rgFhour.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the 20 button loads the 08 list. Before the response
                // arrives both lists are null, and loadImg only shows its toast.
                if (checkedId==R.id.rb_fhour_20){
                    loadImg(content20List);
                }else {
                    loadImg(content08List);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            liveHb = intent.getStringExtra("hblive");
            title = intent.getStringExtra("title");

            type = intent.getStringExtra("type");
            element = intent.getStringExtra("element");
            tag = intent.getStringExtra("tag");
            // size defaults to 10 when the extra is missing. The other extras stay null in that
            // case, and with no hblive no request is made.
            size = intent.getIntExtra("size", 10);
            dateFormat = intent.getStringExtra("dateFormat");
        }
        tvTitle.setText(title);
        tvTag.setText(tag);
    }

    private void initView() {
        fabBack = findViewById(R.id.fab_back);
        pvView = findViewById(R.id.pv_view);
        tvTitle = findViewById(R.id.tv_title);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);
        tvTag = findViewById(R.id.tv_tag);
        rgTags = findViewById(R.id.id_flowlayout);
        rgFhour = findViewById(R.id.rg_fhour);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                finish();
                break;
            case R.id.iv_prev:
                //单击 上一张
                if (bitmaps == null) return;
                if (bitmapIndex == 0) {
                    ToastUtil.showToast("第一张");

                } else {
                    bitmapIndex--;
                    // The arrows only change bitmapIndex and check the matching button; the tag
                    // listener then draws the frame.
                    RadioButton radioButton = rgTags.findViewById(bitmapIndex);
                    radioButton.setChecked(true);
                }
                break;
            case R.id.iv_next:
                //单击 下一张
                if (bitmaps == null) return;
                // The last frame is at length - 1, e.g. index 11 when 12 frames were loaded.
                if (bitmapIndex >= bitmaps.length - 1) {
                    ToastUtil.showToast("最后一张!");
                } else {
                    bitmapIndex++;
                    RadioButton radioButton = rgTags.findViewById(bitmapIndex);
                    radioButton.setChecked(true);
                }
                break;
        }
    }
}
