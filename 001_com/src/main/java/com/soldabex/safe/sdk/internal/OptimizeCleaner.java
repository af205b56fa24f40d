package com.soldabex.safe.sdk.internal;

/**
 * The data of one optimize screen: the lists the scan fills and the clean empties.
 */
public final class OptimizeCleaner {

    public final ScanResultLists resultLists = new ScanResultLists();

    /**
     * Drops what the scan found when the screen goes away.
     */
    public void release() {
        resultLists.clear();
    }
}
