/*
 * Receives either a Throwable or a result code with its JSON object.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

public interface JsonCallback {

    void onError(Throwable error);

    void onResult(final int code, final JSONObject resultJson);
}
