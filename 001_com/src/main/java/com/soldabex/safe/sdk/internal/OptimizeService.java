/*
 * Starts a clean or a scan, chosen by the callback's type, and returns a handle; it also gives the
 * stored optimize state.
 */
package com.soldabex.safe.sdk.internal;

public interface OptimizeService extends ModuleService {

    CleanHandle start(CleanCallback callback);

    CleanHandle start(CleanTaskCallback callback);

    MemoryMonitor getCleaner();
}
