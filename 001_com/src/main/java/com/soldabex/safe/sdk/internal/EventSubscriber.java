/*
 * A listener for MessageDispatcher: its name selects which messages it receives, and a higher
 * getPriority runs earlier, with 0 as the default.
 */
package com.soldabex.safe.sdk.internal;

public abstract class EventSubscriber {

    public abstract String getName();

    public abstract void onEvent(EventMessage message);

    public int getPriority() {
        return 0;
    }

}
