/*
 * Builds, posts and cancels status-bar notifications through NotificationCompat, using the
 * SdkEnvironment context. showNotification assembles one from NotificationArgs and sets only the
 * parts that are present. The build methods return a Notification for postNotification to post
 * under a tag and id. Cancelling leaves the manager alone and broadcasts a "notification_cancel"
 * intent instead. sendInterceptCounts reads SMS and call records with read state 0 from the
 * TcProtect service and, if a notification service exists, starts its notifier task.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;

import java.util.List;

final class NotificationHelper {

    private static RemoteViews remoteViews;

    /**
     * This passes a null tag, so the notification is keyed by id alone and a later post with the
     * same id replaces it.
     */
    public static void showNotification(int id, NotificationManagerApi.NotificationArgs notificationArgs) {
        showNotification(null, id, notificationArgs);
    }

    public static void showNotification(String tag, int id, NotificationManagerApi.NotificationArgs notificationArgs) {
        // Null args post nothing.
        if (null != notificationArgs) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(SdkEnvironment.getContext());
            builder.setWhen(notificationArgs.getWhen());
            //设置状态栏小图标
            int iconId = notificationArgs.getIconRes();
            // An icon id of -1 means no icon was given, so setSmallIcon is skipped.
            if (iconId != -1) {
                builder.setSmallIcon(iconId);
            }

            // The title is used only as ticker text, never as the content title.
            String tickerText = notificationArgs.getTitle();
            if (tickerText != null) {
                builder.setTicker(tickerText); //设置在通知在状态栏显示的文字
            }

            //设置显示的view
            RemoteViews remoteViews = notificationArgs.getContentView();
            // A supplied custom view replaces the standard content layout.
            if (remoteViews != null) {
                builder.setContent(remoteViews);
            }

            PendingIntent pendingIntent = notificationArgs.getContentIntent();
            if (pendingIntent != null) {
                //设置点击通知时的 PendingIntent
                builder.setContentIntent(pendingIntent);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SdkEnvironment.getContext());
            // Posting again with the same tag and id updates the existing notification instead of
            // adding a second one.
            notificationManager.notify(tag, id, builder.build());
        }
    }

    /**
     * This always sets the default sound, and it returns the notification without posting it.
     */
    public static Notification buildNotification(int iconRes, String title, CharSequence text, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(SdkEnvironment.getContext());
        builder.setSmallIcon(iconRes);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        return builder.build();
    }

    /**
     * With playSound false, sound and vibration are cleared explicitly; with true, only the
     * default sound is enabled, not default vibration.
     */
    public static Notification buildNotificationWithSound(int iconRes, String title, CharSequence text, PendingIntent pendingIntent, boolean playSound) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(SdkEnvironment.getContext());
        builder.setSmallIcon(iconRes);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        if (!playSound) {
            builder.setSound(null);
            builder.setVibrate(null);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        return builder.build();
    }

    public static void postNotification(String tag, int id, Notification notification) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SdkEnvironment.getContext());
        notificationManager.notify(tag, id, notification);
    }

    private static void postNotification(int id, Notification notification) {
        postNotification(null, id, notification);
    }

    /**
     * Cancels by broadcast: the id and tag travel as extras on "notification_cancel", and the
     * actual cancel is left to whatever receives that action.
     */
    public static void cancelNotification(String tag, int id) {
        Intent intent = new Intent("notification_cancel");
        intent.putExtra("id", id);
        intent.putExtra("tag", tag);
        SdkEnvironment.getContext().sendBroadcast(intent);
    }

    /**
     * No tag extra is added, so a reader of "tag" gets null, which matches a notification posted
     * with a null tag.
     */
    public static void cancelNotification(int id) {
        Intent intent = new Intent("notification_cancel");
        intent.putExtra("id", id);
        SdkEnvironment.getContext().sendBroadcast(intent);
    }

    public static void sendInterceptCounts() {
        // Nothing happens when the notification_info setting is off; it is on by default.
        if (NotificationConfig.getNotificationInfo()) {
            // The service is looked up under the name "TcProtect" and cast.
            TcProtectService tcProtectService = (TcProtectService) ServiceRegistry.find("TcProtect");

            List<SiftedSmsEntity> sms = tcProtectService.getSmsRecords().getByReadState(0);
            List<FilteredCallEntity> calls = tcProtectService.getCallRecords().getByReadState(0);

            // A null record list counts as zero.
            int pendingCallCount = calls != null ? calls.size() : 0;
            int pendingSmsCount = sms != null ? sms.size() : 0;

            NotificationService service = NotificationProvider.getNotificationService();
            Intent intent = new Intent();
            intent.putExtra("sms_count", pendingSmsCount);
            intent.putExtra("call_count", pendingCallCount);
            // Without a notification service, no task is started.
            if( service != null ) {
                service.getNotifier().startNotificationTask();
            }
        }
    }

    private static void noop() {
    }

    /**
     * This runs the same steps as sendInterceptCounts but skips the notification_info check.
     */
    private static void sendCountsDirect() {
        final TcProtectService tcProtectService = (TcProtectService) ServiceRegistry.find("TcProtect");

        List<SiftedSmsEntity> sms = tcProtectService.getSmsRecords().getByReadState(0);
        List<FilteredCallEntity> calls = tcProtectService.getCallRecords().getByReadState(0);

        int pendingCallCount = calls != null ? calls.size() : 0;
        int pendingSmsCount = sms != null ? sms.size() : 0;

        NotificationService service = NotificationProvider.getNotificationService();
        Intent intent = new Intent();
        intent.putExtra("sms_count", pendingSmsCount);
        intent.putExtra("call_count", pendingCallCount);
        if( service != null ) {
            service.getNotifier().startNotificationTask();
        }
    }

}
