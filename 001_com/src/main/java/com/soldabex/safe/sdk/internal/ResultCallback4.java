/*
 * Callback receiving either a typed success result or the failure Throwable.
 */
package com.soldabex.safe.sdk.internal;

public interface ResultCallback4<V> {

    void onSuccess(V result);

    void onFailure(Throwable throwable);
}
