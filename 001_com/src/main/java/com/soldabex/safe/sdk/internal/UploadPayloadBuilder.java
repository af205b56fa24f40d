package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to connect selfPhone with followPhone, with the relation tag.
 */
public final class UploadPayloadBuilder implements DeviceInfo.PayloadBuilder {
    private final String token;
    private final String selfPhone;
    private final String followPhone;
    private final String heartStatus;
    private final String tag;

    public UploadPayloadBuilder(String token, String selfPhone, String followPhone, String heartStatus, String tag) {
        this.token = token;
        this.selfPhone = selfPhone;
        this.followPhone = followPhone;
        this.heartStatus = heartStatus;
        this.tag = tag;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("token", token);
        item.put("phone", selfPhone);
        item.put("followPhone", followPhone);
        item.put("status", heartStatus);
        item.put("tag", tag);
        body.put(item);
    }

    @Override
    public int getUuid() {
        return HeartServerCodes.UPLOAD_FOLLOW;
    }
}
