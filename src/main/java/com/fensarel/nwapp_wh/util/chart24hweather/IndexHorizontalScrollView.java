/*
 * A horizontal scroll view that forces a linked chart view to redraw whenever the scroll position
 * changes. The chart is attached with setToday24HourView.
 */
package com.fensarel.nwapp_wh.util.chart24hweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 承载 24 小时预报图的横向滚动容器: 滚动时让图表按新的可见范围重画.
 */
public class IndexHorizontalScrollView extends HorizontalScrollView {

    /**
     * Null until set. Scrolling then only scrolls and asks no view to redraw.
     */
    private View today24HourView;

    public IndexHorizontalScrollView(Context context) {
        super(context);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToday24HourView(View today24HourView) {
        this.today24HourView = today24HourView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (today24HourView != null) {
            // invalidate schedules a fresh onDraw of the chart, so whatever it draws based on the
            // scroll position is recomputed on every scroll step.
            today24HourView.invalidate();
        }
    }
}
