/*
 * Collects the preference key strings that AvPreferences writes as literals.
 * appInstallMonitoringKey and appInstallMonitoringAltKey hold the same string, so both name one
 * stored value.
 */
package com.soldabex.safe.sdk.internal;

public final class PrefKeys {
    public static final String appInstallMonitoringKey = "virus_app_install_monitoring";
    static final String appInstallMonitoringAltKey = "virus_app_install_monitoring";
    public static final String cloudScanKey = "virus_automatic_cloud_scan";
    public static final String sdCardScanKey = "scan_sd_card";
    public static final String lastCloudScanTimeKey = "last_cloud_scan_time";
    public static final String lastScanTimeKey = "last_scan_time";
    public static final String clearCacheKey = "virus_clear_cache";
    public static final String dbAutoUpdateKey = "db_auto_update";
    public static final String dbLastUpdateTimeKey = "db_last_update_time";
    public static final String dbLastUpdateVersionKey = "db_last_update_version";
}
