package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.Cursor;

/**
 * Loads the white list as a cursor.
 */
public class WhiteListLoader extends CursorListLoader<Cursor> {
    public WhiteListLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = new WhiteListStore().query(getContext());
        cursor.getCount();
        return cursor;
    }
}
