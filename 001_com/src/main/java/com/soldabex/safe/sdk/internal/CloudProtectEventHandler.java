/*
 * Removes a threat entry when a data notification arrives and asks the screen handler to refresh.
 * onEvent reads the flag and file path, and only a removed entry sends message 25.
 */
package com.soldabex.safe.sdk.internal;

public final class CloudProtectEventHandler extends EventSubscriber {

    private WeakHandler handler;

    public CloudProtectEventHandler(WeakHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final String getName() {
        return EventNames.ANTIVIRUS_DATA_NOTIFY;
    }

    @Override
    public final void onEvent(EventMessage eventMessage) {
        Object[] args = eventMessage.getArgs();
        if (args != null) {
            // The event must carry a boolean at index 0 and a path string at index 1.
            boolean success = (boolean)args[0];
            String filePath = (String)args[1];
            boolean removed = ThreatListManager.getInstance()
                    .removeEntry(success, filePath);
            if (removed) {
                handler.obtainMessage(25).sendToTarget();
            }
        }
    }
}
