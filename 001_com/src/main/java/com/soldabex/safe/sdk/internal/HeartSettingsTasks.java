/*
 * Builds heart connection settings requests with HeartSettingsRequest for fixed phone numbers and
 * sends each through HttpClient2.send with a ResultCallback3. On success each callback checks the
 * reply with HeartResponseParser and logs the outcome or parsed value through Logger2; on error it
 * prints the stack trace. setupPermissionSwitches drives the two switch senders in a fixed order.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.module.heartconnect.cloud.Perm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Heart connection settings requests.
 */
public final class HeartSettingsTasks {

    /**
     * Send a fixed sequence of permission switch requests.
     */
    private static void setupPermissionSwitches() {
        // Permission types 1 to 5 are first switched off; then each listed permission is switched
        // on and paired with an SMS switch for its Perm type, which is set true only for
        // swindleWarn and networkController.
        sendPermissionSwitch(1, false);
        sendPermissionSwitch(2, false);
        sendPermissionSwitch(3, false);
        sendPermissionSwitch(4, false);
        sendPermissionSwitch(5, false);
        sendPermissionSwitch(Perm.swindleWarn.index, true);
        sendSmsSwitch(Perm.swindleWarn.type, true);
        sendPermissionSwitch(2, true);
        sendSmsSwitch(Perm.lookeNetworkContent.type, false);
        sendPermissionSwitch(3, true);
        sendSmsSwitch(Perm.networkController.type, true);
        sendPermissionSwitch(4, true);
        sendSmsSwitch(Perm.lookPlace.type, false);
        sendPermissionSwitch(5, true);
        sendSmsSwitch(Perm.lookFlow.type, false);
    }

    private static void sendPermissionSwitch(int permissionType, boolean enabled) {
        // The permission request passes "10000000001" before "10000000002"; sendSmsSwitch below
        // passes the same pair in reverse order.
        HttpClient2.send(HeartSettingsRequest.permissionSwitch(
                "10000000001", "10000000002", 1, permissionType, enabled), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                boolean ok = HeartResponseParser.isSuccess(result);
                // getClass() inside the callback refers to the anonymous callback class, not
                // HeartSettingsTasks, so that class supplies the log tag.
                Logger2.logValue(getClass().getSimpleName(), ok);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        }, null);
    }

    private static void sendSmsSwitch(String targetNumber, boolean enabled) {
        HttpClient2.send(HeartSettingsRequest.smsSwitch(
                "10000000002", "10000000001", targetNumber, enabled, 1), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                boolean ok = HeartResponseParser.isRequestSuccess(result);
                Logger2.logValue(getClass().getSimpleName(), ok);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        }, null);
    }

    private static void sendRemindTimeSlots() {
        List<HeartSettingsRequest.TimeInterval> slots = new ArrayList<>();
        
        HeartSettingsRequest.TimeInterval morning = new HeartSettingsRequest.TimeInterval();
        // Both slots are parsed with the hh_MM format, giving two intervals, 09:00 to 11:00 and
        // 14:00 to 18:00, which are sent in that order.
        morning.startTime = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, "09:00");
        morning.endTime = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, "11:00");
        slots.add(morning);
        
        HeartSettingsRequest.TimeInterval afternoon = new HeartSettingsRequest.TimeInterval();
        afternoon.startTime = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, "14:00");
        afternoon.endTime = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, "18:00");
        slots.add(afternoon);

        HttpClient2.send(HeartSettingsRequest.remindTimeSlots(
                "10000000003", "10000000004", 1, false, 2, slots), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The raw reply is logged before the success flag, so a failed request still
                // leaves the server's answer in the log.
                Logger2.logText(getClass().getSimpleName(), result.toString());
                boolean ok = HeartResponseParser.isRequestSuccess(result);
                Logger2.logText(getClass().getSimpleName(), "success:" + ok);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        }, null);
    }

    private static void queryNetworkControl() {
        HttpClient2.send(HeartSettingsRequest.networkControlQuery(
                "10000000003", "10000000004"), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // parseNetworkControl returns null for a failed code or a reply without a first
                // object, so the logged value may be null.
                HeartResponseParser.NetworkControlEntity entity = 
                        HeartResponseParser.parseNetworkControl(result);
                Logger2.logValue(getClass().getSimpleName(), entity);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        }, null);
    }
}
