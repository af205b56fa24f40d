/*
 * API failure with no message, cause or response attached.
 */
package com.soldabex.safe.http.internal;

public class UnknownApiException extends ApiException {
    public UnknownApiException() {
    }
}
