package com.soldabex.safe.sdk.internal;

/**
 * Accessor set exposed to other modules through the module service lookup.
 */
public interface OptimizeComponents extends ModuleService {
    SafeSettings getSettings();

    CallRecorder getRecorder();

    CallRecordRepository getRepository();
}
