/*
 * Shows one station's element history in a bar chart for the period and granularity passed in the
 * launching intent. The request is built from the intent values and sent once the views are in
 * place. On success, the subclass's renderChart fills the chart, and a tag row is rebuilt from the
 * resulting data sets; tapping a tag hides or shows the matching set. On API 23 and up, dragging
 * to the chart's left edge offers to load an earlier period. Each confirm moves startTime further
 * back, replaces the pending request and re-renders, up to a per-granularity limit. The latest
 * request is cancelled when the activity is destroyed.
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
import android.view.ViewGroup;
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
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.live.traffic.label.Label;
import com.fensarel.nwapp_wh.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseBarChartActivity extends BaseToolBarActivity {

    String staNo;
    String staName;
    private String eleType;
    private String startTime;
    private String endTime;
    private String hourType;
    private ElementUnit eleUnit;
    private RelativeLayout rlRoot;
    /**
     * From the "refresh" extra, defaulting to true; when false, the left-edge popup never appears.
     */
    private boolean refresh = true;
    /**
     * Counts confirms in the left-edge popup, including the one that is refused, and is never
     * reset.
     */
    private int refreshIndex = 0;
    public String label;
    public String titleStr;
    private TagFlowLayout labelFlow;
    protected BarChart barChart;
    /**
     * Always the most recently sent request, so both the reload and onDestroy cancel the current
     * one.
     */
    private Call<SurfDataBean> call;
    private boolean mIsCanLoad;
    /**
     * Upper bound on refreshIndex: a confirm is refused once the count goes past it.
     */
    private int refreshTimes;

    /**
     * Every subclass shares one layout and supplies only its title resource.
     */
    public BaseBarChartActivity(int titleRes) {
        super(R.layout.activity_barchart_element, titleRes);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        staNo = parms.getStringExtra("staNo");
        staName = parms.getStringExtra("staName");
        eleType = parms.getStringExtra("eleType");
        startTime = parms.getStringExtra("startTime");
        endTime = parms.getStringExtra("endTime");
        hourType = parms.getStringExtra("hourType");
        label = parms.getStringExtra("label");
        titleStr = parms.getStringExtra("typeName");
        refresh = parms.getBooleanExtra("refresh", true);
        // Looked up from the element type; initView reads its unit text.
        eleUnit = ElementUnit.getByElement(eleType);

        // The "hourType" extra must be present, since equals is called on it. "hour" allows 10
        // earlier loads, "minute" 60, and any other value 100.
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
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTv = (TextView) $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));

        TextView unitTv = (TextView) $(R.id.tv_unit);
        unitTv.setText(eleUnit.getUnit());

        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        barChart = (BarChart) $(R.id.chart_element);
        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        // Tags are built in data-set order, so a tag's position is also the index of the set it
        // toggles.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                BarData barData = (BarData) barChart.getData();
                IDataSet dataSet = barData.getDataSetByIndex(position);
                TextView labelName = (TextView) view.findViewById(R.id.tv_label_name);
                View labelColor = view.findViewById(R.id.label_color);
                // Hidden sets are greyed out in the tag. Showing a set restores its own color, and
                // invalidate redraws the chart without it or with it.
                if (dataSet.isVisible()) {
                    dataSet.setVisible(false);
                    labelColor.setBackgroundColor(Color.GRAY);
                    labelName.setTextColor(Color.GRAY);
                } else {
                    dataSet.setVisible(true);
                    labelColor.setBackgroundColor(dataSet.getColor());
                    labelName.setTextColor(Color.BLACK);
                }
                barChart.invalidate();
                return true;
            }
        });
        // Uses the initial start and end times; a later reload changes only startTime.
        call = Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean surfDataBean) {
                // The subclass fills the chart first; the tag row is then built from whatever sets
                // it produced.
                renderChart(surfDataBean, hourType, barChart);
                BarData data = barChart.getBarData();
                int size = data.getDataSetCount();
                List<Label> labelList = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    IBarDataSet bardDataSet = data.getDataSetByIndex(i);
                    // Value text size is applied here to every set, overriding whatever
                    // renderChart set.
                    bardDataSet.setValueTextSize(DisplayUtil.sp2px(BaseBarChartActivity.this, 5));
                    labelList.add(new Label(bardDataSet.getLabel(), bardDataSet.getColor()));
                }
                labelFlow.setAdapter(new LabelAdapter(BaseBarChartActivity.this, labelList));
            }
        });

        // Below API 23 no gesture listener is installed, so earlier periods cannot be loaded.
        if (Build.VERSION.SDK_INT >= 23) {
            barChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    float highestVisibleX = barChart.getHighestVisibleX();
                    float lowestVisibleX = barChart.getLowestVisibleX();

                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);

                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);

                    // Only drags count; pinches and flings that reach the left edge show nothing.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // Dragged to the left edge: offer to load an earlier period
                        if (lowestVisibleX <= 0) {
                            // A lowest visible x of 0 or less means the first bar is on screen.
                            if (refresh) {
                                mIsCanLoad = false;
                                View refreshView = LayoutInflater.from(BaseBarChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                                // Full-screen and focusable, so it takes touches until cancel or
                                // confirm dismisses it.
                                PopupWindow popupWindow = new PopupWindow(refreshView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                refreshView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });
                                refreshView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                        refreshIndex++;
                                        // With refreshTimes 10, confirms one to ten each load an
                                        // earlier period; the eleventh only shows the toast.
                                        if (refreshIndex > refreshTimes) {
                                            showToast("无更多数据!");
                                            return;
                                        }
                                        // startTime is overwritten on every confirm, so the
                                        // offsets add up. In hour mode the first confirm moves it
                                        // back 24 hours, the second by a further 24, 48 in total.
                                        long start0 = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                        if (hourType.equals("hour")) {
                                            long newStart0 = DateUtils.addHours(start0, -24);
                                            startTime = DateUtils.format(newStart0, "yyyy-MM-dd HH:mm:ss");
                                        } else if (hourType.equals("minute")) {
                                            // Each step in minute mode is 2 hours. Other modes
                                            // step back 1 hour.
                                            long newStart0 = DateUtils.addHours(start0, -2);
                                            startTime = DateUtils.format(newStart0, "yyyy-MM-dd HH:mm:ss");
                                        } else {
                                            long newStart0 = DateUtils.addHours(start0, -1);
                                            startTime = DateUtils.format(newStart0, "yyyy-MM-dd HH:mm:ss");
                                        }
                                        // The on-screen start time follows the new startTime,
                                        // while the end time label stays as it was.
                                        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                        // Cancels the earlier request before it is replaced, so
                                        // only the newest range is rendered and tracked by
                                        // onDestroy.
                                        call.cancel();
                                        call = Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
                                        // Same handling as the first load: re-render, then rebuild
                                        // the tags so they match the new sets.
                                        call.enqueue(new DefaultCallBack<SurfDataBean>() {
                                            @Override
                                            protected void onSuccess(SurfDataBean surfDataBean) {
                                                renderChart(surfDataBean, hourType, barChart);
                                                BarData data = barChart.getBarData();
                                                int size = data.getDataSetCount();
                                                List<Label> labelList = new ArrayList<>(size);
                                                for (int i = 0; i < size; i++) {
                                                    IBarDataSet bardDataSet = data.getDataSetByIndex(i);
                                                    bardDataSet.setValueTextSize(DisplayUtil.sp2px(BaseBarChartActivity.this, 5));
                                                    labelList.add(new Label(bardDataSet.getLabel(), bardDataSet.getColor()));
                                                }
                                                labelFlow.setAdapter(new LabelAdapter(BaseBarChartActivity.this, labelList));
                                            }
                                        });
                                    }
                                });
                                // Clipping is off so the full-screen popup can also cover the
                                // system bar areas, centred on the root layout.
                                popupWindow.setClippingEnabled(false);
                                popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                            }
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
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                                         float velocityY) {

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

    /**
     * Cancels whichever request is still pending so a late response does not render into a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (call != null)
            call.cancel();
        super.onDestroy();
    }

    /**
     * Builds an x-axis label from a time string in the same format as startTime. It parses the
     * string, converts it with utcToBj, then reads the hour.
     */
    public String formatHourTime(String time) {
        long realTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss");
        long utcTime = DateUtils.utcToBj(realTime);
        String hour = DateUtils.format(utcTime, "HH");
        // An hour of 08 gives "08时"; midnight gives the day of the month with the 日 suffix, so day
        // changes stand out.
        return "00".equals(hour) ? DateUtils.format(utcTime, "dd日") : hour + "时";
    }

    /**
     * Called on the main request's success path with the response and granularity; it must leave
     * bar data on the chart, because the caller reads the data sets straight after.
     */
    public abstract void renderChart(SurfDataBean surfDataBean, String hourType, BarChart barChart);

}
