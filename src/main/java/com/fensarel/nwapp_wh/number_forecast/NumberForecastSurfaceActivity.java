/*
 * Shows a series of surface weather chart images as a frame player that can be stepped by date and
 * hour. onCreate requests one page of forecast entries, and the response fills dateTimes in
 * response order and starts one Glide bitmap load per entry. Once every bitmap has arrived, a
 * PlayerAssistor is built over them. The date field, hour spinner, step spinner and prev/next
 * buttons share the timeValue text, timePosition, timeDividerPosition and index. Each of them
 * recomputes the shown time, rewrites the title, and slides the player when that time exists in
 * dateTimes. The prev/next buttons, the date field and the hour spinner do nothing until
 * playerAssistor is set, which happens after all images have loaded.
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

public class NumberForecastSurfaceActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastSurface";
    private RadioButton surfaceTab;
    private EditText timeValue;
    private ImageView ivPrev, ivNext;
    private FloatingActionButton ivBack, btnMenu;
    private TextView tvType;
    /**
     * Only index 1 ("surface") is used, as the type sent with the request in onCreate.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    private NiceSpinner tvTime1, tvTimeDivider;
    private String[] surfaceProduct = {"p0"};
    /**
     * Hour choices for tvTime1, three hours apart; a spinner position indexes this array directly,
     * and the chosen value becomes timePosition.
     */
    private String[] time1 = {"02", "05", "08", "11", "14", "17", "20"};
    /**
     * Prev/next step sizes in hours; onClick turns 3, 6, 12 and 24 into 1, 2, 4 and 8 frames,
     * matching the three-hour spacing that frameIndexOf assumes.
     */
    private String[] timeDivider = {"3", "6", "12", "24"};
    private PhotoView photoView;
    private ProgressDialog dialog;
    /**
     * Frame k holds the image of the entry whose time is dateTimes[length - 1 - k], so frames run
     * opposite to response order; it is set to null before each request and on dialog cancel.
     */
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;
    /**
     * Current frame, kept in step with the displayed time; prev/next and the no-match paths can
     * move it below 0 or past length - 1.
     */
    private int index;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Timestamps in response order, in "yyyy-MM-dd HH:mm:ss" form; position j corresponds to frame
     * length - 1 - j.
     */
    private String[] dateTimes;
    /**
     * timePosition is the two-digit hour, joined with the date in timeValue to form the current
     * time; timeDividerPosition is the step in hours and goes through Integer.parseInt.
     */
    private String timePosition = "11", timeDividerPosition = "3";
    private DrawerLayout drawerMenu;
    /**
     * Latest request, kept so onDestroy can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_surface);
        initView();
        initListener();
        // Loads page 0 with up to 30 entries, type "surface" and product "p0".
        requestData(typeArray[1], surfaceProduct[0], 0, 30);
    }

    private void requestData(String type, String product, int page, int pageSize) {
        // Drops any frames from an earlier load before the new request starts.
        bitmaps = null;
        final Call<PageResult<NumForecastResponse>> callback = RetrofitUtil.getService(TileService.class).numberForecast(type, product, page, pageSize);
        // The field copy is for onDestroy; the final local copy is the one the dialog's cancel
        // listener captures.
        this.callback = callback;
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    final PageResult<NumForecastResponse> result = response.body();
                    // An empty page shows a "no data" toast and builds no frames.
                    final int length = result.getContent().size();
                    if (length != 0) {
                        Log.d(TAG, "onResponse: " + length);
                        // The dialog is created once and reused by later requests.
                        if (dialog == null) {
                            dialog = new ProgressDialog(NumberForecastSurfaceActivity.this);
                        }
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setMessage("数据加载中...");
                        // Cancelling the dialog clears the image loads, cancels this request
                        // and drops the frame array.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(NumberForecastSurfaceActivity.this).clear(target);
                                    }
                                }
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                            }
                        });
                        dialog.show();
                        // Fresh lists and arrays sized to this response replace any earlier ones.
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        dateTimes = new String[length];
                        for (int i = 0; i < length; i++) {
                            dateTimes[i] = result.getContent().get(i).getDtStr();
                            Log.d(TAG, "dateTimes: " + dateTimes[i]);
                            Log.d(TAG, "ImageUrl: " + result.getContent().get(length - 1 - i).getImageUrl());
                            final int finalI = i;
                            // The image is read from the reversed position: with length 30, i = 0
                            // loads entry 29 into bitmaps[0]. Frame 29 therefore shows entry 0,
                            // whose time is dateTimes[0], the time the setup after this loop
                            // displays first.
                            SimpleTarget<Bitmap> target = Glide.with(NumberForecastSurfaceActivity.this).asBitmap().load(result.getContent().get(length - 1 - finalI).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // Each callback fills only its own slot; loads can
                                            // finish in any order, so readiness is checked by
                                            // scanning the whole array.
                                            bitmaps[finalI] = resource;
                                            // The callback that fills the last empty slot finds
                                            // the array full and builds the player; earlier
                                            // callbacks just store their bitmap.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // The player gets one frame per response entry and
                                                    // neither starts by itself nor loops.
                                                    final PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(false);
                                                    option.setLoop(false);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int next) {
                                                            // Indexes at or past the frame count stop the
                                                            // player; negative indexes and empty slots are
                                                            // ignored, so the view keeps its current image.
                                                            if (next >= length) {
                                                                playerAssistor.stop();
                                                            } else if (next >= 0 && bitmaps != null && bitmaps[next] != null) {
                                                                // The current zoom and pan matrix is saved and
                                                                // reapplied after the bitmap swap, so stepping
                                                                // between frames keeps the user's view.
                                                                Matrix matrix = new Matrix();
                                                                photoView.getSuppMatrix(matrix);
                                                                photoView.setImageBitmap(bitmaps[next]);
                                                                photoView.setDisplayMatrix(matrix);
                                                            }
                                                        }
                                                    };
                                                    // Asks the player for its last frame, the one index
                                                    // is set to after the loop below.
                                                    playerAssistor.last();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Scans every slot; it returns false at the first missing
                                        // bitmap.
                                        private boolean loadAll() {
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }

                                    });
                            targets.add(target);
                        }
                        // Runs right after the loads are started, usually before any bitmap
                        // arrives; it points index at frame length - 1 and shows the time of
                        // dateTimes[0].
                        index = dateTimes.length - 1;
                        // For a value such as "<date> 08:00:00", value[0] is the date and the
                        // first two characters of value[1] give "08". This needs a space between
                        // date and time and a two-digit hour.
                        String[] value = dateTimes[0].split(" ");
                        timeValue.setText(value[0]);
                        Log.d(TAG, "timeValue: " + value[0]);
                        String time = value[1].substring(0, 2);
                        tvTime1.setText(time);
                        timePosition = time;
                        Log.d(TAG, "time: " + time);
                        // The step spinner shows the stored step, which stays "3" unless another
                        // step was picked earlier.
                        tvTimeDivider.setText(timeDividerPosition);

                        String timeText = DateUtils.reformat(dateTimes[0], "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                        // In portrait the title breaks onto a new line before the time.
                        if (DisplayUtil.isPort(NumberForecastSurfaceActivity.this))
                            tvType.setText("地面天气图(" + getTypeValue() + ")\n" + timeText);
                        else tvType.setText("地面天气图(" + getTypeValue() + ")" + timeText);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // A failed request only shows a toast.
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Looks up every view used by the listeners and callbacks, so it must run before initListener
     * and before any response arrives.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        surfaceTab = findViewById(R.id.surface_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        tvTime1 = findViewById(R.id.tv_time1);
        tvType = findViewById(R.id.tv_type);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
    }

    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastSurfaceActivity.this, tvType.getText().toString());
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The next and menu buttons are hidden while the drawer is open and shown again
                // when it closes.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The lists attached here keep the same order as time1 and timeDivider, so the listeners
        // can index those arrays by spinner position.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTimeDivider.attachDataSource(Arrays.asList(timeDivider));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Before the frames are ready, an hour pick is ignored and timePosition stays
                // unchanged.
                if (playerAssistor == null) {
                    return;
                }
                timePosition = time1[position];
                // Combines the date field with the newly picked hour.
                String timeValue = getTimeValue();
                tvTime1.setText(timePosition);
                String timeText = DateUtils.reformat(timeValue, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(NumberForecastSurfaceActivity.this))
                    tvType.setText("地面天气图(" + getTypeValue() + ")\n" + timeText);
                else tvType.setText("地面天气图(" + getTypeValue() + ")" + timeText);
                // On an exact match the frame is length - 1 - j; with length 30, a match at j = 2
                // gives frame 27. With no match, frameIndexOf estimates index so that later steps
                // stay aligned, and the player is not moved.
                if (Arrays.asList(dateTimes).contains(timeValue)) {
                    for (int j = 0; j < dateTimes.length; j++) {
                        // 找到对应的时刻
                        if (timeValue.equals(dateTimes[j])) {
                            index = dateTimes.length - 1 - j;
                            playerAssistor.slide(index);
                            return;
                        }
                    }
                } else {
                    index = frameIndexOf(timeValue);
                    ToastUtil.showToast("没有该时刻数据");
                }
            }
        });
        tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // The step is stored even before the frames load, but the spinner text is set only
                // once the player exists; onClick reads that text to choose the frame count.
                timeDividerPosition = timeDivider[position];
                if (playerAssistor == null) {
                    return;
                }
                tvTimeDivider.setText(timeDivider[position]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_next: " + index);
                // index length - 1 is the newest frame, so next stops there. An index past it
                // (a picked hour later than the newest frame) is kept, so it stays aligned with the
                // displayed time.
                if (index >= dateTimes.length - 1) {
                    ToastUtil.showToast("已经是最新数据了");
                    break;
                }
                // Builds the current time from the date field and timePosition, then adds the step
                // in hours; hour 20 plus a 6-hour step gives hour 02 of the following day.
                String timeText = timeValue.getText().toString();
                Log.d(TAG, "timeNext: " + timeText);
                Date date1 = DateUtils.parseDate(timeText + " " + timePosition, "yyyy-MM-dd HH");
                Date date12 = DateUtil.calculateByHour(date1, Integer.parseInt(timeDividerPosition));
                timeText = DateUtil.format("yyyy-MM-dd HH:00:00", date12);
                String formatText = DateUtils.reformat(timeText, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(NumberForecastSurfaceActivity.this))
                    tvType.setText("地面天气图(" + getTypeValue() + ")\n" + formatText);
                else tvType.setText("地面天气图(" + getTypeValue() + ")" + formatText);

                // In "yyyy-MM-dd HH:00:00", characters 11 to 13 are the hour and characters 0 to
                // 10 are the date.
                timePosition = timeText.substring(11, 13);
                tvTime1.setText(timePosition);
                timeValue.setText(timeText.substring(0, 10));
                // When the new time exists in the data, index moves by step / 3 frames, chosen
                // from the step spinner's text, and the player slides there.
                for (int i = 0; i < dateTimes.length; i++) {
                    if (timeText.equals(dateTimes[i])) {
                        if ("24".equals(tvTimeDivider.getText().toString())) {
                            index += 8;
                        } else if ("12".equals(tvTimeDivider.getText().toString())) {
                            index += 4;
                        } else if ("6".equals(tvTimeDivider.getText().toString())) {
                            index += 2;
                        } else if ("3".equals(tvTimeDivider.getText().toString())) {
                            index++;
                        }
                        playerAssistor.slide(index);
                        return;
                    }
                }
                // When there is no data for the new time, index still moves by the same count so
                // it keeps tracking the displayed time, but the player stays on its current frame.
                if ("24".equals(tvTimeDivider.getText().toString())) {
                    index += 8;
                } else if ("12".equals(tvTimeDivider.getText().toString())) {
                    index += 4;
                } else if ("6".equals(tvTimeDivider.getText().toString())) {
                    index += 2;
                } else if ("3".equals(tvTimeDivider.getText().toString())) {
                    index++;
                }
                ToastUtil.showToast("没有该时刻数据");
                break;

            // Unlike next, stepping back has no limit, so index can fall below 0; playFrame draws
            // nothing for negative frames.
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_prev: " + index);

                timeText = timeValue.getText().toString();
                Date date = DateUtils.parseDate(timeText + " " + timePosition, "yyyy-MM-dd HH");
                // The negated step moves the time back; with hour 02 and step 6 the result is hour
                // 20 of the previous day.
                date = DateUtil.calculateByHour(date, -Integer.parseInt(timeDividerPosition));
                String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", date);
                Log.d(TAG, "dateTime: " + dateTime);

                timePosition = dateTime.substring(11, 13);
                tvTime1.setText(timePosition);

                timeValue.setText(dateTime.substring(0, 10));
                formatText = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(NumberForecastSurfaceActivity.this))
                    tvType.setText("地面天气图(" + getTypeValue() + ")\n" + formatText);
                else tvType.setText("地面天气图(" + getTypeValue() + ")" + formatText);
                // Same matching as next, with the frame count subtracted instead of added.
                for (int i = 0; i < dateTimes.length; i++) {
                    if (dateTime.equals(dateTimes[i])) {
                        if ("24".equals(tvTimeDivider.getText().toString())) {
                            index -= 8;
                        } else if ("12".equals(tvTimeDivider.getText().toString())) {
                            index -= 4;
                        } else if ("6".equals(tvTimeDivider.getText().toString())) {
                            index -= 2;
                        } else if ("3".equals(tvTimeDivider.getText().toString())) {
                            index--;
                        }
                        Log.d(TAG, "playerAssistor.slide: " + index);
                        playerAssistor.slide(index);
                        return;
                    }
                }
                if ("24".equals(tvTimeDivider.getText().toString())) {
                    index -= 8;
                } else if ("12".equals(tvTimeDivider.getText().toString())) {
                    index -= 4;
                } else if ("6".equals(tvTimeDivider.getText().toString())) {
                    index -= 2;
                } else if ("3".equals(tvTimeDivider.getText().toString())) {
                    index--;
                }
                ToastUtil.showToast("没有该时刻数据");
                break;

            // The date picker opens only once the frames are ready.
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
        }
    }

    /**
     * Passes the current "yyyy-MM-dd" text under "dateTime"; the picked date comes back through
     * getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog fragment = new NumberForecastTimeDialog();
        Bundle arguments = new Bundle();
        arguments.putString("dateTime", timeValue.getText().toString());
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String datetime) {
        Log.d(TAG, "getTimeData: " + datetime);
        timeValue.setText(datetime);
        String value = datetime + " " + timePosition + ":00:00";
        String timeText = DateUtils.reformat(value, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(NumberForecastSurfaceActivity.this))
            tvType.setText("地面天气图(" + getTypeValue() + ")\n" + timeText);
        else tvType.setText("地面天气图(" + getTypeValue() + ")" + timeText);
        // A match at position j gives frame length - 1 - j and moves the player there; with no
        // match, index is estimated and the player stays where it is.
        if (Arrays.asList(dateTimes).contains(value)) {
            for (int j = 0; j < dateTimes.length; j++) {
                // 找到对应的时刻
                if (value.equals(dateTimes[j])) {
                    index = dateTimes.length - 1 - j;
                    playerAssistor.slide(index);
                    return;
                }
            }
        } else {
            index = frameIndexOf(value);
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * For timePosition "14" this returns "<date> 14:00:00", the same form dateTimes uses, so
     * results can be compared with equals.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * Frame index for a time in the dateTimes string form, counted from dateTimes[0] in
     * three-hour steps.
     */
    private int frameIndexOf(String dateTime) {
        Date first = DateUtils.parseDate(dateTimes[0], "yyyy-MM-dd HH:mm:ss");
        Date target = DateUtils.parseDate(dateTime, "yyyy-MM-dd HH:mm:ss");
        // dateTimes[0] is frame length - 1. With length 30, a time 6 hours earlier gives 29 - 2 =
        // 27, and a time 4 hours earlier gives 29 - 1 = 28 because long division truncates toward
        // zero. A time 3 hours later gives 30, one past the last frame.
        return dateTimes.length - 1 + (int) ((target.getTime() - first.getTime()) / (3 * 60 * 60 * 1000L));
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request and dismisses the progress dialog so it is not left showing
        // over the finished activity.
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The title label is taken from the surface tab's text.
     */
    public String getTypeValue() {
        return surfaceTab.getText().toString();
    }

    /**
     * Every callback is empty; frames are drawn by the playFrame override in requestData instead.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {

        }

        @Override
        public void onFrame(int index) {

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
        public void onLast() {

        }

        @Override
        public void onSlide(int index) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

}
