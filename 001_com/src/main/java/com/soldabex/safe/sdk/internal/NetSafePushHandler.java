/*
 * Turns a CODE_22 push into a NETSAFE protect-log entry. handle first looks up the push id in
 * ProtectLogDao so that a push delivered again is stored only once. It then reads url, type, desc
 * and date from the message object, saves the entry, marks the receiving number's connect status
 * true, adds the heart_connect shortcut, and posts two EventBus events that carry the entry. Any
 * JSON or storage exception is caught and printed, so a bad message is dropped without reaching
 * the caller.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import org.json.JSONObject;

/**
 * Handles net safe push messages (CODE_22).
 */
public final class NetSafePushHandler extends PushHandler {

    /**
     * Only the generic push action is subscribed here; filtering by message code happens in
     * accepts.
     */
    private final String[] messageTypes = new String[]{ PushConstants.PUSH_MESSAGE_ACTION };

    @Override
    public final String[] getSupportedTypes() {
        return messageTypes;
    }

    @Override
    public final boolean accepts(int code) {
        // Only CODE_22 is accepted; every other code returns false.
        int[] types = { PushConstants.CODE_22 };
        for (int t : types) {
            if (code == t) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handle(int code, MessageEnvelope envelope) {
        if (code == PushConstants.CODE_22) {
            try {
                ProtectLogDao dao = ProtectLogDao.SingletonHolder.getInstance();
                // A non-null entry means this push id was already logged, so the method returns
                // before writing a duplicate.
                ProtectLogEntity existing = dao.findByPushId(envelope.getPushId());
                if (existing != null) {
                    return;
                }
                // getJSONObject, getString and getLong throw JSONException when a key is missing.
                // That exception lands in the catch below and skips the whole message.
                JSONObject msg = envelope.getJson().getJSONObject("message");
                String sender = msg.getString("phone");
                String receiver = msg.getString("followPhone");

                // A message whose followPhone equals its phone is ignored, so no log entry is
                // written for a number's own action.
                if (receiver == null || receiver.equals(sender)) {
                    return;
                }

                ProtectLogEntity protectLogEntity = new ProtectLogEntity();
                protectLogEntity.url = msg.getString("url");
                protectLogEntity.urlType = msg.getString("type");
                protectLogEntity.content = msg.getString("desc");
                protectLogEntity.date = msg.getLong("date");
                protectLogEntity.protectType = ProtectType.NETSAFE;
                protectLogEntity.operatorType = 1;
                protectLogEntity.pushId = envelope.getPushId();
                // The receiver number ties the entry to a connection, and the same number is
                // flagged in ConnectStatusStore right after saving.
                protectLogEntity.connect_number = receiver;

                // Saving comes before posting, so subscribers get the same entry object that was
                // handed to the DAO.
                ProtectLogDao.SingletonHolder.getInstance().save(protectLogEntity);
                ConnectStatusStore.getInstance().putStatus(receiver, true);

                HomeModuleProvider.getInstance();
                IconStatusNotifier.getInstance().addShortcut("heart_connect");

                // Both events carry the same entity in args[0].
                EventMessage eventMessage = new EventMessage(EventNames.HEART_NEW_LOG_COME);
                eventMessage.args = new Object[]{protectLogEntity};
                EventBus.InstanceHolder.getInstance().post(eventMessage);

                EventMessage headerIconMessage = new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG);
                headerIconMessage.args = new Object[]{protectLogEntity};
                EventBus.InstanceHolder.getInstance().post(headerIconMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs the same steps as handle for the given envelope: push-id lookup, parse, save and
     * notify, with the same catch-all exception handling.
     */
    private static void saveNetSafeLog(MessageEnvelope envelope) {
        try {
            if (ProtectLogDao.SingletonHolder.getInstance().findByPushId(envelope.getPushId()) != null) {
                return;
            }
            JSONObject msg = envelope.getJson().getJSONObject("message");
            String sender = msg.getString("phone");
            String receiver = msg.getString("followPhone");

            if (receiver == null || receiver.equals(sender)) {
                return;
            }

            ProtectLogEntity protectLogEntity = new ProtectLogEntity();
            protectLogEntity.url = msg.getString("url");
            protectLogEntity.urlType = msg.getString("type");
            protectLogEntity.content = msg.getString("desc");
            protectLogEntity.date = msg.getLong("date");
            protectLogEntity.protectType = ProtectType.NETSAFE;
            protectLogEntity.operatorType = 1;
            protectLogEntity.pushId = envelope.getPushId();
            protectLogEntity.connect_number = receiver;

            ProtectLogDao.SingletonHolder.getInstance().save(protectLogEntity);
            ConnectStatusStore.getInstance().putStatus(receiver, true);

            HomeModuleProvider.getInstance();
            IconStatusNotifier.getInstance().addShortcut("heart_connect");

            EventMessage eventMessage = new EventMessage(EventNames.HEART_NEW_LOG_COME);
            eventMessage.args = new Object[]{protectLogEntity};
            EventBus.InstanceHolder.getInstance().post(eventMessage);

            EventMessage headerIconMessage = new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG);
            headerIconMessage.args = new Object[]{protectLogEntity};
            EventBus.InstanceHolder.getInstance().post(headerIconMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
