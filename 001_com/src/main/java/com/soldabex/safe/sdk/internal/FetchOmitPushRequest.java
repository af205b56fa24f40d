package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the pushes the user missed while offline; each answer item holds the push as JSON
 * text under "content".
 */
public final class FetchOmitPushRequest implements DeviceInfo.PayloadBuilder {

    /** Message code of the missed-push list. */
    static final int CODE = 631;

    private final String userId;

    public FetchOmitPushRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("phone", userId);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return CODE;
    }
}
