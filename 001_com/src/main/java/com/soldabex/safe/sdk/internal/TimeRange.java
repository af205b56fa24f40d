/*
 * Plain holder for a start time, an end time and a string key.
 */
package com.soldabex.safe.sdk.internal;

public final class TimeRange {

    public long startTime;
    public long endTime;
    public String key;
}
