/*
 * Shows a bar chart of timed intensity readings passed in through the fragment's arguments.
 * newInstance packs the unit, a legend name and a serializable data object into a Bundle.
 * onCreateView inflates the layout and styles the chart with initChart, then reads those
 * arguments. When the result list is non-empty, it calls showLineChart to build the bars and
 * setMarkerView to attach a tap marker. Both the axis labels and the marker map a bar's x value
 * back to an index in that same list, so the list order defines the time axis.
 */
package com.fensarel.nwapp_wh.virus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.ThunderIntenseBean;
import com.fensarel.nwapp_wh.bean.live.ThunderIntenseData;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;

public class ThunderIntenseFragment extends Fragment {
    /**
     * Bundle key for the serialized data object; newInstance writes it and onCreateView reads it
     * back, so both must use this same constant.
     */
    private static final String TRAFFICPERIODDATA = "trafficPeriodData";

    private BarChart barChart;

    private static final String TAG = "ThunderIntenseFrag";
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private LimitLine limitLine;
    private XAxis xAxis;

    private double maxValue;

    //定义图的单位
    private String unit;
    /**
     * Bundle key for the unit string; the value is shown in the text view and also handed to the
     * marker.
     */
    public static final String UNIT = "unit";

    //要素名称，用作图例标签
    private String name;
    public static final String ELEMENT_NAME = "element_name";
    /**
     * Set only from the arguments in onCreateView, which reads its result list immediately
     * afterwards.
     */
    private ThunderIntenseData trafficPeriodData;

    /**
     * 初始化布局并且控件初始化
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thunder_intense, null);
        barChart = view.findViewById(R.id.bar_chart);
        barChart.setDescription(null);

        TextView textUnit = view.findViewById(R.id.text);

        //初始化设置图表样式
        initChart(barChart);

        // Arguments are read after initChart, so the xAxis field already exists when showLineChart
        // installs its formatter on it.
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            textUnit.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (ThunderIntenseData) getArguments().getSerializable(TRAFFICPERIODDATA);
        }

        // A null or empty result list skips both plotting and the marker, so the chart is left
        // without data.
        List<ThunderIntenseBean> dataList = trafficPeriodData.getResult();
        if (dataList != null && dataList.size() > 0) {
            // Bars are built before the marker, so the invalidate at the end of setMarkerView
            // redraws the chart with both in place.
            showLineChart(dataList, name, Color.parseColor("#C23530"));
            setMarkerView(dataList);
        }
        return view;
    }


    /*
     * 传递数据，并获取ThunderIntenseFragment实例
     * */


    public static ThunderIntenseFragment newInstance(String unit, String element, ThunderIntenseData trafficPeriodData) {
        // The three values are stored as arguments rather than fields, so the framework can
        // restore them when it recreates the fragment; onCreateView reads them under the same
        // keys.
        ThunderIntenseFragment fragment = new ThunderIntenseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TRAFFICPERIODDATA, trafficPeriodData);
        bundle.putString(UNIT, unit);
        bundle.putString(ELEMENT_NAME, element);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * myChart设置样式
     */
    private void initChart(BarChart barChart) {
        /***图表设置***/
        //是否展示网格背景
        barChart.setDrawGridBackground(false);
        // 是否显示边界
        barChart.setDrawBorders(true);
        //是否可以拖动
        barChart.setDragEnabled(true);
        //是否有触摸事件
        barChart.setTouchEnabled(true);
        // 设置XY轴动画效果
        barChart.animateY(2500);
        barChart.animateX(1500);

        //Y轴不可缩放
        barChart.setScaleYEnabled(false);

        /***XY轴的设置***/
        xAxis = barChart.getXAxis();
        // The axes are kept in fields so that showLineChart can later attach the time label
        // formatter to xAxis.
        leftYAxis = barChart.getAxisLeft();
        rightYaxis = barChart.getAxisRight();

        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);

        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The axis starts at 0 with a step of 1, so each label position is one integer list index,
        // matching the x values given to the bars.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);

