/*
 * Shows one station's PH readings over a date range, both as a chart fragment and as a table.
 * initParms reads the station id, the name and the latest reading time from the intent's
 * ObserveData and builds a default range that ends on that day and starts 30 days earlier.
 * initData writes these values into the screen and sends the first query. requestData reads the
 * two date fields and calls the period service; on success it replaces the chart fragment and
 * rebuilds the table. The search button checks the range before it calls requestData, and the data
 * button shows or hides the table.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.fensarel.nwapp_wh.bean.live.LivePeriodData;
import com.fensarel.nwapp_wh.bean.observestation.ArData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.fragment.AcidDetailFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcidDetailActivity extends BaseToolBarActivity {
    private static final String TAG = "AcidDetailActivity";

    /**
     * Both come from the ObserveData extra; name also fills the station name column in every table
     * row.
     */
    private String sid, name;
    /**
     * Tracks whether the table is shown; it starts false, so the first press of the data button
     * sets the table VISIBLE.
     */
    private boolean isShowDetail;
    /**
     * 日期选择
     */
    private EditText etStartTime, etEndTime;
    /**
     * 站号
     */
    private TextView tvSid;
    /**
     * 查询按钮
     */
    private Button btnSearch, btnShowData;
    /**
     * 图表容器
     */
    private FrameLayout flContainer;
    private SmartTable<ArData> stTable;
    /**
     * These hold yyyy-MM-dd strings from initParms and only seed the date fields; later searches
     * read the fields, not these.
     */
    private String endTime;
    private String startTime;

    private TextView tvAnion;
    /**
     * Sent as the data type of every period query; nothing here changes it.
     */
    private String dataType = "AR";
    private LoadingView loadingView;
    /**
     * The chart fragment currently in fl_container, or null once a new search has removed it.
     */
    private AcidDetailFragment detailFragment;
    private Column<Double> pm1Column;
    private boolean showPm1 = true;
    /**
     * Set in requestData and used later by the asynchronous callback to build its transaction.
     */
    private FragmentManager fm;

    public AcidDetailActivity() {
        super(R.layout.activity_acid_detail, R.string.title_activity_acid_detail);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        Bundle bundle = parms.getExtras();
        if (bundle != null) {
            // The extra must hold an ObserveData whose ArData datetime matches yyyy-MM-dd HH:mm. A
            // reading at 14:00 on day D gives endTime D and startTime D minus 30 days, with the
            // time of day dropped.
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
            long date = DateUtils.parseLongDate(observeData.getArData().getDatetime(), "yyyy-MM-dd HH:mm");
            endTime = DateUtils.format(date, "yyyy-MM-dd");
            startTime = DateUtils.format(DateUtils.addDays(date, -30), "yyyy-MM-dd");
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
        flContainer = findViewById(R.id.fl_container);
        tvAnion = findViewById(R.id.tv_anion);
        stTable = findViewById(R.id.st_table);
        // Styling is applied once here; requestData only swaps in new TableData.
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be created before requestData runs, because requestData calls showLoading on it at
        // once.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        requestData();
    }


    /**
     * Both bounds are midnight of the chosen days, so the end day itself adds only its first
     * instant to the query.
     */
    private void requestData() {
        loadingView.showLoading();
        // The " 00:00:00" suffix turns each yyyy-MM-dd field into a full timestamp for parsing.
        String str1 = etStartTime.getText().toString() + " 00:00:00";
        String str2 = etEndTime.getText().toString() + " 00:00:00";
        long date1 = DateUtils.parseLongDate(str1, "yyyy-MM-dd HH:mm:ss");
        // Adding zero hours keeps the instant unchanged; the parse and format round trip only
        // yields the yyyy-MM-dd HH:mm:ss text that is sent.
        String start_time = DateUtils.format(DateUtils.addHours(date1, 0), "yyyy-MM-dd HH:mm:ss");

        long date2 = DateUtils.parseLongDate(str2, "yyyy-MM-dd HH:mm:ss");
        String end_time = DateUtils.format(DateUtils.addHours(date2, 0), "yyyy-MM-dd HH:mm:ss");

        fm = getSupportFragmentManager();
        // The old chart is removed as the search starts, so an empty or failed response leaves no
        // chart of another range. A chart added by an earlier reply since is removed in onSuccess.
        if (detailFragment != null) {
            fm.beginTransaction().remove(detailFragment).commit();
            detailFragment = null;
        }
        // The call is asynchronous; the callback reads sid, name, fm and detailFragment as they
        // are when it runs.
        RetrofitUtil.getService(TileService.class).getPeriodTimeData(sid, dataType, start_time, end_time)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData datas) {
                        List<ArData> fzDatas = datas.getArDataList();
                        Log.d(TAG, "onSuccess: " + (fzDatas == null ? 0 : fzDatas.size()));
                        // On a null or empty list no chart is added and the table keeps the rows
                        // of the previous response.
                        if (fzDatas != null && fzDatas.size() > 0) {
                            FragmentTransaction transaction = fm.beginTransaction();
                            // This removes a fragment that another reply added after this search
                            // started.
                            if (detailFragment != null) {
                                transaction.remove(detailFragment);
                            }
                            new AcidDetailFragment();
                            detailFragment = AcidDetailFragment.newInstance("PH", "PH值", datas);
                            // commitAllowingStateLoss avoids the exception that a plain commit
                            // throws if the reply arrives after the activity saved its state.
                            transaction.add(R.id.fl_container, detailFragment).commitAllowingStateLoss();
                            //表格
                            List<ArData> arDatas = new ArrayList<>();
                            // This copies the rows in reverse order of the response, so [a, b, c]
                            // becomes [c, b, a].
                            for (int i = fzDatas.size() - 1; i >= 0; i--) {
                                arDatas.add(fzDatas.get(i));
                            }
                            // The second argument names the ArData field that the column reads, so
                            // renaming sid, sidName, datetime or phrain on ArData empties that
                            // column.
                            Column<String> columnSid = new Column<>("站号", "sid");
                            // Fixed columns stay in place while the table scrolls sideways.
                            columnSid.setFixed(true);
                            Column<String> columnSidName = new Column<>("站名", "sidName");
                            // The field value is ignored, and every row shows the activity's
                            // station name.
                            columnSidName.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String s) {
                                    return name;
                                }
                            });
                            Column<String> columnTime = new Column<>("观测时间", "datetime");
                            columnTime.setFixed(true);

                            pm1Column = new Column<>("PH值", "phrain");
                            pm1Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    // Values at or above 99999 show as "-": 99999.0 gives "-",
                                    // while 5.6 gives "5.6".
                                    return aDouble >= 99999 ? "-" : aDouble + "";
                                }
                            });
                            TableData<ArData> tdata = new TableData<>("", arDatas, columnSid, columnSidName, columnTime, pm1Column);
                            stTable.setTableData(tdata);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loader that requestData showed before it sent the call.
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                String str1 = etStartTime.getText().toString();
                String str2 = etEndTime.getText().toString();

                Date date1 = DateUtils.parseDate(str1 + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                Date date2 = DateUtils.parseDate(str2 + " 00:00:00", "yyyy-MM-dd HH:mm:ss");

                int days = DateUtils.calcDaysInterval(date1, date2);
                // yyyy-MM-dd strings sort in date order, so compareTo above zero means the end day
                // is later; equal days are rejected.
                if (str2.compareTo(str1) > 0) {
                    // The day count from calcDaysInterval must be 30 or less; a wider range only
                    // shows a toast and sends no query.
                    if (days <= 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            case R.id.btn_show_data:
                // Each press flips both the visibility and the flag, so the two always stay in
                // step.
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = !isShowDetail;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = !isShowDetail;
                }
                break;
            case R.id.et_endtime:
                // The picker starts from the field's current text, and confirming only rewrites
                // the field; a new query runs only on search.
                showTimeDialog(String.valueOf(etEndTime.getText()),
                        new ForecastTimeDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(String newDate) {
                                etEndTime.setText(newDate);
                            }
                        });
                break;
            case R.id.et_starttime:
                showTimeDialog(String.valueOf(etStartTime.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String newDate) {
                        etStartTime.setText(newDate);
                    }
                });
                break;
        }
    }


    /**
     * The dialog receives the starting date under the "dateTime" key and is shown with the tag
     * "editTimeDialog".
     */
    public void showTimeDialog(String datetime, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", datetime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Turns off the row and column sequence numbers and the table title, and sets the fonts and
     * the blue column header.
     */
    private void configTable(SmartTable table) {
        //表格缩放
        table.setZoom(true, 1f, 1f);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);//是否显示X序号
        config.setShowYSequence(false);//是否显示Y序号
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        //自定义内容格式（背景色，间隔线，等）
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));

    }


}
