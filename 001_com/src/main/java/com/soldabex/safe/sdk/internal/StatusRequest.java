package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the location request status of phone.
 */
public final class StatusRequest implements DeviceInfo.PayloadBuilder {
    private final String phone;

    public StatusRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("phone", phone);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.QUERY_STATUS;
    }
}
