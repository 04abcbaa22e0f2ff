// Stands in for expandablerecyclerview's ExpandableGroup (com.thoughtbot.expandablerecyclerview.models): the served
// com.thoughtbot:expandablerecyclerview:1.0 is built on the old support RecyclerView, so this androidx port replaces it.
// A titled group of child items.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
