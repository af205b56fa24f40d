package com.soldabex.safe.sdk.internal;

/**
 * Passes an event to the registered loader via its dispatchEvent() method.
 */
public final class LoaderEventFacade {

    /**
     * Throws GuardIllegalStateException if no loader is set.
     */
    public static void notifyLoader(int eventType) {
        Loader loader = LoaderHolder.getLoader();
        loader.dispatchEvent(eventType);
    }
}
