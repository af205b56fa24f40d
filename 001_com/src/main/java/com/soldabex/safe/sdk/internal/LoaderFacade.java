/*
 * Static entry points to the loader from LoaderHolder; deactivate only fetches it, so it throws
 * when unset and otherwise does nothing.
 */
package com.soldabex.safe.sdk.internal;

public final class LoaderFacade {

    private LoaderFacade() {

    }

    public static void activate() {
        Loader loader = LoaderHolder.getLoader();
        loader.activate();
    }

    public static void deactivate() {
        LoaderHolder.getLoader();
    }
}
