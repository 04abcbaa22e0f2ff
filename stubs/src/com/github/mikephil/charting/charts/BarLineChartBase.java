// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: the x/y chart. It
// lays out the content area inside the view's bounds (room for the y labels at the side, the x labels, the extra bottom
// offset and the legend), draws the grid background, grid lines (dashed if set), axis lines and borders, the data
// (LineChart/BarChart), the value labels, the tapped point's marker, the axis labels through the axes' formatters at
// "nice" steps, the legend and the description. The x range shown can be limited (visible range min/max), moved
// (moveViewToX), dragged and pinch-zoomed; the gesture listener is told of each gesture.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    /**
     * The limit is fixed here. MPAndroidChart also starts at 100 but lets setMaxVisibleValueCount
     * change it.
     */
    private static final int MAX_VISIBLE_VALUE_COUNT = 100;

    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleXEnabled = true;
    /**
     * This defaults to true here, while MPAndroidChart draws the grid background only after
     * setDrawGridBackground(true).
     */
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private float maxVisibleRange = Float.MAX_VALUE;
    private float minVisibleRange = 0;
    private float pendingMoveX = Float.NaN;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    // Layout of the last prepare(): data ranges and the content area.
    protected float xMin, xMax, yMin, yMax;
    protected final RectF content = new RectF();
    private float[] yLabels = new float[0];
    private int yDecimals;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleXEnabled || data == null) return false;
                float factor = detector.getScaleFactor();
                // Pinching zooms only in x, and the listener gets a null event. MPAndroidChart
                // also scales y and passes the touch event.
                zoomAround(viewPortHandler.getScaleX() * factor, detector.getFocusX());
                lastGesture = ChartTouchListener.ChartGesture.X_ZOOM;
                if (gestureListener != null) gestureListener.onChartScale(null, factor, 1f);
                invalidate();
                return true;
            }
        });
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The body is empty: y never scales in this stub. In MPAndroidChart this call turns pinch
     * scaling of the y axis on or off.
     */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** At most this x range is shown at once; more data scrolls. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        this.maxVisibleRange = maxXRange;
        invalidate();
    }

    /** Zooming in stops at this x range. */
    public void setVisibleXRangeMinimum(float minXRange) {
        this.minVisibleRange = minXRange;
        invalidate();
    }

    /** Scrolls so that the visible range starts at xValue (as far as the data allows). */
    public void moveViewToX(float xValue) {
        pendingMoveX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        prepare();
        return Math.max(xMin, valueAtPixel(content.left));
    }

    public float getHighestVisibleX() {
        prepare();
        return Math.min(xMax, valueAtPixel(content.right));
    }

    // ---------------------------------------------------------------- layout

    /** The x extent the data takes (bars add half their width on each side). */
    protected float[] dataXRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                min = Math.min(min, e.getX());
                max = Math.max(max, e.getX());
            }
        }
        return new float[]{min, max};
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    protected void prepare() {
        if (!hasEntries()) return;
        float[] xr = dataXRange();
        xMin = xAxis.hasCustomMinimum() ? xAxis.getAxisMinimum() : xr[0];
        xMax = xAxis.hasCustomMaximum() ? xAxis.getAxisMaximum() : xr[1];
        if (xMax <= xMin) xMax = xMin + 1;

        float dMin = Float.MAX_VALUE, dMax = -Float.MAX_VALUE;
        // The y range comes from every data set and from the left axis's custom bounds.
        // MPAndroidChart gives each axis its own range from the sets that depend on it, so here
        // sets meant for the right axis are drawn against the left range.
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float y = set.getEntryForIndex(i).getY();
                dMin = Math.min(dMin, y);
                dMax = Math.max(dMax, y);
            }
        }
        float spread = Math.abs(dMax - dMin);
        if (spread == 0) spread = Math.max(1, Math.abs(dMax));
        yMin = axisLeft.hasCustomMinimum() ? axisLeft.getAxisMinimum() : dMin - spread * 0.1f;
        yMax = axisLeft.hasCustomMaximum() ? axisLeft.getAxisMaximum() : dMax + spread * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1;
        computeYLabels();

        paint.setTextSize(dp(axisLeft.getTextSize()));
        float yLabelWidth = 0;
        for (float v : yLabels) yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabel(axisLeft, v)));
        float left = axisLeft.isEnabled() ? yLabelWidth + dp(axisLeft.getXOffset()) + dp(4) : dp(10);
        float right = axisRight.isEnabled() ? yLabelWidth + dp(axisRight.getXOffset()) + dp(4) : dp(10);
        float top = dp(10), bottom = dp(10) + dp(extraBottomOffset);
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? paint.getFontSpacing() + dp(4) : 0;
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) top += xLabelHeight;
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) bottom += xLabelHeight;
        if (legend.isEnabled() && !legend.isDrawInsideEnabled()) {
            float h = legendHeight();
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) top += h;
            else bottom += h;
        }
        content.set(left, top, Math.max(left, getWidth() - right), Math.max(top, getHeight() - bottom));
        constrainViewport();
    }

    private void constrainViewport() {
        float range = xMax - xMin;
        float minScale = Math.max(1f, range / maxVisibleRange);
        // Without a minimum visible range, zooming stops at 20 times. MPAndroidChart sets no such
        // cap by default.
        float maxScale = Math.max(minScale, minVisibleRange > 0 ? range / minVisibleRange : 20f);
        float scale = Math.max(minScale, Math.min(maxScale, viewPortHandler.getScaleX()));
        float transX = viewPortHandler.getTransX();
        float w = content.width();
        if (!Float.isNaN(pendingMoveX) && w > 0) {
            transX = -(pendingMoveX - xMin) / range * w * scale;
            pendingMoveX = Float.NaN;
        }
        transX = Math.max(-(w * scale - w), Math.min(0, transX));
        viewPortHandler.getContentRect().set(content);
        viewPortHandler.setScaleAndTransX(scale, transX);
    }

    protected float pixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width() * viewPortHandler.getScaleX() + viewPortHandler.getTransX();
    }

    protected float pixelY(float y) {
        return content.bottom - (y * phaseY - yMin) / (yMax - yMin) * content.height();
    }

    protected float valueAtPixel(float px) {
        float w = content.width() * viewPortHandler.getScaleX();
        if (w <= 0) return px <= content.left ? xMin : xMax;
        return xMin + (px - content.left - viewPortHandler.getTransX()) / w * (xMax - xMin);
    }

    private void zoomAround(float newScale, float focusX) {
        float w = content.width();
        if (w <= 0) return;
        float oldScale = viewPortHandler.getScaleX();
        float fraction = (focusX - content.left - viewPortHandler.getTransX()) / (w * oldScale);
        float transX = focusX - content.left - fraction * w * newScale;
        viewPortHandler.setScaleAndTransX(newScale, transX);
        constrainViewport();
    }

    private static float niceStep(float raw) {
        if (raw <= 0 || Float.isInfinite(raw) || Float.isNaN(raw)) return 1;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / magnitude;
        double nice = digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private float axisStep(AxisBase axis, float range) {
        float step = niceStep(range / axis.getLabelCount());
        if (axis.isGranularityEnabled() && axis.getGranularity() > 0) {
            float g = axis.getGranularity();
            step = (float) (Math.ceil(Math.max(step, g) / g) * g);
        }
        return step;
    }

    private static int decimals(float step) {
        return step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
    }

    private void computeYLabels() {
        float step = axisStep(axisLeft, yMax - yMin);
        yDecimals = decimals(step);
        List<Float> values = new ArrayList<>();
        double first = Math.ceil(yMin / step) * step;
        for (double v = first; v <= yMax + step * 1e-3; v += step) values.add((float) v);
        yLabels = new float[values.size()];
        for (int i = 0; i < yLabels.length; i++) yLabels[i] = values.get(i);
    }

    private String yLabel(YAxis axis, float v) {
        if (axis.getValueFormatter() != null) return axis.getValueFormatter().getFormattedValue(v, axis);
        return String.format(Locale.getDefault(), "%." + yDecimals + "f", v + 0f);
    }

    private String xLabel(float v, int xDecimals) {
        if (xAxis.getValueFormatter() != null) return xAxis.getValueFormatter().getFormattedValue(v, xAxis);
        return String.format(Locale.getDefault(), "%." + xDecimals + "f", v + 0f);
    }

    private float legendHeight() {
        paint.setTextSize(dp(legend.getTextSize()));
        return paint.getFontSpacing() + dp(6);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        prepare();
        if (content.width() <= 0 || content.height() <= 0) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        float[] xValues = xLabelValues();
        int xDecimals = xValues.length > 1 ? decimals(xValues[1] - xValues[0]) : 0;
        drawGrid(canvas, xValues);

        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        if (data.getEntryCount() < MAX_VISIBLE_VALUE_COUNT * viewPortHandler.getScaleX()) drawValues(canvas);
        drawIcons(canvas);
        if (highlighted != null) drawHighlight(canvas, highlighted);
        canvas.restoreToCount(save);

        drawAxes(canvas, xValues, xDecimals);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        drawLegend(canvas);
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(5), getHeight() - dp(5), paint);
        }
        if (highlighted != null && marker != null) {
            Entry e = entryFor(highlighted);
            if (e != null) {
                marker.refreshContent(e, highlighted);
                marker.draw(canvas, pixelX(e.getX()), pixelY(e.getY()));
            }
        }
    }

    /** The x values that get a label: steps within the visible range, spread so the labels don't overlap. */
    private float[] xLabelValues() {
        float low = valueAtPixel(content.left), high = valueAtPixel(content.right);
        float step = axisStep(xAxis, high - low);
        paint.setTextSize(dp(xAxis.getTextSize()));
        float pxPerUnit = content.width() / Math.max(1e-6f, high - low);
        int dec = decimals(step);
        float widest = Math.max(paint.measureText(xLabel(low, dec)), paint.measureText(xLabel(high, dec)));
        for (int i = 0; i < 4; i++) widest = Math.max(widest, paint.measureText(xLabel((float) Math.ceil(low / step) * step + i * step, dec)));
        while (step * pxPerUnit < widest * 1.2f && step < (xMax - xMin)) step *= 2;
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(low / step) * step; v <= high + step * 1e-3; v += step) values.add((float) v);
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(i);
        return out;
    }

    private void gridPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(axis.getGridColor());
        DashPathEffect dash = axis.getGridDashPathEffect();
        paint.setPathEffect(dash);
    }

    private void drawGrid(Canvas canvas, float[] xValues) {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            gridPaint(xAxis);
            for (float v : xValues) {
                float x = pixelX(v);
                if (x >= content.left && x <= content.right) canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            gridPaint(axisLeft);
            for (float v : yLabels) {
                float y = content.bottom - (v - yMin) / (yMax - yMin) * content.height();
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawAxes(Canvas canvas, float[] xValues, int xDecimals) {
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(1));
        if (xAxis.isEnabled()) {
            // BOTTOM_INSIDE and BOTH_SIDED both put the labels below the content, and TOP_INSIDE
            // puts them above it. MPAndroidChart draws the inside positions within the content and
            // BOTH_SIDED on both edges.
            boolean bottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
            float lineY = bottom ? content.bottom : content.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(content.left, lineY, content.right, lineY, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float textY = bottom ? content.bottom + dp(xAxis.getTextSize()) + dp(4) : content.top - dp(4);
            for (float v : xValues) {
                float x = pixelX(v);
                if (x < content.left - 1 || x > content.right + 1) continue;
                canvas.drawText(xLabel(v, xDecimals), x, textY, paint);
            }
        }
        drawYAxis(canvas, axisLeft, true);
        // The right axis repeats the left axis's label values from yLabels and uses only its own
        // formatter, colour, text size and offset. MPAndroidChart labels the right axis from its
        // own range.
        drawYAxis(canvas, axisRight, false);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axis.getAxisLineColor());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - dp(axis.getXOffset()) - dp(2) : content.right + dp(axis.getXOffset()) + dp(2);
        for (float v : yLabels) {
            float y = content.bottom - (v - yMin) / (yMax - yMin) * content.height();
            canvas.drawText(yLabel(axis, v), x, y + paint.getTextSize() / 3f, paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || legend.getForm() == Legend.LegendForm.NONE) return;
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        List<IDataSet<? extends Entry>> sets = new ArrayList<>(data.getDataSets());
        float formSize = dp(8), gap = dp(6);
        float total = 0;
        for (IDataSet<? extends Entry> set : sets) {
            total += formSize(set) + gap / 2 + paint.measureText(set.getLabel() == null ? "" : set.getLabel()) + gap * 2;
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = (legend.isDrawInsideEnabled() ? content.right : getWidth()) - total - gap;
                break;
            default:
                x = (legend.isDrawInsideEnabled() ? content.left : 0) + gap;
        }
        float h = legendHeight();
        float y;
        if (legend.isDrawInsideEnabled()) {
            y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? content.top + h / 2 : content.bottom - h / 2;
        } else {
            y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? h / 2 : getHeight() - h / 2 - dp(extraBottomOffset) / 2;
        }
        for (IDataSet<? extends Entry> set : sets) {
            float size = formSize(set);
            paint.setColor(set.getColor());
            switch (legend.getForm()) {
                case LINE:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set instanceof DataSet ? dp(((DataSet<?>) set).getFormLineWidth()) : dp(3));
                    canvas.drawLine(x, y, x + size, y, paint);
                    break;
                case CIRCLE:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + size / 2, y, size / 2, paint);
                    break;
                case EMPTY:
                    break;
                default:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, y - size / 2, x + size, y + size / 2, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            x += size + gap / 2;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y + paint.getTextSize() / 3f, paint);
            x += paint.measureText(label) + gap * 2;
        }
    }

    private float formSize(IDataSet<? extends Entry> set) {
        return set instanceof DataSet ? dp(((DataSet<?>) set).getFormSize()) : dp(8);
    }

    /** Draws the visible data sets within the content area. */
    protected abstract void drawData(Canvas canvas);

    /** How far above a point its value label sits, in pixels. */
    protected abstract float valueOffset(IDataSet<? extends Entry> set, Entry e);

    /** Entries of a set that phaseX has revealed. */
    protected int revealed(IDataSet<? extends Entry> set) {
        return (int) Math.ceil(set.getEntryCount() * phaseX);
    }

    private void drawValues(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            // Only visibility is checked before values are drawn, and icons get the same check
            // below. MPAndroidChart also skips the values or icons of sets whose value or icon
            // drawing is turned off.
            if (!set.isVisible() || !(set instanceof DataSet)) continue;
            DataSet<?> ds = (DataSet<?>) set;
            paint.setColor(ds.getValueTextColor());
            paint.setTextSize(dp(ds.getValueTextSize()));
            for (int i = 0; i < revealed(set); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pixelX(e.getX());
                if (x < content.left - dp(20) || x > content.right + dp(20)) continue;
                String text = ds.getValueFormatter() != null
                        ? ds.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler)
                        : String.format(Locale.getDefault(), "%.1f", e.getY());
                canvas.drawText(text, x, pixelY(e.getY()) - valueOffset(set, e), paint);
            }
        }
    }

    private void drawIcons(Canvas canvas) {
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (!set.isVisible() || !(set instanceof DataSet)) continue;
            MPPointF offset = ((DataSet<?>) set).getIconsOffset();
            for (int i = 0; i < revealed(set); i++) {
                Entry e = set.getEntryForIndex(i);
                Drawable icon = e.getIcon();
                if (icon == null) continue;
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(16);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(16);
                int cx = (int) (pixelX(e.getX()) + dp(offset.x)), cy = (int) (pixelY(e.getY()) + dp(offset.y));
                icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                icon.draw(canvas);
            }
        }
    }

    /**
     * Only a vertical line is drawn, in a fixed orange that is MPAndroidChart's default highlight
     * colour. MPAndroidChart also draws a horizontal line by default and uses the set's own
     * highlight colour.
     */
    protected void drawHighlight(Canvas canvas, Highlight h) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.rgb(255, 187, 115));
        float x = pixelX(h.getX());
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    /** The visible entry nearest to a touch point (x first, then y), or null. */
    private Highlight highlightAt(float px, float py) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(pixelX(e.getX()) - px), dy = Math.abs(pixelY(e.getY()) - py);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        // A tap more than 40dp in x from every entry highlights nothing. MPAndroidChart's default
        // limit is 500dp.
        return best != null && bestDx <= dp(40) ? best : null;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (gestureListener != null) gestureListener.onChartGestureStart(event, lastGesture);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (gestureListener != null) gestureListener.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragEnabled || scaleDetector.isInProgress() || viewPortHandler.getScaleX() <= 1f) return false;
            getParent().requestDisallowInterceptTouchEvent(true);
            viewPortHandler.setScaleAndTransX(viewPortHandler.getScaleX(), viewPortHandler.getTransX() - distanceX);
            constrainViewport();
            lastGesture = ChartTouchListener.ChartGesture.DRAG;
            if (gestureListener != null) gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (gestureListener != null) gestureListener.onChartSingleTapped(e);
            prepare();
            Highlight h = highlightAt(e.getX(), e.getY());
            highlighted = h == null || (highlighted != null && highlighted.getX() == h.getX()
                    && highlighted.getDataSetIndex() == h.getDataSetIndex()) ? null : h;
            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
            if (scaleXEnabled) {
                // A double tap zooms by 1.4 in x only and can't be turned off. MPAndroidChart's
                // double tap zooms x and y by 1.4 and can be disabled.
                zoomAround(viewPortHandler.getScaleX() * 1.4f, e.getX());
                invalidate();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (gestureListener != null) gestureListener.onChartLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartTouchListener.ChartGesture.FLING;
            if (gestureListener != null) gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            // No deceleration follows a fling here. MPAndroidChart keeps the chart scrolling after
            // a drag by default.
            return false;
        }
    }
}
