/*
 * Static getters that read three scan feature switches and the task pause duration straight from
 * DefaultSettings fields, each at the time of the call.
 */
package com.soldabex.safe.sdk.internal;

public final class ScanConfig {

    public static boolean isFileChangeCheckEnabled() {
        return DefaultSettings.fileChangeCheckEnabled;
    }

    public static boolean isRealTimeScanEnabled() {
        return DefaultSettings.realTimeScanEnabled;
    }

    public static boolean isAssistMonitorEnabled() {
        return DefaultSettings.assistMonitorEnabled;
    }

    public static int getTaskPauseDuration() {
        return DefaultSettings.taskPauseDuration;
    }
}
