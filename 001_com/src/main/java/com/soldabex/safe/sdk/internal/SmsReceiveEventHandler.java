/*
 * Turns an SMS-received event into a SiftedSmsEntity and hands it to the sifting chain. onEvent
 * stops early when pseudo SMS upload is disabled in CallFilterConfig, when the message or its args
 * are null, or when the first arg is null. Otherwise it expects an SmsTabbEntity at args[0],
 * stamps the date with the current time and passes the entity to the first handler in
 * SmsHandlerChain.handlers.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;

/**
 * 短信监听回调
 */
public final class SmsReceiveEventHandler extends EventSubscriber {
    @Override
    public String getName() {
        return "event_name_sms_receiver";
    }

    @Override
    public void onEvent(EventMessage message) {
        if (!CallFilterConfig.Holder.getInstance().isPseudoSmsUploadEnabled()) {
            return;
        }
        if (message == null || message.getArgs() == null) {
            return;
        }
        // The cast assumes args[0] is an SmsTabbEntity.
        SmsTabbEntity entity = (SmsTabbEntity) message.getArgs()[0];
        if (entity == null) {
            return;
        }
        EventTracker.setLevel(404);
        SmsDispatcher.SmsDispatcherHolder.getInstance();
        SiftedSmsEntity siftedSmsEntity = new SiftedSmsEntity(entity);
        if (siftedSmsEntity != null) {
            synchronized (siftedSmsEntity) {
                new SmsHandlerChain();
                // The receive time set here replaces any date carried over from the SmsTabbEntity.
                siftedSmsEntity.date = System.currentTimeMillis();
                if (!SmsHandlerChain.handlers.isEmpty()) {
                    // Only the head of the static handler list is called here, with two null
                    // arguments; nothing runs when the list is empty.
                    SmsHandlerChain.handlers.get(0).handle(siftedSmsEntity, null, null);
                }
            }
        }
    }

    @Override
    public int getPriority() {
        return PriorityLevels.TIMEOUT_MS;
    }
}
