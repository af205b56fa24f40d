/*
 * Declares the callbacks that pass an accessibility event, an interrupt and a service connection
 * to the implementer.
 */
package com.soldabex.safe.sdk.internal;

import android.view.accessibility.AccessibilityEvent;

public interface AccessibilityCallbacks extends AccessibilityBase {
    void onAccessibilityEvent(AccessibilityEvent event);

    void onInterrupt();

    void onServiceConnected();
}
