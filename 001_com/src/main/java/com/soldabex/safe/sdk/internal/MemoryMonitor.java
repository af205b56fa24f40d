package com.soldabex.safe.sdk.internal;

/**
 * The optimize state kept between runs: the junk size found by the last home check (-1 when
 * none) and the time of the last optimize.
 */
public interface MemoryMonitor {

    /**
     * @param amount the junk size found, or -1 to clear it
     */
    void setHomeScanTime(long amount);

    long getHomeScanTime();

    void markOptimizedNow();

    boolean isOptimizeDue();
}
