package com.soldabex.safe.sdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies bundled asset files out of the APK when they changed: one copy at a time per asset key.
 */
public final class AssetSync {

    /**
     * One asset to install: whether it must be copied, the copy, and what follows a good copy.
     */
    public interface AssetCallback {

        String getAssetKey();

        boolean needsCopy();

        boolean copyAssets();

        void markCompleted();
    }

    private static final Map<String, Object> locks = new HashMap<>();

    private AssetSync() {
    }

    /**
     * Returns whether the asset is in place (copied now, or already up to date).
     */
    public static boolean syncAssets(AssetCallback callback) {
        Object lock;
        synchronized (locks) {
            lock = locks.get(callback.getAssetKey());
            if (lock == null) {
                lock = new Object();
                locks.put(callback.getAssetKey(), lock);
            }
        }
        synchronized (lock) {
            if (!callback.needsCopy()) {
                return true;
            }
            if (callback.copyAssets()) {
                callback.markCompleted();
                return true;
            }
            return false;
        }
    }
}
