/*
 * Holds one process-wide loader. setLoader accepts it once and throws GuardIllegalStateException
 * on a second call; getLoader throws until it is set.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardIllegalStateException;

public final class LoaderHolder {

    public static Loader loader;

    public static void setLoader(Loader loader) {
        if (LoaderHolder.loader != null) {
            throw new GuardIllegalStateException("Loader has called setup");
        }
        LoaderHolder.loader = loader;
    }

    /**
     * Returns the loader; fails if {@link #setLoader(Loader)} was not called yet.
     */
    public static Loader getLoader() {
        if (loader == null) {
            throw new GuardIllegalStateException("Loader must be call setup!");
        }
        return loader;
    }


}
