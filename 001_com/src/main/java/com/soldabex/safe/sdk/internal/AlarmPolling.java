/*
 * Schedules a repeating wakeup alarm per task key that starts PollingService, with the key set as
 * the intent's action. The map keeps each key's PendingIntent so that cancel and cancelAll can
 * hand AlarmManager the same object it was given. Scheduling a key again reuses the stored
 * PendingIntent, so the alarm is replaced with the new timing rather than duplicated.
 */
package com.soldabex.safe.sdk.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.soldabex.safe.common.polling.impl.alarm.PollingService;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AlarmPolling implements PollingStrategy {
  private static final long         MILLIS_PER_SECOND = 1000;
  private              Context      context;
  private              AlarmManager alarmManager;
  /**
   * Holds an entry for a key from its first schedule until cancel or cancelAll removes it.
   */
  private              Map<String, PendingIntent>       intents;

  public AlarmPolling(Context context) {
    this.context = context;
    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    intents = new ConcurrentHashMap<String, PendingIntent>();
  }


  @Override
  public final void schedule(@NonNull String taskKey, final PollingTask task) {
    PendingIntent pendingIntent;
    if (intents.get(taskKey) != null) {
      pendingIntent = intents.get(taskKey);
    } else {
      final Intent intent = new Intent(context, PollingService.class);
      intent.setAction(taskKey);
      // Every key uses request code 0, but the actions differ, so each key gets its own
      // PendingIntent rather than sharing one.
      pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      intents.put(taskKey, pendingIntent);
    }
    // The first firing is the elapsed-realtime clock plus the delay; for example, delaySeconds 5
    // and intervalSeconds 60 fire 5000 ms from now and then every 60000 ms.
    alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + task.delaySeconds * MILLIS_PER_SECOND,
            task.intervalSeconds * MILLIS_PER_SECOND,
            pendingIntent
    );
  }

  @Override
  public final void cancel(@NonNull String taskKey) {
    PendingIntent intent = intents.get(taskKey);
    if (intent != null) {
      alarmManager.cancel(intent);
      intents.remove(taskKey);
    }
  }

  @Override
  public final void cancelAll() {
    Set<Map.Entry<String, PendingIntent>> entrySet = intents.entrySet();
    for (Map.Entry<String, PendingIntent> entry : entrySet) {
      PendingIntent intent = entry.getValue();
      if (intent != null) {
        alarmManager.cancel(intent);
      }
    }
    // The map is cleared only after the loop, so every stored intent is cancelled before its entry
    // is dropped.
    intents.clear();
  }
}
