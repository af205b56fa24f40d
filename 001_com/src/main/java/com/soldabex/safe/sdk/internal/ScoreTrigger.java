package com.soldabex.safe.sdk.internal;

/**
 * Interface for score trigger implementations.
 */
public interface ScoreTrigger {

    /**
     * Instances are kept in ScoreManager's trigger list, and duplicates by equals are skipped.
     */
    void trigger();
}
