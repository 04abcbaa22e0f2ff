/*
 * Shows one farm observation station's readings over a chosen time span as a line chart of one
 * element and a table of all elements. initData fills the time fields with the last day and calls
 * requestData. requestData sends the span in UTC to TileService.getPeriodTimeData and stores the
 * reply in farmDataList, which both showChart and showTable read. Choosing another element only
 * redraws the chart from that stored list, while the search button fetches again. Values are read
 * by field name through reflection, so the first entry of each elements row must name a FarmData
 * field.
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
import com.fensarel.nwapp_wh.bean.observestation.FarmData;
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
 * 农田小气候 of one station (FarmDialog's "observeData"): the chosen element's curve over a time
 * range (at most 30 days, Beijing time, default the last day) and a table of every element.
 */
public class FarmDetailActivity extends BaseToolBarActivity {
    /**
     * Data type code sent with each request; only the reply's farm data list is read.
     */
    private String dataType = "FARM";
    /**
     * FarmData field, name and unit of each element, in FarmDialog's order.
     */
    private String[][] elements = {
            {"temperature", "气温", "℃"}, {"humidity", "相对湿度", "%"}, {"airPressure", "气压", "hPa"},
            {"windSpeed", "风速", "m/s"}, {"windDirection", "风向", "°"}, {"rainfall", "降水量", "mm"},
            {"evaporation", "蒸发量", "mm"}, {"sunHours", "日照时数", "h"}, {"radiTotal", "总辐射", "W/m²"},
            {"par", "光合有效辐射", "μmol/m²s"}, {"co2", "二氧化碳浓度", "ppm"},
            {"soilTemp10", "10cm地温", "℃"}, {"soilTemp20", "20cm地温", "℃"}, {"soilTemp30", "30cm地温", "℃"},
            {"soilTemp40", "40cm地温", "℃"}, {"soilTemp50", "50cm地温", "℃"}, {"soilTemp60", "60cm地温", "℃"},
            {"soilHumi10", "10cm土壤湿度", "%RH"}, {"soilHumi20", "20cm土壤湿度", "%RH"}, {"soilHumi30", "30cm土壤湿度", "%RH"},
            {"soilHumi40", "40cm土壤湿度", "%RH"}, {"soilHumi50", "50cm土壤湿度", "%RH"}, {"soilHumi60", "60cm土壤湿度", "%RH"}};
    /**
     * Row of elements that the chart shows; 0 charts the temperature row until another radio
     * button is chosen.
     */
    private int elementIndex = 0;
    /**
     * Station id and name from the observeData extra; they stay null when the intent has no
     * extras.
     */
    private String sid;
    private String name;
    private EditText etStartTime;
    private EditText etEndTime;
    private RadioGroup rgElement;
    private LineChart lineChart;
    private SmartTable<FarmData> stTable;
    private LoadingView loadingView;
    /**
     * Rows of the last successful reply, in reply order; null until the first reply arrives, which
     * showChart checks.
     */
    private List<FarmData> farmDataList;

