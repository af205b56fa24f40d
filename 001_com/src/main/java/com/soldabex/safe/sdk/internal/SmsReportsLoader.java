/*
 * Starts an SMS report by handing the reporter a callback bound to the given loader and
 * ReportSmsFragment.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.support.v4.content.Loader;

public final class SmsReportsLoader implements DataBinder {

    public void loadSms(Loader<Cursor> loader, SmsReporter smsReporter, ReportSmsFragment fragment) {
        smsReporter.report(new SmsReportsLoadCallback(this, loader, fragment));
    }
}
