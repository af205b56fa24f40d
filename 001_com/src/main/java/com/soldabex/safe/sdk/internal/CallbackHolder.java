/*
 * Keeps one static DataCallback; each setCallback call replaces whatever callback was stored
 * before.
 */
package com.soldabex.safe.sdk.internal;

public final class CallbackHolder {
    public static DataCallback callback;

    public static void setCallback(DataCallback callback) {
        CallbackHolder.callback = callback;
    }

    protected static DataCallback getCallback() {
        return callback;
    }

}