    public FarmDetailActivity() {
        super(R.layout.activity_farm_detail, R.string.title_activity_farm_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            ObserveData observeData = (ObserveData) extras.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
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
        // One radio button per elements row, in order; the tag holds the row index, so the
        // checked-change listener maps a button back to its row without depending on generated
        // ids.
        for (int i = 0; i < elements.length; i++) {
            RadioButton rb = new RadioButton(this);
            rb.setId(View.generateViewId());
            rb.setTag(i);
            rb.setText(elements[i][1]);
            rgElement.addView(rb);
        }
        ((RadioButton) rgElement.getChildAt(elementIndex)).setChecked(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here because requestData, called at the end of this method, shows it.
        loadingView = new LoadingView(this);
        // End is the current hour with minutes forced to 00, and start is the same hour one day
        // earlier; e.g. at 14:37 both read 14:00. The "HH:00" text still parses with the
        // "yyyy-MM-dd HH:mm" pattern used later.
        long end = System.currentTimeMillis();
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
                // Only the chart changes: farmDataList already holds every element, so no request
                // is sent.
                elementIndex = (Integer) group.findViewById(checkedId).getTag();
                showChart();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_starttime:
            case R.id.et_endtime:
                // Both time fields open the same dialog, seeded with the field's current text; the
                // picked time is written back with minutes, so a span need not start on a whole
                // hour.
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
                // Both fields hold fixed-width "yyyy-MM-dd HH:mm" text, so string order equals
                // time order; an end equal to the start is refused as well.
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
        // Both ends are shifted from Beijing time to UTC and given seconds before sending; the
        // datetime strings of the reply are turned back with utcToBj when shown.
        String endTime = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(etEndTime.getText().toString(), "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss");
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startTime, endTime)
                .enqueue(new DefaultCallBack<LivePeriodData>(this) {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // A null reply or missing list becomes an empty list, so the chart and
                        // table are cleared rather than keeping the previous span's rows.
                        farmDataList = data == null || data.getFarmDataList() == null ? new ArrayList<FarmData>() : data.getFarmDataList();
                        showChart();
                        showTable();
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    private void showChart() {
        // Before the first reply there is nothing to draw, so a radio change only records
        // elementIndex; onSuccess draws the chart later.
        if (farmDataList == null) {
            return;
        }
        ((TextView) $(R.id.tv_title)).setText(elements[elementIndex][1]);
        ((TextView) $(R.id.tv_unit)).setText(elements[elementIndex][2]);
        List<String> xData = new ArrayList<>();
        List<Float> yData = new ArrayList<>();
        for (FarmData farmData : farmDataList) {
            xData.add(DateUtils.utcToBj(farmData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH时"));
            Float v = toFloat(value(farmData, elements[elementIndex][0]));
            // sunHours is divided by 60 to match its "h" unit label, e.g. 90 plots as 1.5. Missing
            // values are passed on as null.
            yData.add(v != null && "sunHours".equals(elements[elementIndex][0]) ? (Float) (v / 60) : v);
        }
        new LineChartRender(lineChart).setXData(xData).addDataSet(yData, elements[elementIndex][1]).render();
    }

    private void showTable() {
        List<FarmData> list = new ArrayList<>();
        // Rows are copied in reverse of farmDataList, so the table runs opposite to the chart's
        // left-to-right order.
        for (int i = farmDataList.size() - 1; i >= 0; i--) {
            list.add(farmDataList.get(i));
        }
        List<Column> columns = new ArrayList<>();
        // Fixed time column in Beijing time, split over two lines as date, then hour and minute.
        Column<String> columnTime = new Column<>("观测时间", "datetime");
        columnTime.setFormat(new IFormat<String>() {
            @Override
            public String format(String time) {
                return DateUtils.utcToBj(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd\nHH:mm");
            }
        });
        columnTime.setFixed(true);
        columns.add(columnTime);
        // One column per elements row, headed with name and unit, e.g. "气温(℃)", and bound to the
        // FarmData field named first in the row.
        for (String[] element : elements) {
            Column<String> column = new Column<>(element[1] + "(" + element[2] + ")", element[0]);
            column.setFormat(new IFormat<String>() {
                @Override
                public String format(String s) {
                    Float v = toFloat(s);
                    // Missing or over-limit values show as "-". sunHours gets the same
                    // divide-by-60 as the chart, with one decimal (90 gives "1.5"); other elements
                    // show the raw text unchanged.
                    return v == null ? "-" : "sunHours".equals(element[0]) ? String.format("%.1f", v / 60) : s;
                }
            });
            columns.add(column);
        }
        stTable.setTableData(new TableData<>("", list, columns));
    }

    /**
     * Reads a FarmData field by name. A missing field, a non-String value or any other reflection
     * failure yields null, which toFloat then treats as missing.
     */
    private static String value(FarmData farmData, String field) {
        try {
            Field f = FarmData.class.getDeclaredField(field);
            f.setAccessible(true);
            return (String) f.get(farmData);
        } catch (Exception e) {
            return null;
        }
    }

    // 缺测（空或大于9999）为空值
    private static Float toFloat(String value) {
        try {
            // Null or unparsable text throws and ends as null. The limit is exclusive, so 9999
            // stays a value while 9999.5 is missing.
            float v = Float.parseFloat(value);
            return v > 9999 ? null : v;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens AutoStationTimeDialog at the time parsed from date and hands the picked milliseconds
     * to listener.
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
        // Table style: no row or column numbers, no title, white 12-size headers on a blue title
        // background, and 10-size black cells.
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
