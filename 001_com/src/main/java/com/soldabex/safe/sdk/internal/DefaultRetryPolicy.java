/*
 * Tracks the timeout and retry count for one request. Each retry call raises the count, grows the
 * timeout by the backoff share, and throws once the count passes the allowed number of retries.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.http.internal.ApiException;

/**
 * <p>编码请求的默认重试策略
 */
final class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    DefaultRetryPolicy() {
        // Defaults give a 30000 ms first timeout and no retries, so the first retry call already
        // throws.
        this(30000, 0, 1f);
    }

    /**
     * @param initialTimeoutMs timeout of the first try
     * @param maxNumRetries tries after the first one
     * @param backoffMultiplier each retry's timeout grows by this share of the last one
     */
    DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public final int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public final int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public final void retry(ApiException error) throws ApiException{
        currentRetryCount++;
        // Example: with multiplier 1, a 30000 ms timeout becomes 60000 and then 120000. The int
        // cast truncates fractional growth, and the timeout grows even on the call that throws.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        // With maxNumRetries 2, the third call throws and wraps the given error.
        if (currentRetryCount > maxNumRetries) {
            throw new ApiException(error);
        }
    }
}
