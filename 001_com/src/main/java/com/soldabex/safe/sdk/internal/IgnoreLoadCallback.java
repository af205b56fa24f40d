package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.List;

/**
 * Shows the loaded ignore list and lets a row's remove item take it off the list.
 */
final class IgnoreLoadCallback implements LoadCallback<List<ApkTaskEntry>> {

    final IgnoreListPresenter binder;
    final IgnoreListPage page;

    IgnoreLoadCallback(IgnoreListPresenter binder, IgnoreListPage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public void onSuccess(final List<ApkTaskEntry> result) {
        page.setItems(result);
        // The menu listener is set only once loading has succeeded, because it removes
        // entries from the loaded list by position. Out-of-range positions are ignored.
        final SwipeMenuListView.OnMenuItemClickListener l = new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (position >= 0 && position < result.size()) {
                    ApkTaskEntry entity = result.get(position);
                    if (entity != null) {
                        AvIgnoreTable.getInstance().delete(entity);
                        result.remove(entity);
                        page.adapter.notifyDataSetChanged();
                        boolean isEmpty = EmptyChecks.isEmpty(result);
                        page.setEmptyViewVisible(isEmpty);
                    }
                }
            }
        };
        page.ignoreListView.setOnMenuItemClickListener(l);
    }

    @Override
    public void onFailure(Throwable t) {
        page.setEmptyViewVisible(true);
    }
}
