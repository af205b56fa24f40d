/*
 * warmUp only verifies that a loader is set, throwing GuardIllegalStateException otherwise.
 */
package com.soldabex.safe.sdk.internal;

public final class LoaderWarmup {

    public static void warmUp() {
        checkLoader();
    }

    private static void checkLoader() {
        LoaderHolder.getLoader();
    }
}
