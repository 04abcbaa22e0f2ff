/*
 * Fullscreen screen that fetches a page of forecast image records from TileService and plays them
 * frame by frame in a zoomable PhotoView. onCreate puts today's date in the field and calls
 * requestData. Its response handler keeps the records in contentList and builds one time radio
 * button for each record that shares the first record's date-time, then calls searchData.
 * searchData loads those images through Glide into the shared bitmaps array, and once every slot
 * is filled it builds a PlayerAssistor that draws frames. The type tabs, area spinner and date
 * dialog change element or the date and fetch again, while prev/next move index by checking time
 * buttons, whose listener slides the player.
 */
package com.fensarel.nwapp_wh.forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.live.LivePictureResponse;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CjlyMetroForecastActivity extends AppCompatActivity implements
        View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    /**
     * 23 characters long, within the tag length limit older Android versions enforce.
     */
    private static final String TAG = "CjlyMetroForecastActivi";
    /**
     * Hour part used by getTimeData to build "date HH:00:00"; searchData overwrites it with the
     * first two characters of the loaded time part.
     */
    private String timePosition = "08";
    /**
     * Code sent to the service: "ration" selects the livePictureImage endpoint, and anything else,
     * such as "18" from "18区", selects getDayImgs for the chosen day.
     */
    private String element = "18";
    /**
     * Product type passed unchanged to both endpoints.
     */
    private String type = "cjlypng";
    /**
     * Selected frame, set from the checked time button's id and clamped by prev/next to the
     * group's child range.
     */
    private int index = 0;
    private RadioGroup rgTimesTab;
    private PlayerAssistor playerAssistor;
    /**
     * One slot per frame of the current batch, or null when cleared; Glide callbacks compare this
     * reference to tell whether their batch is still current.
     */
    private Bitmap[] bitmaps;
    private RadioGroup rgTypeTab;
    private LinearLayout llRainArea;
    /**
     * Records from the latest non-empty response; searchData filters them by date-time, so it must
     * not run before the first successful response.
     */
    private List<LivePictureResponse> contentList;
    private NiceSpinner spArea;
    private NiceSpinner spDivider;
    /**
     * Glide targets of the current batch, kept so cancelling the progress dialog can clear them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private ProgressDialog dialog;
    /**
     * Each label loses its last character to become element, e.g. "39区" gives "39"; the spinner
     * adapter uses this array, so positions line up.
     */
    private String[] areaArr = {"18区","39区","56区"};
    /**
     * Only option for the time divider spinner, whose selection listener does nothing.
     */
    private String[] timeDividerArr = {"08"};
    /**
     * Latest request, kept so the progress dialog's cancel can abort it.
     */
    private Call<PageResult<LivePictureResponse>> callback;

    private ImageView ivBack;
    private ImageView ivDownload;
    private EditText etTimeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initView must run before setListener, which attaches listeners to the views it finds.
        setContentView(R.layout.activity_cjly_metro_forecast);
        initView();
        setListener();
        // The date must be in the field before requestData, because its non-"ration" branch sends
        // the field's text as the day.
        String timeValue = DateUtils.formatNow("yyyy-MM-dd");
        etTimeValue.setText(timeValue);
        requestData(type, element,0,100);
    }

    /**
     * Wires the buttons to onClick; the type tabs and area spinner each recompute element and
     * fetch again with page 0 and size 100.
     */
    private void setListener() {
        ivBack.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        etTimeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        rgTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                String title = rb.getText().toString();
                // The rain tab takes element from its button tag; every other tab strips the last
                // character of the spinner's current text, e.g. "56区" gives "56". INVISIBLE keeps
                // the area row's space in the layout.
                if (checkedId == R.id.rb_rain) {
                    //隐藏查找
                    llRainArea.setVisibility(View.INVISIBLE);
                    element = (String) rb.getTag();
                }else{
                    //显示查找
                    llRainArea.setVisibility(View.VISIBLE);
                    String area = spArea.getText().toString();
                    element = area.substring(0,area.length()-1);
                }
                requestData(type, element,0,100);
            }
        });
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes areaArr directly, because the spinner's adapter was built
                // from that same array.
                String area = areaArr[position];
                element = area.substring(0,area.length()-1);
                requestData(type, element,0,100);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting a time divider changes nothing, since there is only one option.
        spDivider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Finds every view and binds both spinners to their arrays with the spinner_layout row; the
     * time tab group starts as laid out and is refilled on each response.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivDownload = findViewById(R.id.iv_download);
        rgTypeTab = findViewById(R.id.rg_type);
        etTimeValue = findViewById(R.id.et_time_value);
        llRainArea = findViewById(R.id.ll_rain_area);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        photoView = findViewById(R.id.pv_photo_view);
        spArea = findViewById(R.id.sp_rain_area);
        spDivider = findViewById(R.id.sp_time_divider);
        //设置样式
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_layout ,timeDividerArr);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.layout.spinner_layout ,areaArr);
        spDivider.setAdapter(adapter);
        spArea.setAdapter(adapter2);
        //字体颜色
        spDivider.setTextColor(getResources().getColor(R.color.white));
        spArea.setTextColor(getResources().getColor(R.color.white));
        rgTimesTab = (RadioGroup) findViewById(R.id.rg_time_tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The screenshot name is the type tab label followed by the checked time label;
            // nothing is saved while no time button is checked, e.g. before the first response.
            case R.id.iv_download:
                RadioButton rb = findViewById(rgTypeTab.getCheckedRadioButtonId());
                RadioButton rbTime = findViewById(rgTimesTab.getCheckedRadioButtonId());
                if (rbTime == null) break;
                MyCollectionUtil.takeScreenShot(this, rb.getText().toString() + rbTime.getText().toString());
                break;
            case R.id.et_time_value:
                showTimeDialog();
                break;
            // Prev/next act only once a player exists, that is after a batch has fully loaded.
            case R.id.iv_next:
                if (playerAssistor != null) {
                    // At the last child, e.g. index 4 of 5 buttons, a toast naming that button's
                    // hour is shown and index stays put.
                    if (index >= rgTimesTab.getChildCount() - 1) {
                        index = rgTimesTab.getChildCount() - 1;
                        RadioButton radioButton = ((RadioButton) rgTimesTab.getChildAt(index));
                        ToastUtil.showToast("最长预报" + radioButton.getText().toString() + "小时资料");
                        return;
                    }
                    ++index;
                    RadioButton radioButton = ((RadioButton) rgTimesTab.getChildAt(index));
                    // Checking the button fires the group listener, which reassigns index from the
                    // button id and slides the player.
                    radioButton.setChecked(true);
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor != null) {
                    // At the first child a toast names its hour and nothing moves.
                    if (index <= 0) {
                        index = 0;
                        RadioButton radioButton = ((RadioButton) rgTimesTab.getChildAt(index));
                        ToastUtil.showToast("最短预报" + radioButton.getText().toString() + "小时资料");
                        return;
                    }
                    --index;
                    RadioButton radioButton = ((RadioButton) rgTimesTab.getChildAt(index));
                    radioButton.setChecked(true);
                }
                break;
        }
    }


    @Override
    public void getTimeData(String time) {
        etTimeValue.setText("" + time);
        String timeValue = time + " " + timePosition + ":00:00";
        // For "ration" the already fetched records are filtered locally by the full date-time;
        // otherwise the day is fetched again, reading the date just written to the field.
        if (element.equals("ration")) {
            searchData(timeValue);
        } else {
            requestData(type,element,0,100);
        }

    }

    /**
     * Nulling bitmaps first makes any Glide callback from the previous batch fail its identity
     * check and drop its image.
     */
    private void requestData(String type,String code,int pageNum,int pageSize) {
        //清空图片
        this.bitmaps = null;

        TileService service = RetrofitUtil.getService(TileService.class);
        if("ration".equals(code)){
            // The "ration" endpoint takes no date; the day endpoint sends the field's current
            // text.
            callback = service.livePictureImage(type,code,pageNum,pageSize);
        }else{
            callback = service.getDayImgs(type,code,etTimeValue.getText().toString(),pageNum,pageSize);
        }
        // The call is kept in callback before enqueueing, so a later cancel reaches it.
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<LivePictureResponse> result = response.body();
                    if (result.getContent() != null && result.getContent().size() > 0) {
                        contentList = result.getContent();
                        // The first record's date-time picks which records become time buttons;
                        // records with any other date-time are skipped.
                        String dateTime = result.getContent().get(0).getDtStr();
                        rgTimesTab.removeAllViews();
                        for (int i = 0; i < contentList.size(); i++) {
                            if (dateTime.equals(contentList.get(i).getDtStr())) {
                                String tag = contentList.get(i).getFileName();
                                String s = "";
                                if (tag.contains(".")) {
                                    // The label is the text between the first and last dot of the
                                    // file name, e.g. "x.12.png" gives "12"; a name without a dot
                                    // gets an empty label.
                                    s = tag.substring(tag.indexOf(".") + 1, tag.lastIndexOf("."));
                                }
                                RadioButton rb = (RadioButton) View.inflate(CjlyMetroForecastActivity.this, R.layout.cjly_time_radiobutton, null);
                                rb.setText(s);
                                rb.setTag(s);
                                // The id is the record's position in contentList, which the group
                                // listener uses as the frame index; the first record starts
                                // checked.
                                rb.setId(i);
                                if (i == 0)
                                    rb.setChecked(true);
                                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(10,0,0,0);
                                rgTimesTab.addView(rb, layoutParams);
                            }
                        }

                        // Attached after the buttons are added, so the listener from this batch
                        // drives the player from then on.
                        rgTimesTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                index = checkedId;
                                if (playerAssistor != null)
                                    playerAssistor.slide(index);
                            }
                        });

                        // Loads the images for the same date-time that the buttons were built
                        // from.
                        searchData(dateTime);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Counts the records matching dateTime, shows a cancelable spinner, and starts one Glide load
     * per match into a fresh bitmaps array, keeping records in list order.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        int count = 0;
        // A new batch always starts at frame 0.
        index = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                count++;
            }
        }
        // A date-time with no records ends here, with a toast and without touching the dialog or
        // bitmaps.
        if (count == 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        // 创建一个进度条对话框
        if(dialog == null)
            dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("数据加载中...");
        // Cancelling clears the pending Glide targets, aborts the request and nulls bitmaps, so
        // loads that still arrive are ignored.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (targets != null)
                    for (SimpleTarget target : targets)
                        Glide.with(CjlyMetroForecastActivity.this).clear(target);
                if(callback != null)
                    callback.cancel();
                bitmaps = null;
            }
        });
        dialog.show();

        targets = new ArrayList<>();
        // Sized to the match count, e.g. 3 matching records give slots 0 to 2.
        bitmaps = new Bitmap[count];
        // Each callback keeps this exact array; if requestData, a new searchData or cancel
        // replaces bitmaps, the reference check fails.
        final Bitmap[] loadBitmaps = bitmaps;
        // Counts only matching records, so each target writes to the next free slot in list order.
        int positon = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                String tag = contentList.get(i).getFileName();
                String s = "";
                if (tag.contains(".")) {
                    s = tag.substring(tag.indexOf(".") + 1, tag.lastIndexOf("."));
                }
                final int finalPosition = positon;
                final int finalCount = count;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(contentList.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // 加载已被取消 (bitmaps null), or a newer batch has replaced bitmaps
                                if (bitmaps != loadBitmaps) return;
                                // Images may arrive in any order; each fills its own slot, and the
                                // player is built only when the last empty slot is filled.
                                bitmaps[finalPosition] = resource;
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // The option holds the frame count and turns off autostart
                                        // and looping, so playback waits for prev/next or button
                                        // taps.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalCount);
                                        option.setAutoStart(false);
                                        option.setLoop(false);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int position) {
                                                // Positions at or beyond the frame count stop the
                                                // player; negative positions, a cleared array or a
                                                // missing frame draw nothing.
                                                if (position >= finalCount) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (position < 0 || bitmaps == null) return;
                                                    Bitmap bitmap = bitmaps[position];
                                                    if (bitmap == null) return;

                                                    //保持上次图片的缩放值和位置
                                                    Matrix matrix = new Matrix();
                                                    // The current zoom matrix is read before
                                                    // setImageBitmap, which resets the view's zoom, and
                                                    // is then reapplied to the new frame.
                                                    photoView.getSuppMatrix(matrix);
                                                    photoView.setImageBitmap(bitmap);
                                                    photoView.setDisplayMatrix(matrix);
                                                }


                                            }
                                        };

                                        playerAssistor.first();
                                    } catch (Exception e) {
                                        // A failure here is only printed; the dialog is already
                                        // dismissed and playerAssistor may remain from an earlier
                                        // batch.
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // Reports true only when no slot from 0 to finalCount-1 is null; it
                            // scans the whole array on each arrival.
                            private boolean loadAll() {
                                boolean allLoaded = true;
                                for (int i = 0; i < finalCount; i++) {
                                    if (bitmaps[i] == null) {
                                        allLoaded = false;
                                        break;
                                    }
                                }
                                return allLoaded;
                            }
                        });
                targets.add(target);
                positon++;
            }
        }
        // Expects "date time" separated by a space, e.g. "yyyy-MM-dd 14:00:00" puts "yyyy-MM-dd"
        // in the field and sets timePosition to "14".
        String[] times = dateTime.split(" ");
        etTimeValue.setText(times[0]);
        Log.d(TAG, "timeValue: " + times[0]);
        timePosition = times[1].substring(0, 2);
    }

    /**
     * Every callback is empty; frames are drawn by the playFrame override instead.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onFrame(final int position) {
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
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onSlide(final int position) {
        }
    }

    /**
     * Passes the field's current date to NumberForecastTimeDialog under "dateTime"; the picked
     * date comes back through getTimeData.
     */
    public void showTimeDialog(){
        NumberForecastTimeDialog fragment = new NumberForecastTimeDialog();

        // 使用Bundle传值
        Bundle bundle = new Bundle();
        bundle.putString("dateTime",etTimeValue.getText().toString());
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(),"editTimeDialog");
    }
}
