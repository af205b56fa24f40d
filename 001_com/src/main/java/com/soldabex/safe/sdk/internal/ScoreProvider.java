/*
 * Fetches the score service from ServiceRegistry under its "score_mal" key.
 */
package com.soldabex.safe.sdk.internal;

public final class ScoreProvider {

    private static ScoreService getScoreService() {
        return (ScoreService) ServiceRegistry.find("score_mal");
    }
}
