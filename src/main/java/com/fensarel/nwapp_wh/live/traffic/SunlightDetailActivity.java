/*
 * Shows sunshine-duration ("SSD") observations for one station over a date range, as a chart
 * fragment and a table the user can show or hide. initParms reads the station and its latest
 * observation time from the launching intent and derives a default 30-day range. initData puts
 * those values into the views and makes the first request. The search button checks the typed
 * range and then calls requestData again. requestData removes the old chart and starts an
 * asynchronous Retrofit call; a non-empty reply adds a new SunlightDetailFragment to fl_container
 * and rebuilds the table rows in reverse order, and the loading view shown before the call is
 * dismissed in onComplete.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.LivePeriodData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.SsdData;
import com.fensarel.nwapp_wh.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.fragment.SunlightDetailFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The station fields and default dates are set by initParms and read later by initData and by the
 * request callback, so they must be filled before the first requestData.
 */
public class SunlightDetailActivity extends BaseToolBarActivity {
    private static final String TAG =  "SunlightDetailActivity";
    private TextView tvSid;
    private EditText etStartTime;
    private EditText etEndTime;

    private Button btnSearch;
    private Button btnShowData;

    private TextView tvAnion;

    /**
     * Tracks whether btn_show_data last showed the table; it starts false, so the first press
     * shows the table.
     */
    private boolean isShowDetail = false;

    private SmartTable<SsdData> stTable;
    /**
     * The element code sent with every period request; it is never changed here.
     */
    private String dataType = "SSD";

    /**
     * Holds the "rz" column and is rebuilt on each non-empty reply.
     */
    private Column<Double> pm1Column;
    private FragmentManager fm;

    /**
     * The chart currently attached to fl_container, or null; only requestData and its callback
     * replace it.
     */
    private SunlightDetailFragment detailFragment;
    private String sid;
    private String name;
    /**
     * Defaults computed in initParms; they stay null when the intent has no extras.
     */
    private String endTime;
    private String startTime;

    private LoadingView loadingView;


