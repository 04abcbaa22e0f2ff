/*
 * Holds the group row's TextView, found once in the constructor, and writes a group's title into
 * it each time setGenreTitle is called.
 */
package com.fensarel.nwapp_wh.adapter;

import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/** GenreAdapter's group row: the group's title. */
public class HeaderViewHolder extends GroupViewHolder {
    private final TextView title;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain group_tv, or title is null.
        title = itemView.findViewById(R.id.group_tv);
    }

    public void setGenreTitle(ExpandableGroup group) {
        title.setText(group.getTitle());
    }
}
