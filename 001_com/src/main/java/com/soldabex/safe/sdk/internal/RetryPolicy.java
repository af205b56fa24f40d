package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.http.internal.ApiException;

/**
 * Timeout and retry rule of a request: {@link #retry} throws when no try is left.
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(ApiException error) throws ApiException;
}
