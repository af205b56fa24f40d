package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the devices signed in with the current account (the header names the account); the
 * answer lists each device's "key", "model" and "loginStatus".
 */
public final class FetchDevicesRequest implements DeviceInfo.PayloadBuilder {

    /** Message code of the device list. */
    static final int CODE = 630;

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        body.put(new JSONObject());
    }

    @Override
    public int getUuid() {
        return CODE;
    }
}
