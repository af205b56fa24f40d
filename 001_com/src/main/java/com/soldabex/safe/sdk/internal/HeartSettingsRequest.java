package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.cloud.Perm;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payloads of the settings one member makes for another: permission and SMS switches, reminder
 * time windows and the network-control query.
 */
public final class HeartSettingsRequest {

    /** A reminder window; both ends are times of day in milliseconds as DateFormatUtil parses them. */
    public static final class TimeInterval {
        public long startTime;
        public long endTime;
    }

    private HeartSettingsRequest() {
    }

    public static String permissionSwitch(final String phone, final String followPhone, final int type,
                                          final int permissionType, final boolean enabled) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray body) throws JSONException {
                JSONObject item = new JSONObject();
                item.put("phone", phone);
                item.put("followPhone", followPhone);
                item.put("type", type);
                item.put("permissionType", permissionType);
                for (Perm perm : Perm.values()) {
                    if (perm.index == permissionType) {
                        item.put("permission", perm.type);
                    }
                }
                item.put("enabled", enabled);
                body.put(item);
            }

            @Override
            public int getUuid() {
                return HeartServerCodes.PERMISSION_SWITCH;
            }
        });
    }

    public static String smsSwitch(final String phone, final String followPhone, final String permission,
                                   final boolean enabled, final int type) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray body) throws JSONException {
                JSONObject item = new JSONObject();
                item.put("phone", phone);
                item.put("followPhone", followPhone);
                item.put("permission", permission);
                item.put("enabled", enabled);
                item.put("type", type);
                body.put(item);
            }

            @Override
            public int getUuid() {
                return HeartServerCodes.SMS_SWITCH;
            }
        });
    }

    public static String remindTimeSlots(final String phone, final String followPhone, final int type,
                                         final boolean enabled, final int mode, final List<TimeInterval> slots) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray body) throws JSONException {
                JSONObject item = new JSONObject();
                item.put("phone", phone);
                item.put("followPhone", followPhone);
                item.put("type", type);
                item.put("enabled", enabled);
                item.put("mode", mode);
                JSONArray times = new JSONArray();
                for (TimeInterval slot : slots) {
                    times.put(new JSONObject().put("startTime", slot.startTime).put("endTime", slot.endTime));
                }
                item.put("timeSlots", times);
                body.put(item);
            }

            @Override
            public int getUuid() {
                return HeartServerCodes.REMIND_TIME_SLOTS;
            }
        });
    }

    public static String networkControlQuery(final String phone, final String followPhone) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray body) throws JSONException {
                JSONObject item = new JSONObject();
                item.put("phone", phone);
                item.put("followPhone", followPhone);
                body.put(item);
            }

            @Override
            public int getUuid() {
                return HeartServerCodes.NET_CONTROL_QUERY;
            }
        });
    }
}
