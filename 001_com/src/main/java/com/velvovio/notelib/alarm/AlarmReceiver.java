/*
 * Receives both alarm and cancel broadcasts for one alarm id and keys its notification by the tag
 * "AlarmReceiver" plus that id. The cancel action removes that notification. Any other intent
 * posts a notification that opens NoteListActivity when tapped. Because notify and cancel use the
 * same tag and id, a cancel sent by AlarmScheduler clears exactly the notification an earlier
 * alarm posted.
 */
package com.velvovio.notelib.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velvovio.notelib.R;
import com.velvovio.notelib.activity.NoteListActivity;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_CANCEL_NOTIFICATION = "com.velvovio.notelib.alarm.action.CANCEL_NOTIFICATION";
    public static final String EXTRA_ALARM_ID = "com.velvovio.notelib.extra.EXTRA_ALARM_ID";
    private static final String TAG = "AlarmReceiver";

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra yields -1.
        long alarmId = intent.getLongExtra(EXTRA_ALARM_ID, -1);

        NotificationManager nManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (ACTION_CANCEL_NOTIFICATION.equals(intent.getAction())) {

            // The long id is narrowed to int for the notification id. Ids beyond int range wrap,
            // and notify below uses the same narrowed value, so the two still match.
            nManager.cancel(TAG, (int)alarmId);

        } else {

            Intent mainIntent = new Intent(context, NoteListActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every alarm notification shares one
            // PendingIntent that opens the note list.
            PendingIntent pIntent =
                    PendingIntent.getActivity(context, 0, mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder n =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_alarm)
                            .setContentTitle("记事本提醒")
                            .setContentText("您有一条记事本提醒，点击查看")
                            .setContentIntent(pIntent)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);

            nManager.notify(TAG, (int) alarmId, n.build());

        }
    }

}
