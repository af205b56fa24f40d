/*
 * Delivers either a typed result on success or a Throwable on error.
 */
package com.soldabex.safe.sdk.internal;

public interface ResultCallback<T> {
    void onSuccess(T entities);
    void onError(Throwable error);
}
