/*
 * API failure attributed to the client side, optionally wrapping the underlying cause.
 */
package com.soldabex.safe.http.internal;

public class ClientException extends ApiException {
    public ClientException() {
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
