/*
 * Builds JSON request payloads for call log records through DeviceInfo.buildPayload, which takes a
 * builder that fills the message body array and supplies a payload code. buildCallLogJson groups
 * records by number and emits one object per number with its type tag, the user's heartPhone value
 * and an info array of date and duration pairs. buildSingleCallLogJson wraps one record with type
 * "01" and is the payload CloudCallFilter sends.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 通话记录
*
*/
public final class CallLogUploader {

    private static String buildCallLogJson(final List<CallLogEntity> list, final String type) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public final void fillMessageBody(JSONArray info) throws JSONException {
                // 按号码分组
                Map<String, List<CallLogEntity>> numberMap = new HashMap<>();
                // Grouping example: records for numbers A, B, A give A mapped to the first and
                // third records and B to the second, so both calls of A share one phone object.
                for (CallLogEntity record : list) {
                    List<CallLogEntity> numberList = numberMap.get(record.number);
                    if (numberList == null) {
                        numberList = new ArrayList<>();
                        numberMap.put(record.number, numberList);
                    }
                    numberList.add(record);
                }

                // HashMap iteration has no defined order, so phone objects do not follow input
                // order; within one number the records keep their list order.
                for (String phoneNumber : numberMap.keySet()) {
                    JSONObject phoneRecord = new JSONObject();
                    phoneRecord.put("phone", phoneNumber);
                    phoneRecord.put("type", type);
                    phoneRecord.put("heartPhone", UserAuthenticationProvider.getUserAuthentication().getHeartPhone());
                    JSONArray records = new JSONArray();
                    for (CallLogEntity record : numberMap.get(phoneNumber)) {
                        JSONObject item = new JSONObject();
                        // The "date" field carries the record's time and the "time" field its
                        // duration.
                        item.put("date", record.time);
                        item.put("time", record.duration);
                        records.put(item);
                    }
                    phoneRecord.put("info", records);
                    info.put(phoneRecord);
                }
            }

            @Override
            public final int getUuid() {
                return PayloadCodes.CODE_3;
            }
        });
    }

    public static String buildSingleCallLogJson(CallLogEntity entity) {
        List<CallLogEntity> list = new ArrayList<>();
        list.add(entity);
        return buildCallLogJson(list, "01");
    }

    private static String buildCallLogJsonForType02(List<CallLogEntity> list) {
        return buildCallLogJson(list, "02");
    }

    @Deprecated
    private static String buildEmptyCallLogJson() {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public final void fillMessageBody(JSONArray messageBody) {
                //empty body intentionally
            }

            @Override
            public final int getUuid() {
                return PayloadCodes.CODE_12;
            }
        });
    }

}
