package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads its data in the background each time it is started.
 */
abstract class CursorListLoader<D> extends AsyncTaskLoader<D> {
    CursorListLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
