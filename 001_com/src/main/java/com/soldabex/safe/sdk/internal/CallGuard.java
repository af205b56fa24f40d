package com.soldabex.safe.sdk.internal;

/**
 * Blocking check with an async result callback.
 */
public interface CallGuard {

    boolean isEnabled();

    boolean isNumberBlocked(String number);

    void addListener(Listener l);

    interface Listener {

        void onSuccess();

        void onFailure();

    }

}
