// Stands in for expandablerecyclerview's ChildViewHolder (com.thoughtbot.expandablerecyclerview.viewholders), on androidx
// RecyclerView (the served 1.0 is on the old support library).
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
