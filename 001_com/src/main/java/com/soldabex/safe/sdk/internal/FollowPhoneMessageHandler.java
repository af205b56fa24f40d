/*
 * Handles push messages with code CODE_22. It reads the nested "message" JSON object, and only
 * when its "followPhone" equals its "phone" does it build a RiskyUrlEntity from the url, type,
 * desc and date fields. It stores that entity through UrlRiskLogDao and then hands it to every
 * listener held by RiskUrlNotifier. accepts reports true only for CODE_22, and handle ignores
 * every other type.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;

import org.json.JSONObject;

public final class FollowPhoneMessageHandler extends PushHandler {
    private final String[] messageTypes = new String[] {
            PushConstants.PUSH_MESSAGE_ACTION
    };

    @Override
    public final String[] getSupportedTypes() {
        return messageTypes;
    }

    @Override
    public final boolean accepts(int messageCode) {
        // The array holds a single code, so this loop is a one-value membership test.
        for (int code : new int[] {
                PushConstants.CODE_22
        }) {
            if (messageCode == code) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handle(int type, MessageEnvelope envelope) {
        if (type == PushConstants.CODE_22) {
            handleFollowMessage(envelope);
        }
    }

    private static void handleFollowMessage(MessageEnvelope envelope) {
        try {
            final JSONObject message = envelope.getJson().getJSONObject("message");
            final String phone = message.getString("phone");
            final String followPhone = message.getString("followPhone");
            // A null followPhone, or one that differs from phone, drops the message without
            // storing anything.
            if (followPhone != null && followPhone.equals(phone)) {
                final RiskyUrlEntity log = new RiskyUrlEntity();
                log.url = message.getString("url");
                log.type = message.getString("type");
                log.desc = message.getString("desc");
                log.date = message.getLong("date");
                log.number = phone;
                log.protectObject = 0;
                // The row is inserted before listeners run, so a listener that reads the log table
                // already finds this record.
                UrlRiskLogDao.getInstance().insert(log);
                RiskUrlNotifier.InstanceHolder.getInstance().notifyListeners(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
