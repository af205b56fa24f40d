package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.event.EventMode;

/**
 * The message passed to subscribers. The name selects the subscribers, mode selects the thread,
 * and args carries the payload.
 */
public final class EventMessage {

    final String name;

    /**
     * Setting this during delivery stops the remaining lower-priority subscribers from receiving
     * the message.
     */
    public boolean cancelled;
    public Object[] args;

    /**
     * Defaults to delivery on the main thread.
     */
    EventMode mode = EventMode.MainThread;
    /**
     * Sticky messages are delivered to each subscriber as a separate task, ignoring mode and
     * cancellation.
     */
    boolean sticky;

    public EventMessage(String name) {
        this.name = name;
    }

    private EventMessage(String name, EventMode mode, Object... args) {
        this(
                name,
                args
        );
        this.mode = mode;
    }

    public EventMessage(String name, Object... args) {
        this(name);
        this.args = args;
    }

    public final String getName() {
        return name;
    }

    public final void setArgs(Object... args) {
        this.args = args;
    }

    public final synchronized Object[] getArgs() {
        return args;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final void resume() {
        cancelled = false;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * A null mode is ignored and the current mode is kept.
     */
    public final void setMode(EventMode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public final EventMode getMode() {
        return mode;
    }

    public final boolean isSticky() {
        return sticky;
    }

    private void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

}
