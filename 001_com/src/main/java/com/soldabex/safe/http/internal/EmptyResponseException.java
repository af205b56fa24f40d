/*
 * Narrower kind of ResponseException, optionally keeping the NetworkResponse that produced it.
 */
package com.soldabex.safe.http.internal;

import com.soldabex.safe.sdk.internal.NetworkResponse;

public class EmptyResponseException extends ResponseException {
    public EmptyResponseException(NetworkResponse detail) {
        super(detail);
    }

    public EmptyResponseException() {
    }
}
