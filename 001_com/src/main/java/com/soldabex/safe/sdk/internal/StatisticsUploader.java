/*
 * Sends every stored hourly statistics row in one request. On a successful response it records the
 * upload time and deletes exactly the rows it sent. Rows added while the request is in flight stay
 * for the next upload, and an error keeps all rows.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.userperception.internal.UserPerceptionRecord;

import org.json.JSONObject;

import java.util.List;

final class StatisticsUploader {
    public static void uploadPendingStatistics() {
        final List<UserPerceptionRecord> list = StatisticsDaoHolder.INSTANCE.findAllOrdered(" asc");
        // Nothing is sent when there are no rows.
        if (!EmptyChecker.isEmpty(list)) {
            String build;
            build = ReportBuilder.buildEventList(list);
            SdkEntry.requestJson(build, new ResultCallback3() {
                @Override
                public final void onSuccess(Object response) {
                    if (ResponseUtil.isSuccess((JSONObject) response)) {
                        UploadTimestamps.markUploadTime();
                        StatisticsDaoHolder.INSTANCE.deleteAll(list);
                    }
                }

                @Override
                public final void onError(Throwable e) {
                }
            });
        }
    }
}
