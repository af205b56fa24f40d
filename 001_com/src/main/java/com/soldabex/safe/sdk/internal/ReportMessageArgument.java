/*
 * Builds the payload for a report message. fillMessageBody adds one object holding the message,
 * package name and version to the argument array, and getUuid returns the REPORT_MESSAGE code.
 * ReportRequests.buildMessageArgument hands an instance to DeviceInfo.buildPayload.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportMessageArgument implements DeviceInfo.PayloadBuilder {

    final String message;
    final String packageName;
    final String version;

    public ReportMessageArgument(String message, String packageName, String version) {
        this.message = message;
        this.packageName = packageName;
        this.version = version;
    }

    @Override
    public final void fillMessageBody(JSONArray argsArray) throws JSONException {
        JSONObject argObj = new JSONObject();
        argObj.put("message", message);
        argObj.put("packageName", packageName);
        argObj.put("version", version);
        argsArray.put(argObj);
    }

    @Override
    public final int getUuid() {
        return ServerCodes.REPORT_MESSAGE;
    }

}
