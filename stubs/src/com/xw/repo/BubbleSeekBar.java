// Stands in for BubbleSeekBar (com.xw.repo, bubbleseekbar 3.x), which no registry here serves:
// a horizontal seek bar of whole steps from min to max with the value shown in a bubble over the thumb.
// Layout attributes read by name (declared as attrs in res, format float or integer): bsb_min, bsb_max (default 0..100), bsb_progress.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private float min = 0;
    private float max = 100;
    private float progress;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Only bsb_min, bsb_max and bsb_progress are read here, as raw text that must
                // parse as a number, so a resource reference fails; the library reads its
                // attributes as styled attributes and also honours its color, section and
                // float-type ones.
                if ("bsb_min".equals(name)) min = Float.parseFloat(attrs.getAttributeValue(i));
                else if ("bsb_max".equals(name)) max = Float.parseFloat(attrs.getAttributeValue(i));
                else if ("bsb_progress".equals(name)) progress = Float.parseFloat(attrs.getAttributeValue(i));
            }
        }
        progress = clamp(progress);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getMax() {
        return max;
    }

    /** Sets the value (kept within min..max) and reports it as not from the user. */
    public void setProgress(float value) {
        progress = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, false);
            listener.getProgressOnFinally(this, getProgress(), progress, false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft(), right = trackRight();
        float cy = getHeight() * 0.7f;
        float x = max > min ? left + (right - left) * (progress - min) / (max - min) : left;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.rgb(0x1a, 0x96, 0xdd));
        canvas.drawLine(left, cy, x, cy, paint);
        for (int s = (int) Math.ceil(min); s <= max; s++) {
            float sx = left + (right - left) * (s - min) / (max - min);
            canvas.drawCircle(sx, cy, 2 * density, paint);
        }
        canvas.drawCircle(x, cy, 8 * density, paint);
        // The bubble is drawn over the thumb at all times here, while the library shows it in a
        // separate window during a drag unless its always-show option is set.
        float bubbleY = cy - 22 * density;
        canvas.drawCircle(x, bubbleY, 11 * density, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        canvas.drawText(String.valueOf(getProgress()), x, bubbleY + paint.getTextSize() / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float left = trackLeft(), right = trackRight();
        if (right <= left) return false;
        float ratio = Math.max(0, Math.min(1, (event.getX() - left) / (right - left)));
        float value = Math.round(min + ratio * (max - min));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (value != progress) {
                    progress = value;
                    invalidate();
                    if (listener != null) listener.onProgressChanged(this, getProgress(), progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                progress = value;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
