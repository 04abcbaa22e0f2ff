/*
 * Shows a full-screen sequence of temperature images. The user picks them with an area spinner, a
 * statistic spinner and a two-option time-window radio group, then steps through them with
 * previous and next arrows. onCreate binds the views, fills the selectors with defaults, sends the
 * first request and then attaches listeners. Each listener rewrites one of the shared fields
 * areacode, type, sTime or eTime and calls requestData with all of them. requestData prefixes each
 * returned path with baseUrl and passes the list to loadImg, which downloads every image through
 * Glide into the bitmaps array. The arrow handlers only move bitmapIndex within that array, so
 * they do nothing until a load has created it.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.tile.LiveImageBean;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * @描述 气温新页面 (实况-影像-气温)
 */
public class MainLiveTempNewActivity extends AppCompatActivity {


    private static final String TAG = "MainLiveTempNewAct";
    private ProgressDialog dialog;
    /**
     * 控件
     */
    private FloatingActionButton fabBack;
    private PhotoView pvView;
    private ImageView ivPrev;
    private ImageView ivNext;
    private TextView tvTitle;


    private CustomRadioGroup rgTags;
    private NiceSpinner spArea;
    private NiceSpinner spType;


    /**
     * 图片集合
     */
    private List<LiveImageBean> dataList;
    /**
     * 当前第几张
     */
    private int bitmapIndex = 0;
    /**
     * Decoded frames for the current load, filled in whatever order Glide finishes. A slot stays
     * null while its frame is pending or after it failed. Set to null when the dialog is
     * cancelled, which also disables the arrows.
     */
    private Bitmap[] bitmaps;
    /**
     * 图片加载目标
     */
    private List<SimpleTarget<Bitmap>> targets;

    /**
     * 时间集合
     */
    private List<Long> timeList;
    /**
     * 格式化日期
     */
    private String dateFormat;
    /**
     * 区域编码 - 要素 - 类型 - 标题
     */
    private String areacode, element, type, title;
    private int size;

    private String sTime;
    private String eTime;
    /**
     * Joined in front of each server-returned file path in requestData; the path is appended
     * as-is, with no URL encoding.
     */
    private String baseUrl = "http://203.0.113.10:8082/api/tile/livePictureTotal/file?path=";

