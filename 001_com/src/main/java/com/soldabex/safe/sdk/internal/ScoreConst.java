/*
 * Holds the score action keys and the outcome of adding a score: 0 for failure, 1 for success.
 */
package com.soldabex.safe.sdk.internal;

public final class ScoreConst {

    public static final class ScoreAction {
        public static final String QUERY_ACTION_SCORE = "query_action_score";

        public static final String ADD_SCORE_RESULT = "add_score_result";
    }

    public static final class ScoreResult {
        public static final int ADD_FAILED = 0;
        public static final int ADD_SUCCESS = 1;
    }
}
