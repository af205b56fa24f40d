/*
 * Static shortcuts onto the NotificationManagerApi that the "notification" service supplies. Each
 * call looks that service up in ServiceRegistry again, so no notifier is kept between calls. None
 * of them works until that service is registered, because getNotificationManager throws a
 * RuntimeException when the lookup gives null.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Notification;
import android.app.PendingIntent;

public final class NotificationHelper2 {

    private static void notify(int id, NotificationManagerApi.NotificationArgs args) {
        // The id-only form goes to registerDefaultCallback, while the tagged overload below goes
        // to registerCallback.
        getNotificationManager().registerDefaultCallback(id, args);
    }

    private static void notify(String tag, int id, NotificationManagerApi.NotificationArgs args) {
        getNotificationManager().registerCallback(tag, id, args);
    }

    public static Notification createNotification(int id, String title, CharSequence contentText, PendingIntent contentIntent) {
        return getNotificationManager().buildNotification(id, title, contentText, contentIntent);
    }

    private static Notification createNotification(int id, String title, CharSequence contentText, PendingIntent contentIntent, boolean autoCancel) {
        return getNotificationManager().buildNotificationWithSound(id, title, contentText, contentIntent, autoCancel);
    }

    public static void notify(String tag, int id, Notification notification) {
        getNotificationManager().notifyChannel(tag, id, notification);
    }

    public static void notify(int id, Notification notification) {
        // A null tag goes to the tag-taking overload, and the Notification argument type picks the
        // public notify over the private NotificationArgs one.
        notify(null, id, notification);
    }

    public static void cancel(String tag, int id) {
        getNotificationManager().cancelNotification(tag, id);
    }

    /**
     * Cancels by id through sendCancelBroadcast, unlike the tagged cancel, which uses
     * cancelNotification.
     */
    private static void cancel(int id) {
        getNotificationManager().sendCancelBroadcast(id);
    }

    public static NotificationManagerApi getNotificationManager() {
        NotificationService notificationService = (NotificationService) ServiceRegistry.find("notification");

        if (notificationService == null) {
            throw new RuntimeException("notification must be load first!");
        }
        return notificationService.getNotifier();
    }

}
