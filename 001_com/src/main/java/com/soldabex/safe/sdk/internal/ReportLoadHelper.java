/*
 * Static pass-through that starts a call report with a caller-supplied result callback.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public final class ReportLoadHelper implements DataBinder {

    public static void loadReports(CallLogReporter reporter, ResultCallback2<List<AppInfo>> resultCallback) {
        reporter.report(resultCallback);
    }
}
