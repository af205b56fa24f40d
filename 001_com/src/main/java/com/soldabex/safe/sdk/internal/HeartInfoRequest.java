package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the group and the remark that phone keeps for followPhone.
 */
public final class HeartInfoRequest implements DeviceInfo.PayloadBuilder {
    private final String phone;
    private final String followPhone;
    private final String group;
    private final String label;

    public HeartInfoRequest(String phone, String followPhone, String group, String label) {
        this.phone = phone;
        this.followPhone = followPhone;
        this.group = group;
        this.label = label;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("phone", phone);
        item.put("followPhone", followPhone);
        item.put("followGroup", group);
        item.put("followLabel", label);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.UPDATE_HEART_INFO;
    }
}
