package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload asking the cloud whether a URL is risky: one body object {"url": url}.
 */
public final class UrlScanRequest {

    private UrlScanRequest() {
    }

    public static String create(final String url) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray body) throws JSONException {
                JSONObject arg = new JSONObject();
                arg.put("url", url);
                body.put(arg);
            }

            @Override
            public int getUuid() {
                return ServerCodes.URL_SCAN;
            }
        });
    }
}
