/*
 * Starts the notifier task of the service registered as "notification" whenever a
 * "notification_start" broadcast arrives; a null intent or a missing service means nothing is
 * done.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

final class NotificationStartReceiver extends ActionReceiver {
    private String[] actions = new String[]{"notification_start"};

    @Override
    public final String[] getActions() {
        return actions;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NotificationService notificationService;
        if (intent != null) {
            notificationService = (NotificationService) ServiceRegistry.find("notification");
            if( notificationService != null ) {
                notificationService.getNotifier().startNotificationTask();
            }
        }
    }
}
