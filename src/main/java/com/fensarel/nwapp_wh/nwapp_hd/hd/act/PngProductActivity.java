/*
 * Shows one picture at a time from a row of time tags, with the oldest tag first and the newest
 * checked on entry. initParams fills the settings from the intent, or a subclass sets them, and
 * requestData then builds times (and, for hourly products, urls). addTags turns each time into a
 * radio button whose id is its list index. Checking a tag calls show, and prev and next only check
 * the neighbouring tag, so every change of picture goes through the checked-change listener.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.live.LivePictureResponse;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture product stepped by date or hour. With a "type" (hourly products, "livegrid") the last
 * "size" images of the element are loaded at once; without one (daily products named by "hblive")
 * the last "size" days are offered and each day's picture of the product is asked when chosen.
 * The time tags are written with "dateFormat"; prev/next step through them.
 */
public class PngProductActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read by requestData, addTags and show, so initParams must set them before onCreate starts
     * the first request. An empty or null type selects the daily mode, where liveHb and element
     * name the picture. dateFormat writes each tag.
     */
    protected String liveHb;
    protected String title;
    protected String type;
    protected String element;
    protected String tag;
    protected int size;
    protected String dateFormat;

    private PhotoView pvView;
    private TextView tvTitle;
    private TextView tvTag;
    private CustomRadioGroup rgTags;
    /** Oldest first; for hourly products the image urls go alongside. */
    private final List<Long> times = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    /**
     * Index of the checked tag. It stays -1 until the first check, and prev and next do nothing
     * while it is -1.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_hb_pre);
        FloatingActionButton fabBack = findViewById(R.id.fab_back);
        ImageView ivNext = findViewById(R.id.iv_next);
        ImageView ivPrev = findViewById(R.id.iv_prev);
        pvView = findViewById(R.id.pv_view);
        tvTitle = findViewById(R.id.tv_title);
        tvTag = findViewById(R.id.tv_tag);
        rgTags = findViewById(R.id.id_flowlayout);
        // only the forecast screens choose a run hour
        findViewById(R.id.rg_fhour).setVisibility(View.GONE);
        fabBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);

        initParams(getIntent());
        tvTitle.setText(title);
        tvTag.setText(tag);
        rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck in addTags reports -1. Skipping it keeps show from indexing the lists
                // with -1.
                if (checkedId >= 0) {
                    show(checkedId);
                }
            }
        });
        requestData();
    }

    protected void initParams(Intent intent) {
        liveHb = intent.getStringExtra("hblive");
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        element = intent.getStringExtra("element");
        tag = intent.getStringExtra("tag");
        // 10 when the extra is absent.
        size = intent.getIntExtra("size", 10);
        dateFormat = intent.getStringExtra("dateFormat");
    }

    private void requestData() {
        // Cleared first so entries of a previous request are not kept. An empty urls is what makes
        // show use the daily request.
        times.clear();
        urls.clear();
        if (!TextUtils.isEmpty(type)) {
            // Page 0 with size items of the element, e.g. 24 for the hourly live products.
            RetrofitUtil.getService(TileService.class).livePictureImage(type, element, 0, size)
                    .enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                        @Override
                        protected void onSuccess(PageResult<LivePictureResponse> result) {
                            if (isFinishing()) return;
                            if (result == null || result.getContent() == null || result.getContent().isEmpty()) {
                                ToastUtil.showToast("暂无数据");
                                return;
                            }
                            List<LivePictureResponse> content = result.getContent();
                            // Walks the page backwards so times and urls keep the oldest-first
                            // order, with a time and its url at the same index.
                            for (int i = content.size() - 1; i >= 0; i--) {
                                times.add(DateUtils.parseLongDate(content.get(i).getDtStr(), "yyyy-MM-dd HH:mm"));
                                urls.add(content.get(i).getImageUrl());
                            }
                            addTags();
                        }
                    });
        } else {
            // Formatting today as a date and parsing it again drops the time of day, leaving
            // midnight.
            long today = DateUtils.parseLongDate(DateUtils.formatNow("yyyy-MM-dd"), "yyyy-MM-dd");
            // Example with size 3: i runs 2, 1, 0, giving today-2, today-1, today, so the list
            // ends with today.
            for (int i = size - 1; i >= 0; i--) {
                times.add(DateUtils.addDays(today, -i));
            }
            addTags();
        }
    }

    /** One tag a time, the newest checked. */
    private void addTags() {
        rgTags.clearCheck();
        rgTags.removeAllViews();
        // E.g. 216 px per tag on a 1080 px screen; CustomRadioGroup wraps the tags that don't fit
        // onto new rows.
        int width = getResources().getDisplayMetrics().widthPixels / 5;
        for (int i = 0; i < times.size(); i++) {
            RadioButton btn = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
            btn.setText(DateUtils.format(times.get(i), dateFormat));
            // The id is the list index, starting at 0, which show, prev and next rely on.
            btn.setId(i);
            btn.setWidth(width);
            rgTags.addView(btn);
        }
        // Checking the newest tag fires the listener, which shows its picture. With no times
        // nothing is shown.
        if (!times.isEmpty()) {
            ((RadioButton) rgTags.findViewById(times.size() - 1)).setChecked(true);
        }
    }

    private void show(final int i) {
        // Set before the request so that an answer for another tag can be recognised later.
        index = i;
        // A non-empty urls means the hourly mode: the image is loaded directly, with no request.
        if (!urls.isEmpty()) {
            Glide.with(this).load(urls.get(i)).into(pvView);
            return;
        }
        final String day = DateUtils.format(times.get(i), "yyyy-MM-dd");
        // Page 0 with one item, so only the first product of that day is shown.
        Services.getDocumentService().getLivePictureDayImg(day, liveHb, 0, 1, element)
                .enqueue(new DefaultCallBack<PageResult<Product>>() {
                    @Override
                    protected void onSuccess(PageResult<Product> result) {
                        // Example: the user checks tag 5 and then tag 6 before tag 5's answer
                        // arrives; index is now 6, so that answer is dropped.
                        if (index != i || isFinishing()) return;
                        if (result != null && result.getContent() != null && !result.getContent().isEmpty()) {
                            pvView.setVisibility(View.VISIBLE);
                            Glide.with(PngProductActivity.this).load(result.getContent().get(0).getImageUrl()).into(pvView);
                        } else {
                            pvView.setVisibility(View.INVISIBLE);
                            ToastUtil.showToast("暂无数据");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                finish();
                break;
            case R.id.iv_prev:
                if (index < 0) return;
                // Checking the neighbour goes through the listener, which calls show and updates
                // index.
                if (index == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    ((RadioButton) rgTags.findViewById(index - 1)).setChecked(true);
                }
                break;
            case R.id.iv_next:
                if (index < 0) return;
                // The last index is times.size() - 1, e.g. 23 with 24 tags.
                if (index >= times.size() - 1) {
                    ToastUtil.showToast("最后一张!");
                } else {
                    ((RadioButton) rgTags.findViewById(index + 1)).setChecked(true);
                }
                break;
        }
    }
}
