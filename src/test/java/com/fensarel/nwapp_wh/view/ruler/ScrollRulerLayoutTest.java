package com.fensarel.nwapp_wh.view.ruler;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollRulerLayoutTest {

    private final List<Integer> reported = new ArrayList<>();

    /** A slow drag (no fling) from x=400 to x=400+dx, then release. */
    private static void drag(View view, float dx) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_MOVE, 400 + dx, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10000, MotionEvent.ACTION_UP, 400 + dx, 20, 0));
    }

    @Test
    public void selectionFollowsTheDragAndStaysBetweenMinimumAndLastEntry() {
        ScrollRulerLayout layout = new ScrollRulerLayout(RuntimeEnvironment.getApplication());
        List<String> scope = new ArrayList<>();
        for (int i = 0; i < 30; i++) scope.add(i + "时");
        layout.setScope(scope);
        RulerView ruler = layout.getmRulerView();
        ruler.setMinIndex(8, 8);
        layout.setOnSelectItem(reported::add);
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 800, 100);
        float tick = 14 * ruler.getResources().getDisplayMetrics().density;

        // Dragging the ticks 3.4 ticks to the left moves the pointer 3 entries later.
        drag(ruler, -3.4f * tick);
        assertEquals(11, ruler.getCurrentIndex());
        // Far to the right stops at the minimum index, far to the left at the last entry.
        drag(ruler, 50 * tick);
        assertEquals(8, ruler.getCurrentIndex());
        ruler.next(100);
        assertEquals(29, ruler.getCurrentIndex());
        // setCurrentItem / scrollIndex move without reporting; a drag back to the same tick reports nothing.
        layout.setCurrentItem(20);
        drag(ruler, 0.2f * tick);
        assertEquals(List.of(11, 8, 29), reported);
    }
}
