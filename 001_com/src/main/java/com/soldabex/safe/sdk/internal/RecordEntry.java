/*
 * Holds one record with an id, a java.sql.Time date, text and an int state.
 */
package com.soldabex.safe.sdk.internal;

import java.sql.Time;

public final class RecordEntry {

    public long id = 0L;

    public Time date;
    public String text;
    public int state;

    private RecordEntry(long timeMillis) {
        state = 0;
        date = new Time(timeMillis);
        text = "";
    }

    public RecordEntry() {
        state = 0;
        // The public constructor starts at time 0, the epoch, with empty text and state 0.
        date = new Time(0L);
        text = "";
    }
}
