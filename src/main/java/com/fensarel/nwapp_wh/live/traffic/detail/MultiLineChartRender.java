/*
 * Builds MPAndroidChart line charts from lists of floats. The constructor styles the given
 * LineChart, and setXData supplies the labels and the scroll target. Each addDataSet call cleans
 * its values, widens a running minimum and maximum shared by all sets, and queues a colored cubic
 * line unless the list is empty. render then lets a ValueRangeAdjuster set the left axis from that
 * minimum and maximum, attaches every queued line and scrolls. The setters return this so they
 * chain, and render belongs last in the chain.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.live.filter.DefaultValueFilter;
import com.fensarel.nwapp_wh.live.filter.ValueFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 线状图 同时支持显示多条线，多次调用addDataSet()即可
 */
public class MultiLineChartRender {

  /**
   * Lines queued by addDataSet. render wraps all of them in one LineData; nothing here ever
   * removes an entry.
   */
  private List<ILineDataSet> dataSetList = new ArrayList<>();

  /**
   * Default palette, picked in turn by dataSetCnt when customerColors is null, so the sixth data
   * set reuses the first color.
   */
  private static int[] colors = new int[]{
      Color.parseColor("#ee7d32"),
      Color.parseColor("#589bd4"),
      Color.parseColor("#febe01"),
      Color.parseColor("#99cb38"),
      Color.parseColor("#e84555")
  };

  protected LineChart lineChart;

  /**
   * Optional palette that replaces colors. When set it must be non-empty, since its length is the
   * divisor of the modulo in addDataSet.
   */
  private int[] customerColors;

  /**
   * Checked against each value in addDataSet. Setting it to null skips the check and leaves only
   * the 9999 cutoff.
   */
  private ValueFilter valueFilter = new DefaultValueFilter();

  /**
   * Called by render with minData and maxData. Setting it to null makes render leave the axis
   * bounds as they were.
   */
  private ValueRangeAdjuster valueRangeAdjuster = new AutoValueRangeAdjuster();

  /**
   * Counts addDataSet calls, not lines added, so an empty value list still moves the color on by
   * one.
   */
  private int dataSetCnt = 0;

  /**
   * Decimal places for value labels. The formatter reads it each time a label is drawn, so a later
   * setScale still takes effect.
   */
  private int scale = 1;

  /**
   * Scroll target handed to the chart in render. setXData sets it to the label count.
   */
  private float curX = 0;

  /**
   * Running extremes over every cleaned value of every data set. They start at the infinities so
   * the first value replaces both.
   */
  private float maxData = Float.NEGATIVE_INFINITY;

  private float minData = Float.POSITIVE_INFINITY;

  public int[] getCustomerColors() {
    return customerColors;
  }

  public void setCustomerColors(int[] customerColors) {
    this.customerColors = customerColors;
  }

  /**
   * Fixed look: Y scaling off, only the left axis, no legend or description, and the X axis at the
   * bottom with shared grid color.
   */
  private void initChartStyle() {
    //网格线颜色
    int gridColor = Color.parseColor("#d2d2d2");
    //设置表格属性
    lineChart.setScaleYEnabled(false);
    lineChart.getAxisRight().setEnabled(false);
    lineChart.getLegend().setEnabled(false);
    lineChart.setExtraBottomOffset(10);
    lineChart.setDescription(null);
    lineChart.setNoDataText("无数据");
    //Y坐标表格属性
    YAxis yAxis = lineChart.getAxisLeft();
    yAxis.setTextColor(Color.BLACK);
    yAxis.setDrawGridLines(true);
    yAxis.setAxisLineColor(Color.BLACK);
    yAxis.setGridColor(gridColor);
    yAxis.setDrawAxisLine(true);
    yAxis.setXOffset(6);
    //X坐标表格属性
    XAxis xAxis = lineChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setTextColor(Color.BLACK);
    xAxis.setAxisLineColor(Color.BLACK);
    xAxis.setGridColor(gridColor);
  }

  /**
   * Zero Y floor that stays in place until render runs an adjuster, which overwrites it.
   */
  private void setDefaults() {
    lineChart.getAxisLeft().setAxisMinimum(0);
  }

  /**
   * Styles the chart at once, so lineChart must be non-null here.
   */
  public MultiLineChartRender(LineChart lineChart) {
    this.lineChart = lineChart;
    initChartStyle();
    setDefaults();
  }

  public MultiLineChartRender setScale(int scale) {
    this.scale = scale;
    return this;
  }

