package com.soldabex.safe.sdk.internal;

import android.accessibilityservice.AccessibilityService;

import java.lang.ref.WeakReference;

/**
 * Holds the running accessibility service weakly, so that holding it does not keep it alive.
 */
public final class AccessibilityHolder {
    private static final AccessibilityHolder INSTANCE = new AccessibilityHolder();

    /**
     * Null until a service has been set.
     */
    public volatile WeakReference<AccessibilityService> serviceRef;

    private AccessibilityHolder() {
    }

    public static AccessibilityHolder getInstance() {
        return INSTANCE;
    }
}
