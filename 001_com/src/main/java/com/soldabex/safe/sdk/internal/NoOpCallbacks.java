/*
 * Every call returns the same shared LifecycleCallback instance, whose start and stop do nothing.
 */
package com.soldabex.safe.sdk.internal;

public final class NoOpCallbacks {
    private static final LifecycleCallback noOpCallback = new LifecycleCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }
    };

    public static LifecycleCallback getNoOpCallback() {
        return noOpCallback;
    }
}
