/*
 * Handles the app list loaded by AppListPresenter. On success it sorts the list in place by type
 * and passes it to the delegate. On failure the delegate gets an empty list, so it is always given
 * a list and never the throwable.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AppListCallback implements LoadCallback<List<AppNfEntity>> {
    final AppListPresenter presenter;
    final NfManageViewDelegate delegate;

    AppListCallback(AppListPresenter presenter, NfManageViewDelegate delegate) {
        this.presenter = presenter;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(List<AppNfEntity> data) {

        Collections.sort(data, new AppPriorityComparator(this));

        List<AppNfEntity> entities = EmptyChecker.isEmpty(data) ? new ArrayList<AppNfEntity>() : data;

        delegate.setItems(entities);
    }

    @Override
    public final void onFailure(Throwable tr) {
        delegate.setItems(new ArrayList<AppNfEntity>());
    }
}
