package com.solsalix.extlib.smsfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.model.SmsItem;

import java.util.List;

/**
 * Received messages: sender over text; reported ones are marked.
 */
class SmsListAdapter extends ArrayAdapter<SmsItem> {

    SmsListAdapter(SmsUnInterceptFragment fragment, List<SmsItem> items) {
        super(fragment.getActivity(), 0, items);
    }

    /** Replaces the item with the same id. */
    void updateItem(SmsItem item) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId() == item.getId()) {
                remove(getItem(i));
                insert(item, i);
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.comon_list_item_entry, parent, false);
        SmsItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getStatus() == 1
                ? item.getNumber() + " (已举报)" : item.getNumber());
        ((TextView) view.findViewById(R.id.summary)).setText(item.getBody());
        view.findViewById(R.id.checkbox).setVisibility(View.GONE);
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(false);
        return view;
    }
}
