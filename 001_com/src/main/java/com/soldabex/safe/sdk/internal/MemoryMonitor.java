package com.soldabex.safe.sdk.internal;

/**
 * Watches available memory against a threshold set by the caller.
 */
public interface MemoryMonitor {

    /**
     * @param amount the memory threshold
     */
    void setThreshold(long amount);

    void start();

    long getFreeMemory();

    boolean isLowMemory();
}
