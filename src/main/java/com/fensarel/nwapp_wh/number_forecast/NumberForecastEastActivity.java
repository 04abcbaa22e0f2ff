/*
 * Shows a series of forecast images for one issue time and lets the user step through forecast
 * hours, issue times and product tabs. requestData fetches a page of entries for a product, stores
 * it in content and passes the first entry's dtStr to searchData. searchData selects every entry
 * with that issue time and loads each image as a Bitmap with Glide; once all have arrived it
 * builds a PlayerAssistor that draws frames into the PhotoView. The arrows, spinners and date
 * dialog then either call searchData for another issue time or slide the player to another index,
 * and each returns early until playerAssistor exists. The subtitle shows a window that ends at
 * issue time plus forecast hour and starts timeOffset hours earlier.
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
 * Receives clicks from the arrows, the photo view and the date field through onClick, and receives
 * the date picked in NumberForecastTimeDialog through getTimeData.
 */
public class NumberForecastEastActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "NumberForecastEast";
    private RadioGroup rbTab;
    private DrawerLayout drawerMenu;
    private PhotoView photoView;//预报结果展示
    private EditText timeValue;
    private NiceSpinner tvTime1, tvTimeDivider;
    private ImageView ivPrev, ivNext, ivForecastPrev, ivForecastNext;
    private FloatingActionButton ivBack, btnMenu;//返回，侧滑
    private TextView tvType;//副标题

    /**
     * Only index 6 is used by the requests shown here, as the model type sent with every query.
     */
    private String[] typeArray = new String[]{"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR", "NCEP","SHANGHAI"};
    //24,12,01小时降水
    private String[] SHANGHAIProduct = new String[]{"RAIN24_0", "RAIN12_0", "RAIN01_0"};
    /**
     * Text of the checked radio button, used only in the subtitle; it is not sent with requests.
     */
    private String type;//模式类型
    private String[] time1 = new String[]{"08", "20"};
    /**
     * Two-digit issue hour of the frames on screen, taken from the dtStr that searchData matched;
     * the issue-time arrows and getTimeData rebuild dates from it.
     */
    private String timePosition = "08";//08，20Z
    /**
     * Every entry of the last successful page; searchData only filters it, so it has to be set
     * before searchData runs.
     */
    private List<NumForecastResponse> content;//数据时次对应的图片数据
    /**
     * Forecast-hour strings of the current frames, in the same order as bitmaps, so position i
     * here is frame i of the player.
     */
    private List<String> fhourList;

    private PlayerAssistor playerAssistor;
    /**
     * One slot per frame of the current batch; replacing or nulling the array is how late Glide
     * results from an older batch are detected.
     */
    private Bitmap[] bitmaps;
    private ProgressDialog dialog;
    /**
     * Glide targets of the current batch, kept so that cancelling the progress dialog can clear
     * them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Current frame position, which the forecast arrows keep within 0 to fhourList.size() - 1.
     */
    private int index = 0;

    /**
     * Length in hours of the accumulation window for the selected product; the subtitle start is
     * the window end minus this value.
     */
    private int timeOffset = 24;//时间偏移量
    /**
     * Only the most recent request is kept, so only that one can be cancelled by onDestroy or by
     * the dialog.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    /**
     * Forecast hour of the frame on screen, parsed as an int for the subtitle time arithmetic.
     */
    private String fhour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_east);

        initView();
        initListener();
        // Runs after initView because it reads rbTab; it needs a radio button to be checked in the
        // layout, since it reads the text of the checked button.
        type = getTypeStr();
        // The first load uses the first product, which sets timeOffset to 24.
        requestData(typeArray[6], SHANGHAIProduct[0], 0, 100);
    }

    private void requestData(String modleType, String product, int first, int last) {
        // Sets the window length from the product; any other product string keeps the previous
        // timeOffset.
        if (SHANGHAIProduct[0].equals(product)) {//RAIN24_0
            timeOffset = 24;
        } else if (SHANGHAIProduct[1].equals(product)) {//RAIN12_0
            timeOffset = 12;
        } else if (SHANGHAIProduct[2].equals(product)) {//RAIN01_0
            timeOffset = 1;
        }
        // Clearing the array makes any image still loading for the previous batch drop its result,
        // because that callback compares bitmaps with the array it captured.
        bitmaps = null;
        callback = RetrofitUtil.getService(TileService.class).numberForecast(modleType, product, first, last);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    // Relies on a successful response having a body with a content list.
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        content = result.getContent();
                        // The first entry's issue time is shown first, so the order of the page
                        // decides which time opens.
                        String dtStr = content.get(0).getDtStr();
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
     * Looks up the views once; every other method uses these fields.
     */
    public void initView() {
        rbTab = findViewById(R.id.rg_tab);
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

        // The back button closes the screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current subtitle text with the screenshot request.
                MyCollectionUtil.takeScreenShot(NumberForecastEastActivity.this, tvType.getText().toString());
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer on the right side.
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
                // Hides the next-forecast arrow and the menu button while the drawer is open;
                // onDrawerClosed shows them again.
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
        rbTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button carries its product code in its tag and its label as text; the
                // model type stays typeArray[6] for every tab.
                RadioButton rb = findViewById(checkedId);
                type = rb.getText().toString();
                String product = (String) rb.getTag();
                requestData(typeArray[6], product, 0, 100);
            }
        });

        // The issue-hour spinner offers only 08 and 20.
        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (playerAssistor == null) {
                    return;
                }
                // Rebuilds the issue time from the shown date and the chosen 08 or 20 hour. It
                // only proceeds once a first set of frames has loaded, and searchData stores the
                // hour only when that time has data.
                String value = timeValue.getText().toString() + " " + time1[position] + ":00:00";
                searchData(value);
                // Shows timePosition again, so the spinner matches the hour actually on screen.
                tvTime1.setText(timePosition);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forecast_next:
                if (playerAssistor == null) {
                    return;
                }
                // Stops at the last frame; with three forecast hours, index stays at 2 and only a
                // toast is shown.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报72小时资料");
                    return;
                }
                // The old hour is kept for showSubTitle, which reads the new fhour field and
                // shifts the window by the difference, so fhour must be updated before that call.
                String temp = fhour;
                fhour = fhourList.get(++index);

                showSubTitle(temp);

                tvTimeDivider.setText(fhour);
                // Asks the player to show the frame at the new index.
                playerAssistor.slide(index);
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor == null) {
                    return;
                }
                // Stops at the first frame in the same way the next arrow stops at the last.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报24小时资料");
                    return;
                }
                String temp1 = fhour;
                fhour = fhourList.get(--index);

                showSubTitle(temp1);

                tvTimeDivider.setText(fhour);
                playerAssistor.slide(index);
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                // Rebuilds the shown issue time from the date field and the hour; for example an
                // 08 issue plus 12 hours gives 20 on the same date.
                String dateValue = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtils.parseDate(dateValue, "yyyy-MM-dd HH");
                Date next = DateUtil.calculateByHour(date, 12);
                long temp2 = next.getTime();
                long now = System.currentTimeMillis();
                // Moves forward only when the next issue time is already in the past; if content
                // has no entry for it, searchData only shows a toast.
                if (temp2 < now) {
                    String nextDate = DateUtil.format("yyyy-MM-dd HH:00:00", next);
                    searchData(nextDate);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                String date1 = timeValue.getText().toString() + " " + timePosition;
                Date date_ = DateUtils.parseDate(date1, "yyyy-MM-dd HH");
                // There is no lower bound here; an earlier time missing from content is reported
                // by searchData.
                Date prev = DateUtil.calculateByHour(date_, -12);
                String prevDate = DateUtil.format("yyyy-MM-dd HH:00:00", prev);
                searchData(prevDate);
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                // The dialog answers through getTimeData.
                showTimeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the images for one issue time. Every entry in content whose dtStr equals dateTime
     * (format "yyyy-MM-dd HH:mm:ss") is one forecast frame. A time with no matches only shows a
     * toast and leaves the current frames and index as they are.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        // A first pass counts the matches, so the arrays can be sized before any image is loaded.
        int size = 0;

        for (int i = 0; i < content.size(); i++) {
            String dtStr = content.get(i).getDtStr();
            if (dateTime.equals(dtStr)) {
                size++;
            }
        }

        if (size != 0) {
            // A new batch always starts at frame 0.
            index = 0;
            // One progress dialog is reused, and its cancel listener is set again on every call.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling clears the pending Glide targets, cancels the request and nulls
                    // bitmaps, so late results are ignored; playerAssistor keeps pointing at the
                    // previous batch.
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(NumberForecastEastActivity.this).clear(target);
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
            // Captured so that each callback can tell whether its batch is still the current one.
            final Bitmap[] loadBitmaps = bitmaps;
            int position = 0;
            fhourList = new ArrayList<>(size);
            for (int i = 0; i < content.size(); i++) {
                String dtStr = content.get(i).getDtStr();
                if (dateTime.equals(dtStr)) {
                    Log.d(TAG, "ImageUrl: " + content.get(i).getImageUrl());
                    fhourList.add(content.get(i).getFhour());
                    // Slots follow the order of the matches; matches at content positions 3, 7 and
                    // 9 fill slots 0, 1 and 2.
                    final int temp = position;
                    final int finalSize = size;
                    SimpleTarget<Bitmap> target = Glide.with(this)
                            .asBitmap()
                            .load(content.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // A load of an earlier batch, or one that ends after a
                                    // cancel, is dropped.
                                    if (bitmaps != loadBitmaps) {
                                        return;
                                    }
                                    bitmaps[temp] = resource;
                                    // The dialog closes and the player is built only when the last
                                    // empty slot is filled, whatever order the images arrive in.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // The player gets one frame per image, does not start
                                            // on its own and does not loop; first() then shows
                                            // frame 0.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frameIndex) {
                                                    // An index at or past the frame count stops the
                                                    // player; a negative index or a missing bitmap draws
                                                    // nothing.
                                                    if (frameIndex >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else {
                                                        if (frameIndex >= 0 && bitmaps != null && bitmaps[frameIndex] != null) {
                                                            // The current zoom and pan are read before the
                                                            // bitmap is replaced and applied again afterwards,
                                                            // so stepping between frames keeps the view.
                                                            Matrix val = new Matrix();
                                                            photoView.getSuppMatrix(val);
                                                            photoView.setImageBitmap(bitmaps[frameIndex]);
                                                            photoView.setDisplayMatrix(val);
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

                                // True only when all finalSize slots hold a bitmap.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    position++;
                }
            }

            // The forecast-hour spinner lists the same hours as the frames, so a selected position
            // is also a frame index.
            tvTimeDivider.attachDataSource(fhourList);
            tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (playerAssistor == null) {
                        return;
                    }
                    // Uses the same order as the arrows, with the old hour saved before fhour
                    // changes.
                    String temp = fhour;
                    fhour = fhourList.get(position);

                    tvTimeDivider.setText(fhour);
                    showSubTitle(temp);

                    index = position;
                    playerAssistor.slide(index);
                }
            });

            // Splits "date time" on the space; the date goes to the date field, and the first two
            // characters of the time, such as "20" from "20:00:00", become timePosition.
            String[] split = dateTime.split(" ");
            timeValue.setText(split[0]);
            Log.d(TAG, "timeValue: " + split[0]);
            timePosition = split[1].substring(0, 2);
            fhour = fhourList.get(0);

            tvTime1.setText(timePosition);
            tvTimeDivider.setText(fhour);

            // Window end is issue time plus the first forecast hour; for an 08 issue, hour 24 and
            // a 12-hour product, the end is 08 on the next day and the start is 20 on the issue
            // date.
            long timeTemp = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss");
            timeTemp = DateUtils.addHours(timeTemp, Integer.parseInt(fhour));

            String end = DateUtils.format(timeTemp, "yyyy年MM月dd日HH时");
            // The hour offset is computed in int milliseconds; 24 hours is 86,400,000, which fits.
            String start = DateUtils.format(timeTemp - (timeOffset * 60 * 60 * 1000), "yyyy年MM月dd日HH时");

            // In portrait a line break separates the label from the time window.
            if (DisplayUtil.isPort(this)) {
                tvType.setText("华东模式" + "(" + type + ")" + "\n" + start + " - " + end);
            } else {
                tvType.setText("华东模式" + "(" + type + ")" + start + " - " + end);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Passes the shown date string to the dialog under the key "dateTime".
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String time) {
        Log.d(TAG, "getTimeData: " + time);
        timeValue.setText(time);
        String value = time + " " + timePosition + ":00:00";
        searchData(value);
    }


    /**
     * Reads the window end from the subtitle text after " - " and moves it by the new hour minus
     * the old one; going from 24 to 48 moves it 24 hours later. It depends on the subtitle format
     * written by searchData.
     */
    private void showSubTitle(String temp) {
        long timeTemp_ = DateUtils.parseLongDate(tvType.getText().toString().split(" - ")[1], "yyyy年MM月dd日HH时");
        timeTemp_ = DateUtils.addHours(timeTemp_, Integer.parseInt(fhour) - Integer.parseInt(temp));
        String end = DateUtils.format(timeTemp_, "yyyy年MM月dd日HH时");
        String start = DateUtils.format(timeTemp_ - (timeOffset * 60 * 60 * 1000), "yyyy年MM月dd日HH时");

        if (DisplayUtil.isPort(this)) {
            tvType.setText("华东模式" + "(" + type + ")" + "\n" + start + " - " + end);
        } else {
            tvType.setText("华东模式" + "(" + type + ")" + start + " - " + end);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request and closes the progress dialog when the screen goes away.
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public String getTypeStr() {
        // Returns the label of the checked tab.
        RadioButton rb = findViewById(rbTab.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    //自定义监听器
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        /**
         * All listener callbacks are empty; frames are drawn by the playFrame override in
         * searchData.
         */
        @Override
        public void onFrame(int i) {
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
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onSlide(int slideIndex) {
        }
    }
}
