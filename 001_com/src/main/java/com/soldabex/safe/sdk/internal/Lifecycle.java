/*
 * Starts and stops a component, with a nested callback for those two events.
 */
package com.soldabex.safe.sdk.internal;

public interface Lifecycle {

    void start();

    void stop();

    interface Callback {

        void onStart();

        void onStop();
    }
}
