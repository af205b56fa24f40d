/*
 * Builds the request string for a follow-phone call. An anonymous payload builder adds one object
 * holding the phone, the phone to follow and the date to the argument array, and returns the
 * FOLLOW_PHONE code from getUuid. DeviceInfo.buildPayload then turns the builder into the string.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds follow-phone request arguments.
 */

public final class FollowPhoneRequests {

    private static String buildFollowPhoneArgument(final String phone, final String followPhone,
            final long date) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public final void fillMessageBody(JSONArray args) throws JSONException {
                JSONObject argObj = new JSONObject();
                argObj.put("phone", phone);
                argObj.put("followPhone", followPhone);
                argObj.put("date", date);
                args.put(argObj);
            }

            @Override
            public final int getUuid() {
                return ServerCodes.FOLLOW_PHONE;
            }
        });
    }
}
