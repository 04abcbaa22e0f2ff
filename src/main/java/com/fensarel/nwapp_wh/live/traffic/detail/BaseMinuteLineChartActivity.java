/*
 * Shows one station's readings for one element over a time range as a line chart, with a tag row
 * that toggles each line and a drag-triggered prompt that loads earlier data. initParms must run
 * before initView: it reads the station, element, time range and hourType from the Intent and sets
 * the unit and the reload limit. initView fetches the range through Retrofit, sorts the rows by
 * datetime and hands them to the subclass's renderChart, then builds one legend tag per data set
 * the chart now holds. The confirm button in the reload popup moves startTime back, refetches the
 * widened range and repeats the same render and tag steps. preSumCall holds the latest request and
 * is cancelled before each refetch and in onDestroy.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.fensarel.nwapp_wh.bean.AutoStationPreSumBean;
import com.fensarel.nwapp_wh.bean.AutoStationPreSumResponse;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.live.traffic.label.Label;
import com.fensarel.nwapp_wh.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * Subclasses supply the toolbar id and implement renderChart, which decides how the rows become
 * data sets on the chart.
 */
public abstract class BaseMinuteLineChartActivity extends BaseToolBarActivity {
    protected LineChart lineChart;
    String staNo;
    String staName;
    private String eleType;
    private String title;
    private TagFlowLayout labelFlow;
    private RelativeLayout rlRoot;
    /**
     * Set from the Intent, then moved earlier by every confirmed reload, so it always holds the
     * start of the range most recently requested.
     */
    private String startTime;
    private String endTime;
    /**
     * Upper bound on confirmed reloads, chosen from hourType in initParms; refreshIndex counts the
     * confirmed reloads against it.
     */
    private int refreshTimes;
    private int refreshIndex = 0;
    private String hourType;
    private ElementUnit eleUnit;
    public String label;
    /**
     * Replaced on every reload, so at most the most recent request is reachable for cancellation.
     */
    private Call<AutoStationPreSumResponse> preSumCall;
    private boolean mIsCanLoad;
    private boolean isSpecial;
    /**
     * Default data code, used unless the Intent carries a non-empty "dataCode" extra.
     */
    private String dataCode = "SURF_CHN_MAIN_MIN";

    /**
     * Every subclass shares the same chart layout and differs only in the toolbar id it passes.
     */
    public BaseMinuteLineChartActivity(int toolBarId) {
        super(R.layout.activity_linechart_element, toolBarId);
    }

