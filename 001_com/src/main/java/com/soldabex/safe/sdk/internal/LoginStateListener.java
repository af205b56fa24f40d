package com.soldabex.safe.sdk.internal;

/**
 * Told when a login that was asked for goes through (start) or is given up (stop).
 */
public interface LoginStateListener {
    void start();

    void stop();
}
