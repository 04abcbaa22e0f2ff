/*
 * Shows a line chart of one element for a station over a start/end window, and leaves the drawing
 * to a subclass through renderChart. initParms must run before initView, because initView uses the
 * stored extras to label the screen and build the first request. After each successful response,
 * renderChart runs and the legend tags are rebuilt from the chart's data sets in index order,
 * which lets a tag's position select its data set. Dragging the chart to its left edge offers to
 * load earlier data; each confirm moves startTime back, cancels the current call and requests
 * again with the same end time.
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
import com.fensarel.nwapp_wh.live.traffic.label.Label;
import com.fensarel.nwapp_wh.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Abstract screen for one station's element chart. It fetches the data in initView, and again
 * from an earlier start each time the user confirms loading earlier data; the subclass draws it in
 * renderChart. A legend tag per data set toggles that line's visibility.
 */
public abstract class BaseSpecialLineChartActivity extends BaseToolBarActivity {
    /**
     * Station number and name come from the intent; they are package-visible and go into the
     * subtitle.
     */
    String staNo;
    String staName;
    private String eleType;
    private String startTime;
    private String endTime;
    private String hourType;
    protected LineChart lineChart;
    /**
     * Counts confirmed requests for earlier data; it is compared with refreshTimes to stop further
     * loads.
     */
    private int refreshIndex=0;
    private int refreshTimes;
    private boolean mIsCanLoad;
    private RelativeLayout rlRoot;
    /**
     * Holds the most recent request, so it can be cancelled before a reload replaces it and again
     * in onDestroy.
     */
    private Call<SpecailElementDataEntity> specialCall;
    private String title;
    private TagFlowLayout labelFlow;
    private String labelTag;
    private boolean isSpecial;
    private String eleUnit;

    /**
     * The subclass passes its own layout id, which goes to the base class together with the shared
     * chart screen layout.
     */
    public BaseSpecialLineChartActivity(int layoutResID) {
        super(R.layout.activity_linechart_element, layoutResID);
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
        title = parms.getStringExtra("title");
        labelTag = parms.getStringExtra("labelTag");
        // When the "special" extra is absent, isSpecial is false. Other absent extras stay null.
        isSpecial = parms.getBooleanExtra("special", false);
        eleUnit = parms.getStringExtra("unit");
        // refreshTimes caps how many earlier loads are allowed: 10 for hour, 60 for minute, 100
        // otherwise, including an absent hourType.
        if ("hour".equals(hourType)) {
            refreshTimes = 10;
        } else if ("minute".equals(hourType)) {
            refreshTimes = 60;
        } else {
            refreshTimes = 100;
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An empty or absent title keeps whatever title the base activity set.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        TextView tv_start_time = (TextView) $(R.id.tv_start_time);
        // The displayed times go through utcToBj, while the requests below are built from the
        // unconverted strings.
        tv_start_time.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tv_end_time = (TextView) $(R.id.tv_end_time);
        tv_end_time.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));

        TextView tv_unit = (TextView) $(R.id.tv_unit);
        tv_unit.setText(eleUnit);

