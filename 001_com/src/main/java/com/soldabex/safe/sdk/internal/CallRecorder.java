package com.soldabex.safe.sdk.internal;

/**
 * Call recording switch and per-number check, with listeners told when a recording ends or fails.
 */
public interface CallRecorder {

    boolean isEnabled();

    boolean shouldRecord(String number);

    void addListener(Listener l);

    interface Listener {

        void onSuccess();

        void onFailure();

    }

}
