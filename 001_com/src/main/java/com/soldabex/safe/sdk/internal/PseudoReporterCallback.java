package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * Turns the answer to a cell report into the report callback: success only when the response
 * says so, failure when the request fails.
 */
final class PseudoReporterCallback implements ResultCallback3 {

    private final PseudoReporter.ReportCallback callback;

    PseudoReporterCallback(PseudoReporter.ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object json) {
        if (ResponseParser.isSuccess((JSONObject) json)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void onError(Throwable t) {
        callback.onFailure();
    }
}
