package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton registry for {@link IntentHandler} instances.
 *
 * Aggregates multiple handlers and dispatches incoming Intents to
 * the matching handler based on action string.
 */
public final class IntentHandlerRegistry {

    private static final IntentHandlerRegistry instance = new IntentHandlerRegistry();

    /**
     * Mutable list of registered handlers, guarded by synchronizing on the list itself.
     */
    public final List<IntentHandler> handlers = new ArrayList<>(10);

    private IntentHandlerRegistry() { }

    public static IntentHandlerRegistry getInstance() {
        return instance;
    }

    /**
     * Register a handler to receive dispatched Intents.
     *
     * @param handler handler instance; null is ignored
     */
    public void register(IntentHandler handler) {
        if (handler == null) {
            return;
        }
        synchronized (handlers) {
            // Duplicates are skipped by equals(), so registering the same handler twice still
            // delivers each Intent to it once.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    /**
     * Unregister a previously registered handler.
     */
    public void unregister(IntentHandler handler) {
        if (handler == null) {
            return;
        }
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /**
     * Clear all registered handlers.
     */
    private void clearHandlers() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    /**
     * Attach a context to all registered handlers.
     */
    public void attachAll(Context ctx) {
        IntentHandler[] snapshot;
        synchronized (handlers) {
            // Copying under the lock and calling handlers outside it lets a handler register or
            // unregister during the call without a ConcurrentModificationException.
            snapshot = new IntentHandler[handlers.size()];
            handlers.toArray(snapshot);
        }
        for (IntentHandler h : snapshot) {
            if (h != null) {
                h.attach(ctx);
            }
        }
    }

    /**
     * Detach all registered handlers (release context references).
     */
    public void detachAll() {
        IntentHandler[] snapshot;
        synchronized (handlers) {
            snapshot = new IntentHandler[handlers.size()];
            handlers.toArray(snapshot);
        }
        for (IntentHandler h : snapshot) {
            if (h != null) {
                h.detach();
            }
        }
    }

    /**
     * Dispatch an incoming Intent to the appropriate handler(s).
     *
     * @param intent the Intent to dispatch
     */
    protected void dispatch(Intent intent, int flags, int startId) {
        // Intents without an action are dropped. The flags and startId parameters are not read.
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Copy snapshot for safe iteration
        IntentHandler[] snapshot;
        synchronized (handlers) {
            snapshot = new IntentHandler[handlers.size()];
            handlers.toArray(snapshot);
        }

        for (IntentHandler handler : snapshot) {
            if (handler == null) {
                continue;
            }
            String[] acts = handler.getActions();
            if (acts == null) {
                continue;
            }
            // There is no break after a match. Every matching handler runs in registration order,
            // and a handler listing the same action twice runs twice.
            for (String a : acts) {
                if (action.equals(a)) {
                    handler.handleIntent(intent);
                }
            }
        }
    }
}
