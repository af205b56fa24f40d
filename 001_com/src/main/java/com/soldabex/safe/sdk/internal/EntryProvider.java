/*
 * Supplies RecordEntry values: the full list, a recent list, and one entry each for yesterday,
 * today, week, month and year.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public interface EntryProvider {

    List<RecordEntry> getAllEntries();

    RecordEntry getYesterday();

    RecordEntry getToday();

    RecordEntry getYear();

    RecordEntry getWeek();

    RecordEntry getMonth();

    List<RecordEntry> getRecentEntries();
}
