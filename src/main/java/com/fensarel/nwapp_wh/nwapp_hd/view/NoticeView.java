package com.fensarel.nwapp_wh.nwapp_hd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The dashboard's warning line: the notices of view.NoticeView, each led by a dot in the colour of
 * its warning level (红色, 橙色, 黄色, 蓝色 in the text; white when none is named).
 */
public class NoticeView extends com.fensarel.nwapp_wh.view.NoticeView {

    public NoticeView(Context context) {
        super(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView createNoticeText(String notice) {
        TextView tv = super.createNoticeText(notice);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(levelColor(notice));
        int size = (int) (10 * density);
        dot.setBounds(0, 0, size, size);
        tv.setCompoundDrawables(dot, null, null, null);
        tv.setCompoundDrawablePadding((int) (6 * density));
        return tv;
    }

    static int levelColor(String notice) {
        if (notice.contains("红色")) {
            return Color.parseColor("#FF2A2A");
        } else if (notice.contains("橙色")) {
            return Color.parseColor("#FF8C1A");
        } else if (notice.contains("黄色")) {
            return Color.parseColor("#FFD21A");
        } else if (notice.contains("蓝色")) {
            return Color.parseColor("#1A7BFF");
        }
        return Color.WHITE;
    }
}
