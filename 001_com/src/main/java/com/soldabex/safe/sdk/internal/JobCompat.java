package com.soldabex.safe.sdk.internal;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the SDK's job scheduler and the builders of its jobs; each job gets its own id and is run
 * by PollingJobService.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class JobCompat {

    private static final AtomicInteger nextId = new AtomicInteger(0x5afe0);

    private JobCompat() {
    }

    public static JobSchedulerHelper createScheduler(Context context) {
        return JobSchedulerHelper.getInstance(context);
    }

    public static JobInfo.Builder createBuilder(Context context) {
        return new JobInfo.Builder(nextId.incrementAndGet(),
                new ComponentName(context, PollingJobService.class));
    }
}
