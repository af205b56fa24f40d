package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * Reads the cloud's verdict on a scanned URL into an UpdateRecord: versionCode 1 marks a risky
 * URL, url holds the risk type, updateLog the risk detail and description the introduction.
 * Returns null unless the answer has code 200 and a body object.
 */
public final class UpdateRecordParser {

    private UpdateRecordParser() {
    }

    public static UpdateRecord parse(JSONObject json) {
        ResponseParser2.ResponseData data = ResponseParser2.parse(json);
        if (data.code != 200 || data.messageBody == null) {
            return null;
        }
        JSONObject item = data.messageBody.optJSONObject(0);
        if (item == null) {
            return null;
        }
        UpdateRecord record = new UpdateRecord();
        record.versionCode = item.optInt("status");
        record.url = item.optString("type");
        record.updateLog = item.optString("detail");
        record.description = item.optString("description");
        return record;
    }
}
