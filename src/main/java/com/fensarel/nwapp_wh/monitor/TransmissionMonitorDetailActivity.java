/*
 * Shows a table of one station's data send and receive records for a chosen hour. initParms reads
 * the station bean, data type and initial time from the extras. initView sets the titles, fills
 * the time field, configures the table and makes the first request. Tapping the time field opens a
 * picker, and its confirmed time is applied and reloaded only when it is not later than now; the
 * search button reloads for the field's current value. The time field's text is the one source of
 * the query hour, always parsed with the "yyyy-MM-dd HH" pattern.
 */
package com.fensarel.nwapp_wh.monitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.MonitorSendBean;
import com.fensarel.nwapp_wh.bean.MonitorSendDetailEntity;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.List;

import retrofit2.Call;

/**
 * 数据收发详情
 */
public class TransmissionMonitorDetailActivity extends BaseToolBarActivity {

    private EditText etTimeValue;
    private Button btnSearch;
    private SmartTable smartTable;

    private String sid;
    private String dataTypec;
    private String time;

    private MonitorSendBean monitorSendBean;

    public TransmissionMonitorDetailActivity() {
        // The title resource passed here is replaced by setTitle in initView.
        super(R.layout.activity_transmission_monitor_detail, R.string.image_invalid);
    }
    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        Bundle bundle = parms.getExtras();

        // initView builds both titles from this bean, so it relies on initParms having set it
        // first.
        monitorSendBean = (MonitorSendBean) bundle.getSerializable("observeData");
        dataTypec = bundle.getString("dataTypec");
        sid = monitorSendBean.getSid();
        // The time string is expected in the same "yyyy-MM-dd HH" form that requestData and
        // showTimeDialog parse from the field.
        time = bundle.getString("time");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);


        setTitle(monitorSendBean.getName() + "数据收发详情");
        setSubtitle("站名:"+monitorSendBean.getName()+" 站号:"+ monitorSendBean.getSid());



        etTimeValue = findViewById(R.id.time_value);
        btnSearch = findViewById(R.id.btn_search);
        smartTable = findViewById(R.id.st_table);


        // Every later request parses this field's text, not the time field itself.
        etTimeValue.setText(time);

        // Table styling is applied before the first request fills the table.
        configTable(smartTable);
        requestData(dataTypec,sid);
    }

    /**
     * 站点收发报表配置
     */
    private void configTable(SmartTable smartTable) {
        //缩放
        smartTable.setZoom(true, 1, 1);
        TableConfig config = smartTable.getConfig();
        //不显示X轴序号
        config.setShowXSequence(false);
        //不显示Y轴序号
        config.setShowYSequence(false);
        //设置表头文字样式
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        //设置内容文字样式
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        //不显示表格的表头。即不显示表格名
        config.setShowTableTitle(false);

        //设置表头上下内边距
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        //设置表头行的背景色
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Tapping opens one picker; its confirmed choice is checked and applied.
        etTimeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //点击时间选择
                showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long confirmTime) {
                        // The current time is converted with DateUtils.bjToUtc before the
                        // comparison, and a picked time equal to it is still accepted.
                        long currentTimeHour = DateUtils.bjToUtc(System.currentTimeMillis());
                        if (confirmTime <= currentTimeHour) { //如果选择时间晚于当前时间，则不允许选择

                            // Writing the hour back into the field is what makes requestData query
                            // the new time.
                            etTimeValue.setText(DateUtils.format(confirmTime, "yyyy-MM-dd HH"));

                            requestData(dataTypec,sid);
                        } else {
                            showToast("所选时间超出范围!");
                        }
                    }
                });
            }
        });

        // Reloads for whatever hour the field currently shows, using the data type and station id
        // from the extras.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求站数据
                requestData(dataTypec,sid);
            }
        });
    }

    private LoadingView loadingView;

    /**
     * A new loading view stays up until onComplete dismisses it. The field's hour is parsed to a
     * long and sent with the data type and station id. On success, a non-empty result replaces the
     * table with five columns; a null or empty result shows a "no data" toast and leaves the
     * previous table in place.
     */
    private void requestData(String dataCType, String sid) {
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        loadingView.show();

        long aLong = DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH");

        MonitorService monitorService = RetrofitUtil.getService(MonitorService.class);
        Call<MonitorSendDetailEntity> entityCall = monitorService.getTransmissionTable(aLong, dataCType, sid);
        entityCall.enqueue(new DefaultCallBack<MonitorSendDetailEntity>() {
            @Override
            protected void onSuccess(MonitorSendDetailEntity monitorSendDetailEntity) {
                if (monitorSendDetailEntity != null) {
                    List<MonitorSendDetailEntity.ResultBean> result = monitorSendDetailEntity.getResult();
                    //列数据展示
                    if (result != null && result.size() > 0) {
                        // The second argument names the ResultBean field each column reads; the
                        // station number column is fixed so it stays in view when the table
                        // scrolls sideways.
                        Column<MonitorSendDetailEntity.ResultBean> sid = new Column<>("站号", "sid");
                        sid.setFixed(true);
                        Column<MonitorSendDetailEntity.ResultBean> name = new Column<>("站名", "name");
                        Column<MonitorSendDetailEntity.ResultBean> datetime = new Column<>("产品时次", "datetime");
                        Column<MonitorSendDetailEntity.ResultBean> arrivetime = new Column<>("到报时间", "arrivetime");
                        Column<MonitorSendDetailEntity.ResultBean> sendendtime = new Column<>("发报结束时间", "sendendtime");
                        // The table name is empty because configTable hides the table title row.
                        TableData<MonitorSendDetailEntity.ResultBean> resultTable = new TableData<>("", result, sid, name, datetime, arrivetime, sendendtime);
                        smartTable.setTableData(resultTable);
                    } else {
                        showToast("无数据!");
                    }
                }else{
                    showToast("无数据!");
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });

    }

    /**
     * 时间选择
     */
    public void showTimeDialog(String str, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        // The picker receives the field's current hour, as the long from parseLongDate, under
        // "dateTime", and hands the chosen time to confirmListener; it is shown with the tag
        // "editTimeDialog".
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();

        long time = DateUtils.parseLongDate(str, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(confirmListener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
}
