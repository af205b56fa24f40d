package com.soldabex.safe.sdk.internal;

/**
 * The start flag the SDK starts with (handed to the native loader as its online-clean flag).
 */
public final class StartupPolicy {

    static volatile int mode;

    private StartupPolicy() {
    }

    public static void apply(int startMode) {
        mode = startMode;
    }

    public static int getMode() {
        return mode;
    }
}
