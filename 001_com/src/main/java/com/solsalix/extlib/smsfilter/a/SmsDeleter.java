package com.solsalix.extlib.smsfilter.a;

import android.content.Context;

import com.solsalix.extlib.smsfilter.data.FilterDatabase;

/**
 * Deletes intercepted messages.
 */
public class SmsDeleter {
    public void deleteSms(Context context, long id) {
        FilterDatabase.getInstance(context).getWritableDatabase()
                .delete(FilterDatabase.INTERCEPT, "_id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll(Context context) {
        FilterDatabase.getInstance(context).getWritableDatabase().delete(FilterDatabase.INTERCEPT, null, null);
    }
}
