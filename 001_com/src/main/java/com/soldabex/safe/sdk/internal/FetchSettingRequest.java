package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the family guard is on for this device.
 */
public final class FetchSettingRequest implements DeviceInfo.PayloadBuilder {

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        body.put(new JSONObject());
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.FETCH_SETTING;
    }
}
