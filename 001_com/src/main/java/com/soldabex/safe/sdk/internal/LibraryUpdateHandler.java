/*
 * Turns database-update outcome codes posted from SecuritySettingFragment into a message on that
 * fragment's settings view, closing the loading dialog first. The fragment is given to WeakHandler
 * at construction and comes back as the owner in onMessage.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Message;

final class LibraryUpdateHandler extends WeakHandler {
    public static final int MSG_NO_NETWORK = 1;
    public static final int MSG_UPDATE_SUCCESS = 2;
    public static final int MSG_UPDATE_FAILED = 3;
    public static final int MSG_LIBRARY_HIGHEST = 4;

    LibraryUpdateHandler(SecuritySettingFragment fragment) {
        super(fragment);
    }

    @Override
    public void onMessage(Object owner, Message msg) {
        showUpdateResult((SecuritySettingFragment) owner, msg);
    }

    /**
     * An unknown what value maps to a null key and leaves the screen untouched; a known one also
     * needs a live view delegate.
     */
    private static void showUpdateResult(SecuritySettingFragment fragment, Message msg) {
        String key;
        switch (msg.what) {
            case MSG_NO_NETWORK:
                key = "network_is_not_available";
                break;
            case MSG_UPDATE_SUCCESS:
                key = "av_setting_update_library_success";
                break;
            case MSG_LIBRARY_HIGHEST:
                key = "av_setting_library_highest";
                break;
            case MSG_UPDATE_FAILED:
                key = "av_setting_update_library_failed";
                break;
            default:
                key = null;
        }
        if (key != null && fragment.mViewDelegate != null) {
            SettingFragment viewDelegate = fragment.mViewDelegate;
            if (viewDelegate.loadingDialog != null) {
                viewDelegate.loadingDialog.dismiss();
                // Cleared so the next update click starts with a fresh dialog reference.
                viewDelegate.loadingDialog = null;
            }
            viewDelegate.showMessage((CharSequence) ThemeManager.getSkin().getStringByName(key));
        }
    }
}
