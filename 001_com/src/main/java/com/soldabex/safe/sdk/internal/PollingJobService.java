package com.soldabex.safe.sdk.internal;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * Runs the task kept for a polling job when the system starts the job.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PollingJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        JobSchedulerHelper helper = JobSchedulerHelper.peek();
        JobTask task = helper != null ? helper.getTask(params.getJobId()) : null;
        if (task != null) {
            task.run();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