        rlRoot = findViewById(R.id.rl_root);
        lineChart = (LineChart) $(R.id.chart_element);
        lineChart.setDescription(null);

        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag position is used directly as the data set index; this holds because the
                // tags are built from the data sets in the same order after every render.
                ILineDataSet dataSet = lineChart.getData().getDataSetByIndex(position);
                TextView tvName = view.findViewById(R.id.tv_label_name);
                View colorView = view.findViewById(R.id.label_color);
                // Hiding a line greys both the swatch and the name; showing it again restores the
                // data set's own color, so the swatch matches the line.
                if (dataSet.isVisible()) {
                    dataSet.setVisible(false);
                    colorView.setBackgroundColor(Color.GRAY);
                    tvName.setTextColor(Color.GRAY);
                } else {
                    dataSet.setVisible(true);
                    colorView.setBackgroundColor(dataSet.getColor());
                    tvName.setTextColor(Color.BLACK);
                }
                // invalidate makes the chart redraw with the changed visibility.
                lineChart.invalidate();
                // Returning true marks the tag click as handled.
                return true;
            }
        });

        // The query key is the start and end as long values joined by "_"; for example, st=1000
        // and et=2000 give "1000_2000".
        long st = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
        long et = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm:ss");
        specialCall = RetrofitUtil.getService(MonitorService.class).getSpecialData(st + "_" + et,eleType, staNo, hourType);
        specialCall.enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
            @Override
            protected void onSuccess(SpecailElementDataEntity data) {
                // renderChart must leave line data on the chart, because the legend is built from
                // it right after.
                renderChart(data, hourType, lineChart);

                LineData lineData = lineChart.getLineData();
                int dataSetCount = lineData.getDataSetCount();
                // One Label per data set, taking the set's label and color, in index order.
                List<Label> labels = new ArrayList<>(dataSetCount);
                for (int i = 0; i < dataSetCount; i++) {
                    ILineDataSet dataSetByIndex = (ILineDataSet) lineData.getDataSetByIndex(i);
                    Label label = new Label(dataSetByIndex.getLabel(), dataSetByIndex.getColor());
                    labels.add(label);
                }
                // A new adapter replaces the previous tags with ones built from the current data
                // sets.
                labelFlow.setAdapter(new LabelAdapter(BaseSpecialLineChartActivity.this, labels));
            }

        });
        // Below API level 23 no gesture listener is attached, so the earlier-data prompt never
        // appears there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }
                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // The visible x range is read when the gesture ends, after any drag has moved
                    // the viewport.
                    float highestVisibleX = lineChart.getHighestVisibleX();
                    float lowestVisibleX = lineChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    lineChart.getLineData().getEntryCount();
                    // Only an ending drag is checked; other gesture kinds do nothing here.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                       // The prompt appears when the left edge of the visible range is at or
                       // before x = 0.
                       if(lowestVisibleX<=0f) {
                        mIsCanLoad = false;
                           View popView = LayoutInflater.from(BaseSpecialLineChartActivity.this).
                                   inflate(R.layout.pop_double_chart_refresh, null, false);
                           // The full-screen, focusable popup covers the chart; cancel only
                           // dismisses it, while confirm dismisses it and then loads.
                           PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                           popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   popupWindow.dismiss();
                               }
                           });
                           popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   popupWindow.dismiss();
                                   refreshIndex++;
                                   // With refreshTimes 10 ("hour"), confirms 1 through 10 load,
                                   // and from the 11th on only the toast shows; refreshIndex keeps
                                   // rising with each further confirm.
                                   if(refreshIndex>refreshTimes){
                                       showToast("无更多数据!");
                                   }else{
                                       // The shift is applied to the already shifted startTime, so
                                       // it accumulates. For "hour": the first confirm moves back
                                       // 24 h, the second another 24 h (48 h total). "minute" uses
                                       // 2 h steps, and any other type uses 1 h steps.
                                       long stTs = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                       if("hour".equals(hourType)){
                                           long newStTs = DateUtils.addHours(stTs, -24);
                                           startTime = DateUtils.format(newStTs,"yyyy-MM-dd HH:mm:ss");
                                       }else if("minute".equals(hourType)){
                                           long newStTs = DateUtils.addHours(stTs, -2);
                                           startTime = DateUtils.format(newStTs,"yyyy-MM-dd HH:mm:ss");
                                       }else{
                                           long newStTs = DateUtils.addHours(stTs, -1);
                                           startTime = DateUtils.format(newStTs,"yyyy-MM-dd HH:mm:ss");
                                       }

                                       // Only the start label changes; et from initView stays
                                       // fixed, so each request spans a longer window than the one
                                       // before.
                                       tv_start_time.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));

                                       // Cancelling the previous call before replacing the field
                                       // stops a still-pending earlier response from rendering
                                       // over the newer one.
                                       specialCall.cancel();
                                       // The new start is parsed again from the updated startTime
                                       // and paired with the original et.
                                       specialCall = RetrofitUtil.getService(MonitorService.class).getSpecialData(DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss")+"_"+et,
                                               eleType, staNo,  hourType);
                                       specialCall.enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
                                           @Override
                                           protected void onSuccess(SpecailElementDataEntity data) {
                                               // Same handling as the first response: render, then
                                               // rebuild the legend from the new data sets.
                                               renderChart(data, hourType, lineChart);

                                               LineData lineData = lineChart.getLineData();
                                               int dataSetCount = lineData.getDataSetCount();
                                               List<Label> labels = new ArrayList<>(dataSetCount);
                                               for (int i = 0; i < dataSetCount; i++) {
                                                   ILineDataSet dataSetByIndex = (ILineDataSet) lineData.getDataSetByIndex(i);
                                                   Label label = new Label(dataSetByIndex.getLabel(), dataSetByIndex.getColor());
                                                   labels.add(label);
                                               }
                                               labelFlow.setAdapter(new LabelAdapter(BaseSpecialLineChartActivity.this, labels));
                                           }

                                       });
                                   }
                               }
                           });
                        // Turning clipping off lets the popup window extend beyond the screen
                        // edges instead of being kept within them.
                        popupWindow.setClippingEnabled(false);
                        // Centred on the root layout; the offsets are zero because the popup fills
                        // the screen.
                        popupWindow.showAtLocation(rlRoot, Gravity.CENTER,0,0);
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
        // The field holds either the first request or the latest reload; cancelling it keeps a
        // pending response from rendering into the destroyed screen.
        if (specialCall != null) {
            specialCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Called on every successful response, the first and each earlier-data reload, with this
     * screen's hourType and chart.
     */
    public abstract void renderChart(SpecailElementDataEntity data, String hourType, LineChart chart);

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string, converts it with utcToBj and formats the result. When
     * the converted hour is 00 it returns the day as "dd日", otherwise the hour as "HH时". For
     * example, 02:00 on the 15th gives "02时" and 00:00 on the 15th gives "15日".
     */
    public String formatHourTime(String yyyyMMddHHmmss) {
        long utc = DateUtils.utcToBj(DateUtils.parseLongDate(yyyyMMddHHmmss, "yyyy-MM-dd HH:mm:ss"));
        String hour = DateUtils.format(utc, "HH");
        if ("00".equals(hour)) {
            return DateUtils.format(utc, "dd日");
        } else {
            return hour + "时";
        }
    }

    /**
     * labelTag comes from the intent and can be replaced through setLabelTag; this class does not
     * otherwise read it.
     */
    public String getLabelTag() {
        return labelTag;
    }

    public void setLabelTag(String labelTag) {
        this.labelTag = labelTag;
    }

}
