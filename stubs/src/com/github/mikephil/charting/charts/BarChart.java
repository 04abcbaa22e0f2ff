// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: draws each visible
// bar data set as bars of the data's bar width, centred on their x, from 0 to their value; a tapped bar is shaded.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return data;
    }

    /**
     * The range always widens by half a bar on each side. MPAndroidChart does this only after
     * setFitBars(true).
     */
    @Override
    protected float[] dataXRange() {
        float[] range = super.dataXRange();
        float half = data.getBarWidth() / 2f;
        return new float[]{range[0] - half, range[1] + half};
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            paint.setColor(set.getColor());
            for (int i = 0; i < revealed(set); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = pixelY(e.getY()), base = pixelY(0);
                canvas.drawRect(pixelX(e.getX() - half), Math.min(top, base), pixelX(e.getX() + half), Math.max(top, base), paint);
            }
        }
    }

    /**
     * The highlight is fixed black at alpha 120, the defaults of MPAndroidChart's bar sets. Any
     * highlight colour or alpha set on a data set is not used here.
     */
    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        float half = data.getBarWidth() / 2f;
        float top = pixelY(h.getY()), base = pixelY(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAlpha(120);
        canvas.drawRect(pixelX(h.getX() - half), Math.min(top, base), pixelX(h.getX() + half), Math.max(top, base), paint);
        paint.setAlpha(255);
    }

    @Override
    protected float valueOffset(IDataSet<? extends Entry> set, Entry e) {
        return e.getY() >= 0 ? dp(4) : -dp(12);
    }
}
