/*
 * Routes heart-connect push messages of twelve integer types to handlers that parse the envelope's
 * "message" JSON object. Those handlers store logs or entities, post event-bus messages and update
 * preferences. handle() is the single entry point: it looks up the service locator and drops the
 * push when the user is not logged in or its push id already has a protect log. It then dispatches
 * on the type. Most handlers leave their result in the shared currentEntity field, which handle()
 * then hands to ConfirmConnectDialogActivity unless the type is 10 or 28 or the push carries
 * noWarn.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.text.TextUtils;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.module.heartconnect.ConfirmConnectDialogActivity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields persist between pushes: currentEntity keeps the entity of the last push that
 * built one until a later handler replaces it.
 */
public final class HeartConnectPushHandler extends PushHandler {

    /**
     * Reassigned from ServiceRegistry at the start of every handle() call, before any other step;
     * the handlers that read preferences rely on that lookup having happened first.
     */
    public ServiceLocator heartConnectService;
    /**
     * Set by the handlers for types 1, 2, 3, 4, 10, 17, 20, 25 and 28, and read by the dialog
     * intent in handle(); the fence handlers for 30, 31 and 32 leave it as it was.
     */
    HeartEntity currentEntity = null;
    /**
     * Types accepted by accepts(), each matched by a case in handle()'s switch; order does not
     * matter because accepts() scans the whole array.
     */
    private int[] messageTypes = {1, 2, 3, 4, 10, 17, 20, 25, 28, 30, 32, 31};

    @Override
    public final String[] getSupportedTypes() {
        // Both action constants are returned, so the handler takes message pushes and notification
        // pushes alike.
        return new String[]{
                PushConstants.PUSH_MESSAGE_ACTION,
                PushConstants.PUSH_NOTIFICATION_ACTION
        };
    }

    @Override
    public final boolean accepts(int messageType) {
        // Linear scan over the twelve codes: for example 28 returns true and 5 falls through to
        // false.
        for (final int type : messageTypes)
            if (messageType == type)
                return true;
        return false;
    }

