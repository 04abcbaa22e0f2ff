/*
 * Shows one device's readings for a chosen time window, as a line chart plus a sentence of
 * lightning statistics. The device arrives as the "surfData" extra. initParms derives sid, name
 * and a default window from it, initView binds the views, and initData copies those fields into
 * the views, so it depends on both having run first. requestData then starts two independent
 * network calls: one replaces the fragment in fl_container with a chart, the other writes the
 * summary into tvThunderDesc. The Search button re-runs requestData after checking the window, and
 * tapping either time field opens a picker that only rewrites that field.
 */
package com.fensarel.nwapp_wh.virus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.ThunderIntenseData;
import com.fensarel.nwapp_wh.bean.live.ThunderStatisBean;
import com.fensarel.nwapp_wh.bean.live.ThunderStatisInfo;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.Date;

public class EfDeviceDetailActivity extends BaseToolBarActivity {
    private static final String TAG = "EfDeviceDetailAct";

    private TextView tvSid;
    private EditText etStartTime, etEndTime;
    private Button btnSearch;
    private TextView tvThunderDesc;

    private FragmentManager fm;
    private LoadingView loadingView;
    private String startTime, endTime;
    private String sid, name;

    /**
     * Starts as an empty string. initParms overwrites it with the "hourType" extra, which is null
     * if the extra is absent, and here it is only logged.
     */
    private String hourType = "";


