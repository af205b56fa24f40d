/*
 * Holds one display record with content, tag, title, time, index, status, and a rank that sets its
 * sort order.
 */
package com.soldabex.safe.sdk.internal;

import java.sql.Time;

public final class TimedRecord implements Comparable {

    public CharSequence content;
    public String tag;
    public String title;
    public Time time;
    public int index;
    public int status;
    public long rank;

    /**
     * Records sort by descending rank. For this rank 5 and other rank 3, Long.compare(3, 5) is -1,
     * so this record comes first. A non-TimedRecord argument throws ClassCastException.
     */
    @Override
    public final int compareTo(Object other) {
        // The long ranks are compared directly, so rank gaps of any size keep their order.
        return Long.compare(((TimedRecord) other).rank, rank);
    }

    private TimedRecord(String title, long timeInMillis) {
        this.title = title;
        time = new Time(timeInMillis);
        status = 0;
        rank = 0L;
        tag = "";
    }

    public TimedRecord() {
    }

    private int rankDifference(TimedRecord entry) {
        return (int) (entry.rank - rank);
    }
}
