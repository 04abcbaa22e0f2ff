/*
 * Draws a line chart of the readings in an EfDeviceDetailData handed over through fragment
 * arguments. newInstance packs the data, unit and label into a Bundle. onCreateView configures the
 * chart with initChart, reads the arguments back, and, when the result list is non-empty, calls
 * showLineChart and then setMarkerView. Each reading's x value is its index in that list, which
 * lets the axis formatter and the marker map an x position back to that item's send time.
 */
package com.fensarel.nwapp_wh.virus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;

public class EfDeviceDetailFragment extends Fragment {


    private static final String TAG = "EfDeviceDetailFrag";
    /**
     * These are the argument keys shared by newInstance and onCreateView.
     */
    public static final String ELEMENT_NAME = "element_name";
    public static final String UNIT = "unit";
    private static final String TRAFFICPERIODDATA = "trafficPeriodData";

    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftYAxis, rightYaxis;
    private Legend legend;
    private LimitLine limitLine;
    private EfDeviceDetailData trafficPeriodData;

    private String unit;
    private String name;
    private double maxValue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = view.findViewById(R.id.line_chart);
        lineChart.setDescription(null);

        TextView tv = view.findViewById(R.id.text);
        initChart(lineChart);

        // Arguments are set only through newInstance, and the next lines need trafficPeriodData to
        // be non-null.
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            tv.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (EfDeviceDetailData) getArguments().getSerializable(TRAFFICPERIODDATA);
        }

        List<EfDetailBean> result = trafficPeriodData.getResult();
        if ((result != null) && (result.size() > 0)) {
            showLineChart(result, name, Color.parseColor("#C23530"));
            setMarkerView(result);
        }
        return view;
    }


    public static EfDeviceDetailFragment newInstance(String unit, String
            name, EfDeviceDetailData periodData) {
        EfDeviceDetailFragment periodFragment = new EfDeviceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TRAFFICPERIODDATA, periodData);
        bundle.putString(UNIT, unit);
        bundle.putString(ELEMENT_NAME, name);
        periodFragment.setArguments(bundle);
        return periodFragment;
    }

    private void initChart(LineChart mLineChart) {

        // Only horizontal zoom and dragging are allowed, so the value axis keeps its scale.
        mLineChart.setScaleYEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setTouchEnabled(true);
        // 设置动画效果
        mLineChart.animateY(2500);
        mLineChart.animateX(1500);

        //获取x
        xAxis = mLineChart.getXAxis();
        //获取左边的轴线
        leftYAxis = mLineChart.getAxisLeft();
        //获取右边的轴线
        rightYaxis = mLineChart.getAxisRight();
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        //设置x轴显示的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴坐标之间的最小间隔
        xAxis.setAxisMinimum(0);
        // A granularity of 1 keeps labels on whole numbers, matching the integer list indices used
        // as x values.
        xAxis.setGranularity(1f);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        //禁用右边轴线
        rightYaxis.setEnabled(false);
        //获取类型标签
        legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        //设置类型文字大小
        legend.setTextSize(12f);
        //设置标签显示位置 什么方向
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //居左
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //水平显示
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //显示位置
        legend.setDrawInside(false);
    }

    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        // 线模式为圆滑曲线（默认折线）
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
    }

    public void showLineChart(final List<EfDetailBean> dataLis, String name, int color) {
        IAxisValueFormatter xValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is truncated to an index, and the modulo keeps it inside the list.
                // With 10 readings, an axis value of 12 reads item 2. A label of "00:00" is
                // replaced by the day, "dd日", to mark day boundaries.
                int index = (int) value;
                String time  = DateUtils.format(dataLis.get( index % dataLis.size()).getSendtime(),"HH:mm");
                if ("00:00".equals(time)){
                    time  = DateUtils.format(dataLis.get(index % dataLis.size()).getSendtime(),"dd日");
                }
                return time;
            }
        };
        xAxis.setValueFormatter(xValueFormatter);
        List<Entry> valuse = new ArrayList<>();

        for (int i = 0; i < dataLis.size(); i++) {
            String curvalue = dataLis.get(i).getCurvalue();
            // Readings containing "/" or above 99999 are skipped. The rest are divided by 100 and
            // rounded to two decimals, so "1234" plots as 12.34. Skipped readings leave gaps, but
            // the remaining points keep their original index so the labels still line up.
            if(curvalue.contains("/")) continue;
            float value = Float.parseFloat(curvalue);
            if(value > 99999) continue;
            valuse.add(new Entry(i, Float.parseFloat(String.format("%1$.2f",value/100f))));
        }

        // The chart is built only when at least one reading survives the filters; otherwise the
        // no-data text "无数据" is shown.
        if (valuse.size() > 0) { //只有在数据集合有数量时候才操作图表构造
            LineDataSet lineDataSet = new LineDataSet(valuse, name);
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.format("%1$.2f", value);
                }
            });
            initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData data = new LineData(lineDataSet);
            lineChart.setData(data);
            // Zooming in cannot show fewer than 5 x units at once.
            lineChart.setVisibleXRangeMinimum(5);
        } else {
            lineChart.setNoDataText("无数据");
        }
    }

    public void setMarkerView(final List<EfDetailBean> dataLis) {
        LineChartMarkView markView = new LineChartMarkView(getActivity(),
                new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // The marker shows the full timestamp of the reading at that index.
                        String time  = DateUtils.format(dataLis.get((int) value).getSendtime(), "yyyy-MM-dd HH:mm:ss");
                        return time;
                    }
                }, name, unit);
        markView.setFixed(2);
        // The marker is bound to this chart, and invalidate then redraws it with the data and
        // marker set above.
        markView.setChartView(lineChart);
        lineChart.setMarker(markView);
        lineChart.invalidate();

    }

}
