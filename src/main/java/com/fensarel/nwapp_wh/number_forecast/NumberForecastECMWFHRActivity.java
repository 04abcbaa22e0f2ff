/*
 * Shows a sequence of forecast map images for one model product, a chosen element and a chosen
 * issue time, with frames stepped by lead time. requestData fetches one page of up to 100 records
 * for the element into contentList, and searchData then filters that list locally by issue time.
 * searchData downloads each matching image with Glide into a frame array and builds a
 * PlayerAssistor once every frame has arrived. The arrows and spinners then move between lead
 * times (frames) or between issue times in 12-hour steps. The title label is both output and
 * input: searchData writes a time or range into it, and showSubTitle parses that text back to
 * shift it.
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
import android.widget.PopupWindow;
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
 * 数字预报欧洲细网格页面
 */
public class NumberForecastECMWFHRActivity extends AppCompatActivity implements View.OnClickListener,NumberForecastTimeDialog.NumberForecastTimeDialogListener{

    /**
     * Title label holding the product name and the valid time or range; showSubTitle reads its
     * current text back, so its format must stay as searchData writes it.
     */
    private TextView tvType;
    private DrawerLayout drawerMenu;
    private PhotoView photoView;

    private NiceSpinner tvTime1;          //时次
    private NiceSpinner tvTimeDivider;    //时效
    private EditText timeValue;           //时间
    private ImageView ivPrev;             //前一时次
    private ImageView ivNext;             //后一时次
    private ImageView ivForecastPrev;     //前一个
    private ImageView ivForecastNext;     //后一个
    private FloatingActionButton ivBack;           //返回
    private FloatingActionButton btnMenu;          //菜单
    private PopupWindow popupWindow;
    private PlayerAssistor playerAssistor;

    private RadioGroup ecmwfTab;
    /**
     * Only index 3 is passed to each request, so every tab queries the same type with a different
     * element.
     */
    private String[] typeArray = {"high", "surface","ecmwf","ECMWF_HR","JAPAN_HR"};    //请求参数类型

    private String type;
    private static final String TAG = "NumberForecastECMWFHR";
    /**
     * The two issue hours offered by the issue-time spinner; its listener indexes this array by
     * spinner position.
     */
    private String[] time1 = {"08","20"};                 //时次
    /**
     * Two-digit hour of the issue time now on screen; only searchData changes it, and only when
     * the requested time has data.
     */
    private String timePosition = "08";                   //  时次
    /**
     * Lead times of the current issue time, in contentList order; position i matches frame i in
     * bitmaps and the lead-time spinner's item i.
     */
    private List<String> fhourList;                   //   时效
    private String ECMWF_HRProductValue = "height_500";     //500hPa高度场
    private String[] ECMWF_HRProduct = {"RAIN24_999"};      //24小时降水
    private boolean mVisible = true;
    /**
     * Current lead time as served, zero-padded (for example "024"); Integer.parseInt reads it as
     * 24 when titles are shifted.
     */
    private String fhour = "024";                                //时效
    /**
     * Position of the shown frame in fhourList; it is kept between 0 and fhourList.size() - 1 by
     * the arrow handlers.
     */
    private int index = 0;

    private String[] dateTimes;

    /**
     * Glide targets of the current load, kept so cancelling the progress dialog can destroy
     * pending downloads.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frames of the current load; null means no load is running or it was cancelled. Glide
     * callbacks compare this reference with the array they were created for, so replacing or
     * nulling it drops late results from an older load.
     */
    private Bitmap[] bitmaps;

