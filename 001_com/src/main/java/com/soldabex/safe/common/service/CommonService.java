/*
 * Runs as a sticky, unbound background service that hands each started intent to the handlers held
 * by IntentHandlerRegistry. onCreate attaches all registered handlers to this service and
 * onDestroy detaches them. On each start, the intent's action is compared with the actions every
 * handler declares, and a handler is invoked once per matching entry.
 */
package com.soldabex.safe.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soldabex.safe.sdk.internal.IntentHandler;
import com.soldabex.safe.sdk.internal.IntentHandlerRegistry;

public class CommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentHandlerRegistry.getInstance().attachAll(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            IntentHandlerRegistry registry = IntentHandlerRegistry.getInstance();
            String action = intent.getAction();
            if (action != null) {
                // copy the registered handlers so dispatching happens outside the lock
                IntentHandler[] handlers;
                synchronized (registry.handlers) {
                    handlers = new IntentHandler[registry.handlers.size()];
                    registry.handlers.toArray(handlers);
                }
                for (IntentHandler handler : handlers) {
                    if (handler != null) {
                        String[] actions = handler.getActions();
                        if (actions != null) {
                            for (String handledAction : actions) {
                                // The loop does not stop after a match, so a handler that lists
                                // the same action twice is called twice for one intent.
                                if (action.equals(handledAction)) {
                                    handler.handleIntent(intent);
                                }
                            }
                        }
                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. Such a restart
        // may deliver a null intent, which the check at the top skips.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IntentHandlerRegistry.getInstance().detachAll();
    }

}
