/*
 * Stores the home-scan time and the last-optimize time in the "Settings" store through a lazily
 * created singleton. isOptimizeDue reports an optimize as due when more than six hours (21,600,000
 * ms) separate the current time from the last markOptimizedNow, in either direction because of
 * Math.abs; with nothing stored, the default of 0 makes it due.
 */
package com.soldabex.safe.sdk.internal;

public final class OptimizeTimeSettings implements MemoryMonitor {

    static final class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built only
         * then.
         */
        private static final OptimizeTimeSettings INSTANCE = new OptimizeTimeSettings();

        private InstanceHolder() {
        }
    }

    public static OptimizeTimeSettings getInstance() {
        return OptimizeTimeSettings.InstanceHolder.INSTANCE;
    }

    private static final String PREF_NAME = "Settings";

    /**
     * Built when the class initializes, so SdkEnvironment must already have a context by the first
     * use of this class.
     */
    private static final SettingsStore prefs = new SettingsStore(SdkEnvironment.getContext(), "Settings", true);

    // 保护的消息更新时间
    private static final String PROTECT_MSG_TIME_KEY = "protect_tp_msg_time";

    @Override
    public final void setHomeScanTime(long time) {
        prefs.putLong("home_scan", time);
    }

    @Override
    public final long getHomeScanTime() {
        // Returns -1 when no home-scan time has been stored.
        return prefs.getLong("home_scan", -1L);
    }

    @Override
    public final void markOptimizedNow() {
        prefs.putLong("settings_last_optimize_home", System.currentTimeMillis());
    }

    @Override
    public final boolean isOptimizeDue() {
        long last = prefs.getLong("settings_last_optimize_home", 0L);
        // 超过6小时
        return Math.abs(System.currentTimeMillis() - last) > 21600000L;
    }

}
