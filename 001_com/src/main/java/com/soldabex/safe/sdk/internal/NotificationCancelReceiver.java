/*
 * Removes a posted notification on receiving the notification_cancel action, using the tag and id
 * extras from the intent.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

final class NotificationCancelReceiver extends ActionReceiver {
    private String[] actions = {"notification_cancel"};

    @Override
    public final String[] getActions() {
        return actions;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String tag = null;
        if (intent != null && "notification_cancel".equals(intent.getAction())) {
            tag = intent.getStringExtra("tag");
            int i = intent.getIntExtra("id", -1);
            NotificationManagerCompat from = NotificationManagerCompat.from(context);
            // Cancels both with the given tag and with no tag, so a notification posted either way
            // under this id is removed. A missing id extra gives -1.
            from.cancel(tag, i);
            from.cancel(i);
        }
    }
}
