/*
 * One Matrix holds the image's whole transform and is handed to the ImageView after each change.
 * fitImage resets it to the fitted scale whenever the drawable or the view size changes. Pinch,
 * double tap and drag then post further scales and translations on top of it, and each change
 * passes through fixTranslation before it is applied. Scale is measured against baseScale, so a
 * relative scale of 1 means fitted.
 */
package com.fensarel.nwapp_wh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that starts fitted and centred in the view and can be pinched between 1x and 5x of that
 * fit, dragged while larger than the view (never past its edges), and double-tapped to toggle 2.5x
 * at the tap point and back.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 5f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getRelativeScale for Matrix.getValues.
     */
    private final float[] values = new float[9];
    /**
     * The scale at which the drawable fits the view, set by fitImage; the zoom limits are relative
     * to it.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This goes to super because this class's own setScaleType does nothing. MATRIX is needed
        // for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold allows for float drift at the fitted size. From 2.5 the
                // factor is 1 / 2.5 = 0.4, back to fitted; from 1 it is 2.5.
                float target = getRelativeScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / getRelativeScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always drawn through the zoom matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Zoom relative to the fitted size (1 = fitted).
     */
    public float getRelativeScale() {
        matrix.getValues(values);
        // Only MSCALE_X is read; every scale posted in this class is uniform, so the Y scale
        // matches it.
        return values[Matrix.MSCALE_X] / baseScale;
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the size is 0, and a drawable without intrinsic size reports a value of 0
        // or less. The old matrix is kept until a usable size arrives.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Example: a 1000x500 image in a 500x500 view gives min(0.5, 1) = 0.5, so it is drawn
        // 500x250 and shifted down by 125.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float current = getRelativeScale();
        // Example: at relative scale 4 a factor of 1.5 would reach 6. It is clamped to 5, so the
        // factor actually posted is 5 / 4 = 1.25.
        float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
        factor = target / current;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view and keeps its edges
     * outside the view where it is larger.
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        // Example: view 500 wide, image 800 wide with its left edge at 50, so dx = -50 brings the
        // edge to 0. An image 300 wide is centred at left 100 instead.
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event so pinch, drag and double tap can mix. Returning true
        // keeps the rest of the gesture coming.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