    /**
     * Query values for the type spinner. Index i here matches display label i in the spinner, so
     * the spinner position is used directly as the index.
     */
    private List<String> typeList;
    /**
     * Area codes parallel to the area spinner entries. Position 0 is always the province code;
     * later positions come from the stored station info.
     */
    private List<String> areaAdmincodeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_live_temp_new);

        // initView must run before initData, which writes into the views.
        initView();
        initData();
        // Listeners are attached after initData, so its default radio check does not fire a second
        // request.
        setListener();
    }

    protected void initView() {
        fabBack=findViewById (R.id.fab_back);
        pvView = findViewById(R.id.pv_view);
        tvTitle = findViewById(R.id.tv_title);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);

        rgTags = findViewById(R.id.id_flowlayout);
        spArea = findViewById(R.id.sp_area);
        spType = findViewById(R.id.sp_type);


    }

    private void initData() {

        typeList = new ArrayList<>();
        typeList.add("MAX");
        typeList.add("MIN");
        typeList.add("AVG");

        List<String> typeView = new ArrayList<>();
        typeView.add("最高温");
        typeView.add("最低温");
        typeView.add("平均气温");
        // Labels in the same order as MAX, MIN and AVG in typeList.
        spType.attachDataSource(typeView);


        // Defaults used when no station info is stored: province code, temperature element and the
        // MAX statistic.
        areacode = "420000";
        element = "TEM";
        type = typeList.get(0);
        title = "气温实况";
        tvTitle.setText("气温实况");

        /**
         * 区域
         */

        areaAdmincodeList=new ArrayList<>();

        areaAdmincodeList.add("420000");

        List<String> areaList=new ArrayList<>();

        areaList.add("湖北省");

        // The stored value is JSON for StaInfoBean. When present, its name becomes spinner entry
        // 1, and its admincode, normalised below, becomes both entry 1's code and the current
        // areacode.
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            Gson gson = new Gson();
            StaInfoBean staInfoBean = gson.fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {

                String name = staInfoBean.getName();
                areacode = staInfoBean.getAdmincode();
                areaList.add(name);

                if ("孝感".equals(name)){

                    // Replaces only the last digit with 0, e.g. 420902 becomes 420900. It then
                    // adds a third entry labelled 流域 whose code is the fixed concatenated string
                    // two lines down.
                    areacode = areacode.substring(0,areacode.length() - 1) + "0";
                    areaList.add("流域");
                    areaAdmincodeList.add(areacode);
                    areaAdmincodeList.add("420900421300420800429006");

                }else {
                    // Codes starting with 4290 are kept unchanged; any other code has its last two
                    // digits set to 00, e.g. 420102 becomes 420100.
                    if (!areacode.startsWith("4290")) {
                        areacode = areacode.substring(0,areacode.length() - 2) + "00";
                    }
                    areaAdmincodeList.add(areacode);
                }


            }
        }

        spArea.attachDataSource(areaList);

        // With station info, the spinner starts on the user's own area, which matches the areacode
        // already set above; otherwise it stays on the province.
        if (areaList.size()>1){
            spArea.setSelectedIndex(1);
        }


        /**
         * *时刻
         */
        List<String> timeList = new ArrayList<String>();
        // Each label is a start-end hour pair. Splitting on the dash gives sTime and eTime, e.g.
        // 08-08 gives 08 and 08.
        timeList.add("08-08");
        timeList.add("20-20");

        // 展示 flowlayout
        rgTags.setHorizontalSpacing(0);

        for (int i = 0; i < timeList.size(); i++) {
            String hour = timeList.get(i);
            RadioButton radioButton = (RadioButton)LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
            radioButton.setText(hour);
            // The view id is the list index; the checked-change listener looks the button up again
            // by this id to read its label.
            radioButton.setId(i);
            //设置tag宽度为屏幕的一半
            radioButton.setWidth(getResources().getDisplayMetrics().widthPixels/2);
            rgTags.addView(radioButton);
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }


        // The initial window is the first tag, matching the button checked above.
        String s = timeList.get(0);
        String[] split = s.split("-");
        sTime = split[0];
        eTime = split[1];


        requestData(areacode, element, sTime, eTime, type);
    }

    protected void setListener() {

        //单选的监听绑定
        rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton)findViewById(checkedId);
                String s = radioButton.getText().toString();
                // A label without a dash leaves the time window and the images unchanged.
                if (s.indexOf("-")!=-1){
                    String[] times = s.split("-");
                    sTime = times[0];
                    eTime = times[1];

                    requestData(areacode, element, sTime, eTime, type);
                }
            }
        });

        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                // Only the statistic changes; area, element and time window keep their current
                // values.
                type = typeList.get(position);
                requestData(areacode, element, sTime, eTime, type);

            }
        });

        spArea.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                // Picks the parallel code from areaAdmincodeList; for the 流域 entry this is the
                // concatenated code string.
                areacode = areaAdmincodeList.get(position);
                requestData(areacode, element, sTime, eTime, type);

            }
        });


        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });


        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null before the first load finishes setting up, or after the dialog was
                // cancelled.
                if (bitmaps == null) {
                    return;
                }

                // bitmapIndex starts at the last slot after each load, so Next reports the end at
                // once until Prev has been used.
                if (bitmapIndex >= bitmaps.length - 1) {

                    ToastUtil.showToast("最后一张!");

                } else {
                    bitmapIndex++;
                    pvView.setImageBitmap(bitmaps[bitmapIndex]);
                }

            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bitmaps == null) {
                    return;
                }

                // Slot 0 holds the last response item, so Prev walks from the first response item
                // towards the last.
                if (bitmapIndex == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    bitmapIndex--;
                    pvView.setImageBitmap(bitmaps[bitmapIndex]);
                }
            }
        });
    }



    private void requestData(String areacode, String element, String sTime, String eTime, String type) {

        // All current selector values are sent with each request; the trailing argument is a fixed
        // value passed through unchanged.
        RetrofitUtil.getService(TileService.class).getImagePath(areacode, element, sTime, eTime, type, "10")
                .enqueue(new DefaultCallBack<List<LiveImageBean>>() {
                    @Override
                    protected void onSuccess(List<LiveImageBean> data) {

                        // A null or empty result leaves the previous images, index and dialog as
                        // they were.
                        if (data != null&&data.size()>0) {
                            dataList = data;
                            for (int i = 0; i < dataList.size(); i++) {

                                LiveImageBean item = dataList.get(i);

                                String url = item.getFilepath();

                                String newUrl = baseUrl + url;

                                // Paths are rewritten in place on the response objects, so the
                                // list handed to loadImg holds full URLs.
                                item.setFilepath(newUrl);
                            }

                            loadImg(dataList);

                        }


                    }
                });




    }

    /**
     * Loads every frame into bitmaps behind a progress dialog and shows the final slot once every
     * slot is filled or has failed. Cancelling the dialog or starting a newer load drops the load.
     */
    private void loadImg(List<LiveImageBean> dataList) {

        // Starts at the last slot, which the loop below fills with the first response item.
        bitmapIndex = dataList.size() - 1;
        final int imageSize = dataList.size();

        /**
         *图片加载
         */

        if (dataList != null && imageSize > 0) {

            // Closes an earlier load's dialog before the field is replaced.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            // Progress runs from 0 to the frame count and counts only frames that loaded.
            dialog.setMax(imageSize);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clearing the targets stops their pending requests. Nulling bitmaps makes any
                    // callback still arriving for this load return early.
                    if (targets != null) {
                        for (SimpleTarget target : targets) {
                            Glide.with(MainLiveTempNewActivity.this).clear(target);
                        }
                    }

                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();

            bitmaps = new Bitmap[imageSize];
            // Captured once per load. Callbacks compare it with the current bitmaps field to tell
            // whether this load was cancelled or replaced by a newer one.
            final Bitmap[] frames = bitmaps;
            // A one-element array, so the anonymous callbacks can share and increment one failure
            // count.
            final int[] failed = new int[1];

            int j = 0;

            // Walks the response backwards while j counts up, so slot j gets item size-1-j. With 3
            // items, slot 0 gets item 2 and slot 2 gets item 0.
            for (int i = dataList.size() - 1; i >= 0; i--) {

                Log.d(TAG, "ImageUrl: " + dataList.get(i).getFilepath());

                final int finalJ = j;

                // The returned target is kept in targets so the cancel listener can clear it.
                SimpleTarget<Bitmap> target = (SimpleTarget<Bitmap>) Glide.with(this).asBitmap().load(dataList.get(i).getFilepath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

                                // 加载已被取消或已被新的加载替换
                                if (bitmaps != frames) {
                                    return;
                                }

                                bitmaps[finalJ] = resource;

                                // Recounts the non-null slots rather than incrementing, so
                                // progress is correct whatever order frames arrive in.
                                dialog.setProgress(getCachedCount(bitmaps, imageSize));
                                // Only after every slot is filled or failed is the dialog closed
                                // and the final slot shown, which holds the first response item.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {

                                if (bitmaps != frames) {
                                    return;
                                }

                                // A failed slot stays null, and this count lets loadAll treat that
                                // slot as settled.
                                failed[0]++;

                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }
                            }

                            private int getCachedCount(Bitmap[] bitmaps, final int max) {
                                int count = 0;
                                for (int i = 0; i < max; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean loadAll() {

                                int missing = 0;
                                for (int i = 0; i < imageSize; i++) {
                                    if (bitmaps[i] == null) {
                                        missing++;
                                    }
                                }
                                // 只剩失败的图片时加载结束
                                return missing == failed[0];
                            }

                        });


                targets.add(target);

                j++;

            }

        } else {

            // Shown when the list passed in is empty; no dialog is created.
            ToastUtil.showToast("没有该时刻数据");

        }
    }


}
