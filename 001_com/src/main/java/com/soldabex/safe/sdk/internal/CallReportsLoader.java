/*
 * Starts a call report by handing the reporter a callback bound to the given loader and
 * MarkPhoneFragment.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.support.v4.content.Loader;

public final class CallReportsLoader implements DataBinder {

    public void loadCalls(Loader<Cursor> loader, CallLogReporter reporter, MarkPhoneFragment fragment) {
        reporter.report(new CallReportsLoadCallback(this, loader, fragment));
    }
}
