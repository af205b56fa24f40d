package com.soldabex.safe.sdk.internal;

/**
 * Callbacks for cloud answers the caller doesn't act on.
 */
public final class ResponseListeners {

    private ResponseListeners() {
    }

    /** Takes the answer and does nothing with it. */
    public static final class IgnoreResponse implements ResultCallback3<Object> {

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onError(Throwable throwable) {
        }
    }
}
