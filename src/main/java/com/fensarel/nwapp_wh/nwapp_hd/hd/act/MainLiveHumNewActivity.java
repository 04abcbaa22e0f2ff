/*
 * Shows a sequence of humidity observation images that the user can page through. onCreate binds
 * the views, then initData sets the defaults (region, element "RHU", type "MIN", window "08-08")
 * and sends the first request, and only then does setListener attach listeners. Each change of the
 * time-window radio, type spinner or area spinner updates one of the fields areacode, type, sTime
 * or eTime and calls requestData with all of them. A successful response has its file paths made
 * absolute, and loadImg then downloads every image through Glide into the shared bitmaps array
 * while a progress dialog counts them. The prev and next buttons move bitmapIndex through that
 * array.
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
 * 湿度实况页面
 */
public class MainLiveHumNewActivity extends AppCompatActivity {

    private static final String TAG = "MainLiveHumNewAct";

    /**
     * Replaced with a new array on every load and set to null on cancel. The Glide callbacks
     * compare against it to spot stale loads, and the prev/next handlers check it for null.
     */
    private Bitmap[] bitmaps;// 已加载的图片
    /**
     * Glide targets of the current load, kept so cancelling the dialog can clear their requests.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Position shown in bitmaps. loadImg sets it to the last slot, which holds the first bean of
     * the response.
     */
    private int bitmapIndex = 0;

    private FloatingActionButton fabBack;
    private PhotoView pvView;
    private TextView tvTitle;
    private ImageView ivNext;
    private ImageView ivPrev;
    private CustomRadioGroup rgTags;
    private NiceSpinner spArea;
    private NiceSpinner spType;
    private List<String> typeList;// 类型
    private List<String> areaAdmincodeList;// 区域
    private List<LiveImageBean> dataList;
    private List<Long> timeList;

    private String areacode;// 行政区划代码
    private String element;// 要素
    private String type;// 类型
    private String title;// 标题
    private String dateFormat;
    private int size;
    private ProgressDialog dialog;

    private String sTime;
    private String eTime;

