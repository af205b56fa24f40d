package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;

/**
 * A guard cloud answer: its code (200 is success), message and message body.
 */
public class DefaultResponse {

    public int code;
    public String message;
    public JSONArray messageBody;

    public final boolean isSuccess() {
        return code == ResultCodes.SUCCESS;
    }
}
