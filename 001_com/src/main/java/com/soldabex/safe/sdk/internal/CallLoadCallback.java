/*
 * Handles the outcome of a call-number report for RecordListFragment. On success it stores the
 * returned entries and refreshes the list; on failure it shows a message.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.content.Loader;

import java.util.List;

public final class CallLoadCallback implements ResultCallback2<List<AppInfo>> {

    final ReportLoadCoordinator coordinator;
    final Loader loader;
    final RecordListFragment fragment;

    public CallLoadCallback(ReportLoadCoordinator parent, Loader loader, RecordListFragment fragment) {
        this.coordinator = parent;
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<AppInfo> result) {
        saveCallReports(result);
    }

    private void saveCallReports(List<AppInfo> reports) {
        // Rows are written before onContentChanged, so a reload of the loader already sees them.
        // The fragment then updates its empty state.
        ReportCallDao.getInstance().addAll(reports);
        loader.onContentChanged();
        fragment.updateEmptyState();
    }

    @Override
    public void onError() {
        fragment.showMessage("号码举报失败！");
    }
}
