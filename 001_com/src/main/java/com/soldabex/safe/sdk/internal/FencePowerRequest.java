package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the safe circle set for the member heartId on or off.
 */
public final class FencePowerRequest implements DeviceInfo.PayloadBuilder {
    private final String heartId;
    private final boolean enabled;

    public FencePowerRequest(String heartId, boolean enabled) {
        this.heartId = heartId;
        this.enabled = enabled;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("followPhone", heartId);
        item.put("enabled", enabled);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.FENCE_POWER;
    }
}
