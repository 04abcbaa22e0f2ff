/*
 * Shows one station's element readings as a line chart over a time range taken from the launching
 * intent, and leaves the drawing of series to subclasses through renderChart. initParms must run
 * before initView. initView fills the time, unit and title views and requests the period data. On
 * success it has the subclass render the data, then builds one toggle tag per resulting data set.
 * Dragging the chart to its left edge offers to load earlier data: confirming moves startTime
 * back, requests the wider range again and redraws. The current call, startTime and refreshIndex
 * are shared between these callbacks and onDestroy.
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
import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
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

public abstract class BaseLineChartActivity extends BaseToolBarActivity {

    /**
     * Station number and name from the intent; both appear in the subtitle, and the number is sent
     * with every data request.
     */
    String staNo;
    String staName;
    protected LineChart lineChart;
    private String eleType;
    /**
     * startTime moves back with each confirmed earlier-data load while endTime never changes, so
     * each new request covers a wider range.
     */
    private String startTime;
    private String endTime;
    private String hourType, title;
    private boolean isSpecial;
    private boolean mIsCanLoad;
    /**
     * Upper bound for refreshIndex, set in initParms from hourType.
     */
    private int refreshTimes;
    private ElementUnit eleUnit;
    /**
     * The newest data request; it is replaced on each earlier-data load and cancelled in
     * onDestroy.
     */
    private Call<SurfDataBean> call;
    private RelativeLayout rlRoot;
    /**
     * Counts confirmed earlier-data presses, including those rejected by the bound check.
     */
    private int refreshIndex = 0;
    private TagFlowLayout labelFlow;
    private String labelTag;

    public BaseLineChartActivity(int childResourceId) {
        super(R.layout.activity_linechart_element, childResourceId);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        hourType = intent.getStringExtra("hourType");
        title = intent.getStringExtra("title");
        labelTag = intent.getStringExtra("labelTag");
        isSpecial = intent.getBooleanExtra("special", false);
        eleUnit = ElementUnit.getByElement(eleType);
        // hour allows 10 earlier-data loads, minute 60, and any other value 100.
        if (hourType.equals("hour"))
            refreshTimes = 10;
        else if (hourType.equals("minute"))
            refreshTimes = 60;
        else refreshTimes = 100;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        setSubtitle("站名：" + staName + " 站号：" + staNo);

        TextView startTimeTv = (TextView) $(R.id.tv_start_time);
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTv = (TextView) $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView unitTv = (TextView) $(R.id.tv_unit);
        unitTv.setText(eleUnit.getUnit());
        rlRoot = findViewById(R.id.rl_root);
        lineChart = (LineChart) $(R.id.chart_element);
        lineChart.setDescription(null);

        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        // The tag at position i toggles the data set at index i. This holds because the success
        // callbacks build the tags in data-set order. A hidden set greys out its tag, a shown set
        // gets its own colour back, and invalidate redraws the chart.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LineData lineData = lineChart.getData();
                ILineDataSet dataSet = lineData.getDataSetByIndex(position);
                TextView tvLabel = view.findViewById(R.id.tv_label_name);
                View labelColor = view.findViewById(R.id.label_color);
                if (dataSet.isVisible()) {
                    dataSet.setVisible(false);
                    labelColor.setBackgroundColor(Color.GRAY);
                    tvLabel.setTextColor(Color.GRAY);
                } else {
                    dataSet.setVisible(true);
                    labelColor.setBackgroundColor(dataSet.getColor());
                    tvLabel.setTextColor(Color.BLACK);
                }
                lineChart.invalidate();
                return true;
            }
        });

        // First load, for the range from the intent. renderChart must fill lineChart before the
        // tags are read back from its LineData, so the order inside onSuccess matters.
        call = Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean obj) {
                renderChart(obj, hourType, lineChart);
                //显示标签
                LineData lineData = lineChart.getLineData();
                int dataSetCount = lineData.getDataSetCount();
                List<Label> labels = new ArrayList<>(dataSetCount);
                for (int i = 0; i < dataSetCount; i++) {
                    ILineDataSet dataSet = lineData.getDataSetByIndex(i);
                    labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                }
                labelFlow.setAdapter(new LabelAdapter(BaseLineChartActivity.this, labels));
            }
        });

        // The drag-to-load listener is only attached on API 23 and later; older devices get the
        // chart without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // A lowest visible x of 0 or less means the chart has been dragged to where x
                    // starts, which is taken as the left edge of the data.
                    float highestVisibleX = lineChart.getHighestVisibleX();
                    float lowestVisibleX = lineChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    int mCurrentRealDataCount = lineChart.getLineData().getEntryCount();
                    // Only a drag can open the prompt; other gestures end after the logging above.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // dragged to the left edge: offer to load earlier data
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            View view = LayoutInflater.from(BaseLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // The popup fills the screen and takes focus; Cancel only dismisses
                            // it, and Confirm dismisses it before loading.
                            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            View tvCancel = view.findViewById(R.id.tv_cancel);
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    window.dismiss();
                                }
                            });

                            View tvConfirm = view.findViewById(R.id.tv_confirm);
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    window.dismiss();
                                    // refreshIndex rises before the bound check. With hour,
                                    // refreshTimes is 10, so presses 1 to 10 load data and the
                                    // 11th and every later press only show the toast.
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }
                                    // startTime is parsed with the same pattern it is formatted
                                    // back into below, so the string keeps one form across
                                    // repeated loads.
                                    long timeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    long newTime = 0;
                                    // The step is 24 h for hour, 2 h for minute and 1 h otherwise,
                                    // taken from startTime as it now stands. With hour, the first
                                    // load moves it 24 h back and the second 24 h further.
                                    if (hourType.equals("hour")) {
                                        newTime = DateUtils.addHours(timeLong, -24);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");
                                    } else if (hourType.equals("minute")) {
                                        newTime = DateUtils.addHours(timeLong, -2);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        newTime = DateUtils.addHours(timeLong, -1);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    // The new start is displayed through utcToBj, the same
                                    // conversion initView uses.
                                    startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    // The old request is cancelled before the field is replaced,
                                    // so the field that onDestroy cancels always holds the newest
                                    // one. The new request keeps endTime, so it returns the whole
                                    // wider range and renderChart redraws all of it.
                                    call.cancel();
                                    call = Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
                                    call.enqueue(new DefaultCallBack<SurfDataBean>() {
                                        @Override
                                        protected void onSuccess(SurfDataBean obj) {
                                            // Same render-then-rebuild-tags sequence as the first
                                            // load; setting a new adapter replaces every tag so
                                            // they match the new data sets.
                                            renderChart(obj, hourType, lineChart);
                                            //显示标签
                                            LineData lineData = lineChart.getLineData();
                                            int dataSetCount = lineData.getDataSetCount();
                                            List<Label> labels = new ArrayList<>(dataSetCount);
                                            for (int i = 0; i < dataSetCount; i++) {
                                                ILineDataSet dataSet = lineData.getDataSetByIndex(i);
                                                labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                                            }
                                            labelFlow.setAdapter(new LabelAdapter(BaseLineChartActivity.this, labels));
                                        }
                                    });
                                }
                            });

                            window.setClippingEnabled(false);
                            // Clipping is off and the popup is centred over the root layout.
                            window.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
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
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending Retrofit call keeps its success callback from rendering into
        // views of an activity that is being destroyed.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }

    /**
     * Subclasses fill lineChart with data sets built from the response; hourType arrives unchanged
     * from the intent.
     */
    public abstract void renderChart(SurfDataBean surfDataBean, String hourType, LineChart lineChart);

    public abstract void renderChart(SpecailElementDataEntity surfDataBean, String hourType, LineChart lineChart);

    /**
     * Turns a time string into a short axis label after converting it with utcToBj. A converted
     * time at 14 o'clock gives "14时", while any time in the 00 hour gives the day of month, such
     * as "05日", which marks day boundaries.
     */
    public String formatHourTime(String timeStr) {
        long time = DateUtils.utcToBj(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm:ss"));
        String formatStr = DateUtils.format(time, "HH");
        if ("00".equals(formatStr))
            formatStr = DateUtils.format(time, "dd日");
        else formatStr += "时";

        return formatStr;
    }

    public String getLabelTag() {
        return labelTag;
    }

    public void setLabelTag(String labelTag) {
        this.labelTag = labelTag;
    }
}
