/*
 * Builds the feedback message body: one JSON object with the content, email and phone given to the
 * constructor plus the current time in milliseconds, taken when fillMessageBody runs rather than
 * when the object is made.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackPayload implements DeviceInfo.PayloadBuilder {
    final String content;
    final String email;
    final String phone;

    public FeedbackPayload(String content, String email, String phone) {
        this.content = content;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public final int getUuid() {
        return ResultCodes.CODE_10;
    }

    @Override
    public final void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("content", this.content);
        item.put("email", this.email);
        item.put("date", System.currentTimeMillis());
        item.put("phone", this.phone);
        body.put(item);
    }
}
