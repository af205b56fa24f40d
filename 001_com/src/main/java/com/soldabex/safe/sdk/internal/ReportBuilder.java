/*
 * Static helpers that each turn their arguments into a payload string by handing
 * DeviceInfo.buildPayload a PayloadBuilder, which supplies a result-code id and fills the message
 * body array.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.userperception.internal.UserPerceptionRecord;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportBuilder {

    public static String buildClickStats(final long startTime, final long endTime, final HashMap<String, Integer> pieStats) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public final int getUuid() {
                return ResultCodes.CODE_11;
            }

            @Override
            public final void fillMessageBody(JSONArray jsonArray) throws JSONException {
                JSONObject report = new JSONObject();
                // SimpleDateFormat uses the default locale and time zone, so the same millisecond
                // value can give different strings on different devices.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                report.put("startTime", format.format(Long.valueOf(startTime)));
                report.put("endTime", format.format(Long.valueOf(endTime)));
                JSONArray groupList = new JSONArray();
                // One entry per map key, in HashMap iteration order; a map of "scan" to 3 gives
                // {"funType":"scan","clickCount":3}.
                for (Object obj : pieStats.keySet()) {
                    String str = (String) obj;
                    JSONObject group = new JSONObject();
                    try {
                        // Unboxing into int throws ClassCastException when a value is not an
                        // Integer, and that entry is skipped.
                        int count = pieStats.get(str);
                        group.put("funType", str);
                        group.put("clickCount", count);
                        groupList.put(group);
                    } catch (ClassCastException e) {
                    }
                }
                report.put("funcsList", groupList);
                jsonArray.put(report);
            }
        });
    }

    public static String buildEventList(final List<UserPerceptionRecord> events) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public final int getUuid() {
                return ResultCodes.CODE_400_ALT;
            }

            @Override
            public final void fillMessageBody(JSONArray jsonArray) throws JSONException {
                // One JSON object per record, in list order.
                for (int i = 0; i < events.size(); i++) {
                    UserPerceptionRecord record = events.get(i);
                    JSONObject eventEntry = new JSONObject();
                    // Key names differ from the record fields: count holds type, eventDate holds
                    // durationMillis and userEventId holds content.
                    eventEntry.put("count", record.type);
                    eventEntry.put("eventDate", record.durationMillis);
                    eventEntry.put("userEventId", record.content);
                    jsonArray.put(eventEntry);
                }
            }
        });
    }

    /**
     * contact goes into the email field and uid into the phone field of FeedbackPayload.
     */
    public static String buildFeedback(String content, String contact, String uid) {
        return DeviceInfo.buildPayload(new FeedbackPayload(content, contact, uid));
    }
}
