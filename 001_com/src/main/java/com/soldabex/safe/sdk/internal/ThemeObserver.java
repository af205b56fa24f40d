/*
 * Callbacks that ObserverRegistry delivers for UI resets and skin changes.
 */
package com.soldabex.safe.sdk.internal;

public interface ThemeObserver {
    /**
     * UI元素需要重置调用此处
     */
    void onReset();

    void onSkinChanged();
}
