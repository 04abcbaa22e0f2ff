/*
 * Shows PM1, PM2.5 and PM10 readings for one station over a chosen time range, as one chart per
 * pollutant plus an optional table. initParms takes the station id, the station name and a default
 * range from the intent extra. initData writes these into the query fields and calls requestData,
 * which turns the field text into server times, drops the old chart fragments and requests the
 * period data. Its callback builds three chart fragments and the table from the same response,
 * then shows the fragment that matches selectIndex. Tab clicks swap the shown fragment and update
 * selectIndex, which onSaveInstanceState stores so the chosen tab survives recreation.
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
import com.fensarel.nwapp_wh.bean.observestation.CawnData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveDataNew;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.fragment.AtmosphereDetailFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 大气监测-颗粒物浓度详情界面
 */
public class AtmosphereDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "AtmoDetailActivity";

    private LoadingView loadingView;
    /**
     * sid and name come from the intent extra. sid is the query key, and name fills every row of
     * the table's station-name column.
     */
    private String sid;
    private String name;
    /**
     * These hold the default range, written into the two text fields once. Later queries read the
     * fields, not these values.
     */
    private String startTime;
    private String endTime;
    /**
     * This data type is sent with every period query.
     */
    private String dataType = "CAWN";

    private TextView tvSid;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch;
    private Button btnShowData;

    // 选择pm1 pm2.5 pm10
    private TextView tvPm1Tab;
    private TextView tvPm25Tab;
    private TextView tvPm10Tab;

    // 3个时间图表
    private AtmosphereDetailFragment pm1Fragment;
    private AtmosphereDetailFragment pm25Fragment;
    private AtmosphereDetailFragment pm10Fragment;

    // 是否显示表格
    private boolean isShowDetail;
    /**
     * The table is filled only by a non-empty response. btnShowData toggles its visibility,
     * tracked by isShowDetail.
     */
    private SmartTable<CawnData> stTable;

    // 表格列
    private Column<Double> pm1Column;
    /**
     * These columns are rebuilt on every non-empty response. Each one prints values of 9999 or
     * more as a dash.
     */
    private Column<Double> pm25Column;
    private Column<Double> pm10Column;
    //选中的tab位置
    private int selectIndex;

    /**
     * fm is set in initData before the first requestData call, which needs it to remove the old
     * charts.
     */
    private FragmentManager fm;

    /**
     * Passes the layout and the toolbar title resources to the base activity.
     */
    public AtmosphereDetailActivity() {
        super(R.layout.activity_atmosphere_detail, R.string.title_atmosphere_detail);
    }

    /**
     * Reads the station from the "observeData" extra, which may be either of two observation types
     * with the same getters. Any other type leaves sid, name and both times null. The end time is
     * the station's data time moved by nine hours, and the start time is seven days before that
     * end. Both use the minute pattern the text fields use.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("observeData");
            if (serializable instanceof ObserveDataNew) {
                ObserveDataNew observeData = (ObserveDataNew) serializable;
                this.sid = observeData.getSid();
                this.name = observeData.getName();

                // getCawnData must return an object here, and its datetime must match the minute
                // pattern, or the default range cannot be built.
                String datetime = observeData.getCawnData().getDatetime();
                long date = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm");
                long dateTimestamp = DateUtils.addHours(date, 9);

                this.endTime = DateUtils.format(dateTimestamp, "yyyy-MM-dd HH:mm");
                this.startTime = DateUtils.format(DateUtils.addDays(dateTimestamp, -7),
                        "yyyy-MM-dd HH:mm");
            } else if (serializable instanceof ObserveData) {
                ObserveData observeData = (ObserveData) serializable;
                this.sid = observeData.getSid();
                this.name = observeData.getName();

                String datetime = observeData.getCawnData().getDatetime();
                long date = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm");
                long dateTimestamp = DateUtils.addHours(date, 9);

                this.endTime = DateUtils.format(dateTimestamp, "yyyy-MM-dd HH:mm");
                this.startTime = DateUtils.format(DateUtils.addDays(dateTimestamp, -7),
                        "yyyy-MM-dd HH:mm");
            }

            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
    }

    /**
     * Works out the selected tab from the views' selected state rather than from the field. It
     * stores 1, 2 or 3, or 0 when no tab is selected. The rest of the class treats 0 as PM1.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 用于横竖屏切换的
        int selectIndex = 0;
        if (tvPm1Tab.isSelected()) {
            selectIndex = 1;
        } else if (tvPm25Tab.isSelected()) {
            selectIndex = 2;
        } else if (tvPm10Tab.isSelected()) {
            selectIndex = 3;
        }
        outState.putInt("selectIndex", selectIndex);
    }

    /**
     * Binds the views and styles the table once. On recreation it restores selectIndex from the
     * saved state, and it shows the inherited cbCheck, whose checked state shows or hides
     * ll_panel.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 顶部查询栏
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnShowData = (Button) findViewById(R.id.btn_show_data);

        // tab
        tvPm1Tab = (TextView) findViewById(R.id.tv_pm1);
        tvPm25Tab = (TextView) findViewById(R.id.tv_pm25);
        tvPm10Tab = (TextView) findViewById(R.id.tv_pm10);


        // 表格
        stTable = (SmartTable<CawnData>) findViewById(R.id.st_table);
        configTable(stTable);

        // Without saved state, selectIndex stays 0, which setListener and the response handler
        // both treat as the PM1 tab.
        if (savedInstanceState != null) {
            selectIndex = savedInstanceState.getInt("selectIndex");
        }

        // 勾选时显示查询面板
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * loadingView and fm must exist before requestData runs. The fields must also hold the default
     * range, because requestData reads the times back from their text.
     */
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
     * Rebuilds the charts and the table for the times now in the two fields. The old charts are
     * removed as the request starts. If the response has no rows, the previous table stays on
     * screen.
     */
    private void requestData() {
        loadingView.showLoading();

        // 查询周期细节数据
        // 输入的是北京时间, 请求前减8小时转为utc时间
        String startTimeStr = etStartTime.getText().toString() + ":00";
        String endTimeStr = etEndTime.getText().toString() + ":00";

        long st = DateUtils.parseLongDate(startTimeStr, "yyyy-MM-dd HH:mm:ss");
        long et = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH:mm:ss");

        long dst = DateUtils.addHours(st, -8);
        long det = DateUtils.addHours(et, -8);

        String s = DateUtils.format(dst, "yyyy-MM-dd HH:mm:ss");
        String e = DateUtils.format(det, "yyyy-MM-dd HH:mm:ss");

        // The old charts are removed and the fields cleared before the request is sent. A tab
        // click while the request is in flight, or after an empty response, then finds null and
        // re-adds nothing from the previous range.
        FragmentTransaction transaction = fm.beginTransaction();

        if (pm1Fragment != null) {
            transaction.remove(pm1Fragment);
        }

        if (pm25Fragment != null) {
            transaction.remove(pm25Fragment);
        }

        if (pm10Fragment != null) {
            transaction.remove(pm10Fragment);
        }
        transaction.commit();
        pm1Fragment = pm25Fragment = pm10Fragment = null;

        String token = SpUtil.getToken(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("Authorization", "Bearer " + token);

        // The callback runs after the network call, possibly after the activity has saved its
        // state. That is why its fragment commits allow state loss.
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, s, e,
                        "")
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData livePeriodData) {
                        // If data is null or empty, the chart container stays empty because the
                        // fragments were already removed.
                        List<CawnData> data = livePeriodData.getCawnDataList();
                        Log.d(TAG, "onSuccess: " + (data == null ? 0 : data.size()));
                        if (data != null && data.size() > 0) {
                            // 创建图表3个fragment
                            pm1Fragment = new AtmosphereDetailFragment();
                            // All three fragments receive the whole response and differ only in
                            // the title they are given.
                            pm1Fragment = AtmosphereDetailFragment.newInstance("μg/m³", "PM1质量浓度", livePeriodData);

                            pm25Fragment = new AtmosphereDetailFragment();
                            pm25Fragment = AtmosphereDetailFragment.newInstance("μg/m³", "PM2.5质量浓度", livePeriodData);

                            pm10Fragment = new AtmosphereDetailFragment();
                            pm10Fragment = AtmosphereDetailFragment.newInstance("μg/m³", "PM10质量浓度", livePeriodData);

                            // selectIndex 0 (no saved tab) falls through to PM1, which matches the
                            // tab that setListener highlights by default.
                            if (selectIndex == 1 || selectIndex == 0) {
                                setTitle("PM1质量浓度观测数据时序图");
                                // commitAllowingStateLoss avoids the IllegalStateException that a
                                // plain commit throws once the activity's state has been saved.
                                // The cost is that this replace can be lost if the state is
                                // restored.
                                fm.beginTransaction().replace(R.id.fl_container, pm1Fragment).commitAllowingStateLoss();
                            } else if (selectIndex == 2) {
                                setTitle("PM2.5质量浓度观测数据时序图");
                                fm.beginTransaction().replace(R.id.fl_container, pm25Fragment).commitAllowingStateLoss();
                            } else if (selectIndex == 3) {
                                setTitle("PM10质量浓度观测数据时序图");
                                fm.beginTransaction().replace(R.id.fl_container, pm10Fragment).commitAllowingStateLoss();
                            }

                            // Rows are copied in reverse, so the last row of the response becomes
                            // the first row of the table. The response list itself is not
                            // reordered.
                            List<CawnData> listTemp = new ArrayList<>();

                            // 颠倒列表 ，倒序
                            for (int i = data.size() - 1; i >= 0; i--) {
                                CawnData cawnData = data.get(i);
                                listTemp.add(cawnData);
                            }


                            // The id column is fixed, so it stays in view when the table scrolls
                            // sideways.
                            Column<String> sidColumn = new Column<>("站号", "sid");
                            sidColumn.setFixed(true);

                            Column<String> sidNameColumn = new Column<>("站名", "sidName");
                            // This format ignores the row's value and returns the activity's name,
                            // so every row shows the station taken from the intent.
                            sidNameColumn.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String value) {
                                    return name;
                                }
                            });

                            Column<String> timeColumn = new Column<>("观测时间", "datetime");
                            timeColumn.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String s) {
                                    // Server times are parsed with seconds, converted with
                                    // utcToBj, and split over two lines by the newline in the
                                    // output pattern. The date then sits above the time in the
                                    // cell.
                                    long parseStartTime = DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss");
                                    long startTimeLong = DateUtils.utcToBj(parseStartTime);
                                    return DateUtils.format(startTimeLong, "yyyy-MM-dd\nHH:mm:ss");
                                }
                            });

                            pm1Column = new Column<>("PM1质量浓度", "pm1");
                            pm1Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double value) {
                                    // Readings of 9999 or more print as a dash, and all others use
                                    // plain Double-to-string. For example, 9999.0 gives "-" and
                                    // 12.5 gives "12.5".
                                    if (value >= 9999) {
                                        return "-";
                                    } else {
                                        return value + "";
                                    }
                                }
                            });

                            pm25Column = new Column<>("PM2.5质量浓度", "pm25");
                            pm25Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double value) {
                                    // This is the same 9999 cutoff as the PM1 column. The three
                                    // formats are separate objects, so a change to one must be
                                    // copied to the other two.
                                    if (value >= 9999) {
                                        return "-";
                                    } else {
                                        return value + "";
                                    }
                                }
                            });

                            pm10Column = new Column<>("PM10质量浓度", "pm10");
                            pm10Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double value) {
                                    if (value >= 9999) {
                                        return "-";
                                    } else {
                                        return value + "";
                                    }
                                }
                            });


                            // The empty title never shows because configTable hides the table
                            // title. The order of the columns here is the order on screen.
                            TableData<CawnData> tableData = new TableData<>("",
                                    listTemp, sidColumn, sidNameColumn, timeColumn, pm1Column, pm25Column, pm10Column);
                            stTable.setTableData(tableData);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Dismisses the spinner shown at the start of requestData.
                        loadingView.dismiss();
                    }
                });
    }


    /**
     * Routes all seven clickable views to onClick, then highlights the tab for the restored
     * selectIndex, with 0 selecting PM1. Only the matching tab is changed, and the others keep
     * their current state.
     */
    @Override
    protected void setListener() {
        super.setListener();

        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);
        tvPm1Tab.setOnClickListener(this);
        tvPm25Tab.setOnClickListener(this);
        tvPm10Tab.setOnClickListener(this);

        if (selectIndex == 1 || selectIndex == 0) {
            tvPm1Tab.setSelected(true);
        } else if (selectIndex == 2) {
            tvPm25Tab.setSelected(true);
        } else if (selectIndex == 3) {
            tvPm10Tab.setSelected(true);
        }
    }


    //1 筛选上方图表  2切换数据 3选择查询开始和结束时间
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab case records selectIndex, marks exactly one tab as selected and sets the title.
        // It shows the tab's fragment only if a response has built one; before that, only the
        // highlight and the title change.
        switch (v.getId()) {
            case R.id.tv_pm1:
                selectIndex = 1;
                tvPm25Tab.setSelected(false);
                tvPm1Tab.setSelected(true);
                tvPm10Tab.setSelected(false);
                setTitle("PM1质量浓度观测数据时序图");
                if (pm1Fragment != null) {
                    fm.beginTransaction()
                            .replace(R.id.fl_container, pm1Fragment)
                            .commit();
                }
                break;
            case R.id.tv_pm25:
                selectIndex = 2;
                tvPm25Tab.setSelected(true);
                tvPm1Tab.setSelected(false);
                tvPm10Tab.setSelected(false);
                setTitle("PM2.5质量浓度观测数据时序图");
                if (pm25Fragment != null) {
                    fm.beginTransaction()
                            .replace(R.id.fl_container, pm25Fragment)
                            .commit();
                }
                break;
            case R.id.tv_pm10:
                selectIndex = 3;
                tvPm25Tab.setSelected(false);
                tvPm1Tab.setSelected(false);
                tvPm10Tab.setSelected(true);
                setTitle("PM10质量浓度观测数据时序图");
                if (pm10Fragment != null) {
                    fm.beginTransaction()
                            .replace(R.id.fl_container, pm10Fragment)
                            .commit();
                }
                break;
            // Both fields use the fixed-width pattern yyyy-MM-dd HH:mm, so compareTo orders them
            // by time; for example, 09:30 sorts before 10:00 on the same day. Equal times are
            // refused, as is any interval of 30 days or more. Only a range that passes both checks
            // starts requestData.
            case R.id.btn_search:
                String st = etStartTime.getText().toString();
                String et = etEndTime.getText().toString();

                int interval = DateUtils.calcDaysInterval(DateUtils.parseDate(st, "yyyy-MM-dd HH:mm"),
                        DateUtils.parseDate(et, "yyyy-MM-dd HH:mm"));
                if (et.compareTo(st) > 0) {
                    if (interval < 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            // isShowDetail mirrors the table's visibility, and each click flips both.
            case R.id.btn_show_data:
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            // Picking a time only rewrites the field. The new range is queried only when Search is
            // pressed and passes its checks.
            case R.id.et_starttime:
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etStartTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etEndTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(time, "yyyy-MM-dd HH:mm"));

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Opens the picker at the time parsed from the given text with the minute pattern, passed as
     * "dateTime" in milliseconds. The chosen time goes to the listener, which writes it back to
     * the field it was opened for.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long longDate = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", longDate);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(onConfirmListener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Styles the table: no row or column sequence numbers and no table title. Headers use white
     * 12-size text on a blue background with 16 dp vertical padding converted to pixels, and cells
     * use black 10-size text.
     */
    private void configTable(SmartTable smartTable){
        smartTable.setZoom(true, 1, 1);
        //表格样式
        TableConfig config = smartTable.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
