/*
 * Schedules a task through JobSchedulerHelper on API 21 and above, keeping per task key a
 * JobTaskRunner that runs the task and a PeriodicJobInfoFactory that builds its JobInfo. Below API
 * 21 the maps and scheduler stay null and every method skips its work. The first schedule of a key
 * creates and registers both objects; later calls only resubmit the stored JobInfo. cancel and
 * cancelAll unregister the factory from the helper and also cancel the job by its id.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class JobPolling implements PollingStrategy {

  private              Context                         context;
  private              Map<String, PeriodicJobInfoFactory> jobInfos;
  private              Map<String, JobTaskRunner>          jobTasks;
  private              JobSchedulerHelper              jobScheduler;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public JobPolling(Context context) {
    this.context = context;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      jobTasks = new ConcurrentHashMap<String, JobTaskRunner>();
      jobInfos = new ConcurrentHashMap<String, PeriodicJobInfoFactory>();
      jobScheduler = JobCompat.createScheduler(this.context);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public final void schedule(@NonNull String taskKey, PollingTask task) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      JobTaskRunner runner = jobTasks.get(taskKey);
      PeriodicJobInfoFactory factory = jobInfos.get(taskKey);
      // Both entries are created together and both are replaced if either is missing, so the maps
      // stay in step. The interval is fixed at the first schedule; a later call with a different
      // interval keeps the old factory.
      if (runner == null || factory == null) {
        runner = new JobTaskRunner(taskKey);
        jobTasks.put(taskKey, runner);
        factory = new PeriodicJobInfoFactory(context, task.intervalSeconds);
        jobInfos.put(taskKey, factory);
        jobScheduler.schedule(factory, runner);
      }
      // This runs on every call, including the first, after the runner has been registered.
      jobScheduler.schedule(factory.jobInfo);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public final void cancel(@NonNull String taskKey) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      JobTaskRunner runner = jobTasks.get(taskKey);
      PeriodicJobInfoFactory factory = jobInfos.get(taskKey);
      // Only keys that have both entries are cancelled; a key that was never scheduled is ignored.
      if (factory != null && runner != null) {
        jobScheduler.cancel(factory);
        jobInfos.remove(taskKey);
        jobTasks.remove(taskKey);
        // The id comes from the factory held in the local variable, since the map entries are
        // already gone.
        jobScheduler.cancelById(factory.jobInfo.getId());
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public final void cancelAll() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Set<Map.Entry<String, PeriodicJobInfoFactory>> entrySet = jobInfos.entrySet();
      for (Map.Entry<String, PeriodicJobInfoFactory> entry : entrySet) {
        JobTaskRunner jobTask = jobTasks.get(entry.getKey());
        PeriodicJobInfoFactory infoFactory = entry.getValue();
        jobScheduler.cancel(infoFactory);
        jobScheduler.cancelById(infoFactory.jobInfo.getId());
      }
      // Both maps are cleared only after every stored factory has been cancelled.
      jobInfos.clear();
      jobTasks.clear();
    }
  }
}
