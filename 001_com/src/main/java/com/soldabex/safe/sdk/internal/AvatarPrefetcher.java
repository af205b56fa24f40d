package com.soldabex.safe.sdk.internal;

/**
 * The shared holder that callers touch (getInstance) before they reach a module singleton such
 * as AvatarCache or ProtectStatsManager; it has no state of its own.
 */
public final class AvatarPrefetcher {

    private static final AvatarPrefetcher INSTANCE = new AvatarPrefetcher();

    private AvatarPrefetcher() {
    }

    public static AvatarPrefetcher getInstance() {
        return INSTANCE;
    }
}
