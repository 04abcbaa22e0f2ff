package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list under a LoadMoreAdaptor: a vertical RecyclerView that sets up its own layout manager,
 * so a screen only hands it the adapter.
 */
public class LoadMoreRecycleView extends RecyclerView {

    public LoadMoreRecycleView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
