package com.velvovio.notelib.expandablerecyclerview.models;

import java.util.List;

/**
 * A titled group of items of an expandable list.
 */
public class ExpandableGroup<T> {
    private final String title;
    private List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
