package com.soldabex.safe.sdk.internal;

import android.content.Context;

/**
 * The name under which part of the SDK reaches the application context set up by the SDK.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return SdkEnvironment.getContext();
    }
}
