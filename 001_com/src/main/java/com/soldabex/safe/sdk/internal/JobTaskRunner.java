/*
 * A job callback that, when run, looks up the task by key in PollingManager.instance and hands the
 * task's runnable for "job" to TaskManager for immediate execution. If the key was unregistered,
 * the run does nothing.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

public final class JobTaskRunner implements JobTask {

  @NonNull private String taskKey;

  public JobTaskRunner(@NonNull final String taskKey) {
    this.taskKey = taskKey;
  }

  @Override
  public void run() {
    // PollingManager.init must have run first, because instance is read directly.
    final PollingTask task = PollingManager.instance.getTask(taskKey);
    if (task != null) {

      TaskManager.getDefault().executeImmediately(new Task() {
        @Override
        protected final Object execute() {
          task.getRunnable("job").run();
          return null;
        }
      });
    }
  }

  @Override
  public void cancel() {

  }
}