    @Override
    public final void handle(final int messageType, final MessageEnvelope envelope) {
        heartConnectService = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        // 仅在已登录且该推送尚未记录时处理
        if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()
                || ProtectLogDao.SingletonHolder.getInstance().findByPushId(envelope.getPushId()) != null) {
            return;
        }
        // This is read before the switch. A handler that stops early on a JSONException returns
        // without opening the dialog.
        boolean noWarn = false;
        try {
            // optBoolean yields false when noWarn is absent, so the dialog shows by default.
            noWarn = envelope.getJson().optBoolean("noWarn");
            // Cases 31, 30 and 32 return instead of breaking, so they never reach the dialog block
            // below; every other case falls through to it.
            switch (messageType) {
                case 2:
                    handleRegisterStatus(messageType, envelope);
                    break;
                case 1:
                    handleConnectRequest(messageType, envelope);
                    break;
                case 17:
                    handleDisconnect(messageType, envelope);
                    break;
                case 31:
                    handleElectricFence(envelope);
                    return;
                case 30:
                    handleFenceStatus(envelope);
                    return;
                case 25:
                    handleForcedOffline(messageType, envelope);
                    break;
                case 32:
                    handleFenceDisable(envelope);
                    return;
                case 4:
                    handlePlaceNotice(messageType, envelope);
                    break;
                case 10:
                    handleChatMessage(messageType, envelope);
                    break;
                case 3:
                    handleSwindleCall(messageType, envelope);
                    break;
                case 20:
                    handleSwindleSms(messageType, envelope);
                    break;
                case 28:
                    handleDeviceStatus(messageType, envelope);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Types 10 and 28 never open the dialog; for the rest it receives currentEntity as the
        // "connect_user" extra, and FLAG_ACTIVITY_NEW_TASK is required when startActivity is
        // called from a non-Activity context.
        if (messageType != 10 && messageType != 28
                && !noWarn) {
            Intent intent = new Intent(ContextHolder.getContext(), ConfirmConnectDialogActivity.class);
            intent.putExtra("connect_user", currentEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Builds and stores a device entity only when the message's phone equals the logged-in user's
     * id; otherwise currentEntity stays an empty HeartEntity. "model" is required through
     * getString, while phone, msg and followKey default to empty strings.
     */
    private void handleDeviceStatus(int messageType, MessageEnvelope envelope) throws JSONException {
        currentEntity = new HeartEntity();
        JSONObject message = envelope.getJson().getJSONObject("message");
        String connectNumber = message.optString("phone");
        if (heartConnectService.getPreferences().getUserId().equals(connectNumber)) {
            String connectName = message.optString("msg");
            currentEntity = new HeartEntity();
            currentEntity.setUuid(messageType);
            currentEntity.setFollowKey(message.optString("followKey"));
            currentEntity.setFollowPhone(message.getString("model"));
            // The device name reuses the model stored as followPhone, and the device id reuses
            // followKey.
            currentEntity.setDeviceName(currentEntity.getFollowPhone());
            currentEntity.setDeviceId(currentEntity.getFollowKey());
            currentEntity.setDevice(true);
            currentEntity.setMessage(connectName);
            currentEntity.setHasNewMsg(true);
            currentEntity.setLookPlaceState(true);
            currentEntity.pushId = envelope.getPushId();
            HeartConnectStore.getInstance().saveEntity(currentEntity);
        }
    }

    /**
     * Clears the login preferences and five types of home protect messages, then notifies every
     * ForcedOfflineListener registered on ScoreManager, and only then builds the dialog entity.
     */
    private void handleForcedOffline(int messageType, MessageEnvelope envelope) throws JSONException {
        heartConnectService.getPreferences().setOwnPhone("null");
        heartConnectService.getPreferences().setLoginTime(0);
        HomeProtectMsgDao.InstanceHolder.instance.deleteByType(12);
        HomeProtectMsgDao.InstanceHolder.instance.deleteByType(13);
        HomeProtectMsgDao.InstanceHolder.instance.deleteByType(10);
        HomeProtectMsgDao.InstanceHolder.instance.deleteByType(14);
        HomeProtectMsgDao.InstanceHolder.instance.deleteByType(9);

        UserAuthenticationProvider.getUserAuthentication();
        ScoreManager scoreManager = ScoreManager.Holder.getInstance();
        // Iterating over an array copy lets a listener change scoreManager.listeners inside
        // needForciblyOffline without disturbing this loop.
        ForcedOfflineListener[] listeners = new ForcedOfflineListener[scoreManager.listeners.size()];
        scoreManager.listeners.toArray(listeners);
        for (ForcedOfflineListener listener : listeners) {
            listener.needForciblyOffline();
        }
        currentEntity = new HeartEntity();
        currentEntity.setUuid(messageType);
        // "message" is read only after preferences and messages are cleared, so a push without it
        // still logs the user out but the JSONException skips the dialog.
        JSONObject message = envelope.getJson().getJSONObject("message");
        message.optString("model");
        // optLong gives 0 when "date" is missing, and that 0 is formatted as is.
        long data = message.optLong("date");
        String time = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, data);
        // The notice tells the user that the account signed in on another device at the formatted
        // time and that they were forced offline.
        currentEntity.setMessage("您的帐号于" + time + "在另外一台设备登录，您已被迫下线!");
    }

    private void showConfirmDialog() {
        // Builds the same intent as the inline block in handle(), with currentEntity as
        // "connect_user".
        Intent intent = new Intent(ContextHolder.getContext(), ConfirmConnectDialogActivity.class);
        intent.putExtra("connect_user", currentEntity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getContext().startActivity(intent);
    }

    /**
     * Requires message.phone. Removes the connection from ConnectStatusStore, posts
     * CANCEL_HEART_CONNECT with the entity as its only argument, and then calls getAddress on the
     * current user's HeartAddressCache for the disconnected number.
     */
    private void handleDisconnect(int messageType, MessageEnvelope envelope) throws JSONException {
        currentEntity = new HeartEntity();
        String connectNumber = envelope.getJson().getJSONObject("message").getString("phone");
        currentEntity = new HeartEntity();
        currentEntity.setUuid(messageType);
        currentEntity.setFollowPhone(connectNumber);
        currentEntity.setMessage("断开了与您的心连心连接");

        ConnectStatusStore.getInstance().removeConnect(currentEntity);
        EventMessage eventMessage = new EventMessage(EventNames.CANCEL_HEART_CONNECT);
        eventMessage.args = new Object[]{currentEntity};
        EventBus.InstanceHolder.getInstance().post(eventMessage);
        HeartAddressCache.getInstance(heartConnectService.getPreferences().getUserId()).getAddress(connectNumber);
    }

    /**
     * All four fields are read with required getters before anything is saved, so a push missing
     * any of them stores nothing. The order is: save the log, notify the header icon, then post
     * add_protect_msg with code 2.
     */
    private void handleSwindleSms(int messageType, MessageEnvelope envelope) throws JSONException {
        currentEntity = new HeartEntity();
        JSONObject message = envelope.getJson().getJSONObject("message");
        String connectNumber = message.getString("phone");
        String swindleNumber = message.getString("address");
        String content = message.getString("msg");
        long smsTime = message.getLong("date");

        currentEntity = new HeartEntity();
        currentEntity.setUuid(messageType);
        currentEntity.setHasNewMsg(true);
        currentEntity.setFollowPhone(connectNumber);
        currentEntity.setMessage(content);
        saveSwindleSmsLog(content, connectNumber, swindleNumber, smsTime, envelope.getPushId());
        notifyConnectUser(currentEntity);
        pushProtectMessage(ProtectType.SWINDLESMS, connectNumber);
    }

    /**
     * 记录诈骗短信日志
     */
    private static void saveSwindleSmsLog(String content, String connectNumber, String swindleNumber, long smsTime, String pushId) {
        // Unlike saveProtectLog, date is the SMS time taken from the push rather than the current
        // clock, and smsBody keeps the raw text.
        ProtectLogEntity entity = new ProtectLogEntity();
        entity.protectType = ProtectType.SWINDLESMS;
        entity.swindle_number = swindleNumber;
        entity.connect_number = connectNumber;
        entity.date = smsTime;
        entity.smsBody = content;
        entity.content = "短信涉及敏感信息，谨防诈骗!";
        entity.operatorType = 1;
        entity.pushId = pushId;
        // Saving with the push id lets handle()'s findByPushId check skip a repeat of this same
        // push.
        ProtectLogDao.SingletonHolder.getInstance().save(entity);
        ConnectStatusStore.getInstance().logConnectEvent(entity);
    }

    /**
     * phone, msg and connectTime are required. Since type 10 never opens the dialog, storing the
     * entity, with the envelope's noWarn flag copied onto it, is this push's only effect.
     */
    private void handleChatMessage(int messageType, MessageEnvelope envelope) throws JSONException {
        currentEntity = new HeartEntity();
        JSONObject object = envelope.getJson().getJSONObject("message");
        String connectNumber = object.getString("phone");
        String msg = object.getString("msg");
        long connectTime = object.getLong("connectTime");
        currentEntity = new HeartEntity();
        currentEntity.setUuid(messageType);
        currentEntity.setFollowPhone(connectNumber);
        currentEntity.setMessage(msg);
        currentEntity.setHasNewMsg(true);
        currentEntity.setConnectionTime(connectTime);
        currentEntity.pushId = envelope.getPushId();
        currentEntity.noWarn = envelope.getJson().optBoolean("noWarn");
        HeartConnectStore.getInstance().saveEntity(currentEntity);
    }

    /**
     * Only fills currentEntity for the dialog; nothing is stored or posted. pushPhone becomes the
     * entity's number and place becomes its message.
     */
    private void handlePlaceNotice(int messageType, MessageEnvelope envelope) throws JSONException {
        currentEntity = new HeartEntity();
        JSONObject object = envelope.getJson().getJSONObject("message");
        String number = object.getString("pushPhone");
        String connectNumber = object.getString("phone");
        String place = object.getString("place");
        // getString makes "followRole" a required key: without it the JSONException aborts the
        // push before the dialog.
        object.getString("followRole");
        currentEntity = new HeartEntity();
        currentEntity.setUuid(messageType);
        currentEntity.setFollowPhone(connectNumber);
        currentEntity.setNumber(number);
        currentEntity.setMessage(place);
        currentEntity.pushId = envelope.getPushId();
    }

    /**
     * callPhone, phone, time and date are required, while connectTime is optional. The entity is
     * notified on the header-icon event and a SWINDLECALL log is saved first.
     */
    private void handleSwindleCall(int messageType, MessageEnvelope envelope) throws JSONException {
        JSONObject object = envelope.getJson().getJSONObject("message");
        String swindleNumber = object.getString("callPhone");
        String connectNumber = object.getString("phone");
        long callTime = object.getLong("time");
        long callDate = object.getLong("date");
        currentEntity = new HeartEntity();
        currentEntity.setUuid(messageType);
        currentEntity.setConnectionTime(object.optLong("connectTime"));
        // optLong returns 0 for a missing connectTime; for example a push without it gets
        // System.currentTimeMillis() instead.
        if (currentEntity.getConnectionTime() == 0) {
            currentEntity.setConnectionTime(System.currentTimeMillis());
        }
        currentEntity.setHasNewMsg(true);
        currentEntity.setWarmPhone(swindleNumber);
        currentEntity.setFollowPhone(connectNumber);
        // "time" goes to readTime and "date" to callData; the same two values reach saveProtectLog
        // as callTime and crateTime.
        currentEntity.setReadTime(callTime);
        currentEntity.setCallData(callDate);
        currentEntity.pushId = envelope.getPushId();
        // A call log is saved with a null address and both coordinates at 0.
        saveProtectLog(swindleNumber, connectNumber, callTime, null, callDate, 0, 0, ProtectType.SWINDLECALL, envelope.getPushId());
        notifyConnectUser(currentEntity);
    }

    /**
     * 发送防护消息事件
     *
     * @param type 短信or电话
     */
    private static void pushProtectMessage(ProtectType type, String connectNumber) {
        // Maps SWINDLESMS to 2 and SWINDLECALL to 1; any other type keeps 0. The code and number
        // travel as the add_protect_msg event's arguments.
        int protectType = 0;
        if (type == ProtectType.SWINDLESMS) {
            protectType = 2;
        } else if (type == ProtectType.SWINDLECALL) {
            protectType = 1;
        }
        EventMessage eventMessage = new EventMessage("add_protect_msg", protectType, connectNumber);
        EventBus.InstanceHolder.getInstance().post(eventMessage);
    }

    /**
     * phone, followPhone, followRole and status are required. The response is logged with code 0
     * before HEART_CONNECT_SUCCESS is posted, and the request flag for followPhone is then set to
     * true.
     */
    private void handleRegisterStatus(int messageType, MessageEnvelope envelope) throws JSONException {
        JSONObject object = envelope.getJson().getJSONObject("message");
        String number = object.getString("phone");
        String connectNumber = object.getString("followPhone");
        String followRole = object.getString("followRole");
        String status = object.getString("status");
        currentEntity = new HeartEntity();
        currentEntity.setFollowPhone(connectNumber);
        currentEntity.setNumber(number);
        currentEntity.setFollowRole(followRole);
        currentEntity.setStatus(status);
        currentEntity.setUuid(messageType);
        currentEntity.setRegStatus(true);
        currentEntity.pushId = envelope.getPushId();
        EventMessage eventMessage = new EventMessage(EventNames.HEART_CONNECT_SUCCESS);
        eventMessage.args = new Object[]{currentEntity};
        ConnectStatusStore.getInstance().logResponse(
                currentEntity, 0
        );
        EventBus.InstanceHolder.getInstance().post(eventMessage);
        heartConnectService.getPreferences().setRequestFlag(
                currentEntity.getFollowPhone(), true
        );
    }

    /**
     * Only fills currentEntity from phone, followPhone and followRole; unless noWarn is set, the
     * dialog opened by handle() is this push's visible effect.
     */
    private void handleConnectRequest(int messageType, MessageEnvelope envelope) throws JSONException {
        JSONObject object = envelope.getJson().getJSONObject("message");
        String number = object.getString("phone");
        String connectNumber = object.getString("followPhone");
        String followRole = object.getString("followRole");
        currentEntity = new HeartEntity();
        currentEntity.setFollowPhone(connectNumber);
        currentEntity.setNumber(number);
        currentEntity.setFollowRole(followRole);
        currentEntity.setUuid(messageType);
        currentEntity.pushId = envelope.getPushId();
    }

    /**
     * Posts HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG with the entity as its single argument; both the
     * swindle SMS and the swindle call handlers use it.
     */
    private static void notifyConnectUser(HeartEntity currentUser) {
        EventMessage event = new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG);
        event.args = new Object[]{currentUser};
        EventBus.InstanceHolder.getInstance().post(event);
    }

    /**
     * Sends a follow-status request. Only on success does it set the status on currentEntity, log
     * it with code 1 and post HEART_CONNECT_SUCCESS; on error the throwable is only printed.
     */
    private void updateStatusRemote(String connectNumber, String targetNumber, String status) {
        String provider = RequestBuilder.buildFollowStatusRequest(connectNumber, targetNumber, status);
        HttpClient2.execute(provider, new ResultCallback3() {
            @Override
            public void onSuccess(Object response) {
                updateStatusLocally();
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }

            private void updateStatusLocally() {
                EventMessage eventMessage = new EventMessage(EventNames.HEART_CONNECT_SUCCESS);
                // The callback reads the currentEntity field when the response arrives, so it acts
                // on whichever entity the field holds at that moment.
                currentEntity.setStatus(status);
                eventMessage.args = new Object[]{currentEntity};
                ConnectStatusStore.getInstance().logResponse(
                        currentEntity, 1
                );
                EventBus.InstanceHolder.getInstance().post(eventMessage);
            }
        }, null);
    }

    /**
     * 保存保护日志
     */
    private static void saveProtectLog(String swindleNumber, String connectNumber, long
            callTime, String address, long crateTime, double _lan, double _lat, ProtectType
                                                protectType, String pushId) {
        ProtectLogEntity entity = new ProtectLogEntity();
        entity.protectType = protectType;
        entity.operatorType = 1;
        // date is always the save time here, unlike the SMS log, which keeps the message time.
        entity.date = System.currentTimeMillis();
        entity.swindle_number = swindleNumber;
        entity.address = address;
        entity.connect_number = connectNumber;
        entity.loaction_log = _lan;
        entity.loaction_lat = _lat;
        entity.call_time = callTime;
        entity.pushId = pushId;
        // create_time and the content text are set only for SWINDLECALL, and content equals the
        // address only for SAFEADDRESS; other types leave content unset.
        if (protectType.equals(ProtectType.SWINDLECALL)) {
            entity.create_time = crateTime;
            // callTime 0 picks the fixed hc_log_swindle_call_content_1 skin string; any other
            // value is formatted with DateFormatUtil.formatTime into hc_log_swindle_call_content.
            entity.content = callTime == 0 ? ThemeManager.getSkin().getString("hc_log_swindle_call_content_1") : String.format(ThemeManager.getSkin().getString("hc_log_swindle_call_content"), DateFormatUtil.formatTime(callTime));
        }
        if (protectType.equals(ProtectType.SAFEADDRESS)) {
            entity.content = address;
        }

        ProtectLogDao.SingletonHolder.getInstance().save(entity);
        ConnectStatusStore.getInstance().logConnectEvent(entity);
    }

    /**
     * An "enable" value of "up" marks the fence settled; anything else, including a missing key,
     * marks it paused. The handler syncs status, stores the fence shape and reminder ranges, sets
     * the enabled flag, saves the log, and posts add_protect_msg.
     */
    private void handleElectricFence(MessageEnvelope envelope) {
        JSONObject message = envelope.getJson().optJSONObject("message");
        ProtectLogEntity entity = new ProtectLogEntity();
        entity.operatorType = 1;
        String enable = message.optString("enable");
        boolean enableState = enable.equals("up");
        if (enableState) {
            entity.protectType = ProtectType.ELECTRIC_FENCE_SETTLED;
        } else {
            entity.protectType = ProtectType.ELECTRIC_FENCE_PAUSE;
        }
        HeartConnectStatusSync.syncStatus(heartConnectService.getPreferences().getUserId());
        entity.date = System.currentTimeMillis();
        entity.connect_number = message.optString("phone");

        // 每个提醒时段占两项：开始时间、结束时间
        JSONArray dates = message.optJSONArray("remindDateList");
        // A missing list becomes empty, which gives a zero-length ranges array.
        if (dates == null) {
            dates = new JSONArray();
        }
        // For example, two reminder entries give a length of 4, filled as start0, end0, start1,
        // end1.
        long[] ranges = new long[dates.length() * 2];
        for (int i = 0; i < dates.length(); i++) {
            JSONObject date = dates.optJSONObject(i);
            ranges[i * 2] = date.optLong("startDate");
            ranges[i * 2 + 1] = date.optLong("endDate");
        }

        // optDouble returns NaN for a missing radius, and the float cast keeps it NaN.
        heartConnectService.getPreferences().setMemberFence(entity.connect_number,
                message.optString("longitude"), message.optString("latitude"),
                message.optString("addr"), (float) message.optDouble("radius"), ranges);
        heartConnectService.getPreferences().setMemberFenceEnabled(
                entity.connect_number, enableState);
        ProtectLogDao.SingletonHolder.getInstance().save(entity);
        ConnectStatusStore.getInstance().logConnectEvent(entity);
        EventMessage event = new EventMessage("add_protect_msg");
        // The arguments are code, number and true; the code is 9 when enabled and 12 otherwise.
        // These are the same codes that handleForcedOffline deletes.
        event.args = new Object[]{enableState ?
                9 :
                12, entity.connect_number, true};
        EventBus.InstanceHolder.getInstance().post(event);
    }

    /**
     * Static because it touches no instance state. An empty or missing currentStatus skips
     * everything; "in" posts 13, "out" 14 and "offline" 10, each with the followPhone number.
     */
    private static void handleFenceStatus(MessageEnvelope envelope) {
        JSONObject message = envelope.getJson().optJSONObject("message");
        String status = message.optString("currentStatus");
        if (!TextUtils.isEmpty(status)) {
            message.optString("beforeStatus");
            ProtectLogEntity entity = new ProtectLogEntity();
            entity.operatorType = 1;
            entity.connect_number = message.optString("followPhone");
            entity.date = System.currentTimeMillis();
            EventMessage event = new EventMessage("add_protect_msg");
            if (status.equals("in")) {
                entity.protectType = ProtectType.ELECTRIC_FENCE_IN;
                event.args = new Object[]{13, entity.connect_number, true};
            } else if (status.equals("out")) {
                entity.protectType = ProtectType.ELECTRIC_FENCE_OUT;
                event.args = new Object[]{14, entity.connect_number, true};
            } else if (status.equals("offline")) {
                entity.protectType = ProtectType.ELECTRIC_FENCE_LOST;
                event.args = new Object[]{10, entity.connect_number, true};
            }

            ProtectLogDao.SingletonHolder.getInstance().save(entity);
            ConnectStatusStore.getInstance().logConnectEvent(entity);

            EventBus.InstanceHolder.getInstance().post(event);
        }
    }

    /**
     * An empty or missing "enable" means disable, and any non-empty value means pause. Either way
     * it syncs status, saves the log and posts code 12.
     */
    private void handleFenceDisable(MessageEnvelope envelope) {
        JSONObject message = envelope.getJson().optJSONObject("message");
        ProtectLogEntity entity = new ProtectLogEntity();
        entity.operatorType = 1;
        String paused = message.optString("enable");

        if (TextUtils.isEmpty(paused)) {
            entity.protectType = ProtectType.ELECTRIC_FENCE_DISABLE;
        } else {
            entity.protectType = ProtectType.ELECTRIC_FENCE_PAUSE;
        }
        HeartConnectStatusSync.syncStatus(heartConnectService.getPreferences().getUserId());
        entity.date = System.currentTimeMillis();
        entity.connect_number = message.optString("phone");
        ProtectLogDao.SingletonHolder.getInstance().save(entity);
        ConnectStatusStore.getInstance().logConnectEvent(entity);

        EventMessage event = new EventMessage("add_protect_msg");
        event.args = new Object[]{12,
                entity.connect_number, true};
        EventBus.InstanceHolder.getInstance().post(event);
        // The member fence is switched off only after the event is posted, whichever protect type
        // was chosen.
        heartConnectService.getPreferences().setMemberFenceEnabled(
                entity.connect_number, false);
    }
}
