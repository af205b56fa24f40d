/*
 * Shows the stored call reports, newest first, through a cursor loader, and reloads whenever a
 * "report_number_changed" event is dispatched. The loader is created in onViewCreated. The event
 * subscriber is registered in onAttach and removed in onDetach, where both references are dropped.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.soldabex.safe.ui.activity.MainFragment;

public class ReportHistoryFragment extends MainFragment<CallLogViewDelegate, DataBinder>{
    private Loader<Cursor> cursorLoader;

    private EventSubscriber dataObserver;

    @Override
    protected Class<CallLogViewDelegate> getViewDelegateClass() {
        return CallLogViewDelegate.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses mode 2, where OneKeyReportFragment passes 1 to the same shared delegate.
        mViewDelegate.setupViews(2);

        // initLoader with id 0 reuses an existing loader after the view is recreated, so the query
        // is not repeated for no reason.
        cursorLoader = getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new HistoryCursorLoader(getContext());
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                Cursor cursor = (Cursor) data;
                // The view delegate may be gone by the time a load finishes, hence the null check.
                if (null != mViewDelegate) {
                    mViewDelegate.showCursor(cursor);
                }
            }

            @Override
            public void onLoaderReset(Loader loader) {
                if (null != mViewDelegate) {
                    mViewDelegate.showCursor(null);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataObserver = new EventSubscriber() {
            @Override
            public String getName() {
                return "report_number_changed";
            }

            @Override
            public void onEvent(EventMessage event) {
                // onAttach runs before onViewCreated, so events in between find no loader and are
                // dropped.
                if (cursorLoader != null) {
                    cursorLoader.onContentChanged();
                }
            }
        };
        MessageDispatcher.Holder.get().register(dataObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering before nulling means a later event cannot reach a cleared fragment.
        MessageDispatcher.Holder.get().unregister(dataObserver);
        cursorLoader = null;
        dataObserver = null;
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getString("rq_report_history");
    }

    @Override
    public Drawable getContentViewBackground() {
        Drawable background =
                ModuleFacade.getKeyProvider().matchesPrimaryKey("06")
                        ? IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"))
                        : null;
        return background;
    }

    static final class HistoryCursorLoader extends BaseCursorLoader {

        HistoryCursorLoader(Context context) {
            super(context);
        }

        @Override
        public final Cursor queryCursor() {
            // Reads from ReportCallDao, the same store that OneKeyReportFragment and the migrator
            // write to.
            return ReportCallDao.getInstance().queryAllNewestFirst();
        }
    }
}
