package com.soldabex.safe.sdk.internal;

/**
 * Readies the page-visit stats (ProtectStatsManager) before a page records a visit.
 */
public final class StatsBootstrap {

    private StatsBootstrap() {
    }

    public static void init() {
        ProtectStatsManager.getInstance();
    }
}
