/*
 * Result callback: onResult with the value, or onError, which carries no detail.
 */
package com.soldabex.safe.sdk.internal;

public interface ResultCallback2<T> {
    void onResult(T result);

    void onError();
}
