/*
 * Implements StatusBarCleaner by sending broadcasts from the SDK context to the notification
 * listener: release asks it to clear everything, and clean asks it to cancel one notification by
 * key. isRunning reports whether notification listener access is enabled, and refresh opens that
 * settings screen. start, stop and reset do nothing, and setEnabled returns its argument.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;

public final class NotifyListenerCommander implements StatusBarCleaner {
    @Override
    public final void start() {

    }

    @Override
    public final void stop() {

    }

    @Override
    public final void reset() {

    }

    @Override
    public final boolean setEnabled(boolean isService) {
        return isService;
    }

    @Override
    public final boolean isRunning() {
        return NotificationAccessHelper.getInstance().isNotificationListenerEnabled();
    }

    @Override
    public final void refresh() {
        NotificationAccessHelper.getInstance().openNotificationListenerSettings();
    }

    @Override
    public final void release() {
        Intent intent = new Intent("com.example.notify.COMMAND_NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "clearall");
        SdkEnvironment.getContext().sendBroadcast(intent);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public final void clean(StatusBarNotification sbn) {
        Intent intent = new Intent("com.example.notify.COMMAND_NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "cancel_one");
        // The key identifies one posted notification, so it travels as command_key alongside the
        // cancel_one command.
        String key = sbn.getKey();
        intent.putExtra("command_key", key);
        SdkEnvironment.getContext().sendBroadcast(intent);
    }
}
