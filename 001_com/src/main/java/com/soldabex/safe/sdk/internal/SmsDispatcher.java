package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;

/**
 * Sends sms event to corresponding handlers
 */
public final class SmsDispatcher implements SiftedSmsListener {

    public static final class SmsDispatcherHolder {
        private static SmsDispatcher smInstance = new SmsDispatcher();

        private SmsDispatcherHolder() {
        }

        public static SmsDispatcher getInstance() {
            return smInstance;
        }
    }

    public static SmsDispatcher getInstance() {
        return SmsDispatcherHolder.getInstance();
    }

    private SmsDispatcher() {
    }

    @Override
    public final void onSmsSifted(SiftedSmsEntity entity, ActionCallback callback) {
        // Locking on the single dispatcher serializes work across entities, since the static
        // handler list is shared between entities.
        if (entity != null) {
            synchronized (this) {
                // Rebuilds the shared static handler list from the current config for each
                // message, replacing any chain still in progress.
                new SmsHandlerChain();
                entity.date = System.currentTimeMillis();
                if (!SmsHandlerChain.handlers.isEmpty()) {
                    SmsHandlerChain.handlers.get(0).handle(entity, null, callback);
                }
            }
        }
    }
}
