/*
 * A no-argument callback that CallbackDispatcher runs on each dispatch.
 */
package com.soldabex.safe.sdk.internal;

public interface Callback2 {
    void invoke();
}
