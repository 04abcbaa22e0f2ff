/*
 * Shows a full-screen, zoomable sequence of precipitation images for a chosen area and time
 * window, stepped through with previous and next arrows. initData builds the area spinner and five
 * time-window buttons, then sends the first request. The spinner is the province plus, when a
 * station is stored, the user's area. After that, the spinner and buttons change areacode or sTime
 * and eTime and request again. requestData turns each returned filepath into a full URL and hands
 * the list to loadImg. loadImg fetches every image through Glide under a progress dialog, storing
 * them in reverse order. An identity check against bitmaps lets a newer load or a cancel make an
 * older load's late callbacks do nothing.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import retrofit2.Call;

/**
 * 直播实况-降水实况
 */
public class MainLivePreNewActivity extends AppCompatActivity{

    private static final String TAG = "MainLivePreNewAct";
    private PhotoView pvView;//显示图片
    private TextView tvTitle;//标题
    private ImageView ivNext,ivPrev;//上、下一张图片
    private FloatingActionButton fabBack;
    private CustomRadioGroup rgTags;//时间
    private NiceSpinner spArea;//区域
    /**
     * These are the current request parameters; the listeners overwrite areacode, sTime and eTime,
     * then pass all five to requestData.
     */
    private String areacode,element,type,title,sTime,eTime;//区域代码  要素，类别 标题 开始时间，结束时间
    /**
     * Kept index-aligned with the spinner's name list, so a selected position maps directly to its
     * area code.
     */
    private List<String> areaAdmincodeList;//区域代码列表
    private List<LiveImageBean> dataList;//图片列表
    private ProgressDialog dialog;
    private int size;//图片数目
    private List<Long> timeList;
    private String dateFormat;//格式化日期
    /**
     * Filled in reverse response order and replaced by each loadImg call. It is set to null on
     * cancel, which makes the arrows return early and makes older Glide callbacks bail out.
     */
    private Bitmap[] bitmaps;
    /**
     * Holds the Glide targets of the current load so that a cancel can clear them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Set by loadImg to the last slot, which holds the first response item.
     */
    private int bitmapIndex = 0;//当前显示的位置
    /**
     * Prefix joined to each returned filepath in requestData to form the image URL.
     */
    private String baseUrl = "http://203.0.113.10:8082/api/tile/livePictureTotal/file?path=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_live_pre_new);
        // initData needs the views found by initView, and it sends the first request before the
        // listeners are attached.
        initView();
        initData();
        setListener();
    }

    protected void initView() {
        fabBack = findViewById(R.id.fab_back);
        pvView = findViewById(R.id.pv_view);
        tvTitle = findViewById(R.id.tv_title);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);
        rgTags = findViewById(R.id.id_flowlayout);
        spArea = (NiceSpinner) findViewById(R.id.sp_area);
    }

    private void initData() {
        // Defaults to the province and is replaced below when a station is stored.
        areacode = "420000";
        element = "PRE_1h";
        type = "SUM";
        title = "降水实况";
        tvTitle.setText(title);

        // 地区code
        areaAdmincodeList = new ArrayList<>();
        areaAdmincodeList.add("420000");
        // 地区名
        List<String> areaList = new ArrayList<>();
        areaList.add("湖北省");

        /*
         * 有用户站点信息时，追加用户所属的区域并默认展示该区域
         */
        String staInfoStr = SpUtil.getUserStaInfo(this);
        // Without a stored station, the spinner holds only the province and the province code
        // stays in use.
        if (!TextUtils.isEmpty(staInfoStr)) {
            StaInfoBean staInfoBean = new Gson().fromJson(staInfoStr, StaInfoBean.class);
            if (staInfoBean != null) {
                //所属的区域
                String staName = staInfoBean.getName();
                //区域code
                areacode = staInfoBean.getAdmincode();

                areaList.add(staName);
                // For this area the last digit is zeroed, so 420901 becomes 420900. Other codes
                // not starting with 4290 get their last two digits zeroed, so 420102 becomes
                // 420100. Codes starting with 4290 are kept as stored.
                if ("孝感".equals(staName)) {
                    // 孝感：代码末位改为0，并追加流域选项
                    areacode = areacode.substring(0, areacode.length() - 1) + "0";
                    areaList.add("流域");
                    // The user's code is inserted at index 1 afterwards, which pushes this
                    // combined code to index 2, matching 流域 as the third name.
                    areaAdmincodeList.add("420900421300420800429006");
                } else if (!areacode.startsWith("4290")) {
                    // 非4290开头的代码取所属市级代码
                    areacode = areacode.substring(0, areacode.length() - 2) + "00";
                }
                // 与地区名列表顺序一致，用户区域位于第二项
                areaAdmincodeList.add(1, areacode);
            }
        }
        // When the user's area exists it is preselected, matching the areacode already set above;
        // otherwise the province stays selected.
        spArea.attachDataSource(areaList);
        if (areaList.size() > 1) {
            spArea.setSelectedIndex(1);
        }

        //日期数据
        List<String> tags = new ArrayList<>();
        // Each tag is a start-end hour pair; for example, 08-20 splits into sTime 08 and eTime 20.
        tags.add("08-08");
        tags.add("20-20");
        tags.add("08-20");
        tags.add("20-08");
        tags.add("14-14");
        rgTags.setHorizontalSpacing(0);
        for (int i=0; i < tags.size(); i++) {
            String tag = tags.get(i);
            final RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
            button.setText(tag);
            // Each button's id is its index, 0 to 4, and onCheckedChanged uses that id to find the
            // checked button.
            button.setId(i);
            // Five buttons each take a fifth of the screen width; a 1080 px screen gives 216 px
            // per button.
            button.setWidth(getResources().getDisplayMetrics().widthPixels / 5);
            rgTags.addView(button);
            if (i == 0) {
                button.setChecked(true);
            }
        }
        // The first tag is checked above, so the first request uses its window, 08 to 08.
        String[] status = tags.get(0).split("-");
        sTime = status[0];
        eTime = status[1];
        requestData(areacode, element, sTime, eTime, type);
    }


    protected void setListener() {
        rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rbtn = findViewById(checkedId);
                String status = rbtn.getText().toString();
                // Only labels containing a dash set a new window; any other label leaves the
                // window unchanged and sends no request.
                if (status.indexOf("-") != -1) {
                    String[] s = status.split("-");
                    sTime = s[0];
                    eTime = s[1];
                    requestData(areacode, element, sTime, eTime, type);
                }
            }
        });
        spArea.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // The position maps through the aligned code list, while element, type and the
                // current time window are kept.
                areacode = areaAdmincodeList.get(position);
                //产品数据加载
                requestData(areacode, element, sTime, eTime, type);
            }
        });
        //回退
        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 下一张：
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null before any load has started and after a cancel.
                if(null == bitmaps){
                    return;
                }
                // Moves toward the last slot, which holds the first response item; at that end,
                // only a toast appears.
                if (bitmapIndex>=bitmaps.length-1){
                    ToastUtil.showToast("最后一张!");
                }else {
                    bitmapIndex++;
                    pvView.setImageBitmap(bitmaps[bitmapIndex]);
                }
            }
        });
        // 上一张：
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == bitmaps){
                    return;
                }
                // Slot 0 holds the last response item; trying to go below it only shows a toast.
                if ( bitmapIndex == 0){
                    ToastUtil.showToast("第一张");
                }else {
                    bitmapIndex--;
                    pvView.setImageBitmap(bitmaps[bitmapIndex]);
                }
            }
        });
    }

    /**
     * 网络请求
     * @param areacode， element，sTime， eTime， type
     */
    private void requestData(String areacode, String element, String sTime, String eTime, String type) {
        // This size is sent to the service as a string, but the bitmap array is sized by the
        // actual response length instead.
        final String size = "10";
        TileService tileService = RetrofitUtil.getService(TileService.class);
        Call<List<LiveImageBean>> call = tileService.getImagePath(areacode,element,sTime, eTime,type,size);
        call.enqueue(new DefaultCallBack<List<LiveImageBean>>() {
            @Override
            protected void onSuccess(List<LiveImageBean> liveImageBeans) {
                // A null or empty response leaves the screen and the previously loaded images
                // unchanged.
                if (liveImageBeans != null && liveImageBeans.size() > 0) {
                    dataList = liveImageBeans;
                    for(int i = 0;i<dataList.size();i++){
                       LiveImageBean liveImageBean =   dataList.get(i);
                       String imgUrl =  liveImageBean.getFilepath();
                       String  path =baseUrl+imgUrl;
                       // Rewrites each bean in place, so loadImg reads full URLs from the same
                       // list.
                       liveImageBean.setFilepath(path);
                    }
                    loadImg(dataList);
                }
            }
        });
    }

    /**
     * 图片加载
     * @param dataList
     */
    private void loadImg(List<LiveImageBean> dataList) {
        //图片个数
        int viewSize = dataList.size();
        // Display starts on the last slot, which is where the first response item will land.
        bitmapIndex = viewSize-1;
        //判断dataList的数量
        if (dataList == null || dataList.size() <= 0) {//没有数据时
            ToastUtil.showToast("没有该时刻数据");
        } else {
            // Dismisses the dialog from an earlier load before a new one is created.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(viewSize);
            // Cancelling clears every pending Glide target and drops bitmaps. The arrows then
            // return early, and any late callback fails the identity check.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != targets){
                        for (SimpleTarget target:targets){
                            Glide.with(MainLivePreNewActivity.this).clear(target);
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();//展示加载dialog
            targets = new ArrayList<>();
            // Each load gets a fresh array, and loadBitmaps captures it. Callbacks can then tell
            // whether a newer load or a cancel has replaced it.
            bitmaps = new Bitmap[viewSize];
            final Bitmap[] loadBitmaps = bitmaps;
            // A failure counter shared by all callbacks of this load. It is held in a one-element
            // array so that the anonymous class can increment it.
            final int[] failed = new int[1];
            // Fills in reverse: with 3 items, i=0 takes item 2, i=1 takes item 1 and i=2 takes
            // item 0. Slot size-1 therefore holds the first response item.
            for (int i = 0,j =dataList.size()-1;j>=0;j--,i++) {//循环加载图片，倒序存入
                final int finalI = i;
                final String  imgurl = dataList.get(j).getFilepath();
                Log.d(TAG, "ImageUrl: "+imgurl);
                SimpleTarget<Bitmap> target =Glide.with(this)
                        .asBitmap()
                        .load(imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                if (loadBitmaps != bitmaps) {
                                    return;
                                }
                                // Progress shows the number of filled slots; for example, 4 ready
                                // images out of 10 sets the progress to 4.
                                bitmaps[finalI] = resource;
                                dialog.setProgress(getCachedCount(bitmaps,viewSize));
                                // Only when every slot is filled or has failed is the dialog
                                // closed and the last slot (the first response item) shown.
                                if (loadAll()){
                                    dialog.dismiss();

                                    // If the first response item failed, this slot is null and the
                                    // view is given a null bitmap.
                                    pvView.setImageBitmap(bitmaps[viewSize-1]);
                                }
                            }
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (loadBitmaps != bitmaps) {
                                    return;
                                }
                                // A failure leaves its slot null but is counted, so loadAll can
                                // still finish with gaps in the array.
                                failed[0]++;
                                if (loadAll()){
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[viewSize-1]);
                                }
                            }
                            // Counts the non-null slots among the first size entries of the array.
                            private int getCachedCount(Bitmap[] bitmaps,int size){
                                int cached =0;
                                for (int i =0;i<size;i++){
                                    if (bitmaps[i] != null){
                                        cached++;
                                    }
                                }
                                return cached;
                            }
                            // Finished when the number of null slots equals the number of
                            // failures. With 10 slots, 8 loaded and 2 failed, missing is 2 and
                            // equals failed. With one still pending, missing is 3 and it keeps
                            // waiting.
                            private boolean loadAll(){
                                int missing =0;
                                for(int i =0;i<viewSize;i++){
                                    if (bitmaps[i]==null){
                                        missing++;
                                    }
                                }
                                return missing == failed[0];
                            }
                        });
                // Kept so that the cancel listener can clear it.
                targets.add(target);
            }
        }
    }

}
