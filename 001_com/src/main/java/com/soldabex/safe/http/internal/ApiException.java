/*
 * Base checked exception for API failures; it can carry the NetworkResponse that caused the
 * failure, and subclasses narrow down its kind.
 */
package com.soldabex.safe.http.internal;

import com.soldabex.safe.sdk.internal.NetworkResponse;

public class ApiException extends Exception {
    public ApiException() {
        detail = null;
    }

    /**
     * Null unless the NetworkResponse constructor was used.
     */
    public final NetworkResponse detail;
    /**
     * Stored by setRetryAfter and defaults to 0 when never set.
     */
    private long retryAfter;

    public ApiException(NetworkResponse detail) {
        this.detail = detail;
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
        this.detail = null;
    }

    public ApiException(Throwable cause) {
        super(cause);
        this.detail = null;
    }

    public void setRetryAfter(long retryAfter) {
        this.retryAfter = retryAfter;
    }
}