    public SunlightDetailActivity() {
        super(R.layout.activity_sunlight_detail, R.string.title_activity_sunlight_detail);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Ids not listed here are left to super.onClick alone.
        switch (view.getId()) {
            case R.id.et_starttime:
                showTimeDialog(String.valueOf(etStartTime.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dataTime) {
                        etStartTime.setText(dataTime);
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(String.valueOf(etEndTime.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dataTime) {
                        etEndTime.setText(dataTime);
                    }
                });
                break;
            case R.id.btn_search:
                String st = etStartTime.getText().toString();
                String et = etEndTime.getText().toString();
                // Both dates are parsed at midnight, so the interval counts whole days between the
                // two typed days.
                int interval = DateUtils.calcDaysInterval(DateUtils.parseDate(st + " 00:00:00", "yyyy-MM-dd HH:mm:ss"),
                        DateUtils.parseDate(et + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                // compareTo orders fixed-width yyyy-MM-dd strings chronologically, and equal days
                // are rejected; a range 31 days long passes this order test but fails interval <=
                // 30.
                if (et.compareTo(st) > 0) {
                    if (interval <= 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }

                break;
            case R.id.btn_show_data:
                // Each press flips both the table's visibility and the flag, so the two stay in
                // step.
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
        }
    }

    /**
     * The field's current text is passed as the "dateTime" argument, and the listener writes the
     * picked value back into the same field.
     */
    public void showTimeDialog(String dateTime, ForecastTimeDialog.OnConfirmListener onConfirmListener) {
        ForecastTimeDialog forecastTimeDialog = new ForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", dateTime);
        forecastTimeDialog.setArguments(args);
        forecastTimeDialog.setConfirmListener(onConfirmListener);
        forecastTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        Bundle data = parms.getExtras();
        if (data != null) {
            ObserveData observeData = (ObserveData) data.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
            // The end date is the day of the latest observation, at minute precision, and the
            // start date is 30 days earlier, so the default range just fits the search limit.
            long outtime = DateUtils.parseLongDate((observeData.getSsdData()).getDatetime(), "yyyy-MM-dd HH:mm");
            endTime = DateUtils.format(outtime, "yyyy-MM-dd");
            startTime = DateUtils.format(DateUtils.addDays(outtime, -30), "yyyy-MM-dd");
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = findViewById(R.id.tv_sid);
        etStartTime = findViewById(R.id.et_starttime);
        etEndTime = findViewById(R.id.et_endtime);
        btnSearch = findViewById(R.id.btn_search);

        btnShowData = findViewById(R.id.btn_show_data);

        stTable = findViewById(R.id.st_table);

        tvAnion = findViewById(R.id.tv_anion);

        // The table is styled before any data is set, so the later setTableData calls use this
        // configuration.
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must exist before requestData, which first uses it to show the spinner.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:"+name+"  站号:"+sid);

        // The first load skips the 30-day check; the default range already meets it.
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        String s = etStartTime.getText().toString() + " 00:00:00";
        String e = etEndTime.getText().toString() + " 00:00:00";
        // Adding zero hours leaves the instant as it is; the parse-and-format round trip only
        // normalizes both bounds to a midnight "yyyy-MM-dd HH:mm:ss" string.
        String stTime = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss"), 0), "yyyy-MM-dd HH:mm:ss");
        String etTime = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(e, "yyyy-MM-dd HH:mm:ss"), 0), "yyyy-MM-dd HH:mm:ss");
        // Kept in a field so the asynchronous callback can start its own transaction later.
        fm = getSupportFragmentManager();
        FragmentTransaction ftn = fm.beginTransaction();
        // The old chart is removed as the search starts, so an empty or failed response leaves no
        // chart of another range.
        if (detailFragment != null) {
            ftn.remove(detailFragment);
            detailFragment = null;
        }
        ftn.commit();
        // Asynchronous: the method returns at once, and the callback runs when the reply arrives.
        RetrofitUtil.getService(TileService.class).getPeriodTimeData(sid, dataType, stTime, etTime).enqueue(new DefaultCallBack<LivePeriodData>() {
            @Override
            protected void onSuccess(LivePeriodData dataList) {
                List<SsdData> rzList = dataList.getSsdDataList();
                Log.d(TAG, "onSuccess: " + (rzList == null ? 0 : rzList.size()));
                // A null or empty list adds no chart and leaves the table with its previous rows.
                if (rzList != null && rzList.size() > 0) {
                    // A chart added by an earlier reply since this search started is removed here.
                    FragmentTransaction ftn = fm.beginTransaction();
                    if (detailFragment != null) {
                        ftn.remove(detailFragment);
                    }
                    // The chart gets a unit label, a title and the whole reply, not the reversed
                    // list.
                    detailFragment = new SunlightDetailFragment().newInstance(" "+"小时", "日照时数", dataList);
                    // commitAllowingStateLoss lets the add go through even if the reply arrives
                    // after the activity state was saved.
                    ftn.add(R.id.fl_container, detailFragment).commitAllowingStateLoss();

                    // 表格按倒序显示
                    List<SsdData> list = new ArrayList<>();
                    // Copies the rows in reverse, so a reply of [a, b, c] is shown as [c, b, a].
                    for (int i = rzList.size() - 1; i >= 0; i--) {
                        list.add(rzList.get(i));
                    }
                    // Fixed columns stay in place while the table scrolls sideways.
                    Column<String> sidColumn = new Column<>("站号", "sid");
                    sidColumn.setFixed(true);
                    Column<String> sidNameColumn = new Column<>("站名", "sidName");
                    // The cell value is ignored, so every row shows this activity's station name.
                    sidNameColumn.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            return name;
                        }
                    });
                    Column<String> datetimeColumn = new Column<>("观测时间", "datetime");
                    datetimeColumn.setFixed(true);
                    pm1Column = new Column<>("日照时数", "rz");
                    pm1Column.setFormat(new IFormat<Double>() {
                        @Override
                        public String format(Double aDouble) {
                            // Values at or above 99999 show as "-": 99999.0 gives "-" and 8.5
                            // gives "8.5".
                            return aDouble >= 99999 ? "-" : aDouble + "";
                        }
                    });

                    // The empty title is never drawn, because configTable hides the table title.
                    TableData<SsdData> tableData = new TableData<>("", list, sidColumn, sidNameColumn, datetimeColumn, pm1Column);
                    stTable.setTableData(tableData);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Dismissed after the base completion handling.
                loadingView.dismiss();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);

        tvAnion.setSelected(true);
        // cbCheck comes from the base class; checking it shows ll_panel, and unchecking removes it
        // from the layout with GONE.
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });
    }

    // 设置表格样式
    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        //不显示横向序号
        config.setShowXSequence(false);
        //不显示竖向序号
        config.setShowYSequence(false);
        //列标题字体样式
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        //内容字体样式
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        //最上面的标题，就是第一行，一般情况下用不到
        config.setShowTableTitle(false);
        //设置列标题的上下padding
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        //设置列标题背景
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

}
