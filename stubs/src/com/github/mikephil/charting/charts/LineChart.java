// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: draws each visible
// line data set as a line through its points (straight, stepped or cubic-smoothed as its mode says), with the area
// below filled if set, and circles (with a hole if set) at the points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Paints directly in drawData with no renderer, and has only the two-argument constructor, where
 * MPAndroidChart's LineChart also offers one- and three-argument ones.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return data;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            LineDataSet ls = set instanceof LineDataSet ? (LineDataSet) set : null;
            int count = revealed(set);
            if (count == 0) continue;
            Path line = linePath(set, ls == null ? LineDataSet.Mode.LINEAR : ls.getMode(), count);
            if (ls != null && ls.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always closes at the content bottom, whereas MPAndroidChart's default
                // fill stops at zero for a set with values on both sides of it.
                fill.lineTo(pixelX(set.getEntryForIndex(count - 1).getX()), content.bottom);
                fill.lineTo(pixelX(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line colour at a fixed alpha of 85 rather than the set's fill
                // colour and fill alpha.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(ls == null ? 1 : ls.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            if (ls != null && ls.isDrawCirclesEnabled()) {
                float r = dp(ls.getCircleRadius());
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = pixelX(e.getX()), y = pixelY(e.getY());
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ls.getCircleColor());
                    canvas.drawCircle(x, y, r, paint);
                    if (ls.isDrawCircleHoleEnabled() && r > dp(1.5f)) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, r / 2, paint);
                    }
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private Path linePath(ILineDataSet set, LineDataSet.Mode mode, int count) {
        Path path = new Path();
        Entry first = set.getEntryForIndex(0);
        path.moveTo(pixelX(first.getX()), pixelY(first.getY()));
        for (int i = 1; i < count; i++) {
            Entry prev = set.getEntryForIndex(i - 1), cur = set.getEntryForIndex(i);
            float px = pixelX(prev.getX()), py = pixelY(prev.getY());
            float cx = pixelX(cur.getX()), cy = pixelY(cur.getY());
            switch (mode) {
                case STEPPED:
                    path.lineTo(cx, py);
                    path.lineTo(cx, cy);
                    break;
                case CUBIC_BEZIER: {
                    Entry before = set.getEntryForIndex(Math.max(0, i - 2));
                    Entry next = set.getEntryForIndex(Math.min(count - 1, i + 1));
                    // Fixed here, whereas the library reads the set's cubic intensity.
                    float intensity = 0.2f;
                    float c1x = px + (cx - pixelX(before.getX())) * intensity;
                    float c1y = py + (cy - pixelY(before.getY())) * intensity;
                    float c2x = cx - (pixelX(next.getX()) - px) * intensity;
                    float c2y = cy - (pixelY(next.getY()) - py) * intensity;
                    path.cubicTo(c1x, c1y, c2x, c2y, cx, cy);
                    break;
                }
                case HORIZONTAL_BEZIER: {
                    float mid = (px + cx) / 2;
                    path.cubicTo(mid, py, mid, cy, cx, cy);
                    break;
                }
                default:
                    path.lineTo(cx, cy);
            }
        }
        return path;
    }

    @Override
    protected float valueOffset(IDataSet<? extends Entry> set, Entry e) {
        float r = set instanceof LineDataSet && ((LineDataSet) set).isDrawCirclesEnabled() ? dp(((LineDataSet) set).getCircleRadius()) : 0;
        return r + dp(4);
    }
}
