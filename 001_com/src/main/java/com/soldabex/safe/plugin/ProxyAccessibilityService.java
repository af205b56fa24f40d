package com.soldabex.safe.plugin;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.soldabex.safe.sdk.internal.AccessibilityCallbacks;

/**
 * The app's accessibility service: the system binds it, and it hands each callback on to the
 * plugin's {@link AccessibilityCallbacks} set with {@link #setCallbacks}, if any.
 */
public class ProxyAccessibilityService extends AccessibilityService {
    private static volatile AccessibilityCallbacks callbacks;

    public static void setCallbacks(AccessibilityCallbacks target) {
        callbacks = target;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityCallbacks target = callbacks;
        if (target != null) {
            target.onServiceConnected();
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityCallbacks target = callbacks;
        if (target != null) {
            target.onAccessibilityEvent(event);
        }
    }

    @Override
    public void onInterrupt() {
        AccessibilityCallbacks target = callbacks;
        if (target != null) {
            target.onInterrupt();
        }
    }
}
