/*
 * Contract for running TaskListener work now, after a delay, or under a tag, each returning a
 * CleanHandle.
 */
package com.soldabex.safe.sdk.internal;

public interface RequestHandler {

    CleanHandle send(TaskListener listener);

    CleanHandle sendDelayed(int ms, TaskListener listener);

    CleanHandle sendTagged(String tag, TaskListener listener);

    void cancelAll();
}
