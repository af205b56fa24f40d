/*
 * Notification operations behind NotificationService: registering content callbacks by id or tag,
 * building notifications, posting and cancelling them, and publishing counts.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Notification;
import android.app.PendingIntent;
import android.widget.RemoteViews;

public interface NotificationManagerApi {

    /**
     * Content for a registered notification: title, icon, custom view, time and tap intent, with
     * an onClick hook.
     */
    interface NotificationArgs {
        String getTitle();

        int getIconRes();

        RemoteViews getContentView();

        long getWhen();

        PendingIntent getContentIntent();

        void onClick();
    }

    void registerDefaultCallback(int id, NotificationArgs args);


    void registerCallback(String tag, int id, NotificationArgs args);

    Notification buildNotification(int id, String title, CharSequence contentText, PendingIntent contentIntent);

    /**
     * Differs from buildNotification by also taking autoCancel.
     */
    Notification buildNotificationWithSound(int id, String title, CharSequence contentText, PendingIntent contentIntent, boolean autoCancel);

    void startNotificationTask();

    void notifyChannel(String tag, int id, Notification notification);

    void cancelNotification(String tag, int id);

    void sendCancelBroadcast(int id);

    void dismiss();

    void publishCounts();
}
