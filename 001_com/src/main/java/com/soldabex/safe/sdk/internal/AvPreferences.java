/*
 * Stores antivirus settings in a single SettingsStore. The static initializer picks the store
 * named "mobileguard7" when the key provider matches primary key "01", and "antivirus" otherwise.
 * Most accessors read or write one key in that store with a fixed default, and getters pair with
 * setters by key: for example, setLastCheckTime and getLastCheckTime both use
 * "db_last_update_time". Callers reach the single instance through getInstance.
 */
package com.soldabex.safe.sdk.internal;

public final class AvPreferences implements ScanSettings {
    /**
     * Assigned in the static initializer below, which runs before any instance can exist.
     */
    public static SettingsStore prefs;

    static {
        if(ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            prefs = SettingsStore.getInstance("mobileguard7");
        } else {
            prefs = SettingsStore.getInstance("antivirus");
        }

    }

    /**
     * AvPreferencesHolder initializes when its field is first read, so the instance is created on
     * the first getInstance call.
     */
    public static AvPreferences getInstance() {
        return AvPreferencesHolder.instance;
    }

    @Override
    public final void setAppInstallMonitoringEnabled(boolean flag) {
        // Writes the same key that isAppInstallMonitoringEnabled and
        // isAppInstallMonitoringEnabledDefaultOff read.
        prefs.putBoolean("virus_app_install_monitoring", flag);
    }

    @Override
    public final boolean isAppInstallMonitoringEnabled() {
        return prefs.getBoolean("virus_app_install_monitoring", true);
    }

    @Override
    public final boolean isAppInstallMonitoringEnabledDefaultOff() {
        // Same key as isAppInstallMonitoringEnabled but with a default of false, so the two disagree until the key
        // is first written.
        return prefs.getBoolean("virus_app_install_monitoring", false);
    }

    @Override
    public final void setCloudScanEnabled(boolean flag) {
        prefs.putBoolean("virus_automatic_cloud_scan", flag);
    }

    @Override
    public final boolean isCloudScanEnabled() {
        // Cloud scanning counts as on until the key is first written.
        return prefs.getBoolean("virus_automatic_cloud_scan", true);
    }

    @Override
    public final void setLastScanTime(long flag) {
        prefs.putLong("last_cloud_scan_time", flag);
    }

    @Override
    public final void setScanTimestamp(String flag) {
        prefs.putString("last_scan_time", flag);
    }

    /**
     * A new virus library marks the scanned-app cache to be dropped before the next scan.
     */
    @Override
    public final void setDbUpdated(boolean flag) {
        prefs.putBoolean("virus_clear_cache", flag);
    }

    @Override
    public final long getLastScanTime() {
        // A value of 0 means no cloud scan time has been stored yet.
        return prefs.getLong("last_cloud_scan_time", 0L);
    }

    @Override
    public final String getScanTimestamp() {
        return prefs.getString("last_scan_time", "");
    }

    @Override
    public final boolean isDbUpdated() {
        return prefs.getBoolean("virus_clear_cache", false);
    }

    @Override
    public final void setScanSdCardEnabled(boolean flag) {
        prefs.putBoolean("scan_sd_card", flag);
    }

    @Override
    public final boolean isScanSdCardEnabled() {
        // With primary key "01" this returns true whatever was stored; otherwise it returns the
        // stored value, which defaults to true.
        return ModuleFacade.getKeyProvider().matchesPrimaryKey("01") || prefs.getBoolean("scan_sd_card", true);
    }

    @Override
    public final void setDbAutoUpdateEnabled(boolean flag) {
        prefs.putBoolean("db_auto_update", flag);
    }

    @Override
    public final boolean isDbAutoUpdateEnabled() {
        return prefs.getBoolean("db_auto_update", true);
    }

    @Override
    public final void setLastCheckTime(long flag) {
        prefs.putLong("db_last_update_time", flag);
    }

    @Override
    public final long getLastCheckTime() {
        return prefs.getLong("db_last_update_time", 0L);
    }

    @Override
    public final void setDbVersion(String flag) {
        prefs.putString("db_last_update_version", flag);
    }

    @Override
    public final String getDbVersion() {
        return prefs.getString("db_last_update_version", "");
    }

    @Override
    public final boolean isVirusStatusMarked() {
        return prefs.getBoolean("virus_status", false);
    }

    @Override
    public final void markVirusStatus() {
        prefs.putBoolean("virus_status", true);
    }


    @Override
    public final int getDaysSinceLastAntivirusTime() {
        long lastAntivirusTime = prefs.getLong("settings_last_antivirus_time", 0L);
        // Math.abs keeps the count non-negative when the stored time is later than now, and the
        // integer division drops any partial day.
        long now = System.currentTimeMillis();
        // Whole days since the last stampLastAntivirusTime(), e.g. 36 hours ago gives 1. With no
        // stored time, the count runs from the epoch.
        return (int) (Math.abs(now - lastAntivirusTime) / (24 * 60 * 60 * 1000L));
    }

    @Override
    public final void stampLastAntivirusTime() {
        prefs.putLong("settings_last_antivirus_time", System.currentTimeMillis());
    }

    // Names the scan, update and settings screens use for the same keys.

    public final void setLastUpdateTime(long time) {
        // Writes "db_last_update_time", so getLastCheckTime reads back this value.
        setLastCheckTime(time);
    }

    @Override
    public final StatusFlag getStatus() {
        // Each call returns a new object with fixed values, state 1 and type 0, and no stored
        // setting affects them.
        return new StatusFlag() {
            @Override
            public int getState() {
                return 1;
            }

            @Override
            public int getType() {
                return 0;
            }
        };
    }

    @Override
    public final String getName() {
        return "antivirus_settings";
    }
}
