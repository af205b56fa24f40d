/*
 * Loads every AppNfEntity asynchronously through an AsyncLoader on TaskManager's default executor;
 * the result reaches the given delegate through AppListCallback, which sorts it first.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public final class AppListPresenter implements DataBinder {
    public final void loadAppList(final NfManageViewDelegate delegate) {
        AsyncLoader loader = new AsyncLoader<List<AppNfEntity>>() {
            @Override
            public final List<AppNfEntity> execute() {
                return AppNfDao.InstanceHolder.getInstance().findAllOrdered(" asc");
            }
        };
        loader.setCallback(new AppListCallback(this, delegate));
        TaskManager.getDefault().execute(loader);
    }
}
