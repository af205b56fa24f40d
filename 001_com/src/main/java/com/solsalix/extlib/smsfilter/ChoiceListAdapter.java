package com.solsalix.extlib.smsfilter;

import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

import java.util.List;

/**
 * Check list of items to pick from; item ids are the positions.
 */
abstract class ChoiceListAdapter<T> extends BaseAdapter {
    final ListFragment fragment;
    final List<T> items;

    ChoiceListAdapter(ListFragment fragment, List<T> items) {
        this.fragment = fragment;
        this.items = items;
    }

    abstract String title(T item);

    abstract String summary(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public T getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.comon_list_item_entry, parent, false);
        T item = items.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(title(item));
        ((TextView) view.findViewById(R.id.summary)).setText(summary(item));
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(((ListView) parent).isItemChecked(position));
        return view;
    }
}
