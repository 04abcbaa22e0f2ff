/*
 * Shows a list of strings one line at a time in a view flipper, sliding each line up and out while
 * the next slides in from below. addNotice rebuilds the children and tags each one with its index,
 * and the shared click handler reads the tag back to look up the string. Flipping is not started
 * here, so the caller or the flipper's auto-start must begin it.
 */
package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Warning notices flipping upwards one line at a time (3 s each); a tap reports the notice's
 * index and text.
 */
public class NoticeView extends ViewFlipper implements View.OnClickListener {

    /**
     * Held by reference for the click lookup, so a click reports the list's current entry at that
     * index.
     */
    private List<String> list;
    private OnNoticeClickListener listener;

    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(3000);
        // Offsets are fractions of the view's own height: a line enters from one height below and
        // leaves to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Replaces all notices with one line per entry.
     */
    public void addNotice(List<String> list) {
        this.list = list;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView tv = createNoticeText(list.get(i));
            // The index tag is how onClick finds the string again.
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Protected so a subclass can change how a line looks.
     */
    protected TextView createNoticeText(String notice) {
        TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(notice);
        return tv;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (listener != null) {
            listener.onNoticeClick(position, list.get(position));
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int position, String notice);
    }
}
