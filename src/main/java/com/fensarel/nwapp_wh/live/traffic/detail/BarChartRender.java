/*
 * Styles an MPAndroidChart bar chart and feeds it labelled float series, one bar set per
 * addDataSet call. Values pass through a pluggable ValueFilter, and the running min and max are
 * kept across all sets. On render, those bounds go to a pluggable ValueRangeAdjuster that sets the
 * left axis limits. Then every accumulated set is handed to the chart, and the view scrolls to the
 * stored x offset. Call setXData and addDataSet before render, because render reads the offset,
 * the bounds and the set list they leave behind.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarChartRender {
    /**
     * Read by each set's value formatter each time a label is drawn, so changing it later also
     * affects sets already added.
     */
    private int decimalPoint = 1;
    protected BarChart barChart;
    private List<IBarDataSet> dataSetList = new ArrayList<>();

    /**
     * Starts at the infinities so the first value replaces both bounds; neither is ever reset, so
     * later calls to addDataSet widen the same range.
     */
    private float maxData = Float.NEGATIVE_INFINITY;
    private float minData = Float.POSITIVE_INFINITY;

    /**
     * X position render scrolls to; setXData sets it to the label count.
     */
    private float curX = 0;

    public void setDecimalPoint(int decimalPoint) {
        this.decimalPoint = decimalPoint;
    }

    public BarChartRender(BarChart chart) {
        this.barChart = chart;
        initChartStyle();
        setDefaults();
    }

    /**
     * 0 selects the rotating palette in addDataSet; any other value colors every later set with
     * this one color.
     */
    private int customerColor;

    public int getCustomerColor() {
        return customerColor;
    }

    public void setCustomerColor(int customerColor) {
        this.customerColor = customerColor;
    }

    public int getRangeMaxVisiable() {
        return RangeMaxVisiable;
    }

    public void setRangeMaxVisiable(int rangeMaxVisiable) {
        RangeMaxVisiable = rangeMaxVisiable;
    }

    public int getRangeMinVisiable() {
        return RangeMinVisiable;
    }

    public void setRangeMinVisiable(int rangeMinVisiable) {
        RangeMinVisiable = rangeMinVisiable;
    }

    /**
     * Visible window width in x units (one unit per bar), applied in render; pinch zoom stays
     * inside the min and max.
     */
    private int RangeMaxVisiable = 8;


    private int RangeMinVisiable = 6;

    /**
     * Only vertical scaling is turned off, so pinch-zoom still stretches the x axis.
     */
    private void initChartStyle() {
        int accentColor = Color.parseColor("#d2d2d2");
        barChart.setScaleYEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);

        barChart.setExtraBottomOffset(10);
        barChart.setNoDataText("无数据");
        //init Y-axis
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setTextColor(Color.BLACK);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setAxisLineColor(Color.BLACK);
        yAxisLeft.setGridColor(accentColor);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setXOffset(6);

        //init x-axis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGridColor(accentColor);
    }

    /**
     * The zero minimum holds only until render runs an adjuster, which sets both axis limits.
     */
    private void setDefaults() {
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setAxisMinimum(0);
    }

    public BarChartRender setXData(final List<String> xDataList) {
        XAxis xAxis = barChart.getXAxis();
        int size = xDataList.size();
        if (size > 0) {
            // Storing the label count makes render scroll toward the last bars, so the newest data
            // shows first.
            moveViewToX(size);
            xAxis.setLabelCount(size);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Axis values map to labels by truncation, so 2.0 gives label 2; granularity 1
                    // keeps ticks on whole indices, and out-of-range ticks get an empty label.
                    int index = (int) value;
                    if (index >= 0 && index < xDataList.size()) {
                        return xDataList.get(index);
                    }
                    return "";
                }
            });
        }
        return this;
    }

    /**
     * Indexed by how many sets already exist, wrapping around: the sixth set reuses the first
     * color.
     */
    private static int[] colors = {Color.parseColor("#ee7d32"), Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"), Color.parseColor("#99cb38"), Color.parseColor("#e84555")};

    /**
     * Each value is filtered before it updates the running bounds, so filtered-out values never
     * stretch the axis.
     */
    public BarChartRender addDataSet(List<Float> dataList, String v_legend) {
        List<BarEntry> barEntryList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            float f = dataList.get(i);
            if (valueFilter != null) {
                f = valueFilter.filter(f);
            }
            if (maxData < f) {
                maxData = f;
            }
            if (minData > f) {
                minData = f;
            }
            // X is the list index, which lines up with the labels from setXData.
            barEntryList.add(new BarEntry(i, f));
        }

        BarDataSet barDataSet = new BarDataSet(barEntryList, v_legend);
        if (customerColor == 0) {
            barDataSet.setColor(colors[dataSetList.size() % colors.length]);
        } else {
            barDataSet.setColor(customerColor);
        }
        barDataSet.setValueTextColor(Color.BLACK);
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // With decimalPoint 1 the value 3.14 prints as 3.1, using the device locale's
                // decimal separator.
                return String.format(Locale.getDefault(), "%." + decimalPoint + "f", value);
            }
        });
        dataSetList.add(barDataSet);
        return this;
    }

    /**
     * Adjusters get the running min and max of every data set added so far as ints. The min drops
     * its fraction toward zero and the max is rounded up: 3.7 and 12.9 arrive as 3 and 13.
     */
    public void render() {
        if (valueRangeAdjuster != null) {
            valueRangeAdjuster.adjust((int) minData, (int) Math.ceil(maxData));
        }
        // The set list is never cleared, so a second render also draws every set added before the
        // first.
        BarData barData = new BarData(dataSetList);
        barData.setBarWidth(0.8f);
        barChart.setData(barData);
        // Set after setData because the chart works out the visible window from the data's x span.
        barChart.setVisibleXRangeMaximum(RangeMaxVisiable);
        barChart.setVisibleXRangeMinimum(RangeMinVisiable);
        barChart.moveViewToX(curX);
    }

    /**
     * Null is allowed: addDataSet then uses raw values.
     */
    private ValueFilter valueFilter = new DefaultValueFilter();

    public BarChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public interface ValueFilter {
        float filter(float value);
    }

    public class DefaultValueFilter implements ValueFilter {
        @Override
        public float filter(float value) {
            // Values above 9999 become 0, so 10000 plots as an empty bar and counts as 0 for the
            // bounds.
            return value > 9999 ? 0 : value;
        }
    }

    /**
     * Null skips axis adjustment, leaving the zero minimum from setDefaults and an automatic
     * maximum.
     */
    private ValueRangeAdjuster valueRangeAdjuster = new DefaultValueRangeAdjuster();

    public BarChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    public interface ValueRangeAdjuster {
        void adjust(int minValue, int maxValue);
    }

    /**
     * An inner class, so it is built from an existing renderer. With min 3 and max 13 the spread
     * is at least 5, so the axis runs 2.4 to 15.6; with 3 and 6 it runs 3 to 7.
     */
    public class WaterWarnValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minValue, int maxValue) {
            if (maxValue - minValue >= 5) {
                setMinValue(minValue * 0.8f);
                setMaxValue(maxValue * 1.2f);
            } else {
                setMinValue(minValue - 0);
                setMaxValue(maxValue + 1);
            }
        }
    }

    /**
     * Always scales: min 3 and max 13 give an axis of 2.4 to 15.6, and min 0 keeps the floor at 0.
     */
    public class DefaultValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minValue, int maxValue) {
            setMinValue(minValue * 0.8f);
            setMaxValue(maxValue * 1.2f);
        }
    }

    /**
     * Max 13 gives 0 to 18 with five labels; any max of 1 or less gives 0 to 5.
     */
    public class OtherValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minValue, int maxValue) {
            barChart.getAxisLeft().setLabelCount(5);
            setMinValue(0);
            setMaxValue(maxValue > 1 ? 5 + maxValue : 5);
        }
    }

    /**
     * Max 13 gives 0 to 18; a max of 1 or less gives 0 to 6.
     */
    public class RainValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minValue, int maxValue) {
            setMinValue(0);
            setMaxValue(maxValue <= 1 ? 6 : maxValue + 5);
        }
    }

    public void setMinValue(float minValue) {
        barChart.getAxisLeft().setAxisMinimum(minValue);
    }

    public void setMaxValue(float maxValue) {
        barChart.getAxisLeft().setAxisMaximum(maxValue);
    }

    /**
     * Only stores the offset; the chart scrolls on the next render.
     */
    public BarChartRender moveViewToX(float curX) {
        this.curX = curX;
        return this;
    }

}
