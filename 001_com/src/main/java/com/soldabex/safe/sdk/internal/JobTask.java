package com.soldabex.safe.sdk.internal;

/**
 * Work run when the job scheduler starts a job.
 */
public interface JobTask {

    void run();

    void cancel();
}
