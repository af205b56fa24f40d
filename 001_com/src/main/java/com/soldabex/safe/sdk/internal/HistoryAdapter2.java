/*
 * Shows groups of history strings as one flat ListView, where each group gives one header row
 * followed by its entries. A position is mapped to a row by walking the groups in order and
 * subtracting each group's count, which includes the header row. getItem, getItemViewType and
 * getView all rely on that same walk. Headers are reported as disabled so they can't be clicked,
 * and getView fills one of two skin layouts, reusing recycled rows by view type.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.ArrayList;

public final class HistoryAdapter2 extends BaseAdapter {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private LayoutInflater inflater;
    /**
     * Each StringChain supplies header, items and count(). A null list makes the adapter empty.
     */
    private ArrayList<StringChain> groups;

    private HistoryAdapter2(Context context, ArrayList<StringChain> arrayList) {
        this.groups = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Sums the group counts on every call, so the cost grows with the number of groups.
     */
    @Override
    public final int getCount() {
        if (this.groups == null) {
            return 0;
        }
        int total = 0;
        for (StringChain group : this.groups) {
            total += group.count();
        }
        return total;
    }

    /**
     * With group counts 3 and 2, position 4 leaves groupStart at 3 and offset at 1, which returns
     * items.get(0) of the second group. Offset 0 returns the header. Position 5, equal to
     * getCount, goes past every group and returns null.
     */
    @Override
    public final Object getItem(int position) {
        if (this.groups == null || position < 0 || position > getCount()) {
            return null;
        }
        int groupStart = 0;
        for (StringChain group : this.groups) {
            int count = group.count();
            int offset = position - groupStart;
            if (offset < count) {
                // the first position of a group is its header, the rest are its entries
                return offset == 0 ? group.header : group.items.get(offset - 1);
            }
            groupStart += count;
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Must match the two values getItemViewType returns, so that ListView keeps a separate recycle
     * pool for each row type.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * A position is a header when it equals a group's start offset, so counts 3 and 2 put headers
     * at 0 and 3. A null list or an out-of-range position gives VIEW_TYPE_ITEM.
     */
    @Override
    public final int getItemViewType(int position) {
        if (this.groups == null || position < 0 || position > getCount()) {
            return VIEW_TYPE_ITEM;
        }
        int groupStart = 0;
        for (StringChain group : this.groups) {
            int count = group.count();
            if (position - groupStart == 0) {
                return VIEW_TYPE_HEADER;
            }
            groupStart += count;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View row;
        int itemViewType = getItemViewType(position);
        SkinProxy skin = ThemeManager.getSkin();
        switch (itemViewType) {
            case VIEW_TYPE_HEADER:
                row = view;
                // A recycled header view is reused as it is. getItem's result is cast to String,
                // so group headers must be strings.
                if (view == null) {
                    row = skin.findView("hc_protect_history_item_header_layout");
                }
                ((TextView) row.findViewById(skin.getResId("tv_header_time"))).setText((String) getItem(position));
                break;
            case VIEW_TYPE_ITEM:
                ItemHolder itemHolder;
                // The ItemHolder stored in the view tag keeps the time TextView, so recycled item
                // rows skip findViewById.
                if (view == null) {
                    view = skin.findView("hc_protect_history_item_layout");
                    itemHolder = new ItemHolder();
                    itemHolder.timeView = (TextView) view.findViewById(skin.getResId("tv_item_day_time"));
                    view.setTag(itemHolder);
                } else {
                    itemHolder = (ItemHolder) view.getTag();
                }
                itemHolder.timeView.setText((String) getItem(position));
                row = view;
                break;
            default:
                row = view;
                break;
        }
        return row;
    }

    final class ItemHolder {
        TextView timeView;

        private ItemHolder() {
        }
    }
}
