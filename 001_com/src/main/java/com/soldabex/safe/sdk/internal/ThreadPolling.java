/*
 * Runs each task's "thread" runnable on one shared scheduler thread with a fixed delay between
 * runs, keeping each key's future so it can be cancelled. Because one thread serves every task, a
 * slow task delays the others.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ThreadPolling implements PollingStrategy {

  private ScheduledExecutorService  executor;
  private Map<String, ScheduledFuture> futures;

  public ThreadPolling() {
    executor = Executors.newSingleThreadScheduledExecutor();
    futures = new ConcurrentHashMap<String, ScheduledFuture>();
  }

  @Override
  public final void schedule(@NonNull String taskKey, PollingTask task) {
    // The delay is counted from the end of each run; for example, delay 5 and interval 60 with a
    // 10-second run start at 5 s, 75 s and 145 s. An exception thrown by the runnable stops its
    // later runs.
    ScheduledFuture future = executor.scheduleWithFixedDelay(
            task.getRunnable("thread"),
            task.delaySeconds,
            task.intervalSeconds,
            TimeUnit.SECONDS
    );
    futures.put(taskKey, future);
  }

  @Override
  public final void cancel(@NonNull String taskKey) {
    ScheduledFuture future = futures.remove(taskKey);
    if (future != null) {
      // Passing true interrupts a run that is in progress.
      future.cancel(true);
    }
  }

  @Override
  public final void cancelAll() {
    Set<Map.Entry<String, ScheduledFuture>> entrySet = futures.entrySet();
    for (Map.Entry<String, ScheduledFuture> entry : entrySet) {
      ScheduledFuture future = entry.getValue();
      if (future != null) {
        future.cancel(true);
      }
    }
    futures.clear();
  }
}
