package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.Cursor;

/**
 * Loads the black list as a cursor.
 */
public class BlackListLoader extends CursorListLoader<Cursor> {
    public BlackListLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = new BlackListStore().query(getContext());
        cursor.getCount();
        return cursor;
    }
}
