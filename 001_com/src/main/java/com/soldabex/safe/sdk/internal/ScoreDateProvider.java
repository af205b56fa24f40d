/*
 * Records two one-time score flags as booleans in a named SafePreferences store. Each flag reads
 * false until its mark method sets it to true, and nothing here clears it.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Tracks one-time score-add events using SafePreferences.
 */
public final class ScoreDateProvider {

    private static final String PREFS_NAME = "AddScoreDateProvider";

    private static final String HEART_CONNECT_KEY = "addScoreHeartConnect";
    private static final String REPORT_SMS_KEY = "addScoreReportSms";

    /**
     * Obtained when the class initializes, so the store is opened before any method first runs.
     */
    private static final SafePreferences prefs = SafePreferences.getInstance(PREFS_NAME);

    private static boolean isHeartConnectAdded() {
        return prefs.getBoolean(HEART_CONNECT_KEY, false);
    }

    private static boolean isReportSmsAdded() {
        return prefs.getBoolean(REPORT_SMS_KEY, false);
    }

    public static void markHeartConnectAdded() {
        prefs.putBoolean(HEART_CONNECT_KEY, true);
    }

    private static void markReportSmsAdded() {
        prefs.putBoolean(REPORT_SMS_KEY, true);
    }
}
