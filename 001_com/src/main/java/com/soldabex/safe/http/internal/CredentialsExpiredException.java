/*
 * API failure raised when credentials are no longer accepted, optionally carrying the response.
 */
package com.soldabex.safe.http.internal;

import android.content.Intent;

import com.soldabex.safe.sdk.internal.NetworkResponse;

public class CredentialsExpiredException extends ApiException {
    public CredentialsExpiredException() {
    }

    public CredentialsExpiredException(NetworkResponse detail) {
        super(detail);
    }

    private Intent intent;

    /**
     * Gives a fixed prompt text when an intent is present, otherwise the standard exception
     * message.
     */
    @Override
    public String getMessage() {
        return (intent != null) ? "User needs to (re)enter credentials." : super.getMessage();
    }
}
