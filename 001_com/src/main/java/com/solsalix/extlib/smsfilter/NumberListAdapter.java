package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

/**
 * Rows of a stored number list (name over number, a check box in multi-choice mode). Item ids are
 * the row positions, so checked ids can be used as positions.
 */
abstract class NumberListAdapter extends CursorAdapter {

    private ViewGroup mParent;

    NumberListAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mParent = parent;
        return super.getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.comon_list_item_entry, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String number = cursor.getString(cursor.getColumnIndex("number"));
        ((TextView) view.findViewById(R.id.title)).setText(name == null || name.length() == 0 ? number : name);
        ((TextView) view.findViewById(R.id.summary)).setText(number);
        ListView list = view.getParent() instanceof ListView ? (ListView) view.getParent()
                : mParent instanceof ListView ? (ListView) mParent : null;
        CheckBox box = (CheckBox) view.findViewById(R.id.checkbox);
        box.setVisibility(list != null && list.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        box.setChecked(list != null && list.isItemChecked(cursor.getPosition()));
    }

    long idAt(int position) {
        Cursor c = getCursor();
        c.moveToPosition(position);
        return c.getLong(c.getColumnIndex("_id"));
    }

    String numberAt(int position) {
        Cursor c = getCursor();
        c.moveToPosition(position);
        return c.getString(c.getColumnIndex("number"));
    }

    String nameAt(int position) {
        Cursor c = getCursor();
        c.moveToPosition(position);
        return c.getString(c.getColumnIndex("name"));
    }
}
