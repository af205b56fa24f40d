/*
 * Builds the request bodies for registration and phone lookup. Each method hands DeviceInfo an
 * anonymous PayloadBuilder, whose getUuid picks the request code from ResultCodes and whose
 * fillMessageBody appends one JSON object to the message array.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account-related request builders.
 */
public final class AuthRequests {

    /** Build a payload carrying phone, code, type and device push info. */
    public static String requestRegister(final String phone,
                                         final String code,
                                         final String type) {
        // Registration goes through the sign-key variant of the DeviceInfo builder, while the
        // phone query below uses the plain buildPayload.
        return DeviceInfo.buildPayloadWithSignKeyForBody(
                new DeviceInfo.PayloadBuilder() {
                    @Override
                    public int getUuid() {
                        return ResultCodes.CODE_15;
                    }

                    @Override
                    public void fillMessageBody(JSONArray array) throws JSONException {
                        JSONObject params = new JSONObject();
                        params.put("phone", phone);
                        params.put("code", code);
                        params.put("type", type);
                        // registrationID is always sent as the fixed "-1"; the push ID comes from
                        // PushManager2 for the provider named by PushConstants.GETUI_PROVIDER.
                        params.put("registrationID", "-1");
                        params.put("geTuiID", PushManager2.Holder.INSTANCE.getValue(PushConstants.GETUI_PROVIDER));
                        params.put("channel", "PingTai");
                        params.put("brand", "sdk");
                        params.put("product", "09");
                        array.put(params);
                    }
                });
    }

    /** Build a payload carrying the current phone number. */
    public static String requestPhoneQuery() {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public int getUuid() {
                return ResultCodes.CODE_39;
            }

            @Override
            public void fillMessageBody(JSONArray array) throws JSONException {
                JSONObject params = new JSONObject();
                // The number is read from UserAuthStore when the body is filled, so the payload
                // carries whatever operator number is stored at that moment.
                params.put("phone", UserAuthStore.getOperatorNumber());
                array.put(params);
            }
        });
    }
}
