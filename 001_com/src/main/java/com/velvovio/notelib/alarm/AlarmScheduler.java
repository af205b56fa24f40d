/*
 * Schedules and cancels one-shot RTC_WAKEUP broadcasts to AlarmReceiver, one per note id. The
 * pending intent uses (int) id as its request code, so each id has its own slot. Scheduling first
 * cancels any alarm for that id. Cancelling also broadcasts a cancel action, so rescheduling
 * dismisses that id's notification if it is showing.
 */
package com.velvovio.notelib.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

  public static void scheduleAlarm(Context context, long id, long time) {
    // Rebuilding the same component and request code matches the earlier PendingIntent, so a
    // previous alarm for this id is removed first.
    cancelAlarm(context, id);
    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    am.set(AlarmManager.RTC_WAKEUP, time, createAlarmPendingIntent(context, id));
  }

  public static void cancelAlarm(Context context, long id) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pi = createAlarmPendingIntent(context, id);
    if (pi != null) {
      am.cancel(pi);
      pi.cancel();
    }
    sendCancelBroadcast(context, id);
  }

  //send a cancel broadcast to notify the AlarmReceiver to cancel the notification.
  private static void sendCancelBroadcast(Context context, long id) {
    context.sendBroadcast(new Intent(context, AlarmReceiver.class)
            .setAction(AlarmReceiver.ACTION_CANCEL_NOTIFICATION)
            .putExtra(AlarmReceiver.EXTRA_ALARM_ID, id));
  }

  private static PendingIntent createAlarmPendingIntent(Context context, long id) {
    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
    alarmIntent.putExtra(AlarmReceiver.EXTRA_ALARM_ID, id);
    // FLAG_CANCEL_CURRENT replaces any existing PendingIntent for this id, so the id extra is
    // current.
    return PendingIntent.getBroadcast(context, (int) id, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
  }


}
