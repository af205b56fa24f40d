package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a safe place of phone, named by its centre and address, on behalf of account.
 */
public final class RequestBuilder$31 implements DeviceInfo.PayloadBuilder {
    private final String account;
    private final String phone;
    private final double centerLog;
    private final double centerLat;
    private final String safeAddress;

    public RequestBuilder$31(String account, String phone, double centerLog, double centerLat, String safeAddress) {
        this.account = account;
        this.phone = phone;
        this.centerLog = centerLog;
        this.centerLat = centerLat;
        this.safeAddress = safeAddress;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("phone", account);
        item.put("followPhone", phone);
        item.put("longitude", centerLog);
        item.put("latitude", centerLat);
        item.put("address", safeAddress);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.SAFE_ADDRESS_DELETE;
    }
}
