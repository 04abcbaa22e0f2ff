/*
 * Shows one station's traffic weather history over a chosen time span, as three chart fragments
 * (visibility, road temperature, wind) and a zoomable table. initParms reads the station and
 * hourType from the intent extras and builds a default window ending 8 hours after the station's
 * datetime. initData puts the times in the edit fields and starts requestData, which needs the
 * loadingView and fm set just before it. requestData turns the entered local times into UTC
 * bounds, drops the old fragments and fetches new data; its callback then builds the three
 * fragments and the table columns. selectIndex links the tab clicks, the saved instance state and
 * the callback's choice of which fragment goes into fl_container.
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
import android.widget.FrameLayout;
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
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodEntity;
import com.fensarel.nwapp_wh.bean.live.TrafficSingleData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.fragment.TrafficDetailFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.List;

public class TrafficDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "TrafficDetailActivity";
    private TextView tvSid,tvTempTab,tvWindTab,tvVisTab;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch,btnShowData;
    private FrameLayout flContainer;
    /**
     * Tab choice: 1 visibility, 2 road temperature, 3 wind. The default 0 acts like 1. A restored
     * -1 selects no tab in setListener and shows the wind fragment in the callback.
     */
    private int selectIndex;
    private String sid;
    private TrafficDetailFragment visFragment;
    private TrafficDetailFragment tempFragment;
    private TrafficDetailFragment windFragment;
    private String name;
    private String startTime;
    private String endTime;
    private FragmentManager fm;
    /**
     * Last non-null response; the same object is handed to all three fragments.
     */
    private TrafficPeriodData trafficPeriodData;
    private LoadingView loadingView;
    private SmartTable<TrafficPeriodEntity> stTable;
    /**
     * Read from the "hourType" extra and passed unchanged as a request parameter.
     */
    private String hourType = "";
    private Column<Double> visColumn;
    private Column<Double> tempColumn;
    private Column<Double> windColumn;
    /**
     * Starts false, so the first tap on btn_show_data makes the table visible.
     */
    private boolean isShowDetail;

    public TrafficDetailActivity() {
        super(R.layout.activity_traffic_detail, R.string.title_traffic_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle e = intent.getExtras();
        if (e != null) {
            TrafficSingleData stationInfo = (TrafficSingleData) e.getSerializable("surfData");
            hourType = (String) e.get("hourType");
            sid = stationInfo.getSid();
            name = stationInfo.getName();
            String bjTime = stationInfo.getDatetime();
            // The datetime is parsed with minute precision and shifted forward 8 hours to give the
            // end time, and the start is one day earlier. For example, 02:00 gives an end of 10:00
            // and a start of 10:00 on the day before.
            long longBjTime = DateUtils.addHours(DateUtils.parseLongDate(bjTime, "yyyy-MM-dd HH:mm"), 8);
            endTime = DateUtils.format(longBjTime, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.format(DateUtils.addDays(longBjTime, -1), "yyyy-MM-dd HH:mm");
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
            Log.d(TAG, "hourType: " + hourType);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records which tab is highlighted as 1, 2 or 3, or -1 if none is, for initView to read
        // back into selectIndex.
        outState.putInt("selectIndex", tvVisTab.isSelected() ? 1
                : tvTempTab.isSelected() ? 2 : tvWindTab.isSelected()? 3 : -1);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnShowData = (Button) findViewById(R.id.btn_show_data);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        tvWindTab = (TextView) findViewById(R.id.tv_wind_tab);
        tvTempTab = (TextView) findViewById(R.id.tv_temp_tab);
        tvVisTab = (TextView) findViewById(R.id.tv_vis_tab);
        stTable = (SmartTable<TrafficPeriodEntity>) findViewById(R.id.st_table);
        // cbCheck comes from the base class; here it shows or hides ll_panel.
        cbCheck.setVisibility(View.VISIBLE);
        // Only on recreation; on a fresh start selectIndex stays 0, which selects visibility.
        if (savedInstanceState != null) {
            selectIndex = savedInstanceState.getInt("selectIndex");
        }
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        fm = getSupportFragmentManager();
        requestData();
    }

    /**
     * The edit fields hold "yyyy-MM-dd HH:mm", so ":00" is added for the seconds pattern and 8
     * hours are subtracted to get UTC bounds. For example, a field reading 18:00 is sent as
     * 10:00:00.
     */
    private void requestData() {
        loadingView.showLoading();
        String start = etStartTime.getText().toString() + ":00";
        String end = etEndTime.getText().toString() + ":00";
        String startUTC = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(start,
                "yyyy-MM-dd HH:mm:ss"), -8),
                "yyyy-MM-dd HH:mm:ss");
        String endUTC = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(end,
                "yyyy-MM-dd HH:mm:ss"), -8),
                "yyyy-MM-dd HH:mm:ss");
        // The old fragments are removed as the search starts, so a null, empty or failed result
        // leaves no chart of another range, and the tabs have none to show until new data arrives.
        final FragmentTransaction ft = fm.beginTransaction();
        if (visFragment != null) {
            ft.remove(visFragment);
        }
        if (tempFragment != null) {
            ft.remove(tempFragment);
        }
        if (windFragment != null) {
            ft.remove(windFragment);
        }
        ft.commit();
        // With the fields null, a tab click skips its replace until the response has built new
        // fragments.
        visFragment = tempFragment = windFragment = null;
        // Sends the station id, an empty second argument, hourType and the two UTC bounds; the
        // loading view stays up until onComplete.
        RetrofitUtil.getService(TileService.class).getTrafficDetailData(sid, "", hourType, startUTC, endUTC)
                .enqueue(new DefaultCallBack<TrafficPeriodData>() {
                    @Override
                    protected void onSuccess(TrafficPeriodData response) {
                        // On a null response or an empty list, no fragment is added and the table
                        // keeps whatever data it had before.
                        if (null != response) {
                            trafficPeriodData = response;
                            List<TrafficPeriodEntity> trafficPeriods = trafficPeriodData.getDataList();
                            if (trafficPeriods != null && trafficPeriods.size() > 0) {
                                // The three fragments share one data object and differ only in the
                                // unit and label passed in.
                                visFragment = TrafficDetailFragment.newInstance("KM", "能见度", trafficPeriodData);
                                tempFragment = TrafficDetailFragment.newInstance("℃", "路面温度", trafficPeriodData);
                                windFragment = TrafficDetailFragment.newInstance("m/s", "2分钟平均风速",
                                        trafficPeriodData);
                                // commitAllowingStateLoss lets this commit go through even if the
                                // activity state was already saved before the response arrived.
                                if (selectIndex == 0 || selectIndex == 1) {
                                    fm.beginTransaction().replace(R.id.fl_container, visFragment).commitAllowingStateLoss();
                                } else if (selectIndex == 2) {
                                    fm.beginTransaction().replace(R.id.fl_container, tempFragment).commitAllowingStateLoss();
                                } else {
                                    fm.beginTransaction().replace(R.id.fl_container, windFragment).commitAllowingStateLoss();
                                }
                                // Marked fixed in SmartTable so the station id column stays in
                                // place while the other columns scroll.
                                Column<String> columnSid = new Column<>("站号", "sid");
                                columnSid.setFixed(true);
                                Column<String> columnSidName = new Column<>("站名", "sidName");
                                // Ignores the cell value and shows the station name taken from the
                                // intent on every row.
                                columnSidName.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        return name;
                                    }
                                });
                                Column<String> columnDateTime = new Column<>("观测时间", "datetime");
                                columnDateTime.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        // Row times come in UTC with seconds and are converted to
                                        // local time. A line break is placed between the date and
                                        // the time.
                                        long date = DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss");
                                        return DateUtils.format(DateUtils.utcToBj(date), "yyyy-MM-dd\nHH:mm:ss");
                                    }
                                });
                                visColumn = new Column<>("能见度", "visibility");
                                visColumn.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        // Values of 99999.0 or more show "-". Others are divided
                                        // by 1000 before formatting with vis_text_traffic, so
                                        // 2500.0 is formatted as 2.5.
                                        if(aDouble >= 99999.0){
                                            return "-";
                                        }else {
                                            return String.format(getString(R.string.vis_text_traffic),(aDouble / 1000.0));
                                        }
                                    }
                                });
                                tempColumn = new Column<>("路面温度", "temperature");
                                tempColumn.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        // The cut-off here is 9999.0, not the 99999.0 used for
                                        // visibility.
                                        return aDouble >= 9999.0 ? "-" : aDouble + "";
                                    }
                                });
                                windColumn = new Column<>("2分钟平均风速", "windS");
                                windColumn.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        return aDouble >= 9999.0 ? "-" : aDouble + "";
                                    }
                                });
                                // The columns run sid, name, time, visibility, temperature, wind.
                                // The empty title is not drawn because configTable hides the table
                                // title.
                                TableData<TrafficPeriodEntity> tableData = new TableData<>("",
                                        trafficPeriods,
                                        columnSid, columnSidName, columnDateTime, visColumn, tempColumn,windColumn);
                                stTable.setTableData(tableData);

                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loading view shown at the start of requestData.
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
        tvWindTab.setOnClickListener(this);
        tvTempTab.setOnClickListener(this);
        tvVisTab.setOnClickListener(this);
        // Restores the highlighted tab from selectIndex. 0 highlights visibility, matching the
        // fragment the callback shows by default.
        if (selectIndex == 0 || selectIndex == 1) {
            tvVisTab.setSelected(true);
        } else if (selectIndex == 2) {
            tvTempTab.setSelected(true);
        } else if(selectIndex == 3){
            tvWindTab.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab case highlights only its own tab and stores the index, so a later response and
        // the saved state use it. The fragment is swapped in only when one exists, which is not
        // the case while a request is pending.
        switch (v.getId()){
            case R.id.tv_wind_tab:
                tvVisTab.setSelected(false);
                tvTempTab.setSelected(false);
                tvWindTab.setSelected(true);
                selectIndex = 3;
                if (windFragment != null) {
                    // Plain commit, since a click only happens while the activity is in the
                    // foreground.
                    fm.beginTransaction().replace(R.id.fl_container, windFragment).commit();
                }
                break;
            case R.id.tv_vis_tab:
                tvVisTab.setSelected(true);
                tvTempTab.setSelected(false);
                tvWindTab.setSelected(false);
                selectIndex = 1;
                if (visFragment != null) {
                    fm.beginTransaction().replace(R.id.fl_container, visFragment).commit();
                }
                break;
            case R.id.tv_temp_tab:
                tvVisTab.setSelected(false);
                tvTempTab.setSelected(true);
                tvWindTab.setSelected(false);
                selectIndex = 2;
                if (tempFragment != null) {
                    fm.beginTransaction().replace(R.id.fl_container, tempFragment).commit();
                }
                break;
            case R.id.btn_search:
                String startT = etStartTime.getText().toString();
                String endT = etEndTime.getText().toString();
                // Both texts are parsed before the order check, and the day count comes from
                // DateUtils.calcDaysInterval.
                int days = DateUtils.calcDaysInterval(DateUtils.parseDate(startT, "yyyy-MM-dd HH:mm"),
                        DateUtils.parseDate(endT, "yyyy-MM-dd HH:mm"));
                // A string comparison works as a time comparison because both fields use the
                // fixed-width, zero-padded "yyyy-MM-dd HH:mm" form. Equal times are rejected, and
                // a day count of 29 passes while 30 is refused.
                if (endT.compareTo(startT) > 0) {
                    if (days < 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            case R.id.btn_show_data:
                // Flips the table between visible and gone on each tap.
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            case R.id.et_starttime:
                // The dialog opens at the field's current time. The confirmed choice only rewrites
                // the field; nothing is fetched until Search is pressed.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long selectTime) {
                        etStartTime.setText(DateUtils.format(selectTime, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(selectTime, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long selectTime) {
                        etEndTime.setText(DateUtils.format(selectTime, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(selectTime, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
        }
    }

    /**
     * 显示时间选择对话框 (自动站)
     *
     * @param currentDate     对话框初始显示时间
     * @param onConfirmDialog 选定时间后的监听
     */
    public void showTimeDialog(String currentDate, AutoStationTimeDialog.OnConfirmListener onConfirmDialog) {
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        // The field text is parsed to milliseconds and passed as the "dateTime" argument. The
        // chosen time comes back through the listener, not through a return value.
        long dateTimeLong = DateUtils.parseLongDate(currentDate, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTimeLong);
        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(onConfirmDialog);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void configTable(SmartTable table) {
        // Zoom is enabled, and the row and column sequence headers are hidden so only the data
        // columns show.
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        //文字样式
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        //设置标题Column行的padding
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
