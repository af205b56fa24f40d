package com.solsalix.extlib.smsfilter.a;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.solsalix.extlib.smsfilter.data.FilterDatabase;

/**
 * Loads the intercepted messages, newest first.
 */
public class InterceptLoader extends AsyncTaskLoader<Cursor> {
    public InterceptLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = FilterDatabase.getInstance(getContext()).getReadableDatabase()
                .query(FilterDatabase.INTERCEPT, null, null, null, null, null, "date DESC");
        cursor.getCount();
        return cursor;
    }

    /** Stops delivering further loads. */
    public void stopLoad() {
        stopLoading();
    }
}
