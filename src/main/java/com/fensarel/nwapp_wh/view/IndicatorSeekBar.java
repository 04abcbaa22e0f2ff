/*
 * Draws a rounded label bubble above the thumb of a seek bar. init reserves room for the bubble by
 * growing the top padding, and setData stores the labels. onDraw asks getIndicatorText for the
 * label that matches the current progress and paints it centred on the thumb, kept inside the
 * view's width.
 */
package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar over frame times: the label of the current position (e.g. the frame's time) rides in
 * a bubble above the thumb.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private final List<String> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final RectF bubble = new RectF();
    private int indicatorHeight;

    public IndicatorSeekBar(Context context) {
        super(context);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(Color.parseColor("#3687FF"));
        indicatorHeight = (int) (22 * density);
        // Moving the top padding down by the bubble's height leaves an empty strip at the top of
        // the view for onDraw.
        setPadding(getPaddingLeft(), getPaddingTop() + indicatorHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * The labels, spread evenly over the bar's range (which the screen sets itself): with a
     * maximum of 10 and 11 labels each position has its own, with 100 a position is a percentage.
     */
    public void setData(List<String> labels) {
        data.clear();
        if (labels != null) {
            data.addAll(labels);
        }
        invalidate();
    }

    public String getIndicatorText() {
        // With no labels or no range the result is an empty string, which onDraw takes as a sign
        // to draw nothing.
        if (data.isEmpty() || getMax() <= 0) {
            return "";
        }
        // Progress is scaled onto the label indexes and rounded: with max 100 and 11 labels,
        // progress 37 gives 3.7 and so index 4, and progress equal to max reaches the last label.
        return data.get(Math.round(getProgress() * (data.size() - 1) / (float) getMax()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getIndicatorText();
        if (text.isEmpty()) return;
        Drawable thumb = getThumb();
        // The seek bar draws its thumb shifted by the left padding less the thumb offset, so the
        // same shift turns the thumb's bounds into view coordinates.
        float centerX = getPaddingLeft() - getThumbOffset() + (thumb != null ? thumb.getBounds().centerX() : 0);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float density = getResources().getDisplayMetrics().density;
        float halfWidth = textBounds.width() / 2f + 5 * density;
        // Clamping keeps the whole bubble inside the view: with width 300 px and a half-width of
        // 30 px, a thumb centre at 290 is drawn at 270.
        centerX = Math.max(halfWidth, Math.min(getWidth() - halfWidth, centerX));
        bubble.set(centerX - halfWidth, 0, centerX + halfWidth, indicatorHeight - 4 * density);
        canvas.drawRoundRect(bubble, 4 * density, 4 * density, bubblePaint);
        // ascent is negative, so subtracting half of descent plus ascent centres the text's height
        // on the middle of the bubble.
        float baseline = bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, centerX, baseline, textPaint);
    }
}
