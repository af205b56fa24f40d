package com.soldabex.safe.sdk.internal;

/**
 * The class loader that the SDK's intents unpack their extras with (set from the plugin classes).
 */
public final class ClassLoaderHolder {

    public static ClassLoader classLoader;

    private ClassLoaderHolder() {
    }
}
