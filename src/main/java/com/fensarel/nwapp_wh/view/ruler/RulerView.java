package com.fensarel.nwapp_wh.view.ruler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal time ruler: one tick per entry of the scope (e.g. "13时", "14:10", "18日"), a fixed
 * pointer in the middle, and the tick under the pointer is the selected index. Dragging or flinging
 * scrolls the ticks; when the ruler comes to rest it snaps to the nearest tick and, if that is a new
 * index, reports it. The selection never goes below the minimum index nor past the last entry.
 * Labels are drawn where they fit, the day marks ("日") in blue and the default entry in orange.
 */
public class RulerView extends View {

    interface OnIndexChangeListener {
        void onIndexChanged(int index);
    }

    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int DAY_COLOR = Color.parseColor("#3687FF");
    private static final int DEFAULT_COLOR = Color.parseColor("#FF8C1A");
    private static final int POINTER_COLOR = Color.parseColor("#FF2A2A");

    private final List<String> scope = new ArrayList<>();
    private int currentIndex;
    private int minIndex;
    private String defaultLabel;
    private OnIndexChangeListener listener;

    /** Scroll position in pixels: the pointer is at offset / spacing ticks. */
    private float offset;
    private final float spacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downX;
    private float downOffset;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        spacing = 14 * density;
        tickPaint.setColor(TEXT_COLOR);
        tickPaint.setStrokeWidth(Math.max(1, density));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(POINTER_COLOR);
        pointerPaint.setStrokeWidth(2 * density);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    /**
     * New entries with the given index selected (no report); the minimum index goes back to 0.
     */
    public void setScope(List<String> scope, int index) {
        this.scope.clear();
        if (scope != null) {
            this.scope.addAll(scope);
        }
        minIndex = 0;
        moveTo(index);
    }

    void setScope(List<String> scope) {
        setScope(scope, currentIndex);
    }

    /**
     * The entry drawn as the default one (e.g. the current hour).
     */
    public void setDefalut(String label) {
        defaultLabel = label;
        invalidate();
    }

    /**
     * Entries below minIndex cannot be selected; index becomes the selected one (no report).
     */
    public void setMinIndex(int minIndex, int index) {
        this.minIndex = minIndex;
        moveTo(index);
    }

    /**
     * Scrolls the ruler to the index without reporting it.
     */
    public void scrollIndex(int index) {
        moveTo(index);
    }

    void moveTo(int index) {
        scroller.forceFinished(true);
        currentIndex = clamp(index);
        offset = currentIndex * spacing;
        invalidate();
    }

    /**
     * Moves the selection count ticks to the right and reports it.
     */
    public void next(int count) {
        select(currentIndex + count);
    }

    /**
     * Moves the selection count ticks to the left and reports it.
     */
    public void prev(int count) {
        select(currentIndex - count);
    }

    public int getSize() {
        return scope.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private int clamp(int index) {
        int max = Math.max(scope.size() - 1, 0);
        return Math.max(Math.min(minIndex, max), Math.min(max, index));
    }

    private void select(int index) {
        int old = currentIndex;
        moveTo(index);
        if (currentIndex != old && listener != null) {
            listener.onIndexChanged(currentIndex);
        }
    }

    private float minOffset() {
        return Math.min(minIndex, Math.max(scope.size() - 1, 0)) * spacing;
    }

    private float maxOffset() {
        return Math.max(scope.size() - 1, 0) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (50 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scope.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = event.getX();
                downOffset = offset;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(minOffset(), Math.min(maxOffset(), downOffset - (event.getX() - downX)));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling((int) offset, 0, (int) -velocity, 0,
                            (int) minOffset(), (int) maxOffset(), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            postInvalidateOnAnimation();
        }
        if (scroller.isFinished()) {
            snap();
        }
    }

    private void snap() {
        select(Math.round(offset / spacing));
        offset = currentIndex * spacing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float baseY = getHeight() * 0.45f;
        float longTick = 12 * density;
        float shortTick = 7 * density;
        int first = (int) Math.max(0, Math.floor((offset - centerX) / spacing) - 1);
        int last = (int) Math.min(scope.size() - 1, Math.ceil((offset + centerX) / spacing) + 1);
        float lastLabelRight = -Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            float x = centerX + i * spacing - offset;
            String label = scope.get(i);
            boolean day = label.endsWith("日");
            boolean isDefault = label.equals(defaultLabel);
            boolean disabled = i < minIndex;
            tickPaint.setAlpha(disabled ? 80 : 255);
            canvas.drawLine(x, baseY - (day || isDefault ? longTick : shortTick), x, baseY, tickPaint);
            float half = textPaint.measureText(label) / 2f;
            if (x - half > lastLabelRight + 4 * density) {
                textPaint.setColor(isDefault ? DEFAULT_COLOR : day ? DAY_COLOR : TEXT_COLOR);
                textPaint.setAlpha(disabled ? 80 : 255);
                canvas.drawText(label, x, baseY + 16 * density, textPaint);
                lastLabelRight = x + half;
            }
        }
        canvas.drawLine(0, baseY, getWidth(), baseY, tickPaint);
        canvas.drawLine(centerX, baseY - 20 * density, centerX, baseY + 2 * density, pointerPaint);
    }
}
