package com.soldabex.safe.sdk.internal;

/**
 * Two startClean overloads take different callback families; each returns a handle to poll or
 * cancel.
 */
public interface OptimizeService extends ModuleService {

    CleanHandle startClean(CleanCallback callback);

    CleanHandle startClean(CleanTaskCallback callback);

    MemoryMonitor getCleaner();
}
