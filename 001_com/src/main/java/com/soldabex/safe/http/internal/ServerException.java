/*
 * API failure attributed to the server; it is built empty, from a NetworkResponse kept in detail,
 * or around a cause.
 */
package com.soldabex.safe.http.internal;

import com.soldabex.safe.sdk.internal.NetworkResponse;

public class ServerException extends ApiException {
    public ServerException() {
    }

    public ServerException(NetworkResponse detail) {
        super(detail);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }
}
