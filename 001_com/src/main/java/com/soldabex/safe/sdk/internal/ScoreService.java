/*
 * Score module service that queries a score and adds one.
 */
package com.soldabex.safe.sdk.internal;

public interface ScoreService extends ModuleService {

    void queryScore();

    void addScore();
}
