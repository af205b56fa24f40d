/*
 * Loads every NfBoxEntity asynchronously through TaskExecutor. On success it stores the list in
 * the fragment, shows a total built from the list's size and hands the list to the adapter. A
 * failed load is ignored, so the fragment keeps whatever it showed before.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.modules.notification.model.NfBoxEntity;

import java.util.List;

public final class NotificationPresenter implements DataBinder {

    public final void loadNotifications(final NfBoxFragment fragment) {
        AsyncLoader<List<NfBoxEntity>> loader = new AsyncLoader<List<NfBoxEntity>>() {
            @Override
            public final List<NfBoxEntity> execute() {
                return NfBoxDao.InstanceHolder.INSTANCE.findAllOrdered(" asc");
            }
        };
        loader.setCallback(new LoadCallback<List<NfBoxEntity>>() {
            @Override
            public final void onSuccess(List<NfBoxEntity> data) {
                fragment.entries = data;
                fragment.totalText.setText(fragment.buildTotalText(data.size()));
                fragment.adapter.setEntries(data);
            }

            @Override
            public final void onFailure(Throwable tr) {
            }
        });
        TaskExecutor.getDefault().execute(loader);
    }
}
