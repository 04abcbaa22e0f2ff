package com.fensarel.nwapp_wh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ZoomImageView for a page of a ViewPager: while the image is zoomed in, a drag moves the image
 * instead of turning the page; at the fitted size the pager swipes as usual.
 */
public class ZoomNewImageView extends ZoomImageView {

    public ZoomNewImageView(Context context) {
        super(context);
    }

    public ZoomNewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            boolean zoomed = getRelativeScale() > 1.01f || event.getPointerCount() > 1;
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        return super.onTouchEvent(event);
    }
}
