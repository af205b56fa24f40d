package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * Reads a guard cloud answer {"code": .., "message": .., "messageBody": [..]}. A null or
 * unreadable answer gives code -1.
 */
public final class ResponseParser2 {

    private ResponseParser2() {
    }

    public static class ParsedResponse extends DefaultResponse {
    }

    public static final class ResponseData extends ParsedResponse {
    }

    public static ResponseData parse(JSONObject json) {
        ResponseData data = new ResponseData();
        if (json == null) {
            data.code = -1;
            return data;
        }
        data.code = json.optInt("code", -1);
        data.message = json.optString("message", null);
        data.messageBody = json.optJSONArray("messageBody");
        return data;
    }

    public static ResponseData parse(String text) {
        try {
            return parse(new JSONObject(text));
        } catch (Exception e) {
            return parse((JSONObject) null);
        }
    }
}
