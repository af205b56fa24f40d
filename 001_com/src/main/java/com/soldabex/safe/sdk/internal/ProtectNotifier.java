/*
 * Posts and keeps an ongoing status notification showing counts of filtered SMS and calls with
 * read state 0, plus one icon per notification-box entry. It also implements the generic
 * NotificationManagerApi helpers, which delegate to NotificationHelper or build plain
 * notifications. startNotificationTask counts records and loads box entries on a background task.
 * showNotification then builds a custom RemoteViews layout with three click targets and posts it
 * under NOTIFY_ID, replacing any earlier one. NotificationConfig's notification flag gates
 * posting: dismiss clears it and cancels, and sendCounts does nothing while it is off. A failed
 * load still posts, with zeros and no icons.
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
import com.soldabex.safe.modules.notification.model.NfBoxEntity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.util.ArrayList;
import java.util.List;

public final class ProtectNotifier implements NotificationManagerApi {
    /**
     * Posts through NotificationHelper with a null tag; registerCallback passes its own tag
     * instead.
     */
    @Override
    public final void registerDefaultCallback(int i, NotificationArgs notificationArgs) {
        NotificationHelper.showNotification(null, i, notificationArgs);
    }

    @Override
    public final void registerCallback(String str, int i, NotificationArgs notificationArgs) {
        NotificationHelper.showNotification(str, i, notificationArgs);
    }

    @Override
    public final void notifyChannel(String str, int i, Notification notification) {
        NotificationHelper.postNotification(str, i, notification);
    }

    /**
     * Plain notification from icon, title, text and click intent; it sets the same defaults as the
     * sound-on branch of buildNotificationWithSound.
     */
    @Override
    public final Notification buildNotification(int i, String str, CharSequence charSequence,
                                                PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                SdkEnvironment.getContext()
        );
        builder.setSmallIcon(i);
        builder.setContentTitle(str);
        builder.setContentText(charSequence);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(1);
        return builder.build();
    }

    /**
     * With z false, sound and vibration are cleared; with z true, the result matches
     * buildNotification.
     */
    @Override
    public final Notification buildNotificationWithSound(int i, String str, CharSequence charSequence,
                                                         PendingIntent pendingIntent, boolean z) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                SdkEnvironment.getContext()
        );
        builder.setSmallIcon(i);
        builder.setContentTitle(str);
        builder.setContentText(charSequence);
        builder.setContentIntent(pendingIntent);
        if (!z) {
            builder.setSound(null);
            builder.setVibrate(null);
        } else {
            builder.setDefaults(1);
        }
        return builder.build();
    }

    /**
     * Broadcast only; nothing is cancelled here, and receivers get the id under the extra key
     * "id".
     */
    @Override
    public final void sendCancelBroadcast(int i) {
        Intent intent = new Intent("notification_cancel");
        intent.putExtra("id", i);
        SdkEnvironment.getContext().sendBroadcast(intent);
    }

    @Override
    public final void cancelNotification(String str, int i) {
        NotificationHelper.cancelNotification(str, i);
    }

    /**
     * Counting and the table query run in the loader's execute on the default TaskExecutor; the
     * result reaches showNotification through the callback.
     */
    @Override
    public final void startNotificationTask() {
        AsyncLoader<Object[]> loader = new AsyncLoader<Object[]>() {
            /**
             * 异步执行
             *
             * @return 返回值
             */
            @Override
            protected Object[] execute() {
                int smsCount = countSms();
                int callCount = countCalls();
                // The array layout is fixed: index 0 holds the call count, 1 the SMS count, and 2
                // the box entries from findAllOrdered. onSuccess reads the same indices, so both
                // must change together.
                return new Object[]{callCount, smsCount, NfBoxDao.getInstance().findAllOrdered
                        (" asc")};
            }
        };
        loader.setCallback(new LoadCallback<Object[]>() {

            /**
             * 加载成功后的回调接口
             *
             * @param result 加载的数据
             */
            @Override
            public void onSuccess(Object[] result) {
                // Unboxes in the order execute packed them; for example {2, 5, list} means two
                // calls and five messages.
                int callCount = (int) result[0];
                int smsCount = (int) result[1];
                @SuppressWarnings(
                        "unchecked") List<NfBoxEntity> notifyBoxEntities = (List<NfBoxEntity>) result[2];
                showNotification(callCount, smsCount, notifyBoxEntities);
            }

            /**
             * 加载异常的回调函数
             *
             * @param e 异常
             */
            @Override
            public void onFailure(Throwable e) {
                // A failed load still posts the notification, showing 0 and 0 with no box icons.
                showNotification(0, 0, new ArrayList<NfBoxEntity>());
            }
        });
        TaskExecutor.getDefault().execute(loader);
    }

    /**
     * Clears the flag that showNotification and sendCounts check, then cancels the notification by
     * its fixed id.
     */
    @Override
    public final void dismiss() {
        NotificationConfig.setNotificationInfo(false);
        NotificationManagerCompat.from(SdkEnvironment.getContext()).cancel(NOTIFY_ID);
    }

    @Override
    public final void publishCounts() {
        sendCounts();
    }

    private void runNotificationTask() {
        AsyncLoader<Object[]> loader = new AsyncLoader<Object[]>() {
            /**
             * 异步执行
             *
             * @return 返回值
             */
            @Override
            protected Object[] execute() {
                int smsCount = countSms();
                int callCount = countCalls();
                return new Object[]{callCount, smsCount, NfBoxDao.getInstance()
                        .findAllOrdered(" asc")};
            }
        };
        loader.setCallback(new LoadCallback<Object[]>() {

            /**
             * 加载成功后的回调接口
             *
             * @param result 加载的数据
             */
            @Override
            public void onSuccess(Object[] result) {
                int callCount = (int) result[0];
                int smsCount = (int) result[1];
                @SuppressWarnings(
                        "unchecked") List<NfBoxEntity> notifyBoxEntities = (List<NfBoxEntity>) result[2];
                showNotification(callCount, smsCount, notifyBoxEntities);
            }

            /**
             * 加载异常的回调函数
             *
             * @param e 异常
             */
            @Override
            public void onFailure(Throwable e) {
                showNotification(0, 0, new ArrayList<NfBoxEntity>());
            }
        });
        TaskExecutor.getDefault().execute(loader);
    }

    /**
     * Does nothing unless the notification flag is set. Example: 5 SMS, 2 calls and 3 box entries
     * give sms_count "5", call_count "2" and three icons. When the key check passes, the warning
     * text reads "3条骚扰通知", and tapping the body opens the notification box. An empty box sends the
     * tap to the home launcher intent instead.
     */
    private void showNotification(int callCount, int smsCount, List<NfBoxEntity> notifyBoxEntities) {
        if (NotificationConfig.getNotificationInfo()) {
            SkinProxy skin = ThemeManager.getDefaultSkin();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    SdkEnvironment.getContext()
            );
            builder.setSmallIcon(skin.getResourceId(SkinProxy.R2.drawable, "common_ic_logo"));
            builder.setContentTitle(skin.getStringByName("app_name"));
            RemoteViews content = new RemoteViews(
                    SdkEnvironment.getContext().getPackageName(), skin.getLayoutResId("common_notification_layout")
            );
            content.setTextViewText(skin.getResId("hint"), skin.getStringByName("notification_title"));
            content.setTextViewText(skin.getResId("sms_count"), String.valueOf(smsCount));
            content.setTextViewText(skin.getResId("call_count"), String.valueOf(callCount));
            content.setTextColor(skin.getResId("sms_count"), skin.getColorValue("black_red"));
            content.setTextColor(skin.getResId("call_count"), skin.getColorValue("black_red"));
            // The warning text is set only when the key provider matches; otherwise the view keeps
            // the text from the layout.
            if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
                content.setTextViewText(skin.getResId("notify_warn_text"), notifyBoxEntities.size() + "条骚扰通知");
            }
            Intent intent;
            // Any box entry makes the body open NotifyBoxFragment single-top; with none it opens
            // the home intent with the LAUNCHER category, single-top and clear-top.
            if (notifyBoxEntities.size() > 0) {
                intent = LaunchFactory.create(NotifyBoxFragment.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                Intent homeIntent = HomeLocator.getHomeModule().getHomeIntent();
                homeIntent.addCategory("android.intent.category.LAUNCHER");
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent = homeIntent;
            }

            // Request codes 0, 1 and 2 keep the body, SMS and call PendingIntents apart. With
            // FLAG_UPDATE_CURRENT, a shared code and filter-equal intents would collapse into one
            // PendingIntent carrying the newest extras.
            PendingIntent contentPendingIntent = PendingIntent.getActivity(SdkEnvironment.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(skin.getResId("layout_content"), contentPendingIntent);
            fillBoxIcons(content, notifyBoxEntities);

            TcProtectService module = ServiceRegistry.find("TcProtect");
            Intent smsIntent = module.getFunctionIntent("tp_sms_sifter", Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces whatever flags getFunctionIntent set, NEW_TASK included, leaving
            // only single-top and clear-top; the call intent below is handled the same way.
            smsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent smsPendingIntent = PendingIntent.getActivity(SdkEnvironment.getContext(), 1, smsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(skin.getResId("sms_layout"), smsPendingIntent);

            Intent callIntent = module.getFunctionIntent("tp_call_filter", Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent callPendingIntent = PendingIntent.getActivity(SdkEnvironment.getContext(), 2, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(skin.getResId("call_layout"), callPendingIntent);

            builder.setCustomContentView(content);
            // Ongoing, so the user cannot swipe it away; it is removed by cancelling its id, as
            // dismiss does.
            builder.setOngoing(true);
            builder.setContentIntent(contentPendingIntent);
            // The fixed id makes each post replace the previous notification rather than add
            // another.
            NotificationManagerCompat.from(SdkEnvironment.getContext()).notify(NOTIFY_ID, builder.build());
        }
    }

    /**
     * Clears the container first, so repeated posts do not stack icons from earlier runs. It then
     * adds one image per entry, in list order, using the bitmap ImageLoader2 returns for the
     * entry's package name. An empty list leaves the container empty.
     */
    private static void fillBoxIcons(RemoteViews content, List<NfBoxEntity> data) {
        SkinProxy skin = ThemeManager.getDefaultSkin();
        content.removeAllViews(skin.getResId("notify_box_layout"));
        for (int i = 0; i < data.size(); i++) {
            NfBoxEntity entity = data.get(i);
            RemoteViews imageView = new RemoteViews(SdkEnvironment.getContext().getPackageName(),
                    skin.getLayoutResId("common_image_view"));
            imageView.setImageViewBitmap(skin.getResId("common_image_view"),
                    ImageLoader2.get(ImageLoader2.forResource(entity.packageName)));
            content.addView(skin.getResId("notify_box_layout"), imageView);
        }
    }

    /**
     * Counts SMS records with read state 0; a null list counts as zero.
     */
    private static int countSms() {
        List<SiftedSmsEntity> smsEntities =
                ServiceRegistry.<TcProtectService>find("TcProtect").getSmsRecords().getByReadState(0);
        int smsCount = 0;
        if (null != smsEntities) {
            smsCount = smsEntities.size();
        }
        return smsCount;
    }

    /**
     * Same rule as countSms, applied to call records.
     */
    private static int countCalls() {
        List<FilteredCallEntity> callEntities =
                ServiceRegistry.<TcProtectService>find("TcProtect").getCallRecords().getByReadState(0);
        int callCount = 0;
        if (null != callEntities) {
            callCount = callEntities.size();
        }
        return callCount;
    }

    /**
     * Fixed id shared by showNotification, dismiss and cancelProtectNotify, so all three address
     * the same notification.
     */
    private static final int NOTIFY_ID = 1001;

    private static final String CHANNEL_NAME = "通信卫士";

    private static void cancelProtectNotify() {
        NotificationConfig.setNotificationInfo(false);
        NotificationHelper.cancelNotification(CHANNEL_NAME, NOTIFY_ID);
    }

    /**
     * Reads the filtered sms and call counts and refreshes the notification service.
     */
    private static void sendCounts() {
        // Skips everything, the record queries included, while the notification flag is off.
        if (NotificationConfig.getNotificationInfo()) {
            TcProtectService module = ServiceRegistry.find("TcProtect");
            List<SiftedSmsEntity> smsEntities =
                    module.getSmsRecords().getByReadState(0);
            List<FilteredCallEntity> callEntities =
                    module.getCallRecords().getByReadState(0);
            int callCount = 0;
            if (null != callEntities) {
                callCount = callEntities.size();
            }
            int smsCount = 0;
            if (null != smsEntities) {
                smsCount = smsEntities.size();
            }

            // The notifier started is whichever one the service holds, not necessarily this
            // instance; with no service, nothing is refreshed.
            NotificationService notificationService = NotificationProvider.getNotificationService();
            Intent changeMenuIntent = new Intent();
            changeMenuIntent.putExtra("sms_count", smsCount);
            changeMenuIntent.putExtra("call_count", callCount);
            if (null != notificationService) {
                notificationService.getNotifier().startNotificationTask();
            }
        }
    }
}
