/*
 * Callback interface with one method for a show and one for a hide.
 */
package com.soldabex.safe.sdk.internal;

public interface SettingCallback {
    void onShow();

    void onHide();
}
