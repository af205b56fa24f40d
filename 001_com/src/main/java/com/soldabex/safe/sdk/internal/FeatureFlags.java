package com.soldabex.safe.sdk.internal;

/**
 * Switches of the optimizer read by the clean tasks and the optimize screens, and the time of the
 * last finished clean (kept in memory for this process).
 */
public final class FeatureFlags {

    /**
     * Whether the memory-boost category (running processes) is offered on the optimize screen.
     */
    public static boolean memoryBoostEnabled = true;

    /**
     * Whether the running-process scan looks at other processes at all.
     */
    public static boolean processScanEnabled = true;

    /**
     * System time of the last finished clean; 0 until one has run.
     */
    public static long lastOptimizeTime = 0L;

    private FeatureFlags() {
    }
}
