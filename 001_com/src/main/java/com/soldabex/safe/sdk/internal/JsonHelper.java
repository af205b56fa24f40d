package com.soldabex.safe.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text to object.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static JSONObject toJsonObject(String text) throws JSONException {
        return new JSONObject(text);
    }
}
