/*
 * Declares start, stop, reset and status reporting for a lifecycle, plus a listener for foreground
 * and background changes.
 */
package com.soldabex.safe.sdk.internal;

public interface HeartLifecycle {

    public static interface LifecycleListener {
        /**
         * 转入前台
         */
        void onShown();

        /**
         * 转入后台
         */
        void onHidden();
    }

    public void start();

    public void stop();

    public String getStatus();

    public void reset();
}
