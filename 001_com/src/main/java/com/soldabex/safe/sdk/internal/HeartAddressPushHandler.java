/*
 * Turns location push messages into protection log rows, app events and cached addresses. accepts
 * filters the action codes. handle checks login, skips any push whose id already has a log row,
 * and builds a HeartEntity from the "message" JSON object. saveProtectLog then persists and
 * broadcasts that entity. The inserted log row is what makes a later push with the same id be
 * ignored.
 */
package com.soldabex.safe.sdk.internal;

import android.util.Log;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartAddressPushHandler extends PushHandler {
    private static final String TAG = "HeartAddressPushHandler";

    @Override
    public final String[] getSupportedTypes() {
        // Only the push message action is registered here; the finer action codes are filtered by
        // accepts.
        return new String[]{PushConstants.PUSH_MESSAGE_ACTION};
    }

    @Override
    public final boolean accepts(final int action) {
        boolean accept = false;
        // Only 16 and 29 pass, and these are exactly the two cases in handle, so a new code must
        // be added in both places.
        int[] supportedTypes = {16, 29};
        for (int type : supportedTypes) {
            if (action == type) {
                accept = true;
                break;
            }
        }

        return accept;
    }

    @Override
    public final void handle(final int action, final MessageEnvelope envelope) {
        Log.d(TAG, "handleMessage() called with: action = [" + envelope.getPushId());

        try {
            // Nothing is processed while logged out. saveProtectLog also needs the logged-in
            // account number to pick the cache file.
            if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                String pushUniqueCode = envelope.getPushId();
                switch (action) {
                    case 16:
                        if (ProtectLogDao.SingletonHolder.getInstance().findByPushId(pushUniqueCode) == null) {
                            // Action 16 reads its fields with get*, so a missing phone, msg,
                            // longitude or latitude throws JSONException. That exception is caught
                            // below and nothing is saved.
                            JSONObject jData = envelope.getData().getJSONObject("message");
                            String phone = jData.getString("phone");
                            String followerAddress = jData.getString("msg");
                            double longitude = jData.getDouble("longitude");
                            double latitude = jData.getDouble("latitude");
                            HeartEntity heartEntity = new HeartEntity();
                            heartEntity.setUuid(action);
                            heartEntity.setFollowPhone(phone);
                            heartEntity.setMessage(followerAddress);
                            heartEntity.setLatitude(latitude);
                            heartEntity.setLongitude(longitude);
                            heartEntity.setStatus("1");
                            heartEntity.pushId = pushUniqueCode;

                            saveProtectLog(heartEntity);
                        }
                        break;
                    case 29:
                        if (ProtectLogDao.SingletonHolder.getInstance().findByPushId(pushUniqueCode) == null) {
                            // Action 29 reads with opt* instead, so missing strings become "" and
                            // missing coordinates become NaN. The device model is used as both
                            // follow phone and device name, so the cached address is keyed by the
                            // model.
                            JSONObject data = envelope.getData().getJSONObject("message");

                            HeartEntity heartEntity = new HeartEntity();
                            heartEntity.setDevice(true);
                            heartEntity.setUuid(action);
                            heartEntity.setFollowPhone(data.optString("model"));
                            heartEntity.setMessage(data.optString("msg"));
                            heartEntity.setLatitude(data.optDouble("latitude"));
                            heartEntity.setLongitude(data.optDouble("longitude"));
                            heartEntity.setDeviceName(heartEntity.getFollowPhone());
                            heartEntity.setDeviceId(data.optString("key"));
                            heartEntity.setLookPlaceState(true);
                            heartEntity.setStatus("1");
                            heartEntity.pushId = pushUniqueCode;

                            saveProtectLog(heartEntity);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            // Any JSONException, including a missing "message" object, ends handling with a
            // printed stack trace and no log row.
            e.printStackTrace();
        }
    }

    /**
     * Builds and saves the same device entity as action 29 in handle, with the same push-id
     * duplicate check, but throws JSONException instead of catching it.
     */
    private void handleDevicePush(final MessageEnvelope envelope, final int action) throws JSONException {
        String pushUniqueCode = envelope.getPushId();
        if (ProtectLogDao.SingletonHolder.getInstance().findByPushId(pushUniqueCode) == null) {
            JSONObject data = envelope.getData().getJSONObject("message");

            HeartEntity heartEntity = new HeartEntity();
            heartEntity.setDevice(true);
            heartEntity.setUuid(action);
            heartEntity.setFollowPhone(data.optString("model"));
            heartEntity.setMessage(data.optString("msg"));
            heartEntity.setLatitude(data.optDouble("latitude"));
            heartEntity.setLongitude(data.optDouble("longitude"));
            heartEntity.setDeviceName(heartEntity.getFollowPhone());
            heartEntity.setDeviceId(data.optString("key"));
            heartEntity.setLookPlaceState(true);
            heartEntity.setStatus("1");
            heartEntity.pushId = pushUniqueCode;

            saveProtectLog(heartEntity);
        }
    }

    /**
     * Persists the row that findByPushId checks for duplicates, then posts a HEART_ADDRESS event
     * carrying the entity, then caches the location.
     */
    private static void saveProtectLog(HeartEntity heartEntity) {
        // 存入数据库
        ProtectLogEntity logEntity = new ProtectLogEntity();
        logEntity.protectType = ProtectType.SAFEADDRESS;
        logEntity.operatorType = 2;
        logEntity.date = System.currentTimeMillis();
        // The message text fills both content and address.
        logEntity.content = heartEntity.getMessage();
        logEntity.address = heartEntity.getMessage();
        logEntity.loaction_lat = heartEntity.getLatitude();
        logEntity.loaction_log = heartEntity.getLongitude();
        logEntity.connect_number = heartEntity.getFollowPhone();
        logEntity.pushId = heartEntity.pushId;
        ProtectLogDao.SingletonHolder.getInstance().insert(logEntity);

        // 发送热点事件
        EventMessage eventMessage = new EventMessage(EventNames.HEART_ADDRESS);
        eventMessage.args = new Object[]{heartEntity};
        MessageDispatcher.InstanceHolder.getInstance().post(eventMessage);
        // 保存地址到缓存
        HeartAddressCache.getInstance(UserAuthenticationProvider.getUserAuthentication().getNumber());
        // The getInstance call above rebinds HeartAddressCache to the logged-in account's file.
        // This saveAddress therefore stores the follower's location there, under the follower
        // number (or device model), stamped with a fresh current time.
        HeartAddressCache.saveAddress(logEntity.connect_number, logEntity.loaction_lat,
                logEntity.loaction_log, System.currentTimeMillis());
    }
}
