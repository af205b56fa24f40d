/*
 * Keeps two upload times in the "statistics_help" store: time_upload_v2 for the last hourly-row
 * upload and time_upload_v1 for the last daily counter upload. Both read 0 until set.
 */
package com.soldabex.safe.sdk.internal;

final class UploadTimestamps {
    private static SettingsStore prefs = SettingsStore.getInstance("statistics_help");

    static void markUploadTime() {
        prefs.putLong("time_upload_v2", System.currentTimeMillis());
    }

    static long getUploadTime() {
        return prefs.getLong("time_upload_v2", 0L);
    }

    static void setPreviousUploadTime(long timestamp) {
        prefs.putLong("time_upload_v1", timestamp);
    }

    static long getPreviousUploadTime() {
        return prefs.getLong("time_upload_v1", 0L);
    }
}
