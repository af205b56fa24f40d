/*
 * Callback for connect uploads that ignores every reply and only prints the stack trace of errors.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

final class SilentCallback implements JsonCallback {

    final HomeDataBinder binder;

    SilentCallback(HomeDataBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onResult(int code, JSONObject result) {

    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
    }
}
