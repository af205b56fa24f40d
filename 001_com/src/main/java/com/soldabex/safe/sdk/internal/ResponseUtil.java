/*
 * Tells whether the parsed response code equals ResultCodes.SUCCESS.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

public final class ResponseUtil {

    public static boolean isSuccess(JSONObject jSONObject) {
        return ResponseParser2.parse(jSONObject).code == ResultCodes.SUCCESS;
    }
}