    private TileService tileService;
    /**
     * The latest list request, kept so the progress dialog's cancel and onDestroy can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    /**
     * Every record of the last successful response; changing the issue time only filters this list
     * again and issues no new request.
     */
    private List<NumForecastResponse> contentList;
    /**
     * One progress dialog reused across searches; it is created on the first search that has data.
     */
    private ProgressDialog dialog;
    /**
     * Element code of the current tab; it picks both the request parameter and the title format
     * (24-hour range, 12-hour range or a single time).
     */
    private String element="RAIN24_999";     //当前要素

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_ecmwfhr);
        // Views must be bound before initListener attaches handlers to them.
        initView();
        initListener();
        // Reads the checked tab's text so the first title can show it; a tab must already be
        // checked in the layout.
        type = getTypeStr();
        // The first request uses the 24-hour rainfall element, the same as the default value of
        // element.
        requestData(typeArray[3],ECMWF_HRProduct[0],0,100);
    }



    /**
     * 请求服务器图片
     *
     * @param type
     * @param element
     * @param page
     * @param size
     */
    private void requestData(String type, String element, int page, int size) {
        // Nulling the frame array makes Glide callbacks still pending from an earlier search
        // ignore their bitmaps.
        bitmaps = null;
        // Page 0 with size 100, so only the first 100 records for the element can be browsed.
        callback = RetrofitUtil.getService(TileService.class).numberForecast(type, element, page, size);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> body = response.body();
                    int conteneSize = body.getContent().size();
                    if (conteneSize > 0) {
                        Log.d(TAG, "onResponse: " + conteneSize);
                        // The first record's issue time is opened; searchData shows every record
                        // that shares that exact time string.
                        contentList = body.getContent();
                        String dtStr = contentList.get(0).getDtStr();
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
                // A network failure leaves contentList and the frames from the previous load in
                // place.
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Binds all views once; every later method assumes these fields are set.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvType = findViewById(R.id.tv_type);
        ecmwfTab = findViewById(R.id.ecmwf_tab);
    }

    /**
     * Registers this activity as the click handler for the date field, the spinners, both pairs of
     * arrows and the photo view, and adds separate handlers for back, screenshot, menu, drawer,
     * tabs and the issue-hour spinner.
     */
    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Saves a screenshot named after the current title text.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCollectionUtil.takeScreenShot(NumberForecastECMWFHRActivity.this, tvType.getText().toString());
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drawer attached to the right edge: it closes it if it is at all
                // visible and opens it otherwise.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // While the drawer is open, the next-lead-time arrow and the menu button are
                // hidden, and they come back when it closes.
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });



             ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each radio button carries its label as the title type and its tag as the element
                // code; the tag must be a String or the cast throws.
                RadioButton rb = findViewById(i);
                String text = rb.getText().toString();
                type = text;
                element = (String) rb.getTag();
                // Switching tabs refetches data and reopens at the newest record's issue time
                // instead of keeping the current time.
                requestData(typeArray[3], element, 0, 100);
            }
        });



        //设置时间
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (playerAssistor == null) {
                    return;
                }
                // The date field is kept and only the issue hour changes; searchData stores the
                // new hour only when that time has data.
                String dateTime = timeValue.getText().toString() + " " + time1[position] + ":00:00";
                searchData(dateTime);
                // Rewriting the spinner text with timePosition makes it show the hour actually on
                // screen: the new hour if searchData found data, the old one if it did not.
                tvTime1.setText(timePosition);
            }
        });

    }



    /**
     * 点击事件处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Every navigation case returns early while playerAssistor is null, which is the case
        // until the first full set of frames has loaded.
        switch (view.getId()) {
            case R.id.time_value: {
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
            }
            break;
            case R.id.iv_prev: {
                if (playerAssistor == null) {
                    return;
                }
                // A new issue time with data reopens at the first forecast hour: searchData resets
                // index and the lead-time label.
                //时间后退12小时
                Date oldDate = DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH");
                // Steps back one issue time: from 20 the result is 08 on the same day, and from 08
                // it is 20 on the day before.
                Date prevDate = DateUtil.calculateByHour(oldDate, -12);
                String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", prevDate);
                searchData(dateTime);

            }
            break;
            case R.id.iv_next: {
                if (playerAssistor == null) {
                    return;
                }
                //时间前进12小时
                Date oldDate = DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH");
                // Moves forward one issue time, allowed only while the result is still earlier
                // than the device clock, because later runs cannot exist yet.
                Date nextDate = DateUtil.calculateByHour(oldDate, 12);
                long getTime = nextDate.getTime();
                long now = System.currentTimeMillis();
                if (getTime < now) {
                    String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", nextDate);
                    searchData(dateTime);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
            }
            break;
            case R.id.iv_forecast_prev: {
                if (playerAssistor == null) {
                    return;
                }
                // At the first frame the index is clamped and a toast names the shortest lead
                // time.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                // The old lead time is kept because showSubTitle shifts the title by the
                // difference between the new and old values.
                String prevFhour = fhour;
                fhour = fhourList.get(index - 1);
                tvTimeDivider.setText(fhour);
                showSubTitle(prevFhour);
                // Pre-decrement, so index and the shown frame both move to the entry whose lead
                // time was just set.
                playerAssistor.slide(--index);
            }
            break;
            case R.id.iv_forecast_next: {
                if (playerAssistor == null) {
                    return;
                }
                // At the last frame the index is clamped and a toast names the longest lead time
                // available.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                String prevFhour = fhour;
                fhour = fhourList.get(index + 1);
                tvTimeDivider.setText(fhour);
                showSubTitle(prevFhour);

                // Pre-increment keeps index equal to the position of the new fhour.
                playerAssistor.slide(++index);
            }
            break;
            default:
                break;
        }
    }


    /**
     * Moves the title's valid time by fhour minus prevFhour hours, so it must run after fhour is
     * updated. For example, a 24-hour rainfall title ending at 08 with prevFhour "024" and fhour
     * "048" gets a new end 24 hours later, and its start is recomputed as the end minus 24 hours.
     */
    private void showSubTitle(String prevFhour) {
        String createtime = tvType.getText().toString();
        // For the range formats, the part after " - " is the end time, which is shifted; the start
        // is always derived from it again rather than being shifted.
        if ("RAIN24_999".equals(element)) {
            String[] split = createtime.split(" - ");
            // The difference can be negative when stepping back, which moves the time earlier.
            int diffHours = Integer.parseInt(fhour) - Integer.parseInt(prevFhour);
            long time = DateUtils.addHours(DateUtils.parseLongDate(split[1], "yyyy年MM月dd日HH时"), diffHours);
            String endTime = DateUtils.format(time, "yyyy年MM月dd日HH时");
            // The range length is computed in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
            String startTime = DateUtils.format(time - 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")" + "\n" + startTime + " - " + endTime);
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + startTime + " - " + endTime);
            }
        } else if ("RAIN12_999".equals(element)){
            String[] split = createtime.split(" - ");
            int diffHours = Integer.parseInt(fhour) - Integer.parseInt(prevFhour);
            long time = DateUtils.addHours(DateUtils.parseLongDate(split[1], "yyyy年MM月dd日HH时"), diffHours);
            String endTime = DateUtils.format(time, "yyyy年MM月dd日HH时");
            String startTime = DateUtils.format(time - 12 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");

            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")" + "\n" + startTime + " - " + endTime);
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + startTime + " - " + endTime);
            }
        } else {

            // Without a range, the time is cut from its year (the four digits before 年), which
            // cuts off the "欧洲细网格(type)" prefix.
            int indexOf = createtime.indexOf("年") - 4;
            createtime = createtime.substring(indexOf, createtime.length());
            // The title format is chosen from element, which must not change between searchData
            // writing the title and this parse, or the split or substring would not match.
            int diffHours = Integer.parseInt(fhour) - Integer.parseInt(prevFhour);
            long time = DateUtils.addHours(DateUtils.parseLongDate(createtime, "yyyy年MM月dd日HH时"), diffHours);
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")" + "\n" + DateUtils.format(time, "yyyy年MM月dd日HH时"));
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + DateUtils.format(time, "yyyy年MM月dd日HH时"));
            }
        }
    }


    /**
     * 显示编辑时间的dialog
     */
    public void showTimeDialog() {

        // Passes the current date text to the dialog, which reports a chosen date back through
        // getTimeData.
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 编辑时间dialog的回调
     *
     * @param dateTime
     */
    @Override
    public void getTimeData(String dateTime) {
        // Receives the date chosen in the dialog. It shows that date at once and keeps the current
        // issue hour. If searchData finds no data, the date field still shows the chosen date
        // while the frames stay on the old time.
        Log.d(TAG, "getTimeData: " + dateTime);
        timeValue.setText(dateTime);
        // Builds the time in the same "yyyy-MM-dd HH:00:00" form as the records' time strings,
        // because searchData matches them with equals.
        String dateTime1 = dateTime + " " + timePosition + ":00:00";
        searchData(dateTime1);
    }

    /**
     * 搜索数据
     *
     * @param dateTime
     */
    private void searchData(String dateTime) {
        // Loads every record whose time string equals dateTime exactly. It uses two passes over
        // contentList: the first counts the matches so the frame arrays can be sized, and the
        // second starts the downloads. The labels and timePosition are updated only after the
        // first pass finds data.
        Log.d(TAG, "dateTime: " + dateTime);
        int dataSize = 0;
        for (int i = 0; i < contentList.size(); i++) {
            String itemDtStr = contentList.get(i).getDtStr();
            if (dateTime.equals(itemDtStr)) {
                dataSize++;
            }
        }
        // With no match, the method returns before touching any state, so the current frames,
        // index and labels stay as they were.
        if (dataSize == 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        // Each new issue time opens at its first lead time.
        index = 0;
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("数据加载中...");
        // Cancelling the dialog stops the image loads and the list request and nulls bitmaps, so
        // any download that still completes is dropped by the identity check.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (targets != null) {
                    for (SimpleTarget<Bitmap> target : targets) {
                        target.onDestroy();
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
        // A new array per search; loadBitmaps keeps this search's own reference for the callbacks
        // to compare against.
        bitmaps = new Bitmap[dataSize];
        final Bitmap[] loadBitmaps = bitmaps;
        dateTimes = new String[dataSize];
        fhourList = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < contentList.size(); i++) {
            String itemDtStr = contentList.get(i).getDtStr();
            if (dateTime.equals(itemDtStr)) {
                Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                // The slot number comes from count, the order of matches, so frame i pairs with
                // fhourList entry i whatever order the downloads finish in.
                final int bitmapIndex = count;
                final int finalSize = dataSize;
                // Lead times are added in list order and not sorted, so frame order follows the
                // server's record order.
                fhourList.add(contentList.get(i).getFhour());
                SimpleTarget<Bitmap> simpleTarget = Glide.with(NumberForecastECMWFHRActivity.this)
                        .asBitmap()
                        .load(contentList.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // 加载已被取消
                                if (bitmaps != loadBitmaps) {
                                    return;
                                }
                                // Each callback fills one slot and then checks whether every slot
                                // is filled; only the last download to arrive builds the player.
                                bitmaps[bitmapIndex] = bitmap;
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // One frame per matching record, with no autostart and no
                                        // looping; frames change only through slide calls from the
                                        // arrows and the spinner.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        option.setLoop(false);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int frameIndex) {
                                                // An index past the last frame stops the player.
                                                // Other indices are drawn only if that frame is
                                                // loaded and the array has not been cleared.
                                                if (frameIndex >= finalSize) {
                                                    playerAssistor.stop();
                                                } else if (frameIndex >= 0 && bitmaps != null && bitmaps[frameIndex] != null) {
                                                    // The photo view's zoom and pan matrix is copied
                                                    // before the bitmap is swapped and restored after
                                                    // it, so changing frames keeps the user's zoom.
                                                    Matrix tempMatrix = new Matrix();
                                                    photoView.getSuppMatrix(tempMatrix);
                                                    photoView.setImageBitmap(bitmaps[frameIndex]);
                                                    photoView.setDisplayMatrix(tempMatrix);
                                                }
                                            }
                                        };
                                        playerAssistor.first();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Checks against finalSize, the match count captured for this search,
                            // which equals the length of the array being filled.
                            private boolean loadAll() {
                                for (int i = 0; i < finalSize; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }

                        });
                targets.add(simpleTarget);
                count++;
            }
        }

        // The lead-time spinner is reloaded and its listener re-registered on each search so that
        // it indexes this search's fhourList.
        tvTimeDivider.attachDataSource(fhourList);
        tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (playerAssistor == null) {
                    return;
                }
                String prevFhour = fhour;
                fhour = fhourList.get(position);
                tvTimeDivider.setText(fhour);
                showSubTitle(prevFhour);
                index = position;
                playerAssistor.slide(index);
            }
        });


        // Expects "yyyy-MM-dd HH:mm:ss": the date part goes to the date field, and the first two
        // digits of the time part become timePosition.
        String[] range = dateTime.split(" ");
        timeValue.setText(range[0]);
        Log.d(TAG, "timeValue: " + range[0]);
        String hour = range[1].substring(0, 2);
        timePosition = hour;
        tvTime1.setText(hour);
        // Labels are reset to the first lead time to match index 0.
        fhour = fhourList.get(0);
        tvTimeDivider.setText(fhour);
        // The valid time is the issue time plus the lead time. For example, issue hour 08 with
        // fhour "024" ends at 08 on the next day, and the 24-hour rainfall range then starts at
        // the issue time itself.
        long endTime = DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
        String endStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时");
        if ("RAIN24_999".equals(element)) {
            String startStr = DateUtils.format(endTime - 24*60*60*1000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")" + "\n" + startStr + " - " + endStr);
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + startStr + " - " + endStr);
            }
        } else if ("RAIN12_999".equals(element)){
            String startStr = DateUtils.format(endTime - 12*60*60*1000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")" + "\n" + startStr + " - " + endStr);
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + startStr + " - " + endStr);
            }
        } else {
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲细网格(" + type + ")" + "\n" + endStr);
            } else {
                tvType.setText("欧洲细网格(" + type + ")" + endStr);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request and dismisses the dialog, so no callback updates views
        // and no dialog window stays attached after the activity is gone.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取选中的产品类型名称
     */
    public String getTypeStr() {
        // Requires a checked button, because with none the id is -1 and the lookup finds no view.
        int id = ecmwfTab.getCheckedRadioButtonId();
        RadioButton viewById = findViewById(id);
        return viewById.getText().toString();
    }


    /**
     * Every callback is empty; frames are drawn by the playFrame override built in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onSlide(int frameIndex) {
        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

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
        public void onLoadSuceess() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFrame(int totalFrame) {

        }
    }
}