        /****设置Y轴表格虚线****/
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);

        //右侧Y轴不可用
        rightYaxis.setEnabled(false);

        /***图例 标签 设置***/
        legend = barChart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);

        //显示位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //是否绘制在图表里面
        legend.setDrawInside(false);
    }


    /**
     * 设置折线图样式
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // Styling helper for line data sets: thin line, no point circles, filled area, and a
        // 15-unit legend form.
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(1f);
        //是否在拐点处显示外圆
        lineDataSet.setDrawCircles(false);
        //拐点数值字体大小
        lineDataSet.setValueTextSize(10f);

        //设置折线图填充
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        //设置图例大小
        lineDataSet.setFormSize(15.f);
        // A null mode falls back to a smooth cubic Bezier curve; any other mode, such as LINEAR,
        // is applied as given.
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * 用数据列表绘制柱状图，剔除空值和大于99999的无效值
     */
    public void showLineChart(final List<ThunderIntenseBean> dataList, String name, int color) {
        //X轴显示时分，整点零时显示日期
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The label value is cut to an int and taken modulo the list size, so value 25 on
                // a 24-item list shows item 1's time. A time of exactly 00:00 is replaced by the
                // day of the month, so midnight ticks mark a date change.
                String s = DateUtils.format(dataList.get(((int) value) % dataList.size()).getDatetime(), "HH:mm");
                if ("00:00".equals(s)) {
                    s = DateUtils.format(dataList.get(((int) value) % dataList.size()).getDatetime(), "dd日");
                }
                return s;
            }
        });
        List<BarEntry> entries = new ArrayList<>();

        // Each bar's x is its index in dataList, not its position among the bars kept. Skipped
        // readings therefore leave gaps, and the formatters still find the right time.
        for (int i = 0; i < dataList.size(); i++) {
            Double intens = dataList.get(i).getIntens();
            // Null intensities and values above 99999 are dropped; 99999 itself is kept.
            if (intens != null && (!(intens > 99999))) {
                // The Double is turned into a float through its string form; for example 12.5
                // becomes 12.5f.
                BarEntry entry = new BarEntry(i, Float.parseFloat(intens + ""));
                entries.add(entry);
            }
        }
        /**
         * 判断List中是否有数据
         */
        if (entries.size() > 0) {
            //将list中数据装入柱状图的DataSet中，同时设置图例名称
            BarDataSet barDataSet = new BarDataSet(entries, name);
            barDataSet.setValueFormatter(new IValueFormatter() {
                /**
                 * 柱子上的数值保留两位小数
                 */
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Bar labels always show two decimals; for example 3.456 is shown as 3.46.
                    return String.format("%1$.2f", value);
                }
            });

            //将数据传递到柱状图
            BarData barData = new BarData(barDataSet);

            barChart.setData(barData);
            
            // At least seven x units stay visible, so zooming in cannot show fewer than seven bar
            // slots at once.
            barChart.setVisibleXRangeMinimum(7f);
        } else {
            // Shown when every reading was filtered out by the null and 99999 checks.
            barChart.setNoDataText("无数据");
        }
    }


    /**
     * 设置点击marker显示
     * @param dataList
     */
    public void setMarkerView(final List<ThunderIntenseBean> dataList) {
        // Unlike the axis formatter, this one does not wrap the value modulo the list size, so a
        // marker's x must be a valid list index. It also reads the name and unit fields that
        // onCreateView set earlier.
        LineChartMarkView mv = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return DateUtils.format(dataList.get((int) value) .getDatetime(), "yyyy-MM-dd HH:mm:ss");
            }
        },name,unit);
        //设置显示小数点后几位
        mv.setFixed(2);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        // Forces a redraw so that the new data and the marker appear.
        barChart.invalidate();
    }

}
