package com.soldabex.safe.sdk.internal;

/**
 * Queue of the SDK's cloud requests; requests go out through HttpClient2.
 */
public final class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public final void enqueue(Object payload, Object callback, Object tag) {
        HttpClient2.request(payload, callback, tag);
    }
}
