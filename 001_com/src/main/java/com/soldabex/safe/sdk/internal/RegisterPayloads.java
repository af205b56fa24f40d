package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies of the device registration request.
 */
public final class RegisterPayloads {

    private RegisterPayloads() {
    }

    /** Registers this install: the register message with the device's facts. */
    public static final class Registered implements DeviceInfo.PayloadBuilder {

        @Override
        public int getUuid() {
            return ResultCodes.CODE_15;
        }

        @Override
        public void fillMessageBody(JSONArray body) throws JSONException {
            JSONObject params = new JSONObject();
            params.put("imei", DeviceInfo.imei);
            params.put("imsi", DeviceInfo.imsi);
            params.put("channel", DeviceInfo.channel);
            params.put("brand", DeviceInfo.brand);
            params.put("product", DeviceInfo.product);
            body.put(params);
        }
    }
}
