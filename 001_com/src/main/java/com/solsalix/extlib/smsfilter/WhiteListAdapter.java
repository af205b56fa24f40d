package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.extlib.smsfilter.model.SmsRecord;

/**
 * Rows of the white list.
 */
class WhiteListAdapter extends NumberListAdapter {

    WhiteListAdapter(WhiteListFragment fragment, Context context, Cursor cursor) {
        super(context, cursor);
    }

    SmsRecord getRecord(int position) {
        SmsRecord record = new SmsRecord();
        record.setId(idAt(position));
        record.setNumber(numberAt(position));
        record.setName(nameAt(position));
        return record;
    }
}
