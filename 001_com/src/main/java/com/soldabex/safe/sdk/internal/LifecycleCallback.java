/*
 * Two argument-free lifecycle hooks, start and stop, with no results.
 */
package com.soldabex.safe.sdk.internal;

public interface LifecycleCallback {
    void onStart();

    void onStop();
}
