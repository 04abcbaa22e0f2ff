package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Chart marker for a touched point: the point's x as the formatter words it (usually its time),
 * then "name: value unit" with the value kept to a fixed number of decimals (1 by default).
 */
public class LineChartMarkView extends MarkerView {

    private final IAxisValueFormatter xAxisValueFormatter;
    private final String name;
    private final String unit;
    private int fixed = 1;
    private final TextView tvTitle;
    private final TextView tvValue;

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit) {
        super(context, R.layout.view_line_chart_mark);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.name = name;
        this.unit = unit;
        tvTitle = findViewById(R.id.tv_mark_title);
        tvValue = findViewById(R.id.tv_mark_value);
    }

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit, int fixed) {
        this(context, xAxisValueFormatter, name, unit);
        this.fixed = fixed;
    }

    /**
     * Number of decimals shown for the value.
     */
    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvTitle.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
        String value = new BigDecimal(Float.toString(e.getY())).setScale(fixed, RoundingMode.HALF_UP).toPlainString();
        tvValue.setText(name + ": " + value + unit);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
