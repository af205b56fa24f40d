package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

/**
 * A job run again and again: first after delaySeconds, then every intervalSeconds. Every polling
 * strategy (job, alarm, thread) fires it; a firing that comes before intervalSeconds have passed
 * since the last run is dropped, so the job runs once per interval whichever strategy fires.
 */
public final class PollingTask {

    @NonNull
    final String taskKey;
    final long delaySeconds;
    final long intervalSeconds;
    @NonNull
    final Runnable runnable;

    public PollingTask(@NonNull String taskKey, long delaySeconds, long intervalSeconds, @NonNull Runnable runnable) {
        this.taskKey = taskKey;
        this.delaySeconds = delaySeconds;
        this.intervalSeconds = intervalSeconds;
        this.runnable = runnable;
    }

    final boolean checkValid() {
        return taskKey != null && taskKey.length() != 0 && runnable != null
                && delaySeconds >= 0 && intervalSeconds > 0;
    }

    /**
     * The runnable a strategy fires; strategy names it (see PollingKeys) in the log.
     */
    public final Runnable getRunnable(final String strategy) {
        return new Runnable() {
            @Override
            public void run() {
                PollingManager manager = PollingManager.getInstance();
                if (manager != null) {
                    synchronized (manager) {
                        long last = manager.getLastRun(taskKey);
                        if (last != 0L && System.currentTimeMillis() - last < intervalSeconds * 1000L) {
                            return;
                        }
                        manager.markRun(taskKey);
                    }
                }
                Logger2.debug("Polling", taskKey, " run by ", strategy);
                runnable.run();
            }
        };
    }
}
