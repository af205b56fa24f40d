/*
 * Callback for a notification being shown, dismissed or updated.
 */
package com.soldabex.safe.sdk.internal;

public interface NotifyListener {
    void onShow();

    void onDismiss();

    void onUpdate();
}
