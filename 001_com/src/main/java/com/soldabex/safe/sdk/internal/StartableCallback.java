/*
 * Extends ResultCallback4 with an onStart notification beside the success and failure callbacks.
 */
package com.soldabex.safe.sdk.internal;

public interface StartableCallback<V> extends ResultCallback4<V> {

    void onStart();
}
