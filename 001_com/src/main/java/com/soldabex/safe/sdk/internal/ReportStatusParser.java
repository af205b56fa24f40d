/*
 * Tells whether a reply carries a set status. The result is true only for a SUCCESS code whose
 * first body entry is an object with a non-zero status, and a missing status reads as 0.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * Response parser for checking report status.
 */

public final class ReportStatusParser {

    private static boolean hasStatusFlag(JSONObject data) {
        ResponseParser2.ParsedResponse response = ResponseParser2.parse(data);
        boolean success = false;
        if (response.code == ResultCodes.SUCCESS && response.messageBody != null) {
            JSONObject root = response.messageBody.optJSONObject(0);
            if (root != null && root.optInt("status") != 0) {
                success = true;
            }
        }
        return success;
    }
}
