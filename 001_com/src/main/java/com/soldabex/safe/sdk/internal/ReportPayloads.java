package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn report fields into request JSON via DeviceInfo.buildPayload.
 */
public final class ReportPayloads {
    /**
     * Builds a report payload for the given SMS data.
     */
    public static String buildReport(final String phone, final String content, final long findtime,
                                     final String lacIdFirst, final String cellIdFirst,
                                     final String lacIdLast, final String cellIdLast,
                                     final String longitude, final String latitude) {
        // Argument order differs from the ReportPayloads$1 constructor: content comes after the
        // four cell values there.
        return DeviceInfo.buildPayload(new ReportPayloads$1(phone, findtime, lacIdFirst, cellIdFirst,
                lacIdLast, cellIdLast, content, longitude, latitude));
    }

    /**
     * Builds a payload for reporting current cell location info
     */
    public static String buildCellPayload(final String lacId, final String cellId) {
        // Cell payloads use type 204 and carry one object holding lac_id and cell_id.
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public int getUuid() {
                return 204;
            }

            @Override
            public void fillMessageBody(JSONArray arr) throws JSONException {
                JSONObject obj = new JSONObject();
                obj.put("lac_id", lacId);
                obj.put("cell_id", cellId);
                arr.put(obj);
            }
        });
    }
}
