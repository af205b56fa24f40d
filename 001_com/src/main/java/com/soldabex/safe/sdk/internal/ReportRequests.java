/*
 * Static helpers that turn report data into request strings. Each one makes a
 * DeviceInfo.PayloadBuilder that fills the argument array and returns a ServerCodes request code,
 * then passes it to DeviceInfo.buildPayload. The SMS and message payloads use the separate
 * ReportSmsArgument and ReportMessageArgument classes, and the number and type payloads use
 * anonymous builders.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportRequests {
    private static final String ARGUMENT_TAG = "ReportQuicklyArgument";

    public static String buildSmsArgument(final List<AppInfo> entities) {
        return DeviceInfo.buildPayload(new ReportSmsArgument(entities));
    }

    public static String buildNumberArgument(final List<AppInfo> entities) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public final void fillMessageBody(JSONArray argsArray) throws JSONException {
                // Adds one object per entity with its phone and type, so an empty list gives an
                // empty argument array.
                for (AppInfo number : entities) {
                    JSONObject argObj = new JSONObject();
                    argObj.put("phone", number.number);
                    argObj.put("type", number.type);
                    argsArray.put(argObj);
                }
            }

            @Override
            public final int getUuid() {
                return ServerCodes.REPORT_NUMBER;
            }
        });
    }

    public static String buildTypeArgument() {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public final void fillMessageBody(JSONArray bodyArray) {

            }

            @Override
            public final int getUuid() {
                return ServerCodes.REPORT_TYPES;
            }
        });
    }

    public static String buildMessageArgument(String message, String packageName, String version) {
        return DeviceInfo.buildPayload(new ReportMessageArgument(message, packageName, version));
    }

}
