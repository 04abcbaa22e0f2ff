/*
 * Shows a set of forecast map images for one model run and lets the user step through them.
 * `onCreate` wires up the views and requests up to 100 records for the checked product. The
 * response is kept in `contentList`, and `searchData` then picks every record whose run time
 * string matches the wanted run. `searchData` loads those records' images through Glide into
 * `bitmaps`, and once every slot is filled it builds a `PlayerAssistor` that draws the chosen
 * frame into the `PhotoView`. `index`, `fhour`, `fhourList` and `timePosition` are shared by the
 * buttons, the spinners and the title code, and they must stay in step. `playerAssistor` stays
 * null until the first full batch has loaded, and every control handler ignores input until then.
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
 * 数字预报ECMWF
 */
public class NumberForecastECMWFActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "NumberForecastECMWF";
    private PhotoView photoView;
    private TileService tileService;
    private Call<PageResult<NumForecastResponse>> callback;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivForecastPrev;
    private ImageView ivForecastNext;
    private FloatingActionButton ivBack;
    /**
     * Only index 2 is passed as the style in the shown requests, both at startup and when the
     * product tab changes.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    //ECMWF
    private String[] ecmwfProduct = {"height_500", "uv_500", "uv_700", "uv_850", "uv_200"};
    /**
     * Run hours offered by the run-hour spinner; `searchData` reloads with one of these as the
     * `HH` part.
     */
    private String[] time1 = {"08", "20"};
    private String ecmwfTag = "height_500";
    /**
     * Two-digit hour of the run on screen, taken from the matched time string by `searchData`; the
     * date-stepping buttons and the date dialog combine it with the date field.
     */
    private String timePosition = "08";
    private DrawerLayout drawerMenu;
    private NiceSpinner tvTimeDivider;
    private NiceSpinner tvTime1;
    private EditText timeValue;
    private RadioGroup ecmwfTab;
    private TextView tvType;
    private String type;
    private List<NumForecastResponse> contentList;
    private String ecmwfProductValue = "height_500";
    private PlayerAssistor playerAssistor;
    /**
     * One slot per frame of the current batch, in `fhourList` order; setting it to null makes any
     * Glide callbacks still pending return without storing anything.
     */
    private Bitmap[] bitmaps;
    /**
     * Forecast hour of the frame on screen, as a numeric string such as "024"; `showSubTitle`
     * parses it to shift the title time.
     */
    private String fhour = "024";
    private List<String> fhourList;
    private List<SimpleTarget<Bitmap>> targets;
    private ProgressDialog dialog;
    private FloatingActionButton btnMenu;
    /**
     * Position of the frame on screen within `fhourList` and `bitmaps`; the forecast buttons keep
     * it between 0 and size minus 1.
     */
    private int index = 0;
    private String[] dateTimes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        setContentView(R.layout.activity_number_forecast_ecmwf);
        initView();
        initListener();
        // The checked tab's text becomes the product name shown in brackets in the title.
        type = getTypeStr();
        // Starts with the first product, page 0 and page size 100; every later search only looks
        // within the records this returns.
        requestData(typeArray[2], ecmwfProduct[0], 0, 100);
    }

    private void requestData(String style, String type, int pageNum, int pageSize) {
        // Clears the old frames at once, so late image callbacks from the previous batch stop
        // writing into them.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(style, type, pageNum, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> pageResult = response.body();
                    int size = pageResult.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = pageResult.getContent();
                        // The first record's run time picks the run shown first; `searchData` then
                        // gathers every record with the same time string.
                        String dataName = pageResult.getContent().get(0).getDtStr();
                        searchData(dataName);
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

    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        ecmwfTab = findViewById(R.id.ecmwf_tab);
        timeValue = findViewById(R.id.time_value);
        tvTime1 = findViewById(R.id.tv_time1);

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
        photoView.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastECMWFActivity.this, tvType.getText().toString());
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


        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Type name and tag are both updated before the request, so the new title uses the
                // new name and the tag is the product sent to the service.
                RadioButton rb = findViewById(i);
                String text = rb.getText().toString();
                type = text;
                ecmwfTag = (String) rb.getTag();
                requestData(typeArray[2], ecmwfTag, 0, 100);
            }
        });

        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The drawer opens from the right, so these two buttons are hidden while it is
                // open and shown again when it closes.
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

        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (playerAssistor != null) {
                    // Reloads the same day at the newly chosen run hour; searchData stores the
                    // hour only when that run has data.
                    String timeStr = timeValue.getText().toString() + " " + time1[position] + ":00:00";
                    searchData(timeStr);
                    // If `searchData` found no data, `timePosition` still holds the old hour, so
                    // the spinner text goes back to the run that is still shown.
                    tvTime1.setText(timePosition);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_value:
                // Before the first batch has loaded, there is no date to edit or step from.
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                String timeStr = timeValue.getText().toString();
                // The date field and the run hour are joined, e.g. date plus " 08", and parsed to
                // the hour.
                Date date = DateUtils.parseDate(timeStr + " " + timePosition, "yyyy-MM-dd HH");
                Date addDate = DateUtil.calculateByHour(date, 12);
                // Stepping forward is refused once the run would be later than now; for example 08
                // plus 12 gives 20 on the same day, and 20 plus 12 gives 08 on the next day.
                if (addDate.getTime() < System.currentTimeMillis()) {
                    String format = "yyyy-MM-dd HH:00:00";
                    searchData(DateUtil.format(format, addDate));
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                String timeStr1 = timeValue.getText().toString();
                Date date1 = DateUtils.parseDate(timeStr1 + " " + timePosition, "yyyy-MM-dd HH");
                // Stepping back has no lower limit here; `searchData` shows a toast when
                // `contentList` has no record for that time.
                Date addDate1 = DateUtil.calculateByHour(date1, -12);
                String format1 = "yyyy-MM-dd HH:00:00";
                searchData(DateUtil.format(format1, addDate1));
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor != null) {
                    // At the first frame the index is pinned to 0 and the shortest forecast hour
                    // is shown in a toast instead.
                    if (index <= 0) {
                        index = 0;
                        ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    // The old hour is kept because `showSubTitle` shifts the title by the
                    // difference between the new and the old forecast hour.
                    String oldFhour = fhour;
                    fhour = fhourList.get(index - 1);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(oldFhour);
                    // Pre-decrement, so the player slides to the new index and not the old one.
                    playerAssistor.slide(--index);
                }
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor != null) {
                    // Mirrors the lower bound: at the last frame the index stays at the last slot
                    // and the longest forecast hour is shown.
                    if (index >= fhourList.size() - 1) {
                        index = fhourList.size() - 1;
                        ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                        return;
                    }
                    String oldFhour = fhour;
                    fhour = fhourList.get(index + 1);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(oldFhour);
                    playerAssistor.slide(++index);
                }
                break;

            default:
                break;
        }
    }

    private void showSubTitle(String oldFhour) {
        String str = tvType.getText().toString();
        // The date is cut from its year (the four digits before 年) and parsed with the pattern
        // below.
        String substring = str.substring(str.indexOf("年") - 4, str.length());
        long date = DateUtils.parseLongDate(substring, "yyyy年MM月dd日HH时");
        // Shifts by the change in forecast hour only; for example going from "024" to "048" adds
        // 24 hours to the time already shown.
        long newDate = DateUtils.addHours(date, Integer.parseInt(fhour) - Integer.parseInt(oldFhour));
        if (DisplayUtil.isPort(this)) {
            tvType.setText("欧洲粗网格" + "(" + type + ")" + "\n" + DateUtils.format(newDate, "yyyy年MM月dd日HH时"));
        } else {
            tvType.setText("欧洲粗网格" + "(" + type + ")" + DateUtils.format(newDate, "yyyy年MM月dd日HH时"));
        }
    }

    private void searchData(String data) {
        Log.d(TAG, "dateTime: " + data);
        // First pass counts the matching records so the frame arrays can be sized exactly.
        int count = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (data.equals(contentList.get(i).getDtStr())) {
                count++;
            }
        }
        if (count != 0) {
            // A new batch always starts at its first frame.
            index = 0;
            // The progress dialog is created once and reused; its cancel listener is replaced on
            // each search, so it always acts on the current targets.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling stops the pending image loads and the list request, and clears
                    // the frames so no image that arrives late can complete the batch.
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

            // Clears the previous batch's targets before new ones are made, so their loads cannot
            // land in the new arrays.
            if (targets != null) {
                for (SimpleTarget<Bitmap> oldTarget : targets) {
                    Glide.with(this).clear(oldTarget);
                }
            }
            targets = new ArrayList<>();
            bitmaps = new Bitmap[count];
            dateTimes = new String[count];
            fhourList = new ArrayList<>();
            int k = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (data.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    // `fhourList` is filled in the same record order as the bitmap slots, so
                    // position k in the spinner matches frame k.
                    fhourList.add(contentList.get(i).getFhour());
                    // The loop counters change on each pass, so final copies pin each callback to
                    // its own slot and to the batch size.
                    int finalK = k;
                    int finalCount = count;
                    SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(contentList.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // A null array means this batch was cancelled or replaced after the
                            // load started.
                            if (bitmaps == null) {
                                return;
                            }
                            bitmaps[finalK] = resource;
                            // Images may arrive in any order; only the callback that fills the
                            // last empty slot dismisses the dialog and builds the player.
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // A new player is built for each batch with `finalCount`
                                    // frames, and auto-start and looping are both off, so frames
                                    // change only through the buttons and the spinner.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalCount);
                                    option.setAutoStart(false);
                                    option.setLoop(false);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int frame) {
                                            // Any frame number past the batch size stops the
                                            // player instead of drawing.
                                            if (frame >= finalCount) {
                                                playerAssistor.stop();
                                            } else {
                                                if (frame >= 0) {
                                                    if (bitmaps != null && bitmaps[frame] != null) {
                                                        Matrix suppMatrix = new Matrix();
                                                        // The user's current zoom and pan are read before
                                                        // the image is swapped and then put back, so
                                                        // changing frames keeps the same view of the map.
                                                        photoView.getSuppMatrix(suppMatrix);
                                                        photoView.setImageBitmap(bitmaps[frame]);
                                                        photoView.setDisplayMatrix(suppMatrix);
                                                    }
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

                        private boolean loadAll() {
                            for (int i = 0; i < finalCount; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }

                    });
                    targets.add(target);
                    k++;
                }
            }

            // The forecast-hour spinner lists this batch's hours in frame order.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor != null) {
                        String oldFhour = fhour;
                        fhour = fhourList.get(position);
                        tvTimeDivider.setText(fhour);
                        showSubTitle(oldFhour);
                        // Keeps `index` in step with the spinner, so the prev and next buttons go
                        // on from the chosen frame.
                        index = position;
                        playerAssistor.slide(index);
                    }
                }
            });

            //处理标题
            String[] substring = data.split(" ");
            timeValue.setText(substring[0]);
            Log.d(TAG, "timeValue: " + substring[0]);
            timePosition = substring[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The title and the hour spinner start at the batch's first frame, matching `index` 0.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);
            long date = DateUtils.parseLongDate(data, "yyyy-MM-dd HH:mm:ss");
            // Valid time is the run time plus the forecast hour; for example a 20 run with "024"
            // gives 20 on the next day.
            long hours = DateUtils.addHours(date, Integer.parseInt(fhour));
            String format = DateUtils.format(hours, "yyyy年MM月dd日HH时");
            // In portrait the date goes on a second line; `showSubTitle` later finds it again
            // through the 年 character.
            if (DisplayUtil.isPort(this)) {
                tvType.setText("欧洲粗网格" + "(" + type + ")" + "\n" + format);
            } else {
                tvType.setText("欧洲粗网格" + "(" + type + ")" + format);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * The dialog opens with the date currently shown; the chosen date comes back through
     * `getTimeData`.
     */
    public void showTimeDialog() {
        // Create an instance of the dialog fragment and show it
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        //传参
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String data) {
        Log.d(TAG, "getTimeData: " + data);
        timeValue.setText("" + data);
        // Keeps the current run hour, so picking a date loads that day's run at the same hour,
        // e.g. date plus " 08:00:00".
        String timeStr = data + " " + timePosition + ":00:00";
        searchData(timeStr);
    }

    /**
     * Every callback is left empty; frames are drawn by the `playFrame` override in `searchData`.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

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
        public void onFrame(int frame) {

        }

        @Override
        public void onSlide(int frame) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the list request so its callback does not run after the activity is gone.
        if (callback != null) {
            callback.cancel();
        }
        // Dismisses the progress dialog, which may still be showing while images load.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public String getTypeStr() {
        // A tab must already be checked when this runs, since the found button is read directly.
        RadioButton rb = findViewById(ecmwfTab.getCheckedRadioButtonId());
        return rb.getText().toString();
    }
}
