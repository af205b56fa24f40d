/*
 * Client-side failure of the I/O kind, optionally wrapping the underlying cause.
 */
package com.soldabex.safe.http.internal;

public class ClientIOException extends ClientException {
    public ClientIOException() {
    }

    public ClientIOException(Throwable cause) {
        super(cause);
    }
}
