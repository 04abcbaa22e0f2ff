package com.fensarel.nwapp_wh.adapter;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/** GenreAdapter's child row: a tap selects the row of that child index. */
public class ItemViewHolder extends ChildViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void click(int childIndex) {
        itemView.setTag(childIndex);
        itemView.setOnClickListener(v -> v.setSelected(!v.isSelected()));
    }
}