  /**
   * An empty list leaves the formatter and scroll target untouched. Otherwise the view will scroll
   * to x = size, one past the last index.
   */
  public MultiLineChartRender setXData(final List<String> xDataList) {
    if (xDataList.size() > 0) {
      moveViewToX(xDataList.size());
      XAxis xAxis = lineChart.getXAxis();
      xAxis.setGranularityEnabled(true);
      xAxis.setGranularity(1f);
      //设置X坐标对应数据点数量
      xAxis.setLabelCount(xDataList.size());
      //设置X坐标点数据
      xAxis.setValueFormatter(new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
          // The float is truncated, so 2.7 shows label 2. Positions outside the list get an empty
          // label.
          int index = (int) value;
          if ((index >= 0) && (index < xDataList.size())) {
            return xDataList.get(index);
          } else {
            return "";
          }
        }
      });
    }
    return this;
  }

  public MultiLineChartRender addDataSet(List<Float> dataList, String dataSetName) {
    return addDataSet(dataList, null, dataSetName);
  }

  /**
   * Each list index becomes its point's x. When iconResIds is given, it needs an entry for every
   * value, and those drawables replace the circle markers.
   */
  public MultiLineChartRender addDataSet(List<Float> dataList, List<Integer> iconResIds, String dataSetName) {
    List<List<Entry>> dataGroups = new ArrayList<>();
    dataGroups.add(new ArrayList<Entry>());
    for (int i = 0; i < dataList.size(); ++i) {
      float tmp = dataList.get(i);
      // 超过9999或未通过过滤器的值视为无效，按0处理
      if (tmp > 9999 || (valueFilter != null && !valueFilter.filter(tmp))) tmp = 0f;
      // Replaced values still count here, so [12, 10000, 15] becomes [12, 0, 15] and sets minData
      // to 0.
      if (maxData < tmp) maxData = tmp;
      if (minData > tmp) minData = tmp;
      int index = 0;
      if (iconResIds != null) {
        dataGroups.get(index).add(new Entry(i, tmp,
            MyApplication.getContext().getResources().getDrawable(iconResIds.get(i))));
      } else {
        dataGroups.get(index).add(new Entry(i, tmp));
      }
    }
    for (List<Entry> dataSet : dataGroups) {
      // An empty value list adds no line.
      if (dataSet.size() == 0) continue;
      LineDataSet lineDataSet = new LineDataSet(dataSet, dataSetName);
      lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
      // With the default palette, the third call gets index 2 and the sixth wraps to index 0.
      if (customerColors == null) {
        lineDataSet.setColor(colors[dataSetCnt % colors.length]);
      } else {
        lineDataSet.setColor(customerColors[dataSetCnt % customerColors.length]);
      }
      lineDataSet.setValueTextColor(Color.BLACK);
      lineDataSet.setDrawCircles(iconResIds == null);
      lineDataSet.setCircleColor(Color.parseColor("#19aeff"));
      lineDataSet.setCircleRadius(4f);
      lineDataSet.setLineWidth(2f);
      lineDataSet.setIconsOffset(new MPPointF(0, 5));
      lineDataSet.setValueFormatter(new IValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
          // With scale 2, 3.14159 shows as 3.14. The default locale decides the decimal separator.
          return String.format(Locale.getDefault(), "%." + scale + "f", value);
        }
      });
      dataSetList.add(lineDataSet);
    }
    dataSetCnt++;
    return this;
  }

  /**
   * Only records x; the chart scrolls when render runs.
   */
  public MultiLineChartRender moveViewToX(float x) {
    curX = x;
    return this;
  }

  /**
   * The adjuster sets the axis before the data is attached. The visible window is then held to 4
   * to 8 x units and the view scrolls to curX. If no data set was added, the adjuster receives the
   * starting infinities.
   */
  public void render() {
    if (valueRangeAdjuster != null) {
      valueRangeAdjuster.adjust(minData, maxData);
    }
    LineData lineData = new LineData(dataSetList);
    lineChart.setData(lineData);
    lineChart.setVisibleXRangeMaximum(8);
    lineChart.setVisibleXRangeMinimum(4);
    lineChart.setHorizontalScrollBarEnabled(true);
    lineChart.moveViewToX(curX);
  }

  public MultiLineChartRender setValueFilter(ValueFilter valueFilter) {
    this.valueFilter = valueFilter;
    return this;
  }

  public MultiLineChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
    this.valueRangeAdjuster = valueRangeAdjuster;
    return this;
  }

  public void setMinValue(float min) {
    lineChart.getAxisLeft().setAxisMinimum(min);
  }

  public void setMaxValue(float max) {
    lineChart.getAxisLeft().setAxisMaximum(max);
  }

  /**
   * Maps the data's min and max to left-axis bounds. The inner classes below are bound to an outer
   * instance and set that renderer's axis.
   */
  public interface ValueRangeAdjuster {
    void adjust(float min, float max);
  }

  public class WindValueRangeAdjuster implements ValueRangeAdjuster {
    @Override
    public void adjust(float min, float max) {
      // Example: max 7.6 gives (int) 10.6, which is 10, while the floor stays 0.
      MultiLineChartRender.this.setMinValue(0);
      MultiLineChartRender.this.setMaxValue((int) (max + 3));
    }
  }

  public class TempValueRangeAdjuster implements ValueRangeAdjuster {
    @Override
    public void adjust(float min, float max) {
      // The casts truncate toward zero: min -3.2 gives -8 and max 21.7 gives 26.
      MultiLineChartRender.this.setMinValue((int) (min - 5));
      MultiLineChartRender.this.setMaxValue((int) (max + 5));
    }
  }

  public class PrsValueRangeAdjuster implements ValueRangeAdjuster {
    @Override
    public void adjust(float min, float max) {
      // Keeps fractions: min 1003.4 and max 1012.6 give 993.4 to 1022.6.
      MultiLineChartRender.this.setMinValue(min - 10);
      MultiLineChartRender.this.setMaxValue(max + 10);
    }
  }

  public class HumValueRangeAdjuster implements ValueRangeAdjuster {
    @Override
    public void adjust(float min, float max) {
      // Example: min 40 gives a floor of 32, with the top fixed at 100.
      MultiLineChartRender.this.setMinValue(min * 0.8f);
      MultiLineChartRender.this.setMaxValue(100);
    }
  }

  public class AutoValueRangeAdjuster implements ValueRangeAdjuster {

    @Override
    public void adjust(float min, float max) {
      // Widens each bound by 20% away from zero. Min 10 and max 50 give 8 to 60, min -10 gives
      // -12, max -5 gives -4, and a minimum of 0 stays 0.
      MultiLineChartRender.this.setMinValue(min < 0 ? min * 1.2f : min * 0.8f);
      MultiLineChartRender.this.setMaxValue(max < 0 ? max * 0.8f : max * 1.2f);
    }
  }
}
