/*
 * A process-wide singleton that implements CallRecordComponents for the call-record feature. It
 * returns the shared settings and repository singletons, a new AudioCallRecorder on each call, a
 * fixed status object and the name "call_record".
 */
package com.soldabex.safe.sdk.internal;

public final class CallRecordModule implements CallRecordComponents {
    private static final CallRecordModule INSTANCE = new CallRecordModule();

    private CallRecordModule() {
    }
    public static CallRecordModule getInstance() {
        return INSTANCE;
    }

    @Override
    public final SafeSettings getSettings() {
        return CallRecordSettingsImpl.getInstance();
    }

    @Override
    public final CallRecorder getRecorder() {
        // Each call builds a new recorder, so separate callers never share recorder state through
        // this method.
        return new AudioCallRecorder();
    }

    @Override
    public final CallRecordRepository getRepository() {
        return CallRecordRepository2.getInstance();
    }

    @Override
    public final StatusFlag getStatus() {
        // The status is constant (state 1, type 0), but each call returns a new anonymous object.
        return new StatusFlag() {

            @Override
            public final int getState() {
                return 1;
            }

            @Override
            public final int getType() {
                return 0;
            }
        };
    }

    @Override
    public final String getName() {
        return "call_record";
    }

}
