/*
 * Shows a stepped sequence of forecast images for one product. A single paged request fetches up
 * to 100 records, and later navigation only filters that list locally by run time. searchData
 * picks one run, loads each image through Glide into its own slot, and builds a PlayerAssistor
 * once every slot is filled. The run-hour spinner, the prev/next buttons and the date dialog all
 * build a "yyyy-MM-dd HH:00:00" string for searchData. The forecast-hour controls only move index
 * and slide the player, while showSubTitle shifts the time range in the title.
 */
package com.fensarel.nwapp_wh.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fensarel.nwapp_wh.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日本
 */
public class NumberForecastJAPANHRActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private final static String TAG = "NumberForecastJAPAN";

    /**
     * Frames of the run now on screen, in the same order as fhourList. The array is replaced on
     * each search, and image callbacks compare its identity to drop images from an older batch.
     */
    private Bitmap[] bitmaps;

    private PhotoView photoView;

    /**
     * tvTime1 picks the run hour from time1; tvTimeDivider picks a forecast hour from fhourList.
     */
    private NiceSpinner tvTime1,  tvTimeDivider;

    private RadioGroup rgTab;

    /**
     * Holds only the date part, "yyyy-MM-dd"; the hour lives in timePosition.
     */
    private EditText timeValue;

    private ImageView ivNext;
    private ImageView ivPrev;
    private ImageView ivForecastNext;
    private ImageView ivForecastPrev;

    private PlayerAssistor playerAssistor;

    private FloatingActionButton ivBack;

    /**
     * Glide targets of the latest batch, kept so the progress dialog's cancel can clear them.
     */
    private List<SimpleTarget<Bitmap>> targets;

    /**
     * Pending data request, kept so onDestroy and the dialog's cancel can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    private TileService tileService;

    private ProgressDialog dialog;

    /**
     * Full page from the one request; searchData filters it in memory and never fetches again.
     */
    private List<NumForecastResponse> contentList;

    /**
     * Forecast hour shown now, as a numeric string that showSubTitle and searchData parse with
     * Integer.parseInt.
     */
    private String fhour;

    private FloatingActionButton btnMenu;

    private DrawerLayout drawerMenu;

    private String[] dateTimes;

    //各小时数据类型选项
    private  String[] time1 = {"02", "08","14", "20"};

    /**
     * Forecast hours of the current run; position i matches bitmaps[i] and the tvTimeDivider item
     * at i.
     */
    private List<String> fhourList;

    /**
     * Two-digit run hour of the loaded run, for example "08"; searchData updates it only when the
     * run has data.
     */
    private String timePosition = "02";

    private boolean mVisible = true;

    private TextView tvType;

    /**
     * Current frame position in fhourList and bitmaps, kept between 0 and fhourList.size() - 1 by
     * the step buttons.
     */
    private int index = 0;

    private String type;

    /**
     * Only index 4 is used, as the type name sent with the request.
     */
    private String[] typeArray = {"high","surface","ecmwf","ECMWF_HR","JAPAN_HR"};

    private String[] JAPAN_HRProduct = {
            "RAIN24_0"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content; requesting them
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_rain);
        initView();
        initListener();
        // Read once here, so every title uses the tab checked at startup.
        type = getTypeStr();
        // Asks for page 0 with size 100, so searchData can only ever find runs among those 100
        // records.
        requestData(typeArray[4],JAPAN_HRProduct[0], 0, 100);

    }


    /**
     * 获取数据
     **/
    private void requestData(String typeName, String product, int pageNum, int pageSize) {
        // Clearing bitmaps makes any image callback still pending from an earlier batch fail its
        // identity check.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(typeName, product, pageNum, pageSize);

        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int contentSize = result.getContent().size();
                    if (contentSize > 0) {
                        Log.d(TAG, "onResponse: " + contentSize);
                        contentList = result.getContent();
                        // The first record's run time decides which run appears first; the order
                        // is as the server returns it.
                        String dtStr = result.getContent().get(0).getDtStr();
                        searchData(dtStr);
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

    /**
     * 初始化View
     **/
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        rgTab = findViewById(R.id.rg_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvType = findViewById(R.id.tv_type);
    }

    /**
     * 初始化监听
     **/
    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastJAPANHRActivity.this, tvType.getText().toString());
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Items are time1 in order, so the spinner position indexes time1 directly.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner picker, View view, int position, long id) {
                if (playerAssistor == null) {
                    return;
                }
                // Combines the date field with the new hour, for example "yyyy-MM-dd" plus "
                // 14:00:00". searchData stores the hour only when that run has data.
                String dtStr = timeValue.getText().toString() + " " + time1[position] + ":00:00";
                searchData(dtStr);
                // If searchData found data, the label already matches; if it found none, this puts
                // the label back to the run hour still on screen.
                tvTime1.setText(timePosition);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every case returns early while playerAssistor is null, that is, until the first batch of
        // frames has fully loaded.
        switch (v.getId()) {
            case R.id.iv_forecast_next: //播放单帧
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_next: " + index);
                // Example: with fhourList ["24","48","72"] and index 2, index stays 2 and the
                // toast names 72.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(fhourList.size() - 1) + "小时资料");
                    return;
                }
                // The old value is kept because showSubTitle shifts the title by the new fhour
                // minus this one.
                String strFhour = fhour;
                fhour = fhourList.get(++index);
                //改变副标题
                showSubTitle(strFhour);
                tvTimeDivider.setText(fhour);
                playerAssistor.slide(index);
                break;
            case R.id.iv_forecast_prev: //播放单帧
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_prev: " + index);
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                strFhour = fhour;
                fhour = fhourList.get(--index);
                //改变副标题
                showSubTitle(strFhour);
                tvTimeDivider.setText(fhour);
                playerAssistor.slide(index);
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                // Example: with timePosition "08", the date field plus "08" is parsed and 6 hours
                // are added, giving the 14 run. It is only searched once that moment has passed,
                // and searchData reports a run missing from contentList.
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 6);
                if (date.getTime() < System.currentTimeMillis()) {
                    searchData(DateUtil.format("yyyy-MM-dd HH:00:00", date));
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                // Steps back 6 hours with no lower limit; when the earlier run is not in
                // contentList, searchData shows its own toast.
                searchData(DateUtil.format("yyyy-MM-dd HH:00:00", DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -6)));
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
        }
    }

    /**
     * 按起报时间筛选数据，依次加载各预报时效的图片
     **/
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        // A first pass counts the matches, so bitmaps can be sized before any download starts.
        int size = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                size++;
            }
        }
        if (size != 0) {
            // A new run always opens at its first forecast hour.
            index = 0;

            // One dialog is reused; its cancel listener is set again on every search.
            if (dialog == null) {
                dialog = new ProgressDialog(this);

            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling stops the pending image loads and the request, and drops the frame array
            // so late images are ignored.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(NumberForecastJAPANHRActivity.this).clear(target);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();

            bitmaps = new Bitmap[size];
            // frames captures this search's array; callbacks compare it with the field to tell
            // whether a newer search or a cancel has replaced it.
            Bitmap[] frames = bitmaps;
            dateTimes = new String[size];
            fhourList = new ArrayList<>();
            // no numbers the matches in list order, so slot no, fhourList position no and the
            // spinner item no all refer to the same record.
            int no = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    //预报时效
                    fhourList.add(contentList.get(i).getFhour());
                    // 保存图表所需数据
                    int finalNo = no;
                    // Copied into locals because the anonymous target class can only capture
                    // effectively final values.
                    int finalSize = size;
                    SimpleTarget<Bitmap> target = Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // A newer search or a cancel has replaced bitmaps, so this
                                    // image belongs to a stale batch and is discarded.
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    bitmaps[finalNo] = resource;

                                    // Images can arrive in any order; only the callback that fills
                                    // the last empty slot builds the player.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // Frame count equals the number of matches; autostart
                                            // and loop are off, so frames change only when the
                                            // user steps or slides. A new player replaces any
                                            // earlier one.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(
                                                    false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // An index at or past the frame count stops playback
                                                    // instead of drawing.
                                                    if (index >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else {
                                                        if (index < 0)
                                                            return;
                                                        if (bitmaps == null || bitmaps[index] == null) {
                                                            return;
                                                        }
                                                        // The PhotoView's current zoom and pan are copied
                                                        // before the bitmap is swapped and reapplied
                                                        // afterwards, so the view stays put across frames.
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[index]);
                                                        photoView.setDisplayMatrix(matrix);
                                                    }
                                                }
                                            };
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                // Reads the field, which the identity check above has just
                                // confirmed is this batch's array; true only when all finalSize
                                // slots are filled.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] == null)
                                            return false;
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    no++;
                }
            }

            // Spinner positions line up with fhourList and bitmaps, so the listener can use
            // position as index.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner picker, View view, int position, long id) {
                    // The previous value is kept for showSubTitle's shift. Before the player
                    // exists, the index and title still change but no frame is drawn.
                    String strFhour = fhour;
                    fhour = fhourList.get(position);
                    //改变副标题
                    showSubTitle(strFhour);
                    tvTimeDivider.setText(fhour);
                    index = position;
                    if (playerAssistor != null) {
                        playerAssistor.slide(index);
                    }
                }
            });

            // 处理时间
            String[] times = dateTime.split(" ");
            //更新显示
            timeValue.setText(times[0]);
            Log.d(TAG, "timeValue: " + times[0]);
            // dateTime is "yyyy-MM-dd HH:mm:ss": the part before the space goes to the date field,
            // and the first two characters after it give the run hour, for example "08".
            timePosition = times[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The title and the forecast-hour spinner always start at the first forecast hour of
            // the run.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);
            // end is the run time plus fhour hours and start is 24 hours before that. Example: an
            // 08时 run with fhour "24" ends at 08时 the next day and starts at the run time itself;
            // with "48" the window moves one day later.
            long start = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss");
            long end = DateUtils.addHours(start, Integer.parseInt(fhour));
            String strEnd = DateUtils.format(end, "yyyy年MM月dd日HH时");
            String strStart = DateUtils.format(end - (long) 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
            // Portrait puts the range on a new line; both forms keep the " - " separator that
            // showSubTitle splits on.
            if(DisplayUtil.isPort(this)){
                tvType.setText("日本预报"+"("+type+")"+"\n" + strStart + " - " + strEnd);
            }else{
                tvType.setText("日本预报"+"("+type+")"+strStart + " - " + strEnd);
            }

        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * 显示时间
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog timeDialog = new NumberForecastTimeDialog();

        Bundle args = new Bundle();

        // The current date text is passed in as "dateTime"; the picked date comes back through
        // getTimeData, which this activity implements for the dialog's listener.
        args.putString("dateTime", timeValue.getText().toString());

        timeDialog.setArguments(args);

        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * 获取时间
     **/
    @Override
    public void getTimeData(String timeValue) {
        Log.d(TAG, "getTimeData: " + timeValue);
        this.timeValue.setText(timeValue);
        // Only the date changes; the run hour is kept. Example: with timePosition "14", the picked
        // date plus " 14:00:00" is searched.
        timeValue += " " + timePosition + ":00:00";
        searchData(timeValue);
    }

    /**
     * 更改副标题
     *
     * @param strFhour 副标题中的预报时效
     */
    private void showSubTitle(String strFhour) {
        // Takes the text after " - ", the end of the range, so the prefix and line break before it
        // do not matter.
        long start = DateUtils.parseLongDate(tvType.getText().toString().split(" - ")[1], "yyyy年MM月dd日HH时");
        // Shifts the end by the new hour minus the old. Example: an end at 08时 with old "24" and
        // new "48" moves 24 hours later, and stepping back gives a negative shift. Start is then
        // recomputed as end minus 24 hours.
        long end = DateUtils.addHours(start, Integer.parseInt(fhour) - Integer.parseInt(strFhour));
        String strEnd = DateUtils.format(end, "yyyy年MM月dd日HH时");
        String strStart = DateUtils.format(end - (long) 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
        if(DisplayUtil.isPort(this)){
            tvType.setText("日本预报"+"("+type+")"+"\n" + strStart + " - " + strEnd);
        }else{
            tvType.setText("日本预报"+"("+type+")"+strStart + " - " + strEnd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the data request if it is still pending and dismisses the dialog, so no window
        // outlives the activity.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Every callback is empty; frames are drawn by the playFrame override built in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onSlide(int index) {

        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onLast() {


        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

    }

    public String getTypeStr(){
        // The label of the checked tab in rgTab becomes the type shown in brackets in the title.
        RadioButton radioButton = findViewById(rgTab.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }
}
