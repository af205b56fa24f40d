package com.soldabex.safe.sdk.internal;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

/**
 * Hands jobs to the system JobScheduler and keeps, by job id, the task each job runs.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class JobSchedulerHelper {

    private static JobSchedulerHelper instance;

    private final JobScheduler scheduler;
    private final SparseArray<JobTask> tasks = new SparseArray<>();

    private JobSchedulerHelper(Context context) {
        scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static synchronized JobSchedulerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JobSchedulerHelper(context);
        }
        return instance;
    }

    static synchronized JobSchedulerHelper peek() {
        return instance;
    }

    /** Keeps the task the factory's job runs. */
    public void schedule(JobInfoFactory factory, JobTask task) {
        if (factory.jobInfo != null) {
            synchronized (tasks) {
                tasks.put(factory.jobInfo.getId(), task);
            }
        }
    }

    public void schedule(JobInfo jobInfo) {
        if (jobInfo != null && scheduler != null) {
            scheduler.schedule(jobInfo);
        }
    }

    public void cancel(JobInfoFactory factory) {
        if (factory.jobInfo != null) {
            JobTask task;
            synchronized (tasks) {
                task = tasks.get(factory.jobInfo.getId());
                tasks.remove(factory.jobInfo.getId());
            }
            if (task != null) {
                task.cancel();
            }
        }
    }

    public void cancelById(int jobId) {
        if (scheduler != null) {
            scheduler.cancel(jobId);
        }
    }

    JobTask getTask(int jobId) {
        synchronized (tasks) {
            return tasks.get(jobId);
        }
    }
}
