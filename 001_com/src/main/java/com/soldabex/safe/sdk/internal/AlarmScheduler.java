/*
 * Schedules alarms through the system AlarmManager and records each PendingIntent under a module
 * name, so that a whole module's alarms can be cancelled together later. A null module is filed
 * under DEFAULT_MODULE. The scheduler is a lazily created process-wide singleton whose
 * AlarmManager comes from the first context passed in.
 */
package com.soldabex.safe.sdk.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class AlarmScheduler {

    private static AlarmScheduler instance;
    private AlarmManager alarmManager;
    /**
     * Maps a module name to the PendingIntents scheduled under it; PendingIntent equality compares
     * the underlying operation, so scheduling an equivalent intent again adds no second entry.
     */
    private HashMap<String, Set<PendingIntent>> pendingIntents;
    private final String DEFAULT_MODULE = "default_alarm_module";

    private AlarmScheduler(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        pendingIntents = new HashMap<>();
    }

    /**
     * The context is needed only on the first call; once the instance exists it is ignored and may
     * be null.
     */
    public static AlarmScheduler getInstance(Context context) {
        if (null == instance) {
            if (context == null) {
                throw new IllegalArgumentException("The argument context can't be null!!!");
            }
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    private void scheduleExact(int type, long triggerAtMillis, PendingIntent pendingIntent, String module) {
        if (null == module) {
            module = DEFAULT_MODULE;
        }
        Set<PendingIntent> intentSet = pendingIntents.get(module);
        if (null == intentSet) {
            intentSet = new HashSet<>();
            pendingIntents.put(module, intentSet);
        }
        // Recorded before scheduling, so cancelModule can find the intent even if the alarm has
        // already fired.
        intentSet.add(pendingIntent);

        // setExact exists only from KitKat on; older versions fall back to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(type, triggerAtMillis, pendingIntent);
        }
    }

    public final void scheduleRepeating(int type, long triggerAtMillis, long interval,
                                        PendingIntent pendingIntent, String module) {
        if (null == module) {
            module = DEFAULT_MODULE;
        }
        Set<PendingIntent> intentSet = pendingIntents.get(module);
        if (null == intentSet) {
            intentSet = new HashSet<>();
            pendingIntents.put(module, intentSet);
        }
        intentSet.add(pendingIntent);

        // interval is in milliseconds, and triggerAtMillis is read according to type, for example
        // wall-clock time for the RTC types.
        alarmManager.setRepeating(type, triggerAtMillis, interval, pendingIntent);
    }

    private void scheduleExactDefault(int type, long triggerAtMillis, PendingIntent pendingIntent) {
        Set<PendingIntent> intentSet = pendingIntents.get(DEFAULT_MODULE);
        if (null == intentSet) {
            intentSet = new HashSet<>();
            pendingIntents.put(DEFAULT_MODULE, intentSet);
        }
        intentSet.add(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(type, triggerAtMillis, pendingIntent);
        }
    }

    private void scheduleRepeatingDefault(int type, long triggerAtMillis, long interval,
                                          PendingIntent pendingIntent) {
        scheduleRepeating(type, triggerAtMillis, interval, pendingIntent, DEFAULT_MODULE);
    }

    /**
     * Cancels every alarm recorded for the module and empties its set, but keeps the key; an
     * unknown module does nothing.
     */
    public final void cancelModule(String module) {
        if (module == null) {
            throw new IllegalArgumentException("The argument module can not be null!");
        }
        Set<PendingIntent> intentSet = pendingIntents.get(module);
        if (intentSet != null) {
            Iterator<PendingIntent> iterator = intentSet.iterator();
            while (iterator.hasNext()) {
                PendingIntent intent = iterator.next();
                alarmManager.cancel(intent);
                iterator.remove();
            }
        }
    }

    private void cancelAll() {
        Set<String> modules = pendingIntents.keySet();
        // Looping over the live key set does not fail, because cancelModule only removes set
        // elements and never map keys.
        for (String module : modules) {
            cancelModule(module);
        }
    }
}
