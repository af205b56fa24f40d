/*
 * Declares a module service contract of paired setters and getters for scan state. It covers the
 * last scan and check times, a scan timestamp held as a string, the virus database version and
 * updated flag, and switches for install monitoring, SD card scanning, cloud scanning and database
 * auto-update. It also covers a virus status mark and an antivirus time stamp with a day count.
 */
package com.soldabex.safe.sdk.internal;

public interface ScanSettings extends ModuleService {
    void setLastScanTime(long time);

    void setScanTimestamp(String time);

    void setAppInstallMonitoringEnabled(boolean enable);

    void setDbVersion(String version);

    void setDbUpdated(boolean updated);

    boolean isAppInstallMonitoringEnabledDefaultOff();

    void setScanSdCardEnabled(boolean enable);

    boolean isCloudScanEnabled();

    long getLastScanTime();

    void setDbAutoUpdateEnabled(boolean enable);

    String getScanTimestamp();

    boolean isDbUpdated();

    boolean isScanSdCardEnabled();

    boolean isDbAutoUpdateEnabled();

    long getLastCheckTime();

    String getDbVersion();

    boolean isVirusStatusMarked();

    void markVirusStatus();

    int getDaysSinceLastAntivirusTime();

    void stampLastAntivirusTime();

    void setLastCheckTime(long checkTime);

    void setCloudScanEnabled(boolean enable);

    boolean isAppInstallMonitoringEnabled();

}
