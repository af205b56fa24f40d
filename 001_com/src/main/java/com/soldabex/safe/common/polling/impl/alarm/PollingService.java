package com.soldabex.safe.common.polling.impl.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soldabex.safe.sdk.internal.PollingManager;
import com.soldabex.safe.sdk.internal.PollingTask;

/**
 * Started by the alarm of an {@link com.soldabex.safe.sdk.internal.AlarmPolling} schedule: the
 * intent's action is the task key, and the task registered under that key runs off the main
 * thread. A key with no task (unregistered since) is skipped.
 */
public class PollingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PollingManager manager = PollingManager.getInstance();
        if (intent != null && intent.getAction() != null && manager != null) {
            PollingTask task = manager.getTask(intent.getAction());
            if (task != null) {
                new Thread(task.getRunnable("alarm"), "polling-" + intent.getAction()).start();
            }
        }
        return START_NOT_STICKY;
    }
}
