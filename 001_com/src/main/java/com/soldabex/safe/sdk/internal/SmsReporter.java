/*
 * Sends a list of SMS entries to the "report" service as report records, built on a background
 * task run by the default TaskExecutor. Each message becomes one record carrying its address,
 * body, date and id, always tagged with the unknown spam type.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

import java.util.ArrayList;
import java.util.List;

public final class SmsReporter implements BinderData{
    /**
     * Kept by reference and read only when the background task runs.
     */
    List<SmsTabbEntity> smsList;

    public SmsReporter(List<SmsTabbEntity> smsList) {
        this.smsList = smsList;
    }

    public final void report(final ResultCallback2<List<AppInfo>> callback) {
        AsyncLoader asyncLoader = new AsyncLoader() {
            @Override
            public final Object execute() {
                List<AppInfo> reportList = buildReports(smsList
                );
                SoftwareCleanService safeService = (SoftwareCleanService) ServiceRegistry.find("report");
                // If no service is registered under "report", nothing is sent and the callback is
                // not called.
                if (safeService != null) {
                    safeService.reportSmsRecords(reportList, callback);
                }
                return null;
            }
        };
        TaskExecutor.getDefault().execute(asyncLoader);
    }

    private static List<AppInfo> buildReports(
           List<SmsTabbEntity> smsList
    ) {
        // Unlike CallLogReporter, there is no de-duplication here: two messages from the same
        // number give two records. An empty list gives an empty result.
        List<AppInfo> reportList = new ArrayList<>(smsList.size());
        for (SmsTabbEntity smsTabbEntity : smsList) {
            AppInfo reportAppInfo = new AppInfo();
            reportAppInfo.number = smsTabbEntity.address;
            reportAppInfo.content = smsTabbEntity.body;
            reportAppInfo.timestamp = smsTabbEntity.date;
            reportAppInfo.smsId = smsTabbEntity.id;
            reportAppInfo.type = SpamType.spamTypeUnknown.value;
            reportAppInfo.typeDescription = SpamType.spamTypeUnknown.description;
            reportList.add(reportAppInfo);
        }
        return reportList;
    }
}
