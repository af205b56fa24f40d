/*
 * Start, stop and pause controls for a scan, each paired with a state query.
 */
package com.soldabex.safe.sdk.internal;

public interface ScanStateControl {
    void start();
    boolean isStarted();

    void stop();
    boolean isStopped();

    void pause();
    boolean isPaused();
}
