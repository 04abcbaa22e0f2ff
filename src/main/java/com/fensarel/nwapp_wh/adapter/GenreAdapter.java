/*
 * Adapts a list of expandable groups to a RecyclerView through the thoughtbot
 * ExpandableRecyclerViewAdapter, which flattens the groups and their visible children into one run
 * of positions. Group rows use the parent product layout and receive the whole group through
 * setGenreTitle. Child rows use the child product layout and receive only their index within the
 * group.
 */
package com.fensarel.nwapp_wh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensarel.nwapp_wh.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class GenreAdapter extends ExpandableRecyclerViewAdapter<HeaderViewHolder, ItemViewHolder> {

    public GenreAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_parent, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_child, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ItemViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {

        // Only childIndex is forwarded; the flat position and the group are not used here.
        holder.click(childIndex);
    }

    @Override
    public int getItemCount() {
        // Delegates to the base class, which counts the groups plus the children of expanded
        // groups.
        return super.getItemCount();
    }

    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {

        holder.setGenreTitle(group);
    }
}
