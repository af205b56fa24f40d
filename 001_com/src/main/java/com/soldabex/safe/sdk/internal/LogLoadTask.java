package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * Loads every scan log entry, newest first, for the log screen.
 */
final class LogLoadTask extends BackgroundTask<List<VirusLogEntity>> {

    final LogListPresenter binder;

    LogLoadTask(LogListPresenter binder) {
        this.binder = binder;
    }

    @Override
    protected List<VirusLogEntity> execute() {
        return AvLogTable.getInstance().findAllOrdered(" desc");
    }
}
