/*
 * Returned by OptimizeService.start, it reports whether the run is done or cancels it.
 */
package com.soldabex.safe.sdk.internal;

public interface CleanHandle {
    boolean isDone();
    void cancel();
}
