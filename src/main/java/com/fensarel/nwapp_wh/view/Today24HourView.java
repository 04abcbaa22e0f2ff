package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.fensarel.nwapp_wh.bean.forecast.HourGrid;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The 24-hour strip of the Wuhan home page, wider than the screen and scrolled inside a
 * horizontal scroll view: per hour a temperature point on one curve (line colour), the weather
 * icon and the hour label (secondary colour). The hour in the middle of the visible part carries a
 * bubble with its temperature (text colour), so the bubble runs along the curve while scrolling.
 * Temperatures that are not numbers (e.g. the "日出" / "日落" rows) leave a gap in the curve.
 */
public class Today24HourView extends View {

    private final List<HourGrid> data = new ArrayList<>();
    private int lineColor = Color.parseColor("#00E0FF");
    private int subTextColor = Color.parseColor("#696969");
    private int textColor = Color.parseColor("#333333");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private final int itemWidth;

    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        itemWidth = (int) (52 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setData(int lineColor, int subTextColor, int textColor, List<HourGrid> hourList) {
        this.lineColor = lineColor;
        this.subTextColor = subTextColor;
        this.textColor = textColor;
        data.clear();
        if (hourList != null) {
            data.addAll(hourList);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(data.size() * itemWidth, getSuggestedMinimumWidth());
        int height = resolveSize((int) (150 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private static Float parse(String temperature) {
        try {
            return temperature == null ? null : Float.parseFloat(temperature);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Index of the hour under the middle of the visible window of the hosting scroll view (which
     * redraws this view when it scrolls).
     */
    int getMiddleIndex() {
        int offset = 0;
        int width = getWidth();
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof HorizontalScrollView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            offset = ((HorizontalScrollView) parent).getScrollX();
            width = ((HorizontalScrollView) parent).getWidth();
        }
        int index = (offset + width / 2) / itemWidth;
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (HourGrid hour : data) {
            Float t = parse(hour.getTemperature());
            if (t != null) {
                max = Math.max(max, t);
                min = Math.min(min, t);
            }
        }
        float curveTop = 40 * density;
        float curveHeight = getHeight() - curveTop - 60 * density;
        float range = max > min ? max - min : 1f;

        Path path = new Path();
        boolean open = false;
        float[] ys = new float[data.size()];
        for (int i = 0; i < data.size(); i++) {
            HourGrid hour = data.get(i);
            float x = i * itemWidth + itemWidth / 2f;
            Float t = parse(hour.getTemperature());
            if (t == null) {
                ys[i] = Float.NaN;
                open = false;
            } else {
                ys[i] = curveTop + (max - t) / range * curveHeight;
                if (open) path.lineTo(x, ys[i]);
                else path.moveTo(x, ys[i]);
                open = true;
            }

            // Weather icon and hour label below the curve.
            float iconSize = 22 * density;
            float iconTop = getHeight() - 48 * density;
            int iconRes = WeatherUtils.cvtWeatherCode2Icon(hour.getWeatherCode(), true);
            Bitmap icon = iconRes == 0 ? null : BitmapFactory.decodeResource(getResources(), iconRes);
            if (icon != null) {
                rect.set(x - iconSize / 2, iconTop, x + iconSize / 2, iconTop + iconSize);
                canvas.drawBitmap(icon, null, rect, null);
            }
            String label = hour.getHour() == null ? "" : hour.getHour();
            if (!label.contains(":") && !label.contains("现在") && !label.isEmpty()) {
                label = label + "时";
            }
            textPaint.setColor(subTextColor);
            canvas.drawText(label, x, getHeight() - 10 * density, textPaint);
        }
        linePaint.setColor(lineColor);
        canvas.drawPath(path, linePaint);

        int middle = getMiddleIndex();
        pointPaint.setColor(lineColor);
        for (int i = 0; i < data.size(); i++) {
            if (Float.isNaN(ys[i])) continue;
            float x = i * itemWidth + itemWidth / 2f;
            canvas.drawCircle(x, ys[i], (i == middle ? 5 : 3) * density, pointPaint);
        }

        // Bubble with the temperature of the middle hour.
        Float t = parse(data.get(middle).getTemperature());
        if (t != null) {
            float x = middle * itemWidth + itemWidth / 2f;
            String text = Math.round(t) + "°";
            float half = textPaint.measureText(text) / 2f + 6 * density;
            rect.set(x - half, ys[middle] - 30 * density, x + half, ys[middle] - 10 * density);
            bubblePaint.setColor(lineColor);
            canvas.drawRoundRect(rect, 6 * density, 6 * density, bubblePaint);
            textPaint.setColor(textColor);
            canvas.drawText(text, x, rect.bottom - 6 * density, textPaint);
        }
    }
}
