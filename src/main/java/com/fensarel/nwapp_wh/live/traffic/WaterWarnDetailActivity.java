/*
 * Shows one water-level warning station's hourly flow and water level as two line charts over an
 * editable time window. initParms takes the station and alert thresholds from the launching Intent
 * and sets a default window ending at the current hour. initView binds the views, and initData
 * fills the time fields and starts the first request. requestData reads the window back from the
 * two text fields, fetches the period data asynchronously, and hands sorted x labels and y values
 * to LineChartRender for both charts. Click handlers let the user pick new start and end hours,
 * then validate the range before requesting again.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StRiverREntity;
import com.fensarel.nwapp_wh.bean.live.WaterWarn;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.LineChartMarkView;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaterWarnDetailActivity extends BaseToolBarActivity {
    private static final String TAG = "WaterWarnDetailActivity";
    private TextView tvSid;
    private Button btnSearch;
    private EditText etStartTime;
    private EditText etEndTime;
    /**
     * Station id sent to the monitor service and shown in the header. It stays null if the Intent
     * has no extras.
     */
    private String sid;
    private String name;
    /**
     * startTime and endTime are "yyyy-MM-dd HH" strings used only to seed the edit texts. After
     * initData, every request reads the window from the edit texts instead.
     */
    private String startTime;
    private String endTime;
    private Double water_potential; // 设防水位
    private Double guarantee_level; // 保证水位
    private LineChart lineChart;
    private LineChart lineChartWater;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private LimitLine limitLine;
    private LoadingView loadingView;
    private Legend legend;

    /**
     * Passes the layout and title to the base toolbar activity. Both thresholds start at 0.0 so
     * they are non-null even when the warning carries none.
     */
    public WaterWarnDetailActivity() {
        super(R.layout.activity_water_warn_detail, R.string.title_activity_water_warn_detail);
        guarantee_level =water_potential = 0.0;
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Expects a Serializable WaterWarn under the key "WaterWarn". Without extras, the station
        // and window fields stay null.
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            WaterWarn waterWarn = (WaterWarn) bundle.getSerializable("WaterWarn");
            sid = waterWarn.getSid();
            name = waterWarn.getName();
            // Formatting "now" with an hour-only pattern and parsing it back drops the minutes.
            // For example, at 14:37 the end becomes today's 14 hour and the start becomes the same
            // 14 hour one day earlier.
            final String dateStr = DateUtils.formatNow("yyyy-MM-dd HH");
            long dateResult = DateUtils.parseLongDate(dateStr,"yyyy-MM-dd HH");
            endTime = dateStr; // 当前时间
            startTime = DateUtils.format(DateUtils.addDays(dateResult,-1),"yyyy-MM-dd HH"); // 当前时间-1天
            // A null threshold on the warning keeps the 0.0 default from the constructor instead
            // of overwriting it with null.
            if(waterWarn.getAlert_level() != null) {
                 water_potential = waterWarn.getAlert_level();
            }
            if(waterWarn.getGuarantee_level() != null) {
                guarantee_level = waterWarn.getGuarantee_level();
            }

            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These views are null until this runs, and initData, setListener and onClick all
        // dereference them.
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);
        btnSearch = (Button) findViewById(R.id.btn_search);
        lineChart = (LineChart) findViewById(R.id.line_chart);
        lineChartWater = (LineChart) findViewById(R.id.line_chart_water);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here because requestData, called just below, calls showLoading on it.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);

        requestData();
    }

    /**
     * Each call reads both edit texts, so a search uses whatever the user last confirmed.
     * Appending ":00:00" turns "yyyy-MM-dd HH" into a full "yyyy-MM-dd HH:mm:ss" timestamp for the
     * service.
     */
    private void requestData() {
        loadingView.showLoading();
        String beintime = etStartTime.getText().toString() + ":00:00";
        String endtime = etEndTime.getText().toString() + ":00:00";
        // The call is enqueued, so the charts are drawn later on the callback, not before
        // requestData returns.
        Services.getMonitorService().getPeriodData(sid, beintime, endtime)
                .enqueue(new DefaultCallBack<List<StRiverREntity>>() {
                    @Override
                    protected void onSuccess(List<StRiverREntity> dataList) {

                        // A null or empty result leaves both charts as they were; only the loading
                        // view is closed in onComplete.
                        if (null != dataList && dataList.size() > 0) {

                            // Sorting ascending by datetime makes each list index the
                            // chronological x position. The labels, both y series and both marker
                            // lookups index the same sorted list.
                            Collections.sort(dataList, new Comparator<StRiverREntity>() {
                                @Override
                                public int compare(StRiverREntity o1, StRiverREntity o2) {
                                    return Long.compare(o1.getDatetime(), o2.getDatetime());
                                }
                            });

                            List<String> xData = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                // Labels are hours such as "08时", but the midnight point shows the
                                // day as "dd日" so day boundaries are visible on the axis.
                                String time = DateUtils.format(dataList.get(i).getDatetime(), "HH时");
                                if("00时".equals(time)) {
                                    time = DateUtils.format(dataList.get(i).getDatetime(), "dd日");
                                }
                                xData.add(time);
                            }
                            List<Float> yData = new ArrayList<>();
                            for (StRiverREntity stRiverREntity:dataList) {
                                // Readings above 99999 are plotted as 0 rather than dropped, so
                                // yData keeps exactly one value per label in xData.
                                Double flow = stRiverREntity.getFlow();
                                // 如果流量值大于99999，就给0值
                                if(flow > 99999) {
                                    flow = 0.0;
                                }
                                // Converting through the decimal string yields the float nearest
                                // the printed value.
                                yData.add(Float.parseFloat(flow + ""));
                            }
                            //绘制流量折线图
                            LineChartRender lineChartRender = new LineChartRender(lineChart);
                            lineChartRender.setXData(xData);
                            lineChartRender.setScale(0);
                            lineChartRender.addDataSet(yData, "流量");
                            // The flow chart and the water chart differ in scale and in which
                            // LineChartRender range adjuster they use; both share the same xData.
                            lineChartRender.setValueRangeAdjuster(lineChartRender.new NormalValueRangeAdjuster());
                            lineChartRender.render();
                            // The marker maps a highlighted x index back to this sorted list, so
                            // it must receive the same list that built the series.
                            setMarkerView(dataList);

                            //水位（预警）
                            yData = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                yData.add(Float.parseFloat(dataList.get(i).getWaterLevel() + ""));
                            }
                            //绘制水位图
                            LineChartRender waterChartRender = new LineChartRender(lineChartWater);
                            waterChartRender.setScale(2);
                            waterChartRender.setXData(xData);
                            waterChartRender.addDataSet(yData, "水位");
                            waterChartRender.setValueRangeAdjuster(waterChartRender.new WaterWarnValueRangeAdjuster());
                            waterChartRender.render();
                            setWaterMarkerView(dataList);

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
     * 设置点击监听器
     */
    @Override
    protected void setListener() {
        super.setListener();
        // The activity itself handles these clicks in onClick.
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // cbCheck comes from the base activity. Here it is made visible and used to show or hide
        // the ll_panel block.
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, then the view id selects the action.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.et_starttime: {
                // The dialog is pre-set from the field's current hour. The confirmed time is
                // written back as "yyyy-MM-dd HH", so any minutes picked in the dialog are
                // discarded.
                showTimeDialog(etStartTime.getText() + ":00:00", new AutoStationTimeDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(long time) {
                        etStartTime.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(time, "yyyy-MM-dd HH"));
                    }
                });
                break;
            }
            case R.id.et_endtime: {
                showTimeDialog(etEndTime.getText() + ":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etEndTime.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(time, "yyyy-MM-dd HH"));
                    }
                });
                break;
            }
            case R.id.btn_search: {
                String start = etStartTime.getText().toString() + ":00:00";
                String end = etEndTime.getText().toString() + ":00:00";
                // Both strings look like "yyyy-MM-dd HH:00:00" and are parsed with a minutes
                // pattern, so the interval counts whole hours. For example, 08 one day to 08
                // thirty days later gives 30 and is allowed.
                int maxDays = DateUtils.calcDaysInterval(DateUtils.parseDate(start, "yyyy-MM-dd HH:mm"), DateUtils.parseDate(end, "yyyy-MM-dd HH:mm"));

                // Comparing strings works because the fixed-width, zero-padded format sorts in
                // time order. Equal start and end are rejected because compareTo then returns 0.
                if (end.compareTo(start) > 0) {
                    if (maxDays <= 30) {
                        requestData(); // 请求水位图流量接口的方法
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }

                } else {
                    showToast("结束时间必须比开始时间大!");
                }

                break;
            }
        }
    }


    /**
     * 日期自动监测查询对话框
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm"); // 时间戳
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime); // 时间戳
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        // The fragment manager keeps this tag for the shown dialog.
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    // 在线折线图-流量 --*
    private void initChart(LineChart lineChart) {
        /* ----------LineChart初始化设置-------- */
        //是否可以缩放 y轴
        lineChart.setScaleYEnabled(false);

        lineChart.setDrawGridBackground(false);

        lineChart.setDrawBorders(true);
        //是否可以拖动
        lineChart.setDragEnabled(true);
        //是否可以触摸
        lineChart.setTouchEnabled(true);

        //设置XY轴动画效果
        lineChart.animateY(2500);
        lineChart.animateX(1500);

        lineChart.setDescription(null);


        /* ----------设置坐标轴-------- */
        //获得x坐标轴
        xAxis = lineChart.getXAxis();
        //获得左边的y坐标轴
        leftYAxis = lineChart.getAxisLeft();
        //获得右边的y坐标轴
        rightYaxis = lineChart.getAxisRight();

        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);


        // 设置横向坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Starting x at 0 matches the first index, since entries use the list position as x.
        xAxis.setAxisMinimum(0f);

        //设置左、右 的最小值
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);

        // 虚线样式 lineLength=线的长度, spaceLength=之间距离的长度, phase=某种样式，默认0
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);

        //保证坐标轴每次移动一个单位距离
        xAxis.setGranularity(1f);

        rightYaxis.setEnabled(false);


        // 获取此图表的图例
        legend = lineChart.getLegend();
        //设置图例的形状
        legend.setForm(Legend.LegendForm.LINE);
        //设置图例的大小
        legend.setTextSize(12f);
        // 图例在 Y 轴的位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 图例在 X 轴的位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 图例方向
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 图例不绘制在图表的内部
        legend.setDrawInside(false);
    }

    // 在线折线图-流量 --*
    private void initLineDataSet(LineDataSet lineDataSet, int color, final LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        // Example: passing LineDataSet.Mode.LINEAR draws straight segments, while passing null
        // gives smooth curves.
        if (mode == null) {
            //设置曲线展示为圆滑曲线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    // 在线折线图-流量 --*
    public void showLineChart(final List<StRiverREntity> dataList, String name, int color) {

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Taking the value modulo the list size keeps any x the axis asks for inside the
                // list. For example, with 24 points, a value of 25 reads index 1.
                StRiverREntity stRiverREntity = dataList.get((int) value % dataList.size());
                long timeStamp = stRiverREntity.getDatetime();
                final String foo = DateUtils.format(timeStamp, "HH时");
                return "00时".equals(foo)?DateUtils.format(timeStamp, "dd日"):foo; // 返回值的就是X轴的横坐标
            }
        });

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            StRiverREntity entity = dataList.get(i);
            // 流量值大于99999的点不绘制
            if (entity.getFlow() > 99999) {
                continue;
            }
            Entry entry = new Entry(i, Float.parseFloat(entity.getFlow() + ""));
            entries.add(entry);
        }

        // When every point is skipped or the list is empty, no data is set and the chart shows
        // "无数据".
        if (entries.size() > 0) {
            LineDataSet dataSet = new LineDataSet(entries, name);
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point labels always show two decimals, for example 12.5 becomes "12.50".
                    return String.format("%1$.2f", value); // 让所有值按 0.00 样式显示
                }

            });

            initLineDataSet(dataSet, color, LineDataSet.Mode.CUBIC_BEZIER);

            //设置数据
            LineData lineData = new LineData(dataSet);
            lineChart.setData(lineData);
            //X 轴可见范围最小 5 条数据
            lineChart.setVisibleXRangeMinimum(5f);
        } else {
            lineChart.setNoDataText("无数据");
        }
    }


    // 在线折线图-流量 标签显示--*
    public void setMarkerView(final List<StRiverREntity> dataList) {

        //标签
        LineChartMarkView markView = new LineChartMarkView(this, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                long dateTime = dataList.get((int) value).getDatetime();

                return DateUtils.format(dateTime, "yyyy年MM月dd日HH时");
            }
        }, "流量", "m³/s", 2);
        markView.setChartView(lineChart);
        lineChart.setMarker(markView);
        // Redraws so the newly attached marker takes effect.
        lineChart.invalidate();

    }

    // 在线折线图-水位 标签显示--*
    public void setWaterMarkerView(final List<StRiverREntity> dataList) {

        //标签
        LineChartMarkView markView = new LineChartMarkView(this, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                long dateTime = dataList.get((int) value).getDatetime();

                return DateUtils.format(dateTime, "yyyy年MM月dd日HH时");
            }
        }, "水位", "m");
        markView.setFixed(2);
        markView.setChartView(lineChartWater);
        lineChartWater.setMarker(markView);
        lineChartWater.invalidate();

    }




}
