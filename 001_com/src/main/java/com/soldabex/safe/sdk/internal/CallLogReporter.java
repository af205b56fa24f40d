/*
 * Turns call-log entries, or a single number, into report records and sends them to the service
 * registered as "report". The constructors only store their inputs. report builds one record per
 * distinct number, each tagged with the chosen spam type, inside an AsyncLoader run by the default
 * TaskExecutor, and passes the caller's callback on to the service.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CallLogReporter implements BinderData {
    /**
     * The caller's list is kept by reference and not copied, so changes made before the background
     * task runs are what buildReports sees.
     */
    List<CallLogEntity> callLogs;

    SpamType reportType;

    public CallLogReporter(List<CallLogEntity> callLogs, SpamType reportType) {
        this.callLogs = callLogs;
        this.reportType = reportType;
    }

    /**
     * Wraps one number in a single-entry list; the entity's type is set to the spam type's value.
     */
    public CallLogReporter(String callLogNumber, SpamType spamType) {
        List<CallLogEntity> callLog = new ArrayList<>(1);
        CallLogEntity entity = new CallLogEntity();
        entity.number = callLogNumber;
        entity.type = spamType.value;
        callLog.add(entity);
        this.callLogs = callLog;
        this.reportType = spamType;
    }

    public final void report(final ResultCallback2<List<AppInfo>> callback) {
        AsyncLoader asyncLoader = new AsyncLoader() {
            @Override
            public final Object execute() {
                List<AppInfo> reportList = buildReports(callLogs, reportType);
                // The service is looked up on the worker thread each time report runs.
                SoftwareCleanService safeService = (SoftwareCleanService) ServiceRegistry.find("report");
                // If no service is registered under "report", nothing is sent and the callback is
                // never called.
                if (safeService != null) {
                    safeService.reportNumberRecords(reportList, callback);
                }
                return null;
            }
        };
        TaskExecutor.getDefault().execute(asyncLoader);
    }

    // One report per distinct number.
    private static List<AppInfo> buildReports(
            List<CallLogEntity> callLogs,
            SpamType reportType
    ) {
        // Example: numbers A, B, A give two records, A then B, in first-seen order. An empty list
        // gives an empty result. Each record reads the clock separately, so timestamps within one
        // batch can differ slightly.
        List<AppInfo> reportList = new ArrayList<>(callLogs.size());
        Set<String> cache = new HashSet<>(callLogs.size());
        for (CallLogEntity callLog : callLogs) {
            if (!cache.contains(callLog.number)) {
                cache.add(callLog.number);
                AppInfo report = new AppInfo();
                report.number = callLog.number;
                report.type = reportType.value;
                report.typeDescription = reportType.description;
                report.timestamp = System.currentTimeMillis();
                reportList.add(report);
            }
        }
        return reportList;
    }
}
