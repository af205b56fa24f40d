package com.soldabex.safe.sdk.internal;

/**
 * Action and key name constants.
 */
public final class ActionKeys {
    // Soft update operations
    public static final String softUpdateStart = "soft_update_start";
    /**
     * These strings are compared with equals() against Intent actions and stored keys. Changing a
     * value breaks any sender or stored data that uses the old text.
     */
    public static final String softUpdatePushAction = "soft_update_push_action";
    public static final String softUpdateDialog = "soft_update_dialog";

    // Package related
    public static final String packageName = "package_name";
    public static final String packageNameIsReplaced = "package_name_is_replaced";

    // Antivirus operations
    public static final String antivirusUpdateVirusDb = "antivirus_update_virus_db";
    public static final String antivirusScanPackage = "antivirus_scan_package";

    // Network safety related
    public static final String nsWifi = "ns_wifi";
    public static final String nsApp = "ns_app";

    // Safety scan
    public static final String safeScanResult = "safe_scan_result";

    // Weekly report alarm
    public static final String reportWeeklyAlarm = "report_weekly_alarm";
}
