/*
 * Keeps one process-wide registry of polling tasks, created by init and read through instance or
 * getInstance; calling init a second time throws. register checks a task, stores it by key and
 * schedules it on every strategy through CompositePolling; unregister removes it and cancels it.
 * JobTaskRunner looks tasks up here by key at run time.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PollingManager {

  public static PollingManager instance;

  public static synchronized void init(@NonNull Context context) {
    if(instance != null ){
      throw new RuntimeException("PollingManager is already load.");
    }
    // Using the application context keeps the long-lived singleton from holding a shorter-lived
    // context.
    instance = new PollingManager(context.getApplicationContext());
  }

  public static PollingManager getInstance() {
    return instance;
  }

  private PollingStrategy        strategy;
  private Map<String, PollingTask> tasks;
  private Map<String, Long>      lastRunTimes;

  private PollingManager(Context context) {
    strategy = new CompositePolling(context);
    lastRunTimes = new ConcurrentHashMap<String, Long>();
    tasks = new ConcurrentHashMap<String, PollingTask>();
  }

  public void register(@NonNull String taskKey, long delaySeconds, long intervalSeconds, @NonNull Runnable runnable) {
    PollingTask task = new PollingTask(taskKey, delaySeconds, intervalSeconds, runnable);
    if (!task.checkValid()) {
      throw new IllegalArgumentException("task is invalidate");
    }
    // Registering an existing key replaces the stored task and schedules it on the strategies
    // again.
    tasks.put(taskKey, task);
    strategy.schedule(taskKey, task);
  }

  public void unregister(@NonNull String taskKey) {
    tasks.remove(taskKey);
    lastRunTimes.remove(taskKey);
    strategy.cancel(taskKey);
  }

  private void clearAll() {
    tasks.clear();
    lastRunTimes.clear();
    strategy.cancelAll();
  }

  public final PollingTask getTask(@NonNull String taskKey) {
    return tasks.get(taskKey);
  }

  final synchronized void markRun(@NonNull String taskKey) {
    lastRunTimes.put(taskKey, System.currentTimeMillis());
  }

  final synchronized long getLastRun(@NonNull String taskKey) {
    // The result is 0 for a key that has never been marked as run.
    return lastRunTimes.containsKey(taskKey) ? lastRunTimes.get(taskKey) : 0L;
  }
}
