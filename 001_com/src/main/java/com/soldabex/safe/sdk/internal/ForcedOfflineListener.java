package com.soldabex.safe.sdk.internal;

/**
 * Told when the user's account has been signed in on another device and this one is put offline.
 */
public interface ForcedOfflineListener {
    void needForciblyOffline();
}
