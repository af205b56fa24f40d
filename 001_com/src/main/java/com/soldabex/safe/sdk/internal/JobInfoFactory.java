package com.soldabex.safe.sdk.internal;

import android.app.job.JobInfo;
import android.content.Context;

/**
 * Builds the JobInfo of one job, once, when made.
 */
public abstract class JobInfoFactory {

    public final JobInfo jobInfo;

    protected JobInfoFactory(Context context) {
        jobInfo = buildJobInfo(context);
    }

    protected abstract JobInfo buildJobInfo(Context context);
}
