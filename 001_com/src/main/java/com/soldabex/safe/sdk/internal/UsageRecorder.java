package com.soldabex.safe.sdk.internal;

/**
 * Records usage entries.
 */

public interface UsageRecorder {

    /**
     * Record one usage entry.
     *
     * @param key     usage category key
     * @param value   usage value string
     * @param count   occurrence count
     * @param comment comment
     */
    void record(String key, String value, long count, String comment);
}
