// Stands in for expandablerecyclerview's GroupViewHolder (com.thoughtbot.expandablerecyclerview.viewholders), on androidx
// RecyclerView (the served 1.0 is on the old support library). A click on the group row expands or collapses it.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told of a click on the group row at a flat position; answers whether the group is now expanded. */
    public interface OnGroupClickListener {
        boolean onGroupClick(int flatPos);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (listener.onGroupClick(getAdapterPosition())) expand();
            else collapse();
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}
