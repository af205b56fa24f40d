/*
 * Handles an SMS report result for ReportSmsFragment. Entries are saved through SmsReportDao, the
 * loader is told its data changed and the fragment is reset; a failure shows a message.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.content.Loader;

import java.util.List;

public final class SmsReportsLoadCallback implements ResultCallback2<List<AppInfo>> {

    final SmsReportsLoader owner;
    final Loader loader;
    final ReportSmsFragment fragment;

    public SmsReportsLoadCallback(SmsReportsLoader owner, Loader loader, ReportSmsFragment fragment) {
        this.owner = owner;
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<AppInfo> result) {
        saveSmsReports(result);
    }

    private void saveSmsReports(List<AppInfo> reports) {
        // Saving first lets the reload triggered by onContentChanged pick up the new rows.
        SmsReportDao.getInstance().addAll(reports);
        loader.onContentChanged();
        fragment.reset();
    }

    @Override
    public void onError() {
        fragment.showMessage("短信举报失败！");
    }
}
