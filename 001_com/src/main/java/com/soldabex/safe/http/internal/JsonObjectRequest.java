package com.soldabex.safe.http.internal;

import com.soldabex.safe.sdk.internal.Response;

import org.json.JSONObject;

/**
 * A request whose answer is a JSON object; the subclass parses and delivers it.
 */
public abstract class JsonObjectRequest extends HttpRequest<JSONObject> {

    public JsonObjectRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }
}
