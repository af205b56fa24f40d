package com.soldabex.safe.sdk.internal;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldabex.safe.ui.activity.LaunchFactory;

import java.util.List;

/**
 * The record clean reminder: run on each home page start, it tells the user (notification
 * "record_clean_helper" 150) when recordings are kept and the last clean check is over a month old;
 * the notification opens the record list with its clean dialog (extra_key_is_show_clean_dialog),
 * which resets the check time.
 */
public final class RecordCleanHelper {
    static final String NOTIFY_TAG = "record_clean_helper";
    static final int NOTIFY_ID = 150;
    /** How long after the last clean check the reminder comes: 30 days. */
    static final long CHECK_INTERVAL = 30L * 24 * 60 * 60 * 1000;

    private static final RecordCleanHelper INSTANCE = new RecordCleanHelper();

    private RecordCleanHelper() {
    }

    public static RecordCleanHelper getInstance() {
        return INSTANCE;
    }

    public void task() {
        TaskExecutor.execute(new AsyncLoader<Object>() {
            @Override
            protected Object execute() {
                check();
                return null;
            }
        });
    }

    void check() {
        CallRecordSettingsImpl settings = CallRecordSettingsImpl.getInstance();
        long last = settings.getLastCleanCheckTime();
        if (!settings.isServiceEnabled() || last == 0L
                || System.currentTimeMillis() - last < CHECK_INTERVAL) {
            return;
        }
        List<?> records = CallRecordRepository2.getInstance().getRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        Context context = SdkEnvironment.getContext();
        Bundle extra = new Bundle();
        extra.putBoolean("extra_key_is_show_clean_dialog", true);
        Intent intent = LaunchFactory.create(CallRecordDetailFragment.class, extra, LaunchFactory.Type.NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = ThemeManager.getSkin().getString("cr_record_detail_title");
        String text = ThemeManager.getSkin().getFormattedString("cr_delete_out_date", settings.getSaveModeValue());
        Notification notification = NotificationHelper2.createNotification(NOTIFY_ID, title, text, pending);
        NotificationHelper2.notify(NOTIFY_TAG, NOTIFY_ID, notification);
    }
}
