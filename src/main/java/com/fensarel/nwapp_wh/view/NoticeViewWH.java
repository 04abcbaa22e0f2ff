/*
 * Fills a view flipper with clickable text lines built from typed items and flips through them.
 * Each addNotice variant stops flipping, clears the lines, adds its own items, then adds the
 * service items through addServers, and restarts with start. Each line has its own click handler
 * that holds its item, so a tap goes to the listener overload for that item's type, not through an
 * index.
 */
package com.fensarel.nwapp_wh.view;

import android.content.Context;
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

import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday;
import com.fensarel.nwapp_wh.bean.response.LastServer;

import java.util.List;

/**
 * The Wuhan home page notice line. It flips through emergency-response products, "this day in
 * history" events and the latest service products, one line each, in the theme's text colour; a
 * tap hands the tapped item to the listener overload of its type.
 */
public class NoticeViewWH extends ViewFlipper {

    /**
     * Optional; a tap with no listener set does nothing.
     */
    private OnNoticeClickListener listener;

    public NoticeViewWH(Context context) {
        super(context);
        init();
    }

    public NoticeViewWH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Lines change every 3 s, each with a 0.5 s slide.
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height, so a line moves exactly one line's
        // height.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * History events first, then service products; either list may be null.
     */
    public void addNotice(int color, List<HistoryMonthday.Data> historyList, List<LastServer.Data> serverList) {
        // Flipping stops before the children are removed, so the old cycle does not run while the
        // lines are rebuilt; start resumes it afterwards.
        stopFlipping();
        removeAllViews();
        if (historyList != null) {
            for (final HistoryMonthday.Data data : historyList) {
                // The loop variable is final so each click handler keeps the item of its own line.
                addLine(color, data.getEvent(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onNoticeClick(data);
                    }
                });
            }
        }
        addServers(color, serverList);
        start();
    }

    /**
     * Emergency-response products first, then service products; either list may be null.
     */
    public void addNoticeNew(int color, List<Product> productList, List<LastServer.Data> serverList) {
        stopFlipping();
        removeAllViews();
        if (productList != null) {
            for (final Product product : productList) {
                // A null product is skipped and adds no line.
                if (product == null) continue;
                addLine(color, product.getFilename(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onNoticeClick(product);
                    }
                });
            }
        }
        // In both methods the service lines come after the first list's lines.
        addServers(color, serverList);
        start();
    }

    private void addServers(int color, List<LastServer.Data> serverList) {
        if (serverList == null) return;
        for (final LastServer.Data data : serverList) {
            addLine(color, data.getTitel(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onNoticeClick(data);
                }
            });
        }
    }

    /**
     * Each line keeps the colour passed in, so a new colour takes a new addNotice or addNoticeNew
     * call.
     */
    private void addLine(int color, String text, OnClickListener click) {
        TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(text);
        tv.setOnClickListener(click);
        addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void start() {
        // One line stays still and an empty flipper shows nothing, so flipping starts only with
        // two or more lines.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    /**
     * The compiler picks the overload from the declared type of the item that each handler holds.
     */
    public interface OnNoticeClickListener {
        void onNoticeClick(LastServer.Data notice);

        void onNoticeClick(Product notice);

        void onNoticeClick(HistoryMonthday.Data notice);
    }
}
