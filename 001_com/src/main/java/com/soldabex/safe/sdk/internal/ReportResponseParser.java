/*
 * Reads server replies for the report module after ResponseParser2.parse splits them into a result
 * code and a message body array. isSuccess and hasRecords both require a SUCCESS code and a JSON
 * object as the first body entry. The name-tag parsers build SpamType lists from the body objects,
 * keeping only tags for which SpamType.fromValueIfFiltered returns null. parseNameTagsOrCode
 * returns either that list or an Integer code, which ReportDataSource tells apart with instanceof.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportResponseParser {

    public static boolean isSuccess(JSONObject data) {
        ResponseParser2.ParsedResponse response = ResponseParser2.parse(data);
        boolean success = false;
        if (response.code == ResultCodes.SUCCESS && response.messageBody != null) {
            // optJSONObject(0) gives null for an empty array or for a first entry that is not an
            // object, so a body of [] counts as failure.
            JSONObject root = response.messageBody.optJSONObject(0);
            if (root != null) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Applies exactly the same test as isSuccess.
     */
    public static boolean hasRecords(JSONObject data) {
        ResponseParser2.ParsedResponse response = ResponseParser2.parse(data);
        boolean success = false;

        if (response.code == ResultCodes.SUCCESS && response.messageBody != null) {
            JSONObject root = response.messageBody.optJSONObject(0);
            if (root != null) {
                success = true;
            }
        }
        return success;
    }

    /**
     * A SUCCESS reply maps to EMPTY_BODY when the body is missing, to NO_RECORD when the first
     * entry is not an object, and to SUCCESS otherwise. Any other code passes through unchanged.
     */
    private static int parseResultCode(JSONObject data) {
        ResponseParser2.ParsedResponse response = ResponseParser2.parse(data);
        int result;
        if (response.code == ResultCodes.SUCCESS) {
            if (response.messageBody == null) {
                result = ServerCodes.EMPTY_BODY;
            } else if (response.messageBody.optJSONObject(0) == null) {
                result = ServerCodes.NO_RECORD;
            } else {
                result = ServerCodes.SUCCESS;
            }
        } else {
            result = response.code;
        }
        return result;
    }

    /**
     * Returns null for a non-SUCCESS code or a missing body, and an empty list when the body holds
     * no usable objects.
     */
    public static List<SpamType> parseNameTags(JSONObject data) {
        ResponseParser2.ParsedResponse response = ResponseParser2.parse(data);
        List<SpamType> result = null;
        if (response.code == ResultCodes.SUCCESS) {
            JSONArray bodyArray = response.messageBody;
            if (bodyArray != null) {
                ArrayList<SpamType> tags = new ArrayList<>(bodyArray.length());
                for (int i = 0; i < bodyArray.length(); i++) {
                    // A non-object entry here gives null and is skipped.
                    JSONObject object = bodyArray.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    // optInt gives 0 when nameId is missing or not numeric, and the tag is then
                    // built with 0.
                    int tagValue = object.optInt("nameId");
                    if (SpamType.fromValueIfFiltered(tagValue) == null) {
                        tags.add(
                                new SpamType(tagValue, object.optString("name"),
                                        object.optInt("order")));
                    }
                }
                result = tags;
            }
        }
        return result;
    }

    public static Object parseNameTagsOrCode(JSONObject data) {
        ResponseParser2.ParsedResponse response = ResponseParser2.parse(data);
        Object result;
        if (response.code == ResultCodes.SUCCESS) {
            JSONArray bodyArray = response.messageBody;
            if (bodyArray == null) {
                // Autoboxed to an Integer, so the caller can tell it apart from a List result.
                result = ServerCodes.EMPTY_BODY;
            } else {
                ArrayList<SpamType> tags = new ArrayList<>(bodyArray.length());
                for (int i = 0; i < bodyArray.length(); i++) {
                    JSONObject object = bodyArray.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    int tagValue = object.optInt("nameId");
                    if (SpamType.fromValueIfFiltered(tagValue) == null) {
                        tags.add(
                                new SpamType(tagValue, object.optString("name"),
                                        object.optInt("order")));
                    }
                }
                result = tags;
            }
        } else {
            // Non-SUCCESS codes are returned as they are, for the caller to compare with
            // ServerCodes values.
            result = response.code;
        }
        return result;
    }

    public static int getResultCode(JSONObject data) {
        ResponseParser2.ParsedResponse response = ResponseParser2.parse(data);
        return response.code;
    }

}
