/*
 * Shows notice strings in a ViewFlipper, one single-line TextView per string, with a 3000 ms flip
 * interval and loaded in and out animations. addNotice builds the children and keeps the list, and
 * onClick maps a child's tag back into that list to pass the index and full string to the
 * listener, if one is set.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp_wh.R;

import java.util.List;

public class ImgNoticeView extends ViewFlipper implements View.OnClickListener {

    private Context mContext;
    private List<String> list;

    public ImgNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImgNoticeView(Context context) {
        // This constructor calls init, so mContext, the flip interval, the padding and
        // both animations are set.
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setFlipInterval(3000);
        // Padding values are raw pixels, 20 on the left and 5 on the other sides, not dp.
        setPadding(20, 5, 5, 5);
        Animation in = AnimationUtils.loadAnimation(mContext, R.anim.notice_in);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.notice_out);
        setOutAnimation(out);
    }

    /**
     * Replaces every child with one per string, in list order. The list is kept by reference for
     * onClick, and a null list fails at list.size().
     */
    public void addNotice(List<String> list) {
        this.list = list;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            TextView tv = new TextView(mContext);
            tv.setSingleLine();
            tv.setText(str);
            String title = str;
            // Only the text before the first "(" picks the icon, so "Storm(Wuhan)" looks up
            // "Storm"; text without "(" is used whole.
            if (str.contains("("))
                title = str.substring(0, str.indexOf("("));
            int pic = WarningPicUtil.getWarningPic(title);
            if (pic != 0) {
                Drawable drawable = mContext.getResources().getDrawable(pic);
                // setCompoundDrawables draws with the bounds exactly as given, so the 60 by 51
                // pixel bounds must be set here or the icon stays at empty bounds.
                drawable.setBounds(0, 0, 60, 51);
                tv.setCompoundDrawables(drawable, null, null, null);
                tv.setCompoundDrawablePadding(5);
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in addNotice, so this lookup is right only while the
        // children and the stored list come from the same call.
        int index = (int) v.getTag();
        String title = list.get(index);
        if (listener != null)
            listener.onNoticeClick(index, title);
    }

    //接口回调
    public interface OnNoticeClickListener {
        /**
         * Receives the child's position and the full notice string, including any "(...)" part
         * that was cut off for the icon lookup.
         */
        public void onNoticeClick(int position, String title);
    }

    private OnNoticeClickListener listener;

    public void setOnNoticeClickListener(OnNoticeClickListener listener1) {
        listener = listener1;
    }
}
