package com.soldabex.safe.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.ThemeManager;

import java.util.List;

/**
 * Rows of a list popup: one line of text per item (the item's toString), in the skin's popup
 * text size.
 */
public class ListPopAdapter<T> extends BaseAdapter {
    private final List<T> items;

    public ListPopAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density + 0.5f);
            textView.setPadding(pad * 2, pad, pad * 2, pad);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ThemeManager.getSkin().getDimension("list_popup_item_text_size"));
            textView.setTextColor(0xFF212121);
            textView.setSingleLine(true);
        }
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
