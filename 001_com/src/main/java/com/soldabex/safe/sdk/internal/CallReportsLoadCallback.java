/*
 * Handles a call-number report result for MarkPhoneFragment. Entries are saved through
 * ReportCallDao, the loader is told its data changed and the fragment is reset; a failure shows a
 * message.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.content.Loader;

import java.util.List;

public final class CallReportsLoadCallback implements ResultCallback2<List<AppInfo>> {

    final CallReportsLoader owner;
    final Loader loader;
    final MarkPhoneFragment fragment;

    public CallReportsLoadCallback(CallReportsLoader owner, Loader loader, MarkPhoneFragment fragment) {
        this.owner = owner;
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<AppInfo> result) {
        saveCallReports(result);
    }

    private void saveCallReports(List<AppInfo> reports) {
        // Saving first lets the reload triggered by onContentChanged include the new rows.
        ReportCallDao.getInstance().addAll(reports);
        loader.onContentChanged();
        fragment.reset();
    }

    @Override
    public void onError() {
        fragment.showMessage("号码举报失败！");
    }
}
