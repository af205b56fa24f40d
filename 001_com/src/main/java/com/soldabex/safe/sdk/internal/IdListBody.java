package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Asks the cloud about a list of virus ids: one {"id"} object each, message code 118 (as
 * JsonBodyBuilder.buildIdList).
 */
final class IdListBody implements DeviceInfo.PayloadBuilder {

    private final List<String> ids;

    IdListBody(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public void fillMessageBody(JSONArray body) throws JSONException {
        for (String id : ids) {
            JSONObject item = new JSONObject();
            item.put("id", id);
            body.put(item);
        }
    }

    @Override
    public int getMessageCode() {
        return ResultCodes.CODE_118;
    }
}
