/*
 * A background task that delivers one message to one subscriber; the dispatcher creates these for
 * sticky messages. Exceptions from onEvent are printed and swallowed, so the task returns null and
 * one failing subscriber does not affect the tasks for others. message.cancelled is not checked.
 */
package com.soldabex.safe.sdk.internal;

final class SubscriberTask extends AsyncLoader {

    final MessageDispatcher dispatcher;
    final EventSubscriber subscriber;
    final EventMessage message;

    SubscriberTask(
            final MessageDispatcher dispatcher,
            final EventSubscriber subscriber,
            final EventMessage message
    ) {
        super();
        this.dispatcher = dispatcher;
        this.subscriber = subscriber;
        this.message = message;
    }

    @Override
    protected Object execute() {
        try {
            this.subscriber.onEvent(this.message);
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

}
