package com.soldabex.safe.sdk.internal;

/**
 * The name under which the SDK's modules reach the process-wide event bus, MessageDispatcher.
 */
public final class EventBus {

    private EventBus() {
    }

    public static MessageDispatcher getInstance() {
        return MessageDispatcher.InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {

        private InstanceHolder() {
        }

        public static MessageDispatcher getInstance() {
            return MessageDispatcher.InstanceHolder.getInstance();
        }
    }

    public static final class Holder {

        private Holder() {
        }

        public static MessageDispatcher getInstance() {
            return MessageDispatcher.InstanceHolder.getInstance();
        }
    }
}
