package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;

/**
 * Drives the notification listener service through broadcasts, so nothing here holds a reference
 * to the service itself.
 */
public final class NotifyListenerCommander implements StatusBarCleaner {
    @Override
    public final void onConnectedStub() {

    }

    @Override
    public final void onDisconnectedStub() {

    }

    @Override
    public final void onRemovedStub() {

    }

    /**
     * Returns its argument unchanged.
     */
    @Override
    public final boolean identity(boolean isService) {
        return isService;
    }

    @Override
    public final boolean isConnected() {
        return NotificationAccessHelper.getInstance().isNotificationListenerEnabled();
    }

    @Override
    public final void reconnect() {
        NotificationAccessHelper.getInstance().openNotificationListenerSettings();
    }

    /**
     * The service picks the operation from the "command" extra, so this string must match what the
     * receiver expects.
     */
    @Override
    public final void clearAll() {
        Intent intent = new Intent("com.example.notify.COMMAND_NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "clearall");
        SdkEnvironment.getContext().sendBroadcast(intent);

    }

    /**
     * StatusBarNotification.getKey needs API 19 or higher, which is why the method carries the
     * KITKAT annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public final void cancelOne(StatusBarNotification sbn) {
        Intent intent = new Intent("com.example.notify.COMMAND_NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "cancel_one");
        // The key names exactly one posted notification; a null sbn throws here, before anything
        // is sent.
        String key = sbn.getKey();
        intent.putExtra("command_key", key);
        SdkEnvironment.getContext().sendBroadcast(intent);
    }
}
