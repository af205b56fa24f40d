package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.b.InterceptRecord;

/**
 * Rows of the intercepted messages: sender and time over the text; unread rows in bold.
 */
class InterceptAdapter extends CursorAdapter {
    private final SmsInterceptFragment fragment;

    InterceptAdapter(SmsInterceptFragment fragment, Context context, Cursor cursor) {
        super(context, cursor, false);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.comon_list_item_entry, parent, false);
        view.findViewById(R.id.checkbox).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        InterceptRecord record = read(context, cursor);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(record.getAddress() + "  " + DateFormat.format("yyyy-MM-dd HH:mm", record.getDate()));
        title.setTypeface(record.isRead() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        ((TextView) view.findViewById(R.id.summary)).setText(record.getBody());
    }

    private static InterceptRecord read(Context context, Cursor c) {
        return new InterceptRecord(context, c.getLong(c.getColumnIndex("_id")),
                c.getString(c.getColumnIndex("address")), c.getString(c.getColumnIndex("body")),
                c.getLong(c.getColumnIndex("date")), c.getInt(c.getColumnIndex("read")) == 1);
    }

    InterceptRecord getRecord(int position) {
        Cursor c = getCursor();
        if (c == null || !c.moveToPosition(position)) {
            return null;
        }
        return read(fragment.getActivity(), c);
    }
}
