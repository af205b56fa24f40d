package com.soldabex.safe.http.internal;

import com.soldabex.safe.sdk.internal.Response;

import org.json.JSONObject;

/**
 * A request whose answer is JSON (usually a {@link JSONObject}); the subclass parses and delivers
 * it.
 */
public abstract class JsonObjectRequest<T> extends HttpRequest<T> {

    public JsonObjectRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }
}
