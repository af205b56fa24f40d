/*
 * Exposes the call-record settings, recorder and repository as one module service.
 */
package com.soldabex.safe.sdk.internal;

public interface CallRecordComponents extends ModuleService {
    SafeSettings getSettings();

    CallRecorder getRecorder();

    CallRecordRepository getRepository();
}
