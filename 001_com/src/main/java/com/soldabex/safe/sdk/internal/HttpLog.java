package com.soldabex.safe.sdk.internal;

import android.util.Log;

import java.util.Locale;

/**
 * Log lines of the HTTP layer, written with a format string and its arguments.
 */
final class HttpLog {

    static final String TAG = "HttpLog";

    private HttpLog() {
    }

    static void error(String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args));
    }
}
