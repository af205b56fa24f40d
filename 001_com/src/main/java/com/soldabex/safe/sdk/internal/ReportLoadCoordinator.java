/*
 * Starts SMS or call reporting for RecordListFragment. Each method wraps the loader and fragment
 * in the matching callback and passes it to the reporter.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.support.v4.content.Loader;

public final class ReportLoadCoordinator implements DataBinder {

    public void loadSms(Loader<Cursor> loader, SmsReporter reporter, RecordListFragment listener) {
        reporter.report(new SmsLoadCallback(this, loader, listener));
    }

    public void loadCalls(Loader<Cursor> loader, CallLogReporter reporter, RecordListFragment listener) {
        reporter.report(new CallLoadCallback(this, loader, listener));
    }
}
