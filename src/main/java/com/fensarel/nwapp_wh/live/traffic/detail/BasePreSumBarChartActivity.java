/*
 * Loads a station's summed series for a time range from MonitorService, sorts it by time and hands
 * it to the subclass's renderChart, then builds one tappable legend tag per chart data set that
 * hides or shows that set. Station, element, range and hourType come from the launching Intent in
 * initParms, and initView reads those fields, so it relies on initParms running first. On API 23
 * and above, a drag that ends with the left edge visible opens a popup; confirming it moves
 * startTime earlier by a step that depends on hourType and reloads from the new start to the
 * unchanged end, up to a per-type count. Only the request in preSumCall is tracked: each refresh
 * cancels the previous one, and onDestroy cancels the last.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.content.Intent;
import android.graphics.Color;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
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

@SuppressWarnings("unchecked")
public abstract class BasePreSumBarChartActivity extends BaseToolBarActivity {
    /**
     * Used only as the anchor when the refresh popup is shown centered.
     */
    private RelativeLayout rlRoot;
    protected BarChart barChart;
    private TagFlowLayout labelFlow;

    /**
     * Station number from the Intent; it is sent with every request and shown in the subtitle.
     */
    String staNo;

    private String eleType;
    private ElementUnit eleUnit;
    /**
     * Start of the requested range as "yyyy-MM-dd HH:mm:ss". Unlike endTime, it is rewritten on
     * each confirmed refresh, and every later range is built from its current value.
     */
    private String startTime;
    private String endTime;

    /**
     * The one request this activity tracks; it is cancelled and replaced on each refresh.
     */
    private Call<AutoStationPreSumResponse> preSumCall;
    /**
     * "hour" and "minute" are matched exactly; any other value falls into the last branch of each
     * chain that tests it.
     */
    private String hourType;
    public String label;

    //时间定位
    private int refreshIndex = 0;
    /**
     * Caps refreshIndex, the count of confirmed refreshes; initParms sets it from hourType.
     */
    private int refreshTimes;

    /**
     * Cleared when any chart gesture starts, and set after a drag ends unless the drag reached the
     * left edge and the popup is shown.
     */
    private boolean mIsCanLoad;

    /**
     * Every subclass shares the same bar chart layout and supplies only its subtitle resource.
     */
    public BasePreSumBarChartActivity(int subtitleRes) {
        super(R.layout.activity_barchart_element, subtitleRes);
    }

    String staName;

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Every extra is read with getStringExtra. hourType must be present, because equals is
        // called on it directly below.
        staNo = parms.getStringExtra("staNo");
        staName = parms.getStringExtra("staName");
        eleType = parms.getStringExtra("eleType");
        startTime = parms.getStringExtra("startTime");
        endTime = parms.getStringExtra("endTime");
        hourType = parms.getStringExtra("hourType");
        label = parms.getStringExtra("label");
        // The unit looked up here is the text initView puts in tv_unit.
        eleUnit = ElementUnit.getByElement(eleType);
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

        setSubtitle("站名：" + staName + " 站号：" + staNo);

        TextView startTimeTv = (TextView) $(R.id.tv_start_time);
        // Both times are shown after DateUtils.utcToBj conversion; the start label is converted
        // again whenever startTime moves.
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));

        TextView endTimeTv = (TextView) $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));

        TextView unitTv = (TextView) $(R.id.tv_unit);
        unitTv.setText(eleUnit.getUnit());

        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        barChart = (BarChart) $(R.id.chart_element);
        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        // Tag positions line up with data set indexes because the label list is built by walking
        // the data sets in index order. Toggling a set greys its tag, and invalidate redraws the
        // chart without the hidden bars.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                IDataSet barDataSet = barChart.getData().getDataSetByIndex(position);
                TextView label = view.findViewById(R.id.tv_label_name);
                View colorView = view.findViewById(R.id.label_color);
                if (barDataSet.isVisible()) {
                    barDataSet.setVisible(false);
                    // 修改Label的显示
                    colorView.setBackgroundColor(Color.GRAY);
                    label.setTextColor(Color.GRAY);
                } else {
                    // 显示数据集
                    barDataSet.setVisible(true);
                    // 修改Label的显示
                    colorView.setBackgroundColor(barDataSet.getColor());
                    label.setTextColor(Color.BLACK);
                }
                barChart.invalidate();
                return true;
            }
        });
        // Both ends are reformatted to 14-digit stamps in the form "[start,end]". The refresh
        // below builds its range the same way from the moved start.
        final String timeRange = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")
                + "," + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
        MonitorService service = RetrofitUtil.getService(MonitorService.class);
        // The reference is kept so a later refresh or onDestroy can cancel this first request.
        preSumCall = service.getPreSumDetail(staNo, timeRange);
        //首次加载
        preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
            @Override
            protected void onSuccess(AutoStationPreSumResponse response) {
                // A null body stops here, leaving the chart and tags as they were.
                if (null == response)
                    return;
                List<AutoStationPreSumBean> ds = response.getDS();
                // Sorts ascending by datetime, so renderChart receives the series oldest first.
                // The comparator returns the sign of the long difference rather than casting it to
                // int, which would overflow for gaps of more than about 24.8 days in milliseconds.
                Collections.sort(ds, new Comparator<AutoStationPreSumBean>() {
                    @Override
                    public int compare(AutoStationPreSumBean o1, AutoStationPreSumBean o2) {
                        String dateTime1 = o1.getDatetime();
                        String dateTime2 = o2.getDatetime();
                        long timeMills = DateUtils.parseLongDate(dateTime1, "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(dateTime2, "yyyy-MM-dd HH:mm:ss");
                        return timeMills > 0 ? 1 : (timeMills == 0 ? 0 : -1);
                    }
                });
                // The tags are built from the chart's BarData, so this step has to come after
                // renderChart has filled it.
                renderChart(ds, hourType, barChart);

                //如果需要label筛选的
                BarData data = barChart.getBarData();
                int size = data.getDataSetCount();
                List<Label> labels = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    IBarDataSet dataSet = data.getDataSetByIndex(i);
                    labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                }
                // A new adapter replaces the old one, so the tags match the freshly rendered data
                // sets.
                labelFlow.setAdapter(new LabelAdapter(BasePreSumBarChartActivity.this, labels));
            }
        });

        //操作完成回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            barChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // The visible x range is read once the gesture has finished; only its low end
                    // decides whether earlier data is offered.
                    float highestVisibleX = barChart.getHighestVisibleX();
                    float lowestVisibleX = barChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // 拖到最左端时提示加载更早的数据
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            View dialog = LayoutInflater.from(BasePreSumBarChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // -1 is MATCH_PARENT for both sizes, so the inflated layout fills the
                            // window. Focusable true makes the popup take touches until Cancel or
                            // Confirm dismisses it.
                            final PopupWindow popupWindow = new PopupWindow(dialog, -1, -1, true);
                            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                    // The index rises before the check, so exactly refreshTimes
                                    // confirms load data; for "hour" that is confirms one to ten.
                                    // Every later confirm only shows the toast.
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }
                                    // The shift is applied to the current startTime, which was
                                    // already moved by earlier confirms. For "hour", the second
                                    // confirm moves it back another 24 hours.
                                    long startMills = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    // 按时间类型向前移动起始时间
                                    if (hourType.equals("hour")) {
                                        // Steps back 24 hours for "hour", 2 for "minute" and 1 for
                                        // anything else. endTime never moves, so each request
                                        // covers a longer range than the one before.
                                        long longDate = DateUtils.addHours(startMills, -24);
                                        startTime = DateUtils.format(longDate, "yyyy-MM-dd HH:mm:ss");
                                    } else if (hourType.equals("minute")) {
                                        long longDate = DateUtils.addHours(startMills, -2);
                                        startTime = DateUtils.format(longDate, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        long longDate = DateUtils.addHours(startMills, -1);
                                        startTime = DateUtils.format(longDate, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    // The start label changes before the request is sent, so it
                                    // shows the new start even if the request then fails.
                                    startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    MonitorService monitorService = RetrofitUtil.getService(MonitorService.class);
                                    String newRange = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")
                                            + "," + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
                                    // Cancelling the earlier call keeps a slower, older response
                                    // from rendering over this one.
                                    preSumCall.cancel();
                                    preSumCall = monitorService.getPreSumDetail(staNo, newRange);
                                    preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
                                        @Override
                                        protected void onSuccess(AutoStationPreSumResponse response) {
                                            if (null == response)
                                                return;
                                            // Handles the response the same way as the first load:
                                            // sort by time, render, then rebuild the tags from the
                                            // new data sets.
                                            List<AutoStationPreSumBean> ds = response.getDS();
                                            Collections.sort(ds, new Comparator<AutoStationPreSumBean>() {
                                                @Override
                                                public int compare(AutoStationPreSumBean o1, AutoStationPreSumBean o2) {
                                                    String dateTime1 = o1.getDatetime();
                                                    String dateTime2 = o2.getDatetime();
                                                    long timeMills = DateUtils.parseLongDate(dateTime1, "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(dateTime2, "yyyy-MM-dd HH:mm:ss");
                                                    return timeMills > 0 ? 1 : (timeMills == 0 ? 0 : -1);
                                                }
                                            });
                                            renderChart(ds, hourType, barChart);

                                            //如果需要label筛选的
                                            BarData data = barChart.getBarData();
                                            int size = data.getDataSetCount();
                                            List<Label> labels = new ArrayList<>(size);
                                            for (int i = 0; i < size; i++) {
                                                IBarDataSet dataSet = data.getDataSetByIndex(i);
                                                labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                                            }
                                            labelFlow.setAdapter(new LabelAdapter(BasePreSumBarChartActivity.this, labels));
                                        }
                                    });
                                }
                            });
                            // With clipping off, the popup may extend past the screen bounds
                            // instead of being fitted inside them.
                            popupWindow.setClippingEnabled(false);
                            //居中显示
                            popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                        }
                    }
                }

                // The remaining callbacks are left empty, and onChartScale only logs; loading
                // depends only on gesture start and end.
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

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels whichever request is current, the first load or the latest refresh, so it is not
        // left running after the activity ends.
        if (preSumCall != null) {
            preSumCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 渲染柱状图
     */
    public abstract void renderChart(List<AutoStationPreSumBean> ds, String hourType, BarChart chart);

    /**
     * 格式化小时时间
     */
    public String formatHourTime(String datetime) {
        // Parses the string, shifts it with DateUtils.utcToBj, then formats it. An hour of "00"
        // returns the day instead, so midnight marks the date: day 05 gives "05日", while hour 14
        // gives "14时".
        long timeMills = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
        timeMills = DateUtils.utcToBj(timeMills);
        String hour = DateUtils.format(timeMills, "HH");
        if ("00".equals(hour)) {
            return DateUtils.format(timeMills, "dd日");
        }
        return hour + "时";
    }

    /**
     * 格式化分钟时间
     */
    public String formatMinuteTime(String datetime) {
        // Same parse and shift as formatHourTime, but always returns hours and minutes, such as
        // "08:30".
        long timeMills = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
        timeMills = DateUtils.utcToBj(timeMills);
        return DateUtils.format(timeMills, "HH:mm");
    }

}
