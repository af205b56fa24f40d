package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.extlib.smsfilter.model.BlackListEntry;

/**
 * Rows of the black list.
 */
class BlackListAdapter extends NumberListAdapter {

    BlackListAdapter(BlackListFragment fragment, Context context, Cursor cursor) {
        super(context, cursor);
    }

    BlackListEntry getEntry(int position) {
        BlackListEntry entry = new BlackListEntry();
        entry.setId(idAt(position));
        entry.setNumber(numberAt(position));
        entry.setName(nameAt(position));
        return entry;
    }
}
