package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload builder for an SMS report; all nine fields become one JSON object in the message body.
 */
public final class ReportPayloads$1 implements DeviceInfo.PayloadBuilder {
    final String phone;
    final long findtime;
    final String lacIdFirst;
    final String cellIdFirst;
    final String lacIdLast;
    final String cellIdLast;
    final String content;
    final String longitude;
    final String latitude;

    public ReportPayloads$1(String phone, long findtime, String lacIdFirst, String cellIdFirst, String lacIdLast, String cellIdLast, String content, String longitude, String latitude) {
        this.phone = phone;
        this.findtime = findtime;
        this.lacIdFirst = lacIdFirst;
        this.cellIdFirst = cellIdFirst;
        this.lacIdLast = lacIdLast;
        this.cellIdLast = cellIdLast;
        this.content = content;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public final int getUuid() {
        return ResultCodes.CODE_51;
    }

    @Override
    public final void fillMessageBody(JSONArray arr) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("phone", phone);
        obj.put("findtime", findtime);
        obj.put("lacid_first", lacIdFirst);
        // Key spellings such as celid_first are sent exactly as written, so renaming them changes
        // the wire format.
        obj.put("celid_first", cellIdFirst);
        obj.put("lacid_last", lacIdLast);
        obj.put("celid_last", cellIdLast);
        obj.put("content", content);
        obj.put("longitude", longitude);
        obj.put("latitude", latitude);
        arr.put(obj);
    }
}
