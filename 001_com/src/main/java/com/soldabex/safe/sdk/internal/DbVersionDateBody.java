package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the cloud for a newer virus library: the local library's yyyyMMdd date, parsed, under
 * "version", message code 200 (as JsonBodyBuilder.buildDbVersionDate).
 */
final class DbVersionDateBody implements DeviceInfo.PayloadBuilder {

    private final String version;

    DbVersionDateBody(String version) {
        this.version = version;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("version", DateUtil.parse(version, "yyyyMMdd"));
        body.put(item);
    }

    @Override
    public int getMessageCode() {
        return ResultCodes.CODE_200_ALT;
    }
}
