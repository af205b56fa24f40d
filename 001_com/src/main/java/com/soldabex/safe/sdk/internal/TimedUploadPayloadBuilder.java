package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the new status of the connection between selfPhone and followPhone and when it was set.
 */
public final class TimedUploadPayloadBuilder implements DeviceInfo.PayloadBuilder {
    private final String selfPhone;
    private final String followPhone;
    private final String heartStatus;
    private final long connectTime;

    public TimedUploadPayloadBuilder(String selfPhone, String followPhone, String heartStatus, long connectTime) {
        this.selfPhone = selfPhone;
        this.followPhone = followPhone;
        this.heartStatus = heartStatus;
        this.connectTime = connectTime;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("phone", selfPhone);
        item.put("followPhone", followPhone);
        item.put("status", heartStatus);
        item.put("connectTime", connectTime);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.UPDATE_FOLLOW_STATUS;
    }
}
