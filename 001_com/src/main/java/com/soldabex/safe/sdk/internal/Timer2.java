/*
 * Declares a timer that can be enabled, started, paused, resumed, stopped, reset and finished, and
 * that reports elapsed time, duration, total, title and count.
 */
package com.soldabex.safe.sdk.internal;

public interface Timer2 {

    void enable();

    void start();

    void stop();

    boolean isRunning();

    void pause();

    void resume();

    boolean isPaused();

    long getElapsed();

    long getDuration();

    String getTitle();

    int getCount();

    boolean isEnabled();

    long getTotal();

    void reset();

    void finish();

    void clearCount();
}
