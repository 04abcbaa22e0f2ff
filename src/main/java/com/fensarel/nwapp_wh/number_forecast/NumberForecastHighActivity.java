/*
 * Shows a series of upper-air forecast chart images for the product picked in a radio group and
 * lets the user step through them by time. requestData fetches the list of entries with Retrofit,
 * loads every image with Glide into a bitmap array in reverse order and, once all have arrived,
 * builds a PlayerAssistor whose playFrame swaps the bitmap shown in the PhotoView. The prev/next
 * arrows, the hour spinner and the date dialog share the date text, timePosition,
 * timeDividerPosition, dateTimes and index. Each of them rebuilds a "yyyy-MM-dd HH:mm:ss" key,
 * updates the header, looks the key up in dateTimes and slides the player to the matching frame.
 * These controls do nothing until playerAssistor exists.
 */
package com.fensarel.nwapp_wh.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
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
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数值预报-高空数据
 *
 */
public class NumberForecastHighActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastHigh";
    private TileService tileService;
    /**
     * Glide targets for the current product's images, kept so they can be cleared when another
     * product is requested or the loading dialog is cancelled.
     */
    private List<SimpleTarget<Bitmap>> targets;

    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private NiceSpinner tvTimeDivider;
    private MultiLineRadioGroup hightTab;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private TextView tvType;
    private NiceSpinner tvTime1;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;

    /**
     * Only the first entry, "high", is sent as the product type by the requests in this class.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};

    /**
     * Only the first key is used here, for the initial request; later requests take the key from
     * the checked radio button's tag.
     */
    private String[] highProduct = {"height_500", "height_700", "height_850", "height_200",
            "uv_500", "uv_700", "uv_850", "uv_200"};

    private String[] titles = {"500hPa高度场", "700hPa高度场", "850hPa高度场", "200hPa高度场",
            "500hPa风场", "700hPa风场", "850hPa风场", "200hPa风场"};

    /**
     * Hour choices offered by the hour spinner.
     */
    private String[] time1 = {"02", "08", "14", "20"};

    /**
     * Step sizes in hours for the prev/next arrows, parsed with Integer.parseInt when stepping.
     */
    private String[] timeDivider = {"6", "12", "24"};

    private String highTag = "height_500";
    /**
     * Two-digit hour of the shown chart, joined with the date in timeValue to rebuild keys in the
     * form yyyy-MM-dd HH:mm:ss.
     */
    private String timePosition = "08";
    private String timeDividerPosition = "12";

    /**
     * bitmaps[f] holds the image for dateTimes[length - 1 - f], so player frame f shows that time;
     * e.g. with 20 entries frame 19 shows dateTimes[0].
     */
    private Bitmap[] bitmaps;
    private String[] dateTimes;
    /**
     * Current player frame; it starts at dateTimes.length - 1, the frame for dateTimes[0], which
     * the next arrow treats as the newest.
     */
    private int index;

    private Call<NumForecastResponse> callback;

    /**
     * Pending list request, cancelled when another product is requested and in onDestroy.
     */
    private Call<PageResult<NumForecastResponse>> listCall;

    /**
     * Created once and reused; its cancel listener is replaced on every successful response.
     */
    private ProgressDialog dialog;

    /**
     * Stays null until every image of the first loaded list has arrived; the navigation handlers
     * return early while it is null.
     */
    PlayerAssistor playerAssistor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

        // The no-title feature has to be requested before setContentView, so these calls stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_high);

        initView();
        initListener();

        // Loads the first product so charts appear before the user picks one.
        requestData(typeArray[0], highProduct[0], 0, 20);

    }

    /**
     * Drops the previous product's image loads and list request, then fetches the entry list and
     * starts one image load per entry.
     */
    private void requestData(final String productType, final String highSurface, int isHigh, int rowids) {
        // Loads and the list request of the previous product are stopped before a new set starts.
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(this).clear(target);
            }
            targets = null;
        }
        if (listCall != null) {
            listCall.cancel();
        }
        bitmaps = null;

        final TileService tileService = RetrofitUtil.getService(TileService.class);
        // The local call is captured by the dialog's cancel listener below, so cancelling the
        // dialog stops this request.
        final Call<PageResult<NumForecastResponse>> callback = tileService.numberForecast(productType, highSurface, isHigh, rowids);
        listCall = callback;
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                // A failed HTTP status and an empty list both only show a toast; dateTimes, index
                // and playerAssistor from an earlier product stay as they were.
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    final int length = result.getContent().size();

                    if (length != 0) {
                        Log.d(TAG, "onResponse: " + length);

                        if (dialog == null) {
                            dialog = new ProgressDialog(NumberForecastHighActivity.this);
                        }
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setMessage("数据加载中...");
                        // Cancelling the dialog while images load stops the image loads and the
                        // request and closes the activity.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(NumberForecastHighActivity.this).clear(target);
                                    }
                                }
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                                finish();
                            }
                        });

                        dialog.show();

                        // Arrays are sized to the list, so loadAll can tell when every slot has a
                        // bitmap.
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        dateTimes = new String[length];

                        for (int i = 0; i < length; i++) {
                            final int finalI = i;

                            // Times are kept in response order; images are loaded in reverse order
                            dateTimes[i] = result.getContent().get(i).getDtStr();
                            Log.d(TAG, "dateTimes: " + dateTimes[i]);
                            Log.d(TAG, "ImageUrl: " + result.getContent().get(length - 1 - i).getImageUrl());
                            // Slot i receives the image of entry length - 1 - i; e.g. with 3
                            // entries bitmaps[0] gets the image of entry 2 while dateTimes[0]
                            // holds the time of entry 0.
                            SimpleTarget<Bitmap> target = Glide.with(NumberForecastHighActivity.this)
                                    .asBitmap()
                                    .load(result.getContent().get(length - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                              @Override
                                              public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                  // Loads can finish in any order; each one writes its
                                                  // own slot and then checks whether all slots are
                                                  // filled before building the player.
                                                  bitmaps[finalI] = resource;
                                                  if (loadAll()) {
                                                      dialog.dismiss();
                                                      try {
                                                          // Player over length frames that neither starts by
                                                          // itself nor loops.
                                                          PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                          option.setAutoStart(false);
                                                          option.setLoop(false);

                                                          playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()){
                                                              @Override
                                                              public void playFrame(int frame) {
                                                                  // Frames at or past length stop the player; negative
                                                                  // frames are ignored, and a slot still null leaves
                                                                  // the current image in place.
                                                                  if (frame >= length) {
                                                                      playerAssistor.stop();
                                                                  } else if (frame >= 0) {
                                                                      if (bitmaps != null && bitmaps[frame] != null) {
                                                                          // The PhotoView's zoom and pan matrix is read before
                                                                          // the bitmap is swapped and put back afterwards, so
                                                                          // stepping frames keeps the user's view.
                                                                          Matrix matrix = new Matrix();
                                                                          photoView.getSuppMatrix(matrix);
                                                                          photoView.setImageBitmap(bitmaps[frame]);
                                                                          photoView.setDisplayMatrix(matrix);
                                                                      }
                                                                  }
                                                              }
                                                          };

                                                          // Calls last() on the new player; index is set to
                                                          // length - 1 below, the frame whose bitmap is the
                                                          // image for dateTimes[0].
                                                          playerAssistor.last();

                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              }

                                              // True only when no slot of bitmaps is still null.
                                              private boolean loadAll() {
                                                  for (int i = 0; i < length; i++) {
                                                      if (bitmaps[i] == null) {
                                                          return false;
                                                      }
                                                  }
                                                  return true;
                                              }
                                          }
                                    );
                            targets.add(target);
                        }

                        // Index and header are set right after the loads are queued, before any
                        // image arrives, so the header shows dateTimes[0] from the start.
                        index = dateTimes.length - 1;

                        // dateTimes[0] is split at its space into date and time; a time part such
                        // as 08:00:00 gives hour 08 for timePosition.
                        String[] temp = dateTimes[0].split(" ");
                        timeValue.setText(temp[0]);
                        Log.d(TAG, "timeValue: " + temp[0]);
                        String time = temp[1].substring(0, 2);
                        timePosition = time;
                        tvTime1.setText(time);
                        Log.d(TAG, "time: " + time);
                        tvTimeDivider.setText(timeDividerPosition);

                        // The header shows the checked product label and the time reformatted to
                        // Chinese date units, with a line break only in portrait.
                        String formatTime = DateUtils.reformat(dateTimes[0], "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                        if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                            tvType.setText("高空天气图(" + getTypeValue() + ")\n" + formatTime);
                        } else {
                            tvType.setText("高空天气图(" + getTypeValue() + ")" + formatTime);
                        }
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Cancelled calls return silently, so replacing a request or leaving the screen
                // shows no error toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Must run before initListener, which registers listeners on these views.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        hightTab = findViewById(R.id.high_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        tvType = findViewById(R.id.tv_type);
        tvTime1 = findViewById(R.id.tv_time1);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
    }

    private void initListener() {
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes the current header text along with the activity to the screenshot helper.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(NumberForecastHighActivity.this, tvType.getText().toString());
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer that holds the product radio group.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        hightTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // The checked button's tag is the product key sent to the server; choosing a
                // product triggers a full reload.
                RadioButton rb = findViewById(checkedId);
                highTag = (String) rb.getTag();
                requestData(typeArray[0], highTag, 0, 20);
            }
        });

        // The next arrow and menu button are hidden while the drawer is open and shown again when
        // it closes.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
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

        tvTime1.attachDataSource(Arrays.asList(time1));
        tvTime1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Ignored until the images of a list have loaded and the player exists.
                if (playerAssistor == null) {
                    return;
                }

                // Keeps the date from timeValue and changes only the hour; e.g. choosing 14 builds
                // the key with time 14:00:00.
                timePosition = time1[position];
                String dateTime = getTimeValue();
                tvTime1.setText(timePosition);
                String formatTime = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                    tvType.setText("高空天气图(" + getTypeValue() + ")\n" + formatTime);
                } else {
                    tvType.setText("高空天气图(" + getTypeValue() + ")" + formatTime);
                }
                // The header is updated even when no entry has that time; index stays unchanged on
                // a miss.
                if (Arrays.asList(dateTimes).contains(dateTime)) {
                    for (int i = 0; i < dateTimes.length; i++) {
                        if (dateTime.equals(dateTimes[i])) {
                            // Converts the list position to a frame; e.g. with 20 entries
                            // dateTimes[3] is frame 16.
                            index = dateTimes.length - 1 - i;
                            playerAssistor.slide(index);
                            return;
                        }
                    }
                } else {
                    ToastUtil.showToast("没有该时刻数据");
                }
            }
        });

        tvTimeDivider.attachDataSource(Arrays.asList(timeDivider));
        tvTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Only stores the step; it is read by the prev/next arrows.
                timeDividerPosition = timeDivider[position];
                tvTimeDivider.setText(timeDivider[position]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_next) {
            if (playerAssistor == null) {
                return;
            }
            Log.d(TAG, "iv_next: " + index);
            // Frame dateTimes.length - 1 shows dateTimes[0], so reaching it means the newest chart
            // is on screen.
            if (index >= dateTimes.length - 1) {
                index = dateTimes.length - 1;
                ToastUtil.showToast("已经是最新数据了");
                return;
            }
            String timeNext = timeValue.getText().toString();
            Log.d(TAG, "timeNext: " + timeNext);

            // Parses date and hour with pattern yyyy-MM-dd HH, adds the step in hours and formats
            // the result back; e.g. hour 20 with a 12-hour step gives hour 08 of the following
            // day.
            String nextDateTimeTemp = DateUtil.format("yyyy-MM-dd HH:mm:ss", DateUtil.calculateByHour(DateUtils.parseDate(timeNext + " " + timePosition, "yyyy-MM-dd HH"), Integer.parseInt(timeDividerPosition)));
            String nextDateTime = nextDateTimeTemp;
            // Offsets 11 to 13 are the hour and 0 to 10 the date in the yyyy-MM-dd HH:mm:ss
            // string.
            String hour = nextDateTime.substring(11, 13);
            timePosition = hour;
            tvTime1.setText(hour);
            timeValue.setText(nextDateTime.substring(0, 10));

            // The header and time fields move to the new time before it is known whether a chart
            // exists for it.
            String formatTime = DateUtils.reformat(nextDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                tvType.setText("高空天气图(" + getTypeValue() + ")\n" + formatTime);
            } else {
                tvType.setText("高空天气图(" + getTypeValue() + ")" + formatTime);
            }

            // On a match the frame advances by two for a 24-hour step and by one otherwise; e.g.
            // index 17 becomes 19 or 18.
            for (int i = 0; i < dateTimes.length; i++) {
                if (nextDateTime.equals(dateTimes[i])) {
                    if ("24".equals(tvTimeDivider.getText().toString())) {
                        index++;
                    }
                    playerAssistor.slide(++index);
                    return;
                }
            }
            // On a miss the frame still advances by one for 12- and 24-hour steps but not for 6,
            // while the date and hour fields keep the new time for the next step.
            if ("24".equals(tvTimeDivider.getText().toString()) || "12".equals(tvTimeDivider.getText().toString())) {
                index++;
            }
            ToastUtil.showToast("没有该时刻数据");
        } else if (id == R.id.iv_prev) {
            if (playerAssistor == null) {
                return;
            }
            Log.d(TAG, "iv_prev: " + index);

            // Same steps as the next branch with the step subtracted and the frame moved down
            // instead of up.
            String timePrev = timeValue.getText().toString();
            String prevDateTimeTemp = DateUtil.format("yyyy-MM-dd HH:mm:ss", DateUtil.calculateByHour(DateUtils.parseDate(timePrev + " " + timePosition, "yyyy-MM-dd HH"), -Integer.parseInt(timeDividerPosition)));
            String prevDateTime = prevDateTimeTemp;
            String hourPrev = prevDateTime.substring(11, 13);
            timePosition = hourPrev;
            tvTime1.setText(hourPrev);
            timeValue.setText(prevDateTime.substring(0, 10));

            String formatTimePrev = DateUtils.reformat(prevDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                tvType.setText("高空天气图(" + getTypeValue() + ")\n" + formatTimePrev);
            } else {
                tvType.setText("高空天气图(" + getTypeValue() + ")" + formatTimePrev);
            }
            // On a match the frame goes back by two for a 24-hour step and by one otherwise; e.g.
            // index 17 becomes 15 or 16.
            for (int i = 0; i < dateTimes.length; i++) {
                if (prevDateTime.equals(dateTimes[i])) {
                    if ("24".equals(tvTimeDivider.getText().toString())) {
                        index--;
                    }
                    playerAssistor.slide(--index);
                    return;
                }
            }
            // On a miss the frame goes back by one for 12- and 24-hour steps, and the time fields
            // keep the earlier time.
            if ("24".equals(tvTimeDivider.getText().toString()) || "12".equals(tvTimeDivider.getText().toString())) {
                index--;
            }
            ToastUtil.showToast("没有该时刻数据");
        } else if (id == R.id.time_value) {
            // The date dialog opens only once a player exists.
            if (playerAssistor == null) {
                return;
            }
            showTimeDialog();
        }
    }

    /**
     * Hands the current date text to the dialog under the key "dateTime"; the chosen date comes
     * back through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog numberForecastTimeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        numberForecastTimeDialog.setArguments(bundle);
        numberForecastTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Receives the date chosen in the dialog and keeps the current hour; the header always
     * changes, and the player moves only when dateTimes holds that exact key.
     */
    @Override
    public void getTimeData(String date) {
        Log.d(TAG, "getTimeData: " + date);
        timeValue.setText(date);
        String dateTime = date + " " + timePosition + ":00:00";
        String formatTime = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
            tvType.setText("高空天气图(" + getTypeValue() + ")\n" + formatTime);
        } else {
            tvType.setText("高空天气图(" + getTypeValue() + ")" + formatTime);
        }
        if (Arrays.asList(dateTimes).contains(dateTime)) {
            for (int i = 0; i < dateTimes.length; i++) {
                if (dateTime.equals(dateTimes[i])) {
                    // Same list-position-to-frame conversion as the hour spinner uses.
                    index = dateTimes.length - 1 - i;
                    playerAssistor.slide(index);
                    return;
                }
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Builds a key in the same yyyy-MM-dd HH:mm:ss shape as the entries' time strings, so lookups
     * in dateTimes are plain string equality.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending calls are cancelled so their callbacks do not run against a destroyed activity.
        if (callback != null) {
            callback.cancel();
        }
        if (listCall != null) {
            listCall.cancel();
        }
    }

    /**
     * Label of the checked product button used in the header; it relies on one button being
     * checked.
     */
    public String getTypeValue() {
        return ((RadioButton) findViewById(hightTab.getCheckedRadioButtonId())).getText().toString();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: ");
    }

    /**
     * Every callback is empty; showing frames is done by the playFrame override in requestData
     * instead.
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
        public void onFrame(int frame) {
        }

        @Override
        public void onSlide(int frame) {

        }
    }
}
