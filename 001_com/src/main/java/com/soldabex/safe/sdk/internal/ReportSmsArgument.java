/*
 * Builds the payload for SMS reports. fillMessageBody writes one object per AppInfo holding its
 * number, content, timestamp and an empty subject, and getUuid returns the REPORT_SMS code.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Argument for SMS report.
 */

public final class ReportSmsArgument implements DeviceInfo.PayloadBuilder {
    final List appInfos;

    public ReportSmsArgument(List list) {
        appInfos = list;
    }

    /**
     * @see DeviceInfo.PayloadBuilder#fillMessageBody(JSONArray)
     */
    @Override
    public final void fillMessageBody(JSONArray argsArray) throws JSONException {
        for (Object appInfo : this.appInfos) {
            AppInfo info = (AppInfo) appInfo;
            // Building the payload also sets the type of each of the caller's AppInfo objects to
            // the unknown spam type. That type is not part of the JSON sent.
            info.type = SpamType.spamTypeUnknown.value;
            JSONObject argObj = new JSONObject();
            argObj.put("phone", info.number);
            argObj.put("subject", "");
            argObj.put("content", info.content);
            argObj.put("reportTime", info.timestamp);
            argsArray.put(argObj);
        }
    }

    /**
     * @see DeviceInfo.PayloadBuilder#getUuid()
     */
    @Override
    public final int getUuid() {
        return ServerCodes.REPORT_SMS;
    }
}
