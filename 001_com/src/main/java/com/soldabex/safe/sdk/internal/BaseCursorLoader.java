package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a guard list's cursor off the main thread (loadCursor, or queryCursor for loaders that
 * only give the query), hands it to the LoaderManager and closes the cursor it replaces.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseCursorLoader extends AsyncTaskLoader {

    private Cursor cursor;

    public BaseCursorLoader(Context context) {
        super(context);
    }

    /** The query this loader runs. */
    public Cursor queryCursor() {
        return null;
    }

    /** The cursor to show; runs the loader's query. */
    public Cursor loadCursor() {
        return queryCursor();
    }

    @Override
    public Object loadInBackground() {
        Cursor result = loadCursor();
        if (result != null) {
            // Fills the window here, off the main thread.
            result.getCount();
        }
        return result;
    }

    @Override
    public void deliverResult(Object data) {
        Cursor newCursor = (Cursor) data;
        if (isReset()) {
            if (newCursor != null) {
                newCursor.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        if (isStarted()) {
            super.deliverResult(newCursor);
        }
        if (old != null && old != newCursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Object data) {
        Cursor c = (Cursor) data;
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
