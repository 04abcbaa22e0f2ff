package com.fensarel.nwapp_wh.view.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Holds a RulerView and passes every index the ruler settles on to the OnSelectItem listener.
 */
public class ScrollRulerLayout extends FrameLayout {

    private final RulerView mRulerView;
    private OnSelectItem onSelectItem;

    public ScrollRulerLayout(Context context) {
        this(context, null);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRulerView = new RulerView(context);
        addView(mRulerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRulerView.setOnIndexChangeListener(new RulerView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                if (onSelectItem != null) {
                    onSelectItem.onItem(index);
                }
            }
        });
    }

    public RulerView getmRulerView() {
        return mRulerView;
    }

    /**
     * New ruler entries; the selection keeps its index as far as the new entries reach.
     */
    public void setScope(List<String> scope) {
        mRulerView.setScope(scope);
    }

    /**
     * Selects the index without reporting it.
     */
    public void setCurrentItem(int index) {
        mRulerView.moveTo(index);
    }

    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    public interface OnSelectItem {
        void onItem(int index);
    }
}
