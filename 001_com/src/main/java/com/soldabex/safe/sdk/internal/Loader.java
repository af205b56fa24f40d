package com.soldabex.safe.sdk.internal;

import android.app.Application;

/**
 * Sets the SDK up (initSdk, as GuardManager.setup calls it) and runs the steps of its start:
 * dispatchEvent (native libraries), activate (push), prepare (modules).
 */
public interface Loader {

    void initSdk(Application application);

    void dispatchEvent(int eventType);

    void activate();

    void prepare();
}
