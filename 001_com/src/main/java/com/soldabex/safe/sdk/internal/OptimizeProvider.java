/*
 * Fetches the optimize service from ServiceRegistry under "optimize" and reaches its
 * MemoryMonitor.
 */
package com.soldabex.safe.sdk.internal;

public final class OptimizeProvider {
    public static OptimizeService getOptimizeService() {
        return (OptimizeService) ServiceRegistry.find("optimize");
    }

    public static MemoryMonitor getCleaner() {
        // Calls straight through the looked-up service, so a null from find surfaces here as a
        // NullPointerException.
        return getOptimizeService().getCleaner();
    }


}
