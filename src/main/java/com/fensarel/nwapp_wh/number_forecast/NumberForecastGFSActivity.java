/*
 * Shows GRAPES_GFS forecast charts for one weather element as a set of frames that the user steps
 * through. requestData fetches page 0 of records with page size 100 for the chosen element.
 * searchData then picks every record whose issue time matches, loads their images with Glide into
 * one array, and builds a PlayerAssistor once all of them have arrived. The buttons and spinners
 * either move within that frame set by forecast hour or call searchData with another issue time.
 * The title text in tvType is both shown and parsed back to work out each new time. Most controls
 * do nothing while playerAssistor is null, which is the case while a set loads.
 */
package com.fensarel.nwapp_wh.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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

public class NumberForecastGFSActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "NumberForecastGFS";
    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private RadioGroup rgGfsTab;
    private EditText timeValue;
    private NiceSpinner tvTime1;
    private NiceSpinner tvTimeDivider;
    private ImageView ivPrev, ivNext, ivForecastPrev, ivForecastNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private TextView tvType;

    /**
     * Issue hours offered in the base-hour spinner, six hours apart, which matches the six-hour
     * step of the previous and next buttons.
     */
    private String[] time1 = {"02", "08", "14", "20"};
    /**
     * Two-digit hour of the issue time on screen; with the date field it forms the base time for
     * stepping and for dates picked in the dialog.
     */
    private String timePosition = "08";
    private boolean mVisible = true;
    /**
     * Position of the shown frame in fhourList and bitmaps; each successful search resets it to 0.
     */
    private int index = 0;
    private ProgressDialog dialog;
    /**
     * Label of the checked element tab, shown inside the title's brackets.
     */
    private String type;
    /**
     * Element code sent to the server, set from the checked tab's tag. RAIN24_0 and RAIN12_0 get a
     * start-to-end period in the title, and every other code gets a single time.
     */
    private String element = "RAIN24_0";
    /**
     * Glide targets of the latest batch, kept so that cancelling the dialog can clear them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frames of the latest batch, in the same order as fhourList. Setting it to null or to a new
     * array makes loads of an older batch drop their results.
     */
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;
    private List<String> fhourList;
    private String[] dateTimes;
    /**
     * Latest list request, cancelled from the progress dialog or on destroy.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    /**
     * All records of the last non-empty response; searchData filters it by issue time.
     */
    private List<NumForecastResponse> contentList;
    /**
     * Forecast hour of the shown frame as the server's string; it is parsed as an int when the
     * title time is shifted.
     */
    private String fhour;
    /**
     * Length in hours of the rain period shown in the title, either 24 or 12.
     */
    private int timeOffset = 24;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title to be removed before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_gfs);

        // Views are looked up before listeners are attached and before the checked tab's label is
        // read.
        initView();
        initListener();
        type = getTypeStr();
        // The first load uses the default element code together with the label of the tab checked
        // in the layout.
        requestData("GRAPES_GFS", element, 0, 100);

    }

    private void requestData(String modelType, String element, int pageIndex, int pageSize) {
        // Dropping the old frame array makes any image load still running for the previous batch
        // discard its bitmap.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class)
                .numberForecast(modelType, element, pageIndex, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> body = response.body();
                    // Only a non-empty content list replaces contentList, so an empty response
                    // leaves the previous records in place.
                    int length = body.getContent().size();
                    if (length > 0) {
                        Log.d(TAG, "onResponse: " + length);
                        contentList = body.getContent();
                        // The issue time of the first record becomes the time to show; searchData
                        // then gathers every record with the same time string.
                        String time = body.getContent().get(0).getDtStr();
                        searchData(time);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Retrofit also calls this when the request is cancelled from the dialog or on
                // destroy.
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Binds every field view from the layout; this must run before initListener.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        rgGfsTab = findViewById(R.id.rg_gfs_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvType = findViewById(R.id.tv_type);

    }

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
        // Passes the activity and the current title text to MyCollectionUtil.takeScreenShot.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastGFSActivity.this, tvType.getText().toString());
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // While the drawer is open the forecast-next and menu buttons are hidden; closing the
        // drawer shows them again.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        // Each tab carries its element code as its tag and its label as its text; switching tabs
        // fetches the whole list again for that element.
        rgGfsTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedTab = findViewById(checkedId);
                element = (String) selectedTab.getTag();
                type = selectedTab.getText().toString();
                requestData("GRAPES_GFS", element, 0, 100);
            }
        });

        // Fills the base-hour spinner with the four hours in time1.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (playerAssistor != null) {
                    // The base hour changes only once a player exists, and only when that time
                    // has data. The date is taken from the date field and the new hour is added
                    // to it.
                    String s = timeValue.getText().toString() + " " + time1[position] + ":00:00";
                    searchData(s);
                    // Puts the spinner back to the hour actually loaded: on success searchData has
                    // already moved timePosition to the new hour, and with no data timePosition
                    // keeps the old one.
                    tvTime1.setText(timePosition);
                }
            }
        });

    }

    /**
     * The two forecast buttons move between frames of the loaded set. The previous and next
     * buttons shift the issue time by six hours and load a new set, and the date field opens a
     * date dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forecast_next:
                if (playerAssistor == null) {
                    return;
                }
                // At the last frame the index is clamped and the last forecast hour is reported in
                // a toast.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                    return;
                } else {
                    // The old forecast hour is kept because the title moves by the new hour minus
                    // the old one, so going from 24 to 48 moves it by 24 hours. For the same
                    // reason fhour must be updated before the subtitle call.
                    String temp = fhour;
                    fhour = fhourList.get(index + 1);
                    // Rain totals show a period, so the period length is set before the title is
                    // redrawn; other elements show a single valid time.
                    if ("RAIN24_0".equals(element)) {
                        timeOffset = 24;
                        showPeriodSubTitle(temp);
                    } else if ("RAIN12_0".equals(element)) {
                        timeOffset = 12;
                        showPeriodSubTitle(temp);
                    } else {
                        showSubTitle(temp);
                    }
                    tvTimeDivider.setText(fhour);
                    index++;
                    // The player shows the new frame through playFrame.
                    playerAssistor.slide(index);
                }

                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor == null) {
                    return;
                }
                // At the first frame the index is clamped and the first forecast hour is reported
                // in a toast.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                    return;

                } else {
                    // Same title update as the next button, here with a negative hour difference.
                    String temp = fhour;
                    fhour = fhourList.get(index - 1);
                    if ("RAIN24_0".equals(element)) {
                        timeOffset = 24;
                        showPeriodSubTitle(temp);
                    } else if ("RAIN12_0".equals(element)) {
                        timeOffset = 12;
                        showPeriodSubTitle(temp);
                    } else {
                        showSubTitle(temp);
                    }
                    tvTimeDivider.setText(fhour);
                    index--;
                    playerAssistor.slide(index);
                }
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                // Builds the base time from the date field and the current hour; for example, hour
                // 20 plus 6 hours gives 02 on the next day.
                String time2 = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtils.parseDate(time2, "yyyy-MM-dd HH");
                date = DateUtil.calculateByHour(date, 6);
                // Only times already past are looked up. searchData still shows a toast when
                // contentList has no records for the new time.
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
                String time3 = timeValue.getText().toString() + " " + timePosition;
                Date date1 = DateUtils.parseDate(time3, "yyyy-MM-dd HH");
                date1 = DateUtil.calculateByHour(date1, -6);
                // Stepping back has no lower bound here; it loads frames only while contentList
                // holds records for that time.
                searchData(DateUtil.format("yyyy-MM-dd HH:00:00", date1));
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                // The chosen date comes back through getTimeData.
                showTimeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Loads and shows the frame set for one issue time, given as yyyy-MM-dd HH:mm:ss and compared
     * as a string with each record's dtStr. A first pass counts matches to size the arrays, and a
     * second pass starts one Glide load per match and records its forecast hour. The spinners,
     * date field and title are set at once, while the player is built only after the last image
     * arrives.
     */
    private void searchData(String time) {

        Log.d(TAG, "dateTime: " + time);
        int size = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (time.equals(contentList.get(i).getDtStr())) {
                size++;
            }
        }
        // With no match nothing changes except a toast, so the current frames stay usable.
        if (size != 0) {
            index = 0;
            // Clearing the player blocks navigation while the new set of frames loads. Any old
            // player is dropped, not stopped.
            if (playerAssistor != null) {
                playerAssistor = null;
            }
            // One dialog is reused across searches, and its cancel listener is replaced each time.
            if (dialog == null) {
                dialog = new ProgressDialog(NumberForecastGFSActivity.this);
            }

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
            dialog.setMessage("数据加载中...");
            // Cancelling clears the pending Glide requests, cancels the latest list request and
            // drops the partly filled frames. The old player is already null, so the screen keeps
            // its last image.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(NumberForecastGFSActivity.this).clear(target);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }

                    bitmaps = null;

                }
            });
            dialog.show();

            // New collections are created for this batch. loadBitmaps pins this batch's array so
            // the callbacks can tell it apart from later batches.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            final Bitmap[] loadBitmaps = bitmaps;
            dateTimes = new String[size];
            fhourList = new ArrayList<>();
            // j counts only matching records, so the j-th matching record's image goes to
            // bitmaps[j] and fhourList stays in the same order.
            int j = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (time.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    int finalI = j;
                    int finalSize = size;
                    // Each image is cached on disk in both original and transformed form, and the
                    // returned target is kept so the load can be cancelled.
                    SimpleTarget<Bitmap> target = Glide
                            .with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // A load of an earlier batch, or one that ends after a
                                    // cancel, is dropped.
                                    if (bitmaps != loadBitmaps) {
                                        return;
                                    }
                                    // Images can arrive in any order. Each one is stored in its
                                    // own slot, and the player is built only when no slot is
                                    // empty.
                                    bitmaps[finalI] = resource;
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // The player covers finalSize frames and neither
                                            // starts by itself nor loops; frames then change only
                                            // through slide calls from the arrows and the
                                            // forecast-hour spinner.
                                            PlayerAssistor.Option opt = new PlayerAssistor.Option(finalSize);
                                            opt.setAutoStart(false);
                                            opt.setLoop(false);
                                            playerAssistor = new PlayerAssistor(opt, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // An index past the last frame stops the player.
                                                    if (index >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else {
                                                        //设置当前图片的帧
                                                        if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                            // The PhotoView's current zoom and pan are read
                                                            // before the bitmap changes and put back afterwards,
                                                            // so switching frames keeps the user's view.
                                                            Matrix currentMatrix = new Matrix();
                                                            photoView.getSuppMatrix(currentMatrix);
                                                            photoView.setImageBitmap(bitmaps[index]);
                                                            photoView.setDisplayMatrix(currentMatrix);
                                                        }
                                                    }
                                                }
                                            };
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // True only when every slot of this batch holds a bitmap, which
                                // happens when the last image arrives.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed image leaves its slot empty, so loadAll never
                                    // becomes true for this batch and playerAssistor stays null
                                    // until the next successful search.
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }
                            });
                    targets.add(target);
                    j++;
                }
            }


            // The forecast-hour spinner gets this batch's hours; picking one jumps straight to
            // that frame.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor != null) {
                        // As with the arrow buttons, the title moves by the new hour minus the old
                        // one before the index jumps to the picked position.
                        String temp = fhour;
                        fhour = fhourList.get(position);
                        if ("RAIN24_0".equals(element)) {
                            timeOffset = 24;
                            showPeriodSubTitle(temp);
                        } else if ("RAIN12_0".equals(element)) {
                            timeOffset = 12;
                            showPeriodSubTitle(temp);
                        } else {
                            showSubTitle(temp);
                        }
                        tvTimeDivider.setText(fhour);
                        index = position;
                        playerAssistor.slide(index);
                    }
                }
            });
            // The date part goes to the date field, and the first two characters of the clock part
            // become timePosition, for example 08 from 08:00:00.
            String[] split = time.split(" ");
            timeValue.setText(split[0]);
            Log.d(TAG, "timeValue: " + split[0]);
            timePosition = split[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The first matching record's forecast hour is shown first, matching frame 0.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);

            // For 24-hour rain the period ends at issue time plus forecast hour and starts 24
            // hours earlier. For example, issue hour 08 with forecast hour 36 ends at 20 on the
            // next day and starts at 20 on the issue day.
            if ("RAIN24_0".equals(element)) {
                long startTimeLong = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
                String endTime = DateUtils.format(startTimeLong, "yyyy年MM月dd日HH时");
                String startTime = DateUtils.format(startTimeLong - 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
                // In portrait the times go on a second line. showSubTitle and showPeriodSubTitle
                // later parse this title text back.
                if (DisplayUtil.isPort(this)) {
                    tvType.setText("GRAPES_GFS(" + type + ")\n" + startTime + " - " + endTime);
                } else {
                    tvType.setText("GRAPES_GFS(" + type + ")" + startTime + " - " + endTime);
                }
            } else if ("RAIN12_0".equals(element)) {
                long startTimeLong = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
                String endTime = DateUtils.format(startTimeLong, "yyyy年MM月dd日HH时");
                String startTime = DateUtils.format(startTimeLong - 12 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(this)) {
                    tvType.setText("GRAPES_GFS(" + type + ")\n" + startTime + " - " + endTime);
                } else {
                    tvType.setText("GRAPES_GFS(" + type + ")" + startTime + " - " + endTime);
                }
            } else {
                // Other elements show only the valid time, which is the issue time plus the
                // forecast hour.
                long startTimeLong = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
                String endTime1 = DateUtils.format(startTimeLong, "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(this)) {
                    tvType.setText("GRAPES_GFS(" + type + ")\n" + endTime1);
                } else {
                    tvType.setText("GRAPES_GFS(" + type + ")" + endTime1);
                }
            }


        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }


    /**
     * Passes the current date string to NumberForecastTimeDialog as its dateTime argument; the
     * result arrives in getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog numberForecastTimeDialog = new NumberForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", timeValue.getText().toString());
        numberForecastTimeDialog.setArguments(args);
        numberForecastTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    @Override
    public void getTimeData(String time) {
        Log.d(TAG, "getTimeData: " + time);
        // The current base hour is kept and only the date changes. The date field is set before
        // the search, so it shows the picked date even when no data is found.
        timeValue.setText(time);
        searchData(time + " " + timePosition + ":00:00");
    }

    /**
     * Moves the single valid time in the title by the new forecast hour minus the old one. The
     * time is read back from tvType, so the title must still hold the text written by searchData
     * or by an earlier call.
     */
    private void showSubTitle(String temp) {
        String text = tvType.getText().toString();
        // The date is cut from its year, the four digits before 年.
        text = text.substring(text.indexOf("年") - 4, text.length());
        long time = DateUtils.addHours(DateUtils.parseLongDate(text, "yyyy年MM月dd日HH时"), Integer.parseInt(fhour) - Integer.parseInt(temp));
        String endTime1 = DateUtils.format(time, "yyyy年MM月dd日HH时");
        tvType.setText("GRAPES_GFS(" + type + ")" + endTime1);

    }

    /**
     * Moves a period title by the new forecast hour minus the old one. The end time after " - " is
     * parsed and shifted, and the start is placed timeOffset hours before it. For example, an end
     * at 20 moved by +12 hours ends at 08 the next day and, with a 24-hour period, starts at 08 on
     * the old end's day.
     */
    private void showPeriodSubTitle(String temp) {
        String text = tvType.getText().toString();
        String[] split = text.split(" - ");
        long time1 = DateUtils.parseLongDate(split[1], "yyyy年MM月dd日HH时");
        long addHours = DateUtils.addHours(time1, Integer.parseInt(fhour) - Integer.parseInt(temp));
        String endTime = DateUtils.format(addHours, "yyyy年MM月dd日HH时");
        // timeOffset hours in milliseconds stays within int range: 24 hours is 86,400,000.
        String startTime = DateUtils.format(addHours - timeOffset * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
        tvType.setText("GRAPES_GFS(" + type + ")" + startTime + " - " + endTime);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request so that a late response cannot start a new search after
        // the activity is gone; Retrofit then reports the cancelled call through onFailure.
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Returns the label of the checked tab. This relies on a tab being checked in the layout,
     * because with none checked the id is -1 and no view is found.
     */
    public String getTypeStr() {
        RadioButton radioButton = this.findViewById(rgGfsTab.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }


    /**
     * Every callback is empty; frames are drawn by the playFrame override built in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFirst() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onSlide(int sequence) {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onLoadSuceess() {
        }
    }


}
