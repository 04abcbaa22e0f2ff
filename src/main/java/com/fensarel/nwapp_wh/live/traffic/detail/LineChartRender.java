/*
 * Builds and fills an MPAndroidChart line chart. The constructor styles the chart and pins the Y
 * minimum to 0. Optional setters come next, then one addDataSet call per series, then a single
 * render. setValueFilter and setCustomerColors are read inside addDataSet, so they must be called
 * first; setXData and setValueRangeAdjuster take effect only in render. addDataSet splits each
 * series at filtered values into several LineDataSets and widens a shared min/max. render passes
 * that min/max to the range adjuster, installs all collected sets, limits the visible window and
 * scrolls to the stored X.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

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
 * <p/>
 * 1、渲染曲线图。
 * 此过程为加载数据，然后渲染之
 * 2、X坐标为数据的index，一般直接从0开始顺序增加即可。
 * X坐标显示的label由 XAxis 控制，显示的label应为(index, label)的形式显示。
 */
public class LineChartRender {
    protected LineChart lineChart;
    /**
     * Collects every segment from every addDataSet call, so one series can contribute several
     * LineDataSets.
     */
    private List<ILineDataSet> dataSetList = new ArrayList<>();
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new AutoValueRangeAdjuster();
    /**
     * The X position render scrolls to; setXData sets it to the label count, one past the last
     * index.
     */
    private float curX = 0f;
    /**
     * With minData, this starts crossed (max below min), and render relies on that to detect that
     * no value was ever accepted.
     */
    private float maxData = Float.NEGATIVE_INFINITY;//默认最小数值
    private float minData = Float.POSITIVE_INFINITY;//默认最大数值
    /**
     * Counts series, not segments, so all segments of one series share a color.
     */
    private int dataSetCnt = 0;
    /**
     * Number of decimals in value labels: with scale 2, 3.14159 is drawn as "3.14".
     */
    private int scale = 1;
    /**
     * Palette used in turn per series; a sixth series reuses the first color.
     */
    private static int[] colors = {
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    /**
     * When non-null, replaces the palette with the same cycling by series count.
     */
    private int[] customerColors;

    public int[] getCustomerColors() {
        return customerColors;
    }

    public void setCustomerColors(int[] customerColors) {
        this.customerColors = customerColors;
    }

    public LineChartRender(LineChart lineChart) {
        this.lineChart = lineChart;
        // Style is applied before the defaults, and the Y minimum of 0 stays in effect unless
        // render runs an adjuster.
        initChartStyle();
        setDefaults();
    }

    /**
     * 初始化曲线图基本样式
     */
    private void initChartStyle() {
        int cc = Color.parseColor("#d2d2d2");
        // With Y scaling off, a pinch zooms along X only.
        lineChart.setScaleYEnabled(false);
        lineChart.getAxisRight().setEnabled(false);//禁用右边坐标
        lineChart.getLegend().setEnabled(false);//不显示示例图标
        lineChart.setExtraBottomOffset(10);
        lineChart.setDescription(null);//不显示描述
        lineChart.setNoDataText("无数据");

        YAxis leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setTextColor(Color.BLACK);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setAxisLineColor(Color.BLACK);
        leftYAxis.setGridColor(cc);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setXOffset(6f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGridColor(cc);
    }

    /**
     * 设置默认数值
     */
    private void setDefaults(){
        lineChart.getAxisLeft().setAxisMinimum(0);
    }

    /**
     * 数据显示的精度
     *
     * @param scale 精度
     */
    public LineChartRender setScale(int scale) {
        // Takes effect when value labels are drawn, so it also applies to data sets added before
        // the call.
        this.scale = scale;
        return this;
    }

    /**
     * 设置X轴光标
     *
     * @param xDataList X轴光标显示数据
     */
    public LineChartRender setXData(final List<String> xDataList) {
        // An empty list changes nothing: no formatter is installed and the scroll target stays
        // put.
        int cnt = xDataList.size();
        if (cnt > 0) {
            moveViewToX(cnt);
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            // One label per item, with a granularity of 1 so no label falls between two indices.
            xAxis.setLabelCount(cnt);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis value is truncated to an index; 3.9 shows item 3, and any index
                    // outside the list shows an empty label.
                    int valueInt = (int)value;
                    if (valueInt < 0 || valueInt >= xDataList.size()) {
                        return "";
                    } else {
                        return xDataList.get(valueInt);
                    }
                }
            });
        }
        return this;
    }

    /**
     * 添加数据集
     */
    public LineChartRender addDataSet(List<Float> dataList, String lable){
        return addDataSet(dataList,null,lable);
    }
    /**
     * 添加数据集，可为每个数据点指定图标
     * @param dataList 实测数据(已按X轴的坐标顺序排列)
     * @param drawableId 每个数据点对应的图标资源ID，不为null时不画圆点
     */
    public LineChartRender addDataSet(List<Float> dataList,List<Integer>drawableId, String label) {
        // An empty or null series returns before dataSetCnt increments, so the next series takes
        // the color this one would have had.
        if (dataList == null || dataList.size() == 0) {
            return this;
        }
        List<List<Entry>> allEntries = new ArrayList<>();
        List<Entry> entries;

        // 1、加载数据
        entries = new ArrayList<>();
        allEntries.add(entries);
        int curData = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // A null value is skipped without splitting the line, so the curve bridges it. X is
            // still the list index, so later points keep their positions.
            if (null == dataList.get(i)) {
                continue;
            }
            float rainfall = dataList.get(i);
            // A null filter accepts every value.
            if (valueFilter == null || valueFilter.filter(rainfall)) {
                // Min and max build up over every addDataSet call on this instance. If no value
                // passes the filter they stay at their infinite defaults, and render then skips
                // the adjuster.
                if (maxData < rainfall) {
                    maxData = rainfall;
                }
                if (minData > rainfall) {
                    minData = rainfall;
                }

                if(drawableId!=null){
                    // drawableId is indexed like dataList, so it needs at least as many items as
                    // the data.
                    Drawable listId = MyApplication.getContext().getResources()
                            .getDrawable(drawableId.get(i));
                    Entry entry = new Entry(i, rainfall,listId);
                    entries.add(entry);
                }else{
                    Entry entry = new Entry(i, rainfall);
                    entries.add(entry);
                }

            } else {
                // 过滤掉的值将曲线断开
                if (entries.size() > 0) {
                    entries = new ArrayList<>();
                    allEntries.add(entries);
                    curData++;
                }
            }
        }
        // Removes the empty segment left open when the series ends with rejected values; curData
        // is that segment's index.
        if (curData > 0 && entries.size() == 0) {
            allEntries.remove(curData);
        }

        // 2、渲染
        for (List<Entry> segmentEntries : allEntries) {
            // Still skips an empty first segment, which remains when every value is rejected or
            // null.
            if (segmentEntries.size() == 0) {
                continue;
            }
            LineDataSet dataSet = new LineDataSet(segmentEntries, label);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);


            // dataSetCnt is the same for every segment of this call, so the modulo gives them all
            // one color.
            if (customerColors==null){
                dataSet.setColor(colors[dataSetCnt % colors.length]);
            }else {
                dataSet.setColor(customerColors[dataSetCnt % customerColors.length]);
            }
            dataSet.setValueTextColor(Color.BLACK);
            // Circles are drawn only when no per-point icons are given.
            dataSet.setDrawCircles(null!=drawableId?false:true);
            dataSet.setCircleColor(Color.parseColor("#19aeff"));
            dataSet.setCircleRadius(4f);
            dataSet.setLineWidth(2f);
            dataSet.setIconsOffset(new MPPointF(0f,5f));
            dataSet.setValueTextSize(10f);
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Builds the pattern from scale each time, for example "%.1f" for scale 1.
                    return String.format(Locale.getDefault(), "%." + scale + "f", value);
                }
            });
            dataSetList.add(dataSet);
        }
        dataSetCnt++;
        return this;
    }

    /**
     * Only stores the target; the chart moves when render runs.
     */
    public LineChartRender moveViewToX(float curX) {
        this.curX = curX;
        return this;
    }
    public void render() {
        // Skipped when no value was accepted, since min and max are still infinite; the Y axis
        // then keeps its earlier bounds.
        if (valueRangeAdjuster != null && minData <= maxData) {
            valueRangeAdjuster.adjust(minData, maxData);
        }
        // Takes every set collected so far, so a second render after further addDataSet calls
        // shows all of them.
        LineData lineData = new LineData(dataSetList);
        lineChart.setData(lineData);
        // The view shows between 4 and 8 X units at once; with 24 points, the rest are reached by
        // scrolling.
        lineChart.setVisibleXRangeMaximum(8f);//一次多少个元素
        lineChart.setVisibleXRangeMinimum(4f);//最小也要四个元素
        lineChart.setHorizontalScrollBarEnabled(true);
        lineChart.moveViewToX(curX);
    }

    /**
     * Applies only to addDataSet calls made after this one.
     */
    public LineChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;

        return this;
    }

    /**
     * Passing null leaves the Y bounds unchanged in render.
     */
    public LineChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    public interface ValueRangeAdjuster {
        /**
         * 调整值范围
         */
        void adjust(float min, float max);
    }

    /**
     * Non-static inner class that sets the bounds on this instance's chart, so other adjusters
     * must be created as render.new X(). Widens by 20 percent away from zero: min 10 and max 50
     * give 8 and 60, and min -10 gives -12.
     */
    public class AutoValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            setMinValue((min < 0 ? min * 1.2f : min * 0.8f));
            setMaxValue((max < 0 ? max * 0.8f : max * 1.2f));
        }
    }
    /**
     * 水位最小、最大值调整器
     * 用于修正y轴最小值、最大值显示
     */
    public class WaterWarnValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {

            // Spans of 5 or more are scaled like the automatic adjuster; narrower ones keep min
            // and add 1 to max, so 2.0 to 3.5 becomes 2.0 to 4.5.
            if (max - min>= 5) {
                setMinValue(min*0.8f);
                setMaxValue(max*1.2f);
            } else {
                setMinValue(min - 0);
                setMaxValue(max + 1);
            }
        }
    }

    /**
     * 正常数据最小、最大值调整器
     * 用于修正y轴最小值、最大值显示
     */
    public class NormalValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            // The minimum is floored, e.g. a minimum of -2.7 gives -3.
            setMinValue((int) Math.floor(min));
            // The int cast truncates: a max of 12.3 gives 18.
            setMaxValue((int) (max + 6));
        }
    }

    /**
     * 降水量数据最小、最大值调整器
     * 用于修正y轴最小值、最大值显示
     */
    public class PreValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            setMinValue(min == 0 ? 0 : (int) Math.floor(min));
            // A max of 0 gives 6. Otherwise the max is rounded up but never set below 6: 4.2 gives
            // 6 and 7.1 gives 8.
            setMaxValue(max == 0 ? 6 : (int) Math.ceil(max) >= 6 ? (int) Math.ceil(max) : 6);
        }
    }

    /**
     * 风速风向数据最小、最大值调整器
     * 用于修正y轴最小值、最大值显示
     */
    public class WindValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            setMinValue(0);
            // The minimum is always 0; a max of 4.6 gives (int) 7.6, which is 7.
            setMaxValue((int) (max + 3));
        }
    }

    /**
     * 气温数据最小、最大值调整器
     * 用于修正y轴最小值、最大值显示
     */
    public class TempValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            // The int cast truncates toward zero: a min of -3.2 gives -8, and a max of 30.5 gives
            // 35.
            setMinValue((int) (min - 5));
            setMaxValue((int) (max + 5));
        }
    }

    /**
     * 湿度数据最小、最大值调整器
     * 用于修正y轴最小值、最大值显示
     */
    public class HumValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            // The top is fixed at 100, and the bottom is 80 percent of the minimum, so 60 gives
            // 48.
            setMinValue(min * 0.8f);
            setMaxValue(100);
        }
    }

    /**
     * 气压数据最小、最大值调整器
     * 用于修正y轴最小值、最大值显示
     */
    public class PrsValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            // Fixed margins of 10 on each side, with no rounding.
            setMinValue(min - 10);
            setMaxValue(max + 10);
        }
    }

    /**
     * 设置Y轴最小值
     *
     * @param minValue
     */
    public void setMinValue(float minValue) {
        // Only the left axis is set, since initChartStyle disables the right one.
        lineChart.getAxisLeft().setAxisMinimum(minValue);
    }

    /**
     * 设置Y轴最大值
     *
     * @param maxValue
     */
    public void setMaxValue(float maxValue) {
        // Fixes the top of the left axis until it is set again.
        lineChart.getAxisLeft().setAxisMaximum(maxValue);
    }
}
