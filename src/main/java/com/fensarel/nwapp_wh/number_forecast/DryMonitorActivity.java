/*
 * Shows the drought-monitoring picture for one day; the text of tvTime is the only record of which
 * day that is. The prev and next arrows and the date dialog each rewrite that text and then call
 * requestData. requestData reads the text back, requests that day's drought pictures and loads the
 * first one into ivDrought with Glide. The next arrow stops at today; the prev arrow has no lower
 * limit.
 */
package com.fensarel.nwapp_wh.number_forecast;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;

/**
 * 干旱监测: the drought monitoring picture of one day (today at first), stepped a day back or
 * forward (not past today) or picked with the date dialog.
 */
public class DryMonitorActivity extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), added to or taken from the parsed label date.
     */
    private static final long DAY = 86400000L;
    private TextView tvTime;
    private ImageView ivDrought;

    public DryMonitorActivity() {
        super(R.layout.activity_dry_monitor, R.string.title_activity_dry_monitor);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTime = findViewById(R.id.tv_time);
        ivDrought = findViewById(R.id.iv_drought);
        tvTime.setText(DateUtils.formatNow("yyyy-MM-dd"));
        tvTime.setOnClickListener(this);
        findViewById(R.id.iv_prev).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        // The day is parsed back from the label on every click, so whatever the label holds,
        // including a date set by the dialog, is the starting point.
        long day = DateUtils.parseLongDate(tvTime.getText().toString(), "yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.iv_prev:
                tvTime.setText(DateUtils.format(day - DAY, "yyyy-MM-dd"));
                requestData();
                break;
            case R.id.iv_next:
                // When today is shown, today plus one day lies in the future, so the toast appears
                // and neither the label nor the picture changes.
                if (day + DAY > System.currentTimeMillis()) {
                    showToast("已是最新数据!");
                    return;
                }
                tvTime.setText(DateUtils.format(day + DAY, "yyyy-MM-dd"));
                requestData();
                break;
            case R.id.tv_time:
                // The dialog gets the shown date under "dateTime" and returns the chosen date
                // through getTimeData.
                NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
                Bundle arguments = new Bundle();
                arguments.putString("dateTime", tvTime.getText().toString());
                dialog.setArguments(arguments);
                dialog.show(getSupportFragmentManager(), "editTimeDialog");
                break;
        }
    }

    /**
     * The string from the dialog becomes the label as it is. It must be in yyyy-MM-dd, because
     * onClick parses the label with that pattern.
     */
    @Override
    public void getTimeData(String datetime) {
        tvTime.setText(datetime);
        requestData();
    }

    private void requestData() {
        final String day = tvTime.getText().toString();
        Services.getDocumentService().getLivePictureDayImg(day, "monitor", 0, 1, "drought")
                .enqueue(new DefaultCallBack<PageResult<Product>>() {
                    @Override
                    protected void onSuccess(PageResult<Product> result) {
                        // day is the label captured when the request was sent. A late reply for a
                        // date the user has since left is dropped, and Glide is not started on a
                        // destroyed activity.
                        if (!day.equals(tvTime.getText().toString()) || isDestroyed()) return;
                        if (result != null && result.getContent() != null && result.getContent().size() > 0) {
                            ivDrought.setVisibility(View.VISIBLE);
                            Glide.with(DryMonitorActivity.this).load(result.getContent().get(0).getImageUrl()).into(ivDrought);
                        } else {
                            // INVISIBLE rather than GONE, so the empty picture area keeps its
                            // space in the layout.
                            ivDrought.setVisibility(View.INVISIBLE);
                            showToast("暂无数据");
                        }
                    }
                });
    }
}
