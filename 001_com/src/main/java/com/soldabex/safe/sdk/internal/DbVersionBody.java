package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older library query: the raw version string, message code 57 (as
 * JsonBodyBuilder.buildDbVersion).
 */
final class DbVersionBody implements DeviceInfo.PayloadBuilder {

    private final String version;

    DbVersionBody(String version) {
        this.version = version;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("version", version);
        body.put(item);
    }

    @Override
    public int getMessageCode() {
        return ResultCodes.CODE_57;
    }
}
