package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds phone's last reported location as one of its safe places.
 */
public final class RequestBuilder$30 implements DeviceInfo.PayloadBuilder {
    private final String phone;

    public RequestBuilder$30(String phone) {
        this.phone = phone;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("followPhone", phone);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.SAFE_ADDRESS_ADD;
    }
}
