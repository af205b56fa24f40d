/*
 * A background task that hands one message to MessageDispatcher.deliverToSubscribers, which runs
 * that name's subscribers in priority order.
 */
package com.soldabex.safe.sdk.internal;

final class DispatchTask extends AsyncLoader {

    final MessageDispatcher dispatcher;
    final EventMessage message;

    DispatchTask(final MessageDispatcher dispatcher, final EventMessage message) {
        super();
        this.dispatcher = dispatcher;
        this.message = message;
    }

    @Override
    protected Object execute() {
        this.dispatcher.deliverToSubscribers(this.message);
        return null;
    }

}
