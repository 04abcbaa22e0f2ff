/*
 * Shows one station's traffic detail series as a line chart between a start and an end time taken
 * from the launching Intent, and lets the user extend that window backwards. initParms reads the
 * extras and sets how many backward extensions are allowed. initView fills the header and requests
 * data over Retrofit; on success it passes the result to the subclass's renderChart, then builds
 * one colored tag per chart data set. Tapping a tag toggles that data set's visibility. On API 23
 * and later, a drag that ends at the chart's left edge opens a confirm popup that moves startTime
 * back, cancels the pending request and reloads the whole range.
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
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_wh.live.traffic.label.Label;
import com.fensarel.nwapp_wh.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseVirusLineChartActivity extends BaseToolBarActivity {
  private RelativeLayout rlRoot;
  protected LineChart lineChart;
  /**
   * Package-private, so subclasses in this package can read the station number and name directly.
   */
  String staNo;
  String staName;
  private String eleType;
  /**
   * A time string in yyyy-MM-dd HH:mm:ss that is converted with utcToBj before display; each
   * confirmed backward load replaces it, and every later request and shift starts from the new
   * value.
   */
  private String startTime;
  private String endTime;
  private String hourType;
  private ElementUnit eleUnit;
  private String title;
  private String labelTag;
  private TagFlowLayout labelFlow;
  /**
   * Holds the latest request only; each reload reassigns it, so the cancel before a reload and the
   * cancel in onDestroy both reach the newest call.
   */
  private Call<TrafficPeriodData> call;
  /**
   * Counts confirmed backward loads and is compared with refreshTimes; it is never reset while the
   * activity lives.
   */
  private int refreshIndex = 0;
  private int refreshTimes;
  private boolean mIsCanLoad;

  /**
   * The content layout is fixed here; a subclass chooses only the toolbar layout.
   */
  public BaseVirusLineChartActivity(int toolBarLayoutId) {
    super(R.layout.activity_linechart_element, toolBarLayoutId);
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

    // The unit looked up here is shown beside the chart in initView.
    eleUnit = ElementUnit.getByElement(eleType);
    // 向前加载更多数据的最大次数
    if (hourType.equals("hour")){
      refreshTimes=10;
    }else if (hourType.equals("minute")){
      refreshTimes=60;
    }else {
      refreshTimes=100;
    }
  }

  @Override
  protected void initView(Bundle savedState) {
    super.initView(savedState);

    // An empty or missing title keeps the toolbar's existing title.
    if (!TextUtils.isEmpty(title)){
      setTitle(title);
    }
    setSubtitle("站名："+staName+" 站号："+staNo);
    // Final so the confirm handler further down can rewrite it after each backward shift.
    final TextView startTimeTv = (TextView) $(R.id.tv_start_time);//开头时间
    startTimeTv.setText(DateUtils.utcToBj(startTime,"yyyy-MM-dd HH:mm:ss"));
    TextView endtimetv=(TextView) $(R.id.tv_end_time);//结束时间
    endtimetv.setText(DateUtils.utcToBj(endTime,"yyyy-MM-dd HH:mm:ss"));
    rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
    TextView unitTv = (TextView) $(R.id.tv_unit);
    unitTv.setText(eleUnit.getUnit());

    lineChart = (LineChart) $(R.id.chart_element);
    lineChart.setDescription(null);
    labelFlow = (TagFlowLayout) $(R.id.label_flow);
    // The tapped tag's position is used directly as the data-set index. This holds because the
    // labels below are built by walking the data sets in index order.
    labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, final int position, FlowLayout parent) {
        final ILineDataSet lineDataSet = ((LineData) lineChart.getData()).getDataSetByIndex(position);
        TextView tv = (TextView) view.findViewById(R.id.tv_label_name);
        final View labelView = view.findViewById(R.id.label_color);
        // A hidden set greys out its swatch and name. Showing it again restores the swatch to the
        // set's own color.
        if (lineDataSet.isVisible()) {
          lineDataSet.setVisible(false);
          labelView.setBackgroundColor(Color.GRAY);
          tv.setTextColor(Color.GRAY);
        } else {
          lineDataSet.setVisible(true);
          labelView.setBackgroundColor(lineDataSet.getColor());
          tv.setTextColor(Color.BLACK);
        }

        //刷新
        lineChart.invalidate();
        return true;
      }
    });


    // The first request uses the start and end times from the Intent unchanged.
    call= RetrofitUtil.getService(TileService.class).getTrafficDetailData(staNo,"",hourType,startTime,endTime);
    call.enqueue(new DefaultCallBack<TrafficPeriodData>() {
      @Override
      protected void onSuccess(TrafficPeriodData result) {
        //数据为空时不渲染图表
        if (result !=null){
          List<?> dataList = result.getDataList();
          Log.d(TAG,"onSuccess: "+(dataList == null ? 0 : dataList.size()));
          // A null result or an empty list leaves the tag row untouched as well as the chart.
          if (dataList != null && dataList.size()>0){
            renderChart(result, hourType,lineChart);
            // Read back right after renderChart, so renderChart must set the chart data
            // synchronously. If it adds several data sets under one label, each one still gets its
            // own tag.
            LineData lineData = lineChart.getLineData();
            int cnt = lineData.getDataSetCount();
            List<Label> labels = new ArrayList<>(cnt);
            for (int i = 0; i < cnt; i++) {
              ILineDataSet lineDataSet = lineData.getDataSetByIndex(i);
              labels.add(new Label(lineDataSet.getLabel(), lineDataSet.getColor()));
            }

            // A new adapter rebuilds every tag from the freshly rendered data sets, so tags from
            // an earlier load do not survive a reload.
            labelFlow.setAdapter(new LabelAdapter(BaseVirusLineChartActivity.this, labels));
          }
        }
      }

      @Override
      protected void onComplete() {
        super.onComplete();
      }
    });

    // The gesture listener, and with it all backward loading, is installed only on API 23 or
    // later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      lineChart.setOnChartGestureListener(new OnChartGestureListener() {
        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
          mIsCanLoad = false;
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
          float highestVisibleX = lineChart.getHighestVisibleX();
          float lowestVisibleX = lineChart.getLowestVisibleX();
          Log.d(TAG, "onChartGestureEnd: highestVisibleX="+highestVisibleX);
          Log.d(TAG, "onChartGestureEnd: lowestVisibleX="+lowestVisibleX);

          lineChart.getLineData().getEntryCount();
          // Only a drag counts; pinches and flings never open the popup. A lowest visible X of 0
          // or less means the view has reached the first point at index 0.
          if (lastPerformedGesture==ChartTouchListener.ChartGesture.DRAG){
            mIsCanLoad = true;
            if (lowestVisibleX  <=  0) {
              //显示更多数据的弹出框
              mIsCanLoad = false;
              View layout = LayoutInflater.from(BaseVirusLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
              // Full-screen and focusable, so touches go to the popup until Cancel or Confirm
              // dismisses it.
              final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

              layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  popupWindow.dismiss();
                }
              });
              layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  popupWindow.dismiss();
                  // The counter rises even past the limit, so once it is exceeded every further
                  // confirm only shows the toast. For hour data the limit is 10: confirms one to
                  // ten reload, and the eleventh shows the toast.
                  refreshIndex++;
                  if (refreshIndex>refreshTimes){
                    showToast("无更多数据!");
                  }else {
                    // The shift is applied to the already moved startTime, so the offsets add up.
                    // For "hour" the first confirm moves back 24 h and the second another 24 h,
                    // 48 h in total.
                    long timelong = DateUtils.parseLongDate(startTime,"yyyy-MM-dd HH:mm:ss");

                    if (hourType.equals("hour")) {
                      long newTimeMiles = DateUtils.addHours(timelong, -24);
                      startTime = DateUtils.format(newTimeMiles, "yyyy-MM-dd HH:mm:ss");

                    } else if (hourType.equals("minute")) {
                      // For minute data each confirm steps back 2 hours. With the limit of 60,
                      // that reaches at most 120 hours before the original start.
                      long newTimeMiles = DateUtils.addHours(timelong, -2);
                      startTime = DateUtils.format(newTimeMiles, "yyyy-MM-dd HH:mm:ss");

                    } else{
                      // Any other type steps back 1 hour per confirm, for up to 100 confirms.
                      long newTimeMiles = DateUtils.addHours(timelong, -1);
                      startTime = DateUtils.format(newTimeMiles, "yyyy-MM-dd HH:mm:ss");
                    }
                    // The header shows the new start at once, before the response arrives.
                    startTimeTv.setText(DateUtils.utcToBj(startTime,"yyyy-MM-dd HH:mm:ss"));

                    // Cancelling the pending request stops an older, shorter range from arriving
                    // late and redrawing over this one.
                    call.cancel();
                    // endTime stays fixed, so each reload fetches the whole widened range and
                    // renderChart redraws it from scratch.
                    call = RetrofitUtil.getService(TileService.class).getTrafficDetailData(staNo, "", hourType, startTime, endTime);
                    call.enqueue(new DefaultCallBack<TrafficPeriodData>() {
                      @Override
                      protected void onSuccess(TrafficPeriodData result) {
                        if (result != null) {
                          List<?> dataList = result.getDataList();
                          Log.d(TAG, "onSuccess: " + (dataList == null ? 0 : dataList.size()));
                          if (dataList != null && dataList.size() > 0) {
                            // Same rendering and tag rebuild as the first load.
                            renderChart(result, hourType,lineChart);
                            LineData lineData = lineChart.getLineData();
                            int cnt = lineData.getDataSetCount();
                            List<Label> labels = new ArrayList<>(cnt);
                            for (int i = 0; i < cnt; i++) {
                              ILineDataSet lineDataSet = lineData.getDataSetByIndex(i);
                              labels.add(new Label(lineDataSet.getLabel(), lineDataSet.getColor()));
                            }
                            labelFlow.setAdapter(new LabelAdapter(BaseVirusLineChartActivity.this, labels));
                          }
                        }
                      }

                      @Override
                      protected void onComplete() {
                        super.onComplete();
                      }

                    });
                  }
                }
              });
              popupWindow.setClippingEnabled(false);
              popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);

            }

          }
        }


        @Override
        public void onChartLongPressed(MotionEvent me)
        {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me)
        {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me)
        {

        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY)
        {

        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY)
        {
          Log.i("My", "onChartScale");
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY)
        {

        }
      });
    }
  }


  /**
   * Must fill lineChart from data and set its LineData before returning, since the callers read
   * getLineData immediately afterwards.
   */
  public abstract void renderChart(TrafficPeriodData data, String hourType,LineChart lineChart);

  /**
   * Parses the time string, shifts it with utcToBj, and formats the hour. Midnight ("00") is
   * labelled with the day of the month plus a suffix character; any other hour, such as "13", gets
   * its own suffix appended.
   */
  public String formatHourTime(String startTime) {
    long timeMillis = DateUtils.utcToBj(DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss"));
    String time = DateUtils.format(timeMillis, "HH");
    if ("00".equals(time)) {
      return DateUtils.format(timeMillis, "dd\u65e5");
    } else {
      return time + ("\u65f6");
    }
  }

  @Override
  protected void onDestroy() {
    // call is null only if initView never ran. Cancelling stops the callback from reaching the
    // views of a destroyed activity.
    if (call != null) {
      call.cancel();
    }
    super.onDestroy();
  }

  /**
   * Returns the labelTag extra read in initParms, unless it has been replaced through the setter.
   */
  public String getLabelTag() {
    return labelTag;
  }

  public void setLabelTag(String labelTag) {
    this.labelTag = labelTag;
  }


}
