package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * Shows the loaded scan log, or the empty view when loading fails.
 */
final class LogLoadCallback implements LoadCallback<List<VirusLogEntity>> {

    final LogListPresenter binder;
    final ScanLogPage page;

    LogLoadCallback(LogListPresenter binder, ScanLogPage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public void onSuccess(List<VirusLogEntity> result) {
        page.setItems(result);
    }

    @Override
    public void onFailure(Throwable t) {
        page.setEmptyViewVisible(true);
    }
}
