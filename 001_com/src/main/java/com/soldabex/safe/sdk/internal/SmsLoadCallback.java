/*
 * Handles the outcome of an SMS report for RecordListFragment. On success it stores the returned
 * entries in SmsReportDao and refreshes the list; on failure it shows a message.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.content.Loader;

import java.util.List;

public final class SmsLoadCallback implements ResultCallback2<List<AppInfo>> {

    final ReportLoadCoordinator coordinator;
    final Loader loader;
    final RecordListFragment fragment;

    public SmsLoadCallback(ReportLoadCoordinator parent, Loader loader, RecordListFragment fragment) {
        this.coordinator = parent;
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<AppInfo> result) {
        saveSmsReports(result);
    }

    private void saveSmsReports(List<AppInfo> reports) {
        // Rows are written before onContentChanged, so the loader's reload already includes them.
        // The fragment then updates its empty state.
        SmsReportDao.getInstance().addAll(reports);
        loader.onContentChanged();
        fragment.updateEmptyState();
    }

    @Override
    public void onError() {
        fragment.showMessage("短信举报失败！");
    }
}