    public EfDeviceDetailActivity() {
        super(R.layout.activity_device_detail, R.string.title_device_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // With no extras, sid, name, startTime and endTime all stay null, and initData writes
        // those nulls into the views.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            EfDeviceBean surfData = (EfDeviceBean) bundle.getSerializable("surfData");
            hourType = (String) bundle.get("hourType");

            // surfData is read without a null check, so any bundle that reaches here must carry
            // it.
            sid = surfData.getNum();
            name = surfData.getDevicename();

            long sendtime = surfData.getLaststatustime();
            // A last status time of 0 is treated as unknown, and the window ends at the current
            // time instead.
            if (sendtime == 0) {
                sendtime = System.currentTimeMillis();
            }

            // The default window is six hours ending at sendtime, at minute precision. An end of
            // 14:30 gives a start of 08:30.
            endTime = DateUtils.format(sendtime, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.format(DateUtils.addHours(sendtime, -6), "yyyy-MM-dd HH:mm");

            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
            Log.d(TAG, "hourType: " + hourType);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = findViewById(R.id.tv_sid);
        etStartTime = findViewById(R.id.et_starttime);
        etEndTime = findViewById(R.id.et_endtime);
        btnSearch = findViewById(R.id.btn_search);

        tvThunderDesc = findViewById(R.id.tv_thunder_desc);
    }

    @Override
    protected void initData() {
        super.initData();
        loadingView = new LoadingView(this);

        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        // fm is set only here, and requestData uses it, so requestData must not run before
        // initData.
        fm = getSupportFragmentManager();

        // The first query runs automatically with the default window, without a Search tap.
        requestData();
    }

    /**
     * 请求气象数据
     */
    private void requestData() {
        // Only the chart call's onComplete dismisses this, so the description request neither
        // shows nor hides the loading view.
        loadingView.showLoading();
        // The fields hold "yyyy-MM-dd HH:mm", so ":00" is appended to match the seconds pattern.
        // For example "08:30" becomes "08:30:00" before parsing to epoch millis.
        String starttime = etStartTime.getText().toString() + ":00";
        String endtime = etEndTime.getText().toString() + ":00";

        final long s = DateUtils.parseLongDate(starttime, "yyyy-MM-dd HH:mm:ss");
        final long e = DateUtils.parseLongDate(endtime, "yyyy-MM-dd HH:mm:ss");
        // The transaction is begun now but committed in the callback. commitAllowingStateLoss lets
        // that later commit go through even if the activity state has already been saved.
        final FragmentTransaction transaction = fm.beginTransaction();

        RetrofitUtil.getService(MonitorService.class).getEfDeviceDetail(sid, "" + s, "" + e).enqueue(new DefaultCallBack<EfDeviceDetailData>() {
            @Override
            protected void onSuccess(EfDeviceDetailData surfPeriodData) {
                // A null body leaves whatever fragment is already in fl_container unchanged.
                if (surfPeriodData != null) {
                    EfDeviceDetailFragment periodFragment = new EfDeviceDetailFragment();
                    // newInstance is static, so its result replaces the object built on the line
                    // above. The unit "kv/m" and the label travel as fragment arguments.
                    periodFragment = periodFragment.newInstance("kv/m", "强度", surfPeriodData);
                    transaction.replace(R.id.fl_container, periodFragment).commitAllowingStateLoss();
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });

        // 获取闪电描述
        requestThunderDesc();
    }

    /**
     * 请求闪电描述
     */
    private void requestThunderDesc() {
        // The window is re-read from the fields, so edits made through the pickers apply to this
        // call too.
        String starttime = etStartTime.getText().toString() + ":00";
        String endtime = etEndTime.getText().toString() + ":00";

        final long s = DateUtils.parseLongDate(starttime, "yyyy-MM-dd HH:mm:ss");
        final long e = DateUtils.parseLongDate(endtime, "yyyy-MM-dd HH:mm:ss");

        RetrofitUtil.getService(MonitorService.class).getStastical(sid, "" + s, "" + e).enqueue(new DefaultCallBack<ThunderStatisInfo>() {
            @Override
            protected void onSuccess(ThunderStatisInfo thunderStatisInfo) {

                if (thunderStatisInfo != null) {
                    ThunderStatisBean result = thunderStatisInfo.getResult();
                    int totle = result.getTotle();
                    int ic = result.getIc();
                    int cg = result.getCg();
                    String ic_height_max = result.getIc_height_max();
                    String ic_height_min = result.getIc_height_min();
                    String ic_height_average = result.getIc_height_average();

                    // Heights arrive as strings. Empty values or any containing "Infinity" become
                    // "0" for max and min, and an empty or "0.0" average also becomes "0", so
                    // missing statistics read as zero.
                    if (TextUtils.isEmpty(ic_height_max) || ic_height_max.indexOf("Infinity") != -1) {
                        ic_height_max = "0";
                    }
                    if (TextUtils.isEmpty(ic_height_min) || ic_height_min.indexOf("Infinity") != -1) {
                        ic_height_min = "0";
                    }
                    if (TextUtils.isEmpty(ic_height_average) || ic_height_average.equals("0.0")) {
                        ic_height_average = "0";
                    }

                    // The three counts and three heights are joined into one sentence about
                    // flashes within 15 km, with heights in km.
                    tvThunderDesc.setText("该电场仪15公里范围内总闪" + totle + "次,其中云闪"
                            + ic + "次,云地闪" + cg + "次,云闪最大高度" + ic_height_max +
                            "公里,最小高度" + ic_height_min + "公里,"
                            + "平均高度" + ic_height_average + "公里");
                }
            }
        });
    }

    /**
     * 请求闪电强度折柱图数据
     */
    private void requestBarData() {
        loadingView.showLoading();
        String starttime = etStartTime.getText().toString() + ":00";
        String endtime = etEndTime.getText().toString() + ":00";
        final long s = DateUtils.parseLongDate(starttime, "yyyy-MM-dd HH:mm:ss");
        final long e = DateUtils.parseLongDate(endtime, "yyyy-MM-dd HH:mm:ss");

        final FragmentTransaction transaction = fm.beginTransaction();

        RetrofitUtil.getService(MonitorService.class).getEfDeviceTdliDetail(sid, "" + s, "" + e).enqueue(new DefaultCallBack<ThunderIntenseData>() {
            @Override
            protected void onSuccess(ThunderIntenseData intense) {
                if (intense != null) {
                    ThunderIntenseFragment thunderIntenseFragment = new ThunderIntenseFragment();
                    thunderIntenseFragment = thunderIntenseFragment.newInstance("KA", "强度", intense);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The activity is the click listener for all three views, and onClick dispatches on the
        // view id.
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                // The raw strings are compared because the fixed-width "yyyy-MM-dd HH:mm" format
                // sorts the same as time. For example "… 09:00" is greater than "… 08:00", and
                // equal strings fail the check.
                String starttime = etStartTime.getText().toString();
                String endtime = etEndTime.getText().toString();
                Date start = DateUtils.parseDate(starttime, "yyyy-MM-dd HH:mm");
                Date end = DateUtils.parseDate(endtime, "yyyy-MM-dd HH:mm");
                // A search runs only when the end is strictly later and calcDaysInterval reports
                // fewer than 3; otherwise a toast names the rule that failed.
                int interval = DateUtils.calcDaysInterval(start, end);
                if (endtime.compareTo(starttime) > 0) {
                    if (interval < 3) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过3天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }

                break;

            case R.id.et_starttime:
                // The picker opens on the field's current value. Confirming only rewrites the
                // field, so the user must still tap Search.
                String startTimeStr = String.valueOf(etStartTime.getText());
                showTimeDialog(startTimeStr, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millis) {
                        etStartTime.setText(DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;

            case R.id.et_endtime:
                String endTimeStr = String.valueOf(etEndTime.getText());
                showTimeDialog(endTimeStr, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millis) {
                        etEndTime.setText(DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
        }
    }

    /**
     * Parses the minute-precision text to millis, passes it as the "dateTime" argument, and hands
     * the chosen millis to confirmListener.
     */
    public void showTimeDialog(String dateTime, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog editTimeDialom = new AutoStationTimeDialog();
        long lShiftTime = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", lShiftTime);
        editTimeDialom.setArguments(bundle);
        editTimeDialom.setConfirmListener(confirmListener);
        editTimeDialom.show(getSupportFragmentManager(), "editTimeDialog");
    }
}
