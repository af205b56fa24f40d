/*
 * Static boolean settings kept in the SettingsStore named "notification_config". The
 * notification_info flag defaults to true, so it counts as on until it is set false. notify_filter
 * and whiteList default to false, and this class can only switch whiteList on, never off.
 */
package com.soldabex.safe.sdk.internal;

public final class NotificationConfig {
    private static final String NOTIFICATION_INFO_KEY = "notification_info";
    private static SettingsStore config = SettingsStore.getInstance("notification_config");

    private NotificationConfig() {
    }

    public static void setNotificationInfo(boolean set) {
        config.putBoolean(NOTIFICATION_INFO_KEY, set);
    }

    public static boolean getNotificationInfo() {
        return config.getBoolean(NOTIFICATION_INFO_KEY, true);
    }

    private static void setNotifyFilter(boolean set) {
        config.putBoolean("notify_filter", set);
    }

    private static boolean getNotifyFilter() {
        return config.getBoolean("notify_filter", false);
    }

    public static void enableWhiteList() {
        config.putBoolean("whiteList", true);
    }

    public static boolean isWhiteList() {
        return config.getBoolean("whiteList", false);
    }
}
