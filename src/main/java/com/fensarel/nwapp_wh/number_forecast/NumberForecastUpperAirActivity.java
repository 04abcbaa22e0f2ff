/*
 * Full-screen viewer of upper-air analysis charts for the level checked in rgLevel. Each level
 * change cancels the pending request, empties contentList and fetches that level's charts again. A
 * successful reply fills the list and shows frame 0. The prev and next buttons move index through
 * the list, and showFrame draws the chart at index, with the level's label and the chart time in
 * the title.
 */
package com.fensarel.nwapp_wh.number_forecast;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 高空形势 (subjective upper-air analysis): the analysis charts of the chosen level, newest first,
 * stepped back (prev) and forward (next) by analysis time.
 */
public class NumberForecastUpperAirActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sent with every request; the level comes from the tag of the checked radio button.
     */
    private static final String TYPE = "upper_air";
    private TextView tvType, timeValue;
    private PhotoView photoView;
    private RadioGroup rgLevel;
    private List<NumForecastResponse> contentList = new ArrayList<>();
    /**
     * Position in contentList of the chart shown; 0 is the newest.
     */
    private int index;
    /**
     * The pending request is kept so that a level change or onDestroy can cancel it before its
     * reply arrives.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_upper_air);
        tvType = findViewById(R.id.tv_type);
        timeValue = findViewById(R.id.time_value);
        photoView = findViewById(R.id.pv_photo_view);
        rgLevel = findViewById(R.id.rg_level);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_prev).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
        // A level change starts a fresh fetch; the first fetch below runs with the level that the
        // layout checks initially.
        rgLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                requestData();
            }
        });
        requestData();
    }

    private RadioButton checkedLevel() {
        // Needs a button to be checked: with none checked, the id is -1 and this returns null,
        // which requestData and showFrame then dereference.
        return findViewById(rgLevel.getCheckedRadioButtonId());
    }

    private void requestData() {
        // The pending reply for the previous level is cancelled, so it cannot add its charts to
        // the new level's list. A cancelled call ends in onFailure with isCanceled() true, which
        // is why that path stays silent.
        if (callback != null) {
            callback.cancel();
        }
        // Emptied before the reply comes, so prev and next do nothing until the new charts arrive.
        contentList.clear();
        photoView.setImageDrawable(null);
        callback = RetrofitUtil.getService(TileService.class).numberForecast(TYPE, (String) checkedLevel().getTag(), 0, 20);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null
                        && response.body().getContent().size() > 0) {
                    contentList.addAll(response.body().getContent());
                    // Each new list starts at the newest chart.
                    index = 0;
                    showFrame();
                } else {
                    // An empty or failed reply leaves contentList empty, so prev and next stay
                    // disabled until the next successful fetch.
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Only real failures show a toast; a cancellation from a new request or from
                // onDestroy stays silent.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("服务器无数据");
                }
            }
        });
    }

    private void showFrame() {
        NumForecastResponse frame = contentList.get(index);
        // dtStr is expected as yyyy-MM-dd HH:mm:ss and is shown to the hour in Chinese date form.
        String time = DateUtils.reformat(frame.getDtStr(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        timeValue.setText(time);
        tvType.setText("高空形势(" + checkedLevel().getText() + ")" + time);
        Glide.with(this).load(frame.getImageUrl()).into(photoView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (contentList.isEmpty()) {
            return;
        } else if (id == R.id.iv_prev) {
            // Older charts sit at higher indexes. With 5 charts, index 4 is the oldest, so prev
            // stops there with a toast.
            if (index >= contentList.size() - 1) {
                ToastUtil.showToast("已经是最早数据了");
                return;
            }
            index++;
            showFrame();
        } else if (id == R.id.iv_next) {
            // Index 0 is the newest chart, so next cannot go further.
            if (index == 0) {
                ToastUtil.showToast("已经是最新数据了");
                return;
            }
            index--;
            showFrame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled, so no reply reaches the views or Glide once the
        // activity is gone.
        if (callback != null) {
            callback.cancel();
        }
    }
}
