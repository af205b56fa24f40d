/*
 * Receives either a typed result or the failure that prevented it.
 */
package com.soldabex.safe.sdk.internal;

public interface ResultCallbackV2<T> {
    /**
     * result callback
     * @param result  data
     */
    void onResult(T result);

    /**
     * error callback
     * @param error exception
     */
    void onError(Throwable error);
}
