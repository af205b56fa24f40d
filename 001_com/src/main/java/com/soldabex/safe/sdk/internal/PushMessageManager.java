/*
 * Handles push messages along two paths. pushMessage parses the string as JSON, drops ids already
 * in PushIdCache, records new ids with the current time, and dispatches an envelope through
 * PushManager2 with the message's uuid. Separately, the constructor registers an EventBus
 * subscriber named "sdk_message_handler" that passes the event's first argument, as a PushMessage,
 * to the handler set by setMessageHandler.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.PushManager;
import com.soldabex.safe.api.PushMessage;

import org.json.JSONObject;

public final class PushMessageManager implements PushManager {
    /**
     * Null until setMessageHandler is called; events arriving before then are dropped.
     */
    private PushManager.MessageHandler messageHandler;

    PushMessageManager() {
        EventSubscriber subscriber = new EventSubscriber() {
            @Override
            public String getName() {
                return "sdk_message_handler";
            }

            @Override
            public void onEvent(EventMessage msg) {
                if (PushMessageManager.this.messageHandler != null) {
                    try {
                        // A failed cast or a handler exception is caught here, so one bad event
                        // does not affect later ones.
                        PushMessageManager.this.messageHandler.handleMessage((PushMessage) msg.getArgs()[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        EventBus.Holder.getInstance().register(subscriber);
    }

    @Override
    public void setMessageHandler(PushManager.MessageHandler handler) {
        this.messageHandler = handler;
    }

    @Override
    public void pushMessage(String message) {
        // Null or empty input is ignored; JSON errors are caught and printed below.
        if (message != null && message.length() != 0) {
            try {
                JSONObject json = JsonHelper.toJsonObject(message);
                String pushId = json.optString(PushConstants.PUSH_ID_KEY);
                // Messages whose id was already seen are dropped
                if (!PushIdCache.contains(pushId)) {
                    PushIdCache.put(pushId, System.currentTimeMillis());
                    // optInt yields 0 when the uuid key is missing.
                    int uuid = json.optInt(PushConstants.UUID_KEY);
                    PushEventContext eventContext = new DefaultPushEventContext();
                    eventContext.body = json;
                    eventContext.messageId = pushId;
                    MessageEnvelope envelope = new MessageEnvelope(eventContext);
                    String action = PushConstants.PUSH_MESSAGE_ACTION;
                    PushManager2.Holder.INSTANCE.dispatch(action, uuid, envelope);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