    @Override
    protected void initParms(Intent params) {
        super.initParms(params);
        staNo = params.getStringExtra("staNo");
        staName = params.getStringExtra("staName");
        eleType = params.getStringExtra("eleType");
        startTime = params.getStringExtra("startTime");
        endTime = params.getStringExtra("endTime");
        hourType = params.getStringExtra("hourType");
        label = params.getStringExtra("label");
        String dataCodeS = params.getStringExtra("dataCode");
        // A missing or empty extra keeps the default code instead of sending an empty one.
        if(!TextUtils.isEmpty(dataCodeS))
        dataCode = dataCodeS;
        // eleType must be non-null here; any element code containing "WIN" shares the wind unit
        // instead of a unit looked up by its own code.
        if (eleType.contains("WIN")) {
            eleUnit = ElementUnit.getByElement("wind");
        } else {
            eleUnit = ElementUnit.getByElement(eleType);
        }
        // hourType must be non-null. Limits: "hour" allows 10 reloads, "minute" 60, and any other
        // value 100.
        if (hourType.equals("hour")) {
            refreshTimes = 10;
        } else if (hourType.equals("minute")) {
            refreshTimes = 60;
        } else {
            refreshTimes = 100;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The subtitle is always set, but the title is only replaced when the title field is
        // non-empty.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        TextView tvStartTime = (TextView) $(R.id.tv_start_time);
        // Both time labels show the UTC strings from the Intent converted to Beijing time.
        tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tvEndTime = (TextView) $(R.id.tv_end_time);
        tvEndTime.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tvUnit = (TextView) $(R.id.tv_unit);
        tvUnit.setText(eleUnit.getUnit());
        lineChart = (LineChart) $(R.id.chart_element);
        lineChart.setDescription(null);
        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        // Tag position is used as a data set index, which holds because the tags are built in data
        // set order further down. A hidden line greys its tag and a shown one takes the line's
        // color again; invalidate redraws the chart, and returning true marks the click as
        // handled.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LineData chartData = lineChart.getData();
                ILineDataSet dataSetByIndex = chartData.getDataSetByIndex(position);
                TextView tvName = (TextView) view.findViewById(R.id.tv_label_name);
                View viewColor = view.findViewById(R.id.label_color);
                if (dataSetByIndex.isVisible()) {
                    dataSetByIndex.setVisible(false);
                    viewColor.setBackgroundColor(Color.GRAY);
                    tvName.setTextColor(Color.GRAY);
                } else {
                    dataSetByIndex.setVisible(true);
                    viewColor.setBackgroundColor(dataSetByIndex.getColor());
                    tvName.setTextColor(Color.BLACK);
                }
                lineChart.invalidate();
                return true;
            }
        });
        // Both ends are rewritten from "yyyy-MM-dd HH:mm:ss" to compact "yyyyMMddHHmmss" and
        // joined as a bracketed "[start,end]" pair.
        String timeRange = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "," + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
        // The field list always asks for Datetime first, followed by the element code.
        preSumCall = RetrofitUtil.getService(MonitorService.class).getTempDetail("Datetime," + eleType, dataCode, staNo,timeRange);
        preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
            @Override
            protected void onSuccess(AutoStationPreSumResponse returnData) {
                if (returnData != null) {
                    List<AutoStationPreSumBean> list = returnData.getDS();

                    // Sorts ascending by parsed datetime. The long difference is turned into -1, 0
                    // or 1 rather than cast to int, so gaps too large for an int still compare in
                    // the right direction.
                    Collections.sort(list, new Comparator<AutoStationPreSumBean>() {
                        @Override
                        public int compare(AutoStationPreSumBean o1, AutoStationPreSumBean o2) {
                            String datetimeO1 = o1.getDatetime();
                            String datetimeO2 = o2.getDatetime();
                            long o1Long = DateUtils.parseLongDate(datetimeO1, "yyyy-MM-dd HH:mm:ss");
                            long o2Long = DateUtils.parseLongDate(datetimeO2, "yyyy-MM-dd HH:mm:ss");
                            long diff = o1Long - o2Long;
                            if (diff > 0) {
                                return 1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // The tag code below reads the chart data straight back, so renderChart has to
                    // set non-null LineData on the chart.
                    renderChart(list, hourType, lineChart);

                    LineData lineData = lineChart.getLineData();
                    int dataSetCount = lineData.getDataSetCount();
                    List<Label> labels = new ArrayList<>(dataSetCount);
                    // One tag per data set, in index order, carrying that set's label and color;
                    // the click handler above relies on this order.
                    for (int i = 0; i < dataSetCount; i++) {
                        ILineDataSet dataSet = lineData.getDataSetByIndex(i);
                        labels.add(new Label(dataSet.getLabel(),dataSet.getColor()));
                    }
                    LabelAdapter adapter = new LabelAdapter(BaseMinuteLineChartActivity.this, labels);
                    labelFlow.setAdapter(adapter);
                }
            }
        });
        // The drag-to-reload listener is registered only on API 23 and up; on older devices the
        // chart never offers earlier data.
        if(Build.VERSION.SDK_INT>=23){
            lineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    float highestVisibleX = lineChart.getHighestVisibleX();
                    float lowestVisibleX = lineChart.getLowestVisibleX();

                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    lineChart.getLineData().getEntryCount();
                    // Only a drag opens the prompt, and only when it ends with the lowest visible
                    // x value at or below 0.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            View contentView = LayoutInflater.from(BaseMinuteLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // Full-screen and focusable, so the popup takes touches until one of
                            // its two buttons dismisses it.
                            PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pop.dismiss();
                                }
                            });
                            contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // refreshIndex rises before the check, so with a limit of 10
                                    // the taps from first to tenth load data and the eleventh and
                                    // later only show the toast.
                                    pop.dismiss();
                                    // load earlier data into the chart
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }
                                    // The shift is one step, taken from the already moved
                                    // startTime, so the offsets accumulate. For "hour": tap 1
                                    // moves back 24 h, tap 2 moves back 24 h more, 48 h in total.
                                    long time = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    // Step per tap: "hour" 24 h, "minute" 2 h, anything else 1 h.
                                    // At the limits that reaches 240 h, 120 h and 100 h before the
                                    // first start.
                                    if (hourType.equals("hour")) {
                                        long timeHour = DateUtils.addHours(time, -24);
                                        startTime = DateUtils.format(timeHour, "yyyy-MM-dd HH:mm:ss");
                                    } else if (hourType.equals("minute")) {
                                        long timeHour = DateUtils.addHours(time, -2);
                                        startTime = DateUtils.format(timeHour, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        long timeHour = DateUtils.addHours(time, -1);
                                        startTime = DateUtils.format(timeHour, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    // Keeps the start label in step with the range about to be
                                    // requested.
                                    tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    // The whole range from the new start to the unchanged end is
                                    // refetched, not only the newly added part.
                                    String refreshRange = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "," + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
                                    // Cancels the previous request before the field is
                                    // overwritten, so the old call stays cancellable and onDestroy
                                    // only has to cancel the newest one.
                                    preSumCall.cancel();
                                    preSumCall = RetrofitUtil.getService(MonitorService.class).getTempDetail("Datetime," + eleType, dataCode, staNo, refreshRange);
                                    preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
                                        @Override
                                        protected void onSuccess(AutoStationPreSumResponse returnData) {
                                            if (returnData != null) {
                                                List<AutoStationPreSumBean> list = returnData.getDS();

                                                Collections.sort(list, new Comparator<AutoStationPreSumBean>() {
                                                    @Override
                                                    public int compare(AutoStationPreSumBean o1, AutoStationPreSumBean o2) {
                                                        String datetimeO1 = o1.getDatetime();
                                                        String datetimeO2 = o2.getDatetime();
                                                        long o1Long = DateUtils.parseLongDate(datetimeO1, "yyyy-MM-dd HH:mm:ss");
                                                        long o2Long = DateUtils.parseLongDate(datetimeO2, "yyyy-MM-dd HH:mm:ss");
                                                        long diff = o1Long - o2Long;
                                                        if (diff > 0) {
                                                            return 1;
                                                        } else if (diff == 0) {
                                                            return 0;
                                                        } else {
                                                            return -1;
                                                        }
                                                    }
                                                });
                                                // Same steps as the first load: the sorted full
                                                // range is re-rendered and a fresh tag adapter
                                                // replaces the old one.
                                                renderChart(list, hourType, lineChart);

                                                LineData lineData = lineChart.getLineData();
                                                int dataSetCount = lineData.getDataSetCount();
                                                List<Label> labels = new ArrayList<>(dataSetCount);
                                                for (int i = 0; i < dataSetCount; i++) {
                                                    ILineDataSet dataSet = lineData.getDataSetByIndex(i);
                                                    labels.add(new Label(dataSet.getLabel(),dataSet.getColor()));
                                                }
                                                LabelAdapter adapter = new LabelAdapter(BaseMinuteLineChartActivity.this, labels);
                                                labelFlow.setAdapter(adapter);
                                            }
                                        }
                                    });
                                }
                            });
                            // Clipping is turned off and the popup is centered over the root
                            // layout.
                            pop.setClippingEnabled(false);
                            pop.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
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

                // Scaling only logs; only the end of a drag can trigger a reload.
                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    Log.i("My", "onChartScale");
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                }
            });
        }
    }

    /**
     * Called once after the first load and again after each confirmed reload, each time with rows
     * sorted from oldest to newest. It must leave LineData on the chart, since callers read the
     * data sets right after it returns.
     */
    public abstract void renderChart(List<AutoStationPreSumBean> list, String hourType, LineChart lineChart);

    /**
     * Cancels the latest request before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (preSumCall != null) {
            preSumCall.cancel();
        }
        super.onDestroy();
    }
    /**
     * Turns a UTC "yyyy-MM-dd HH:mm:ss" string into a Beijing-time axis label. Hour 08 gives
     * "08时", and a time at hour 00 on day 15 gives "15日", marking the day change.
     */
    public String formatHourTime(String time) {
        long bjLong = DateUtils.utcToBj(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"));
        String format = DateUtils.format(bjLong, "HH");
        if ("00".equals(format)) {
            return DateUtils.format(bjLong, "dd日");
        } else {
            return format + "时";
        }
    }
    /**
     * Holds the Intent's "label" extra unless setLabel replaced it.
     */
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
