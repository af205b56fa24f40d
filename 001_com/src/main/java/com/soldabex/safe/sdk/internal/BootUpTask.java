/*
 * Subscribes to the "app_boot_up" event and only logs "bootup" at error level with tag
 * "Optimizer".
 */
package com.soldabex.safe.sdk.internal;

public final class BootUpTask extends EventSubscriber {
    private static final String TAG = "Optimizer";

    @Override
    public final String getName() {
        return "app_boot_up";
    }

    @Override
    public final void onEvent(EventMessage event) {
        Logger2.e(TAG,"bootup");
    }
}