    /**
     * Each bean's filepath is appended to this prefix as-is, with no encoding.
     */
    private String baseUrl = "http://203.0.113.10:8082/api/tile/livePictureTotal/file?path=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag is added before setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_live_temp_new);
        initView();
        initData();
        setListener();
    }

    protected void initView() {
        fabBack = (FloatingActionButton) findViewById(R.id.fab_back);
        pvView = (PhotoView) findViewById(R.id.pv_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        rgTags = (CustomRadioGroup) findViewById(R.id.id_flowlayout);
        spArea = findViewById(R.id.sp_area);
        spType = findViewById(R.id.sp_type);
    }



    /**
     * Runs before setListener, so the default selections made here fire no listener and send
     * exactly one initial request.
     */
    private void initData() {
        // typeList and the spinner labels below are parallel lists: the spinner's position indexes
        // typeList.
        typeList = new ArrayList<>();
        typeList.add("MIN");
        typeList.add("AVG");
        List<String> dataList = new ArrayList<>();
        dataList.add("最低湿度");
        dataList.add("平均湿度");
        spType.attachDataSource(dataList);

        areacode = "420000";
        element = "RHU";
        type = typeList.get(0);
        title = "湿度实况";
        tvTitle.setText("湿度实况");

        // Holds one code per entry of areaList, in the same order, so the area spinner's position
        // picks the code.
        areaAdmincodeList = new ArrayList<>();
        areaAdmincodeList.add("420000");

        List<String> areaList = new ArrayList<>();
        areaList.add("湖北省");
        String userStaInfo = SpUtil.getUserStaInfo(MainLiveHumNewActivity.this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            // With no saved station info, the spinner holds only the province entry and areacode
            // stays "420000".
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                String name = staInfoBean.getName();
                areacode = staInfoBean.getAdmincode();
                areaList.add(name);
                // For the station name matched here, a third entry and a concatenated code string
                // are appended, and the last digit of the code is zeroed. For example, "421001"
                // becomes "421000".
                if ("孝感".equals(name)) {
                    areacode = areacode.substring(0, areacode.length() - 1) + "0";
                    areaList.add("流域");
                    areaAdmincodeList.add("420900421300420800429006");
                }else {
                    // Codes starting with "4290" keep their last digit; every other code gets it
                    // replaced by "0".
                    if (!areacode.startsWith("4290")) {
                        areacode = areacode.substring(0, areacode.length() - 1) + "0";
                    }
                }
                // Inserting at index 1 pushes any concatenated code to index 2, keeping codes
                // aligned with areaList: [province, station name, third entry].
                areaAdmincodeList.add(1, areacode);
            }
        }

        spArea.attachDataSource(areaList);
        // Preselects the user's own area when one was added; areacode already holds its code.
        if (areaList.size() > 1) {
            spArea.setSelectedIndex(1);
        }

        // Each tag is "start-end"; the part before the hyphen becomes sTime and the part after
        // becomes eTime.
        List<String> tagsList = new ArrayList<>();
        tagsList.add("08-08");
        tagsList.add("20-20");

        rgTags.setHorizontalSpacing(0);
        for (int i = 0; i < tagsList.size(); i++) {
            String tag = tagsList.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
            radioButton.setText(tag);
            // Ids 0 and 1 let findViewById(checkedId) in the change listener find the button.
            radioButton.setId(i);
            // Half the screen width each, so the two tags share one row.
            radioButton.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
            rgTags.addView(radioButton);
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }

        // The first tag is checked by default, so its window seeds the initial request.
        String[] split = tagsList.get(0).split("-");
        sTime = split[0];
        eTime = split[1];

        // 请求图片路径
        requestData(areacode, element, sTime, eTime, type);
    }

    protected void setListener() {
        rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Texts without a hyphen leave sTime and eTime unchanged and send no request.
                RadioButton radioButton = findViewById(checkedId);
                String text = radioButton.getText().toString();
                if (text.indexOf("-") != -1) {
                    String[] split = text.split("-");
                    sTime = split[0];
                    eTime = split[1];
                    // 请求图片路径
                    requestData(areacode, element, sTime, eTime, type);
                }
            }
        });

        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Only the field for this control changes; the other parameters keep their last
                // values.
                type = typeList.get(position);
                // 请求图片路径
                requestData(areacode, element, sTime, eTime, type);
            }
        });

        spArea.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                areacode = areaAdmincodeList.get(position);
                // 请求图片路径
                requestData(areacode, element, sTime, eTime, type);
            }
        });

        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null before the first load finishes, and after the dialog is cancelled.
                if (bitmaps == null) {
                    return;
                }
                // Moving forward stops at the last slot, which is where each load starts, so right
                // after a load only "previous" moves.
                if (bitmapIndex >= bitmaps.length - 1) {
                    ToastUtil.showToast("最后一张!");
                } else {
                    bitmapIndex += 1;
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
                if (bitmapIndex == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    bitmapIndex -= 1;
                    pvView.setImageBitmap(bitmaps[bitmapIndex]);
                }
            }
        });
    }


    /**
     * 读取网络图片地址
     */
    private void requestData(final String areaCode, String element, String sTime, String eTime, String type) {
        // The final "10" is passed unchanged on every call.
        TileService service = RetrofitUtil.getService(TileService.class);
        service.getImagePath(areaCode, element, sTime, eTime, type, "10").enqueue(new DefaultCallBack<List<LiveImageBean>>() {
            @Override
            protected void onSuccess(List<LiveImageBean> imageUrls) {
                // A null or empty response leaves the images shown earlier in place.
                if (imageUrls != null && imageUrls.size() > 0) {
                    dataList = imageUrls;
                    for (int i = 0; i < dataList.size(); i++) {
                        LiveImageBean bean = dataList.get(i);
                        // The response beans are changed in place: a relative path "a/b.png"
                        // becomes baseUrl + "a/b.png".
                        String url = bean.getFilepath();
                        String fullUrl = baseUrl + url;
                        bean.setFilepath(fullUrl);
                    }
                    loadImg(dataList);
                }
            }
        });
    }


    /**
     * 开始加载图片
     */
    private void loadImg(List<LiveImageBean> imageUrls) {
        final int imageSize = imageUrls.size();
        // Starts at the last slot so the view opens on the image shown when loading ends.
        bitmapIndex = imageSize - 1;
        if (imageUrls == null || imageSize <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        // dismiss() does not fire the cancel listener, so requests from an earlier load keep
        // running; their callbacks are ignored by the frames check.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        // Progress is the count of filled slots, from 0 to imageSize.
        dialog.setMax(imageSize);

        // On cancel, the request of each target is cleared and bitmaps is cleared. Callbacks that
        // arrive later see null and return early.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (targets != null) {
                    for (SimpleTarget<Bitmap> target : targets) {
                        Glide.with(MainLiveHumNewActivity.this).clear(target);
                    }
                }
                // Clearing the array also makes the prev/next buttons return early until the next
                // load.
                bitmaps = null;
            }
        });

        dialog.show();

        targets = new ArrayList<>();

        bitmaps = new Bitmap[imageSize];
        // frames keeps the identity of this load's array. A later loadImg or a cancel replaces
        // bitmaps, so callbacks still pending from this load see a different reference and return.
        final Bitmap[] frames = bitmaps;
        // A one-element array so the anonymous callbacks can increment the shared failure count.
        final int[] failed = new int[1];
        int position = 0;
        // Walks the response from last to first: with beans A, B, C, slot 0 gets C, slot 1 gets B
        // and slot 2 gets A.
        for (int i = imageUrls.size() - 1; i >= 0 ; i --) {
            String url = imageUrls.get(i).getFilepath();
            Log.d(TAG, "ImageUrl: " + url);
            // Each callback writes only its own slot, so images may arrive in any order.
            final int finalCount = position;
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // 加载已取消或已被新的加载替换
                            if (bitmaps != frames) {
                                return;
                            }
                            bitmaps[finalCount] = resource;
                            dialog.setProgress(getCachedCount(bitmaps, imageSize));
                            // The dialog closes only once every slot is filled or has failed.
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
                            failed[0]++;
                            if (loadAll()) {
                                dialog.dismiss();
                                pvView.setImageBitmap(bitmaps[imageSize - 1]);
                            }
                        }

                        // Counts the non-null slots among the first length entries, which is the
                        // value shown as progress.
                        private int getCachedCount(Bitmap[] bitmaps, int length) {
                            int resCount = 0;
                            for (int i = 0; i < length; i++) {
                                if (bitmaps[i] != null) {
                                    resCount += 1;
                                }
                            }
                            return resCount;
                        }

                        // Counts the empty slots and compares them with the failures. With 10
                        // images, 8 loaded and 2 failed, missing is 2 and failed[0] is 2, so
                        // loading is over.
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
            // Kept so that cancelling can clear every request of this load.
            targets.add(target);
            position += 1;
        }
    }

}
