/*
 * Shows one observing station's air negative-ion readings over a chosen time range, as a chart
 * fragment and an optional table. initParms derives a default range from the station data in the
 * launching intent. initView and initData fill the views from that range and start requestData,
 * and the Search button reruns requestData after checking the range typed into the two time
 * fields. requestData drops the shown chart, sends the range shifted back eight hours to the
 * period-data service, and on a non-empty reply adds a new chart fragment and rebuilds the table
 * rows. The loading view is created in initData before its first requestData call.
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
import com.fensarel.nwapp_wh.bean.observestation.AnionData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.fragment.AnionDetailFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnionDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "AnionDetailActivity";
    private TextView tvSid;
    private FrameLayout flContainer;

    private EditText etStartTime, etEndTime;
    private Button btnSearch, btnShowData;
    /**
     * Default range in "yyyy-MM-dd HH:mm" form, set in initParms and copied into the two edit
     * texts; later requests read the edit texts, not these fields.
     */
    private String endTime, startTime;
    private String sid;
    private String name;
    private FragmentManager fm;
    private AnionDetailFragment detailFragment;
    /**
     * Tracks table visibility for the show-data button; it starts false, so the first press sets
     * the table VISIBLE.
     */
    private boolean isShowDetail;
    private TextView tvAnion;
    private LoadingView loadingView;
    private SmartTable<AnionData> stTable;
    /**
     * Data type code sent with every period request.
     */
    private String dataType = "ANION";
    private Column<Integer> pm1Column;


    public AnionDetailActivity() {
        super(R.layout.activity_anion_detail, R.string.title_activity_anion_detail);
    }

    @Override
    protected void initParms(Intent in) {
        super.initParms(in);
        // Without extras, sid, name and both times stay null.
        Bundle bundle = in.getExtras();
        if (bundle != null) {
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
            // The range ends eight hours after the station's latest anion reading and starts
            // thirty days before that end; e.g. a reading at 00:00 gives an end at 08:00 and a
            // start thirty days earlier at 08:00.
            long datetimeLong = DateUtils.parseLongDate(observeData.getAnionData().
                    getDatetime(), "yyyy-MM-dd HH:mm");
            long endTimeLong = DateUtils.addHours(datetimeLong, 8);
            endTime = DateUtils.format(endTimeLong, "yyyy-MM-dd HH:mm");
            long startTimeLong = DateUtils.addDays(endTimeLong, -30);
            startTime = DateUtils.format(startTimeLong, "yyyy-MM-dd HH:mm");

            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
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
        tvAnion = (TextView) findViewById(R.id.tv_anion);

        stTable = findViewById(R.id.st_table);
        configTable(stTable);

    }

    @Override
    protected void initData() {
        super.initData();
        // Created here, before the first requestData, which shows it straight away.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);

        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        requestData();

    }

    private void requestData() {
        loadingView.showLoading();
        // The fields hold minutes only, so ":00" seconds are appended to match the full pattern
        // parsed below.
        String endStr = etEndTime.getText().toString() + ":00";
        String startStr = etStartTime.getText().toString() + ":00";

        // 减 8 小时传给后台
        String newStartTimne = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(startStr, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
        String newEndTimne = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(endStr, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");


        // This transaction only removes the chart from the previous search, so the container is
        // empty while the new request runs.
        fm = getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 移除上一次的图表
        if (detailFragment != null) {
            transaction.remove(detailFragment);
            detailFragment = null;
        }
        transaction.commit();

        // The shifted times go to the service; onSuccess handles the reply and onComplete
        // dismisses the loading view shown above.
        RetrofitUtil.getService(TileService.class).getPeriodTimeData(sid, dataType, newStartTimne, newEndTimne).enqueue(new DefaultCallBack<LivePeriodData>() {
            @Override
            protected void onSuccess(LivePeriodData data) {

                List<AnionData> anionDataList = data.getAnionDataList();

                Log.d(TAG, "onSuccess: " + (anionDataList == null ? 0 : anionDataList.size()));
                // A null or empty list leaves the container empty, since the chart was removed at
                // request start, and the table keeps its previous rows.
                if (anionDataList != null && anionDataList.size() > 0) {
                    // A new fragment is added on each non-empty result. The previous one was
                    // removed when the request started, or, when an earlier reply added one since,
                    // is removed here.
                    FragmentTransaction transaction = fm.beginTransaction();
                    if (detailFragment != null) {
                        transaction.remove(detailFragment);
                    }
                    detailFragment = AnionDetailFragment.newInstance("个/立方厘米", "大气负离子", data);
                    transaction.add(R.id.fl_container, detailFragment).commitAllowingStateLoss();

                    // 表格数据
                    List<AnionData> pmDataList = new ArrayList<AnionData>();
                    // 时间顺序倒置
                    for (int i = anionDataList.size() - 1; i >= 0; i--) {
                        pmDataList.add(anionDataList.get(i));
                    }

                    // The second Column argument is the AnionData field each column reads; the
                    // station id and time columns are fixed so they stay in view when scrolling
                    // sideways.
                    Column<String> columnSid = new Column<>("站号", "sid");
                    columnSid.setFixed(true);
                    Column<String> columnStationName = new Column<>("站名", "sidName");
                    // Every row shows this activity's station name, whatever the row's own sidName
                    // value is.
                    columnStationName.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            return name;
                        }
                    });

                    Column<String> columnDate = new Column<>("观测时间", "datetime");
                    // Row times are parsed with seconds, passed through DateUtils.utcToBj and
                    // formatted back in the same seconds pattern.
                    columnDate.setFormat(new IFormat<String>() {

                        @Override
                        public String format(String s) {
                            return DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss")),
                                    "yyyy-MM-dd HH:mm:ss");
                        }
                    });
                    columnDate.setFixed(true);
                    pm1Column = new Column<>("大气负离子", "anion");
                    pm1Column.setFormat(new IFormat<Integer>() {

                        @Override
                        public String format(Integer aFloat) {
                            // Values of 99999 or more are shown as "-" instead of a number; e.g.
                            // 99999 prints "-" and 1520 prints "1520".
                            if (aFloat >= 99999) {
                                return "-";
                            }
                            return aFloat + "";
                        }
                    });

                    // Empty title, since configTable hides the table title.
                    TableData tableData = new TableData("", pmDataList, columnSid, columnStationName, columnDate, pm1Column);
                    stTable.setTableData(tableData);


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
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);

        // Marks the anion label as selected when the screen is set up.
        tvAnion.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_starttime:
                // The dialog opens at the time now in the field and writes the picked time back in
                // the same minute pattern; no request is sent until Search is pressed.
                String startTime = String.valueOf(etStartTime.getText());
                showTimeDialog(startTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millis) {
                        etStartTime.setText(DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                String endTime = String.valueOf(etEndTime.getText());
                showTimeDialog(endTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millis) {
                        etEndTime.setText(DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_show_data:
                if (!isShowDetail) {
                    // Only the table is toggled; the chart container stays as it is.
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;

            case R.id.btn_search:
                String st = etStartTime.getText().toString();
                String et = etEndTime.getText().toString();
                Date start = DateUtils.parseDate(st, "yyyy-MM-dd HH:mm");
                Date end = DateUtils.parseDate(et, "yyyy-MM-dd HH:mm");

                // The interval from DateUtils.calcDaysInterval must be at most 30, the same span
                // as the default range.
                int days = DateUtils.calcDaysInterval(start, end);

                // Order is checked by comparing the strings; with the fixed-width pattern this
                // matches time order, e.g. "08:30" sorts before "09:00" on the same day. Equal
                // start and end fail this test and show the end-before-start message.
                if (et.compareTo(st) > 0) {
                    if (days <= 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");

                }
                break;
        }
    }

    public void showTimeDialog(String timeStr, AutoStationTimeDialog.OnConfirmListener listener) {

        AutoStationTimeDialog autoStationTimeDialog = new AutoStationTimeDialog();
        // The dialog receives the field's time as epoch millis under the "dateTime" key; both
        // fields use the same "editTimeDialog" tag.
        long timeLong = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeLong);
        autoStationTimeDialog.setArguments(bundle);
        autoStationTimeDialog.setConfirmListener(listener);
        autoStationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    private void configTable(SmartTable table) {
        // Zoom is turned on, row and column sequence numbers and the table title are hidden, and
        // column titles get white 12-size text with 16dp of vertical padding converted to pixels.
        table.setZoom(true, 1f, 1f);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));

        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        // 设置列标题背景色
        BaseBackgroundFormat titleBG = new BaseBackgroundFormat(Color.parseColor("#1a96dd"));
        config.setColumnTitleBackground(titleBG);
    }

}
