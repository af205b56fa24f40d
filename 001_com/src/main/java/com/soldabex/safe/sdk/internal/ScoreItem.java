/*
 * A score action tagged with its ScoreType and run through execute.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.score.ScoreType;

public interface ScoreItem {

    ScoreType getScoreType();

    void execute();

}
