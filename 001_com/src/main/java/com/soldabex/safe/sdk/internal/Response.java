package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.http.internal.ApiException;

/**
 * The parsed outcome of a request: its result (with the cache entry made from the headers), or
 * the error that stopped it.
 */
public final class Response<T> {

    /** Receives the parsed result of a request. */
    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    /** Receives the error of a failed request. */
    public interface ErrorListener {
        void onErrorResponse(ApiException error);
    }

    public final T result;
    public final Object cacheEntry;
    public final ApiException error;

    private Response(T result, Object cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(ApiException error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Object cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(ApiException error) {
        return new Response<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
