package com.soldabex.safe.sdk.internal;

/**
 * A request payload for HttpClient2 whose answer the callback reads as a T (an Integer code, a
 * downloaded File). HttpClient2 posts String.valueOf(request), i.e. the payload.
 */
public final class HttpRequest2<T> {
    public final String payload;

    public HttpRequest2(String payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return payload;
    }
}
