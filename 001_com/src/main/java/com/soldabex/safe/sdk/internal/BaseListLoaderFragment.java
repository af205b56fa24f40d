/*
 * Base for list screens that fill from a background cursor query: when the view is created it
 * takes the pending result holder from PhoneDataModule and starts loader 1 with the fragment's
 * arguments. The loader runs the subclass's createQuery() DAO, filtered by the exclude flag and
 * exclude numbers from those arguments, and hands the cursor to onCursorLoaded of the subclass's
 * callbacks.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.soldabex.safe.ui.activity.MainFragment;

import java.util.List;

public abstract class BaseListLoaderFragment<T extends Model, D extends DataBinder, E> extends MainFragment<T, D> {

    public abstract class BaseLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        public abstract void onCursorLoaded(Cursor cursor);

        @Override
        public abstract void onLoaderReset(Loader loader);

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The loader built in onCreateLoader yields a Cursor, so this cast holds for loaders
            // created here.
            onCursorLoaded((Cursor) data);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Arguments must be non-null; a missing exclude_flag reads as 0 and a missing
            // exclude_numbers list as null.
            final long excludeFlag = args.getLong("exclude_flag");
            final List<String> excludeNumbers = args.getStringArrayList("exclude_numbers");
            return new BaseCursorLoader(getActivity()) {
                @Override
                public final Cursor loadInBackground() {
                    return loadCursor();
                }

                @Override
                public final Cursor loadCursor() {
                    // createQuery() is called on each load, on the loader's background thread, so
                    // every reload gets a fresh DAO.
                    return createQuery().queryCursor(excludeFlag, excludeNumbers);
                }
            };
        }
    }

    @Override
    public Drawable getContentViewBackground() {
        return ModuleFacade.getKeyProvider().getModule("06")
                ? IconLoader.getDrawable(IconLoader.createKey("common_layout_bg")) : null;
    }

    protected PhoneDataService.DataHolder<E> dataSource;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // The holder is taken here so that subclasses can fill it later from their own UI.
        dataSource = PhoneDataModule.takePendingCallback();
        getLoaderManager().initLoader(1, arguments, getLoaderCallbacks());
    }


    protected abstract BaseSyncDao<E> createQuery();

    protected abstract LoaderManager.LoaderCallbacks<Cursor> getLoaderCallbacks();

}
