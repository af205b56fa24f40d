package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Per-number new-message state of the heart-connect members, kept in preferences as a map
 * phone -> "hasNewMsg,lastChangeTime" (e.g. "true,1500000000000"), and the connect logs that go
 * with requests, responses and pushed events.
 */
public final class ConnectStatusStore {
    private static final String STATUS_KEY = "connect_status_map";
    private static final String COUNT_KEY = "new_msg_count";

    private static final ConnectStatusStore instance = new ConnectStatusStore();

    private final SafePreferences preferences = SafePreferences.getInstance("ConnectStatusStore");

    private ConnectStatusStore() {
    }

    public static ConnectStatusStore getInstance() {
        return instance;
    }

    public synchronized HashMap<String, String> loadStatusMap() {
        HashMap<String, String> map = new HashMap<>();
        String stored = preferences.getString(STATUS_KEY, "");
        if (TextUtils.isEmpty(stored)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(stored);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public synchronized void saveStatusMap(HashMap<String, String> map) {
        preferences.putString(STATUS_KEY, new JSONObject(map).toString());
    }

    /**
     * Marks whether the member with this number has a message the user has not seen yet.
     */
    public synchronized void putStatus(String phone, boolean hasNewMsg) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        HashMap<String, String> map = loadStatusMap();
        map.put(phone, hasNewMsg + "," + System.currentTimeMillis());
        saveStatusMap(map);
    }

    public boolean isConnected(String phone) {
        String value = loadStatusMap().get(phone);
        return value != null && value.startsWith("true");
    }

    /**
     * Recounts the members with unseen messages and tells the guard screens the count.
     */
    public void refreshCount() {
        int count = 0;
        for (String value : loadStatusMap().values()) {
            if (value != null && value.startsWith("true")) {
                count++;
            }
        }
        preferences.putInt(COUNT_KEY, count);
        EventBus.InstanceHolder.getInstance().post(new EventMessage(EventNames.GUARD_MESSAGE_CHANGE, count));
    }

    public int getNewMsgCount() {
        return preferences.getInt(COUNT_KEY, 0);
    }

    /**
     * Drops the member's state and its logs after the connection was cancelled.
     */
    public void removeConnect(HeartEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getFollowPhone())) {
            return;
        }
        HashMap<String, String> map = loadStatusMap();
        map.remove(entity.getFollowPhone());
        saveStatusMap(map);
        ProtectLogStore.getInstance().deleteByConnectNumber(entity.getFollowPhone());
        refreshCount();
    }

    /**
     * The name shown for a member: its note, else its contact name, else its number.
     */
    public String getDisplayName(HeartEntity entity) {
        return ConnectSettingProvider.getConnectSetting(entity.getFollowPhone());
    }

    /**
     * Logs a request sent to the member (the user's own entry).
     */
    public void logRequest(HeartEntity entity) {
        saveLog(entity.getFollowPhone(), 2, "申请已发送,等待对方同意");
    }

    /**
     * Logs the answer to a connect request: code 0 when the member answered (pushed to us), code 1
     * when the user answered the member's request. Status "1" is an acceptance.
     */
    public static void logResponse(HeartEntity entity, int code) {
        boolean accepted = "1".equals(entity.getStatus());
        String content;
        if (code == 0) {
            content = accepted ? "TA同意了您的心连心申请" : "TA拒绝了您的心连心申请";
        } else {
            content = accepted ? "您同意了TA的心连心申请" : "您拒绝了TA的心连心申请";
        }
        ProtectLogEntity log = saveLog(entity.getFollowPhone(), code == 0 ? 1 : 2, content);
        if (code == 0) {
            instance.logConnectEvent(log);
        }
    }

    /**
     * A log pushed by the member was stored: marks the member as having a new message and tells
     * the list and history screens.
     */
    public void logConnectEvent(ProtectLogEntity log) {
        putStatus(log.connect_number, true);
        refreshCount();
        EventBus.InstanceHolder.getInstance().post(new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG));
        EventMessage eventMessage = new EventMessage(EventNames.HEART_NEW_LOG_COME);
        eventMessage.args = new Object[]{log};
        EventBus.InstanceHolder.getInstance().post(eventMessage);
    }

    private static ProtectLogEntity saveLog(String phone, int operatorType, String content) {
        ProtectLogEntity log = new ProtectLogEntity();
        log.protectType = ProtectType.SUBMITLOG;
        log.operatorType = operatorType;
        log.connect_number = phone;
        log.content = content;
        log.date = System.currentTimeMillis();
        ProtectLogDao.SingletonHolder.getInstance().insert(log);
        if (operatorType != 1) {
            EventMessage eventMessage = new EventMessage(EventNames.HEART_NEW_LOG_COME);
            eventMessage.args = new Object[]{log};
            EventBus.InstanceHolder.getInstance().post(eventMessage);
        }
        return log;
    }
}
