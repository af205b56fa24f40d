package com.soldabex.safe.sdk.internal;

/**
 * First start step: the SDK's task pools.
 */
public final class CoreStartup {

    private CoreStartup() {
    }

    public static void run() {
        TaskExecutor.init();
    }
}
