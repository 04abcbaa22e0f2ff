/*
 * Shows one station's soil water readings over a chosen span: one chart curve per depth for the
 * chosen measure, and a table with one column per depth. Each request names a single measure code,
 * so choosing another measure sends a new request. The reply list for that measure is read through
 * reflection, by field names built from a prefix and a depth. prefixes and depths must therefore
 * match the fields of the data classes.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.github.mikephil.charting.charts.LineChart;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 土壤水分 of one station (SoilWaterDialog's "observeData" and "elementType"): one curve per depth
 * of the chosen measure over a time range (at most 30 days, Beijing time, default the last day),
 * and a table of the depths.
 */
public class SoilWaterDetailActivity extends BaseToolBarActivity {
    /**
     * Data type code sent with every request.
     */
    private String dataType = "ASW";
    /**
     * elements, elementArr and units are parallel arrays indexed by elementIndex: the request
     * code, label and unit of each measure.
     */
    private String[] elements = {"SRHU", "SVWC", "SWWC", "SVMS"};
    private String[] elementArr = {"土壤相对湿度", "土壤体积含水量", "土壤重量含水率", "土壤有效水分贮存量"};
    private String[] units = {"%", "g/cm³", "%", "mm"};
    /**
     * Field prefix of each measure in AswHumData / AswSvwcData / AswSwwcData / AswSvmsData.
     */
    private String[] prefixes = {"hum", "svwc", "swwc", "svms"};
    /**
     * Depths in cm. Each depth becomes a chart curve and a table column, and with a prefix it
     * names a field, e.g. "svwc" and 40 give svwc40.
     */
    private int[] depths = {10, 20, 30, 40, 50, 60, 80, 100};
    private int elementIndex = 0;
    private String sid;
    private String name;
    private EditText etStartTime;
    private EditText etEndTime;
    private RadioGroup rgElement;
    private LineChart lineChart;
    /**
     * Holds rows of whichever data class the current measure returns, hence Object.
     */
    private SmartTable<Object> stTable;
    private LoadingView loadingView;

