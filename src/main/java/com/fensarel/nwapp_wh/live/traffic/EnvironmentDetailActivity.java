/*
 * Shows air-quality readings for one monitoring station over a chosen time range, as one chart per
 * pollutant plus an optional table. initParms reads the station and an end time from the intent
 * and derives a default start time. initData relies on those fields and on the views found by
 * initView, then fills the time fields and calls requestData. Each response builds seven chart
 * fragments and the table rows. The tab clicks, the saved state and the response callback all
 * share selectIndex to decide which chart fills the container.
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
import com.fensarel.nwapp_wh.bean.live.HbtExchange;
import com.fensarel.nwapp_wh.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.fragment.EnvironmentDetailFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnvironmentDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "EnvironmentDetailAct";

    /**
     * "hour" switches every time string to the hourly form "yyyy-MM-dd HH"; any other value,
     * including this empty default when no extras arrive, takes the daily "yyyy-MM-dd" path.
     */
    private String hourType = "";
    private String sid;
    private String name;
    private String startTime;
    private String endTime;
    private TextView tvSid;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch;
    private Button btnShowData;
    /**
     * 0 to 7, with 0 and 1 both meaning the AQI chart; it is set by tab clicks and restored in
     * initView, and read by setListener and the response callback.
     */
    private int selectIndex;
    private TextView tvAqi;
    private TextView tvPm25;
    private TextView tvPm10;
    private TextView tvO3;
    private TextView tvSo2;
    private TextView tvCo;
    private TextView tvNo2;
    private FragmentManager fm;
    /**
     * All seven stay null until a non-empty response arrives, and requestData sets them back to
     * null; the tab handlers check for null before showing one.
     */
    private EnvironmentDetailFragment fragmentPm25;
    private EnvironmentDetailFragment fragmentPm10;
    private EnvironmentDetailFragment fragmentO3;
    private EnvironmentDetailFragment fragmentSo2;
    private EnvironmentDetailFragment fragmentCo;
    private EnvironmentDetailFragment fragmentNo2;
    private EnvironmentDetailFragment fragmentAqi;
    private SmartTable<HbtExchange> stTable;
    private LoadingView loadingView;
    /**
     * Tracks whether the table is shown; btn_show_data flips it, so the first press shows the
     * table.
     */
    private boolean isShowDetail;

    public EnvironmentDetailActivity() {
        super(R.layout.activity_environment_detail, R.string.title_environment_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            HbtExchange hbtExchange = (HbtExchange) bundle.getSerializable("HbtExchange");
            // The extra is cast straight to String, so a missing "type" leaves hourType null, and
            // null is handled like any value other than "hour".
            hourType = (String) bundle.get("type");
            String datetime = (String) bundle.get("datetime");
            sid = hbtExchange.getSid();
            name = hbtExchange.getName();
            if ("hour".equals(hourType)) {
                // In hourly mode datetime is expected as "yyyy-MM-dd HH", and ":00:00" makes it a
                // full timestamp; the default range is the one day ending at that hour.
                long time = DateUtils.parseLongDate(datetime + ":00:00", "yyyy-MM-dd HH:mm");
                endTime = datetime;
                startTime = DateUtils.format(DateUtils.addDays(time, -1), "yyyy-MM-dd HH");
            } else {
                // In daily mode datetime is a plain date; the default start is 30 days earlier,
                // which is the widest span the search button accepts.
                long time = DateUtils.parseLongDate(datetime + " 00:00:00", "yyyy-MM-dd HH:mm");
                endTime = datetime;
                startTime = DateUtils.format(DateUtils.addDays(time, -30), "yyyy-MM-dd");
            }

            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
            Log.d(TAG, "hourType: " + hourType);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index is derived from which tab view is selected, not copied from selectIndex; it
        // matches because setListener and the tab handlers keep exactly one tab selected.
        super.onSaveInstanceState(outState);
        // 1..7 = AQI, PM2.5, PM10, O3, SO2, CO, NO2; 0 = nothing selected
        int index = 0;
        if (tvAqi.isSelected()) {
            index = 1;
        } else if (tvPm25.isSelected()) {
            index = 2;
        } else if (tvPm10.isSelected()) {
            index = 3;
        } else if (tvO3.isSelected()) {
            index = 4;
        } else if (tvSo2.isSelected()) {
            index = 5;
        } else if (tvCo.isSelected()) {
            index = 6;
        } else if (tvNo2.isSelected()) {
            index = 7;
        }

        outState.putInt("selectIndex", index);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = findViewById(R.id.tv_sid);
        etStartTime = findViewById(R.id.et_starttime);
        etEndTime = findViewById(R.id.et_endtime);
        btnSearch = findViewById(R.id.btn_search);
        btnShowData = findViewById(R.id.btn_show_data);
        tvAqi = findViewById(R.id.tv_aqi);
        tvPm25 = findViewById(R.id.tv_pm25);
        tvPm10 = findViewById(R.id.tv_pm10);
        tvO3 = findViewById(R.id.tv_o3);
        tvSo2 = findViewById(R.id.tv_so2);
        tvCo = findViewById(R.id.tv_co);
        tvNo2 = findViewById(R.id.tv_no2);
        stTable = findViewById(R.id.st_table);
        configTable(stTable);
        if (savedInstanceState != null) {
            // Only the index is restored here; setListener uses it to highlight the tab, and the
            // first response uses it to pick the chart.
            selectIndex = savedInstanceState.getInt("selectIndex");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        // The subtitle and the table's station-name column both use name and sid taken from the
        // intent, not values from the response.
        setSubtitle("站名:" + name + "  站号:" + sid);
        // fm must be set before requestData, which uses it right away to remove the old charts.
        fm = getSupportFragmentManager();
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        // The range is read from the edit fields, not from the startTime and endTime fields, so
        // dates chosen in the dialogs take effect; these locals shadow the fields.
        String startTime = etStartTime.getText().toString();
        String endTime = etEndTime.getText().toString();
        if ("hour".equals(hourType)) {
            // Hourly text "yyyy-MM-dd HH" becomes "yyyy-MM-dd HH:00:00"; daily text is sent as the
            // bare date.
            startTime = startTime + ":00:00";
            endTime = endTime + ":00:00";
        }

        // The old charts are removed as the search starts, so a failed or empty response leaves no
        // chart of another range, and the tabs have none to show until new data arrives.
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragmentAqi != null) {
            transaction.remove(fragmentAqi);
        }

        if (fragmentPm25 != null) {
            transaction.remove(fragmentPm25);
        }

        if (fragmentPm10 != null) {
            transaction.remove(fragmentPm10);
        }

        if (fragmentO3 != null) {
            transaction.remove(fragmentO3);
        }

        if (fragmentSo2 != null) {
            transaction.remove(fragmentSo2);
        }

        if (fragmentCo != null) {
            transaction.remove(fragmentCo);
        }

        if (fragmentNo2 != null) {
            transaction.remove(fragmentNo2);
        }
        transaction.commit();
        // Clearing the references makes tab clicks during the request do nothing, because each tab
        // handler checks for null.
        fragmentAqi = fragmentPm25 = fragmentPm10 = fragmentO3 = fragmentSo2 = fragmentCo = fragmentNo2 = null;
        Services.getMonitorService()
                .getHbPeriodData(sid, startTime, endTime, hourType)
                .enqueue(new DefaultCallBack<List<HbtExchange>>() {
                    @Override
                    protected void onSuccess(List<HbtExchange> data) {
                        // An empty or null result leaves the table as it was before the request.
                        if (data != null && data.size() > 0) {
                            // Each fragment gets its unit label, its pollutant name and the same
                            // full list; CO is labelled in mg/m³, AQI has no unit, and the rest
                            // use μg/m³.
                            fragmentAqi = EnvironmentDetailFragment.newInstance("", "AQI", data);
                            fragmentPm25 = EnvironmentDetailFragment.newInstance("μg/m³", "PM2.5", data);
                            fragmentPm10 = EnvironmentDetailFragment.newInstance("μg/m³", "PM10", data);
                            fragmentO3 = EnvironmentDetailFragment.newInstance("μg/m³", "O3", data);
                            fragmentSo2 = EnvironmentDetailFragment.newInstance("μg/m³", "SO2", data);
                            fragmentCo = EnvironmentDetailFragment.newInstance("mg/m³", "CO", data);
                            fragmentNo2 = EnvironmentDetailFragment.newInstance("μg/m³", "NO2", data);
                            // Picks the chart from selectIndex, which is restored from saved state
                            // and updated when a tab is clicked.
                            if (selectIndex == 0 || selectIndex == 1) {
                                // commitAllowingStateLoss lets the swap go through even when the
                                // response arrives after the activity has saved its state, where
                                // commit would throw.
                                fm.beginTransaction().replace(R.id.fl_container, fragmentAqi)
                                        .commitAllowingStateLoss();
                            } else if (selectIndex == 2) {
                                fm.beginTransaction().replace(R.id.fl_container, fragmentPm25)
                                        .commitAllowingStateLoss();
                            } else if (selectIndex == 3) {
                                fm.beginTransaction().replace(R.id.fl_container, fragmentPm10)
                                        .commitAllowingStateLoss();
                            } else if (selectIndex == 4) {
                                fm.beginTransaction().replace(R.id.fl_container, fragmentO3)
                                        .commitAllowingStateLoss();
                            } else if (selectIndex == 5) {
                                fm.beginTransaction().replace(R.id.fl_container, fragmentSo2).commitAllowingStateLoss();
                            } else if (selectIndex == 6) {
                                fm.beginTransaction().replace(R.id.fl_container, fragmentCo).commitAllowingStateLoss();
                            } else if (selectIndex == 7) {
                                fm.beginTransaction().replace(R.id.fl_container, fragmentNo2).commitAllowingStateLoss();
                            }

                            // table shows the records in reverse order
                            List<HbtExchange> temp = new ArrayList<>();
                            // Walks from the last index down, so a list of 3 is copied as elements
                            // 2, 1, 0.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                temp.add(data.get(i));
                            }

                            // The second constructor argument names the HbtExchange field read for
                            // each row; the station column is fixed so it stays in view when the
                            // table scrolls sideways.
                            Column<String> columnSid = new Column<>("站号", "sid");
                            columnSid.setFixed(true);
                            Column<String> columnName = new Column<>("站名", "sidName");
                            // The cell value is ignored and every row shows the activity's name
                            // field from the intent.
                            columnName.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String s) {
                                    return name;
                                }
                            });
                            Column<String> columnTime = new Column<>("观测时间", "datetime");
                            columnTime.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String s) {
                                    String tempTime = s;
                                    // Only hourly rows are converted: the value is parsed as a
                                    // full timestamp, passed through utcToBj, and written with a
                                    // line break between the date and the time so the cell shows
                                    // two lines. Daily values pass through unchanged.
                                    if ("hour".equals(hourType)) {
                                        long time = DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss");
                                        long bjTime = DateUtils.utcToBj(time);
                                        tempTime = DateUtils.format(bjTime, "yyyy-MM-dd\nHH:mm:ss");
                                    }
                                    return tempTime;
                                }
                            });
                            // values of 9999 and above mark missing data
                            Column<Double> columnAqi = new Column<>("AQI", "aqi");
                            columnAqi.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    // A null or a value of 9999 or more shows "-"; otherwise AQI
                                    // is rounded to a whole number, so 57.6 is shown as "58".
                                    if (aDouble != null && !(aDouble >= 9999)) {
                                        return String.format("%1$.0f", aDouble);
                                    } else {
                                        return "-";
                                    }
                                }
                            });
                            Column<Double> columnPm25 = new Column<>("PM2.5", "pm2d5");
                            columnPm25.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble != null && !(aDouble >= 9999)) {
                                        // Pollutant values use Double's own string form, so 12.0
                                        // shows as "12.0" and keeps its decimals, unlike the
                                        // rounded AQI column.
                                        return aDouble + "";
                                    } else {
                                        return "-";
                                    }
                                }
                            });
                            Column<Double> columnPm10 = new Column<>("PM10", "pm10");
                            columnPm10.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble != null && !(aDouble >= 9999)) {
                                        return aDouble + "";
                                    } else {
                                        return "-";
                                    }
                                }
                            });
                            Column<Double> columnO3 = new Column<>("O3", "o3");
                            columnO3.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble != null && !(aDouble >= 9999)) {
                                        return aDouble + "";
                                    } else {
                                        return "-";
                                    }
                                }
                            });
                            Column<Double> columnSo2 = new Column<>("SO2", "so2");
                            columnSo2.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble != null && !(aDouble >= 9999)) {
                                        return aDouble + "";
                                    } else {
                                        return "-";
                                    }
                                }
                            });
                            Column<Double> columnCo = new Column<>("CO", "co");
                            columnCo.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble != null && !(aDouble >= 9999)) {
                                        return aDouble + "";
                                    } else {
                                        return "-";
                                    }
                                }
                            });
                            Column<Double> columnNo2 = new Column<>("NO2", "no2");
                            columnNo2.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble != null && !(aDouble >= 9999)) {
                                        return aDouble + "";
                                    } else {
                                        return "-";
                                    }
                                }
                            });

                            // The column order here is the left-to-right order of the table, and
                            // the row order is that of the reversed list.
                            TableData<HbtExchange> tableData = new TableData<>("", temp, columnSid, columnName, columnTime, columnAqi, columnPm25, columnPm10, columnO3, columnSo2, columnCo, columnNo2);
                            stTable.setTableData(tableData);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Runs after success or failure, so the loading view shown at the start of
                        // requestData is always dismissed.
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
        tvAqi.setOnClickListener(this);
        tvPm25.setOnClickListener(this);
        tvPm10.setOnClickListener(this);
        tvO3.setOnClickListener(this);
        tvSo2.setOnClickListener(this);
        tvCo.setOnClickListener(this);
        tvNo2.setOnClickListener(this);
        // Index 0 means no saved choice, so a fresh start highlights AQI, which matches the chart
        // the first response shows for index 0.
        if (selectIndex == 0 || selectIndex == 1) {
            tvAqi.setSelected(true);
        } else if (selectIndex == 2) {
            tvPm25.setSelected(true);
        } else if (selectIndex == 3) {
            tvPm10.setSelected(true);
        } else if (selectIndex == 4) {
            tvO3.setSelected(true);
        } else if (selectIndex == 5) {
            tvSo2.setSelected(true);
        } else if (selectIndex == 6) {
            tvCo.setSelected(true);
        } else if (selectIndex == 7) {
            tvNo2.setSelected(true);
        }
        // cbCheck is not declared here and must come from BaseToolBarActivity; its checked state
        // shows or hides the ll_panel panel.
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

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_starttime:
                if ("hour".equals(hourType)) {
                    // The ":00:00" suffix turns the hourly text into a timestamp for the dialog;
                    // the chosen time is written back as "yyyy-MM-dd HH" so the field keeps the
                    // form that requestData and the search check expect.
                    String start = etStartTime.getText() + ":00:00";
                    // The listener type picks the overload: AutoStationTimeDialog in hourly mode,
                    // ForecastTimeDialog with a plain date string otherwise.
                    showTimeDialog(start, new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long time) {
                            etStartTime.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        }
                    });
                } else {
                    showTimeDialog(etStartTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String time) {
                            etStartTime.setText(time);
                        }
                    });
                }
                break;
            case R.id.et_endtime:
                if ("hour".equals(hourType)) {
                    String end = etEndTime.getText() + ":00:00";
                    showTimeDialog(end, new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long time) {
                            etEndTime.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        }
                    });
                } else {
                    showTimeDialog(etEndTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String time) {
                            etEndTime.setText(time);
                        }
                    });
                }
                break;
            case R.id.btn_search:
                String st;
                String et;
                if ("hour".equals(hourType)) {
                    // Both ends get the same fixed-width "yyyy-MM-dd HH:mm:ss" form, so comparing
                    // the strings orders them the same way as comparing the times.
                    st = etStartTime.getText().toString() + ":00:00";
                    et = etEndTime.getText().toString() + ":00:00";
                } else {
                    st = etStartTime.getText().toString() + " 00:00:00";
                    et = etEndTime.getText().toString() + " 00:00:00";
                }

                Date startDate = DateUtils.parseDate(st, "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtils.parseDate(et, "yyyy-MM-dd HH:mm:ss");
                // The day count is only used after the end is checked to be later than the start.
                int day = DateUtils.calcDaysInterval(startDate, endDate);
                // Equal times fail this check and show the toast saying the end must be later. A
                // later end with an interval of at most 30 days calls requestData, and 30 itself
                // is allowed; more than 30 shows the 30-day limit toast.
                if (et.compareTo(st) > 0) {
                    if (day <= 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            case R.id.btn_show_data:
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            case R.id.tv_aqi:
                // Each tab handler records its index so the next response opens the same chart,
                // selects only its own tab, and swaps the chart only if the data for it has
                // loaded.
                selectIndex = 1;
                tvAqi.setSelected(true);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentAqi != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentAqi).commitAllowingStateLoss();
                }
                break;
            case R.id.tv_co:
                // CO uses index 6 even though its case comes second here; the index values must
                // match those in onSaveInstanceState, setListener and the response callback.
                selectIndex = 6;
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(true);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentCo != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentCo).commitAllowingStateLoss();
                }
                break;
            case R.id.tv_no2:
                // Index 7, the last value that onSaveInstanceState writes and that setListener and
                // the response callback read.
                selectIndex = 7;
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(true);
                if (fragmentNo2 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentNo2).commitAllowingStateLoss();
                }
                break;
            case R.id.tv_o3:
                // Index 4, which the response callback maps back to fragmentO3.
                selectIndex = 4;
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(true);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentO3 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentO3).commitAllowingStateLoss();
                }
                break;
            case R.id.tv_pm10:
                // Index 3, which the response callback maps back to fragmentPm10.
                selectIndex = 3;
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(true);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentPm10 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentPm10).commitAllowingStateLoss();
                }
                break;
            case R.id.tv_pm25:
                // Index 2, which the response callback maps back to fragmentPm25.
                selectIndex = 2;
                tvAqi.setSelected(false);
                tvPm25.setSelected(true);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentPm25 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentPm25).commitAllowingStateLoss();
                }
                break;
            case R.id.tv_so2:
                // Index 5, which the response callback maps back to fragmentSo2.
                selectIndex = 5;
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(true);
                tvNo2.setSelected(false);
                if (fragmentSo2 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentSo2).commitAllowingStateLoss();
                }
                break;
        }
    }

    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // The dialog gets the start value as a long under "dateTime"; the string is parsed with
        // the pattern "yyyy-MM-dd HH:mm".
        long t = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", t);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);
        // Both overloads use the tag "editTimeDialog" with the activity's fragment manager.
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    public void showTimeDialog(String time, ForecastTimeDialog.OnConfirmListener confirmListener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        // This overload passes the date string as it is, under the same "dateTime" key but as a
        // String instead of a long.
        bundle.putString("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    private void configTable(SmartTable smartTable) {
        // Zooming is turned on with both scale limits at 1.0.
        smartTable.setZoom(true, 1.0f, 1.0f);
        TableConfig config = smartTable.getConfig();
        // Row and column sequence numbers and the table title are hidden, so only the column
        // headers and the data rows are drawn.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        // The header padding is given as 16 dp and converted to pixels for the current screen
        // density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        // The white 12-size header text set above is drawn on this solid blue header background.
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
