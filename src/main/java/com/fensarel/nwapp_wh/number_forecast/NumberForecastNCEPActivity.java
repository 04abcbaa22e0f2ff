/*
 * Shows NCEP model forecast images for one issue time as a sequence of frames, one frame per
 * forecast hour, with navigation over issue times and forecast hours. A Retrofit request fetches a
 * page of up to 100 records into contentList, and the first record's time is passed to searchData.
 * searchData keeps the records for that time, loads each image with Glide into the shared bitmaps
 * array, and builds a PlayerAssistor once every slot is filled; its frames draw those bitmaps into
 * the PhotoView. The date, hour and arrow controls call searchData or slide the player. They do
 * nothing while playerAssistor is null, which holds until a full batch has loaded. The title's
 * time range is written by searchData and shifted by showSubTitle as the forecast hour changes.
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
import androidx.fragment.app.FragmentManager;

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
 * Handles clicks on the arrows, the date field and the photo itself through onClick. Receives the
 * date picked in NumberForecastTimeDialog through getTimeData.
 */
public class NumberForecastNCEPActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "NumberForecastNCEP";
    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private NiceSpinner tvTime1;
    private NiceSpinner tvTimeDivider;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivForecastPrev;
    private ImageView ivForecastNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private TextView tvType;
    private RadioGroup ecmwfTab;

    /**
     * Created only after every image of the current batch has arrived. Its frame number equals
     * index and the position in fhourList.
     */
    private PlayerAssistor playerAssistor;
    private TileService tileService;

    /**
     * Every record from the last successful request, for all issue times. searchData filters it by
     * the record's time string.
     */
    private List<NumForecastResponse> contentList;
    /**
     * Forecast hour of the frame on screen, kept as the server's string. showSubTitle parses it,
     * together with the previous value, to shift the title's time range.
     */
    private String fhour;
    /**
     * Frames of the current batch, in the same order as fhourList. Replacing or nulling this array
     * makes any Glide callbacks still pending for an older batch drop their result.
     */
    private Bitmap[] bitmaps;
    /**
     * Glide targets of the current batch, kept so that cancelling the progress dialog can clear
     * every pending load.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private String[] dateTimes;
    private String[] typeArray = {"high", "surface",
            "ecmwf", "ECMWF_HR", "JAPAN_HR", "NCEP", "SHANGHAI"};

    private String[] NCEPProduct = {"RAIN24_0"};

    /**
     * Issue hours offered by the hour spinner. They are 6 hours apart, which matches the ±6 hour
     * steps of the previous and next arrows.
     */
    private String[] time1 = {"02", "08", "14", "20"};
    private String timePosition = "02";//当前所选起报时次
    private int index = 0;//当前预报时效序号
    /**
     * Product format sent to the server. It also chooses whether the title shows a 24-hour range,
     * a 12-hour range or a single time.
     */
    private String element = "RAIN24_0";
    private String type;//为mode

    private ProgressDialog dialog;
    /**
     * Latest request, kept so that a dialog cancel or onDestroy can abort it.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    /**
     * Forecast hours of the current issue time in the order of contentList. It backs the
     * forecast-hour spinner and the two forecast arrows.
     */
    private List<String> fhourList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_ncep);
        initView();
        initListener();
        // Reads the text of the radio button checked in the layout, for use in the title.
        type = getTypeStr();
        // The first request fetches records 0 to 99 of the NCEP mode for the default product.
        requestData(typeArray[5], element, 0, 100);
    }

    /**
     * Sends the request asynchronously and, on a non-empty page, replaces contentList and shows
     * the first record's time. An empty page or an HTTP error shows a "no data" toast, and a
     * network failure shows a "server has no data" toast.
     */
    private void requestData(String mode, String format, int index, int size) {

        // Nulling the array here makes image loads still running from the previous batch discard
        // their results.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(mode, format, index, size);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(@NonNull Call<PageResult<NumForecastResponse>> call, @NonNull Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = result.getContent();
                        // The first record of the page decides which issue time is shown first.
                        String lastDate = result.getContent().get(0).getDtStr();
                        searchData(lastDate);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PageResult<NumForecastResponse>> call, @NonNull Throwable t) {
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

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
     * Wires every control. The issue-hour spinner gets its fixed data here, while the
     * forecast-hour spinner is filled later by each searchData call.
     */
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
        // Saves a screenshot of the activity, using the current title text as its label.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastNCEPActivity.this,tvType.getText().toString());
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
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            // While the right drawer is open, the forward arrow and menu button are hidden, since
            // they sit on that side.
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

        // Switching product reads the format from the button's tag and its label from its text,
        // then refetches the NCEP page for that format.
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String text = radioButton.getText().toString();
                type = text;
                element = (String) radioButton.getTag();
                // Navigation waits until the new product's frames and title have loaded.
                playerAssistor = null;

                requestData(typeArray[5], element, 0, 100);
            }
        });

        // The spinner's listener only acts once a batch is loaded. Before then, a selection
        // changes only the spinner's own text.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (playerAssistor != null) {
                    // searchData stores the new hour only when that time has data.
                    String time = timeValue.getText().toString() + " " + time1[position] + ":00:00";
                    searchData(time);
                    // Puts the spinner text back to timePosition. After a selection with no data,
                    // the previous hour is shown again.
                    tvTime1.setText(timePosition);
                }
            }
        });
    }

    /**
     * All five cases return early until playerAssistor exists, so each needs a fully loaded batch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                // Builds the current issue time from the date field and timePosition, then adds 6
                // hours. For example, date D at hour 20 becomes D+1 at hour 02. It is formatted to
                // match the record time strings.
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 6);
                // Only issue times earlier than the device clock are searched. Later ones show an
                // "already the latest data" toast instead.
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
                // Stepping back has no lower bound here. If no record has the earlier time,
                // searchData shows its "no data for this time" toast.
                Date date2 = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -6);
                searchData(DateUtil.format("yyyy-MM-dd HH:00:00", date2));
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_next: " + index);
                // At the last forecast hour, index is clamped and a toast shows the longest hour
                // available.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                } else {
                    // fhour must be updated before showSubTitle, which shifts the title by the new
                    // hour minus oldFhour.
                    String oldFhour = fhour;
                    fhour = fhourList.get(index + 1);
                    showSubTitle(oldFhour);
                    tvTimeDivider.setText(fhour);
                    // The index is incremented before slide, so the player moves to the frame of
                    // the new fhour.
                    playerAssistor.slide(++index);
                }
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_prev: " + index);
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                } else {
                    String oldFhour = fhour;
                    fhour = fhourList.get(index - 1);
                    showSubTitle(oldFhour);
                    tvTimeDivider.setText(fhour);
                    playerAssistor.slide(--index);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Expects dateTime in the record format "yyyy-MM-dd HH:mm:ss". When no record matches, only a
     * toast is shown and the current batch, player and controls stay as they are.
     */
    private void searchData(final String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        // Matches are counted first so the bitmap array can be sized before any load starts.
        int length = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) length++;
        }
        if (length != 0) {
            // A new batch always starts at its first forecast hour, which is also the frame the
            // player shows first.
            index = 0;
            // One progress dialog is reused across searches. Its cancel listener is replaced on
            // each call so it refers to this batch's targets and request.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(NumberForecastNCEPActivity.this).clear(target);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    // Nulling the array makes loads that finish after the cancel fail the batch
                    // check in onResourceReady, so no player is built.
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[length];
            // The identity of this batch's array, compared in each callback to tell current
            // results from stale ones.
            final Bitmap[] loadBitmaps = bitmaps;
            dateTimes = new String[length];
            fhourList = new ArrayList<>();
            String imageUrl;
            // Slot number within the batch. It advances only on matching records, so slot k holds
            // the k-th match and pairs with fhourList entry k.
            int localIndex = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    imageUrl = contentList.get(i).getImageUrl();
                    Log.d(TAG, "ImageUrl: " + imageUrl);
                    fhourList.add(contentList.get(i).getFhour());

                    int finalIndex = localIndex;
                    int finalLength = length;
                    // Loads go to a bare target rather than a view, so all images are decoded
                    // first and shown only after the full set is ready. Results may arrive in any
                    // order.
                    SimpleTarget<Bitmap> bitmapSimpleTarget = Glide.with(this)
                            .asBitmap()
                            .load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // A load of an earlier batch, or one that ends after a
                                    // cancel, is dropped.
                                    if (bitmaps != loadBitmaps) {
                                        return;
                                    }
                                    bitmaps[finalIndex] = resource;
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // The player gets one frame per matching record. It
                                            // neither starts on its own nor wraps past the last
                                            // frame.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalLength);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            // playFrame copies the user's current zoom and pan
                                            // matrix to the new bitmap, so stepping through hours
                                            // keeps the same view of the map.
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frame) {
                                                    // A frame past the end stops playback. Frames
                                                    // without a bitmap are skipped rather than drawn.
                                                    if (frame >= finalLength) {
                                                        playerAssistor.stop();
                                                    } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                        Matrix suppMatrix = new Matrix();
                                                        photoView.getSuppMatrix(suppMatrix);
                                                        photoView.setImageBitmap(bitmaps[frame]);
                                                        photoView.setDisplayMatrix(suppMatrix);
                                                    }
                                                }
                                            };
                                            // Shows frame 0, which matches fhour and index as set
                                            // below in searchData.
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Checks every slot of this batch. Only the callback that fills
                                // the last empty slot sees true, whatever order the images arrive
                                // in.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalLength; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(bitmapSimpleTarget);
                    localIndex++;
                }
            }
            // The forecast-hour spinner is refilled for each batch. Its listener updates fhour,
            // the title and index, then slides the player to that position.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor != null) {
                        String oldFhour = fhour;
                        fhour = fhourList.get(position);
                        showSubTitle(oldFhour);
                        tvTimeDivider.setText(fhour);
                        index = position;
                        playerAssistor.slide(index);
                    }
                }
            });
            // Splits the record time into date and clock parts. For example, clock "08:00:00"
            // gives timePosition "08".
            String[] s1 = dateTime.split(" ");
            timeValue.setText(s1[0]);
            Log.d(TAG, "timeValue: " + s1[0]);
            timePosition = s1[1].substring(0, 2);
            fhour = fhourList.get(0);
            tvTime1.setText(timePosition);
            tvTimeDivider.setText(fhour);

            // The valid time is the issue time plus fhour hours. For issue hour 08 and fhour 24,
            // that is 08 on the next day.
            long endTimeLong = DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
            String endTime = DateUtils.format(endTimeLong, "yyyy年MM月dd日HH时");
            if ("RAIN24_0".equals(element)) {
                // A 24-hour accumulation ends at the valid time, so the range starts 24 hours
                // earlier. The RAIN12_0 branch uses 12 hours instead.
                String startTime = DateUtils.format(endTimeLong - 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
                tvType.setText("NCEP模式(" + type + ")" + startTime + " - " + endTime);
            } else if ("RAIN12_0".equals(element)) {
                String startTime = DateUtils.format(endTimeLong - 12 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
                tvType.setText("NCEP模式(" + type + ")" + startTime + " - " + endTime);
            } else {
                tvType.setText("NCEP模式(" + type + ")" + endTime);
            }

        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Passes the date now shown to the dialog, which reports the picked date back through
     * getTimeData.
     */
    public void showTimeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(args);
        dialog.show(fm, "editTimeDialog");
    }

    @Override
    public void getTimeData(String timePicker) {
        Log.d(TAG, "getTimeData: " + timePicker);
        timeValue.setText(timePicker);
        // Keeps the current issue hour and searches the picked date at that hour.
        searchData(timePicker + " " + timePosition + ":00:00");
    }

    /**
     * Shifts the time range in the title by the change in forecast hour, instead of recomputing it
     * from the issue time. For example, going from fhour 24 to 36 moves the end time 12 hours
     * later, and for RAIN24_0 the start is set 24 hours before the new end. In portrait, the range
     * goes on its own line.
     */
    private void showSubTitle(String oldFhour) {
        if ("RAIN24_0".equals(element)) {
            String time = tvType.getText().toString();
            // This relies on the title written by searchData or an earlier call here. The text
            // from the first date's year (the four digits before 年) onward is the time part.
            String substring = time.substring(time.indexOf("年") - 4, time.length());
            // The part after " - " is the end time, the only value parsed. The start is always
            // rebuilt from it.
            String s = substring.split(" - ")[1];
            long endTimeLong = DateUtils.parseLongDate(s, "yyyy年MM月dd日HH时");
            // fhour already holds the new hour here, so the difference is new minus old. It is
            // negative when stepping back.
            endTimeLong = DateUtils.addHours(endTimeLong, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));
            String endTime = DateUtils.format(endTimeLong, "yyyy年MM月dd日HH时");
            String startTime = DateUtils.format(endTimeLong - 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("NCEP模式(" + type + ")\n" + startTime + " - " + endTime);
            } else {
                tvType.setText("NCEP模式(" + type + ")" + startTime + " - " + endTime);
            }
        } else if ("RAIN12_0".equals(element)) {
            String time = tvType.getText().toString();
            String substring = time.substring(time.indexOf("年") - 4, time.length());
            String s = substring.split(" - ")[1];
            long endTimeLong = DateUtils.parseLongDate(s, "yyyy年MM月dd日HH时");
            endTimeLong = DateUtils.addHours(endTimeLong, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));
            String endTime = DateUtils.format(endTimeLong, "yyyy年MM月dd日HH时");
            String startTime = DateUtils.format(endTimeLong - 12 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("NCEP模式(" + type + ")\n" + startTime + " - " + endTime);
            } else {
                tvType.setText("NCEP模式(" + type + ")" + startTime + " - " + endTime);
            }
        } else {
            // For other products, the title holds a single time from the year onward, and the
            // whole of it is parsed as the end time.
            String time = tvType.getText().toString();
            String substring = time.substring(time.indexOf("年") - 4, time.length());
            long endTimeLong = DateUtils.parseLongDate(substring, "yyyy年MM月dd日HH时");
            endTimeLong = DateUtils.addHours(endTimeLong, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));
            String endTime = DateUtils.format(endTimeLong, "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(this)) {
                tvType.setText("NCEP模式(" + type + ")\n" + endTime);
            } else {
                tvType.setText("NCEP模式(" + type + ")" + endTime);
            }

        }

    }

    /**
     * Aborts the pending request and dismisses the progress dialog so neither outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * All callbacks are empty. Frames are drawn by the playFrame override in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onFrame(int frame) {
        }

        @Override
        public void onSlide(int frame) {
        }
    }

    /**
     * Returns the label of the radio button that is checked in the product group, used as the mode
     * label in the title.
     */
    public String getTypeStr() {
        RadioButton radioButton = findViewById(ecmwfTab.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }
}
