package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the result flag of a server response.
 */
public final class ResponseParser {
    /**
     * Determines whether the response indicates a successful operation.
     */
    public static boolean isSuccess(JSONObject json) {
        // Success requires code 200 and a first message-body object whose "result" is true; an
        // empty or missing body counts as failure.
        ResponseParser2.ResponseData resp = ResponseParser2.parse(json);
        if (resp.code == ResultCodes.SUCCESS) {
            JSONArray arr = resp.messageBody;
            if (arr != null && arr.length() != 0) {
                JSONObject obj = arr.optJSONObject(0);
                return obj != null && obj.optBoolean("result");
            }
        }
        return false;
    }
}
