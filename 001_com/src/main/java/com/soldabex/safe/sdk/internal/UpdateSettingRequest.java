package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves whether the family guard is on for this device.
 */
public final class UpdateSettingRequest implements DeviceInfo.PayloadBuilder {
    private final boolean enabled;

    public UpdateSettingRequest(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("enabled", enabled);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.UPDATE_SETTING;
    }
}
