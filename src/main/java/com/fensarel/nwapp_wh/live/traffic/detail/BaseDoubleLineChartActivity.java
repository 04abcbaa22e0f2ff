/*
 * Shows one station's element data for a time range in two stacked line charts. Subclasses supply
 * the chart rendering and the two unit strings. initParms reads the intent extras first. initView
 * then binds the views and sends the first request; on success it calls renderChart and builds
 * tappable legend labels for each chart. Dragging the second chart pans the first, and a drag
 * ending at the left edge offers to move the start time back and reload, up to refreshTimes times.
 * The call field always holds the latest request so it can be cancelled.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.live.traffic.label.Label;
import com.fensarel.nwapp_wh.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseDoubleLineChartActivity extends BaseToolBarActivity {

    private String eleType;
    private String startTime;
    private String endTime;
    private String hourType;
    private TagFlowLayout firstLabelFlow;
    private TagFlowLayout secondLabelFlow;
    private LineChart firstLineChart;
    private LineChart secondLineChart;
    private TextView secondUnitTv;
    private boolean mIsCanLoad;

    /**
     * Read from the intent; package-private, so subclasses in this package can use them.
     */
    String staNo;
    String staName;

    /**
     * Reload limit set in initParms: 10 for "hour", 60 for "minute", 100 for any other hourType.
     */
    private int refreshTimes;
    private int refreshIndex=0;//刷新index

    /**
     * Latest request; it is replaced on each confirmed reload, and it is cancelled before
     * replacement and in onDestroy.
     */
    private Call<SurfDataBean> call = null;
    private RelativeLayout rlRoot;

    /**
     * Passes the shared double-chart layout and the subclass's own content layout to the base
     * toolbar activity.
     */
    public BaseDoubleLineChartActivity(int contentlayoutId) {
        super(R.layout.activity_double_linechart_element, contentlayoutId);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        staNo = parms.getStringExtra("staNo");
        staName = parms.getStringExtra("staName");
        eleType = parms.getStringExtra("eleType");
        startTime = parms.getStringExtra("startTime");
        endTime= parms.getStringExtra("endTime");
        hourType= parms.getStringExtra("hourType");

        // hourType sets both this limit and how far each confirmed reload moves the start time
        // back.
        if (hourType.equals("hour")) {
            refreshTimes = 10;
        }else if (hourType.equals("minute")){
            refreshTimes = 60;
        }else {
            refreshTimes = 100;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rlRoot = findViewById(R.id.rl_root);
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        TextView startTimeTv = (TextView) $(R.id.tv_start_time);
        // Only the displayed text goes through utcToBj; the raw startTime and endTime strings are
        // what the requests send.
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTv = (TextView) $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));

        TextView firstUnitTv = (TextView) $(R.id.tv_first_unit);
        firstUnitTv.setText(getFirstUnit());
       secondUnitTv = (TextView) $(R.id.tv_second_unit);
        secondUnitTv.setText(getSecoundUnit());
         firstLineChart = (LineChart) $(R.id.chart_first);
         secondLineChart = (LineChart) $(R.id.chart_second);
         firstLabelFlow = (TagFlowLayout) $(R.id.label_fitst_flow);
         secondLabelFlow = (TagFlowLayout) $(R.id.label_second_flow);


        // Pan syncing and drag-to-reload are installed only on API 23 and above; older versions
        // still load and render but get neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            secondLineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad=false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    float highestVisibleX = secondLineChart.getHighestVisibleX();
                    float lowestVisibleX = secondLineChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    float totalX = firstLineChart.getLineData().getEntryCount();
                    // Only a drag qualifies, and only when the second chart's lowest visible x is
                    // at or left of 0, meaning it is scrolled fully to the left; that is when an
                    // earlier range is offered.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        if (lowestVisibleX <= 0f) {
                            mIsCanLoad = false;
                            View view = LayoutInflater.from(BaseDoubleLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // The -1, -1 sizes are MATCH_PARENT for width and height, and true
                            // makes the popup focusable so it takes input while shown.
                            PopupWindow popupWindow = new PopupWindow(view, -1, -1, true);
                            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // refreshIndex rises before the check, so with refreshTimes
                                    // 10, confirms one to ten reload and the eleventh and later
                                    // ones only show the toast.
                                    refreshIndex++;
                                    if (refreshIndex>refreshTimes){
                                        showToast("无更多数据!");
                                        return;
                                    }
                                    //重置头部时间
                                    long startMill = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");

                                    // Step sizes are 24 hours for "hour", 2 hours for "minute" and
                                    // 1 hour otherwise. endTime never moves, so each reload widens
                                    // the requested range rather than shifting it.
                                    if (hourType.equals("hour")){
                                        // startTime is overwritten on each confirm, so each shift
                                        // is applied to the already-moved start. For "hour": every
                                        // confirm moves it back a further 24h (48h after two).
                                        startMill=DateUtils.addHours(startMill,-24);
                                        startTime = DateUtils.format(startMill, "yyyy-MM-dd HH:mm:ss");
                                    }else if (hourType.equals("minute")){
                                        startMill=DateUtils.addHours(startMill,-2);
                                        startTime = DateUtils.format(startMill, "yyyy-MM-dd HH:mm:ss");
                                    }else {
                                        startMill=DateUtils.addHours(startMill, -1);
                                        startTime = DateUtils.format(startMill, "yyyy-MM-dd HH:mm:ss");
                                    }

                                    startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));

                                    // call was already set by the first request in initView before
                                    // any gesture could arrive, so the previous request is
                                    // cancelled here before the field is replaced.
                                    call.cancel();
                                    call = Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType,endTime);
                                    Log.e("test", call.request().url().toString());
                                    call.enqueue(new DefaultCallBack<SurfDataBean>() {
                                        @Override
                                        protected void onSuccess(SurfDataBean faceBean) {
                                            // After a reload the first chart's legend starts again
                                            // with only dataset 0 visible, not the intent's
                                            // "index" series.
                                            renderChart(faceBean, hourType, firstLineChart, secondLineChart);
                                            setLabelFlows(firstLineChart, firstLabelFlow, 0);
                                            if (eleType.equals("hum")) {
                                                secondUnitTv.setVisibility(View.VISIBLE);
                                                secondLineChart.setVisibility(View.VISIBLE);
                                                secondLabelFlow.setVisibility(View.VISIBLE);
                                                setLabelFlows(secondLineChart, secondLabelFlow,0);
                                            }
                                        }
                                    });
                                }
                            });

                            popupWindow.setClippingEnabled(false);//允许弹窗延伸到屏幕边界之外（包括状态栏）
                            // Shown centred over the root layout, covering the whole screen
                            // because of the MATCH_PARENT sizes.
                            popupWindow.showAtLocation( rlRoot
                                    ,Gravity.CENTER,0,0);
                        }
                    }
                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    Log.i("My", "onChartScale");

                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                    // 同步第一个图表的平移
                    Matrix m = secondLineChart.getViewPortHandler().getMatrixTouch();
                    // Copying the second chart's touch matrix into the first keeps their x ranges
                    // aligned. Only the second chart's gestures drive this sync.
                    firstLineChart.getViewPortHandler().refresh(m, firstLineChart, true);
                }
            });
        }

        // The request is assigned to call inside this log statement, so the assignment must be
        // kept if the log line is removed.
        Log.e("test", (call = Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType,endTime)).request().url().toString());
        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean bean) {
                renderChart(bean, hourType, firstLineChart, secondLineChart);
                // The intent's "index" extra picks which first-chart series starts visible; it
                // defaults to 0.
                int lineIndex = getIntent().getIntExtra("index", 0);
                setLabelFlows(firstLineChart, firstLabelFlow, lineIndex);
                // Only "hum" makes the second chart, its unit and its labels visible; for other
                // element types the layout's own visibility applies.
                if (eleType.equals("hum")) {
                    secondUnitTv.setVisibility(View.VISIBLE);
                    secondLineChart.setVisibility(View.VISIBLE);
                    secondLabelFlow.setVisibility(View.VISIBLE);
                    setLabelFlows(secondLineChart, secondLabelFlow, 0);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // call is null only if the activity is destroyed before initView has sent the first
        // request.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Must run after renderChart, since it reads the chart's current LineData. It builds one label
     * per dataset in order, so a tag's position equals its dataset index. The dataset at index
     * keeps its state and colour; every other one is hidden and its label drawn gray. An index at
     * or past the dataset count leaves every series hidden.
     */
    private void setLabelFlows(final LineChart lineChart, TagFlowLayout flowLayout, int index) {
        LineData lineData = lineChart.getLineData();
        int count = lineData.getDataSetCount();
        List<Label> labels = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            if (i == index) {
                ILineDataSet dataset = lineData.getDataSetByIndex(i);
                labels.add(new Label(dataset.getLabel(), dataset.getColor()));
            } else {
                ILineDataSet dataset = lineData.getDataSetByIndex(i);
                dataset.setVisible(false);
                labels.add(new Label(dataset.getLabel(), Color.GRAY));
            }

        }

        flowLayout.setAdapter(new LabelAdapter(this, labels));
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LineData lineData = lineChart.getData();
                ILineDataSet dataset = lineData.getDataSetByIndex(position);
                TextView nameTv = view.findViewById(R.id.tv_label_name);
                View colorView = view.findViewById(R.id.label_color);
                // Tapping toggles the series and recolours the tag to match: gray when hidden, the
                // dataset colour with black text when shown. invalidate then redraws the chart.
                if (dataset.isVisible()) {
                    dataset.setVisible(false);
                    colorView.setBackgroundColor(Color.GRAY);
                    nameTv.setTextColor(Color.GRAY);
                } else {
                    dataset.setVisible(true);
                    colorView.setBackgroundColor(dataset.getColor());
                    nameTv.setTextColor(Color.BLACK);
                }

                lineChart.invalidate();
                return true;
            }
        });

    }

    /**
     * Turns a UTC time string into a Beijing-time axis label. The label is the hour followed by 时,
     * for example "14时". When the converted hour formats as "00", the day of month followed by 日
     * is returned instead.
     */
    public String formatHourTime(String utcTime) {
        long mills = DateUtils.parseLongDate(utcTime, "yyyy-MM-dd HH:mm:ss");
        long bjTime = DateUtils.utcToBj(mills);
        String hourTime = DateUtils.format(bjTime, "HH");
        if ("00".equals(hourTime)) {
            return DateUtils.format(bjTime, "dd日");
        } else {
            return hourTime + "时";
        }
    }

    /**
     * Fills both charts from the response. It runs on the first load and after each confirmed
     * reload, before the label flows are rebuilt.
     */
    public abstract void renderChart(SurfDataBean faceBean, String hourType, LineChart firstLineChart, LineChart secondLineChart);

    /**
     * Text for the first chart's unit label, read once in initView.
     */
    public abstract String getFirstUnit();

    /**
     * Text for the second chart's unit label, read once in initView; that label is only made
     * visible for "hum".
     */
    public abstract String getSecoundUnit();


}
