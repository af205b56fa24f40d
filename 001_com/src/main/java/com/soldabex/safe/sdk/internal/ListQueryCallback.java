/*
 * Passes the batch package query response from HttpClient2 on to the caller's ResultCallbackV2. On
 * success the payload is cast to JSONObject; errors pass through unchanged.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * Implement callback for batch query virus packages
 */
final class ListQueryCallback implements ResultCallbackV1 {

    /**
     * This is never null-checked; VirusDbUpdater.queryPackages only creates this adapter when the
     * caller's callback is non-null.
     */
    final ResultCallbackV2 callback;

    ListQueryCallback(ResultCallbackV2 callback) {
        this.callback = callback;
    }

    /**
     * holds the payload of a server response
     *
     * @param result result in json object
     */
    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        this.callback.onResult(json);
    }

    /**
     * holds an error caused when sending request to the server
     *
     * @param error throwable
     */
    @Override
    public final void onError(Throwable error) {
        this.callback.onError(error);
    }
}
