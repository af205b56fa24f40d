/*
 * Controls the cleaning of status bar notifications: start, stop, reset, refresh and release,
 * cleaning one notification, toggling and querying the running state, with a finish callback.
 */
package com.soldabex.safe.sdk.internal;

import android.service.notification.StatusBarNotification;

public interface StatusBarCleaner {

    void start();

    void stop();

    void reset();

    void refresh();

    void release();

    void clean(StatusBarNotification sbn);

    boolean setEnabled(boolean isEnabled);

    boolean isRunning();

    interface StatusBarCallback {
        void onFinish();
    }
}
