package com.soldabex.safe.sdk.internal;

/**
 * The SMS module ("ZZX_SMS") as the filter screens see it: a registered module whose
 * asynchronous operations report back through {@link Callback}.
 */
public interface SmsFeature extends SdkModule {

    /**
     * Result of an SMS module operation: param carries the operation's value (a row id as Long
     * for inserts).
     */
    interface Callback {
        void onResult(int result, String errorMsg, Object param);

        void onCancel();
    }
}
