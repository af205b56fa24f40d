package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the safe places (report-safe addresses) phone keeps, on behalf of account.
 */
public final class RequestBuilder$29 implements DeviceInfo.PayloadBuilder {
    private final String account;
    private final String phone;

    public RequestBuilder$29(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("phone", account);
        item.put("followPhone", phone);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.SAFE_ADDRESS_QUERY;
    }
}
