package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.extlib.smsfilter.model.WhiteListEntry;

/**
 * Rows of the white list.
 */
class WhiteListAdapter extends NumberListAdapter {

    WhiteListAdapter(WhiteListFragment fragment, Context context, Cursor cursor) {
        super(context, cursor);
    }

    WhiteListEntry getRecord(int position) {
        WhiteListEntry record = new WhiteListEntry();
        record.setId(idAt(position));
        record.setNumber(numberAt(position));
        record.setName(nameAt(position));
        return record;
    }
}
