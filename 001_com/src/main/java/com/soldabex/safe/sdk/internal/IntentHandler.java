package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

/**
 * Base class for Intent-based command handlers.
 *
 * Each handler subclass declares the actions it responds to and
 * implements the logic in {@link #handleIntent}. Handlers are
 * registered with {@link IntentHandlerRegistry} for dispatch.
 */
public abstract class IntentHandler {

    /**
     * Set only between attach() and detach() and null outside that window, so handleIntent must
     * not assume it is present.
     */
    protected Context context;

    /**
     * Returns the list of Intent action strings this handler processes.
     */
    public abstract String[] getActions();

    /**
     * Process an incoming Intent.
     * @param intent the received Intent, matching one of the declared actions
     */
    public abstract void handleIntent(Intent intent);

    /**
     * Called by the registry to bind a context reference.
     */
    protected final void attach(Context ctx) {
        this.context = ctx;
    }

    /**
     * Called by the registry to release the context reference.
     */
    protected final void detach() {
        this.context = null;
    }
}
