/*
 * Report module service: SMS and number reports go out singly or in lists, each with a
 * ResultCallback2 for the reply, and the stored records come back as AppInfo rows.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The report service ("report"): reports numbers and SMS, keeps the reported records; most
 * results come back through callbacks.
 */
public interface SoftwareCleanService extends ModuleService {

    /**
     * Delivers the available report types as SpamType values, or calls onError.
     */
    void fetchReportNameTags(ResultCallback2<List<SpamType>> callback);

    void cancelRequest(Object tag);

    List<AppInfo> querySmsRecords();

    boolean deleteSmsRecord(long id);

    void reportSmsRecord(AppInfo appInfo , ResultCallback2<List<AppInfo>> callback);

    List<AppInfo> queryCallRecords();

    void reportSmsRecords(List<AppInfo> list , ResultCallback2<List<AppInfo>> callback);

    void reportNumberRecord(AppInfo appInfo , ResultCallback2<List<AppInfo>> callback);

    void reportNumberRecords(List<AppInfo> apps ,ResultCallback2<List<AppInfo>> callback);

    boolean deleteCallRecord(String number);

    void showReportFor(String number);

    ProcessInfo getReportSummary(String number);

    void release();

    /**
     * StringListener adds onStart and onEnd around the String result, and payload is marked
     * NonNull.
     */
    void sendReportMessage(String packageName, String version, String url, String message, final StringListener callback, @NonNull Object payload);
}
