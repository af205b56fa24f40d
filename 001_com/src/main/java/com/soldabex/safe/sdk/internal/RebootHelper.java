/*
 * Ends or restarts the host process. exitOrRestart(false) stops all modules if the SDK is
 * initialized, finishes tracked activities and calls System.exit, while true finishes activities
 * and asks ActivityManager to restart the package. scheduleRestart stores the current time in
 * "Settings" preferences, sets an alarm to launch the given activity 300 ms later, and then exits.
 * If the previous stored restart was under 30 seconds ago, it exits without scheduling another.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * 重启帮助
 */

public final class RebootHelper {
    private static void exitOrRestart(boolean flag) {

        if (!flag) {
            SdkEnvironment sdkEnvironment = SdkEnvironment.instance;
            if (sdkEnvironment.initialized) {
                ModuleRegistry3.RegistryHolder.getInstance().stopAll();
                LoaderHolder.getLoader();
                sdkEnvironment.initialized = false;
            }


            ActivityStack.getInstance().finishAll();
            System.exit(0);
        } else {
            try {
                ActivityStack.getInstance().finishAll();
                ActivityManager manager = (ActivityManager) SdkEnvironment.getContext().getSystemService("activity");
                manager.restartPackage(SdkEnvironment.getContext().getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void scheduleRestart(Class<Activity> activity) {
        long lastRestartTime = getLastRebootTime();
        long now = System.currentTimeMillis();
        // Math.abs also counts a clock moved backwards as close. A restart 10,000 ms after the
        // last one exits, while one at 45,000 ms schedules a relaunch. The default of 0 lets the
        // first call proceed.
        if (Math.abs(now - lastRestartTime) < 30000) {
            System.exit(0);
        } else {
            setLastRebootTime(now);
            Intent intent = new Intent(SdkEnvironment.getContext(), activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT with request code 1 replaces any earlier pending restart intent
            // with the same request code.
            PendingIntent pendingIntent = PendingIntent.getActivity(SdkEnvironment.getContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) SdkEnvironment.getContext().getSystemService("alarm");
            // RTC fires on wall-clock time and does not wake a sleeping device.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, pendingIntent);
            exitOrRestart(false);
        }
    }

    private static long getLastRebootTime() {
        return SafePreferences.getInstance("Settings").getLong("settings_last_reboot", 0);
    }

    private static void setLastRebootTime(long time) {
        SafePreferences.getInstance("Settings").putLong("settings_last_reboot", time);
    }
}