    public SoilWaterDetailActivity() {
        super(R.layout.activity_soil_water_detail, R.string.title_activity_soil_water_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            ObserveData observeData = (ObserveData) extras.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
            // Matches the elementType extra against the codes; when the extra is missing or
            // matches none, elementIndex stays 0.
            for (int i = 0; i < elements.length; i++) {
                if (elements[i].equals(extras.getString("elementType"))) {
                    elementIndex = i;
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etStartTime = $(R.id.et_starttime);
        etEndTime = $(R.id.et_endtime);
        rgElement = $(R.id.rg_element);
        lineChart = $(R.id.chart_element);
        stTable = $(R.id.st_table);
        configTable(stTable);
        // Buttons are added in elements order with their index as tag, so getChildAt(elementIndex)
        // checks the measure chosen in initParms.
        for (int i = 0; i < elements.length; i++) {
            RadioButton rb = new RadioButton(this);
            rb.setId(View.generateViewId());
            rb.setTag(i);
            rb.setText(elementArr[i]);
            rgElement.addView(rb);
        }
        ((RadioButton) rgElement.getChildAt(elementIndex)).setChecked(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here because requestData, called below, shows it.
        loadingView = new LoadingView(this);
        long end = System.currentTimeMillis();
        // The default span is the last day, with both ends on the current whole hour.
        etEndTime.setText(DateUtils.format(end, "yyyy-MM-dd HH:00"));
        etStartTime.setText(DateUtils.format(DateUtils.addDays(end, -1), "yyyy-MM-dd HH:00"));
        setSubtitle("站名:" + name + "  站号:" + sid);
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        $(R.id.btn_search).setOnClickListener(this);
        rgElement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                elementIndex = (Integer) group.findViewById(checkedId).getTag();
                // Each measure is fetched on its own, so a new choice sends a request over
                // whatever the time fields hold at that moment.
                requestData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_starttime:
            case R.id.et_endtime:
                final EditText et = (EditText) view;
                showTimeDialog(et.getText().toString(), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateMills) {
                        et.setText(DateUtils.format(dateMills, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_search:
                String stimeStr = etStartTime.getText().toString();
                String etimeStr = etEndTime.getText().toString();
                Date stime = DateUtils.parseDate(stimeStr, "yyyy-MM-dd HH:mm");
                Date etime = DateUtils.parseDate(etimeStr, "yyyy-MM-dd HH:mm");
                // Fixed-width date text, so string order is time order; equal ends are refused.
                if (etimeStr.compareTo(stimeStr) <= 0) {
                    showToast("结束时间必须比开始时间大!");
                } else if (DateUtils.calcDaysInterval(stime, etime) > 30) {
                    showToast("查询时间间隔不能超过30天!");
                } else {
                    requestData();
                }
                break;
        }
    }

    private void requestData() {
        loadingView.showLoading();
        // 界面为北京时，查询用世界时
        String startTime = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(etStartTime.getText().toString(), "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss");
        // The Beijing text of each field is shifted to UTC and given seconds before sending.
        String endTime = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(etEndTime.getText().toString(), "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss");
        // Captured so the reply is drawn with the measure it was requested for, even if
        // elementIndex changes before the reply arrives.
        final int index = elementIndex;
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startTime, endTime, elements[index])
                .enqueue(new DefaultCallBack<LivePeriodData>(this) {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        List<?> list = null;
                        if (data != null) {
                            // The index picks the reply list: 0 hum, 1 svwc, 2 swwc, and any other
                            // value the svms list, matching the prefixes order.
                            list = index == 0 ? data.getAswHumDataList() : index == 1 ? data.getAswSvwcDataList()
                                    : index == 2 ? data.getAswSwwcDataList() : data.getAswSvmsDataList();
                        }
                        // A missing list is drawn as empty, which clears the previous chart and
                        // table.
                        show(index, list == null ? new ArrayList<>() : list);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    private void show(int index, List<?> list) {
        ((TextView) $(R.id.tv_title)).setText(elementArr[index]);
        ((TextView) $(R.id.tv_unit)).setText(units[index]);
        List<String> xData = new ArrayList<>();
        for (Object item : list) {
            // Time labels come from each item's datetime field, shifted from UTC to Beijing time.
            xData.add(DateUtils.utcToBj((String) value(item, "datetime"), "yyyy-MM-dd HH:mm:ss", "MM-dd HH时"));
        }
        LineChartRender render = new LineChartRender(lineChart).setXData(xData);
        for (int depth : depths) {
            List<Float> yData = new ArrayList<>();
            for (Object item : list) {
                // Each depth field is cast to Double. A field that value cannot read comes back
                // null and stays null in the curve.
                yData.add(toFloat((Double) value(item, prefixes[index] + depth)));
            }
            render.addDataSet(yData, depth + "cm");
        }
        render.render();

        // Table rows run in reverse of the reply order.
        List<Object> rows = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            rows.add(list.get(i));
        }
        List<Column> columns = new ArrayList<>();
        Column<String> columnTime = new Column<>("观测时间", "datetime");
        columnTime.setFormat(new IFormat<String>() {
            @Override
            public String format(String time) {
                return DateUtils.utcToBj(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd\nHH:mm");
            }
        });
        columnTime.setFixed(true);
        columns.add(columnTime);
        for (int depth : depths) {
            // The header joins depth and unit, e.g. "40cm(mm)" for the svms measure.
            Column<Double> column = new Column<>(depth + "cm(" + units[index] + ")", prefixes[index] + depth);
            column.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double v) {
                    // Null or over-limit cells show "-"; other cells show the Double's own text,
                    // not the float used in the chart.
                    return toFloat(v) == null ? "-" : "" + v;
                }
            });
            columns.add(column);
        }
        stTable.setTableData(new TableData<>("", rows, columns));
    }

    /**
     * Looks the field up on the item's own class only, since getDeclaredField skips inherited
     * fields; a missing field or access failure gives null.
     */
    private static Object value(Object item, String field) {
        try {
            Field f = item.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(item);
        } catch (Exception e) {
            return null;
        }
    }

    // 缺测（空或大于99999）为空值
    private static Float toFloat(Double value) {
        // The limit is exclusive: 99999.0 is kept, while 100000.0 becomes null.
        return value == null || value > 99999.0 ? null : value.floatValue();
    }

    /**
     * Opens the time picker at the parsed date and passes the picked milliseconds to listener.
     */
    public void showTimeDialog(String date, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        Bundle args = new Bundle();
        args.putLong("dateTime", DateUtils.parseLongDate(date, "yyyy-MM-dd HH:mm"));
        editTimeDialog.setArguments(args);
        editTimeDialog.setConfirmListener(listener);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void configTable(SmartTable table) {
        // Table style: no sequence numbers, no title, white 12-size headers on a blue background,
        // and 10-size black cells.
        table.setZoom(true, 1f, 1f);
        TableConfig tableConfig = table.getConfig();
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
