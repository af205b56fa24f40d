/*
 * API failure tied to a response, optionally holding that NetworkResponse in the inherited detail
 * field.
 */
package com.soldabex.safe.http.internal;

import com.soldabex.safe.sdk.internal.NetworkResponse;

public class ResponseException extends ApiException {
    public ResponseException(NetworkResponse detail) {
        super(detail);
    }

    public ResponseException() {
    }
}
